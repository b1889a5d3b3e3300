package com.zenlelia.smbridge;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.zenlelia.smbridge.application.CustomApplication;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start, with Robolectric as its Android host: the host creates the application,
 * then this delivers BOOT_COMPLETED to StartupReceiver, creates the service it asks for, and keeps
 * delivering each scheduled alarm when it comes due, with the host's clock kept to the real one,
 * until the file target/launcher.stop appears (or the process is stopped). Run it with
 * `mvn test -Dtest=Launcher`; the tests use its steps too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Launcher.Device.class)
public class Launcher
{
    /**
     * The application as the device keeps it: its database stays in target/launcher from one run
     * to the next, as the device's storage does across restarts.
     */
    public static class Device extends CustomApplication
    {
        @Override
        public File getDatabasePath(String name)
        {
            File storage = new File("target/launcher");
            storage.mkdirs();
            return new File(storage.getAbsoluteFile(), name);
        }
    }

    private static final long STEP = 100;

    @Test
    public void run() throws InterruptedException
    {
        File stop = new File("target/launcher.stop");
        stop.delete();
        // the program's log, as logcat shows it on the device
        ShadowLog.stream = System.out;
        makerserver.MakerServer.start(new File("stubs/maker-server"), new File("target/maker-server.log"));
        DisplayBoards.attach(new File("stubs/display-boards.properties"), new File("target/display-boards.log"));
        boot();
        while (!stop.exists())
        {
            Thread.sleep(STEP);
            advance(STEP);
        }
    }

    /**
     * Delivers BOOT_COMPLETED and creates the service that StartupReceiver starts.
     */
    public static SMBridge boot()
    {
        Application application = RuntimeEnvironment.getApplication();
        com.fsl.ethernet.EthernetApp.install(application);
        application.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(application).getNextStartedService();
        return Robolectric.buildService(SMBridge.class, started).create().startCommand(0, 1).get();
    }

    /**
     * Moves the host's clock on by the given time, delivering the alarms that come due and the
     * broadcasts and messages posted meanwhile.
     */
    public static void advance(long millis)
    {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
        {
            if (alarm.getTriggerAtMs() <= SystemClock.elapsedRealtime())
            {
                alarms.fireAlarm(alarm);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
