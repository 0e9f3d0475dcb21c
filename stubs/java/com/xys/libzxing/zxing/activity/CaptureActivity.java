/* Stand-in for the zxing scan screen (the camera is a device that is not here): it shows the "info" text, takes the
 * code's text in a field and returns it in extra "result" (RESULT_OK); going back returns RESULT_CANCELED. */
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView info = new TextView(this);
        info.setText(getIntent().getStringExtra("info"));
        final EditText code = new EditText(this);
        code.setHint("扫码结果");
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("result", code.getText().toString()));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(info);
        root.addView(code);
        root.addView(ok);
        setContentView(root);
    }
}
