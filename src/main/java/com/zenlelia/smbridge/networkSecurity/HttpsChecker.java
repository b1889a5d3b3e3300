package com.zenlelia.smbridge.networkSecurity;

import com.zenlelia.smbridge.logs.asn.ASNLog;
import com.zenlelia.smbridge.logs.asn.ASNLogType;
import com.zenlelia.smbridge.logs.asn.ASNManager;
import com.zenlelia.smbridge.properties.RESTProperties;

import java.util.Calendar;
import java.util.Date;

public class HttpsChecker {

    public static final String HTTPS_PREFIX = "https://";
    public static final String HTTP_PREFIX = "http://";
    private static boolean useSecureCommunication = true;
    private static int failureCount;
    private static Date failureStarted;
    private static Date switchedToUnsecure;


    /**
     * Five failures within 300000 ms (5 minutes) of the first one switch to HTTP; for example,
     * calls at 0, 1, 2, 3 and 4 minutes switch on the fifth. A failure after the window restarts
     * the count at 1.
     */
    public synchronized static void addFailure() {
        // Increase Failure Count
        failureCount++;

        // Check if this is the first time we have encountered a failure
        if (failureStarted == null) {
            // Save the first Failure time

            failureStarted = Calendar.getInstance().getTime();

        // Check if it has been 5 minutes since our first failure has been tracked
        } else if (failureStarted.getTime() + 1000 * 60 * 5 < Calendar.getInstance().getTime().getTime()) {
            // If it has been more than 5 minutes, reset and save new failure time
            failureStarted = Calendar.getInstance().getTime();
            failureCount = 1;

        // If we have had 5 or more failures in 5 mins, switch to un-secure communication
        } else if (failureCount >= 5) {
            // Restarts the window so counting begins afresh. Unlike forceUnsecure, this path adds
            // no ASN log.
            failureStarted = Calendar.getInstance().getTime();
            failureCount = 0;
            useSecureCommunication = false;
            switchedToUnsecure =Calendar.getInstance().getTime();
        }
    }

    public synchronized static String getCommunicationPrefix() {
        if (useSecureCommunication) {
            return HTTPS_PREFIX;
        } else {
            return HTTP_PREFIX;
        }
    }

    /**
     * Both force methods end any pending HTTPS check by clearing the two RESTProperties flags.
     */
    public synchronized static void forceSecure() {
        useSecureCommunication = true;
        ASNManager.getInstance().addASNLog(new ASNLog(ASNLogType.ASN_COM_USING_HTTPS));
        RESTProperties.needToCheckForHTTPS = false;
        RESTProperties.checkingPrefix = false;
    }

    public synchronized static void forceUnsecure() {
        switchedToUnsecure = Calendar.getInstance().getTime();
        useSecureCommunication = false;
        ASNManager.getInstance().addASNLog(new ASNLog(ASNLogType.ASN_COM_USING_HTTP));
        RESTProperties.needToCheckForHTTPS = false;
        RESTProperties.checkingPrefix = false;
    }

    public synchronized static boolean isUseSecureCommunicationOn() {
        return useSecureCommunication;
    }

    /**
     * Null until a switch to HTTP, and null again after resetSwitchedToUnsecure.
     */
    public synchronized static Date getSwitchedToUnsecure() {
        return switchedToUnsecure;
    }

    public synchronized static void resetSwitchedToUnsecure() {
        switchedToUnsecure = null;
    }
}
