/*
 * Holds the recognition candidates parsed from a partial speech-recognition event; the list is
 * kept as given, with the best result first.
 */
package com.drarara.ai.voice;

import java.util.List;

/**
 * 语音识别结果参数（asr.partial 事件的 params JSON）
 */
public class AudioParams {
    /** 识别结果候选，第一条为最佳结果 */
    private List<String> results_recognition;

    public List<String> getResults_recognition() {
        return results_recognition;
    }

    public void setResults_recognition(List<String> results_recognition) {
        this.results_recognition = results_recognition;
    }
}
