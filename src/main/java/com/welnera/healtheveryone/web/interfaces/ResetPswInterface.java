/*
 * Sets a new password for a phone number using a verification code, posting phone, verify and
 * newpass to user/resetpass. request stores them in the inherited requestParams so
 * refreshTokenSuccess can resend the identical request. Success carries no data. Failure code 1002
 * becomes a bad-phone message, 1000 a wrong-code message, and anything else a generic retry
 * message.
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
 * 重置密码接口
 */
public class ResetPswInterface extends BaseInterface{

    public ResetPswInterface(Context context, HttpListener listener) {

        super(context, listener);
    }

    public void request(String phone, String newPsw, String code) {

        requestParams = new RequestParams();
        requestParams.put("phone" , phone);
        // The code goes under verify here, while registration sends it under verifity.
        requestParams.put("verify" , code);
        requestParams.put("newpass", newPsw);

        toRequest();
    }

    /**
     * 完成重置密码请求
     * */
    private void toRequest() {

        BaseClient.post(context, "user/resetpass", requestParams, new PackageHttpResponseHandler() {

            @Override
            public void onPackageSuccess(int retCode, JSONObject jsonObject) throws JSONException {

                listener.resetPswSuccess();
            }

            @Override
            public void onPackageFailure(int retCode, String msg) {

                String errMsg = "重置密码失败，请稍后重试!";

                if (retCode == ErrorCode.HTTP_ERROR_1002) {
                    errMsg = "请输入正确手机号";
                }
                else if (retCode == ErrorCode.HTTP_ERROR_1000) {
                    errMsg = "验证码错误";
                }

                // Failure never calls refreshToken here; every code ends at resetPswFail.
                listener.resetPswFail(retCode, errMsg);
            }
        });
    }

    @Override
    protected void refreshTokenSuccess() {

        // Resends with the stored phone, code and new password.
        toRequest();
    }
}
