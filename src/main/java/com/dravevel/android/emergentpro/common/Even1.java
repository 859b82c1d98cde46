package com.dravevel.android.emergentpro.common;

/**
 * EventBus message from the bottom icon of TabMainActivity: "0" collapses the counts bar, "1"
 * expands it.
 */
public class Even1 {
    private String msg;

    public Even1(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
