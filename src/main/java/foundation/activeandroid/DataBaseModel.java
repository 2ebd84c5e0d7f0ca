/*
 * Maps the public plain-typed fields of subclasses onto SQLite columns by reflection. columns
 * gives one field list that ensureTable uses to create columns, save uses to write and load uses
 * to read. save and From.execute call ensureTable before they touch a table. mId ties an object to
 * its row: it is null until insert or load sets it, and after that save updates instead.
 */
package foundation.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's data objects. They read and write JSON, and save() keeps a record in the
 * local database: one table per class (named after it), one column per public field of a plain
 * type (text, number, boolean), plus the row id.
 */
public class DataBaseModel {
    /**
     * Classes whose table has been checked during this database session. forgetTables clears it
     * when the database is disposed.
     */
    private static final Set<Class<?>> sTablesReady = new HashSet<>();

    /**
     * This field is private, so columns never lists it. It is null until the first insert or a
     * load.
     */
    private Long mId;

    /**
     * Subclasses override these. The base reads nothing and writes an empty object.
     */
    public void fromJson(JSONObject object) throws JSONException {
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject();
    }

    /** Inserts this record, or updates its row if it was saved or loaded before. */
    public void save() {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        ensureTable(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                String name = field.getName();
                // A null is stored as SQL NULL. load then leaves a primitive field at its default.
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    // Booleans are stored as 1 or 0, and load reads any nonzero value as true.
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    // Float and Double are stored as REAL. The other numeric types (Integer, Long,
                    // Short) are stored as a long.
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    // Only String fields reach this branch, because columns keeps just the types
                    // that sqlType accepts.
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        String table = tableName(getClass());
        if (mId == null) {
            // insert returns the new row id, and keeping it makes the next save an update.
            mId = db.insert(table, null, values);
        } else {
            // This matches on the Id primary key that ensureTable creates.
            db.update(table, values, "Id = ?", new String[]{String.valueOf(mId)});
        }
    }

    public static String tableName(Class<?> type) {
        // The package is not used, so a class a.b.Item maps to table Item.
        return type.getSimpleName();
    }

    /** The public instance fields of a plain type; these are the table's columns. */
    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getFields()) {
            int modifiers = field.getModifiers();
            // getFields also returns public fields inherited from superclasses, so those are
            // stored too.
            if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) continue;
            // Fields of other types, such as objects or lists, are not stored.
            if (sqlType(field.getType()) != null) fields.add(field);
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) return "INTEGER";
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) return "REAL";
        // null marks a type that has no column, and columns uses it as its filter.
        return null;
    }

    /** Makes the class's table, and adds columns for fields it does not have yet. */
    public static synchronized void ensureTable(Class<?> type) {
        // Once a class is marked, later calls cost only a set lookup until forgetTables.
        if (sTablesReady.contains(type)) return;
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        String table = tableName(type);
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + table + "\" (Id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        for (Field field : columns(type)) {
            // Columns are only ever added, so a field that is removed or retyped keeps its old
            // column.
            if (!existing.contains(field.getName())) {
                db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + field.getName() + "\" " + sqlType(field.getType()));
            }
        }
        // The class is marked only after every column exists, so if a statement fails the class is
        // checked again next time.
        sTablesReady.add(type);
    }

    static synchronized void forgetTables() {
        sTablesReady.clear();
    }

    /** A record of the given class filled from the cursor's current row. */
    public static <T> T load(Class<T> type, Cursor cursor) {
        try {
            // Class.newInstance needs an accessible no-argument constructor.
            T item = type.newInstance();
            for (Field field : columns(type)) {
                int index = cursor.getColumnIndex(field.getName());
                // A field with no matching cursor column keeps the value the constructor gave it.
                if (index < 0) continue;
                Class<?> t = field.getType();
                if (cursor.isNull(index)) {
                    // A NULL read into a primitive field leaves its default, such as 0 or false.
                    if (!t.isPrimitive()) field.set(item, null);
                } else if (t == String.class) {
                    field.set(item, cursor.getString(index));
                } else if (t == int.class || t == Integer.class) {
                    field.set(item, cursor.getInt(index));
                } else if (t == long.class || t == Long.class) {
                    field.set(item, cursor.getLong(index));
                } else if (t == short.class || t == Short.class) {
                    field.set(item, cursor.getShort(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    // The stored 1 or 0 is read back, and any nonzero value gives true.
                    field.set(item, cursor.getInt(index) != 0);
                } else if (t == double.class || t == Double.class) {
                    field.set(item, cursor.getDouble(index));
                } else if (t == float.class || t == Float.class) {
                    field.set(item, cursor.getFloat(index));
                }
            }
            // Setting the row id binds the loaded object to its row, so a later save updates that
            // row.
            if (item instanceof DataBaseModel) {
                ((DataBaseModel) item).mId = cursor.getLong(cursor.getColumnIndex("Id"));
            }
            return item;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
