/*
 * Tests the app's update flow against a local UpdateServer. Each test first calls serve(), which
 * starts the server over a temporary folder holding apk.txt, web.txt and the files under sihuiyun,
 * and points shclapp.update.url at it. stopServer() undoes both after every test, so a test that
 * skips serve() fails there on a null server. The tests pass "base,1.0.0" to Update or Update4web
 * and then wait for a started screen, changed files under the external files dir, or a toast.
 */
package com.drabetix.shclapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.drabetix.shclapp.activity.UpDateActivityZ;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import updateserver.UpdateServer;

/** Against the update server's stand-in on 127.0.0.1. */
public class UpdateTest extends AppTest {
    private HttpServer server;
    private String base;

    /** Serves one apk record and one web-bundle record (versioncode|versionname|filepath|content). */
    private void serve(String apk, String web, String bundleName, byte[] bundle) throws Exception {
        Path folder = Files.createTempDirectory("update");
        Files.createDirectories(folder.resolve("sihuiyun"));
        Files.write(folder.resolve("apk.txt"), apk.getBytes(StandardCharsets.UTF_8));
        Files.write(folder.resolve("web.txt"), web.getBytes(StandardCharsets.UTF_8));
        // The apk is always written under this name with the bytes "APK", whatever the apk record
        // names; the first test compares the download against those bytes.
        Files.write(folder.resolve("sihuiyun/shclapp-1.1.0.apk"), "APK".getBytes());
        Files.write(folder.resolve("sihuiyun/" + bundleName), bundle);
        // The real port is read back from the server below rather than taken from the 0 passed in.
        server = UpdateServer.start(0, folder);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Cleared in stopServer() so a later test never inherits the URL of a stopped server.
        System.setProperty("shclapp.update.url", base + "update/");
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("shclapp.update.url");
    }

    private static byte[] bundle(String page) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream writes the zip's central directory, so toByteArray must come after
        // the try block.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("yunxiu/index.html"));
            zip.write(page.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] data) throws Exception {
        // BigInteger(1, ...) reads the digest as positive, and %032x restores leading zeros: a
        // digest whose first byte is 0x0f would otherwise print 31 digits, not 32.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    private File yunxiu(String name) {
        // For example, yunxiu/index.html is the live bundle's page and yunxiu_old/index.html is
        // the one it replaced.
        return new File(activity.getExternalFilesDir(null), name + "/index.html");
    }

    @Test
    public void newerAppIsShownDownloadedAndInstalled() throws Exception {
        // The apk record, 1.1.0 with code 2, is newer than the 1.0.0 passed below; its last field
        // is the notes text.
        serve("2|1.1.0|shclapp-1.1.0.apk|修复问题", "1|1.0.0|none.zip|", "none.zip", new byte[0]);
        call("Update", "{\"code\":\"" + base + ",1.0.0\"}");
        Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off Robolectric's queue, so the later call for
        // the installer sees only intents started after this one.
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // Robolectric does not launch started activities itself, so the update screen is built by
        // hand from the captured intent.
        UpDateActivityZ update = Robolectric.buildActivity(UpDateActivityZ.class, started[0]).setup().get();
        assertEquals("发现新版本 1.1.0", ((TextView) update.findViewById(R.id.tv_version)).getText().toString());
        update.findViewById(R.id.btn_update).performClick();
        // The download finishes off the main thread, so the test polls until the screen closes.
        await(update::isFinishing);
        Intent result = shadowOf(update).getResultIntent();
        assertEquals("ok", result.getStringExtra("result"));
        assertArrayEquals("APK".getBytes(), Files.readAllBytes(((File) result.getSerializableExtra("File")).toPath()));
        // Returns the screen's result to the main activity, after which it is expected to start
        // the installer.
        shadowOf(activity).receiveResult(started[0], Activity.RESULT_OK, result);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.drabetix.shclapp.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void newerWebBundleReplacesTheOldOne() throws Exception {
        byte[] bundle = bundle("new page");
        // The name embeds the zip's MD5, which the app compares with the downloaded bytes.
        String name = "yunxiu_" + md5(bundle) + ".zip";
        // The apk record matches the current 1.0.0, so only the web record, 2.0.0 with code 3, is
        // newer.
        serve("1|1.0.0|none.apk|", "3|2.0.0|" + name + "|", name, bundle);
        // A yunxiu/index.html must already exist; otherwise readAllBytes throws.
        byte[] old = Files.readAllBytes(yunxiu("yunxiu").toPath());
        call("Update4web", "{\"code\":\"" + base + ",1.0.0\"}");
        await(() -> yunxiu("yunxiu_old").exists());
        assertEquals("new page", new String(Files.readAllBytes(yunxiu("yunxiu").toPath()), StandardCharsets.UTF_8));
        assertArrayEquals(old, Files.readAllBytes(yunxiu("yunxiu_old").toPath()));
    }

    @Test
    public void currentAppGoesOnToTheBundleAndABadMd5KeepsTheOldOne() throws Exception {
        // Named with the MD5 of empty bytes while the zip holds "forged", so the check fails.
        String name = "yunxiu_" + md5(new byte[0]) + ".zip";
        serve("1|1.0.0|none.apk|", "3|2.0.0|" + name + "|", name, bundle("forged"));
        byte[] old = Files.readAllBytes(yunxiu("yunxiu").toPath());
        call("Update", "{\"code\":\"" + base + ",1.0.0\"}");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("文件校验失败"));
        assertArrayEquals(old, Files.readAllBytes(yunxiu("yunxiu").toPath()));
    }

    @Test
    public void unreachableServerToasts() throws Exception {
        // The server is stopped at once, so the app's request finds nothing listening on that
        // port.
        serve("", "", "none.zip", new byte[0]);
        server.stop(0);
        call("Update", "{\"code\":\"" + base + ",1.0.0\"}");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
    }
}
