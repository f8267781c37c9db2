// Stand-in for the Baidu map SDK (a renderer): one overlay kept by its map, with what it draws.
package com.baidu.mapapi.map;

public class Overlay {
    private final BaiduMap map;
    final OverlayOptions options;

    Overlay(BaiduMap map, OverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.remove(this);
    }
}
