/*
 * Paints every NPC of the current floor by reading the shared Npcs table on each draw. Because the
 * table is read every time, changing it and calling invalidate, through removeNpc or update, is
 * enough to redraw. Only the first column of each sheet row is ever drawn.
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

import com.caltetor.mota.data.Npcs;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws the NPCs of the current floor from npc.png, 4 columns by 8 rows, the row being the NPC
 * code.
 */
public class Npc extends View {
	Context context;
	computerInfo info;
	Bitmap npc_bitmap;
	Rect dst;
	Rect npc_rect;

	public Npc(Context context) {
		super(context);
		this.context = context;
		info = new computerInfo(context);
		npc_bitmap = getImageFromAssetsFile("npc.png");
		dst = new Rect();
		npc_rect = new Rect();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint p = new Paint();
		p.setAntiAlias(true);
		// j walks the 11 board rows and i the 11 columns.
		for (int j = 0; j < 11; j++) {
			for (int i = 0; i < 11; i++) {
				int who = Npcs.npc_location[GameView.floor][j][i];
				if (who == 0) {
					continue;
				}
				npc_rect.left = 0;
				npc_rect.right = npc_bitmap.getWidth() / 4;
				// Takes row who of the 8 rows: on a 256-pixel-high sheet, code 2 takes y 64 to 96.
				npc_rect.top = npc_bitmap.getHeight() * who / 8;
				npc_rect.bottom = npc_bitmap.getHeight() * (who + 1) / 8;

				// The board starts 5 sixteenths from the left edge. On a 1280 x 880 screen, column
				// 0 spans x 400 to 480 and row 0 spans y 0 to 80.
				dst.left = info.getW() * (i + 5) / 16;
				dst.right = info.getW() * (i + 6) / 16;
				dst.top = info.getH() * j / 11;
				dst.bottom = info.getH() * (j + 1) / 11;
				canvas.drawBitmap(npc_bitmap, npc_rect, dst, p);
			}
		}
	}

	/**
	 * Returns the NPC code on the cell of the current floor, 0 for none.
	 */
	public int isNpc(int row, int col) {
		return Npcs.npc_location[GameView.floor][row][col];
	}

	/**
	 * Clears the shared table itself, so every later draw and isNpc call sees the cell empty.
	 */
	public void removeNpc(int row, int col) {
		Npcs.npc_location[GameView.floor][row][col] = 0;
		invalidate();
	}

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
