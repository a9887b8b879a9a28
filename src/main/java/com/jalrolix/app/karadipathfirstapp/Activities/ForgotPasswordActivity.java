/*
 * Posts the typed user name to the forgot-password endpoint. Once the server replies, it shows a
 * toast and reopens the login screen through the same onBackPressed path the back button uses.
 */
package com.jalrolix.app.karadipathfirstapp.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrolix.app.karadipathfirstapp.R;
import com.jalrolix.app.karadipathfirstapp.Utilities.APIStrings;
import com.jalrolix.app.karadipathfirstapp.Utilities.ApiRequest;

import org.json.JSONObject;

/**
 * Asks the server to reset an account's password, then returns to the login screen.
 */
public class ForgotPasswordActivity extends AppCompatActivity {

    private EditText userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        userName = (EditText) findViewById(R.id.userName);
    }

    /** The back button's android:onClick. */
    public void goBack(View view) {
        onBackPressed();
    }

    /**
     * The reset button's android:onClick. The name is sent as typed, with no local check, even
     * when it is empty.
     */
    public void ResetPassword(View view) {
        new ApiRequest() {
            @Override
            protected void onReply(Context context, JSONObject reply) {
                Toast.makeText(context, "A new password has been sent to your email.", Toast.LENGTH_SHORT).show();
                // Success goes through the back path, so the user lands on the login screen to use
                // the new password.
                onBackPressed();
            }
        }.post(this, APIStrings.FORGOT_PASSWORD, "UserName", userName.getText().toString());
    }

    @Override
    public void onBackPressed() {
        // LoginActivity finished itself when it opened this screen.
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing this screen means back from the new login screen does not return here.
        finish();
    }
}
