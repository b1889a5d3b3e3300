package com.zenlelia.smbridge;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.zenlelia.smbridge.diagnostic.DiagnosticManager;
import com.zenlelia.smbridge.diagnostic.SerialCommunicationRunner;
import com.zenlelia.smbridge.health.SystemHealthMonitor;
import com.zenlelia.smbridge.heartbeat.DisplayDetailsWriter;
import com.zenlelia.smbridge.http.HTTPD_Server;
import com.zenlelia.smbridge.http.ServerRunner;
import com.zenlelia.smbridge.logs.LogDirectory;
import com.zenlelia.smbridge.logs.LogService;
import com.zenlelia.smbridge.logs.asn.ASNLog;
import com.zenlelia.smbridge.logs.asn.ASNLogType;
import com.zenlelia.smbridge.logs.asn.ASNManager;
import com.zenlelia.smbridge.networking.newProcess.ConstantEthernetChecker;
import com.zenlelia.smbridge.networking.newProcess.ErrorEvents.InvalidNetworkSettings;
import com.zenlelia.smbridge.networking.newProcess.NetworkSettings;
import com.zenlelia.smbridge.networking.newProcess.NetworkUpdater;
import com.zenlelia.smbridge.properties.ApplicationProperties;
import com.zenlelia.smbridge.properties.LightSensorProperties;
import com.zenlelia.smbridge.rest.RestDataRequest;
import com.zenlelia.smbridge.rest.RestManager;
import com.zenlelia.smbridge.rest.dbsaves.DisplayInfoDBObject;
import com.zenlelia.smbridge.rest.enums.RestDataRequestType;
import com.zenlelia.smbridge.sensors.brightnessControl.BrightnessController;
import com.zenlelia.smbridge.sensors.lightSensor.LightSensorMonitor;
import com.zenlelia.smbridge.util.Util;
import com.zenlelia.smbridge.versioning.VersionControlBroadcastReceiver;
import com.zenlelia.smbridge.versioning.versionLookup.VersionChecker;
import com.zenlelia.smbridge.watchdog.PlayerWatchdog;

/**
 * Long-running background service that starts every bridge subsystem once, in onCreate, and keeps
 * running with no bound clients.
 */
public class SMBridge extends Service
{
    private static final String TAG = "SMBridgeService";

    /**
     * Static so other classes can reach a Context without holding the service; it is later
     * replaced by whatever initializeProperties receives.
     */
    private static Context localStaticContext;
    public static Context getContext()
    {
        return localStaticContext;
    }
    private Context localContext = null;

    @Override
    public void onCreate()
    {
        super.onCreate();
        Log.d("APP", "SM Bridge Service: " + this.toString());

        // The build number 403 is hard-coded here and again in the startup report below, so both
        // must change together.
        Log.d("STARTUP", "Versioning Test.  This is VERSION " + 403);
        localContext = this;
        localStaticContext = this;
        // A failed ActiveAndroid setup is only logged, and the success message that follows prints
        // either way, so later database queries may still fail.
        try
        {
            ActiveAndroid.initialize(this);
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception initializing ActiveAndroid.");
        }
        Log.d(TAG, "ActiveAndroid appears to have been initialized correctly.");

        // Runs once per service creation; repeated startService calls reach onStartCommand only
        // and do not restart the subsystems.
        startServices();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.d("ON_START_COMMAND", "Bridge On Start Command Fired");
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and therefore startServices again.
        return START_STICKY;
    }

    public void startServices()
    {
        Log.d("STARTUP", "Cancelling Previous Services");
        // Stops any scheduled runners left from an earlier instance so the restart below does not
        // schedule them twice.
        cancelPreviousServices();

        Log.d("STARTUP", "Starting Services");
        LogService.getInstance().SaveGeneralLog(LogDirectory.BRIDGE_STARTUP_REPORT_VERSION, String.valueOf(403));
        ASNManager.initialize();
        // ASNManager must be initialized before getInstance is used to record the startup entry.
        ASNManager.getInstance().addASNLog(new ASNLog(ASNLogType.ASN_BRIDGE_STARTUP));

        //Fall back to the service's own context if the application context cannot be obtained
        try
        {
            // Properties are set before the try block because every initializer below reads
            // ApplicationProperties flags and context.
            initializeProperties(getApplicationContext());
        }
        catch(NullPointerException ne)
        {
            initializeProperties(localContext);
        }

        try
        {
            //Initialize & Run Version Lookups
            Log.d("STARTUP", "Checking App Versions");
            checkAppVersions();

            //Generate initial device properties
            Log.d("STARTUP", "Initializing Device Properties");
            initialDeviceProperties();

            //Initialize Light Sensor Monitor
            Log.d("STARTUP", "Initializing Sensor Monitor");
            initializeLightSensorMonitor();

            //Initialize the Brightness Controller
            Log.d("STARTUP", "Initializing Brightness Controller");
            initializeBrightnessController();

            //Initialize the Light Sensor Properties
            Log.d("STARTUP", "Initializing Light Sensor");
            initializeLightSensor();

            //Initialize Threaded Service
            Log.d("STARTUP", "Initializing Diagnostic Monitor");
            initializeDiagnosticMonitor();

            //Initialize HTTPD Server
            Log.d("STARTUP", "Initializing HTTPD Server");
            initializeHTTPDServer();

            //Initialize Ethernet Service
            Log.d("STARTUP", "Initializing Ethernet Service");
            initializeEthernetService();

            //Initialize The Watchdog Service
            Log.d("STARTUP", "Initializing Watchdog Service");
            initializeWatchdogService();

            //Initialize The REST Manager
            Log.d("STARTUP", "Initializing REST Manager");
            initializeRestManager();

            //Initialize Version Control
            Log.d("STARTUP", "Initializing Version Control");
            initializeVersionControl();

            //Initialize System Health Monitor
            Log.d("STARTUP", "Initializing System Health Monitor");
            initializeSystemHealthMonitor();

            //Initialize - Display Details Writer
            Log.d("STARTUP", "Starting Display Details Writer");
            DisplayDetailsWriter displayWriter = new DisplayDetailsWriter();
            displayWriter.start();
        }
        catch(Error error)
        {
            LogService.getInstance().SaveGeneralLog(LogDirectory.SM_BRIDGE_ERROR_STARTING_SERVICES, error.getMessage());
        }
    }

    private void cancelPreviousServices()
    {
        Util.cancelPreviousService("Brightness Controller", BrightnessController.class);
        Util.cancelPreviousService("Diagnostic Monitor", SerialCommunicationRunner.class);
        Util.cancelPreviousService("Constant Network Checker", ConstantEthernetChecker.class);
        Util.cancelPreviousService("Watchdog Service", PlayerWatchdog.class);
        Util.cancelPreviousService("Rest Manager", RestManager.class);
        Util.cancelPreviousService("Version Control", VersionControlBroadcastReceiver.class);
        Util.cancelPreviousService("System Health Monitor", SystemHealthMonitor.class);
    }

    private void checkAppVersions()
    {
        VersionChecker versionChecker = new VersionChecker();
        versionChecker.checkAppVersions();
    }

    /**
     * Overwrites the static context that onCreate set, so getContext returns the application
     * context when one is available.
     */
    private void initializeProperties(Context context)
    {
        //Located Within Application Properties
        ApplicationProperties.setContext(context);
        localStaticContext = context;
    }

    private void initialDeviceProperties()
    {
        ApplicationProperties.setMacAddress(Util.getMACAddress("eth0"));
    }

    private void initializeVersionControl()
    {
        if(!ApplicationProperties.VERSION_CONTROL_ENABLED) return;

        // 180000 ms, which is three minutes, is passed to Util.startService.
        Util.startService("Version Control", VersionControlBroadcastReceiver.class, 180000);
    }

    private void initializeSystemHealthMonitor()
    {
        if(!ApplicationProperties.SYSTEM_HEALTH_MONITOR) return;

        // Passes two timings, 180000 ms and 60000 ms, where most services here pass only one.
        Util.startService("System Health", SystemHealthMonitor.class,
                180000, 60000);
    }

    /**
     * Only checks the flag and starts nothing; the sensor itself is started by
     * initializeLightSensor.
     */
    private void initializeLightSensorMonitor()
    {
        if(!ApplicationProperties.LIGHT_SENSOR_ENABLED) return;
    }

    private void initializeBrightnessController()
    {
        if(!ApplicationProperties.BRIGHTNESS_CONTROLLER_ENABLED) return;

        Util.startService("Brightness Controller", BrightnessController.class, 10000);
    }

    private void initializeDiagnosticMonitor()
    {
        if(!ApplicationProperties.DIAGNOSTIC_MONITOR_ENABLED) return;

        DiagnosticManager.getInstance().initialize();
        Util.startService("Diagnostic Monitor", SerialCommunicationRunner.class, 60000);
    }

    private void initializeHTTPDServer()
    {
        if(!ApplicationProperties.HTTPD_SERVER_ENABLED) return;

        ServerRunner serverRunner = ServerRunner.getInstance();
        serverRunner.startServer(HTTPD_Server.class);
    }

    private void initializeEthernetService()
    {
        if(!ApplicationProperties.ETHERNET_SERVICE_ENABLED) return;

        // Tries the stored boot settings first, then default DHCP settings; if both are rejected,
        // the network checker is never started.
        NetworkSettings bootSettings;
        try
        {
            Log.d("NETCODE", "SMBRIDGE - STARTING NETWORKING CODE");
            bootSettings = NetworkUpdater.getBootNetworkSettings();
            NetworkUpdater.updateNetworkSettings(bootSettings);
        }
        catch(InvalidNetworkSettings ins)
        {
            ins.printStackTrace();
            NetworkSettings defaultNetworkSettings = new NetworkSettings();
            defaultNetworkSettings.loadDefaultDHCPSettings();
            try
            {
                NetworkUpdater.updateNetworkSettings(defaultNetworkSettings);
            }
            catch(InvalidNetworkSettings ins2)
            {
                ins2.printStackTrace();
                return;
            }
        }
        Util.startService("Constant Network Checker", ConstantEthernetChecker.class, 180000, 30000);
    }

    private void initializeWatchdogService()
    {
        if(!ApplicationProperties.WATCHDOG_SERVICE_ENABLED) return;

        Util.startService("Watchdog Service", PlayerWatchdog.class, 180000);
    }

    private void initializeRestManager()
    {
        if(!ApplicationProperties.REST_MANAGER_ENABLED) return;

        // The runner is started before the requests below are queued, so it may run once with an
        // empty queue.
        Util.startService("REST Manager", RestManager.class, ApplicationProperties.REST_REFRESH_FREQUENCY);

        //Initialize Utility Coded Requests
        RestManager.addRestDataRequest(new RestDataRequest(RestDataRequestType.DISPLAY_INFO));
        RestManager.addRestDataRequest(new RestDataRequest(RestDataRequestType.HARDWARE_BRIGHTNESS_TABLE));
        RestManager.addRestDataRequest(new RestDataRequest(RestDataRequestType.SOFTWARE_BRIGHTNESS_TABLE));
        RestManager.addRestDataRequest(new RestDataRequest(RestDataRequestType.DISPLAY_HARDWARE_SETTINGS));
        RestManager.addRestDataRequest(new RestDataRequest(RestDataRequestType.DIAGNOSTIC_SETTINGS));
        RestManager.addRestDataRequest(new RestDataRequest(RestDataRequestType.CHECKIN_GETCOMMAND));
        RestManager.addRestDataRequest(new RestDataRequest(RestDataRequestType.SEND_CURRENT_DIAGNOSTICS));
        RestManager.addRestDataRequest(new RestDataRequest(RestDataRequestType.SEND_ASN_LOGS));
    }

    /**
     * Runs without a feature flag and depends on a DisplayInfoDBObject row already saved; with no
     * row the sensor stays off.
     */
    private void initializeLightSensor()
    {
        DisplayInfoDBObject info = new Select().from(DisplayInfoDBObject.class).executeSingle();
        if(info == null)return;
        if(!LightSensorProperties.checkIfLightSensorShouldBeEnabled(info)) return;
        new LightSensorMonitor().startMonitoringLightSensor();
    }

    @Override public IBinder onBind(Intent intent)
    {
        // Returning null means clients can start this service but cannot bind to it.
        return null;
    }
}
