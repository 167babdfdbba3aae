/*
 * Applies a custom plan for a user by posting target weight, cycle and sport level to
 * scheme/customscheme. On success, nothing is read from the response and the listener is only
 * signalled. The form is kept in the inherited requestParams so that refreshTokenSuccess can
 * resend it unchanged. ErrorCode.HTTP_ERROR_1006 calls refreshToken instead of reporting.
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

public class UseCustomWayInterface extends BaseInterface {

    public UseCustomWayInterface(Context context, HttpListener listener) {
        super(context, listener);
    }

    @Override
    protected void refreshTokenSuccess() {
        toRequest();
    }

    /**
     * Floats follow Java's float-to-string rules, so a targetWeight of 55f is sent as "55.0" and a
     * cycle of 1.5f as "1.5". sportLevel is sent under the key sporttype.
     */
    public void request(int userId, float targetWeight, float cycle, int sportLevel) {
        requestParams = new RequestParams();
        requestParams.put("userid", "" + userId);
        requestParams.put("objectweight", "" + targetWeight);
        requestParams.put("sporttype", "" + sportLevel);
        requestParams.put("cycle", "" + cycle);
        toRequest();
    }

    private void toRequest() {
        BaseClient.post(context, "scheme/customscheme", requestParams, new PackageHttpResponseHandler() {

            @Override
            public void onPackageSuccess(int statusCode, JSONObject jsonObject) throws JSONException {
                // The response body is ignored, so any success simply calls the listener.
                listener.useCustomWaySuccess();
            }

            @Override
            public void onPackageFailure(int statusCode, String content) {
                String des = "应用自定义方案失败，请稍后重试!";
                if (statusCode == ErrorCode.HTTP_ERROR_1006) refreshToken();
                else listener.useCustomWayFail(statusCode, des);
            }
        });
    }
}
