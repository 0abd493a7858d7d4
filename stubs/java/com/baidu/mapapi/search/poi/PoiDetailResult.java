package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu search SDK (served by no registry reached here): the details of one place; no search here gives one. */
public class PoiDetailResult extends SearchResult {
}
