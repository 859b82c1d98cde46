/*
 * Carries one string set at construction, which receivers read through getMsg to tell which form
 * sent the event.
 */
package com.dravevel.android.emergentpro.watch;

/**
 * 值班信息变更事件：表单提交成功后发出，列表收到后重新加载
 */
public class WatBean {
    // 发出事件的表单："0"部门，"1"人员，"2"排班
    private String msg;

    public WatBean(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
