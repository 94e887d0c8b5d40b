/*
 * Back button on the shop web page. The activity is finished when both the fragment's starting URL
 * and the loaded page contain the shop index address. Otherwise, including when the WebView has no
 * URL, navigation goes back through ShopFragment's static helper.
 */
package com.alnevio.online.fragment;

import android.view.View;

class ShopBackClickListener
        implements android.view.View.OnClickListener
{
    final ShopFragment owner;

    ShopBackClickListener(ShopFragment shopfragment)
    {
        owner = shopfragment;
    }

    @Override
    public void onClick(View view)
    {
        if (owner.rootUrl.contains("http://socsrv.example/socialservice/shopIndex.do") && owner.webView.getUrl() != null && owner.webView.getUrl().contains("http://socsrv.example/socialservice/shopIndex.do"))
        {
            owner.activity.finish();
            return;
        } else
        {
            ShopFragment.goBackInWebView(owner);
            return;
        }
    }
}
