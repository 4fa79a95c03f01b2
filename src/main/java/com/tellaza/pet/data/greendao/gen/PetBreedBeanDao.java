/*
 * Maps PetBreedBean onto PET_BREED_BEAN, whose key is the numeric _id that SQLite assigns on
 * insert when the entity has none. avatar, index and name are nullable text, and category is a NOT
 * NULL integer. bindValues writes the fields to parameters 1 to 5, and readEntity reads them from
 * offset + 0 to offset + 4.
 */
package com.tellaza.pet.data.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tellaza.common.db.entity.PetBreedBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PET_BREED_BEAN".
*/
public class PetBreedBeanDao extends AbstractDao<PetBreedBean, Long> {

    public static final String TABLENAME = "PET_BREED_BEAN";

    /**
     * Properties of entity PetBreedBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * id is a boxed Long, so a breed that has not been stored yet can have no id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Avatar = new Property(1, String.class, "avatar", false, "AVATAR");
        /**
         * The quotes in the table definition let INDEX, an SQL keyword, serve as a column name.
         * Hand-written SQL on it must quote it the same way.
         */
        public final static Property Index = new Property(2, String.class, "index", false, "INDEX");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Category = new Property(4, int.class, "category", false, "CATEGORY");
    }


    public PetBreedBeanDao(DaoConfig config) {
        super(config);
    }
    
    public PetBreedBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids above the largest one ever used, so an id freed
        // by a delete is not given out again.
        db.execSQL("CREATE TABLE " + constraint + "\"PET_BREED_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AVATAR\" TEXT," + // 1: avatar
                "\"INDEX\" TEXT," + // 2: index
                "\"NAME\" TEXT," + // 3: name
                "\"CATEGORY\" INTEGER NOT NULL );"); // 4: category
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PET_BREED_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PetBreedBean entity) {
        // clearBindings makes a null field bind NULL rather than the value from the previous
        // entity on this reused statement.
        stmt.clearBindings();
 
        // A null id is left unbound, so SQLite generates the key. An id that is already set is
        // stored as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(2, avatar);
        }
 
        String index = entity.getIndex();
        if (index != null) {
            stmt.bindString(3, index);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        // category is a primitive int, bound on every write to fill its NOT NULL column.
        stmt.bindLong(5, entity.getCategory());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PetBreedBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(2, avatar);
        }
 
        String index = entity.getIndex();
        if (index != null) {
            stmt.bindString(3, index);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getCategory());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column, offset + 0, read as a nullable Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PetBreedBean readEntity(Cursor cursor, int offset) {
        PetBreedBean entity = new PetBreedBean();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PetBreedBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAvatar(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIndex(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategory(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PetBreedBean entity, long rowId) {
        // Writes the rowId SQLite assigned back into the entity. A breed inserted with no id
        // holds, say, 42 afterwards, so later updates and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PetBreedBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PetBreedBean entity) {
        // Returns true once an id has been set, either by hand or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that entities of this type may be changed after creation, as
        // updateKeyAfterInsert does with setId.
        return true;
    }
    
}
