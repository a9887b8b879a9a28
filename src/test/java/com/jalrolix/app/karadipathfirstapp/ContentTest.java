/*
 * Tests the child content screens: the stories list, the rhymes list, the tabbed MainActivity and
 * the two video players. kit logs parent 1 in and builds the intent that LearningKitsActivity
 * hands on, and list waits for a list's rows. The tests check which row layout each story gets and
 * when the rhymes tab shows. They also check the extras each player receives and where back leads
 * from each screen.
 */
package com.jalrolix.app.karadipathfirstapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import com.jalrolix.app.karadipathfirstapp.Activities.AppVideoPlayer;
import com.jalrolix.app.karadipathfirstapp.Activities.ChildRhymesActivity;
import com.jalrolix.app.karadipathfirstapp.Activities.ChildStoriesActivity;
import com.jalrolix.app.karadipathfirstapp.Activities.LearningKitsActivity;
import com.jalrolix.app.karadipathfirstapp.Activities.MainActivity;
import com.jalrolix.app.karadipathfirstapp.Activities.TeacherFocusActivity;
import com.jalrolix.app.karadipathfirstapp.Activities.VideoPlayer;
import com.jalrolix.app.karadipathfirstapp.Utilities.APIStrings;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ContentTest extends ScreenTest {

    /** A kit of one of the parent's children, as LearningKitsActivity hands it on. */
    private static Intent kit(String childID, String kitID) {
        // Logs parent 1 in before building the intent, so every screen opened with it runs under
        // that session.
        loggedIn("1", "0", "101");
        return new Intent().putExtra("childID", childID).putExtra("parentID", "1").putExtra("kitID", kitID)
                .putExtra("kidName", "Ravi").putExtra("gender", "1").putExtra("schoolName", "Sunrise Public School");
    }

    /**
     * Returns the list only after rows has been given the expected count, so the test's row(list,
     * i) calls stay below that count.
     */
    private static ListView list(android.app.Activity screen, int id, int rows) {
        ListView list = (ListView) screen.findViewById(id);
        rows(list, rows);
        return list;
    }

    @Test
    public void aChildsStoriesShowTheFreeLayoutAndPlayARow() {
        // Kit 12 for child 102 shows the rhymes tab, the bottom button.
        ChildStoriesActivity stories = open(ChildStoriesActivity.class, kit("102", "12"));
        ListView list = list(stories, R.id.storiesListView, 2);
        assertEquals(View.VISIBLE, stories.findViewById(R.id.bottomButton).getVisibility());
        // Row 0 has the paid layout, with the mime button shown and the add-free button gone. Row
        // 1 has the free layout, with read-along gone and add-free shown.
        View paid = row(list, 0);
        View free = row(list, 1);
        // The expected name ends in a space because the row shows it that way.
        assertEquals("The Lion and the Mouse ", text(free.findViewById(R.id.storyName)));
        assertEquals(View.GONE, free.findViewById(R.id.btnReadAlong).getVisibility());
        assertEquals(View.VISIBLE, free.findViewById(R.id.btnAddFreeStory).getVisibility());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.btnMime).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.btnAddFreeStory).getVisibility());

        paid.findViewById(R.id.btnReadAlong).performClick();
        Intent play = opened(AppVideoPlayer.class);
        // The player receives the full address, VIDEO_URL followed by the row's video id. BASE_URL
        // + "video/" is exactly APIStrings.VIDEO_URL.
        assertEquals(APIStrings.BASE_URL + "video/" + play.getStringExtra("videoID"), play.getStringExtra("videoURL"));
        // Read-along plays the id that ends in "cp".
        assertTrue(play.getStringExtra("videoID").endsWith("cp"));
        // fromID "1" marks the stories list as the source screen, and the child's id travels with
        // it.
        assertEquals("1", play.getStringExtra("fromID"));
        assertEquals("102", play.getStringExtra("childID"));
    }

    @Test
    public void theRhymesTabIsHiddenForKits10And38() {
        // Kits 10 and 38 hide the rhymes tab for either child.
        assertEquals(View.GONE, open(ChildStoriesActivity.class, kit("101", "10")).findViewById(R.id.bottomButton).getVisibility());
        assertEquals(View.GONE, open(ChildStoriesActivity.class, kit("102", "38")).findViewById(R.id.bottomButton).getVisibility());
    }

    @Test
    public void theSecondChildsRhymesAreTheirOwn() {
        ChildStoriesActivity stories = open(ChildStoriesActivity.class, kit("102", "40"));
        list(stories, R.id.storiesListView, 2);
        // The rhymes tab on the stories screen opens ChildRhymesActivity for the same child and
        // kit.
        stories.findViewById(R.id.rhymes).performClick();
        ChildRhymesActivity rhymes = follow(ChildRhymesActivity.class);
        ListView list = list(rhymes, R.id.rhymesListView, 2);
        assertEquals("Twinkle Twinkle", text(row(list, 0).findViewById(R.id.storyName)));
        row(list, 1).findViewById(R.id.btnSingAlong).performClick();
        Intent play = opened(AppVideoPlayer.class);
        // Rows on the rhymes list start the player with fromID "2" and keep kit 40, which lets
        // back return to this list.
        assertEquals("2", play.getStringExtra("fromID"));
        assertEquals("40", play.getStringExtra("kitID"));
    }

    @Test
    public void theTabsListStoriesAndRhymesAndARowTapCountsAView() {
        // Builds the controller directly instead of calling open, so the test can pause and resume
        // the same activity later. kit gives an intent with no target, and setClass aims it at
        // MainActivity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                kit("101", "27").setClass(app(), MainActivity.class)).setup();
        MainActivity tabs = controller.get();
        ListView stories = list(tabs, R.id.storiesListView, 2);
        assertEquals("The Thirsty Crow", text(row(stories, 0).findViewById(R.id.storyName)));
        // Before any tap the first story shows "Views : 0".
        assertEquals("Views : 0", text(row(stories, 0).findViewById(R.id.views)));

        // A row tap on the tabs screen opens VideoPlayer, and once things settle the loading
        // dialog is no longer showing.
        stories.performItemClick(row(stories, 0), 0, 0);
        Intent video = opened(VideoPlayer.class);
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Back on the list, a tap where the first row was, before the rows come again, opens nothing.
        View first = stories.getChildAt(0);
        // The tap point is the centre of the first row in the list's coordinates. For example, a
        // row at left 0 that is 480 wide gives x = 240.
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        // Pausing and resuming stands for coming back from the player, after which the list loads
        // its rows again.
        controller.pause().resume();
        long now = SystemClock.uptimeMillis();
        // A DOWN followed by an UP 50 ms later at the same point makes one tap.
        stories.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        stories.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the tap's delayed handling and the reload run for half a second of looper time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        stories = list(tabs, R.id.storiesListView, 2);
        // The reloaded row shows "Views : 1", counted from the first tap only.
        assertEquals("Views : 1", text(row(stories, 0).findViewById(R.id.views)));
        assertEquals("101", video.getStringExtra("childID"));

        // The rhymes tab fills the same storiesListView with rhymes instead of adding a second
        // list.
        tabs.findViewById(R.id.rhymes).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView rhymes = list(tabs, R.id.storiesListView, 2);
        assertEquals("Baa Baa Black Sheep", text(row(rhymes, 1).findViewById(R.id.storyName)));

        // Back from the tabs returns to LearningKitsActivity with the child's id and name, so that
        // screen can show the same child again.
        tabs.onBackPressed();
        Intent back = opened(LearningKitsActivity.class);
        assertEquals("101", back.getStringExtra("childID"));
        assertEquals("Ravi", back.getStringExtra("kidName"));
    }

    @Test
    public void offlineTheChildsListsGiveUpWithAMessage() {
        // With the server offline no reply comes, so each list shows the generic "Something went
        // wrong.." and closes its loading dialog.
        server.offline = true;
        open(ChildStoriesActivity.class, kit("102", "12"));
        assertEquals("Something went wrong..", settledToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        open(ChildRhymesActivity.class, kit("102", "40"));
        assertEquals("Something went wrong..", settledToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theVideoPlayersPlayTheirVideoAndGoBack() {
        VideoPlayer player = open(VideoPlayer.class, new Intent().putExtra("videoID", "21"));
        // VideoPlayer builds its address from the id alone, so "21" plays VIDEO_URL + "21". Back
        // finishes it.
        assertEquals(APIStrings.VIDEO_URL + "21",
                shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
        player.onBackPressed();
        assertTrue(player.isFinishing());

        // AppVideoPlayer plays videoURL exactly as given, and fromID "2" sends back to the rhymes
        // list with the child's and parent's ids.
        Intent row = kit("102", "40").putExtra("fromID", "2").putExtra("videoURL", APIStrings.VIDEO_URL + "91");
        AppVideoPlayer appPlayer = open(AppVideoPlayer.class, row);
        assertEquals(APIStrings.VIDEO_URL + "91",
                shadowOf((VideoView) appPlayer.findViewById(R.id.videoView)).getVideoURIString());
        appPlayer.onBackPressed();
        Intent list = opened(ChildRhymesActivity.class);
        assertEquals("102", list.getStringExtra("childID"));
        assertEquals("1", list.getStringExtra("parentID"));

        // As teacher 3, fromID "7" sends back to TeacherFocusActivity with the kit id the player
        // received.
        loggedIn("3", "1", "27");
        row = new Intent().putExtra("fromID", "7").putExtra("kitID", "12").putExtra("videoURL", APIStrings.VIDEO_URL + "55");
        open(AppVideoPlayer.class, row).onBackPressed();
        assertEquals("12", opened(TeacherFocusActivity.class).getStringExtra("kitID"));
    }
}
