/*
 * Shows either stories or rhymes in the fragment container, starting with stories. Two buttons
 * switch between them, and each switch also sets the toolbar title and colours the chosen button
 * yellow and the other white. Every switch places a new fragment instance. Back, from the toolbar
 * button or the system, goes to LearningKitsActivity and passes on the child and parent details
 * this screen was started with.
 */
package com.jalrolix.app.karadipathfirstapp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalrolix.app.karadipathfirstapp.Fragments.RhymesFragment;
import com.jalrolix.app.karadipathfirstapp.Fragments.StoriesFragment;
import com.jalrolix.app.karadipathfirstapp.R;

public class MainActivity extends AppCompatActivity{

    private Fragment fragment;
    private FragmentManager fragmentManager = getSupportFragmentManager();
    private Button stories, rhymes;
    private String videoID;
    TextView toolbarTitle;
    ImageButton back;
    /**
     * Kept from onCreate so that onBackPressed can copy its extras to the next screen.
     */
    private Intent data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

         data = getIntent();

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        stories = (Button) findViewById(R.id.stories);
        rhymes = (Button) findViewById(R.id.rhymes);

        rhymes.setBackgroundColor(getResources().getColor(R.color.white));
        stories.setBackgroundColor(getResources().getColor(R.color.yellow));

        // Stories is placed on every creation, and replace removes whatever fragment the container
        // held.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragment = new StoriesFragment();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();

        toolbarTitle.setText("Stories");


        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Routes the toolbar button through the same override as the system back key, so
                // both leave the same way.
                onBackPressed();
            }
        });

        stories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh StoriesFragment replaces the current one even when stories is already
                // showing. The transaction is not added to the back stack, so back never steps
                // between the tabs.
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragment = new StoriesFragment();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();

                toolbarTitle.setText("Stories");

                rhymes.setBackgroundColor(getResources().getColor(R.color.white));
                stories.setBackgroundColor(getResources().getColor(R.color.yellow));

            }
        });

        rhymes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragment = new RhymesFragment();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.commit();

                rhymes.setBackgroundColor(getResources().getColor(R.color.yellow));
                stories.setBackgroundColor(getResources().getColor(R.color.white));

                 toolbarTitle.setText("Rhymes");

            }
        });

    }

    /**
     * Replaces the default back behaviour. finish() closes this screen once LearningKitsActivity
     * is started, and any of the five extras missing from the launching intent is passed on as
     * null.
     */
    @Override
    public void onBackPressed() {

        Intent kitHome = new Intent(MainActivity.this, LearningKitsActivity.class);
        kitHome.putExtra("childID", data.getStringExtra("childID"));
        kitHome.putExtra("parentID", data.getStringExtra("parentID"));
        kitHome.putExtra("kidName", data.getStringExtra("kidName"));
        kitHome.putExtra("gender", data.getStringExtra("gender"));
        kitHome.putExtra("schoolName", data.getStringExtra("schoolName"));

        startActivity(kitHome);
        finish();

    }

}
