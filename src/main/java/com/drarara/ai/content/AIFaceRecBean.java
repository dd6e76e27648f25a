/*
 * Mutable bean carrying the single name field of a face recognition parameter.
 */
package com.drarara.ai.content;

/**
 * 人脸识别参数（话术 aiActionParam 的 JSON）
 */
public class AIFaceRecBean {
    /** 被识别人姓名 */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
