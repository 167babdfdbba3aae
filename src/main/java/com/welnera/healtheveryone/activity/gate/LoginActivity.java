/*
 * Login screen that checks the phone number and password locally and then hands them to a
 * LoginCtrl for the actual login. The phone field's clear button is shown only while the field has
 * text. A checkbox switches the password field between masked and visible text. loginSuccess and
 * loginFail are public so the login outcome can be reported back to the screen; both close the
 * loading dialog that is shown before toLogin. The three third-party login buttons are registered
 * for clicks but do nothing.
 */
package com.welnera.healtheveryone.activity.gate;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.activity.LRBaseActivity;
import com.welnera.healtheveryone.ctrl.LoginCtrl;
import com.welnera.library.math.PhoneMath;

/**
 * 
 * @FileName: LoginActivity.java
 * @ClassName: LoginActivity
 * @Description: 登陆Activity
 * 
 */
public class LoginActivity extends LRBaseActivity {
	private ImageButton mBackBtn, mClearBtn;
	private EditText mUserInput, mPswInput;
	private Button mForgetPswBtn, mLoginBtn;
	private ImageButton mWeiXinBtn, mWeiBoBtn, mQQBtn;
	private CheckBox mShowPsw;
	/**
	 * Created in initData. onClick uses it for the clear and login buttons, so initData must run
	 * before those clicks.
	 */
	private LoginCtrl loginCtrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
	}

	/** 
	 * (非 Javadoc) 
	 * <p>Title: initView</p>
	 * <p>Description: </p>  
	 * @see com.welnera.healtheveryone.activity.BaseActivity#initView() 
	 */
	@Override
	protected void initView() {
		mBackBtn = (ImageButton) findViewById(R.id.activity_login_back);
		mUserInput = (EditText) findViewById(R.id.activity_login_phone_input);
		mPswInput = (EditText) findViewById(R.id.activity_login_psw_input);
		mForgetPswBtn = (Button) findViewById(R.id.activity_login_forget_psw);
		mLoginBtn = (Button) findViewById(R.id.activity_login_btn);
		mClearBtn = (ImageButton) findViewById(R.id.activity_login_phone_clear);
		mShowPsw = (CheckBox) findViewById(R.id.activity_login_psw_show);
		mWeiXinBtn = (ImageButton) findViewById(R.id.activity_login_other_weixin);
		mWeiBoBtn = (ImageButton) findViewById(R.id.activity_login_other_weibo);
		mQQBtn = (ImageButton) findViewById(R.id.activity_login_other_qq);
	}

	/** 
	 * (非 Javadoc) 
	 * <p>Title: initEvent</p>
	 * <p>Description: </p>  
	 * @see com.welnera.healtheveryone.activity.BaseActivity#initEvent() 
	 */
	@Override
	protected void initEvent() {
		// Routes clicks on these seven views to onClick.
		setClickListener(mForgetPswBtn, mLoginBtn, mWeiXinBtn, mWeiBoBtn, mQQBtn, mBackBtn, mClearBtn);
		//注册事件
		mUserInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, including the setText("") from the clear button, which
				// hides the button again.
				if (TextUtils.isEmpty(mUserInput.getText().toString())) {
					mClearBtn.setVisibility(View.GONE);
				} else {
					mClearBtn.setVisibility(View.VISIBLE);
				}
			}
		});
		mShowPsw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Reads the checkbox itself, which holds the same value as isChecked.
				if (mShowPsw.isChecked()) {
					// The visible-password variation shows plain text. The selection is then
					// placed at the end so typing continues after the last character.
					mPswInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					Editable etable = mPswInput.getText();
					Selection.setSelection(etable, etable.length());
				} else {
					// Switches back to masked input and again places the cursor at the end.
					mPswInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					Editable etable = mPswInput.getText();
					Selection.setSelection(etable, etable.length());
				}
			}
		});
	}

	/** 
	 * (非 Javadoc) 
	 * <p>Title: initData</p>
	 * <p>Description: </p>  
	 * @see com.welnera.healtheveryone.activity.BaseActivity#initData() 
	 */
	@Override
	protected void initData() {
		//初始化各个Ctrl
		loginCtrl = new LoginCtrl(this);
	}

	@Override
	protected void refreshView() {
		super.refreshView();
	}

	/** 
	 * (非 Javadoc) 
	 * <p>Title: onClick</p>
	 * <p>Description: </p>
	 * @param v  
	 * @see com.welnera.healtheveryone.activity.BaseActivity#onClick(android.view.View) 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_login_back:
			finish();
			break;
		case R.id.activity_login_phone_clear:
			mUserInput.setText("");
			// Clears the phone stored in the controller as well as the field, so both stay in
			// step.
			loginCtrl.setPhone("");
			break;
		case R.id.activity_login_forget_psw:
			this.startActivity(new Intent(this, ForgetPswActivity.class));
			break;
		case R.id.activity_login_btn:
			// Checks run in order and only the first failure is reported; passwords must be 6 to
			// 16 characters inclusive.
			if (!PhoneMath.isPhoneNumber(mUserInput.getText().toString())) {
				//手机不正确
				Toast.makeText(LoginActivity.this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(mPswInput.getText().toString())) {
				//密码为空
				Toast.makeText(LoginActivity.this, "请填写密码", Toast.LENGTH_SHORT).show();
			} else if (mPswInput.getText().toString().length() < 6 || mPswInput.getText().toString().length() > 16) {
				//密码长度不符
				Toast.makeText(LoginActivity.this, "请填写6-16位密码", Toast.LENGTH_SHORT).show();
			} else {
				// The dialog stays up until loginSuccess or loginFail dismisses it.
				this.showNetLoadingDialog(getText(R.string.network_commit).toString());
				// Only the phone number is passed through clearPhoneNumber; the password is handed
				// over exactly as typed.
				loginCtrl.setPhone(PhoneMath.clearPhoneNumber(mUserInput.getText().toString()));
				loginCtrl.setPsw(mPswInput.getText().toString());
				loginCtrl.toLogin();
			}
			break;
		// The third-party login buttons fall through to an empty case and have no effect.
		case R.id.activity_login_other_weixin:
		case R.id.activity_login_other_weibo:
		case R.id.activity_login_other_qq:
			break;

		default:
			super.onClick(v);
			break;
		}
	}
	/**
	 * 登录成功
	 */
	public void loginSuccess() {
		this.dismissNetLoadingDialog();
		Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
		// Hands off to the base class's shared step that runs after a successful login.
		this.loginSuccessForActivity();
	}
	/**
	 * 登录失败
	 * @param msg
	 */
	public void loginFail(String msg) {
		this.dismissNetLoadingDialog();
		// Shows the failure message exactly as the caller passed it.
		Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
	}
	
}
