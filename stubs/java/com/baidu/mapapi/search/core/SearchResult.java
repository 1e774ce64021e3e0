// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.core.SearchResult (not the library):
// what every search answer carries, its error state.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
