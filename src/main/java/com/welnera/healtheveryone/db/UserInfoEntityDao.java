/*
 * Maps user profile records between UserInfoEntity objects and the SQLite table USER_INFO_ENTITY
 * for the greenDAO base class AbstractDao. Three places must stay in the same column order: the
 * CREATE TABLE statement, the Properties ordinals, and the index arithmetic in bindValues and
 * readEntity. Writes go through bindValues into a prepared statement, and reads come back through
 * either readEntity overload from a cursor row. The key type is Void and every key hook returns
 * null, so no primary key value is read from a row or stored back on an entity.
 */
package com.welnera.healtheveryone.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welnera.healtheveryone.model.UserInfoEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class UserInfoEntityDao extends AbstractDao<UserInfoEntity, Void> {

    /**
     * Must match the quoted table name in createTable and dropTable, which hard-code the same
     * string instead of using this constant.
     */
    public static final String TABLENAME = "USER_INFO_ENTITY";

    /**
     * Properties of entity UserInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the 0-based ordinal, which is also the cursor column
         * offset used in readEntity. The false argument marks that no property here is a primary
         * key. ID is only declared UNIQUE in the table.
         */
        public final static Property Id = new Property(0, int.class, "id", false, "ID");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property Headimg = new Property(2, String.class, "headimg", false, "HEADIMG");
        public final static Property Countrycode = new Property(3, String.class, "countrycode", false, "COUNTRYCODE");
        public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        public final static Property Birthdate = new Property(5, String.class, "birthdate", false, "BIRTHDATE");
        public final static Property Age = new Property(6, int.class, "age", false, "AGE");
        public final static Property Gender = new Property(7, int.class, "gender", false, "GENDER");
        public final static Property Height = new Property(8, float.class, "height", false, "HEIGHT");
        public final static Property Qq = new Property(9, String.class, "qq", false, "QQ");
        public final static Property Wechat = new Property(10, String.class, "wechat", false, "WECHAT");
        public final static Property Devicenumber = new Property(11, String.class, "devicenumber", false, "DEVICENUMBER");
        public final static Property Weightinitial = new Property(12, float.class, "weightinitial", false, "WEIGHTINITIAL");
        public final static Property Weightgoal = new Property(13, float.class, "weightgoal", false, "WEIGHTGOAL");
        public final static Property Autoweightgoal = new Property(14, float.class, "autoweightgoal", false, "AUTOWEIGHTGOAL");
        public final static Property Weight = new Property(15, float.class, "weight", false, "WEIGHT");
        public final static Property Cycle = new Property(16, float.class, "cycle", false, "CYCLE");
        public final static Property Autocycle = new Property(17, float.class, "autocycle", false, "AUTOCYCLE");
        public final static Property Score = new Property(18, float.class, "score", false, "SCORE");
        public final static Property Updatetime = new Property(19, String.class, "updatetime", false, "UPDATETIME");
        public final static Property Refreshtoken = new Property(20, String.class, "refreshtoken", false, "REFRESHTOKEN");
        public final static Property Usertype = new Property(21, String.class, "usertype", false, "USERTYPE");
        public final static Property Userstatus = new Property(22, int.class, "userstatus", false, "USERSTATUS");
        public final static Property Expand1 = new Property(23, String.class, "expand1", false, "EXPAND1");
        public final static Property Expand2 = new Property(24, String.class, "expand2", false, "EXPAND2");
        public final static Property Expand3 = new Property(25, String.class, "expand3", false, "EXPAND3");
        public final static Property Expand4 = new Property(26, String.class, "expand4", false, "EXPAND4");
        public final static Property Expand5 = new Property(27, String.class, "expand5", false, "EXPAND5");
    }


    /**
     * Table and column metadata come from the DaoConfig. This form is built without a session.
     */
    public UserInfoEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument form, but also ties the DAO to a DaoSession that is passed to the
     * base class.
     */
    public UserInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, running this on an existing table does nothing instead of failing,
        // so it can be called on every database open.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields (int and float) and username, phone and birthdate are NOT NULL. The
        // other TEXT columns accept NULL, which is why only those are null-checked in bindValues
        // and readEntity. An insert that repeats an existing ID breaks the UNIQUE constraint and
        // fails.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_ENTITY\" (" +
                "\"ID\" INTEGER NOT NULL UNIQUE ," + // 0: id
                "\"USERNAME\" TEXT NOT NULL ," + // 1: username
                "\"HEADIMG\" TEXT," + // 2: headimg
                "\"COUNTRYCODE\" TEXT," + // 3: countrycode
                "\"PHONE\" TEXT NOT NULL ," + // 4: phone
                "\"BIRTHDATE\" TEXT NOT NULL ," + // 5: birthdate
                "\"AGE\" INTEGER NOT NULL ," + // 6: age
                "\"GENDER\" INTEGER NOT NULL ," + // 7: gender
                "\"HEIGHT\" REAL NOT NULL ," + // 8: height
                "\"QQ\" TEXT," + // 9: qq
                "\"WECHAT\" TEXT," + // 10: wechat
                "\"DEVICENUMBER\" TEXT," + // 11: devicenumber
                "\"WEIGHTINITIAL\" REAL NOT NULL ," + // 12: weightinitial
                "\"WEIGHTGOAL\" REAL NOT NULL ," + // 13: weightgoal
                "\"AUTOWEIGHTGOAL\" REAL NOT NULL ," + // 14: autoweightgoal
                "\"WEIGHT\" REAL NOT NULL ," + // 15: weight
                "\"CYCLE\" REAL NOT NULL ," + // 16: cycle
                "\"AUTOCYCLE\" REAL NOT NULL ," + // 17: autocycle
                "\"SCORE\" REAL NOT NULL ," + // 18: score
                "\"UPDATETIME\" TEXT," + // 19: updatetime
                "\"REFRESHTOKEN\" TEXT," + // 20: refreshtoken
                "\"USERTYPE\" TEXT," + // 21: usertype
                "\"USERSTATUS\" INTEGER NOT NULL ," + // 22: userstatus
                "\"EXPAND1\" TEXT," + // 23: expand1
                "\"EXPAND2\" TEXT," + // 24: expand2
                "\"EXPAND3\" TEXT," + // 25: expand3
                "\"EXPAND4\" TEXT," + // 26: expand4
                "\"EXPAND5\" TEXT);"); // 27: expand5
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error from
        // execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserInfoEntity entity) {
        // Clearing first is required because null strings are skipped below rather than bound.
        // Without this, a reused statement would keep the previous entity's value in that slot.
        // After clearing, unbound parameters are NULL.
        stmt.clearBindings();
        // Statement parameters are 1-based while Properties ordinals are 0-based, so property n
        // binds at n + 1. For example, id (ordinal 0) binds at 1 and expand5 (ordinal 27) binds at
        // 28.
        stmt.bindLong(1, entity.getId());
        // Username is bound with no null check. It must be non-null, because the Android binder
        // rejects a null string and the column is NOT NULL.
        stmt.bindString(2, entity.getUsername());
 
        // Nullable text fields follow this pattern: bind only when present, otherwise leave the
        // cleared slot as NULL.
        String headimg = entity.getHeadimg();
        if (headimg != null) {
            stmt.bindString(3, headimg);
        }
 
        String countrycode = entity.getCountrycode();
        if (countrycode != null) {
            stmt.bindString(4, countrycode);
        }
        // Phone and birthdate, like username, are bound unchecked and must be non-null.
        stmt.bindString(5, entity.getPhone());
        stmt.bindString(6, entity.getBirthdate());
        stmt.bindLong(7, entity.getAge());
        stmt.bindLong(8, entity.getGender());
        // Float fields are widened to double for binding and stored as REAL. readEntity narrows
        // them back with getFloat.
        stmt.bindDouble(9, entity.getHeight());
 
        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(10, qq);
        }
 
        String wechat = entity.getWechat();
        if (wechat != null) {
            stmt.bindString(11, wechat);
        }
 
        String devicenumber = entity.getDevicenumber();
        if (devicenumber != null) {
            stmt.bindString(12, devicenumber);
        }
        stmt.bindDouble(13, entity.getWeightinitial());
        stmt.bindDouble(14, entity.getWeightgoal());
        stmt.bindDouble(15, entity.getAutoweightgoal());
        stmt.bindDouble(16, entity.getWeight());
        stmt.bindDouble(17, entity.getCycle());
        stmt.bindDouble(18, entity.getAutocycle());
        stmt.bindDouble(19, entity.getScore());
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(20, updatetime);
        }
 
        String refreshtoken = entity.getRefreshtoken();
        if (refreshtoken != null) {
            stmt.bindString(21, refreshtoken);
        }
 
        String usertype = entity.getUsertype();
        if (usertype != null) {
            stmt.bindString(22, usertype);
        }
        // Userstatus is an int, so it always binds. A default of 0 is stored as 0, not NULL.
        stmt.bindLong(23, entity.getUserstatus());
 
        String expand1 = entity.getExpand1();
        if (expand1 != null) {
            stmt.bindString(24, expand1);
        }
 
        String expand2 = entity.getExpand2();
        if (expand2 != null) {
            stmt.bindString(25, expand2);
        }
 
        String expand3 = entity.getExpand3();
        if (expand3 != null) {
            stmt.bindString(26, expand3);
        }
 
        String expand4 = entity.getExpand4();
        if (expand4 != null) {
            stmt.bindString(27, expand4);
        }
 
        String expand5 = entity.getExpand5();
        if (expand5 != null) {
            // The last parameter is 28, one past the final column offset 27 used by readEntity.
            stmt.bindString(28, expand5);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Returns null whatever the cursor holds, since this DAO's key type is Void.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public UserInfoEntity readEntity(Cursor cursor, int offset) {
        // The offset lets the entity's columns start partway into a wider row. With offset 3, for
        // example, username is read from cursor column 4 and expand5 from column 30.
        UserInfoEntity entity = new UserInfoEntity(
            cursor.getInt(offset + 0), // id
            cursor.getString(offset + 1), // username
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // headimg
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // countrycode
            cursor.getString(offset + 4), // phone
            cursor.getString(offset + 5), // birthdate
            cursor.getInt(offset + 6), // age
            cursor.getInt(offset + 7), // gender
            cursor.getFloat(offset + 8), // height
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // qq
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // wechat
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // devicenumber
            cursor.getFloat(offset + 12), // weightinitial
            cursor.getFloat(offset + 13), // weightgoal
            cursor.getFloat(offset + 14), // autoweightgoal
            cursor.getFloat(offset + 15), // weight
            cursor.getFloat(offset + 16), // cycle
            cursor.getFloat(offset + 17), // autocycle
            cursor.getFloat(offset + 18), // score
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // updatetime
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // refreshtoken
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // usertype
            cursor.getInt(offset + 22), // userstatus
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // expand1
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // expand2
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // expand3
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // expand4
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // expand5
        );
        // The argument order passed to the constructor must match the UserInfoEntity constructor's
        // parameter order. Nothing here checks this beyond the types.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfoEntity entity, int offset) {
        // Refreshes an existing entity in place instead of allocating a new one. It sets every one
        // of the 28 fields, so no value from the entity's earlier state survives.
        entity.setId(cursor.getInt(offset + 0));
        entity.setUsername(cursor.getString(offset + 1));
        // isNull is checked before reading nullable text so that a NULL column becomes a Java
        // null. Primitive columns skip this check because the table declares them NOT NULL.
        entity.setHeadimg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountrycode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.getString(offset + 4));
        entity.setBirthdate(cursor.getString(offset + 5));
        entity.setAge(cursor.getInt(offset + 6));
        entity.setGender(cursor.getInt(offset + 7));
        // getFloat narrows the stored REAL double. For example, a height bound as 175.5 reads back
        // as 175.5f, but values without an exact float form may shift slightly.
        entity.setHeight(cursor.getFloat(offset + 8));
        entity.setQq(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWechat(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDevicenumber(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setWeightinitial(cursor.getFloat(offset + 12));
        entity.setWeightgoal(cursor.getFloat(offset + 13));
        entity.setAutoweightgoal(cursor.getFloat(offset + 14));
        entity.setWeight(cursor.getFloat(offset + 15));
        entity.setCycle(cursor.getFloat(offset + 16));
        entity.setAutocycle(cursor.getFloat(offset + 17));
        entity.setScore(cursor.getFloat(offset + 18));
        entity.setUpdatetime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setRefreshtoken(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUsertype(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // Offset 22 here must agree with bind position 23 in bindValues and with the Userstatus
        // ordinal.
        entity.setUserstatus(cursor.getInt(offset + 22));
        entity.setExpand1(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setExpand2(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setExpand3(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setExpand4(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setExpand5(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(UserInfoEntity entity, long rowId) {
        // There is no row-id key to copy back, so after an insert the entity keeps whatever id it
        // already had.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(UserInfoEntity entity) {
        // Every entity reports a null key, so the base class gets no per-entity key from this DAO.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells AbstractDao that entities of this type may be updated, not only inserted or
        // deleted.
        return true;
    }
    

}
