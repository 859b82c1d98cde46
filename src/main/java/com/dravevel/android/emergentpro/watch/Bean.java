/*
 * Holds a name and its id for one chosen person, set through the two setters, with no getters.
 */
package com.dravevel.android.emergentpro.watch;

/**
 * 选中的值班领导或人员：名称和id
 */
public class Bean {
    private String name;
    private String nameid;

    public void setName(String name) {
        this.name = name;
    }

    public void setNameid(String nameid) {
        this.nameid = nameid;
    }
}
