package com.zenlelia.smbridge.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test runs on a fresh instance of this class, so each gets its own session and account
 * helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest
{
    private final SessionHelper sessionHelper = new SessionHelper();
    private final UserAccountHelper accounts = new UserAccountHelper();

    /**
     * Builds the login form: the open session key and the client's hash under "key" and "hash".
     */
    private Map<String, String> login(String key, String hash)
    {
        Map<String, String> data = new HashMap<>();
        data.put("key", key);
        data.put("hash", hash);
        return data;
    }

    @Test
    public void loginMatchesTheSavedAccountOnceForEachOpenKey()
    {
        // The account is saved as the hash of name and password joined. A login must send the hash
        // of that stored value joined with the open key.
        String stored = accounts.hashValue("admin" + "secret");
        accounts.updateUserAccount(stored, 2);
        UserLoginHelper helper = new UserLoginHelper();

        String key = sessionHelper.createNewOpenSessionKey();
        String locked = helper.attemptUserLogin(login(key, accounts.hashValue(stored + key)), sessionHelper, accounts);
        // A successful login returns a 32-character locked key; every failure returns "-1".
        assertEquals(32, locked.length());
        assertEquals(2, sessionHelper.getUserFromLockedSessionKey(locked).getAccessLevel());

        // the open key is spent by the first attempt
        assertEquals("-1", helper.attemptUserLogin(login(key, accounts.hashValue(stored + key)), sessionHelper, accounts));

        String second = sessionHelper.createNewOpenSessionKey();
        // Right key but wrong hash is refused.
        assertEquals("-1", helper.attemptUserLogin(login(second, accounts.hashValue("wrong" + second)), sessionHelper, accounts));
        // A form with neither key nor hash is refused.
        assertEquals("-1", helper.attemptUserLogin(new HashMap<String, String>(), sessionHelper, accounts));
    }

    @Test
    public void accountsAreReplacedAndDeletedByAccessLevel()
    {
        accounts.updateUserAccount(accounts.hashValue("dealer" + "old"), 2);
        accounts.updateUserAccount(accounts.hashValue("admin" + "pw"), 3);
        // Saving a second account at level 2 replaces the first one at that level; level 3 is
        // kept.
        accounts.updateUserAccount(accounts.hashValue("dealer" + "new"), 2);
        // Lookups use the same scheme as login: hash(stored + k), plus k.
        assertNull(accounts.getUserAccount(accounts.hashValue(accounts.hashValue("dealer" + "old") + "k"), "k"));
        assertEquals(2, accounts.getUserAccount(accounts.hashValue(accounts.hashValue("dealer" + "new") + "k"), "k").accessLevel);

        // Deleting by level removes only the level-2 account.
        accounts.deleteUserAccount(2);
        assertNull(accounts.getUserAccount(accounts.hashValue(accounts.hashValue("dealer" + "new") + "k"), "k"));
        assertEquals(3, accounts.getUserAccount(accounts.hashValue(accounts.hashValue("admin" + "pw") + "k"), "k").accessLevel);
    }

    @Test
    public void sessionKeysAreUniqueAndRemovable()
    {
        String open = sessionHelper.createNewOpenSessionKey();
        // Open keys are 128 characters long and differ on each call.
        assertEquals(128, open.length());
        assertNotEquals(open, sessionHelper.createNewOpenSessionKey());
        sessionHelper.removeOpenSessionKey(open);
        assertEquals(false, sessionHelper.doesOpenSessionKeyExist(open));

        UserAccount account = new UserAccount();
        account.accessLevel = 3;
        String locked = sessionHelper.createNewLockedSessionKey(account);
        assertEquals(true, sessionHelper.doesLockedSessionKeyExist(locked));
        sessionHelper.removeLockedSessionKey(locked);
        assertNull(sessionHelper.getUserFromLockedSessionKey(locked));
    }
}
