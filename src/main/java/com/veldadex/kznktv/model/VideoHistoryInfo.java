/*
 * Stores one video history entry (an id, two name strings, an index number, a page type and a
 * last-watch time), each with a plain getter and setter.
 */
package com.veldadex.kznktv.model;

public class VideoHistoryInfo {
    /**
     * The strings start empty, so the no-argument constructor never leaves them null; the full
     * constructor and the setters store whatever they get, including null.
     */
    private String mVideoId = "";
    private String mVideoNameW = "";
    private String mVideoNameC = "";
    private String mVideoIndexNumber = "";
    private String mPageType = "";
    /**
     * Zero until set; the unit is whatever the caller supplies, and nothing here converts it.
     */
    private long mLastWatchTime = 0;

    public VideoHistoryInfo() {
    }

    public VideoHistoryInfo(String id, String videoW, String videoC, String videoIndex, String type, long time) {
        this.mVideoId = id;
        this.mVideoNameW = videoW;
        this.mVideoNameC = videoC;
        this.mVideoIndexNumber = videoIndex;
        this.mPageType = type;
        this.mLastWatchTime = time;
    }

    public void setVideoId(String id) {
        this.mVideoId = id;
    }

    public String getVideoId() {
        return this.mVideoId;
    }

    public void setVideoNameW(String name) {
        this.mVideoNameW = name;
    }

    public String getVideoNameW() {
        return this.mVideoNameW;
    }

    public void setVideoNameC(String name) {
        this.mVideoNameC = name;
    }

    public String getVideoNameC() {
        return this.mVideoNameC;
    }

    public void setVideoIndexNumber(String index) {
        this.mVideoIndexNumber = index;
    }

    public String getVideoIndexNumber() {
        return this.mVideoIndexNumber;
    }

    public void setPageType(String currentPageType) {
        this.mPageType = currentPageType;
    }

    public String getPageType() {
        return this.mPageType;
    }

    public void setLastWatchTime(long t) {
        this.mLastWatchTime = t;
    }

    public long getLastWatchTime() {
        return this.mLastWatchTime;
    }
}
