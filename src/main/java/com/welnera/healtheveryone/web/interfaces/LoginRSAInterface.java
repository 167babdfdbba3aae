/*
 * Performs the login call against user/loginver with phone, password and check, without the nums
 * field, and returns the user and access token. Success reads token from the top level of the
 * response and the user from data. Failure maps code 1007 to a wrong phone-or-password message and
 * every other code to a generic one. Callbacks go to loginSuccess and loginFail on the listener
 * given at construction.
 */
package com.welnera.healtheveryone.web.interfaces;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.welnera.healtheveryone.config.ErrorCode;
import com.welnera.healtheveryone.model.UserInfoEntity;
import com.welnera.healtheveryone.web.interfaces.base.BaseClient;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.healtheveryone.web.interfaces.base.PackageHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RSA
 */
public class LoginRSAInterface {

    private Context context;
    private HttpListener listener;
    public LoginRSAInterface(Context context, HttpListener listener) {

        this.listener = listener;
        this.context = context;
    }

    public void request(String telephone, String password, String check) {

        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", telephone);
        requestParams.put("password", password);
        // A null check is sent as the text "null" because of the string concatenation.
        requestParams.put("check", "" + check);

        BaseClient.post(context, "user/loginver", requestParams, new PackageHttpResponseHandler() {
            @Override
            public void onPackageSuccess(int retCode, JSONObject jsonObject) throws JSONException {

                String accessToken = jsonObject.getString("token");
                String data = jsonObject.getString("data");
                // Gson maps data onto UserInfoEntity. getString throws JSONException if token or
                // data is absent.
                UserInfoEntity userInfoEntity = gson.fromJson(data, new TypeToken<UserInfoEntity>(){}.getType());

                listener.loginSuccess(userInfoEntity, accessToken);
            }

            @Override
            public void onPackageFailure(int retCode, String msg) {

                String errMsg = "登录失败，请稍后重试!";

                if (retCode == ErrorCode.HTTP_ERROR_1007)
                    errMsg = "手机号或密码错误";

                listener.loginFail(retCode, errMsg);
            }
        });
    }
}
