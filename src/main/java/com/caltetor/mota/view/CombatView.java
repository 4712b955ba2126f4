/*
 * Paints either a combat panel or a rewards banner, chosen by which_view, which setCombatView sets
 * before it invalidates. The constructor loads three asset bitmaps, splits the screen into a 16 by
 * 11 cell grid and fixes the source rectangles. onDraw tiles one map cell as background, draws the
 * hero and monster portraits in orange frames, and prints stats or rewards. The public static stat
 * fields are not assigned in this class and are only read at draw time. Reward values come from
 * MainActivity statics.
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
import android.util.DisplayMetrics;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import mt.shadow.R;

public class CombatView extends View{
	/**
	 * Values for which_view. It starts at 0, so onDraw paints nothing until setCombatView is
	 * called with 1 or 2.
	 */
	static final int COMBAT_VIEW = 1;
	static final int REWARDS_VIEW = 2;
	int which_view;
	/**
	 * Cell size in pixels from integer division of the screen size, e.g. 1280 by 720 gives singleW
	 * 80 and singleH 65, since 720/11 truncates to 65.
	 */
	int  singleW;
	int singleH;
	/**
	 * Static stats shown after their label strings; changing them takes effect only on the next
	 * onDraw.
	 */
	public static int monster_health;
	public static int monster_attack;
	public static int monster_defence;
	public static int hero_health;
	public static int hero_attack;
	public static int hero_defence;
	/**
	 * Row index into monster.png, which is split into GameView2.numberOfMonster equal rows; it
	 * must stay in that range for the source rectangle to fall inside the image.
	 */
	public static int Monster_number = 0;
	float radius = 100;
	computerInfo info;
	Bitmap map_src;
	Bitmap hero_bitmap;
	Bitmap monster_bitmap;
	
	//接收region
	Rect src ;
	Rect hero_src;
	Rect monster_src;
	
	//输出的地址
	Rect dst;	

	String th,floor_,ba;
	String health_point, attack_point,defence_point,exp_point,money;
	String vic_txt;
	Context context;
	
	public CombatView(Context context){
		super(context);
		this.context = context;
		// Must follow the context assignment, because getTxtResource reads this.context.
		getTxtResource();		
		info = new computerInfo(context);
		singleW = info.getW() / 16;
    	singleH = info.getH() / 11;		
		map_src = getImageFromAssetsFile("map_src.png");
		hero_bitmap = getImageFromAssetsFile("hero.png");
		monster_bitmap = getImageFromAssetsFile("monster.png");
		src = new Rect() ;
		dst = new Rect();
		hero_src = new Rect();
		monster_src = new Rect();
		// Hero frame is the top-left quarter by quarter of hero.png, the first frame of a 4 by 4
		// sheet; the top is 0 either way.
		hero_src.left = hero_bitmap.getWidth() * 0 / 4;		
	    hero_src.top = map_src.getHeight()* 0 / 4;		
	    hero_src.right = hero_bitmap.getWidth() * 1 / 4;
	    hero_src.bottom = hero_bitmap.getHeight() * 1 / 4;		
		// Background tile is the second of 16 equal columns of map_src over its full height, e.g.
		// a 512 px wide sheet gives x 32 to 64.
		src.left = map_src.getWidth() * 1 / 16;		
	    src.right = map_src.getWidth() * 2 / 16;
	    src.top = map_src.getHeight()* 0 / 1;
	    src.bottom = map_src.getHeight() * 1 / 1;		
	}	
	
	@Override
	protected void onDraw(Canvas canvas){       	
	super.onDraw(canvas);
	   
       if(which_view == COMBAT_VIEW){
    	   Paint paint = new Paint();			
    	   paint.setAntiAlias(false);
    	
    	   // Fills rows 2 to 8 and columns 5 to 15, an 11 by 7 block of cells, reusing dst for
    	   // every cell.
    	   for(int i = 2 ; i < 9; i ++){    		   
    		   for(int j = 5; j < 16; j++){
    			   this.dst.left = singleW * j;
    			   this.dst.right = singleW * (j + 1);
    			   this.dst.top = singleH * i;
    			   this.dst.bottom = singleH * (i + 1);
    			   canvas.drawBitmap(map_src, this.src, this.dst, paint);    			   
    		   }
    	   }
    	   
//    	  英雄框位置
    	dst.left = singleW * 6;
	    dst.right =singleW * 9;
	    dst.top = (int) (2.5 * singleH);
	    dst.bottom = (int) (5.5 * singleH);
	    canvas.drawBitmap(hero_bitmap, hero_src, dst, paint); 
	    int color = Color.argb(255, 204, 102, 0);	    
	    paint.setColor(color);	    
	    DisplayMetrics dm = getResources().getDisplayMetrics();	    
	    // Border thickness shrinks with scaledDensity, e.g. 5 / 2.0 gives 2.5 px.
	    float size = 5 / (dm.scaledDensity );
	    // The four strips are left, top, right and bottom; the top and bottom strips sit outside
	    // the portrait, while the left and right strips overlap its edges.
	    canvas.drawRect(singleW * 6 , 2.5F * singleH - size , singleW * 6 + size, 5.5F * singleH+size, paint);
	    canvas.drawRect(singleW * 6 , 2.5F * singleH - size , singleW * 9 , 2.5F * singleH, paint);
	    canvas.drawRect(singleW * 9 - size, (float)(2.5 * singleH - size), singleW * 9 , (float)(5.5 * singleH), paint);
	    canvas.drawRect(singleW * 6 , 5.5F * singleH , singleW * 9 , 5.5F * singleH+size, paint);
//     怪物框位置
	    canvas.drawRect(singleW * 12 , 2.5F * singleH - size , singleW * 12 + size, 5.5F * singleH+size, paint);
	    canvas.drawRect(singleW * 12 , 2.5F * singleH - size , singleW * 15 , 2.5F * singleH, paint);
	    canvas.drawRect(singleW * 15 - size, (float)(2.5 * singleH - size), singleW * 15 , (float)(5.5 * singleH), paint);
	    canvas.drawRect(singleW * 12 , 5.5F * singleH , singleW * 15 , 5.5F * singleH+size, paint);
	    
	    this.monster_src.left = monster_bitmap.getWidth() * 0 / 4;		
	    this.monster_src.right = monster_bitmap.getWidth() * 1 / 4;
	    // Multiplying before dividing keeps integer precision: a 960 px tall sheet with 30
	    // monsters and Monster_number 3 gives rows 96 to 128.
	    this.monster_src.top = (Monster_number ) * monster_bitmap.getHeight()/ GameView2.numberOfMonster;
	    this.monster_src.bottom = ( Monster_number + 1) * monster_bitmap.getHeight() / GameView2.numberOfMonster;
	    // Monster image is inset inside its frame, 0.3 cell on the sides and top and 0.4 cell at
	    // the bottom.
	    dst.left = (int) (singleW * 12.3);
	    dst.right = (int) (singleW * 14.7);
	    dst.top = (int) (2.8 * singleH);
	    dst.bottom = (int) (5.1 * singleH);	    

	    canvas.drawBitmap(monster_bitmap, monster_src, dst, paint);  	    
//	    	中间边框
	    float size_frame = 10/(dm.scaledDensity );	  	    
	    canvas.drawRect(singleW * 5 , singleH * 2 - size_frame , singleW * 5 + size_frame, singleH * 9+size_frame, paint);	    
	    canvas.drawRect(singleW * 5 , singleH * 2 - size_frame , singleW * 16 , singleH * 2, paint);	    	    
	    canvas.drawRect(singleW * 16 - size_frame, singleH * 2 - size_frame, singleW * 16 , singleH * 9 + size_frame, paint);	   	   
	    canvas.drawRect(singleW * 5 , singleH * 9 , singleW * 16 , singleH * 9+size_frame, paint);
	
//	                       中间文字
	    paint.setColor(Color.WHITE);
	    // Text size is two cells divided by scaledDensity; V and S sit on baselines at rows 3 and
	    // 4 of column 10.
	    paint.setTextSize(2 * singleH/(dm.scaledDensity));
	    canvas.drawText("V", singleW * 10 , singleH * 3, paint);
	    canvas.drawText("S", singleW * 10 , singleH * 4, paint);
	    
//	    英雄数值
	    paint.setTextSize((float)(0.8 * singleH/dm.scaledDensity));	    
	    // Each line is the label resource concatenated with the int value, on baselines 6.2, 7.2
	    // and 8.2 cells.
	    canvas.drawText(health_point + hero_health, singleW * 6, (float)(6.2 * singleH), paint);
	    canvas.drawText(attack_point + hero_attack, singleW * 6, (float)(7.2 * singleH), paint);
	    canvas.drawText(defence_point + hero_defence, singleW * 6, (float)(8.2 * singleH), paint);
//	    英雄数值框
	    canvas.drawRect(singleW * 6, singleH * 6.5F , singleW * 9, (float)(6.5 * singleH + 2.5), paint);
	    canvas.drawRect(singleW * 6, singleH * 7.5F, singleW * 9, (float)(7.5 * singleH + 2.5), paint);
	    canvas.drawRect(singleW * 6, singleH * 8.5F, singleW * 9, (float)(8.5 * singleH + 2.5), paint);
 //	      怪物数值
	    canvas.drawText(health_point + monster_health, singleW * 12, (float)(6.2 * singleH), paint);
	    canvas.drawText(attack_point + monster_attack, singleW * 12, (float)(7.2 * singleH), paint);
	    canvas.drawText(defence_point + monster_defence, singleW * 12, (float)(8.2 * singleH), paint);
//	    			怪物数值框
	    canvas.drawRect(singleW * 12, singleH * 6.5F , singleW * 15, (float)(6.5 * singleH + 2.5), paint);
	    canvas.drawRect(singleW * 12, singleH * 7.5F, singleW * 15, (float)(7.5 * singleH + 2.5), paint);
	    canvas.drawRect(singleW * 12, singleH * 8.5F, singleW * 15, (float)(8.5 * singleH + 2.5), paint);
	    
	    
	   }
       else if(which_view == REWARDS_VIEW){
		   // The rewards banner is a single strip: only rows 4 and 5 of the background are tiled.
		   Paint paint = new Paint();			
    	   paint.setAntiAlias(false);
    
    	   for(int i = 4 ; i < 6; i ++){
    		   for(int j = 5; j < 16; j++){
    			   this.dst.left = singleW * j;
    			   this.dst.right = singleW * (j + 1);
    			   this.dst.top = singleH * i;
    			   this.dst.bottom = singleH * (i + 1);
    			   canvas.drawBitmap(map_src, this.src, this.dst, paint);    			   
    		   }
    	   }   
	
//	中间边框
	    int color = Color.argb(255, 204, 102, 0);	    
	    paint.setColor(color);	    
	    DisplayMetrics dm = getResources().getDisplayMetrics();
	    // Frame around columns 5 to 16 and rows 4 to 6, with the same density-scaled thickness as
	    // the combat frame.
	    float size_frame = 10/(dm.scaledDensity );
	
	    canvas.drawRect(singleW * 5 , singleH * 4 - size_frame , singleW * 5 + size_frame, singleH * 6+size_frame, paint);	    
	    canvas.drawRect(singleW * 5 , singleH * 4 - size_frame , singleW * 16 , singleH * 4, paint);	    	    
	    canvas.drawRect(singleW * 16 - size_frame, singleH * 4 - size_frame, singleW * 16 , singleH * 6 + size_frame, paint);	   	   
	    canvas.drawRect(singleW * 5 , singleH * 6 , singleW * 16 , singleH * 6+size_frame, paint);	
//                    中间文字
	    paint.setColor(Color.WHITE);
	    paint.setTextSize(1 * singleH/(dm.scaledDensity ));
	    // One line built from the victory text, experience value and label, a full-width comma,
	    // then money value and label, on a baseline at row 5.
	    canvas.drawText(vic_txt + MainActivity.monster_exp + exp_point + "，" + MainActivity.monster_money + money, singleW * 6, 5 * singleH, paint);	 
}        
    }
	   
   /**
    * Any value other than the two constants makes onDraw paint nothing; invalidate schedules the
    * redraw.
    */
   public void setCombatView(int type){
	   which_view = type;
	   invalidate();
   }
	   
	//根据图片名返回此图片对应的bitmap对象
	private Bitmap getImageFromAssetsFile(String fileName)
	{
		// Returns null when the asset cannot be opened; the constructor calls getWidth on the
		// results, so a missing asset ends construction with an exception.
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
	
	private void getTxtResource(){
		// All labels are read once at construction, so they do not follow later locale changes.
		th = context.getResources().getString(R.string.th);
		floor_ = context.getResources().getString(R.string.floor);
		ba = context.getResources().getString(R.string.ba);
		health_point = context.getResources().getString(R.string.health_point);
		attack_point = context.getResources().getString(R.string.attack_point);
		defence_point = context.getResources().getString(R.string.defence_point);			
		exp_point = context.getResources().getString(R.string.exp_point);
		money = context.getResources().getString(R.string.money);
		vic_txt = context.getResources().getString(R.string.victor_txt);
		
	}
}
