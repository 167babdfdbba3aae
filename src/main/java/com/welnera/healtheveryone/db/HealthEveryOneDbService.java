/*
 * Gives the rest of the app one shared access point for reading, saving and deleting user info and
 * health record rows. The first getInstance call builds the single instance, pulls the DAO session
 * from the application object and caches both DAOs from it. The other methods go straight through
 * those DAOs, using greenDAO query builders or the DAOs' own insert and delete calls. Saves use
 * insertOrReplace; because the health record ID column is UNIQUE, saving a record with an existing
 * ID replaces that row.
 */
package com.welnera.healtheveryone.db;

import android.content.Context;

import com.welnera.healtheveryone.HealthEverOneApplication;
import com.welnera.healtheveryone.model.HealthRecordEntity;
import com.welnera.healtheveryone.model.UserInfoEntity;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class HealthEveryOneDbService {

	private static Context appContext;

	private static HealthEveryOneDbService instance;

	private DaoSession mDaoSession;

	private UserInfoEntityDao userInfoEntityDao;
	private HealthRecordEntityDao healthRecordEntityDao;

	/**
	 * Creates the instance lazily under a class lock. The second null check inside the lock stops
	 * a thread that waited on the lock from building a second instance. HealthEverOneApplication
	 * must already hold a built DaoSession, because the DAO fields are read from it here and never
	 * refreshed.
	 */
	public static HealthEveryOneDbService getInstance() {
		if (instance == null) {
			synchronized (HealthEveryOneDbService.class) {
				if (instance == null) {
					instance = new HealthEveryOneDbService();
					if (appContext == null) {
						appContext = HealthEverOneApplication.getInstance().getApplicationContext();
					}
					instance.mDaoSession = HealthEverOneApplication.getInstance().getDaoSession();
					instance.userInfoEntityDao = instance.mDaoSession.getUserInfoEntityDao();
					instance.healthRecordEntityDao = instance.mDaoSession.getHealthRecordEntityDao();
				}
			}
		}
		return instance;
	}


	public UserInfoEntity loadUserInfoEntity(int id){
		// unique() returns null when no user has this ID and throws if more than one row matches.
		return userInfoEntityDao.queryBuilder().where(UserInfoEntityDao.Properties.Id.eq(id)).unique();
	}

	public List<UserInfoEntity> loadUserInfoEntityFamilyList(int usertype){
		// Returns every user whose usertype equals the argument, or an empty list when none match.
		return userInfoEntityDao.queryBuilder().where(UserInfoEntityDao.Properties.Usertype.eq(usertype)).list();
	}

	/*
		增
	 */
	public void saveUserInfoEntity(UserInfoEntity userInfoEntity){
		userInfoEntityDao.insertOrReplace(userInfoEntity);
	}
	public void saveUserInfoEntityList(List<UserInfoEntity> userInfoEntityList){
		// Each entity gets its own insertOrReplace call, so if one fails part way, the earlier
		// ones stay saved.
		for(UserInfoEntity userInfoEntity :userInfoEntityList){
			userInfoEntityDao.insertOrReplace(userInfoEntity);
		}
	}

	/*
        删除
     */
	public void deleteAllUserInfoEntity(){
		userInfoEntityDao.deleteAll();
	}
	public void deleteUserInfoEntity(UserInfoEntity userInfoEntity){
		QueryBuilder<UserInfoEntity> qb = userInfoEntityDao.queryBuilder();
		// Deletes by the entity's ID with a bulk delete query rather than a DAO delete. Entities
		// already loaded into the session's identity scope are not detached and stay cached there.
		DeleteQuery<UserInfoEntity> bd = qb.where(UserInfoEntityDao.Properties.Id.eq(userInfoEntity.getId())).buildDelete();
		bd.executeDeleteWithoutDetachingEntities();
	}
	public void deleteUserInfoEntity(int familyId){
		QueryBuilder<UserInfoEntity> qb = userInfoEntityDao.queryBuilder();
		// Runs the same ID-based delete as the entity overload, taking the ID directly.
		DeleteQuery<UserInfoEntity> bd = qb.where(UserInfoEntityDao.Properties.Id.eq(familyId)).buildDelete();
		bd.executeDeleteWithoutDetachingEntities();
	}


	/*
		查
	 */
	public HealthRecordEntity loadHealthRecordEntityNew(int userid){
		// Sorting the user's records by ID descending puts the highest ID first; for records with
		// IDs 3, 7 and 5 the result is 7. The empty check returns null when the user has no
		// records.
		List<HealthRecordEntity> healthRecordEntities = healthRecordEntityDao.queryBuilder().where(HealthRecordEntityDao.Properties.Userid.eq(userid))
				.orderDesc(HealthRecordEntityDao.Properties.Id).list();
		if(healthRecordEntities==null||healthRecordEntities.size()==0){
			return null;
		}
		return healthRecordEntities.get(0);
	}

	public HealthRecordEntity loadHealthRecordEntity(int userid,int healthRecordId){
		// ID is UNIQUE in the table, so at most one row matches both conditions and the descending
		// order does not affect what unique() returns. The result is null when the user and ID
		// pair does not match.
		return healthRecordEntityDao.queryBuilder().where(HealthRecordEntityDao.Properties.Userid.eq(userid),
				HealthRecordEntityDao.Properties.Id.eq(healthRecordId)).orderDesc(HealthRecordEntityDao.Properties.Id)
				.unique();
	}


	public List<HealthRecordEntity> loadAllHealthRecordEntityList(int userid){
		// Returns the user's whole list, newest first by ID, as in loadHealthRecordEntityNew.
		return healthRecordEntityDao.queryBuilder().where(HealthRecordEntityDao.Properties.Userid.eq(userid))
				.orderDesc(HealthRecordEntityDao.Properties.Id).list();
	}

	/*
		增
	 */
	public void saveHealthRecordEntityList(List<HealthRecordEntity> healthRecordEntityList){
		for(HealthRecordEntity healthRecordEntity :healthRecordEntityList){
			healthRecordEntityDao.insertOrReplace(healthRecordEntity);
		}
	}

	public void saveHealthRecordEntity(HealthRecordEntity healthRecordEntity){
		// When a record with the same ID already exists, the UNIQUE constraint makes SQLite
		// replace that row instead of failing.
		healthRecordEntityDao.insertOrReplace(healthRecordEntity);
	}

	/*
		删除
	 */
	public void deleteAllHealthRecordEntity(){
		healthRecordEntityDao.deleteAll();
	}

	public void deleteHealthRecordEntity(HealthRecordEntity healthRecordEntity){
		healthRecordEntityDao.delete(healthRecordEntity);
	}

	public void deleteAll(){
		// Empties the user info table, then the health record table, as two separate statements.
		userInfoEntityDao.deleteAll();
		healthRecordEntityDao.deleteAll();
	}

}
