/* 替身: NoHttp (com.yanzhenjie.nohttp), 在此不可得: 按应用的调用编写, 经 HttpURLConnection 发出真实 HTTP 请求。 */
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.io.OutputStream;

/** multipart 中的一个文件部分 */
public abstract class BasicBinary {
    private final String mFileName;
    private final String mMimeType;

    protected BasicBinary(String fileName, String mimeType) {
        mFileName = fileName;
        mMimeType = mimeType;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getMimeType() {
        return mMimeType;
    }

    /** 写出内容 */
    public abstract void writeTo(OutputStream out) throws IOException;
}
