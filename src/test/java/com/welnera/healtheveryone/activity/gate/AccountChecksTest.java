/*
 * Tests the refusals around registration. The name and birthday steps reject bad input with a
 * toast and start no next screen. The final register form rejects a bad phone, password problems,
 * an unchecked agreement, a wrong code and a phone that is already registered. It drives the
 * screens through the static helpers of AccountJobsTest, so those helpers' order of steps (code
 * request, SMS delivery, toast reset) holds here too.
 */
package com.welnera.healtheveryone.activity.gate;

import com.welnera.healtheveryone.HealthEverOneApplication;
import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.Wait;
import com.welnera.stubs.Stubs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.welnera.healtheveryone.activity.gate.AccountJobsTest.getCode;
import static com.welnera.healtheveryone.activity.gate.AccountJobsTest.next;
import static com.welnera.healtheveryone.activity.gate.AccountJobsTest.register;
import static com.welnera.healtheveryone.activity.gate.AccountJobsTest.setBirthday;
import static com.welnera.healtheveryone.activity.gate.AccountJobsTest.setText;
import static com.welnera.healtheveryone.activity.gate.AccountJobsTest.submitRegistration;
import static com.welnera.healtheveryone.activity.gate.AccountJobsTest.text;
import static com.welnera.healtheveryone.activity.gate.AccountJobsTest.toRegisterScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The checks the account jobs rest on: the register steps' own checks and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class AccountChecksTest {

    @Before
    public void setUp() throws Exception {
        Stubs.start();
    }

    @Test
    public void profileStepsRefuseEmptyNameFutureBirthdayAndUnderSix() {
        GateActivity gate = Robolectric.buildActivity(GateActivity.class).setup().get();
        gate.findViewById(R.id.activity_gate_start).performClick();
        RegisterNameActivity nameStep = next(gate, RegisterNameActivity.class);
        nameStep.findViewById(R.id.activity_register_name_next).performClick();
        assertEquals("请填写正确的名字", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returning null shows the refusal kept the user on the name step.
        assertNull(shadowOf(nameStep).getNextStartedActivity());

        setText(nameStep, R.id.activity_register_name_name, "小明");
        nameStep.findViewById(R.id.activity_register_name_next).performClick();
        RegisterSexActivity sexStep = next(nameStep, RegisterSexActivity.class);
        // No sex is picked before next, yet the birthday step opens, so the sex step goes on with
        // whatever it has selected by default.
        sexStep.findViewById(R.id.activity_register_sex_next).performClick();
        RegisterBirthdayActivity birthdayStep = next(sexStep, RegisterBirthdayActivity.class);

        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The last day of the current year, which the expected toast treats as a wrong birthday.
        setBirthday(birthdayStep, year, 12, 31);
        birthdayStep.findViewById(R.id.activity_register_birthday_next).performClick();
        assertEquals("请选择正确出生日期", ShadowToast.getTextOfLatestToast());
        // Three years before this year gives an age of about three, below the six the toast asks
        // for.
        setBirthday(birthdayStep, year - 3, 1, 1);
        birthdayStep.findViewById(R.id.activity_register_birthday_next).performClick();
        assertEquals("此应用只支持六岁及六岁以上人群使用", ShadowToast.getTextOfLatestToast());
        // Neither refused click at the birthday step started the height step.
        assertNull(shadowOf(birthdayStep).getNextStartedActivity());
    }

    @Test
    public void registerFormRefusesBadInputAndWrongCode() {
        // Registers 13800040101 first, so the last check has an existing account to collide with;
        // register leaves the app logged in, hence the logout.
        register("13800040101", "secret12");
        HealthEverOneApplication.getInstance().logout();
        RegisterActivity register = toRegisterScreen(Robolectric.buildActivity(GateActivity.class).setup().get(),
                "小红", true, 2000, 6, 1);

        // Five digits do not pass as a phone number, so the code request is refused.
        setText(register, R.id.activity_register_phone_input, "12345");
        register.findViewById(R.id.activity_register_get_code_btn).performClick();
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());

        setText(register, R.id.activity_register_phone_input, "13800040102");
        // A code is filled in so each expect call below reaches the password and agreement checks;
        // the agreement box is still unchecked here, which is what the third call is refused for.
        setText(register, R.id.activity_register_code_input, "000000");
        // Each call changes one thing: a 3-character password, then two different 8-character
        // passwords, then a matching valid pair.
        expect(register, "abc", "abc", "请填写6-16位密码");
        expect(register, "secret12", "secret13", "请输入相同的密码");
        expect(register, "secret12", "secret12", "请同意我们的协议");

        getCode(register, "13800040102", R.id.activity_register_get_code_btn);
        String code = text(register, R.id.activity_register_code_input);
        // Picks a code certain to differ from the delivered one: if the SMS gave 000000 it types
        // 000001, otherwise 000000.
        setText(register, R.id.activity_register_code_input, code.equals("000000") ? "000001" : "000000");
        submitRegistration(register, "secret12");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // A phone that has an account already
        setText(register, R.id.activity_register_phone_input, "13800040101");
        // Puts back the delivered code, so the expected refusal names the existing account rather
        // than the code.
        setText(register, R.id.activity_register_code_input, code);
        submitRegistration(register, "secret12");
        assertEquals("用户已经存在", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Types a password pair and submits without resetting the toast, so it waits for the exact
     * message rather than for any toast.
     */
    private static void expect(RegisterActivity register, String password, String confirmation, String message) {
        setText(register, R.id.activity_register_psw_input, password);
        setText(register, R.id.activity_register_check_psw_input, confirmation);
        register.findViewById(R.id.activity_register_btn).performClick();
        Wait.until(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }
}
