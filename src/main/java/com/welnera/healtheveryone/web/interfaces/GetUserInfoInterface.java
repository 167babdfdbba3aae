/*
 * Loads a user's profile by id and delivers it as a UserInfoEntity. request puts userid into the
 * inherited requestParams, and toRequest sends a GET to user/getuser. On failure code 1006 it
 * calls refreshToken and reports nothing to the listener. Any other code reaches getUserInfoFail
 * with a fixed message.
 */
package com.welnera.healtheveryone.web.interfaces;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.welnera.healtheveryone.config.ErrorCode;
import com.welnera.healtheveryone.model.UserInfoEntity;
import com.welnera.healtheveryone.web.interfaces.base.BaseClient;
import com.welnera.healtheveryone.web.interfaces.base.BaseInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.healtheveryone.web.interfaces.base.PackageHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息
 */
public class GetUserInfoInterface extends BaseInterface {

    public GetUserInfoInterface(Context context, HttpListener listener) {

        super(context, listener);
    }

    public void request(int userId) {

        requestParams = new RequestParams();
        // Built fresh on each call, replacing any earlier parameters held in the shared field.
        requestParams.put("userid", userId);

        toRequest();
    }

    private void toRequest() {

        BaseClient.get(context, "user/getuser", requestParams, new PackageHttpResponseHandler() {

            @Override
            public void onPackageSuccess(int retCode, JSONObject jsonObject) throws JSONException {

                // data is read as raw JSON text and mapped by Gson onto UserInfoEntity. A missing
                // data key throws JSONException out of onPackageSuccess.
                String data = jsonObject.getString("data");
                UserInfoEntity userInfoEntity = gson.fromJson(data, new TypeToken<UserInfoEntity>(){}.getType());

                listener.getUserInfoSuccess(userInfoEntity);
            }

            @Override
            public void onPackageFailure(int retCode, String msg) {

                // The server's msg is not shown; every non-1006 failure uses this one message.
                String errMsg = "获取用户信息失败，请稍后重试!";

                if (retCode == ErrorCode.HTTP_ERROR_1006) {

                    refreshToken();
                } else {

                    listener.getUserInfoFail(retCode, errMsg);
                }
            }
        });
    }

    @Override
    protected void refreshTokenSuccess() {
    }
}
