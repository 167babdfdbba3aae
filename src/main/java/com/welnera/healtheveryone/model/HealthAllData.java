/*
 * Bundles one HealthRecordEntity with a HealthItemLevel, a HealthItemDes, a HealthItemBound and an
 * assessment string, so that they can be passed as a single object. Each field is read and written
 * only through its own getter and setter. A field stays null until its setter runs.
 */
package com.welnera.healtheveryone.model;

public class HealthAllData
{
    private HealthRecordEntity record;// 用户记录

    private HealthItemLevel detection;// 用户测量数据评估
    private HealthItemDes interpretation;// 用户测量项目名称及描述
    private HealthItemBound range;// 标准数据

    /**
     * This is a plain string, unlike the other four fields, which hold model objects. Nothing here
     * derives it from them.
     */
    private String assessment;// 健康评估

    public HealthRecordEntity getRecord() {
        return record;
    }

    public void setRecord(HealthRecordEntity record) {
        this.record = record;
    }

    public HealthItemLevel getDetection() {
        return detection;
    }

    public void setDetection(HealthItemLevel detection) {
        this.detection = detection;
    }

    public HealthItemDes getInterpretation() {
        return interpretation;
    }

    public void setInterpretation(HealthItemDes interpretation) {
        this.interpretation = interpretation;
    }

    public HealthItemBound getRange() {
        return range;
    }

    public void setRange(HealthItemBound range) {
        this.range = range;
    }

    public String getAssessment() {
        return assessment;
    }

    public void setAssessment(String assessment) {
        this.assessment = assessment;
    }
}
