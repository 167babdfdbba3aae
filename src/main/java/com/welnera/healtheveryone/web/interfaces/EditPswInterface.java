/*
 * Changes the account password by posting the old and new values to the server. request stores
 * them in the inherited requestParams field and posts them; success carries no data. Code 1006
 * calls refreshToken, and refreshTokenSuccess re-posts the same parameters. Code 1010 and every
 * other failure reach the listener with fixed tips, never the server message.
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

public class EditPswInterface extends BaseInterface
{

    public EditPswInterface(Context context, HttpListener listener)
    {
        super(context, listener);
    }
    /**
     * Both strings go into the parameters unchanged, with no local check for empty or equal
     * values.
     */
    public void request(String old, String news)
    {
        requestParams = new RequestParams();
        //生成请求参数
        requestParams.put("oldpass", old);
        requestParams.put("newpass", news);
        toRequest();
    }
    private void toRequest()
    {

        //发起请求
        BaseClient.post(context, "user/changepass", requestParams, new PackageHttpResponseHandler()
        {

            @Override
            public void onPackageSuccess(int code, JSONObject obj)
                    throws JSONException
            {
                listener.editPswSuccess();
            }

            @Override
            public void onPackageFailure(int code, String message)
            {
                String tips = "修改密码失败，请稍后重试!";
                switch (code)
                {
                // Code 1010 gets its own tip aimed at the old password; apart from the text, its
                // listener call matches the default branch.
                case ErrorCode.HTTP_ERROR_1010:
                    tips = "请填写正确的原密码";
                    listener.editPswFail(code, tips);
                    break;
                case ErrorCode.HTTP_ERROR_1006:
                    refreshToken();
                    break;
                default:
                    listener.editPswFail(code, tips);
                    break;
                }
            }

        });
    }
    @Override
    protected void refreshTokenSuccess()
    {
        toRequest();

    }

}
