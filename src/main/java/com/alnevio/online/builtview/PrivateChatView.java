/*
 * Hosts the recent contact list as a side panel and swaps a user GameChatView into the content
 * area for the chosen contact. onViewCreated sets the active flag and opens either the contact
 * named in the arguments or the first contact in the list. After that, onNewBundle is called by
 * the contact list with a clicked contact, or with null to reload. It switches chats only when the
 * user id changes and keeps the list highlight in step.
 */
package com.alnevio.online.builtview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alnevio.online.type.ChatType;
import com.alnevio.online.widget.adapter.RecentContactAdapter;

public class PrivateChatView extends BaseContentView
{
  private RecentContactView contactView;
  /**
   * Boxed so that onNewBundle can compare it with equals, and 0 means no contact is selected.
   * RecentContactView reads it through getSelectedUserId to mark that contact read.
   */
  private Long selectedUserId = 0L;
  private boolean active;

  public PrivateChatView(Context context)
  {
    super(context);
  }

  public long getSelectedUserId()
  {
    return this.selectedUserId;
  }

  @Override
  protected View createMainView()
  {
    return null;
  }

  @Override
  protected View createSideView()
  {
    View sideView = createChildView(RecentContactView.class);
    // RecentContactView tags its root view with itself in onViewCreated, and this reference is
    // read back from that tag.
    this.contactView = ((RecentContactView)sideView.getTag());
    return sideView;
  }

  @Override
  public void onNewBundle(Bundle bundle)
  {
    super.onNewBundle(bundle);
    // A null bundle reloads the contacts and opens the first one, selecting position 0 and taking
    // that row's item id as the selected user.
    if (bundle == null)
    {
      if ((this.contactView == null) || (!this.active))
        return;
      RecentContactAdapter contactAdapter = this.contactView.getContactAdapter();
      if (contactAdapter == null)
        return;
      contactAdapter.refresh();

      if (contactAdapter.getCount() == 0)
        return;
      this.selectedUserId = contactAdapter.getItemId(0);
      contactAdapter.setSelectedPosition(0);
      Bundle chatArguments = new Bundle();
      chatArguments.putInt("chat_type", ChatType.CHAT_USER.getValue());
      chatArguments.putLong("key_user", this.selectedUserId);
      chatArguments.putString("key_gameId", contactAdapter.getGameId(0));
      replaceContentWithView(GameChatView.class, chatArguments);
    }
    else
    {
      Long userId = bundle.getLong("key_user", 0L);
      if ((userId == 0L) || (!this.active))
        return;
      // Pressing the contact that is already open, such as 42 while 42 is selected, skips
      // rebuilding the chat and only sets the highlight again.
      if (!userId.equals(this.selectedUserId))
      {
        this.selectedUserId = userId;
        bundle.putInt("chat_type", ChatType.CHAT_USER.getValue());
        replaceContentWithView(GameChatView.class, bundle);
      }
      if (this.contactView == null)
        return;
      RecentContactAdapter contactAdapter = this.contactView.getContactAdapter();
      if (contactAdapter == null)
        return;
      contactAdapter.setSelectedPosition(contactAdapter.findPosition(userId));
    }
  }

  @Override
  public void onViewCreated()
  {
    super.onViewCreated();
    Bundle arguments = getArguments();
    // From here on, onNewBundle is allowed to switch chats.
    this.active = true;
    if (this.contactView == null)
      return;
    if (arguments == null)
    {
      RecentContactAdapter contactAdapter = this.contactView.getContactAdapter();
      if ((contactAdapter == null) || (contactAdapter.getCount() <= 0))
        return;
      Bundle chatArguments = new Bundle();
      chatArguments.putInt("chat_type", ChatType.CHAT_USER.getValue());
      this.selectedUserId = contactAdapter.getItemId(0);
      chatArguments.putLong("key_user", this.selectedUserId);
      chatArguments.putString("key_gameId", contactAdapter.getGameId(0));
      replaceContentWithView(GameChatView.class, chatArguments);
    }
    else
    {
      // With arguments, the given key_user is opened directly, even when it is 0, and chat_type is
      // added to the arguments bundle itself.
      Long userId = this.selectedUserId = arguments.getLong("key_user", 0L);

      arguments.putInt("chat_type", ChatType.CHAT_USER.getValue());
      replaceContentWithView(GameChatView.class, arguments);
      RecentContactAdapter contactAdapter = this.contactView.getContactAdapter();

      if (contactAdapter == null)
        return;
      contactAdapter.setSelectedPosition(contactAdapter.findPosition(userId));
    }
  }
}
