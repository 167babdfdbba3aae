package com.welnera.healtheveryone;

import com.google.gson.Gson;
import com.welnera.healtheveryone.model.UserInfoEntity;
import com.welnera.stubs.Stubs;

import java.io.IOException;

/** Test set-up: an account on the server stand-in, logged in on the app as a login would leave it. */
public class LoggedIn {

    public static UserInfoEntity account(String phone, String name, int gender, String birthdate, int height)
            throws IOException {
        Stubs.start();
        String[] tokenAndUser = Stubs.STORE.createAccount(phone, name, gender, birthdate, height);
        UserInfoEntity user = new Gson().fromJson(tokenAndUser[1], UserInfoEntity.class);
        HealthEverOneApplication.getInstance().loginComplete(tokenAndUser[0], user);
        return user;
    }
}
