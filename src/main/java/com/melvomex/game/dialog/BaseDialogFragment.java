/*
 * Base for the game's dialogs; setListener is a no-op that subclasses override to cast the
 * DialogCallback to their own listener type.
 */
package com.melvomex.game.dialog;

import android.support.v4.app.DialogFragment;

/**
 * 父类dialog，提供dialog公共能力
 */
public class BaseDialogFragment extends DialogFragment {

    public void setListener(DialogCallback callback) {

    }

    public interface DialogCallback {

    }
}
