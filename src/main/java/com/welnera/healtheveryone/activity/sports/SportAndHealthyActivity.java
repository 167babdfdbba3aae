/*
 * Shows a personal exercise plan and a diet plan for the selected user on two tabs, swapping which
 * layout is visible. On create it either requests both plans or hides a layout and shows a prompt,
 * depending on the health-record flag read from the launching intent. Replies arrive in the shared
 * httpListener, which fills the TextViews and keeps the latest scheme and sport list in fields. A
 * new batch of sports can come from the change button, from a shake while the sport tab is active,
 * or from a broadcast carrying a list. initData must run before initEvent and onResume, because it
 * creates the shake listener they use.
 */
package com.welnera.healtheveryone.activity.sports;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.activity.ShareBaseActivity;
import com.welnera.healtheveryone.model.SportEatScheme;
import com.welnera.healtheveryone.model.SportWay;
import com.welnera.healtheveryone.shake.ShakeListener;
import com.welnera.healtheveryone.web.interfaces.GetSportAndEatInterface;
import com.welnera.healtheveryone.web.interfaces.GetSportWayInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.library.math.ScreenShot;

import java.util.List;

/**
 * @Description 运动健康界面  运动方案和膳食方案
 */
public class SportAndHealthyActivity extends ShareBaseActivity
{
    private ImageButton mLeftBtn;
    private ImageButton mRightBtn;
    private TextView mTitleText;
    
    private LinearLayout cSportWayLayout;
    private LinearLayout cEatWayLayout;
    // 运动和膳食选择按钮
    private TextView cSelectSportWay, cSelectEatWay;
    
    // 选择之后的view视图组件
    // 运动方案部分
    private TextView cSportK, cSportDes, cSportCustom, cSportChange;
    /**
     * These three name/time pairs are the fixed slots that every sport-list update writes, and
     * each time is shown with 分钟 appended to the number.
     */
    private TextView cSportOneItem, cSportOneTime, cSportTwoItem, cSportTwoTime, cSportThreeItem, cSportThreeTime;
    
    // 膳食方案部分
    private TextView cEatK, cEatDes, cEatOilSalt, cEatMilkBeans, cEatEggMeat,
            cEatFishFruit, cEatVegetablePaddy;
    
    // 运动方案的参数
    private List<SportWay> mSportWayList;
    /**
     * Holds the last scheme from getSportAndEatSuccess, whose two description strings are
     * rewritten in place there, so they hold the doubled line breaks.
     */
    private SportEatScheme mSportEatScheme;
    // 摇一摇
    private Vibrator vibrator;
    /**
     * Created in initData; initEvent, onResume, onPause and setWayView all dereference it, so it
     * must exist before any of them runs.
     */
    private ShakeListener mShakeListener;
    
    // 是否有健康记录
    private boolean isHasHealthRecord = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_and_healthy);
        // isHasHealthRecord starts true and is set from the intent extra only in initData, so this
        // branch sees the extra only if initData has already run by this point.
        if(isHasHealthRecord) {
            // 发送请求获取运动数据
            showNetLoadingDialog(getText(R.string.network_get).toString());
            GetSportAndEatInterface getSportAndEatInterface = new GetSportAndEatInterface(this, httpListener); 
            // The reply comes back through httpListener: getSportAndEatSuccess fills both tabs,
            // and getSportAndEatFail either prompts for a custom plan or shows a toast.
            getSportAndEatInterface.request(3, getApp().getSelectUserInfo().getId());
        } else {
            // 提示先去测量
            findViewById(R.id.activity_sport_and_healthy_eat_way_image_layout).setVisibility(View.GONE);
            
           // The positive button labelled 否 only closes the dialog and leaves the user on this
           // screen, while the negative button labelled 是 also finishes the activity.
           AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.targetWeightDialogTheme);
           builder.setMessage("测量之后才可以看到属于您的方案，现在去测量？");
           builder.setTitle("提示");
           builder.setPositiveButton("否",
                   new android.content.DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int which) {
                           dialog.dismiss();
                       }
                   });
           builder.setNegativeButton("是",
                   new android.content.DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int which) {
                           dialog.dismiss();
                           finish();
                       }
                   });
               builder.create().show();
            
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }
    
    @Override
    protected void onRestart()
    {
        super.onRestart();
    }
    
    @Override
    protected void onResume()
    {
        // Shaking is live only while the sport tab is shown; on the diet tab setWayView has
        // already stopped the listener, and resuming must not restart it.
        if(mWayType == WAY_SPORT) {
            mShakeListener.start();
        }
        super.onResume();
    }
    
    @Override
    protected void onPause()
    {
        // Paired with the start calls in onResume and setWayView, stopping on every pause keeps
        // shake handling limited to the foreground.
        mShakeListener.stop();
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    // 关闭广播处理程序
    @Override
    protected void onDestroy()
    {
        // Matches the single registration in initData, which is not tied to pause and resume, so
        // the receiver stays active until the activity is destroyed.
        unregisterReceiver(changeSportReceiver); // 释放注册
        super.onDestroy();
    }
    
    @Override
    protected void initView()
    {
        mLeftBtn = (ImageButton)findViewById(R.id.part_title_header_left);
        mRightBtn = (ImageButton)findViewById(R.id.part_title_header_right);
        // The right header button serves as the share action handled in onClick.
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setImageResource(R.drawable.btn_base_info_share);
        mTitleText = (TextView)findViewById(R.id.part_title_header_title);
        mTitleText.setText(getText(R.string.left_menu_sport));
        
        cSportWayLayout = (LinearLayout) findViewById(R.id.activity_sport_and_healthy_sport_way_layout);
        cEatWayLayout = (LinearLayout)findViewById(R.id.activity_sport_and_healthy_eat_way_layout);
        cSelectSportWay = (TextView) findViewById(R.id.activity_sport_and_healthy_sport_way);
        cSelectEatWay = (TextView) findViewById(R.id.activity_sport_and_healthy_eat_way);
        // 运动方案视图
        cSportK = (TextView) findViewById(R.id.activity_sport_and_healthy_sport_way_k);
        cSportDes = (TextView) findViewById(R.id.activity_sport_and_healthy_sport_way_text);
        cSportCustom = (TextView) findViewById(R.id.activity_sport_and_healthy_sport_way_sport_custom);
        cSportChange = (TextView) findViewById(R.id.activity_sport_and_healthy_sport_way_sport_change_sport);
        cSportOneItem = (TextView) findViewById(R.id.activity_sport_and_healthy_sport_way_sport_one_name);
        cSportOneTime = (TextView)findViewById(R.id.activity_sport_and_healthy_sport_way_sport_one_time);
        cSportTwoItem = (TextView) findViewById(R.id.activity_sport_and_healthy_sport_way_sport_two_name);
        cSportTwoTime = (TextView)findViewById(R.id.activity_sport_and_healthy_sport_way_sport_two_time);
        cSportThreeItem = (TextView)findViewById(R.id.activity_sport_and_healthy_sport_way_sport_three_name);
        cSportThreeTime = (TextView)findViewById(R.id.activity_sport_and_healthy_sport_way_sport_three_time);
        // 膳食方案视图
        cEatK = (TextView) findViewById(R.id.activity_sport_and_healthy_eat_way_k);
        cEatDes = (TextView) findViewById(R.id.activity_sport_and_healthy_eat_way_text);
        cEatOilSalt = (TextView) findViewById(R.id.activity_sport_and_healthy_eat_way_oil_and_salt);
        cEatMilkBeans = (TextView) findViewById(R.id.activity_sport_and_healthy_eat_way_milk_and_beans);
        cEatEggMeat = (TextView) findViewById(R.id.activity_sport_and_healthy_eat_way_egg_and_meat);
        cEatFishFruit = (TextView)findViewById(R.id.activity_sport_and_healthy_eat_way_fish_and_fruit);
        cEatVegetablePaddy = (TextView)findViewById(R.id.activity_sport_and_healthy_eat_way_vegetable_and_paddy);
        
        // The view fields are assigned before the base initView runs, so they are already set when
        // control passes to it.
        super.initView();
    }
    
    @Override
    protected void initEvent()
    {
        // All six views route to this activity's onClick, where each is matched by its resource
        // id.
        setClickListener(mLeftBtn, mRightBtn, cSelectSportWay, cSelectEatWay, cSportCustom, cSportChange);
        
        // 摇一摇监听程序
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			// Runs when the listener reports a shake: it vibrates for 200 milliseconds as
			// feedback, then asks for a new batch of sports, and the reply goes to
			// getSportWaySuccess.
			@Override
			public void onShake() {
				//震动一下
				vibrator.vibrate(200);
				// 发送请求换一批运动
				showNetLoadingDialog(getText(R.string.network_get).toString());
				GetSportWayInterface getSportWayInterface = new GetSportWayInterface(SportAndHealthyActivity.this, httpListener);
				getSportWayInterface.request(getApp().getSelectUserInfo().getId());
			}
		});
        
        super.initEvent();
    }
    
    @Override
    protected void initData()
    {
        // 摇一摇
        mShakeListener = new ShakeListener(this);
        // Used only by the shake callback for its short feedback vibration.
        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        // 是否有健康记录需要跳转
        isHasHealthRecord = getIntent().getBooleanExtra("intent_has_health_record", true);
        
        // 注册广播
        changeSportReceiver = new ChangeSportReceiver();  
        IntentFilter filter = new IntentFilter();  
        filter.addAction("action_broadcast_change_sport");  
        // From Android 13 a receiver registered at runtime must declare whether it is exported,
        // and NOT_EXPORTED limits it to broadcasts from this app; older versions instead require
        // the sender to hold this package's CHANGE_SPORT permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(changeSportReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(changeSportReceiver, filter, getPackageName() + ".permission.CHANGE_SPORT", null);
        }
        
        super.initData();
    }

    @Override
    protected void refreshView()
    {
        
    }
    
    @Override
    public void onClick(View v)
    {
        // Java switch labels must be compile-time constants, so this dispatch depends on the R ids
        // being final fields.
        switch (v.getId())
        {
        // 选择运动方案
        case R.id.activity_sport_and_healthy_sport_way:
            setWayView(WAY_SPORT);
            break;
        // 选择膳食方案
        case R.id.activity_sport_and_healthy_eat_way:
            setWayView(WAY_EAT);
            break;
        // 换一批
        case R.id.activity_sport_and_healthy_sport_way_sport_change_sport:
            // 发送请求获取运动数据
            showNetLoadingDialog(getText(R.string.network_get).toString());
            // Only the sport list is fetched here; the scheme text and diet values from the first
            // load stay on screen.
            GetSportWayInterface getSportWayInterface = new GetSportWayInterface(this, httpListener); 
            getSportWayInterface.request(getApp().getSelectUserInfo().getId());
            break;
        // 自定义
        case R.id.activity_sport_and_healthy_sport_way_sport_custom:
            startActivity(new Intent(SportAndHealthyActivity.this, WeightCtrlSportType.class));
            break;
            
        case R.id.part_title_header_left:
            finish();
            break;

        case R.id.part_title_header_right:
            // On the sport tab the whole window is captured through the root view's drawing cache;
            // on the diet tab only the diet scroll view is captured. A null bitmap in either case
            // skips the share dialog.
            if(mWayType == WAY_SPORT) {
                // 截图分享
                View view = v.getRootView();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap bitmap = view.getDrawingCache();
                if (bitmap != null) 
                {
                    showShareDialog("", bitmap);
                }
            } else {
                // 截图分享
                Bitmap bitmap = ScreenShot.getBitmapByView((ScrollView)findViewById(R.id.activity_sport_and_healthy_eat_way_layout_scroll_view));
                if(bitmap != null) {
                    showShareDialog("", bitmap);
                }
            }
            break;
            
        default:
            // Ids not handled here go to the base class handler.
            super.onClick(v);
            break;
        }
    }
    
    @Override
    public void onBackPressed(){
    	super.onBackPressed();
    }

    // 视图类型
    private static final String WAY_SPORT = "way_sport";
    /**
     * Starts as WAY_SPORT, so the sport tab counts as selected until setWayView changes it.
     * onResume and the share button both read this value.
     */
    private String mWayType = WAY_SPORT;
    /**
     * setWayView compares with equals, so callers must pass one of these two constants or equal
     * text.
     */
    private static final String WAY_EAT = "way_eat";
    /**
     * Switches tabs by recording mWayType, starting or stopping the shake listener, swapping text
     * colour and background between the two selector labels, and showing one plan layout while
     * hiding the other. Any value other than the two constants changes nothing.
     */
    private void setWayView(String way)
    {
    	// 方案选项改变操作
    	// 运动方案选择
    	if(way.equals(WAY_SPORT))
    	{
    	    mWayType = WAY_SPORT;
    	    // Starting the listener here as well as in onResume covers switching back to the sport
    	    // tab while the activity is already resumed.
    	    mShakeListener.start();
    		// 设置运动选择字体颜色、背景颜色
    		cSelectSportWay.setTextColor(getResources().getColor(R.color.text_sport_eat_wap_select));
    		cSelectSportWay.setBackgroundResource(R.drawable.shape_sport_and_healthy_select_bg);
    		// 修改膳食选择字体颜色、背景颜色
    		cSelectEatWay.setTextColor(getResources().getColor(R.color.text_sport_eat_wap_no_select));
    		cSelectEatWay.setBackgroundColor(getResources().getColor(R.color.transparent));
    		
    		cSportWayLayout.setVisibility(View.VISIBLE);
    		cEatWayLayout.setVisibility(View.GONE);
    	}
    	// 膳食方案选择
    	else if(way.equals(WAY_EAT))
    	{
    	    mWayType = WAY_EAT;
    	    // Stopping the listener here keeps a shake on the diet tab from replacing the sport
    	    // list out of sight.
    	    mShakeListener.stop();
    		// 运动选择字体颜色、背景颜色
    		cSelectSportWay.setTextColor(getResources().getColor(R.color.text_sport_eat_wap_no_select));
    		cSelectSportWay.setBackgroundColor(getResources().getColor(R.color.transparent));
    		// 修改膳食选择字体颜色、背景颜色
    		cSelectEatWay.setTextColor(getResources().getColor(R.color.text_sport_eat_wap_select));
    		cSelectEatWay.setBackgroundResource(R.drawable.shape_sport_and_healthy_select_bg);
    		// 隐藏运动方案视图，显示膳食方案视图
    		cSportWayLayout.setVisibility(View.GONE);
    		cEatWayLayout.setVisibility(View.VISIBLE);
    	}
    }
    
    // 发送请求类
    HttpListener httpListener = new HttpListener() {
        
        // Fills both tabs from one reply. Each description has every <br /> doubled before HTML
        // parsing, so "a<br />b" becomes "a<br /><br />b", which puts a blank line between
        // paragraphs; the doubled text is also written back into the scheme.
        @Override
        public void getSportAndEatSuccess(SportEatScheme sportEatScheme, List<SportWay> sportWayList)
        {
            dismissNetLoadingDialog();
            mSportEatScheme = sportEatScheme;
            mSportWayList = sportWayList;
            
            // 赋值界面
            // 运动方案
            cSportK.setText(mSportEatScheme.getConsumption() + "kcal");
            mSportEatScheme.setConsumptiondesc(mSportEatScheme.getConsumptiondesc().replace("<br />", "<br /><br />"));
            Spanned sportDes = Html.fromHtml(mSportEatScheme.getConsumptiondesc());
            cSportDes.setText(sportDes);
            // Unlike getSportWaySuccess, this never resets slots to "-": a null list leaves all
            // three slots untouched, a list of two leaves the third slot with its earlier text,
            // and entries past the third are not shown.
            if(mSportWayList != null) {
                if(mSportWayList.size() >= 1) {
                    cSportOneItem.setText(mSportWayList.get(0).getSportname());
                    cSportOneTime.setText(mSportWayList.get(0).getSporttime() + "分钟");
                }
                if(mSportWayList.size() >= 2) {
                    cSportTwoItem.setText(mSportWayList.get(1).getSportname());
                    cSportTwoTime.setText(mSportWayList.get(1).getSporttime() + "分钟");
                }
                if(mSportWayList.size() >= 3) {
                    cSportThreeItem.setText(mSportWayList.get(2).getSportname());
                    cSportThreeTime.setText(mSportWayList.get(2).getSporttime() + "分钟");
                }
            }
            // 膳食方案
            cEatK.setText(mSportEatScheme.getIntake() + "kcal");
            mSportEatScheme.setIntakedesc(mSportEatScheme.getIntakedesc().replace("<br />", "<br /><br />"));
            Spanned eatDes = Html.fromHtml(mSportEatScheme.getIntakedesc());
            cEatDes.setText(eatDes);
            // Each format resource receives the scheme values in argument order; the egg and meat
            // line takes three values (eggs, meat, fish), and the vegetable and paddy line takes
            // only one.
            cEatOilSalt.setText(String.format(getResources().getString(R.string.eat_way_oil_and_salt_text), mSportEatScheme.getOil(), mSportEatScheme.getSalt()));
            cEatMilkBeans.setText(String.format(getResources().getString(R.string.eat_way_milk_and_beans_text), mSportEatScheme.getMilk(), mSportEatScheme.getBeans()));
            cEatEggMeat.setText(String.format(getResources().getString(R.string.eat_way_egg_and_meat_text), mSportEatScheme.getEggs(), mSportEatScheme.getMeat(), mSportEatScheme.getFish()));
            cEatFishFruit.setText(String.format(getResources().getString(R.string.eat_way_fish_and_fruit_text), mSportEatScheme.getFruit(), mSportEatScheme.getVegetables()));
            cEatVegetablePaddy.setText(String.format(getResources().getString(R.string.eat_way_vegetable_and_paddy_text), mSportEatScheme.getPaddy()));
        }

        @Override
        public void getSportAndEatFail(int code, String msg)
        {
            dismissNetLoadingDialog();
            // Only this code gets the custom-plan dialog; any other failure just shows the server
            // message as a short toast.
            if(code == 1026) {
                // 没有个性化方案，提醒去定制
                
                    AlertDialog.Builder builder = new AlertDialog.Builder(SportAndHealthyActivity.this, R.style.targetWeightDialogTheme);
                    builder.setMessage("还没有属于您的私人订制方案，为了您的身体健康，是否现在去定制一个？");
                    builder.setTitle("提示");
                    builder.setPositiveButton("否",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    // 是 opens WeightCtrlActivity without finishing this screen; none of the
                    // lifecycle methods here request the plan again when the user returns.
                    builder.setNegativeButton("是",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(SportAndHealthyActivity.this, WeightCtrlActivity.class);
                                    startActivity(intent);
                                }
                            });
                        builder.create().show();
                
            } else {
                showToastShort(msg);
            }
        }
            
        // Fills the slots in a cascade so stale names cannot survive a shorter list. With two
        // entries, the first block writes slot one and resets slots two and three to "-", the
        // second writes slot two and resets slot three again, and the third block is skipped. Only
        // the first three entries are ever shown, and a null or empty list sets all slots to "-".
        @Override
        public void getSportWaySuccess(List<SportWay> sportWayList)
        {
            dismissNetLoadingDialog();
            mSportWayList = sportWayList;
            
            // 赋值Sport视图
            if (mSportWayList == null || mSportWayList.size() == 0)
            {
                cSportOneItem.setText("-");
                cSportOneTime.setText("-分钟");
                cSportTwoItem.setText("-");
                cSportTwoTime.setText("-分钟");
                cSportThreeItem.setText("-");
                cSportThreeTime.setText("-分钟");
            }
            else
            {
                if (mSportWayList.size() >= 1)
                {
                    cSportOneItem.setText(mSportWayList.get(0).getSportname());
                    cSportOneTime.setText(mSportWayList.get(0).getSporttime() + "分钟");
                    cSportTwoItem.setText("-");
                    cSportTwoTime.setText("-分钟");
                    cSportThreeItem.setText("-");
                    cSportThreeTime.setText("-分钟");
                }
                if (mSportWayList.size() >= 2)
                {
                    cSportTwoItem.setText(mSportWayList.get(1).getSportname());
                    cSportTwoTime.setText(mSportWayList.get(1).getSporttime() + "分钟");
                    cSportThreeItem.setText("-");
                    cSportThreeTime.setText("-分钟");
                }

                if (mSportWayList.size() >= 3)
                {
                    cSportThreeItem.setText(mSportWayList.get(2).getSportname());
                    cSportThreeTime.setText(mSportWayList.get(2).getSporttime() + "分钟");
                }
            }
        }

        @Override
        public void getSportWayFail(int code, String msg)
        {
            // The sport slots keep their previous contents; only the message is shown.
            dismissNetLoadingDialog();
            showToastShort(msg);
        }
    };
    
    /**
     * Assigned and registered in initData and unregistered in onDestroy, which needs it to be
     * non-null.
     */
    private ChangeSportReceiver changeSportReceiver;
    
    /**
     * As an inner class it writes this activity's views and mSportWayList directly; because it is
     * registered without a handler, onReceive runs on the main thread.
     */
    public class ChangeSportReceiver extends BroadcastReceiver {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
            // getAction is dereferenced without a null check; the registered filter admits only
            // this one action.
            if (intent.getAction().equals("action_broadcast_change_sport")) {  
                // 解析运动信息
                if(intent.getSerializableExtra("intent_sport") == null
                        || ((List<SportWay>)intent.getSerializableExtra("intent_sport")).size() == 0) {
                    cSportOneItem.setText("-");
                    cSportOneTime.setText("-分钟");
                    cSportTwoItem.setText("-");
                    cSportTwoTime.setText("-分钟");
                    cSportThreeItem.setText("-");
                    cSportThreeTime.setText("-分钟");
                } else {
                    // The extra is cast to List<SportWay> without a type check, so an extra of a
                    // different type throws ClassCastException. The list then goes through the
                    // same cascade as getSportWaySuccess; with one entry, slot one is filled and
                    // slots two and three are reset to "-". mSportEatScheme is left as it was.
                    mSportWayList = (List<SportWay>)intent.getSerializableExtra("intent_sport");
                    // 赋值Sport视图
                    if (mSportWayList == null || mSportWayList.size() == 0)
                    {
                        cSportOneItem.setText("-");
                        cSportOneTime.setText("-分钟");
                        cSportTwoItem.setText("-");
                        cSportTwoTime.setText("-分钟");
                        cSportThreeItem.setText("-");
                        cSportThreeTime.setText("-分钟");
                    }
                    else
                    {
                        if (mSportWayList.size() >= 1)
                        {
                            cSportOneItem.setText(mSportWayList.get(0).getSportname());
                            cSportOneTime.setText(mSportWayList.get(0).getSporttime() + "分钟");
                            cSportTwoItem.setText("-");
                            cSportTwoTime.setText("-分钟");
                            cSportThreeItem.setText("-");
                            cSportThreeTime.setText("-分钟");
                        }
                        if (mSportWayList.size() >= 2)
                        {
                            cSportTwoItem.setText(mSportWayList.get(1).getSportname());
                            cSportTwoTime.setText(mSportWayList.get(1).getSporttime() + "分钟");
                            cSportThreeItem.setText("-");
                            cSportThreeTime.setText("-分钟");
                        }

                        if (mSportWayList.size() >= 3)
                        {
                            cSportThreeItem.setText(mSportWayList.get(2).getSportname());
                            cSportThreeTime.setText(mSportWayList.get(2).getSporttime() + "分钟");
                        }
                    }
                } 
            }  
        }  
    }  
}
