/*
 * Sends the session user's ID with the old and new passwords to the change-password endpoint. On a
 * reply it shows a toast and goes through onBackPressed, which hands off to Session.openHome, so
 * success and the back button end the same way.
 */
package com.jalrolix.app.karadipathfirstapp.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrolix.app.karadipathfirstapp.R;
import com.jalrolix.app.karadipathfirstapp.Utilities.APIStrings;
import com.jalrolix.app.karadipathfirstapp.Utilities.ApiRequest;
import com.jalrolix.app.karadipathfirstapp.Utilities.Session;

import org.json.JSONObject;

/**
 * Changes the stored user's password; the server checks the old one. Then, as on back, the home
 * that matches the user.
 */
public class ChangePassword extends AppCompatActivity {

    private EditText oldPassword, newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        oldPassword = (EditText) findViewById(R.id.oldPassword);
        newPassword = (EditText) findViewById(R.id.newPassword);
    }

    /** The back button's android:onClick. */
    public void goBack(View view) {
        onBackPressed();
    }

    /**
     * The change button's android:onClick. The user ID defaults to an empty string when the
     * session holds none. Both password fields are sent exactly as typed.
     */
    public void Change(View view) {
        new ApiRequest() {
            @Override
            protected void onReply(Context context, JSONObject reply) {
                Toast.makeText(context, "Password changed..", Toast.LENGTH_SHORT).show();
                // Reuses the back path, so a successful change lands on the same home screen as
                // pressing back.
                onBackPressed();
            }
        }.post(this, APIStrings.CHANGE_PASSWORD, "UserId", Session.prefs(this).getString("userID", ""),
                "OldPassword", oldPassword.getText().toString(), "NewPassword", newPassword.getText().toString());
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so what back does here rests wholly on
        // Session.openHome.
        Session.openHome(this);
    }
}
