/*
 * Holds the five String fields of a story entry: image URL, name, video id, views and lastSeen.
 * The teacher and child item types repeat these same five fields as their own copies instead of
 * extending this class.
 */
package com.jalrolix.app.karadipathfirstapp.Items;

public class StoriesItem {
    private String storyImgURL;
    private String storyName;
    private String videoID;
    private String views;
    private String lastSeen;

    /**
     * Leaves all five fields null until the setters fill them.
     */
    public StoriesItem(){}

    public StoriesItem(String storyImgURL, String storyName, String videoID, String views, String lastSeen) {
        this.storyImgURL = storyImgURL;
        this.storyName = storyName;
        this.videoID = videoID;
        this.views = views;
        this.lastSeen = lastSeen;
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

    /**
     * Returns views as text; a caller that wants a number must parse it and deal with null or
     * non-numeric values.
     */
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
}
