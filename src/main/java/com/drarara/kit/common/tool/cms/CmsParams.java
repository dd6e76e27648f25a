/*
 * String keys shared by the CMS upload code: header names such as Content-Length, Content-MD5 and
 * the x-ycore and x-cms headers, plus keys for block-wise upload state like block size, upload id,
 * index and block count.
 */
package com.drarara.kit.common.tool.cms;

public interface CmsParams {
    /**
     * 是否加密
     */
    boolean encrypt = false;
    /**
     * Interface fields are implicitly public static final, so encrypt above is a fixed false.
     */
    String CONTENT_LENGTH = "Content-Length";
    String HTTP_YCORE_USER_TOKEN = "x-ycore-auth-user-token";
    String X_YCORE_CMS_TOKEN = "x-ycore-cms-token";
    String HTTP_X_CMS_CALLBACK = "x-cms-callback";
    String X_CMS_OBJECT_META = "x-cms-object-meta-";
    String X_YCORE_CMS_MD5 = "x-ycore-cms-md5";
    String ENCRYPT_KEY = "isEncrypt";
    String UPLOAD_STATUS_YES = "yes";

    String BLOCK_SIZE = "BLOCK_SIZE";
    String FILE = "file";
    String FILE_SIZE = "file-size";
    String BLOCK_STATE = "BlockState";
    String UPLOAD_ID = "uploadId";
    String FILE_BLOCK_COUNT = "blockCount";
    String INDEX = "index";
    String X_CONTENT_MD5 = "Content-MD5";
    String X_YCORE_BLOCK_MD5 = "X-Ycore-Block-MD5";
    String X_Ycore_Blocks_Complete = "X-Ycore-Blocks-Complete";
    String X_YCORE_BLOCKS = "X-Ycore-Blocks";
}
