/*
 * Fetches body-control figures for one user from scheme/getcontrol and hands the four numbers to
 * the listener. request stores the parameters in the inherited requestParams field and then calls
 * toRequest. If the server answers with ErrorCode.HTTP_ERROR_1006, the handler calls refreshToken
 * instead of reporting failure. The refreshTokenSuccess override then calls toRequest again,
 * reusing the stored parameters.
 */
package com.welnera.healtheveryone.web.interfaces;

import android.content.Context;

import com.welnera.healtheveryone.config.ErrorCode;
import com.welnera.healtheveryone.web.interfaces.base.BaseClient;
import com.welnera.healtheveryone.web.interfaces.base.BaseInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.healtheveryone.web.interfaces.base.PackageHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取体型控制数据
 */
public class GetBodyCtrlInterface extends BaseInterface{

    public GetBodyCtrlInterface(Context context, HttpListener listener) {
        super(context, listener);
    }

    @Override
    protected void refreshTokenSuccess() {
        toRequest();
    }

    public void request(int userId) {
        // The parameters are kept in the inherited field rather than a local so that a retry from
        // refreshTokenSuccess sends the same user id. A later request call replaces them.
        requestParams = new RequestParams();
        requestParams.put("userid", userId + "");
        toRequest();
    }

    private void toRequest(){
        BaseClient.get(context, "scheme/getcontrol", requestParams, new PackageHttpResponseHandler() {

            @Override
            public void onPackageSuccess(int statusCode, JSONObject response) throws JSONException {
                JSONObject object = response.getJSONObject("data");
                // Each value is read as a double and narrowed to float. getDouble throws
                // JSONException if a key is missing or not numeric.
                float cmw = (float) object.getDouble("cmw");
                float cmf = (float) object.getDouble("cmf");
                float cmm = (float) object.getDouble("cmm");
                float cycle = (float) object.getDouble("cycle");
                listener.getBodyCtrlSuccess(cmw, cmf, cmm, cycle);
            }

            @Override
            public void onPackageFailure(int statusCode, String message) {
                // The server's message is dropped: any failure other than 1006 reports this fixed
                // text.
                String defaultMsg = "获取体型控制数据失败，请稍后重试!";
                if (statusCode == ErrorCode.HTTP_ERROR_1006)
                        refreshToken();
                else
                    listener.getBodyCtrlFail(statusCode, defaultMsg);
            }
        });
    }
}
