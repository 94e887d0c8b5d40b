package com.alnevio.online.fragment;

import ZXIN.GroupInfo;

import android.content.DialogInterface;

/**
 * Dialog button handler that shows the ListRoomFragment progress dialog and asks the group service
 * to join info's group. GroupJoinCallback closes the dialog when the result arrives.
 */
class GroupJoinClickListener
        implements android.content.DialogInterface.OnClickListener
{
    final ListRoomFragment owner;
    final GroupInfo info;

    GroupJoinClickListener(ListRoomFragment fragment, GroupInfo groupinfo)
    {
        owner = fragment;
        info = groupinfo;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // The dialog is shown before the request so that either callback path has a showing dialog
        // to cancel.
        owner.progressDialog.show();
        owner.groupService.joinGroup(info.grpId, new GroupJoinCallback(this));
    }
}
