package com.zenlelia.smbridge.networking.newProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.activeandroid.query.Select;
import com.fsl.ethernet.EthernetApp;
import com.zenlelia.smbridge.Launcher;
import com.zenlelia.smbridge.networking.newProcess.States.NetworkSettingsMode;
import com.zenlelia.smbridge.networking.newProcess.States.NetworkSettingsState;
import com.zenlelia.smbridge.networking.newProcess.util.IPGrabber;
import com.zenlelia.smbridge.properties.ApplicationProperties;
import com.zenlelia.smbridge.properties.NetworkProperties;
import com.zenlelia.smbridge.rest.dbsaves.DisplayInfoDBObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import makerserver.MakerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Apply, validation and rollback of the network settings, with the ethernet app stand-in answering
 * the update broadcast and the maker's server stand-in (stubs/makerserver, a copy of
 * stubs/maker-server) answering the internet check and the validation POST. The code's
 * fixed sleeps make the first three tests take about 20 s, 75 s and 85 s.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkSettingsApplyTest
{
    /**
     * The line the ethernet app receives for default DHCP settings, and also what goes into
     * network_settings.txt. Its first field follows networkMode, as the static lines below
     * starting with "1" show.
     */
    private static final String DHCP_LINE = "0,0,0,0,0,0,0,0,0,0";
    private static final String VALIDATION = "flashPlayer/android/v1/sendNetworkingSettings.php";

    private MakerServer server;
    private final File appLog = new File("target/ethernet-app.log");
    private final File suLog = new File("target/su.log");

    @Before
    public void setUp() throws IOException
    {
        // These are statics that live on across tests in the same JVM. They are cleared so each
        // test starts with no current, previous or applied settings and no checker timestamps.
        NetworkProperties.setCurrentNetworkSettings(null);
        NetworkProperties.setPreviousNetworkSettings(null);
        NetworkProperties.setLastAppliedNetworkSettings(null);
        ConstantEthernetChecker.lastAttemptMade = null;
        ConstantEthernetChecker.lastCheck = null;
        // Without this property the ethernet app answers success.
        System.clearProperty("ethernet.app.answer");
        // Deleting the logs makes lines() count only this test's entries; lines() gives an empty
        // list while a file is missing.
        appLog.delete();
        suLog.delete();
        server = MakerServer.startOnCopy();
    }

    @After
    public void tearDown()
    {
        server.stop();
        // Put back the flag the boot test turns off.
        ApplicationProperties.HTTPD_SERVER_ENABLED = true;
    }

    @Test
    public void bootAppliesTheStoredSettingsAndAFailureRollsBackToBackupOnce() throws Exception
    {
        System.setProperty("ethernet.app.answer", "failure");
        ApplicationProperties.HTTPD_SERVER_ENABLED = false;
        Launcher.boot();

        // no stored row: default DHCP is saved as validated and applied
        waitFor(() -> lines(appLog).size() == 2, 40);
        // First the default DHCP settings are applied, then the backup static settings; both are
        // answered with failure.
        assertEquals(List.of(DHCP_LINE + " -> failure", "1,192.168.88.2,255.255.255.0,192.168.88.1,8.8.8.8,8.8.4.4,0,0,0,0 -> failure"), lines(appLog));
        // Each apply flushes the eth0 address once.
        assertEquals(Collections.nCopies(2, "su root ip addr flush eth0"), lines(suLog));
        // The apply threads are joined before the mode is read, or it could still be changing.
        settle();
        NetworkSettings current = NetworkProperties.getCurrentNetworkSettings();
        assertEquals(NetworkSettingsMode.BACKUP, current.getCurrentMode());
        // Only the default row saved at boot is validated.
        assertEquals(1, new Select().from(NetworkSettings.class).where("validated=1").execute().size());
    }

    @Test
    public void webFormApplyIsCheckedValidatedAndSaved() throws Exception
    {
        EthernetApp.install(RuntimeEnvironment.getApplication());
        NetworkSettings ns = webForm(0);
        ns.backupStaticIP = "10.20.30.40";
        ns.backupStaticSubnetMask = "255.255.0.0";
        DatabaseHandler.saveNetworkSettings(ns);
        NetworkUpdater.updateNetworkSettings(ns);

        // 110 s leaves room for the code's fixed sleeps, which take about 75 s here.
        waitFor(() -> ns.getCurrentState() == NetworkSettingsState.VALIDATED, 110);
        assertEquals(List.of(DHCP_LINE + " -> success"), lines(appLog));
        // A successful apply flushes the address, then takes eth0 down and up.
        assertEquals(List.of("su root ip addr flush eth0", "su root netcfg eth0 down echo done", "su root netcfg eth0 up echo done"), lines(suLog));
        assertTrue(NetworkProperties.isValidConnectionToSM());
        List<Map<String, String>> posts = server.received(VALIDATION);
        assertEquals(1, posts.size());
        // The validation POST carries the form's fields, including the backup values.
        assertTrue(posts.toString(), posts.get(0).toString().contains("networkMode=0, backupStaticIP=10.20.30.40, backupStaticSubnetMask=255.255.0.0"));
        NetworkSettings saved = new Select().from(NetworkSettings.class).where("validated=1").executeSingle();
        assertEquals("10.20.30.40", saved.backupStaticIP);
    }

    @Test
    public void failedValidationRollsBackToTheLastKnownGoodStaticSettings() throws Exception
    {
        EthernetApp.install(RuntimeEnvironment.getApplication());
        NetworkSettings good = webForm(1);
        good.primaryIP = "198.51.100.7";
        good.primarySubnetMask = "255.255.255.0";
        good.gateway = "198.51.100.1";
        good.primaryDNS = "198.51.100.53";
        good.validated = 1;
        DatabaseHandler.saveNetworkSettings(good);

        // the machine's own address, so the local check finds it
        String ip = IPGrabber.getCurrentIP();
        NetworkSettings ns = webForm(1);
        ns.primaryIP = ip;
        ns.primarySubnetMask = "255.255.255.0";
        ns.gateway = ip.replaceAll("\\d+$", "1");
        ns.primaryDNS = "198.51.100.53";
        // The server's validation answer is set to "0", so every validation of these settings
        // fails.
        Files.write(new File(server.data, "validation.txt").toPath(), "0".getBytes());
        // plain HTTP only (the server's forceSecureConnection 2): under this host the HTTPS
        // attempts of the validator meet android-all's own org.apache.http SSLSocketFactory
        DisplayInfoDBObject info = new DisplayInfoDBObject();
        info.forceSecureConnection = 2;
        info.save();
        DatabaseHandler.saveNetworkSettings(ns);
        NetworkUpdater.updateNetworkSettings(ns);

        waitFor(() -> mode() == NetworkSettingsMode.LKGC, 110);
        // This is set only once LKGC is reached, so just the rollback apply is answered with
        // failure.
        System.setProperty("ethernet.app.answer", "failure");
        List<Map<String, String>> posts = server.received(VALIDATION);
        // The validation is posted five times before the rollback. The last post carries the
        // static form, with the backup fields empty.
        assertEquals(5, posts.size());
        assertTrue(posts.toString(), posts.get(4).toString().contains("networkMode=1, backupStaticIP=, backupStaticSubnetMask=, gateway=" + ns.gateway + ", primaryIP=" + ip));
        // The failed settings stay unvalidated.
        assertEquals(0, ns.validated);

        // a failed apply of validated static settings is left as it is
        waitFor(() -> lines(appLog).size() == 2, 30);
        // The rollback sends the stored good row; the secondary DNS it never set goes out as
        // "null".
        assertEquals("1,198.51.100.7,255.255.255.0,198.51.100.1,198.51.100.53,null,0,0,0,0 -> failure", lines(appLog).get(1));
        settle();
        assertEquals(NetworkSettingsMode.LKGC, mode());
        assertEquals("198.51.100.7", NetworkProperties.getCurrentNetworkSettings().primaryIP);
    }

    @Test
    public void checkerLeavesErrorModeRetriesBootSettingsAfterAnHourInBackup() throws Exception
    {
        // onReceive is called directly, as the alarm would call it.
        ConstantEthernetChecker checker = new ConstantEthernetChecker();
        Intent alarm = new Intent(RuntimeEnvironment.getApplication(), ConstantEthernetChecker.class);
        File settingsFile = new File(Environment.getExternalStorageDirectory(), "network_settings.txt");

        // error mode: the boot settings are applied and the other steps wait for the next run
        NetworkProperties.setCurrentNetworkSettings(NetworkSettings.getNewNetworkSettingsInErrorMode());
        checker.onReceive(RuntimeEnvironment.getApplication(), alarm);
        assertEquals(NetworkSettingsMode.APPLY, mode());
        // lastCheck stays null because the other steps wait for the next run.
        assertNull(ConstantEthernetChecker.lastCheck);
        // The file is written off the calling thread, so the test polls for up to 5 s.
        waitFor(settingsFile::exists, 5);
        assertEquals(DHCP_LINE, new String(Files.readAllBytes(settingsFile.toPath())));

        // backup: retried only once the last attempt is over an hour old
        NetworkSettings backup = new Select().from(NetworkSettings.class).executeSingle();
        backup.setCurrentMode(NetworkSettingsMode.BACKUP);
        backup.setCurrentState(NetworkSettingsState.APPLIED);
        NetworkProperties.setCurrentNetworkSettings(backup);
        checker.onReceive(RuntimeEnvironment.getApplication(), alarm);
        // The last attempt is not over an hour old, so backup is kept.
        assertEquals(NetworkSettingsMode.BACKUP, mode());
        // Two hours back passes the one-hour limit.
        ConstantEthernetChecker.lastAttemptMade = new Date(System.currentTimeMillis() - 2 * 3600000L);
        checker.onReceive(RuntimeEnvironment.getApplication(), alarm);
        assertEquals(NetworkSettingsMode.APPLY, mode());
        // The retry stamps a new attempt time, within the last minute.
        assertTrue(ConstantEthernetChecker.lastAttemptMade.getTime() > System.currentTimeMillis() - 60000);

        // all zeros: applied settings while this machine has an address are left alone
        NetworkProperties.getCurrentNetworkSettings().setCurrentState(NetworkSettingsState.APPLIED);
        Date old = new Date(System.currentTimeMillis() - 2 * 3600000L);
        ConstantEthernetChecker.lastAttemptMade = old;
        checker.onReceive(RuntimeEnvironment.getApplication(), alarm);
        // An unchanged timestamp shows that no new attempt was made.
        assertEquals(old, ConstantEthernetChecker.lastAttemptMade);
        assertFalse(lines(suLog).contains("su root netcfg eth0 down echo done"));

        // apply timeout: settings the ethernet app has not answered are rolled back after 4 minutes
        NetworkSettings stuck = webForm(1);
        stuck.setCurrentState(NetworkSettingsState.APPLYING);
        // One minute is under the 4-minute limit, so the settings are kept as APPLYING.
        stuck.setAppliedTimestamp(new Date(System.currentTimeMillis() - 60000L));
        NetworkProperties.setCurrentNetworkSettings(stuck);
        checker.onReceive(RuntimeEnvironment.getApplication(), alarm);
        assertEquals(NetworkSettingsState.APPLYING, NetworkProperties.getCurrentNetworkSettings().getCurrentState());
        // Five minutes is over the limit: the settings roll back to LKGC and start again as
        // INITIALIZED.
        stuck.setAppliedTimestamp(new Date(System.currentTimeMillis() - 5 * 60000L));
        checker.onReceive(RuntimeEnvironment.getApplication(), alarm);
        assertEquals(NetworkSettingsMode.LKGC, mode());
        assertEquals(NetworkSettingsState.INITIALIZED, NetworkProperties.getCurrentNetworkSettings().getCurrentState());
        // The rollback threads finish here, so they cannot touch the next test's state.
        settle();
    }

    private static NetworkSettings webForm(int networkMode)
    {
        NetworkSettings ns = new NetworkSettings();
        ns.networkMode = networkMode;
        ns.setCurrentMode(NetworkSettingsMode.APPLY);
        return ns;
    }

    /**
     * Gives null while there are no current settings, so waitFor keeps polling instead of failing.
     */
    private static NetworkSettingsMode mode()
    {
        try
        {
            return NetworkProperties.getCurrentNetworkSettings().getCurrentMode();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    private static List<String> lines(File file)
    {
        try
        {
            return Files.readAllLines(file.toPath());
        }
        catch (IOException e)
        {
            return List.of();
        }
    }

    /** Runs the main looper (broadcasts) until done, checking five times a second. */
    private static void waitFor(BooleanSupplier done, int seconds) throws InterruptedException
    {
        // seconds × 5 rounds of 200 ms: for example, 40 gives 200 rounds, about 40 s plus the time
        // the checks take.
        for (int i = 0; !done.getAsBoolean(); i++)
        {
            assertTrue("timed out", i < seconds * 5);
            Thread.sleep(200);
            // Under Robolectric, broadcasts posted to the main looper run only when it is idled.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the apply threads still running and delivers what they broadcast. */
    private static void settle() throws InterruptedException
    {
        for (Thread thread : Thread.getAllStackTraces().keySet())
        {
            // Apply threads are the Thread subclasses declared in NetworkUpdater, whose class
            // names start with its name.
            if (thread.getClass().getName().startsWith(NetworkUpdater.class.getName()))
            {
                // join has no timeout, so a stuck apply thread hangs the test.
                thread.join();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
