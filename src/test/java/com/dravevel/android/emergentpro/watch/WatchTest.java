/*
 * Robolectric tests drive the duty-roster screen, which is reached from the home grid, as a plain
 * user and as an admin; the device constant decides whether the add menu and the edit buttons
 * appear. Each screen that a click starts is rebuilt by open as a real activity from the intent it
 * started, and its controller is kept in opened so that closeScreens can tear it down after the
 * test. Lists are read through rows, count and row, which skip header and footer rows. Paging is
 * forced with scrollToEnd, and pullDown fakes a drag gesture. Expected values come from
 * AppStart.server() records, the same store the screens read and write, so shown text and stored
 * records are both compared against it.
 */
package com.dravevel.android.emergentpro.watch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The duty roster's schedules, people and departments, listed, added and edited. */
@RunWith(RobolectricTestRunner.class)
public class WatchTest {

    /**
     * Holds a controller for each activity built by open, in the order it was opened, so that each
     * one can be shut after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Runs after every test so that activities left open by one test do not carry into the next.
     */
    @After
    public void closeScreens() {
        // Walks backwards, so pickers and forms are paused, stopped and destroyed before the
        // screens that started them.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    /** As a plain user: each tab pages through its records, narrows, reloads on a pull and dials after a confirm; no edit or add. */
    @Test
    public void listsSchedulesPeopleAndDepartments() {
        WatchActivity watch = openWatch(AppStart.USER_DEVICE);
        // The top menu button, which menu() clicks to reach the add forms, must not be visible for
        // a plain user.
        assertNotEquals(View.VISIBLE, watch.findViewById(R.id.z_main_btn_top_menu).getVisibility());
        PullToRefreshListView schedules = AppStart.view(watch, R.id.fg_watch_list_refresh);
        // The server's schedule records give the expected order and size; loadAll then pages the
        // list until every record is shown.
        List<Map<String, String>> all = AppStart.server().records("schedules");
        loadAll(schedules, all.size());
        // Each row's time text is btime, then "到", then etime, in the same order as the server's
        // records.
        assertEquals(all.stream().map(r -> r.get("btime") + "到" + r.get("etime")).collect(Collectors.toList()),
                shown(schedules, R.id.watch_paiban_time));
        // The row's edit control is gone for this device.
        assertEquals(View.GONE, row(schedules, 0).findViewById(R.id.paiban_id).getVisibility());
        // The picked range is today through five days later.
        LocalDate from = LocalDate.now(), to = from.plusDays(5);
        pickDate(watch, R.id.fg_watch_list_tv_start, from);
        pickDate(watch, R.id.fg_watch_list_tv_end, to);
        watch.findViewById(R.id.fg_watch_list_btn_search).performClick();
        // Counts the records that overlap the range, touching days included. A schedule ending on
        // the first day counts, because its end is not before the start; so does one starting on
        // the last day.
        long inRange = all.stream().filter(r -> !LocalDate.parse(r.get("etime")).isBefore(from)
                && !LocalDate.parse(r.get("btime")).isAfter(to)).count();
        // The search must leave exactly the overlapping records in the list.
        AppStart.waitUntil(() -> count(schedules) == inRange);
        pullDown(schedules);
        // A pull-down reloads a full first page of 10 rows without the date range, and the spinner
        // must stop.
        AppStart.waitUntil(() -> count(schedules) == 10 && !schedules.isRefreshing());

        watch.findViewById(R.id.watch_rb_people).performClick();
        PullToRefreshListView people = AppStart.view(watch, R.id.fg_watch_people_refresh);
        loadAll(people, AppStart.server().records("people").size());
        // An empty part matches every name, so this is the whole people table in server order.
        assertEquals(named("people", ""), shown(people, R.id.item_watch_people_tv_title_content));
        assertEquals(View.GONE, row(people, 0).findViewById(R.id.watch_people_btn_bianji).getVisibility());
        search(watch, R.id.et_search, "王");
        AppStart.waitUntil(() -> shown(people, R.id.item_watch_people_tv_title_content).equals(named("people", "王")));
        // After the search, row 0 is the first person whose name contains the term, so the call
        // must dial that person's phone.
        row(people, 0).findViewById(R.id.item_watch_bumen_callpeople).performClick();
        confirmAndExpectCall(AppStart.server().records("people").stream()
                .filter(r -> r.get("name").contains("王")).findFirst().get().get("phone"));
        search(watch, R.id.et_search, "无此人");
        // The no-data panel is looked up in the list's parent, where it sits next to the list.
        AppStart.waitUntil(() -> ((View) people.getParent()).findViewById(R.id.ll_tip_no_data).getVisibility() == View.VISIBLE);
        pullDown(people);
        // The pull-down after an empty search must bring back the unfiltered first page.
        AppStart.waitUntil(() -> count(people) == 10 && !people.isRefreshing());

        watch.findViewById(R.id.watch_rb_bumen).performClick();
        PullToRefreshListView deps = AppStart.view(watch, R.id.fg_watch_bumen_refresh);
        loadAll(deps, AppStart.server().records("departments").size());
        assertEquals(named("departments", ""), shown(deps, R.id.item_watch_bumen_tv_title_content));
        assertEquals(View.GONE, row(deps, 0).findViewById(R.id.item_watch_bumen_bianji).getVisibility());
        search(watch, R.id.et_bumen_search, "文旅局");
        AppStart.waitUntil(() -> shown(deps, R.id.item_watch_bumen_tv_title_content).equals(named("departments", "文旅局")));
        pullDown(deps);
        AppStart.waitUntil(() -> count(deps) == 10 && !deps.isRefreshing());
        // The pull-down has reset the list to the unfiltered first page, so row 1 matches
        // departments record 1.
        row(deps, 1).findViewById(R.id.item_watch_bumen_call).performClick();
        confirmAndExpectCall(AppStart.server().records("departments").get(1).get("phone"));
    }

    /** Picked dates narrow every page; a search that finds nothing empties the list, and a pull-down drops the dates for the next search too. */
    @Test
    public void scheduleDatesHoldForEveryPageUntilAPullDown() {
        WatchActivity watch = openWatch(AppStart.USER_DEVICE);
        PullToRefreshListView schedules = AppStart.view(watch, R.id.fg_watch_list_refresh);
        AppStart.waitUntil(() -> count(schedules) == 10);
        LocalDate today = LocalDate.now();
        // A range from 11 days ago to 30 days ahead.
        pickDate(watch, R.id.fg_watch_list_tv_start, today.minusDays(11));
        pickDate(watch, R.id.fg_watch_list_tv_end, today.plusDays(30));
        watch.findViewById(R.id.fg_watch_list_btn_search).performClick();
        List<Map<String, String>> all = AppStart.server().records("schedules");
        // The range must leave out exactly one record, and the next assertion shows it is the
        // first one.
        loadAll(schedules, all.size() - 1);
        assertEquals(all.stream().skip(1).map(r -> r.get("btime") + "到" + r.get("etime")).collect(Collectors.toList()),
                shown(schedules, R.id.watch_paiban_time));
        // A range 100 to 101 days ahead matches no schedule.
        pickDate(watch, R.id.fg_watch_list_tv_start, today.plusDays(100));
        pickDate(watch, R.id.fg_watch_list_tv_end, today.plusDays(101));
        watch.findViewById(R.id.fg_watch_list_btn_search).performClick();
        AppStart.waitUntil(() -> ((View) schedules.getParent()).findViewById(R.id.ll_tip_no_data).getVisibility() == View.VISIBLE);
        ListView lv = schedules.getRefreshableView();
        // The ListView's count and its adapter's count must agree while the list is empty.
        assertEquals(lv.getAdapter().getCount(), lv.getCount());
        assertEquals(0, count(schedules));
        pullDown(schedules);
        AppStart.waitUntil(() -> count(schedules) == 10 && !schedules.isRefreshing());
        // The pull-down puts the start field back to its placeholder text, so the range is
        // dropped.
        assertEquals("起始日期", text(watch, R.id.fg_watch_list_tv_start));
        // A search after the pull-down, with no dates set, returns the full first page.
        watch.findViewById(R.id.fg_watch_list_btn_search).performClick();
        AppStart.waitUntil(() -> count(schedules) == 10);
    }

    /** A search's next page keeps its term; a pull-down after a search that found nothing ends with the full list. */
    @Test
    public void searchesPageOnAndPullDownsEnd() {
        WatchActivity watch = openWatch(AppStart.USER_DEVICE);
        watch.findViewById(R.id.watch_rb_people).performClick();
        PullToRefreshListView people = AppStart.view(watch, R.id.fg_watch_people_refresh);
        AppStart.waitUntil(() -> count(people) == 10);
        search(watch, R.id.et_search, "王");
        // Only one person's name contains "王".
        AppStart.waitUntil(() -> count(people) == 1);
        // Asking for the next page must keep the search term. The toast says loading is done, and
        // the list still holds only the matches.
        scrollToEnd(people);
        AppStart.waitUntil(() -> "数据加载完毕".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(named("people", "王"), shown(people, R.id.item_watch_people_tv_title_content));

        watch.findViewById(R.id.watch_rb_bumen).performClick();
        PullToRefreshListView deps = AppStart.view(watch, R.id.fg_watch_bumen_refresh);
        AppStart.waitUntil(() -> count(deps) == 10);
        search(watch, R.id.et_bumen_search, "无此部门");
        AppStart.waitUntil(() -> ((View) deps.getParent()).findViewById(R.id.ll_tip_no_data).getVisibility() == View.VISIBLE);
        pullDown(deps);
        AppStart.waitUntil(() -> count(deps) == 10 && !deps.isRefreshing());
    }

    /** With no connection a pull-down ends on each tab with the no-network panel, which opens the settings. */
    @Test
    public void noConnectionEndsThePullAndOffersTheSettings() {
        WatchActivity watch = openWatch(AppStart.USER_DEVICE);
        // Each pair holds a tab's radio button id and the id of the list it shows.
        int[][] tabs = {{R.id.watch_rb_list, R.id.fg_watch_list_refresh}, {R.id.watch_rb_people, R.id.fg_watch_people_refresh},
                {R.id.watch_rb_bumen, R.id.fg_watch_bumen_refresh}};
        // Loads every tab once while a connection exists, so each tab's list view has been built
        // before going offline.
        for (int[] tab : tabs) {
            watch.findViewById(tab[0]).performClick();
            PullToRefreshListView list = AppStart.view(watch, tab[1]);
            AppStart.waitUntil(() -> count(list) == 10);
        }
        // With no active network, the screens see no connection.
        shadowOf((ConnectivityManager) watch.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int[] tab : tabs) {
            watch.findViewById(tab[0]).performClick();
            PullToRefreshListView list = watch.findViewById(tab[1]);
            // The no-network panel sits in the same parent as the list.
            View noNet = ((View) list.getParent()).findViewById(R.id.ll_tip_no_network);
            pullDown(list);
            // The pull must end without leaving the spinner running, and the panel must show.
            AppStart.waitUntil(() -> noNet.getVisibility() == View.VISIBLE && !list.isRefreshing());
            noNet.performClick();
            // A click on the panel starts the wireless settings screen.
            assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        }
    }

    /** Each list's view made again (its fragment detached and attached) shows its first page again. */
    @Test
    public void listViewsCanBeMadeAgain() {
        WatchActivity watch = openWatch(AppStart.USER_DEVICE);
        FragmentManager fm = watch.getSupportFragmentManager();
        int[][] tabs = {{R.id.watch_rb_list, R.id.fg_watch_list_refresh}, {R.id.watch_rb_people, R.id.fg_watch_people_refresh},
                {R.id.watch_rb_bumen, R.id.fg_watch_bumen_refresh}};
        for (int[] tab : tabs) {
            watch.findViewById(tab[0]).performClick();
            AppStart.waitUntil(() -> count(AppStart.view(watch, tab[1])) == 10);
            // The fragment now in the content frame is the current tab's list.
            Fragment list = fm.findFragmentById(R.id.watch_fl_content);
            fm.beginTransaction().detach(list).commit();
            // Runs each commit at once, so the view is torn down before the attach builds it
            // again.
            fm.executePendingTransactions();
            fm.beginTransaction().attach(list).commit();
            fm.executePendingTransactions();
            // Looks the list up in the newly built view, since the old list view belongs to the
            // detached one.
            PullToRefreshListView again = list.getView().findViewById(tab[1]);
            AppStart.waitUntil(() -> count(again) == 10);
        }
    }

    /** Cancel closes the schedule form; a person form without a picked department is refused and sends nothing. */
    @Test
    public void cancelClosesAndAPersonNeedsADepartment() {
        // Admin device, so the top menu and the edit buttons are available.
        WatchActivity watch = openWatch(AppStart.ADMIN_DEVICE);
        WatchPaiBanActivity schedule = menu(watch, R.id.item_ac_watch_add_tv_paiban, WatchPaiBanActivity.class);
        schedule.findViewById(R.id.watchpaiban_canale).performClick();
        // Cancel must finish the schedule form.
        assertTrue(schedule.isFinishing());
        WatchAddPeopleActivity form = menu(watch, R.id.item_ac_watch_add_tv_people, WatchAddPeopleActivity.class);
        // Fills every field except the department (ac_add_people_1), which needs the picker.
        type(form, R.id.ac_add_people_3, "0833-2120099");
        type(form, R.id.ac_add_people_4, "测试员");
        type(form, R.id.ac_add_people_5, "值班员");
        type(form, R.id.ac_add_people_6, "13912345678");
        form.findViewById(R.id.btn_commit_y).performClick();
        assertEquals("部门名称不能为空", ShadowToast.getTextOfLatestToast());
        // No add-person request may reach the server.
        assertEquals(List.of(), AppStart.server().requests("appWatcharrangement/addWatchPerson"));
    }

    /** Editing a schedule, the leader picker starts from its leader; a leader unticked stays so when its row is shown again. */
    @Test
    public void editedScheduleKeepsItsLeaderAndStaffApart() {
        WatchActivity watch = openWatch(AppStart.ADMIN_DEVICE);
        PullToRefreshListView schedules = AppStart.view(watch, R.id.fg_watch_list_refresh);
        AppStart.waitUntil(() -> count(schedules) == 10);
        // The edit button on row 1 opens the schedule form for record 1.
        row(schedules, 1).findViewById(R.id.paiban_id).performClick();
        WatchPaiBanActivity form = open(watch, WatchPaiBanActivity.class);
        Map<String, String> before = AppStart.server().records("schedules").get(1);
        form.findViewById(R.id.panbai_tv_guide).performClick();
        WatchGuideActivity picker = open(form, WatchGuideActivity.class);
        PullToRefreshListView list = AppStart.view(picker, R.id.ac_watch_guide_refresh);
        List<Map<String, String>> people = AppStart.server().records("people");
        loadAll(list, people.size());
        // Position of the schedule's leader in the picker. The picker lists people in server
        // order, so the leader's index in the people records is also its row.
        int leader = people.stream().map(r -> r.get("id")).collect(Collectors.toList()).indexOf(before.get("leaderId"));
        // The leader starts ticked, so this click unticks it and the picker's count drops to 0.
        row(list, leader).findViewById(R.id.ll_layout_all).performClick();
        assertEquals("确定(0)", text(picker, R.id.watch_guide_btn_sure));
        row(list, 0).findViewById(R.id.ll_layout_all).performClick();
        // Builds the leader's row again. The count staying at 1 shows that the rebuild did not
        // tick the leader again.
        row(list, leader); // its row shown again
        assertEquals("确定(1)", text(picker, R.id.watch_guide_btn_sure));
        picker.findViewById(R.id.watch_guide_btn_sure).performClick();
        // The field now names only person 0.
        assertEquals(people.get(0).get("name"), text(form, R.id.panbai_tv_guide));
        form.findViewById(R.id.watchpaiban_commit).performClick();
        AppStart.waitUntil(form::isFinishing);
        // Only leaderId may change in the stored record; the staff ids stay as they were.
        before.put("leaderId", people.get(0).get("id"));
        assertEquals(before, AppStart.server().records("schedules").get(1));
    }

    /** A new department from the add menu is stored, the form closes and the department list reloads with it. */
    @Test
    public void addsADepartment() {
        WatchActivity watch = openWatch(AppStart.ADMIN_DEVICE);
        watch.findViewById(R.id.watch_rb_bumen).performClick();
        PullToRefreshListView deps = AppStart.view(watch, R.id.fg_watch_bumen_refresh);
        // n is the count before the add; the new department becomes record n with id n + 1.
        int n = AppStart.server().records("departments").size();
        loadAll(deps, n);
        WatchBuMenActivity form = menu(watch, R.id.item_ac_watch_add_tv_bumen, WatchBuMenActivity.class);
        type(form, R.id.ac_add_bumen_1, "市文物局");
        type(form, R.id.ac_add_bumen_2, "文庙街2号");
        type(form, R.id.ac_add_bumen_3, "0833-2120099");
        form.findViewById(R.id.btn_bumen_commit).performClick();
        AppStart.waitUntil(form::isFinishing);
        // Map.of equality checks that the stored record holds exactly these four keys.
        assertEquals(Map.of("id", String.valueOf(n + 1), "name", "市文物局", "office", "文庙街2号", "phone", "0833-2120099"),
                AppStart.server().records("departments").get(n));
        // The list reloads to its first page, and once paged out to n + 1 rows the new department
        // is last.
        reloadsWith(deps, n, R.id.item_watch_bumen_tv_title_content, "市文物局");
    }

    /** A new person, region from the popup and department from the picker, is stored after a bad number is refused. */
    @Test
    public void addsAPerson() {
        WatchActivity watch = openWatch(AppStart.ADMIN_DEVICE);
        watch.findViewById(R.id.watch_rb_people).performClick();
        PullToRefreshListView people = AppStart.view(watch, R.id.fg_watch_people_refresh);
        int n = AppStart.server().records("people").size();
        loadAll(people, n);
        WatchAddPeopleActivity form = menu(watch, R.id.item_ac_watch_add_tv_people, WatchAddPeopleActivity.class);
        form.findViewById(R.id.diqu).performClick();
        // The region field opens a popup window whose list is lv_yy.
        ListView regions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_yy);
        // Picks item 1, which must show regions record 1's name in the field.
        regions.performItemClick(regions.getAdapter().getView(1, null, regions), 1, 1);
        Map<String, String> region = AppStart.server().records("regions").get(1);
        assertEquals(region.get("name"), text(form, R.id.diqu));
        form.findViewById(R.id.ac_add_people_1).performClick();
        WatchSelectBumenActivity picker = open(form, WatchSelectBumenActivity.class);
        PullToRefreshListView deps = AppStart.view(picker, R.id.ac_watch_guide_refresh_select);
        AppStart.waitUntil(() -> count(deps) == 10);
        // Row 2 is clicked with list position 3 and id 2. The expected department below is record
        // 2.
        deps.getRefreshableView().performItemClick(row(deps, 2), 3, 2);
        picker.findViewById(R.id.watch_guide_btn_sure_1).performClick();
        Map<String, String> dep = AppStart.server().records("departments").get(2);
        assertTrue(picker.isFinishing());
        assertEquals(dep.get("name"), text(form, R.id.ac_add_people_1));
        type(form, R.id.ac_add_people_4, "测试员");
        type(form, R.id.ac_add_people_5, "值班员");
        // Ten digits, one short of a mobile number.
        type(form, R.id.ac_add_people_6, "1391234567");
        form.findViewById(R.id.btn_commit_y).performClick();
        assertEquals("请输入正确的联系方式", ShadowToast.getTextOfLatestToast());
        // A refused number clears the field.
        assertEquals("", text(form, R.id.ac_add_people_6));
        type(form, R.id.ac_add_people_6, "13912345678");
        form.findViewById(R.id.btn_commit_y).performClick();
        AppStart.waitUntil(form::isFinishing);
        List<Map<String, String>> stored = AppStart.server().records("people");
        assertEquals(n + 1, stored.size());
        // The stored person takes officeid from the department's id and landine from the
        // department's phone. region comes from the region record's "region" value, not from its
        // name.
        assertEquals(Map.of("id", String.valueOf(n + 1), "name", "测试员", "officeid", dep.get("id"), "landine", dep.get("phone"),
                "duty", "值班员", "phone", "13912345678", "region", region.get("region")), stored.get(n));
        reloadsWith(people, n, R.id.item_watch_people_tv_title_content, "测试员");
    }

    /** A new schedule, dates from the pickers, leaders and staff from the picker, is stored with the ids joined by ",". */
    @Test
    public void addsASchedule() {
        WatchActivity watch = openWatch(AppStart.ADMIN_DEVICE);
        PullToRefreshListView schedules = AppStart.view(watch, R.id.fg_watch_list_refresh);
        int n = AppStart.server().records("schedules").size();
        loadAll(schedules, n);
        WatchPaiBanActivity form = menu(watch, R.id.item_ac_watch_add_tv_paiban, WatchPaiBanActivity.class);
        // A two-day range starting 30 days ahead.
        LocalDate from = LocalDate.now().plusDays(30), to = from.plusDays(2);
        pickDate(form, R.id.paiban_time_start, from);
        pickDate(form, R.id.paiban_time_end, to);
        List<Map<String, String>> people = AppStart.server().records("people");
        // Ticks rows 0 and 1 as leaders; the field joins their names with "、".
        pickPeople(form, R.id.panbai_tv_guide, 0, 1);
        assertEquals(people.get(0).get("name") + "、" + people.get(1).get("name"), text(form, R.id.panbai_tv_guide));
        // Row 11 lies past the first page of 10, so pickPeople must page the picker before it can
        // tick that row.
        pickPeople(form, R.id.panban_people, 2, 3, 11);
        form.findViewById(R.id.watchpaiban_commit).performClick();
        AppStart.waitUntil(form::isFinishing);
        // The stored dates use day()'s format, and the ids are joined by "," in the order they
        // were picked.
        assertEquals(Map.of("id", String.valueOf(n + 1), "btime", day(from), "etime", day(to),
                "leaderId", people.get(0).get("id") + "," + people.get(1).get("id"),
                "personId", people.get(2).get("id") + "," + people.get(3).get("id") + "," + people.get(11).get("id")),
                AppStart.server().records("schedules").get(n));
        reloadsWith(schedules, n, R.id.watch_paiban_time, day(from) + "到" + day(to));
    }

    /** The staff picker refuses 13 picks with a hint and stays open; after one is dropped the 12 are taken. */
    @Test
    public void staffPickerTakesAtMostTwelve() {
        WatchActivity watch = openWatch(AppStart.ADMIN_DEVICE);
        WatchPaiBanActivity form = menu(watch, R.id.item_ac_watch_add_tv_paiban, WatchPaiBanActivity.class);
        // Ticks 13 people. The confirm is pressed, but the picker must stay open.
        WatchGuideActivity picker = pickPeople(form, R.id.panban_people, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
        assertFalse(picker.isFinishing());
        assertEquals("确定(13)", text(picker, R.id.watch_guide_btn_sure));
        // The hint dialog's text must mention the limit of 12.
        assertTrue(text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.dialog_tip_y_content).contains("12"));
        PullToRefreshListView list = picker.findViewById(R.id.ac_watch_guide_refresh);
        // A second click on row 12 unticks it, leaving 12 people.
        row(list, 12).findViewById(R.id.ll_layout_all).performClick();
        picker.findViewById(R.id.watch_guide_btn_sure).performClick();
        assertTrue(picker.isFinishing());
        // The staff field lists the first 12 names joined by "、".
        assertEquals(String.join("、", AppStart.server().records("people").stream().limit(12).map(r -> r.get("name"))
                .collect(Collectors.toList())), text(form, R.id.panban_people));
    }

    /** The forms refuse an empty field and numbers that are neither a landline nor a mobile with a toast, and send nothing. */
    @Test
    public void formsRefuseEmptyFieldsAndBadNumbers() {
        WatchActivity watch = openWatch(AppStart.ADMIN_DEVICE);
        int n = AppStart.server().records("departments").size();
        WatchBuMenActivity form = menu(watch, R.id.item_ac_watch_add_tv_bumen, WatchBuMenActivity.class);
        type(form, R.id.ac_add_bumen_2, "文庙街2号");
        type(form, R.id.ac_add_bumen_3, "0833-2120099");
        form.findViewById(R.id.btn_bumen_commit).performClick();
        // With the name empty, the form refuses with a name toast even though the number is valid.
        assertEquals("部门名称不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.ac_add_bumen_1, "市文物局");
        // Each number is one the form must refuse; each is checked in turn.
        for (String bad : new String[]{"12345678", "0833-21200", "12812345678", "139123456789"}) {
            type(form, R.id.ac_add_bumen_3, bad);
            form.findViewById(R.id.btn_bumen_commit).performClick();
            // The failing number is the assertion message, so a failure names which value got
            // through.
            assertEquals(bad, "请输入正确的联系方式", ShadowToast.getTextOfLatestToast());
            assertEquals("", text(form, R.id.ac_add_bumen_3));
        }
        // An eleven-digit mobile number is accepted, and the form then closes.
        type(form, R.id.ac_add_bumen_3, "15912345678");
        form.findViewById(R.id.btn_bumen_commit).performClick();
        AppStart.waitUntil(form::isFinishing);
        List<Map<String, String>> stored = AppStart.server().records("departments");
        assertEquals(n + 1, stored.size());
        assertEquals("15912345678", stored.get(n).get("phone"));
    }

    /** As an admin, the edit buttons open a schedule and a department filled from their rows; a commit changes that record. */
    @Test
    public void editsAScheduleAndADepartment() {
        WatchActivity watch = openWatch(AppStart.ADMIN_DEVICE);
        assertEquals(View.VISIBLE, watch.findViewById(R.id.z_main_btn_top_menu).getVisibility());
        PullToRefreshListView schedules = AppStart.view(watch, R.id.fg_watch_list_refresh);
        AppStart.waitUntil(() -> count(schedules) == 10);
        List<Map<String, String>> before = AppStart.server().records("schedules");
        View edit = row(schedules, 1).findViewById(R.id.paiban_id);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        WatchPaiBanActivity form = open(watch, WatchPaiBanActivity.class);
        // The form is filled from the record: the start field shows the stored btime.
        assertEquals(before.get(1).get("btime"), text(form, R.id.paiban_time_start));
        // The leader field shows the same text as the row's leader name.
        assertEquals(text(row(schedules, 1), R.id.watch_paiban_guildname), text(form, R.id.panbai_tv_guide));
        // Moves the end one day past the stored end.
        LocalDate to = LocalDate.parse(before.get(1).get("etime")).plusDays(1);
        pickDate(form, R.id.paiban_time_end, to);
        form.findViewById(R.id.watchpaiban_commit).performClick();
        AppStart.waitUntil(form::isFinishing);
        List<Map<String, String>> after = AppStart.server().records("schedules");
        before.get(1).put("etime", day(to));
        // Every schedule record must match the earlier snapshot except record 1's etime.
        assertEquals(before, after);
        // The list must reload and show the new end on row 1.
        AppStart.waitUntil(() -> text(row(schedules, 1), R.id.watch_paiban_time).endsWith("到" + day(to)));

        watch.findViewById(R.id.watch_rb_bumen).performClick();
        PullToRefreshListView deps = AppStart.view(watch, R.id.fg_watch_bumen_refresh);
        AppStart.waitUntil(() -> count(deps) == 10);
        row(deps, 3).findViewById(R.id.item_watch_bumen_bianji).performClick();
        WatchBuMenActivity depForm = open(watch, WatchBuMenActivity.class);
        Map<String, String> dep = AppStart.server().records("departments").get(3);
        // The department form opens with record 3's phone filled in.
        assertEquals(dep.get("phone"), text(depForm, R.id.ac_add_bumen_3));
        type(depForm, R.id.ac_add_bumen_2, "新办公楼");
        depForm.findViewById(R.id.btn_bumen_commit).performClick();
        AppStart.waitUntil(depForm::isFinishing);
        // Only the office field may change.
        dep.put("office", "新办公楼");
        assertEquals(dep, AppStart.server().records("departments").get(3));
    }

    private WatchActivity openWatch(String device) {
        // Starts the app on the given device and takes its home screen.
        MainActivity home = AppStart.home(AppStart.launch(device));
        GridView grid = home.findViewById(R.id.index_gridview);
        // The item at grid position 14 must start WatchActivity; open checks this. getChildAt
        // needs at least 15 grid children laid out.
        grid.performItemClick(grid.getChildAt(14), 14, 14);
        return open(home, WatchActivity.class);
    }

    private <T extends Activity> T open(Activity from, Class<T> type) {
        // A one-element array lets the lambda store the intent it finds.
        Intent[] started = new Intent[1];
        // Waits until the caller has started an activity, consuming that start from the shadow's
        // queue.
        AppStart.waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        // Writing the intent to a Parcel and reading it back gives the new activity an intent
        // rebuilt from its parceled form, as it would get one on a device.
        started[0].writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // setup() takes the activity through create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(type, Intent.CREATOR.createFromParcel(parcel)).setup();
        // Registered here so that closeScreens shuts it down after the test.
        opened.add(controller);
        return controller.get();
    }

    /**
     * Opens the top menu's popup, clicks the given item in the latest popup window, and returns
     * the activity that item starts.
     */
    private <T extends Activity> T menu(WatchActivity watch, int item, Class<T> type) {
        watch.findViewById(R.id.z_main_btn_top_menu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        return open(watch, type);
    }

    /**
     * Opens the people picker from a form field, pages it fully, toggles each given row and
     * confirms. The picker is returned so that callers can check whether it closed.
     */
    private WatchGuideActivity pickPeople(Activity form, int field, int... rows) {
        form.findViewById(field).performClick();
        WatchGuideActivity picker = open(form, WatchGuideActivity.class);
        PullToRefreshListView list = AppStart.view(picker, R.id.ac_watch_guide_refresh);
        loadAll(list, AppStart.server().records("people").size());
        for (int i : rows) {
            // A click on a row's layout toggles that person's tick.
            row(list, i).findViewById(R.id.ll_layout_all).performClick();
        }
        picker.findViewById(R.id.watch_guide_btn_sure).performClick();
        return picker;
    }

    /** Opens the person form's department picker and waits for its first page. */
    private WatchSelectBumenActivity pickDepartment(WatchAddPeopleActivity form) {
        form.findViewById(R.id.ac_add_people_1).performClick();
        WatchSelectBumenActivity picker = open(form, WatchSelectBumenActivity.class);
        // Returns only once the first page of 10 departments is shown.
        AppStart.waitUntil(() -> count(AppStart.view(picker, R.id.ac_watch_guide_refresh_select)) == 10);
        return picker;
    }

    /**
     * After a form closes, the list reloads to its first page of 10. It is then paged to n + 1
     * rows, and row n, the newest record, must show the text.
     */
    private static void reloadsWith(PullToRefreshListView list, int n, int id, String text) {
        AppStart.waitUntil(() -> count(list) == 10);
        loadAll(list, n + 1);
        assertEquals(text, text(row(list, n), id));
    }

    private static String day(LocalDate d) {
        // No zero padding: month 3 and day 5 end in "-3-5", not "-03-05".
        return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
    }

    private static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    private static ListAdapter rows(PullToRefreshListView list) {
        ListAdapter a = list.getRefreshableView().getAdapter();
        // Unwraps a header adapter so that counts and positions cover data rows only. Before any
        // adapter is set this gives null.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static int count(PullToRefreshListView list) {
        // A list with no adapter yet counts as empty.
        return rows(list) == null ? 0 : rows(list).getCount();
    }

    private static View row(PullToRefreshListView list, int i) {
        // Builds a fresh view for row i with no view to reuse, binding it as a scroll into view
        // would.
        return rows(list).getView(i, null, list.getRefreshableView());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static List<String> shown(PullToRefreshListView list, int id) {
        // Collects the given text view's content from every current data row, in list order.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    private static List<String> named(String table, String part) {
        // Names in server order that contain part; an empty part keeps them all.
        return AppStart.server().records(table).stream().map(r -> r.get("name"))
                .filter(n -> n.contains(part)).collect(Collectors.toList());
    }

    private static void loadAll(PullToRefreshListView list, int n) {
        // The first page holds at most 10 rows.
        AppStart.waitUntil(() -> count(list) == Math.min(10, n));
        // For example, with n = 23 it waits for 10 rows, scrolls until the count passes 10, then
        // passes 20, and stops at 23.
        while (count(list) < n) {
            int before = count(list);
            scrollToEnd(list);
            AppStart.waitUntil(() -> count(list) > before);
        }
    }

    /** The list comes to rest with its last row in view, which asks for the next page. */
    private static void scrollToEnd(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        // Reports the first visible row as 0 with every row visible, so the last row counts as in
        // view.
        list.onScroll(lv, 0, lv.getCount(), lv.getCount());
        // The move to idle is what the list acts on to ask for the next page.
        list.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static void pullDown(PullToRefreshListView list) {
        // Gives the list a fixed 720 by 1200 size, so the drag below is measured against known
        // bounds.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        long t = SystemClock.uptimeMillis();
        // All events share one time. The finger goes down at y 10.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Moves down in steps of 20, from y 30 to y 1090.
        for (int y = 30; y <= 1100; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // Lifts at y 1100, far enough for the list to start refreshing, as the assertion requires.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1100, 0));
        assertTrue(list.isRefreshing());
    }

    private static void search(Activity a, int id, String part) {
        EditText box = a.findViewById(id);
        // The box gets the term, and an Enter key down submits it.
        box.setText(part);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static void pickDate(Activity a, int id, LocalDate date) {
        a.findViewById(id).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(dialog).getView()).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // Confirms the dialog, then runs the main looper so that work posted by the click
        // finishes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void confirmAndExpectCall(String phone) {
        // Nothing may start before the confirm dialog is accepted.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent carries the phone as a tel: URI.
        assertEquals("tel:" + phone, call.getDataString());
    }

    /** The department picker sends the checked row even after its view is reused for another row; a confirm with none checked sends nothing. */
    @Test
    public void departmentPickerSendsTheCheckedRow() {
        WatchAddPeopleActivity form = menu(openWatch(AppStart.ADMIN_DEVICE), R.id.item_ac_watch_add_tv_people, WatchAddPeopleActivity.class);
        WatchSelectBumenActivity picker = pickDepartment(form);
        PullToRefreshListView deps = picker.findViewById(R.id.ac_watch_guide_refresh_select);
        // Row 2's view is kept so that it can be reused below.
        View picked = row(deps, 2);
        deps.getRefreshableView().performItemClick(picked, 3, 2);
        // Binds the same view object to row 9, as a scroll would. Confirming still gives
        // department 2, so the choice is not read from that view.
        rows(deps).getView(9, picked, deps.getRefreshableView()); // a scroll reuses the checked row's view
        picker.findViewById(R.id.watch_guide_btn_sure_1).performClick();
        String name = AppStart.server().records("departments").get(2).get("name");
        assertEquals(name, text(form, R.id.ac_add_people_1));
        WatchSelectBumenActivity again = pickDepartment(form);
        // Confirming with nothing checked closes the picker and leaves the field as it was.
        again.findViewById(R.id.watch_guide_btn_sure_1).performClick();
        assertTrue(again.isFinishing());
        assertEquals(name, text(form, R.id.ac_add_people_1));
    }

    /** The department picker pages through a search's results alone, and a pull after a search with no results reloads all and stops its spinner. */
    @Test
    public void departmentPickerSearchesAndReloads() {
        WatchAddPeopleActivity form = menu(openWatch(AppStart.ADMIN_DEVICE), R.id.item_ac_watch_add_tv_people, WatchAddPeopleActivity.class);
        WatchSelectBumenActivity picker = pickDepartment(form);
        PullToRefreshListView deps = picker.findViewById(R.id.ac_watch_guide_refresh_select);
        search(picker, R.id.et_guide_search, "文旅局");
        // The search shows exactly the departments whose names contain the term.
        AppStart.waitUntil(() -> count(deps) == named("departments", "文旅局").size());
        // The next page keeps the term; the toast reports loading done, and the list holds only
        // the matches.
        scrollToEnd(deps);
        AppStart.waitUntil(() -> "数据加载完毕".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(named("departments", "文旅局"), shown(deps, R.id.y_select_name));
        search(picker, R.id.et_guide_search, "无此部门");
        // The no-data panel is looked up on the picker activity itself.
        AppStart.waitUntil(() -> picker.findViewById(R.id.ll_tip_no_data).getVisibility() == View.VISIBLE);
        pullDown(deps);
        // The pull-down after the empty search reloads the unfiltered first page of 10 and stops
        // the spinner.
        AppStart.waitUntil(() -> count(deps) == 10 && !deps.isRefreshing());
    }
}
