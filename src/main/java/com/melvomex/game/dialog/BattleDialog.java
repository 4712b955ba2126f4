/*
 * Runs one fight between the hero and an enemy in a dialog that cannot be cancelled and that shows
 * a BattleView. onCreate takes the enemy from the arguments (cloned) or from saved state, then
 * builds a BattleHandler whose messages drive the fight. Step 1 applies life drain and picks who
 * strikes first, step 2 is the hero's blow and step 3 the enemy's; each step schedules the next
 * one 200 ms later until the enemy's hp reaches 0. onStart sends the pending step, and at the end
 * finishBattle calls d(true) and notifies the game through the BattleEndListener.
 */
package com.melvomex.game.dialog;

import core.engine.script.util.ExpressionUtils;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.tower.game.activity.BattleEndListener;
import app.tower.game.activity.SoundManager;
import app.tower.game.dialog.BattleKeyListener;
import app.tower.game.manager.GameManager;
import app.tower.game.widget.BattleView;

import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.bean.GameMain;
import com.melvomex.game.bean.ResourcePropertyBean;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import mt.shadow.R;

public class BattleDialog extends BaseDialogFragment {
    public BattleListener listener;

    /**
     * The step number (1, 2 or 3) that onStart sends to the handler: 1 on a fresh dialog,
     * otherwise the step saved in onSaveInstanceState.
     */
    public int pendingMessage;

    public GameMain gameMain;
    public ResourcePropertyBean enemy;

    public BattleView battleView;
    public BattleHandler handler;

    /**
     * Static accessors used by BattleHandler, which holds the dialog only through a weak
     * reference.
     */
    public static GameMain getGameMain(BattleDialog dialog) {
        return dialog.gameMain;
    }

    public static ResourcePropertyBean getEnemy(BattleDialog dialog) {
        return dialog.enemy;
    }

    public static BattleView getBattleView(BattleDialog dialog) {
        return dialog.battleView;
    }

    /**
     * Called once the enemy's hp reaches 0. The listener must be a BattleEndListener, whose
     * activity supplies the game manager for onBattleEnd and the game view to refresh; with no
     * listener, only d(true) runs.
     */
    public static void finishBattle(BattleDialog dialog) {
        dialog.d(true);
        if (dialog.listener != null) {
            BattleEndListener endListener = (BattleEndListener) dialog.listener;
            GameActivity.getGameManager(endListener.activity).onBattleEnd();
            GameActivity.getGameView(endListener.activity).refreshState();
        }
    }

    /**
     * The dialog is held weakly, so a queued message cannot keep it alive, and a step that arrives
     * after the dialog has been collected does nothing.
     */
    private static class BattleHandler extends Handler {
        public Reference<BattleDialog> dialogRef;

        public GameMain gameMain;
        public ResourcePropertyBean enemy;

        /**
         * The hero's attack for this fight, computed once from the enemy's damageAddition
         * expression when the handler is built; the enemy's defense is subtracted from it on every
         * blow.
         */
        public int additionDamage;

        public BattleHandler(BattleDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
            gameMain = BattleDialog.getGameMain(dialog);
            enemy = BattleDialog.getEnemy(dialog);

            GameManager gameManager = GameManager.getInstance();
            additionDamage = gameMain.getAdditionDamage(gameManager,
                    enemy.damageAddition);
        }

        @Override
        public void handleMessage(Message msg) {
            BattleDialog dialog = dialogRef.get();
            if (dialog == null)
                return;

            switch (msg.what) {
                // Subtracts ExpressionUtils.calculate(hero hp, lifeDrain) from the hero's hp
                // before any blow is struck; isFirst then decides whether step 3 (enemy) or step 2
                // (hero) comes next.
                case 1:
                    // 生命掠取
                    if (!TextUtils.isEmpty(enemy.lifeDrain)) {
                        int v = ExpressionUtils.calculate(gameMain.hp,
                                enemy.lifeDrain);
                        gameMain.hp -= v;
                    }
                    // start
                    if (enemy.isFirst) {
                        sendEmptyMessageDelayed(3, 200L);
                    } else {
                        sendEmptyMessageDelayed(2, 200L);
                    }
                    break;
                case 2: {
                    // Example: attack 20 against defense 8 removes 12, so an enemy at 30 hp drops
                    // to 18 and step 3 follows; an enemy at 10 hp is clamped to 0 and the battle
                    // ends without the fight sound.
                    int removeHP = additionDamage - enemy.defense;
                    enemy.hp -= removeHP;
                    if (enemy.hp <= 0) {
                        enemy.hp = 0;
                    } else {
                        SoundManager.play(SoundManager.SoundId.fight);
                    }
                    BattleDialog.getBattleView(dialog).invalidate();
                    if (enemy.hp > 0) {
                        sendEmptyMessageDelayed(3, 200L);
                    } else {
                        // 战斗胜利
                        BattleDialog.finishBattle(dialog);
                    }
                    break;
                }
                case 3: {
                    // The enemy's blow counts only when it exceeds the hero's defense: damage 15
                    // against defense 20 leaves hp unchanged and skips the redraw, and the hero
                    // strikes again next.
                    int removeHP = enemy.damage - gameMain.defense;
                    if (removeHP > 0) {
                        gameMain.hp -= removeHP;
                        BattleDialog.getBattleView(dialog).invalidate();
                    }
                    sendEmptyMessageDelayed(2, 200L);
                    break;
                }
            }
        }
    }

    /**
     * Resumes the fight by sending the pending step, so a fresh dialog starts at step 1 and a
     * saved one starts at the stored step.
     */
    @Override
    public void onStart() {
        I = true;
        handler.sendEmptyMessage(pendingMessage);
    }

    /**
     * The battleView built in onCreate becomes the content, so onCreate must run first; back
     * presses and outside touches cannot cancel the dialog, and key events go to
     * BattleKeyListener.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // init dialog
        Dialog dialog = new Dialog(d(), R.style.common_dialog_style);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(battleView);

        dialog.setOnKeyListener(new BattleKeyListener(this));

        return dialog;
    }

    /**
     * The callback must implement BattleListener or the cast throws; finishBattle later casts it
     * further to BattleEndListener.
     */
    @Override
    public void setListener(DialogCallback callback) {
        listener = (BattleListener) callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = i_2;

        GameManager gameManager = GameManager.getInstance();
        battleView = new BattleView(d());
        battleView.setImageManager(
                GameManager.getImageResourceManager());
        gameMain = gameManager.getGameMain();

        // A fresh dialog clones the enemy from the "enemy" argument, so the fight's hp losses land
        // on a copy. A restored dialog takes the enemy saved under "save_enemy_property" with its
        // remaining hp, plus the saved step.
        if (savedInstanceState == null) {
            pendingMessage = 1;
            enemy = (ResourcePropertyBean) args
                    .getSerializable("enemy");
            if (enemy != null) {
                enemy = enemy.clone();
            }
        } else {
            enemy = (ResourcePropertyBean) savedInstanceState
                    .getSerializable("save_enemy_property");
            pendingMessage = savedInstanceState.getInt("save_message");
        }
        // Must follow the enemy and gameMain assignments, because the handler's constructor reads
        // both and computes the attack from the enemy's damageAddition.
        this.handler = new BattleHandler(this);

        battleView.setBattleData(GameManager.getGameInformation(),
                gameMain, this.enemy);
    }

    /**
     * Writes the dialog-state, style, theme, cancelable, showsDialog and backStackId keys itself,
     * with no call to super.onSaveInstanceState, each only when its field differs from the value
     * it is tested against; then it saves the enemy's current stats.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (aa != null) {
            Bundle dialogState = aa.onSaveInstanceState();
            if (dialogState != null)
                outState.putBundle("android:savedDialogState", dialogState);
        }
        if (V != 0)
            outState.putInt("android:style", V);
        if (W != 0)
            outState.putInt("android:theme", W);
        if (!X)
            outState.putBoolean("android:cancelable", X);
        if (!Y)
            outState.putBoolean("android:showsDialog", Y);
        if (Z != -1)
            outState.putInt("android:backStackId", Z);

        outState.putSerializable("save_enemy_property", enemy);

        // Saves the next pending step and removes it so it cannot fire after the save; onStart
        // sends it again, whether or not the fragment is recreated. With nothing pending, a
        // restore restarts at step 1, which applies life drain again.
        int message = 1;
        // Step 2 is checked before step 3, so if both were queued, 2 would be saved and only that
        // step removed.
        if (handler.hasMessages(2)) {
            message = 2;
        } else if (handler.hasMessages(3)) {
            message = 3;
        }

        handler.removeMessages(message);
        pendingMessage = message;

        outState.putInt("save_message", message);
    }

    public interface BattleListener extends DialogCallback {

    }
}
