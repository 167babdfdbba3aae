package com.welnera.healtheveryone.activity;

import android.content.Intent;

import com.welnera.healtheveryone.activity.display.BaseInfoActivity;

/**
 * Base of the login and register screens. After a successful login or registration the home
 * screen is opened and every screen behind it (gate, login, register steps) is closed.
 */
public class LRBaseActivity extends BaseActivity {

    /**
     * The home screen is started before the stack manager's exitApp runs, so it is not yet in the
     * stack and survives.
     */
    protected void loginSuccessForActivity() {
        Intent intent = new Intent(this, BaseInfoActivity.class);
        startActivity(intent);
        getApp().getActivityStackManager().exitApp();
    }

    /**
     * Same path as login: the gate and the four register steps are closed with this screen.
     */
    protected void registerSuccessForActivity() {
        Intent intent = new Intent(this, BaseInfoActivity.class);
        startActivity(intent);
        getApp().getActivityStackManager().exitApp();
    }
}
