/*
 * Has only the Context constructor, so it cannot be inflated from XML, which needs the
 * AttributeSet constructor.
 */
package com.caltetor.mota.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stacks MainActivity's layers, each filling the whole screen. A layer without a touch listener
 * leaves a tap to the layers below it, so taps reach GameView.
 */
public class ScreenView extends FrameLayout {

	public ScreenView(Context context) {
		super(context);
	}
}
