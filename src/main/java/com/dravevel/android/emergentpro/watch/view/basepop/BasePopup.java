package com.dravevel.android.emergentpro.watch.view.basepop;

import android.view.View;

/**
 * PopupWindow创建，显示接口
 */
public interface BasePopup {

    /**
     * 创建弹窗的视图
     */
    View onCreatePopupView();


    /**
     * 获取执行动画的视图
     */
    View initAnimaView();

}
