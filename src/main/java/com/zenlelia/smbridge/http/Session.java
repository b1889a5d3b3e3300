/*
 * Maps a login session's key, access level and expiry date to columns of the httpLoginSession
 * table through ActiveAndroid's Model base class.
 */
package com.zenlelia.smbridge.http;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

@Table(name = "httpLoginSession")
public class Session extends Model
{
    @Column(name = "sessionKey")
    public String sessionKey;

    @Column(name = "accessLevel")
    public int accessLevel;

    @Column(name = "expiresOn")
    public Date expiresOn;
}
