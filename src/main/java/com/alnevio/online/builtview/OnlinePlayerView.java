/*
 * Shows the online player list above a bottom button that asks for a new batch of players, with an
 * error text that starts hidden over the list area. onViewCreated wires item clicks and runs the
 * first loadPlayers, and the button runs it again. Each run shows progress and hands an
 * OnlineUsersCallback bound to this view to the online users service. Tapping a row opens a user
 * info popup for the player at that position in players.
 */
package com.alnevio.online.builtview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.interfaces.OnGetOnlineUsersListener;
import com.alnevio.online.core.ServiceProvider;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.util.ChatRouter;
import com.alnevio.online.util.DensityUtil;
import com.alnevio.online.util.LanguageUtil;
import com.alnevio.online.widget.UserInfoPopup;
import com.alnevio.online.widget.adapter.OnlinePlayerAdapter;

import java.util.ArrayList;

public class OnlinePlayerView extends BaseView
  implements View.OnClickListener, AdapterView.OnItemClickListener
{
  ListView playerList;
  OnlinePlayerAdapter playerAdapter;
  /**
   * The list given to playerAdapter when it is built; onItemClick reads it by row position and
   * casts each entry to UserInfo.
   */
  ArrayList players = new ArrayList();
  TextView errorView;
  private OnGetOnlineUsersListener onlineUsersLoader;
  private RelativeLayout rootLayout;
  private TextView replaceButton;
  private UserInfoPopup userPopup;

  private void loadPlayers()
  {
    // The loader is fetched from ServiceProvider on first use and reused after that.
    if (this.onlineUsersLoader == null)
      this.onlineUsersLoader = ServiceProvider.getInstance().getOnlineUsersListener();
    showProgress();
    this.onlineUsersLoader.onCall(new OnlineUsersCallback(this));
  }

  @Override
  public View buildView()
  {
    this.rootLayout = new RelativeLayout(this.context);
    this.replaceButton = new TextView(this.context);
    // Ids 2 and 1 exist so that RelativeLayout rules can place the list and the error text above
    // the button.
    this.replaceButton.setId(2);
    this.replaceButton.setText(LanguageUtil.getString("onlineReplace"));
    this.replaceButton.setTextColor(Color.WHITE);
    this.replaceButton.setGravity(Gravity.CENTER_HORIZONTAL);
    this.replaceButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
    this.replaceButton.setBackgroundDrawable(this.resourceLoader.loadStateDrawable(this.context, "built_drawble/built_btn_default.9.png", ""));
    this.replaceButton.setPadding(0, DensityUtil.toPixels(this.context, 5), 0, DensityUtil.toPixels(this.context, 3));
    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    buttonParams.setMargins(DensityUtil.toPixels(this.context, 15), DensityUtil.toPixels(this.context, 13), DensityUtil.toPixels(this.context, 15), DensityUtil.toPixels(this.context, 5));
    this.replaceButton.setOnClickListener(this);
    this.rootLayout.addView(this.replaceButton, buttonParams);
    this.playerList = new ListView(this.context);
    this.playerList.setId(1);
    this.playerList.setDivider(null);
    this.playerList.setSelector(android.R.color.transparent);
    this.playerList.setVerticalFadingEdgeEnabled(false);
    this.playerList.setVerticalScrollBarEnabled(false);
    this.playerList.setHeaderDividersEnabled(true);
    this.playerList.setFooterDividersEnabled(true);
    // The list fills the height between the top and the button.
    RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    listParams.addRule(RelativeLayout.ABOVE, this.replaceButton.getId());
    this.rootLayout.addView(this.playerList, listParams);
    // errorView covers the list's area, centred, and starts hidden.
    this.errorView = new TextView(this.context);
    this.errorView.setText(LanguageUtil.getString("onlineReplaceErr"));
    this.errorView.setVisibility(View.GONE);
    this.errorView.setTextColor(Color.BLACK);
    this.errorView.setGravity(Gravity.CENTER);
    RelativeLayout.LayoutParams errorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    errorParams.addRule(RelativeLayout.ABOVE, this.replaceButton.getId());
    errorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    this.rootLayout.addView(this.errorView, errorParams);
    this.playerAdapter = new OnlinePlayerAdapter(this.context, this.players);
    this.playerList.setAdapter(this.playerAdapter);
    return this.rootLayout;
  }

  @Override
  public void onClick(View view)
  {
    // The button routes a change event and then reloads the list.
    if (view == this.replaceButton)
    {
      ChatRouter.open(this.context, "change");
      loadPlayers();
    }
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    // Progress support is switched on here, before the first loadPlayers call in onViewCreated
    // calls showProgress.
    setHasProgress(true);
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // The popup is created once with this view's root base view and reused. A bad position or a
    // non-UserInfo entry is caught and printed rather than crashing.
    ChatRouter.open(this.context, "avatar");
    if (this.userPopup == null)
      this.userPopup = new UserInfoPopup(getRootBaseView(), true);
    try
    {
      this.userPopup.show(view, ((UserInfo)this.players.get(position)).getUserId(), ((UserInfo)this.players.get(position)).getName());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void onViewCreated()
  {
    super.onViewCreated();
    // The list exists by now, so the click listener is attached and the first load starts.
    this.playerList.setOnItemClickListener(this);
    loadPlayers();
  }

  public OnlinePlayerView(Context context)
  {
    super(context);
  }
}
