/*
 * Asks user/loginnum for a count tied to the given phone account and passes that integer to the
 * listener. The class keeps its own context and listener without BaseInterface, so there is no
 * token refresh. Failures are mapped to a message and reported once.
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
 * 登录验证次数
 */
public class GetLoginNumInterface {

    private HttpListener listener;
    private Context context;

    public GetLoginNumInterface(Context context, HttpListener listener){
        this.listener = listener;
        this.context = context;
    }

    public void request(String account){
        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", account);
        BaseClient.post(context, "user/loginnum", requestParams, new PackageHttpResponseHandler() {

            @Override
            public void onPackageSuccess(int statusCode, JSONObject response) throws JSONException {
                // data is read as an int. A missing or non-numeric value makes getInt throw
                // JSONException instead of reaching the listener.
                int num = response.getInt("data");
                listener.getLoginNumSuccess(num);
            }

            @Override
            public void onPackageFailure(int statusCode, String message) {
                String defaultMsg = "登录失败，请稍后重试!";
                // Status 1007 gives a wrong-phone-or-password message. Every other code keeps the
                // generic login-failure text, and the server's message is ignored.
                if (statusCode == ErrorCode.HTTP_ERROR_1007)
                    defaultMsg = "手机号或密码错误";
                listener.getLoginNumFail(statusCode, defaultMsg);
            }
        });
    }
}
