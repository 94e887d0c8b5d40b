/*
 * Fetches the shop goods list through ServerApi. When the result holds a non-empty list, it stores
 * that list in ShopFragment.shopList and posts ShopDialogRunnable to build the chooser. A null
 * result or an empty list leaves both shopList and the dialog untouched.
 */
package com.alnevio.online.fragment;

import java.util.List;

import com.alnevio.online.domain.ApiResult;
import com.alnevio.online.utils.ServerApi;

class ShopLoadRunnable
        implements Runnable
{
    final ShopFragment owner;

    ShopLoadRunnable(ShopFragment shopfragment)
    {
        owner = shopfragment;
    }

    @Override
    public void run()
    {
        ApiResult apiresult = ServerApi.getShopGoods();
        if (apiresult != null)
        {
            List list = (List)apiresult.getData();
            if (list != null && list.size() != 0)
            {
                owner.shopList = list;
                owner.post(new ShopDialogRunnable(this));
            }
        }
    }
}
