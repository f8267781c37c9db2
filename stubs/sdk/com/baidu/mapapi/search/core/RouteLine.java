// Stand-in for the Baidu map SDK (a renderer): a route as the points it passes, start first.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteLine {
    private final List<LatLng> points;

    public RouteLine(List<LatLng> points) {
        this.points = points;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
