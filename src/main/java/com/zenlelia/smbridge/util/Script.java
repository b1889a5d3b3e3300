package com.zenlelia.smbridge.util;

import android.util.Base64;
import android.util.Log;

import com.zenlelia.smbridge.logs.LogDirectory;
import com.zenlelia.smbridge.logs.LogService;
import com.zenlelia.smbridge.networkSecurity.HttpsChecker;
import com.zenlelia.smbridge.rest.RestClient;
import com.zenlelia.smbridge.rest.RestManager;
import com.zenlelia.smbridge.rest.Retrofit;
import com.zenlelia.smbridge.rest.parcels.ConfigGetDataResponse;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.crypto.Cipher;

/**
 * Runs a script the server hands out (check-in command 10). The script of the given type comes from
 * getScriptData as Base64 of the AES-encrypted file (CryptoUtils) with the MD5 of the plain script in
 * message; once decrypted and verified, each line whose command is a known device executable is run as
 * root, and the collected output goes back to the server with sendConfigLog.
 */
public class Script {

    private final static String TAG = Script.class.getName();
    private final static String SCRIPT_FILE_TYPE = "script";
    // AES key shared with the server (16, 24 or 32 bytes); a placeholder like the REST keys
    private final static String SCRIPT_KEY = "REPLACE_WITH_KEY";

    public void runScript(String displaySerialID, String type)
    {
        try
        {
            Retrofit api = new RestClient(HttpsChecker.getCommunicationPrefix()).getApiService();
            ConfigGetDataResponse response = api.getScriptData(displaySerialID, RestManager.CONFIG_AUTH_KEY, SCRIPT_FILE_TYPE, type);

            String script = (response == null || response.data == null) ? null : decrypt(response.data);
            if (script == null || response.message == null || !HashVerification.doesHashMatch(script, response.message))
            {
                Log.d(TAG, "Script " + type + " could not be read or failed its hash check");
                LogService.getInstance().SaveGeneralLog(LogDirectory.FAILED_TO_PARSE_COMMAND, "Script " + type);
                return;
            }

            api.sendConfigLog(displaySerialID, RestManager.CONFIG_AUTH_KEY, runCommands(script), type);
            LogService.getInstance().SaveGeneralLog(LogDirectory.SHELL_EXEC_COMPLETE, "Script " + type);

        } catch (Exception ex)
        {
            Log.d(TAG, "Failed to run script " + type, ex);
        }
    }

    /* Writes the received bytes to a file, decrypts it with CryptoUtils and reads it back; null when that fails */
    private String decrypt(String data) throws IOException
    {
        File encrypted = File.createTempFile("script", ".encrypted");
        File decrypted = File.createTempFile("script", ".sh");
        decrypted.delete();
        try
        {
            FileOutputStream out = new FileOutputStream(encrypted);
            out.write(Base64.decode(data, Base64.DEFAULT));
            out.close();

            return CryptoUtils.fileProcessor(Cipher.DECRYPT_MODE, SCRIPT_KEY, encrypted, decrypted) ? new FileUtil(decrypted).getContents() : null;
        } finally
        {
            encrypted.delete();
            decrypted.delete();
        }
    }

    /* Runs each command line as root and returns the command lines with their output */
    private String runCommands(String script) throws IOException, InterruptedException
    {
        AndroidCommandLineExecutables executables = new AndroidCommandLineExecutables();
        StringBuilder output = new StringBuilder();

        for (String line : script.split("\n"))
        {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#"))
                continue;

            output.append("$ ").append(line).append('\n');
            if (!executables.commandExistsInPath(line.split("\\s+")[0]))
            {
                output.append("Command not allowed\n");
                continue;
            }

            Process process = Runtime.getRuntime().exec("su root " + line);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String read;
            while ((read = reader.readLine()) != null)
                output.append(read).append('\n');
            output.append("exit ").append(process.waitFor()).append('\n');
        }
        return output.toString();
    }
}
