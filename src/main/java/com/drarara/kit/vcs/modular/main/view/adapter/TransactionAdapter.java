/*
 * Shows one row per TransactionBean with its upload state and forwards the row's button taps to an
 * OnIndexEventListener. For each row, bindData first resets all views to a default layout, loads
 * the thumbnail, then switches on the bean's UploadType. The matching state method (notUploaded,
 * upload, uploadFailed or uploaded) hides or shows buttons and sets the progress bar. The adapter
 * methods that add or remove beans edit getData() in place and finish in updateUI(), which runs
 * the optional CallBack before redrawing the whole list. A QueryListener supplies image paths for
 * transactions that VCSKitManager treats as reject-photo ones.
 */
package com.drarara.kit.vcs.modular.main.view.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatra.repository.interfaces.CallBack;
import com.belsatra.repository.utils.DateUtil;
import com.belsatra.repository.utils.TextFormater;
import com.belsatra.repository.utils.ViewUtils;
import com.drarara.kit.common.bean.TransactionBean;
import com.drarara.kit.common.tool.exception.YcSqlException;
import com.drarara.kit.common.tool.log.LogTool;
import com.drarara.kit.common.type.UploadType;
import com.drarara.kit.vcs.R;
import com.drarara.kit.vcs.listener.OnIndexEventListener;
import com.drarara.kit.vcs.listener.QueryListener;
import com.drarara.kit.vcs.manager.TransactionManager;
import com.drarara.kit.vcs.manager.VCSKitManager;
import com.drarara.kit.vcs.type.AuditStatus;
import com.drarara.kit.vcs.utils.AppUtils;
import com.drarara.kit.vcs.widget.CustomProgress;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class TransactionAdapter extends BaseQuickAdapter<TransactionBean, TransactionAdapter.TransactionHolder> {
    
    /**
     * Receives upload, delete, full-back and export taps; it may be null, in which case taps are
     * ignored.
     */
    private OnIndexEventListener listener;
    private CallBack callBack;
    /**
     * Called only from displayImage, to look up the image path of reject-photo transactions.
     */
    private QueryListener queryListener;
    
    public TransactionAdapter(@Nullable List<TransactionBean> data, OnIndexEventListener listener, QueryListener queryListener,
            CallBack callBack) {
        super(R.layout.item_transaction_vcs_kit_drarara, data);
        this.listener = listener;
        this.callBack = callBack;
        this.queryListener = queryListener;
    }
    
    @Override
    public TransactionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }
    
    @Override
    protected void convert(TransactionHolder helper, TransactionBean item) {
        // Any exception while binding, such as unparseable meta JSON or a null UploadType in the
        // switch, is logged instead of thrown. The row is then left only partly bound.
        try {
            helper.bindData(item);
        } catch (Exception e) {
            LogTool.error(e.getMessage(), e);
        }
    }
    
    /**
     * 通知回调并刷新整个列表
     */
    public void updateUI() {
        // The callback runs before the redraw and is skipped when none was given.
        if (callBack != null) {
            callBack.call();
        }
        notifyDataSetChanged();
    }
    
    public void updateUiItem(int position) {
        // A valid index redraws just that row, with payload 1. An empty list or an index past the
        // end falls back to a full refresh: with 3 rows, position 3 calls updateUI().
        if (getData().size() > 0 && position < getData().size()) {
            notifyItemChanged(position, 1);
        } else {
            updateUI();
        }
    }
    
    /**
     * Index 0 is the newest transaction, because addTransactionBeanUpdateUI inserts at the front.
     */
    public void updateUiFirst() {
        updateUiItem(0);
    }
    
    /**
     * 刷新当前列表
     *
     * @param transactionBean
     */
    public void addTransactionBeanUpdateUI(TransactionBean transactionBean) {
        // Duplicate detection uses TransactionBean.equals. A bean that is already present is not
        // added again, but the list is still refreshed.
        if (!getData().contains(transactionBean)) {
            getData().add(0, transactionBean);
        }
        updateUI();
    }
    
    public void removeTransaction(TransactionBean transactionBean) {
        // The equals-based remove deletes only the first equal entry. Otherwise the bean is
        // matched by transaction id.
        if (getData().contains(transactionBean)) {
            getData().remove(transactionBean);
        } else { //TransctionBean不相等,根据transactionId移除
            byTransactionIdRemove(transactionBean);
        }
        updateUI();
    }
    
    private void byTransactionIdRemove(TransactionBean transactionBean) {
        // Removing through the iterator avoids ConcurrentModificationException. Every entry with
        // the same id is removed, not only the first.
        for (Iterator<TransactionBean> mIterator = getData().iterator(); mIterator.hasNext(); ) {
            TransactionBean bean = mIterator.next();
            if (bean.getTransactionId().equals(transactionBean.getTransactionId())) {
                mIterator.remove();
            }
        }
    }
    
    
    /**
     * 交易的ViewHolder
     */
    class TransactionHolder extends BaseViewHolder implements View.OnClickListener {
        
        TextView mFullBackTV, mCreateTimeTv, mFileSize, mAuditStatusTV;
        TextView mUploadTV, mDeleteTV, mSpeedTV, mBusinessMeta, mBusinessNoTV, mExportTV;
        View mUploadLL;
        CustomProgress mPbUpload;
        ImageView mImageIV;
        
        /**
         * The bean last bound to this holder. Click handling and the getters below read it, so
         * bindData stores it before anything else.
         */
        TransactionBean transactionBean;
        
        public TransactionHolder(View itemView) {
            super(itemView);
            mBusinessMeta = itemView.findViewById(R.id.mBusinessMeta);
            mUploadTV = itemView.findViewById(R.id.mUploadTV);
            mDeleteTV = itemView.findViewById(R.id.mDeleteTV);
            mFullBackTV = itemView.findViewById(R.id.mFullBackTV);
            mCreateTimeTv = itemView.findViewById(R.id.mCreateTimeTv);
            mFileSize = itemView.findViewById(R.id.mFileSize);
            mImageIV = itemView.findViewById(R.id.mImageIV);
            mUploadLL = itemView.findViewById(R.id.mUploadLL);
            mSpeedTV = itemView.findViewById(R.id.mSpeedTV);
            mBusinessNoTV = itemView.findViewById(R.id.mBusinessNoTV);
            mPbUpload = itemView.findViewById(R.id.mPbUpload);
            mExportTV = itemView.findViewById(R.id.mExportTV);
            mAuditStatusTV = itemView.findViewById(R.id.mAuditStatusTV);
            // onClick below tells these four views apart by their ids.
            ViewUtils.viewClick(this, mUploadTV, mDeleteTV, mFullBackTV, mExportTV);
        }
        
        // 初始化数据
        public void bindData(TransactionBean transactionBean) {
            this.transactionBean = transactionBean;
            // Holders are recycled, so every view is reset to its default visibility here. Each
            // state method then changes only what its state needs.
            mExportTV.setVisibility(View.GONE);
            mImageIV.setVisibility(View.VISIBLE);
            mFileSize.setVisibility(View.VISIBLE);
            mAuditStatusTV.setVisibility(View.GONE);
            mUploadLL.setVisibility(View.VISIBLE);
            mSpeedTV.setVisibility(View.VISIBLE);
            mBusinessMeta.setText(transactionBean.getTransactionMeta());
            mCreateTimeTv.setText(mContext.getString(R.string.string_create_time, DateUtil.date2Str(transactionBean.getCreateTime(),
                    DateUtil.FORMAT_YMDHMS)));
            // 设置图片
            displayImage(transactionBean);
            UploadType uploadType = transactionBean.getUploadType();
            switch (uploadType) {
                case NOT_UPLOADED: // 未上传状态
                    notUploaded(uploadType);
                    break;
                // Falls through to UPLOAD after zeroing the speed, so waiting rows share upload()
                // and show a speed of 0.
                case WAITE: // 待上传
                    transactionBean.setSpeed(0L);
                case UPLOAD: // 上传中
                    upload(uploadType, transactionBean);
                    break;
                case UPLOAD_FAILED: // 上传失败
                    uploadFailed(uploadType, transactionBean);
                    break;
                case UPLOADED: // 状态改为已上传
                    uploaded(uploadType);
                    break;
            }
            // These two texts are set for every state, although uploaded() has already hidden
            // mFileSize.
            mFileSize.setText(getFileCount());
            mBusinessNoTV.setText(getBusinessNo());
        }
        
        private String getBusinessNo() {
            // The insurance-type business-number string is used only when businessKey is non-null,
            // the meta text is non-empty and the meta marks the type as "baoquan". In every other
            // case, including a null key, the other string is used.
            return transactionBean.getBusinessKey() != null && !TextUtils.isEmpty(transactionBean.getTransactionMeta()) &&
                    checkIsBaoQuan(transactionBean.getTransactionMeta()) ?
                    mContext.getString(R.string.string_baoquan_type_business_no, transactionBean.getBusinessKey()) :
                    mContext.getString(R.string.string_qiyue_business_no, transactionBean.getBusinessKey());
        }
        
        private boolean checkIsBaoQuan(String data) {
            boolean isBaoQuan = false;
            // The meta must be a JSON array of key/value objects; a parse failure propagates up to
            // convert(). The loop stops at the first insuranceType entry, so
            // [{"key":"insuranceType","value":"baoquan"}] gives true.
            JSONArray jsonArray = JSON.parseArray(data);
            for (Object json : jsonArray) {
                JSONObject jsonObject = JSON.parseObject(json.toString());
                if (jsonObject.containsKey("key") && jsonObject.getString("key").equals("insuranceType")) {
                    String insuranceType = jsonObject.getString("value");
                    isBaoQuan = "baoquan".equals(insuranceType);
                    break;
                }
            }
            return isBaoQuan;
        }
        
        private String getFileCount() {
            // A null or zero count shows the "no photo" or "no video" text instead of a formatted
            // size, chosen by whether the transaction is a reject-photo one.
            return transactionBean.getCountSize() != null && transactionBean.getCountSize() != 0 ?
                    mContext.getString(R.string.string_file_size, TextFormater.getDataSize(transactionBean.getCountSize())) :
                    mContext.getString(R.string.string_file_size, getFileEmpty());
        }
        
        private String getFileEmpty() {
            return VCSKitManager.getInstance().isRejectPhoto(transactionBean) ? mContext.getString(R.string.string_no_photo) :
                    mContext.getString(R.string.string_no_video);
        }
        
        private void displayImage(TransactionBean transactionBean) {
            try {
                String imagePath;
                // The query may throw YcSqlException. When it does, the error is logged and the
                // image view is given an empty path.
                if (VCSKitManager.getInstance().isRejectPhoto(transactionBean)) {
                    imagePath = queryListener.queryImageFilePath(transactionBean);
                } else {
                    imagePath = transactionBean.getPosterPath();
                }
                mFullBackTV.setVisibility(View.GONE);
                if (imagePath != null) {
                    AppUtils.displayImage((Activity) mContext, imagePath, mImageIV);
                }
            } catch (YcSqlException e) { // 加载失败
                LogTool.error(e.getMessage(), e);
                AppUtils.displayImage((Activity) mContext, "", mImageIV);
            }
        }
        
        private void uploadFailed(UploadType uploadType, TransactionBean transactionBean) {
            mFullBackTV.setVisibility(View.VISIBLE);
            mDeleteTV.setVisibility(View.GONE);
            mUploadTV.setVisibility(View.VISIBLE);
            mUploadTV.setText(uploadType.getText());
            mUploadTV.setBackgroundColor(getColor(uploadType.getBackgroundColor()));
            // Failed rows always show a speed of 0 but keep the stored progress on the bar.
            mSpeedTV.setText(mContext.getString(R.string.string_speed_text, String.valueOf(0)));
            isProgress(uploadType, true);
        }
        
        private int getColor(int colorResId) {
            return mContext.getResources().getColor(colorResId);
        }
        
        private String formatProgress(double value) {
            // Locale.CHINA gives a '.' decimal separator and one decimal place, so 42.36 becomes
            // "(42.4%)".
            return "(" + String.format(Locale.CHINA, "%.1f", value) + "%)";
        }
        
        private void notUploaded(UploadType uploadType) {
            mExportTV.setVisibility(View.GONE);
            mUploadLL.setVisibility(View.GONE);
            mSpeedTV.setVisibility(View.GONE);
            mDeleteTV.setVisibility(View.VISIBLE);
            mUploadTV.setVisibility(View.VISIBLE);
            mUploadTV.setText(uploadType.getText());
            mUploadTV.setBackgroundColor(getColor(uploadType.getBackgroundColor()));
            mPbUpload.setVisibility(View.GONE);
            isProgress(uploadType, false);
        }
        
        private void upload(UploadType uploadType, TransactionBean transactionBean) {
            mUploadLL.setVisibility(View.VISIBLE);
            mDeleteTV.setVisibility(View.GONE);
            switch (uploadType) {
                // A waiting row offers the upload and full-back buttons. A running upload hides
                // both so neither can be tapped again.
                case WAITE:
                    mUploadTV.setVisibility(View.VISIBLE);
                    mFullBackTV.setVisibility(View.VISIBLE);
                    break;
                case UPLOAD:
                    mUploadTV.setVisibility(View.GONE);
                    mFullBackTV.setVisibility(View.GONE);
                    break;
            }
            mUploadTV.setText(uploadType.getText());
            mUploadTV.setBackgroundColor(getColor(uploadType.getBackgroundColor()));
            mSpeedTV.setText(mContext.getString(R.string.string_speed_text, String.valueOf(transactionBean.getSpeed())));
            // Runs after the label is set, so it can replace the waiting label with the failed
            // look.
            upload(transactionBean);
            isProgress(uploadType, true);
        }
        
        /**
         * 是否显示进度
         *
         * @param uploadType
         * @param isShow
         */
        private void isProgress(UploadType uploadType, boolean isShow) {
            if (isShow) {
                mPbUpload.setVisibility(View.VISIBLE);
                mPbUpload.setText(getProgress(uploadType.getHint(), transactionBean.getProgress()));
                // The bar takes the truncated integer while the text keeps one decimal: 42.9 shows
                // the bar at 42 and the text "(42.9%)".
                mPbUpload.setProgress((int) transactionBean.getProgress());
            } else {
                mPbUpload.setVisibility(View.GONE);
            }
        }
        
        private String getProgress(String text, double progress) {
            return text + formatProgress(progress);
        }
        
        private void upload(TransactionBean transactionBean) {
            /** 判断Id信息是否存在 */
            if (!TransactionManager.getInstance().checkExists(transactionBean) && transactionBean.getUploadType() == UploadType.WAITE) {
                mUploadTV.setText(UploadType.UPLOAD_FAILED.getText());
                mUploadTV.setBackgroundColor(getColor(UploadType.UPLOAD_FAILED.getBackgroundColor()));
            }
        }
        
        private void uploaded(UploadType uploadType) {
            // Uploaded rows swap the thumbnail and size for the audit status. They hide all upload
            // controls and the progress bar.
            mImageIV.setVisibility(View.GONE);
            mAuditStatusTV.setVisibility(View.VISIBLE);
            mFileSize.setVisibility(View.GONE);
            mAuditStatusTV.setText(getAuditStatus());
            mCreateTimeTv.setText(getAuditTime());
            mUploadLL.setVisibility(View.GONE);
            mDeleteTV.setVisibility(View.GONE);
            mUploadTV.setVisibility(View.GONE);
            mUploadTV.setText(uploadType.getText());
            mUploadTV.setBackgroundColor(getColor(uploadType.getBackgroundColor()));
            isProgress(uploadType, false);
        }
        
        private String getAuditTime() {
            // The upload-time label is filled from getCreateTime().
            return mContext.getString(R.string.string_upload_time, DateUtil.date2Str(transactionBean.getCreateTime(),
                    DateUtil.FORMAT_YMDHMS));
        }
        
        private String getAuditStatus() {
            AuditStatus auditStatus = AuditStatus.getStateDescription(transactionBean.getAuditState());
            // Any audit state that AuditStatus does not recognise falls back to this fixed
            // "unknown state" text.
            String status = "未知状态";
            if (auditStatus != null) {
                status = auditStatus.getDescription();
            }
            return mContext.getString(R.string.string_audit_status, status);
        }
        
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            // All taps report the bean last bound to this holder, not one looked up by position.
            if (listener != null) {
                if (viewId == R.id.mUploadTV) {
                    listener.uploadTransaction(transactionBean);
                } else if (viewId == R.id.mDeleteTV) {
                    listener.deleteTransaction(transactionBean);
                } else if (viewId == R.id.mFullBackTV) {
                    listener.fullBackTransaction(transactionBean);
                } else if (viewId == R.id.mExportTV) {
                    listener.exportTransaction(transactionBean);
                }
            }
        }
    }
}
