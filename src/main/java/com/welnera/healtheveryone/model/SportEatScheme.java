/*
 * Holds one diet scheme for a user: an intake and a consumption amount with text descriptions, ten
 * food-group amounts, a cycle, a scheme type and a created string. Every amount except cycle is
 * stored as a float but read back as an int. Each such getter turns the float into its string form
 * and hands it to StringMath.fourRemoveFiveAdd. Setters store values unchanged, so the only
 * conversion happens on read.
 */
package com.welnera.healtheveryone.model;

import com.welnera.library.math.StringMath;

/**
 * 膳食方案
 */
public class SportEatScheme {

    /**
     * 类型标识
     */
    private int id;
    /**
     * 用户ID
     */
    private int userid;
    /**
     * 是否已经记录
     */
    private int recorded;
    /**
     * 摄入量
     */
    private float intake;
    /**
     * 摄入描述
     */
    private String intakedesc;
    /**
     * 消耗量
     */
    float consumption;
    /**
     * 消耗描述
     */
    private String consumptiondesc;
    /**
     * 碳水化合物(水稻)
     */
    private float paddy;
    /**
     * 菜(蔬菜)
     */
    private float vegetables;
    /**
     * 水果
     */
    private float fruit;
    /**
     * 鱼（鱼虾/水产类食品）
     */
    private float fish;
    /**
     * 肉(畜禽/肉制品)
     */
    private float meat;
    /**
     * 蛋 (蛋类)
     */
    private float eggs;
    /**
     * 豆 (豆类)
     */
    private float beans;
    /**
     * 奶 (奶类)
     */
    private float milk;
    /**
     * 油 (油脂类)
     */
    private float oil;
    /**
     * 盐 (盐)
     */
    private float salt;
    /**
     * 周期
     */
    private float cycle;
    /**
     * 类型
     */
    private int schemetype;
    /**
     * 创建日期
     */
    private String created;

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
    /**
     * recorded is an int flag stored as given. This class assigns no meaning to particular values,
     * and the flag defaults to 0.
     */
    public int getRecorded() {
        return recorded;
    }

    public void setRecorded(int recorded) {
        this.recorded = recorded;
    }

    /**
     * intake+"" follows Float.toString, so 1850.5f arrives as "1850.5". A float set here and read
     * back loses its fraction, because the getter returns int.
     */
    public int getIntake() {
        return StringMath.fourRemoveFiveAdd(intake+"");
    }

    public void setIntake(float intake) {
        this.intake = intake;
    }

    public String getIntakedesc() {
        return intakedesc;
    }

    public void setIntakedesc(String intakedesc) {
        this.intakedesc = intakedesc;
    }

    /**
     * Same float-to-int read path as getIntake, applied to consumption.
     */
    public int getConsumption() {
        return StringMath.fourRemoveFiveAdd(consumption+"");
    }

    public void setConsumption(float consumption) {
        this.consumption = consumption;
    }

    public String getConsumptiondesc() {
        return consumptiondesc;
    }

    public void setConsumptiondesc(String consumptiondesc) {
        this.consumptiondesc = consumptiondesc;
    }



    /**
     * paddy and the nine food-group getters after it, through getSalt, all use this conversion. A
     * value such as 0.5f for salt is passed as "0.5" and comes back as whatever int
     * StringMath.fourRemoveFiveAdd yields.
     */
    public int getPaddy() {
        return StringMath.fourRemoveFiveAdd(paddy+"");
    }

    public void setPaddy(float paddy) {
        this.paddy = paddy;
    }

    public int getVegetables() {
        return StringMath.fourRemoveFiveAdd(vegetables+"");
    }

    public void setVegetables(float vegetables) {
        this.vegetables = vegetables;
    }

    public int getFruit() {
        return StringMath.fourRemoveFiveAdd(fruit+"");
    }

    public void setFruit(float fruit) {
        this.fruit = fruit;
    }

    public int getFish() {
        return StringMath.fourRemoveFiveAdd(fish+"");
    }

    public void setFish(float fish) {
        this.fish = fish;
    }

    public int getMeat() {
        return StringMath.fourRemoveFiveAdd(meat+"");
    }

    public void setMeat(float meat) {
        this.meat = meat;
    }

    public int getEggs() {
        return StringMath.fourRemoveFiveAdd(eggs+"");
    }

    public void setEggs(float eggs) {
        this.eggs = eggs;
    }

    public int getBeans() {
        return StringMath.fourRemoveFiveAdd(beans+"");
    }

    public void setBeans(float beans) {
        this.beans = beans;
    }

    public int getMilk() {
        return StringMath.fourRemoveFiveAdd(milk+"");
    }

    public void setMilk(float milk) {
        this.milk = milk;
    }

    public int getOil() {
        return StringMath.fourRemoveFiveAdd(oil+"");
    }

    public void setOil(float oil) {
        this.oil = oil;
    }

    public int getSalt() {
        return StringMath.fourRemoveFiveAdd(salt+"");
    }

    public void setSalt(float salt) {
        this.salt = salt;
    }

    /**
     * cycle is the only amount returned as a raw float, so its fraction survives a set and get.
     */
    public float getCycle() {
        return cycle;
    }

    public void setCycle(float cycle) {
        this.cycle = cycle;
    }

    /**
     * schemetype is an int kept as given. No values are defined for it in this class.
     */
    public int getSchemetype() {
        return schemetype;
    }

    public void setSchemetype(int schemetype) {
        this.schemetype = schemetype;
    }

    /**
     * created is a plain String, with no parsing or formatting in this class.
     */
    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
