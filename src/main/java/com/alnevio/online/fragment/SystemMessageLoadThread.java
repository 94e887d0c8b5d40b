/*
 * Background loader for system messages that works with SystemMessageFragment. It registers itself
 * through threadInQueue when constructed and reads one page of SYS messages from SQLite after the
 * last loaded id. It then posts the append and a SystemMessageLoadDoneRunnable carrying the page
 * size.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.constant.MessageType;
import com.alnevio.online.domain.ChatMessage;

import java.util.LinkedList;

class SystemMessageLoadThread extends Thread
{
    final SystemMessageFragment owner;

    SystemMessageLoadThread(SystemMessageFragment systemmessagefragment)
    {
        super();
        owner = systemmessagefragment;
        systemmessagefragment.threadInQueue(this);
    }

    @Override
    public void run()
    {
        long l;
        // An empty list starts the query at 0; otherwise the last element's id marks where the
        // next page begins.
        if (!owner.messageList.isEmpty() && owner.messageList.getFirst() != null)
        {
            l = ((ChatMessage)owner.messageList.getLast()).getId();
        } else
        {
            l = 0L;
        }
        MessageSqLiteHelper messagesqlitehelper = new MessageSqLiteHelper(owner.activity);
        final LinkedList list = messagesqlitehelper.loadMessages(MessageType.SYS, l);
        messagesqlitehelper.close();
        // The page is added to the adapter's list on the UI thread, before the done runnable.
        owner.post(new Runnable()
        {
            public void run()
            {
                owner.messageList.addAll(list);
            }
        });
        // The size comes from the local page, which this thread no longer changes, so it matches
        // what the posted append adds.
        int i = list.size();
        owner.post(new SystemMessageLoadDoneRunnable(this, i));
    }
}
