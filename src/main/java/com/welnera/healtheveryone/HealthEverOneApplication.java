/*
 * Holds process-wide state: lazily opened database access objects, the login token and user id
 * kept in shared preferences, the activity stack, and an APK downloader. onCreate stores the
 * instance and runs init, which sets up directories, preferences, the image loader and logging,
 * then reads the token and user id back from preferences. Login, token refresh and logout each
 * update the in-memory fields, the preference keys and the local user table together. Getters for
 * the token and the login user fall back to preferences and the database when the in-memory value
 * is empty.
 */
package com.welnera.healtheveryone;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.welnera.healtheveryone.activity.ActivityStackManager;
import com.welnera.healtheveryone.component.UniversalImageLoader;
import com.welnera.healtheveryone.db.DaoMaster;
import com.welnera.healtheveryone.db.DaoSession;
import com.welnera.healtheveryone.db.HealthEveryOneDbService;
import com.welnera.healtheveryone.model.UserInfoEntity;
import com.welnera.healtheveryone.update.DownloadFile;
import com.welnera.library.file.FileUtils;
import com.welnera.library.log.LogFile;
import com.welnera.library.log.Logger;
import com.welnera.library.persistence.SharedPreferencesUtils;

import java.io.File;

public class HealthEverOneApplication extends Application {

    /**
     * Database file name passed to the open helper; a different name opens a different database
     * file.
     */
    public static final String DB_NAME = "healtheveryone.db";
    private static HealthEverOneApplication instance;
    /**
     * Static, so the latest download stays reachable after downloadApk returns; each call replaces
     * it.
     */
    public static DownloadFile downloadFile = null;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    public SQLiteDatabase db;

    private Logger logger;
    private LogFile logFile;

    private String token;
    /**
     * Id of the logged-in user, read from preferences and used as the database lookup key; 0 when
     * none was saved.
     */
    private int loginUserInfoId;
    private ActivityStackManager activityStackManager;
    private UserInfoEntity loginUserInfo;
    private UserInfoEntity selectUserInfo;

    /**
     * Built on first call from a writable database opened by the helper and cached, so
     * getDaoSession and getSQLDatebase share one connection.
     */
    public DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(getApplicationContext(), DB_NAME, null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public SQLiteDatabase getSQLDatebase() {
        if (db == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            db = daoMaster.getDatabase();
        }
        return db;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before init so that code called during init through getInstance sees this object.
        instance = this;
        init();
    }

    public static HealthEverOneApplication getInstance() {
        if (instance == null) {
            synchronized (HealthEverOneApplication.class) {
                if (instance == null) {
                    instance = new HealthEverOneApplication();
                }
            }
        }
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    public LogFile getLogFile() {
        return logFile;
    }

    public void init() {
        this.logger = new Logger(BuildConfig.DEBUG_LOG);

        FileUtils.getInstance().setDir("HealthCare");
        // Preferences must be initialised before the token and user id are read at the end of
        // init.
        SharedPreferencesUtils.getInstance().init(this, getPackageName());
        String appPath = FileUtils.getInstance().getAppPath(this);
        // The cache folder is created under the app path before the image loader is pointed at it.
        String imageLoaderPath = appPath + "ImageLoader" + File.separator;
        FileUtils.getInstance().makeDir(imageLoaderPath);
        UniversalImageLoader.getInstance().init(this, imageLoaderPath);
        logFile = new LogFile(BuildConfig.DEBUG, appPath + "log");

        activityStackManager = new ActivityStackManager();

        token = SharedPreferencesUtils.getInstance().getString("shp_key_token");
        loginUserInfoId = SharedPreferencesUtils.getInstance().getInt("shp_key_login_user_info_id"
                , 0);

    }

    public String getAppFilePath() {
        return FileUtils.getInstance().getAppPath(this);
    }

    public void registerComplete(String token, UserInfoEntity userInfo) {
        loginComplete(token, userInfo);
    }

    public void loginComplete(String token, UserInfoEntity userInfo) {
        this.token = token;
        // In-memory fields, then preferences, then the local table, so a restart reads the same
        // user back.
        this.loginUserInfoId = userInfo.getId();
        SharedPreferencesUtils.getInstance().putString("shp_key_token", token);
        SharedPreferencesUtils.getInstance().putInt("shp_key_login_user_info_id", loginUserInfoId);
        this.loginUserInfo = userInfo;
        HealthEveryOneDbService.getInstance().saveUserInfoEntity(userInfo);
    }

    public void refreshTokenComplete(String token, String refreshToken) {
        this.token = token;
        // Only the token goes to preferences; the refresh token is kept on the user entity, which
        // is saved to the database.
        loginUserInfo.setRefreshtoken(refreshToken);
        SharedPreferencesUtils.getInstance().putString("shp_key_token", token);
        HealthEveryOneDbService.getInstance().saveUserInfoEntity(loginUserInfo);
    }

    public void logout() {
        // Clears the token, both users, both preference keys and every stored row; loginUserInfoId
        // keeps its old value.
        this.token = "";
        this.loginUserInfo = null;
        selectUserInfo = null;
        SharedPreferencesUtils.getInstance().remove("shp_key_token");
        SharedPreferencesUtils.getInstance().remove("shp_key_login_user_info_id");
        HealthEveryOneDbService.getInstance().deleteAll();
    }

    public String getToken() {
        // An empty in-memory token is re-read from preferences on each call.
        if (TextUtils.isEmpty(token)) {
            token = SharedPreferencesUtils.getInstance().getString("shp_key_token");
        }
        return token;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public UserInfoEntity getLoginUserInfo() {
        if (loginUserInfo == null) {
            // Looked up by loginUserInfoId; when no row exists an empty entity is cached, so
            // callers never get null.
            loginUserInfo = HealthEveryOneDbService.getInstance().loadUserInfoEntity(loginUserInfoId);
            if (loginUserInfo == null) {
                loginUserInfo = new UserInfoEntity();
            }
        }
        return loginUserInfo;
    }

    public void setLoginUserInfo(UserInfoEntity loginUserInfo) {
        this.loginUserInfo = loginUserInfo;
    }

    public UserInfoEntity getSelectUserInfo() {
        // The selected user falls back to the login user when none is set, and also whenever the
        // login user's id is 0, replacing any earlier selection.
        if (selectUserInfo == null||getLoginUserInfo().getId() == 0) {
            selectUserInfo = getLoginUserInfo();
        }
        return selectUserInfo;
    }

    public void setSelectUserInfo(UserInfoEntity selectUserInfo) {
        this.selectUserInfo = selectUserInfo;
    }


    public ActivityStackManager getActivityStackManager() {
        return activityStackManager;
    }


    public void finishApp() {
        activityStackManager.exitApp();
    }

    public void downloadApk(String path, String versionName) {
        String cachePath = FileUtils.getInstance().getAppPath(this);
        downloadFile = new DownloadFile(this);
        // Saves into the app path under the version name, e.g. "1.0.0" becomes "1.0.0.apk".
        downloadFile.StartDownload(path, cachePath, versionName + ".apk");
    }

}
