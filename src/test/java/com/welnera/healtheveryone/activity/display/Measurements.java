package com.welnera.healtheveryone.activity.display;

import com.google.gson.Gson;
import com.welnera.healtheveryone.db.HealthEveryOneDbService;
import com.welnera.healtheveryone.model.HealthRecordEntity;
import com.welnera.healtheveryone.model.UserInfoEntity;
import com.welnera.stubs.RecordQueries;
import com.welnera.stubs.Records;
import com.welnera.stubs.Stubs;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Test set-up: measurements of a logged-in account on the server stand-in, dated some days back. */
class Measurements {

    /** Scale impedances (ohm) of right arm, left arm, right leg, left leg, trunk at the two bands. */
    static final float[] R04 = {320f, 330f, 260f, 265f, 28f};
    static final float[] R07 = {290f, 300f, 235f, 240f, 25f};

    /**
     * One record per weight, the i-th dated daysAgo[i] days before today (at 08:00 plus i minutes), as the
     * server returns them; the first is kept on the device too, as the login's fetch of the newest leaves it.
     */
    static List<HealthRecordEntity> make(UserInfoEntity user, float[] weights, int[] daysAgo) {
        List<HealthRecordEntity> made = new ArrayList<>();
        Gson gson = new Gson();
        for (int i = 0; i < weights.length; i++) {
            Object record = RecordQueries.created(
                    Records.measure(Stubs.STORE, RecordQueries.person(Stubs.STORE, user.getId()), weights[i], R04, R07),
                    day(daysAgo[i]) + String.format(" 08:%02d:00", i));
            made.add(gson.fromJson(gson.toJson(record), HealthRecordEntity.class));
        }
        HealthEveryOneDbService.getInstance().saveHealthRecordEntity(made.get(0));
        return made;
    }

    /** "yyyy-MM-dd" of the day that many days before today. */
    static String day(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).toString();
    }
}
