/*
 * Holds one result point: a created string, a double viewfield and an int viewcon. There is no
 * constructor, so until the setters run, created is null and both numbers are 0.
 */
package com.welnera.healtheveryone.model;

public class OneRecord {
    //结果参数
    private String created;
    private double viewfield;
    private int viewcon;

    public void setCreated(String created) {
        this.created = created;
    }

    public void setViewfield(double viewfield) {
        this.viewfield = viewfield;
    }

    public String getCreated() {
        return created;
    }

    public double getViewfield() {
        return viewfield;
    }

    public int getViewcon() {
        return viewcon;
    }

    public void setViewcon(int viewcon) {
        this.viewcon = viewcon;
    }
}
