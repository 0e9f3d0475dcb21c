/*
 * An echo bridge for the web view: both methods return the page's message unchanged, asyn through
 * its completion handler and syn directly.
 */
package com.drabetix.shclapp.DsBridgeApi;

import android.webkit.JavascriptInterface;

import org.json.JSONException;

import wendu.dsbridge.CompletionHandler;

public class JsEchoApi  {


    @JavascriptInterface
    public void asyn(Object msg, CompletionHandler handler) {
        handler.complete(msg);
    }

    @JavascriptInterface
    public Object syn(Object msg) throws JSONException {
        return msg;
    }

}
