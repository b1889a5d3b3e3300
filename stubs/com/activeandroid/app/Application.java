// Stand-in for the ActiveAndroid ORM library (not served by any registry), written for this project.
package com.activeandroid.app;

import com.activeandroid.ActiveAndroid;

/** An Application that opens the database at start; initializing again later is harmless. */
public class Application extends android.app.Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }
}
