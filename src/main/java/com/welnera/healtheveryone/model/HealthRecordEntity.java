/*
 * Carries one body-composition measurement for a user: identity and demographic fields, 23 float
 * readings including the five bfm* and five lm* values, a float score, a created string and five
 * spare string slots. Values enter through the 35-argument constructor or the setters and leave
 * through getters that mostly return the stored value as is. The exceptions are height, basal
 * metabolic rate and score. Their getters turn the float into its string form, pass it to
 * StringMath.fourRemoveFiveAdd and return an int, so those three lose their fractional part
 * between set and get.
 */
package com.welnera.healtheveryone.model;

import com.welnera.library.math.StringMath;

/**
 * HealthRecord的model类
 */
public class HealthRecordEntity {
    /**
     * 类型标识
     */
    private int id;
    /**
     * 用户ID
     */
    private int userid;
    /**
     * 测量时年龄
     */
    private int age;
    /**
     * 性别
     */
    private int gender;
    /**
     * 生日
     */
    private String birthdate;
    /**
     * 体重
     */
    private float weight;
    /**
     * 身高
     */
    private float height;
    /**
     * BMI
     */
    private float bmi;
    /**
     * 脂肪量
     */
    private float bodyfat;
    /**
     * 脂肪率
     */
    private float bodyfatrate;
    /**
     * 去脂肪量
     */
    private float fatfreemass;
    /**
     * 水分量
     */
    private float watercontent;
    /**
     * 水分率
     */
    private float watercontentrate;
    /**
     * 内脏脂肪等级
     */
    private float visceralfatindex;
    /**
     * 骨量
     */
    private float bonemass;
    /**
     * 肌肉量
     */
    private float musclemass;
    /**
     * 基础代谢
     */
    private float basalmetabolicrate;
    /**
     * 身体年龄
     */
    private float physicalage;
    /**
     * 全身脂肪量
     */
    private float bfmt;
    /**
     * 左臂脂肪量
     */
    private float bfmal;
    /**
     * 右臂脂肪量
     */
    private float bfmar;
    /**
     * 左腿脂肪量
     */
    private float bfmll;
    /**
     * 右腿脂肪量
     */
    private float bfmlr;
    /**
     * 身体肌肉量
     */
    private float lmt;
    /**
     * 左臂肌肉量
     */
    private float lmal;
    /**
     * 右臂肌肉量
     */
    private float lmar;
    /**
     * 左腿肌肉量
     */
    private float lmll;
    /**
     * 右腿肌肉量
     */
    private float lmlr;

    /**
     * created is kept as a plain String exactly as supplied. Nothing in this class parses or
     * formats it, so its layout depends on whoever sets it.
     */
    private String created;
    /**
     * 测量得分
     */
    private float score;
    /**
     * 备用1
     */
    private String expand1;
    /**
     * 备用2
     */
    private String expand2;
    /**
     * 备用3
     */
    private String expand3;
    /**
     * 备用4
     */
    private String expand4;
    /**
     * 备用5
     */
    private String expand5;

    /**
     * Leaves every number at 0 and every String at null, so the getter for a field never set
     * returns 0 or null. The three converting getters still pass "0.0" on to
     * StringMath.fourRemoveFiveAdd.
     */
    public HealthRecordEntity(){

    }
    /**
     * Arguments are positional and follow the field declaration order. Because most of them are
     * adjacent floats, swapping two, say bfmal and bfmar, still compiles and stores each in the
     * other's field. Values are stored unchanged, including height, basalmetabolicrate and score,
     * which are only converted when read.
     */
    public HealthRecordEntity(int id, int userid, int age, int gender, String birthdate, float weight, float height, float bmi, float bodyfat, float bodyfatrate, float fatfreemass, float watercontent, float watercontentrate, float visceralfatindex, float bonemass, float musclemass, float basalmetabolicrate, float physicalage, float bfmt, float bfmal, float bfmar, float bfmll, float bfmlr, float lmt, float lmal, float lmar, float lmll, float lmlr, String created, float score, String expand1, String expand2, String expand3, String expand4, String expand5) {
        this.id = id;
        this.userid = userid;
        this.age = age;
        this.gender = gender;
        this.birthdate = birthdate;
        this.weight = weight;
        this.height = height;
        this.bmi = bmi;
        this.bodyfat = bodyfat;
        this.bodyfatrate = bodyfatrate;
        this.fatfreemass = fatfreemass;
        this.watercontent = watercontent;
        this.watercontentrate = watercontentrate;
        this.visceralfatindex = visceralfatindex;
        this.bonemass = bonemass;
        this.musclemass = musclemass;
        this.basalmetabolicrate = basalmetabolicrate;
        this.physicalage = physicalage;
        this.bfmt = bfmt;
        this.bfmal = bfmal;
        this.bfmar = bfmar;
        this.bfmll = bfmll;
        this.bfmlr = bfmlr;
        this.lmt = lmt;
        this.lmal = lmal;
        this.lmar = lmar;
        this.lmll = lmll;
        this.lmlr = lmlr;
        this.created = created;
        this.score = score;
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

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    /**
     * Weight and the other plain float getters return the stored value with no conversion, unlike
     * getHeight just below.
     */
    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    /**
     * Builds the string with height+"", which uses Float.toString: 170.5f becomes "170.5" and 0
     * becomes "0.0". Values under 0.001 or at least 10 million come out in E notation such as
     * "1.0E7", and that text is what StringMath.fourRemoveFiveAdd receives. The return type is int
     * while setHeight takes a float, so the fraction is not available to callers.
     */
    public int getHeight() {
       return StringMath.fourRemoveFiveAdd(height+"");
    }

    /**
     * Stores the full float. Only reads through getHeight lose the fraction, so the field itself
     * keeps the exact value.
     */
    public void setHeight(float height) {
        this.height = height;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public float getBodyfat() {
        return bodyfat;
    }

    public void setBodyfat(float bodyfat) {
        this.bodyfat = bodyfat;
    }

    public float getBodyfatrate() {
        return bodyfatrate;
    }

    public void setBodyfatrate(float bodyfatrate) {
        this.bodyfatrate = bodyfatrate;
    }

    public float getFatfreemass() {
        return fatfreemass;
    }

    public void setFatfreemass(float fatfreemass) {
        this.fatfreemass = fatfreemass;
    }

    public float getWatercontent() {
        return watercontent;
    }

    public void setWatercontent(float watercontent) {
        this.watercontent = watercontent;
    }

    public float getWatercontentrate() {
        return watercontentrate;
    }

    public void setWatercontentrate(float watercontentrate) {
        this.watercontentrate = watercontentrate;
    }

    public float getVisceralfatindex() {
        return visceralfatindex;
    }

    public void setVisceralfatindex(float visceralfatindex) {
        this.visceralfatindex = visceralfatindex;
    }

    public float getBonemass() {
        return bonemass;
    }

    public void setBonemass(float bonemass) {
        this.bonemass = bonemass;
    }

    public float getMusclemass() {
        return musclemass;
    }

    public void setMusclemass(float musclemass) {
        this.musclemass = musclemass;
    }

    /**
     * Same float-to-string-to-int path as getHeight, applied to basalmetabolicrate. A NaN value
     * would reach StringMath.fourRemoveFiveAdd as the text "NaN".
     */
    public int getBasalmetabolicrate() {
       return StringMath.fourRemoveFiveAdd(basalmetabolicrate+"");

    }

    public void setBasalmetabolicrate(float basalmetabolicrate) {
        this.basalmetabolicrate = basalmetabolicrate;
    }

    /**
     * physicalage is returned as a raw float. Unlike most measurements here, it has no matching
     * *_con field in HealthItemLevel.
     */
    public float getPhysicalage() {
        return physicalage;
    }

    public void setPhysicalage(float physicalage) {
        this.physicalage = physicalage;
    }

    /**
     * bfmt and the four bfm* getters after it return fat readings as stored floats.
     * HealthItemLevel keeps one level code for each of them.
     */
    public float getBfmt() {
        return bfmt;
    }

    public void setBfmt(float bfmt) {
        this.bfmt = bfmt;
    }

    public float getBfmal() {
        return bfmal;
    }

    public void setBfmal(float bfmal) {
        this.bfmal = bfmal;
    }

    public float getBfmar() {
        return bfmar;
    }

    public void setBfmar(float bfmar) {
        this.bfmar = bfmar;
    }

    public float getBfmll() {
        return bfmll;
    }

    public void setBfmll(float bfmll) {
        this.bfmll = bfmll;
    }

    public float getBfmlr() {
        return bfmlr;
    }

    public void setBfmlr(float bfmlr) {
        this.bfmlr = bfmlr;
    }

    /**
     * lmt and the four lm* getters after it do the same for muscle readings, each paired with an
     * lm*_con code in HealthItemLevel.
     */
    public float getLmt() {
        return lmt;
    }

    public void setLmt(float lmt) {
        this.lmt = lmt;
    }

    public float getLmal() {
        return lmal;
    }

    public void setLmal(float lmal) {
        this.lmal = lmal;
    }

    public float getLmar() {
        return lmar;
    }

    public void setLmar(float lmar) {
        this.lmar = lmar;
    }

    public float getLmll() {
        return lmll;
    }

    public void setLmll(float lmll) {
        this.lmll = lmll;
    }

    public float getLmlr() {
        return lmlr;
    }

    public void setLmlr(float lmlr) {
        this.lmlr = lmlr;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    /**
     * Returns an int although score is stored and set as a float. For example, 85.6f is passed as
     * "85.6" to StringMath.fourRemoveFiveAdd, and whatever int that returns is what callers see.
     */
    public int getScore() {
     return StringMath.fourRemoveFiveAdd(score+"");
    }

    /**
     * Keeps the float as given. No getter returns the unconverted score.
     */
    public void setScore(float score) {
        this.score = score;
    }

    /**
     * expand1 to expand5 are free String slots with no meaning assigned in this class. They start
     * null and are stored and returned as is.
     */
    public String getExpand1() {
        return expand1;
    }

    public void setExpand1(String expand1) {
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
