// Stand-in for the ActiveAndroid ORM library (not served by any registry), written for this project.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Model;
import com.activeandroid.Schema;

import java.util.ArrayList;
import java.util.List;

/** The table part of a Select or Delete, with its clauses; where() clauses are SQL as written. */
public final class From<T extends Model>
{
    private final Class<T> type;
    private final boolean delete;
    private final List<String> arguments = new ArrayList<>();
    private String where;
    private String orderBy;
    private String limit;

    From(Class<T> type, boolean delete)
    {
        this.type = type;
        this.delete = delete;
    }

    /** Adds a condition (ANDed with earlier ones); the arguments are bound to its '?' marks. */
    public From<T> where(String clause, Object... args)
    {
        where = where == null ? clause : "(" + where + ") AND (" + clause + ")";
        for (Object arg : args)
        {
            Object value = Schema.toSql(arg);
            arguments.add(value == null ? null : value.toString());
        }
        return this;
    }

    public From<T> orderBy(String orderBy)
    {
        this.orderBy = orderBy;
        return this;
    }

    public From<T> limit(String limit)
    {
        this.limit = limit;
        return this;
    }

    /** The matching rows as new models; a Delete removes them and returns an empty list. */
    public List<T> execute()
    {
        SQLiteDatabase db = Schema.open(type);
        String[] args = arguments.toArray(new String[0]);
        List<T> rows = new ArrayList<>();
        if (delete)
        {
            db.delete(Schema.table(type), where, args);
            // ActiveAndroid returns null after a Delete; this stub returns an empty list.
            return rows;
        }
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(Schema.table(type));
        if (where != null)
        {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null)
        {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit != null)
        {
            sql.append(" LIMIT ").append(limit);
        }
        Cursor cursor = db.rawQuery(sql.toString(), args);
        try
        {
            while (cursor.moveToNext())
            {
                rows.add(Schema.read(type, cursor));
            }
        }
        finally
        {
            cursor.close();
        }
        return rows;
    }

    /** The first matching row, or null. */
    public T executeSingle()
    {
        limit = "1";
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
