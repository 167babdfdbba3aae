/*
 * Third registration step: year, month and day wheels pick a birth date. Any wheel change rebuilds
 * the day wheel for the chosen month and rewrites the birthday string. The next button checks that
 * string with DateMath and derives the age. Ages under six are rejected; otherwise age and
 * birthdate go on the application's shared login user info and the height step opens. Year index i
 * means current year minus 100 plus i, and month and day indexes are the value minus one.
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
import com.welnera.library.math.DateMath;
import com.welnera.library.widght.wheel.select.NumericWheelAdapter;
import com.welnera.library.widght.wheel.select.OnWheelChangedListener;
import com.welnera.library.widght.wheel.select.WheelView;

import java.util.Calendar;

/**
 * 注册界面 用户生日选择界面
 * 
 */
public class RegisterBirthdayActivity extends BaseActivity {
	private ImageButton headerBack;
	private TextView pageView;
	private Button nextBtn;
	
	private WheelView mYearWheel;
	private WheelView mMonthWheel;
	private WheelView mDayWheel;

	private DateNumericAdapter yearAdapter;
	private DateNumericAdapter monthAdapter;
	private DateNumericAdapter dayAdapter;
	
	/**
	 * Birthday text rebuilt by updateDays on every wheel change; onClick validates this field
	 * rather than reading the wheels.
	 */
	private String birthday;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_birthday);
	}

	@Override
	protected void initView() {
		headerBack=(ImageButton)findViewById(R.id.part_register_header_back);
		pageView=(TextView)findViewById(R.id.part_register_header_page);
		nextBtn=(Button)findViewById(R.id.activity_register_birthday_next);
		//设置WheelView 属性及adapter
		mYearWheel = (WheelView)findViewById(R.id.activity_register_birthday_year);
		mMonthWheel =  (WheelView)findViewById(R.id.activity_register_birthday_month);
		mDayWheel =  (WheelView)findViewById(R.id.activity_register_birthday_day);
		
		pageView.setText("3/4");;
		
		Calendar calendar=Calendar.getInstance();
		int curYear=calendar.get(Calendar.YEAR);
		// Year values run from curYear-100 to curYear, 101 items, so index i means year
		// curYear-100+i; updateDays relies on this same offset.
		yearAdapter=new DateNumericAdapter(RegisterBirthdayActivity.this,curYear-100,curYear,curYear-16);
		mYearWheel.setViewAdapter(yearAdapter);
		// Index 83 selects curYear-17 as the starting year.
		mYearWheel.setCurrentItem(83);
		mYearWheel.setVisibleItems(3);
		// The listener field is already set here because field initializers run when the activity
		// is constructed, before onCreate.
		mYearWheel.addChangingListener(listener);
		
		//设置月分wheelview
		monthAdapter=new DateNumericAdapter(RegisterBirthdayActivity.this,1,12,calendar.get(Calendar.MONTH));
		mMonthWheel.setViewAdapter(monthAdapter);
		mMonthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
		mMonthWheel.setVisibleItems(3);
		mMonthWheel.setCyclic(true);
		mMonthWheel.addChangingListener(listener);
		
		//天数
		updateDays(mYearWheel,mMonthWheel,mDayWheel);
		
		mDayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH)-1);
		// Second call clamps that selection to the month length and builds birthday from the final
		// selection.
		updateDays(mYearWheel,mMonthWheel,mDayWheel);
		mDayWheel.addChangingListener(listener);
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
			case R.id.activity_register_birthday_next:
				// A date that fails this check gets the same message as an exception thrown during
				// the age calculation.
				if(DateMath.isBeforeToday(birthday)){
					try{
						int age=DateMath.getAgeFromBirthDate(birthday);
						if(age<6){
							showToastShort("此应用只支持六岁及六岁以上人群使用");
						}else{
							// Age and birthdate go on the shared login user object, from which the
							// height step reads gender and age.
							HealthEverOneApplication.getInstance().getLoginUserInfo().setAge(age);
							HealthEverOneApplication.getInstance().getLoginUserInfo().setBirthdate(birthday);
							startActivityForRightAnimation(new Intent(RegisterBirthdayActivity.this,RegisterHeightActivity.class));
						}
					}catch (Exception e) {
						showToastShort("请选择正确出生日期");
					}
				}else{
					showToastShort("请选择正确出生日期");
				}
				break;
			case R.id.part_register_header_back:
				finishToRightAnimation();
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	/**
	 * Updates day wheel. Sets max days according to selected month and year
	 */
	OnWheelChangedListener listener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			updateDays(mYearWheel,mMonthWheel,mDayWheel);
		}
	};
	
	private void updateDays(WheelView year, WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		// Rebuilds the year from the wheel index with the same curYear-100 offset and passes the
		// zero-based month index.
		int maxDays= DateMath.getDaysOnMonth(calendar.get(Calendar.YEAR) -100 +year.getCurrentItem(),month.getCurrentItem());
		HealthEverOneApplication.getInstance().getLogger().printLogcatDebugInfo("month"+month.getCurrentItem() + ",maxDays"+maxDays);
		dayAdapter=new DateNumericAdapter(RegisterBirthdayActivity.this,1,maxDays,calendar.get(Calendar.DAY_OF_MONTH)-1);
		day.setViewAdapter(dayAdapter);
		day.setVisibleItems(3);
		day.setCyclic(true);
		// Clamps the old day to the new month length: day 31 (index 30) with maxDays 30 becomes
		// day 30, index 29.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
		
		int years=calendar.get(Calendar.YEAR) -100 +year.getCurrentItem();
		// Adds one to the month and day indexes and pads values under 10 with a zero, so month
		// index 2 and day index 8 give -03-09.
		birthday=years+"-"+(month.getCurrentItem()+1>=10?(month.getCurrentItem()+1):("0"+(month.getCurrentItem()+1)))+"-"+(day.getCurrentItem()+1>=10?(day.getCurrentItem()+1):("0"+(day.getCurrentItem()+1)));
		HealthEverOneApplication.getInstance().getLogger().printLogcatDebugInfo(birthday);
	}
	
	@Override
	public void onBackPressed() {
		finishToRightAnimation();
	}
	
	/**
	 * Numeric wheel adapter styled with the small text size and deep-black gate color from
	 * resources.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {

		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int current) {
			super(context, minValue, maxValue);
			setTextSize(RegisterBirthdayActivity.this.getResources().getDimension(R.dimen.text_small_size));
			setTextColor(RegisterBirthdayActivity.this.getResources().getColor(R.color.text_gate_deep_black_color));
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
