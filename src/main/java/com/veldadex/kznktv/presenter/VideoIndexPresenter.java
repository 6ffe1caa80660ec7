/*
 * Fetches the episode index list of one video from the N39 URL in N1 and passes the
 * fastjson-parsed VideoIndex to a VideoIndexInterface. An exception while building or sending the
 * request is uploaded through ErrorUtils together with the serialized N1 data. Failed requests
 * produce no callback.
 */
package com.veldadex.kznktv.presenter;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.model.VideoIndex;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.utils.HttpUtils;

/**
 * 获取视频索引接口数据的Presenter
 */

public class VideoIndexPresenter {
    /**
     * Receiver of the index; when it is null, the parsed result is dropped.
     */
    private VideoIndexInterface videoIndexInterface;

    public VideoIndexPresenter(VideoIndexInterface videoIndexInterface) {
        this.videoIndexInterface = videoIndexInterface;
    }

    public void getVideoIndex(String videoId) {
        try {
            // Requests one page of up to 2000 entries; videoId is inserted without URL encoding.
            HttpUtils.getInstance().getHttpData(SharedData.getInstance(null).getN1().getN39_a().getUrl() + "?nns_func=get_video_index_list&nns_video_id=" + videoId + "&nns_page_size=2000", new HttpUtils.HttpCallBack() {
                @Override
                public void onSucceed(String result, int id) {
                    Log.i("TAG", "id====" + id);
                    VideoIndex videoIndex = JSON.parseObject(result, VideoIndex.class);
                    if (videoIndexInterface != null) {
                        videoIndexInterface.getVideoIndex(videoIndex);
                    }
                }

                @Override
                public void onFailed(Exception exception, int id) {
                }
            });
        } catch (Exception e) {
            // Any exception from the try lands here, tagged as a server error, with the whole N1
            // attached as JSON.
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "n39_a is null:" + JSON.toJSONString(SharedData.getInstance(null).getN1()));
        }
    }

    public interface VideoIndexInterface {
        void getVideoIndex(VideoIndex videoIndex);
    }
}
