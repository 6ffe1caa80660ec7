/*
 * A mutable holder for one page view: two int positions, the current page and the page it was
 * reached from, and details of the video shown (id, name, resolution, URL, type, media and program
 * ids). The string fields start as empty strings rather than null, so any field that was never set
 * reads as "". The setters store whatever they are given, so passing null makes the getter return
 * null.
 */
package com.veldadex.kznktv.statistics;

/**
 * One page view for PageUtils.uploadPageData.
 */
public class StatisticsPageModel {
    /**
     * Both positions default to 0 and are not checked against each other or against any range.
     */
    private int allIndex;
    private int curIndex;
    private String fromPageId = "";
    private String pageId = "";
    private String mediaType = "";
    private String videoId = "";
    private String videoName = "";
    private String videoResolution = "";
    private String videoUrl = "";
    private String videoType = "";
    private String programId = "";

    public int getAllIndex() {
        return allIndex;
    }

    public void setAllIndex(int allIndex) {
        this.allIndex = allIndex;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    public String getFromPageId() {
        return fromPageId;
    }

    public void setFromPageId(String fromPageId) {
        this.fromPageId = fromPageId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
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

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }
}
