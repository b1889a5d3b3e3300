package com.zenlelia.smbridge.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * How to encrypt files using AES in Java.
 */
public class CryptoUtils {

    /**
     * The key string's bytes, in the platform charset, are the raw AES key. They must come to 16,
     * 24 or 32 bytes, or init throws InvalidKeyException. Every listed exception is printed and
     * the result is false; the output file may then be missing or incomplete.
     */
    static boolean fileProcessor(int cipherMode, String key, File inputFile, File outputFile){
        try {
            Key secretKey = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(cipherMode, secretKey);

            // The whole file is read into one array, so its length must fit in an int and in
            // memory. The single read call fills the array only as far as that call returns.
            byte[] inputBytes = new byte[(int) inputFile.length()];
            try (FileInputStream inputStream = new FileInputStream(inputFile)) {
                inputStream.read(inputBytes);
            }

            // doFinal handles the full buffer in one step. In decrypt mode, input that is not
            // whole cipher blocks, or is padded wrongly, ends in the catch.
            byte[] outputBytes = cipher.doFinal(inputBytes);

            try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
                outputStream.write(outputBytes);
            }
            return true;

        } catch (NoSuchPaddingException | NoSuchAlgorithmException
                | InvalidKeyException | BadPaddingException
                | IllegalBlockSizeException | IOException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static void main(String[] args) {
        String dataDir = "/root/data/";
        String secretKey = "REPLACE_WITH_KEY";
        File inputFile = new File(dataDir + "reregisterteamviewer.sh");
        File encryptedFile = new File(dataDir + "text.encrypted");
        File decryptedFile = new File(dataDir + "decrypted-text.txt");
        try{
            // Decryption reads the file the line above writes. The two calls must stay in this
            // order and use the same key.
            if (fileProcessor(Cipher.ENCRYPT_MODE,secretKey,inputFile, encryptedFile)
                    && fileProcessor(Cipher.DECRYPT_MODE,secretKey,encryptedFile, decryptedFile))
                System.out.println("Success");
            }
        catch (Exception e){
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }

}
