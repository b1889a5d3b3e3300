/*
 * Writes a snapshot of network configuration to network_log.txt in external storage, newest first.
 * logNetworkSettings gathers four settings records (current, last, last valid, last applied) into
 * the shared fileData list, appends the file's existing lines after them, then rewrites the file
 * with at most 1000 entries. The steps must run in that order: readFile and writeToFile use the
 * list that prependData creates, and cleanup leaves it null.
 */
package com.zenlelia.smbridge.networking.newProcess.util;

import android.os.Environment;
import android.util.Log;

import com.zenlelia.smbridge.networking.newProcess.DatabaseHandler;
import com.zenlelia.smbridge.networking.newProcess.ErrorEvents.InvalidNetworkSettings;
import com.zenlelia.smbridge.networking.newProcess.LastAppliedNetworkSettings;
import com.zenlelia.smbridge.networking.newProcess.NetworkSettings;
import com.zenlelia.smbridge.properties.NetworkProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;

public class NetworkLogFileWriter {
	private final String TAG = "NET_FILE_WRITER";
	private final String FILE_NAME = "network_log.txt";
	/**
	 * Pending output, one entry per string; it is null outside logNetworkSettings, so the helpers
	 * only work inside that call.
	 */
	private ArrayList<String> fileData = null;

	public NetworkLogFileWriter(){}
	
	/**
	 * Dumps all of the NetworkSettings Information into a log file titled network_log.txt
	 * @param currentSettings
	 */
	public void logNetworkSettings(NetworkSettings currentSettings){
		
		NetworkSettings lastSetting = null;
		NetworkSettings lastValidSetting = null;

		try{
			// A missing or invalid stored record throws InvalidNetworkSettings; it is swallowed so
			// that section is written as unavailable rather than aborting the dump.
			lastSetting = DatabaseHandler.getLastNetworkSetting();
		}catch(InvalidNetworkSettings e){}
		try{
			lastValidSetting = DatabaseHandler.getLastValidNetworkSetting();
		}catch(InvalidNetworkSettings e){}
		
		
		// New lines go into the list before the old file is read, which keeps the newest snapshot
		// at the top of the file.
		prependData(currentSettings, lastSetting, lastValidSetting, NetworkProperties.getLastAppliedNetworkSettings());

		readFile();
		writeToFile();
		cleanup();
	}
	
	/**
	 * Prepends the file data with the specified networking settings
	 * @param currentSettings
	 * @param lastSetting
	 * @param lastValidSetting
	 * @param lastAppliedSettings
	 */
	private void prependData(NetworkSettings currentSettings, NetworkSettings lastSetting, NetworkSettings lastValidSetting, LastAppliedNetworkSettings lastAppliedSettings){
		Log.d(TAG, "Prepending Network Data...");
		// A new list per call, so nothing from an earlier dump carries over.
		fileData = new ArrayList<String>();

		addSectionSplitterToArray("CURRENT NETWORK SETTINGS");
		if(currentSettings != null){
			// String.valueOf turns a null field into the text "null" instead of throwing.
			addDataToArray("Network Mode", String.valueOf(currentSettings.networkMode));
			addDataToArray("Primary IP Address", String.valueOf(currentSettings.primaryIP));
			addDataToArray("Primary Subnet Mask", String.valueOf(currentSettings.primarySubnetMask));
			addDataToArray("Gateway", String.valueOf(currentSettings.gateway));
			addDataToArray("DNS", String.valueOf(currentSettings.getPrimaryDNS()));
			addDataToArray("Backup IP", String.valueOf(currentSettings.backupStaticIP));
			addDataToArray("Backup Subnet Mask", String.valueOf(currentSettings.backupStaticSubnetMask));
		}else{
			addError("No Current Network Settings Available!!!");
		}
		
		
		addSectionSplitterToArray("LAST NETWORK SETTINGS");
		if(lastSetting != null){
			addDataToArray("Network Mode", String.valueOf(lastSetting.networkMode));
			addDataToArray("Primary IP Address", String.valueOf(lastSetting.primaryIP));
			addDataToArray("Primary Subnet Mask", String.valueOf(lastSetting.primarySubnetMask));
			addDataToArray("Gateway", String.valueOf(lastSetting.gateway));
			addDataToArray("DNS", String.valueOf(lastSetting.getPrimaryDNS()));
			addDataToArray("Backup IP", String.valueOf(lastSetting.backupStaticIP));
			addDataToArray("Backup Subnet Mask", String.valueOf(lastSetting.backupStaticSubnetMask));
		}else{
			addError("No Last Network Settings Available!!!");
		}
		

		

		addSectionSplitterToArray("LAST KNOWN GOOD SETTINGS");
		if(lastValidSetting != null){
			addDataToArray("Network Mode", String.valueOf(lastValidSetting.networkMode));
			addDataToArray("Primary IP Address", String.valueOf(lastValidSetting.primaryIP));
			addDataToArray("Primary Subnet Mask", String.valueOf(lastValidSetting.primarySubnetMask));
			addDataToArray("Gateway", String.valueOf(lastValidSetting.gateway));
			addDataToArray("DNS", String.valueOf(lastValidSetting.getPrimaryDNS()));
			addDataToArray("Backup IP", String.valueOf(lastValidSetting.backupStaticIP));
			addDataToArray("Backup Subnet Mask", String.valueOf(lastValidSetting.backupStaticSubnetMask));
		}else{
			addError("No Last Known Good Network Settings Available!!!");
		}
		
		

		addSectionSplitterToArray("LAST APPLIED NETWORK SETTINGS");
		if(lastAppliedSettings != null){
			addDataToArray("Network Mode", String.valueOf(lastAppliedSettings.getNetworkMode()));
			addDataToArray("Primary IP Address", String.valueOf(lastAppliedSettings.getPrimaryIP()));
			addDataToArray("Primary Subnet Mask", String.valueOf(lastAppliedSettings.getPrimarySubnetMask()));
			addDataToArray("Gateway", String.valueOf(lastAppliedSettings.getGateway()));
			addDataToArray("DNS", String.valueOf(lastAppliedSettings.getDns()));
			addDataToArray("Backup IP", String.valueOf(lastAppliedSettings.getBackupIP()));
			addDataToArray("Backup Subnet Mask", String.valueOf(lastAppliedSettings.getBackupSubnetMask()));
		}else{
			addError("No Last Applied Network Settings Available!!!");
		}
		
		
		
		addSectionSplitterToArray("Logs");
		// getFormattedLogData joins all buffered NetworkLogger messages with newlines and empties
		// that buffer, so a message shows up in the next dump only. The block counts as one entry
		// toward the 1000 limit however many lines it spans.
		fileData.add(NetworkLogger.getFormattedLogData());

		Log.d(TAG, "Networking Data Prepended");
	}
	
	private void addError(String errorMessage){
		fileData.add(errorMessage+"\n");
	}
	
	private void addSectionSplitterToArray(String sectionName){
		fileData.add("//// "+sectionName+" //////////////////////////////////////\n");
	}
	
	private void addDataToArray(String label, String data){
		String date = Calendar.getInstance().getTime().toString();
		fileData.add("["+date+"] "+label+": "+data+"\n");
	}
	
	private void readFile(){
		File f = new File(Environment.getExternalStorageDirectory(), FILE_NAME);
		// With no file yet, nothing is appended and only the new snapshot is written.
		if(!f.exists()){
			Log.d(TAG, "Could Not Read From Networking File!  "+FILE_NAME+" Does Not Exist.");
			return;
		}
		try{
			BufferedReader br = new BufferedReader(new FileReader(f));
			String line;
			while((line = br.readLine()) != null){
				// readLine strips line endings, so the newline is put back to keep the old lines
				// separate.
				fileData.add(line+"\n");
			}
			br.close();
		}catch(IOException e){
			e.printStackTrace();
			Log.d(TAG, "FAILED TO READ FROM FILE - IO Exception");
		}
	}
	
	private void writeToFile(){
		Log.d(TAG, "Writing Network Log Information To Local File");
	
		File file = new File(Environment.getExternalStorageDirectory(), FILE_NAME);
		try{
			if(!file.exists()){
				Log.d(TAG, "Networking Log File Not Found!  Creating...");
				file.createNewFile();
			}
		}catch(IOException e){
			Log.d(TAG, "Failed To Create Log File!!!");
			return;
		}
		if(file.canWrite()){
			FileOutputStream stream = null;
			try {
			    // Opened without append, so the file is truncated and rewritten from the list.
			    stream = new FileOutputStream(file);
			    // Keeps the first 1000 entries and drops the rest, which are the oldest lines.
			    // Example: a 30-entry snapshot plus a 1200-line file gives 1230 entries; the
			    // snapshot and the first 970 old lines are kept.
			    int maxLines = (fileData.size() > 1000) ? 1000 : fileData.size();
			    for(int i = 0; i < maxLines; i++){
			    	stream.write(fileData.get(i).getBytes(Charset.forName("UTF-8")));
			    }
			    stream.close();
			} catch (FileNotFoundException e) {
				Log.d(TAG, "Networking Log File Not Found!!!");
			} catch(IOException e){
				Log.d(TAG, "Failed To Write Data To Networking Log File!!!");
				try {
					// stream is set here, since a failed open is caught as FileNotFoundException
					// above.
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}else{
			Log.d(TAG, "Unable To Write To Log File!!!");
		}
	}
	
	private void cleanup(){
		// Drops the buffered lines; the next call builds a new list in prependData.
		fileData.clear();
		fileData = null;
	}
}
