/*
 * Opens the Mine tab of the tab host. It checks that the name and phone texts come from the
 * server's device record whose mac equals USER_DEVICE. It then checks that tapping the About row
 * starts WebActivity with its url extra set to Constant1.HTMLABOUTURL.
 */
package com.dravevel.android.emergentpro.mine;

import android.content.Intent;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.AppStart;
import com.dravevel.android.emergentpro.TabMainActivity;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.WebActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab shows the device's user and opens About. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /** The logged-in device's name and phone, and the About row's web page. */
    @Test
    public void showsTheDevicesUserAndOpensAbout() {
        TabMainActivity tabs = AppStart.launch(AppStart.USER_DEVICE);
        tabs.findViewById(R.id.rb_mainf_menu_mine).performClick();
        // Tabs run as child activities of the LocalActivityManager, so the current child is polled
        // until it is the Mine screen before the cast.
        AppStart.waitUntil(() -> tabs.getLocalActivityManager().getCurrentActivity() instanceof MineActivity);
        MineActivity mine = (MineActivity) tabs.getLocalActivityManager().getCurrentActivity();
        Map<String, String> user = null;
        // Scans every device and keeps the last one whose mac matches. If none matches, user stays
        // null and the next line throws a NullPointerException.
        for (Map<String, String> d : AppStart.server().records("devices")) {
            if (d.get("mac").equals(AppStart.USER_DEVICE)) user = d;
        }
        assertEquals(user.get("name"), ((TextView) mine.findViewById(R.id.mine_tv_name)).getText().toString());
        assertEquals(user.get("phone"), ((TextView) mine.findViewById(R.id.mine_tv_phone)).getText().toString());
        mine.findViewById(R.id.mine_ll_about).performClick();
        Intent started = shadowOf(mine).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Constant1.HTMLABOUTURL, started.getStringExtra("url"));
    }
}
