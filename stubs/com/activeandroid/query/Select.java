// Stand-in for the ActiveAndroid ORM library (not served by any registry), written for this project.
package com.activeandroid.query;

import com.activeandroid.Model;

/** Starts a query: new Select().from(X.class).where(...).orderBy(...).limit(...).execute(). */
public final class Select
{
    public <T extends Model> From<T> from(Class<T> type)
    {
        return new From<>(type, false);
    }
}
