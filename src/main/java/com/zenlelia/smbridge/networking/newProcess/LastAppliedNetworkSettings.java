/*
 * Plain holder for the addresses and network mode of the settings last applied, built by
 * NetworkSettings.createLastAppliedSettingsObject and kept in NetworkProperties by
 * DatabaseHandler.
 */
package com.zenlelia.smbridge.networking.newProcess;

import android.util.Log;

public class LastAppliedNetworkSettings {
    private String primaryIP;
    private String backupIP;
    private String primarySubnetMask;
    private String backupSubnetMask;
    private String gateway;
    private String dns;
    private int networkMode;

    public String getPrimaryIP() {
        return primaryIP;
    }

    public void setPrimaryIP(String primaryIP) {
        this.primaryIP = primaryIP;
    }

    public String getPrimarySubnetMask() {
        return primarySubnetMask;
    }

    public void setPrimarySubnetMask(String primarySubnetMask) {
        this.primarySubnetMask = primarySubnetMask;
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public int getNetworkMode() {
        return networkMode;
    }

    public void setNetworkMode(int networkMode) {
        this.networkMode = networkMode;
    }

    public String getBackupIP() {
        return backupIP;
    }

    public void setBackupIP(String backupIP) {
        this.backupIP = backupIP;
    }

    public String getBackupSubnetMask() {
        return backupSubnetMask;
    }

    public void setBackupSubnetMask(String backupSubnetMask) {
        this.backupSubnetMask = backupSubnetMask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    /**
     * Mode 0 fills only the backup address and mask and leaves primary address, mask, DNS and
     * gateway empty; any other value becomes mode 1 with primary, DNS and gateway filled and
     * backup fields empty. For example, mode 5 stores networkMode 1, not 5.
     */
    public void setDefaultValues(int mode) {
        if (mode == 0) {
            this.setNetworkMode(0);
            this.setPrimaryIP("");
            this.setPrimarySubnetMask("");
            this.setDns("");
            this.setBackupIP("192.168.88.2");
            this.setBackupSubnetMask("255.255.255.0");
            this.setGateway("");
        } else {
            this.setNetworkMode(1);
            this.setPrimaryIP("192.168.0.2");
            this.setPrimarySubnetMask("255.255.255.0");
            this.setDns("8.8.8.8");
            this.setBackupIP("");
            this.setBackupSubnetMask("");
            this.setGateway("192.168.0.1");
        }
    }

    /**
     * Writes every field to the debug log under the LAST_ECHO tag, mode first; nothing is changed.
     */
    public void echoValues() {
        Log.d("LAST_ECHO", "Network Mode: " + this.networkMode);
        Log.d("LAST_ECHO", "Primary IP: " + this.primaryIP);
        Log.d("LAST_ECHO", "Primary Subnet Mask: " + this.primarySubnetMask);
        Log.d("LAST_ECHO", "Gateway: " + this.gateway);
        Log.d("LAST_ECHO", "DNS: " + this.dns);
        Log.d("LAST_ECHO", "BackupIP: " + this.backupIP);
        Log.d("LAST_ECHO", "BackupSubnetMask: " + this.backupSubnetMask);
    }
}
