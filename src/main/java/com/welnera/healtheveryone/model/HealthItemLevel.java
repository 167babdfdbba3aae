/*
 * Stores one integer level code per body-composition item, on the scale given by the four
 * constants: 0 normal, 1 higher, 2 lower, 3 highest. Each *_con field lines up with a measurement
 * of the same stem in HealthRecordEntity, such as weight_con with weight and bfmal_con with bfmal.
 * The class only keeps the codes and derives none of them. Its setters accept any int, so a value
 * outside 0 to 3 is stored as given. Every field starts at 0, which equals
 * HEALTH_ITEM_LEVEL_NORMAL, so an item whose level was never set reads as normal.
 */
package com.welnera.healtheveryone.model;

/**
 * 体检项判断等级
 */

public class HealthItemLevel {

    /**
     * 正常
     */
    public final static int HEALTH_ITEM_LEVEL_NORMAL = 0;
    /**
     * 偏高
     */
    public final static int HEALTH_ITEM_LEVEL_HIGHER = 1;
    /**
     * 偏低
     */
    public final static int HEALTH_ITEM_LEVEL_LOWER = 2;
    /**
     * 极高
     */
    public final static int HEALTH_ITEM_LEVEL_HIGHEST = 3;
    /**
     * [0=正常，1=偏高， 2=偏低,3=极高]
     */
    private int weight_con; //体重
    /**
     * Like weight_con above it, this and every other *_con field uses the 0 to 3 scale. The codes
     * are not in severity order (2 is lower, 3 is highest), so comparing two codes with < or >
     * does not rank how far an item is from normal.
     */
    private int bmi_con; //BMI
    private int bodyfat_con; //脂肪量
    private int bodyfatrate_con; //脂肪率
    private int fatfreemass_con; //去脂体重
    private int watercontent_con; //水分
    private int watercontentrate_con; //水分率
    private int visceralfatindex_con; //内脏脂肪等级
    private int bonemass_con; //骨量
    private int musclemass_con; //肌肉量
    private int basalmetabolicrate_con; //基础代谢
    /**
     * bfmt_con through bfmlr_con form a group of five that matches the bfmt, bfmal, bfmar, bfmll
     * and bfmlr floats of HealthRecordEntity.
     */
    private int bfmt_con; //全身脂肪量
    private int bfmal_con; //左臂脂肪量
    private int bfmar_con; //右臂脂肪量
    private int bfmll_con; //左腿脂肪量
    private int bfmlr_con; //右腿脂肪量
    /**
     * lmt_con through lmlr_con likewise match the five lm* floats of HealthRecordEntity.
     * HealthRecordEntity's physicalage and score have no level field here.
     */
    private int lmt_con; //身体肌肉量
    private int lmal_con; //左臂肌肉量
    private int lmar_con; //右臂肌肉量
    private int lmll_con; //左腿肌肉量
    private int lmlr_con; //右腿肌肉量
    /**
     * height_con is declared last but pairs with height, whose HealthRecordEntity getter returns
     * an int rather than the stored float.
     */
    private int height_con;//身高

    /**
     * Getters return the stored code unchanged. With no setter call the code is 0, the normal
     * level.
     */
    public int getWeight_con() {
        return weight_con;
    }

    /**
     * No range check: passing 4 or -1 stores it, and nothing here maps it back to one of the
     * constants.
     */
    public void setWeight_con(int weight_con) {
        this.weight_con = weight_con;
    }

    public int getBmi_con() {
        return bmi_con;
    }

    public void setBmi_con(int bmi_con) {
        this.bmi_con = bmi_con;
    }

    public int getBodyfat_con() {
        return bodyfat_con;
    }

    public void setBodyfat_con(int bodyfat_con) {
        this.bodyfat_con = bodyfat_con;
    }

    public int getBodyfatrate_con() {
        return bodyfatrate_con;
    }

    public void setBodyfatrate_con(int bodyfatrate_con) {
        this.bodyfatrate_con = bodyfatrate_con;
    }

    public int getFatfreemass_con() {
        return fatfreemass_con;
    }

    public void setFatfreemass_con(int fatfreemass_con) {
        this.fatfreemass_con = fatfreemass_con;
    }

    public int getWatercontent_con() {
        return watercontent_con;
    }

    public void setWatercontent_con(int watercontent_con) {
        this.watercontent_con = watercontent_con;
    }

    public int getWatercontentrate_con() {
        return watercontentrate_con;
    }

    public void setWatercontentrate_con(int watercontentrate_con) {
        this.watercontentrate_con = watercontentrate_con;
    }

    public int getVisceralfatindex_con() {
        return visceralfatindex_con;
    }

    public void setVisceralfatindex_con(int visceralfatindex_con) {
        this.visceralfatindex_con = visceralfatindex_con;
    }

    public int getBonemass_con() {
        return bonemass_con;
    }

    public void setBonemass_con(int bonemass_con) {
        this.bonemass_con = bonemass_con;
    }

    public int getMusclemass_con() {
        return musclemass_con;
    }

    public void setMusclemass_con(int musclemass_con) {
        this.musclemass_con = musclemass_con;
    }

    public int getBasalmetabolicrate_con() {
        return basalmetabolicrate_con;
    }

    public void setBasalmetabolicrate_con(int basalmetabolicrate_con) {
        this.basalmetabolicrate_con = basalmetabolicrate_con;
    }

    public int getBfmt_con() {
        return bfmt_con;
    }

    public void setBfmt_con(int bfmt_con) {
        this.bfmt_con = bfmt_con;
    }

    public int getBfmal_con() {
        return bfmal_con;
    }

    public void setBfmal_con(int bfmal_con) {
        this.bfmal_con = bfmal_con;
    }

    public int getBfmar_con() {
        return bfmar_con;
    }

    public void setBfmar_con(int bfmar_con) {
        this.bfmar_con = bfmar_con;
    }

    public int getBfmll_con() {
        return bfmll_con;
    }

    public void setBfmll_con(int bfmll_con) {
        this.bfmll_con = bfmll_con;
    }

    public int getBfmlr_con() {
        return bfmlr_con;
    }

    public void setBfmlr_con(int bfmlr_con) {
        this.bfmlr_con = bfmlr_con;
    }

    public int getLmt_con() {
        return lmt_con;
    }

    public void setLmt_con(int lmt_con) {
        this.lmt_con = lmt_con;
    }

    public int getLmal_con() {
        return lmal_con;
    }

    public void setLmal_con(int lmal_con) {
        this.lmal_con = lmal_con;
    }

    public int getLmar_con() {
        return lmar_con;
    }

    public void setLmar_con(int lmar_con) {
        this.lmar_con = lmar_con;
    }

    public int getLmll_con() {
        return lmll_con;
    }

    public void setLmll_con(int lmll_con) {
        this.lmll_con = lmll_con;
    }

    public int getLmlr_con() {
        return lmlr_con;
    }

    public void setLmlr_con(int lmlr_con) {
        this.lmlr_con = lmlr_con;
    }

    public int getHeight_con() {
        return height_con;
    }

    public void setHeight_con(int height_con) {
        this.height_con = height_con;
    }
}
