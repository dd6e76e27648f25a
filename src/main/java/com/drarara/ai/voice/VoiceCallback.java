/*
 * Callback interface with one no-argument notification and two notifications that each receive a
 * String.
 */
package com.drarara.ai.voice;

public interface VoiceCallback {
    void onVoiceRecognizedInited();

    void onVoiceRecognized(String voice);

    void onVoiceRecognizedNotEquel(String voice);
}
