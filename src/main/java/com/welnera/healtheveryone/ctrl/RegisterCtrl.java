/*
 * Drives account registration for the registration screen, holding the phone, password and SMS
 * code that the screen sets. It asks the server to send a code, then sends the registration with
 * the password RSA-encrypted and Base64-encoded. Replies arrive asynchronously through one shared
 * listener that forwards them to the screen, and on success the app's registerComplete runs first.
 * It also keeps a countdown value that the caller steps down and resets between code requests.
 */
package com.welnera.healtheveryone.ctrl;

import com.welnera.healtheveryone.HealthEverOneApplication;
import com.welnera.healtheveryone.activity.gate.RegisterActivity;
import com.welnera.healtheveryone.model.UserInfoEntity;
import com.welnera.healtheveryone.web.interfaces.GetCodeInterface;
import com.welnera.healtheveryone.web.interfaces.RegisterRSAInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.library.algorithms.Base64Utils;
import com.welnera.library.algorithms.RSAUtils;

import java.io.UnsupportedEncodingException;
import java.security.PublicKey;

public class RegisterCtrl {

    /**
     * The countdown starts at 120 steps; how long a step lasts depends on how often the caller
     * calls lessGetCodeTime.
     */
    private static final int SMS_GET_INTERVAL = 120;
    private RegisterActivity registerActivity;


    private String phone;
    private String psw;
    private String phoneCode;
    /**
     * The countdown starts full, so a read before any decrement gives 120.
     */
    private int getCodeTime = SMS_GET_INTERVAL;


    HttpListener httpListener = new HttpListener() {

        @Override
        public void getCodeFail(int code, String error) {
            registerActivity.getCodeFail(error);
        }

        @Override
        public void getCodeSuccess() {
            registerActivity.getCodeSuccess();
        }


        @Override
        public void registerSuccess(UserInfoEntity userInfo, String token) {
            // The app's registerComplete runs before the screen is notified of success.
            HealthEverOneApplication.getInstance().registerComplete(token,userInfo);
            registerActivity.registerSuccess();
        }

        @Override
        public void registerFail(int code, String error) {
            registerActivity.registerFail(code,error);

        }
    };

    public RegisterCtrl(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }


    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }


    public int getGetCodeTime() {
        return getCodeTime;
    }


    /**
     * Decrements by one with no check against zero, so the caller decides when the count has run
     * out; resetGetCodeTime puts it back to 120.
     */
    public void lessGetCodeTime() {
        getCodeTime--;
    }

    public void resetGetCodeTime(){
        getCodeTime = SMS_GET_INTERVAL;
    }


    /**
     * Only the phone is sent, so setPhone must be called first; the reply reaches getCodeSuccess
     * or getCodeFail.
     */
    public void getCode() {
        GetCodeInterface getCodeInterface = new GetCodeInterface(registerActivity, httpListener);
        getCodeInterface.request(phone);
    }

    /**
     * Needs the phone, password and phoneCode set beforehand. The password is encrypted with the
     * same embedded public key that LoginCtrl uses.
     */
    public void toRegister() {

        RegisterRSAInterface registerInterface = new RegisterRSAInterface(registerActivity, httpListener);

        byte[] pswArray = new byte[0];


        try {
            PublicKey pk = RSAUtils.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCLPe/P9MTpvj9eHTiQ+xH8txEEGDJsYQnEtcbYkqxvb4s+849TQJElTQyn3K1LrfZ2/m7OsuDtGOqf0bewTYzP5Oyq5GLddAsz/BycvGrFHI5x6CKxQ2hXsAkUQOA3QXbYMK4yXiZfEkUGkHuOjY7zBiJmrQb89MxNEruXY+RKeQIDAQAB");

            pswArray = RSAUtils.encryptData(psw.getBytes("UTF-8"), pk);

        } catch (UnsupportedEncodingException e) {
            // Encryption failures, including a null password, go to the screen's getCodeFail with
            // a registration message, and nothing is sent.
            registerActivity.getCodeFail("注册失败，请稍后重试!");
            return;
        } catch (Exception e) {
            registerActivity.getCodeFail("注册失败，请稍后重试!");
            return;
        }

        String pswRsa = Base64Utils.encode(pswArray);

        // The reply is handled by registerSuccess or registerFail above.
        registerInterface.request(phone, pswRsa,phoneCode);
    }
}
