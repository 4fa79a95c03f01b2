/*
 * Entry point to the greenDAO database at schema version 2, with seven entity tables. Static
 * methods create or drop every table through each DAO. OpenHelper creates the tables when the
 * database is first made, and DevOpenHelper handles an upgrade by dropping every table and
 * creating them again. The constructor registers each DAO class, and newSession passes the
 * resulting configs to a DaoSession.
 */
package com.tellaza.pet.data.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Given to the open helpers; a database stored with another version triggers onUpgrade when
     * opened.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists fails.
        DeviceSetBeanDao.createTable(db, ifNotExists);
        FeederAllHistoryBeanDao.createTable(db, ifNotExists);
        FeederPlanBeanDao.createTable(db, ifNotExists);
        FeederPlanForDayBeanDao.createTable(db, ifNotExists);
        PetBreedBeanDao.createTable(db, ifNotExists);
        PetInfoBeanDao.createTable(db, ifNotExists);
        SterilizeSetBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DeviceSetBeanDao.dropTable(db, ifExists);
        FeederAllHistoryBeanDao.dropTable(db, ifExists);
        FeederPlanBeanDao.dropTable(db, ifExists);
        FeederPlanForDayBeanDao.dropTable(db, ifExists);
        PetBreedBeanDao.dropTable(db, ifExists);
        PetInfoBeanDao.dropTable(db, ifExists);
        SterilizeSetBeanDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract because onUpgrade is left to subclasses.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // A newly created database has no tables, so no IF NOT EXISTS guard is used.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops use IF EXISTS so that missing tables do not stop the upgrade. Every stored row
            // is lost, then onCreate builds the empty tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }


    /**
     * Opens a writable database through DevOpenHelper, so a database stored at another version is
     * wiped while opening. The session uses the Session identity scope.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registered class gets a DaoConfig in daoConfigMap. DaoSession looks up all seven
     * classes, so this list and DaoSession must name the same DAOs.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DeviceSetBeanDao.class);
        registerDaoClass(FeederAllHistoryBeanDao.class);
        registerDaoClass(FeederPlanBeanDao.class);
        registerDaoClass(FeederPlanForDayBeanDao.class);
        registerDaoClass(PetBreedBeanDao.class);
        registerDaoClass(PetInfoBeanDao.class);
        registerDaoClass(SterilizeSetBeanDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // With the Session scope, loading the same row twice in one session returns the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
