/*
 * Registers a learner for the signed-in parent by posting form details to the add-kid endpoint.
 * Two forms share the screen: type 1 takes a new child's name and gender, and type 2 picks one of
 * the children passed in the "childList" extra. The launching intent's "type" extra and the "type"
 * radio group decide which form is visible and which submit button applies. School names load into
 * both autocomplete fields when the screen opens, and picking one fetches its ID into schoolID,
 * which both submit requests send. On success the new kid ID is saved in the "userIDPreference"
 * preferences and the parent home screen replaces this one.
 */
package com.jalrolix.app.karadipathfirstapp.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.jalrolix.app.karadipathfirstapp.Items.ChildItems;
import com.jalrolix.app.karadipathfirstapp.R;
import com.jalrolix.app.karadipathfirstapp.Utilities.APIStrings;
import com.jalrolix.app.karadipathfirstapp.Utilities.ApiRequest;
import com.satsuware.usefulviews.LabelledSpinner;

import java.util.ArrayList;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the spinner listener so that choosing a child in the type-2 spinner is recorded in
 * onItemChosen.
 */
public class AddKidDetails extends AppCompatActivity implements LabelledSpinner.OnItemChosenListener {
    private EditText activationCodeType1;
    private EditText activationCodeType2;
    private ImageButton back;
    private String childId;
    private EditText childNameType1;
    /**
     * Index into kidIds and kidGenders used by AddKidType2; it stays 0, the first child, until
     * onItemChosen stores another position.
     */
    private int childPositionSelected;
    private RadioGroup genderGrp;
    private String kidNameSelected;
    private LabelledSpinner kidName;
    private boolean permission;
    private ImageView qrCodeType1;
    private ImageView qrCodeType2;
    private AutoCompleteTextView school1;
    private AutoCompleteTextView school2;
    /**
     * Null until a GetSchoolID reply is parsed; both submit methods send it as SchoolID, so a
     * school should be picked from the suggestions first.
     */
    private String schoolID;
    private String[] schoolNamesList;
    private Button submit;
    private Button submit2;
    private RadioGroup type;
    private FrameLayout type1;
    private FrameLayout type2;
    private String userID;
    /**
     * 1 selects the new-child form and 2 the existing-child form; it is sent as RegType and also
     * decides which school field GetSchoolID reads.
     */
    private int activationType = 1;
    /**
     * 1 when the male button is checked and 2 otherwise; only AddKidType1 sends it.
     */
    private int gender = 1;
    private String schoolsListURl = APIStrings.GET_ALL_SCHOOLS;
    private String addKid = APIStrings.ADD_KID;
    /**
     * Appended to on each successful school load and never cleared here.
     */
    private ArrayList<String> schoolsNames = new ArrayList<>();
    private ArrayList<ChildItems> childItems = new ArrayList<>();
    /**
     * kidNames, kidIds and kidGenders are parallel lists built from childItems in onCreate, so one
     * index refers to the same child in all three.
     */
    private ArrayList<String> kidNames = new ArrayList<>();
    private ArrayList<String> kidIds = new ArrayList<>();
    private ArrayList<String> kidGenders = new ArrayList<>();
    private String getProductId = APIStrings.APP_PRODUCTID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_kid_details);
        Intent data = getIntent();
        String qrCode1 = data.getStringExtra("qrCode1");
        String qrCode2 = data.getStringExtra("qrCode2");
        this.activationType = data.getIntExtra("type", 1);
        // The intent must carry "childList", because the loop below reads its size straight away.
        this.childItems = (ArrayList) data.getSerializableExtra("childList");
        for (int i = 0; i < this.childItems.size(); i++) {
            this.kidIds.add(this.childItems.get(i).getChildID());
            this.kidNames.add(this.childItems.get(i).getChildName());
            this.kidGenders.add(this.childItems.get(i).getChildSex());
        }
        this.kidName = (LabelledSpinner) findViewById(R.id.child_name_type2);
        this.kidName.setItemsArray(this.kidNames);
        this.kidName.setOnItemChosenListener(this);

        // A missing "kidId" defaults to "0", which onBackPressed treats as no learner registered
        // yet.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userIDPreference", MODE_PRIVATE);
        this.userID = pref.getString("userID", null);
        this.childId = pref.getString("kidId", "0");

        this.back = (ImageButton) findViewById(R.id.back);
        this.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddKidDetails.this.onBackPressed();
            }
        });
        this.type1 = (FrameLayout) findViewById(R.id.type1);
        this.type2 = (FrameLayout) findViewById(R.id.type2);
        // Only the form for the current type is shown.
        this.type2.setVisibility(View.GONE);
        this.activationCodeType1 = (EditText) findViewById(R.id.activationCodeType1);
        this.activationCodeType2 = (EditText) findViewById(R.id.activationCodeType2);
        this.childNameType1 = (EditText) findViewById(R.id.child_name_type1);
        // Codes handed back by the QR decoder arrive as the "qrCode1" and "qrCode2" extras; a
        // missing extra leaves the field empty.
        this.activationCodeType1.setText(qrCode1);
        this.activationCodeType2.setText(qrCode2);
        this.submit = (Button) findViewById(R.id.submit);
        this.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddKidDetails.this.AddKidType1();
            }
        });
        this.submit2 = (Button) findViewById(R.id.submit2);
        this.submit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddKidDetails.this.AddKidType2();
            }
        });
        this.type = (RadioGroup) findViewById(R.id.type);
        if (this.activationType == 1) {
            this.type.check(R.id.addChildAndCode);
            this.type1.setVisibility(View.VISIBLE);
            this.type2.setVisibility(View.GONE);
        } else {
            this.type.check(R.id.addCode);
            this.type2.setVisibility(View.VISIBLE);
            this.type1.setVisibility(View.GONE);
        }
        this.genderGrp = (RadioGroup) findViewById(R.id.gender);
        this.qrCodeType1 = (ImageView) findViewById(R.id.qrCodeType1);
        this.qrCodeType2 = (ImageView) findViewById(R.id.qrCodeType2);
        this.school1 = (AutoCompleteTextView) findViewById(R.id.schoolName1);
        // Only picking a suggestion starts the ID lookup; text typed without picking a suggestion
        // leaves schoolID as it was.
        this.school1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("Resss", AddKidDetails.this.school1.getText().toString());
                AddKidDetails.this.GetSchoolID();
            }
        });
        this.school2 = (AutoCompleteTextView) findViewById(R.id.schoolName2);
        this.school2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddKidDetails.this.GetSchoolID();
            }
        });
        // Sends school1's current text as the SchoolName filter. On a new screen the field has not
        // been edited yet, so the request asks for the unfiltered list.
        GetAllSchools();
        // Opens the decoder with the child list and current type, then finishes this screen;
        // names, gender and school typed so far are not passed along.
        this.qrCodeType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AddKidDetails.this.isCameraPermissionGranted()) {
                    Intent qrCodeDecoder = new Intent(AddKidDetails.this, QRCodeDecoderActivity.class);
                    qrCodeDecoder.putExtra("childList", AddKidDetails.this.childItems);
                    qrCodeDecoder.putExtra("type", AddKidDetails.this.activationType);
                    AddKidDetails.this.startActivity(qrCodeDecoder);
                    AddKidDetails.this.finish();
                }
            }
        });
        this.qrCodeType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AddKidDetails.this.isCameraPermissionGranted()) {
                    Intent qrCodeDecoder = new Intent(AddKidDetails.this, QRCodeDecoderActivity.class);
                    qrCodeDecoder.putExtra("childList", AddKidDetails.this.childItems);
                    qrCodeDecoder.putExtra("type", AddKidDetails.this.activationType);
                    AddKidDetails.this.startActivity(qrCodeDecoder);
                    AddKidDetails.this.finish();
                }
            }
        });
        // The gender listener is attached only if the layout already checks a button. Otherwise
        // gender keeps its default of 1 whatever is tapped.
        if (this.genderGrp.getCheckedRadioButtonId() != -1) {
            this.genderGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.male) {
                        AddKidDetails.this.gender = 1;
                    } else {
                        AddKidDetails.this.gender = 2;
                    }
                }
            });
        }
        // type was checked a few lines above, so this condition holds and the listener is
        // attached.
        if (this.type.getCheckedRadioButtonId() != -1) {
            this.type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Switching forms updates activationType as well as visibility, so RegType and
                    // the school field chosen by GetSchoolID follow the visible form.
                    if (checkedId == R.id.addChildAndCode) {
                        AddKidDetails.this.type1.setVisibility(View.VISIBLE);
                        AddKidDetails.this.type2.setVisibility(View.GONE);
                        AddKidDetails.this.activationType = 1;
                        return;
                    }
                    AddKidDetails.this.type2.setVisibility(View.VISIBLE);
                    AddKidDetails.this.type1.setVisibility(View.GONE);
                    AddKidDetails.this.activationType = 2;
                }
            });
        }
    }

    @Override
    public void onItemChosen(View labelledSpinner, AdapterView<?> adapterView, View itemView, int position, long id) {
        // Only the type-2 child spinner is handled; position indexes the parallel kid lists.
        switch (labelledSpinner.getId()) {
            case R.id.child_name_type2:
                this.kidNameSelected = adapterView.getItemAtPosition(position).toString();
                this.childPositionSelected = position;
                return;
            default:
                return;
        }
    }

    @Override
    public void onNothingChosen(View labelledSpinner, AdapterView<?> adapterView) {
    }

    @Override
    public void onBackPressed() {
        // A stored kid ID means a learner exists, so back returns to the parent home screen.
        if (!this.childId.equals("0")) {
            Intent ParentHome = new Intent(this, ParentHomeWithNavDrawer.class);
            startActivity(ParentHome);
            finish();
            return;
        }
        // With no learner registered, back acts as a logout: it clears the stored user, teacher
        // flag and kid ID and returns to the login screen.
        Intent logout = new Intent(this, LoginActivity.class);
        startActivity(logout);
        SharedPreferences pref = getSharedPreferences("userIDPreference", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("userID");
        editor.remove("isTeacher");
        editor.remove("kidId");
        editor.commit();
        finish();
    }

    public void GetAllSchools() {
        try {
            new MultipartUploadRequest(this, this.schoolsListURl).addParameter("SchoolName", this.school1.getText().toString()).addHeader("Content-Type", "application/x-www-form-urlencoded").addHeader("x-api-key", "YOUR_API_KEY").setDelegate(new UploadStatusDelegate() {
                @Override
                public void onProgress(Context context, UploadInfo uploadInfo) {
                }

                @Override
                public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                    // Extracts the text between `error":"` and `"}`. For example, the body
                    // {"error":"Bad key"} produces the toast "Bad key". No reply, or no such
                    // key, gives "Something went wrong..".
                    Toast.makeText(context, ApiRequest.errorText(serverResponse), Toast.LENGTH_SHORT).show();
                    Log.e("ser", ApiRequest.errorText(serverResponse), exception);
                }

                @Override
                public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                    // A non-200 reply shows a toast, while a malformed 200 body is only logged
                    // through printStackTrace.
                    if (serverResponse.getHttpCode() == 200) {
                        try {
                            JSONObject baseObject = new JSONObject(serverResponse.getBodyAsString());
                            // Schools are keyed "1".."n" inside the data object
                            for (int i = 1; i <= baseObject.getJSONObject("data").length(); i++) {
                                AddKidDetails.this.schoolsNames.add(baseObject.getJSONObject("data").getJSONObject("" + i).get("SName").toString().trim());
                            }
                            AddKidDetails.this.schoolNamesList = AddKidDetails.this.schoolsNames.toArray(new String[AddKidDetails.this.schoolsNames.size()]);
                            // Both school fields share one adapter, so they offer the same
                            // suggestions.
                            ArrayAdapter<String> schoolListAdapter = new ArrayAdapter<>(AddKidDetails.this.getApplicationContext(), android.R.layout.simple_list_item_1, AddKidDetails.this.schoolNamesList);
                            AddKidDetails.this.school1.setAdapter(schoolListAdapter);
                            AddKidDetails.this.school2.setAdapter(schoolListAdapter);
                            Log.d("response", baseObject.toString());
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    Toast.makeText(context, "Loading schools failed..", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(Context context, UploadInfo uploadInfo) {
                }
            }).setMaxRetries(2).startUpload();
        } catch (Exception exc) {
            Toast.makeText(this, "Loading schools failed..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the ID of the school typed in the shown form's school field through the same
     * endpoint, sending the name as the filter.
     */
    public void GetSchoolID() {
        try {
            // Reads whichever school field belongs to the form selected by activationType.
            AutoCompleteTextView school = this.activationType == 2 ? this.school2 : this.school1;
            Toast.makeText(getApplicationContext(), "Testts" + school.getText().toString(), Toast.LENGTH_SHORT).show();
            new MultipartUploadRequest(this, this.schoolsListURl).addParameter("SchoolName", school.getText().toString()).addHeader("Content-Type", "application/x-www-form-urlencoded").addHeader("x-api-key", "YOUR_API_KEY").setDelegate(new UploadStatusDelegate() {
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
                    if (serverResponse.getHttpCode() == 200) {
                        try {
                            JSONObject baseObject = new JSONObject(serverResponse.getBodyAsString());
                            // Takes the entry keyed "1", so if the name filter matches several
                            // schools, the ID of the first one is kept.
                            AddKidDetails.this.schoolID = baseObject.getJSONObject("data").getJSONObject("1").get("SID").toString().trim();
                            Log.d("sechool sel", baseObject.toString());
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Fetching School ID Failed..", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // On a non-200 reply the raw body is logged and appended to the toast text.
                    Log.d("sechool sel", serverResponse.getBodyAsString());
                    Toast.makeText(context, "Fetching School ID Failed.." + serverResponse.getBodyAsString(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(Context context, UploadInfo uploadInfo) {
                }
            }).setMaxRetries(2).startUpload();
        } catch (Exception exc) {
            Toast.makeText(this, "Log in Failed..", Toast.LENGTH_SHORT).show();
        }
    }

    public void AddKidType2() {
        try {
            ((MultipartUploadRequest) ((MultipartUploadRequest) ((MultipartUploadRequest) ((MultipartUploadRequest) ((MultipartUploadRequest) ((MultipartUploadRequest) ((MultipartUploadRequest) ((MultipartUploadRequest) new MultipartUploadRequest(this, this.addKid).addParameter("RegType", "" + this.activationType).addParameter("ParentID", this.userID).addParameter("SchoolID", this.schoolID).addParameter("KidID", this.kidIds.get(this.childPositionSelected).toString())).addParameter("Gender", this.kidGenders.get(this.childPositionSelected).toString())).addParameter("AppProduct", "" + this.getProductId)).addParameter("ActivationCode", this.activationCodeType2.getText().toString())).addHeader("Content-Type", "application/x-www-form-urlencoded")).addHeader("x-api-key", "YOUR_API_KEY")).setDelegate(new UploadStatusDelegate() {
                @Override
                public void onProgress(Context context, UploadInfo uploadInfo) {
                }

                @Override
                public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(context, ApiRequest.errorText(serverResponse), 0).show();
                    Log.e("ser", ApiRequest.errorText(serverResponse), exception);
                }

                @Override
                public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                    if (serverResponse.getHttpCode() == 200) {
                        try {
                            JSONObject response = new JSONObject(serverResponse.getBodyAsString());
                            // The reply must contain data.kidId; if it is missing, a JSONException
                            // leads to the failure toast.
                            String kidId = response.getJSONObject("data").get("kidId").toString().trim();
                            Toast.makeText(context, "Learner Added Successfully..", 0).show();
                            // Saves the parent ID, a teacher flag of "0" and the new kid ID before
                            // opening the parent home screen and finishing this one.
                            SharedPreferences pref = AddKidDetails.this.getApplicationContext().getSharedPreferences("userIDPreference", 0);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("userID", AddKidDetails.this.userID);
                            editor.putString("isTeacher", "0");
                            editor.putString("kidId", kidId);
                            editor.commit();
                            Intent parentHome = new Intent(AddKidDetails.this, ParentHomeWithNavDrawer.class);
                            AddKidDetails.this.startActivity(parentHome);
                            AddKidDetails.this.finish();
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Adding Learner Failed..", 0).show();
                            return;
                        }
                    }
                    Toast.makeText(context, "Adding Learner Failed..", 0).show();
                }

                @Override
                public void onCancelled(Context context, UploadInfo uploadInfo) {
                }
            })).setMaxRetries(2)).startUpload();
        } catch (Exception exc) {
            Toast.makeText(this, "Log in Failed..", 0).show();
        }
    }

    public void AddKidType1() {
        try {
            ((MultipartUploadRequest) ((MultipartUploadRequest) ((MultipartUploadRequest) ((MultipartUploadRequest) ((MultipartUploadRequest) ((MultipartUploadRequest) ((MultipartUploadRequest) ((MultipartUploadRequest) new MultipartUploadRequest(this, this.addKid).addParameter("RegType", "" + this.activationType).addParameter("ParentID", this.userID).addParameter("SchoolID", this.schoolID).addParameter("KidName", this.childNameType1.getText().toString())).addParameter("Gender", "" + this.gender)).addParameter("AppProduct", "" + this.getProductId)).addParameter("ActivationCode", this.activationCodeType1.getText().toString())).addHeader("Content-Type", "application/x-www-form-urlencoded")).addHeader("x-api-key", "YOUR_API_KEY")).setDelegate(new UploadStatusDelegate() {
                @Override
                public void onProgress(Context context, UploadInfo uploadInfo) {
                }

                @Override
                public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                    // As in AddKidType2, the server's error text is shown as a toast.
                    Toast.makeText(context, ApiRequest.errorText(serverResponse), 0).show();
                    Log.e("ser", ApiRequest.errorText(serverResponse), exception);
                }

                @Override
                public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                    // On success this follows the same path as AddKidType2: it stores the kid ID,
                    // then opens the parent home screen and finishes.
                    if (serverResponse.getHttpCode() == 200) {
                        try {
                            JSONObject response = new JSONObject(serverResponse.getBodyAsString());
                            String kidId = response.getJSONObject("data").get("kidId").toString().trim();
                            Toast.makeText(context, "Learner Added Successfully..", 0).show();
                            SharedPreferences pref = AddKidDetails.this.getApplicationContext().getSharedPreferences("userIDPreference", 0);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("userID", AddKidDetails.this.userID);
                            editor.putString("isTeacher", "0");
                            editor.putString("kidId", kidId);
                            editor.commit();
                            Intent parentHome = new Intent(AddKidDetails.this, ParentHomeWithNavDrawer.class);
                            AddKidDetails.this.startActivity(parentHome);
                            AddKidDetails.this.finish();
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Adding Learner Failed..", 0).show();
                            return;
                        }
                    }
                    Toast.makeText(context, "Adding Learner Failed..", 0).show();
                }

                @Override
                public void onCancelled(Context context, UploadInfo uploadInfo) {
                }
            })).setMaxRetries(2)).startUpload();
        } catch (Exception exc) {
            Toast.makeText(this, "Something went wrong..", 0).show();
        }
    }

    public boolean isCameraPermissionGranted() {
        // Below API 23, runtime permissions do not exist, so the camera is treated as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getApplicationContext().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                this.permission = true;
                Log.v("Camera permission: ", "Permission is granted");
                return true;
            }
            this.permission = false;
            Log.v("Camera permission: ", "Permission is revoked");
            // Asks for the permission with request code 1 and returns false, so the QR icon has to
            // be tapped again after the user grants access.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            return false;
        }
        Log.v("Camera permission: ", "Permission is granted");
        return true;
    }
}
