package com.plainmap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a map SDK's map view (no map renderer is rebuilt here; this is not a real map).
 * It draws a plain background and each marker as a dot with its label. Markers are placed by
 * projecting the markers' lng/lat bounding box onto the view, inside a margin of MARGIN_DP:
 *   x = margin + (lng - minLng) / (maxLng - minLng) * (width - 2 * margin)
 *   y = margin + (maxLat - lat) / (maxLat - minLat) * (height - 2 * margin)
 * (a span of 0 puts the markers at the middle). A tap within TOUCH_DP of a marker reports the
 * nearest marker's tag to the OnMarkerClickListener.
 */
public class PlainMapView extends View {
    private static final float MARGIN_DP = 40, DOT_DP = 6, TOUCH_DP = 24, TEXT_SP = 13;

    public interface OnMarkerClickListener {
        void onMarkerClick(Object tag);
    }

    private static class Marker {
        final double lng, lat;
        final String label;
        final Object tag;

        Marker(double lng, double lat, String label, Object tag) {
            this.lng = lng;
            this.lat = lat;
            this.label = label;
            this.tag = tag;
        }
    }

    private final List<Marker> markers = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private OnMarkerClickListener listener;

    public PlainMapView(Context context) {
        this(context, null);
    }

    public PlainMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.rgb(0xE8, 0xEF, 0xE0));
        dotPaint.setColor(Color.rgb(0xD9, 0x3A, 0x2B));
        textPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        textPaint.setTextSize(TEXT_SP * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void addMarker(double longitude, double latitude, String label, Object tag) {
        markers.add(new Marker(longitude, latitude, label, tag));
        invalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        listener = l;
    }

    /** Screen position of each marker, in the order they were added. */
    private float[][] project() {
        double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE, minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        for (Marker m : markers) {
            minLng = Math.min(minLng, m.lng);
            maxLng = Math.max(maxLng, m.lng);
            minLat = Math.min(minLat, m.lat);
            maxLat = Math.max(maxLat, m.lat);
        }
        float margin = MARGIN_DP * density;
        float w = getWidth() - 2 * margin, h = getHeight() - 2 * margin;
        float[][] points = new float[markers.size()][];
        for (int i = 0; i < markers.size(); i++) {
            Marker m = markers.get(i);
            double fx = maxLng > minLng ? (m.lng - minLng) / (maxLng - minLng) : 0.5;
            double fy = maxLat > minLat ? (maxLat - m.lat) / (maxLat - minLat) : 0.5;
            points[i] = new float[]{(float) (margin + fx * w), (float) (margin + fy * h)};
        }
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[][] points = project();
        float r = DOT_DP * density;
        for (int i = 0; i < points.length; i++) {
            canvas.drawCircle(points[i][0], points[i][1], r, dotPaint);
            String label = markers.get(i).label;
            if (label != null) {
                canvas.drawText(label, points[i][0] - textPaint.measureText(label) / 2, points[i][1] - 2 * r, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            float[][] points = project();
            float best = TOUCH_DP * density;
            int hit = -1;
            for (int i = 0; i < points.length; i++) {
                float d = (float) Math.hypot(points[i][0] - event.getX(), points[i][1] - event.getY());
                if (d <= best) {
                    best = d;
                    hit = i;
                }
            }
            if (hit >= 0) {
                listener.onMarkerClick(markers.get(hit).tag);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
