package com.welnera.healtheveryone.activity.sports;

import com.google.gson.Gson;
import com.welnera.healtheveryone.HealthEverOneApplication;
import com.welnera.healtheveryone.LoggedIn;
import com.welnera.healtheveryone.Wait;
import com.welnera.healtheveryone.db.HealthEveryOneDbService;
import com.welnera.healtheveryone.model.HealthRecordEntity;
import com.welnera.healtheveryone.model.UserInfoEntity;
import com.welnera.healtheveryone.web.interfaces.UseCustomWayInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.stubs.Schemes;

import org.robolectric.RuntimeEnvironment;

/**
 * Test set-up: a logged-in account (born 1990, 170 cm) with one measurement on the server, which the app holds
 * as a login followed by the newest-record fetch leaves it (user with its weight, record in the database).
 */
class Measured {

    static final float[] R04 = {300f, 305f, 250f, 255f, 25f};
    static final float[] R07 = {260f, 265f, 215f, 220f, 21f};

    static UserInfoEntity account(String phone, int gender, float weight) throws Exception {
        UserInfoEntity user = LoggedIn.account(phone, "测试" + phone.substring(7), gender, "1990-06-15", 170);
        String[] personAndRecord = Schemes.measure(user.getId(), weight, R04, R07);
        UserInfoEntity measured = new Gson().fromJson(personAndRecord[0], UserInfoEntity.class);
        HealthEverOneApplication.getInstance().setLoginUserInfo(measured);
        HealthEveryOneDbService.getInstance().saveUserInfoEntity(measured);
        HealthEveryOneDbService.getInstance().saveHealthRecordEntity(
                new Gson().fromJson(personAndRecord[1], HealthRecordEntity.class));
        return measured;
    }

    /** Applies a custom plan through the app's client, as a confirmed plan screen does. */
    static void plan(UserInfoEntity user, float target, float cycle, int level) {
        final boolean[] done = {false};
        new UseCustomWayInterface(RuntimeEnvironment.getApplication(), new HttpListener() {
            @Override
            public void userCustomWaySuccess() {
                done[0] = true;
            }
        }).request(user.getId(), target, cycle, level);
        Wait.until(() -> done[0]);
    }
}
