/*
 * Exercises the bridge methods that need no other app. These are the sync and async test and echo
 * calls, the native key-value store across a relaunch, the single loading dialog, the version and
 * token messages, status bar colour parsing, and back handling with its press-twice exit.
 */
package com.drabetix.shclapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BridgeTest extends AppTest {
    @Test
    public void testCallsAndEchoAnswerThePage() {
        // A sync answer comes back as the JSON text of the result, hence the quotes; the brackets
        // are full-width characters.
        assertEquals("\"a［syn call］\"", call("testSyn", "\"a\""));
        call("testAsyn", "\"b\"");
        awaitPage("b [ asyn call]");
        assertEquals("[1,2]", call("echo.syn", "[1,2]"));
        call("echo.asyn", "\"c\"");
        awaitPage("c");
    }

    @Test
    public void nativeDataIsSavedReadDeletedAndCleared() throws Exception {
        call("SetNativeData", "{\"key\":\"k\",\"value\":\"v\"}");
        awaitPage("保存成功");
        call("SetNativeData", "{\"key\":\"k2\",\"value\":\"v2\"}");
        // The activity is destroyed and relaunched, so the following read shows the values outlive
        // it.
        controller.pause().stop().destroy();
        startApp();
        call("GetNativeData", "{\"key\":\"k\"}");
        awaitPage("v");
        call("DeleteNativeData", "{\"key\":\"k\"}");
        awaitPage("操作成功");
        call("GetNativeData", "{\"key\":\"k\"}");
        // A deleted key reads back as an empty string. After ClearNativeData every other key does
        // too, and so does a request with no key.
        awaitPage("");
        call("ClearNativeData", "{}");
        call("GetNativeData", "{\"key\":\"k2\"}");
        awaitPage("");
        call("GetNativeData", "{}");
        awaitPage("");
    }

    @Test
    public void loadingShowsOneDialogUntilClosed() {
        call("Loading", "{}");
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("加载中...", shadowOf(dialog).getMessage());
        call("Loading", "{}");
        // A second Loading call must reuse the dialog already showing, not stack another one.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        call("CloseLoading", "{}");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void appVersionAndTokenInvalid() {
        call("appVersion", "{}");
        awaitPage("1.0.0");
        call("TokenInvalid", "{}");
        awaitPage("无效的token");
    }

    @Test
    public void statusBarTakesAColourAndIgnoresAnythingElse() {
        call("SetStatusBarColor", "{\"code\":\"#FF3366\"}");
        awaitPage("success");
        // "#FF3366" parses with full alpha to 0xFFFF3366; an unparsable code answers fail and
        // leaves the colour as it was.
        assertEquals(0xFFFF3366, activity.getWindow().getStatusBarColor());
        call("SetStatusBarColor", "{\"code\":\"pink-ish\"}");
        awaitPage("fail");
        assertEquals(0xFFFF3366, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void backGoesBackInThePageThenAsksTwiceToExit() {
        // Page history comes first: with history, back only calls goBack. Without it, the first
        // press shows a toast and the second finishes the activity.
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
