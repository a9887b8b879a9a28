package com.jalrolix.app.karadipathfirstapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import net.gotev.uploadservice.UploadService;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Runs the app's screens against the stand-in API server, started once on a free port, with its
 * data seeded afresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenTest.ShadowUploadService.class)
public abstract class ScreenTest {

    protected static final StandInServer server;

    static {
        try {
            server = new StandInServer(0);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        server.start();
        // A request that gets no reply is tried again at once, not after waiting a second or more.
        UploadService.INITIAL_RETRY_WAIT_TIME = 0;
        System.setProperty("api.base.url", server.baseUrl());
    }

    /**
     * Keeps the upload delegates strongly: the upload service holds them weakly, so a collection
     * while a screen starts up would lose its reply.
     */
    @Implements(UploadService.class)
    public static class ShadowUploadService extends ShadowService {
        static final Map<String, UploadStatusDelegate> delegates = new ConcurrentHashMap<>();

        @Implementation
        protected static void setUploadStatusDelegate(String uploadId, UploadStatusDelegate delegate) {
            if (delegate != null) {
                delegates.put(uploadId, delegate);
            }
        }

        @Implementation
        protected static UploadStatusDelegate getUploadStatusDelegate(String uploadId) {
            return delegates.get(uploadId);
        }
    }

    @Before
    public void seed() {
        server.seed();
        ShadowUploadService.delegates.clear();
        // As a user who allowed it when LoginActivity asked.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores the user as a successful login does. */
    protected static void loggedIn(String userID, String isTeacher, String kidId) {
        app().getSharedPreferences("userIDPreference", Context.MODE_PRIVATE).edit().putString("userID", userID)
                .putString("isTeacher", isTeacher).putString("kidId", kidId).commit();
    }

    protected static String pref(String key) {
        return app().getSharedPreferences("userIDPreference", Context.MODE_PRIVATE).getString(key, null);
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(app(), screen)).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    /** Runs the uploads the app started and the main thread's work until the condition holds. */
    protected static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Intent upload;
            while ((upload = shadowOf(app()).getNextStartedService()) != null) {
                Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for every upload the app started, and those its delegates start, to reach its delegate. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 20000;
        do {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            until(() -> shadowOf(app()).peekNextStartedService() == null && UploadService.getTaskList().isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
        } while (shadowOf(app()).peekNextStartedService() != null);
    }

    /** Waits for the adapter of a list to hold the given number of rows. */
    protected static void rows(final android.widget.AdapterView<?> list, final int count) {
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    protected static String toast() {
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast().toString();
    }

    /** Waits for the uploads to end and takes the toast shown last, so that the next step shows its own. */
    protected static String settledToast() {
        settle();
        CharSequence text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text == null ? null : text.toString();
    }

    /** The intent of the screen opened last, which must be of the given class. */
    protected static Intent opened(Class<? extends Activity> screen) {
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull(next.getComponent());
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the screen that was started last, which must be of the given class. */
    protected static <T extends Activity> T follow(Class<T> screen) {
        return open(screen, opened(screen));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static View row(android.widget.AdapterView<?> list, int position) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        return adapter.getView(position, null, list);
    }
}
