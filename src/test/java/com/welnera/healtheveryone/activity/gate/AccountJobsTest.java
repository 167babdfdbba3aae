/*
 * Runs each account flow end to end through the real screens: registering from the gate, opening
 * the agreement, logging in, resetting a forgotten password, refreshing an expired token, a
 * refused refresh and starting while logged in. The static helpers at the bottom model the user's
 * steps and are also imported by AccountChecksTest. Every screen is reached by next, which takes
 * the intent the previous screen started and builds that activity from it. Toasts are reset before
 * a submit, so waits on the latest toast see only that submit's answer.
 */
package com.welnera.healtheveryone.activity.gate;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.Gson;
import com.welnera.healtheveryone.HealthEverOneApplication;
import com.welnera.healtheveryone.LoggedIn;
import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.Wait;
import com.welnera.healtheveryone.activity.display.BaseInfoActivity;
import com.welnera.healtheveryone.activity.user.SettingActivity;
import com.welnera.healtheveryone.config.GlobalVariables;
import com.welnera.healtheveryone.db.HealthEveryOneDbService;
import com.welnera.healtheveryone.model.HealthRecordEntity;
import com.welnera.healtheveryone.model.UserInfoEntity;
import com.welnera.healtheveryone.web.interfaces.GetHealthRecordNewInterface;
import com.welnera.healtheveryone.web.interfaces.GetUserInfoInterface;
import com.welnera.healtheveryone.web.interfaces.LoginRSAInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.library.algorithms.Base64Utils;
import com.welnera.library.algorithms.MD5Utils;
import com.welnera.library.algorithms.RSAUtils;
import com.welnera.library.widght.wheel.select.WheelView;
import com.welnera.stubs.Schemes;
import com.welnera.stubs.SmsGateway;
import com.welnera.stubs.Stubs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, each from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Two fixed float arrays handed to Schemes.measure with a weight of 70 in the login test;
     * their values are only passed along.
     */
    private static final float[] R04 = {300f, 305f, 250f, 255f, 25f};
    private static final float[] R07 = {260f, 265f, 215f, 220f, 21f};

    /**
     * The application singleton, read afresh after Stubs.start() in each setUp.
     */
    private HealthEverOneApplication app;

    @Before
    public void setUp() throws Exception {
        Stubs.start();
        app = HealthEverOneApplication.getInstance();
    }

    @Test
    public void registerFromGateCreatesAccountAndOpensHome() {
        GateActivity gate = Robolectric.buildActivity(GateActivity.class).setup().get();
        // Female, with the height wheel offering 160 and moved up 3, so the server later reports
        // gender 2 and height 163.
        RegisterActivity register = toRegisterScreen(gate, "李雷", true, 1990, 5, 20);
        // The phone is typed with spaces; the read-back below expects it as digits only.
        getCode(register, "138 0004 0001", R.id.activity_register_get_code_btn);
        assertEquals(6, text(register, R.id.activity_register_code_input).length());
        submitRegistration(register, "secret12");

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(BaseInfoActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // Gate and the five register screens are closed
        assertEquals(0, app.getActivityStackManager().getActivityStackSize());
        assertTrue(gate.isFinishing() && register.isFinishing() && app.isLogin());
        // What the server now holds for the account, read back through the app's client
        AtomicReference<UserInfoEntity> onServer = new AtomicReference<>();
        // The answer arrives through a callback, so it is put into an AtomicReference that
        // Wait.until polls.
        new GetUserInfoInterface(register, new HttpListener() {
            @Override
            public void getUserInfoSuccess(UserInfoEntity user) {
                onServer.set(user);
            }
        }).request(app.getLoginUserInfo().getId());
        Wait.until(() -> onServer.get() != null);
        UserInfoEntity user = onServer.get();
        // One string comparison checks five fields at once: name, gender 2 for the female choice,
        // the birthday in year-month-day form, 160 + 3 cm and the phone without spaces.
        assertEquals("李雷 2 1990-05-20 163 13800040001", user.getUsername() + " " + user.getGender() + " "
                + user.getBirthdate() + " " + user.getHeight() + " " + user.getPhone());
        assertEquals(user.getId(), app.getLoginUserInfo().getId());
    }

    @Test
    public void agreementLinkOpensProtocolPage() throws Exception {
        GateActivity gate = Robolectric.buildActivity(GateActivity.class).setup().get();
        RegisterActivity register = toRegisterScreen(gate, "韩梅梅", true, 1992, 1, 1);
        register.findViewById(R.id.activity_register_agree_detail).performClick();
        RegisterProtocolActivity protocol = next(register, RegisterProtocolActivity.class);

        String url = shadowOf((WebView) protocol.findViewById(R.id.activity_register_protocol_web)).getLastLoadedUrl();
        assertEquals("http://protocol.example/userprotocol", url);
    }

    @Test
    public void loginFromGateOpensHomeAndWrongPasswordIsRefused() {
        register("13800040003", "secret12");
        int id = app.getLoginUserInfo().getId();
        // Schemes.measure returns strings; index 1 holds a JSON health record, parsed here as the
        // newest one the login must fetch later.
        HealthRecordEntity newest = new Gson().fromJson(Schemes.measure(id, 70f, R04, R07)[1], HealthRecordEntity.class);
        app.logout();
        GateActivity gate = Robolectric.buildActivity(GateActivity.class).setup().get();
        gate.findViewById(R.id.activity_gate_login).performClick();
        LoginActivity login = next(gate, LoginActivity.class);

        // logIn resets the toast first, so waiting for the exact refusal text cannot match an
        // earlier toast.
        logIn(login, "13800040003", "wrong123");
        Wait.until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(app.isLogin());

        logIn(login, "13800040003", "secret12");
        Wait.until(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(BaseInfoActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(app.isLogin() && gate.isFinishing() && login.isFinishing());
        assertEquals("13800040003", app.getLoginUserInfo().getPhone());
        // the login fetched the newest record, keeping it and its score and time on the user
        assertEquals(newest.getId(), HealthEveryOneDbService.getInstance().loadHealthRecordEntityNew(id).getId());
        UserInfoEntity saved = HealthEveryOneDbService.getInstance().loadUserInfoEntity(id);
        assertEquals(newest.getScore(), saved.getScore(), 0f);
        assertEquals(newest.getCreated(), saved.getUpdatetime());
    }

    @Test
    public void forgottenPasswordIsResetFromLogin() {
        register("13800040004", "oldpass1");
        app.logout();
        GateActivity gate = Robolectric.buildActivity(GateActivity.class).setup().get();
        gate.findViewById(R.id.activity_gate_login).performClick();
        LoginActivity login = next(gate, LoginActivity.class);
        login.findViewById(R.id.activity_login_forget_psw).performClick();
        ForgetPswActivity forget = next(login, ForgetPswActivity.class);

        // The phone is typed with dashes and is still taken for the reset code.
        getCode(forget, "138-0004-0004", R.id.activity_forget_psw_get_code_btn);
        setText(forget, R.id.activity_forget_psw_psw_input, "newpass1");
        setText(forget, R.id.activity_forget_psw_check_psw_input, "newpass1");
        forget.findViewById(R.id.activity_forget_psw_btn).performClick();
        // The reset screen finishing is the sign that the new password was accepted.
        Wait.until(forget::isFinishing);
        assertEquals("重置密码成功，请登录", ShadowToast.getTextOfLatestToast());

        // The old password must now fail and the new one succeed, proving the reset reached the
        // server.
        logIn(login, "13800040004", "oldpass1");
        Wait.until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        logIn(login, "13800040004", "newpass1");
        Wait.until(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(app.isLogin());
    }

    @Test
    public void expiredTokenIsRefreshedAndRequestsRepeated() throws Exception {
        // Creates an account already logged in, so the gate goes straight to home without any
        // click.
        UserInfoEntity user = LoggedIn.account("13800040005", "王芳", 2, "1988-03-03", 160);
        BaseInfoActivity home = next(Robolectric.buildActivity(GateActivity.class).setup().get(), BaseInfoActivity.class);
        String oldToken = app.getToken();
        // Marks this user's tokens expired in Stubs.STORE, so the next requests meet an expired
        // token.
        Stubs.STORE.expireTokens(user.getId());

        // Two requests meet the expired token at once and refresh with the same refresh token
        AtomicInteger answered = new AtomicInteger();
        HttpListener listener = new HttpListener() {
            @Override
            public void getHealthRecordNewSuccess(HealthRecordEntity record) {
                answered.incrementAndGet();
            }
        };
        // Both requests go out before either answer is handled; the test passes only if both end
        // in a success callback, counted up to 2.
        new GetHealthRecordNewInterface(home, listener).request(user.getId());
        new GetHealthRecordNewInterface(home, listener).request(user.getId());
        Wait.until(() -> answered.get() == 2);

        assertTrue(app.isLogin() && !home.isFinishing());
        // A refresh happened: the app now holds a different token and stayed logged in on home.
        assertNotEquals(oldToken, app.getToken());
    }

    @Test
    public void refusedRefreshLogsOutToGate() throws Exception {
        BaseInfoActivity home = next(register("13800040006", "secret12"), BaseInfoActivity.class);
        // An extra screen above home, to check that the forced logout closes it too.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Another client logs in to the account, which ends this one's session
        AtomicReference<String> otherToken = new AtomicReference<>();
        // A second login to the same account, sending the password as encrypt produces and an MD5
        // of the phone followed by the password.
        new LoginRSAInterface(home, new HttpListener() {
            @Override
            public void loginSuccess(UserInfoEntity user, String token) {
                otherToken.set(token);
            }
        }).request("13800040006", encrypt("secret12"), MD5Utils.encode("13800040006secret12"));
        Wait.until(() -> otherToken.get() != null);

        // A plain request with this client's session; its refused refresh is what logs the app
        // out.
        new GetHealthRecordNewInterface(home, new HttpListener()).request(app.getLoginUserInfo().getId());
        Wait.until(() -> !app.isLogin());

        assertEquals("您的账号在其他客户端使用，请重新登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(GateActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // home and the screens above it are closed
        assertTrue(home.isFinishing() && settings.isFinishing());
        assertEquals(0, app.getActivityStackManager().getActivityStackSize());
    }

    @Test
    public void loggedInUserStartsOnHome() throws Exception {
        LoggedIn.account("13800040007", "张伟", 1, "1985-07-07", 175);
        // Starts the gate with the package's launcher intent, the path a user opening the app
        // takes.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        GateActivity gate = Robolectric.buildActivity(GateActivity.class, launch).setup().get();

        // A logged-in user does not stay on the gate: it finishes and starts home.
        assertTrue(gate.isFinishing());
        assertEquals(BaseInfoActivity.class.getName(),
                shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- steps a user takes, shared with AccountChecksTest ----

    /** Registers an account from the gate; returns the closed register screen, which started home. */
    static RegisterActivity register(String phone, String password) {
        GateActivity gate = Robolectric.buildActivity(GateActivity.class).setup().get();
        // The name is 用户 plus the phone from index 7 on, so 13800040003 gives 用户0003; the profile
        // is male.
        RegisterActivity register = toRegisterScreen(gate, "用户" + phone.substring(7), false, 1980, 2, 2);
        getCode(register, phone, R.id.activity_register_get_code_btn);
        submitRegistration(register, password);
        // A finished register screen shows the registration succeeded and home was started.
        assertTrue(register.isFinishing());
        return register;
    }

    /** Start, then the four profile steps; the height taken is the one offered plus 3 cm. */
    static RegisterActivity toRegisterScreen(GateActivity gate, String name, boolean female, int year, int month, int day) {
        gate.findViewById(R.id.activity_gate_start).performClick();
        RegisterNameActivity nameStep = next(gate, RegisterNameActivity.class);
        setText(nameStep, R.id.activity_register_name_name, name);
        nameStep.findViewById(R.id.activity_register_name_next).performClick();

        RegisterSexActivity sexStep = next(nameStep, RegisterSexActivity.class);
        sexStep.findViewById(female ? R.id.activity_register_sex_female : R.id.activity_register_sex_male).performClick();
        sexStep.findViewById(R.id.activity_register_sex_next).performClick();

        RegisterBirthdayActivity birthdayStep = next(sexStep, RegisterBirthdayActivity.class);
        setBirthday(birthdayStep, year, month, day);
        birthdayStep.findViewById(R.id.activity_register_birthday_next).performClick();

        RegisterHeightActivity heightStep = next(birthdayStep, RegisterHeightActivity.class);
        WheelView height = (WheelView) heightStep.findViewById(R.id.activity_register_height);
        // The wheel offers the average adult height for the sex chosen: 160 cm for women, 170 cm for men
        assertEquals(female ? 110 : 120, height.getCurrentItem());
        height.setCurrentItem(height.getCurrentItem() + 3);
        heightStep.findViewById(R.id.activity_register_height_next).performClick();
        return next(heightStep, RegisterActivity.class);
    }

    static void setBirthday(RegisterBirthdayActivity step, int year, int month, int day) {
        // The year wheel starts a hundred years before the current year, so the current year is
        // index 100 and three years back is 97; month and day wheels are zero-based, so month 5,
        // day 20 are indices 4 and 19.
        int firstYear = Calendar.getInstance().get(Calendar.YEAR) - 100;
        ((WheelView) step.findViewById(R.id.activity_register_birthday_year)).setCurrentItem(year - firstYear);
        ((WheelView) step.findViewById(R.id.activity_register_birthday_month)).setCurrentItem(month - 1);
        ((WheelView) step.findViewById(R.id.activity_register_birthday_day)).setCurrentItem(day - 1);
    }

    /** Types the phone, taps "get code" and waits for the SMS, which fills the code field. */
    static void getCode(Activity screen, String phone, int getCodeButton) {
        // The register button means the register phone field; any other button means the
        // forget-password one.
        int phoneInput = getCodeButton == R.id.activity_register_get_code_btn
                ? R.id.activity_register_phone_input : R.id.activity_forget_psw_phone_input;
        setText(screen, phoneInput, phone);
        Button button = (Button) screen.findViewById(getCodeButton);
        button.performClick();
        // The button going disabled shows the tap was accepted; only then is the SMS delivered,
        // which fills the code field.
        Wait.until(() -> !button.isEnabled());
        SmsGateway.deliver();
    }

    static void submitRegistration(RegisterActivity register, String password) {
        setText(register, R.id.activity_register_psw_input, password);
        setText(register, R.id.activity_register_check_psw_input, password);
        CheckBox agree = (CheckBox) register.findViewById(R.id.activity_register_agree);
        // performClick toggles the box, so it is clicked only when unchecked; clicking a checked
        // box would uncheck it and bring the agreement refusal.
        if (!agree.isChecked()) {
            agree.performClick();
        }
        // Clearing the toast first makes the wait below end on this submit's answer, not on an
        // earlier toast.
        ShadowToast.reset();
        register.findViewById(R.id.activity_register_btn).performClick();
        // Waits only for some toast; callers assert which one.
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    static void logIn(LoginActivity login, String phone, String password) {
        ShadowToast.reset();
        setText(login, R.id.activity_login_phone_input, phone);
        setText(login, R.id.activity_login_psw_input, password);
        login.findViewById(R.id.activity_login_btn).performClick();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Robolectric removes the intent it returns, so successive next calls on one activity see
        // successive started intents; if none was started the intent is null and getComponent
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the started intent hands its extras to the new screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void setText(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    /** The password as the client sends it. */
    static String encrypt(String password) throws Exception {
        // The UTF-8 bytes of the password, RSA-encrypted with the key from
        // GlobalVariables.RSA_PUBLIC, then Base64-encoded, as the login request sends it.
        return Base64Utils.encode(RSAUtils.encryptData(password.getBytes("UTF-8"),
                RSAUtils.loadPublicKey(GlobalVariables.RSA_PUBLIC)));
    }
}
