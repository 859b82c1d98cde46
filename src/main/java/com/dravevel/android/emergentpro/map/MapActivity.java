/*
 * Places a map marker for each cached scenic spot that has a parseable longitude and latitude.
 * Each marker is labelled with the spot name and tagged with its resource code. Tapping a marker
 * passes that tag as "scenicCode" to SceneryDetailActivity, which is the extra that screen reads.
 * With no cache, the map shows no markers.
 */
package com.dravevel.android.emergentpro.map;

import android.os.Bundle;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.scenery.SceneryDetailActivity;
import com.plainmap.PlainMapView;

import org.json.JSONArray;
import org.json.JSONObject;

import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.PhoneUtils;

/**
 * 景区地图: the scenic spots of the cached "scenicList4Collection" (the hotScencyList reply) as
 * labelled markers at their longitude/latitude; tapping one opens its detail.
 */
public class MapActivity extends BaseActivity {

    private PlainMapView mMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_map);
        setBaseInfo("景区地图", true, "", null);
        mMapView = (PlainMapView) findViewById(R.id.map_view);
        mMapView.setOnMarkerClickListener(new PlainMapView.OnMarkerClickListener() {
            @Override
            public void onMarkerClick(Object tag) {
                Bundle bundle = new Bundle();
                // The tag is the resourcecode string set in addMarkers, so the cast holds.
                bundle.putString("scenicCode", (String) tag);
                PhoneUtils.hrefActivity(MapActivity.this, new SceneryDetailActivity(), bundle, 0);
            }
        });
        addMarkers();
    }

    /**
     * 每个有坐标的景区一个标记，标签为景区名，tag 为景区 code
     */
    private void addMarkers() {
        String json = SpFile.getString("scenicList4Collection");
        if (!HelpUtils.isnotNull(json)) {
            return;
        }
        try {
            JSONArray data = new JSONObject(json).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject spot = data.getJSONObject(i);
                try {
                    // optString gives "" for a missing coordinate, and parsing "" throws
                    // NumberFormatException. The inner catch skips just that spot and keeps the
                    // rest.
                    double lng = Double.parseDouble(spot.optString("longitude"));
                    double lat = Double.parseDouble(spot.optString("latitude"));
                    mMapView.addMarker(lng, lat, spot.optString("sname"), spot.optString("resourcecode"));
                } catch (NumberFormatException e) {
                    // 没有坐标的景区不上图
                }
            }
        } catch (Exception e) {
            // Malformed JSON or a missing "data" array stops the loop. Markers already added stay
            // on the map.
            e.printStackTrace();
        }
    }
}
