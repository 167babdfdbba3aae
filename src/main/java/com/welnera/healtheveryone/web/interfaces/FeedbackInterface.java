/*
 * Posts a user's feedback text to user/feedback and reports the outcome to the HttpListener given
 * at construction. It keeps its own context and listener and has no token-refresh path, so every
 * failure goes straight to feedbackFail.
 */
package com.welnera.healtheveryone.web.interfaces;

import android.content.Context;

import com.welnera.healtheveryone.web.interfaces.base.BaseClient;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.healtheveryone.web.interfaces.base.PackageHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedbackInterface {

    private HttpListener listener;
    private Context context;

    public FeedbackInterface(Context context, HttpListener listener){
        this.listener = listener;
        this.context = context;
    }

    public void request(int userId, String content){
        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", userId);
        requestParams.put("content", content);
        // The response body is ignored on success; the listener only learns that the post
        // succeeded.
        BaseClient.post(context, "user/feedback", requestParams, new PackageHttpResponseHandler() {

            @Override
            public void onPackageSuccess(int statusCode, JSONObject response) throws JSONException {
                listener.feedbackSuccess();
            }

            @Override
            public void onPackageFailure(int statusCode, String message) {
                // The server's message is passed on unchanged rather than replaced by a local
                // default.
                listener.feedbackFail(statusCode, message);
            }
        });
    }
}
