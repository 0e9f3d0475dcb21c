/* Stand-in for the OkGo HTTP library (not served here): a GET that runs off the main thread. */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.FileCallback;

@SuppressWarnings("rawtypes")
public class Request<T, R extends Request> {
    private final String url;
    private Object tag;

    public Request(String url) {
        this.url = url;
    }

    /**
     * Kept but never read; OkGo uses the tag to cancel requests.
     */
    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Downloads on a new thread; the callback runs on the main thread. */
    @SuppressWarnings("unchecked")
    public void execute(final FileCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> callback.onStart((Request) this));
        new Thread(() -> callback.download(url, main)).start();
    }
}
