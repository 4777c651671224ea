// Stand-in for AMap's com.amap.api.maps.model.Polyline: a line on the map, holding its own copy of the points.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {

    private final List<LatLng> points = new ArrayList<>();
    private final float width;
    private final int color;

    public Polyline(PolylineOptions options) {
        points.addAll(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
    }

    public void setPoints(List<LatLng> newPoints) {
        points.clear();
        points.addAll(newPoints);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
