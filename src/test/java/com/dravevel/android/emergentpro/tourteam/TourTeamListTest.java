/*
 * Checks the tour team list against the server's tours. On first load it must show 20 teams; after
 * a simulated scroll to the end, the rest are appended. A search must then show exactly the teams
 * whose tname contains the key, and a key with no match must show the no-data tip and an empty
 * list. Names are compared in order, so paging must keep the server's order.
 */
package com.dravevel.android.emergentpro.tourteam;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.AppStart;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;

/** The tour teams of the stand-in, paged, searched by team name. */
@RunWith(RobolectricTestRunner.class)
public class TourTeamListTest {

    /** The first page, the next page appended up to the total, a narrowing search and a search with no match. */
    @Test
    public void listsPagesAndSearchesTeams() {
        TourTeamListActivity a = AppStart.openFromGrid(AppStart.launch(AppStart.ADMIN_DEVICE), 6, TourTeamListActivity.class);
        List<String> all = names(AppStart.server().records("tours"), "");
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.tour_team_refresh_list)).getRefreshableView();
        // The first page holds 20 teams, so the server needs at least 20 tours for the subList
        // below.
        AppStart.waitUntil(() -> shown(list).size() == 20);
        assertEquals(all.subList(0, 20), shown(list));
        // One scroll to the end must append every remaining team, as the next assertion expects
        // the full list.
        scrollToEnd(list);
        AppStart.waitUntil(() -> shown(list).size() == all.size());
        assertEquals(all, shown(list));
        search(a, "重庆");
        AppStart.waitUntil(() -> shown(list).size() < all.size());
        assertEquals(names(AppStart.server().records("tours"), "重庆"), shown(list));
        search(a, "无此团");
        AppStart.waitUntil(() -> a.findViewById(R.id.ll_tip_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, shown(list).size());
    }

    /**
     * An empty key matches every name, because contains("") is always true.
     */
    private static List<String> names(List<Map<String, String>> tours, String key) {
        List<String> names = new ArrayList<>();
        for (Map<String, String> t : tours) {
            if (t.get("tname").contains(key)) names.add(t.get("tname"));
        }
        return names;
    }

    private static List<String> shown(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Items that are not maps are skipped, so a header or footer row adds no name.
            if (item instanceof Map) names.add("" + ((Map<?, ?>) item).get("tname"));
        }
        return names;
    }

    private static void scrollToEnd(ListView list) {
        // The list's private scroll listener is read by reflection and called directly: first with
        // every row visible, then with the idle state, in the order a real scroll ends.
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
        // A first visible position of 0 and a visible count equal to the total count place the
        // last row on screen.
        l.onScroll(list, 0, list.getCount(), list.getCount());
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static void search(TourTeamListActivity a, String key) {
        AutoCompleteTextView box = a.findViewById(R.id.include_actv_search);
        box.setText(key);
        // The Enter key press submits the typed key.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }
}
