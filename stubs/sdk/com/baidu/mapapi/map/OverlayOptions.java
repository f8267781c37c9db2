// Stand-in for the Baidu map SDK (a renderer): what to draw for one overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
