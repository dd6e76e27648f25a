/* 替身: NoHttp (com.yanzhenjie.nohttp), 在此不可得: 按应用的调用编写, 经 HttpURLConnection 发出真实 HTTP 请求。 */
package com.yanzhenjie.nohttp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** 以文件为内容的 multipart 部分 */
public class FileBinary extends BasicBinary {
    private final File mFile;

    public FileBinary(File file) {
        super(file.getName(), "application/octet-stream");
        mFile = file;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        InputStream in = new FileInputStream(mFile);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
    }
}
