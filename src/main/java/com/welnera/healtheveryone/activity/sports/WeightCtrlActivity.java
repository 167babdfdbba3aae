/*
 * Shows the selected user's planned weight, fat and muscle changes and the target cycle, all
 * fetched from the server. From here the user can apply a default plan or open the custom plan
 * screen. onCreate shows a loading dialog and requests the body-control figures for the selected
 * user's id. Results come back through the shared httpListener: success fills the four text views,
 * and failure closes the screen. The default-plan button sends a second request through the same
 * listener. On success it opens SportAndHealthyActivity and finishes this screen.
 */
package com.welnera.healtheveryone.activity.sports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.activity.BaseActivity;
import com.welnera.healtheveryone.web.interfaces.GetBodyCtrlInterface;
import com.welnera.healtheveryone.web.interfaces.UseDefaultWayInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.library.math.StringMath;

/**
 * 体重控制概述
 */
public class WeightCtrlActivity extends BaseActivity{
    private ImageButton cCloseBtn;

    private TextView cDifferenceWeight;
    private TextView cDifferenceFat;
    private TextView cDifferenceMuscle;
    private TextView cTargetCycle;

    private Button cDefault;
    private Button cCustom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_ctrl);
        showNetLoadingDialog(getText(R.string.network_get).toString());
        // The request is keyed by the selected user's id. getBodyCtrlSuccess or getBodyCtrlFail
        // dismisses the loading dialog shown just above.
        GetBodyCtrlInterface getBodyCtrlInterface = new GetBodyCtrlInterface(WeightCtrlActivity.this,httpListener);
        getBodyCtrlInterface.request(getApp().getSelectUserInfo().getId());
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
        cCloseBtn = (ImageButton)findViewById(R.id.activity_weight_ctrl_close);

        cDifferenceWeight = (TextView)findViewById(R.id.activity_weight_ctrl_target_weight);
        cDifferenceFat = (TextView)findViewById(R.id.activity_weight_ctrl_target_fat);
        cDifferenceMuscle = (TextView)findViewById(R.id.activity_weight_ctrl_target_muscle);
        cTargetCycle = (TextView)findViewById(R.id.activity_weight_ctrl_target_cycle);

        cDefault = (Button)findViewById(R.id.activity_weight_ctrl_default);
        cCustom = (Button)findViewById(R.id.activity_weight_ctrl_custom);
    }

    @Override
    protected void initEvent (){
        // onClick handles these three ids. Any other view id is passed on to BaseActivity.onClick.
        setClickListener(cCloseBtn,cDefault,cCustom);
    }

    @Override
    protected void initData (){

    }

    @Override
    protected void refreshView (){
        super.refreshView();


    }

    @Override
    public void onClick (View v){
        switch (v.getId()){
            case R.id.activity_weight_ctrl_close:               ///关闭
                finish();
                break;

            case R.id.activity_weight_ctrl_default:             ///默认计划
            {
                // The dialog stays up until useDefaultWaySuccess or useDefaultWayFail dismisses
                // it.
                showNetLoadingDialog(getText(R.string.network_commit).toString());
                UseDefaultWayInterface useDefaultWayInterface = new UseDefaultWayInterface(this,httpListener);
                useDefaultWayInterface.request(getApp().getSelectUserInfo().getId());
            }
                break;
            case R.id.activity_weight_ctrl_custom:              ///自定义计划
            {
                Intent intent = new Intent(WeightCtrlActivity.this,WeightCtrlCustomActivity.class);
                startActivity(intent);
            }
                break;
            default:
                // Clicks on views this screen does not handle go to the base class.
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
        public void useDefaultWaySuccess (){
            dismissNetLoadingDialog();

            showToastShort("应用推荐方案成功");
            // The next screen is started before finish(), so this screen is removed and Back from
            // SportAndHealthyActivity does not return here.
            startActivity(new Intent(WeightCtrlActivity.this,SportAndHealthyActivity.class));
            finish();
        }

        @Override
        public void useDefaultWayFail (int code, String error){
            dismissNetLoadingDialog();

            // The screen stays open after a failed default-plan request, so the user can retry or
            // choose a custom plan.
            showToastShort(error);
        }

        @Override
        public void getBodyCtrlSuccess (float weightCtrl, float fatCtrl, float muscleCtrl, float cycleCtrl){
            dismissNetLoadingDialog();

            // A positive change gets an explicit plus sign, while a negative one keeps the minus
            // sign from the float-to-string conversion. For example, 2.5 shows as "+2.5", -1.5 as
            // "-1.5", and 0 as "0.0".
            String weight = ""+weightCtrl;
            if(weightCtrl>0){
                weight = "+"+weightCtrl;
            }
            cDifferenceWeight.setText(weight);

            // The weight variable is reused as a scratch string for the fat and muscle values,
            // with the same sign rule.
            weight = ""+fatCtrl;
            if(fatCtrl>0){
                weight = "+"+fatCtrl;
            }
            cDifferenceFat.setText(weight);

            weight = ""+muscleCtrl;
            if(muscleCtrl>0){
                weight = "+"+muscleCtrl;
            }
            cDifferenceMuscle.setText(weight);

            // The cycle's sign is dropped with Math.abs before StringMath.hasAdd formats it. So
            // -12 and 12 produce the same text.
            cTargetCycle.setText(""+StringMath.hasAdd(Math.abs(cycleCtrl)));
        }

        @Override
        public void getBodyCtrlFail (int code, String error){
            dismissNetLoadingDialog();

            showToastShort(error);
            // Without the figures the screen has nothing to show, so a failed fetch closes it
            // after the error toast.
            finish();
        }
    };
}
