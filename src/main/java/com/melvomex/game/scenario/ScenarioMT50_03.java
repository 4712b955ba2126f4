/*
 * Plays a scripted cutscene in ten stages: updateStage starts each stage's work and drawStage
 * paints what that stage shows on top of the base ScenarioView. Fades animate the alpha of a black
 * Paint through setAlpha, and the last walk moves a MovingSprite through setStepPosition; both
 * kinds of animator report to one StepAnimationListener. Stage 3 changes the game itself: it
 * lowers the hero's hp, damage and defense, removes a scenario from the current map, edits floor
 * 2's map and autosaves before switching maps. The static helpers let the listener and delayed
 * actions read the stage and sprite and call notifyStageChanged.
 */
package com.melvomex.game.scenario;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.tower.game.sound.SoundManager;
import com.tower.game.manager.GameManager;
import com.tower.game.map.MapLoader;
import com.tower.game.map.MapUtils;
import com.tower.game.scene.DelayedAction;
import com.tower.game.scene.StepAnimationListener;
import com.tower.game.view.ScenarioView;

import com.melvomex.game.bean.DialogueBean;
import com.melvomex.game.bean.Direction;
import com.melvomex.game.bean.GameMain;
import com.melvomex.game.bean.HeroPositionBean;
import com.melvomex.game.bean.MapBean;

import mt.shadow.R;

/**
 * 红魔王开始的剧情
 */
public class ScenarioMT50_03 extends ScenarioView {

    public MovingSprite sprite;

    /**
     * Shared by every animator started here, so its callbacks may come from an alpha fade or from
     * the repeating step animation, depending on the stage.
     */
    public Animator.AnimatorListener animatorListener =  new StepAnimationListener(this);

    public Paint paint;

    public ScenarioMT50_03(Context context) {
        super(context);

        // Starts opaque black. Its alpha is the value the fades animate, and it is passed to the
        // draw helpers in the fading stages.
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
    }

    public static void refreshScene(ScenarioMT50_03 s) {
        s.notifyStageChanged();
    }

    public static void refreshStage(ScenarioMT50_03 s) {
        s.notifyStageChanged();
    }

    public static int getStage(ScenarioMT50_03 s) {
        return s.stage;
    }

    public static int getCurrentStage(ScenarioMT50_03 s) {
        return s.stage;
    }

    public static MovingSprite getSprite(ScenarioMT50_03 s) {
        return s.sprite;
    }

    @Override
    public boolean shouldKeepDrawing() {
        return true;
    }

    /**
     * Target of the "alpha" property used by animateMove: ObjectAnimator.ofInt calls this setter
     * by name, so renaming it breaks every fade. Each call repaints the view.
     */
    public void setAlpha(int a) {
        paint.setAlpha(a);
        invalidate();
    }

    /**
     * Called by the stage 8 animator with values from 0 to 1; sprite must already have been
     * created in stage 8.
     */
    public void setStepPosition(float stepPosition) {
        sprite.position = stepPosition;
        invalidate();
    }

    @Override
    public void updateStage() {
        switch (stage) {
            case 1:
                SoundManager.play(SoundManager.SoundId.scenario_1_start);
                // Fades the characters in: drawStage passes the paint in stage 1, so their alpha
                // goes from 0 to 255 over one second.
                animateMove("alpha",0,255);//0->255
                break;
            case 2:
                DialogueBean db_1 = new DialogueBean("red_devil_king",
                        "欢迎来到魔塔，你是第一百位挑战者。你若能打败我所有的手下，我就与你一对一的决斗。现在你必须接受我的安排。",
                        "hero",
                        "什么?"
                        );
                dialogHelper.show(db_1);

                break;
            case 3:
                GameMain gameMain = GameManager.getInstance().getGameMain();
                // Stat loss applied to the current game before it is saved below.
                gameMain.hp -= 600;
                gameMain.damage -= 90;
                gameMain.defense -= 90;

                MapBean currentMap = GameManager.getInstance().getCurrentMap();
                // Tile (4,8) is addressed as y*width+x (with a width of 11 that is 92); its
                // scenario is removed here.
                currentMap.mapData[8*currentMap.mapWidth + 4].scenario = null;

                MapBean newMap = MapLoader.copyMap(MapLoader.loadMap(2));
                // Clears the elements at row 6, columns 1 and 2 of floor 2's map before that map
                // becomes current.
                newMap.mapData[6*currentMap.mapWidth + 1].element = null;
                newMap.mapData[6*currentMap.mapWidth + 2].element = null;

                // Saves before the new map is installed.
                GameManager.getInstance().autoSave();

                MapUtils.setCurrentMap(newMap);


                SoundManager.play(SoundManager.SoundId.scenario_1_beat);
                // The next step is left to a DelayedAction posted 300 ms later, while the attack
                // image is drawn.
                postDelayed(new DelayedAction(this),300);

                break;
            case 4:
                // Fades the map in over the characters: drawStage draws it last, with the paint
                // going from 0 to 255.
                animateMove("alpha",0,255);
                break;
            case 5:
                HeroPositionBean heroPositionBean = new HeroPositionBean();
                heroPositionBean.x = 2;
                heroPositionBean.y = 7;
                heroPositionBean.direction = Direction.up;
                // Moves the hero to floor 2 at (2,7), facing up.
                GameManager.getInstance().jumpFloorWidthPositionChange(2,heroPositionBean);
                DialogueBean db_2 = new DialogueBean("thief","。。。。。",
                        "thief","。。。。喂",
                        "thief", "。。。。喂，醒醒"
                );
                dialogHelper.show(db_2);

                break;
            case 6:
                // Fades the map back out to reveal the wall at (1,6) and the thief at (2,6), which
                // are drawn beneath it.
                animateMove("alpha",255,0);
                break;
            case 7:
                DialogueBean db_3 = new DialogueBean("thief",
                        "你清醒了吗？ 你到监狱时还处于昏迷中，魔法警卫把你扔到我这个房间，但你很幸运，我刚完成逃跑的暗道，我们一起越狱吧。",
                        "thief",
                        "你的剑和盾被警卫拿走了，你必须先找到武器，我知道铁剑在5楼，铁盾在9楼，你最好先取到它们。我现在有事要做没法帮你，再见。"
                );
                dialogHelper.show(db_3);
                break;
            case 8:
                // Resets the alpha, which the stage 6 fade left at 0, so that the stage 9 fade
                // starts from opaque.
                paint.setAlpha(255);
                // The thief walks (2,6), (1,6), (0,6), (0,7), (0,8), (0,9); the arguments are x,y
                // pairs.
                sprite = new MovingSprite("thief",2,6,1,6,0,6,0,7,0,8,0,9);

                ObjectAnimator beatAnimatorSet = ObjectAnimator.ofFloat(this, "stepPosition",0f, 1f);
                beatAnimatorSet.setDuration(200);
                beatAnimatorSet.setInterpolator(new LinearInterpolator());
                beatAnimatorSet.addListener(animatorListener);
                // A repeat count of -1 repeats without end, and each repeat sweeps stepPosition
                // from 0 to 1 in 200 ms.
                beatAnimatorSet.setRepeatCount(-1);
                beatAnimatorSet.start();

                break;
            case 9:
                // Fades the thief out at the last cell of its path, (0,9).
                animateMove("alpha",255,0);
                break;
            case 10:
                // The final stage only hides the dialog; drawStage draws nothing for it.
                dialogHelper.hide();
                break;
        }
    }

    @Override
    public void drawStage(Canvas canvas) {
        switch (stage) {
            case 1:
                drawCharacters(canvas, paint);
                break;
            case 2:
                drawCharacters(canvas, null);
                break;
            case 3:
                drawCharacters(canvas,null);
                // The attack image is drawn at (4,8), the tile whose scenario stage 3 removes.
                drawDrawable(canvas,4,8,getResources().getDrawable(R.drawable.attack));
                break;
            case 4:
                drawCharacters(canvas,null);
                drawDrawable(canvas,4,8,getResources().getDrawable(R.drawable.attack));
                drawMap(canvas,paint);
                break;
            case 5:
                drawMap(canvas, paint);
                break;
            case 6:
                drawSpriteAt(canvas,1,6,"wall",null);
                drawThief(canvas,2,6,(Paint) null);
                drawMap(canvas, paint);
                break;
            case 7:
                drawSpriteAt(canvas,1,6,"wall",null);
                drawThief(canvas,2,6,(Paint) null);
                break;
            case 8:
                // Guards against a draw that comes before stage 8's updateStage has created the
                // sprite.
                if(sprite!=null){
                    drawSprite(canvas,sprite);
                }
                break;
            case 9:
                drawThief(canvas,0,9,paint);
                break;
        }
    }

    public final void drawThief(Canvas canvas, int x, int y, Paint paint) {
        drawSpriteAt(canvas,x,y,"thief",paint);
    }

    public final void drawCharacters(Canvas canvas, Paint paint) {
        drawSpriteAt(canvas, 4,6,"red_devil_king",paint);
        drawSpriteAt(canvas, 4,7,"white_warrior",paint);
        drawSpriteAt(canvas, 3,8,"white_warrior",paint);
        drawSpriteAt(canvas, 5,8,"white_warrior",paint);
        drawSpriteAt(canvas, 4,9,"white_warrior",paint);
    }

    public final void animateMove(String property,int from,int to ){

        // The animator calls the setter named by property through reflection, so property must
        // name a setter that takes an int, as "alpha" names setAlpha.
        ObjectAnimator anim = ObjectAnimator.ofInt(this, property,from, to);
        anim.setDuration(1000);
        anim.setInterpolator(new LinearInterpolator());
        anim.addListener(animatorListener);
        anim.start();
    }
}
