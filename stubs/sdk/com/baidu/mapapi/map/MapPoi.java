// Stand-in for the Baidu map SDK (a renderer): a tapped point of interest (never produced without a renderer).
package com.baidu.mapapi.map;

public class MapPoi {
}
