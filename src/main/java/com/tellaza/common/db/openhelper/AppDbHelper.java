/*
 * Opens the app's greenDAO database through the application context, by default under the name
 * "zh_pet_db", and defines its schema lifecycle. On first creation it creates the seven entity
 * tables one by one. On any version change it drops every generated table and recreates them, so
 * locally stored rows are discarded instead of migrated.
 */
package com.tellaza.common.db.openhelper;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.tellaza.pet.data.greendao.gen.DaoMaster;
import com.tellaza.pet.data.greendao.gen.DeviceSetBeanDao;
import com.tellaza.pet.data.greendao.gen.FeederAllHistoryBeanDao;
import com.tellaza.pet.data.greendao.gen.FeederPlanBeanDao;
import com.tellaza.pet.data.greendao.gen.FeederPlanForDayBeanDao;
import com.tellaza.pet.data.greendao.gen.PetBreedBeanDao;
import com.tellaza.pet.data.greendao.gen.PetInfoBeanDao;
import com.tellaza.pet.data.greendao.gen.SterilizeSetBeanDao;

import org.greenrobot.greendao.database.Database;
import org.jetbrains.annotations.NotNull;

public class AppDbHelper extends BaseDatabaseHelper {

    /**
     * Uses the application context rather than an activity, so the helper does not hold any
     * screen.
     */
    public AppDbHelper() {
        this(Utils.getApp().getApplicationContext(), "zh_pet_db");
    }

    public AppDbHelper(@NotNull Context context, @NotNull String name) {
        super(context, name);
    }

    private void dropAndCreate(Database database) {
        // The true flag makes the drop skip tables that do not exist.
        DaoMaster.dropAllTables(database, true);
        // Creating without the if-not-exists guard works here because every table was dropped just
        // before.
        DaoMaster.createAllTables(database, false);
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
        // The true flag adds the if-not-exists guard, so a table that already exists does not stop
        // the remaining creations.
        PetInfoBeanDao.createTable(db, true);
        DeviceSetBeanDao.createTable(db, true);
        FeederPlanBeanDao.createTable(db, true);
        FeederPlanForDayBeanDao.createTable(db, true);
        FeederAllHistoryBeanDao.createTable(db, true);
        SterilizeSetBeanDao.createTable(db, true);
        PetBreedBeanDao.createTable(db, true);
    }


    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // Runs for any oldVersion and newVersion pair, so every upgrade deletes all stored
        // entities.
        dropAndCreate(db);
    }
}
