/*
 * Holds three float values for each body measurement: a lower bound, an upper bound and an ideal
 * value, with plain getters and setters for each. The exceptions are the three basal metabolic
 * rate getters, which return int. They turn the stored float into its string form and pass it to
 * StringMath.fourRemoveFiveAdd. Setters store whatever they are given, and nothing relates min,
 * max and ideal to one another. A HealthAllData holds one instance of this class as its range,
 * next to the measured record.
 */
package com.welnera.healtheveryone.model;

import com.welnera.library.math.StringMath;

/**
 * 用户测量项上下限
 */
public class HealthItemBound
{
    /**
     * Any field that is never set keeps the Java default of 0.0f. A reader therefore cannot tell a
     * bound of zero from a missing one. The setters do not check that a _min value is at most its
     * _max value, so callers comparing a reading against both must not assume the pair is ordered.
     */
    private float weight_min;                   // 体重主界面下限
    private float weight_max;                  // 体重主界面上限

    private float bmi_min;                      // bmi主界面下限
    private float bmi_max;                     // bmi主界面上限

    private float bodyfat_min;                  // 体脂主界面下限
    private float bodyfat_max;                 // 体脂主界面上限

    private float bodyfatrate_min;              // 体脂率主界面下限
    private float bodyfatrate_max;             // 体脂率主界面上限

    private float fatfreemass_min;              // 去脂体重主界面下限
    private float fatfreemass_max;             // 去脂体重主界面上限

    private float watercontent_min;             // 体水分主界面下限
    private float watercontent_max;            // 体水分主界面上限

    private float watercontentrate_min;         // 水分率主界面下限
    private float watercontentrate_max;        // 水分率主界面上限

    private float visceralfatindex_min;         // 内脏脂肪主界面下限
    private float visceralfatindex_max;        // 内脏脂肪主界面上限

    private float bonemass_min;                 // 骨量主界面下限
    private float bonemass_max;                // 骨量主界面上限

    private float musclemass_min;                // 肌肉量主界面下限
    private float musclemass_max;               // 肌肉量主界面上限

    private float basalmetabolicrate_min;        // 基础代谢率主界面下限
    private float basalmetabolicrate_max;       // 基础代谢率主界面上限

    /**
     * The ten segment pairs below work like the whole-body pairs above: five fat-mass sections and
     * five skeletal-muscle sections. Each has its own min, max and ideal value. No method sums
     * them or checks them against the whole-body bodyfat or musclemass values.
     */
    private float bfmt_min;                        // 躯干脂肪量下限
    private float bfmt_max;                       // 躯干脂肪量上限

    private float bfmal_min;                    // 左上肢脂肪量下限
    private float bfmal_max;                   // 左上肢脂肪量上限

    private float bfmar_min;                    // 右上肢脂肪量下限
    private float bfmar_max;                   // 右上肢脂肪量上限

    private float bfmll_min;                    // 左下肢脂肪量下限
    private float bfmll_max;                   // 左下肢脂肪量上限

    private float bfmlr_min;                    // 右下肢脂肪量下限
    private float bfmlr_max;                   // 右下肢脂肪量上限

    private float lmt_min;                  // 躯干骨骼肌量下限
    private float lmt_max;                 // 躯干骨骼肌量上限

    private float lmal_min;                     // 左上肢骨骼肌量下限
    private float lmal_max;                    // 左上肢骨骼肌量上限

    private float lmar_min;                     // 右上肢骨骼肌量下限
    private float lmar_max;                    // 右上肢骨骼肌量上限

    private float lmll_min;                     // 左下肢骨骼肌量下限
    private float lmll_max;                    // 左下肢骨骼肌量上限

    private float lmlr_min;                     // 右下肢骨骼肌量下限
    private float lmlr_max;                    // 右下肢骨骼肌量上限

    /**
     * Every whole-body item above with a min/max pair has a matching ideal value here. The ideal
     * is stored on its own and is not computed from the bounds, so it can sit outside the min to
     * max range if a caller sets it that way.
     */
    private float weight_ideal;            // 标准体重
    private float bmi_ideal;               // 标准BMI
    private float bodyfat_ideal;           // 标准体脂
    private float bodyfatrate_ideal;       // 标准体脂率
    private float fatfreemass_ideal;       // 标准去脂体重
    private float watercontent_ideal;      // 标准体水分
    private float watercontentrate_ideal;  // 标准水分率
    private float visceralfatindex_ideal;  // 标准内脏脂肪
    private float bonemass_ideal;          // 标准骨量
    private float musclemass_ideal;        // 标准肌肉量
    private float basalmetabolicrate_ideal;// 标准基础代谢率


    /**
     * There is one ideal value for each of the ten segment pairs, and these fields have the same
     * default of 0.0f when left unset.
     */
    private float bfmt_ideal;   // 躯干脂肪量
    private float bfmal_ideal;  // 左上肢脂肪量
    private float bfmar_ideal;  // 右上肢脂肪量
    private float bfmll_ideal;  // 左下肢脂肪量
    private float bfmlr_ideal;  // 右下肢脂肪量
    private float lmt_ideal;    // 躯干骨骼肌量
    private float lmal_ideal;   // 左上肢骨骼肌量
    private float lmar_ideal;   // 右上肢骨骼肌量
    private float lmll_ideal;   // 左下肢骨骼肌量
    private float lmlr_ideal;   // 右下肢骨骼肌量

    /**
     * The getters for upper bounds return the stored float unchanged, with no rounding or unit
     * conversion. The only exception is the basal metabolic rate getter further down.
     */
    public float getWeight_max() {
        return weight_max;
    }

    public void setWeight_max(float weight_max) {
        this.weight_max = weight_max;
    }

    public float getBmi_max() {
        return bmi_max;
    }

    public void setBmi_max(float bmi_max) {
        this.bmi_max = bmi_max;
    }

    public float getBodyfat_max() {
        return bodyfat_max;
    }

    public void setBodyfat_max(float bodyfat_max) {
        this.bodyfat_max = bodyfat_max;
    }

    public float getBodyfatrate_max() {
        return bodyfatrate_max;
    }

    public void setBodyfatrate_max(float bodyfatrate_max) {
        this.bodyfatrate_max = bodyfatrate_max;
    }

    public float getFatfreemass_max() {
        return fatfreemass_max;
    }

    public void setFatfreemass_max(float fatfreemass_max) {
        this.fatfreemass_max = fatfreemass_max;
    }

    public float getWatercontent_max() {
        return watercontent_max;
    }

    public void setWatercontent_max(float watercontent_max) {
        this.watercontent_max = watercontent_max;
    }

    public float getWatercontentrate_max() {
        return watercontentrate_max;
    }

    public void setWatercontentrate_max(float watercontentrate_max) {
        this.watercontentrate_max = watercontentrate_max;
    }

    public float getVisceralfatindex_max() {
        return visceralfatindex_max;
    }

    public void setVisceralfatindex_max(float visceralfatindex_max) {
        this.visceralfatindex_max = visceralfatindex_max;
    }

    public float getBonemass_max() {
        return bonemass_max;
    }

    public void setBonemass_max(float bonemass_max) {
        this.bonemass_max = bonemass_max;
    }

    public float getMusclemass_max() {
        return musclemass_max;
    }

    public void setMusclemass_max(float musclemass_max) {
        this.musclemass_max = musclemass_max;
    }

    /**
     * The float is turned into a string by concatenation, using Float.toString rules. For example,
     * 1523.6f becomes "1523.6", and a value of at least 10^7 becomes scientific notation such as
     * "1.0E7". That string goes to StringMath.fourRemoveFiveAdd, whose int result is returned. Any
     * fraction in the stored float is therefore never visible through this getter.
     */
    public int getBasalmetabolicrate_max() {
        return StringMath.fourRemoveFiveAdd(basalmetabolicrate_max + "");
    }

    /**
     * This setter accepts a float while its getter returns an int, so the types are not symmetric.
     * Passing the getter's result back into the setter replaces the stored float with a
     * whole-number value, and the original fraction is lost.
     */
    public void setBasalmetabolicrate_max(float basalmetabolicrate_max) {
        this.basalmetabolicrate_max = basalmetabolicrate_max;
    }

    /**
     * The ten segment upper-bound getters return their raw floats with no rounding.
     */
    public float getBfmt_max() {
        return bfmt_max;
    }

    public void setBfmt_max(float bfmt_max) {
        this.bfmt_max = bfmt_max;
    }

    public float getBfmal_max() {
        return bfmal_max;
    }

    public void setBfmal_max(float bfmal_max) {
        this.bfmal_max = bfmal_max;
    }

    public float getBfmar_max() {
        return bfmar_max;
    }

    public void setBfmar_max(float bfmar_max) {
        this.bfmar_max = bfmar_max;
    }

    public float getBfmll_max() {
        return bfmll_max;
    }

    public void setBfmll_max(float bfmll_max) {
        this.bfmll_max = bfmll_max;
    }

    public float getBfmlr_max() {
        return bfmlr_max;
    }

    public void setBfmlr_max(float bfmlr_max) {
        this.bfmlr_max = bfmlr_max;
    }

    public float getLmt_max() {
        return lmt_max;
    }

    public void setLmt_max(float lmt_max) {
        this.lmt_max = lmt_max;
    }

    public float getLmal_max() {
        return lmal_max;
    }

    public void setLmal_max(float lmal_max) {
        this.lmal_max = lmal_max;
    }

    public float getLmar_max() {
        return lmar_max;
    }

    public void setLmar_max(float lmar_max) {
        this.lmar_max = lmar_max;
    }

    public float getLmll_max() {
        return lmll_max;
    }

    public void setLmll_max(float lmll_max) {
        this.lmll_max = lmll_max;
    }

    public float getLmlr_max() {
        return lmlr_max;
    }

    public void setLmlr_max(float lmlr_max) {
        this.lmlr_max = lmlr_max;
    }

    /**
     * The lower-bound getters mirror the upper-bound group. Each one returns its stored float as
     * is, apart from the basal metabolic rate getter.
     */
    public float getWeight_min() {
        return weight_min;
    }

    public void setWeight_min(float weight_min) {
        this.weight_min = weight_min;
    }

    public float getBmi_min() {
        return bmi_min;
    }

    public void setBmi_min(float bmi_min) {
        this.bmi_min = bmi_min;
    }

    public float getBodyfat_min() {
        return bodyfat_min;
    }

    public void setBodyfat_min(float bodyfat_min) {
        this.bodyfat_min = bodyfat_min;
    }

    public float getBodyfatrate_min() {
        return bodyfatrate_min;
    }

    public void setBodyfatrate_min(float bodyfatrate_min) {
        this.bodyfatrate_min = bodyfatrate_min;
    }

    public float getFatfreemass_min() {
        return fatfreemass_min;
    }

    public void setFatfreemass_min(float fatfreemass_min) {
        this.fatfreemass_min = fatfreemass_min;
    }

    public float getWatercontent_min() {
        return watercontent_min;
    }

    public void setWatercontent_min(float watercontent_min) {
        this.watercontent_min = watercontent_min;
    }

    public float getWatercontentrate_min() {
        return watercontentrate_min;
    }

    public void setWatercontentrate_min(float watercontentrate_min) {
        this.watercontentrate_min = watercontentrate_min;
    }

    public float getVisceralfatindex_min() {
        return visceralfatindex_min;
    }

    public void setVisceralfatindex_min(float visceralfatindex_min) {
        this.visceralfatindex_min = visceralfatindex_min;
    }

    public float getBonemass_min() {
        return bonemass_min;
    }

    public void setBonemass_min(float bonemass_min) {
        this.bonemass_min = bonemass_min;
    }

    public float getMusclemass_min() {
        return musclemass_min;
    }

    public void setMusclemass_min(float musclemass_min) {
        this.musclemass_min = musclemass_min;
    }

    /**
     * Uses the same float-to-string-to-int path as getBasalmetabolicrate_max. A caller comparing a
     * fractional basal metabolic rate reading against this bound therefore compares it with an
     * int, not the stored float.
     */
    public int getBasalmetabolicrate_min() {
        return StringMath.fourRemoveFiveAdd(basalmetabolicrate_min + "");
    }

    /**
     * Stores the full float, and any fraction is dropped only on the way out through the int
     * getter above.
     */
    public void setBasalmetabolicrate_min(float basalmetabolicrate_min) {
        this.basalmetabolicrate_min = basalmetabolicrate_min;
    }

    public float getBfmt_min() {
        return bfmt_min;
    }

    public void setBfmt_min(float bfmt_min) {
        this.bfmt_min = bfmt_min;
    }

    public float getBfmal_min() {
        return bfmal_min;
    }

    public void setBfmal_min(float bfmal_min) {
        this.bfmal_min = bfmal_min;
    }

    public float getBfmar_min() {
        return bfmar_min;
    }

    public void setBfmar_min(float bfmar_min) {
        this.bfmar_min = bfmar_min;
    }

    public float getBfmll_min() {
        return bfmll_min;
    }

    public void setBfmll_min(float bfmll_min) {
        this.bfmll_min = bfmll_min;
    }

    public float getBfmlr_min() {
        return bfmlr_min;
    }

    public void setBfmlr_min(float bfmlr_min) {
        this.bfmlr_min = bfmlr_min;
    }

    public float getLmt_min() {
        return lmt_min;
    }

    public void setLmt_min(float lmt_min) {
        this.lmt_min = lmt_min;
    }

    public float getLmal_min() {
        return lmal_min;
    }

    public void setLmal_min(float lmal_min) {
        this.lmal_min = lmal_min;
    }

    public float getLmar_min() {
        return lmar_min;
    }

    public void setLmar_min(float lmar_min) {
        this.lmar_min = lmar_min;
    }

    public float getLmll_min() {
        return lmll_min;
    }

    public void setLmll_min(float lmll_min) {
        this.lmll_min = lmll_min;
    }

    public float getLmlr_min() {
        return lmlr_min;
    }

    public void setLmlr_min(float lmlr_min) {
        this.lmlr_min = lmlr_min;
    }

    /**
     * The ideal-value getters follow the same pattern: raw floats are returned, and basal
     * metabolic rate is the single converted case.
     */
    public float getWeight_ideal() {
        return weight_ideal;
    }

    public void setWeight_ideal(float weight_ideal) {
        this.weight_ideal = weight_ideal;
    }

    public float getBmi_ideal() {
        return bmi_ideal;
    }

    public void setBmi_ideal(float bmi_ideal) {
        this.bmi_ideal = bmi_ideal;
    }

    public float getBodyfat_ideal() {
        return bodyfat_ideal;
    }

    public void setBodyfat_ideal(float bodyfat_ideal) {
        this.bodyfat_ideal = bodyfat_ideal;
    }

    public float getBodyfatrate_ideal() {
        return bodyfatrate_ideal;
    }

    public void setBodyfatrate_ideal(float bodyfatrate_ideal) {
        this.bodyfatrate_ideal = bodyfatrate_ideal;
    }

    public float getFatfreemass_ideal() {
        return fatfreemass_ideal;
    }

    public void setFatfreemass_ideal(float fatfreemass_ideal) {
        this.fatfreemass_ideal = fatfreemass_ideal;
    }

    public float getWatercontent_ideal() {
        return watercontent_ideal;
    }

    public void setWatercontent_ideal(float watercontent_ideal) {
        this.watercontent_ideal = watercontent_ideal;
    }

    public float getWatercontentrate_ideal() {
        return watercontentrate_ideal;
    }

    public void setWatercontentrate_ideal(float watercontentrate_ideal) {
        this.watercontentrate_ideal = watercontentrate_ideal;
    }

    public float getVisceralfatindex_ideal() {
        return visceralfatindex_ideal;
    }

    public void setVisceralfatindex_ideal(float visceralfatindex_ideal) {
        this.visceralfatindex_ideal = visceralfatindex_ideal;
    }

    public float getBonemass_ideal() {
        return bonemass_ideal;
    }

    public void setBonemass_ideal(float bonemass_ideal) {
        this.bonemass_ideal = bonemass_ideal;
    }

    public float getMusclemass_ideal() {
        return musclemass_ideal;
    }

    public void setMusclemass_ideal(float musclemass_ideal) {
        this.musclemass_ideal = musclemass_ideal;
    }

    /**
     * This is the third and last int-returning getter. It passes the ideal value through
     * StringMath.fourRemoveFiveAdd in the same way as the min and max getters. As a result, all
     * three basal metabolic rate values reach callers as ints, while every other item in this
     * class reaches them as a float.
     */
    public int getBasalmetabolicrate_ideal() {
        return StringMath.fourRemoveFiveAdd(basalmetabolicrate_ideal + "");
    }

    /**
     * Accepts a float like the other ideal setters, and the int form appears only when the value
     * is read.
     */
    public void setBasalmetabolicrate_ideal(float basalmetabolicrate_ideal) {
        this.basalmetabolicrate_ideal = basalmetabolicrate_ideal;
    }

    /**
     * The segment ideal getters return raw floats and are not rounded like the basal metabolic
     * rate values.
     */
    public float getBfmt_ideal() {
        return bfmt_ideal;
    }

    public void setBfmt_ideal(float bfmt_ideal) {
        this.bfmt_ideal = bfmt_ideal;
    }

    public float getBfmal_ideal() {
        return bfmal_ideal;
    }

    public void setBfmal_ideal(float bfmal_ideal) {
        this.bfmal_ideal = bfmal_ideal;
    }

    public float getBfmar_ideal() {
        return bfmar_ideal;
    }

    public void setBfmar_ideal(float bfmar_ideal) {
        this.bfmar_ideal = bfmar_ideal;
    }

    public float getBfmll_ideal() {
        return bfmll_ideal;
    }

    public void setBfmll_ideal(float bfmll_ideal) {
        this.bfmll_ideal = bfmll_ideal;
    }

    public float getBfmlr_ideal() {
        return bfmlr_ideal;
    }

    public void setBfmlr_ideal(float bfmlr_ideal) {
        this.bfmlr_ideal = bfmlr_ideal;
    }

    public float getLmt_ideal() {
        return lmt_ideal;
    }

    public void setLmt_ideal(float lmt_ideal) {
        this.lmt_ideal = lmt_ideal;
    }

    public float getLmal_ideal() {
        return lmal_ideal;
    }

    public void setLmal_ideal(float lmal_ideal) {
        this.lmal_ideal = lmal_ideal;
    }

    public float getLmar_ideal() {
        return lmar_ideal;
    }

    public void setLmar_ideal(float lmar_ideal) {
        this.lmar_ideal = lmar_ideal;
    }

    public float getLmll_ideal() {
        return lmll_ideal;
    }

    public void setLmll_ideal(float lmll_ideal) {
        this.lmll_ideal = lmll_ideal;
    }

    public float getLmlr_ideal() {
        return lmlr_ideal;
    }

    /**
     * This is the last segment setter. Like every other setter in this class, it overwrites the
     * field with no bounds or ordering check.
     */
    public void setLmlr_ideal(float lmlr_ideal) {
        this.lmlr_ideal = lmlr_ideal;
    }

}
