/*
 * Asks the server for the latest version and passes its name, code and download URL to the
 * listener. Unlike the other request classes here, it does not extend BaseInterface, so it keeps
 * its own context and listener and has no token refresh. Every failure goes straight to the
 * listener with the server's code and message.
 */
package com.welnera.healtheveryone.web.interfaces;

import android.content.Context;

import com.welnera.healtheveryone.web.interfaces.base.BaseClient;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.healtheveryone.web.interfaces.base.PackageHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionInterface
{

    private HttpListener listener;
    private Context context;
    public CheckVersionInterface(Context context, HttpListener listener)
    {
        this.listener = listener;
        this.context = context;
    }

    public void request()
    {

        // No parameters are sent; the empty object is still passed to the GET.
        RequestParams requestParams = new RequestParams();
        //发起请求
        BaseClient.get(context, "ver", requestParams,
                new PackageHttpResponseHandler()
                {

                    @Override
                    public void onPackageSuccess(int code, JSONObject obj)
                            throws JSONException
                    {
                        //1.解析Data数据
                        JSONObject dataObj = obj.getJSONObject("data");
                        //2.解析data中的版本信息
                        String versionName = dataObj.getString("version");
                        // A missing key or a non-integer value makes getInt throw JSONException,
                        // which onPackageSuccess passes on, so no success callback runs.
                        int versionCode = dataObj.getInt("versioncode");
                        String url = dataObj.getString("downloadurl");
                        //3.回调
                        listener.checkVersionSuccess(versionName, versionCode, url);

                    }

                    @Override
                    public void onPackageFailure(int code, String message)
                    {
                        listener.checkVersionFail(code, message);
                    }

                });

    }

}
