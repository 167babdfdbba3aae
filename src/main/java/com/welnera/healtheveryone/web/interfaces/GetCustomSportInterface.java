/*
 * Loads custom-sport data from scheme/getcustomsportkey, parses the data field with the inherited
 * gson into a SportCustom, and passes it to the listener. The request carries no parameters. After
 * status 1006 calls refreshToken, the refreshTokenSuccess override simply repeats the same GET
 * through toRequest.
 */
package com.welnera.healtheveryone.web.interfaces;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.welnera.healtheveryone.config.ErrorCode;
import com.welnera.healtheveryone.model.SportCustom;
import com.welnera.healtheveryone.web.interfaces.base.BaseClient;
import com.welnera.healtheveryone.web.interfaces.base.BaseInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.healtheveryone.web.interfaces.base.PackageHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取自定义运动
 */
public class GetCustomSportInterface extends BaseInterface{

    public GetCustomSportInterface(Context context, HttpListener listener) {
        super(context, listener);
    }

    @Override
    protected void refreshTokenSuccess() {
        toRequest();
    }

    public void request(){
        toRequest();
    }

    private void toRequest() {
        // The parameters are null, so there is no stored request state for a retry to depend on.
        BaseClient.get(context, "scheme/getcustomsportkey", null, new PackageHttpResponseHandler() {

            @Override
            public void onPackageSuccess(int statusCode, JSONObject response) throws JSONException {
                String data = response.getString("data");
                // The data value is taken as a JSON string and mapped to a single SportCustom
                // object.
                SportCustom custom = gson.fromJson(data, new TypeToken<SportCustom>() {}.getType());
                listener.getSportCustomSuccess(custom);
            }

            @Override
            public void onPackageFailure(int statusCode, String message) {
                // Only status 1006 triggers a token refresh. Any other code reports this fixed
                // message and discards the server's text.
                String defaultMsg = "获取问题失败，请稍后重试!";
                if (statusCode == ErrorCode.HTTP_ERROR_1006)
                    refreshToken();
                else {
                    listener.getSportCustomFail(statusCode, defaultMsg);
                }
            }
        });
    }
}
