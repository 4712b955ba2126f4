/*
 * A grid view of the player's tools. It draws each tool as a square cell with its icon, dims tools
 * that cannot be used, and shows a remaining-use count. A tap either uses the tool or opens its
 * tip dialog. setToolCount and setToolStateMap must run before the view is measured, drawn or
 * touched: onMeasure walks tools to build items, and onDraw and isUnavailable read toolStates. The
 * items array built in onMeasure is what onDraw and dispatchTouchEvent share. pressedItem and
 * highlightRect carry the pressed cell from the touch handler to the next draw.
 */
package com.melvomex.game.widget;

import a.b.a.a.e_2;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.game.core.manager.GameManager;
import app.game.core.manager.ImageResourceManager;
import app.game.core.ui.GameToolClickListener;

import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.bean.GameInformation;
import com.melvomex.game.dialog.ToolTipDialog;
import com.melvomex.game.fragment.NoteBookFragment;
import com.melvomex.game.fragment.ToolBagFragment;

import java.util.Iterator;
import java.util.Map;

import mt.shadow.R;

public class ToolBag extends View{

    /**
     * One grid cell. Cells past the last tool keep a null toolKey and no iconRect.
     */
    private static class ToolItem {
        public String toolKey;
        public GameInformation.ToolProperty toolProperty;
        public Rect bounds;
        public RectF iconRect;
    }

    public interface OnToolItemClickListener {
    }

    public Drawable background;
    public float cellSize;
    public float cornerRadius;

    public Paint borderPaint;
    public Paint dimPaint;
    public Paint textPaint;

    /**
     * Placeholder until setToolCount supplies the real map size; onMeasure uses it to work out the
     * row count.
     */
    public int toolCount = 15;
    public int columns;
    /**
     * Overwritten in onMeasure from toolCount and the column count.
     */
    public int rows = 3;
    /**
     * Sets the cell order: cells are filled in this map's key iteration order.
     */
    public Map<String, GameInformation.ToolProperty> tools;
    /**
     * Live state per tool key. It decides whether a tool is dimmed or tappable and supplies the
     * count that is drawn.
     */
    public Map<String, GameInformation.ToolProperty> toolStates;

    public ToolItem[] items;

    public ToolItem pressedItem;
    public RectF highlightRect = new RectF();

    public ImageResourceManager imageManager;

    public OnToolItemClickListener listener;

    public ToolBag(Context context) {
        super(context);
        initResources();
    }

    public ToolBag(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public ToolBag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    @TargetApi(21)
    public ToolBag(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initResources();
    }

    public final void initResources(){
        borderPaint = new Paint();
        dimPaint = new Paint();
        textPaint = new Paint();

        background = getContext().getResources().getDrawable(R.drawable.tool_bg);

        imageManager = GameManager.getImageResourceManager();

        borderPaint.setColor(0xffc23020);
        borderPaint.setStrokeWidth(e_2.a(2f));
        borderPaint.setStyle(Paint.Style.STROKE);

        // An alpha of 96 out of 255 draws unavailable icons at about 38% opacity.
        dimPaint.setAlpha(96);

        textPaint.setColor(Color.BLACK);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 找到触摸落点的Item
                for (ToolItem item : items){
                    if(item.toolKey == null){
                        break;
                    }
                    if(!isUnavailable(item.toolKey) && item.bounds.contains(x, y)){
                        pressedItem = item;
                        Rect rect = pressedItem.bounds;
                        // Insets the highlight by 2.5% of a cell: with cellSize 100, each edge
                        // moves in 2.5 px.
                        float margin = 0.025f * cellSize;
                        highlightRect.set(rect.left + margin, rect.top + margin,
                                rect.right - margin, rect.bottom - margin);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pressedItem = null;
                break;
            case MotionEvent.ACTION_UP:
                // 已按下工具且按下和抬起的位置在同一个Item内
                if (pressedItem != null) {
                    if (listener != null) {
                        GameInformation.ToolProperty tool = pressedItem.toolProperty;
                        // The listener must be a ToolBagFragment, or this cast throws.
                        ToolBagFragment.ToolClickListener fragmentListener =
                                ((ToolBagFragment) listener).toolClickListener;
                        if (fragmentListener != null) {
                            GameToolClickListener gameListener = (GameToolClickListener) fragmentListener;
                            // Reads the tool's current property from the running game, keyed by
                            // the cell's value, rather than the copy stored in the cell.
                            GameInformation.ToolProperty property = GameActivity.getGameData(gameListener.activity)
                                    .getGameMain().tools.get(tool.value);
                            // 非被动且无次数限制的工具直接使用，否则显示说明
                            if (property.state != GameInformation.UseState.passive && property.timeLimit <= 0) {
                                if (property.value.equals("note_book")) {
                                    // The bag is hidden before the notebook opens, and the note's
                                    // content list is handed to the notebook.
                                    GameActivity.hideToolBag(gameListener.activity);
                                    GameActivity.getFragmentSwitcher(gameListener.activity)
                                            .show(NoteBookFragment.class, new Object[]{"string_list", property.contentList});
                                } else {
                                    // Any other usable tool passes its action string along with
                                    // the GameManager instance.
                                    e_2.d(GameManager.getInstance(), property.action);
                                }
                            } else {
                                GameActivity.getFragmentSwitcher(gameListener.activity)
                                        .show(ToolTipDialog.class, new Object[]{"tool_property", property});
                            }
                        }
                    }
                    // The press is cleared after every release, whether or not a listener exists.
                    pressedItem = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //移动中超出落点的Item边界
                if (pressedItem != null && !pressedItem.bounds.contains(x, y)) {
                    pressedItem = null;
                }
                break;
        }

        // Every event is consumed and causes a redraw, so the highlight tracks the press state.
        invalidate();
        return true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if(width != 0){
            Display d = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The cell size comes from the shorter screen side, so it is the same in portrait and
            // landscape.
            int baseSize = Math.min(d.getWidth(), d.getHeight());

            // Integer division: a 1080 px side gives a cell size of 135.
            cellSize = baseSize / 8;

            // 如果宽度等于全屏
            if (width == baseSize) {
                // 保持Item的大小不变 重新计算列数和行数
                columns = 8;
            } else {
                 // 重新计算列数
                columns = (int) (width / cellSize);
                // A leftover of more than three quarters of a cell adds a column. With a cell of
                // 135, a width of 1200 gives 8 columns and a leftover of 120. Since 120 > 101.25,
                // there are 9 columns and cellSize becomes 1200/9 = 133 (integer division).
                if (width - columns * cellSize > cellSize * 0.75f) {
                    ++columns;
                }
                // 根据列数重新设置Item的大小
                cellSize = width / columns;
            }

            // Ceiling division: 15 tools over 8 columns gives 2 rows.
            rows = (toolCount + columns - 1) / columns;

            cornerRadius = cellSize * 0.15f;
            textPaint.setTextSize(cellSize * 0.3f);
            // The height is forced to exactly fit the rows, whatever the parent's height spec
            // says.
            height = (int) (rows * cellSize);

            items = new ToolItem[rows * columns];
            // Icons are inset by 10% of a cell on each side.
            float margin = cellSize * 0.1f;
            int index = 0;
            int processY = 0;
            Iterator<String> iterator = tools.keySet().iterator();
            for (int row = 0; row < rows; ++row) {
                int processX = 0;
                for (int column = 0; column < columns; ++column) {
                    ToolItem item = new ToolItem();
                    items[index++] = item;
                    item.bounds = new Rect(processX, processY, processX + (int) cellSize, processY + (int) cellSize);
                    if(iterator.hasNext()){
                        item.toolKey = iterator.next();
                        item.toolProperty = tools.get(item.toolKey);
                        item.iconRect = new RectF(processX + margin,processY + margin,
                                processX + cellSize - margin,processY + cellSize - margin);
                    }
                    // The compound assignment truncates the float cell size back into the int
                    // position.
                    processX += cellSize;
                }

                processY += cellSize;
            }
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }


    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Nothing is drawn until onMeasure has built items and the view has a size.
        if (width == 0 || height == 0 || items == null) {
            return;
        }

        Bitmap bitmap;
        for (ToolItem item : items) {
            // Every cell, empty or not, gets the background.
            background.setBounds(item.bounds);
            background.draw(canvas);

            if(!TextUtils.isEmpty(item.toolKey)){
                bitmap = imageManager.getImage(item.toolProperty.image);
                if (isUnavailable(item.toolKey)) {
                    // A translucent copy of the icon is made through dimPaint on each draw.
                    Bitmap b = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(b);
                    c.drawBitmap(bitmap, 0, 0, dimPaint);
                    bitmap = b;
                }
                canvas.drawBitmap(bitmap, null, item.iconRect, null);

                //使用次数
                if(!isUnavailable(item.toolKey) && item.toolProperty.timeLimit > 1){
                    String s = String.valueOf(toolStates.get(item.toolKey).timeLimit);
                    float w = textPaint.measureText(s);
                    // Right-aligns the count 0.75 cell from the icon's left edge, with its
                    // baseline 0.7 cell below the icon top. With a cell of 100, the text ends 85
                    // px into the cell.
                    canvas.drawText(s,item.iconRect.left + 0.75f * cellSize - w, item.iconRect.top + 0.7f * cellSize,textPaint);
                }
            }
        }

        if (pressedItem != null) {
            canvas.drawRoundRect(highlightRect, cornerRadius, cornerRadius, borderPaint);
        }
    }

    public void setOnToolItemClickListener(OnToolItemClickListener l) {
        listener = l;
    }

    public void setToolCount(Map<String, GameInformation.ToolProperty> map) {
        tools = map;
        // The map size becomes toolCount, which the next measure uses for the row count.
        toolCount = map.size();
    }

    public void setToolStateMap(Map<String, GameInformation.ToolProperty> map){
        toolStates = map;
    }

    public final boolean isUnavailable(String key){
        GameInformation.ToolProperty tp = toolStates.get(key);
        // A tool is unavailable if it has no state entry, or if it is active with zero uses left.
        return tp == null || (tp.state == GameInformation.UseState.active && tp.timeLimit == 0);
    }
}
