/*
 * Draws a side status panel: an 11-by-5 tile background, an orange frame, the floor, level and
 * stats read from GameView's static fields, key counts with icons, and item icons, two of which
 * appear only when isHaveFly or isHaveViewer is set. The constructor loads four asset bitmaps,
 * fixes the key and hero source rectangles and starts thread t, which posts to handler h every 50
 * ms. h calls update(), which invalidates the view so onDraw repaints with the current values.
 */
package com.caltetor.mota.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import mt.shadow.R;

public class StateView extends View{
/**
 * Static, so every StateView shares them; onDraw checks them on each frame to decide whether to
 * draw the two bottom-row icons.
 */
public static boolean isHaveViewer = false,isHaveFly = false;	
int hero_health = 1000;
int hero_attack = 50;
int hero_defence = 50;
int hero_exp = 0;
int hero_money = 0;
int floor = 0;

String th,floor_;
String ba,health_point,attack_point,defence_point,exp_point,money;

int c1 = Color.BLUE;
int c2 = Color.GRAY;
	
Bitmap map_src,key_bitmap,hero_bitmap,equipment_bitmap;
Rect src,dst,yellow_key_src,blue_key_src,red_key_src,hero_src;
/**
 * One sixteenth of info.getW() and one eleventh of info.getH(), so the 11 map rows fill the full
 * height and the 5 columns take 5/16 of the width.
 */
int singleW,singleH;
/**
 * Tile indices into map_src.png, read as index%16 for the column and index/16 for the row; every
 * cell holds 1, so each cell draws column 1 of row 0.
 */
int[][] map = {{1, 1, 1, 1, 1},
			   {1, 1, 1, 1, 1},
			   {1, 1, 1, 1, 1}, 
			   {1, 1, 1, 1, 1}, 
			   {1, 1, 1, 1, 1},
			   {1, 1, 1, 1, 1}, 
			   {1, 1, 1, 1, 1}, 
			   {1, 1, 1, 1, 1}, 
			   {1, 1, 1, 1, 1},
			   {1, 1, 1, 1, 1},
			   {1, 1, 1, 1, 1}}; 
computerInfo info;
int map_row=0,map_col=0;
Context context;
/**
 * Order matters here: context is stored before getTxtResource() reads strings through it, and the
 * bitmaps are loaded before their sizes set the rectangles. Fields t and h are initialized before
 * this body runs, so t.start() finds both ready.
 */
public StateView( Context context) 
{
	super(context);  
	this.context = context;
	getTxtResource();
	info = new computerInfo(context);
	map_src = getImageFromAssetsFile("map_src.png");
	key_bitmap = getImageFromAssetsFile("key.png");
	hero_bitmap = getImageFromAssetsFile("hero.png");
	equipment_bitmap = getImageFromAssetsFile("item.png");

	// Integer division truncates, e.g. a width of 1000 gives singleW 62, so the cells can fall a
	// few pixels short of the full size.
	singleW = info.getW()/16;
	singleH = info.getH()/11;
	src = new Rect();
	dst = new Rect();
	yellow_key_src = new Rect();
	blue_key_src = new Rect();
	red_key_src = new Rect();
	hero_src = new Rect();
	hero_src.left = hero_bitmap.getHeight()*0/4;
	hero_src.right = hero_bitmap.getWidth()*1/4;
	hero_src.top = hero_bitmap.getHeight()*0/4;
	hero_src.bottom = hero_bitmap.getHeight()*1/4;
	// key.png is cut as a 4x4 grid, and the yellow, blue and red keys are the first three cells of
	// its top row, e.g. x 0–32, 32–64 and 64–96 for a 128-pixel-wide image.
	yellow_key_src.left = 0;
	yellow_key_src.right = key_bitmap.getWidth()*1/4;
	yellow_key_src.top = key_bitmap.getHeight()*0/4;
	yellow_key_src.bottom = key_bitmap.getHeight()*1/4;
	
	blue_key_src.left = key_bitmap.getWidth()*1/4;
	blue_key_src.right = key_bitmap.getWidth()*2/4;
	blue_key_src.top = key_bitmap.getHeight()*0/4;
	blue_key_src.bottom = key_bitmap.getHeight()*1/4;
	
	red_key_src.left = key_bitmap.getWidth()*2/4;
	red_key_src.right = key_bitmap.getWidth()*3/4;
	red_key_src.top = key_bitmap.getHeight()*0/4;
	red_key_src.bottom = key_bitmap.getHeight()*1/4;
	
	t.start();
}

@Override
protected void onDraw(Canvas canvas)
{
	super.onDraw(canvas);
	
	Paint paint = new Paint();
	paint.setAntiAlias(true);
	// map_src is sliced into 16 columns and a single row, so a value of 1 on a 512-pixel-wide
	// source gives src x 32–64, which is scaled into the cell at column j, row i.
	for(int i=0;i<11;i++)
		for(int j=0;j<5;j++)
		{
			//取得行列号
			map_col = map[i][j]%16;
			map_row = map[i][j]/16;
			//切割位图
			src.left = map_col*map_src.getWidth()/16;
			src.right = (map_col + 1)*map_src.getWidth()/16;
			src.top = map_row*map_src.getHeight()/1;
			src.bottom = (map_row+1)*map_src.getHeight()/1;
			//缩放
			dst.left = singleW*j;
			dst.top = singleH*i;
			dst.right = singleW*(j+1);
			dst.bottom = singleH*(i+1);
			
			canvas.drawBitmap(map_src, src, dst,paint );		
		}
	
	//画边框
	int color = Color.argb(0xFF, 0xCC, 0x66, 0x00);  
	paint.setColor(color);
	// Border thickness is 10 divided by scaledDensity, e.g. 5 pixels when scaledDensity is 2.
	DisplayMetrics dm = getResources().getDisplayMetrics();
	//左边框
	float rect_bounds = 10/dm.scaledDensity;
	canvas.drawRect(0, 0, rect_bounds, info.getH(), paint);
	//上边框
	canvas.drawRect(0, 0, singleW*5, rect_bounds, paint);
	//下边框
	canvas.drawRect(0, info.getH()-rect_bounds, singleW*5, info.getH(), paint);
	//右边框
	canvas.drawRect(singleW*5-rect_bounds, 0, info.getW(), info.getH(), paint);
	paint.setColor(Color.WHITE);
	float px2sp = dm.scaledDensity;
	
	// Text size is the cell height divided by scaledDensity, e.g. singleH 60 at scaledDensity 2
	// gives 30-pixel title text and 24-pixel stat text at 0.8 of that.
	paint.setTextSize(singleH/px2sp);
	canvas.drawText(th+GameView.floor+floor_, singleW*1, singleH*1, paint);
	canvas.drawText("Lv"+GameView.level, singleW*3, singleH*1, paint);
	
	paint.setTextSize((float) (0.8*singleH/px2sp));
	canvas.drawText(health_point+" "+GameView.health_point, singleW*1, singleH*2, paint);
	canvas.drawText(attack_point+" "+GameView.attack_point, singleW*1, (float) (2.7*singleH), paint);
	canvas.drawText(defence_point+" "+GameView.defend_point, singleW*1, (float) (3.4*singleH), paint);
	canvas.drawText(exp_point+" "+GameView.exp, singleW*1, (float) (4.1*singleH), paint);
	canvas.drawText(money+"   "+GameView.money, singleW*1, (float) (4.8*singleH), paint);
	// Counts sit at 5.75, 6.75 and 7.75 cell heights, just above the 2.5-pixel lines drawn at rows
	// 6, 7 and 8; paint is still white from the text.
	canvas.drawText(GameView.count_of_yellow_keys+ba, (float) (2.5*singleW), (float) (5.75*singleH), paint);
	canvas.drawText(GameView.count_of_blue_keys+ba, (float) (2.5*singleW), (float) (6.75*singleH), paint);
	canvas.drawText(GameView.count_of_red_keys+ba, (float) (2.5*singleW), (float) (7.75*singleH), paint);

	canvas.drawRect(singleW*1, singleH*6, singleW*4, (float) (singleH*6+2.5), paint);
	canvas.drawRect(singleW*1, singleH*7, singleW*4, (float) (singleH*7+2.5), paint);
	canvas.drawRect(singleW*1, singleH*8, singleW*4, (float) (singleH*8+2.5), paint);
	
	dst.left = singleW*1;
	dst.top = singleH*5;
	dst.right = singleW*2;
	dst.bottom = singleH*6;
	canvas.drawBitmap(key_bitmap, yellow_key_src, dst, paint);
	dst.left = singleW*1;
	dst.top = singleH*6;
	dst.right = singleW*2;
	dst.bottom = singleH*7;
	canvas.drawBitmap(key_bitmap, blue_key_src, dst, paint);
	dst.left = singleW*1;
	dst.top = singleH*7;
	dst.right = singleW*2;
	dst.bottom = singleH*8;
	canvas.drawBitmap(key_bitmap, red_key_src, dst, paint);
	
	dst.left = singleW*1;
	dst.top = (int) (singleH*8.5);
	dst.right = singleW*2;
	dst.bottom = (int) (singleH*9.5);
	canvas.drawBitmap(hero_bitmap, hero_src, dst, paint);
	
	
	// item.png is cut as 4 columns by 8 rows; this picks column 1 of row 4, and the next icon is
	// column 0 of row 5.
	src.left = equipment_bitmap.getWidth()*1/4;
	src.top = equipment_bitmap.getHeight()*4/8;
	src.right = equipment_bitmap.getWidth()*2/4;
	src.bottom = equipment_bitmap.getHeight()*5/8;
	dst.left = singleW*2;
	dst.top = (int) (singleH*8.5);
	dst.right = singleW*3;
	dst.bottom = (int) (singleH*9.5);
	canvas.drawBitmap(equipment_bitmap, src, dst, paint);
	
	src.left = equipment_bitmap.getWidth()*0/4;
	src.top = equipment_bitmap.getHeight()*5/8;
	src.right = equipment_bitmap.getWidth()*1/4;
	src.bottom = equipment_bitmap.getHeight()*6/8;
	dst.left = singleW*3;
	dst.top = (int) (singleH*8.5);
	dst.right = singleW*4;
	dst.bottom = (int) (singleH*9.5);
	canvas.drawBitmap(equipment_bitmap, src, dst, paint);
	// Second row of items, from 9.5 to 10.5 cell heights: the fly icon is column 3 of row 2, and
	// the viewer icon is column 0 of row 4.
	if(isHaveFly){
	src.left = equipment_bitmap.getWidth()*3/4;
	src.top = equipment_bitmap.getHeight()*2/8;
	src.right = equipment_bitmap.getWidth()*4/4;
	src.bottom = equipment_bitmap.getHeight()*3/8;
	dst.left = singleW*1;
	dst.top = (int) (singleH*9.5);
	dst.right = singleW*2;
	dst.bottom = (int) (singleH*10.5);
	canvas.drawBitmap(equipment_bitmap, src, dst, paint);
	}
	if(isHaveViewer){
	src.left = equipment_bitmap.getWidth()*0/4;
	src.top = equipment_bitmap.getHeight()*4/8;
	src.right = equipment_bitmap.getWidth()*1/4;
	src.bottom = equipment_bitmap.getHeight()*5/8;
	dst.left = singleW*2;
	dst.top = (int) (singleH*9.5);
	dst.right = singleW*3;
	dst.bottom = (int) (singleH*10.5);
	canvas.drawBitmap(equipment_bitmap, src, dst, paint);
	}
}

/**
 * Returns null if the asset can't be opened, after printing the stack trace, or if it can't be
 * decoded; the constructor reads sizes from the result directly, so all four assets must exist.
 */
private Bitmap getImageFromAssetsFile(String fileName)
{
	Bitmap image = null;
	AssetManager am = getResources().getAssets();
	try
	{
		InputStream is = am.open(fileName);
		image = BitmapFactory.decodeStream(is);
		is.close();
	}
	catch (IOException e)
	{
		e.printStackTrace();
	}

	return image;
}

/**
 * Only schedules a redraw; invalidate() must run on the UI thread, which is why the timer thread
 * goes through h instead of calling this.
 */
public void update() {
	invalidate();
}

@Override
protected void onDetachedFromWindow() {
	super.onDetachedFromWindow();
	// The interrupt makes the sleep in t throw, which ends run(); if it lands between sleeps, the
	// next sleep(50) throws at once.
	t.interrupt();
}

/**
 * Sends message 1 every 50 ms, which is about 20 redraws a second, until the view leaves its
 * window.
 */
Thread t = new Thread(){
	@Override
	public void run() {
		while(true)
		{
			h.sendEmptyMessage(1);
			try {
				sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
		
	}
};

/**
 * Built during construction with no Looper argument, so it binds to the constructing thread's
 * Looper and handleMessage runs there; msg.what is ignored.
 */
Handler h = new Handler(){

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		update();
	}

};

/**
 * Reads each label once, before the timer starts, so the labels are ready for every draw.
 */
private void getTxtResource() {
	th = context.getResources().getString(R.string.th);
	floor_ = context.getResources().getString(R.string.floor);
	ba = context.getResources().getString(R.string.ba);
	health_point = context.getResources().getString(R.string.health_point);
	attack_point = context.getResources().getString(R.string.attack_point);
	defence_point = context.getResources().getString(R.string.defence_point);
	exp_point = context.getResources().getString(R.string.exp_point);
	money = context.getResources().getString(R.string.money);
	
}


}
