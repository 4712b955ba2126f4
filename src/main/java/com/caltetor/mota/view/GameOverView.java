/*
 * Shows the closing story as three white lines on a black panel covering the board area, but only
 * after setShow(true); until then it draws nothing.
 */
package com.caltetor.mota.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;

public class GameOverView extends View {
	Context context;
	computerInfo info;
	boolean isShow = false;

	public GameOverView(Context context) {
		super(context);
		info = new computerInfo(context);
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isShow) {
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setColor(Color.BLACK);
			canvas.drawRect(5 * info.getW() / 16, 0, info.getW(), info.getH(), p);
			p.setColor(Color.WHITE);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// Text height is one board row converted through scaledDensity. The lines sit at rows
			// 2, 3 and 4, starting seven sixteenths across the screen.
			p.setTextSize(info.getH() / 11 / dm.scaledDensity);
			canvas.drawText("大魔王终于被打败了胜利！", info.getW() / 16 * 7,
					2 * (info.getH() / 11), p);
			canvas.drawText("公主也被救出，勇士带着公主逃出了魔塔！",
					info.getW() / 16 * 7, 3 * (info.getH() / 11), p);
			canvas.drawText("轰的一声！魔塔倒了，黑暗的世界不在存在了！",
					info.getW() / 16 * 7, 4 * (info.getH() / 11), p);
		}

	}

	public void setShow(boolean isshow) {
		this.isShow = isshow;
		invalidate();
	}

}
