/*
 * Draws the down and up stairs of one floor and reports whether a cell is a stair. The down frame
 * is the first quarter of stair.png and the up frame the second, both cut once in the constructor.
 * Positions come from Stairs.downstair_location and upstair_location, one {row, col} per floor,
 * placed into columns 5 to 15 of a view split into 16 columns. The view keeps its own floor,
 * copied from GameView.floor at construction and changed by setFloor.
 */
package com.caltetor.mota.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.caltetor.mota.data.Stairs;

import java.io.IOException;
import java.io.InputStream;

public class Stair extends View {
	Context context;
	Bitmap bitmap;//图像
	/**
	 * Read by onDraw and isEnter_Exit; isUpDown reads GameView.floor instead.
	 */
	int floor = 0;
	computerInfo info;
	Rect dst;
	Rect upstair_src;
	Rect downstair_src;
	public Stair(Context context) {
		super(context);
		this.context = context;
		info = new computerInfo(context);
		bitmap = getImageFromAssetsFile("stair.png");//初始化图像
		dst = new Rect();
		upstair_src = new Rect();
		downstair_src = new Rect();
		// Computed once, as the bitmap is assigned only in this constructor.
		downstair_src.left = bitmap.getWidth() * 0 / 4;
		downstair_src.right = bitmap.getWidth() * 1 / 4;
		downstair_src.top = bitmap.getHeight() * 0 / 1;
		downstair_src.bottom = bitmap.getHeight() * 1 / 1;
		
		upstair_src.left = bitmap.getWidth() * 1 / 4;
		upstair_src.right = bitmap.getWidth() * 2 / 4;
		upstair_src.top = bitmap.getHeight() * 0 / 1;
		upstair_src.bottom = bitmap.getHeight() * 1 / 1;
		floor = GameView.floor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	Paint paint = new Paint();
    	paint.setAntiAlias(true);//设置画笔的锯齿效果

		// A row of NOSTAIR means this floor has no such stair.
		if (Stairs.downstair_location[floor][0] != Stairs.NOSTAIR) {
			// Stair column c maps to view column c+5 and row r to view row r; e.g. {2, 0} spans
			// W*5/16 to W*6/16 and H*2/11 to H*3/11.
			dst.left = info.getW() * (Stairs.downstair_location[floor][1]+5) / 16;
			dst.right = info.getW() * (Stairs.downstair_location[floor][1]+6) / 16;
			dst.top = info.getH() * Stairs.downstair_location[floor][0] / 11;
			dst.bottom = info.getH() * (Stairs.downstair_location[floor][0]+1) / 11;
			canvas.drawBitmap(bitmap, downstair_src, dst, paint);
		}
		if (Stairs.upstair_location[floor][0] != Stairs.NOSTAIR) {
			dst.left = info.getW() * (Stairs.upstair_location[floor][1]+5) / 16;
			dst.right = info.getW() * (Stairs.upstair_location[floor][1]+6) / 16;
			dst.top = info.getH() * Stairs.upstair_location[floor][0] / 11;
			dst.bottom = info.getH() * (Stairs.upstair_location[floor][0]+1) / 11;
			canvas.drawBitmap(bitmap, upstair_src, dst, paint);
		}
	}

	public void setFloor(int floor){
		this.floor = floor;
		// Triggers onDraw again so the new floor's stairs show.
		invalidate();
	}
	
	/**
	 * Returns DOWNSTAIR for the down stair and UPSTAIR for the up stair, checking the down stair
	 * first, and 0 otherwise. It uses this view's floor.
	 */
	public int isEnter_Exit(int row, int col){
		if (Stairs.downstair_location[floor][0] == row && Stairs.downstair_location[floor][1] == col) {
			return Stairs.DOWNSTAIR;//地下一层入口
		}else if (Stairs.upstair_location[floor][0] == row && Stairs.upstair_location[floor][1] == col) {
			return Stairs.UPSTAIR;//地上一层入口
		}
		return 0;
	}
	
	public boolean isUpDown(int row, int col){
		// True for either stair; unlike isEnter_Exit it uses the global floor, which can differ
		// from this view's floor after setFloor.
		if ((Stairs.upstair_location[GameView.floor][0] == row && Stairs.upstair_location[GameView.floor][1] == col) || (Stairs.downstair_location[GameView.floor][0] == row && Stairs.downstair_location[GameView.floor][1] == col)) 
			return true;
		else
			return false;
	}
	/**
	 * Returns null if the asset cannot be opened, after printing the stack trace.
	 */
	private Bitmap getImageFromAssetsFile(String fileName){
    	Bitmap image = null;
        AssetManager am = getResources().getAssets();
        try{
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        }catch (IOException e) {
            e.printStackTrace();
        }

        return image;

    }
}
