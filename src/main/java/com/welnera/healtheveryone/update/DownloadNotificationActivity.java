package com.welnera.healtheveryone.update;

import android.app.Activity;
import android.os.Bundle;

import com.welnera.healtheveryone.HealthEverOneApplication;

/**
 * Opened by tapping the download's progress notification: cancels the running download, which
 * also removes the notification, and closes at once. A plain Activity, so it takes no place in
 * the app's activity stack.
 */
public class DownloadNotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (HealthEverOneApplication.downloadFile != null) {
            HealthEverOneApplication.downloadFile.cancel();
        }
        finish();
    }
}
