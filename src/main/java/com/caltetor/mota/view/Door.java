/*
 * Draws the doors of the current floor on the 11 by 11 board, cutting each door picture out of one
 * sprite sheet loaded from the assets. The constructor fixes one source rectangle per door kind,
 * and onDraw walks Doors.door_location for the floor, mapping each code from 1 to 5 onto its
 * rectangle and board tile. isDoor and openDoor_dismiss read and clear that same shared static
 * table, so a cleared door vanishes at the next redraw, and setFloor switches which floor slice is
 * read.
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

import com.caltetor.mota.data.Doors;

import java.io.IOException;
import java.io.InputStream;

public class Door extends View {
	/**
	 * The door sheet is a 4 by 4 grid of equal cells, and these divisors turn a cell index into
	 * pixel bounds.
	 */
	public static final int door_map_length = 4;
	public static final int door_map_heigh = 4;
	computerInfo info;
	Bitmap door_bitmap;
	Rect yellow_door_src;
	Rect blue_door_src;
	Rect red_door_src;
	Rect special_door_src;
	Rect iron_door_src;
	Rect dst;
	Context context;
	/**
	 * Copied from GameView.floor at construction; later changes there reach this view only through
	 * setFloor.
	 */
	int floor = 0;

	public Door(Context context) {
		super(context);
		this.context = context;
		info = new computerInfo(context);
		door_bitmap = getImageFromAssetsFile("door.png");
		dst = new Rect();
		yellow_door_src = new Rect();
		blue_door_src = new Rect();
		red_door_src = new Rect();
		special_door_src = new Rect();
		iron_door_src = new Rect();

		// Yellow, blue and red take the first three cells of the second sheet row. On a 128 by 128
		// sheet, yellow spans x 0 to 32 and y 32 to 64.
		yellow_door_src.left = door_bitmap.getWidth() * 0 / door_map_length;
		yellow_door_src.right = door_bitmap.getWidth() * 1 / door_map_length;
		yellow_door_src.top = door_bitmap.getHeight() * 1 / door_map_heigh;
		yellow_door_src.bottom = door_bitmap.getHeight() * 2 / door_map_heigh;

		blue_door_src.left = door_bitmap.getWidth() * 1 / door_map_length;
		blue_door_src.right = door_bitmap.getWidth() * 2 / door_map_length;
		blue_door_src.top = door_bitmap.getHeight() * 1 / door_map_heigh;
		blue_door_src.bottom = door_bitmap.getHeight() * 2 / door_map_heigh;

		red_door_src.left = door_bitmap.getWidth() * 2 / door_map_length;
		red_door_src.right = door_bitmap.getWidth() * 3 / door_map_length;
		red_door_src.top = door_bitmap.getHeight() * 1 / door_map_heigh;
		red_door_src.bottom = door_bitmap.getHeight() * 2 / door_map_heigh;

		special_door_src.left = door_bitmap.getWidth() * 3 / door_map_length;
		special_door_src.right = door_bitmap.getWidth() * 4 / door_map_length;
		special_door_src.top = door_bitmap.getHeight() * 1 / door_map_heigh;
		special_door_src.bottom = door_bitmap.getHeight() * 2 / door_map_heigh;

		// The iron door shares the fourth column with the special door but takes the top row
		// instead of the second.
		iron_door_src.left = door_bitmap.getWidth() * 3 / door_map_length;
		iron_door_src.right = door_bitmap.getWidth() * 4 / door_map_length;
		iron_door_src.top = door_bitmap.getHeight() * 0 / door_map_heigh;
		iron_door_src.bottom = door_bitmap.getHeight() * 1 / door_map_heigh;

		floor = GameView.floor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint p = new Paint();
		p.setAntiAlias(true);
		for (int j = 0; j < 11; j++) {
			for (int i = 0; i < 11; i++) {
				// Codes 1 to 5 pick yellow, blue, red, special and iron; 0 or any other code draws
				// nothing here, leaving the tile to the other layers.
				if (Doors.door_location[floor][j][i] == 1) {

					// The board starts five sixteenths in from the left edge and fills the full
					// height in eleven rows. At a width of 1600, column i = 0 spans x 500 to 600.
					dst.left = info.getW() * (i + 5) / 16;
					dst.right = info.getW() * (i + 6) / 16;
					dst.top = info.getH() * j / 11;
					dst.bottom = info.getH() * (j + 1) / 11;
					canvas.drawBitmap(door_bitmap, yellow_door_src, dst, p);

				} else if (Doors.door_location[floor][j][i] == 2) {

					dst.left = info.getW() * (i + 5) / 16;
					dst.right = info.getW() * (i + 6) / 16;
					dst.top = info.getH() * j / 11;
					dst.bottom = info.getH() * (j + 1) / 11;
					canvas.drawBitmap(door_bitmap, blue_door_src, dst, p);

				} else if (Doors.door_location[floor][j][i] == 3) {

					dst.left = info.getW() * (i + 5) / 16;
					dst.right = info.getW() * (i + 6) / 16;
					dst.top = info.getH() * j / 11;
					dst.bottom = info.getH() * (j + 1) / 11;
					canvas.drawBitmap(door_bitmap, red_door_src, dst, p);

				} else if (Doors.door_location[floor][j][i] == 4) {

					dst.left = info.getW() * (i + 5) / 16;
					dst.right = info.getW() * (i + 6) / 16;
					dst.top = info.getH() * j / 11;
					dst.bottom = info.getH() * (j + 1) / 11;
					canvas.drawBitmap(door_bitmap, special_door_src, dst, p);

				} else if (Doors.door_location[floor][j][i] == 5) {

					dst.left = info.getW() * (i + 5) / 16;
					dst.right = info.getW() * (i + 6) / 16;
					dst.top = info.getH() * j / 11;
					dst.bottom = info.getH() * (j + 1) / 11;
					canvas.drawBitmap(door_bitmap, iron_door_src, dst, p);

				}

			}
		}
	}

	/**
	 * Indexed by board row and column, as in onDraw. Returns the door code, or 0 when there is no
	 * door.
	 */
	public int isDoor(int row, int col) {
		return Doors.door_location[floor][row][col];
	}

	public void openDoor_dismiss(int row, int col) {
		// Writes into the shared static table, so the door stays gone if this floor is shown again
		// later.
		Doors.door_location[floor][row][col] = 0;
		invalidate();
	}

	public void setFloor(int floor) {
		this.floor = floor;
		invalidate();
	}

	private Bitmap getImageFromAssetsFile(String fileName) {
		// Stays null and is returned as such if the asset cannot be opened.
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
