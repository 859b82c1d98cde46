/*
 * A frame holding a full-size ViewPager with a row of dots at the bottom, plus optional
 * auto-advance. The turn Runnable is posted on this view every TURN_MS; it moves one page forward
 * and wraps to the first. Attaching re-arms the timer from the autoTurn flag, and detaching
 * removes it.
 */
package z.com.systemutils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 图片轮播框：铺满的 ViewPager，底部一排圆点；内容由 PhoneUtils.setImagesPageView2 设置
 */
public class PicsandcirclePageView extends FrameLayout {

    private static final int TURN_MS = 3000;// 自动翻页间隔

    private final ViewPager pager;
    private final LinearLayout dots;
    private boolean autoTurn;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Example: with 3 pages on page 2, (2+1)%3 = 0 wraps to the first page. With no
                // adapter or a single page, nothing moves.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount());
            }
            // Reschedules even when nothing moved, so pages added later start turning.
            postDelayed(this, TURN_MS);
        }
    };

    public PicsandcirclePageView(Context context) {
        this(context, null);
    }

    public PicsandcirclePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // The pager is added first, so the dots are drawn above it.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public ViewPager getViewPager() {
        return pager;
    }

    public LinearLayout getDotsLayout() {
        return dots;
    }

    // 开关自动翻页
    public void setAutoTurn(boolean on) {
        autoTurn = on;
        // Removes before posting so repeated calls never stack timers, which would make pages turn
        // faster.
        removeCallbacks(turn);
        if (on) {
            postDelayed(turn, TURN_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-arms after reattaching, since detaching removed the callback but kept the flag.
        setAutoTurn(autoTurn);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
