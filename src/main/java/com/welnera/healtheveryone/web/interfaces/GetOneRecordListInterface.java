/*
 * Pages through a user's history of one measurement type from measurerecord/gettyperecordlist,
 * with optional date bounds. It gives the listener the OneRecord list plus rows and currentpage.
 * request stores the query in the inherited requestParams. On status 1006 the handler calls
 * refreshToken, and refreshTokenSuccess replays toRequest with that same query.
 */
package com.welnera.healtheveryone.web.interfaces;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.welnera.healtheveryone.config.ErrorCode;
import com.welnera.healtheveryone.model.OneRecord;
import com.welnera.healtheveryone.web.interfaces.base.BaseClient;
import com.welnera.healtheveryone.web.interfaces.base.BaseInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.healtheveryone.web.interfaces.base.PackageHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按类型获取历史测量记录
 */
public class GetOneRecordListInterface extends BaseInterface{

    public GetOneRecordListInterface(Context context, HttpListener listener) {
        super(context, listener);
    }

    public void request(int userId, String startDate, String endDate, int page, String type) {
        requestParams = new RequestParams();
        requestParams.put("userid", userId + "");
        // Null or empty dates are omitted via TextUtils.isEmpty. For example, startDate "" and
        // endDate null leave only userid, page and type in the query.
        if (!TextUtils.isEmpty(startDate))
            requestParams.put("startdt", startDate);
        if (!TextUtils.isEmpty(endDate))
            requestParams.put("enddt", endDate);
        requestParams.put("page", page + "");
        // Unlike the dates, type is added without a check, so it is sent whatever its value.
        requestParams.put("type", type);
        toRequest();
    }

    private void toRequest(){
        BaseClient.get(context, "measurerecord/gettyperecordlist", requestParams, new PackageHttpResponseHandler() {

            @Override
            public void onPackageSuccess(int statusCode, JSONObject response) throws JSONException {
                JSONObject object = response.getJSONObject("data");
                // Each getInt requires its key to be present as an int, or JSONException is
                // thrown. pagesize and pages must therefore be in the response, although only
                // currentpage and rows are forwarded.
                object.getInt("pagesize");
                int currentpage = object.getInt("currentpage");
                int rows = object.getInt("rows");
                object.getInt("pages");
                String list = object.getString("list");
                List<OneRecord> oneRecordList = gson.fromJson(list, new TypeToken<List<OneRecord>>() {}.getType());
                listener.getOneRecordListSuccess(oneRecordList, rows, currentpage);
            }

            @Override
            public void onPackageFailure(int statusCode, String message) {
                // For any code other than 1006, the listener receives this fixed message instead
                // of the server's.
                String defaultMsg = "获取体成分报告失败，请稍后重试!";
                if (statusCode == ErrorCode.HTTP_ERROR_1006)
                    refreshToken();
                else
                    listener.getOneRecordListFail(statusCode, defaultMsg);
            }
        });
    }

    @Override
    protected void refreshTokenSuccess() {
        toRequest();
    }
}
