/*
 * Builds a vertical bar with a row of equal-width toggle buttons on top and, below it, a frame
 * that holds at most one pop-up view at a time. Each button carries its own pop-up view in its
 * tag. Clicking any button first closes whatever is open, then shows that button's view if the
 * click left the button checked. A pop-up view reports a choice by calling setToggleButtonText
 * while its button is still selected, and then onExpandPopView to close.
 */
package com.dravevel.android.emergentpro.vedio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.android.daqsoft.emergent.R;

/**
 * 下拉筛选栏：一排切换按钮，每个按钮在按钮行下方打开/关闭自己的弹出视图。
 * 弹出视图选中后调用 setToggleButtonText 和 onExpandPopView 回报选择。
 */
public class ExpandPopTabView extends LinearLayout implements View.OnClickListener {

    private LinearLayout llTabs;
    private FrameLayout flPop;
    // 当前打开的按钮，没有打开时为 null
    private ToggleButton selectedToggle;

    public ExpandPopTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        llTabs = new LinearLayout(context);
        llTabs.setBackgroundResource(R.color.white);
        // The tab row gets a fixed height from a dimension resource, while the pop-up frame below
        // wraps its content and starts hidden.
        addView(llTabs, new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.vedio_tab_height)));
        flPop = new FrameLayout(context);
        flPop.setVisibility(GONE);
        addView(flPop, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 添加一个按钮，按钮文字为 text，点击时打开/关闭 popView
     */
    public void addItemToExpandTab(String text, View popView) {
        ToggleButton toggle = new ToggleButton(getContext());
        toggle.setTextOn(text);
        toggle.setTextOff(text);
        // Giving the on and off states the same text keeps the label unchanged when the button
        // toggles.
        toggle.setChecked(false);
        toggle.setTag(popView);
        toggle.setOnClickListener(this);
        // Zero width with weight 1 splits the row equally between all added buttons.
        llTabs.addView(toggle, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    public void onClick(View v) {
        ToggleButton toggle = (ToggleButton) v;
        // ToggleButton flips its checked state before this listener runs. Clicking a different tab
        // therefore unchecks the old one here and opens the new one. Clicking the open tab leaves
        // it unchecked, so it simply closes.
        onExpandPopView();
        if (toggle.isChecked()) {
            selectedToggle = toggle;
            flPop.addView((View) toggle.getTag());
            flPop.setVisibility(VISIBLE);
        }
    }

    /**
     * 当前打开的按钮显示选中的文字
     */
    public void setToggleButtonText(String text) {
        // Does nothing when no button is open, so it must be called before onExpandPopView, which
        // clears selectedToggle.
        if (selectedToggle != null) {
            selectedToggle.setTextOn(text);
            selectedToggle.setTextOff(text);
            // setText updates the visible label at once, and the on and off texts keep that label
            // through later toggles.
            selectedToggle.setText(text);
        }
    }

    /**
     * 关闭打开的弹出视图
     */
    public void onExpandPopView() {
        if (selectedToggle != null) {
            selectedToggle.setChecked(false);
            selectedToggle = null;
        }
        flPop.removeAllViews();
        flPop.setVisibility(GONE);
    }
}
