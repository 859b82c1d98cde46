/*
 * Hosts the home screen as a TabHost with two tabs, MainActivity and MineActivity, switched by a
 * bottom RadioGroup. A toggle image posts Even1 events carrying "0" or "1" through EventBus, which
 * MainActivity uses to hide or show its count strip. onCreate sets up the shared application
 * helpers and adds this activity to InitMainApplication's list, onResume records it as the current
 * activity, and two back presses within two seconds close the app.
 */
package com.dravevel.android.emergentpro;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.Even1;
import com.dravevel.android.emergentpro.mine.MineActivity;

import org.greenrobot.eventbus.EventBus;

import z.com.basic.ShowToast;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;

/**
 * 首页
 */
public class TabMainActivity extends TabActivity implements TabHost.OnTabChangeListener,RadioGroup.OnCheckedChangeListener {


	private RadioGroup rg;
	public static TabHost tabHost;

	private ImageView mImgShowNum;
	/**
	 * Alternates between 0 and 1: each click posts the current value and then flips it, so the
	 * first click posts "0".
	 */
	private int IconTag = 0;
	/**
	 * Time of the last back press that showed the hint; it is 0 at start, so the first press
	 * always shows the hint.
	 */
	long exitTime;
	private String AID = "com.android.daqsoft.emergentpro.TabMainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		exitTime =0;
		setContentView(R.layout.activity_tabmain);
		PhoneUtils.InitApplication(R.drawable.logo,R.drawable.logo,
				0xFF66C665,R.layout.tip_no_data);
		initview();
		InitMainApplication.allACTIVITY.add(this);
		InitMainApplication.RUNNINGContext = this;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts on key release only, so the key-down does not count as a second press. A press at t
		// followed by one at t+1500 ms closes the app, while one at t+2500 ms only repeats the
		// hint and restarts the window.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
		{
			if ((System.currentTimeMillis() - exitTime) > 2000)
			{
				ShowToast.showText("再按一次退出!");
				exitTime = System.currentTimeMillis();
			}
			else
			{
				PhoneUtils.closeApp();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * @method 初始化控件
	 */
	private void initview()
	{
		mImgShowNum = (ImageView) findViewById(R.id.ac_tabmain_img_bottom);
		mImgShowNum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(IconTag == 0){
					EventBus.getDefault().post(new Even1(""+IconTag));
					IconTag += 1;
					mImgShowNum.setImageResource(R.drawable.icon_zhan);
				}else if(IconTag == 1){
					EventBus.getDefault().post(new Even1(""+IconTag));
					IconTag -= 1;
					mImgShowNum.setImageResource(R.drawable.icon_shou);
				}
			}
		});

		// 设置单选按钮的组件
		rg = (RadioGroup) findViewById(R.id.rg_mainf_menu);
		// 设置选中事件
		rg.setOnCheckedChangeListener(this);
		// 实例化tab选项卡
		tabHost = this.getTabHost();
		// 设置 TabHost 事件监听
		tabHost.setOnTabChangedListener(this);

		// These instances are used only for their class in settingTab; TabHost starts its own
		// activities from the Intents.
		MainActivity tab1 = new MainActivity();
		MineActivity tab2 = new MineActivity();

		// 设置tab1选项卡
		settingTab(this, tabHost, tab1, "TAB01");
		// 设置tab2选项卡
		settingTab(this, tabHost, tab2, "TAB02");

	}
	private void settingTab(Context ctx, TabHost tabHost, Activity act, String tab) {
		Intent intent = new Intent(ctx, act.getClass());

		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tab).setIndicator(tab)
				.setContent(intent);
		// 将表标签添加到tabHost标签
		tabHost.addTab(tabSpec);
	}

	@Override
	public void onTabChanged(String tabId) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Radio ids map to tab indices in the order settingTab added the tabs: index first, mine
	 * second.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.rb_mainf_menu_index:
				tabHost.setCurrentTab(0);
				break;
			case R.id.rb_mainf_menu_mine:
				tabHost.setCurrentTab(1);
				break;
		}
	}


	@Override
	protected void onResume()
	{
		super.onResume();
		PhoneUtils.clearSocketcount(HelpUtils.getSfromI(AID));
        InitMainApplication.nowactivity = AID;
	}
	
}
