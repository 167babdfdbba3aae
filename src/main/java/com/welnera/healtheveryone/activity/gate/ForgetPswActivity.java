/*
 * Resets a forgotten password using a phone number, an SMS verification code and a new password. A
 * click on the get-code button validates the phone number and sends a code request. A click on the
 * reset button validates every field, then RSA-encrypts the new password with an embedded public
 * key, Base64-encodes it and submits it with the phone and code. The shared httpListener receives
 * both results. A successful code request registers an SMS receiver that fills in the code and
 * starts a once-per-second countdown on the handler that keeps the get-code button disabled.
 * onDestroy removes the receiver and any pending countdown step.
 */
package com.welnera.healtheveryone.activity.gate;

import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.activity.BaseActivity;
import com.welnera.healtheveryone.receiver.SmsReceiver;
import com.welnera.healtheveryone.web.interfaces.GetResetCodeInterface;
import com.welnera.healtheveryone.web.interfaces.ResetPswRSAInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.library.algorithms.Base64Utils;
import com.welnera.library.algorithms.RSAUtils;
import com.welnera.library.math.PhoneMath;

import java.io.UnsupportedEncodingException;
import java.security.PublicKey;

/**
 * 
 * @FileName: ForgetPswActivity.java
 * @ClassName: ForgetPswActivity
 * @Description: 修改密码Activity
 *
 */
public class ForgetPswActivity extends BaseActivity {
	/**
	 * Length of the resend countdown in seconds. The countdown ticks once every 1000 ms, so 120
	 * keeps the get-code button disabled for about two minutes.
	 */
	private static final int SMS_GET_INTERVAL = 120;
	private ImageButton mBackBtn;
	private EditText mPhoneInput, mCodeInput, mPswInput, mCheckPswInput;
	private Button mGetCodeBtn, mResetBtn;
	/**
	 * Receiver for the incoming code SMS. It is set only after a successful code request and set
	 * back to null once a code has been read, which is why onDestroy checks it for null first.
	 */
	private SmsReceiver smsReceiver;
	/**
	 * Seconds left in the current countdown. Each get-code click resets it to SMS_GET_INTERVAL,
	 * and the countdown runnable decrements it.
	 */
	private int getCodeTime = SMS_GET_INTERVAL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_psw);
	}

	/** 
	 * (非 Javadoc) 
	 * <p>Title: initView</p>
	 * <p>Description: </p>  
	 * @see com.welnera.healtheveryone.activity.BaseActivity#initView() 
	 */
	@Override
	protected void initView() {

		// findViewById needs the layout that onCreate sets, so these lookups only work after
		// setContentView has run.
		mBackBtn = (ImageButton) findViewById(R.id.activity_forget_psw_back);
		mPhoneInput = (EditText) findViewById(R.id.activity_forget_psw_phone_input);
		mCodeInput = (EditText) findViewById(R.id.activity_forget_psw_code_input);
		mPswInput = (EditText) findViewById(R.id.activity_forget_psw_psw_input);
		mCheckPswInput = (EditText) findViewById(R.id.activity_forget_psw_check_psw_input);
		mGetCodeBtn = (Button) findViewById(R.id.activity_forget_psw_get_code_btn);
		mResetBtn = (Button) findViewById(R.id.activity_forget_psw_btn);
		// Draws the get-code button's text underlined so it looks like a link.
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
		// Registers the three views whose ids onClick handles; any other id goes to super.onClick.
		setClickListener(mResetBtn, mGetCodeBtn, mBackBtn);
	}

	/** 
	 * (非 Javadoc) 
	 * <p>Title: initData</p>
	 * <p>Description: </p>  
	 * @see com.welnera.healtheveryone.activity.BaseActivity#initData() 
	 */
	@Override
	protected void initData() {
		super.initData();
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
		case R.id.activity_forget_psw_back:
			this.finish();
			break;
		case R.id.activity_forget_psw_get_code_btn:
			if (PhoneMath.isPhoneNumber(mPhoneInput.getText().toString())) {
				// Resets the counter before the request, so a new countdown starts again from 120
				// even after an earlier one has run down to 0.
				getCodeTime = SMS_GET_INTERVAL;
				this.showNetLoadingDialog(getText(R.string.network_get).toString());
				GetResetCodeInterface getResetCodeInterface = new GetResetCodeInterface(this, this.httpListener);
				// Sends the phone text exactly as typed, while the reset request below first
				// passes it through PhoneMath.clearPhoneNumber.
				getResetCodeInterface.request(mPhoneInput.getText().toString());
			} else {
				Toast.makeText(ForgetPswActivity.this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.activity_forget_psw_btn:
			//验证手机号、验证码、密码
			if (!PhoneMath.isPhoneNumber(mPhoneInput.getText().toString())) {
				this.showToastShort("请填写正确的手机号");
			} else if (TextUtils.isEmpty(mCodeInput.getText().toString())) {
				this.showToastShort("请填写手机验证码");
			} else if (TextUtils.isEmpty(mPswInput.getText().toString())) {
				this.showToastShort("请填写密码");
			} else if (mPswInput.getText().toString().length() < 6 || mPswInput.getText().toString().length() > 16) {
				this.showToastShort("请填写6-16位密码");
			} else if (TextUtils.isEmpty(mCheckPswInput.getText().toString())
					|| !mCheckPswInput.getText().toString().equals(mPswInput.getText().toString())) {
				this.showToastShort("请输入相同的密码");
			} else {
				// The loading dialog is shown before encryption, so each failure path below must
				// dismiss it before returning.
				this.showNetLoadingDialog(getText(R.string.network_commit).toString());
				ResetPswRSAInterface resetPswInterface = new ResetPswRSAInterface(this, this.httpListener);
				
				// Starts as an empty array. Any failure in the try block returns before the array
				// is used.
				byte[] pswArray = new byte[0];
				try {
					// Parses the embedded public key string into a PublicKey that the encryption
					// below uses.
					PublicKey rsaPublicKey = RSAUtils.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCLPe/P9MTpvj9eHTiQ+xH8txEEGDJsYQnEtcbYkqxvb4s+849TQJElTQyn3K1LrfZ2/m7OsuDtGOqf0bewTYzP5Oyq5GLddAsz/BycvGrFHI5x6CKxQ2hXsAkUQOA3QXbYMK4yXiZfEkUGkHuOjY7zBiJmrQb89MxNEruXY+RKeQIDAQAB");
					// Encrypts the UTF-8 bytes of the password. Encoding or key failures are
					// caught below and reported with the same retry message.
					pswArray = RSAUtils.encryptData(mPswInput.getText().toString().getBytes("UTF-8"), rsaPublicKey);
				} catch (UnsupportedEncodingException e) {
					ForgetPswActivity.this.dismissNetLoadingDialog();
					this.showToastShort("重置密码失败，请稍后重试!");
					return;
				} catch (Exception e) {
					ForgetPswActivity.this.dismissNetLoadingDialog();
					this.showToastShort("重置密码失败，请稍后重试!");
					return;
				}
				// Converts the ciphertext to Base64 text so it can be sent as a request parameter.
				String pswRsa = Base64Utils.encode(pswArray);

				// Arguments in order: the cleaned phone number, the encrypted password and the
				// typed SMS code. The result arrives at resetPswSuccess or resetPswFail.
				resetPswInterface.request(PhoneMath.clearPhoneNumber(mPhoneInput.getText().toString()), pswRsa, mCodeInput.getText()
						.toString());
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
		super.onBackPressed();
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
		// The receiver exists only between a successful code request and the arrival of the code
		// SMS, so unregistering without this check could fail.
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}
		// Passing a null token removes every pending countdown runnable, so no tick touches the
		// button after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Created with the thread that constructs the activity, so the countdown runnables run on that
	 * thread and can update views.
	 */
	Handler handler = new Handler();
	/**
	 * Shared by both request interfaces built in onClick. Every callback first dismisses the
	 * loading dialog that onClick showed before the request.
	 */
	HttpListener httpListener = new HttpListener() {

		@Override
		public void getCodeFail(int code, String message) {
			ForgetPswActivity.this.dismissNetLoadingDialog();
			ForgetPswActivity.this.showToastShort(message);
		}

		@Override
		public void getCodeSuccess() {
			ForgetPswActivity.this.dismissNetLoadingDialog();
			//添加短信监听，再次获取时先注销上一次未收到短信的监听
			if (smsReceiver != null) {
				// Removes the receiver left by an earlier request whose SMS never arrived, so
				// repeated requests do not stack up several receivers.
				ForgetPswActivity.this.unregisterReceiver(smsReceiver);
			}
			smsReceiver = new SmsReceiver(new SmsReceiver.SmsReceivedListener() {

				@Override
				public void smsReceived(String code) {
					// Fills in the received code and moves the cursor to its end.
					mCodeInput.setText(code);
					mCodeInput.setSelection(code.length());
					try {
						// Unregisters after the first code so later messages cannot overwrite it.
						// Exceptions are ignored, for example when the receiver is already
						// unregistered.
						ForgetPswActivity.this.unregisterReceiver(smsReceiver);
						smsReceiver = null;
					} catch (Exception e) {

					}
				}
			});
			// Listens for the platform's incoming-SMS broadcast action.
			IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
			ForgetPswActivity.this.registerReceiver(smsReceiver, filter);
			// Shows the starting value at once, for example "120秒", and disables the button until
			// the countdown ends.
			mGetCodeBtn.setText(getCodeTime + "秒");
			mGetCodeBtn.setEnabled(false);
			// The first tick runs one second later. Each later tick reposts itself, so the counter
			// goes 120, 119 and so on down to 0.
			ForgetPswActivity.this.handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// Decrement first, then test. From 1 the counter reaches 0 and the button is
					// re-enabled, so 120 gives 120 ticks. The test is for exactly 0, which a
					// counter starting above 0 always reaches.
					ForgetPswActivity.this.getCodeTime--;
					if (ForgetPswActivity.this.getCodeTime != 0) {
						//还在倒计时
						mGetCodeBtn.setText(getCodeTime + "秒");
						handler.postDelayed(this, 1000);
					} else {
						//倒计时完成
						mGetCodeBtn.setText(getText(R.string.get_text));
						mGetCodeBtn.setEnabled(true);
					}
				}
			}, 1000);
		}

		@Override
		public void resetPswSuccess() {
			ForgetPswActivity.this.dismissNetLoadingDialog();
			ForgetPswActivity.this.showToastShort("重置密码成功，请登录");
			// Closes this screen once the server accepts the new password.
			ForgetPswActivity.this.finish();
		}

		@Override
		public void resetPswFail(int code, String message) {
			ForgetPswActivity.this.dismissNetLoadingDialog();
			ForgetPswActivity.this.showToastShort(message);
		}
	};
}
