/*
 * Posts a new account's user name, email, password and teacher flag to the sign-up endpoint. On a
 * reply it shows a toast and reopens the login screen through onBackPressed, just as the back
 * button does.
 */
package com.jalrolix.app.karadipathfirstapp.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.jalrolix.app.karadipathfirstapp.R;
import com.jalrolix.app.karadipathfirstapp.Utilities.APIStrings;
import com.jalrolix.app.karadipathfirstapp.Utilities.ApiRequest;

import org.json.JSONObject;

/**
 * Creates a parent's or a teacher's account, then returns to the login screen.
 */
public class SignUpActivity extends AppCompatActivity {

    private EditText userName, email, password;
    /**
     * Radio group that chooses between a parent and a teacher account; it is read only when SignUp
     * runs.
     */
    private RadioGroup userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        userName = (EditText) findViewById(R.id.userName);
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        userType = (RadioGroup) findViewById(R.id.userType);
    }

    /** The back button's android:onClick. */
    public void goBack(View view) {
        onBackPressed();
    }

    public void SignUp(View view) {
        // Any checked button other than R.id.teacher sends "0", and so does no selection, where
        // getCheckedRadioButtonId returns -1. An untouched form therefore signs up a parent.
        String isTeacher = userType.getCheckedRadioButtonId() == R.id.teacher ? "1" : "0";
        new ApiRequest() {
            @Override
            protected void onReply(Context context, JSONObject reply) {
                Toast.makeText(context, "Account created. Please log in.", Toast.LENGTH_SHORT).show();
                // Success reuses the back path, so the user lands on the login screen to sign in
                // with the new account.
                onBackPressed();
            }
        }.post(this, APIStrings.SIGN_UP, "UserName", userName.getText().toString(),
                "EmailId", email.getText().toString(), "Password", password.getText().toString(),
                "isTeacher", isTeacher);
    }

    @Override
    public void onBackPressed() {
        // LoginActivity finished itself when it opened this screen.
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing this screen means back from the login screen does not return to the form.
        finish();
    }
}
