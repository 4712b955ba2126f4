/*
 * Shows a tool's image, name and tip text from the "tool_property" argument and lets the player
 * use active tools. Ok runs the tool's action on the matching entry in GameMain.tools, found by
 * the tool's value key, and lowers that entry's timeLimit when the action reports success. Cancel
 * and ok both end with d(true).
 */
package com.melvomex.game.dialog;

import core.engine.script.util.ExpressionUtils;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.tower.game.activity.ToolUseListener;
import app.tower.game.manager.GameManager;

import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.bean.GameInformation;

import mt.shadow.R;

public class ToolTipDialog extends BaseDialogFragment implements View.OnClickListener {
    public ToolTipListener listener;

    /**
     * Read once in onCreate; onCreateDialog and onClick both need it set.
     */
    public GameInformation.ToolProperty tool;

    @Override
    public void setListener(DialogCallback callback) {
        listener = (ToolTipListener) callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = i_2;

        tool = (GameInformation.ToolProperty) args
                .getSerializable("tool_property");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(d(), R.style.common_dialog_style);
        dialog.setContentView(R.layout.dialog_tool_tip);

        ImageView imageView = (ImageView) dialog.findViewById(R.id.tool_image);
        imageView.setImageBitmap(GameManager.getImageResourceManager().getBitmap(tool.image));

        TextView name = (TextView) dialog.findViewById(R.id.tool_name);
        name.setText(tool.name);

        TextView text = (TextView) dialog.findViewById(R.id.content);
        text.setText(tool.tips);

        View ok = dialog.findViewById(R.id.ok);
        ok.setOnClickListener(this);

        View cancel = dialog.findViewById(R.id.cancel);
        // Only active tools get a cancel button; for any other tool it is hidden, and ok just
        // calls d(true).
        if (tool.state == GameInformation.UseState.active) {
            cancel.setOnClickListener(this);
        } else {
            cancel.setVisibility(View.GONE);
        }

        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                d(true);
                break;
            case R.id.ok:
                if (tool.state == GameInformation.UseState.active && listener != null) {
                    String value = tool.value;
                    ToolUseListener callback = (ToolUseListener) listener;

                    // Looks the tool up again in GameMain.tools by its value key, so the use count
                    // changes on the entry stored in the game state; this local hides the field
                    // tool for the rest of the block.
                    GameInformation.ToolProperty tool =
                            GameActivity.getGameManager(callback.activity).getGameMain().tools.get(value);

                    String action = tool.action;
                    if (!TextUtils.isEmpty(action)) {
                        // timeLimit drops only when runAction returns true, so a tool at 3 goes to
                        // 2. The view and info refresh whether or not the action succeeded, but
                        // not when the action is empty.
                        if (ExpressionUtils.runAction(GameManager.getInstance(), action)) {
                            tool.timeLimit--;
                        }
                        GameActivity.getGameView(callback.activity).invalidate();
                        GameActivity.refreshInfo(callback.activity);
                    }
                }
                d(true);
                break;
        }
    }

    public interface ToolTipListener extends DialogCallback {

    }
}
