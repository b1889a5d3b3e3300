package com.zenlelia.smbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.zenlelia.smbridge.application.CustomReceiver;
import com.zenlelia.smbridge.application.StartupReceiver;
import com.zenlelia.smbridge.health.SystemHealthMonitor;
import com.zenlelia.smbridge.http.HTTPD_Server;
import com.zenlelia.smbridge.http.ServerRunner;
import com.zenlelia.smbridge.properties.ApplicationProperties;
import com.zenlelia.smbridge.properties.RESTProperties;
import com.zenlelia.smbridge.rest.RestDataRequest;

import java.io.File;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/**
 * Robolectric supplies the Application and shadows of AlarmManager, services and Log that every
 * test below inspects.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void bootBringsUpEveryPart() throws Exception
    {
        Launcher.boot();

        List<String> scheduled = new ArrayList<>();
        // Each alarm is named by the short class name of the component its PendingIntent targets,
        // so the expected list checks targets, not timings.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(application.getSystemService(AlarmManager.class)).getScheduledAlarms())
        {
            scheduled.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName());
        }
        // Sorted into natural order so the check does not depend on the order in which boot
        // scheduled the alarms.
        scheduled.sort(null);
        assertEquals("[.diagnostic.SerialCommunicationRunner, .health.SystemHealthMonitor, "
                + ".networking.newProcess.ConstantEthernetChecker, .rest.RestManager, "
                + ".sensors.brightnessControl.BrightnessController, .versioning.VersionControlBroadcastReceiver, "
                + ".watchdog.PlayerWatchdog]", scheduled.toString());

        List<String> queued = new ArrayList<>();
        for (RestDataRequest request : RESTProperties.requestQueue)
        {
            queued.add(request.getDataRequestType().name());
        }
        // containsAll allows other requests and any order; the message shows the whole queue when
        // one is missing.
        assertTrue(queued.toString(), queued.containsAll(List.of("DISPLAY_INFO", "HARDWARE_BRIGHTNESS_TABLE",
                "SOFTWARE_BRIGHTNESS_TABLE", "DISPLAY_HARDWARE_SETTINGS", "DIAGNOSTIC_SETTINGS", "CHECKIN_GETCOMMAND",
                "SEND_CURRENT_DIAGNOSTICS", "SEND_ASN_LOGS")));

        // the web admin listens once its thread is up; the heartbeat follows on the tenth second
        File status = new File(Environment.getExternalStorageDirectory(), "bridgeStatus.txt");
        // Waits at most 150 × 100 ms = 15 s and stops as soon as the status file has content; if
        // it never appears, the read below throws.
        for (int i = 0; i < 150 && status.length() == 0; i++)
        {
            Thread.sleep(100);
        }
        // Throws if nothing accepts on port 8080, which fails the test.
        new Socket("127.0.0.1", 8080).close();
        assertTrue(new String(Files.readAllBytes(status.toPath())).contains("\"appname\":\"SMBRIDGE\""));
    }

    @Test
    public void webAdminOnATakenPortLeavesTheProgramRunning() throws Exception
    {
        // the port is held here, or by the web admin that an earlier start in this JVM brought up
        ServerSocket taken = null;
        // Either branch leaves port 8080 occupied before the server is started.
        try
        {
            taken = new ServerSocket(8080);
        }
        catch (BindException heldAlready)
        {
        }
        // There is no assertion; the test passes as long as this call returns without throwing.
        ServerRunner.getInstance().executeInstance(new HTTPD_Server());
        if (taken != null)
        {
            taken.close();
        }
    }

    @Test
    public void receiversStartTheServiceOnTheirActionsOnly()
    {
        new StartupReceiver().onReceive(application, new Intent(Intent.ACTION_BOOT_COMPLETED));
        new StartupReceiver().onReceive(application, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        new CustomReceiver().onReceive(application, new Intent("START_SM_BRIDGE"));
        // One started service per receiver call above, consumed in the order they were sent.
        for (int i = 0; i < 3; i++)
        {
            assertEquals(SMBridge.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());
        }
        new StartupReceiver().onReceive(application, new Intent(Intent.ACTION_SCREEN_ON));
        new CustomReceiver().onReceive(application, new Intent("STOP_SM_BRIDGE"));
        // The three starts were consumed above, so null proves that neither SCREEN_ON nor
        // STOP_SM_BRIDGE started the service.
        assertNull(shadowOf(application).getNextStartedService());
    }

    @Test
    public void mainActivityOpens()
    {
        assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
    }

    @Test
    public void healthIsGradedAndLogged()
    {
        // Usage set exactly at the warning level, so the level itself is graded as a warning.
        ApplicationProperties.setMemoryUsage(ApplicationProperties.MEMORY_WARNING_LEVEL);
        new SystemHealthMonitor().onReceive(application, new Intent());

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SYSTEM_HEALTH"))
        {
            logged.add(item.type + " " + item.msg);
        }
        // Three health lines are logged; only the memory and storage lines are checked by content.
        assertEquals(3, logged.size());
        assertTrue(logged.toString(), logged.contains(Log.WARN + " Memory usage 50% is at a warning level"));
        // the host reports no free storage: below the critical level
        assertTrue(logged.toString(), logged.contains(Log.ERROR + " Free storage 0 MB is at a critical level"));
    }
}
