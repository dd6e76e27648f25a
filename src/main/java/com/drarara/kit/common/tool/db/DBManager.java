/*
 * Lazily created singleton that opens the app's greenDAO database and exposes one DaoSession for
 * four DAO types. The first getInstance call opens the database on the calling thread, creates any
 * missing tables, and builds the session from one config per DAO. CommonManager must already hold
 * a context when that first call happens.
 */
package com.drarara.kit.common.tool.db;

import com.drarara.kit.common.tool.db.base.DaoSession;
import com.drarara.kit.common.tool.db.base.FileBeanDao;
import com.drarara.kit.common.tool.db.base.FileTipsBeanDao;
import com.drarara.kit.common.tool.db.base.TransactionBeanDao;
import com.drarara.kit.common.tool.db.base.YCContactsDao;
import com.drarara.kit.common.tool.util.CommonManager;
import com.drarara.kit.common.tool.util.PublicConstant;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 数据库管理，打开 yuan_core_vcs.db 并建表
 */
public class DBManager {

    /** 数据库版本 */
    private static final int SCHEMA_VERSION = 1;

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DBManager instance = null;

    private DaoSession daoSession;

    public static DBManager getInstance() {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    // The constructor opens a writable database, so this first call does disk work
                    // while holding the class lock.
                    instance = new DBManager();
                }
            }
        }
        return instance;
    }

    private DBManager() {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(CommonManager.getInstance().getContext(),
                PublicConstant.DB_NAME, SCHEMA_VERSION) {
            @Override
            public void onCreate(Database db) {
                createAllTables(db);
            }

            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                createAllTables(db);
            }
        };
        // getWritableDb runs onCreate or onUpgrade, as needed, before it returns.
        Database db = helper.getWritableDb();
        // Each DAO gets its own DaoConfig, built against the same open database.
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap = new HashMap<>();
        daoConfigMap.put(FileTipsBeanDao.class, new DaoConfig(db, FileTipsBeanDao.class));
        daoConfigMap.put(YCContactsDao.class, new DaoConfig(db, YCContactsDao.class));
        daoConfigMap.put(TransactionBeanDao.class, new DaoConfig(db, TransactionBeanDao.class));
        daoConfigMap.put(FileBeanDao.class, new DaoConfig(db, FileBeanDao.class));
        // IdentityScopeType.Session makes the session cache loaded entities by key, so loading the
        // same row twice gives the same object.
        daoSession = new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /** 建表（不存在时） */
    private static void createAllTables(Database db) {
        // The true argument adds IF NOT EXISTS, which lets onUpgrade reuse this method without
        // failing on tables that already exist.
        FileTipsBeanDao.createTable(db, true);
        YCContactsDao.createTable(db, true);
        TransactionBeanDao.createTable(db, true);
        FileBeanDao.createTable(db, true);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
