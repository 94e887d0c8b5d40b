/*
 * Confirms deletion of a chat-list entry from a dialog. Each click records a statistics event
 * first. Dynamic, system and chat-notice entries go to the matching removal call on the fragment's
 * message store, and the list is then reloaded. Every other type goes to
 * ChatListFragment.deleteItem with a flag that tells whether the message has a positive extra id.
 */
package com.alnevio.online.fragment;

import android.content.DialogInterface;

import com.alnevio.online.constant.MessageType;
import com.alnevio.online.domain.ChatMessage;
import com.alnevio.online.utils.StatisticsUtil;

class DeleteMessageClickListener implements android.content.DialogInterface.OnClickListener
{
    final ChatListFragment owner;
    final ChatMessage message;

    DeleteMessageClickListener(ChatListFragment chatlistfragment, ChatMessage chatmessage)
    {
        owner = chatlistfragment;
        message = chatmessage;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        StatisticsUtil.recordEvent(owner.activity, "click_DeleteMessage");
        if (message.getType() == MessageType.DYNAMIC)
        {
            owner.messageStore.removeDynamic((ChatMessage) null);
            owner.reload();
        } else
        if (message.getType() == MessageType.SYS)
        {
            owner.messageStore.removeSystem((ChatMessage) null);
            owner.reload();
        } else
        if (message.getType() == MessageType.CHAT_NOTICE)
        {
            owner.messageStore.removeNotice((ChatMessage) null);
            owner.reload();
        } else
        {
            boolean flag;
            // For example an extra id of 5 gives true, while 0 or -3 give false.
            if (message.getExtraId() > 0L)
            {
                flag = true;
            } else
            {
                flag = false;
            }
            ChatListFragment.deleteItem(owner, flag, message);
        }
    }
}
