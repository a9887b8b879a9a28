/*
 * Lets a parent change a child's name, gender and school, then posts the change together with the
 * child's and parent's IDs. The form is prefilled from intent extras. On start, GetSchoolID looks
 * up the prefilled school name and GetAllSchools loads the suggestion list for the school field;
 * both run as background uploads that report through delegates. Picking a suggestion reruns
 * GetSchoolID, which records the first match's ID and name. Submit calls EditKid only when the
 * field's trimmed text equals that recorded name, and success opens the parent home screen.
 */
package com.jalrolix.app.karadipathfirstapp.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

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

public class EditKidDetails extends AppCompatActivity {

    private String parentID;
    private String kidName;
    private String schoolNameText;
    /**
     * 1 for the male button, 2 for any other choice. It stays 1 unless the listener below is
     * attached and fires.
     */
    protected int gender = 1;
    private Button submit;
    protected EditText kidNameEditText;
    private RadioGroup genderGrp;
    private AutoCompleteTextView schoolName;
    private String childID;
    /**
     * Set only when a GetSchoolID response arrives, with schoolIDName, the name of that school.
     * Submit sends it only while the school field holds that name.
     */
    protected String schoolID;
    /**
     * Null until the first lookup succeeds, and a null name never equals the field text, so Submit
     * refuses until then.
     */
    private String schoolIDName;

    private String editKidURL = APIStrings.EDIT_KID;
    private ImageButton back;

    /**
     * Filled in server order by GetAllSchools, with each name trimmed.
     */
    private ArrayList<String> schoolsNames = new ArrayList<>();

    // List of Schools names
    private String[] schoolNamesList;
    private String schoolsListURl = APIStrings.GET_ALL_SCHOOLS;
    /**
     * Shared by GetAllSchools and EditKid. Each shows it while its upload reports progress and
     * dismisses it when that upload ends, fails or is cancelled.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_kid_details);

        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/andika.ttf");
        // Created before any request starts, so every delegate below can use it.
        progressDialog = new ProgressDialog(this);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);

        toolbarTitle.setTypeface(face);

        Intent i = getIntent();

        // A missing extra leaves its field null.
        parentID = i.getStringExtra("parentID");
        childID = i.getStringExtra("childID");
        kidName = i.getStringExtra("kidName");
        schoolNameText = i.getStringExtra("schoolName");

        submit = (Button) findViewById(R.id.submit);
        submit.setTypeface(face);
        genderGrp = (RadioGroup) findViewById(R.id.gender);

        kidNameEditText = (EditText) findViewById(R.id.child_name);
        kidNameEditText.setText(kidName);
        kidNameEditText.setTypeface(face);
        schoolName = (AutoCompleteTextView) findViewById(R.id.schoolName);
        // GetSchoolID below looks up this prefilled name, so the child's existing school can be
        // submitted without picking it again.
        schoolName.setText(schoolNameText);
        schoolName.setTypeface(face);


        // Look up the ID of the school picked from the suggestions
        this.schoolName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(android.widget.AdapterView<?> parent, View v, int position, long id) {
                GetSchoolID();
            }
        });

        // Resolves the prefilled school so that its ID is ready before any pick.
        GetSchoolID();

        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The listener is attached only if the layout has a button checked when onCreate runs.
        // Otherwise gender keeps its default of 1 whatever is tapped.
        if(genderGrp.getCheckedRadioButtonId() !=-1)
            genderGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any button id other than R.id.male maps to 2.
                if (checkedId == R.id.male)
                    gender = 1;
                else
                    gender = 2;
            }
        });

        // Started after GetSchoolID, but the two requests run independently, so their replies may
        // arrive in either order.
        GetAllSchools();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A school typed but not picked, or one still being looked up, has no ID yet.
                if (!schoolName.getText().toString().trim().equals(schoolIDName)) {
                    // Also reached while schoolIDName is still null. The compare is
                    // case-sensitive, and trimming the field matches the trimming done when the
                    // name is stored.
                    Toast.makeText(EditKidDetails.this, "Please pick a school from the list", Toast.LENGTH_SHORT).show();
                    return;
                }
                EditKid();
            }
        });
    }

    /**
     * Posts the current field text as SchoolName, which at this point is the prefilled name. On
     * HTTP 200 it fills the suggestion adapter from every entry of data, keyed "1" to "n".
     */
    public void GetAllSchools() {

        try {

            new MultipartUploadRequest(this, schoolsListURl)
                    .addParameter("SchoolName", schoolName.getText().toString())
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("x-api-key","12345")
                    .setDelegate(new UploadStatusDelegate() {
                        @Override
                        public void onProgress(Context context, UploadInfo uploadInfo) {
                            // Runs on every progress report. Showing a dialog that is already
                            // showing changes nothing visible.
                            progressDialog.setMessage("Getting Schools..");
                            progressDialog.show();
                        }

                        @Override
                        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                            Toast.makeText(context, ApiRequest.errorText(serverResponse), Toast.LENGTH_SHORT).show();
                            Log.e("ser", ApiRequest.errorText(serverResponse), exception);
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                            progressDialog.dismiss();
                            if(serverResponse.getHttpCode() == 200){
                                JSONObject baseObject;
                                try {
                                    baseObject = new JSONObject(serverResponse.getBodyAsString());
                                    // For example, data {"1":{"SName":" Green Park
                                    // "},"2":{"SName":"Hill View"}} gives the suggestions [Green
                                    // Park, Hill View]. A parse error keeps the names added before
                                    // it and installs no adapter.
                                    for(int i=1; i<= baseObject.getJSONObject("data").length(); i++) {
                                        schoolsNames.add(baseObject.getJSONObject("data").getJSONObject("" + i).get("SName").toString().trim());
                                    }
                                    // The list only grows, so a repeat call would append to it
                                    // rather than replace it.
                                    schoolNamesList = schoolsNames.toArray( new String[schoolsNames.size()]);

                                    ArrayAdapter<String> schoolListAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_list_item_1, schoolNamesList);
                                    schoolName.setAdapter(schoolListAdapter);
                                    Log.d("response", baseObject.toString());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            else{
                                Toast.makeText(context, "Fetching school data failed..", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancelled(Context context, UploadInfo uploadInfo) {
                            progressDialog.dismiss();
                        }
                    })
                    .setMaxRetries(2)
                    .startUpload();
        } catch (Exception exc) {
            progressDialog.dismiss();
            // Reached if building or starting the request throws. The dialog is dismissed here
            // because no delegate callback will run.
            Toast.makeText(this, "Log in Failed..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the same request as GetAllSchools, but keeps only entry "1" of data, taking its SID
     * and SName as the match for the field's current text. If that entry is missing or the status
     * is not 200, the earlier values stay in place and Submit checks against the old name.
     */
    public void GetSchoolID() {

        try {

            new MultipartUploadRequest(this, schoolsListURl)
                    .addParameter("SchoolName", schoolName.getText().toString())
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("x-api-key","12345")
                    .setDelegate(new UploadStatusDelegate() {
                        @Override
                        public void onProgress(Context context, UploadInfo uploadInfo) {

                        }

                        @Override
                        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                            Toast.makeText(context, ApiRequest.errorText(serverResponse), Toast.LENGTH_SHORT).show();
                            Log.e("ser", ApiRequest.errorText(serverResponse), exception);
                        }

                        @Override
                        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                            if(serverResponse.getHttpCode() == 200){
                                JSONObject baseObject;
                                try {
                                    baseObject = new JSONObject(serverResponse.getBodyAsString());
                                    // Both values are trimmed, and the name is compared with the
                                    // trimmed field text when Submit is pressed.
                                    schoolID = baseObject.getJSONObject("data").getJSONObject("1").get("SID").toString().trim();
                                    schoolIDName = baseObject.getJSONObject("data").getJSONObject("1").get("SName").toString().trim();
                                    Log.d("response", baseObject.toString());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            else{
                                Toast.makeText(context, "Fetching School ID Failed..", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancelled(Context context, UploadInfo uploadInfo) {

                        }
                    })
                    .setMaxRetries(2)
                    .startUpload();
        } catch (Exception exc) {
            Toast.makeText(this, "Log in Failed..", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Only closes this screen, returning to whatever started it.
        finish();
    }

    /**
     * Posts the edited name, the gender as "1" or "2", the child and parent IDs from the intent,
     * and the schoolID that Submit matched to the field's name. On HTTP 200 it opens the parent
     * home screen and finishes; any other code keeps the form open for another try. A failed
     * attempt is retried up to 2 times.
     */
    public void EditKid(){
        try {

            new MultipartUploadRequest(this, editKidURL)
                    .addParameter("ParentID", parentID)
                    .addParameter("SchoolID", schoolID)
                    .addParameter("KidName", kidNameEditText.getText().toString())
                    .addParameter("KidID", childID)
                    .addParameter("Gender", ""+gender)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("x-api-key","12345")
                    .setDelegate(new UploadStatusDelegate() {
                        @Override
                        public void onProgress(Context context, UploadInfo uploadInfo) {
                            progressDialog.setMessage("Modifying Kid Details..");
                            progressDialog.show();
                        }

                        @Override
                        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                            progressDialog.dismiss();
                            Toast.makeText(context, ApiRequest.errorText(serverResponse), Toast.LENGTH_SHORT).show();
                            Log.e("ser", ApiRequest.errorText(serverResponse), exception);
                        }

                        @Override
                        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                            // Dismissed before the status check, so the dialog closes for every
                            // completed reply, success or not.
                            progressDialog.dismiss();
                            if(serverResponse.getHttpCode() == 200){
                                Toast.makeText(context, "Kid Details Modified Successfully..", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(EditKidDetails.this, ParentHomeWithNavDrawer.class);
                                startActivity(intent);
                                finish();
                            }
                            else{
                                Toast.makeText(context, "Modifying Kid Details Failed..", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancelled(Context context, UploadInfo uploadInfo) {
                            progressDialog.dismiss();
                        }
                    })
                    .setMaxRetries(2)
                    .startUpload();
        } catch (Exception exc) {
            // Reached if building or starting the request throws. No callback will dismiss the
            // dialog in that case, so it is dismissed here.
            progressDialog.dismiss();
            Toast.makeText(this, "Log in Failed..", Toast.LENGTH_SHORT).show();
        }
    }
}
