/*
 * Tests the picture bridge methods together with the libraries they hand off to. These are the
 * camera and album popup with its FileProvider output URI, the album picker run as a real
 * activity, and the WebView file input. They also include saving a downloaded image to the public
 * Pictures folder, the code scanner and the signature pad. Results of started activities are
 * delivered with receiveResult, and images reach the page as Base64 text.
 */
package com.drabetix.shclapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drabetix.shclapp.activity.SignActivity;
import com.huantansheng.easyphotos.AlbumActivity;
import com.sun.net.httpserver.HttpServer;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import updateserver.UpdateServer;

public class PictureTest extends AppTest {
    /**
     * Writes a real 40x30 JPEG, creating its parent folders, so that the decoding code has
     * something to read.
     */
    private static void writeJpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private PopupWindow popup() {
        // The application shadow tracks popups; the latest one is the picture menu just shown.
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void pictureFromTheCamera() throws Exception {
        call("Picture", "{}");
        // The first Picture call requests permissions with code 2007; after the grant the menu
        // appears, and Cancel must close it.
        assertEquals(2007, grantRequested());
        assertTrue(popup().isShowing());
        popup().getContentView().findViewById(R.id.btnCancel).performClick();
        assertFalse(popup().isShowing());
        // The permission is already held now, so the menu shows without another grant step.
        call("Picture", "{}");
        popup().getContentView().findViewById(R.id.btnCamera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is given a content URI from the app's FileProvider, not a file URI.
        assertEquals("com.drabetix.shclapp.fileprovider", output.getAuthority());
        // The test plays the camera: it writes a JPEG to the file the URI maps to, in the image
        // folder under the app's SD path, named by the URI's last segment.
        writeJpeg(new File(MyApplication.getInstance().getSDPATH() + "/image", output.getLastPathSegment()));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // The photo reaches the page as unwrapped Base64, which must decode to some bytes.
        assertTrue(Base64.decode(pageGot(), Base64.NO_WRAP).length > 0);
        // SDK_INT is set to N so that photo() runs its N-specific branch. It is reset to 35 before
        // the assertion, so a failing assert does not leave it changed.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N);
        activity.photo();
        output = shadowOf(activity).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        assertEquals("com.drabetix.shclapp.fileprovider", output.getAuthority());
    }

    @Test
    public void pictureFromTheAlbumWithACountThatIsNoNumber() throws Exception {
        // A JPEG in DCIM gives the album picker something to list.
        writeJpeg(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "a.jpg"));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // count is not a number, so the picker must be asked for 1 image.
        call("Picture", "{\"count\":\"many\"}");
        popup().getContentView().findViewById(R.id.btnPic).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, request.getIntExtra("count", 0));
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, request).setup().get();
        // Views are reached by position under the content root: child 1 is the list, and child 0
        // is the view whose click ends the pick.
        ViewGroup root = (ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);
        list.performItemClick(null, 0, 0);
        root.getChildAt(0).performClick();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        // The page gets a JSON array of Base64 strings, one per picked image.
        JSONArray images = new JSONArray(pageGot());
        assertEquals(1, images.length());
        assertTrue(images.getString(0).length() > 0);
    }

    @Test
    public void webFileInputGetsThePickedUriOrNull() {
        Uri[][] got = new Uri[1][];
        // Calls the chrome client the way the WebView does for a file input with null params; the
        // lambda records what the page would get.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> got[0] = uris, null);
        // Request code 2009; after the grant a chooser is started.
        assertEquals(2009, grantRequested());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, got[0]);
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> got[0] = uris, null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // A cancel must still answer the callback, with null, because the WebView waits for every
        // file chooser to be answered.
        assertNull(got[0]);
    }

    @Test
    public void saveImageAsksForStorageThenSavesToPictures() throws Exception {
        // The first call lacks the storage permission, so it only requests it, with code 2006.
        call("SaveImage", "\"http://127.0.0.1/none.jpg\"");
        assertEquals(2006, shadowOf(activity).getLastRequestedPermission().requestCode);
        File served = Files.createTempDirectory("served").toFile();
        writeJpeg(new File(served, "p.jpg"));
        // Serves the temp folder on a free port, chosen by passing 0; the image is fetched under
        // /update/.
        HttpServer server = UpdateServer.start(0, served.toPath());
        try {
            // Grants the permissions the second call needs.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            call("SaveImage", "\"http://127.0.0.1:" + server.getAddress().getPort() + "/update/p.jpg\"");
            // The save finishes asynchronously, and the toast "保存成功" marks that the file is
            // written.
            await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The server is stopped even when the wait times out.
            server.stop(0);
        }
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // The saved file must match the served bytes exactly, so the image is stored without
        // re-encoding.
        assertArrayEquals(Files.readAllBytes(new File(served, "p.jpg").toPath()), Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void scanCodeReturnsTheCode() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        call("ScanCode", "{}");
        Intent request = shadowOf(activity).getNextStartedActivity();
        // ScanCode must start the library's CaptureActivity, which is then run for real with the
        // same request.
        assertEquals(CaptureActivity.class.getName(), request.getComponent().getClassName());
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class, request).setup().get();
        // Child 1 of the scanner screen is an edit box and child 2 a button; typing a code and
        // clicking the button sets the result.
        ViewGroup root = (ViewGroup) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(1)).setText("CODE-42");
        root.getChildAt(2).performClick();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        awaitPage("CODE-42");
    }

    @Test
    public void userSignatureReturnsAPngOrNothing() throws Exception {
        call("UserSignature", "{}");
        Intent request = shadowOf(activity).getNextStartedActivity();
        // visible() attaches the window, so the pad is laid out and can take touches.
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, request).setup().visible().get();
        View pad = sign.findViewById(R.id.sign_pad);
        long now = SystemClock.uptimeMillis();
        // A down event and a move event draw a stroke from (10,10) to (90,60), so the pad has
        // content.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 90, 60, 0));
        sign.findViewById(R.id.btn_ok).performClick();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(sign).getResultIntent());
        byte[] png = Base64.decode(pageGot(), Base64.NO_WRAP);
        // A PNG file starts with byte 0x89 followed by "PNG", so bytes 1 to 3 must read "PNG".
        assertEquals("PNG", new String(png, 1, 3));
        call("UserSignature", "{}");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // A cancelled signature answers the page with an empty string.
        awaitPage("");
    }
}
