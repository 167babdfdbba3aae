/*
 * Exercises the home screen, BaseInfoActivity, and its test variant BaseInfoTestActivity against
 * the account store, the BLE scale stub and a page server. Each test logs in a fresh account with
 * its own phone number and switches on a scale with its own address. It then builds the screen and
 * drives it through taps, dialogs, accelerometer events or scale frames, and checks the text
 * shown, the local database and what the scale received. Steps that wait on a network reply use
 * Wait.until; steps that only need queued main-looper work use idle. The connect, tile and shake
 * helpers are shared so that both screen variants are checked the same way.
 */
package com.welnera.healtheveryone.activity.display;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welnera.healtheveryone.HealthEverOneApplication;
import com.welnera.healtheveryone.LoggedIn;
import com.welnera.healtheveryone.Measurements;
import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.Wait;
import com.welnera.healtheveryone.activity.LeftMenuActivity;
import com.welnera.healtheveryone.activity.family.FamilyListActivity;
import com.welnera.healtheveryone.activity.family.FamilyListActivityTest;
import com.welnera.healtheveryone.activity.sports.SportAndHealthyActivity;
import com.welnera.healtheveryone.activity.user.SettingActivity;
import com.welnera.healtheveryone.db.HealthEveryOneDbService;
import com.welnera.healtheveryone.model.HealthRecordEntity;
import com.welnera.healtheveryone.model.UserInfoEntity;
import com.welnera.library.file.FileUtils;
import com.welnera.library.persistence.SharedPreferencesUtils;
import com.welnera.library.widght.wheel.select.WheelView;
import com.welnera.stubs.ApiServer;
import com.welnera.stubs.Profile;
import com.welnera.stubs.Records;
import com.welnera.stubs.Scale;
import com.welnera.stubs.Stubs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: dashboard, left menu, weighing on the scale, child height, update prompt, test variant. */
@RunWith(RobolectricTestRunner.class)
public class BaseInfoActivityTest {

    /**
     * Impedances passed to every weighing here. The frame test below sends R04 in a channel-type
     * 0x04 body frame and R07 in a 0x07 one.
     */
    private static final float[] R04 = {310f, 305f, 280f, 275f, 24f};
    private static final float[] R07 = {290f, 286f, 262f, 258f, 21f};

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the target angle of the score pointer's rotation through reflection from
     * RotateAnimation's private mToDegrees field. It is -90 while there is no score.
     */
    private static float needle(BaseInfoActivity home) throws Exception {
        RotateAnimation rotate = (RotateAnimation) home.findViewById(R.id.activity_base_info_score_pointer).getAnimation();
        Field to = RotateAnimation.class.getDeclaredField("mToDegrees");
        to.setAccessible(true);
        return to.getFloat(rotate);
    }

    /** Taps the Bluetooth row, answers the prompt, picks the scale in the list; notifications end up on. */
    private static void connect(android.app.Activity home, Scale scale) {
        // The row click only starts the search. pickScale does the rest, so the test variant,
        // whose search a shake starts, can reuse it.
        home.findViewById(R.id.activity_base_info_ctrl_bluetooth_click_layout).performClick();
        pickScale(home, scale);
    }

    private static void pickScale(android.app.Activity home, Scale scale) {
        // The enable prompt is answered before the scale advertises, so the device list holds
        // exactly one row, the scale.
        Scale.acceptEnablePrompt(home);
        scale.advertise();
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list.isShowing());
        ListView devices = list.findViewById(R.id.dialog_bluetooth_list);
        assertEquals(1, devices.getAdapter().getCount());
        View row = devices.getAdapter().getView(0, null, devices);
        assertEquals("Scale", ((TextView) row.findViewById(R.id.item_dialog_bluetooth_name)).getText().toString());
        // Clicking row 0 connects. After idling, the list has closed, and the checked Bluetooth
        // box and the connected label are what callers rely on before they weigh.
        shadowOf(devices).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(list.isShowing());
        assertTrue(((CheckBox) home.findViewById(R.id.activity_base_info_ctrl_bluetooth_image)).isChecked());
        assertEquals("已连接", text(home, R.id.activity_base_info_ctrl_bluetooth_text));
    }

    @Test
    public void dashboardShowsNewestRecordAndFollowsTheSelectedUser() throws Exception {
        // The logged-in account has no measurement, while the family member gets two; her newest
        // is the later 57.9 kg one.
        LoggedIn.account("13955500001", "Lin", 1, "1985-04-02", 176);
        int member = FamilyListActivityTest.member("Mei", "1988-09-09", 2, 162);
        Records.measure(Stubs.STORE, Profile.person(member), 58.4f, R04, R07);
        Records.measure(Stubs.STORE, Profile.person(member), 57.9f, R04, R07);
        ActivityController<BaseInfoActivity> controller = Robolectric.buildActivity(BaseInfoActivity.class).setup();
        BaseInfoActivity home = controller.get();
        assertEquals("Lin", text(home, R.id.part_base_info_header_title));
        // With no record for the selected user, each figure shows its placeholder and the pointer
        // rests at -90 degrees. The child-height link stays hidden for an adult born 1985.
        assertEquals("--kg", text(home, R.id.activity_base_info_current_weight));
        assertEquals("----", text(home, R.id.activity_base_info_date));
        assertEquals("--", text(home, R.id.activity_base_info_score_text));
        assertEquals("--", text(home, R.id.activity_base_info_detail_top_left));
        assertEquals(-90f, needle(home), 0f);
        assertEquals(View.GONE, home.findViewById(R.id.activity_base_info_child_height).getVisibility());

        // the member is picked in the family list, which fetches her newest record and tells home
        home.findViewById(R.id.part_base_info_header_left).performClick();
        // Opening the menu and tapping family starts the family list, which is built here from the
        // intent that home started.
        home.findViewById(R.id.part_left_menu_family).performClick();
        FamilyListActivity family = Robolectric.buildActivity(FamilyListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = family.findViewById(R.id.activity_family_list_list);
        // The list fills from a server reply, so the test waits for both rows; the member is at
        // position 1.
        Wait.until(() -> list.getAdapter().getItemCount() == 2);
        // Robolectric does not lay out a RecyclerView by itself. Measuring and laying it out at
        // 480x800 creates the view holder that findViewHolderForAdapterPosition returns.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_family_list_main).performClick();
        // The pick finishes the family screen and leaves home's menu closed.
        Wait.until(family::isFinishing);
        assertEquals(LeftMenuActivity.LEFT_MENU_STATE_CLOSE, home.getLeftMenuState());
        // Home shows the new selection after a pass through stop, restart and resume, as when a
        // screen in front of it closes.
        controller.pause().stop().restart().start().resume();

        // Expected figures come from the record the app saved locally, so the test does not redo
        // the server's calculations.
        HealthRecordEntity newest = HealthEveryOneDbService.getInstance().loadHealthRecordEntityNew(member);
        assertEquals("Mei", text(home, R.id.part_base_info_header_title));
        assertEquals("57.9kg", text(home, R.id.activity_base_info_current_weight));
        assertEquals(newest.getCreated().substring(0, 10), text(home, R.id.activity_base_info_date));
        // Shows 0.0kg because no plan is set for her in this test.
        assertEquals("0.0kg", text(home, R.id.activity_base_info_target_weight));
        assertEquals(newest.getScore() + "", text(home, R.id.activity_base_info_score_text));
        assertEquals(newest.getBodyfatrate() + "", text(home, R.id.activity_base_info_detail_top_left));
        assertEquals(newest.getMusclemass() + "", text(home, R.id.activity_base_info_detail_top_right));
        assertEquals(newest.getVisceralfatindex() + "", text(home, R.id.activity_base_info_detail_bottom_left));
        assertEquals(newest.getBasalmetabolicrate() + "", text(home, R.id.activity_base_info_detail_bottom_right));
        // The angle is score / 100 * 180 - 90. A score of 80 gives 54 degrees and 50 gives 0, so
        // scores 0 to 100 map onto -90 to 90.
        assertEquals(newest.getScore() / 100f * 180f - 90f, needle(home), 0.01f);
        // her report carries her name, as the title does
        assertEquals("Mei", ReportTest.text(ReportTest.report(2), R.id.activity_body_item_name));
    }

    @Test
    public void leftMenuOpensClosesAndOpensEachScreen() throws Exception {
        LoggedIn.account("13955500002", "Zhou", 1, "1980-01-01", 172);
        BaseInfoActivity home = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        View menu = home.findViewById(R.id.part_left_menu_layout);
        View header = home.findViewById(R.id.part_base_info_header_left);
        // Opening takes effect at the click. Closing animates, so the looper runs 400 ms before
        // the closed state and the invisible layout are checked.
        header.performClick();
        assertEquals(LeftMenuActivity.LEFT_MENU_STATE_OPEN, home.getLeftMenuState());
        assertEquals(View.VISIBLE, menu.getVisibility());
        header.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(LeftMenuActivity.LEFT_MENU_STATE_CLOSE, home.getLeftMenuState());
        assertEquals(View.INVISIBLE, menu.getVisibility());

        // Menu entries and the screens they start are paired by index.
        int[] entries = {R.id.part_left_menu_body, R.id.part_left_menu_sport, R.id.part_left_menu_family,
                R.id.part_left_menu_body_info, R.id.part_left_menu_setting};
        Class<?>[] screens = {BodyListActivity.class, SportAndHealthyActivity.class, FamilyListActivity.class,
                BigMachineDataActivity.class, SettingActivity.class};
        header.performClick();
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // getNextStartedActivity consumes each intent, so each tap's intent is read once, and
            // the final null check sees only what the base-info entry started.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (screens[i] == SportAndHealthyActivity.class) {
                // The default of true makes this fail if the extra is missing. The account has no
                // records, so the sport screen must be told it has none.
                assertFalse(started.getBooleanExtra("intent_has_health_record", true));
            }
        }
        // Tapping the home entry itself only closes the menu.
        home.findViewById(R.id.part_left_menu_base_info).performClick();
        assertEquals(LeftMenuActivity.LEFT_MENU_STATE_CLOSE, home.getLeftMenuState());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void weighingOnTheScaleUploadsShowsAndAnswersTheScale() throws Exception {
        UserInfoEntity user = LoggedIn.account("13955500003", "Wang", 1, "1990-06-15", 178);
        Scale scale = Scale.switchOn("00:11:22:33:44:55", "Scale");
        BaseInfoActivity home = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        connect(home, scale);

        // The wait is for the fat rate written back to the scale, the last step of a weighing
        // here; by then users holds what the app sent first.
        scale.weigh(72.4f, R04, R07);
        Wait.until(() -> scale.fatRates.size() == 1);
        Scale.User sent = scale.users.get(0);
        assertEquals(user.getId(), sent.id);
        assertEquals(178, sent.height);
        // Account gender 1 reaches the scale as sex 0, while the test variant below sends gender 2
        // as sex 1.
        assertEquals(0, sent.sex);
        assertEquals(user.getAge(), sent.age);
        HealthRecordEntity first = HealthEveryOneDbService.getInstance().loadHealthRecordEntityNew(user.getId());
        assertEquals(72.4f, first.getWeight(), 0.001f);
        // The fat rate the scale gets back equals the stored record's body fat rate.
        assertEquals(first.getBodyfatrate(), scale.fatRates.get(0), 0.001f);
        assertEquals("72.4kg", text(home, R.id.activity_base_info_current_weight));
        assertEquals(first.getScore() + "", text(home, R.id.activity_base_info_score_text));
        assertEquals(first.getBodyfatrate() + "", text(home, R.id.activity_base_info_detail_top_left));
        assertEquals(first.getCreated().substring(0, 10), text(home, R.id.activity_base_info_date));
        assertEquals(first.getBasalmetabolicrate(), tile(home).getFloatExtra("intent_body_item_cur", 0), 0f);

        scale.weigh(71.8f, R04, R07);
        Wait.until(() -> scale.fatRates.size() == 2);
        HealthRecordEntity second = HealthEveryOneDbService.getInstance().loadHealthRecordEntityNew(user.getId());
        // The second weighing must make a new record rather than replace the first, and both are
        // then stored locally.
        assertNotEquals(first.getId(), second.getId());
        assertEquals(2, HealthEveryOneDbService.getInstance().loadAllHealthRecordEntityList(user.getId()).size());
        assertEquals("71.8kg", text(home, R.id.activity_base_info_current_weight));
        // the tile opens the new record, not the one whose interpretation was fetched first
        assertEquals(second.getBasalmetabolicrate(), tile(home).getFloatExtra("intent_body_item_cur", 0), 0f);
    }

    /** Taps the basal metabolic rate tile and returns the detail it opens, once the interpretation is there. */
    private static Intent tile(android.app.Activity home) {
        // Earlier started activities are dropped, so the peek below can only see the one that this
        // tap starts.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.activity_base_info_detail_bottom_right_layout).performClick();
        // The detail starts only after a reply, so the helper waits for it and then consumes that
        // intent.
        Wait.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void childHeightIsSentAndSavedOnTheUser() throws Exception {
        LoggedIn.account("13955500004", "Xiao", 2, "2015-03-01", 128);
        BaseInfoActivity home = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        // The link is shown for this child account, born 2015.
        View link = home.findViewById(R.id.activity_base_info_child_height);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView wheel = dialog.findViewById(R.id.dialog_child_height_height);
        // Wheel items start at 50 cm: 128 cm is item 78, and item 84 selects 134 cm.
        assertEquals(128 - 50, wheel.getCurrentItem());
        wheel.setCurrentItem(134 - 50);
        dialog.findViewById(R.id.dialog_child_height_enter).performClick();
        // The selected user changes only when the reply arrives. Then the dialog has closed and
        // the user row in the database holds 134.
        Wait.until(() -> HealthEverOneApplication.getInstance().getSelectUserInfo().getHeight() == 134);
        assertFalse(dialog.isShowing());
        UserInfoEntity saved = HealthEveryOneDbService.getInstance().loadUserInfoEntity(
                HealthEverOneApplication.getInstance().getSelectUserInfo().getId());
        assertEquals(134, saved.getHeight());
    }

    @Test
    public void storedNewerVersionIsOfferedAndYesDownloadsIt() throws Exception {
        LoggedIn.account("13955500005", "Qian", 1, "1979-11-11", 170);
        // Serves 4096 zero bytes at the stored url's path, so the size of the download can be
        // checked.
        byte[] apk = new byte[4096];
        ApiServer.start().page("/download/health-1.1.0.apk", apk);
        // With version 2, a name and a url stored in preferences, home shows the update prompt
        // right after setup.
        SharedPreferencesUtils.getInstance().putInt("intent_upload_version_code", 2);
        SharedPreferencesUtils.getInstance().putString("intent_upload_version_name", "1.1.0");
        SharedPreferencesUtils.getInstance().putString("intent_upload_url", "http://images.example/download/health-1.1.0.apk");
        BaseInfoActivity home = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("检测到新版本，是否升级？", shadowOf(prompt).getMessage().toString());
        // yes downloads the stored url under the stored version name; the download and install: SettingActivityTest
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The wait ends when the application context starts an activity. The file named after the
        // version, 1.1.0.apk in the app folder, must then hold all 4096 bytes.
        Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(apk.length, new File(FileUtils.getInstance().getAppPath(home) + "1.1.0.apk").length());
    }

    @Test
    public void testVariantOpensItsOwnLayoutAndWeighsAfterAShake() throws Exception {
        LoggedIn.account("13955500006", "Zhao", 2, "1992-02-20", 160);
        Scale scale = Scale.switchOn("00:11:22:33:44:66", "Scale");
        // The accelerometer is added before the screen is built, so it is there when the screen
        // registers its listener.
        Sensor accelerometer = accelerometer();
        BaseInfoTestActivity home = Robolectric.buildActivity(BaseInfoTestActivity.class).setup().get();
        ImageView weightImage = home.findViewById(R.id.activity_base_info_weight_percentage_animator);
        // its own layout shows the plain weight picture where the home's plays the weight animation
        assertEquals(R.mipmap.base_info_weight_bg, shadowOf(weightImage.getDrawable()).getCreatedFromResId());
        // a shake while not connected starts the search
        shake(accelerometer);
        // There is no row click here: the shake already started the search, so pickScale only
        // answers the prompt and picks the scale.
        pickScale(home, scale);
        scale.weigh(55.2f, R04, R07);
        Wait.until(() -> scale.fatRates.size() == 1);
        // Gender 2 is sent as sex 1.
        assertEquals(1, scale.users.get(0).sex);
        assertEquals("55.2kg", text(home, R.id.activity_base_info_current_weight));
    }

    /** The phone's accelerometer, which the home's shake listener listens to. */
    private static Sensor accelerometer() {
        // Robolectric's sensor manager starts with no accelerometer, so one is created and added
        // for the shake listener.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors()).addSensor(accelerometer);
        return accelerometer;
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Two readings 0.1 s apart (timestamps in ns), in which x jumps from 0 to 15 while z stays at
     * 9.8. The same pair makes every shake in these tests.
     */
    private static void shake(Sensor accelerometer) {
        SensorManager sensors = sensors();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setTimestamp(1_000_000_000L).setValues(new float[]{0f, 0f, 9.8f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setTimestamp(1_100_000_000L).setValues(new float[]{15f, 0f, 9.8f}).build());
    }

    @Test
    public void testVariantTileOpensTheNewRecordAfterAWeighing() throws Exception {
        // Measurements.account leaves one 64.5 kg record on the server and on the device, so the
        // tile works before any weighing.
        UserInfoEntity user = Measurements.account("13955500008", 2, 64.5f);
        Scale scale = Scale.switchOn("00:11:22:33:44:88", "Scale");
        BaseInfoTestActivity home = Robolectric.buildActivity(BaseInfoTestActivity.class).setup().get();
        HealthRecordEntity first = HealthEveryOneDbService.getInstance().loadHealthRecordEntityNew(user.getId());
        assertEquals(first.getBasalmetabolicrate(), tile(home).getFloatExtra("intent_body_item_cur", 0), 0f);

        // After this weighing the tile must open the new 61.2 kg record, not the one held before.
        connect(home, scale);
        scale.weigh(61.2f, R04, R07);
        Wait.until(() -> scale.fatRates.size() == 1);
        HealthRecordEntity second = HealthEveryOneDbService.getInstance().loadHealthRecordEntityNew(user.getId());
        assertEquals(second.getBasalmetabolicrate(), tile(home).getFloatExtra("intent_body_item_cur", 0), 0f);
    }

    /** A whole frame whose check value is wrong is dropped, and the next weighing goes through. */
    private static void weighsAfterABadFrame(android.app.Activity home, Scale scale) {
        connect(home, scale);
        // A valid request frame with the lowest bit of its last byte flipped fails the check. The
        // weighing right after must still go through.
        byte[] bad = Scale.requestFrame();
        bad[bad.length - 1] ^= 0x01;
        scale.sendFrame(bad);
        scale.weigh(70.2f, R04, R07);
        Wait.until(() -> scale.fatRates.size() == 1);
        assertEquals("70.2kg", text(home, R.id.activity_base_info_current_weight));
    }

    @Test
    public void frameWithABadCheckIsDropped() throws Exception {
        LoggedIn.account("13955500009", "Hu", 1, "1983-03-03", 175);
        Scale scale = Scale.switchOn("00:11:22:33:44:99", "Scale");
        weighsAfterABadFrame(Robolectric.buildActivity(BaseInfoActivity.class).setup().get(), scale);
    }

    @Test
    public void testVariantDropsAFrameWithABadCheck() throws Exception {
        LoggedIn.account("13955500010", "Ma", 2, "1987-07-17", 165);
        Scale scale = Scale.switchOn("00:11:22:33:44:AA", "Scale");
        weighsAfterABadFrame(Robolectric.buildActivity(BaseInfoTestActivity.class).setup().get(), scale);
    }

    /** A link lost while another screen is in front starts the shake search only once home is back. */
    @Test
    public void linkLostInTheBackgroundLeavesShakeOffUntilHomeResumes() throws Exception {
        LoggedIn.account("13955500011", "Lu", 1, "1986-06-06", 172);
        Scale scale = Scale.switchOn("00:11:22:33:44:BB", "Scale");
        Sensor accelerometer = accelerometer();
        ActivityController<BaseInfoActivity> controller = Robolectric.buildActivity(BaseInfoActivity.class).setup();
        BaseInfoActivity home = controller.get();
        connect(home, scale);
        Vibrator vibrator = (Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE);

        controller.pause();
        // The stub's private gatt field gives the link, and its callback is sent a disconnect
        // while home is paused.
        BluetoothGatt gatt = ReflectionHelpers.getField(scale, "gatt");
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        // The label goes back to the unconnected text.
        assertEquals("连接体脂秤", text(home, R.id.activity_base_info_ctrl_bluetooth_text));
        shake(accelerometer);
        // There is no vibration while paused, so the shake search stays off.
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        controller.resume();
        shake(accelerometer);
        // After resume the same shake gives a 200 ms vibration, which shows that the search
        // started.
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
    }

    /** A shake while the list shows the scale searches again: the list empties, then lists the scale again. */
    @Test
    public void aShakeWhileTheScaleIsListedSearchesAgain() throws Exception {
        LoggedIn.account("13955500012", "Hu", 1, "1983-03-03", 174);
        Scale scale = Scale.switchOn("00:11:22:33:44:CC", "Scale");
        Sensor accelerometer = accelerometer();
        BaseInfoActivity home = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        home.findViewById(R.id.activity_base_info_ctrl_bluetooth_click_layout).performClick();
        Scale.acceptEnablePrompt(home);
        scale.advertise();
        Dialog list = ShadowDialog.getLatestDialog();
        ListView devices = list.findViewById(R.id.dialog_bluetooth_list);
        // Before the shake, the open list holds the scale once.
        assertEquals(1, devices.getCount());

        // The shake restarts the search inside the same open dialog.
        shake(accelerometer);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isShowing());
        // the showing list drops the row it held, so no tap reaches a device that is gone
        assertEquals(0, devices.getCount());
        // Advertising again lists the scale anew.
        scale.advertise();
        assertEquals(1, devices.getCount());
    }

    /** The upload waits for both impedance bands; a body frame on another channel type fails the weighing. */
    @Test
    public void impedanceFramesUploadOnlyWithBothBandsAndOnChannelTwo() throws Exception {
        UserInfoEntity user = LoggedIn.account("13955500007", "Sun", 1, "1975-07-07", 181);
        Scale scale = Scale.switchOn("00:11:22:33:44:77", "Scale");
        BaseInfoActivity home = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        connect(home, scale);

        // The request frame makes the app send the user. After the first band's frame a dialog
        // shows, but no record is stored yet.
        scale.sendFrame(Scale.requestFrame());
        scale.sendFrame(Scale.bodyFrame(0x04, 80.1f, R04));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, scale.users.size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, HealthEveryOneDbService.getInstance().loadHealthRecordEntityNew(user.getId()));
        // The second band completes the weighing: the 80.1 kg record is stored and a fat rate goes
        // back to the scale.
        scale.sendFrame(Scale.bodyFrame(0x07, 80.1f, R07));
        Wait.until(() -> scale.fatRates.size() == 1);
        assertEquals(80.1f, HealthEveryOneDbService.getInstance().loadHealthRecordEntityNew(user.getId()).getWeight(), 0.001f);

        // A new weighing starts with another request frame, and its dialog shows again.
        scale.sendFrame(Scale.requestFrame());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A body frame built with the extra argument 1 ends this weighing: the dialog closes and
        // the weighing-failed toast shows.
        scale.sendFrame(Scale.bodyFrame(0x04, 80.3f, 1, R04));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("称量失败，请重新称量", ShadowToast.getTextOfLatestToast());
    }
}
