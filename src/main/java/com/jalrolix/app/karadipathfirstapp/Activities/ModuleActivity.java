/*
 * Shows the modules of one kit, whose ID is passed as the kitID extra. One click handler serves
 * the back button and six module buttons. Five buttons open a teacher list, and the manual button
 * opens ManualActivity with a URL built from the kit ID. Each choice forwards kitID and finishes
 * this screen, so the lists return here by sending kitID back, as TeacherActionActivity does.
 */
package com.jalrolix.app.karadipathfirstapp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jalrolix.app.karadipathfirstapp.R;
import com.jalrolix.app.karadipathfirstapp.Utilities.APIStrings;

/**
 * The modules of one teacher's kit: a button for each list and for the kit's manual. Back leads to
 * the teacher home.
 */
public class ModuleActivity extends AppCompatActivity implements View.OnClickListener {

    private String kitID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module);
        kitID = getIntent().getStringExtra("kitID");
        // Every listed ID must exist in the layout, or findViewById returns null and
        // setOnClickListener throws.
        for (int id : new int[]{R.id.back, R.id.stories, R.id.rhymes, R.id.reading, R.id.focus, R.id.action, R.id.manual}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
            return;
        }
        Intent module;
        if (id == R.id.stories) {
            module = new Intent(this, TeacherStoriesActivity.class);
        } else if (id == R.id.rhymes) {
            module = new Intent(this, TeacherRhymesActivity.class);
        } else if (id == R.id.reading) {
            module = new Intent(this, TeacherReadingActivity.class);
        } else if (id == R.id.focus) {
            module = new Intent(this, TeacherFocusActivity.class);
        } else if (id == R.id.action) {
            module = new Intent(this, TeacherActionActivity.class);
        } else {
            module = new Intent(this, ManualActivity.class);
            // The manual URL is the manual base string with the kit ID appended, so kit "27"
            // appends "27".
            module.putExtra("PDFUrl", APIStrings.KIT_MANUAL + kitID);
        }
        // Every module, the manual included, gets kitID so that its back path can rebuild this
        // screen.
        module.putExtra("kitID", kitID);
        startActivity(module);
        finish();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, TeacherHomeWithNavDrawer.class));
        finish();
    }
}
