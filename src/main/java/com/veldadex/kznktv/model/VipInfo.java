/*
 * A plain holder for the user's VIP level and its end time, both kept as text.
 */
package com.veldadex.kznktv.model;

/** VIP level and its end time ("yyyy-MM-dd HH:mm:ss") of the signed-in user. */
public class VipInfo {
    /**
     * Both fields start as empty text, so the getters return non-null values unless a setter
     * stores null.
     */
    private String userLevel = "";
    private String userLevelEndTime = "";

    public String getUserLevel() { return userLevel; }
    public void setUserLevel(String userLevel) { this.userLevel = userLevel; }

    public String getUserLevelEndTime() { return userLevelEndTime; }
    public void setUserLevelEndTime(String userLevelEndTime) { this.userLevelEndTime = userLevelEndTime; }
}
