/*
 * Drives the measurement-records screen against weighings made for a logged-in account. It covers
 * paging ten records at a time behind a footer row, pull to refresh, and a single request while
 * the next page is still loading. It also checks start and end date filters and opening a row's
 * report. The static helpers wait for a given adapter count, read the footer and row texts, and
 * pick dates through the dialog. Other tests in the package reuse them.
 */
package com.welnera.healtheveryone.activity.display;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welnera.healtheveryone.LoggedIn;
import com.welnera.healtheveryone.Measurements;
import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.Wait;
import com.welnera.healtheveryone.adapter.BodyListAdapter;
import com.welnera.healtheveryone.model.HealthRecordEntity;
import com.welnera.healtheveryone.model.UserInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.List;

import static com.welnera.healtheveryone.activity.display.ReportTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The records list: pages, pull to refresh, date bounds, and a row's report. */
@RunWith(RobolectricTestRunner.class)
public class RecordListTest {

    /** The list's rows (records plus the footer row) once it has as many as wanted. */
    static RecyclerView rowsWhen(Activity list, int listId, int rows) {
        // The count includes the footer row, so ten records show as eleven.
        RecyclerView view = list.findViewById(listId);
        // Pages load off the main thread, so the helper polls until the count matches rather than
        // reading it once.
        Wait.until(() -> view.getAdapter().getItemCount() == rows);
        return view;
    }

    static String footer(RecyclerView list, int textId) {
        // The last adapter position is the footer. Its holder exists only once it has been laid
        // out, which is why callers scroll to it and idle the looper first.
        RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return text(last.itemView, textId);
    }

    /**
     * Takes a row view, while the statically imported ReportTest.text takes an activity.
     * Overloading picks one by the argument's type.
     */
    static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /** Picks a date in the start or end field's date dialog and confirms it. */
    static void pick(Activity list, int field, String date) {
        list.findViewById(field).performClick();
        // The click is expected to have shown a date dialog, and it is the latest one.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate day = LocalDate.parse(date);
        // DatePicker months count from zero, so the ISO month is lowered by one: a March date is
        // set as month 2.
        dialog.getDatePicker().updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the confirm handler and anything it posts, so the filter has been applied when the
        // method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Twelve weighings, two days apart: one page of ten and a second of two. */
    private static List<HealthRecordEntity> twelve(UserInfoEntity user) {
        float[] weights = new float[12];
        int[] daysAgo = new int[12];
        for (int i = 0; i < 12; i++) {
            // Weights fall by half a kilo per step, from 60 kg at index 0 (today) to 54.5 kg at
            // index 11 (22 days back). Index 0 is therefore the newest record.
            weights[i] = 60f - i * 0.5f;
            daysAgo[i] = i * 2;
        }
        return Measurements.make(user, weights, daysAgo);
    }

    @Test
    public void menuOpensRecordsPageByPageRefreshesAndOpensReport() throws Exception {
        // Gender code 2 and a birth date of 1988-02-10 go into the account the activities then
        // read.
        UserInfoEntity user = LoggedIn.account("13620000001", "李华", 2, "1988-02-10", 162);
        List<HealthRecordEntity> made = twelve(user);
        BaseInfoActivity home = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        home.findViewById(R.id.part_base_info_header_left).performClick();
        home.findViewById(R.id.part_left_menu_body).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BodyListActivity.class.getName(), next.getComponent().getClassName());
        BodyListActivity list = Robolectric.buildActivity(BodyListActivity.class, next).setup().get();
        assertEquals("测量记录", ReportTest.text(list, R.id.part_title_header_title));

        // first page: the newest ten, newest first
        RecyclerView rows = rowsWhen(list, R.id.activity_body_list_time_list, 11);
        BodyListAdapter adapter = (BodyListAdapter) rows.getAdapter();
        // The adapter's first and tenth records match indexes 0 and 9 of the made list, so the
        // first page is ordered newest first.
        assertEquals(made.get(0).getCreated(), adapter.getHealthRecordEntityList().get(0).getCreated());
        assertEquals(made.get(9).getCreated(), adapter.getHealthRecordEntityList().get(9).getCreated());
        // scrolled to the end: the second page, then no more
        rows.scrollToPosition(10);
        rowsWhen(list, R.id.activity_body_list_time_list, 13);
        rows.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idle();
        // With all twelve loaded, the footer reports that there is no more.
        assertEquals("没有更多了", footer(rows, R.id.item_body_list_loading_text));

        // a new weighing, then pull to refresh: page one again, and paging goes on to the new end
        Measurements.make(user, new float[]{59f}, new int[]{0});
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(
                list.findViewById(R.id.activity_body_list_time_list_swipe_refresh), "mListener")).onRefresh();
        // A refresh goes back to page one: ten records plus the footer. The new 59 kg weighing,
        // made today, is now first, which shows the data was reloaded and not just kept.
        Wait.until(() -> adapter.getItemCount() == 11 && adapter.getHealthRecordEntityList().get(0).getWeight() == 59f);
        rows.scrollToPosition(10);
        // After the refresh, paging starts again: 13 records plus the footer gives 14 rows.
        rowsWhen(list, R.id.activity_body_list_time_list, 14);

        // a row opens that record's report
        rows.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The new weighing sits at position 0, so position 1 holds the newest of the original
        // twelve.
        RecyclerView.ViewHolder second = rows.findViewHolderForAdapterPosition(1);
        assertEquals(made.get(0).getScore() + "分", text(second.itemView, R.id.item_body_list_score));
        second.itemView.findViewById(R.id.item_body_list_data).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // The row passes its record's id to the report under this extra.
        assertEquals(made.get(0).getId(), open.getIntExtra("intent_health_record_id", 0));
        BodyItemActivity report = Robolectric.buildActivity(BodyItemActivity.class, open).setup().get();
        assertEquals(made.get(0).getCreated(), ReportTest.text(report, R.id.activity_body_item_last_time));
        // The first of the twelve weighed 60 kg, shown with one decimal and the unit.
        assertEquals("60.0kg", ReportTest.text(report, R.id.activity_body_item_weight));
    }

    @Test
    public void scrollingOnBeforeTheNextPageArrivesAsksForItOnce() throws Exception {
        twelve(LoggedIn.account("13620000003", "王磊", 1, "1984-04-04", 174));
        BodyListActivity list = Robolectric.buildActivity(BodyListActivity.class).setup().get();
        RecyclerView rows = rowsWhen(list, R.id.activity_body_list_time_list, 11);

        // the end comes into view and the list keeps scrolling before the second page is back
        rows.scrollToPosition(10);
        // Measuring and laying out by hand brings the footer into view now, so the scroll listener
        // sees it as reached.
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rows.getHeight(), View.MeasureSpec.EXACTLY));
        rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
        // The listener is taken from the RecyclerView's single scroll-listener field so it can be
        // called directly.
        RecyclerView.OnScrollListener scrolling = ReflectionHelpers.getField(rows, "mScrollListener");
        // Two scroll events arrive before the second page has answered. Only one request may go
        // out.
        scrolling.onScrolled(rows, 0, 8);
        scrolling.onScrolled(rows, 0, 8);
        rowsWhen(list, R.id.activity_body_list_time_list, 13);
        // After the second page lands, the test waits another 300 ms. A duplicate request would
        // have added rows past 13 by then.
        long settled = System.currentTimeMillis() + 300;
        Wait.until(() -> System.currentTimeMillis() > settled);
        assertEquals(13, rows.getAdapter().getItemCount());
    }

    @Test
    public void datesOutOfOrderOrAfterTodayAreRefusedAndBoundsTakeWholeDays() throws Exception {
        UserInfoEntity user = LoggedIn.account("13620000002", "李雷", 1, "1980-09-09", 178);
        // Five weighings made 0, 3, 5, 7 and 9 days back, giving six rows with the footer.
        Measurements.make(user, new float[]{75f, 76f, 77f, 78f, 79f}, new int[]{0, 3, 5, 7, 9});
        BodyListActivity list = Robolectric.buildActivity(BodyListActivity.class).setup().get();
        rowsWhen(list, R.id.activity_body_list_time_list, 6);

        // An end date three days back keeps the records from days 3, 5, 7 and 9. The day-3 record
        // is kept, so the end day counts in full and not just up to its midnight.
        pick(list, R.id.activity_body_list_time_end, Measurements.day(3));
        RecyclerView rows = rowsWhen(list, R.id.activity_body_list_time_list, 5);
        assertEquals(Measurements.day(3), ReportTest.text(list, R.id.activity_body_list_time_end_text));

        // a start after the end, and a start after today, are refused with the message
        pick(list, R.id.activity_body_list_time_start, Measurements.day(1));
        assertEquals("请输入正确的日期", ShadowToast.getTextOfLatestToast());
        // A day of -1 means tomorrow, which lies after today.
        pick(list, R.id.activity_body_list_time_start, Measurements.day(-1));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请输入正确的日期", ShadowToast.getTextOfLatestToast());
        // Neither refused date was applied. The start label still shows its placeholder, and the
        // list still has four records plus the footer.
        assertEquals("开始时间", ReportTest.text(list, R.id.activity_body_list_time_start_text));
        assertEquals(5, rows.getAdapter().getItemCount());

        // start and end days count whole: records on the 7th and the 3rd day back are in
        pick(list, R.id.activity_body_list_time_start, Measurements.day(7));
        // Days 3 to 7 inclusive hold the records from days 3, 5 and 7: three rows plus the footer.
        rowsWhen(list, R.id.activity_body_list_time_list, 4);
        List<HealthRecordEntity> shown = ((BodyListAdapter) rows.getAdapter()).getHealthRecordEntityList();
        assertTrue(shown.get(0).getCreated().startsWith(Measurements.day(3)));
        assertTrue(shown.get(2).getCreated().startsWith(Measurements.day(7)));
    }
}
