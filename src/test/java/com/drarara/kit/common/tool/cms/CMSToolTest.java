/*
 * Exercises CMSTool's chunked upload of a 1,200,000-byte file against the server: a whole upload
 * with a token refresh, resuming from a cached partial upload, resending after the server loses a
 * block, and rejection of an unknown user token. Each test hands addFile a Recorder as its
 * TransactionListener; it logs the offered block indexes, can refuse blocks from a given index and
 * records success, error, progress and completion, while await polls until completion or an error.
 * Results are checked against the object stored in bucket "vcs-video" and the CacheTool entry for
 * the file id.
 */
package com.drarara.kit.common.tool.cms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belsatra.repository.utils.EncryptUtils;
import com.drarara.kit.common.CommonTestBase;
import com.drarara.kit.common.bean.FileBean;
import com.drarara.kit.common.listener.TransactionListener;
import com.drarara.kit.common.tool.util.CacheTool;
import com.drarara.kit.common.type.FileType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import standin.StandInServer;

public class CMSToolTest extends CommonTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File file;
    private FileBean fileBean;

    @Before
    public void prepareFile() throws Exception {
        // getObjectFile below reads from this same bucket.
        FileType.VIDEO.setBucket("vcs-video");
        // 3 块：512K、512K、余下
        file = randomFile(folder.getRoot(), "video.mp4", 1200000);
        fileBean = new FileBean();
        // A random id per test keeps server objects and cache entries from different tests apart.
        fileBean.setFileId(UUID.randomUUID().toString().replace("-", ""));
        fileBean.setFilePath(file.getAbsolutePath());
        fileBean.setFileMd5(EncryptUtils.getFileMd5(file));
        fileBean.setFileType(FileType.VIDEO);
    }

    /** 记录回调的监听；refuseFrom 之后的分块拒绝上传 */
    private static class Recorder implements TransactionListener {
        final List<Integer> blocks = new ArrayList<>();
        /**
         * beforeUploadFile refuses every index from refuseFrom on; Integer.MAX_VALUE never
         * refuses.
         */
        final int refuseFrom;
        String success;
        String error;
        boolean complete;
        long lastUp;

        Recorder(int refuseFrom) {
            this.refuseFrom = refuseFrom;
        }

        public void onSuccess(String fileId) { success = fileId; }
        public boolean beforeUploadFile(FileBean fileBean, File filePath, int index) {
            // Every offered index is logged, including refused ones, so a resumed upload shows
            // which blocks were still missing.
            blocks.add(index);
            return index < refuseFrom;
        }
        public void onError(FileBean fileBean, long blockSize, String message) { error = message; }
        public Map<String, Object> mergeFileParams(FileBean fileBean) {
            Map<String, Object> params = new HashMap<>();
            // isEncrypt false lets the stored object be compared with the raw file bytes.
            params.put("isEncrypt", false);
            return params;
        }
        public Map<String, String> mergeResultHeader() { return new HashMap<>(); }
        public void onProgress(String fileId, long hasUpCount, long totalLength, long speed) {
            // Keeps the count only when it equals the total and -1 otherwise, so a last value
            // equal to the file length means the final report was complete.
            lastUp = totalLength == hasUpCount ? hasUpCount : -1;
        }
        public void completeSuccess() { complete = true; }

        Callable<Boolean> done() {
            return new Callable<Boolean>() {
                public Boolean call() {
                    // True on completion or any error, so await ends on either outcome.
                    return complete || error != null;
                }
            };
        }
    }

    private Recorder upload(int refuseFrom, String vcsToken, String cmsToken) throws Exception {
        Recorder recorder = new Recorder(refuseFrom);
        CMSTool.getInstance().addFile(fileBean, new HashMap<String, String>(), recorder, vcsToken, cmsToken);
        await(recorder.done());
        return recorder;
    }

    @Test
    public void fileReachesServerWholeWithProgressAndSuccess() throws Exception {
        // 过期的 cmsToken 会先换新再上传
        Recorder recorder = upload(Integer.MAX_VALUE, server.issueToken("agent01"), "stale");
        assertNull(recorder.error);
        assertTrue(recorder.complete);
        assertEquals(fileBean.getFileId(), recorder.success);
        assertEquals(file.length(), recorder.lastUp);
        assertArrayEquals(Files.readAllBytes(file.toPath()),
                Files.readAllBytes(server.getObjectFile("vcs-video", fileBean.getFileId()).toPath()));
        // After success the cache entry for the file id reads empty.
        assertEquals("", CacheTool.readFromCacheFile(fileBean.getFileId()));
    }

    @Test
    public void cachedUploadResumesWithMissingBlocksOnly() throws Exception {
        String token = server.issueToken("agent01");
        // refuseFrom 1 sends block 0, refuses block 1 and ends in an error that leaves a cache
        // entry and no stored object.
        Recorder first = upload(1, token, "stale");
        assertTrue(first.error != null);
        assertFalse(CacheTool.readFromCacheFile(fileBean.getFileId()).isEmpty());
        assertNull(server.getObjectFile("vcs-video", fileBean.getFileId()));

        Recorder second = upload(Integer.MAX_VALUE, token, "stale");
        assertTrue(second.complete);
        // The resumed upload offers only blocks 1 and 2, since block 0 was already sent.
        assertEquals("[1, 2]", second.blocks.toString());
        assertArrayEquals(Files.readAllBytes(file.toPath()),
                Files.readAllBytes(server.getObjectFile("vcs-video", fileBean.getFileId()).toPath()));
    }

    @Test
    public void blockLostAfterTheLastIsSentAgain() throws Exception {
        Recorder recorder = new Recorder(Integer.MAX_VALUE) {
            @Override
            public boolean beforeUploadFile(FileBean fileBean, File filePath, int index) {
                // The contains check makes the loss happen only once, on the first offer of block
                // 2.
                if (index == 2 && !blocks.contains(2)) {
                    loseBlock(0);
                }
                return super.beforeUploadFile(fileBean, filePath, index);
            }
        };
        CMSTool.getInstance().addFile(fileBean, new HashMap<String, String>(), recorder, server.issueToken("agent01"), "stale");
        await(recorder.done());
        assertTrue(recorder.complete);
        // Losing block 0 after it was sent makes the tool offer all three blocks a second time,
        // and the stored object must still match the file.
        assertEquals("[0, 1, 2, 0, 1, 2]", recorder.blocks.toString());
        assertArrayEquals(Files.readAllBytes(file.toPath()),
                Files.readAllBytes(server.getObjectFile("vcs-video", fileBean.getFileId()).toPath()));
    }

    /** 服务器丢失已收到的分片 */
    private void loseBlock(int index) {
        // Reflection clears the done flag at index in every entry of the server's private uploads
        // map; any failure becomes an AssertionError.
        try {
            Field uploads = StandInServer.class.getDeclaredField("uploads");
            uploads.setAccessible(true);
            for (Object upload : ((Map<?, ?>) uploads.get(server)).values()) {
                Field done = upload.getClass().getDeclaredField("done");
                done.setAccessible(true);
                ((boolean[]) done.get(upload))[index] = false;
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void refusedTokenReachesOnError() throws Exception {
        Recorder recorder = upload(Integer.MAX_VALUE, "not-a-user-token", "stale");
        assertFalse(recorder.complete);
        // The refused user token must surface through onError with 401 in the message, with no
        // block offered and nothing stored.
        assertTrue(recorder.error, recorder.error.contains("401"));
        assertTrue(recorder.blocks.isEmpty());
        assertNull(server.getObjectFile("vcs-video", fileBean.getFileId()));
    }
}
