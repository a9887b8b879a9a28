/*
 * Signs a user in: the screen checks that the user name and password fields are filled, asks for
 * the phone state permission, and posts the credentials as a multipart request through the upload
 * service. On HTTP 200 the JSON reply's UserId, isTeacher and childId are saved to the
 * "userIDPreference" shared preferences, and they pick the next screen, which replaces this one.
 * Failures are shown as toasts, using the server's own text when the body carries an "error" key.
 * Other links open sign up, forgot password and a help page in the browser.
 */
package com.jalrolix.app.karadipathfirstapp.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.app.karadipathfirstapp.Items.ChildItems;
import com.jalrolix.app.karadipathfirstapp.R;
import com.jalrolix.app.karadipathfirstapp.Utilities.APIStrings;

import java.util.ArrayList;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private EditText userName, password;
    /**
     * Holds whether both fields held text at the last tap on sign in. It starts true but is
     * recomputed on every tap before Login can be called from the button.
     */
    private Boolean flag = true;
    private Button login, signUp;
    private String deviceID, simNumber;
    private TextView forgotPassword, FAQ;
    private ImageButton showPassword;
    private ImageButton googleSignIn;
    private String googleID = "";
    private static final int REQ_CODE = 9001;

    /**
     * Both addresses come from APIStrings: the first receives the sign in request, the second is
     * opened by the FAQ link.
     */
    private String LoginURL = APIStrings.LOGIN_URL;
    private String HelpURL = APIStrings.HELP_URL;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The font scale is fixed to 1.0 before setContentView, so the layout is inflated with
        // text sized apart from the system font size setting.
        Configuration configuration = getResources().getConfiguration();
        adjustFontScale(configuration, 1.0f);
        setContentView(R.layout.activity_login);

        pDialog = new ProgressDialog(LoginActivity.this);
        // Loaded once and set on each text view below; createFromAsset throws if the font file is
        // not under assets/fonts.
        Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/andika.ttf");

        // Asks for the permission as soon as the screen opens; the result is ignored here, and the
        // sign in button checks the permission again.
        isPhoneStateGranted();

        signUp = (Button) findViewById(R.id.signUpButton);
        signUp.setTypeface(typeFace);
        signUp.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // finish() closes the login screen, so it is not left behind sign up on the back
                // stack; forgot password below does the same.
                Intent signUp = new Intent(LoginActivity.this, SignUpActivity.class);
                startActivity(signUp);
                finish();
            }
        });

        TextView txtSignup = (TextView) findViewById(R.id.signUp);
        txtSignup.setTypeface(typeFace);


        forgotPassword = (TextView) findViewById(R.id.forgotPassword);
        forgotPassword.setTypeface(typeFace);
        forgotPassword.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent forgotPassword = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(forgotPassword);
                finish();
            }
        });

        userName = (EditText) findViewById(R.id.userName);
        userName.setTypeface(typeFace);
        password = (EditText) findViewById(R.id.password);
        password.setTypeface(typeFace);

        login = (Button) findViewById(R.id.signIn);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks always run, so when both fields are empty both hints turn red and
                // flag is false.
                if(userName.getText().toString().equals(null) || userName.getText().toString().equals("")){
                    flag=false;
                    userName.setHintTextColor(getResources().getColor(android.R.color.holo_red_dark));
                }
                if(password.getText().toString().equals(null) || password.getText().toString().equals("")){
                    flag=false;
                    password.setHintTextColor(getResources().getColor(android.R.color.holo_red_dark));
                }
                // Only when both fields hold text is flag set back to true, so an earlier failed
                // tap does not block a later one.
                if(!userName.getText().toString().equals(null) && !userName.getText().toString().equals("") &&
                        !password.getText().toString().equals(null) && !password.getText().toString().equals("")){
                    flag=true;
                }

                // Runtime permission checks exist only from API 23 (M). Below that the permission
                // is granted at install, so the request goes out directly once both fields are
                // filled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // With the permission held, a missing field gets a toast instead of a request.
                    if(getApplicationContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                    {
                            if(flag) {
                                Login();
                            }else{
                                Toast.makeText(LoginActivity.this, "Enter the missing fields.", Toast.LENGTH_SHORT).show();
                            }

                    }else{

                        // Without the permission, the request is still sent when both fields are
                        // filled, and the permission prompt then opens with request code 1, the
                        // same code isPhoneStateGranted uses.
                        if(flag) {
                            Login();
                        }
                        ActivityCompat.requestPermissions(LoginActivity.this,
                                new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                        Toast.makeText(LoginActivity.this, "Please click the Allow button for accessing the mobile app", Toast.LENGTH_SHORT).show();


                    }

                }else if(flag) { Login(); }
            }
        });

        FAQ = (TextView) findViewById(R.id.faq);
        FAQ.setTypeface(typeFace);
        FAQ.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // ACTION_VIEW hands the link to whichever app handles it; this screen is not
                // finished, so back returns here.
                Uri uriUrl = Uri.parse(HelpURL);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }
        });
    }

    /**
     * Sets the given font scale and rewrites scaledDensity to match. With scale 1.0 and density
     * 2.0, scaledDensity becomes 2.0, so one sp equals one dp. The metrics are refreshed from the
     * default display first, and the result is applied to the base context's resources.
     */
    public void adjustFontScale(Configuration configuration, float scale) {
        configuration.fontScale = scale;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }


    /**
     * Sends the request asynchronously and returns before any reply; the outcome arrives through
     * the delegate below. With setMaxRetries(2), the service may retry a failing request twice
     * before onError runs.
     */
    public void Login(){

        try {
            // The field texts are read at the moment of sending, so they match what the button
            // just checked.
            new MultipartUploadRequest(LoginActivity.this,LoginURL)
                    .addParameter("UserName", userName.getText().toString())
                    .addParameter("Password", password.getText().toString())
                    .addParameter("DeviceId", "")
                    .addParameter("SIMNumber", simNumber)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("x-api-key", "YOUR_API_KEY")
                    .setDelegate(new UploadStatusDelegate() {

                        // Progress is ignored, so nothing shows on screen while the request is
                        // pending.
                        @Override
                        public void onProgress(Context context, UploadInfo uploadInfo) {
                        }

                        @Override
                        public void onError(Context context, UploadInfo uploadInfo,
                                            ServerResponse serverResponse,
                                            Exception exception) {
                            // A null response means no reply was received, such as on a network
                            // failure, so only the generic message can be shown.
                            if (serverResponse == null) {
                                Toast.makeText(context, "Log in Failed..", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Takes the server's message out of a body such as {"error":"Invalid
                            // user"}. Splitting on error":" gives {" and Invalid user"}, and
                            // removing "} from the second part leaves Invalid user. A body without
                            // that key splits into one part, and the generic text is shown.
                            String dataArray[] = serverResponse.getBodyAsString().split("error\":\"");
                            String message = dataArray.length > 1 ? dataArray[1].replace("\"}", "") : "Log in Failed..";
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            Log.e("ser", serverResponse.getBodyAsString());
                        }

                        @Override
                        public void onCompleted(Context context, UploadInfo uploadInfo,
                                                ServerResponse serverResponse) {

                            // Only HTTP 200 counts as success; any other completed code gets the
                            // generic toast.
                            if(serverResponse.getHttpCode() == 200){

                                try {
                                    JSONObject baseObject = new JSONObject(serverResponse.getBodyAsString());
                                    // get throws JSONException when a key is missing, which lands
                                    // in the catch below. Each value is turned into a trimmed
                                    // string, so a number 1 or 0 in the JSON matches "1" or "0"
                                    // below.
                                    String userID = baseObject.get("UserId").toString().trim();
                                    String isTeacher = baseObject.get("isTeacher").toString().trim();
                                    String kidId = baseObject.get("childId").toString().trim();


                                    // ManualActivity reads these same three keys from
                                    // "userIDPreference". commit() writes synchronously, so the
                                    // values are stored before the next screen starts.
                                    SharedPreferences pref = getApplicationContext().getSharedPreferences("userIDPreference", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putString("userID", userID); // Storing string
                                    editor.putString("isTeacher", isTeacher);
                                    editor.putString("kidId", kidId);
                                    editor.commit(); // commit changes

                                    // isTeacher "1" leads to the teacher screens and any other
                                    // value to the parent screens. Within each, kidId "0" leads to
                                    // AddTeacherKitDetails or AddKidDetails, and any other value
                                    // to the home screen with the nav drawer.
                                    if(isTeacher.equals("1")){
                                        if(kidId.equals("0")){
                                            Intent teacherHome = new Intent(LoginActivity.this, AddTeacherKitDetails.class);
                                            startActivity(teacherHome);
                                            finish();
                                        }else{
                                            Intent teacherHome = new Intent(LoginActivity.this, TeacherHomeWithNavDrawer.class);
                                            startActivity(teacherHome);
                                            finish();
                                        }

                                    }else{

                                        if(kidId.equals("0")){

                                            // AddKidDetails receives the user ID as parentID, an
                                            // empty qrCode and an empty child list.
                                            ArrayList<ChildItems> childItems = new ArrayList<ChildItems>();

                                            Intent parentHome = new Intent(LoginActivity.this, AddKidDetails.class);
                                            parentHome.putExtra("parentID", userID);
                                            parentHome.putExtra("qrCode", "");
                                            parentHome.putExtra("childList", childItems);
                                            startActivity(parentHome);
                                            finish();

                                        }else{
                                            Intent parentHome = new Intent(LoginActivity.this, ParentHomeWithNavDrawer.class);
                                            startActivity(parentHome);
                                            finish();
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, "Log in Failed..", Toast.LENGTH_SHORT).show();
                                }

                            }else{
                                Toast.makeText(context, "Log in Failed..", Toast.LENGTH_SHORT).show();
                            }

                        }
                        // Cancellation is ignored as well, so the user gets no message for it.
                        @Override
                        public void onCancelled(Context context, UploadInfo uploadInfo) {
                        }
                    })
                    .setMaxRetries(2)

                    .startUpload();
        }  catch (Exception exc) {
            // Reached when building or starting the request throws; no delegate callback runs in
            // that case.
            Toast.makeText(this, "Log in Failed..", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns true below API 23 or when the permission is already held. Otherwise it asks for the
     * permission with request code 1 and returns false at once, without waiting for the answer.
     * Its local flag is separate from the field of the same name.
     */
    public boolean isPhoneStateGranted() {

        boolean flag = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(getApplicationContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            {
                Log.v("Ph State Permission: ","Permission is granted");
            }
            else{
                Log.v("Ph State Permission: ","Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                flag = false;
            }
        }

        return flag;
    }

}
