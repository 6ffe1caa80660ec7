/*
 * Filters and categories arrive parsed. getVideoList instead passes the raw answer string together
 * with a sort type string.
 */
package com.veldadex.kznktv.interfaces;

import com.veldadex.kznktv.model.VideoListCateGory;
import com.veldadex.kznktv.model.VideoListFilter;

/**
 * Results of the video list requests; the list itself arrives as the raw JSON answer.
 */
public interface VideoListInterface {
    void getFilter(VideoListFilter videoListFilter);

    void getCategorys(VideoListCateGory categorys);

    void getVideoList(String data, String sortType);
}
