// Stand-in for the ActiveAndroid ORM library (not served by any registry), written for this project.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps Model classes to tables: names, column fields, value conversion, lazy table creation.
 * Dates are stored as epoch milliseconds (INTEGER) because the project's own where clauses
 * compare date columns with Date.getTime() numbers ("timeStamp < " + hourEnd.getTime()) and
 * order by them; formatted text would not compare with those numbers.
 */
public final class Schema
{
    private static final Map<Class<?>, List<Field>> COLUMNS = new ConcurrentHashMap<>();
    private static final Set<Class<?>> READY = Collections.newSetFromMap(new ConcurrentHashMap<Class<?>, Boolean>());

    private Schema()
    {
    }

    public static String table(Class<?> type)
    {
        // A class without @Table throws a NullPointerException here; ActiveAndroid falls back to
        // the simple class name.
        return quote(type.getAnnotation(Table.class).name());
    }

    /** The database, with the table of this model class created on its first use. */
    public static synchronized SQLiteDatabase open(Class<?> type)
    {
        SQLiteDatabase db = ActiveAndroid.database();
        if (READY.contains(type))
        {
            return db;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(type) + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(type))
        {
            sql.append(", ").append(quote(column(field))).append(' ').append(sqlType(field.getType()));
        }
        db.execSQL(sql.append(')').toString());
        READY.add(type);
        return db;
    }

    static void forgetTables()
    {
        READY.clear();
    }

    /** A Java value as SQLite keeps it: Long, Double, String or null. */
    public static Object toSql(Object value)
    {
        if (value == null || value instanceof String)
        {
            return value;
        }
        if (value instanceof Date)
        {
            return ((Date) value).getTime();
        }
        if (value instanceof Float)
        {
            // The float goes in through its text, so 0.1f is stored as 0.1; ActiveAndroid stores
            // the widened 0.10000000149011612.
            return Double.valueOf(value.toString());
        }
        if (value instanceof Double)
        {
            return value;
        }
        // Booleans and models end up as their toString() text here; ActiveAndroid stores 1 or 0
        // and the model's Id.
        return value instanceof Number ? (Object) ((Number) value).longValue() : value.toString();
    }

    static ContentValues values(Model model)
    {
        ContentValues values = new ContentValues();
        for (Field field : columns(model.getClass()))
        {
            Object value = toSql(get(field, model));
            String name = column(field);
            if (value == null)
            {
                values.putNull(name);
            }
            else if (value instanceof Long)
            {
                values.put(name, (Long) value);
            }
            else if (value instanceof Double)
            {
                values.put(name, (Double) value);
            }
            else
            {
                values.put(name, (String) value);
            }
        }
        return values;
    }

    /** A new instance (no-arg constructor) filled from the cursor's current row. */
    public static <T extends Model> T read(Class<T> type, Cursor cursor)
    {
        try
        {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            model.id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
            for (Field field : columns(type))
            {
                int index = cursor.getColumnIndex(column(field));
                if (index < 0 || (cursor.isNull(index) && field.getType().isPrimitive()))
                {
                    continue;
                }
                field.set(model, cursor.isNull(index) ? null : fromSql(field.getType(), cursor, index));
            }
            return model;
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("Cannot read a row of " + type.getName(), e);
        }
    }

    private static Object fromSql(Class<?> type, Cursor cursor, int index)
    {
        if (type == int.class || type == Integer.class)
        {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class)
        {
            return cursor.getLong(index);
        }
        if (type == double.class || type == Double.class)
        {
            return cursor.getDouble(index);
        }
        if (type == float.class || type == Float.class)
        {
            return cursor.getFloat(index);
        }
        if (type == Date.class)
        {
            return new Date(cursor.getLong(index));
        }
        return cursor.getString(index);
    }

    private static String sqlType(Class<?> type)
    {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class || type == Date.class)
        {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class)
        {
            return "REAL";
        }
        return "TEXT";
    }

    /** The @Column fields of the class and its superclasses, private ones included. */
    private static List<Field> columns(Class<?> type)
    {
        List<Field> fields = COLUMNS.get(type);
        if (fields == null)
        {
            fields = new ArrayList<>();
            for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass())
            {
                for (Field field : c.getDeclaredFields())
                {
                    if (field.isAnnotationPresent(Column.class) && !Modifier.isStatic(field.getModifiers()))
                    {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            COLUMNS.put(type, fields);
        }
        return fields;
    }

    private static String column(Field field)
    {
        String name = field.getAnnotation(Column.class).name();
        return name.isEmpty() ? field.getName() : name;
    }

    private static Object get(Field field, Object model)
    {
        try
        {
            return field.get(model);
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static String quote(String name)
    {
        return '"' + name + '"';
    }
}
