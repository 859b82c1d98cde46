/*
 * Checks the video list screen opened from the admin device's grid: spots grouped with their
 * cameras, 10 per page with a load-more footer, region and level filter tabs, a text search kept
 * in SpFile history, pull-to-refresh, and the panels for a down server and a missing network.
 * reload() is the shared sync point. It runs an action and waits until the list holds a different
 * adapter object, which marks a new query as answered. screen and list are set by open(), or
 * directly in failuresShowTheirPanels, before any helper uses them.
 */
package com.dravevel.android.emergentpro.vedio;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.AppStart;
import com.dravevel.android.emergentpro.TabMainActivity;
import com.dravevel.android.emergentpro.common.Constant1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import z.com.basic.SpFile;
import z.ui.extend.BExpandableListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video list, its filter tabs, search and paging. */
@RunWith(RobolectricTestRunner.class)
public class VedioListTest {

    private VedioListActivity screen;
    private BExpandableListView list;

    private void open() {
        TabMainActivity tabs = AppStart.launch(AppStart.ADMIN_DEVICE);
        screen = AppStart.openFromGrid(tabs, 1, VedioListActivity.class);
        list = screen.findViewById(R.id.vediolist_pull_refresh_exlist);
        // Waits for the first page, so later reads always find an adapter.
        AppStart.waitUntil(() -> list.getExpandableListAdapter() != null);
    }

    private void reload(Runnable action) {
        // Compared by identity: a reload counts only when a new adapter object replaces this one.
        Object before = list.getExpandableListAdapter();
        action.run();
        AppStart.waitUntil(() -> list.getExpandableListAdapter() != before);
    }

    private List<String> shown() {
        List<String> names = new ArrayList<>();
        VedioExAdapter adapter = (VedioExAdapter) list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Each group is a spot map. A missing sceneryName would be added as the text "null".
            names.add(((Map<?, ?>) adapter.getGroup(g)).get("sceneryName") + "");
        }
        return names;
    }

    private static List<String> names(List<Map<String, String>> spots, Predicate<Map<String, String>> filter) {
        List<String> names = new ArrayList<>();
        for (Map<String, String> s : spots) {
            if (filter.test(s)) names.add(s.get("sname"));
        }
        return names;
    }

    private TextView footer() {
        // The footer is the list's last row; its view is built fresh through the adapter, not
        // taken from the screen.
        return (TextView) list.getAdapter().getView(list.getCount() - 1, null, list);
    }

    /** Finger drags up the list until its last row shows; the replies are handled only after the finger lifts. */
    private void dragToEnd() {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // Repeats whole drags until the last row, the footer, is visible.
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            long down = t;
            float y = list.getHeight() * 0.9f;
            list.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, x, y, 0));
            // Moves in 20 px steps from 90% down to 10% of the height, 100 ms apart. At height 800
            // that is 32 moves, from y 720 to 100, and the finger lifts at 80.
            for (; y > list.getHeight() * 0.1f; y -= 20) {
                list.dispatchTouchEvent(MotionEvent.obtain(down, t += 100, MotionEvent.ACTION_MOVE, x, y, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(down, t += 100, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    /** Finger pulls the list down from its top, far enough to refresh, and lifts. */
    private void pullDown() {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() * 0.9f;
        // Presses at the top edge (y 0) and moves in one step to 90% of the height, a pull long
        // enough to trigger a refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y, 0));
    }

    private View tab(int i) {
        // Child 0 of the expand-tab view holds the tab buttons and child 1 holds the open panel.
        // The panel's first child is returned.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.expandtab_view)).getChildAt(0);
        tabs.getChildAt(i).performClick();
        return ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.expandtab_view)).getChildAt(1)).getChildAt(0);
    }

    private static void pick(ListView lv, String text) {
        for (int i = 0; i < lv.getCount(); i++) {
            // The item itself is compared with the text, so list items must be strings. A missing
            // text fails with an error naming it.
            if (text.equals(lv.getItemAtPosition(i))) {
                lv.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    private boolean visible(int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** From the grid: the camera total in the title, the first page expanded with its cameras, then load-more. */
    @Test
    public void listsSpotsWithCamerasPageByPage() {
        open();
        List<Map<String, String>> cameras = AppStart.server().records("cameras");
        // The title counts all cameras, not only those on the first page.
        assertEquals("乐山市(" + cameras.size() + ")", ((TextView) screen.findViewById(R.id.tv_num)).getText().toString());
        List<Map<String, String>> spots = AppStart.server().records("spots");
        // The first page is the first 10 spots in server order.
        assertEquals(names(spots.subList(0, 10), s -> true), shown());
        VedioExAdapter adapter = (VedioExAdapter) list.getExpandableListAdapter();
        // Each of the 10 groups must be expanded and list, in server order, the cameras that share
        // its resourcecode.
        for (int g = 0; g < 10; g++) {
            assertTrue(list.isGroupExpanded(g));
            List<String> names = new ArrayList<>();
            for (Map<String, String> c : cameras) {
                if (c.get("resourcecode").equals(spots.get(g).get("resourcecode"))) names.add(c.get("name"));
            }
            List<Object> children = new ArrayList<>();
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                children.add(((Map<?, ?>) adapter.getChild(g, c)).get("name"));
            }
            assertEquals(names, children);
        }
        assertEquals("加载更多", footer().getText().toString());
        dragToEnd();
        AppStart.waitUntil(() -> "已全部加载".equals(footer().getText().toString()));
        // Exactly one request for page 2 was made, so the repeated drags did not fetch it twice.
        assertEquals(1, AppStart.server().requests("appVideo/videoList").stream().filter(r -> r.get("pageNo").equals("2")).count());
        assertEquals(names(spots, s -> true), shown());
        // Groups added by load-more are expanded too.
        assertTrue(list.isGroupExpanded(spots.size() - 1));
        assertEquals("已全部加载", footer().getText().toString());
    }

    /** A level, a name search over every level (kept in the history), clearing it, a region and spot, no match. */
    @Test
    public void filtersAndSearchReload() {
        open();
        List<Map<String, String>> spots = AppStart.server().records("spots");
        // Picking 3A级 in the level tab must leave only spots whose levels is A3.
        reload(() -> pick((ListView) tab(1), "3A级"));
        assertEquals(names(spots, s -> s.get("levels").equals("A3")), shown());

        TextView search = screen.findViewById(R.id.include_actv_search);
        // Setting the text alone starts the search; no key is pressed.
        reload(() -> search.setText("停车场"));
        List<String> parking = new ArrayList<>();
        for (Map<String, String> c : AppStart.server().records("cameras")) {
            if (c.get("name").contains("停车场")) parking.add(c.get("resourcecode"));
        }
        // The search matches camera names. A spot is shown when any of its cameras contains the
        // text, even though the level filter is A3.
        assertEquals(names(spots, s -> parking.contains(s.get("resourcecode"))), shown());
        assertTrue(SpFile.getString(Constant1.SEARCH4VEDIO).contains("停车场"));
        reload(() -> screen.findViewById(R.id.include_ib_clear).performClick());
        // Clearing the search restores the level filter that is still set.
        assertEquals(names(spots, s -> s.get("levels").equals("A3")), shown());

        ViewGroup regions = (ViewGroup) tab(0);
        pick((ListView) regions.getChildAt(0), "沙湾区");
        pick((ListView) regions.getChildAt(1), "沙湾古镇");
        // No spot is both 沙湾古镇 and level A3, so the adapter is removed and the no-data tip shows.
        AppStart.waitUntil(() -> visible(R.id.ll_tip_no_data));
        assertEquals(null, list.getExpandableListAdapter());
        assertEquals(List.of(), names(spots, s -> s.get("sname").equals("沙湾古镇") && s.get("levels").equals("A3")));
        // Setting the level back to 不限 makes the picked spot appear.
        reload(() -> pick((ListView) tab(1), "不限"));
        assertEquals(List.of("沙湾古镇"), shown());
        assertFalse(visible(R.id.ll_tip_no_data));
    }

    /** After a full first page, a pull to refresh, a search and a region pick each show page 1 of their query. */
    @Test
    public void newQueryAfterAFullPageStartsFromPageOne() {
        open();
        List<Map<String, String>> spots = AppStart.server().records("spots");
        // A refresh after a full first page must show page 1 again, not append a second page.
        reload(this::pullDown);
        assertEquals(names(spots.subList(0, 10), s -> true), shown());

        reload(() -> ((TextView) screen.findViewById(R.id.include_actv_search)).setText("停车场"));
        // In the server's data, only these two spots have cameras matching the text.
        assertEquals(List.of("凌云山景区", "金顶景区"), shown());
        reload(() -> screen.findViewById(R.id.include_ib_clear).performClick());
        assertEquals(names(spots.subList(0, 10), s -> true), shown());

        ViewGroup regions = (ViewGroup) tab(0);
        reload(() -> {
            pick((ListView) regions.getChildAt(0), "沙湾区");
            pick((ListView) regions.getChildAt(1), "沙湾古镇");
        });
        assertEquals(List.of("沙湾古镇"), shown());
    }

    /** Server down: the no-data panel, which retries when tapped; no connection: the no-network panel, which opens the settings. */
    @Test
    public void failuresShowTheirPanels() {
        TabMainActivity tabs = AppStart.launch(AppStart.ADMIN_DEVICE);
        // The server is stopped before the screen opens, so its first load fails. The finally
        // block calls AppStart.server() again even if an assertion fails.
        AppStart.stopServer();
        try {
            screen = AppStart.openFromGrid(tabs, 1, VedioListActivity.class);
            AppStart.waitUntil(() -> visible(R.id.ll_tip_no_data));
            assertFalse(visible(R.id.ll_tip_no_network));
        } finally {
            AppStart.server();
        }
        // open() was not used here, so list has to be set directly.
        list = screen.findViewById(R.id.vediolist_pull_refresh_exlist);
        reload(() -> screen.findViewById(R.id.ll_tip_no_data).performClick());
        assertFalse(visible(R.id.ll_tip_no_data));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next search must show the no-network panel instead of
        // no-data.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((TextView) screen.findViewById(R.id.include_actv_search)).setText("停车场");
        AppStart.waitUntil(() -> visible(R.id.ll_tip_no_network));
        assertFalse(visible(R.id.ll_tip_no_data));
        screen.findViewById(R.id.ll_tip_no_network).performClick();
        // Tapping the no-network panel starts the wireless settings screen.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
