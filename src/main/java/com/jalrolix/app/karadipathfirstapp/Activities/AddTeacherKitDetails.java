/*
 * Registers a learning kit for a teacher. The school field suggests every school name fetched from
 * the server, and picking a name runs a second lookup that stores that school's ID in schoolID.
 * The AddKit button then posts the user ID, school ID, app product and typed activation code. On a
 * reply, the returned kidId replaces the stored one and the teacher home opens. The ID lookup must
 * reply before AddKit is pressed, or schoolID is still empty when it is sent.
 */
package com.jalrolix.app.karadipathfirstapp.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrolix.app.karadipathfirstapp.R;
import com.jalrolix.app.karadipathfirstapp.Utilities.APIStrings;
import com.jalrolix.app.karadipathfirstapp.Utilities.ApiRequest;
import com.jalrolix.app.karadipathfirstapp.Utilities.Session;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers a kit for the teacher with the school and the kit's activation code, like the
 * new-child form of AddKidDetails.
 */
public class AddTeacherKitDetails extends AppCompatActivity {

    private AutoCompleteTextView school;
    private EditText activationCode;
    /**
     * Logged-in user, read from the session preferences once in onCreate; null if none is stored.
     */
    private String userID;
    /**
     * The kid ID the session held when this screen opened, "0" when none. onBackPressed tests it.
     * AddKit finishes the screen, so the field never needs the new value.
     */
    private String kidId;
    /** Set when a picked school's ID arrives. */
    private String schoolID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_teacher_kit_details);
        userID = Session.prefs(this).getString("userID", null);
        kidId = Session.prefs(this).getString("kidId", "0");

        school = (AutoCompleteTextView) findViewById(R.id.schoolName);
        activationCode = (EditText) findViewById(R.id.activationCode);

        // The school suggestions; picking one looks up its ID with the name as the filter.
        new ApiRequest() {
            @Override
            protected void onReply(Context context, JSONObject reply) throws JSONException {
                ArrayList<String> names = new ArrayList<>();
                // Reads keys "1" through the number of keys in data, so a reply with three schools
                // reads "1", "2" and "3". An empty data object leaves the field with no
                // suggestions.
                for (int i = 1; i <= reply.getJSONObject("data").length(); i++) {
                    // The picked name becomes the field's text, and the ID lookup below sends that
                    // text as its filter.
                    names.add(reply.getJSONObject("data").getJSONObject("" + i).getString("SName").trim());
                }
                // The adapter is set only when the reply arrives, so until then the field suggests
                // nothing.
                school.setAdapter(new ArrayAdapter<>(AddTeacherKitDetails.this, android.R.layout.simple_list_item_1, names));
            }
        }.post(this, APIStrings.GET_ALL_SCHOOLS, "SchoolName", "");
        school.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new ApiRequest() {
                    @Override
                    protected void onReply(Context context, JSONObject reply) throws JSONException {
                        // Takes entry "1" of the filtered reply as the picked school, so when
                        // several names match the filter, the first entry wins.
                        schoolID = reply.getJSONObject("data").getJSONObject("1").getString("SID").trim();
                    }
                }.post(AddTeacherKitDetails.this, APIStrings.GET_ALL_SCHOOLS, "SchoolName", school.getText().toString());
            }
        });
    }

    /** The back button's android:onClick. */
    public void goBack(View view) {
        onBackPressed();
    }

    /**
     * The add button's handler. It sends schoolID as it stands, so the value is an empty string if
     * no lookup reply has arrived yet.
     */
    public void AddKit(View view) {
        new ApiRequest() {
            @Override
            protected void onReply(Context context, JSONObject reply) throws JSONException {
                Toast.makeText(context, "Kit Added Successfully..", Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor editor = Session.prefs(AddTeacherKitDetails.this).edit();
                // The new kid ID replaces the stored one; TeacherActionActivity reads kidId from
                // the session as its ChildId.
                editor.putString("kidId", reply.getJSONObject("data").get("kidId").toString().trim());
                // commit writes synchronously, so the preferences hold the new kid ID before the
                // teacher home starts.
                editor.commit();
                startActivity(new Intent(AddTeacherKitDetails.this, TeacherHomeWithNavDrawer.class));
                // Finishing drops the form, so back from the teacher home does not return to it.
                finish();
            }
        }.post(this, APIStrings.ADD_TEACHER_KIT, "UserId", userID, "SchoolID", schoolID,
                "AppProduct", APIStrings.APP_PRODUCTID, "ActivationCode", activationCode.getText().toString());
    }

    @Override
    public void onBackPressed() {
        // Without a kit there is no teacher home to go back to, so backing out logs out.
        if (!kidId.equals("0")) {
            startActivity(new Intent(this, TeacherHomeWithNavDrawer.class));
            finish();
        } else {
            Session.logOut(this);
        }
    }
}
