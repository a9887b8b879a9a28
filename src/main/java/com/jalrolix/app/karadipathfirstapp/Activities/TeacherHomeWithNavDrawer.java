/*
 * Home screen of a teacher account, with a navigation drawer, a grid of learning kits and a
 * profile header. onCreate reads the user id and child id from shared preferences and wires the
 * toolbar, the add button, the grid and the drawer. Unless the child id is "0", it runs
 * GetLearninKits. That task fetches kits with a GET request on a background thread, fills kitItems
 * and the profile fields, then sets the header, avatar and grid adapter on the UI thread. Tapping
 * a kit opens the stories screen for kit ids 27 and 40 and ModuleActivity for all others. The
 * drawer's profile entry reuses the school and contact names the fetch stored.
 */
package com.jalrolix.app.karadipathfirstapp.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrolix.app.karadipathfirstapp.Adapters.ChildListAdapter;
import com.jalrolix.app.karadipathfirstapp.Adapters.TeacherKitListAdapter;
import com.jalrolix.app.karadipathfirstapp.Items.ChildItems;
import com.jalrolix.app.karadipathfirstapp.Items.TeacherLearningKitItem;
import com.jalrolix.app.karadipathfirstapp.R;
import com.jalrolix.app.karadipathfirstapp.Utilities.APIStrings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherHomeWithNavDrawer extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private TextView txtProjectName;

    private String url = APIStrings.PRIVACY_POLICY_URL;
    private String helpURL = APIStrings.HELP_URL;
    private String userID;
    private String contactName;
    /**
     * Holds the same endpoint as getLearningKitsURL, which is the one actually requested.
     */
    private String getChildForParentURL = APIStrings.GET_TEACHER_LEARNING_KITS;
    private ImageButton navBar;
    private FloatingActionButton addChild;

    private String schoolDisplayName;
    private TextView txtSchoolName;
    private ChildListAdapter adapter;
    private ArrayList<ChildItems> childItems = new ArrayList<>();

    private String isTeacher;
    private String kidId;
    private boolean permission;
    /**
     * Filled on the background thread and read by the grid click handler; grid positions index
     * straight into this list because the adapter is built from it.
     */
    private ArrayList<TeacherLearningKitItem> kitItems = new ArrayList<>();
    private String getLearningKitsURL = APIStrings.GET_TEACHER_LEARNING_KITS;
    private GridView kitList;
    private ListView childListView;
    ImageView childImage;
    private String childID;
    private TeacherKitListAdapter kitListAdapter;
    private TextView toolbarTitle;
    private ImageButton back;
    Intent kitHome;
    private ImageView edit;
    /**
     * Starts as "0" so the avatar falls back to the boy image when the fetch sets nothing.
     */
    private String Gender = "0";
    private String childSex;
    private Fragment fragment;
    private String parentID;
    Typeface FontLoaderTypeface;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_home_with_nav_drawer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Typeface face = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/andika.ttf");

        SharedPreferences pref = getApplicationContext().getSharedPreferences("userIDPreference", MODE_PRIVATE);
        userID = pref.getString("userID", null);
        isTeacher = pref.getString("isTeacher", null);
        kidId = pref.getString("kidId", null);

        TextView TextViewNewFont = new TextView(this);
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextViewNewFont.setLayoutParams(layoutparams);

        FontLoaderTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/andika.ttf");

        TextViewNewFont.setTypeface(FontLoaderTypeface);
        addChild = (FloatingActionButton) findViewById(R.id.addChild);
        addChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addChild = new Intent(TeacherHomeWithNavDrawer.this, AddTeacherKitDetails.class);
                addChild.putExtra("parentID", userID);
                addChild.putExtra("qrCode", "");
                // Passes childItems as the "childList" extra; the shown code never adds to this
                // list.
                addChild.putExtra("childList", childItems);
                startActivity(addChild);
                // Finishing here means back from the next screen does not return to this instance.
                finish();
            }
        });

        Toolbar tool = (Toolbar) findViewById(R.id.toolbar);
        ((TextView)tool.getChildAt(0)).setTypeface(face);
        setSupportActionBar(tool);

        if (getSupportActionBar() != null) {


            tool.setTitleTextColor(ContextCompat.getColor(this, R.color.black));

            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle("My English Acceleration Kit");
            setSupportActionBar(tool);
        }


        txtProjectName = (TextView) findViewById(R.id.kidName);
        txtSchoolName = (TextView) findViewById(R.id.schoolName);
        childImage = (ImageView) findViewById(R.id.kidImage);


        kitList = (GridView)findViewById(R.id.learningKitGridView);
        // Shows the android.R.id.empty view whenever the grid has no items, such as before the
        // fetch finishes or when it is skipped.
        kitList.setEmptyView(findViewById(android.R.id.empty));


        kitList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Kit ids are compared as strings, so "27" and "40" route to
                // TeacherStoriesActivity, and any other value routes to ModuleActivity.
                if(kitItems.get(position).getKitID().equals("27")){
                    kitHome = new Intent(TeacherHomeWithNavDrawer.this, TeacherStoriesActivity.class);
                }else if(kitItems.get(position).getKitID().equals("40")){
                    kitHome = new Intent(TeacherHomeWithNavDrawer.this, TeacherStoriesActivity.class);
                }else {
                    kitHome = new Intent(TeacherHomeWithNavDrawer.this, ModuleActivity.class);
                }
                kitHome.putExtra("parentID", userID);
                kitHome.putExtra("kitID", kitItems.get(position).getKitID());
                startActivity(kitHome);
                finish();
            }
        });

        // Appends the user id as a path segment. For example, base plus "UserId/" plus "15" gives
        // base + "UserId/15", and a null userID becomes "UserId/null".
        getLearningKitsURL = getLearningKitsURL+"UserId/"+userID;
        // kidId must be non-null here. A value of "0" skips the fetch, leaving the grid empty and
        // the header blank.
        if(!kidId.equals("0")) {
            new GetLearninKits().execute();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle listens to the drawer so the toolbar icon follows its open state; syncState
        // sets the icon's starting state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();


        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }
    @Override
    public void onBackPressed() {
        // The first back press only closes an open drawer; the default behaviour applies once it
        // is closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Every entry except the two browser links finishes this activity after starting the next
        // screen.
        if (id == R.id.changePassword) {
            Intent changePassword = new Intent(this, ChangePassword.class);
            startActivity(changePassword);
            finish();
        }
        else if (id == R.id.editProfile) {
            Intent editProfile = new Intent(this, EditTeacherDetails.class);
            // contactName and schoolDisplayName stay null until GetLearninKits has parsed the
            // profile.
            editProfile.putExtra("kidName", contactName);
            editProfile.putExtra("schoolName", schoolDisplayName);
            startActivity(editProfile);
            finish();
        }
        else if (id == R.id.contactUS) {
            Intent contactUS = new Intent(this, ContactUS.class);
            contactUS.putExtra("activity","1");
            startActivity(contactUS);
            finish();
        }else if (id == R.id.logout) {
            // Removes the three keys that onCreate reads, then commits synchronously before
            // finish().
            Intent logout = new Intent(this, LoginActivity.class);
            startActivity(logout);
            SharedPreferences pref = getSharedPreferences("userIDPreference", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.remove("userID");
            editor.remove("isTeacher");
            editor.remove("kidId");
            editor.commit(); // commit changes
            finish();

        }else if (id == R.id.privacyPolicy) {

            // The browser entries start an ACTION_VIEW intent and keep this activity open
            // underneath.
            Uri uriUrl = Uri.parse(url);
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            startActivity(launchBrowser);
        }else if (id == R.id.helpmenu) {

            Uri uriUrl = Uri.parse(helpURL);
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            startActivity(launchBrowser);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as handled and selected.
        return true;
    }


    /**
     * Ignores its URL parameters and requests getLearningKitsURL, which onCreate has already
     * extended with the user id.
     */
    public class GetLearninKits extends AsyncTask<URL, Void, ArrayList<String>> {

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
        }

        @Override
        protected ArrayList<String> doInBackground(URL... params) {
            String jsonURL = getLearningKitsURL;
            URL url = createUrl(jsonURL);
            // Stays empty when the request fails. The empty string then fails JSON parsing, which
            // is logged, so kitItems and the profile fields keep their previous values.
            String jsonResponse = "";
            try {
                jsonResponse = makeHttpRequest(url);
            } catch (IOException e) {
            }

            try {
                JSONObject baseJsonResponse = new JSONObject(jsonResponse);
                Log.d("ParentHomeActivity : ", baseJsonResponse.toString());
                // KitList is an object keyed "1".."n", so entries are looked up by rebuilding each
                // key from i, just like the focus list.
                for(int i=1; i<= baseJsonResponse.getJSONObject("data").getJSONObject("1").getJSONObject("KitList").length(); i++){
                    String kitID = baseJsonResponse.getJSONObject("data").getJSONObject("1").getJSONObject("KitList").getJSONObject(""+i).get("KitID").toString();
                    String kitName = baseJsonResponse.getJSONObject("data").getJSONObject("1").getJSONObject("KitList").getJSONObject(""+i).get("KitName").toString();
                    String kitImg = baseJsonResponse.getJSONObject("data").getJSONObject("1").getJSONObject("KitList").getJSONObject(""+i).get("KitIMG").toString();
                    kitItems.add(new TeacherLearningKitItem(kitName, kitID, kitImg));
                }


                // The profile sits under key "0". Because it shares a try block with the kit loop,
                // a parse error in any kit entry leaves Gender and both names unset.
                Gender = baseJsonResponse.getJSONObject("data").getJSONObject("0").get("Gender").toString();
                schoolDisplayName = baseJsonResponse.getJSONObject("data").getJSONObject("0").get("SchoolName").toString();
                contactName = baseJsonResponse.getJSONObject("data").getJSONObject("0").get("ContactName").toString();

                Log.d("ParentHomeActivity : ", baseJsonResponse.toString());

            } catch (JSONException e) {
                Log.e("ParentHomeActivity ; ", "Problem parsing the JSON results", e);
            }
            // The result is always null; onPostExecute reads the fields set above instead of its
            // argument.
            return null;
        }


        @Override
        protected void onPostExecute(ArrayList<String> cartItems) {

            // Runs on the UI thread, so touching the views here is allowed; on a failed fetch it
            // shows whatever the fields held before.
            txtSchoolName.setText(schoolDisplayName);
            txtProjectName.setText(contactName);


            // "0", "" and "1" all show the boy image and "2" shows the girl image; any other value
            // leaves the layout's image unchanged.
            if(Gender.equals("0") || Gender.equals("")){
                childImage.setImageResource(R.drawable.boy);
            }else if(Gender.equals("1")){
                childImage.setImageResource(R.drawable.boy);
            } else if(Gender.equals("2")){
                childImage.setImageResource(R.drawable.girl);
            }
            updateUI();
        }
        /**
         * Logs the error and returns null when the string is not a valid URL.
         */
        private URL createUrl(String stringUrl) {
            URL url = null;
            try {
                url = new URL(stringUrl);
            } catch (MalformedURLException exception) {
                Log.e("ParentHomeActivity : ", "Error with creating URL", exception);
                return null;
            }
            return url;
        }

        private void updateUI() {
            kitListAdapter = new TeacherKitListAdapter(kitItems, getApplicationContext());
            kitList.setAdapter(kitListAdapter);
        }

        /**
         * Sends a GET request carrying a form content type and an x-api-key header, with a 15 s
         * connect timeout and a 10 s read timeout. An IOException during connect or read,
         * including an error status that makes getInputStream throw, returns an empty string. The
         * finally block still disconnects and closes the stream, and an exception thrown by
         * close() reaches the caller.
         */
        private String makeHttpRequest(URL url) throws IOException {
            String jsonResponse = "";

            HttpURLConnection urlConnection = null;
            InputStream inputStream = null;
            try {
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.addRequestProperty("x-api-key", "YOUR_API_KEY");
                urlConnection.setReadTimeout(10000 /* milliseconds */);
                urlConnection.setConnectTimeout(15000 /* milliseconds */);
                urlConnection.connect();
                inputStream = urlConnection.getInputStream();
                jsonResponse = readFromStream(inputStream);

            } catch (IOException e) {
                return jsonResponse;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            return jsonResponse;
        }

        /**
         * Decodes the stream as UTF-8 and joins its lines without line breaks; a null stream
         * yields an empty string.
         */
        private String readFromStream(InputStream inputStream) throws IOException {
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
