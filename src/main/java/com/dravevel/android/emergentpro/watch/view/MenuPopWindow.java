/*
 * A small dropdown menu with three entries, each opening a different duty-related screen. The
 * constructor passes WRAP_CONTENT sizes to BasePopupWindow and then wires the three item views to
 * this class's onClick. Because those findViewById calls run after super(...), the layout from
 * onCreatePopupView must already be in place by then. onClick starts the chosen activity with a
 * Bundle and dismisses the menu. showPopupWindow shifts the popup relative to its anchor before
 * delegating. initShowAnimation's grow-and-fade entrance targets the view returned by
 * initAnimaView.
 */
package com.dravevel.android.emergentpro.watch.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.watch.WatchAddPeopleActivity;
import com.dravevel.android.emergentpro.watch.WatchBuMenActivity;
import com.dravevel.android.emergentpro.watch.WatchPaiBanActivity;
import com.dravevel.android.emergentpro.watch.view.basepop.BasePopupWindow;

import z.com.basic.Log;
import z.com.systemutils.PhoneUtils;

/**
 * 值班新增菜单弹窗
 */
@SuppressLint("InflateParams")
@SuppressWarnings("deprecation")
public class MenuPopWindow extends BasePopupWindow implements View.OnClickListener {


    // 值班人员
    private TextView mTvAdd;
    /**
     * Activity used as the starting context for the screens launched from onClick.
     */
    private FragmentActivity mContext;
    // 值班排版
    private TextView mTvPaiban;

    /**
     * 弹出框构造器
     *
     * @param context
     */

    public MenuPopWindow(FragmentActivity context) {
        super(context,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mContext = context;
        findViewById(R.id.item_ac_watch_add_tv_people).setOnClickListener(this);
        findViewById(R.id.item_ac_watch_add_tv_paiban).setOnClickListener(this);
        findViewById(R.id.item_ac_watch_add_tv_bumen).setOnClickListener(this);
    }


    @Override
    protected Animation initShowAnimation() {
        // Passing true shares the set's interpolator, so the decelerate curve applies to both the
        // scale and the fade.
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());
        // Scales from 0 to full size on both axes, pivoted at x = 1.0 and y = 0 of the view's own
        // size, so the menu grows out of its top-right corner.
        set.addAnimation(getScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.f, Animation.RELATIVE_TO_SELF, 0.f));
        set.addAnimation(getDefaultAlphaAnimation());
        return set;
    }

    @Override
    public View getClickToDismissView() {
        // Returning null designates no separate tap-to-dismiss area.
        return null;
    }

    @Override
    public View onCreatePopupView() {

        return createPopupById(R.layout.item_ac_watch_add);
    }

    @Override
    public View initAnimaView() {
        // Only this inner container is animated, not the whole popup root.
        return getPopupWindowView().findViewById(R.id.ll_ll_yanbo);
    }


    @Override
    public void onClick(View view) {

        // 点击哪个条目后的操作
        switch (view.getId()) {
            // 新增人员
            case R.id.item_ac_watch_add_tv_people:
                Log.e("点击了新增值班人员");

                // All three items send the same extra, "type" = "1"; only the target activity
                // differs.
                Bundle b = new Bundle();
                b.putString("type", "1");
                PhoneUtils.hrefActivity(mContext, new WatchAddPeopleActivity(), b, 0);

                // The menu is dismissed after the launch so it is closed when the user comes back.
                dismiss();
                break;
            // 新增排版
            case R.id.item_ac_watch_add_tv_paiban:
                Log.e("点击了新增值班排班");

                Bundle b2 = new Bundle();
                b2.putString("type", "1");
                PhoneUtils.hrefActivity(mContext, new WatchPaiBanActivity(), b2, 0);

                dismiss();
                break;
            case R.id.item_ac_watch_add_tv_bumen:
                Log.e("点击了新增值班部门");
                Bundle b3 = new Bundle();
                b3.putString("type", "1");
                PhoneUtils.hrefActivity(mContext, new WatchBuMenActivity(), b3, 0);
                dismiss();
                break;

            default:
                break;
        }

    }


    @Override
    public void showPopupWindow(View anchorView) {
        // Example: a popup 200 wide and an anchor 41 wide give -(200 - 20) = -180, so the popup's
        // right edge sits near the anchor's horizontal centre. The vertical offset is half the
        // anchor's height, using integer division.
        setOffsetX(-(getPopupViewWidth() - anchorView.getWidth() / 2));
        setOffsetY(anchorView.getHeight() / 2);

        // The offsets are set before delegating so that this show already uses them.
        super.showPopupWindow(anchorView);
    }
}
