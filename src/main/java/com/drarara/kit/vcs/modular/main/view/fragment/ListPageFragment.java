/*
 * Shows one tab's list of transactions, chosen by currentTabType, and handles actions on its
 * items. Locally saved and uploading transactions come from the presenter's loadTransactionData,
 * which answers through localTransaction. Uploaded ones are fetched page by page through
 * getUploadedTransaction, which answers through uploadedTransaction. Both answers go through
 * addTransaction, which fills transactionList, sorts it, refreshes the adapter and toggles the
 * empty view. EventBus events add rows, reload the list and update upload progress.
 * setCurrentTabType must be called before initData, and initContentView must bind the views before
 * initData uses them.
 */
package com.drarara.kit.vcs.modular.main.view.fragment;

import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belsatra.repository.bean.EventBusBean;
import com.belsatra.repository.interfaces.CallBack;
import com.belsatra.repository.type.EventBusType;
import com.belsatra.repository.utils.MToast;
import com.belsatra.repository.widget.BaseDialog;
import com.drarara.kit.common.bean.FileBean;
import com.drarara.kit.common.bean.TransactionBean;
import com.drarara.kit.common.tool.exception.YcSqlException;
import com.drarara.kit.common.tool.log.LogTool;
import com.drarara.kit.common.type.FileType;
import com.drarara.kit.common.type.UploadType;
import com.drarara.kit.vcs.R;
import com.drarara.kit.vcs.bean.PageBean;
import com.drarara.kit.vcs.bean.SearchBean;
import com.drarara.kit.vcs.bean.TransactionDateCompare;
import com.drarara.kit.vcs.listener.OnIndexEventListener;
import com.drarara.kit.vcs.listener.QueryListener;
import com.drarara.kit.vcs.manager.TransactionManager;
import com.drarara.kit.vcs.manager.VCSKitManager;
import com.drarara.kit.vcs.modular.base.view.BaseMvpFragment;
import com.drarara.kit.vcs.modular.main.presenter.ListPagePresenter;
import com.drarara.kit.vcs.modular.main.view.ListPageView;
import com.drarara.kit.vcs.modular.main.view.adapter.TransactionAdapter;
import com.drarara.kit.vcs.type.OperationType;
import com.drarara.kit.vcs.type.ResultType;
import com.drarara.kit.vcs.type.TransactionType;
import com.drarara.kit.vcs.utils.MessageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ListPageFragment extends BaseMvpFragment<ListPageView, ListPagePresenter> implements ListPageView, OnRefreshListener, OnLoadMoreListener {

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRecyclerView;
    private TextView tvEmpty;
    private TextView tvMessageInfo;
    private TextView tvLoadMore;

    /**
     * Selects which data source, swipe options, message and empty hint this page uses; it defaults
     * to the locally saved tab.
     */
    private TransactionType currentTabType = TransactionType.TRANSACTION_STATUS_LOCAL_SAVED;
    private TransactionAdapter transactionAdapter;
    /**
     * Handed to the adapter at construction; addTransaction and emptyView read and write this list
     * directly.
     */
    private List<TransactionBean> transactionList = new ArrayList<>();
    private boolean isVisible = false;
    /**
     * Paging info from the last uploaded-list response; it stays null until that first response
     * arrives, and pauseLoadMore checks for that.
     */
    private PageBean page;
    /**
     * Page numbers start at 1; refresh resets to 1 and load-more increments it before requesting.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    /**
     * Handed to the adapter so the adapter can make the page re-check whether the empty hint
     * should show.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void call() {
            emptyView();
        }
    };


    /**
     * Only items still marked NOT_UPLOADED are passed to the presenter on click; clicks on any
     * other state do nothing.
     */
    private BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            TransactionBean transactionBean = transactionAdapter.getItem(position);
            if (transactionBean != null && transactionBean.getUploadType() == UploadType.NOT_UPLOADED) {
                getPresenter().sendItemInfo(transactionBean);
            }
        }
    };


    /**
     * Receives the per-item actions from the adapter: upload, delete and full back.
     */
    private OnIndexEventListener indexEventListener = new OnIndexEventListener() {
        @Override
        public void uploadTransaction(TransactionBean transactionBean) {
            // The presenter's check answers later through checkTransactionFile; a database error
            // here is logged and shown as a toast instead.
            try {
                getPresenter().checkTransactionFile(transactionBean);
            } catch (YcSqlException e) {
                LogTool.error(e.getMessage(), e);
                MToast.showToast(e.getMessage());
            }
        }

        @Override
        public void deleteTransaction(TransactionBean transactionBean) {
            // Delete goes through a confirmation dialog before anything is removed.
            deleteConfirm(transactionBean);
        }

        @Override
        public void fullBackTransaction(TransactionBean transactionBean) {
            onFullBackTransaction(transactionBean);
        }

        @Override
        public void exportTransaction(TransactionBean transactionBean) {

        }
    };

    /**
     * Lets the adapter look up a thumbnail path for a row.
     */
    private QueryListener queryListener = new QueryListener() {
        @Override
        public String queryImageFilePath(TransactionBean transactionBean) throws YcSqlException {
            // Returns the path of the first file of type PHOTO in the transaction's file list, or
            // an empty string if it has none.
            List<FileBean> fileBeanList = getPresenter().getFileByTransactionList(transactionBean);
            for (FileBean bean : fileBeanList) {
                if (bean.getFileType() == FileType.PHOTO) {
                    return bean.getFilePath();
                }
            }
            return "";
        }
    };

    public void setCurrentTabType(TransactionType currentTabType) {
        this.currentTabType = currentTabType;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_tab_order_vcs_kit_drarara;
    }

    /**
     * Builds the list and then applies the tab's settings; any exception from either step is
     * logged and shown as a toast rather than thrown.
     */
    @Override
    public void initData() {
        super.initData();
        try {
            initList();
            initTransactionList();
        } catch (Exception e) {
            MToast.showToast(e.getMessage());
            LogTool.error(e.getMessage(), e);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onHiddenChangedOnResume();
        }
    }

    private void onHiddenChangedOnResume() {

    }

    /**
     * Refreshes the uploaded list each time the page becomes visible; the other tab types do
     * nothing here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            fragmentOnResume();
        } else {
            fragmentOnPause();
        }
    }

    /**
     * Clears the local list and the adapter data and resets to page 1, so the refresh answer
     * replaces the list instead of appending to it.
     */
    private void fragmentOnResume() {
        if (currentTabType == TransactionType.TRANSACTION_STATUS_UPLOADED) {
            transactionList.clear();
            transactionAdapter.getData().clear();
            pageNum = 1;
            getUploadedTransaction(OperationType.ONREFRESH);
        }
    }

    private void fragmentOnPause() {

    }

    /**
     * Reads the refresh, load-more and message settings from the tab type, so currentTabType must
     * already be set.
     */
    private void initTransactionList() {
        swipeToLoadLayout.setRefreshEnabled(currentTabType.isRefreshEnabled());
        swipeToLoadLayout.setLoadMoreEnabled(currentTabType.isLoadMoreEnabled());
        tvMessageInfo.setVisibility(currentTabType.isShowMessage() ? View.VISIBLE : View.GONE);
        tvMessageInfo.setText(getString(R.string.string_message_info, currentTabType.getMessageInfo()));
    }

    @Override
    public void onEventMainThread(EventBusBean eventBusBean) {
        super.onEventMainThread(eventBusBean);
        if (eventBusBean != null) {
            EventBusType eventBusType = eventBusBean.getEventBusType();
            if (eventBusType != null) {
                switch (eventBusType) {
                    case LOCAL_REFRESH:
                        // The payload is the position of the tab selected in MineFragment.
                        int position = (int) eventBusBean.getObject();
                        localRefresh(position);
                        break;
                    case ADD_TRANSACTION:
                        TransactionBean transactionBean = (TransactionBean) eventBusBean.getObject();
                        updateTransactionList(transactionBean);
                        break;
                    case UPDATE_PROGRESS:
                    case UPDATE_ALL:
                        TransactionBean bean = (TransactionBean) eventBusBean.getObject();
                        updateProgress(bean,eventBusType);
                        break;
                }
            }
        }
    }

    /**
     * Only position 0 triggers a reload; each page does its own, and loadTransactionData fetches
     * nothing for the uploaded tab. Errors are only logged.
     */
    private void localRefresh(int position) {
        if (position == 0) {
            try {
                loadTransactionData();
            } catch (Exception e) {
                LogTool.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Only the uploading tab reacts. For UPDATE_PROGRESS it finds the row with the same
     * transaction id, copies progress, speed and upload type into it, redraws that row, and
     * returns at once. UPDATE_ALL matches no row in the loop and goes straight to the full redraw.
     * For example, a progress event with type UPLOADED updates the row, and removeTransaction then
     * takes it off the list.
     */
    private void updateProgress(TransactionBean updateBean,EventBusType eventBusType) {
        if (currentTabType == TransactionType.TRANSACTION_STATUS_UPLOADING) {
            List<TransactionBean> transactionBeanList = transactionAdapter.getData();
            for (int i = 0, l = transactionBeanList.size(); i < l; i++) {
                if (eventBusType ==EventBusType.UPDATE_PROGRESS) {
                    TransactionBean transactionBean = transactionBeanList.get(i);
                    if (transactionBean.getTransactionId().equals(updateBean.getTransactionId())) {
                        transactionBean.setProgress(updateBean.getProgress());
                        transactionBean.setSpeed(updateBean.getSpeed());
                        transactionBean.setUploadType(updateBean.getUploadType());
                        transactionAdapter.updateUiItem(i);
                        // Returning right away keeps the loop from reading past a row that may
                        // just have been removed.
                        removeTransaction(transactionBean);
                        return;
                    }
                }
            }
            transactionAdapter.updateUI();
        }
    }


    /**
     * Only transactions that have finished uploading are removed from this list, deleted with
     * operation UPLOADED and added again through the presenter.
     */
    private void removeTransaction(TransactionBean transactionBean) {
        if (transactionBean.getUploadType() == UploadType.UPLOADED) {
            transactionAdapter.removeTransaction(transactionBean);
            runDeleteTransaction(transactionBean, OperationType.UPLOADED);
            getPresenter().addTransaction(transactionBean);
        }
    }

    /**
     * Appends the new transaction only where it belongs: a NOT_UPLOADED one on the locally saved
     * tab, or a WAITE one on the uploading tab. All other pairs are ignored.
     */
    private void updateTransactionList(TransactionBean transactionBean) {
        if (currentTabType == TransactionType.TRANSACTION_STATUS_LOCAL_SAVED && transactionBean.getUploadType() == UploadType.NOT_UPLOADED) {
            transactionAdapter.addTransactionBeanUpdateUI(transactionBean);
        } else if (currentTabType == TransactionType.TRANSACTION_STATUS_UPLOADING && transactionBean.getUploadType() == UploadType.WAITE) {
            transactionAdapter.addTransactionBeanUpdateUI(transactionBean);
        }
    }

    /**
     * The adapter must exist before loadTransactionData runs, because its answer,
     * localTransaction, refreshes that adapter.
     */
    private void initList() throws YcSqlException {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        transactionAdapter = new TransactionAdapter(transactionList, indexEventListener, queryListener, callBack);
        mRecyclerView.setAdapter(transactionAdapter);
        loadTransactionData();
        transactionAdapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Reverts a transaction through the presenter, then removes it from this list and adds it
     * again through the presenter; if the presenter throws, the row stays and the error is shown
     * instead.
     */
    private void onFullBackTransaction(TransactionBean transactionBean) {
        try {
            getPresenter().onFullBackTransaction(transactionBean);
            transactionAdapter.removeTransaction(transactionBean);
            getPresenter().addTransaction(transactionBean);
            MToast.showToast(MessageInfo.fullBackSuccess);
        } catch (YcSqlException e) {
            LogTool.error(e.getMessage(), e);
            MToast.showToast(e.getMessage());
        }

    }

    @Override
    public void checkTransactionFile(ResultType result, TransactionBean transactionBean) {
        try {
            transactionAdapter.updateUI();
            if (getPresenter().baseInfoCheck(mContext, result, transactionBean)) {
                transactionBean.setUploadType(UploadType.WAITE);
                getPresenter().addTransaction(transactionBean);
                getPresenter().updateTransaction(transactionBean);
                String vcsToken = VCSKitManager.getInstance().getUserBean().getVcsToken();
                String cmsToken = VCSKitManager.getInstance().getConfigBean().getCmsToken();
                TransactionManager.getInstance().addUploadTransaction(transactionBean, vcsToken, cmsToken);
                // On the uploading tab the row stays and is only redrawn.
                if (currentTabType == TransactionType.TRANSACTION_STATUS_LOCAL_SAVED) {
                    transactionAdapter.removeTransaction(transactionBean);
                }
                transactionAdapter.updateUI();
                switchPage();
            }
        } catch (Exception e) {
            LogTool.error(e.getMessage(), e);
            MToast.showToast(e.getMessage());
        }
    }

    /**
     * Posts SWITCH_PAGE with index 1, which MineFragment handles by showing the uploading tab.
     */
    private void switchPage() {
        EventBusBean eventBusBean = new EventBusBean();
        eventBusBean.setEventBusType(EventBusType.SWITCH_PAGE);
        eventBusBean.setObject(1);
        EventBus.getDefault().post(eventBusBean);
    }

    @Override
    public void uploadedTransaction(PageBean page, List<TransactionBean> transactionBeanList, OperationType operationType) {
        // Kept so pauseLoadMore can compare pageNum with the total page count.
        this.page = page;
        addTransaction(transactionBeanList, operationType);
    }


    /**
     * Cancel only closes the dialog; OK closes it and then deletes with operation DELETE.
     */
    private void deleteConfirm(TransactionBean transactionBean) {
        BaseDialog dialog = new BaseDialog(mContext);
        dialog.setTitleText(R.string.string_dialog_notice_title).
                setMessage(R.string.string_delete_transaction_delete)
                .setButton(0, R.string.string_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setButton(2, R.string.string_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        runDeleteTransaction(transactionBean, OperationType.DELETE);
                    }
                }).show();
    }

    /**
     * Success comes back through deleteTransactionSuccess; a database error shows the
     * delete-failed toast.
     */
    private void runDeleteTransaction(TransactionBean transactionBean, OperationType operationType) {
        try {
            getPresenter().deleteTransaction(transactionBean, operationType);
        } catch (YcSqlException e) {
            MToast.showToast(R.string.string_delete_failed);
            LogTool.error(e.getMessage(), e);
            e.printStackTrace();
        }
    }

    @Override
    public void deleteTransactionSuccess(TransactionBean transactionBean, OperationType operationType) {
        // The toast text comes from the operation type, so DELETE and UPLOADED show different
        // messages.
        MToast.showToast(operationType.getSuccess());
        transactionAdapter.getData().remove(transactionBean);
        transactionAdapter.updateUI();
        emptyView();
    }


    /**
     * Loads nothing unless VCSKitManager's user status check passes, and only for the locally
     * saved and uploading tabs; the uploaded tab is filled by getUploadedTransaction.
     */
    public void loadTransactionData() throws YcSqlException {
        if (VCSKitManager.getInstance().isCheckUserStatus()) {
            String name = VCSKitManager.getInstance().getUserBean().getAccount();
            switch (currentTabType) {
                case TRANSACTION_STATUS_LOCAL_SAVED:
                case TRANSACTION_STATUS_UPLOADING:
                    getPresenter().loadTransactionData(name, currentTabType.getList());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Requests one page of uploaded transactions for the current pageNum, 20 items per page, using
     * the user's token; the answer arrives through uploadedTransaction.
     */
    private void getUploadedTransaction(OperationType operationType) {
        String vcsToken = VCSKitManager.getInstance().getUserBean().getVcsToken();
        SearchBean searchBean = new SearchBean();
        PageBean pageBean = new PageBean();
        pageBean.setCurrent(pageNum);
        pageBean.setPageSize(pageSize);
        searchBean.setPage(pageBean);
        getPresenter().uploadedTransaction(getActivity(), searchBean, vcsToken, operationType);
    }


    @Override
    public void localTransaction(List<TransactionBean> list) {
        addTransaction(list, OperationType.ONREFRESH);
    }


    /**
     * The local tabs always replace the whole list. The uploaded tab replaces it on refresh and
     * appends on load-more, so page 2 adds rows after page 1. The merged list is then sorted with
     * TransactionDateCompare.
     */
    private void addTransaction(List<TransactionBean> list, OperationType operationType) {
        if (currentTabType != TransactionType.TRANSACTION_STATUS_UPLOADED) {
            transactionList.clear();
        }
        if (currentTabType == TransactionType.TRANSACTION_STATUS_UPLOADED && operationType == OperationType.ONREFRESH) {
            transactionList.clear();
        }
        transactionList.addAll(list);
        Collections.sort(transactionList, new TransactionDateCompare());
        transactionAdapter.updateUI();
        emptyView();
    }

    /**
     * With an empty list the recycler view is hidden and the tab's no-data hint is shown;
     * otherwise the reverse. Null checks cover calls made before the views are bound.
     */
    private void emptyView() {
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(transactionList.size() > 0 ? View.VISIBLE : View.GONE);
        }
        if (tvEmpty != null) {
            tvEmpty.setVisibility(transactionList.size() > 0 ? View.GONE : View.VISIBLE);
            tvEmpty.setText(currentTabType.getNoDataHint());
        }
    }

    @Override
    public void initContentView(View contentView) {
        swipeToLoadLayout = contentView.findViewById(R.id.swipeToLoadLayout);
        mRecyclerView = contentView.findViewById(R.id.swipe_target);
        tvEmpty = contentView.findViewById(R.id.tvEmpty);
        tvMessageInfo = contentView.findViewById(R.id.tvMessageInfo);
        tvLoadMore = contentView.findViewById(R.id.tvLoadMore);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    public ListPagePresenter createPresenter() {
        return new ListPagePresenter(mContext);
    }

    @Override
    public void onRequestFailed(String result) {

    }

    @Override
    public void onRequestSuccess(String result) {

    }

    /**
     * Both swipe callbacks clear the spinner state first, then page the uploaded list.
     */
    @Override
    public void onLoadMore() {
        pauseLoadMore();
    }

    @Override
    public void onRefresh() {
        pauseRefresh();
    }


    private void pauseLoadMore() {
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
        /** 首页尚未返回或请求失败时总页数未知，不加载下一页 */
        if (page == null) {
            return;
        }
        // For example, with pageTotal 3: after page 3 has loaded, pageNum is 3, so only the done
        // text is shown; at pageNum 2 it moves to 3 and requests that page.
        if (pageNum >= page.getPageTotal()) {
            tvLoadMore.setText("已加载完");
        } else {
            pageNum++;
            getUploadedTransaction(OperationType.ONLOADERMORE);
        }
    }

    /**
     * Resets to page 1 so that the answer, marked ONREFRESH, replaces the list.
     */
    private void pauseRefresh() {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        pageNum = 1;
        getUploadedTransaction(OperationType.ONREFRESH);

    }

}
