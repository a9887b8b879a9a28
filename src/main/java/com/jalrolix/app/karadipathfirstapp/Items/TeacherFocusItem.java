/*
 * Holds one video entry as seven Strings: the StoriesItem fields plus videoURL and kitId. Values
 * pass in through the constructor or setters and come back unchanged from the getters. Its layout
 * matches TeacherActionItem and TeacherReadingItem field for field.
 */
package com.jalrolix.app.karadipathfirstapp.Items;

public class TeacherFocusItem {
    private String storyImgURL;
    private String storyName;
    private String videoID;
    private String views;
    private String lastSeen;
    private String videoURL;
    private String kitId;

    /**
     * Creates an instance with every field null; each getter returns null until its setter is
     * called.
     */
    public TeacherFocusItem(){}

    /**
     * Arguments map to fields by position only, so passing videoURL where videoID is expected
     * compiles and stores the URL under the id.
     */
    public TeacherFocusItem(String storyImgURL, String storyName, String videoID, String views, String lastSeen, String videoURL, String kitId) {
        this.storyImgURL = storyImgURL;
        this.storyName = storyName;
        this.videoID = videoID;
        this.views = views;
        this.lastSeen = lastSeen;
        this.videoURL = videoURL;
        this.kitId = kitId;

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

    public String getKitId() {
        return kitId;
    }

    /**
     * Replaces kitId without any check, so null or an unknown kit id is stored as given.
     */
    public void setKitId(String kitId) {
        this.kitId = kitId;
    }
}
