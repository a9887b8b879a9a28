/*
 * Home for a parent. It fetches the logged-in parent's children by user ID and lists them, opens a
 * child's kits on a tap, and opens the add-child form with the current list. A navigation drawer
 * offers password change, contact, logout and two web pages. childItems is filled by the reply and
 * read by both the row tap and the add button, so pressing add before the reply arrives hands on
 * an empty list. The row tap, the add button and the drawer's password and contact items all
 * finish this screen, so those screens come back by starting it again.
 */
package com.jalrolix.app.karadipathfirstapp.Activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrolix.app.karadipathfirstapp.Adapters.ChildListAdapter;
import com.jalrolix.app.karadipathfirstapp.Items.ChildItems;
import com.jalrolix.app.karadipathfirstapp.R;
import com.jalrolix.app.karadipathfirstapp.Utilities.APIStrings;
import com.jalrolix.app.karadipathfirstapp.Utilities.ApiRequest;
import com.jalrolix.app.karadipathfirstapp.Utilities.Session;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parent home screen listing the parent's children, with a button to add a child or a code and a
 * navigation drawer for account actions.
 */
public class ParentHomeWithNavDrawer extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Read from the session once. It is sent as ParentID to the server and forwarded as parentID
     * to the add and kits screens.
     */
    private String userID;
    /**
     * Holds Serializable ChildItems so that the whole list can travel as the childList extra. Its
     * positions match the list view's rows.
     */
    private ArrayList<ChildItems> childItems = new ArrayList<>();
    private ListView childListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_home_with_nav_drawer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        userID = Session.prefs(this).getString("userID", null);

        findViewById(R.id.addChild).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addChild = new Intent(ParentHomeWithNavDrawer.this, AddKidDetails.class);
                addChild.putExtra("parentID", userID);
                addChild.putExtra("qrCode", "");
                // Passes the list as loaded so far, which is empty if the children reply has not
                // arrived yet.
                addChild.putExtra("childList", childItems);
                startActivity(addChild);
                finish();
            }
        });

        childListView = (ListView) findViewById(R.id.childListView);
        childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes childItems directly, matching the adapter built from the
                // same list.
                ChildItems child = childItems.get(position);
                Intent kits = new Intent(ParentHomeWithNavDrawer.this, LearningKitsActivity.class);
                kits.putExtra("childID", child.getChildID());
                kits.putExtra("parentID", userID);
                kits.putExtra("kidName", child.getChildName());
                // Gender is passed as the server's raw string; LearningKitsActivity shows the boy
                // image only for "1".
                kits.putExtra("gender", child.getChildSex());
                kits.putExtra("schoolName", child.getChildSchool());
                startActivity(kits);
                finish();
            }
        });

        new ApiRequest() {
            @Override
            protected void onReply(Context context, JSONObject reply) throws JSONException {
                // Children are keyed "1".."n" inside the data object.
                JSONObject children = reply.getJSONObject("data");
                // For a parent with two children, this reads keys "1" and "2". With no children,
                // the list stays empty.
                for (int i = 1; i <= children.length(); i++) {
                    JSONObject child = children.getJSONObject("" + i);
                    childItems.add(new ChildItems(child.getString("KidID"), child.getString("KidName"),
                            child.getString("Gender"), child.getString("SchoolName")));
                }
                // The adapter is built only after every row is added, so the list is blank until
                // the reply arrives.
                childListView.setAdapter(new ChildListAdapter(childItems, ParentHomeWithNavDrawer.this));
            }
        }.post(this, APIStrings.GET_CHILDREN, "ParentID", userID);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation icon to the drawer. syncState sets the icon to
        // match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // A parent has no profile of their own to edit.
        navigationView.getMenu().findItem(R.id.editProfile).setVisible(false);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only when the drawer is already closed does the
        // default back behaviour run.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.changePassword) {
            startActivity(new Intent(this, ChangePassword.class));
            finish();
        } else if (id == R.id.contactUS) {
            startActivity(new Intent(this, ContactUS.class));
            finish();
        } else if (id == R.id.logout) {
            Session.logOut(this);
        } else {
            String url = id == R.id.privacyPolicy ? APIStrings.PRIVACY_POLICY_URL : APIStrings.HELP_URL;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        // Returning true reports the item as handled and shows it as the selected item.
        return true;
    }
}
