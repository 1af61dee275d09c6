/*
 * Holds the signed-in user's profile as strings with non-null defaults, so reads made before any
 * setter give "" (or "0" for score) rather than null. Score is write-only here, spotid read-only,
 * and mobile a public field.
 */
package com.brabevia.shendoudou.method;

/**
 * The signed-in user, as KMApplication.reloadUserInfo reads it back from the settings.
 */
public class TUserInfo {
    private String uid = "";
    private String title = "";
    private String score = "0";
    private String photoUrl = "";
    private String spotid = "";
    public String mobile = "";

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public void setScore(String score) { this.score = score; }
    public String getPhotoUrl() { return photoUrl; }
    public void setPhotoUrl(String photoUrl) { this.photoUrl = photoUrl; }
    public String getSpotid() { return spotid; }
}
