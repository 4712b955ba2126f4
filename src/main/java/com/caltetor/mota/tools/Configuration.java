package com.caltetor.mota.tools;

/* 
 * 广告配置信息
 */
public class Configuration {
	
	// 广告应用ID
	public static final String APPID = "YOUR_APP_ID";
	
	// 插屏广告位ID
	public static final String InterteristalPosID = "YOUR_INTERSTITIAL_POS_ID";
}
