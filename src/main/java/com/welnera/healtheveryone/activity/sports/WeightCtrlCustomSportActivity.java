/*
 * Lets the user choose an exercise level for a weight-loss plan and submits that plan. The target
 * weight and cycle arrive as intent extras from WeightCtrlCustomActivity. initView preselects a
 * radio button from the selected user's userstatus, and initData reads the extras into mWeight and
 * mCycle. The confirm button sends both values with a sport type taken from the checked button. On
 * success the goal and cycle are stored into the selected user (and the login user if the id
 * matches) and saved. Both earlier weight-control screens are then finished and
 * SportAndHealthyActivity opens.
 */
package com.welnera.healtheveryone.activity.sports;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.activity.BaseActivity;
import com.welnera.healtheveryone.db.HealthEveryOneDbService;
import com.welnera.healtheveryone.web.interfaces.UseCustomWayInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;

/**
 * 体重控制运动量选择
 */
public class WeightCtrlCustomSportActivity extends BaseActivity {
    private ImageButton cClose;
    private ImageButton cEnter;

    private RadioButton cNoSport;
    private RadioButton cLittleSport;
    private RadioButton cCommonSport;
    private RadioButton cMostSport;

    /**
     * Target weight and cycle from the intent extras. Each is 0 when its extra is absent.
     */
    private float mWeight;
    private float mCycle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_ctrl_custom_sport);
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
    protected void initView (){
        cClose = (ImageButton)findViewById(R.id.activity_weight_ctrl_custom_sport_close);
        cEnter = (ImageButton)findViewById(R.id.activity_weight_ctrl_custom_sport_enter);

        cNoSport = (RadioButton)findViewById(R.id.activity_weight_ctrl_custom_sport_no_sport);
        cLittleSport = (RadioButton)findViewById(R.id.activity_weight_ctrl_custom_sport_little_sport);
        cCommonSport = (RadioButton)findViewById(R.id.activity_weight_ctrl_custom_sport_common_sport);
        cMostSport = (RadioButton)findViewById(R.id.activity_weight_ctrl_custom_sport_most_sport);

        // userstatus codes map to buttons as 0 common, 1 none, 2 little and 3 most. Any other
        // value leaves no button checked.
        switch (getApp().getSelectUserInfo().getUserstatus()){
            case 0:
            {
                cCommonSport.setChecked(true);
            }
            break;
            case 1:
            {
                cNoSport.setChecked(true);
            }
            break;
            case 2:
            {
                cLittleSport.setChecked(true);
            }
            break;
            case 3:
            {
                cMostSport.setChecked(true);
            }
            break;
        }
        // The base initView runs after this screen's views are found and preselected.
        super.initView();
    }



    @Override
    protected void initEvent (){
        setClickListener(cClose,cEnter);

        super.initEvent();

    }

    @Override
    protected void initData (){
        // Keys match those WeightCtrlCustomActivity puts before starting this screen.
        mWeight = getIntent().getFloatExtra("intent_weight_ctrl",0f);
        mCycle = getIntent().getFloatExtra("intent_cycle_ctrl",0f);
        super.initData();
    }

    @Override
    protected void refreshView (){
        super.refreshView();
    }

    @Override
    public void onClick (View v){
        switch (v.getId()){
            case R.id.activity_weight_ctrl_custom_sport_close:
            {
                finish();
            }
            break;
            case R.id.activity_weight_ctrl_custom_sport_enter:
            {
                // Either useCustomWay callback dismisses this dialog.
                showNetLoadingDialog(getText(R.string.network_commit).toString());

                // This reverses the mapping in initView: none gives 1, little 2, most 3. Common,
                // or no button checked, keeps 0.
                int sportType = 0;
                if(cNoSport.isChecked()){ ///无运动
                    sportType = 1;
                }
                else if(cLittleSport.isChecked()){   ///较少运动
                    sportType = 2;
                }else if(cMostSport.isChecked()){
                    sportType = 3;
                }



                UseCustomWayInterface useCustomWayInterface = new UseCustomWayInterface(this,httpListener);
                useCustomWayInterface.request(getApp().getSelectUserInfo().getId(),mWeight,mCycle,sportType);
            }
            break;
        }
        // Unlike the other two screens, every click reaches BaseActivity.onClick after the switch,
        // including close and confirm.
        super.onClick(v);
    }

    @Override
    public void onBackPressed (){
        super.onBackPressed();
    }

    //监听器
    HttpListener httpListener = new HttpListener() {
        @Override
        public void useCustomWaySuccess (){
            dismissNetLoadingDialog();


            // The submitted extras are stored, not values read back from any field.
            getApp().getSelectUserInfo().setWeightgoal(mWeight);
            getApp().getSelectUserInfo().setCycle(mCycle);

            // Keeps the login user in step when it is the same person as the selected user.
            if(getApp().getSelectUserInfo().getId()==getApp().getLoginUserInfo().getId()){
                getApp().setLoginUserInfo(getApp().getSelectUserInfo());
            }
            HealthEveryOneDbService.getInstance().saveUserInfoEntity(getApp().getSelectUserInfo());
            showToastShort("应用自定义方案成功");

            // Both earlier weight-control screens are found in the app's activity stack and
            // finished, so Back from SportAndHealthyActivity does not return to them.
            Activity activity = getApp().getActivityStackManager().getActivityFromStack(WeightCtrlActivity.class);
            Activity customActivity = getApp().getActivityStackManager().getActivityFromStack(WeightCtrlCustomActivity.class);

            activity.finish();
            customActivity.finish();

            startActivity(new Intent(WeightCtrlCustomSportActivity.this,SportAndHealthyActivity.class));

            finish();
        }

        @Override
        public void useCustomWayFail (int code, String error){
            dismissNetLoadingDialog();

            // On failure the screen stays open with the same selection, so the user can resubmit.
            showToastShort(error);
        }
    };


}
