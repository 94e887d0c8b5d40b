/*
 * Checks for an APK expansion file and, when needed, starts its download through the Google Play
 * downloader library. init sets the context, the expected file name and size, and the client.
 * startDownloadServiceIfRequired then returns true only when the file is already present or no
 * download is required. When a download starts, it creates a client stub that onResume and onStop
 * connect and disconnect, so those lifecycle calls do nothing until then.
 */
package com.valsafen.tthero.base;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IStub;

public class OBBTools {
	public static class XAPKFile {
		public final boolean mIsMain;
		public final int mFileVersion;
		public final long mFileSize;
		public XAPKFile(boolean isMain, int fileVersion, long fileSize) {
			mIsMain = isMain;
			mFileVersion = fileVersion;
			mFileSize = fileSize;
		}
	}	
	
	private static IStub _downloaderClientStub = null;
	private static Context _context = null;
	private static XAPKFile _xAPKS = null;
	private static String _fileName = "";
	private static IDownloaderClient _dc = null;
	private static boolean _isInited = false;
	
	public static void init(Context context, IDownloaderClient dc, XAPKFile xAPKS) {
		_context = context;
		_xAPKS = xAPKS;
		_dc = dc;
		_fileName = Helpers.getExpansionAPKFileName(_context, _xAPKS.mIsMain, _xAPKS.mFileVersion);
		_isInited = true;
	}
	public static String getFileName() {return _fileName;}

	/**
	 * Checks the file named in init against the declared size, so a file of the wrong size counts
	 * as missing.
	 */
	private static boolean expansionFilesExist() {
		return Helpers.doesFileExist(_context, _fileName, _xAPKS.mFileSize, false);
	}

	public static boolean startDownloadServiceIfRequired() {
		if (!_isInited)
			return false;
		
		if (!expansionFilesExist()) {
			// Tapping the download notification relaunches the same class as _context.
			Intent notifierIntent = new Intent(_context, _context.getClass());
			notifierIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

			PendingIntent pendingIntent = PendingIntent.getActivity(_context, 0, notifierIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			int startResult = 0;
			try {
				startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(_context, pendingIntent, OBBDownloaderService.class);
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
			// Any other result means the download service was started, so false is returned and
			// progress reaches the caller through _dc once the stub is connected.
			if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
				if (_dc != null)
					_downloaderClientStub = DownloaderClientMarshaller.CreateStub(_dc, OBBDownloaderService.class);
				return false;
			}
		}
		return true;
	}
	public static void onResume() {
		if (_isInited && _downloaderClientStub != null)
			_downloaderClientStub.connect(_context);
	}
	public static void onStop() {
		if (_isInited && _downloaderClientStub != null)
			_downloaderClientStub.disconnect(_context);
	}
};
