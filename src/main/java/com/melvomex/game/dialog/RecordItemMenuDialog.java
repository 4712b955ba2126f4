/*
 * Offers rename and delete for the record currently selected in a RecordFragment, in a full-width
 * dialog. The listener must be a RecordMenuHandler, whose fragment supplies the selected record,
 * the record list, its adapter and a dialog helper. Rename opens CommInputDialog pre-filled with
 * the record's name; delete removes the record's file, drops it from the list and refreshes the
 * adapter. Every click ends with d(true).
 */
package com.melvomex.game.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.tower.game.fragment.RecordMenuHandler;
import app.tower.game.record.RecordItem;
import app.tower.game.record.RecordManager;

import com.melvomex.game.fragment.RecordFragment;

import mt.shadow.R;

public class RecordItemMenuDialog extends BaseDialogFragment implements View.OnClickListener {

    public MenuListener listener;

    @Override
    public void setListener(DialogCallback callback) {
        listener = (MenuListener) callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(d(), R.style.common_dialog_style);

        dialog.setContentView(R.layout.dialog_record_menu);

        View rename = dialog.findViewById(R.id.rename);
        rename.setOnClickListener(this);

        View delete = dialog.findViewById(R.id.delete);
        delete.setOnClickListener(this);

        // Gives the dialog window its parent's width after the content is set; the other layout
        // parameters keep the values read from the window.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rename: {
                MenuListener listener = this.listener;
                if (listener != null) {
                    RecordMenuHandler fragmentHolder = (RecordMenuHandler) listener;
                    RecordItem item = RecordFragment.getSelectedRecord(fragmentHolder.fragment);

                    // The arguments go as alternating key and value entries; "title" and
                    // "default_content" are the keys that CommInputDialog.onCreate reads, so the
                    // input box starts with the current name.
                    RecordFragment.getDialogHelper(fragmentHolder.fragment).showDialog(CommInputDialog.class,
                            new Object[]{"title", fragmentHolder.fragment.a(R.string.input_name),
                                    "default_content", item.name});
                }
            }
            break;
            case R.id.delete: {
                MenuListener listener = this.listener;
                if (listener != null) {
                    RecordMenuHandler fragmentHolder = (RecordMenuHandler) listener;
                    RecordItem item = RecordFragment.getSelectedRecord(fragmentHolder.fragment);

                    // The file is deleted first; then the same item object is removed from the
                    // fragment's list and the adapter is notified, so the row disappears.
                    RecordManager.deleteRecord(item.fileName);

                    RecordFragment.getRecords(fragmentHolder.fragment).remove(item);
                    RecordFragment.getAdapter(fragmentHolder.fragment).notifyDataSetChanged();
                }
            }
            break;
        }
        // Runs after either branch, and also for a click on any other view.
        d(true);
    }

    public interface MenuListener extends DialogCallback {

    }
}
