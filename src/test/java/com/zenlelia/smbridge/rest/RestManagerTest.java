package com.zenlelia.smbridge.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.activeandroid.query.Select;
import com.zenlelia.smbridge.database.GeneralDataUpdaterSingleton;
import com.zenlelia.smbridge.diagnostic.DiagnosticManager;
import com.zenlelia.smbridge.diagnostic.events.DiagnosticEvent;
import com.zenlelia.smbridge.logs.LogDirectory;
import com.zenlelia.smbridge.logs.LogService;
import com.zenlelia.smbridge.logs.asn.ASNLog;
import com.zenlelia.smbridge.logs.asn.ASNLogType;
import com.zenlelia.smbridge.logs.asn.ASNManager;
import com.zenlelia.smbridge.networkSecurity.HttpsChecker;
import com.zenlelia.smbridge.networking.newProcess.NetworkSettings;
import com.zenlelia.smbridge.networking.newProcess.States.NetworkSettingsState;
import com.zenlelia.smbridge.properties.NetworkProperties;
import com.zenlelia.smbridge.properties.RESTProperties;
import com.zenlelia.smbridge.rest.dbsaves.DiagnosticsSettingsDBObject;
import com.zenlelia.smbridge.rest.dbsaves.DisplayHardwareSettingDBObject;
import com.zenlelia.smbridge.rest.dbsaves.DisplayInfoDBObject;
import com.zenlelia.smbridge.rest.dbsaves.DisplayLuxTransitionDBObject;
import com.zenlelia.smbridge.rest.dbsaves.DisplaySoftwareBrightnessDBObject;
import com.zenlelia.smbridge.rest.enums.RestDataRequestType;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import makerserver.MakerServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * RestManager's requests and the check-in commands against the maker's server stand-in
 * (stubs/makerserver), serving a copy of stubs/maker-server. Requests are queued as the program
 * queues them and the receiver is driven as its alarm drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class RestManagerTest
{
    /**
     * Every script whose requests a test counts. connect() records how many each had already
     * received, and sent() skips those.
     */
    private static final String[] SCRIPTS = {"getDisplayInfo.php", "getLightSensorLuxChartJson.php", "getSoftwareBrightnessChartJson.php",
            "androidCheckIn_getCommands.php", "getLatestApplicationVersion.php", "sendLogsToServer.php", "get_data.php", "upload_file_info.php",
            "sendCurrentDiagnostics.php", "sendASNLogsToServer.php", "sendHourlyDiagnosticData.php", "logDiagnosticAlert.php", "secureCheckin.php"};
    /**
     * Per test, since JUnit makes a new instance for each test method.
     */
    private final Map<String, Integer> before = new java.util.HashMap<>();
    private static MakerServer server;

    @BeforeClass
    public static void startServer()
    {
        // One server serves the whole class, so its data and received requests carry over between
        // tests. Tests that edit its files put them back in finally.
        server = MakerServer.startOnCopy();
    }

    @AfterClass
    public static void stopServer()
    {
        server.stop();
    }

    /** A display with its serial set and network applied; the display info fetched from the server. */
    @Before
    public void connect() throws Exception
    {
        // The server picks displays/SN-0001 by this serial.
        GeneralDataUpdaterSingleton.getInstance().saveDisplaySerialID("SN-0001");
        NetworkSettings settings = new NetworkSettings();
        settings.loadDefaultDHCPSettings();
        settings.setCurrentState(NetworkSettingsState.APPLIED);
        NetworkProperties.setCurrentNetworkSettings(settings);
        NetworkProperties.setValidConnectionToSM(true);
        // Plain HTTP, so no HTTPS checks run during the requests.
        HttpsChecker.forceUnsecure();
        // Drops requests left queued by an earlier test.
        RESTProperties.requestQueue.clear();
        // An empty command file, so check-ins here queue nothing.
        commands("");
        // The internet check must pass before queued requests are sent.
        assertTrue(RestManager.processCheckForInternet(HttpsChecker.HTTP_PREFIX));
        // done once the update is logged for ASN, which follows the saved row
        ASNManager.getInstance().clearQueue();
        request(RestDataRequestType.DISPLAY_INFO, () ->
        {
            List<ASNLog> logs = ASNManager.getInstance().getAsnLogs();
            return !logs.isEmpty() && logs.get(logs.size() - 1).getLogType() == ASNLogType.ASN_DISPLAY_INFO_UPDATED;
        });
        // Taken after the display info arrives, so that fetch is not counted against the tests.
        for (String script : SCRIPTS)
            before.put(script, server.received(script).size());
    }

    @Test
    public void displayInfoIsSaved()
    {
        DisplayInfoDBObject info = new Select().from(DisplayInfoDBObject.class).executeSingle();
        // 42 is the display ID the later requests send.
        assertEquals(42, info.displayID);
        assertEquals("Main Street North", info.alias);
        List<Map<String, String>> asked = server.received("getDisplayInfo.php");
        assertEquals("SN-0001", asked.get(asked.size() - 1).get("displaySerialID"));
    }

    @Test
    public void unknownDisplayPutsTheRequestBack() throws Exception
    {
        GeneralDataUpdaterSingleton.getInstance().saveDisplaySerialID("SN-9999");
        // An unknown serial puts the request back in the queue and keeps the ID saved by
        // connect().
        request(RestDataRequestType.DISPLAY_INFO, () -> !sent("getDisplayInfo.php").isEmpty() && "SN-9999".equals(last("getDisplayInfo.php").get("displaySerialID")) && queued(RestDataRequestType.DISPLAY_INFO));
        // The unknown serial leaves the saved display ID at 42.
        assertEquals(42, GeneralDataUpdaterSingleton.getInstance().getDisplayID());
    }

    @Test
    public void brightnessTablesAreSaved() throws Exception
    {
        request(RestDataRequestType.HARDWARE_BRIGHTNESS_TABLE, () -> new Select().from(DisplayLuxTransitionDBObject.class).execute().size() == 3);
        request(RestDataRequestType.SOFTWARE_BRIGHTNESS_TABLE, () -> new Select().from(DisplaySoftwareBrightnessDBObject.class).execute().size() == 2);
        DisplayLuxTransitionDBObject lux = new Select().from(DisplayLuxTransitionDBObject.class).where("lux=?", 500).executeSingle();
        assertEquals(60, lux.brightness);
        DisplaySoftwareBrightnessDBObject evening = new Select().from(DisplaySoftwareBrightnessDBObject.class).where("value=?", 30).executeSingle();
        assertEquals(20, evening.startingHour);
        assertEquals(15, evening.startingMinute);
        // The lux chart is asked for by display ID, the software chart by serial.
        assertEquals("42", last("getLightSensorLuxChartJson.php").get("displayID"));
        assertEquals("SN-0001", last("getSoftwareBrightnessChartJson.php").get("displaySerialID"));
    }

    @Test
    public void hardwareAndDiagnosticSettingsAreSaved() throws Exception
    {
        request(RestDataRequestType.DISPLAY_HARDWARE_SETTINGS, () -> new Select().from(DisplayHardwareSettingDBObject.class).execute().size() == 3);
        request(RestDataRequestType.DIAGNOSTIC_SETTINGS, () -> new Select().from(DiagnosticsSettingsDBObject.class).executeSingle() != null);
        DisplayHardwareSettingDBObject second = new Select().from(DisplayHardwareSettingDBObject.class).where("hardwareID=?", 3).executeSingle();
        assertEquals(960, second.locationX);
        assertEquals("LOGIC_BOARD", second.type);
        assertEquals(75f, new Select().from(DiagnosticsSettingsDBObject.class).executeSingle().maxTemperatureCritical, 0f);
    }

    @Test
    public void checkInSendsItsFieldsAndComesAgainInAMinute() throws Exception
    {
        // This before is a time in ms; it hides the field of counts.
        long before = System.currentTimeMillis();
        request(RestDataRequestType.CHECKIN_GETCOMMAND, () -> !sent("androidCheckIn_getCommands.php").isEmpty());
        Map<String, String> checkIn = last("androidCheckIn_getCommands.php");
        assertEquals("42", checkIn.get("displayID"));
        assertEquals("YOUR_SYNC_KEY", checkIn.get("synckey"));
        for (String field : new String[]{"cpu", "mem", "ip", "mac", "ambientLight", "brightness", "pv", "bv", "wv", "cput"})
            assertTrue(field, checkIn.containsKey(field));
        // After a check-in, the next one is queued first, at least 60 s later.
        RestDataRequest again = RESTProperties.requestQueue.get(0);
        assertEquals(RestDataRequestType.CHECKIN_GETCOMMAND, again.getDataRequestType());
        assertTrue(again.getTimeToSend() >= before + 60000);
    }

    @Test
    public void checkInCommandsQueueTheirRequests() throws Exception
    {
        // One command per line; the last one carries arguments.
        commands("1\n2\n3\n4\n5\n6\n9\n10 0 0 other_script\n");
        RestDataRequestType[] expected = {RestDataRequestType.DISPLAY_INFO, RestDataRequestType.HARDWARE_BRIGHTNESS_TABLE,
                RestDataRequestType.SOFTWARE_BRIGHTNESS_TABLE, RestDataRequestType.DISPLAY_HARDWARE_SETTINGS, RestDataRequestType.DIAGNOSTIC_SETTINGS,
                RestDataRequestType.APPLICATION_VERSIONS, RestDataRequestType.SEND_LOGS, RestDataRequestType.RUN_SCRIPT};
        // The queue is cleared before each type, so a type queued by an earlier check-in does not
        // count for this one.
        for (RestDataRequestType type : expected)
        {
            RESTProperties.requestQueue.clear();
            request(RestDataRequestType.CHECKIN_GETCOMMAND, () -> queued(type));
        }
        // Index 0 is the next check-in, so the run-script request is at index 1. Its type is the
        // command's last argument.
        assertEquals("other_script", RESTProperties.requestQueue.get(1).getFieldValueList().get("type"));
    }

    @Test
    public void command6FetchesTheApplicationVersions() throws Exception
    {
        commands("6\n");
        request(RestDataRequestType.CHECKIN_GETCOMMAND, () -> !sent("getLatestApplicationVersion.php").isEmpty());
        assertEquals("42", last("getLatestApplicationVersion.php").get("displayID"));
    }

    @Test
    public void command8RebootsThroughSu() throws Exception
    {
        // SU_LOG names the file where su calls are recorded.
        File su = new File(System.getenv("SU_LOG"));
        commands("8\n");
        request(RestDataRequestType.CHECKIN_GETCOMMAND, () -> su.exists() && read(su).contains("su -c reboot"));
    }

    @Test
    public void command9SendsTheGeneralLogs() throws Exception
    {
        LogService.getInstance().SaveGeneralLog(LogDirectory.FAILED_TO_PARSE_COMMAND, "a log for the server");
        commands("9\n");
        request(RestDataRequestType.CHECKIN_GETCOMMAND, () -> !sent("sendLogsToServer.php").isEmpty());
        assertTrue(last("sendLogsToServer.php").get("logs").contains("a log for the server"));
    }

    @Test
    public void command10RunsTheScriptAndSendsItsOutput() throws Exception
    {
        File su = new File(System.getenv("SU_LOG"));
        commands("10\n");
        request(RestDataRequestType.CHECKIN_GETCOMMAND, () -> !sent("upload_file_info.php").isEmpty());
        // A bare 10 runs teamviewer_script.
        assertEquals("teamviewer_script", last("get_data.php").get("script_type"));
        Map<String, String> upload = last("upload_file_info.php");
        assertEquals("teamviewer_script", upload.get("type"));
        assertEquals("YOUR_CONFIG_AUTH_KEY", upload.get("auth_key"));
        // The output lists each command after "$ " with its result; a command that is not allowed
        // reports so.
        assertTrue(upload.get("data"), upload.get("data").contains("$ reregister_teamviewer\nCommand not allowed\n"));
        assertTrue(read(su).contains("su root ls /sdcard"));
    }

    @Test
    public void scriptThatFailsItsCheckIsNotRun() throws Exception
    {
        Files.write(new File(server.data, "scripts/broken.sh").toPath(), "uptime\n".getBytes());
        commands("10 0 0 broken\n");
        // Changing the script key makes the fetched script fail its check.
        Files.write(new File(server.data, "keys.properties").toPath(), read(new File(server.data, "keys.properties")).replace("script_key=REPLACE_WITH_KEY", "script_key=ANOTHER_KEY_16BY").getBytes());
        try
        {
            request(RestDataRequestType.CHECKIN_GETCOMMAND, () -> !sent("get_data.php").isEmpty() && !queued(RestDataRequestType.RUN_SCRIPT));
            // Gives a late upload time to show up before asserting there was none.
            Thread.sleep(300);
            assertTrue(sent("upload_file_info.php").isEmpty());
        } finally
        {
            Files.write(new File(server.data, "keys.properties").toPath(), read(new File(server.data, "keys.properties")).replace("ANOTHER_KEY_16BY", "REPLACE_WITH_KEY").getBytes());
        }
    }

    @Test
    public void currentDiagnosticsGoOnRequestAndOnCommand11() throws Exception
    {
        request(RestDataRequestType.SEND_CURRENT_DIAGNOSTICS, () -> sent("sendCurrentDiagnostics.php").size() == 1);
        commands("11\n");
        // One send per request and one per command 11.
        request(RestDataRequestType.CHECKIN_GETCOMMAND, () -> sent("sendCurrentDiagnostics.php").size() == 2);
        assertEquals("YOUR_SYNC_KEY", last("sendCurrentDiagnostics.php").get("synckey"));
    }

    @Test
    public void asnLogsAreSentAndCleared() throws Exception
    {
        String packet = ASNManager.getInstance().getRESTPacket();
        // After a successful send the packet is cleared, so getRESTPacket gives null.
        request(RestDataRequestType.SEND_ASN_LOGS, () -> !sent("sendASNLogsToServer.php").isEmpty() && ASNManager.getInstance().getRESTPacket() == null);
        assertEquals(packet, last("sendASNLogsToServer.php").get("logs"));
    }

    @Test
    public void asnLogsRefusedByTheServerStayQueued() throws Exception
    {
        String packet = ASNManager.getInstance().getRESTPacket();
        File keys = new File(server.data, "keys.properties");
        // With a wrong sync key the server refuses the logs, so the packet must stay.
        Files.write(keys.toPath(), read(keys).replace("synckey=YOUR_SYNC_KEY", "synckey=ANOTHER_KEY").getBytes());
        try
        {
            request(RestDataRequestType.SEND_ASN_LOGS, () -> !sent("sendASNLogsToServer.php").isEmpty());
            Thread.sleep(300);
        } finally
        {
            Files.write(keys.toPath(), read(keys).replace("synckey=ANOTHER_KEY", "synckey=YOUR_SYNC_KEY").getBytes());
        }
        assertEquals(packet, ASNManager.getInstance().getRESTPacket());
    }

    @Test
    public void hourlyDiagnosticDumpIsSent() throws Exception
    {
        // Hour 13 and the date string are passed through unchanged as reportingHour and
        // reportingDate.
        RestManager.addDiagnosticDataToBuffer("light", "brightness", "dvi", "connection", "data", 13, "2026-1-2");
        request(RestDataRequestType.HOURLY_DIAGNOSTIC_DUMP, () -> !sent("sendHourlyDiagnosticData.php").isEmpty());
        Map<String, String> dump = last("sendHourlyDiagnosticData.php");
        assertEquals("dvi", dump.get("dviSignalLogs"));
        assertEquals("13", dump.get("reportingHour"));
        assertEquals("2026-1-2", dump.get("reportingDate"));
    }

    @Test
    public void hourlyDiagnosticDumpIsKeptWhenTheServerCannotBeReached() throws Exception
    {
        File info = new File(server.data, "displays/SN-0001/display-info.json");
        File away = new File(server.data, "display-info.json");
        RestManager.addDiagnosticDataToBuffer("light", "brightness", "dvi", "connection", "data", 14, "2026-1-2");
        // Moving the display's info file away makes the server fail this display's requests.
        assertTrue(info.renameTo(away));
        try
        {
            request(RestDataRequestType.HOURLY_DIAGNOSTIC_DUMP, () -> !sent("sendHourlyDiagnosticData.php").isEmpty());
            Thread.sleep(300);
        } finally
        {
            assertTrue(away.renameTo(info));
        }
        // The internet check is run again before the retry.
        assertTrue(RestManager.processCheckForInternet(HttpsChecker.HTTP_PREFIX));
        // The failed send counts as one; the kept dump with hour 14 is the second.
        request(RestDataRequestType.HOURLY_DIAGNOSTIC_DUMP, () -> sent("sendHourlyDiagnosticData.php").size() == 2);
        assertEquals("14", last("sendHourlyDiagnosticData.php").get("reportingHour"));
    }

    @Test
    public void diagnosticAlertReachesTheServerAndIsDeleted() throws Exception
    {
        DiagnosticEvent event = new DiagnosticEvent();
        event.dviBoardID = 1;
        event.dviPortID = 2;
        event.logicBoardID = 3;
        event.diagnosticEventType = 4;
        event.diagnosticLevel = 2;
        // Month 0 is January, so this is sent as "2026-01-02 03:04:05".
        event.timestamp = new java.util.GregorianCalendar(2026, 0, 2, 3, 4, 5).getTime();
        event.details = "too hot";
        // Marked to send and not yet sent, so the failed-alert check queues it.
        event.sendToServer = 1;
        event.sendStatus = 0;
        event.save();
        DiagnosticManager.getInstance().checkForFailedDiagnosticAlerts();
        // No request type is needed here; the receiver is driven until the row is deleted.
        request(null, () -> new Select().from(DiagnosticEvent.class).executeSingle() == null);
        Map<String, String> alert = last("logDiagnosticAlert.php");
        assertEquals("42", alert.get("displayID"));
        assertEquals("3", alert.get("logicBoardID"));
        assertEquals("2026-01-02 03:04:05", alert.get("timeStamp"));
        assertEquals("too hot", alert.get("details"));
    }

    @Test
    public void prefixFallsBackToHttpWhenHttpsCannotBeReached() throws Exception
    {
        HttpsChecker.forceSecure();
        // The prefix check runs while checkingPrefix is set. The test waits up to 40 s for it, and
        // a single secure check-in leads to the fallback.
        RESTProperties.needToCheckForHTTPS = true;
        int checks = sent("secureCheckin.php").size();
        new RestManager().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        long end = System.currentTimeMillis() + 40000;
        while (RESTProperties.checkingPrefix && System.currentTimeMillis() < end)
            Thread.sleep(200);
        assertFalse(HttpsChecker.isUseSecureCommunicationOn());
        assertEquals(checks + 1, sent("secureCheckin.php").size());
    }

    /** Queues the request (if any) as the program does and drives the receiver until done holds. */
    private static void request(RestDataRequestType type, BooleanSupplier done) throws InterruptedException
    {
        // A null type only drives the receiver.
        if (type != null)
            RestManager.addRestDataRequest(new RestDataRequest(type));
        // At most 15 s, with the receiver called every 50 ms, a new instance each time as the
        // alarm would.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean())
        {
            assertTrue("no result for " + type, System.currentTimeMillis() < end);
            new RestManager().onReceive(RuntimeEnvironment.getApplication(), new Intent());
            Thread.sleep(50);
        }
    }

    private static boolean queued(RestDataRequestType type)
    {
        // The receiver's threads change the queue, so it is read under its own lock.
        synchronized (RESTProperties.requestQueue)
        {
            for (RestDataRequest request : RESTProperties.requestQueue)
                if (request.getDataRequestType() == type)
                    return true;
        }
        return false;
    }

    /** What the server received for the script since this test's display info came. */
    private List<Map<String, String>> sent(String script)
    {
        List<Map<String, String>> received = server.received(script);
        // Scripts not in SCRIPTS start from 0.
        return received.subList(before.getOrDefault(script, 0), received.size());
    }

    private Map<String, String> last(String script)
    {
        List<Map<String, String>> received = sent(script);
        // Throws when nothing was sent since connect().
        return received.get(received.size() - 1);
    }

    private static void commands(String lines) throws IOException
    {
        // This is the command file of serial SN-0001, the serial connect() saves.
        Files.write(new File(server.data, "displays/SN-0001/commands.txt").toPath(), lines.getBytes());
    }

    private static String read(File file)
    {
        try
        {
            return new String(Files.readAllBytes(file.toPath()));
        } catch (IOException ex)
        {
            throw new RuntimeException(ex);
        }
    }
}
