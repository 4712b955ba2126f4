package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service's agent: the screens report their sessions here, and with no
 * service to send them to, nothing is recorded.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
