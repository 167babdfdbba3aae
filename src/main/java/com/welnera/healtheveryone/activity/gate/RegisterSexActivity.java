/*
 * Second registration step: two checkboxes act as a single male/female choice, with male selected
 * by default. The next button saves gender 1 for male or 2 for female on the application's shared
 * login user info and opens the birthday step.
 */
package com.welnera.healtheveryone.activity.gate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welnera.healtheveryone.HealthEverOneApplication;
import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.activity.BaseActivity;

/**
 * 注册界面 用户性别选择界面
 * 
 */
public class RegisterSexActivity extends BaseActivity {
	private ImageButton headerBack;
	private TextView pageView;
	private Button nextBtn;
	private CheckBox maleImage;
	private CheckBox femaleImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_sex);
	}

	@Override
	protected void initView() {
		headerBack=(ImageButton)findViewById(R.id.part_register_header_back);
		pageView=(TextView)findViewById(R.id.part_register_header_page);
		nextBtn=(Button)findViewById(R.id.activity_register_sex_next);
		maleImage=(CheckBox)findViewById(R.id.activity_register_sex_male);
		femaleImage=(CheckBox)findViewById(R.id.activity_register_sex_female);
		// Male starts checked so a gender is set even if next is tapped without choosing.
		maleImage.setChecked(true);
		femaleImage.setChecked(false);
		pageView.setText("2/4");;
	}

	@Override
	protected void initEvent() {
		// The checkboxes are routed to onClick so it can keep exactly one of them checked.
		setClickListener(nextBtn, headerBack,maleImage,femaleImage);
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
	public void onBackPressed() {
		finishToRightAnimation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_register_sex_male:
				femaleImage.setChecked(false);
				// A click toggles the CheckBox before this runs, so setting it back to true keeps
				// a tapped, already-checked box selected.
				maleImage.setChecked(true);
				break;
			case R.id.activity_register_sex_female:
				maleImage.setChecked(false);
				femaleImage.setChecked(true);
				break;
			case R.id.activity_register_sex_next:
				// Gender codes are 1 for male and 2 for female; if neither box were checked, the
				// stored gender would stay as it was.
				if(maleImage.isChecked()){
					HealthEverOneApplication.getInstance().getLoginUserInfo().setGender(1);
				}else if(femaleImage.isChecked()){
					HealthEverOneApplication.getInstance().getLoginUserInfo().setGender(2);
				}
				startActivityForRightAnimation(new Intent(RegisterSexActivity.this,RegisterBirthdayActivity.class));
				break;
			case R.id.part_register_header_back:
				finishToRightAnimation();
				break;
			default:
				super.onClick(v);
				break;
		}
	}
}
