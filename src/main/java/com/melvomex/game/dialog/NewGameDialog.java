/*
 * Confirms a new game, showing the message from the "content_string" argument. Cancel calls
 * d(true). When a listener is set, ok uses the NewGameHandler's activity to prepare the new game
 * and then deletes every saved record. It starts the game only if that deletion succeeds and
 * otherwise shows a short delete-failure toast.
 */
package com.melvomex.game.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.tower.game.record.RecordManager;
import app.tower.main.NewGameHandler;

import com.melvomex.magictower.MainActivity;

import mt.shadow.R;

public class NewGameDialog extends BaseDialogFragment implements View.OnClickListener {
    public NewGameListener listener;

    public String content;

    /**
     * The callback must implement NewGameListener; onClick then casts it to NewGameHandler to
     * reach its activity.
     */
    @Override
    public void setListener(DialogCallback callback) {
        listener = (NewGameListener) callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        content = i_2.getString("content_string");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(d(), R.style.common_dialog_style);
        dialog.setContentView(R.layout.dialog_comm);

        TextView contentText = (TextView) dialog.findViewById(R.id.content);
        contentText.setText(content);

        View ok = dialog.findViewById(R.id.ok);
        ok.setOnClickListener(this);

        View cancel = dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                d(true);
                break;
            case R.id.ok:
                if (listener != null) {
                    NewGameHandler listener = (NewGameHandler) this.listener;
                    // prepareNewGame runs first, whatever deleteAllRecords then returns.
                    listener.activity.prepareNewGame();
                    if (RecordManager.deleteAllRecords()) {
                        MainActivity.startNewGame(listener.activity);
                    } else {
                        int tip = R.string.delete_fail;
                        Toast.makeText(listener.activity, tip, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    public interface NewGameListener extends DialogCallback {

    }
}
