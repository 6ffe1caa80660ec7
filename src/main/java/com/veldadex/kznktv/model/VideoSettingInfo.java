/*
 * A plain holder for the three player settings; each setter simply replaces the stored value.
 */
package com.veldadex.kznktv.model;

/** Player settings: quality code (std, hd, low, sd, 4k), player type (0 VideoView, 1 JZ player) and screen type (0 auto, 1 fill, 4 4:3, 5 16:9). */
public class VideoSettingInfo {
    private String quality;
    /**
     * Defaults to 0, so an unset instance selects player type 0, while quality and screenType stay
     * null until set.
     */
    private int playerType;
    private String screenType;

    public String getQuality() { return quality; }
    public void setQuality(String quality) { this.quality = quality; }

    public int getPlayerType() { return playerType; }
    public void setPlayerType(int playerType) { this.playerType = playerType; }

    public String getScreenType() { return screenType; }
    public void setScreenType(String screenType) { this.screenType = screenType; }
}
