package com.dravevel.android.emergentpro.common;

/**
 * A scenic spot of a pick list: an EType (shown name, resource code, selected) with its region
 * code (id).
 */
public class EtypeData extends EType {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
