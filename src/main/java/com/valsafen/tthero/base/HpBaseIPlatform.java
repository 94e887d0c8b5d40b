/*
 * Contract a distribution platform's SDK fulfills for the activity: the package name that places
 * the data directory, an abbreviation for analytics, the splash duration, SDK start-up, account
 * and payment actions, and flags for which buttons to show.
 */
package com.valsafen.tthero.base;

import java.util.HashMap;

public abstract interface HpBaseIPlatform {
	public String getPackageNameOfPlatform();	// 取得平台包名
	public int  getPlatformID();				// 取得平台ID
	public String getPlatformNameAbbr();		// 取得平台缩写
	
	/**
	 * The activity waits this many milliseconds before it first checks the network.
	 */
	public int showSplashscreen();				// 显示一张图片 返回值，需要显示图片的毫秒数	
	public void initSDK();
	
    public void setUserData(HashMap<String, String> args);

    
    public void setSdkExtraData(HashMap <String, String> ExtraData);
    
    
	// begin operator
	public abstract void login();					// 登陆操作
	public abstract void switchAccount();			// 切换账号
	public abstract void logout();					// 注销操作
	public abstract void exit();					// 退出操作
	public abstract void showUserCenter();			// 用户中心，提如：NDuoKu
	public abstract void hideToolBar();				// 隐藏悬浮按钮
	public abstract void showToolBar();				// 显示悬浮按钮
	
	public abstract int payItem(HashMap<String, String> args);// 计费
	
	// isXXXX() 的功能为设置按钮是否显示，各SDK自行决定.
	public abstract boolean isCanPay();
	public abstract boolean isShowCenterButton();	//是否显示用户中心按钮
	public abstract boolean isShowSwitchButton();	//是否显示切换账号按钮
}
