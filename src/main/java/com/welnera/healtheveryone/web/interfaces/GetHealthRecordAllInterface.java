/*
 * Fetches one measurement record together with its interpretation from
 * measurerecord/getrecordwithinterpretationbyid and passes the parsed HealthAllData to the
 * listener. request stores userid and recordid in the inherited requestParams and sends them
 * through toRequest. A 1006 status calls refreshToken, and refreshTokenSuccess then resends
 * toRequest with those stored parameters.
 */
package com.welnera.healtheveryone.web.interfaces;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.welnera.healtheveryone.config.ErrorCode;
import com.welnera.healtheveryone.model.HealthAllData;
import com.welnera.healtheveryone.web.interfaces.base.BaseClient;
import com.welnera.healtheveryone.web.interfaces.base.BaseInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.healtheveryone.web.interfaces.base.PackageHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取健康报告总数据
 */
public class GetHealthRecordAllInterface extends BaseInterface{

    public GetHealthRecordAllInterface(Context context, HttpListener listener) {
        super(context, listener);
    }

    public void request(int userId, int recordId) {
        // A fresh RequestParams is built for each call and held in the field so the retry path
        // sees the same ids. Here userid and recordid are put as ints, not strings.
        requestParams = new RequestParams();
        requestParams.put("userid", userId);
        requestParams.put("recordid", recordId);
        toRequest();
    }

    private void toRequest(){
        BaseClient.get(context, "measurerecord/getrecordwithinterpretationbyid", requestParams, new PackageHttpResponseHandler() {

            @Override
            public void onPackageSuccess(int statusCode, JSONObject response) throws JSONException {
                String data = response.getString("data");
                // Gson fills HealthAllData from the data JSON. Keys with no matching field are
                // skipped, and fields with no matching key keep their defaults.
                HealthAllData healthAllData = gson.fromJson(data, new TypeToken<HealthAllData>() {}.getType());
                listener.getHealthRecordDataSuccess(healthAllData);
            }

            @Override
            public void onPackageFailure(int statusCode, String message) {
                // Failures other than 1006 show this fixed text and discard the server message.
                String defaultMsg = "获取体成分报告失败，请稍后重试!";
                if (statusCode == ErrorCode.HTTP_ERROR_1006)
                        refreshToken();
                else
                    listener.getHealthRecordDataFail(statusCode, defaultMsg);
            }
        });
    }

    @Override
    protected void refreshTokenSuccess() {
        toRequest();
    }
}
