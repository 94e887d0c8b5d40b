/*
 * Backs a pickable list of users. The constructor filters the input list, and getView binds a
 * reused or new UserItemView for each row. Each row gets an AvatarLoadCallback, a
 * SquareLayoutListener and a SelectionClickListener. selectedIds is shared with every row's click
 * listener, which calls notifyDataSetChanged so that getView redraws the check icons from it.
 */
package com.alnevio.online.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.listener.SelectionListener;
import com.alnevio.online.manager.OnlineManager;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.widget.UserItemView;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends BaseAdapter {

    public UserListAdapter(Context context, ArrayList arraylist)
    {
        selectedIds = new ArrayList();
        allSelected = false;
        this.context = context;
        // Drop entries with a negative id and the current user
        List list = new ArrayList();
        // Matches are collected first and removed afterwards, so the loop never removes from the
        // list it is indexing.
        for (int i = 0; i < arraylist.size(); i++)
        {
            long userId = ((UserInfo)arraylist.get(i)).getUserId();
            if (((UserInfo)arraylist.get(i)).getId() < 0L)
            {
                list.add(arraylist.get(i));
            } else
            if (userId == OnlineManager.getInstance().getSdkUser().getId())
            {
                list.add(arraylist.get(i));
            }
        }

        for (int j = 0; j < list.size(); j++)
        {
            // remove(Object) drops the first equal element, so each collected duplicate removes
            // one occurrence.
            arraylist.remove(list.get(j));
        }

        // The caller's list is filtered in place and kept, not copied, so getCount and getView
        // read that same list.
        users = arraylist;
        imageLoader = ImageLoader.getInstance();
    }


    public int getCount()
    {
        return users.size();
    }

    public Object getItem(int position)
    {
        // Returns the boxed position rather than the UserInfo, while getView reads users directly.
        return position;
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View view, ViewGroup viewgroup)
    {
        UserRowHolder userrowholder;
        // A new row looks up its views once and stores them as a UserRowHolder tag, and a reused
        // row takes that holder back.
        if (view == null)
        {
            UserItemView itemview = new UserItemView(context);
            view = itemview;
            userrowholder = new UserRowHolder(this);
            userrowholder.avatarView = itemview.getAvatarView();
            userrowholder.nameView = itemview.getNameView();
            userrowholder.genderIcon = itemview.getGenderView();
            userrowholder.checkIcon = itemview.getCheckView();
            view.setTag(userrowholder);
        } else
        {
            userrowholder = (UserRowHolder)view.getTag();
        }
        long userId;
        long currentUserId;
        UserInfo userinfo = (UserInfo)users.get(position);
        ImageView imageview = userrowholder.avatarView;
        // A load starts on every bind, so the avatar shows the placeholder until the load
        // completes.
        imageLoader.load(userinfo.getAvatarUrl(), new AvatarLoadCallback(this, imageview));
        // Gender 1 selects woman.png, and any other value, including 0, selects man.png.
        if (userinfo.getGender() == 1)
        {
            userrowholder.genderIcon.setBackgroundDrawable(imageLoader.loadAssetDrawable(context, "woman.png"));
        } else
        {
            userrowholder.genderIcon.setBackgroundDrawable(imageLoader.loadAssetDrawable(context, "man.png"));
        }
        userrowholder.nameView.setText(userinfo.getNickname());
        userId = userinfo.getUserId();
        currentUserId = OnlineManager.getInstance().getSdkUser().getId();
        if (selectedIds.contains(userId) && userId != currentUserId)
        {
            // INVISIBLE keeps the icon's space in the row.
            userrowholder.checkIcon.setVisibility(View.VISIBLE);
        } else
        {
            userrowholder.checkIcon.setVisibility(View.INVISIBLE);
        }
        view.setOnClickListener(new SelectionClickListener(this, userId, userrowholder.checkIcon, currentUserId));
        // Every bind, reused rows included, adds another one-shot layout listener.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new SquareLayoutListener(this, view));
        return view;
    }

    public ArrayList selectedIds;
    public boolean allSelected;
    SelectionListener selectionListener;
    ArrayList users;
    Context context;
    ImageLoader imageLoader;
}
