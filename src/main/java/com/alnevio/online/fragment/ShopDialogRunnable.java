/*
 * Builds the shop chooser dialog from ShopFragment.shopList, with the default label preselected at
 * index 0 and ShopFragment as click listener; the dialog is stored in shopDialog, not shown.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.domain.GameInfo;
import com.alnevio.online.utils.LanguageUtil;

class ShopDialogRunnable
        implements Runnable
{
    final ShopLoadRunnable owner;

    ShopDialogRunnable(ShopLoadRunnable shoploadrunnable)
    {
        owner = shoploadrunnable;
    }

    @Override
    public void run()
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(owner.owner.activity);
        CharSequence acharsequence[] = new CharSequence[1 + owner.owner.shopList.size()];
        acharsequence[0] = LanguageUtil.getString("shop_default");
        int i = 1;
        do
        {
            if (i >= 1 + owner.owner.shopList.size())
            {
                builder.setSingleChoiceItems(acharsequence, 0, owner.owner);
                owner.owner.shopDialog = builder.create();
                return;
            }
            // Item i shows goods i - 1 because slot 0 holds the default, so three goods give four
            // items.
            acharsequence[i] = ((GameInfo)owner.owner.shopList.get(-1 + i)).getName();
            i++;
        } while (true);
    }
}
