/*
 * Updates a family member's details on the server and returns the updated user. request stores the
 * values, including the member id and the managing user id, in the inherited requestParams field
 * and posts them. On success the data string is parsed with Gson into a UserInfoEntity for the
 * listener. Code 1006 calls refreshToken, and refreshTokenSuccess re-posts the stored parameters.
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

public class EditFamilyMemberInterface extends BaseInterface
{

    public EditFamilyMemberInterface(Context context, HttpListener listener)
    {
        super(context, listener);
    }
    /**
     * id names the member being edited and manageId goes out as "userid". Numbers are sent as
     * strings, so id 7 becomes "7" and height 160 becomes "160.0".
     */
    public void request(int id, String name, String birthday, int sex, float height, int manageId)
    {
        requestParams = new RequestParams();
        // 生成请求参数
        requestParams.put("id", "" + id);
        requestParams.put("username", name);
        requestParams.put("birthdate", birthday);
        requestParams.put("gender", "" + sex);
        requestParams.put("height", "" + height);
        requestParams.put("userid", "" + manageId);
        toRequest();
    }
    private void toRequest()
    {

        // 发起请求
        BaseClient.post(context, "user/modifymember", requestParams, new PackageHttpResponseHandler()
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
                //3.回调
                listener.editFamilyMemberSuccess(user);

            }

            @Override
            public void onPackageFailure(int code, String message)
            {
                // Code 1013 ends silently. Codes other than 1013 and 1006 pass the server's own
                // message to the listener, not a fixed tip.
                switch (code)
                {
                // 此状态码不回调
                case ErrorCode.HTTP_ERROR_1013:
                    break;
                case ErrorCode.HTTP_ERROR_1006:
                    refreshToken();
                    break;
                default:
                    listener.editFamilyMemberFail(code, message);
                    break;
                }
            }

        });
    }
    /**
     * Re-posts whatever requestParams holds, so it only makes sense after request has filled it.
     */
    @Override
    protected void refreshTokenSuccess()
    {
        toRequest();
    }
}
