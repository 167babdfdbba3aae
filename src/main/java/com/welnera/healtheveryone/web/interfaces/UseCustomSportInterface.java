/*
 * Submits a user's chosen sport entries to scheme/customsport and returns the server's list of
 * SportWay objects through the listener. request stores userid and the keyidlist string in the
 * inherited requestParams, and toRequest posts them. ErrorCode.HTTP_ERROR_1006 calls refreshToken,
 * and refreshTokenSuccess posts the same parameters again.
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

public class UseCustomSportInterface extends BaseInterface {

    public UseCustomSportInterface(Context context, HttpListener listener) {
        super(context, listener);
    }

    @Override
    protected void refreshTokenSuccess() {
        toRequest();
    }

    /**
     * keyidList is sent unchanged as one string, so any joining or separator format is set by the
     * caller.
     */
    public void request(int userId, String keyidList) {
        requestParams = new RequestParams();
        requestParams.put("userid", "" + userId);
        requestParams.put("keyidlist", keyidList);
        toRequest();
    }

    private void toRequest() {
        BaseClient.post(context, "scheme/customsport", requestParams, new PackageHttpResponseHandler() {


            @Override
            public void onPackageSuccess(int statusCode, JSONObject jsonObject) throws JSONException {
                String dataStr = jsonObject.getString("data");
                // The TypeToken keeps the generic List<SportWay> type, so Gson builds SportWay
                // elements instead of untyped maps. A data value of [] gives an empty list.
                List<SportWay> sportWayList = gson.fromJson(dataStr,new TypeToken<List<SportWay>>(){}.getType());
                listener.useSportCustomSuccess(sportWayList);
            }

            @Override
            public void onPackageFailure(int statusCode, String content) {
                String des = "提交问题失败，请稍后重试!";
                // Only this code starts a refresh; every other status reports the fixed message to
                // the listener.
                if (statusCode == ErrorCode.HTTP_ERROR_1006) refreshToken();
                else listener.useSportCustomFail(statusCode, des);
            }
        });
    }
}
