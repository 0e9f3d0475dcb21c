/* Stand-in for the OkGo HTTP library (not served here), called members only: downloads with HttpURLConnection. */
package com.lzy.okgo;

import com.lzy.okgo.request.base.Request;

public class OkGo {
    /**
     * Gives a plain Request, not OkGo's GetRequest.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static <T> Request<T, ? extends Request> get(String url) {
        return new Request(url);
    }
}
