/*
 * First registration step: takes a user name and rejects a zero-length entry with a toast.
 * Otherwise it stores the name on the application's shared login user info and opens the sex step.
 */
package com.welnera.healtheveryone.activity.gate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welnera.healtheveryone.HealthEverOneApplication;
import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.activity.BaseActivity;

/**
 * 注册界面 用户命名界面
 * 
 */
public class RegisterNameActivity extends BaseActivity {
	private ImageButton headerBack;
	private TextView pageView;
	private Button nextBtn;
	private EditText nameInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_name);
	}

	@Override
	protected void initView() {
		headerBack=(ImageButton)findViewById(R.id.part_register_header_back);
		pageView=(TextView)findViewById(R.id.part_register_header_page);
		nextBtn=(Button)findViewById(R.id.activity_register_name_next);
		nameInput=(EditText)findViewById(R.id.activity_register_name_name);
		// Header marks this as step 1 of the four-step flow.
		pageView.setText("1/4");
	}

	@Override
	protected void initEvent() {
		setClickListener(nextBtn, headerBack);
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
			case R.id.activity_register_name_next:
				// TextUtils.isEmpty checks only for zero length, so a name made of spaces passes
				// and is stored unchanged.
				if (TextUtils.isEmpty(nameInput.getText().toString())) {
					Toast.makeText(RegisterNameActivity.this, "请填写正确的名字", Toast.LENGTH_SHORT)
							.show();
				} else {
					//存用户名到对象中
					HealthEverOneApplication.getInstance().getLoginUserInfo().setUsername(nameInput.getText().toString());
					startActivityForRightAnimation(new Intent(RegisterNameActivity.this,RegisterSexActivity.class));
				}
				break;
			case R.id.part_register_header_back:
				// The header back button slides out to the right; the system back key is not
				// overridden in this activity.
				finishToRightAnimation();
				break;
			default:
				super.onClick(v);
				break;
		}
	}
}
