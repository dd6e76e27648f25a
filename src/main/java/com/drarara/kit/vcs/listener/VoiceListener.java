/*
 * Callback that reports whether an initialisation succeeded or failed.
 */
package com.drarara.kit.vcs.listener;

public interface VoiceListener {

    void initSuccess();
    void initFailed();
}
