/*
 * Serves the device's administrative web pages through NanoHTTPD. Each request goes through serve,
 * which looks up the logged-in user from the sessionKey cookie and parses the posted form. It then
 * chooses among the initialization, login, account-edit and overview pages. The overview page is
 * built as one HTML string from many small CSS and JavaScript builder methods, and before
 * rendering it applies any posted network, date/time, timezone or restart request that the user's
 * access level allows. Access levels 1 to 3 decide both which changes are applied and which
 * sections, fields and buttons appear. Form field names such as PRIMARY_IP_ADDRESS link the
 * generated inputs and scripts to parseIPSetting and parseParameters, so renaming one side means
 * renaming the other.
 */
package com.zenlelia.smbridge.http;

import android.util.Log;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.zenlelia.smbridge.config.DeviceDateTimeHandler;
import com.zenlelia.smbridge.config.DeviceTimezoneHandler;
import com.zenlelia.smbridge.config.DisplaySerialIDConfig;
import com.zenlelia.smbridge.config.IPSetting;
import com.zenlelia.smbridge.database.GeneralDataUpdaterSingleton;
import com.zenlelia.smbridge.diagnostic.DiagnosticManager;
import com.zenlelia.smbridge.diagnostic.boards.DVIBoard;
import com.zenlelia.smbridge.diagnostic.boards.LogicBoard;
import com.zenlelia.smbridge.logs.LogDirectory;
import com.zenlelia.smbridge.logs.LogService;
import com.zenlelia.smbridge.logs.logTypes.LocalLog;
import com.zenlelia.smbridge.networking.newProcess.DatabaseHandler;
import com.zenlelia.smbridge.networking.newProcess.ErrorEvents.InvalidNetworkSettings;
import com.zenlelia.smbridge.networking.newProcess.LastAppliedNetworkSettings;
import com.zenlelia.smbridge.networking.newProcess.NetworkSettings;
import com.zenlelia.smbridge.networking.newProcess.NetworkUpdater;
import com.zenlelia.smbridge.networking.newProcess.States.NetworkSettingsMode;
import com.zenlelia.smbridge.networking.newProcess.States.NetworkSettingsState;
import com.zenlelia.smbridge.networking.newProcess.util.IPGrabber;
import com.zenlelia.smbridge.properties.ApplicationProperties;
import com.zenlelia.smbridge.properties.DiagnosticProperties;
import com.zenlelia.smbridge.properties.NetworkProperties;
import com.zenlelia.smbridge.sensors.lightSensor.LightSensorHourlyLogger;
import com.zenlelia.smbridge.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.lang3.RandomStringUtils;
import fi.iki.elonen.NanoHTTPD;

/**
 * Extends NanoHTTPD so that serve is called for each incoming request. Every page is a string
 * assembled in memory and wrapped in a Response, with no templates, so markup and script changes
 * are made in the builder methods below.
 */
public class HTTPD_Server extends NanoHTTPD
{
    private final short CPU_MEMORY_HD_SPACE = 3;
    private final short APPLICATION_STATUS = 3;

    /**
     * Access levels stored on UserAccount rows. The code tests == MANUFACTURER_LEVEL for
     * manufacturer-only features and >= DEALER_LEVEL for changes that dealers and manufacturers
     * may both make, so these three values must keep their ascending order.
     */
    private final int USER_LEVEL = 1;
    private final int DEALER_LEVEL = 2;
    private final int MANUFACTURER_LEVEL = 3;

    private final String user1 = "user1";
    private final String user2 = "user2";
    private final String user3 = "user3";

    private final String password1 = "password1";
    private final String password2 = "password2";
    private final String password3 = "password3";

    private final String DEALER_PASSWORD = "<DEALER_PASSWORD>";
    private final String MANUFACTURER_PASSWORD = "<MANUFACTURER_PASSWORD>";

    /**
     * Set by parseParameters whenever a request carries any parameters and cleared again by
     * getOnLoadScripts. It is an instance field, so its value is shared by all requests this
     * server object handles.
     */
    private boolean cleanBrowserFlag = false;
    private boolean mustRestartFlag = false;

    /**
     * Created once in the constructor and reused by every request. sessionHelper turns a
     * sessionKey cookie into a LoggedInUser and is also handed to the login pages and to
     * userLoginHelper when a login is attempted.
     */
    private ServerVariables serverVariables = null;
    private UserLoginHelper userLoginHelper = null;
    private SessionHelper sessionHelper = null;
    private UserAccountHelper userAccountHelper = null;

    public HTTPD_Server()
    {
        // Listens on port 8080. The alert text in getValidationScripts and the page's own
        // instructions tell users to browse to port 8080, so those strings must change together
        // with this number.
        super(8080);
        serverVariables = new ServerVariables();
        userLoginHelper = new UserLoginHelper();
        userAccountHelper = new UserAccountHelper();
        sessionHelper = new SessionHelper();
    }

    /**
     * Returns the same web-font stylesheet link for every page. Neither pageId nor cookieValues is
     * read, so callers may pass anything.
     */
    private String printHeader(int pageId, LinkedHashMap<String, String> cookieValues)
    {
        return "<link href='http://fonts.googleapis.com/css?family=Open+Sans:300italic,400italic,600italic,700italic,400,300,600,700' rel='stylesheet' type='text/css'>";
    }

    /**
     * Turns cookieValues into an inline script that assigns document.cookie when the page loads.
     * This is how a session key created during login reaches the browser. For example,
     * {sessionKey=abc} yields <script>document.cookie="sessionKey=abc"</script>, and an empty map
     * yields an assignment of an empty string.
     */
    private String writeCookies(LinkedHashMap<String, String> cookieValues)
    {
        Set<String> cookieKeys = cookieValues.keySet();

        StringBuilder data = new StringBuilder();
        data.append("<script>");
        data.append("document.cookie=\"");
        boolean firstItem = true;
        for(String key: cookieKeys)
        {
            // The separator goes before every pair except the first, so the map {a=1, b=2} is
            // written as a=1;b=2 with no trailing semicolon.
            if(!firstItem){data.append(";");}
            firstItem = false;
            String value = cookieValues.get(key);
            data.append(key);
            data.append("=");
            data.append(value);
        }
        data.append("\"");
        data.append("</script>");

        return data.toString();
    }

    /**
     * Rules shared by the overview page. The .inputObject class is given to every settings input
     * and select so they share width and font, and h1 styles the page title in the header panel.
     */
    private String setObjectDefaults()
    {
        StringBuilder data = new StringBuilder();
        data.append(".inputObject{");
        data.append("font-family: 'Open Sans', sans-serif;");
        data.append("width: 250px;");
        data.append("font-size: 11px;}");
        data.append("h1{font-family: 'Open Sans', sans-serif;\n");
        data.append("color: rgb(119,119,119);\n");
        data.append("font-weight: 100;\n");
        data.append("font-size: 40px;\n");
        data.append("width: 100%;\n");
        data.append("text-align: center;}\n");
        return data.toString();
    }

    /**
     * Three panel styles. displayAreaCSS frames each settings section, lockedDisplayArea frames
     * the logs list, and lightDisplayAreaCSS frames the white header with the device ID and logout
     * button.
     */
    private String getDisplayAreaCSS()
    {
        StringBuilder data = new StringBuilder();
        data.append(".displayAreaCSS{");
        data.append("background: #FAFAFA;");
        data.append("border-radius:6px;");
        data.append("padding: 2em;");
        data.append("margin: .5em;");
        data.append("border: 2px solid #eee;");
        data.append("color: #000000;");
        data.append("overflow: hidden;");
        data.append("clear: both; ");
        data.append("}");
        data.append(".displayAreaCSS table{");
        data.append("color: #000000;");
        data.append("font-size: 11px;");
        data.append("font-family: 'Open Sans', sans-serif;}");

        data.append(".lockedDisplayArea{");
        data.append("background: #FAFAFA;");
        data.append("color: #000000;");
        data.append("border-radius:6px;");
        data.append("padding: 2em;");
        data.append("margin: .5em;");
        data.append("border: 2px solid #eee;");
        // A fixed height with vertical scrolling keeps a long log table from stretching the page,
        // while the horizontal overflow is cut off instead of scrolled.
        data.append("overflow-y: scroll;");
        data.append("overflow-x: hidden;");
        data.append("height: 300px;");
        data.append("}");
        data.append(".lockedDisplayArea table{");
        data.append("color: #000000;");
        data.append("font-size: 11px;");
        data.append("width: 100%;");
        data.append("font-family: 'Open Sans', sans-serif;}");

        data.append(".lightDisplayAreaCSS{");
        data.append("background: #FFFFFF;");
        data.append("padding: 2em;");
        data.append("margin: .5em;");
        data.append("color: #000000;");
        data.append("overflow: hidden;");
        data.append("clear: both; ");
        data.append("}");

        return data.toString();
    }

    /**
     * The blue .accountButton style. Each gradient is repeated with vendor prefixes because a
     * browser ignores declarations it does not understand and uses the last one it accepts.
     */
    private String getButtonCSS()
    {
        StringBuilder data = new StringBuilder();
        data.append(".accountButton {");
        data.append("-moz-box-shadow:inset 0px -3px 7px 0px #29bbff;");
        data.append("-webkit-box-shadow:inset 0px -3px 7px 0px #29bbff;");
        data.append("box-shadow:inset 0px -3px 7px 0px #29bbff;");
        data.append("background:-webkit-gradient(linear, left top, left bottom, color-stop(0.05, #2dabf9), color-stop(1, #0688fa));");
        data.append("background:-moz-linear-gradient(top, #2dabf9 5%, #0688fa 100%);");
        data.append("background:-webkit-linear-gradient(top, #2dabf9 5%, #0688fa 100%);");
        data.append("background:-o-linear-gradient(top, #2dabf9 5%, #0688fa 100%);");
        data.append("background:-ms-linear-gradient(top, #2dabf9 5%, #0688fa 100%);");
        data.append("background:linear-gradient(to bottom, #2dabf9 5%, #0688fa 100%);");
        data.append("filter:progid:DXImageTransform.Microsoft.gradient(startColorstr='#2dabf9', endColorstr='#0688fa',GradientType=0);");
        data.append("background-color:#2dabf9;");
        data.append("-moz-border-radius:3px;");
        data.append("-webkit-border-radius:3px;");
        data.append("border-radius:3px;");
        data.append("border:1px solid #0b0e07;");
        data.append("display:inline-block;");
        data.append("cursor:pointer;");
        data.append("color:#ffffff;");
        data.append("font-family:Arial;");
        data.append("font-size:11px;");
        data.append("padding:7px 18px;");
        data.append("text-decoration:none;");
        data.append("text-shadow:0px 1px 0px #263666;");
        data.append("width: 60px;");
        data.append("text-align: center");
        data.append("}");

        // Hover reverses the direction of the gradient so the button visibly changes when the
        // pointer is over it.
        data.append(".accountButton:hover {");
        data.append("background:-webkit-gradient(linear, left top, left bottom, color-stop(0.05, #0688fa), color-stop(1, #2dabf9));");
        data.append("background:-moz-linear-gradient(top, #0688fa 5%, #2dabf9 100%);");
        data.append("background:-webkit-linear-gradient(top, #0688fa 5%, #2dabf9 100%);");
        data.append("background:-o-linear-gradient(top, #0688fa 5%, #2dabf9 100%);");
        data.append("background:-ms-linear-gradient(top, #0688fa 5%, #2dabf9 100%);");
        data.append("background:linear-gradient(to bottom, #0688fa 5%, #2dabf9 100%);");
        data.append("filter:progid:DXImageTransform.Microsoft.gradient(startColorstr='#0688fa', endColorstr='#2dabf9',GradientType=0);");
        data.append("background-color:#0688fa;");
        data.append("}");

        // While pressed, the button shifts down by one pixel to look pushed in. The same rule is
        // repeated for the white and red buttons.
        data.append(".accountButton:active {");
        data.append("position:relative;");
        data.append("top:1px;");
        data.append("}");

        return data.toString();
    }

    /**
     * The .whiteButton style used for the Update, Logout and Edit Users buttons. It floats right
     * with bottom and right margins, and the :disabled rule fades a disabled button to 30%
     * opacity.
     */
    private String getWhiteButtonCSS()
    {
        StringBuilder data = new StringBuilder();
        data.append(".whiteButton {");
        data.append("-moz-box-shadow:inset 0px 1px 0px 0px #ffffff;");
        data.append("-webkit-box-shadow:inset 0px 1px 0px 0px #ffffff;");
        data.append("box-shadow:inset 0px 1px 0px 0px #ffffff;");
        data.append("background:-webkit-gradient(linear, left top, left bottom, color-stop(0.05, #ffffff), color-stop(1, #f6f6f6));");
        data.append("background:-moz-linear-gradient(top, #ffffff 5%, #f6f6f6 100%);");
        data.append("background:-webkit-linear-gradient(top, #ffffff 5%, #f6f6f6 100%);");
        data.append("background:-o-linear-gradient(top, #ffffff 5%, #f6f6f6 100%);");
        data.append("background:-ms-linear-gradient(top, #ffffff 5%, #f6f6f6 100%);");
        data.append("background:linear-gradient(to bottom, #ffffff 5%, #f6f6f6 100%);");
        data.append("filter:progid:DXImageTransform.Microsoft.gradient(startColorstr='#ffffff', endColorstr='#f6f6f6',GradientType=0);");
        data.append("background-color:#ffffff;");
        data.append("-moz-border-radius:6px;");
        data.append("-webkit-border-radius:6px;");
        data.append("border-radius:6px;");
        data.append("border:1px solid #dcdcdc;");
        data.append("display:inline-block;");
        data.append("cursor:pointer;");
        data.append("color:#666666;");
        data.append("font-family:Arial;");
        data.append("font-size:11px;");
        data.append("font-weight:bold;");
        data.append("padding:6px 24px;");
        data.append("text-decoration:none;");
        data.append("text-shadow:0px 1px 0px #ffffff;");
        data.append("float: right;");
        data.append("margin-right: 10px;");
        data.append("margin-bottom: 10px; ");
        data.append("}");
        data.append(".whiteButton:hover {");
        data.append("background:-webkit-gradient(linear, left top, left bottom, color-stop(0.05, #f6f6f6), color-stop(1, #ffffff));");
        data.append("background:-moz-linear-gradient(top, #f6f6f6 5%, #ffffff 100%);");
        data.append("background:-webkit-linear-gradient(top, #f6f6f6 5%, #ffffff 100%);");
        data.append("background:-o-linear-gradient(top, #f6f6f6 5%, #ffffff 100%);");
        data.append("background:-ms-linear-gradient(top, #f6f6f6 5%, #ffffff 100%);");
        data.append("background:linear-gradient(to bottom, #f6f6f6 5%, #ffffff 100%);");
        data.append("filter:progid:DXImageTransform.Microsoft.gradient(startColorstr='#f6f6f6', endColorstr='#ffffff',GradientType=0);");
        data.append("background-color:#f6f6f6;");
        data.append("}");
        data.append(".whiteButton:active {");
        data.append("position:relative;");
        data.append("top:1px;");
        data.append("}");
        data.append(".whiteButton:disabled {");
        data.append("opacity: .3;");
        data.append("}");

        return data.toString();
    }

    /**
     * The .redButton style, used by showRestartButton so the reboot control stands out from the
     * white buttons.
     */
    private String getRedButtonCSS()
    {
        StringBuilder data = new StringBuilder();
        data.append(".redButton {");
        data.append("-moz-box-shadow:inset 0px 1px 0px 0px #ff0000;");
        data.append("-webkit-box-shadow:inset 0px 1px 0px 0px #ff0000;");
        data.append("box-shadow:inset 0px 1px 0px 0px #ff0000;");
        data.append("background:-webkit-gradient(linear, left top, left bottom, color-stop(0.05, #ff0000), color-stop(1, #550000));");
        data.append("background:-moz-linear-gradient(top, #ff0000 5%, #550000 100%);");
        data.append("background:-webkit-linear-gradient(top, #ff0000 5%, #550000 100%);");
        data.append("background:-o-linear-gradient(top, #ff0000 5%, #550000 100%);");
        data.append("background:-ms-linear-gradient(top, #ff0000 5%, #550000 100%);");
        data.append("background:linear-gradient(to bottom, #ff0000 5%, #550000 100%);");
        data.append("filter:progid:DXImageTransform.Microsoft.gradient(startColorstr='#ff0000', endColorstr='#550000',GradientType=0);");
        data.append("background-color:#ff0000;");
        data.append("-moz-border-radius:6px;");
        data.append("-webkit-border-radius:6px;");
        data.append("border-radius:6px;");
        data.append("border:1px solid #dcdcdc;");
        data.append("display:inline-block;");
        data.append("cursor:pointer;");
        data.append("color:#FFFFFF;");
        data.append("font-family:Arial;");
        data.append("font-size:11px;");
        data.append("font-weight:bold;");
        data.append("padding:6px 24px;");
        data.append("text-decoration:none;");
        data.append("text-shadow:0px 1px 0px #000000;");
        data.append("float: right;");
        data.append("margin-right: 10px;");
        data.append("margin-bottom: 10px; ");
        data.append("}");
        data.append(".redButton:hover {");
        data.append("background:-webkit-gradient(linear, left top, left bottom, color-stop(0.05, #550000), color-stop(1, #ff0000));");
        data.append("background:-moz-linear-gradient(top, #550000 5%, #ff0000 100%);");
        data.append("background:-webkit-linear-gradient(top, #550000 5%, #ff0000 100%);");
        data.append("background:-o-linear-gradient(top, #550000 5%, #ff0000 100%);");
        data.append("background:-ms-linear-gradient(top, #550000 5%, #ff0000 100%);");
        data.append("background:linear-gradient(to bottom, #550000 5%, #ff0000 100%);");
        data.append("filter:progid:DXImageTransform.Microsoft.gradient(startColorstr='#550000', endColorstr='#ff0000',GradientType=0);");
        data.append("background-color:#550000;");
        data.append("}");
        data.append(".redButton:active {");
        data.append("position:relative;");
        data.append("top:1px;");
        data.append("}");

        return data.toString();
    }


    /**
     * Returns an inline 10x10 SVG holding a circle of radius 4 centred at (5,5), filled with color
     * and outlined with stroke. Every status dot on the page comes from here through
     * drawDynamicIcon, drawDynamicHardDriveIcon and drawBooleanBasedIcon.
     */
    private String drawStatusIcon(String color, String stroke)
    {
        return "<svg xmlns='http://www.w3.org/2000/svg' height='10' width='10'>" +
                "<defs>" +
                "<filter id='f4' x='0' y='0' width='200%' height='200%'>" +
                "<feOffset result='offOut' in='SourceGraphic' dx='20' dy='20' />" +
                "<feColorMatrix result='matrixOut' in='offOut' type='matrix'values='0.2 0 0 0 0 0 0.2 0 0 0 0 0 0.2 0 0 0 0 0 1 0' />" +
                "<feGaussianBlur result='blurOut' in='matrixOut' stdDeviation='10' />" +
                "<feBlend in='SourceGraphic' in2='blurOut' mode='normal' />" +
                "</filter>" +
                "</defs>" +
                "<circle cx='5' cy='5' r='4' fill='" + color + "' stroke='" + stroke + "' stroke-width='1'/>" +
                "</svg>";
    }


    /**
     * Centres an 800-pixel-wide column that holds all overview content.
     */
    private String getMainWrapperCSS()
    {
        StringBuilder data = new StringBuilder();
        data.append(".mainWrapper{");
        data.append("width:800px;");
        data.append("height: 800px;");
        data.append("margin: 0 auto;");
        data.append("}");
        return data.toString();
    }

    /**
     * The .alert banner style used by notifyMustRestart: white text on a red background.
     */
    private String getMustRebootCSS()
    {
        StringBuilder data = new StringBuilder();
        data.append(".alert{");
        data.append("background-color:#FF0000;");
        data.append("color: #FFFFFF;");
        data.append("font-size: 18px;");
        data.append("margin: 5px;");
        data.append("text-align: center;");
        data.append("}");
        return data.toString();
    }


    /**
     * Base box for the diagnostics grid. It is always combined with one of the colour classes
     * below, for example class='standardBox redBox'.
     */
    private String getStandardBox()
    {
        StringBuilder data = new StringBuilder();
        data.append(".standardBox{");
        data.append("background-color:#FFFFFF;");
        data.append("color: #000000;");
        data.append("font-size: 12px;");
        data.append("font-family: 'Open Sans', sans-serif;");
        data.append("border-radius: 5px;");
        data.append("width: 150px;");
        data.append("padding: 4px;");
        data.append("margin-left: 10px;");
        data.append("margin-top: 5px;");
        data.append("margin-bottom: 5px;");
        data.append("text-align: center;");
        data.append("margin-right: 10px;");
        data.append("}");
        return data.toString();
    }

    /**
     * The colour box classes below set only background and text colour. showDiagnosticData uses
     * grayBox for a board that is not responding, and greenBox, yellowBox or redBox for the
     * results of its threshold checks.
     */
    private String getGrayBox()
    {
        StringBuilder data = new StringBuilder();
        data.append(".grayBox{");
        data.append("background-color:#E0E0E0;");
        data.append("}");
        return data.toString();
    }

    private String getBlueBox()
    {
        StringBuilder data = new StringBuilder();
        data.append(".blueBox{");
        data.append("background-color:#0288D1;");
        data.append("color: #FFFFFF;");
        data.append("}");
        return data.toString();
    }

    private String getGreenBox()
    {
        StringBuilder data = new StringBuilder();
        data.append(".greenBox{");
        data.append("background-color:#388E3C;");
        data.append("color: #FFFFFF;");
        data.append("}");
        return data.toString();
    }

    private String getYellowBox()
    {
        StringBuilder data = new StringBuilder();
        data.append(".yellowBox{");
        data.append("background-color:#FBC02D;");
        data.append("color: #000000;");
        data.append("}");
        return data.toString();
    }

    private String getRedBox()
    {
        StringBuilder data = new StringBuilder();
        data.append(".redBox{");
        data.append("background-color:#D32F2F;");
        data.append("color: #FFFFFF;");
        data.append("}");
        return data.toString();
    }

    private String getPurpleBox()
    {
        StringBuilder data = new StringBuilder();
        data.append(".purpleBox{");
        data.append("background-color:#6200EA;");
        data.append("color: #FFFFFF;");
        data.append("}");
        return data.toString();
    }

    /**
     * Bold text colours used for the network Status cell: green for Validated, orange for the
     * fallback modes, and red for Not Validated or Error.
     */
    private String getGreenText()
    {
        StringBuilder data = new StringBuilder();
        data.append(".greenText{");
        data.append("color: #00AA00;");
        data.append("font-weight: bold;");
        data.append("}");
        return data.toString();
    }

    private String getRedText()
    {
        StringBuilder data = new StringBuilder();
        data.append(".redText{");
        data.append("color: #AA0000;");
        data.append("font-weight: bold;");
        data.append("}");
        return data.toString();
    }

    private String getOrangeText()
    {
        StringBuilder data = new StringBuilder();
        data.append(".orangeText{");
        data.append("color: #FF9600;");
        data.append("font-weight: bold;");
        data.append("}");
        return data.toString();
    }

    /**
     * Styles for the loading spinner and the full-page overlay that blocks clicks while a form
     * submission is in progress.
     */
    private String getSpinnerCSS()
    {
        StringBuilder data = new StringBuilder();
        // The wrapper starts hidden; showSpinner, submitBoardRestart, submitEditUsers and
        // ValidateNetworkingFields make it visible. Because visibility is inherited in CSS, the
        // overlay and dots inside it appear and disappear with it.
        data.append("#circularG{visibility: hidden}");
        // The overlay is fixed to the viewport at z-index 1 with a half-transparent black fill, so
        // it darkens the page and catches clicks beneath the spinner.
        data.append("#noClickOverlay{height: 100%; width: 100%; z-index: 1; top: 0; left: 0; background-color: rgba(0,0,0,0.5);position:fixed;}");
        // Centres the 58px spinner by placing its corner at 50%/50% and pulling it back with
        // margins of -29px, which is half its size. z-index 2 keeps it above the overlay.
        data.append("#spinner{position:fixed;width:58px;height:58px;top:50%;left:50%;margin-top:-29px;margin-left:-29px; z-index: 2;}");
        data.append(".circularG{position:absolute; background-color:rgb(0,0,0); width:14px; height:14px; border-radius:9px; -o-border-radius:9px; -ms-border-radius:9px; -webkit-border-radius:9px; -moz-border-radius:9px; animation-name:bounce_circularG; -o-animation-name:bounce_circularG;-ms-animation-name:bounce_circularG;-webkit-animation-name:bounce_circularG;-moz-animation-name:bounce_circularG;animation-duration:1.1s;-o-animation-duration:1.1s;-ms-animation-duration:1.1s;-webkit-animation-duration:1.1s;-moz-animation-duration:1.1s;animation-iteration-count:infinite;-o-animation-iteration-count:infinite;-ms-animation-iteration-count:infinite;-webkit-animation-iteration-count:infinite;-moz-animation-iteration-count:infinite;animation-direction:normal;-o-animation-direction:normal;-ms-animation-direction:normal;-webkit-animation-direction:normal;-moz-animation-direction:normal;");
        data.append("}");
        // The eight dots sit around a circle with animation delays spaced about 0.14s apart, so
        // the shrinking pulse travels around the ring instead of all dots pulsing at once.
        data.append("#circularG_1{left:0;top:23px;animation-delay:0.41s;-o-animation-delay:0.41s;-ms-animation-delay:0.41s;-webkit-animation-delay:0.41s;-moz-animation-delay:0.41s;}");
        data.append("#circularG_2{left:6px;top:6px;animation-delay:0.55s;-o-animation-delay:0.55s;-ms-animation-delay:0.55s;-webkit-animation-delay:0.55s;-moz-animation-delay:0.55s;}");
        data.append("#circularG_3{top:0;left:23px;animation-delay:0.69s;-o-animation-delay:0.69s;-ms-animation-delay:0.69s;-webkit-animation-delay:0.69s;-moz-animation-delay:0.69s;}");
        data.append("#circularG_4{right:6px;top:6px;animation-delay:0.83s;-o-animation-delay:0.83s;-ms-animation-delay:0.83s;-webkit-animation-delay:0.83s;-moz-animation-delay:0.83s;}");
        data.append("#circularG_5{right:0;top:23px;animation-delay:0.97s;-o-animation-delay:0.97s;-ms-animation-delay:0.97s;-webkit-animation-delay:0.97s;-moz-animation-delay:0.97s;}");
        data.append("#circularG_6{right:6px;bottom:6px;animation-delay:1.1s;-o-animation-delay:1.1s;-ms-animation-delay:1.1s;-webkit-animation-delay:1.1s;-moz-animation-delay:1.1s;}");
        data.append("#circularG_7{left:23px;bottom:0;animation-delay:1.24s;-o-animation-delay:1.24s;-ms-animation-delay:1.24s;-webkit-animation-delay:1.24s;-moz-animation-delay:1.24s;}");
        data.append("#circularG_8{left:6px;bottom:6px;animation-delay:1.38s;-o-animation-delay:1.38s;-ms-animation-delay:1.38s;-webkit-animation-delay:1.38s;-moz-animation-delay:1.38s;}");
        // Each dot scales from full size down to 30% over the 1.1s duration set in .circularG,
        // then repeats without end.
        data.append("@keyframes bounce_circularG{0%{transform:scale(1);}100%{transform:scale(.3);}}");
        data.append("@-o-keyframes bounce_circularG{0%{-o-transform:scale(1);}100%{-o-transform:scale(.3);}}");
        data.append("@-ms-keyframes bounce_circularG{0%{-ms-transform:scale(1);}100%{-ms-transform:scale(.3);}}");
        data.append("@-webkit-keyframes bounce_circularG{0%{-webkit-transform:scale(1);}100%{-webkit-transform:scale(.3);}}");
        data.append("@-moz-keyframes bounce_circularG{0%{-moz-transform:scale(1);}100%{-moz-transform:scale(.3);}}");

        return data.toString();
    }

    /**
     * Client-side scripts that enable, disable and prefill the networking inputs when the mode
     * changes. They depend on the element ids written by the show* field methods and by
     * showCurrentNetworkSettings.
     */
    private String getButtonClickScripts()
    {
        StringBuilder data = new StringBuilder();

        data.append("\n<script>");
        // Writes 1 or 0 into the PRIMARY_IP_DYNAMIC element. parseIPSetting reads that value for
        // the PRIMARY_IP prefix, and a value of 1 makes it return a dynamic IPSetting instead of
        // reading an address.
        data.append("\nfunction dhcpClicked(element){");

        data.append("\nif(element.checked == true){");
        data.append("\ndocument.getElementById('PRIMARY_IP_DYNAMIC').value = 1;");
        data.append("\ndocument.getElementById('PRIMARY_IP_ADDRESS').disabled = true;");
        data.append("\ndocument.getElementById('PRIMARY_IP_SUBNET_MASK').disabled = true;");
        data.append("\ndocument.getElementById('PRIMARY_IP_ADDRESS').value = 'Dynamic IP Address';");
        data.append("\ndocument.getElementById('PRIMARY_IP_SUBNET_MASK').value = 'Dynamic Subnet Mask';");
        data.append("\n}else{");

        data.append("\ndocument.getElementById('GATEWAY_IP_ADDRESS').disabled = false;");
        data.append("\ndocument.getElementById('PRIMARY_IP_DYNAMIC').value = 0;");
        data.append("\ndocument.getElementById('PRIMARY_IP_ADDRESS').disabled = false;");
        data.append("\ndocument.getElementById('PRIMARY_IP_SUBNET_MASK').disabled = false;");
        data.append("\ndocument.getElementById('PRIMARY_IP_ADDRESS').value = 'Enter IP Address';");
        data.append("\ndocument.getElementById('PRIMARY_IP_SUBNET_MASK').value = '255.255.255.0';");
        data.append("\n}");

        data.append("\n}");
        data.append("\n");

        // Called by the NETWORK_MODE select's onchange. The value '0' is the DHCP-Hybrid option
        // and any other value is treated as STATIC, matching the option values written by
        // showNetworkMode.
        data.append("\nfunction networkModeChanged(element){");
        data.append("\nif(element.value == '0'){");
        //Handle DHCP Mode
        data.append("\ndocument.getElementById('GATEWAY_IP_ADDRESS').disabled = true;");
        data.append("\ndocument.getElementById('PRIMARY_IP_ADDRESS').disabled = true;");
        data.append("\ndocument.getElementById('PRIMARY_IP_SUBNET_MASK').disabled = true;");
        data.append("\ndocument.getElementById('PRIMARY_IP_ADDRESS').value = 'Dynamic IP Address';");
        data.append("\ndocument.getElementById('PRIMARY_IP_SUBNET_MASK').value = 'Dynamic Subnet Mask';");
        data.append("\ndocument.getElementById('BACKUP_IP_ADDRESS').disabled = false;");
        data.append("\ndocument.getElementById('BACKUP_IP_SUBNET_MASK').disabled = false;");
        // The CURRENT_* elements are hidden inputs written by showCurrentNetworkSettings from the
        // settings currently in effect. When one is empty, a fixed default address is put into the
        // visible field instead.
        data.append("\nif(document.getElementById('CURRENT_BACKUP_IP_ADDRESS').value === ''){");
        data.append("\ndocument.getElementById('BACKUP_IP_ADDRESS').value = '192.168.88.2';");
        data.append("\n}else{");
        data.append("\ndocument.getElementById('BACKUP_IP_ADDRESS').value = document.getElementById('CURRENT_BACKUP_IP_ADDRESS').value;}");
        data.append("\nif(document.getElementById('CURRENT_BACKUP_SUBNET_MASK').value === ''){");
        data.append("\ndocument.getElementById('BACKUP_IP_SUBNET_MASK').value = '255.255.255.0';");
        data.append("\n}else{");
        data.append("\ndocument.getElementById('BACKUP_IP_SUBNET_MASK').value = document.getElementById('CURRENT_BACKUP_SUBNET_MASK').value;}");
        // Browsers do not submit disabled controls. In DHCP mode only NETWORK_MODE and the backup
        // fields reach the server, which matches printOverviewPage reading only the backup setting
        // when the mode is 0.
        data.append("\ndocument.getElementById('PRIMARY_DNS_ADDRESS').disabled = true;");
        data.append("\ndocument.getElementById('GATEWAY_IP_ADDRESS').value = 'Disabled';");
        data.append("\ndocument.getElementById('PRIMARY_IP_ADDRESS').value = 'Disabled';");
        data.append("\ndocument.getElementById('PRIMARY_IP_SUBNET_MASK').value = 'Disabled';");
        data.append("\ndocument.getElementById('PRIMARY_DNS_ADDRESS').value = 'Disabled';");
        data.append("\n}else{");
        //Handle Static Mode

        data.append("\ndocument.getElementById('GATEWAY_IP_ADDRESS').disabled = false;");
        // An empty stored value and the literal 'Disabled' (the text this script writes into
        // disabled fields) are both treated as no value. Switching back to STATIC therefore shows
        // a usable default instead of the placeholder.
        data.append("\nif(document.getElementById('CURRENT_GATEWAY').value === '' || document.getElementById('CURRENT_GATEWAY').value === 'Disabled'){");
        data.append("\ndocument.getElementById('GATEWAY_IP_ADDRESS').value = '192.168.0.1';");
        data.append("}else{");
        data.append("\ndocument.getElementById('GATEWAY_IP_ADDRESS').value = document.getElementById('CURRENT_GATEWAY').value;}");
        data.append("\ndocument.getElementById('PRIMARY_IP_ADDRESS').disabled = false;");
        data.append("\ndocument.getElementById('PRIMARY_IP_SUBNET_MASK').disabled = false;");
        data.append("\nif(document.getElementById('CURRENT_PRIMARY_IP_ADDRESS').value === '' || document.getElementById('CURRENT_PRIMARY_IP_ADDRESS').value === 'Disabled'){");
        data.append("\ndocument.getElementById('PRIMARY_IP_ADDRESS').value = '192.168.0.2';");
        data.append("}else{");
        data.append("\ndocument.getElementById('PRIMARY_IP_ADDRESS').value = document.getElementById('CURRENT_PRIMARY_IP_ADDRESS').value;}");
        data.append("\nif(document.getElementById('CURRENT_PRIMARY_SUBNET_MASK').value === '' || document.getElementById('CURRENT_PRIMARY_SUBNET_MASK').value === 'Disabled'){");
        data.append("\ndocument.getElementById('PRIMARY_IP_SUBNET_MASK').value = '255.255.255.0';");
        data.append("}else{");
        data.append("\ndocument.getElementById('PRIMARY_IP_SUBNET_MASK').value = document.getElementById('CURRENT_PRIMARY_SUBNET_MASK').value;}");
        // Static mode has no backup address, so the backup fields are disabled and marked
        // 'Disabled', the mirror image of the DHCP branch above.
        data.append("\ndocument.getElementById('BACKUP_IP_ADDRESS').disabled = true;");
        data.append("\ndocument.getElementById('BACKUP_IP_SUBNET_MASK').disabled = true;");
        data.append("\ndocument.getElementById('BACKUP_IP_ADDRESS').value = 'Disabled';");
        data.append("\ndocument.getElementById('BACKUP_IP_SUBNET_MASK').value = 'Disabled';");
        data.append("\ndocument.getElementById('PRIMARY_DNS_ADDRESS').disabled = false;");
        data.append("\nif(document.getElementById('CURRENT_PRIMARY_DNS').value === '' || document.getElementById('CURRENT_PRIMARY_DNS').value === 'Disabled'){");
        data.append("\ndocument.getElementById('PRIMARY_DNS_ADDRESS').value = '8.8.8.8';");
        data.append("}else{");
        data.append("\ndocument.getElementById('PRIMARY_DNS_ADDRESS').value = document.getElementById('CURRENT_PRIMARY_DNS').value;}");
        data.append("\ndocument.getElementById('SECONDARY_DNS_ADDRESS').disabled = false;");
        data.append("\n}");
        data.append("\n}");

        data.append("\n</script>");
        return data.toString();
    }

    /**
     * Reloads the current page. ValidateNetworkingFields calls it on a timer so the browser checks
     * back after network changes have had time to apply.
     */
    private String getReloadPageScript()
    {
        StringBuilder data = new StringBuilder();
        data.append("\n<script>");
        data.append("\nfunction reloadPage(){");
        data.append("window.location.reload(true);");
        data.append("\n}");
        data.append("\n</script>");
        return data.toString();
    }

    /**
     * Client-side checks run before the networking form is posted. They only check the dotted-quad
     * format; they do not check whether addresses fit together.
     */
    private String getValidationScripts()
    {
        StringBuilder data = new StringBuilder();
        data.append("\n<script>");
        data.append("\nfunction ValidateIPaddress(inputText){");
        data.append("\nvar ipformat = /^(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$/;");
        data.append("\nif(inputText.value.match(ipformat))");
        data.append("\n{");
        data.append("\nreturn (true);");
        data.append("\n}");
        data.append("\nalert('You have entered an invalid value in a networking field!');");
        data.append("\nreturn (false);");
        data.append("\n}");

        // Attached as the networking form's onsubmit with 'return'. Returning false after
        // preventDefault stops the post, and returning true lets it continue.
        data.append("\nfunction ValidateNetworkingFields(evt){");
        // Mode '1' is STATIC, so the mask, address, gateway and DNS fields are checked. DHCP mode
        // checks only the two backup fields, because the other fields hold 'Disabled' text that
        // would fail the pattern.
        data.append("\nif(document.getElementById('NETWORK_MODE').value == '1'){");
        //Validate Static Mode
        data.append("\nif(!ValidateIPaddress(document.getElementById('PRIMARY_IP_SUBNET_MASK'))){evt.preventDefault(evt);return false}");
        data.append("\nif(!ValidateIPaddress(document.getElementById('PRIMARY_IP_ADDRESS'))){evt.preventDefault(evt);return false}");
        data.append("\nif(!ValidateIPaddress(document.getElementById('GATEWAY_IP_ADDRESS'))){evt.preventDefault(evt);return false}");
        data.append("\nif(!ValidateIPaddress(document.getElementById('PRIMARY_DNS_ADDRESS'))){evt.preventDefault(evt);return false}");
        data.append("\n}else{");
        //Validate DHCP Mode
        data.append("\nif(!ValidateIPaddress(document.getElementById('BACKUP_IP_ADDRESS'))){evt.preventDefault(evt);return false}");
        data.append("\nif(!ValidateIPaddress(document.getElementById('BACKUP_IP_SUBNET_MASK'))){evt.preventDefault(evt);return false}");
        data.append("\n}");
        // Runs only after every check has passed. It shows the spinner and sets a 60000ms
        // repeating timer that reloads the page once a minute, then shows a mode-specific alert.
        // The alert blocks until dismissed, and only then does the submission go ahead.
        data.append("circularG.style.visibility='visible';");
        data.append("setInterval(function(){reloadPage()},60000);");
        data.append("\nif(document.getElementById('NETWORK_MODE').value == '1'){");
        // For static mode the message builds the address to visit from the primary IP the user
        // typed, followed by port 8080.
        data.append("window.alert('Please Note: It may take 3-4 minutes for networking changes to complete.  You may navigate to ' + document.getElementById('PRIMARY_IP_ADDRESS').value + ':8080 to verify the settings have been updated.  If there is no response after 3-4 minutes, navigate back to this page.');");
        data.append("}else{");
        data.append("window.alert('Please Note: It may take 3-4 minutes for networking changes to complete.  Check the My Displays tab in SM Infinity to verify the settings have been updated.  If there is no response after 3-4 minutes, navigate back to this page.');");
        data.append("}");
        data.append("\nreturn true;");
        data.append("\n}");
        data.append("\n</script>\n");
        return data.toString();
    }

    /**
     * Sets the hidden restartFlag to '1' and submits frmBoardControls. printOverviewPage reboots
     * only when restartFlag is exactly "1" and the user is at manufacturer level, and the hidden
     * input's default of '0' keeps other submissions of the form from rebooting.
     */
    private String getSubmitBoardRestart()
    {
        StringBuilder data = new StringBuilder();
        data.append("<script>function submitBoardRestart(){");
        data.append("document.getElementById('restartFlag').value='1';");
        data.append("circularG.style.visibility='visible';");
        data.append("document.getElementById('frmBoardControls').submit();");
        data.append("}</script>");
        return data.toString();
    }

    /**
     * Sets editUsersFlag to '1' and submits the same board-controls form. parseParameters then
     * returns ACCOUNT_EDIT, and serve shows the account edit page instead of the overview.
     */
    private String getSubmitBoardEditUsers()
    {
        StringBuilder data = new StringBuilder();
        data.append("<script>function submitEditUsers(){");
        data.append("document.getElementById('editUsersFlag').value='1';");
        data.append("circularG.style.visibility='visible';");
        data.append("document.getElementById('frmBoardControls').submit();");
        data.append("}</script>");
        return data.toString();
    }

    /**
     * Markup for the spinner: one hidden wrapper holds the click-blocking overlay and eight dots.
     * The ids circularG_1 to circularG_8 pick up their positions and delays from getSpinnerCSS.
     */
    private String getSpinner()
    {
        StringBuilder data = new StringBuilder();
        data.append("<div id='circularG'><div id='noClickOverlay'></div><div id='spinner'><div id='circularG_1' class='circularG'></div><div id='circularG_2' class='circularG'></div><div id='circularG_3' class='circularG'></div><div id='circularG_4' class='circularG'></div><div id='circularG_5' class='circularG'></div><div id='circularG_6' class='circularG'></div><div id='circularG_7' class='circularG'></div><div id='circularG_8' class='circularG'></div></div></div> ");
        return data.toString();
    }

    /**
     * setAccessLevel writes the chosen level into the element with id 'username', resets the three
     * level buttons' text to white and highlights the clicked one in orange. It works only on a
     * page that has those four ids.
     */
    private String getUserLevelButtonClicks()
    {
        StringBuilder data = new StringBuilder();
        data.append("\n<script>");
        data.append("\nfunction setAccessLevel(level, selectedObject){");
        data.append("\ndocument.getElementById('username').value = level;");
        data.append("\ndocument.getElementById('btnuserlevel').style.color='#FFFFFF';");
        data.append("\ndocument.getElementById('btndealerlevel').style.color='#FFFFFF';");
        data.append("\ndocument.getElementById('btnmanufacturerlevel').style.color='#FFFFFF';");
        data.append("\nselectedObject.style.color='#EB9302';");
        data.append("\n}");
        data.append("function logoutSession(){\n");
        // Replaces the session cookie with '0' before submitting the logout form. checkCookie in
        // onPageLoad tests for that value, so a page reached again from history after logout sends
        // the browser back.
        data.append("document.cookie='sessionKey=0';\n");
        data.append("showSpinner();\n");
        data.append("document.getElementById('logoutForm').submit();");
        data.append("}\n");
        data.append("\n</script>");
        return data.toString();
    }

    /**
     * Clears cleanBrowserFlag and always returns an empty string, so appending the result adds
     * nothing to the page. pageId is not read.
     */
    private String getOnLoadScripts(int pageId)
    {
        String onLoadScripts = "";
        if(cleanBrowserFlag)
        {
            cleanBrowserFlag = false;
        }
        return onLoadScripts;
    }

    /**
     * Static because it uses no instance state. It emits pageLoad, which the overview body's
     * onload attribute calls, together with the two cookie helpers it uses.
     */
    private static String onPageLoad()
    {
        StringBuilder data = new StringBuilder();
        data.append("<script>\nfunction pageLoad(){");
        data.append("checkCookie();");
        data.append("}");

        // Splits document.cookie on ';', strips leading spaces and returns the text after 'name='
        // for the first entry that starts with it, or '' when none does. For example, "a=1;
        // sessionKey=0" gives the entries "a=1" and " sessionKey=0"; the second is trimmed and
        // returns "0".
        data.append("function getCookie(cname) {");
        data.append("var name = cname + '=';");
        data.append("var ca = document.cookie.split(';');");
        data.append("for(var i=0; i<ca.length; i++) {");
        data.append("var c = ca[i];");
        data.append("while (c.charAt(0)==' ') c = c.substring(1);");
        data.append("if (c.indexOf(name) == 0) return c.substring(name.length,c.length);");
        data.append("}");
        data.append("return '';");
        data.append("}");

        data.append("function checkCookie(){");
        data.append("var sessionKey=getCookie('sessionKey');");
        // The value '0' is the one logoutSession writes. In that case the browser goes back one
        // history entry instead of showing this page.
        data.append("if(sessionKey === '0'){");
        data.append("window.history.back();");
        data.append("}}\n</script>");
        return data.toString();
    }

    /**
     * Builds the Status row from the settings' current mode. Only APPLY looks at the validated
     * flag, where 1 means Validated and anything else means Not Validated. LKGC and BACKUP each
     * have a fixed orange label, and any other mode shows Error.
     */
    private String showNetworkValidated(LoggedInUser user, NetworkSettings currentNetworkSettings)
    {
        if(currentNetworkSettings.getCurrentMode().toValue() == NetworkSettingsMode.APPLY.toValue())
        {
            if(currentNetworkSettings.validated == 1)
            {return "<tr><td>Status</td><td><span class='greenText'>Validated</span></td></tr>";}
            else
            {return "<tr><td>Status</td><td><span class='redText'>Not Validated</span></td></tr>";}
        }
        else if(currentNetworkSettings.getCurrentMode().toValue() == NetworkSettingsMode.LKGC.toValue())
        {
            return "<tr><td>Status</td><td><span class='orangeText'>Last Known Good Configuration</span></td></tr>";
        }
        else if(currentNetworkSettings.getCurrentMode().toValue() == NetworkSettingsMode.BACKUP.toValue())
        {
            return "<tr><td>Status</td><td><span class='orangeText'>Backup IP</span></td></tr>";
        }
        else
        {
            return "<tr><td>Status</td><td><span class='redText'>Error</span></td></tr>";
        }

    }

    /**
     * Writes the mode select with onchange hooked to networkModeChanged, so field states change as
     * soon as the user picks a mode. Option value 0 is DHCP-Hybrid and 1 is STATIC.
     */
    private String showNetworkMode(LoggedInUser user, LastAppliedNetworkSettings lastAppliedNetworkSettings)
    {
        if(lastAppliedNetworkSettings.getNetworkMode() == 0)
        {
            return "<tr><td>Network Mode</td><td><select name='NETWORK_MODE' class='inputObject' id='NETWORK_MODE' onchange='networkModeChanged(this)'>" +
                    "<option value='0' selected='selected'>DHCP-Hybrid</option>" +
                    "<option value='1'>STATIC</option>" +
                    "</td></tr>";
        }
        else
        {
            // Both options carry the selected attribute here. In a single-choice select a browser
            // uses the last selected option, so STATIC is shown for any mode other than 0.
            return "<tr><td>Network Mode</td><td><select name='NETWORK_MODE' class='inputObject' id='NETWORK_MODE' onchange='networkModeChanged(this)'>" +
                    "<option value='0' selected='selected'>DHCP-Hybrid</option>" +
                    "<option value='1' selected='selected'>STATIC</option>" +
                    "</td></tr>";
        }
    }

    /**
     * In DHCP mode (0) the gateway input is disabled, so it is neither editable nor posted. For
     * USER_LEVEL, getInputBoxAccessString adds readonly instead; that keeps the value visible and
     * posted but not editable.
     */
    private String showGateway(LoggedInUser user, LastAppliedNetworkSettings lastAppliedNetworkSettings)
    {
        String dhcpText = "";
        if(lastAppliedNetworkSettings.getNetworkMode() == 0){dhcpText = " disabled";}
        else{dhcpText = "";}
        return "<tr><td>Gateway IP Address</td><td><input class='inputObject' type='text' id='GATEWAY_IP_ADDRESS' name='GATEWAY_IP_ADDRESS' value='" +
                lastAppliedNetworkSettings.getGateway() + "' " + getInputBoxAccessString(user.getAccessLevel()) + dhcpText +">" +
                "</td></tr>";
    }

    /**
     * Same disable rule as the gateway: the primary address is disabled in DHCP mode, because the
     * address is then obtained dynamically.
     */
    private String showPrimaryIPAddress(LoggedInUser user, LastAppliedNetworkSettings lastAppliedNetworkSettings)
    {
        String dhcpText = "";
        if(lastAppliedNetworkSettings.getNetworkMode() == 0){dhcpText = " disabled";}
        else{dhcpText = "";}
        return "<tr><td>IP Address</td><td><input class='inputObject' type='text' id='PRIMARY_IP_ADDRESS' name='PRIMARY_IP_ADDRESS' value='" +
                lastAppliedNetworkSettings.getPrimaryIP() + "' " + getInputBoxAccessString(user.getAccessLevel()) + dhcpText +">";
    }

    /**
     * The id and name PRIMARY_IP_SUBNET_MASK are what parseIPSetting looks up for the PRIMARY_IP
     * prefix. Without a posted mask, a submitted primary address is rejected with null.
     */
    private String showPrimarySubnetMask(LoggedInUser user, LastAppliedNetworkSettings lastAppliedNetworkSettings)
    {
        String dhcpText = "";
        if(lastAppliedNetworkSettings.getNetworkMode() == 0){dhcpText = " disabled";}
        else{dhcpText = "";}
        return "<tr><td>Subnet Mask</td><td><input class='inputObject' type='text' id='PRIMARY_IP_SUBNET_MASK' " +
                "name='PRIMARY_IP_SUBNET_MASK' value='" +
                lastAppliedNetworkSettings.getPrimarySubnetMask() + "'" + getInputBoxAccessString(user.getAccessLevel()) + dhcpText + "></td></tr>";
    }

    /**
     * The field is named PRIMARY_DNS_ADDRESS so that parseIPSetting with prefix PRIMARY_DNS finds
     * it, and it is disabled in DHCP mode like the other static-only fields.
     */
    private String showPrimaryDNSAddress(LoggedInUser user, LastAppliedNetworkSettings lastAppliedNetworkSettings)
    {
        String dhcpText = "";
        if(lastAppliedNetworkSettings.getNetworkMode() == 0){dhcpText = " disabled";}
        else{dhcpText = "";}
        return "<tr><td>DNS Address</td><td><input class='inputObject' type='text' id='PRIMARY_DNS_ADDRESS' name='PRIMARY_DNS_ADDRESS' value='" +
                lastAppliedNetworkSettings.getDns() + "'" + getInputBoxAccessString(user.getAccessLevel()) + dhcpText + "></td></tr>";
    }

    /**
     * Prefilled from getDns, the same source as the primary DNS field, and disabled in DHCP mode.
     */
    private String showSecondaryDNSAddress(LoggedInUser user, LastAppliedNetworkSettings lastAppliedNetworkSettings)
    {
        String dhcpText = "";
        if(lastAppliedNetworkSettings.getNetworkMode() == 0){dhcpText = " disabled";}
        else{dhcpText = "";}
        return "<tr><td>Secondary DNS Address</td><td><input class='inputObject' id='SECONDARY_DNS_ADDRESS' " +
                "type='text' name='SECONDARY_DNS_ADDRESS' value='" +
                lastAppliedNetworkSettings.getDns() + "'" + getInputBoxAccessString(user.getAccessLevel()) + dhcpText +"></td></tr>";
    }

    /**
     * The backup fields follow the reverse rule: they are disabled in static mode (1) and editable
     * in DHCP mode (0), because the backup address applies only to DHCP-Hybrid.
     */
    private String showBackupIP(LoggedInUser user, LastAppliedNetworkSettings lastAppliedNetworkSettings)
    {
        String dhcpText = "";
        if(lastAppliedNetworkSettings.getNetworkMode() == 1){dhcpText = " disabled";}
        else{dhcpText = "";}
        return "<tr><td>Backup IP Address</td><td><input class='inputObject' id='BACKUP_IP_ADDRESS' type='text' " +
                "name='BACKUP_IP_ADDRESS' value='" + lastAppliedNetworkSettings.getBackupIP() +
                "'" + getInputBoxAccessString(user.getAccessLevel()) + dhcpText +"></td></tr>";
    }

    private String showBackupSubnetMask(LoggedInUser user, LastAppliedNetworkSettings lastAppliedNetworkSettings)
    {
        String dhcpText = "";
        if(lastAppliedNetworkSettings.getNetworkMode() == 1){dhcpText = " disabled";}
        else{dhcpText = "";}
        return "<tr><td>Backup Subnet Mask Address</td><td><input class='inputObject' id='BACKUP_IP_SUBNET_MASK' type='text' " +
                "name='BACKUP_IP_SUBNET_MASK' value='" + lastAppliedNetworkSettings.getBackupSubnetMask() +
                "'" + getInputBoxAccessString(user.getAccessLevel()) + dhcpText + "></td></tr>";
    }

    /**
     * Renders the read-only summary of the settings in effect, and the hidden CURRENT_* inputs
     * that networkModeChanged uses to refill fields. If reading the current settings throws
     * InvalidNetworkSettings, a NetworkSettings filled by loadErrorSettings is shown instead, so
     * the page still renders.
     */
    private String showCurrentNetworkSettings()
    {
        NetworkSettings currentNetworkSettings = null;
        try
        {
            currentNetworkSettings = NetworkProperties.getCurrentNetworkSettings();
        } catch (InvalidNetworkSettings e)
        {
            e.printStackTrace();
            currentNetworkSettings = new NetworkSettings();
            currentNetworkSettings.loadErrorSettings();
        }

        StringBuilder data = new StringBuilder();

        // These hidden inputs have ids but no name attribute, so browsers never post them; they
        // exist only for the client-side scripts.
        data.append("<input type='hidden' id='CURRENT_PRIMARY_IP_ADDRESS' value='");
        data.append(currentNetworkSettings.primaryIP);
        data.append("'/>");

        data.append("<input type='hidden' id='CURRENT_PRIMARY_SUBNET_MASK' value='");
        data.append(currentNetworkSettings.getPrimarySubnetMask());
        data.append("'/>");

        data.append("<input type='hidden' id='CURRENT_GATEWAY' value='");
        data.append(currentNetworkSettings.gateway);
        data.append("'/>");

        data.append("<input type='hidden' id='CURRENT_PRIMARY_DNS' value='");
        data.append(currentNetworkSettings.primaryDNS);
        data.append("'/>");

        data.append("<input type='hidden' id='CURRENT_SECONDARY_DNS' value='");
        data.append(currentNetworkSettings.secondaryDNS);
        data.append("'/>");

        data.append("<input type='hidden' id='CURRENT_BACKUP_IP_ADDRESS' value='");
        data.append(currentNetworkSettings.backupStaticIP);
        data.append("'/>");

        data.append("<input type='hidden' id='CURRENT_BACKUP_SUBNET_MASK' value='");
        data.append(currentNetworkSettings.backupStaticSubnetMask);
        data.append("'/>");

        data.append("<table>");

        data.append("<tr><td>Current IP Address</td><td>");
        // Any exception while reading the live IP is turned into a message in the cell, so a
        // failing lookup does not break the rest of the page.
        try
        {
            data.append(IPGrabber.getCurrentIP().toString());
        } catch (Exception e)
        {
            data.append("Unable To Grab Current IP");
        }
        data.append("</td></tr>");

        data.append("<tr><td>Status</td><td>");
        // Uses the same mode-to-label rules as showNetworkValidated, then adds the current state's
        // toString in square brackets after the label.
        if(currentNetworkSettings.getCurrentMode().toValue() == NetworkSettingsMode.APPLY.toValue())
        {
            if(currentNetworkSettings.validated == 1)
            {
                data.append("<span class='greenText'>Validated</span>");
            }
            else
            {
                data.append("<span class='redText'>Not Validated</span>");
            }
        }
        else if(currentNetworkSettings.getCurrentMode().toValue() == NetworkSettingsMode.LKGC.toValue())
        {
            data.append("<span class='orangeText'>Last Known Good Configuration</span>");
        }
        else if(currentNetworkSettings.getCurrentMode().toValue() == NetworkSettingsMode.BACKUP.toValue())
        {
            data.append("<span class='orangeText'>Backup IP</span>");
        }
        else
        {
            data.append("<span class='redText'>Error</span>");
        }

        data.append(" [");
        data.append(currentNetworkSettings.getCurrentState().toString());
        data.append("]</td></tr>");

        data.append("<tr><td>Network Mode</td><td>");
        // Mode 0 (DHCP-Hybrid) shows the stored backup address and mask. Any other mode is
        // labelled STATIC and its backup rows read Disabled.
        if(currentNetworkSettings.networkMode == 0)
        {
            data.append("DHCP-Hybrid");
            data.append("</td></tr>");

            data.append("<tr><td>Backup IP Address</td><td>");
            data.append(currentNetworkSettings.backupStaticIP);
            data.append("</td></tr>");

            data.append("<tr><td>Backup Subnet Mask Address</td><td>");
            data.append(currentNetworkSettings.backupStaticSubnetMask);
            data.append("</td></tr>");
        }
        else
        {
            data.append("STATIC");
            data.append("</td></tr>");

            data.append("<tr><td>Backup IP Address</td><td>");
            data.append("Disabled");
            data.append("</td></tr>");

            data.append("<tr><td>Backup Subnet Mask Address</td><td>");
            data.append("Disabled");
            data.append("</td></tr>");
        }

        data.append("<tr><td>IP Address</td><td>");
        data.append(currentNetworkSettings.primaryIP);
        data.append("</td></tr>");

        data.append("<tr><td>Subnet Mask</td><td>");
        data.append(currentNetworkSettings.primarySubnetMask);
        data.append("</td></tr>");

        data.append("<tr><td>Gateway IP Address</td><td>");
        data.append(currentNetworkSettings.gateway);
        data.append("</td></tr>");

        data.append("<tr><td>DNS Address</td><td>");
        data.append(currentNetworkSettings.primaryDNS);
        data.append("</td></tr>");

        data.append("</table>");

        return data.toString();
    }

    /**
     * Builds a select listing every time zone ID the runtime reports, with the device's default
     * zone pre-selected. USER_LEVEL gets the select hidden. The posted 'timezone' value is applied
     * by printOverviewPage through DeviceTimezoneHandler.
     */
    private String showTimeZone(LoggedInUser user)
    {
        StringBuilder data = new StringBuilder();

        data.append("<tr><td>Timezone</td><td><select class='inputObject' name='timezone'");
        data.append(getSelectBoxAccessString(user.getAccessLevel()));
        data.append(">");
        String[] listAllTimeZones = TimeZone.getAvailableIDs();
        TimeZone currentTimeZone = TimeZone.getTimeZone(TimeZone.getDefault().getID());
        ArrayList<String> checkedTimezones = new ArrayList<String>();

        // Collects each distinct display name once, using the contains check on the list.
        for(int i = 0; i < listAllTimeZones.length; i++){
            if(!checkedTimezones.contains((TimeZone.getTimeZone(listAllTimeZones[i])).getDisplayName()))
            {
                checkedTimezones.add((TimeZone.getTimeZone(listAllTimeZones[i])).getDisplayName());
            }
        }

        Log.d("Time zone", "=" + currentTimeZone.getDisplayName());

        for(int i = 0; i < listAllTimeZones.length; i++){
            // compareTo returning 0 means the two IDs are equal, so only the option whose ID
            // matches the default zone is marked selected.
            if(listAllTimeZones[i].compareTo(currentTimeZone.getID()) == 0)
            {
                data.append("<option value=");
                data.append(listAllTimeZones[i]);
                data.append(" selected='selected'>");
                data.append(listAllTimeZones[i]);
                data.append("</option>");
            }
            else
            {
                data.append("<option value=");
                data.append(listAllTimeZones[i]);
                data.append(">");
                data.append(listAllTimeZones[i]);
                data.append("</option>");
            }
        }

        data.append("</select></td></tr>");

        return data.toString();
    }

    /**
     * Shows the device's current local time, formatted by Util.getHTTPDDateFormat for a
     * datetime-local input. The disabled attribute means the browser neither allows editing nor
     * posts the value, and USER_LEVEL additionally gets it hidden.
     */
    private String showDateTime(LoggedInUser user)
    {
        StringBuilder data = new StringBuilder();

        data.append("<tr><td>Set Current Date/Time</td><td><input class='inputObject' type='datetime-local' name='datetime'");
        data.append(getSelectBoxAccessString(user.getAccessLevel()));
        data.append(" value='");
        data.append(Util.getHTTPDDateFormat(Calendar.getInstance().getTime()));
        data.append("' disabled");
        data.append(">");

        data.append("</td></tr>");

        return data.toString();
    }

    /**
     * Rows for CPU, memory, disk and ambient light, each a coloured dot followed by the value.
     * Util.updateDeviceStats runs first so that the ApplicationProperties getters read freshly
     * gathered numbers.
     */
    private String showDeviceStats(int pageId)
    {
        StringBuilder data = new StringBuilder();
        Util.updateDeviceStats();

        data.append("<tr><td>CPU Usage</td><td>");
        // CPU and memory use drawDynamicIcon, where a higher percentage is worse.
        data.append(drawDynamicIcon(ApplicationProperties.getCpuUsage(), ApplicationProperties.CPU_CRITICAL_LEVEL, ApplicationProperties.CPU_WARNING_LEVEL));
        data.append(" ");
        data.append(ApplicationProperties.getCpuUsage());
        data.append("%");
        data.append("</td></tr>");

        data.append("<tr><td>MEM Usage</td><td>");
        data.append(drawDynamicIcon(ApplicationProperties.getMemoryUsage(), ApplicationProperties.MEMORY_CRITICAL_LEVEL, ApplicationProperties.MEMORY_WARNING_LEVEL));
        data.append(" ");
        data.append(ApplicationProperties.getMemoryUsage());
        data.append("%");
        data.append("</td></tr>");

        data.append("<tr><td>HDD Usage</td><td>");
        // The disk value is megabytes still available, so it uses the reversed comparison in
        // drawDynamicHardDriveIcon, where a lower value is worse.
        data.append(drawDynamicHardDriveIcon(ApplicationProperties.getHardDriveUsage(), ApplicationProperties.HDD_CRITICAL_LEVEL, ApplicationProperties.HDD_WARNING_LEVEL));
        data.append(" ");
        data.append(ApplicationProperties.getHardDriveUsage());
        data.append(" MB Available");
        data.append("</td></tr>");

        data.append("<tr><td>Ambient Light</td><td>");
        // With critical 1 and warning -1, the truncated lux value gives red below 1 and green
        // otherwise; yellow cannot occur, because a value not below 1 is never below -1. For
        // example, 0.7 lux becomes 0 and shows red, while 3.2 lux becomes 3 and shows green.
        data.append(drawDynamicHardDriveIcon((int)LightSensorHourlyLogger.getCurrentHourAverageLightSensorValue(), 1, -1));
        data.append(" ");
        data.append(LightSensorHourlyLogger.getCurrentHourAverageLightSensorValue());
        data.append(" lux");
        data.append("</td></tr>");

        return data.toString();
    }

    /**
     * Higher-is-worse thresholds using strict comparisons. With critical 90 and warning 70: 91 is
     * red, 90 is yellow because it is not above 90 but is above 70, and 70 is green.
     */
    private String drawDynamicIcon(int value, int criticalLevel, int warningLevel)
    {
        if(value > criticalLevel)
        {
            return drawStatusIcon("#FF0000", "#AA0000");
        }
        else if(value > warningLevel)
        {
            return drawStatusIcon("#FFFF00", "#AAAA00");
        }
        else
        {
            return drawStatusIcon("#00FF00", "#00AA00");
        }
    }

    /**
     * Lower-is-worse thresholds using strict comparisons. With critical 100 and warning 500: 50 is
     * red, 300 is yellow, and exactly 500 is green because it is not below 500.
     */
    private String drawDynamicHardDriveIcon(int value, int criticalLevel, int warningLevel)
    {
        if(value < criticalLevel)
        {
            return drawStatusIcon("#FF0000", "#AA0000");
        }
        else if(value < warningLevel)
        {
            return drawStatusIcon("#FFFF00", "#AAAA00");
        }
        else
        {
            return drawStatusIcon("#00FF00", "#00AA00");
        }
    }

    /**
     * Green dot for true, red dot for false; used for the connection row and the fixed application
     * rows.
     */
    private String drawBooleanBasedIcon(boolean active)
    {
        if(active)
        {
            return drawStatusIcon("#00FF00", "#00AA00");
        }
        else
        {
            return drawStatusIcon("#FF0000", "#AA0000");
        }
    }

    /**
     * Reports the result of NetworkProperties.isValidConnectionToSM as a green Connected or red
     * Not Connected row; nothing else is checked here.
     */
    private String showInternetStatus(int pageId)
    {
        if(NetworkProperties.isValidConnectionToSM())
        {
            return "<tr><td> Internet Connection</td><td>"+drawBooleanBasedIcon(true)+" Connected</td></tr>";
        }
        return "<tr><td> Internet Connection</td><td>"+drawBooleanBasedIcon(false)+" Not Connected</td></tr>";
    }

    /**
     * Both rows are fixed text: SM Player always shows a red dot with NA and SM Bridge always
     * shows a green dot with Running. No process or service is queried.
     */
    private String showApplicationStatus(int pageId)
    {
        StringBuilder data = new StringBuilder();

        data.append("<tr><td> SM Player");
        data.append("</td><td>");
        data.append(drawBooleanBasedIcon(false));
        data.append(" NA");
        data.append("</td></tr>");

        data.append("<tr><td>SM Bridge");
        data.append("</td><td>");
        data.append(drawStatusIcon("#00FF00", "#00AA00"));
        data.append(" Running");
        data.append("</td></tr>");

        return data.toString();
    }

    /**
     * Lists the entries returned by getLast100Logs as Type, Title and Description rows inside the
     * caller's table.
     */
    private String showLogs()
    {
        StringBuilder data = new StringBuilder();

        List<LocalLog> localLogs = LogService.getInstance().getLast100Logs();

        // For a null or empty list, plain text is returned instead of rows, and the caller places
        // it inside its table.
        if(localLogs == null || localLogs.size() == 0)
        {
            return "No Logs Available";
        }

        data.append("<tr><td>Type</td><td>Title</td><td>Description</td></tr>");

        for(int i = 0; i < localLogs.size();i++)
        {
            data.append("<tr><td>  ");
            data.append(localLogs.get(i).type);
            data.append("  ");
            data.append("</td><td>  ");
            data.append(localLogs.get(i).title);
            data.append("  ");
            data.append("</td><td>  ");
            data.append(localLogs.get(i).description);
            data.append("</td></tr>");
        }

        return data.toString();
    }

    /**
     * Adds the hidden editUsersFlag with default '0' and the Edit Users button, then closes the
     * table row that showRestartButton opened. For USER_LEVEL the button is hidden through
     * getSelectBoxAccessString.
     */
    private String showEditUsersButton(LoggedInUser user)
    {
        StringBuilder data = new StringBuilder();

        data.append("<td>");
        data.append("<input type='hidden' id='editUsersFlag' name='editUsersFlag' value='0'>");
        data.append("<input class='whiteButton'  type='button' label='Edit Users' value='Edit Users' onclick='submitEditUsers()' " + getSelectBoxAccessString(user.getAccessLevel()) + ">");
        data.append("</td>");
        data.append("</tr>");

        return data.toString();
    }




    /**
     * Returns true until a DisplaySerialIDConfig row exists. executeSingle gives the first
     * matching row or null. serve calls this on every request, and checkForInitUpdate calls it
     * again, so each request costs at least one query.
     */
    public boolean shouldInitializationPageShow()
    {
        DisplaySerialIDConfig config = new Select().from(DisplaySerialIDConfig.class).executeSingle();

        if (config == null)
        {
            return true;
        }

        return false;
    }

    /**
     * Routes each request. It finds the user from the cookie, parses parameters, runs any
     * first-time initialization, handles logout, and then lets parseParameters choose the page.
     * Requests with no user are allowed through only for the login and passwordReset form posts;
     * everything else gets the login page.
     */
    @Override
    public Response serve(IHTTPSession session)
    {
        // Starts as LOGIN; every branch that uses the value reassigns it from parseParameters
        // first.
        PageDirectory results = PageDirectory.LOGIN;
        LinkedHashMap<String, String> cookieValues = new LinkedHashMap<String, String>();
        Method method = session.getMethod();
        String uri = session.getUri();
        CookieHandler cookies = session.getCookies();

        LoggedInUser user = null;

        System.out.println(method + " '" + uri + "' ");
        // A user is found only when the request has cookies, a sessionKey value, and sessionHelper
        // knows that key. Otherwise user stays null.
        if(cookies != null && cookies.read("sessionKey") != null && sessionHelper.doesLockedSessionKeyExist(cookies.read("sessionKey")) == true)
        {
            user = sessionHelper.getUserFromLockedSessionKey(cookies.read("sessionKey"));
            Log.d("USER", "A Logged In User Just Accessed The Website: " + user.getAccessLevel());
        }

        Map<String, String> parms = new HashMap<String, String>();
        // parseBody must run before getParms so that form fields in a POST body are merged into
        // the parameters. If it throws, parms keeps the map that was passed to parseBody.
        try
        {
            session.parseBody(parms);
            parms = session.getParms();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (ResponseException e)
        {
            e.printStackTrace();
        }

        // Runs before the initialization gate below, so a posted serial ID and accounts are stored
        // within the same request that submits them.
        boolean newInitData = checkForInitUpdate(parms);
        if(newInitData)
        {
            results = PageDirectory.OVERVIEW;
        }
        // While no serial ID is stored, every request gets the initialization page unless it
        // carries displayserialid.
        if(shouldInitializationPageShow())
        {
            if(parms == null || !parms.containsKey("displayserialid"))
            {
                return new Response(InitializationPage.printInitializationPage());
            }
        }

        // A request carrying a logout parameter removes its session key from sessionHelper and
        // gets a fresh login page.
        if (parms.containsKey("logout") && cookies.read("sessionKey") != null)
        {
            sessionHelper.removeLockedSessionKey(cookies.read("sessionKey"));
            return new Response(LoginPage.printLoginPage(sessionHelper, false, false, false));
        }

        // For a request with a user, parseParameters decides the page. Without a user, only
        // sendType login or passwordReset is allowed into parseParameters, which makes the
        // user-dependent checks there reachable only with a non-null user.
        if (user != null || (parms.containsKey("sendType") && (parms.get("sendType").compareTo("login") == 0 || parms.get("sendType").compareTo("passwordReset") == 0)))
        {
            results = parseParameters(parms, cookieValues, 1, user);
            if(results == PageDirectory.LOGIN_FAILED)
            {
                return new Response(LoginPage.printLoginPage(sessionHelper, true, false, false));
            }
            else if(results == PageDirectory.LOGIN_SUCCESSFUL)
            {
                // After a login the browser does not yet have the new key, so the user is looked
                // up by the key parseParameters put into cookieValues. writeCookies then sends
                // that key to the browser.
                return printOverviewPage(parms, 1, cookieValues, sessionHelper.getUserFromLockedSessionKey(cookieValues.get("sessionKey")));
            }
            else if(results == PageDirectory.LOGIN_BAD_KEY)
            {
                return new Response(LoginPage.printLoginPage(sessionHelper, false, true, false));
            }
            else if(results == PageDirectory.INITIALIZATION)
            {
                return new Response(InitializationPage.printInitializationPage());
            }
            else if(results == PageDirectory.LOGIN_PASSWORD_RESET_SUCCESSFUL)
            {
                return new Response(LoginPage.printLoginPage(sessionHelper, false, false, true));
            }
            else if (results == PageDirectory.LOGIN)
            {
                return new Response(LoginPage.printLoginPage(sessionHelper, false, false, false));
            }
            else if(results == PageDirectory.ACCOUNT_EDIT)
            {
                return new Response(AccountEditPage.printAccountEditPage());
            }
            else if(results == PageDirectory.OVERVIEW)
            {
                return printOverviewPage(parms, 1, cookieValues, user);
            }
        }
        else
        {
            return new Response(LoginPage.printLoginPage(sessionHelper, false, false, false));
        }
        // Reached only if parseParameters returns a PageDirectory value with no branch above.
        return null;
    }

    /**
     * Handles the first-time setup post: it stores the serial ID and replaces all user accounts.
     * It returns true only when sendType is 'init' and the initialization page is still due.
     */
    private boolean checkForInitUpdate(Map<String, String> parms)
    {
        if(parms == null || parms.size() == 0)
        {
            return false;
        }

        // This guard stops an 'init' post from resetting accounts once a serial ID exists.
        if (parms.containsKey("sendType") && parms.get("sendType").compareTo("init") == 0 && shouldInitializationPageShow())
        {
            //Parse Display Serial ID
            if(parms.containsKey("displayserialid"))
            {
                GeneralDataUpdaterSingleton.getInstance().saveDisplaySerialID(parms.get("displayserialid"));
            }

            //Wipe Out Old User Accounts
            new Delete().from(UserAccount.class).execute();
            //Save User Account Data
            if(parms.containsKey("user3username") && parms.containsKey("user3hash"))
            {
                // Each account is saved only when both its username and hash are posted. Because
                // the table was emptied first, a missing pair leaves that level with no account at
                // all.
                UserAccount account = new UserAccount();
                account.username = parms.get("user3username");
                account.hashValue = parms.get("user3hash");
                account.accessLevel = MANUFACTURER_LEVEL;
                account.lastModified = Calendar.getInstance().getTime();
                account.save();
            }
            //Save User Account Data
            if(parms.containsKey("user2username") && parms.containsKey("user2hash"))
            {
                UserAccount account = new UserAccount();
                account.username = parms.get("user2username");
                account.hashValue = parms.get("user2hash");
                account.accessLevel = DEALER_LEVEL;
                account.lastModified = Calendar.getInstance().getTime();
                account.save();
            }
            //Save User Account Data
            if(parms.containsKey("user1username") && parms.containsKey("user1hash"))
            {
                UserAccount account = new UserAccount();
                account.username = parms.get("user1username");
                account.hashValue = parms.get("user1hash");
                account.accessLevel = USER_LEVEL;
                account.lastModified = Calendar.getInstance().getTime();
                account.save();
            }
            // Returns true even when no serial ID and no account pairs were posted, as long as the
            // guard passed.
            return true;
        }
        return false;
    }

    /**
     * Applies any posted changes the user's level permits, then renders the overview page. user
     * must not be null, since its access level is read directly. The head holds the CSS; the body
     * holds scripts, the header, the networking form and the level-dependent sections.
     */
    private Response printOverviewPage(Map<String, String> parms, int pageID, LinkedHashMap<String, String> cookieValues, LoggedInUser user)
    {
        StringBuilder data = new StringBuilder();
        data.append("<html><head>");
        data.append(printHeader(pageID, cookieValues));
        // onload calls pageLoad from onPageLoad, which runs the logout cookie check.
        data.append("</head><body onload='pageLoad()';><div class='mainWrapper'>");
        data.append("<style>");
        data.append(setObjectDefaults());
        data.append("body{font-family: 'Open Sans', sans-serif; font-size: 11px;}");
        data.append("#headerArea{background: #FAFAFA}");
        data.append(".areaHeader{font-size: 20px; font-family: 'Open Sans', sans-serif; padding-top: 5px; display:inline-block;}");
        data.append(".areaSubHeader{font-size: 16px; font-family: 'Open Sans', sans-serif; padding-top: 5px; padding-bottom: 5px; padding-left: 10px; display:inline-block;}");
        data.append("form{margin-bottom: 0px;}");
        data.append(getButtonCSS());
        data.append(clickedButtonCSS());
        data.append(getWhiteButtonCSS());
        data.append(getRedButtonCSS());
        data.append(getDisplayAreaCSS());
        data.append(getMainWrapperCSS());
        data.append(getMustRebootCSS());
        data.append(getStandardBox());
        data.append(getGrayBox());
        data.append(getBlueBox());
        data.append(getGreenBox());
        data.append(getYellowBox());
        data.append(getRedBox());
        data.append(getPurpleBox());
        data.append(getGreenText());
        data.append(getOrangeText());
        data.append(getRedText());
        data.append(getSpinnerCSS());
        data.append("</style>");

        // onPageLoad and showSpinner come first so that pageLoad and showSpinner exist before any
        // handler that calls them can fire.
        data.append(onPageLoad());
        data.append(showSpinner());
        data.append(getButtonClickScripts());
        data.append(getReloadPageScript());
        data.append(getValidationScripts());
        data.append(getUserLevelButtonClicks());
        data.append(writeCookies(cookieValues));
        data.append(getOnLoadScripts(pageID));
        data.append(getSubmitBoardRestart());
        data.append(getSubmitBoardEditUsers());
        data.append(getSpinner());

        // Parsed on every request but read only when NETWORK_MODE is posted. The type numbers are
        // passed through to IPSetting; parseIPSetting requires a posted subnet mask only for types
        // 1 and 2.
        IPSetting gatewayIP = parseIPSetting(parms, "GATEWAY_IP", 0);
        IPSetting primaryIP = parseIPSetting(parms, "PRIMARY_IP", 1);
        IPSetting primaryDNS = parseIPSetting(parms, "PRIMARY_DNS", 3);

        IPSetting backupIP = parseIPSetting(parms, "BACKUP_IP", 5);

        // Requires at least dealer level. A non-numeric NETWORK_MODE makes Integer.parseInt throw
        // NumberFormatException, which is not caught here.
        if(parms.containsKey("NETWORK_MODE") && user.getAccessLevel() >= DEALER_LEVEL)
        {
            final int networkMode = Integer.parseInt(parms.get("NETWORK_MODE"));
            NetworkSettings networkSettings = new NetworkSettings();
            networkSettings.networkMode = networkMode;
            networkSettings.setCurrentMode(NetworkSettingsMode.APPLY);
            networkSettings.setCurrentState(NetworkSettingsState.INITIALIZED);
            // DHCP-Hybrid (0) copies only the backup address and mask; static copies the gateway,
            // primary address and mask, and DNS. Fields not copied keep whatever a new
            // NetworkSettings holds. In static mode a primaryIP of null, caused by a missing
            // subnet mask, cannot be read here.
            if(networkMode == 0)
            {
                networkSettings.backupStaticIP = backupIP.ipAddress;
                networkSettings.backupStaticSubnetMask = backupIP.subnetMask;
            }
            else
            {
                networkSettings.gateway = gatewayIP.ipAddress;
                networkSettings.primaryIP = primaryIP.ipAddress;
                networkSettings.primarySubnetMask = primaryIP.subnetMask;
                networkSettings.primaryDNS = primaryDNS.ipAddress;
            }
            try
            {
                // The order is: save to the database, apply to the interface, then record the
                // settings as last applied. An InvalidNetworkSettings from any step skips the
                // steps after it and is only printed.
                DatabaseHandler.saveNetworkSettings(networkSettings);
                NetworkUpdater.updateNetworkSettings(networkSettings);
                NetworkProperties.setLastAppliedNetworkSettings(networkSettings.createLastAppliedSettingsObject());
            } catch (InvalidNetworkSettings invalidNetworkSettings)
            {
                invalidNetworkSettings.printStackTrace();
            }
        }

        final String dateTime;
        if(parms.containsKey("datetime") && user.getAccessLevel() >= DEALER_LEVEL)
        {
            // The datetime-local text is rewritten before it is handed to DeviceDateTimeHandler:
            // dashes and colons are removed, T becomes a dot, and 00 seconds are added. For
            // example, YYYY-MM-DDThh:mm becomes YYYYMMDD.hhmm00.
            dateTime = parms.get("datetime");
            //Convert Date Time To Device Format
            new DeviceDateTimeHandler().execute(dateTime.replace("-", "").replace("T", ".").replace(":", "") + "00");
        }

        if(parms.containsKey("timezone") && user.getAccessLevel() >= DEALER_LEVEL)
        {
            // The posted value is a zone ID from the select built by showTimeZone, passed to
            // DeviceTimezoneHandler unchanged.
            DeviceTimezoneHandler.updateTimezone(parms.get("timezone"));
        }

        // Reboots only for restartFlag exactly "1" and manufacturer level. The command runs before
        // the page is built, and waitFor blocks this request until the su process exits.
        if(parms.containsKey("restartFlag") && parms.get("restartFlag").compareTo("1") == 0 && user.getAccessLevel() == MANUFACTURER_LEVEL)
        {
            try
            {
                Process proc = Runtime.getRuntime().exec(new String[]{"su","-c","reboot"});
                proc.waitFor();
            }
            catch(Exception ex)
            {
                Log.e("HTTPD", "Could not reboot", ex);
            }
        }

        // The header sits inside logoutForm because logoutSession submits that form by id.
        data.append("<div class='lightDisplayAreaCSS'>");
        data.append("<form id='logoutForm' action='' method='POST'>");
        data.append("<h1>Example Signage Administrative Tools</h1>");
        data.append("<span>Registered Device: " + GeneralDataUpdaterSingleton.getInstance().getDisplaySerialID() + "</span>");
        data.append(showLogoutButton());
        data.append("</form>");
        data.append("</div>");

        // The networking form's onsubmit runs ValidateNetworkingFields, which can cancel the post.
        data.append("<form action='' method='POST'  onsubmit='return ValidateNetworkingFields(event)'><div class='displayAreaCSS'><table>");
        data.append("<span class='areaHeader'>Networking Settings</span><br/>");

        // Stays null if reading the settings throws; the fallback below then uses mode 0.
        NetworkSettings currentNetworkSettings = null;
        try {
            currentNetworkSettings = NetworkProperties.getCurrentNetworkSettings();
        } catch (InvalidNetworkSettings invalidNetworkSettings) {
            invalidNetworkSettings.printStackTrace();
        }
        // The previous settings are fetched only so a null result can be logged.
        NetworkSettings previousNetworkSettings = NetworkProperties.getPreviousNetworkSettings();
        if(previousNetworkSettings == null)
        {
            Log.d("NETCODE", "HTTPD - Previous Network Settings were NULL - Using Current Network Settings");
        }
        // When nothing has been applied yet, defaults are built for the current mode, or for mode
        // 0 if the current settings could not be read. After this block the object is not null.
        LastAppliedNetworkSettings lastAppliedNetworkSettings = NetworkProperties.getLastAppliedNetworkSettings();
        if(lastAppliedNetworkSettings == null)
        {
            Log.d("NETCODE", "Last Applied Network Settings was NULL");
            lastAppliedNetworkSettings = new LastAppliedNetworkSettings();
            if(currentNetworkSettings != null)
            {
                lastAppliedNetworkSettings.setDefaultValues(currentNetworkSettings.networkMode);
            }
            else
            {
                lastAppliedNetworkSettings.setDefaultValues(0);
            }
        }
        // The summary also writes the hidden CURRENT_* inputs, which must be on the page before
        // networkModeChanged runs.
        data.append("<span class='areaSubHeader'>Currently Applied Networking Settings</span>");
        data.append(showCurrentNetworkSettings());
        data.append("<br/><hr width='100%'><br/>");
        data.append("<span class='areaSubHeader'>Update Networking Settings</span>");
        data.append("<table>");

        if(lastAppliedNetworkSettings != null)
        {
            lastAppliedNetworkSettings.echoValues();
        }

        // The order of the rows below sets the order of the form fields on the page. Each row's
        // disabled state follows the last-applied mode, not the mode being edited.
        data.append(showNetworkMode(user, lastAppliedNetworkSettings));
        data.append(showBackupIP(user, lastAppliedNetworkSettings));
        data.append(showBackupSubnetMask(user, lastAppliedNetworkSettings));
        data.append(showPrimaryIPAddress(user, lastAppliedNetworkSettings));
        data.append(showPrimarySubnetMask(user, lastAppliedNetworkSettings));
        data.append(showGateway(user, lastAppliedNetworkSettings));
        data.append(showPrimaryDNSAddress(user, lastAppliedNetworkSettings));
        data.append("</table>");
        data.append("If the updated network settings are invalid or the board cannot access the internet, the board will revert to the last known good settings.<br/>");
        data.append("After clicking update, wait 1 minute, then go to the IP address you chose on port 8080.<br/>");
        // The Update button is hidden for USER_LEVEL, so read-only users cannot submit the
        // networking form.
        data.append("<input type='submit' class='whiteButton'");
        data.append(getSelectBoxAccessString(user.getAccessLevel()));
        data.append(" value='Update'></div></form>");


        // Timezone controls appear for dealer and manufacturer levels, the same levels
        // printOverviewPage accepts a posted timezone from.
        if(user.getAccessLevel() >= DEALER_LEVEL)
        {
            data.append("<form action='' onsubmit='showSpinner()' method='POST'><div class='displayAreaCSS'><table>");
            data.append("<span class='areaHeader'>Controller Settings</span>");
            data.append(showTimeZone(user));
            data.append("</table><input type='submit' class='whiteButton' value='Update' ");
            data.append(getSelectBoxAccessString(user.getAccessLevel()));
            data.append(" ></div></form>");
        }

        // Device statistics, connection status and application status are shown only at
        // manufacturer level.
        if(user.getAccessLevel() == MANUFACTURER_LEVEL)
        {
            data.append("<div class='displayAreaCSS'><table>");
            data.append("<span class='areaHeader'>Controller Information</span>");
            data.append(showDeviceStats(pageID));
            data.append(showInternetStatus(pageID));
            data.append(showApplicationStatus(pageID));
            data.append("</table>");
            data.append("</div>");
        }

        if(user.getAccessLevel() == MANUFACTURER_LEVEL)
        {
            // showRestartButton opens the table row and showEditUsersButton closes it, so they
            // must stay in this order. Both hidden flags live in this form, which is the one
            // submitBoardRestart and submitEditUsers submit.
            data.append("<form id='frmBoardControls' action='' method='POST'><div class='displayAreaCSS'><table>");
            data.append("<tr><td><span class='areaHeader'>Board Controls</span></td></tr>");
            data.append(showRestartButton(pageID));
            data.append(showEditUsersButton(user));
            data.append("</table></div></form>");
        }

        if(user.getAccessLevel() == MANUFACTURER_LEVEL)
        {
            data.append("<div class='lockedDisplayArea'>");
            data.append("<span class='areaHeader'>Logs</span>");
            data.append("<table>");
            data.append(showLogs());
            data.append("</table></div>");
        }

        if(user.getAccessLevel() == MANUFACTURER_LEVEL)
        {
            // showDiagnosticData returns an empty string when there are no DVI boards, so the
            // section then disappears completely.
            data.append(showDiagnosticData());
        }

        data.append("</div></body></html>");
        return new Response(data.toString());
    }

    /**
     * Chooses the next page from the posted parameters and carries out login, account updates and
     * password resets along the way. A successful login puts the new session key into cookieValues
     * for serve to use.
     */
    private PageDirectory parseParameters(Map<String, String> parms, LinkedHashMap<String, String> cookieValues, int pageID, LoggedInUser user)
    {
        if(parms !=null && parms.size() > 0)
        {
            // Any non-empty parameter map marks cleanBrowserFlag; getOnLoadScripts clears it when
            // the overview page is built.
            cleanBrowserFlag = true;
        }

        if (parms.containsKey("sendType"))
        {
            //Attempt a Login Session
            if (parms.get("sendType").compareTo("login") == 0)
            {
                // attemptLogin returns a session key. null, an empty string or "-1" all count as
                // failure.
                String login = attemptLogin(parms);
                if (login == null || login.length() <= 0 || login.compareTo("-1") == 0)
                {
                    return PageDirectory.LOGIN_FAILED;
                }
                cookieValues.put("sessionKey", login);
                return PageDirectory.LOGIN_SUCCESSFUL;
            }
            //Save User Account Change Updates
            else if(parms.get("sendType").compareTo("accountUpdate") == 0 && user.getAccessLevel() == MANUFACTURER_LEVEL)
            {
                // Reached only at manufacturer level. Each level is replaced on its own when its
                // checkbox value is "1" and its hash is posted. The new row gets a hash, level and
                // time but no username.
                if(parms.containsKey("submitAdminChecked") && parms.get("submitAdminChecked").compareTo("1") == 0 && parms.containsKey("submitAdminHash") )
                {
                    // Removes every account at that level before saving the new one, so exactly
                    // one row per updated level remains.
                    new Delete().from(UserAccount.class).where("accessLevel=" + MANUFACTURER_LEVEL).execute();
                    UserAccount account = new UserAccount();
                    account.hashValue = parms.get("submitAdminHash");
                    account.accessLevel = MANUFACTURER_LEVEL;
                    account.lastModified = Calendar.getInstance().getTime();
                    account.save();
                }
                if(parms.containsKey("submitWriteChecked") && parms.get("submitWriteChecked").compareTo("1") == 0 && parms.containsKey("submitWriteHash") )
                {
                    new Delete().from(UserAccount.class).where("accessLevel=" + DEALER_LEVEL).execute();
                    UserAccount account = new UserAccount();
                    account.hashValue = parms.get("submitWriteHash");
                    account.accessLevel = DEALER_LEVEL;
                    account.lastModified = Calendar.getInstance().getTime();
                    account.save();
                }
                if(parms.containsKey("submitReadChecked") && parms.get("submitReadChecked").compareTo("1") == 0 && parms.containsKey("submitReadHash") )
                {
                    new Delete().from(UserAccount.class).where("accessLevel=" + USER_LEVEL).execute();
                    UserAccount account = new UserAccount();
                    account.hashValue = parms.get("submitReadHash");
                    account.accessLevel = USER_LEVEL;
                    account.lastModified = Calendar.getInstance().getTime();
                    account.save();
                }
                // Returns LOGIN rather than the overview, so the changed accounts are used from
                // the next login on.
                return PageDirectory.LOGIN;
            }
            //Reset Manufacturer Account Password
            else if(parms.get("sendType").compareTo("passwordReset") == 0)
            {
                // A reset needs both a reset key and a new hash. A missing field and a wrong key
                // both give LOGIN_BAD_KEY.
                if(parms.containsKey("resetKey") && parms.containsKey("resetHash"))
                {
                    if(resetKeyMatches(parms.get("resetKey")))
                    {
                        // The manufacturer account is deleted first and then written from
                        // resetHash, so the new hash replaces the old one instead of adding a
                        // second row.
                        userAccountHelper.deleteUserAccount(MANUFACTURER_LEVEL);
                        userAccountHelper.updateUserAccount(parms.get("resetHash"), MANUFACTURER_LEVEL);
                        return PageDirectory.LOGIN_PASSWORD_RESET_SUCCESSFUL;
                    }
                    else
                    {
                        return PageDirectory.LOGIN_BAD_KEY;
                    }
                }
                else
                {
                    return PageDirectory.LOGIN_BAD_KEY;
                }
            }
        }

        // Set to "1" by submitEditUsers. The value "0" falls through to the overview.
        if(parms.containsKey("editUsersFlag"))
        {
            if(parms.get("editUsersFlag").compareTo("1") == 0)
            {
                return PageDirectory.ACCOUNT_EDIT;
            }
        }

        // Any other request from a logged-in user shows the overview, and without a user the login
        // page.
        if(user != null)
        {
            return PageDirectory.OVERVIEW;
        }

        return PageDirectory.LOGIN;
    }

    /**
     * Builds an IPSetting from form fields named prefix + _ENABLED, _DYNAMIC, _ADDRESS and
     * _SUBNET_MASK. A disabled or dynamic flag wins over an address. Without an address, or for
     * types 1 and 2 without a mask, the result is null.
     */
    private IPSetting parseIPSetting(Map<String, String> parms, String prefix, int ipType)
    {
        if(parms.containsKey(prefix + "_ENABLED"))
        {
            if(parms.get(prefix + "_ENABLED").compareTo("0") == 0)
            {
                return IPSetting.createDisabledObject(ipType);
            }
        }
        else if(prefix.compareTo("SECONDARY_IP") == 0)
        {
            if(!parms.containsKey(prefix + "_ENABLED"))
            {
                return IPSetting.createDisabledObject(ipType);
            }
        }
        if(parms.containsKey(prefix + "_DYNAMIC"))
        {
            if(parms.get(prefix + "_DYNAMIC").compareTo("1") == 0)
            {
                return IPSetting.createDynamicObject(ipType);
            }
        }
        if(parms.containsKey(prefix + "_ADDRESS"))
        {
            String subnetMask = "255.255.255.0";
            // Types 1 and 2 require a submitted subnet mask
            if(ipType == 1 || ipType == 2)
            {
                if(!parms.containsKey(prefix + "_SUBNET_MASK"))
                {
                    return null;
                }
                else
                {
                    subnetMask = parms.get(prefix+"_SUBNET_MASK");
                }
            }
            else if(parms.containsKey(prefix + "_SUBNET_MASK"))
            {
                subnetMask = parms.get(prefix+"_SUBNET_MASK");
            }
            return IPSetting.createNew(parms.get(prefix + "_ADDRESS"), subnetMask, ipType, 0);
        }
        return null;
    }

    /**
     * Delegates to userLoginHelper with the shared session and account helpers, which is how a
     * successful login becomes a key that sessionHelper recognises.
     */
    private String attemptLogin(Map<String, String> parms)
    {
        return userLoginHelper.attemptUserLogin(parms, sessionHelper, userAccountHelper);
    }

    /**
     * The reset key must equal userAccountHelper.hashValue of the stored display serial ID,
     * character for character, since compareTo is case-sensitive.
     */
    private boolean resetKeyMatches(String dataReceived)
    {
        if(dataReceived.compareTo(userAccountHelper.hashValue(GeneralDataUpdaterSingleton.getInstance().getDisplaySerialID())) == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Hashes user with MD5 over its UTF-8 bytes, writes the digest as lowercase hex and compares
     * it with dataReceived. It returns 1 on a match and -1 otherwise; pageID is not read.
     */
    private int checkUserAuthentication(String user, int pageID, String dataReceived)
    {
        Log.d("LOGIN", "Data Received");

        byte[] arrayBytes = null;

        try
        {
            byte[] defaultBytes = user.getBytes("UTF-8");
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.update(defaultBytes, 0, defaultBytes.length);
            arrayBytes = algorithm.digest();

        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        StringBuilder hexString = new StringBuilder();

        for (byte temp : arrayBytes)
        {
            // Masking with 0xFF removes sign extension, and padding to two digits keeps each byte
            // two characters wide. For example, a byte of 0x0A becomes "a" and then "0a", so the
            // 16-byte digest is always 32 characters.
            String h = Integer.toHexString(0xFF & temp);
            while (h.length() < 2)
            {
                h = "0" + h;
            }
            hexString.append(h);
        }
        String md5 = hexString.toString();

        if(dataReceived.compareTo(md5) == 0)
        {
            Log.d("LOGIN", "User Login Successful!");
            return 1;
        }
        else
        {
            Log.d("LOGIN", "Values Dont Match");
            return -1;
        }
    }

    /**
     * Creates and saves a Session with the given access level that expires one hour after it is
     * created.
     */
    private Session createSession(int level)
    {
        Session session = new Session();
        session.accessLevel = level;
        session.expiresOn = new Date();
        // 3600000 ms is 60 minutes added to the creation time.
        session.expiresOn.setTime(session.expiresOn.getTime() + 3600000);
        // 32 characters, letters and digits only, drawn from a SecureRandom.
        session.sessionKey = RandomStringUtils.random(32, 0, 0, true, true, null, new SecureRandom());
        session.save();
        return session;
    }

    /**
     * Runs a shell command and waits for it to finish. Failures are written to the general log
     * under ERROR_RUNNING_ETHERNET_COMMAND instead of being thrown.
     */
    private void runCommand(String command) {
        Process process;
        try
        {
            process = Runtime.getRuntime().exec(command);
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            // The process's output is read to the end before waitFor. A process whose output pipe
            // fills up with nobody reading it can block and never exit.
            while(reader.readLine() != null){

            }
            process.waitFor();
        }
        catch (IOException e)
        {
            LogService.getInstance().SaveGeneralLog(LogDirectory.ERROR_RUNNING_ETHERNET_COMMAND, e.getMessage());
        }
        catch (InterruptedException e)
        {
            LogService.getInstance().SaveGeneralLog(LogDirectory.ERROR_RUNNING_ETHERNET_COMMAND, e.getMessage());
        }

    }

    /**
     * Renders one row per DVI board and one row per logic board under it, coloured by signal,
     * response and temperature or voltage thresholds. It returns an empty string when there are no
     * boards.
     */
    private String showDiagnosticData()
    {
        StringBuilder diagnostics = new StringBuilder();
        ArrayList<DVIBoard> dviBoards = DiagnosticManager.getInstance().getAllDVIBoards();

        if(dviBoards == null || dviBoards.size() == 0)
        {
            return "";
        }

        diagnostics.append("<div class='displayAreaCSS'>");
        diagnostics.append("<span class='areaHeader'>Diagnostics</span>");
        diagnostics.append("<table>");

        for(int i = 0; i < dviBoards.size(); i++)
        {
            DVIBoard dviBoard = dviBoards.get(i);

            if(dviBoard.isDviSignalActive())
            {
                diagnostics.append("<tr><td><div class='standardBox greenBox'>");
            }
            else
            {
                diagnostics.append("<tr><td><div class='standardBox redBox'>");
            }

            diagnostics.append("DVI Board ");
            // Board IDs count from zero; adding one shows them from 1. Logic boards are numbered
            // the same way from their loop index.
            diagnostics.append(dviBoard.getDviBoardID()+1);
            diagnostics.append("</div>");
            diagnostics.append("</td></tr>");

            for(int j = 0; j < dviBoard.getLogicBoardCount(); j++)
            {
                LogicBoard logicBoard = dviBoard.getLogicBoard(j);
                // Null entries are skipped, so the numbering can have gaps where a board slot is
                // empty.
                if(logicBoard != null) {

                    if (logicBoard.isBoardResponding())
                    {
                        diagnostics.append("<tr><td><div class='standardBox greenBox'>Logic Board ");
                    }
                    else
                    {
                        diagnostics.append("<tr><td><div class='standardBox redBox'>Logic Board ");
                    }
                    diagnostics.append((j + 1));
                    diagnostics.append("</div>");

                    // A board that does not respond gets gray boxes and '-' values instead of
                    // threshold colours, since its last readings are not shown.
                    if (!logicBoard.isBoardResponding())
                    {
                        diagnostics.append("</td><td><div class='standardBox grayBox'>Temp: ");
                    }
                    else
                    {
                        // Maximum limits are checked before minimum limits, and critical before
                        // warning. With a maximum critical of 80 and a maximum warning of 70, 85
                        // is red and 75 is yellow.
                        if (logicBoard.getLastTemperature() > DiagnosticProperties.getMaxTemperatureCritical())
                        {
                            diagnostics.append("</td><td><div class='standardBox redBox'>Temp: ");
                        } else if (logicBoard.getLastTemperature() > DiagnosticProperties.getMaxTemperatureWarning())
                        {
                            diagnostics.append("</td><td><div class='standardBox yellowBox'>Temp: ");
                        } else if (logicBoard.getLastTemperature() < DiagnosticProperties.getMinTemperatureCritical())
                        {
                            diagnostics.append("</td><td><div class='standardBox redBox'>Temp: ");
                        } else if (logicBoard.getLastTemperature() < DiagnosticProperties.getMinTemperatureWarning())
                        {
                            diagnostics.append("</td><td><div class='standardBox yellowBox'>Temp: ");
                        } else
                        {
                            diagnostics.append("</td><td><div class='standardBox greenBox'>Temp: ");
                        }
                    }
                    if (logicBoard.isBoardResponding())
                    {
                        diagnostics.append(logicBoard.getLastTemperature());
                        diagnostics.append("&deg;C");
                        diagnostics.append("</div></td>");
                    }
                    else
                    {
                        diagnostics.append("-");
                        diagnostics.append("&deg;C");
                        diagnostics.append("</div></td>");
                    }
                    //Draw Voltage
                    if (!logicBoard.isBoardResponding())
                    {
                        // Voltage checks the minimum limits first and then the maximum, the
                        // opposite order from temperature. Only the first matching limit sets the
                        // colour.
                        diagnostics.append("<td><div class='standardBox grayBox'>Voltage: ");
                    }
                    else if (logicBoard.getLastVoltage() < DiagnosticProperties.getMinVoltageCritical())
                    {
                        diagnostics.append("<td><div class='standardBox redBox'>Voltage: ");
                    }
                    else if (logicBoard.getLastVoltage() < DiagnosticProperties.getMinVoltageWarning())
                    {
                        diagnostics.append("<td><div class='standardBox yellowBox'>Voltage: ");
                    }
                    else if (logicBoard.getLastVoltage() > DiagnosticProperties.getMaxVoltageCritical())
                    {
                        diagnostics.append("<td><div class='standardBox redBox'>Voltage: ");
                    }
                    else if (logicBoard.getLastVoltage() > DiagnosticProperties.getMaxVoltageWarning())
                    {
                        diagnostics.append("<td><div class='standardBox yellowBox'>Voltage: ");
                    }
                    else
                    {
                        diagnostics.append("<td><div class='standardBox greenBox'>Voltage: ");
                    }
                    if (logicBoard.isBoardResponding())
                    {
                        diagnostics.append(logicBoard.getLastVoltage());
                        diagnostics.append("v</div></td></tr>");
                    }
                    else
                    {
                        diagnostics.append("-");
                        diagnostics.append("v</div></td></tr>");
                    }

                }
            }
        }

        diagnostics.append("</table>");
        diagnostics.append("</div>");

        return diagnostics.toString();
    }

    /**
     * Returns the CSS rule text for the .clickedButton class.
     */
    private String clickedButtonCSS()
    {
        return ".clickedButton {color='#EB9302';}";
    }

    /**
     * Disables the control for user and dealer levels; manufacturer and any other value get an
     * empty string.
     */
    private String getEditUsersButtonAccessString(int accessLevel)
    {
        if(accessLevel == USER_LEVEL || accessLevel == DEALER_LEVEL)
        {
            return " disabled ";
        }
        return "";
    }

    /**
     * readonly keeps a field visible and posted but stops editing; only USER_LEVEL gets it.
     */
    private String getInputBoxAccessString(int accessLevel)
    {
        if(accessLevel == USER_LEVEL)
        {
            return " readonly ";
        }
        return "";
    }

    /**
     * Disables the control for USER_LEVEL only.
     */
    private String getRestartButtonAccessString(int accessLevel)
    {
        if(accessLevel == USER_LEVEL)
        {
            return " disabled ";
        }
        return "";
    }

    /**
     * USER_LEVEL gets visibility hidden, which hides the control but keeps its space in the
     * layout. All other levels get an empty string.
     */
    private String getSelectBoxAccessString(int accessLevel)
    {
        if(accessLevel == USER_LEVEL)
        {
            return " style='visibility:hidden;' ";
        }
        return "";
    }


    /**
     * A red banner asking for a reboot, styled by the .alert rule from getMustRebootCSS; pageID is
     * not read.
     */
    private String notifyMustRestart(int pageID)
    {
        StringBuilder data = new StringBuilder();
        data.append("<div class='alert'>");
        data.append("Due To Recent Settings Changes, The Device Must Be Rebooted.  Please Click The Red ");
        data.append("Restart Button At The Bottom Of This Page To Reboot");
        data.append("</div>");
        return data.toString();
    }

    /**
     * A plain button rather than a submit, so its click runs logoutSession, which changes the
     * cookie and shows the spinner before submitting logoutForm.
     */
    private String showLogoutButton()
    {
        return "<input type='button' class='whiteButton' id='btnLogout' name='logout' value='Logout' onClick='logoutSession()'/>";
    }

    /**
     * Opens a table row with the hidden restartFlag and the red Restart button; submitBoardRestart
     * reads and submits them.
     */
    private String showRestartButton(int pageID)
    {
        StringBuilder data = new StringBuilder();

        // Row is closed by the edit users button that follows
        data.append("<tr>");
        data.append("<td>");
        // The default '0' means that submitting the form by any other route, such as Edit Users,
        // does not trigger a reboot.
        data.append("<input type='hidden' id='restartFlag' name='restartFlag' value='0'>");
        data.append("<input class='redButton'  type='button' label='Restart' value='Restart' onclick='submitBoardRestart()'>");
        data.append("</td>");

        return data.toString();
    }

    /**
     * Defines the showSpinner function used by form onsubmit handlers and by logoutSession. It
     * makes the #circularG wrapper visible, which shows the overlay and dots together.
     */
    private String showSpinner()
    {
        StringBuilder data = new StringBuilder();
        data.append("\n<script>");
        data.append("function showSpinner(){circularG.style.visibility='visible';}");
        data.append("</script>");
        return data.toString();
    }
}
