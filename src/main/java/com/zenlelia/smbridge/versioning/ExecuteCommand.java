/*
 * Runs a root package install of an APK from the public Downloads folder on a background thread,
 * given the file's base name as the first parameter. The result is "FAIL" when no name is given or
 * the process cannot be started, and "done" otherwise.
 */
package com.zenlelia.smbridge.versioning;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class ExecuteCommand extends AsyncTask<String, String, String> {

    Context mContext = null;
    private String command;

    public ExecuteCommand(Context context){
        mContext = context;
    }



    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        if(params.length < 1){
            return "FAIL";
        }
        if(params[0] == null){
            return "FAIL";
        }
        try{
            // The ".apk" suffix is added here, so callers pass only the base name; for example
            // "smbridge" becomes Downloads/smbridge.apk.
            File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), params[0] + ".apk");
            Log.d("EXEC", "Executing The Following Command: su root pm install -r " +  apk + " echo done");
            // exec does not wait for the process to finish, so "done" is returned as soon as it
            // starts, whatever the install's outcome.
            Runtime.getRuntime().exec("su root pm install -r " + apk + " echo done");
        }catch(IOException e){
            Log.d("EXEC", "Failed To Execute Command - BRIDGE");
            return "FAIL";
        }

        return "done";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
