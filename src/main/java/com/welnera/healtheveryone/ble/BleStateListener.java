/*
 * Callback contract for a Bluetooth LE link: implementers receive connect success, failure and
 * loss, adapter-enable outcomes, an unavailable module, bonded devices, each scan hit and scan
 * end, bytes read, and the GATT handle after service discovery.
 */
package com.welnera.healtheveryone.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import java.util.List;

public interface BleStateListener {
	public void BleConnectSuccess();

	public void BleConnectFail();

	public void BleConnectLost();

	public void openBleSettingSuccess();

	public void openBleSettingCancel();

	public void unableBleModule();

	public void getBoundListBle(List<BluetoothDevice> boundDeviceList);

	public void scanBleScanFound(BluetoothDevice device);

	public void scanBleFinish();

	public void BleRead(byte[] value);

	public void bleServicesDiscoveredSuccess(BluetoothGatt gatt);
}
