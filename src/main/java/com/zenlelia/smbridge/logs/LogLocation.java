/*
 * Lists the places a log can come from, each with a display name and a numeric ID. toString and
 * getName both return the display name. IDs run from 1 to 47 in declaration order with no gaps or
 * repeats.
 */
package com.zenlelia.smbridge.logs;

/**
 * Where the log came from
 */
public enum LogLocation {
    /**
     * Each ID is distinct, so getLocationID identifies one constant; a new constant needs an
     * unused ID, such as 48.
     */
    SECURITY ("Security", 1),
    CONNECTION_MONITOR ("Connection Monitor", 2),
    PROGRAM_STARTER ("Program Starter", 3),
    PROGRAM_KILLER ("Program Killer", 4),
    COMMAND_PROCESSOR ("Command Processor", 5),
    IO_SOCKET ("IO Socket Connection", 6),
    OUTPUT_SOCKET ("Output Socket Connection", 7),
    VERSION_CONTROL ("Version Control", 8),
    SHELL_MONITOR ("Shell Monitor", 9),
    FAULT_HANDLER ("Fault Handler", 10),
    WATCHDOG ("Watchdog", 11),
    PROGRAM_MONITOR ("Program Monitor", 12),
    LOCAL_CONNECTION ("Local Connection", 13),
    LIGHT_SENSOR ("Light Sensor", 14),
    CHECK_IN_UTILITIES ("Check In Utilities", 15),
    REST_MANAGER ("REST Manager", 16),
    LOCAL_CON_PARSER ("Local Connection Parser", 17),
    LOCAL_CON_READER ("Local Connection Reader", 18),
    COM_BROADCASTER ("Communication Broadcaster", 19),
    ETH_RESET_HANLDER ("Ethernet Reset Handler", 20),
    DIAGNOSTIC_MON ("Diagnostic Monitor", 21),
    SM_BRIDGE ("SM Bridge", 22),
    COM_PACKET ("COM Packet", 23),
    COM_CHECK_IN ("COM_Check_In", 24),
    REMOTE_CON ("Remote Con", 25),
    BRIGHTNESS_CONT ("Brightness Cont", 26),
    LOCAL_CON_MON ("Local Con Mon", 27),
    LOCAL_COM_RECEIVER ("Local Com Receiver", 28),
    COMMANDS ("Commands", 29),
    UPDATES ("Updates", 30),
    COM_MANAGER ("COM Manager", 31),
    DIAG_EVENT_HANDLER ("Diag Event Handler", 32),
    LOG_SERVICE ("Log Service", 33),
    VERSON_CONTROL_SERVER_REQUESTER("Version Req", 34),
    VERSION_CONTROL_QUEUE("Version Queue", 35),
    NETWORKING("Networking", 36),
    DVI_CONNECTION_TEST("DVI Con Test", 37),
    LOGIC_BOARD_CONNECTION_TEST("Logic Board Con Test", 38),
    LOGIC_BOARD_DATA_TEST("Logic Board Data Test", 39),
    DHCP_RETRY("DHCP Retry", 40),
    /**
     * From here on, display names are upper-case tokens rather than words, e.g. ETHERNET_MANAGER
     * shows as "ETH_MANAGER".
     */
    ETHERNET_MANAGER("ETH_MANAGER", 41),
    CONST_ETH_CHECKER("CONST_ETH_CHECKER", 42),
    ETH_UPDATE_FAIL("ETH_UPDATE_FAIL", 43),
    ETH_UPDATER("ETH_UPDATER", 44),
    ETH_UPDATE_SUCCESS("ETH_UPDATE_SUCCESS", 45),
    ETH_DB_HANDLER("ETH_DB_HANDLER", 46),
    ETHERNET("ETHERNET", 47);

    /**
     * This field differs from Enum.name(): IO_SOCKET.name() is "IO_SOCKET" while getName() returns
     * "IO Socket Connection".
     */
    private String name;
    private int    locationID;


    LogLocation(String toString, int locationID){
        name            = toString;
        this.locationID = locationID;
    }

    public int getLocationID() {
        return locationID;
    }

    public String getName(){
        return name;
    }

    @Override
    public String toString() { return name; }
}
