package com.alnevio.online.builtview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.alnevio.online.util.DrawableLoader;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Provides the basic features of views with lifecycle callback.
 * The sub-classes should override buildView(), update views in
 * onViewCreated() but not here. When activity is destroyed, memory
 * release operation should be done in onDestroy() method.  
 * 
 */
public abstract class BaseView
{
    protected Context context;
    protected Handler handler;
    protected FrameLayout rootView;
    protected boolean viewCreated;
    protected boolean destroyed;
    protected DrawableLoader resourceLoader;
    private Bundle arguments;
    
    private BaseView parentView;
    private Runnable backPressedRunnable;
    /**
     * Children created through createView; onDestroy, onPause, onResume and visibility changes are
     * passed on to them.
     */
    private final List childViews = Collections.synchronizedList(new LinkedList());;
    
    /**
     * Get a new instance of class, and return its view.
     */
    public static View createView(Context context, Class viewClass) {
    	// This creates a view with no parent, no arguments and no back handler, and it is not
    	// registered as anyone's child.
    	try {
    		Constructor constructor = viewClass.getConstructor(Context.class);
    		BaseView baseView = (BaseView) constructor.newInstance(context);
    		baseView.onCreate();
    		View view = baseView.onCreateView();
    		return view;
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    	return null;
    }
    
    protected BaseView(Context context)
    {
        handler = new Handler();
        this.context = context;
        viewCreated = false;
        destroyed = false;
    }
    
    protected abstract View buildView();

    
    /**
     * Create a child view with no arguments
     */
    protected final View createChildView(Class clazz) {
    	return createView(clazz, null);
    }
    
    /**
     * Create a child view with argument.
     */
    public final View createView(Class clazz, Bundle arguments) {
        BaseView baseView = null;
        try {
        	Constructor<BaseView> constructor = clazz.getConstructor(Context.class);
        	baseView = constructor.newInstance(context);
        	// The parent is set before onCreate so the child can already walk up with
        	// getRootBaseView while building.
        	baseView.parentView = this; // must be here
        	synchronized(childViews) {
                childViews.add(baseView);
			}
        	// Children inherit this view's back handler as it is at creation time; later changes
        	// are not passed down.
        	baseView.setBackPressedRunnable(backPressedRunnable);
            // Arguments are set before onCreate because subclasses read them there; GameChatView
            // throws if they are null.
            if (null != arguments)
                baseView.setArguments(arguments);
            baseView.onCreate();
            View view = baseView.onCreateView();
            return view;
        } catch (Exception ex) {
            ex.printStackTrace();
            // A child that failed to build is not kept.
            if (baseView != null)
                removeChildBaseView(baseView);
        }
        return null;
    }
    
    /**
     * Get an argument passed to current view.
     */
    public final Bundle getArguments() {
        return this.arguments;
    }
    
    public Runnable getBackPressedRunnable() {
        return backPressedRunnable;
    }
    
    public Context getContext() {
        return context;
    }
    
    /**
     * 获取最上层的View
     */
    public final BaseView getRootBaseView()
    {
    	// This returns this view itself when it has no parent.
    	BaseView baseView = this;
    	BaseView tmp = null;
    	while(true) {
			if(tmp == null) {
				tmp = getParentBaseView();
			} else {
				tmp = tmp.getParentBaseView();
			}
			if(tmp != null)
				baseView = tmp;
			else
				break;
    	}
    	return baseView;
    }
    
    /**
     * 获取第一个属于指定类的上层View，没有则返回最上层的View
     */
    public final BaseView getRootBaseView(Class viewClass)
    {
    	BaseView baseView = this;
    	BaseView tmp = null;
    	while(true) {
			if(tmp == null) {
				tmp = getParentBaseView();
			} else {
				tmp = tmp.getParentBaseView();
			}
			if(tmp != null) {
				baseView = tmp;
			}
			else {
				break;
			}				
			// Only an exact class match stops the walk; subclasses do not match, and this view
			// itself is never tested.
			if (baseView.getClass().getName().equals(viewClass.getName()))
				break;
    	}
    	return baseView;
    }
    
    /**
     * Return the view to be displayed.
     */
    public final View getView() {
    	return rootView;
    }
    
    /**
     * Return whether the view was created to show. Returns
     * true if onViewCreated() has run, otherwise false.
     */
    public boolean isCreatedView() {
    	return viewCreated;
    }
    
    /**
     * Return whether the view was destroyed. Returns true
     * if onDestroy() has run, otherwise false. 
     */
    public boolean isDestroyed() {
        return destroyed;
    }
    
    /**
     * 返回当前view的父view
     */
    public final BaseView getParentBaseView()
    {
        return parentView;
    }
    
    /**
     * Return whether current view is visible to user. Returns
     * true if it is attached to current window and isShown() 
     * returns true, otherwise false. The sub-classes should not
     * override this method.
     */
    public final boolean isVisible() {
        // The flag from onVisibilityChanged is combined with the real on-screen state, so both
        // must hold.
        return visible && rootView != null && rootView.isShown();
    }
    
    public void onBackPressed() {
        if (null != backPressedRunnable)
            backPressedRunnable.run();
    }
    
    public void onCreate() {
        // set the resource loader here
        resourceLoader = DrawableLoader.getInstance(context.getApplicationContext());
    }
    
    public final View onCreateView()
    {
    	try {
			// create main view
			rootView = new FrameLayout(context);
			// This tag lets a container such as BaseContentView find and destroy this BaseView
			// from its root view.
			rootView.setTag(this);
			View view = buildView();
			if (null != view) {
				if (null == view.getLayoutParams())
					rootView.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				else
					rootView.addView(view);
			}
			
			// check if show progress layer
			if (progressShown) {
				progressLayer = new FrameLayout(context);
				// A clickable layer absorbs touches, so the content below cannot be used while
				// progress shows.
				progressLayer.setClickable(true);
				progressLayer.setBackgroundDrawable(resourceLoader.loadDrawable(context, "built_drawble/built_refresh_bg.9.png"));
				progressLayer.setVisibility(View.GONE);
				rootView.addView(progressLayer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				
				// add progress image to progress container
				refreshImage = new ImageView(context);
				refreshImage.setImageDrawable(resourceLoader.loadDrawable(context, "built_drawble/built_refresh.png"));
				FrameLayout.LayoutParams refreshParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
				progressLayer.addView(refreshImage, refreshParams);
			}
    		return rootView;
    	} finally {
    		// This runs in finally, so onViewCreated runs even if buildView throws.
    		onViewCreated();
    	}
    }
    
    /**
     * 将属于自己的线程打断
     */
    public void onDestroy()
    {
    	{
    		// 自动清除内存资源
	    	Iterator<Thread> it = threads.iterator();
		    while(it.hasNext()) {
		    	Thread th = it.next();
		    	if(th != null && th.isAlive())
		    		th.interrupt();
		    	it.remove();
		    }
		    threads.clear();
    	}
	    
        backPressedRunnable = null;
        // This is set early so post() drops runnables from here on; runnables already queued still
        // run.
        destroyed = true;
    	if(rootView != null)
    		rootView.setTag(null);

        if(null != parentView)
        {
            // notify parent view that I am being destroyed 
            parentView.removeChildBaseView(this);
        }
        
        parentView = null;
        
        synchronized(childViews) {
            // Each child's onDestroy removes itself from this list through removeChildBaseView,
            // which is what ends the loop.
            while(childViews.size() > 0) {
                BaseView view = (BaseView) childViews.get(0);
                view.onDestroy();
            }
            childViews.clear();
		}
    }
    
    public void onNewBundle(Bundle bundle) {
            setArguments(bundle);
    }
    
    public void onPause()
    {
	    synchronized(childViews) {
		    for(BaseView view: (List<BaseView>)childViews) {
		        view.onPause();
		    }
		}
    }
    
    public void onResume()
    {
        synchronized(childViews) {
            for(BaseView view: (List<BaseView>)childViews) {
                view.onResume();
            }
        }
    }
    
    private boolean visible = true;
    /**
     * A change is passed to the children only when the value actually changes. Each child is told
     * it is visible only if its own root is shown, so every child must already have a root view.
     */
    public synchronized void onVisibilityChanged(boolean visibility)
    {
        if (this.visible != visibility) {
            this.visible = visibility;
            // pass the change on to the child views
        	synchronized(childViews) {
	            for (int i = 0; i < childViews.size(); i++) {
	                BaseView child = (BaseView) childViews.get(i);
	                child.onVisibilityChanged(visibility && child.rootView.isShown());
	            }
        	}
        }
    }
    
    /**
     * Called after the view is created by onCreateView().
     */
	public void onViewCreated()
	{
		viewCreated = true;
	}
	
	
	public void post(Runnable runnable) {
	    // After onDestroy, new work is dropped rather than posted.
	    if (!destroyed)
	    	handler.post(runnable);
	}
		
	public final void removeChildBaseView(BaseView view)
	{
	   synchronized(childViews) {
	      childViews.remove(view);
       }
	}
		
    public final void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }
    
    public void setBackPressedRunnable(Runnable backPressedRunnable) {
        this.backPressedRunnable = backPressedRunnable;
    }
    
    
    // the show progress methods
    FrameLayout progressLayer;
    boolean progressShown = false;
    ImageView refreshImage;
    public boolean isProgress() {
    	return progressShown;
    }
    
    /**
     * This must be called before onCreateView; GameChatView calls it in onCreate.
     */
    public final void setHasProgress(boolean yestoggle) {
    	this.progressShown = yestoggle;
    }
    
    public void showProgress() {
    	post(new ShowProgressTask(this));
    }
    
    public void hideProgress() {
    	post(new HideProgressTask(this));
    }
    
    // the show toast method
    Toast toast;
    public void showToast(CharSequence text) {
    	showToast(text, Toast.LENGTH_SHORT);
    }
    
    public void showToast(CharSequence text, int duration) {
    	post(new ShowToastTask(this, text, duration));
    }
    
    
    //==============================================================================================================
    // threads tied to the lifetime of this view
    private ArrayList<Thread> threads = new ArrayList<Thread>();

    /**
     * Threads added here are handled and removed when the view is destroyed.
     */
    public void threadInQueue(Thread thread) {
    	threads.add(thread);
    }
    public void threadOutQueue(Thread thread) {
    	threads.remove(thread);
    }
    //============================================================================================================
}
