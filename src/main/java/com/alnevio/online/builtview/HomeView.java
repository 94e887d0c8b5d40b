/*
 * Builds and drives a tabbed home panel. It has a header with an icon and title, three page tabs,
 * two social shortcut tabs, a pager that cannot be swiped, and a close button over the top-right
 * corner. onCreate reads the configured button map, and buildView uses it to hide tabs that are
 * not configured. onViewCreated attaches the pager adapter, registers for unread changes and picks
 * the starting tab through onNewBundle. Every tab press, real or simulated, goes through onClick,
 * which routes the event, updates the selection and calls selectPage, using the tab id as the
 * index into the parallel page arrays.
 */
package com.alnevio.online.builtview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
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
  /**
   * The tags let onClick tell the two tab kinds apart, because social tabs and page tabs reuse the
   * same ids 0 and 1.
   */
  private static String socialTag = "tag_social";
  private static String tabTag = "tag_tab";
  private BuiltConnectManager connectManager;
  /**
   * Configured buttons keyed by slot and read from the arguments in onCreate: key 2 shows the
   * system tab, key 6 the forum tab and key 1 the social tab. The map is null without arguments,
   * which hides all three.
   */
  private HashMap<Integer, BuiltButton> builtButtons;
  private ImageView closeButton;
  private ImageView headerIcon;
  private LinearLayout tabBar;
  /**
   * The page tab currently marked selected; onClick compares against it so that selection and page
   * change happen only when a different tab is pressed.
   */
  private View selectedTab;
  private TabPagerAdapter pagerAdapter;
  private TextView titleView;
  private PagerView viewPager;
  private String[] socialIconPaths = { "built_drawble/built_forum.png", "built_drawble/built_social.png" };
  private String[] socialTabs = { "forum", "social" };
  /**
   * pageClasses, iconPaths, tabKeys and titleKeys are indexed together by tab id, so all four must
   * keep the same length and order.
   */
  private Class[] pageClasses = { OnlinePlayerBaseView.class, PrivateChatView.class, SystemMessageOutView.class };
  private String[] iconPaths = { "built_drawble/built_online.png", "built_drawble/built_chat.png", "built_drawble/built_system.png" };
  private String[] tabKeys = { "word_chat", "private_chat", "system_message" };
  private String[] titleKeys = { "online_player", "recent_contact", "system_message" };
  /**
   * Reassigned by every createTab call, so after buildView it refers to the badge of the last tab;
   * onUnReadMsgChage finds badges by their icon tag instead.
   */
  ImageView tipIcon;

  public HomeView(Context context)
  {
    super(context);
  }

  /**
   * Each page tab is a FrameLayout holding a centred label and a hidden badge in its top-right
   * corner, tagged icon so that onUnReadMsgChage can find it; the id is the tab index that onClick
   * passes to selectPage.
   */
  private View createTab(int index, String label)
  {
    FrameLayout tab = new FrameLayout(this.context);
    tab.setId(index);
    tab.setTag(tabTag);
    tab.setClickable(true);
    tab.setOnClickListener(this);
    tab.setBackgroundDrawable(this.resourceLoader.loadStateDrawable(this.context, "built_drawble/built_tab_default.9.png", "built_drawble/built_tab_pressed.9.png"));
    TextView labelView = new TextView(this.context);
    labelView.setTextColor(Color.WHITE);
    labelView.setGravity(Gravity.CENTER);
    labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
    labelView.setText(label);
    labelView.setSingleLine();
    tab.addView(labelView);
    this.tipIcon = new ImageView(this.context);
    this.tipIcon.setVisibility(View.GONE);
    this.tipIcon.setTag("icon");
    this.tipIcon.setImageDrawable(this.resourceLoader.loadDrawable(this.context, "built_drawble/built_chat_tip.png"));
    FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    iconParams.gravity = Gravity.TOP | Gravity.RIGHT;
    tab.addView(this.tipIcon, iconParams);
    return tab;
  }

  /**
   * Social tabs use their index as id and socialTag as tag, so onClick launches the forum for 0
   * and the social screen for 1; the leading space keeps the text off the left icon.
   */
  private TextView createSocialTab(int index, String iconPath, String label)
  {
    TextView tab = new TextView(this.context);
    tab.setId(index);
    tab.setTag(socialTag);
    tab.setOnClickListener(this);
    tab.setTextColor(this.resourceLoader.loadColorStateList(Color.WHITE, Color.GRAY));
    tab.setClickable(true);
    tab.setSingleLine();
    tab.setGravity(Gravity.BOTTOM);
    tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
    tab.setText(" " + label);
    tab.setCompoundDrawables(this.resourceLoader.loadDrawable(this.context, iconPath), null, null, null);
    return tab;
  }

  /**
   * Switches the header icon, title and pager page together; the index must be 0 to 2 or the array
   * lookups throw, and the pager jumps without animation.
   */
  private void selectPage(int index)
  {
    this.headerIcon.setImageDrawable(this.resourceLoader.loadDrawable(this.context, this.iconPaths[index]));
    this.titleView.setText(LanguageUtil.getString(this.titleKeys[index]));
    this.viewPager.setCurrentItem(index, false);
  }

  @Override
  protected View buildView()
  {
    // spacing is 8dp in pixels and drives most paddings and margins below; for example, at 2x
    // density it is 16px, which makes the bottom padding 24px.
    int spacing = DensityUtil.toPixels(this.context, 8);
    LinearLayout root = new LinearLayout(this.context);
    root.setClickable(true);
    root.setOrientation(LinearLayout.VERTICAL);
    root.setBackgroundDrawable(this.resourceLoader.loadDrawable(this.context, "built_drawble/built_backgroud.9.png"));
    root.setPadding(spacing, 0, spacing, (int)(1.5F * spacing));
    LinearLayout header = new LinearLayout(this.context);
    header.setOrientation(LinearLayout.HORIZONTAL);
    root.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    LinearLayout titleBar = new LinearLayout(this.context);
    titleBar.setOrientation(LinearLayout.HORIZONTAL);
    titleBar.setGravity(Gravity.CENTER_VERTICAL);
    LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0F);
    titleBarParams.rightMargin = spacing;
    titleBarParams.bottomMargin = DensityUtil.toPixels(this.context, 3);
    header.addView(titleBar, titleBarParams);
    this.headerIcon = new ImageView(this.context);
    titleBar.addView(this.headerIcon);
    this.titleView = new TextView(this.context);
    this.titleView.setSingleLine();
    this.titleView.setTextColor(Color.WHITE);
    this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
    this.titleView.setPadding(2 * spacing, 0, 0, 0);
    titleBar.addView(this.titleView);
    LinearLayout buttonArea = new LinearLayout(this.context);
    buttonArea.setPadding(0, DensityUtil.toPixels(this.context, 5), 0, 0);
    header.addView(buttonArea, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
    this.tabBar = new LinearLayout(this.context);
    this.tabBar.setOrientation(LinearLayout.HORIZONTAL);
    buttonArea.addView(this.tabBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 2.0F));
    // Tabs are added in array order, so a tab's child index in tabBar equals its id; onNewBundle
    // and onUnReadMsgChage rely on this when they call getChildAt.
    for (int j = 0; j < this.tabKeys.length; j++)
    {
      View tab = createTab(j, LanguageUtil.getString(this.tabKeys[j]));
      this.tabBar.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));

      // The system message tab is shown only when its button is configured
      if (j != 2)
        continue;
      if ((this.builtButtons != null) && (this.builtButtons.containsKey(2)))
        tab.setVisibility(View.VISIBLE);
      else
        tab.setVisibility(View.GONE);
    }
    LinearLayout socialBar = new LinearLayout(this.context);
    socialBar.setOrientation(LinearLayout.HORIZONTAL);
    socialBar.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    buttonArea.addView(socialBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 4.0F));
    LinearLayout.LayoutParams socialTabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    socialTabParams.bottomMargin = DensityUtil.toPixels(this.context, 3);

    // socialTabParams is shared and changed in the loop, but each tab gets its own copy, so only
    // the tabs after the first get the left margin.
    for (int k = 0; k < this.socialTabs.length; k++)
    {
      if (k > 0)
        socialTabParams.leftMargin = spacing;
      TextView socialTab = createSocialTab(k, this.socialIconPaths[k], LanguageUtil.getString(this.socialTabs[k]));
      socialBar.addView(socialTab, new LinearLayout.LayoutParams(socialTabParams));
      // iconPath stays empty when the matching button is missing; otherwise the button's label is
      // used as the icon path handed to loadIcon, whose callback is bound to this tab.
      String iconPath = "";
      if (k == 0)
      {
        if ((this.builtButtons != null) && (this.builtButtons.containsKey(6)))
        {
          iconPath = this.builtButtons.get(6).getLabel();
          // The forum tab also keeps the button's action in its content description.
          socialTab.setContentDescription(this.builtButtons.get(6).getAction());
          socialTab.setVisibility(View.VISIBLE);
        }
        else
        {
          socialTab.setVisibility(View.GONE);
        }
      }
      else if (k == 1)
      {
        if ((this.builtButtons != null) && (this.builtButtons.containsKey(1)))
        {
          iconPath = this.builtButtons.get(1).getLabel();
          socialTab.setVisibility(View.VISIBLE);
        }
        else
        {
          socialTab.setVisibility(View.GONE);
        }
      }
      this.resourceLoader.loadIcon(iconPath, new IconLoadCallback(this, socialTab));
    }
    this.viewPager = new PagerView(this.context);
    // With swiping off, pages change only through selectPage.
    this.viewPager.setScrollable(false);
    root.addView(this.viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
    Drawable closeIcon = this.resourceLoader.loadDrawable(this.context, "built_drawble/built_close.png");
    // The root is inset from the top and right by the close icon's size divided by 2.5, so the
    // close button added in onViewCreated overlaps its corner; a 50px icon gives 20px margins.
    if (closeIcon != null)
    {
      FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      rootParams.topMargin = ((int)(closeIcon.getIntrinsicHeight() / 2.5F));
      rootParams.rightMargin = ((int)(closeIcon.getIntrinsicWidth() / 2.5F));
      root.setLayoutParams(rootParams);
    }
    return root;
  }

  @Override
  public void onClick(View view)
  {
    // Among the views this class listens to, only the close button has no tag, and pressing it
    // goes back.
    Object tag = view.getTag();
    if (tag == null)
    {
      if (view == this.closeButton)
        onBackPressed();
    }
    else
    {
      int id = view.getId();
      if (socialTag.equals(tag))
      {
        if (id == 0)
        {
          SocialManager.startForum(this.context);
        }
        else if (id == 1)
        {
          SocialManager.startSocial(this.context);
        }
      }
      else if (tabTag.equals(tag))
      {
        // The routing call runs on every press, even on the tab that is already selected.
        if (id == 0)
        {
          ChatRouter.open(this.context, "world");
        }
        else if (id == 1)
        {
          ChatRouter.open(this.context, "whisper");
        }
        else if (id == 2)
        {
          // Opening the system tab marks an unread current session as read before refreshUnread,
          // so the next badge update sees it as read.
          if ((this.connectManager.getCurrentSession() != null) && (!this.connectManager.getCurrentSession().isRead()))
          {
            this.connectManager.getCurrentSession().setRead(true);
            this.connectManager.refreshUnread();
          }
          ChatRouter.open(this.context, "system");
        }
        // Only a different tab changes the selection: the previous tab is deselected, the page is
        // switched, and then the new tab is selected.
        if (this.selectedTab != view)
        {
          if (this.selectedTab != null)
            this.selectedTab.setSelected(false);
          this.selectedTab = view;
          selectPage(id);
          this.selectedTab.setSelected(true);
        }
      }
    }
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    Bundle arguments = getArguments();
    if (arguments == null)
      return;
    // Unchecked cast; the map stays null if the key is absent, which buildView treats as no
    // configured buttons.
    this.builtButtons = ((HashMap<Integer, BuiltButton>)arguments.getSerializable("key_built_btn"));
  }

  @Override
  public void onNewBundle(Bundle bundle)
  {
    super.onNewBundle(bundle);
    // A null bundle or a missing key_index selects tab 0. For the private chat tab, the nested
    // key_bundle is handed to the pager adapter as that page's arguments before the switch.
    int index = bundle == null ? 0 : bundle.getInt("key_index", 0);
    if (index == 1)
    {
      if (bundle == null)
        return;
      this.pagerAdapter.setPageArguments(index, bundle.getBundle("key_bundle"));
    }
    // The tab is selected through onClick as if it were pressed, so routing and the page change
    // happen too. An index beyond the tabs yields null and changes nothing, while a hidden system
    // tab can still be selected this way.
    View tab = this.tabBar.getChildAt(index);
    if (tab != null)
      onClick(tab);
  }

  @Override
  public void onUnReadMsgChage(int unreadCount)
  {
    try
    {
      // The passed count is not used, and both badges are recomputed from connectManager. The
      // whisper tab's badge follows the unread count, and the system tab's badge follows whether
      // the current session is unread. Any failure, such as a missing child, is only logged.
      if(this.connectManager.getUnreadCount() > 0)
		tabBar.getChildAt(1).findViewWithTag("icon").setVisibility(View.VISIBLE);
	  else
		tabBar.getChildAt(1).findViewWithTag("icon").setVisibility(View.GONE);
      if ((this.connectManager.getCurrentSession() != null) && (!this.connectManager.getCurrentSession().isRead()))
		tabBar.getChildAt(2).findViewWithTag("icon").setVisibility(View.VISIBLE);
	  else
		tabBar.getChildAt(2).findViewWithTag("icon").setVisibility(View.GONE);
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
    // The close button goes into rootView at the top right, over the inset that buildView left.
    this.closeButton = new ImageView(this.context);
    this.closeButton.setImageDrawable(this.resourceLoader.loadDrawable(this.context, "built_drawble/built_close.png"));
    FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
    this.rootView.addView(this.closeButton, closeParams);
    // The adapter must be attached before the onNewBundle call below, which reaches the adapter
    // and selectPage.
    this.pagerAdapter = new TabPagerAdapter(this, this.pageClasses);
    this.viewPager.setAdapter(this.pagerAdapter);
    this.closeButton.setOnClickListener(this);
    // connectManager is set before any tab press is simulated, because the system tab's press path
    // uses it.
    this.connectManager = BuiltConnectManager.getInstance();
    this.connectManager.addListener(this);
    // The initial count adds one for an unread current session, so 3 unread plus an unread session
    // passes 4, although onUnReadMsgChage recomputes from the manager anyway.
    int unreadCount = this.connectManager.getUnreadCount();
    if ((this.connectManager.getCurrentSession() != null) && (!this.connectManager.getCurrentSession().isRead()))
      unreadCount++;
    onUnReadMsgChage(unreadCount);
    // Selects the starting tab from this view's own arguments, or tab 0 without them.
    onNewBundle(getArguments());
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Guarded because connectManager is set only once onViewCreated has run.
    if (this.connectManager != null)
      this.connectManager.removeListener(this);
  }
}
