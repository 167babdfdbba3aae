/*
 * Settings menu that opens the profile, password, feedback, upload, about and usage screens and
 * handles logout. initView hides the password, feedback, upload and logout entries when the
 * logged-in user's id differs from the selected user's. Those actions are therefore offered only
 * while the two ids match. onClick routes each row to its activity, and logout calls
 * getApp().logout(), starts GateActivity and then calls the stack manager's exitApp.
 */
package com.welnera.healtheveryone.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.activity.LRBaseActivity;
import com.welnera.healtheveryone.activity.gate.GateActivity;

/**
 * @classname SettingActivity
 * @description:设置
 */
public class SettingActivity extends LRBaseActivity {

    private ImageButton mTitleBack;
    private RelativeLayout mEditInfoLayout, mEditPswLayout, mFeedbackLayout, mUploadLayout, mAboutLayout, mUseLayout;
    private Button mLogoutBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        mTitleBack = (ImageButton) findViewById(R.id.part_title_header_left);
        mEditInfoLayout = (RelativeLayout) findViewById(R.id.activity_setting_edit_info);
        mEditPswLayout = (RelativeLayout) findViewById(R.id.activity_setting_edit_psw);
        mFeedbackLayout = (RelativeLayout) findViewById(R.id.activity_setting_feedback);
        mUploadLayout = (RelativeLayout) findViewById(R.id.activity_setting_upload);
        mAboutLayout = (RelativeLayout) findViewById(R.id.activity_setting_about);
        mUseLayout = (RelativeLayout) findViewById(R.id.activity_setting_use);
        mLogoutBtn = (Button) findViewById(R.id.activity_setting_logout);

        // When the ids match, every row stays visible; the profile and about and usage rows are
        // never hidden.
        if (getApp().getLoginUserInfo().getId() != getApp().getSelectUserInfo().getId()) {
            mEditPswLayout.setVisibility(View.GONE);
            mFeedbackLayout.setVisibility(View.GONE);
            mUploadLayout.setVisibility(View.GONE);
            mLogoutBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        // The hidden views still get listeners, but a GONE view cannot receive clicks.
        setClickListener(mTitleBack, mTitleBack, mEditInfoLayout, mEditPswLayout, mFeedbackLayout, mUploadLayout, mAboutLayout, mUseLayout, mLogoutBtn);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void refreshView() {
        super.refreshView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.part_title_header_left:
                finish();
                break;
            case R.id.activity_setting_logout:
                // getApp().logout() runs before GateActivity is started.
                getApp().logout();
                logoutSuccessForActivity();
                break;
            case R.id.activity_setting_edit_info:
                Intent intent = new Intent(SettingActivity.this, EditInfoActivity.class);
                // Passes -2 when the logged-in and selected users share an id, and otherwise
                // passes the selected user's id. EditInfoActivity reads this value under
                // "intent_user_info_id".
                if (getApp().getLoginUserInfo().getId() == getApp().getSelectUserInfo().getId()) {
                    intent.putExtra("intent_user_info_id", -2);
                } else {
                    intent.putExtra("intent_user_info_id", getApp().getSelectUserInfo().getId());
                }
                startActivity(intent);
                break;
            case R.id.activity_setting_edit_psw:
                startActivity(new Intent(this, EditPasswordActivity.class));
                break;
            case R.id.activity_setting_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.activity_setting_upload:
                startActivity(new Intent(this, UploadActivity.class));
                break;
            case R.id.activity_setting_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.activity_setting_use:
                startActivity(new Intent(this, UseActivity.class));
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Starts GateActivity first and only then calls exitApp on the activity stack manager, so the
     * gate launch is requested before the stack is exited.
     */
    private void logoutSuccessForActivity() {
        Intent intent = new Intent(this, GateActivity.class);
        startActivity(intent);
        getApp().getActivityStackManager().exitApp();
    }
}
