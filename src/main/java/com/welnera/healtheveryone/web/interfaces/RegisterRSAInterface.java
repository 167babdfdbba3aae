/*
 * Registers an account through user/registerver, sending the same fields as RegisterInterface:
 * phone, password and verification code. It also sends username, gender, birthdate and height from
 * the application's login user info, which must be populated before request runs. Success reports
 * the top-level token and the UserInfoEntity parsed from data through registerSuccess. Failure
 * reports a code-specific message through registerFail.
 */
package com.welnera.healtheveryone.web.interfaces;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.welnera.healtheveryone.HealthEverOneApplication;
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
public class RegisterRSAInterface {

    private Context context;
    private HttpListener listener;
    public RegisterRSAInterface(Context context, HttpListener listener) {

        this.listener = listener;
        this.context = context;
    }

    public void request(String telephone, String password, String code) {

        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", telephone);
        requestParams.put("password", password);
        requestParams.put("verifity", code);
        // getLoginUserInfo is called four times. A null result throws NullPointerException here,
        // before the post is made.
        requestParams.put("username", HealthEverOneApplication.getInstance().getLoginUserInfo().getUsername());
        // "" + turns gender and height into text whatever their type, e.g. height 170 is sent as
        // "170".
        requestParams.put("gender", "" + HealthEverOneApplication.getInstance().getLoginUserInfo().getGender());
        requestParams.put("birthdate", HealthEverOneApplication.getInstance().getLoginUserInfo().getBirthdate());
        requestParams.put("height", "" + HealthEverOneApplication.getInstance().getLoginUserInfo().getHeight());

        BaseClient.post(context, "user/registerver", requestParams, new PackageHttpResponseHandler() {
            @Override
            public void onPackageSuccess(int retCode, JSONObject jsonObject) throws JSONException {

                // token is read from the top level. data holds the user JSON mapped onto
                // UserInfoEntity; if either key is missing, JSONException is thrown.
                String accessToken = jsonObject.getString("token");
                String data = jsonObject.getString("data");
                UserInfoEntity userInfoEntity = gson.fromJson(data, new TypeToken<UserInfoEntity>(){}.getType());

                listener.registerSuccess(userInfoEntity, accessToken);
            }

            @Override
            public void onPackageFailure(int retCode, String msg) {

                String errMsg = "注册失败，请稍后重试!";

                // 1002 maps to a bad-phone message, 1000 to a wrong verification code, 1001 to an
                // existing user, and 1005 to registration failed, retry. Every other code keeps
                // the generic text.
                if (retCode == ErrorCode.HTTP_ERROR_1002)
                    errMsg = "请输入正确手机号";
                else if (retCode == ErrorCode.HTTP_ERROR_1000)
                    errMsg = "验证码错误";
                else if (retCode == ErrorCode.HTTP_ERROR_1001)
                    errMsg = "用户已经存在";
                else if (retCode == ErrorCode.HTTP_ERROR_1005)
                    errMsg = "注册失败，请重试";

                listener.registerFail(retCode, errMsg);
            }
        });
    }
}
