/*
 * Holds one DAO for each of the seven entities, all tied to a single session. The constructor
 * clones each DAO config from the master's map, sets up its identity cache with the given scope,
 * builds the DAO on that config and registers it under its entity class. Session-level calls that
 * take an entity can then find the right DAO. clear empties every cache and leaves the stored rows
 * untouched.
 */
package com.tellaza.pet.data.greendao.gen;

import com.tellaza.common.db.entity.DeviceSetBean;
import com.tellaza.common.db.entity.FeederAllHistoryBean;
import com.tellaza.common.db.entity.FeederPlanBean;
import com.tellaza.common.db.entity.FeederPlanForDayBean;
import com.tellaza.common.db.entity.PetBreedBean;
import com.tellaza.common.db.entity.PetInfoBean;
import com.tellaza.common.db.entity.SterilizeSetBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned copies, so cached entities are not shared with other sessions made from the
     * same DaoMaster.
     */
    private final DaoConfig deviceSetBeanDaoConfig;
    private final DaoConfig feederAllHistoryBeanDaoConfig;
    private final DaoConfig feederPlanBeanDaoConfig;
    private final DaoConfig feederPlanForDayBeanDaoConfig;
    private final DaoConfig petBreedBeanDaoConfig;
    private final DaoConfig petInfoBeanDaoConfig;
    private final DaoConfig sterilizeSetBeanDaoConfig;

    private final DeviceSetBeanDao deviceSetBeanDao;
    private final FeederAllHistoryBeanDao feederAllHistoryBeanDao;
    private final FeederPlanBeanDao feederPlanBeanDao;
    private final FeederPlanForDayBeanDao feederPlanForDayBeanDao;
    private final PetBreedBeanDao petBreedBeanDao;
    private final PetInfoBeanDao petInfoBeanDao;
    private final SterilizeSetBeanDao sterilizeSetBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a class the DaoMaster did not register, and the clone call then
        // throws. Cloning keeps the master's config unchanged, and initIdentityScope sets up this
        // copy's entity cache for the requested scope type.
        deviceSetBeanDaoConfig = daoConfigMap.get(DeviceSetBeanDao.class).clone();
        deviceSetBeanDaoConfig.initIdentityScope(type);

        feederAllHistoryBeanDaoConfig = daoConfigMap.get(FeederAllHistoryBeanDao.class).clone();
        feederAllHistoryBeanDaoConfig.initIdentityScope(type);

        feederPlanBeanDaoConfig = daoConfigMap.get(FeederPlanBeanDao.class).clone();
        feederPlanBeanDaoConfig.initIdentityScope(type);

        feederPlanForDayBeanDaoConfig = daoConfigMap.get(FeederPlanForDayBeanDao.class).clone();
        feederPlanForDayBeanDaoConfig.initIdentityScope(type);

        petBreedBeanDaoConfig = daoConfigMap.get(PetBreedBeanDao.class).clone();
        petBreedBeanDaoConfig.initIdentityScope(type);

        petInfoBeanDaoConfig = daoConfigMap.get(PetInfoBeanDao.class).clone();
        petInfoBeanDaoConfig.initIdentityScope(type);

        sterilizeSetBeanDaoConfig = daoConfigMap.get(SterilizeSetBeanDao.class).clone();
        sterilizeSetBeanDaoConfig.initIdentityScope(type);

        // Each DAO must be built after its config has its identity scope set up, because it is
        // created on that config.
        deviceSetBeanDao = new DeviceSetBeanDao(deviceSetBeanDaoConfig, this);
        feederAllHistoryBeanDao = new FeederAllHistoryBeanDao(feederAllHistoryBeanDaoConfig, this);
        feederPlanBeanDao = new FeederPlanBeanDao(feederPlanBeanDaoConfig, this);
        feederPlanForDayBeanDao = new FeederPlanForDayBeanDao(feederPlanForDayBeanDaoConfig, this);
        petBreedBeanDao = new PetBreedBeanDao(petBreedBeanDaoConfig, this);
        petInfoBeanDao = new PetInfoBeanDao(petInfoBeanDaoConfig, this);
        sterilizeSetBeanDao = new SterilizeSetBeanDao(sterilizeSetBeanDaoConfig, this);

        // Maps each entity class to its DAO, so a session call given a DeviceSetBean is routed to
        // deviceSetBeanDao.
        registerDao(DeviceSetBean.class, deviceSetBeanDao);
        registerDao(FeederAllHistoryBean.class, feederAllHistoryBeanDao);
        registerDao(FeederPlanBean.class, feederPlanBeanDao);
        registerDao(FeederPlanForDayBean.class, feederPlanForDayBeanDao);
        registerDao(PetBreedBean.class, petBreedBeanDao);
        registerDao(PetInfoBean.class, petInfoBeanDao);
        registerDao(SterilizeSetBean.class, sterilizeSetBeanDao);
    }
    
    /**
     * Only cached objects are discarded; later loads read fresh from the database.
     */
    public void clear() {
        deviceSetBeanDaoConfig.clearIdentityScope();
        feederAllHistoryBeanDaoConfig.clearIdentityScope();
        feederPlanBeanDaoConfig.clearIdentityScope();
        feederPlanForDayBeanDaoConfig.clearIdentityScope();
        petBreedBeanDaoConfig.clearIdentityScope();
        petInfoBeanDaoConfig.clearIdentityScope();
        sterilizeSetBeanDaoConfig.clearIdentityScope();
    }

    /**
     * These getters return the same DAO instances for the whole life of the session.
     */
    public DeviceSetBeanDao getDeviceSetBeanDao() {
        return deviceSetBeanDao;
    }

    public FeederAllHistoryBeanDao getFeederAllHistoryBeanDao() {
        return feederAllHistoryBeanDao;
    }

    public FeederPlanBeanDao getFeederPlanBeanDao() {
        return feederPlanBeanDao;
    }

    public FeederPlanForDayBeanDao getFeederPlanForDayBeanDao() {
        return feederPlanForDayBeanDao;
    }

    public PetBreedBeanDao getPetBreedBeanDao() {
        return petBreedBeanDao;
    }

    public PetInfoBeanDao getPetInfoBeanDao() {
        return petInfoBeanDao;
    }

    public SterilizeSetBeanDao getSterilizeSetBeanDao() {
        return sterilizeSetBeanDao;
    }

}
