// Stand-in for the ActiveAndroid ORM library (not served by any registry), written for this project.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/** Owns the one SQLite database of the application; tables are made by Schema on first use. */
public final class ActiveAndroid
{
    // ActiveAndroid's usual file name, so a device keeps the rows it already has.
    private static final String DATABASE_NAME = "Application.db";

    private static Context context;
    private static SQLiteOpenHelper helper;

    private ActiveAndroid()
    {
    }

    /** Opens the database; calling it again with the same application does nothing. */
    public static synchronized void initialize(Context anyContext)
    {
        Context app = anyContext.getApplicationContext() != null ? anyContext.getApplicationContext() : anyContext;
        if (helper != null && context == app)
        {
            return;
        }
        if (helper != null)
        {
            helper.close();
        }
        context = app;
        helper = new SQLiteOpenHelper(app, DATABASE_NAME, null, 1)
        {
            // Empty, unlike ActiveAndroid, which creates every model table here and runs
            // migrations on upgrade; here Schema.open makes the tables.
            @Override
            public void onCreate(SQLiteDatabase db)
            {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
            {
            }
        };
        Schema.forgetTables();
        helper.getWritableDatabase();
    }

    /** Models are never cached (each query reads fresh rows), so only the table checks are reset. */
    public static void clearCache()
    {
        Schema.forgetTables();
    }

    static synchronized SQLiteDatabase database()
    {
        if (helper == null)
        {
            throw new SQLiteException("ActiveAndroid.initialize(Context) has not been called");
        }
        return helper.getWritableDatabase();
    }
}
