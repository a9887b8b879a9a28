/*
 * Downloads a PDF manual from the URL in the launching intent and shows it in a PDFView. Buttons
 * step between pages, jump to a typed page and zoom in whole steps. The download runs in an
 * AsyncTask, and its result is loaded into the view on the main thread; after that, each page
 * change updates the page field and the total. The user fields are read from the
 * "userIDPreference" preferences that sign in writes, and back leaves for ModuleActivity with the
 * same kit ID.
 */
package com.jalrolix.app.karadipathfirstapp.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.jalrolix.app.karadipathfirstapp.Items.TeacherStoriesItem;
import com.jalrolix.app.karadipathfirstapp.R;
import com.jalrolix.app.karadipathfirstapp.Utilities.APIStrings;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class ManualActivity extends AppCompatActivity implements OnPageChangeListener {

    String PDFUrl;
    public PDFView pdfView;

    ImageButton back;
    EditText textGoTo;
    TextView textNoOfPage;
    private String childID, parentID, kitID, kitId, userID, isTeacher, kidId, contactName, schoolDisplayName;
    private JSONObject data;
    Intent playVideo;
    private String kitInforURL = APIStrings.GET_TEACHER_STORIES_LIST;
    private String learningKitStats = APIStrings.LEARNING_KIT_STATS;

    private ListView listView;
    private ProgressDialog progressDialog;
    private int position = 0;

    private ArrayList<TeacherStoriesItem> item = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual);

        progressDialog = new ProgressDialog(getApplicationContext());

        Intent data = getIntent();
        // Only kitId from the intent is passed on, and only by onBackPressed, so ModuleActivity
        // gets the kit it came from.
        kitId = data.getStringExtra("kitID");
        PDFUrl =data.getStringExtra("PDFUrl");

        // These keys are the ones LoginActivity stores; each reads as null if no sign in has saved
        // them.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("userIDPreference", MODE_PRIVATE);
        userID = pref.getString("userID", null);
        isTeacher = pref.getString("isTeacher", null);
        kidId = pref.getString("kidId", null);

        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        textGoTo = (EditText) findViewById(R.id.editGoToPage);
        textNoOfPage = (TextView) findViewById(R.id.lblTotalPage);

        pdfView = (PDFView) findViewById(R.id.pdfView);

        // Started last, once pdfView is found, because onPostExecute loads the result into it.
        new DownloadPdf().execute(PDFUrl);

    }


    /**
     * Moves only in whole steps from 1, so the != 1 test in zoomOut is exact: 1 to 2 by zoomIn,
     * then back to 1, where zoomOut stops.
     */
    public float zoomValue = 1;

    @Override
    public void onPageChanged(int page, int pageCount) {

        // Pages are counted from 0 and shown from 1.
        int currentPage = page + 1;

        // For page 0 of 12 this shows "1" in the field and "/12" beside it.
        textGoTo.setText(currentPage+"");
        textNoOfPage.setText("/" + pageCount);
    }

    public void goToPage(View v){


        Integer goToNumber;
        try {
            // Empty or non-numeric text ends the jump without any change.
            goToNumber = Integer.parseInt(textGoTo.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }

        //Regex to check numeric value
        String regexStr = "^[0-9]*$";

        // Rejects the sign: "-3" parses to -3, but "-3" fails ^[0-9]*$, so no jump happens; "5"
        // passes and goes to index 4.
        if(goToNumber.toString().trim().matches(regexStr)) {

            pdfView.jumpTo(goToNumber - 1, false);
            pdfView.jumpTo(pdfView.getCurrentPage(), false);
            pdfView.loadPages();

            // Zooms one step in and back out, with pages reloaded after each step, so zoomValue
            // and the final zoom end as they were.
            zoomValue = zoomValue + 1;
            pdfView.zoomTo(zoomValue);
            pdfView.loadPages();

            zoomValue = zoomValue - 1;
            pdfView.zoomTo(zoomValue);
            pdfView.loadPages();
        }

    }

    /**
     * No bound is checked here; moving past the first or last page is left to PDFView's jumpTo.
     */
    public void nextPage(View v){

        pdfView.jumpTo(pdfView.getCurrentPage() + 1, true);
        pdfView.loadPages();

    }

    public void prevPage(View v){

        pdfView.jumpTo(pdfView.getCurrentPage() - 1, true);
        pdfView.loadPages();

    }

    public void zoomIn(View v){
        zoomValue = zoomValue + 1;
        pdfView.zoomTo(zoomValue);
        pdfView.loadPages();
    }

    public void zoomOut(View v){

        // At zoom 1 nothing happens, so the view is never zoomed below its starting size by this
        // button.
        if(zoomValue != 1) {
            zoomValue = zoomValue - 1;
            pdfView.zoomTo(zoomValue);
            pdfView.loadPages();
        }

    }

    /**
     * Opens ModuleActivity with the kit ID from the launching intent and closes the manual.
     */
    @Override
    public void onBackPressed() {

        playVideo = new Intent(this, ModuleActivity.class);
        playVideo.putExtra("kitID", kitId);
        startActivity(playVideo);
        finish();

    }

    /**
     * Returns the open response stream, or null when the URL is bad, the request fails or the
     * reply is not 200.
     */
    private class DownloadPdf extends AsyncTask<String, Void, InputStream>{
        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {

                URL uri = new URL(strings[0]);

                // A null PDFUrl makes new URL throw MalformedURLException, which is caught and
                // leads to the null result and the toast.
                HttpURLConnection urlConnection = (HttpURLConnection) uri.openConnection();

                if(urlConnection.getResponseCode() == 200){
                    // On success the connection stays open, because PDFView reads the stream later
                    // in onPostExecute.
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                }else{
                    urlConnection.disconnect();
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {

            // Runs on the main thread and opens at page 0. Page changes come back through
            // onPageChanged. Without a manual there is only a toast.
            if(inputStream == null){
                Toast.makeText(ManualActivity.this, "Something went wrong..", Toast.LENGTH_SHORT).show();
                return;
            }
            pdfView.fromStream(inputStream)
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .onPageChange(ManualActivity.this)
                    .spacing(10)
                    .load();
        }
    }


}
