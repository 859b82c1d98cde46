package com.dravevel.android.emergentpro.vedio.view;

/**
 * One entry of a pop list: the key sent as the filter and the value shown.
 */
public class KeyValueBean {

    private String key;
    private String value;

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
}
