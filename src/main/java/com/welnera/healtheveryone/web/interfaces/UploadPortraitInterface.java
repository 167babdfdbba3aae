/*
 * Uploads a portrait image file for a user to user/headimgupload and passes the response's data
 * string to the listener. request checks that the file exists before attaching it. A missing file
 * is reported with ErrorCode.HTTP_ERROR_FOUND_FILE_CODE, and in that case nothing is posted.
 * toRequest posts the stored requestParams, and refreshTokenSuccess reposts them.
 */
package com.welnera.healtheveryone.web.interfaces;

import android.content.Context;

import com.welnera.healtheveryone.config.ErrorCode;
import com.welnera.healtheveryone.web.interfaces.base.BaseClient;
import com.welnera.healtheveryone.web.interfaces.base.BaseInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.healtheveryone.web.interfaces.base.PackageHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPortraitInterface extends BaseInterface {

    public UploadPortraitInterface(Context context, HttpListener listener) {
        super(context, listener);
    }

    public void request(String fileImagePath, int userId) {
        requestParams = new RequestParams();
        requestParams.put("userid", "" + userId);
        File fileImage = new File(fileImagePath);
        // Because of this existence check, a wrong path is reported through the listener directly
        // inside request, with no network call.
        if (fileImage.exists()) {
            try {
                // Putting a File makes loopj send the form as multipart. This put throws
                // FileNotFoundException if the file cannot be opened, which can still happen after
                // exists() returned true.
                requestParams.put("fileField", fileImage);
            } catch (FileNotFoundException e) {
                listener.uploadPortraitFail(ErrorCode.HTTP_ERROR_FILE_CODE, "提交图片失败，请稍后重试!");
            }
            toRequest();
        } else {
            listener.uploadPortraitFail(ErrorCode.HTTP_ERROR_FOUND_FILE_CODE, "图片不存在");
        }
    }

    private void toRequest() {
        BaseClient.post(context, "user/headimgupload", requestParams, new PackageHttpResponseHandler() {
            @Override
            public void onPackageSuccess(int statusCode, JSONObject jsonObject) throws JSONException {
                // data is passed on as a plain string, without any Gson parsing.
                String dataStr = jsonObject.getString("data");
                listener.uploadPortraitSuccess(dataStr);
            }

            @Override
            public void onPackageFailure(int statusCode, String content) {
                String des = "修改信息失败，请稍后重试!";
                // There are three outcomes. ErrorCode.HTTP_ERROR_1006 starts a token refresh,
                // ErrorCode.HTTP_ERROR_1008 and ErrorCode.HTTP_ERROR_1009 produce no listener
                // callback, and any other status reports the fixed message.
                if (statusCode == ErrorCode.HTTP_ERROR_1006) refreshToken();
                else if (statusCode == ErrorCode.HTTP_ERROR_1008 || statusCode == ErrorCode.HTTP_ERROR_1009) {

                } else {
                    listener.uploadPortraitFail(statusCode, des);
                }
            }
        });
    }

    @Override
    protected void refreshTokenSuccess() {
        toRequest();
    }
}
