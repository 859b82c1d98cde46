/*
 * Opens the home screen, clicks the carousel page currently showing, and checks the detail screen
 * that opens against the server's data. The expected spot is found by the pager's current index
 * among only the spots with a non-empty photo url. So the test relies on the carousel listing
 * exactly those spots, in server order. The level and region texts are resolved through the dicts
 * and regions tables. The photo check waits for a cross-fade whose second layer is Glide's loaded
 * bitmap.
 */
package com.dravevel.android.emergentpro.scenery;

import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dravevel.android.emergentpro.AppStart;
import com.dravevel.android.emergentpro.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import z.com.systemutils.PicsandcirclePageView;

import static org.junit.Assert.assertEquals;

/** The detail of the spot tapped in the home carousel. */
@RunWith(RobolectricTestRunner.class)
public class SceneryDetailTest {

    /** The carousel's current photo opens its spot: name as title, level, region, address, phone, introduction and photo. */
    @Test
    public void showsTheTappedSpot() {
        MainActivity home = AppStart.home(AppStart.launch(AppStart.ADMIN_DEVICE));
        ViewPager pager = ((PicsandcirclePageView) home.findViewById(R.id.index_top_images)).getViewPager();
        // The pager has no pages until its adapter is set.
        AppStart.waitUntil(() -> pager.getAdapter() != null);
        // The pager is measured and laid out at 480 by 240 so that its page views get real
        // positions.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 240);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The child whose left edge equals the scroll offset is the visible page. For example,
            // with scrollX 960 and pages 480 wide, it is the child at left 960.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
        }
        SceneryDetailActivity a = AppStart.next(home, SceneryDetailActivity.class);

        List<Map<String, String>> withPhoto = new ArrayList<>();
        for (Map<String, String> s : AppStart.server().records("spots")) {
            if (!s.get("urlphoto").isEmpty()) withPhoto.add(s);
        }
        // getCurrentItem counts only the photo pages, so it indexes withPhoto, not the full spots
        // list.
        Map<String, String> spot = withPhoto.get(pager.getCurrentItem());
        TextView title = a.findViewById(R.id.z_main_tv_title);
        // Waiting for the title ensures the detail data is on screen before the other texts are
        // read.
        AppStart.waitUntil(() -> spot.get("sname").equals(title.getText().toString()));
        String level = "", region = "";
        for (Map<String, String> d : AppStart.server().records("dicts")) {
            // The level text is the slevel of the dict whose type equals the spot's levels code.
            // If nothing matches, level stays empty and the label is expected without a value.
            if (d.get("type").equals(spot.get("levels"))) level = d.get("slevel");
        }
        for (Map<String, String> r : AppStart.server().records("regions")) {
            if (r.get("region").equals(spot.get("region"))) region = r.get("name");
        }
        assertEquals("景区级别：" + level, text(a, R.id.scenery_detail_tv_level));
        assertEquals("所属区县：" + region, text(a, R.id.scenery_detail_tv_region));
        assertEquals("地址：" + spot.get("address"), text(a, R.id.scenery_detail_tv_address));
        assertEquals("联系电话：" + spot.get("phone"), text(a, R.id.scenery_detail_tv_phone));
        assertEquals(spot.get("introduce"), text(a, R.id.scenery_detail_tv_introduce));
        ImageView photo = a.findViewById(R.id.scenery_detail_iv_photo);
        // The image is set as a TransitionDrawable, and its layer 1 must be the bitmap Glide
        // loaded.
        AppStart.waitUntil(() -> photo.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) photo.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable);
    }

    private static String text(SceneryDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
