/*
 * Asks the player for a line of text. onCreate reads the "title" and "default_content" strings
 * from the Bundle i_2, and onCreateDialog shows them in the title view and a pre-filled edit box.
 * onClick calls d(true) on cancel or passes the typed text to the listener on ok;
 * RecordItemMenuDialog opens this dialog with these two keys to rename a save.
 */
package com.melvomex.game.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.tower.game.fragment.InputHandler;

import mt.shadow.R;

public class CommInputDialog extends BaseDialogFragment implements View.OnClickListener {
    public InputListener listener;

    public String title;
    public String defaultContent;

    public EditText editText;

    /**
     * The callback must implement InputListener or the cast throws.
     */
    @Override
    public void setListener(DialogCallback callback) {
        listener = (InputListener) callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = i_2;

        title = arguments.getString("title");
        defaultContent = arguments.getString("default_content");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(d(), R.style.common_dialog_style);

        dialog.setContentView(R.layout.dialog_comm_input);

        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        titleView.setText(title);

        View ok = dialog.findViewById(R.id.ok);
        ok.setOnClickListener(this);

        View cancel = dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        editText = (EditText) dialog.findViewById(R.id.edit_text);
        // Puts the cursor after the pre-filled text, so "save1" leaves it at index 5; an empty or
        // null default leaves the box blank.
        if (!TextUtils.isEmpty(defaultContent)) {
            editText.setText(defaultContent);
            editText.setSelection(defaultContent.length());
        }

        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                d(true);
                break;
            // Ok does not call d(true) here. The listener must be an InputHandler, which receives
            // this dialog and the text, and the text may be empty.
            case R.id.ok:
                if (listener != null) {
                    String text = editText.getText().toString();
                    InputHandler callback = (InputHandler) listener;
                    callback.onInput(this, text);
                }
                break;
        }
    }

    public interface InputListener extends DialogCallback {

    }
}
