/*
 * Maps FileBean objects to rows of the "yc_t_file" table and back, for use by greenDAO's
 * AbstractDao. The Properties ordinals, the column order in createTable, the 1-based bind indexes
 * and the cursor offsets all follow the same 17-column order, so one column added or moved has to
 * change all of them together. Writes go through either bindValues overload. Reads go through
 * readKey or one of the two readEntity methods. FileType and UploadType pass through their
 * converters as TEXT, Date becomes epoch milliseconds, and Boolean becomes 0 or 1.
 */
package com.drarara.kit.common.tool.db.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.drarara.kit.common.bean.FileBean;
import com.drarara.kit.common.type.FileType;
import com.drarara.kit.common.type.UploadType;
import com.drarara.kit.common.type.converter.FileTypeConverter;
import com.drarara.kit.common.type.converter.UploadTypeConverter;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "yc_t_file".
*/
public class FileBeanDao extends AbstractDao<FileBean, String> {

    public static final String TABLENAME = "yc_t_file";

    /**
     * Properties of entity FileBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal that every read and bind below relies on. Only
         * fileId is flagged as the primary key.
         */
        public final static Property FileId = new Property(0, String.class, "fileId", true, "FILE_ID");
        public final static Property TransactionId = new Property(1, String.class, "transactionId", false, "TRANSACTION_ID");
        public final static Property CreateTime = new Property(2, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(3, java.util.Date.class, "updateTime", false, "UPDATE_TIME");
        public final static Property FileName = new Property(4, String.class, "fileName", false, "FILE_NAME");
        public final static Property FilePath = new Property(5, String.class, "filePath", false, "FILE_PATH");
        public final static Property FileSize = new Property(6, Long.class, "fileSize", false, "FILE_SIZE");
        public final static Property FileMd5 = new Property(7, String.class, "fileMd5", false, "FILE_MD5");
        public final static Property PosterPath = new Property(8, String.class, "posterPath", false, "POSTER_PATH");
        /**
         * The column holds a String, while the entity field is a FileType. fileTypeConverter
         * converts it both ways.
         */
        public final static Property FileType = new Property(9, String.class, "fileType", false, "FILE_TYPE");
        public final static Property VideoDuration = new Property(10, String.class, "videoDuration", false, "VIDEO_DURATION");
        public final static Property VideoStartTime = new Property(11, Long.class, "videoStartTime", false, "VIDEO_START_TIME");
        public final static Property FileHeader = new Property(12, byte[].class, "fileHeader", false, "FILE_HEADER");
        public final static Property UploadSize = new Property(13, Long.class, "uploadSize", false, "UPLOAD_SIZE");
        public final static Property UploadType = new Property(14, String.class, "uploadType", false, "UPLOAD_TYPE");
        /**
         * Stored as an INTEGER column, since the table has no boolean type.
         */
        public final static Property TipVoicePlayed = new Property(15, Boolean.class, "tipVoicePlayed", false, "TIP_VOICE_PLAYED");
        public final static Property RemoteRecordName = new Property(16, String.class, "remoteRecordName", false, "REMOTE_RECORD_NAME");
    }

    /**
     * Each DAO instance holds one converter per enum-like field, used by both bindValues overloads
     * and both readEntity methods.
     */
    private final FileTypeConverter fileTypeConverter = new FileTypeConverter();
    private final UploadTypeConverter uploadTypeConverter = new UploadTypeConverter();

    /**
     * Without a session, the DAO is not registered anywhere. The two-argument form is what
     * DaoSession uses.
     */
    public FileBeanDao(DaoConfig config) {
        super(config);
    }
    
    public FileBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, calling this on a database that already has the table leaves it
        // alone instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // FILE_ID is TEXT PRIMARY KEY NOT NULL, so the key comes from the entity and not from
        // SQLite's row id. All other columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"yc_t_file\" (" + //
                "\"FILE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: fileId
                "\"TRANSACTION_ID\" TEXT," + // 1: transactionId
                "\"CREATE_TIME\" INTEGER," + // 2: createTime
                "\"UPDATE_TIME\" INTEGER," + // 3: updateTime
                "\"FILE_NAME\" TEXT," + // 4: fileName
                "\"FILE_PATH\" TEXT," + // 5: filePath
                "\"FILE_SIZE\" INTEGER," + // 6: fileSize
                "\"FILE_MD5\" TEXT," + // 7: fileMd5
                "\"POSTER_PATH\" TEXT," + // 8: posterPath
                "\"FILE_TYPE\" TEXT," + // 9: fileType
                "\"VIDEO_DURATION\" TEXT," + // 10: videoDuration
                "\"VIDEO_START_TIME\" INTEGER," + // 11: videoStartTime
                "\"FILE_HEADER\" BLOB," + // 12: fileHeader
                "\"UPLOAD_SIZE\" INTEGER," + // 13: uploadSize
                "\"UPLOAD_TYPE\" TEXT," + // 14: uploadType
                "\"TIP_VOICE_PLAYED\" INTEGER," + // 15: tipVoicePlayed
                "\"REMOTE_RECORD_NAME\" TEXT);"); // 16: remoteRecordName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"yc_t_file\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileBean entity) {
        // The statement is reused across entities, so old bindings must be cleared first. A null
        // field is then left unbound and is written as NULL, rather than keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            // Bind indexes are 1-based: a property's ordinal plus one, so fileId (ordinal 0) goes
            // to index 1.
            stmt.bindString(1, fileId);
        }
 
        String transactionId = entity.getTransactionId();
        if (transactionId != null) {
            stmt.bindString(2, transactionId);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Stored as epoch milliseconds, so a Date whose getTime() is 1000 is written as 1000
            // and read back as new Date(1000).
            stmt.bindLong(3, createTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(4, updateTime.getTime());
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(5, fileName);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }
 
        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(7, fileSize);
        }
 
        String fileMd5 = entity.getFileMd5();
        if (fileMd5 != null) {
            stmt.bindString(8, fileMd5);
        }
 
        String posterPath = entity.getPosterPath();
        if (posterPath != null) {
            stmt.bindString(9, posterPath);
        }
 
        FileType fileType = entity.getFileType();
        if (fileType != null) {
            // The converter's string is what gets stored, and readEntity must be able to turn that
            // string back into the same FileType.
            stmt.bindString(10, fileTypeConverter.convertToDatabaseValue(fileType));
        }
 
        String videoDuration = entity.getVideoDuration();
        if (videoDuration != null) {
            stmt.bindString(11, videoDuration);
        }
 
        Long videoStartTime = entity.getVideoStartTime();
        if (videoStartTime != null) {
            stmt.bindLong(12, videoStartTime);
        }
 
        byte[] fileHeader = entity.getFileHeader();
        if (fileHeader != null) {
            // The byte array is bound as-is as a BLOB. An empty array is not null, so it is still
            // bound.
            stmt.bindBlob(13, fileHeader);
        }
 
        Long uploadSize = entity.getUploadSize();
        if (uploadSize != null) {
            stmt.bindLong(14, uploadSize);
        }
 
        UploadType uploadType = entity.getUploadType();
        if (uploadType != null) {
            stmt.bindString(15, uploadTypeConverter.convertToDatabaseValue(uploadType));
        }
 
        Boolean tipVoicePlayed = entity.getTipVoicePlayed();
        if (tipVoicePlayed != null) {
            // true is written as 1 and false as 0.
            stmt.bindLong(16, tipVoicePlayed ? 1L: 0L);
        }
 
        String remoteRecordName = entity.getRemoteRecordName();
        if (remoteRecordName != null) {
            stmt.bindString(17, remoteRecordName);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement. Any
     * change to one overload must be made in the other, or the two write paths will store rows
     * differently.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FileBean entity) {
        stmt.clearBindings();
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(1, fileId);
        }
 
        String transactionId = entity.getTransactionId();
        if (transactionId != null) {
            stmt.bindString(2, transactionId);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(3, createTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(4, updateTime.getTime());
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(5, fileName);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }
 
        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(7, fileSize);
        }
 
        String fileMd5 = entity.getFileMd5();
        if (fileMd5 != null) {
            stmt.bindString(8, fileMd5);
        }
 
        String posterPath = entity.getPosterPath();
        if (posterPath != null) {
            stmt.bindString(9, posterPath);
        }
 
        FileType fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(10, fileTypeConverter.convertToDatabaseValue(fileType));
        }
 
        String videoDuration = entity.getVideoDuration();
        if (videoDuration != null) {
            stmt.bindString(11, videoDuration);
        }
 
        Long videoStartTime = entity.getVideoStartTime();
        if (videoStartTime != null) {
            stmt.bindLong(12, videoStartTime);
        }
 
        byte[] fileHeader = entity.getFileHeader();
        if (fileHeader != null) {
            stmt.bindBlob(13, fileHeader);
        }
 
        Long uploadSize = entity.getUploadSize();
        if (uploadSize != null) {
            stmt.bindLong(14, uploadSize);
        }
 
        UploadType uploadType = entity.getUploadType();
        if (uploadType != null) {
            stmt.bindString(15, uploadTypeConverter.convertToDatabaseValue(uploadType));
        }
 
        Boolean tipVoicePlayed = entity.getTipVoicePlayed();
        if (tipVoicePlayed != null) {
            stmt.bindLong(16, tipVoicePlayed ? 1L: 0L);
        }
 
        String remoteRecordName = entity.getRemoteRecordName();
        if (remoteRecordName != null) {
            stmt.bindString(17, remoteRecordName);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read from offset + 0, the FILE_ID column, and comes back null when that
        // column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FileBean readEntity(Cursor cursor, int offset) {
        // Column i of this entity is read at offset + i. With offset 0 the row starts at column 0,
        // and with offset 5, for example, fileId comes from column 5 and remoteRecordName from
        // column 21. Each NULL column becomes a null field.
        FileBean entity = new FileBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // fileId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // transactionId
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // createTime
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // updateTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // filePath
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // fileSize
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fileMd5
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // posterPath
            cursor.isNull(offset + 9) ? null : fileTypeConverter.convertToEntityProperty(cursor.getString(offset + 9)), // fileType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // videoDuration
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // videoStartTime
            cursor.isNull(offset + 12) ? null : cursor.getBlob(offset + 12), // fileHeader
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // uploadSize
            cursor.isNull(offset + 14) ? null : uploadTypeConverter.convertToEntityProperty(cursor.getString(offset + 14)), // uploadType
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // tipVoicePlayed
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // remoteRecordName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FileBean entity, int offset) {
        // Refills an existing object in place. Every field is overwritten, including with null
        // where the column is NULL, so no stale value is left behind.
        entity.setFileId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTransactionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setUpdateTime(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setFileName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFilePath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileSize(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setFileMd5(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPosterPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFileType(cursor.isNull(offset + 9) ? null : fileTypeConverter.convertToEntityProperty(cursor.getString(offset + 9)));
        entity.setVideoDuration(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVideoStartTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setFileHeader(cursor.isNull(offset + 12) ? null : cursor.getBlob(offset + 12));
        entity.setUploadSize(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setUploadType(cursor.isNull(offset + 14) ? null : uploadTypeConverter.convertToEntityProperty(cursor.getString(offset + 14)));
        entity.setTipVoicePlayed(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setRemoteRecordName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(FileBean entity, long rowId) {
        // rowId is ignored because the key is the text FILE_ID that the entity already carries,
        // not SQLite's row id.
        return entity.getFileId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(FileBean entity) {
        // A null entity yields a null key instead of an exception.
        return entity != null ? entity.getFileId() : null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(FileBean entity) {
        // An entity whose fileId is null counts as having no key.
        return entity.getFileId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that FileBean rows may be updated and refreshed, not
        // only inserted and read.
        return true;
    }
    
}
