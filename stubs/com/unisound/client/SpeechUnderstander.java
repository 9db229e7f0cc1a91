/*
 * Stand-in for Unisound's speech SDK (its recognizer and cloud service can't be had here), with
 * only the members that speech.CordovaPluginSpeech calls. It records from the microphone through
 * AudioRecord (16 kHz, mono, 16-bit) and reports the SDK's events for real: volume, speech
 * detected, end of speech and VAD timeout. It recognizes no words: its result holds the speech's
 * length and peak volume. Events reach the listener on the main thread.
 */
package com.unisound.client;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechUnderstander {
    private static final int SAMPLE_RATE = 16000;
    private static final int BLOCK_MS = 100;
    private static final int BLOCK_SAMPLES = SAMPLE_RATE * BLOCK_MS / 1000;
    /** A block at least this loud (0 to 100) is speech. */
    private static final int SPEECH_VOLUME = 50;
    /** Silence this long after speech ends the recording. */
    private static final int END_SILENCE_MS = 1000;
    private static final int MAX_RECORD_MS = 10000;
    private static final int OPTION_VOLUME = 1045;
    private static final int ERROR_RECORDING = -1;

    private final Map<Integer, Object> options = new HashMap<Integer, Object>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SpeechUnderstanderListener listener;

    public SpeechUnderstander(Context context, String appKey, String secret) {
    }

    public void setOption(int key, Object value) {
        options.put(key, value);
    }

    public Object getOption(int key) {
        return options.get(key);
    }

    public void setListener(SpeechUnderstanderListener listener) {
        this.listener = listener;
    }

    public void init(String config) {
        event(1129, 0);
    }

    public void start() {
        new Thread(new Runnable() {
            public void run() {
                record();
            }
        }, "SpeechUnderstander").start();
    }

    private void record() {
        AudioRecord recorder = null;
        int readMs = 0;
        int speechStartMs = -1;
        int speechEndMs = 0;
        int peak = 0;
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(BLOCK_SAMPLES * 2, AudioRecord.getMinBufferSize(
                            SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)));
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("microphone can't be opened");
            }
            recorder.startRecording();
            event(1131, 0);
            event(1101, 0);
            short[] block = new short[BLOCK_SAMPLES];
            while (readMs < MAX_RECORD_MS && (speechStartMs < 0 || readMs - speechEndMs < END_SILENCE_MS)) {
                int read = recorder.read(block, 0, block.length);
                if (read < 0) {
                    throw new IllegalStateException("microphone read failed: " + read);
                }
                if (read == 0) {
                    break;
                }
                int startMs = readMs;
                readMs += read * 1000 / SAMPLE_RATE;
                final int volume = volume(block, read);
                peak = Math.max(peak, volume);
                final int timeMs = readMs;
                mainHandler.post(new Runnable() {
                    public void run() {
                        options.put(OPTION_VOLUME, volume);
                        listener.onEvent(1122, timeMs);
                    }
                });
                if (volume >= SPEECH_VOLUME) {
                    if (speechStartMs < 0) {
                        speechStartMs = startMs;
                        event(1104, readMs);
                    }
                    speechEndMs = readMs;
                }
            }
        } catch (RuntimeException e) {
            error(e.getMessage());
            return;
        } finally {
            if (recorder != null) {
                recorder.release();
            }
        }
        event(1102, readMs);
        if (speechStartMs < 0) {
            event(1103, readMs);
            return;
        }
        event(1119, readMs);
        event(1107, readMs);
        final String json = "{\"speechMs\":" + (speechEndMs - speechStartMs) + ",\"peakVolume\":" + peak + "}";
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onResult(1201, json);
            }
        });
    }

    /** The block's level on a 0 to 100 scale: log of its RMS amplitude against full scale. */
    private static int volume(short[] samples, int count) {
        double sum = 0;
        for (int i = 0; i < count; i++) {
            sum += (double) samples[i] * samples[i];
        }
        double rms = Math.sqrt(sum / count);
        return (int) Math.min(100, Math.round(Math.log10(1 + rms) * 100 / Math.log10(1 + 32768)));
    }

    private void event(final int type, final int timeMs) {
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onEvent(type, timeMs);
            }
        });
    }

    private void error(final String message) {
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onError(ERROR_RECORDING, message);
            }
        });
    }
}
