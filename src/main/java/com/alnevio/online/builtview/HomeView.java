package com.alnevio.online.builtview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevio.SocialManager;
import com.alnevio.online.domain.BuiltButton;
import com.alnevio.online.extendlib.correspondence.BuiltConnectManager;
import com.alnevio.online.listener.UnreadMessageListener;
import com.alnevio.online.util.ChatRouter;
import com.alnevio.online.util.DensityUtil;
import com.alnevio.online.util.LanguageUtil;
import com.alnevio.online.util.Logger;
import com.alnevio.online.widget.PagerView;
import com.alnevio.online.widget.adapter.TabPagerAdapter;

import java.util.HashMap;

public class HomeView extends BaseView
  implements View.OnClickListener, UnreadMessageListener
{
  private static String socialTag = "tag_social";
  private static String tabTag = "tag_tab";
  private BuiltConnectManager connectManager;
  private HashMap builtButtons;
  private ImageView closeButton;
  private ImageView headerIcon;
  private LinearLayout tabBar;
  private View selectedTab;
  private TabPagerAdapter pagerAdapter;
  private TextView titleView;
  private PagerView viewPager;
  private String[] socialIconPaths = { "built_drawble/built_forum.png", "built_drawble/built_social.png" };
  private String[] socialTabs = { "forum", "social" };
  private Class[] pageClasses = { OnlinePlayerBaseView.class, PrivateChatView.class, SystemMessageOutView.class };
  private String[] iconPaths = { "built_drawble/built_online.png", "built_drawble/built_chat.png", "built_drawble/built_system.png" };
  private String[] tabKeys = { "word_chat", "private_chat", "system_message" };
  private String[] titleKeys = { "online_player", "recent_contact", "system_message" };
  ImageView tipIcon;

  public HomeView(Context paramContext)
  {
    super(paramContext);
  }

  private View createTab(int paramInt, String paramString)
  {
    FrameLayout localFrameLayout = new FrameLayout(this.context);
    localFrameLayout.setId(paramInt);
    localFrameLayout.setTag(tabTag);
    localFrameLayout.setClickable(true);
    localFrameLayout.setOnClickListener(this);
    localFrameLayout.setBackgroundDrawable(this.resourceLoader.loadStateDrawable(this.context, "built_drawble/built_tab_default.9.png", "built_drawble/built_tab_pressed.9.png"));
    TextView localTextView = new TextView(this.context);
    localTextView.setTextColor(-1);
    localTextView.setGravity(17);
    localTextView.setTextSize(2, 15.0F);
    localTextView.setText(paramString);
    localTextView.setSingleLine();
    localFrameLayout.addView(localTextView);
    this.tipIcon = new ImageView(this.context);
    this.tipIcon.setVisibility(8);
    this.tipIcon.setTag("icon");
    this.tipIcon.setImageDrawable(this.resourceLoader.loadDrawable(this.context, "built_drawble/built_chat_tip.png"));
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-2, -2);
    localLayoutParams.gravity = 53;
    localFrameLayout.addView(this.tipIcon, localLayoutParams);
    return localFrameLayout;
  }

  private TextView createSocialTab(int paramInt, String paramString1, String paramString2)
  {
    TextView localTextView = new TextView(this.context);
    localTextView.setId(paramInt);
    localTextView.setTag(socialTag);
    localTextView.setOnClickListener(this);
    localTextView.setTextColor(this.resourceLoader.loadColorStateList(-1, -7829368));
    localTextView.setClickable(true);
    localTextView.setSingleLine();
    localTextView.setGravity(80);
    localTextView.setTextSize(2, 11.0F);
    localTextView.setText(" " + paramString2);
    localTextView.setClickable(true);
    localTextView.setCompoundDrawables(this.resourceLoader.loadDrawable(this.context, paramString1), null, null, null);
    return localTextView;
  }

  private void selectPage(int paramInt)
  {
    this.headerIcon.setImageDrawable(this.resourceLoader.loadDrawable(this.context, this.iconPaths[paramInt]));
    this.titleView.setText(LanguageUtil.getString(this.titleKeys[paramInt]));
    this.viewPager.setCurrentItem(paramInt, false);
  }

  @Override
  protected View buildView()
  {
    int i = DensityUtil.toPixels(this.context, 8);
    LinearLayout localLinearLayout1 = new LinearLayout(this.context);
    localLinearLayout1.setClickable(true);
    localLinearLayout1.setOrientation(1);
    localLinearLayout1.setBackgroundDrawable(this.resourceLoader.loadDrawable(this.context, "built_drawble/built_backgroud.9.png"));
    localLinearLayout1.setPadding(i, 0, i, (int)(1.5F * i));
    LinearLayout localLinearLayout2 = new LinearLayout(this.context);
    localLinearLayout2.setOrientation(0);
    localLinearLayout1.addView(localLinearLayout2, new LinearLayout.LayoutParams(-1, -2));
    LinearLayout localLinearLayout3 = new LinearLayout(this.context);
    localLinearLayout3.setOrientation(0);
    localLinearLayout3.setGravity(16);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2, 2.0F);
    localLayoutParams.rightMargin = i;
    localLayoutParams.bottomMargin = DensityUtil.toPixels(this.context, 3);
    localLinearLayout2.addView(localLinearLayout3, localLayoutParams);
    this.headerIcon = new ImageView(this.context);
    localLinearLayout3.addView(this.headerIcon);
    this.titleView = new TextView(this.context);
    this.titleView.setSingleLine();
    this.titleView.setTextColor(-1);
    this.titleView.setTextSize(2, 15.0F);
    this.titleView.setPadding(2 * i, 0, 0, 0);
    localLinearLayout3.addView(this.titleView);
    LinearLayout localLinearLayout4 = new LinearLayout(this.context);
    localLinearLayout4.setPadding(0, DensityUtil.toPixels(this.context, 5), 0, 0);
    localLinearLayout2.addView(localLinearLayout4, new LinearLayout.LayoutParams(-1, -1, 1.0F));
    this.tabBar = new LinearLayout(this.context);
    this.tabBar.setOrientation(0);
    LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-1, -1, 2.0F);
    localLinearLayout4.addView(this.tabBar, localLayoutParams2);
    for (int j = 0; j < this.tabKeys.length; j++)
    {
      View localView3 = createTab(j, LanguageUtil.getString(this.tabKeys[j]));
      this.tabBar.addView(localView3, new LinearLayout.LayoutParams(-1, -1, 1.0F));

      // The system message tab is shown only when its button is configured
      if (j != 2)
        continue;
      if ((this.builtButtons != null) && (this.builtButtons.containsKey(Integer.valueOf(2))))
        localView3.setVisibility(0);
      else
        localView3.setVisibility(8);
    }
    LinearLayout localLinearLayout5 = new LinearLayout(this.context);
    localLinearLayout5.setOrientation(0);
    localLinearLayout5.setGravity(81);
    localLinearLayout4.addView(localLinearLayout5, new LinearLayout.LayoutParams(-1, -1, 4.0F));
    LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(-2, -2);
    localLayoutParams3.bottomMargin = DensityUtil.toPixels(this.context, 3);

    for (int k = 0; k < this.socialTabs.length; k++)
    {
      if (k > 0)
        localLayoutParams3.leftMargin = i;
      TextView localTextView = createSocialTab(k, this.socialIconPaths[k], LanguageUtil.getString(this.socialTabs[k]));
      localLinearLayout5.addView(localTextView, new LinearLayout.LayoutParams(localLayoutParams3));
      String str = "";
      if (k == 0)
      {
        if ((this.builtButtons != null) && (this.builtButtons.containsKey(Integer.valueOf(6))))
        {
          str = ((BuiltButton)this.builtButtons.get(Integer.valueOf(6))).getLabel();
          localTextView.setContentDescription(((BuiltButton)this.builtButtons.get(Integer.valueOf(6))).getAction());
          localTextView.setVisibility(0);
        }
        else
        {
          localTextView.setVisibility(8);
        }
      }
      else if (k == 1)
      {
        if ((this.builtButtons != null) && (this.builtButtons.containsKey(Integer.valueOf(1))))
        {
          str = ((BuiltButton)this.builtButtons.get(Integer.valueOf(1))).getLabel();
          localTextView.setVisibility(0);
        }
        else
        {
          localTextView.setVisibility(8);
        }
      }
      this.resourceLoader.loadIcon(str, new IconLoadCallback(this, localTextView));
    }
    this.viewPager = new PagerView(this.context);
    this.viewPager.setScrollable(false);
    localLinearLayout1.addView(this.viewPager, new LinearLayout.LayoutParams(-1, -1, 1.0F));
    Drawable localDrawable = this.resourceLoader.loadDrawable(this.context, "built_drawble/built_close.png");
    if (localDrawable != null)
    {
      FrameLayout.LayoutParams localLayoutParams4 = new FrameLayout.LayoutParams(-1, -1);
      localLayoutParams4.topMargin = ((int)(localDrawable.getIntrinsicHeight() / 2.5F));
      localLayoutParams4.rightMargin = ((int)(localDrawable.getIntrinsicWidth() / 2.5F));
      localLinearLayout1.setLayoutParams(localLayoutParams4);
    }
    return localLinearLayout1;
  }

  @Override
  public void onClick(View paramView)
  {
    Object localObject = paramView.getTag();
    if (localObject == null)
    {
      if (paramView == this.closeButton)
        onBackPressed();
    }
    else
    {
      int i = paramView.getId();
      if (socialTag.equals(localObject))
      {
        if (i == 0)
        {
          SocialManager.startForum(this.context);
        }
        else if (i == 1)
        {
          SocialManager.startSocial(this.context);
        }
      }
      else if (tabTag.equals(localObject))
      {
        if (i == 0)
        {
          ChatRouter.open(this.context, "world");
        }
        else if (i == 1)
        {
          ChatRouter.open(this.context, "whisper");
        }
        else if (i == 2)
        {
          boolean bool = (this.connectManager.getCurrentSession() != null) && (!this.connectManager.getCurrentSession().isRead());
          if ((this.connectManager.getCurrentSession() != null) && (bool))
          {
            this.connectManager.getCurrentSession().setRead(true);
            this.connectManager.refreshUnread();
          }
          ChatRouter.open(this.context, "system");
        }
        if (this.selectedTab != paramView)
        {
          if (this.selectedTab != null)
            this.selectedTab.setSelected(false);
          this.selectedTab = paramView;
          selectPage(i);
          this.selectedTab.setSelected(true);
        }
      }
    }
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    Bundle localBundle = getArguments();
    if (localBundle == null)
      return;
    this.builtButtons = ((HashMap)localBundle.getSerializable("key_built_btn"));
  }

  @Override
  public void onNewBundle(Bundle paramBundle)
  {
    super.onNewBundle(paramBundle);
    int i = paramBundle == null ? 0 : paramBundle.getInt("key_index", 0);
    if (i == 1)
    {
      if (paramBundle == null)
        return;
      Bundle localBundle = paramBundle.getBundle("key_bundle");
      this.pagerAdapter.setPageArguments(i, localBundle);
    }
    View localView = this.tabBar.getChildAt(i);
    if (localView != null)
      onClick(localView);
  }

  @Override
  public void onUnReadMsgChage(int paramInt)
  {
    try
    {
      if(this.connectManager.getUnreadCount() > 0)
		tabBar.getChildAt(1).findViewWithTag("icon").setVisibility(0);
	  else
		tabBar.getChildAt(1).findViewWithTag("icon").setVisibility(8);
      int i = (this.connectManager.getCurrentSession() != null) && (!this.connectManager.getCurrentSession().isRead()) ? 1 : 0;
      if (i > 0)
		tabBar.getChildAt(2).findViewWithTag("icon").setVisibility(0);
	  else
		tabBar.getChildAt(2).findViewWithTag("icon").setVisibility(8);
    }
    catch (Exception e)
    {
      Logger.log(e);
    }
  }

  @Override
  public void onViewCreated()
  {
    super.onViewCreated();
    this.closeButton = new ImageView(this.context);
    this.closeButton.setImageDrawable(this.resourceLoader.loadDrawable(this.context, "built_drawble/built_close.png"));
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-2, -2);
    localLayoutParams.gravity = 53;
    this.rootView.addView(this.closeButton, localLayoutParams);
    this.pagerAdapter = new TabPagerAdapter(this, this.pageClasses);
    this.viewPager.setAdapter(this.pagerAdapter);
    this.closeButton.setOnClickListener(this);
    this.connectManager = BuiltConnectManager.getInstance();
    this.connectManager.addListener(this);
    int i = this.connectManager.getUnreadCount();
    int j = this.connectManager.getCurrentSession() != null ? 1 : 0;
    if ((j != 0) && (!this.connectManager.getCurrentSession().isRead()))
      i++;
    onUnReadMsgChage(i);
    onNewBundle(getArguments());
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    if (this.connectManager != null)
      this.connectManager.removeListener(this);
  }
}
