/*
 * Shows an NPC conversation one line at a time, switching between a left box with the NPC portrait
 * and a right box with the hero portrait. openDialog(who) picks first-time or repeat lines from
 * the shared Dialogs tables, after rewriting them in two item cases, then resets count and sets
 * isShow. onDraw draws line count while count is below dialog_length. Once count reaches it,
 * onDraw marks the NPC as talked to, hides the dialog and applies that NPC's effect to GameView,
 * Stairs or Npcs state. This class never advances count. Layout uses info.single as the cell size.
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

import com.caltetor.mota.data.Dialogs;
import com.caltetor.mota.data.Maps;
import com.caltetor.mota.data.Npcs;
import com.caltetor.mota.data.Stairs;

import java.io.IOException;
import java.io.InputStream;

import mt.shadow.R;

//绘制对话框
public class DialogView extends View
{
	/**
	 * Static, so shared by every instance; onDraw draws nothing while it is false.
	 */
	public static boolean isShow = false;
	/**
	 * Index of the line being shown, compared against dialog_length.
	 */
	int count;
	int dialog_length ;
	/**
	 * NPC id; indexes the Dialogs tables and picks one of the 8 rows of npc.png.
	 */
	int who;
	computerInfo info;
	Context context;
	// 接收region
	Rect src;
	Rect dst;
	
	Bitmap map_src;
	Bitmap npc_bitmap;
	Bitmap hero_bitmap;
	Rect npc_rect;
	Rect hero_rect;
	/**
	 * Per line, 1 selects the left NPC box and 0 the right hero box; empty until openDialog
	 * replaces it.
	 */
	int [] dialog_seq ;

	public DialogView(Context context)
	{
		super(context);
		this.context = context;
		info = new computerInfo(context);
		map_src = getImageFromAssetsFile("map_src.png");
		src = new Rect();
		dst = new Rect();
		// Box tile is the second of 8 columns and first of 38 rows of map_src, e.g. 256 by 1216
		// gives x 32 to 64 and y 0 to 32.
		src.left = map_src.getWidth() * 1 / 8;
		src.top = map_src.getHeight() * 0 / 38;
		src.right = map_src.getWidth() * 2 / 8;
		src.bottom = map_src.getHeight() * 1 / 38;
		
		npc_bitmap = getImageFromAssetsFile("npc.png");
		hero_bitmap = getImageFromAssetsFile("hero.png");
		npc_rect = new Rect();
		hero_rect = new Rect();
		// First frame of a 4 by 4 hero sheet; the left edge is 0 either way.
		hero_rect.left = hero_bitmap.getHeight() * 0 / 4;
		hero_rect.right = hero_bitmap.getWidth() * 1 / 4;
		hero_rect.top = hero_bitmap.getHeight() * 0 / 4;
		hero_rect.bottom = hero_bitmap.getHeight() * 1 / 4;
		
		dialog_seq = new int[0];
	}

	public void drawLeftDialog(Canvas canvas)
	{
		Paint paint = new Paint();
		paint.setAntiAlias(false);

		// Left box background covers rows 3 to 5 and columns 5 to 13.
		for (int i = 3; i < 6; i++)
		{
			for (int j = 5; j < 14; j++)
			{
				this.dst.left = info.single * j;
				this.dst.right = info.single * (j + 1);
				this.dst.top = info.single * i;
				this.dst.bottom = info.single * (i + 1);
				canvas.drawBitmap(map_src, this.src, this.dst, paint);

			}
		}
		
		// 画NPC
		dst.left = info.single * 6;
		dst.right = info.single * 7;
		dst.top = (int)(info.single * 3.3);
		dst.bottom =  (int)(info.single * 4.3);
		canvas.drawBitmap(npc_bitmap, npc_rect, dst, paint);

		int color = Color.argb(255, 204, 102, 0);
		paint.setColor(color);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float size = 10 / (dm.scaledDensity);
		canvas.drawRect(info.single * 5, info.single * 3 -size, info.single * 5+ size, info.single * 6 +size, paint);
		canvas.drawRect(info.single * 5, info.single * 3 -size, info.single * 14, info.single * 3 , paint);
		canvas.drawRect(info.single * 14 - size, info.single * 3 - size, info.single * 14, info.single * 6 + size,paint);
		canvas.drawRect(info.single * 5, info.single * 6, info.single * 14,info.single * 6 + size, paint);
	}
	
	public void drawRightDialog(Canvas canvas)
	{
		Paint paint = new Paint();
		paint.setAntiAlias(false);

		// Right box background covers rows 5 to 7 and columns 7 to 15.
		for (int i = 5; i < 8; i++)
		{
			for (int j = 7; j < 16; j++)
			{
				this.dst.left = info.single * j;
				this.dst.right = info.single * (j + 1);
				this.dst.top = info.single * i;
				this.dst.bottom = info.single * (i + 1);
				canvas.drawBitmap(map_src, this.src, this.dst, paint);

			}
		}
		
		// 画主角
		dst.left = info.single * 8;
		dst.right = info.single * 9;
		dst.top = (int)(info.single * 5.2);
		dst.bottom =  (int)(info.single * 6.2);
		canvas.drawBitmap(hero_bitmap, hero_rect, dst, paint);

		int color = Color.argb(255, 204, 102, 0);
		paint.setColor(color);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float size = 10 / (dm.scaledDensity);
		canvas.drawRect(info.single * 7, info.single * 5 -size, info.single * 7+ size, info.single * 8 +size, paint);
		canvas.drawRect(info.single * 7, info.single * 5 -size, info.single * 16, info.single * 5 , paint);
		canvas.drawRect(info.single * 16 - size, info.single * 5 - size, info.single * 16, info.single * 8 + size,paint);
		canvas.drawRect(info.single * 7, info.single * 8, info.single * 16,info.single * 8 + size, paint);
	}

	//对话之后，去除NPC
	public void removeNpc(int row, int col)
	{
		// Clears the NPC entry on the current GameView.floor and redraws only this view.
		Npcs.npc_location[GameView.floor][row][col] = 0;
		this.invalidate();

	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The else below belongs to the inner if, so both branches run only while isShow is true.
		if (DialogView.isShow == true)
			if(count >= dialog_length){
				// Setting this makes later openDialog calls use the repeat tables.
				Dialogs.isDialog[who] = 1;//该事件显示过了
				DialogView.isShow = false;//对话清空	
				
				
				//对话引发事件
				if ( who == 3){
					GameView.attack_point += 50;
				}
				else if(who == 4){
					GameView.defend_point += 50;
				}
				else if(who == 2){
					GameView.count_of_special_keys ++;
				}
				else if(who == 5){
					Stairs.upstair_location[18] = new int[]{10, 10};
					MainActivity.stair.invalidate();		
				}
				else if (who == 1){
					Npcs.npc_location[0][8][4] = 1;
					Npcs.npc_location[0][8][5] = 0;
					MainActivity.npc.invalidate();
				}
			}
			else{
				Paint paint = new Paint();
				paint.setAntiAlias(false);
				// Any value other than 1 or 0 draws no box or text for that line.
				if(dialog_seq[count] == 1){
					this.drawLeftDialog(canvas);
					paint.setColor(Color.WHITE);
					DisplayMetrics dm = getResources().getDisplayMetrics();
					// Left box text is one screen-height cell (getH / 11) divided by
					// scaledDensity; the right box uses info.single instead.
					paint.setTextSize(info.getH() / 11 / dm.scaledDensity);
					// isDialog only changes at dialog end, so this choice matches the table
					// openDialog took dialog_length from.
					if(Dialogs.isDialog[who] == 0)
					canvas.drawText(Dialogs.dialogs[who][count], 7.5F * info.single, 4 * info.single, paint);
					else
						canvas.drawText(Dialogs.re_dialogs[who][count], 7.5F * info.single, 4 * info.single, paint);
					paint.setTextSize(info.single / 2 / dm.scaledDensity);
					// Prompt at half text size near the lower right corner of the box.
					canvas.drawText("press>>", 12F * info.single, (float)(5.7 * info.single), paint);
								
				}
				else if(dialog_seq[count] == 0){
					this.drawRightDialog(canvas);
					paint.setColor(Color.WHITE);
					DisplayMetrics dm = getResources().getDisplayMetrics();
					paint.setTextSize( info.single /  dm.scaledDensity);
					if(Dialogs.isDialog[who] == 0)
					canvas.drawText(Dialogs.dialogs[who][count], 9.5F * info.single, 6 * info.single, paint);
					else
					canvas.drawText(Dialogs.re_dialogs[who][count], 9.5F * info.single, 6 * info.single, paint);
					paint.setTextSize(info.single / 2 / dm.scaledDensity);
					canvas.drawText("press>>", 14F * info.single, (float)(7.7 * info.single), paint);
				}				
			}
	}

	// 根据图片名返回此图片对应的bitmap对象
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

	public void openDialog(int who)
	{
		// Restarts the conversation from its first line.
		count = 0;
		this.who = who;
		// 持有十字架时，该NPC对话改变并提升属性
		if (who == 1 && GameView.isHaveCross == true)
		{
			GameView.defend_point += GameView.defend_point/3;
			GameView.attack_point += GameView.attack_point/3;
			GameView.health_point += GameView.health_point/3;
			Dialogs.dialogs[who] = new String[]
			{
				this.getDialogTxt(R.string.dialog_25),	
				this.getDialogTxt(R.string.dialog_26),	
				this.getDialogTxt(R.string.dialog_27)
			};
			Dialogs.dialog_seq[who] = new int[]{ 1, 1 ,0};
			Dialogs.re_dialogs[who] = new String[]
			{	
				this.getDialogTxt(R.string.dialog_28),
				this.getDialogTxt(R.string.dialog_29)	
			};
			Dialogs.re_dialog_seq[who]  = new int[]{ 1, 0};
			Dialogs.isDialog[who] = 0;	
			Dialogs.isContentChange[who] = 1;
			GameView.isHaveCross = false;
		}
		// isHavaHeo 时，该NPC对话改变并修改第18层地图
		if (who == 2 && GameView.isHavaHeo == true)	{
			Dialogs.dialogs[who] = new String[]
			{
				this.getDialogTxt(R.string.dialog_30),	
				this.getDialogTxt(R.string.dialog_31),	
				this.getDialogTxt(R.string.dialog_32)
			};
			Dialogs.dialog_seq[who] = new int[]{ 1, 1 , 0};
			Dialogs.re_dialogs[who] = new String[]
			{	
				this.getDialogTxt(R.string.dialog_33),
				this.getDialogTxt(R.string.dialog_34)	
			};
			Dialogs.re_dialog_seq[who]  = new int[]{ 1, 0};
			Dialogs.isDialog[who] = 0;	
			Dialogs.isContentChange[who] = 1;
			GameView.isHavaHeo = false;
			Maps.map[18][8][5] = 11;
			Maps.map[18][9][5] = 11;		
		}
		// Length comes from the text table and sequence from the matching seq table; both must
		// have equal length, or onDraw indexes past the end.
		if(Dialogs.isDialog[who] == 0){
			this.dialog_seq = Dialogs.dialog_seq[who] ;
			this.dialog_length = Dialogs.dialogs[who].length; 
		}
		else{
			this.dialog_seq = Dialogs.re_dialog_seq[who] ;
			this.dialog_length = Dialogs.re_dialogs[who].length; 			
		}
		isShow = true;	
		
		this.npc_rect.left = npc_bitmap.getWidth() * 0 / 4;		
		this.npc_rect.right = npc_bitmap.getWidth() * 1 / 4;
		// Row who of 8 equal rows, e.g. 256 px tall and who 2 gives 64 to 96; who must be below 8.
		this.npc_rect.top = (who ) * npc_bitmap.getHeight()/ 8;
		this.npc_rect.bottom = (who + 1) * npc_bitmap.getHeight() / 8;		
		// Triggers onDraw to show the first line.
		this.invalidate();
	}

	public String getDialogTxt(int n)
	{
		return this.context.getResources().getString(n);
	}
}
