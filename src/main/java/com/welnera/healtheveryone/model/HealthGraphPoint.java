/*
 * Plain mutable bean for one chart point. The date stays as the server's text and is not parsed
 * here, and an unset value reads as 0, the same as the no-data marker.
 */
package com.welnera.healtheveryone.model;

/**
 * 趋势图上的一个点（服务器 JSON：{"created":"yyyy-MM-dd","value":...}）。value 为 0 表示该时段没有数据。
 */
public class HealthGraphPoint {

    /**
     * 日期
     */
    private String created;
    /**
     * 数值
     */
    private float value;

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
