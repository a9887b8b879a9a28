/*
 * Shows the items of one learning kit for the signed-in user and child. The kit id comes from the
 * intent, and the user and child ids come from shared preferences. GetStories posts those ids as a
 * multipart form through the upload-service library. On an HTTP 200 reply, the delegate parses the
 * numbered entries under data."1".KitDetails into TeacherFocusItem rows and binds them to the list
 * through TeacherFocusListAdapter. Both the on-screen back button and the system back key go
 * through onBackPressed, which reopens ModuleActivity with the same kit id and finishes this
 * screen.
 */
package com.jalrolix.app.karadipathfirstapp.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.jalrolix.app.karadipathfirstapp.Adapters.TeacherFocusListAdapter;
import com.jalrolix.app.karadipathfirstapp.Items.TeacherFocusItem;
import com.jalrolix.app.karadipathfirstapp.R;
import com.jalrolix.app.karadipathfirstapp.Utilities.APIStrings;
import com.jalrolix.app.karadipathfirstapp.Utilities.ApiRequest;

import java.util.ArrayList;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherFocusActivity extends AppCompatActivity {

    /**
     * Holds the most recent parsed response body; it is replaced on each successful reply.
     */
    private JSONObject data;
    private String kitInforURL = APIStrings.GET_TEACHER_FOCUS_LIST;
    private String learningKitStats = APIStrings.LEARNING_KIT_STATS;
    private int position = 0;
    /**
     * Rows are appended on each successful response and never cleared, so a second reply would add
     * to the rows already here.
     */
    private ArrayList<TeacherFocusItem> item = new ArrayList<TeacherFocusItem>();
    private ListView listView;

    private String kitId;
    private ProgressDialog progressDialog;

    private String userID;
    private String isTeacher;
    private String parentID;
    private String kitID;
    private String kidId;
    private String contactName;
    private String childID;
    private String schoolDisplayName;
    ImageButton back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_focus);
        listView = (ListView) findViewById(R.id.focusListView);
        progressDialog = new ProgressDialog(getApplicationContext());
        // The "kitID" extra is sent to the server, stored in every item and handed back to
        // ModuleActivity on back.
        kitId = getIntent().getStringExtra("kitID");
        // This preferences file is the one the home screen reads; userID and kidId come back null
        // when the keys are missing.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userIDPreference", MODE_PRIVATE);
        userID = pref.getString("userID", null);

        isTeacher = pref.getString("isTeacher", null);
        kidId = pref.getString("kidId", null);

        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        GetStories();

    }

    /**
     * Starts the request and returns at once, because results arrive later through the delegate's
     * callbacks. The outer catch only covers exceptions raised while building or starting the
     * request, and it shows a generic toast for them.
     */
    public void GetStories() {
        try {
            Log.e("Kit Id Info.", kitId + "-" + userID + "-" + kidId);
            new MultipartUploadRequest(getApplicationContext(), kitInforURL)
                    .addParameter("ChildId", kidId)
                    .addParameter("UserId", userID)
                    .addParameter("KitId", kitId)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("x-api-key", "YOUR_API_KEY")
                    .setDelegate(new UploadStatusDelegate() {
                        @Override
                        public void onProgress(Context context, UploadInfo uploadInfo) {

                        }

                        @Override
                        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                            progressDialog.dismiss();
                            Toast.makeText(context, ApiRequest.errorText(serverResponse), Toast.LENGTH_SHORT).show();
                            // no response body when the request never reached the server
                            if (serverResponse != null) {
                                Log.e("ser", serverResponse.getBodyAsString());
                            }
                        }

                        @Override
                        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                            // Only HTTP 200 is parsed; any other completed status just shows the
                            // generic toast.
                            if (serverResponse.getHttpCode() == 200) {

                                try {

                                    data = new JSONObject(serverResponse.getBodyAsString());
                                    // KitDetails is an object keyed "1".."n", not an array, so its
                                    // length gives the count and each key is rebuilt from i. For
                                    // example, three entries give keys "1", "2" and "3". A missing
                                    // key or field throws JSONException; rows added before that
                                    // point stay in the list but are never bound to an adapter.
                                    for (int i = 1; i <= data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").length(); i++) {
                                        String prodImg = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject("" + i).getString("ProductImg");
                                        String videoID = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject("" + i).getString("VideoID");
                                        String topicName = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject("" + i).getString("TopicName");
                                        String views = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject("" + i).getString("NoOfView");
                                        String lastSeen = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject("" + i).getString("LastSeen");
                                        String videoURL = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject("" + i).getString("VideoURL");
                                        item.add(new TeacherFocusItem(prodImg, topicName, videoID, views, lastSeen, videoURL, kitId));
                                    }

                                    // The adapter is built only after every row is added, so the
                                    // list is drawn once with the full set.
                                    TeacherFocusListAdapter adapter = new TeacherFocusListAdapter(item, getApplicationContext());
                                    listView.setAdapter(adapter);
                                    progressDialog.dismiss();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, "Something went wrong..", Toast.LENGTH_SHORT).show();
                                }

                            } else {

                                Toast.makeText(context, "Something went wrong..", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onCancelled(Context context, UploadInfo uploadInfo) {

                        }
                    })
                    .setMaxRetries(2)
                    .startUpload();
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), "Something went wrong..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the default back behaviour by starting ModuleActivity with the "kitID" extra.
     * finish() keeps this screen off the back stack.
     */
    @Override
    public void onBackPressed() {

            Intent playVideo = new Intent(getApplicationContext(), ModuleActivity.class);
            playVideo.putExtra("kitID", kitId);
            startActivity(playVideo);
            finish();
    }



}
