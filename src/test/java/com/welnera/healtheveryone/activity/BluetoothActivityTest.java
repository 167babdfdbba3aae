/*
 * Drives BluetoothActivity, the classic-link base screen, through its public calls against the
 * ClassicScale stub and records what it reports. Each test switches a scale on, builds the screen
 * with a recording listener, then starts discovery or a connect and lets the stub answer. Connect
 * results, reads and lost links are reported only after the stub acts, so events are checked after
 * each stub step or after Wait.until. The read-and-write check is shared, so the same steps run on
 * a first link and on a reconnected one.
 */
package com.welnera.healtheveryone.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.welnera.healtheveryone.Wait;
import com.welnera.healtheveryone.bluetooth.BlueToothMath;
import com.welnera.healtheveryone.bluetooth.BluetoothStateListener;
import com.welnera.library.math.StringMath;
import com.welnera.stubs.ClassicScale;
import com.welnera.stubs.Scale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The classic (SPP) base screen with a listener set, against the classic scale stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothActivityTest {

    /** Records what the screen reports. */
    static class Calls implements BluetoothStateListener {
        /**
         * Link events in the order reported. Opening the settings and the end of a scan add
         * nothing, so the lists can be compared exactly.
         */
        final List<String> events = new ArrayList<>();
        final List<BluetoothDevice> bonded = new ArrayList<>();
        final List<BluetoothDevice> found = new ArrayList<>();
        /**
         * Appends every bluetoothRead chunk in arrival order, so a frame that arrives in several
         * reads still compares as one array.
         */
        final ByteArrayOutputStream read = new ByteArrayOutputStream();

        public void bluetoothConnectSuccess() { events.add("connected"); }
        public void bluetoothConnectFail() { events.add("failed"); }
        public void bluetoothConnectLost() { events.add("lost"); }
        public void openBluetoothSettingSuccess() { }
        public void openBluetoothSettingCancel() { events.add("cancelled"); }
        public void unableBluetoothModule() { events.add("no module"); }
        public void getBoundListBluetooth(List<BluetoothDevice> devices) { bonded.addAll(devices); }
        public void scanBluetoothScanFound(BluetoothDevice device) { found.add(device); }
        public void scanBluetoothFinish() { }
        public void bluetoothRead(byte[] value) { read.write(value, 0, value.length); }
    }

    /**
     * The listener is attached only after setup, so nothing the screen reports while it is being
     * created is recorded.
     */
    private static BluetoothActivity screen(Calls calls) {
        BluetoothActivity activity = Robolectric.buildActivity(BluetoothActivity.class).setup().get();
        activity.setBluetoothStateListener(calls);
        activity.setContentView(android.R.layout.simple_list_item_1);
        return activity;
    }

    @Test
    public void findsConnectsReadsAndWritesThenReportsTheLostLinkAndReconnects() throws Exception {
        ClassicScale scale = ClassicScale.switchOn("00:11:22:33:44:55", "Scale");
        Calls calls = new Calls();
        BluetoothActivity activity = screen(calls);

        // The enable prompt is accepted before the scale advertises, and the scale then appears in
        // both the bonded list and the scan results.
        activity.startDiscoveryBluetooth();
        Scale.acceptEnablePrompt(activity);
        scale.advertise();
        assertEquals(Collections.singletonList(scale.device()), calls.bonded);
        assertEquals(Collections.singletonList(scale.device()), calls.found);

        // connectBluetooth returns 0 at once; the connected event comes only after the stub
        // accepts the link.
        assertEquals(0, activity.connectBluetooth(scale.device()));
        scale.acceptConnection();
        assertEquals(Collections.singletonList("connected"), calls.events);

        readsAndWrites(activity, calls, scale);

        scale.switchOff();
        assertEquals(List.of("connected", "lost"), calls.events);

        // switched on again, the scale is read and written on its new link
        ClassicScale again = ClassicScale.switchOn("00:11:22:33:44:55", "Scale");
        // A new stub with the same address is a separate link, so this connect must add a second
        // connected event after the earlier lost one.
        assertEquals(0, activity.connectBluetooth(again.device()));
        again.acceptConnection();
        assertEquals(List.of("connected", "lost", "connected"), calls.events);
        readsAndWrites(activity, calls, again);
    }

    /** Reads the scale's request frame and writes a fat rate back, over the link that is up. */
    private static void readsAndWrites(BluetoothActivity activity, Calls calls, ClassicScale scale) throws Exception {
        // Cleared because the second pass reuses the same Calls, whose buffer still holds the
        // first pass's frame.
        calls.read.reset();
        activity.startReadBluetoothData();
        scale.send(Scale.requestFrame());
        // Reads arrive on the main looper, so the check waits until a whole frame's length has
        // been collected.
        Wait.until(() -> calls.read.size() == Scale.requestFrame().length);
        assertArrayEquals(Scale.requestFrame(), calls.read.toByteArray());

        String fatRate = BlueToothMath.getFatRateToDevice(21.5f);
        activity.writeBluetoothData(fatRate);
        // The scale must receive exactly the bytes of the hex string that the app built for a fat
        // rate of 21.5.
        assertArrayEquals(StringMath.hexStringToBytes(fatRate), scale.written());
    }

    @Test
    public void aScaleThatIsOffFailsTheConnect() throws Exception {
        ClassicScale scale = ClassicScale.switchOn("00:11:22:33:44:66", "Scale");
        // The adapter is switched on directly, so no enable prompt comes before the connect.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Calls calls = new Calls();
        BluetoothActivity activity = screen(calls);
        scale.switchOff();

        // Against a scale that is off, the call still returns 0; the failure is reported later, so
        // the test waits for the first event.
        assertEquals(0, activity.connectBluetooth(scale.device()));
        Wait.until(() -> !calls.events.isEmpty());
        assertEquals(Collections.singletonList("failed"), calls.events);
    }
}
