/*
 * Holds the online module's shared settings: a mutable debug flag, a default background colour,
 * paths relative to the bundled social_res folder, and absolute paths under a SocialSdk-Online
 * folder on external storage. The storage paths are built when the class is first initialised and
 * do not change afterwards.
 */
package com.alnevio.online.constants;

import android.graphics.Color;
import android.os.Environment;

import java.io.File;

/**
 * 联网部分常量.
 * 
 * 
 */
public class OnlineConstants {
	public static boolean debugMode = false;
	
	/** 
	 * 默认背景色 
	 */
	public static final int defaultBackgroundColor = Color.rgb(246, 244, 245); //0xFFF6F4F5
	
	/**
	 * 中文字符串资源文件路径
	 */
	public static final String stringsFilePath = "social_res" + File.separator + "strings-zh.properties";
	
	public static final String drawableDir = "social_res" + File.separator + "drawable" + File.separator;
	
	public static final String sensitiveWordsPath = "social_res" + File.separator + "sensitive.txt";
	
	public static final String sdkRootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "SocialSdk-Online";
	
	public static final String imageCacheDir = sdkRootDir + File.separator + "ImageCache" + File.separator;
	
	public static final String audioDir = sdkRootDir + File.separator + "Audio" + File.separator;
	
	public static final String sensitiveFilePath = sdkRootDir + File.separator + "sensitive.txt";

	public static final String packageDir = sdkRootDir + File.separator + "package" + File.separator;
	
	/**
	 * Mutable copy that starts equal to drawableDir, unlike the final paths above.
	 */
	public static String currentDrawableDir = drawableDir;
}
