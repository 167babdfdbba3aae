/*
 * Logs a user in with phone and password and returns the account plus an access token. request
 * posts phone, password, nums and check to user/login. On success it reads token from the top
 * level and the user from data, then calls loginSuccess. Failures go to loginFail, with code 1007
 * shown as a wrong phone-or-password message. It keeps its own context and listener and has no
 * token-refresh path.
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
 * 登录接口
 */
public class LoginInterface {

    private Context context;
    private HttpListener listener;
    public LoginInterface(Context context, HttpListener listener) {

        this.listener = listener;
        this.context = context;
    }

    public void request(String telephone, String password, String loginNums, String check) {

        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", telephone);
        requestParams.put("password", password);
        // The "" + concatenation turns a null loginNums or check into the text "null" rather than
        // leaving the parameter out.
        requestParams.put("nums", "" + loginNums);
        requestParams.put("check", "" + check);

        BaseClient.post(context, "user/login", requestParams, new PackageHttpResponseHandler() {
            @Override
            public void onPackageSuccess(int retCode, JSONObject jsonObject) throws JSONException {

                // token sits beside data at the top level of the response, not inside data.
                String accessToken = jsonObject.getString("token");
                String data = jsonObject.getString("data");
                UserInfoEntity userInfoEntity = gson.fromJson(data, new TypeToken<UserInfoEntity>(){}.getType());

                listener.loginSuccess(userInfoEntity, accessToken);
            }

            @Override
            public void onPackageFailure(int retCode, String msg) {

                String errMsg = "登录失败，请稍后重试!";

                // Any other code keeps the generic retry message, and the server's msg is not
                // used.
                if (retCode == ErrorCode.HTTP_ERROR_1007)
                    errMsg = "手机号或密码错误";

                listener.loginFail(retCode, errMsg);
            }
        });
    }
}
