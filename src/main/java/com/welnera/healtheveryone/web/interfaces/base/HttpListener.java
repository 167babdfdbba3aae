/*
 * Callback type for every server operation. Each operation has a success method carrying its
 * parsed result and a fail method carrying an error code and a message. All methods have empty
 * bodies, so a caller overrides only the ones it needs, and any callback it leaves alone is
 * dropped without notice. Results come as model objects, lists, plain numbers or strings,
 * depending on the operation. All fail methods share the same (int, String) signature, so one
 * handler can serve several operations. The list callbacks also pass counts beside the list, and
 * the order of those arguments differs from one operation to another.
 */
package com.welnera.healtheveryone.web.interfaces.base;

import com.welnera.healtheveryone.model.HealthAllData;
import com.welnera.healtheveryone.model.HealthGraph;
import com.welnera.healtheveryone.model.HealthRecordEntity;
import com.welnera.healtheveryone.model.OneRecord;
import com.welnera.healtheveryone.model.SportCustom;
import com.welnera.healtheveryone.model.SportEatScheme;
import com.welnera.healtheveryone.model.SportWay;
import com.welnera.healtheveryone.model.UserInfoEntity;

import java.util.List;

/**
 * The class is concrete rather than abstract, so an anonymous subclass compiles with no overrides
 * at all. BaseInterface's refreshTokenListener overrides just one method.
 */
public class HttpListener {

    //登录
    public void loginSuccess(UserInfoEntity userInfoEntity, String token) {
    }

    /**
     * Every fail method below has this same errorCode and msg shape, whatever the operation.
     */
    public void loginFail(int errorCode, String msg) {
    }

    //退出登录
    public void logoutSuccess() {
    }

    public void logoutFail(int errorCode, String msg) {
    }

    //获取验证码
    public void getCodeSuccess() {
    }

    public void getCodeFail(int errorCode, String msg) {
    }

    //用户注册
    public void registerSuccess(UserInfoEntity userInfoEntity, String token) {
    }

    public void registerFail(int errorCode, String msg) {
    }

    //刷新token
    public void refreshTokenSuccess() {

    }

    /**
     * This is the fail side of the token refresh. BaseInterface does not override it, so by
     * default a refresh failure does nothing.
     */
    public void refreshTokenFail(int errorCode, String msg) {
    }

    // 获取登录数量
    public void getLoginNumSuccess(int loginNum) {
    }

    public void getLoginNumFail(int errorCode, String msg) {
    }

    // 编辑登录密码
    public void editPswSuccess() {
    }

    public void editPswFail(int errorCode, String msg) {
    }

    // 上传头像
    public void uploadPortraitSuccess(String netFileName) {
    }

    public void uploadPortraitFail(int errorCode, String msg) {
    }

    //重置密码
    public void resetPswSuccess() {
    }

    public void resetPswFail(int errorCode, String msg) {
    }

    //意见反馈
    public void feedbackSuccess() {
    }

    public void feedbackFail(int errorCode, String msg) {
    }

    //版本更新
    public void checkVersionSuccess(String versionName, int versionCode, String url) {
    }

    public void checkVersionFail(int errorCode, String msg) {
    }

    //编辑个人信息
    public void editInfoSuccess(UserInfoEntity userInfoEntity) {
    }

    public void editInfoFail(int errorCode, String msg) {
    }

    //获取用户信息
    public void getUserInfoSuccess(UserInfoEntity userInfoEntity) {
    }

    public void getUserInfoFail(int errorCode, String msg) {
    }

    //获取家庭成员
    public void getFamilySuccess(int totalCount, List<UserInfoEntity> userInfoEntityList) {
    }

    /**
     * getFamilySuccess passes totalCount separately from the list, so the count need not equal the
     * list's size, and the count comes before the list.
     */
    public void getFamilyFail(int errorCode, String msg) {
    }

    //增加家庭成员
    public void addFamilyMemberSuccess(UserInfoEntity userInfoEntity) {
    }

    public void addFamilyMemberFail(int errorCode, String msg) {
    }

    //删除家庭成员
    public void deleteFamilyMemberSuccess() {
    }

    public void deleteFamilyMemberFail(int errorCode, String msg) {
    }

    //编辑家庭成员
    public void editFamilyMemberSuccess(UserInfoEntity userInfoEntity) {
    }

    public void editFamilyMemberFail(int errorCode, String msg) {
    }

    //获取用户的运动饮食方案
    public void getSportAndEatSuccess(SportEatScheme sportEatScheme, List<SportWay>
            sportWayList) {
    }

    public void getSportAndEatFail(int errorCode, String msg) {
    }

    //获取运动方式
    public void getSportWaySuccess(List<SportWay> sportWayList) {
    }

    public void getSportWayFail(int errorCode, String msg) {
    }

    //获取最新健康记录
    public void getHealthRecordNewSuccess(HealthRecordEntity healthRecordEntity) {
    }

    public void getHealthRecordNewFail(int errorCode, String msg) {
    }

    //获取历史健康记录
    public void getHealthRecordListSuccess(List<HealthRecordEntity> recordList, int totalCount, int
            curPage) {
    }

    /**
     * The history-record and single-record list callbacks put the list first, then totalCount,
     * then curPage. This is the reverse of getFamilySuccess, so an override must match each order.
     */
    public void getHealthRecordListFail(int errorCode, String msg) {
    }

    //获取单条健康记录
    public void getOneRecordListSuccess(List<OneRecord> oneRecordList, int totalCount, int curPage) {
    }

    public void getOneRecordListFail(int errorCode, String msg) {
    }

    //健康首页数据
    public void getHealthRecordDataSuccess(HealthAllData healthAllData) {
    }

    public void getHealthRecordDataFail(int errorCode, String msg) {
    }

    //获取健康折线图数据
    public void getHealthRecordGraphSuccess(HealthGraph healthGraph) {
    }

    public void getHealthRecordGraphFail(int errorCode, String msg) {
    }

    //获取体征数据
    public void getBodyMeasureSuccess(HealthRecordEntity healthRecordEntity) {
    }

    public void getBodyMeasureFail(int errorCode, String msg) {
    }

    //获取儿童生长发育信息
    public void getChildHeightSuccess(HealthRecordEntity healthRecordEntity) {
    }

    public void getChildHeightFail(int errorCode, String msg) {
    }

    //设置默认方案
    public void useDefaultWaySuccess() {
    }

    public void useDefaultWayFail(int errorCode, String msg) {
    }

    //运动饮食选择-方案设置
    public void useCustomWaySuccess() {
    }

    public void useCustomWayFail(int errorCode, String msg) {
    }

    //获取体重、脂肪、肌肉、围度控制量
    public void getBodyCtrlSuccess(float weightCtrl, float fatCtrl, float muscleCtrl, float cycleCtrl) {
    }

    /**
     * getBodyCtrlSuccess passes four floats in the order weight, fat, muscle, girth. All four have
     * the same type, so swapped arguments still compile.
     */
    public void getBodyCtrlFail(int errorCode, String msg) {
    }

    //运动饮食选择-获取方案
    public void getSportCustomSuccess(SportCustom sportCustom) {
    }

    public void getSportCustomFail(int errorCode, String msg) {
    }

    //运动饮食选择-使用方案
    public void useSportCustomSuccess(List<SportWay> sportWayList) {
    }

    /**
     * useSportCustomSuccess and getSportWaySuccess each deliver only a List of SportWay, while
     * getSportAndEatSuccess delivers that list together with a scheme object.
     */
    public void useSportCustomFail(int errorCode, String msg) {
    }
}
