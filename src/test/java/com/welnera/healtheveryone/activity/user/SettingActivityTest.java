/*
 * Robolectric tests for the settings area. settings() reaches it from the home screen's left menu,
 * and open() moves on from there row by row: it clicks a row, checks that the next started intent
 * names the expected activity, and builds that activity from the intent. Each test first logs an
 * account in, through LoggedIn.account, or through registered() when the server must know a
 * password. It then drives the screens and checks results where they land: server records read
 * through Profile and onServer, the local database, shared preferences, the notification with id
 * 101, started intents and toasts. Work that finishes later is awaited with Wait.until on text,
 * toasts or finishing, and the helpers at the end are statics shared by the tests.
 */
package com.welnera.healtheveryone.activity.user;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welnera.healtheveryone.Api;
import com.welnera.healtheveryone.HealthEverOneApplication;
import com.welnera.healtheveryone.LoggedIn;
import com.welnera.healtheveryone.Pictures;
import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.Wait;
import com.welnera.healtheveryone.activity.display.BaseInfoActivity;
import com.welnera.healtheveryone.activity.gate.GateActivity;
import com.welnera.healtheveryone.activity.gate.LoginActivity;
import com.welnera.healtheveryone.config.GlobalVariables;
import com.welnera.healtheveryone.db.HealthEveryOneDbService;
import com.welnera.healtheveryone.model.UserInfoEntity;
import com.welnera.healtheveryone.receiver.SmsReceiver;
import com.welnera.healtheveryone.update.DownloadNotificationActivity;
import com.welnera.library.algorithms.Base64Utils;
import com.welnera.library.algorithms.RSAUtils;
import com.welnera.library.file.FileUtils;
import com.welnera.library.persistence.SharedPreferencesUtils;
import com.welnera.library.widght.wheel.select.WheelView;
import com.welnera.stubs.Profile;
import com.welnera.stubs.SmsGateway;
import com.welnera.stubs.Stubs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void editProfileReachesServerDatabaseAndScreens() throws Exception {
        UserInfoEntity me = LoggedIn.account("13900080001", "林然", 1, "1990-05-20", 170);
        SettingActivity settings = settings();
        EditInfoActivity edit = open(settings, R.id.activity_setting_edit_info, EditInfoActivity.class);
        EditText name = edit.findViewById(R.id.activity_edit_info_name);
        assertEquals("林然", name.getText().toString());

        name.setText("林然然");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The year wheel starts 100 years before the current year Y, so 1988 sits at index 1988 −
        // (Y − 100).
        wheel(edit, R.id.activity_edit_info_birthday_year).setCurrentItem(1988 - (year - 100));
        // Month and day wheels count from zero: index 1 is February and index 28 is the 29th, a
        // valid day only because 1988 is a leap year, giving 1988-02-29.
        wheel(edit, R.id.activity_edit_info_birthday_month).setCurrentItem(1);
        wheel(edit, R.id.activity_edit_info_birthday_day).setCurrentItem(28);
        // The height wheel starts at 50, so 176 sits at index 126, the value checked on reopening.
        wheel(edit, R.id.activity_edit_info_height).setCurrentItem(176 - 50);
        edit.findViewById(R.id.activity_edit_info_enter).performClick();
        Wait.until(edit::isFinishing);

        assertEquals("修改信息成功", ShadowToast.getTextOfLatestToast());
        // onServer reads the server's own record, separate from anything the app keeps locally.
        UserInfoEntity server = onServer(me.getId());
        assertEquals("林然然 1988-02-29 176", server.getUsername() + " " + server.getBirthdate() + " " + server.getHeight());
        UserInfoEntity local = HealthEveryOneDbService.getInstance().loadUserInfoEntity(me.getId());
        assertEquals("林然然 1988-02-29 176", local.getUsername() + " " + local.getBirthdate() + " " + local.getHeight());
        // Reopening from the same settings screen must show the saved values, so the form is
        // filled from the stored profile.
        EditInfoActivity again = open(settings, R.id.activity_setting_edit_info, EditInfoActivity.class);
        assertEquals("林然然", ((EditText) again.findViewById(R.id.activity_edit_info_name)).getText().toString());
        assertEquals(1, wheel(again, R.id.activity_edit_info_birthday_month).getCurrentItem());
        assertEquals(28, wheel(again, R.id.activity_edit_info_birthday_day).getCurrentItem());
        assertEquals(126, wheel(again, R.id.activity_edit_info_height).getCurrentItem());
    }

    @Test
    public void portraitFromCameraIsCroppedUploadedAndShownFromTheImageHost() throws Exception {
        UserInfoEntity me = LoggedIn.account("13900080002", "周宁", 2, "1985-03-12", 162);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Pictures.mediaScanner();
        SettingActivity settings = settings();
        EditInfoActivity edit = open(settings, R.id.activity_setting_edit_info, EditInfoActivity.class);

        edit.findViewById(R.id.activity_edit_info_edit_portrait).performClick();
        // The choice menu is a popup window on the application, so its camera item is found
        // through the latest popup's content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_show_edit_image_camera).performClick();
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app chose the photo file through EXTRA_OUTPUT, and the test writes a picture to that
        // path as a camera would.
        File photo = Pictures.photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 800, 600);
        // The result carries no data intent, so the app must find the photo through the path it
        // chose itself.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request must point at the captured photo.
        assertEquals(photo.getPath(), crop.getData().getPath());
        // The cropped file is written at the crop request's own output path, and it is what the
        // upload must send.
        File cropped = Pictures.crop(photo, new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 500);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
        edit.findViewById(R.id.activity_edit_info_enter).performClick();
        Wait.until(edit::isFinishing);

        assertEquals("修改信息成功", ShadowToast.getTextOfLatestToast());
        String headimg = onServer(me.getId()).getHeadimg();
        // The local database must hold the same image name that the server assigned.
        assertEquals(headimg, HealthEveryOneDbService.getInstance().loadUserInfoEntity(me.getId()).getHeadimg());
        EditInfoActivity again = open(settings, R.id.activity_setting_edit_info, EditInfoActivity.class);
        ImageView portrait = again.findViewById(R.id.activity_edit_info_portrait);
        // The placeholder comes from the resources; the portrait is decoded from the image host's file.
        Wait.until(() -> portrait.getDrawable() instanceof BitmapDrawable
                && shadowOf(((BitmapDrawable) portrait.getDrawable()).getBitmap()).getCreatedFromResId() == -1);
        // The image host must serve exactly the cropped bytes under the name the server stored.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), download("http://images.example/head/" + headimg));
    }

    @Test
    public void feedbackIsSentAndKeptByTheServer() throws Exception {
        UserInfoEntity me = LoggedIn.account("13900080003", "陈默", 1, "1979-11-02", 175);
        SettingActivity settings = settings();
        FeedbackActivity feedback = open(settings, R.id.activity_setting_feedback, FeedbackActivity.class);
        // An empty suggestion is refused right away with a toast and nothing is sent.
        feedback.findViewById(R.id.activity_feedback_submit).performClick();
        assertEquals("请输入您的建议", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.activity_feedback_string)).setText("希望支持夜间模式");
        feedback.findViewById(R.id.activity_feedback_submit).performClick();
        Wait.until(() -> "您的建议已经成功提交".equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps exactly the one submitted text.
        assertEquals(Collections.singletonList("希望支持夜间模式"), Profile.feedback(me.getId()));
    }

    @Test
    public void feedbackTheServerRefusesIsNotReportedAsSent() throws Exception {
        UserInfoEntity me = LoggedIn.account("13900080012", "邓洁", 2, "1987-10-10", 164);
        FeedbackActivity feedback = open(settings(), R.id.activity_setting_feedback, FeedbackActivity.class);
        // the session has ended on the server, and feedback asks for no new one
        Stubs.STORE.expireTokens(me.getId());
        ((EditText) feedback.findViewById(R.id.activity_feedback_string)).setText("希望增加提醒");
        feedback.findViewById(R.id.activity_feedback_submit).performClick();

        // Any toast means the reply has been handled; only then is its text checked.
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("提交建议失败，请稍后重试!", ShadowToast.getTextOfLatestToast());
        // The refused feedback is not stored on the server.
        assertTrue(Profile.feedback(me.getId()).isEmpty());
    }

    @Test
    public void updateOffersTheNewerVersionStoresItAndDownloadsIt() throws Exception {
        LoggedIn.account("13900080004", "吴桐", 2, "1992-07-30", 158);
        SettingActivity settings = settings();
        UploadActivity upload = startDownload(settings);
        assertEquals("最新版本：1.1.0", ((TextView) upload.findViewById(R.id.activity_upload_version_new)).getText().toString());
        assertEquals(2, SharedPreferencesUtils.getInstance().getInt("intent_upload_version_code"));
        assertEquals("1.1.0", SharedPreferencesUtils.getInstance().getString("intent_upload_version_name"));

        Application app = RuntimeEnvironment.getApplication();
        // The install intent is started on the application once the download ends, so the test
        // waits for it to appear.
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        // The package is saved in the app path under the version name with an .apk suffix.
        File apk = new File(FileUtils.getInstance().getAppPath(app), "1.1.0.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        // The saved file must match the server's package byte for byte.
        assertArrayEquals(Profile.newestApk(), Files.readAllBytes(apk.toPath()));
        // When the download is done, the notification switches to the tap-to-install text.
        Wait.until(() -> "点击安装新版本".equals(notificationText()));
    }

    @Test
    public void tappingTheProgressNotificationCancelsTheDownload() throws Exception {
        LoggedIn.account("13900080005", "郑远", 1, "1988-01-15", 181);
        SettingActivity settings = settings();
        // The flag is set only inside the try block, and finally resets it so later tests get full
        // downloads.
        Profile.holdDownloads = true;
        try {
            startDownload(settings);
            Wait.until(() -> "点击取消".equals(notificationText()));

            Application app = RuntimeEnvironment.getApplication();
            // 101 is the notification id the app uses for the download, so its content intent is
            // the tap target.
            notificationManager().getNotification(101).contentIntent.send();
            Intent tap = shadowOf(app).getNextStartedActivity();
            assertEquals(DownloadNotificationActivity.class.getName(), tap.getComponent().getClassName());
            // The cancel screen finishes during its own setup.
            assertTrue(Robolectric.buildActivity(DownloadNotificationActivity.class, tap).setup().get().isFinishing());
            // After cancelling, the notification is gone and no installer is started.
            assertNull(notificationText());
            assertNull(shadowOf(app).getNextStartedActivity());
            // The partial file on disk is shorter than the full package, which shows the download
            // really stopped.
            long saved = new File(FileUtils.getInstance().getAppPath(app), "1.1.0.apk").length();
            assertTrue(saved < Profile.newestApk().length);
        } finally {
            Profile.holdDownloads = false;
        }
    }

    @Test
    public void aboutAndUsageShowTheirPages() throws Exception {
        LoggedIn.account("13900080006", "孙悦", 2, "1995-09-09", 165);
        SettingActivity settings = settings();
        AboutActivity about = open(settings, R.id.activity_setting_about, AboutActivity.class);
        // Each page's WebView must have loaded its fixed address.
        String aboutUrl = shadowOf((WebView) about.findViewById(R.id.activity_about_web)).getLastLoadedUrl();
        assertEquals("http://protocol.example/aboutus", aboutUrl);
        UseActivity use = open(settings, R.id.activity_setting_use, UseActivity.class);
        String useUrl = shadowOf((WebView) use.findViewById(R.id.activity_use_web)).getLastLoadedUrl();
        assertEquals("http://protocol.example/instructions", useUrl);
    }

    @Test
    public void logoutClearsTokenAndDataAndLeavesOnlyTheGate() throws Exception {
        UserInfoEntity me = LoggedIn.account("13900080007", "何静", 2, "1983-04-21", 160);
        SettingActivity settings = settings();
        FeedbackActivity feedback = open(settings, R.id.activity_setting_feedback, FeedbackActivity.class);
        settings.findViewById(R.id.activity_setting_logout).performClick();

        assertEquals(GateActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing() && feedback.isFinishing());
        // The application's activity stack must be empty afterwards.
        assertEquals(0, HealthEverOneApplication.getInstance().getActivityStackManager().getActivityStackSize());
        assertFalse(HealthEverOneApplication.getInstance().isLogin());
        assertNull(HealthEveryOneDbService.getInstance().loadUserInfoEntity(me.getId()));
    }

    @Test
    public void changePasswordThenOnlyTheNewOneLogsIn() throws Exception {
        // registered gives the server a known password, which the change screen checks as the old
        // one.
        registered("13900080008", "oldpass1");
        SettingActivity settings = settings();
        EditPasswordActivity change = open(settings, R.id.activity_setting_edit_psw, EditPasswordActivity.class);
        fill(change, "wrongold", "newpass9", "newpass9");
        // This toast arrives later, unlike the local checks in passwordChecksShowTheirMessages, so
        // it is awaited.
        Wait.until(() -> "请填写正确的原密码".equals(ShadowToast.getTextOfLatestToast()));
        fill(change, "oldpass1", "newpass9", "newpass9");
        Wait.until(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(change.isFinishing());

        settings.findViewById(R.id.activity_setting_logout).performClick();
        // The gate is built from the intent that logout started.
        GateActivity gate = Robolectric.buildActivity(GateActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        LoginActivity login = open(gate, R.id.activity_gate_login, LoginActivity.class);
        ((EditText) login.findViewById(R.id.activity_login_phone_input)).setText("13900080008");
        ((EditText) login.findViewById(R.id.activity_login_psw_input)).setText("oldpass1");
        login.findViewById(R.id.activity_login_btn).performClick();
        // The old password is now refused.
        Wait.until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.activity_login_psw_input)).setText("newpass9");
        login.findViewById(R.id.activity_login_btn).performClick();
        Wait.until(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(HealthEverOneApplication.getInstance().isLogin());
    }

    @Test
    public void passwordChecksShowTheirMessages() throws Exception {
        LoggedIn.account("13900080009", "蒋川", 1, "1991-06-06", 177);
        EditPasswordActivity change = open(settings(), R.id.activity_setting_edit_psw, EditPasswordActivity.class);
        String[][] cases = {{"", "newpass9", "newpass9", "请填写原密码"}, {"oldpass1", "", "", "请输入新密码"},
                {"oldpass1", "abcde", "abcde", "请填写6-16位密码"}, {"oldpass1", "newpass9", "newpass8", "请输入相同的新密码"}};
        for (String[] c : cases) {
            fill(change, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(change.isFinishing());
    }

    @Test
    public void profileChecksShowTheirMessagesAndAnUnchangedProfileJustCloses() throws Exception {
        LoggedIn.account("13900080010", "韩雪", 2, "1993-12-01", 166);
        SettingActivity settings = settings();
        EditInfoActivity edit = open(settings, R.id.activity_setting_edit_info, EditInfoActivity.class);
        EditText name = edit.findViewById(R.id.activity_edit_info_name);
        // An empty name is refused before the age is looked at.
        name.setText("");
        edit.findViewById(R.id.activity_edit_info_enter).performClick();
        assertEquals("请填写正确的名字", ShadowToast.getTextOfLatestToast());
        name.setText("韩雪");
        // On the year wheel that starts at Y − 100, index 97 is year Y − 3, a person about three
        // years old, so the age check refuses it.
        wheel(edit, R.id.activity_edit_info_birthday_year).setCurrentItem(100 - 3);
        edit.findViewById(R.id.activity_edit_info_enter).performClick();
        assertEquals("此应用只支持六岁及六岁以上人群使用", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        // The wheels show the stored birth date and height, so nothing counts as changed: no request
        EditInfoActivity unchanged = open(settings, R.id.activity_setting_edit_info, EditInfoActivity.class);
        unchanged.findViewById(R.id.activity_edit_info_enter).performClick();
        // With nothing changed, the tap closes the screen at once.
        assertTrue(unchanged.isFinishing());
    }

    @Test
    public void withAMemberSelectedSettingsEditThatMemberAndHideTheAccountRows() throws Exception {
        LoggedIn.account("13900080011", "曹阳", 1, "1982-03-30", 173);
        // The member is created on the server and its reply parsed with the Registration shape,
        // where only the data field is read.
        UserInfoEntity son = new Gson().fromJson(Api.post("user/addmember", "username", "曹小阳", "birthdate",
                "2005-08-18", "gender", "1", "height", "168"), Registration.class).data;
        // The member is saved locally as well as selected in the application before settings are
        // built.
        HealthEveryOneDbService.getInstance().saveUserInfoEntity(son);
        HealthEverOneApplication.getInstance().setSelectUserInfo(son);
        SettingActivity settings = settings();
        // The password, feedback, update and logout rows must all be hidden.
        for (int row : new int[]{R.id.activity_setting_edit_psw, R.id.activity_setting_feedback,
                R.id.activity_setting_upload, R.id.activity_setting_logout}) {
            assertEquals(View.GONE, settings.findViewById(row).getVisibility());
        }
        EditInfoActivity edit = open(settings, R.id.activity_setting_edit_info, EditInfoActivity.class);
        assertEquals(settings.getString(R.string.edit_family_info_text),
                ((TextView) edit.findViewById(R.id.part_title_header_title)).getText().toString());
        assertEquals("曹小阳", ((EditText) edit.findViewById(R.id.activity_edit_info_name)).getText().toString());
    }

    /**
     * Opens the update screen, waits until it shows the offered version, then taps the download
     * button; callers then watch the notification and the started intents.
     */
    private static UploadActivity startDownload(SettingActivity settings) {
        UploadActivity upload = open(settings, R.id.activity_setting_upload, UploadActivity.class);
        TextView offered = upload.findViewById(R.id.activity_upload_version_new);
        Wait.until(() -> offered.getText().length() > 0);
        upload.findViewById(R.id.activity_upload_btn).performClick();
        return upload;
    }

    private static ShadowNotificationManager notificationManager() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String notificationText() {
        Notification notification = notificationManager().getNotification(101);
        // Returns null when notification 101 is absent, as after a cancel, and otherwise its main
        // text.
        return notification == null ? null : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** The home's left menu -> settings. */
    static SettingActivity settings() {
        // A new home screen is built on each call; tapping the header's left button opens the menu
        // whose settings row is then clicked.
        BaseInfoActivity home = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        home.findViewById(R.id.part_base_info_header_left).performClick();
        return open(home, R.id.part_left_menu_setting, SettingActivity.class);
    }

    /** Types old, new and repeated password and taps the button. */
    static void fill(EditPasswordActivity change, String old, String password, String again) {
        ((EditText) change.findViewById(R.id.activity_edit_password_old)).setText(old);
        ((EditText) change.findViewById(R.id.activity_edit_password_new)).setText(password);
        ((EditText) change.findViewById(R.id.activity_edit_password_check_top)).setText(again);
        change.findViewById(R.id.activity_edit_password_enter).performClick();
    }

    /**
     * An account registered on the server with a password (its SMS code read by the app's own receiver)
     * and logged in on the app, as registration leaves it.
     */
    static UserInfoEntity registered(String phone, String password) throws Exception {
        // The receiver captures the verification code into code when the SMS broadcast arrives.
        Stubs.start();
        AtomicReference<String> code = new AtomicReference<>();
        // Registered on the application for the SMS-received action, so the delivered message
        // reaches the app's own receiver.
        RuntimeEnvironment.getApplication().registerReceiver(new SmsReceiver(code::set),
                new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
        Api.post("user/registerverifycode", "phone", phone);
        // After deliver returns, code already holds the value that code.get() reads below.
        SmsGateway.deliver();
        // The password is sent RSA-encrypted with GlobalVariables.RSA_PUBLIC and then
        // Base64-encoded.
        String sent = Base64Utils.encode(RSAUtils.encryptData(password.getBytes("UTF-8"),
                RSAUtils.loadPublicKey(GlobalVariables.RSA_PUBLIC)));
        // For an 11-digit phone, substring(7) keeps the last four digits, which form the username.
        Registration reply = new Gson().fromJson(Api.post("user/registerver", "phone", phone, "password", sent,
                "verifity", code.get(), "username", "用户" + phone.substring(7), "gender", "2",
                "birthdate", "1986-02-02", "height", "163"), Registration.class);
        // loginComplete with the returned token and profile leaves the app logged in.
        HealthEverOneApplication.getInstance().loginComplete(reply.token, reply.data);
        return reply.data;
    }

    /**
     * Gson fills token and data from the reply by matching field names.
     */
    static class Registration {
        String token;
        UserInfoEntity data;
    }

    static byte[] download(String url) throws Exception {
        // try-with-resources closes the stream even when reading fails; InputStream.readAllBytes
        // needs Java 9 or later.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    static UserInfoEntity onServer(int id) {
        // The Gson round trip turns the server's record into a separate UserInfoEntity by matching
        // field names.
        return new Gson().fromJson(new Gson().toJson(Profile.person(id)), UserInfoEntity.class);
    }

    static WheelView wheel(Activity activity, int id) {
        // The generic findViewById infers WheelView, so a different view under this id fails with
        // ClassCastException at the call site.
        return activity.findViewById(id);
    }

    static <T extends Activity> T open(Activity from, int row, Class<T> type) {
        from.findViewById(row).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the row opened another screen; building from the intent hands its
        // extras to the new activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
