package com.zenlelia.smbridge.sensors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.activeandroid.query.Select;
import com.zenlelia.smbridge.DisplayBoards;
import com.zenlelia.smbridge.Launcher;
import com.zenlelia.smbridge.properties.ApplicationProperties;
import com.zenlelia.smbridge.properties.BrightnessProperties;
import com.zenlelia.smbridge.rest.dbsaves.DisplayInfoDBObject;
import com.zenlelia.smbridge.rest.dbsaves.DisplayLuxTransitionDBObject;
import com.zenlelia.smbridge.rest.dbsaves.DisplaySoftwareBrightnessDBObject;
import com.zenlelia.smbridge.sensors.brightnessControl.BrightnessControlLog;
import com.zenlelia.smbridge.sensors.brightnessControl.BrightnessControlLogger;
import com.zenlelia.smbridge.sensors.brightnessControl.BrightnessController;
import com.zenlelia.smbridge.sensors.lightSensor.LightSensorHourlyLogger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The light sensor (YoctoAPI stand-in) and the brightness controller of the started program, with
 * the brightness packet going to the display-boards stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BrightnessTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DisplayBoards boards;

    @Before
    public void setUp() throws IOException
    {
        // The flag is static and outlives this test, so tearDown sets it back to true.
        ApplicationProperties.HTTPD_SERVER_ENABLED = false;
        File values = folder.newFile("boards.properties");
        Files.write(values.toPath(), Arrays.asList("board.0.ports=0"));
        boards = DisplayBoards.attach(values, null);
    }

    @After
    public void tearDown()
    {
        boards.detach();
        ApplicationProperties.HTTPD_SERVER_ENABLED = true;
    }

    private static void display(String lightSensor)
    {
        DisplayInfoDBObject info = new DisplayInfoDBObject();
        info.lightSensor = lightSensor;
        info.save();
    }

    /** The receiver the program schedules every 10 s. */
    private byte[] brightnessPacket()
    {
        // Frames the program sent before this call are skipped, and the receiver must add exactly
        // one.
        int sent = boards.frames().size();
        new BrightnessController().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        List<byte[]> frames = boards.frames();
        assertEquals(sent + 1, frames.size());
        return frames.get(sent);
    }

    private static void assertPacket(int level, byte[] packet)
    {
        // Write 1 byte at 0x02000001 of every logic board (port FF, board FFFF), then the level
        int sum = 0x5555 + 0xFE + 0x01 + 0xFF * 3 + 0x01 + 0x01 + 0x02 + 0x01 + level;
        // The checksum is 0x5555 plus every byte after the 55 AA header, low byte first; level 120
        // gives 22990 = 0x59CE, sent as CE 59, and even level 255 stays within 16 bits.
        assertArrayEquals(new byte[]{0x55, (byte) 0xAA, 0, 0, (byte) 0xFE, 0, 1, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                1, 0, 1, 0, 0, 2, 1, 0, (byte) level, (byte) sum, (byte) (sum >> 8)}, packet);
        // The level is scaled to a rounded percentage: 120 gives 12000 / 255 = 47.06, so 47, and
        // 200 gives 78.
        int percent = Math.round(level * 100 / 255f);
        assertEquals(percent, BrightnessProperties.getCurrentBrightnessPercentage());
        // Ordered by Id, so the last row is the newest log, which must hold that same percentage.
        List<BrightnessControlLog> logs = new Select().from(BrightnessControlLog.class).orderBy("Id").execute();
        assertEquals(percent, logs.get(logs.size() - 1).value, 0);
    }

    @Test
    public void luxReadingsAreAveragedAndLookedUpInTheLuxTable() throws Exception
    {
        File lux = folder.newFile("lux.txt");
        Files.write(lux.toPath(), Arrays.asList("250.4"));
        System.setProperty("yocto.lux.file", lux.getPath());
        display("hardware");
        // 250 lux lies between the 100 and 1000 rows and must give 120, the lower row's level, not
        // a value between the two.
        int[][] table = {{0, 30}, {100, 120}, {1000, 255}};
        for (int[] row : table)
        {
            DisplayLuxTransitionDBObject transition = new DisplayLuxTransitionDBObject();
            transition.lux = row[0];
            transition.brightness = row[1];
            transition.save();
        }
        Launcher.boot();

        // The sensor thread reads about once a second; the average is rounded
        long deadline = System.currentTimeMillis() + 10000;
        while (LightSensorHourlyLogger.getCurrentHourAverageLightSensorValue() != 250 && System.currentTimeMillis() < deadline)
        {
            Thread.sleep(100);
        }
        assertEquals(250, LightSensorHourlyLogger.getCurrentHourAverageLightSensorValue(), 0);
        assertPacket(120, brightnessPacket());
    }

    @Test
    public void softwareScheduleGivesTheLevelForTheTimeOfDay()
    {
        display("software");
        Calendar now = Calendar.getInstance();
        // This entry starts this very minute, so a start equal to the current time must count as
        // reached.
        schedule(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), 200);
        // % 24 keeps the hour in 0..23; at 23:10 this entry starts at 1:10, and 200 must still be
        // the level now.
        schedule((now.get(Calendar.HOUR_OF_DAY) + 2) % 24, now.get(Calendar.MINUTE), 50);
        Launcher.boot();
        assertPacket(200, brightnessPacket());
    }

    @Test
    public void noBrightnessLogThisHourReadsAsNoReading()
    {
        // -1 stands for no log row at all.
        assertEquals(-1, BrightnessControlLogger.getLastBrightnessLog(), 0);
    }

    private static void schedule(int hour, int minute, int value)
    {
        DisplaySoftwareBrightnessDBObject entry = new DisplaySoftwareBrightnessDBObject();
        entry.startingHour = hour;
        entry.startingMinute = minute;
        entry.value = value;
        entry.save();
    }
}
