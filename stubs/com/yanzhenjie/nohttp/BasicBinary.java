/* Stand-in for NoHttp (com.yanzhenjie.nohttp), not served here: written from the app's calls, real HTTP over HttpURLConnection. */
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
