package com.tellaza.pet.data.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tellaza.common.db.entity.PetInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PET_INFO_BEAN".
*/
public class PetInfoBeanDao extends AbstractDao<PetInfoBean, Long> {

    public static final String TABLENAME = "PET_INFO_BEAN";

    /**
     * Properties of entity PetInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pid = new Property(1, String.class, "pid", false, "PID");
        public final static Property Authority = new Property(2, int.class, "authority", false, "AUTHORITY");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Category = new Property(4, int.class, "category", false, "CATEGORY");
        public final static Property Sex = new Property(5, int.class, "sex", false, "SEX");
        public final static Property Weight = new Property(6, String.class, "weight", false, "WEIGHT");
        public final static Property BreedName = new Property(7, String.class, "breedName", false, "BREED_NAME");
        public final static Property Birthday = new Property(8, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Color = new Property(9, String.class, "color", false, "COLOR");
        public final static Property FoodName = new Property(10, String.class, "foodName", false, "FOOD_NAME");
        public final static Property Avatar = new Property(11, String.class, "avatar", false, "AVATAR");
        public final static Property DefAvatar = new Property(12, String.class, "defAvatar", false, "DEF_AVATAR");
        public final static Property Username = new Property(13, String.class, "username", false, "USERNAME");
        public final static Property HomeId = new Property(14, String.class, "homeId", false, "HOME_ID");
    }


    public PetInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    public PetInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PET_INFO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PID\" TEXT," + // 1: pid
                "\"AUTHORITY\" INTEGER NOT NULL ," + // 2: authority
                "\"NAME\" TEXT," + // 3: name
                "\"CATEGORY\" INTEGER NOT NULL ," + // 4: category
                "\"SEX\" INTEGER NOT NULL ," + // 5: sex
                "\"WEIGHT\" TEXT," + // 6: weight
                "\"BREED_NAME\" TEXT," + // 7: breedName
                "\"BIRTHDAY\" TEXT," + // 8: birthday
                "\"COLOR\" TEXT," + // 9: color
                "\"FOOD_NAME\" TEXT," + // 10: foodName
                "\"AVATAR\" TEXT," + // 11: avatar
                "\"DEF_AVATAR\" TEXT," + // 12: defAvatar
                "\"USERNAME\" TEXT," + // 13: username
                "\"HOME_ID\" TEXT);"); // 14: homeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PET_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PetInfoBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(2, pid);
        }
        stmt.bindLong(3, entity.getAuthority());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getCategory());
        stmt.bindLong(6, entity.getSex());
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(7, weight);
        }
 
        String breedName = entity.getBreedName();
        if (breedName != null) {
            stmt.bindString(8, breedName);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(9, birthday);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(10, color);
        }
 
        String foodName = entity.getFoodName();
        if (foodName != null) {
            stmt.bindString(11, foodName);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(12, avatar);
        }
 
        String defAvatar = entity.getDefAvatar();
        if (defAvatar != null) {
            stmt.bindString(13, defAvatar);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(14, username);
        }
 
        String homeId = entity.getHomeId();
        if (homeId != null) {
            stmt.bindString(15, homeId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PetInfoBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(2, pid);
        }
        stmt.bindLong(3, entity.getAuthority());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getCategory());
        stmt.bindLong(6, entity.getSex());
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(7, weight);
        }
 
        String breedName = entity.getBreedName();
        if (breedName != null) {
            stmt.bindString(8, breedName);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(9, birthday);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(10, color);
        }
 
        String foodName = entity.getFoodName();
        if (foodName != null) {
            stmt.bindString(11, foodName);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(12, avatar);
        }
 
        String defAvatar = entity.getDefAvatar();
        if (defAvatar != null) {
            stmt.bindString(13, defAvatar);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(14, username);
        }
 
        String homeId = entity.getHomeId();
        if (homeId != null) {
            stmt.bindString(15, homeId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PetInfoBean readEntity(Cursor cursor, int offset) {
        PetInfoBean entity = new PetInfoBean();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PetInfoBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthority(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategory(cursor.getInt(offset + 4));
        entity.setSex(cursor.getInt(offset + 5));
        entity.setWeight(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBreedName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBirthday(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setColor(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFoodName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAvatar(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDefAvatar(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUsername(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setHomeId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PetInfoBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PetInfoBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PetInfoBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
