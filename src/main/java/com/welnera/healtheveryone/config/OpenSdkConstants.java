/*
 * Holds WeChat and Weibo login identifiers and OAuth state, scope and redirect settings as
 * interface fields, which are implicitly public static final.
 */
package com.welnera.healtheveryone.config;

public interface OpenSdkConstants {
    /**
     * 微信 app id
     */
    String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

    /**
     * 用于验证请求，防止CSRF攻击
     */
    String WEIXIN_STATE = "shhc_oauth_state";

    /**
     * 应用授权作用域，多个用逗号分隔
     */
    String WEIXIN_SCOPE = "snsapi_userinfo";

    /**
     * 微博 appKey
     */
    String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";

    /**
     * 微博授权回调地址
     */
    String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    /**
     * 应用请求高级权限
     */
    String WEIBO_SCOPE = "";
}
