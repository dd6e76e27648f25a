/*
 * Holds string keys shared across the kit: most are x-cms-object-meta- names for file, video,
 * upload, task and transaction metadata, plus a few camel-case keys. As interface fields they are
 * implicitly public static final and inlined into callers, so a changed value needs every user
 * recompiled.
 */
package com.drarara.kit.vcs.utils;

/**
 * The XMS spelling in several constant names does not carry into their values, which still use the
 * x-cms-object-meta- prefix; only the values matter to anything reading these keys.
 */
public interface HttpParams {
    //文件ID
    String HTTP_X_CMS_OBJECT_META_FILE_ID = "x-cms-object-meta-file-id";
    //文件类型
    String HTTP_X_CMS_OBJECT_META_FILE_TYPE = "x-cms-object-meta-type";
    //文件列表
    String HTTP_X_CMS_OBJECT_META_FILE_LIST = "x-cms-object-meta-file-list";
    //cms存放文件位置
    String HTTP_X_CMS_OBJECT_META_CMS_LOCATION = "x-cms-object-meta-cms-location";
    //反欺诈文字提示
    String HTTP_X_CMS_OBJECT_META_TIPS = "x-cms-object-meta-tips";
    //是否开启反欺诈音频提示
    String HTTP_X_CMS_OBJECT_META_ENABLE_TIPS_VOICE = "x-cms-object-meta-enable-tips-voice";
    //文件数量
    String HTTP_X_CMS_OBJECT_META_TOTAL = "x-cms-object-meta-total";
    // 保险单号
    String HTTP_X_CMS_OBJECT_META_INSURANCE_NO = "x-cms-object-meta-insurance-no";
    // 交易标识符
    String HTTP_X_CMS_OBJECT_META_TRANSACTION = "x-cms-object-meta-transaction";
    // 视频开始时间
    String HTTP_X_CMS_OBJECT_META_VIDEO_START_TIME = "x-cms-object-meta-video-time";
    // 上传用户账号、ID
    String HTTP_X_CMS_OBJECT_META_UPLOAD_USER_ID = "x-cms-object-meta-upload-user-id";
    // 上传时间
    String HTTP_X_CMS_OBJECT_META_UPLOAD_USER_TIME = "x-cms-object-meta-upload-user-time";
    // 视频长度
    String HTTP_X_CMS_OBJECT_META_VIDEO_LENGTH = "x-cms-object-meta-video-length";
    // 视频大小
    String HTTP_X_CMS_OBJECT_META_VIDEO_SIZE = "x-cms-object-meta-video-size";
    //x-cms-object-meta-transaction-id 流程id
    String HTTP_X_CMS_OBJECT_META_TRANSACTION_ID = "x-cms-object-meta-transaction-id";

    /**
     * Unlike the meta names around it, this key has no x-cms-object-meta- prefix.
     */
    String transactionData = "transactionData";

    // 视频名称
    String HTTP_X_XMS_OBJECT_META_REMOTE_FILE_NAME = "x-cms-object-meta-remote-file-name";
    // 视频id
    String HTTP_X_XMS_OBJECT_META_REMOTE_RECORD_ID = "x-cms-object-meta-remote-record-id";
    // 视频url
    String HTTP_X_XMS_OBJECT_META_REMOTE_RECORD_URL = "x-cms-object-meta-remote-record-url";

    // 待办id
    String X_CMS_OBJECT_META_WAIT_TASK_ID = "x-cms-object-meta-wait-task-id";

    // 回退类型
    String X_XMS_OBJECT_META_REJECT_TYPE = "x-cms-object-meta-reject-type";

    /**
     * Same string as PublicConstant.wechatNumber, so either constant yields the identical key.
     */
    String WECHAT_TRANSACTION_NUMBER = "wechatNumber";

    String WECHAT_TRANSACTION_Record_Saved_Time = "recordSavedTime";

    String WECHAT_TRANSACTION_Record_Start_Time = "recordStartTime";
}
