/*
 * Retrieves the family member list from user/getmemberlist and gives the listener the reported
 * count plus the parsed members. The post sends no parameters. When ErrorCode.HTTP_ERROR_1006
 * triggers refreshToken, the refreshTokenSuccess override can therefore call toRequest again with
 * nothing to restore.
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取家人信息
 */
public class GetFamilyInterface extends BaseInterface{

    public GetFamilyInterface(Context context, HttpListener listener){
        super(context, listener);
    }

    public void request(){
        toRequest();
    }

    private void toRequest(){
        BaseClient.post(context, "user/getmemberlist", null, new PackageHttpResponseHandler() {

            @Override
            public void onPackageSuccess(int statusCode, JSONObject response) throws JSONException {
                JSONObject object = response.getJSONObject("data");
                // count is read separately from list and passed on as the server reports it.
                // Nothing here compares it with the size of the parsed list.
                int count = object.getInt("count");
                String data = object.getString("list");
                // The TypeToken keeps the generic element type, so Gson builds UserInfoEntity
                // objects instead of untyped maps.
                List<UserInfoEntity> familyList = gson.fromJson(data, new TypeToken<List<UserInfoEntity>>() {}.getType());
                listener.getFamilySuccess(count, familyList);
            }

            @Override
            public void onPackageFailure(int statusCode, String message) {
                // Failures other than 1006 forward the server's message unchanged; no local
                // default is substituted.
                if (statusCode == ErrorCode.HTTP_ERROR_1006)
                    refreshToken();
                else
                    listener.getFamilyFail(statusCode, message);
            }
        });
    }

    @Override
    protected void refreshTokenSuccess() {
        toRequest();
    }
}
