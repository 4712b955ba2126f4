/*
 * Measures the display once, at construction, and does not follow later size changes.
 */
package com.caltetor.mota.view;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels, read from the display when built, and the side of one square cell
 * of the 16 x 11 board.
 */
public class computerInfo {
	int w;
	int h;
	public int single;

	public computerInfo(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		w = dm.widthPixels;
		h = dm.heightPixels;
		// The cell side fits both ways: 1280 x 880 gives min(80, 80) = 80, and 1920 x 1080 gives
		// min(120, 98) = 98.
		single = Math.min(w / 16, h / 11);
	}

	public int getW() {
		return w;
	}

	public int getH() {
		return h;
	}
}
