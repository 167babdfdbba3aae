/*
 * Moves bytes over an open Bluetooth socket: startReadData launches a thread that reads one byte
 * at a time and posts each to the given Handler as a BLUETOOTH_READ_DATA message, and write sends
 * on the socket's output stream. The volatile flag isListenerData is shared by the caller and the
 * reader thread; cancelReadData clears it, but the loop only sees that after its blocking read
 * returns.
 */
package com.welnera.healtheveryone.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BluetoothData {
    private BluetoothSocket mBluetoothSocket;
    private InputStream mInStream;
    private OutputStream mOutputStream;
    private Handler mHandler;
    private volatile boolean isListenerData = false;

    public BluetoothData(BluetoothSocket bluetoothSocket, Handler handler) {
        this.mBluetoothSocket = bluetoothSocket;
        this.mHandler = handler;
    }

    public void startReadData() {
        // The input stream is taken in the ReceiveData constructor on the calling thread; if
        // getInputStream throws, mInStream is set to null.
        ReceiveData receiveData = new ReceiveData();
        isListenerData = true;
        receiveData.start();
    }

    public void cancelReadData() {
        isListenerData = false;
    }

    public class ReceiveData extends Thread {
        public ReceiveData() {
            InputStream tempIn = null;
            try {
                tempIn = mBluetoothSocket.getInputStream();
            } catch (IOException e) {
            }
            mInStream = tempIn;
        }

        public void run() {
            while (isListenerData) {
                try {
                    // A new one-byte array for each message, because message.obj is handed to the
                    // handler's thread and a shared buffer would be overwritten by the next read.
                    byte[] buffer = new byte[1];
                    mInStream.read(buffer);
                    Message message = new Message();
                    message.what = BluetoothManager.BLUETOOTH_READ_DATA;
                    message.obj = buffer;
                    mHandler.sendMessage(message);
                } catch (IOException e) {
                    // After a read error the stream is closed and the loop ends; if close itself
                    // throws, the loop goes round again while the flag is still set.
                    try {
                        if (null != mInStream) {
                            mInStream.close();
                        }
                    } catch (IOException e1) {
                        continue;
                    }
                    break;
                }
            }
        }
    }

    /**
     * The output stream is fetched on first write. Returns false when the write failed.
     */
    public boolean write(byte[] buffer) {
        try {
            if (null == mOutputStream) {
                mOutputStream = mBluetoothSocket.getOutputStream();
            }
            mOutputStream.write(buffer);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
