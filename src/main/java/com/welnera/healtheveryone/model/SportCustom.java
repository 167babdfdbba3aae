/*
 * Holds three ValueKey lists for a custom sport plan, marked place, content and manner. Each
 * getter returns the same list object its setter received, so edits to it are shared, and each
 * list stays null until set.
 */
package com.welnera.healtheveryone.model;

import java.util.List;

/**
 * 定制运动方案类
 */

public class SportCustom {

    private List<ValueKey> wherelist;//地点
    private List<ValueKey> whatlist; //内容
    private List<ValueKey> howlist; //方式

    public List<ValueKey> getWherelist() {
        return wherelist;
    }

    public void setWherelist(List<ValueKey> wherelist) {
        this.wherelist = wherelist;
    }

    public List<ValueKey> getWhatlist() {
        return whatlist;
    }

    public void setWhatlist(List<ValueKey> whatlist) {
        this.whatlist = whatlist;
    }

    public List<ValueKey> getHowlist() {
        return howlist;
    }

    public void setHowlist(List<ValueKey> howlist) {
        this.howlist = howlist;
    }
}
