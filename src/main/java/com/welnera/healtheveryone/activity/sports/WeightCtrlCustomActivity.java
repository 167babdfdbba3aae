/*
 * Lets the user set a target weight and a cycle for a custom weight-control plan. It shows current
 * and initial weight, a healthy weight range, and a live "lose" or "gain" amount between current
 * and target weight. onCreate requests fresh user info. On success the entity replaces the app's
 * selected user and/or login user, is saved to the database, and refreshUI redraws every field
 * from it. On confirm, a target at or above the current weight is submitted at once, while a lower
 * target is passed as extras to WeightCtrlCustomSportActivity. After a direct submission succeeds,
 * the goal and cycle are written into the selected user and saved, WeightCtrlActivity is finished,
 * and SportAndHealthyActivity opens.
 */
package com.welnera.healtheveryone.activity.sports;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.activity.BaseActivity;
import com.welnera.healtheveryone.db.HealthEveryOneDbService;
import com.welnera.healtheveryone.model.UserInfoEntity;
import com.welnera.healtheveryone.utils.HealthUtils;
import com.welnera.healtheveryone.web.interfaces.GetUserInfoInterface;
import com.welnera.healtheveryone.web.interfaces.UseCustomWayInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;

import java.text.DecimalFormat;

/**
 * 体重控制自定义方案
 */
public class WeightCtrlCustomActivity extends BaseActivity {
    private ImageButton cCloseBtn;
    private TextView cCurrentWeight;    //当前体重
    /**
     * Shows the user's initial weight (getWeightinitial), formatted like the current weight.
     */
    private TextView cInitWeight;

    /**
     * Shows the healthy weight range computed in refreshUI.
     */
    private TextView cDefaultWeight;
    private EditText cTargetWeight;     //目标体重

    /**
     * Shows how much must be lost or gained, using the subtraction or addition string resource.
     */
    private TextView cDifferenceWeight;

    private EditText cCycle;            //周期

    private ImageButton cEnter;         //确定

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_ctrl_custom);
        showNetLoadingDialog(getText(R.string.network_get).toString());
        GetUserInfoInterface getUserInfoInterface = new GetUserInfoInterface(WeightCtrlCustomActivity.this,httpListener);
        getUserInfoInterface.request(getApp().getSelectUserInfo().getId());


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
        cCloseBtn = (ImageButton)findViewById(R.id.activity_weight_ctrl_custom_close);

        cCurrentWeight = (TextView)findViewById(R.id.activity_weight_ctrl_custom_current_weight);
        cInitWeight = (TextView)findViewById(R.id.activity_weight_ctrl_custom_target_init_weight);

        cDefaultWeight = (TextView)findViewById(R.id.activity_weight_ctrl_custom_target_weight_default);
        cDifferenceWeight = (TextView)findViewById(R.id.activity_weight_ctrl_custom_target_weight_difference);
        cTargetWeight = (EditText)findViewById(R.id.activity_weight_ctrl_custom_target_weight);

        cCycle = (EditText)findViewById(R.id.activity_weight_ctrl_custom_target_cycle);

        cEnter = (ImageButton)findViewById(R.id.activity_weight_ctrl_custom_enter);

        // refreshUI runs right after the lookups, because it writes to every view found above. At
        // this point it reads the app's cached selected user; getUserInfoSuccess calls it again
        // once fresh data arrives.
        refreshUI();
    }



    @Override
    protected void initEvent (){
        setClickListener(cCloseBtn,cEnter);

        cTargetWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged (CharSequence charSequence, int start, int count, int after){

            }

            @Override
            public void onTextChanged (CharSequence charSequence, int start, int before, int count){

            }

            @Override
            public void afterTextChanged (Editable editable){
                // An empty field, or one holding only a decimal point, shows the whole current
                // weight with the subtraction text, the same as refreshUI shows when no goal is set.
                if(TextUtils.isEmpty(cTargetWeight.getText().toString().replace(".", ""))){
                    String data = getResources().getString(R.string.target_weight_subtraction_text);

                    data = String.format(data,getApp().getSelectUserInfo().getWeight());
                    cDifferenceWeight.setText(data);
                }else {
                    // The field is not empty here, so it is parsed as the target. Removing the dot
                    // in the check only catches a lone ".", not other malformed text.
                    float targetWeight = Float.parseFloat(cTargetWeight.getText().toString());

                    // Equal or lower targets use the subtraction text. For example, current 70 and
                    // target 65 formats 5.0, and target 70 formats 0.0. A higher target, such as
                    // 72, uses the addition text with 2.0.
                    if(getApp().getSelectUserInfo().getWeight()>=targetWeight ){
                        String data = getResources().getString(R.string.target_weight_subtraction_text);

                        data = String.format(data, getApp().getSelectUserInfo().getWeight()-targetWeight);
                        cDifferenceWeight.setText(data);
                    }else {
                        String data = getResources().getString(R.string.target_weight_addition_text);

                        data = String.format(data, targetWeight-getApp().getSelectUserInfo().getWeight());
                        cDifferenceWeight.setText(data);
                    }
                }
            }
        });
    }

    @Override
    protected void initData (){

    }

    @Override
    protected void refreshView (){
        super.refreshView();


    }

    private void refreshUI (){
        // The pattern ".0" gives exactly one fractional digit and no required integer digit. So 65
        // becomes "65.0" and 0.5 becomes ".5".
        DecimalFormat decimalFormat = new DecimalFormat(".0");


        String weight = decimalFormat.format(getApp().getSelectUserInfo().getWeight());
        cCurrentWeight.setText(weight);

        weight = decimalFormat.format(getApp().getSelectUserInfo().getWeightinitial());
        cInitWeight.setText(weight);

        // The boolean picks which bound HealthUtils returns, from the user's gender, age and
        // height. true fills minWeight and false fills maxWeight, and both go into the range text
        // in that order.
        float minWeight = HealthUtils.getHealthWeightLimit(true, getApp().getSelectUserInfo().getGender(),getApp().getSelectUserInfo().getAge(),getApp().getSelectUserInfo().getHeight());
        float maxWeight = HealthUtils.getHealthWeightLimit(false, getApp().getSelectUserInfo().getGender(),getApp().getSelectUserInfo().getAge(),getApp().getSelectUserInfo().getHeight());
        String data = getResources().getString(R.string.target_weight_default_text);
        data = String.format(data,minWeight,maxWeight);
        cDefaultWeight.setText(data);

        // A goal of exactly 0 is treated as "no goal set". The target and cycle fields are then
        // left untouched, and the difference shows the whole current weight.
        if(getApp().getSelectUserInfo().getWeightgoal()!=0f){
            weight = decimalFormat.format(getApp().getSelectUserInfo().getWeightgoal());
            cTargetWeight.setText(weight);
            // Puts the cursor after the prefilled goal so typing continues at its end. Setting the
            // text also triggers the watcher, which computes the same difference.
            cTargetWeight.setSelection(weight.length());

            if(getApp().getSelectUserInfo().getWeight()>=getApp().getSelectUserInfo().getWeightgoal()){
                data = getResources().getString(R.string.target_weight_subtraction_text);
                data = String.format(data, getApp().getSelectUserInfo().getWeight()-getApp().getSelectUserInfo().getWeightgoal());
            }else {
                data = getResources().getString(R.string.target_weight_addition_text);
                data = String.format(data, getApp().getSelectUserInfo().getWeightgoal()-getApp().getSelectUserInfo().getWeight());
            }
            cDifferenceWeight.setText(data);

            // The saved cycle is prefilled only when a goal exists.
            cCycle.setText(""+getApp().getSelectUserInfo().getCycle());
        }else {
            String data1 = getResources().getString(R.string.target_weight_subtraction_text);
            data1 = String.format(data1, getApp().getSelectUserInfo().getWeight());
            cDifferenceWeight.setText(data1);
        }
    }

    @Override
    public void onClick (View v){
        switch (v.getId()){
            case R.id.activity_weight_ctrl_custom_close:               ///关闭
                finish();
                break;

            case R.id.activity_weight_ctrl_custom_enter:             ///确定
            {
                // Both fields are required, and a lone decimal point counts as empty. The break
                // leaves the switch without submitting anything.
                if(TextUtils.isEmpty(cTargetWeight.getText().toString().replace(".", ""))
                        ||TextUtils.isEmpty(cCycle.getText().toString().replace(".", ""))){
                    showToastShort("请输入目标体重和周期");
                    break;
                }

                float weight = Float.parseFloat(cTargetWeight.getText().toString());
                float cycle = Float.parseFloat(cCycle.getText().toString());

                // A target equal to or above the current weight skips the exercise-level screen
                // and is sent with the fixed last argument 1. For example, current 70 with target
                // 70 or 75 is submitted here, while target 65 opens WeightCtrlCustomSportActivity.
                if(weight>=getApp().getSelectUserInfo().getWeight()){
                    showNetLoadingDialog(getText(R.string.network_commit).toString());
                    UseCustomWayInterface useCustomWayInterface = new UseCustomWayInterface(this,httpListener);
                    useCustomWayInterface.request(getApp().getSelectUserInfo().getId(),weight,cycle,1);
                }else {
                    Intent intent = new Intent(WeightCtrlCustomActivity.this,WeightCtrlCustomSportActivity.class);
                    // These extra keys must match the ones WeightCtrlCustomSportActivity reads in
                    // initData. A missing extra reads there as 0.
                    intent.putExtra("intent_weight_ctrl",weight);
                    intent.putExtra("intent_cycle_ctrl",cycle);
                    startActivity(intent);
                }
            }
            break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onBackPressed (){
        super.onBackPressed();
    }

    //监听器
    HttpListener httpListener = new HttpListener() {
        @Override
        public void getUserInfoSuccess (UserInfoEntity userInfoEntity){
            dismissNetLoadingDialog();

            // The ids are compared separately. When the selected user is also the logged-in user,
            // both app copies are replaced by the same entity.
            if (userInfoEntity.getId() == getApp().getSelectUserInfo().getId())   ///更新当前选择用户
                getApp().setSelectUserInfo(userInfoEntity);

            if (userInfoEntity.getId() == getApp().getLoginUserInfo().getId())   ///更新登录用户
                getApp().setLoginUserInfo(userInfoEntity);


            // The entity is saved whichever user it matched. refreshUI then redraws from the
            // now-updated selected user.
            HealthEveryOneDbService.getInstance().saveUserInfoEntity(userInfoEntity);
            refreshUI();
        }

        @Override
        public void getUserInfoFail (int code, String error){
            dismissNetLoadingDialog();

            showToastShort(error);

            // Without current user data the form cannot be filled, so a failed fetch closes the
            // screen.
            finish();
        }

        @Override
        public void useCustomWaySuccess (){
            dismissNetLoadingDialog();

            // The submitted values are not stored, so the two text fields are parsed again. Both
            // passed the empty check in onClick before the request was sent.
            float weight = Float.parseFloat(cTargetWeight.getText().toString());
            float cycle = Float.parseFloat(cCycle.getText().toString());

            getApp().getSelectUserInfo().setWeightgoal(weight);
            getApp().getSelectUserInfo().setCycle(cycle);

            // Keeps the login user in step when it is the same person as the selected user.
            if(getApp().getSelectUserInfo().getId()==getApp().getLoginUserInfo().getId()){
                getApp().setLoginUserInfo(getApp().getSelectUserInfo());
            }
            HealthEveryOneDbService.getInstance().saveUserInfoEntity(getApp().getSelectUserInfo());
            showToastShort("应用自定义方案成功");

            // The overview screen is looked up in the app's activity stack and closed too. Only
            // SportAndHealthyActivity is left on top of the screens that opened the weight-control
            // flow.
            Activity activity = getApp().getActivityStackManager().getActivityFromStack(WeightCtrlActivity.class);
            activity.finish();

            startActivity(new Intent(WeightCtrlCustomActivity.this,SportAndHealthyActivity.class));

            finish();
        }

        @Override
        public void useCustomWayFail (int code, String error){
            dismissNetLoadingDialog();

            // On failure the form stays open with its values, so the user can edit and resubmit.
            showToastShort(error);
        }
    };
}
