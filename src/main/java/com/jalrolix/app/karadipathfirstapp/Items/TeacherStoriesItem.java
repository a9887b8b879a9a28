/*
 * Holds one story entry for the teacher side as eleven String fields, set by the constructor or
 * setters and read back unchanged by getters. ChildStoriesItem repeats all eleven and adds the
 * child fields, so field changes here usually need the same change there. Nothing is validated, so
 * null or empty values pass straight through.
 */
package com.jalrolix.app.karadipathfirstapp.Items;

/**
 * Without its own equals or hashCode, equality is object identity, even when every field matches.
 */
public class TeacherStoriesItem {
    private String storyImgURL;
    private String storyName;
    private String videoID;
    private String views;
    private String lastSeen;
    private String videoURL;
    /**
     * cpVideoId with cpVideoURL and miVideoId with miVideoURL form two id-and-URL pairs next to
     * videoID and videoURL; updating one member of a pair leaves the other unchanged.
     */
    private String cpVideoId;
    private String cpVideoURL;
    private String miVideoId;
    private String miVideoURL;
    private String kitId;

    /**
     * Leaves all eleven fields null until the setters assign them.
     */
    public TeacherStoriesItem(){}

    /**
     * Every argument is a positional String, so swapping cpVideoURL and miVideoURL still compiles
     * and silently puts each URL in the other pair.
     */
    public TeacherStoriesItem(String storyImgURL, String storyName, String videoID, String views, String lastSeen, String videoURL, String cpVideoId, String cpVideoURL, String miVideoId, String miVideoURL, String kitId) {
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

    /**
     * Replaces kitId only, storing null or any text as given.
     */
    public void setKitId(String kitId) {
        this.kitId = kitId;
    }
}
