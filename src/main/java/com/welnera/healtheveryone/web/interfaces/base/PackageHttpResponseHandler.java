/*
 * Turns a text HTTP response into either a parsed JSON object or a failure call. onSuccess parses
 * the body and first compares "status" with HTTP_STATUS_NONE, then "error" with HTTP_ERROR_NONE.
 * Only when both match does the object go to onPackageSuccess; any other outcome calls
 * onPackageFailure with a code and a message. Transport failures pass on the HTTP status and raw
 * body directly.
 */
package com.welnera.healtheveryone.web.interfaces.base;

import com.google.gson.Gson;
import com.welnera.healtheveryone.config.ErrorCode;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装包格式的网络回调
 */
public abstract class PackageHttpResponseHandler extends TextHttpResponseHandler {

    /**
     * A single shared Gson instance is kept here for subclasses to use when mapping JSON.
     */
    public static Gson gson = new Gson();

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // 解析包格式
        try {
            if (responseString != null) {
                JSONObject jsonObject = new JSONObject(responseString);
                // getInt throws JSONException when the key is missing or not numeric, and that
                // ends up as the data-error failure below.
                int status = jsonObject.getInt("status");
                if (status != ErrorCode.HTTP_STATUS_NONE) {
                    onPackageFailure(ErrorCode.HTTP_ERROR_NETWORK_CODE, "网络错误，请重试!");
                    return;
                }
                int error = jsonObject.getInt("error");
                if (error != ErrorCode.HTTP_ERROR_NONE) {
                    // The server's error code is passed through, but the message is always this
                    // fixed text, whatever the code.
                    onPackageFailure(error, "获取验证码失败，请稍后重试!");
                    return;
                }
                // A JSONException thrown by the subclass here is also caught below and reported as
                // a data error. Any other exception is reported as a network error.
                onPackageSuccess(statusCode, jsonObject);
            } else {
                onPackageFailure(ErrorCode.HTTP_ERROR_DATA_CODE, "数据错误，请重试!");
            }
        } catch (JSONException e) {
            onPackageFailure(ErrorCode.HTTP_ERROR_DATA_CODE, "数据错误，请重试!");
        } catch (Exception e) {
            // 其他异常
            onPackageFailure(ErrorCode.HTTP_ERROR_NETWORK_CODE, "网络错误，请重试!");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        onPackageFailure(statusCode, responseString);
    }

    /*
     * onPackageSuccess    响应成功
     * json 返回的json
     */
    public abstract void onPackageSuccess(int statusCode, JSONObject jsonObject) throws JSONException;

    /*
     * onPackageFailure    响应失败
     * statusCode   statusCode==10001,可能无网络
     *              statusCode==其他，根据服务器返回的错误码处理
     */
    public abstract void onPackageFailure(int statusCode, String msg);
}
