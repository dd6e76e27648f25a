/*
 * Plays the video file whose path arrives in the intent, using a VideoView with tap-to-pause, a
 * draggable progress bar and a running time label. initUI wires the views and listeners,
 * onPrepared starts playback and sizes the bars, and a Handler message loop refreshes position and
 * progress every 50 ms until the activity is destroyed. The fields status, isCompleted and the
 * play button image are shared by the click, completion and handler paths. Any onPause posts an
 * ENCRYPT_FILE event and finishes, so the screen never comes back from the background.
 */
package com.drarara.kit.vcs.modular.main.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.belsatra.repository.bean.EventBusBean;
import com.belsatra.repository.type.EventBusType;
import com.belsatra.repository.utils.AppManager;
import com.belsatra.repository.utils.ViewUtils;
import com.drarara.kit.common.tool.log.LogTool;
import com.drarara.kit.vcs.R;
import com.drarara.kit.vcs.modular.base.view.BaseActivity;
import com.drarara.kit.vcs.utils.DateUtils;
import com.drarara.kit.vcs.widget.RangeSeekBar;

import org.greenrobot.eventbus.EventBus;

public class VideoPlayActivity extends BaseActivity {

    /**
     * Message code for the self-rescheduling progress refresh loop in mHandler.
     */
    protected static final int PLAYING_PROGRESS = 1;
    private VideoView mVideoView;
    private ImageView btnVideoPlay;
    private View mContainerView;
    private SeekBar sbVideoPlayingProgress;
    private TextView tvCurrentTime;
    private TextView tvTimeTotal;
    private RangeSeekBar mRangeSeekBar;
    private TextView tvStartTime;
    private TextView tvEndTime;

    /**
     * Holds the resource value of the action the next tap will perform: video_status_pause while
     * the video plays and video_status_play while it is paused. It also serves as the play
     * button's image level.
     */
    private int status;

    /**
     * isPlaying is set only in onPrepared. isCompleted is set on completion and cleared either by
     * the next progress tick or when playback restarts.
     */
    private boolean isPlaying;
    private boolean isCompleted;

    private String videoPath;

    /**
     * The path travels under the key video_path, which getExtraData reads back, with a fixed
     * request code of 10000.
     */
    public static void startActivity(Activity activity, String videoPath) {
        Bundle bundle = new Bundle();
        bundle.putString("video_path", videoPath);
        AppManager.switchStartActivityForResult(activity, VideoPlayActivity.class, bundle, 10000);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_video_play_vcs_kit_drarara);

    }

    @Override
    public void beforeInitView() {

    }

    @Override
    protected void getExtraData(Intent intent) {
        // Finishes when there are no extras, or when the path is null or empty.
        if (intent == null || intent.getExtras() == null) {
            finish();
        } else {
            videoPath = intent.getStringExtra("video_path");
            if (TextUtils.isEmpty(videoPath)) {
                finish();
            } else {
                LogTool.info(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>播放视频地址：" + videoPath);
            }
        }
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        mVideoView = (VideoView) findViewById(R.id.mVideoView);
        btnVideoPlay = (ImageView) findViewById(R.id.btnVideoPlay);
        mContainerView = findViewById(R.id.mContainerView);
        tvCurrentTime = (TextView) findViewById(R.id.tvCurrentTime);
        sbVideoPlayingProgress = (SeekBar) findViewById(R.id.sbVideoPlayingProgress);
        mRangeSeekBar = (RangeSeekBar) findViewById(R.id.mRangeSeekBar);
        tvTimeTotal = (TextView) findViewById(R.id.tvTimeTotal);
        tvStartTime = (TextView) findViewById(R.id.tvStartTime);
        tvEndTime = (TextView) findViewById(R.id.tvEndTime);
        // The whole container is clickable, and its taps reach onClick to toggle playback.
        ViewUtils.viewClick(this, mContainerView);
        mVideoView.setVideoPath(videoPath);
        // Starts as pause because onPrepared begins playback on its own, so the first tap should
        // pause.
        status = mResources.getInteger(R.integer.video_status_pause);
        // The range bar is hidden, but its listener still updates the start and end labels while a
        // thumb is dragged.
        mRangeSeekBar.setVisibility(View.INVISIBLE);
        mRangeSeekBar.setShowLineBar(false);
        mRangeSeekBar.setNotifyWhileDragging(true);
        // The play icon is hidden during playback and shown only while paused.
        btnVideoPlay.setVisibility(View.INVISIBLE);
        // Listeners are set right after setVideoPath, so onPrepared triggers the automatic start.
        mVideoView.setOnPreparedListener(onPreparedListener);
        mVideoView.setOnCompletionListener(onCompletionListener);
        mVideoView.setOnErrorListener(onErrorListener);
        mRangeSeekBar.setOnRangeSeekBarChangeListener(changeListener);
    }

    @Override
    public void afterInitView() {

    }

    @Override
    protected void onPause() {
        // Posts the encrypt event and then finishes, so pressing Home, turning the screen off or
        // opening another activity all end playback.
        fileEncrypt();
        finish();
        super.onPause();
    }

    private void fileEncrypt() {
        EventBusBean eventBusBean = new EventBusBean();
        eventBusBean.setEventBusType(EventBusType.ENCRYPT_FILE);
        EventBus.getDefault().post(eventBusBean);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.mContainerView) {
            // Compares against the resource values on each tap. For example, with status set to
            // pause the tap calls playVideo(true), which pauses the video and sets status to play.
            if (status == mResources.getInteger(R.integer.video_status_pause)) {
                playVideo(true);
            } else if (status == mResources.getInteger(R.integer.video_status_play)) {
                playVideo(false);
            }
        }
    }

    /**
     * The parameter tells whether the video is currently playing. True pauses and shows the icon;
     * false clears isCompleted, starts playback and hides the icon.
     */
    private void playVideo(boolean isPlaying) {
        if (isPlaying) {
            mVideoView.pause();
            status = mResources.getInteger(R.integer.video_status_play);
            btnVideoPlay.setVisibility(View.VISIBLE);
        } else {
            isCompleted = false;
            mVideoView.start();
            status = mResources.getInteger(R.integer.video_status_pause);
            btnVideoPlay.setVisibility(View.INVISIBLE);
        }
        // Sets the button's drawable level to the new status so its image matches the next action.
        btnVideoPlay.setImageLevel(status);
    }

    private RangeSeekBar.OnRangeSeekBarChangeListener<Integer> changeListener = new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
            // Both thumb values are formatted with DateUtils.getTimes, since the range is set to
            // 0..duration in onPrepared.
            tvStartTime.setText(DateUtils.getTimes(minValue.longValue()));
            tvEndTime.setText(DateUtils.getTimes(maxValue.longValue()));
        }

    };

    /**
     * Each PLAYING_PROGRESS message reads the current position, updates the time label and the
     * bar, and schedules the next message 50 ms later.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PLAYING_PROGRESS:
                    int currentPosition = mVideoView.getCurrentPosition();
                    tvCurrentTime.setText(DateUtils.getTimes(currentPosition));
                    // After completion the bar is set to its max once, and the flag is then
                    // cleared so later ticks follow the real position again.
                    if (isCompleted) {
                        sbVideoPlayingProgress.setProgress(sbVideoPlayingProgress.getMax());
                        isCompleted = false;
                    } else {
                        sbVideoPlayingProgress.setProgress(currentPosition);
                    }
                    // Rescheduling stops once the activity is destroyed, which finish() in onPause
                    // eventually brings about.
                    if (!isDestroyed()) {
                        mHandler.sendEmptyMessageDelayed(PLAYING_PROGRESS, 50);
                    }
                    break;
            }
        }

    };

    private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Returning false marks the error as unhandled, leaving it to the platform's default
            // handling.
            return false;
        }
    };

    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // The flag is set before the message goes out, so that tick pins the bar to its max.
            isCompleted = true;
            mHandler.sendEmptyMessage(PLAYING_PROGRESS);
            mVideoView.pause();
            // Setting status to play makes the next tap call playVideo(false) and start playback
            // again.
            status = mContext.getResources().getInteger(R.integer.video_status_play);
            btnVideoPlay.setImageLevel(status);
            btnVideoPlay.setVisibility(View.VISIBLE);
        }
    };

    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Playback starts as soon as the player is ready, and isPlaying is read right after to
            // choose the initial status and icon.
            mVideoView.start();
            isPlaying = mVideoView.isPlaying();
            if (isPlaying) {
                status = mResources.getInteger(R.integer.video_status_pause);
            } else {
                status = mResources.getInteger(R.integer.video_status_play);
            }
            btnVideoPlay.setImageLevel(status);
            tvCurrentTime.setText(DateUtils.getTimes(0));
            // The duration is in milliseconds. The range bar gets the raw value, but the total
            // label shows at least 1000: a 400 ms clip gives a range of 0..400 and a label of
            // getTimes(1000).
            long time = mVideoView.getDuration();
            mRangeSeekBar.setRangeValues(0, time);
            time = time < 1000 ? 1000 : time;
            tvTimeTotal.setText(DateUtils.getTimes(time));
            mHandler.sendEmptyMessage(PLAYING_PROGRESS);
            // With the max set to the duration, progress values are positions in milliseconds that
            // seekTo can use directly.
            sbVideoPlayingProgress.setMax(mVideoView.getDuration());
            // The seek listener is attached only after preparation, so a drag cannot seek before
            // the duration is known.
            sbVideoPlayingProgress.setOnSeekBarChangeListener(seekBarChangeListener);
        }

    };

    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        // Keeps the last value set by the user, ignoring the handler's programmatic updates, and
        // seeks there on release. For example, dragging to 12000 and letting go calls
        // seekTo(12000).
        int currentPosition = 0;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mVideoView.seekTo(currentPosition);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                currentPosition = progress;
            }
        }
    };


}
