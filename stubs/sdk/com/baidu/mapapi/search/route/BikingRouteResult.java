// Stand-in for the Baidu map SDK (a renderer): a result kind that is never searched here.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
