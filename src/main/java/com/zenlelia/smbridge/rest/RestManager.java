/*
 * Runs the display's REST traffic with the server, one request per received broadcast. Requests
 * wait in the shared RESTProperties.requestQueue, and each one dispatched runs on a new
 * ExecuteRestService thread. The static processing flag and the lastStartedProcessing time link
 * each dispatch to its end: handlers clear the flag, and a dispatch still marked busy after a
 * minute is treated as abandoned. Handlers either fetch settings from the server and replace local
 * ActiveAndroid rows, or post diagnostics, logs and alerts held in static buffers. A capped error
 * counter is raised or reset after each call, and it stretches the wait between dispatches. The
 * http/https prefix can be probed on its own thread before requests go out.
 */
package com.zenlelia.smbridge.rest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.zenlelia.smbridge.config.DisplaySerialIDConfig;
import com.zenlelia.smbridge.database.GeneralDataUpdaterSingleton;
import com.zenlelia.smbridge.diagnostic.DiagnosticManager;
import com.zenlelia.smbridge.diagnostic.events.DiagnosticEvent;
import com.zenlelia.smbridge.logs.LogDirectory;
import com.zenlelia.smbridge.logs.LogService;
import com.zenlelia.smbridge.logs.asn.ASNLog;
import com.zenlelia.smbridge.logs.asn.ASNLogType;
import com.zenlelia.smbridge.logs.asn.ASNManager;
import com.zenlelia.smbridge.networkSecurity.HttpsChecker;
import com.zenlelia.smbridge.networking.newProcess.DatabaseHandler;
import com.zenlelia.smbridge.networking.newProcess.ErrorEvents.InvalidNetworkSettings;
import com.zenlelia.smbridge.networking.newProcess.NetworkSettings;
import com.zenlelia.smbridge.networking.newProcess.States.NetworkSettingsState;
import com.zenlelia.smbridge.networking.newProcess.util.NetworkLogger;
import com.zenlelia.smbridge.networking.newProcess.util.NetworkRollbackHandler;
import com.zenlelia.smbridge.properties.ApplicationProperties;
import com.zenlelia.smbridge.properties.BrightnessProperties;
import com.zenlelia.smbridge.properties.InternalSystemProperties;
import com.zenlelia.smbridge.properties.LightSensorProperties;
import com.zenlelia.smbridge.properties.NetworkProperties;
import com.zenlelia.smbridge.properties.RESTProperties;
import com.zenlelia.smbridge.rest.dbsaves.DiagnosticsSettingsDBObject;
import com.zenlelia.smbridge.rest.dbsaves.DisplayHardwareSettingDBObject;
import com.zenlelia.smbridge.rest.dbsaves.DisplayInfoDBObject;
import com.zenlelia.smbridge.rest.dbsaves.DisplayLuxTransitionDBObject;
import com.zenlelia.smbridge.rest.dbsaves.DisplaySoftwareBrightnessDBObject;
import com.zenlelia.smbridge.rest.enums.RestDataRequestType;
import com.zenlelia.smbridge.rest.parcels.ApplicationUpdateResponse;
import com.zenlelia.smbridge.rest.parcels.CommandResponse;
import com.zenlelia.smbridge.rest.parcels.CurrentDiagnosticsSendResponse;
import com.zenlelia.smbridge.rest.parcels.DiagnosticsSettingsResponse;
import com.zenlelia.smbridge.rest.parcels.DisplayHardwareSetting;
import com.zenlelia.smbridge.rest.parcels.DisplayInfoParcel;
import com.zenlelia.smbridge.rest.parcels.DisplayLuxTranslationParcel;
import com.zenlelia.smbridge.rest.parcels.DisplaySoftwareBrightnessParcel;
import com.zenlelia.smbridge.rest.parcels.GeneralResult;
import com.zenlelia.smbridge.rest.parcels.NetworkingChangeResponse;
import com.zenlelia.smbridge.rest.parcels.SecureComCheckResponse;
import com.zenlelia.smbridge.sensors.lightSensor.LightSensorHourlyLogger;
import com.zenlelia.smbridge.util.Script;
import com.zenlelia.smbridge.util.Util;
import com.zenlelia.smbridge.versioning.VersionControl;
import com.zenlelia.smbridge.versioning.versionLookup.VersionChecker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Registered as a BroadcastReceiver, so the broadcast schedule that reaches onReceive sets how
 * often the queue advances. All queue and throttle state is static, so every instance shares it.
 */
public class RestManager extends BroadcastReceiver {

    /**
     * Sent as the sync key argument with check-in, current diagnostics, log and ASN uploads.
     */
    final private String SYNCKEY = "YOUR_SYNC_KEY";
    final public static String CONFIG_AUTH_KEY = "YOUR_CONFIG_AUTH_KEY";

    /**
     * Hourly diagnostic payloads waiting to be posted. Each HOURLY_DIAGNOSTIC_DUMP request sends
     * at most the head item.
     */
    private static ConcurrentLinkedQueue<DiagnosticDataBuffer> diagnosticDataBuffer = new ConcurrentLinkedQueue<>();
    /**
     * Diagnostic alerts waiting to be posted. Each DIAGNOSTIC_ALERT request takes at most one
     * item.
     */
    private static ConcurrentLinkedQueue<DiagnosticAlertBuffer> diagnosticAlertBuffer = new ConcurrentLinkedQueue<>();

    /**
     * True from the moment a request thread is dispatched until its handler calls stopProcessing.
     * While it is true, processNextRestDataRequest waits a fixed one minute instead of the
     * error-based delay.
     */
    private static volatile boolean processing = false;
    /**
     * Time of the last dispatch. It is null before the first dispatch, which therefore skips the
     * throttle check.
     */
    private static Date lastStartedProcessing = null;

    private final static String TAG = RestManager.class.getName();
    /**
     * Consecutive error count, kept between 0 and 10 by incrementErrorCount. It is also the
     * throttle delay in minutes.
     */
    private static volatile int nErrors = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each broadcast makes at most one attempt to dispatch a request.
        processNextRestDataRequest();
    }

    /**
     * Holds the queue lock while it decides whether a request may go now. The prefix probe, an
     * empty queue, the throttle window and a missing display serial ID each end the call without
     * sending anything.
     */
    public void processNextRestDataRequest () {
        synchronized (RESTProperties.requestQueue) {

            //Before processing, lets check if we need to check for the best communication prefix (https vs http)
            if (NetworkProperties.isValidConnectionToSM() && RESTProperties.needToCheckForHTTPS && !RESTProperties.checkingPrefix) {
                // The flag is set before the probe starts, so later broadcasts do not start a
                // second probe while the first is still running. This tick dispatches nothing.
                RESTProperties.checkingPrefix = true;
                determineCommunicationPrefix();
                return;
            }

            int modifier;
            if (RESTProperties.requestQueue.size() == 0) {
                return;
            }

            // The first call only records the time and goes straight on to dispatch.
            if (lastStartedProcessing == null) {
                lastStartedProcessing = Calendar.getInstance().getTime();
            } else {

                modifier = 0;

                // If idle, the wait is nErrors minutes, from 0 up to 10. If still marked busy, the
                // wait is a fixed one minute.
                if (!processing) {
                    modifier = getThrottleMultiplier();
                } else {
                    modifier = 1;
                }

                // Sends only once the current time is at least modifier minutes after the last
                // start. Example: with 3 errors and the last start at t, a call at t+2 min gives
                // diff = t-1 min, which is less than t, so it returns. A call at t+3 min proceeds.
                long diff = Calendar.getInstance().getTime().getTime() - (modifier * 1000 * 60);
                if (diff < lastStartedProcessing.getTime())
                    return;
                else if (processing) {//If this is the case, the previous request was interrupted, so stop processing it
                    // The one-minute limit has passed with the flag still set, so the flag is
                    // cleared and a new request is dispatched.
                    processing = false;
                }
            }


            // Nothing is sent until a DisplaySerialIDConfig row with a serial ID exists. The
            // request stays queued for a later broadcast.
            final DisplaySerialIDConfig displaySerialIDConfig = new Select().from(DisplaySerialIDConfig.class).executeSingle();
            if (displaySerialIDConfig == null || displaySerialIDConfig.displaySerialID == null) {
                return;
            }

            sendCommunicationBasedOnRequest();

        }
    }

    /**
     * Runs inside processNextRestDataRequest's lock. The nested addRestDataRequest calls take the
     * same monitor again, which Java allows because intrinsic locks are reentrant.
     */
    public void sendCommunicationBasedOnRequest() {

        // Takes the head of the queue. The caller's size check keeps this from being called on an
        // empty list.
        RestDataRequest restDataRequest = RESTProperties.requestQueue.remove(0);
        if (restDataRequest != null) {

            // A request scheduled for later goes back to the end of the queue with its time
            // unchanged. Each early broadcast therefore rotates the queue by one. This path leaves
            // processing and lastStartedProcessing as they were.
            if (restDataRequest.getTimeToSend() != 0 && Calendar.getInstance().getTime().getTime() < restDataRequest.getTimeToSend()) {
                RestManager.addRestDataRequest(restDataRequest, restDataRequest.getTimeToSend());
                return;
            }

            if (restDataRequest != null) {
                // Recurring requests queue their next run before this one is sent. Check-in
                // repeats every 60000 ms, current diagnostics every 15 minutes and ASN logs every
                // 3 minutes. Because duplicates by type are dropped, at most one future copy of
                // each is queued.
                if (restDataRequest.getDataRequestType() == RestDataRequestType.CHECKIN_GETCOMMAND) {
                    long timeToSend = Calendar.getInstance().getTime().getTime() + (1000L * 60);
                    RestManager.addRestDataRequest(new RestDataRequest(RestDataRequestType.CHECKIN_GETCOMMAND), timeToSend);

                } else if (restDataRequest.getDataRequestType() == RestDataRequestType.SEND_CURRENT_DIAGNOSTICS) {
                    addRestDataRequest(new RestDataRequest(RestDataRequestType.SEND_CURRENT_DIAGNOSTICS), Calendar.getInstance().getTime().getTime() + (1000L * 60 * 15));

                } else if (restDataRequest.getDataRequestType() == RestDataRequestType.SEND_ASN_LOGS) {
                    addRestDataRequest(new RestDataRequest(RestDataRequestType.SEND_ASN_LOGS), Calendar.getInstance().getTime().getTime() + (1000L * 60 * 3));

                }
            }

            // The flag and the start time are set together so the throttle in
            // processNextRestDataRequest can time this dispatch.
            processing = true;
            lastStartedProcessing = Calendar.getInstance().getTime();

            // Each request runs on its own thread, so the broadcast receiver returns without
            // waiting for network I/O.
            ExecuteRestService executeRestService = new ExecuteRestService(restDataRequest);
            executeRestService.start();
        }
    }

    /**
     * Picks http or https. With no valid server connection it sets secure and returns without
     * probing.
     */
    private void determineCommunicationPrefix() {

        if (!NetworkProperties.isValidConnectionToSM()) {
            HttpsChecker.forceSecure();
            return;
        }


        // 0 means probe both prefixes, 2 forces http, and any other value forces https.
        int forceSecureConnection = GeneralDataUpdaterSingleton.getInstance().getForceSecureConnection();

        if (forceSecureConnection == 0) {
            Log.d("PostEthernetApply", "Force Network Connection is set to 0 (OPEN).  Checking for connection type available now.");
            determinePrefixType();
        } else if (forceSecureConnection == 2) {
            Log.d("PostEthernetApply", "Force Network Connection is set to 2 (UNSECURE).  Forcing Unsecure Communication");
            HttpsChecker.forceUnsecure();
        } else {
            Log.d("PostEthernetApply", "Force Network Connection is set to 1 (SECURE).  Forcing Secure Communication");
            HttpsChecker.forceSecure();
        }

    }


    /**
     * Probes on a background thread because each attempt makes a network call and then sleeps 5
     * seconds.
     */
    private void determinePrefixType() {

        class checkPrefixTypeThread extends Thread {

            @Override
            public void run() {

                // Status -1 means undetermined, 0 means https worked and 1 means http worked.
                int communicationStatus = -1;
                final int maxAttempts = 5;

                //Allow 3 attempts at https, then allow the rest http
                for (int x = 0; x < maxAttempts; x++) {


                    // After a success the remaining iterations do nothing, so a success on attempt
                    // 2 leaves attempts 3 to 5 as empty loops.
                    if (communicationStatus == -1) {

                        NetworkLogger.addLog("Checking For Prefix.  Attempt #" + (x + 1));

                        // With maxAttempts 5, attempts x = 0, 1 and 2 try https and x = 3 and 4
                        // try http. Worst case is five probes plus 25 seconds of sleep.
                        if (x < (maxAttempts - 2)) {
                            if (processCheckForInternet(HttpsChecker.HTTPS_PREFIX)) {
                                communicationStatus = 0;
                            }
                        } else {
                            if (processCheckForInternet(HttpsChecker.HTTP_PREFIX)) {
                                communicationStatus = 1;
                            }
                        }

                        // The sleep also runs after a successful probe. An interrupted sleep is
                        // only logged and the loop carries on.
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException ex) {
                            Log.d("PostEthernetApply", "Unable to sleep when checking for prefix.  Thread Interrupted!");
                        }
                    }
                }

                // If no probe succeeded, the prefix falls back to https.
                if (communicationStatus == -1) {
                    Log.d("PostEthernetApply", "Could not determine communication prefix!  Could not connect to server.  Setting to HTTPS");
                    HttpsChecker.forceSecure();

                } else if (communicationStatus == 0) {
                    Log.d("PostEthernetApply", "Communication Prefix - Found valid connection using HTTPS.");
                    HttpsChecker.forceSecure();

                } else {
                    Log.d("PostEthernetApply", "Communication Prefix - Found valid connection using HTTP");
                    HttpsChecker.forceUnsecure();
                }
            }

        }
        checkPrefixTypeThread prefixTypeThread = new checkPrefixTypeThread();
        prefixTypeThread.start();

    }

    /**
     * Sends a connection check using the given prefix. Only a returnValue of 1 counts as success.
     * Both outcomes clear the shared processing flag, even though this runs on the probe thread.
     */
    public static boolean processCheckForInternet(String prefix) {

        try {


            RestClient restClient = new RestClient(prefix);
            SecureComCheckResponse secureComCheckResponse = restClient.getApiService().checkConnection();


            // A reply other than 1 returns false and leaves the error count unchanged. Only an
            // exception raises it.
            if (secureComCheckResponse.returnValue == 1) {
                Log.i("REST", "Internet Connection Found");

                RestManager.stopProcessing();
                RestManager.resetErrorCount();

                return true;
            }


        } catch (Exception e) {
            Log.i("REST", "Failed to contact server when checking for Internet connection");
            RestManager.incrementErrorCount();

        }

        // Reached on a non-1 reply or after an exception.
        RestManager.stopProcessing();
        return false;
    }

    /**
     * Logs the queue position and type of each queued request under the REST_QUEUE tag.
     */
    private void printCurrentQueue() {

        for (int x = 0; x < RESTProperties.requestQueue.size(); x++) {
            Log.d("REST_QUEUE", x + ") " + RESTProperties.requestQueue.get(x).getDataRequestType().toString());
        }
    }


    /**
     * Clears the busy flag so the next broadcast can dispatch after nErrors minutes instead of
     * waiting for the one-minute stale timeout.
     */
    private static void stopProcessing() {
        processing = false;
    }

    /**
     * Queues at the end with time 0, which sendCommunicationBasedOnRequest treats as send now.
     */
    public static void addRestDataRequest(RestDataRequest restDataRequest) {
        processAddingRestRequest(restDataRequest, 0, false);
    }

    public static void addRestDataRequest(RestDataRequest restDataRequest, long timeToSend) {
        processAddingRestRequest(restDataRequest, timeToSend, false);
    }

    /**
     * Queues at the front with time 0. It is used so DISPLAY_INFO goes ahead of requests that need
     * the display ID.
     */
    public static void addRestDataRequestToTop(RestDataRequest restDataRequest) {
        processAddingRestRequest(restDataRequest, 0, true);
    }

    /**
     * Central insert path for the three public adders. It enforces the queue size limit and drops
     * duplicates by type.
     */
    private static void processAddingRestRequest(RestDataRequest restDataRequest, long timeToSend, boolean addToTop) {

        // The time is written even when the request is then dropped.
        restDataRequest.setTimeToSend(timeToSend);

        synchronized (RESTProperties.requestQueue) {

            // At or above MAX_REST_QUEUE_SIZE, only the listed types may still enter, and only if
            // no request of the same type is already queued. The queue can therefore grow past the
            // limit by at most one entry per listed type.
            if (RESTProperties.requestQueue.size() >= RESTProperties.MAX_REST_QUEUE_SIZE) {
                boolean foundDuplicateInQueue = false;
                // A type outside this list is dropped and its name is written to the
                // REST_REQUEST_FULL log. DIAGNOSTIC_ALERT is not in the list, so alerts are
                // dropped here.
                if (!(restDataRequest.getDataRequestType() == RestDataRequestType.CHECKIN_GETCOMMAND ||
                        restDataRequest.getDataRequestType() == RestDataRequestType.DISPLAY_INFO ||
                        restDataRequest.getDataRequestType() == RestDataRequestType.SEND_ASN_LOGS ||
                        restDataRequest.getDataRequestType() == RestDataRequestType.HARDWARE_BRIGHTNESS_TABLE ||
                        restDataRequest.getDataRequestType() == RestDataRequestType.SOFTWARE_BRIGHTNESS_TABLE ||
                        restDataRequest.getDataRequestType() == RestDataRequestType.DISPLAY_HARDWARE_SETTINGS ||
                        restDataRequest.getDataRequestType() == RestDataRequestType.DIAGNOSTIC_SETTINGS ||
                        restDataRequest.getDataRequestType() == RestDataRequestType.SEND_CURRENT_DIAGNOSTICS)) {
                    LogService.getInstance().SaveGeneralLog(LogDirectory.REST_REQUEST_FULL, restDataRequest.getDataRequestType().toString());
                    return;

                } else {
                    // Duplicates are matched by type alone, so a request with different field
                    // values is still dropped if one of its type is already queued.
                    for (int x = 0; x < RESTProperties.requestQueue.size(); x++) {
                        if (RESTProperties.requestQueue.get(x).getDataRequestType() == restDataRequest.getDataRequestType()) {
                            foundDuplicateInQueue = true;
                            break;
                        }
                    }
                }

                // When the queue is full, a listed type with no queued copy is inserted at the
                // front or the end, as addToTop says.
                if (!foundDuplicateInQueue) {

                    if (addToTop) {
                        RESTProperties.requestQueue.add(0, restDataRequest);
                    } else {
                        RESTProperties.requestQueue.add(RESTProperties.requestQueue.size(), restDataRequest);
                    }

                }
            } else {
                // Below the limit, every type except DIAGNOSTIC_ALERT is de-duplicated by type.
                // Several alerts may be queued, one for each buffered alert.
                boolean foundDuplicateInQueue = false;
                if (restDataRequest.getDataRequestType() == RestDataRequestType.DIAGNOSTIC_ALERT) {
                    foundDuplicateInQueue = false;

                } else {
                    for (int x = 0; x < RESTProperties.requestQueue.size(); x++) {
                        if (RESTProperties.requestQueue.get(x).getDataRequestType() == restDataRequest.getDataRequestType()) {
                            foundDuplicateInQueue = true;
                            break;
                        }
                    }
                }


                if (!foundDuplicateInQueue) {

                    if (addToTop) {
                        RESTProperties.requestQueue.add(0, restDataRequest);
                    } else {
                        RESTProperties.requestQueue.add(RESTProperties.requestQueue.size(), restDataRequest);
                    }


                }
            }
        }
    }

    /**
     * Inner class, so it shares the outer instance's methods and the static buffers. Each handler
     * it reaches is expected to call stopProcessing when it finishes.
     */
    private class ExecuteRestService extends Thread {

        private RestDataRequest restDataRequest;

        public ExecuteRestService(RestDataRequest restDataRequest) {
            this.restDataRequest = restDataRequest;
        }

        /**
         * Checks run in order: the manager is enabled, the display ID exists, the network settings
         * state allows sending, and there is a server connection. A failed check re-queues the
         * request and returns, except for the enabled check, which returns with processing still
         * set. The one-minute stale check then clears it.
         */
        public void run() {
            if (!ApplicationProperties.REST_MANAGER_ENABLED) {
                return;
            }


            //Make sure the Display ID is set before trying to do anything
            if (restDataRequest.getDataRequestType() != RestDataRequestType.DISPLAY_INFO && restDataRequest.getDataRequestType() != RestDataRequestType.SECURE_NETWORK_PING) {
                // DISPLAY_INFO is exempt because it is the request that fetches and stores the
                // display ID. A displayID of -1 counts as not yet known.
                DisplayInfoDBObject displayInfoDBObject = new Select().from(DisplayInfoDBObject.class).executeSingle();
                if (displayInfoDBObject == null || displayInfoDBObject.displayID == -1) {

                    RestManager.addRestDataRequest(restDataRequest);
                    RestManager.stopProcessing();
                    return;
                }

            }

            //Must make sure the network settings are in the right state()
            if (!areNetworkSettingsInCorrectStateForRestTransmission()) {
                // DISPLAY_INFO goes back to the front so the ID fetch is retried before requests
                // that depend on it.
                if (restDataRequest.getDataRequestType() == RestDataRequestType.DISPLAY_INFO) {
                    RestManager.addRestDataRequestToTop(restDataRequest);

                } else {
                    RestManager.addRestDataRequest(restDataRequest);
                }
                RestManager.stopProcessing();
                return;
            }

            // SECURE_NETWORK_PING skips the connection check below.
            if (restDataRequest.getDataRequestType().compareTo(RestDataRequestType.SECURE_NETWORK_PING) == 0) {
                Log.d("REST", "Skipping DNS Ping check so we can do a SECURE_NETWORK_PING test");

            } else {

                // With no server connection the request is put back, with DISPLAY_INFO again at
                // the front, and the flag is cleared so the next broadcast may retry.
                if (!NetworkProperties.isValidConnectionToSM()) {
                    Log.d("REST", "Unable to transmit REST request.  No DNS Internet Found.  REST request put back in queue");
                    if (restDataRequest.getDataRequestType() == RestDataRequestType.DISPLAY_INFO) {
                        RestManager.addRestDataRequestToTop(restDataRequest);

                    } else {
                        RestManager.addRestDataRequest(restDataRequest);
                    }
                    RestManager.stopProcessing();
                    return;
                }
            }

            NetworkProperties.isValidConnectionToSM();

            // Dispatches by type. Inside this inner class, processDiagnosticSettings resolves to
            // the inner version, which re-queues on failure, not the outer one.
            switch (restDataRequest.getDataRequestType()) {
                case DISPLAY_INFO:
                    processDisplayInfoRequest();
                    break;

                case HARDWARE_BRIGHTNESS_TABLE:
                    processDisplayLuxTranslationRequest();
                    break;

                case SOFTWARE_BRIGHTNESS_TABLE:
                    processDisplaySoftwareBrightnessRequest();
                    break;

                case DISPLAY_HARDWARE_SETTINGS:
                    processHardwareSettingsRequest();
                    break;

                case HOURLY_DIAGNOSTIC_DUMP:
                    processHourlyDiagnosticDump();
                    break;

                case DIAGNOSTIC_ALERT:
                    processDiagnosticAlert();
                    break;

                case DIAGNOSTIC_SETTINGS:
                    processDiagnosticSettings();
                    break;

                case APPLICATION_VERSIONS:
                    processApplicationVersions();
                    break;

                case NETWORK_CHANGE:
                    processNetworkChange();
                    break;

                case CHECKIN_GETCOMMAND:
                    processCheckInGetCommand();
                    break;

                case SEND_CURRENT_DIAGNOSTICS:
                    sendCurrentDiagnostics();
                    break;

                case SEND_LOGS:
                    sendLogsToServer();
                    break;

                case SEND_ASN_LOGS:
                    sendASNLogs();
                    break;

                case RUN_SCRIPT:
                    runScript(ApplicationProperties.getDisplaySerialID(), restDataRequest);
                    break;
            }


        }

        /**
         * Fills in a default script type before running the script, then clears the busy flag.
         */
        private void runScript(String displaySerialID, RestDataRequest restDataRequest) {
            apply_default_script_type_if_none_specified(restDataRequest);
            Script script = new Script();
            script.runScript(displaySerialID, restDataRequest.getFieldValueList().get("type"));
            stopProcessing();
        }

        private void apply_default_script_type_if_none_specified(RestDataRequest restDataRequest) {

            // Adds the fixed default type only when the request carries no "type" field, so a type
            // supplied by the server is kept.
            if (!restDataRequest.getFieldValueList().containsKey("type")) {
                Log.d(TAG, "When preparing to run script, no script type found.  Defaulting to teamviewer_script.");
                restDataRequest.addFieldAndValue("type", "teamviewer_script");
            }
        }

        /**
         * Builds the current diagnostic snapshot and posts it. A null reply or an exception counts
         * as an error, and any other reply resets the count. This is also called directly by
         * command 11.
         */
        private void sendCurrentDiagnostics() {

            try {

                DiagnosticManager diagnosticManager = DiagnosticManager.getInstance();
                String diagnosticData = diagnosticManager.compileCurrentDiagnosticData();

                RestClient restClient = new RestClient(HttpsChecker.getCommunicationPrefix());
                CurrentDiagnosticsSendResponse result = restClient.getApiService().sendCurrentDiagnostics(ApplicationProperties.getDisplayID(), SYNCKEY, diagnosticData);
                if (result == null) {

                    Log.d("REST", "Failed To Send Current Diagnostic Data");
                    incrementErrorCount();

                } else {

                    resetErrorCount();
                }

            } catch (Exception ex) {

                Log.d("REST", "Failed to Execute REST Operation For Current Diagnostics");
                RestManager.incrementErrorCount();

            }

            stopProcessing();
        }

        /**
         * Sends device status, CPU temperature and app versions, then acts on the command in the
         * reply. Success resets the error count and any exception raises it.
         */
        private void processCheckInGetCommand() {

            try {

                RestClient restClient = new RestClient(HttpsChecker.getCommunicationPrefix());
                // Refreshes device stats so the CPU and memory values read below are current.
                Util.updateDeviceStats();

                // The hourly light-sensor average is cast to int, so it is truncated. Example:
                // 37.8 is sent as 37.
                CommandResponse commandResponse = restClient.getApiService().checkIn_getCommands(ApplicationProperties.getDisplayID(), SYNCKEY, ApplicationProperties.getCpuUsage(), ApplicationProperties.getMemoryUsage(),
                        Util.getIPAddress(true), ApplicationProperties.getMacAddress(), (int)LightSensorHourlyLogger.getCurrentHourAverageLightSensorValue(),
                        BrightnessProperties.getCurrentBrightnessPercentage(), VersionChecker.getStaticPlayerVersion(), VersionChecker.getStaticBridgeVersion(), VersionChecker.getStaticWatchdogVersion(),
                        InternalSystemProperties.getCpuTemperature());

                processCommand(commandResponse);

                // Runs after processCommand, so with command 11 a failed nested diagnostics send
                // is counted and then reset here.
                resetErrorCount();

            } catch (Exception ex) {

                RestManager.incrementErrorCount();
            }

            RestManager.stopProcessing();
        }

        /**
         * Turns a server command ID into an action. IDs 1 to 6 and 9 to 10 queue a follow-up
         * request, 7 and 8 restart, and 11 runs a diagnosis and posts it now. A null reply or an
         * unknown ID does nothing.
         */
        private void processCommand(CommandResponse commandResponse) {

            if (commandResponse == null) {
                return;
            }

            switch (commandResponse.commandID) {

                case 1:
                    RestManager.addRestDataRequest(new RestDataRequest(RestDataRequestType.DISPLAY_INFO));
                    break;

                case 2:
                    RestManager.addRestDataRequest(new RestDataRequest(RestDataRequestType.HARDWARE_BRIGHTNESS_TABLE));
                    break;

                case 3:
                    RestManager.addRestDataRequest(new RestDataRequest(RestDataRequestType.SOFTWARE_BRIGHTNESS_TABLE));
                    break;

                case 4:
                    RestManager.addRestDataRequest(new RestDataRequest(RestDataRequestType.DISPLAY_HARDWARE_SETTINGS));
                    break;

                case 5:
                    RestManager.addRestDataRequest(new RestDataRequest(RestDataRequestType.DIAGNOSTIC_SETTINGS));
                    break;

                case 6:
                    RestManager.addRestDataRequest(new RestDataRequest(RestDataRequestType.APPLICATION_VERSIONS));
                    break;

                case 7:
                    // System.exit(0) ends the whole app process at once, including any other
                    // request thread.
                    restartBridge();
                    break;

                case 8:
                    // Reboots through "su -c reboot" and waits for it. Failure, for example
                    // without root, is only logged.
                    restartBoard();
                    break;

                case 9:
                    RestManager.addRestDataRequest(new RestDataRequest(RestDataRequestType.SEND_LOGS));
                    break;

                case 10:
                    RestDataRequest runScriptRequest = new RestDataRequest(RestDataRequestType.RUN_SCRIPT);
                    // The script type comes from ref3 when the server gives one. Otherwise
                    // runScript applies its default later.
                    if(commandResponse.ref3 != null) {
                        runScriptRequest.addFieldAndValue("type", commandResponse.ref3);
                    }
                    RestManager.addRestDataRequest(runScriptRequest);
                    break;

                case 11:
                    DiagnosticManager.getInstance().runDiagnosis();
                    // Called inline on this thread, so it also clears the processing flag before
                    // the check-in ends.
                    sendCurrentDiagnostics();
                    break;

            }
        }

        private void restartBridge() {
            System.exit(0);
        }

        private void restartBoard() {

            try {
                Process proc = Runtime.getRuntime()
                        .exec(new String[]{"su", "-c", "reboot"});
                proc.waitFor();
            } catch (Exception ex) {
                Log.e("REST", "Could not reboot", ex);
            }
        }

        /**
         * Posts the last 1000 log entries. Only a reply with status 200 resets the error count; a
         * null reply, another status or an exception raises it.
         */
        private void sendLogsToServer() {

            try {

                String logs = LogService.getInstance().formatLogsForPost(LogService.getInstance().getLast1000Logs());
                // A null formatted result is sent as an empty string, so the call is still made.
                if (logs == null) {
                    logs = "";
                }

                RestClient restClient = new RestClient(HttpsChecker.getCommunicationPrefix());
                GeneralResult result = restClient.getApiService().sendLogsToServer(ApplicationProperties.getDisplayID(), SYNCKEY, logs);
                if (result == null) {
                    Log.d("REST", "Failed To Send Logs To Server");
                    RestManager.incrementErrorCount();
                } else {
                    if (result.status != 200) {
                        Log.d("REST", "Issue Sending Logs To Server");
                        RestManager.incrementErrorCount();
                    } else {
                        RestManager.resetErrorCount();
                    }
                }
            } catch (Exception ex) {
                Log.d("REST", "Failed To Process Sending Logs To Server");
                RestManager.incrementErrorCount();
            }

            stopProcessing();

        }

        /**
         * Posts the buffered ASN logs in one packet and removes them only after a reply with
         * status 200.
         */
        private void sendASNLogs() {

            try {
                // The count is taken before the packet is built. On success only that many entries
                // from the front are cleared. Example: 12 counted means indices 0 to 11 are
                // removed and any later entries stay.
                int sentLogs = ASNManager.getInstance().getAsnLogs().size();
                String packet = ASNManager.getInstance().getRESTPacket();
                // No packet means nothing to send. The busy flag is cleared with no change to the
                // error count.
                if (packet == null) {
                    stopProcessing();
                    return;
                }

                RestClient restClient = new RestClient(HttpsChecker.getCommunicationPrefix());
                GeneralResult result = restClient.getApiService().sendASNLogsToServer(ApplicationProperties.getDisplayID(), SYNCKEY, packet);
                if (result == null) {
                    Log.d("REST", "ASN Response was NULL!");
                    stopProcessing();

                    RestManager.incrementErrorCount();
                    return;
                }

                if (result.status != 200) {
                    Log.d("REST", "ASN Response returned a failure!  Code:" + result.status);
                    stopProcessing();

                    RestManager.incrementErrorCount();
                    return;
                }

                ASNManager.getInstance().getAsnLogs().subList(0, sentLogs).clear();
                RestManager.resetErrorCount();
            } catch (Exception ex) {
                Log.d("REST", "Failed to send all ASN logs to the server");
                RestManager.incrementErrorCount();
            }

            stopProcessing();
        }

        /**
         * APPLIED, VALIDATED and VALIDATING allow sending. VALIDATING must be allowed because
         * NETWORK_CHANGE is the request that validates new settings. Any other state, or an
         * InvalidNetworkSettings exception, returns false.
         */
        private boolean areNetworkSettingsInCorrectStateForRestTransmission() {

            try {

                NetworkSettings currentNetworkSettings = NetworkProperties.getCurrentNetworkSettings();

                if (currentNetworkSettings.getCurrentState() == NetworkSettingsState.APPLIED ||
                        currentNetworkSettings.getCurrentState() == NetworkSettingsState.VALIDATED ||
                        currentNetworkSettings.getCurrentState() == NetworkSettingsState.VALIDATING) {
                    return true;
                } else {
                    Log.d("REST", "Cannot Send Rest Request.  Networking Settings are not in a valid state: " + currentNetworkSettings.getCurrentState());
                    return false;
                }

            } catch (InvalidNetworkSettings ex) {

                Log.d("REST", "Cannot Send REST Request.  Networking Settings are not set right now");
                return false;
            }
        }

        /**
         * Validates newly applied network settings by reporting them and the NetworkLogger data to
         * the server. On a "success" status the settings are saved as VALIDATED. Otherwise they
         * are rolled back.
         */
        private void processNetworkChange() {

            try {

                RestClient restClient = new RestClient(HttpsChecker.getCommunicationPrefix());

                NetworkSettings currentNetworkSettings = NetworkProperties.getCurrentNetworkSettings();

                // Runs only while the settings are VALIDATING. In any other state the request is
                // dropped without a call.
                if (currentNetworkSettings.getCurrentState().toValue() != NetworkSettingsState.VALIDATING.toValue()) {
                    RestManager.stopProcessing();
                    return;
                }

                NetworkingChangeResponse networkingChangeResponse = restClient.getApiService().sendNetworkingSettings(ApplicationProperties.getDisplayID(),
                        currentNetworkSettings.networkMode,
                        currentNetworkSettings.backupStaticIP,
                        currentNetworkSettings.backupStaticSubnetMask,
                        currentNetworkSettings.gateway,
                        currentNetworkSettings.primaryIP,
                        currentNetworkSettings.primarySubnetMask,
                        currentNetworkSettings.secondaryIP,
                        currentNetworkSettings.secondarySubnetMask,
                        currentNetworkSettings.primaryDNS,
                        currentNetworkSettings.secondaryDNS,
                        currentNetworkSettings.changeTimestamp,
                        NetworkLogger.getData());

                // The busy flag is cleared before the reply is checked, so the rollback below runs
                // after the next dispatch is allowed.
                RestManager.stopProcessing();

                // Mode 1 and the other modes take the same steps. Only the rollback reason text
                // differs, static or DHCP.
                if (currentNetworkSettings.networkMode == 1) {

                    // compareTo == 0 requires an exact match with "success". A null reply or
                    // status throws here and ends in the catch below, which also rolls back.
                    if (networkingChangeResponse.status.compareTo("success") == 0) {

                        currentNetworkSettings.setCurrentState(NetworkSettingsState.VALIDATED);
                        currentNetworkSettings.validated = 1;
                        DatabaseHandler.saveNetworkSettings(currentNetworkSettings);

                        RestManager.resetErrorCount();
                    } else {
                        Log.d("REST", "Failed Network Validation: " + networkingChangeResponse.query);
                        NetworkRollbackHandler.rollBackupNetworkSettings(NetworkProperties.getCurrentNetworkSettings(), "Rest Manager Failed Static Network Validation");
                        RestManager.incrementErrorCount();
                    }
                } else {

                    if (networkingChangeResponse.status.compareTo("success") == 0) {

                        currentNetworkSettings.setCurrentState(NetworkSettingsState.VALIDATED);
                        currentNetworkSettings.validated = 1;
                        DatabaseHandler.saveNetworkSettings(currentNetworkSettings);

                        RestManager.resetErrorCount();
                    } else {
                        Log.d("REST", "Failed Network Validation: " + networkingChangeResponse.query);
                        NetworkRollbackHandler.rollBackupNetworkSettings(NetworkProperties.getCurrentNetworkSettings(), "Rest Manager Failed DHCP Network Validation");
                        RestManager.incrementErrorCount();
                    }
                }

            } catch (Exception ex) {
                // Any failure in the exchange, network or parsing, rolls the settings back. If the
                // current settings cannot be read for the rollback, the stack trace is printed.
                Log.d("REST", "General Retrofit Error on ProcessNetworkChange");
                RestManager.stopProcessing();
                RestManager.incrementErrorCount();

                try {
                    NetworkRollbackHandler.rollBackupNetworkSettings(NetworkProperties.getCurrentNetworkSettings(), "Rest Manager - General Retrofit Error");
                } catch (InvalidNetworkSettings ins) {
                    ins.printStackTrace();
                }
            }
        }

        /**
         * Fetches the update status and hands it to VersionControl. On failure the same request is
         * queued again.
         */
        private void processApplicationVersions() {

            try {

                RestClient restClient = new RestClient(HttpsChecker.getCommunicationPrefix());
                ApplicationUpdateResponse applicationUpdateResponse = restClient.getApiService().getApplicationUpdateStatus(ApplicationProperties.getDisplayID());

                RestManager.stopProcessing();
                VersionControl.getInstance().setApplicationUpdateResponse(applicationUpdateResponse);
                RestManager.resetErrorCount();

            } catch (Exception ex) {
                Log.d("REST", "General Retrofit Error");
                RestManager.addRestDataRequest(new RestDataRequest(RestDataRequestType.APPLICATION_VERSIONS));
                RestManager.stopProcessing();
                RestManager.incrementErrorCount();
            }
        }

        /**
         * Fetches the diagnostics settings and replaces the single stored row. An
         * IllegalStateException only counts an error. Any other exception also queues the request
         * again.
         */
        public void processDiagnosticSettings() {

            try {

                RestClient restClient = new RestClient(HttpsChecker.getCommunicationPrefix());
                DiagnosticsSettingsResponse diagnosticsSettings = restClient.getApiService().getDiagnosticsSettings(ApplicationProperties.getDisplayID());

                DiagnosticsSettingsDBObject diagnosticsSettingsDBObject = new DiagnosticsSettingsDBObject();
                // Parsing happens before the delete, so if parsing throws, the old row is kept.
                diagnosticsSettingsDBObject.parseDiagnosticsSettingsResponse(diagnosticsSettings);

                // All previous rows are deleted before the save, so one settings row is left.
                new Delete().from(diagnosticsSettingsDBObject.getClass()).execute();
                diagnosticsSettingsDBObject.save();

                ASNManager.getInstance().addASNLog(new ASNLog(ASNLogType.ASN_DIAGNOSTIC_SETTINGS_UPDATED));

                RestManager.resetErrorCount();

            } catch(IllegalStateException ex) {
                RestManager.incrementErrorCount();

            } catch (Exception ex) {

                Log.d("REST", "Failed to contact server for diagnostic settings");
                RestManager.addRestDataRequest(new RestDataRequest(RestDataRequestType.DIAGNOSTIC_SETTINGS));
                RestManager.incrementErrorCount();
            }

            RestManager.stopProcessing();
        }

        /**
         * Fetches display info by serial ID and replaces the stored row. Other requests depend on
         * the display ID it provides. Both Error and Exception re-queue the request, so the ID
         * fetch keeps retrying.
         */
        private void processDisplayInfoRequest() {


            try {

                RestClient restClient = new RestClient(HttpsChecker.getCommunicationPrefix());
                DisplayInfoParcel displayInfoParcel = restClient.getApiService().getDisplayInfo(ApplicationProperties.getDisplaySerialID());

                RestManager.stopProcessing();

                DisplayInfoDBObject displayInfoDBObject = new DisplayInfoDBObject();
                displayInfoDBObject.parseDisplayInfoParcel(displayInfoParcel);

                // The light sensor check runs on the parsed object before the old row is deleted
                // and the new one saved.
                LightSensorProperties.checkIfLightSensorShouldBeEnabled(displayInfoDBObject);

                // Old rows are removed so only one DisplayInfoDBObject row exists.
                new Delete().from(DisplayInfoDBObject.class).execute();
                displayInfoDBObject.save();

                ASNManager.getInstance().addASNLog(new ASNLog(ASNLogType.ASN_DISPLAY_INFO_UPDATED));
                RestManager.resetErrorCount();

            } catch (Error er) {
                Log.d("REST", "Failed To Contact Server");
                RestManager.addRestDataRequest(new RestDataRequest(RestDataRequestType.DISPLAY_INFO));
                RestManager.incrementErrorCount();

            } catch (Exception ex) {
                Log.d("REST", "Failed To Contact Server");
                RestManager.addRestDataRequest(new RestDataRequest(RestDataRequestType.DISPLAY_INFO));
                RestManager.incrementErrorCount();
            }

            RestManager.stopProcessing();
        }

        /**
         * Replaces the hardware brightness (lux) table. All old rows are deleted and then one row
         * is saved per returned item, so an empty list leaves the table empty.
         */
        private void processDisplayLuxTranslationRequest() {

            try {

                RestClient restClient = new RestClient(HttpsChecker.getCommunicationPrefix());
                ArrayList<DisplayLuxTranslationParcel> displayLuxValues = restClient.getApiService().getDisplayLuxValues(ApplicationProperties.getDisplayID());

                RestManager.stopProcessing();

                // The delete comes before the inserts. A failure partway through the loop leaves a
                // partial table and queues the request again.
                new Delete().from(DisplayLuxTransitionDBObject.class).execute();

                for (int x = 0; x < displayLuxValues.size(); x++) {

                    DisplayLuxTransitionDBObject newItem = new DisplayLuxTransitionDBObject();
                    newItem.parseFromDisplayLuxTransitionParcel(displayLuxValues.get(x));
                    newItem.save();
                }

                ASNManager.getInstance().addASNLog(new ASNLog(ASNLogType.ASN_HARDWARE_BRIGHTNESS_UPDATED));
                RestManager.stopProcessing();
                RestManager.resetErrorCount();

            } catch (Exception ex) {
                Log.d("REST", "Failed To Contact Server");
                RestManager.addRestDataRequest(new RestDataRequest(RestDataRequestType.HARDWARE_BRIGHTNESS_TABLE));
                RestManager.stopProcessing();
                RestManager.incrementErrorCount();
            }
        }

    }

    /**
     * Replaces the software brightness table. Unlike the other fetches, it is looked up by display
     * serial ID instead of display ID.
     */
    private void processDisplaySoftwareBrightnessRequest() {

        try {

            RestClient restClient = new RestClient(HttpsChecker.getCommunicationPrefix());
            ArrayList<DisplaySoftwareBrightnessParcel> displaySoftwareBrightnessValues = restClient.getApiService().getDisplayBrightnessValues(ApplicationProperties.getDisplaySerialID());

            stopProcessing();

            // All existing rows are deleted before the new ones are saved, so the table holds only
            // the latest server values.
            new Delete().from(DisplaySoftwareBrightnessDBObject.class).execute();

            for (int x = 0; x < displaySoftwareBrightnessValues.size(); x++) {
                DisplaySoftwareBrightnessDBObject newItem = new DisplaySoftwareBrightnessDBObject();
                newItem.parseFromDisplaySoftwareBrightnessParcel(displaySoftwareBrightnessValues.get(x));
                newItem.save();
            }

            ASNManager.getInstance().addASNLog(new ASNLog(ASNLogType.ASN_SOFTWARE_BRIGHTNESS_UPDATED));
            resetErrorCount();

        } catch (Exception ex) {
            Log.d("REST", "Failed To Contact Server");
            RestManager.addRestDataRequest(new RestDataRequest(RestDataRequestType.SOFTWARE_BRIGHTNESS_TABLE));
            incrementErrorCount();
        }

        stopProcessing();
    }

    /**
     * Replaces the display hardware settings table. A failed call or save queues the request
     * again.
     */
    private void processHardwareSettingsRequest() {

        try {

            RestClient restClient = new RestClient(HttpsChecker.getCommunicationPrefix());
            ArrayList<DisplayHardwareSetting> displayHardwareSettings = restClient.getApiService().getDisplayHardwareSettings(ApplicationProperties.getDisplayID());

            // Only Errors from the delete are caught and logged. The new rows are then added on
            // top of whatever rows are left.
            try {
                new Delete().from(DisplayHardwareSettingDBObject.class).execute();
            } catch (Error e) {
                Log.d("REST", "Failed to delete previous Hardware Settings");
            }

            for (int x = 0; x < displayHardwareSettings.size(); x++) {
                DisplayHardwareSettingDBObject newHardwareSetting = new DisplayHardwareSettingDBObject();
                newHardwareSetting.parseFromDisplayHardwareParcel(displayHardwareSettings.get(x));
                newHardwareSetting.save();
            }

            ASNManager.getInstance().addASNLog(new ASNLog(ASNLogType.ASN_HARDWARE_SETTINGS_UPDATED));
            resetErrorCount();

        } catch (Exception ex) {
            Log.d("REST", "Failed To Contact Server");
            RestManager.addRestDataRequest(new RestDataRequest(RestDataRequestType.DISPLAY_HARDWARE_SETTINGS));
            incrementErrorCount();
        }

        stopProcessing();

    }

    /**
     * Sends the oldest buffered hourly dump, one per request.
     */
    private void processHourlyDiagnosticDump() {

        if (diagnosticDataBuffer == null) {
            stopProcessing();
            return;
        }
        if (diagnosticDataBuffer.size() == 0) {
            stopProcessing();
            return;
        }

        // The item is peeked and only removed after a successful send, so a failed item stays at
        // the head until the next HOURLY_DIAGNOSTIC_DUMP request.
        DiagnosticDataBuffer bufferItem = diagnosticDataBuffer.peek();

        try {

            RestClient restClient = new RestClient(HttpsChecker.getCommunicationPrefix());
            restClient.getApiService().sendHourlyDiagnosticData(ApplicationProperties.getDisplayID(), bufferItem.getSerializedLightSensorLogs(), bufferItem.getSerializedBrightnessControlLogs(),
                    bufferItem.getSerializedDVISignalLogs(), bufferItem.getSerializedLogicBoardConnectionLogs(), bufferItem.getSerializedLogicBoardDataLogs(), bufferItem.getReportingHour(), bufferItem.getReportingDate());
            diagnosticDataBuffer.remove(bufferItem);
            resetErrorCount();

        } catch (Exception ex) {
            Log.d("REST", "Failed To Contact Server");
            incrementErrorCount();
        }

        stopProcessing();
    }


    /**
     * Stores one hour of serialized diagnostic logs for a later HOURLY_DIAGNOSTIC_DUMP request to
     * post. The buffer is recreated if it is null.
     */
    public static void addDiagnosticDataToBuffer(String lightSensor, String brightness, String DVI, String logicConnection, String logicData, int reportingHour, String reportingDate) {

        if (diagnosticDataBuffer == null) {
            diagnosticDataBuffer = new ConcurrentLinkedQueue<>();
        }

        DiagnosticDataBuffer bufferItem = new DiagnosticDataBuffer();
        bufferItem.setSerializedLightSensorLogs(lightSensor);
        bufferItem.setSerializedBrightnessControlLogs(brightness);
        bufferItem.setSerializedDVISignalLogs(DVI);
        bufferItem.setSerializedLogicBoardConnectionLogs(logicConnection);
        bufferItem.setSerializedLogicBoardDataLogs(logicData);
        bufferItem.setReportingHour(reportingHour);
        bufferItem.setReportingDate(reportingDate);

        diagnosticDataBuffer.add(bufferItem);
    }

    /**
     * Stores one diagnostic alert for a later DIAGNOSTIC_ALERT request. The id is used after a
     * successful send to delete the matching DiagnosticEvent row.
     */
    public static void addDiagnosticAlertToBuffer(long id, int dviBoardID, int dviPortID, int logicBoardID, int eventType, int eventLevel, Date timeStamp, String details) {


        if (diagnosticAlertBuffer == null) {
            diagnosticAlertBuffer = new ConcurrentLinkedQueue<>();
        }

        diagnosticAlertBuffer.add(new DiagnosticAlertBuffer(id, dviBoardID, dviPortID, logicBoardID, eventType, eventLevel, timeStamp, details));
    }

    /**
     * Posts the oldest buffered alert, one per request.
     */
    public void processDiagnosticAlert() {

        if (diagnosticAlertBuffer == null) {
            stopProcessing();
            return;
        }

        if (diagnosticAlertBuffer.size() == 0) {
            stopProcessing();
            return;
        }

        // The alert is removed from the buffer before sending. On failure it is not kept in
        // memory, and its DiagnosticEvent row is not deleted.
        final DiagnosticAlertBuffer bufferItem = diagnosticAlertBuffer.remove();

        try {

            RestClient restClient = new RestClient(HttpsChecker.getCommunicationPrefix());
            restClient.getApiService().sendDiagnosticAlert(ApplicationProperties.getDisplayID(), bufferItem.getDviBoardID(), bufferItem.getDviPortID(), bufferItem.getLogicBoardID(),
                    bufferItem.getEventType(), bufferItem.getEventLevel(), Util.getSQLFormattedDateTime(bufferItem.getTimeStamp()), bufferItem.getDetails());

            // Deletes the stored DiagnosticEvent row only after the send succeeds.
            new Delete().from(DiagnosticEvent.class).where("id=?",bufferItem.getId()).execute();
            resetErrorCount();

        } catch (Exception ex) {
            Log.d("REST", "Failed To Contact Server");
            incrementErrorCount();
        }

        stopProcessing();
    }

    /**
     * Outer version of the diagnostics settings fetch. The request thread's switch calls the inner
     * version instead. This one queues no retry and writes no ASN log.
     */
    public void processDiagnosticSettings() {

        DiagnosticsSettingsResponse diagnosticsSettings = null;

        try {

            RestClient restClient = new RestClient(HttpsChecker.getCommunicationPrefix());
            diagnosticsSettings = restClient.getApiService().getDiagnosticsSettings(ApplicationProperties.getDisplayID());

            resetErrorCount();

        } catch(IllegalStateException ex) {
            incrementErrorCount();
            return;

        } catch (Exception ex) {
            Log.d("REST", "Failed To Contact Server");
            incrementErrorCount();
        }

        DiagnosticsSettingsDBObject diagnosticsSettingsDBObject = new DiagnosticsSettingsDBObject();
        diagnosticsSettingsDBObject.parseDiagnosticsSettingsResponse(diagnosticsSettings);

        new Delete().from(diagnosticsSettingsDBObject.getClass()).execute();
        diagnosticsSettingsDBObject.save();

        stopProcessing();
    }

    /**
     * Called after any successful exchange, so the next idle dispatch has no delay.
     */
    private static synchronized void resetErrorCount() {
        nErrors = 0;
    }

    /**
     * Adds one per failure up to 10. Example: at 10 it stays 10, so the idle wait in
     * processNextRestDataRequest is at most 10 minutes.
     */
    private static synchronized void incrementErrorCount() {
        nErrors += (nErrors < 10) ? 1 : 0;
    }

    /**
     * The error count read as minutes to wait before the next idle dispatch.
     */
    private static int getThrottleMultiplier() {
        return nErrors;
    }
}
