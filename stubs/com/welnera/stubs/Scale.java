package com.welnera.stubs;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the body-composition scale: a BLE device on Robolectric's Bluetooth shadows. It is
 * found by an LE scan, offers one GATT service (the app's first module UUIDs: a notifying read
 * characteristic and a write characteristic) and speaks the frame protocol of
 * bluetooth/BlueToothMath: "6495", length (command + payload bytes), command, payload, XOR of all
 * bytes before it. A weighing given by a test goes: scale sends 02 (asks for the user), the app
 * writes the user frame (02: id as 8 bytes little-endian, height, sex, age), the scale sends two 08
 * frames (band "04" and "07": weight, channel type 2, five resistances, all float32 little-endian),
 * each split over notifications of at most 20 bytes; the app writes the fat rate back (17).
 */
public class Scale {

    static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID READ = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int MTU_PAYLOAD = 20;

    /** A user frame the app wrote: id, height (cm), sex (0 male, 1 female), age. */
    public static class User {
        public final long id;
        public final int height;
        public final int sex;
        public final int age;

        User(long id, int height, int sex, int age) {
            this.id = id;
            this.height = height;
            this.sex = sex;
            this.age = age;
        }
    }

    private final BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic read;
    private boolean notifying;
    /** Weighings waiting to be sent: weight, resistances of band 04, resistances of band 07. */
    private final List<Object[]> weighings = new ArrayList<>();
    private Object[] current;

    /** User frames the app wrote, in order. */
    public final List<User> users = new ArrayList<>();
    /** Fat rates (%) the app wrote back, in order. */
    public final List<Float> fatRates = new ArrayList<>();

    private Scale(String address, String name) {
        // Apps built for SDK < 31 hold the Bluetooth permissions without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::connected);
    }

    /** A scale that is switched on and in range. */
    public static Scale switchOn(String address, String name) {
        return new Scale(address, name);
    }

    /**
     * The phone's "turn Bluetooth on?" prompt, answered yes: the adapter goes on and says so (the state
     * broadcast the classic path waits for), and the activity that asked gets RESULT_OK.
     */
    public static void acceptEnablePrompt(Activity activity) {
        Intent prompt = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (!BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(prompt.getAction())) {
            throw new IllegalStateException("no Bluetooth prompt: " + prompt);
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_TURNING_ON)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Advertises once: every running LE scan sees this scale. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(
                shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            scan.onLeScan(device, -50, new byte[0]);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Someone steps on the scale: once notifications are on, the scale asks for the user (02) and,
     * when the user frame arrives, sends the two impedance frames.
     */
    public void weigh(float weight, float[] resistances04, float[] resistances07) {
        weighings.add(new Object[]{weight, resistances04, resistances07});
        askForUser();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The request frame (02). */
    public static byte[] requestFrame() {
        return frame(0x02, new byte[0]);
    }

    /** An impedance frame (08): band, weight, channel type 2, five resistances. */
    public static byte[] bodyFrame(int band, float weight, float[] resistances) {
        return bodyFrame(band, weight, 2, resistances);
    }

    /** An impedance frame (08) with the given channel type. */
    public static byte[] bodyFrame(int band, float weight, int channel, float[] resistances) {
        ByteBuffer payload = ByteBuffer.allocate(26).order(ByteOrder.LITTLE_ENDIAN);
        payload.put((byte) band).putFloat(weight).put((byte) channel);
        for (float r : resistances) {
            payload.putFloat(r);
        }
        return frame(0x08, payload.array());
    }

    /** "6495", length, command, payload, XOR of everything before. */
    static byte[] frame(int command, byte[] payload) {
        byte[] frame = new byte[payload.length + 5];
        frame[0] = 0x64;
        frame[1] = (byte) 0x95;
        frame[2] = (byte) (payload.length + 1);
        frame[3] = (byte) command;
        System.arraycopy(payload, 0, frame, 4, payload.length);
        frame[frame.length - 1] = xor(frame, frame.length - 1);
        return frame;
    }

    private static byte xor(byte[] bytes, int length) {
        byte x = 0;
        for (int i = 0; i < length; i++) {
            x ^= bytes[i];
        }
        return x;
    }

    /** The app opened a GATT link: offer the service, then report the link as up. */
    private void connected(BluetoothGatt newGatt) {
        gatt = newGatt;
        notifying = false;
        app = shadowOf(gatt).getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        read = new BluetoothGattCharacteristic(READ, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        read.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(read);
        service.addCharacteristic(write);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(read);
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
                if (CLIENT_CONFIG.equals(descriptor.getUuid())
                        && Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                    notifying = true;
                    askForUser();
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                app.onCharacteristicWrite(g, characteristic, status);
                received(characteristic.getValue());
            }
        });
        app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    }

    private void askForUser() {
        if (notifying && current == null && !weighings.isEmpty()) {
            current = weighings.remove(0);
            sendFrame(requestFrame());
        }
    }

    /** A frame the app wrote; frames with a bad head, length or checksum are ignored. */
    private void received(byte[] data) {
        if (data == null || data.length < 5 || data[0] != 0x64 || data[1] != (byte) 0x95
                || (data[2] & 0xff) != data.length - 4 || xor(data, data.length - 1) != data[data.length - 1]) {
            return;
        }
        ByteBuffer in = ByteBuffer.wrap(data, 4, data.length - 5).order(ByteOrder.LITTLE_ENDIAN);
        if (data[3] == 0x02 && data.length == 16) {
            users.add(new User(in.getLong(), in.get() & 0xff, in.get() & 0xff, in.get() & 0xff));
            if (current != null) {
                float weight = (Float) current[0];
                sendFrame(bodyFrame(0x04, weight, (float[]) current[1]));
                sendFrame(bodyFrame(0x07, weight, (float[]) current[2]));
            }
        } else if (data[3] == 0x17 && data.length == 9) {
            fatRates.add(in.getFloat() - 0.01f);
            current = null;
            askForUser();
        }
    }

    /** Notifies a frame on the read characteristic, at most 20 bytes per notification. */
    public void sendFrame(byte[] frame) {
        for (int start = 0; start < frame.length; start += MTU_PAYLOAD) {
            read.setValue(Arrays.copyOfRange(frame, start, Math.min(frame.length, start + MTU_PAYLOAD)));
            app.onCharacteristicChanged(gatt, read);
        }
    }
}
