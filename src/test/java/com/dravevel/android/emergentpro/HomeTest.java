package com.dravevel.android.emergentpro;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.bus.BusListActivity;
import com.dravevel.android.emergentpro.collect.CollectActivity;
import com.dravevel.android.emergentpro.common.WebActivity;
import com.dravevel.android.emergentpro.map.MapActivity;
import com.dravevel.android.emergentpro.realreport.ReportRealActivity;
import com.dravevel.android.emergentpro.scenery.SceneryDetailActivity;
import com.dravevel.android.emergentpro.tourteam.TourTeamListActivity;
import com.dravevel.android.emergentpro.vedio.VedioListActivity;
import com.dravevel.android.emergentpro.watch.WatchActivity;
import com.dravevel.android.emergentpro.weather.WeatherActivity;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import z.com.basic.SpFile;
import z.com.systemutils.PicsandcirclePageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's counts, carousel and grid, and the tab screen's counts-bar icon and back key. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static String text(MainActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheServersCountsAndPhotos() {
        TabMainActivity tabs = AppStart.launch(AppStart.USER_DEVICE);
        MainActivity home = AppStart.home(tabs);
        assertEquals("全市景区" + AppStart.server().records("spots").size() + "家", text(home, R.id.y_title_1));
        assertEquals("酒店" + AppStart.server().records("hotels").size() + "家", text(home, R.id.y_title_2));
        assertEquals(AppStart.server().records("buses").size() + "辆", text(home, R.id.y_title_8));

        List<Map<String, String>> photos = AppStart.server().records("spots").stream()
                .filter(s -> !s.get("urlphoto").isEmpty()).collect(Collectors.toList());
        ViewPager pager = ((PicsandcirclePageView) home.findViewById(R.id.index_top_images)).getViewPager();
        assertEquals(photos.size(), pager.getAdapter().getCount());
        AppStart.waitUntil(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        SceneryDetailActivity detail = AppStart.next(home, SceneryDetailActivity.class);
        assertEquals(photos.get(0).get("resourcecode"), detail.getIntent().getStringExtra("scenicCode"));
    }

    @Test
    public void withoutPhotosTheDefaultBackgroundShows() {
        AppStart.launch(AppStart.USER_DEVICE);
        SpFile.putString("indexScenicInfo", "[]");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.index_top_images).getVisibility());
        assertTrue(home.findViewById(R.id.y_framelayout).getBackground() != null);
    }

    @Test
    public void eachGridItemOpensItsScreen() {
        Class<?>[] screens = {WebActivity.class, VedioListActivity.class, WebActivity.class, WebActivity.class,
                WebActivity.class, WebActivity.class, TourTeamListActivity.class, BusListActivity.class,
                WebActivity.class, MapActivity.class, CollectActivity.class, WeatherActivity.class,
                WebActivity.class, ReportRealActivity.class, WatchActivity.class};
        MainActivity home = AppStart.home(AppStart.launch(AppStart.USER_DEVICE));
        GridView grid = home.findViewById(R.id.index_gridview);
        assertEquals(screens.length, grid.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(null, i, i);
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(grid.getAdapter().getItem(i).toString(), screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void bottomIconCollapsesAndExpandsTheCountsAndBackTwiceExits() {
        TabMainActivity tabs = AppStart.launch(AppStart.USER_DEVICE);
        View bar = AppStart.home(tabs).findViewById(R.id.ac_main_rell_numbuller);
        View icon = tabs.findViewById(R.id.ac_tabmain_img_bottom);
        icon.performClick();
        assertEquals(View.GONE, bar.getVisibility());
        icon.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());

        tabs.findViewById(R.id.rb_mainf_menu_mine).performClick();
        assertEquals(1, tabs.getTabHost().getCurrentTab());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        tabs.dispatchKeyEvent(back);
        assertEquals("再按一次退出!", ShadowToast.getTextOfLatestToast());
        assertTrue(!tabs.isFinishing());
        tabs.dispatchKeyEvent(back);
        assertTrue(tabs.isFinishing());
    }
}
