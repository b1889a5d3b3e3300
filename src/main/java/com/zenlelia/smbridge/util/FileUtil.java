/*
 * Wraps a File and reads the whole of its text into a String. Both constructors record the path as
 * a string in fileName alongside the File state. getContents reads that string through readFile as
 * UTF-8 and turns any IOException into a null result.
 */
package com.zenlelia.smbridge.util;

import android.support.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

public class FileUtil extends File {
    private String fileName = "";

    public FileUtil(File path) {
        // getParent is null for a bare name such as "a.txt", and File accepts that as having no
        // parent. fileName keeps the path exactly as given.
        super(path.getParent(), path.getName());
        fileName = path.getPath();
    }

    public FileUtil(String path, @NonNull String name) {
        super(path, name);
        fileName=path+"/"+name;
    }

    public String getContents() {
        String contents = null;

        try {
            contents = readFile(fileName, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return contents;
    }

    public String readFile(String path, String encoding) throws IOException {
        return readFile(path, Charset.forName(encoding));
    }

    public String readFile(String path, Charset encoding)
            throws IOException
    {
        FileInputStream inputStream = new FileInputStream(path);
        try {
            Reader reader = new BufferedReader(new InputStreamReader(inputStream, encoding));
            StringBuilder builder = new StringBuilder();
            char[] buffer = new char[8192];
            int read;
            // Appends chunks of up to 8192 chars; read returns -1 at end of stream, which ends the
            // loop.
            while ((read = reader.read(buffer, 0, buffer.length)) > 0) {
                builder.append(buffer, 0, read);
            }
            return builder.toString();
        } finally {
            // Closing the underlying stream in finally releases the file even when decoding or
            // reading throws.
            inputStream.close();
        }
    }
}
