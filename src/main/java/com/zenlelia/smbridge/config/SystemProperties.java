/*
 * Reads and writes Android system properties by looking up the android.os.SystemProperties class
 * once by reflection and invoking its static get, getBoolean, getInt, getLong and set methods.
 * Every wrapper swallows all exceptions. Reads fall back to the caller's default, or null for the
 * one-argument get, and set silently does nothing. Callers therefore cannot tell a missing
 * property from a failed call.
 */
package com.zenlelia.smbridge.config;

import java.lang.reflect.Method;

public class SystemProperties 
{
	/**
	 * Null when the class cannot be loaded; each call then throws a NullPointerException in
	 * getMethod, which is caught and turned into the fallback value.
	 */
	private static final Class<?> SP = getSystemPropertiesClass();

	public static String get( final String key )
	{
    	try 
    	{
	         final Method get = SP.getMethod( "get", String.class );
	         // The receiver passed to invoke is ignored for static methods, so passing the Class
	         // object works.
	         return ( String )get.invoke(SP, key);
    	} 
    	catch( Exception e ) 
    	{
    		return null;
    	}
	}

	public static String get( final String key, final String def )
	{
		final Method get;
		try 
		{
			get = SP.getMethod( "get", String.class, String.class );
			return ( String )get.invoke( SP, key, def );
		} 
		catch( Exception e ) 
		{
			return def;
		}
	}

	public static boolean getBoolean( final String key, final boolean def ) 
	{
		final Method get;
		try 
		{
			get = SP.getMethod( "getBoolean", String.class, boolean.class );
			return ( Boolean )get.invoke( SP, key, def );
		} 
		catch( Exception e ) 
		{
			return def;
		}
	}

	public static int getInt( final String key, final int def )
	{
		final Method get;
		try 
		{
			get = SP.getMethod( "getInt", String.class, int.class );
			return ( Integer )get.invoke( SP, key, def );
		}
		catch( Exception e ) 
		{
			return def;
		}
	}

	public static long getLong( final String key, final long def )
	{
		final Method get;
		try 
		{
			get = SP.getMethod( "getLong", String.class, long.class );
			return ( Long )get.invoke( SP, key, def );
		} 
		catch (Exception e) 
		{
			return def;
		}
	}

	public static void set( final String key, final String val )
	{
		final Method set;
		try 
		{
			set = SP.getMethod( "set", String.class, String.class );
			set.invoke( SP, key, val );
		}
		catch (Exception e) 
		{
			// nothing
		}
	}

	private static Class<?> getSystemPropertiesClass() 
	{
		try 
		{
			return Class.forName( "android.os.SystemProperties" );
		} 
		catch( ClassNotFoundException e ) 
		{
			return null;
		}
	}

	/**
	 * Throwing here keeps the utility class from being instantiated, even through reflection.
	 */
	private SystemProperties()
	{
		throw new AssertionError();
	}
}
