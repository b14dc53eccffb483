// Stand-in for com.baidu.mapapi.search.core.SearchResult (Baidu map SDK, not served by a
// registry): the outcome of a search; error says whether it found anything.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
