/*
 * Tests the login screen. Each kind of account lands on its own screen and stores userID,
 * isTeacher and kidId. A wrong password shows the server's text, and an empty field is marked
 * before anything is sent. The FAQ button opens the help page. AccountTest reuses logIn to check
 * passwords after a change.
 */
package com.jalrolix.app.karadipathfirstapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.jalrolix.app.karadipathfirstapp.Activities.AddKidDetails;
import com.jalrolix.app.karadipathfirstapp.Activities.AddTeacherKitDetails;
import com.jalrolix.app.karadipathfirstapp.Activities.LoginActivity;
import com.jalrolix.app.karadipathfirstapp.Activities.ParentHomeWithNavDrawer;
import com.jalrolix.app.karadipathfirstapp.Activities.TeacherHomeWithNavDrawer;
import com.jalrolix.app.karadipathfirstapp.Utilities.APIStrings;

import java.util.List;

import org.junit.Test;

public class LoginTest extends ScreenTest {

    /** Fills the login form and taps sign in. */
    static LoginActivity logIn(String user, String password) {
        // Opens a fresh login screen on each call, so one test can log in several times in a row.
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.userName)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.signIn).performClick();
        return login;
    }

    @Test
    public void parentWithChildOpensParentHome() {
        // A parent who has a child reaches the parent home and stores user 1, isTeacher "0" and
        // kid 101.
        logIn("parent", "parent123");
        opened(ParentHomeWithNavDrawer.class);
        assertEquals("1", pref("userID"));
        assertEquals("0", pref("isTeacher"));
        assertEquals("101", pref("kidId"));
    }

    @Test
    public void eachKindOfUserGetsItsOwnScreen() {
        // A parent with no child goes to AddKidDetails with its parent id, an empty qrCode and an
        // empty childList, and stores kidId "0".
        logIn("newparent", "new123");
        Intent addKid = opened(AddKidDetails.class);
        assertEquals("2", addKid.getStringExtra("parentID"));
        assertEquals("", addKid.getStringExtra("qrCode"));
        assertTrue(((List<?>) addKid.getSerializableExtra("childList")).isEmpty());
        assertEquals("0", pref("kidId"));

        // A teacher who has a kit reaches the teacher home.
        logIn("teacher", "teach123");
        opened(TeacherHomeWithNavDrawer.class);
        assertEquals("1", pref("isTeacher"));

        // A teacher with no kit is sent to AddTeacherKitDetails instead, and is still stored as
        // user 4.
        logIn("newteacher", "new123");
        opened(AddTeacherKitDetails.class);
        assertEquals("4", pref("userID"));
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        logIn("parent", "wrong");
        // The toast carries the server's error text, and no screen starts.
        assertEquals("Invalid user name or password", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void emptyFieldTurnsItsHintRedAndSendsNothing() {
        // An empty password stops the login on the phone itself: a toast appears and that field's
        // hint turns holo_red_dark.
        LoginActivity login = logIn("parent", "");
        assertEquals("Enter the missing fields.", toast());
        int red = app().getResources().getColor(android.R.color.holo_red_dark);
        assertEquals(red, ((EditText) login.findViewById(R.id.password)).getCurrentHintTextColor());
        // No service started, so the upload service sent no request.
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void faqOpensTheHelpPage() {
        LoginActivity login = open(LoginActivity.class);
        // FAQ opens HELP_URL as an ACTION_VIEW intent, the same page as the drawer's help item.
        login.findViewById(R.id.faq).performClick();
        Intent help = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals(APIStrings.HELP_URL, help.getDataString());
    }
}
