/*
 * Connects the game's base activity to the SDKManager login and payment SDK. initSDK configures
 * SDKManager from SdkConfig and obtains the instance. login and payItem hand the SDK _Hander with
 * a message code, and results come back as messages that handleMessage turns into the base class's
 * onLogin* and onPay* calls. The auth code saved from a successful login is reused later by
 * setUserData. Lifecycle callbacks also forward pause and resume to SocialManager and recycle the
 * SDK on destroy.
 */
package com.valsafen.tthero.cmge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.valsafen.tthero.base.HpBaseActivity;
import com.valsafen.tthero.base.HpBaseIPlatform;
import com.valsafen.tthero.base.HpBaseNative;
import com.valsafen.tthero.base.HpBaseUtil;
import com.alnevio.SocialManager;
import com.zz.sdk.LoginCallbackInfo;
import com.zz.sdk.PaymentCallbackInfo;
import com.zz.sdk.SDKManager;

import java.util.HashMap;

public class HPActivity extends HpBaseActivity implements HpBaseIPlatform{
    /**
     * Set only by a successful login message; until then it is null, and setUserData passes that
     * null on.
     */
    private String authCode; //用户登录的唯一令牌
    private SDKManager _SDKManager = null;
    
    /**
     * Base for the message codes. Login, payment and order codes are this base plus 1, 2 and 3,
     * keeping them distinct in handleMessage.
     */
    private static final int _MSG_USER_ = 0x7DD;
    private static final int MSG_LOGIN_CALLBACK = _MSG_USER_+1;// 登录回调
    private static final int MSG_PAYMENT_CALLBACK = _MSG_USER_+2;// 充值回调
    private static final int MSG_ORDER_CALLBACK = _MSG_USER_+3;//订单信息回调
    
    private int mCmageOrderCount=0;
     
    	 private static final class MyOrderNode{
    	 	String cmgeOrderNumber;
    	 	MyOrderNode(String oid){
    	 		cmgeOrderNumber=oid;
    	 	}
    	 	@Override
    	 	public String toString(){
    	 		return cmgeOrderNumber;
    	 	}
    	 }
	 
	    /**
	     * The no-argument Handler binds to the looper of the thread constructing the activity, so
	     * SDK results are handled there and not on the SDK's own thread.
	     */
	    private Handler _Hander = new Handler(){
	        @Override
	        public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_LOGIN_CALLBACK:
					// For login, arg1 must be 0. arg2 is 0 for success, 2 for cancel, and any
					// other value is an error.
					if (msg.arg1 == 0) {
						if (msg.arg2 == 0) {
							// A success message whose obj is not a LoginCallbackInfo reports
							// nothing to the base class.
							if (msg.obj instanceof LoginCallbackInfo) {
								LoginCallbackInfo _CallbackInfo = (LoginCallbackInfo) msg.obj;
								authCode = _CallbackInfo.authCode;
								
								String _sMessage = " - 登录成功, 用户名:"
										+ _SDKManager.getAccountName() +"，游戏用户:"+_SDKManager.getGameUserName() 
										+ ", \n\t详细信息: "
										+ _CallbackInfo.toString();	
								
								final HashMap<String, String> retArgs = new HashMap<String, String>();
								// The auth code is sent as "sid" with an empty "userId", so the
								// login handler receives only the SDK token.
								retArgs.put("sid", authCode);
								retArgs.put("userId", "");
								
								System.out.println(_sMessage);

								HPActivity.this.onLoginSuccess(retArgs);// 调用HPActivy的登录成功处理函数
								
							}
						} else if (msg.arg2 == 2) {
							
							HPActivity.this.onLoginCancel();
						} else {
							
							int _LType = msg.arg2;
							HPActivity.this.onLoginError();
						}
					}
					break;

				case MSG_PAYMENT_CALLBACK:
					// For payments arg1 must be 1. arg2 0 is success, 1 is error, and 2, 3 or any
					// other value are all reported as cancel.
					if (msg.arg1 == 1) {
						if (!(msg.obj instanceof PaymentCallbackInfo)) {
						}

						if (msg.arg2 == 0) {
							final HashMap<String, String> retArgs = new HashMap<String, String>();
							// The success report carries an empty order id and amount "0", not
							// values from the SDK.
							retArgs.put("orderId", "");
							retArgs.put("orderAmount", "0");
							HPActivity.this.onPaySuccess(retArgs);
						} else if (msg.arg2 == 1) {
							HPActivity.this.onPayError();
						} else if (msg.arg2 == 2) {
							HPActivity.this.onPayCancel();
						} else if (msg.arg2 == 3) {
							HPActivity.this.onPayCancel();
						} else {
							HPActivity.this.onPayCancel();
						}
					}
					break;

				case MSG_ORDER_CALLBACK:
					if (msg.arg1 == 2) {
						if (msg.obj instanceof String) {
							String _sMessage = (String) msg.obj;

							if (msg.arg2 == 0) {
							} else if (msg.arg2 == 1) {
							} else {
								int _LType = msg.arg2;
							}
						}
					}
					break;

				default:

					break;
				}

	        }
	    };
	    
	    /**
	     * The static setters must run before resetFromAssets and getInstance, and initSDKComplete
	     * is called only after _SDKManager is assigned, so login and payItem must not run before
	     * initSDK.
	     */
	    @Override
		public void initSDK() {
	    	// 第一步 设置联运特约开发商信息
	    	SDKManager.setProductId(SdkConfig.gameID);
	    	SDKManager.setGameServerId(SdkConfig.serverID);
	    	SDKManager.setProjectId(SdkConfig.projectID);//联运项目id
	    	SDKManager.setAppKey(SdkConfig.app_key);
	    	
	    	// 第二步 构建SDK资源
	    	SDKManager.resetFromAssets(getBaseContext());

	    	// 第三步 获得SDKManager实例
	    	_SDKManager = SDKManager.getInstance(getBaseContext());
	    	initSDKComplete();
		}

		@Override
		public void login() {
	    	// The result arrives later on _Hander as MSG_LOGIN_CALLBACK.
	    	_SDKManager.showLoginView(_Hander, MSG_LOGIN_CALLBACK, true); //参数1：需要接受反馈信息的handler,参数2：接收反馈信息的int信号标志
			
		}

		@Override
		public void logout() {
			
		}

		public void onAppExit() {
			
		}

		@Override
		public String getPackageNameOfPlatform() {
			
			return this.getPackageName();
		}

		@Override
		public void setSdkExtraData(HashMap<String, String> args) {
			
		}

		@Override
		public void setUserData(HashMap<String, String> args) {
			// Any exception thrown by updateLoginInfo is logged, and nothing is reported to the
			// caller.
			try {
				// Missing keys become null values passed to updateLoginInfo.
				String _UserName = args.get("username");
				String _UserID = args.get("userid");
				String _AccessToken = args.get("access_token");
				String sdkuserid = args.get("sdkuserid");// SDK
				_SDKManager.updateLoginInfo(authCode, _UserName, sdkuserid,
						_AccessToken, _UserID);
			} catch (Exception err) {
				err.printStackTrace();
			}
			
		}

		@Override
		public int payItem(HashMap<String, String> extraMap) {
			// 充值
			 String callback_custom_str = extraMap.get("transId");//CP定制参数
			 // For example, price "6" gives 600. A missing or non-integer price such as "6.5"
			 // throws NumberFormatException, which this method does not catch.
			 int amount = Integer.parseInt(extraMap.get("price"))*100; //充值金额， 单位为分
			 
			 _SDKManager.showPaymentView(		
						 _Hander,//参数1：需要接受的信息handler， 参数2：接收反馈信息的int信号标志，  参数3：CP定制参数
						 MSG_PAYMENT_CALLBACK, 
						 callback_custom_str,
						 amount,//充值金额(单位：分)
						 true//是否显示充值结果界面
						 );
			// The return value is always 0. The actual outcome arrives asynchronously as
			// MSG_PAYMENT_CALLBACK.
			return 0;
		}

		@Override
		public void exit() {
			// The builder is created once and reused. "是" ends the whole process with
			// System.exit(0), and "否" only dismisses the dialog.
			if (alertDialogBuilder == null) {
				alertDialogBuilder = new AlertDialog.Builder(this)
						.setMessage("是否确定退出？").setCancelable(true)
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								System.exit(0);
							}
						}).setNegativeButton("否", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
			}
			alertDialogBuilder.show();			
		}

		@Override
		public void showToolBar() {
			
		}

		@Override
		public int showSplashscreen() {
			setContentView(R.layout.splashscreen);
			// The splash layout is set here, and 2000 is returned to the base class.
			return 2000;
		}
		
		@Override
		public int getPlatformID() {
			return HpBaseUtil.PLATFORM_NUM.TYPE_ACMGE.getValue();
		}

		@Override
		public String getPlatformNameAbbr() {
			return "acmge";
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			// Platform name and other-platform-account use are set before init(this) so the base
			// setup sees them.
			HpBaseNative.setPlatformName("cmge");
			HpBaseNative.setUseOtherPlatformAcc(true);
			init(this);
		}
		
    private AlertDialog.Builder alertDialogBuilder;
	    
		@Override
		public boolean isShowCenterButton() {
			return false;
		}

		@Override
		public boolean isShowSwitchButton() {
			return false;
		}

		@Override
		public boolean isCanPay() {
			return true;
		}

		@Override
		public void switchAccount() {

		}

		@Override
		public void showUserCenter() {

		}

		public void setSdkTransId(String transId) {

		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			// The SDK's static resources are released after the base class finishes its own
			// destroy.
			SDKManager.recycle();
		}
		
	    @Override
	    protected void onPause() {
	        super.onPause();
	        SocialManager.onPause(this);
	    }

	    @Override
	    protected void onResume() {
	        super.onResume();
	        SocialManager.onResume(this);
	    }
	    
	    @Override
	    public void onBackPressed() {
	        // Back opens the exit confirmation instead of finishing the activity.
	        exit();
	    }
	    
	@Override
	public void hideToolBar() {

	}
}
