/*
 * Sends a single height value for a user to the same measurerecord/upload endpoint used for body
 * measurements, and passes the returned HealthRecordEntity to the listener's child-height
 * callbacks. requestHeight stores userid and height in the inherited requestParams, and toRequest
 * posts them. On ErrorCode.HTTP_ERROR_1006, refreshToken is called, and refreshTokenSuccess
 * reposts the same parameters.
 */
package com.welnera.healtheveryone.web.interfaces;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.welnera.healtheveryone.config.ErrorCode;
import com.welnera.healtheveryone.model.HealthRecordEntity;
import com.welnera.healtheveryone.web.interfaces.base.BaseClient;
import com.welnera.healtheveryone.web.interfaces.base.BaseInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.healtheveryone.web.interfaces.base.PackageHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SendChildHeightInterface extends BaseInterface {

    public SendChildHeightInterface(Context context, HttpListener listener) {
        super(context, listener);
    }

    @Override
    protected void refreshTokenSuccess() {
        toRequest();
    }

    /**
     * Only userid and height are sent, with no weight or impedance keys. A height of 120 is sent
     * as the string "120".
     */
    public void requestHeight(int userId, int height) {
        requestParams = new RequestParams();
        requestParams.put("userid", "" + userId);
        requestParams.put("height", "" + height);
        toRequest();
    }

    private void toRequest() {
        BaseClient.post(context, "measurerecord/upload", requestParams, new PackageHttpResponseHandler() {

            @Override
            public void onPackageSuccess(int statusCode, JSONObject jsonObject) throws JSONException {
                // The data field is read as text and deserialized by Gson into one record. If the
                // data key is missing, getString throws JSONException.
                String dataStr = jsonObject.getString("data");
                HealthRecordEntity record = gson.fromJson(dataStr, new TypeToken<HealthRecordEntity>() {
                }.getType());
                listener.getChildHeightSuccess(record);
            }

            @Override
            public void onPackageFailure(int statusCode, String content) {
                String des = "称量失败，请重新称量!";
                // ErrorCode.HTTP_ERROR_1006 triggers a refresh rather than a callback. Any other
                // status reports the fixed message and ignores content.
                if (statusCode == ErrorCode.HTTP_ERROR_1006) refreshToken();
                else listener.getChildHeightFail(statusCode, des);
            }
        });
    }
}
