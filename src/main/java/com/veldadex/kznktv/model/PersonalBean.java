/*
 * Flat holder for one entry of the personal centre's history or favourites lists. Identifiers,
 * names, the image and sets are strings. played_time_len and the two index counters are ints.
 * There are only getters and setters, with no validation.
 */
package com.veldadex.kznktv.model;

/** One history or favourite entry shown in the personal centre. */
public class PersonalBean {
    private String id;
    private String name;
    private String img_v;
    private String sets;
    private String video_id;
    private String media_assets_id;
    private String category;
    /**
     * An int, so it reads 0 when never set.
     */
    private int played_time_len;
    /**
     * Both index counters default to 0, so a 0 cannot tell an unset count from a real zero.
     */
    private int video_new_index;
    private int video_all_index;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getImg_v() { return img_v; }
    public void setImg_v(String img_v) { this.img_v = img_v; }

    public String getSets() { return sets; }
    public void setSets(String sets) { this.sets = sets; }

    public String getVideo_id() { return video_id; }
    public void setVideo_id(String video_id) { this.video_id = video_id; }

    public String getMedia_assets_id() { return media_assets_id; }
    public void setMedia_assets_id(String media_assets_id) { this.media_assets_id = media_assets_id; }

    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }

    public int getPlayed_time_len() { return played_time_len; }
    public void setPlayed_time_len(int played_time_len) { this.played_time_len = played_time_len; }

    public int getVideo_new_index() { return video_new_index; }
    public void setVideo_new_index(int video_new_index) { this.video_new_index = video_new_index; }

    public int getVideo_all_index() { return video_all_index; }
    public void setVideo_all_index(int video_all_index) { this.video_all_index = video_all_index; }
}
