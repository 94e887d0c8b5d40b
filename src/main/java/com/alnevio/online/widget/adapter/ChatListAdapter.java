/*
 * Adapter behind the list of friend-invite messages. getView builds or reuses a ChatItemView for
 * each row and configures it from the message's InviteType: pending invites get agree and refuse
 * buttons wired to AddFriendClickListener and RefuseFriendClickListener, settled invites show a
 * fixed label, and the content area opens the invite's game. The helper classes in this package
 * read the package-private fields directly. A select mode shows a selection control on each row
 * and keeps its state in each item's selected flag.
 */
package com.alnevio.online.widget.adapter;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alnevio.activity.BaseActivity;
import com.alnevio.online.manager.OnlineManager;
import com.alnevio.online.constant.InviteType;
import com.alnevio.online.domain.ChatMessage;
import com.alnevio.online.domain.SdkUser;
import com.alnevio.online.utils.LanguageUtil;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.widget.ChatItemView;

import java.util.ArrayList;
import java.util.LinkedList;

public class ChatListAdapter extends BaseAdapter {

    /**
     * Package-private so the listeners and callbacks in this package can reach the activity, the
     * shared dialog and the handler without accessors.
     */
    BaseActivity activity;
    ProgressDialog progressDialog;
    /**
     * The caller's list is held as given; its elements are cast to ChatMessage wherever they are
     * read.
     */
    private LinkedList items = null;
    /**
     * Created on the thread that constructs the adapter, and passed to GameInfoFetcher by the game
     * click listeners.
     */
    Handler handler = new Handler();

    //邀请加好友时用到
    ConnectManager connectManager;
    /**
     * Stays 0 when no SdkUser exists at construction; the add and refuse requests send it as it
     * is.
     */
    long userId;

    private boolean inSelectMode = false;
    ArrayList selectedItems = new ArrayList();
    /**
     * Flipped by toggleSelectAll and cleared by setSelectMode and clearSelection.
     */
    boolean allSelected = false;

    public ChatListAdapter(BaseActivity activity, ProgressDialog progressDialog, LinkedList items) {
        this.activity = activity;
        this.items = items;
        this.progressDialog = progressDialog;
        connectManager = ConnectManager.getInstance();
        // The user id is read only once, here.
        SdkUser sdkUser = OnlineManager.getInstance().getSdkUser();
        if (sdkUser != null) {
            userId = sdkUser.getUserId();
        }
    }

    public ChatMessage getEntry(int position) {
        return (ChatMessage) items.get(position);
    }

    public ArrayList getSelectedItems() {
        return selectedItems;
    }

    /**
     * 切换全部选择
     */
    public void toggleSelectAll() {
        allSelected = !allSelected;
        // Only each item's selected flag changes; selectedItems is left as it was.
        for (ChatMessage item : (LinkedList<ChatMessage>) items) {
            item.setSelected(allSelected);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置选择模式，在此模式下列表项显示选择框
     */
    public void setSelectMode(boolean mode) {
        // State is reset only when the mode actually changes: selectedItems is emptied and, on
        // entering the mode, every item is deselected and allSelected is cleared.
        if (inSelectMode != mode) {
            inSelectMode = mode;
            selectedItems.clear();
            if (inSelectMode) {
                allSelected = false;
                for (ChatMessage item : (LinkedList<ChatMessage>) items) {
                    item.setSelected(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 是否已经全选
     */
    public boolean isAllSelected() {
        return allSelected;
    }

    /**
     * Resets only the flag and the list; items keep their selected flags and the list is not
     * redrawn.
     */
    public void clearSelection() {
        allSelected = false;
        if (selectedItems != null) {
            selectedItems.clear();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id follows the position rather than the message when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        // A new ChatItemView and RowHolder are made only for a fresh row; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            ChatItemView itemView = new ChatItemView(activity);
            convertView = itemView;
            holder = new RowHolder(this);
            convertView.setTag(holder);

            // Child views are fetched once and cached in the holder, so rebinding a recycled row
            // needs no further lookups.
            holder.agreeButton = itemView.getAgreeButton();
            holder.contentLayout = itemView.getContentLayout();
            holder.refuseButton = itemView.getRefuseButton();
            holder.rootLayout = itemView.getRootLayout();
            holder.avatarView = itemView.getAvatarView();
            holder.timeView = itemView.getTimeView();
            holder.userNameView = itemView.getUserNameView();
            holder.nameView = itemView.getNameView();
        } else {
            holder = (RowHolder) convertView.getTag();
        }

        ChatMessage entry = getEntry(position);
        String gameKey = entry.getGameKey();

        // Each case sets the views it depends on, because a recycled row still carries the texts,
        // visibility and listeners of the message it showed before.
        InviteType type = InviteType.fromCode(entry.getType());
        switch (type) {
            case FRIEND_INVITE:
                holder.refuseButton.setVisibility(View.VISIBLE);
                holder.agreeButton.setVisibility(View.VISIBLE);
                holder.refuseButton.setText(LanguageUtil.getString("refuse"));
                holder.agreeButton.setText(LanguageUtil.getString("agree"));
                holder.nameView.setText(LanguageUtil.getString("friend_invite"));
                holder.rootLayout.setVisibility(View.VISIBLE);

                long inviteId = entry.getInviteId();
                int inviteType = 0;
                try {
                    // The invite type is stored as text; text that does not parse, such as "abc",
                    // falls back to 0, while "2" gives 2.
                    inviteType = Integer.parseInt(entry.getInviteTypeText());
                } catch (Exception e) {
                    inviteType = 0;
                }
                //同意加为好友
                holder.agreeButton.setOnClickListener(new AddFriendClickListener(this, inviteId, inviteType, entry));
                //拒绝添加好友
                holder.refuseButton.setOnClickListener(new RefuseFriendClickListener(this, inviteId, inviteType, entry));
                // Tapping the content of a pending invite fetches and opens that invite's game.
                holder.contentLayout.setOnClickListener(new GameInfoClickListener(this, gameKey));
                break;
            // Result and log entries only change the label and hide the root layout.
            case FRIEND_INVITE_AGREE:
                holder.nameView.setText(LanguageUtil.getString("friend_invite_result"));
                holder.rootLayout.setVisibility(View.GONE);
                break;
            case FRIEND_INVITE_REFUSE:
                holder.nameView.setText(LanguageUtil.getString("friend_invite_result"));
                holder.rootLayout.setVisibility(View.GONE);
                break;
            case FRIEND_INVITE_LOG:
                holder.nameView.setText(LanguageUtil.getString("friend_invite_log"));
                holder.rootLayout.setVisibility(View.GONE);
                break;
            // After acceptance the agree button stays visible as an "agreed" label and the refuse
            // button is hidden.
            case FRIEND_INVITE_AGREED:
                holder.nameView.setText(LanguageUtil.getString("friend_invite"));
                holder.rootLayout.setVisibility(View.VISIBLE);
                holder.refuseButton.setVisibility(View.GONE);
                holder.agreeButton.setVisibility(View.VISIBLE);
                holder.agreeButton.setText(LanguageUtil.getString("agreed"));
                // Clearing the listener stops this row from sending a second accept request.
                holder.agreeButton.setOnClickListener(null);
                holder.contentLayout.setOnClickListener(new ViewGameClickListener(this, gameKey));
                break;
            // Mirror of the agreed case: the refuse button stays as a "refused" label with no
            // click handler, and the agree button is hidden.
            case FRIEND_INVITE_REFUSED:
                holder.nameView.setText(LanguageUtil.getString("friend_invite"));
                holder.rootLayout.setVisibility(View.VISIBLE);
                holder.refuseButton.setVisibility(View.VISIBLE);
                holder.agreeButton.setVisibility(View.GONE);
                holder.refuseButton.setText(LanguageUtil.getString("refused"));
                holder.refuseButton.setOnClickListener(null);
                holder.contentLayout.setOnClickListener(new RefusedGameClickListener(this, gameKey));
                break;
        }
        // Name and time are set for every type, after the switch.
        holder.userNameView.setText(entry.getName());
        holder.timeView.setText(entry.getTime());

        // In select mode the avatar view shows the item's selected state, and a fresh listener
        // bound to this entry replaces the one left from a recycled row.
        if (inSelectMode) {
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setSelected(entry.isSelected());
            holder.avatarView.setOnClickListener(new SelectToggleListener(this, entry));
        } else {
            // Outside select mode the view is hidden; a GONE view receives no taps, so any old
            // listener on it stays idle.
            holder.avatarView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
