package com.dravevel.android.emergentpro.common;

/**
 * One choice of a pick list: the shown name (key), the value sent for it, and whether it is the
 * selected one.
 */
public class EType {

    private String key;
    private String value;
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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
