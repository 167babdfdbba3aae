/*
 * Entry screen: a user who is already logged in goes straight to the home screen and this page
 * closes at once. Anyone else gets a login button and a button that starts the first register
 * step.
 */
package com.welnera.healtheveryone.activity.gate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.activity.BaseActivity;
import com.welnera.healtheveryone.activity.display.BaseInfoActivity;

/**
 * 启动页：登录或开始注册；已登录时直接进入首页
 */
public class GateActivity extends BaseActivity {
	private Button loginBtn;
	private Button startBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getApp().isLogin()) {
			startActivity(new Intent(this, BaseInfoActivity.class));
			finish();
			// Returning here skips setContentView, so no layout is inflated and initView and
			// initEvent never run for a page that is already finishing.
			return;
		}
		setContentView(R.layout.activity_gate);
	}

	@Override
	protected void initView() {
		loginBtn = (Button) findViewById(R.id.activity_gate_login);
		startBtn = (Button) findViewById(R.id.activity_gate_start);
	}

	@Override
	protected void initEvent() {
		setClickListener(loginBtn, startBtn);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_gate_login:
				startActivityForRightAnimation(new Intent(this, LoginActivity.class));
				break;
			case R.id.activity_gate_start:
				startActivityForRightAnimation(new Intent(this, RegisterNameActivity.class));
				break;
			default:
				super.onClick(v);
				break;
		}
	}
}
