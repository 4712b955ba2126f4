/*
 * Fades a black panel with a white floor caption over the board area, in and back out, while the
 * floor changes underneath it. FlashThread steps alpha and posts message 1, so the handler redraws
 * on the thread that built the view. Once fully opaque, it waits 500 ms and broadcasts the
 * switch_floor intent with control 4. It then fades out and posts message 0 to end the animation.
 * Construction starts one run, and startAnimation starts another.
 */
package com.caltetor.mota.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;

import mt.shadow.R;

public class Flash extends View {
	computerInfo info;
	FlashThread flash_thread;
	int alpha = 0;
	Context context;

	public Flash(Context context) {
		super(context);
		info = new computerInfo(context);
		flash_thread = new FlashThread();
		flash_thread.start();
		this.context = context;
	}

	Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				updataUI();
			} else if (msg.what == 0) {
				// Message 0 ends the run: the flag is cleared and alpha reset so the panel is
				// transparent again.
				MainActivity.isInFlash = false;
				alpha = 0;
				flash_thread = null;
			}
		}

	};

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(Color.BLACK);
		p.setAlpha(alpha);
		canvas.drawRect(5 * info.getW() / 16, 0, info.getW(), info.getH(), p);

		p.setColor(Color.WHITE);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		p.setTextSize(info.getH() / 11 / dm.scaledDensity);
		p.setAlpha(alpha);
		canvas.drawText(context.getResources().getString(R.string.th)
				+ GameView.floor
				+ context.getResources().getString(R.string.floor),
				info.getW() / 16 * 10, 5 * (info.getH() / 11), p);

	}

	public void updataUI() {
		invalidate();
	}

	public void startAnimation() {
		flash_thread = new FlashThread();
		flash_thread.start();
	}

	class FlashThread extends Thread {

		@Override
		public void run() {
			// Each of the 255 steps sleeps at least 1 ms, so each fade lasts at least about a
			// quarter second.
			while (alpha < 255) {
				alpha++;
				handle.sendEmptyMessage(1);
				try {
					sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			handle.sendEmptyMessage(1);
			try {
				sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent("switch_floor");
			intent.putExtra("control", 4);
			context.sendBroadcast(intent);
			while (alpha > 0) {
				alpha--;
				handle.sendEmptyMessage(1);
				try {
					sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			handle.sendEmptyMessage(0);
		}

	}

}
