/*
 * Static body-measurement helpers. They give reference heights and healthy weight limits from
 * gender, age and height, and turn an internal body-item key into a Chinese label, a server field
 * name or a unit. They also derive a body-type code from BMI and body-fat rate, which
 * getTiXingImageResAccordingBodyType then turns into a gendered image resource. Gender is coded 1
 * for male and 2 for female, though getHealthWeightLimit treats any value other than 1 as female.
 * The methods share no mutable state. The item lookups depend on three arrays kept in the same
 * order.
 */
package com.welnera.healtheveryone.utils;

import com.welnera.healtheveryone.R;

public class HealthUtils {

    /**
     * 平均身高
     *
     * @param gender 1 男；2 女
     * @param age  年龄
     * @return cm 厘米
     */
    public static int getAverageHeight(int gender, int age) {
        // 165 cm is the result when gender is neither 1 nor 2, and for any age under 10.
        int result = 165;
        // Only the lower bound of each age band is tested, from the oldest band down. A man aged
        // 17 gets 160 and a woman aged 17 gets 150, and women reach their top value a year
        // earlier, at 19.
        switch (gender) {
            case 1:
                if (age >= 20) {
                    result = 170;
                } else if (age >= 15) {
                    result = 160;
                } else if (age >= 10) {
                    result = 140;
                }
                break;
            case 2:
                if (age >= 19) {
                    result = 160;
                } else if (age >= 15) {
                    result = 150;
                } else if (age >= 10) {
                    result = 140;
                }
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * 正常人体最小或最大体重
     *
     * @param min    true：最小值；false：最大值。
     * @param gender 1 男；其他 女
     * @param age    年龄
     * @param height 身高
     * @return 体重
     */
    public static final float getHealthWeightLimit(boolean min, int gender, int age, float height) {
        // After the loop below, temp holds 10^10, which scales the sixth-power term down. It is a
        // long because that value is beyond the int range.
        long temp = 1;
        float BMI_T_male = 22.0f;
        float BMI_T_female = 21.0f;

        float weight = 0;
        for (int i = 0; i < 10; i++) {
            temp = 10 * temp;
        }
        // Under 18, the reference weight comes from a polynomial in height alone, and gender is
        // ignored. For 150 cm, 77.739 - 150.6 + 138.71 - 21.64 gives about 44.21 kg, so the two
        // limits are about 37.58 and 50.84 kg.
        if (age < 18) {
            weight = (float) (77.739f
                    - 1.004 * height
                    + 0.411 * ((height * height * height) / 10000.0f)
                    - 0.019f * (Math.pow(height, 6) / temp));
        } else {
            // Adults use target BMI × h² / 10000 with h in cm. For a man 170 cm tall, 22 × 28900 /
            // 10000 = 63.58 kg. Any gender value other than 1 uses the female target.
            if (gender == 1) {
                weight = BMI_T_male * height * height / 10000;
            } else {
                weight = BMI_T_female * height * height / 10000;
            }
        }

        // The result is 85% or 115% of the reference weight. For 63.58 kg this gives 54.04 or
        // 73.12 kg. min picks the lower (true) or the upper (false) limit.
        if (min) {
            weight = 0.85f * weight;
        } else {
            weight = 1.15f * weight;
        }

        return weight;
    }

    /**
     * 体围项目
     */
    public static final String BODY_ITEM_CHILD_HEIGHT = "body_item_child_height";
    public static final String BODY_ITEM_WEIGHT = "body_item_weight";
    public static final String BODY_ITEM_BMI = "body_item_bmi";
    public static final String BODY_ITEM_FAT_RATE = "body_item_fat_rate";
    public static final String BODY_ITEM_WEIGHT_WITHOUT_FAT = "body_item_weight_without_fat";
    public static final String BODY_ITEM_BONE = "body_item_bone";
    public static final String BODY_ITEM_MUSCLE = "body_item_muscle";
    public static final String BODY_ITEM_WATER_RATE = "body_item_water_rate";
    public static final String BODY_ITEM_VISCERAL_FAT = "body_item_visceral_fat";
    public static final String BODY_ITEM_BASAL_METABOLIC_RATE = "body_item_basal_metabolic_rate";

    /**
     * itemNet, itemCN and itemEN are parallel arrays: one index names the same body item in all
     * three. An entry added, removed or moved in one must be matched in the other two, or the
     * lookups return another item's name.
     */
    private static final String[] itemNet = new String[]{"height", "weight", "bmi", "bodyfatrate", "fatfreemass", "bonemass", "musclemass", "watercontentrate", "visceralfatindex", "basalmetabolicrate"};
    /**
     * itemCN is public, so callers may also index it directly in itemEN order.
     */
    public static final String[] itemCN = new String[]{"身高", "体重", "BMI", "体脂率", "去脂体重", "骨量", "肌肉量", "身体水分率", "内脏脂肪指数", "基础代谢率"};
    public static final String[] itemEN = new String[]{BODY_ITEM_CHILD_HEIGHT, BODY_ITEM_WEIGHT, BODY_ITEM_BMI, BODY_ITEM_FAT_RATE, BODY_ITEM_WEIGHT_WITHOUT_FAT
            , BODY_ITEM_BONE, BODY_ITEM_MUSCLE, BODY_ITEM_WATER_RATE, BODY_ITEM_VISCERAL_FAT, BODY_ITEM_BASAL_METABOLIC_RATE};

    /**
     * 获取汉字项目名称
     *
     * @param item 体围项目-英文名称
     * @return 汉字项目名称
     */
    public static String getItemName(String item) {
        // A linear scan over itemEN finds the key's index and returns the Chinese label at that
        // index. An unknown key returns the empty string, and a null item throws
        // NullPointerException because equals is called on it.
        String result = "";
        for (int i = 0; i < itemEN.length; i++) {
            if (item.equals(itemEN[i])) {
                result = itemCN[i];
                break;
            }
        }
        return result;
    }

    /**
     * 获取网络上项目名称
     *
     * @param item 体围项目-英文名称
     * @return 网络上项目名称
     */
    public static String getItemNet(String item) {
        // Works the same way as getItemName but returns the server field name: body_item_fat_rate
        // gives bodyfatrate. Unknown keys also give the empty string.
        String result = "";
        for (int i = 0; i < itemEN.length; i++) {
            if (item.equals(itemEN[i])) {
                result = itemNet[i];
                break;
            }
        }
        return result;
    }

    /**
     * These are the unit strings getUnits returns. The BMI unit is kg/m², while heights elsewhere
     * in this class are in cm.
     */
    public static final String UNITS_KG = "kg";
    public static final String UNITS_PERCENT = "%";
    public static final String UNITS_CM = "cm";
    public static final String UNITS_KG_CM_2 = "kg/m²";
    public static final String UNITS_KCAL_D = "kcal/d";

    /**
     * 获取单位
     *
     * @param item 体围项目-英文名称
     * @return 项目对应单位
     */
    public static String getUnits(String item) {
        // An unknown key and the visceral-fat key both return the empty string, so callers cannot
        // tell them apart by the result. A null item throws NullPointerException at the first
        // equals.
        String result = "";
        if (item.equals(BODY_ITEM_WEIGHT)) {
            result = UNITS_KG;
        } else if (item.equals(BODY_ITEM_BMI)) {
            result = UNITS_KG_CM_2;
        } else if (item.equals(BODY_ITEM_FAT_RATE)) {
            result = UNITS_PERCENT;
        } else if (item.equals(BODY_ITEM_WEIGHT_WITHOUT_FAT)) {
            result = UNITS_KG;
        } else if (item.equals(BODY_ITEM_BONE)) {
            result = UNITS_KG;
        } else if (item.equals(BODY_ITEM_MUSCLE)) {
            result = UNITS_KG;
        } else if (item.equals(BODY_ITEM_WATER_RATE)) {
            result = UNITS_PERCENT;
        } else if (item.equals(BODY_ITEM_VISCERAL_FAT)) {
            // 内脏脂肪指数无单位
        } else if (item.equals(BODY_ITEM_BASAL_METABOLIC_RATE)) {
            result = UNITS_KCAL_D;
        } else if (item.equals(BODY_ITEM_CHILD_HEIGHT)) {
            result = UNITS_CM;
        }
        return result;
    }

    /**
     * Both BMI bounds are inclusive in getBodyTypeWithBMIFatRate, so 18.5 and 24 fall in the
     * middle band.
     */
    public static final float BMI_HEALTH_LOWER = 18.5f;
    public static final float BMI_HEALTH_UPPER = 24f;

    /**
     * Body-fat bounds in percent, also inclusive: a woman at exactly 28 or a man at exactly 20 is
     * in the middle band.
     */
    public static final float BODY_FAT_WOMAN_HEALTH_LOWER = 18f;
    public static final float BODY_FAT_WOMAN_HEALTH_UPPER = 28f;
    public static final float BODY_FAT_MAN_HEALTH_LOWER = 10f;
    public static final float BODY_FAT_MAN_HEALTH_UPPER = 20f;

    /**
     * 根据BMI和体脂肪率获取体型类型编号
     *
     * @param BMI     BMI值
     * @param fatRate 体脂肪率
     * @param gender  性别
     * @return 体型编号
     */
    public static int getBodyTypeWithBMIFatRate(float BMI, float fatRate, int gender) {
        //男性
        if (gender == 1) {
            // The nine codes form a grid read row by row. BMI above 24 gives 1 to 3, 18.5 to 24
            // gives 4 to 6, and below 18.5 gives 7 to 9. Within each row, a low, middle or high
            // fat rate picks the first, second or third code. A man with BMI 26 and fat rate 15
            // gets 2.
            if (BMI > BMI_HEALTH_UPPER && fatRate < BODY_FAT_MAN_HEALTH_LOWER) {
                return 1;
            } else if (BMI > BMI_HEALTH_UPPER && fatRate >= BODY_FAT_MAN_HEALTH_LOWER && fatRate <= BODY_FAT_MAN_HEALTH_UPPER) {
                return 2;
            } else if (BMI > BMI_HEALTH_UPPER && fatRate > BODY_FAT_MAN_HEALTH_UPPER) {
                return 3;
            } else if (BMI >= BMI_HEALTH_LOWER && BMI <= BMI_HEALTH_UPPER && fatRate < BODY_FAT_MAN_HEALTH_LOWER) {
                return 4;
            } else if (BMI >= BMI_HEALTH_LOWER && BMI <= BMI_HEALTH_UPPER && fatRate >= BODY_FAT_MAN_HEALTH_LOWER && fatRate <= BODY_FAT_MAN_HEALTH_UPPER) {
                return 5;
            } else if (BMI >= BMI_HEALTH_LOWER && BMI <= BMI_HEALTH_UPPER && fatRate > BODY_FAT_MAN_HEALTH_UPPER) {
                return 6;
            } else if (BMI < BMI_HEALTH_LOWER && fatRate < BODY_FAT_MAN_HEALTH_LOWER) {
                return 7;
            } else if (BMI < BMI_HEALTH_LOWER && fatRate >= BODY_FAT_MAN_HEALTH_LOWER && fatRate <= BODY_FAT_MAN_HEALTH_UPPER) {
                return 8;
            } else if (BMI < BMI_HEALTH_LOWER && fatRate > BODY_FAT_MAN_HEALTH_UPPER) {
                return 9;
            }
        }

        //女性
        if (gender == 2) {
            // Same grid with the female fat bounds of 18 and 28, so BMI 26 with fat rate 15 gives
            // 1 for a woman.
            if (BMI > BMI_HEALTH_UPPER && fatRate < BODY_FAT_WOMAN_HEALTH_LOWER) {
                return 1;
            } else if (BMI > BMI_HEALTH_UPPER && fatRate >= BODY_FAT_WOMAN_HEALTH_LOWER && fatRate <= BODY_FAT_WOMAN_HEALTH_UPPER) {
                return 2;
            } else if (BMI > BMI_HEALTH_UPPER && fatRate > BODY_FAT_WOMAN_HEALTH_UPPER) {
                return 3;
            } else if (BMI >= BMI_HEALTH_LOWER && BMI <= BMI_HEALTH_UPPER && fatRate < BODY_FAT_WOMAN_HEALTH_LOWER) {
                return 4;
            } else if (BMI >= BMI_HEALTH_LOWER && BMI <= BMI_HEALTH_UPPER && fatRate >= BODY_FAT_WOMAN_HEALTH_LOWER && fatRate <= BODY_FAT_WOMAN_HEALTH_UPPER) {
                return 5;
            } else if (BMI >= BMI_HEALTH_LOWER && BMI <= BMI_HEALTH_UPPER && fatRate > BODY_FAT_WOMAN_HEALTH_UPPER) {
                return 6;
            } else if (BMI < BMI_HEALTH_LOWER && fatRate < BODY_FAT_WOMAN_HEALTH_LOWER) {
                return 7;
            } else if (BMI < BMI_HEALTH_LOWER && fatRate >= BODY_FAT_WOMAN_HEALTH_LOWER && fatRate <= BODY_FAT_WOMAN_HEALTH_UPPER) {
                return 8;
            } else if (BMI < BMI_HEALTH_LOWER && fatRate > BODY_FAT_WOMAN_HEALTH_UPPER) {
                return 9;
            }
        }

        // Returns 0 when gender is neither 1 nor 2. It also returns 0 if either value is NaN,
        // because every comparison is then false.
        return 0;
    }

    /**
     * 根据体型类型编号和性别获取体型图片资源
     *
     * @param bodyType 体型类型
     * @param gender   性别
     * @return 体型图片资源
     */
    public static int getTiXingImageResAccordingBodyType(int bodyType, int gender) {
        // Any gender value other than 1 or 2 keeps this man type-1 image.
        int result = R.mipmap.body_item_01_man;

        // Codes 1 to 9 select the matching numbered image for the gender. Any other code falls
        // back to that gender's type-1 image, including the 0 that getBodyTypeWithBMIFatRate
        // returns for unmatched input.
        if (gender == 1) {
            switch (bodyType) {
                case 1:
                    result = R.mipmap.body_item_01_man;
                    break;
                case 2:
                    result = R.mipmap.body_item_02_man;
                    break;
                case 3:
                    result = R.mipmap.body_item_03_man;
                    break;
                case 4:
                    result = R.mipmap.body_item_04_man;
                    break;
                case 5:
                    result = R.mipmap.body_item_05_man;
                    break;
                case 6:
                    result = R.mipmap.body_item_06_man;
                    break;
                case 7:
                    result = R.mipmap.body_item_07_man;
                    break;
                case 8:
                    result = R.mipmap.body_item_08_man;
                    break;
                case 9:
                    result = R.mipmap.body_item_09_man;
                    break;
                default:
                    result = R.mipmap.body_item_01_man;
                    break;
            }
        } else if (gender == 2) {
            switch (bodyType) {
                case 1:
                    result = R.mipmap.body_item_01_woman;
                    break;
                case 2:
                    result = R.mipmap.body_item_02_woman;
                    break;
                case 3:
                    result = R.mipmap.body_item_03_woman;
                    break;
                case 4:
                    result = R.mipmap.body_item_04_woman;
                    break;
                case 5:
                    result = R.mipmap.body_item_05_woman;
                    break;
                case 6:
                    result = R.mipmap.body_item_06_woman;
                    break;
                case 7:
                    result = R.mipmap.body_item_07_woman;
                    break;
                case 8:
                    result = R.mipmap.body_item_08_woman;
                    break;
                case 9:
                    result = R.mipmap.body_item_09_woman;
                    break;
                default:
                    result = R.mipmap.body_item_01_woman;
                    break;
            }
        }

        return result;
    }

}
