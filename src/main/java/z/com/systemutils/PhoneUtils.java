/*
 * Static helpers built on InitMainApplication's shared state. They start activities, store theme
 * values in STATICMAP, finish the pages in allACTIVITY, and build an image carousel in a
 * PicsandcirclePageView. getMainColor reads what InitApplication stored and falls back to a
 * resource. The carousel builds one ImageView page and one dot per URL, a PagerAdapter over that
 * fixed page list, and a listener that moves the selected dot.
 */
package z.com.systemutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import z.com.dravevel.sample.zskuangjia.R;

public class PhoneUtils {

    /**
     * 打开 activityInstance 所属类的页面；requestCode 大于 0 且 context 是页面时等待返回结果
     */
    public static void hrefActivity(Context context, Object activityInstance, int requestCode) {
        hrefActivity(context, activityInstance, null, requestCode);
    }

    public static void hrefActivity(Context context, Object activityInstance, Bundle bundle, int requestCode) {
        // Only the class of activityInstance is used to build the Intent.
        Intent intent = new Intent(context, activityInstance.getClass());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (context instanceof Activity) {
            // A requestCode of 0 or less starts the activity without waiting for a result.
            if (requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            // A non-Activity context needs NEW_TASK, and requestCode is ignored on this path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 保存应用图标、主题色和无数据布局，主题色用于各页面标题栏
     */
    public static void InitApplication(int icon, int smallIcon, int mainColor, int noDataLayout) {
        // Values are autoboxed to Integer, which getMainColor casts back.
        InitMainApplication.STATICMAP.put("Z_APP_ICON", icon);
        InitMainApplication.STATICMAP.put("Z_APP_SMALL_ICON", smallIcon);
        InitMainApplication.STATICMAP.put("Z_MAIN_COLOR", mainColor);
        InitMainApplication.STATICMAP.put("Z_NO_DATA_LAYOUT", noDataLayout);
    }

    // 未设置时用框架的 z_main_color
    public static int getMainColor() {
        Object color = InitMainApplication.STATICMAP.get("Z_MAIN_COLOR");
        if (color != null) {
            // The cast expects the Integer that InitApplication stores.
            return (Integer) color;
        }
        return InitMainApplication.getContext().getResources().getColor(R.color.z_main_color);
    }

    // 主题色的深色（各分量乘 0.8），用于标题栏下的线
    public static int getDarkMianColor() {
        int c = getMainColor();
        // Integer division truncates each channel and alpha is kept. Example: (51,153,204) becomes
        // (40,122,163).
        return Color.argb(Color.alpha(c), Color.red(c) * 4 / 5, Color.green(c) * 4 / 5, Color.blue(c) * 4 / 5);
    }

    // 结束所有页面
    public static void closeApp() {
        // Loops over a copy, so the loop stays valid even if allACTIVITY changes while pages
        // finish.
        for (Activity activity : new ArrayList<>(InitMainApplication.allACTIVITY)) {
            activity.finish();
        }
    }

    // 从当前页面打开系统网络设置
    public static void href2Setting() {
        // If RUNNINGContext is not an Activity, skipToSetting adds NEW_TASK.
        HelpUtils.skipToSetting(InitMainApplication.RUNNINGContext);
    }

    // 把 key 页面的消息计数清零
    public static void clearSocketcount(String key) {
        // The key is the prefix plus the page key; for example, "main" gives
        // "Z_SOCKET_COUNT_main", which is set to 0.
        InitMainApplication.STATICMAP.put("Z_SOCKET_COUNT_" + key, 0);
    }

    // 结束当前页面以外的所有页面
    public static void clearactivityBeforeThis() {
        for (Activity activity : new ArrayList<>(InitMainApplication.allACTIVITY)) {
            // Reference comparison: only the object identical to RUNNINGContext is spared.
            if (activity != InitMainApplication.RUNNINGContext) {
                activity.finish();
            }
        }
    }

    // 在界面线程调用；duration: Toast.LENGTH_SHORT(0) 或 Toast.LENGTH_LONG(1)
    public static void alert(String msg, int duration) {
        Toast.makeText(InitMainApplication.getContext(), msg, duration).show();
    }

    /**
     * 图片轮播：urls 的图片用 Glide 加载，底部圆点标出当前页，点击回报图片序号。
     * dotsRight 圆点靠右（否则居中）；autoTurn 自动翻页；圆点宽高、圆点排离底边距离、圆点间距都是 dp；
     * pagerId 为 ViewPager 的 id（需唯一，如 HelpUtils.getIntOnlyOne()）
     */
    public static void setImagesPageView2(PicsandcirclePageView ppv, String[] urls, boolean dotsRight, boolean autoTurn,
                                          final int dotNormal, final int dotSelect, int dotWidth, int dotHeight,
                                          int dotsBottom, int dotGap, final ViewpageLookfunClickinterface click, int pagerId) {
        Context context = ppv.getContext();
        // dp arguments become px as dp × density, truncated; for example, dotWidth 8 at density
        // 2.75 gives 22 px.
        float density = context.getResources().getDisplayMetrics().density;

        final LinearLayout dots = ppv.getDotsLayout();
        // Clears old dots so repeated calls do not pile them up.
        dots.removeAllViews();
        // The cast relies on the dots row sitting inside the PicsandcirclePageView FrameLayout.
        FrameLayout.LayoutParams dotsParams = (FrameLayout.LayoutParams) dots.getLayoutParams();
        dotsParams.gravity = Gravity.BOTTOM | (dotsRight ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = (int) (dotsBottom * density);
        dots.setLayoutParams(dotsParams);

        final List<ImageView> pages = new ArrayList<>();
        // Dots and pages are made in step, so dot index equals page index. An empty urls array
        // gives no dots and a pager with zero pages.
        for (int i = 0; i < urls.length; i++) {
            ImageView dot = new ImageView(context);
            // The first dot starts selected, matching the pager's initial page 0.
            dot.setImageResource(i == 0 ? dotSelect : dotNormal);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (dotWidth * density), (int) (dotHeight * density));
            lp.leftMargin = lp.rightMargin = (int) (dotGap * density);
            dots.addView(dot, lp);

            ImageView page = new ImageView(context);
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // pos captures the index for each iteration, so each page reports its own number when
            // clicked.
            final int pos = i;
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.returnclick(pos);
                }
            });
            // Loading through the application context ties the Glide requests to the app rather
            // than to the activity.
            Glide.with(context.getApplicationContext()).load(urls[i]).into(page);
            pages.add(page);
        }

        ViewPager pager = ppv.getViewPager();
        pager.setId(pagerId);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page views themselves are the keys returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is created once and only added and removed as the pager scrolls.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Setting this listener replaces any earlier one, so calling this method again leaves a
        // single listener.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every dot is reset and only the one at position is marked selected.
                for (int i = 0; i < dots.getChildCount(); i++) {
                    ((ImageView) dots.getChildAt(i)).setImageResource(i == position ? dotSelect : dotNormal);
                }
            }
        });
        // setAutoTurn restarts the timer, so turning begins a full interval after setup.
        ppv.setAutoTurn(autoTurn);
    }
}
