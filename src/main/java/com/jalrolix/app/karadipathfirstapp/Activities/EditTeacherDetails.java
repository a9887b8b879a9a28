package com.jalrolix.app.karadipathfirstapp.Activities;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.jalrolix.app.karadipathfirstapp.Utilities.APIStrings;
import com.jalrolix.app.karadipathfirstapp.Utilities.ApiRequest;
import com.jalrolix.app.karadipathfirstapp.Utilities.Session;

import org.json.JSONObject;

/**
 * Edits the teacher's contact name, school and gender with EditKidDetails' form, school
 * suggestions and school ID. Then, as on back, the teacher home.
 */
public class EditTeacherDetails extends EditKidDetails {

    @Override
    public void EditKid() {
        new ApiRequest() {
            @Override
            protected void onReply(Context context, JSONObject reply) {
                Toast.makeText(context, "Profile Modified Successfully..", Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        }.post(this, APIStrings.EDIT_TEACHER, "UserId", Session.prefs(this).getString("userID", ""),
                "ContactName", kidNameEditText.getText().toString(), "SchoolID", schoolID, "Gender", "" + gender);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, TeacherHomeWithNavDrawer.class));
        finish();
    }
}
