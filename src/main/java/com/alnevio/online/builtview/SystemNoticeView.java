/*
 * Shows a scrollable notice made of a centered title, an HTML-formatted body with clickable web
 * links, and an optional image. buildView creates the three child views in one vertical column,
 * and onViewCreated then fills them from the view's argument Bundle, so the arguments must be set
 * before the view is created. The image is fetched through the inherited resource loader. A cached
 * bitmap is shown at once, then an asynchronous load is started whose callback receives this view,
 * the image view and the cached object.
 */
package com.alnevio.online.builtview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnevio.online.style.AppColors;
import com.alnevio.online.util.StringUtils;

public class SystemNoticeView extends BaseView {
	private Bundle arguments;
	private TextView titleView;
	private TextView contentView;
	private ImageView imageView;
	private String title;
	private String content;
	private String imageUrl;
    /**
     * Inset in pixels applied to the title, body and image views.
     */
    private int padding;

	/**
	 * Shows whatever the loader has cached for the URL first: a Bitmap is set directly, and any
	 * other non-null cached object is replaced by the bundled loading placeholder. A null cache
	 * entry leaves the image view untouched until the asynchronous load reports back.
	 */
	private void loadImage(ImageView imageView,String imgurl)
	{
    	Object obj = resourceLoader.getCache(imgurl, false);
    	if(obj!= null)
    	{
    		if(obj instanceof Bitmap)
    		{
    			imageView.setImageBitmap((Bitmap)obj);
    		} else
    		{
    			imageView.setImageBitmap(resourceLoader.loadAssetBitmap(context, "image_loading.png"));
    		}
    	}			
		//缓存为空或地址不为空时异步加载
    	if(obj == null||!StringUtils.isEmpty(imgurl))
    	{
    		resourceLoader.loadAsync(imgurl, new ImageLoadCallback(this, imageView,obj), false);
    	}		
	}
	
	@Override
    protected View buildView() {
		ScrollView root = new ScrollView(context);
		root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        
        titleView = new TextView(context);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setTextColor(Color.rgb(255, 97, 3));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        container.addView(titleView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        
        contentView = new TextView(context);
        contentView.setAutoLinkMask(Linkify.WEB_URLS);
        contentView.setTextColor(AppColors.TEXT_COLOR);
        // There is no top padding, so the body sits directly under the title's bottom padding.
        contentView.setPadding(padding, 0, padding, padding);
        container.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        imageView = new ImageView(context);
        imageView.setPadding(padding, padding, padding, padding);
        // The image fills the full width and the remaining height below the text.
        container.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        
        root.addView(container);
        return root;
    }
	
	@Override
    public void onViewCreated() {
		// Throws instead of continuing, because every text and image value set below is read from
		// this Bundle.
		arguments = getArguments();
		if(arguments == null)
		{
			throw new IllegalStateException("getArguments() is null!!!");
		}
		
		title = arguments.getString("system_title");
		content = arguments.getString("system_content");
		titleView.setText(title);
		// The body is parsed as HTML, so markup is rendered as styled text, and the auto-link mask
		// set in buildView makes plain web URLs clickable.
		contentView.setText(Html.fromHtml(content, null, null));
		imageUrl = arguments.getString("system_img");
		
		// Both null and the empty string mean no image. In that case the image view is set to
		// GONE, so it takes no space in the layout instead of leaving a blank area.
		if(imageUrl!=null && !"".equals(imageUrl))
		{
			loadImage(imageView, imageUrl);
		}else
		{
			imageView.setVisibility(View.GONE);
		}
	}
		
	
	public SystemNoticeView(Context context)
	{
		super(context);
	}


}
