/*
 * A full-screen floor picker. Each click handler puts its own floor number, 0 through 20, under
 * the "floor" extra, sets the result and finishes, and the back key does the same with 100. Every
 * path reports RESULT_CANCELED, so the caller must tell the choices apart by the extra, where 100
 * marks a back press.
 */
package com.caltetor.mota.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import mt.shadow.R;

public class SwitchFloorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题栏与状态栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// setContentView comes last because Android throws if requestWindowFeature is called after
		// the content is set.
		setContentView(R.layout.activity_switch_floor);
	}
	
	/**
	 * The public void name(View) form is what Android requires for methods bound through a
	 * layout's onClick attribute, so each handler keeps this signature.
	 */
	public void zero(View v){
		 // The "floor" key is what the caller reads back; here the value is 0, and each following
		 // handler differs only in this number.
		 Intent intent = new Intent();  
	        intent.putExtra("floor", 0);  
	        setResult(RESULT_CANCELED, intent);
	        finish();
	}
	public void one(View v){
		 Intent intent = new Intent();  
	        intent.putExtra("floor", 1);  
	        setResult(RESULT_CANCELED, intent);
	        finish();
	}
	public void two(View v){
		 Intent intent = new Intent();  
	        intent.putExtra("floor", 2);  
	        setResult(RESULT_CANCELED, intent);
	        finish();
	}
	public void three(View v){
		 Intent intent = new Intent();  
	        intent.putExtra("floor", 3);  
	        setResult(RESULT_CANCELED, intent);
	        finish();
	}
	public void four(View v){
		 Intent intent = new Intent();  
	        intent.putExtra("floor", 4);  
	        setResult(RESULT_CANCELED, intent);
	        finish();
	}
	public void five(View v){
		 Intent intent = new Intent();  
	        intent.putExtra("floor", 5);  
	        setResult(RESULT_CANCELED, intent);
	        finish();
	}
	public void six(View v){
		 Intent intent = new Intent();  
	        intent.putExtra("floor", 6);  
	        setResult(RESULT_CANCELED, intent);
	        finish();
	}
	public void seven(View v){
		 Intent intent = new Intent();  
	        intent.putExtra("floor", 7);  
	        setResult(RESULT_CANCELED, intent);
	        finish();
	}
	public void eight(View v){
		 Intent intent = new Intent();  
	        intent.putExtra("floor", 8);  
	        setResult(RESULT_CANCELED, intent);
	        finish();
	}
	public void nine(View v){
		 Intent intent = new Intent();  
	        intent.putExtra("floor", 9);  
	        setResult(RESULT_CANCELED, intent);
	        finish();
	}
	public void ten(View v){
		 Intent intent = new Intent();  
	        intent.putExtra("floor", 10);  
	        setResult(RESULT_CANCELED, intent);
	        finish();
	}
	public void eleven(View v){
		 Intent intent = new Intent();  
	        intent.putExtra("floor", 11);  
	        setResult(RESULT_CANCELED, intent);
	        finish();
	}
	public void twelve(View v){
		 Intent intent = new Intent();  
	        intent.putExtra("floor", 12);  
	        setResult(RESULT_CANCELED, intent);
	        finish();
	}
	public void thirteen(View v){
		 Intent intent = new Intent();  
	        intent.putExtra("floor", 13);  
	        setResult(RESULT_CANCELED, intent);
	        finish();
	}
	public void fourteen(View v){
		 Intent intent = new Intent();  
	        intent.putExtra("floor", 14);  
	        setResult(RESULT_CANCELED, intent);
	        finish();
	}
	public void fifteen(View v){
		 Intent intent = new Intent();  
	        intent.putExtra("floor", 15);  
	        setResult(RESULT_CANCELED, intent);
	        finish();
	}
	public void sixteen(View v){
		 Intent intent = new Intent();  
	        intent.putExtra("floor", 16);  
	        setResult(RESULT_CANCELED, intent);
	        finish();
	}
	public void seventeen(View v){
		 Intent intent = new Intent();  
	        intent.putExtra("floor", 17);  
	        setResult(RESULT_CANCELED, intent);
	        finish();
	}
	public void eighteen(View v){
		 Intent intent = new Intent();  
	        intent.putExtra("floor", 18);  
	        setResult(RESULT_CANCELED, intent);
	        finish();
	}
	public void nineteen(View v){
		 Intent intent = new Intent();  
	        intent.putExtra("floor", 19);  
	        setResult(RESULT_CANCELED, intent);
	        finish();
	}
	/**
	 * Twenty is the highest floor offered, so picks range from 0 to 20.
	 */
	public void twenty(View v){
		 Intent intent = new Intent();  
	        intent.putExtra("floor", 20);  
	        setResult(RESULT_CANCELED, intent);
	        finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back answers with 100, a value outside 0 to 20. After that, super.onKeyDown still runs
        // and its result is returned, for back as for every other key.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
        	 Intent intent = new Intent();  
        	 intent.putExtra("floor", 100);  
        	 setResult(RESULT_CANCELED, intent);
        	 finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
