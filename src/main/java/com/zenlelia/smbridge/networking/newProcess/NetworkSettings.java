/*
 * Holds one network configuration, stored through ActiveAndroid as a row of the NetworkSettings
 * table, in one of two modes: networkMode 0 keeps only a backup static address and mask, while 1
 * keeps a full static address, mask, gateway and DNS pair. Preset loaders fill every field for a
 * default DHCP, default static or error configuration. cleanupNetworkSettings blanks the fields
 * the chosen mode does not use, and areSettingsValidToBeSaved checks the ones it does. serialize
 * turns the settings into a ten-field comma string whose content depends on both networkMode and
 * the unsaved currentMode, and createLastAppliedSettingsObject copies the settings into a
 * LastAppliedNetworkSettings.
 */
package com.zenlelia.smbridge.networking.newProcess;

import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.zenlelia.smbridge.networking.newProcess.States.NetworkSettingsMode;
import com.zenlelia.smbridge.networking.newProcess.States.NetworkSettingsState;

import java.util.Calendar;
import java.util.Date;

@Table(name = "NetworkSettings")
public class NetworkSettings extends Model
{
    //Constants
    public static final String DEFAULT_NULL = "";
    public static final String DEFAULT_BACKUP_IP_ADDRESS = "192.168.88.2";
    public static final String DEFAULT_BACKUP_SUBNET_MASK = "255.255.255.0";
    public static final String DEFAULT_GATEWAY_IP_ADDRESS = "192.168.0.1";
    public static final String DEFAULT_PRIMARY_IP_ADDRESS = "192.168.0.2";
    public static final String DEFAULT_PRIMARY_SUBNET_MASK = "255.255.255.0";
    public static final String DEFAULT_PRIMARY_DNS_ADDRESS = "8.8.8.8";
    public static final String DEFAULT_SECONDARY_DNS_ADDRESS = "8.8.4.4";

    //States
    private NetworkSettingsState currentState;
    private NetworkSettingsMode currentMode;  //Defines what "Mode" it was saved as.  Can be Apply, Error, LKGC, Backup
    private Date appliedTimestamp; //Time the settings were sent to the Ethernet app

    /**
     * Epoch milliseconds from Date.getTime(), kept in a double; zero means it was never stamped,
     * and cleanupNetworkSettings fills it in.
     */
    @Column(name = "changeTimestamp")
    public double changeTimestamp;

    @Column(name = "networkMode")
    public int networkMode; //0 = DHCP-Hybrid, 1 = Static

    @Column(name = "backupStaticIP")
    public String backupStaticIP;

    @Column(name = "backupStaticSubnetMask")
    public String backupStaticSubnetMask;

    @Column(name = "gateway")
    public String gateway;

    @Column(name = "primaryIP")
    public String primaryIP;

    @Column(name = "primarySubnetMask")
    public String primarySubnetMask;

    @Column(name = "secondaryIP")
    public String secondaryIP;

    @Column(name = "secondarySubnetMask")
    public String secondarySubnetMask;

    @Column(name = "primaryDNS")
    public String primaryDNS;

    @Column(name = "secondaryDNS")
    public String secondaryDNS;

    /**
     * Kept as an int flag; every preset loader resets it to 0, and NetworkUpdater sets it to 1 on
     * the default settings it saves.
     */
    @Column(name = "validated")
    public int validated;

    public NetworkSettingsState getCurrentState()
    {
        return this.currentState;
    }
    public void setCurrentState(NetworkSettingsState currentState)
    {
        this.currentState = currentState;
    }

    public NetworkSettingsMode getCurrentMode()
    {
        return this.currentMode;
    }
    /**
     * Changing the mode also resets the state to INITIALIZED, so any state set before this call is
     * lost; a caller that needs another state, such as APPLYING, must set it afterwards.
     */
    public void setCurrentMode(NetworkSettingsMode currentMode)
    {
        this.currentMode = currentMode;
        this.setCurrentState(NetworkSettingsState.INITIALIZED);
    }

    public Date getAppliedTimestamp()
    {
        return appliedTimestamp;
    }

    public void setAppliedTimestamp(Date appliedTimestamp)
    {
        this.appliedTimestamp = appliedTimestamp;
    }

    //Loads Sane Default Values
    public void loadDefaultDHCPSettings()
    {
        Log.d("NETCODE", "NS - Loading Default DHCP Settings");

        this.setCurrentState(NetworkSettingsState.INITIALIZED);

        this.networkMode = 0;
        this.backupStaticIP = DEFAULT_BACKUP_IP_ADDRESS;
        this.backupStaticSubnetMask = DEFAULT_BACKUP_SUBNET_MASK;

        this.gateway = DEFAULT_NULL;
        this.primaryIP = DEFAULT_NULL;
        this.primarySubnetMask = DEFAULT_NULL;
        this.secondaryIP = DEFAULT_NULL;
        this.secondarySubnetMask = DEFAULT_NULL;
        this.primaryDNS = DEFAULT_NULL;
        this.secondaryDNS = DEFAULT_NULL;

        this.changeTimestamp = Calendar.getInstance().getTime().getTime();
        this.validated = 0;
        this.currentMode = NetworkSettingsMode.APPLY;
    }

    /**
     * Preset for mode 1 with address, mask, gateway and both DNS servers filled and the backup
     * fields blank, so cleanupNetworkSettings leaves it unchanged and areSettingsValidToBeSaved
     * accepts it.
     */
    public void loadDefaultStaticSettings()
    {
        Log.d("NETCODE", "NS - Loading Default Static Settings");

        this.setCurrentState(NetworkSettingsState.INITIALIZED);

        this.networkMode = 1;
        this.backupStaticIP = DEFAULT_NULL;
        this.backupStaticSubnetMask = DEFAULT_NULL;

        this.gateway = DEFAULT_GATEWAY_IP_ADDRESS;
        this.primaryIP = DEFAULT_PRIMARY_IP_ADDRESS;
        this.primarySubnetMask = DEFAULT_PRIMARY_SUBNET_MASK;
        this.secondaryIP = DEFAULT_NULL;
        this.secondarySubnetMask = DEFAULT_NULL;
        this.primaryDNS = DEFAULT_PRIMARY_DNS_ADDRESS;
        this.secondaryDNS = DEFAULT_SECONDARY_DNS_ADDRESS;

        this.changeTimestamp = Calendar.getInstance().getTime().getTime();
        this.validated = 0;
        this.currentMode = NetworkSettingsMode.APPLY;
    }

    /**
     * Like the DHCP preset, but the backup fields are also blank and the mode is ERROR.
     * areSettingsValidToBeSaved rejects it because an empty backup address does not match
     * Patterns.IP_ADDRESS, and serialize gives "0,0,0,0,0,0,0,0,0,0".
     */
    public void loadErrorSettings()
    {
        Log.d("NETCODE", "NS - Loading Error Settings");

        this.setCurrentState(NetworkSettingsState.INITIALIZED);

        this.networkMode = 0;
        this.backupStaticIP = DEFAULT_NULL;
        this.backupStaticSubnetMask = DEFAULT_NULL;

        this.gateway = DEFAULT_NULL;
        this.primaryIP = DEFAULT_NULL;
        this.primarySubnetMask = DEFAULT_NULL;
        this.secondaryIP = DEFAULT_NULL;
        this.secondarySubnetMask = DEFAULT_NULL;
        this.primaryDNS = DEFAULT_NULL;
        this.secondaryDNS = DEFAULT_NULL;

        this.changeTimestamp = Calendar.getInstance().getTime().getTime();
        this.validated = 0;
        this.currentMode = NetworkSettingsMode.ERROR;
    }

    public static NetworkSettings getNewNetworkSettingsInErrorMode()
    {
        NetworkSettings ns = new NetworkSettings();
        ns.loadErrorSettings();
        return ns;
    }

    /**
     * Returns a label rather than the stored int; any value other than 0 or 1 shows as UNKNOWN.
     */
    public String getNetworkMode()
    {
        switch(networkMode)
        {
            case 0:
                return "DHCP-Hybrid";
            case 1:
                return "STATIC";
            default:
                return "UNKNOWN";
        }
    }
    /**
     * This getter and the display getters below it return "Disabled" for a null or empty field
     * instead of the raw value.
     */
    public String getBackupStaticIP()
    {
        return this.backupStaticIP == null || this.backupStaticIP.length() == 0 ? "Disabled" : this.backupStaticIP;
    }

    public String getBackupSubnetMask()
    {
        return this.backupStaticSubnetMask == null || this.backupStaticSubnetMask.length() == 0 ? "Disabled" : this.backupStaticSubnetMask;
    }
    public String getGateway()
    {
        return this.gateway == null || this.gateway.length() == 0 ? "Disabled" : this.gateway;
    }
    public String getPrimaryIP()
    {
        return this.primaryIP == null || this.primaryIP.length() == 0 ? "Disabled" : this.primaryIP;
    }
    public String getPrimarySubnetMask()
    {
        return this.primarySubnetMask == null || this.primarySubnetMask.length() == 0 ? "Disabled" : this.primarySubnetMask;
    }
    public String getPrimaryDNS()
    {
        return this.primaryDNS == null || this.primaryDNS.length() == 0 ? "Disabled" : this.primaryDNS;
    }
    public String getSecondaryDNS()
    {
        return this.secondaryDNS == null || this.secondaryDNS.length() == 0 ? "Disabled" : this.secondaryDNS;
    }

    /**
     * Blanks whatever the chosen mode ignores: mode 0 clears the static address, mask, gateway and
     * DNS, and any other value clears the backup pair. secondaryIP and secondarySubnetMask are
     * left as they are in both branches.
     */
    public void cleanupNetworkSettings()
    {
        Log.d("NETCODE", "NS - Cleaning up Network Settings");

        if(this.networkMode == 0)
        {
            this.primaryIP = DEFAULT_NULL;
            this.primarySubnetMask = DEFAULT_NULL;

            this.gateway = DEFAULT_NULL;
            this.primaryDNS = DEFAULT_NULL;
            this.secondaryDNS = DEFAULT_NULL;
        }
        else
        {
            this.backupStaticIP = DEFAULT_NULL;
            this.backupStaticSubnetMask = DEFAULT_NULL;
        }

        // Stamps the change time only when it was never set, so an existing timestamp survives
        // cleanup.
        if(this.changeTimestamp == 0)
        {
            this.changeTimestamp = Calendar.getInstance().getTime().getTime();
        }
    }

    /**
     * Checks only the fields the mode uses, each against Patterns.IP_ADDRESS. Mode 0 needs the
     * backup address and mask; any other mode needs the address, mask, gateway and primary DNS.
     * secondaryDNS is not checked, and an empty string fails the match.
     */
    public boolean areSettingsValidToBeSaved()
    {
        Log.d("NETCODE", "NS - Checking if settings are valid to be saved");

        if(this.networkMode == 0)
        {
            if(Patterns.IP_ADDRESS.matcher(this.backupStaticIP).matches() == false)
            {
                return false;
            }
            if(Patterns.IP_ADDRESS.matcher(this.backupStaticSubnetMask).matches() == false)
            {
                return false;
            }

            Log.d("NETCODE", "NS - DHCP Settings Are Valid To Be Saved");
            return true;
        }

        if(Patterns.IP_ADDRESS.matcher(this.primaryIP).matches() == false)
        {
            return false;
        }
        if(Patterns.IP_ADDRESS.matcher(this.primarySubnetMask).matches() == false)
        {
            return false;
        }

        if(Patterns.IP_ADDRESS.matcher(this.gateway).matches() == false)
        {
            return false;
        }

        if(Patterns.IP_ADDRESS.matcher(this.primaryDNS).matches() == false)
        {
            return false;
        }

        Log.d("NETCODE", "NS - Static Settings Are Valid To Be Saved");
        return true;
    }

    public String serialize()
    {
        StringBuilder sb = new StringBuilder();

        sb.append(getAppropriateNetworkMode());
        sb.append(",");
        sb.append(getAppropriateIPData());
        sb.append(",");
        sb.append(getAppropriateGateway());
        sb.append(",");
        sb.append(getAppropriateDNS());
        sb.append(",");
        sb.append(getAppropriateProxy());

        Log.d("NETCODE", sb.toString());
        return sb.toString();
    }

    /**
     * Writes "0" for a null or empty value, so every position in the comma list keeps a token.
     */
    private String getSerializedFormattedData(String data)
    { return data == null || data.length() == 0 ? "0" : data; }

    /**
     * Mode 0 in BACKUP is reported as 1, because it is sent as a static address built from the
     * backup fields.
     */
    private String getAppropriateNetworkMode()
    {
        if(currentNetworkModeDHCPBackup())
        {
            return "1";
        }
        return String.valueOf(networkMode);
    }

    /**
     * Picks the address and mask pair: the backup fields in DHCP backup, two zeros for plain mode
     * 0, and the primary static fields otherwise.
     */
    private String getAppropriateIPData()
    {
        StringBuilder sb = new StringBuilder();

        if(currentNetworkModeDHCPBackup())
        {
            sb.append(getSerializedFormattedData(this.backupStaticIP));
            sb.append(",");
            sb.append(getSerializedFormattedData(this.backupStaticSubnetMask));
        }
        else if(this.networkMode == 0)
        {
            sb.append(getSerializedFormattedData("0"));
            sb.append(",");
            sb.append(getSerializedFormattedData("0"));
        }
        else //Assume it is Static
        {
            sb.append(getSerializedFormattedData(this.primaryIP));
            sb.append(",");
            sb.append(getSerializedFormattedData(this.primarySubnetMask));
        }

        return sb.toString();
    }

    private String getAppropriateGateway()
    {
        if(currentNetworkModeDHCPBackup())
        {
            String[] octets = this.backupStaticIP.split("\\.");
            // String.split drops trailing empty parts, so the array is empty only when the address
            // holds nothing but dots; an empty address gives one empty part, which becomes "1".
            if(octets.length == 0)
            {
                return "0"; //Can't determine gateway from IP
            }
            octets[octets.length - 1] = "1";

            return TextUtils.join(".", octets);
        }
        else if(this.networkMode == 0)
        {
            return "0";
        }
        else //Assume it is Static
        {
            return this.gateway;
        }
    }

    /**
     * DHCP backup sends a fixed pair equal to the DNS defaults, and plain mode 0 sends two zeros.
     * The static branch sends the stored primary and secondary DNS as they are, without the "0"
     * substitution.
     */
    private String getAppropriateDNS()
    {
        if(currentNetworkModeDHCPBackup())
        {
            return "8.8.8.8,8.8.4.4";
        }
        else if(this.networkMode == 0)
        {
            return "0,0";
        }
        else
        {
            return this.primaryDNS + "," + this.secondaryDNS;
        }
    }

    /**
     * The four proxy fields are always zeros.
     */
    private String getAppropriateProxy()
    {
        return "0,0,0,0";
    }

    private String getAppropriateSecondary()
    {
        return "0,0";
    }

    /**
     * True only for mode 0 whose currentMode is BACKUP, with the modes compared through toValue().
     * currentMode must be set before serialize is called.
     */
    private boolean currentNetworkModeDHCPBackup()
    {
        return this.networkMode == 0 && this.currentMode.toValue() == NetworkSettingsMode.BACKUP.toValue();
    }

    /**
     * Copies only the fields the mode uses and fills the rest with "Disabled". Only the primary
     * DNS goes to setDns, and echoValues is called on the copy before it is returned.
     */
    public LastAppliedNetworkSettings createLastAppliedSettingsObject()
    {
        LastAppliedNetworkSettings lastAppliedSettings = new LastAppliedNetworkSettings();

        lastAppliedSettings.setNetworkMode(this.networkMode);
        if(networkMode == 0)
        {
            lastAppliedSettings.setBackupIP(this.backupStaticIP);
            lastAppliedSettings.setBackupSubnetMask(this.backupStaticSubnetMask);
            lastAppliedSettings.setPrimaryIP("Disabled");
            lastAppliedSettings.setPrimarySubnetMask("Disabled");
            lastAppliedSettings.setDns("Disabled");
            lastAppliedSettings.setGateway("Disabled");
        }
        else
        {
            lastAppliedSettings.setBackupIP("Disabled");
            lastAppliedSettings.setBackupSubnetMask("Disabled");
            lastAppliedSettings.setPrimaryIP(this.primaryIP);
            lastAppliedSettings.setPrimarySubnetMask(this.primarySubnetMask);
            lastAppliedSettings.setDns(this.primaryDNS);
            lastAppliedSettings.setGateway(this.gateway);
        }

        lastAppliedSettings.echoValues();
        return lastAppliedSettings;
    }
}
