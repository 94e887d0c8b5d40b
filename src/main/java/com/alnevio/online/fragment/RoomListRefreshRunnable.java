/*
 * Refreshes ListRoomFragment's room list, then notifies the room adapter so the list view redraws
 * with the new data.
 */
package com.alnevio.online.fragment;

class RoomListRefreshRunnable
        implements Runnable
{
    final ListRoomFragment owner;

    RoomListRefreshRunnable(ListRoomFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void run()
    {
        owner.refreshRoomList();
        owner.roomAdapter.notifyDataSetChanged();
    }
}
