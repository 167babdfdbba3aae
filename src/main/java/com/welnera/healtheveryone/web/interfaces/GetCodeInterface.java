/*
 * Requests a registration verification code for a phone number via user/registerverifycode and
 * tells the listener whether it was sent. The class does not extend BaseInterface, so there is no
 * token refresh or retry. Each failure is mapped to a user-facing message and reported once.
 */
package com.welnera.healtheveryone.web.interfaces;

import android.content.Context;

import com.welnera.healtheveryone.config.ErrorCode;
import com.welnera.healtheveryone.web.interfaces.base.BaseClient;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.healtheveryone.web.interfaces.base.PackageHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册时获取验证码
 */
public class GetCodeInterface {

    private HttpListener listener;
    private Context context;

    public GetCodeInterface(Context context, HttpListener listener){
        this.listener = listener;
        this.context = context;
    }

    /**
     * 请求
     * @param phone 手机号码
     */
    public void request(String phone){
        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", phone);
        BaseClient.post(context, "user/registerverifycode", requestParams, new PackageHttpResponseHandler() {

            @Override
            public void onPackageSuccess(int statusCode, JSONObject response) throws JSONException {
                // Nothing from the response body is read, so success carries no data.
                listener.getCodeSuccess();
            }

            @Override
            public void onPackageFailure(int statusCode, String message) {
                String defaultMsg = "获取验证码失败，请稍后重试!";
                // The status code picks the message: 1003 gives a plain retry prompt, 1004 says
                // requests are too frequent, and any other code keeps the generic default. The
                // server's own message is never shown.
                if (statusCode == ErrorCode.HTTP_ERROR_1003)
                    defaultMsg = "获取验证码失败，请重试";
                else if (statusCode == ErrorCode.HTTP_ERROR_1004)
                    defaultMsg = "获取验证码过于频繁，请稍后再试";
                listener.getCodeFail(statusCode, defaultMsg);
            }
        });
    }
}
