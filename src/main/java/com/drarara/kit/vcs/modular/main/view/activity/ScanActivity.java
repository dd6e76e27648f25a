/*
 * Shows a camera QR scanner inside a fixed frame and reports the first decoded code. initUI finds
 * the scanner view, registers the activity as its completion listener and applies the frame
 * options, while onResume and onPause pass the lifecycle on to the scanner. On a decode the
 * activity vibrates, posts the text on the default EventBus as a SCAN_QR event and finishes. It is
 * started for a result, but the code here sets none, so listeners get the code only through the
 * event bus.
 */
package com.drarara.kit.vcs.modular.main.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.WindowManager;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.ScannerOptions;
import com.mylhyl.zxing.scanner.ScannerView;
import com.belsatra.repository.bean.EventBusBean;
import com.belsatra.repository.type.EventBusType;
import com.belsatra.repository.utils.AppManager;
import com.drarara.kit.vcs.R;
import com.drarara.kit.vcs.modular.base.view.BaseMvpActivity;
import com.drarara.kit.vcs.modular.main.presenter.ScanPresenter;
import com.drarara.kit.vcs.modular.main.view.ScanView;

import org.greenrobot.eventbus.EventBus;

public class ScanActivity extends BaseMvpActivity<ScanView, ScanPresenter>
    implements ScanView, OnScannerCompletionListener {

    /**
     * Assigned in initUI, so the onResume and onPause forwarding relies on initUI having run
     * first.
     */
    private ScannerView mScannerView;

    public static void startActivity(Activity activity, int requestCode) {
        Bundle bundle = new Bundle();
        // The bundle is empty, and requestCode is passed straight to AppManager's for-result
        // start.
        AppManager.switchStartActivityForResult(activity, ScanActivity.class, bundle, requestCode);
    }

    @Override
    public void setContentLayout() {
        // Keeps the display awake while the camera is aimed at a code.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_scan_vcs_kit_drarara);
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    protected void onResume() {
        // The scanner is resumed before super here and paused before super in onPause, so the
        // camera view follows the activity's visible lifecycle.
        mScannerView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mScannerView.onPause();
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void afterInitView() {

    }

    @Override
    protected void getExtraData(Intent intent) {

    }

    @Override
    protected void initTopBar(Bundle savedInstanceState) {
        backVisible(false);
        displayCustomLeft(0);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void initUI(Bundle savedInstanceState) {
        mScannerView = findViewById(R.id.mScannerView);
        // Registering this activity routes every decode to onScannerCompletion.
        mScannerView.setOnScannerCompletionListener(this);

        ScannerOptions.Builder builder = new ScannerOptions.Builder();
        // Builds a framed 256 by 256 scan area rather than full screen, with 22-length, 2-width
        // corners drawn inside the frame, an image-line laser, and a white tip text at size 14.
        builder.setFrameSize(256, 256)
            .setFrameCornerLength(22)
            .setFrameCornerWidth(2)
            .setFrameCornerColor(0xFF06C1AE)
            .setFrameCornerInside(true)
            .setLaserStyle(ScannerOptions.LaserStyle.RES_LINE, R.drawable.qr_code_scan_line_vcs_kit_drarara)
            .setFrameCornerColor(getResources().getColor(R.color.color_green))
            .setScanFullScreen(false)
            .setFrameCornerHide(false)
            .setTipText(getString(R.string.string_scan_qr_text))
            .setTipTextSize(14)
            .setTipTextColor(getResources().getColor(R.color.white));

        // Options take effect only once built and set on the view.
        mScannerView.setScannerOptions(builder.build());
        setCustomTitle(R.string.string_scan);

    }


    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // Vibrates for 200 ms as feedback for a successful scan.
        vibrator.vibrate(200);
    }


    @Override
    public ScanPresenter createPresenter() {
        // The presenter is bound to this activity as its ScanView.
        return new ScanPresenter(this);
    }

    /**
     * Request results are ignored; scanning does not go through the presenter.
     */
    @Override
    public void onRequestFailed(String msg) {

    }

    @Override
    public void onRequestSuccess(String result) {

    }

    @Override
    public void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
        // Only the raw decoded text is used; the parsed result and the barcode bitmap are not.
        String qrCode = rawResult.getText();
        vibrate();
        EventBusBean eventBusBean = new EventBusBean();
        eventBusBean.setObject(qrCode);
        eventBusBean.setEventBusType(EventBusType.SCAN_QR);
        // Posting before finish() lets subscribers get the code even though this screen closes
        // right after a single scan.
        EventBus.getDefault().post(eventBusBean);
        finish();
    }

}
