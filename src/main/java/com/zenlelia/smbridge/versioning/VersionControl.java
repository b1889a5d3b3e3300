/*
 * Tracks update state for four apps and starts at most one update per call. Repeated calls to
 * checkVersionControl drive it. While there is no server response, each call only queues a REST
 * request for application versions. Once setApplicationUpdateResponse supplies one and re-arms all
 * four check flags, a call reads the installed versions and picks the first out-of-date app in the
 * order bridge, watchdog, player, root. It marks that app as in progress with a five-minute
 * deadline and starts its download. installDownloadedApp sends a JSON update request to a separate
 * root service and clears the in-progress state.
 */
package com.zenlelia.smbridge.versioning;

import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.zenlelia.smbridge.logs.LogDirectory;
import com.zenlelia.smbridge.logs.LogService;
import com.zenlelia.smbridge.networkSecurity.HttpsChecker;
import com.zenlelia.smbridge.properties.ApplicationProperties;
import com.zenlelia.smbridge.rest.RestDataRequest;
import com.zenlelia.smbridge.rest.RestManager;
import com.zenlelia.smbridge.rest.enums.RestDataRequestType;
import com.zenlelia.smbridge.rest.parcels.ApplicationUpdateResponse;
import com.zenlelia.smbridge.versioning.downloader.VersionControlAppDownloader;
import com.zenlelia.smbridge.versioning.versionLookup.VersionChecker;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionControl{

    /**
     * Shared instance, created on the first getInstance call together with its VersionChecker.
     */
    private static VersionControl singleton = null;
    private VersionChecker versionChecker;
    /**
     * A check flag is cleared once its app is found up to date and is set again only by a new
     * server response, so an up-to-date app is not rechecked until then.
     */
    private boolean checkPlayer;
    private boolean checkBridge;
    private boolean checkWatchdog;
    private boolean checkRoot;
    private ApplicationUpdateResponse applicationUpdateResponse = null;
    /**
     * App ids used throughout: 0 player, 1 bridge, 2 watchdog, 3 root; -1 means no update is in
     * progress.
     */
    private int appBeingUpdated = -1;
    /**
     * Together with attemptsOnCurrentApp, this caps repeated attempts on the same app; see
     * setAppBeingUpdated.
     */
    private int lastAppAttempted = -1;
    /**
     * Deadline after which an in-progress update counts as abandoned and another app may be
     * chosen.
     */
    private Date appUpdateTimeout = null;
    private int attemptsOnCurrentApp = 0;

    public static VersionControl getInstance(){
        if(singleton == null){
            singleton = new VersionControl();
            singleton.versionChecker = new VersionChecker();
        }
        return singleton;
    }

    private void resetVersioningFlags(){
        checkPlayer = true;
        checkBridge = true;
        checkWatchdog = true;
        checkRoot = true;
    }

    public void setApplicationUpdateResponse(ApplicationUpdateResponse response){

        //in the event an update occurred, reset all versioning flags to check
        //all potential versions
        resetVersioningFlags();


        applicationUpdateResponse = response;
    }

    public void checkVersionControl(){

        //if there is no known version, ask the server
        if(applicationUpdateResponse == null){
            // The method returns after queueing, so the version comparison waits for a later call
            // made after the response has been stored.
            RestManager.addRestDataRequest(new RestDataRequest(RestDataRequestType.APPLICATION_VERSIONS));
            return;
        }

        //if there is no potential version update, return
        if(!checkPlayer && !checkBridge && !checkWatchdog && !checkRoot){
            return;
        }

        //if there is an app being updated and it hasn't timed out, return
        if(appBeingUpdated != -1) {
            // The comparison uses >=, so at the exact deadline millisecond the update still counts
            // as in progress. Once the deadline has passed, the slot is freed and this call goes
            // on to choose an app.
            if(appUpdateTimeout != null) {
                //if the current time is before the timeout, an update is still in progress
                if(appUpdateTimeout.getTime() >= Calendar.getInstance().getTime().getTime()) {
                    Log.d("VERSION", "Cannot Attempt Version Update - App Update In Progress");
                    return;
                }else{
                    //reset timeout and appBeingUpdated
                    appBeingUpdated = -1;
                    appUpdateTimeout = null;
                    Log.d("VERSION", "App Update Timed Out");
                }
            }else{
                // An in-progress id with no deadline is simply cleared, so it never blocks a new
                // attempt.
                appBeingUpdated = -1;
            }
        }

        //at this point we must check which programs are out of date
        //and update the one with the highest priority (in order sorted below)
        versionChecker.checkAppVersions();

        //bridge
        if(canUpdateBridge() && setAppBeingUpdated(1)) {
            // The order of this else-if chain sets the priority. Because && short-circuits, the
            // attempt counter changes only for an app that needs updating. Each canUpdate check
            // run before the chosen one also clears the flag of any app it finds up to date. If
            // setAppBeingUpdated refuses an app, the chain moves on to the next one.
            new VersionControlAppDownloader().downloadApp(
                    applicationUpdateResponse.bridgeName,
                    HttpsChecker.getCommunicationPrefix() + applicationUpdateResponse.bridgeLocation,
                    applicationUpdateResponse.bridgeInstallRoot,
                    "smbridge");
        }else if(canUpdateWatchdog() && setAppBeingUpdated(2)){ //watchdog
            new VersionControlAppDownloader().downloadApp(
                    applicationUpdateResponse.watchdogName,
                    HttpsChecker.getCommunicationPrefix() + applicationUpdateResponse.watchdogLocation,
                    applicationUpdateResponse.watchdogInstallRoot,
                    "smwatchdog");
        }else if(canUpdatePlayer() && setAppBeingUpdated(0)){ //player
            new VersionControlAppDownloader().downloadApp(
                    applicationUpdateResponse.playerName,
                    HttpsChecker.getCommunicationPrefix() + applicationUpdateResponse.playerLocation,
                    applicationUpdateResponse.playerInstallRoot,
                    "smplayer");
        }else if(canUpdateRoot() && setAppBeingUpdated(3)){ //root
            new VersionControlAppDownloader().downloadApp(
                    applicationUpdateResponse.rootName,
                    HttpsChecker.getCommunicationPrefix() + applicationUpdateResponse.rootLocation,
                    applicationUpdateResponse.rootInstallRoot,
                    "smroot");
        }
    }

    /**
     * Worked count: the first call for a new id sets the counter to 0 and is allowed. Consecutive
     * calls for the same id raise it to 1 and then 2, both allowed. The fourth reaches 3 and is
     * refused. A refusal leaves lastAppAttempted unchanged, so later calls for that id keep being
     * refused until a different app is attempted and resets the count.
     */
    private boolean setAppBeingUpdated(int id){
        //if the app being updated is new, reset the attempt counter
        if(lastAppAttempted != id){
            lastAppAttempted = id;
            attemptsOnCurrentApp = 0;
        }else{
            attemptsOnCurrentApp++;
        }

        //give up on this app after repeated attempts
        if(attemptsOnCurrentApp >= 3){
            return false;
        }

        appBeingUpdated = id;
        appUpdateTimeout = Calendar.getInstance().getTime();
        // 300000 ms is five minutes added to the current time.
        appUpdateTimeout.setTime(appUpdateTimeout.getTime() + 300000); //current time + 5 minutes
        return true;
    }

    /**
     * Returns true only when the installed version is lower than the server's and a non-empty
     * download location exists. An app that is out of date but has no location returns false yet
     * keeps its flag, so it is tested again on every call. The other three canUpdate methods
     * follow the same pattern.
     */
    private boolean canUpdatePlayer(){
        if(!checkPlayer){
            return false;
        }

        if(versionChecker.getPlayerVersion() < applicationUpdateResponse.playerVersion) {
            return applicationUpdateResponse.playerLocation != null && applicationUpdateResponse.playerLocation.length() > 0;
        }else{
            checkPlayer = false;
            return false;
        }
    }

    private boolean canUpdateBridge(){
        if(!checkBridge){
            return false;
        }

        if(versionChecker.getBridgeVersion() < applicationUpdateResponse.bridgeVersion) {
            return applicationUpdateResponse.bridgeLocation != null && applicationUpdateResponse.bridgeLocation.length() > 0;
        }else{
            checkBridge = false;
            return false;
        }
    }

    private boolean canUpdateWatchdog(){
        if(!checkWatchdog){
            return false;
        }

        if(versionChecker.getWatchdogVersion() < applicationUpdateResponse.watchdogVersion) {
            return applicationUpdateResponse.watchdogLocation != null && applicationUpdateResponse.watchdogLocation.length() > 0;
        }else{
            checkWatchdog = false;
            return false;
        }
    }

    /**
     * rootVersion is never assigned in VersionChecker.checkAppVersions, so it stays 0 and root
     * counts as out of date whenever the server's rootVersion is positive.
     */
    private boolean canUpdateRoot(){
        if(!checkRoot){
            return false;
        }

        if(versionChecker.getRootVersion() < applicationUpdateResponse.rootVersion) {
            return applicationUpdateResponse.rootLocation != null && applicationUpdateResponse.rootLocation.length() > 0;
        }else{
            checkRoot = false;
            return false;
        }
    }

    /**
     * Builds the request with "command" set to the lowercased appName and "appName" set to the
     * lowercased appLocation. A null for either throws NullPointerException, which is not caught
     * here. On JSONException it logs and returns without sending, so the in-progress state is left
     * for the timeout to clear.
     */
    public void installDownloadedApp(final String appName, int installRoot, String appLocation) {
        JSONObject messageData = new JSONObject();
        try {
            messageData.put("type", "UPDATEAPP");
            messageData.put("command", appName.toLowerCase());
            messageData.put("appName", appLocation.toLowerCase());
            messageData.put("root", installRoot);
        } catch (JSONException ex) {
            LogService.getInstance().SaveGeneralLog(LogDirectory.FAILED_SMROOT_REQUEST, ex.toString());
            return;
        }

        sendRequestToRoot(messageData, appName);
    }


    private void sendRequestToRoot(JSONObject data, String appName) {
        // The root service is woken first, then sent the data. Both PendingIntents use request
        // code 99 with FLAG_CANCEL_CURRENT, which cancels any existing PendingIntent matching the
        // same intent and code before creating a new one.
        Intent iWakeRoot = new Intent("zenlelia.intent.action.BOOT_SMROOT");
        PendingIntent piWakeRoot = PendingIntent.getService(ApplicationProperties.getContext(), 99, iWakeRoot, PendingIntent.FLAG_CANCEL_CURRENT);
        try {
            piWakeRoot.send();
        } catch (PendingIntent.CanceledException e1) {
            e1.printStackTrace();
        }

        // Sending SMRoot a message
        Intent iSendData = new Intent();
        iSendData.setAction(Intent.ACTION_SEND);
        iSendData.putExtra(Intent.EXTRA_TEXT, data.toString());
        LogService.getInstance().SaveGeneralLog(LogDirectory.SENDING_DATA_TO_SM_ROOT, "UPDATEAPP:" + appName.toLowerCase());
        iSendData.setType("text/custom");
        // setPackage limits delivery to that one package; the JSON travels as the EXTRA_TEXT
        // string of an ACTION_SEND intent.
        iSendData.setPackage("com.smroot.zenlelia.smroot");
        PendingIntent piSendData = PendingIntent.getService(ApplicationProperties.getContext(), 99, iSendData, PendingIntent.FLAG_CANCEL_CURRENT);
        Log.d("VERSIONING", "Attemping to Start SM Root");
        try {
            piSendData.send();
        } catch (PendingIntent.CanceledException e1) {
            e1.printStackTrace();
        }finally {
            //we're already "done" so just reset app being updated
            appBeingUpdated = -1;
            appUpdateTimeout = null;
        }
    }
}
