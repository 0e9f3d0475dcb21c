/*
 * Speaks a text through a TextToSpeech engine that each call creates anew, and only once the
 * engine's asynchronous start reports success.
 */
package com.drabetix.shclapp.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/** 语音播报 */
public class TTsUtils {
    private final Context context;

    public TTsUtils(Context context) {
        this.context = context;
    }

    /** 引擎就绪后朗读 text（有中文时用中文） */
    public void TextToSpeed(final String text, Context ctx) {
        // A one-element array gives the listener a final handle to the engine, which is assigned
        // only after construction.
        final TextToSpeech[] tts = new TextToSpeech[1];
        tts[0] = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    tts[0].setLanguage(Locale.CHINA);
                    tts[0].speak(text, TextToSpeech.QUEUE_FLUSH, null, "speak");
                }
            }
        });
    }
}
