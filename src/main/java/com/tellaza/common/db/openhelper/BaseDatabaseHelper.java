/*
 * Extends the generated open helper to hand out one lazily built DaoMaster and DaoSession per
 * helper, both over the writable database. The transaction methods forward to that database: a
 * caller pairs beginTransaction with endTransaction and calls setTransactionSuccessful in between
 * to commit, because otherwise the work is rolled back. close drops both cached objects, so the
 * next getDaoSession opens the database again and builds fresh ones.
 */
package com.tellaza.common.db.openhelper;

import android.content.Context;

import com.tellaza.pet.data.greendao.gen.DaoMaster;
import com.tellaza.pet.data.greendao.gen.DaoSession;

import org.greenrobot.greendao.database.Database;

public class BaseDatabaseHelper extends DaoMaster.OpenHelper {

    /**
     * Built on first demand and cleared by close.
     */
    private DaoMaster mDaoMaster;

    private DaoSession mDaoSession;

    public BaseDatabaseHelper(Context context, String name) {
        super(context, name);
    }

    public void beginTransaction() {
        getWritableDatabase().beginTransaction();
    }

    /**
     * Clears the caches after closing, so no DaoMaster or DaoSession bound to the closed database
     * is handed out later.
     */
    @Override
    public synchronized void close() {
        super.close();
        mDaoMaster = null;
        mDaoSession = null;
    }

    /**
     * Commits only if setTransactionSuccessful was called after beginTransaction; otherwise it
     * rolls back.
     */
    public void endTransaction() {
        getWritableDatabase().endTransaction();
    }

    /**
     * Synchronized so that concurrent first calls build a single master; the first call may open
     * or create the database.
     */
    public synchronized DaoMaster getDaoMaster() {
        if (null == mDaoMaster) {
            mDaoMaster = new DaoMaster(getWritableDatabase());
        }
        return mDaoMaster;
    }

    /**
     * Derives the session from getDaoMaster, so one session is shared until close.
     */
    public synchronized DaoSession getDaoSession() {
        if (null == mDaoSession) {
            mDaoSession = getDaoMaster().newSession();
        }
        return mDaoSession;
    }

    public boolean inTransaction() {
        return getWritableDatabase().inTransaction();
    }

    /**
     * Creates no tables here; AppDbHelper calls this and then creates its own tables.
     */
    @Override
    public void onCreate(Database db) {
    }

    public void setTransactionSuccessful() {
        getWritableDatabase().setTransactionSuccessful();
    }
}
