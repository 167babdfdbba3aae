/*
 * Tells the server the session is ending by posting to user/logout with no parameters, then calls
 * logoutSuccess or hands the failure to logoutFail.
 */
package com.welnera.healtheveryone.web.interfaces;

import android.content.Context;

import com.welnera.healtheveryone.web.interfaces.base.BaseClient;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.healtheveryone.web.interfaces.base.PackageHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出登录
 */
public class LogoutInterface {
    private Context context;
    private HttpListener listener;

    public LogoutInterface(Context context, HttpListener listener) {
        this.listener = listener;
        this.context = context;
    }

    public void request(String telephone, String code) {

        BaseClient.post(context, "user/logout", null, new PackageHttpResponseHandler() {
            @Override
            public void onPackageSuccess(int retCode, JSONObject jsonObject) throws JSONException {

                listener.logoutSuccess();
            }

            @Override
            public void onPackageFailure(int retCode, String msg) {

                // Unlike the other calls, the server's code and msg are passed on unchanged rather
                // than replaced by a local message.
                listener.logoutFail(retCode, msg);
            }
        });
    }
}
