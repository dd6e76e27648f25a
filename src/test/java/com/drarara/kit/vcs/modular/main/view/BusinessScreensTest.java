/*
 * Runs the business screens of YCoreVideoCaptureActivity through their views under Robolectric,
 * with the test playing the web page's part by registering and calling bridge handlers on
 * TbsBridgeWebView pages. Each test starts from empty transaction, file and tips tables. open
 * grants permissions, posts a full-battery broadcast, launches the screen on a tab and waits for
 * the kit's config; close destroys every opened controller. Helpers walk the view tree, drive
 * select dialogs and read results from DBTool tables or from the test server's search endpoint.
 * recorded posts a RECODE_COMPLETED event so tests can add a video without recording one.
 */
package com.drarara.kit.vcs.modular.main.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.baidu.tts.client.TtsMode;
import com.belsatra.repository.bean.EventBusBean;
import com.belsatra.repository.type.EventBusType;
import com.belsatra.repository.widget.SelectDialog;
import com.drarara.kit.common.bean.FileBean;
import com.drarara.kit.common.bean.FileTipsBean;
import com.drarara.kit.common.bean.TransactionBean;
import com.drarara.kit.common.tool.db.DBTool;
import com.drarara.kit.common.type.FileType;
import com.drarara.kit.common.type.RejectType;
import com.drarara.kit.vcs.KitServerTest;
import com.drarara.kit.vcs.R;
import com.drarara.kit.vcs.bean.ChildTipsBean;
import com.drarara.kit.vcs.bean.TransactionTipsBean;
import com.drarara.kit.vcs.listener.VoiceListener;
import com.drarara.kit.vcs.manager.VCSKitManager;
import com.drarara.kit.vcs.modular.main.view.activity.ScanActivity;
import com.drarara.kit.vcs.modular.main.view.activity.VideoCaptureActivity;
import com.drarara.kit.vcs.modular.main.view.activity.VideoPlayActivity;
import com.drarara.kit.vcs.modular.main.view.activity.YCoreVideoCaptureActivity;
import com.drarara.kit.vcs.type.MainTabType;
import com.drarara.kit.vcs.utils.API;
import com.drarara.kit.vcs.utils.VoiceTextUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hjhrq1991.library.tbs.BridgeHandler;
import com.hjhrq1991.library.tbs.CallBackFunction;
import com.hjhrq1991.library.tbs.TbsBridgeWebView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.mylhyl.zxing.scanner.ScannerView;
import com.tencent.liteav.trtc.TRTCVideoRoomActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 业务单：属性页、采集页（照片、录制、回放）、扫码、驳回待办、微信状态，经界面操作；网页一侧由测试扮演
 */
public class BusinessScreensTest extends KitServerTest {

    /**
     * The most recent screen built by open; pages, find and cells read from it.
     */
    private YCoreVideoCaptureActivity screen;
    /**
     * Every controller is kept, not only the latest, so close can destroy all screens opened
     * during one test.
     */
    private final List<ActivityController<YCoreVideoCaptureActivity>> opened = new ArrayList<>();

    @Before
    public void clear() throws Exception {
        // The tables are emptied because collection asserts that exactly one transaction is
        // stored.
        DBTool.truncate(TransactionBean.class);
        DBTool.truncate(FileBean.class);
        DBTool.truncate(FileTipsBean.class);
    }

    private void open(MainTabType tab) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric reports permissions as denied until they are granted, so they are granted
        // before launch.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
        // A sticky broadcast is also delivered to receivers registered after it, so the screen
        // sees a level of 100 out of 100 when it starts.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // The tab to show is passed under the "activity_start_key_model" extra.
        Intent intent = new Intent(app, YCoreVideoCaptureActivity.class).putExtra("activity_start_key_model", tab);
        opened.add(Robolectric.buildActivity(YCoreVideoCaptureActivity.class, intent).setup());
        screen = opened.get(opened.size() - 1).get();
        // Steps after open rely on the config fetched from the server, so open returns only once
        // the kit holds one.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return VCSKitManager.getInstance().getConfigBean() != null;
            }
        });
    }

    /** 关闭打开过的界面：其页面不再收到之后测试的事件 */
    @After
    public void close() {
        for (ActivityController<YCoreVideoCaptureActivity> controller : opened) {
            // Each controller is taken through pause, stop and destroy in lifecycle order.
            controller.pause().stop().destroy();
        }
    }

    private void openPage(MainTabType tab) throws Exception {
        open(tab);
        // The web pages are added after the config arrives, so openPage waits for at least one.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pages().size() > 0;
            }
        });
    }

    /** root 下该类型（id 不为 0 时还要该 id）的视图，先序 */
    private static <T extends View> List<T> all(View root, Class<T> type, int id) {
        List<T> out = new ArrayList<>();
        // An id of 0 matches any view id.
        if (type.isInstance(root) && (id == 0 || root.getId() == id)) {
            out.add(type.cast(root));
        }
        // Children are visited in order after their parent, so the list is pre-order and deeper,
        // later views come last.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) root).getChildAt(i), type, id));
        }
        return out;
    }

    private List<TbsBridgeWebView> pages() {
        // Searching from the decor view covers the screen's whole window, including pages added
        // later.
        return all(screen.getWindow().getDecorView(), TbsBridgeWebView.class, 0);
    }

    /** 最后加入的、带该 id 的视图 */
    private View find(Activity a, int id) {
        List<View> found = all(a.getWindow().getDecorView(), View.class, id);
        // Takes the last match in pre-order; with no match, get(-1) throws
        // IndexOutOfBoundsException.
        return found.get(found.size() - 1);
    }

    /** 页面：表单加载完成，点“下一步”时交出属性 */
    private void submitForm(TbsBridgeWebView page, final String meta) {
        // The handler is registered before the load call, so when the screen asks for the form it
        // gets a reply with code "success" and the given meta as the result.
        page.registerPageHandler("submitTransactionInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack("{\"code\":\"success\",\"result\":" + meta + "}");
            }
        });
        // Tells the native side the page has loaded, after which the next button must be shown.
        page.callNativeHandler("businessPageLoad", "", null);
        View next = find(screen, R.id.mTransactionNextBtn);
        assertTrue(next.isShown());
        next.performClick();
        // Running the looper delivers the page's reply and the screen's reaction before submitForm
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String meta(String insuranceNo, String extra) {
        // Worked example: meta("P9", "") gives [{"key":"insuranceNo","value":"P9"}]; extra is
        // inserted before "]", so it must begin with a comma.
        return "[{\"key\":\"insuranceNo\",\"value\":\"" + insuranceNo + "\"}" + extra + "]";
    }

    /** 新建业务单，填好属性进入采集页 */
    private TransactionBean collection(String meta) throws Exception {
        openPage(MainTabType.TAB_BUSINESS);
        submitForm(pages().get(0), meta);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The record button showing marks the switch from the attribute page to the
                // collection page.
                return find(screen, R.id.btnVideoRecord).isShown();
            }
        });
        List<TransactionBean> saved = DBTool.query(TransactionBean.class);
        // Exactly one row is expected because the tables were emptied before the test.
        assertEquals(1, saved.size());
        return saved.get(0);
    }

    private SelectDialog awaitSelect() throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The latest dialog may be an older one, so it must both be a SelectDialog and
                // still be showing.
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof SelectDialog && d.isShowing();
            }
        });
        return (SelectDialog) ShadowDialog.getLatestDialog();
    }

    private static void choose(SelectDialog dialog, int position) {
        // Clicks the first ListView in the dialog's window with a null view; the position doubles
        // as the item id.
        all(dialog.getWindow().getDecorView(), ListView.class, 0).get(0).performItemClick(null, position, position);
    }

    private List<FileBean> files(FileType type) throws Exception {
        List<FileBean> out = new ArrayList<>();
        // All stored files are read and filtered by type in memory.
        for (Object f : DBTool.query(FileBean.class)) {
            if (((FileBean) f).getFileType() == type) {
                out.add((FileBean) f);
            }
        }
        return out;
    }

    private static String md5(File f) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath()))) {
            // %02x keeps each byte's leading zero, giving 32 lower-case hex digits to compare with
            // the stored MD5 after it is lower-cased.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void newTransaction_attributesSaved_collectionSaved_listedInMine() throws Exception {
        // The insurance number becomes the business key, and the full meta is stored with the
        // transaction.
        TransactionBean t = collection(meta("P001", ""));
        assertEquals("P001", t.getBusinessKey());
        assertTrue(t.getTransactionMeta().contains("P001"));

        find(screen, R.id.mTransactionSaveBtn).performClick();
        // Saving finishes the collection screen.
        assertTrue(screen.isFinishing());

        // A new screen on the Mine tab must list the saved transaction; the test waits for a
        // visible text containing P001.
        open(MainTabType.TAB_MINE);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (TextView v : all(screen.getWindow().getDecorView(), TextView.class, 0)) {
                    if (v.getText().toString().contains("P001") && v.isShown()) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void photos_takenChosenPreviewedDeleted() throws Exception {
        collection(meta("P003", ""));
        find(screen, R.id.btnPickPicture).performClick();
        // The pick button starts the image grid for a result; the grid is built from that intent,
        // and its own camera request is captured.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, pick.intent).setup().get();
        Intent camera = shadowOf(grid).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries a 40 by 30 bitmap in the "data" extra.
        shadowOf(grid).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        // The grid's result code and intent are handed back to the screen, as the system would do
        // when the grid finishes.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        List<FileBean> photos = files(FileType.PHOTO);
        assertEquals(1, photos.size());
        // The stored MD5 matches the file on disk, ignoring case.
        assertEquals(md5(new File(photos.get(0).getFilePath())), photos.get(0).getFileMd5().toLowerCase());

        // “添加”格 -> 相册
        assertEquals(2, cells().size());
        // With one photo there are two cells, and index 1 is the add cell; choice 1 in its dialog
        // opens the album.
        cells().get(1).performClick();
        choose(awaitSelect(), 1);
        pick = shadowOf(screen).getNextStartedActivityForResult();
        grid = Robolectric.buildActivity(ImageGridActivity.class, pick.intent).setup().get();
        Intent album = shadowOf(grid).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        File chosen = new File(activity.getFilesDir(), "chosen.jpg");
        Files.write(chosen.toPath(), new byte[]{1, 2, 3, 4, 5});
        // The album answers with a file URI for a 5-byte file in the activity's files directory.
        shadowOf(grid).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        shadowOf(screen).receiveResult(pick.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        assertEquals(2, files(FileType.PHOTO).size());

        // 预览第一张并删除
        cells().get(0).performClick();
        ShadowActivity.IntentForResult preview = shadowOf(screen).getNextStartedActivityForResult();
        // The preview is started for position 0, the first photo.
        assertEquals(0, preview.intent.getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, -1));
        ImagePreviewDelActivity del = Robolectric.buildActivity(ImagePreviewDelActivity.class, preview.intent).setup().get();
        // button1 in the preview deletes the shown photo; pressing back then sets the result
        // returned below.
        del.findViewById(android.R.id.button1).performClick();
        del.onBackPressed();
        shadowOf(screen).receiveResult(preview.intent, shadowOf(del).getResultCode(), shadowOf(del).getResultIntent());
        photos = files(FileType.PHOTO);
        assertEquals(1, photos.size());
        // The photo left is the album one, so the camera photo at position 0 was the one deleted.
        assertEquals(chosen.getAbsolutePath(), photos.get(0).getFilePath());
    }

    /** 预览中删掉仅有的一张照片：库里也删除 */
    @Test
    public void photos_lastOneDeleted_goneFromDatabase() throws Exception {
        collection(meta("P010", ""));
        find(screen, R.id.btnPickPicture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        ImageItem item = new ImageItem();
        item.path = new File(activity.getFilesDir(), "p.jpg").getAbsolutePath();
        Files.write(new File(item.path).toPath(), new byte[]{1, 2, 3});
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The grid is skipped here: the screen gets RESULT_CODE_ITEMS and a one-item list
        // directly.
        shadowOf(screen).receiveResult(pick.intent, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        assertEquals(1, files(FileType.PHOTO).size());

        cells().get(0).performClick();
        ShadowActivity.IntentForResult preview = shadowOf(screen).getNextStartedActivityForResult();
        ImagePreviewDelActivity del = Robolectric.buildActivity(ImagePreviewDelActivity.class, preview.intent).setup().get();
        del.findViewById(android.R.id.button1).performClick(); // 删除最后一张即返回
        // Delivering the preview's result removes the row as well as the cell.
        shadowOf(screen).receiveResult(preview.intent, shadowOf(del).getResultCode(), shadowOf(del).getResultIntent());
        assertEquals(0, files(FileType.PHOTO).size());
    }

    /** 照片格（最后一格为“添加”） */
    private List<View> cells() {
        List<View> cells = new ArrayList<>();
        // Each ivImage's parent is taken as its cell, so cells come in on-screen order with the
        // add cell last.
        for (View image : all(find(screen, R.id.mImageRecyclerView), View.class, R.id.ivImage)) {
            cells.add((View) image.getParent());
        }
        return cells;
    }

    @Test
    public void recording_readsServerScript_stepsTips_videoCardShown() throws Exception {
        final List<String> spoken = new CopyOnWriteArrayList<>();
        // speack is overridden to record each text while still calling super, so speaking state
        // and speech progress behave as normal.
        final VoiceTextUtil voice = new VoiceTextUtil() {
            @Override
            public void speack(String content) {
                spoken.add(content);
                super.speack(content);
            }
        };
        // Installed before collection so the screens use this instance.
        VCSKitManager.getInstance().setVoiceTextUtil(voice);
        TransactionBean t = collection(meta("P004", ""));
        find(screen, R.id.btnVideoRecord).performClick();
        // Choice 0 in the recording-mode dialog starts VideoCaptureActivity.
        choose(awaitSelect(), 0);
        Intent started = shadowOf(screen).getNextStartedActivity();
        final VideoCaptureActivity rec = Robolectric.buildActivity(VideoCaptureActivity.class, started).setup().get();

        // The first click starts recording.
        rec.findViewById(R.id.btnRecord).performClick();
        // At most 200 ticks, 40 s of looper time: each tick either confirms a visible positive
        // button or, when nothing is being spoken, steps to the next tip, until the top list
        // shows.
        for (int i = 0; i < 200 && !rec.findViewById(R.id.relativeTopList).isShown(); i++) {
            tick();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(R.id.btnPositive) != null
                    && d.findViewById(R.id.btnPositive).isShown()) {
                d.findViewById(R.id.btnPositive).performClick(); // 未识别成功，仍进入下一步
            } else if (!voice.getSpeackState()) {
                rec.findViewById(R.id.btnNextTop).performClick();
            }
        }
        assertTrue(rec.findViewById(R.id.relativeTopList).isShown());
        // The first spoken text contains the user's name and the insurance number from the meta.
        assertTrue(spoken.get(0).contains("张三") && spoken.get(0).contains("P004"));
        // 30 ticks of 200 ms add 6 s of looper time, enough for the duration of at least 5000
        // checked below.
        for (int i = 0; i < 30; i++) {
            tick();
        }
        // The second click stops recording and returns to the collection screen.
        rec.findViewById(R.id.btnRecord).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rec.isFinishing() && find(screen, R.id.mVideoItemView).isShown();
            }
        });
        List<FileBean> videos = files(FileType.VIDEO);
        assertEquals(1, videos.size());
        assertEquals(t.getTransactionId(), videos.get(0).getTransactionId());
        assertTrue(Long.parseLong(videos.get(0).getVideoDuration()) >= 5000);
        // Two tips rows are stored along with this recording.
        assertEquals(2, DBTool.query(FileTipsBean.class).size());
    }

    /** 一句 999 字的话术：按 500 字分段朗读，录制不中断 */
    @Test
    public void recording_sentenceOf999Chars_readInPages_recordingGoesOn() throws Exception {
        final List<String> spoken = new CopyOnWriteArrayList<>();
        VoiceTextUtil voice = new VoiceTextUtil() {
            @Override
            public void speack(String content) {
                spoken.add(content);
                super.speack(content);
            }
        };
        VCSKitManager.getInstance().setVoiceTextUtil(voice);
        open(MainTabType.TAB_MINE);
        ChildTipsBean tip = new ChildTipsBean();
        tip.setCanPlayVoice(1);
        // new char[999] is all '\0', so the replace gives 999 copies of one character.
        tip.setContent(new String(new char[999]).replace('\0', '读'));
        TransactionTipsBean top = new TransactionTipsBean();
        top.setMainTitle("告知");
        top.setTipsList(new ArrayList<ChildTipsBean>());
        top.getTipsList().add(tip);
        List<TransactionTipsBean> tips = new ArrayList<>();
        tips.add(top);
        // The tips are set on the manager directly, so this capture screen needs no script from
        // the server.
        VCSKitManager.getInstance().setTipsBeanList(tips);
        ActivityController<VideoCaptureActivity> controller = Robolectric.buildActivity(VideoCaptureActivity.class).setup();
        controller.get().findViewById(R.id.btnRecord).performClick();
        // Read before teardown, so finishing caused by destroy is not counted.
        boolean stopped = controller.get().isFinishing();
        controller.pause().stop().destroy();
        assertFalse(stopped);
        // The first spoken chunk is 500 characters, so 999 are read as 500 and then 499.
        assertEquals(500, spoken.get(0).length());
    }

    /** 语音初始化一直失败：重试一次后不再播报 */
    @Test
    public void speechInitFailing_retriedOnce_thenNoVoice() throws Exception {
        // A one-element array lets the anonymous class update the count.
        final int[] tries = new int[1];
        VCSKitManager.getInstance().setVoiceTextUtil(new VoiceTextUtil() {
            @Override
            public void initTTs(Context context, TtsMode ttsMode, VoiceListener listener) {
                tries[0]++;
                // Every init attempt reports failure at once.
                listener.initFailed();
            }
        });
        open(MainTabType.TAB_MINE);
        // Opening the screen triggers init; two tries mean the first plus one retry, after which
        // the manager holds no voice util.
        assertEquals(2, tries[0]);
        assertNull(VCSKitManager.getInstance().getVoiceTextUtil());
    }

    @Test
    public void recording_batteryBelowTenPercent_stopsRecording() throws Exception {
        open(MainTabType.TAB_MINE);
        final VideoCaptureActivity rec = Robolectric.buildActivity(VideoCaptureActivity.class).setup().get();
        rec.findViewById(R.id.btnRecord).performClick();
        // The timer showing means recording has started.
        assertTrue(rec.findViewById(R.id.tvTime).isShown());
        // A new sticky broadcast of level 5 out of 100 puts the battery below ten percent.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 5).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Ten ticks give 2 s of looper time for the battery change to be handled.
        for (int i = 0; i < 10; i++) {
            tick();
        }
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rec.isFinishing();
            }
        });
    }

    private void tick() throws Exception {
        // idleFor moves the main looper clock ahead 200 ms and runs tasks falling due; the sleep
        // gives background threads real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Thread.sleep(20);
    }

    @Test
    public void playback_restoresHeader_thenScramblesAgain() throws Exception {
        collection(meta("P005", ""));
        byte[] original = new byte[4096];
        // Seed 5 makes the 4096 bytes the same on every run.
        new Random(5).nextBytes(original);
        File video = new File(activity.getFilesDir(), "v.mp4");
        Files.write(video.toPath(), original);
        // After recorded is handled, the file's bytes differ from the original, as the next assert
        // checks.
        recorded(video);
        assertTrue(find(screen, R.id.mVideoItemView).isShown());
        assertFalse(java.util.Arrays.equals(original, Files.readAllBytes(video.toPath())));

        find(screen, R.id.mVideoItemView).performClick();
        // Clicking the card restores the original bytes before playback starts.
        assertArrayEquals(original, Files.readAllBytes(video.toPath()));
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(video.getAbsolutePath(), play.getStringExtra("video_path"));
        // Pausing the player changes the file again, as the next assert checks.
        Robolectric.buildActivity(VideoPlayActivity.class, play).setup().pause();
        assertFalse(java.util.Arrays.equals(original, Files.readAllBytes(video.toPath())));
    }

    /** 拖动进度条时播放进度仍在刷新：松手跳到拖到的位置 */
    @Test
    public void playback_dragWhilePlaying_seeksToDraggedPosition() throws Exception {
        // The path is never opened; the shadow VideoView is driven directly below.
        Intent play = new Intent(activity, VideoPlayActivity.class).putExtra("video_path", "/v.mp4");
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        VideoView video = player.findViewById(R.id.mVideoView);
        // The duration is 10000 ms, and onPrepared is called by hand because the shadow view never
        // prepares.
        shadowOf(video).setDuration(10000);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        SeekBar bar = player.findViewById(R.id.sbVideoPlayingProgress);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        drag.onProgressChanged(bar, 6000, true);
        // seekTo 2000 stands for playback moving on while the user is still dragging to 6000.
        video.seekTo(2000); // 仍在播放
        // 100 ms of looper time lets the progress refresh run during the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drag.onStopTrackingTouch(bar);
        assertEquals(6000, video.getCurrentPosition());
    }

    @Test
    public void qrScan_answersPageWebCallOcr() throws Exception {
        openPage(MainTabType.TAB_BUSINESS);
        final String[] answer = new String[1];
        // The page asks for a scan; its callback receives the decoded text.
        pages().get(0).callNativeHandler("webCallOcr", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                answer[0] = data;
            }
        });
        Intent scan = shadowOf(screen).getNextStartedActivity();
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan).setup().get();
        // A 200 by 200 QR matrix is copied module by module into black and white pixels, and the
        // bitmap is fed to the scanner as a preview frame.
        BitMatrix m = new QRCodeWriter().encode("P20240001", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                frame.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // onPreviewFrame returns true once the frame is decoded.
        assertTrue(((ScannerView) scanner.findViewById(R.id.mScannerView)).onPreviewFrame(frame));
        assertTrue(scanner.isFinishing());
        assertEquals("P20240001", answer[0]);
    }

    /** 待办页交出一条驳回的待办，等其属性页打开 */
    private void openDeal(String insuranceNo, String rejectType) throws Exception {
        openPage(MainTabType.TAB_WAITING);
        // param is the meta array encoded again as a JSON string, so the deal carries it as a
        // string value, next to the reject type name.
        String deal = "{\"id\":\"w1\",\"insuranceNo\":\"" + insuranceNo + "\",\"transaction\":{\"param\":"
                + JSON.toJSONString(meta(insuranceNo, "")) + ",\"rejectType\":\"" + rejectType + "\"}}";
        // The call returns true when the native side has a handler for it.
        assertTrue(pages().get(0).callNativeHandler("waitDealsInfo", deal, null));
        // Handling the deal opens a second page for the deal's attributes.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pages().size() == 2;
            }
        });
    }

    @Test
    public void waitingTask_parameterRejection_submittedAtOnce() throws Exception {
        openDeal("P9", "PARAMETER");
        final String[] shown = new String[1]; // 页面收到待办的属性（预填）
        // The assert right after registration shows the prefilled data reaches this handler with
        // no looper step in between.
        pages().get(1).registerPageHandler("initTransactionInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                shown[0] = data;
            }
        });
        assertEquals(meta("P9", ""), shown[0]);
        // The submitted meta adds a holder entry, which is then looked for on the server.
        submitForm(pages().get(1), meta("P9", ",{\"key\":\"holder\",\"value\":\"李四\"}"));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Polls the server's search until the holder value shows, i.e. until the
                // submission has been sent to the server.
                return search().contains("李四");
            }
        });
        assertTrue(search().contains("P9"));
        // Nothing is stored locally for a parameter rejection.
        assertEquals(0, DBTool.query(TransactionBean.class).size());
    }

    /** 正常驳回的待办，未录视频就点完成：提示需录制，不报保存成功、不关闭 */
    @Test
    public void waitingTask_normalRejectionWithoutVideo_notSaved() throws Exception {
        openDeal("P8", "NORMAL");
        submitForm(pages().get(1), meta("P8", ""));
        assertTrue(find(screen, R.id.btnVideoRecord).isShown());
        find(screen, R.id.mTransactionSaveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast text must equal the message of the NORMAL reject type.
        assertEquals(RejectType.NORMAL.getMessage(),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        assertTrue(find(screen, R.id.btnVideoRecord).isShown());
    }

    /** 服务器上已收到的业务单（第一页） */
    private String search() throws Exception {
        // A direct HTTP POST outside the kit, using the current user's token.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "vcs/api/transaction/_search/client").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("x-ycore-auth-user-token", VCSKitManager.getInstance().getUserBean().getVcsToken());
        OutputStream out = c.getOutputStream();
        // Asks for the first page with ten entries.
        out.write("{\"page\":{\"current\":1,\"pageSize\":10}}".getBytes("UTF-8"));
        out.close();
        // The "\\A" delimiter makes the Scanner return the whole response body as one token.
        return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void wechat_statusPostedBeforeRecordingAndSaving() throws Exception {
        collection(meta("P006", ",{\"key\":\"wechatNumber\",\"value\":\"wx01\"}"));
        // The port is kept so the server can come back at the address the kit already uses.
        int port = new URL(server.getBaseUrl()).getPort();
        server.stop(); // 状态提交不了：不弹出录制方式
        find(screen, R.id.btnVideoRecord).performClick();
        // 20 ticks give 4 s of looper time for the failed status post to settle.
        for (int i = 0; i < 20; i++) {
            tick();
        }
        assertFalse(ShadowDialog.getLatestDialog() instanceof SelectDialog);

        // A restarted server needs a token it issued, so the user signs in again.
        server = StandInServer.start(port);
        signIn(server.issueToken("agent01"));
        find(screen, R.id.btnVideoRecord).performClick();
        // The dialog is dismissed, and recorded supplies the video instead.
        awaitSelect().dismiss();
        File video = new File(activity.getFilesDir(), "w.mp4");
        // 2048 zero bytes are enough for a file the screen can store.
        Files.write(video.toPath(), new byte[2048]);
        recorded(video);
        // Saving must finish the screen now that the status post has succeeded.
        find(screen, R.id.mTransactionSaveBtn).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    /** 视频通话录制：房间、签名、通话界面；通话结束后录像下载，随业务单保存 */
    @Test
    public void videoCall_recordingDownloadedAndSavedWithTheTransaction() throws Exception {
        // A second server listens on the port of API.RTC_BASE_URL, so requests sent there reach
        // it.
        StandInServer rtc = StandInServer.start(new URL(API.RTC_BASE_URL).getPort());
        try {
            collection(meta("P007", ""));
            find(screen, R.id.btnVideoRecord).performClick();
            choose(awaitSelect(), 1);
            ShadowDialog.getLatestDialog().findViewById(R.id.btnNeutral).performClick(); // 发起通话
            final Intent[] call = new Intent[1];
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The assignment inside the condition keeps the intent that ended the wait.
                    return (call[0] = shadowOf(screen).getNextStartedActivity()) != null;
                }
            });
            TRTCVideoRoomActivity room = Robolectric.buildActivity(TRTCVideoRoomActivity.class, call[0]).setup().get();
            // Pressing back ends the call.
            room.onBackPressed();
            assertTrue(room.isFinishing());
            assertTrue(find(screen, R.id.mVideoItemView).isShown());
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    List<FileBean> videos = files(FileType.VIDEO);
                    // Waits until the video row has an MD5, which is set once the recording has
                    // been downloaded.
                    return videos.size() == 1 && videos.get(0).getFileMd5() != null;
                }
            });
            FileBean video = files(FileType.VIDEO).get(0);
            TransactionBean t = (TransactionBean) DBTool.query(TransactionBean.class).get(0);
            assertEquals(t.getTransactionId(), video.getTransactionId());
            // The remote record id is the room_id extra as a string.
            assertEquals(String.valueOf(call[0].getIntExtra("room_id", 0)), t.getRemoteRecordId());
            assertEquals(video.getRemoteRecordName(), t.getRemoteFileName());
            // The record URL starts with the RTC base, "secret/media/" and the remote file name.
            assertTrue(t.getRemoteRecordUrl().startsWith(API.RTC_BASE_URL + "secret/media/" + t.getRemoteFileName()));
            File recording = new File(activity.getFilesDir(), "recording.mp4");
            Files.copy(new URL(t.getRemoteRecordUrl()).openStream(), recording.toPath());
            // The stored MD5 matches a fresh download of the same URL.
            assertEquals(md5(recording), video.getFileMd5().toLowerCase());
        } finally {
            // The RTC server is stopped even when an assert fails.
            rtc.stop();
        }
    }

    /** 录制页的结果：录好的视频 */
    private static void recorded(File video) {
        FileBean recorded = new FileBean();
        // A new id for each posted video.
        recorded.setFileId(com.drarara.kit.vcs.utils.VideoUtils.getUUID());
        recorded.setFileType(FileType.VIDEO);
        recorded.setFilePath(video.getAbsolutePath());
        // The duration is a string of milliseconds, the same form the recording test parses.
        recorded.setVideoDuration("6000");
        EventBusBean done = new EventBusBean();
        done.setEventBusType(EventBusType.RECODE_COMPLETED);
        done.setObject(recorded);
        // Posted on the default bus, where the subscribed collection screen receives it just as it
        // would from the recording screen.
        EventBus.getDefault().post(done);
    }
}
