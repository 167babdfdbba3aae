/*
 * Plain mutable bean for one frequency band's readings; MeasureEntity keeps one of these per band,
 * in its impedance04 and impedance07 fields.
 */
package com.welnera.healtheveryone.model;

/**
 * 一个频段的阻抗数据（体脂秤 08 命令帧解析所得）：频段类型 "04" 或 "07"，以及 5 个电阻值 RS1 到 RS5。
 */
public class ImpedanceEntity {

    /**
     * 频段类型，"04" 或 "07"
     */
    private String bandType;
    /**
     * Nothing here checks the range or unit of rs1 to rs5, and a value that is never set stays 0.
     */
    private float rs1;
    private float rs2;
    private float rs3;
    private float rs4;
    private float rs5;

    public String getBandType() {
        return bandType;
    }

    /**
     * Accepts any string, null included, not only "04" or "07".
     */
    public void setBandType(String bandType) {
        this.bandType = bandType;
    }

    public float getRs1() {
        return rs1;
    }

    public void setRs1(float rs1) {
        this.rs1 = rs1;
    }

    public float getRs2() {
        return rs2;
    }

    public void setRs2(float rs2) {
        this.rs2 = rs2;
    }

    public float getRs3() {
        return rs3;
    }

    public void setRs3(float rs3) {
        this.rs3 = rs3;
    }

    public float getRs4() {
        return rs4;
    }

    public void setRs4(float rs4) {
        this.rs4 = rs4;
    }

    public float getRs5() {
        return rs5;
    }

    public void setRs5(float rs5) {
        this.rs5 = rs5;
    }
}
