package com.jalrolix.app.karadipathfirstapp.Activities;

import android.content.Intent;

import com.jalrolix.app.karadipathfirstapp.Utilities.Session;

/**
 * Plays the videoURL extra of a list row. Back opens the list it came from, by fromID, with the
 * extras it got.
 */
public class AppVideoPlayer extends VideoPlayer {

    @Override
    protected String videoAddress() {
        return getIntent().getStringExtra("videoURL");
    }

    @Override
    public void onBackPressed() {
        boolean teacher = "1".equals(Session.prefs(this).getString("isTeacher", ""));
        Class<?> list;
        switch (getIntent().getStringExtra("fromID")) {
            case "2":
                list = teacher ? TeacherRhymesActivity.class : ChildRhymesActivity.class;
                break;
            case "5":
                list = TeacherActionActivity.class;
                break;
            case "6":
                list = TeacherReadingActivity.class;
                break;
            case "7":
                list = TeacherFocusActivity.class;
                break;
            default:
                list = teacher ? TeacherStoriesActivity.class : ChildStoriesActivity.class;
        }
        Intent back = new Intent(this, list).putExtras(getIntent());
        // The child lists hand the parent on to the kits screen: that is the logged-in user.
        back.putExtra("parentID", Session.prefs(this).getString("userID", null));
        startActivity(back);
        finish();
    }
}
