/*
 * Shows one stored body-composition record, with a value row for each measurement, and lets the
 * user open detail, trend and program screens from it. initData picks the user and record from the
 * intent extras and loads the record from the local database. initView fills the rows from that
 * record and leaves them disabled. onCreate then asks the server for the full data set for the
 * same user and record. The success callback replaces mHealthAllData, which adds ranges,
 * interpretations and level codes, fills the state labels and enables the rows. onClick reads
 * those server-only parts, which is why the rows stay disabled until the response arrives.
 */
package com.welnera.healtheveryone.activity.display;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.activity.ShareBaseActivity;
import com.welnera.healtheveryone.activity.sports.SportAndHealthyActivity;
import com.welnera.healtheveryone.activity.sports.WeightCtrlActivity;
import com.welnera.healtheveryone.db.HealthEveryOneDbService;
import com.welnera.healtheveryone.model.HealthAllData;
import com.welnera.healtheveryone.model.HealthItemLevel;
import com.welnera.healtheveryone.utils.HealthUtils;
import com.welnera.healtheveryone.web.interfaces.GetHealthRecordAllInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.library.math.ScreenShot;

/**
 * The loading dialog, toasts, click wiring, app access and share dialog used below are inherited,
 * not defined here.
 */
public class BodyItemActivity extends ShareBaseActivity{
	private ImageButton mLeftBtn, mRightBtn;
	private TextView mTitleText;
	private ImageView cDesImage;

	/**
	 * Header texts for the record: user name, gender, height, age, record date, score and the
	 * assessment text, which is filled only from the server response.
	 */
	private TextView mNameText, mGenderText, mHeightText, mAgeText, mLastDateText, mScoreText, mDesText;
	private Button mLookDefaultProgram;

	/**
	 * The four field groups that follow run in parallel. Each measurement has a row layout, a
	 * value text, a trend icon and a state label, and each step below touches all four for one
	 * measurement.
	 */
	private RelativeLayout cChildHeightLayout, mWeightLayout, mBmiLayout, mFatRateLayout, mWeightWithoutFatLayout, mBoneLayout,
			mMuscleLayout, mWaterRateLayout, mVisceralFatLayout, mBasalMetabolicRateLayout;
	private TextView cChildHeightText, mWeightText, mBmiText, mFatRateText, mWeightWithoutFatText, mBoneText,
			mMuscleText, mWaterRateText, mVisceralFatText, mBasalMetabolicRateText;
	private ImageView cChildHeightTrend, mWeightTrend, mBmiTrend, mFatRateTrend, mWeightWithoutFatTrend, mBoneTrend,
			mMuscleTrend, mWaterRateTrend, mVisceralFatTrend, mBasalMetabolicRateTrend;
	private TextView cChildHeightState, mWeightState, mBmiState, mFatRateState, mWeightWithoutFatState, mBoneState,
			mMuscleState, mWaterRateState, mVisceralFatState, mBasalMetabolicRateState;

	/**
	 * Starts as a local object holding only the database record. On success it is swapped for the
	 * server's object, and from then on the range, interpretation and detection parts that onClick
	 * reads are present.
	 */
	private HealthAllData mHealthAllData;
	/**
	 * Key of a measurement to open automatically once the server data arrives. It is overwritten
	 * in initData from the intent and may become null there.
	 */
	String mNeedShowActivityItem = "";
	/**
	 * Program type from the intent, defaulting to 1. A value of 1 labels and links the button to
	 * the sport-and-eating screen and 2 to the weight-control screen. Any other value, for example
	 * 3, leaves the layout's own label, and a click then does nothing.
	 */
	private int mSportAndEatType = 1;
	/**
	 * User whose record is shown. If the intent carries 0 or nothing, initData falls back to the
	 * selected user's id.
	 */
	private int mUserId;
	/**
	 * Record id from the intent. 0 means take the user's newest stored record, whose id is then
	 * written back here.
	 */
	private int mRecordId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is set before the finishing check, and the request below goes out only while
		// the activity stays open.
		setContentView(R.layout.activity_body_item);
		// initData calls finish() when no record exists. Returning here keeps the request below
		// from dereferencing a null record.
		if (isFinishing()) {
			return;
		}

		// The dialog stays up until either callback of httpListener dismisses it.
		showNetLoadingDialog(getText(R.string.network_get).toString());
		// The server is asked for the same user id and record id as the local record, so the
		// response replaces the data for the row already shown.
		GetHealthRecordAllInterface getHealthRecordAllInterface = new GetHealthRecordAllInterface(this,httpListener);
		getHealthRecordAllInterface.request(mHealthAllData.getRecord().getUserid(), mHealthAllData.getRecord().getId());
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
		// When initData has closed the screen the record may be null, and every getRecord() call
		// below would throw.
		if (isFinishing()) {
			return;
		}
		mLeftBtn = (ImageButton) findViewById(R.id.part_title_header_left);
		mRightBtn = (ImageButton) findViewById(R.id.part_title_header_right);
		// The right header button is made visible and turned into the share button, which captures
		// the scroll view in onClick.
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setImageResource(R.drawable.btn_base_info_share);
		mTitleText = (TextView) findViewById(R.id.part_title_header_title);
		mTitleText.setText(getText(R.string.body_detail_text));

		mNameText = (TextView) findViewById(R.id.activity_body_item_name);
		cDesImage = (ImageView) findViewById(R.id.activity_body_item_score_image);
		// The figure image comes from a body type derived from the record's BMI and fat rate. It
		// uses the selected user's gender, not the record's gender used for the gender text below.
		cDesImage.setImageResource(HealthUtils.getTiXingImageResAccordingBodyType(
				HealthUtils.getBodyTypeWithBMIFatRate(mHealthAllData.getRecord().getBmi(),
						mHealthAllData.getRecord().getBodyfatrate(), getApp().getSelectUserInfo().getGender()),
				getApp().getSelectUserInfo().getGender()));
		// The name is the selected user's, as the home title's, and is not updated after the
		// response.
		mNameText.setText(getApp().getSelectUserInfo().getUsername());
		mGenderText = (TextView) findViewById(R.id.activity_body_item_gender);
		// Gender code 1 shows the male label and any other value shows the female label.
		mGenderText.setText(mHealthAllData.getRecord().getGender() == 1 ? "男" : "女");
		mHeightText = (TextView) findViewById(R.id.activity_body_item_height);
		mHeightText.setText(mHealthAllData.getRecord().getHeight() + "cm");
		mAgeText = (TextView) findViewById(R.id.activity_body_item_age);
		mAgeText.setText(mHealthAllData.getRecord().getAge() + "岁");

		// The date and score come straight from the record. The score is turned into text by
		// concatenation with an empty string.
		mLastDateText = (TextView) findViewById(R.id.activity_body_item_last_time);
		mLastDateText.setText(mHealthAllData.getRecord().getCreated());
		mScoreText = (TextView) findViewById(R.id.activity_body_item_last_score);
		mScoreText.setText(mHealthAllData.getRecord().getScore() + "");
		mDesText = (TextView) findViewById(R.id.activity_body_item_score_des);
		// The button label depends on mSportAndEatType, set near the end of this method.
		mLookDefaultProgram = (Button) findViewById(R.id.activity_body_item_look_default_program);

		cChildHeightText = (TextView) findViewById(R.id.activity_body_item_child_height);
		cChildHeightState = (TextView) findViewById(R.id.activity_body_item_child_height_state);
		cChildHeightLayout = (RelativeLayout) findViewById(R.id.activity_body_item_child_height_layout);
		cChildHeightTrend = (ImageView) findViewById(R.id.activity_body_item_child_height_trend);
		// The child height row appears only for ages under 18. At 17 it is shown, and at 18 it is
		// hidden, so adults never see it or tap it.
		if (mHealthAllData.getRecord().getAge() < 18) {
			findViewById(R.id.activity_body_item_child_height_layout).setVisibility(View.VISIBLE);
			cChildHeightText.setText(mHealthAllData.getRecord().getHeight() + HealthUtils.getUnits("body_item_child_height"));
			// Disabled until the server response, like every measurement row. The success callback
			// enables it whatever the age.
			cChildHeightLayout.setEnabled(false);
			cChildHeightTrend.setEnabled(false);
		} else {
			findViewById(R.id.activity_body_item_child_height_layout).setVisibility(View.GONE);
		}

		mWeightText = (TextView) findViewById(R.id.activity_body_item_weight);
		mWeightText.setText(mHealthAllData.getRecord().getWeight() + HealthUtils.getUnits("body_item_weight"));
		mWeightState = (TextView) findViewById(R.id.activity_body_item_weight_state);
		mWeightLayout = (RelativeLayout) findViewById(R.id.activity_body_item_weight_layout);
		// A disabled view does not deliver clicks, so a tap on this row cannot reach onClick
		// before range, interpretation and detection exist. The same pattern repeats for each row
		// below.
		mWeightLayout.setEnabled(false);
		mWeightTrend = (ImageView) findViewById(R.id.activity_body_item_weight_trend);
		mWeightTrend.setEnabled(false);

		mBmiText = (TextView) findViewById(R.id.activity_body_item_bmi);
		mBmiText.setText(mHealthAllData.getRecord().getBmi() + HealthUtils.getUnits("body_item_bmi"));
		mBmiState = (TextView) findViewById(R.id.activity_body_item_bmi_state);
		mBmiLayout = (RelativeLayout) findViewById(R.id.activity_body_item_bmi_layout);
		mBmiLayout.setEnabled(false);
		mBmiTrend = (ImageView) findViewById(R.id.activity_body_item_bmi_trend);
		mBmiTrend.setEnabled(false);

		mFatRateText = (TextView) findViewById(R.id.activity_body_item_fat_rate);
		mFatRateText.setText(mHealthAllData.getRecord().getBodyfatrate() + HealthUtils.getUnits("body_item_fat_rate"));
		mFatRateState = (TextView) findViewById(R.id.activity_body_item_fat_rate_state);
		mFatRateLayout = (RelativeLayout) findViewById(R.id.activity_body_item_fat_rate_layout);
		mFatRateLayout.setEnabled(false);
		mFatRateTrend = (ImageView) findViewById(R.id.activity_body_item_fat_rate_trend);
		mFatRateTrend.setEnabled(false);

		mWeightWithoutFatText = (TextView) findViewById(R.id.activity_body_item_weight_without_fat);
		mWeightWithoutFatText.setText(
				mHealthAllData.getRecord().getFatfreemass() + HealthUtils.getUnits("body_item_weight_without_fat"));
		mWeightWithoutFatState = (TextView) findViewById(R.id.activity_body_item_weight_without_fat_state);
		mWeightWithoutFatLayout = (RelativeLayout) findViewById(R.id.activity_body_item_weight_without_fat_layout);
		mWeightWithoutFatLayout.setEnabled(false);
		mWeightWithoutFatTrend = (ImageView) findViewById(R.id.activity_body_item_weight_without_fat_trend);
		mWeightWithoutFatTrend.setEnabled(false);

		mBoneText = (TextView) findViewById(R.id.activity_body_item_bone);
		mBoneText.setText(mHealthAllData.getRecord().getBonemass() + HealthUtils.getUnits("body_item_bone"));
		mBoneState = (TextView) findViewById(R.id.activity_body_item_bone_state);
		mBoneLayout = (RelativeLayout) findViewById(R.id.activity_body_item_bone_layout);
		mBoneLayout.setEnabled(false);
		mBoneTrend = (ImageView) findViewById(R.id.activity_body_item_bone_trend);
		mBoneTrend.setEnabled(false);

		mMuscleText = (TextView) findViewById(R.id.activity_body_item_muscle);
		mMuscleText.setText(mHealthAllData.getRecord().getMusclemass() + HealthUtils.getUnits("body_item_muscle"));
		mMuscleState = (TextView) findViewById(R.id.activity_body_item_muscle_state);
		mMuscleLayout = (RelativeLayout) findViewById(R.id.activity_body_item_muscle_layout);
		mMuscleLayout.setEnabled(false);
		mMuscleTrend = (ImageView) findViewById(R.id.activity_body_item_muscle_trend);
		mMuscleTrend.setEnabled(false);

		mWaterRateText = (TextView) findViewById(R.id.activity_body_item_water_rate);
		mWaterRateText.setText(
				mHealthAllData.getRecord().getWatercontentrate() + HealthUtils.getUnits("body_item_water_rate"));
		mWaterRateState = (TextView) findViewById(R.id.activity_body_item_water_rate_state);
		mWaterRateLayout = (RelativeLayout) findViewById(R.id.activity_body_item_water_rate_layout);
		mWaterRateLayout.setEnabled(false);
		mWaterRateTrend = (ImageView) findViewById(R.id.activity_body_item_water_rate_trend);
		mWaterRateTrend.setEnabled(false);

		mVisceralFatText = (TextView) findViewById(R.id.activity_body_item_visceral_fat);
		mVisceralFatText.setText(
				mHealthAllData.getRecord().getVisceralfatindex() + HealthUtils.getUnits("body_item_visceral_fat"));
		mVisceralFatState = (TextView) findViewById(R.id.activity_body_item_visceral_fat_state);
		mVisceralFatLayout = (RelativeLayout) findViewById(R.id.activity_body_item_visceral_fat_layout);
		mVisceralFatLayout.setEnabled(false);
		mVisceralFatTrend = (ImageView) findViewById(R.id.activity_body_item_visceral_fat_trend);
		mVisceralFatTrend.setEnabled(false);

		mBasalMetabolicRateText = (TextView) findViewById(R.id.activity_body_item_basal_metabolic_rate);
		mBasalMetabolicRateText.setText(
				mHealthAllData.getRecord().getBasalmetabolicrate() + HealthUtils.getUnits("body_item_basal_metabolic_rate"));
		mBasalMetabolicRateState = (TextView) findViewById(R.id.activity_body_item_basal_metabolic_rate_state);
		mBasalMetabolicRateLayout = (RelativeLayout) findViewById(R.id.activity_body_item_basal_metabolic_rate_layout);
		mBasalMetabolicRateLayout.setEnabled(false);
		mBasalMetabolicRateTrend = (ImageView) findViewById(R.id.activity_body_item_basal_metabolic_rate_trend);
		mBasalMetabolicRateTrend.setEnabled(false);

		// Labels the program button for the two known types. onClick uses the same values to pick
		// the target screen.
		if (mSportAndEatType == 1) {
			mLookDefaultProgram.setText(getText(R.string.look_sport_eat_text));
		} else if (mSportAndEatType == 2) {
			mLookDefaultProgram.setText(getText(R.string.look_default_program_text));
		}

		// The base initView runs after all fields here are assigned.
		super.initView();
	}

	@Override
	protected void initEvent() {
		if (isFinishing()) {
			return;
		}
		// Header buttons, the program button and every row get the shared onClick. Rows still
		// disabled from initView start responding only once the success callback enables them.
		setClickListener(mLeftBtn, mRightBtn, mLookDefaultProgram, mWeightLayout, mBmiLayout, mFatRateLayout,
				mWeightWithoutFatLayout, mBoneLayout, mMuscleLayout, mWaterRateLayout, mVisceralFatLayout,
				mBasalMetabolicRateLayout, cChildHeightLayout);
		// The trend icons use the same listener, and onClick tells them apart by view id.
		setClickListener(mWeightTrend, mBmiTrend, mFatRateTrend, mWeightWithoutFatTrend, mBoneTrend, mMuscleTrend,
				mWaterRateTrend, mVisceralFatTrend, mBasalMetabolicRateTrend, cChildHeightTrend);
		super.initEvent();
	}

	@Override
	protected void initData() {
		// Reads all three extras before any lookup. A missing user id or record id arrives as 0.
		mSportAndEatType = getIntent().getIntExtra("intent_sport_eat_type", 1);
		mUserId = getIntent().getIntExtra("intent_user_info_id", 0);
		mRecordId = getIntent().getIntExtra("intent_health_record_id", 0);
		// With no user id in the intent, the selected user's id is used. For example, a missing
		// extra gives 0, and mUserId becomes getApp().getSelectUserInfo().getId().
		if(mUserId == 0) {
			mUserId  = getApp().getSelectUserInfo().getId();
		}
		// Only the record is set on this local object; the other parts are filled when the server
		// response replaces it.
		mHealthAllData = new HealthAllData();
		// A record id of 0 loads the user's newest record, and its id becomes mRecordId. If no
		// record exists, mRecordId stays 0 and the check below closes the screen.
		if (mRecordId == 0) {
			mHealthAllData.setRecord(HealthEveryOneDbService.getInstance().loadHealthRecordEntityNew(mUserId));
			mRecordId = mHealthAllData.getRecord() == null ? 0 : mHealthAllData.getRecord().getId();
		} else {
			mHealthAllData.setRecord(HealthEveryOneDbService.getInstance().loadHealthRecordEntity(mUserId, mRecordId));
		}
		// A missing record, or one with id 0, closes the screen. finish() does not return from
		// this method, so the lines below still run; initView, initEvent and onCreate stop there.
		if (mHealthAllData.getRecord() == null || mHealthAllData.getRecord().getId() == 0) {
			finish();
			showToastLong("体成分报告不存在");
		}
		// getStringExtra gives null when the extra is absent, which overrides the empty default.
		// Every later use goes through TextUtils.isEmpty, which accepts null.
		mNeedShowActivityItem = getIntent().getStringExtra("intent_body_item_detail");
		super.initData();
	}

	@Override
	protected void refreshView() {
		super.refreshView();
	}

	@Override
	public void onClick(View v) {
		// The history trend intent is built before the switch, but only trend branches start it.
		// It carries the user, the record date and the age.
		Intent intent = new Intent(this, HistoryTrendActivity.class);
		intent.putExtra("intent_user_info_id", mUserId);
		intent.putExtra("intent_health_record_date",mHealthAllData.getRecord().getCreated());//查看趋势的时间
		intent.putExtra("intent_body_record_age", mHealthAllData.getRecord().getAge());
		switch (v.getId()) {
		// This row is only visible under 18, so this branch has no age check. It opens the child
		// screen with type 2 and the height description.
		case R.id.activity_body_item_child_height_layout:
			Intent cHeightItemintent = new Intent(this, BodyItemChildActivity.class);
			cHeightItemintent.putExtra("intent_gander", getApp().getSelectUserInfo().getGender() == 1 ? 1 : 2);
			cHeightItemintent.putExtra("intent_weight_height_type", 2);
			cHeightItemintent.putExtra("intent_body_item_des", mHealthAllData.getInterpretation().getHeight_desc());
			startActivity(cHeightItemintent);
			break;
		case R.id.activity_body_item_child_height_trend:
			// Under 18 this opens the child screen with type 2 and the height description, the
			// same as the height row. From 18 up it falls through to the history trend.
			if (mHealthAllData.getRecord().getAge() < 18) {
				Intent childHeightIntent = new Intent(this, BodyItemChildActivity.class);
				childHeightIntent.putExtra("intent_gander", getApp().getSelectUserInfo().getGender() == 1 ? 1 : 2);
				childHeightIntent.putExtra("intent_weight_height_type", 2);
				childHeightIntent.putExtra("intent_body_item_des", mHealthAllData.getInterpretation().getHeight_desc());
				startActivity(childHeightIntent);
			} else {
				intent.putExtra("intent_body_item_detail", "body_item_child_height");
				startActivity(intent);
			}
			break;
		// Under 18 the weight row opens the child screen with type 1, as the weight trend icon
		// does. From 18 up it opens the range detail with the weight maximum, minimum, value and
		// description.
		case R.id.activity_body_item_weight_layout:
			if (mHealthAllData.getRecord().getAge() < 18) {
				Intent weightItemintent = new Intent(this, BodyItemChildActivity.class);
				weightItemintent.putExtra("intent_gander", getApp().getSelectUserInfo().getGender() == 1 ? 1 : 2);
				weightItemintent.putExtra("intent_weight_height_type", 1);
				weightItemintent.putExtra("intent_body_item_des", mHealthAllData.getInterpretation().getWeight_desc());
				startActivity(weightItemintent);
			} else {
				goBodyItemDetailActivity("body_item_weight", mHealthAllData.getRange().getWeight_max(),
						mHealthAllData.getRange().getWeight_min(), mHealthAllData.getRecord().getWeight(),
						mHealthAllData.getInterpretation().getWeight_desc());
			}
			break;
		// For minors the weight trend icon shows the child screen, not the history trend. At age
		// 17 this opens BodyItemChildActivity, and at 18 HistoryTrendActivity with the weight key.
		case R.id.activity_body_item_weight_trend:
			if (mHealthAllData.getRecord().getAge() < 18) {
				Intent weightItemintent = new Intent(this, BodyItemChildActivity.class);
				weightItemintent.putExtra("intent_gander", getApp().getSelectUserInfo().getGender() == 1 ? 1 : 2);
				weightItemintent.putExtra("intent_weight_height_type", 1);
				weightItemintent.putExtra("intent_body_item_des", mHealthAllData.getInterpretation().getWeight_desc());
				startActivity(weightItemintent);
			} else {
				intent.putExtra("intent_body_item_detail", "body_item_weight");
				startActivity(intent);
			}
			break;
		// Range-type items pass max, min and the current value to goBodyItemDetailActivity, which
		// adds the unit from the item key.
		case R.id.activity_body_item_bmi_layout:
			goBodyItemDetailActivity("body_item_bmi", mHealthAllData.getRange().getBmi_max(),
					mHealthAllData.getRange().getBmi_min(), mHealthAllData.getRecord().getBmi(),
					mHealthAllData.getInterpretation().getBmi_desc());
			break;
		case R.id.activity_body_item_bmi_trend:
			intent.putExtra("intent_body_item_detail", "body_item_bmi");
			startActivity(intent);
			break;
		// Fat rate and muscle use the stage screen instead of a range. Each sends its description
		// plus five level codes from detection, named by their getters' prefixes, one per body
		// segment.
		case R.id.activity_body_item_fat_rate_layout:
			goBodyStageDetailActivity("body_item_fat_rate", mHealthAllData.getInterpretation().getBodyfatrate_desc(),
					mHealthAllData.getDetection().getBfmt_con(), mHealthAllData.getDetection().getBfmal_con(),
					mHealthAllData.getDetection().getBfmar_con(), mHealthAllData.getDetection().getBfmll_con(),
					mHealthAllData.getDetection().getBfmlr_con());
			break;
		case R.id.activity_body_item_fat_rate_trend:
			intent.putExtra("intent_body_item_detail", "body_item_fat_rate");
			startActivity(intent);
			break;
		case R.id.activity_body_item_weight_without_fat_layout:
			goBodyItemDetailActivity("body_item_weight_without_fat", mHealthAllData.getRange().getFatfreemass_max(),
					mHealthAllData.getRange().getFatfreemass_min(), mHealthAllData.getRecord().getFatfreemass(),
					mHealthAllData.getInterpretation().getFatfreemass_desc());
			break;
		case R.id.activity_body_item_weight_without_fat_trend:
			intent.putExtra("intent_body_item_detail", "body_item_weight_without_fat");
			startActivity(intent);
			break;
		case R.id.activity_body_item_bone_layout:
			goBodyItemDetailActivity("body_item_bone", mHealthAllData.getRange().getBonemass_max(),
					mHealthAllData.getRange().getBonemass_min(), mHealthAllData.getRecord().getBonemass(),
					mHealthAllData.getInterpretation().getBonemass_desc());
			break;
		case R.id.activity_body_item_bone_trend:
			intent.putExtra("intent_body_item_detail", "body_item_bone");
			startActivity(intent);
			break;
		case R.id.activity_body_item_muscle_layout:
			goBodyStageDetailActivity("body_item_muscle", mHealthAllData.getInterpretation().getMusclemass_desc(),
					mHealthAllData.getDetection().getLmt_con(), mHealthAllData.getDetection().getLmal_con(),
					mHealthAllData.getDetection().getLmar_con(), mHealthAllData.getDetection().getLmll_con(),
					mHealthAllData.getDetection().getLmlr_con());
			break;
		case R.id.activity_body_item_muscle_trend:
			intent.putExtra("intent_body_item_detail", "body_item_muscle");
			startActivity(intent);
			break;
		case R.id.activity_body_item_water_rate_layout:
			goBodyItemDetailActivity("body_item_water_rate", mHealthAllData.getRange().getWatercontentrate_max(),
					mHealthAllData.getRange().getWatercontentrate_min(), mHealthAllData.getRecord().getWatercontentrate(),
					mHealthAllData.getInterpretation().getWatercontentrate_desc());
			break;
		case R.id.activity_body_item_water_rate_trend:
			intent.putExtra("intent_body_item_detail", "body_item_water_rate");
			startActivity(intent);
			break;
		case R.id.activity_body_item_visceral_fat_layout:
			goBodyItemDetailActivity("body_item_visceral_fat", mHealthAllData.getRange().getVisceralfatindex_max(),
					mHealthAllData.getRange().getVisceralfatindex_min(), mHealthAllData.getRecord().getVisceralfatindex(),
					mHealthAllData.getInterpretation().getVisceralfatindex_desc());
			break;
		case R.id.activity_body_item_visceral_fat_trend:
			intent.putExtra("intent_body_item_detail", "body_item_visceral_fat");
			startActivity(intent);
			break;
		case R.id.activity_body_item_basal_metabolic_rate_layout:
			goBodyItemDetailActivity("body_item_basal_metabolic_rate",
					mHealthAllData.getRange().getBasalmetabolicrate_max(),
					mHealthAllData.getRange().getBasalmetabolicrate_min(),
					mHealthAllData.getRecord().getBasalmetabolicrate(),
					mHealthAllData.getInterpretation().getBasalmetabolicrate_desc());
			break;
		case R.id.activity_body_item_basal_metabolic_rate_trend:
			intent.putExtra("intent_body_item_detail", "body_item_basal_metabolic_rate");
			startActivity(intent);
			break;
		// Type 1 always opens the sport screen. Type 2 opens weight control only when the range
		// part exists, which is true only after the server response.
		case R.id.activity_body_item_look_default_program:
			if (mSportAndEatType == 1) {
				startActivity(new Intent(this, SportAndHealthyActivity.class));
			} else if (mSportAndEatType == 2) {
				if (mHealthAllData.getRange() != null) {
					startActivity(new Intent(this, WeightCtrlActivity.class));
				}
			}
			break;
		// The left header button closes the screen, like back.
		case R.id.part_title_header_left:
			finish();
			break;
		case R.id.part_title_header_right:
			// The scroll view content is captured as a bitmap for sharing. When no bitmap is
			// produced, nothing happens.
			Bitmap pushBitmap = ScreenShot.getBitmapByView((ScrollView)findViewById(R.id.activity_body_item_scroll_view));
			if (pushBitmap != null) {
				showShareDialog("", pushBitmap);
			}
			break;
		// Ids not handled here are passed to the inherited click handling.
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Callbacks for the request made in onCreate. Both dismiss the loading dialog first, so it
	 * never stays up after a response.
	 */
	HttpListener httpListener = new HttpListener(){
		@Override
		public void getHealthRecordDataSuccess(HealthAllData healthAllData) {
			dismissNetLoadingDialog();
			// The server object replaces the local one entirely. The texts below are written again
			// from it, and onClick reads range, interpretation and detection from it from now on.
			mHealthAllData = healthAllData;
			mGenderText.setText(mHealthAllData.getRecord().getGender() == 1 ? "男" : "女");
			mHeightText.setText(mHealthAllData.getRecord().getHeight() + "cm");
			mAgeText.setText(mHealthAllData.getRecord().getAge() + "岁");

			// The child height row is filled and enabled for every age. For adults it stays hidden
			// because initView set it to GONE.
			cChildHeightText.setText(mHealthAllData.getRecord().getHeight() + HealthUtils.getUnits("body_item_child_height"));
			// Each row's state label is shown and coloured from the detection level code of its
			// measurement.
			setLevelView(cChildHeightState, mHealthAllData.getDetection().getHeight_con());
			cChildHeightLayout.setEnabled(true);
			cChildHeightTrend.setEnabled(true);

			mWeightText.setText(mHealthAllData.getRecord().getWeight() + HealthUtils.getUnits("body_item_weight"));
			setLevelView(mWeightState, mHealthAllData.getDetection().getWeight_con());
			mWeightLayout.setEnabled(true);
			mWeightTrend.setEnabled(true);

			mBmiText.setText(mHealthAllData.getRecord().getBmi() + HealthUtils.getUnits("body_item_bmi"));
			setLevelView(mBmiState, mHealthAllData.getDetection().getBmi_con());
			mBmiLayout.setEnabled(true);
			mBmiTrend.setEnabled(true);

			mFatRateText.setText(mHealthAllData.getRecord().getBodyfatrate() + HealthUtils.getUnits("body_item_fat_rate"));
			setLevelView(mFatRateState, mHealthAllData.getDetection().getBodyfatrate_con());
			mFatRateLayout.setEnabled(true);
			mFatRateTrend.setEnabled(true);

			mWeightWithoutFatText.setText(
					mHealthAllData.getRecord().getFatfreemass() + HealthUtils.getUnits("body_item_weight_without_fat"));
			setLevelView(mWeightWithoutFatState, mHealthAllData.getDetection().getFatfreemass_con());
			mWeightWithoutFatLayout.setEnabled(true);
			mWeightWithoutFatTrend.setEnabled(true);

			mBoneText.setText(mHealthAllData.getRecord().getBonemass() + HealthUtils.getUnits("body_item_bone"));
			setLevelView(mBoneState, mHealthAllData.getDetection().getBonemass_con());
			mBoneLayout.setEnabled(true);
			mBoneTrend.setEnabled(true);

			mMuscleText.setText(mHealthAllData.getRecord().getMusclemass() + HealthUtils.getUnits("body_item_muscle"));
			setLevelView(mMuscleState, mHealthAllData.getDetection().getMusclemass_con());
			mMuscleLayout.setEnabled(true);
			mMuscleTrend.setEnabled(true);

			mWaterRateText
					.setText(mHealthAllData.getRecord().getWatercontentrate() + HealthUtils.getUnits("body_item_water_rate"));
			setLevelView(mWaterRateState, mHealthAllData.getDetection().getWatercontentrate_con());
			mWaterRateLayout.setEnabled(true);
			mWaterRateTrend.setEnabled(true);

			mVisceralFatText.setText(
					mHealthAllData.getRecord().getVisceralfatindex() + HealthUtils.getUnits("body_item_visceral_fat"));
			setLevelView(mVisceralFatState, mHealthAllData.getDetection().getVisceralfatindex_con());
			mVisceralFatLayout.setEnabled(true);
			mVisceralFatTrend.setEnabled(true);

			mBasalMetabolicRateText.setText(mHealthAllData.getRecord().getBasalmetabolicrate()
					+ HealthUtils.getUnits("body_item_basal_metabolic_rate"));
			setLevelView(mBasalMetabolicRateState, mHealthAllData.getDetection().getBasalmetabolicrate_con());
			mBasalMetabolicRateLayout.setEnabled(true);
			mBasalMetabolicRateTrend.setEnabled(true);

			// The assessment text appears only here; initView leaves it as the layout has it.
			mDesText.setText(mHealthAllData.getAssessment());

			// When the intent named a measurement, its detail screen opens as soon as the data is
			// ready. Each key sends the same arguments as a tap on that row. A key with no branch,
			// such as the child height key, opens nothing.
			if (!TextUtils.isEmpty(mNeedShowActivityItem)) {
				if (mNeedShowActivityItem.equals("body_item_weight")) {
					goBodyItemDetailActivity("body_item_weight", mHealthAllData.getRange().getWeight_max(),
							mHealthAllData.getRange().getWeight_min(), mHealthAllData.getRecord().getWeight(),
							mHealthAllData.getInterpretation().getWeight_desc());
				} else if (mNeedShowActivityItem.equals("body_item_bmi")) {
					goBodyItemDetailActivity("body_item_bmi", mHealthAllData.getRange().getBmi_max(),
							mHealthAllData.getRange().getBmi_min(), mHealthAllData.getRecord().getBmi(),
							mHealthAllData.getInterpretation().getBmi_desc());
				} else if (mNeedShowActivityItem.equals("body_item_weight_without_fat")) {
					goBodyItemDetailActivity("body_item_weight_without_fat",
							mHealthAllData.getRange().getFatfreemass_max(), mHealthAllData.getRange().getFatfreemass_min(),
							mHealthAllData.getRecord().getFatfreemass(),
							mHealthAllData.getInterpretation().getFatfreemass_desc());
				} else if (mNeedShowActivityItem.equals("body_item_bone")) {
					goBodyItemDetailActivity("body_item_bone", mHealthAllData.getRange().getBonemass_max(),
							mHealthAllData.getRange().getBonemass_min(), mHealthAllData.getRecord().getBonemass(),
							mHealthAllData.getInterpretation().getBonemass_desc());
				} else if (mNeedShowActivityItem.equals("body_item_water_rate")) {
					goBodyItemDetailActivity("body_item_water_rate", mHealthAllData.getRange().getWatercontent_max(),
							mHealthAllData.getRange().getWatercontent_min(), mHealthAllData.getRecord().getWatercontentrate(),
							mHealthAllData.getInterpretation().getWatercontentrate_desc());
				} else if (mNeedShowActivityItem.equals("body_item_visceral_fat")) {
					goBodyItemDetailActivity("body_item_visceral_fat",
							mHealthAllData.getRange().getVisceralfatindex_max(),
							mHealthAllData.getRange().getVisceralfatindex_min(),
							mHealthAllData.getRecord().getVisceralfatindex(),
							mHealthAllData.getInterpretation().getVisceralfatindex_desc());
				} else if (mNeedShowActivityItem.equals("body_item_basal_metabolic_rate")) {
					goBodyItemDetailActivity("body_item_basal_metabolic_rate",
							mHealthAllData.getRange().getBasalmetabolicrate_max(),
							mHealthAllData.getRange().getBasalmetabolicrate_min(),
							mHealthAllData.getRecord().getBasalmetabolicrate(),
							mHealthAllData.getInterpretation().getBasalmetabolicrate_desc());
				} else if (mNeedShowActivityItem.equals("body_item_fat_rate")) {
					// Fat rate and muscle go to the stage screen with five segment codes, as in
					// onClick.
					goBodyStageDetailActivity("body_item_fat_rate",mHealthAllData.getInterpretation().getBodyfatrate_desc(),
							mHealthAllData.getDetection().getBfmt_con(), mHealthAllData.getDetection().getBfmal_con(),
							mHealthAllData.getDetection().getBfmar_con(), mHealthAllData.getDetection().getBfmll_con(),
							mHealthAllData.getDetection().getBfmlr_con());
				} else if (mNeedShowActivityItem.equals("body_item_muscle")) {
					goBodyStageDetailActivity("body_item_muscle",
							mHealthAllData.getInterpretation().getMusclemass_desc(),
							mHealthAllData.getDetection().getLmt_con(), mHealthAllData.getDetection().getLmal_con(),
							mHealthAllData.getDetection().getLmar_con(), mHealthAllData.getDetection().getLmll_con(),
							mHealthAllData.getDetection().getLmlr_con());
				}
			}
		}

		@Override
		public void getHealthRecordDataFail(int error_code, String error) {
			// The error text from the server is shown as a short toast.
			dismissNetLoadingDialog();
			showToastShort(error);
			// A screen opened only to jump to one measurement cannot do that without data, so it
			// closes. Opened normally, it stays on the local values with the rows still disabled.
			if(!TextUtils.isEmpty(mNeedShowActivityItem)) {
				finish();
			}

		}
	};

	/**
	 * Opens the range detail screen for one measurement. The unit is looked up from the same key
	 * that names the item, so the key must be one HealthUtils.getUnits knows.
	 */
	private void goBodyItemDetailActivity(String item, float max, float min, float cur, String des) {
		Intent intent = new Intent(this, BodyItemDetailActivity.class);
		intent.putExtra("intent_body_item_detail", item);
		intent.putExtra("intent_body_item_max", max);
		intent.putExtra("intent_body_item_min", min);
		intent.putExtra("intent_body_item_cur", cur);
		intent.putExtra("intent_body_item_des", des);
		intent.putExtra("intent_body_item_units", HealthUtils.getUnits(item));
		startActivity(intent);
	}

	/**
	 * Opens the stage detail screen with the item key, its description and five per-segment level
	 * codes.
	 */
	private void goBodyStageDetailActivity(String item, String interpretation, int trunkStage, int tlStage, int trStage, int blStage,
			int brStage) {
		Intent intent = new Intent(this, BodyStageDetailActivity.class);
		intent.putExtra("intent_body_item_detail", item);
		intent.putExtra("intent_body_item_des", interpretation);
		intent.putExtra("intent_body_trunk_state", trunkStage);
		intent.putExtra("intent_body_tl_state", tlStage);
		intent.putExtra("intent_body_tr_state", trStage);
		intent.putExtra("intent_body_bl_state", blStage);
		intent.putExtra("intent_body_br_state", brStage);
		startActivity(intent);
	}

	/**
	 * Makes the label visible and sets its text and colour for the four known level codes.
	 */
	private void setLevelView(TextView view, int detection) {
		view.setVisibility(View.VISIBLE);
		switch (detection) {
		case HealthItemLevel.HEALTH_ITEM_LEVEL_NORMAL:
			view.setText(getText(R.string.level_normal_text));
			view.setTextColor(getResources().getColor(R.color.text_body_detail_state_normal_color));
			break;
		case HealthItemLevel.HEALTH_ITEM_LEVEL_HIGHER:
			view.setText(getText(R.string.level_higher_text));
			view.setTextColor(getResources().getColor(R.color.text_body_detail_state_higher_color));
			break;
		case HealthItemLevel.HEALTH_ITEM_LEVEL_LOWER:
			view.setText(getText(R.string.level_lower_text));
			view.setTextColor(getResources().getColor(R.color.text_body_detail_state_lower_color));
			break;
		case HealthItemLevel.HEALTH_ITEM_LEVEL_HIGHEST:
			view.setText(getText(R.string.level_highest_text));
			view.setTextColor(getResources().getColor(R.color.text_body_detail_state_highest_color));
			break;
		// An unknown level code leaves the label visible with whatever text and colour it already
		// had.
		default:
			break;
		}
	}
}
