package com.jalrolix.app.karadipathfirstapp;

import android.app.Application;

import net.gotev.uploadservice.UploadService;

/**
 * The app's start: the upload service that every screen posts through needs its namespace first.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UploadService.NAMESPACE = getPackageName();
    }
}
