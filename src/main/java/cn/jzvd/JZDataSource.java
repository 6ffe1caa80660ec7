/*
 * Carries one playable item: its url sits in urlsMap under URL_KEY_DEFAULT and getCurrentUrl()
 * reads it back, while the other public fields are plain values that controllers fill or read.
 * Both constructors store the url the same way and differ only in which facts they set. Fields a
 * constructor skips keep their empty-string or zero defaults.
 */
package cn.jzvd;

import java.util.LinkedHashMap;

/**
 * What a player plays: the url (under URL_KEY_DEFAULT in urlsMap) and the facts about the video
 * that the controllers show and report.
 */
public class JZDataSource {
    public static final String URL_KEY_DEFAULT = "URL_KEY_DEFAULT";

    /**
     * Only URL_KEY_DEFAULT is written here; the value is typed Object, so engines turn it into
     * text with String.valueOf.
     */
    public LinkedHashMap<String, Object> urlsMap = new LinkedHashMap<>();
    /** Second-language (Chinese) title. */
    public String title = "";
    public String urTitle = "";
    public String videoId = "";
    public String viewType = "";
    public String videoResolution = "";
    public int videoIndex;
    /** Live channel number. */
    public int code;
    /** Preview length in seconds, 0 when the whole video may be played. */
    public int preview_time;
    public String productId = "";
    /** True when the user may watch the whole video. */
    public boolean isVideo;

    /**
     * A live channel.
     */
    public JZDataSource(String url, String urTitle, int code, String videoId, String title) {
        // The argument order here is url, urTitle, code, videoId, title, unlike the episode
        // constructor, where title comes before videoId.
        urlsMap.put(URL_KEY_DEFAULT, url);
        this.urTitle = urTitle;
        this.code = code;
        this.videoId = videoId;
        this.title = title;
    }

    /**
     * An episode of a video.
     */
    public JZDataSource(String url, String urTitle, String title, String videoId, String videoResolution,
                        int videoIndex, String viewType) {
        urlsMap.put(URL_KEY_DEFAULT, url);
        this.urTitle = urTitle;
        this.title = title;
        this.videoId = videoId;
        this.videoResolution = videoResolution;
        this.videoIndex = videoIndex;
        this.viewType = viewType;
    }

    public Object getCurrentUrl() {
        // Answers null when urlsMap holds nothing under URL_KEY_DEFAULT; a null url passed to a
        // constructor also reads back as null.
        return urlsMap.get(URL_KEY_DEFAULT);
    }
}
