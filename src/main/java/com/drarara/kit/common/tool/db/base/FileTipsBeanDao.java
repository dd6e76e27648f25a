/*
 * Maps FileTipsBean objects to and from rows of the SQLite table "yc_t_file_tips" as a greenDAO
 * AbstractDao with a Long key. The static createTable and dropTable methods manage the schema, and
 * the bindValues overloads turn an entity into statement parameters for writes. readKey and the
 * readEntity overloads turn cursor columns back into objects. The column order in the CREATE TABLE
 * text, the Properties ordinals, the 1-based bind indexes and the cursor offsets all describe the
 * same seven columns and must change together. The list of SecondTipsBean objects goes through one
 * converter instance in both directions.
 */
package com.drarara.kit.common.tool.db.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.drarara.kit.common.bean.FileTipsBean;
import com.drarara.kit.common.bean.SecondTipsBean;
import com.drarara.kit.common.bean.SecondTipsConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "yc_t_file_tips".
*/
public class FileTipsBeanDao extends AbstractDao<FileTipsBean, Long> {

    public static final String TABLENAME = "yc_t_file_tips";

    /**
     * Properties of entity FileTipsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the column ordinal, the Java type, the field name, whether it is the
         * primary key, and the column name. The key field tipsid is stored in the "_id" column.
         */
        public final static Property Tipsid = new Property(0, Long.class, "tipsid", true, "_id");
        public final static Property TransactionId = new Property(1, String.class, "transactionId", false, "TRANSACTION_ID");
        public final static Property FileId = new Property(2, String.class, "fileId", false, "FILE_ID");
        public final static Property Tip = new Property(3, String.class, "tip", false, "TIP");
        /**
         * startTime and endTime are primitive longs, which matches their NOT NULL columns; the
         * other fields are objects and may be null.
         */
        public final static Property StartTime = new Property(4, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(5, long.class, "endTime", false, "END_TIME");
        /**
         * The Java type is String because the field's List is kept in the column as text made by
         * secondTipsBeansConverter.
         */
        public final static Property SecondTipsBeans = new Property(6, String.class, "secondTipsBeans", false, "SECOND_TIPS_BEANS");
    }

    /**
     * This one converter is used both when binding a list for writing and when rebuilding it from
     * a cursor, so both directions use the same text form.
     */
    private final SecondTipsConverter secondTipsBeansConverter = new SecondTipsConverter();

    public FileTipsBeanDao(DaoConfig config) {
        super(config);
    }
    
    public FileTipsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns are listed in ordinal order 0 to 6, which the bind indexes (ordinal + 1) and
        // cursor offsets (offset + ordinal) rely on.
        db.execSQL("CREATE TABLE " + constraint + "\"yc_t_file_tips\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tipsid
                "\"TRANSACTION_ID\" TEXT," + // 1: transactionId
                "\"FILE_ID\" TEXT," + // 2: fileId
                "\"TIP\" TEXT," + // 3: tip
                "\"START_TIME\" INTEGER NOT NULL ," + // 4: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 5: endTime
                "\"SECOND_TIPS_BEANS\" TEXT);"); // 6: secondTipsBeans
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"yc_t_file_tips\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileTipsBean entity) {
        // greenDAO reuses prepared statements, and null fields below are skipped rather than
        // bound. Clearing first makes each skipped parameter NULL instead of a value left over
        // from the previous entity.
        stmt.clearBindings();
 
        Long tipsid = entity.getTipsid();
        if (tipsid != null) {
            // With a null tipsid the "_id" parameter stays NULL, so SQLite assigns a new key on
            // insert.
            stmt.bindLong(1, tipsid);
        }
 
        String transactionId = entity.getTransactionId();
        if (transactionId != null) {
            stmt.bindString(2, transactionId);
        }
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(3, fileId);
        }
 
        String tip = entity.getTip();
        if (tip != null) {
            stmt.bindString(4, tip);
        }
        // Both times are always bound, even when they are 0, because the NOT NULL columns cannot
        // take a missing value.
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getEndTime());
 
        List<SecondTipsBean> secondTipsBeans = entity.getSecondTipsBeans();
        if (secondTipsBeans != null) {
            // A null list leaves SECOND_TIPS_BEANS as NULL, and readEntity then returns null for
            // it without calling the converter.
            stmt.bindString(7, secondTipsBeansConverter.convertToDatabaseValue(secondTipsBeans));
        }
    }

    /**
     * This overload does the same binding on Android's own SQLiteStatement and must stay identical
     * to the DatabaseStatement version.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FileTipsBean entity) {
        stmt.clearBindings();
 
        Long tipsid = entity.getTipsid();
        if (tipsid != null) {
            stmt.bindLong(1, tipsid);
        }
 
        String transactionId = entity.getTransactionId();
        if (transactionId != null) {
            stmt.bindString(2, transactionId);
        }
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(3, fileId);
        }
 
        String tip = entity.getTip();
        if (tip != null) {
            stmt.bindString(4, tip);
        }
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getEndTime());
 
        List<SecondTipsBean> secondTipsBeans = entity.getSecondTipsBeans();
        if (secondTipsBeans != null) {
            stmt.bindString(7, secondTipsBeansConverter.convertToDatabaseValue(secondTipsBeans));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of this entity's block. A NULL "_id" gives a null Long rather than
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FileTipsBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's seven columns start in the cursor row, so each field is
        // read at offset plus its ordinal.
        FileTipsBean entity = new FileTipsBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tipsid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // transactionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tip
            cursor.getLong(offset + 4), // startTime
            cursor.getLong(offset + 5), // endTime
            cursor.isNull(offset + 6) ? null : secondTipsBeansConverter.convertToEntityProperty(cursor.getString(offset + 6)) // secondTipsBeans
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FileTipsBean entity, int offset) {
        // This overload refills an existing object with the same column-to-field mapping, field by
        // field.
        entity.setTipsid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTransactionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTip(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartTime(cursor.getLong(offset + 4));
        entity.setEndTime(cursor.getLong(offset + 5));
        entity.setSecondTipsBeans(cursor.isNull(offset + 6) ? null : secondTipsBeansConverter.convertToEntityProperty(cursor.getString(offset + 6)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FileTipsBean entity, long rowId) {
        // After an insert, the rowId that SQLite assigned is written back into tipsid. For
        // example, inserting an entity with a null tipsid that gets row 5 leaves tipsid = 5.
        entity.setTipsid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FileTipsBean entity) {
        // getKey returns null for a null entity, while hasKey below calls entity.getTipsid()
        // directly.
        if(entity != null) {
            return entity.getTipsid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(FileTipsBean entity) {
        return entity.getTipsid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this table.
        return true;
    }
    
}
