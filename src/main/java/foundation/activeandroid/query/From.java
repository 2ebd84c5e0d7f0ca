package foundation.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import foundation.activeandroid.ActiveAndroid;
import foundation.activeandroid.DataBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The table part of a Select or Delete. Clauses are SQL text from the code; the values in a
 * where clause are given as arguments and bound, never written into the SQL.
 */
public final class From<T> {
    private final Class<T> mType;
    private final boolean mDelete;
    private String mWhere;
    private final List<String> mArguments = new ArrayList<>();
    private String mOrderBy;
    private String mLimit;

    From(Class<T> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    /** Adds a condition; several where calls are joined with AND. */
    public From<T> where(String clause, Object... args) {
        mWhere = mWhere == null ? "(" + clause + ")" : mWhere + " AND (" + clause + ")";
        for (Object arg : args) {
            if (arg instanceof Boolean) {
                mArguments.add((Boolean) arg ? "1" : "0");
            } else {
                mArguments.add(String.valueOf(arg));
            }
        }
        return this;
    }

    public From<T> orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From<T> limit(int limit) {
        mLimit = String.valueOf(limit);
        return this;
    }

    /** The matching records, or for a Delete, removes them and gives an empty list. */
    public List<T> execute() {
        DataBaseModel.ensureTable(mType);
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        String table = DataBaseModel.tableName(mType);
        String[] args = mArguments.toArray(new String[0]);
        List<T> items = new ArrayList<>();
        if (mDelete) {
            db.delete(table, mWhere, args);
            return items;
        }
        Cursor cursor = db.query(table, null, mWhere, args, null, null, mOrderBy, mLimit);
        try {
            while (cursor.moveToNext()) {
                items.add(DataBaseModel.load(mType, cursor));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    /** The first matching record, or null. */
    public T executeSingle() {
        limit(1);
        List<T> items = execute();
        return items.isEmpty() ? null : items.get(0);
    }
}
