/*
 * Shows the selected user's latest body-composition record (score gauge, current and target
 * weight, four detail values) and runs a measurement with a Bluetooth Low Energy device. A shake
 * or a tap on the Bluetooth control starts discovery, and the device picked in BluetoothDialog is
 * connected. Notifications from its read characteristic are collected as hex text until
 * BlueToothMath accepts a frame. A request-info frame is answered with the user's data, and
 * impedance frames fill mMeasureEntity, which is sent to the server; httpListener then saves the
 * result, redraws the screen and writes a fat-rate value back to the device. Detail tiles fetch
 * the full record data once through httpListener and reuse it until the shown record changes.
 * initData creates the shake listener, dialogs and receiver that initEvent, onResume and onDestroy
 * use, and initView binds the views that onStart and setDataForUi draw on.
 */
package com.welnera.healtheveryone.activity.display;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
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
import com.welnera.library.math.StringMath;

import java.util.List;

/**
 * Views are bound in initView, listeners in initEvent and helper objects in initData; refreshView
 * and the measurement result both redraw through setDataForUi, which re-reads the record from the
 * database.
 */
public class BaseInfoTestActivity extends LeftMenuActivity {
    // container View
    private LinearLayout rootLayout;// Base View
    // header UI
    private ImageButton headerMenu;
    private ImageButton headerShare;
    private TextView pageView;
    /**
     * Registered in initData and unregistered in onDestroy; it closes the left menu when the
     * change-select broadcast arrives while the menu is open.
     */
    private ChangeSelectReceiver changeSelectReceiver;
    // content UI
    private ImageView mWeightAnimator;
    private LinearLayout cScoreLayout;
    /**
     * Needle of the score gauge, rotated about a point at half its width and 0.964 of its height,
     * so -90 degrees is a score of 0 and +90 degrees a score of 100.
     */
    private ImageView mScorePointer;
    private ImageView mScoreFull;
    private ImageButton cSportAndEat;
    private LinearLayout cTargetWeightLayout;
    private TextView cTargetWeightText;
    private TextView cDateText;
    private TextView cCurWeightText;
    private TextView cScoreText;
    private TextView cLeftTopText;
    private TextView cRightTopText;
    private TextView cLeftBottomText;
    private TextView cRightBottomText;
    private LinearLayout cTopLeftLayout;
    private LinearLayout cTopRightLayout;
    private LinearLayout cBottomLeftLayout;
    private LinearLayout cBottomRightLayout;
    private LinearLayout mBluetoothClickLayout;
    private CheckBox mBluetoothCheckBox;
    private TextView mBluetoothText;
    private ShakeListener mShakeListener;
    private Vibrator vibrator;

    // data related
    private HealthRecordEntity mHealthRecordEntity;
    /**
     * Collects impedance data across several device frames. It is set to null when the device asks
     * for user info, and created again on the first impedance frame after that.
     */
    private MeasureEntity mMeasureEntity;
    /**
     * Set by the BLE connect, fail, lost and cancel callbacks; while it is true, shakes are
     * ignored.
     */
    private boolean isConnectBluetooth;
    /**
     * True between onResume and onPause, so a lost or failed connection restarts the shake
     * listener only while the screen is in front.
     */
    private boolean isForeground;
    private BluetoothDialog mBluetoothDialog;
    /**
     * Filled in bleServicesDiscoveredSuccess from whichever of the two known services the device
     * offers; user info and the fat-rate reply are written through it.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic readCharacteristic;

    private TextView cChildHeight;

    /**
     * Height picked in ChildHeightDialog, kept here until getChildHeightSuccess copies it into the
     * user info after the server accepts it.
     */
    private int mChildHeight;
    private static final String TARGET_WEIGHT_DIALOG = "target_weight_dialog";
    /**
     * Weight and cycle targets from TargetWeightDialog, held until useCustomWaySuccess stores them
     * in the user info.
     */
    private float mCustomWeightTarget;
    private float mCustomCycleTarget;
    private TargetWeightDialog targetWeightDialog;
    /**
     * Key of the detail tile that is waiting for getHealthRecordDataSuccess. It starts empty, so a
     * result that arrives with no tap pending opens nothing.
     */
    String mNeedShowActivityItem = "";
    /**
     * Cached full data for the shown record, fetched on the first detail-tile tap; setDataForUi
     * drops it when the record changes.
     */
    private HealthAllData mHealthAllData;
    /**
     * Hex text received but not yet used up as a frame. It starts empty so the first notification
     * can be appended to it.
     */
    private String mBluetoothReadData = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; view lookups and listener setup are done in initView and
        // initEvent.
        setContentView(R.layout.activity_base_info_test);
    }

    @Override
    protected void onStart() {
        if (mHealthRecordEntity != null) {
            // The float cast makes the division fractional: a score of 73 gives 73 / 100 * 180 -
            // 90 = 41.4 degrees, a score of 50 gives 0 and a score of 100 gives 90.
            float angle = (float) mHealthRecordEntity.getScore() / 100 * 180 - 90;
            RotateAnimation animation = new RotateAnimation(-90, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.964f);
            animation.setDuration(5000);
            // fillAfter keeps the needle at the end angle once the five-second sweep is over.
            animation.setFillAfter(true);
            mScorePointer.startAnimation(animation);
        } else {
            // With no record, a zero sweep from -90 to -90 parks the needle at the score-zero
            // position.
            RotateAnimation animation = new RotateAnimation(-90, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.964f);
            animation.setDuration(5000);
            animation.setFillAfter(true);
            mScorePointer.startAnimation(animation);
        }
        // Slides the image from 600 to 1200 pixels down, one second per pass, repeating forever.
        TranslateAnimation animator = new TranslateAnimation(0, 0, 600, 1200);
        animator.setDuration(1000);
        animator.setRepeatCount(Animation.INFINITE);
        animator.setFillAfter(true);
        animator.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        // mWeightAnimator and mScorePointer must already be bound by initView, or these calls fail
        // on null views.
        mWeightAnimator.startAnimation(animator);
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // The flag is set before the shake listener starts, so the BLE callbacks see the screen as
        // in front as soon as shakes can arrive.
        isForeground = true;
        mShakeListener.start();
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        // Stopping here means no shake can start discovery while another screen is in front.
        mShakeListener.stop();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in initData; Android throws if the receiver was never
        // registered.
        unregisterReceiver(changeSelectReceiver);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        // container View
        rootLayout = (LinearLayout) findViewById(R.id.activity_base_info_root_layout);// Base View
        // header UI
        headerMenu = (ImageButton) findViewById(R.id.part_base_info_header_left);
        headerShare = (ImageButton) findViewById(R.id.part_base_info_header_right);
        pageView = (TextView) findViewById(R.id.part_base_info_header_title);
        // The title is set from the selected user here and again in every setDataForUi call.
        pageView.setText(getApp().getSelectUserInfo().getUsername());
        // content UI
        mWeightAnimator = (ImageView) findViewById(R.id.activity_base_info_weight_percentage_animator);
        cScoreLayout = (LinearLayout) findViewById(R.id.activity_base_info_score_layout);
        mScorePointer = (ImageView) findViewById(R.id.activity_base_info_score_pointer);
        mScoreFull = (ImageView) findViewById(R.id.activity_base_info_score_full);
        cSportAndEat = (ImageButton) findViewById(R.id.activity_base_info_sport);
        cTargetWeightLayout = (LinearLayout) findViewById(R.id.activity_base_info_target_weight_layout);
        cTargetWeightText = (TextView) findViewById(R.id.activity_base_info_target_weight);
        cDateText = (TextView) findViewById(R.id.activity_base_info_date);
        cCurWeightText = (TextView) findViewById(R.id.activity_base_info_current_weight);
        cScoreText = (TextView) findViewById(R.id.activity_base_info_score_text);
        cLeftTopText = (TextView) findViewById(R.id.activity_base_info_detail_top_left);
        cRightTopText = (TextView) findViewById(R.id.activity_base_info_detail_top_right);
        cLeftBottomText = (TextView) findViewById(R.id.activity_base_info_detail_bottom_left);
        cRightBottomText = (TextView) findViewById(R.id.activity_base_info_detail_bottom_right);
        cTopLeftLayout = (LinearLayout) findViewById(R.id.activity_base_info_detail_top_left_layout);
        cTopRightLayout = (LinearLayout) findViewById(R.id.activity_base_info_detail_top_right_layout);
        cBottomLeftLayout = (LinearLayout) findViewById(R.id.activity_base_info_detail_bottom_left_layout);
        cBottomRightLayout = (LinearLayout) findViewById(R.id.activity_base_info_detail_bottom_right_layout);
        mBluetoothClickLayout = (LinearLayout) findViewById(R.id.activity_base_info_ctrl_bluetooth_click_layout);
        mBluetoothCheckBox = (CheckBox) findViewById(R.id.activity_base_info_ctrl_bluetooth_image);
        mBluetoothText = (TextView) findViewById(R.id.activity_base_info_ctrl_bluetooth_text);
        cChildHeight = (TextView) findViewById(R.id.activity_base_info_child_height);
        // setDataForUi writes into every view found above, so it has to run after all the lookups.
        setDataForUi();
        super.initView();
    }

    @Override
    protected void initEvent() {
        // Each of these views is handled by a case in onClick below; an id with no case there goes
        // to super.onClick.
        setClickListener(headerShare, headerMenu, cTargetWeightLayout, cTopLeftLayout, cTopRightLayout, cChildHeight, cBottomLeftLayout, cBottomRightLayout,
                cSportAndEat, mBluetoothClickLayout, mWeightAnimator, cScoreLayout);
        setMainUIView(rootLayout);
        // mShakeListener, mBluetoothDialog and targetWeightDialog come from initData, which must
        // have run before this method.
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                // A shake starts discovery only while disconnected. The listener is stopped on
                // connect and restarted when the link is lost or the connection fails (on return
                // to this screen if it is in the background), or enabling Bluetooth is cancelled.
                if (!isConnectBluetooth) {
                    vibrator.vibrate(200);
                    startDiscoveryBluetooth();
                }
            }
        });
        mBluetoothDialog.setBluetoothDialogListener(new BluetoothDialog.BluetoothDialogListener() {
            @Override
            public void BluetoothDialogClick(int position) {
                // Connects to the device at the tapped position of the dialog list, then closes
                // the dialog.
                connectBluetooth(mBluetoothDialog.getBluetoothDevice(position));
                mBluetoothDialog.dismiss();
            }
        });
        setBleStateListener(new BleStateListener() {
            @Override
            public void unableBleModule() {

            }

            @Override
            public void openBleSettingSuccess() {
                // The device list is emptied first, so only devices found by this scan are listed,
                // and the spinner runs until scanBleFinish.
                mBluetoothDialog.clearBluetoothDevice();
                mBluetoothDialog.startProgress();
                mBluetoothDialog.show();
            }

            @Override
            public void openBleSettingCancel() {
                // Cancelling leaves the screen disconnected, so the control is reset and shakes
                // are accepted again.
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
                mBluetoothDialog.addBluetoothDevice(device);
            }

            @Override
            public void scanBleFinish() {
                mBluetoothDialog.closeProgress();
            }

            @Override
            public void BleConnectSuccess() {
                // Once connected, the shake listener stops, so a shake cannot start a second
                // discovery.
                isConnectBluetooth = true;
                mBluetoothCheckBox.setChecked(true);
                mBluetoothText.setText(getText(R.string.base_info_bluetooth_connected));
                mShakeListener.stop();
            }

            @Override
            public void BleConnectFail() {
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

                // The first service UUID is tried first and the second only if the first is
                // absent; a device offering neither is disconnected.
                BluetoothGattService bluetoothGattService = bluetoothGatt.getService(BleManager.LIERDA_SERVICE_UUID);
                if (bluetoothGattService != null) {
                    readCharacteristic = bluetoothGattService.getCharacteristic(BleManager.LIERDA_READ_CHARACTERISTIC_UUID);
                    // Notifications are turned on for the read characteristic, which is how data
                    // from the device reaches BleRead.
                    setNotificationCharacteristic(readCharacteristic);
                    writeCharacteristic = bluetoothGattService.getCharacteristic(BleManager.LIERDA_WRITE_CHARACTERISTIC_UUID);
                } else {
                    bluetoothGattService = bluetoothGatt.getService(BleManager.KERUIER_SERVICE_UUID);
                    if (bluetoothGattService != null) {
                        readCharacteristic = bluetoothGattService.getCharacteristic(BleManager.KERUIER_READ_CHARACTERISTIC_UUID);
                        setNotificationCharacteristic(readCharacteristic);
                        writeCharacteristic = bluetoothGattService.getCharacteristic(BleManager.KERUIER_WRITE_CHARACTERISTIC_UUID);
                    } else {
                        disconnectBluetooth();
                    }
                }

            }

            @Override
            public void BleConnectLost() {
                // Closes any loading dialog still open, such as the non-cancellable one shown
                // during a measurement.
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
                // Each notification is converted to hex text and appended, because one frame can
                // arrive split over several notifications.
                String readMessage = StringMath.bytesToHexString(datas);
                mBluetoothReadData = mBluetoothReadData + readMessage;
                // Text before the first "6495" is dropped, so the buffer starts at that marker:
                // "AB6495C1" becomes "6495C1". Without the marker the buffer is kept as it is.
                if (mBluetoothReadData != null && mBluetoothReadData.contains("6495")) {
                    mBluetoothReadData = mBluetoothReadData.substring(mBluetoothReadData.indexOf("6495"), mBluetoothReadData.length());
                }
                // The whole buffer is logged on every notification, including partial frames.
                getApp().getLogFile().writeLog(mBluetoothReadData);
                // An incomplete frame returns without clearing the buffer. The next notification is
                // appended and the whole buffer is checked again. A whole frame that fails the check
                // is dropped, so the next frame starts clean.
                if (!BlueToothMath.isDataIntact(mBluetoothReadData) || !BlueToothMath.isSure(mBluetoothReadData)) {
                    if (BlueToothMath.isDataIntact(mBluetoothReadData)) {
                        mBluetoothReadData = "";
                    }
                    return;
                }
                // A frame that passed both checks is parsed, and the matching callback below runs
                // for its kind.
                BlueToothMath.parseBluetoothData(mBluetoothReadData, new BlueToothMath.BluetoothParseReadDataListener() {
                    @Override
                    public void readDataRequestInfo() {
                        // The loading dialog cannot be cancelled and stays open until the server
                        // answers, the weighing fails or the link is lost. Earlier impedance data
                        // and the buffer are discarded, so the measurement starts fresh.
                        showNetLoadingDialogNoCancel(getText(R.string.body_test).toString());
                        String userInfoStr = BlueToothMath.getUserInfoForBluetooth(getApp().getSelectUserInfo());
                        writeCharacteristicData(userInfoStr, writeCharacteristic);
                        mMeasureEntity = null;
                        mBluetoothReadData = "";
                    }

                    @Override
                    public void readDataBodyImpedance(String impedance) {
                        // The frame is used up here, so the buffer is cleared before the next
                        // notification arrives.
                        mBluetoothReadData = "";
                        if (mMeasureEntity == null) {
                            mMeasureEntity = new MeasureEntity();
                        }
                        // The selected user's height is copied in on every impedance frame, so the
                        // entity sent to the server always holds the current height.
                        mMeasureEntity.setHeight(getApp().getSelectUserInfo().getHeight());
                        if (BlueToothMath.parseImpedanceData(impedance, mMeasureEntity)) {
                            // The server is called only when both impedance04 and impedance07 are
                            // present with a band type; otherwise the entity is kept and the next
                            // impedance frame adds to it.
                            if (mMeasureEntity.getImpedance04() != null
                                    && mMeasureEntity.getImpedance07() != null
                                    && !TextUtils.isEmpty(mMeasureEntity.getImpedance04().getBandType())
                                    && !TextUtils.isEmpty(mMeasureEntity.getImpedance07().getBandType())) {
                                SendBodyTestInterface sendBodyTestInterface = new SendBodyTestInterface(BaseInfoTestActivity.this, httpListener);
                                sendBodyTestInterface.requestImpedance(getApp().getSelectUserInfo().getId(), mMeasureEntity);
                            }
                        } else {
                            // A parse failure ends the measurement: the loading dialog closes and
                            // a toast asks the user to weigh again.
                            dismissNetLoadingDialog();
                            showToastLong("称量失败，请重新称量");
                        }
                    }
                });
            }
        });
        targetWeightDialog.setTargetWeightDialogListener(new TargetWeightDialog.TargetWeightDialogListener() {

            @Override
            public void targetWeightDialogClick(float target_weight, float cycle, int sportType) {
                // The targets are held in fields until the server confirms. useCustomWaySuccess
                // then copies them into the user info.
                BaseInfoTestActivity.this.mCustomWeightTarget = target_weight;
                BaseInfoTestActivity.this.mCustomCycleTarget = cycle;
                //应用
                showNetLoadingDialog(getText(R.string.network_commit).toString());
                UseCustomWayInterface useCustomWayInterface = new UseCustomWayInterface(BaseInfoTestActivity.this, httpListener);
                useCustomWayInterface.request(getApp().getSelectUserInfo().getId(), target_weight, cycle, sportType);
            }
        });
        super.initEvent();
    }

    @Override
    protected void initData() {
        // A null result marks the user as having no record here; setDataForUi loads the record
        // again later.
        mHealthRecordEntity = HealthEveryOneDbService.getInstance().loadHealthRecordEntityNew(getApp().getSelectUserInfo().getId());
        if (mHealthRecordEntity == null) {
            setIsHasHealthRecord(false);
        }

        // These objects are used by initEvent, onResume, onPause and onDestroy, so this method
        // must run before any of them.
        mShakeListener = new ShakeListener(this);
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        mBluetoothDialog = new BluetoothDialog(this, R.style.networkLoadingDialogTheme);
        targetWeightDialog = new TargetWeightDialog(this, R.style.targetWeightDialogTheme);
        changeSelectReceiver = new ChangeSelectReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The action string must match the one checked in ChangeSelectReceiver.onReceive.
        intentFilter.addAction("action_broadcast_change_select");
        registerReceiver(changeSelectReceiver, intentFilter);
        super.initData();
    }

    @Override
    protected void refreshView() {
        // Redraws from the database, which can also drop the cached mHealthAllData if the record
        // changed.
        setDataForUi();
        super.refreshView();
    }

    private void setDataForUi() {
        pageView.setText(getApp().getSelectUserInfo().getUsername());
        // The field is replaced on every call, so a record assigned just before this call is
        // swapped for the one loaded from the database.
        mHealthRecordEntity = HealthEveryOneDbService.getInstance().loadHealthRecordEntityNew(getApp().getSelectUserInfo().getId());
        // The kept HealthAllData belongs to the record shown; another record needs its own.
        if (mHealthAllData != null && (mHealthRecordEntity == null || mHealthAllData.getRecord().getId() != mHealthRecordEntity.getId())) {
            mHealthAllData = null;
        }
        if (mHealthRecordEntity == null) {
            setIsHasHealthRecord(false);
        } else {
            setIsHasHealthRecord(true);
        }
        // A record with id -1 is shown like a missing one: placeholder text and the needle parked
        // at -90.
        if (mHealthRecordEntity != null && mHealthRecordEntity.getId() != -1) {
            // The target weight comes from the user info, not from the record.
            cTargetWeightText.setText(getApp().getSelectUserInfo().getWeightgoal() + "kg");
            // Only the first ten characters of the creation string are shown; a shorter string
            // would throw StringIndexOutOfBoundsException.
            cDateText.setText(mHealthRecordEntity.getCreated().substring(0, 10));
            cCurWeightText.setText(mHealthRecordEntity.getWeight() + "kg");
            cScoreText.setText(mHealthRecordEntity.getScore() + "");
            cLeftTopText.setText(mHealthRecordEntity.getBodyfatrate() + "");
            cRightTopText.setText(mHealthRecordEntity.getMusclemass() + "");
            cLeftBottomText.setText(mHealthRecordEntity.getVisceralfatindex() + "");
            cRightBottomText.setText(mHealthRecordEntity.getBasalmetabolicrate() + "");
        } else {
            cTargetWeightText.setText("--kg");
            cDateText.setText("----");
            cCurWeightText.setText("--kg");
            cScoreText.setText("--");
            cLeftTopText.setText("--");
            cRightTopText.setText("--");
            cLeftBottomText.setText("--");
            cRightBottomText.setText("--");
            // Resets the needle here, because onStart does not run again when this screen is
            // redrawn in place.
            RotateAnimation animation = new RotateAnimation(-90, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.964f);
            animation.setDuration(5000);
            animation.setFillAfter(true);
            mScorePointer.startAnimation(animation);
        }

        // The child-height control is shown for ages under 18: age 17 shows it, age 18 hides it.
        if (getApp().getSelectUserInfo().getAge() < 18) {
            cChildHeight.setVisibility(View.VISIBLE);
        } else {
            cChildHeight.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.part_base_info_header_left:
                // Toggles the left menu; in any state other than open or closed, the tap does
                // nothing.
                if (getLeftMenuState() == LEFT_MENU_STATE_CLOSE) {
                    showLeftMenuAnim();
                } else if (getLeftMenuState() == LEFT_MENU_STATE_OPEN) {
                    hideLeftMenuAnim();
                }
                break;
            case R.id.part_base_info_header_right:
                // Captures the whole window through the drawing cache and passes the bitmap to the
                // share dialog with empty text; if no bitmap is returned, nothing is shared.
                View view = v.getRootView();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap bmp = view.getDrawingCache();
                if (bmp != null) {
                    showShareDialog("", bmp);
                }
                break;
            case R.id.activity_base_info_weight_percentage_animator:
            case R.id.activity_base_info_score_layout:
                // The same missing-record check guards every tile that needs a measurement.
                if (mHealthRecordEntity == null) {
                    showToastShort("您还没有测量过，请先进行测量");
                    break;
                }
                Intent bodyItemIntent = new Intent(BaseInfoTestActivity.this, BodyItemActivity.class);
                // Opens BodyItemActivity with the sport-eat type extra set to 2.
                bodyItemIntent.putExtra("intent_sport_eat_type", 2);
                startActivity(bodyItemIntent);
                break;
            case R.id.activity_base_info_ctrl_bluetooth_click_layout:
                startDiscoveryBluetooth();
                break;
            case R.id.activity_base_info_sport:
                Intent intent = new Intent(BaseInfoTestActivity.this, SportAndHealthyActivity.class);
                // Tells the next screen whether a record exists, and not the record itself.
                intent.putExtra("intent_has_health_record", mHealthRecordEntity != null);
                startActivity(intent);
                break;
            case R.id.activity_base_info_target_weight_layout:
                // Editing targets requires a measurement first, matching the other
                // record-dependent tiles.
                if (mHealthRecordEntity == null) {
                    showToastShort("您还没有测量过，请先进行测量");
                    break;
                }
                // The dialog gets the current goal and cycle, plus two getHealthWeightLimit results
                // computed with true and false as the first argument.
                targetWeightDialog.setData(getApp().getSelectUserInfo().getWeightgoal(), getApp().getSelectUserInfo().getCycle(), HealthUtils.getHealthWeightLimit(true,
                        getApp().getSelectUserInfo().getGender(), getApp().getSelectUserInfo().getAge(), getApp().getSelectUserInfo().getHeight()), HealthUtils
                        .getHealthWeightLimit(false, getApp().getSelectUserInfo().getGender(), getApp().getSelectUserInfo().getAge(), getApp().getSelectUserInfo()
                                .getHeight()));
                targetWeightDialog.show();
                break;
            case R.id.activity_base_info_detail_top_left_layout:
                if (mHealthRecordEntity == null) {
                    showToastShort("您还没有测量过，请先进行测量");
                    break;
                }
                // The first tap fetches the full data and records which tile asked; later taps on
                // the same record reuse the cache and open the detail screen at once.
                if (mHealthAllData == null) {
                    //请求
                    mNeedShowActivityItem = "body_item_fat_rate";
                    showNetLoadingDialog(getText(R.string.network_get).toString());
                    GetHealthRecordAllInterface getHealthRecordAllInterface = new GetHealthRecordAllInterface(BaseInfoTestActivity.this, httpListener);
                    // The request uses the shown record's own user id and record id, not the
                    // selected user's id.
                    getHealthRecordAllInterface.request(mHealthRecordEntity.getUserid(), mHealthRecordEntity.getId());
                } else {
                    //进入
                    goBodyStageDetailActivity("body_item_fat_rate", mHealthAllData.getInterpretation().getBodyfatrate_desc(), mHealthAllData
                            .getDetection().getBfmt_con(), mHealthAllData.getDetection().getBfmal_con(), mHealthAllData.getDetection().getBfmar_con(), mHealthAllData
                            .getDetection().getBfmll_con(), mHealthAllData.getDetection().getBfmlr_con());
                }
                break;
            case R.id.activity_base_info_detail_top_right_layout:
                if (mHealthRecordEntity == null) {
                    showToastShort("您还没有测量过，请先进行测量");
                    break;
                }
                if (mHealthAllData == null) {
                    //请求
                    mNeedShowActivityItem = "body_item_muscle";
                    showNetLoadingDialog(getText(R.string.network_get).toString());
                    GetHealthRecordAllInterface getHealthRecordAllInterface = new GetHealthRecordAllInterface(BaseInfoTestActivity.this, httpListener);
                    getHealthRecordAllInterface.request(mHealthRecordEntity.getUserid(), mHealthRecordEntity.getId());
                } else {
                    //进入
                    goBodyStageDetailActivity("body_item_muscle", mHealthAllData.getInterpretation().getMusclemass_desc(), mHealthAllData.getDetection()
                            .getLmt_con(), mHealthAllData.getDetection().getLmal_con(), mHealthAllData.getDetection().getLmar_con(), mHealthAllData.getDetection()
                            .getLmll_con(), mHealthAllData.getDetection().getLmlr_con());
                }
                break;
            case R.id.activity_base_info_detail_bottom_left_layout:
                if (mHealthRecordEntity == null) {
                    showToastShort("您还没有测量过，请先进行测量");
                    break;
                }
                if (mHealthAllData == null) {
                    //请求
                    mNeedShowActivityItem = "body_item_visceral_fat";
                    showNetLoadingDialog(getText(R.string.network_get).toString());
                    GetHealthRecordAllInterface getHealthRecordAllInterface = new GetHealthRecordAllInterface(BaseInfoTestActivity.this, httpListener);
                    getHealthRecordAllInterface.request(mHealthRecordEntity.getUserid(), mHealthRecordEntity.getId());
                } else {
                    //进入
                    goBodyItemDetailActivity("body_item_visceral_fat", mHealthAllData.getRange().getVisceralfatindex_max(), mHealthAllData.getRange()
                            .getVisceralfatindex_min(), mHealthAllData.getRecord().getVisceralfatindex(), mHealthAllData.getInterpretation().getVisceralfatindex_desc());
                }
                break;
            case R.id.activity_base_info_detail_bottom_right_layout:
                if (mHealthRecordEntity == null) {
                    showToastShort("您还没有测量过，请先进行测量");
                    break;
                }
                if (mHealthAllData == null) {
                    //请求
                    mNeedShowActivityItem = "body_item_basal_metabolic_rate";
                    showNetLoadingDialog(getText(R.string.network_get).toString());
                    GetHealthRecordAllInterface getHealthRecordAllInterface = new GetHealthRecordAllInterface(BaseInfoTestActivity.this, httpListener);
                    getHealthRecordAllInterface.request(mHealthRecordEntity.getUserid(), mHealthRecordEntity.getId());
                } else {
                    //进入
                    goBodyItemDetailActivity("body_item_basal_metabolic_rate", mHealthAllData.getRange().getBasalmetabolicrate_max(), mHealthAllData
                            .getRange().getBasalmetabolicrate_min(), mHealthAllData.getRecord().getBasalmetabolicrate(), mHealthAllData.getInterpretation()
                            .getBasalmetabolicrate_desc());
                }
                break;
            case R.id.activity_base_info_child_height:
                // A new dialog is built on every tap, preset with the user's current height;
                // touching outside does not close it.
                ChildHeightDialog childHeightDialog = new ChildHeightDialog(BaseInfoTestActivity.this, R.style.targetWeightDialogTheme);
                childHeightDialog.setCanceledOnTouchOutside(false);
                childHeightDialog.setData(getApp().getSelectUserInfo().getHeight());
                childHeightDialog.setChildHeightDialogListener(new ChildHeightDialog.ChildHeightDialogListener() {
                    @Override
                    public void ChildHeightDialogClick(int height) {
                        // The height is only held here; the user info is changed in
                        // getChildHeightSuccess after the server accepts it.
                        BaseInfoTestActivity.this.mChildHeight = height;
                        SendChildHeightInterface sendChildHeightInterface = new SendChildHeightInterface(BaseInfoTestActivity.this, httpListener);
                        sendChildHeightInterface.requestHeight(getApp().getSelectUserInfo().getId(), height);
                    }
                });
                childHeightDialog.show();
                break;
            default:
                // Ids with no case above are left to the parent activity.
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * itemType is used only to look up the units string and is not itself put in the intent; score
     * arrives as the current value extra.
     */
    private void goBodyItemDetailActivity(String itemType, float max, float min, float score, String des) {
        Intent intent = new Intent(BaseInfoTestActivity.this, BodyItemDetailActivity.class);
        intent.putExtra("intent_body_item_max", max);
        intent.putExtra("intent_body_item_min", min);
        intent.putExtra("intent_body_item_cur", score);
        intent.putExtra("intent_body_item_des", des);
        intent.putExtra("intent_body_item_units", HealthUtils.getUnits(itemType));
        startActivity(intent);
    }

    /**
     * Passes the item type, its description and five state values taken from the detection data to
     * BodyStageDetailActivity.
     */
    private void goBodyStageDetailActivity(String type, String des, int trunkState, int tlState, int trState, int blState, int brState) {
        Intent intent = new Intent(BaseInfoTestActivity.this, BodyStageDetailActivity.class);
        intent.putExtra("intent_body_item_detail", type);
        intent.putExtra("intent_body_item_des", des);
        intent.putExtra("intent_body_trunk_state", trunkState);
        intent.putExtra("intent_body_tl_state", tlState);
        intent.putExtra("intent_body_tr_state", trState);
        intent.putExtra("intent_body_bl_state", blState);
        intent.putExtra("intent_body_br_state", brState);
        startActivity(intent);
    }

    /**
     * Shared by all four request types started from this screen; every success and failure path
     * closes the loading dialog, and failures show the server's error text.
     */
    HttpListener httpListener = new HttpListener() {

        @Override
        public void getBodyMeasureSuccess(HealthRecordEntity healthRecordEntity) {
            // An empty conversion result means nothing can be written to the device, so a toast is
            // shown, but the record is still saved and displayed below.
            String fatRateData = BlueToothMath.getFatRateToDevice(healthRecordEntity.getBodyfatrate());
            if (TextUtils.isEmpty(fatRateData)) {
                showToastShort("称量失败，请重新称量!");
            } else {
                writeCharacteristicData(fatRateData, writeCharacteristic);
            }
            dismissNetLoadingDialog();
            // The score and update time are copied into the selected user before both the user and
            // the new record are saved.
            HealthEverOneApplication.getInstance().getSelectUserInfo().setScore(healthRecordEntity.getScore());
            HealthEverOneApplication.getInstance().getSelectUserInfo().setUpdatetime(healthRecordEntity.getCreated());
            HealthEveryOneDbService.getInstance().saveUserInfoEntity(HealthEverOneApplication.getInstance().getSelectUserInfo());
            HealthEveryOneDbService.getInstance().saveHealthRecordEntity(healthRecordEntity);
            mHealthRecordEntity = healthRecordEntity;
            // setDataForUi reloads the record for the selected user from the database, and the
            // needle angle below uses that reloaded record.
            setDataForUi();
            // Same angle formula as onStart: a score of 80 ends at 80 / 100 * 180 - 90 = 54
            // degrees.
            float angle = (float) mHealthRecordEntity.getScore() / 100 * 180 - 90;
            RotateAnimation animation = new RotateAnimation(-90, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.964f);
            animation.setDuration(5000);
            animation.setFillAfter(true);
            mScorePointer.startAnimation(animation);
        }

        @Override
        public void getBodyMeasureFail(int code, String error) {
            dismissNetLoadingDialog();
            showToastShort(error);
        }

        @Override
        public void getChildHeightSuccess(HealthRecordEntity healthRecordEntity) {
            dismissNetLoadingDialog();
            // Only after the server accepts the height is it copied from mChildHeight into the
            // user info and saved.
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
            // The held targets become real only here; a failed request leaves the user info
            // unchanged.
            getApp().getSelectUserInfo().setWeightgoal(mCustomWeightTarget);
            getApp().getSelectUserInfo().setCycle(mCustomCycleTarget);
            // When the selected user is the logged-in user, the login info is replaced with the
            // selected user object, so both hold the new targets.
            if (getApp().getSelectUserInfo().getId() == getApp().getLoginUserInfo().getId()) {
                getApp().setLoginUserInfo(getApp().getSelectUserInfo());
            }
            HealthEveryOneDbService.getInstance().saveUserInfoEntity(getApp().getSelectUserInfo());
            // The goal is cut to a whole number before display: 62.8 shows as "62KG".
            cTargetWeightText.setText(String.valueOf((int) getApp().getSelectUserInfo().getWeightgoal()) + "KG");

            showToastShort("应用自定义方案成功");
            targetWeightDialog.dismiss();
            // After the plan is applied, the sport screen opens with the has-record flag.
            Intent intent = new Intent(BaseInfoTestActivity.this, SportAndHealthyActivity.class);
            intent.putExtra("intent_has_health_record", mHealthRecordEntity != null);
            startActivity(intent);
        }

        @Override
        public void useCustomWayFail(int code, String error) {
            dismissNetLoadingDialog();
            showToastShort(error);
        }

        @Override
        public void getHealthRecordDataSuccess(HealthAllData healthAllData) {
            dismissNetLoadingDialog();
            // The result is cached, so later tile taps skip the request until setDataForUi drops
            // the cache.
            BaseInfoTestActivity.this.mHealthAllData = healthAllData;
            // Opens the detail screen for the tile whose tap started this request;
            // mNeedShowActivityItem is not cleared afterwards.
            if (mNeedShowActivityItem.equals("body_item_fat_rate")) {
                goBodyStageDetailActivity("body_item_fat_rate", mHealthAllData.getInterpretation().getBodyfatrate_desc(), mHealthAllData.getDetection()
                        .getBfmt_con(), mHealthAllData.getDetection().getBfmal_con(), mHealthAllData.getDetection().getBfmar_con(), mHealthAllData.getDetection()
                        .getBfmll_con(), mHealthAllData.getDetection().getBfmlr_con());
            } else if (mNeedShowActivityItem.equals("body_item_muscle")) {
                goBodyStageDetailActivity("body_item_muscle", mHealthAllData.getInterpretation().getMusclemass_desc(), mHealthAllData.getDetection()
                        .getLmt_con(), mHealthAllData.getDetection().getLmal_con(), mHealthAllData.getDetection().getLmar_con(), mHealthAllData.getDetection()
                        .getLmll_con(), mHealthAllData.getDetection().getLmlr_con());
            } else if (mNeedShowActivityItem.equals("body_item_visceral_fat")) {
                goBodyItemDetailActivity("body_item_visceral_fat", mHealthAllData.getRange().getVisceralfatindex_max(), mHealthAllData.getRange()
                        .getVisceralfatindex_min(), mHealthAllData.getRecord().getVisceralfatindex(), mHealthAllData.getInterpretation().getVisceralfatindex_desc());
            } else if (mNeedShowActivityItem.equals("body_item_basal_metabolic_rate")) {
                goBodyItemDetailActivity("body_item_basal_metabolic_rate", mHealthAllData.getRange().getBasalmetabolicrate_max(), mHealthAllData
                        .getRange().getBasalmetabolicrate_min(), mHealthAllData.getRecord().getBasalmetabolicrate(), mHealthAllData.getInterpretation()
                        .getBasalmetabolicrate_desc());
            }
        }

        @Override
        public void getHealthRecordDataFail(int code, String error) {
            dismissNetLoadingDialog();
            showToastShort(error);
        }

    };

    /**
     * Inner class so it can reach the activity's left-menu state and animation methods.
     */
    public class ChangeSelectReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter from initData admits only this action; when it arrives, an open left menu
            // is closed and any other state is left alone.
            if (intent.getAction().equals("action_broadcast_change_select")) {
                if (getLeftMenuState() == LEFT_MENU_STATE_OPEN) {
                    hideLeftMenuAnim();
                }
            }
        }

    }
}
