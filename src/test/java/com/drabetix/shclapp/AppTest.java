/*
 * Base class for the Robolectric tests. Before each test it launches DemoActivity from the app's
 * launcher intent and takes its DWebView. The test then acts as the web page: it calls methods on
 * the "_dsbridge" JavaScript interface and reads back the JavaScript the activity evaluates. Async
 * answers arrive as "cb(...)" calls, which await and awaitPage wait for by idling the main looper.
 * After each test the loading dialog is dismissed and the activity is destroyed, unless the test
 * already did that.
 */
package com.drabetix.shclapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.drabetix.shclapp.activity.DemoActivity;
import com.drabetix.shclapp.ui.DialogMaker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import wendu.dsbridge.DWebView;

/** Starts DemoActivity from its launcher intent and plays the page's side of the bridge. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<DemoActivity> controller;
    protected DemoActivity activity;
    protected DWebView webView;

    @Before
    public void startApp() throws ReflectiveOperationException {
        // FileProvider keeps its parsed roots in this static map for the life of the JVM; clearing
        // it makes them be read again.
        Field roots = FileProvider.class.getDeclaredField("sCache"); // each test has its own folders
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.drabetix.shclapp"));
    }

    protected void start(Intent intent) {
        // setup runs create, start, resume and visible, so onCreate's work is done before the test
        // body starts.
        controller = Robolectric.buildActivity(DemoActivity.class, intent).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.dwebview);
        shadowOf(activity).clearNextStartedActivities(); // the permission request of onCreate
    }

    @After
    public void stopApp() {
        DialogMaker.dismissProgressDialog();
        // Skipped when a test has already destroyed the activity itself, as the native data test
        // does before relaunching.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** The page calls method with an argument given as JSON; a sync method's answer. */
    protected String call(String method, String argJson) {
        // "cb" is the callback name the page passes; async methods answer later by evaluating
        // cb(value).
        return bridge().call(method, argJson, "cb");
    }

    protected DWebView.Bridge bridge() {
        return (DWebView.Bridge) shadowOf(webView).getJavascriptInterface("_dsbridge");
    }

    protected String lastJs() {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    /** The text that the page's callback "cb" got last. */
    protected String pageGot() throws JSONException {
        // Strips the leading "cb(" and the trailing ")" and parses the rest as one JSON value, so
        // cb("v") gives v; a value that is not a string fails the cast.
        return (String) new JSONTokener(lastJs().replaceAll("^cb\\(|\\)$", "")).nextValue();
    }

    /** Waits until the page's callback "cb" has got the value. */
    protected void awaitPage(Object value) {
        // JSONArray quotes and escapes the value: "b" becomes ["b"], the brackets are stripped,
        // and the expected text is cb("b").
        String expected = "cb(" + new JSONArray().put(value).toString().replaceAll("^\\[|]$", "") + ")";
        await(() -> expected.equals(lastJs()));
        assertEquals(expected, lastJs());
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        do {
            // idle runs the queued main-looper tasks, and the sleep gives background threads time
            // to post their results before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < deadline);
        fail("timed out; the page last got " + lastJs());
    }

    protected static Object field(Object object, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's own class, not at its superclasses.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /** The user grants the permissions of the last request; returns its request code. */
    protected int grantRequested() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // new int[] is zero-filled, and zero is PERMISSION_GRANTED, so every requested permission
        // reads as granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        return request.requestCode;
    }
}
