package com.dravevel.android.emergentpro.common;

/**
 * A scenic spot of a pick list: the shown name (key), its resource code (value), its region code
 * (id), and whether it is the selected one.
 */
public class EtypeData {

    private String key;
    private String value;
    private String id;
    private boolean select;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
