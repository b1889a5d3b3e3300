package com.zenlelia.smbridge.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.activeandroid.query.Select;
import com.zenlelia.smbridge.Launcher;
import com.zenlelia.smbridge.database.GeneralDataUpdaterSingleton;
import com.zenlelia.smbridge.networking.newProcess.NetworkSettings;
import com.zenlelia.smbridge.properties.NetworkProperties;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program is booted first, as the server runs within it; each request is then raw HTTP parsed by NanoHTTPD's
 * own session and answered by HTTPD_Server.serve, without a socket.
 */
@RunWith(RobolectricTestRunner.class)
public class HTTPD_ServerTest
{
    /**
     * JUnit makes a new test instance per test, so each test gets its own server.
     */
    private final Server server = new Server();
    private final UserAccountHelper accounts = new UserAccountHelper();

    @Before
    public void boot()
    {
        // Each test boots the program before any request is served.
        Launcher.boot();
    }

    private String send(String sessionKey, String form) throws Exception
    {
        // Content-Length uses form.length(), which equals the byte count only for ASCII forms, as
        // all of these are; a null form makes a GET with no body, and the Cookie header is sent
        // only with a key.
        String request = (form == null ? "GET / HTTP/1.1\r\n" : "POST / HTTP/1.1\r\nContent-Type: application/x-www-form-urlencoded\r\nContent-Length: " + form.length() + "\r\n")
                + (sessionKey == null ? "" : "Cookie: sessionKey=" + sessionKey + "\r\n") + "\r\n" + (form == null ? "" : form);
        return server.answer(request.getBytes(StandardCharsets.UTF_8));
    }

    /** The server as started; NanoHTTPD's session class is reachable from a subclass only. */
    private static class Server extends HTTPD_Server
    {
        String answer(byte[] request) throws Exception
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The session reads the whole request from the byte stream and writes the full
            // response into out.
            new HTTPSession(new DefaultTempFileManager(), new ByteArrayInputStream(request), out).execute();
            return out.toString("UTF-8");
        }
    }

    private String initialise() throws Exception
    {
        // Each stored hash is of username followed by password, e.g. hashValue("adminpw3") for
        // admin with password pw3; admin ends at access level 3.
        return send(null, "sendType=init&displayserialid=SN-7&user3username=admin&user3hash=" + accounts.hashValue("adminpw3")
                + "&user2username=dealer&user2hash=" + accounts.hashValue("dealerpw2") + "&user1username=reader&user1hash=" + accounts.hashValue("readerpw1"));
    }

    /** Posts the login form as the login page's script fills it in; returns the page answered. */
    private String login(String username, String password) throws Exception
    {
        // The login page carries a key in a form field; a null form fetches that page.
        Matcher key = Pattern.compile("name='key' value='(\\w+)'").matcher(send(null, null));
        assertTrue(key.find());
        // The answer is hash(hash(username + password) + key), so the stored hash itself is never
        // posted.
        return send(null, "sendType=login&key=" + key.group(1) + "&hash=" + accounts.hashValue(accounts.hashValue(username + password) + key.group(1)));
    }

    private static String sessionKey(String page)
    {
        // The session key comes back in a script that sets the cookie; null when the page has
        // none, as after a failed login.
        Matcher cookie = Pattern.compile("document.cookie=\"sessionKey=(\\w+)").matcher(page);
        return cookie.find() ? cookie.group(1) : null;
    }

    @Test
    public void firstRunSavesSerialAndThreeUsersThenShowsLogin() throws Exception
    {
        assertTrue(send(null, null).contains("Initialization Page"));
        assertTrue(initialise().contains("<h2>Login</h2>"));
        assertEquals("SN-7", GeneralDataUpdaterSingleton.getInstance().getDisplaySerialID());
        List<UserAccount> users = new Select().from(UserAccount.class).orderBy("accessLevel").execute();
        assertEquals(3, users.size());
        assertEquals("reader", users.get(0).username);
        assertEquals("admin", users.get(2).username);
        assertEquals(3, users.get(2).accessLevel);
        assertTrue(send(null, null).contains("<h2>Login</h2>"));
    }

    @Test
    public void loginNeedsTheRightPassword() throws Exception
    {
        initialise();
        String failed = login("admin", "wrong");
        assertTrue(failed.contains("Invalid Username or Password"));
        assertNull(sessionKey(failed));

        // "admin" + "pw3" hashes to the value stored for "adminpw3".
        String key = sessionKey(login("admin", "pw3"));
        assertNotNull(key);
        assertTrue(send(key, null).contains("Registered Device: SN-7"));
    }

    @Test
    public void passwordResetNeedsTheHashOfTheSerial() throws Exception
    {
        initialise();
        String newAdmin = "&resetHash=" + accounts.hashValue("bossnew");
        // The raw serial is refused; only its hash is accepted as the reset key.
        assertTrue(send(null, "sendType=passwordReset&resetKey=SN-7" + newAdmin).contains("Invalid Reset Key"));
        assertNotNull(sessionKey(login("admin", "pw3")));

        // The new admin hash is of "bossnew", i.e. user boss with password new.
        assertTrue(send(null, "sendType=passwordReset&resetKey=" + accounts.hashValue("SN-7") + newAdmin).contains("Admin Account Reset"));
        assertNull(sessionKey(login("admin", "pw3")));
        assertTrue(login("boss", "new").contains("Board Controls"));
    }

    @Test
    public void overviewShowsMoreAtHigherAccessLevels() throws Exception
    {
        initialise();
        String reader = login("reader", "pw1");
        assertTrue(reader.contains("Networking Settings"));
        // A reader gets the networking fields marked readonly.
        assertTrue(reader.contains(" readonly "));
        assertFalse(reader.contains("Controller Settings"));

        String dealer = login("dealer", "pw2");
        assertTrue(dealer.contains("Controller Settings"));
        assertFalse(dealer.contains("Board Controls"));

        String admin = login("admin", "pw3");
        assertTrue(admin.contains("Controller Information"));
        assertTrue(admin.contains("Board Controls"));
        assertTrue(admin.contains("Logs"));
    }

    @Test
    public void networkFormHandsStaticAndDhcpSettingsToNetworkUpdater() throws Exception
    {
        initialise();
        String admin = sessionKey(login("admin", "pw3"));
        send(admin, "NETWORK_MODE=1&PRIMARY_IP_ADDRESS=10.9.8.7&PRIMARY_IP_SUBNET_MASK=255.255.0.0&GATEWAY_IP_ADDRESS=10.9.8.1&PRIMARY_DNS_ADDRESS=10.9.8.2");
        NetworkSettings applied = NetworkProperties.getCurrentNetworkSettings();
        assertEquals(1, applied.networkMode);
        assertEquals("10.9.8.7", applied.primaryIP);
        assertEquals("255.255.0.0", applied.primarySubnetMask);
        assertEquals("10.9.8.1", applied.gateway);
        assertEquals("10.9.8.2", applied.primaryDNS);

        assertTrue(send(admin, "NETWORK_MODE=0&BACKUP_IP_ADDRESS=10.1.2.3&BACKUP_IP_SUBNET_MASK=255.255.255.0").contains("DHCP-Hybrid"));
        applied = NetworkProperties.getCurrentNetworkSettings();
        assertEquals(0, applied.networkMode);
        assertEquals("10.1.2.3", applied.backupStaticIP);
        assertEquals("255.255.255.0", applied.backupStaticSubnetMask);
    }

    /** What the su stand-in has recorded since the given length of its log. */
    private static String suLogSince(long before) throws Exception
    {
        // Only the part written after the given length is returned; the cast assumes the log stays
        // under 2 GB.
        return new String(Files.readAllBytes(new File(System.getenv("SU_LOG")).toPath()), StandardCharsets.UTF_8).substring((int) before);
    }

    @Test
    public void timezoneAndDateFormsSetTheDeviceClock() throws Exception
    {
        initialise();
        // The length is taken before the request so that only commands caused by this test are
        // matched.
        long before = new File(System.getenv("SU_LOG")).length();
        String page = send(sessionKey(login("dealer", "pw2")), "timezone=Asia/Tokyo&datetime=2026-12-13T12:30");
        assertEquals("Asia/Tokyo", TimeZone.getDefault().getID());
        assertTrue(page.contains("<option value=Asia/Tokyo selected='selected'>"));
        // the date is set by root from a background task
        for (int i = 0; i < 50 && !suLogSince(before).contains("su root date -s 20261213.123000\n"); i++)
        {
            Thread.sleep(100);
        }
        assertTrue(suLogSince(before), suLogSince(before).contains("su root date -s 20261213.123000\n"));
    }

    @Test
    public void restartReachesTheRootShell() throws Exception
    {
        initialise();
        long before = new File(System.getenv("SU_LOG")).length();
        send(sessionKey(login("admin", "pw3")), "restartFlag=1&editUsersFlag=0");
        // Unlike the date, reboot is checked at once, without waiting.
        assertTrue(suLogSince(before).contains("su -c reboot\n"));
    }

    @Test
    public void formsAreRefusedBelowTheirAccessLevel() throws Exception
    {
        initialise();
        long before = new File(System.getenv("SU_LOG")).length();
        String reader = sessionKey(login("reader", "pw1"));
        send(reader, "NETWORK_MODE=1&PRIMARY_IP_ADDRESS=10.9.8.7&PRIMARY_IP_SUBNET_MASK=255.255.0.0&GATEWAY_IP_ADDRESS=10.9.8.1&PRIMARY_DNS_ADDRESS=10.9.8.2");
        NetworkSettings current = NetworkProperties.getCurrentNetworkSettings();
        // The current settings may be null when none were ever applied.
        assertFalse("10.9.8.7".equals(current == null ? null : current.primaryIP));
        send(reader, "timezone=Asia/Tokyo");
        assertFalse("Asia/Tokyo".equals(TimeZone.getDefault().getID()));
        send(reader, "sendType=accountUpdate&submitAdminChecked=1&submitAdminHash=" + accounts.hashValue("mallorypw"));
        // The reader's account update created no new admin, and the old admin still logs in.
        assertNull(sessionKey(login("mallory", "pw")));
        assertNotNull(sessionKey(login("admin", "pw3")));

        send(reader, "restartFlag=1");
        // the admin's restart form posts 0 until its button is clicked, as with Edit Users
        send(sessionKey(login("admin", "pw3")), "restartFlag=0");
        // Neither the reader's restart nor the admin's restartFlag=0 reached the root shell.
        assertFalse(suLogSince(before).contains("reboot"));
    }

    @Test
    public void editUsersReplacesOnlyTheCheckedAccountForALoggedInUser() throws Exception
    {
        initialise();
        String admin = sessionKey(login("admin", "pw3"));
        assertTrue(send(admin, "restartFlag=0&editUsersFlag=1").contains("Edit Users"));

        String update = "sendType=accountUpdate&submitAdminChecked=&submitWriteChecked=&submitReadChecked=1&submitReadHash=" + accounts.hashValue("reader2new");
        // Without a session key the update is ignored and the old reader login still works.
        send(null, update);
        assertNotNull(sessionKey(login("reader", "pw1")));

        // Empty checkboxes leave admin and dealer alone; only the read account is replaced, by
        // reader2 with password new.
        assertTrue(send(admin, update).contains("<h2>Login</h2>"));
        assertNull(sessionKey(login("reader", "pw1")));
        assertNotNull(sessionKey(login("reader2", "new")));
        assertNotNull(sessionKey(login("dealer", "pw2")));
    }

    @Test
    public void logoutEndsTheSession() throws Exception
    {
        initialise();
        String admin = sessionKey(login("admin", "pw3"));
        assertTrue(send(admin, "logout=Logout").contains("<h2>Login</h2>"));
        // The old session key no longer opens the overview.
        assertFalse(send(admin, null).contains("Registered Device"));
    }
}
