/*
 * Exposes the app's custom messaging permission name as a string constant.
 */
package com.jalrolix.app.karadipathfirstapp;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.jalrolix.app.karadipathfirstapp.permission.C2D_MESSAGE";
    }
}
