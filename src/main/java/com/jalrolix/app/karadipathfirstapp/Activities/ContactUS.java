/*
 * Shows a contact form whose topic list comes from the server, and posts the filled form as a
 * query. onCreate reads the signed-in user's ID and teacher flag from the userIDPreference store,
 * wires up the fields and starts GetTopics. GetTopics fills the parallel topics and topicIDs lists
 * off the main thread and hands them to the spinner. The spinner's listener records the chosen
 * position, and Submit calls AddQuery only when that position is past the placeholder at index 0.
 * A successful send, like the back button, opens the teacher or parent home screen depending on
 * the stored flag and closes this screen.
 */
package com.jalrolix.app.karadipathfirstapp.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.jalrolix.app.karadipathfirstapp.R;
import com.jalrolix.app.karadipathfirstapp.Utilities.APIStrings;
import com.jalrolix.app.karadipathfirstapp.Utilities.ApiRequest;
import com.satsuware.usefulviews.LabelledSpinner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUS extends AppCompatActivity {

    /**
     * GetTopics reads from this address, not from any URL passed to execute.
     */
    private String topicsGetURL = APIStrings.GET_TOPICS;
    private LabelledSpinner topicsSpinner;
    /**
     * Kept parallel with topicIDs: each index holds a topic's display name here and its server ID
     * there. Index 0 holds the "Choose Topic" and "nullID" placeholder pair.
     */
    private ArrayList<String> topics = new ArrayList<>();
    private ArrayList<String> topicIDs = new ArrayList<>();

    private EditText name, email, subject, message, phone;
    private Button submit;
    private String userID;
    private Intent data;
    /**
     * Last spinner position chosen, used directly as the index into topicIDs. 0 is the
     * placeholder, which Submit refuses.
     */
    private int positionSelected = 0;

    private String addQuery = APIStrings.ADD_QUERY;
    private String activityID;

    /**
     * "1" means teacher. Any other value, including the "" default when the key is absent, is
     * routed as a parent.
     */
    private String isTeacher;
    private ImageButton back;

    private String kidId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/andika.ttf");

        // Stays empty unless the launching intent carries an "activity" extra.
        activityID = "";

        // These values are read once here, so later changes to the store are not seen by this
        // screen.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("userIDPreference", MODE_PRIVATE);
        userID = prefs.getString("userID", null);
        isTeacher = prefs.getString("isTeacher","");
        kidId = prefs.getString("kidId",null);

        data = getIntent();

        if(data.getStringExtra("activity") != null){
            activityID = data.getStringExtra("activity");
        }

        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        name = (EditText) findViewById(R.id.name);
        name.setTypeface(face);
        email = (EditText) findViewById(R.id.email);
        email.setTypeface(face);
        subject = (EditText) findViewById(R.id.subject);
        subject.setTypeface(face);
        message = (EditText) findViewById(R.id.message);
        message.setTypeface(face);
        phone = (EditText) findViewById(R.id.mobile);
        phone.setTypeface(face);

        submit = (Button) findViewById(R.id.submit);
        submit.setTypeface(face);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // positionSelected starts at 0 and stays there until a real topic is picked, so an
                // untouched spinner and the "Choose Topic" row are both refused here.
                if(positionSelected!= 0){
                    AddQuery();
                }
                else{
                    Toast.makeText(ContactUS.this,"Please choose a topic..",Toast.LENGTH_SHORT).show();
                }
            }
        });

        topicsSpinner = (LabelledSpinner) findViewById(R.id.topic);
        topicsSpinner.setOnItemChosenListener(new LabelledSpinner.OnItemChosenListener() {
            @Override
            public void onItemChosen(View labelledSpinner, AdapterView<?> adapterView, View itemView, int position, long id) {
                // The spinner is fed the topics list as is, so this position is also the matching
                // index in topicIDs.
                positionSelected = position;
            }

            @Override
            public void onNothingChosen(View labelledSpinner, AdapterView<?> adapterView) {

            }
        });

        // Runs asynchronously. The form can be filled before topics arrive, but Submit refuses
        // until a non-placeholder topic is chosen.
        new GetTopics().execute();
    }

    @Override
    public void onBackPressed() {

        // The home screen is started fresh rather than returned to, and this screen is finished. A
        // teacher flag of "1" goes to the teacher home and anything else to the parent home.
        if(isTeacher.equals("1")) {
            Intent i = new Intent(ContactUS.this, TeacherHomeWithNavDrawer.class);
            startActivity(i);
            finish();
        }
        else{
            Intent i = new Intent(ContactUS.this, ParentHomeWithNavDrawer.class);
            startActivity(i);
            finish();
        }
    }

    public void AddQuery(){
        try {

            // The upload service runs the request outside this method and reports back through the
            // delegate, retrying a failed attempt up to 2 more times before onError. TopicID is
            // read at positionSelected, which Submit keeps above 0, so the "nullID" placeholder is
            // not sent from the button.
            new MultipartUploadRequest(this, addQuery)
                   .addParameter("TopicID", topicIDs.get(positionSelected))
                    .addParameter("ProfileID", userID)
                    .addParameter("EmailId", email.getText().toString())
                    .addParameter("ContactName", name.getText().toString())
                    .addParameter("Subject", subject.getText().toString())
                    .addParameter("Message", message.getText().toString())
                    .addParameter("MobileNumber", phone.getText().toString())
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("x-api-key","12345")
                    .setDelegate(new UploadStatusDelegate() {
                        @Override
                        public void onProgress(Context context, UploadInfo uploadInfo) {
                        }

                        @Override
                        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                            // Pulls the message out of a body shaped like {"error":"text"} by
                            // splitting on error":" and stripping the closing "}. For example,
                            // {"error":"Bad input"} shows as Bad input. No reply, or no such key,
                            // shows "Something went wrong..".
                            Toast.makeText(context, ApiRequest.errorText(serverResponse), Toast.LENGTH_SHORT).show();
                            Log.e("ser", ApiRequest.errorText(serverResponse), exception);
                        }

                        @Override
                        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                            // Only HTTP 200 counts as success. Any other code shows the failure
                            // toast and leaves the form filled in for another try.
                            if(serverResponse.getHttpCode() == 200){
                                Toast.makeText(context, "Your query has been sent to our team. We will respond within 48 hours.", Toast.LENGTH_SHORT).show();
                                // Same routing as onBackPressed, so a sent query lands on the
                                // teacher or parent home screen.
                                Intent intent = new Intent(ContactUS.this, isTeacher.equals("1") ? TeacherHomeWithNavDrawer.class : ParentHomeWithNavDrawer.class);
                                startActivity(intent);
                                finish();
                            }
                            else{
                                Toast.makeText(context, "Submit Failed..", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancelled(Context context, UploadInfo uploadInfo) {

                        }
                    })
                    .setMaxRetries(2)
                    .startUpload();
        } catch (Exception exc) {
            // Reached when building or starting the request throws, for example if topicIDs has no
            // entry at positionSelected.
            Toast.makeText(this, "Submit Failed..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads topics off the main thread. doInBackground fetches and parses the reply into the
     * activity's topics and topicIDs fields and returns null. onPostExecute, back on the main
     * thread, gives topics to the spinner and closes the dialog opened in onPreExecute, whatever
     * the outcome.
     */
    public class GetTopics extends AsyncTask<URL, Void, ArrayList<String>> {

        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ContactUS.this);
            pDialog.setMessage("Getting Topics...");
            pDialog.setIndeterminate(false);
            // Cancelling the dialog only hides it; the task keeps running and still fills the
            // spinner.
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected ArrayList<String> doInBackground(URL... urls) {
            // The urls argument is ignored, and the endpoint comes from the activity field.
            String jsonURL = topicsGetURL;

            // Create URL object
            URL url = createUrl(jsonURL);

            // Perform HTTP request to the URL and receive a JSON response back
            String jsonResponse = "";
            // makeHttpRequest already swallows its own network errors and returns "". An
            // IOException that still escapes, such as one from closing the stream, also leaves the
            // response empty.
            try {
                jsonResponse = makeHttpRequest(url);
            } catch (IOException e) {
                // keep the empty response
            }

            try {
                // An empty or non-JSON response makes this throw, so nothing is added to either
                // list and onPostExecute shows the error toast.
                JSONObject baseJsonResponse = new JSONObject(jsonResponse);

                // The placeholder pair goes in before any real entry so that index 0 never maps to
                // a server topic. It is added only after the response parses.
                topics.add("Choose Topic");
                topicIDs.add("nullID");
                // Expects data to be an object keyed "1" to "n", not an array. For example,
                // {"data":{"1":{"TName":"Fees","TID":"4"},"2":{"TName":"App","TID":"9"}}} gives
                // topics [Choose Topic, Fees, App] and topicIDs [nullID, 4, 9]. A missing key
                // throws and keeps the entries added before it.
                for(int i=1; i <= baseJsonResponse.getJSONObject("data").length();i++){
                    topics.add(baseJsonResponse.getJSONObject("data").getJSONObject("" + i).get("TName").toString());
                    topicIDs.add(baseJsonResponse.getJSONObject("data").getJSONObject("" + i).get("TID").toString());

                }
                Log.d("ContactUS : ", baseJsonResponse.toString());
            } catch (JSONException e) {
                // If an error is thrown when executing any of the above statements in the "try" block,
                // catch the exception here, so the app doesn't crash. Print a log message
                // with the message from the exception.
                Log.e("ContactUS ; ", "Problem parsing the JSON results", e);
            }

            // The return value is unused; onPostExecute reads the topics field instead.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<String> cartItems) {

            // Runs after doInBackground has finished, so both lists are complete by now.
            pDialog.dismiss();

            // Shows whatever was added to topics, which may be nothing if the fetch or parse
            // failed; a toast then says so.
            topicsSpinner.setItemsArray(topics);
            // The list is empty only when the response did not parse at all. A parsed reply
            // without usable data still holds the placeholder, so it shows no toast.
            if (topics.isEmpty()) {
                Toast.makeText(ContactUS.this, "Something went wrong..", Toast.LENGTH_SHORT).show();
            }


        }

        /**
         * Returns new URL object from the given string URL.
         */
        private URL createUrl(String stringUrl) {
            // Returns null for a malformed address after logging it.
            URL url = null;
            try {
                url = new URL(stringUrl);
            } catch (MalformedURLException exception) {
                Log.e("ParentHomeActivity : ", "Error with creating URL", exception);
                return null;
            }
            return url;
        }

        /**
         * Make an HTTP request to the given URL and return a String as the response.
         */
        private String makeHttpRequest(URL url) throws IOException {
            String jsonResponse = "";

            HttpURLConnection urlConnection = null;
            InputStream inputStream = null;
            try {
                // Sends a GET with a 15 s connect timeout and a 10 s read timeout. A timeout, or
                // an error status of 400 or above, makes getInputStream throw. The catch swallows
                // that, so the method returns "".
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.addRequestProperty("x-api-key","12345");
                urlConnection.setReadTimeout(10000 /* milliseconds */);
                urlConnection.setConnectTimeout(15000 /* milliseconds */);
                urlConnection.connect();

                // Read the input stream into the response string.
                inputStream = urlConnection.getInputStream();
                jsonResponse = readFromStream(inputStream);
            } catch (IOException e) {
                // return whatever has been read so far
            } finally {
                // The connection is released before the stream is closed. An IOException from
                // close goes to the caller.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            // Either the whole body, or "" when the request failed before reading finished.
            return jsonResponse;
        }

        /**
         * Convert the {@link InputStream} into a String which contains the
         * whole JSON response from the server.
         */
        private String readFromStream(InputStream inputStream) throws IOException {
            // Lines are joined without their line breaks, which leaves JSON unchanged in meaning.
            // A null stream gives "".
            StringBuilder output = new StringBuilder();
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, Charset.forName("UTF-8"));
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String line = reader.readLine();
                while (line != null) {
                    output.append(line);
                    line = reader.readLine();
                }
            }
            return output.toString();
        }
    }
}
