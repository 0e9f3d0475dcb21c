/*
 * Records microphone audio as AMR narrowband into a new file under the folder, named by the
 * current millisecond, with at most one MediaRecorder at a time. startRecord first stops any
 * running recording, stopRecord frees the recorder but keeps the file, and cancelRecord also
 * deletes the file.
 */
package com.drabetix.shclapp.voice;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;

/** 麦克风录音到 folder 下的新文件 */
public class AudioRecoderUtils {
    private final String folder;
    private MediaRecorder recorder;
    private String filePath;

    public AudioRecoderUtils(String folder) {
        this.folder = folder;
    }

    public void startRecord() {
        stopRecord();
        new File(folder).mkdirs();
        // filePath is set before setup, so getFilePath returns this name even when the start below
        // fails.
        filePath = new File(folder, System.currentTimeMillis() + ".amr").getPath();
        recorder = new MediaRecorder();
        try {
            new File(filePath).createNewFile();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.e("AudioRecoderUtils", "startRecord", e);
            recorder.release();
            recorder = null;
        }
    }

    public void stopRecord() {
        if (recorder != null) {
            try {
                // stop throws when no audio has been captured yet, for example right after start;
                // the recorder is still released below.
                recorder.stop();
            } catch (RuntimeException e) {
                Log.e("AudioRecoderUtils", "stopRecord", e);
            }
            recorder.release();
            recorder = null;
        }
    }

    /** 停止并删除录音文件 */
    public void cancelRecord() {
        stopRecord();
        if (filePath != null) {
            new File(filePath).delete();
            filePath = null;
        }
    }

    public String getFilePath() {
        return filePath;
    }
}
