/*
 * Drives the collection form through its checks and then a successful send. Two commits with
 * missing fields must only raise toasts and open no dialog. A filled form with the third spinner
 * entry picked must then leave exactly one emergency record on the server and finish the activity.
 * The expected spot code is read from the server's own spots list, so the assertion follows
 * whatever order the server serves them in.
 */
package com.dravevel.android.emergentpro.collect;

import android.widget.EditText;
import android.widget.Spinner;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.AppStart;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A report sent from the collection form is stored by the stand-in and the form closes. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    /** An empty title or content only shows its toast; the filled form is stored with the picked spot and closes. */
    @Test
    public void sendsTheReportAndCloses() {
        CollectActivity a = AppStart.openFromGrid(AppStart.launch(AppStart.ADMIN_DEVICE), 10, CollectActivity.class);
        BackendServer server = AppStart.server();
        // Read before any click. The final assertion compares the stored unit with spots.get(2),
        // so it holds only while the spinner lists spots in this order.
        List<Map<String, String>> spots = server.records("spots");
        a.findViewById(R.id.collect_btn_commit).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.collect_et_title, "栈道落石");
        a.findViewById(R.id.collect_btn_commit).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // Neither refused commit may have opened any dialog, so both checks stop the send before a
        // dialog appears.
        assertNull(ShadowDialog.getLatestDialog());

        ((Spinner) a.findViewById(R.id.collect_sp_scenic)).setSelection(2);
        type(a, R.id.collect_et_content, "东侧栈道有落石，已封闭");
        type(a, R.id.collect_et_contact, "赵六");
        type(a, R.id.collect_et_phone, "13900000000");
        a.findViewById(R.id.collect_btn_commit).performClick();
        // The stored records are read only once the form is finishing; reading them earlier could
        // find no record yet.
        AppStart.waitUntil(a::isFinishing);
        List<Map<String, String>> stored = server.records("emergencies");
        assertEquals(1, stored.size());
        Map<String, String> r = stored.get(0);
        // All five values are joined with | so one assertion shows every mismatch at once. The
        // contact is stored under reportyeo and the spot code under unit.
        assertEquals("栈道落石|东侧栈道有落石，已封闭|赵六|13900000000|" + spots.get(2).get("resourcecode"),
                r.get("name") + "|" + r.get("content") + "|" + r.get("reportyeo") + "|" + r.get("phone") + "|" + r.get("unit"));
    }

    private static void type(CollectActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
