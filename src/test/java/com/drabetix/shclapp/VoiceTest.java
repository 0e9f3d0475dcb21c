/*
 * Tests the app's voice calls through call() and what the page or Robolectric's shadows show
 * afterwards: recording into SDPATH/video and returning it as Base64, the permission request and
 * its refusal, the hint sound, and text-to-speech.
 */
package com.drabetix.shclapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.SoundPool;
import android.speech.tts.TextToSpeech;
import android.util.Base64;

import com.drabetix.shclapp.util.UserPermissionUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class VoiceTest extends AppTest {
    /**
     * listFiles gives null when the folder is missing, so callers rely on Voice having created it.
     */
    private File[] recordings() {
        return new File(MyApplication.getInstance().getSDPATH(), "video").listFiles();
    }

    @Test
    public void voiceRecordsStopsWithBase64AndCancels() throws Exception {
        // With all three granted, Voice records instead of asking; the next test covers asking.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        call("Voice", "{}");
        awaitPage("true");
        byte[] sound = {1, 2, 3, 4, 5};
        // The page can then expect a known Base64 string.
        Files.write(recordings()[0].toPath(), sound); // what the microphone recorded
        call("VoiceStop", "{}");
        // The bytes 1 to 5 encode to AQIDBAU=; NO_WRAP keeps a newline off the end.
        awaitPage(Base64.encodeToString(sound, Base64.NO_WRAP));
        recordings()[0].delete();
        call("Voice", "{}");
        // This is checked without waiting, so the file exists by the time call returns.
        assertEquals(1, recordings().length);
        call("VoiceCancel", "{}");
        assertEquals(0, recordings().length);
        call("VoiceStop", "{}");
        // Once the cancel has removed the recording, stopping sends an empty string.
        awaitPage("");
    }

    @Test
    public void voiceWithoutPermissionAsksForItAndTellsWhenRefused() {
        call("Voice", "{}");
        awaitPage("false");
        // The refusal below must use the same code, 2003, to reach the app's handler.
        assertEquals(2003, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(2003, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(UserPermissionUtil.VOICE_PERMISSIONS_TIPS, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hintSoundPlays() throws Exception {
        call("PlayHintSound", "{}");
        // Reads private fields by name (jsApi, then soundPoolUtil, then soundPool), so renaming
        // any of them breaks this test.
        SoundPool pool = (SoundPool) field(field(field(activity, "jsApi"), "soundPoolUtil"), "soundPool");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.hint_sound));
    }

    @Test
    public void xfSpeakSaysTheWord() {
        call("XFSpeak", "{\"word\":\"你好\"}");
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The word is checked only after onInit with SUCCESS, so the app may hold the word until
        // the engine is ready.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine is ready
        assertEquals("你好", shadowOf(tts).getLastSpokenText());
    }
}
