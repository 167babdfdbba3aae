/*
 * Posts a password reset for a phone number, carrying the verification code and new password, to
 * user/resetpassver and reports the outcome to the HttpListener. request builds the form into the
 * inherited requestParams field and toRequest sends it. refreshTokenSuccess sends the same stored
 * form again.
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

public class ResetPswRSAInterface extends BaseInterface {

    public ResetPswRSAInterface(Context context, HttpListener listener) {
        super(context, listener);
    }

    /**
     * Each call replaces any earlier form, so no keys from a previous reset attempt are carried
     * over. The keys phone, verify and newpass are sent exactly as written.
     */
    public void request(String phone, String newPsw, String code) {
        requestParams = new RequestParams();
        requestParams.put("phone", phone);
        requestParams.put("verify", code);
        requestParams.put("newpass", newPsw);
        toRequest();
    }

    private void toRequest() {
        BaseClient.post(context, "user/resetpassver", requestParams, new PackageHttpResponseHandler() {


            @Override
            public void onPackageSuccess(int statusCode, JSONObject jsonObject) throws JSONException {
                listener.resetPswSuccess();
            }

            @Override
            public void onPackageFailure(int statusCode, String content) {
                // Starts from a general retry message and overrides it only for the two codes
                // checked below. Any other status keeps this default.
                String des = "重置密码失败，请稍后重试!";
                if (statusCode == ErrorCode.HTTP_ERROR_1002) des = "请输入正确手机号";
                else if (statusCode == ErrorCode.HTTP_ERROR_1000) des = "验证码错误";
                // The listener always gets the raw status code along with the chosen message,
                // whatever branch set it.
                listener.resetPswFail(statusCode, des);
            }
        });
    }

    @Override
    protected void refreshTokenSuccess() {
        toRequest();
    }
}
