/*
 * Exchanges a refresh token for a new access token and refresh token, or signs the user out when
 * that fails. On success the two new tokens go to the application's refreshTokenComplete before
 * listener.refreshTokenSuccess runs, so they are stored before the listener reacts. On failure a
 * Handler posts a task that shows a long toast saying the account is in use on another client. The
 * task then logs out in the application, opens GateActivity and tells the activity stack manager
 * to exit.
 */
package com.welnera.healtheveryone.web.interfaces;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.welnera.healtheveryone.HealthEverOneApplication;
import com.welnera.healtheveryone.activity.gate.GateActivity;
import com.welnera.healtheveryone.web.interfaces.base.BaseClient;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.healtheveryone.web.interfaces.base.PackageHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刷新token接口
 */
public class RefreshTokenInterface {

    private Context context;
    private HttpListener listener;

    public RefreshTokenInterface(Context context, HttpListener listener) {
        this.listener = listener;
        this.context = context;
    }

    public void request(long userId, String refreshToken) {

        RequestParams requestParams = new RequestParams();
        // userid is sent as its decimal text, e.g. 42L becomes "42".
        requestParams.put("userid", "" + userId);
        requestParams.put("refreshtoken", refreshToken);

        BaseClient.post(context, "user/refreshtoken", requestParams, new PackageHttpResponseHandler() {
            @Override
            public void onPackageSuccess(int retCode, JSONObject jsonObject) throws JSONException {

                // Unlike login, the tokens here sit inside data, under accesstoken and
                // refreshtoken.
                JSONObject jsonData = jsonObject.getJSONObject("data");

                String newAccessToken =jsonData.getString("accesstoken");
                String newRefreshToken = jsonData.getString("refreshtoken");

                HealthEverOneApplication.getInstance().refreshTokenComplete(newAccessToken, newRefreshToken);
                listener.refreshTokenSuccess();
            }

            @Override
            public void onPackageFailure(int retCode, String msg) {

                // 刷新失败：提示后退出登录并回到入口页
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the Looper of the thread that created the Handler, after the
                        // current callback returns. Toast, application logout and navigation
                        // happen in that order.
                        Toast.makeText(context, "您的账号在其他客户端使用，请重新登录！", Toast.LENGTH_LONG).show();
                        HealthEverOneApplication.getInstance().logout();
                        logoutSuccessForActivity();
                    }
                });
            }

        });
    }

    /**
     * 退出登录成功
     * */
    private void logoutSuccessForActivity() {

        // GateActivity is started before exitApp is called, so the new screen's intent is already
        // issued when the stack manager exits.
        context.startActivity(new Intent(context, GateActivity.class));
        HealthEverOneApplication.getInstance().getActivityStackManager().exitApp();
    }

}
