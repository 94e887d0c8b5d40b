/*
 * Lays out a screen as an optional side pane beside a content frame, which subclasses fill through
 * createSideView and createMainView during buildView. Later, replaceContent or
 * replaceContentWithView swap the frame's child and destroy a replaced BaseView, found through the
 * tag that BaseView.onCreateView puts on its root. Both need contentContainer to exist, so
 * buildView must have run before either is called.
 */
package com.alnevio.online.builtview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alnevio.online.util.DensityUtil;

public abstract class BaseContentView extends BaseView
{
    protected BaseContentView(Context context) {
		super(context);
	}

	private FrameLayout contentContainer;
    
    protected abstract View createMainView();
    
    protected abstract View createSideView();
    
    @Override
    protected View buildView() {
        LinearLayout layout = new LinearLayout(context);
        
        // create side pane
        View sideView = createSideView();
        if (null != sideView) {
        	sideView.setBackgroundDrawable(resourceLoader.loadDrawable(context, "built_drawble/built_content_bg.9.png"));
        	// Both widths are MATCH_PARENT, so LinearLayout splits the negative leftover space by
        	// weight and the larger weight ends up narrower. Ignoring the 8dp margin, a 900px row
        	// gives the side pane 300px and the content 600px.
        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 2f);
        	params.rightMargin = DensityUtil.toPixels(context, 8);
            layout.addView(sideView, params);
        }
        
        // the content container
        contentContainer = new FrameLayout(context);
        contentContainer.setBackgroundDrawable(resourceLoader.loadDrawable(context, "built_drawble/built_content_bg.9.png"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f);
        layout.addView(contentContainer, params);

        View mainView = createMainView();
        if (null != mainView) {
        	contentContainer.addView(mainView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        return layout;
    }

    protected final void replaceContent(View newContent) {
        if (null != newContent) {
        	int count = contentContainer.getChildCount();
        	for (int i = 0; i < count; i++) {
        		View view = contentContainer.getChildAt(i);
	        	Object tag = view.getTag();
	        	// A child whose tag is a BaseView gets onDestroy before it is removed, which
	        	// interrupts its threads and unlinks it from its parent.
	        	if (tag!=null && tag instanceof BaseView) {
	        		BaseView baseView = (BaseView) tag;
	        		baseView.onDestroy();
	        	}
        		contentContainer.removeView(view);
        	}
        	contentContainer.addView(newContent, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } 
    }
    
    public boolean hasContent() {
    	return (contentContainer != null && contentContainer.getChildCount() > 0);
    }

	/**
	 * 显示新内容
	 * @param viewClass 新内容的类
	 */
	protected final void replaceContentWithView(Class viewClass, Bundle arguments)
	{
		// If the new view fails to build, createView returns null and replaceContent leaves the
		// current content in place.
		View view = createView(viewClass, arguments);
        replaceContent(view);
	}
}
