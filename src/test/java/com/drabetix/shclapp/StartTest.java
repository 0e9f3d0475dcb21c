/*
 * Smoke test of the launch. The app must load the local web bundle from external files, and the
 * loading view must give way to the page at 100% progress. The bridge must also answer sync calls.
 * It prints the title, the page URL and the bridge namespaces, and can make one extra call named
 * by system properties and print what comes back.
 */
package com.drabetix.shclapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;

/** The start of README.md: -Dcall=METHOD -Darg=JSON makes one bridge call the way the page does. */
public class StartTest extends AppTest {
    @Test
    public void startsAndShowsTheBundle() throws Exception {
        String page = shadowOf(webView).getLastLoadedUrl();
        System.out.println("title: " + ((TextView) activity.findViewById(R.id.tv_title)).getText());
        System.out.println("page: " + page);
        // Reads DWebView's private "objects" field by reflection to list the registered
        // namespaces.
        System.out.println("bridge namespaces: " + field(webView, "objects"));
        File index = new File(activity.getExternalFilesDir(null), "yunxiu/index.html");
        assertTrue(index.isFile());
        // The page is that file, with the Index route and v=1 in its fragment.
        assertEquals("file:///" + index.getPath() + "#/Index?v=1", page);
        // Progress 100 must hide the loading layout and show the main one.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_loadingLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_mainlayout).getVisibility());
        assertEquals("\"hi［syn call］\"", call("testSyn", "\"hi\""));
        assertEquals("{\"a\":1}", call("echo.syn", "{\"a\":1}"));

        String method = System.getProperty("call");
        if (method != null) {
            String result = call(method, System.getProperty("arg", "{}"));
            // Half a second plus an idle gives an async answer time to reach lastJs before it is
            // printed.
            Thread.sleep(500);
            shadowOf(activity.getMainLooper()).idle();
            System.out.println("call " + method + " returns " + result + "; the page last got " + lastJs());
        }
    }
}
