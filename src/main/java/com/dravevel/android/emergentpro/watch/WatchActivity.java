/*
 * Hosts three lists (schedule, people and departments) that are switched by a radio group. Each
 * fragment is created the first time its tab is chosen and is afterwards only shown or hidden, so
 * its state survives switching. An add action appears in the title bar only when the stored
 * "isAdmin" value is "1". Checking the first tab in onCreate goes through onCheckedChanged, so the
 * schedule list appears on start.
 */
package com.dravevel.android.emergentpro.watch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.watch.view.MenuPopWindow;

import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;

/**
 * 值班管理：排班、人员、部门三个列表；管理员可从标题栏的新增菜单添加
 */
public class WatchActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    // 排班、人员、部门，第一次切换到时才创建
    private Fragment[] mFragments = new Fragment[3];
    private MenuPopWindow mMenuPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_watch);
        // 只有管理员显示新增按钮
        if ("1".equals(SpFile.getString("isAdmin"))) {
            setBaseInfo("值班管理", true, "新增", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu pop-up is created on the first tap and reused on every later tap.
                    if (mMenuPop == null) {
                        mMenuPop = new MenuPopWindow(WatchActivity.this);
                    }
                    mMenuPop.showPopupWindow(v);
                }
            });
        } else {
            setBaseInfo("值班管理", true, "", null);
        }
        RadioGroup rgTab = (RadioGroup) findViewById(R.id.watch_rg_tab);
        rgTab.setOnCheckedChangeListener(this);
        // The listener is registered before this check so that the check itself shows the first
        // tab.
        rgTab.check(R.id.watch_rb_list);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.watch_rb_list:
                showTab(0);
                break;
            case R.id.watch_rb_people:
                showTab(1);
                break;
            case R.id.watch_rb_bumen:
                showTab(2);
                break;
        }
    }

    // 显示第index个列表，隐藏其余的
    private void showTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            // Only fragments that have already been added are hidden; slots that are still null
            // were never added to the container.
            if (i != index && mFragments[i] != null) {
                ft.hide(mFragments[i]);
            }
        }
        if (mFragments[index] == null) {
            if (index == 0) {
                mFragments[index] = new WatchListFragment();
            } else if (index == 1) {
                mFragments[index] = new WatchPeopleFragment();
            } else {
                mFragments[index] = new WatchDepartmentFragment();
            }
            // The new fragment is added once into the container, and later selections only show it
            // again.
            ft.add(R.id.watch_fl_content, mFragments[index]);
        } else {
            ft.show(mFragments[index]);
        }
        ft.commit();
    }
}
