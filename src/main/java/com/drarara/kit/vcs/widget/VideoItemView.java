/*
 * Shows one recorded video as a list item, using a thumbnail, a duration label and a notice icon
 * inflated from a layout. setVideoInfo keeps the given FileBean. It then picks a download or a
 * play icon, loads the poster image only in the play case, and formats the duration. It records
 * the icon choice in a flag, which callers can read back with the bean to decide what a click
 * should do.
 */
package com.drarara.kit.vcs.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.drarara.kit.common.bean.FileBean;
import com.drarara.kit.vcs.R;
import com.drarara.kit.vcs.utils.DateUtils;

/**
 * 视频item
 */

public class VideoItemView extends FrameLayout {

    private Context mContext;
    private ImageView ivVideoThumbnail;
    private TextView tvTitle;
    private TextView tvTime;
    private ImageView ivNotice;
    private FileBean fileBean;
    /**
     * True when the last bean has a remote record name but no poster path, meaning the download
     * icon is shown; false otherwise.
     */
    private boolean downLoadCilck;

    public boolean isDownLoadCilck() {
        return downLoadCilck;
    }

    public FileBean getFileBean() {
        return fileBean;
    }

    public VideoItemView(Context context) {
        super(context);
        init(context);
    }

    public VideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each constructor calls this, so the child view fields are set before setVideoInfo can run.
     */
    private void init(Context context) {
        mContext = context;
        View view = View.inflate(context, R.layout.item_video_recorded_vcs_kit_drarara, this);
        ivVideoThumbnail = (ImageView) view.findViewById(R.id.ivVideoThumbnail);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTime = (TextView) view.findViewById(R.id.tvTime);
        ivNotice = (ImageView) view.findViewById(R.id.ivNotice);
    }


    /**
     * 设置视频信息
     */
    public void setVideoInfo(FileBean mFileBean) {
        this.fileBean = mFileBean;
        // The download case needs both a non-empty remote name and an empty poster path. Any other
        // mix, including an empty remote name with an empty poster path, takes the play branch.
        if (!TextUtils.isEmpty(mFileBean.getRemoteRecordName()) && TextUtils.isEmpty(mFileBean.getPosterPath())) {
            downLoadCilck = true;
            ivNotice.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_video_download_tips_vcs_kit_drarara));
        } else {
            downLoadCilck = false;
            ivNotice.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_video_play_tips_vcs_kit_drarara));
            // The context must be an Activity here, or the cast throws.
            ImagePicker.getInstance().getImageLoader()
                    .displayImage((Activity) mContext, mFileBean.getPosterPath(), ivVideoThumbnail, 0, 0);
        }
        String time = mContext.getString(R.string.string_video_record_label_duration
                , getDuration(mFileBean.getVideoDuration()));
        tvTime.setText(time);
    }

    /**
     * An empty or null duration gives an empty string. Anything else must parse as a long, or
     * Long.valueOf throws NumberFormatException.
     */
    private String getDuration(String str) {
        return TextUtils.isEmpty(str) ? "" : DateUtils.getTimes(Long.valueOf(str));
    }

}
