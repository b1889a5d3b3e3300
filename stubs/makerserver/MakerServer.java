package makerserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands for the maker's server: the REST scripts of displays.example/php/android/v1 (rest.Retrofit),
 * the validation POST of validation-server.example (RESTValidator) and the app files to download.
 * Plain HTTP on 127.0.0.1 port 80; the JVM reaches it by name through stubs/hosts. It answers from
 * the data folder it is given (layout in README.md: keys.properties, validation.txt,
 * displays/SERIAL/..., scripts/, files/) and records every request, one line each, in its record
 * file and in memory.
 */
public class MakerServer
{
    private static final String REST = "/php/android/v1/";
    private static final String VALIDATION = "/php/flashPlayer/android/v1/sendNetworkingSettings.php";

    /** The data folder it answers from. */
    public final File data;
    private final File record;
    private final HttpServer server;
    private final List<String[]> received = Collections.synchronizedList(new ArrayList<>());
    private int entryID = 0;

    private MakerServer(File data, File record) throws IOException
    {
        this.data = data;
        this.record = record;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts serving the data folder, appending what it receives to the record file. */
    public static MakerServer start(File data, File record)
    {
        record.getParentFile().mkdirs();
        try
        {
            return new MakerServer(data, record);
        } catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    /** For the tests: serves a fresh temp copy of stubs/maker-server, recording to target/maker-server-test.log. */
    public static MakerServer startOnCopy()
    {
        try
        {
            Path from = new File("stubs/maker-server").toPath(), to = Files.createTempDirectory("maker-server");
            try (Stream<Path> files = Files.walk(from))
            {
                for (Path file : (Iterable<Path>) files::iterator)
                    Files.copy(file, to.resolve(from.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
            return start(to.toFile(), new File("target/maker-server-test.log"));
        } catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    public void stop()
    {
        server.stop(0);
    }

    /** The parameters of each request received for the given script (e.g. "getDisplayInfo.php"), oldest first. */
    public List<Map<String, String>> received(String script)
    {
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (received)
        {
            for (String[] request : received)
                if (request[0].endsWith("/" + script))
                    found.add(new Gson().fromJson(request[1], Map.class));
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String line = new Gson().toJson(params);
        received.add(new String[]{path, line});
        synchronized (this)
        {
            try (Writer out = new FileWriter(record, true))
            {
                out.write(new java.util.Date() + " " + exchange.getRequestMethod() + " "
                        + exchange.getRequestHeaders().getFirst("Host") + path + " " + line + "\n");
            }
        }

        String answer;
        try
        {
            if (path.equals(VALIDATION))
                answer = read(new File(data, "validation.txt")).trim();
            else if (path.startsWith(REST))
                answer = rest(path.substring(REST.length()), params);
            else
            {
                File file = new File(new File(data, "files"), path);
                answer = null;
                if (file.isFile() && !path.contains(".."))
                {
                    send(exchange, 200, Files.readAllBytes(file.toPath()));
                    return;
                }
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
            answer = null;
        }
        if (answer == null)
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
        else
            send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    /** The answer of one REST script, or null (404) when the display or its data is unknown. */
    private String rest(String script, Map<String, String> p) throws Exception
    {
        Properties keys = new Properties();
        try (FileReader in = new FileReader(new File(data, "keys.properties")))
        {
            keys.load(in);
        }
        boolean syncKey = keys.getProperty("synckey").equals(p.get("synckey"));
        boolean authKey = keys.getProperty("auth_key").equals(p.get("auth_key"));

        switch (script)
        {
            case "secureCheckin.php":
                return "{\"returnValue\":1}";
            case "getDisplayInfo.php":
                return displayFile(p.get("displaySerialID"), "display-info.json");
            case "getSoftwareBrightnessChartJson.php":
                return displayFile(p.get("displaySerialID"), "brightness-table.json");
            case "config/get_data.php":
            case "config/upload_file_info.php":
                return config(script, p, authKey, keys.getProperty("script_key"));
        }

        String serial = serialOf(p.get("displayID"));
        if (serial == null)
            return null;
        switch (script)
        {
            case "getLightSensorLuxChartJson.php":
                return displayFile(serial, "lux-table.json");
            case "getDisplayHardwareSettings.php":
                return displayFile(serial, "hardware-settings.json");
            case "getDisplayDiagnosticsSettingsJson.php":
                return displayFile(serial, "diagnostic-settings.json");
            case "getLatestApplicationVersion.php":
                return displayFile(serial, "versions.json");
            case "androidCheckIn_getCommands.php":
                return syncKey ? nextCommand(serial) : "{\"status\":403,\"commandID\":0}";
            case "sendCurrentDiagnostics.php":
            case "sendLogsToServer.php":
            case "sendASNLogsToServer.php":
                return "{\"status\":" + (syncKey ? 200 : 403) + "}";
            case "sendHourlyDiagnosticData.php":
            case "logDiagnosticAlert.php":
                return "{\"status\":\"success\"}";
            case "sendNetworkingSettings.php":
                boolean valid = read(new File(data, "validation.txt")).trim().equals("1");
                return "{\"status\":\"" + (valid ? "success" : "failure") + "\",\"query\":\"displayID=" + p.get("displayID") + "\"}";
        }
        return null;
    }

    /**
     * get_data hands out a file as Base64 of its AES encryption with the script key, with the MD5 of
     * the plain file in message: type "script" reads scripts/SCRIPT_TYPE.sh. upload_file_info takes
     * what the display sends (it is recorded).
     */
    private String config(String script, Map<String, String> p, boolean authKey, String scriptKey) throws Exception
    {
        JsonObject answer = new JsonObject();
        if (!authKey || !new File(new File(data, "displays"), String.valueOf(p.get("display_serial_id"))).isDirectory())
        {
            answer.addProperty("status_code", 401);
            answer.addProperty("message", "unknown display or key");
            return answer.toString();
        }
        if (script.equals("config/upload_file_info.php"))
        {
            answer.addProperty("status_code", 200);
            answer.addProperty("message", "received " + p.get("type"));
            return answer.toString();
        }
        File file = new File(new File(data, "scripts"), p.get("script_type") + ".sh");
        if (!"script".equals(p.get("type")) || !file.isFile() || String.valueOf(p.get("script_type")).contains(".."))
        {
            answer.addProperty("status_code", 404);
            answer.addProperty("message", "no such file");
            return answer.toString();
        }
        byte[] plain = Files.readAllBytes(file.toPath());
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(scriptKey.getBytes(StandardCharsets.UTF_8), "AES"));
        answer.addProperty("status_code", 200);
        answer.addProperty("message", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(plain))));
        answer.addProperty("data", Base64.getEncoder().encodeToString(cipher.doFinal(plain)));
        return answer.toString();
    }

    /** Takes the first line of the display's commands.txt ("commandID [ref1 [ref2 [ref3 [ref4]]]]"); none gives command 0. */
    private synchronized String nextCommand(String serial) throws IOException
    {
        File file = new File(new File(new File(data, "displays"), serial), "commands.txt");
        List<String> lines = file.isFile() ? new ArrayList<>(Files.readAllLines(file.toPath())) : new ArrayList<>();
        lines.removeIf(String::isBlank);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.addProperty("entryID", ++entryID);
        answer.addProperty("commandID", 0);
        if (!lines.isEmpty())
        {
            String[] command = Arrays.copyOf(lines.remove(0).trim().split("\\s+"), 5);
            Files.write(file.toPath(), lines);
            answer.addProperty("commandID", Integer.parseInt(command[0]));
            answer.addProperty("ref1", command[1] == null ? 0 : Integer.parseInt(command[1]));
            answer.addProperty("ref2", command[2] == null ? 0 : Integer.parseInt(command[2]));
            answer.addProperty("ref3", command[3]);
            answer.addProperty("ref4", command[4]);
        }
        return answer.toString();
    }

    /** The serial of the display whose display-info.json has this displayID, or null. */
    private String serialOf(String displayID) throws IOException
    {
        File[] displays = new File(data, "displays").listFiles();
        if (displays == null || displayID == null)
            return null;
        for (File display : displays)
        {
            File info = new File(display, "display-info.json");
            if (info.isFile() && JsonParser.parseString(read(info)).getAsJsonObject().get("displayID").getAsString().equals(displayID))
                return display.getName();
        }
        return null;
    }

    private String displayFile(String serial, String name) throws IOException
    {
        File file = new File(new File(new File(data, "displays"), String.valueOf(serial)), name);
        return file.isFile() && !String.valueOf(serial).contains("..") ? read(file) : null;
    }

    private static String read(File file) throws IOException
    {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void parse(String form, Map<String, String> params)
    {
        if (form == null || form.isEmpty())
            return;
        for (String pair : form.split("&"))
        {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", body.length > 0 && (body[0] == '{' || body[0] == '[') ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }
}
