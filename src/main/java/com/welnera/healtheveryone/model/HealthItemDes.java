/*
 * Holds one free-text description for each measurement item that HealthItemBound also covers, plus
 * one extra description for height, with a plain getter and setter for each. Every field is a
 * String reference that starts as null and is replaced only through its setter. The class performs
 * no formatting, lookup or checking of the text. A HealthAllData carries one instance as its
 * interpretation, alongside the bounds and the record.
 */
package com.welnera.healtheveryone.model;

/**
 * 描述数据
 */
public class HealthItemDes
{
    /**
     * There is one description for each whole-body item, named to match the field prefixes in
     * HealthItemBound. Callers must handle null for any item whose setter was never called.
     */
    private String weight_desc;                   // 体重
    private String bmi_desc;                      // BMI
    private String bodyfat_desc;                  // 脂肪
    private String bodyfatrate_desc;              // 体脂率
    private String fatfreemass_desc;              // 去脂体重
    private String watercontent_desc;             // 水分
    private String watercontentrate_desc;         // 水分率
    private String visceralfatindex_desc;         // 内脏脂肪
    private String bonemass_desc;                 // 骨量
    private String musclemass_desc;               // 肌肉量
    private String basalmetabolicrate_desc;       // 基础代谢

    /**
     * These ten segment descriptions line up one to one with the segment bound pairs in
     * HealthItemBound, using the same prefixes.
     */
    private String bfmt_desc; // 躯干脂肪量
    private String bfmal_desc;// 左上肢脂肪量
    private String bfmar_desc;// 右上肢脂肪量
    private String bfmll_desc;// 左下肢脂肪量
    private String bfmlr_desc;// 右下肢脂肪量
    private String lmt_desc;  // 躯干骨骼肌量
    private String lmal_desc; // 左上肢骨骼肌量
    private String lmar_desc; // 右上肢骨骼肌量
    private String lmll_desc; // 左下肢骨骼肌量
    private String lmlr_desc; // 右下肢骨骼肌量

    /**
     * This is the only description here without a matching min, max or ideal field in
     * HealthItemBound, so a bound lookup keyed by item name has no height entry to pair with it.
     */
    private String height_desc;   // 身高描述

    /**
     * Getters return the stored reference directly. An empty string and null are kept as they were
     * set and are not treated the same.
     */
    public String getWeight_desc() {
        return weight_desc;
    }

    public void setWeight_desc(String weight_desc) {
        this.weight_desc = weight_desc;
    }

    public String getBmi_desc() {
        return bmi_desc;
    }

    public void setBmi_desc(String bmi_desc) {
        this.bmi_desc = bmi_desc;
    }

    public String getBodyfat_desc() {
        return bodyfat_desc;
    }

    public void setBodyfat_desc(String bodyfat_desc) {
        this.bodyfat_desc = bodyfat_desc;
    }

    public String getBodyfatrate_desc() {
        return bodyfatrate_desc;
    }

    public void setBodyfatrate_desc(String bodyfatrate_desc) {
        this.bodyfatrate_desc = bodyfatrate_desc;
    }

    public String getFatfreemass_desc() {
        return fatfreemass_desc;
    }

    public void setFatfreemass_desc(String fatfreemass_desc) {
        this.fatfreemass_desc = fatfreemass_desc;
    }

    public String getWatercontent_desc() {
        return watercontent_desc;
    }

    public void setWatercontent_desc(String watercontent_desc) {
        this.watercontent_desc = watercontent_desc;
    }

    public String getWatercontentrate_desc() {
        return watercontentrate_desc;
    }

    public void setWatercontentrate_desc(String watercontentrate_desc) {
        this.watercontentrate_desc = watercontentrate_desc;
    }

    public String getVisceralfatindex_desc() {
        return visceralfatindex_desc;
    }

    public void setVisceralfatindex_desc(String visceralfatindex_desc) {
        this.visceralfatindex_desc = visceralfatindex_desc;
    }

    public String getBonemass_desc() {
        return bonemass_desc;
    }

    public void setBonemass_desc(String bonemass_desc) {
        this.bonemass_desc = bonemass_desc;
    }

    public String getMusclemass_desc() {
        return musclemass_desc;
    }

    public void setMusclemass_desc(String musclemass_desc) {
        this.musclemass_desc = musclemass_desc;
    }

    public String getBasalmetabolicrate_desc() {
        return basalmetabolicrate_desc;
    }

    public void setBasalmetabolicrate_desc(String basalmetabolicrate_desc) {
        this.basalmetabolicrate_desc = basalmetabolicrate_desc;
    }

    public String getBfmt_desc() {
        return bfmt_desc;
    }

    public void setBfmt_desc(String bfmt_desc) {
        this.bfmt_desc = bfmt_desc;
    }

    public String getBfmal_desc() {
        return bfmal_desc;
    }

    public void setBfmal_desc(String bfmal_desc) {
        this.bfmal_desc = bfmal_desc;
    }

    public String getBfmar_desc() {
        return bfmar_desc;
    }

    public void setBfmar_desc(String bfmar_desc) {
        this.bfmar_desc = bfmar_desc;
    }

    public String getBfmll_desc() {
        return bfmll_desc;
    }

    public void setBfmll_desc(String bfmll_desc) {
        this.bfmll_desc = bfmll_desc;
    }

    public String getBfmlr_desc() {
        return bfmlr_desc;
    }

    public void setBfmlr_desc(String bfmlr_desc) {
        this.bfmlr_desc = bfmlr_desc;
    }

    public String getLmt_desc() {
        return lmt_desc;
    }

    public void setLmt_desc(String lmt_desc) {
        this.lmt_desc = lmt_desc;
    }

    public String getLmal_desc() {
        return lmal_desc;
    }

    public void setLmal_desc(String lmal_desc) {
        this.lmal_desc = lmal_desc;
    }

    public String getLmar_desc() {
        return lmar_desc;
    }

    public void setLmar_desc(String lmar_desc) {
        this.lmar_desc = lmar_desc;
    }

    public String getLmll_desc() {
        return lmll_desc;
    }

    public void setLmll_desc(String lmll_desc) {
        this.lmll_desc = lmll_desc;
    }

    public String getLmlr_desc() {
        return lmlr_desc;
    }

    public void setLmlr_desc(String lmlr_desc) {
        this.lmlr_desc = lmlr_desc;
    }

    public String getHeight_desc() {
        return height_desc;
    }

    /**
     * Stores the given string, including null, with no trimming or length limit, as all setters in
     * this class do.
     */
    public void setHeight_desc(String height_desc) {
        this.height_desc = height_desc;
    }
}
