package com.zenlelia.smbridge.versioning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.zenlelia.smbridge.Launcher;
import com.zenlelia.smbridge.config.DisplaySerialIDConfig;
import com.zenlelia.smbridge.networking.newProcess.NetworkSettings;
import com.zenlelia.smbridge.networking.newProcess.States.NetworkSettingsState;
import com.zenlelia.smbridge.properties.NetworkProperties;
import com.zenlelia.smbridge.properties.RESTProperties;
import com.zenlelia.smbridge.rest.RestManager;
import com.zenlelia.smbridge.rest.dbsaves.DisplayInfoDBObject;
import com.zenlelia.smbridge.util.Util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import makerserver.MakerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Version control as SMBridge schedules it, with the REST manager fetching the versions. The
 * maker's server stand-in (stubs/makerserver, a copy of stubs/maker-server with the test's
 * versions.json) answers the versions and the apk and records what it is asked; the other apps'
 * version files are written to external storage, and stubs/bin/su records the install.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionControlTest
{
    /**
     * new File(null) throws a NullPointerException, so the class cannot even load without the
     * SU_LOG variable.
     */
    private static final File SU_LOG = new File(System.getenv("SU_LOG"));

    private MakerServer server;

    @Before
    public void startServerAndDisplay() throws IOException
    {
        server = MakerServer.startOnCopy();
        DisplaySerialIDConfig serial = new DisplaySerialIDConfig();
        serial.displaySerialID = "SN-0001";
        serial.save();
        DisplayInfoDBObject info = new DisplayInfoDBObject();
        info.displayID = 42;
        info.forceSecureConnection = 2; // the server allows plain http
        info.save();
        NetworkSettings network = new NetworkSettings();
        network.loadDefaultDHCPSettings();
        network.setCurrentState(NetworkSettingsState.APPLIED);
        NetworkProperties.setCurrentNetworkSettings(network);
        NetworkProperties.setValidConnectionToSM(true);
        // The queue is static, so requests left over from an earlier test are dropped here.
        RESTProperties.requestQueue.clear();
        RESTProperties.needToCheckForHTTPS = true;
        ReflectionHelpers.setStaticField(VersionControl.class, "singleton", null); // no versions known yet

        Util.startService("REST Manager", RestManager.class, 5000);
        Util.startService("Version Control", VersionControlBroadcastReceiver.class, 180000);
    }

    @After
    public void stopServer()
    {
        server.stop();
    }

    @Test
    public void outdatedPlayerIsDownloadedAndInstalledThroughRoot() throws Exception
    {
        // The player's ",0" suffix is accepted and 11 is older than the server's 12; the
        // watchdog's bare 5 matches the server.
        write("player.txt", "11,0");
        write("watchdog.txt", "5");
        // the player is newer on the server; the watchdog and the bridge (403) are current
        serveVersions();

        // version control asks for the versions, the REST manager fetches them, and the next
        // round downloads the player's apk and installs it through root
        int before = installs().size();
        runUntil(() -> installs().size() == before + 1);
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "smplayer.apk");
        assertEquals("su root pm install -r " + apk + " echo done", installs().get(before));
        assertArrayEquals(Files.readAllBytes(new File(server.data, "files/apps/smplayer.apk").toPath()), Files.readAllBytes(apk.toPath()));
        // The first versions request carries only the display's ID, the 42 saved in setup.
        assertEquals(Map.of("displayID", "42"), server.received("getLatestApplicationVersion.php").get(0));
        // One install must come from exactly one download.
        assertEquals(1, server.received("apps/smplayer.apk").size());
    }

    @Test
    public void installThatDoesNotTakeIsGivenUpAfterThreeAttempts() throws Exception
    {
        write("player.txt", "11,0"); // stays 11 after each install
        write("watchdog.txt", "5");
        serveVersions();

        // each attempt waits out its five minutes (real time, so the test ends them) before the next
        int before = installs().size();
        runUntil(() -> installs().size() == before + 1);
        for (int attempt = 2; attempt <= 3; attempt++)
        {
            endAttempt();
            int expected = before + attempt;
            runUntil(() -> installs().size() == expected);
        }
        endAttempt();
        // 100 steps of 5 s move the program 500 s on, and still no fourth install may appear.
        for (int i = 0; i < 100; i++)
        {
            Launcher.advance(5000);
            Thread.sleep(30);
        }
        assertEquals(before + 3, installs().size());
    }

    @Test
    public void unreadableWatchdogVersionIsUpdatedAsIfMissing() throws Exception
    {
        write("player.txt", "12");
        write("watchdog.txt", "5,1");
        serveVersions();

        // The su log outlives each test, so only installs after this count.
        int before = installs().size();
        runUntil(() -> installs().size() == before + 1);
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "smwatchdog.apk");
        assertEquals("su root pm install -r " + apk + " echo done", installs().get(before));
    }

    private static void endAttempt()
    {
        // Date(0) puts the attempt's timeout in the past, so the next round may try again.
        ReflectionHelpers.setField(VersionControl.getInstance(), "appUpdateTimeout", new Date(0));
    }

    /** The server's versions: the player 12, the watchdog 5, the bridge 403. */
    private void serveVersions() throws IOException
    {
        // SN-0001 in the path must match the serial saved in startServerAndDisplay.
        Files.writeString(new File(server.data, "displays/SN-0001/versions.json").toPath(),
                "{\"playerName\":\"player\",\"playerVersion\":12,\"playerLocation\":\"displays.example/apps/smplayer.apk\","
                + "\"watchdogName\":\"watchdog\",\"watchdogVersion\":5,\"watchdogLocation\":\"displays.example/apps/smwatchdog.apk\","
                + "\"bridgeName\":\"bridge\",\"bridgeVersion\":403,\"bridgeLocation\":\"displays.example/apps/smbridge.apk\"}");
    }

    private static void write(String name, String text) throws IOException
    {
        Files.write(new File(Environment.getExternalStorageDirectory(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static List<String> installs() throws IOException
    {
        List<String> lines = new ArrayList<>();
        // No log yet means no install yet; other su commands in the log are not counted.
        if (!SU_LOG.exists()) return lines;
        for (String line : Files.readAllLines(SU_LOG.toPath()))
        {
            if (line.startsWith("su root pm install")) lines.add(line);
        }
        return lines;
    }

    /** Runs the program, its clock 5 s a step, until the condition holds (10 s at most). */
    private static void runUntil(Check check) throws Exception
    {
        long end = System.currentTimeMillis() + 10000;
        // At 20 ms a step, 10 s allows about 500 steps, some 2500 s of program time.
        while (!check.holds() && System.currentTimeMillis() < end)
        {
            Launcher.advance(5000);
            Thread.sleep(20);
        }
        assertTrue(check.holds());
    }

    private interface Check
    {
        boolean holds() throws Exception;
    }
}
