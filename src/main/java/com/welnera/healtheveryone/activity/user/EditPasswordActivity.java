/*
 * Collects the old password and a new one typed twice, checks them, encrypts both with an RSA
 * public key and sends the results. onClick runs the checks in order and stops at the first
 * failure with a toast. Only after every check passes does it show the loading dialog, encrypt
 * each password's UTF-8 bytes, Base64-encode the ciphertexts and call EditPswRSAInterface.
 * httpListener dismisses the dialog, then closes the screen on success or shows the server's
 * message on failure.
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
import com.welnera.healtheveryone.web.interfaces.EditPswRSAInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.library.algorithms.Base64Utils;
import com.welnera.library.algorithms.RSAUtils;

import java.io.UnsupportedEncodingException;
import java.security.PublicKey;

/**
 * @classname EditPasswordActivity
 * @description:密码修改
 */
public class EditPasswordActivity extends BaseActivity {

    private ImageButton mTitleBack;
    private TextView mTitleText;
    private EditText mOldInput, mNewInput, mCheckNewInput;
    private Button mEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);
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
        mTitleText.setText(getText(R.string.edit_password_text));

        mOldInput = (EditText) findViewById(R.id.activity_edit_password_old);
        mNewInput = (EditText) findViewById(R.id.activity_edit_password_new);
        mCheckNewInput = (EditText) findViewById(R.id.activity_edit_password_check_top);
        mEnter = (Button) findViewById(R.id.activity_edit_password_enter);

    }

    @Override
    protected void initEvent() {
        setClickListener(mEnter, mTitleBack);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.part_title_header_left:
                finish();
                break;
            case R.id.activity_edit_password_enter:
                if (TextUtils.isEmpty(mOldInput.getText().toString())) {
                    showToastShort("请填写原密码");
                    return;
                }
                if (TextUtils.isEmpty(mNewInput.getText().toString())) {
                    showToastShort("请输入新密码");
                    return;
                }
                // Length is String.length(), so both limits are inclusive: 5 characters are
                // rejected, 6 and 16 are accepted, and 17 are rejected.
                if (mNewInput.getText().toString().length() < 6 || mNewInput.getText().toString().length() > 16) {
                    showToastShort("请填写6-16位密码");
                    return;
                }
                // The confirmation must equal the new password exactly, including case and spaces.
                if (TextUtils.isEmpty(mCheckNewInput.getText().toString())
                        || !mCheckNewInput.getText().toString().equals(mNewInput.getText().toString())) {
                    showToastShort("请输入相同的新密码");
                    return;
                }

                // The dialog is shown before encryption, so each catch below must dismiss it
                // before returning.
                showNetLoadingDialog(getText(R.string.network_commit).toString());
                EditPswRSAInterface editPswInterface = new EditPswRSAInterface(this, httpListener);

                // The arrays start empty only so they are definitely assigned after the try, and
                // any exception returns before they are used.
                byte[] newPswArray = new byte[0];
                byte[] oldPswArray = new byte[0];
                try {
                    // The key is parsed on every submit, and both passwords are encrypted with the
                    // same key.
                    PublicKey rsaPublicKey = RSAUtils.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCLPe/P9MTpvj9eHTiQ+xH8txEEGDJsYQnEtcbYkqxvb4s+849TQJElTQyn3K1LrfZ2/m7OsuDtGOqf0bewTYzP5Oyq5GLddAsz/BycvGrFHI5x6CKxQ2hXsAkUQOA3QXbYMK4yXiZfEkUGkHuOjY7zBiJmrQb89MxNEruXY+RKeQIDAQAB");
                    newPswArray = RSAUtils.encryptData(mNewInput.getText().toString().getBytes("UTF-8"), rsaPublicKey);
                    oldPswArray = RSAUtils.encryptData(mOldInput.getText().toString().getBytes("UTF-8"), rsaPublicKey);
                } catch (UnsupportedEncodingException e) {
                    dismissNetLoadingDialog();
                    showToastShort("修改密码失败，请稍后重试!");
                    return;
                } catch (Exception e) {
                    dismissNetLoadingDialog();
                    showToastShort("修改密码失败，请稍后重试!");
                    return;
                }
                String newPswRsa = Base64Utils.encode(newPswArray);
                String oldPswRsa = Base64Utils.encode(oldPswArray);
                // Sends the old password first and the new one second, each as Base64 of its RSA
                // ciphertext.
                editPswInterface.request(oldPswRsa, newPswRsa);

                break;
            default:
                super.onClick(v);
                break;
        }
    }

    HttpListener httpListener = new HttpListener() {

        @Override
        public void editPswSuccess() {
            dismissNetLoadingDialog();
            showToastShort("修改密码成功");
            finish();
        }

        // On failure the screen stays open with all three inputs kept, so the user can correct
        // them and submit again.
        @Override
        public void editPswFail(int code, String message) {
            dismissNetLoadingDialog();
            showToastShort(message);
        }
    };
}
