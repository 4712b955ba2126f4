/*
 * Draws the floor tiles of the board from a one-row tile strip and answers which tiles can be
 * walked on. Its map reference points at the Maps.map entry for GameView.floor. That reference is
 * taken in the constructor and again by upFloor and downFloor, so those must run after
 * GameView.floor has changed.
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
import android.view.View;

import com.caltetor.mota.data.Maps;

import java.io.IOException;
import java.io.InputStream;

public class MapView extends View {
	public static final int map_length = 16;
	public static final int map_heigh = 1;
	Context context;
	computerInfo info;
	Bitmap map_src;
	Rect src;
	Rect dst;
	int map_col;
	int map_row;
	int c1 = Color.BLUE;
	int c2 = Color.GRAY;
	/**
	 * Tile size in pixels, rounded down once; a 1600 by 1100 screen gives 100 by 100.
	 */
	int singleW;
	int singleH;
	int[][] map = { { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 },
			{ 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 1 },
			{ 1, 1, 1, 1, 1, 6, 1, 1, 1, 6, 1 },
			{ 1, 1, 1, 6, 1, 6, 1, 1, 1, 6, 1 },
			{ 6, 1, 6, 6, 1, 6, 6, 6, 1, 6, 1 },
			{ 1, 1, 1, 6, 1, 1, 1, 1, 1, 6, 1 },
			{ 1, 1, 1, 6, 1, 6, 6, 6, 6, 6, 1 },
			{ 6, 1, 6, 6, 1, 1, 1, 1, 1, 1, 1 },
			{ 1, 1, 1, 6, 6, 1, 6, 6, 6, 1, 6 },
			{ 1, 1, 1, 6, 1, 1, 1, 6, 1, 1, 1 },
			{ 1, 1, 1, 6, 1, 1, 1, 6, 1, 1, 1 } };

	public MapView(Context context) {
		super(context);
		this.context = context;
		info = new computerInfo(context);
		map_src = getImageFromAssetsFile("map_src.png");
		singleW = info.getW() / 16;
		singleH = info.getH() / 11;
		src = new Rect();
		dst = new Rect();
		this.map = Maps.map[GameView.floor];
	}

	/**
	 * x is the map row and y the column, the same order as map[i][j] in onDraw. Positions off the
	 * board are never accessible, and only tile code 11 counts as walkable.
	 */
	public boolean isAccess(int x, int y) {
		if (x >= 11 || y >= 11 || x < 0 || y < 0) {
			return false;
		}

		return this.map[x][y] == 11 ? true : false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint p = new Paint();
		p.setAntiAlias(true);

		for (int i = 0; i < 11; i++) {

			for (int j = 0; j < 11; j++) {
				// The strip holds 16 tiles in one row, so code 6 takes x from six to seven
				// sixteenths of its width in row 0.
				this.map_col = this.map[i][j] % map_length;
				this.map_row = this.map[i][j] / map_length;

				src.left = this.map_col * map_src.getWidth() / map_length;
				src.right = (this.map_col + 1) * map_src.getWidth()
						/ map_length;
				src.top = this.map_row * map_src.getHeight() / map_heigh;
				src.bottom = (this.map_row + 1) * map_src.getHeight()
						/ map_heigh;

				// Positions are multiples of the rounded tile size; map column j lands in screen
				// column j + 5.
				dst.left = singleW * (j + 5);
				dst.top = singleH * i;

				dst.right = singleW * (j + 6);
				dst.bottom = singleH * (i + 1);

				canvas.drawBitmap(map_src, src, dst, p); // 复制图像，平铺到屏幕
			}

		}

	}

	public void upFloor() {
		// Rereads the map for whatever GameView.floor holds now; the caller sets the floor first.
		this.map = Maps.map[GameView.floor];
		invalidate();

	}

	public void downFloor() {
		this.map = Maps.map[GameView.floor];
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
