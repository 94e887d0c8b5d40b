/*
 * Loads a user's avatar into one row's ImageView for UserListAdapter, showing the asset
 * head_loading.png while the load runs and then swapping in the result.
 */
package com.alnevio.online.widget.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.util.ImageCallback;

class AvatarLoadCallback implements ImageCallback{

    AvatarLoadCallback(final UserListAdapter adapter, final ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onLoadStart() {
        imageView.setImageBitmap(adapter.imageLoader.loadAssetBitmap(adapter.context, "head_loading.png"));
    }

    @Override
    public void onLoadComplete(final Object obj) {
        // A null or non-Bitmap result leaves the placeholder showing.
        if (obj != null && (obj instanceof Bitmap)) {
            imageView.setImageBitmap((Bitmap) obj);
        }
    }

    final ImageView imageView;
    final UserListAdapter adapter;

}
