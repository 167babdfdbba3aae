/*
 * Pairs a list of HealthGraphPoint entries with one HealthAllData under the name lastrecord. The
 * setter keeps the caller's list reference, so later changes to that list show through getChart.
 */
package com.welnera.healtheveryone.model;

import java.util.List;

public class HealthGraph
{
    private List<HealthGraphPoint> chart;// 图形数据
    private HealthAllData lastrecord;

    public List<HealthGraphPoint> getChart() {
        return chart;
    }

    public void setChart(List<HealthGraphPoint> chart) {
        this.chart = chart;
    }

    public HealthAllData getLastrecord() {
        return lastrecord;
    }

    public void setLastrecord(HealthAllData lastrecord) {
        this.lastrecord = lastrecord;
    }

}
