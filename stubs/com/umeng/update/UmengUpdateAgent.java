package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the update service's agent: there is no update server, so a check finds no newer
 * version.
 */
public class UmengUpdateAgent {

	public static void update(Context context) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}
}
