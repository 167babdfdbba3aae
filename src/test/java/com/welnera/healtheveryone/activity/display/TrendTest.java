/*
 * Robolectric tests of the trend screen opened from the report's weight icon, and of the one-item
 * history list it links to. The helpers read the HistoryGraph's private point list by reflection.
 * chartAfter clicks a control and waits until that field holds a different list object, so it
 * relies on each reload assigning a new list. The first test covers the period lengths, paging,
 * the touched value and switching items. The second test covers the level labels and loading the
 * history list page by page.
 */
package com.welnera.healtheveryone.activity.display;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.welnera.healtheveryone.LoggedIn;
import com.welnera.healtheveryone.Measurements;
import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.Wait;
import com.welnera.healtheveryone.model.HealthGraphPoint;
import com.welnera.healtheveryone.model.HealthRecordEntity;
import com.welnera.healtheveryone.model.UserInfoEntity;
import com.welnera.healtheveryone.views.HistoryGraph;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.List;

import static com.welnera.healtheveryone.activity.display.RecordListTest.rowsWhen;
import static com.welnera.healtheveryone.activity.display.ReportTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The trend of one item and the list of its values. */
@RunWith(RobolectricTestRunner.class)
public class TrendTest {

    /**
     * Reflection on the graph's private field; it stays null until the first chart has been
     * loaded.
     */
    static List<HealthGraphPoint> points(HistoryGraph graph) {
        return ReflectionHelpers.getField(graph, "mHealthGraphPointList");
    }

    /** Clicks a control of the trend screen and waits for the chart it asks for. */
    static List<HealthGraphPoint> chartAfter(HistoryTrendActivity trend, int control) {
        HistoryGraph graph = trend.findViewById(R.id.activity_history_trend_history_graph);
        List<HealthGraphPoint> before = points(graph);
        trend.findViewById(control).performClick();
        // An identity comparison: a reload that refilled the same list object in place would never
        // end this wait.
        Wait.until(() -> points(graph) != before);
        return points(graph);
    }

    /** The trend of the report's weight, as the report's trend icon opens it. */
    static HistoryTrendActivity weightTrend() {
        BodyItemActivity report = ReportTest.report(2);
        report.findViewById(R.id.activity_body_item_weight_trend).performClick();
        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(HistoryTrendActivity.class.getName(), next.getComponent().getClassName());
        HistoryTrendActivity trend = Robolectric.buildActivity(HistoryTrendActivity.class, next).setup().get();
        HistoryGraph graph = trend.findViewById(R.id.activity_history_trend_history_graph);
        // Waits for the first chart, so later chartAfter calls compare against a non-null list.
        Wait.until(() -> points(graph) != null);
        return trend;
    }

    @Test
    public void trendIconShowsPeriodsPagesItemsAndTouchedValue() throws Exception {
        UserInfoEntity user = LoggedIn.account("13640000001", "赵强", 1, "1985-07-20", 175);
        // Weights of 70, 81, 82 and 83 kg taken 0, 2, 20 and 200 days back; the newest record is
        // 70 kg.
        Measurements.make(user, new float[]{70f, 81f, 82f, 83f}, new int[]{0, 2, 20, 200});
        HistoryTrendActivity trend = weightTrend();
        HistoryGraph graph = trend.findViewById(R.id.activity_history_trend_history_graph);

        // a week of days up to the record's day
        List<HealthGraphPoint> week = points(graph);
        // The week has 7 daily points, and index 6 is today. Index 4 is two days back and holds 81
        // kg. Index 5 has no record and shows 0.
        assertEquals(7, week.size());
        assertEquals(Measurements.day(0), week.get(6).getCreated());
        assertEquals(70f, week.get(6).getValue(), 0.01f);
        assertEquals(81f, week.get(4).getValue(), 0.01f);
        assertEquals(0f, week.get(5).getValue(), 0.01f);
        assertEquals("体重", text(trend, R.id.activity_history_trend_item));
        // The forward-page control is hidden while the chart ends at today.
        assertEquals(View.GONE, trend.findViewById(R.id.activity_history_trend_right_page).getVisibility());
        // the description is the newest record's (70 kg at 175 cm), not an older one's (over 73.5 kg)
        assertEquals("体重正常，标准范围56.7~73.5。", text(trend, R.id.activity_history_trend_des));

        // touching the newest point shows its value and date
        float x = graph.getWidth() - 2;
        // A touch near the right edge lands on the newest point, halfway down the graph.
        graph.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, x, graph.getHeight() / 2f, 0));
        // Drawing once onto an off-screen bitmap lets the graph handle the touch before the value
        // label is checked.
        graph.draw(new Canvas(Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(View.VISIBLE, trend.findViewById(R.id.activity_history_trend_history_graph_value).getVisibility());
        assertEquals("体重：70.0kg    " + Measurements.day(0), text(trend, R.id.activity_history_trend_history_graph_value));

        // month 28 days, quarter 12 weeks, year 12 months
        assertEquals(28, chartAfter(trend, R.id.activity_history_trend_time_month).size());
        List<HealthGraphPoint> quarter = chartAfter(trend, R.id.activity_history_trend_time_quarter);
        assertEquals(12, quarter.size());
        // The quarter has 12 weekly points with today's week last. The record from 20 days back
        // falls two weeks earlier, at index 9, holding 82 kg.
        assertEquals(82f, quarter.get(9).getValue(), 0.01f);
        List<HealthGraphPoint> year = chartAfter(trend, R.id.activity_history_trend_time_year);
        assertEquals(12, year.size());
        // The year has 12 monthly points; the last one is the current month and holds the newest
        // record, 70 kg.
        assertEquals(70f, year.get(11).getValue(), 0.01f);

        // a year back, then forward again to today
        List<HealthGraphPoint> back = chartAfter(trend, R.id.activity_history_trend_left_page);
        // Paging left shifts the year back, so its last point is dated exactly one year before
        // today.
        assertEquals(LocalDate.now().minusYears(1).toString(), back.get(11).getCreated());
        assertEquals(View.VISIBLE, trend.findViewById(R.id.activity_history_trend_right_page).getVisibility());
        List<HealthGraphPoint> forward = chartAfter(trend, R.id.activity_history_trend_right_page);
        assertEquals(Measurements.day(0), forward.get(11).getCreated());
        assertEquals(View.GONE, trend.findViewById(R.id.activity_history_trend_right_page).getVisibility());

        // another item: the adult list starts at weight, so its second entry is BMI
        trend.findViewById(R.id.activity_history_trend_item_layout).performClick();
        AlertDialog items = ShadowAlertDialog.getLatestAlertDialog();
        List<HealthGraphPoint> before = points(graph);
        // The item choice is an AlertDialog list; clickOnItem picks the entry by its position.
        shadowOf(items).clickOnItem(1);
        Wait.until(() -> points(graph) != before);
        assertEquals("BMI", text(trend, R.id.activity_history_trend_item));
        // The year period chosen earlier stays in force after the item changes, so BMI also has 12
        // points.
        assertEquals(12, points(graph).size());
        assertEquals("BMI正常，标准范围18.5~24.0。", text(trend, R.id.activity_history_trend_des));

        // body water rate: both lines of its band are the rate's, in percent
        trend.findViewById(R.id.activity_history_trend_item_layout).performClick();
        List<HealthGraphPoint> bmi = points(graph);
        // Entry 6 of the item list is the body water rate.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
        Wait.until(() -> points(graph) != bmi);
        // The graph's band bounds are private fields, read by reflection and joined as "min~max".
        assertEquals("55.0~65.0", ReflectionHelpers.getField(graph, "mHealthMin") + "~" + ReflectionHelpers.getField(graph, "mHealthMax"));
    }

    @Test
    public void historyLinkListsOneItemPageByPageWithLevels() throws Exception {
        UserInfoEntity user = LoggedIn.account("13640000002", "钱多", 1, "1990-01-15", 170);
        // weight range at 170 cm: 53.5 to 69.4 kg
        float[] weights = {60f, 75f, 90f, 50f, 61f, 62f, 63f, 64f, 65f, 66f, 67f, 76f};
        // One record a day, from today back to eleven days ago.
        int[] daysAgo = new int[12];
        for (int i = 0; i < 12; i++) {
            daysAgo[i] = i;
        }
        List<HealthRecordEntity> made = Measurements.make(user, weights, daysAgo);
        HistoryTrendActivity trend = weightTrend();

        trend.findViewById(R.id.activity_history_trend_history).performClick();
        Intent next = shadowOf(trend).getNextStartedActivity();
        assertEquals(BodyOneListActivity.class.getName(), next.getComponent().getClassName());
        BodyOneListActivity list = Robolectric.buildActivity(BodyOneListActivity.class, next).setup().get();
        assertEquals("体重", text(list, R.id.part_title_header_title));

        // The list's count must reach 11 before the first page's rows are checked.
        RecyclerView rows = rowsWhen(list, R.id.activity_body_one_list_time_list, 11);
        // Each weight gets a level label by where it falls against the 53.5–69.4 kg range: 60 is
        // inside, 75 and 90 are above it by growing amounts, and 50 is below it.
        String[][] expected = {{"60.0kg", "标准"}, {"75.0kg", "偏高"}, {"90.0kg", "高"}, {"50.0kg", "偏低"}};
        for (int i = 0; i < expected.length; i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            // Row dates follow the order of the records Measurements.make returned.
            assertEquals(made.get(i).getCreated(), RecordListTest.text(row, R.id.item_body_one_list_time));
            assertEquals(expected[i][0], RecordListTest.text(row, R.id.item_body_one_list_value));
            assertEquals(expected[i][1], RecordListTest.text(row, R.id.item_body_one_list_state));
        }
        rows.scrollToPosition(10);
        // Scrolling near the end loads the remaining records, and the count grows from 11 to 13.
        rowsWhen(list, R.id.activity_body_one_list_time_list, 13);
        rows.scrollToPosition(12);
        // Running the main looper's pending work lays out the rows, so position 11 has a view
        // holder to read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("76.0kg", RecordListTest.text(rows.findViewHolderForAdapterPosition(11).itemView,
                R.id.item_body_one_list_value));
        // After the last page, the footer reports that there is nothing more to load.
        assertEquals("没有更多了", RecordListTest.footer(rows, R.id.item_body_one_list_loading_text));
    }
}
