/*
 * Builds a session over one database that holds a DAO for each of four entity types. The
 * constructor copies each DAO's config from the shared map, sets that copy's identity scope to the
 * requested type, creates the DAO bound to this session, and registers it under its entity class.
 * clear() empties all four identity scopes, and the getters return the same DAO instances for the
 * whole life of the session.
 */
package com.drarara.kit.common.tool.db.base;

import com.drarara.kit.common.bean.FileBean;
import com.drarara.kit.common.bean.FileTipsBean;
import com.drarara.kit.common.bean.TransactionBean;
import com.drarara.kit.common.bean.YCContacts;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Each config is a clone that belongs to this session alone, so its identity scope (entity
     * cache) is not shared with other sessions built from the same map.
     */
    private final DaoConfig fileTipsBeanDaoConfig;
    private final DaoConfig yCContactsDaoConfig;
    private final DaoConfig transactionBeanDaoConfig;
    private final DaoConfig fileBeanDaoConfig;

    private final FileTipsBeanDao fileTipsBeanDao;
    private final YCContactsDao yCContactsDao;
    private final TransactionBeanDao transactionBeanDao;
    private final FileBeanDao fileBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The clone must come before initIdentityScope, or the scope would be set on the shared
        // map entry. If the map has no FileTipsBeanDao key, get returns null and this line throws
        // a NullPointerException.
        fileTipsBeanDaoConfig = daoConfigMap.get(FileTipsBeanDao.class).clone();
        fileTipsBeanDaoConfig.initIdentityScope(type);

        yCContactsDaoConfig = daoConfigMap.get(YCContactsDao.class).clone();
        yCContactsDaoConfig.initIdentityScope(type);

        transactionBeanDaoConfig = daoConfigMap.get(TransactionBeanDao.class).clone();
        transactionBeanDaoConfig.initIdentityScope(type);

        fileBeanDaoConfig = daoConfigMap.get(FileBeanDao.class).clone();
        fileBeanDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope. Each DAO gets its
        // config and this session.
        fileTipsBeanDao = new FileTipsBeanDao(fileTipsBeanDaoConfig, this);
        yCContactsDao = new YCContactsDao(yCContactsDaoConfig, this);
        transactionBeanDao = new TransactionBeanDao(transactionBeanDaoConfig, this);
        fileBeanDao = new FileBeanDao(fileBeanDaoConfig, this);

        // Registering ties each entity class to its DAO, so the session's generic entity calls can
        // find the DAO from an object's class.
        registerDao(FileTipsBean.class, fileTipsBeanDao);
        registerDao(YCContacts.class, yCContactsDao);
        registerDao(TransactionBean.class, transactionBeanDao);
        registerDao(FileBean.class, fileBeanDao);
    }
    
    /**
     * Drops every cached entity in the four scopes, so later loads build their objects from the
     * database again.
     */
    public void clear() {
        fileTipsBeanDaoConfig.clearIdentityScope();
        yCContactsDaoConfig.clearIdentityScope();
        transactionBeanDaoConfig.clearIdentityScope();
        fileBeanDaoConfig.clearIdentityScope();
    }

    public FileTipsBeanDao getFileTipsBeanDao() {
        return fileTipsBeanDao;
    }

    public YCContactsDao getYCContactsDao() {
        return yCContactsDao;
    }

    public TransactionBeanDao getTransactionBeanDao() {
        return transactionBeanDao;
    }

    public FileBeanDao getFileBeanDao() {
        return fileBeanDao;
    }

}
