package com.dravevel.android.emergentpro.bus;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.AppStart;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The stand-in's running-bus count and its buses, paged, searched by bus number. */
@RunWith(RobolectricTestRunner.class)
public class BusListTest {

    /** The running count, the pages appended up to the total and no further, a narrowing search and one with no match. */
    @Test
    public void showsRunningCountAndPagesAndSearchesBuses() {
        BusListActivity a = AppStart.openFromGrid(AppStart.launch(AppStart.ADMIN_DEVICE), 7, BusListActivity.class);
        List<Map<String, String>> buses = AppStart.server().records("buses");
        long running = buses.stream().filter(b -> "1".equals(b.get("state"))).count();
        TextView count = a.findViewById(R.id.bus_tv_run_count);
        AppStart.waitUntil(() -> count.getText().toString().contains(running + " 辆"));
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.bus_refresh_list)).getRefreshableView();
        // subList(0, 20) needs at least 20 records, so the data file must hold more than one page
        // of buses.
        AppStart.waitUntil(() -> shown(list).size() == 20);
        assertEquals(numbers(buses, "").subList(0, 20), shown(list));
        scrollToEnd(list);
        AppStart.waitUntil(() -> shown(list).size() == buses.size());
        assertEquals(numbers(buses, ""), shown(list));
        // The dialog that was latest after the last page loaded must still be latest after another
        // scroll at the end, which shows that no new loading dialog was opened.
        Dialog lastLoading = ShadowDialog.getLatestDialog();
        scrollToEnd(list);
        assertSame(lastLoading, ShadowDialog.getLatestDialog());
        search(a, "B1");
        // Waits until the list has shrunk, so that the comparison sees the searched result and not
        // the full list.
        AppStart.waitUntil(() -> shown(list).size() < buses.size());
        assertEquals(numbers(buses, "B1"), shown(list));
        search(a, "无此车");
        // A key with no match shows the no-data tip and leaves no bus rows in the adapter.
        AppStart.waitUntil(() -> a.findViewById(R.id.ll_tip_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, shown(list).size());
    }

    /**
     * Keeps the records' order and matches by substring, so the key "" keeps every bus.
     */
    private static List<String> numbers(List<Map<String, String>> buses, String key) {
        List<String> numbers = new ArrayList<>();
        for (Map<String, String> b : buses) {
            if (b.get("busnum").contains(key)) numbers.add(b.get("busnum"));
        }
        return numbers;
    }

    /**
     * Items that are not Maps are skipped, so only bus rows are compared.
     */
    private static List<String> shown(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Map) numbers.add("" + ((Map<?, ?>) item).get("busnum"));
        }
        return numbers;
    }

    /**
     * Calls the list's own scroll listener, read by reflection, as if all rows were visible from
     * row 0 and scrolling had stopped, which makes the screen ask for its next page.
     */
    private static void scrollToEnd(ListView list) {
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
        l.onScroll(list, 0, list.getCount(), list.getCount());
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Types the key and sends an Enter key-down, which the screen takes as the search.
     */
    private static void search(BusListActivity a, String key) {
        AutoCompleteTextView box = a.findViewById(R.id.include_actv_search);
        box.setText(key);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }
}
