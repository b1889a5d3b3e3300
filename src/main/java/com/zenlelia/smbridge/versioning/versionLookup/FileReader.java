/*
 * Reads app version numbers from text files at the root of external storage. The file's lines are
 * joined without separators and parsed as an int. The player and watchdog readers differ in how
 * they treat commas and errors; their results feed VersionChecker.
 */
package com.zenlelia.smbridge.versioning.versionLookup;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileReader {

    public int getPlayerVersion(){
        try {
            File file = new File(Environment.getExternalStorageDirectory(), VersionChecker.PLAYER_FILE_NAME);

            InputStream inputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            // Lines are appended with no separator, so a file holding "1" and "2" on separate
            // lines reads as 12.
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder builder = new StringBuilder();

            String receiveString = "";

            while ( (receiveString = bufferedReader.readLine()) != null ) {
                builder.append(receiveString);
            }

            inputStream.close();
            try {
                // If the text contains a comma, only the part before the first comma is parsed:
                // "12,abc" gives 12. Otherwise the whole text is parsed, and empty text gives -1.
                // "12," splits into a single piece, so the whole text is parsed, fails, and also
                // gives -1.
                if(builder.toString().split(",").length > 1) {
                    return Integer.parseInt(builder.toString().split(",")[0]);
                }else{
                    return builder.length() != 0 ? Integer.parseInt(builder.toString()) : -1;
                }
            }catch (NumberFormatException e){
                return -1;
            }



        } catch (FileNotFoundException e) {
            // A missing or unreadable file falls through to return 0, while unparsable content
            // returns -1, so the two cases can be told apart.
            Log.e("VERSION", "File Not Found");
        } catch (IOException e) {
            Log.e("VERSION", "IO Exception");
        }

        return 0;
    }

    public int getWatchdogVersion(){
        try {
            File file = new File(Environment.getExternalStorageDirectory(), VersionChecker.WATCHDOG_FILE_NAME);

            InputStream inputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder builder = new StringBuilder();

            String receiveString = "";

            while ( (receiveString = bufferedReader.readLine()) != null ) {
                builder.append(receiveString);
            }

            inputStream.close();
            // Empty text gives 0, and a parse failure is caught below and also gives 0, so this
            // reader never returns -1. A comma-separated value such as "12,abc" is invalid here.
            return (builder.length() != 0 ? Integer.parseInt(builder.toString()) : 0);

        } catch (FileNotFoundException e) {
            Log.e("VERSION", "File Not Found");
        } catch (IOException e) {
            Log.e("VERSION", "IO Exception");
        } catch (NumberFormatException e) {
            Log.e("VERSION", "Invalid Version");
        }

        return 0;
    }

}
