/*
 * Maps FeederAllHistoryBean onto a two-column table. HistoryConvert turns the list field into text
 * stored in LIST, and the string uid is the primary key. Writes go through bindValues and reads
 * through readEntity. The Property ordinals, the CREATE TABLE column order, the cursor offsets and
 * the bind indices (ordinal plus one) must all agree.
 */
package com.tellaza.pet.data.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tellaza.common.db.entity.FeederAllHistoryBean;
import com.tellaza.common.db.entity.FeederAllHistoryBean.HistoryConvert;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "FEEDER_ALL_HISTORY_BEAN".
*/
public class FeederAllHistoryBeanDao extends AbstractDao<FeederAllHistoryBean, String> {

    public static final String TABLENAME = "FEEDER_ALL_HISTORY_BEAN";

    /**
     * Properties of entity FeederAllHistoryBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property List = new Property(0, String.class, "list", false, "LIST");
        public final static Property Uid = new Property(1, String.class, "uid", true, "UID");
    }

    /**
     * One converter instance serves every row. It is called only for non-null values, so a null
     * list stays SQL NULL and reads back as null.
     */
    private final HistoryConvert listConverter = new HistoryConvert();

    public FeederAllHistoryBeanDao(DaoConfig config) {
        super(config);
    }
    
    public FeederAllHistoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes the call do nothing, rather than fail, on a database that already
        // has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FEEDER_ALL_HISTORY_BEAN\" (" + //
                "\"LIST\" TEXT," + // 0: list
                "\"UID\" TEXT PRIMARY KEY NOT NULL );"); // 1: uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FEEDER_ALL_HISTORY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FeederAllHistoryBean entity) {
        // The statement is reused row after row. Clearing it first makes a skipped null field bind
        // NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        List list = entity.getList();
        if (list != null) {
            stmt.bindString(1, listConverter.convertToDatabaseValue(list));
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            // A null uid leaves parameter 2 NULL, which the NOT NULL primary key rejects, so each
            // stored entity needs a uid.
            stmt.bindString(2, uid);
        }
    }

    /**
     * Same binding for a raw Android SQLiteStatement. Keep both overloads in step when a column
     * changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FeederAllHistoryBean entity) {
        stmt.clearBindings();
 
        List list = entity.getList();
        if (list != null) {
            stmt.bindString(1, listConverter.convertToDatabaseValue(list));
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    @Override
    public FeederAllHistoryBean readEntity(Cursor cursor, int offset) {
        FeederAllHistoryBean entity = new FeederAllHistoryBean();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FeederAllHistoryBean entity, int offset) {
        // offset is where this entity's columns begin in the row, so LIST is read at offset and
        // UID at offset + 1. With offset 0, those are columns 0 and 1.
        entity.setList(cursor.isNull(offset + 0) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 0)));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(FeederAllHistoryBean entity, long rowId) {
        // The key is the uid set by the app, so the SQLite rowId is ignored and the entity is left
        // unchanged.
        return entity.getUid();
    }
    
    @Override
    public String getKey(FeederAllHistoryBean entity) {
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FeederAllHistoryBean entity) {
        return entity.getUid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
