/*
 * Plain mutable bean for one exercise item, with fields named exactly like the JSON keys noted on
 * the class.
 */
package com.welnera.healtheveryone.model;

import java.io.Serializable;

/**
 * 运动方式（服务器 JSON：{"sportname":..., "sporttime":...}）。
 * 可序列化：运动列表会放进广播 Intent 传给运动方案页。
 */
public class SportWay implements Serializable {

    /**
     * A fixed serialVersionUID keeps instances readable between builds while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 运动名称
     */
    private String sportname;
    /**
     * 运动时长（分钟）
     */
    private int sporttime;

    public String getSportname() {
        return sportname;
    }

    public void setSportname(String sportname) {
        this.sportname = sportname;
    }

    public int getSporttime() {
        return sporttime;
    }

    public void setSporttime(int sporttime) {
        this.sporttime = sporttime;
    }
}
