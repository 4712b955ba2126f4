/*
 * Plays an ambush cutscene in which nine skeleton sprites walk along fixed paths and then become
 * real map elements. Stage 1 builds the sprites, clears their starting tiles and shows the
 * captain's speech. Stage 2 clears four more tiles and starts a repeating step animation, and
 * stage 3 posts a DelayedStageAction after one second. The step animation moves only the sprite at
 * skeletonIndex, which SkeletonAnimationListener changes through the static setter.
 * onSkeletonCaptainDefeated then rewrites the current map: it places the remaining skeletons,
 * attaches scripts that check them, sets up the thief's visit and autosaves.
 */
package com.melvomex.game.scenario;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.tower.game.manager.GameManager;
import com.tower.game.scene.DelayedStageAction;
import com.tower.game.scene.DialogHelper;
import com.tower.game.scene.SkeletonAnimationListener;
import com.tower.game.view.ScenarioView;

import com.melvomex.game.bean.DialogueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 骷髅动画
 */
public class ScenarioMT50_10 extends ScenarioView {
    //主要素材：   skeleton_captain:(5,3)(5,2)(5,1)(5,0)

    public int skeletonIndex = 0;

    /**
     * Receives the step animator's callbacks and uses the static helpers to read and change which
     * skeleton moves.
     */
    public Animator.AnimatorListener animatorListener =  new SkeletonAnimationListener(this);

    public List<MovingSprite> skeletons;

    public ScenarioMT50_10(Context context) {
        super(context);
    }

    /**
     * Every path array is read as x,y pairs, one tile per step.
     */
    public int[] captainPath={  5, 3,
                                 5, 2,
                                 5, 1,
                                 5, 0  };

    /**
     * The two soldiers approach along row 3 from opposite sides: soldierPath from the left and
     * soldierPathB from the right.
     */
    public int[] soldierPath={  1, 3,
                                 2, 3,
                                 3, 3,
                                 4, 3,
                                 4, 4,
                                 4, 5,
                                5, 5 };

    public int[] skeletonPathA={ 0, 2,
                                  0, 3,
                                  1, 3,
                                  2, 3,
                                  3, 3,
                                  4, 3,
                                  4, 4,
                                  4, 5 };

    public int[] skeletonPathB={ 1, 2,
                                  1, 3,
                                  2, 3,
                                  3, 3,
                                  4, 3,
                                  4, 4 };

    public int[] skeletonPathC={ 2, 2,
                                  2, 3,
                                  3, 3,
                                  4, 3 };

    public int[] soldierPathB={  9, 3,
                                  8, 3,
                                  7, 3,
                                  6, 3,
                                  5, 3};

    public int[] skeletonPathD={ 10,2,
                                  10,3,
                                  9, 3,
                                  8, 3,
                                  7, 3,
                                  6, 3,
                                  6, 4,
                                  6, 5 };

    public int[] skeletonPathE={ 9, 2,
                                  9, 3,
                                  8, 3,
                                  7, 3,
                                  6, 3,
                                  6, 4};

    public int[] skeletonPathF={ 8, 2,
                                  8, 3,
                                  7, 3,
                                  6, 3 };

    /**
     * Only the sprite at skeletonIndex advances, so the skeletons move one after another rather
     * than together. The list must have been built in stage 1.
     */
    public void setStepPosition(float stepPosition) {
        skeletons.get(skeletonIndex).position = stepPosition;
        invalidate();
    }

    @Override
    public void updateStage() {
        switch (stage) {
            case 1:
                skeletons = new ArrayList<>();
                skeletons.add(new MovingSprite("skeleton_captain",captainPath));
                skeletons.add(new MovingSprite("skeleton_soldier",soldierPath));
                skeletons.add(new MovingSprite("skeleton",skeletonPathA));
                skeletons.add(new MovingSprite("skeleton",skeletonPathB));
                skeletons.add(new MovingSprite("skeleton",skeletonPathC));
                skeletons.add(new MovingSprite("skeleton_soldier",soldierPathB));
                skeletons.add(new MovingSprite("skeleton",skeletonPathD));
                skeletons.add(new MovingSprite("skeleton",skeletonPathE));
                skeletons.add(new MovingSprite("skeleton",skeletonPathF));

                skeletonIndex = 0;

                // With a map width of 11, each index is a sprite's start tile at y*11+x. For
                // example, 38 is (5,3) for the captain, 22 to 24 and 30 to 32 are the skeletons'
                // tiles in row 2, and 34 and 42 are the soldiers' tiles (1,3) and (9,3). Emptying
                // them leaves only the sprites drawn there.
                int MT50_10_StartX[]={

                        22, 23, 24, 30, 31, 32,

                        34, 38, 42
                };

                for (int x : MT50_10_StartX) {
                    currentMap.mapData[x].element = "";
                }

                //开场对话
                DialogueBean db_0  = new DialogueBean("skeleton_captain",
                        "哈哈哈，你是如此的幸运能安全到达这里，但现在好运离你而去了，你中埋伏了，弟兄们给我上。");
                dialogHelper.show(db_0);

                break;
            case 2:
                //打开铁门，偏移骷髅
                currentMap.mapData[36].element = "";
                currentMap.mapData[40].element = "";
                currentMap.mapData[59].element = "";
                currentMap.mapData[61].element = "";

                ObjectAnimator beatAnimatorSet = ObjectAnimator.ofFloat(this, "stepPosition",0f, 1f);
                beatAnimatorSet.setDuration(200);
                beatAnimatorSet.setInterpolator(new LinearInterpolator());
                beatAnimatorSet.addListener(animatorListener);
                // Repeats without end, with one 0 to 1 sweep every 200 ms for the current
                // skeleton.
                beatAnimatorSet.setRepeatCount(-1);
                beatAnimatorSet.start();

                break;
            case 3:
                // Moves on after one second through DelayedStageAction.
                postDelayed(new DelayedStageAction(this),1000);
                break;
        }
    }

    @Override
    public void drawStage(Canvas canvas) {
        // Nothing is drawn until stage 1 has built the list.
        if(skeletons==null)return;
        for (MovingSprite sprite : skeletons) {
            drawSprite(canvas,sprite);
        }
    }

    public static void refreshScene(ScenarioMT50_10 s){
        s.notifyStageChanged();
    }

    public static void onSkeletonCaptainDefeated(ScenarioMT50_10 s){
        // With a width of 11, 49 is (5,4) and 5 is (5,0), the last tile of the captain's path,
        // where the captain becomes a map element.
        s.currentMap.mapData[49].scenario = null;
        s.currentMap.mapData[5].element = "skeleton_captain";
        // Removing the captain shifts every remaining sprite down by one index in the list.
        s.skeletons.remove(0);
        for(MovingSprite sprite: s.skeletons){
            // Each remaining sprite becomes a real element on the tile after its current path
            // step; pathIndex+1 must still lie within its path.
            Point p = sprite.path.get(sprite.pathIndex + 1);
            int index = p.y* s.currentMap.mapWidth+p.x;
            s.currentMap.mapData[index].element = sprite.element;
            // The stored script checks whether any of tiles 37, 38, 39, 48, 50, 59, 60 and 61
            // still holds its skeleton type. If none does, it empties tile 27. It then clears this
            // tile's own actionAfter, so each tile's check is removed once it has run. For a
            // sprite placed at index 48, the tail becomes currentMap.mapData[48].actionAfter="".
            s.currentMap.mapData[index].actionAfter = "currentMap.mapData[37].element!=\"skeleton\"&&currentMap.mapData[38].element!=\"skeleton_soldier\"&&currentMap.mapData[39].element!=\"skeleton\"&&" +
                    "currentMap.mapData[48].element!=\"skeleton\"&&" +
                    "currentMap.mapData[50].element!=\"skeleton\"&&" +
                    "currentMap.mapData[59].element!=\"skeleton\"&&currentMap.mapData[60].element!=\"skeleton_soldier\"&&currentMap.mapData[61].element!=\"skeleton\"?" +
                    "currentMap.mapData[27].element=\"\":null;currentMap.mapData["+index+"].actionAfter=\"\"";
        }
        // Tile 93's action puts the thief on tile 104 and clears itself, so it places the thief
        // only once.
        s.currentMap.mapData[93].action = "currentMap.mapData[104].element=\"thief\";currentMap.mapData[93].action=\"\"";

        DialogueBean db = new DialogueBean("thief",
                "嘿！我们又见面了！非常感谢你打败了此区域的头目。我正苦恼于如何到更高的楼层，现在我终于可以上去了。我听说银盾在11楼，银剑在17楼，这消息不知道对你是否有用。");
        // The dialog's action removes the thief from tile 104 again and clears tile 93's dialog.
        db.action = "currentMap.mapData[104].element=\"\";currentMap.mapData[93].dialog=null";
        s.currentMap.mapData[93].dialog = new DialogueBean[]{db};

        // Saves after all map edits, so the placed skeletons and scripts are included in the save.
        GameManager.getInstance().autoSave();
    }

    public static int getSkeletonIndex(ScenarioMT50_10 s){
        return s.skeletonIndex;
    }

    public static DialogHelper getDialogHelper(ScenarioMT50_10 s){
        return s.dialogHelper;
    }

    public static void openIronDoors(ScenarioMT50_10 scenarioMT50_10) {
        // Sets iron_door elements at 36 and 40, the tiles that stage 2 emptied, and at 27 and 71,
        // which with a width of 11 are (5,2) and (5,6).
        scenarioMT50_10.currentMap.mapData[36].element = "iron_door";
        scenarioMT50_10.currentMap.mapData[40].element = "iron_door";

        scenarioMT50_10.currentMap.mapData[27].element = "iron_door";
        scenarioMT50_10.currentMap.mapData[71].element = "iron_door";

    }

    public static List getSkeletons(ScenarioMT50_10 s){
        return s.skeletons;
    }
    /**
     * Returns the new index so the caller can use it directly.
     */
    public static int setSkeletonIndex(ScenarioMT50_10 s, int index){
        s.skeletonIndex = index;
        return index;
    }
}
