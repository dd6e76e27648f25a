/*
 * Record of one captured file as stored in table yc_t_file. It holds transaction and file
 * identifiers, create and update times, name, path and size, a checksum, poster path, file type,
 * video duration and start time, a header byte array, upload size and type, and a tip-voice flag.
 * There is a full constructor taking every field in declaration order, and an empty one for
 * building the record step by step with setters.
 */
package com.drarara.kit.common.bean;

import com.drarara.kit.common.type.FileType;
import com.drarara.kit.common.type.UploadType;

import java.util.Date;

/**
 * 文件信息（表 yc_t_file）
 */
public class FileBean {
    /**
     * FileTipsBean has fields with the same names, transactionId and fileId.
     */
    private String fileId;
    private String transactionId;
    private Date createTime;
    private Date updateTime;
    private String fileName;
    private String filePath;
    /**
     * Size fields are boxed Long, so null is possible and distinct from 0; unboxing a null into a
     * long throws NullPointerException.
     */
    private Long fileSize;
    private String fileMd5;
    private String posterPath;
    private FileType fileType;
    /**
     * The video duration is text, while the start time is a nullable Long.
     */
    private String videoDuration;
    private Long videoStartTime;
    /**
     * The array is stored and returned by reference, so changes made through getFileHeader show up
     * in this bean.
     */
    private byte[] fileHeader;
    private Long uploadSize;
    private UploadType uploadType;
    /**
     * This is a boxed Boolean, so null means not set and is separate from false.
     */
    private Boolean tipVoicePlayed;
    private String remoteRecordName;

    /**
     * Parameters follow the field declaration order exactly. Several neighbouring parameters share
     * a type, such as fileName and filePath, so swapping two still compiles and stores the values
     * in the wrong fields.
     */
    public FileBean(String fileId, String transactionId, Date createTime, Date updateTime, String fileName,
                    String filePath, Long fileSize, String fileMd5, String posterPath, FileType fileType,
                    String videoDuration, Long videoStartTime, byte[] fileHeader, Long uploadSize,
                    UploadType uploadType, Boolean tipVoicePlayed, String remoteRecordName) {
        this.fileId = fileId;
        this.transactionId = transactionId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.fileMd5 = fileMd5;
        this.posterPath = posterPath;
        this.fileType = fileType;
        this.videoDuration = videoDuration;
        this.videoStartTime = videoStartTime;
        this.fileHeader = fileHeader;
        this.uploadSize = uploadSize;
        this.uploadType = uploadType;
        this.tipVoicePlayed = tipVoicePlayed;
        this.remoteRecordName = remoteRecordName;
    }

    /**
     * Leaves every field null, with no defaults applied.
     */
    public FileBean() {
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Dates are mutable and shared by reference, so changing a returned Date changes this bean's
     * timestamp.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    /**
     * fileType and uploadType are enums and stay null until set.
     */
    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public Long getVideoStartTime() {
        return videoStartTime;
    }

    public void setVideoStartTime(Long videoStartTime) {
        this.videoStartTime = videoStartTime;
    }

    public byte[] getFileHeader() {
        return fileHeader;
    }

    public void setFileHeader(byte[] fileHeader) {
        this.fileHeader = fileHeader;
    }

    public Long getUploadSize() {
        return uploadSize;
    }

    public void setUploadSize(Long uploadSize) {
        this.uploadSize = uploadSize;
    }

    public UploadType getUploadType() {
        return uploadType;
    }

    public void setUploadType(UploadType uploadType) {
        this.uploadType = uploadType;
    }

    public Boolean getTipVoicePlayed() {
        return tipVoicePlayed;
    }

    public void setTipVoicePlayed(Boolean tipVoicePlayed) {
        this.tipVoicePlayed = tipVoicePlayed;
    }

    public String getRemoteRecordName() {
        return remoteRecordName;
    }

    public void setRemoteRecordName(String remoteRecordName) {
        this.remoteRecordName = remoteRecordName;
    }
}
