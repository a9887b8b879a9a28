/*
 * Shows one parent's child and that child's learning kits. The name, school, gender, child ID and
 * parent ID arrive as extras from the parent home. The kits are fetched by child and parent ID and
 * shown in a grid. Tapping a kit opens either the tabbed kit screen or the child's stories list,
 * forwarding the same child extras. The edit button opens EditKidDetails and keeps this screen,
 * while kit taps and back finish it.
 */
package com.jalrolix.app.karadipathfirstapp.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolix.app.karadipathfirstapp.Adapters.KitListAdapter;
import com.jalrolix.app.karadipathfirstapp.Items.LearningKitItem;
import com.jalrolix.app.karadipathfirstapp.R;
import com.jalrolix.app.karadipathfirstapp.Utilities.APIStrings;
import com.jalrolix.app.karadipathfirstapp.Utilities.ApiRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One child's kits in a grid, under a header with the child's name, school and image. Back leads
 * to the parent home.
 */
public class LearningKitsActivity extends AppCompatActivity {

    /**
     * The launching intent. Its extras are read at display time and copied onward by the edit and
     * kit handlers, so they must all be present when this screen starts.
     */
    private Intent data;
    /**
     * Filled in reply order. A grid position indexes straight into it, so it must stay in step
     * with the adapter built from it.
     */
    private ArrayList<LearningKitItem> kitItems = new ArrayList<>();
    private GridView kitList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_kits);
        data = getIntent();

        ((TextView) findViewById(R.id.kidName)).setText(data.getStringExtra("kidName"));
        ((TextView) findViewById(R.id.schoolName)).setText(data.getStringExtra("schoolName"));
        // Gender "1" is a boy, as in the child list.
        ((ImageView) findViewById(R.id.kidImage)).setImageResource(
                "1".equals(data.getStringExtra("gender")) ? R.drawable.boy : R.drawable.girl);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit does not call finish, so back from the edit screen can return to this grid.
                Intent edit = new Intent(LearningKitsActivity.this, EditKidDetails.class);
                edit.putExtra("parentID", data.getStringExtra("parentID"));
                edit.putExtra("childID", data.getStringExtra("childID"));
                edit.putExtra("kidName", data.getStringExtra("kidName"));
                edit.putExtra("schoolName", data.getStringExtra("schoolName"));
                startActivity(edit);
            }
        });

        kitList = (GridView) findViewById(R.id.learningKitGridView);
        kitList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Kits "27" and "40" hold stories and rhymes tabs, as on the teacher home; the
                // others open the child's stories list.
                String kitID = kitItems.get(position).getKitID();
                boolean tabs = kitID.equals("27") || kitID.equals("40");
                // For example, kit "27" opens MainActivity, while kit "12" opens
                // ChildStoriesActivity. Both receive the same six extras.
                Intent kitHome = new Intent(LearningKitsActivity.this, tabs ? MainActivity.class : ChildStoriesActivity.class);
                kitHome.putExtra("childID", data.getStringExtra("childID"));
                kitHome.putExtra("parentID", data.getStringExtra("parentID"));
                kitHome.putExtra("kitID", kitID);
                kitHome.putExtra("kidName", data.getStringExtra("kidName"));
                kitHome.putExtra("gender", data.getStringExtra("gender"));
                kitHome.putExtra("schoolName", data.getStringExtra("schoolName"));
                startActivity(kitHome);
                // This screen is finished, so coming back means rebuilding it from forwarded
                // extras, as the parent home does.
                finish();
            }
        });

        new ApiRequest() {
            @Override
            protected void onReply(Context context, JSONObject reply) throws JSONException {
                // Kits are keyed "1".."n" inside the data object.
                JSONObject kits = reply.getJSONObject("data");
                // For three kits, this reads keys "1", "2" and "3". An empty data object leaves
                // the grid empty.
                for (int i = 1; i <= kits.length(); i++) {
                    JSONObject kit = kits.getJSONObject("" + i);
                    // The constructor takes name, ID and image URL, in that order; the ID is what
                    // the tap handler later compares against "27" and "40".
                    kitItems.add(new LearningKitItem(kit.getString("KitName"), kit.getString("KitID"), kit.getString("KitIMG")));
                }
                // The adapter is set once, after every kit is added, so the grid stays blank until
                // the reply arrives.
                kitList.setAdapter(new KitListAdapter(kitItems, LearningKitsActivity.this));
            }
        }.post(this, APIStrings.GET_CHILD_LEARNING_KITS, "ChildID", data.getStringExtra("childID"),
                "ParentID", data.getStringExtra("parentID"));
    }

    @Override
    public void onBackPressed() {
        // Back starts the parent home again rather than popping, because the parent home finished
        // itself when it opened this screen.
        startActivity(new Intent(this, ParentHomeWithNavDrawer.class));
        finish();
    }
}
