/*
 * Shows the selected user's latest body-measurement record on a dashboard and ties it to a
 * Bluetooth scale and to server requests. initData builds the shake listener, dialogs and
 * broadcast receiver that initEvent and the lifecycle methods later use, so it has to run before
 * initEvent. setDataForUi reads the newest local record and fills the dashboard. Bluetooth
 * notifications arrive in BleRead and are joined into one hex buffer; complete frames either
 * answer the scale with the user's data or gather impedance values that are uploaded. The shared
 * httpListener then saves the returned record, sends a fat-rate reply to the scale and redraws,
 * and detail taps open the matching screen, fetching the full record data first when it is not yet
 * held.
 */
package com.welnera.healtheveryone.activity.display;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnera.healtheveryone.HealthEverOneApplication;
import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.activity.LeftMenuActivity;
import com.welnera.healtheveryone.activity.sports.SportAndHealthyActivity;
import com.welnera.healtheveryone.ble.BleManager;
import com.welnera.healtheveryone.ble.BleStateListener;
import com.welnera.healtheveryone.bluetooth.BlueToothMath;
import com.welnera.healtheveryone.db.HealthEveryOneDbService;
import com.welnera.healtheveryone.model.HealthAllData;
import com.welnera.healtheveryone.model.HealthRecordEntity;
import com.welnera.healtheveryone.model.MeasureEntity;
import com.welnera.healtheveryone.shake.ShakeListener;
import com.welnera.healtheveryone.utils.HealthUtils;
import com.welnera.healtheveryone.views.dialog.BluetoothDialog;
import com.welnera.healtheveryone.views.dialog.ChildHeightDialog;
import com.welnera.healtheveryone.views.dialog.TargetWeightDialog;
import com.welnera.healtheveryone.web.interfaces.GetHealthRecordAllInterface;
import com.welnera.healtheveryone.web.interfaces.SendBodyTestInterface;
import com.welnera.healtheveryone.web.interfaces.SendChildHeightInterface;
import com.welnera.healtheveryone.web.interfaces.UseCustomWayInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.library.math.DateMath;
import com.welnera.library.math.StringMath;
import com.welnera.library.persistence.SharedPreferencesUtils;
import com.welnera.library.utils.AndroidUtils;

import java.util.List;

/**
 * @ClassName: BaseInfoActivity
 * @Description: 基础信息页面，包括个人基本信息/体重变化情况/各项检测结果
 */
public class BaseInfoActivity extends LeftMenuActivity {
    /**
     * 滑动页面
     */
    private LinearLayout rootLayout;
    /**
     * 头部导航布局
     */
    private ImageButton headerMenu, headerShare;
    /**
     * 页面标题（名称）
     */
    private TextView pageView;
    /**
     * 体重实时波动动画
     */
    private ImageView mWeightAnimator;
    /**
     * 分数指针
     */
    private ImageView mScorePointer;
    /**
     * 分数点击背景
     */
    private ImageView mScoreFull;
    /**
     * 运动项目跳转
     */
    private ImageButton cSportAndEat;
    /**
     * 分数布局/目标体重布局
     */
    private LinearLayout cScoreLayout, cTargetWeightLayout;
    /**
     * 目标体重/测量时间/当前体重/分数/4个子项的数据/儿童身高
     */
    private TextView cTargetWeightText, cDateText, cCurWeightText, cScoreText, cLeftTopText,
            cRightTopText, cLeftBottomText, cRightBottomText,cChildHeight;
    /**
     * 4个子项的布局
     */
    private LinearLayout cTopLeftLayout, cTopRightLayout, cBottomLeftLayout, cBottomRightLayout;
    /**
     * 监听手机摇晃的事件类
     */
    private ShakeListener mShakeListener;
    /**
     * 震动
     */
    private Vibrator vibrator;
    /**
     * 是否连接了蓝牙
     */
    private boolean isConnectBluetooth;
    /**
     * 页面是否在前台
     */
    private boolean isForeground;

    /**
     * 蓝牙连接布局
     */
    private LinearLayout mBluetoothClickLayout;
    /**
     * checkBox，显示蓝牙连接情况
     */
    private CheckBox mBluetoothCheckBox;
    /**
     * 蓝牙连接情况对应文字提示
     */
    private TextView mBluetoothText;
    /**
     * 蓝牙连接对话框
     */
    private BluetoothDialog mBluetoothDialog;
    /**
     * 目标体重对话框
     */
    private TargetWeightDialog targetWeightDialog;
    /**
     * 蓝牙写数据通道
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * 蓝牙读数据通道
     */
    private BluetoothGattCharacteristic readCharacteristic;
    /**
     * 根据选中用户获取本地数据库的健康体检数据
     */
    private HealthRecordEntity mHealthRecordEntity;
    /**
     * 设备返回的测量数据
     */
    private MeasureEntity mMeasureEntity;
    /**
     * 获取全部数据后需要打开的详情项
     */
    String mNeedShowActivityItem = "";
    /**
     * 记录接收服务器返回的全部数据
     */
    private HealthAllData mHealthAllData;
    /**
     * 自定义方案的目标体重，周期
     */
    private float mCustomWeightTarget, mCustomCycleTarget;
    /**
     * 保存儿童修改身高的数据
     */
    private int mChildHeight;
    /**
     * 通过蓝牙获取测量的数据
     */
    private String mBluetoothReadData = "";
    private static final String TARGET_WEIGHT_DIALOG = "target_weight_dialog";
    /**
     * 切换用户选择的广播
     */
    private ChangeSelectReceiver changeSelectReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_info);
    }

    @Override
    protected void onStart() {
        if (mHealthRecordEntity != null) {
            // Maps a 0–100 score onto a half-turn dial from -90 to 90 degrees: a score of 80 gives
            // 0.8 × 180 − 90 = 54, a score of 0 gives -90 and a score of 100 gives 90.
            float endRotate = mHealthRecordEntity.getScore() / 100.0f * 180.0f - 90.0f;
            // The pivot sits at half the width and 0.964 of the height of the pointer view, so the
            // pointer turns about that point rather than its centre.
            RotateAnimation pointerRotateAnimation = new RotateAnimation(-90, endRotate, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF,
                    0.964f);
            pointerRotateAnimation.setDuration(5000);
            // fillAfter keeps the pointer at the final angle after the 5000 ms animation instead
            // of letting it jump back to its start.
            pointerRotateAnimation.setFillAfter(true);
            mScorePointer.startAnimation(pointerRotateAnimation);
        } else {
            // With no record the pointer is pinned at -90, the same position a score of 0 would
            // give.
            RotateAnimation pointerRotateAnimation = new RotateAnimation(-90, -90, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF,
                    0.964f);
            pointerRotateAnimation.setDuration(5000);
            pointerRotateAnimation.setFillAfter(true);
            mScorePointer.startAnimation(pointerRotateAnimation);
        }
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        //开始监听手机摇晃
        isForeground = true;
        // isForeground tells the Bluetooth callbacks whether they may restart shake detection;
        // onResume always restarts it, which covers a link lost while the page was paused.
        mShakeListener.start();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Shake detection stops while the page is hidden, and the cleared flag keeps the BLE
        // callbacks from restarting it in the background.
        isForeground = false;
        mShakeListener.stop();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in initData; unregistering a receiver that was
        // never registered throws IllegalArgumentException, so initData must have run.
        unregisterReceiver(changeSelectReceiver);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        rootLayout = (LinearLayout) findViewById(R.id.activity_base_info_root_layout);
        headerMenu = (ImageButton) findViewById(R.id.part_base_info_header_left);
        headerShare = (ImageButton) findViewById(R.id.part_base_info_header_right);
        pageView = (TextView) findViewById(R.id.part_base_info_header_title);
        // The title shows the selected user's name; setDataForUi sets it again on every refresh.
        pageView.setText(getApp().getSelectUserInfo().getUsername());
        // The drawable of this image is cast to AnimationDrawable and started just below, so the
        // layout must give this view a frame animation or the cast throws ClassCastException.
        mWeightAnimator = (ImageView) findViewById(R.id.activity_base_info_weight_percentage_animator);
        cScoreLayout = (LinearLayout) findViewById(R.id.activity_base_info_score_layout);
        ((AnimationDrawable) mWeightAnimator.getDrawable()).start();
        //分数
        mScorePointer = (ImageView) findViewById(R.id.activity_base_info_score_pointer);
        mScoreFull = (ImageView) findViewById(R.id.activity_base_info_score_full);
        //运动页面
        cSportAndEat = (ImageButton) findViewById(R.id.activity_base_info_sport);
        //目标体重，日期，当前体重，分数
        cTargetWeightLayout = (LinearLayout) findViewById(R.id.activity_base_info_target_weight_layout);
        cTargetWeightText = (TextView) findViewById(R.id.activity_base_info_target_weight);
        cDateText = (TextView) findViewById(R.id.activity_base_info_date);
        cCurWeightText = (TextView) findViewById(R.id.activity_base_info_current_weight);
        cScoreText = (TextView) findViewById(R.id.activity_base_info_score_text);
        //4大项
        cLeftTopText = (TextView) findViewById(R.id.activity_base_info_detail_top_left);
        cRightTopText = (TextView) findViewById(R.id.activity_base_info_detail_top_right);
        cLeftBottomText = (TextView) findViewById(R.id.activity_base_info_detail_bottom_left);
        cRightBottomText = (TextView) findViewById(R.id.activity_base_info_detail_bottom_right);
        cTopLeftLayout = (LinearLayout) findViewById(R.id.activity_base_info_detail_top_left_layout);
        cTopRightLayout = (LinearLayout) findViewById(R.id.activity_base_info_detail_top_right_layout);
        cBottomLeftLayout = (LinearLayout) findViewById(R.id.activity_base_info_detail_bottom_left_layout);
        cBottomRightLayout = (LinearLayout) findViewById(R.id.activity_base_info_detail_bottom_right_layout);
        //蓝牙
        mBluetoothClickLayout = (LinearLayout) findViewById(R.id.activity_base_info_ctrl_bluetooth_click_layout);
        mBluetoothCheckBox = (CheckBox) findViewById(R.id.activity_base_info_ctrl_bluetooth_image);
        mBluetoothText = (TextView) findViewById(R.id.activity_base_info_ctrl_bluetooth_text);

        cChildHeight = (TextView) findViewById(R.id.activity_base_info_child_height);

        // All view lookups come before this call because setDataForUi writes into the title, the
        // text views, the score pointer and the child-height view.
        setDataForUi();
        super.initView();
    }

    @Override
    protected void initEvent() {
        // Each view registered here is dispatched by onClick through its id; the views come from
        // initView, so that method must have filled them first.
        setClickListener(headerShare, headerMenu, cTargetWeightLayout, cTopLeftLayout,
                cTopRightLayout, cChildHeight, cBottomLeftLayout, cBottomRightLayout,
                cSportAndEat, mBluetoothClickLayout, mWeightAnimator, cScoreLayout);
        setMainUIView(rootLayout);
        // mShakeListener, mBluetoothDialog and targetWeightDialog are created in initData, so
        // attaching listeners to them requires initData to have run before this method.
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                //未连接蓝牙时，摇晃手机会震动并开始搜索蓝牙
                if (!isConnectBluetooth) {
                    // A 200 ms vibration confirms the shake, then startDiscoveryBluetooth begins
                    // the search.
                    vibrator.vibrate(200);
                    startDiscoveryBluetooth();
                }
            }
        });

        //选择某个蓝牙设备，进行连接
        mBluetoothDialog.setBluetoothDialogListener(new BluetoothDialog.BluetoothDialogListener() {
            @Override
            public void BluetoothDialogClick(int position) {
                // The tapped position indexes the devices that scanBleScanFound added to the
                // dialog; the dialog closes right after the connect is started.
                connectBluetooth(mBluetoothDialog.getBluetoothDevice(position));
                mBluetoothDialog.dismiss();
            }
        });
        //蓝牙连接状态监听
        setBleStateListener(new BleStateListener() {
            @Override
            public void unableBleModule() {

            }

            @Override
            public void openBleSettingSuccess() {
                //打开蓝牙成功，显示搜索蓝牙设备的对话框
                mBluetoothDialog.clearBluetoothDevice();
                mBluetoothDialog.startProgress();
                mBluetoothDialog.show();
            }

            @Override
            public void openBleSettingCancel() {
                // Cancelling the system Bluetooth prompt resets the connection indicator and
                // resumes shake detection.
                mBluetoothCheckBox.setChecked(false);
                isConnectBluetooth = false;
                mBluetoothText.setText(getText(R.string.base_info_bluetooth_make_connect));
                mShakeListener.start();
            }

            @Override
            public void getBoundListBle(List<BluetoothDevice> BleDevices) {

            }

            @Override
            public void scanBleScanFound(BluetoothDevice device) {
                //搜索到蓝牙设备
                mBluetoothDialog.addBluetoothDevice(device);
            }

            @Override
            public void scanBleFinish() {
                // Only the dialog's progress indicator ends; devices already found stay listed for
                // selection.
                mBluetoothDialog.closeProgress();
            }

            @Override
            public void BleConnectSuccess() {
                // Connection success stops shake detection, so shaking cannot start a new scan
                // while a scale is linked.
                isConnectBluetooth = true;
                mBluetoothCheckBox.setChecked(true);
                mBluetoothText.setText(getText(R.string.base_info_bluetooth_connected));
                mShakeListener.stop();
            }

            @Override
            public void BleConnectFail() {
                // Restores the unconnected check box state and prompt text.
                isConnectBluetooth = false;
                mBluetoothCheckBox.setChecked(false);
                mBluetoothText.setText(getText(R.string.base_info_bluetooth_make_connect));
                // In the background onResume starts the listener again.
                if (isForeground) {
                    mShakeListener.start();
                }
            }

            @Override
            public void bleServicesDiscoveredSuccess(BluetoothGatt bluetoothGatt) {
                BluetoothGattService bluetoothGattService;
                // Tries the first known service; when it is absent the second known service is
                // tried, and when neither exists the link is dropped because no read or write
                // characteristic could be found.
                bluetoothGattService = bluetoothGatt.getService(BleManager.LIERDA_SERVICE_UUID);
                if (bluetoothGattService != null) {
                    readCharacteristic = bluetoothGattService.getCharacteristic(BleManager.LIERDA_READ_CHARACTERISTIC_UUID);
                    // Notifications are enabled on the read characteristic so the scale's data
                    // arrives through BleRead; the write characteristic is kept for the
                    // writeCharacteristicData calls made later.
                    setNotificationCharacteristic(readCharacteristic);
                    writeCharacteristic = bluetoothGattService.getCharacteristic(BleManager.LIERDA_WRITE_CHARACTERISTIC_UUID);
                } else {
                    bluetoothGattService = bluetoothGatt.getService(BleManager.KERUIER_SERVICE_UUID);
                    if (bluetoothGattService != null) {
                        readCharacteristic = bluetoothGattService.getCharacteristic(BleManager.KERUIER_READ_CHARACTERISTIC_UUID);
                        setNotificationCharacteristic(readCharacteristic);
                        writeCharacteristic = bluetoothGattService.getCharacteristic(BleManager.KERUIER_WRITE_CHARACTERISTIC_UUID);
                    } else {
                        //断开蓝牙连接
                        disconnectBluetooth();
                    }
                }
            }

            @Override
            public void BleConnectLost() {
                // A lost link also closes any loading dialog, since a measurement waiting on the
                // scale cannot finish; the indicator then resets as on a failed connect.
                dismissNetLoadingDialog();
                isConnectBluetooth = false;
                mBluetoothCheckBox.setChecked(false);
                mBluetoothText.setText(getText(R.string.base_info_bluetooth_make_connect));
                if (isForeground) {
                    mShakeListener.start();
                }
            }

            @Override
            public void BleRead(byte[] datas) {
                //拼接蓝牙数据
                String readMessage = StringMath.bytesToHexString(datas);
                // Each notification is hex-encoded and appended, so a frame split over several
                // notifications is rebuilt in one string.
                mBluetoothReadData += readMessage;
                if (mBluetoothReadData != null && mBluetoothReadData.contains("6495")) {
                    // Everything before the first "6495" is dropped so the buffer starts at that
                    // sequence; for example "00ab6495..." becomes "6495...". Without a match the
                    // buffer is kept as it is until a later read trims or clears it.
                    mBluetoothReadData = mBluetoothReadData.substring(mBluetoothReadData.indexOf("6495"), mBluetoothReadData.length());
                }
                // The whole current buffer is written to the application's log file on every
                // notification, not just the new bytes.
                getApp().getLogFile().writeLog(mBluetoothReadData);
                // Nothing is parsed until BlueToothMath reports a full frame; partial data stays
                // buffered for the next notification.
                if (BlueToothMath.isDataIntact(mBluetoothReadData)) {
                    //验证数据完整性
                    if (BlueToothMath.isSure(mBluetoothReadData)) {
                        // The parser reports the frame through one of two callbacks: a request for
                        // the user's data or an impedance reading.
                        BlueToothMath.parseBluetoothData(mBluetoothReadData, new BlueToothMath.BluetoothParseReadDataListener() {
                            @Override
                            public void readDataRequestInfo() {
                                // This loading dialog stays up until the upload result, a failed
                                // impedance parse or a lost link closes it.
                                showNetLoadingDialogNoCancel(getText(R.string.body_test).toString());
                                String userInfoStr = BlueToothMath.getUserInfoForBluetooth(getApp().getSelectUserInfo());
                                // The selected user's data is encoded by BlueToothMath and written
                                // to the scale through the stored write characteristic.
                                writeCharacteristicData(userInfoStr, writeCharacteristic);
                                //设备请求个人信息，发送后置空接收的数据
                                mMeasureEntity = null;
                                // Resetting the measurement here keeps impedance values from an
                                // earlier session out of the new one.
                                mBluetoothReadData = "";
                            }

                            @Override
                            public void readDataBodyImpedance(String data) {
                                // The buffer is emptied before parsing so the next frame starts
                                // fresh whatever the outcome.
                                mBluetoothReadData = "";
                                //本次阻抗数据
                                if (null == mMeasureEntity) {
                                    // The entity is kept between frames, so values parsed from
                                    // earlier frames remain until both impedance sets checked
                                    // below are present.
                                    mMeasureEntity = new MeasureEntity();
                                }
                                // Height is copied from the selected user on every frame, so a
                                // height saved through the child-height dialog reaches the next
                                // upload.
                                mMeasureEntity.setHeight(getApp().getSelectUserInfo().getHeight());
                                if (BlueToothMath.parseImpedanceData(data, mMeasureEntity)) {
                                    // Until both impedance sets exist and each has a band type,
                                    // the method returns and waits for another frame, leaving the
                                    // loading dialog up.
                                    if (mMeasureEntity.getImpedance04() == null ||
                                            mMeasureEntity.getImpedance07() == null ||
                                            TextUtils.isEmpty(mMeasureEntity.getImpedance04().getBandType())||
                                            TextUtils.isEmpty(mMeasureEntity.getImpedance07().getBandType())) {
                                        return;
                                    }
                                    //阻抗数据完整，上传服务器
                                    SendBodyTestInterface sendBodyTestInterface = new SendBodyTestInterface(
                                            BaseInfoActivity.this, httpListener);
                                    // The upload's result comes back through
                                    // httpListener.getBodyMeasureSuccess or getBodyMeasureFail.
                                    sendBodyTestInterface.requestImpedance(getApp().getSelectUserInfo().getId(), mMeasureEntity);
                                } else {
                                    // A frame that does not parse ends the measurement: the dialog
                                    // closes and the user is asked to weigh again.
                                    dismissNetLoadingDialog();
                                    showToastLong("称量失败，请重新称量");
                                }
                            }
                        });
                    } else {
                        // A whole frame whose check fails is dropped, so the next frame starts clean.
                        mBluetoothReadData = "";
                    }
                }
            }
        });
        targetWeightDialog.setTargetWeightDialogListener(new TargetWeightDialog.TargetWeightDialogListener() {
            @Override
            public void targetWeightDialogClick(float weight,float cycle,int sportType) {
                //选择自定方案后，点击“应用”按钮，应用选中的方案
                mCustomWeightTarget = weight;
                // The chosen weight and cycle are kept in fields because useCustomWaySuccess
                // applies them to the user only after the server accepts the plan.
                mCustomCycleTarget = cycle;
                showNetLoadingDialog(getText(R.string.network_commit).toString());
                UseCustomWayInterface useCustomWayInterface = new UseCustomWayInterface(BaseInfoActivity.this, httpListener);
                // sportType is sent with the request but not stored locally.
                useCustomWayInterface.request(getApp().getSelectUserInfo().getId(),weight,cycle,sportType);
            }
        });
        super.initEvent();
    }

    @Override
    protected void initData() {
        // A missing local record marks the page as having none; setDataForUi repeats this check on
        // each refresh.
        mHealthRecordEntity = HealthEveryOneDbService.getInstance().loadHealthRecordEntityNew(getApp().getSelectUserInfo().getId());
        if(mHealthRecordEntity == null) {
            setIsHasHealthRecord(false);
        }
        // These objects are used by initEvent and the lifecycle methods, so they must exist before
        // initEvent registers its listeners.
        mShakeListener = new ShakeListener(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        mBluetoothDialog = new BluetoothDialog(this, R.style.networkLoadingDialogTheme);
        targetWeightDialog = new TargetWeightDialog(this, R.style.targetWeightDialogTheme);

        changeSelectReceiver = new ChangeSelectReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_broadcast_change_select");
        // The receiver stays registered until onDestroy unregisters it.
        registerReceiver(changeSelectReceiver, filter);

        // Update details come from shared preferences; a stored code of 0 never shows the dialog,
        // and a code not above the installed versionCode means no prompt.
        int versionCode = SharedPreferencesUtils.getInstance().getInt("intent_upload_version_code");
        final String versionName = SharedPreferencesUtils.getInstance().getString("intent_upload_version_name");
        final String url = SharedPreferencesUtils.getInstance().getString("intent_upload_url");
        if (versionCode != 0 && versionCode > AndroidUtils.getVersionCode(this)) {
            //弹出dialog进行下载新版本
            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.targetWeightDialogTheme);
            builder.setMessage("检测到新版本，是否升级？");
            builder.setTitle("升级");
            // The positive button carries the "否" text and only closes the dialog, while the
            // negative button carries "是" and starts the download.
            builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // url and versionName are final so this click handler can capture them.
                    getApp().downloadApk(url,versionName);
                }
            });
            builder.create().show();
            // The time the prompt was shown is saved under intent_upload_time as soon as it
            // appears, whichever button is pressed later.
            SharedPreferencesUtils.getInstance().putString("intent_upload_time", DateMath.getCurrentDate());
        }
        super.initData();
    }

    @Override
    protected void refreshView() {
        // Re-reads the record from the database and redraws, so changes saved elsewhere appear on
        // refresh.
        setDataForUi();
        super.refreshView();
    }

    private void setDataForUi() {
        //标题显示选中用户的名称
        pageView.setText(getApp().getSelectUserInfo().getUsername());

        // Always reloads from the database rather than reusing mHealthRecordEntity, so a user
        // switch or a newly saved record shows here.
        mHealthRecordEntity = HealthEveryOneDbService.getInstance().loadHealthRecordEntityNew(getApp().getSelectUserInfo().getId());
        // The kept interpretation belongs to the record shown; another record needs its own.
        if (mHealthAllData != null && (mHealthRecordEntity == null || mHealthAllData.getRecord().getId() != mHealthRecordEntity.getId())) {
            // Clearing it forces the next detail tap to fetch data for the record now shown; for
            // example, data held for record 7 is dropped when the newest record is 9.
            mHealthAllData = null;
        }
        if(mHealthRecordEntity == null) {
            setIsHasHealthRecord(false);
        } else {
            setIsHasHealthRecord(true);
        }
        // An id of -1 gets the same placeholders as a missing record, though the page above still
        // counts as having one.
        if (mHealthRecordEntity == null || mHealthRecordEntity.getId() == -1) {
            cTargetWeightText.setText("--kg");
            cDateText.setText("----");
            cCurWeightText.setText("--kg");
            cScoreText.setText("--");
            cLeftTopText.setText("--");
            cRightTopText.setText("--");
            cLeftBottomText.setText("--");
            cRightBottomText.setText("--");
            // The pointer is pinned at -90, the zero-score position.
            RotateAnimation pointerRotateAnimation = new RotateAnimation(-90, -90, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF,
                    0.964f);
            pointerRotateAnimation.setDuration(5000);
            pointerRotateAnimation.setFillAfter(true);
            mScorePointer.startAnimation(pointerRotateAnimation);
        } else {
            // The record's score and creation time are copied onto the selected user and saved,
            // keeping the stored user in step with the newest record.
            HealthEverOneApplication.getInstance().getSelectUserInfo().setScore(mHealthRecordEntity.getScore());
            HealthEverOneApplication.getInstance().getSelectUserInfo().setUpdatetime(mHealthRecordEntity.getCreated());
            HealthEveryOneDbService.getInstance().saveUserInfoEntity(HealthEverOneApplication.getInstance().getSelectUserInfo());

            //显示页面上的相关数据
            cTargetWeightText.setText(getApp().getSelectUserInfo().getWeightgoal() + "kg");
            // Only the first ten characters of the creation string are shown; a shorter string
            // would throw StringIndexOutOfBoundsException.
            cDateText.setText(mHealthRecordEntity.getCreated().substring(0, 10));
            cCurWeightText.setText(mHealthRecordEntity.getWeight() + "kg");
            cScoreText.setText(mHealthRecordEntity.getScore() + "");
            // The four quick values are body fat rate, muscle mass, visceral fat index and basal
            // metabolic rate, in the same corners whose taps open their details.
            cLeftTopText.setText(mHealthRecordEntity.getBodyfatrate() + "");
            cRightTopText.setText(mHealthRecordEntity.getMusclemass() + "");
            cLeftBottomText.setText(mHealthRecordEntity.getVisceralfatindex() + "");
            cRightBottomText.setText(mHealthRecordEntity.getBasalmetabolicrate() + "");
        }
        // The child-height entry is offered only for users under 18; an age of exactly 18 hides
        // it.
        if(getApp().getSelectUserInfo().getAge() < 18){
            cChildHeight.setVisibility(View.VISIBLE);
        }else{
            cChildHeight.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //分数布局——进入4大项页面
            case R.id.activity_base_info_score_layout:
                if (mHealthRecordEntity == null) {
                    showToastShort("您还没有测量过，请先进行测量");
                    return;
                }
                // Opens the four-item overview with 2 in intent_sport_eat_type; without a record
                // the tap only shows a prompt.
                Intent bodyItemIntent = new Intent(this, BodyItemActivity.class);
                bodyItemIntent.putExtra("intent_sport_eat_type", 2);
                startActivity(bodyItemIntent);
                break;
            //体重百分比动画——进入体重详情页面
            case R.id.activity_base_info_weight_percentage_animator:
                if (mHealthRecordEntity == null) {
                    showToastShort("您还没有测量过，请先进行测量");
                    return;
                }
                // Without the full data, the item to open is remembered and the full record is
                // requested; getHealthRecordDataSuccess opens that item once the reply arrives.
                if (mHealthAllData == null){
                    //网络获取
                    mNeedShowActivityItem = "body_item_weight";
                    showNetLoadingDialog(getText(R.string.network_get).toString());
                    GetHealthRecordAllInterface getHealthRecordAllInterface = new GetHealthRecordAllInterface(this, httpListener);
                    getHealthRecordAllInterface.request(mHealthRecordEntity.getUserid(), mHealthRecordEntity.getId());
                    return;
                }
                // The age in the fetched record picks the screen: under 18 opens the child view,
                // which gets gender 1 for gender 1 and 2 for any other value plus the weight
                // description, while adults get the range view.
                if(mHealthAllData.getRecord().getAge() < 18 ) {
                    Intent detailIntent = new Intent(this, BodyItemChildActivity.class);
                    detailIntent.putExtra("intent_gander", getApp().getSelectUserInfo().getGender() == 1 ? 1 : 2);
                    detailIntent.putExtra("intent_weight_height_type", 1);
                    detailIntent.putExtra("intent_body_item_des", mHealthAllData.getInterpretation().getWeight_desc());
                    startActivity(detailIntent);
                } else {
                    goBodyItemDetailActivity("body_item_weight",
                            mHealthAllData.getRange().getWeight_max(),
                            mHealthAllData.getRange().getWeight_min(),
                            mHealthAllData.getRecord().getWeight(),
                            mHealthAllData.getInterpretation().getWeight_desc());
                }
                break;
            //目标体重布局——进入选择目标体重对话框
            case R.id.activity_base_info_target_weight_layout:
                if (mHealthRecordEntity == null) {
                    showToastShort("您还没有测量过，请先进行测量");
                    return;
                }
                // The dialog gets the current goal and cycle plus two weight limits that
                // HealthUtils computes from gender, age and height, the boolean choosing which
                // limit.
                targetWeightDialog.setData(getApp().getSelectUserInfo().getWeightgoal(),getApp().getSelectUserInfo().getCycle(),
                        HealthUtils.getHealthWeightLimit(true,getApp().getSelectUserInfo().getGender(),getApp().getSelectUserInfo().getAge(),getApp().getSelectUserInfo().getHeight()),
                        HealthUtils.getHealthWeightLimit(false,getApp().getSelectUserInfo().getGender(),getApp().getSelectUserInfo().getAge(),getApp().getSelectUserInfo().getHeight()));
                targetWeightDialog.show();
                break;
            //蓝牙项点击——工作类型（主动连接）
            case R.id.activity_base_info_ctrl_bluetooth_click_layout:
                // Starts the same scan as a shake, but here it runs even when a scale is already
                // connected.
                startDiscoveryBluetooth();
                break;
            //运动饮食项点击——工作类型（运动与饮食）
            case R.id.activity_base_info_sport:
                Intent sportIntent = new Intent(this, SportAndHealthyActivity.class);
                // The sport page is told whether a local record exists.
                sportIntent.putExtra("intent_has_health_record", mHealthRecordEntity != null);
                startActivity(sportIntent);
                break;
            case R.id.activity_base_info_child_height:
                // A new dialog is built for each tap and prefilled with the user's current height;
                // touching outside it does not close it.
                final ChildHeightDialog childHeightDialog = new ChildHeightDialog(this,R.style.targetWeightDialogTheme);
                childHeightDialog.setCanceledOnTouchOutside(false);
                childHeightDialog.setData(getApp().getSelectUserInfo().getHeight());
                childHeightDialog.setChildHeightDialogListener(new ChildHeightDialog.ChildHeightDialogListener() {
                    @Override
                    public void ChildHeightDialogClick(int height) {
                        // The chosen height is kept in mChildHeight because getChildHeightSuccess
                        // applies it to the user only after the server confirms.
                        mChildHeight = height;
                        // 将身高上传服务器
                        SendChildHeightInterface sendChildHeightInterface = new SendChildHeightInterface(BaseInfoActivity.this, httpListener);
                        sendChildHeightInterface.requestHeight(getApp().getSelectUserInfo().getId(), height);
                    }
                });
                childHeightDialog.show();
                break;

            //4大项详情，没有全部数据时先从网络获取
            case R.id.activity_base_info_detail_top_left_layout:
                if (mHealthRecordEntity == null) {
                    showToastShort("您还没有测量过，请先进行测量");
                    return;
                }
                // Follows the same fetch-then-open path as the weight item, keyed by
                // body_item_fat_rate.
                if (mHealthAllData == null){
                    //网络获取
                    mNeedShowActivityItem = "body_item_fat_rate";
                    showNetLoadingDialog(getText(R.string.network_get).toString());
                    GetHealthRecordAllInterface getHealthRecordAllInterface = new GetHealthRecordAllInterface(this, httpListener);
                    getHealthRecordAllInterface.request(mHealthRecordEntity.getUserid(), mHealthRecordEntity.getId());
                    return;
                }
                // Passes the fat-rate description and five segment values in the order
                // goBodyStageDetailActivity expects: trunk first, then top-left, top-right,
                // bottom-left and bottom-right.
                goBodyStageDetailActivity("body_item_fat_rate",
                        mHealthAllData.getInterpretation().getBodyfatrate_desc(),
                        mHealthAllData.getDetection().getBfmt_con(),
                        mHealthAllData.getDetection().getBfmal_con(),
                        mHealthAllData.getDetection().getBfmar_con(),
                        mHealthAllData.getDetection().getBfmll_con(),
                        mHealthAllData.getDetection().getBfmlr_con());
                break;

            case R.id.activity_base_info_detail_top_right_layout:
                if (mHealthRecordEntity == null) {
                    showToastShort("您还没有测量过，请先进行测量");
                    return;
                }
                if (mHealthAllData == null){
                    //网络获取
                    mNeedShowActivityItem = "body_item_muscle";
                    showNetLoadingDialog(getText(R.string.network_get).toString());
                    GetHealthRecordAllInterface getHealthRecordAllInterface = new GetHealthRecordAllInterface(this, httpListener);
                    getHealthRecordAllInterface.request(mHealthRecordEntity.getUserid(), mHealthRecordEntity.getId());
                    return;
                }
                // Muscle mass uses the same segment screen with its own description and five
                // values in the same order.
                goBodyStageDetailActivity("body_item_muscle",
                        mHealthAllData.getInterpretation().getMusclemass_desc(),
                        mHealthAllData.getDetection().getLmt_con(),
                        mHealthAllData.getDetection().getLmal_con(),
                        mHealthAllData.getDetection().getLmar_con(),
                        mHealthAllData.getDetection().getLmll_con(),
                        mHealthAllData.getDetection().getLmlr_con());
                break;

            case R.id.activity_base_info_detail_bottom_left_layout:
                if (mHealthRecordEntity == null) {
                    showToastShort("您还没有测量过，请先进行测量");
                    return;
                }
                if (mHealthAllData == null){
                    //网络获取
                    mNeedShowActivityItem = "body_item_visceral_fat";
                    showNetLoadingDialog(getText(R.string.network_get).toString());
                    GetHealthRecordAllInterface getHealthRecordAllInterface = new GetHealthRecordAllInterface(this, httpListener);
                    getHealthRecordAllInterface.request(mHealthRecordEntity.getUserid(), mHealthRecordEntity.getId());
                    return;
                }
                // Visceral fat uses the range screen with the server's max and min and the
                // record's own value.
                goBodyItemDetailActivity("body_item_visceral_fat",
                        mHealthAllData.getRange().getVisceralfatindex_max(),
                        mHealthAllData.getRange().getVisceralfatindex_min(),
                        mHealthAllData.getRecord().getVisceralfatindex(),
                        mHealthAllData.getInterpretation().getVisceralfatindex_desc());
                break;

            case R.id.activity_base_info_detail_bottom_right_layout:
                if (mHealthRecordEntity == null) {
                    showToastShort("您还没有测量过，请先进行测量");
                    return;
                }
                if (mHealthAllData == null){
                    //网络获取
                    mNeedShowActivityItem = "body_item_basal_metabolic_rate";
                    showNetLoadingDialog(getText(R.string.network_get).toString());
                    GetHealthRecordAllInterface getHealthRecordAllInterface = new GetHealthRecordAllInterface(this, httpListener);
                    getHealthRecordAllInterface.request(mHealthRecordEntity.getUserid(), mHealthRecordEntity.getId());
                    return;
                }
                // Basal metabolic rate uses the range screen the same way as visceral fat.
                goBodyItemDetailActivity("body_item_basal_metabolic_rate",
                        mHealthAllData.getRange().getBasalmetabolicrate_max(),
                        mHealthAllData.getRange().getBasalmetabolicrate_min(),
                        mHealthAllData.getRecord().getBasalmetabolicrate(),
                        mHealthAllData.getInterpretation().getBasalmetabolicrate_desc());
                break;
            //头部左上角按钮——跳出/隐藏左侧菜单
            case R.id.part_base_info_header_left:
                // Toggles the side menu; a state that is neither open nor closed leaves it
                // untouched.
                if (getLeftMenuState() == LEFT_MENU_STATE_CLOSE) {
                    showLeftMenuAnim();
                } else if(getLeftMenuState() == LEFT_MENU_STATE_OPEN) {
                    hideLeftMenuAnim();
                }
                break;
            //头部右上角按钮——获取整个界面视图的bitmap并分享
            case R.id.part_base_info_header_right:
                // The whole window's root view is captured through its drawing cache; if no bitmap
                // is produced the share dialog is not shown.
                View view = v.getRootView();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap bitmap = view.getDrawingCache();
                if (bitmap != null) {
                    showShareDialog("", bitmap);
                }
                break;
            default:
                // Ids not handled here fall back to LeftMenuActivity's handling.
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Opens the range-style detail screen; the item key is used only to look up units and is not
     * passed on.
     */
    private void goBodyItemDetailActivity(String item, float max, float min, float current, String des) {
        Intent detailIntent = new Intent(this, BodyItemDetailActivity.class);
        detailIntent.putExtra("intent_body_item_max", max);
        detailIntent.putExtra("intent_body_item_min", min);
        detailIntent.putExtra("intent_body_item_cur", current);
        detailIntent.putExtra("intent_body_item_des", des);
        detailIntent.putExtra("intent_body_item_units", HealthUtils.getUnits(item));
        startActivity(detailIntent);
    }

    /**
     * Opens the segment-style detail screen, passing the item key, the description and the five
     * segment states in fixed extras.
     */
    private void goBodyStageDetailActivity(String item, String des, int trunkState, int tlState, int trState, int blState, int brState) {
        Intent stageIntent = new Intent(this, BodyStageDetailActivity.class);
        stageIntent.putExtra("intent_body_item_detail", item);
        stageIntent.putExtra("intent_body_item_des", des);
        stageIntent.putExtra("intent_body_trunk_state", trunkState);
        stageIntent.putExtra("intent_body_tl_state", tlState);
        stageIntent.putExtra("intent_body_tr_state", trState);
        stageIntent.putExtra("intent_body_bl_state", blState);
        stageIntent.putExtra("intent_body_br_state", brState);
        startActivity(stageIntent);
    }

    /**
     * 用来接收切换用户的广播
     */
    public class ChangeSelectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On a user-switch broadcast the side menu is closed if it is open; no data is
            // reloaded in this receiver.
            if (intent.getAction().equals("action_broadcast_change_select")) {
                if (getLeftMenuState() == LEFT_MENU_STATE_OPEN) {
                    hideLeftMenuAnim();
                }
            }
        }
    }
    /**
     * One listener serves every request started on this page; each callback matches one request
     * type and every callback closes the loading dialog.
     */
    HttpListener httpListener = new HttpListener() {
        @Override
        public void getBodyMeasureSuccess(HealthRecordEntity healthRecordEntity) {
            // The returned fat rate is encoded for the scale and written back; an empty encoding
            // counts as failure and the user is asked to weigh again.
            String data = BlueToothMath.getFatRateToDevice(healthRecordEntity.getBodyfatrate());
            if (TextUtils.isEmpty(data)) {
                showToastShort("称量失败，请重新称量!");
            } else {
                writeCharacteristicData(data, writeCharacteristic);
            }
            dismissNetLoadingDialog();

            // The new score and time are copied onto the selected user and saved before the record
            // itself is stored and shown.
            HealthEverOneApplication.getInstance().getSelectUserInfo().setScore(healthRecordEntity.getScore());
            HealthEverOneApplication.getInstance().getSelectUserInfo().setUpdatetime(healthRecordEntity.getCreated());
            HealthEveryOneDbService.getInstance().saveUserInfoEntity(
                    HealthEverOneApplication.getInstance().getSelectUserInfo());

            //保存后台返回个人最新数据
            HealthEveryOneDbService.getInstance().saveHealthRecordEntity(healthRecordEntity);
            // Saving the record first lets setDataForUi, which reads from the database, display
            // it.
            mHealthRecordEntity = healthRecordEntity;
            setDataForUi();

            //刷新页面分数指针
            float endRotate = mHealthRecordEntity.getScore() / 100.0f * 180.0f - 90.0f;
            RotateAnimation pointerRotateAnimation = new RotateAnimation(-90, endRotate, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF,
                    0.964f);
            pointerRotateAnimation.setDuration(5000);
            pointerRotateAnimation.setFillAfter(true);
            mScorePointer.startAnimation(pointerRotateAnimation);
        }

        @Override
        public void getBodyMeasureFail(int code, String error) {
            dismissNetLoadingDialog();
            showToastShort(error);
        }

        @Override
        public void getChildHeightSuccess(HealthRecordEntity healthRecordEntity) {
            dismissNetLoadingDialog();
            // Applies the height stored when the dialog was confirmed; the returned record is not
            // used.
            getApp().getSelectUserInfo().setHeight(mChildHeight);
            HealthEveryOneDbService.getInstance().saveUserInfoEntity(getApp().getSelectUserInfo());
        }

        @Override
        public void getChildHeightFail(int code, String error) {
            dismissNetLoadingDialog();
            showToastShort(error);
        }

        @Override
        public void useCustomWaySuccess() {
            dismissNetLoadingDialog();
            //应用自定义方案成功
            getApp().getSelectUserInfo().setWeightgoal(mCustomWeightTarget);
            // The goal and cycle saved when the dialog was confirmed are applied only now that the
            // server has accepted them.
            getApp().getSelectUserInfo().setCycle(mCustomCycleTarget);
            // 判断是否是登录人
            if (getApp().getSelectUserInfo().getId() == getApp().getLoginUserInfo().getId()){
                getApp().setLoginUserInfo(getApp().getSelectUserInfo());
            }
            HealthEveryOneDbService.getInstance().saveUserInfoEntity(getApp().getSelectUserInfo());
            //更新页面上的目标体重数值
            cTargetWeightText.setText(getApp().getSelectUserInfo().getWeightgoal() + "kg");
            showToastShort("应用自定义方案成功");
            targetWeightDialog.dismiss();
            // After success the sport page opens, with the same record flag the sport button
            // passes.
            Intent sportIntent = new Intent(BaseInfoActivity.this, SportAndHealthyActivity.class);
            sportIntent.putExtra("intent_has_health_record", mHealthRecordEntity != null);
            startActivity(sportIntent);
        }

        @Override
        public void useCustomWayFail(int code, String error) {
            dismissNetLoadingDialog();
            showToastShort(error);
        }

        @Override
        public void getHealthRecordDataSuccess(HealthAllData healthAllData) {
            dismissNetLoadingDialog();
            // The data is kept so later taps open details without another request, until
            // setDataForUi finds a different record.
            mHealthAllData = healthAllData;
            // mNeedShowActivityItem, set by the tap that started the request, picks the detail to
            // open; an empty or unknown value only stores the data.
            if (mNeedShowActivityItem.equals("body_item_weight")){
                if(mHealthAllData.getRecord().getAge()<18){
                    Intent detailIntent = new Intent(BaseInfoActivity.this, BodyItemChildActivity.class);
                    detailIntent.putExtra("intent_gander",getApp().getSelectUserInfo().getGender()==1?1:2);
                    detailIntent.putExtra("intent_weight_height_type",1);
                    detailIntent.putExtra("intent_body_item_des",mHealthAllData.getInterpretation().getWeight_desc());
                    startActivity(detailIntent);
                }else {
                    goBodyItemDetailActivity("body_item_weight",
                            mHealthAllData.getRange().getWeight_max(),
                            mHealthAllData.getRange().getWeight_min(),
                            mHealthAllData.getRecord().getWeight(),
                            mHealthAllData.getInterpretation().getWeight_desc());
                }
            }else if (mNeedShowActivityItem.equals("body_item_fat_rate")){
                goBodyStageDetailActivity("body_item_fat_rate",
                        mHealthAllData.getInterpretation().getBodyfatrate_desc(),
                        mHealthAllData.getDetection().getBfmt_con(),
                        mHealthAllData.getDetection().getBfmal_con(),
                        mHealthAllData.getDetection().getBfmar_con(),
                        mHealthAllData.getDetection().getBfmll_con(),
                        mHealthAllData.getDetection().getBfmlr_con());
            }else if (mNeedShowActivityItem.equals("body_item_muscle")){
                goBodyStageDetailActivity("body_item_muscle",
                        mHealthAllData.getInterpretation().getMusclemass_desc(),
                        mHealthAllData.getDetection().getLmt_con(),
                        mHealthAllData.getDetection().getLmal_con(),
                        mHealthAllData.getDetection().getLmar_con(),
                        mHealthAllData.getDetection().getLmll_con(),
                        mHealthAllData.getDetection().getLmlr_con());
            }else if (mNeedShowActivityItem.equals("body_item_visceral_fat")){
                goBodyItemDetailActivity("body_item_visceral_fat",
                        mHealthAllData.getRange().getVisceralfatindex_max(),
                        mHealthAllData.getRange().getVisceralfatindex_min(),
                        mHealthAllData.getRecord().getVisceralfatindex(),
                        mHealthAllData.getInterpretation().getVisceralfatindex_desc());
            }else if (mNeedShowActivityItem.equals("body_item_basal_metabolic_rate")){
                goBodyItemDetailActivity("body_item_basal_metabolic_rate",
                        mHealthAllData.getRange().getBasalmetabolicrate_max(),
                        mHealthAllData.getRange().getBasalmetabolicrate_min(),
                        mHealthAllData.getRecord().getBasalmetabolicrate(),
                        mHealthAllData.getInterpretation().getBasalmetabolicrate_desc());
            }
        }

        @Override
        public void getHealthRecordDataFail(int code, String error) {
            // A failed fetch leaves mHealthAllData unset, so the next tap sends the request again.
            dismissNetLoadingDialog();
            showToastShort(error);
        }
    };
}
