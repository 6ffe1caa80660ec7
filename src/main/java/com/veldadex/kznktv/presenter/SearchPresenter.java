/*
 * Requests hot search words and paged search results and delivers the fastjson-parsed models to a
 * SearchInterface. getHotWords reads the N21 URL from N1. getSearchResult reads the N39 URL and
 * appends a query built from the user's key and a page number. Both send through HttpUtils, so
 * results arrive later in the callbacks.
 */
package com.veldadex.kznktv.presenter;

import com.alibaba.fastjson.JSON;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.interfaces.SearchInterface;
import com.veldadex.kznktv.model.SearchHotWords;
import com.veldadex.kznktv.model.SearchResult;
import com.veldadex.kznktv.utils.HttpUtils;
import com.veldadex.kznktv.utils.SystemUtils;

import java.net.URLEncoder;

/**
 * 请求搜索&热词数据的Presenter
 */

public class SearchPresenter {

    /**
     * Receiver of hot words, search results and search failures.
     */
    private SearchInterface searchInterface;

    public SearchPresenter(SearchInterface searchInterface) {
        this.searchInterface = searchInterface;
    }

    /**
     * 请求热词数据
     */

    public void getHotWords() {
        String url = SharedData.getInstance(null).getN1().getN21_a().getUrl() + "?nns_func=hot_word_list";
        HttpUtils.getInstance().getHttpData(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String result, int id) {
                //需要解析数据
                SearchHotWords searchHotWords = JSON.parseObject(result, SearchHotWords.class);
                if (searchInterface != null) {
                    searchInterface.getHotWords(searchHotWords);
                }
            }

            // A failed hot-word request produces no callback at all.
            @Override
            public void onFailed(Exception exception, int id) {

            }
        });
    }

    /**
     * 传入搜索的内容，搜索获取结果列表
     */

    public void getSearchResult(String key, int currentPage) {
        // Starts empty, so if building the query throws, the request is still sent, to the bare
        // N39 URL.
        String url = "";
        try {
            // The query uses a fixed page size of 100, video type 0, and a search over several
            // fields joined by |. currentPage and the key encoded by SystemUtils.urlEncode fill
            // the rest; for example, page 2 gives &nns_page_index=2. The try exists because
            // URLEncoder.encode with a named charset declares UnsupportedEncodingException.
            url = "?nns_func=search_media_assets_item_v2&nns_page_size=100&nns_video_type=0&nns_search_type=" +
                    "name_firstchar|pinyin_firstchar|en_firstchar|name_alias" +
                    "&nns_media_assets_category_id=" +
                    URLEncoder.encode("", "UTF-8") +
                    "&nns_page_index=" + currentPage +
                    "&nns_search_key=" +
                    SystemUtils.urlEncode(key);
        } catch (Exception e) {

        }
        // If getN39_a() returns null, this throws to the caller, since no try covers this line.
        String SEARCH_VIDEO_URL_PREFIX = SharedData.getInstance(null).getN1().getN39_a().getUrl() ;
        HttpUtils.getInstance().getHttpData(SEARCH_VIDEO_URL_PREFIX+url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String result, int id) {
                try {
                    // Both a parse error and an exception from the listener's getSearchResult lead
                    // to getSearchResultFailed.
                    SearchResult searchResult = JSON.parseObject(result, SearchResult.class);
                    if (searchInterface != null) {
                        searchInterface.getSearchResult(searchResult);
                    }
                } catch (Exception e) {
                    searchInterface.getSearchResultFailed();
                }
            }

            @Override
            public void onFailed(Exception exception, int id) {
                // A network failure is reported through getSearchResultFailed as well.
                searchInterface.getSearchResultFailed();
            }
        });
    }
}
