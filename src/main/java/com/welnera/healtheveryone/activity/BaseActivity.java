/*
 * Base for screens: each activity is pushed onto the application's stack on create and popped on
 * destroy, runs initData, initView and initEvent once its layout is set, reports resume and pause
 * to the analytics agent, and owns one network loading dialog. A back press on the last remaining
 * activity needs a second press within two seconds to leave.
 */
package com.welnera.healtheveryone.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.welnera.healtheveryone.HealthEverOneApplication;
import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.views.dialog.NetworkDialog;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity implements View.OnClickListener {

    private long exitTime = 0;
    private NetworkDialog mLoadingDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built first so the show and dismiss helpers can use it for the activity's whole life.
        mLoadingDlg = new NetworkDialog(BaseActivity.this, R.style.networkLoadingDialogTheme);
        getApp().getActivityStackManager().pushActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Data is prepared before views are bound and events attached; setContentViewOnly skips
        // all three hooks.
        initData();
        initView();
        initEvent();
    }

    public void setContentViewOnly(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the activity returns after being stopped, not on first start.
        refreshView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left on a destroyed window.
        dismissNetLoadingDialog();
        super.onDestroy();
        // Pairs with the push in onCreate.
        getApp().getActivityStackManager().popActivity(this);
    }

    protected void initView() {

    }

    protected void initEvent() {

    }

    protected void initData() {

    }

    protected void refreshView() {

    }

    /**
     * Sends clicks of every given view to this activity's onClick.
     */
    protected void setClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // Only the last activity on the stack uses the double press. Example: a press at time t
        // shows the toast and records t; a press at t+1500 ms exits, one at t+2500 ms shows the
        // toast again.
        if (getApp().getActivityStackManager().getActivityStackSize() == 1) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToastShort("再按一次退出");
                exitTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    protected void showNetLoadingDialog(String msg, DialogInterface.OnCancelListener onCanceListener) {
        // Each show helper does nothing while the dialog is visible, so its message and cancel
        // settings stay as they were.
        if (!mLoadingDlg.isShowing()) {
            mLoadingDlg.setMessage(msg);
            mLoadingDlg.setCancelable(true);
            mLoadingDlg.setOnCancelListener(onCanceListener);
            mLoadingDlg.show();
        }
    }

    public void showNetLoadingDialog(String msg) {
        if (!mLoadingDlg.isShowing()) {
            mLoadingDlg.setMessage(msg);
            mLoadingDlg.setCancelable(true);
            mLoadingDlg.show();
        }
    }

    public void showNetLoadingDialogNoCancel(String msg) {
        if (!mLoadingDlg.isShowing()) {
            mLoadingDlg.setMessage(msg);
            mLoadingDlg.setCancelable(false);
            mLoadingDlg.show();
        }
    }

    public void dismissNetLoadingDialog() {
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            mLoadingDlg.dismiss();
        }
    }

    public void showToastShort(String msg) {
        Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT)
                .show();
    }

    public void showToastLong(String msg) {
        Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_LONG)
                .show();
    }

    public HealthEverOneApplication getApp() {
        // Goes through the static instance rather than getApplication().
        return HealthEverOneApplication.getInstance();
    }

    public void startActivityForRightAnimation(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.start_right, R.anim.none);
    }

    public void finishToRightAnimation() {
        finish();
        overridePendingTransition(R.anim.none, R.anim.end_right);
    }
}
