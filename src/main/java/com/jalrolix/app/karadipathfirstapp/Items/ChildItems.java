package com.jalrolix.app.karadipathfirstapp.Items;

import java.io.Serializable;

/**
 * One child of the logged-in parent. Serializable, as the list travels between screens as the
 * "childList" extra.
 */
public class ChildItems implements Serializable {
    private String childID;
    private String childName;
    private String childSex;
    private String childSchool;

    public ChildItems(String childID, String childName, String childSex, String childSchool) {
        this.childID = childID;
        this.childName = childName;
        this.childSex = childSex;
        this.childSchool = childSchool;
    }

    public String getChildID() {
        return childID;
    }

    public String getChildName() {
        return childName;
    }

    public String getChildSex() {
        return childSex;
    }

    public String getChildSchool() {
        return childSchool;
    }
}
