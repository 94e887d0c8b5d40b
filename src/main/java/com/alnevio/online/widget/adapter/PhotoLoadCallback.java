/*
 * Loads an image into a view for MessageListHolder, but never touches the view when it is the
 * holder's currentAvatarView or targetAvatarView. Those two views get neither the placeholder nor
 * a loaded bitmap from here.
 */
package com.alnevio.online.widget.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.util.ImageCallback;

class PhotoLoadCallback implements ImageCallback {

    PhotoLoadCallback(final MessageListHolder owner, final ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onLoadStart() {
        final ImageView currentAvatar = owner.currentAvatarView;
        final ImageView target = this.imageView;
        // The checks compare references, not content, so only those exact view objects are
        // skipped.
        final boolean flag = currentAvatar != target;
        if (flag) {
            final ImageView targetAvatar = owner.targetAvatarView;
            final ImageView sameTarget = this.imageView;
            if (targetAvatar != sameTarget) {
                final Bitmap bmp = owner.imageLoader.loadAssetBitmap(owner.context, "head_loading.png");
                this.imageView.setImageBitmap(bmp);
            }
        }
    }

    @Override
    public void onLoadComplete(final Object obj) {
        final ImageView currentAvatar = owner.currentAvatarView;
        final ImageView target = this.imageView;
        if (currentAvatar != target) {
            final ImageView targetAvatar = owner.targetAvatarView;
            final ImageView sameTarget = this.imageView;
            // The view changes only when it is neither of the holder's avatar views and the result
            // is a Bitmap; otherwise it keeps what it showed.
            if (targetAvatar != sameTarget && obj != null && (obj instanceof Bitmap)) {
                this.imageView.setImageBitmap((Bitmap) obj);
            }
        }
    }

    final MessageListHolder owner;
    final ImageView imageView;

}
