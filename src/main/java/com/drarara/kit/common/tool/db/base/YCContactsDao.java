/*
 * Maps YCContacts to the yc_t_contacts table for greenDAO. Each Properties ordinal equals its bind
 * index minus one in bindValues and its cursor offset step in readEntity, and createTable builds
 * the same three columns in that order. After an insert, updateKeyAfterInsert writes the new row
 * id into the entity, so hasKey turns true.
 */
package com.drarara.kit.common.tool.db.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.drarara.kit.common.bean.YCContacts;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "yc_t_contacts".
 */
public class YCContactsDao extends AbstractDao<YCContacts, Long> {

    public static final String TABLENAME = "yc_t_contacts";

    public static class Properties {
        /**
         * Ordinal 0 is the primary key in column _id. These ordinals must stay in step with the
         * bind and read indexes below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Mobile = new Property(2, String.class, "mobile", false, "MOBILE");
    }

    public YCContactsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"yc_t_contacts\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"MOBILE\" TEXT);"); // 2: mobile
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, YCContacts entity) {
        // Clearing first stops a reused statement from keeping a previous entity's value in a slot
        // skipped below for a null field. Cleared slots bind as SQL NULL.
        stmt.clearBindings();
        // A null id leaves slot 1 as NULL, so AUTOINCREMENT assigns the key on insert.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getName() != null) {
            stmt.bindString(2, entity.getName());
        }
        if (entity.getMobile() != null) {
            stmt.bindString(3, entity.getMobile());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, YCContacts entity) {
        // Same binding as the overload above, for the platform SQLiteStatement. Both overloads
        // must change together when a column is added.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getName() != null) {
            stmt.bindString(2, entity.getName());
        }
        if (entity.getMobile() != null) {
            stmt.bindString(3, entity.getMobile());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public YCContacts readEntity(Cursor cursor, int offset) {
        YCContacts entity = new YCContacts();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, YCContacts entity, int offset) {
        // offset is the cursor index of this entity's first column, so the three columns can sit
        // anywhere in a wider row. Each one is checked for NULL before it is read.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMobile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(YCContacts entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(YCContacts entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(YCContacts entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
