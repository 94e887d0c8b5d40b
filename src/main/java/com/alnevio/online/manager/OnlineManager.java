/*
 * Process-wide singleton that holds the online SDK's session state: the current user, activity,
 * location, product metadata, preferences and listener lists. setActivity or init must run first,
 * because init stores the application context that preference access and receiver registration
 * depend on. init registers network and download receivers and loads preferences once each.
 * release unregisters them and clears the session references.
 */
package com.alnevio.online.manager;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.alnevio.SocialConfig;
import com.alnevio.interfaces.CallBack;
import com.alnevio.online.broadcast.DownloadCompleteReceiver;
import com.alnevio.online.broadcast.NetworkChangeReceiver;
import com.alnevio.online.listener.MessageListener;
import com.alnevio.online.listener.StateChangeListener;
import com.alnevio.online.network.NetworkType;
import com.alnevio.online.domain.GameInfo;
import com.alnevio.online.domain.SdkUser;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.util.ExternalGameOpener;
import com.alnevio.online.util.PreferenceEditor;
import com.alnevio.online.util.PreferenceStore;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 联网模块SDK管理类.
 *
 */
public final class OnlineManager {
	
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed instance
	 * to other threads.
	 */
	private static volatile OnlineManager onlineManager;
	private SdkUser sdkUser;
	private UserInfo userInfo;
	private Activity activity;
	private Object mapManager;
	private boolean prefsLoaded = false;
	//存放Preference的对象
	private PreferenceStore preferenceStore;
	
	/**
	 * Stays true until loadPreferences reads the stored value.
	 */
	private boolean isFirstRun = true;
	
	private CallBack callBack;
	private CallBack mapCallBack;
	
	//待发的任务组
	private LinkedList<Object> tasks = new LinkedList<Object>();
	
	private BDLocation location;
	private String sessionId;
	private String projectId = null;
	private String productId = null;
	private int productIdNumber = 0;
	private GameInfo gameInfo;
	private String token;
	
	private NetworkChangeReceiver networkChangeReceiver;
	private DownloadCompleteReceiver downloadCompleteReceiver;
	private Context appContext;
	/**
	 * Stays NETWORK_TYPE_NONE until setNetworkType is called.
	 */
	private NetworkType netWorkType = NetworkType.NETWORK_TYPE_NONE;
	
	private boolean lbsOn = true;
	
	private String deviceId;
	private String city;
	
	//布尔属性：是否接受推送消息
	private boolean isMessageNotify = true;
	
	//用户放弃进入社区
	private boolean exiting = false;
	
	//用户状态改变的时候的回调集
	private ArrayList<StateChangeListener> stateChangeListeners = new ArrayList<StateChangeListener>();
	
	//敏感词
	private String sensitiveWords = "";
	
	//接受好友消息,群组消息的接口集
	private ArrayList<MessageListener> messageListeners = new ArrayList<MessageListener>();
	
	/**
	 * 构造方法
	 */
	private OnlineManager(){
	}

	/**
	 * 获取联网服务单例
	 * @return
	 */
	public static OnlineManager getInstance(){
		// Created lazily on first call. The null check runs again inside the lock.
		if(onlineManager == null){
			synchronized(OnlineManager.class){
				if(onlineManager == null)
					onlineManager = new OnlineManager();
			}
		}
		return onlineManager;
	}
	
	public int getProductIdNumber() {
		return productIdNumber;
	}
	
	public Activity getActivity(){
		return activity;
	}
	
	public Context getContext() {
		return appContext;
	}
	
	public BDLocation getLocation() {
		return location;
	}
	
	public CallBack getCallBack() {
		return callBack;
	}
	
	public GameInfo getGameInfo() {
		return gameInfo;
	}
	
	public SdkUser getSdkUser() {
		return sdkUser;
	}
	
	public UserInfo getUserInfo(){
		// Reads and writes of userInfo lock on OnlineManager.class, the same lock getInstance
		// uses; no other field is guarded this way.
		synchronized (OnlineManager.class) {
			return userInfo;
		}
	}
	
	public Object getMapManager(){
		return mapManager;
	}

	public String getProductId() {
		return productId;
	}
	
	public ArrayList<MessageListener> getListeners() {
		// Returns the live list rather than a copy, so changes a caller makes here alter the
		// registered listeners.
		return (ArrayList<MessageListener>) messageListeners;
	}
	
	public LinkedList<Object> getPendingTasks() {
		return tasks;
	}
	
	/**
	 * 加载配置文件
	 * 如果加载配置前，需要使用配置参数，则要强制调用加载配置文件
	 */
	public synchronized void loadPreferences(){
		//如果preferenceStore为空，要实例一个
		if(preferenceStore == null){
			// Relies on getContext, so init must have stored the application context first.
			preferenceStore = PreferenceStore.getInstance(getContext());
		}
		
		//得到配置文件中的值
		lbsOn = preferenceStore.getBoolean("lbs_visible", true);
		isFirstRun = preferenceStore.getBoolean("isFirstRun", true);
		sensitiveWords = preferenceStore.getString("sensitive", "");
		
		//设置状态为已加载状态
		prefsLoaded = true;
	}
	
	/**
	 * 设置Activity
	 * @param activity
	 */
	public void setActivity(Activity activity){
		this.activity = activity;
		// init runs only for the first non-null activity; later calls just replace the activity
		// reference.
		if(activity != null && appContext == null) {
			// Passes the application context, which outlives the activity, to receivers and
			// preferences.
			init(activity.getApplicationContext());
		}
	}
	
	/**
	 * 初始化
	 * @param context
	 */
	public void init(Context context) {
		// Each later step is guarded by a null check or flag, so calling init again does not
		// re-register receivers or reload preferences, but appContext is overwritten.
		this.appContext = context;
		//获取项目ID
		if(projectId == null){
			projectId = ExternalGameOpener.getMetaValue(context, "PROJECT_ID");
		}
		
		//获取产品ID
		if(productId == null) {
			productId = ExternalGameOpener.getMetaValue(context, "SOCIAL_PRODUCT_ID");
			// The SOCIAL_PRODUCT_ID meta value must be a decimal integer; for example "1024" gives
			// 1024.
			productIdNumber = Integer.parseInt(productId);
		}
		
		//地图支持
		if (SocialConfig.SUPPORT_MAP_VIEW) {
			if(mapManager == null){
				BMapManager bmapManager = new BMapManager(context);
				bmapManager.init("YOUR_BAIDU_MAP_KEY", new BaiduMapListener(this));
				// Stored as Object; release checks the type before destroying it.
				mapManager = bmapManager;
			}
		}
		
		//未加载配置，需加载配置文件
		if (!prefsLoaded) {
			// Loads preferences only on the first init; later calls to loadPreferences itself
			// re-read them.
			loadPreferences();
		}
		
		//网络状态改变
		if(networkChangeReceiver == null){
			//注册网络状态监听器， 基于ConnectivityManager.CONNECTIVITY_ACTION广播
			networkChangeReceiver = new NetworkChangeReceiver();
			IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			context.registerReceiver(networkChangeReceiver, filter);
		}
		
		// DownloadManager exists only from API 9, hence the version check here and in release.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			if (downloadCompleteReceiver == null) {
				downloadCompleteReceiver = new DownloadCompleteReceiver(context);
				IntentFilter completeFilter = new IntentFilter();
				completeFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
				// Besides the system action, the receiver also accepts the system action string
				// with SocialSdk-Online appended.
				completeFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE + "SocialSdk-Online");
				context.registerReceiver(downloadCompleteReceiver, completeFilter);
			}
		}
	}
	
	public void setLocation(BDLocation location) {
		this.location = location;
	}
	
	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}
	
	public void addStateListener(StateChangeListener listener) {
		// The contains check uses equals, so each listener is registered once and notified once
		// per notifyStateListeners call.
		if (!stateChangeListeners.contains(listener))
			stateChangeListeners.add(listener);
	}
	
	public void addMessageListener(MessageListener messageListener) {
		if (!messageListeners.contains(messageListener))
			messageListeners.add(messageListener);
	}
	
	public void setNetworkType(NetworkType type){
		netWorkType = type;
	}
	
	public void setGameInfo(GameInfo gameInfo) {
		this.gameInfo = gameInfo;
	}
	
	public void setSdkUser(SdkUser sdkUser) {
		this.sdkUser = sdkUser;
	}

	public void setUserInfo(UserInfo userInfo) {
		synchronized (OnlineManager.class) {
			this.userInfo = userInfo;
		}
	}
	
	
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	public void setMessageNotifyEnabled(boolean isNotify) {
		this.isMessageNotify = isNotify;
	}
	
	public boolean isMessageNotifyEnabled(){
		return isMessageNotify;
	}
	
	public void setExiting(boolean exiting) {
		this.exiting = exiting;
	}
	
	public String getProjectId() {
		return projectId;
	}
	
	//通知所有状态监听者状态改变
	public void notifyStateListeners() {
		// Listeners must not add or remove state listeners inside onStateChanged; the for-each
		// over the ArrayList would throw ConcurrentModificationException.
		for (StateChangeListener listener : stateChangeListeners) {
			listener.onStateChanged();
		}
	}
	
	/**
	 * 设置一个地图的回调
	 * @param callBack
	 */
	public void setMapCallBack(CallBack callBack) {
		this.mapCallBack = callBack;
	}
	
	/**
	 * 设置产品的projectId
	 * @param projectId
	 */
	public void setProjectId(String projectId){
		this.projectId = projectId;
	}
	
	/**
	 * 删除一个状态监听
	 * @param listener
	 */
	public void removeStateListener(StateChangeListener listener){
		stateChangeListeners.remove(listener);
	}
	
	/**
	 * 从链表中删除一个消息监听
	 * @param messageListener
	 */
	public void removeMessageListener(MessageListener messageListener) {
		messageListeners.remove(messageListener);
	}
	
	/**
	 * 是否有待发的任务
	 * @return
	 */
	public boolean hasPendingTasks() {
		// Only true when the pending-task list holds at least one entry.
		return tasks != null && !tasks.isEmpty();
	}
	
	/**
	 * 获取敏感词库
	 * @return
	 */
	public String getSensitiveWords() {
		return sensitiveWords;
	}
	
	/**
	 * 将配置文件中的是否第一次运行的值设为false
	 */
	public synchronized void markFirstRunDone() {
		// Obtains the store lazily, as loadPreferences does, then persists the flag before
		// updating the in-memory copy, so isFirstRun matches storage afterwards.
		if (preferenceStore == null) {
			preferenceStore = PreferenceStore.getInstance(getContext());
		}
		//获取编辑配置文件的对象
		PreferenceEditor editor = preferenceStore.edit();
		//将"isFirstRun"设为false并提交
		editor.putBoolean("isFirstRun", false);
		editor.commit();
		isFirstRun = false;
	}
	
	/**
	 * 设置敏感词.
	 * @param sensitive
	 */
	public void setSensitiveWords(String sensitive) {
		//若传过来的敏感词与本地的敏感词不相等
		if (!sensitiveWords.equals(sensitive)) {
			// Only a changed value is committed; passing the same word list twice writes it once.
			sensitiveWords = sensitive;
			if (preferenceStore == null) {
				preferenceStore = PreferenceStore.getInstance(getContext());
			}
	        //更新敏感词
			PreferenceEditor editor = preferenceStore.edit();
			editor.putString("sensitive", sensitive);
			editor.commit();
		}
	}
	
	public boolean isFirstRun() {
		return isFirstRun;
	}
	
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * 定位所在的城市
	 */
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
	
	/**
	 * 联网SDK释放资源并注销广播
	 */
	public void release(){
		//注销网络状态监听器
		if (networkChangeReceiver != null) {
			// A receiver is unregistered only if init registered it; both fields are then nulled,
			// so a later init registers fresh ones.
			appContext.unregisterReceiver(networkChangeReceiver);
		}

		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			//注销DownloadComplete监听器
			if (downloadCompleteReceiver != null) {
				appContext.unregisterReceiver(downloadCompleteReceiver);
				downloadCompleteReceiver.release();
			}
		}
		downloadCompleteReceiver = null;
		networkChangeReceiver = null;
		
		//地图支持
		if (SocialConfig.SUPPORT_MAP_VIEW) {
			if(mapManager != null && mapManager instanceof BMapManager){
				BMapManager bmapManager = (BMapManager)mapManager;
				bmapManager.destroy();
			}
			mapManager = null;
		}
		
		// appContext, product and project ids, the prefs-loaded flag, listeners and tasks survive
		// release; because appContext stays set, setActivity will not call init again, so init
		// must be called directly to re-register receivers.
		gameInfo = null;
		token = null;
		activity = null;
		preferenceStore = null;
		userInfo = null;
		sdkUser = null;
		mapCallBack = null;
		callBack = null;
	}
	
	/**
	 * 设置设备的deviceId
	 * @param deviceId
	 */
	public void setDeviceId(String deviceId){
		this.deviceId = deviceId;
	}
	
	/**
	 * LBS是否打开
	 * @return
	 */
	public boolean isLbsVisible(){
		// Taken from the "lbs_visible" preference, default true, once preferences are loaded.
		return lbsOn;
	}
}
