/*
 * Checks received text against an expected MD5 hex string. It hashes the text's UTF-8 bytes and
 * compares the two strings, printing both hashes when they differ.
 */
package com.zenlelia.smbridge.util;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashVerification {
    public static boolean doesHashMatch(String linux_data, String mdhash_linux_data){
        String mdhash_android_data = MD5_Hash(linux_data);

        if(mdhash_linux_data.compareTo(mdhash_android_data) !=0){
            System.out.println("Android Hash of Data: " + mdhash_android_data);
            System.out.println("Server Hash of Data: " + mdhash_linux_data);
        }
        // compareTo is case-sensitive, so an expected hash in uppercase hex never matches the
        // lowercase output of %032x.
        return mdhash_linux_data.compareTo(mdhash_android_data) == 0;
    }

    private static String MD5_Hash(String data) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // This empty result makes any non-empty expected hash fail the comparison.
            return "";
        }
        ByteBuffer bb = StandardCharsets.UTF_8.encode(data);
        md.update(bb);
        return String.format("%032x", new BigInteger(1, md.digest()));
    }

}
