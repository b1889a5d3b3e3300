/*
 * Downloads an APK with the Ion library into the public Downloads folder, named as the lowercased
 * file name plus ".apk". On success it starts a root install of that file; on failure it asks
 * VersionControl to check again. The download is asynchronous, so downloadApp returns immediately
 * and the callback runs later.
 */
package com.zenlelia.smbridge.versioning.downloader;

import android.os.Environment;
import android.util.Log;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.zenlelia.smbridge.properties.ApplicationProperties;
import com.zenlelia.smbridge.versioning.ExecuteCommand;
import com.zenlelia.smbridge.versioning.VersionControl;

import java.io.File;

public class VersionControlAppDownloader {
    public void downloadApp(final String appName, String location, int installRoot, final String fileName){
        Ion.with(ApplicationProperties.getContext())
                .load(location)
                .write(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName.toLowerCase() + ".apk"))
                .setCallback(new FutureCallback<File>() {
                    @Override
                    public void onCompleted(Exception e, File file) {
                        if(e == null){
                            Log.d("VERSION", "New App Downloaded: " + appName.toLowerCase() + ".apk");
                            // Passing the base name makes ExecuteCommand install the same
                            // Downloads file that was just written.
                            new ExecuteCommand(ApplicationProperties.getContext()).execute( fileName);
                        }else{
                            // This retry runs while appBeingUpdated still holds this app with an
                            // unexpired deadline. The call therefore returns at the in-progress
                            // check, and a new attempt happens only after the five-minute timeout.
                            Log.d("VERSION", "Failed To Download App: " + appName.toLowerCase() + ".apk");

                            //the download failed, so run the version check again
                            VersionControl.getInstance().checkVersionControl();
                        }
                    }
                });
    }
}
