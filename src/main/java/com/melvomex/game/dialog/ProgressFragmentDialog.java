/*
 * Shows a progress layout in a dialog that back presses and outside touches cannot cancel, with
 * key events sent to ProgressKeyListener; onCreate sets E to true, and setListener stays the base
 * no-op.
 */
package com.melvomex.game.dialog;

import android.app.Dialog;
import android.os.Bundle;

import app.tower.game.dialog.ProgressKeyListener;

import mt.shadow.R;

public class ProgressFragmentDialog extends BaseDialogFragment {

    public Object progressData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        E = true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(d(), R.style.common_dialog_style);
        dialog.setContentView(R.layout.dialog_progress);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnKeyListener(new ProgressKeyListener(this));

        return dialog;
    }
}
