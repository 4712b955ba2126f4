/*
 * Runs the shop screen, where points from the AppConnect offer wall are traded for keys and attack
 * or defence points in the game. Each time the screen resumes it asks AppConnect for the balance.
 * The result comes back through getUpdatePoints, which caches it in displayPointsText and posts
 * mUpdateResults to refresh the balance label. Each paid button checks that cached balance, calls
 * spendPoints and then adds directly to a static counter in GameView. When the balance is too low,
 * the button opens the offer wall instead.
 */
package com.caltetor.mota.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.waps.AppConnect;
import cn.waps.UpdatePointsListener;

import com.umeng.analytics.MobclickAgent;

import mt.shadow.R;

public class ShopActivity extends Activity implements UpdatePointsListener{
	
	private TextView moneyText;
	private Button payButton1;
	private Button payButton2;
	private Button payButton3;
	private Button payButton4;
	private Button payButton5;
	private Button payButton6;
	private Button payButton7;
	private Button payButton8;
	
	//当前积分余额
	private int displayPointsText;
	
	/**
	 * Created with no Looper argument, so it binds to the thread that builds the activity, the
	 * main thread. Posting to it keeps the label update on the UI thread, whichever thread
	 * delivers the points callback.
	 */
	final Handler mHandler = new Handler();

	// Create runnable for posting
	final Runnable mUpdateResults = new Runnable() {
		// Reads displayPointsText when it runs rather than when it is posted, so it always shows
		// the newest cached balance.
		public void run(){
			if(moneyText != null){
				// Appending "" turns the int into text; passing the bare int to setText would be
				// taken as a string resource id.
				moneyText.setText(displayPointsText + "");
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or Android throws, so these window
		// settings come first.
		super.onCreate(savedInstanceState);
		//删除ActionBar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_shop);	
		// Runs after setContentView, because findViewById only finds views once the layout is
		// inflated.
		initView();
	}
	
	private void initView(){
		
		moneyText = (TextView) findViewById(R.id.shop_moneyText);
	
		payButton1 = (Button) findViewById(R.id.shop_payButton1);
		payButton2 = (Button) findViewById(R.id.shop_payButton2);
		payButton3 = (Button) findViewById(R.id.shop_payButton3);
		payButton4 = (Button) findViewById(R.id.shop_payButton4);
		payButton5 = (Button) findViewById(R.id.shop_payButton5);
		payButton6 = (Button) findViewById(R.id.shop_payButton6);
		payButton7 = (Button) findViewById(R.id.shop_payButton7);
		payButton8 = (Button) findViewById(R.id.shop_payButton8);
		
		// This button costs nothing; it only opens the offer wall where points are earned.
		payButton1.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				//进入积分广告列表界面
				 AppConnect.getInstance(ShopActivity.this).showOffers(ShopActivity.this);
			}
			
		});
		
		payButton2.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The check uses the cached balance from the last getUpdatePoints, not a fresh
				// query. With a balance of 250, this spends 200 and adds 2 red keys. With 150, it
				// opens the offer wall and shows a toast instead.
				if (displayPointsText >= 200){
					//开始消耗积分
					AppConnect.getInstance(ShopActivity.this).spendPoints(200, ShopActivity.this);
					// The reward is applied straight away, without waiting for spendPoints to
					// report its result.
					GameView.count_of_red_keys += 2;
					Toast.makeText(ShopActivity.this,"兑换成功", Toast.LENGTH_SHORT).show();
				}
				else{
					AppConnect.getInstance(ShopActivity.this).showOffers(ShopActivity.this);
					Toast.makeText(ShopActivity.this,"魔币不足，下载APP获取魔币", Toast.LENGTH_LONG).show();
				}
			}
			
		});
		
		payButton3.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (displayPointsText >= 200){
					//开始消耗积分
					AppConnect.getInstance(ShopActivity.this).spendPoints(200, ShopActivity.this);
					GameView.count_of_blue_keys += 4;
					Toast.makeText(ShopActivity.this,"兑换成功", Toast.LENGTH_SHORT).show();
				}
				else{
					AppConnect.getInstance(ShopActivity.this).showOffers(ShopActivity.this);
					Toast.makeText(ShopActivity.this,"积分不足，下载APP获取积分", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		
		payButton4.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (displayPointsText >= 200){
					//开始消耗积分
					AppConnect.getInstance(ShopActivity.this).spendPoints(200, ShopActivity.this);
					GameView.count_of_yellow_keys += 8;
					Toast.makeText(ShopActivity.this,"兑换成功", Toast.LENGTH_SHORT).show();
				}
				else{
					AppConnect.getInstance(ShopActivity.this).showOffers(ShopActivity.this);
					Toast.makeText(ShopActivity.this,"积分不足，下载APP获取积分", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		payButton5.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (displayPointsText >= 200){
					//开始消耗积分
					AppConnect.getInstance(ShopActivity.this).spendPoints(200, ShopActivity.this);
					GameView.attack_point += 40;
					Toast.makeText(ShopActivity.this,"兑换成功", Toast.LENGTH_SHORT).show();
				}
				else{
					AppConnect.getInstance(ShopActivity.this).showOffers(ShopActivity.this);
					Toast.makeText(ShopActivity.this,"积分不足，下载APP获取积分", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		payButton6.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (displayPointsText >= 200){
					//开始消耗积分
					AppConnect.getInstance(ShopActivity.this).spendPoints(200, ShopActivity.this);
					GameView.defend_point += 40;
					Toast.makeText(ShopActivity.this,"兑换成功", Toast.LENGTH_SHORT).show();
				}
				else{
					AppConnect.getInstance(ShopActivity.this).showOffers(ShopActivity.this);
					Toast.makeText(ShopActivity.this,"积分不足，下载APP获取积分", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		payButton7.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				// This tier costs 450 for +100 attack, while the 200 tier gives +40.
				if (displayPointsText >= 450){
					//开始消耗积分
					AppConnect.getInstance(ShopActivity.this).spendPoints(450, ShopActivity.this);
					GameView.attack_point += 100;
					Toast.makeText(ShopActivity.this,"兑换成功", Toast.LENGTH_SHORT).show();
				}
				else{
					AppConnect.getInstance(ShopActivity.this).showOffers(ShopActivity.this);
					Toast.makeText(ShopActivity.this,"积分不足，下载APP获取积分", Toast.LENGTH_LONG).show();
				}
			}
			
		});
		
		payButton8.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (displayPointsText >= 450){
					//开始消耗积分
					AppConnect.getInstance(ShopActivity.this).spendPoints(450, ShopActivity.this);
					GameView.defend_point += 100;
					Toast.makeText(ShopActivity.this,"兑换成功", Toast.LENGTH_SHORT).show();
				}
				else{
					AppConnect.getInstance(ShopActivity.this).showOffers(ShopActivity.this);
					Toast.makeText(ShopActivity.this,"积分不足，下载APP获取积分", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	@Override
	public void getUpdatePoints(String arg0, int arg1) {
		// arg1 is taken as the new balance; arg0 is not used.
		displayPointsText = arg1;
		mHandler.post(mUpdateResults);

	}

	@Override
	public void getUpdatePointsFailed(String arg0) {
		
	}
	@Override
	public void onResume()
	{
	    //查询当前积分余额，结果通过getUpdatePoints回调
	    AppConnect.getInstance(ShopActivity.this).getPoints(this);
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		// Pairs with MobclickAgent.onResume so the analytics library can track time spent on this
		// screen.
		MobclickAgent.onPause(this);
	}
}
