/*
 * Asks the server to send a password-reset verification code to a phone number and reports the
 * outcome to the HttpListener given at construction. request posts the phone to
 * user/resetpassverifycode. Success carries no data and only calls getCodeSuccess. Failure maps
 * the return code to a user-facing message before calling getCodeFail. There is no token-refresh
 * retry here.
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
 * 重置密码获取验证码接口
 */
public class GetResetCodeInterface {
    private Context context;
    private HttpListener listener;

    public GetResetCodeInterface(Context context, HttpListener listener) {
        this.listener = listener;
        this.context = context;
    }

    public void request(String phone) {

        RequestParams requestParams = new RequestParams();
        requestParams.put("phone" , phone);

        BaseClient.post(context, "user/resetpassverifycode", requestParams, new PackageHttpResponseHandler() {

            @Override
            public void onPackageSuccess(int retCode, JSONObject jsonObject) throws JSONException {

                // The response body is not read; success alone is signalled.
                listener.getCodeSuccess();
            }

            @Override
            public void onPackageFailure(int retCode, String msg) {

                // Generic retry-later message. Only 1003 and 1004 replace it, the latter with a
                // too-frequent-requests text. The server's msg is never shown.
                String errorMsg = "获取验证码失败，请稍后重试!";

                if (retCode == ErrorCode.HTTP_ERROR_1003) {
                    errorMsg = "获取验证码失败，请重试";
                }
                else if (retCode == ErrorCode.HTTP_ERROR_1004) {
                    errorMsg = "获取验证码过于频繁，请稍后再试";
                }

                listener.getCodeFail(retCode, errorMsg);
            }
        });
    }

}
