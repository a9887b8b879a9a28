/*
 * Exercises the teacher's screens under Robolectric against the test server that ScreenTest starts
 * and seeds before each test. Each test first stores a logged-in teacher through loggedIn, so the
 * preferences are in place before a screen is built, then opens a screen and waits with until,
 * rows, settle or toast for the server's replies. Screens are never entered by navigation: a test
 * reads the intent a screen started with opened and builds the next screen itself with follow or
 * open. The expected names, IDs and counts are the seeded data of users 3 and 4 and of kits 27 and
 * 12.
 */
package com.jalrolix.app.karadipathfirstapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.github.barteksc.pdfviewer.PDFView;
import com.jalrolix.app.karadipathfirstapp.Activities.AddTeacherKitDetails;
import com.jalrolix.app.karadipathfirstapp.Activities.AppVideoPlayer;
import com.jalrolix.app.karadipathfirstapp.Activities.EditTeacherDetails;
import com.jalrolix.app.karadipathfirstapp.Activities.LoginActivity;
import com.jalrolix.app.karadipathfirstapp.Activities.ManualActivity;
import com.jalrolix.app.karadipathfirstapp.Activities.ModuleActivity;
import com.jalrolix.app.karadipathfirstapp.Activities.TeacherActionActivity;
import com.jalrolix.app.karadipathfirstapp.Activities.TeacherFocusActivity;
import com.jalrolix.app.karadipathfirstapp.Activities.TeacherHomeWithNavDrawer;
import com.jalrolix.app.karadipathfirstapp.Activities.TeacherReadingActivity;
import com.jalrolix.app.karadipathfirstapp.Activities.TeacherRhymesActivity;
import com.jalrolix.app.karadipathfirstapp.Activities.TeacherStoriesActivity;
import com.jalrolix.app.karadipathfirstapp.Utilities.APIStrings;

import org.junit.Test;

public class TeacherTest extends ScreenTest {

    /**
     * Logs in as user 3, a teacher whose kid ID is 27, and returns only once the kit grid holds
     * its 3 seeded kits. The grid arriving does not show that the profile text has arrived, so
     * editProfile waits on the school name separately.
     */
    private static TeacherHomeWithNavDrawer teacherHome() {
        loggedIn("3", "1", "27");
        TeacherHomeWithNavDrawer home = open(TeacherHomeWithNavDrawer.class);
        rows((GridView) home.findViewById(R.id.learningKitGridView), 3);
        return home;
    }

    /**
     * Gives an intent with only the kit ID; open sets its target class, so the same intent serves
     * any kit screen.
     */
    private static Intent kit(String kitID) {
        loggedIn("3", "1", "27");
        return new Intent().putExtra("kitID", kitID);
    }

    /** Picks a school from the suggestions, as a user would. */
    private static void pickSchool(AutoCompleteTextView school, String name) {
        // The suggestions come from a server reply, so the listener is only called once the
        // adapter exists. The name is set before the listener runs, with null parent and view and
        // position 0 in place of a real tap, and settle then runs whatever requests the pick
        // starts.
        until(() -> school.getAdapter() != null);
        school.setText(name);
        school.getOnItemClickListener().onItemClick(null, null, 0, 0);
        settle();
    }

    private static EditTeacherDetails editProfile() {
        // The drawer item is chosen through onNavigationItemSelected rather than a touch. Waiting
        // for the school name first means the profile has loaded before the edit screen is opened
        // with the intent the home started.
        TeacherHomeWithNavDrawer home = teacherHome();
        until(() -> !text(home.findViewById(R.id.schoolName)).isEmpty());
        NavigationView drawer = (NavigationView) home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.editProfile));
        return follow(EditTeacherDetails.class);
    }

    @Test
    public void teacherHomeShowsTheProfileAndOpensKit27AsStoriesAndOthersAsModules() {
        TeacherHomeWithNavDrawer home = teacherHome();
        assertEquals("Meena", text(home.findViewById(R.id.kidName)));
        assertEquals("Lakeview Academy", text(home.findViewById(R.id.schoolName)));
        assertEquals(R.drawable.girl, shadowOf(((ImageView) home.findViewById(R.id.kidImage)).getDrawable()).getCreatedFromResId());
        GridView grid = (GridView) home.findViewById(R.id.learningKitGridView);
        assertEquals("Little Explorers", text(row(grid, 1).findViewById(R.id.kitName)));
        // Position 0 is kit 27, which opens the stories list directly. Position 1, "Little
        // Explorers", is kit 12, which opens the module screen.
        grid.performItemClick(row(grid, 0), 0, 0);
        assertEquals("27", opened(TeacherStoriesActivity.class).getStringExtra("kitID"));

        // A second home is built for the next click, but the add-child button is still pressed on
        // the first home.
        grid = (GridView) teacherHome().findViewById(R.id.learningKitGridView);
        grid.performItemClick(row(grid, 1), 1, 1);
        assertEquals("12", opened(ModuleActivity.class).getStringExtra("kitID"));
        home.findViewById(R.id.addChild).performClick();
        opened(AddTeacherKitDetails.class);
    }

    @Test
    public void aTeachersKitCodeIsRefusedAndBackWithoutAKitLogsOut() {
        // User 4 has kid ID "0", that is, no kit. The code is refused with a toast and the kid ID
        // stays "0". Going back from this screen with no kit logs the user out, so the stored user
        // ID is gone and the login screen starts.
        loggedIn("4", "1", "0");
        AddTeacherKitDetails add = open(AddTeacherKitDetails.class);
        pickSchool((AutoCompleteTextView) add.findViewById(R.id.schoolName), "Lakeview Academy");
        ((EditText) add.findViewById(R.id.activationCode)).setText("KIT-3141");
        add.findViewById(R.id.submit).performClick();
        assertEquals("This activation code is not valid", toast());
        assertEquals("0", pref("kidId"));
        add.onBackPressed();
        opened(LoginActivity.class);
        assertNull(pref("userID"));
    }

    @Test
    public void editingTheProfileShowsOnTheTeacherHome() {
        EditTeacherDetails edit = editProfile();
        assertEquals("Meena", text(edit.findViewById(R.id.child_name)));
        AutoCompleteTextView school = (AutoCompleteTextView) edit.findViewById(R.id.schoolName);
        assertEquals("Lakeview Academy", text(school));
        // The suggestions hold the other schools too, the prefilled one first.
        until(() -> school.getAdapter() != null);
        assertEquals(3, school.getAdapter().getCount());
        assertEquals("Lakeview Academy", school.getAdapter().getItem(0));
        ((EditText) edit.findViewById(R.id.child_name)).setText("Meena Iyer");
        pickSchool(school, "Sunrise Public School");
        // Choosing male must change the home's picture from the girl drawable to the boy drawable
        // once the profile is saved.
        edit.findViewById(R.id.male).performClick();
        edit.findViewById(R.id.submit).performClick();
        assertEquals("Profile Modified Successfully..", toast());
        opened(TeacherHomeWithNavDrawer.class);

        // The home that the edit screen started is not built. A fresh home is opened instead, so
        // the new name, school and picture must come back from the server.
        TeacherHomeWithNavDrawer home = teacherHome();
        assertEquals("Meena Iyer", text(home.findViewById(R.id.kidName)));
        assertEquals("Sunrise Public School", text(home.findViewById(R.id.schoolName)));
        assertEquals(R.drawable.boy, shadowOf(((ImageView) home.findViewById(R.id.kidImage)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aNewNameAloneKeepsTheTeachersSchool() {
        EditTeacherDetails edit = editProfile();
        // The edit screen's startup requests finish before the name changes, so only the name
        // differs from the loaded profile. No school is picked, and the home must still show the
        // old one afterwards.
        settle();
        ((EditText) edit.findViewById(R.id.child_name)).setText("Meena Iyer");
        edit.findViewById(R.id.submit).performClick();
        assertEquals("Profile Modified Successfully..", toast());
        opened(TeacherHomeWithNavDrawer.class);
        assertEquals("Lakeview Academy", text(teacherHome().findViewById(R.id.schoolName)));
    }

    @Test
    public void theModulesOpenEachListAndTheManual() {
        ModuleActivity modules = open(ModuleActivity.class, kit("12"));
        int[] buttons = {R.id.stories, R.id.rhymes, R.id.reading, R.id.focus, R.id.action};
        Class<?>[] screens = {TeacherStoriesActivity.class, TeacherRhymesActivity.class, TeacherReadingActivity.class,
                TeacherFocusActivity.class, TeacherActionActivity.class};
        // Each button must start its screen during the click itself, because the started activity
        // is taken at once without until. Every screen carries kit ID 12.
        for (int i = 0; i < buttons.length; i++) {
            modules.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(app()).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("12", next.getStringExtra("kitID"));
        }
        modules.findViewById(R.id.manual).performClick();
        // The manual's URL is KIT_MANUAL followed by the kit ID, here 12. Back from the modules
        // returns to the teacher home.
        assertEquals(APIStrings.KIT_MANUAL + "12", opened(ManualActivity.class).getStringExtra("PDFUrl"));
        modules.onBackPressed();
        opened(TeacherHomeWithNavDrawer.class);
    }

    @Test
    public void theTeacherListsPlayTheirRows() {
        // The arrays run in parallel: entry i pairs a list, its screen, the play button in row 0,
        // the fromID the player gets and row 0's topic. For example, rhymes row 0 is "Twinkle
        // Twinkle", and its teaching-aid button sends fromID 2. Reading and action both use btnTA.
        int[] lists = {R.id.rhymesListView, R.id.readingListView, R.id.focusListView, R.id.actionListView};
        Class<?>[] screens = {TeacherRhymesActivity.class, TeacherReadingActivity.class, TeacherFocusActivity.class,
                TeacherActionActivity.class};
        int[] buttons = {R.id.btnTeachingAid, R.id.btnTA, R.id.btnListen, R.id.btnTA};
        String[] fromIDs = {"2", "6", "7", "5"};
        String[] topics = {"Twinkle Twinkle", "Letters A to E", "Spot the Shape", "Jump and Clap"};
        for (int i = 0; i < lists.length; i++) {
            // asSubclass is needed because the array is Class<?>[] and open requires a subtype of
            // Activity.
            android.app.Activity screen = open(screens[i].asSubclass(android.app.Activity.class), kit("12"));
            ListView list = (ListView) screen.findViewById(lists[i]);
            rows(list, 2);
            View first = row(list, 0);
            assertEquals(topics[i], text(first.findViewById(R.id.storyName)));
            first.findViewById(buttons[i]).performClick();
            Intent play = opened(AppVideoPlayer.class);
            assertEquals(fromIDs[i], play.getStringExtra("fromID"));
            assertEquals("12", play.getStringExtra("kitID"));
        }
        open(TeacherActionActivity.class, kit("12")).onBackPressed();
        assertEquals("12", opened(ModuleActivity.class).getStringExtra("kitID"));
    }

    @Test
    public void offlineTheFocusListStaysEmpty() {
        // With the server offline the requests fail, and after settle the focus list must still
        // have no adapter at all rather than an empty one.
        server.offline = true;
        TeacherFocusActivity focus = open(TeacherFocusActivity.class, kit("12"));
        settle();
        assertNull(((ListView) focus.findViewById(R.id.focusListView)).getAdapter());
    }

    @Test
    public void aReusedStoryRowDropsTheFreeLayout() {
        ListView list = (ListView) open(TeacherStoriesActivity.class, kit("27")).findViewById(R.id.storiesListView);
        rows(list, 2);
        // Row 1 is built fresh and shows the free-story layout: add-free is visible and mime is
        // hidden. Passing that view as the convert view for row 0 checks that the adapter resets
        // each button's visibility on reuse instead of keeping row 1's.
        View reused = row(list, 1);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.btnAddFreeStory).getVisibility());
        assertEquals(View.GONE, reused.findViewById(R.id.btnMime).getVisibility());
        reused = list.getAdapter().getView(0, reused, list);
        assertEquals("The Thirsty Crow", text(reused.findViewById(R.id.storyName)));
        assertEquals(View.VISIBLE, reused.findViewById(R.id.btnReadAlong).getVisibility());
        assertEquals(View.VISIBLE, reused.findViewById(R.id.btnMime).getVisibility());
        assertEquals(View.GONE, reused.findViewById(R.id.btnAddFreeStory).getVisibility());
        reused.findViewById(R.id.btnMime).performClick();
        assertEquals("1", opened(AppVideoPlayer.class).getStringExtra("fromID"));
    }

    @Test
    public void theManualPagesAndZooms() {
        ManualActivity manual = open(ManualActivity.class, kit("12").putExtra("PDFUrl", APIStrings.KIT_MANUAL + "12"));
        // The served manual has 3 pages, so the label reads "/3". The page field counts from 1 and
        // pdfView from 0, so typing "3" and going there leaves getCurrentPage at 2. The click
        // handlers take a View that they must not need, since null is passed.
        until(() -> text(manual.findViewById(R.id.lblTotalPage)).equals("/3"));
        EditText page = (EditText) manual.findViewById(R.id.editGoToPage);
        assertEquals("1", page.getText().toString());
        manual.nextPage(null);
        assertEquals("2", page.getText().toString());
        page.setText("3");
        manual.goToPage(null);
        assertEquals(2, manual.pdfView.getCurrentPage());
        assertEquals("3", page.getText().toString());
        manual.prevPage(null);
        assertEquals("2", page.getText().toString());

        // One zoom-in takes the zoom from 1 to 2. After two zoom-outs the test expects 1, so
        // zooming out must stop at 1.
        manual.zoomIn(null);
        assertEquals(2f, ((PDFView) manual.findViewById(R.id.pdfView)).getZoom(), 0);
        manual.zoomOut(null);
        manual.zoomOut(null);
        assertEquals(1f, manual.pdfView.getZoom(), 0);
        manual.onBackPressed();
        assertEquals("12", opened(ModuleActivity.class).getStringExtra("kitID"));
    }
}
