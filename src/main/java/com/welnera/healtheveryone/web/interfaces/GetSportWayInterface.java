/*
 * Asks the server for alternative sport ways for a user and hands the parsed list to the listener.
 * request stores the userid in the inherited requestParams, and toRequest posts it to
 * scheme/changesport, so refreshTokenSuccess can repeat the post unchanged. Failure code 1006
 * triggers a token refresh instead of a callback. Code 1024 gets a message saying no target weight
 * has been set, and other codes get a generic retry message.
 */
package com.welnera.healtheveryone.web.interfaces;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.welnera.healtheveryone.config.ErrorCode;
import com.welnera.healtheveryone.model.SportWay;
import com.welnera.healtheveryone.web.interfaces.base.BaseClient;
import com.welnera.healtheveryone.web.interfaces.base.BaseInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.healtheveryone.web.interfaces.base.PackageHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取运动方式
 */
public class GetSportWayInterface extends BaseInterface {

    public GetSportWayInterface(Context context, HttpListener listener) {

        super(context, listener);
    }

    public void request(int userId) {

        requestParams = new RequestParams();
        requestParams.put("userid", userId);

        toRequest();
    }

    private void toRequest() {

        BaseClient.post(context, "scheme/changesport", requestParams, new PackageHttpResponseHandler() {

            @Override
            public void onPackageSuccess(int retCode, JSONObject jsonObject) throws JSONException {

                // data is a JSON array read back as text, then turned into List<SportWay> by Gson
                // through the TypeToken.
                String data = jsonObject.getString("data");
                List<SportWay> sportWayList = gson.fromJson(data, new TypeToken<List<SportWay>>(){}.getType());

                listener.getSportWaySuccess(sportWayList);
            }

            @Override
            public void onPackageFailure(int retCode, String msg) {

                String errMsg = "获取运动运动方式失败，请稍后重试!";

                if (retCode == ErrorCode.HTTP_ERROR_1006) {

                    refreshToken();
                }
                else {

                    // Checked only after the 1006 branch is ruled out, so 1024 always reaches
                    // getSportWayFail with its own message.
                    if (retCode == ErrorCode.HTTP_ERROR_1024) {

                        errMsg = "未设置过目标体重，无法推荐运动发难";
                    }

                    listener.getSportWayFail(retCode, errMsg);
                }
            }

        });
    }

    @Override
    protected void refreshTokenSuccess() {

        // Reruns with the stored requestParams, so the retry carries the same userid as the
        // original call.
        toRequest();
    }
}
