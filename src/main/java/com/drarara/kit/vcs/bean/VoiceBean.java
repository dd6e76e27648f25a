/*
 * One segment for speech output: its text and its start and end positions in the full text. The
 * positions are plain ints set without checks.
 */
package com.drarara.kit.vcs.bean;

/**
 * 语音播报分段：内容及其在原文中的起止位置
 */
public class VoiceBean {
    private String content;
    private int start;
    private int end;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
