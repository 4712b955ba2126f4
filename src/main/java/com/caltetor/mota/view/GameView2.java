/*
 * Draws every monster on the current floor of the shared Monsters.monsters_location table and
 * animates them together through four frames. A background thread sets action every 200 ms and
 * posts to the handler. The resulting redraw takes that column of the monster sheet, while each
 * monster's code picks its row. The query and removal methods read and write the same table for
 * the floor held in this view, which setFloor changes.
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

import com.caltetor.mota.data.Monsters;

import java.io.IOException;
import java.io.InputStream;

public class GameView2 extends View {
	/**
	 * The monster sheet is split into this many equal rows, one per monster code.
	 */
	public static final int numberOfMonster = 80;
	Context context;
	computerInfo info;
	Rect monster_src;
	Bitmap monster_bitmap;
	Rect dst;
	boolean isMoving = false;
	int dir = 0;
	int floor = 0;
	int action = 0;

	public GameView2(Context context) {
		super(context);
		this.context = context;
		info = new computerInfo(context);
		monster_src = new Rect();
		monster_bitmap = getImageFromAssetsFile("monster.png");
		dst = new Rect();
		floor = GameView.floor;
		t.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint p = new Paint();
		p.setAntiAlias(true);
		// one frame for the whole board, read once while the thread may move it on
		int action = this.action;

		for (int j = 0; j < 11; j++) {
			for (int i = 0; i < 11; i++) {
				if (Monsters.monsters_location[floor][j][i] == 0) {
					continue;
				}

				// Frame 2 on a 128 wide sheet gives x 64 to 96. Code 3 on a sheet 2560 tall gives
				// y 96 to 128.
				monster_src.left = action * monster_bitmap.getWidth() / 4;
				monster_src.right = (action + 1) * monster_bitmap.getWidth() / 4;
				monster_src.top = Monsters.monsters_location[floor][j][i]
						* monster_bitmap.getHeight() / numberOfMonster;
				monster_src.bottom = (Monsters.monsters_location[floor][j][i] + 1)
						* monster_bitmap.getHeight() / numberOfMonster;

				dst.left = info.getW() * (i + 5) / 16;
				dst.right = info.getW() * (i + 6) / 16;
				dst.top = info.getH() * j / 11;
				dst.bottom = info.getH() * (j + 1) / 11;

				canvas.drawBitmap(monster_bitmap, monster_src, dst, p);
			}
		}
	}

	/**
	 * Returns 50 flags, each set to 1 at a monster code found on the current floor, so a kind
	 * counts once however many of it appear.
	 */
	public int[] kindsOfMonster() {
		int[] kindOfMonster = new int[50];
		for (int i = 0; i < 50; i++) {
			kindOfMonster[i] = 0;
		}

		for (int j = 0; j < 11; j++) {
			for (int i = 0; i < 11; i++) {
				if (Monsters.monsters_location[floor][j][i] == 0) {
					continue;
				}
				kindOfMonster[Monsters.monsters_location[floor][j][i]] = 1;
			}
		}

		return kindOfMonster;
	}

	/**
	 * Indexed by board row and column, as in onDraw. Returns 0 for an empty tile.
	 */
	public int isMonster(int row, int col) {
		return Monsters.monsters_location[floor][row][col];
	}

	public void removeMonster(int row, int col) {
		// Clearing the shared entry removes the monster for good on this floor.
		Monsters.monsters_location[floor][row][col] = 0;
		invalidate();
	}

	public void setFloor(int floor) {
		this.floor = floor;
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		t.interrupt();
	}

	/**
	 * Advances action through frames 0 to 3, one every 200 ms, and requests a redraw through the
	 * handler, until the view leaves its window.
	 */
	Thread t = new Thread() {

		@Override
		public void run() {
			while (true) {
				for (int i = 0; i < 4; i++) {
					action = i;
					h.sendEmptyMessage(1);
					try {
						sleep(200);
					} catch (InterruptedException e) {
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
