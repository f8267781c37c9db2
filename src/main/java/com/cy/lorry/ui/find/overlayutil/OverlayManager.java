package com.cy.lorry.ui.find.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a group of overlays on a map together and claims clicks on its own markers.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	protected final BaiduMap baiduMap;
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	/**
	 * Replaces what this manager drew before with its current overlays.
	 */
	public void addToMap() {
		// Removes whatever the previous call drew before adding again, so repeated calls never
		// leave duplicate overlays on the map.
		for (Overlay overlay : overlays) {
			overlay.remove();
		}
		overlays.clear();
		for (OverlayOptions options : getOverlayOptions()) {
			overlays.add(baiduMap.addOverlay(options));
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Claims the click only for markers this manager added. Clicks on other markers are left
		// unclaimed.
		return overlays.contains(marker);
	}
}
