/*
 * Extends LearningKitItem but declares its own kitName, kitID and kitCoverImage fields, which hide
 * the parent's private fields of the same names.
 */
package com.jalrolix.app.karadipathfirstapp.Items;

public class TeacherLearningKitItem extends LearningKitItem {
    private String kitName;
    private String kitID;
    private String kitCoverImage;

    /**
     * Hands the values to the parent and also keeps its own copies; the overriding getters read
     * only these copies, so setters here change what callers see through either type.
     */
    public TeacherLearningKitItem(String kitName, String kitID, String kitCoverImage) {
        super(kitName, kitID, kitCoverImage);
        this.kitName = kitName;
        this.kitID = kitID;
        this.kitCoverImage = kitCoverImage;
    }

    public String getKitCoverImage() {
        return kitCoverImage;
    }

    public void setKitCoverImage(String kitCoverImage) {
        this.kitCoverImage = kitCoverImage;
    }

    public String getKitName() {
        return kitName;
    }

    public void setKitName(String kitName) {
        this.kitName = kitName;
    }

    public String getKitID() {
        return kitID;
    }

    public void setKitID(String kitID) {
        this.kitID = kitID;
    }
}
