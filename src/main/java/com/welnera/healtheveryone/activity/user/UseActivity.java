package com.welnera.healtheveryone.activity.user;

import com.welnera.healtheveryone.R;
import com.welnera.healtheveryone.config.WebConfig;

/**
 * @classname UseActivity
 * @description:使用说明，与关于我们同样显示同一主机上的页面
 */
public class UseActivity extends AboutActivity {

    @Override
    protected int[] page() {
        return new int[]{R.layout.activity_use, R.id.activity_use_web, R.string.use_text};
    }

    @Override
    protected String pageUrl() {
        return WebConfig.URL_USE;
    }
}
