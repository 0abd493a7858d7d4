package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu search SDK (served by no registry reached here): places inside a building; no search here gives one. */
public class PoiIndoorResult extends SearchResult {
}
