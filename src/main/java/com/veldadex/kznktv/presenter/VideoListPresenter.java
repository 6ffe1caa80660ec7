/*
 * Loads the data behind a video list screen from the N39 URL in N1: first-level filter labels,
 * category info, and pages of videos chosen by label and sort order. Each method builds a request,
 * sends it through HttpUtils, and passes the result to one VideoListInterface after a null check.
 * getFilters and getCategorys parse with fastjson and upload parse failures through ErrorUtils.
 * getVideoList passes the raw response text on unparsed. Network failures in all three methods
 * produce no callback.
 */
package com.veldadex.kznktv.presenter;

import com.alibaba.fastjson.JSON;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.interfaces.VideoListInterface;
import com.veldadex.kznktv.model.VideoListCateGory;
import com.veldadex.kznktv.model.VideoListFilter;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.utils.HttpUtils;

import java.net.URLEncoder;

/**
 * 获取视频列表接口数据的Presenter
 */

public class VideoListPresenter {
    /**
     * Receiver of filters, categories and list pages; when it is null, results are dropped.
     */
    private VideoListInterface videoListInterface;

    public VideoListPresenter(VideoListInterface videoListInterface) {
        this.videoListInterface = videoListInterface;
    }

    /**
     * 获取一级过滤条件的数据------------
     */

    public void getFilters(String mediaId, String cid) {
        // mediaId and cid are inserted without URL encoding, as nns_media_assets_id and
        // nns_category_id.
        String filters = SharedData.getInstance(null).getN1().getN39_a().getUrl()
                + "?nns_func=get_media_assets_bind_labels_v2" +
                "&nns_category_id=" +
                cid +
                "&nns_media_assets_id=" +
                mediaId;
        // No try surrounds the URL building, so an exception from reading N1 reaches the caller.
        HttpUtils.getInstance().getHttpData(filters, new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String result, int id) {
                try {
                    //需要解析数据
                    VideoListFilter videoListFilter = JSON.parseObject(result, VideoListFilter.class);
                    if (videoListInterface != null) {
                        videoListInterface.getFilter(videoListFilter);
                    }
                } catch (Exception e) {
                    // A body fastjson cannot map, or an exception thrown by the listener, is
                    // uploaded together with the raw response body.
                    ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + result);
                }

            }

            @Override
            public void onFailed(Exception exception, int id) {

            }
        });
    }

    /**
     * 请求分类接口数据------------
     *
     * @param mediaId
     * @param cid
     */

    public void getCategorys(String mediaId, String cid) {
        // Takes the same parameters as getFilters but calls get_media_assets_info_v2.
        String filters = SharedData.getInstance(null).getN1().getN39_a().getUrl()
                + "?nns_func=get_media_assets_info_v2" +
                "&nns_category_id=" +
                cid +
                "&nns_media_assets_id=" +
                mediaId;
        HttpUtils.getInstance().getHttpData(filters, new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String result, int id) {
                try {
                    //需要解析数据
                    VideoListCateGory videoListCateGory = JSON.parseObject(result, VideoListCateGory.class);
                    if (videoListInterface != null) {
                        videoListInterface.getCategorys(videoListCateGory);
                    }
                } catch (Exception e) {
                    ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + result);
                }

            }

            @Override
            public void onFailed(Exception exception, int id) {

            }
        });
    }

    /**
     * 获取视频列表数据-------------------
     * 加入排序方式,分页获取当页的视频数据--------------------
     */

    public void getVideoList(String mediaId, String cid, int pageSize, int pageIndex, String sortType, String tagId) {

        // Joins mediaId and cid with # and URL-encodes the result, then appends the page size,
        // page index, sort type and label id. For example, mediaId 5, cid 7, pageSize 20 and
        // pageIndex 0 give 5%237, then
        // &nns_category_id=7&nns_media_assets_id=5&nns_page_size=20&nns_page_index=0.
        HttpUtils.getInstance().getHttpData(SharedData.getInstance(null).getN1().getN39_a().getUrl() +
                "&nns_func=get_media_assets_item_by_labels_v2&nns_media_assets_category_id=" +
                URLEncoder.encode(mediaId + "#" + cid) +
                "&nns_category_id=" +
                cid +
                "&nns_media_assets_id=" +
                mediaId +
                "&nns_page_size=" +
                pageSize +
                "&nns_page_index=" +
                pageIndex +
                "&nns_sort_type=" +
                sortType +
                "&nns_video_label_id=" +
                tagId, new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String result, int id) {
                if (videoListInterface != null) {
                    // The raw response string is passed on together with the sortType of this
                    // request, which leaves parsing to the listener.
                    videoListInterface.getVideoList(result, sortType);
                }

            }

            // A failed page request produces no callback.
            @Override
            public void onFailed(Exception exception, int id) {

            }
        });

    }
}
