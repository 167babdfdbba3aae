package com.welnera.healtheveryone.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * BLE link to the scale: LE scan, GATT connect, service discovery, notifications on the read
 * characteristic and writes to the write characteristic. Every result reaches the
 * BleStateListener through mHandler on the main looper, and the connection state is only changed
 * there.
 */
public class BleManager {
    /**
     * Two serial-over-BLE modules: each has one service with a notifying read characteristic and
     * a write characteristic. The scale must expose one of the two services with these UUIDs.
     */
    public static final UUID LIERDA_SERVICE_UUID = UUID
            .fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID LIERDA_READ_CHARACTERISTIC_UUID = UUID
            .fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID LIERDA_WRITE_CHARACTERISTIC_UUID = UUID
            .fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID KERUIER_SERVICE_UUID = UUID
            .fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID KERUIER_READ_CHARACTERISTIC_UUID = UUID
            .fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID KERUIER_WRITE_CHARACTERISTIC_UUID = UUID
            .fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    /**
     * Client Characteristic Configuration descriptor, written to switch notifications on.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG_UUID = UUID
            .fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Request code of the ACTION_REQUEST_ENABLE activity; the answer comes back through the
     * activity's onActivityResult and must be handed to onEnableBluetoothResult.
     */
    public static final int REQUEST_ENABLE_BLUETOOTH = 1;
    /**
     * An LE scan has no finish broadcast, so it is stopped after this many milliseconds.
     */
    private static final long SCAN_PERIOD = 10000;

    private static final int MSG_UNABLE_BLE_MODULE = 1;
    private static final int MSG_OPEN_SETTING_SUCCESS = 2;
    private static final int MSG_OPEN_SETTING_CANCEL = 3;
    private static final int MSG_BOUND_LIST = 4;
    private static final int MSG_SCAN_FOUND = 5;
    private static final int MSG_SCAN_FINISH = 6;
    private static final int MSG_CONNECTION_STATE_CHANGE = 7;
    private static final int MSG_SERVICES_DISCOVERED = 8;
    private static final int MSG_CHARACTERISTIC_CHANGED = 9;
    private static final int MSG_CONNECT_FAIL = 10;
    private static final int MSG_CONNECT_LOST = 11;
    private static final String KEY_VALUE = "value";

    private Activity mActivity;
    private BluetoothAdapter mBluetoothAdapter;
    private BleStateListener bleStateListener;
    private BluetoothGatt mBluetoothGatt;
    private boolean isConnected;
    private boolean isScanning;

    /**
     * Runs on the main looper whatever thread posts to it. Scan results and GATT callbacks arrive
     * on binder threads, and every listener touches views or dialogs.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UNABLE_BLE_MODULE:
                    if (null != bleStateListener) {
                        bleStateListener.unableBleModule();
                    }
                    break;
                case MSG_OPEN_SETTING_SUCCESS:
                    if (null != bleStateListener) {
                        bleStateListener.openBleSettingSuccess();
                    }
                    break;
                case MSG_OPEN_SETTING_CANCEL:
                    if (null != bleStateListener) {
                        bleStateListener.openBleSettingCancel();
                    }
                    break;
                case MSG_BOUND_LIST:
                    if (null != bleStateListener) {
                        @SuppressWarnings("unchecked")
                        List<BluetoothDevice> boundDeviceList = (List<BluetoothDevice>) msg.obj;
                        bleStateListener.getBoundListBle(boundDeviceList);
                    }
                    break;
                case MSG_SCAN_FOUND:
                    // Results still queued when the scan stops are dropped.
                    if (isScanning && null != bleStateListener) {
                        bleStateListener.scanBleScanFound((BluetoothDevice) msg.obj);
                    }
                    break;
                case MSG_SCAN_FINISH:
                    if (null != bleStateListener) {
                        bleStateListener.scanBleFinish();
                    }
                    break;
                case MSG_CONNECTION_STATE_CHANGE:
                    handleConnectionStateChange((BluetoothGatt) msg.obj, msg.arg1, msg.arg2);
                    break;
                case MSG_CONNECT_FAIL:
                    if (null != bleStateListener) {
                        bleStateListener.BleConnectFail();
                    }
                    break;
                case MSG_CONNECT_LOST:
                    if (null != bleStateListener) {
                        bleStateListener.BleConnectLost();
                    }
                    break;
                case MSG_SERVICES_DISCOVERED:
                    if (msg.obj == mBluetoothGatt && msg.arg1 == BluetoothGatt.GATT_SUCCESS
                            && null != bleStateListener) {
                        bleStateListener.bleServicesDiscoveredSuccess(mBluetoothGatt);
                    }
                    break;
                case MSG_CHARACTERISTIC_CHANGED:
                    if (msg.obj == mBluetoothGatt && null != bleStateListener) {
                        bleStateListener.BleRead(msg.getData().getByteArray(KEY_VALUE));
                    }
                    break;
            }
        }
    };

    private final Runnable stopScanRunnable = new Runnable() {
        @Override
        public void run() {
            stopScan(true);
        }
    };

    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            mHandler.obtainMessage(MSG_SCAN_FOUND, device).sendToTarget();
        }
    };

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            mHandler.obtainMessage(MSG_CONNECTION_STATE_CHANGE, status, newState, gatt).sendToTarget();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mHandler.obtainMessage(MSG_SERVICES_DISCOVERED, status, 0, gatt).sendToTarget();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The characteristic keeps only the latest value, so the bytes are copied before the
            // next notification can overwrite them.
            byte[] value = characteristic.getValue();
            Message message = mHandler.obtainMessage(MSG_CHARACTERISTIC_CHANGED, gatt);
            Bundle data = new Bundle();
            data.putByteArray(KEY_VALUE, null == value ? new byte[0] : value.clone());
            message.setData(data);
            message.sendToTarget();
        }
    };

    public BleManager(Activity activity) {
        this.mActivity = activity;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * False without a Bluetooth adapter; then nothing else works. On a device without LE support
     * the scan cannot start and only scanBleFinish is reported.
     */
    private boolean bleModuleEnable() {
        return null != mBluetoothAdapter;
    }

    public void setBleStateListener(BleStateListener bleStateListener) {
        this.bleStateListener = bleStateListener;
    }

    /**
     * Scans for LE devices. If Bluetooth is off, the user is asked to switch it on first and the
     * scan starts from onEnableBluetoothResult.
     */
    public void startDiscovery() {
        if (!bleModuleEnable()) {
            mHandler.sendEmptyMessage(MSG_UNABLE_BLE_MODULE);
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            mActivity.startActivityForResult(intent, REQUEST_ENABLE_BLUETOOTH);
            return;
        }
        mHandler.sendEmptyMessage(MSG_OPEN_SETTING_SUCCESS);
        scanLeDevice();
    }

    /**
     * The user's answer to the ACTION_REQUEST_ENABLE request.
     */
    public void onEnableBluetoothResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            mHandler.sendEmptyMessage(MSG_OPEN_SETTING_SUCCESS);
            scanLeDevice();
        } else {
            mHandler.sendEmptyMessage(MSG_OPEN_SETTING_CANCEL);
        }
    }

    private void scanLeDevice() {
        // A new request restarts a running scan and its timer.
        if (isScanning) {
            mHandler.removeCallbacks(stopScanRunnable);
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            isScanning = false;
        }
        List<BluetoothDevice> boundDeviceList = new ArrayList<BluetoothDevice>();
        Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
        if (null != bondedDevices) {
            boundDeviceList.addAll(bondedDevices);
        }
        mHandler.obtainMessage(MSG_BOUND_LIST, boundDeviceList).sendToTarget();

        if (mBluetoothAdapter.startLeScan(mLeScanCallback)) {
            isScanning = true;
            mHandler.postDelayed(stopScanRunnable, SCAN_PERIOD);
        } else {
            mHandler.sendEmptyMessage(MSG_SCAN_FINISH);
        }
    }

    /**
     * @param report whether the listener hears scanBleFinish
     */
    private void stopScan(boolean report) {
        mHandler.removeCallbacks(stopScanRunnable);
        if (isScanning) {
            isScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            if (report) {
                mHandler.sendEmptyMessage(MSG_SCAN_FINISH);
            }
        }
    }

    /**
     * Stops the scan and opens a GATT connection; the result arrives as BleConnectSuccess, then
     * bleServicesDiscoveredSuccess, or as BleConnectFail. A link to another device is released
     * first.
     *
     * @return false when no connection attempt could be started
     */
    public boolean connect(BluetoothDevice device) {
        if (null == device || !bleModuleEnable()) {
            return false;
        }
        stopScan(true);
        releaseGatt();
        mBluetoothGatt = device.connectGatt(mActivity, false, mGattCallback);
        if (null == mBluetoothGatt) {
            mHandler.sendEmptyMessage(MSG_CONNECT_FAIL);
            return false;
        }
        return true;
    }

    /**
     * Runs on the main looper. Only the current gatt counts; a released one may still call back.
     */
    private void handleConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (gatt != mBluetoothGatt) {
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            isConnected = true;
            if (null != bleStateListener) {
                bleStateListener.BleConnectSuccess();
            }
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
            boolean wasConnected = isConnected;
            isConnected = false;
            mBluetoothGatt = null;
            gatt.close();
            if (null != bleStateListener) {
                if (wasConnected) {
                    bleStateListener.BleConnectLost();
                } else {
                    bleStateListener.BleConnectFail();
                }
            }
        }
    }

    /**
     * Ends the link. The listener hears BleConnectLost, or BleConnectFail if the link was still
     * being set up.
     */
    public void disconnect() {
        if (null == mBluetoothGatt) {
            return;
        }
        boolean wasConnected = isConnected;
        releaseGatt();
        mHandler.sendEmptyMessage(wasConnected ? MSG_CONNECT_LOST : MSG_CONNECT_FAIL);
    }

    private void releaseGatt() {
        if (null != mBluetoothGatt) {
            BluetoothGatt gatt = mBluetoothGatt;
            // Cleared first, so callbacks that the old gatt still delivers are ignored.
            mBluetoothGatt = null;
            isConnected = false;
            gatt.disconnect();
            gatt.close();
        }
    }

    /**
     * Enables notifications locally and writes the client configuration descriptor, so the scale
     * starts sending; every notification then reaches BleRead.
     *
     * @return false without a link or characteristic, or when enabling failed
     */
    public boolean setNotificationCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (null == mBluetoothGatt || null == characteristic) {
            return false;
        }
        if (!mBluetoothGatt.setCharacteristicNotification(characteristic, true)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_UUID);
        if (null == descriptor) {
            return true;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return mBluetoothGatt.writeDescriptor(descriptor);
    }

    /**
     * @return false without a link, characteristic or data, or when the write was refused
     */
    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
        if (null == mBluetoothGatt || null == characteristic || null == data || data.length == 0) {
            return false;
        }
        characteristic.setValue(data);
        return mBluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * Stops the scan, closes the link and drops every pending report; for the owner's onDestroy.
     */
    public void close() {
        stopScan(false);
        releaseGatt();
        bleStateListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
