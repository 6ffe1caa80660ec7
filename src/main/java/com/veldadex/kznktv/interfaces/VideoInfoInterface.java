/*
 * Each detail-page request reports through its own callback with its parsed model, while the
 * abstract arrives as a plain string. netError signals a network failure without saying which
 * request failed.
 */
package com.veldadex.kznktv.interfaces;

import com.veldadex.kznktv.model.Collection;
import com.veldadex.kznktv.model.VideoIndex;
import com.veldadex.kznktv.model.VideoInfo;
import com.veldadex.kznktv.model.VideoRecommend;

/**
 * Results of the detail page requests.
 */
public interface VideoInfoInterface {
    void getVideoIndex(VideoIndex videoIndex);

    void getVideoInfo(VideoInfo videoInfo);

    void getAbstract(String videoAbstract);

    void netError();

    void addCollection(Collection collection);

    void getRecommend(VideoRecommend recommend);
}
