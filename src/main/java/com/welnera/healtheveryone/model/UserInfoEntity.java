/*
 * Holds a user's profile, body data and weight goals as a mutable bean that serves both as a
 * database row and as the server's user object. There are two constructors: an empty one, and a
 * full one that takes every field in declaration order. Getters and setters pass values straight
 * through, except getHeight, which returns the stored float height rounded to an int through
 * StringMath. username, phone and birthdate start as empty strings, the other String fields as
 * null, and the numeric fields as 0.
 */
package com.welnera.healtheveryone.model;

import com.welnera.library.math.StringMath;

/**
 * UserInfo的model类（USER_INFO_ENTITY表，也是服务器返回的用户JSON）
 */
public class UserInfoEntity {
    /**
     * 用户ID
     */
    private int id;
    /**
     * 用户名
     */
    private String username = "";
    /**
     * 头像文件名
     */
    private String headimg;
    /**
     * 国家码
     */
    private String countrycode;
    /**
     * 手机号
     */
    private String phone = "";
    /**
     * 生日 yyyy-MM-dd
     */
    private String birthdate = "";
    /**
     * 年龄
     */
    private int age;
    /**
     * 性别 1男 2女
     */
    private int gender;
    /**
     * 身高
     */
    private float height;
    /**
     * QQ
     */
    private String qq;
    /**
     * 微信
     */
    private String wechat;
    /**
     * 设备号
     */
    private String devicenumber;
    /**
     * 初始体重
     */
    private float weightinitial;
    /**
     * 目标体重
     */
    private float weightgoal;
    /**
     * 推荐目标体重
     */
    private float autoweightgoal;
    /**
     * 体重
     */
    private float weight;
    /**
     * 周期
     */
    private float cycle;
    /**
     * 推荐周期
     */
    private float autocycle;
    /**
     * 分数
     */
    private float score;
    /**
     * 更新时间
     */
    private String updatetime;
    /**
     * 刷新token
     */
    private String refreshtoken;
    /**
     * 用户类型（家庭成员为所属用户ID）
     */
    private String usertype;
    /**
     * 用户状态
     */
    private int userstatus;
    /**
     * 扩展1
     */
    private String expand1;
    /**
     * 扩展2
     */
    private String expand2;
    /**
     * 扩展3
     */
    private String expand3;
    /**
     * 扩展4
     */
    private String expand4;
    /**
     * 扩展5
     */
    private String expand5;

    /**
     * Leaves username, phone and birthdate as "" and every other field at its Java default, so
     * those three getters return non-null until a setter stores null.
     */
    public UserInfoEntity() {
    }

    /**
     * Takes all 28 fields positionally in declaration order. Neighbouring parameters of the same
     * type, such as weightgoal and autoweightgoal, swap silently if they are passed in the wrong
     * order. Arguments are stored as given, so a null for username, phone or birthdate replaces
     * their "" defaults.
     */
    public UserInfoEntity(int id, String username, String headimg, String countrycode, String phone, String birthdate, int age, int gender, float height, String qq, String wechat, String devicenumber, float weightinitial, float weightgoal, float autoweightgoal, float weight, float cycle, float autocycle, float score, String updatetime, String refreshtoken, String usertype, int userstatus, String expand1, String expand2, String expand3, String expand4, String expand5) {
        this.id = id;
        this.username = username;
        this.headimg = headimg;
        this.countrycode = countrycode;
        this.phone = phone;
        this.birthdate = birthdate;
        this.age = age;
        this.gender = gender;
        this.height = height;
        this.qq = qq;
        this.wechat = wechat;
        this.devicenumber = devicenumber;
        this.weightinitial = weightinitial;
        this.weightgoal = weightgoal;
        this.autoweightgoal = autoweightgoal;
        this.weight = weight;
        this.cycle = cycle;
        this.autocycle = autocycle;
        this.score = score;
        this.updatetime = updatetime;
        this.refreshtoken = refreshtoken;
        this.usertype = usertype;
        this.userstatus = userstatus;
        this.expand1 = expand1;
        this.expand2 = expand2;
        this.expand3 = expand3;
        this.expand4 = expand4;
        this.expand5 = expand5;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * phone and countrycode are kept apart, and neither setter touches the other.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirthdate() {
        return birthdate;
    }

    /**
     * Kept as text. The setter does not validate the yyyy-MM-dd form, and a null replaces the ""
     * default.
     */
    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public int getAge() {
        return age;
    }

    /**
     * age is stored apart from birthdate, so setting one never updates the other.
     */
    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Takes any int, not only the 1 and 2 codes noted on the field.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Rounded to whole centimetres, as HealthRecordEntity.getHeight does; the field stays float.
     */
    public int getHeight() {
        // Appending "" turns the float into its decimal text, so 170.5f becomes "170.5", and
        // StringMath.fourRemoveFiveAdd turns that text into the int returned here. A caller who
        // sets 170.5f therefore reads back a whole number, not 170.5, because the getter's type
        // differs from the setter's.
        return StringMath.fourRemoveFiveAdd(height + "");
    }

    /**
     * Stores the exact float; rounding happens only when getHeight reads it.
     */
    public void setHeight(float height) {
        this.height = height;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getDevicenumber() {
        return devicenumber;
    }

    public void setDevicenumber(String devicenumber) {
        this.devicenumber = devicenumber;
    }

    public float getWeightinitial() {
        return weightinitial;
    }

    public void setWeightinitial(float weightinitial) {
        this.weightinitial = weightinitial;
    }

    public float getWeightgoal() {
        return weightgoal;
    }

    public void setWeightgoal(float weightgoal) {
        // weightgoal and autoweightgoal are separate fields, so setting the user's goal leaves the
        // recommended one unchanged; the same holds for cycle and autocycle.
        this.weightgoal = weightgoal;
    }

    public float getAutoweightgoal() {
        return autoweightgoal;
    }

    public void setAutoweightgoal(float autoweightgoal) {
        this.autoweightgoal = autoweightgoal;
    }

    public float getWeight() {
        return weight;
    }

    /**
     * The current weight is independent of weightinitial, and nothing here derives one from the
     * other.
     */
    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getCycle() {
        return cycle;
    }

    public void setCycle(float cycle) {
        this.cycle = cycle;
    }

    public float getAutocycle() {
        return autocycle;
    }

    public void setAutocycle(float autocycle) {
        this.autocycle = autocycle;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        // Kept exactly as received; no date format is parsed or checked.
        this.updatetime = updatetime;
    }

    public String getRefreshtoken() {
        return refreshtoken;
    }

    public void setRefreshtoken(String refreshtoken) {
        this.refreshtoken = refreshtoken;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        // usertype is a String even when it holds the owning user's ID for a family member, so
        // compare it as text, not as the int id.
        this.usertype = usertype;
    }

    public int getUserstatus() {
        return userstatus;
    }

    public void setUserstatus(int userstatus) {
        this.userstatus = userstatus;
    }

    public String getExpand1() {
        return expand1;
    }

    public void setExpand1(String expand1) {
        // expand1 to expand5 are plain String slots with no meaning given here, and each setter
        // stores its argument as is.
        this.expand1 = expand1;
    }

    public String getExpand2() {
        return expand2;
    }

    public void setExpand2(String expand2) {
        this.expand2 = expand2;
    }

    public String getExpand3() {
        return expand3;
    }

    public void setExpand3(String expand3) {
        this.expand3 = expand3;
    }

    public String getExpand4() {
        return expand4;
    }

    public void setExpand4(String expand4) {
        this.expand4 = expand4;
    }

    public String getExpand5() {
        return expand5;
    }

    public void setExpand5(String expand5) {
        this.expand5 = expand5;
    }
}
