/*
 * Binds each waiting-task record to a list row showing its business number, creation time, state
 * and description, and passes taps on the row's button to a listener. The adapter inflates one row
 * layout per item, and the library calls convert for each row it shows, which hands the item to
 * the holder's bind method. The holder finds its views once when it is built and fills each text
 * from a string resource, using the item's values as format arguments. The listener can be set at
 * any time, because the click handler reads the field only when the button is tapped.
 */
package com.drarara.kit.vcs.modular.main.view.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatra.repository.utils.DateUtil;
import com.drarara.kit.vcs.R;
import com.drarara.kit.vcs.bean.WaitingTaskBean;
import com.drarara.kit.vcs.listener.OnWaitingTaskListener;

import java.util.List;

public class WaitingTaskAdapter extends BaseQuickAdapter<WaitingTaskBean, WaitingTaskAdapter.WaitingTaskHolder> {
    
    /**
     * Null until setWaitingTaskListener is called, and taps on the button do nothing while it is
     * null.
     */
    private OnWaitingTaskListener waitingTaskListener;
    
    public void setWaitingTaskListener(OnWaitingTaskListener waitingTaskListener) {
        this.waitingTaskListener = waitingTaskListener;
    }
    
    public WaitingTaskAdapter(@Nullable List<WaitingTaskBean> data) {
        super(R.layout.item_waiting_vcs_kit_drarara, data);
    }
    
    @Override
    protected void convert(WaitingTaskHolder helper, WaitingTaskBean item) {
        helper.onBindData(item, helper.getLayoutPosition());
    }
    
    class WaitingTaskHolder extends BaseViewHolder {
        
        TextView mBusinessNo;
        TextView mCreateTimeTv;
        TextView mBusinessDesc;
        TextView mBusinessState;
        Button mRecordedBtn;
        
        public WaitingTaskHolder(View view) {
            super(view);
            initView(view);
        }
        
        private void initView(View view) {
            mBusinessNo = view.findViewById(R.id.mBusinessNo);
            mCreateTimeTv = view.findViewById(R.id.mCreateTimeTv);
            mBusinessDesc = view.findViewById(R.id.mBusinessDesc);
            mRecordedBtn = view.findViewById(R.id.mRecordedBtn);
            mBusinessState = view.findViewById(R.id.mBusinessState);
        }
        
        private void onBindData(WaitingTaskBean item, int position) {
            String businessNo = getString(R.string.string_qiyue_business_no, item.getBusinessNo());
            mBusinessNo.setText(businessNo);
            // The create time is formatted with DateUtil's year-month-day-hour-minute-second
            // pattern before it is put into the template.
            String createTime = getString(R.string.string_create_time, DateUtil.date2Str(item.getCreateTime(), DateUtil.FORMAT_YMDHMS));
            mCreateTimeTv.setText(createTime);
            String businessState = getString(R.string.string_business_state, item.getBusinessState());
            mBusinessState.setText(businessState);
            String reason = getString(R.string.string_business_desc, item.getDecs());
            mBusinessDesc.setText(reason);
            // Each bind sets a new click listener in place of the old one, so a reused row reports
            // the item it currently shows.
            mRecordedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (waitingTaskListener != null) {
                        waitingTaskListener.onTaskRecorded(item);
                    }
                }
            });
        }
        
        /**
         * Resolves the resource with the adapter's context, and formatArgs fill the resource's
         * placeholders.
         */
        private String getString(int resId, Object... formatArgs) {
            return mContext.getString(resId, formatArgs);
        }
    }
}
