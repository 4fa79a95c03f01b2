package com.tellaza.pet.data.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tellaza.common.db.entity.SterilizeSetBean;
import com.tellaza.common.db.entity.SterilizeSetBean.PlansConvert;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "STERILIZE_SET_BEAN".
*/
public class SterilizeSetBeanDao extends AbstractDao<SterilizeSetBean, String> {

    public static final String TABLENAME = "STERILIZE_SET_BEAN";

    /**
     * Properties of entity SterilizeSetBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Uid = new Property(0, String.class, "uid", true, "UID");
        public final static Property Count = new Property(1, int.class, "count", false, "COUNT");
        public final static Property Plans = new Property(2, String.class, "plans", false, "PLANS");
    }

    private final PlansConvert plansConverter = new PlansConvert();

    public SterilizeSetBeanDao(DaoConfig config) {
        super(config);
    }
    
    public SterilizeSetBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STERILIZE_SET_BEAN\" (" + //
                "\"UID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uid
                "\"COUNT\" INTEGER NOT NULL ," + // 1: count
                "\"PLANS\" TEXT);"); // 2: plans
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STERILIZE_SET_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SterilizeSetBean entity) {
        stmt.clearBindings();
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
        stmt.bindLong(2, entity.getCount());
 
        List plans = entity.getPlans();
        if (plans != null) {
            stmt.bindString(3, plansConverter.convertToDatabaseValue(plans));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SterilizeSetBean entity) {
        stmt.clearBindings();
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
        stmt.bindLong(2, entity.getCount());
 
        List plans = entity.getPlans();
        if (plans != null) {
            stmt.bindString(3, plansConverter.convertToDatabaseValue(plans));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SterilizeSetBean readEntity(Cursor cursor, int offset) {
        SterilizeSetBean entity = new SterilizeSetBean();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SterilizeSetBean entity, int offset) {
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCount(cursor.getInt(offset + 1));
        entity.setPlans(cursor.isNull(offset + 2) ? null : plansConverter.convertToEntityProperty(cursor.getString(offset + 2)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(SterilizeSetBean entity, long rowId) {
        return entity.getUid();
    }
    
    @Override
    public String getKey(SterilizeSetBean entity) {
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SterilizeSetBean entity) {
        return entity.getUid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
