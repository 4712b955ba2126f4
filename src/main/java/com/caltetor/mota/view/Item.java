/*
 * Draws the items lying on the current floor, reading Items.item_location for GameView.floor on
 * every draw, so it keeps no floor of its own. Each item code indexes a cell of an item sheet that
 * is four cells wide and eight tall. isItem and dismiss read and clear the same shared table.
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

import com.caltetor.mota.data.Items;

import java.io.IOException;
import java.io.InputStream;

public class Item extends View {
	public static final int item_col = 4;
	public static final int item_row = 8;
	Context context;
	computerInfo info;
	Bitmap item_bitmap;
	Rect dst;
	Rect item_rect;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint p = new Paint();
		p.setAntiAlias(true);
		for (int j = 0; j < 11; j++) {
			for (int i = 0; i < 11; i++) {

				// Codes count cells row by row. Code 9 gives row 2 and column 1, so on a 128 wide
				// sheet x runs from 32 to 64.
				int row = Items.item_location[GameView.floor][j][i] / item_col;
				int col = Items.item_location[GameView.floor][j][i] % item_col;

				// Both parts are zero only for code 0, which marks an empty tile.
				if (row == 0 && col == 0) {
					continue;
				}
				item_rect.left = item_bitmap.getWidth() * col / item_col;
				item_rect.right = item_bitmap.getWidth() * (col + 1) / item_col;
				item_rect.top = item_bitmap.getHeight() * row / item_row;
				item_rect.bottom = item_bitmap.getHeight() * (row + 1)
						/ item_row;

				dst.left = info.getW() * (i + 5) / 16;
				dst.right = info.getW() * (i + 6) / 16;
				dst.top = info.getH() * j / 11;
				dst.bottom = info.getH() * (j + 1) / 11;
				canvas.drawBitmap(item_bitmap, item_rect, dst, p);
			}
		}
	}

	/**
	 * Returns 0 when the tile is empty.
	 */
	public int isItem(int row, int col) {
		return Items.item_location[GameView.floor][row][col];
	}

	public void dismiss(int row, int col) {
		// The shared table is changed, so the item stays gone if the floor is revisited.
		Items.item_location[GameView.floor][row][col] = 0;
		invalidate();
	}

	public Item(Context context) {
		super(context);
		this.context = context;
		info = new computerInfo(context);
		item_bitmap = getImageFromAssetsFile("item.png");
		dst = new Rect();
		item_rect = new Rect();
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
