/*
 * Stand-in for the listener of Unisound's speech SDK, which no package registry serves; see
 * SpeechUnderstander. Only what speech.CordovaPluginSpeech implements.
 */
package com.unisound.client;

public interface SpeechUnderstanderListener {
    void onResult(int type, String json);

    void onEvent(int type, int timeMs);

    void onError(int type, String message);
}
