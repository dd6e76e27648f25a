/*
 * Describes each upload state with a label, a numeric status from 1 to 5, hint and button text,
 * and a color resource id. Comparators and converters use the status and the constant name.
 */
package com.drarara.kit.common.type;

import com.drarara.kit.common.R;

import java.util.ArrayList;
import java.util.List;

public enum UploadType {
    UPLOAD("正在上传", 1, "正在上传", "正在上传", R.color.color_99ABCE),
    WAITE("等待上传", 2, "等待上传", "重传", R.color.transaction_operate_upload),
    UPLOAD_FAILED("上传失败", 3, "上传失败", "重传", R.color.transaction_operate_upload),
    UPLOADED("已上传", 4, "", "完成上传", R.color.color_55b261),
    NOT_UPLOADED("未上传", 5, "", "上传", R.color.transaction_operate_upload);

    private String value;
    private int status;
    private String text;
    private String hint;
    private int backgroundColor;

    /**
     * The parameter order is hint before text, and each constant passes them in that order. For
     * WAITE, the hint is "等待上传" and the text is "重传".
     */
    UploadType(String value, int status, String hint, String text, int backgroundColor) {
        this.value = value;
        this.status = status;
        this.text = text;
        this.hint = hint;
        this.backgroundColor = backgroundColor;
    }

    public String getHint() {
        return hint;
    }

    /**
     * Changes the field on the single shared enum constant, so every caller that reads this state
     * sees the new hint.
     */
    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }


    public int getStatus() {
        return status;
    }

    /**
     * Returns the constant names in input order, the same strings UploadTypeConverter stores. An
     * empty list gives an empty list. A null list or a null element throws NullPointerException.
     */
    public static List<String> getTypeNames(List<UploadType> uploadTypeList) {
        List<String> typeNames = new ArrayList<>();
        for (int i = 0; i < uploadTypeList.size(); i++) {
            UploadType uploadType = uploadTypeList.get(i);
            typeNames.add(uploadType.name());
        }
        return typeNames;
    }

}
