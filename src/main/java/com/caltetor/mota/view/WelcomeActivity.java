/*
 * The start screen. onCreate runs the update check and online-config fetch, copies dialog strings
 * from resources into the static Dialogs tables, then shows the layout. Its buttons open
 * AboutActivity or ShopActivity, or start MainActivity with "isload" 0. The load button instead
 * runs DataBaseUtils.intiMap and inti_dialog on a worker thread and starts MainActivity with
 * "isload" 1 once the handler hears back. onResume and onPause are forwarded to MobclickAgent.
 */
package com.caltetor.mota.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.caltetor.mota.data.Dialogs;
import com.caltetor.mota.database.DataBaseUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import mt.shadow.R;

public class WelcomeActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//去除标题栏与状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		//友盟版本更新
		UmengUpdateAgent.update(this);
		//允许在非WiFi网络下更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);	
		//自动获取在线参数
		MobclickAgent.updateOnlineConfig(this);

		// Filled before the layout appears, so the tables are set before any button can start
		// MainActivity.
		intiDialog();
		
		setContentView(R.layout.activity_welcome);
	}
	
	/**
	 * Resource numbers don't track table slots. dialog_1 to dialog_12 fill dialogs[1][0..11],
	 * dialog_13 and dialog_14 go to re_dialogs[1], and dialog_15 resumes at dialogs[2][0]. Only
	 * rows 1 to 5 of dialogs and rows 1, 2 and 5 of re_dialogs are written.
	 */
	private void intiDialog() {
		Dialogs.dialogs[1][0] = getResources().getString(R.string.dialog_1);
		Dialogs.dialogs[1][1] = getResources().getString(R.string.dialog_2);
		Dialogs.dialogs[1][2] = getResources().getString(R.string.dialog_3);
		Dialogs.dialogs[1][3] = getResources().getString(R.string.dialog_4);
		Dialogs.dialogs[1][4] = getResources().getString(R.string.dialog_5);
		Dialogs.dialogs[1][5] = getResources().getString(R.string.dialog_6);
		Dialogs.dialogs[1][6] = getResources().getString(R.string.dialog_7);
		Dialogs.dialogs[1][7] = getResources().getString(R.string.dialog_8);
		Dialogs.dialogs[1][8] = getResources().getString(R.string.dialog_9);
		Dialogs.dialogs[1][9] = getResources().getString(R.string.dialog_10);
		Dialogs.dialogs[1][10] = getResources().getString(R.string.dialog_11);
		Dialogs.dialogs[1][11] = getResources().getString(R.string.dialog_12);
		
		Dialogs.dialogs[2][0] = getResources().getString(R.string.dialog_15);
		Dialogs.dialogs[2][1] = getResources().getString(R.string.dialog_16);
		
		Dialogs.dialogs[3][0] = getResources().getString(R.string.dialog_17);
		Dialogs.dialogs[3][1] = getResources().getString(R.string.dialog_18);
		Dialogs.dialogs[3][2] = getResources().getString(R.string.dialog_19);
		Dialogs.dialogs[4][0] = getResources().getString(R.string.dialog_20);
		Dialogs.dialogs[4][1] = getResources().getString(R.string.dialog_21);
		Dialogs.dialogs[4][2] = getResources().getString(R.string.dialog_22);
		Dialogs.dialogs[5][0] = getResources().getString(R.string.dialog_23);
		Dialogs.dialogs[5][1] = getResources().getString(R.string.dialog_24);
		
		Dialogs.re_dialogs[1][0] = getResources().getString(R.string.dialog_13);
		Dialogs.re_dialogs[1][1] = getResources().getString(R.string.dialog_14);
		
		Dialogs.re_dialogs[2][0] = getResources().getString(R.string.dialog_35);
		Dialogs.re_dialogs[5][0] = getResources().getString(R.string.dialog_36);
	}



	public void loadGame(View v){
		// Final so the anonymous thread can capture it. The database work stays off the UI thread,
		// and message 1 is sent only after both calls return; if either throws, no message is sent
		// and MainActivity is not started.
		final DataBaseUtils db_utils = new DataBaseUtils(this);
		new Thread(){
			@Override
			public void run() {

				db_utils.intiMap();
				db_utils.inti_dialog();
				handler.sendEmptyMessage(1);
			}
		}.start();
		
	}
	public void about(View v){
		Intent intent = new Intent();
		intent.setClass(this, AboutActivity.class);
		startActivity(intent);
	}
	public void shop(View v){
		Intent intent = new Intent();
		intent.setClass(this, ShopActivity.class);
		startActivity(intent);
	}
	public void newGame(View v){
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
	    intent.putExtra("isload", 0);
		startActivity(intent);
	}
	/**
	 * Created with the activity, so it belongs to the UI thread's Looper and startActivity runs
	 * there; msg.what is not checked.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent intent = new Intent();
			intent.setClass(WelcomeActivity.this, MainActivity.class);
		    intent.putExtra("isload", 1);
			startActivity(intent);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
