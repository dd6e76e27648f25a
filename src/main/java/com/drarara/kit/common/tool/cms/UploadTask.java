/*
 * Runs one resumable, block-by-block file upload as a chain of HTTP requests, in which each
 * response callback checks the reply and sends the next request. A start looks up a cached upload
 * id for the file id. With no cached id it asks the server for a new id; with one it fetches the
 * upload profile, which either says all blocks are complete (go to merge) or gives a per-block
 * state string from which the resume index is found. Blocks are sent one at a time, each success
 * reporting progress and advancing blockIndex, until blockIndex reaches blockCount; the profile is
 * then checked again, merge is requested, and its result is polled every second until it reports
 * success or failure. A token-timeout code in any reply triggers a token fetch that re-enters the
 * chain at the cache lookup, up to a retry limit. Failures reach the listener through onError
 * rather than being thrown; the fields are shared state that every callback reads and advances.
 */
package com.drarara.kit.common.tool.cms;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsatra.repository.utils.EncryptUtils;
import com.belsatra.repository.utils.FileUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.rest.Response;
import com.drarara.kit.common.bean.RequestBean;
import com.drarara.kit.common.bean.ResultBean;
import com.drarara.kit.common.tool.exception.YcException;
import com.drarara.kit.common.tool.http.HttpListener;
import com.drarara.kit.common.tool.http.HttpTool;
import com.drarara.kit.common.tool.http.LogInfo;
import com.drarara.kit.common.tool.log.LogTool;
import com.drarara.kit.common.tool.util.CacheTool;
import com.drarara.kit.common.tool.util.CommonUtils;
import com.drarara.kit.common.tool.util.PublicConstant;
import com.drarara.kit.common.type.HttpCodeType;
import com.drarara.kit.common.type.MergeType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传。
 * 文件上传工具，维护文件上传状态。
 * (校验token->校验id->上传资源(校验服务器所有文件完整性，不完整断点重传)->合并资源->结果查询)
 */
public class UploadTask {

    /**
     * Set by startUploading and null before it; getFileInfo throws YcException while it is null,
     * and onError then only logs.
     */
    private FileInfo fileInfo;
    // 上传的文件路径
    private String filePath;
    // 分块总数
    private long blockCount = 0;
    // 当前上传的下标
    private int blockIndex = 0;
    /**
     * Built from filePath in startUploading; its length sets the block size, the total passed to
     * progress, and the empty-file check.
     */
    private File uploadFile;
    // 错误过多关闭任务
    private int cmsErrorIndex = 0;
    // 合并上传id错误,未找到
    private int mergeUploadErrorIndex = 0;

    /**
     * Created with the no-argument Handler constructor, so it posts to the Looper of the thread
     * that constructs the task; it is used only to schedule the one-second merge-result polls.
     */
    private Handler handler = new Handler();

    /**
     * 通过id获取对应的uploadId
     *
     * @param fileId fileId
     * @return String
     */
    private String getUploadIdByFileId(String fileId) {
        // The file id is the cache key, so restarting an upload of the same file id finds the id
        // saved earlier; an empty result means no id was saved, or onSuccess has removed it.
        return CacheTool.readFromCacheFile(fileId);
    }

    /**
     * 保存文件id对应的uploadId
     *
     * @param uploadId uploadId
     */
    private void saveUploadIdToFileId(String uploadId) throws YcException {
        // Stores the id under the current file id, so a later startUploading for the same file
        // resumes against this upload instead of asking for a new one.
        CacheTool.writeToCacheFile(getFileInfo().getFileId(), uploadId);
    }

    /**
     * Guard used by the request builders, so a task that was never started fails with YcException
     * instead of a NullPointerException.
     */
    private FileInfo getFileInfo() throws YcException {
        if (fileInfo == null) {
            throw new YcException("fileInfo  is null");
        }
        return fileInfo;
    }

    /**
     * Filled either from the cache in profileByUploadId or from the server in the upload-id
     * callback; the profile, block, merge and merge-result requests all send it.
     */
    private String uploadId;

    private long getUploadSize() {
        // Size through the end of the current block, (blockIndex + 1) × block size; for example,
        // blockIndex 2 with 1 MiB blocks gives 3 MiB.
        return (blockIndex * CommonUtils.getFileBlockSize(uploadFile.length())) + CommonUtils.getFileBlockSize(uploadFile.length());
    }

    private UploadListener getUploadListener() throws YcException {
        // Returns the listener held by fileInfo; throws YcException when the task has no fileInfo.
        return getFileInfo().getListener();
    }


    /**
     * 初始化错误下标
     */
    private void initErrorIndex() {
        // Resets only the token-retry counter; mergeUploadErrorIndex is reset separately in
        // startUploading.
        cmsErrorIndex = 0;
    }

    /**
     * 加1
     */
    private void errorIndexAdd() {
        // Called once for each token-timeout reply in cmsCheckResult; getCmsToken compares the
        // count with the retry limit.
        cmsErrorIndex += 1;
    }

    void outLogInfo(String msg) {
        // The logging helpers append fileInfo's string form, so each line identifies the file
        // being uploaded.
        LogTool.info("上传任务-文件：>>>>：【" + msg + "】" + "info:" + fileInfo);
    }

    void outLogError(String msg) {
        LogTool.error("上传任务-文件：>>>>：【" + msg + "】" + "info:" + fileInfo);
    }

    void outLogError(String msg, Throwable e) {
        LogTool.error("上传任务-文件：>>>>：【" + msg + "】" + "info:" + fileInfo, e);
    }

    /**
     * 开始上传,检查是否存在uploadId,如果存在直接上传文件,如果不存在则先获取uploadId
     *
     * @param fileInfo FileInfo
     */
    void startUploading(FileInfo fileInfo) throws YcException {
        // A null FileInfo is the one start failure that is thrown rather than reported to a
        // listener, since there is no listener to report to.
        if (fileInfo == null) {
            throw new YcException(CmsMessage.addTaskError);
        }
        this.fileInfo = fileInfo;
        this.filePath = fileInfo.getFilePath();
        this.uploadFile = new File(filePath);
        // blockCount comes from the path, while block size elsewhere comes from
        // uploadFile.length(); both are taken from the same file at start.
        this.blockCount = CommonUtils.getBlockCount(filePath);
        // 错误信息清除
        initErrorIndex();
        //预防异常,空文件
        if (uploadFile.length() == 0) {
            // An empty file sends no request; the listener gets the error with an uploaded size
            // from currentIndexSize.
            onError(CmsMessage.fileError);
        } else {
            outLogInfo("开始上传任务");
            // 如果任务重新开始需要重置一次
            mergeUploadErrorIndex = 0;
            // Only the first request of the chain is issued here; everything after it continues in
            // the response callbacks.
            profileByUploadId();
        }
    }

    /**
     * 取消当前请求任务
     */
    void cancelUploading() {
        // Cancels every request in the queue HttpTool returns, then reports the stop through
        // onError, so the listener sees a cancel as an error with the current uploaded size.
        try {
            outLogInfo("取消上传任务");
            // 取消当前任务
            HttpTool.getCmsRequestQueue().cancelAll();
            onError(CmsMessage.stopUploading);
        } catch (Exception e) {
            LogTool.error(CmsMessage.stopUploadingFailed);
            // If cancelling throws, the stop is still reported, with the STOP error code instead
            // of the stop message.
            onError(CmsType.STOP.getErrorCode());
        }
    }

    /**
     * 获取文件资源数据
     */
    private void profileByUploadId() throws YcException {
        // Reads fileInfo directly, so this must run only after startUploading has set it.
        String fileId = fileInfo.getFileId();
        // The field is reloaded from the cache on every entry, including after a token refresh and
        // after the last block; by then the id has been cached, so the profile branch runs.
        uploadId = getUploadIdByFileId(fileId);
        if (TextUtils.isEmpty(uploadId)) {
            // 获取uploadId
            getUploadId(CmsType.UPLOADS);
        } else {
            // 获取文件资源数据
            getProfile(CmsType.PROFILE);
        }
    }

    /*---------------------------1、获取cms的访问的token------------------------------- */
    private void getCmsToken(CmsType cmsType) throws YcException {
        try {
            // With retryCount at 3, for example, timeouts one to three each refetch the token, and
            // the fourth (counter 4 > 3) resets the counter and reports the error instead.
            if (cmsErrorIndex > PublicConstant.retryCount) {
                initErrorIndex();
                onError(checkResponseFiled(cmsType));
            } else {
                outLogInfo("1、获取CMS token ");
                RequestBean requestBean = new RequestBean();
                requestBean.setUrl(CmsConfig.getInstance().getCmsToken());
                requestBean.setRequestMethod(RequestMethod.GET);
                requestBean.setWhat(cmsType.getWhat());
                Map<String, String> header = new HashMap<>();
                String vcsToken = getFileInfo().getVcsToken();
                // 云核的token
                header.put(CmsParams.HTTP_YCORE_USER_TOKEN, vcsToken);
                requestBean.setHeader(header);
                // 【2】设置请求回调
                requestBean.setCallBack(cmsTokenCallBack(cmsType));
                // 【3】获取token
                HttpTool.cmsRequest(requestBean);
            }
        } catch (YcException e) {
            // Wraps the cause with this step's exception text and lets it reach the callback that
            // called in, whose catch turns it into onError.
            throw new YcException(cmsType.getException(), e);
        }
    }

    /**
     * 获取cms的token
     *
     * @return HttpListener
     */
    private HttpListener<JSONObject> cmsTokenCallBack(CmsType cmsType) {
        // Uses checkResult rather than cmsCheckResult, so a token-timeout code on this reply is
        // not treated as another refresh. After storing the new token, the chain restarts at
        // profileByUploadId: the interrupted step is worked out again from the cache and the
        // server profile rather than resumed directly.
        return new HttpListener<JSONObject>() {
            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                try {
                    // 2、检查返回结果
                    if (checkResult(response, checkResponseFiled(cmsType))) {
                        ResultBean resultBean = JSON.parseObject(response.get().toJSONString(), ResultBean.class);
                        if (resultBean.getCode() != HttpCodeType.SUCCESS.getCode()) {
                            onError(getMessage(resultBean, cmsType.getErrorCode()));
                            LogTool.sendInfoToServer(CmsMessage.tokenError);
                        } else {
                            String cmsToken = String.valueOf(resultBean.getContent());
                            if (TextUtils.isEmpty(cmsToken)) {
                                onError(getMessage(resultBean, cmsType.getErrorCode()));
                                LogTool.sendInfoToServer(CmsMessage.tokenError);
                            } else {
                                // 3、通过uploadId重新获取上传信息
                                outLogInfo("cmsToken获取成功");
                                fileInfo.setCmsToken(cmsToken);
                                profileByUploadId();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while restarting the chain is reported with the token step's
                    // error code and logged with its stack trace.
                    onError(cmsType.getErrorCode());
                    LogTool.error(e.getMessage(), e);
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                // Transport or HTTP-level failure of the token request; no retry is attempted from
                // here.
                onError(onFailedMessage(response, cmsType.getErrorCode()));

            }
        };
    }

    /*---------------------------2、获取资源的访问描述------------------------------- */

    /**
     * 获取uploadId
     *
     * @param cmsType CmsType
     */
    private void getUploadId(CmsType cmsType) throws YcException {
        // Asks the server to open a new upload, sending the block count, the whole-file MD5 and
        // the file size in headers.
        try {
            outLogInfo("2、获取uploadId");
            RequestBean requestBean = new RequestBean();
            String baseUrl = CmsConfig.getInstance().getUploadIdUrl(fileInfo.getBucket(), getFileInfo().getFileId());
            requestBean.setUrl(baseUrl);
            requestBean.setRequestMethod(RequestMethod.GET);
            requestBean.setWhat(cmsType.getWhat());
            Map<String, String> header = new HashMap<>();
            header.put(CmsParams.X_YCORE_CMS_TOKEN, getFileInfo().getCmsToken());
            header.put(CmsParams.X_YCORE_BLOCKS, String.valueOf(blockCount));
            header.put(CmsParams.X_YCORE_CMS_MD5, getFileInfo().getFileMd5());
            header.put(CmsParams.FILE_SIZE, String.valueOf(uploadFile.length()));
            requestBean.setHeader(header);
            // 【2】设置请求回调
            requestBean.setCallBack(getUploadIdCallBack(cmsType));
            // 【3】获取uploadId
            HttpTool.cmsRequest(requestBean);
        } catch (YcException e) {
            throw new YcException(cmsType.getException(), e);
        }
    }


    /**
     * On success it resets the token-retry counter, caches the new id under the file id before
     * sending anything, and starts sending at the current blockIndex. Callers that reopen an
     * upload after the server lost the old id set blockIndex to 0 first.
     */
    private HttpListener<JSONObject> getUploadIdCallBack(CmsType cmsType) {
        return new HttpListener<JSONObject>() {
            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                try {
                    // 2、检查返回结果
                    if (cmsCheckResult(response, checkResponseFiled(cmsType))) {
                        ResultBean resultBean = JSON.parseObject(response.get().toJSONString(), ResultBean.class);
                        if (resultBean.getCode() != HttpCodeType.SUCCESS.getCode()) {
                            onError(getMessage(resultBean, cmsType.getErrorCode()));
                        } else {
                            // 3、解析uploadId
                            uploadId = parseUploadId(String.valueOf(resultBean.getContent()), cmsType);
                            outLogInfo("获取uploadId成功");
                            // 4、直接开始上传
                            initErrorIndex();
                            // 保存关联id与uploadId
                            saveUploadIdToFileId(uploadId);
                            startUploadFile(CmsType.UPLOAD_FILE);
                        }
                    }
                } catch (Exception e) {
                    // Covers failures of parseUploadId, of caching and of the first block, all
                    // reported with the exception's message.
                    onError(e.getMessage(), e);
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                onError(onFailedMessage(response, cmsType.getErrorCode()));
            }
        };
    }

    /**
     * 获取上传的UploadId
     *
     * @param content 服务器返回的内容
     * @return String
     * @throws YcException YcException
     */
    private String parseUploadId(String content, CmsType cmsType) throws YcException {
        // The content string comes from String.valueOf on the result content. Three cases throw:
        // unparsable content, a missing uploadId key, and an empty uploadId value.
        JSONObject jsonObject = JSON.parseObject(content);
        if (jsonObject == null) {
            throw new YcException(cmsType.getErrorCode());
        } else {
            if (!jsonObject.containsKey(CmsParams.UPLOAD_ID)) {
                throw new YcException("服务器不存在key：uploadId");
            } else {
                String uploadId = jsonObject.getString(CmsParams.UPLOAD_ID);
                if (TextUtils.isEmpty(uploadId)) {
                    throw new YcException("服务器返回的key：uploadId为空");
                }
                return uploadId;
            }
        }
    }
    /*--------------3、获取资源的访问描述，继续上一个任务------------*/

    /**
     * 获取文件资源数据
     */
    private void getProfile(CmsType cmsType) throws YcException {
        // The cached uploadId is sent both as a header and as a request parameter.
        try {
            outLogInfo("3、获取profile");
            RequestBean requestBean = new RequestBean();
            String baseUrl = CmsConfig.getInstance().getProfile(getFileInfo().getBucket(), getFileInfo().getFileId());
            requestBean.setUrl(baseUrl);
            requestBean.setRequestMethod(RequestMethod.GET);
            requestBean.setWhat(cmsType.getWhat());
            Map<String, String> header = new HashMap<>();
            header.put(CmsParams.X_YCORE_CMS_TOKEN, getFileInfo().getCmsToken());
            header.put(CmsParams.UPLOAD_ID, uploadId);
            // 【1】设置请求头及参数
            requestBean.setHeader(header);
            Map<String, Object> params = new HashMap<>();
            params.put(CmsParams.UPLOAD_ID, uploadId);
            requestBean.setParams(params);
            // 【2】设置请求回调
            requestBean.setCallBack(getProfileCallBack(cmsType));
            // 【3】获取profile
            HttpTool.cmsRequest(requestBean);
        } catch (YcException e) {
            // Logs the cause with LogInfo formatting before wrapping it, so the original message
            // still reaches the log.
            LogTool.error(e.getMessage() + ">" + LogInfo.logInfo("", "", e));
            throw new YcException(cmsType.getException(), e);
        }
    }

    /**
     * A NOT_FOUND code means the server no longer knows the cached uploadId, so the upload
     * restarts from block 0 with a new id. A success code goes to block-state parsing, and any
     * other code is reported.
     */
    private HttpListener<JSONObject> getProfileCallBack(CmsType cmsType) {
        return new HttpListener<JSONObject>() {
            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                try {
                    // 2、检查返回结果
                    if (cmsCheckResult(response, checkResponseFiled(cmsType))) {
                        ResultBean resultBean = JSON.parseObject(response.get().toJSONString(), ResultBean.class);
                        if (resultBean.getCode() == HttpCodeType.NOT_FOUND.getCode()) {
                            //参数id不存在
                            blockIndex = 0;
                            // 获取uploadId
                            getUploadId(CmsType.UPLOADS);
                        } else if (resultBean.getCode() == HttpCodeType.SUCCESS.getCode()) {
                            // 5、解析文件状态
                            parseBlockState(resultBean, cmsType);
                        } else {
                            onError(getMessage(resultBean, cmsType.getErrorCode()));
                        }
                    }
                } catch (Exception e) {
                    onError(e.getMessage(), e);
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                onError(onFailedMessage(response, cmsType.getErrorCode()));

            }

        };
    }

    /**
     * 校验文件状态，如果已完成则去合并
     * 如果上不完整执行断点续传
     *
     * @param resultBean ResultBean
     */
    private void parseBlockState(ResultBean resultBean, CmsType cmsType) throws YcException {
        // The content must parse to a JSON object that has the blocks-complete key; either failure
        // throws this step's exception, which the callback reports.
        JSONObject jsonObject = JSON.parseObject(resultBean.getContent().toString());
        if (jsonObject == null) {
            throw new YcException(cmsType.getException());
        } else {
            if (!jsonObject.containsKey(CmsParams.X_Ycore_Blocks_Complete)) {
                throw new YcException(cmsType.getException());
            } else {
                // A complete flag sends the upload straight to merge even when the local
                // blockIndex is lower, so the server's record takes precedence over local state.
                if (jsonObject.getString(CmsParams.X_Ycore_Blocks_Complete).equals(CmsParams.UPLOAD_STATUS_YES)) {
                    // 文件已全部上传完成，直接去合并
                    mergeFile(CmsType.MERGE);
                } else {
                    // 文件没有完全上传完成
                    if (jsonObject.containsKey(CmsParams.BLOCK_STATE)) {
                        String blockState = jsonObject.getString(CmsParams.BLOCK_STATE);
                        parseFileStatus(blockState);
                    } else {
                        // Incomplete but with no block-state string, there is nothing to resume
                        // from, so the upload stops with an error.
                        onError(getMessage(resultBean, cmsType.getErrorCode()));
                    }
                }
            }
        }
    }

    /**
     * 状态字符串中找到第一个为 0 的下标，从这个下标开始继续上传
     *
     * @param blockState String
     * @throws YcException YcException
     */
    private void parseFileStatus(String blockState) throws YcException {
        // The state string has one character per block, '1' sent and '0' missing.
        if (TextUtils.isEmpty(blockState)) {
            blockIndex = 0;
        } else {
            // blockState 文件的总数据块，如果不等于 总数据块，则进第一个区块上传数据.
            if (blockState.length() != blockCount) {
                blockIndex = 0;
            }
            // 查询结果，0是未上传的区块，1是已上传的区块。
        }

        // 从第一个区块起跳过已上传的区块，之后为需要续传的区块
        blockIndex = 0;
        // The start index comes only from this scan, which counts the leading '1' characters:
        // "1101" gives 2, "0111" gives 0. Blocks after the first gap are sent again even if marked
        // done.
        while (blockState.length() > 0 && blockIndex < blockState.length() && blockState.charAt(blockIndex) == '1') {
            blockIndex++;
        }

        // 开始上传数据块文件
        startUploadFile(CmsType.UPLOAD_FILE);
    }

    /*--------------4、上传文件------------*/

    private void startUploadFile(CmsType cmsType) throws YcException {
        // Cuts block blockIndex into its own file, using a block size derived from the whole
        // file's length. A missing or empty block throws, and the catch below rethrows only this
        // step's exception text, without the cause.
        try {
            outLogInfo("4、startUploadFile-上传文件取文件前,index:" + blockIndex);
            File fileBlock = CommonUtils.getFileBlock(uploadFile, CommonUtils.getFileBlockSize(uploadFile.length()), blockIndex);
            if (fileBlock == null || fileBlock.length() == 0 || !fileBlock.exists()) {
                // 文件出现异常，上传失败，不走errorIndex次数，直接跳过
                throw new YcException(CmsMessage.blockError);
            }
            // The listener can veto each block; a veto reports an error and sends no request.
            boolean beforeUploadFile = getUploadListener().beforeUploadFile(fileBlock, getFileInfo(), blockIndex);
            if (!beforeUploadFile) {
                onError(cmsType.getErrorCode());
            } else {
                outLogInfo("4.1、startUploadFile-上传文件-文件,index:" + blockIndex);
                // The MD5 of this block alone, lowercased, goes in the content-MD5 header so the
                // server can check the block.
                String fileMd5 = EncryptUtils.encryptMD5File2String(fileBlock).toLowerCase();
                RequestBean requestBean = new RequestBean();
                // The URL carries bucket, file id, index, block count and uploadId; index and
                // uploadId are also repeated in headers and parameters.
                String baseUrl = CmsConfig.getInstance().startUploadFile(fileInfo.getBucket(), getFileInfo().getFileId(), blockIndex, blockCount, uploadId);
                requestBean.setUrl(baseUrl);
                requestBean.setRequestMethod(RequestMethod.POST);
                requestBean.setWhat(cmsType.getWhat());
                Map<String, String> header = new HashMap<>();
                header.put(CmsParams.X_YCORE_CMS_TOKEN, getFileInfo().getCmsToken());
                header.put(CmsParams.CONTENT_LENGTH, String.valueOf(fileBlock.length()));
                header.put(CmsParams.INDEX, String.valueOf(blockIndex));
                header.put(CmsParams.FILE_BLOCK_COUNT, String.valueOf(blockCount));
                header.put(CmsParams.UPLOAD_ID, uploadId);
                header.put(CmsParams.BLOCK_SIZE, String.valueOf(CommonUtils.getFileBlockSize(uploadFile.length())));
                header.put(CmsParams.X_CONTENT_MD5, fileMd5);
                requestBean.setHeader(header);
                Map<String, Object> params = new HashMap<>();
                params.put(CmsParams.INDEX, blockIndex);
                params.put(CmsParams.UPLOAD_ID, uploadId);
                requestBean.setParams(params);
                requestBean.setFileKey(CmsParams.FILE);
                // The block is sent as a multipart file part under the FILE key, read from the
                // temporary block file.
                requestBean.setFilePath(fileBlock.getAbsolutePath());
                // The callback keeps the block file so it can time the transfer, report its
                // length, and delete it after success.
                requestBean.setCallBack(startUploadFileCallBack(cmsType, fileBlock));
                outLogInfo("4.2、startUploadFile-上传文件开始传,index:" + blockIndex);
                HttpTool.cmsRequest(requestBean);
                outLogInfo("4.2.1、startUploadFile-上传文件加入上传队列,index:" + blockIndex);
            }
        } catch (YcException e) {
            LogTool.error(e.getMessage() + ">" + LogInfo.logInfo("", "", e));
            throw new YcException(cmsType.getException());
        }
    }

    /**
     * Returns KB per second. The byte count is divided by 1024 with integer division, then by
     * elapsed seconds: 2,097,152 bytes in 4000 ms gives 2048 / 4.0 = 512. An elapsed time of zero
     * is treated as one second to avoid dividing by zero.
     */
    private long getSpeed(long startTime, long length) {
        long endTime = System.currentTimeMillis();
        double time = (endTime - startTime) / 1000.0;
        if (time == 0) {
            time = 1;
        }
        return (long) (length / 1024 / time);
    }

    private HttpListener<JSONObject> startUploadFileCallBack(CmsType cmsType, File fileBlock) {
        // Captured when the callback is built, just before the request is handed to HttpTool, so
        // the measured time includes any queue wait.
        final long startTime = System.currentTimeMillis();
        return new HttpListener<JSONObject>() {
            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                startUploadFileSuccess(response, cmsType, startTime, fileBlock);
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                onError(onFailedMessage(response, cmsType.getErrorCode()));
            }
        };
    }
    /*--------------4、上传文件------------*/

    /**
     * 上传文件
     *
     * @param response  Response
     * @param cmsType   CmsType
     * @param startTime time
     * @param fileBlock File
     */
    private void startUploadFileSuccess(Response<JSONObject> response, CmsType cmsType, long startTime, File fileBlock) {
        // Progress is reported before blockIndex is advanced, so the reported size is the
        // completed blocks plus this block. The block file is then deleted and the index moved on.
        // When the index reaches blockCount, the chain goes back through the profile to get the
        // server's completion flag before merging; otherwise the next block is sent.
        try {
            outLogInfo("4.3、startUploadFile-上传文件请求成功,index:" + blockIndex + ">>>" + response.get().toJSONString());
            // 2、检查返回结果
            if (cmsCheckResult(response, checkResponseFiled(cmsType))) {
                ResultBean resultBean = JSON.parseObject(response.get().toJSONString(), ResultBean.class);
                if (resultBean.getCode() != HttpCodeType.SUCCESS.getCode()) {
                    onError(getMessage(resultBean, cmsType.getErrorCode()));
                } else {
                    outLogInfo("4.4、startUploadFileSuccess 上传文件,index:" + blockIndex + ">>>成功>>>" + response.get().toJSONString());
                    // 计算速度
                    long speed = getSpeed(startTime, fileBlock.length());
                    // 修改状态
                    onProgress(fileBlock.length(), speed);
                    // Each block file is removed once the server has accepted it, so temporary
                    // blocks do not accumulate during a long upload.
                    FileUtils.deleteFile(fileBlock);
                    blockIndex = blockIndex + 1;
                    if (blockIndex == blockCount) {
                        // 上传完成,确认完成状态
                        profileByUploadId();
                    } else {
                        // 上传下一个块
                        outLogInfo("4.5、startUploadFileSuccess 上传下一个文件,index:" + blockIndex + ">>>成功");
                        startUploadFile(CmsType.UPLOAD_FILE);
                    }
                }
            }
        } catch (Exception e) {
            onError(e.getMessage(), e);
        }
    }

    /**
     * 修改进度
     *
     * @param hasUpCount 上传数量
     */
    private void onProgress(long hasUpCount, long speed) throws YcException {
        // With 1 MiB blocks, blockIndex 2 and a 1 MiB block just sent, this reports 2 MiB + 1 MiB
        // = 3 MiB out of the file length.
        try {
            // 当前已上传的大小
            long currentUploadSize = currentIndexSize() + hasUpCount;
            UploadListener listener = fileInfo.getListener();
            if (listener != null) {
                listener.onProgress(getFileInfo(), currentUploadSize, uploadFile.length(), speed);
            }
        } catch (YcException e) {
            throw new YcException(e.getMessage(), e);
        }
    }

    /**
     * 当前下标对应的已上传大小，全部上传完成时为文件大小
     *
     * @return long
     */
    private long currentIndexSize() {
        // Before the last block, the size is full blocks only; once blockIndex equals blockCount,
        // the real length is used. For example, with 1 MiB blocks, a 10.5 MiB file and blockCount
        // 11, index 11 reports 10.5 MiB, not 11 MiB.
        return (blockIndex == blockCount) ? uploadFile.length() :
                blockIndex * CommonUtils.getFileBlockSize(uploadFile.length());

    }

    /*--------------5、合并文件------------*/
    private void mergeFile(CmsType cmsType) throws YcException {
        // The listener supplies the merge parameters; the only entry read is the encryption flag,
        // which is cast to Boolean and chooses the URL variant.
        try {
            outLogInfo("5、合并文件请求");
            Map<String, Object> params = getUploadListener().mergeFileParams(getFileInfo());
            boolean hasEncrypt = false;
            if (params != null && params.containsKey(CmsParams.ENCRYPT_KEY)) {
                hasEncrypt = (Boolean) params.get(CmsParams.ENCRYPT_KEY);
            }
            RequestBean requestBean = new RequestBean();
            String baseUrl = CmsConfig.getInstance().uploadFileStatus(fileInfo.getBucket(), getFileInfo().getFileId(), uploadId, hasEncrypt);
            requestBean.setUrl(baseUrl);
            requestBean.setRequestMethod(RequestMethod.POST);
            requestBean.setWhat(cmsType.getWhat());
            Map<String, String> header = new HashMap<>();
            header.put(CmsParams.X_YCORE_CMS_TOKEN, getFileInfo().getCmsToken());
            Map<String, String> headers = fileInfo.getMergeHeader();
            if (headers != null) {
                // Merge headers from fileInfo are added after the token, so a header with the same
                // key replaces it.
                header.putAll(headers);
            }
            // 【1】设置请求头
            requestBean.setHeader(header);
            // 【2】设置请求回调
            requestBean.setCallBack(mergeFileCallBack(cmsType));
            // 【3】请求合并文件
            HttpTool.cmsRequest(requestBean);
        } catch (YcException e) {
            throw new YcException(cmsType.getException(), e);
        }
    }


    /**
     * 合并文件
     */
    private HttpListener<JSONObject> mergeFileCallBack(CmsType cmsType) {
        // The upload-id-not-found code restarts the whole upload from block 0 with a new id, up to
        // retryCount times per startUploading. With retryCount 3, the counter values 0, 1 and 2
        // restart, and the fourth such reply is reported. Any other non-success code is a failure,
        // and success moves on to polling the merge result.
        return new HttpListener<JSONObject>() {
            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                try {
                    // 2、检查返回结果
                    if (cmsCheckResult(response, checkResponseFiled(cmsType))) {
                        // {"message":"uploadId not found","code":808,"content":{}}
                        ResultBean resultBean = JSON.parseObject(response.get().toJSONString(), ResultBean.class);
                        if (resultBean.getCode() == HttpCodeType.MERGE_UPLOAD_ID_NOT_FOUND.getCode()) {
                            if (mergeUploadErrorIndex >= PublicConstant.retryCount) {
                                onError(getMessage(resultBean, cmsType.getErrorCode()));
                            } else {
                                mergeUploadErrorIndex += 1;
                                // 需要重新获取uploadId继续上传
                                blockIndex = 0;
                                // 获取uploadId
                                getUploadId(CmsType.UPLOADS);
                            }
                        } else if (resultBean.getCode() != HttpCodeType.SUCCESS.getCode()) {
                            // 合并文件失败
                            onError(getMessage(resultBean, cmsType.getErrorCode()));
                        } else {
                            mergeResult(CmsType.MERGE_RESULT);
                        }
                    }
                } catch (Exception e) {
                    onError(e.getMessage(), e);
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                onError(onFailedMessage(response, cmsType.getErrorCode()));

            }
        };
    }
    /*--------------5、合并文件------------*/

    /*--------------6、合并结果查询------------*/

    /**
     * 获取合并的结果
     *
     * @param cmsType CmsType
     * @throws YcException YcException
     */
    private void mergeResult(CmsType cmsType) throws YcException {
        // Polls the merge state with the token and uploadId, adding any extra headers the listener
        // supplies.
        try {
            outLogInfo("6、合并文件结果");
            RequestBean requestBean = new RequestBean();
            String baseUrl = CmsConfig.getInstance().mergeResult(fileInfo.getBucket(), getFileInfo().getFileId(), uploadId);
            requestBean.setUrl(baseUrl);
            requestBean.setRequestMethod(RequestMethod.GET);
            requestBean.setWhat(cmsType.getWhat());
            Map<String, String> header = new HashMap<>();
            header.put(CmsParams.X_YCORE_CMS_TOKEN, getFileInfo().getCmsToken());
            header.put(CmsParams.UPLOAD_ID, uploadId);
            // 设置其它特殊header
            Map<String, String> headers = getUploadListener().mergeResultHeader();
            if (headers != null) {
                header.putAll(headers);
            }
            // 【1】获取合并文件结果
            requestBean.setHeader(header);
            // 【2】设置请求回调
            requestBean.setCallBack(mergeResultCallBack(cmsType));
            // 【3】获取合并文件结果
            HttpTool.cmsRequest(requestBean);
        } catch (YcException e) {
            throw new YcException(cmsType.getException(), e);
        }
    }

    /**
     * The result content must be a non-empty string, since parseMergeResult maps that string to a
     * MergeType.
     */
    private HttpListener<JSONObject> mergeResultCallBack(CmsType cmsType) {
        return new HttpListener<JSONObject>() {
            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                try {
                    // 2、检查返回结果
                    if (cmsCheckResult(response, checkResponseFiled(cmsType))) {
                        ResultBean resultBean = JSON.parseObject(response.get().toJSONString(), ResultBean.class);
                        if (resultBean.getCode() != HttpCodeType.SUCCESS.getCode()) {
                            onError(getMessage(resultBean, cmsType.getErrorCode()));
                        } else {
                            String httpContent = (String) resultBean.getContent();
                            if (TextUtils.isEmpty(httpContent)) {
                                onError(getMessage(resultBean, cmsType.getErrorCode()));
                            } else {
                                // 合并文件请求
                                outLogInfo("6、合并文件请求成功：" + response.get().toJSONString());

                                parseMergeResult(resultBean, cmsType);
                            }
                        }
                    }
                } catch (Exception e) {
                    onError(e.getMessage(), e);
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                onError(onFailedMessage(response, cmsType.getErrorCode()));

            }
        };
    }

    /**
     * 解析合并文件的结果
     *
     * @param resultBean ResultBean
     * @param cmsType    CmsType
     * @throws YcException YcException
     */
    private void parseMergeResult(ResultBean resultBean, CmsType cmsType) throws YcException {
        // WAITING schedules another poll, SUCCESS finishes the task, and FAILED reports an error.
        // Any other value ends the chain without calling the listener.
        String httpContent = (String) resultBean.getContent();
        MergeType mergeType = MergeType.byValueToObj(httpContent);
        switch (mergeType) {
            case WAITING:
                waitingPostDelayed(cmsType);
                break;
            case SUCCESS:
                onSuccess();
                break;
            case FAILED:
                onError(getMessage(resultBean, cmsType.getErrorCode()));
                break;
            default:
                break;
        }
    }

    /**
     * 成功信息
     */
    private void onSuccess() throws YcException {
        // Removing the cached id means the next upload of the same file id asks the server for a
        // new one instead of resuming this finished upload.
        initErrorIndex();
        CacheTool.removeKey(fileInfo.getFileId());
        UploadListener listener = fileInfo.getListener();
        if (listener != null) {
            listener.onSuccess(getFileInfo());
        }
    }

    /**
     * 待合并状态,1秒后继续请求查询
     */
    private void waitingPostDelayed(CmsType cmsType) {
        // Each WAITING reply schedules one more poll a second later, so polling repeats for as
        // long as the server answers WAITING. cmsType is used only for the error code if a poll
        // throws; the poll itself always uses MERGE_RESULT.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    mergeResult(CmsType.MERGE_RESULT);
                } catch (Exception e) {
                    LogTool.error(e.getMessage(), e);
                    onError(cmsType.getErrorCode());
                }
            }
        }, 1000);
    }
    /*--------------6、合并结果查询------------*/


    /**
     * 基础验证,响应码,请求结果
     *
     * @param response Response
     * @return boolean
     */
    private boolean baseCheckResult(Response<JSONObject> response) {
        // Passes only an HTTP 200 reply whose body is present and parses into a ResultBean. The
        // business code inside the body is left to the caller.
        if (response.getHeaders().getResponseCode() != 200) {
            return false;
        }
        JSONObject jsonObject = response.get();
        if (jsonObject == null) {
            return false;
        }
        ResultBean resultBean = JSON.parseObject(response.get().toJSONString(), ResultBean.class);
        if (resultBean == null) {
            return false;
        }
        return true;
    }

    /**
     * 结果校验
     *
     * @param response Response
     */
    private boolean checkResult(Response<JSONObject> response, String message) {
        //获取返回结果
        if (baseCheckResult(response)) {
            return true;
        } else {
            checkResultError(response);
            onError(message);
            return false;
        }
    }

    /**
     * Adds token handling to the base check. A token-timeout code counts a retry, requests a new
     * token and returns false so the caller stops, and the token callback later restarts the
     * chain. A YcException from getCmsToken propagates to the caller's catch.
     */
    private boolean cmsCheckResult(Response<JSONObject> response, String message) throws YcException {
        //获取返回结果
        if (baseCheckResult(response)) {
            ResultBean resultBean = JSON.parseObject(response.get().toJSONString(), ResultBean.class);
            if (resultBean.getCode() == HttpCodeType.TOKEN_TIMEOUT.getCode()) {
                //{"code": 806,"message": "token time out","content": {}
                //token过期，重新获取token
                errorIndexAdd();
                getCmsToken(CmsType.CMS_TOKEN);
                return false;
            } else {
                return true;
            }
        } else {
            checkResultError(response);
            onError(message);
            return false;
        }
    }

    private void checkResultError(Response<JSONObject> response) {
        // Logs the raw body together with any exception carried by the response.
        JSONObject jsonObject = response.get();
        LogTool.error(jsonObject + ">>>exception:" + response.getException());
    }

    /**
     * 错误信息提示
     *
     * @param cmsType CmsType
     * @return String
     */
    private String checkResponseFiled(CmsType cmsType) {
        // Builds the user-facing text for a failed response check, tagged with the step's error
        // code.
        return "上传文件异常,请联系管理员:" + cmsType.getErrorCode();
    }


    /**
     * 不成功错误提示
     *
     * @param response     Response
     * @param defaultError String
     * @return String
     */
    private String onFailedMessage(Response<JSONObject> response, String defaultError) {
        Exception exception = response.getException();
        // A URL error gets its own message; every other failure text ends with the HTTP response
        // code.
        if (exception != null && exception instanceof URLError) {
            return "URL异常，请联系管理员";
        }
        return CmsMessage.uploadFailed + ":" + defaultError + ";" + "http:" + response.responseCode();

    }

    /**
     * 错误返回的提示
     *
     * @param resultBean   ResultBean
     * @param defaultError String
     * @return String
     */
    private String getMessage(ResultBean resultBean, String defaultError) {
        // Prefers the server's message, giving "message;code;default"; without one, the generic
        // upload-failed text replaces the message.
        return !TextUtils.isEmpty(resultBean.getMessage())
                ? resultBean.getMessage() + ";" + resultBean.getCode() + ";" + defaultError
                : CmsMessage.uploadFailed + ";" + resultBean.getCode() + ";" + defaultError;
    }


    /**
     * 错误
     *
     * @param message 错误信息
     */
    private void onError(String message) {
        // Never throws: listener failures and a null fileInfo are caught and only logged. The
        // uploaded size passed on comes from currentIndexSize, so it counts whole blocks only.
        try {
            outLogError(message);
            UploadListener listener = fileInfo.getListener();
            if (listener != null) {
                listener.onError(getFileInfo(), currentIndexSize(), message);
            }
        } catch (Exception e) {
            // 记录日志
            LogTool.error(e.getMessage(), e);
        }
    }

    /**
     * Same as the single-argument form, but it logs the throwable and prefixes the listener
     * message with the upload-failed text.
     */
    private void onError(String message, Throwable e) {
        try {
            outLogError(message, e);
            UploadListener listener = fileInfo.getListener();
            if (listener != null) {
                listener.onError(getFileInfo(), currentIndexSize(), CmsMessage.uploadFailed + ";" + message);
            }
        } catch (Exception e1) {
            // 记录日志
            LogTool.error(e1.getMessage(), e1);
        }
    }
}
