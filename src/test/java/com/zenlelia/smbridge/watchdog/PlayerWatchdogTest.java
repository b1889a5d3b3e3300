package com.zenlelia.smbridge.watchdog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenlelia.smbridge.Launcher;
import com.zenlelia.smbridge.properties.WatchdogProperties;
import com.zenlelia.smbridge.util.Util;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The watchdog as SMBridge schedules it: the player and the watchdog app are other apps on the
 * device, standing in Robolectric's package manager (the player's launcher activity) and activity
 * manager (the running processes).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerWatchdogTest
{
    private static final String PLAYER = "air.com.zenlelia.smplayer";
    private static final String WATCHDOG = "com.zenlelia.smwatchdog";
    private static final File SU_LOG = new File(System.getenv("SU_LOG"));

    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void installPlayerAndSchedule()
    {
        ComponentName player = new ComponentName(PLAYER, PLAYER + ".AppEntry");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The launcher filter lets the player's launch activity be found through the package
        // manager.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(player);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(player, launcher);
        Util.startService("Watchdog Service", PlayerWatchdog.class, 180000);
        // The field is static, so it is reset each test; -1 is no real day number, so a 2 AM
        // restart is still due.
        WatchdogProperties.last2AMPlayerRestart_Day = -1;
    }

    @After
    public void restoreZone()
    {
        // at() changes the JVM-wide default zone, which later tests would otherwise inherit.
        TimeZone.setDefault(zone);
    }

    @Test
    public void absentPlayerIsBroughtBackAfterTheHomeScreen()
    {
        running(WATCHDOG);
        Launcher.advance(0);
        // the most recent start comes out first
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(PLAYER, launch.getComponent().getPackageName());
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
        // So the home screen was started before the player, and nothing else may have been
        // started.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertNull(shadowOf(app).getNextStartedActivity());

        running(WATCHDOG, PLAYER);
        // With the player running, a later round must start nothing.
        Launcher.advance(180000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void absentWatchdogAppIsAskedToStart()
    {
        running(PLAYER);
        Launcher.advance(0);
        assertEquals(1, startWatchdogBroadcasts());

        running(PLAYER, WATCHDOG);
        Launcher.advance(180000);
        // Still one: a running watchdog app gets no second broadcast.
        assertEquals(1, startWatchdogBroadcasts());
    }

    @Test
    public void playerIsForceStoppedOnceAt2AM() throws Exception
    {
        running(PLAYER, WATCHDOG);
        int before = forceStops();
        // A round at 3:30 comes first, then two rounds at 2:30, and only the first of those may
        // force-stop.
        at(3);
        Launcher.advance(0);
        at(2);
        Launcher.advance(180000);
        Launcher.advance(180000);
        long end = System.currentTimeMillis() + 5000;
        while (forceStops() == before && System.currentTimeMillis() < end) Thread.sleep(20);
        // The extra wait lets a late second force-stop reach the log and fail the count.
        Thread.sleep(200);
        assertEquals(before + 1, forceStops());
    }

    private void running(String... processes)
    {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        for (String name : processes)
        {
            // Each process gets its own pid, 1000, 1001 and so on.
            list.add(new ActivityManager.RunningAppProcessInfo(name, 1000 + list.size(), new String[] {name}));
        }
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(list);
    }

    private int startWatchdogBroadcasts()
    {
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents())
        {
            if ("com.zenlelia.START_WATCHDOG".equals(intent.getAction())) count++;
        }
        return count;
    }

    /** Puts the local clock at half past the given hour by choosing the default time zone. */
    private static void at(int hour)
    {
        long now = System.currentTimeMillis() % 86400000L;
        // The offset from UTC to half past the hour, kept in 0..24 h by the double modulo, since
        // Java's % can be negative; at 10:00 UTC and hour 2 it is 59400000 ms (16.5 h).
        int offset = (int) (((hour * 3600000L + 1800000L - now) % 86400000L + 86400000L) % 86400000L);
        // Offsets over 12 h are taken a day back, so 16.5 h becomes -7.5 h and 10:00 UTC reads
        // 2:30 locally.
        TimeZone.setDefault(new SimpleTimeZone(offset > 43200000 ? offset - 86400000 : offset, "watchdog-test"));
    }

    private static int forceStops() throws Exception
    {
        if (!SU_LOG.exists()) return 0;
        int count = 0;
        for (String line : Files.readAllLines(SU_LOG.toPath()))
        {
            // Only the exact force-stop line for the player counts.
            if (line.equals("su root am force-stop " + PLAYER + " echo done")) count++;
        }
        return count;
    }
}
