/*
 * Holds one rhyme entry linked to a child as fifteen String fields. The full constructor sets them
 * all at once, or setters fill them one at a time, and matching getters read them back. It has the
 * same video fields as TeacherRhymesItem, plus kitId, childSex, kidName, schoolName and childID,
 * which tie the entry to a kit and a child. No value is checked or converted, so whatever a caller
 * stores, null or empty text included, comes back unchanged.
 */
package com.jalrolix.app.karadipathfirstapp.Items;

/**
 * Neither equals nor hashCode is overridden, so two instances with identical field values compare
 * unequal and act as separate keys in hash-based collections.
 */
public class ChildRhymesItem {
    private String storyImgURL;
    private String storyName;
    private String videoID;
    /**
     * Held as a String, like lastSeen, so a caller that needs a count or a date must parse the
     * text itself and handle null or non-numeric values.
     */
    private String views;
    private String lastSeen;
    private String videoURL;
    /**
     * listenVideoId with listenVideoURL and taVideoId with taVideoURL form two id-and-URL pairs
     * beside videoID and videoURL; each value is set on its own, so nothing keeps an id consistent
     * with its URL.
     */
    private String listenVideoId;
    private String listenVideoURL;
    private String taVideoId;
    private String taVideoURL;
    private String kitId;
    private String childSex;
    private String kidName;
    private String schoolName;
    private String childID;

    /**
     * Leaves all fifteen fields null; each getter returns null until its matching setter has run.
     */
    public ChildRhymesItem(){}

    /**
     * Arguments are positional and all Strings, so two swapped values still compile.
     */
    public ChildRhymesItem(String storyImgURL, String storyName, String videoID, String views, String lastSeen, String videoURL, String listenVideoId, String listenVideoURL, String taVideoId, String taVideoURL, String kitId, String childSex, String kidName, String schoolName, String childID) {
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
     * Like every setter here, this replaces one field and touches no other, so changing childID
     * leaves kidName and schoolName as they were.
     */
    public void setChildID(String childID) {
        this.childID = childID;
    }
}
