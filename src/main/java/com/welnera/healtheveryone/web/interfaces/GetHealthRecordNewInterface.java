/*
 * Fetches the most recent measurement record for one user from measurerecord/getnewone and passes
 * it to the listener as a HealthRecordEntity. request stores the user id in the inherited
 * requestParams and calls toRequest. A 1006 status triggers refreshToken, and refreshTokenSuccess
 * calls toRequest again with the same stored id.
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

/**
 * 获取最新一条数据
 */
public class GetHealthRecordNewInterface extends  BaseInterface{

    public GetHealthRecordNewInterface(Context context, HttpListener listener) {
        super(context, listener);
    }

    public void request(int userId) {
        requestParams = new RequestParams();
        // The id is held in the field, not a local, so the retry after refresh can reuse it. A
        // newer request call overwrites it.
        requestParams.put("userid", userId);
        toRequest();
    }

    private void toRequest(){
        BaseClient.get(context, "measurerecord/getnewone", requestParams, new PackageHttpResponseHandler() {

            @Override
            public void onPackageSuccess(int statusCode, JSONObject response) throws JSONException {
                String data = response.getString("data");
                // The data value is parsed as one object, not a list, so exactly one record
                // reaches the listener.
                HealthRecordEntity healthRecordEntity = gson.fromJson(data, new TypeToken<HealthRecordEntity>() {}.getType());
                listener.getHealthRecordNewSuccess(healthRecordEntity);
            }

            @Override
            public void onPackageFailure(int statusCode, String message) {
                // Other failures report this fixed text, and the server message is not shown.
                String defaultMsg = "获取体成分报告失败，请稍后重试!";
                if (statusCode == ErrorCode.HTTP_ERROR_1006)
                    refreshToken();
                else
                    listener.getHealthRecordNewFail(statusCode, defaultMsg);
            }
        });
    }

    @Override
    protected void refreshTokenSuccess() {
        toRequest();
    }
}
