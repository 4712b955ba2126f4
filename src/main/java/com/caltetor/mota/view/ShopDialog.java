/*
 * Draws, once openShopDialog is called, a black panel and the four item rows of one shop, cut from
 * shop_item.png as 10 shop rows by 4 item columns. Every position is a multiple of info.single.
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

import java.io.IOException;
import java.io.InputStream;

public class ShopDialog extends View {

	Context context;
	Bitmap shop_item_bitmap;//图像
	computerInfo info;
	Rect dst;//目标
	Rect shop_item_rect;
	/**
	 * Static, so showing one instance shows every instance until the flag is set false.
	 */
	public static boolean isShow = false;
	int whichShop = 0;
	
	public ShopDialog(Context context) {
		super(context);
		this.context = context;
		info = new computerInfo(context);
		shop_item_bitmap = getImageFromAssetsFile("shop_item.png");//初始化图像
		dst = new Rect();
		shop_item_rect = new Rect();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
    	super.onDraw(canvas);
    	if(isShow){
    		Paint paint = new Paint();
        	paint.setAntiAlias(false);//设置画笔的锯齿效果
        	paint.setColor(Color.BLACK);
        	// Panel covers units 8 to 13 across and 2 to 8 down; item i fills units 9 to 12 across
        	// on row i+3, so rows 3 to 6.
        	canvas.drawRect(8*info.single, 2*info.single, 13*info.single, 8*info.single, paint);
        	for(int i = 0; i < 4; i++){
        			shop_item_rect.left = shop_item_bitmap.getWidth() * i / 4;
        			shop_item_rect.right = shop_item_bitmap.getWidth() * (i+1) / 4;
        			// Shop n takes sheet row n-1; e.g. 1 takes the top tenth of the image.
        			shop_item_rect.top = shop_item_bitmap.getHeight() * (whichShop-1) / 10;
        			shop_item_rect.bottom = shop_item_bitmap.getHeight() * whichShop / 10;
        			dst.left = info.single * 9;
        			dst.right = info.single * 12;
        			dst.top = info.single * (i+3);
        			dst.bottom = info.single * (i+4);
        			canvas.drawBitmap(shop_item_bitmap, shop_item_rect, dst, paint);
        	}
    	}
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
	
	public void openShopDialog(int which){
		whichShop = which;
		isShow = true;
		// Forces onDraw again now that the flag and shop number are set.
		invalidate();
	}
}
