/*
 * Stores one FeederPlanForDayBean per string uid in a nine-column table: a long time, six int
 * counters, the plans list serialized by PlanListConvert, and the uid key. bindValues writes the
 * nine fields in Property order to parameters 1 to 9, and readEntity reads them back from offset +
 * 0 to offset + 8.
 */
package com.tellaza.pet.data.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tellaza.common.db.entity.FeederPlanForDayBean;
import com.tellaza.common.db.entity.FeederPlanForDayBean.PlanListConvert;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "FEEDER_PLAN_FOR_DAY_BEAN".
*/
public class FeederPlanForDayBeanDao extends AbstractDao<FeederPlanForDayBean, String> {

    public static final String TABLENAME = "FEEDER_PLAN_FOR_DAY_BEAN";

    /**
     * Properties of entity FeederPlanForDayBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * time is the only long field and needs getLong on read. The counters below are ints,
         * bound with bindLong and read with getInt.
         */
        public final static Property Time = new Property(0, long.class, "time", false, "TIME");
        public final static Property Total = new Property(1, int.class, "total", false, "TOTAL");
        public final static Property PlanCount = new Property(2, int.class, "planCount", false, "PLAN_COUNT");
        public final static Property Free = new Property(3, int.class, "free", false, "FREE");
        public final static Property Count = new Property(4, int.class, "count", false, "COUNT");
        public final static Property AddCount = new Property(5, int.class, "addCount", false, "ADD_COUNT");
        public final static Property ExecutedCount = new Property(6, int.class, "executedCount", false, "EXECUTED_COUNT");
        public final static Property Plans = new Property(7, String.class, "plans", false, "PLANS");
        public final static Property Uid = new Property(8, String.class, "uid", true, "UID");
    }

    /**
     * Turns plans to and from the PLANS text. It never receives null, because null is handled
     * around each call.
     */
    private final PlanListConvert plansConverter = new PlanListConvert();

    public FeederPlanForDayBeanDao(DaoConfig config) {
        super(config);
    }
    
    public FeederPlanForDayBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement starts with IF NOT EXISTS, so a second call leaves
        // an existing table and its rows alone.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FEEDER_PLAN_FOR_DAY_BEAN\" (" + //
                "\"TIME\" INTEGER NOT NULL ," + // 0: time
                "\"TOTAL\" INTEGER NOT NULL ," + // 1: total
                "\"PLAN_COUNT\" INTEGER NOT NULL ," + // 2: planCount
                "\"FREE\" INTEGER NOT NULL ," + // 3: free
                "\"COUNT\" INTEGER NOT NULL ," + // 4: count
                "\"ADD_COUNT\" INTEGER NOT NULL ," + // 5: addCount
                "\"EXECUTED_COUNT\" INTEGER NOT NULL ," + // 6: executedCount
                "\"PLANS\" TEXT," + // 7: plans
                "\"UID\" TEXT PRIMARY KEY NOT NULL );"); // 8: uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FEEDER_PLAN_FOR_DAY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FeederPlanForDayBean entity) {
        // Clearing first matters because the statement is reused. Without it, an entity with null
        // plans would store the previous entity's PLANS text.
        stmt.clearBindings();
        // Primitive fields are bound unconditionally, matching their NOT NULL columns. The int
        // counters are widened to long for binding.
        stmt.bindLong(1, entity.getTime());
        stmt.bindLong(2, entity.getTotal());
        stmt.bindLong(3, entity.getPlanCount());
        stmt.bindLong(4, entity.getFree());
        stmt.bindLong(5, entity.getCount());
        stmt.bindLong(6, entity.getAddCount());
        stmt.bindLong(7, entity.getExecutedCount());
 
        List plans = entity.getPlans();
        if (plans != null) {
            stmt.bindString(8, plansConverter.convertToDatabaseValue(plans));
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            // Parameter 9 is UID. A null uid leaves it NULL, and the NOT NULL primary key makes
            // the insert fail.
            stmt.bindString(9, uid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FeederPlanForDayBean entity) {
        // Mirrors the DatabaseStatement overload for a raw SQLiteStatement. Both must bind the
        // same fields to the same indices.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTime());
        stmt.bindLong(2, entity.getTotal());
        stmt.bindLong(3, entity.getPlanCount());
        stmt.bindLong(4, entity.getFree());
        stmt.bindLong(5, entity.getCount());
        stmt.bindLong(6, entity.getAddCount());
        stmt.bindLong(7, entity.getExecutedCount());
 
        List plans = entity.getPlans();
        if (plans != null) {
            stmt.bindString(8, plansConverter.convertToDatabaseValue(plans));
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(9, uid);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // UID is the ninth column, so the key is read at offset + 8.
        return cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
    }    

    @Override
    public FeederPlanForDayBean readEntity(Cursor cursor, int offset) {
        FeederPlanForDayBean entity = new FeederPlanForDayBean();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FeederPlanForDayBean entity, int offset) {
        // Each field comes from offset plus its Property ordinal. If the entity's columns start at
        // 5 in a joined row, time is read at 5 and uid at 13.
        entity.setTime(cursor.getLong(offset + 0));
        entity.setTotal(cursor.getInt(offset + 1));
        entity.setPlanCount(cursor.getInt(offset + 2));
        entity.setFree(cursor.getInt(offset + 3));
        entity.setCount(cursor.getInt(offset + 4));
        entity.setAddCount(cursor.getInt(offset + 5));
        entity.setExecutedCount(cursor.getInt(offset + 6));
        // A NULL PLANS column gives a null list without calling the converter.
        entity.setPlans(cursor.isNull(offset + 7) ? null : plansConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setUid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final String updateKeyAfterInsert(FeederPlanForDayBean entity, long rowId) {
        // The uid is the key whatever rowId SQLite assigned, and the entity is left as is.
        return entity.getUid();
    }
    
    @Override
    public String getKey(FeederPlanForDayBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FeederPlanForDayBean entity) {
        return entity.getUid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
