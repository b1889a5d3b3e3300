package com.zenlelia.smbridge.versioning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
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
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Version control as SMBridge schedules it, with the REST manager fetching the versions. The
 * maker's server is a small in-test HTTP server on 127.0.0.1:80 (displays.example through
 * stubs/hosts): it answers getLatestApplicationVersion.php from the versions and apks the test
 * gives it and records what it is asked; the other apps' version files are written to external
 * storage, and stubs/bin/su records the install.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionControlTest
{
    private static final File SU_LOG = new File(System.getenv("SU_LOG"));

    private final Map<String, Object> versions = new HashMap<>();
    private final Map<String, byte[]> apks = new HashMap<>();
    private final List<String> received = new ArrayList<>();
    private HttpServer server;

    @Before
    public void startServerAndDisplay() throws IOException
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", this::serve);
        server.start();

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
        RESTProperties.requestQueue.clear();
        RESTProperties.needToCheckForHTTPS = true;
        VersionControl.getInstance().setApplicationUpdateResponse(null); // no versions known yet

        Util.startService("REST Manager", RestManager.class, 5000);
        Util.startService("Version Control", VersionControlBroadcastReceiver.class, 180000);
    }

    @After
    public void stopServer()
    {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (received)
        {
            received.add(exchange.getRequestMethod() + " " + path + (body.isEmpty() ? "" : " " + body));
        }
        byte[] answer = null;
        if (path.equals("/php/android/v1/getLatestApplicationVersion.php"))
        {
            answer = new Gson().toJson(versions).getBytes(StandardCharsets.UTF_8);
        }
        else if (path.startsWith("/apks/"))
        {
            answer = apks.get(path.substring("/apks/".length()));
        }
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            if (answer != null) out.write(answer);
        }
    }

    @Test
    public void outdatedPlayerIsDownloadedAndInstalledThroughRoot() throws Exception
    {
        write("player.txt", "11,0");
        write("watchdog.txt", "5");
        offer("player", 12, "smplayer.apk");
        offer("watchdog", 5, "smwatchdog.apk");
        offer("bridge", 403, "smbridge.apk");
        apks.put("smplayer.apk", "player apk 12".getBytes(StandardCharsets.UTF_8));

        // version control asks for the versions, the REST manager fetches them, and the next
        // round downloads the player's apk and installs it through root
        int before = installs().size();
        runUntil(() -> installs().size() == before + 1);
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "smplayer.apk");
        assertEquals("su root pm install -r " + apk + " echo done", installs().get(before));
        assertArrayEquals(apks.get("smplayer.apk"), Files.readAllBytes(apk.toPath()));
        assertEquals("POST /php/android/v1/getLatestApplicationVersion.php displayID=42", received.get(0));
        assertEquals("GET /apks/smplayer.apk", received.get(received.size() - 1));
    }

    private void offer(String app, int version, String apk)
    {
        versions.put(app + "Version", version);
        versions.put(app + "Location", "displays.example/apks/" + apk);
        versions.put(app + "Name", app);
    }

    private static void write(String name, String text) throws IOException
    {
        Files.write(new File(Environment.getExternalStorageDirectory(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static List<String> installs() throws IOException
    {
        List<String> lines = new ArrayList<>();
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
