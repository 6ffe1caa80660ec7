/*
 * Builds play-address requests against the N51 URL from N1 and hands the fastjson-parsed entity
 * back through one PlayUrlInterface. loadData asks for the normal playback address of a video,
 * type and episode index. getLookAtPlayUrl asks for a preview address limited by a given length.
 * Both append the current definition type from SharedData as nns_quality and route every parse or
 * network error to onFailed. The listener is used without a null check, so it must be non-null
 * whenever a response arrives.
 */
package com.veldadex.kznktv.presenter;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.model.N1Info;
import com.veldadex.kznktv.model.PlayLookAtUrlEntity;
import com.veldadex.kznktv.model.PlayUrlEntity;
import com.veldadex.kznktv.utils.HttpUtils;

/**
 * 获取视频播放地址接口的Presenter
 */

public class PlayUrlPresenter {

    private PlayUrlInterface playUrlInterface;

    public PlayUrlPresenter(PlayUrlInterface playUrlInterface) {
        this.playUrlInterface = playUrlInterface;
    }

    /**
     * 获取播放地址接口数据
     *
     * @param context
     * @param videoId    ----视频的id
     * @param videoType -----视频的类型
     * @param videoIndex --------视频的索引（第几集）
     */

    public void loadData(Context context, String videoId, String videoType, String videoIndex) {
        // Parameters are appended starting with & rather than ?, and the values are inserted
        // without URL encoding. For example, id 123, type 0 and index 2 give
        // &nns_video_id=123&nns_video_type=0&nns_video_index=2 followed by the quality.
        String playUrl = SharedData.getInstance(context).getN1().getN51_a().getUrl()
                + "&nns_func=check_auth_and_get_media_by_media&nns_video_id="
                + videoId + "&nns_video_type=" + videoType + "&nns_video_index=" + videoIndex
                + "&nns_quality="+ SharedData.getDefinitionType();
        // Both play requests use getHttpPlayData rather than getHttpData.
        HttpUtils.getInstance().getHttpPlayData(playUrl, new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String result, int id) {
                Log.i("TAG", "loadData返回de数据：" + result);
                try {
                    // A body fastjson cannot map throws here and is reported through onFailed, as
                    // is any exception thrown by the listener's onSuccess.
                    PlayUrlEntity playUrlEntity = JSON.parseObject(result, PlayUrlEntity.class);
                    playUrlInterface.onSuccess(playUrlEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                    playUrlInterface.onFailed(e);
                }
            }

            @Override
            public void onFailed(Exception exception, int id) {
                playUrlInterface.onFailed(exception);
            }
        });
    }

    /**
     * Unlike loadData, takes the N1 data as an argument instead of reading it from SharedData, and
     * always requests type 0, index 0.
     */
    public void getLookAtPlayUrl(N1Info n1Info, String playId, int lookLength) {
        // lookLength goes into nns_preview_time as is; for example, 300 yields
        // &nns_preview_time=300.
        String lookAtPlayUrl = n1Info.getN51_a().getUrl() + "&nns_func=apply_preview_play&nns_video_id="
                + playId + "&nns_video_type=0&nns_video_index=0&nns_preview_time=" + lookLength
                +"&nns_quality="+ SharedData.getDefinitionType();

        HttpUtils.getInstance().getHttpPlayData(lookAtPlayUrl, new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String result, int id) {
                Log.i("TAG", "试看影片返回de数据：" + result);
                try {
                    PlayLookAtUrlEntity playLookAtData = JSON.parseObject(result, PlayLookAtUrlEntity.class);
                    // Preview results go to onLookAtSuccess, but failures share onFailed with
                    // loadData, so a listener cannot tell from the callback which request failed.
                    playUrlInterface.onLookAtSuccess(playLookAtData);
                } catch (Exception e) {
                    e.printStackTrace();
                    playUrlInterface.onFailed(e);
                }
            }

            @Override
            public void onFailed(Exception exception, int id) {
                playUrlInterface.onFailed(exception);
            }
        });
    }

    /**
     * onSuccess answers loadData, onLookAtSuccess answers getLookAtPlayUrl, and onFailed answers
     * any error of either.
     */
    public interface PlayUrlInterface {
        void onSuccess(PlayUrlEntity playUrlEntity);

        void onLookAtSuccess(PlayLookAtUrlEntity lookAtUrlEntity);

        void onFailed(Exception exception);
    }
}
