/*
 * Boots a native game engine on Android: it loads the engine libraries, builds a GL view inside a
 * frame layout, waits for the network, initializes the platform SDK and analytics, and copies data
 * assets to external storage on a background thread. A main-thread poll waits until both the copy
 * and the SDK are done, then shows the view and starts rendering. The static `me` and `_platform`
 * are shared by the static entry points and the runnables, so `init` must run after `onCreate` and
 * before anything reads the data directory. The class also forwards SDK login and pay callbacks
 * and accelerometer readings to `HpBaseNative`.
 */
package com.valsafen.tthero.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.valsafen.tthero.cmge.R;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

@SuppressLint("SetJavaScriptEnabled")
public class HpBaseActivity extends Activity {
	/**
	 * Latest activity instance, set in both onCreate and init; the static dialog methods and the
	 * runnables reach the activity through it.
	 */
	private static HpBaseActivity me  = null;
	private static HpBaseIPlatform _platform  = null;
    
	/**
	 * Runs once when the class is first loaded, so every library is in place before any instance
	 * is created; the order is kept so each library loads after the ones listed before it.
	 */
	static// load library
	{
   		System.loadLibrary("gnustl_shared");
		System.loadLibrary("n3_kernel");
		System.loadLibrary("n3_basic");
		System.loadLibrary("n3_glrender");
		System.loadLibrary("n3_physics");
		System.loadLibrary("n3_engine");
		System.loadLibrary("n3_netio");
		System.loadLibrary("hpclient");
	}
	
	GL2JNIView _mView		= null;
	MyGlobalLayoutListener _layout_listener;
	PowerManager.WakeLock _wakeLock;
    private FrameLayout layout;
    private static SensorManager mSensorManager  = null;
    private static Sensor mSensor	= null;
    private static SensorEventListener mListener = null;
	private AlertDialog _msgboxCheckNetwork = null;
    
	/**
	 * Both flags are static, so they keep their value if the activity is recreated in the same
	 * process; the poll in initAfterNetworkOK waits for both to be true.
	 */
	public static boolean _isCopyFileFinished = false;
	public static boolean _isSdkInited = false;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        me = this;
    }
    
   public void initSDKComplete(){
	   _isSdkInited = true;
   }

    /**
     * If the SDK is already up, the splash and network wait are skipped. Otherwise the runnable
     * first fires after the platform's splash time in milliseconds. It then re-posts every 50 ms
     * while there is no network, reopening the dialog only when none is showing, and dismisses it
     * once the network is back.
     */
    public void init(HpBaseIPlatform platform)
    {
    	me = this;
    	_platform = platform;
    	
    	HpBaseNative.init(this, platform);
    	initGui();
    	initSensor();

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        _wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        
        if(_isSdkInited){
        	initAfterNetworkOK();
        }
        else{ // begin show splashscreen and wait sdk inited
            checkNetwork();
            
    	    int standing_time = _platform.showSplashscreen();
    	    Runnable splash_runnable = new Runnable(){
    	    	public void run(){
    	    		if(!APNUtil.isNetworkAvailable(me)){
    	    			if(_msgboxCheckNetwork == null){
    	    				checkNetwork();
    	    			}
    					splash_handler.postDelayed(this, 50 );
    	    		}
    	    		else{
    	    			if(_msgboxCheckNetwork != null){
	    	    			_msgboxCheckNetwork.dismiss();
	    	    			_msgboxCheckNetwork = null;
    	    			}// if
    	    			
    	    			me.initAfterNetworkOK();
    	    		}// else
    	    	}
    	    };
    	    splash_handler.postDelayed(splash_runnable, standing_time );
    	}// if    	
    }
    
    /**
     * initSDK is called only while _isSdkInited is false, and the copy thread starts only if the
     * copy is not finished. The check runnable then re-posts itself every 1 ms on the main looper
     * until both flags are set, and message 0 drives splash_handler to show the game view.
     */
    private void initAfterNetworkOK(){
    	if(!_isSdkInited){
	        HpBaseNative.setUseOtherPlatformAcc(true);
	        _platform.initSDK(); //to initialize sdk
	        TalkingDataGA.init(this, "YOUR_TALKINGDATA_GA_APP_ID", _platform.getPlatformNameAbbr());
	        TalkingDataAppCpa.init(this, "YOUR_TALKINGDATA_CPA_APP_ID", _platform.getPlatformNameAbbr());
    	}

    	if(!_isCopyFileFinished){
    		FileCopyThread fileCopyThread = new FileCopyThread();
    		fileCopyThread.start();
    	}
    	
    	// wait util init finished
    	Runnable runnable_check_filecopy = new Runnable(){
			public void run() {
				if(_isCopyFileFinished && _isSdkInited){
					splash_handler.obtainMessage(0).sendToTarget();
				}// if
				else{
					splash_handler.postDelayed(this, 1);
				}// else
			}// run
    	};// runnable
    	
		splash_handler.postDelayed(runnable_check_filecopy, 1);	
    }
    
    /**
     * The GL view is put in the layout here, but the layout becomes the content view only later,
     * in setGameContentView.
     */
    private void initGui()
    {
        _mView = new GL2JNIView(getApplication());
        _mView.setFocusable(true);
        _mView.requestFocus();
        _mView.setFocus();
        
        // make framelayout
        layout = new FrameLayout(this, null);
        
        ViewGroup.LayoutParams framelayout_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        layout.setLayoutParams(framelayout_params);
	
		_layout_listener = new MyGlobalLayoutListener();
		_layout_listener._layout = layout;
		layout.getViewTreeObserver().addOnGlobalLayoutListener(_layout_listener);
       
        layout.addView(_mView);
    }
    
	
    /**
     * Axes are remapped by screen orientation: in landscape x = -values[1] and y = values[0]; in
     * portrait the raw values are used. In any other orientation x and y stay 0, while z is always
     * passed. The listener is unregistered at the end, so the accelerometer stays off until
     * enableSensor(true).
     */
    private void initSensor()
    {
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensor =  mSensorManager.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER);

        mListener = new SensorEventListener(){
        	@Override
        	public void onAccuracyChanged(Sensor sensor, int accuracy) { }

        	
        	public void onSensorChanged(SensorEvent event) {
        		float x = 0, y = 0, z = 0;
                Configuration config = getResources().getConfiguration();
        		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        			y = event.values[0];
        			x = -event.values[1];
        		} 
        		else if  (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
        			x = event.values[0];
        			y = event.values[1];
        		}

        		z = event.values[2];
        		HpBaseNative.onAndroidSensorChanged(x, y, z);
        	}
        };
        
        stopSensor();
    }

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there; any
     * message, whatever its code, shows the content and starts the GL view.
     */
    Handler splash_handler = new Handler() {
        public void handleMessage(Message msg) {
            setGameContentView();
            _mView.start();
        }
    };

    public void setGameContentView()
	{
    	runOnUiThread(new Runnable()
    	{
    		public void run()
    		{
				try
				{
					// Setting this flag before showing the layout is what lets onPause and
					// onResume start notifying native code.
					me._bInitialized = true;
					me.setContentView(me.layout);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
    		}
    	});
 	}
    
    /**
     * These SDK callbacks only pass their result straight to the native layer.
     */
    public final void onLoginSuccess(HashMap<String, String> args){
    	HpBaseNative.onLoginSuccess(args);
    }
    
    public final void onLoginError(){
    	HpBaseNative.onLoginError();
    }
    
    public final void onLogout(){
    	HpBaseNative.onLogout();
    }
      
    public final void onLoginCancel(){
    	HpBaseNative.onLoginCancel();
    }

    public final void onPaySuccess(HashMap<String, String> args){
    	HpBaseNative.onPaySuccess(args);
    }
  
    public final void onPayCancel(){
    	HpBaseNative.onPayCancel();
    }
    
    public final void onPayError(){
    	HpBaseNative.onPayError();
    }
    
    // talkingdata
    public static void onClientRegister(String sAccount){
    	TalkingDataAppCpa.onRegister(sAccount);
    	Log.i("TalkingDataAppCpa.onRegister", sAccount);
   }
   /**
    * Each analytics event is also logged under the name of the TalkingData call it makes.
    */
   public static void onClientLogin(String sAccount){
    	TalkingDataAppCpa.onLogin(sAccount);
    	Log.i("TalkingDataAppCpa.onLogin", sAccount);
   }
   public static void onClientRecharge(String sAccount, String sOrderId, int nprice, String sCurrencyType){
	    TalkingDataAppCpa.onPay(sAccount,sOrderId,nprice,sCurrencyType);
	    Log.i("TalkingDataAppCpa.onPay", sAccount + "_" + sOrderId + "_" + nprice + "_" +sCurrencyType);
    }

   public static final void getSdkExtraData(HashMap<String, String> args){
	   HpBaseNative.getSdkExtraData(args);
   }

	/**
	 * Copies four fixed assets every time, then runs the version check; the finished flag is set
	 * only if no exception escapes first.
	 */
	private class FileCopyThread extends Thread {
        public void run(){
        	try {
	        	String data_dir = getDataDir_2();
	        	makeDir(data_dir);
	        	
	        	copyAssets(data_dir, "cover.png");
	
	        	copyAssets(data_dir, "glsles_cover_vs.lua");
	        	copyAssets(data_dir, "glsles_cover_ps.lua");
	        	copyAssets(data_dir, "thinclient.xml");
	        	
	        	// check update
	        	copyFiles();
	        	
	        	_isCopyFileFinished = true;
        	}
        	catch(Exception e){
        		e.printStackTrace();
        	}
        	
		};// run  	  
    } // filecopythread
    
    private void makeDir(String dir)    {
    	try{
	        File f = new File(dir);
	        if (!f.exists()) {
	            f.mkdirs();
	        }
    	}
    	catch(Exception e){
    		Log.e("gentek", "makeDir failed " + dir);
    	}
    }


	/**
	 * data_ver.cfg is seeded once from the asset version file and never refreshed here. The stored
	 * apk_data_ver.cfg is compared with the asset copy. For example, stored "3" against asset "4",
	 * or a missing data.rvp, re-copies data.rvp and then the version file. Writing the version
	 * file last means a copy that fails partway is retried on the next run.
	 */
	public void copyFiles()
	{
	    String data_dir = getDataDir_2();
        makeDir(data_dir);
        
        
		if(!new File(data_dir, "apk_data_ver.cfg").exists()){
            copyAssets(data_dir, "apk_data_ver.cfg", "apk_data_ver.cfg");
        }

		if(!new File(data_dir, "data_ver.cfg").exists()){
			copyAssets(data_dir, "apk_data_ver.cfg", "data_ver.cfg");
        }

        String rvp_ver = readVer(data_dir, "apk_data_ver.cfg");
        String apk_ver = readAssetsVer("apk_data_ver.cfg");

        Log.i("apk_ver", "rvp_ver=" + rvp_ver + ",apk_ver=" + apk_ver + " copy");

        if(!rvp_ver.equals(apk_ver) || !new File(data_dir, "data.rvp").exists()){
            copyAssets(data_dir, "data.rvp");
            copyAssets(data_dir, "apk_data_ver.cfg", "apk_data_ver.cfg");
        }

        Log.i("apk_ver", "copy end");
	}
	
    
    /**
     * Depends on _platform, so it works only after init; the result is the external storage root
     * plus /android/data/ plus the platform's package name.
     */
    public static String getDataDir_2() {
    	String s = Environment.getExternalStorageDirectory().getAbsolutePath();
		return s + "/android/data/" + _platform.getPackageNameOfPlatform();
	}
    
    /**
     * Only the first line is read. A missing, unreadable or empty file yields "0", so any real
     * asset version differs from it and forces a copy.
     */
    public String readVer(String sDir, String sFn){
        String fn = sDir+"/";
        fn += sFn;

        Log.i("gentek", "readVer " + fn);
        
        try{
            FileReader fv = new FileReader(fn);
            BufferedReader in = new BufferedReader(fv);

            String s = in.readLine();
            in.close();
            fv.close();
            if(s != null)
                return s;
        }
        catch(Exception e){
        	Log.i("gentek", "read failed " + sFn);
        }
        
        return "0";
    }
    
    /**
     * This does a single read of at most 64 bytes, decoded with the default charset, and returns
     * its first line, as readVer reads the copied file. It returns "0" on failure or when no bytes
     * are read.
     */
    public String readAssetsVer(String sFn){
        Log.i("gentek", "readVer " + sFn);
        
        try{
        	byte[] buf = new byte[64];
            InputStream in = getAssets().open(sFn);
            int len = in.read(buf, 0, buf.length);
            in.close();
            if(len > 0)
            	return new String(buf, 0, len).split("[\r\n]", -1)[0];
        }
        catch(Exception e){
        	Log.i("gentek", "read failed " + sFn);
        }
        
        return "0";
    }
    
  
    /**
     * Pressing OK finishes the activity.
     */
    public void msgbox(String title, String msg) {
    	  AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);
    	  dlgAlert.setTitle(title);
    	  dlgAlert.setMessage(msg);
    	  dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    	      public void onClick(DialogInterface dialog, int whichButton) {
    	          finish();
    	      }
    	  });
    	  dlgAlert.setCancelable(true);
    	  dlgAlert.create().show();
    }
    
    /**
     * This overwrites any existing file of the same name. Errors are logged and not rethrown; the
     * partly written file is deleted, so copyFiles copies it again on the next run.
     */
    private void copyAssets(String dir, String fn)
    {
    	try
    	{
    		Log.i("gentek", "begin copy assets " +fn);
    		
    		InputStream in = getAssets().open(fn);
    	    File outFile = new File(dir, fn);
    	    OutputStream out = new FileOutputStream(outFile);
    	    
    	    // 16 KiB chunks; read returns -1 at end of stream, which ends the loop.
    	    byte[] buf = new byte[1024*16];
    	    
    	    while(true) {
	    	      int len = in.read(buf);
	    	      if(len <= 0)
	    	        break;
	    	      out.write(buf, 0, len);
    	    }
    	     
			out.flush();
	    	out.close();
	    	in.close();
	    	
    		Log.i("gentek", "end copy assets " +fn);
	    }
	    catch(Exception e){
	    	Log.e("gentek", "copy assets failed " + fn);
	    	new File(dir, fn).delete();
	    }
    }
    
    
    /**
     * Copies asset fn to a file named tn. Unlike the two-argument form, a failure here leaves any
     * partly written file in place.
     */
    private void copyAssets(String dir, String fn, String tn)
    {
    	try
    	{
    		Log.i("gentek", "begin copy assets " +fn);
    		
    		InputStream in = getAssets().open(fn);
    	    File outFile = new File(dir, tn);
    	    OutputStream out = new FileOutputStream(outFile);
    	    
    	    byte[] buf = new byte[1024*16];
    	    
    	    while(true) {
	    	      int len = in.read(buf);
	    	      if(len <= 0)
	    	        break;
	    	      
	    	      out.write(buf, 0, len);
    	    }
    	     
			out.flush();
	    	out.close();
	    	in.close();
	    	
    		Log.i("gentek", "end copy assets " +fn);
	    }
	    catch(Exception e){
	    	Log.e("gentek", "copy assets failed " + fn);
	    }
    }

	/**
	 * Needs initSensor to have run, because mSensorManager and mListener are set only there.
	 */
	public static void enableSensor(boolean bEnable) {
		if(bEnable)
			startSensor();
		else
			stopSensor();
	}

    public static void startSensor() {
        mSensorManager.registerListener(mListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
     }
        
    public static void stopSensor() {
        mSensorManager.unregisterListener(mListener);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
       	return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		
        // The full wake lock keeps the screen on only while the activity is in the foreground.
        // Releasing it on pause and acquiring it on resume keeps the reference-counted lock
        // balanced.
        if(_wakeLock != null){
        	_wakeLock.release();
        }//if
        
		TalkingDataGA.onPause(this);
		// Native code hears about pause and resume only once the game view has been shown.
		if(me._bInitialized)
			HpBaseNative.onActive(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(_wakeLock != null){
			_wakeLock.acquire();
		}// if
		
		TalkingDataGA.onResume(this);
		if(me._bInitialized)
			HpBaseNative.onActive(true);
	}    


	private boolean _bInitialized = false;
	
    /**
     * Static so native code can call it; it uses `me` as the dialog context, and OK finishes the
     * activity and then ends the whole process.
     */
    static public void onClickLeave(){
    	AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(me);
  	 	dlgAlert.setTitle(R.string.str_msg_title);
  	 	dlgAlert.setMessage(R.string.str_msg_leave);
  	 	dlgAlert.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
	         public void onClick(DialogInterface dialog, int whichButton) {
	         	me.finish();
	         	System.exit(0);
	         }
	    });
  	 	
   	 	dlgAlert.setCancelable(true);
   	 	
   	 	AlertDialog dlg = dlgAlert.create();
   	 	dlg.show();
   	}
    
   @Override
   public void onBackPressed()
   {
      	super.onBackPressed();
   }
   
    /**
     * Any exception from the framework teardown is swallowed.
     */
    @Override
    protected void onDestroy(){
    	try{
    		super.onDestroy();
    	}
    	catch(Exception e){
    		
    	}
    }


   	/**
   	 * Returns true when the network is up. Otherwise it shows the dialog and keeps it in
   	 * _msgboxCheckNetwork so the splash runnable can dismiss it. Both buttons clear that field so
   	 * the dialog can be shown again.
   	 */
   	public boolean checkNetwork() {
		if(!APNUtil.isNetworkAvailable(this)){
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setMessage("网络未连接,请设置网络");  
			ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {     
                 public void onClick(DialogInterface dialog, int which) {
                	 _msgboxCheckNetwork = null;
                	 Intent intent = new Intent(Settings.ACTION_SETTINGS);
                	 startActivityForResult(intent,0);
                 }   
			});  
			ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {     
                 public void onClick(DialogInterface dialog, int which) {
                	 _msgboxCheckNetwork = null;
                	 System.exit(0);
                 }   
			});  
			_msgboxCheckNetwork = ab.create();
			_msgboxCheckNetwork.show();           
			return false;
		}
		else
			return true;
	}
   	
    /**
     * nSize is taken as kilobytes and scaled with integer division: 2048 gives "2M", 1536 gives
     * "1M", 1048577 gives "1G", and exactly 1024 stays "1024k".
     */
    static public void show_notice_select_nettype(int nSize)
    {
    	AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(me);
  	 	dlgAlert.setTitle(R.string.str_msg_title);
  	 	
  	 	String s_suffix = "k";
  	    if(nSize > 1048576){
  	 		nSize /= 1048576;
  	 		s_suffix = "G";
  	 	}
  	 	else if(nSize > 1024) {
	 		nSize /= 1024;
	 		s_suffix = "M";
	 	}
  	 
  	 	String msg = String.format(me.getString(R.string.str_msg_net), nSize, s_suffix);
	
	 	dlgAlert.setMessage(msg);
  	 	
  	 	dlgAlert.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
	         public void onClick(DialogInterface dialog, int whichButton) {
	         	dialog.dismiss();
	         	HpBaseNative.onSelectNetType(1);
	         }
	    });

  	 	
  	 	// Cancel first opens the leave confirmation, then reports net type 0 to native code.
  	 	dlgAlert.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
	         public void onClick(DialogInterface dialog, int whichButton) {
	         	dialog.dismiss();
	         	onClickLeave();
	         	HpBaseNative.onSelectNetType(0);
	         }
	    });
   	 	
   	 	dlgAlert.setCancelable(true);
   	 	
   	 	AlertDialog dlg = dlgAlert.create();
   	 	dlg.show();
    }
}
