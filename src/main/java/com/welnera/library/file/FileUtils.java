/*
 * Builds the app's directory path from the dir name held by a shared singleton. The path is rooted
 * on external storage when it is mounted and on the app's files directory otherwise, and the
 * directory is created on demand.
 */
package com.welnera.library.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用文件目录
 */
public class FileUtils {

	private static FileUtils instance;
	private String dir = "";

	public static synchronized FileUtils getInstance() {
		if (instance == null) {
			instance = new FileUtils();
		}
		return instance;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public boolean existSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 应用目录（以分隔符结尾）：有SD卡时在SD卡上，否则在应用的files目录下；目录不存在时创建
	 */
	public String getAppPath(Context context) {
		File root = existSDCard() ? Environment.getExternalStorageDirectory() : context.getFilesDir();
		String path = new File(root, dir).getAbsolutePath() + File.separator;
		makeDir(path);
		return path;
	}

	public boolean makeDir(String path) {
		File file = new File(path);
		// True if the directory already exists or mkdirs made it; false when creation fails.
		return file.isDirectory() || file.mkdirs();
	}
}
