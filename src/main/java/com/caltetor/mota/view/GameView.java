/*
 * Holds the hero's state as static fields shared with the other views, and draws the hero on its
 * board tile with a walking animation. col and row place the sprite on the same 16 by 11 screen
 * grid as the other layers, while dir chooses the sheet row. An internal thread cycles the frame
 * columns and posts redraws through the handler, sharing the src rectangle with onDraw under a
 * lock. The thread stops when the view is detached.
 */
package com.caltetor.mota.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.caltetor.mota.database.DataBaseUtils;

import java.io.IOException;
import java.io.InputStream;

public class GameView extends View {
	/**
	 * Board column and row of the hero, zero based within the 11 by 11 board. They are static, so
	 * other code reads and moves the same hero.
	 */
	public static int col = 5;
	public static int row = 9;
	public static int floor = 0;
	public static int health_point = 1000;
	public static int attack_point = 10;
	public static int defend_point = 10;
	public static int exp = 0;

	public static int money = 0;
	public static int level = 0;
	public static int count_of_yellow_keys = 1;
	public static int count_of_blue_keys = 1;
	public static int count_of_red_keys = 1;
	public static int count_of_special_keys = 0;
	public static boolean isHaveCross = false;
	public static boolean isHavaHeo = false;
	public static boolean isPave = false;

	public static int maxFloor = 0;
	Context context;
	computerInfo info;
	Bitmap bitmap;
	Rect src;
	Rect dst;
	/**
	 * Row of the 4 by 4 hero sheet. Each animation step rereads it, so a change shows within 50
	 * ms.
	 */
	public static int dir = 0;
	boolean right;
	boolean isMoving = false;

	public GameView(Context context) {
		super(context);
		this.context = context;
		info = new computerInfo(context);
		bitmap = getImageFromAssetsFile("hero.png");
		src = new Rect();
		dst = new Rect();
		src.left = 0;
		src.right = bitmap.getWidth() / 4;
		src.top = bitmap.getHeight() * dir / 4;
		src.bottom = bitmap.getHeight() * (dir + 1) / 4;

		dst.left = info.getW() * (col + 5) / 16;
		dst.right = info.getW() * (col + 6) / 16;
		dst.top = info.getH() * row / 11;
		dst.bottom = info.getH() * (row + 1) / 11;

		// The thread starts here, before the view is attached, and runs until onDetachedFromWindow
		// interrupts it.
		t.start();
	}

	public void setPosition(int row, int col) {
		this.row = row;
		this.col = col;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint p = new Paint();
		p.setAntiAlias(true);

		dst.left = info.getW() * (col + 5) / 16;
		dst.right = info.getW() * (col + 6) / 16;
		dst.top = info.getH() * row / 11;
		dst.bottom = info.getH() * (row + 1) / 11;
		// Locking on src keeps the draw from seeing a rectangle that the animation thread has only
		// half updated.
		synchronized (src) {
			canvas.drawBitmap(bitmap, src, dst, p);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		t.interrupt();
	}

	public void setFloor(int floor) {
		this.floor = floor;
		invalidate();
	}

	public void setDirection(int dir) {
		this.dir = dir;
	}

	/**
	 * Cycles four frames every 50 ms, so one full cycle takes 200 ms. Each frame asks the handler
	 * for a redraw on the thread that built this view. It ends when the view leaves its window.
	 */
	Thread t = new Thread() {

		@Override
		public void run() {
			while (true) {
				for (int i = 0; i < 4; i++) {
					synchronized (src) {
						src.left = bitmap.getWidth() * i / 4;
						src.top = bitmap.getHeight() * dir / 4;
						src.right = bitmap.getWidth() * (i + 1) / 4;
						src.bottom = bitmap.getHeight() * (dir + 1) / 4;
					}
					h.sendEmptyMessage(1);
					try {
						sleep(50);
					} catch (InterruptedException e) {
						// Interruption is the stop signal, so returning here ends the endless
						// loop.
						return;
					}
				}
			}
		}

	};

	Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			update();
		}
	};

	public void update() {
		invalidate();
	}

	public void loadFromDatabase() {
		DataBaseUtils db_utils = new DataBaseUtils(context);
		db_utils.inti_hero();

	}

	private Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		InputStream is;
		try {
			is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}
}
