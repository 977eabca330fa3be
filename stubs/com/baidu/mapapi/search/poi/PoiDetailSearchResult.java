// Stand-in for the Baidu map search SDK (not served by any registry): a result type only named by the listener; this stand-in never delivers it.
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchResult {
}
