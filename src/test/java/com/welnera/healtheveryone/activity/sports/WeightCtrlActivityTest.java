/*
 * Robolectric tests for the body-shape control screen. Each test prepares an account or a selected
 * family member through the Measurements, LoggedIn and FamilyListActivityTest helpers, then builds
 * WeightCtrlActivity. It either applies the server's recommended plan or goes the custom way
 * through WeightCtrlCustomActivity, which for a target below the current weight passes through
 * WeightCtrlCustomSportActivity. openCustom waits for the control screen's data before tapping
 * into the custom screen. assertPlanApplied checks the toast, the plan stored for the user as read
 * by Schemes.plan, which screens finish, the next SportAndHealthyActivity start and the selected
 * user's goal and cycle. The screens' data arrives after setup returns, so assertions wait on
 * visible text or on finishing.
 */
package com.welnera.healtheveryone.activity.sports;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.welnera.healtheveryone.Api;
import com.welnera.healtheveryone.HealthEverOneApplication;
import com.welnera.healtheveryone.LoggedIn;
import com.welnera.healtheveryone.Measurements;
import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.Wait;
import com.welnera.healtheveryone.activity.family.FamilyListActivityTest;
import com.welnera.healtheveryone.model.UserInfoEntity;
import com.welnera.stubs.Schemes;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.welnera.healtheveryone.activity.sports.SportAndHealthyActivityTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeightCtrlActivityTest {

    /**
     * Applying the recommended plan: the shown changes must equal what the server returns for the
     * same user id, and the stored plan must land on the selected member only.
     */
    @Test
    public void recommendedPlanShowsChangesAppliesAndOpensScheme() throws Exception {
        // the plan is for the family member selected, not for the account holder
        UserInfoEntity holder = LoggedIn.account("13907000011", "户主", 1, "1985-01-01", 175);
        int member = FamilyListActivityTest.member("小美", "1990-06-15", 2, 170);
        // The measurement at 45 kg returns JSON whose first element parses into the member's
        // profile; selecting it in the application makes the control screen load that member.
        UserInfoEntity me = new Gson().fromJson(Schemes.measure(member, 45f, Measurements.R04, Measurements.R07)[0], UserInfoEntity.class);
        HealthEverOneApplication.getInstance().setSelectUserInfo(me);
        WeightCtrlActivity control = Robolectric.buildActivity(WeightCtrlActivity.class).setup().get();
        // An empty cycle field means the server data has not been shown yet, so reading the fields
        // before this would race the load.
        Wait.until(() -> !text(control, R.id.activity_weight_ctrl_target_cycle).isEmpty());

        // the changes the server computed for her, a positive one with its sign, and the weeks
        JSONObject changes = new JSONObject(Api.post("scheme/getcontrol", "userid", String.valueOf(me.getId()))).getJSONObject("data");
        // The weight text is kept because after the click it is reused to check the stored target.
        String weight = text(control, R.id.activity_weight_ctrl_target_weight);
        // The weight change is expected to be positive, so a plus sign is always prefixed here;
        // fat and muscle go through signed because they may be negative.
        assertEquals("+" + (float) changes.getDouble("cmw"), weight);
        assertEquals(signed(changes.getDouble("cmf")), text(control, R.id.activity_weight_ctrl_target_fat));
        assertEquals(signed(changes.getDouble("cmm")), text(control, R.id.activity_weight_ctrl_target_muscle));
        // The cycle is shown rounded to whole weeks: a server value of 11.6 would appear as 12.
        assertEquals(Math.round(changes.getDouble("cycle")) + "", text(control, R.id.activity_weight_ctrl_target_cycle));
        control.findViewById(R.id.activity_weight_ctrl_default).performClick();
        // Applying the plan finishes the screen, and the toast and stored plan are checked only
        // after that.
        Wait.until(control::isFinishing);

        assertEquals("应用推荐方案成功", ShadowToast.getTextOfLatestToast());
        // The holder has no stored plan, which proves the plan went to the selected member.
        assertEquals(null, Schemes.plan(holder.getId()));
        float[] plan = Schemes.plan(me.getId());
        // The target is the 45 kg starting weight plus the shown change, so "+3.2" would give
        // 48.2; the tolerance absorbs float rounding of the parsed text.
        assertEquals(45f + Float.parseFloat(weight), plan[0], 0.05f);
        assertEquals(Float.parseFloat(text(control, R.id.activity_weight_ctrl_target_cycle)), plan[1], 0f);
        Intent next = shadowOf(control).getNextStartedActivity();
        assertEquals(SportAndHealthyActivity.class.getName(), next.getComponent().getClassName());
        // Building the started screen from its intent and waiting for a kcal value checks that the
        // plan carries over to the next screen.
        SportAndHealthyActivity scheme = Robolectric.buildActivity(SportAndHealthyActivity.class, next).setup().get();
        Wait.until(() -> text(scheme, R.id.activity_sport_and_healthy_sport_way_k).endsWith("kcal"));
    }

    /**
     * Target 64 is below the current 70, so the custom screen shows a 6.0 kg loss and must route
     * through the sport-level screen, where the default choice is changed before confirming.
     */
    @Test
    public void customTargetBelowCurrentGoesThroughSportLevel() throws Exception {
        UserInfoEntity me = Measurements.account("13907000012", 2, 70f);
        WeightCtrlActivity control = Robolectric.buildActivity(WeightCtrlActivity.class).setup().get();
        WeightCtrlCustomActivity custom = openCustom(control);
        assertEquals("70.0", text(custom, R.id.activity_weight_ctrl_custom_target_init_weight));
        assertEquals("健康体重51.6~69.8kg", text(custom, R.id.activity_weight_ctrl_custom_target_weight_default));

        custom.findViewById(R.id.activity_weight_ctrl_custom_enter).performClick();
        // Tapping enter with both fields empty only shows the prompt toast and starts nothing.
        assertEquals("请输入目标体重和周期", ShadowToast.getTextOfLatestToast());
        ((EditText) custom.findViewById(R.id.activity_weight_ctrl_custom_target_weight)).setText("64");
        assertEquals("减重6.0kg", text(custom, R.id.activity_weight_ctrl_custom_target_weight_difference));
        ((EditText) custom.findViewById(R.id.activity_weight_ctrl_custom_target_cycle)).setText("12");
        custom.findViewById(R.id.activity_weight_ctrl_custom_enter).performClick();
        Intent next = shadowOf(custom).getNextStartedActivity();
        WeightCtrlCustomSportActivity level = Robolectric.buildActivity(WeightCtrlCustomSportActivity.class, next).setup().get();
        // The middle level is checked by default; the test then picks the lighter one.
        assertTrue(((RadioButton) level.findViewById(R.id.activity_weight_ctrl_custom_sport_common_sport)).isChecked());
        level.findViewById(R.id.activity_weight_ctrl_custom_sport_little_sport).performClick();
        level.findViewById(R.id.activity_weight_ctrl_custom_sport_enter).performClick();
        Wait.until(level::isFinishing);

        // All three screens must be finishing, and the level screen is the one that starts the
        // next screen.
        assertPlanApplied(me, new float[]{64f, 12f, 2f, 2f}, level, control, custom);
    }

    /**
     * With target 72 at or above the current 70 there is no level screen, and the custom screen
     * submits the plan at once.
     */
    @Test
    public void customTargetAtOrAboveCurrentIsSentAtOnce() throws Exception {
        UserInfoEntity me = Measurements.account("13907000013", 1, 70f);
        // An earlier plan with a 16-week cycle is stored first, and the custom screen prefills it
        // as 16.0.
        Measurements.plan(me, 65f, 16f, 0);
        WeightCtrlActivity control = Robolectric.buildActivity(WeightCtrlActivity.class).setup().get();
        WeightCtrlCustomActivity custom = openCustom(control);
        assertEquals("16.0", text(custom, R.id.activity_weight_ctrl_custom_target_cycle));

        ((EditText) custom.findViewById(R.id.activity_weight_ctrl_custom_target_weight)).setText("72");
        assertEquals("增重2.0kg", text(custom, R.id.activity_weight_ctrl_custom_target_weight_difference));
        custom.findViewById(R.id.activity_weight_ctrl_custom_enter).performClick();
        Wait.until(custom::isFinishing);

        // Here the custom screen itself starts SportAndHealthyActivity, so only the control and
        // custom screens must be finishing.
        assertPlanApplied(me, new float[]{72f, 16f, 1f, 2f}, custom, control);
    }

    /**
     * A lone decimal point counts as zero in the difference display (70 − 0 = 70.0 kg loss), but
     * on enter it is refused as no target.
     */
    @Test
    public void customTargetOfOnlyADecimalPointIsNoTarget() throws Exception {
        UserInfoEntity me = Measurements.account("13907000015", 2, 70f);
        WeightCtrlCustomActivity custom = openCustom(Robolectric.buildActivity(WeightCtrlActivity.class).setup().get());
        ((EditText) custom.findViewById(R.id.activity_weight_ctrl_custom_target_weight)).setText(".");
        assertEquals("减重70.0kg", text(custom, R.id.activity_weight_ctrl_custom_target_weight_difference));
        ((EditText) custom.findViewById(R.id.activity_weight_ctrl_custom_target_cycle)).setText("12");
        custom.findViewById(R.id.activity_weight_ctrl_custom_enter).performClick();
        assertEquals("请输入目标体重和周期", ShadowToast.getTextOfLatestToast());
        // The screen stays open and no plan is stored.
        assertTrue(!custom.isFinishing() && Schemes.plan(me.getId()) == null);
    }

    /**
     * For an account with no measurement, the control screen closes itself and shows the failure
     * toast.
     */
    @Test
    public void controlWithoutMeasurementClosesWithMessage() throws Exception {
        LoggedIn.account("13907000014", "未测量", 1, "1988-03-03", 175);
        WeightCtrlActivity control = Robolectric.buildActivity(WeightCtrlActivity.class).setup().get();
        Wait.until(control::isFinishing);
        assertEquals("获取体型控制数据失败，请稍后重试!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Formats a change the way the screen shows it: 1.5 gives "+1.5", −0.8 gives "-0.8" through
     * Float's own minus sign, and 0 gives "0.0" with no sign.
     */
    private static String signed(double change) {
        return (change > 0 ? "+" : "") + (float) change;
    }

    private static WeightCtrlCustomActivity openCustom(WeightCtrlActivity control) {
        // The control screen must have its data before the custom button is tapped.
        Wait.until(() -> !text(control, R.id.activity_weight_ctrl_target_cycle).isEmpty());
        control.findViewById(R.id.activity_weight_ctrl_custom).performClick();
        Intent next = shadowOf(control).getNextStartedActivity();
        WeightCtrlCustomActivity custom = Robolectric.buildActivity(WeightCtrlCustomActivity.class, next).setup().get();
        // the loading dialog closes when the profile has arrived
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Every caller creates its account at 70 kg, so this check is tied to that weight, and a
        // new caller at another weight would fail here.
        assertEquals("70.0", text(custom, R.id.activity_weight_ctrl_custom_current_weight));
        return custom;
    }

    /**
     * last is the screen expected to start SportAndHealthyActivity; closed lists the other
     * screens, which must all be finishing.
     */
    private static void assertPlanApplied(UserInfoEntity me, float[] plan, Activity last, Activity... closed) {
        assertEquals("应用自定义方案成功", ShadowToast.getTextOfLatestToast());
        // The whole stored array is compared with zero tolerance, including the entries beyond
        // weight and cycle.
        assertArrayEquals(plan, Schemes.plan(me.getId()), 0f);
        for (Activity screen : closed) {
            assertTrue(screen.isFinishing());
        }
        assertEquals(SportAndHealthyActivity.class.getName(), shadowOf(last).getNextStartedActivity().getComponent().getClassName());
        UserInfoEntity user = HealthEverOneApplication.getInstance().getSelectUserInfo();
        // The comparison is textual: plan[0] + " " + plan[1] gives "64.0 12.0" in the sport-level
        // test, so the getters' values must print the same way.
        assertEquals(plan[0] + " " + plan[1], user.getWeightgoal() + " " + user.getCycle());
    }
}
