/*
 * Sends free-text feedback for the logged-in user. onClick rejects empty input with a toast.
 * Otherwise it shows the loading dialog and calls FeedbackInterface, and httpListener dismisses
 * the dialog and shows a toast for either outcome while the screen stays open.
 */
package com.welnera.healtheveryone.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.activity.BaseActivity;
import com.welnera.healtheveryone.web.interfaces.FeedbackInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;

/**
 * @classname FeedbackActivity
 * @description:意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    private ImageButton mTitleBack;
    private TextView mTitleText;
    private Button mSubmitBtn;
    private EditText mFeedbackInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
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
        mTitleText = (TextView) findViewById(R.id.part_title_header_title);
        mTitleText.setText(getText(R.string.feedback_text));
        mSubmitBtn = (Button) findViewById(R.id.activity_feedback_submit);
        mFeedbackInput = (EditText) findViewById(R.id.activity_feedback_string);
    }

    @Override
    protected void initEvent() {
        setClickListener(mTitleBack, mSubmitBtn);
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
            case R.id.activity_feedback_submit:

                // Only a zero-length string is rejected, so input made only of spaces passes and
                // is sent.
                if (TextUtils.isEmpty(mFeedbackInput.getText().toString())) {
                    showToastShort("请输入您的建议");
                    return;
                }
                showNetLoadingDialog(getText(R.string.network_commit).toString());

                FeedbackInterface feedbackInterface = new FeedbackInterface(this, httpListener);
                // Sends the logged-in user's id, not the selected user's, together with the text
                // exactly as typed.
                feedbackInterface.request(getApp().getLoginUserInfo().getId(),mFeedbackInput.getText().toString());

                break;
            default:
                super.onClick(v);
                break;
        }
    }

    HttpListener httpListener =  new HttpListener() {

        // After success the text stays in the field and the screen stays open.
        @Override
        public void feedbackSuccess() {
            dismissNetLoadingDialog();
            showToastShort("您的建议已经成功提交");
        }

        // Shows a fixed message, and neither the code nor the message from the server is
        // displayed.
        @Override
        public void feedbackFail(int code, String message) {
            dismissNetLoadingDialog();
            showToastShort("提交建议失败，请稍后重试!");
        }
    };
}
