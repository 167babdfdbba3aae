/*
 * Updates a user's profile on the server and returns the updated record. request stores the fields
 * in the inherited requestParams field and posts them. The reply's data string is parsed with Gson
 * into a UserInfoEntity for the listener. Code 1006 calls refreshToken, and refreshTokenSuccess
 * re-posts the stored parameters; any other failure reaches the listener with a fixed tip.
 */
package com.welnera.healtheveryone.web.interfaces;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.welnera.healtheveryone.config.ErrorCode;
import com.welnera.healtheveryone.model.UserInfoEntity;
import com.welnera.healtheveryone.web.interfaces.base.BaseClient;
import com.welnera.healtheveryone.web.interfaces.base.BaseInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.healtheveryone.web.interfaces.base.PackageHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class EditUserInfoInterface extends BaseInterface
{

    public EditUserInfoInterface(Context context, HttpListener listener)
    {
        super(context, listener);

    }
    /**
     * Unlike the family-member edit, the id goes out as "userid" and there is no separate member
     * id. Id 3 and height 175.5 are sent as "3" and "175.5".
     */
    public void request(int id, String name, String birthday, int sex, float height)
    {
        requestParams = new RequestParams();
        //生成请求参数
        requestParams.put("userid", "" + id);
        requestParams.put("username", name);
        requestParams.put("birthdate", birthday);
        requestParams.put("gender", "" + sex);
        requestParams.put("height", "" + height);
        toRequest();
    }

    private void toRequest()
    {
        // 发起请求
        BaseClient.post(context, "user/changeinfo", requestParams, new PackageHttpResponseHandler()
        {

            @Override
            public void onPackageSuccess(int code, JSONObject obj)
                    throws JSONException
            {
                //1.解析Data数据
                String dataStr = obj.getString("data");
                //2.解析data中的UserInfo
                UserInfoEntity user = gson.fromJson(dataStr,
                        new TypeToken<UserInfoEntity>()
                        {}.getType());
                listener.editInfoSuccess(user);
            }

            @Override
            public void onPackageFailure(int code, String message)
            {
                String tips = "修改信息失败，请稍后重试!";
                // No code is silenced here, so each failure other than 1006 produces one listener
                // call.
                switch (code)
                {

                case ErrorCode.HTTP_ERROR_1006:
                    refreshToken();
                    break;
                default:
                    listener.editInfoFail(code, tips);
                    break;
                }
            }

        });

    }
    /**
     * Relies on requestParams from the last request call; nothing is rebuilt here.
     */
    @Override
    protected void refreshTokenSuccess()
    {
        toRequest();

    }

}
