/*
 * Shows a list of review tips, each either a small sub-title row for one AI action or a large
 * heading row with a read or unread state. The adapter keeps the item list, and each holder binds
 * one ReviewResultBean through onBindData. A tap on a heading row's restart button goes to
 * restart(), which reports the row's position and content to the registered ItemClickListener and
 * then redraws every row.
 */
package com.drarara.kit.vcs.modular.main.view.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarara.kit.vcs.R;
import com.drarara.kit.vcs.bean.ReviewResultBean;
import com.drarara.kit.vcs.type.TipsType;

import java.util.List;

public class KeyPointAdapter extends BaseQuickAdapter<ReviewResultBean, KeyPointAdapter.KeyPointViewHolder> {
    
    /**
     * restart() calls this without a null check, so set it before any row with a visible restart
     * button can be tapped.
     */
    private ItemClickListener mItemClickListener;
    
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
    
    
    public interface ItemClickListener {
        
        /**
         * 根据位置标记position 的状态
         */
        void onItemClick(int position, String tips);
    }
    
    public KeyPointAdapter(@Nullable List<ReviewResultBean> data) {
        super(R.layout.item_keypoint_vcs_kit_drarara, data);
    }
    
    /**
     * The new tips are copied into the adapter's own list. That list is cleared first, so tips
     * must be a different list from getData(); passing the same list leaves the adapter empty.
     */
    public void setTips(List<ReviewResultBean> tips) {
        getData().clear();
        getData().addAll(tips);
        notifyDataSetChanged();
    }
    
    @Override
    protected void convert(KeyPointViewHolder helper, ReviewResultBean item) {
        // All binding happens in the holder, which picks the row style from the bean.
        helper.onBindData(item);
    }
    
    /**
     * Non-static inner class, so it reads the adapter's mContext, mData and mItemClickListener
     * directly.
     */
    public class KeyPointViewHolder extends BaseViewHolder implements View.OnClickListener {
        private TextView textTopTitle, textReStart;
        private ImageView imageRecordState;
        
        public KeyPointViewHolder(View itemView) {
            super(itemView);
            textTopTitle = itemView.findViewById(R.id.textTopTitle);
            textReStart = itemView.findViewById(R.id.textReStart);
            imageRecordState = itemView.findViewById(R.id.imageRecordState);
            // Only the restart text is clickable; the rest of the row has no listener here.
            textReStart.setOnClickListener(this);
        }
        
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.textReStart) {
                restart();
            }
        }
        
        private void onBindData(ReviewResultBean item) {
            // Sub-title rows never show the restart button. They use 12sp text instead of the
            // heading's 18sp.
            if (item.isSubTitle()) {
                textReStart.setVisibility(View.GONE);
                textTopTitle.setTextSize(12);
                // The two leading spaces indent the action description under its heading.
                textTopTitle.setText("  " + item.getAiActionDesc());
                // Only a result of exactly 1 gets the main-colour record icon. Any other value,
                // such as 0, gets the yellow-tinted not-succeeded icon.
                if (item.getAiActionResult() == 1) { //动作已经执行成功
                    imageRecordState.setColorFilter(mContext.getResources().getColor(R.color.drararaMainColor));
                    imageRecordState.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_record_vcs_kit_drarara));
                } else {
                    imageRecordState.setColorFilter(Color.YELLOW);
                    imageRecordState.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_record_ai_action_no_success));
                }
            } else {
                textTopTitle.setTextSize(18);
                textTopTitle.setText(item.getContent());
                TipsType tipsType = item.getTipsType();
                switch (tipsType) {
                    case READ: //已读
                        imageRecordState.setColorFilter(mContext.getResources().getColor(R.color.drararaMainColor));
                        imageRecordState.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_record_vcs_kit_drarara));
                        // The button label comes from the TipsType value, so READ and UNREAD rows
                        // show different text.
                        textReStart.setText(tipsType.getValue());
                        textReStart.setBackground(mContext.getResources().getDrawable(R.drawable
                                .shape_videocapture_rerecord_bg_vcs_kit_drarara));
                        textReStart.setTextColor(mContext.getResources().getColor(R.color.drararaMainColor));
                        textReStart.setVisibility(View.VISIBLE);
                        break;
                    case UNREAD: // 未读
                        imageRecordState.setColorFilter(Color.RED);
                        imageRecordState.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_unrecord_vcs_kit_drarara));
                        textReStart.setText(tipsType.getValue());
                        textReStart.setBackground(mContext.getResources().getDrawable(R.drawable
                                .shape_videocapture_record_bg_vcs_kit_drarara));
                        textReStart.setTextColor(mContext.getResources().getColor(R.color.white));
                        // UNREAD rows still get the button's text, background and white text
                        // colour, but the button stays hidden.
                        textReStart.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        }
        
        private void restart() {
            // The layout position both identifies the row for the listener and selects its content
            // from mData. The full refresh afterwards rebinds every row, so any state the listener
            // changed becomes visible.
            mItemClickListener.onItemClick(getLayoutPosition(), mData.get(getLayoutPosition()).getContent());
            notifyDataSetChanged();
        }
    }
}
