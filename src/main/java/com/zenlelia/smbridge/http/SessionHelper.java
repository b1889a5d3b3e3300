/*
 * Issues and tracks two kinds of in-memory session keys: open keys of 128 letters and digits
 * mapped to an expiry time, and locked keys of 32 letters and digits mapped to a LoggedInUser
 * holding an expiry and access level. Both kinds expire one hour after creation. Expired entries
 * are purged only when an existence check or a locked-key lookup runs, not on create or remove. In
 * UserLoginHelper's flow, a client holds an open key, proves an account by hashing with it, and
 * then trades it for a locked key. Each lookup through getUserFromLockedSessionKey moves that
 * key's expiry to one hour from now.
 */
package com.zenlelia.smbridge.http;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.commons.lang3.RandomStringUtils;

public class SessionHelper {

    /*************************************************************************************************************************/
    // Class Attributes
    /*************************************************************************************************************************/
    private LinkedHashMap<String, Date>         openSessionKeys;
    /**
     * Locked keys map to the login record returned by getUserFromLockedSessionKey; open keys carry
     * only an expiry.
     */
    private LinkedHashMap<String, LoggedInUser> lockedSessionKeys;
    /**
     * One generator serves both key types.
     */
    private final SecureRandom                  secureRandom = new SecureRandom();

    /*************************************************************************************************************************/
    // Constructor
    /*************************************************************************************************************************/
    public SessionHelper()
    {
        openSessionKeys     = new LinkedHashMap<>();
        lockedSessionKeys   = new LinkedHashMap<>();
    }

    /*************************************************************************************************************************/
    // Open Session Key Methods
    /*************************************************************************************************************************/
    public String createNewOpenSessionKey(){

        Date expiresOn = new Date();
        // 1000 * 60 * 60 = 3,600,000 ms, one hour, which fits in an int.
        expiresOn.setTime(expiresOn.getTime() + (1000 * 60 * 60));

        // With start and end both 0 and letters and numbers both true, the result is 128
        // characters drawn only from ASCII letters and digits.
        String key = RandomStringUtils.random(128, 0, 0, true, true, null, secureRandom);

        openSessionKeys.put(key, expiresOn);
        return key;
    }

    public boolean doesOpenSessionKeyExist(String key){

        // Purging first means a key past its expiry reports false even though it was never
        // explicitly removed.
        cleanupOpenSessionKeys();
        return openSessionKeys.containsKey(key);
    }

    /**
     * Iterate through all open sessions and remove any expired ones.
     */
    private void cleanupOpenSessionKeys(){

        // Removal goes through the iterator so the map can shrink during the loop without a
        // ConcurrentModificationException.
        Iterator<String> iterator = openSessionKeys.keySet().iterator();
        while (iterator.hasNext()){
            String key = iterator.next();
            Date expiresOn = openSessionKeys.get(key);
            // The check is strictly after, so a key stays valid up to and including its expiry
            // millisecond.
            if (Calendar.getInstance().getTime().after(expiresOn))
                iterator.remove();
        }
    }

    /**
     * No purge runs here, and removing an absent key does nothing.
     */
    public void removeOpenSessionKey(String key){
        openSessionKeys.remove(key);
    }

    /*************************************************************************************************************************/
    // Locked Session Key Methods
    /*************************************************************************************************************************/
    public String createNewLockedSessionKey(UserAccount account){

        LoggedInUser userLogin = new LoggedInUser();
        userLogin.setExpiresOn(new Date());
        userLogin.getExpiresOn().setTime(userLogin.getExpiresOn().getTime() + (1000 * 60 * 60));
        // The access level is the only value taken from the account.
        userLogin.setAccessLevel(account.accessLevel);

        // Same alphabet as open keys but 32 characters long.
        String key = RandomStringUtils.random(32, 0, 0, true, true, null, secureRandom);

        lockedSessionKeys.put(key, userLogin);
        return key;
    }

    /**
     * Unlike getUserFromLockedSessionKey, this check does not extend the key's expiry.
     */
    public boolean doesLockedSessionKeyExist(String key){
        cleanupLockedSessionKeys();
        return lockedSessionKeys.containsKey(key);
    }

    /**
     * Iterate through all locked sessions and remove any expired ones.
     */
    private void cleanupLockedSessionKeys(){

        Iterator<String> iterator = lockedSessionKeys.keySet().iterator();
        while (iterator.hasNext()){
            String key = iterator.next();
            LoggedInUser loggedInUser = lockedSessionKeys.get(key);
            if (Calendar.getInstance().getTime().after(loggedInUser.getExpiresOn()))
                iterator.remove();
        }
    }

    /**
     * Returns null for unknown or expired keys; a hit first pushes the expiry out, so each
     * successful lookup keeps the session alive one more hour.
     */
    public LoggedInUser getUserFromLockedSessionKey(String key){
        cleanupLockedSessionKeys();

        if (lockedSessionKeys.containsKey(key)){
            refreshLockedKey(key);
            return lockedSessionKeys.get(key);

        } else return null;
    }

    /**
     * The new expiry counts from the current time, not from the old expiry, so repeated calls
     * never stack beyond one hour ahead.
     */
    private void refreshLockedKey(String key){
        LoggedInUser loggedInUser = lockedSessionKeys.get(key);
        if (loggedInUser != null)
            loggedInUser.setExpiresOn(new Date(Calendar.getInstance().getTime().getTime() + (1000 * 60 * 60)));
    }

    public void removeLockedSessionKey(String key){
        lockedSessionKeys.remove(key);
    }

}
