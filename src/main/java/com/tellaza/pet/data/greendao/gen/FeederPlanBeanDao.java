/*
 * Persists FeederPlanBean rows keyed by a string uid. status and count are stored as NOT NULL
 * integers, and the plans list as text made by PlansConvert, which is skipped when the list is
 * null. Column i of the table is Property ordinal i, cursor column offset + i and bind index i +
 * 1. Adding a field therefore means changing the table, both bindValues overloads and readEntity
 * together.
 */
package com.tellaza.pet.data.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tellaza.common.db.entity.FeederPlanBean;
import com.tellaza.common.db.entity.FeederPlanBean.PlansConvert;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "FEEDER_PLAN_BEAN".
*/
public class FeederPlanBeanDao extends AbstractDao<FeederPlanBean, String> {

    public static final String TABLENAME = "FEEDER_PLAN_BEAN";

    /**
     * Properties of entity FeederPlanBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Status = new Property(0, int.class, "status", false, "STATUS");
        public final static Property Count = new Property(1, int.class, "count", false, "COUNT");
        public final static Property Plans = new Property(2, String.class, "plans", false, "PLANS");
        public final static Property Uid = new Property(3, String.class, "uid", true, "UID");
    }

    /**
     * One instance is shared by both write paths and the read path. Changing the converter changes
     * how existing PLANS text is read back.
     */
    private final PlansConvert plansConverter = new PlansConvert();

    public FeederPlanBeanDao(DaoConfig config) {
        super(config);
    }
    
    public FeederPlanBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE fails when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FEEDER_PLAN_BEAN\" (" + //
                "\"STATUS\" INTEGER NOT NULL ," + // 0: status
                "\"COUNT\" INTEGER NOT NULL ," + // 1: count
                "\"PLANS\" TEXT," + // 2: plans
                "\"UID\" TEXT PRIMARY KEY NOT NULL );"); // 3: uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FEEDER_PLAN_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FeederPlanBean entity) {
        stmt.clearBindings();
        // Primitive ints cannot be null, so status and count are bound on every write, widened to
        // long.
        stmt.bindLong(1, entity.getStatus());
        stmt.bindLong(2, entity.getCount());
 
        List plans = entity.getPlans();
        if (plans != null) {
            stmt.bindString(3, plansConverter.convertToDatabaseValue(plans));
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FeederPlanBean entity) {
        // clearBindings makes a null plans or uid bind NULL instead of a value left from the last
        // entity on this reused statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getStatus());
        stmt.bindLong(2, entity.getCount());
 
        List plans = entity.getPlans();
        if (plans != null) {
            stmt.bindString(3, plansConverter.convertToDatabaseValue(plans));
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at offset + 3, the fourth column. A NULL there reads as a null key.
        return cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }    

    @Override
    public FeederPlanBean readEntity(Cursor cursor, int offset) {
        FeederPlanBean entity = new FeederPlanBean();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FeederPlanBean entity, int offset) {
        // NOT NULL columns are read without an isNull check, and getInt returns the stored number
        // directly.
        entity.setStatus(cursor.getInt(offset + 0));
        entity.setCount(cursor.getInt(offset + 1));
        // A NULL PLANS column becomes a null list, not an empty one, because the converter is not
        // called.
        entity.setPlans(cursor.isNull(offset + 2) ? null : plansConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setUid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(FeederPlanBean entity, long rowId) {
        // The app chooses the uid, so the rowId that SQLite returns is not the key and nothing is
        // written back.
        return entity.getUid();
    }
    
    @Override
    public String getKey(FeederPlanBean entity) {
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FeederPlanBean entity) {
        // An entity without a uid counts as having no key yet.
        return entity.getUid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
