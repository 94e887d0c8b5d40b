/*
 * Shows a loaded picture in PictureFragment's picture view. It hides the progress bar and makes
 * the view enabled but not clickable. A Bitmap is scaled through ImageUtils before display, while
 * a GifDrawable is shown directly. A null or unrecognised result shows the failure image only when
 * source is null; otherwise the view is left as it was. onStart does nothing.
 */
package com.alnevio.online.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.alnevio.libs.gif.GifDrawable;
import com.alnevio.online.utils.ImageCallback;
import com.alnevio.online.utils.ImageUtils;

class PictureLoadCallback
        implements ImageCallback
{
    final PictureFragment owner;
    final Object source;

    PictureLoadCallback(PictureFragment owner, Object source)
    {
        this.owner = owner;
        this.source = source;
    }

    @Override
    public void onResult(Object obj)
    {
        owner.progressBar.setVisibility(View.GONE);
        owner.pictureView.setClickable(false);
        owner.pictureView.setEnabled(true);
        if (obj == null)
        {
            if (source == null)
            {
                owner.pictureView.showImage(owner.resourceProvider.getDrawable(owner.activity, "image_failed.png"), true);
            }
        } else
        if (obj instanceof Bitmap)
        {
            owner.pictureView.showImage(ImageUtils.scaleBitmap(owner.activity, (Bitmap)obj), true);
        } else
        if (obj instanceof GifDrawable)
        {
            owner.pictureView.showImage((GifDrawable)obj, true);
        } else
        if (source == null)
        {
            owner.pictureView.showImage(owner.resourceProvider.getDrawable(owner.activity, "image_failed.png"), true);
        }
    }

    @Override
    public void onStart()
    {
    }
}
