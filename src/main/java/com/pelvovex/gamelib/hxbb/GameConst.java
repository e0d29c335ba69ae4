/*
 * Holds the store channel names and the mutable ClientChannel selector, which defaults to Google
 * Play and is read by the activity to choose its store SDK.
 */
package com.pelvovex.gamelib.hxbb;

/**
 * 
 * 游戏常量
 *
 */
public class GameConst {
	public final static String CLIENT_CHANNELL_NAME        	= "plat_form";
	
	public final static String CLIENT_CHANNELL__GOOGLE_PLAY = "googleplay";
	public final static String CLIENT_CHANNELL__HUA_WEI 	= "huawei";
	public final static String CLIENT_CHANNELL_XSOLLA_GAMES = "xscolla";
	
	public static String ClientChannel=CLIENT_CHANNELL__GOOGLE_PLAY;
}
