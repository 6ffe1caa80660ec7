/*
 * Plain holder of the signed-in user's profile and session fields, all strings. Every field starts
 * as "", so a freshly constructed object never returns null from a getter. Callers can therefore
 * compare against "" without a null check.
 */
package com.veldadex.kznktv.model;

/** The signed-in user as stored by SharedData; every field starts as "" (signed out). */
public class UserInfo {
    private String userId = "";
    private String webToken = "";
    private String userHead = "";
    private String userLevel = "";
    private String userLevelEndTime = "";
    private String telephone = "";
    private String address = "";
    private String sex = "";
    private String country = "";
    private String registerTime = "";
    private String registerVersion = "";

    public String getUserId() { return userId; }
    /**
     * Setters store whatever they receive, including null, which would break that non-null
     * starting state.
     */
    public void setUserId(String userId) { this.userId = userId; }

    public String getWebToken() { return webToken; }
    public void setWebToken(String webToken) { this.webToken = webToken; }

    public String getUserHead() { return userHead; }
    public void setUserHead(String userHead) { this.userHead = userHead; }

    /**
     * The level and its end time are strings, so any comparison or date handling must parse them
     * first.
     */
    public String getUserLevel() { return userLevel; }
    public void setUserLevel(String userLevel) { this.userLevel = userLevel; }

    public String getUserLevelEndTime() { return userLevelEndTime; }
    public void setUserLevelEndTime(String userLevelEndTime) { this.userLevelEndTime = userLevelEndTime; }

    public String getTelephone() { return telephone; }
    public void setTelephone(String telephone) { this.telephone = telephone; }

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }

    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }

    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }

    public String getRegisterTime() { return registerTime; }
    public void setRegisterTime(String registerTime) { this.registerTime = registerTime; }

    public String getRegisterVersion() { return registerVersion; }
    public void setRegisterVersion(String registerVersion) { this.registerVersion = registerVersion; }
}
