package z.com;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.dravevel.android.emergentpro.AppStart;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.BackendServer;
import z.com.basic.SpFile;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.Thread.AsynPost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The framework's rules that the app's requests, searches and lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkRulesTest {

    private static String post(String url, Map<String, String> form) {
        // Index 0 holds the reply and index 1 whether the callback ran on the main looper; the
        // array lets the lambda write both.
        String[] got = new String[2];
        new AsynPost(url, form, 5, r -> {
            got[0] = r;
            got[1] = String.valueOf(Looper.myLooper() == Looper.getMainLooper());
        }).execute();
        AppStart.waitUntil(() -> got[0] != null);
        assertEquals("true", got[1]);
        return got[0];
    }

    /** AsynPost posts the form in UTF-8 and hands the body to the UI thread; "3" when the request fails, "2" with no network. */
    @Test
    public void asynPostMarkers() {
        BackendServer server = AppStart.server();
        String root = "http://127.0.0.1:18080/";
        Map<String, String> form = new HashMap<>();
        // The name carries &, = and +, so it arrives intact only when the form is URL-encoded; the
        // stored record checks this.
        form.put("name", "水位 a&b=c+d");
        form.put("content", "超警戒");
        assertEquals("success", JsonParseUtil.json2Map(post(root + "appEmergency/saveEmergency", form)).get("state"));
        List<Map<String, String>> stored = server.records("emergencies");
        // Reads the last stored record, the one this post added.
        assertEquals("水位 a&b=c+d", stored.get(stored.size() - 1).get("name"));
        // An unknown path and a closed port both give "3", so the marker covers an error reply as
        // well as a failed connection.
        assertEquals("3", post(root + "no/such/endpoint", form));
        assertEquals("3", post("http://127.0.0.1:1/", form));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the active network reported as disconnected, and then as absent, the same valid
        // request gives "2" instead of the endpoint's JSON.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals("2", post(root + "appBus/busNum", form));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("2", post(root + "appBus/busNum", form));
    }

    private static String offered(Activity a, String typed) {
        AutoCompleteTextView actv = new AutoCompleteTextView(a);
        // Fills a new box from the history under key "h", leaving out the typed text, and joins
        // the adapter's items with commas.
        SpFile.dropTextView(a, actv, "h", typed);
        ListAdapter adapter = actv.getAdapter();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            b.append(i == 0 ? "" : ",").append(adapter.getItem(i));
        }
        return b.toString();
    }

    /** The search history: newest first, no repeats, the ten latest; the dropdown leaves out what is typed. */
    @Test
    public void searchHistory() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty history offers nothing.
        assertEquals("", offered(a, ""));
        // Twelve saves keep only the ten latest; saving k5 again moves it to the front rather than
        // repeating it, and a save under "h2" leaves "h" untouched.
        for (int i = 0; i < 12; i++) {
            SpFile.saveHistory("k" + i, "h");
        }
        SpFile.saveHistory("k5", "h");
        SpFile.saveHistory("其他", "h2");
        // Trace: after k0 to k11 the list is k11 down to k2; moving k5 to the front gives
        // k5,k11,k10,k9,k8,k7,k6,k4,k3,k2, ten in all.
        assertEquals("k5,k11,k10,k9,k8,k7,k6,k4,k3,k2", offered(a, ""));
        // Typing k11 drops just that entry, which leaves nine.
        assertEquals("k5,k10,k9,k8,k7,k6,k4,k3,k2", offered(a, "k11"));
    }
}
