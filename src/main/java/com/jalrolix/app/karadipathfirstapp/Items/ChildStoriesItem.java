/*
 * Holds one story entry linked to a child as fifteen String fields, filled by the full constructor
 * or by setters and read back by getters. It carries the video fields of TeacherStoriesItem plus
 * kitId, childSex, kidName, schoolName and childID. Values are stored exactly as given, with no
 * checks, so null or empty text passes straight through to callers.
 */
package com.jalrolix.app.karadipathfirstapp.Items;

/**
 * Has no equals, hashCode or toString of its own, so comparisons fall back to object identity.
 */
public class ChildStoriesItem {
    private String storyImgURL;
    private String storyName;
    private String videoID;
    private String views;
    private String lastSeen;
    private String videoURL;
    /**
     * cpVideoId with cpVideoURL and miVideoId with miVideoURL are two id-and-URL pairs beside
     * videoID and videoURL; nothing ties an id to its URL, so updating one leaves the other as it
     * was.
     */
    private String cpVideoId;
    private String cpVideoURL;
    private String miVideoId;
    private String miVideoURL;
    private String kitId;
    private String childSex;
    private String kidName;
    private String schoolName;
    private String childID;

    /**
     * All fields start null here and stay null until their setters are called.
     */
    public ChildStoriesItem(){}

    /**
     * Every argument is a String taken by position, so swapping two of them, such as cpVideoId and
     * miVideoId, still compiles and quietly stores each value in the other field.
     */
    public ChildStoriesItem(String storyImgURL, String storyName, String videoID, String views, String lastSeen, String videoURL, String cpVideoId, String cpVideoURL, String miVideoId, String miVideoURL, String kitId, String childSex, String kidName, String schoolName, String childID) {
        this.storyImgURL = storyImgURL;
        this.storyName = storyName;
        this.videoID = videoID;
        this.views = views;
        this.lastSeen = lastSeen;
        this.videoURL = videoURL;
        this.cpVideoId = cpVideoId;
        this.cpVideoURL = cpVideoURL;
        this.miVideoId = miVideoId;
        this.miVideoURL = miVideoURL;
        this.kitId =kitId;
        this.childSex = childSex;
        this.kidName = kidName;
        this.schoolName = schoolName;
        this.childID = childID;
    }

    public String getStoryImgURL() {
        return storyImgURL;
    }

    public void setStoryImgURL(String storyImgURL) {
        this.storyImgURL = storyImgURL;
    }

    public String getStoryName() {
        return storyName;
    }

    public void setStoryName(String storyName) {
        this.storyName = storyName;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(String lastSeen) {
        this.lastSeen = lastSeen;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public String getCpVideoId() {
        return cpVideoId;
    }

    public void setCpVideoId(String cpVideoId) {
        this.cpVideoId = cpVideoId;
    }

    public String getCpVideoURL() {
        return cpVideoURL;
    }

    public void setCpVideoURL(String cpVideoURL) {
        this.cpVideoURL = cpVideoURL;
    }

    public String getMiVideoId() {
        return miVideoId;
    }

    public void setMiVideoId(String miVideoId) {
        this.miVideoId = miVideoId;
    }

    public String getMiVideoURL() {
        return miVideoURL;
    }

    public void setMiVideoURL(String miVideoURL) {
        this.miVideoURL = miVideoURL;
    }

    public String getKitId() {
        return kitId;
    }

    public void setKitId(String kitId) {
        this.kitId = kitId;
    }

    public String getChildSex() {
        return childSex;
    }

    public void setChildSex(String childSex) {
        this.childSex = childSex;
    }

    public String getKidName() {
        return kidName;
    }

    public void setKidName(String kidName) {
        this.kidName = kidName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getChildID() {
        return childID;
    }

    /**
     * Overwrites only childID and accepts null, which a later getChildID call returns as is.
     */
    public void setChildID(String childID) {
        this.childID = childID;
    }
}
