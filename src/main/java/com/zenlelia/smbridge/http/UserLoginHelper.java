package com.zenlelia.smbridge.http;

import android.util.Log;

import java.util.Map;

public class UserLoginHelper {

    /**
     * Verifies that the user has submitted a hash and a key with their login attempt
     */
    private boolean isLoginDataValid(Map userLoginData){

        if (userLoginData == null) return false;
        if (!userLoginData.containsKey("key")) return false;
        if (!userLoginData.containsKey("hash")) return false;
        return true;
    }

    /**
     * Gives the user a unique locked session key if the login is successful, otherwise an invalid key (-1) gets
     * returned to the user
     */
    public String attemptUserLogin(Map userAccountData, SessionHelper sessionHelper, UserAccountHelper userAccountHelper){

        // "-1" is returned for every failure, so the caller cannot tell which check failed.
        if (!isLoginDataValid(userAccountData)) return "-1";
        if (!sessionHelper.doesOpenSessionKeyExist((String)userAccountData.get("key"))){
            Log.d("LOGIN", "Local HTTPD User Login Failed - Key Not Found");
            return "-1";
        }

        // The open key is removed before the hash is checked. Each key therefore allows exactly
        // one attempt, whether that attempt succeeds or fails.
        sessionHelper.removeOpenSessionKey((String)userAccountData.get("key"));

        // Retrieve the user account from the database if it exists
        UserAccount userAccount = userAccountHelper.getUserAccount((String)userAccountData.get("hash"), (String)userAccountData.get("key"));
        if (userAccount != null){

            Log.d("LOGIN", "Local HTTPD User Login Successful!");
            return sessionHelper.createNewLockedSessionKey(userAccount);
        }

        Log.d("LOGIN", "Local HTTPD User Login Failed - User Hash Did Not Match Any Accounts");
        return "-1";
    }
}
