package com.alnevio.online.fragment;

import android.content.Intent;
import android.net.Uri;

import com.alnevio.SocialManager;
import com.alnevio.correspondence.utils.Utils;
import com.alnevio.online.constants.OnlineConstants;
import com.alnevio.online.manager.OnlineManager;
import com.alnevio.online.listener.MessageListener;
import com.alnevio.online.constant.ShopItemType;
import com.alnevio.online.database.GoodsSqliteHelper;
import com.alnevio.online.domain.GoodsRecord;
import com.alnevio.online.fragment.ShopFragment.JavascriptInterfaceObject;
import com.alnevio.online.utils.DownloadRequest;
import com.alnevio.online.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

class ShopDownloadRunnable
        implements Runnable
{
    final JavascriptInterfaceObject ownerObject;
    final int shopType;
    final long shopId;
    final String downUrl;

    ShopDownloadRunnable(JavascriptInterfaceObject object, int i, long l, String s)
    {
        ownerObject = object;
        shopType = i;
        shopId = l;
        downUrl = s;
    }

    @Override
    public void run()
    {
        // Only graffiti and expression items are acted on. Other types do nothing.
        ShopItemType shopitemtype = ShopItemType.fromCode(shopType);
        if (shopitemtype == ShopItemType.GRAFFIT)
        {
            // Graffiti needs no file. A record is saved for the logged-in user and every
            // registered listener is told the item was downloaded.
            GoodsSqliteHelper goodssqlitehelper = new GoodsSqliteHelper(((JavascriptInterfaceObject) (ownerObject)).context);
            goodssqlitehelper.save(new GoodsRecord(SocialManager.getLoginUserId(), shopitemtype, shopId, ""));
            goodssqlitehelper.close();
            ArrayList arraylist = OnlineManager.getInstance().getListeners();
            MessageListener messagelistener;
            for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); messagelistener.onItemDownloaded(shopitemtype, shopId, downUrl))
            {
                messagelistener = (MessageListener)iterator.next();
            }

        } else
        if (shopitemtype == ShopItemType.EXPRESSION && android.os.Build.VERSION.SDK_INT >= 9)
        {
            // Expression packages are handled only on API level 9 and up. The id stored under
            // "down<shopId>|<url>" is read here, defaulting to 0, and later sent in the broadcast.
            long l = ((JavascriptInterfaceObject) (ownerObject)).prefs.getLong((new StringBuilder("down")).append(shopId).append("|").append(downUrl).toString(), 0L);
            // The local file name is built from the URL's name and extension and is checked under
            // packageDir.
            String s = (new StringBuilder(String.valueOf(FileUtils.getFileName(downUrl)))).append(".").append(FileUtils.getFileExtension(downUrl)).toString();
            if (!(new File((new StringBuilder(String.valueOf(OnlineConstants.packageDir))).append(s).toString())).exists())
            {
                DownloadRequest downloadrequest = new DownloadRequest(Uri.parse(downUrl));
                // The package directory is created before the request is enqueued.
                FileUtils.createDirectory(OnlineConstants.packageDir);
                downloadrequest.setDestinationInExternalPublicDir("SocialSdk-Online/package", s);
                // The enqueue id is saved both ways: item to id, and id to type, shop id and URL.
                // This lets a completion be mapped back to its item.
                long l1 = ((JavascriptInterfaceObject) (ownerObject)).downloadManagerProvider.get().enqueue(downloadrequest);
                ((JavascriptInterfaceObject) (ownerObject)).prefs.putLong((new StringBuilder("down")).append(shopId).append("|").append(downUrl).toString(), l1);
                ((JavascriptInterfaceObject) (ownerObject)).prefs.putInt((new StringBuilder("down int")).append(l1).toString(), shopType);
                ((JavascriptInterfaceObject) (ownerObject)).prefs.putLong((new StringBuilder("down long")).append(l1).toString(), shopId);
                ((JavascriptInterfaceObject) (ownerObject)).prefs.putString((new StringBuilder("down str")).append(l1).toString(), downUrl);
                // Download state 2 is pushed to the page only when the owner is a ShopFragment.
                if (((JavascriptInterfaceObject) (ownerObject)).fragment instanceof ShopFragment)
                {
                    ShopFragment.updateDownloadState((ShopFragment)((JavascriptInterfaceObject) (ownerObject)).fragment, shopId, 2, shopType);
                    return;
                }
            } else
            {
                // Package already on disk: broadcast a completed download instead of downloading again
                long l2 = -Utils.createMsgID(SocialManager.getLoginUserId());
                ((JavascriptInterfaceObject) (ownerObject)).prefs.putLong((new StringBuilder("down")).append(shopId).append("|").append(downUrl).toString(), l2);
                // The broadcast carries l, the value read before the key was overwritten, not the
                // new negated id.
                Intent intent = new Intent("android.intent.action.DOWNLOAD_COMPLETESocialSdk-Online");
                intent.putExtra("extra_download_id", l);
                intent.putExtra("downUrl", downUrl);
                intent.putExtra("shopType", shopType);
                intent.putExtra("shopId", shopId);
                ((JavascriptInterfaceObject) (ownerObject)).context.sendBroadcast(intent);
                return;
            }
        }
    }
}
