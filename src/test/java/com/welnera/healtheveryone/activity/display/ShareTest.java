/*
 * Robolectric test that taps the share button on the report, the record lists, the trend, the home
 * and the sport plan, and checks the image each one hands to another app. shareVia drives one
 * share from button to intent: it opens the share dialog, picks a network, unwraps a chooser if
 * one was started, and reads only the bounds of the PNG that was sent. The width must always equal
 * the window's decor view. The returned height tells a capture of the whole scrolling page (taller
 * than the screen) from a capture of what the screen shows (equal to the decor view).
 */
package com.welnera.healtheveryone.activity.display;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.welnera.healtheveryone.Api;
import com.welnera.healtheveryone.LoggedIn;
import com.welnera.healtheveryone.Measurements;
import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.Wait;
import com.welnera.healtheveryone.activity.sports.SportAndHealthyActivity;
import com.welnera.healtheveryone.model.UserInfoEntity;
import com.welnera.healtheveryone.views.dialog.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.welnera.healtheveryone.activity.display.RecordListTest.rowsWhen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share button of the report, the lists, the trend, the home and the sport plan. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Taps the screen's share button and a network in the share dialog; the screenshot is sent to that
     * network's app, or to the system's share chooser when it is missing. Returns the shared image's height.
     */
    static int shareVia(Activity screen, int button, int network) {
        screen.findViewById(button).performClick();
        // Robolectric keeps the most recently shown dialog; it must be the ShareDialog that the
        // button click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog);
        dialog.findViewById(network).performClick();
        // Picking a network has to dismiss the dialog before the intent is started.
        assertFalse(dialog.isShowing());
        Intent sent = shadowOf(screen).getNextStartedActivity();
        // A send wrapped in ACTION_CHOOSER carries the real send intent in EXTRA_INTENT, so both
        // paths are checked the same way below.
        Intent send = Intent.ACTION_CHOOSER.equals(sent.getAction()) ? sent.getParcelableExtra(Intent.EXTRA_INTENT) : sent;
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getPath(), size);
        // The width always matches the window, whatever the height, so a capture of the full page
        // differs from a screen capture only in height.
        assertEquals(screen.getWindow().getDecorView().getWidth(), size.outWidth);
        return size.outHeight;
    }

    @Test
    public void shareButtonsHandTheScreenshotOn() throws Exception {
        UserInfoEntity user = LoggedIn.account("13650000001", "孙丽", 2, "1992-11-30", 165);
        // Two weights, 58 kg and 59 kg, taken 0 and 4 days back, give the report, the lists and
        // the trend records to show.
        Measurements.make(user, new float[]{58f, 59f}, new int[]{0, 4});

        // the report shares its whole scrolling page, taller than the screen
        BodyItemActivity report = ReportTest.report(2);
        // A height greater than the scroll view's own height means the content was captured beyond
        // the visible part.
        assertTrue(shareVia(report, R.id.part_title_header_right, R.id.dialog_share_weixin)
                > report.findViewById(R.id.activity_body_item_scroll_view).getHeight());

        BodyListActivity list = Robolectric.buildActivity(BodyListActivity.class).setup().get();
        // The share waits until the list has loaded its rows, so the capture is not of an empty
        // list.
        rowsWhen(list, R.id.activity_body_list_time_list, 3);
        assertEquals(list.getWindow().getDecorView().getHeight(),
                shareVia(list, R.id.part_title_header_right, R.id.dialog_share_friend));

        HistoryTrendActivity trend = TrendTest.weightTrend();
        shareVia(trend, R.id.part_title_header_right, R.id.dialog_share_qq);

        trend.findViewById(R.id.activity_history_trend_history).performClick();
        // The intent started by the trend screen is fed to the new activity, so it opens with the
        // extras the trend screen gave it.
        BodyOneListActivity one = Robolectric.buildActivity(BodyOneListActivity.class,
                shadowOf(trend).getNextStartedActivity()).setup().get();
        rowsWhen(one, R.id.activity_body_one_list_time_list, 3);
        shareVia(one, R.id.part_title_header_right, R.id.dialog_share_weibo);

        // the home and the sport plan share what the screen shows
        BaseInfoActivity home = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        assertEquals(home.getWindow().getDecorView().getHeight(),
                shareVia(home, R.id.part_base_info_header_right, R.id.dialog_share_friend));
        // Asks the server for this user's recommended scheme first, so the sport screen has a plan
        // to load.
        Api.post("scheme/recommendedscheme", "userid", String.valueOf(user.getId()));
        home.findViewById(R.id.activity_base_info_sport).performClick();
        SportAndHealthyActivity sport = Robolectric.buildActivity(SportAndHealthyActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The share waits until the plan's calorie text ends in "kcal", so the capture includes
        // the loaded plan.
        Wait.until(() -> ReportTest.text(sport, R.id.activity_sport_and_healthy_sport_way_k).endsWith("kcal"));
        assertEquals(sport.getWindow().getDecorView().getHeight(),
                shareVia(sport, R.id.part_title_header_right, R.id.dialog_share_weixin));
    }
}
