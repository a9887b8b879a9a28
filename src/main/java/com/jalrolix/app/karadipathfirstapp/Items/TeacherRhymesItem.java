/*
 * Holds one rhyme entry for the teacher side as eleven String fields, filled by the constructor or
 * setters and read back by getters. ChildRhymesItem repeats all eleven and adds the child fields,
 * so a change to the fields here usually has a counterpart there. No value is validated, parsed or
 * defaulted, so null and empty text pass through unchanged.
 */
package com.jalrolix.app.karadipathfirstapp.Items;

/**
 * Has no equals or hashCode override, so two entries with the same videoID are still distinct
 * objects in sets and maps.
 */
public class TeacherRhymesItem {
    private String storyImgURL;
    private String storyName;
    private String videoID;
    private String views;
    private String lastSeen;
    private String videoURL;
    /**
     * listenVideoId with listenVideoURL and taVideoId with taVideoURL are two id-and-URL pairs
     * alongside videoID and videoURL; each is stored on its own, so nothing keeps an id matched to
     * its URL.
     */
    private String listenVideoId;
    private String listenVideoURL;
    private String taVideoId;
    private String taVideoURL;
    private String kitId;

    /**
     * Every field starts null and stays null until its setter is called.
     */
    public TeacherRhymesItem(){}

    /**
     * Arguments are positional Strings.
     */
    public TeacherRhymesItem(String storyImgURL, String storyName, String videoID, String views, String lastSeen, String videoURL, String listenVideoId, String listenVideoURL, String taVideoId, String taVideoURL, String kitId) {
        // Each argument goes to the field of the same name; swapping the listenVideoURL and
        // taVideoURL arguments, for example, still compiles and stores each URL under the other
        // pair.
        this.storyImgURL = storyImgURL;
        this.storyName = storyName;
        this.videoID = videoID;
        this.views = views;
        this.lastSeen = lastSeen;
        this.videoURL = videoURL;
        this.listenVideoId = listenVideoId;
        this.listenVideoURL = listenVideoURL;
        this.taVideoId = taVideoId;
        this.taVideoURL = taVideoURL;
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

    public String getListenVideoId() {
        return listenVideoId;
    }

    public void setListenVideoId(String listenVideoId) {
        this.listenVideoId = listenVideoId;
    }

    public String getListenVideoURL() {
        return listenVideoURL;
    }

    public void setListenVideoURL(String listenVideoURL) {
        this.listenVideoURL = listenVideoURL;
    }

    public String getTaVideoId() {
        return taVideoId;
    }

    public void setTaVideoId(String taVideoId) {
        this.taVideoId = taVideoId;
    }

    public String getTaVideoURL() {
        return taVideoURL;
    }

    public void setTaVideoURL(String taVideoURL) {
        this.taVideoURL = taVideoURL;
    }

    public String getKitId() {
        return kitId;
    }

    /**
     * Overwrites kitId alone, leaving the video pairs untouched, and accepts null.
     */
    public void setKitId(String kitId) {
        this.kitId = kitId;
    }
}
