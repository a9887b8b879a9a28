/*
 * Fetches and lists the rhymes of one kit for the signed-in user. onCreate takes the kit ID from
 * the launching intent and the user and child IDs from the "userIDPreference" shared preferences,
 * then calls GetRhymes, which posts all three to the rhymes-list endpoint through the upload
 * service. On an HTTP 200 reply each numbered KitDetails entry becomes a TeacherRhymesItem
 * carrying a main video and two more video ID and URL pairs, and the collected items are bound to
 * the list view through TeacherRhymesListAdapter. Back, from the button or the system key, reopens
 * ModuleActivity for the same kit.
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

import com.jalrolix.app.karadipathfirstapp.Adapters.TeacherRhymesListAdapter;
import com.jalrolix.app.karadipathfirstapp.Items.TeacherRhymesItem;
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

public class TeacherRhymesActivity extends AppCompatActivity{

    ImageButton back;
    private String schoolDisplayName, userID, isTeacher, kidId, parentID, childID, contactName,kitID,kitId;

    private int position = 0;

    private ProgressDialog progressDialog;

    /**
     * Endpoint that GetRhymes posts the ChildId, UserId and KitId form fields to.
     */
    private String kitInforURL = APIStrings.GET_TEACHER_RHYMES_LIST;


    private JSONObject data;

    /**
     * Filled in KitDetails key order by the response handler and handed whole to
     * TeacherRhymesListAdapter.
     */
    private ArrayList<TeacherRhymesItem> item = new ArrayList<>();

    private ListView listView;

    /**
     * kitId and the preference values have to be read before GetRhymes, since the request is built
     * from those fields.
     */
    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_rhymes);

        listView = (ListView)findViewById(R.id.rhymesListView);

        // Only dismissed in this class, on the error path and after the list is bound.
        progressDialog = new ProgressDialog(getApplicationContext());
        // The "kitID" extra is used in the request, stored on each rhyme item and passed back on
        // back navigation.
        kitId = getIntent().getStringExtra("kitID");

        // Missing keys read as null and are then sent as null parameters.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("userIDPreference", Context.MODE_PRIVATE);
        userID = prefs.getString("userID", null);
        isTeacher = prefs.getString("isTeacher",null);
        kidId = prefs.getString("kidId",null);

        back = (ImageButton)findViewById(R.id.back);
        // Sends the button through onBackPressed, so both back paths reopen ModuleActivity with
        // the kit ID.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        GetRhymes();
    }


    /**
     * Asynchronous: it only queues the request, and the list is filled later in onCompleted.
     */
    public void GetRhymes(){
        try {
            // Logs kit, user and child IDs joined by dashes, for example "5-12-7".
            Log.e("Kit Id Info.",kitId +"-"+userID+"-"+kidId);
            // The upload service performs the POST and reports to the delegate below, retrying at
            // most twice.
            new MultipartUploadRequest(getApplicationContext(), kitInforURL)
                    .addParameter("ChildId",kidId)
                    .addParameter("UserId", userID)
                    .addParameter("KitId",kitId)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("x-api-key","YOUR_API_KEY")
                    .setDelegate(new UploadStatusDelegate() {
                        @Override
                        public void onProgress(Context context, UploadInfo uploadInfo) {
                        }

                        @Override
                        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                            // Dismisses the dialog and shows the text ApiRequest.errorText derives
                            // from the possibly absent response.
                            progressDialog.dismiss();
                            Toast.makeText(context, ApiRequest.errorText(serverResponse), Toast.LENGTH_SHORT).show();
                            // no response body when the request never reached the server
                            if (serverResponse != null) {
                                Log.e("ser",serverResponse.getBodyAsString());
                            }
                        }

                        @Override
                        public void onCompleted(Context context,
                                                UploadInfo uploadInfo,
                                                ServerResponse serverResponse) {
                            // Any status other than 200 gets a generic toast and leaves the list
                            // unbound.
                            if (serverResponse.getHttpCode() == 200) {
                                try {
                                    data = new JSONObject(serverResponse.getBodyAsString());
                                    // Entries are fetched by the string keys "1" up to the entry
                                    // count, so 4 entries are read as "1" to "4". If a key or
                                    // field is missing, JSONException jumps to the catch and the
                                    // adapter is never set.
                                    for(int i =1; i <= data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").length(); i++){
                                        String imgUrl = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("ProductImg");
                                        String videoId = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("VideoID");
                                        String topic = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("TopicName");
                                        String noOfView = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("NoOfView");
                                        String lastSeen = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("LastSeen");
                                        String PVideoURL = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("VideoURL");
                                        // UAVideoID and UAVideoURL are kept as the listen pair,
                                        // and TAVideoID and TAVideoURL below as the talk pair.
                                        String listenVideoId = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("UAVideoID");
                                        String listenVideoUrl = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("UAVideoURL");
                                        String talkVideoId = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("TAVideoID");
                                        String talkVideoURL = data.getJSONObject("data").getJSONObject("1").getJSONObject("KitDetails").getJSONObject(""+i).getString("TAVideoURL");


                                        // The constructor order is image, topic, video ID, view
                                        // count, last seen, main URL, then the listen pair, the
                                        // talk pair and the kit ID.
                                        item.add(new TeacherRhymesItem(imgUrl, topic, videoId,noOfView,lastSeen,PVideoURL,listenVideoId,listenVideoUrl,talkVideoId,talkVideoURL,kitId));
                                    }

                                    // Created after the loop finishes, so the list view is bound
                                    // once with every parsed entry.
                                    TeacherRhymesListAdapter adapter = new TeacherRhymesListAdapter(item,getApplicationContext());
                                    listView.setAdapter(adapter);
                                    progressDialog.dismiss();
                                }catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(context,"Something went wrong..",Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context,"Something went wrong..",Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancelled(Context context, UploadInfo uploadInfo) {
                        }
                    })
                    .setMaxRetries(2)
                    .startUpload();
        } catch (Exception e) {
            // Catches failures raised while building or starting the request itself, not server or
            // parse errors.
            Toast.makeText(getApplicationContext(),"Something went wrong..",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        Intent playVideo;

        // Back always targets ModuleActivity with the current kit ID, and finish keeps this screen
        // off the back stack.
        playVideo = new Intent(getApplicationContext(), ModuleActivity.class);

        playVideo.putExtra("kitID",kitId);
        startActivity(playVideo);
        finish();

    }
}
