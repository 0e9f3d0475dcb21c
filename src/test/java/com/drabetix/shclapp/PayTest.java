/*
 * Tests the payment, login, sharing and link bridge methods. Payments that hand off to another app
 * are checked up to the hand-off. The WeChat case goes further: a built answer intent is fed
 * through WXPayEntryActivity, and its error code must reach the page. The link tests play the
 * page's part in the handler check. The activity first asks whether a "nativeMessageNotice"
 * handler exists, and calls it with the link's query only when the page answers true.
 */
package com.drabetix.shclapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.drabetix.shclapp.wxapi.WXPayEntryActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTest extends AppTest {
    @Test
    public void aliPayOfAnUnpaidOrderFails() {
        // The order string is not a real signed order, so the payment can only end in fail.
        call("AliPay", "{\"code\":\"app_id=1&biz_content=x\"}");
        awaitPage("fail");
    }

    @Test
    public void weChatPayAnswerReachesThePage() {
        call("Pay", "{\"code\":{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"noncestr\":\"n\","
                + "\"timestamp\":\"1\",\"sign\":\"s\"}}");
        // The response carries errCode -2, and the page must receive exactly that number as text.
        PayResp resp = new PayResp();
        resp.errCode = -2;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        String content = "weixin://sendresp?appid=wx1";
        // The extras shape the intent like an answer sent back by the WeChat app, so that IWXAPI
        // parses it and reaches onResp.
        Intent fromWeChat = new Intent().putExtras(answer).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"));
        // The entry activity must finish by itself after handling the intent.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).setup().get().isFinishing());
        awaitPage("-2");
    }

    @Test
    public void tlAliPayOpensAlipayWithTheCode() {
        call("TlAliPay", "{\"code\":\"Q1\"}");
        awaitPage("success");
        // The code Q1 is appended as the qrcode parameter of the launch URI.
        assertEquals("alipayqr://platformapi/startapp?saId=10000007&qrcode=Q1",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void miniProgramPayLaunchesTheMiniProgram() {
        call("MiniProgramPay", "{\"code\":\"pages/pay\",\"orignId\":\"gh_1\",\"appId\":\"wx1\"}");
        awaitPage("success");
    }

    @Test
    public void loginCompleteLogsIntoImAndLoginOutLogsOut() {
        // The code field is itself a JSON string holding uid and sdktoken, hence the double
        // escaping; they become the IM login account and token.
        call("LoginComplete", "{\"code\":\"{\\\"uid\\\":\\\"u1\\\",\\\"sdktoken\\\":\\\"t1\\\"}\"}");
        AuthService auth = NIMClient.getService(AuthService.class);
        assertEquals("u1", auth.getLoginInfo().getAccount());
        assertEquals("t1", auth.getLoginInfo().getToken());
        call("LoginOut", "{}");
        // After LoginOut the IM SDK holds no login info.
        assertNull(auth.getLoginInfo());
    }

    @Test
    public void shareContentOpensTheShareSheet() {
        // The text sent must be the content, a newline and the url, with the title left out of it.
        call("shareContent", "{\"title\":\"T\",\"content\":\"C\",\"url\":\"https://s.example/1\",\"image\":\"\"}");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("C\nhttps://s.example/1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The page answers the bridge's question whether it has a handler. */
    private void pageAnswers(boolean hasHandler) throws Exception {
        // The activity's question is a returnValue call whose first argument is the call id;
        // answering with that id and "true" or "false" resumes it.
        Matcher question = Pattern.compile("^_dsbridge.returnValue\\((\\d+),").matcher(lastJs());
        assertTrue(lastJs(), question.find());
        bridge().returnValue(Integer.parseInt(question.group(1)), String.valueOf(hasHandler));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deepLinkReachesThePageHandler() throws Exception {
        stopApp();
        // Each link arrives with a fresh launch from a VIEW intent on the app's own scheme.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("sihuiyun://com.drabetix.shcl?id=5")));
        pageAnswers(true);
        // A link from an intent gets "1" as the first argument, while the clipboard link below
        // gets "2"; the second argument is the query string.
        assertEquals("window.dsHandlers[\"nativeMessageNotice\"](\"1\",\"id=5\")", lastJs());
        stopApp();
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("sihuiyun://com.drabetix.shcl?id=6")));
        pageAnswers(false);
        // With no handler on the page nothing more is evaluated, so the last JavaScript is still
        // the question.
        assertTrue(lastJs().startsWith("_dsbridge.returnValue("));
    }

    @Test
    public void clipboardLinkReachesThePageOnceAndOtherLinksAreIgnored() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "sihuiyun://com.drabetix.shcl?id=7"));
        // Idling a second lets the activity's clipboard check run; the second check below comes
        // after pausing and resuming again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pageAnswers(true);
        assertEquals("window.dsHandlers[\"nativeMessageNotice\"](\"2\",\"id=7\")", lastJs());
        // A recognised link is used up: the clipboard is overwritten with empty text, so the link
        // is handled only once.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "otherapp://x?id=8"));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A link with another scheme stays on the clipboard untouched.
        assertEquals("otherapp://x?id=8", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
