package com.cy.lorry.ui.find.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one driving route: its line, plus the start and end markers that subclasses give (null
 * leaves that end unmarked). isStart marks a leg that starts where the truck is now, drawn in the
 * colour of the road ahead; other legs are drawn as road already travelled.
 */
public class DrivingRouteOverlay extends OverlayManager {
	private static final int COLOR_AHEAD = 0xFF2F7BF5;
	private static final int COLOR_TRAVELLED = 0xFF9E9E9E;
	private RouteLine route;
	/**
	 * Defaults to true, so a route drawn without setIsStart uses COLOR_AHEAD.
	 */
	private boolean isStart = true;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(RouteLine route) {
		this.route = route;
	}

	public void setIsStart(boolean isStart) {
		this.isStart = isStart;
	}

	/**
	 * Subclasses override this to add a marker at the first point. Null means none.
	 */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		// With no route set, the list is empty and nothing is drawn.
		if (route == null) {
			return options;
		}
		List<LatLng> points = route.getPoints();
		options.add(new PolylineOptions().points(points).color(isStart ? COLOR_AHEAD : COLOR_TRAVELLED));
		BitmapDescriptor start = getStartMarker();
		if (start != null) {
			// Markers get zIndex 10 so that they sit above overlays with a lower zIndex.
			options.add(new MarkerOptions().position(points.get(0)).icon(start).zIndex(10));
		}
		BitmapDescriptor terminal = getTerminalMarker();
		if (terminal != null) {
			options.add(new MarkerOptions().position(points.get(points.size() - 1)).icon(terminal).zIndex(10));
		}
		return options;
	}

	/**
	 * Centres the map on the route and zooms so that its larger side in degrees fills the view,
	 * each zoom level halving the degrees shown, from the whole world (360) at level 0.
	 */
	public void zoomToSpan() {
		if (route == null) {
			return;
		}
		// Bounds start reversed, so the first point replaces all four. With no points, span is
		// negative, and the map goes to zoom 19 at 0,0.
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		for (LatLng p : route.getPoints()) {
			minLat = Math.min(minLat, p.latitude);
			maxLat = Math.max(maxLat, p.latitude);
			minLng = Math.min(minLng, p.longitude);
			maxLng = Math.max(maxLng, p.longitude);
		}
		double span = Math.max(maxLat - minLat, maxLng - minLng);
		// Example: a span of 0.5 degrees gives log2(720), about 9.49. The result is clamped to
		// 3..19, and a single point (span 0) gets 19.
		float zoom = span > 0 ? (float) Math.min(19, Math.max(3, Math.log(360 / span) / Math.log(2))) : 19;
		MapStatus status = new MapStatus.Builder().target(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2)).zoom(zoom).build();
		// Animates to the new centre and zoom instead of jumping.
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
	}
}
