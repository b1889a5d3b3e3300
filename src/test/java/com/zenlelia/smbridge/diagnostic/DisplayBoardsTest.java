package com.zenlelia.smbridge.diagnostic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.activeandroid.query.Select;
import com.zenlelia.smbridge.DisplayBoards;
import com.zenlelia.smbridge.Launcher;
import com.zenlelia.smbridge.diagnostic.boards.DVIBoard;
import com.zenlelia.smbridge.diagnostic.databaseLogs.DVISignalLog;
import com.zenlelia.smbridge.diagnostic.databaseLogs.LogicBoardConnectionLog;
import com.zenlelia.smbridge.diagnostic.databaseLogs.LogicBoardDataLog;
import com.zenlelia.smbridge.diagnostic.enums.DiagnosticEventType;
import com.zenlelia.smbridge.diagnostic.enums.DiagnosticLevel;
import com.zenlelia.smbridge.diagnostic.events.DiagnosticEvent;
import com.zenlelia.smbridge.logs.LogDirectory;
import com.zenlelia.smbridge.logs.logTypes.LocalLog;
import com.zenlelia.smbridge.properties.ApplicationProperties;
import com.zenlelia.smbridge.properties.RESTProperties;
import com.zenlelia.smbridge.rest.DiagnosticDataBuffer;
import com.zenlelia.smbridge.rest.RestDataRequest;
import com.zenlelia.smbridge.rest.RestManager;
import com.zenlelia.smbridge.rest.dbsaves.DiagnosticsSettingsDBObject;
import com.zenlelia.smbridge.rest.dbsaves.DisplayHardwareSettingDBObject;
import com.zenlelia.smbridge.rest.enums.RestDataRequestType;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Queue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Serial diagnostics of the started program against the display-boards stand-in: one DVI board
 * with logic board 0 on port 0 and logic board 1 on port 1; temperature limits -10/0/60/80 and
 * voltage limits 3/4/6/7 (critical/warning/warning/critical).
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayBoardsTest
{
    /**
     * The folder and the values file in it are deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File values;
    private DisplayBoards boards;

    @Before
    public void setUp() throws IOException
    {
        // The flag is static and outlives the test, so tearDown sets it back to true.
        ApplicationProperties.HTTPD_SERVER_ENABLED = false;
        // The queue is static; clearing it lets queued() see only this test's requests.
        RESTProperties.requestQueue.clear();
        values = folder.newFile("boards.properties");
        DiagnosticsSettingsDBObject settings = new DiagnosticsSettingsDBObject();
        settings.minTemperatureCritical = -10;
        settings.minTemperatureWarning = 0;
        settings.maxTemperatureWarning = 60;
        settings.maxTemperatureCritical = 80;
        settings.minVoltageCritical = 3;
        settings.minVoltageWarning = 4;
        settings.maxVoltageWarning = 6;
        settings.maxVoltageCritical = 7;
        // Saved before any boot so that the diagnostics grade readings against these limits.
        settings.save();
    }

    @After
    public void tearDown()
    {
        // Null when a test booted without start(), or detached inside the test itself.
        if (boards != null) boards.detach();
        ApplicationProperties.HTTPD_SERVER_ENABLED = true;
    }

    /**
     * The hardware rows and the values file are written before attach and boot, so the program
     * finds them when it starts.
     */
    private void start(boolean backupLoop, String... boardValues) throws IOException
    {
        hardware("DVI_BOARD", backupLoop, 0, 0);
        hardware("LOGIC_BOARD", backupLoop, 0, 0);
        hardware("LOGIC_BOARD", backupLoop, 1, 1);
        values(boardValues);
        boards = DisplayBoards.attach(values, null);
        Launcher.boot();
    }

    private void values(String... lines) throws IOException
    {
        Files.write(values.toPath(), Arrays.asList(lines));
    }

    private static void hardware(String type, boolean backupLoop, int port, int logicBoard)
    {
        DisplayHardwareSettingDBObject setting = new DisplayHardwareSettingDBObject();
        setting.type = type;
        // The setting stores the flag as an int, 1 or 0.
        setting.backupLoop = backupLoop ? 1 : 0;
        setting.dviPortID = port;
        setting.logicBoardID = logicBoard;
        setting.save();
    }

    private static List<DiagnosticEvent> events(DiagnosticEventType type)
    {
        // The type's int value goes into the where clause; ordering by Id keeps insertion order.
        return new Select().from(DiagnosticEvent.class).where("diagnosticEventType=" + type.getValue()).orderBy("Id").execute();
    }

    private static String levels(DiagnosticEventType type)
    {
        StringBuilder levels = new StringBuilder();
        // Builds "board:level" pairs such as "0:2 1:1"; trim drops the trailing space, and the
        // result is empty when there are no events.
        for (DiagnosticEvent event : events(type)) levels.append(event.logicBoardID).append(':').append(event.diagnosticLevel).append(' ');
        return levels.toString().trim();
    }

    private static void runDiagnosis()
    {
        DiagnosticManager.getInstance().runDiagnosis();
    }

    @Test
    public void dviSignalIsAskedForAndSaved() throws IOException
    {
        start(false, "dvi.0.signal=0", "board.0.ports=0", "board.1.ports=1");
        runDiagnosis();
        // 55 AA, ack, id, source FE, destination, type 00, port, board, read, reserved,
        // register 0x02000017, length 1, checksum 0x5555 + 0x118
        assertArrayEquals(new byte[]{0x55, (byte) 0xAA, 0, 0, (byte) 0xFE, 0, 0, 0, 0, 0, 0, 0, 0x17, 0, 0, 0x02, 1, 0, 0x6D, 0x56},
                boards.frames().get(0));
        assertFalse(DiagnosticManager.getInstance().getDVIBoard(0).isDviSignalActive());

        values("dvi.0.signal=1", "board.0.ports=0", "board.1.ports=1");
        runDiagnosis();
        assertTrue(DiagnosticManager.getInstance().getDVIBoard(0).isDviSignalActive());
        List<DVISignalLog> rows = new Select().from(DVISignalLog.class).orderBy("Id").execute();
        assertEquals(0, rows.get(0).responding);
        assertEquals(1, rows.get(1).responding);
        // DVI-level events carry logic board -1: critical (2) on the run without signal, normal
        // (0) once the signal returns.
        assertEquals("-1:2 -1:0", levels(DiagnosticEventType.NO_SIGNAL));
    }

    @Test
    public void dviBoardsSitAtTheirIdsWhateverTheirStoredOrder()
    {
        DisplayHardwareSettingDBObject second = new DisplayHardwareSettingDBObject();
        second.type = "DVI_BOARD";
        second.dviBoardID = 1;
        second.save();
        hardware("DVI_BOARD", false, 0, 0);
        Launcher.boot();
        // Board 1 is saved before board 0, yet each is found at the index equal to its id.
        assertEquals(0, DiagnosticManager.getInstance().getDVIBoard(0).getDviBoardID());
        assertEquals(1, DiagnosticManager.getInstance().getDVIBoard(1).getDviBoardID());
    }

    @Test
    public void logicBoardLinkIsTestedOnItsOwnPort() throws IOException
    {
        // Board 1 answers only on port 0, so its link test on its own port 1 fails.
        start(false, "board.0.ports=0", "board.1.ports=0");
        runDiagnosis();
        // Link request to board 1 on port 1: type 01, port 01, board 0001, register 0, length 1
        assertArrayEquals(new byte[]{0x55, (byte) 0xAA, 0, 0, (byte) 0xFE, 0, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0x57, 0x56},
                boards.frames().get(2));
        List<LogicBoardConnectionLog> rows = new Select().from(LogicBoardConnectionLog.class).orderBy("Id").execute();
        assertEquals(1, rows.get(0).connected);
        assertEquals(0, rows.get(1).connected);
        // Board 0 linked and normal (0); board 1 unlinked and critical (2).
        assertEquals("0:0 1:2", levels(DiagnosticEventType.NO_RESPONSE));
        // Only the linked board is asked for its status
        assertEquals(4, boards.frames().size());
        // Byte 8 of a frame is the board field, so the only status request goes to board 0.
        assertEquals(0, boards.frames().get(3)[8]);
    }

    @Test
    public void backupLoopFallsBackToPort1() throws IOException
    {
        // Board 1 answers only on port 1; with the backup loop it is still reached there.
        start(true, "board.0.ports=0,1", "board.1.ports=1");
        runDiagnosis();
        DVIBoard dvi = DiagnosticManager.getInstance().getDVIBoard(0);
        assertTrue(dvi.getLogicBoard(0).isPort0Responding());
        assertFalse(dvi.getLogicBoard(1).isPort0Responding());
        assertTrue(dvi.getLogicBoard(1).isBoardResponding());
        // Board 1 is a warning (1) here, where the same missing port-0 link without the loop was
        // critical (2).
        assertEquals("0:0 1:1", levels(DiagnosticEventType.NO_RESPONSE));
        // Board 1 is read through port 1, and its reading is reported on port 0 of the loop
        byte[] status = boards.frames().get(boards.frames().size() - 1);
        // Byte 7 of a frame is the port field.
        assertEquals(1, status[7]);
        // The second TEMPERATURE event is board 1's.
        assertEquals(0, events(DiagnosticEventType.TEMPERATURE).get(1).dviPortID);
    }

    @Test
    public void temperatureAndVoltageAreGradedIntoEventsAlertsAndRows() throws IOException
    {
        start(false, "board.0.ports=0", "board.0.temperature=-12.5", "board.0.voltage=5.0",
                "board.1.ports=1", "board.1.temperature=70", "board.1.voltage=7.5");
        runDiagnosis();
        List<LogicBoardDataLog> rows = new Select().from(LogicBoardDataLog.class).orderBy("Id").execute();
        assertEquals(-12.5f, rows.get(0).temperature, 0);
        assertEquals(5.0f, rows.get(0).voltage, 0.01);
        assertEquals(70f, rows.get(1).temperature, 0);
        assertEquals(7.5f, rows.get(1).voltage, 0.01);
        // Board 0 at -12.5 is below the critical minimum -10, so 2; board 1 at 70 lies between 60
        // and 80, so 1.
        assertEquals("0:2 1:1", levels(DiagnosticEventType.TEMPERATURE));
        // 5.0 V is within 4 to 6, so 0; 7.5 V is above the critical maximum 7, so 2.
        assertEquals("0:0 1:2", levels(DiagnosticEventType.VOLTAGE));
        // Each first event is an alert: marked for the server and queued for REST
        for (DiagnosticEvent event : events(DiagnosticEventType.VOLTAGE)) assertEquals(1, event.sendToServer);
        assertTrue(queued(RestDataRequestType.DIAGNOSTIC_ALERT));

        // A repeated level is saved but is no new alert; a changed level is
        RESTProperties.requestQueue.clear();
        // Same readings again: events are saved, but no alert is queued.
        runDiagnosis();
        assertFalse(queued(RestDataRequestType.DIAGNOSTIC_ALERT));
        values("board.0.ports=0", "board.0.temperature=20", "board.0.voltage=3.5", "board.1.ports=1", "board.1.temperature=70", "board.1.voltage=7.5");
        runDiagnosis();
        assertTrue(queued(RestDataRequestType.DIAGNOSTIC_ALERT));
        // Third run: 3.5 V lies between the critical 3 and the warning 4, so board 0 turns to 1
        // and a new alert is queued.
        assertEquals("0:0 1:2 0:0 1:2 0:1 1:2", levels(DiagnosticEventType.VOLTAGE));
    }

    private static boolean queued(RestDataRequestType type)
    {
        for (RestDataRequest request : RESTProperties.requestQueue)
        {
            if (request.getDataRequestType() == type) return true;
        }
        return false;
    }

    @Test
    public void noAdapterOrAnUnpluggedOneCountsAsFailures() throws IOException
    {
        hardware("DVI_BOARD", false, 0, 0);
        hardware("LOGIC_BOARD", false, 0, 0);
        Launcher.boot();
        runDiagnosis();
        // With no board attached, both the DVI check and the link check record failure.
        assertEquals(0, new Select().from(DVISignalLog.class).executeSingle().responding);
        assertEquals(0, new Select().from(LogicBoardConnectionLog.class).executeSingle().connected);
        assertEquals("-1:2", levels(DiagnosticEventType.NO_SIGNAL));

        // Plugged in: answered; pulled out: the write fails, which counts as a failure
        values("board.0.ports=0");
        boards = DisplayBoards.attach(values, null);
        runDiagnosis();
        boards.detach();
        runDiagnosis();
        List<DVISignalLog> rows = new Select().from(DVISignalLog.class).orderBy("Id").execute();
        // One row per run: no adapter, attached, detached.
        assertEquals(3, rows.size());
        assertEquals(1, rows.get(1).responding);
        assertEquals(0, rows.get(2).responding);
        assertEquals("-1:2 -1:0 -1:2", levels(DiagnosticEventType.NO_SIGNAL));
        // Only one of the two failing runs leaves this error log.
        assertEquals(1, new Select().from(LocalLog.class).where("title=?", LogDirectory.ERROR_ADMINISTERING_DVI_CON_TEST.getTitle()).execute().size());
    }

    @Test
    public void currentDiagnosticsStringListsEveryBoard() throws IOException
    {
        start(false, "board.0.ports=0", "board.0.temperature=-12.5", "board.0.voltage=5.0",
                "board.1.ports=", "board.1.temperature=70", "board.1.voltage=7.5");
        runDiagnosis();
        // "board.1.ports=" leaves board 1 unlinked, so its part shows -1 levels and 0.0 readings,
        // not the 70 and 7.5 in the file.
        assertEquals("0,0,1||1,0,0,0,2,2,-12.5,0,5.0||1,0,1,1,0,-1,0.0,-1,0.0||",
                DiagnosticManager.getInstance().compileCurrentDiagnosticData());
    }

    @Test
    public void eachHourlySummaryAveragesOnlyItsOwnReadings() throws IOException
    {
        start(false, "board.0.ports=0", "board.0.temperature=30", "board.0.voltage=5.0", "board.1.ports=1", "board.1.temperature=40", "board.1.voltage=5.0");
        runDiagnosis();
        DVIBoard dvi = DiagnosticManager.getInstance().getDVIBoard(0);
        // One reading per board after the first run.
        assertEquals("0,30.0,5.0;0,40.0,5.0", dvi.compileHourlyDiagnosticData());
        values("board.0.ports=0", "board.0.temperature=32", "board.0.voltage=6.0", "board.1.ports=1", "board.1.temperature=42", "board.1.voltage=6.0");
        runDiagnosis();
        // Only the second run's readings; averaging in the first would give 31.0,5.5 for board 0.
        assertEquals("0,32.0,6.0;0,42.0,6.0", dvi.compileHourlyDiagnosticData());
    }

    @Test
    public void pastHourIsCompressedAndQueuedForRest() throws Exception
    {
        start(false, "dvi.0.signal=0", "board.0.ports=0", "board.0.temperature=30", "board.0.voltage=5.0",
                "board.1.ports=", "board.1.temperature=70", "board.1.voltage=7.5");
        runDiagnosis();
        values("dvi.0.signal=1", "board.0.ports=0", "board.0.temperature=31", "board.0.voltage=6.0",
                "board.1.ports=1", "board.1.temperature=70", "board.1.voltage=7.5");
        runDiagnosis();
        // Nothing of the current hour is reported
        assertFalse(queued(RestDataRequestType.HOURLY_DIAGNOSTIC_DUMP));
        sendTheLogsAsAnHourOld();
        assertTrue(queued(RestDataRequestType.HOURLY_DIAGNOSTIC_DUMP));
        // Sending deletes the DVI signal rows it reported.
        assertEquals(0, new Select().from(DVISignalLog.class).execute().size());
        DiagnosticDataBuffer report = report();
        assertEquals("0,1", report.getSerializedDVISignalLogs());
        assertEquals("0,0,0,0;0,1,1,1", report.getSerializedLogicBoardConnectionLogs());
        // Board 0 read 30 and 31 °C and 5.0 and 6.0 V, giving 30.5, 5.5, 6.0 and 5.0; board 1 was
        // read only on the second run, so its values are that run's 70.0 and 7.5.
        assertEquals("0,0,0,30.5,5.5,6.0,5.0;0,1,1,70.0,7.5,7.5,7.5", report.getSerializedLogicBoardDataLogs());
    }

    private static void sendTheLogsAsAnHourOld() throws Exception
    {
        for (Class<? extends com.activeandroid.Model> table : Arrays.asList(DVISignalLog.class, LogicBoardConnectionLog.class, LogicBoardDataLog.class))
        {
            for (com.activeandroid.Model row : new Select().from(table).execute())
            {
                // getField finds public fields only, so timeStamp must stay public on each log
                // table.
                Field timeStamp = table.getField("timeStamp");
                // 60 × 60 × 1000 = 3,600,000 ms; moving every row back one hour makes it part of
                // the past hour that sendDiagnosticLogs reports.
                timeStamp.set(row, new Date(((Date) timeStamp.get(row)).getTime() - 60 * 60 * 1000));
                row.save();
            }
        }
        DiagnosticManager.getInstance().sendDiagnosticLogs();
    }

    /** The newest report queued for REST (the queue outlives a test). */
    private static DiagnosticDataBuffer report() throws Exception
    {
        // The buffer queue is a private static field of RestManager, reached by reflection.
        Field field = RestManager.class.getDeclaredField("diagnosticDataBuffer");
        field.setAccessible(true);
        DiagnosticDataBuffer report = null;
        // Keeps the last element, i.e. the one queued most recently.
        for (DiagnosticDataBuffer queued : (Queue<DiagnosticDataBuffer>) field.get(null)) report = queued;
        return report;
    }

    @Test
    public void zeroVoltsAverageToZero() throws Exception
    {
        start(false, "board.0.ports=0", "board.0.temperature=30", "board.0.voltage=0", "board.1.ports=");
        runDiagnosis();
        sendTheLogsAsAnHourOld();
        // A 0 V reading is averaged as 0.0, while unread board 1 reports -1.0 averages and 0.0 for
        // the rest.
        assertEquals("0,0,0,30.0,0.0,0.0,0.0;0,1,1,-1.0,-1.0,0.0,0.0", report().getSerializedLogicBoardDataLogs());
    }
}
