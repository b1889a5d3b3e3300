// Stand-in for the ActiveAndroid ORM library (not served by any registry), written for this project.
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/** A row of the table named by the subclass's @Table; its @Column fields are the columns. */
public abstract class Model
{
    Long id;

    /** The row's Id column, or null before the first save(). */
    public Long getId()
    {
        return id;
    }

    /** Inserts the row when new, otherwise writes it again under its Id; returns the Id. */
    public Long save()
    {
        SQLiteDatabase db = Schema.open(getClass());
        ContentValues values = Schema.values(this);
        if (id == null)
        {
            id = db.insertOrThrow(Schema.table(getClass()), null, values);
        }
        else
        {
            values.put("Id", id);
            // Unlike ActiveAndroid's update, this recreates a row deleted meanwhile.
            db.insertWithOnConflict(Schema.table(getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        return id;
    }
}
