/*
 * Exercises the DBTool storage helper end to end under Robolectric. It inserts one transaction, a
 * video file, a photo file and one tips record that all share a random id. It then clears the
 * session cache, so the reads that follow come from stored rows and not from cached objects. The
 * checks cover byte arrays, enum fields, Boolean flags and nested tip lists surviving the round
 * trip. They also show that inserting an existing bean again updates it, and that deleting by
 * condition or by bean leaves nothing behind.
 */
package com.drarara.kit.common.tool.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.drarara.kit.common.bean.FileBean;
import com.drarara.kit.common.bean.FileTipsBean;
import com.drarara.kit.common.bean.SecondTipsBean;
import com.drarara.kit.common.bean.TransactionBean;
import com.drarara.kit.common.tool.db.base.FileBeanDao;
import com.drarara.kit.common.tool.db.base.FileTipsBeanDao;
import com.drarara.kit.common.tool.util.CommonManager;
import com.drarara.kit.common.type.DataState;
import com.drarara.kit.common.type.FileType;
import com.drarara.kit.common.type.RejectType;
import com.drarara.kit.common.type.UploadType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBToolTest {

    @Test
    public void storesQueriesAndDeletesTransactionsFilesAndTips() throws Exception {
        // CommonManager is set up with the Robolectric application before the first DBTool call in
        // this test.
        CommonManager.getInstance().init(RuntimeEnvironment.getApplication(), false);
        // A random id keeps rows left by other runs or tests from matching the TransactionId
        // conditions below.
        String id = UUID.randomUUID().toString();
        DBTool.insert(new TransactionBean(id, new Date(1000), new Date(2000), DataState.VISIBLE, "agent01",
                "P001", "{\"a\":1}", UploadType.NOT_UPLOADED, null, RejectType.PHOTO, null, null, null));
        // The file ids are the transaction id plus "v" or "p", so both rows link to the
        // transaction through their second argument while keeping distinct keys.
        DBTool.insert(new FileBean(id + "v", id, new Date(), null, "v.mp4", "/x/v.mp4", 10L, "md5", null,
                FileType.VIDEO, "00:10", 5L, new byte[]{1, 2, 3}, 0L, UploadType.NOT_UPLOADED, true, null));
        DBTool.insert(new FileBean(id + "p", id, new Date(), null, "p.jpg", "/x/p.jpg", 3L, "md5", null,
                FileType.PHOTO, null, null, null, null, UploadType.UPLOADED, null, null));
        SecondTipsBean second = new SecondTipsBean();
        second.setSubTitle("人数确认");
        second.setAiActionResult(1);
        // The tips record points at the video file id and carries one nested SecondTipsBean, whose
        // subtitle is read back later.
        DBTool.insert(new FileTipsBean(null, id, id + "v", "身份确认", 1, 9, Collections.singletonList(second)));
        // Clearing the session drops cached entities, so the queries below must rebuild beans from
        // stored rows; without it the asserts could pass on the same in-memory objects.
        DBManager.getInstance().getDaoSession().clear();

        // Both conditions apply together, so only the video row matches out of the two file rows
        // stored for this transaction.
        List<FileBean> videos = DBTool.query(FileBean.class, FileBeanDao.Properties.TransactionId.eq(id),
                FileBeanDao.Properties.FileType.eq(FileType.VIDEO.name()));
        assertEquals(1, videos.size());
        assertArrayEquals(new byte[]{1, 2, 3}, videos.get(0).getFileHeader());
        assertEquals(UploadType.NOT_UPLOADED, videos.get(0).getUploadType());
        assertTrue(videos.get(0).getTipVoicePlayed());
        List<FileTipsBean> tips = DBTool.query(FileTipsBean.class, FileTipsBeanDao.Properties.TransactionId.eq(id));
        assertEquals("人数确认", tips.get(0).getSecondTipsBeans().get(0).getSubTitle());
        // This overload looks up a single bean by its key and, as the last assert shows, returns
        // null once that row is deleted.
        TransactionBean stored = DBTool.query(id, TransactionBean.class);
        assertEquals(RejectType.PHOTO, stored.getRejectType());

        stored.setUploadType(UploadType.UPLOADED);
        // Inserting a bean whose key already exists changes the stored upload type instead of
        // failing, as the reread after the next clear shows.
        DBTool.insert(stored);
        DBManager.getInstance().getDaoSession().clear();
        assertEquals(UploadType.UPLOADED, DBTool.<TransactionBean>query(id, TransactionBean.class).getUploadType());

        DBTool.delete(FileBean.class, FileBeanDao.Properties.TransactionId.eq(id));
        DBTool.delete(FileTipsBean.class, FileTipsBeanDao.Properties.TransactionId.eq(id));
        // The file and tips rows are removed by condition first, then the transaction by bean.
        DBTool.delete(stored);
        assertTrue(DBTool.query(FileBean.class, FileBeanDao.Properties.TransactionId.eq(id)).isEmpty());
        assertTrue(DBTool.query(FileTipsBean.class, FileTipsBeanDao.Properties.TransactionId.eq(id)).isEmpty());
        assertNull(DBTool.query(id, TransactionBean.class));
    }
}
