/*
 * Opens a USB serial link to the first detected serial driver and lends the port to one holder at
 * a time. initializeConnection runs initializeMonitor on the caller's thread. If permission is
 * already granted, it opens the device, configures the port and logs a board-detected ASN entry.
 * Otherwise it requests permission for CP2102 adapters and returns. checkOut hands the port out
 * under a ten-minute lease. The lease ends when the same object calls checkIn or when the ten
 * minutes expire.
 */
package com.zenlelia.smbridge.diagnostic;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.zenlelia.smbridge.logs.asn.ASNLog;
import com.zenlelia.smbridge.logs.asn.ASNLogType;
import com.zenlelia.smbridge.logs.asn.ASNManager;
import com.zenlelia.smbridge.properties.ApplicationProperties;
import com.zenlelia.smbridge.usbserial.driver.UsbSerialDriver;
import com.zenlelia.smbridge.usbserial.driver.UsbSerialPort;
import com.zenlelia.smbridge.usbserial.driver.UsbSerialProber;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DiagnosticConnection 
{
	private UsbSerialPort serialConnection = null;
	/**
	 * Identity of the current holder; checkIn compares by reference, so only this exact object
	 * ends the lease early.
	 */
	private Object objectCheckingOut;
	/**
	 * Starts as null; canCheckOut assigns it whenever checkoutTimeout is still null, so it is set
	 * before it is first read.
	 */
	private Boolean checkedOut;
	/**
	 * Holds the moment the current lease ends, not when it began.
	 */
	private Date checkoutTimeout;
	
	private String TAG = "DiagConnection";
			
    public void initializeConnection()
	{
		// The Runnable is invoked directly, not posted to a handler or thread.
		initializeMonitor.run();
	}
	
	private final Runnable initializeMonitor = new Runnable()
    {
        @Override
        public void run()
        {        	
        	// Without an application context nothing is opened and isConnected stays false.
        	if( ApplicationProperties.getContext() == null )
        		return;
        	
        	UsbManager manager = ( UsbManager )ApplicationProperties.getContext().getSystemService( Context.USB_SERVICE );
        	List< UsbSerialDriver > availableDrivers = UsbSerialProber.getDefaultProber().findAllDrivers( manager );
            if( availableDrivers.isEmpty() )
            {
                return;
            }

            // Open a connection to the first available driver.
            UsbSerialDriver driver = availableDrivers.get( 0 );
            
            UsbDeviceConnection connection = null;
            // openDevice is only tried when permission already exists; otherwise connection stays
            // null and the permission branch below runs.
            if( manager.hasPermission( driver.getDevice() ) )
            	connection = manager.openDevice( driver.getDevice() );
            
            if( connection == null ) 
            {        
            	manager = ( UsbManager )ApplicationProperties.getContext().getSystemService( Context.USB_SERVICE );
                // For each attached device whose product name starts with CP2102, permission is
                // requested for the first driver's device, using a broadcast intent whose action
                // is that device's name. Nothing is opened on this path, so initializeConnection
                // has to run again once permission is granted.
                for( final UsbDevice usbDevice : manager.getDeviceList().values() )
                {
                	// Request permission when a CP2102 adapter is present
                	String productName = usbDevice.getProductName();
                	if( productName != null && productName.startsWith("CP2102") )
                	{
                		PendingIntent permissionIntent = PendingIntent.getBroadcast(ApplicationProperties.getContext(), 0, new Intent( usbDevice.getDeviceName() ), 0);
                		manager.requestPermission( driver.getDevice(), permissionIntent);
                	}
                }
                
                return;
            }       
            
            // The port is stored before open so getConnection returns it; if open or setParameters
            // throws IOException it is cleared again, leaving isConnected false.
            setConnection( driver.getPort() );
            
        	try 
            {
    			getConnection().open( connection );
    			getConnection().setParameters( 115200, 8, UsbSerialPort.STOPBITS_1, 0);		// 115200 baud, 8 data bits, 1 stop bit, no parity.
    			
    			ASNManager.getInstance().addASNLog( new ASNLog( ASNLogType.ASN_DVI_BOARD_DETECTED ) );
    		} 
            catch( IOException e ) 
            {
                // Deal with error. Close the connection.
    			connection.close();
    			setConnection( null );
            }
        }
    };
  
    public synchronized UsbSerialPort getConnection()
    {
    	return serialConnection;
    }
    
    public synchronized void setConnection( UsbSerialPort connection )
    {
    	this.serialConnection = connection;
    }
    
    public synchronized boolean isConnected()
    {
    	if( serialConnection != null )
    		return true;
    	else
    		return false;
    }
    
    public synchronized Boolean canCheckOut()
    {
    	// Only allow a checkout for up to ten minutes.
    	Calendar currentDatetime = Calendar.getInstance();
    	
    	// Example: a lease taken at minute 0 stores minute 10 here; a call at minute 11 clears
    	// checkedOut, while at minute 5 the lease still holds unless checkIn already ran.
    	if( checkoutTimeout != null && currentDatetime.getTime().getTime() > checkoutTimeout.getTime() )
    		checkedOut = false;
    	else if( checkoutTimeout == null )
    		checkedOut = false;
    	
    	if( checkedOut == false )
    		return true;
    	else
    		return false;
    }
    
    /**
     * Returns null while another lease is active; the port returned on success may itself be null,
     * since isConnected is not checked.
     */
    public synchronized UsbSerialPort checkOut( Object obj )
    {
    	if( canCheckOut() )
    	{
    		// A new Date is assigned and then moved forward by 600000 ms (10 * 60 * 1000), so the
    		// field ends up holding the lease's end.
    		checkoutTimeout = Calendar.getInstance().getTime();
    		Date datePlus10Minutes = new Date( checkoutTimeout.getTime() + ( 10 * 60 * 1000 ) );		// Add 10 Minutes
    		
    		checkoutTimeout.setTime( datePlus10Minutes.getTime() );
    		objectCheckingOut = obj;
    		checkedOut = true;
    		return serialConnection;
    	}
    	else
    	{
    		return null;
    	}
    }
    
    /**
     * A call from any other object, or with no active lease, changes nothing; the stale
     * checkoutTimeout is harmless because canCheckOut allows checkout once checkedOut is false.
     */
    public synchronized void checkIn( Object obj )
    {
        if( objectCheckingOut == obj )
        {
        	checkedOut = false;
        }
    }
}
