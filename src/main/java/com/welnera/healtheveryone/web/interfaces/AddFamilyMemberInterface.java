/*
 * Adds a family member on the server and returns the created user. request stores the form values
 * in the inherited requestParams field and posts them. The response's data string is parsed with
 * Gson into a UserInfoEntity for the listener. When the server reports code 1006, refreshToken is
 * called, and refreshTokenSuccess posts the same stored parameters again.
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

public class AddFamilyMemberInterface extends BaseInterface
{

    public AddFamilyMemberInterface(Context context, HttpListener listener)
    {
        super(context, listener);
    }
    @Override
    protected void refreshTokenSuccess()
    {
        toRequest();
    }
    /**
     * Replaces any earlier parameters, so a retry after a token refresh sends this call's values.
     * Numbers go as strings: height 170 becomes "170.0" and sex 1 becomes "1".
     */
    public void request(String name, String birthday, int sex, float height, int managerId)
    {
        requestParams = new RequestParams();

        // 生成请求参数
        requestParams.put("username", name);
        requestParams.put("birthdate", birthday);
        requestParams.put("gender", "" + sex);
        requestParams.put("height", "" + height);
        requestParams.put("userid", "" + managerId);
        toRequest();
    }
    private void toRequest()
    {

        // 发起请求
        BaseClient.post(context, "user/addmember", requestParams, new PackageHttpResponseHandler()
        {

            @Override
            public void onPackageSuccess(int code, JSONObject obj)
                    throws JSONException
            {
                // 1.解析Data数据
                String dataStr = obj.getString("data");
                // 2.解析data中的UserInfo
                UserInfoEntity user = gson.fromJson(dataStr,
                        new TypeToken<UserInfoEntity>()
                        {}.getType());
                // 3.回调
                listener.addFamilyMemberSuccess(user);

            }

            @Override
            public void onPackageFailure(int code, String message)
            {
                String tips = "添加家庭成员失败，请稍后重试!";
                // Codes 1011 and 1012 end silently with no listener call. Any code other than
                // those and 1006 reaches the listener with a fixed tip instead of the server
                // message.
                switch (code)
                {
                // 这两个状态码不回调
                case ErrorCode.HTTP_ERROR_1011:
                case ErrorCode.HTTP_ERROR_1012:
                    break;
                case ErrorCode.HTTP_ERROR_1006:
                    refreshToken();
                    break;
                default:
                    listener.addFamilyMemberFail(code, tips);
                    break;
                }
            }

        });
    }
}
