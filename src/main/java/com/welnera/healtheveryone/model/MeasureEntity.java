/*
 * Gathers one weighing in a mutable bean that is filled step by step, with both impedance
 * references starting as null. Nothing here checks that both bands are present before the bean is
 * used.
 */
package com.welnera.healtheveryone.model;

/**
 * 一次称量的数据：体重、身高，以及 04、07 两个频段的阻抗。两个频段都到齐后才上传。
 */
public class MeasureEntity {

    /**
     * 体重（kg）
     */
    private float weight;
    /**
     * 身高（cm）
     */
    private float height;
    /**
     * 04 频段阻抗，未收到时为 null
     */
    private ImpedanceEntity impedance04;
    /**
     * 07 频段阻抗，未收到时为 null
     */
    private ImpedanceEntity impedance07;

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public ImpedanceEntity getImpedance04() {
        return impedance04;
    }

    /**
     * Setting a band again replaces the earlier object, and nothing checks that its bandType is
     * really "04".
     */
    public void setImpedance04(ImpedanceEntity impedance04) {
        this.impedance04 = impedance04;
    }

    public ImpedanceEntity getImpedance07() {
        return impedance07;
    }

    public void setImpedance07(ImpedanceEntity impedance07) {
        this.impedance07 = impedance07;
    }
}
