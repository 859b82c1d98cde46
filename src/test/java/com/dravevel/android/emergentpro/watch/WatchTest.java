package com.dravevel.android.emergentpro.watch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.AppStart;
import com.dravevel.android.emergentpro.MainActivity;
import com.dravevel.android.emergentpro.watch.check.WatchSelectBumenActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: the duty roster's schedules, people and departments, listed, added and edited. */
@RunWith(RobolectricTestRunner.class)
public class WatchTest {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    /** As a plain user: each tab pages through its records, narrows, reloads on a pull and dials after a confirm; no edit or add. */
    @Test
    public void listsSchedulesPeopleAndDepartments() {
        WatchActivity watch = openWatch(AppStart.USER_DEVICE);
        assertNotEquals(View.VISIBLE, watch.findViewById(R.id.z_main_btn_top_menu).getVisibility());
        PullToRefreshListView schedules = AppStart.view(watch, R.id.fg_watch_list_refresh);
        List<Map<String, String>> all = AppStart.server().records("schedules");
        loadAll(schedules, all.size());
        assertEquals(View.GONE, row(schedules, 0).findViewById(R.id.paiban_id).getVisibility());
        LocalDate from = LocalDate.now(), to = from.plusDays(5);
        pickDate(watch, R.id.fg_watch_list_tv_start, from);
        pickDate(watch, R.id.fg_watch_list_tv_end, to);
        watch.findViewById(R.id.fg_watch_list_btn_search).performClick();
        long inRange = all.stream().filter(r -> !LocalDate.parse(r.get("etime")).isBefore(from)
                && !LocalDate.parse(r.get("btime")).isAfter(to)).count();
        AppStart.waitUntil(() -> count(schedules) == inRange);
        pullDown(schedules);
        AppStart.waitUntil(() -> count(schedules) == 10 && !schedules.isRefreshing());

        watch.findViewById(R.id.watch_rb_people).performClick();
        PullToRefreshListView people = AppStart.view(watch, R.id.fg_watch_people_refresh);
        loadAll(people, AppStart.server().records("people").size());
        assertEquals(View.GONE, row(people, 0).findViewById(R.id.watch_people_btn_bianji).getVisibility());
        search(watch, R.id.et_search, "王");
        AppStart.waitUntil(() -> shown(people, R.id.item_watch_people_tv_title_content).equals(named("people", "王")));
        row(people, 0).findViewById(R.id.item_watch_bumen_callpeople).performClick();
        confirmAndExpectCall(AppStart.server().records("people").stream()
                .filter(r -> r.get("name").contains("王")).findFirst().get().get("phone"));
        search(watch, R.id.et_search, "无此人");
        AppStart.waitUntil(() -> ((View) people.getParent()).findViewById(R.id.ll_tip_no_data).getVisibility() == View.VISIBLE);
        pullDown(people);
        AppStart.waitUntil(() -> count(people) == 10 && !people.isRefreshing());

        watch.findViewById(R.id.watch_rb_bumen).performClick();
        PullToRefreshListView deps = AppStart.view(watch, R.id.fg_watch_bumen_refresh);
        loadAll(deps, AppStart.server().records("departments").size());
        assertEquals(View.GONE, row(deps, 0).findViewById(R.id.item_watch_bumen_bianji).getVisibility());
        search(watch, R.id.et_bumen_search, "文旅局");
        AppStart.waitUntil(() -> shown(deps, R.id.item_watch_bumen_tv_title_content).equals(named("departments", "文旅局")));
        pullDown(deps);
        AppStart.waitUntil(() -> count(deps) == 10 && !deps.isRefreshing());
        row(deps, 1).findViewById(R.id.item_watch_bumen_call).performClick();
        confirmAndExpectCall(AppStart.server().records("departments").get(1).get("phone"));
    }

    private WatchActivity openWatch(String device) {
        MainActivity home = AppStart.home(AppStart.launch(device));
        GridView grid = home.findViewById(R.id.index_gridview);
        grid.performItemClick(grid.getChildAt(14), 14, 14);
        return open(home, WatchActivity.class);
    }

    /** As AppStart.next, keeping the screen's controller so that it is destroyed after the test. */
    private <T extends Activity> T open(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        AppStart.waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, started[0]).setup();
        opened.add(controller);
        return controller.get();
    }

    private <T extends Activity> T menu(WatchActivity watch, int item, Class<T> type) {
        watch.findViewById(R.id.z_main_btn_top_menu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        return open(watch, type);
    }

    private static ListAdapter rows(PullToRefreshListView list) {
        ListAdapter a = list.getRefreshableView().getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static int count(PullToRefreshListView list) {
        return rows(list) == null ? 0 : rows(list).getCount();
    }

    private static View row(PullToRefreshListView list, int i) {
        return rows(list).getView(i, null, list.getRefreshableView());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static List<String> shown(PullToRefreshListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    private static List<String> named(String table, String part) {
        return AppStart.server().records(table).stream().map(r -> r.get("name"))
                .filter(n -> n.contains(part)).collect(Collectors.toList());
    }

    /** Scrolls to the list's end, page after page, until it holds n rows. */
    private static void loadAll(PullToRefreshListView list, int n) {
        AppStart.waitUntil(() -> count(list) == Math.min(10, n));
        while (count(list) < n) {
            int before = count(list);
            ListView lv = list.getRefreshableView();
            list.onScroll(lv, 0, lv.getCount(), lv.getCount());
            list.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            AppStart.waitUntil(() -> count(list) > before);
        }
    }

    private static void pullDown(PullToRefreshListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 1100; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1100, 0));
        assertTrue(list.isRefreshing());
    }

    private static void search(Activity a, int id, String part) {
        EditText box = a.findViewById(id);
        box.setText(part);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static void pickDate(Activity a, int id, LocalDate date) {
        a.findViewById(id).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(dialog).getView()).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void confirmAndExpectCall(String phone) {
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + phone, call.getDataString());
    }
}
