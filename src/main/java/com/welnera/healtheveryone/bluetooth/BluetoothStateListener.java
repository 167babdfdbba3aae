/*
 * Callback set for a classic Bluetooth session: connect success, failure and loss, enable-dialog
 * outcome, an unavailable module, bonded devices, each discovered device, scan end and bytes read.
 */
package com.welnera.healtheveryone.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public interface BluetoothStateListener {
    public void bluetoothConnectSuccess();

    public void bluetoothConnectFail();

    public void bluetoothConnectLost();

    public void openBluetoothSettingSuccess();

    public void openBluetoothSettingCancel();

    public void unableBluetoothModule();

    public void getBoundListBluetooth(List<BluetoothDevice> boundDeviceList);

    public void scanBluetoothScanFound(BluetoothDevice device);

    public void scanBluetoothFinish();

    public void bluetoothRead(byte[] value);
}
