/*
 * Hosts the home view inside an untitled dialog and passes lifecycle events on to it. The
 * constructor builds the content, installs the dialog as its own dismiss listener and registers
 * with the shared connection manager for relogin and pause/resume events, so
 * BuiltConnectManager.createInstance must already have run. When the connection drops, a relogin
 * overlay is created on first use and shown above the home view, and it is hidden again after
 * login. Dismiss listeners added from outside are kept in a list and called from onDismiss, while
 * dispose tears down the home view and unregisters from the manager.
 */
package com.alnevio.online.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevio.online.builtview.HomeView;
import com.alnevio.online.extendlib.correspondence.BuiltConnectManager;
import com.alnevio.online.listener.PauseResumeListener;
import com.alnevio.online.listener.ReloginListener;
import com.alnevio.online.util.DensityUtil;
import com.alnevio.online.util.DrawableLoader;
import com.alnevio.online.util.LanguageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class BuiltChatDialog extends Dialog implements DialogInterface.OnDismissListener, PauseResumeListener,ReloginListener{
    private FrameLayout containerLayout;
    private Context context;
    /**
     * Listeners added through setOnDismissListener. The dialog itself is the listener registered
     * with the platform, and it forwards each dismiss to these.
     */
    private ArrayList dismissListeners = new ArrayList();
    /**
     * Passed to the home view in its arguments, serialized under "key_built_btn".
     */
    private HashMap buttons;
    
    BuiltConnectManager connectManager;
   
	HomeView homeView;
	View reloginView;
    protected DrawableLoader resources;
	
	/**
	 * Created during field initialization, before the constructor body runs, so initViews can hand
	 * it to the home view.
	 */
	Runnable backPressedRunnable = new DismissRunnable(BuiltChatDialog.this);
	
    public BuiltChatDialog(Context context,HashMap buttons,int theme) {
        super(context,theme);
        this.buttons = buttons;
        // Must be requested before initViews calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        initViews(context);
        // A ColorDrawable created without a color is transparent, and it replaces the theme's
        // window background.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        // Calls the parent method directly, because this class's override only adds to the
        // forwarding list.
        super.setOnDismissListener(this);
        
        connectManager = BuiltConnectManager.getInstance();
		connectManager.addListener((ReloginListener)this);
		connectManager.addListener((PauseResumeListener)this);
    }
    

    /**
     * Builds a full-size, clickable container that centers a panel holding a message and a confirm
     * button. Because the container is clickable and covers the frame, touches go to it and not to
     * the home view below while the overlay is visible.
     */
    private View createReloginView() {
		LinearLayout container = new LinearLayout(context);
		container.setOnClickListener(new RootClickListener(this));
		container.setGravity(Gravity.CENTER);
		container.setClickable(true);
		LinearLayout panel = new LinearLayout(context);
		panel.setBackgroundDrawable(resources.loadDrawable(context, "built_drawble/built_tab_default.9.png"));
		// Example: the 30 dp horizontal padding is halved for the vertical padding, giving 15 dp
		// at the top and bottom.
		int padding = DensityUtil.toPixels(context, 30);
		int verticalPadding = padding / 2;
		panel.setPadding(padding, verticalPadding, padding, verticalPadding);
		panel.setGravity(Gravity.CENTER);
		panel.setClickable(true);
		container.addView(panel, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	
		panel.setOrientation(LinearLayout.VERTICAL);
	
		// 提示信息
		TextView messageView = new TextView(context);
		messageView.setPadding(0, 0, 0, DensityUtil.toPixels(context, 10));
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		messageView.setTextColor(Color.WHITE);
		messageView.setText(LanguageUtil.getString("relogin"));
		panel.addView(messageView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	
		TextView confirmView;
		confirmView = new TextView(context);
		confirmView.setText(LanguageUtil.getString("confirm"));
		confirmView.setTextColor(Color.WHITE);
		confirmView.setGravity(Gravity.CENTER_HORIZONTAL);
		confirmView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		confirmView.setBackgroundDrawable(resources.loadStateDrawable(context, "built_drawble/built_btn_default.9.png", ""));
		confirmView.setPadding(padding, DensityUtil.toPixels(context, 5),
				padding, DensityUtil.toPixels(context, 5));
		panel.addView(confirmView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		confirmView.setOnClickListener(new ReloginConfirmListener(BuiltChatDialog.this));
	
		return container;
	}
    
	public void dispose()
	{
		if(null != homeView)
			homeView.onDestroy();
		
		// Runs the dismiss runnable and then drops it, so dispose must be called only once: the
		// field is null afterwards.
		backPressedRunnable.run();
		backPressedRunnable = null;
		
		if(null != connectManager)
		{
			// Both interfaces are unregistered, so the manager stops calling into this dialog.
			connectManager.removeListener((ReloginListener)this);
			connectManager.removeListener((PauseResumeListener)this);
		}
	}
	
    void initViews(Context context){
    	// The loader is set here, before the relogin view that uses it can be created.
    	resources = DrawableLoader.getInstance(this.context);
    	
        int paddingHorizontal =DensityUtil.toPixels(context,40);
        int paddingVertical =DensityUtil.toPixels(context,20);
        containerLayout = new FrameLayout(context);
        containerLayout.setOnClickListener(new FrameClickListener(this));
        containerLayout.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        homeView = new HomeView(context);
        homeView.setBackPressedRunnable(backPressedRunnable);
        Bundle builtBundle = new Bundle();
        // buttons is assigned in the constructor before initViews runs, so the map passed in
        // reaches the home view.
        builtBundle.putSerializable("key_built_btn", buttons);
        homeView.setArguments(builtBundle);
        
		// onCreate runs before onCreateView, and the created view then fills the padded frame.
		homeView.onCreate();
        View v = homeView.onCreateView();
        containerLayout.addView(v, new ViewGroup
     			.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(containerLayout,new ViewGroup
			.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void updateBundle(Bundle bundle)
	{
		if (null != homeView) {
			homeView.onNewBundle(bundle);
		}
	}
    
    @Override
	public void hideReloginView() {
		// Does nothing once the home view is gone, since the dialog is then being torn down.
		if (homeView == null || homeView.isDestroyed()) {
			return;
		}

		if (reloginView != null && reloginView.getVisibility() == View.VISIBLE) {
			reloginView.setVisibility(View.GONE);
		}
	}

	@Override
	public void showReloginView() {
		if (homeView == null || homeView.isDestroyed()) {
			return;
		}

		// The overlay is built on first need and reused afterwards. Because it is added last to
		// the frame, it draws above the home view.
		if (reloginView == null) {
			reloginView = createReloginView();
			containerLayout.addView(reloginView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		}
		reloginView.setVisibility(View.VISIBLE);
	}
	
	public void pause() 
	{
		if(null != homeView){
			homeView.onPause();
		}
	}
	
	public void resume() {
		if(null != homeView){
			homeView.onResume();
		}
	}
    
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Each registered listener is called in the order it was added, and then the home view is
        // told it is no longer visible.
        Iterator iter = dismissListeners.iterator();
        while (iter.hasNext()) {
            DialogInterface.OnDismissListener listener = (DialogInterface.OnDismissListener) iter.next();
            listener.onDismiss(dialogInterface);
        }
        if(null != homeView)
        	homeView.onVisibilityChanged(false);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        // A listener already in the list is not added a second time.
        if (!dismissListeners.contains(onDismissListener)) {
            dismissListeners.add(onDismissListener);
        }
    }

    @Override
    public void show() {
    	// The show runnable is posted to the home view's queue, so it runs later, after
    	// super.show() below has been called.
    	if(null != homeView)
    		homeView.post(new ShowRunnable(this));
        super.show();
    }
}
