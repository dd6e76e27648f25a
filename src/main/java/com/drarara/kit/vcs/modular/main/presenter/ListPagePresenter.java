/*
 * Presents the transaction list screen, drawing on both the server and the local database through
 * ListPageModel and handing results to ListPageView. Uploaded transactions are fetched over HTTP
 * with the user's token, parsed and converted into TransactionBean items. Local transactions are
 * enriched from their stored files with a progress value, a poster path and a total size. The
 * presenter also resets, deletes and checks transactions before upload, and posts add and edit
 * events on the default EventBus for other screens.
 */
package com.drarara.kit.vcs.modular.main.presenter;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsatra.repository.bean.EventBusBean;
import com.belsatra.repository.type.APIType;
import com.belsatra.repository.type.EventBusType;
import com.belsatra.repository.utils.MToast;
import com.belsatra.repository.utils.NetworkUtils;
import com.yanzhenjie.nohttp.rest.Response;
import com.drarara.kit.common.bean.FileBean;
import com.drarara.kit.common.bean.ResultBean;
import com.drarara.kit.common.bean.TransactionBean;
import com.drarara.kit.common.listener.BaseListener;
import com.drarara.kit.common.tool.exception.YcSqlException;
import com.drarara.kit.common.tool.http.HttpListener;
import com.drarara.kit.common.tool.log.LogTool;
import com.drarara.kit.common.tool.util.CacheTool;
import com.drarara.kit.common.type.FileType;
import com.drarara.kit.common.type.UploadType;
import com.drarara.kit.vcs.bean.SearchBean;
import com.drarara.kit.vcs.bean.TransactionDealsBean;
import com.drarara.kit.vcs.manager.HttpManager;
import com.drarara.kit.vcs.manager.TransactionManager;
import com.drarara.kit.vcs.manager.VCSKitManager;
import com.drarara.kit.vcs.modular.base.presenter.BasePresenter;
import com.drarara.kit.vcs.modular.main.model.ListPageModel;
import com.drarara.kit.vcs.modular.main.view.ListPageView;
import com.drarara.kit.vcs.type.MainTabType;
import com.drarara.kit.vcs.type.OperationType;
import com.drarara.kit.vcs.type.ResultType;
import com.drarara.kit.vcs.utils.API;
import com.drarara.kit.vcs.utils.AppUtils;
import com.drarara.kit.vcs.utils.MessageInfo;
import com.drarara.kit.vcs.utils.PublicConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ListPagePresenter extends BasePresenter<ListPageView> {

    /**
     * Shared failure handler passed into HttpManager.baseCheck; it ignores the timeout flag and
     * forwards only the message to the view.
     */
    private BaseListener baseListener = new BaseListener() {
        @Override
        public void onRequestFailed(boolean isTimeOut, String msg) {
            getView().onRequestFailed(msg);
        }
    };

    /**
     * All database and network work goes through this model; the presenter only shapes results and
     * calls the view.
     */
    private ListPageModel listPageModel = new ListPageModel();

    public ListPagePresenter(Context context) {
        super(context);
    }

    /**
     * 上传单据查询
     *
     * @param activity
     * @param searchBean
     * @param vcsToken           请求头中的用户令牌
     * @param operationType      操作类型
     */
    public void uploadedTransaction(Activity activity, final SearchBean searchBean,String vcsToken, final OperationType operationType) {
        // The same apiType object supplies both the request URL and the error text shown on every
        // failure path below.
        APIType apiType = APIType.TRANSACTION;
        apiType.setUrl(API.getInstance().transaction);

        Map<String, String> header = new HashMap<>();
        header.put("x-ycore-auth-user-token", vcsToken);

        listPageModel.uploadedTransaction(activity, searchBean, apiType, header, new HttpListener<JSONObject>() {
            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                try {
                    // The body is parsed only when baseCheck accepts the response; baseListener is
                    // handed over so that the check can report a failure through it.
                    if (HttpManager.baseCheck(response, apiType, baseListener)) {
                        ResultBean resultBean = JSON.parseObject(response.get().toJSONString(),ResultBean.class);
                        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>resultBean:"+resultBean);
                        // The content is turned back into a JSON string and parsed again so that
                        // it maps onto SearchBean with its page and record list.
                        SearchBean bean = JSONObject.parseObject(resultBean.getContent().toString(), SearchBean.class);
                        // Both the page and the record list are required; if either is missing,
                        // the view gets the generic apiType error instead of a partial list.
                        if (bean != null && bean.getRecordData() != null && bean.getPage() != null) {
                            getView().uploadedTransaction(bean.getPage(), dealsToBean(bean.getRecordData()), operationType);
                        } else {
                            getView().onRequestFailed(apiType.getError());
                        }
                    }
                } catch (Exception e) {
                    LogTool.error(e.getMessage(), e);
                    getView().onRequestFailed(apiType.getError());
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                getView().onRequestFailed(apiType.getError());
            }
        });
    }

    /**
     * Maps server records one to one, in order, into list items. The insurance number becomes the
     * business key, every item is marked UPLOADED and gets an empty poster path, and an upload
     * time of 0 or less falls back to the current time. The caller guarantees recordData is not
     * null.
     */
    private List<TransactionBean> dealsToBean(List<TransactionDealsBean> recordData) {
        List<TransactionBean> transactionBeans = new ArrayList<>();
        for (int i = 0; i < recordData.size(); i++) {
            TransactionBean transactionBean = new TransactionBean();
            TransactionDealsBean transactionDealsBean = recordData.get(i);
            transactionBean.setBusinessKey(transactionDealsBean.getInsuranceNo());
            transactionBean.setAuditState(transactionDealsBean.getAuditState());
            transactionBean.setCreateTime(transactionDealsBean.getUploadTime() > 0 ? new Date(transactionDealsBean.getUploadTime()) : new Date());
            transactionBean.setTransactionMeta(transactionDealsBean.getParam());
            transactionBean.setUploadType(UploadType.UPLOADED);
            transactionBean.setPosterPath("");
            transactionBeans.add(transactionBean);
        }
        return transactionBeans;
    }

    /**
     * 查询本地数据库交易
     *
     * @param userName
     * @param where
     * @throws YcSqlException
     */
    public void loadTransactionData(String userName, List<UploadType> where) throws YcSqlException {
        // Each local transaction's files are queried once, and that single list feeds the
        // progress, poster and size; the view receives the whole list only after every item is
        // filled in.
        List<TransactionBean> transactionBeans = listPageModel.loadTransactionData(userName, where);
        for (int i = 0; i < transactionBeans.size(); i++) {
            TransactionBean transactionBean = transactionBeans.get(i);

            List<FileBean> files = listPageModel.queryFile(transactionBean);

            double progress = AppUtils.calcTransaction(files, "", 0L); //计算进度条

            transactionBean.setPosterPath(queryTransactionPosterPath(files));
            transactionBean.setProgress(progress);
            transactionBean.setCountSize(getFileSize(files));
        }
        getView().localTransaction(transactionBeans);
    }

    /**
     * 获取文件总大小
     * @param files
     * @return
     */
    private long getFileSize(List<FileBean> files) {
        long countSize = 0;
        for (int j = 0; j < files.size(); j++) {
            FileBean fileBean = files.get(j);
            // A file with a null size counts as zero, so sizes 100, null and 50 give a total of
            // 150.
            countSize += fileBean.getFileSize() == null ? 0 : fileBean.getFileSize();
        }
        return countSize;
    }

    /**
     * 获取交易海报路径
     * @param files
     * @return
     * @throws YcSqlException
     */
    private String queryTransactionPosterPath(List<FileBean> files) throws YcSqlException {
        // The first VIDEO file in list order supplies the poster; if there is no video, the result
        // stays the empty string.
        String posterPath = "";
        for (int i = 0; i < files.size(); i++) {
            FileBean fileBean = files.get(i);
            if (fileBean.getFileType() == FileType.VIDEO) {
                posterPath = fileBean.getPosterPath();
                break;
            }
        }
        return posterPath;
    }

    /**
     * Returns the model's file query for the transaction unchanged.
     */
    public List<FileBean> getFileByTransactionList(TransactionBean transactionBean) throws YcSqlException {
        List<FileBean> files = listPageModel.queryFile(transactionBean);
        return files;
    }

    /**
     * 重置交易列表对应的文件上传状态
     * 上传类型为未上传
     * 上传文件大小为0
     */
    public void onFullBackTransaction(TransactionBean transactionBean) throws YcSqlException {
        List<FileBean> files = listPageModel.queryFile(transactionBean);
        for (int i = 0; i < files.size(); i++) {
            FileBean fileBean = files.get(i);
            // Each file goes back to not uploaded with zero bytes sent, so the next upload starts
            // from the beginning.
            fileBean.setUploadType(UploadType.NOT_UPLOADED);
            fileBean.setUploadSize(0L);
            // The cache entry keyed by the file id is cleared at the same time, so the cached
            // chunk progress and the stored upload size stay consistent.
            CacheTool.removeKey(fileBean.getFileId()); //删除分包进度
            listPageModel.updateFile(fileBean);
        }
        // The transaction is marked only after all of its files have been reset and saved; a
        // YcSqlException thrown midway leaves the transaction state untouched.
        transactionBean.setUploadType(UploadType.NOT_UPLOADED);
        updateTransaction(transactionBean);
    }

    public void updateTransaction(TransactionBean transactionBean) throws YcSqlException {
        // Persists the transaction through the model without notifying the view.
        listPageModel.updateTransaction(transactionBean);
    }

    public void deleteTransaction(TransactionBean transactionBean, OperationType operationType) throws YcSqlException {
        boolean success = listPageModel.deleteTransaction(transactionBean);
        // The view hears only about a successful delete; when the model returns false, nothing is
        // reported.
        if (success) {
            getView().deleteTransactionSuccess(transactionBean, operationType);
        }
    }

    /**
     * 检测文件是否存在
     * @param transactionBean
     * @throws YcSqlException
     */
    public void checkTransactionFile(TransactionBean transactionBean) throws YcSqlException {
        // The check result goes to the view whether or not the file exists, and the view reads
        // isExists and the message itself.
        ResultType result = checkVideoFile(transactionBean);
        if (result.isExists()) {
            getView().checkTransactionFile(result, transactionBean);
        } else {
            getView().checkTransactionFile(result, transactionBean);
        }
    }

    public ResultType checkVideoFile(TransactionBean transactionBean) throws YcSqlException {
        // Returns as soon as one file qualifies. In reject-photo mode, that means a PHOTO file
        // with length above 0; otherwise it means a VIDEO file longer than
        // PublicConstant.FILE_MIN_SIZE. A file missing on disk has length 0, so it never
        // qualifies. An empty file list yields exists false.
        List<FileBean> files = listPageModel.queryFile(transactionBean);
        // The same ResultType.Result object is reused and overwritten on each call. The message is
        // set up front for the not-found case and is then read only when exists ends up false.
        ResultType result = ResultType.Result;
        result.setExists(true);
        result.setMessage(VCSKitManager.getInstance().isRejectPhoto(transactionBean) ? MessageInfo.filePhotoNoExists : MessageInfo.fileVideoNoExists);
        for (int i = 0; i < files.size(); i++) {
            FileBean fileBean = files.get(i);
            FileType fileType = fileBean.getFileType();
            String filePath = fileBean.getFilePath();
            File uploadFile = new File(filePath);

            boolean flag = VCSKitManager.getInstance().isRejectPhoto(transactionBean) ? (fileType == FileType.PHOTO && uploadFile.length() > 0) : (fileType == FileType.VIDEO && uploadFile.length() > PublicConstant.FILE_MIN_SIZE);
            if (flag) {
                return result;
            }
        }
        result.setExists(false);
        return result;
    }

    /**
     * 上传前基本检测
     *
     * @param result
     * @return
     */
    public boolean baseInfoCheck(Context mContext, ResultType result, TransactionBean transactionBean) {

        // Returns true only when the file exists, a network is available, the Wi-Fi-only setting
        // is off and the transaction is not already queued. For example, an existing file with the
        // network up and Wi-Fi-only off, but already queued, returns false without a toast. Only
        // the missing-file and no-network cases show a toast.
        boolean flag = true;
        if (!result.isExists()) {//检测视频文件
            MToast.showToast(result.getMessage());
            return !flag;
        } else {//检测网络是否通畅
            boolean network = NetworkUtils.isNetWork(mContext);
            if (!network) {
                MToast.showToast(MessageInfo.checkNetwork);
                return !flag;
            } else {
                //检测用户上传时是否设置了是否Wi-Fi下上传还是移动网络下上传
                boolean networkToWifi = AppUtils.isNetworkToOnlyWifi();
                if (!networkToWifi) { //移动网络下上传
                    boolean exists = TransactionManager.getInstance().checkExists(transactionBean);
                    if (exists) { //已经上传队列里，则返回
                        return !flag;
                    } else { //未上传队列里
                        return flag;
                    }
                } else { //仅Wi-Fi下上传
                    // With the Wi-Fi-only setting on, this returns false without looking at the
                    // current connection type.
                    return !flag;
                }
            }
        }
    }

    /**
     * 添加新的交易
     * @param transactionBean
     */
    public void addTransaction(TransactionBean transactionBean) {
        // Posts an ADD_TRANSACTION event carrying the transaction on the default EventBus, for
        // subscribers to pick up.
        EventBusBean eventBusBean = new EventBusBean();
        eventBusBean.setEventBusType(EventBusType.ADD_TRANSACTION);
        eventBusBean.setObject(transactionBean);
        EventBus.getDefault().post(eventBusBean);
    }

    public void sendItemInfo(TransactionBean transactionBean) {
        // Posts an ITEM_EDIT event whose object is the business tab and whose params carry the
        // transaction being edited.
        EventBusBean eventBusBean = new EventBusBean();
        eventBusBean.setEventBusType(EventBusType.ITEM_EDIT);
        eventBusBean.setObject(MainTabType.TAB_BUSINESS);
        eventBusBean.setParams(transactionBean);
        EventBus.getDefault().post(eventBusBean);
    }
}
