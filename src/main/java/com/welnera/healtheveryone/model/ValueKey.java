/*
 * Plain mutable bean for one choice in a custom exercise list. The two fields are set
 * independently and never checked against each other.
 */
package com.welnera.healtheveryone.model;

/**
 * 定制运动的选项（服务器 JSON：{"id":..., "name":...}）：id 为提交时用的键，name 为显示文字。
 */
public class ValueKey {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
