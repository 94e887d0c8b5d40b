/*
 * Creates a file and any missing parent directories, reporting whether the file exists afterwards.
 */
package com.alnevio.online.util;

import java.io.File;

public class FileUtils {

	/**
	 * 创建文件及其所在目录，已存在时不变
	 * @return 文件是否存在
	 */
	public static boolean createFile(String path) {
		File file = new File(path);
		try {
			File dir = file.getParentFile();
			if (dir != null && !dir.exists())
				dir.mkdirs();
			// Also true when the file existed before.
			return file.exists() || file.createNewFile();
		} catch (Exception e) {
			Logger.log(e);
			return false;
		}
	}
}
