package com.alnevio.online.builtview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alnevio.online.type.ChatType;
import com.alnevio.online.widget.adapter.RecentContactAdapter;

public class PrivateChatView extends BaseContentView
{
  private RecentContactView contactView;
  private Long selectedUserId = Long.valueOf(0L);
  private boolean active;

  public PrivateChatView(Context context)
  {
    super(context);
  }

  public long getSelectedUserId()
  {
    return this.selectedUserId.longValue();
  }

  @Override
  protected View createMainView()
  {
    return null;
  }

  @Override
  protected View createSideView()
  {
    View localView = createChildView(RecentContactView.class);
    this.contactView = ((RecentContactView)localView.getTag());
    return localView;
  }

  @Override
  public void onNewBundle(Bundle paramBundle)
  {
    super.onNewBundle(paramBundle);
    if (paramBundle == null)
    {
      if ((this.contactView == null) || (!this.active))
        return;
      RecentContactAdapter localRecentContactAdapter = this.contactView.getContactAdapter();
      if (localRecentContactAdapter == null)
        return;
      localRecentContactAdapter.refresh();

      if (localRecentContactAdapter.getCount() == 0)
        return;
      this.selectedUserId = Long.valueOf(localRecentContactAdapter.getItemId(0));
      localRecentContactAdapter.setSelectedPosition(0);
      Bundle localBundle1 = new Bundle();
      localBundle1.putInt("chat_type", ChatType.CHAT_USER.getValue());
      localBundle1.putLong("key_user", this.selectedUserId.longValue());
      localBundle1.putString("key_gameId", localRecentContactAdapter.getGameId(0));
      replaceContentWithView(GameChatView.class, localBundle1);
    }
    else
    {
      Long localLong = Long.valueOf(paramBundle.getLong("key_user", 0L));
      if ((localLong.equals(Long.valueOf(0L))) || (!this.active))
        return;
      if (!localLong.equals(this.selectedUserId))
      {
        this.selectedUserId = localLong;
        paramBundle.putInt("chat_type", ChatType.CHAT_USER.getValue());
        replaceContentWithView(GameChatView.class, paramBundle);
      }
      if (this.contactView == null)
        return;
      RecentContactAdapter localRecentContactAdapter = this.contactView.getContactAdapter();
      if (localRecentContactAdapter == null)
        return;
      localRecentContactAdapter.setSelectedPosition(localRecentContactAdapter.findPosition(localLong));
    }
  }

  @Override
  public void onViewCreated()
  {
    super.onViewCreated();
    Bundle localBundle = getArguments();
    this.active = true;
    if (this.contactView == null)
      return;
    if (localBundle == null)
    {
      RecentContactAdapter localRecentContactAdapter = this.contactView.getContactAdapter();
      if ((localRecentContactAdapter == null) || (localRecentContactAdapter.getCount() <= 0))
        return;
      Bundle localBundle2 = new Bundle();
      localBundle2.putInt("chat_type", ChatType.CHAT_USER.getValue());
      this.selectedUserId = Long.valueOf(localRecentContactAdapter.getItemId(0));
      localBundle2.putLong("key_user", this.selectedUserId.longValue());
      localBundle2.putString("key_gameId", localRecentContactAdapter.getGameId(0));
      replaceContentWithView(GameChatView.class, localBundle2);
    }
    else
    {
      Long localLong = this.selectedUserId = Long.valueOf(localBundle.getLong("key_user", 0L));

      localBundle.putInt("chat_type", ChatType.CHAT_USER.getValue());
      replaceContentWithView(GameChatView.class, localBundle);
      RecentContactAdapter localRecentContactAdapter = this.contactView.getContactAdapter();

      if (localRecentContactAdapter == null)
        return;
      localRecentContactAdapter.setSelectedPosition(localRecentContactAdapter.findPosition(localLong));
    }
  }
}
