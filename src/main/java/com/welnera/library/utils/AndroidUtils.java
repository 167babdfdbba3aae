/*
 * Reads the app's own version code and version name from the PackageManager, falling back to 0 or
 * a fixed placeholder string if the package lookup throws, and returns the active network info
 * from the ConnectivityManager.
 */
package com.welnera.library.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AndroidUtils {
	public static int getVersionCode(Context context) {
		// Stays 0 when the lookup fails, so callers cannot tell a failure apart from a real
		// version code of 0.
		int versionCode = 0;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

	public static String getVersion(Context context) {
		String version = "未获取到版本号";
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	/**
	 * 获取当前网络状态，如果用户开启了网络，则返回NetworkInfo,否则返回null
	 * 使用NetworkInfo.getSubtype()或者NetworkInfo.getSubtypeName()可以查看是2G，3G或者Wifi
	 * @param ctx 应用上下文环境
	 * @return NetworkInfo
	 */
	public static NetworkInfo getCurrentNetStatus(Context ctx) {
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivityManager.getActiveNetworkInfo();
	}
}
