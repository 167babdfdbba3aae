package com.welnera.healtheveryone.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.activity.display.BaseInfoActivity;
import com.welnera.healtheveryone.activity.display.BigMachineDataActivity;
import com.welnera.healtheveryone.activity.display.BodyListActivity;
import com.welnera.healtheveryone.activity.family.FamilyListActivity;
import com.welnera.healtheveryone.activity.sports.SportAndHealthyActivity;
import com.welnera.healtheveryone.activity.user.SettingActivity;
import com.welnera.healtheveryone.ble.BleManager;
import com.welnera.healtheveryone.ble.BleStateListener;
import com.welnera.healtheveryone.component.UniversalImageLoader;
import com.welnera.healtheveryone.config.GlobalVariables;
import com.welnera.healtheveryone.model.UserInfoEntity;
import com.welnera.library.math.StringMath;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Base of the home screens. The subclass's layout is placed over the left menu (activity_left_menu
 * with part_left_menu); the view given to setMainUIView slides right to show the menu. Also the
 * BLE base: the calls are passed to a BleManager that lives from onCreate to onDestroy.
 */
public class LeftMenuActivity extends ShareBaseActivity {
    /**
     * Menu states read through getLeftMenuState.
     */
    public static final int LEFT_MENU_STATE_CLOSE = 1;
    public static final int LEFT_MENU_STATE_OPEN = 3;
    private static final long LEFT_MENU_ANIM_DURATION = 300;

    private BleManager mBleManager;
    /**
     * 左侧菜单
     */
    private LinearLayout mLeftMenuLayout;
    /**
     * 滑动页面
     */
    private View mMainUIView;
    /**
     * 菜单头像/名称
     */
    private CircleImageView mPortrait;
    private TextView mName;
    /**
     * 菜单项
     */
    private TextView mBaseInfo, mBody, mSport, mFamily, mBodyInfo, mSetting;
    private int mLeftMenuState = LEFT_MENU_STATE_CLOSE;
    /**
     * Whether the selected user has a record; the sport entry passes it on.
     */
    private boolean isHasHealthRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the subclass calls setContentView, so initData onwards can use it.
        mBleManager = new BleManager(this);
    }

    /**
     * Puts up activity_left_menu, places the subclass's layout into left_menu_base, and then runs
     * initData, initView and initEvent once, as BaseActivity does.
     */
    @Override
    public void setContentView(int layoutResID) {
        setContentViewOnly(R.layout.activity_left_menu);
        FrameLayout baseLayout = (FrameLayout) findViewById(R.id.left_menu_base);
        getLayoutInflater().inflate(layoutResID, baseLayout, true);
        initData();
        initView();
        initEvent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BleManager.REQUEST_ENABLE_BLUETOOTH) {
            mBleManager.onEnableBluetoothResult(resultCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        mBleManager.close();
        super.onDestroy();
    }

    @Override
    protected void initView() {
        mLeftMenuLayout = (LinearLayout) findViewById(R.id.part_left_menu_layout);
        mPortrait = (CircleImageView) findViewById(R.id.part_left_menu_portrait);
        mName = (TextView) findViewById(R.id.part_left_menu_name);
        mBaseInfo = (TextView) findViewById(R.id.part_left_menu_base_info);
        mBody = (TextView) findViewById(R.id.part_left_menu_body);
        mSport = (TextView) findViewById(R.id.part_left_menu_sport);
        mFamily = (TextView) findViewById(R.id.part_left_menu_family);
        mBodyInfo = (TextView) findViewById(R.id.part_left_menu_body_info);
        mSetting = (TextView) findViewById(R.id.part_left_menu_setting);
        setLeftMenuUser();
        super.initView();
    }

    @Override
    protected void initEvent() {
        setClickListener(mBaseInfo, mBody, mSport, mFamily, mBodyInfo, mSetting);
        super.initEvent();
    }

    @Override
    protected void refreshView() {
        // The selected user may have changed in the family list.
        setLeftMenuUser();
        super.refreshView();
    }

    /**
     * 菜单头部显示选中用户的名称和头像
     */
    private void setLeftMenuUser() {
        UserInfoEntity selectUser = getApp().getSelectUserInfo();
        if (selectUser == null) {
            return;
        }
        mName.setText(selectUser.getUsername());
        UniversalImageLoader.getImageLoader()
                .displayImage("http://images.example/head/" + selectUser.getHeadimg(), mPortrait);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.part_left_menu_base_info:
                if (this instanceof BaseInfoActivity) {
                    hideLeftMenuAnim();
                } else {
                    startActivity(new Intent(this, BaseInfoActivity.class));
                }
                break;
            case R.id.part_left_menu_body:
                startActivity(new Intent(this, BodyListActivity.class));
                break;
            case R.id.part_left_menu_sport:
                Intent sportIntent = new Intent(this, SportAndHealthyActivity.class);
                sportIntent.putExtra(GlobalVariables.INTENT_HAS_HEALTH_RECORD, isHasHealthRecord);
                startActivity(sportIntent);
                break;
            case R.id.part_left_menu_family:
                startActivity(new Intent(this, FamilyListActivity.class));
                break;
            case R.id.part_left_menu_body_info:
                startActivity(new Intent(this, BigMachineDataActivity.class));
                break;
            case R.id.part_left_menu_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * @param mainUIView the page that slides aside to show the menu
     */
    protected void setMainUIView(View mainUIView) {
        this.mMainUIView = mainUIView;
    }

    /**
     * @return LEFT_MENU_STATE_CLOSE (1) or LEFT_MENU_STATE_OPEN (3)
     */
    public int getLeftMenuState() {
        return mLeftMenuState;
    }

    /**
     * Opens the menu. The state changes at once; the page slides by the menu width.
     */
    public void showLeftMenuAnim() {
        mLeftMenuState = LEFT_MENU_STATE_OPEN;
        mLeftMenuLayout.setVisibility(View.VISIBLE);
        if (mMainUIView != null) {
            mMainUIView.animate()
                    .translationX(getResources().getDimensionPixelSize(R.dimen.activity_base_info_left_menu_width))
                    .setDuration(LEFT_MENU_ANIM_DURATION);
        }
    }

    /**
     * Closes the menu. The state changes at once; the menu is hidden once the page is back.
     */
    public void hideLeftMenuAnim() {
        mLeftMenuState = LEFT_MENU_STATE_CLOSE;
        if (mMainUIView != null) {
            // Not run if a new open cancels the slide, so the menu then stays visible.
            mMainUIView.animate()
                    .translationX(0)
                    .setDuration(LEFT_MENU_ANIM_DURATION)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mLeftMenuLayout.setVisibility(View.INVISIBLE);
                        }
                    });
        } else {
            mLeftMenuLayout.setVisibility(View.INVISIBLE);
        }
    }

    protected void setIsHasHealthRecord(boolean isHasHealthRecord) {
        this.isHasHealthRecord = isHasHealthRecord;
    }

    protected void setBleStateListener(BleStateListener bleStateListener) {
        mBleManager.setBleStateListener(bleStateListener);
    }

    /**
     * Switches Bluetooth on if needed (openBleSettingSuccess / openBleSettingCancel), then scans
     * (scanBleScanFound, scanBleFinish).
     */
    protected void startDiscoveryBluetooth() {
        mBleManager.startDiscovery();
    }

    /**
     * @return false when no connection attempt could be started
     */
    protected boolean connectBluetooth(BluetoothDevice bluetoothDevice) {
        return mBleManager.connect(bluetoothDevice);
    }

    public void disconnectBluetooth() {
        mBleManager.disconnect();
    }

    public boolean setNotificationCharacteristic(BluetoothGattCharacteristic characteristic) {
        return mBleManager.setNotificationCharacteristic(characteristic);
    }

    /**
     * @param data frame as hex text
     */
    public boolean writeCharacteristicData(String data, BluetoothGattCharacteristic characteristic) {
        return mBleManager.writeCharacteristic(characteristic, StringMath.hexStringToBytes(data));
    }
}
