/*
 * Pages through a user's measurement history from measurerecord/getrecordlist, optionally bounded
 * by start and end dates. It gives the listener the parsed HealthRecordEntity list together with
 * rows and currentpage. request stores the query in the inherited requestParams. On status 1006
 * the handler calls refreshToken, and refreshTokenSuccess replays toRequest with that stored
 * query.
 */
package com.welnera.healtheveryone.web.interfaces;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.welnera.healtheveryone.config.ErrorCode;
import com.welnera.healtheveryone.model.HealthRecordEntity;
import com.welnera.healtheveryone.web.interfaces.base.BaseClient;
import com.welnera.healtheveryone.web.interfaces.base.BaseInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.healtheveryone.web.interfaces.base.PackageHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取历史测量记录
 */
public class GetHealthRecordListInterface extends BaseInterface{

    public GetHealthRecordListInterface(Context context, HttpListener listener) {
        super(context, listener);
    }

    public void request(int userId, String startDate, String endDate, int page) {
        requestParams = new RequestParams();
        requestParams.put("userid", userId + "");
        // TextUtils.isEmpty is true for both null and "", so a missing bound is left out of the
        // query rather than sent blank. For example, a null startDate with a set endDate yields
        // only userid, enddt and page.
        if (!TextUtils.isEmpty(startDate))
            requestParams.put("startdt", startDate);
        if (!TextUtils.isEmpty(endDate))
            requestParams.put("enddt", endDate);
        // page is sent as a decimal string, so 3 becomes "3". No range check is made here.
        requestParams.put("page", page + "");
        toRequest();
    }

    private void toRequest(){
        BaseClient.get(context, "measurerecord/getrecordlist", requestParams, new PackageHttpResponseHandler() {

            @Override
            public void onPackageSuccess(int statusCode, JSONObject response) throws JSONException {
                JSONObject object = response.getJSONObject("data");
                // getInt throws JSONException when a key is missing or not an int. The response
                // therefore must contain pagesize and pages, even though their values are not
                // passed on.
                object.getInt("pagesize");
                int currentpage = object.getInt("currentpage");
                int rows = object.getInt("rows");
                object.getInt("pages");
                String list = object.getString("list");
                List<HealthRecordEntity> healthRecordEntitys = gson.fromJson(list, new TypeToken<List<HealthRecordEntity>>() {}.getType());
                // The listener receives the list first, then rows, then currentpage, all as read
                // from the response.
                listener.getHealthRecordListSuccess(healthRecordEntitys, rows, currentpage);
            }

            @Override
            public void onPackageFailure(int statusCode, String message) {
                // Failures other than 1006 report this fixed message and drop the server's text.
                String defaultMsg = "获取体成分报告失败，请稍后重试!";
                if (statusCode == ErrorCode.HTTP_ERROR_1006)
                    refreshToken();
                else
                    listener.getHealthRecordListFail(statusCode, defaultMsg);
            }
        });
    }

    @Override
    protected void refreshTokenSuccess() {
        toRequest();
    }
}
