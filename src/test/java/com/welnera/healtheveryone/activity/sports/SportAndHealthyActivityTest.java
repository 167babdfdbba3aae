/*
 * Tests the sport-and-diet scheme screen and the target-weight dialog on home. Accounts,
 * measurements and plans are prepared through Measurements, LoggedIn and Schemes; then the screen
 * is opened either from home (fromHome) or directly with the health-record extra (open). Because
 * the scheme arrives from the server after the screen is created, tests wait on visible signs (a
 * kcal suffix, the first sport name leaving its dash, a dialog appearing) before reading it. Sport
 * rows are compared as one string that sports builds from the three name and time pairs in SLOTS.
 */
package com.welnera.healtheveryone.activity.sports;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnera.healtheveryone.Api;
import com.welnera.healtheveryone.LoggedIn;
import com.welnera.healtheveryone.Measurements;
import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.Wait;
import com.welnera.healtheveryone.activity.display.BaseInfoActivity;
import com.welnera.healtheveryone.db.HealthEveryOneDbService;
import com.welnera.healtheveryone.model.UserInfoEntity;
import com.welnera.stubs.Schemes;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SportAndHealthyActivityTest {

    @Test
    public void schemeShowsSportTabAndDietTab() throws Exception {
        UserInfoEntity me = Measurements.account("13907000001", 1, 80f);
        // Target 72 kg from 80 kg over 16 weeks, so 0.5 kg a week; the last argument is 0 here and
        // 2 in the custom sports test.
        Measurements.plan(me, 72f, 16f, 0);
        SportAndHealthyActivity scheme = fromHome(R.id.activity_base_info_sport);
        // The kcal suffix appears only once the scheme has loaded.
        Wait.until(() -> text(scheme, R.id.activity_sport_and_healthy_sport_way_k).endsWith("kcal"));
        // the plan as the server computed it: 8 kg off in 16 weeks is 550 kcal a day, half of it by sport (normal
        // level) and the rest off the everyday use (BMR x 1.55)
        JSONObject data = new JSONObject(Api.post("scheme/getnewscheme", "userid", String.valueOf(me.getId()),
                "schemetype", "3")).getJSONObject("data");
        JSONObject plan = data.getJSONObject("scheme");
        float bmr = HealthEveryOneDbService.getInstance().loadHealthRecordEntityNew(me.getId()).getBasalmetabolicrate();
        assertEquals(275, plan.getInt("consumption"));
        // For example, a BMR of 1600 gives 1600 x 1.55 + 275 - 550 = 2205 kcal.
        assertEquals(Math.round(bmr * 1.55f + 275f - 550f), plan.getInt("intake"));

        assertEquals(plan.getInt("consumption") + "kcal", text(scheme, R.id.activity_sport_and_healthy_sport_way_k));
        // 8 kg over 16 weeks gives the 0.5 kg a week in the text.
        assertTrue(text(scheme, R.id.activity_sport_and_healthy_sport_way_text).startsWith("目标体重72.0kg，周期16周，每周减重0.5kg。"));
        // The first three entries of sportlist are shown, one per SLOTS row.
        for (int i = 0; i < SLOTS.length; i++) {
            JSONObject sport = data.getJSONArray("sportlist").getJSONObject(i);
            assertEquals(sport.getString("sportname"), text(scheme, SLOTS[i][0]));
            assertEquals(sport.getInt("sporttime") + "分钟", text(scheme, SLOTS[i][1]));
        }
        // The diet tab hides the sport layout and shows the diet layout.
        scheme.findViewById(R.id.activity_sport_and_healthy_eat_way).performClick();
        assertEquals(View.GONE, scheme.findViewById(R.id.activity_sport_and_healthy_sport_way_layout).getVisibility());
        assertEquals(View.VISIBLE, scheme.findViewById(R.id.activity_sport_and_healthy_eat_way_layout).getVisibility());
        assertEquals(plan.getInt("intake") + "kcal", text(scheme, R.id.activity_sport_and_healthy_eat_way_k));
        assertTrue(text(scheme, R.id.activity_sport_and_healthy_eat_way_text).startsWith("每天摄入约" + plan.getInt("intake") + "kcal"));
        // Salt, milk and egg amounts are fixed in the text; the others come from the plan.
        assertEquals("油" + plan.getInt("oil") + "克，盐6克", text(scheme, R.id.activity_sport_and_healthy_eat_way_oil_and_salt));
        assertEquals("奶类300毫升，豆类" + plan.getInt("beans") + "克", text(scheme, R.id.activity_sport_and_healthy_eat_way_milk_and_beans));
        assertEquals("蛋类1个，肉类" + plan.getInt("meat") + "克，鱼虾" + plan.getInt("fish") + "克",
                text(scheme, R.id.activity_sport_and_healthy_eat_way_egg_and_meat));
        assertEquals("水果" + plan.getInt("fruit") + "克，蔬菜" + plan.getInt("vegetables") + "克",
                text(scheme, R.id.activity_sport_and_healthy_eat_way_fish_and_fruit));
        assertEquals("谷物" + plan.getInt("paddy") + "克", text(scheme, R.id.activity_sport_and_healthy_eat_way_vegetable_and_paddy));
    }

    @Test
    public void withoutMeasurementTheSchemeAsksToMeasureFirst() throws Exception {
        LoggedIn.account("13907000002", "未测量", 2, "1992-01-01", 160);
        // The left-menu entry; fromHome opens the menu before clicking it.
        SportAndHealthyActivity scheme = fromHome(R.id.part_left_menu_sport);

        // No wait: without a measurement the dialog is already showing once setup returns.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("测量之后才可以看到属于您的方案，现在去测量？", shadowOf(dialog).getMessage().toString());
        // Here the negative button closes the scheme; idling the main looper runs the work the
        // click posted.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scheme.isFinishing());
    }

    @Test
    public void withoutPlanTheSchemeOffersWeightControl() throws Exception {
        // Measured, but with no plan set.
        Measurements.account("13907000003", 2, 66f);
        SportAndHealthyActivity scheme = fromHome(R.id.activity_base_info_sport);
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("还没有属于您的私人订制方案，为了您的身体健康，是否现在去定制一个？", shadowOf(dialog).getMessage().toString());
        // In this dialog the negative button leads to weight control.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WeightCtrlActivity.class.getName(), shadowOf(scheme).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changeButtonAndShakeFetchAnotherSetOfSports() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before the scheme is built, so it exists when the screen is
        // created.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        UserInfoEntity me = Measurements.account("13907000004", 1, 90f);
        Measurements.plan(me, 80f, 20f, 0);
        SportAndHealthyActivity scheme = open(true);
        // The first sport name shows - until the sports arrive.
        Wait.until(() -> !text(scheme, R.id.activity_sport_and_healthy_sport_way_sport_one_name).equals("-"));
        String first = sports(scheme);

        scheme.findViewById(R.id.activity_sport_and_healthy_sport_way_sport_change_sport).performClick();
        Wait.until(() -> !sports(scheme).equals(first));
        String second = sports(scheme);

        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Two readings 100 ms apart (timestamps are in nanoseconds) with x jumping from 0 to 20,
        // which is taken as a shake.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setTimestamp(1_000_000_000L).setValues(new float[]{0f, 0f, 9.8f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setTimestamp(1_100_000_000L).setValues(new float[]{20f, 0f, 9.8f}).build());
        Wait.until(() -> !sports(scheme).equals(second));
        // The shake's set must also differ from the first set, not just from the second.
        assertNotEquals(first, sports(scheme));
    }

    @Test
    public void customSportsAnswerEveryGroupAndReplaceTheSportTab() throws Exception {
        UserInfoEntity me = Measurements.account("13907000005", 2, 70f);
        Measurements.plan(me, 62f, 16f, 2);
        SportAndHealthyActivity scheme = open(true);
        Wait.until(() -> !text(scheme, R.id.activity_sport_and_healthy_sport_way_sport_one_name).equals("-"));
        scheme.findViewById(R.id.activity_sport_and_healthy_sport_way_sport_custom).performClick();
        Intent next = shadowOf(scheme).getNextStartedActivity();
        assertEquals(WeightCtrlSportType.class.getName(), next.getComponent().getClassName());
        WeightCtrlSportType custom = Robolectric.buildActivity(WeightCtrlSportType.class, next).setup().get();
        LinearLayout where = custom.findViewById(R.id.activity_weight_ctrl_sport_type_where);
        // Option rows arrive from the server; the first group filling shows they are in.
        Wait.until(() -> where.getChildCount() > 0);

        box(custom, R.id.activity_weight_ctrl_sport_type_where, "户外").performClick();
        // Checking 居家 after 户外 unchecks 户外, as asserted below, so each group keeps one answer.
        box(custom, R.id.activity_weight_ctrl_sport_type_where, "居家").performClick();
        box(custom, R.id.activity_weight_ctrl_sport_type_type, "健身").performClick();
        custom.findViewById(R.id.activity_weight_ctrl_sport_type_enter).performClick();
        // The intensity group is still unanswered, so the entry is refused.
        assertEquals("请填写答案", ShadowToast.getTextOfLatestToast());
        assertTrue(!box(custom, R.id.activity_weight_ctrl_sport_type_where, "户外").isChecked());

        box(custom, R.id.activity_weight_ctrl_sport_type_how, "低强度").performClick();
        custom.findViewById(R.id.activity_weight_ctrl_sport_type_enter).performClick();
        Wait.until(custom::isFinishing);
        assertEquals("自定义运动成功", ShadowToast.getTextOfLatestToast());
        // The custom answers put 瑜伽 and 太极拳 in the first two slots, with any minutes.
        assertTrue(sports(scheme).matches("瑜伽 \\d+分钟 太极拳 \\d+分钟 .+"));
    }

    @Test
    public void changeWithoutTargetWeightSaysSo() throws Exception {
        Measurements.account("13907000006", 1, 75f);
        SportAndHealthyActivity scheme = open(true);
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The no-plan dialog is dismissed so the change button can be tapped.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        scheme.findViewById(R.id.activity_sport_and_healthy_sport_way_sport_change_sport).performClick();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未设置过目标体重，无法推荐运动发难", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeTargetWeightAppliesPlanAndOpensScheme() throws Exception {
        UserInfoEntity me = Measurements.account("13907000007", 1, 75f);
        BaseInfoActivity home = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        home.findViewById(R.id.activity_base_info_target_weight_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("健康体重54.0~73.1kg", ((TextView) dialog.findViewById(R.id.dialog_target_weight_default_weight)).getText().toString());
        dialog.findViewById(R.id.dialog_target_weight_enter).performClick();
        // Enter with both fields empty is refused.
        assertEquals("请输入目标体重和周期", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.dialog_target_weight_weight)).setText("68");
        // Typing a weight reveals the sports layout.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_target_weight_sports_layout).getVisibility());
        ((EditText) dialog.findViewById(R.id.dialog_target_weight_cycle)).setText("10");
        dialog.findViewById(R.id.dialog_target_weight_litter_sports).performClick();
        dialog.findViewById(R.id.dialog_target_weight_enter).performClick();
        Wait.until(() -> !dialog.isShowing());

        assertEquals("应用自定义方案成功", ShadowToast.getTextOfLatestToast());
        // The stored plan: target 68, cycle 10, then two values, both 2.
        assertArrayEquals(new float[]{68f, 10f, 2f, 2f}, Schemes.plan(me.getId()), 0f);
        // Home shows the target with one decimal, then starts the scheme, which is built from that
        // intent.
        assertEquals("68.0kg", text(home, R.id.activity_base_info_target_weight));
        Intent next = shadowOf(home).getNextStartedActivity();
        SportAndHealthyActivity scheme = Robolectric.buildActivity(SportAndHealthyActivity.class, next).setup().get();
        Wait.until(() -> text(scheme, R.id.activity_sport_and_healthy_sport_way_text).startsWith("目标体重68.0kg，周期10周"));
    }

    @Test
    public void aDecimalPointTypedFirstIsNoTargetWeightYet() throws Exception {
        Measurements.account("13907000008", 1, 75f);
        Dialog dialog = targetWeightDialog();
        ((EditText) dialog.findViewById(R.id.dialog_target_weight_weight)).setText(".");
        // A lone decimal point does not count as a weight, so the sports layout stays hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_target_weight_sports_layout).getVisibility());
    }

    @Test
    public void aCycleOfOnlyADecimalPointIsRefused() throws Exception {
        UserInfoEntity me = Measurements.account("13907000009", 1, 75f);
        Dialog dialog = targetWeightDialog();
        ((EditText) dialog.findViewById(R.id.dialog_target_weight_weight)).setText("78");
        ((EditText) dialog.findViewById(R.id.dialog_target_weight_cycle)).setText(".");
        dialog.findViewById(R.id.dialog_target_weight_enter).performClick();
        assertEquals("请输入目标体重和周期", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the dialog open and stores no plan.
        assertTrue(dialog.isShowing() && Schemes.plan(me.getId()) == null);
    }

    /**
     * Name and time view ids for each of the three sport rows, in display order.
     */
    private static final int[][] SLOTS = {
            {R.id.activity_sport_and_healthy_sport_way_sport_one_name, R.id.activity_sport_and_healthy_sport_way_sport_one_time},
            {R.id.activity_sport_and_healthy_sport_way_sport_two_name, R.id.activity_sport_and_healthy_sport_way_sport_two_time},
            {R.id.activity_sport_and_healthy_sport_way_sport_three_name, R.id.activity_sport_and_healthy_sport_way_sport_three_time}};

    /** The home's target weight row -> its dialog. */
    private static Dialog targetWeightDialog() {
        BaseInfoActivity home = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        home.findViewById(R.id.activity_base_info_target_weight_layout).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * hasRecord goes in as the intent_has_health_record extra, bypassing home.
     */
    static SportAndHealthyActivity open(boolean hasRecord) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportAndHealthyActivity.class);
        intent.putExtra("intent_has_health_record", hasRecord);
        return Robolectric.buildActivity(SportAndHealthyActivity.class, intent).setup().get();
    }

    /** Opens the scheme from the home: its sport button, or the left menu's sport entry. */
    private static SportAndHealthyActivity fromHome(int entry) {
        BaseInfoActivity home = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        // The left-menu entry is clicked only after the header's left button opens the menu.
        if (entry == R.id.part_left_menu_sport) {
            home.findViewById(R.id.part_base_info_header_left).performClick();
        }
        home.findViewById(entry).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(SportAndHealthyActivity.class, next).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String sports(Activity scheme) {
        StringBuilder all = new StringBuilder();
        for (int[] slot : SLOTS) {
            // Each row adds its name and time, and rows are separated by a space, as in 瑜伽 30分钟
            // 太极拳 20分钟 followed by the third row.
            all.append(all.length() == 0 ? "" : " ").append(text(scheme, slot[0])).append(" ").append(text(scheme, slot[1]));
        }
        return all.toString();
    }

    /**
     * Looks through the group's rows for the checkbox with this exact label; a missing option
     * fails with an AssertionError naming the label.
     */
    private static CheckBox box(Activity custom, int group, String name) {
        LinearLayout rows = custom.findViewById(group);
        for (int i = 0; i < rows.getChildCount(); i++) {
            CheckBox box = rows.getChildAt(i).findViewById(R.id.item_weight_ctrl_sport_item_radio);
            if (box.getText().toString().equals(name)) {
                return box;
            }
        }
        throw new AssertionError(name);
    }
}
