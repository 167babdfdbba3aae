/*
 * Version screen. onCreate shows the installed version and asks the server for the latest one. If
 * the reported code is higher, its name and URL are kept and the button downloads it; otherwise a
 * press checks again. A loading dialog covers each request and is dismissed in both callbacks.
 */
package com.welnera.healtheveryone.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.activity.BaseActivity;
import com.welnera.healtheveryone.web.interfaces.CheckVersionInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.library.persistence.SharedPreferencesUtils;
import com.welnera.library.utils.AndroidUtils;

/**
 * @classname UploadActivity
 * @description:版本更新
 */
public class UploadActivity extends BaseActivity {

    private ImageButton mTitleBack;
    private TextView mTitleText;
    private TextView mVersionText;
    private TextView mNewVersionText;
    private Button mUploadBtn;

    // Set once the server reports a version above the installed one; the button then downloads it.
    private String mNewVersionName;
    private String mNewVersionUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        // Runs after setContentView, so the views exist before any response updates them.
        checkVersion();
    }

    @Override
    protected void initView() {
        mTitleBack = (ImageButton) findViewById(R.id.part_title_header_left);
        mTitleText = (TextView) findViewById(R.id.part_title_header_title);
        mTitleText.setText(getText(R.string.upload_text));
        mVersionText = (TextView) findViewById(R.id.activity_upload_version);
        mVersionText.setText(getString(R.string.setting_version_string, AndroidUtils.getVersion(this)));
        mNewVersionText = (TextView) findViewById(R.id.activity_upload_version_new);
        mUploadBtn = (Button) findViewById(R.id.activity_upload_btn);
    }

    @Override
    protected void initEvent() {
        setClickListener(mTitleBack, mUploadBtn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.part_title_header_left:
                finish();
                break;
            case R.id.activity_upload_btn:
                // No newer version is known yet, either because the check found none or because it
                // failed, so a press runs the check again.
                if (mNewVersionUrl == null) {
                    checkVersion();
                } else {
                    getApp().downloadApk(mNewVersionUrl, mNewVersionName);
                    // Disabled so further presses on this screen start no second download.
                    mUploadBtn.setEnabled(false);
                    showToastShort("开始下载新版本，可在通知栏查看进度");
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void checkVersion() {
        showNetLoadingDialog(getText(R.string.network_get).toString());
        CheckVersionInterface checkVersionInterface = new CheckVersionInterface(this, httpListener);
        checkVersionInterface.request();
    }

    /**
     * Assigned when the instance is constructed, before onCreate, so the checkVersion call in
     * onCreate already has a listener to pass.
     */
    HttpListener httpListener = new HttpListener() {

        /**
         * A newer version is also stored for the home screen's update prompt, which reads these
         * three keys.
         */
        @Override
        public void checkVersionSuccess(String versionName, int versionCode, String url) {
            dismissNetLoadingDialog();
            // Versions are compared by code, not by name. A server code of 12 against an installed
            // 11 counts as newer; an equal code shows the up-to-date text.
            if (versionCode > AndroidUtils.getVersionCode(UploadActivity.this)) {
                mNewVersionName = versionName;
                mNewVersionUrl = url;
                SharedPreferencesUtils.getInstance().putInt("intent_upload_version_code", versionCode);
                SharedPreferencesUtils.getInstance().putString("intent_upload_version_name", versionName);
                SharedPreferencesUtils.getInstance().putString("intent_upload_url", url);
                mNewVersionText.setText(getString(R.string.setting_version_new, versionName));
                // Only the label changes here. The click handler tells the two button roles apart
                // by whether mNewVersionUrl is set.
                mUploadBtn.setText("下载新版本");
            } else {
                mNewVersionText.setText("已是最新版本");
            }
        }

        @Override
        public void checkVersionFail(int code, String message) {
            // The fields are left untouched. After a failed first check mNewVersionUrl stays null,
            // so the next press checks again.
            dismissNetLoadingDialog();
            showToastShort("检查更新失败，请稍后重试");
        }
    };
}
