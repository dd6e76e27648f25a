/*
 * Collects the video and photos for one transaction, shows them, and saves them through
 * CollectionPresenter, which answers through the CollectionView callbacks implemented here. A
 * video comes either from local capture or from a remote call: a local one arrives as a
 * RECODE_COMPLETED event, while a remote one is registered on REMOTE_RECODE_COMPLETED, then
 * downloaded and stored through parseObject. Photos come from the ImagePicker screens, and every
 * activity result rebuilds and saves the photo FileBeans. Starting or saving a recording goes
 * through judgeWechatTransaction, which first reports the state to the server when the transaction
 * meta carries a wechatNumber entry. The fields fileBean, filePath, tipsBeanList, selImageList and
 * imageList are shared by all of these flows.
 */
package com.drarara.kit.vcs.modular.main.view.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.belsatra.repository.bean.EventBusBean;
import com.belsatra.repository.type.EventBusType;
import com.belsatra.repository.utils.EncryptUtils;
import com.belsatra.repository.utils.FileUtils;
import com.belsatra.repository.utils.GlideImageLoader;
import com.belsatra.repository.utils.MToast;
import com.belsatra.repository.utils.ToastUtils;
import com.belsatra.repository.utils.ViewUtils;
import com.belsatra.repository.view.MProgressDialog;
import com.belsatra.repository.view.ProgressDialogTimeOutListener;
import com.belsatra.repository.widget.BaseDialog;
import com.belsatra.repository.widget.SelectDialog;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.drarara.kit.common.bean.ConfigBean;
import com.drarara.kit.common.bean.DownloadBean;
import com.drarara.kit.common.bean.FileBean;
import com.drarara.kit.common.bean.FileTipsBean;
import com.drarara.kit.common.bean.SecondTipsBean;
import com.drarara.kit.common.bean.TransactionBean;
import com.drarara.kit.common.tool.db.DBManager;
import com.drarara.kit.common.tool.exception.YcException;
import com.drarara.kit.common.tool.exception.YcSqlException;
import com.drarara.kit.common.tool.http.HttpTool;
import com.drarara.kit.common.tool.log.LogTool;
import com.drarara.kit.common.tool.util.CommonManager;
import com.drarara.kit.common.tool.util.CommonUtils;
import com.drarara.kit.common.type.FileType;
import com.drarara.kit.common.type.RejectType;
import com.drarara.kit.vcs.R;
import com.drarara.kit.vcs.bean.ChildTipsBean;
import com.drarara.kit.vcs.bean.TransactionTipsBean;
import com.drarara.kit.vcs.bean.UserBean;
import com.drarara.kit.vcs.listener.PermissionListener;
import com.drarara.kit.vcs.manager.PermissionManager;
import com.drarara.kit.vcs.manager.VCSKitManager;
import com.drarara.kit.vcs.modular.base.view.BaseMvpFragment;
import com.drarara.kit.vcs.modular.main.presenter.CollectionPresenter;
import com.drarara.kit.vcs.modular.main.view.CollectionView;
import com.drarara.kit.vcs.modular.main.view.activity.VideoCaptureActivity;
import com.drarara.kit.vcs.modular.main.view.activity.VideoPlayActivity;
import com.drarara.kit.vcs.modular.main.view.adapter.ImageAdapter;
import com.drarara.kit.vcs.type.ModelType;
import com.drarara.kit.vcs.type.RequestType;
import com.drarara.kit.vcs.type.TipsType;
import com.drarara.kit.vcs.type.WechatUpdateType;
import com.drarara.kit.vcs.utils.AppUtils;
import com.drarara.kit.vcs.utils.BatteryUtils;
import com.drarara.kit.vcs.utils.ClipboardUtils;
import com.drarara.kit.vcs.utils.MessageInfo;
import com.drarara.kit.vcs.utils.VideoUtils;
import com.drarara.kit.vcs.widget.VideoItemView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollectionFragment extends BaseMvpFragment
        <CollectionView, CollectionPresenter> implements CollectionView {

    /**
     * Transaction being collected. It drives the reject-photo checks, the remote-file checks on
     * save and the remote call flow, and it is written back through updateTransactionBean whenever
     * its remote name, room id or URL changes.
     */
    private TransactionBean transactionBean;
    private String transactionId;
    private String transactionMeta;
    private ModelType modelType;
    private RejectType rejectType;

    /**
     * setTransactionId runs first, so the file query starts before transactionBean and rejectType
     * are assigned; anything the query callback reads from those fields still holds the previous
     * transaction's values.
     */
    public void setTransactionBean(TransactionBean transactionBean) {
        setTransactionId(transactionBean.getTransactionId());
        setTransactionMeta(transactionBean.getTransactionMeta());
        this.transactionBean = transactionBean;
        rejectType = transactionBean.getRejectType();
    }


    public void setTransactionMeta(String transactionMeta) {
        this.transactionMeta = transactionMeta;
    }

    public void setModelType(ModelType modelType) {
        this.modelType = modelType;
    }

    /**
     * Clears the current video record before querying, so a transaction with no stored video
     * leaves fileBean null. The query result arrives through queryFileBean(List).
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
        fileBean = null;
        loadVideoAndImage(transactionId);
    }

    /**
     * A database failure during the query only shows a toast, and the lists keep their previous
     * contents.
     */
    private void loadVideoAndImage(String transactionId) {
        try {
            getPresenter().queryFileBean(transactionId);
        } catch (YcSqlException e) {
            MToast.showToast(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Resets the video area to its empty state before the loop, so the item view appears only if a
     * VIDEO entry is found. With several VIDEO entries, each one overwrites fileBean, so the last
     * one in the list becomes the current video.
     */
    @Override
    public void queryFileBean(List<FileBean> fileBeanList) {
        imageList.clear();
        tvVideoEmpty.setVisibility(View.VISIBLE);
        mVideoItemView.setVisibility(View.GONE);
        for (int i = 0; i < fileBeanList.size(); i++) {
            FileBean fileBean = fileBeanList.get(i);
            FileType fileType = fileBean.getFileType();
            switch (fileType) {
                case VIDEO:
                    loadVideo(fileBean);
                    break;
                case PHOTO:
                    imageList.add(fileBean);
                    break;
                default:
                    break;
            }
        }
        loadImage(imageList);
    }

    /**
     * Rebuilds the adapter's list in place from the stored photo paths. Each ImageItem gets only
     * its path filled in.
     */
    private void loadImage(List<FileBean> imageList) {
        if (selImageList == null) {
            selImageList = new ArrayList<>();
        }
        selImageList.clear();
        for (int i = 0; i < imageList.size(); i++) {
            FileBean fileBean = imageList.get(i);
            ImageItem imageItem = new ImageItem();
            imageItem.path = fileBean.getFilePath();
            selImageList.add(imageItem);
        }
        imageAdapter.setImages(selImageList);
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * fileBean and filePath are set even when the item view is not yet bound, so a later save or
     * play still sees the stored video.
     */
    private void loadVideo(FileBean fileBean) {
        this.fileBean = fileBean;
        filePath = fileBean.getFilePath();
        if (mVideoItemView != null) {
            tvVideoEmpty.setVisibility(View.GONE);
            mVideoItemView.setVisibility(View.VISIBLE);
            mVideoItemView.setVideoInfo(fileBean);
        }
    }


    private LinearLayout mVideoGroup;
    private LinearLayout mImageGroup;
    private TextView tvMessageInfo;

    /**
     * Path of the current video. addFileBean, loadVideo and videoPlayer read and write it, and the
     * ENCRYPT_FILE event encrypts it.
     */
    private String filePath;

    private VideoItemView mVideoItemView;
    private TextView btnVideoRecord;
    private TextView tvVideoEmpty;

    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    /**
     * Computed once while the fragment is constructed, so a config change made later does not
     * alter the limit of an existing fragment.
     */
    private int maxImgCount = getPhotoCount();                 //允许选择图片最大数
    private TextView btnPickPicture;
    private RecyclerView mImageRecyclerView;
    private ImageAdapter imageAdapter;
    /**
     * Current video record for the transaction, or null when there is none. It decides whether
     * saving needs a video write, and whether the save button must download first.
     */
    private FileBean fileBean;
    private Button mTransactionSaveBtn;


    /**
     * Created again on each getRemoteDownloadUrl call, so any reference always points to the
     * latest dialog.
     */
    private MProgressDialog getDownloadUrlDialog;


    /**
     * Photo FileBeans last loaded or built for this transaction. checkPhoto compares its size with
     * maxImgCount.
     */
    private List<FileBean> imageList = new ArrayList<>();


    public CollectionFragment() {
    }


    /**
     * The arguments Bundle is empty. The transaction data comes only through the setters.
     */
    public static CollectionFragment newInstance() {
        CollectionFragment fragment = new CollectionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_business_collection_vcs_kit_drarara;
    }

    /**
     * The adapter is created before the picker is configured, and both must exist before any click
     * or activity result arrives, because those paths use imageAdapter and selImageList.
     */
    @Override
    public void initContentView(View view) {
        mTransactionSaveBtn = view.findViewById(R.id.mTransactionSaveBtn);
        //收集模块视频录制按钮
        btnVideoRecord = view.findViewById(R.id.btnVideoRecord);
        //收集模块视频空状态
        tvVideoEmpty = view.findViewById(R.id.tvVideoEmpty);
        //收集模块视频item组件
        mVideoItemView = view.findViewById(R.id.mVideoItemView);
        //收集模块图片按钮
        btnPickPicture = view.findViewById(R.id.btnPickPicture);
        //收集模块图片列表
        mImageRecyclerView = view.findViewById(R.id.mImageRecyclerView);
        //收集模块文字显示组件
        tvMessageInfo = view.findViewById(R.id.tvMessageInfo);
        mVideoGroup = view.findViewById(R.id.mVideoGroup);
        mImageGroup = view.findViewById(R.id.mImageGroup);

        tvMessageInfo.setText(getString(R.string.string_message_info, MessageInfo.videoInfo));
        mVideoItemView.setVisibility(View.GONE);
        //设置图片适配器
        initImageList();
        //初始化图片选择器
        initImagePicker();

        // Registers this fragment as the click handler for the save button, the record button, the
        // picture button and the video item. onClick tells them apart by view id.
        ViewUtils.viewClick(this, mTransactionSaveBtn, btnVideoRecord, btnPickPicture, mVideoItemView);
    }


    /**
     * Falls back to 16 when the config reports 0 or when reading it throws, for example when
     * getConfigBean returns null. A configured value of 9 gives 9, and 0 gives 16.
     */
    private int getPhotoCount() {
        int maxCount = 16;
        try {
            ConfigBean configBean = VCSKitManager.getInstance().getConfigBean();
            maxCount = configBean.getPhotoLimitCount();
            if (maxCount == 0) {
                maxCount = 16;
            }
        } catch (Exception e) {
        }
        return maxCount;
    }

    /**
     * 实时获取标签
     */
    @Override
    public void onSuccessTips(List<TransactionTipsBean> bizTipsBeanArrayList, RequestType requestType) {
        // Replaces the cached tips instead of appending. Only a MANUAL request, started from the
        // record button, continues on to the recording flow; AUTO refreshes just cache the tips.
        tipsBeanList.clear();
        this.tipsBeanList.addAll(bizTipsBeanArrayList);
        if (requestType == RequestType.MANUAL) {
            //手动选择录制
            //判断微信交易状态
            judgeWechatTransaction(WechatUpdateType.RECORD_START);
        }
    }

    /**
     * 实时获取标签失败
     *
     * @param result
     */
    @Override
    public void onFailedTips(String result, RequestType requestType) {
        // On a MANUAL failure the recording flow still continues, using whatever tips are already
        // cached, which may be none. An AUTO failure is ignored and leaves the cache unchanged.
        if (requestType == RequestType.MANUAL) {
            MToast.showToast(result);
            //获取标签失败，继续判断微信交易状态
            judgeWechatTransaction(WechatUpdateType.RECORD_START);
        }
    }

    /**
     * Each time the fragment becomes visible, it refreshes the tips with the AUTO request type and
     * re-applies the reject layout.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getTips(requestType);
            byRejectToVisibility();
        }
    }

    /**
     * In reject-photo mode only the photo group stays visible. The video group and the message
     * text are hidden.
     */
    private void byRejectToVisibility() {
        if (VCSKitManager.getInstance().isRejectPhoto(transactionBean)) {
            mVideoGroup.setVisibility(View.GONE);
            mImageGroup.setVisibility(View.VISIBLE);
            tvMessageInfo.setVisibility(View.GONE);
        } else {
            tvMessageInfo.setVisibility(View.VISIBLE);
            mVideoGroup.setVisibility(View.VISIBLE);
            mImageGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取最新的的标签信息
     */
    private void getTips(RequestType requestType) {
        // No request is made in reject-photo mode or when the user status check fails; in that
        // case a MANUAL start gets no callback and stops here. Any exception, such as a missing
        // user, is only logged.
        try {
            if (!VCSKitManager.getInstance().isRejectPhoto(transactionBean)) {
                if (VCSKitManager.getInstance().isCheckUserStatus()) {
                    UserBean userBean = VCSKitManager.getInstance().getUserBean();
                    getPresenter().getTips(getActivity(), userBean.getVcsToken(), transactionMeta, requestType);
                }
            }
        } catch (Exception e) {
            LogTool.error(e.getMessage(), e);
        }
    }


    /**
     * Every exception from a click, including YcException thrown by videoPlayer, ends in a toast
     * and a log entry.
     */
    @Override
    public void onClick(View v) {
        try {
            super.onClick(v);
            int id = v.getId();
            if (id == R.id.mTransactionSaveBtn) {
                // Applies when the transaction's remote file name matches the current record and
                // that record has no local path yet. This means the remote video was registered
                // but never downloaded, so saving first starts the download.
                if (!TextUtils.isEmpty(transactionBean.getRemoteFileName()) && fileBean != null
                        && transactionBean.getRemoteFileName().equals(fileBean.getRemoteRecordName())
                        && TextUtils.isEmpty(fileBean.getFilePath())) {
                    ToastUtils.showToast(getContext(), "文件未下载，开始自动下载，请等待");
                    getRemoteDownloadUrl(transactionBean.getRemoteFileName());
                } else {
                    judgeWechatTransaction(WechatUpdateType.RECORD_SAVE);
                }
            } else if (id == R.id.btnVideoRecord) {
                //开始录制
                videoRecordCheckPermission();
            } else if (id == R.id.btnPickPicture) {
                takePickers();
            } else if (id == R.id.mVideoItemView) {
                // The item view reports whether its download area was tapped. In that case the
                // remote video is fetched again by its remote name; otherwise the local file
                // plays.
                if (mVideoItemView.isDownLoadCilck()) {
                    getRemoteDownloadUrl(mVideoItemView.getFileBean().getRemoteRecordName());
                } else {
                    videoPlayer();
                }
            }

        } catch (Exception e) {
            MToast.showToast(e.getMessage());
            LogTool.error(e.getMessage(), e);
        }

    }

    /**
     * 点击视频item，视频播放器功能
     *
     * @throws YcException
     */
    private void videoPlayer() throws YcException {
        // Needs both a current record and an existing file on disk. The header bytes captured in
        // addFileBean are written back before playback starts, and if replaceFileHeader returns
        // false the player is not opened.
        if (fileBean == null) {
            throw new YcException(getString(R.string.string_video_file_no_exists));
        }
        if (!FileUtils.isFileExists(filePath)) {
            throw new YcException(getString(R.string.string_video_file_no_exists));
        }

        boolean headerRestored = CommonUtils.replaceFileHeader(filePath, fileBean.getFileHeader());
        if (headerRestored) {
            VideoPlayActivity.startActivity(getActivity(), filePath);
        }
    }

    /**
     * 保存双录
     */
    private void saveTransaction() {
        // In reject-photo mode, an empty selection blocks the save only when rejectType is set. In
        // video mode, a missing video blocks the save under the same condition. With a null
        // rejectType, both cases fall through and still report success.
        try {
            if (VCSKitManager.getInstance().isRejectPhoto(transactionBean)) {
                if (selImageList != null && selImageList.size() == 0) {
                    if (rejectType != null) {
                        MToast.showToast(rejectType.getMessage());
                        return;
                    }
                }
            } else {
                if (fileBean == null) {
                    if (rejectType != null) {
                        MToast.showToast(rejectType.getMessage());
                        return;
                    }
                } else {
                    // A false result means the record is not stored yet, so the file and its tips
                    // are written now.
                    boolean saved = getPresenter().queryFileBean(fileBean);
                    if (!saved) {
                        saveFile(fileBean);
                    }
                }
            }
            MToast.showToast(MessageInfo.saveSuccess);
            // A NEW transaction closes the hosting activity. An EDIT transaction posts CLOSE_EDIT
            // for a listener to close the edit screen.
            switch (modelType) {
                case NEW:
                    getActivity().finish();
                    break;
                case EDIT:
                    EventBusBean eventBusBean = new EventBusBean();
                    eventBusBean.setEventBusType(EventBusType.CLOSE_EDIT);
                    EventBus.getDefault().post(eventBusBean);
                    break;
            }
        } catch (Exception e) {
            MToast.showToast(e.getMessage());
            LogTool.error(e.getMessage(), e);
        }
    }

    /**
     * Null events and events without a type are ignored before the switch.
     */
    @Override
    public void onEventMainThread(EventBusBean eventBusBean) {
        super.onEventMainThread(eventBusBean);
        if (eventBusBean == null) {
            return;
        }
        EventBusType eventBusType = eventBusBean.getEventBusType();

        if (eventBusType == null) {
            return;
        }

        switch (eventBusType) {
            case RECODE_COMPLETED:
                // A locally captured video goes through parseObject with update false, so its tips
                // are saved together with the file.
                final FileBean fileBean = (FileBean) eventBusBean.getObject();
                parseObject(fileBean, false);
                break;
            case ENCRYPT_FILE:
                //进行文件加密
                fileEncrypt();
                break;
            // The remote record takes over as the current video for this transaction, and its
            // remote name is stored on the transaction before the download starts. The save button
            // relies on that name to detect a record that has not been downloaded yet.
            case REMOTE_RECODE_COMPLETED:
                FileBean remoteRecordFile = (FileBean) eventBusBean.getObject();
                remoteRecordFile.setTransactionId(transactionId);
                this.fileBean = remoteRecordFile;
                transactionBean.setRemoteFileName(remoteRecordFile.getRemoteRecordName());
                getPresenter().updateTransactionBean(transactionBean);

                // Files and tips already stored for the transaction are deleted before the remote
                // record is saved, so the new record is the only one left. Reversing these two
                // calls would delete the new record as well.
                getPresenter().deleteFileAndTipsByTransactionId(transactionBean.getTransactionId());
                saveRemoteRecord(remoteRecordFile);
                getRemoteDownloadUrl(remoteRecordFile.getRemoteRecordName());
                break;
        }
    }

    /**
     * Resets the presenter's URL request before starting a new one. The non-cancelable dialog
     * stays open until the success callback or the timeout listener closes the flow.
     */
    private void getRemoteDownloadUrl(String remoteRecordName) {
        initGetDownloadUrlDialog("视频生成中，请稍后", getActivity());
        getDownloadUrlDialog.show();
        getPresenter().resetGetDownloadUrlRequest();

        getPresenter().getRemoteRecordDownloadUrl(getActivity(), remoteRecordName);
    }

    /**
     * Stores the remote record and the current tips without a local path, and shows it in the item
     * view. A YcException is also toasted, while every failure is logged.
     */
    private void saveRemoteRecord(FileBean fileBean) {
        try {
            getPresenter().saveFileBean(fileBean);
            addFileTips(fileBean);

            tvVideoEmpty.setVisibility(View.GONE);
            mVideoItemView.setVisibility(View.VISIBLE);
            mVideoItemView.setVideoInfo(fileBean);


        } catch (Exception e) {
            if (e instanceof YcException) {
                MToast.showToast(e.toString());
            }
            LogTool.error(e.getMessage(), e);
        }
    }

    /**
     * Builds the call invitation from the user name, the transaction's business key and the room
     * id, then tries to copy it to the clipboard. The dialog text depends on whether the copy
     * succeeded.
     */
    @Override
    public void onRoomIdInit(final int roomId, final String userId) {
        final BaseDialog roomIdDialog = new BaseDialog(getContext());
        String roomInfo = VCSKitManager.getInstance().getUserBean().getUserName()
                + "邀请您参加双录通话\n通话主题：投保单号" + transactionBean.getBusinessKey() + "的双录通话\n\n" +
                "打开通话页面，输入通话编号，加入通话\n" +
                "通话编号：" + roomId + "\n" +
                "通话页面：https://meeting.example/\n\n" +
                "或点击链接直接加入通话：\n" +
                "https://meeting.example/?id=" + roomId;
        String message;
        if (ClipboardUtils.copy(getContext(), roomInfo)) {
            message = "通话信息:\n" + roomInfo + "\n\n通话信息已复制，可直接粘贴发送给客户";
        } else {
            message = "通话信息复制失败，点击取消，重新发起通话。";
        }

        roomIdDialog.setTitleText("通话编号")
                .setMessage(message)
                .setButton(1, "发起通话", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The room id is stored on the transaction before the signature request,
                        // so the transaction keeps the id even if the jump fails.
                        transactionBean.setRemoteRecordId(roomId + "");
                        getPresenter().updateTransactionBean(transactionBean);
                        getPresenter().getRemoteRecordSigAndJumpActivity(getActivity(), userId, roomId);
                        roomIdDialog.dismiss();
                    }
                }).setButton(0, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                roomIdDialog.dismiss();
            }
        }).setCancelable(false);

        roomIdDialog.setMessageGravity(Gravity.LEFT);
        roomIdDialog.show();
    }

    /**
     * When the timeout fires, the pending URL request is cancelled and the user is told to retry
     * through the download or save button.
     */
    public void initGetDownloadUrlDialog(String message, Activity activity) {
        getDownloadUrlDialog = new MProgressDialog(activity);
        getDownloadUrlDialog.setMessage(message);
        getDownloadUrlDialog.setCancelable(false);
        // The window spans the full screen width at half that height; a 1080 px wide screen gives
        // 1080 by 540.
        getDownloadUrlDialog.setWindowSize(CommonManager.getInstance().getScreenWidth(), (int) (CommonManager.getInstance().getScreenWidth() * 0.5));
        getDownloadUrlDialog.setOnProgressDialogTimeOutListener(new ProgressDialogTimeOutListener() {
            @Override
            public void onTimeOut(boolean isTimeOut) {
                if (isTimeOut) {
                    MToast.showToast("检查视频生成状态超时，点击「下载」或「完成」按钮重试");
                    getPresenter().cancelGetDownloadUrlRequest();
                }
            }
        });
    }

    /**
     * The URL is saved on the transaction before the download starts, so it is kept even if the
     * download later fails.
     */
    @Override
    public void onGetRemoteRecordDownloadUrlSuccess(String fileUrl, String fileName) {
        transactionBean.setRemoteRecordUrl(fileUrl);
        getPresenter().updateTransactionBean(transactionBean);
        if (getDownloadUrlDialog != null && getDownloadUrlDialog.isShowing()) {
            getDownloadUrlDialog.dismiss();
        }
        downloadRemoteRecord(fileUrl, fileName);
    }

    /**
     * The fileName passed in is the remote record name; it is used later to find the stored
     * record. The local file itself gets a new UUID name.
     */
    private void downloadRemoteRecord(String fileUrl, final String fileName) {
        final ProgressDialog videoDownloadProgressDialog = initAndShowDownloadDialog();
        DownloadBean downloadBean = new DownloadBean();
        downloadBean.setUrl(fileUrl);
        downloadBean.setFileFolder(VideoUtils.getVideoDir() + File.separator);
        // For example, a UUID of abc gives abc.mp4 inside the video directory.
        downloadBean.setFilename(VideoUtils.getUUID() + ".mp4");
        downloadBean.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadError(int what, Exception exception) {
                videoDownloadProgressDialog.dismiss();
                MToast.showToast("视频下载失败，点击「下载」或「完成」按钮重试");
                LogTool.error(exception.getMessage(), exception);
            }

            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                videoDownloadProgressDialog.setProgress(0);
            }

            @Override
            public void onProgress(int what, int progress, long fileCount, long speed) {
                videoDownloadProgressDialog.setProgress(progress);
            }

            // The progress dialog closes before the record is updated, and the downloaded path
            // then goes through the same checks as a local recording.
            @Override
            public void onFinish(int what, String filePath) {
                videoDownloadProgressDialog.dismiss();
                updateRemoteRecord(fileName, filePath);
            }

            @Override
            public void onCancel(int what) {

            }
        });
        HttpTool.download(downloadBean);
    }

    /**
     * Non-cancelable horizontal bar on a 0 to 100 scale, which matches the progress values the
     * download listener reports.
     */
    private ProgressDialog initAndShowDownloadDialog() {
        final ProgressDialog videoDownloadProgressDialog = new ProgressDialog(mContext);
        videoDownloadProgressDialog.setTitle("视频下载");
        videoDownloadProgressDialog.setMessage("视频下载中，请耐心等待");
        videoDownloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        videoDownloadProgressDialog.setMax(100);
        videoDownloadProgressDialog.setCancelable(false);
        videoDownloadProgressDialog.setProgress(0);
        videoDownloadProgressDialog.show();
        return videoDownloadProgressDialog;
    }

    /**
     * Looks up the record saved by saveRemoteRecord, attaches the local path and reprocesses it
     * with update true, so its tips are not saved a second time. If no record matches the name,
     * nothing happens.
     */
    private void updateRemoteRecord(String fileName, String filePath) {
        FileBean remoteFile = getPresenter().getFileBeanByRemoteRecordName(fileName);
        if (remoteFile != null) {
            remoteFile.setFilePath(filePath);
            parseObject(remoteFile, true);
        }
    }


    private void fileEncrypt() {
        videoEncrypt();
    }

    /**
     * Exceptions are caught inside the Runnable, so none of them leave runInTx. A YcException is
     * also toasted, and every failure is logged.
     */
    private void parseObject(final FileBean fileBean, final boolean update) {
        DBManager.getInstance().getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                try {
                    addFileBean(fileBean, update);
                } catch (Exception e) {
                    if (e instanceof YcException) {
                        MToast.showToast(e.toString());
                    }
                    LogTool.error(e.getMessage(), e);
                }

            }
        });
    }


    /**
     * Validates the file, fills in its thumbnail, times, type, size, MD5 and header, encrypts it,
     * then shows and stores it. The record button text changes even when validation fails.
     */
    private void addFileBean(final FileBean fileBean, boolean update) throws YcException, YcSqlException {

        btnVideoRecord.setText(R.string.string_business_btn_video_reselection);
        filePath = fileBean.getFilePath();

        File videoFile = new File(filePath);
        if (!videoFile.exists()) {
            this.fileBean = null;
            throw new YcException(getString(R.string.string_record_video_error));
        }
        // A missing file, or one under 1024 bytes (for example 1000 bytes), clears the current
        // record and aborts with a recording error.
        if (videoFile.length() < 1024) {
            this.fileBean = null;
            throw new YcException(getString(R.string.string_record_video_error));
        }

        tvVideoEmpty.setVisibility(View.GONE);
        mVideoItemView.setVisibility(View.VISIBLE);
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(fileBean.getFilePath(), 1);
        if (bitmap != null) {
            // The thumbnail takes its name from the part between the last slash and the last dot;
            // for /v/abc.mp4 the name is abc.
            int start = fileBean.getFilePath().lastIndexOf("/");
            int end = fileBean.getFilePath().lastIndexOf(".");
            String thumbPath = VideoUtils.saveThumb(bitmap, fileBean.getFilePath().substring(start + 1, end));
            fileBean.setPosterPath(thumbPath);
        } else {
            fileBean.setPosterPath("");
        }
        Date date = Calendar.getInstance().getTime();
        fileBean.setCreateTime(date);
        fileBean.setUpdateTime(date);
        fileBean.setFileType(FileType.VIDEO);
        fileBean.setFileName(FileUtils.getFileName(filePath));
        fileBean.setTransactionId(transactionId);
        fileBean.setFileSize(videoFile.length());
        String md5 = EncryptUtils.getFileMd5(videoFile);
        fileBean.setFileMd5(md5);
        // The header bytes are read before fileVideoEncrypt runs, and videoPlayer writes them back
        // before playback. Reading them after encryption would store bytes from the encrypted
        // file.
        fileBean.setFileHeader(VideoUtils.inputStream2ByteArray(filePath));

        VideoUtils.fileVideoEncrypt(filePath);

        mVideoItemView.setVideoInfo(fileBean);
        this.fileBean = fileBean;
        // The update path saves only the record, because the remote flow already stored its tips.
        // The new-record path also stores the tips.
        if (update) {
            getPresenter().saveFileBean(fileBean);
        } else {
            saveFile(fileBean);
        }

    }


    /**
     * Writes the record and then its tips. A database failure propagates to the caller.
     */
    private void saveFile(FileBean fileBean) throws YcSqlException {
        getPresenter().saveFileBean(fileBean);
        addFileTips(fileBean);
    }

    /**
     * Copies each cached tip into a FileTipsBean linked to the file's id and transaction, and
     * nests its child tips as SecondTipsBeans. An empty cache saves an empty list.
     */
    private void addFileTips(FileBean fileBean) throws YcSqlException {
        List<FileTipsBean> fileTipsBeanList = new ArrayList<>();
        TransactionTipsBean transactionTipsBean;
        ChildTipsBean childTipsBean;
        FileTipsBean mFileTipsBean;
        SecondTipsBean mSecondTipsBean;
        for (int i = 0; i < tipsBeanList.size(); i++) {
            transactionTipsBean = tipsBeanList.get(i);
            mFileTipsBean = new FileTipsBean();
            mFileTipsBean.setFileId(fileBean.getFileId());
            mFileTipsBean.setTip(transactionTipsBean.getMainTitle());
            mFileTipsBean.setStartTime(transactionTipsBean.getStartTime());
            mFileTipsBean.setEndTime(transactionTipsBean.getEndTime());
            mFileTipsBean.setTransactionId(fileBean.getTransactionId());

            List<SecondTipsBean> secondTipsBeanList = new ArrayList<>();
            // Assumes getTipsList is never null for a cached tip.
            for (int j = 0; j < transactionTipsBean.getTipsList().size(); j++) {
                childTipsBean = transactionTipsBean.getTipsList().get(j);
                mSecondTipsBean = new SecondTipsBean();
                mSecondTipsBean.setSubTitle(childTipsBean.getSubtitle());
                mSecondTipsBean.setContent(childTipsBean.getContent());
                mSecondTipsBean.setAiActionType(childTipsBean.getAiActionType());
                mSecondTipsBean.setAiActionResult(childTipsBean.getAiActionResult());
                mSecondTipsBean.setAiActionTime(childTipsBean.getAiActionTime());
                secondTipsBeanList.add(mSecondTipsBean);
            }
            mFileTipsBean.setSecondTipsBeans(secondTipsBeanList);
            fileTipsBeanList.add(mFileTipsBean);
        }
        getPresenter().saveFileTips(fileTipsBeanList, fileBean.getTransactionId());
    }

    /**
     * A low battery blocks recording. Phones flagged as special first see a notice, and their
     * permission check runs only after it is confirmed.
     */
    private void videoRecordCheckPermission() {
        if (BatteryUtils.isLowBatteryLevel()) {
            MToast.showToast(getString(R.string.lowbattery_record_warn));
        } else {
            if (AppUtils.isSpecialPhone()) {
                partPhoneModel();
            } else {
                checkPermission();
            }
        }
    }

    /**
     * Recording continues only after the permissions are granted. A refusal does nothing further
     * here.
     */
    private void checkPermission() {
        PermissionManager permissionManager = new PermissionManager();
        permissionManager.checkPermission(getActivity(), new PermissionListener() {
            @Override
            public void onSucceed() {
                videoRecordCheckTips();
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * The notice cannot be dismissed by back or by touching outside, so the confirm button is the
     * only way forward.
     */
    private void partPhoneModel() {
        BaseDialog dialog = new BaseDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleText(R.string.string_dialog_notice_title)
                .setMessageAndColor(R.string.business_tips_special_phone_model, Color.RED)
                .setButton(2, R.string.string_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkPermission();
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * When no tips are cached, they are fetched first and the MANUAL callback continues the flow;
     * otherwise the flow goes straight to the state report.
     */
    private void videoRecordCheckTips() {
        if (tipsBeanList.size() == 0) {
            //没有标签需要请求标签，然后调用录制页面
            getTips(RequestType.MANUAL);
        } else {
            //判断微信交易状态
            judgeWechatTransaction(WechatUpdateType.RECORD_START);
        }
    }

    /**
     * Does nothing when no transaction is set. When a wechatNumber is present, the server is
     * updated first and onSuccessUpdateWechatTransactionState resumes the step.
     */
    private void judgeWechatTransaction(WechatUpdateType wechatUpdateType) {
        if (transactionBean != null) {
            String wechatNumber = getWechatNumber(transactionBean.getTransactionMeta());

            if (wechatUpdateType == WechatUpdateType.RECORD_START) {
                //开始录制视频
                if (TextUtils.isEmpty(wechatNumber)) {
                    //没有微信编号->弹出录制选择框
                    showRecordChooseDialog();
                } else {
                    //有微信编号->更新双录状态：录制前录制选择
                    updateWechatTransaction(wechatNumber, wechatUpdateType);
                }
            }

            // Without a current video there is nothing to report, so saving goes straight to
            // saveTransaction.
            if (wechatUpdateType == WechatUpdateType.RECORD_SAVE) {
                //保存录制视频
                if (TextUtils.isEmpty(wechatNumber) || fileBean == null) {
                    //没有微信编号或没有文件->直接保存
                    saveTransaction();
                } else {
                    //有微信且有文件编号->更新双录状态：录制完成文件上传
                    updateWechatTransaction(wechatNumber, wechatUpdateType);
                }
            }
        }
    }

    /**
     * Assumes a logged-in user exists, because its token is read directly.
     */
    private void updateWechatTransaction(String wechatNumber, WechatUpdateType wechatUpdateType) {
        //更新录制详情
        UserBean userBean = VCSKitManager.getInstance().getUserBean();
        getPresenter().updateWechatTransaction(getActivity(), userBean.getVcsToken(), wechatNumber, wechatUpdateType);
    }

    /**
     * Each update type resumes the step that judgeWechatTransaction paused: showing the record
     * choice, or saving.
     */
    @Override
    public void onSuccessUpdateWechatTransactionState(WechatUpdateType wechatUpdateType) {
        if (wechatUpdateType == WechatUpdateType.RECORD_START) {
            //更新录制详情成功RECORD_START->弹出录制选择框
            showRecordChooseDialog();
        }
        if (wechatUpdateType == WechatUpdateType.RECORD_SAVE) {
            //更新录制详情成功RECORD_SAVE->保存录制文件
            saveTransaction();
        }
    }

    /**
     * On failure the pending step is dropped, and the user must tap again.
     */
    @Override
    public void onFailedUpdateWechatTransactionState(String result) {
        ToastUtils.showToast(getContext(), result);
    }

    /**
     * mContext is used as an Activity here, as in showListDialog.
     */
    private void videoRecord() {
        //开始录制
        VideoCaptureActivity.startActivity(mContext);
    }

    /**
     * Expects a JSON array of key and value objects, and returns the value of the first entry
     * whose key is wechatNumber, or an empty string if there is none. For example,
     * [{"key":"wechatNumber","value":"W1"}] gives W1.
     */
    private String getWechatNumber(String data) {
        String wechatNumber = "";
        JSONArray jsonArray = JSON.parseArray(data);
        for (Object json : jsonArray) {
            JSONObject jsonObject = JSON.parseObject(json.toString());
            if (jsonObject.containsKey("key") && jsonObject.getString("key").equals("wechatNumber")) {
                wechatNumber = jsonObject.getString("value");
                break;
            }
        }
        return wechatNumber;
    }

    /**
     * Marks every cached tip unread with zeroed times and publishes the list to VCSKitManager
     * before a recording starts. The objects are the same ones this fragment keeps, so the reset
     * also shows up in tipsBeanList.
     */
    private void initTips() {
        TransactionTipsBean mTransactionTipsBean;
        for (int i = 0; i < tipsBeanList.size(); i++) {
            mTransactionTipsBean = tipsBeanList.get(i);
            mTransactionTipsBean.setTipsType(TipsType.UNREAD);
            mTransactionTipsBean.setStartTime(0L);
            mTransactionTipsBean.setEndTime(0L);
        }
        VCSKitManager.getInstance().setTipsBeanList(tipsBeanList);

    }


    /**
     * The adapter receives selImageList itself, and loadImage and the activity results later
     * modify that list in place.
     */
    private void initImageList() {
        selImageList = new ArrayList<>();
        imageAdapter = new ImageAdapter(getActivity(), selImageList, maxImgCount);
        imageAdapter.setOnItemClickListener(itemClickListener);
        // Four columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        mImageRecyclerView.setLayoutManager(layoutManager);
        mImageRecyclerView.setHasFixedSize(true);
        mImageRecyclerView.setAdapter(imageAdapter);
    }


    private ImageAdapter.OnRecyclerViewItemClickListener itemClickListener = new ImageAdapter.OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            switch (position) {
                // Position -1 is the add slot. Any other position opens the preview with request
                // code 101, where images can be deleted.
                case -1: // 添加图片
                    openPhotoDialog();
                    break;
                default:
                    //打开预览
                    Intent intentPreview = new Intent(mContext, ImagePreviewDelActivity.class);
                    intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS,
                            (ArrayList<ImageItem>) imageAdapter.getImages());
                    intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                    intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivityForResult(intentPreview, 101);
                    break;
            }
        }
    };

    /**
     * Compares the stored photo count with the limit for equality. With a limit of 16 and 16
     * stored photos, adding is blocked with a toast.
     */
    private boolean checkPhoto() {
        boolean canAdd = false;
        if (imageList.size() == maxImgCount) {
            String message = getString(R.string.string_photo_choice_num, String.valueOf(maxImgCount));
            MToast.showToast(message);
        } else {
            canAdd = true;
        }
        return canAdd;
    }

    /**
     * The option order matters: listener maps position 0 to the camera and position 1 to the
     * album.
     */
    private void openPhotoDialog() {
        if (checkPhoto()) {
            List<String> list = new ArrayList<>();
            list.add("拍照");
            list.add("相册");
            showListDialog(listener, list);
        }
    }


    /**
     * 显示列表选择对话框
     */
    private SelectDialog showListDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(mContext, R.style.transparentFrameWindowStyle, listener, names);
        // The dialog is created either way but shown only while the host activity is not
        // finishing.
        if (!mContext.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 拍照响应
     */
    private void takePickers() {
        if (checkPhoto()) {
            // Only the remaining slots can be picked; with a limit of 16 and 5 selected, the limit
            // becomes 11. Request code 100 marks the result as new picks.
            ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
            Intent intent = new Intent(mContext, ImageGridActivity.class);
            intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
            startActivityForResult(intent, 100);
        }
    }

    /**
     * 拍照监听
     */
    private SelectDialog.SelectDialogListener listener = new SelectDialog.SelectDialogListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 opens the camera directly and position 1 opens the album.
            switch (position) {
                case 0: // 直接调起相机
                    takePickers();
                    break;
                case 1:
                    choiceImages();
                    break;
            }
        }
    };

    /**
     * 录制监听
     */
    private SelectDialog.SelectDialogListener recordChooseDialogListener = new SelectDialog.SelectDialogListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Both options reset the tips first. Position 0 records locally, while position 1 asks
            // the presenter for a remote call, whose room id comes back through onRoomIdInit.
            switch (position) {
                case 0: // 本地录制
                    initTips();
                    videoRecord();
                    break;
                case 1:
                    initTips();
                    getPresenter().startRemoteRecordCall(transactionBean);
                    break;
            }
        }
    };

    /**
     * 选择相册
     */
    private void choiceImages() {
        // Does not call checkPhoto itself, because openPhotoDialog has already checked before
        // showing the album option.
        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
        Intent intent = new Intent(mContext, ImageGridActivity.class);
        startActivityForResult(intent, 100);
    }


    /**
     * A database failure while saving photos is printed, toasted and logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            onImageActivityResult(requestCode, resultCode, data);
        } catch (YcSqlException e) {
            e.printStackTrace();
            MToast.showToast(e.getMessage());
            LogTool.error(e.getMessage(), e);
        }

    }


    /**
     * Encrypts the current video path. A failure is only logged.
     */
    private void videoEncrypt() {
        try {
            VideoUtils.fileVideoEncrypt(filePath);
        } catch (YcException e) {
            LogTool.error(e.getMessage(), e);
        }
    }

    /**
     * Last list returned by the picker or the preview, kept between results.
     */
    private ArrayList<ImageItem> images = null;

    /**
     * 图片选择回调
     **/
    private void onImageActivityResult(int requestCode, int resultCode, Intent data) throws YcSqlException {

        // Results from request 100 are added to the current selection.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    selImageList.addAll(images);
                    imageAdapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            // The preview returns the full remaining list, so it replaces the selection instead of
            // adding to it.
            if (data != null && requestCode == 101) {
                //预览图片返回
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    imageAdapter.setImages(selImageList);
                }
            }
        }
        // Runs for every activity result, including cancelled ones, so the current selection is
        // always persisted again.
        imageToFileList(transactionId);
    }


    /**
     * Every call rebuilds imageList from the selection with new UUIDs and one shared timestamp,
     * then passes the whole list to saveImageFile for the transaction. With a null selection,
     * imageList stays empty and nothing is saved.
     */
    private void imageToFileList(String transactionId) throws YcSqlException {
        Date date = Calendar.getInstance().getTime();
        FileBean fileBean;
        File imageFile;
        imageList.clear();

        if (selImageList == null) {
            return;
        }
        ImageItem imageItem;
        for (int i = 0; i < selImageList.size(); i++) {
            imageItem = selImageList.get(i);
            fileBean = new FileBean();

            fileBean.setFileId(VideoUtils.getUUID());
            fileBean.setTransactionId(transactionId);
            fileBean.setCreateTime(date);
            fileBean.setUpdateTime(date);

            fileBean.setFilePath(imageItem.path);
            fileBean.setFileType(FileType.PHOTO);
            // The MD5 and size are read from each image path at the moment of saving.
            fileBean.setFileMd5(EncryptUtils.encryptMD5File2String(imageItem.path));

            imageFile = new File(imageItem.path);
            fileBean.setFileSize(imageFile.length());
            fileBean.setFileName(FileUtils.getFileName(imageItem.path));

            imageList.add(fileBean);

        }
        getPresenter().saveImageFile(imageList, transactionId);
    }

    @Override
    public CollectionPresenter createPresenter() {
        // The presenter is built with the fragment's context.
        return new CollectionPresenter(mContext);
    }


    /**
     * Clears the cached tips on a generic request failure, so the next recording start fetches
     * them again.
     */
    @Override
    public void onRequestFailed(String result) {
        tipsBeanList.clear();
    }

    @Override
    public void onRequestSuccess(String result) {

    }


    ////////////////////////////////tips初始化

    private List<TransactionTipsBean> tipsBeanList = new ArrayList<>();


    ////////////////////////////////其他

    private RequestType requestType = RequestType.AUTO;
    /**
     * 图片选择器
     */
    private void initImagePicker() {
        // The picker is a shared singleton. takePickers and choiceImages overwrite the select
        // limit set here before each use.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }


    /**
     * The option order matches recordChooseDialogListener: local recording first, then the video
     * call.
     */
    private void showRecordChooseDialog() {
        //弹出选择框
        List<String> list = new ArrayList<>();
        list.add("本地录制");
        list.add("视频通话录制");
        showListDialog(recordChooseDialogListener, list);
    }

}
