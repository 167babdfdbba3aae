package com.welnera.healtheveryone;

import com.google.gson.Gson;
import com.welnera.healtheveryone.db.HealthEveryOneDbService;
import com.welnera.healtheveryone.model.HealthRecordEntity;
import com.welnera.healtheveryone.model.UserInfoEntity;
import com.welnera.healtheveryone.web.interfaces.UseCustomWayInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.stubs.RecordQueries;
import com.welnera.stubs.Records;
import com.welnera.stubs.Stubs;

import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

/** Test set-up: measurements of a logged-in account on the server stand-in, dated some days back, oldest first. */
public class Measurements {

    /** Scale impedances (ohm) of right arm, left arm, right leg, left leg, trunk at the two bands. */
    public static final float[] R04 = {320f, 330f, 260f, 265f, 28f};
    public static final float[] R07 = {290f, 300f, 235f, 240f, 25f};

    private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * One record per weight, the i-th dated daysAgo[i] days before now, as the server returns them; daysAgo rises
     * (newest first). They are measured oldest first, so that ids rise with the dates as on the server, whose newest
     * record is the one with the highest id; the first (newest) is kept on the device too, as the login's fetch of
     * the newest leaves it.
     */
    public static List<HealthRecordEntity> make(UserInfoEntity user, float[] weights, int[] daysAgo) {
        HealthRecordEntity[] made = new HealthRecordEntity[weights.length];
        Gson gson = new Gson();
        for (int i = weights.length - 1; i >= 0; i--) {
            Object record = RecordQueries.created(
                    Records.measure(Stubs.STORE, RecordQueries.person(Stubs.STORE, user.getId()), weights[i], R04, R07),
                    LocalDateTime.now().minusDays(daysAgo[i]).format(CREATED));
            made[i] = gson.fromJson(gson.toJson(record), HealthRecordEntity.class);
        }
        HealthEveryOneDbService.getInstance().saveHealthRecordEntity(made[0]);
        return Arrays.asList(made);
    }

    /**
     * A logged-in account (born 1990, 170 cm) with one measurement on the server, which the app holds as a login
     * followed by the newest-record fetch leaves it (user with its weight, record in the database).
     */
    public static UserInfoEntity account(String phone, int gender, float weight) throws Exception {
        UserInfoEntity user = LoggedIn.account(phone, "测试" + phone.substring(7), gender, "1990-06-15", 170);
        make(user, new float[]{weight}, new int[]{0});
        Gson gson = new Gson();
        UserInfoEntity measured = gson.fromJson(gson.toJson(RecordQueries.person(Stubs.STORE, user.getId())), UserInfoEntity.class);
        HealthEverOneApplication.getInstance().setLoginUserInfo(measured);
        HealthEveryOneDbService.getInstance().saveUserInfoEntity(measured);
        return measured;
    }

    /** Applies a custom plan through the app's client, as a confirmed plan screen does. */
    public static void plan(UserInfoEntity user, float target, float cycle, int level) {
        final boolean[] done = {false};
        new UseCustomWayInterface(RuntimeEnvironment.getApplication(), new HttpListener() {
            @Override
            public void useCustomWaySuccess() {
                done[0] = true;
            }
        }).request(user.getId(), target, cycle, level);
        Wait.until(() -> done[0]);
    }

    /** "yyyy-MM-dd" of the day that many days before today. */
    public static String day(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).toString();
    }
}
