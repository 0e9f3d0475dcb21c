/*
 * Signature screen: the SignPad view records finger strokes into one Path and redraws it on every
 * touch event. OK renders the pad's current pixels to a PNG, Base64-encodes it and returns it as
 * the result, while cancel returns no data. Both buttons finish the activity.
 */
package com.drabetix.shclapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.drabetix.shclapp.R;

import java.io.ByteArrayOutputStream;

/** 手写签名，确定时以 PNG 的 Base64 放在 extra "image" 中返回 */
public class SignActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        // Final so the click listener can read it; the layout must place a SignPad under this id.
        final SignPad pad = findViewById(R.id.sign_pad);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image is captured at click time, so an untouched pad still returns a blank
                // PNG of the view's size.
                setResult(RESULT_OK, new Intent().putExtra("image", pad.toBase64Png()));
                finish();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /** 手指书写的画板 */
    public static class SignPad extends View {
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        /**
         * The (Context, AttributeSet) form is the constructor that layout inflation calls.
         */
        public SignPad(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // DOWN starts a new sub-path so separate strokes are not joined; every other action,
            // UP included, extends the current one.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            // Returning true keeps the rest of the gesture coming after DOWN.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        String toBase64Png() {
            // Sized to the view as laid out; ARGB_8888 keeps alpha, so areas with no background
            // stay transparent in the PNG.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmap));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // NO_WRAP yields a single line with no line breaks.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
    }
}
