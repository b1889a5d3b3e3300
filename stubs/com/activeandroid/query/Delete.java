// Stand-in for the ActiveAndroid ORM library (not served by any registry), written for this project.
package com.activeandroid.query;

import com.activeandroid.Model;

/** Starts a deletion: new Delete().from(X.class).where(...).execute(). */
public final class Delete
{
    public <T extends Model> From<T> from(Class<T> type)
    {
        return new From<>(type, true);
    }
}
