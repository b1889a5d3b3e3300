/*
 * Reads and writes UserAccount rows through ActiveAndroid and does the hash matching behind login.
 * An account matches when the MD5 of its stored hashValue followed by the session key equals the
 * hash the client sent. Updates and deletes select rows by access level rather than by username.
 * hashValue returns the digest as 32 lowercase hex characters.
 */
package com.zenlelia.smbridge.http;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.List;

public class UserAccountHelper {

    /*************************************************************************************************************************/
    // User Account Methods
    /*************************************************************************************************************************/

    public UserAccount getUserAccount(String usersHash, String key){

        // Every account is loaded and scanned in query order, and the first match wins.
        List<UserAccount> userAccounts = new Select()
                .from(UserAccount.class)
                .execute();

        // If some valid user accounts exist, attempt to match the user input
        for (int i = 0; i < userAccounts.size(); i++){
            // Example: stored hashValue "abc" and key "K" give hashValue("abcK"), which must equal
            // usersHash exactly.
            if (hashValue(userAccounts.get(i).hashValue + key).compareTo(usersHash) == 0)
                return userAccounts.get(i);
        }

        // Also reached when the table is empty.
        return null;
    }

    public void deleteUserAccount(int accessLevel){

        // Removes every row with that access level, not only the first.
        new Delete().from(UserAccount.class)
                .where("accessLevel=?", accessLevel)
                .execute();
    }

    public void updateUserAccount(String hashValue, int accessLevel){

        // executeSingle yields one row with this level or null; a null result leads to a new row
        // being created.
        UserAccount userAccount = new Select().from(UserAccount.class).where("accessLevel=?", accessLevel).executeSingle();
        if (userAccount == null)
            userAccount = new UserAccount();
        userAccount.hashValue   = hashValue;
        userAccount.accessLevel = accessLevel;
        // Every update stamps the current time.
        userAccount.lastModified = Calendar.getInstance().getTime();
        userAccount.save();
    }

    /*************************************************************************************************************************/
    // Hashing Methods
    /*************************************************************************************************************************/

    /**
     * Returns the MD5 hash of the UTF-8 bytes of the input as a lowercase hex string.
     */
    public String hashValue(String input){

        byte[] bHash = null;
        try {
            byte[] bytesOfMessage = input.getBytes("UTF-8");
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytesOfMessage, 0, bytesOfMessage.length);
            bHash = md.digest();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Convert hash bytes to hex format
        StringBuilder sb = new StringBuilder();
        for (byte b : bHash) {
            // Masking turns the signed byte into 0 to 255, so byte -1 becomes "ff" instead of
            // "ffffffff".
            String hex = Integer.toHexString(b & 0xff);
            // Pads single digits, e.g. 0x0a gives "a" then "0a", keeping two characters per byte.
            while(hex.length() < 2)
                hex = "0" + hex;
            sb.append(hex);
        }

        return sb.toString();
    }
}
