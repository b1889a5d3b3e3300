/*
 * Runs a NanoHTTPD server from one background thread kept as a lazily created singleton.
 * startServer records the server class and starts the thread only while it is still new. run then
 * creates that class reflectively, stores the instance in HTTPDProperties.serverReference and
 * starts it.
 */
package com.zenlelia.smbridge.http;

import android.util.Log;

import com.zenlelia.smbridge.properties.HTTPDProperties;

import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

public class ServerRunner extends Thread
{
    private Class<?> m_serverClass;

    private static ServerRunner singleton;

    public static ServerRunner getInstance(){
        if(singleton == null)
            singleton = new ServerRunner();

        return singleton;
    }

    public void startServer(Class<?> serverClass)
    {
        m_serverClass = serverClass;

        // A Thread can be started only once, so later calls just replace m_serverClass, and run
        // reads it only if it has not run yet.
        if(State.NEW == getState())
            start();
    }

    public void executeInstance( NanoHTTPD serverReference ) {
        try {
            Log.d("HTTPD", "Starting HTTPD Server");
            // The reference is stored before start, so it stays set even when start throws an
            // IOException.
            HTTPDProperties.serverReference = serverReference;
            serverReference.start();
            Log.d("HTTPD", "Server Should Be Started");
        }
        catch( IOException ioe )
        {
            System.err.println( "Couldn't start server:\n" + ioe );
            return;
        }
        System.out.println( "Server started, Hit Enter to stop.\n" );
    }

    public void run()
    {
        try
        {
            // newInstance needs an accessible no-argument constructor; a failure there, or a class
            // that is not a NanoHTTPD, is caught and printed.
            if(m_serverClass != null)
                executeInstance((NanoHTTPD)m_serverClass.newInstance());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
