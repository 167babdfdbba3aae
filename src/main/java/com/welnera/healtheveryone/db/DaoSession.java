/*
 * Builds one greenDAO session over a SQLite database, holding a DAO for user info entities and one
 * for health record entities. The constructor takes the shared per-DAO configurations from a map
 * and gives each DAO its own copy with an identity scope of the requested type. It then creates
 * the DAOs on those copies and registers them by entity class. clear empties both identity scopes,
 * and the getters hand out the DAOs.
 */
package com.welnera.healtheveryone.db;

import android.database.sqlite.SQLiteDatabase;

import com.welnera.healtheveryone.model.HealthRecordEntity;
import com.welnera.healtheveryone.model.UserInfoEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userInfoEntityDaoConfig;
    private final DaoConfig healthRecordEntityDaoConfig;

    private final UserInfoEntityDao userInfoEntityDao;
    private final HealthRecordEntityDao healthRecordEntityDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map entry is cloned before initIdentityScope, so the scope set up here belongs to
        // this session alone and the shared configuration in the map stays unchanged. The map must
        // hold an entry for this DAO class, or get returns null and the clone call throws.
        userInfoEntityDaoConfig = daoConfigMap.get(UserInfoEntityDao.class).clone();
        userInfoEntityDaoConfig.initIdentityScope(type);

        healthRecordEntityDaoConfig = daoConfigMap.get(HealthRecordEntityDao.class).clone();
        healthRecordEntityDaoConfig.initIdentityScope(type);

        userInfoEntityDao = new UserInfoEntityDao(userInfoEntityDaoConfig, this);
        healthRecordEntityDao = new HealthRecordEntityDao(healthRecordEntityDaoConfig, this);

        // Registering by entity class lets the base session route calls made with an entity type
        // to the matching DAO.
        registerDao(UserInfoEntity.class, userInfoEntityDao);
        registerDao(HealthRecordEntity.class, healthRecordEntityDao);
    }
    
    /**
     * Drops the cached entities from both identity scopes and leaves the database rows untouched.
     * With IdentityScopeType.None greenDAO leaves the scope null, so this needs a session built
     * with a real scope type.
     */
    public void clear() {
        userInfoEntityDaoConfig.getIdentityScope().clear();
        healthRecordEntityDaoConfig.getIdentityScope().clear();
    }

    public UserInfoEntityDao getUserInfoEntityDao() {
        return userInfoEntityDao;
    }

    public HealthRecordEntityDao getHealthRecordEntityDao() {
        return healthRecordEntityDao;
    }

}
