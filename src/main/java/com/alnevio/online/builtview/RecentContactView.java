/*
 * Lists recent conversations from the shared connection manager and loads missing user or group
 * details only for rows in the visible window. onCreate fetches the manager, and onViewCreated
 * registers for contact refreshes, builds the adapter over the manager's unread-count and
 * recent-message maps and loads the first window. Scrolling records the window and loads once it
 * settles. refresh reloads and marks the parent PrivateChatView's selected contact read, and a row
 * click hands the contact to that parent.
 */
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
  /**
   * Visible window from firstVisible up to but not including lastVisible, clamped in
   * loadVisibleUsers; a lastVisible of 0 widens to the whole list.
   */
  private int firstVisible;
  private int lastVisible;
  private ListView listView;
  private Map unreadCounts;
  private Map recentMessages;

  private void refreshList()
  {
    this.contactAdapter.notifyDataSetChanged();
    this.firstVisible = this.listView.getFirstVisiblePosition();
    // lastVisible is set to one more than the first plus the last visible position, so first 3 and
    // last 8 give 12, and loadVisibleUsers then caps it at the item count.
    this.lastVisible = (1 + (this.firstVisible + this.listView.getLastVisiblePosition()));
    loadVisibleUsers();
  }

  @Override
  public View buildView()
  {
    this.listView = new ListView(this.context);
    this.listView.setDivider(null);
    this.listView.setSelector(android.R.color.transparent);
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
    List items = this.contactAdapter.getItems();

    if (this.firstVisible < 0) {
        this.firstVisible = 0;
    }
    int count = items.size();

    // For example, with 5 items and lastVisible 0 or 9, positions 0 to 4 are checked.
    if ((this.lastVisible > count) || (this.lastVisible == 0)) {
        this.lastVisible = count;
    }
    // Only chat entries whose details were never loaded are fetched
    for (int position = this.firstVisible; position < this.lastVisible; position++) {
    	ChatMessage message = (ChatMessage) items.get(position);
      if (message.getContactKind() != ContactKind.CHAT) {
          continue;
      }
      // Entries with a positive load time already have details and are skipped. Groups are looked
      // up by group name and others by user name, and the callback gets the position to update.
      if (message.getLoadTime() > 0) {
          continue;
      }
      String name = message.isGroup() ? message.getGroupName() : message.getUserName();
      MessageProcessor.loadUserInfo(this.handler, name, new UserLoadCallback(this, position));
    }
  }

  @Override
  public void refresh()
  {
    // Hidden views skip the work, and onVisibilityChanged reloads when the view is shown again.
    if (!isVisible()) {
      return;
    }
    refreshList();
    // Assumes the parent is a PrivateChatView; any other parent would fail the cast.
    PrivateChatView parentBaseView = (PrivateChatView)getParentBaseView();
    if (this.contactAdapter == null) {
    	return;
    }
    long id = parentBaseView.getSelectedUserId();
    this.contactAdapter.markRead(this.contactAdapter.findPosition(id));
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
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    ChatMessage message = (ChatMessage)this.contactAdapter.getItems().get(position);

    // Groups use their group id as key_user and contacts their user id, and the name goes under
    // key_gameId; the parent decides whether to switch chats.
    long userId = message.isGroup() ? message.getGroupId() : message.getUserId();
    String name = message.isGroup() ? message.getGroupName() : message.getUserName();
    Bundle bundle = new Bundle();
    bundle.putLong("key_user", userId);
    bundle.putString("key_gameId", name);
    getParentBaseView().onNewBundle(bundle);
    // markRead gets the position minus the list's header count.
    this.contactAdapter.markRead(position - ((ListView)parent).getHeaderViewsCount());
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    this.firstVisible = firstVisibleItem;
    this.lastVisible = (firstVisibleItem + visibleItemCount);
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // Loading waits for the idle state, so requests go out once per settled scroll rather than on
    // every scroll event.
    if (scrollState == SCROLL_STATE_IDLE)
      loadVisibleUsers();
  }

  @Override
  public void onViewCreated()
  {
    super.onViewCreated();

    // The tag lets PrivateChatView get this instance from the view that createChildView returns.
    this.rootView.setTag(this);
    // This registration is undone in onDestroy.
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
  public void onVisibilityChanged(boolean visible)
  {
    super.onVisibilityChanged(visible);
    if (!visible)
      return;
    refreshList();
  }

  public RecentContactView(Context context)
  {
    super(context);
  }
}
