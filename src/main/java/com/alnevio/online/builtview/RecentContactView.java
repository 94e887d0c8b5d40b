package com.alnevio.online.builtview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnevio.online.type.ContactKind;
import com.alnevio.online.domain.ChatMessage;
import com.alnevio.online.extendlib.correspondence.BuiltConnectManager;
import com.alnevio.online.listener.ContactRefreshListener;
import com.alnevio.online.util.MessageProcessor;
import com.alnevio.online.widget.adapter.RecentContactAdapter;

import java.util.List;
import java.util.Map;

public class RecentContactView extends BaseView
  implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ContactRefreshListener
{
  RecentContactAdapter contactAdapter;
  private BuiltConnectManager connectManager;
  private int firstVisible;
  private int lastVisible;
  private ListView listView;
  private Map unreadCounts;
  private Map recentMessages;

  private void refreshList()
  {
    this.contactAdapter.notifyDataSetChanged();
    this.firstVisible = this.listView.getFirstVisiblePosition();
    this.lastVisible = (1 + (this.firstVisible + this.listView.getLastVisiblePosition()));
    loadVisibleUsers();
  }

  @Override
  public View buildView()
  {
    this.listView = new ListView(this.context);
    this.listView.setDivider(null);
    this.listView.setSelector(17170445);
    this.listView.setVerticalFadingEdgeEnabled(false);
    this.listView.setVerticalScrollBarEnabled(false);
    this.listView.setHeaderDividersEnabled(true);
    this.listView.setFooterDividersEnabled(true);
    return this.listView;
  }

  public RecentContactAdapter getContactAdapter()
  {
    return this.contactAdapter;
  }

  public void loadVisibleUsers()
  {
    List localList = this.contactAdapter.getItems();

    if (this.firstVisible < 0) {
        this.firstVisible = 0;
    }
    int j = localList.size();

    if ((this.lastVisible > j) || (this.lastVisible == 0)) {
        this.lastVisible = j;
    }
    // Only chat entries whose details were never loaded are fetched
    for (int k = this.firstVisible; k < this.lastVisible; k++) {
    	ChatMessage localChatMessage = (ChatMessage) localList.get(k);
      if (localChatMessage.getContactKind() != ContactKind.CHAT) {
          continue;
      }
      if (localChatMessage.getLoadTime() > 0) {
          continue;
      }
      String str = localChatMessage.isGroup() ? localChatMessage.getGroupName() : localChatMessage.getUserName();
      MessageProcessor.loadUserInfo(this.handler, str, new UserLoadCallback(this, k));
    }
  }

  @Override
  public void refresh()
  {
    if (!isVisible()) {
      return;
    }
    refreshList();
    PrivateChatView parentBaseView = (PrivateChatView)getParentBaseView();
    if (this.contactAdapter == null) {
    	return;
    }
    long id = parentBaseView.getSelectedUserId();
    this.contactAdapter.markRead(this.contactAdapter.findPosition(Long.valueOf(id)));
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    this.connectManager = BuiltConnectManager.getInstance();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    if (this.connectManager != null)
      this.connectManager.removeListener(this);
  }

  @Override
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    ChatMessage localChatMessage = (ChatMessage)this.contactAdapter.getItems().get(paramInt);

    long l = localChatMessage.isGroup() ? localChatMessage.getGroupId() : localChatMessage.getUserId();
    String str = localChatMessage.isGroup() ? localChatMessage.getGroupName() : localChatMessage.getUserName();
    Bundle localBundle = new Bundle();
    localBundle.putLong("key_user", l);
    localBundle.putString("key_gameId", str);
    getParentBaseView().onNewBundle(localBundle);
    this.contactAdapter.markRead(paramInt - ((ListView)paramAdapterView).getHeaderViewsCount());
  }

  @Override
  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    this.firstVisible = paramInt1;
    this.lastVisible = (paramInt1 + paramInt2);
  }

  @Override
  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    if (paramInt == 0)
      loadVisibleUsers();
  }

  @Override
  public void onViewCreated()
  {
    super.onViewCreated();

    this.rootView.setTag(this);
    this.connectManager.addListener(this);
    this.unreadCounts = this.connectManager.getUnreadCounts();
    this.recentMessages = this.connectManager.getRecentMessages();
    this.contactAdapter = new RecentContactAdapter(this.context, this.unreadCounts, this.recentMessages, this, this.listView);
    this.listView.setAdapter(this.contactAdapter);
    this.contactAdapter.notifyDataSetChanged();
    this.listView.setOnItemClickListener(this);
    this.listView.setOnScrollListener(this);
    loadVisibleUsers();
  }

  @Override
  public void onVisibilityChanged(boolean paramBoolean)
  {
    super.onVisibilityChanged(paramBoolean);
    if (!paramBoolean)
      return;
    refreshList();
  }

  public RecentContactView(Context context)
  {
    super(context);
  }
}
