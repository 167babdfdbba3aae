/*
 * Logs a user in from the phone and password set on it, then fetches that user's newest health
 * record before telling the login screen it succeeded. The password is RSA-encrypted with an
 * embedded public key and Base64-encoded, and an MD5 check value is sent with it. One shared
 * listener receives every asynchronous reply and chains the steps: a login success starts the
 * record fetch, and the record reply ends the flow. The login-count path also encrypts the
 * server's count plus one and folds it into the check value.
 */
package com.welnera.healtheveryone.ctrl;

import com.welnera.healtheveryone.HealthEverOneApplication;
import com.welnera.healtheveryone.activity.gate.LoginActivity;
import com.welnera.healtheveryone.db.HealthEveryOneDbService;
import com.welnera.healtheveryone.model.HealthRecordEntity;
import com.welnera.healtheveryone.model.UserInfoEntity;
import com.welnera.healtheveryone.web.interfaces.GetHealthRecordNewInterface;
import com.welnera.healtheveryone.web.interfaces.LoginInterface;
import com.welnera.healtheveryone.web.interfaces.LoginRSAInterface;
import com.welnera.healtheveryone.web.interfaces.base.HttpListener;
import com.welnera.library.algorithms.Base64Utils;
import com.welnera.library.algorithms.MD5Utils;
import com.welnera.library.algorithms.RSAUtils;

import java.io.UnsupportedEncodingException;
import java.security.PublicKey;

/**
 * Both setPhone and setPsw must be called before toLogin, because the password is encrypted and
 * both values go into the check value.
 */
public class LoginCtrl {

    private LoginActivity loginActivity;
    private String phone;
    private String psw;

    /**
     * This single listener is passed to every request this class starts, so the login reply and
     * the follow-up record reply both arrive here.
     */
    HttpListener httpListener = new HttpListener() {

        @Override
        public void loginSuccess(UserInfoEntity userInfo, String token) {
            // The app's loginComplete runs before the record fetch, which reads the selected user
            // from the app to build its request.
            HealthEverOneApplication.getInstance().loginComplete(token,userInfo);
            toGetNewHealthRecord();
        }

        @Override
        public void loginFail(int code, String error) {
            loginActivity.loginFail(error);
        }

        @Override
        public void getHealthRecordNewSuccess(HealthRecordEntity healthRecordEntity) {

            // Copies the newest record's score and creation time onto the app's logged-in user,
            // then saves both the user and the record before telling the screen.
            HealthEverOneApplication.getInstance().getLoginUserInfo().setScore(healthRecordEntity.getScore());
            HealthEverOneApplication.getInstance().getLoginUserInfo().setUpdatetime(healthRecordEntity.getCreated());

            HealthEveryOneDbService.getInstance().saveUserInfoEntity(HealthEverOneApplication.getInstance().getLoginUserInfo());
            HealthEveryOneDbService.getInstance().saveHealthRecordEntity(healthRecordEntity);
            loginActivity.loginSuccess();

        }

        @Override
        public void getHealthRecordNewFail(int code, String error) {
            // A failed record fetch does not fail the login. The screen still gets loginSuccess,
            // and the user's score and update time stay as they were.
            loginActivity.loginSuccess();
        }

        @Override
        public void getLoginNumSuccess(int loginNum) {
            // These empty arrays are never sent: every path either overwrites both or reports
            // failure and returns.
            byte[] pswArray = new byte[0];
            byte[] numArray = new byte[0];

            try {
                PublicKey pk = RSAUtils.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCLPe/P9MTpvj9eHTiQ+xH8txEEGDJsYQnEtcbYkqxvb4s+849TQJElTQyn3K1LrfZ2/m7OsuDtGOqf0bewTYzP5Oyq5GLddAsz/BycvGrFHI5x6CKxQ2hXsAkUQOA3QXbYMK4yXiZfEkUGkHuOjY7zBiJmrQb89MxNEruXY+RKeQIDAQAB");

                pswArray = RSAUtils.encryptData(psw.getBytes("UTF-8"), pk);
                // With loginNum 4, the int sum 4 + 1 = 5 is computed first and only then joined
                // with the empty string, giving the text "5".
                numArray = RSAUtils.encryptData((loginNum + 1 + "").getBytes("UTF-8"), pk);

            } catch (UnsupportedEncodingException e) {
                loginActivity.loginFail("登录失败，请稍后重试!");
                return;
            } catch (Exception e) {
                loginActivity.loginFail("登录失败，请稍后重试!");
                return;
            }

            String pswRsa = Base64Utils.encode(pswArray);
            String numRsa = Base64Utils.encode(numArray);

            // Check value over phone, password and the next login count
            String checkStr = phone + psw + (loginNum + 1);
            String checkMd5 = MD5Utils.encode(checkStr);

            // Unlike toLogin, this request sends the encrypted count along with the encrypted
            // password, and its reply comes back to loginSuccess or loginFail above.
            LoginInterface loginInterface = new LoginInterface(loginActivity, httpListener);
            loginInterface.request(phone, pswRsa, numRsa, checkMd5);

        }

        @Override
        public void getLoginNumFail(int code, String error) {
            loginActivity.loginFail(error);
        }
    };

    public LoginCtrl(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    /**
     * The result is not returned; it arrives in httpListener. Encryption failures are reported to
     * the screen and stop the request.
     */
    public void toLogin() {
        byte[] pswArray = new byte[0];

        try {
            PublicKey pk = RSAUtils.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCLPe/P9MTpvj9eHTiQ+xH8txEEGDJsYQnEtcbYkqxvb4s+849TQJElTQyn3K1LrfZ2/m7OsuDtGOqf0bewTYzP5Oyq5GLddAsz/BycvGrFHI5x6CKxQ2hXsAkUQOA3QXbYMK4yXiZfEkUGkHuOjY7zBiJmrQb89MxNEruXY+RKeQIDAQAB");

            pswArray = RSAUtils.encryptData(psw.getBytes("UTF-8"), pk);

        } catch (UnsupportedEncodingException e) {
            loginActivity.loginFail("登录失败，请稍后重试!");
            return;
        } catch (Exception e) {
            loginActivity.loginFail("登录失败，请稍后重试!");
            return;
        }

        String pswRsa = Base64Utils.encode(pswArray);
        // Unlike the login-count path, this check value has no counter appended.
        String checkStr = phone + psw;
        String checkMd5 = MD5Utils.encode(checkStr);
        LoginRSAInterface loginRSAInterface = new LoginRSAInterface(loginActivity, httpListener);
        loginRSAInterface.request(phone, pswRsa, checkMd5);
    }

    /**
     * Requests the newest record for the app's selected user id; the reply goes to
     * getHealthRecordNewSuccess or getHealthRecordNewFail.
     */
    public void toGetNewHealthRecord() {

        GetHealthRecordNewInterface getHealthRecordNewInterface = new GetHealthRecordNewInterface(loginActivity, httpListener);
        getHealthRecordNewInterface.request(loginActivity.getApp().getSelectUserInfo().getId());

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

}
