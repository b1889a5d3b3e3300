/*
 * Posts the current network settings and the accumulated network log to a validation server as a
 * URL-encoded form. It makes up to five attempts and returns true as soon as a response body reads
 * exactly "1". The scheme for each attempt depends on the force-secure-connection preference: 0
 * uses HTTP for the first three attempts and HTTPS after that, 2 always uses HTTP, and any other
 * value uses HTTPS. Settings are reread from NetworkProperties on each attempt. Failures are
 * logged and the loop moves on, returning false after the fifth attempt.
 */
package com.zenlelia.smbridge.networking.newProcess.Phase4;

import android.util.Log;

import com.zenlelia.smbridge.database.GeneralDataUpdaterSingleton;
import com.zenlelia.smbridge.logs.LogDirectory;
import com.zenlelia.smbridge.logs.LogService;
import com.zenlelia.smbridge.networking.newProcess.ErrorEvents.InvalidNetworkSettings;
import com.zenlelia.smbridge.networking.newProcess.NetworkSettings;
import com.zenlelia.smbridge.networking.newProcess.util.NetworkLogger;
import com.zenlelia.smbridge.properties.ApplicationProperties;
import com.zenlelia.smbridge.properties.NetworkProperties;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class RESTValidator {
	
	public boolean sendPostData() {
		// The preference is read once, before the loop, so a change made while attempts are
		// running has no effect on them.
		int securePreference = GeneralDataUpdaterSingleton.getInstance().getForceSecureConnection();
		
		// The five attempts run back to back with no delay between them.
		for (int i = 0; i < 5; i++) {
			
		    
		    // URL Connection to Server
			String url;
			// A fresh client is created for every attempt.
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = null;
			
			if(securePreference == 0) {
				Log.d("RESTValidator", "Force Network Connection is set to 0 (OPEN).  Checking for connection type available for Validation now.");
				// With i at 0, 1 and 2 the plain HTTP address is used; with i at 3 and 4 the HTTPS
				// address is used.
				if(i < 3) {
					url = "http://validation-server.example/php/flashPlayer/android/v1/sendNetworkingSettings.php";
					httpPost = new HttpPost(url);
				} else {
					url = "https://validation-server.example/php/flashPlayer/android/v1/sendNetworkingSettings.php";
					httpPost = new HttpPost(url);
				}
			} else if (securePreference == 2) {
				Log.d("RESTValidator", "Force Network Connection is set to 2 (UNSECURE).  Forcing Unsecure Validation");
				url = "http://validation-server.example/php/flashPlayer/android/v1/sendNetworkingSettings.php";
				httpPost = new HttpPost(url);
			} else {
				Log.d("RESTValidator", "Force Network Connection is set to 1 (SECURE).  Forcing Secure Validation");
				url = "https://validation-server.example/php/flashPlayer/android/v1/sendNetworkingSettings.php";
				httpPost = new HttpPost(url);
			}
		    
			
			try {
				// The settings are reread on every attempt. If this throws InvalidNetworkSettings,
				// the outer catch logs it and only that attempt ends; despite the log text, the
				// loop goes on to the next attempt.
				NetworkSettings currentNetworkSettings = NetworkProperties.getCurrentNetworkSettings();
				// Add Key Value Pairs
				BasicNameValuePair displayIdPair = new BasicNameValuePair("displayID", String.valueOf(ApplicationProperties.getDisplayID()));
				BasicNameValuePair networkModePair = new BasicNameValuePair("networkMode", String.valueOf(currentNetworkSettings.networkMode));
				BasicNameValuePair backupStaticIPPair = new BasicNameValuePair("backupStaticIP", currentNetworkSettings.backupStaticIP);
				BasicNameValuePair backupStaticSubnetMaskPair = new BasicNameValuePair("backupStaticSubnetMask", currentNetworkSettings.backupStaticSubnetMask);
				BasicNameValuePair gatewayPair = new BasicNameValuePair("gateway", currentNetworkSettings.gateway);
				BasicNameValuePair primaryIPPair = new BasicNameValuePair("primaryIP", currentNetworkSettings.primaryIP);
				BasicNameValuePair primarySubnetMaskPair = new BasicNameValuePair("primarySubnetMask", currentNetworkSettings.primarySubnetMask);
				BasicNameValuePair primaryDNSPair = new BasicNameValuePair("primaryDNS", currentNetworkSettings.primaryDNS);
				BasicNameValuePair secondaryDNSPair = new BasicNameValuePair("secondaryDNS", currentNetworkSettings.secondaryDNS);
				// The "#" pattern with up to 18 fraction digits writes the timestamp as plain
				// digits, with no grouping or exponent. For example, 1.5E12 becomes
				// "1500000000000".
				DecimalFormat df = new DecimalFormat("#");
				df.setMaximumFractionDigits(18);
				BasicNameValuePair changeTimestampPair = new BasicNameValuePair("changeTimestamp", df.format(currentNetworkSettings.changeTimestamp).toString());
				// This sends everything gathered by NetworkLogger.addLog, including the entries
				// written earlier in this validation flow.
				BasicNameValuePair networkLogsPair = new BasicNameValuePair("networkLogs", NetworkLogger.getData());
				
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(displayIdPair);
				nameValuePairs.add(networkModePair);
				nameValuePairs.add(backupStaticIPPair);
				nameValuePairs.add(backupStaticSubnetMaskPair);
				nameValuePairs.add(gatewayPair);
				nameValuePairs.add(primaryIPPair);
				nameValuePairs.add(primarySubnetMaskPair);
				nameValuePairs.add(primaryDNSPair);
				nameValuePairs.add(secondaryDNSPair);
				nameValuePairs.add(changeTimestampPair);
				nameValuePairs.add(networkLogsPair);
				
				
				
				      
				try {
					// Building the form entity can throw UnsupportedEncodingException, which is
					// caught by the outermost inner catch and logged.
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					try {
						HttpResponse response = httpClient.execute(httpPost);
						HttpEntity entity = response.getEntity();
						InputStream is = entity.getContent();
				        InputStreamReader inputStreamReader = new InputStreamReader(is);
				        BufferedReader reader = new BufferedReader(inputStreamReader);
				        StringBuilder sb = new StringBuilder();
				        String line = null;
				        // readLine drops line breaks, so a body of "1\n" becomes "1" and passes,
				        // while "1\n1" becomes "11" and fails.
				        while ((line = reader.readLine()) != null) {
				            sb.append(line);
				        }
				        String result = sb.toString();
				        // Any other body, such as "0", is not logged and simply falls through to
				        // the next attempt.
				        if(result.compareTo("1") == 0) {
				        	return true;
				        }
					} catch (ClientProtocolException e) {
						LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_VALIDATION_CLIENT_PROTOCOL_EXCEPTION, e.getMessage());
					} catch (IOException e) {
						LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_VALIDATION_IO_EXCEPTION, e.getMessage());
					} 
				} catch (UnsupportedEncodingException e1) {
					LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_UNSUPPORTED_ENCODING_EXCEPTION, e1.getMessage());
				}
			} catch (InvalidNetworkSettings e2){
				NetworkLogger.addLog("Failed to get current network settings... bailing!");
				LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_REST_VALIDATOR_FAILED_TO_GET_NETWORK_SETTINGS, null);
			}
		}
		// Reached only after all five attempts have ended without a "1" response.
		return false;
	}
	
}
