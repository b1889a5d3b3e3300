/*
 * Holds a session key, an access level and an expiry date for a logged-in user through plain
 * getters and setters, with no checks and no shared state.
 */
package com.zenlelia.smbridge.http;

import java.util.Date;

public class LoggedInUser
{
    private String sessionKey;

    private int accessLevel;
    private Date expiresOn;

    public String getSessionKey() {
        return sessionKey;
    }
    public void setSessionKey(String key){
        sessionKey = key;
    }

    public int getAccessLevel(){
        return accessLevel;
    }
    public void setAccessLevel(int level){
        accessLevel = level;
    }

    public Date getExpiresOn(){
        return expiresOn;
    }
    public void setExpiresOn(Date date){
        expiresOn = date;
    }
}
