/*
 * Unlike the CMGE SDK, no server takes part here. Any typed name logs in, the authCode is a fresh
 * random UUID, and a payment succeeds only while the static paid flag is set.
 */
package com.zz.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.EditText;

import java.util.UUID;

/**
 * Stand-in for the CMGE platform SDK (sign-in and billing). Sign-in shows a plain dialog and
 * answers through the caller's Handler with the caller's what: arg1 0, arg2 0 and a
 * LoginCallbackInfo on login, arg2 2 on cancel. Billing answers unpaid: arg1 1, arg2 1 when the
 * user confirms, arg2 2 on cancel.
 */
public class SDKManager {
	private static String productId;
	private static String gameServerId;
	private static String projectId;
	private static String appKey;
	private static SDKManager instance;

	/** Billing takes no money here; only a test sets this. */
	static boolean paid = false;

	private final Context context;
	private String accountName;
	private String loginInfo;

	private SDKManager(Context context) {
		this.context = context;
	}

	public static void setProductId(String id) {
		productId = id;
	}

	public static void setGameServerId(String id) {
		gameServerId = id;
	}

	public static void setProjectId(String id) {
		projectId = id;
	}

	public static void setAppKey(String key) {
		appKey = key;
	}

	public static void resetFromAssets(Context context) {
	}

	public static synchronized SDKManager getInstance(Context context) {
		if (instance == null)
			instance = new SDKManager(context);
		return instance;
	}

	public static synchronized void recycle() {
		instance = null;
	}

	public void showLoginView(final Handler handler, final int what, boolean autoLogin) {
		final EditText account = new EditText(context);
		account.setHint("账号");
		new AlertDialog.Builder(context).setTitle("CMGE 登录").setView(account).setCancelable(false)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						accountName = account.getText().toString();
						LoginCallbackInfo info = new LoginCallbackInfo();
						info.authCode = UUID.randomUUID().toString();
						info.loginName = accountName;
						handler.obtainMessage(what, 0, 0, info).sendToTarget();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						handler.obtainMessage(what, 0, 2, null).sendToTarget();
					}
				}).show();
	}

	public String getAccountName() {
		return accountName;
	}

	public String getGameUserName() {
		return accountName;
	}

	public void updateLoginInfo(String authCode, String userName, String sdkUserId, String accessToken, String userId) {
		loginInfo = authCode + "|" + userName + "|" + sdkUserId + "|" + accessToken + "|" + userId;
	}

	/** What the last updateLoginInfo handed in, fields joined by "|". */
	public String getLoginInfo() {
		return loginInfo;
	}

	public void showPaymentView(final Handler handler, final int what, String customData, final int amount,
			boolean showResult) {
		new AlertDialog.Builder(context).setTitle("CMGE 充值").setMessage("支付 " + amount + " 分").setCancelable(false)
				.setPositiveButton("支付", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						PaymentCallbackInfo info = new PaymentCallbackInfo();
						info.amount = amount;
						handler.obtainMessage(what, 1, paid ? 0 : 1, info).sendToTarget();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						handler.obtainMessage(what, 1, 2, null).sendToTarget();
					}
				}).show();
	}
}
