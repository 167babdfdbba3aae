/*
 * Maps HealthRecordEntity objects to the HEALTH_RECORD_ENTITY SQLite table for greenDAO. The table
 * has 35 columns: four integers, seven text fields and twenty-four REAL measurements. The
 * Properties ordinals, the column order in createTable, the statement parameters in bindValues and
 * the cursor offsets in both readEntity methods follow one shared order. A column at ordinal n is
 * bound as parameter n+1 and read at offset+n. The DAO has no key type: the three key methods
 * return null and no property is marked primary, so rows are told apart only by the UNIQUE ID
 * column.
 */
package com.welnera.healtheveryone.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welnera.healtheveryone.model.HealthRecordEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "HEALTH_RECORD_ENTITY".
*/
public class HealthRecordEntityDao extends AbstractDao<HealthRecordEntity, Void> {

    /**
     * This table name matches the one quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "HEALTH_RECORD_ENTITY";

    /**
     * Properties of entity HealthRecordEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes an ordinal, Java type, field name, primary-key flag and column name.
         * Ordinals 0 to 34 fix the position used for binding and reading, so inserting a property
         * means renumbering the later ones and updating every method that uses positions.
         */
        public final static Property Id = new Property(0, int.class, "id", false, "ID");
        public final static Property Userid = new Property(1, int.class, "userid", false, "USERID");
        public final static Property Age = new Property(2, int.class, "age", false, "AGE");
        public final static Property Gender = new Property(3, int.class, "gender", false, "GENDER");
        /**
         * Birthdate is a nullable text column; every float property below maps to a REAL NOT NULL
         * column.
         */
        public final static Property Birthdate = new Property(4, String.class, "birthdate", false, "BIRTHDATE");
        public final static Property Weight = new Property(5, float.class, "weight", false, "WEIGHT");
        public final static Property Height = new Property(6, float.class, "height", false, "HEIGHT");
        public final static Property Bmi = new Property(7, float.class, "bmi", false, "BMI");
        public final static Property Bodyfat = new Property(8, float.class, "bodyfat", false, "BODYFAT");
        public final static Property Bodyfatrate = new Property(9, float.class, "bodyfatrate", false, "BODYFATRATE");
        public final static Property Fatfreemass = new Property(10, float.class, "fatfreemass", false, "FATFREEMASS");
        public final static Property Watercontent = new Property(11, float.class, "watercontent", false, "WATERCONTENT");
        public final static Property Watercontentrate = new Property(12, float.class, "watercontentrate", false, "WATERCONTENTRATE");
        public final static Property Visceralfatindex = new Property(13, float.class, "visceralfatindex", false, "VISCERALFATINDEX");
        public final static Property Bonemass = new Property(14, float.class, "bonemass", false, "BONEMASS");
        public final static Property Musclemass = new Property(15, float.class, "musclemass", false, "MUSCLEMASS");
        public final static Property Basalmetabolicrate = new Property(16, float.class, "basalmetabolicrate", false, "BASALMETABOLICRATE");
        public final static Property Physicalage = new Property(17, float.class, "physicalage", false, "PHYSICALAGE");
        public final static Property Bfmt = new Property(18, float.class, "bfmt", false, "BFMT");
        public final static Property Bfmal = new Property(19, float.class, "bfmal", false, "BFMAL");
        public final static Property Bfmar = new Property(20, float.class, "bfmar", false, "BFMAR");
        public final static Property Bfmll = new Property(21, float.class, "bfmll", false, "BFMLL");
        public final static Property Bfmlr = new Property(22, float.class, "bfmlr", false, "BFMLR");
        public final static Property Lmt = new Property(23, float.class, "lmt", false, "LMT");
        public final static Property Lmal = new Property(24, float.class, "lmal", false, "LMAL");
        public final static Property Lmar = new Property(25, float.class, "lmar", false, "LMAR");
        public final static Property Lmll = new Property(26, float.class, "lmll", false, "LMLL");
        public final static Property Lmlr = new Property(27, float.class, "lmlr", false, "LMLR");
        /**
         * Created is text but NOT NULL, unlike the other String properties.
         */
        public final static Property Created = new Property(28, String.class, "created", false, "CREATED");
        public final static Property Score = new Property(29, float.class, "score", false, "SCORE");
        /**
         * Expand1 to Expand5 are nullable text columns that this DAO only stores and reads back.
         */
        public final static Property Expand1 = new Property(30, String.class, "expand1", false, "EXPAND1");
        public final static Property Expand2 = new Property(31, String.class, "expand2", false, "EXPAND2");
        public final static Property Expand3 = new Property(32, String.class, "expand3", false, "EXPAND3");
        public final static Property Expand4 = new Property(33, String.class, "expand4", false, "EXPAND4");
        public final static Property Expand5 = new Property(34, String.class, "expand5", false, "EXPAND5");
    };


    /**
     * Builds the DAO from a configuration alone, without a session.
     */
    public HealthRecordEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this constructor and passes its own cloned configuration.
     */
    public HealthRecordEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No PRIMARY KEY is declared, so SQLite keeps its own rowid. The UNIQUE constraint on ID
        // is what makes insertOrReplace overwrite a row with the same ID.
        db.execSQL("CREATE TABLE " + constraint + "\"HEALTH_RECORD_ENTITY\" (" +
                "\"ID\" INTEGER NOT NULL UNIQUE ," + // 0: id
                "\"USERID\" INTEGER NOT NULL ," + // 1: userid
                "\"AGE\" INTEGER NOT NULL ," + // 2: age
                "\"GENDER\" INTEGER NOT NULL ," + // 3: gender
                "\"BIRTHDATE\" TEXT," + // 4: birthdate
                "\"WEIGHT\" REAL NOT NULL ," + // 5: weight
                "\"HEIGHT\" REAL NOT NULL ," + // 6: height
                "\"BMI\" REAL NOT NULL ," + // 7: bmi
                "\"BODYFAT\" REAL NOT NULL ," + // 8: bodyfat
                "\"BODYFATRATE\" REAL NOT NULL ," + // 9: bodyfatrate
                "\"FATFREEMASS\" REAL NOT NULL ," + // 10: fatfreemass
                "\"WATERCONTENT\" REAL NOT NULL ," + // 11: watercontent
                "\"WATERCONTENTRATE\" REAL NOT NULL ," + // 12: watercontentrate
                "\"VISCERALFATINDEX\" REAL NOT NULL ," + // 13: visceralfatindex
                "\"BONEMASS\" REAL NOT NULL ," + // 14: bonemass
                "\"MUSCLEMASS\" REAL NOT NULL ," + // 15: musclemass
                "\"BASALMETABOLICRATE\" REAL NOT NULL ," + // 16: basalmetabolicrate
                "\"PHYSICALAGE\" REAL NOT NULL ," + // 17: physicalage
                "\"BFMT\" REAL NOT NULL ," + // 18: bfmt
                "\"BFMAL\" REAL NOT NULL ," + // 19: bfmal
                "\"BFMAR\" REAL NOT NULL ," + // 20: bfmar
                "\"BFMLL\" REAL NOT NULL ," + // 21: bfmll
                "\"BFMLR\" REAL NOT NULL ," + // 22: bfmlr
                "\"LMT\" REAL NOT NULL ," + // 23: lmt
                "\"LMAL\" REAL NOT NULL ," + // 24: lmal
                "\"LMAR\" REAL NOT NULL ," + // 25: lmar
                "\"LMLL\" REAL NOT NULL ," + // 26: lmll
                "\"LMLR\" REAL NOT NULL ," + // 27: lmlr
                "\"CREATED\" TEXT NOT NULL ," + // 28: created
                "\"SCORE\" REAL NOT NULL ," + // 29: score
                "\"EXPAND1\" TEXT," + // 30: expand1
                "\"EXPAND2\" TEXT," + // 31: expand2
                "\"EXPAND3\" TEXT," + // 32: expand3
                "\"EXPAND4\" TEXT," + // 33: expand4
                "\"EXPAND5\" TEXT);"); // 34: expand5
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there raises no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEALTH_RECORD_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills a reused insert statement from the entity in column order, using parameter n+1 for
     * ordinal n. For example, weight at ordinal 5 goes to parameter 6.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, HealthRecordEntity entity) {
        // Clearing first matters because the statement is reused: a nullable text field left
        // unbound goes in as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // The int fields widen to long for bindLong without loss.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUserid());
        stmt.bindLong(3, entity.getAge());
        stmt.bindLong(4, entity.getGender());
 
        // A null birthdate skips the bind, so the parameter stays NULL after clearBindings.
        String birthdate = entity.getBirthdate();
        if (birthdate != null) {
            stmt.bindString(5, birthdate);
        }
        // Floats widen to double for bindDouble: 0.1f is stored as 0.10000000149011612, and
        // getFloat reads it back as 0.1f.
        stmt.bindDouble(6, entity.getWeight());
        stmt.bindDouble(7, entity.getHeight());
        stmt.bindDouble(8, entity.getBmi());
        stmt.bindDouble(9, entity.getBodyfat());
        stmt.bindDouble(10, entity.getBodyfatrate());
        stmt.bindDouble(11, entity.getFatfreemass());
        stmt.bindDouble(12, entity.getWatercontent());
        stmt.bindDouble(13, entity.getWatercontentrate());
        stmt.bindDouble(14, entity.getVisceralfatindex());
        stmt.bindDouble(15, entity.getBonemass());
        stmt.bindDouble(16, entity.getMusclemass());
        stmt.bindDouble(17, entity.getBasalmetabolicrate());
        stmt.bindDouble(18, entity.getPhysicalage());
        stmt.bindDouble(19, entity.getBfmt());
        stmt.bindDouble(20, entity.getBfmal());
        stmt.bindDouble(21, entity.getBfmar());
        stmt.bindDouble(22, entity.getBfmll());
        stmt.bindDouble(23, entity.getBfmlr());
        stmt.bindDouble(24, entity.getLmt());
        stmt.bindDouble(25, entity.getLmal());
        stmt.bindDouble(26, entity.getLmar());
        stmt.bindDouble(27, entity.getLmll());
        stmt.bindDouble(28, entity.getLmlr());
        // created is bound without a null check, so it must be set before saving. Android's
        // bindString rejects null, and the column is NOT NULL as well.
        stmt.bindString(29, entity.getCreated());
        stmt.bindDouble(30, entity.getScore());
 
        // The expand fields follow the birthdate pattern: bound only when non-null, and NULL
        // otherwise.
        String expand1 = entity.getExpand1();
        if (expand1 != null) {
            stmt.bindString(31, expand1);
        }
 
        String expand2 = entity.getExpand2();
        if (expand2 != null) {
            stmt.bindString(32, expand2);
        }
 
        String expand3 = entity.getExpand3();
        if (expand3 != null) {
            stmt.bindString(33, expand3);
        }
 
        String expand4 = entity.getExpand4();
        if (expand4 != null) {
            stmt.bindString(34, expand4);
        }
 
        // expand5, ordinal 34, binds to the last parameter, 35, which matches the column count.
        String expand5 = entity.getExpand5();
        if (expand5 != null) {
            stmt.bindString(35, expand5);
        }
    }

    /**
     * There is no key column to read, so the cursor and offset are ignored.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /**
     * Builds a new entity from the row whose columns start at offset, reading column offset+n for
     * ordinal n. With offset 0, weight comes from column 5.
     */
    @Override
    public HealthRecordEntity readEntity(Cursor cursor, int offset) {
        // Nullable text columns go through isNull so that SQL NULL becomes Java null; the NOT NULL
        // numeric columns and created are read without that check. The argument order must match
        // the HealthRecordEntity constructor exactly, because the types cannot catch two float
        // arguments being swapped.
        HealthRecordEntity entity = new HealthRecordEntity(
            cursor.getInt(offset + 0), // id
            cursor.getInt(offset + 1), // userid
            cursor.getInt(offset + 2), // age
            cursor.getInt(offset + 3), // gender
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // birthdate
            cursor.getFloat(offset + 5), // weight
            cursor.getFloat(offset + 6), // height
            cursor.getFloat(offset + 7), // bmi
            cursor.getFloat(offset + 8), // bodyfat
            cursor.getFloat(offset + 9), // bodyfatrate
            cursor.getFloat(offset + 10), // fatfreemass
            cursor.getFloat(offset + 11), // watercontent
            cursor.getFloat(offset + 12), // watercontentrate
            cursor.getFloat(offset + 13), // visceralfatindex
            cursor.getFloat(offset + 14), // bonemass
            cursor.getFloat(offset + 15), // musclemass
            cursor.getFloat(offset + 16), // basalmetabolicrate
            cursor.getFloat(offset + 17), // physicalage
            cursor.getFloat(offset + 18), // bfmt
            cursor.getFloat(offset + 19), // bfmal
            cursor.getFloat(offset + 20), // bfmar
            cursor.getFloat(offset + 21), // bfmll
            cursor.getFloat(offset + 22), // bfmlr
            cursor.getFloat(offset + 23), // lmt
            cursor.getFloat(offset + 24), // lmal
            cursor.getFloat(offset + 25), // lmar
            cursor.getFloat(offset + 26), // lmll
            cursor.getFloat(offset + 27), // lmlr
            cursor.getString(offset + 28), // created
            cursor.getFloat(offset + 29), // score
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // expand1
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // expand2
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // expand3
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // expand4
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34) // expand5
        );
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place from a row, using the same offsets as the constructing
     * version, and overwrites every field, including id.
     */
    @Override
    public void readEntity(Cursor cursor, HealthRecordEntity entity, int offset) {
        entity.setId(cursor.getInt(offset + 0));
        entity.setUserid(cursor.getInt(offset + 1));
        entity.setAge(cursor.getInt(offset + 2));
        entity.setGender(cursor.getInt(offset + 3));
        // NULL text becomes null, not an empty string, as in the constructing readEntity.
        entity.setBirthdate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWeight(cursor.getFloat(offset + 5));
        entity.setHeight(cursor.getFloat(offset + 6));
        entity.setBmi(cursor.getFloat(offset + 7));
        entity.setBodyfat(cursor.getFloat(offset + 8));
        entity.setBodyfatrate(cursor.getFloat(offset + 9));
        entity.setFatfreemass(cursor.getFloat(offset + 10));
        entity.setWatercontent(cursor.getFloat(offset + 11));
        entity.setWatercontentrate(cursor.getFloat(offset + 12));
        entity.setVisceralfatindex(cursor.getFloat(offset + 13));
        entity.setBonemass(cursor.getFloat(offset + 14));
        entity.setMusclemass(cursor.getFloat(offset + 15));
        entity.setBasalmetabolicrate(cursor.getFloat(offset + 16));
        entity.setPhysicalage(cursor.getFloat(offset + 17));
        entity.setBfmt(cursor.getFloat(offset + 18));
        entity.setBfmal(cursor.getFloat(offset + 19));
        entity.setBfmar(cursor.getFloat(offset + 20));
        entity.setBfmll(cursor.getFloat(offset + 21));
        entity.setBfmlr(cursor.getFloat(offset + 22));
        entity.setLmt(cursor.getFloat(offset + 23));
        entity.setLmal(cursor.getFloat(offset + 24));
        entity.setLmar(cursor.getFloat(offset + 25));
        entity.setLmll(cursor.getFloat(offset + 26));
        entity.setLmlr(cursor.getFloat(offset + 27));
        // created is again read without a null check, relying on its NOT NULL constraint.
        entity.setCreated(cursor.getString(offset + 28));
        entity.setScore(cursor.getFloat(offset + 29));
        // The expand columns use the same isNull check as birthdate.
        entity.setExpand1(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setExpand2(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setExpand3(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setExpand4(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setExpand5(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
     }
    
    /**
     * With no key type there is no key to derive from the new row ID, so this returns null and
     * leaves the entity unchanged after an insert.
     */
    @Override
    protected Void updateKeyAfterInsert(HealthRecordEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /**
     * Returns null for every entity, because the DAO's key type is Void.
     */
    @Override
    public Void getKey(HealthRecordEntity entity) {
        return null;
    }

    /**
     * Reports entities as updateable; the three-argument readEntity above fills an existing
     * instance through its setters.
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
