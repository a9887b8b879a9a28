/*
 * Shows the rhymes list for one child's learning kit. onCreate reads the kit, child and school
 * details from the launching intent and the user id from shared preferences, shows a progress
 * dialog, then calls GetRhymes. GetRhymes posts the ids through the upload service, and its
 * delegate parses the reply into ChildRhymesItem objects in item and hands them to a
 * ChildRhymesListAdapter. Every failure goes through retry, which calls GetRhymes again while the
 * retries counter allows. The stories button opens the stories screen with the same details, and
 * back returns to the learning kits screen.
 */
package com.jalrolix.app.karadipathfirstapp.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.jalrolix.app.karadipathfirstapp.Adapters.ChildRhymesListAdapter;
import com.jalrolix.app.karadipathfirstapp.Items.ChildRhymesItem;
import com.jalrolix.app.karadipathfirstapp.R;
import com.jalrolix.app.karadipathfirstapp.Utilities.APIStrings;

import java.util.ArrayList;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildRhymesActivity extends AppCompatActivity {
    private ListView listView;
    private JSONObject data;
    Intent kitHome;
    ImageButton back;
    private LinearLayout bottomButton;
    private String isTeacher,kidId, contactName,schoolDisplayName,kitId,schoolName,kidName,childSex;
    private Button stories,rhymes;
    private ProgressDialog progressDialog;
    /**
     * Endpoint that GetRhymes posts to on every attempt, the first one and each retry.
     */
    private String kitInforURL = APIStrings.GET_CHILD_RHYMES_LIST;
    private String kitID,userID,parentID,childID;
    private int position=0;
    /**
     * One list kept for the life of the screen; onCompleted clears it before each parse and then
     * hands it to a new adapter.
     */
    private ArrayList<ChildRhymesItem> item;
    /** Loads asked again after a failure, counted by retry. */
    private int retries = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so that the views inflated from the layout already use the
        // fixed font scale.
        adjustFontScale(getResources().getConfiguration(),1.0f);
        setContentView(R.layout.activity_child_rhymes);
        item = new ArrayList<>();
        listView = (ListView) findViewById(R.id.rhymesListView);
        progressDialog = new ProgressDialog(this);


        // This local shadows the JSONObject field of the same name; getStringExtra gives null for
        // any extra the launcher did not set.
        Intent data = getIntent();
        kitId = data.getStringExtra("kitID");
        parentID = data.getStringExtra("parentID");
        childSex= data.getStringExtra("gender");
        kidName =  data.getStringExtra("kidName");
        schoolName=  data.getStringExtra("schoolName");
        childID= data.getStringExtra("childID");


        // userID is null if nothing was ever stored under "userID"; it is then sent as is in the
        // request.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userIDPreference", MODE_PRIVATE);
        userID = pref.getString("userID",null);

        isTeacher = pref.getString("isTeacher",null);

        kidId = pref.getString("kidId",null);


        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        stories = (Button) findViewById(R.id.stories);
        rhymes = (Button) findViewById(R.id.rhymes);
        // Marks the rhymes tab as the current one (yellow) and the stories tab as the other
        // (white); the stories screen does the reverse.
        rhymes.setBackgroundColor(getResources().getColor(R.color.yellow));
        stories.setBackgroundColor(getResources().getColor(R.color.white));
        bottomButton = (LinearLayout) findViewById(R.id.bottomButton);
        // The tab bar is always shown here, while the stories screen hides it for two kit ids.
        bottomButton.setVisibility(View.VISIBLE);
        stories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The userID from preferences goes out under the "parentID" key, not the parentID
                // extra this screen received. This screen is not finished, so it stays on the back
                // stack under the stories screen.
                kitHome = new Intent(ChildRhymesActivity.this,ChildStoriesActivity.class);
                kitHome.putExtra("parentID", userID);
                kitHome.putExtra("kitID", kitId);
                kitHome.putExtra("gender",childSex);
                kitHome.putExtra("kidName",kidName);
                kitHome.putExtra("schoolName",schoolName);
                kitHome.putExtra("childID",childID);
                startActivity(kitHome);
            }
        });

        // The dialog stays up until a load succeeds, onError runs, or retry gives up.
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        GetRhymes();
    }


    /**
     * Posts the childID extra as ChildId, as the stories screen does, plus the user and kit ids.
     */
    public void GetRhymes(){

        try {

            Log.e("Kit Id Info.",kitId+"-"+userID+"-"+childID);

            // A new request is built on each call, so a retry sends the same three form fields
            // again.
            MultipartUploadRequest multipartUploadRequest = new MultipartUploadRequest(getApplicationContext(), kitInforURL);
            multipartUploadRequest.addParameter("ChildId", childID);
            multipartUploadRequest.addParameter("UserId", userID);
            multipartUploadRequest.addParameter("KitId", kitId);
            multipartUploadRequest.addHeader("Content-Type","application/x-www-form-urlencoded");
            multipartUploadRequest.addHeader("x-api-key", "API_KEY_PLACEHOLDER");
            multipartUploadRequest.setDelegate(new UploadStatusDelegate() {
                @Override
                public void onProgress(Context context, UploadInfo uploadInfo) {
                }

                @Override
                public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                    progressDialog.dismiss();
                    // no response body when the request never reached the server
                    if (serverResponse != null) {
                        Log.e("ser",serverResponse.getBodyAsString());
                    }
                    // Every failure path asks again through retry, which gives up after 3 tries.
                    // After onError the dialog is already gone, so that retry runs without it.
                    retry();
                }

                @Override
                public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                    // Only HTTP 200 counts as success. Any other code shows a toast and then
                    // retries, so when retry gives up the user sees a second toast.
                    if (serverResponse.getHttpCode() == 200) {
                        try {
                            String vid;
                            String topicName;
                            String views;
                            String lastSeen;
                            String videoURL;
                            data = new JSONObject(serverResponse.getBodyAsString());
                            // KitDetails is an object keyed "1".."n", read in order. For example,
                            // 3 keys give "1", "2", "3". A gap in the numbering throws
                            // JSONException and leads to a new request. Only entry "1" under
                            // "data" is read. A retry after a partial parse starts the list again.
                            item.clear();
                            // The loop bound is read again on every pass, walking from the root of
                            // the parsed reply. With a KitDetails length of 3 the loop runs i = 1,
                            // 2, 3.
                            for(int  i=1; i<=data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").length(); i++)
                            {
                                // getString throws JSONException if any of the ten keys is missing
                                // from an entry, which drops the whole list for that attempt.
                                String storyImage = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("ProductImg");
                                    videoURL = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("VideoID");
                                    topicName = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("TopicName");
                                    views = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("NoOfView");
                                    lastSeen = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("LastSeen");
                                    vid = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("VideoURL");
                                    String listenVideoId = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("UAVideoID");
                                    String listenVideoURL = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("UAVideoURL");
                                    String taVideoId = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("TAVideoID");
                                    String taVideoURL = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("TAVideoURL");
                                // Each item also carries the kit, gender, kid, school and child
                                // values, so every row holds the same screen-level details
                                // alongside its own video data.
                                item.add(new ChildRhymesItem(storyImage, topicName, videoURL, views, lastSeen, vid, listenVideoId, listenVideoURL, taVideoId, taVideoURL,kitId,childSex,kidName,schoolName,childID));
                            }
                            // Builds a fresh adapter on each successful load, using the
                            // application context instead of this activity.
                            ChildRhymesListAdapter adapter = new ChildRhymesListAdapter(item, getApplicationContext());
                            listView.setAdapter(adapter);
                            progressDialog.dismiss();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            retry();
                        }
                    } else {
                        Toast.makeText(context, "Something went wrong..", Toast.LENGTH_SHORT).show();
                        retry();
                    }
                }

                @Override
                public void onCancelled(Context context, UploadInfo uploadInfo) {
                    retry();
                }
            });
            // Lets the upload library retry the request on its own before it reports onError. This
            // is apart from, and counted before, the screen's own three retries.
            multipartUploadRequest.setMaxRetries(10);
            multipartUploadRequest.startUpload();
        }catch (Exception e){
            // A failure while building or starting the request only shows this toast; no retry is
            // made from here.
            Toast.makeText(getApplicationContext(),"Something went wrong..",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for the rhymes again after a failure, at most 3 times and only while this screen is
     * open. Then it gives up: the dialog goes and a toast says so.
     */
    private void retry() {
        // The prefix increment counts the call before the check. Failures 1, 2 and 3 each start a
        // new load, and failure 4 gives up. The counter is never reset, so the limit covers the
        // whole life of the screen.
        if (++retries <= 3 && !isFinishing()) {
            GetRhymes();
        } else {
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Something went wrong..", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Pins the text scale to fontScale, whatever the system font size setting is, by rewriting the
     * configuration and the display metrics.
     */
    public void adjustFontScale(Configuration configuration,float fontScale)
    {
        configuration.fontScale=fontScale;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        // sp units scale by scaledDensity. With fontScale 1.0 and density 2.0, scaledDensity
        // becomes 2.0, so 14sp draws as 28px.
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    @Override
    public void onBackPressed() {
        // Instead of the default back behaviour, this opens the learning kits screen with the
        // details this screen received, then finishes so it leaves the stack.
        Intent playVideo = new Intent(getApplicationContext(), LearningKitsActivity.class);
        playVideo.putExtra("kitID", kitId);
        playVideo.putExtra("parentID", parentID);
        playVideo.putExtra("gender",childSex);
        playVideo.putExtra("kidName",kidName);
        playVideo.putExtra("schoolName",schoolName);
        playVideo.putExtra("childID",childID);
        startActivity(playVideo);
        finish();
    }
}
