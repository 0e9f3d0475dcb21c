/*
 * Update prompt that shows the version and change text from the launching intent. On update it
 * downloads the file at the filePath URL into saveFilePath, fills the progress bar with a
 * percentage and finishes. Success and failure both return RESULT_OK and are told apart by the
 * result extra; only success carries the downloaded File.
 */
package com.drabetix.shclapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetix.shclapp.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;

/** 新版本提示，立即更新时下载 APK，结果 result=ok/fail 与 File 返回 */
public class UpDateActivityZ extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        final Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_version)).setText("发现新版本 " + intent.getStringExtra("serviceVersion"));
        ((TextView) findViewById(R.id.tv_content)).setText(intent.getStringExtra("updateContent"));
        final ProgressBar progressBar = findViewById(R.id.pb_update);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so repeated taps start no second download; it stays disabled because
                // the activity finishes on either outcome.
                v.setEnabled(false);
                String filePath = intent.getStringExtra("filePath");
                // Takes the last path segment, so "dl/app.apk" gives "app.apk"; with no slash, -1
                // + 1 = 0 keeps the whole string.
                String fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
                // Inside the anonymous listener, this refers to the listener itself, so that
                // instance becomes the request tag.
                OkGo.<File>get(filePath).tag(this).execute(new FileCallback(intent.getStringExtra("saveFilePath"), fileName) {
                    @Override
                    public void downloadProgress(Progress progress) {
                        // For example, 512 of 2048 bytes gives 512 * 100 / 2048 = 25; the max with
                        // 1 avoids dividing by zero when the total is 0.
                        progressBar.setProgress((int) (progress.currentSize * 100 / Math.max(progress.totalSize, 1)));
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        setResult(RESULT_OK, new Intent().putExtra("result", "ok").putExtra("File", response.body()));
                        finish();
                    }

                    @Override
                    public void onError(Response<File> response) {
                        setResult(RESULT_OK, new Intent().putExtra("result", "fail"));
                        finish();
                    }
                });
            }
        });
    }
}
