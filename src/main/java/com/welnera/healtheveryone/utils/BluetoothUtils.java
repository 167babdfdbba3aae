/*
 * Finds a Bluetooth device in a list by comparing parts of its address text.
 */
package com.welnera.healtheveryone.utils;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public class BluetoothUtils {

    /**
     * Scans in list order and returns the first index whose address has the same two-character
     * groups at offsets 0, 6, 9, 12 and 15, or -1 if none match. For the usual XX:XX:XX:XX:XX:XX
     * form, every byte except the second must match. Any address shorter than 17 characters throws
     * StringIndexOutOfBoundsException.
     */
    public static int indexOfDevice(BluetoothDevice dev, List<BluetoothDevice> devices) {
        int result = -1;
        for (int i = 0; i < devices.size(); i++) {
            if (dev.getAddress().substring(0, 2).equals(devices.get(i).getAddress().substring(0, 2))
                    && dev.getAddress().substring(6, 8).equals(devices.get(i).getAddress().substring(6, 8))
                    && dev.getAddress().substring(9, 11).equals(devices.get(i).getAddress().substring(9, 11))
                    && dev.getAddress().substring(12, 14).equals(devices.get(i).getAddress().substring(12, 14))
                    && dev.getAddress().substring(15, 17).equals(devices.get(i).getAddress().substring(15, 17))) {
                result = i;
                break;
            }
        }
        return result;
    }

}
