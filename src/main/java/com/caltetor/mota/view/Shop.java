/*
 * Draws the current floor's shop tiles from a 4x4 sprite sheet onto the map area and reports the
 * shop code held by a cell. Each value in Shops.shops_location picks one frame; the map fills
 * columns 5 to 15 of a view split into 16 columns, and 11 rows of its height.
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

import com.caltetor.mota.data.Shops;

import java.io.IOException;
import java.io.InputStream;

public class Shop extends View {

	Context context;
	Bitmap bitmap;//图像
	computerInfo info;
	Rect dst;//目标
	Rect shop_rect;
	public Shop(Context context) {
		super(context);
		info = new computerInfo(context);
		bitmap = getImageFromAssetsFile("shop.png");//初始化图像
		dst = new Rect();
		shop_rect = new Rect();
	}

	@Override
	protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	Paint paint = new Paint();
    	paint.setAntiAlias(true);//设置画笔的锯齿效果
    	for(int i = 0; i < 11; i++){
    		for(int j = 0; j < 11; j++){
    			// Code v picks sheet row v/4 and column v%4; e.g. 6 gives row 1, column 2. Only 0
    			// yields both zero, so the first frame is never drawn.
    			int row = Shops.shops_location[GameView.floor][i][j] / 4;
    			int col = Shops.shops_location[GameView.floor][i][j] % 4;
    			if (row == 0 && col == 0)//0表示无商店
    				continue;
    			shop_rect.left = bitmap.getWidth() * col / 4;
    			shop_rect.right = bitmap.getWidth() * (col+1) / 4;
    			shop_rect.top = bitmap.getHeight() * row / 4;
    			shop_rect.bottom = bitmap.getHeight() * (row+1) / 4;
    			// Grid column j lands on view column j+5; e.g. j=0 spans W*5/16 to W*6/16.
    			dst.left = info.getW() * (j+5) / 16;
    			dst.right = info.getW() * (j+6) / 16;
    			dst.top = info.getH() * i / 11;
    			dst.bottom = info.getH() * (i+1) / 11;
    			canvas.drawBitmap(bitmap, shop_rect, dst, paint);
    		}
    	}
	}
	
	public int isShop(int row, int col){
		return Shops.shops_location[GameView.floor][row][col];
	}
	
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
