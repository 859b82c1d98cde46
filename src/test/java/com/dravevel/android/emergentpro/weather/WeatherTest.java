/*
 * Drives the weather screen under Robolectric against the back end's records: it waits for the
 * region list to fill, clicks the second region, and compares the shown days with that region's
 * weather records. It then types searches into the search box and checks the narrowed region list
 * and the no-data panel.
 */
package com.dravevel.android.emergentpro.weather;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.AppStart;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The stand-in's regions, and the seven days of the picked one. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    /** Picking a region shows its week; a search narrows the regions; no match shows the no-data panel. */
    @Test
    public void showsThePickedRegionsWeekAndSearchesRegions() {
        WeatherActivity a = AppStart.openFromGrid(AppStart.launch(AppStart.ADMIN_DEVICE), 11, WeatherActivity.class);
        List<Map<String, String>> regions = AppStart.server().records("regions");
        ListView lvRegion = a.findViewById(R.id.weather_lv_region);
        ListView lvDays = a.findViewById(R.id.weather_lv_days);
        // Waits until the list holds as many rows as the regions table, so the click below lands
        // on a loaded row.
        AppStart.waitUntil(() -> lvRegion.getAdapter().getCount() == regions.size());
        Map<String, String> picked = regions.get(1);
        // Position 1 matches regions.get(1) only while the list keeps the table's order.
        lvRegion.performItemClick(null, 1, 1);
        AppStart.waitUntil(() -> lvDays.getAdapter().getCount() > 0);
        List<String> expected = new ArrayList<>();
        for (Map<String, String> w : AppStart.server().records("weather")) {
            // Each day becomes date, weather and temperature joined without separators, the same
            // form built from the adapter below, so the two lists compare in order.
            if (w.get("region").equals(picked.get("region"))) expected.add(w.get("date") + w.get("weather") + w.get("temperature"));
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < lvDays.getAdapter().getCount(); i++) {
            Map<?, ?> d = (Map<?, ?>) lvDays.getAdapter().getItem(i);
            shown.add("" + d.get("date") + d.get("weather") + d.get("temperature"));
        }
        // The data must hold exactly seven days for the picked region.
        assertEquals(7, shown.size());
        assertEquals(expected, shown);

        // The first two characters of the picked name must match that region alone, so the list
        // narrows to one row.
        search(a, picked.get("name").substring(0, 2));
        AppStart.waitUntil(() -> lvRegion.getAdapter().getCount() == 1);
        assertEquals(picked.get("name"), ((Map<?, ?>) lvRegion.getAdapter().getItem(0)).get("name"));
        // A name that no region contains empties the list and must bring up the no-data tip.
        search(a, "无此地");
        AppStart.waitUntil(() -> a.findViewById(R.id.ll_tip_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, lvRegion.getAdapter().getCount());
    }

    private static void search(WeatherActivity a, String key) {
        AutoCompleteTextView box = a.findViewById(R.id.include_actv_search);
        box.setText(key);
        // Only an ENTER key-down is sent, so the search has to start from that key.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }
}
