package com.drarara.kit.vcs.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belsatra.repository.bean.EventBusBean;
import com.belsatra.repository.type.EventBusType;
import com.drarara.kit.common.bean.FileBean;
import com.drarara.kit.common.bean.TransactionBean;
import com.drarara.kit.common.tool.db.DBTool;
import com.drarara.kit.common.tool.db.base.TransactionBeanDao;
import com.drarara.kit.common.type.DataState;
import com.drarara.kit.common.type.FileType;
import com.drarara.kit.common.type.RejectType;
import com.drarara.kit.common.type.UploadType;
import com.drarara.kit.vcs.KitServerTest;
import com.drarara.kit.vcs.bean.PageBean;
import com.drarara.kit.vcs.bean.SearchBean;
import com.drarara.kit.vcs.modular.main.presenter.ListPagePresenter;
import com.drarara.kit.vcs.modular.main.view.ListPageView;
import com.drarara.kit.vcs.type.OperationType;
import com.drarara.kit.vcs.utils.VideoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

public class TransactionManagerTest extends KitServerTest {

    private String userToken;

    @Before
    public void fetchConfig() throws Exception {
        userToken = VCSKitManager.getInstance().getUserBean().getVcsToken();
        // Config is fetched asynchronously. Wait until its CMS address is this test's server, not
        // just until any config is present.
        new ConfigManager().requestConfig(null, activity, userToken);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getBaseUrl().equals(VCSKitManager.getInstance().getConfigBean().getCmsLocation().getIpAddr());
            }
        });
    }

    /** 保存一笔带照片和（已混淆）视频的业务单，返回视频原文 */
    private byte[] storeTransaction(TransactionBean t, String insuranceNo, FileBean video) throws Exception {
        t.setTransactionId(VideoUtils.getUUID());
        t.setUserName("agent01");
        t.setBusinessKey(insuranceNo);
        t.setTransactionMeta("{\"insuranceNo\":\"" + insuranceNo + "\"}");
        t.setCreateTime(new Date());
        t.setDataState(DataState.VISIBLE);
        // WAITE is the state a transaction has before it is queued for upload.
        t.setUploadType(UploadType.WAITE);
        DBTool.insert(t);
        // 5000 random bytes form the video's plain content. The file row's MD5 is computed from
        // them.
        byte[] original = new byte[5000];
        new Random().nextBytes(original);
        DBTool.insert(file(t, FileType.VIDEO, original, video));
        // The header must be read before fileVideoEncrypt scrambles the file in place, or the
        // stored header would be scrambled bytes. The row is inserted again to keep the header.
        video.setFileHeader(VideoUtils.inputStream2ByteArray(video.getFilePath()));
        VideoUtils.fileVideoEncrypt(video.getFilePath());
        DBTool.insert(video);
        DBTool.insert(file(t, FileType.PHOTO, new byte[700], new FileBean()));
        return original;
    }

    private FileBean file(TransactionBean t, FileType type, byte[] content, FileBean f) throws Exception {
        // Files go under the activity's files directory, with an extension chosen by type.
        File path = new File(activity.getFilesDir(), VideoUtils.getUUID() + (type == FileType.VIDEO ? ".mp4" : ".jpg"));
        FileOutputStream os = new FileOutputStream(path);
        os.write(content);
        os.close();
        f.setFileId(VideoUtils.getUUID());
        f.setTransactionId(t.getTransactionId());
        f.setFilePath(path.getAbsolutePath());
        f.setFileSize((long) content.length);
        f.setFileMd5(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content))));
        f.setFileType(type);
        f.setUploadType(UploadType.NOT_UPLOADED);
        return f;
    }

    /**
     * This polls the same bean passed to addUploadTransaction, so the manager must update that
     * object, not only the database row.
     */
    private void awaitUploadType(final TransactionBean t, final UploadType type) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return t.getUploadType() == type;
            }
        });
    }

    /**
     * Records the progress of each UPDATE_PROGRESS event and ignores other event types.
     */
    public static class ProgressCollector {
        public final List<Double> progress = new ArrayList<>();

        @Subscribe
        public void onEvent(EventBusBean bean) {
            if (bean.getEventBusType() == EventBusType.UPDATE_PROGRESS) {
                progress.add(((TransactionBean) bean.getObject()).getProgress());
            }
        }
    }

    @Test
    public void uploadedTransactionsEndUploadedAndAreListedPageByPage() throws Exception {
        ProgressCollector collector = new ProgressCollector();
        EventBus.getDefault().register(collector);
        TransactionBean first = new TransactionBean();
        TransactionBean second = new TransactionBean();
        FileBean video = new FileBean();
        byte[] original = storeTransaction(first, "P-0001", video);
        storeTransaction(second, "P-0002", new FileBean());
        String cmsToken = VCSKitManager.getInstance().getConfigBean().getCmsToken();
        // The second transaction is queued while the first may still be uploading. Both must end
        // UPLOADED.
        TransactionManager.getInstance().addUploadTransaction(first, userToken, cmsToken);
        TransactionManager.getInstance().addUploadTransaction(second, userToken, cmsToken);
        awaitUploadType(first, UploadType.UPLOADED);
        awaitUploadType(second, UploadType.UPLOADED);
        // Unregistering before the asserts keeps later events out of the list.
        EventBus.getDefault().unregister(collector);

        assertEquals(UploadType.UPLOADED, DBTool.<TransactionBean>query(TransactionBean.class,
                TransactionBeanDao.Properties.TransactionId.eq(first.getTransactionId())).get(0).getUploadType());
        assertTrue(collector.progress.contains(100d));
        // The server object must equal the original bytes, so the upload has to undo the scramble
        // using the stored header.
        assertArrayEquals(original, Files.readAllBytes(server.getObjectFile("vcs-video", video.getFileId()).toPath()));
        // The queue is empty once both have finished.
        assertTrue(!TransactionManager.getInstance().isUploadTransaction());

        // 参数驳回单提交时不带上一笔上传的文件列表
        TransactionBean reject = new TransactionBean();
        reject.setRejectType(RejectType.PARAMETER);
        // The reject bean has no files, so the file list is "" and the total is "0", even right
        // after other uploads. No file list carries over.
        Map<String, String> info = TransactionManager.getInstance().transactionInfo(reject);
        assertEquals("", info.get("x-cms-object-meta-file-list"));
        assertEquals("0", info.get("x-cms-object-meta-total"));

        // With a page size of 1, page 1 holds the transaction stored second and page 2 the first.
        // The total is 2 pages.
        assertEquals("P-0002", page(1).get(0).getBusinessKey());
        assertEquals("P-0001", page(2).get(0).getBusinessKey());
        assertEquals(2, lastPage.getPageTotal());
    }

    @Test
    public void uploadRefusedByTheServerEndsUploadFailed() throws Exception {
        TransactionBean t = new TransactionBean();
        storeTransaction(t, "P-0003", new FileBean());
        // CMS 令牌无效，且用户令牌已失效，换不到新的 CMS 令牌
        TransactionManager.getInstance().addUploadTransaction(t, "stale-user-token", "stale-cms-token");
        awaitUploadType(t, UploadType.UPLOAD_FAILED);
        assertTrue(!TransactionManager.getInstance().isUploadTransaction());
        // A transaction the server refused does not appear in the uploaded list.
        assertTrue(page(1).isEmpty());
    }

    /**
     * Set by each page() call from the view callback's first argument.
     */
    private PageBean lastPage;

    @SuppressWarnings("unchecked")
    private List<TransactionBean> page(int current) throws Exception {
        ListPagePresenter presenter = new ListPagePresenter(activity);
        presenter.attachView(view(ListPageView.class));
        SearchBean search = new SearchBean();
        PageBean page = new PageBean();
        page.setCurrent(current);
        page.setPageSize(1);
        search.setPage(page);
        // The view's uploadedTransaction callback receives the PageBean first and the list second.
        presenter.uploadedTransaction(activity, search, userToken, OperationType.ONLOADERMORE);
        Object[] args = awaitCall("uploadedTransaction");
        lastPage = (PageBean) args[0];
        return (List<TransactionBean>) args[1];
    }
}
