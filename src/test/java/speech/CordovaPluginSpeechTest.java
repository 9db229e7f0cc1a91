/*
 * Drives the speech plugin's dictation action through a simulated page under Robolectric and
 * checks the callbacks sent back. A test may feed the microphone a scripted signal through
 * ShadowAudioRecord, starts the action with page.exec, and runs until an expected callback or
 * toast appears. It then decodes the page's recorded URLs with states and compares them with the
 * expected event sequence. The microphone source is static shadow state, so it is cleared after
 * every test.
 */
package speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import im.app.Page;

@RunWith(RobolectricTestRunner.class)
public class CordovaPluginSpeechTest {

    @After
    public void clearMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    /** The microphone hears 100 ms blocks of a square wave of each amplitude, then its input ends. */
    private static void microphone(int... amplitudes) {
        // 1600 samples make one 100 ms block at the recorder's 16 kHz rate, and alternating +a and
        // -a gives an RMS of exactly a.
        final short[] samples = new short[amplitudes.length * 1600];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) (i % 2 == 0 ? amplitudes[i / 1600] : -amplitudes[i / 1600]);
        }
        // A one-element array, so the anonymous source can advance the read position it shares
        // across calls.
        final int[] position = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                // Once the samples run out, reads return 0, which the recorder treats as the end
                // of input.
                int count = Math.min(size, samples.length - position[0]);
                System.arraycopy(samples, position[0], buffer, offset, count);
                position[0] += count;
                return count;
            }
        });
    }

    /** Each page callback as its state, ":volume" and " jsonResult" where present. */
    private static List<String> states(List<String> urls) throws Exception {
        List<String> states = new ArrayList<String>();
        for (String url : urls) {
            String prefix = "javascript:speech.speechStateListenerCallback(";
            assertTrue(url, url.startsWith(prefix));
            // Cuts off the prefix and the trailing ");" to leave the JSON argument, so
            // {"speechState":"ASR_EVENT_VOLUMECHANGE","volume":89} becomes VOLUMECHANGE:89.
            JSONObject json = new JSONObject(url.substring(prefix.length(), url.length() - 2));
            states.add(json.getString("speechState").replace("ASR_EVENT_", "")
                    + (json.has("volume") ? ":" + json.getInt("volume") : "")
                    + (json.has("jsonResult") ? " " + json.getJSONObject("jsonResult") : ""));
        }
        return states;
    }

    @Test
    public void dictationReportsEventsVolumesAndResult() throws Exception {
        // Three silent blocks come first, then five loud ones from 300 to 800 ms, then twelve
        // silent ones. Amplitude 10000 scores round(100·log10(10001)/log10(32769)) = 89, above the
        // speech threshold of 50.
        microphone(0, 0, 0, 10000, 10000, 10000, 10000, 10000, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        Page page = new Page();
        page.exec("Speech", "dictation", "[]");
        page.runUntil(() -> page.loaded("JSON_RESULT"));

        List<String> expected = new ArrayList<String>();
        expected.addAll(List.of("ENGINE_INIT_DONE", "RECORDING_PREPARED", "RECORDING_START"));
        expected.addAll(Collections.nCopies(3, "VOLUMECHANGE:0"));
        // The first loud block's volume is posted before speech is detected, so its reading comes
        // first.
        expected.addAll(List.of("VOLUMECHANGE:89", "SPEECH_DETECTED"));
        expected.addAll(Collections.nCopies(4, "VOLUMECHANGE:89"));
        // a second of silence after the speech ends the recording before the input runs out
        expected.addAll(Collections.nCopies(10, "VOLUMECHANGE:0"));
        // speechMs is 800 − 300 = 500, from the start of the first loud block to the end of the
        // last.
        expected.addAll(List.of("RECORDING_STOP", "NET_END", "RECOGNITION_END",
                "JSON_RESULT {\"speechMs\":500,\"peakVolume\":89}"));
        assertEquals(expected, states(page.urls));
    }

    @Test
    public void silenceEndsAtTheTimeLimitWithVadTimeout() throws Exception {
        Page page = new Page();
        page.exec("Speech", "dictation", "[]");
        page.runUntil(() -> page.loaded("VAD_TIMEOUT"));

        List<String> states = states(page.urls);
        // No source is set, so 100 silent blocks of 100 ms each run until the 10 s recording
        // limit.
        assertEquals(100, Collections.frequency(states, "VOLUMECHANGE:0"));
        assertEquals(List.of("RECORDING_STOP", "VAD_TIMEOUT"), states.subList(states.size() - 2, states.size()));
        // No block reached the speech threshold, so neither detection nor a result was sent.
        assertFalse(page.loaded("JSON_RESULT", "SPEECH_DETECTED"));
    }

    @Test
    public void microphoneFailureGoesToTheErrorCallback() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                // A negative read aborts recording with an error carrying the code, and
                // ERROR_DEAD_OBJECT is -6.
                return AudioRecord.ERROR_DEAD_OBJECT;
            }
        });
        Page page = new Page();
        page.exec("Speech", "dictation", "[]");
        page.runUntil(() -> page.loaded("callbackFromNative"));

        String last = page.urls.get(page.urls.size() - 1);
        // Status 9 is Cordova's ERROR status, and the message is the recorder's exception text.
        assertEquals("javascript:cordova.callbackFromNative('Speech1',false,9,"
                + "[\"microphone read failed: -6\"],false);", last);
    }

    @Test
    public void unknownActionShowsToast() throws Exception {
        Page page = new Page();
        page.exec("Speech", "listen", "[]");
        // The unknown action shows up only as a toast, so the loop waits for the toast rather than
        // for a page callback.
        page.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("speech.CordovaPluginSpeech.listen(org.json.JSONArray,org.apache.cordova.CallbackContext)",
                ShadowToast.getTextOfLatestToast());
    }
}
