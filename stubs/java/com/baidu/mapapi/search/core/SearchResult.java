package com.baidu.mapapi.search.core;

/** Stand-in for the Baidu search SDK (served by no registry reached here): the outcome of a search. */
public class SearchResult {
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, SEARCH_OPTION_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
