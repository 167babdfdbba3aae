/*
 * Sends GET and POST requests through the loopj async HTTP library. The plain variants put the
 * build-time base URL in front of the given path. The WithoutBaseUrl variants use the caller's URL
 * as it is. Every request first passes its parameters through addGenericParams, which adds the app
 * version, the version code, a device description, a manifest channel value and, when one is
 * stored, the login token. Each call builds a fresh AsyncHttpClient, so requests share no client
 * state, and the response goes straight to the caller's handler.
 */
package com.welnera.healtheveryone.web.interfaces.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.welnera.healtheveryone.BuildConfig;
import com.welnera.healtheveryone.HealthEverOneApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 封装AsyncHttpClient
 */
public class BaseClient {

    /**
     * A new client is built on every call, so settings made on one returned instance do not carry
     * over to other requests.
     */
    public static AsyncHttpClient getClient(Context context) {
        return new AsyncHttpClient();
    }

    public static void get(Context context, String url, RequestParams params,
                           AsyncHttpResponseHandler responseHandler) {
        // The path is joined to the base URL by getAbsoluteUrl, and the caller's handler gets the
        // response unchanged.
        getClient(context).get(context, getAbsoluteUrl(url),
                addGenericParams(context, params), responseHandler);
    }

    public static void getWithoutBaseUrl(Context context, String url, RequestParams params,
                                         AsyncHttpResponseHandler responseHandler) {
        getClient(context).get(context, url,
                addGenericParams(context, params), responseHandler);
    }

    public static void post(Context context, String url, RequestParams params,
                            AsyncHttpResponseHandler responseHandler) {
        getClient(context).post(context, getAbsoluteUrl(url),
                addGenericParams(context, params), responseHandler);
    }

    public static void postWithoutBaseUrl(Context context, String url, RequestParams params,
                                          AsyncHttpResponseHandler responseHandler) {
        getClient(context).post(context, url,
                addGenericParams(context, params), responseHandler);
    }

    /**
     * This is plain string concatenation with no separator added. For example, if the base ends
     * without a slash and the path is "login", the two run together, so one side must supply the
     * slash.
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        return BuildConfig.WEB_API_BASE_URL + relativeUrl;
    }

    /**
     * 添加通用的参数（版本号、设备信息、渠道号、token）
     */
    private static RequestParams addGenericParams(Context context, RequestParams params) {
        // A null argument is replaced so the common keys always have a target. A non-null argument
        // is changed in place, so the caller's own object gains these keys.
        if (params == null) {
            params = new RequestParams();
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            String ver = pi.versionName;
            // For example, versionName "1.2" is sent as "android_1.2", and the integer versionCode
            // is sent as a string.
            params.put("ver", "android_" + ver);
            params.put("versioncode", pi.versionCode + "");
            String deviceInfo = "";
            deviceInfo += "MODEL:" + android.os.Build.MODEL;
            deviceInfo += ",SDK:" + android.os.Build.VERSION.SDK;
            deviceInfo += ",VERSION.RELEASE:" + android.os.Build.VERSION.RELEASE;
            deviceInfo += ",BRAND:" + android.os.Build.BRAND;
            if (!TextUtils.isEmpty(deviceInfo)) {
                params.put("deviceinfo", deviceInfo);
            }
            // 获取友盟渠道号
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // If the manifest has no meta-data bundle, this line throws a NullPointerException.
            // The generic catch absorbs it and only the channel is left out. A bundle that lacks
            // the key makes getString return null instead.
            params.put("channerid", appInfo.metaData.getString("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            // 获取不到包信息时只发送已添加的参数
        } catch (Exception e) {
            // 忽略，继续添加token
        } catch (Throwable e) {
            // 忽略，继续添加token
        } finally {
            // The finally block runs even when a lookup above failed, so the token is still added.
            // For example, after a NameNotFoundException the request carries the caller's entries
            // plus the token only.
            String token = HealthEverOneApplication.getInstance().getToken();
            if (!TextUtils.isEmpty(token)) {
                params.put("token", token);
            }
        }
        return params;
    }

}
