/*
 * Runs one guided video-recording session. The camera preview and recorder run through an
 * AIRecordManager while the screen steps through a list of top-level tips, each holding child
 * tips. A child tip can be read aloud in chunks by the speech utility and can require an AI check:
 * face, ID card, OCR, voice, face count or QR code. That check must succeed, or the user must
 * confirm skipping it, before the flow moves on. Shared fields (topIndex, secondIndex, currentTip,
 * childTipsBean, recognizing, playType) hold the progress and are changed by clicks, speech
 * callbacks and recognizer callbacks. A one-second handler tick tracks elapsed time and watches
 * storage and battery; every stop path ends the session, and a saving stop posts a file record
 * over EventBus and finishes.
 */
package com.drarara.kit.vcs.modular.main.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.belsatra.repository.bean.EventBusBean;
import com.belsatra.repository.type.EventBusType;
import com.belsatra.repository.utils.AppManager;
import com.belsatra.repository.utils.FileUtils;
import com.belsatra.repository.utils.MToast;
import com.belsatra.repository.utils.SizeUtils;
import com.belsatra.repository.utils.ToastUtils;
import com.belsatra.repository.utils.ViewUtils;
import com.belsatra.repository.widget.BaseDialog;
import com.drarara.ai.AIRecordCallback;
import com.drarara.ai.AIRecordManager;
import com.drarara.ai.content.AIFaceRecBean;
import com.drarara.cameralibrary.engine.model.Size;
import com.drarara.cameralibrary.engine.render.PreviewRenderer;
import com.drarara.cameralibrary.widget.AspectFrameLayout;
import com.drarara.kit.ainet.AIRecognizeNetUtils;
import com.drarara.kit.common.bean.ConfigBean;
import com.drarara.kit.common.bean.FileBean;
import com.drarara.kit.common.tool.exception.YcException;
import com.drarara.kit.common.tool.log.LogTool;
import com.drarara.kit.common.type.FileType;
import com.drarara.kit.vcs.R;
import com.drarara.kit.vcs.bean.ChildTipsBean;
import com.drarara.kit.vcs.bean.ReviewResultBean;
import com.drarara.kit.vcs.bean.TransactionTipsBean;
import com.drarara.kit.vcs.bean.VoiceBean;
import com.drarara.kit.vcs.listener.HomeWatcherReceiver;
import com.drarara.kit.vcs.manager.VCSKitManager;
import com.drarara.kit.vcs.modular.base.view.BaseActivity;
import com.drarara.kit.vcs.modular.main.view.adapter.KeyPointAdapter;
import com.drarara.kit.vcs.type.PlayType;
import com.drarara.kit.vcs.type.TipsType;
import com.drarara.kit.vcs.utils.BatteryUtils;
import com.drarara.kit.vcs.utils.ButtonClickUtil;
import com.drarara.kit.vcs.utils.DateUtils;
import com.drarara.kit.vcs.utils.PublicConstant;
import com.drarara.kit.vcs.utils.VideoUtils;
import com.drarara.kit.vcs.utils.VoiceTextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoCaptureActivity extends BaseActivity {
    private static final String TAG = "VideoCaptureActivity";

    /**
     * Opens this screen from the given activity through AppManager with an empty bundle, so every
     * setting comes from VCSKitManager rather than intent extras.
     */
    public static void startActivity(Activity activity) {
        Bundle bundle = new Bundle();
        AppManager.switchActivity(activity, VideoCaptureActivity.class, bundle);
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void afterInitView() {
    }

    /**
     * Inflates the layout, then prepares the output file path, the speech assets and the home-key
     * receiver. fullPath must be set here before startRecorder hands it to the recorder.
     */
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_video_capture_vcs_kit_drarara);
        initConfig();
        initAssets();
        registerHomeKeyReceiver();
    }

    private FrameLayout mIdCardView;
    private AIRecordManager mAIRecordManager;
    private HomeWatcherReceiver mHomeKeyReceiver;
    private TelephonyManager telephonyManager;
    private AspectFrameLayout mAspectLayout;
    private TextView textHint;
    private TextView mReviewResult, btnRecord,
            btnNextTop, tvTime, btnHorn, textSecondTipContent,
            textTopTitle, textSubTitle, noTipHint, tvPlayAudio;
    private ImageView btnSwap, btnGiveUp, btnFullScreen, btnLastSecond, btnNextSecond;
    private FrameLayout frameSurface;
    private LinearLayout linearTipDetail;
    private RecyclerView recyclerTopTip;
    private RelativeLayout relativeTopList;
    /**
     * Output .mp4 path, created once per activity instance in initConfig; the single recording
     * this activity can make is written here.
     */
    private String fullPath;
    /**
     * True from startRecorder until stopRecording. It gates playIndex and playAudioCheck, decides
     * whether onPause saves or just finishes, and decides whether back or record-button presses
     * validate or exit.
     */
    private boolean isRecord;
    /**
     * True while the current top tip has a start time but no end time yet; nextStep uses it so the
     * end time and READ state are stamped only once per tip.
     */
    private boolean isTopRecord;
    /**
     * Built when the activity is constructed, so the timer runnable posted to it runs on the main
     * thread and may touch views directly.
     */
    private Handler customHandler = new Handler();
    private KeyPointAdapter mKeyPointAdapter;
    /**
     * Filled in getExtraData from VCSKitManager, with titleless entries dropped. The indices here
     * match the numbering shown in the list and in textTopTitle.
     */
    private List<TransactionTipsBean> tipsBeanList = new ArrayList<TransactionTipsBean>();    //事物list

    /**
     * A tap on a list row passes that row's displayed text (such as "2、Title") to playIndex, which
     * finds the tip whose title the text contains.
     */
    public KeyPointAdapter.ItemClickListener mItemClickListener = new KeyPointAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position, String content) {
            playIndex(content);
        }
    };
    private TransactionTipsBean currentTip;
    /**
     * COMPLETE means no chunk is in progress and PLAYBACK means one was started; playAudio reads
     * this to choose between speaking the next chunk and pausing or resuming. The speech listener
     * resets it to COMPLETE on finish or error.
     */
    private PlayType playType = PlayType.COMPLETE;    //语音播放状态
    /**
     * Toggled by the horn button, which is disabled once recording starts, so the choice is fixed
     * for the session. It is stored in the saved FileBean.
     */
    private boolean enableVoiceSpeak = true;  //是否使用音频播放功能

    /**
     * 语音转文字
     */
    private VoiceTextUtil mVoiceTextUtil;
    /**
     * Chunks of the current child tip's text, rebuilt by voiceContentInit; voiceIndex is the next
     * chunk to speak and reaching voiceList.size() means the tip has been fully read.
     */
    private List<VoiceBean> voiceList = new ArrayList<VoiceBean>();
    private int voiceIndex = 0;
    /**
     * Wall-clock start time in milliseconds, taken when recording begins and saved as the video
     * start time.
     */
    private long videoTime;  //视频开始时间
    /**
     * Maximum characters per spoken chunk; longer sentences are cut into pieces of this size.
     */
    private int voiceCount = 500; //分段长度

    /**
     * Called when recording starts. With voice disabled, mVoiceTextUtil stays null, and
     * playAudioCheck then returns early, so nothing is spoken.
     */
    private void initVoiceTextUtil() {
        if (enableVoiceSpeak) {
            mVoiceTextUtil = VCSKitManager.getInstance().getVoiceTextUtil();
        }
    }

    /**
     * 根据点击的关键点播放相关的重点播放
     * @param content
     */
    private void playIndex(String content) {
        if (!isRecord) {
            MToast.showToast(R.string.string_current_no_start_record);
        } else {
            showTipDetail();
            for (TransactionTipsBean bean : this.tipsBeanList) {
                if (bean.getMainTitle() != null) {
                    if (content.contains(bean.getMainTitle())) {
                        topIndex = tipsBeanList.indexOf(bean);
                    }
                }
            }
            // The chosen tip is fully reset to UNREAD, its times are cleared and every child's AI
            // time and result are zeroed, so a tip can be replayed from scratch even if it was
            // finished.
            currentTip = tipsBeanList.get(topIndex);
            currentTip.setTipsType(TipsType.UNREAD);
            currentTip.setStartTime(0);
            currentTip.setEndTime(0);
            for (ChildTipsBean bean : currentTip.getTipsList()) {
                bean.setAiActionTime(0);
                bean.setAiActionResult(0);
            }
            setMainTitle();
            this.isTopRecord = true;
            LogTool.info(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>timeMillis:" + timeMillis);
            // Start time is stored in whole seconds of recording, for example timeMillis 12500
            // gives 12. On the first call from startRecorder the timer has not ticked yet, so this
            // is 0.
            currentTip.setStartTime(timeMillis / 1000);
            resetSecondTip();
        }
    }

    /**
     * Shows a one-based number before the title, for example topIndex 0 with title "Intro" gives
     * "1、Intro".
     */
    private void setMainTitle() {
        String mainTitle = (topIndex + 1) + "、" + currentTip.getMainTitle();
        textTopTitle.setText(mainTitle);
    }

    private List<ChildTipsBean> secondList;
    private ChildTipsBean childTipsBean;
    private int secondIndex;
    private int secondSize;

    /**
     * Moves to the first child of currentTip. An empty child list only clears the content text and
     * leaves childTipsBean as it was; a null list changes nothing. Otherwise it shows the first
     * child, starts its AI check and builds its speech chunks, which can start speaking at once.
     */
    private void resetSecondTip() {
        secondIndex = 0;
        secondList = currentTip.getTipsList();
        if (secondList != null) {
            secondSize = secondList.size();
            if (secondSize == 0) {
                textSecondTipContent.setText("");
            } else {
                childTipsBean = secondList.get(secondIndex);
                textSecondTipContent.setText(childTipsBean.getContent());
                textSubTitle.setText(childTipsBean.getSubtitle());
                dealAIRecognize();
                voiceContentInit();
            }
        }
    }

    /**
     * Builds the final review list: one row per top tip with its read state, followed by a
     * subtitle row for each child that has an AI action (types 1 to 6) carrying that action's
     * type, result and description. It then swaps the detail panel for this list.
     */
    private void showTopList() {
        List<ReviewResultBean> resultBeans = new ArrayList();
        for (int i = 0; i < tipsBeanList.size(); i++) {
            ReviewResultBean reviewResultBean = new ReviewResultBean();
            reviewResultBean.setTipsType(tipsBeanList.get(i).getTipsType());
            reviewResultBean.setContent((i + 1) + "、" + tipsBeanList.get(i).getMainTitle());
            resultBeans.add(reviewResultBean);

            //如果有ai识别，也添加到列表中
            for (ChildTipsBean bean : tipsBeanList.get(i).getTipsList()) {
                if (checkIfAIAction(bean)) {
                    ReviewResultBean subReviewResultBean = new ReviewResultBean();
                    subReviewResultBean.setContent(bean.getSubtitle());
                    subReviewResultBean.setAiActionType(bean.getAiActionType());
                    subReviewResultBean.setAiActionResult(bean.getAiActionResult());
                    subReviewResultBean.setAiActionDesc(bean.getAiActionDesc());
                    subReviewResultBean.setSubTitle(true);
                    resultBeans.add(subReviewResultBean);
                }
            }

        }
        mKeyPointAdapter.setTips(resultBeans);
        mReviewResult.setVisibility(View.VISIBLE);
        relativeTopList.setVisibility(View.VISIBLE);
        linearTipDetail.setVisibility(View.GONE);
    }

    /**
     * Switches back to the tip detail panel; the review title stays as it is.
     */
    private void showTipDetail() {
        linearTipDetail.setVisibility(View.VISIBLE);
        relativeTopList.setVisibility(View.GONE);
    }

    @Override
    protected void getExtraData(Intent intent) {
        this.tipsBeanList = VCSKitManager.getInstance().getTipsBeanList();
        if (tipsBeanList == null) {
            this.tipsBeanList = new ArrayList<TransactionTipsBean>();
        }
        Iterator<TransactionTipsBean> it = tipsBeanList.iterator();
        while (it.hasNext()) {
            TransactionTipsBean bean = it.next();
            if (TextUtils.isEmpty(bean.getMainTitle())) {
                it.remove();
            }
        }
        topSize = tipsBeanList.size();
    }

    /**
     * Battery checks in updateTimeMillis run at most once per 20 seconds of recording time.
     */
    private static final int DELAY = 20 * 1000;
    private static final long MB_1 = 1024 * 1024;
    /**
     * Minimum recording length in milliseconds that normalStop accepts.
     */
    private static final long RECORD_MIN_TIME_MILLIS = 5000L;

    /**
     * topSize is the count of kept tips; topIndex is the position of currentTip in tipsBeanList.
     */
    private int topSize;
    private int topIndex;

    @Override
    protected void initUI(Bundle savedInstanceState) {

        mIdCardView = (FrameLayout) findViewById(R.id.frame_idcard);
        mAspectLayout = (AspectFrameLayout) findViewById(R.id.layout_aspect);
        textHint = (TextView) findViewById(R.id.text_hint);
        mReviewResult = (TextView) findViewById(R.id.reviewResultTitle);
        btnRecord = (TextView) findViewById(R.id.btnRecord);
        btnSwap = (ImageView) findViewById(R.id.btnSwap);
        btnGiveUp = (ImageView) findViewById(R.id.btnGiveUp);
        btnSwap = (ImageView) findViewById(R.id.btnSwap);
        tvTime = (TextView) findViewById(R.id.tvTime);
        btnFullScreen = (ImageView) findViewById(R.id.btnFullScreen);
        btnHorn = (TextView) findViewById(R.id.btnHorn);
        frameSurface = (FrameLayout) findViewById(R.id.frameSurface);
        relativeTopList = (RelativeLayout) findViewById(R.id.relativeTopList);
        textSubTitle = (TextView) findViewById(R.id.textSubTitle);
        recyclerTopTip = (RecyclerView) findViewById(R.id.recyclerTopTip);
        btnRecord = (TextView) findViewById(R.id.btnRecord);
        linearTipDetail = (LinearLayout) findViewById(R.id.linearTipDetail);
        textTopTitle = (TextView) findViewById(R.id.textTopTitle);
        btnLastSecond = (ImageView) findViewById(R.id.btnLastSecond);
        btnNextSecond = (ImageView) findViewById(R.id.btnNextSecond);
        textSecondTipContent = (TextView) findViewById(R.id.textSecondTipContent);
        btnNextTop = (TextView) findViewById(R.id.btnNextTop);
        noTipHint = (TextView) findViewById(R.id.noTipHint);
        tvPlayAudio = (TextView) findViewById(R.id.tvPlayAudio);
        ViewUtils.viewClick(this, btnRecord, btnSwap, btnLastSecond, btnNextSecond,
                btnNextTop, btnGiveUp, btnFullScreen, tvPlayAudio, btnHorn);

        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Registered here and removed in unregisterHomeKeyReceiver from onDestroy; a call that
        // rings or goes off-hook ends the recording.
        telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        List<ReviewResultBean> resultBeans = new ArrayList();
        for (int i = 0; i < tipsBeanList.size(); i++) {
            ReviewResultBean reviewResultBean = new ReviewResultBean();
            reviewResultBean.setContent((i + 1) + "、" + tipsBeanList.get(i).getMainTitle());
            resultBeans.add(reviewResultBean);
        }
        mKeyPointAdapter = new KeyPointAdapter(resultBeans);
        mKeyPointAdapter.setItemClickListener(mItemClickListener);
        recyclerTopTip.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerTopTip.setAdapter(mKeyPointAdapter);
        if (tipsBeanList.size() == 0) {
            noTipHint.setVisibility(View.VISIBLE);
        }
        initDialog();
    }

    /**
     * Shows a prompt that cannot be dismissed by back or an outside tap. The message is filled
     * with the text "10%" and the value VideoUtils.getSDSizeM returns.
     */
    private void initDialog() {
        dialog = new BaseDialog(mContext);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setTitleText(R.string.string_message_title)
                .setMessage(getString(R.string.string_record_prompt_message, "10%",
                        String.valueOf(VideoUtils.getSDSizeM())))
                .setMessageGravity(Gravity.LEFT)
                .setButton(0, R.string.string_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MToast.longToast("语音功能默认开启，如需关闭，请点击下方");
                    }
                }).show();
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        try {
            super.onClick(v);
            int id = v.getId();
            if (id == R.id.btnRecord) {
                startRecorder();
                ButtonClickUtil.lastClickTime = System.currentTimeMillis();
            } else if (id == R.id.btnSwap) {
                switchCamera();
            } else if (id == R.id.btnNextSecond) {
                nextSecond();
            } else if (id == R.id.btnNextTop) {
                nextStepVoicePlayCheck();
            } else if (id == R.id.btnGiveUp) {
                confirmGiveUp();
            } else if (id == R.id.btnFullScreen) {
                switchFullScreen();
            } else if (id == R.id.btnHorn) {
                // Toggles voice playback. This only matters before recording, because
                // startRecorder disables the horn button.
                if (enableVoiceSpeak) {
                    enableVoiceSpeak = false;
                    btnHorn.setText("语音功能已关闭");
                    MToast.longToast("语音功能未打开，语音识别默认失败，不影响业务单审核");
                } else {
                    enableVoiceSpeak = true;
                    btnHorn.setText("语音功能已开启");
                }
            }
        } catch (Exception e) {
            MToast.showToast(e.getMessage());
            LogTool.error(e.getMessage(), e);
        }
    }

    /**
     * 停止语音播放
     */
    private void speakStop() {
        if (mVoiceTextUtil != null && mVoiceTextUtil.getSpeackState()) {
            mVoiceTextUtil.speackStop();
        }
    }

    /**
     * 检查是否可以语音播放
     */
    private void playAudioCheck() {
        if (!this.isRecord) {
            MToast.showToast(R.string.string_no_start_record_player_audio);
        } else if (!this.isTopRecord) {
            MToast.showToast(R.string.string_click_record);
        } else {
            if (mVoiceTextUtil == null || childTipsBean == null) {
                return;
            }

            if (tipsBeanList.size() == 0) {
                MToast.showToast(R.string.string_transaction_not_tips);
            } else if (childTipsBean.getCanPlayVoice() == 0) {
                MToast.showToast(R.string.string_tips_voice_no_play);
            } else {
                mVoiceTextUtil.setSpeechSynthesizerListener(new SpeechSynthesizerListener() {
                    @Override
                    public void onSynthesizeStart(String utteranceId) {

                    }

                    @Override
                    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress) {

                    }

                    @Override
                    public void onSynthesizeFinish(String utteranceId) {

                    }

                    @Override
                    public void onSpeechStart(String utteranceId) {
                        playType = PlayType.PLAYBACK;
                    }

                    @Override
                    public void onSpeechProgressChanged(String utteranceId, int progress) {
                    }

                    // Each finished chunk triggers the next until all are spoken. For example,
                    // with 3 chunks voiceIndex goes 1, 2, 3 across the calls, and when it equals 3
                    // it resets to 0 and, for a voice-check child (type 4), starts voice
                    // recognition with the expected phrase.
                    @Override
                    public void onSpeechFinish(String utteranceId) {
                        playType = PlayType.COMPLETE;
                        if (voiceIndex == voiceList.size()) {
                            voiceIndex = 0;
                            speakStop();
                            // Speech callbacks may arrive off the main thread, so recognizer start
                            // and the recognizing flag are switched on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (childTipsBean.getAiActionType() == 4) {
                                        mAIRecordManager.startVoiceRecognize(VideoCaptureActivity.this, childTipsBean.getAiActionParam());
                                        recognizing = true;
                                    }
                                }
                            });
                        } else {
                            // playType was just set to COMPLETE, so playAudio takes its first
                            // branch and speaks the next chunk.
                            playAudio();
                        }
                    }

                    @Override
                    public void onError(String utteranceId, SpeechError speechError) {
                        playType = PlayType.COMPLETE;
                    }
                });

                playAudio();
            }
        }
    }

    /**
     * 播放语音
     */
    private void playAudio() {
        if (this.playType == PlayType.COMPLETE) {
            String content = voiceList.get(voiceIndex).getContent();
            if (!TextUtils.isEmpty(content)) {
                mVoiceTextUtil.speack(content);
                this.playType = PlayType.PLAYBACK;
                voiceIndex++;
            }
        } else if (mVoiceTextUtil.getSpeackState() && this.playType == PlayType.PLAYBACK) {
            mVoiceTextUtil.speackPause();
            setHornBackground(PlayType.SUSPEND);
        } else if (!mVoiceTextUtil.getSpeackState() && this.playType == PlayType.PLAYBACK) {
            mVoiceTextUtil.speackResume();
            setHornBackground(PlayType.PLAYBACK);
        }
    }

    private void setHornBackground(PlayType type) {
    }

    /**
     * Frees the speech engine; called from onDestroy.
     */
    public void releaseVoiceTextUtil() {
        if (mVoiceTextUtil != null) {
            mVoiceTextUtil.speackRelease();
        }
    }

    /**
     * Pause and resume for lifecycle callbacks; both act only while the utility reports it is
     * speaking.
     */
    public void pauseVoiceTextUtil() {
        if (mVoiceTextUtil != null && mVoiceTextUtil.getSpeackState()) {
            mVoiceTextUtil.speackPause();
        }
    }

    public void resumeVoiceTextUtil() {
        if (mVoiceTextUtil != null && mVoiceTextUtil.getSpeackState()) {
            mVoiceTextUtil.speackResume();
        }
    }

    @Override
    public void onBackPressed() {

        normalStop();
    }

    /**
     * 下一小点内容
     */
    private void nextSecond() {
        if (this.secondIndex < this.secondSize - 1) {
            this.secondIndex++;
            childTipsBean = secondList.get(secondIndex);
            textSecondTipContent.setText(childTipsBean.getContent());
            textSubTitle.setText(childTipsBean.getSubtitle());
            dealAIRecognize();
        }
        speakStop();
        voiceContentInit();
    }

    /**
     * 语音参数初始化
     */
    private void voiceContentInit() {
        voiceList.clear();
        this.voiceIndex = 0;
        if (this.childTipsBean == null) {
            VoiceBean voiceBean = new VoiceBean();
            voiceBean.setContent("");
            voiceList.add(voiceBean);
        } else {
            String content = this.childTipsBean.getContent();
            if (TextUtils.isEmpty(content)) {
                VoiceBean voiceBean = new VoiceBean();
                voiceBean.setContent("");
                voiceList.add(voiceBean);
            } else {
                if (TextUtils.isEmpty(content)) {
                    VoiceBean voiceBean = new VoiceBean();
                    voiceBean.setContent("");
                    voiceList.add(voiceBean);
                } else {
                    String[] lengthArray = content.split("。");
                    for (String itemStr : lengthArray) {
                        if (itemStr.length() <= voiceCount) {
                            VoiceBean voiceBean = new VoiceBean();
                            voiceBean.setContent(itemStr);
                            voiceList.add(voiceBean);
                        } else {
                            // Ceiling division, for example a 1203-character sentence gives (1203
                            // + 499) / 500 = 3 slices: [0,500), [500,1000) and [1000,1203).
                            int totalPage = (itemStr.length() + voiceCount - 1) / voiceCount;
                            for (int i = 0; i < totalPage; i++) {
                                VoiceBean voiceBean = new VoiceBean();
                                voiceBean.setStart(i * voiceCount);
                                int end = voiceBean.getStart() + voiceCount;
                                if (end > itemStr.length()) {
                                    end = itemStr.length();
                                }
                                voiceBean.setEnd(end);
                                voiceBean.setContent(itemStr.substring(voiceBean.getStart(), voiceBean.getEnd()));
                                voiceList.add(voiceBean);
                            }
                        }
                    }
                    playAudioCheck();
                }
            }
        }
    }

    /**
     * 点击下一步检查是否在播放内容
     */
    private void nextStepVoicePlayCheck() {
        if (this.playType == PlayType.PLAYBACK || this.playType == PlayType.SUSPEND) {
            dialog = new BaseDialog(mContext);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitleText(R.string.string_message_title)
                    .setMessage(R.string.string_confirm_next_step)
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
                            nextStepRecognize();
                        }
                    })
                    .show();
        } else {
            nextStepRecognize();
        }
    }

    /**
     * Blocks advancing while a check is still running, or while the child's AI action (types 1 to
     * 6) has not succeeded. A voice check is skipped silently when voice is off, since it could
     * never start. Otherwise a dialog offers to skip: confirming stops that type's recognizer and
     * stamps the action time but leaves the result unset.
     */
    private void nextStepRecognize() {
        if (recognizing || (checkIfAIAction(childTipsBean) && childTipsBean.getAiActionResult() != RECOGNIZE_SUCCESS_CODE)) {
            if (childTipsBean.getAiActionType() == 4 && !enableVoiceSpeak) {
                textHint.setText("");
                nextStep();
            } else {
                dialog = new BaseDialog(mContext);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTitleText(R.string.string_message_title)
                        .setMessage("还未识别成功，是否进行下一步?")
                        .setButton(2, R.string.string_btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                recognizing = false;//recognizing置为false,才能继续做下一步
                                switch (childTipsBean.getAiActionType()) {
                                    case 1:
                                        mAIRecordManager.stopFaceRecognize();
                                        break;
                                    case 2:
                                        mIdCardView.setVisibility(View.GONE);
                                        mAIRecordManager.stopIdCardRecognize();
                                        break;
                                    case 3:
                                        mAIRecordManager.stopOCRRecognize();
                                        break;
                                    case 4:
                                        mAIRecordManager.destroyVoiceRecognize();
                                        break;
                                    case 5:
                                        mAIRecordManager.stopFaceRecognize();
                                        break;
                                    default:
                                        break;
                                }
                                // The time of the skip is recorded even though the result stays
                                // unsuccessful, so the review shows when the check was abandoned.
                                childTipsBean.setAiActionTime(timeMillis / 1000);
                                textHint.setText("");
                                nextStep();
                                dialog.dismiss();
                            }
                        })
                        .setButton(0, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        } else {
            //已经没有需要识别的内容了，或者已经识别完毕
            textHint.setText("");
            nextStep();
        }
    }

    /**
     * 下一步
     */
    private void nextStep() {
        // Records the time of this step in ButtonClickUtil.lastClickTime, the same field a record
        // click sets.
        ButtonClickUtil.lastClickTime = System.currentTimeMillis();
        if (childTipsBean != null) {
            playType = PlayType.COMPLETE;
            setHornBackground(playType);
        }
        if (secondIndex != secondSize - 1) {
            nextSecond();
        } else {
            if (this.isTopRecord) {
                currentTip.setEndTime(timeMillis / 1000);
                currentTip.setTipsType(TipsType.READ);
                this.isTopRecord = false;
            }
            // Example: tips 0 to 2 with tip 1 already READ; finishing tip 0 moves past 1 and stops
            // at 2, which is UNREAD and so is started.
            while (TipsType.READ == currentTip.getTipsType() && topIndex < topSize - 1) {
                topIndex++;
                currentTip = tipsBeanList.get(topIndex);
            }
            speakStop();
            if (TipsType.UNREAD == currentTip.getTipsType()) {
                currentTip.setStartTime(timeMillis / 1000);
                this.isTopRecord = true;
                setMainTitle();
                resetSecondTip();
            } else {
                // Reached only when the forward scan hit the last tip and it is READ; any earlier
                // unread tip, for example 0 after the user jumped ahead, is started from the
                // beginning.
                if (topIndex == topSize - 1) {
                    for (int i = 0; i < topSize; i++) {
                        if (TipsType.READ == tipsBeanList.get(i).getTipsType()) {
                            continue;
                        } else {
                            topIndex = i;
                            currentTip = tipsBeanList.get(topIndex);
                            currentTip.setStartTime(timeMillis / 1000);
                            this.isTopRecord = true;
                            setMainTitle();
                            resetSecondTip();
                            return;
                        }
                    }
                    if (topIndex == topSize - 1) {
                        showTopList();
                    }
                }
            }
        }
    }

    /**
     * Asks before discarding; unlike the other dialogs this one can be cancelled by back or an
     * outside tap. Confirming stops without saving and finishes.
     */
    private void confirmGiveUp() {
        dialog = new BaseDialog(mContext);
        dialog.setTitleText(R.string.string_message_title)
                .setMessage(R.string.string_business_tips_confirm_give_up)
                .setButton(0, R.string.string_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setButton(2, R.string.string_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        giveUpStop();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * One shared dialog field reused by every prompt; closeGiveUp dismisses whichever of them is
     * showing.
     */
    private BaseDialog dialog;

    private void closeGiveUp() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private boolean isFullScreen = false;

    /**
     * Toggles the preview between a fixed 357dp width and full width; the height always fills the
     * parent.
     */
    private void switchFullScreen() {
        if (isFullScreen) {
            showSmallScreen();
        } else {
            showFullScreen();
        }
    }

    private void showSmallScreen() {
        ViewGroup.LayoutParams frameLP = frameSurface.getLayoutParams();
        frameLP.width = SizeUtils.dp2px(mContext, 357);
        frameLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
        frameSurface.setLayoutParams(frameLP);
        btnFullScreen.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_switch_fullscreen_vcs_kit_drarara));
        isFullScreen = false;
    }

    private void showFullScreen() {
        ViewGroup.LayoutParams frameLP = frameSurface.getLayoutParams();
        frameLP.width = ViewGroup.LayoutParams.MATCH_PARENT;
        frameLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
        frameSurface.setLayoutParams(frameLP);
        btnFullScreen.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_switch_smallscreen_vcs_kit_drarara));
        isFullScreen = true;
    }

    @Override
    protected void onDestroy() {
        releaseVoiceTextUtil();
        unregisterHomeKeyReceiver();
        if (mAIRecordManager != null) {
            mAIRecordManager.onDestory();
        }
        PreviewRenderer.getInstance().destroyRenderer();
        super.onDestroy();
    }

    /**
     * Builds a unique .mp4 name under the video directory and creates the file ahead of recording.
     */
    private void initConfig() {
        fullPath = VideoUtils.getVideoDir() + File.separator + VideoUtils.getUUID() + ".mp4";
        FileUtils.createOrExistsFile(fullPath);
    }

    private void switchCamera() {
        if (mAIRecordManager != null) {
            mAIRecordManager.switchCamera();
        }
    }

    private long lastTimeMillis = 0;
    private boolean isCessation = false;

    /**
     * Runs on every timer tick. Free space under 300 MB (300 × 1048576 bytes) stops and saves at
     * once and vibrates for 500 ms. Otherwise battery is checked at the first tick of at least 1 s
     * and then every 20 s, for example at 1000 and 21000: a critically low level stops and saves,
     * and a level under 20 only warns.
     */
    private void updateTimeMillis(long timeMillis) {
        // SD卡空间不足, 自动停止
        long freeSize = VideoUtils.getSDFreeSize();
        if (freeSize < MB_1 * 300) {
            stopRecording(true);
            MToast.showToast(R.string.string_video_record_tip_sdcard_low_volume);
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(500);
        } else if (timeMillis >= 1000 && ((timeMillis - lastTimeMillis) >= DELAY || lastTimeMillis == 0)) {
            lastTimeMillis = timeMillis;
            if (BatteryUtils.isLowBatteryLevel()) {
                MToast.showToast(R.string.string_low_battery_warn);
                stopRecording(true);
            } else if (BatteryUtils.isLow20()) {
                showLowBatteryDialog();
            }
        }
    }

    /**
     * Reuses the shared dialog when one exists and shows the warning only if no dialog is
     * currently visible, so repeated checks never stack dialogs.
     */
    private void showLowBatteryDialog() {
        if (dialog == null) {
            dialog = new BaseDialog(mContext);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (!dialog.isShowing()) {
            dialog.setTitleText(R.string.string_message_title)
                    .setMessage(getString(R.string.string_low_battery_level_prompt_message))
                    .setMessageGravity(Gravity.LEFT)
                    .setButton(0, R.string.string_btn_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        }
    }


    /**
     * Defaults to 640x480 and replaces it with the configured "WxH" value, for example "1280x720"
     * gives 1280 and 720. A string that does not split into exactly two parts keeps the default.
     * Only NumberFormatException is caught, so if the width parses but the height does not, the
     * width is already replaced while the height stays 480.
     */
    private Size getVideoConfig() {
        Size videoSize = new Size();
        videoSize.setWidth(640);
        videoSize.setHeight(480);
        try {
            ConfigBean configBean = VCSKitManager.getInstance().getConfigBean();
            String size = configBean.getFrameSize();
            String[] sizeArray = size.split("x");
            if (sizeArray.length == 2) {
                videoSize.setWidth(Integer.parseInt(sizeArray[0]));
                videoSize.setHeight(Integer.parseInt(sizeArray[1]));
            }

        } catch (NumberFormatException ex) {

        }
        return videoSize;
    }

    /**
     * Elapsed recording time in milliseconds, refreshed each second by recordingTimerRunnable;
     * every tip and AI time is derived from it in seconds.
     */
    public long timeMillis;
    /**
     * The record button toggles between starting and normalStop. A start is refused once
     * isCessation is set, so an activity instance records at most once. Starting locks the horn
     * and camera-switch buttons, schedules the first tick one second later and opens the first
     * tip. Any failure shows a permission hint and finishes.
     */
    private void startRecorder() {
        try {
            if (isRecord) {
                normalStop();
            } else {
                if (!isCessation) {
                    isRecord = true;
                    isLive = true;
                    initVoiceTextUtil();
                    btnHorn.setEnabled(false);
                    btnHorn.setTextColor(Color.GRAY);
                    mAIRecordManager.startRecording(fullPath, getVideoConfig().getWidth(), getVideoConfig().getHeight());
                    btnRecord.setText("结束录制");
                    btnSwap.setAlpha(0.5f);
                    btnSwap.setEnabled(false);
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setText(DateUtils.getTimes(0));
                    startTime = SystemClock.uptimeMillis();
                    customHandler.postDelayed(recordingTimerRunnable, 1000);
                    videoTime = Calendar.getInstance().getTime().getTime();
                    if (this.tipsBeanList.size() > 0) {
                        playIndex(this.tipsBeanList.get(0).getMainTitle());
                    }
                }
            }
        } catch (Exception e) {
            LogTool.error(e.getMessage(), e);
            MToast.showToast("录制失败,请检查权限");
            finish();
        }
    }

    /**
     * Discard path: closes the dialog, stops the timer and the recorder without saving, then
     * finishes at once rather than waiting for the stop callback.
     */
    private void giveUpStop() {
        closeGiveUp();
        if (isRecord) {
            customHandler.removeCallbacks(recordingTimerRunnable);
            stopRecording(false);
        }
        finish();
    }

    /**
     * Not recording means a plain exit. While recording, both checks must pass before stopping; a
     * failed check throws YcException, whose message is shown as a toast, and recording carries
     * on. The unread-tips check runs first, so its message wins.
     */
    private void normalStop() {
        try {
            if (!isRecord) {
                closeGiveUp();
                finish();
            } else {
                checkTips();
                checkRecordTime();
                stopRecording(true);
            }
        } catch (Exception e) {
            if (e instanceof YcException) {
                MToast.showToast(e.getMessage());
            }
            LogTool.error(e.getMessage(), e);
        }
    }

    /**
     * 检查录制时间
     */
    private void checkRecordTime() throws YcException {
        // For example, timeMillis 4000 is under 5000, so the message is formatted with "5" and
        // stopping is refused.
        if (timeMillis < RECORD_MIN_TIME_MILLIS) {
            throw new YcException(mContext.getString(R.string.string_record_min_time, String.valueOf(RECORD_MIN_TIME_MILLIS / 1000)));
        }
    }

    private void checkTips() throws YcException {
        for (int i = 0; i < this.tipsBeanList.size(); i++) {
            TransactionTipsBean transactionTipsBean = this.tipsBeanList.get(i);
            if (transactionTipsBean.getTipsType() == TipsType.UNREAD) {
                throw new YcException(mContext.getString(R.string.string_tip_not_all_read));
            }
        }
    }

    /**
     * Flags are cleared before the asynchronous stop so the timer stops rescheduling and no
     * restart is possible. The file is saved only inside the recorder's stop callback, once
     * recording has ended.
     */
    private void stopRecording(boolean saveFile) {
        try {
            isCessation = true;
            isRecord = false;
            isLive = false;
            customHandler.removeCallbacks(recordingTimerRunnable);
            mAIRecordManager.stopRecording(new AIRecordManager.OnRecordStopListener() {
                @Override
                public void onRecordStop() {
                    if (saveFile) {
                        VideoCaptureActivity.this.saveFile();
                    }
                }
            });
        } catch (Exception e) {
            LogTool.error(e.getMessage(), e);
        }
    }

    /**
     * 保存录制的文件
     */
    private void saveFile() {
        //0 生成uuid
        String fileId = VideoUtils.getUUID();
        FileBean fileBean = new FileBean();
        fileBean.setFileId(fileId);
        fileBean.setVideoStartTime(videoTime);
        fileBean.setVideoDuration(String.valueOf(timeMillis));
        fileBean.setFilePath(fullPath);
        fileBean.setCreateTime(Calendar.getInstance().getTime());
        fileBean.setFileType(FileType.VIDEO);
        fileBean.setTipVoicePlayed(enableVoiceSpeak);
        EventBusBean eventBusBean = new EventBusBean();
        eventBusBean.setEventBusType(EventBusType.RECODE_COMPLETED);
        eventBusBean.setObject(fileBean);
        EventBus.getDefault().post(eventBusBean);
        finish();
    }

    /**
     * The timer runnable reschedules itself only while this is true; stopRecording clears it and
     * also removes pending callbacks.
     */
    private boolean isLive = true; // 标记customHandler是否一直被调用
    private long startTime = 0L;
    /**
     * Elapsed time uses SystemClock.uptimeMillis, so wall-clock changes do not affect it; each
     * tick checks resources, updates the label and queues the next tick in one second.
     */
    private Runnable recordingTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (isLive) {
                timeMillis = SystemClock.uptimeMillis() - startTime;
                updateTimeMillis(timeMillis);
                tvTime.setText(DateUtils.getTimes(timeMillis));
                customHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * A ringing or answered call stops the recording and saves what was captured.
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    MToast.showToast(R.string.string_video_record_call_phone_tip);
                    stopRecording(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS. Each event the receiver reports (home press, long
     * press or screen lock) stops and saves the recording.
     */
    private void registerHomeKeyReceiver() {
        mHomeKeyReceiver = new HomeWatcherReceiver();
        mHomeKeyReceiver.setListener(new HomeWatcherReceiver.OnHomeEventListener() {
            @Override
            public void onHomeClick() {
                //按home键，执行保存并退出操作
                stopRecording(true);
            }

            @Override
            public void onHomeLongClick() {
                //长按home键，执行保存并退出操作
                stopRecording(true);
            }

            @Override
            public void onScreenLocked() {
                //锁屏，执行保存并退出操作
                stopRecording(true);
            }
        });
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mHomeKeyReceiver, homeFilter);
    }

    /**
     * Also stops call-state listening, so both registrations made during setup are undone together
     * in onDestroy.
     */
    private void unregisterHomeKeyReceiver() {
        if (mHomeKeyReceiver != null) {
            unregisterReceiver(mHomeKeyReceiver);
        }
        telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        if (mAIRecordManager == null) {
            initAIRecord(mAspectLayout);
            mAIRecordManager.onResume();
        } else {
            mAIRecordManager.onResume();
        }
        resumeVoiceTextUtil();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        pauseVoiceTextUtil();
        if (mAIRecordManager != null) {
            mAIRecordManager.onPaused();
        }
        if (isRecord) {
            stopRecording(true);
        } else {
            finish();
        }
    }

    /**
     * Wires the recorder's callbacks. Each result handler checks the current child's action type
     * and the recognizing flag, so results that arrive after a step change or a skip are ignored.
     */
    private void initAIRecord(AspectFrameLayout mAspectLayout) {
        mAIRecordManager = AIRecordManager.init();
        mAIRecordManager.initPreviewRender(this);
        mAIRecordManager.initAIRecord(this, mAspectLayout, new AIRecordCallback() {
            @Override
            public void onVoiceRecognizedInited() {
                // Shows the "recognizing" hint with the expected phrase only if no hint is already
                // shown.
                if (childTipsBean.getAiActionType() == 4) {//语音识别类型
                    if (TextUtils.isEmpty(textHint.getText())) {
                        textHint.setText("语音识别[正在识别](" + childTipsBean.getAiActionParam() + "):");
                    }
                }
            }

            @Override
            public void onVoiceRecognized(final String content) {
                // A matching phrase marks success, stops recognition and advances automatically
                // through nextStepVoicePlayCheck.
                if (childTipsBean.getAiActionType() == 4 && recognizing) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recognizing = false;
                            ToastUtils.showToast(VideoCaptureActivity.this, "识别成功:" + content);
                            textHint.setText(childTipsBean.getAiActionDesc() + "，识别成功:" + content);
                            childTipsBean.setAiActionResult(RECOGNIZE_SUCCESS_CODE);
                            childTipsBean.setAiActionTime(timeMillis / 1000);
                            mAIRecordManager.stopVoiceRecognize();
                            nextStepVoicePlayCheck();
                        }
                    });
                }
            }

            @Override
            public void onVoiceRecognizedNotEquel(String content) {
                if (childTipsBean.getAiActionType() == 4) {//语音识别类型
                    textHint.setText("语音识别不匹配[继续识别中](" + childTipsBean.getAiActionParam() + "):" + content);
                }
            }

            @Override
            public void onIdCardRecognized(final String content) {
                // An ID card counts as recognized only when the returned text is exactly 18
                // characters; anything else restarts recognition.
                if (childTipsBean.getAiActionType() == 2 && recognizing) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            boolean recognize_success = false;
                            if (content != null && content.length() == 18) {
                                recognize_success = true;
                            }
                            if (recognize_success) {
                                recognizing = false;
                                mIdCardView.setVisibility(View.GONE);
                                childTipsBean.setAiActionResult(RECOGNIZE_SUCCESS_CODE);
                                childTipsBean.setAiActionTime(timeMillis / 1000);
                                ToastUtils.showToast(VideoCaptureActivity.this, "识别成功!");
                                textHint.setText(childTipsBean.getAiActionDesc() + "，识别成功!");
                            } else {
                                Log.d(TAG, "idcard not right" + content);
                                recognizing = true;
                                mAIRecordManager.startIdCardRecognize();
                            }
                        }
                    });
                }
            }

            @Override
            public void onQRRecognized(final String content) {
                // Unlike the other handlers this one checks only recognizing, not the action type.
                // The scanned text is normalized and must equal the expected parameter exactly; a
                // mismatch shows the text and restarts scanning.
                if (recognizing) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < content.length(); i++) {
                                Log.d(TAG, "run: " + content.charAt(i));
                            }


                            // Strips newlines, spaces, ASCII and full-width punctuation and the
                            // U+FEFF mark, for example " 123，\n" becomes "123" before the
                            // comparison.
                            String regEx = "[\n`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。， 、？[\uFEFF]]";
                            String recognizeResult = content.replaceAll(regEx, "");
                            for (int i = 0; i < recognizeResult.length(); i++) {
                                Log.d(TAG, "run: " + recognizeResult.charAt(i));
                            }
                            boolean recognize_success = false;
                            if (childTipsBean.getAiActionParam() != null &&
                                    !TextUtils.isEmpty(recognizeResult) && recognizeResult.equals(childTipsBean.getAiActionParam())) {
                                recognize_success = true;
                            }

                            if (recognize_success) {
                                recognizing = false;
                                ToastUtils.showToast(VideoCaptureActivity.this, "识别成功");
                                textHint.setText("识别成功:" + content);
                                childTipsBean.setAiActionResult(RECOGNIZE_SUCCESS_CODE);
                                childTipsBean.setAiActionTime(timeMillis / 1000);

                            } else {
                                ToastUtils.showToast(VideoCaptureActivity.this, "识别内容不匹配，确认:" + content);
                                mAIRecordManager.startQRScan();
                                recognizing = true;
                            }
                        }
                    });
                }
            }

            @Override
            public void getLesenceFail(int errorcode) {
                ToastUtils.showToast(VideoCaptureActivity.this, "人脸识别引擎授权失败:" + errorcode);
            }

            @Override
            public void initEngineFail(int errorcode) {
                ToastUtils.showToast(VideoCaptureActivity.this, "人脸识别引擎初始化失败:" + errorcode);
            }

            @Override
            public void onFaceRecognized(final String content, final int faceSize) {   //人脸识别
                // recognizing is cleared first so repeated callbacks do not handle the same result
                // twice. For a face-count check (type 5), the count must equal the parameter
                // parsed as an integer; a different count re-enables recognition, and a
                // non-numeric parameter throws. Only the hint and toast are posted to the UI
                // thread.
                if ((childTipsBean.getAiActionType() == 1 || childTipsBean.getAiActionType() == 5) && recognizing) {
                    recognizing = false;
                    if (childTipsBean.getAiActionType() == 1) {
                        dealFaceRecognizeResult(content);
                    } else if (childTipsBean.getAiActionType() == 5) {
                        if (faceSize == Integer.parseInt(childTipsBean.getAiActionParam())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    textHint.setText(childTipsBean.getAiActionDesc() + ",识别成功,数量:" + faceSize);
                                    ToastUtils.showToast(VideoCaptureActivity.this, "识别成功数量:" + faceSize);
                                }
                            });
                            childTipsBean.setAiActionResult(RECOGNIZE_SUCCESS_CODE);
                            childTipsBean.setAiActionTime(timeMillis / 1000);
                            mAIRecordManager.stopFaceRecognize();
                        } else {
                            recognizing = true;
                        }
                    }
                }
            }

            @Override
            public void onOCRRecognized(String content) {
                // A result arriving while the child is not an OCR check just stops the OCR
                // recognizer.
                if (childTipsBean.getAiActionType() != 3) {
                    mAIRecordManager.stopOCRRecognize();
                    return;
                }
                if (recognizing) {
                    recognizing = false;
                    // recognizing stays false while the network request is pending, so further
                    // frames are ignored until the reply. Success needs any returned line to
                    // contain the expected parameter; otherwise OCR restarts unless the child
                    // already succeeded.
                    AIRecognizeNetUtils.getInstance().OCRRequest(VideoCaptureActivity.this, content, new AIRecognizeNetUtils.OCRRequestCallback() {
                        @Override
                        public void onOCRRequestSuccess(List<String> content) {
                            if (childTipsBean.getAiActionType() == 3) {
                                boolean recognize_success = false;
                                for (String item : content) {
                                    if (item.contains(childTipsBean.getAiActionParam())) {
                                        recognize_success = true;
                                        MToast.showToast("识别成功:" + item);
                                        textHint.setText(childTipsBean.getAiActionDesc() + ",识别成功:" + item);
                                        break;
                                    }
                                }
                                if (recognize_success) {
                                    childTipsBean.setAiActionResult(RECOGNIZE_SUCCESS_CODE);
                                    childTipsBean.setAiActionTime(timeMillis / 1000);
                                    mAIRecordManager.stopOCRRecognize();
                                } else {
                                    if (childTipsBean.getAiActionResult() != RECOGNIZE_SUCCESS_CODE) {
                                        recognizing = true;
                                        mAIRecordManager.startOCRRecognize();
                                    }
                                }
                            } else {
                                mAIRecordManager.stopOCRRecognize();
                            }
                        }

                        @Override
                        public void onOCRRequestFail(Exception message) {
                            // Restarts OCR only if the child is still an OCR check that has not
                            // succeeded; otherwise OCR is stopped.
                            if (childTipsBean.getAiActionType() == 3 && !(childTipsBean.getAiActionType() == 3 && childTipsBean.getAiActionResult() == RECOGNIZE_SUCCESS_CODE)) {
                                recognizing = true;
                                mAIRecordManager.startOCRRecognize();
                            } else {
                                mAIRecordManager.stopOCRRecognize();
                            }
                        }
                    });
                }
            }

            @Override
            public void onRecongnizeStart() {

            }

            @Override
            public void onRecongnizeFinish() {

            }
        });
    }

    /**
     * 处理人脸识别的结果
     * @param content
     */
    private void dealFaceRecognizeResult(String content) {
    }

    /**
     * Offers a retry, which restarts face recognition and shows the expected name again, or a
     * cancel, which stops recognition and clears the hint and the parsed face data.
     */
    private void onFaceRecognizeFail(String content) {
        dialog = new BaseDialog(mContext);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setTitleText(R.string.string_message_title)
                .setMessage(content + "\r\n是否重新识别？")
                .setMessageGravity(Gravity.LEFT)
                .setButton(2, R.string.string_btn_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        recognizing = true;
                        mAIRecordManager.startFaceRecognize();
                        textHint.setText(childTipsBean.getAiActionDesc() + "(" + aiFaceRecBean.getName() + ")");
                        dialog.dismiss();
                    }
                })
                .setButton(0, R.string.string_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAIRecordManager.stopFaceRecognize();
                        recognizing = false;
                        aiFaceRecBean = null;
                        textHint.setText("");
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 判断是否是AI识别相关命令（类型1到6）
     *
     * @param bean
     * @return
     */
    public boolean checkIfAIAction(ChildTipsBean bean) {
        // Type 7, which dealAIRecognize marks successful at once, and type 0 or other values are
        // excluded, so they never block nextStepRecognize or appear as review rows.
        return bean.getAiActionType() > 0 && bean.getAiActionType() < 7;
    }

    /**
     * Value stored as an action result to mean the check passed; nextStepRecognize compares
     * against it.
     */
    private static final int RECOGNIZE_SUCCESS_CODE = 1;
    /**
     * True while a recognizer is expected to deliver a result for the current child; callbacks
     * ignore results while it is false.
     */
    private boolean recognizing = false; //是否需要识别

    private AIFaceRecBean aiFaceRecBean;

    /**
     * Starts the recognizer for the current child's type. Type 4 falls to default here, so
     * recognizing stays false until speech finishes and playAudioCheck starts voice recognition.
     * For type 1 the parameter is parsed from JSON into aiFaceRecBean so its name can be shown.
     */
    private void dealAIRecognize() {
        // AI识别类型：1 人脸识别，2 证照识别，3 OCR识别，5 人数识别，6 扫码，7 直接记为成功；语音识别在播放结束后开启
        switch (childTipsBean.getAiActionType()) {
            case 1:
                aiFaceRecBean = JSON.parseObject(childTipsBean.getAiActionParam(), AIFaceRecBean.class);
                mAIRecordManager.startFaceRecognize();
                textHint.setText(childTipsBean.getAiActionDesc() + "(" + aiFaceRecBean.getName() + ")");
                recognizing = true;
                break;
            case 2:
                mAIRecordManager.startIdCardRecognize();
                mIdCardView.setVisibility(View.VISIBLE);
                textHint.setText(childTipsBean.getAiActionDesc());
                recognizing = true;
                break;
            case 3:
                mAIRecordManager.startOCRRecognize();
                textHint.setText(childTipsBean.getAiActionDesc() + "(" + childTipsBean.getAiActionParam() + ")");
                recognizing = true;

                break;
            case 5:
                mAIRecordManager.startFaceRecognize();
                textHint.setText(childTipsBean.getAiActionDesc() + "(" + childTipsBean.getAiActionParam() + ")");
                recognizing = true;
                break;
            case 6:
                mAIRecordManager.startQRScan();
                textHint.setText(childTipsBean.getAiActionDesc() + "(" + childTipsBean.getAiActionParam() + ")");
                recognizing = true;

                break;
            case 7:
                childTipsBean.setAiActionTime(timeMillis / 1000);
                childTipsBean.setAiActionResult(RECOGNIZE_SUCCESS_CODE);
                recognizing = false;
                break;
            default:
                recognizing = false;
        }
    }

    /**
     * Copies the speech text and model files from assets into the temp directory only if each is
     * missing. If the directory cannot be created, no copy is attempted.
     */
    private void initAssets() {

        boolean sdPathExist = FileUtils.createOrExistsDir(VoiceTextUtil.TEMP_DIR);
        if (sdPathExist) {
            if (!FileUtils.isFileExists(VoiceTextUtil.TEXT_FILENAME)) {
                FileUtils.copyAssetToSDCard(getAssets(), PublicConstant.bd_etts_text, VoiceTextUtil.TEXT_FILENAME);
            }
            if (!FileUtils.isFileExists(VoiceTextUtil.MODEL_FILENAME_FEMALE)) {
                FileUtils.copyAssetToSDCard(getAssets(), PublicConstant.bd_etts_speech_female, VoiceTextUtil.MODEL_FILENAME_FEMALE);
            }
            if (!FileUtils.isFileExists(VoiceTextUtil.MODEL_FILENAME_MALE)) {
                FileUtils.copyAssetToSDCard(getAssets(), PublicConstant.bd_etts_speech_male, VoiceTextUtil.MODEL_FILENAME_MALE);
            }
            if (!FileUtils.isFileExists(VoiceTextUtil.MODEL_FILENAME_BAIDU_SPEECH)) {
                FileUtils.copyAssetToSDCard(getAssets(), PublicConstant.baidu_speech_grammar, VoiceTextUtil.MODEL_FILENAME_BAIDU_SPEECH);
            }
        }


    }
}
