/*
 * Hot words and search results arrive parsed. A failed search reports through a separate callback
 * that carries no detail.
 */
package com.veldadex.kznktv.interfaces;

import com.veldadex.kznktv.model.SearchHotWords;
import com.veldadex.kznktv.model.SearchResult;

/**
 * Results of the hot-word and search requests.
 */
public interface SearchInterface {
    void getHotWords(SearchHotWords hotWords);

    void getSearchResult(SearchResult searchResult);

    void getSearchResultFailed();
}
