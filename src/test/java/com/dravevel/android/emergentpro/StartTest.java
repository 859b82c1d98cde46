package com.dravevel.android.emergentpro;

import android.widget.GridView;

import com.android.daqsoft.emergent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import z.com.basic.SpFile;

import static org.junit.Assert.assertEquals;

/** The launcher's splash logs the device in, fills the caches and opens the home tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesTheHomeTab() {
        TabMainActivity tabs = AppStart.launch(AppStart.ADMIN_DEVICE);
        MainActivity home = AppStart.home(tabs);
        assertEquals(15, ((GridView) home.findViewById(R.id.index_gridview)).getAdapter().getCount());
        assertEquals("1", SpFile.getString("isAdmin"));
    }
}
