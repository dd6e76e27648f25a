/*
 * Runs a shared base activity that, once permissions are granted on the user-center or main
 * screen, asks the update service for version data once per app run. If the server's version code
 * is higher than the installed one, it shows a mandatory update dialog, then checks permissions,
 * downloads the package with a progress dialog, and offers installation. Otherwise it compares the
 * app's signing MD5 with the server value and, on mismatch, offers only an exit. The download
 * listener and the shared `dialog` field connect the download callbacks to the progress UI. It
 * also turns two back presses within two seconds into sending the task to the background.
 */
package com.drarara.collect.modular.base.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.belsatra.repository.framework.mvp.base.presenter.MvpPresenter;
import com.belsatra.repository.framework.mvp.base.view.MvpView;
import com.belsatra.repository.type.APIType;
import com.belsatra.repository.utils.AppManager;
import com.belsatra.repository.utils.AppUtils;
import com.belsatra.repository.utils.MToast;
import com.belsatra.repository.widget.BaseDialog;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.drarara.collect.AppContext;
import com.drarara.collect.R;
import com.drarara.collect.bean.UpdateBean;
import com.drarara.collect.listener.UpdateListener;
import com.drarara.collect.manager.UpdateManager;
import com.drarara.collect.modular.common.view.activity.UserCenterActivity;
import com.drarara.collect.modular.main.view.activity.MainActivity;
import com.drarara.collect.utils.AppSigning;
import com.drarara.kit.common.bean.DownloadBean;
import com.drarara.kit.common.tool.http.HttpTool;
import com.drarara.kit.common.tool.log.LogTool;
import com.drarara.kit.vcs.listener.PermissionListener;
import com.drarara.kit.vcs.manager.PermissionManager;
import com.drarara.kit.vcs.modular.base.view.CompatActivity;
import com.drarara.kit.vcs.utils.VideoUtils;

/**
 * Generic MVP base that subclasses extend so the update flow and back-key handling apply to every
 * screen built on it.
 */
public abstract class AppBaseActivity<V extends MvpView, P extends MvpPresenter<V>> extends CompatActivity<V, P> {

    @Override
    public void setContentLayoutAfter() {
        super.setContentLayoutAfter();
    }


    @Override
    protected void permissionSuccess() {
        // The parent's permission handling runs first, so the update check starts only after
        // permissions succeed.
        super.permissionSuccess();

        /**开启版本更新*/
        checkUpdate();
    }

    private void checkUpdate() {
        /**
         * 每次启动应用，只检查一次
         * */
        if (!(this instanceof UserCenterActivity || this instanceof MainActivity)) {
            return;
        }

        // The app-wide flag is set right after the request is issued, so later qualifying
        // activities in the same process skip the check.
        if (AppContext.getInstance().isCheckUpdate()) {
            return;
        }

        new UpdateManager().checkUpdate(updateListener);
        AppContext.getInstance().setCheckUpdate(true);
    }

    /**
     * Held as a field so the same callback instance is passed to `UpdateManager`; a successful
     * response flows into `parseVersion`.
     */
    private UpdateListener updateListener = new UpdateListener() {
        @Override
        public void onRequestSuccess(UpdateBean updateBean) {
            parseVersion(updateBean);
        }

    };

    private void parseVersion(UpdateBean updateBean) {
        try {
            AppUtils.AppInfo appInfo = AppUtils.getAppInfo(this);
            if (appInfo != null) {
                int lastVersion = updateBean.getCheckVersion();
                // Example: a server code of 11 against an installed 10 opens the update dialog,
                // while 10 against 10 (or lower) goes on to the signature check.
                if (lastVersion > appInfo.getVersionCode()) {
                    updateDialog(lastVersion, updateBean);
                } else {
                    checkMd5(updateBean);
                }
            }
        } catch (Exception e) {
            // Any exception while comparing is sent to the logging server together with the
            // response bean.
            LogTool.sendInfoToServer(updateBean, e.getMessage(), e);
        }
    }

    /**
     * 证书校验
     *
     * @param updateBean
     */
    private void checkMd5(UpdateBean updateBean) {
        //Android获取一个应用程序的签名
        String md5 = AppSigning.getSingInfo("MD5").get(0).toLowerCase();
        // The first signing digest is lowercased before comparison, so the server value must also
        // be lowercase to match.
        boolean checkResult = md5.equals(updateBean.getMd5());
        /**证书校验*/
        if (!checkResult) {
            final BaseDialog mBaseDialog = new BaseDialog(this);
            mBaseDialog.setCanceledOnTouchOutside(false);
            // Not cancelable by touch or back, so the button is the only way out, and it ends the
            // app.
            mBaseDialog.setCancelable(false);
            mBaseDialog.setTitleText(R.string.string_remind_message).setMessage(getString(R.string.string_check_failed))
                    .setTextLeft().setButton(2, R.string.string_btn_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    mBaseDialog.dismiss();

                    AppManager.getInstance().appExit();
                }
            }).show();
        }
    }

    /**
     * 版本检测信息提示
     **/
    private void updateDialog(final int lastVersion, final UpdateBean updateBean) {
        final BaseDialog mBaseDialog = new BaseDialog(this);
        mBaseDialog.setCanceledOnTouchOutside(false);
        mBaseDialog.setCancelable(false);
        // The message comes from `updateContent`, which falls back to a stock string when the
        // server sends no details.
        mBaseDialog.setTitleText(R.string.string_update_title).setMessage(updateContent(updateBean)).setTextLeft()
                .setButton(2, R.string.string_btn_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mBaseDialog.dismiss();
                        // The dialog is dismissed before permissions are requested, and the
                        // download starts only from `onSucceed`.
                        checkPermission(lastVersion, updateBean);
                    }
                }).show();
    }

    private String updateContent(UpdateBean updateBean) {
        String content;
        if (TextUtils.isEmpty(updateBean.getUpdateDetails())) {
            content = getString(R.string.string_check_update_message);
        } else {
            content = updateBean.getUpdateDetails();
        }
        return content;
    }


    private void checkPermission(final int lastVersion, final UpdateBean updateBean) {
        PermissionManager permissionManager = new PermissionManager();
        permissionManager.checkPermission(this, new PermissionListener() {
            @Override
            public void onSucceed() {
                // Proceeds with the same version and bean captured by the update dialog.
                downloadUpdatePackage(lastVersion, updateBean);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    private void downloadUpdatePackage(int lastVersion, UpdateBean updateBean) {
        try {
            String fileFolder = VideoUtils.getUpdateDownloadDir();
            DownloadBean downloadBean = new DownloadBean();
            downloadBean.setUrl(updateBean.getFullFile());
            // Range downloading is enabled and any old file is deleted; the file name is derived
            // from the new version code, so each version gets its own file.
            downloadBean.setRange(true);
            downloadBean.setDeleteOld(true);
            downloadBean.setWhat(APIType.DOWNLOAD.getCode());
            downloadBean.setFileFolder(fileFolder);
            downloadBean.setFilename(VideoUtils.getUpdateDownloadFileName(lastVersion));
            downloadBean.setDownloadListener(downloadListener);
            // Progress, completion and errors arrive asynchronously through `downloadListener`.
            HttpTool.download(downloadBean);
        } catch (Exception e) {
            // Only setup failures are caught here; errors during the transfer are reported through
            // `onDownloadError`.
            MToast.showToast(R.string.string_update_failed);
            LogTool.error(e.getMessage(), e);
        }
    }

    /**
     * 监听下载进度
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadError(int whatApiType, Exception e) {
            // The progress dialog is closed before the error toast so it doesn't stay on screen.
            closeProgressDialog();
            onFailedResult(getString(R.string.string_download_error));
        }

        @Override
        public void onStart(int whatApiType, boolean isResume, long rangeSize, Headers headers, long allCount) {
            // A fresh progress dialog is created each time a download starts.
            showProgressDialog();
        }

        @Override
        public void onProgress(int whatApiType, int progress, long fileCount, long speed) {
            updateProgress(progress);
        }

        @Override
        public void onFinish(int whatApiType, String filePath) {
            // The dialog is closed first, then the prompt to install the finished file at
            // `filePath` is shown.
            closeProgressDialog();
            showInstallPackage(filePath);
        }

        @Override
        public void onCancel(int whatApiType) {

        }
    };

    /**
     * Shared by the start, progress and finish callbacks; it stays null until the first `onStart`.
     */
    private ProgressDialog dialog;

    private void showProgressDialog() {
        dialog = new ProgressDialog(this);
        dialog.setTitle(getString(R.string.string_remind_message));
        dialog.setMessage(getString(R.string.string_current_download));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // With a maximum of 100, `progress` values are shown as a percentage of the bar.
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setProgress(0);
    }

    private void updateProgress(int progress) {
        // The guard ignores progress that arrives before the dialog exists or after it closes.
        if (dialog != null && dialog.isShowing()) {
            dialog.setProgress(progress);
        }
    }

    private void closeProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void showInstallPackage(final String installPath) {
        final BaseDialog mBaseDialog = new BaseDialog(this);
        mBaseDialog.setCanceledOnTouchOutside(false);
        mBaseDialog.setCancelable(false);
        // This dialog is not dismissed on click, so it stays up while the installer is launched.
        mBaseDialog.setTitleText(R.string.string_remind_message).setMessage(R.string.string_download_finish)
                .setButton(2, R.string.string_btn_install, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        installApp(installPath);
                    }
                }).show();
    }

    private void installApp(String installPath) {
        try {
            // An install failure is logged and its message is shown as a toast.
            AppUtils.installApp(this, installPath);
        } catch (Exception e) {
            LogTool.error(e.getMessage(), e);
            MToast.showToast(e.getMessage());
        }
    }


    private void onFailedResult(String msg) {
        MToast.showToast(msg);
    }

    /**双击退出*/
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at t=10000 ms with `exitTime` 0 differs by 10000, which is over
            // 2000, so the toast shows and `exitTime` becomes 10000; a press at 11500 differs by
            // 1500 and takes the else branch.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                exitTime = System.currentTimeMillis();
                MToast.showToast(R.string.string_app_exit);
            } else {
                // The activity is not finished; the whole task moves to the background.
                moveTaskToBack(true);// 不关闭，退到后台
            }
            // Returning true consumes the back press, so the default back behaviour never runs for
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
