/*
 * Uploads a body measurement for a user to measurerecord/upload and hands the server's record,
 * parsed as a HealthRecordEntity, to the listener. requestImpedance flattens the weight and two
 * sets of five impedance readings into the shared requestParams field, and toRequest posts them. A
 * failure with ErrorCode.HTTP_ERROR_1006 calls refreshToken instead of reporting, and
 * refreshTokenSuccess posts the same stored parameters again.
 */
package com.welnera.healtheveryone.web.interfaces;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.welnera.healtheveryone.config.ErrorCode;
import com.welnera.healtheveryone.model.HealthRecordEntity;
import com.welnera.healtheveryone.model.MeasureEntity;
import com.welnera.healtheveryone.web.interfaces.base.BaseClient;
import com.welnera.healtheveryone.web.interfaces.base.BaseInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.healtheveryone.web.interfaces.base.PackageHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SendBodyTestInterface extends BaseInterface {

    public SendBodyTestInterface(Context context, HttpListener listener) {
        super(context, listener);
    }

    /**
     * Re-sends the requestParams built by the last requestImpedance call, so the retry needs no
     * arguments.
     */
    @Override
    protected void refreshTokenSuccess() {
        toRequest();
    }

    /**
     * measureEntity and the results of getImpedance04() and getImpedance07() must be non-null,
     * because each is dereferenced before anything is sent. Every value is turned into text by
     * string concatenation, so userId 12 is sent as "12".
     */
    public void requestImpedance(int userId, MeasureEntity measureEntity) {
        requestParams = new RequestParams();
        requestParams.put("userid", "" + userId);
        requestParams.put("weight", "" + measureEntity.getWeight());
        // Keys r10 to r14 carry Rs1 to Rs5 of the first impedance set in order, and r20 to r24
        // carry the same five from the second set. For example, r23 is the fourth value of the
        // second set.
        requestParams.put("r10", "" + measureEntity.getImpedance04().getRs1());
        requestParams.put("r11", "" + measureEntity.getImpedance04().getRs2());
        requestParams.put("r12", "" + measureEntity.getImpedance04().getRs3());
        requestParams.put("r13", "" + measureEntity.getImpedance04().getRs4());
        requestParams.put("r14", "" + measureEntity.getImpedance04().getRs5());
        requestParams.put("r20", "" + measureEntity.getImpedance07().getRs1());
        requestParams.put("r21", "" + measureEntity.getImpedance07().getRs2());
        requestParams.put("r22", "" + measureEntity.getImpedance07().getRs3());
        requestParams.put("r23", "" + measureEntity.getImpedance07().getRs4());
        requestParams.put("r24", "" + measureEntity.getImpedance07().getRs5());
        toRequest();
    }

    private void toRequest() {
        BaseClient.post(context, "measurerecord/upload", requestParams, new PackageHttpResponseHandler() {

            @Override
            public void onPackageSuccess(int statusCode, JSONObject jsonObject) throws JSONException {
                // getString throws JSONException if the response has no data key. The text is then
                // deserialized by Gson into a single HealthRecordEntity.
                String dataStr = jsonObject.getString("data");
                HealthRecordEntity record = gson.fromJson(dataStr, new TypeToken<HealthRecordEntity>() {
                }.getType());
                listener.getBodyMeasureSuccess(record);
            }

            @Override
            public void onPackageFailure(int statusCode, String content) {
                String des = "称量失败，请重新称量!";
                // Only this code leads to a token refresh and a later resend. Every other status
                // goes straight to the listener with the fixed message, and content is not used.
                if (statusCode == ErrorCode.HTTP_ERROR_1006) refreshToken();
                else listener.getBodyMeasureFail(statusCode, des);
            }
        });
    }
}
