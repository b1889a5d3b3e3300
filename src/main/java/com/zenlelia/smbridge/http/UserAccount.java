/*
 * ActiveAndroid table of local login accounts, each row holding a username, stored hash value,
 * integer access level and last-modified time.
 */
package com.zenlelia.smbridge.http;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

/**
 * Local User Accounts - Used for User Login
 */
@Table(name = "userAccount")
public class UserAccount extends Model {

    @Column(name = "username")
    public String username;

    @Column(name = "hashValue")
    public String hashValue;

    @Column(name = "accessLevel")
    public int accessLevel;

    @Column(name = "lastModified")
    public Date lastModified;
}
