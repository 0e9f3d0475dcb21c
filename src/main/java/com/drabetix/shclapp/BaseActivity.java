/*
 * Base activity sharing the app singleton, a Gson instance and one AsyncHttpClient. postNetwork
 * sends a form POST and routes every outcome into parseJson, which subclasses override. A parsed
 * reply passes its code, message and data text. A network error or unreadable body arrives as code
 * -1 with the error message. The action string comes back unchanged so one parseJson can tell
 * requests apart.
 */
package com.drabetix.shclapp;

import android.app.Activity;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class BaseActivity extends Activity {
    protected MyApplication myApp = MyApplication.getInstance();
    protected Gson gson = new Gson();
    private final AsyncHttpClient client = new AsyncHttpClient();

    public MyApplication getMyApp() {
        return myApp;
    }

    /** POST 表单，服务器应答 {"code":int,"message":String,"data":{...}} 交给 parseJson */
    public void postNetwork(String url, RequestParams params, final String action) {
        client.post(this, url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject json = new JSONObject(responseString);
                    // Missing keys give code 0 and empty strings, and a nested data object arrives
                    // as its JSON text. A JSONException thrown by an overriding parseJson is also
                    // caught here, so parseJson then runs a second time with code -1.
                    parseJson(json.optInt("code"), json.optString("message"), json.optString("data"), action, 0, null);
                } catch (JSONException e) {
                    onFailure(statusCode, headers, responseString, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                try {
                    parseJson(-1, String.valueOf(throwable.getMessage()), "", action, 0, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void parseJson(int code, String message, String action_json, String action, int add_data, Object add_datastr) throws JSONException {
    }
}
