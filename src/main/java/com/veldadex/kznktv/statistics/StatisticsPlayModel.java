/*
 * Plain holder for one playback report that PlayUtils flattens into a string map. Strings start
 * empty and counters start at zero, so any field left unset is reported as "" or "0" rather than
 * null.
 */
package com.veldadex.kznktv.statistics;

/**
 * 播放模块数据
 */
public class StatisticsPlayModel {
    // 视频id
    private String videoId = "";
    // 视频类型
    private String videoType = "";
    // 视频播放地址
    private String videoUrl = "";
    // 媒体类型
    private String mediaType = "";
    // 总播放集数
    private int allIndexCount = 0;

    // 当前播放集数
    private int curIndex = 0;

    // 视频名称
    private String videoName = "";

    // 视频分辨率
    private String videoResolution = "";

    // 当前播放行为: play/pause/stop
    private String action = "";

    // 播放时长（秒）
    private int playTimeSec = 0;


    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public int getAllIndexCount() {
        return allIndexCount;
    }

    /**
     * Sent as text. The model accepts any int here, including zero or a negative value.
     */
    public void setAllIndexCount(int allIndexCount) {
        this.allIndexCount = allIndexCount;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(String videoResolution) {
        this.videoResolution = videoResolution;
    }

    public String getAction() {
        return action;
    }

    /**
     * Only play, pause and stop have codes in PlayUtils. Any other value, including the empty
     * default, is reported as a start.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public int getPlayTimeSec() {
        return playTimeSec;
    }

    /**
     * Whole seconds. PlayUtils sends the value as text, so 90 becomes "90".
     */
    public void setPlayTimeSec(int playTimeSec) {
        this.playTimeSec = playTimeSec;
    }

}
