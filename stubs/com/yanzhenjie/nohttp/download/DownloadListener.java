/* 替身: NoHttp (com.yanzhenjie.nohttp), 在此不可得: 按应用的调用编写, 经 HttpURLConnection 发出真实 HTTP 请求。 */
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.Headers;

/** 下载回调，在主线程执行 */
public abstract class DownloadListener {
    public abstract void onDownloadError(int what, Exception exception);

    public abstract void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    /** progress 百分比，fileCount 已下载字节，speed 字节/秒 */
    public abstract void onProgress(int what, int progress, long fileCount, long speed);

    public abstract void onFinish(int what, String filePath);

    /** 下载被取消 */
    public void onCancel(int what) {
    }
}
