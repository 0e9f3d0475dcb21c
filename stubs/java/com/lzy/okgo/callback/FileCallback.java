/* Stand-in for the OkGo HTTP library (not served here): saves a download as folder/fileName. */
package com.lzy.okgo.callback;

import android.os.Handler;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class FileCallback {
    private final String folder;
    private final String fileName;

    /**
     * A null fileName is used as it is here, whereas OkGo then names the file from the response.
     */
    public FileCallback(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    @SuppressWarnings("rawtypes")
    public void onStart(Request<File, ? extends Request> request) {
    }

    public void downloadProgress(Progress progress) {
    }

    public abstract void onSuccess(Response<File> response);

    public void onError(Response<File> response) {
    }

    /** Runs on the download thread; every callback is posted to main. */
    public void download(String url, Handler main) {
        File file = new File(folder, fileName);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
            }
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                long total = connection.getContentLengthLong(), done = 0;
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    final Progress progress = new Progress();
                    progress.currentSize = done += n;
                    progress.totalSize = total;
                    // Posted after every read; OkGo spaces its progress reports out.
                    main.post(() -> downloadProgress(progress));
                }
            }
            main.post(() -> onSuccess(new Response<>(file)));
        } catch (IOException e) {
            file.delete();
            main.post(() -> onError(new Response<File>(null)));
        }
    }
}
