/*
 * Registration screen that requests an SMS code, fills the code in automatically when the message
 * arrives, and submits phone, password and code through a RegisterCtrl. The resend countdown
 * counter is kept in the controller: resetGetCodeTime before each request, lessGetCodeTime on each
 * one-second tick of the handler, and getGetCodeTime for display and for the stop test.
 * Registration also requires the agreement checkbox to be ticked. getCodeSuccess, getCodeFail,
 * registerSuccess and registerFail are public so request outcomes can be reported back, and each
 * dismisses the loading dialog. On success, a user under 18 must first confirm a notice before
 * registration completes.
 */
package com.welnera.healtheveryone.activity.gate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.welnera.healtheveryone.HealthEverOneApplication;
import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.activity.LRBaseActivity;
import com.welnera.healtheveryone.ctrl.RegisterCtrl;
import com.welnera.healtheveryone.receiver.SmsReceiver;
import com.welnera.library.math.PhoneMath;

/**
 * 
 * @FileName: RegisterActivity.java
 * @ClassName: RegisterActivity
 * @Description: 注册Activity
 *
 */
public class RegisterActivity extends LRBaseActivity {
	private ImageButton mBackBtn;
	private EditText mPhoneInput, mCodeInput, mPswInput, mCheckPswInput;
	private Button mGetCodeBtn, mRegisterBtn, mAgreeDetailBtn;
	private CheckBox mAgreeCheckBox;
	private RegisterCtrl registerCtrl;
	/**
	 * Receiver for the code SMS. It is set after a successful code request and set back to null
	 * once a code has been read.
	 */
	private SmsReceiver smsReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
	}

	/** 
	 * (非 Javadoc) 
	 * <p>Title: onStart</p>
	 * <p>Description: </p>  
	 * @see android.app.Activity#onStart() 
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/** 
	 * (非 Javadoc) 
	 * <p>Title: onRestart</p>
	 * <p>Description: </p>  
	 * @see android.app.Activity#onRestart() 
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/** 
	 * (非 Javadoc) 
	 * <p>Title: onResume</p>
	 * <p>Description: </p>  
	 * @see android.app.Activity#onResume() 
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/** 
	 * (非 Javadoc) 
	 * <p>Title: onPause</p>
	 * <p>Description: </p>  
	 * @see android.app.Activity#onPause() 
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/** 
	 * (非 Javadoc) 
	 * <p>Title: onStop</p>
	 * <p>Description: </p>  
	 * @see android.app.Activity#onStop() 
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/** 
	 * (非 Javadoc) 
	 * <p>Title: onDestroy</p>
	 * <p>Description: </p>  
	 * @see android.app.Activity#onDestroy() 
	 */
	@Override
	protected void onDestroy() {
		// The receiver may be null or already unregistered, so the call is wrapped and any
		// exception is ignored.
		try {
			unregisterReceiver(this.smsReceiver);
		} catch (Exception e) {
			
		}
		// A null token drops all pending countdown ticks so none of them touches the button after
		// destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/** 
	 * (非 Javadoc) 
	 * <p>Title: initView</p>
	 * <p>Description: </p>  
	 * @see com.welnera.healtheveryone.activity.BaseActivity#initView() 
	 */
	@Override
	protected void initView() {
		mBackBtn = (ImageButton) findViewById(R.id.activity_register_back);
		mPhoneInput = (EditText) findViewById(R.id.activity_register_phone_input);
		mCodeInput = (EditText) findViewById(R.id.activity_register_code_input);
		mPswInput = (EditText) findViewById(R.id.activity_register_psw_input);
		mCheckPswInput = (EditText) findViewById(R.id.activity_register_check_psw_input);
		mAgreeCheckBox = (CheckBox) findViewById(R.id.activity_register_agree);
		mGetCodeBtn = (Button) findViewById(R.id.activity_register_get_code_btn);
		mRegisterBtn = (Button) findViewById(R.id.activity_register_btn);
		mAgreeDetailBtn = (Button) findViewById(R.id.activity_register_agree_detail);
		// Underlines the get-code button's text so it reads as a link.
		mGetCodeBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	/** 
	 * (非 Javadoc) 
	 * <p>Title: initEvent</p>
	 * <p>Description: </p>  
	 * @see com.welnera.healtheveryone.activity.BaseActivity#initEvent() 
	 */
	@Override
	protected void initEvent() {
		// The four views whose ids onClick handles; other ids go to super.onClick.
		setClickListener(mRegisterBtn, mGetCodeBtn, mBackBtn, mAgreeDetailBtn);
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
		this.registerCtrl = new RegisterCtrl(this);
	}

	/**
	 * Adds nothing beyond the base class behaviour.
	 */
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
		case R.id.activity_register_back:
			finish();
			break;
		case R.id.activity_register_get_code_btn:
			if (PhoneMath.isPhoneNumber(mPhoneInput.getText().toString())) {
			//发送获取验证吗的请求
				this.registerCtrl.resetGetCodeTime();
				// The phone is cleaned before it is stored in the controller, so the code request
				// uses the cleaned form.
				this.registerCtrl.setPhone(PhoneMath.clearPhoneNumber(mPhoneInput.getText().toString()));
				this.showNetLoadingDialog(getText(R.string.network_get).toString());
				// The outcome arrives at getCodeSuccess or getCodeFail.
				this.registerCtrl.getCode();
			} else {
				Toast.makeText(RegisterActivity.this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.activity_register_agree_detail:
			// Opens the registration agreement screen.
			this.startActivity(new Intent(RegisterActivity.this, RegisterProtocolActivity.class));		
			break;
		case R.id.activity_register_btn:
		//验证手机号、验证码、密码
			if (!PhoneMath.isPhoneNumber(mPhoneInput.getText().toString())) {
				// Checks run in order and only the first failure is shown. The agreement checkbox
				// is tested last, so field errors are reported before a missing agreement.
				this.showToastShort("请填写正确的手机号");
			} else if (TextUtils.isEmpty(mCodeInput.getText().toString())) {
				this.showToastShort("请填写手机验证码");
			} else if (TextUtils.isEmpty(mPswInput.getText().toString())) {
				this.showToastShort("请填写密码");
			} else if (mPswInput.getText().toString().length() < 6 || mPswInput.getText().toString().length() > 16) {
				// The range is inclusive: 6 and 16 characters pass, 5 or 17 are rejected.
				this.showToastShort("请填写6-16位密码");
			} else if (TextUtils.isEmpty(mCheckPswInput.getText().toString()) 
					|| !mCheckPswInput.getText().toString().equals(mPswInput.getText().toString())) {
				this.showToastShort("请输入相同的密码");
			} else if (!mAgreeCheckBox.isChecked()) {
				//是否同意条件查
				this.showToastShort("请同意我们的协议");
			} else {
			//提交注册
				this.showNetLoadingDialog(getText(R.string.network_commit).toString());
				// All three values are stored on the controller before toRegister, which performs
				// the submission.
				this.registerCtrl.setPhone(PhoneMath.clearPhoneNumber(mPhoneInput.getText().toString()));
				this.registerCtrl.setPsw(mPswInput.getText().toString());
				this.registerCtrl.setPhoneCode(mCodeInput.getText().toString());
				this.registerCtrl.toRegister();
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/** 
	 * (非 Javadoc) 
	 * <p>Title: onBackPressed</p>
	 * <p>Description: </p>  
	 * @see android.app.Activity#onBackPressed() 
	 */
	@Override
	public void onBackPressed() {
		// Back is handled by finishToRightAnimation instead of super.onBackPressed.
		this.finishToRightAnimation();
	}
	

	/**获取验证码成功
	 */
	public void getCodeSuccess() {
		this.dismissNetLoadingDialog();
		
		//添加短信监听，再次获取时先注销上一次未收到短信的监听
		if (smsReceiver != null) {
			// Drops the receiver from an earlier request whose SMS never came, so only one
			// receiver listens at a time.
			unregisterReceiver(smsReceiver);
		}
		smsReceiver = new SmsReceiver(new SmsReceiver.SmsReceivedListener() {
			
			@Override
			public void smsReceived(String code) {
				// Fills in the code, moves the cursor to its end, then unregisters so later
				// messages cannot replace the code.
				mCodeInput.setText(code);
				mCodeInput.setSelection(code.length());
				try {
					RegisterActivity.this.unregisterReceiver(smsReceiver);
					smsReceiver = null;
				} catch (Exception e) {
					
				}
			}
		});
		// Listens for the platform's incoming-SMS broadcast action.
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		this.registerReceiver(smsReceiver, filter);
		// Shows the controller's starting count right away and disables the button until the
		// countdown reaches 0.
		mGetCodeBtn.setText(registerCtrl.getGetCodeTime() + "秒");
		mGetCodeBtn.setEnabled(false);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Decrements before testing, so the tick that brings the count to 0 restores the
				// button text and re-enables it instead of reposting.
				RegisterActivity.this.registerCtrl.lessGetCodeTime();
				if (RegisterActivity.this.registerCtrl.getGetCodeTime() != 0) {
				//还在倒计时
					mGetCodeBtn.setText(RegisterActivity.this.registerCtrl.getGetCodeTime() + "秒");
					handler.postDelayed(this, 1000);
				} else {
				//倒计时完成
					mGetCodeBtn.setText(getText(R.string.get_text));
					mGetCodeBtn.setEnabled(true);
				}
			}
		}, 1000);
	}
	/**获取验证码失败
	 */
	public void getCodeFail(String msg) {
		this.dismissNetLoadingDialog();
		this.showToastShort(msg);
	}

	/**注册成功
	 */
	public void registerSuccess() {
		this.dismissNetLoadingDialog();
		// Reads the age from the application's logged-in user info. Under 18, completion waits
		// until the notice dialog is confirmed.
		if (HealthEverOneApplication.getInstance().getLoginUserInfo().getAge() < 18) {
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.targetWeightDialogTheme));
			builder.setMessage("儿童青少年处于生长发育期，体成分波动较大，测量数据仅作参考。");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					RegisterActivity.this.showToastShort("注册成功");
					// Hands off to the base class's post-registration step only after the dialog
					// is confirmed.
					RegisterActivity.this.registerSuccessForActivity();
				}
			});
			builder.create().show();
		} else {
			this.showToastShort("注册成功");
			// At 18 or over, registration completes at once without the notice.
			RegisterActivity.this.registerSuccessForActivity();
		}
		
	}

	/**注册失败
	 */
	public void registerFail(int code, String msg) {
		this.dismissNetLoadingDialog();
		// Only the message is shown; the code argument is not used here.
		Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
	}
	
	//需要的变量
	Handler handler = new Handler();
}
