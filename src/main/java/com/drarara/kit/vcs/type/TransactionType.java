/*
 * Upload-state tabs for business orders: not uploaded, uploading and uploaded. Each constant
 * carries the tab label, a status and a position (both 0, 1, 2 in order), an empty-list hint, a
 * color resource id, the UploadType values whose orders the tab shows, refresh and load-more
 * switches, and an info message with its show flag. Only the uploaded tab enables refresh and
 * load-more.
 */
package com.drarara.kit.vcs.type;

import com.drarara.kit.common.type.UploadType;
import com.drarara.kit.vcs.R;
import com.drarara.kit.vcs.utils.MessageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public enum TransactionType implements Serializable {

    /**
     * This tab's message comes from a MessageInfo method call, the others' from MessageInfo
     * fields; each is read once, when the enum class initializes.
     */
    TRANSACTION_STATUS_LOCAL_SAVED("未上传", 0, "暂无未上传业务单", R.color.global_tv_color, localSaved(), false, false,0, MessageInfo.localSaveInfo(), true),
    /**
     * The uploading tab gathers orders in the UPLOAD, WAITE and UPLOAD_FAILED states.
     */
    TRANSACTION_STATUS_UPLOADING("上传中", 1, "暂无上传中业务单", R.color.drararaMainColor, uploading(), false, false,1,MessageInfo.uploadingInfo,true),
    TRANSACTION_STATUS_UPLOADED("已上传", 2, "暂无已上传业务单", R.color.sign_in_button, uploaded(), true, true ,2, MessageInfo.uploadedInfo,true);  // 已上传

    private String value;
    private int status;
    private String noDataHint;
    /**
     * Holds an R.color resource id, not a resolved color value, so it must go through resources
     * before drawing.
     */
    private int backgroundColor;
    private List<UploadType> list;
    private boolean isRefreshEnabled;
    private boolean isLoadMoreEnabled;

    private int position;
    private String messageInfo;
    private boolean isShowMessage;

    public boolean isShowMessage() {
        return isShowMessage;
    }

    public String getMessageInfo() {
        return messageInfo;
    }

    public int getPosition() {
        return position;
    }

    TransactionType(String value, int status, String noDataHint, int backgroundColor, List<UploadType> list, boolean isRefreshEnabled, boolean isLoadMoreEnabled, int position, String messageInfo, boolean isShowMessage) {
        this.value = value;
        this.status = status;
        this.noDataHint = noDataHint;
        this.backgroundColor = backgroundColor;
        this.list = list;
        this.isRefreshEnabled = isRefreshEnabled;
        this.isLoadMoreEnabled = isLoadMoreEnabled;
        this.position = position;
        this.messageInfo = messageInfo;
        this.isShowMessage = isShowMessage;
    }

    /**
     * Each helper builds a fresh ArrayList, so every constant owns its own mutable list.
     */
    private static List<UploadType> localSaved() {
        List<UploadType> uploadTypes = new ArrayList<>();
        uploadTypes.add(UploadType.NOT_UPLOADED);
        return uploadTypes;
    }

    private static List<UploadType> uploading() {
        List<UploadType> uploadTypes = new ArrayList<>();
        uploadTypes.add(UploadType.UPLOAD);
        uploadTypes.add(UploadType.WAITE);
        uploadTypes.add(UploadType.UPLOAD_FAILED);
        return uploadTypes;
    }

    private static List<UploadType> uploaded() {
        List<UploadType> uploadTypes = new ArrayList<>();
        uploadTypes.add(UploadType.UPLOADED);
        return uploadTypes;
    }

    public boolean isRefreshEnabled() {
        return isRefreshEnabled;
    }

    public boolean isLoadMoreEnabled() {
        return isLoadMoreEnabled;
    }

    public List<UploadType> getList() {
        return list;
    }

    /**
     * Setters change the shared constant itself, so the new value lasts for the process and is
     * seen by every screen using that tab.
     */
    public void setList(List<UploadType> list) {
        this.list = list;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNoDataHint() {
        return noDataHint;
    }

    public void setNoDataHint(String noDataHint) {
        this.noDataHint = noDataHint;
    }
}
