/*
 * Lists one kit's action videos for a teacher. The kit ID comes as an extra, and the child and
 * user IDs come from the session. The reply's first data entry holds the videos under KitDetails.
 * Each row is built with the kit ID, and back reopens the kit's modules with that same ID.
 */
package com.jalrolix.app.karadipathfirstapp.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.jalrolix.app.karadipathfirstapp.Adapters.TeacherActionListAdapter;
import com.jalrolix.app.karadipathfirstapp.Items.TeacherActionItem;
import com.jalrolix.app.karadipathfirstapp.R;
import com.jalrolix.app.karadipathfirstapp.Utilities.APIStrings;
import com.jalrolix.app.karadipathfirstapp.Utilities.ApiRequest;
import com.jalrolix.app.karadipathfirstapp.Utilities.Session;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the action videos of one kit, loaded once when the screen opens. Back leads to the kit's
 * modules.
 */
public class TeacherActionActivity extends AppCompatActivity {

    private String kitId;
    /**
     * Filled once from the reply; the adapter shows it in reply order.
     */
    private ArrayList<TeacherActionItem> item = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_action);
        listView = (ListView) findViewById(R.id.actionListView);
        // Kept for three uses: the request, each row, and the way back to ModuleActivity.
        kitId = getIntent().getStringExtra("kitID");

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The ChildId is the kidId that AddTeacherKitDetails stores in the session, or an empty
        // string when none is stored.
        new ApiRequest() {
            @Override
            protected void onReply(Context context, JSONObject reply) throws JSONException {
                // KitDetails is keyed "1".."n", as in the other teacher lists.
                JSONObject details = reply.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails");
                // Four videos give keys "1" to "4". An empty KitDetails object leaves the list
                // empty.
                for (int i = 1; i <= details.length(); i++) {
                    JSONObject video = details.getJSONObject("" + i);
                    item.add(new TeacherActionItem(video.getString("ProductImg"), video.getString("TopicName"),
                            video.getString("VideoID"), video.getString("NoOfView"), video.getString("LastSeen"),
                            video.getString("VideoURL"), kitId));
                }
                // The adapter is set once, after all rows are added, so the list stays blank until
                // the reply arrives.
                listView.setAdapter(new TeacherActionListAdapter(item, getApplicationContext()));
            }
        }.post(this, APIStrings.GET_TEACHER_ACTION_LIST, "ChildId", Session.prefs(this).getString("kidId", ""),
                "UserId", Session.prefs(this).getString("userID", ""), "KitId", kitId);
    }

    @Override
    public void onBackPressed() {
        Intent modules = new Intent(this, ModuleActivity.class);
        // ModuleActivity reads kitID in onCreate, so the ID must be sent back with the intent.
        modules.putExtra("kitID", kitId);
        startActivity(modules);
        finish();
    }
}
