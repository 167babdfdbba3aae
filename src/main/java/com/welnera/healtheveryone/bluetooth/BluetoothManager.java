/*
 * Drives classic Bluetooth for an Activity: enabling the adapter, listing bonded devices and
 * discovering others, opening an RFCOMM socket to one device, and reading and writing through
 * BluetoothData. mBlueToothState moves from NONE to SETTING_OPEN, SCANNING, SCAN_FINISH and
 * CONNECTED through the public calls and the broadcast receivers, and back to NONE when the
 * adapter turns off or a link drops. Connecting runs on a worker thread; failures are posted to
 * mHandler, while success arrives as an ACL_CONNECTED broadcast, so the receivers returned by the
 * getters must be registered with a Context for connect, scan and adapter events to reach the
 * listeners.
 */
package com.welnera.healtheveryone.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welnera.healtheveryone.HealthEverOneApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BluetoothManager {
    /**
     * Returned by connectBluetooth when the request was accepted; it does not mean the link is up.
     */
    public static final int BLUETOOTH_ERROR_NONE = 0;
    public static final int BLUETOOTH_STATE_NONE = 0;
    private static final String NAME = "BluetoothManager";
    public final static int BLUETOOTH_STATE_SETTING_OPEN = 1;
    public final static int BLUETOOTH_STATE_SCANNING = 2;
    public final static int BLUETOOTH_STATE_SCAN_FINISH = 3;
    public final static int BLUETOOTH_STATE_CONNECTED = 4;
    /**
     * Request code for the enable-Bluetooth dialog; its result goes to the Activity's
     * onActivityResult.
     */
    public static final int RESULT_BLUETOOTH_OPEN_SETTING = 1;
    public static final int BLUETOOTH_UNABLE = 3;
    /**
     * mHandler uses CONNECT_SUCCESS, CONNECT_FAIL and READ_DATA as message codes;
     * BLUETOOTH_CONNECTED_THIS shares the value 2 with CONNECT_FAIL but is used here only as a
     * return value of connectBluetooth.
     */
    public final static int BLUETOOTH_CONNECT_SUCCESS = 1;
    public final static int BLUETOOTH_CONNECT_FAIL = 2;
    public final static int BLUETOOTH_CONNECTED_THIS = 2;
    public final static int BLUETOOTH_READ_DATA = 3;
    /**
     * The well-known Serial Port Profile UUID, used to open the RFCOMM socket.
     */
    private static final UUID MY_UUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");
    private BluetoothRWListener bluetoothRWListener;
    private BluetoothSocket mBluetoothSocket;
    private BluetoothDevice mBluetoothDevice;
    private BluetoothAdapter mBluetoothAdapter;
    private Activity mActivity;
    private boolean availableBluetooth = true;
    private BluetoothSettingListener bluetoothSettingListener;
    private BluetoothConnectListener bluetoothConnectListener;
    private BluetoothScanListener bluetoothScanListener;
    private List<BluetoothDevice> mBoundDeviceList;
    private BluetoothData mBluetoothData;

    private int mBlueToothState = BLUETOOTH_STATE_NONE;
    /**
     * Set when connectBluetooth closes the link to switch devices, so the next ACL_DISCONNECTED
     * starts connecting to the new device instead of reporting a loss.
     */
    private boolean isReconnect = false;

    /**
     * Runs on a new thread for each connect and uses whatever mBluetoothDevice holds at that
     * moment. Failure to create or connect the socket posts BLUETOOTH_CONNECT_FAIL with an empty
     * message; success posts nothing here because the ACL_CONNECTED broadcast reports it.
     */
    Runnable connectRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                mBluetoothSocket = mBluetoothDevice
                        .createRfcommSocketToServiceRecord(MY_UUID);
                // The reader of the old socket is dropped; the next use makes one on this socket.
                mBluetoothData = null;
            } catch (IOException e) {
                HealthEverOneApplication.getInstance().getLogger()
                        .printLogcatDebugInfo(e.getMessage());
                Message message = new Message();
                message.what = BLUETOOTH_CONNECT_FAIL;
                message.obj = "";
                mHandler.sendMessage(message);
                return;
            }
            try {
                // Blocks until connected or failed; on failure the new socket is closed after the
                // fail message is posted.
                mBluetoothSocket.connect();
            } catch (IOException e) {
                HealthEverOneApplication.getInstance().getLogger()
                        .printLogcatDebugInfo(e.getMessage());
                Message message = new Message();
                message.what = BLUETOOTH_CONNECT_FAIL;
                message.obj = "";
                mHandler.sendMessage(message);
                if (null != mBluetoothSocket) {
                    try {
                        mBluetoothSocket.close();
                    } catch (IOException e1) {

                    }
                }
            }
        }
    };

    /**
     * Built without a Looper argument, so it binds to the thread that constructs the manager,
     * which must have one; every listener call made through it runs on that thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BluetoothManager.BLUETOOTH_CONNECT_SUCCESS:
                    if (null != bluetoothConnectListener) {
                        bluetoothConnectListener.bluetoothConnectSuccess();
                    }
                    break;
                case BluetoothManager.BLUETOOTH_CONNECT_FAIL:
                    // connectRunnable always sends the empty string here.
                    String errorMessage = (String) msg.obj;
                    if (null != bluetoothConnectListener) {
                        bluetoothConnectListener.bluetoothConnectFail(errorMessage);
                    }
                    break;
                case BluetoothManager.BLUETOOTH_READ_DATA:
                    byte[] readData = (byte[]) msg.obj;
                    if (null != bluetoothRWListener) {
                        bluetoothRWListener.bluetoothReadDatas(readData);
                    }
                    break;
            }
        }
    };

    private final BroadcastReceiver mScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (null != bluetoothScanListener) {
                    bluetoothScanListener.bluetoothFound(device);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                mBlueToothState = BLUETOOTH_STATE_SCAN_FINISH;
                if (null != bluetoothScanListener) {
                    bluetoothScanListener.bluetoothScanFinish();
                }
            }
        }
    };

    private final BroadcastReceiver mSettingStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A missing state extra defaults to 0, which matches neither STATE_ON nor STATE_OFF
            // and is ignored. STATE_ON only notifies and leaves mBlueToothState as it is.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int bluetoothSettingState = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE, 0);
                if (bluetoothSettingState == BluetoothAdapter.STATE_ON) {
                    if (null != bluetoothSettingListener) {
                        bluetoothSettingListener.bluetoothSettingOpen();
                    }
                } else if (bluetoothSettingState == BluetoothAdapter.STATE_OFF) {
                    // On adapter off, discovery is stopped and a connected socket closed before
                    // the listener is told and the state reset to NONE.
                    if (mBluetoothAdapter.isDiscovering()) {
                        mBluetoothAdapter.cancelDiscovery();
                    }
                    if (null != mBluetoothSocket
                            && mBluetoothSocket.isConnected()) {
                        try {
                            mBluetoothSocket.close();
                        } catch (IOException e) {

                        }
                    }
                    if (null != bluetoothSettingListener) {
                        bluetoothSettingListener.bluetoothSettingClose();
                    }
                    mBlueToothState = BLUETOOTH_STATE_NONE;
                }
            }
        }
    };

    /**
     * Turns adapter and ACL link broadcasts into connect results; the ACL events are not checked
     * against mBluetoothDevice, so a link change of any remote device acts here. Success goes
     * through mHandler, while losses call the listener directly.
     */
    private final BroadcastReceiver mConnectStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                int bluetoothConnectState = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_CONNECTION_STATE,
                        BluetoothAdapter.STATE_DISCONNECTED);
                switch (bluetoothConnectState) {

                    case BluetoothAdapter.STATE_CONNECTED:
                        mBlueToothState = BLUETOOTH_STATE_CONNECTED;
                        Message message = new Message();
                        message.what = BLUETOOTH_CONNECT_SUCCESS;
                        mHandler.sendMessage(message);
                        break;
                    case BluetoothAdapter.STATE_DISCONNECTED:
                        if (null != bluetoothConnectListener) {
                            bluetoothConnectListener.bluetoothConnectLost();
                        }
                        break;
                }
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                mBlueToothState = BLUETOOTH_STATE_CONNECTED;
                Message message = new Message();
                message.what = BLUETOOTH_CONNECT_SUCCESS;
                mHandler.sendMessage(message);
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                // During a device switch the old link's disconnect starts the connect to the new
                // device and clears the flag; otherwise the loss is reported, reading stops and
                // the state returns to NONE.
                if (isReconnect) {
                    new Thread(connectRunnable).start();
                    isReconnect = false;
                } else {
                    if (null != bluetoothConnectListener) {
                        bluetoothConnectListener.bluetoothConnectLost();
                    }
                    cancelReadBluetoothData();
                    mBlueToothState = BLUETOOTH_STATE_NONE;
                }
            }
        }
    };

    /**
     * The Activity is kept to launch the enable dialog; with no default adapter every
     * blueToothModuleEnable check fails.
     */
    public BluetoothManager(Activity activity) {
        this.mActivity = activity;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null == mBluetoothAdapter) {
            availableBluetooth = false;
        }
    }

    /**
     * Does nothing, not even store the listener, when there is no adapter. If the adapter is off,
     * the enable dialog is shown and the state is left unchanged; if it is already on, the state
     * becomes SETTING_OPEN at once.
     */
    public void openBluetoothSetting(BluetoothSettingListener bluetoothSettingListener) {
        if (blueToothModuleEnable()) {
            this.bluetoothSettingListener = bluetoothSettingListener;
            if (!mBluetoothAdapter.isEnabled()) {
                Intent intent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                mActivity.startActivityForResult(intent,
                        RESULT_BLUETOOTH_OPEN_SETTING);
            } else {
                mBlueToothState = BLUETOOTH_STATE_SETTING_OPEN;
            }
        }
    }

    public int getBlueToothState() {
        return mBlueToothState;
    }

    /**
     * Lets callers set SETTING_OPEN after the enable dialog succeeds, since neither the dialog
     * result nor the STATE_ON broadcast sets it in this class.
     */
    public void setBlueToothState(int blueToothState) {
        this.mBlueToothState = blueToothState;
    }

    public void scanBluetooth(BluetoothScanListener bluetoothScanListener) {
        if (blueToothModuleEnable()) {
            this.bluetoothScanListener = bluetoothScanListener;
            // Outside SETTING_OPEN only the listener is stored. The bonded list is the same object
            // on every call, cleared and refilled, so a listener that keeps it sees the next
            // scan's contents; discovered devices then arrive through mScanReceiver.
            if (mBlueToothState == BLUETOOTH_STATE_SETTING_OPEN) {
                Set<BluetoothDevice> bluetoothDevices = mBluetoothAdapter
                        .getBondedDevices();
                if (null == mBoundDeviceList) {
                    mBoundDeviceList = new ArrayList<BluetoothDevice>();
                }
                mBoundDeviceList.clear();
                Iterator iterator = bluetoothDevices.iterator();
                while (iterator.hasNext()) {
                    BluetoothDevice bluetoothDevice = (BluetoothDevice) iterator
                            .next();
                    mBoundDeviceList.add(bluetoothDevice);
                }
                bluetoothScanListener.bluetoothBoundList(mBoundDeviceList);
                mBluetoothAdapter.startDiscovery();
                mBlueToothState = BLUETOOTH_STATE_SCANNING;
            }
        }
    }

    /**
     * Returns BLUETOOTH_CONNECTED_THIS when already connected to a device with the same address,
     * otherwise BLUETOOTH_ERROR_NONE; the outcome comes later through the listener. Example:
     * connected to A and asked for B, the device becomes B, the socket is closed and isReconnect
     * set, and A's ACL_DISCONNECTED then starts the connect to B; if close throws, the connect
     * starts at once.
     */
    public int connectBluetooth(BluetoothDevice device,
                                BluetoothConnectListener bluetoothConnectListener) {
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }

        this.bluetoothConnectListener = bluetoothConnectListener;

        if (mBlueToothState == BLUETOOTH_STATE_CONNECTED && null != mBluetoothDevice) {
            if (mBluetoothDevice.getAddress().equals(device.getAddress())) {
                return BLUETOOTH_CONNECTED_THIS;
            } else {
                mBluetoothDevice = device;
                if (null != mBluetoothSocket && mBluetoothSocket.isConnected()) {
                    try {
                        mBluetoothSocket.close();
                        isReconnect = true;
                    } catch (IOException e) {
                        new Thread(connectRunnable).start();
                    }
                }
            }
        } else {
            mBluetoothDevice = device;
            new Thread(connectRunnable).start();
        }
        return BLUETOOTH_ERROR_NONE;
    }

    /**
     * The reader is created on first use, taking the socket current at that time; a new socket
     * drops it.
     */
    public void startReadBluetoothData() {
        if (null == mBluetoothData) {
            mBluetoothData = new BluetoothData(mBluetoothSocket, mHandler);
        }
        mBluetoothData.startReadData();
    }

    /**
     * With no reader yet, one is created only so its flag can be cleared.
     */
    public void cancelReadBluetoothData() {
        if (null == mBluetoothData) {
            mBluetoothData = new BluetoothData(mBluetoothSocket, mHandler);
        }
        mBluetoothData.cancelReadData();
    }

    /**
     * False when the stream write throws IOException.
     */
    public boolean writeBluetoothData(byte[] data) {
        if (null == mBluetoothData) {
            mBluetoothData = new BluetoothData(mBluetoothSocket, mHandler);
        }
        return mBluetoothData.write(data);
    }

    /**
     * False only when the device has no Bluetooth adapter.
     */
    public boolean blueToothModuleEnable() {
        return availableBluetooth;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    public void setBluetoothRWListener(BluetoothRWListener bluetoothRWListener) {
        this.bluetoothRWListener = bluetoothRWListener;
    }

    /**
     * The receivers act only once registered; the actions each handles are those tested in its
     * onReceive.
     */
    public BroadcastReceiver getScanReceiver() {
        return mScanReceiver;
    }

    public BroadcastReceiver getSettingStateReceiver() {
        return mSettingStateReceiver;
    }

    public BluetoothConnectListener getBluetoothConnectListener() {
        return bluetoothConnectListener;
    }

    public BroadcastReceiver getConnectStateReceiver() {
        return mConnectStateReceiver;
    }

    public interface BluetoothSettingListener {
        public void bluetoothSettingOpen();

        public void bluetoothSettingClose();
    }

    /**
     * bluetoothConnectFail receives the empty string from connectRunnable; bluetoothConnectLost is
     * called from two receiver branches.
     */
    public interface BluetoothConnectListener {
        public void bluetoothConnectSuccess();

        public void bluetoothConnectFail(String errorMessage);

        public void bluetoothConnectLost();
    }

    public interface BluetoothScanListener {
        /**
         * Receives the manager's reused bonded-device list.
         */
        public void bluetoothBoundList(List<BluetoothDevice> boundDeviceList);

        public void bluetoothFound(BluetoothDevice device);

        public void bluetoothScanFinish();
    }

    /**
     * Called with one byte per call, on mHandler's thread.
     */
    public interface BluetoothRWListener {
        public void bluetoothReadDatas(byte[] value);
    }
}
