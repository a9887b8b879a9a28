package com.jalrolix.app.karadipathfirstapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import com.jalrolix.app.karadipathfirstapp.Activities.LoginActivity;
import com.jalrolix.app.karadipathfirstapp.Activities.ParentHomeWithNavDrawer;

import org.junit.Test;

public class LoginTest extends ScreenTest {

    private static LoginActivity logIn(String user, String password) {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.userName)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.signIn).performClick();
        return login;
    }

    @Test
    public void parentWithChildOpensParentHome() {
        logIn("parent", "parent123");
        opened(ParentHomeWithNavDrawer.class);
        assertEquals("1", pref("userID"));
        assertEquals("0", pref("isTeacher"));
        assertEquals("101", pref("kidId"));
    }
}
