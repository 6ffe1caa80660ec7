/*
 * A mutable holder for one click event: page and event ids, the clicked target's id, name and
 * type, a client time stamp and a map of extra string pairs. Every field starts as null or 0 and
 * is filled only through its setter. Nothing here checks or copies the values, so the map given to
 * setDataMap is kept as the same object and later changes to it show through.
 */
package com.veldadex.kznktv.statistics;

import java.util.Map;

/**
 * One click event for ReportBigDataUtils.onClickEvent (clientTime is the caller's own stamp).
 */
public class BigDataClickModel {
    private String pageId;
    private String eventId;
    private String eventType;
    private String targetId;
    private String targetName;
    private String targetType;
    /**
     * Stored as an int, so the caller's stamp must fit the 32-bit signed range.
     */
    private int clientTime;
    /**
     * Extra key/value pairs, null until set. The getter returns the stored map object itself.
     */
    private Map<String, String> dataMap;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public int getClientTime() {
        return clientTime;
    }

    public void setClientTime(int clientTime) {
        this.clientTime = clientTime;
    }

    public Map<String, String> getDataMap() {
        return dataMap;
    }

    public void setDataMap(Map<String, String> dataMap) {
        this.dataMap = dataMap;
    }
}
