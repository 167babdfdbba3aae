/*
 * Requests trend chart data for one indicator from measurerecord/getchartdata and returns the
 * parsed HealthGraph to the listener. request builds the query from the user id, kpi, end date and
 * granularity, stores it in the inherited requestParams, and toRequest sends it. Status 1006 leads
 * to refreshToken, after which refreshTokenSuccess replays toRequest with the same query.
 */
package com.welnera.healtheveryone.web.interfaces;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.welnera.healtheveryone.config.ErrorCode;
import com.welnera.healtheveryone.model.HealthGraph;
import com.welnera.healtheveryone.web.interfaces.base.BaseClient;
import com.welnera.healtheveryone.web.interfaces.base.BaseInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.healtheveryone.web.interfaces.base.PackageHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取健康趋势数据
 */
public class GetHealthRecordGraphInterface extends BaseInterface{

    public GetHealthRecordGraphInterface(Context context, HttpListener listener) {
        super(context, listener);
    }

    public void request(int userId, String kpi, String endDate, String granularity) {
        // The four values are sent exactly as given. kpi, endDate and granularity are not checked
        // here, so their format is whatever the caller supplies.
        requestParams = new RequestParams();
        // userId is concatenated into a string, so 42 is sent as "42".
        requestParams.put("userid", userId + "");
        requestParams.put("kpi", kpi);
        requestParams.put("enddt", endDate);
        requestParams.put("granularity", granularity);
        toRequest();
    }

    private void toRequest(){
        BaseClient.get(context, "measurerecord/getchartdata", requestParams, new PackageHttpResponseHandler() {

            @Override
            public void onPackageSuccess(int statusCode, JSONObject response) throws JSONException {
                String data = response.getString("data");
                HealthGraph healthGraph = gson.fromJson(data, new TypeToken<HealthGraph>() {}.getType());
                listener.getHealthRecordGraphSuccess(healthGraph);
            }

            @Override
            public void onPackageFailure(int statusCode, String message) {
                // Any code other than 1006 reports this fixed message, and the server's text is
                // dropped.
                String defaultMsg = "获取体成分报告失败，请稍后重试!";
                if (statusCode == ErrorCode.HTTP_ERROR_1006)
                    refreshToken();
                else
                    listener.getHealthRecordGraphFail(statusCode, defaultMsg);
            }
        });
    }

    @Override
    protected void refreshTokenSuccess() {
        toRequest();
    }
}
