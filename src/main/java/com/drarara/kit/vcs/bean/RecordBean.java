package com.drarara.kit.vcs.bean;

/**
 * 导出业务单中的录制记录
 */
public class RecordBean {
}
