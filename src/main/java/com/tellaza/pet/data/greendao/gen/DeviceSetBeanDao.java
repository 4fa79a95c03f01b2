/*
 * Maps DeviceSetBean to the DEVICE_SET_BEAN table, with columns _id, UID and JSON_STR. Static
 * methods create and drop the table. bindValues writes entity fields into statements in column
 * order, readEntity fills a bean from cursor columns starting at an offset, and
 * updateKeyAfterInsert copies the generated row id back into the bean.
 */
package com.tellaza.pet.data.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tellaza.common.db.entity.DeviceSetBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DEVICE_SET_BEAN".
*/
public class DeviceSetBeanDao extends AbstractDao<DeviceSetBean, Long> {

    public static final String TABLENAME = "DEVICE_SET_BEAN";

    /**
     * Properties of entity DeviceSetBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position. It matches the CREATE order here and
         * is one less than the bind index used in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property JsonStr = new Property(2, String.class, "jsonStr", false, "JSON_STR");
    }


    public DeviceSetBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceSetBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is an empty string when ifNotExists is false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UID is NOT NULL and UNIQUE, so inserting a second bean with the same uid fails with a
        // constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_SET_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" TEXT NOT NULL UNIQUE ," + // 1: uid
                "\"JSON_STR\" TEXT);"); // 2: jsonStr
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_SET_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceSetBean entity) {
        // Clearing first means any value left unbound below (a null id or jsonStr) goes in as
        // NULL; a NULL _id lets AUTOINCREMENT assign one.
        stmt.clearBindings();
 
        // Bind indexes start at 1: 1 is _id, 2 is UID, 3 is JSON_STR.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getUid());
 
        String jsonStr = entity.getJsonStr();
        if (jsonStr != null) {
            stmt.bindString(3, jsonStr);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceSetBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // No null check is made because UID is NOT NULL; Android's bindString throws on a null
        // value.
        stmt.bindString(2, entity.getUid());
 
        String jsonStr = entity.getJsonStr();
        if (jsonStr != null) {
            stmt.bindString(3, jsonStr);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start anywhere in the cursor; with offset 0,
        // column 0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DeviceSetBean readEntity(Cursor cursor, int offset) {
        DeviceSetBean entity = new DeviceSetBean();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeviceSetBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Read without an isNull check because the column is NOT NULL.
        entity.setUid(cursor.getString(offset + 1));
        entity.setJsonStr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DeviceSetBean entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, which SQLite uses as the rowid, so the insert's row id is
        // the new key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DeviceSetBean entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceSetBean entity) {
        // Unlike getKey, a null entity throws here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls, which match rows by _id.
        return true;
    }
    
}
