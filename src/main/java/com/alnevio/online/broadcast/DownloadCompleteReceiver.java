/*
 * Broadcast receiver for finished downloads: it looks up the download id in DownloadManager and,
 * when the download succeeded and its local URI ends in .apk, starts the system installer on that
 * URI; release drops the manager so later broadcasts are ignored.
 */
package com.alnevio.online.broadcast;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

/**
 * 下载完成时，下载到的是安装包就打开安装界面
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {
	private DownloadManager downloadManager;

	public DownloadCompleteReceiver(Context context) {
		downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without the id extra yields -1 and is dropped.
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		if (downloadManager == null || id < 0)
			return;
		Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
		if (cursor.moveToFirst()
				&& cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
			String file = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
			if (file != null && file.endsWith(".apk")) {
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.parse(file), "application/vnd.android.package-archive");
				// NEW_TASK is required when starting an activity from a context that is not an
				// activity; the read grant lets the installer open the file.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				context.startActivity(install);
			}
		}
		// Reached on every path after the query, whether or not a row matched.
		cursor.close();
	}

	public void release() {
		downloadManager = null;
	}
}
