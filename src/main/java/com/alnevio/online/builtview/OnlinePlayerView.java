package com.alnevio.online.builtview;

import android.content.Context;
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
  ArrayList players = new ArrayList();
  TextView errorView;
  private OnGetOnlineUsersListener onlineUsersLoader;
  private RelativeLayout rootLayout;
  private TextView replaceButton;
  private UserInfoPopup userPopup;

  private void loadPlayers()
  {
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
    this.replaceButton.setId(2);
    this.replaceButton.setText(LanguageUtil.getString("onlineReplace"));
    this.replaceButton.setTextColor(-1);
    this.replaceButton.setGravity(1);
    this.replaceButton.setTextSize(2, 13.0F);
    this.replaceButton.setBackgroundDrawable(this.resourceLoader.loadStateDrawable(this.context, "built_drawble/built_btn_default.9.png", ""));
    this.replaceButton.setPadding(0, DensityUtil.toPixels(this.context, 5), 0, DensityUtil.toPixels(this.context, 3));
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, -2);
    localLayoutParams1.addRule(12);
    localLayoutParams1.addRule(14);
    localLayoutParams1.setMargins(DensityUtil.toPixels(this.context, 15), DensityUtil.toPixels(this.context, 13), DensityUtil.toPixels(this.context, 15), DensityUtil.toPixels(this.context, 5));
    this.replaceButton.setOnClickListener(this);
    this.rootLayout.addView(this.replaceButton, localLayoutParams1);
    this.playerList = new ListView(this.context);
    this.playerList.setId(1);
    this.playerList.setDivider(null);
    this.playerList.setSelector(17170445);
    this.playerList.setVerticalFadingEdgeEnabled(false);
    this.playerList.setVerticalScrollBarEnabled(false);
    this.playerList.setHeaderDividersEnabled(true);
    this.playerList.setFooterDividersEnabled(true);
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -1);
    localLayoutParams2.addRule(2, this.replaceButton.getId());
    this.rootLayout.addView(this.playerList, localLayoutParams2);
    this.errorView = new TextView(this.context);
    this.errorView.setText(LanguageUtil.getString("onlineReplaceErr"));
    this.errorView.setVisibility(8);
    this.errorView.setTextColor(-16777216);
    this.errorView.setGravity(17);
    RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-1, -1);
    localLayoutParams3.addRule(2, this.replaceButton.getId());
    localLayoutParams3.addRule(14);
    this.rootLayout.addView(this.errorView, localLayoutParams3);
    this.playerAdapter = new OnlinePlayerAdapter(this.context, this.players);
    this.playerList.setAdapter(this.playerAdapter);
    return this.rootLayout;
  }

  @Override
  public void onClick(View paramView)
  {
    if (paramView == this.replaceButton)
    {
      ChatRouter.open(this.context, "change");
      loadPlayers();
    }
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    setHasProgress(true);
  }

  @Override
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    ChatRouter.open(this.context, "avatar");
    if (this.userPopup == null)
      this.userPopup = new UserInfoPopup(getRootBaseView(), true);
    try
    {
      this.userPopup.show(paramView, ((UserInfo)this.players.get(paramInt)).getUserId(), ((UserInfo)this.players.get(paramInt)).getName());
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  @Override
  public void onViewCreated()
  {
    super.onViewCreated();
    this.playerList.setOnItemClickListener(this);
    loadPlayers();
  }

  public OnlinePlayerView(Context context)
  {
    super(context);
  }
}
