/*
 * Fetches the newest sport-and-nutrition scheme for a user and delivers it together with its list
 * of sport ways. request builds the parameters into the inherited requestParams field, and
 * toRequest sends them to scheme/getnewscheme. Keeping them in the field lets refreshTokenSuccess
 * replay the same call. A 1006 failure goes to refreshToken instead of the listener. Any other
 * failure reports a fixed message through getSportAndEatFail.
 */
package com.welnera.healtheveryone.web.interfaces;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.welnera.healtheveryone.config.ErrorCode;
import com.welnera.healtheveryone.model.SportEatScheme;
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
 * 运动与营养
 */
public class GetSportAndEatInterface extends BaseInterface{

    public GetSportAndEatInterface(Context context, HttpListener listener) {

        super(context, listener);
    }

    public void request(int state, int userId) {

        requestParams = new RequestParams();
        // schemetype is sent as text, e.g. state 2 becomes "2", while userid is put as an int.
        requestParams.put("schemetype" , "" + state);
        requestParams.put("userid", userId);

        toRequest();
    }

    private void toRequest() {

        BaseClient.get(context, "scheme/getnewscheme", requestParams, new PackageHttpResponseHandler() {

            @Override
            public void onPackageSuccess(int retCode, JSONObject jsonObject) throws JSONException {

                // data must be an object holding both a scheme string and a sportlist string. If
                // either is missing, getString throws JSONException out of onPackageSuccess.
                JSONObject jsonData = jsonObject.getJSONObject("data");

                String scheme = jsonData.getString("scheme");
                SportEatScheme sportEatScheme = gson.fromJson(scheme, new TypeToken<SportEatScheme>(){}.getType());

                String sportList = jsonData.getString("sportlist");
                // Each field is itself JSON text parsed by Gson. The TypeToken keeps the element
                // type, so sportlist becomes List<SportWay>.
                List<SportWay> sportWayList = gson.fromJson(sportList, new TypeToken<List<SportWay>>(){}.getType());

                listener.getSportAndEatSuccess(sportEatScheme, sportWayList);
            }

            @Override
            public void onPackageFailure(int retCode, String msg) {

                String errMsg = "获取运动与营养数据失败，请稍后重试!";

                if (retCode == ErrorCode.HTTP_ERROR_1006) {

                    // No listener callback on this path; after the token refresh,
                    // refreshTokenSuccess reruns toRequest.
                    refreshToken();
                }
                else {

                    listener.getSportAndEatFail(retCode, errMsg);
                }
            }
        });
    }

    @Override
    protected void refreshTokenSuccess() {

        // Replays with requestParams as left by the last request call, so the retry sends the same
        // state and userId.
        toRequest();
    }
}
