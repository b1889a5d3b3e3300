/*
 * Finds a usable IPv4 address on the device by walking every network interface and returning the
 * first non-loopback, non-multicast address whose text is a dotted quad other than 0.0.0.0. If
 * nothing qualifies, or enumeration throws, the caller gets an empty string and the exception is
 * logged.
 */
package com.zenlelia.smbridge.networking.newProcess.util;

import android.util.Log;

import com.zenlelia.smbridge.logs.LogDirectory;
import com.zenlelia.smbridge.logs.LogService;

import java.io.IOException;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class IPGrabber {
	
	public static String getCurrentIP() throws IOException{
		String ip = "";

		try {
		   for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
		       NetworkInterface intf = en.nextElement();
		       for(InterfaceAddress inetAddress : intf.getInterfaceAddresses()){
		    	   if(!inetAddress.getAddress().isLoopbackAddress() && !inetAddress.getAddress().isMulticastAddress()){
		    		   ip = inetAddress.getAddress().toString().replace("/", "");
		    		   if(isValueValidIP(ip)) return ip;
		    	   }
		       }
		   }
		} catch (Exception ex) {
			Log.d("NETCODE", "IPGrabber - Exception while trying to get IP Address");
			LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_IP_GRABBER_EXCEPTION, ex.getMessage());
			
		   		ex.printStackTrace();
		}

		return "";
	}
	
	private static boolean isValueValidIP(String value){
		
		// matches needs the whole string to fit, and each octet is checked only for one to three
		// digits.
		return value.matches("\\b(?:\\d{1,3}\\.){3}\\d{1,3}\\b") && !value.equals("0.0.0.0");
	}


}
