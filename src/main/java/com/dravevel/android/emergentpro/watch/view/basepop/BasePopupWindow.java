/*
 * Wraps an Android PopupWindow. The constructor obtains the content view, the view to animate, the
 * show animation and an optional close-on-click view from the subclass hooks, then builds a
 * focusable window of the given size. showPopupWindow places the window at the anchor's top-left
 * screen corner plus the offsets and starts the show animation. dismiss closes the window only
 * while it is showing. The hooks run inside this constructor, before the subclass constructor
 * body, so subclass fields are not yet initialised when they are called.
 */
package com.dravevel.android.emergentpro.watch.view.basepop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

/**
 * 弹窗基类：子类提供视图和动画，显示时相对锚点偏移并播放显示动画
 */
public abstract class BasePopupWindow implements BasePopup, PopupController {

    /**
     * Duration in milliseconds for both helper animations.
     */
    private static final int DURATION = 300;

    protected Activity mContext;
    private PopupWindow mPopupWindow;
    // 弹窗的视图
    private View mPopupView;
    // 执行动画的视图
    private View mAnimaView;
    private Animation mShowAnimation;
    private int offsetX;
    private int offsetY;

    public BasePopupWindow(Activity context, int w, int h) {
        mContext = context;
        // The view is measured with unspecified sizes right after it is created, so
        // getPopupViewWidth returns its natural width before the window is first shown.
        mPopupView = onCreatePopupView();
        // 先测量，显示前就能拿到宽度
        mPopupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mAnimaView = initAnimaView();
        mShowAnimation = initShowAnimation();
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // The true argument makes the window focusable, so it receives key events such as back.
        mPopupWindow = new PopupWindow(mPopupView, w, h, true);
        // 有背景时点击弹窗外部才会关闭
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
    }

    protected abstract Animation initShowAnimation();

    public abstract View getClickToDismissView();

    public View createPopupById(int resId) {
        // Inflating with a null parent means the root's layout parameters from the resource are
        // not applied.
        return mContext.getLayoutInflater().inflate(resId, null);
    }

    public View findViewById(int id) {
        return mPopupView.findViewById(id);
    }

    public View getPopupWindowView() {
        return mPopupView;
    }

    public int getPopupViewWidth() {
        return mPopupView.getMeasuredWidth();
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * 显示在锚点左上角加上偏移的位置
     */
    public void showPopupWindow(View anchorView) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // The coordinates are absolute screen positions measured from the top-left corner. For
        // example, an anchor at (40, 100) with offsetY 60 places the window at (40, 160).
        mPopupWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, location[0] + offsetX, location[1] + offsetY);
        if (mAnimaView != null && mShowAnimation != null) {
            mAnimaView.startAnimation(mShowAnimation);
        }
    }

    public void dismiss() {
        // Nothing happens when the window is not showing; otherwise it is closed at once, with no
        // animation played here.
        if (onBeforeDismiss()) {
            callDismissAtOnce();
        }
    }

    @Override
    public boolean onBeforeDismiss() {
        return mPopupWindow.isShowing();
    }

    @Override
    public boolean callDismissAtOnce() {
        mPopupWindow.dismiss();
        return true;
    }

    protected Animation getScaleAnimation(float fromX, float toX, float fromY, float toY,
                                          int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        // Helpers for subclasses building their show animation; both use the shared 300 ms
        // duration.
        Animation scale = new ScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
        scale.setDuration(DURATION);
        return scale;
    }

    protected Animation getDefaultAlphaAnimation() {
        Animation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(DURATION);
        return alpha;
    }
}
