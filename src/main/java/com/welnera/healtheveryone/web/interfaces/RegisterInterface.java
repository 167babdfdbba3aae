/*
 * Creates an account by posting phone, password, verification code and profile fields to
 * user/register. The username, gender, birthdate and height come from
 * HealthEverOneApplication.getInstance().getLoginUserInfo(), so that object must be filled in
 * before request is called. On success the top-level token and the user parsed from data go to
 * registerSuccess. Failures are mapped to messages by return code and passed to registerFail.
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
 * 注册接口
 */
public class RegisterInterface {

    private Context context;
    private HttpListener listener;
    public RegisterInterface(Context context, HttpListener listener) {

        this.listener = listener;
        this.context = context;
    }

    public void request(String telephone, String password, String code) {

        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", telephone);
        requestParams.put("password", password);
        requestParams.put("verifity", code);
        // getLoginUserInfo is called four times. A null result would throw NullPointerException
        // here, before any request is sent.
        requestParams.put("username", HealthEverOneApplication.getInstance().getLoginUserInfo().getUsername());
        // Gender and height go through "" + and become text whatever their type, e.g. a height of
        // 170 is sent as "170".
        requestParams.put("gender", "" + HealthEverOneApplication.getInstance().getLoginUserInfo().getGender());
        requestParams.put("birthdate", HealthEverOneApplication.getInstance().getLoginUserInfo().getBirthdate());
        requestParams.put("height", "" + HealthEverOneApplication.getInstance().getLoginUserInfo().getHeight());

        BaseClient.post(context, "user/register", requestParams, new PackageHttpResponseHandler() {
            @Override
            public void onPackageSuccess(int retCode, JSONObject jsonObject) throws JSONException {

                // token is top-level, while data holds the user JSON that Gson maps onto
                // UserInfoEntity.
                String accessToken = jsonObject.getString("token");
                String data = jsonObject.getString("data");
                UserInfoEntity userInfoEntity = gson.fromJson(data, new TypeToken<UserInfoEntity>(){}.getType());

                listener.registerSuccess(userInfoEntity, accessToken);
            }

            @Override
            public void onPackageFailure(int retCode, String msg) {

                String errMsg = "注册失败，请稍后重试!";

                // Mapping: 1002 gives a bad-phone-number message, 1000 a wrong verification code,
                // 1001 user already exists, and 1005 registration failed, retry. Any other code
                // keeps the generic message.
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
