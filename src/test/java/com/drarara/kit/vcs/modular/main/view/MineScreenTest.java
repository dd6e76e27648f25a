/*
 * Robolectric UI tests for the "my transactions" screen, which has three tabs: not uploaded,
 * uploading and uploaded. Each test first seeds local records through store() or server-side
 * records through commitOnServer(). It then opens the activity with open() and drives it with
 * clicks, synthetic swipes and EventBus posts. Results are read back through page() and cards(),
 * and tests poll with awaitCards() or await() until asynchronous loading settles. The @Before
 * method empties both tables, so each test starts with only its own records.
 */
package com.drarara.kit.vcs.modular.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belsatra.repository.bean.EventBusBean;
import com.belsatra.repository.type.EventBusType;
import com.drarara.kit.common.bean.FileBean;
import com.drarara.kit.common.bean.TransactionBean;
import com.drarara.kit.common.tool.db.DBTool;
import com.drarara.kit.common.tool.db.base.TransactionBeanDao;
import com.drarara.kit.common.type.DataState;
import com.drarara.kit.common.type.FileType;
import com.drarara.kit.common.type.UploadType;
import com.drarara.kit.vcs.KitServerTest;
import com.drarara.kit.vcs.R;
import com.drarara.kit.vcs.manager.VCSKitManager;
import com.drarara.kit.vcs.modular.main.view.activity.YCoreVideoCaptureActivity;
import com.drarara.kit.vcs.type.MainTabType;
import com.drarara.kit.vcs.utils.VideoUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * 我的业务单：三个列表页（未上传、上传中、已上传）及卡片按钮，经界面操作
 */
public class MineScreenTest extends KitServerTest {

    /**
     * Set by open(); every helper that looks up views reads from this activity, so open() must run
     * before them.
     */
    private YCoreVideoCaptureActivity screen;
    /**
     * Starts 100 seconds in the past and moves forward 1000 ms per store() call. Seeding P-1, X-9
     * and P-2 in that order therefore gives them create times at +1 s, +2 s and +3 s, which fixes
     * their relative order.
     */
    private long clock = System.currentTimeMillis() - 100000;

    /** 本地业务单，带一个视频文件（2000字节） */
    private TransactionBean store(String insuranceNo, UploadType type, String user) throws Exception {
        TransactionBean t = new TransactionBean();
        t.setTransactionId(VideoUtils.getUUID());
        t.setUserName(user);
        t.setBusinessKey(insuranceNo);
        t.setTransactionMeta("[{\"key\":\"insuranceNo\",\"value\":\"" + insuranceNo + "\"}]");
        // The increment happens before the Date is built, so no two stored transactions share a
        // create time.
        t.setCreateTime(new Date(clock += 1000));
        t.setDataState(DataState.VISIBLE);
        t.setUploadType(type);
        DBTool.insert(t);
        File path = new File(activity.getFilesDir(), VideoUtils.getUUID() + ".mp4");
        OutputStream os = new FileOutputStream(path);
        // The file holds 2000 zero bytes, matching the size set on the FileBean below.
        os.write(new byte[2000]);
        os.close();
        FileBean f = new FileBean();
        f.setFileId(VideoUtils.getUUID());
        f.setTransactionId(t.getTransactionId());
        f.setFilePath(path.getAbsolutePath());
        f.setFileName(path.getName());
        f.setFileSize(2000L);
        // Hashes the same zero-filled buffer that was written to disk, so the stored MD5 matches
        // the file's original contents. BigInteger(1, …) treats the digest as positive, and %032x
        // left-pads the hex to 32 digits.
        f.setFileMd5(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(new byte[2000]))));
        f.setFileType(FileType.VIDEO);
        f.setVideoDuration("6000");
        f.setUploadType(UploadType.NOT_UPLOADED);
        f.setCreateTime(new Date());
        // The header is read before fileVideoEncrypt runs on the same path, so it reflects the
        // bytes as written above.
        f.setFileHeader(VideoUtils.inputStream2ByteArray(path.getAbsolutePath()));
        VideoUtils.fileVideoEncrypt(path.getAbsolutePath());
        DBTool.insert(f);
        return t;
    }

    @Before
    public void clearTransactions() throws Exception {
        DBTool.truncate(TransactionBean.class);
        DBTool.truncate(FileBean.class);
    }

    private void open() throws Exception {
        // Permissions are granted before the activity is built, so no permission prompt can appear
        // during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YCoreVideoCaptureActivity.class)
                .putExtra("activity_start_key_model", MainTabType.TAB_MINE);
        // setup() takes the activity through create, start and resume, so its views exist when the
        // helpers query them.
        screen = Robolectric.buildActivity(YCoreVideoCaptureActivity.class, intent).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Opening counts as done once the config bean has been loaded and the pager holds
                // at least its first page.
                return VCSKitManager.getInstance().getConfigBean() != null && page(0) != null;
            }
        });
    }

    private View page(int tab) {
        ViewGroup pager = screen.findViewById(R.id.mOrderPager);
        // Returns null when the pager is missing or has too few children. For example, page(2)
        // needs at least three children.
        return pager == null || pager.getChildCount() <= tab ? null : pager.getChildAt(tab);
    }

    private ViewGroup cards(int tab) {
        // page(tab) must be non-null here; this throws if the requested page has not been created
        // yet.
        return page(tab).findViewById(R.id.swipe_target);
    }

    private String text(View card, int id) {
        // The view behind id must be a TextView, or the cast fails.
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private void awaitCards(final int tab, final int count) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for an exact count, not a minimum, so a list that overshoots never
                // satisfies the wait.
                return cards(tab).getChildCount() == count;
            }
        });
    }

    private void swipe(int tab, float dy) {
        View layout = page(tab).findViewById(R.id.swipeToLoadLayout);
        // Both events share this down time, and the up event is stamped 100 ms later.
        long t = SystemClock.uptimeMillis();
        // A press at (10, 300) followed directly by a release at 300 + dy, with no move events
        // between them. A negative dy such as -400 pulls up (load more), and a positive one pulls
        // down (refresh).
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
    }

    @Test
    public void mineScreenFetchesConfigAndListsTheUsersLocalAndUploadingTransactions() throws Exception {
        // X-9 belongs to a different user and P-3 has failed. So tab 0 should show only P-1 and
        // P-2, newest first, and tab 1 should show P-3.
        store("P-1", UploadType.NOT_UPLOADED, "agent01");
        store("X-9", UploadType.NOT_UPLOADED, "agent02");
        store("P-2", UploadType.NOT_UPLOADED, "agent01");
        store("P-3", UploadType.UPLOAD_FAILED, "agent01");
        open();

        // Shows that the config was fetched from the test server: its CMS address is the server's
        // base URL.
        assertEquals(server.getBaseUrl(), VCSKitManager.getInstance().getConfigBean().getCmsLocation().getIpAddr());
        assertEquals("我的业务单", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        ViewGroup tabs = screen.findViewById(R.id.mOrderTabLayout);
        assertEquals("未上传", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("已上传", ((TextView) tabs.getChildAt(2)).getText().toString());
        awaitCards(0, 2);
        assertEquals("投保单号：P-2", text(cards(0).getChildAt(0), R.id.mBusinessNoTV));
        assertEquals("投保单号：P-1", text(cards(0).getChildAt(1), R.id.mBusinessNoTV));
        assertEquals("上传", text(cards(0).getChildAt(0), R.id.mUploadTV));
        awaitCards(1, 1);
        assertEquals("投保单号：P-3", text(cards(1).getChildAt(0), R.id.mBusinessNoTV));
        // A failed upload card exposes the full-back button.
        assertEquals(View.VISIBLE, cards(1).getChildAt(0).findViewById(R.id.mFullBackTV).getVisibility());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheCardAndTheRecord() throws Exception {
        TransactionBean t = store("P-1", UploadType.NOT_UPLOADED, "agent01");
        open();
        awaitCards(0, 1);
        cards(0).getChildAt(0).findViewById(R.id.mDeleteTV).performClick();
        // The negative button dismisses the dialog, so the card must still be listed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).performClick();
        assertEquals(1, cards(0).getChildCount());

        cards(0).getChildAt(0).findViewById(R.id.mDeleteTV).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        assertEquals(0, cards(0).getChildCount());
        // Removing the last card shows the empty view. The record must also be gone from the
        // database.
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.tvEmpty).getVisibility());
        assertTrue(DBTool.query(TransactionBean.class,
                TransactionBeanDao.Properties.TransactionId.eq(t.getTransactionId())).isEmpty());
    }

    @Test
    public void uploadingCardFollowsProgressEventsAndFullBackReturnsItToLocal() throws Exception {
        // A WAITE transaction is listed on the uploading tab (tab 1).
        TransactionBean t = store("P-7", UploadType.WAITE, "agent01");
        open();
        awaitCards(1, 1);
        TransactionBean update = new TransactionBean();
        update.setTransactionId(t.getTransactionId());
        update.setUploadType(UploadType.UPLOAD);
        // 37.5 percent is expected to show as progress 37 on the ProgressBar, which is truncated
        // rather than rounded.
        update.setProgress(37.5);
        update.setSpeed(64);
        EventBusBean event = new EventBusBean();
        event.setEventBusType(EventBusType.UPDATE_PROGRESS);
        event.setObject(update);
        EventBus.getDefault().post(event);
        // Runs the queued main-looper work so the event's effects reach the views before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        View card = cards(1).getChildAt(0);
        assertEquals("速度：64KB/s", text(card, R.id.mSpeedTV));
        assertEquals(37, ((ProgressBar) card.findViewById(R.id.mPbUpload)).getProgress());
        assertEquals(View.GONE, card.findViewById(R.id.mUploadTV).getVisibility());

        // The same event object is posted again, now as a failed upload, so the card offers
        // full-back.
        update.setUploadType(UploadType.UPLOAD_FAILED);
        EventBus.getDefault().post(event);
        shadowOf(Looper.getMainLooper()).idle();
        cards(1).getChildAt(0).findViewById(R.id.mFullBackTV).performClick();
        awaitCards(0, 1);
        assertEquals(0, cards(1).getChildCount());
        // Full-back must move the card to tab 0, empty tab 1 and write NOT_UPLOADED back to the
        // record.
        assertEquals(UploadType.NOT_UPLOADED, DBTool.<TransactionBean>query(TransactionBean.class,
                TransactionBeanDao.Properties.TransactionId.eq(t.getTransactionId())).get(0).getUploadType());
    }

    @Test
    public void uploadButtonSendsTheTransactionThroughUploadingToTheUploadedList() throws Exception {
        TransactionBean t = store("P-5", UploadType.NOT_UPLOADED, "agent01");
        open();
        awaitCards(0, 1);
        cards(0).getChildAt(0).findViewById(R.id.mUploadTV).performClick();
        // The click removes the card from tab 0 at once and switches the pager to tab 1.
        assertEquals(0, cards(0).getChildCount());
        final ViewGroup pager = screen.findViewById(R.id.mOrderPager);
        assertEquals(1, ((android.support.v4.view.ViewPager) pager).getCurrentItem());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Upload is finished once the uploading list is empty and the local record has
                // been deleted. The transaction is then expected to come back from the server on
                // tab 2.
                return cards(1).getChildCount() == 0 && DBTool.query(TransactionBean.class,
                        TransactionBeanDao.Properties.TransactionId.eq(t.getTransactionId())).isEmpty();
            }
        });

        ((ViewGroup) screen.findViewById(R.id.mOrderTabLayout)).getChildAt(2).performClick();
        awaitCards(2, 1);
        View card = cards(2).getChildAt(0);
        assertEquals("投保单号：P-5", text(card, R.id.mBusinessNoTV));
        assertTrue(text(card, R.id.mAuditStatusTV).startsWith("审核状态："));
    }

    /** 服务器上另有21笔已上传业务单 */
    private void commitOnServer(int count) throws Exception {
        // Each iteration commits one transaction directly to the test server. Ids run T0, T1, …
        // and insurance numbers S-0, S-1, …
        for (int i = 0; i < count; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "vcs/api/transaction/commit/app").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            String m = "x-cms-object-meta-";
            // Every meta key carries the x-cms-object-meta- prefix. The upload time is 1000000 +
            // i, so higher indexes are later uploads.
            c.getOutputStream().write(("{\"" + m + "transaction-id\":\"T" + i + "\",\"" + m + "insurance-no\":\"S-" + i
                    + "\",\"" + m + "transaction\":\"[]\",\"" + m + "upload-user-id\":\"10001\",\""
                    + m + "upload-user-time\":\"" + (1000000 + i) + "\"}").getBytes("UTF-8"));
            // Each commit must be accepted before the next one is sent.
            assertEquals(200, c.getResponseCode());
            c.disconnect();
        }
    }

    @Test
    public void uploadedListRefreshesAndLoadsMorePageByPage() throws Exception {
        // With 21 server records and a first page of 20 cards, one record is left for the next
        // page.
        commitOnServer(21);
        open();
        ((ViewGroup) screen.findViewById(R.id.mOrderTabLayout)).getChildAt(2).performClick();
        awaitCards(2, 20);
        // The newest upload, S-20, is listed first. The oldest, S-0, only arrives with the second
        // page.
        assertEquals("投保单号：S-20", text(cards(2).getChildAt(0), R.id.mBusinessNoTV));
        swipe(2, -400);
        awaitCards(2, 21);
        assertEquals("投保单号：S-0", text(cards(2).getChildAt(20), R.id.mBusinessNoTV));
        swipe(2, -400);
        // A further pull-up finds no more records, and the footer reports that everything is
        // loaded.
        assertEquals("已加载完", text(page(2), R.id.tvLoadMore));
        swipe(2, 400);
        // A pull-down refresh reloads from the first page, so the list drops back to 20 cards.
        awaitCards(2, 20);
    }

    @Test
    public void pullingUpBeforeTheFirstUploadedPageArrivesLeavesPagingToIt() throws Exception {
        commitOnServer(21);
        open();
        ((ViewGroup) screen.findViewById(R.id.mOrderTabLayout)).getChildAt(2).performClick();
        // This pull-up happens before the first page has arrived. The test expects only the first
        // page of 20 to load.
        swipe(2, -400);
        awaitCards(2, 20);
        // Once the first page is in, a pull-up loads the remaining record as usual.
        swipe(2, -400);
        awaitCards(2, 21);
    }

    @Test
    public void switchPageEventSelectsTheTabItAsksFor() throws Exception {
        open();
        EventBusBean event = new EventBusBean();
        event.setEventBusType(EventBusType.SWITCH_PAGE);
        // The event object is the tab index to select, here the uploaded tab.
        event.setObject(2);
        EventBus.getDefault().post(event);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = screen.findViewById(R.id.mOrderPager);
        assertEquals(2, pager.getCurrentItem());
        event.setObject(0);
        EventBus.getDefault().post(event);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void clickingALocalCardOpensItForEditingAndClosingReturnsToTheLists() throws Exception {
        store("P-8", UploadType.NOT_UPLOADED, "agent01");
        open();
        awaitCards(0, 1);
        // Clicking the card body, not one of its buttons, opens the editor.
        cards(0).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The editor shows step 1 of 2 in the title and hides the pager.
        assertEquals("编辑业务单(1/2)", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(!screen.findViewById(R.id.mOrderPager).isShown());

        EventBusBean close = new EventBusBean();
        close.setEventBusType(EventBusType.CLOSE_EDIT);
        EventBus.getDefault().post(close);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.findViewById(R.id.mOrderPager).isShown());
        assertEquals("我的业务单", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        // Closing the editor must return to the lists without finishing the activity.
        assertTrue(!screen.isFinishing());
    }
}
