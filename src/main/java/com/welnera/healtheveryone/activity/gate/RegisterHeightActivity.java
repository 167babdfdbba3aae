/*
 * Fourth registration step: a single wheel picks a height, starting at the average height that
 * HealthUtils returns for the gender and age saved by earlier steps on the shared login user info.
 * Wheel index k stands for GlobalVariables.MIN_HEIGHT plus k. The start value is converted to an
 * index, and the next button converts the selected index back before storing it and opening
 * RegisterActivity. The header shows the step as 4/4.
 */
package com.welnera.healtheveryone.activity.gate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welnera.healtheveryone.HealthEverOneApplication;
import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.activity.BaseActivity;
import com.welnera.healtheveryone.config.GlobalVariables;
import com.welnera.healtheveryone.utils.HealthUtils;
import com.welnera.library.widght.wheel.select.NumericWheelAdapter;
import com.welnera.library.widght.wheel.select.WheelView;

/**
 * 
 * 注册界面 用户身高选择界面
 * 
 */
public class RegisterHeightActivity extends BaseActivity {
	
	private ImageButton headerBack;
	private TextView pageView;
	private Button nextBtn;
	
	private WheelView mHeightWheel;
	private HeightNumericAdapter mHeightAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_height);
	}

	@Override
	protected void initView() {
		headerBack=(ImageButton)findViewById(R.id.part_register_header_back);
		pageView=(TextView)findViewById(R.id.part_register_header_page);
		nextBtn=(Button)findViewById(R.id.activity_register_height_next);
		pageView.setText("4/4");
		
		mHeightWheel = (WheelView)findViewById(R.id.activity_register_height);
		// Gender comes from the sex step and age from the birthday step; the average height picks
		// the starting index below.
		int curHeight=HealthUtils.getAverageHeight(HealthEverOneApplication.getInstance().getLoginUserInfo().getGender(), HealthEverOneApplication.getInstance().getLoginUserInfo().getAge());
		mHeightAdapter=new HeightNumericAdapter(RegisterHeightActivity.this,GlobalVariables.MIN_HEIGHT,GlobalVariables.MAX_HEIGHT,curHeight);
		mHeightWheel.setViewAdapter(mHeightAdapter);
		// Converts height to index; a height of MIN_HEIGHT plus 70 selects index 70.
		mHeightWheel.setCurrentItem(curHeight-GlobalVariables.MIN_HEIGHT);
		mHeightWheel.setVisibleItems(3);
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
			case R.id.activity_register_height_next:
				// Height is read from the wheel only here, since no change listener tracks it; the
				// index is shifted back by MIN_HEIGHT.
				HealthEverOneApplication.getInstance().getLoginUserInfo().setHeight(mHeightWheel.getCurrentItem()+GlobalVariables.MIN_HEIGHT);
				startActivityForRightAnimation(new Intent(RegisterHeightActivity.this,RegisterActivity.class));
				break;
			case R.id.part_register_header_back:
				finishToRightAnimation();
				break;
			default:
				super.onClick(v);
				break;
		}
	}
	@Override
	public void onBackPressed() {
		// The system back key uses the same right-slide exit as the header back button.
		finishToRightAnimation();
	}
	
	/**
	 * Numeric wheel adapter styled with the small text size and deep-black gate color from
	 * resources.
	 */
	private class HeightNumericAdapter extends NumericWheelAdapter {
		
		public HeightNumericAdapter(Context context, int minValue, int maxValue,
				int current) {
			super(context, minValue, maxValue);
			setTextSize(RegisterHeightActivity.this.getResources().getDimension(R.dimen.text_small_size));
			setTextColor(RegisterHeightActivity.this.getResources().getColor(R.color.text_gate_deep_black_color));
			
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
		}

		@Override
		public CharSequence getItemText(int index) {
			return super.getItemText(index);
		}
	}
}
