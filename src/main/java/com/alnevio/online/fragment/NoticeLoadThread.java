/*
 * Loads the next page of chat-notice messages from the SQLite helper on its own thread and hands
 * it to NoticeMessageFragment through post. The constructor registers the thread with the
 * fragment's threadInQueue. The page size, read on this thread, goes to NoticeLoadDoneRunnable,
 * which decides whether more pages exist.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.constant.MessageType;
import com.alnevio.online.domain.ChatMessage;

import java.util.LinkedList;

class NoticeLoadThread extends Thread
{
    final NoticeMessageFragment owner;

    NoticeLoadThread(NoticeMessageFragment noticemessagefragment)
    {
        super();
        owner = noticemessagefragment;
        noticemessagefragment.threadInQueue(this);
    }

    @Override
    public void run()
    {
        super.run();
        long l;
        // The query starts after the id of the last loaded message, or from 0 when nothing has
        // been loaded yet.
        if (!owner.messageList.isEmpty() && owner.messageList.getFirst() != null)
        {
            l = ((ChatMessage)owner.messageList.getLast()).getId();
        } else
        {
            l = 0L;
        }
        MessageSqLiteHelper messagesqlitehelper = new MessageSqLiteHelper(owner.activity);
        final LinkedList list = messagesqlitehelper.loadMessages(MessageType.CHAT_NOTICE, l);
        messagesqlitehelper.close();
        // The page is added to the adapter's list on the UI thread, before NoticeLoadDoneRunnable.
        owner.post(new Runnable()
        {
            public void run()
            {
                owner.messageList.addAll(list);
            }
        });
        int i = list.size();
        owner.post(new NoticeLoadDoneRunnable(this, i));
    }
}
