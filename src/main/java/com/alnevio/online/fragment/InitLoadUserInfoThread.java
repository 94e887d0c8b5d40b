/*
 * Background thread that prepares an online session. A location request starts as soon as the
 * thread is constructed; run then preloads resources, binds the social service, waits for login,
 * fetches game info and finally uploads the first location fix. The volatile waiting flag is set
 * by bindSocialService and polled by run. A login failure is detected only by onlineManager having
 * no user info, which posts loginFailedTask; otherwise onReady is posted to the activity. The
 * location fix arrives separately through onReceiveLocation and is stored on onlineManager, where
 * run reads it later.
 */
package com.alnevio.online.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.alnevio.online.constants.OnlineConstants;
import com.alnevio.online.manager.OnlineManager;
import com.alnevio.online.domain.ApiResult;
import com.alnevio.online.domain.GameInfo;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.util.FileUtils;
import com.alnevio.online.util.Logger;
import com.alnevio.online.util.Preloader;
import com.alnevio.online.util.ServerApi;
import com.alnevio.online.util.StringUtils;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.service.SocialService;

import java.io.File;

class InitLoadUserInfoThread extends Thread implements BDLocationListener {
	private LocationClient locationClient;
	Context context;
	OnlineManager onlineManager;
	Runnable onReady;
	Activity activity;
	long userId;
	/**
	 * Volatile so that a change made on another thread is seen by the polling loop in run.
	 */
	volatile boolean waiting;
	ConnectManager connectManager;
	ProgressDialog progressDialog;
	/**
	 * Interrupted together with this thread whenever it is still alive.
	 */
	Thread loadThread;
	Runnable loginFailedTask;
	/**
	 * Cleared when the login wait loop throws, or just before onReady is posted.
	 */
	public boolean running;

	/**
	 * With this constructor no activity is set, so run posts neither task unless setActivity and
	 * setOnReady are called before run reaches those points.
	 */
	public InitLoadUserInfoThread(Context context, long id) {
		this.context = context;
		this.userId = id;
		this.running = true;
		loginFailedTask = new LoadFailedDialogTask(this);
		this.waiting = true;

		onlineManager = OnlineManager.getInstance();
		// Locating starts during construction, so a fix may arrive before or while run is
		// executing.
		startLocating();
	}

	public InitLoadUserInfoThread(Context context, long id, Activity activity, ProgressDialog progressDialog,
	                              Runnable onReady) {
		this.running = true;
		loginFailedTask = new LoadFailedDialogTask(this);
		this.context = context;
		this.userId = id;
		this.waiting = true;
		this.activity = activity;
		this.progressDialog = progressDialog;
		this.onReady = onReady;
		this.onlineManager = OnlineManager.getInstance();
		startLocating();
	}

	void startLocating() {
		// Also names the thread. The 50000 ms scan span asks for repeated fixes, but
		// onReceiveLocation stops the client after the first non-null one.
		setName("Init LoadUserInfo");
		Logger.log("定位中...");
		// The client is built from the online manager's context, not from the context passed to
		// the constructor.
		locationClient = new LocationClient(onlineManager.getContext());
		locationClient.registerLocationListener(this);
		LocationClientOption locationClientOption = new LocationClientOption();
		locationClientOption.setOpenGps(true);
		locationClientOption.setCoorType("gcj02");
		locationClientOption.setScanSpan(50000);
		locationClientOption.setAddrType("all");
		locationClient.setLocOption(locationClientOption);
		locationClient.start();
	}

	public void setUserId(long id) {
		this.userId = id;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setProgressDialog(ProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	public void setOnReady(Runnable onReady) {
		this.onReady = onReady;
	}

	void bindSocialService() {
		waiting = true;
		// The connection is given this thread as its owner, and flag 1 is
		// Context.BIND_AUTO_CREATE.
		context.bindService(new Intent(context, SocialService.class), new LoginServiceConnection(this), 1);
	}

	/**
	 * Besides this thread, also stops the helper load thread and the location client; errors from
	 * stopping the client are only logged.
	 */
	public void interrupt() {
		super.interrupt();
		if ((this.loadThread != null) && (this.loadThread.isAlive())) {
			this.loadThread.interrupt();
		}
		Logger.log(getName() + " interrupt()");
		if (locationClient != null) {
			try {
				locationClient.unRegisterLocationListener(this);
				locationClient.stop();
			} catch (Exception e) {
				Logger.log(e);
			}
		}
	}

	public void onReceiveLocation(BDLocation location) {
		// Null fixes are ignored, so the client keeps running for its next scan.
		if (location == null) {
			return;
		}
		Logger.log("定位完成");
		String city = location.getCity();
		// Fall back to a default city when the fix carries none
		if (StringUtils.isEmpty(city)) {
			city = "北京市";
		}
		// Stored on the manager, where the wait loop in run picks it up for the upload.
		onlineManager.setCity(city);
		onlineManager.setLocation(location);
		// Only the first usable fix is kept, because the client is stopped right after it.
		locationClient.unRegisterLocationListener(this);
		locationClient.stop();
	}

	public void onReceivePoi(BDLocation location) {
	}

	public void run() {
		long waitTime = 0L;
		Preloader.getInstance().preload();
		bindSocialService();
		// beginTime is taken after preloading and binding, so the logged time covers only the
		// login wait.
		long beginTime = System.currentTimeMillis();

		// An empty .nomedia file keeps the media scanner from indexing the SDK folder.
		FileUtils.createFile(OnlineConstants.sdkRootDir + File.separator + ".nomedia");

		// Wait up to 30 seconds for the login service to report back
		long loginWaitTime = 0L;
		try {
			// Polls every 500 ms, testing before each sleep. If waiting is never cleared, the loop
			// runs 61 times (0 through 30000) and gives up after about 30.5 s.
			while ((waiting) && (loginWaitTime <= 30000L)) {
				Logger.log("等待登录和获取用户信息结果...");
				Thread.sleep(500L);
				loginWaitTime += 500L;
			}
		} catch (Exception e) {
			Logger.log(e);
			running = false;
			interrupt();
			return;
		}

		Logger.log("登录和获取用户信息共用时间:" + (System.currentTimeMillis() - beginTime));

		UserInfo userInfo = onlineManager.getUserInfo();
		// A timeout and a failed login are handled alike: with no stored user info, only the
		// failure task is posted.
		if (userInfo == null) {
			if (activity != null) {
				activity.runOnUiThread(loginFailedTask);
			}
			return;
		}

		ApiResult result = ServerApi.getGameInfo(onlineManager.getMapManager());
		// A failed game info fetch is not fatal, and startup continues without it.
		if (result.getCode() == 1) {
			GameInfo gameInfo = (GameInfo) result.getData();
			onlineManager.setGameInfo(gameInfo);
		}

		if (activity != null) {
			// running is cleared only when an activity exists to receive onReady.
			running = false;
			activity.runOnUiThread(onReady);
		}

		try {
			// Wait briefly for a location fix, then upload it with the user info
			BDLocation location;
			// Waits for a fix in 500 ms steps, with waitTime tested after each sleep and before it
			// grows. This allows up to 8 sleeps (waitTime 0 to 3500), about 4 s.
			while (true) {
				location = onlineManager.getLocation();
				if (location != null) {
					break;
				}
				try {
					Logger.log("等待定位结果...");
					Thread.sleep(500L);
					if (waitTime > 3000L) {
						break;
					}
				} catch (InterruptedException e) {
					// An interrupt during this sleep is only printed, and the loop keeps counting
					// toward its limit.
					e.printStackTrace();
				}
				waitTime += 500L;
			}

			// Without a fix in time nothing is uploaded. The city sent is the one
			// onReceiveLocation stored, including its fallback.
			if (location != null) {
				ServerApi.updateLocation(location.getLongitude(), location.getLatitude(), onlineManager.getCity(),
						userInfo);
			}
		} catch (Exception e) {
			Logger.log(e);
		}
	}
}
