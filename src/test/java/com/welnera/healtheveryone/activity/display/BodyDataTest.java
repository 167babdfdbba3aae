/*
 * Checks that the left menu's body-data entry opens the body-data screen with its title, and that
 * its web view loads a report address. The address carries the account's phone, its age in whole
 * years, and its name.
 */
package com.welnera.healtheveryone.activity.display;

import android.content.Intent;
import android.webkit.WebView;

import com.welnera.healtheveryone.LoggedIn;
import com.welnera.healtheveryone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.Period;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The body data page of the left menu. */
@RunWith(RobolectricTestRunner.class)
public class BodyDataTest {

    @Test
    public void menuOpensBodyDataPageForPhoneAgeAndName() throws Exception {
        LoggedIn.account("13660000001", "王芳", 2, "1986-04-12", 160);
        BaseInfoActivity home = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        // The header's left button opens the side menu, and only then is its body-data entry
        // clicked.
        home.findViewById(R.id.part_base_info_header_left).performClick();
        home.findViewById(R.id.part_left_menu_body_info).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BigMachineDataActivity.class.getName(), next.getComponent().getClassName());

        BigMachineDataActivity data = Robolectric.buildActivity(BigMachineDataActivity.class, next).setup().get();
        assertEquals("身体数据", ReportTest.text(data, R.id.part_title_header_title));
        String url = shadowOf((WebView) data.findViewById(R.id.activity_big_machine_data)).getLastLoadedUrl();
        // The expected age is counted from the birth date to today, so it goes up by one on each
        // birthday and the test keeps passing in later years.
        int age = Period.between(LocalDate.of(1986, 4, 12), LocalDate.now()).getYears();
        // The name parameter is expected percent-encoded, not as raw characters.
        assertEquals("https://pod.health-data.example/bodyanaly.php?mobilePhone=13660000001&age=" + age + "&name=%E7%8E%8B%E8%8A%B3", url);
    }
}
