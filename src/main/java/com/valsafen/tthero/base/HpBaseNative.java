/*
 * Connects native game code with a pluggable platform SDK: the native declarations are the
 * callbacks into game code, and the static Java methods issue requests. Most requests do not act
 * directly. They store any map or account data in a static field and post a message to MsgHandler,
 * which makes the matching HpBaseIPlatform or HpBaseActivity call on the thread that created the
 * handler in init. init must therefore run first, on a thread with a Looper. The query methods
 * return fixed defaults while no platform is set.
 */
package com.valsafen.tthero.base;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import java.util.HashMap;

public final class HpBaseNative {
	private static String TAG = "hpbase_native";
	private static Context _context = null;
	
	private static final int MSG_SHOW_NETTYPESELECT = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_LOGOUT = 3;
	private static final int MSG_EXIT = 4;
	private static final int MSG_RECHARGE = 5;
	private static final int MSG_SHOW_FLOATBUTTON = 6;
	private static final int MSG_SENSOR = 7;
	private static final int MSG_EXTENDDATA = 8;
	private static final int MSG_SHOW_USER_CENTER = 9;
	private static final int MSG_SWITCH_ACCOUNT = 10;
	private static final int MSG_SET_TRANSID = 11;
	private static final int MSG_ON_REGISTER = 12;
	private static final int MSG_ON_LOGIN = 13;
	private static final int MSG_ON_RECHARGE = 14;
	private static final int MSG_EXIT_DIRECT = 15;
	
	/**
	 * Created once in init and reused; every request method posts to it, so calling any of them
	 * before init throws a NullPointerException.
	 */
	private static MsgHandler _msgHandler = null;

	public static native void onSelectNetType(int nt);
	public static native void onLoginSuccess(HashMap<String, String> args);
	public static native void onLoginCancel();
	public static native void onLoginError();
	public static native void onLogout();
	public static native void onPaySuccess(HashMap<String, String> args);
	public static native void onPayCancel();
	public static native void onPayError();
	public static native void getSdkExtraData(HashMap<String, String> args);
	
	public static native void setUseOtherPlatformAcc(boolean bEnable);
	public static native void onAndroidSensorChanged(float x, float y, float z);
	
	static native void onGameActive(boolean bActive);

	private static HpBaseIPlatform _platform = null;
	
	/**
	 * Set by setPlatformName; get_param prefers it over the platform abbreviation for
	 * "platform_name".
	 */
	static String _platformName = null;
	
	/**
	 * Building the Handler binds it to the calling thread's Looper, so every queued platform call
	 * runs on that thread; a second init replaces platform and context but keeps the first
	 * handler.
	 */
	public static void init(Context context, HpBaseIPlatform platform) {
		_platform = platform;
		if (_msgHandler == null)
			_msgHandler = new MsgHandler();

		_context = context;
	}

	public static String get_data_dir() {
		return HpBaseActivity.getDataDir_2();
	}
	/**
	 * Reads _context from init, so calling this before init fails; ANDROID_ID is used only when no
	 * usable Wi-Fi MAC is reported.
	 */
	public static String get_device_id() {
		WifiManager wifi = (WifiManager)_context.getSystemService(Context.WIFI_SERVICE);
		
		WifiInfo info = wifi.getConnectionInfo();
		String deviceId = info.getMacAddress();
		// Android 6 and later give every app the same placeholder MAC address.
		if (deviceId == null || "02:00:00:00:00:00".equals(deviceId))
			deviceId = Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return deviceId;
	}
	/**
	 * Unrecognised names return null; "platform_name" falls back to the abbreviation, which is the
	 * empty string when no platform is set.
	 */
	public static String get_param(String sName) {
		String ret=null;
		if (sName.equals("data_dir"))
			ret=HpBaseActivity.getDataDir_2();
		else if(sName.equals("device_id"))
			ret=get_device_id();
		else if(sName.equals("device_type"))
			ret=getDeviceType();
		else if(sName.equals("platform_abbr"))
			ret=getPlatformNameAbbr();
		else if(sName.equals("platform_name")){
			ret=_platformName;
			if (ret==null)
				ret=getPlatformNameAbbr();
		}
		return ret;
	}
	public static void setPlatformName(String sName){
	_platformName=sName;
	}
	
	public static String getDeviceType() {
		return Build.MODEL;
	}
	
		/**
		 * Dispatches on msg.what; arg1 carries the size for the net type dialog and 1 or 0 for the
		 * show and enable flags. Platform messages are dropped while _platform is null, but
		 * activity, sensor and direct-exit messages run regardless. Map and account data are read
		 * from the static fields when the message is handled, so if a second request overwrites a
		 * field before the first message runs, both messages see the newer value.
		 */
		static class MsgHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SHOW_NETTYPESELECT) {
				HpBaseActivity.show_notice_select_nettype(msg.arg1);
			} else if (msg.what == MSG_LOGIN) {
				if (_platform!=null)
					_platform.login();
			} else if (msg.what == MSG_LOGOUT) {
				if (_platform!=null)
					_platform.logout();
			} else if (msg.what == MSG_EXIT_DIRECT) {
				// Ends the process at once from the handler thread, bypassing the platform's own
				// exit flow.
				System.exit(0);
			} else if (msg.what == MSG_EXIT) {
				if (_platform!=null)
					_platform.exit();
			} else if (msg.what == MSG_SHOW_FLOATBUTTON) {
				if (_platform!=null)
				{
					if (msg.arg1 == 1)
						_platform.showToolBar();
					else
						_platform.hideToolBar();
				}
			} else if (msg.what == MSG_SENSOR) {
				HpBaseActivity.enableSensor((msg.arg1 == 1));
			} else if (msg.what == MSG_RECHARGE) {
				if (_platform!=null)
					_platform.payItem(_rechargeData);
			} else if (msg.what == MSG_EXTENDDATA) {
				if (_platform!=null)
					_platform.setUserData(_userData);
			} else if (msg.what == MSG_SHOW_USER_CENTER) {
				if (_platform!=null)
					_platform.showUserCenter();
			} else if (msg.what == MSG_SWITCH_ACCOUNT) {
				if (_platform!=null)
					_platform.switchAccount();
			} else if (msg.what == MSG_SET_TRANSID) {
				if (_platform!=null)
					_platform.setSdkExtraData(_transData);
			} else if (msg.what == MSG_ON_REGISTER) {
				HpBaseActivity.onClientRegister(_account);
			} else if (msg.what == MSG_ON_LOGIN) {
				HpBaseActivity.onClientLogin(_account);
			} else if (msg.what == MSG_ON_RECHARGE) {
				HpBaseActivity.onClientRecharge(_account, _transID, _price, _type);
			}
		}
	}

	/**
	 * Holds the map for the pending MSG_SET_TRANSID message until the handler forwards it to the
	 * platform.
	 */
	private static HashMap<String, String> _transData = null;
	public static void showNetTypeSelect(int nSize) {
		Message msg = Message.obtain(_msgHandler, MSG_SHOW_NETTYPESELECT, nSize, 0, null);
		_msgHandler.sendMessage(msg);
	}
	public static void showSdkFloatButton(boolean bShow) {
		Message msg = Message.obtain(_msgHandler, MSG_SHOW_FLOATBUTTON, (bShow ? 1:0), 0, null);
		_msgHandler.sendMessage(msg);
	}
	
	public static void setSdkExtraData(HashMap<String, String> args) {
		_transData = args;
		Message msg = Message.obtain(_msgHandler, MSG_SET_TRANSID, 0, 0, null);
		_msgHandler.sendMessage(msg);
	}
	
	/**
	 * Creates a new Handler on the caller's thread, so that thread needs a Looper; the native
	 * onGameActive notification is posted 50 ms later instead of being called inline.
	 */
	public static void onActive(final boolean bActive) {
        Runnable runnable = new Runnable(){
            public void run() {
            	HpBaseNative.onGameActive(bActive);
            }
        };
        Handler handler = new Handler();
        handler.postDelayed(runnable, 50);
	}
	
	/**
	 * Payloads for the pending recharge, user-data and client event messages; each request method
	 * below writes them just before posting, and MsgHandler reads them.
	 */
	static HashMap<String, String> _rechargeData;
	static HashMap<String, String> _userData;
	static String _account;
	static String _transID;
	static int _price;
	static String _type;
	public static void recharge(HashMap<String, String> args) {
		_rechargeData = args;
		Message msg = Message.obtain(_msgHandler, MSG_RECHARGE, 0, 0, null);
		_msgHandler.sendMessage(msg);
	}
	
	
	public static void setUserData(HashMap<String, String>args){
		_userData = args;
		Message msg = Message.obtain(_msgHandler, MSG_EXTENDDATA, 0, 0, null);
		_msgHandler.sendMessage(msg);
	}
	public static void login() {
		Message msg = Message.obtain(_msgHandler, MSG_LOGIN, 0, 0, null);
		_msgHandler.sendMessage(msg);
	}
	/**
	 * Unlike the other requests, logout reaches the platform only after a 1000 ms delay.
	 */
	public static void logout() {
		Message msg = Message.obtain(_msgHandler, MSG_LOGOUT, 0, 0, null);
		_msgHandler.sendMessageDelayed(msg, 1000);
	}
	public static void enableSensor(boolean bEnable) {
		Message msg = Message.obtain(_msgHandler, MSG_SENSOR, (bEnable ? 1 : 0), 0, null);
		_msgHandler.sendMessage(msg);
	}
	public static void onRegister(String sAccount){
		_account = sAccount;
		Message msg = Message.obtain(_msgHandler, MSG_ON_REGISTER, 0, 0, null);
		_msgHandler.sendMessage(msg);
	}
	public static void onLogin(String sAccount){
		_account = sAccount;
		Message msg = Message.obtain(_msgHandler, MSG_ON_LOGIN, 0, 0, null);
		_msgHandler.sendMessage(msg);
	}
	/**
	 * All four values are stored together and passed to HpBaseActivity.onClientRecharge when
	 * MSG_ON_RECHARGE is handled.
	 */
	public static void onPay(String sAccount, String sTransID, int price, String sType){
		_account = sAccount;
		_transID = sTransID;
		_price = price; 
		_type= sType;
		Message msg = Message.obtain(_msgHandler, MSG_ON_RECHARGE, 0, 0, null);
		_msgHandler.sendMessage(msg);
	}
	/**
	 * 退出接口。
	 * 
	 */
	public static void exit(boolean finish) {
		// true queues a direct process exit; false hands exit to the platform, and nothing happens
		// if no platform is set.
		if(finish){
			Message msg = Message.obtain(_msgHandler, MSG_EXIT_DIRECT, 0, 0, null);
			_msgHandler.sendMessage(msg);
		}else{
			Message msg = Message.obtain(_msgHandler, MSG_EXIT, 0, 0, null);
			_msgHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Defaults while no platform is set: -1 here, the empty string for the abbreviation, and true
	 * for the pay and button checks below.
	 */
	public static int getPlatformID() {
		int ret=-1;
		if (_platform!=null)
			ret=_platform.getPlatformID();
		return ret;
	}
	public static String getPlatformNameAbbr() {
		String ret="";
		if (_platform!=null)
			ret=_platform.getPlatformNameAbbr();
		return ret;
	}
	public static boolean isCanPay(){
		boolean ret=true;
		if (_platform!=null)
			ret=_platform.isCanPay();
		return ret;
	}
	public static boolean isShowCenterButton() {
		boolean ret=true;
		if (_platform!=null)
			ret=_platform.isShowCenterButton();
		return ret;
	}
	
	public static boolean isShowSwitchButton() {
		boolean ret=true;
		if (_platform!=null)
			ret=_platform.isShowSwitchButton();
		return ret;
	}
	
	public static void showUserCenter() {
		Message msg = Message.obtain(_msgHandler, MSG_SHOW_USER_CENTER, 0, 0, null);
		_msgHandler.sendMessage(msg);
	}
	
	
	public static void switchAccount() {
		Message msg = Message.obtain(_msgHandler, MSG_SWITCH_ACCOUNT, 0, 0, null);
		_msgHandler.sendMessage(msg);
	}
	

}
