/*
 * Base for request classes; it holds the caller's context and listener. refreshToken starts a
 * token-refresh request using the logged-in user's id and refresh token. When that request reports
 * success to refreshTokenListener, the subclass's refreshTokenSuccess hook runs.
 */
package com.welnera.healtheveryone.web.interfaces.base;

import android.content.Context;

import com.welnera.healtheveryone.HealthEverOneApplication;
import com.welnera.healtheveryone.web.interfaces.RefreshTokenInterface;
import com.loopj.android.http.RequestParams;

public abstract class BaseInterface {

    protected HttpListener listener;

    protected Context context;

    public BaseInterface(Context context, HttpListener listener) {
        this.listener = listener;
        this.context = context;
    }

    protected RequestParams requestParams;

    /**
     * 刷新再次请求TOKEN
     */
    protected void refreshToken() {
        RefreshTokenInterface refreshTokenInterface = new RefreshTokenInterface(context,
                refreshTokenListener);
        refreshTokenInterface.request(HealthEverOneApplication.getInstance().getLoginUserInfo().getId(),
                HealthEverOneApplication.getInstance().getLoginUserInfo().getRefreshtoken());
    }

    protected abstract void refreshTokenSuccess();

    /**
     * Only the success callback is overridden here. A failed refresh therefore lands in
     * HttpListener's empty refreshTokenFail, and the subclass hook is never called.
     */
    HttpListener refreshTokenListener = new HttpListener() {
        @Override
        public void refreshTokenSuccess() {
            BaseInterface.this.refreshTokenSuccess();
        }
    };
}
