/*
 * Acts on a shop item download request from the page's JavaScript interface, branching on the item
 * type decoded from shopType. Graffiti items are saved as a goods record for the logged-in user
 * and announced to every registered MessageListener. Expression packages are queued for download
 * unless the file already exists in the package directory, in which case a completion broadcast is
 * sent at once. Other types do nothing.
 */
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

class ShopDownloadRunnable
        implements Runnable
{
    final JavascriptInterfaceObject ownerObject;
    final int shopType;
    final long shopId;
    final String downUrl;

    ShopDownloadRunnable(JavascriptInterfaceObject ownerObject, int shopType, long shopId, String downUrl)
    {
        this.ownerObject = ownerObject;
        this.shopType = shopType;
        this.shopId = shopId;
        this.downUrl = downUrl;
    }

    @Override
    public void run()
    {
        ShopItemType itemType = ShopItemType.fromCode(shopType);
        if (itemType == ShopItemType.GRAFFIT)
        {
            // Graffiti needs no file transfer here, only the database record and the listener
            // notification.
            GoodsSqliteHelper goodsHelper = new GoodsSqliteHelper(ownerObject.context);
            goodsHelper.save(new GoodsRecord(SocialManager.getLoginUserId(), itemType, shopId, ""));
            goodsHelper.close();
            for (MessageListener listener : OnlineManager.getInstance().getListeners())
            {
                listener.onItemDownloaded(itemType, shopId, downUrl);
            }

        } else
        if (itemType == ShopItemType.EXPRESSION && android.os.Build.VERSION.SDK_INT >= 9)
        {
            // Reads the earlier mapping for this item and address, such as the key "down7|"
            // followed by the address for shop id 7, or 0 when nothing was saved.
            long storedId = ownerObject.prefs.getLong("down" + shopId + "|" + downUrl, 0L);
            String fileName = FileUtils.getFileName(downUrl) + "." + FileUtils.getFileExtension(downUrl);
            // Existence is checked by file name alone, so a file already in packageDir is never
            // fetched again.
            if (!(new File(OnlineConstants.packageDir + fileName)).exists())
            {
                DownloadRequest downloadrequest = new DownloadRequest(Uri.parse(downUrl));
                // The package directory is created before the request is queued.
                FileUtils.createDirectory(OnlineConstants.packageDir);
                downloadrequest.setDestinationInExternalPublicDir("SocialSdk-Online/package", fileName);
                long downloadId = ownerObject.downloadManagerProvider.get().enqueue(downloadrequest);
                // These four entries link item and download: the forward key maps item and address
                // to the download id, and the three keyed by download id keep type, shop id and
                // address for lookup from that id alone.
                ownerObject.prefs.putLong("down" + shopId + "|" + downUrl, downloadId);
                ownerObject.prefs.putInt("down int" + downloadId, shopType);
                ownerObject.prefs.putLong("down long" + downloadId, shopId);
                ownerObject.prefs.putString("down str" + downloadId, downUrl);
                // Only a ShopFragment owner receives the state update; any other fragment gets
                // none.
                if (ownerObject.fragment instanceof ShopFragment)
                {
                    ShopFragment.updateDownloadState((ShopFragment)ownerObject.fragment, shopId, 2, shopType);
                    return;
                }
            } else
            {
                // Package already on disk: broadcast a completed download instead of downloading again
                long localId = -Utils.createMsgID(SocialManager.getLoginUserId());
                ownerObject.prefs.putLong("down" + shopId + "|" + downUrl, localId);
                // The broadcast carries storedId, the value read before the key was overwritten, not the
                // new negated id.
                Intent intent = new Intent("android.intent.action.DOWNLOAD_COMPLETESocialSdk-Online");
                intent.putExtra("extra_download_id", storedId);
                intent.putExtra("downUrl", downUrl);
                intent.putExtra("shopType", shopType);
                intent.putExtra("shopId", shopId);
                ownerObject.context.sendBroadcast(intent);
                return;
            }
        }
    }
}
