/*
 * Fills one avatar ImageView for a search result. onStart puts the loading placeholder bitmap from
 * the resource provider in place. onResult replaces it only when the result is a Bitmap, so a null
 * or other result leaves the placeholder. A null view is skipped in both methods.
 */
package com.alnevio.online.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.utils.ImageCallback;

class HeadImageCallback
        implements ImageCallback
{
    final SearchFriendFragment owner;
    final ImageView view;

    HeadImageCallback(SearchFriendFragment searchfriendfragment, ImageView imageview)
    {
        owner = searchfriendfragment;
        view = imageview;
    }

    @Override
    public void onResult(Object obj)
    {
        if (view != null && (obj instanceof Bitmap) && obj != null)
        {
            view.setImageBitmap((Bitmap)obj);
        }
    }

    @Override
    public void onStart()
    {
        if (view != null)
        {
            view.setImageBitmap(owner.resourceProvider.getBitmap(owner.activity, "head_loading.png"));
        }
    }
}
