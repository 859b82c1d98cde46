/*
 * Covers the three real-time report screens reached from ReportRealActivity: stored people,
 * parking and ticket reports, refusals shown in an alert dialog, dropdown popups that reopen after
 * being dismissed, and empty-field toasts. Each test starts from real(), which launches the admin
 * device, opens the report hub and waits until the spot list is cached in SpFile. spot(i) then
 * reads that cache, so expected names and codes follow the server's data rather than fixed
 * strings.
 */
package com.dravevel.android.emergentpro.realreport;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.AppStart;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;
import z.com.basic.SpFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The people, parking and ticket reports, opened from the home grid. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * real() assigns this field and last() reads it, so real() must run before last().
     */
    private static BackendServer server;

    private static ReportRealActivity real() {
        server = AppStart.server();
        ReportRealActivity real = AppStart.openFromGrid(AppStart.launch(AppStart.ADMIN_DEVICE), 13, ReportRealActivity.class);
        // The report screens' defaults and spot(i) both read this cached list, and an empty string
        // would not parse as JSON.
        AppStart.waitUntil(() -> !SpFile.getString("scenicList4Collection").isEmpty());
        return real;
    }

    /**
     * Taps a hub button and returns the activity it started. Tests call this several times on one
     * hub to reach several screens in turn.
     */
    private static <T extends Activity> T open(ReportRealActivity real, int button, Class<T> type) {
        real.findViewById(button).performClick();
        return AppStart.next(real, type);
    }

    /**
     * Opens a screen from a fresh hub and checks its defaults: the first cached spot, and the
     * current hour as HH:00 (for example 14:00 at 14:37).
     */
    private static <T extends Activity> T open(int button, Class<T> type, int spot, int time) throws Exception {
        T a = open(real(), button, type);
        assertEquals(spot(0).getString("sname"), text(a, spot));
        assertEquals(today("HH") + ":00", text(a, time));
        return a;
    }

    private static JSONObject spot(int i) throws Exception {
        // The cache is a JSON object with a data array. Index i is the spot that row i of the spot
        // dropdown is expected to show.
        return new JSONObject(SpFile.getString("scenicList4Collection")).getJSONArray("data").getJSONObject(i);
    }

    private static String pick(Activity a, int field, int row) {
        a.findViewById(field).performClick();
        // Robolectric tracks the latest popup application-wide, so this is the dropdown that the
        // click just opened.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // The popup's content is a group whose first child is the ListView of choices.
        ListView list = (ListView) ((android.view.ViewGroup) pop.getContentView()).getChildAt(0);
        // The requested row is clamped to the last item. Asking for row 3 of a two-item list picks
        // row 1.
        int r = Math.min(row, list.getAdapter().getCount() - 1);
        list.performItemClick(null, r, r);
        // A pick must close the popup. The field's new text is returned so the caller can compare
        // or reuse it.
        assertFalse(pop.isShowing());
        return ((TextView) a.findViewById(field)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Map<String, String> last(String table) {
        List<Map<String, String>> rows = server.records(table);
        // Returns the newest record of the table; an empty table makes this call fail.
        return rows.get(rows.size() - 1);
    }

    private static String today(String pattern) {
        // Formats the current time with the given pattern. For example, HH gives 09 at 9:05.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** A people report with another spot and hour picked is stored as typed, and the screen closes. */
    @Test
    public void peopleReport() throws Exception {
        ReportPeopleActivity a = open(R.id.activity_report_real_people, ReportPeopleActivity.class,
                R.id.real_people_address, R.id.real_people_time);
        // Row 1 of the spot dropdown must be the second cached spot.
        assertEquals(spot(1).getString("sname"), pick(a, R.id.real_people_address, 1));
        // This is the picked hour text, such as 10:00; only the part before the colon is compared
        // later.
        String hour = pick(a, R.id.real_people_time, 1);
        type(a, R.id.real_enter_scien_number, "120");
        type(a, R.id.real_enter_number, "345");
        a.findViewById(R.id.btn_commit).performClick();
        AppStart.waitUntil(a::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> r = last("peopleReports");
        assertEquals(spot(1).getString("resourcecode"), r.get("resourcecode"));
        assertEquals(spot(1).getString("sname"), r.get("name"));
        assertEquals("120", r.get("realpeopleInto"));
        assertEquals("345", r.get("realpeople"));
        // People reports store the date plus the bare hour: picking 10:00 stores yyyy-MM-dd 10.
        assertEquals(today("yyyy-MM-dd ") + hour.split(":")[0], r.get("time"));
    }

    /** A parking report with another spot is stored, named after the spot, at the current hour. */
    @Test
    public void stopReport() throws Exception {
        ReportStopActivity a = open(R.id.activity_report_real_stop, ReportStopActivity.class,
                R.id.real_stop_address, R.id.real_stop_time);
        assertEquals(spot(2).getString("sname"), pick(a, R.id.real_stop_address, 2));
        type(a, R.id.real_stop_wei_numbers, "80");
        type(a, R.id.real_stop_user_number, "80");
        a.findViewById(R.id.btn_stop_commit).performClick();
        AppStart.waitUntil(a::isFinishing);
        assertEquals("上报成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> r = last("parkingReports");
        assertEquals(spot(2).getString("resourcecode"), r.get("resourcecode"));
        // The parking record's name is the spot name with 停车位 appended.
        assertEquals(spot(2).getString("sname") + "停车位", r.get("name"));
        assertEquals("80", r.get("total"));
        assertEquals("80", r.get("used"));
        // No hour was picked, so the stored time is today's date and the current hour.
        assertEquals(today("yyyy-MM-dd HH"), r.get("time"));
    }

    /** A ticket report sends the picked spot with its region, the hour as HH:00:00 and the channel's OnlineR code. */
    @Test
    public void checkReport() throws Exception {
        ReportCheckActivity a = open(R.id.activity_report_real_check, ReportCheckActivity.class,
                R.id.real_check_buy_address, R.id.real_finish_time);
        assertEquals(spot(1).getString("sname"), pick(a, R.id.real_check_buy_address, 1));
        // Row 3 of the channel list is requested; pick() clamps it if there are fewer rows.
        String channel = pick(a, R.id.real_buy_species, 3);
        String hour = pick(a, R.id.real_finish_time, 2);
        type(a, R.id.real_buy_numbers, "6");
        type(a, R.id.real_buy_price, "35.5");
        a.findViewById(R.id.btn_commit_check).performClick();
        AppStart.waitUntil(a::isFinishing);
        assertEquals("上报成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> r = last("ticketReports");
        assertEquals(spot(1).getString("resourcecode"), r.get("resourcecode"));
        assertEquals(spot(1).getString("region"), r.get("region"));
        assertEquals(spot(1).getString("sname"), r.get("productname"));
        assertEquals("6", r.get("buySize"));
        assertEquals("35.5", r.get("price"));
        // Ticket reports carry minutes and seconds: a picked 10:00 is stored as yyyy-MM-dd
        // 10:00:00.
        assertEquals(today("yyyy-MM-dd ") + hour + ":00", r.get("time"));
        String code = null;
        // The expected type comes from the dicts with pkey OnlineR whose slevel equals the picked
        // channel text. If several match, the last one wins. If none matches, code stays null and
        // the record must have no type.
        for (Map<String, String> d : server.records("dicts")) {
            if ("OnlineR".equals(d.get("pkey")) && channel.equals(d.get("slevel"))) code = d.get("type");
        }
        assertEquals(code, r.get("type"));
    }

    /** A report the stand-in refuses shows its message in a dialog (the loading one gone); the screen stays. */
    @Test
    public void refusedReportShowsTheMessage() throws Exception {
        ReportRealActivity real = real();
        // Counts are taken before the refused sends, so the checks after each refusal show that no
        // record was added.
        int parking = server.records("parkingReports").size();
        int tickets = server.records("ticketReports").size();
        ReportStopActivity stop = open(real, R.id.activity_report_real_stop, ReportStopActivity.class);
        type(stop, R.id.real_stop_wei_numbers, "10");
        // Reports 11 used berths against a total of 10; this must be refused with a dialog
        // message, not a toast.
        type(stop, R.id.real_stop_user_number, "11");
        stop.findViewById(R.id.btn_stop_commit).performClick();
        refused(stop, "已使用泊位数不能大于总泊位数");
        assertEquals(parking, server.records("parkingReports").size());
        ReportCheckActivity check = open(real, R.id.activity_report_real_check, ReportCheckActivity.class);
        // Eleven digits exceed the int range (maximum 2147483647), so the count is refused as not
        // being an integer.
        type(check, R.id.real_buy_numbers, "12345678901");
        type(check, R.id.real_buy_price, "20");
        check.findViewById(R.id.btn_commit_check).performClick();
        refused(check, "购票数量必须是整数");
        assertEquals(tickets, server.records("ticketReports").size());
    }

    private static void refused(Activity a, String message) {
        // The dialog can appear only after the reply is handled, so this polls until the latest
        // alert dialog exists and is showing.
        AppStart.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        // Every other shown dialog, such as a loading one, must already be closed.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue(d == dialog || !d.isShowing());
        }
        dialog.dismiss();
        // After a refusal the screen stays open so the input can be corrected.
        assertFalse(a.isFinishing());
    }

    /** A dropdown closed by a touch outside it opens again on the next tap of its field, and a tap closes an open one. */
    @Test
    public void closedDropdownsOpenAgain() {
        ReportRealActivity real = real();
        ReportPeopleActivity p = open(real, R.id.activity_report_real_people, ReportPeopleActivity.class);
        reopens(p, R.id.real_people_address);
        reopens(p, R.id.real_people_time);
        ReportStopActivity s = open(real, R.id.activity_report_real_stop, ReportStopActivity.class);
        reopens(s, R.id.real_stop_address);
        reopens(s, R.id.real_stop_time);
        // On the ticket screen only the time field is checked.
        reopens(open(real, R.id.activity_report_real_check, ReportCheckActivity.class), R.id.real_finish_time);
    }

    /**
     * Opens the dropdown and closes it with a touch at (-1, -1), which lies outside the content.
     * It then checks that a second tap reopens the dropdown and a third tap on the field closes
     * it.
     */
    private static void reopens(Activity a, int field) {
        PopupWindow pop = tap(a, field);
        pop.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -1, -1, 0));
        assertFalse(pop.isShowing());
        pop = tap(a, field);
        assertTrue(pop.isShowing());
        a.findViewById(field).performClick();
        assertFalse(pop.isShowing());
    }

    /**
     * Clicks the field and returns the latest popup without checking that it is showing.
     */
    private static PopupWindow tap(Activity a, int field) {
        a.findViewById(field).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** An empty field shows its toast and sends nothing, on each screen. */
    @Test
    public void emptyFieldShowsItsToast() {
        ReportRealActivity real = real();
        ReportPeopleActivity p = open(real, R.id.activity_report_real_people, ReportPeopleActivity.class);
        // Only one of the two fields is filled, so the toast must name the other one; the same
        // holds on each screen.
        type(p, R.id.real_enter_scien_number, "5");
        p.findViewById(R.id.btn_commit).performClick();
        assertEquals("上报景区实时总人数不能为空", ShadowToast.getTextOfLatestToast());
        ReportStopActivity s = open(real, R.id.activity_report_real_stop, ReportStopActivity.class);
        type(s, R.id.real_stop_user_number, "5");
        s.findViewById(R.id.btn_stop_commit).performClick();
        assertEquals("上报泊位数不能为空", ShadowToast.getTextOfLatestToast());
        ReportCheckActivity c = open(real, R.id.activity_report_real_check, ReportCheckActivity.class);
        type(c, R.id.real_buy_numbers, "5");
        c.findViewById(R.id.btn_commit_check).performClick();
        assertEquals("上报购买单价不能为空", ShadowToast.getTextOfLatestToast());
        // None of the three refused commits opened any dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
