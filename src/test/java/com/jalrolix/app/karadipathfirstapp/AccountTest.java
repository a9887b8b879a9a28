/*
 * Drives the account screens as a user would: signing up, resetting a forgotten password, changing
 * the password from a drawer, logging out and opening the drawer's web pages. Each test opens a
 * screen, types into its fields and taps its buttons. It then checks which activity started next,
 * which toast showed and what the login left in the "userIDPreference" values. logsIn confirms a
 * password change by trying a fresh login afterwards. The tests assume the server knows
 * "parent"/"parent123" as user 1 with kid 101, and "teacher"/"teach123" as user 3.
 */
package com.jalrolix.app.karadipathfirstapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jalrolix.app.karadipathfirstapp.Activities.ChangePassword;
import com.jalrolix.app.karadipathfirstapp.Activities.ForgotPasswordActivity;
import com.jalrolix.app.karadipathfirstapp.Activities.LoginActivity;
import com.jalrolix.app.karadipathfirstapp.Activities.ParentHomeWithNavDrawer;
import com.jalrolix.app.karadipathfirstapp.Activities.SignUpActivity;
import com.jalrolix.app.karadipathfirstapp.Activities.TeacherHomeWithNavDrawer;
import com.jalrolix.app.karadipathfirstapp.Utilities.APIStrings;

import android.support.design.widget.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ScreenTest {

    /**
     * The cast fails with a ClassCastException if the id names a view that is not an EditText.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Logs in and tells whether the login was accepted. */
    private static boolean logsIn(String user, String password) {
        // Clears the latest toast so that a toast from an earlier step cannot end the wait below
        // or pass for a refusal.
        ShadowToast.reset();
        LoginTest.logIn(user, password);
        // Waits for whichever comes first: a started screen means the login was accepted, and a
        // toast such as "Invalid user name or password" means it was refused. Peeking leaves the
        // started intent queued for the next line.
        until(() -> shadowOf(app()).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        // Taking the intent off the queue keeps a later opened or follow check from seeing this
        // login's home screen. The result is false when only a toast came.
        return shadowOf(app()).getNextStartedActivity() != null;
    }

    /**
     * Calls the home screen's own listener with the item from its drawer menu instead of opening
     * the drawer. The home activity must implement OnNavigationItemSelectedListener, or the cast
     * fails.
     */
    private static void tapDrawerItem(Activity home, int item) {
        NavigationView drawer = (NavigationView) home.findViewById(R.id.nav_view);
        ((NavigationView.OnNavigationItemSelectedListener) home).onNavigationItemSelected(drawer.getMenu().findItem(item));
    }

    @Test
    public void signUpCreatesATeacherAccountThatLogsIn() {
        // The sign-up button on the login screen leads to SignUpActivity, and a successful submit
        // returns to LoginActivity.
        open(LoginActivity.class).findViewById(R.id.signUpButton).performClick();
        SignUpActivity signUp = follow(SignUpActivity.class);
        type(signUp, R.id.userName, "asha.teacher");
        type(signUp, R.id.email, "asha@example.com");
        type(signUp, R.id.password, "chalk42");
        signUp.findViewById(R.id.teacher).performClick();
        signUp.findViewById(R.id.submit).performClick();
        opened(LoginActivity.class);

        // The result of logsIn is not asserted here. The stored isTeacher "1" and kidId "0" show
        // that the new teacher account logged in.
        logsIn("asha.teacher", "chalk42");
        assertEquals("1", pref("isTeacher"));
        assertEquals("0", pref("kidId"));
    }

    @Test
    public void signUpRefusesATakenName() {
        SignUpActivity signUp = open(SignUpActivity.class);
        // "parent" already exists, so the server refuses the name and its error text becomes the
        // toast.
        type(signUp, R.id.userName, "parent");
        type(signUp, R.id.password, "other");
        signUp.findViewById(R.id.submit).performClick();
        assertEquals("That user name is taken", toast());
        // A refused sign-up starts no screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordResetsIt() {
        open(LoginActivity.class).findViewById(R.id.forgotPassword).performClick();
        ForgotPasswordActivity forgot = follow(ForgotPasswordActivity.class);
        type(forgot, R.id.userName, "parent");
        forgot.findViewById(R.id.submit).performClick();
        opened(LoginActivity.class);
        // After the reset, the old password "parent123" no longer logs in.
        assertEquals(false, logsIn("parent", "parent123"));
    }

    @Test
    public void forgotPasswordRefusesAnUnknownUser() {
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class);
        type(forgot, R.id.userName, "nobody");
        forgot.findViewById(R.id.submit).performClick();
        assertEquals("No account with that user name", toast());
        // Back from the forgot-password screen returns to the login screen.
        forgot.onBackPressed();
        opened(LoginActivity.class);
    }

    @Test
    public void changePasswordFromTheParentDrawer() {
        // Stores parent 1 as logged in, with isTeacher "0" and kid 101, the same values that
        // LoginTest sees a real parent login store.
        loggedIn("1", "0", "101");
        tapDrawerItem(open(ParentHomeWithNavDrawer.class), R.id.changePassword);
        ChangePassword change = follow(ChangePassword.class);
        type(change, R.id.oldPassword, "parent123");
        type(change, R.id.newPassword, "kites99");
        change.findViewById(R.id.submit).performClick();
        // After a successful change the screen returns to the parent home, not to the login
        // screen.
        opened(ParentHomeWithNavDrawer.class);

        // The old password is now refused and the new one is accepted.
        assertEquals(false, logsIn("parent", "parent123"));
        assertEquals(true, logsIn("parent", "kites99"));
    }

    @Test
    public void changePasswordRefusesAWrongOldOneAndBackGoesToTheTeacherHome() {
        // Stores teacher 3 as logged in, with isTeacher "1".
        loggedIn("3", "1", "27");
        tapDrawerItem(open(TeacherHomeWithNavDrawer.class), R.id.changePassword);
        ChangePassword change = follow(ChangePassword.class);
        type(change, R.id.oldPassword, "guess");
        type(change, R.id.newPassword, "kites99");
        change.findViewById(R.id.submit).performClick();
        assertEquals("The old password is wrong", toast());
        change.onBackPressed();
        // Back leads to the home that matches the stored isTeacher, here the teacher home.
        opened(TeacherHomeWithNavDrawer.class);
        // The refused change left the teacher's password as it was.
        assertEquals(true, logsIn("teacher", "teach123"));
    }

    @Test
    public void logOutFromBothDrawersForgetsTheUser() {
        loggedIn("1", "0", "101");
        tapDrawerItem(open(ParentHomeWithNavDrawer.class), R.id.logout);
        opened(LoginActivity.class);
        // Logging out removes userID, isTeacher and kidId. The test checks one key after each
        // drawer, and pref gives null for a removed key.
        assertNull(pref("userID"));

        loggedIn("3", "1", "27");
        tapDrawerItem(open(TeacherHomeWithNavDrawer.class), R.id.logout);
        opened(LoginActivity.class);
        assertNull(pref("isTeacher"));
    }

    @Test
    public void privacyPolicyAndHelpOpenTheirPages() {
        loggedIn("1", "0", "101");
        ParentHomeWithNavDrawer home = open(ParentHomeWithNavDrawer.class);
        tapDrawerItem(home, R.id.privacyPolicy);
        Intent page = shadowOf(app()).getNextStartedActivity();
        // Each drawer page opens as an ACTION_VIEW intent whose data is the matching APIStrings
        // address. The two taps are read off the queue in order.
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(APIStrings.PRIVACY_POLICY_URL, page.getDataString());
        tapDrawerItem(home, R.id.helpmenu);
        assertEquals(APIStrings.HELP_URL, shadowOf(app()).getNextStartedActivity().getDataString());
    }
}
