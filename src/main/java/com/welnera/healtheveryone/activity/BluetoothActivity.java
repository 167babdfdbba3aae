/*
 * Base for screens that talk to a Bluetooth device: it wraps a BluetoothManager, registers and
 * unregisters the manager's broadcast receivers at each step, and relays manager callbacks to the
 * one BluetoothStateListener a subclass sets. The flow is enable the adapter, then scan, then
 * connect, then read and write; when a connection succeeds the read-write listener is attached so
 * incoming bytes reach bluetoothRead. The isOpenForScan flag decides whether a confirmed enable
 * goes straight on into a scan. Receivers are removed when a scan finishes, a connection is lost,
 * enabling is cancelled or the activity is destroyed.
 */
package com.welnera.healtheveryone.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.os.Bundle;

import com.welnera.healtheveryone.bluetooth.BluetoothManager;
import com.welnera.healtheveryone.bluetooth.BluetoothStateListener;
import com.welnera.library.math.StringMath;

import java.util.List;

public class BluetoothActivity extends BaseActivity {

    private BluetoothManager mBluetoothManager;
    /**
     * True means discovery starts automatically once the adapter is enabled; openBluetoothSetting
     * clears it and startDiscoveryBluetooth sets it again.
     */
    private boolean isOpenForScan = true;

    private BluetoothStateListener bluetoothStateListener;
    /** 蓝牙扫描监听 */
    BluetoothManager.BluetoothScanListener bluetoothScanListener = new BluetoothManager.BluetoothScanListener() {
        @Override
        public void bluetoothBoundList(List<BluetoothDevice> bluetoothDevices) {
            // 获取到已绑定的设备
            if (bluetoothStateListener != null) {
                bluetoothStateListener.getBoundListBluetooth(bluetoothDevices);
            }
        }

        @Override
        public void bluetoothFound(BluetoothDevice bluetoothDevice) {
            // 扫描到设备发到这里
            if (bluetoothStateListener != null) {
                bluetoothStateListener.scanBluetoothScanFound(bluetoothDevice);
            }
        }

        @Override
        public void bluetoothScanFinish() {
            if (bluetoothStateListener != null) {
                bluetoothStateListener.scanBluetoothFinish();
            }
            try {
                // Android throws IllegalArgumentException for a receiver that is not registered,
                // e.g. one already removed, so each unregister is wrapped.
                unregisterReceiver(mBluetoothManager.getScanReceiver());
            } catch (IllegalArgumentException e) {

            }
        }
    };
    /** 蓝牙连接监听 */
    BluetoothManager.BluetoothConnectListener bluetoothConnectListener = new BluetoothManager.BluetoothConnectListener() {

        @Override
        public void bluetoothConnectSuccess() {
            if (bluetoothStateListener != null) {
                bluetoothStateListener.bluetoothConnectSuccess();
            }
            // Reading is hooked up only once the link is up.
            mBluetoothManager.setBluetoothRWListener(bluetoothRWListener);
        }

        @Override
        public void bluetoothConnectFail(final String failStr) {
            if (bluetoothStateListener != null) {
                bluetoothStateListener.bluetoothConnectFail();
            }
        }

        @Override
        public void bluetoothConnectLost() {
            if (bluetoothStateListener != null) {
                bluetoothStateListener.bluetoothConnectLost();
            }
            try {
                unregisterReceiver(mBluetoothManager.getConnectStateReceiver());
            } catch (IllegalArgumentException e) {

            }
        }

    };
    /** 蓝牙配置监听 */
    BluetoothManager.BluetoothSettingListener bluetoothSettingListener = new BluetoothManager.BluetoothSettingListener() {

        @Override
        public void bluetoothSettingOpen() {
            // Enabling confirmed: the state becomes setting-open and, if requested, scanning
            // begins.
            callOpenBluetoothSetting();
        }

        @Override
        public void bluetoothSettingClose() {
            callCancelBluetoothSetting();
            // A cancelled enable drops every receiver, as no scan or connection follows.
            unregisterReceiverAll();
        }
    };
    /** 蓝牙读写监听 */
    BluetoothManager.BluetoothRWListener bluetoothRWListener = new BluetoothManager.BluetoothRWListener() {
        @Override
        public void bluetoothReadDatas(byte[] datas) {
            if (bluetoothStateListener != null) {
                bluetoothStateListener.bluetoothRead(datas);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so receivers are released while the context is still live.
        unregisterReceiverAll();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // The manager is created in initData, which runs inside setContentView, so the Bluetooth
        // methods need the layout set first.
        mBluetoothManager = new BluetoothManager(this);
        if (!mBluetoothManager.blueToothModuleEnable()) {
            // To hear this, the listener must be set before setContentView.
            if (bluetoothStateListener != null) {
                bluetoothStateListener.unableBluetoothModule();
            }
        }
        super.initData();
    }

    private void unregisterReceiverAll() {
        try {
            unregisterReceiver(mBluetoothManager.getSettingStateReceiver());
        } catch (IllegalArgumentException e) {

        }
        try {
            unregisterReceiver(mBluetoothManager.getScanReceiver());
        } catch (IllegalArgumentException e) {

        }
        try {
            unregisterReceiver(mBluetoothManager.getConnectStateReceiver());
        } catch (IllegalArgumentException e) {

        }
    }

    protected void setBluetoothStateListener(BluetoothStateListener blueToothStateListener) {
        this.bluetoothStateListener = blueToothStateListener;
    }

    /**
     * Enables Bluetooth only; the cleared flag stops callOpenBluetoothSetting from starting a
     * scan.
     */
    public void openBluetoothSetting() {
        isOpenForScan = false;
        if (mBluetoothManager.getBluetoothAdapter().isEnabled()) {
            callOpenBluetoothSetting();
        } else {
            setSettingBluetoothCtrl();
        }
    }

    private void setSettingBluetoothCtrl() {
        mBluetoothManager.openBluetoothSetting(bluetoothSettingListener);
        // Watches adapter on and off changes so the setting receiver can report the outcome.
        final IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        try {
            registerReceiver(mBluetoothManager.getSettingStateReceiver(), filter);
        } catch (IllegalArgumentException e) {

        }
    }

    protected void startDiscoveryBluetooth() {
        if (!mBluetoothManager.getBluetoothAdapter().isEnabled()) {
            // Adapter off: request enabling, then restore the flag so the enable confirmation
            // calls this method again to scan.
            openBluetoothSetting();
            isOpenForScan = true;
        } else {
            // Adapter already on: the state is marked open here so the block below scans right
            // away.
            setSettingBluetoothCtrl();
            // 1: bluetooth setting opened
            mBluetoothManager.setBlueToothState(BluetoothManager.BLUETOOTH_STATE_SETTING_OPEN);
            bluetoothStateListener.openBluetoothSettingSuccess();
        }

        // Discovery runs only in the setting-open state; found devices and the finished event
        // arrive through the scan receiver.
        if (mBluetoothManager.getBlueToothState() == BluetoothManager.BLUETOOTH_STATE_SETTING_OPEN) {
            mBluetoothManager.scanBluetooth(bluetoothScanListener);
            final IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            try {
                registerReceiver(mBluetoothManager.getScanReceiver(), filter);
            } catch (IllegalArgumentException e) {

            }
        }
    }

    /** Returns 0 when connecting started, 3 when bluetooth is disabled, else the manager's error code. */
    protected int connectBluetooth(BluetoothDevice bluetoothDevice) {
        if (mBluetoothManager.getBluetoothAdapter().isEnabled()) {
            int connectState = mBluetoothManager.connectBluetooth(bluetoothDevice, bluetoothConnectListener);
            if (connectState == BluetoothManager.BLUETOOTH_ERROR_NONE) {
                // Connection state and ACL connect and disconnect receivers are registered only
                // when the manager reports that connecting started.
                IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
                filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
                filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                try {
                    registerReceiver(mBluetoothManager.getConnectStateReceiver(), filter);
                } catch (IllegalArgumentException e) {

                }
                return BluetoothManager.BLUETOOTH_ERROR_NONE;
            }
            return connectState;
        } else {
            return BluetoothManager.BLUETOOTH_UNABLE;
        }
    }

    private void callOpenBluetoothSetting() {
        mBluetoothManager.setBlueToothState(BluetoothManager.BLUETOOTH_STATE_SETTING_OPEN);
        if (bluetoothStateListener != null) {
            bluetoothStateListener.openBluetoothSettingSuccess();
        }
        // Example: with the adapter off, startDiscoveryBluetooth sets the flag, so the enable
        // confirmation calls it again, now taking the adapter-on branch and scanning.
        if (isOpenForScan) {
            startDiscoveryBluetooth();
        }
    }

    private void callCancelBluetoothSetting() {
        mBluetoothManager.setBlueToothState(BluetoothManager.BLUETOOTH_STATE_NONE);
        if (bluetoothStateListener != null) {
            bluetoothStateListener.openBluetoothSettingCancel();
        }
    }

    public void startReadBluetoothData() {
        mBluetoothManager.startReadBluetoothData();
    }

    public void cancelReadBluetoothData() {
        mBluetoothManager.cancelReadBluetoothData();
    }

    public boolean writeBluetoothData(String s) {
        // The string is parsed as hex and those bytes are written.
        return mBluetoothManager.writeBluetoothData(StringMath.hexStringToBytes(s));
    }

    public void readBluetoothDataFinish() {
        // The state drops back to connected before the read is cancelled.
        mBluetoothManager.setBlueToothState(BluetoothManager.BLUETOOTH_STATE_CONNECTED);
        mBluetoothManager.cancelReadBluetoothData();
    }
}
