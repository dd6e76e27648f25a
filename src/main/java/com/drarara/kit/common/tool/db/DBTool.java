/*
 * Static helpers that run greenDAO create, read, update and delete operations through one
 * DaoSession, which is taken from the DBManager singleton. Any exception from the session or a DAO
 * is rethrown as YcSqlException, with a message naming the entity, list, class or condition
 * involved. List variants loop over single-entity calls. The conditional delete first runs the
 * conditional query, then passes its result to the list delete.
 */
package com.drarara.kit.common.tool.db;

import com.drarara.kit.common.tool.db.base.DaoSession;
import com.drarara.kit.common.tool.exception.YcSqlException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * @Description: 数据库操作工具类
 */
public class DBTool {

    private final static DBManager manager = DBManager.getInstance();
    /**
     * Captured once, when the class initializes; every method except truncate uses this cached
     * session.
     */
    private static DaoSession daoSession = manager.getDaoSession();


    private DBTool() {
    }


    /**
     * 插入一条数据
     *
     * @param entity T
     */
    public static long insert(Object entity) throws YcSqlException {

        try {
            // insertOrReplace overwrites any row with the same key, so repeated inserts of one
            // entity do not fail as duplicates.
            return daoSession.insertOrReplace(entity);
        } catch (Exception e) {
            throw new YcSqlException("插入数据异常：" + entity, e);
        }
    }

    /**
     * 插入多条数据
     *
     * @param entitys List<T>
     */
    @SuppressWarnings("unchecked")
    public static <T> boolean insert(List<T> entitys) throws YcSqlException {
        boolean flag = false;
        // A null or empty list skips the database and returns false; true comes only after every
        // entity is written.
        if (entitys != null && !entitys.isEmpty()) {
            try {
                // No transaction is opened here, so if the third of five entities fails, the first
                // two stay written when the exception propagates.
                for (T entity : entitys) {
                    daoSession.insertOrReplace(entity);
                }
                flag = true;
            } catch (Exception e) {
                throw new YcSqlException("批量插入数据异常：" + entitys, e);
            }
        }
        return flag;
    }

    /**
     * 更新一条数据
     *
     * @param entity T
     */
    public static <T> void update(T entity) throws YcSqlException {

        // A null entity is silently ignored rather than raising an error.
        if (entity != null) {
            try {
                daoSession.update(entity);
            } catch (Exception e) {
                throw new YcSqlException("更新数据异常：" + entity, e);
            }
        }
    }

    /**
     * 更新多条数据
     *
     * @param entitys List<T>
     */
    public static <T> void update(List<T> entitys) throws YcSqlException {
        if (entitys != null && !entitys.isEmpty()) {
            try {
                for (T entity : entitys) {
                    daoSession.update(entity);
                }
            } catch (Exception e) {
                throw new YcSqlException("批量更新数据异常：" + entitys, e);
            }
        }
    }


    /**
     * 删除所有数据
     *
     * @param clazz Class<T>
     */
    public static boolean truncate(Class clazz) throws YcSqlException {
        try {
            // Unlike the other methods, this fetches the session from the manager on each call.
            manager.getDaoSession().deleteAll(clazz);
            return true;
        } catch (Exception e) {
            throw new YcSqlException("删除所有数据异常：" + clazz, e);
        }
    }

    /**
     * 删除一条数据
     *
     * @param entity T
     */
    public static <T> boolean delete(T entity) throws YcSqlException {
        // Returns true or throws; it never returns false.
        try {
            daoSession.delete(entity);
            return true;
        } catch (Exception e) {
            throw new YcSqlException("删除数据异常：" + entity, e);
        }
    }

    /**
     * 删除多条数据
     *
     * @param entitys List<T>
     */
    public static <T> boolean delete(List<T> entitys) throws YcSqlException {
        boolean flag = false;
        if (entitys != null && !entitys.isEmpty()) {
            try {
                for (T entity : entitys) {
                    daoSession.delete(entity);
                }
                flag = true;
            } catch (Exception e) {
                throw new YcSqlException("批量删除数据异常：" + entitys, e);
            }
        }
        return flag;
    }

    /**
     * 条件删除
     *
     * @param clazz     Class<T>
     * @param cond      WhereCondition
     * @param condMore  WhereCondition...
     * @throws YcSqlException e sql 异常
     * @return 操作状态
     */
    public static <T> boolean delete(Class clazz, WhereCondition cond, WhereCondition... condMore) throws YcSqlException {
        try {
            // Deleting by condition means loading every match into memory first and then deleting
            // them one by one. An empty match makes the list delete return false, yet this method
            // still reports true.
            List<T> entitys = query(clazz, cond, condMore);
            delete(entitys);
            return true;

        } catch (YcSqlException e) {
            throw new YcSqlException("条件删除异常："+ cond + condMore, e);
        }
    }


    /**
     * 根据ID查询单个数据
     *
     * @param id         String
     * @param clazz      Class<T>
     * @return entity T
     */
    public static <T> T query(String id, Class clazz)
            throws YcSqlException {
        try {
            AbstractDao dao = daoSession.getDao(clazz);
            // The cast to T is unchecked, so a wrong target type at the call site surfaces as
            // ClassCastException, not here.
            return (T) dao.load(id);
        } catch (Exception e) {
            throw new YcSqlException("查询异常：" + clazz, e);
        }

    }

    /**
     * 条件查询
     *
     * @param cond      参数一
     * @param condMore  参数二
     * @param clazz     参数三
     * @param <T> 数据范型
     * @return 对象列表
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> query(Class clazz, WhereCondition cond, WhereCondition... condMore) throws YcSqlException {
        try {
            List<T> entitys = new ArrayList<>();
            AbstractDao dao = daoSession.getDao(clazz);
            // A class with no registered DAO yields an empty list rather than an error.
            if (dao == null) {
                return entitys;
            }
            QueryBuilder qb = daoSession.getDao(clazz).queryBuilder();
            // greenDAO joins cond and all condMore conditions with AND.
            qb.where(cond, condMore);
            entitys = qb.list();
            return entitys;
        } catch (Exception e) {
            throw new YcSqlException("条件查询异常："+ cond + condMore, e);
        }
    }


    /**
     * 查询所有数据
     *
     * @param clazz Class<T>
     * @return entitys List<T>
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> query(Class clazz) throws YcSqlException {
        List<T> entitys;
        try {
            AbstractDao dao = daoSession.getDao(clazz);
            // There is no null check here, unlike the conditional query: an unknown class gives a
            // NullPointerException, which is wrapped as YcSqlException.
            entitys = dao.loadAll();
        } catch (Exception e) {
            throw new YcSqlException("查询所有数据异常：" + clazz, e);
        }
        return entitys;
    }

}
