/*
 * Plays a video in a VideoView with media controls. onCreate asks videoAddress for the URI, and
 * subclasses override that method, as AppVideoPlayer does to take a full videoURL extra.
 */
package com.jalrolix.app.karadipathfirstapp.Activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.jalrolix.app.karadipathfirstapp.R;
import com.jalrolix.app.karadipathfirstapp.Utilities.APIStrings;

/**
 * Plays the video of the videoID extra. Back only closes it, so the kit's tabs show again.
 */
public class VideoPlayer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(videoAddress()));
        videoView.start();
    }

    /**
     * Appends the videoID extra to the base video URL, so ID "5" appends "5". A missing extra
     * appends the text "null".
     */
    protected String videoAddress() {
        return APIStrings.VIDEO_URL + getIntent().getStringExtra("videoID");
    }
}
