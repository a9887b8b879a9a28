/*
 * Tests a parent's screens: the home list of children, each child's kits, editing a child, adding
 * a child by a typed or scanned activation code, and the contact form. Helpers reach each screen
 * the way a user would: parentHome, then ashasKits from its first row, then AddKidDetails from the
 * add button. The offline test switches server.offline between steps to make one request fail at a
 * time. Queries the contact form sends are checked in server.queries.
 */
package com.jalrolix.app.karadipathfirstapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalrolix.app.karadipathfirstapp.Activities.AddKidDetails;
import com.jalrolix.app.karadipathfirstapp.Activities.ChildStoriesActivity;
import com.jalrolix.app.karadipathfirstapp.Activities.ContactUS;
import com.jalrolix.app.karadipathfirstapp.Activities.EditKidDetails;
import com.jalrolix.app.karadipathfirstapp.Activities.LearningKitsActivity;
import com.jalrolix.app.karadipathfirstapp.Activities.LoginActivity;
import com.jalrolix.app.karadipathfirstapp.Activities.MainActivity;
import com.jalrolix.app.karadipathfirstapp.Activities.ParentHomeWithNavDrawer;
import com.jalrolix.app.karadipathfirstapp.Activities.QRCodeDecoderActivity;
import com.jalrolix.app.karadipathfirstapp.Activities.TeacherHomeWithNavDrawer;
import com.jalrolix.app.karadipathfirstapp.Items.ChildItems;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ParentTest extends ScreenTest {

    /**
     * Logs parent 1 in with kid 101, opens the home screen and waits for its two children.
     */
    private static ParentHomeWithNavDrawer parentHome() {
        loggedIn("1", "0", "101");
        ParentHomeWithNavDrawer home = open(ParentHomeWithNavDrawer.class);
        rows((ListView) home.findViewById(R.id.childListView), 2);
        return home;
    }

    /** The screen with Asha's kits, opened from the parent home as a user would. */
    private static LearningKitsActivity ashasKits() {
        // Taps the first child, Asha, and waits for her three kits.
        ListView children = (ListView) parentHome().findViewById(R.id.childListView);
        children.performItemClick(row(children, 0), 0, 0);
        LearningKitsActivity kits = follow(LearningKitsActivity.class);
        rows((GridView) kits.findViewById(R.id.learningKitGridView), 3);
        return kits;
    }

    private static AddKidDetails addKid(int type) {
        // Takes the AddKidDetails intent that the previous tap started and adds "type" before
        // opening it. In these tests type 2 goes with the fields and buttons whose ids end in 2.
        Intent intent = opened(AddKidDetails.class).putExtra("type", type);
        AddKidDetails addKid = open(AddKidDetails.class, intent);
        // The first form's school field gets its adapter once the school list has loaded.
        until(() -> ((AutoCompleteTextView) addKid.findViewById(R.id.schoolName1)).getAdapter() != null);
        return addKid;
    }

    /** The topic spinner of the contact form, once its topics have come. */
    private static Spinner topics(ContactUS contact) {
        // The spinner is the second child of the topic container.
        Spinner topics = (Spinner) ((android.view.ViewGroup) contact.findViewById(R.id.topic)).getChildAt(1);
        // Waits until four topics have loaded.
        until(() -> topics.getAdapter() != null && topics.getAdapter().getCount() == 4);
        return topics;
    }

    @Test
    public void parentHomeListsTheChildrenAndOpensAChildsKits() {
        ListView children = (ListView) parentHome().findViewById(R.id.childListView);
        // Row 1 is Ravi, and tapping him hands on his id, parent, name, gender and school.
        assertEquals("Ravi", text(row(children, 1).findViewById(R.id.childName)));
        children.performItemClick(row(children, 1), 1, 1);
        Intent kits = opened(LearningKitsActivity.class);
        assertEquals("102", kits.getStringExtra("childID"));
        assertEquals("1", kits.getStringExtra("parentID"));
        assertEquals("Ravi", kits.getStringExtra("kidName"));
        assertEquals("1", kits.getStringExtra("gender"));
        assertEquals("Sunrise Public School", kits.getStringExtra("schoolName"));
    }

    @Test
    public void aChildsKitsOpenTabsForKit27AndTheStoriesListForOthers() {
        LearningKitsActivity kits = ashasKits();
        assertEquals("Asha", text(kits.findViewById(R.id.kidName)));
        // Asha gets the girl picture.
        assertEquals(R.drawable.girl, shadowOf(((ImageView) kits.findViewById(R.id.kidImage)).getDrawable()).getCreatedFromResId());
        GridView grid = (GridView) kits.findViewById(R.id.learningKitGridView);
        // Her first kit, "Stories and Rhymes", is kit 27 and opens the tabbed MainActivity. Other
        // kits open the stories list directly.
        assertEquals("Stories and Rhymes", text(row(grid, 0).findViewById(R.id.kitName)));
        grid.performItemClick(row(grid, 0), 0, 0);
        Intent tabs = opened(MainActivity.class);
        assertEquals("27", tabs.getStringExtra("kitID"));
        assertEquals("101", tabs.getStringExtra("childID"));
        assertEquals("Green Valley School", tabs.getStringExtra("schoolName"));

        // Opens the kits screen again, since the first tap left it.
        grid = (GridView) ashasKits().findViewById(R.id.learningKitGridView);
        grid.performItemClick(row(grid, 1), 1, 1);
        assertEquals("12", opened(ChildStoriesActivity.class).getStringExtra("kitID"));
    }

    @Test
    public void editingAChildShowsTheNewNameAtHome() {
        ashasKits().findViewById(R.id.edit).performClick();
        EditKidDetails edit = follow(EditKidDetails.class);
        assertEquals("Asha", text(edit.findViewById(R.id.child_name)));
        settle();
        ((EditText) edit.findViewById(R.id.child_name)).setText("Asha Rani");
        edit.findViewById(R.id.submit).performClick();
        // A successful edit shows the server's message and returns to the parent home.
        assertEquals("Kid Details Modified Successfully..", toast());
        opened(ParentHomeWithNavDrawer.class);
        // A fresh parent home reloads the list and shows the new name.
        ListView children = (ListView) parentHome().findViewById(R.id.childListView);
        assertEquals("Asha Rani", text(row(children, 0).findViewById(R.id.childName)));
    }

    @Test
    public void aSchoolTypedButNotPickedIsNotSent() {
        ashasKits().findViewById(R.id.edit).performClick();
        EditKidDetails edit = follow(EditKidDetails.class);
        settle();
        ((AutoCompleteTextView) edit.findViewById(R.id.schoolName)).setText("Sunrise Public School");
        edit.findViewById(R.id.submit).performClick();
        assertEquals("Please pick a school from the list", settledToast());
        // Nothing starts when the school was not picked.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void offlineTheFormsSayWhatWentWrong() {
        parentHome().findViewById(R.id.addChild).performClick();
        Intent add = opened(AddKidDetails.class).putExtra("type", 2);
        // Going offline just before opening makes the school list fail. Picking a school and
        // submitting then fail in turn, each with "Something went wrong..".
        server.offline = true;
        AddKidDetails addKid = open(AddKidDetails.class, add);
        assertEquals("Something went wrong..", settledToast());
        AutoCompleteTextView school2 = (AutoCompleteTextView) addKid.findViewById(R.id.schoolName2);
        school2.setText("Sunrise Public School");
        // Calls the dropdown's listener directly as if row 0 were chosen.
        school2.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("Something went wrong..", settledToast());
        addKid.findViewById(R.id.submit2).performClick();
        assertEquals("Something went wrong..", settledToast());

        server.offline = false;
        ashasKits().findViewById(R.id.edit).performClick();
        Intent editChild = opened(EditKidDetails.class);
        EditKidDetails edit = open(EditKidDetails.class, editChild);
        // The edit form loads while online, so only its submit runs offline.
        settle();
        server.offline = true;
        edit.findViewById(R.id.submit).performClick();
        assertEquals("Something went wrong..", settledToast());
        // Reopening the edit form offline makes its own load fail, and the loading dialog closes.
        open(EditKidDetails.class, editChild);
        assertEquals("Something went wrong..", settledToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        server.offline = false;
        loggedIn("1", "0", "101");
        ContactUS contact = open(ContactUS.class);
        Spinner topics = topics(contact);
        // Topics load while online, so the offline failure comes from the submit alone.
        topics.setSelection(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        server.offline = true;
        contact.findViewById(R.id.submit).performClick();
        assertEquals("Something went wrong..", settledToast());
    }

    @Test
    public void aCodeForAChildIsRefusedWithTheServersText() {
        parentHome().findViewById(R.id.addChild).performClick();
        AddKidDetails addKid = addKid(2);
        // childList holds the parent's two children.
        assertEquals(2, ((List<?>) addKid.getIntent().getSerializableExtra("childList")).size());
        AutoCompleteTextView school2 = (AutoCompleteTextView) addKid.findViewById(R.id.schoolName2);
        school2.setText("Sunrise Public School");
        school2.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // The lookup sends the school picked in this form, not the other form's empty field.
        assertEquals("TesttsSunrise Public School", toast());
        settle();
        ((EditText) addKid.findViewById(R.id.activationCodeType2)).setText("KIT-2718");
        addKid.findViewById(R.id.submit2).performClick();
        settle();
        // The server refuses the code with its own text, and kidId stays 101.
        assertEquals("This activation code is not valid", ShadowToast.getTextOfLatestToast());
        assertEquals("101", pref("kidId"));
        addKid.onBackPressed();
        // Back from adding a child for a parent who already has one returns to the parent home.
        opened(ParentHomeWithNavDrawer.class);
    }

    @Test
    public void aNewChildsRefusedCodeShowsTheServersTextAndBackWithoutAChildLogsOut() {
        // Parent 2 is stored with kid "0", so the parent has no child yet.
        loggedIn("2", "0", "0");
        open(LoginActivity.class);
        // Discards whatever the login screen started, so the null check after submit sees only
        // what AddKidDetails starts.
        shadowOf(app()).getNextStartedActivity();
        Intent start = new Intent().putExtra("parentID", "2").putExtra("qrCode", "")
                .putExtra("childList", new java.util.ArrayList<ChildItems>());
        AddKidDetails addKid = open(AddKidDetails.class, start);
        settle();
        ((EditText) addKid.findViewById(R.id.child_name_type1)).setText("Mira");
        ((EditText) addKid.findViewById(R.id.activationCodeType1)).setText("KIT-1");
        addKid.findViewById(R.id.submit).performClick();
        // The refused code shows the server's text, and no screen starts.
        assertEquals("This activation code is not valid", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        addKid.onBackPressed();
        // Back without any child logs out: the login screen opens and userID is removed.
        opened(LoginActivity.class);
        assertNull(pref("userID"));
    }

    @Test
    public void aScannedCodeFillsTheFormItCameFrom() throws Exception {
        parentHome().findViewById(R.id.addChild).performClick();
        AddKidDetails addKid = addKid(1);
        addKid.findViewById(R.id.addCode).performClick();
        // Camera permission is granted before the scan button is tapped so that the scanner screen
        // opens.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        addKid.findViewById(R.id.qrCodeType2).performClick();
        QRCodeDecoderActivity scanner = follow(QRCodeDecoderActivity.class);

        // Encodes "KIT-2718" as a 120×120 QR matrix and flattens it row by row. Pixel i is at x =
        // i % 120 and y = i / 120, so i = 121 is (1, 1). Set modules become opaque black and the
        // rest opaque white.
        BitMatrix matrix = new QRCodeWriter().encode("KIT-2718", BarcodeFormat.QR_CODE, 120, 120);
        int[] pixels = new int[120 * 120];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = matrix.get(i % 120, i / 120) ? 0xFF000000 : 0xFFFFFFFF;
        }
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(120, 120, pixels)));
        // Decodes the image back and hands the result to barcodeResult as the camera would.
        scanner.barcodeResult(new BarcodeResult(new QRCodeReader().decode(image), null));

        AddKidDetails back = follow(AddKidDetails.class);
        // The scanned code fills the second form's field, and childList and type 2 come back with
        // it.
        assertEquals("KIT-2718", text(back.findViewById(R.id.activationCodeType2)));
        assertEquals(2, ((List<?>) back.getIntent().getSerializableExtra("childList")).size());
        assertEquals(2, back.getIntent().getIntExtra("type", 1));
    }

    @Test
    public void contactUsNeedsATopicAndStoresTheQuery() {
        loggedIn("1", "0", "101");
        ContactUS contact = open(ContactUS.class);
        Spinner topics = topics(contact);
        contact.findViewById(R.id.submit).performClick();
        // Submitting without a chosen topic is refused before anything is sent.
        assertEquals("Please choose a topic..", toast());

        // Position 2 is sent as TopicID "2", together with the typed message.
        topics.setSelection(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) contact.findViewById(R.id.message)).setText("The rhymes kit will not play.");
        contact.findViewById(R.id.submit).performClick();
        // A parent's query returns to the parent home.
        opened(ParentHomeWithNavDrawer.class);
        assertEquals("2", server.queries.get(0).get("TopicID"));
        assertEquals("The rhymes kit will not play.", server.queries.get(0).get("Message"));
    }

    @Test
    public void aTeachersQueryLeadsBackToTheTeacherHome() {
        loggedIn("3", "1", "27");
        ContactUS contact = open(ContactUS.class);
        Spinner topics = topics(contact);
        topics.setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        contact.findViewById(R.id.submit).performClick();
        // A teacher's query returns to the teacher home instead, and only this one query was
        // stored.
        opened(TeacherHomeWithNavDrawer.class);
        assertEquals(1, server.queries.size());
    }
}
