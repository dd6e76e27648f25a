/* 替身: NoHttp (com.yanzhenjie.nohttp), 在此不可得: 按应用的调用编写, 经 HttpURLConnection 发出真实 HTTP 请求。 */
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 下载队列：逐个在后台下载到临时文件（断点续传时从临时文件长度继续），完成后改名，回调发到主线程
 */
public class DownloadQueue {
    /**
     * One thread runs the downloads one after another; the library's default download queue runs
     * several at once.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "NoHttp-download");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only add is offered here; the library's download queue also has cancelBySign, cancelAll and
     * stop.
     */
    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(what, request, listener);
                } catch (final Exception e) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadError(what, e);
                        }
                    });
                }
            }
        });
    }

    private void download(final int what, DownloadRequest request, final DownloadListener listener) throws Exception {
        File folder = new File(request.mFileFolder);
        final File target = new File(folder, request.mFileName);
        if (target.exists()) {
            if (!request.mDeleteOld) {
                finish(what, target, listener);
                return;
            }
            target.delete();
        }
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("Can not create folder: " + folder);
        }
        File temp = new File(folder, request.mFileName + ".nohttp");
        long range = request.mRange && temp.exists() ? temp.length() : 0;
        if (range > 0) {
            request.addHeader("Range", "bytes=" + range + "-");
        }
        HttpURLConnection connection = request.connect();
        try {
            final Headers headers = new Headers(connection);
            int code = headers.getResponseCode();
            if (code >= 400) {
                throw new IOException("Download failed, response code: " + code);
            }
            final boolean isResume = code == 206;
            final long rangeSize = isResume ? range : 0;
            long length = headers.getContentLength();
            final long allCount = length < 0 ? 0 : length + rangeSize;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(what, isResume, rangeSize, headers, allCount);
                }
            });
            InputStream in = BasicRequest.stream(connection);
            OutputStream out = new FileOutputStream(temp, isResume);
            try {
                long count = rangeSize;
                long start = System.currentTimeMillis();
                int lastProgress = -1;
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    if (request.isCanceled()) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCancel(what);
                            }
                        });
                        return;
                    }
                    out.write(buffer, 0, len);
                    count += len;
                    final int progress = allCount > 0 ? (int) (count * 100 / allCount) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        final long fileCount = count;
                        long time = Math.max(1, System.currentTimeMillis() - start);
                        final long speed = (count - rangeSize) * 1000 / time;
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(what, progress, fileCount, speed);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        if (!temp.renameTo(target)) {
            throw new IOException("Can not rename to: " + target);
        }
        finish(what, target, listener);
    }

    private void finish(final int what, final File target, final DownloadListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(what, target.getAbsolutePath());
            }
        });
    }
}
