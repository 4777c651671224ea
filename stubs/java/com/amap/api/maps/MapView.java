// Stand-in for AMap's com.amap.api.maps.MapView (the map view of a layout). No tiles are rendered: the view paints a
// plain background, the map's lines fitted into the view, and the user's own position, so a screen shows what it was
// given. onDestroy lets the location source go, as the real view does.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * These four calls are empty here, while the AMap SDK's MapView runs its map's lifecycle in
     * them.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.destroy();
    }

    /**
     * This stub ignores the camera's target and zoom. It fits all lines and the user's position
     * into 80% of the view's shorter side, with one scale for both axes, and floors the span at
     * 1e-6 degrees so a single point does not divide by zero. The AMap SDK instead draws map tiles
     * at the camera's target and zoom.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFE8EFE0);
        List<LatLng> all = new ArrayList<>();
        for (Polyline line : map.getPolylines()) {
            all.addAll(line.getPoints());
        }
        LatLng me = map.getMyLocation() == null ? null
                : new LatLng(map.getMyLocation().getLatitude(), map.getMyLocation().getLongitude());
        if (me != null) {
            all.add(me);
        }
        if (all.isEmpty()) {
            return;
        }
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLng p : all) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        double span = Math.max(Math.max(maxLat - minLat, maxLng - minLng), 1e-6);
        float size = Math.min(getWidth(), getHeight()) * 0.8f;
        float left = (getWidth() - size) / 2, bottom = (getHeight() + size) / 2;
        for (Polyline line : map.getPolylines()) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            List<LatLng> points = line.getPoints();
            for (int i = 0; i + 1 < points.size(); i++) {
                LatLng a = points.get(i), b = points.get(i + 1);
                canvas.drawLine(left + (float) ((a.longitude - minLng) / span * size),
                        bottom - (float) ((a.latitude - minLat) / span * size),
                        left + (float) ((b.longitude - minLng) / span * size),
                        bottom - (float) ((b.latitude - minLat) / span * size), paint);
            }
        }
        if (me != null) {
            paint.setColor(Color.BLUE);
            canvas.drawCircle(left + (float) ((me.longitude - minLng) / span * size),
                    bottom - (float) ((me.latitude - minLat) / span * size), 12, paint);
        }
    }
}
