/*
 * Tests the body composition report screen and the detail screens its rows and the home tiles
 * open. It uses weighings made for a logged-in account, mostly a heavy adult and one child. Every
 * report is first built and then waited on until the server's interpretation is shown. After that,
 * a click leads to the next activity, whose intent extras, texts and image resources are checked.
 * It also checks what the plan button opens for each plan type, and that a report with no record
 * to show closes with a message. Its static text and report helpers are also used by the other
 * display tests.
 */
package com.welnera.healtheveryone.activity.display;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnera.healtheveryone.LoggedIn;
import com.welnera.healtheveryone.Measurements;
import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.Wait;
import com.welnera.healtheveryone.activity.sports.SportAndHealthyActivity;
import com.welnera.healtheveryone.activity.sports.WeightCtrlActivity;
import com.welnera.healtheveryone.model.HealthRecordEntity;
import com.welnera.healtheveryone.model.UserInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full report and the detail screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /** An adult of 170 cm whose newest of three weighings is 100 kg. */
    private List<HealthRecordEntity> heavyAdult(String phone) throws Exception {
        // Gender code 1 is shown as male in the report.
        UserInfoEntity user = LoggedIn.account(phone, "周明", 1, "1990-05-01", 170);
        // The weights are 100, 98 and 96 kg, made 0, 5 and 12 days back, so the list's index 0 is
        // the newest and index 2 the oldest.
        return Measurements.make(user, new float[]{100f, 98f, 96f}, new int[]{0, 5, 12});
    }

    /** The report as the home's score dial opens it (weight-control plan), once the server has answered. */
    static BodyItemActivity report(int type) {
        // No user or record id is passed, so the report shows the logged-in account's newest
        // record. The type picks which plan the bottom button opens: 2 gives the weight-control
        // plan, 1 the sport and diet plan.
        return report(new Intent().putExtra("intent_sport_eat_type", type));
    }

    private static BodyItemActivity report(Intent intent) {
        BodyItemActivity report = Robolectric.buildActivity(BodyItemActivity.class, intent).setup().get();
        // The weight level turns visible only once the interpretation has been applied, so its
        // visibility is used as the sign that loading is done.
        Wait.until(() -> report.findViewById(R.id.activity_body_item_weight_state).getVisibility() == View.VISIBLE);
        return report;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The image resource a bitmap shown by an ImageView was decoded from. */
    private static int createdFrom(ImageView image) {
        return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    @Test
    public void scoreDialOpensReportWithLevelsAssessmentAndPlan() throws Exception {
        HealthRecordEntity newest = heavyAdult("13610000001").get(0);
        BaseInfoActivity home = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        home.findViewById(R.id.activity_base_info_score_layout).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(BodyItemActivity.class.getName(), open.getComponent().getClassName());
        // The home dial asks for plan type 2.
        assertEquals(2, open.getIntExtra("intent_sport_eat_type", 0));

        BodyItemActivity report = report(open);

        assertEquals("周明", text(report, R.id.activity_body_item_name));
        assertEquals("男", text(report, R.id.activity_body_item_gender));
        assertEquals("170cm", text(report, R.id.activity_body_item_height));
        assertEquals(newest.getAge() + "岁", text(report, R.id.activity_body_item_age));
        assertEquals(newest.getCreated(), text(report, R.id.activity_body_item_last_time));
        assertEquals(newest.getScore() + "", text(report, R.id.activity_body_item_last_score));
        // BMI 34.6 and a high fat rate: the heavy, fat body type
        ImageView bodyType = report.findViewById(R.id.activity_body_item_score_image);
        // A man's resource for the heavy, high-fat body type is expected.
        assertEquals(R.mipmap.body_item_03_man, shadowOf(bodyType.getDrawable()).getCreatedFromResId());
        assertEquals("100.0kg", text(report, R.id.activity_body_item_weight));
        assertEquals(newest.getBmi() + "kg/m²", text(report, R.id.activity_body_item_bmi));
        assertEquals(newest.getBodyfatrate() + "%", text(report, R.id.activity_body_item_fat_rate));
        assertEquals(newest.getBasalmetabolicrate() + "kcal/d", text(report, R.id.activity_body_item_basal_metabolic_rate));
        // The child height row is hidden for an adult. The child test below shows it for a child.
        assertEquals(View.GONE, report.findViewById(R.id.activity_body_item_child_height_layout).getVisibility());
        // levels and assessment from getrecordwithinterpretationbyid
        assertEquals("高", text(report, R.id.activity_body_item_weight_state));
        assertEquals("高", text(report, R.id.activity_body_item_bmi_state));
        // The assessment lists each out-of-range item followed by a full-width semicolon. Weight
        // comes first, then BMI.
        assertTrue(text(report, R.id.activity_body_item_score_des).startsWith("体重过高；BMI过高；"));

        assertEquals("查看推荐方案", text(report, R.id.activity_body_item_look_default_program));
        report.findViewById(R.id.activity_body_item_look_default_program).performClick();
        assertEquals(WeightCtrlActivity.class.getName(),
                shadowOf(report).getNextStartedActivity().getComponent().getClassName());

        // Type 1 shows a different button label and opens the sport and diet screen instead of
        // weight control.
        BodyItemActivity fromList = report(1);
        assertEquals("查看运动与饮食方案", text(fromList, R.id.activity_body_item_look_default_program));
        fromList.findViewById(R.id.activity_body_item_look_default_program).performClick();
        assertEquals(SportAndHealthyActivity.class.getName(),
                shadowOf(fromList).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reportForAUserWithoutRecordsClosesWithAMessage() throws Exception {
        LoggedIn.account("13610000006", "吴平", 1, "1985-08-08", 175);
        // No weighings were made for this account, so the report closes during setup and shows a
        // message instead of content.
        BodyItemActivity report = Robolectric.buildActivity(BodyItemActivity.class).setup().get();
        assertTrue(report.isFinishing());
        assertEquals("体成分报告不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportOfARecordNotOnTheDeviceClosesWithAMessage() throws Exception {
        HealthRecordEntity oldest = heavyAdult("13610000007").get(2);
        // Opens by explicit user and record ids instead of the newest record. The expected result
        // is the same closing and message as when there are no records.
        BodyItemActivity report = Robolectric.buildActivity(BodyItemActivity.class, new Intent()
                .putExtra("intent_user_info_id", oldest.getUserid())
                .putExtra("intent_health_record_id", oldest.getId())).setup().get();
        assertTrue(report.isFinishing());
        assertEquals("体成分报告不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportRowOpensItemDetailWithRangeValueAndDescription() throws Exception {
        HealthRecordEntity newest = heavyAdult("13610000002").get(0);
        BodyItemActivity report = report(2);

        report.findViewById(R.id.activity_body_item_bmi_layout).performClick();

        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(BodyItemDetailActivity.class.getName(), next.getComponent().getClassName());
        // BMI's normal range, 18.5 to 24, and the record's own BMI go to the detail screen as
        // float extras.
        assertEquals(18.5f, next.getFloatExtra("intent_body_item_min", 0), 0.01f);
        assertEquals(24f, next.getFloatExtra("intent_body_item_max", 0), 0.01f);
        assertEquals(newest.getBmi(), next.getFloatExtra("intent_body_item_cur", 0), 0.01f);
        BodyItemDetailActivity detail = Robolectric.buildActivity(BodyItemDetailActivity.class, next).setup().get();
        // The description starts with the judgement and the range, each bound written with one
        // decimal.
        assertTrue(text(detail, R.id.activity_body_item_detail_des).startsWith("BMI过高，标准范围18.5~24.0"));
        View bar = detail.findViewById(R.id.activity_body_item_detail_linear);
        // Bitmap.createBitmap rejects a zero width or height, so the bar must have been given a
        // real size before it can be drawn.
        assertTrue(bar.getWidth() > 0 && bar.getHeight() > 0);
        // Drawing onto an offscreen canvas runs the bar's drawing code with the range and current
        // value.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));

        detail.findViewById(R.id.activity_body_item_detail_close).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void homeTilesFetchTheInterpretationThenOpenRangeOrSegments() throws Exception {
        HealthRecordEntity newest = heavyAdult("13610000005").get(0);
        BaseInfoActivity home = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();

        home.findViewById(R.id.activity_base_info_detail_bottom_left_layout).performClick();
        // The first tile click has to fetch the interpretation before it can start anything, so
        // the test waits for a started activity.
        Wait.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent range = shadowOf(home).getNextStartedActivity();
        assertEquals(BodyItemDetailActivity.class.getName(), range.getComponent().getClassName());
        // The visceral fat tile sends the range 1 to 9 and the record's index.
        assertEquals(1f, range.getFloatExtra("intent_body_item_min", 0), 0.01f);
        assertEquals(9f, range.getFloatExtra("intent_body_item_max", 0), 0.01f);
        assertEquals(newest.getVisceralfatindex(), range.getFloatExtra("intent_body_item_cur", 0), 0.01f);
        assertTrue(range.getStringExtra("intent_body_item_des").startsWith("内脏脂肪过高"));

        // the interpretation is kept: the muscle tile opens its segments at once
        home.findViewById(R.id.activity_base_info_detail_top_right_layout).performClick();
        // No wait is needed here, because the interpretation fetched for the first tile is reused.
        Intent segments = shadowOf(home).getNextStartedActivity();
        assertEquals(BodyStageDetailActivity.class.getName(), segments.getComponent().getClassName());
        assertEquals("body_item_muscle", segments.getStringExtra("intent_body_item_detail"));
        assertTrue(segments.getStringExtra("intent_body_item_des").startsWith("肌肉量"));
    }

    @Test
    public void fatRateRowOpensSegmentsWithFlaggedLabels() throws Exception {
        heavyAdult("13610000003");
        BodyItemActivity report = report(2);

        report.findViewById(R.id.activity_body_item_fat_rate_layout).performClick();

        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(BodyStageDetailActivity.class.getName(), next.getComponent().getClassName());
        BodyStageDetailActivity stages = Robolectric.buildActivity(BodyStageDetailActivity.class, next).setup().get();
        // Each body part's state comes from its own extra, with -1 as the default if one is
        // missing.
        int[] states = {next.getIntExtra("intent_body_trunk_state", -1), next.getIntExtra("intent_body_tl_state", -1),
                next.getIntExtra("intent_body_tr_state", -1), next.getIntExtra("intent_body_bl_state", -1),
                next.getIntExtra("intent_body_br_state", -1)};
        // Labels in the same order as the states: trunk, top left, top right, bottom left, bottom
        // right.
        int[] labels = {R.id.activity_body_stage_detail_trunk_des, R.id.activity_body_stage_detail_top_lef_des,
                R.id.activity_body_stage_detail_top_right_des, R.id.activity_body_stage_detail_bottom_left_des,
                R.id.activity_body_stage_detail_bottom_right_des};
        // 100 kg at 170 cm: fat is high in the trunk and every limb
        for (int i = 0; i < 5; i++) {
            // Either state 1 or state 3 is accepted for a part flagged as too fat.
            assertTrue(states[i] == 1 || states[i] == 3);
            assertEquals(View.VISIBLE, stages.findViewById(labels[i]).getVisibility());
            assertEquals("脂肪过多", text(stages, labels[i]));
        }
        ImageView trunk = stages.findViewById(R.id.activity_body_stage_detail_trunk);
        // The trunk image switches to its high-fat resource.
        assertEquals(R.mipmap.body_stage_detail_fat_high_trunk, shadowOf(trunk.getDrawable()).getCreatedFromResId());
        assertTrue(text(stages, R.id.activity_body_stage_detail_des).startsWith("体脂率"));
    }

    @Test
    public void childWeightAndHeightRowsOpenGrowthChartsForGender() throws Exception {
        // Gender code 2 and a birth date that makes her a child bring up the child rows and the
        // girl's growth charts.
        UserInfoEntity girl = LoggedIn.account("13610000004", "周小雨", 2, "2015-03-01", 140);
        Measurements.make(girl, new float[]{33f, 32f}, new int[]{0, 30});
        BodyItemActivity report = report(2);
        // For a child, the height row is shown and filled from the account's height.
        assertEquals("140cm", text(report, R.id.activity_body_item_child_height));

        report.findViewById(R.id.activity_body_item_weight_layout).performClick();
        Intent weight = shadowOf(report).getNextStartedActivity();
        assertEquals(BodyItemChildActivity.class.getName(), weight.getComponent().getClassName());
        BodyItemChildActivity chart = Robolectric.buildActivity(BodyItemChildActivity.class, weight).setup().get();
        ImageView image = chart.findViewById(R.id.activity_body_item_child_image);
        // The weight row opens the girl's weight chart.
        assertEquals(R.mipmap.body_item_child_girl_weight, createdFrom(image));
        assertTrue(text(chart, R.id.activity_body_item_child_des).startsWith("体重"));

        report.findViewById(R.id.activity_body_item_child_height_layout).performClick();
        BodyItemChildActivity height = Robolectric.buildActivity(BodyItemChildActivity.class,
                shadowOf(report).getNextStartedActivity()).setup().get();
        image = height.findViewById(R.id.activity_body_item_child_image);
        // The height row opens the girl's height chart, with a height description.
        assertEquals(R.mipmap.body_item_child_girl_height, createdFrom(image));
        assertTrue(text(height, R.id.activity_body_item_child_des).startsWith("身高"));

        // the height row's trend icon opens the same height chart
        report.findViewById(R.id.activity_body_item_child_height_trend).performClick();
        height = Robolectric.buildActivity(BodyItemChildActivity.class,
                shadowOf(report).getNextStartedActivity()).setup().get();
        assertEquals(R.mipmap.body_item_child_girl_height, createdFrom(height.findViewById(R.id.activity_body_item_child_image)));
        assertTrue(text(height, R.id.activity_body_item_child_des).startsWith("身高"));

        // the home's weight opens the same chart, also when the interpretation is fetched first
        BaseInfoActivity home = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        // The home's weight animation is a second way into the same weight chart. The first click
        // may still be fetching the interpretation, so the test waits for the started activity.
        home.findViewById(R.id.activity_base_info_weight_percentage_animator).performClick();
        Wait.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent fromHome = shadowOf(home).getNextStartedActivity();
        assertEquals(BodyItemChildActivity.class.getName(), fromHome.getComponent().getClassName());
        assertTrue(fromHome.getStringExtra("intent_body_item_des").startsWith("体重"));
    }
}
