/*
 * Boots the launcher as the user device, opens grid item 0 and checks that the web screen shows
 * the item's title and loads Constant1.HTMLREALPERSONURL with both server roots and the code
 * appended as URL-encoded query parameters.
 */
package com.dravevel.android.emergentpro;

import android.webkit.WebView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A web-page item of the grid opens the web screen with its title and its page, given the server roots. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void gridItemOpensItsPage() {
        TabMainActivity tabs = AppStart.launch(AppStart.USER_DEVICE);
        WebActivity web = AppStart.openFromGrid(tabs, 0, WebActivity.class);
        assertEquals("实时人数", web.getTitleView().getText().toString());
        WebView page = web.findViewById(R.id.web_view);
        assertEquals(Constant1.HTMLREALPERSONURL + "?rootRUL=http%3A%2F%2F127.0.0.1%3A18080%2F"
                        + "&protectRUL=http%3A%2F%2F127.0.0.1%3A18080%2F&protectCode=511100",
                shadowOf(page).getLastLoadedUrl());
    }
}
