/*
 * Reports a download state back to the shop page by loading a javascript: URL that calls
 * myshopDownload.downdedCallback. Shop id 42, type 1 and state 2 give the arguments (Android
 * client value, 42, 1, 2).
 */
package com.alnevio.online.fragment;

import com.alnevio.online.constant.ClientType;

class ShopDownloadCallbackRunnable
        implements Runnable
{
    final ShopFragment owner;
    final long shopId;
    final int shopType;
    final int state;

    ShopDownloadCallbackRunnable(ShopFragment shopfragment, long l, int i, int j)
    {
        owner = shopfragment;
        shopId = l;
        shopType = i;
        state = j;
    }

    @Override
    public void run()
    {
        owner.webView.loadUrl((new StringBuilder("javascript:myshopDownload.downdedCallback(")).append(ClientType.ANDROID.getValue()).append(",").append(shopId).append(",").append(shopType).append(",").append(state).append(")").toString());
    }
}
