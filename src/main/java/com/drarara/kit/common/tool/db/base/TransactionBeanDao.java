/*
 * Maps TransactionBean objects to and from rows of the SQLite table "yc_t_transaction" as a
 * greenDAO AbstractDao keyed by a String transaction id. createTable and dropTable manage the
 * schema, and the bindValues overloads write the thirteen fields into statement parameters.
 * readKey and the readEntity overloads rebuild objects from a cursor. Dates are stored as INTEGER
 * milliseconds, and the DataState, UploadType and RejectType fields pass through their converter
 * instances into TEXT. The same column order ties together the CREATE TABLE text, the Properties
 * ordinals, the bind indexes (ordinal + 1) and the cursor offsets (offset + ordinal). Unlike a row
 * id, the key is supplied by the caller rather than generated on insert.
 */
package com.drarara.kit.common.tool.db.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.drarara.kit.common.bean.TransactionBean;
import com.drarara.kit.common.type.DataState;
import com.drarara.kit.common.type.RejectType;
import com.drarara.kit.common.type.UploadType;
import com.drarara.kit.common.type.converter.DataStateConverter;
import com.drarara.kit.common.type.converter.RejectTypeConverter;
import com.drarara.kit.common.type.converter.UploadTypeConverter;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "yc_t_transaction".
*/
public class TransactionBeanDao extends AbstractDao<TransactionBean, String> {

    public static final String TABLENAME = "yc_t_transaction";

    /**
     * Properties of entity TransactionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key is a TEXT column, so SQLite does not generate it; every entity needs its
         * transactionId set before it is inserted.
         */
        public final static Property TransactionId = new Property(0, String.class, "transactionId", true, "TRANSACTION_ID");
        /**
         * Declared as Date, but stored in an INTEGER column as epoch milliseconds, as in
         * bindValues and readEntity.
         */
        public final static Property CreateTime = new Property(1, Date.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(2, Date.class, "updateTime", false, "UPDATE_TIME");
        /**
         * DataState, UploadType and RejectType are declared as String because the enum values are
         * saved as converter-produced text, not as the enum types.
         */
        public final static Property DataState = new Property(3, String.class, "dataState", false, "DATA_STATE");
        public final static Property UserName = new Property(4, String.class, "userName", false, "USER_NAME");
        public final static Property BusinessKey = new Property(5, String.class, "businessKey", false, "BUSINESS_KEY");
        public final static Property TransactionMeta = new Property(6, String.class, "transactionMeta", false, "TRANSACTION_META");
        public final static Property UploadType = new Property(7, String.class, "uploadType", false, "UPLOAD_TYPE");
        public final static Property WaitTaskId = new Property(8, String.class, "waitTaskId", false, "WAIT_TASK_ID");
        public final static Property RejectType = new Property(9, String.class, "rejectType", false, "REJECT_TYPE");
        public final static Property RemoteRecordId = new Property(10, String.class, "remoteRecordId", false, "REMOTE_RECORD_ID");
        public final static Property RemoteFileName = new Property(11, String.class, "remoteFileName", false, "REMOTE_FILE_NAME");
        public final static Property RemoteRecordUrl = new Property(12, String.class, "remoteRecordUrl", false, "REMOTE_RECORD_URL");
    }

    /**
     * Each converter is used both when binding and when reading, so an enum value and its stored
     * text are translated the same way in both directions.
     */
    private final DataStateConverter dataStateConverter = new DataStateConverter();
    private final UploadTypeConverter uploadTypeConverter = new UploadTypeConverter();
    private final RejectTypeConverter rejectTypeConverter = new RejectTypeConverter();

    public TransactionBeanDao(DaoConfig config) {
        super(config);
    }
    
    public TransactionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, an existing table is left alone instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TRANSACTION_ID is the only column with a NOT NULL constraint. Every other field may be
        // NULL, and the read code checks each one for that.
        db.execSQL("CREATE TABLE " + constraint + "\"yc_t_transaction\" (" +
                "\"TRANSACTION_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: transactionId
                "\"CREATE_TIME\" INTEGER," + // 1: createTime
                "\"UPDATE_TIME\" INTEGER," + // 2: updateTime
                "\"DATA_STATE\" TEXT," + // 3: dataState
                "\"USER_NAME\" TEXT," + // 4: userName
                "\"BUSINESS_KEY\" TEXT," + // 5: businessKey
                "\"TRANSACTION_META\" TEXT," + // 6: transactionMeta
                "\"UPLOAD_TYPE\" TEXT," + // 7: uploadType
                "\"WAIT_TASK_ID\" TEXT," + // 8: waitTaskId
                "\"REJECT_TYPE\" TEXT," + // 9: rejectType
                "\"REMOTE_RECORD_ID\" TEXT," + // 10: remoteRecordId
                "\"REMOTE_FILE_NAME\" TEXT," + // 11: remoteFileName
                "\"REMOTE_RECORD_URL\" TEXT);"); // 12: remoteRecordUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a table that is not there does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"yc_t_transaction\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TransactionBean entity) {
        // Statements are reused, and null fields below are skipped. Clearing first makes those
        // parameters NULL instead of keeping the previous entity's values.
        stmt.clearBindings();
 
        String transactionId = entity.getTransactionId();
        if (transactionId != null) {
            // A null transactionId leaves the key parameter NULL, which the NOT NULL primary key
            // column rejects on insert.
            stmt.bindString(1, transactionId);
        }
 
        Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // getTime() gives milliseconds since the epoch. For example, a Date one second after
            // the epoch is stored as 1000, and readEntity turns it back into new Date(1000).
            stmt.bindLong(2, createTime.getTime());
        }
 
        Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(3, updateTime.getTime());
        }
 
        DataState dataState = entity.getDataState();
        if (dataState != null) {
            // The enum is stored as whatever text dataStateConverter produces. A null state stays
            // NULL, and the converter is not called for it.
            stmt.bindString(4, dataStateConverter.convertToDatabaseValue(dataState));
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(5, userName);
        }
 
        String businessKey = entity.getBusinessKey();
        if (businessKey != null) {
            stmt.bindString(6, businessKey);
        }
 
        String transactionMeta = entity.getTransactionMeta();
        if (transactionMeta != null) {
            stmt.bindString(7, transactionMeta);
        }
 
        UploadType uploadType = entity.getUploadType();
        if (uploadType != null) {
            // Same rule as dataState: uploadTypeConverter supplies the text, and a null type
            // leaves column 8 as NULL.
            stmt.bindString(8, uploadTypeConverter.convertToDatabaseValue(uploadType));
        }
 
        String waitTaskId = entity.getWaitTaskId();
        if (waitTaskId != null) {
            stmt.bindString(9, waitTaskId);
        }
 
        RejectType rejectType = entity.getRejectType();
        if (rejectType != null) {
            // rejectTypeConverter supplies the text for column 10, and a null type stays NULL.
            stmt.bindString(10, rejectTypeConverter.convertToDatabaseValue(rejectType));
        }
 
        String remoteRecordId = entity.getRemoteRecordId();
        if (remoteRecordId != null) {
            stmt.bindString(11, remoteRecordId);
        }
 
        String remoteFileName = entity.getRemoteFileName();
        if (remoteFileName != null) {
            stmt.bindString(12, remoteFileName);
        }
 
        String remoteRecordUrl = entity.getRemoteRecordUrl();
        if (remoteRecordUrl != null) {
            stmt.bindString(13, remoteRecordUrl);
        }
    }

    /**
     * This overload binds the same thirteen values on Android's SQLiteStatement. Its indexes and
     * null checks must match the DatabaseStatement version.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TransactionBean entity) {
        stmt.clearBindings();
 
        String transactionId = entity.getTransactionId();
        if (transactionId != null) {
            stmt.bindString(1, transactionId);
        }
 
        Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(2, createTime.getTime());
        }
 
        Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(3, updateTime.getTime());
        }
 
        DataState dataState = entity.getDataState();
        if (dataState != null) {
            stmt.bindString(4, dataStateConverter.convertToDatabaseValue(dataState));
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(5, userName);
        }
 
        String businessKey = entity.getBusinessKey();
        if (businessKey != null) {
            stmt.bindString(6, businessKey);
        }
 
        String transactionMeta = entity.getTransactionMeta();
        if (transactionMeta != null) {
            stmt.bindString(7, transactionMeta);
        }
 
        UploadType uploadType = entity.getUploadType();
        if (uploadType != null) {
            stmt.bindString(8, uploadTypeConverter.convertToDatabaseValue(uploadType));
        }
 
        String waitTaskId = entity.getWaitTaskId();
        if (waitTaskId != null) {
            stmt.bindString(9, waitTaskId);
        }
 
        RejectType rejectType = entity.getRejectType();
        if (rejectType != null) {
            stmt.bindString(10, rejectTypeConverter.convertToDatabaseValue(rejectType));
        }
 
        String remoteRecordId = entity.getRemoteRecordId();
        if (remoteRecordId != null) {
            stmt.bindString(11, remoteRecordId);
        }
 
        String remoteFileName = entity.getRemoteFileName();
        if (remoteFileName != null) {
            stmt.bindString(12, remoteFileName);
        }
 
        String remoteRecordUrl = entity.getRemoteRecordUrl();
        if (remoteRecordUrl != null) {
            stmt.bindString(13, remoteRecordUrl);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text in column 0 of this entity's block. NULL gives null rather than an
        // empty string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TransactionBean readEntity(Cursor cursor, int offset) {
        // Fields are read at offset + ordinal, so this works when a query puts the entity's
        // columns after others. Each nullable column is checked before it is converted.
        TransactionBean entity = new TransactionBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // transactionId
            cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)), // createTime
            cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)), // updateTime
            cursor.isNull(offset + 3) ? null : dataStateConverter.convertToEntityProperty(cursor.getString(offset + 3)), // dataState
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // businessKey
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // transactionMeta
            cursor.isNull(offset + 7) ? null : uploadTypeConverter.convertToEntityProperty(cursor.getString(offset + 7)), // uploadType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // waitTaskId
            cursor.isNull(offset + 9) ? null : rejectTypeConverter.convertToEntityProperty(cursor.getString(offset + 9)), // rejectType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // remoteRecordId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // remoteFileName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // remoteRecordUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TransactionBean entity, int offset) {
        // This overload fills an existing instance in place with the same mapping as the
        // constructor path, overwriting all thirteen fields.
        entity.setTransactionId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreateTime(cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)));
        entity.setUpdateTime(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setDataState(cursor.isNull(offset + 3) ? null : dataStateConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setUserName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBusinessKey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTransactionMeta(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUploadType(cursor.isNull(offset + 7) ? null : uploadTypeConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setWaitTaskId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRejectType(cursor.isNull(offset + 9) ? null : rejectTypeConverter.convertToEntityProperty(cursor.getString(offset + 9)));
        entity.setRemoteRecordId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRemoteFileName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRemoteRecordUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(TransactionBean entity, long rowId) {
        // SQLite's rowId is ignored because the key is the caller-supplied transactionId, which
        // the insert does not change.
        return entity.getTransactionId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TransactionBean entity) {
        // getKey returns null for a null entity, while hasKey calls getTransactionId() on its
        // argument directly.
        if(entity != null) {
            return entity.getTransactionId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TransactionBean entity) {
        // greenDAO's save() uses this check to pick update when true and insert otherwise, so an
        // entity with any non-null transactionId is treated as already stored.
        return entity.getTransactionId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates against rows of this table.
        return true;
    }
    
}
