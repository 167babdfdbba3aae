/*
 * Deletes one or more family members on the server with a single post. The ids arrive as one
 * string and are sent unchanged, and the success reply's body is not read. Code 1006 calls
 * refreshToken, and refreshTokenSuccess re-posts the same stored parameters. Every other failure
 * reaches the listener with a fixed tip.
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

public class DeleteFamilyMemberInterface extends BaseInterface
{

    public DeleteFamilyMemberInterface(Context context, HttpListener listener)
    {
        super(context, listener);
    }
    @Override
    protected void refreshTokenSuccess()
    {
        doRequest();
    }
    /**
     * Builds fresh parameters on each call; any splitting or joining of ids is up to the caller,
     * as the string is sent as is.
     */
    public void request(String ids)
    {

        requestParams = new RequestParams();
        // 生成请求参数
        requestParams.put("idlist", ids);
        doRequest();
    }
    private void doRequest()
    {

        // 发起请求
        BaseClient.post(context, "user/delmember", requestParams, new PackageHttpResponseHandler()
        {

            @Override
            public void onPackageSuccess(int code, JSONObject obj)
                    throws JSONException
            {

                listener.deleteFamilyMemberSuccess();

            }

            @Override
            public void onPackageFailure(int code, String message)
            {
                String tips = "删除家庭成员失败，请稍后重试!";
                // Unlike adding, no code is silenced here: only 1006 skips the listener.
                switch (code)
                {
                case ErrorCode.HTTP_ERROR_1006:
                    refreshToken();
                    break;
                default:
                    listener.deleteFamilyMemberFail(code, tips);
                    break;
                }
            }

        });
    }

}
