/*
 * Checks that the map places each cached spot by linearly scaling its longitude and latitude into
 * the view, and that a tap there starts SceneryDetailActivity with that spot's code. The test
 * recomputes the placement itself. It takes the bounding box of all spots, insets it by a 40 dp
 * margin on every side, and stretches it to the view's size. Latitude is flipped so that north is
 * at the top.
 */
package com.dravevel.android.emergentpro.map;

import android.content.Intent;
import android.view.MotionEvent;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.AppStart;
import com.dravevel.android.emergentpro.scenery.SceneryDetailActivity;
import com.plainmap.PlainMapView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Every cached spot on the map at its coordinates; a tap opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /** Tapping where each spot's longitude and latitude put it opens that spot's detail. */
    @Test
    public void eachSpotSitsAtItsCoordinatesAndOpensItsDetail() {
        MapActivity a = AppStart.openFromGrid(AppStart.launch(AppStart.ADMIN_DEVICE), 9, MapActivity.class);
        PlainMapView map = a.findViewById(R.id.map_view);
        // Positions depend on the view's width and height, so the test waits until layout has
        // given it a size.
        AppStart.waitUntil(() -> map.getWidth() > 0);
        List<Map<String, String>> spots = AppStart.server().records("spots");
        // Each bound starts at the opposite extreme of valid degrees, so the first spot replaces
        // all four.
        double minLng = 180, maxLng = -180, minLat = 90, maxLat = -90;
        for (Map<String, String> s : spots) {
            minLng = Math.min(minLng, lng(s));
            maxLng = Math.max(maxLng, lng(s));
            minLat = Math.min(minLat, lat(s));
            maxLat = Math.max(maxLat, lat(s));
        }
        // This is 40 dp in pixels; at density 1.5 it is 60 px.
        float margin = 40 * a.getResources().getDisplayMetrics().density;
        // At least two spots are needed. With a single spot both ranges are zero and the divisions
        // below give NaN.
        assertTrue(spots.size() > 1);
        for (Map<String, String> s : spots) {
            // Example: width 480 and margin 60 put the westernmost spot at x = 60 and the
            // easternmost at x = 420.
            float x = (float) (margin + (lng(s) - minLng) / (maxLng - minLng) * (map.getWidth() - 2 * margin));
            // Latitude is subtracted from the maximum, so the northernmost spot gets y = margin,
            // at the top edge.
            float y = (float) (margin + (maxLat - lat(s)) / (maxLat - minLat) * (map.getHeight() - 2 * margin));
            map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            // getNextStartedActivity removes the intent it returns, so each spot's check sees only
            // the activity its own tap started.
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(SceneryDetailActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(s.get("resourcecode"), started.getStringExtra("scenicCode"));
        }
    }

    private static double lng(Map<String, String> s) {
        return Double.parseDouble(s.get("longitude"));
    }

    private static double lat(Map<String, String> s) {
        return Double.parseDouble(s.get("latitude"));
    }
}
