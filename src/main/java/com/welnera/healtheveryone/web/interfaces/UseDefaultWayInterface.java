/*
 * Asks scheme/recommendedscheme to apply the recommended plan for a user, sending only userid. On
 * success it signals the listener without reading the response body. requestParams is kept in the
 * inherited field so refreshTokenSuccess can post it again. ErrorCode.HTTP_ERROR_1006 calls
 * refreshToken, and every other failure reports a fixed message.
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

public class UseDefaultWayInterface extends BaseInterface {

    public UseDefaultWayInterface(Context context, HttpListener listener) {
        super(context, listener);
    }

    @Override
    protected void refreshTokenSuccess() {
        toRequest();
    }

    /**
     * Each call builds a new form, so an earlier userid is never carried over. A userId of 7 is
     * sent as "7".
     */
    public void request(int userId) {
        requestParams = new RequestParams();
        requestParams.put("userid", userId + "");
        toRequest();
    }

    private void toRequest() {
        BaseClient.post(context, "scheme/recommendedscheme", requestParams, new PackageHttpResponseHandler() {

            @Override
            public void onPackageSuccess(int statusCode, JSONObject jsonObject) throws JSONException {
                listener.useDefaultWaySuccess();
            }

            @Override
            public void onPackageFailure(int statusCode, String content) {
                String des = "应用推荐方案失败，请稍后重试!";
                // No callback is made on this branch; the listener hears nothing until a later
                // request succeeds or fails with another code.
                if (statusCode == ErrorCode.HTTP_ERROR_1006) refreshToken();
                else listener.useDefaultWayFail(statusCode, des);
            }
        });
    }
}
