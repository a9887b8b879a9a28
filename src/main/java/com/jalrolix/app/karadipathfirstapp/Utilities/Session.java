package com.jalrolix.app.karadipathfirstapp.Utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jalrolix.app.karadipathfirstapp.Activities.LoginActivity;
import com.jalrolix.app.karadipathfirstapp.Activities.ParentHomeWithNavDrawer;
import com.jalrolix.app.karadipathfirstapp.Activities.TeacherHomeWithNavDrawer;

/**
 * The logged-in user, as LoginActivity stores it in "userIDPreference".
 */
public class Session {

    public static SharedPreferences prefs(Activity activity) {
        return activity.getApplicationContext().getSharedPreferences("userIDPreference", Context.MODE_PRIVATE);
    }

    /**
     * Opens the home that matches the stored isTeacher, as ContactUS does, and closes the screen.
     */
    public static void openHome(Activity activity) {
        boolean teacher = "1".equals(prefs(activity).getString("isTeacher", ""));
        activity.startActivity(new Intent(activity, teacher ? TeacherHomeWithNavDrawer.class : ParentHomeWithNavDrawer.class));
        activity.finish();
    }

    /**
     * Forgets the user and opens the login screen.
     */
    public static void logOut(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        prefs(activity).edit().remove("userID").remove("isTeacher").remove("kidId").commit();
        activity.finish();
    }
}
