/*
 * Computes MD5 digests of strings and files and renders them as 32-character lowercase hex.
 * createChecksum streams a file into the digest. fileToMD5 and getMD5Checksum both call it and
 * format the same bytes in two ways with identical output. The two string methods differ only in
 * their failure value: null for stringToMD5 and an empty string for MD5_Hash.
 */
package com.zenlelia.smbridge.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Hash {
    private final String TAG = MD5Hash.class.getCanonicalName();

    public static String stringToMD5(String in) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            byte[] bytes = in.getBytes(Charset.forName("UTF-8"));
            digest.update(bytes, 0, bytes.length);
            // A BigInteger with signum 1 reads the digest as non-negative, and %032x pads with
            // leading zeros, so a digest starting with byte 0x00 still yields 32 digits.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String fileToMD5(File f) {
        try {
            // Any failure, including a missing file, is printed and turned into null.
            return String.format("%032x", new BigInteger(1, createChecksum(f)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    public static byte[] createChecksum(File f) throws Exception {
        InputStream fis =  new FileInputStream(f);

        byte[] buffer = new byte[1024];
        MessageDigest complete = MessageDigest.getInstance("MD5");
        int numRead;

        do {
            numRead = fis.read(buffer);
            // Only positive counts are fed to the digest, and -1 from read ends the loop after the
            // last chunk.
            if (numRead > 0) {
                complete.update(buffer, 0, numRead);
            }
        } while (numRead != -1);
        System.out.println("MD5 HASH File Data: " + fis.toString());
        fis.close();
        return complete.digest();
    }


    public static String getMD5Checksum(File f) throws Exception {
        byte[] b = createChecksum(f);
        String result = "";

        for (int i=0; i < b.length; i++) {
            // Masking with 0xff maps negative bytes into 0..255. Adding 0x100 forces three hex
            // digits, and substring(1) drops the leading 1: byte 0x0a becomes 0x10a, "10a", then
            // "0a".
            result += Integer.toString( ( b[i] & 0xff ) + 0x100, 16).substring( 1 );
        }
        return result;
    }

    public static String MD5_Hash(String data) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
        ByteBuffer bb = StandardCharsets.UTF_8.encode(data);
        md.update(bb);
        return String.format("%032x", new BigInteger(1, md.digest()));
    }
}
