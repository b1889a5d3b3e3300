/*
 * A fixed table of log events in which each constant holds a severity type, a source location, a
 * short title, a longer description, a numeric event code and a flag saying whether the event may
 * be sent to the server. The constructor stores those six values once per constant, and the
 * getters hand them out, with type and location reduced to their toString text. getJSONObject
 * combines a constant's fixed text with caller-supplied data and a Date, formatted by
 * getTimestampInSQLFormat, into one JSON record, and toString gives a one-line text form of the
 * same fields. Destroy overwrites a constant's fields, and because every enum constant is one
 * shared instance, every later use of that constant sees the overwritten values.
 */
package com.zenlelia.smbridge.logs;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MASTER TABLE FOR ALL LOGS AND ERROR CODES.
 */
public enum LogDirectory {
	/**
	 * Arguments follow the constructor's order: type, location, title, description, event code,
	 * server flag. Event codes are written by hand rather than taken from ordinal(), so moving or
	 * inserting constants leaves each code as written. The codes, not the declaration order, are
	 * what getJSONObject and toString report, so any code that stores or compares events should
	 * use getEventCode and never ordinal().
	 */
	SOCKET_CONNECTION_SUCCESSFUL( GeneralLogType.INFORMATIVE, LogLocation.CONNECTION_MONITOR, "Connection Successful",
			"Connection To The Server Was Successful",	1, true),
	/**
	 * Shares the SECURITY location with codes 16, 24, 25 and 102, which trace the challenge
	 * exchange with the server, so grouping records by location collects the login and challenge
	 * steps together.
	 */
	SOCKET_LOGIN_SUCCESSFUL( GeneralLogType.INFORMATIVE, LogLocation.SECURITY, "Login Successful",
				"The Server Accepted Our Login Information", 2, true),
	/**
	 * Codes 3, 4 and 17 to 22 share the PROGRAM_STARTER location and cover starting, stopping and
	 * start notifications for two external apps. Each has an ERROR entry for failure, and 18 and
	 * 19 are the INFORMATIVE counterparts logged at the attempt.
	 */
	FAILED_SM_INFINITY_SHUTDOWN( GeneralLogType.ERROR, LogLocation.PROGRAM_STARTER, "Failed To Shutdown SM Infinity App", 
			"Failed TO Shutdown SM Infinity App", 3, true),
	FAILED_COMMAND_NOTIFY_SM_INFINITY_STARTUP( GeneralLogType.ERROR, LogLocation.PROGRAM_STARTER, "Failed Notify of SM Infinity Startup", 
			"Failed to notify the server that the SM Infinity app had been successfully started", 4, true),
	RECEIVED_COMMAND( GeneralLogType.INFORMATIVE, LogLocation.COMMAND_PROCESSOR, "Command Received From Server", "SM Bridge received a command from the server", 5, true),
	/**
	 * First entry with the server flag false, so canSendToServer returns false for it.
	 * getJSONObject ignores the flag and still builds a full record; the flag only takes effect in
	 * callers that check canSendToServer before sending. Codes 8, 13, 14 and 16 nearby are also
	 * false.
	 */
	ATTEMPTING_SOCKET_CONNECTION( GeneralLogType.INFORMATIVE, LogLocation.IO_SOCKET, "Attempting Socket Connection", "Attempting to establish a socket connection between the device and the server", 6, false),
	/**
	 * Same IO_SOCKET location as code 6, so a failed attempt at this stage can be matched with the
	 * attempt record by location. Unlike code 6, this ERROR entry is flagged for the server.
	 */
	BAD_SOCKET_URI( GeneralLogType.ERROR, LogLocation.IO_SOCKET, "Bad Socket URI", "The location provided for the socket server cannot be reached or is improperly formatted", 7, true),
	/**
	 * Filed under OUTPUT_SOCKET, a location no other entry in the table uses. It is a WARNING with
	 * the server flag false, which means the event reports a missing connection and is not itself
	 * marked for upload.
	 */
	NO_SOCKET_CONNECTION_FOUND( GeneralLogType.WARNING, LogLocation.OUTPUT_SOCKET, "Failed To Send Data, No Connection Found", "Attempted to send some data to the server but there was no active connection", 8, false),
	/**
	 * Although it describes running a shell command, this entry is filed under VERSION_CONTROL, as
	 * is code 10. Code 11, the matching start-of-command entry, uses SHELL_MONITOR, so the start
	 * and the end of one command land in different locations.
	 */
	SHELL_EXEC_COMPLETE( GeneralLogType.INFORMATIVE, LogLocation.VERSION_CONTROL, "Shell Exec Complete","Finished executing the shell command given by the server", 9, true),
	SENDING_DATA_TO_SM_ROOT( GeneralLogType.INFORMATIVE, LogLocation.VERSION_CONTROL, "Sending Data To SM Root", "Attempting to start SM Root and send data to it to be processed", 10, true),
	SHELL_MONITOR_EXEC_COMMAND( GeneralLogType.INFORMATIVE, LogLocation.SHELL_MONITOR, "Shell Monitor Executing Command", "The Shell Monitor is attempting to process a command request", 11, true),
	/**
	 * Describes the same challenge-response failure as code 24 but is filed under FAULT_HANDLER
	 * instead of SECURITY. The two are told apart only by event code and location, since both
	 * titles speak of a failed response object.
	 */
	SOCKET_CONNECTION_FAILED_DUE_TO_FAILURE_TO_CREATE_RESPONSE_OBJECT( GeneralLogType.ERROR, LogLocation.FAULT_HANDLER, 
			"Socket Connection Failed Due To Failure To Create Response Object", 
			"The device attempted to respond to the server challenge but when constructing the response object, something went wrong", 12, true),
	/**
	 * Codes 13 and 14 are FAULT_HANDLER warnings with the server flag false. They sit beside code
	 * 12, an ERROR in the same location that is flagged true, so only the last of these three is
	 * marked for upload by callers that honour the flag.
	 */
	FAILED_SOCKET_CONNECTION_TO_SERVER( GeneralLogType.WARNING, LogLocation.FAULT_HANDLER, "Failed Socket Connection To Server", 
			"Attempted to connect to the socket server but failed to do so", 13, false),
	TIMEOUT_CONNECTING_TO_SOCKET_SERVER( GeneralLogType.WARNING, LogLocation.FAULT_HANDLER, "Connection To Server Timed Out",
			"While attempting to connect to the socket server, the connection took too long and timed out", 14, false),
	FAILED_TO_PARSE_COMMAND( GeneralLogType.ERROR, LogLocation.FAULT_HANDLER, "Failed TO Parse Command",
			"Attempted to parse a command from the server but something went wrong", 15, true),
	/**
	 * Unlike code 25, the response to this challenge, this entry has the server flag false, so
	 * among the two only the response is marked for upload.
	 */
	RECEIVED_SERVER_CHALLENGE( GeneralLogType.INFORMATIVE, LogLocation.SECURITY, "Connection Challenged By Server", 
			"The server has challenged this device to ensure it is allowed access", 16, false),
	/**
	 * ERROR entries 17 and 20 describe a startup that threw inside this program, while 4 and 22
	 * describe a startup that succeeded but could not be reported to the server. The four together
	 * separate launch failures from notification failures for the two apps.
	 */
	ERROR_STARTING_SM_INFINITY_APP( GeneralLogType.ERROR, LogLocation.PROGRAM_STARTER, "Failed To Start SM Infinity App", 
			"The program starter attempted to startup the SM App but the startup process threw an error within SM Bridge", 17, true),
	ATTEMPTING_SHUT_DOWN_SM_INFINITY_APP( GeneralLogType.INFORMATIVE, LogLocation.PROGRAM_STARTER, "Attempting To Shutdown SM Infinity App", 
			"The program starter is attempting to shutdown the SM App", 18, true),
	/**
	 * INFORMATIVE attempt record paired with code 21, the ERROR logged when this shutdown fails;
	 * code 18 and code 3 form the same pair for the other app.
	 */
	ATTEMPTING_SHUT_DOWN_TEAMVIEWER_APP( GeneralLogType.INFORMATIVE, LogLocation.PROGRAM_STARTER, "Attempting To Shutdown Teamviewer App", 
			"The program starter is attempting to shutdown the Teamviewer app", 19, true),
	ERROR_STARTING_TEAMVIEWER_APP( GeneralLogType.ERROR, LogLocation.PROGRAM_STARTER, "Failed To Start Teamviewer App", 
				"The program starter attempted to start he Teamviewer App but the startup process threw an error within SM Bridge", 20, true),
	FAILED_TEAMVIEWER_SHUTDOWN( GeneralLogType.ERROR, LogLocation.PROGRAM_STARTER, "Failed To Shutdown Teamviewer App", 
				"Failed TO Shutdown Teamviewer App", 21, true),
	FAILED_COMMAND_NOTIFY_TEAMVIEWER_STARTUP( GeneralLogType.ERROR, LogLocation.PROGRAM_STARTER, "Failed Notify of Teamviewer Startup", 
				"Failed to notify the server that the Teamviewer app had been successfully started", 22, true),
	/**
	 * Filed under VERSION_CONTROL along with codes 9 and 10, so failures in building the JSON
	 * request share a location with the shell and root-request traces.
	 */
	FAILED_SMROOT_REQUEST( GeneralLogType.ERROR, LogLocation.VERSION_CONTROL, "Failed To Start SM ROOT", 
				"Attempted to compile a JSON object to send over to JSON root but something failed in that process and caused the procedure to bail", 23, true),
	/**
	 * Pairs with code 25: 25 is logged when the response is being sent and this one when building
	 * the JSON for that response fails. Code 102 covers a later failure in the same path, when the
	 * packet built from that data is rejected.
	 */
	ERROR_SERVER_CHALLENGE_RESPOND_OBJECT( GeneralLogType.ERROR, LogLocation.SECURITY, "Failed To Respond To Server On Challenge", 
			"When attempting to create the JSON object to respond to the server due to a challenge, something failed in that object creation", 24, true),
	RESPONDING_TO_SERVER_CHALLENGE( GeneralLogType.INFORMATIVE, LogLocation.SECURITY, "Responding To Server Challenge", 
			"Responding to the server challenge with my display serial ID", 25, true),
			/**
			 * TABLE CODES 26 - 36 ARE WATCHDOG LOGS
			 */
	WATCHDOG_CURRENT_ATTEMPT_LOG( GeneralLogType.INFORMATIVE, LogLocation.WATCHDOG, "Current Attempt Log", "Current Attempt Log", 26, false),
	/**
	 * Codes 27 to 34 follow the ticker file through being missing (27), failing on read (28, 29),
	 * being reset (30), being created (31, 32), being updated (33) and failing to close after
	 * writing (34). All of them are flagged for the server, unlike code 26 above, whose flag is
	 * false and whose title and description are the same text.
	 */
	WATCHDOG_FILE_NOT_FOUND( GeneralLogType.ERROR, LogLocation.WATCHDOG, "Watchdog Ticker File Not Found",
			"Attempted to open the file containing the ticker count for attempted SM Player startups, but I could not find the file", 27, true),
	WATCHDOG_TICKER_FILE_IO_EXCEPTION( GeneralLogType.ERROR, LogLocation.WATCHDOG, "Watchdog Ticker File IO Exception",
			"Attempted to open the file containing the ticker count for attempted SM Player startups, but I received an IO Exception", 28, true),
	/**
	 * WARNING rather than ERROR: a stream that fails to close after a read is logged at a lower
	 * severity than the read failures at codes 27 and 28. Code 34 applies the same rule to the
	 * write side.
	 */
	WATCHDOG_FAILED_TICKER_INPUT_STREAM_CLOSE( GeneralLogType.WARNING, LogLocation.WATCHDOG, "Failed To Close Ticker Read Stream To File",
			"Failed to close the input stream from the ticker file.  This may not actually cause a major problem", 29, true),
	WATCHDOG_RESET_TICKER_ATTEMPT_COUNT( GeneralLogType.INFORMATIVE, LogLocation.WATCHDOG, "Reset The Startup Attempt Count To 0", 
			"Reset the ticker startup count to 0", 30, true),
	WATCHDOG_CREATED_NEW_TICKER_FILE( GeneralLogType.INFORMATIVE, LogLocation.WATCHDOG, "Created A New Ticker File", 
			"Watchdog created a new ticker file.  There was probably no file in this location", 31, true),
	WATCHDOG_FAILED_TICKER_FILE_CREATION( GeneralLogType.ERROR, LogLocation.WATCHDOG, "Watchdog Failed TO Create A New Ticker File", 
			"Watchdog attempted to create a new ticker file to track SM Player startups, but received an IO Exception", 32, true),
	WATCHDOG_UPDATING_TICKER_FILE( GeneralLogType.INFORMATIVE, LogLocation.WATCHDOG, "Updating Ticker File Count", 
			"Watchdog has updated the ticker file count, which usually means it is attempting to start SM Player", 33, true),
	WATCHDOG_FAILED_TICKER_OUTPUT_STREAM_CLOSE( GeneralLogType.WARNING, LogLocation.WATCHDOG, "Failed To Close Ticker Output Stream To File", 
			"Failed to close the output stream from the ticker file.  This may not actually cause a major problem", 34, true),
	/**
	 * The block comment groups codes 26 to 36 as watchdog logs, but this entry and code 36 use
	 * PROGRAM_MONITOR as their location, so filtering records on the WATCHDOG location misses both
	 * of them.
	 */
	WATCHDOG_SM_PLAYER_RUNNING( GeneralLogType.INFORMATIVE, LogLocation.PROGRAM_MONITOR, "Watchdog Reported SM Player Is Running", 
			"Watchdog has reported that the SM Player app is currently running", 35, true),
	WATCHDOG_SM_PLAYER_NOT_RUNNING( GeneralLogType.WARNING, LogLocation.PROGRAM_MONITOR, "Watchdog Reported SM Player Is Not Running",
			"Watchdog has reported that the SM Player app is not currently running", 36, true),
			/**
			 * END WATCHDOG LOGS
			 */
	DATA_FROM_SM_PLAYER( GeneralLogType.INFORMATIVE, LogLocation.LOCAL_CONNECTION, "SM Player Local Data Received",
			"SM Player send data to bridge and the data was received", 37, true),
	/**
	 * Codes 37 to 41 share LOCAL_CONNECTION and follow the local socket with the player: data
	 * received, a new connection, a read with no connection, received data and finished command
	 * processing.
	 */
	NEW_SOCKET_CONNECTION_WITH_PLAYER( GeneralLogType.INFORMATIVE, LogLocation.LOCAL_CONNECTION, "New Socket Connection With SM Player Established",
			"A new socket connection has been created between SM Bridge and SM Player", 38, true),
	/**
	 * WARNING rather than ERROR, like codes 61 and 62. The hard connection errors under the same
	 * location (97, 98 and 99) are logged as ERROR instead.
	 */
	FAILED_SOCKET_READ_NO_CONNECTION( GeneralLogType.WARNING, LogLocation.LOCAL_CONNECTION, "Failed Socket Read - No Connection",
			"Failed to read data from the socket connection with the player because there was no valid connection available", 39, true),
	RECEIVED_DATA_FROM_PLAYER_SOCKET( GeneralLogType.INFORMATIVE, LogLocation.LOCAL_CONNECTION, "Received Data From Player Socket Connection",
			"Received data from the socket connection with SM Player", 40, true),
	/**
	 * Shares its title with code 82 but differs in location (LOCAL_CONNECTION here,
	 * LOCAL_CON_PARSER there) and in code. A title alone therefore does not identify an event; use
	 * getEventCode or the location as well.
	 */
	PLAYER_COMMAND_PROCESSING_COMPLETE( GeneralLogType.INFORMATIVE, LogLocation.LOCAL_CONNECTION, "Command Processing Complete",
			"The player was given a command and has now completed processing that command", 41, true),
	/**
	 * First of the LIGHT_SENSOR entries, which continue at 43, 44, 111 and 112. This one alone has
	 * the server flag false; the later sensor entries are all flagged true.
	 */
	UNABLE_TO_FIND_LIGHT_SENSOR( GeneralLogType.WARNING, LogLocation.LIGHT_SENSOR, "Unable To Find Light Sensor", 
			"SM Bridge was unable to locate or could not access a light sensor", 42, false),
	CREATED_BAD_LUX_JSON_OBJECT( GeneralLogType.ERROR, LogLocation.LIGHT_SENSOR, "Failed To Create JSON Data To Transmit LUX Information",
			"Attempted to create a JSON object which contained the lux information but there was an error", 43, true),
	/**
	 * The description sends the reader to nearby records for detail, so this entry works as a
	 * summary marker. The actual cause is expected in the data string passed to getJSONObject or
	 * in other entries logged close by.
	 */
	GENERAL_LIGHT_SENSOR_FAULT( GeneralLogType.ERROR, LogLocation.LIGHT_SENSOR, "General Light Sensor Fault",
			"This fault could be produced by an error being caught.  Check for similar errors for more details", 44, true),
	/**
	 * Codes 45 and 56 share CHECK_IN_UTILITIES. The codes are not contiguous across the table
	 * (this group goes from 45 straight to 56), so counting constants does not give an event code.
	 */
	IP_ADDRESS_LOOKUP_FAILURE( GeneralLogType.ERROR, LogLocation.CHECK_IN_UTILITIES, "Failed To Get IP Address",
			"Attempted to get the current IP Address of the device, but failed to do so", 45, true),
	MAC_ADDRESS_LOOPUP_FAILURE( GeneralLogType.ERROR, LogLocation.CHECK_IN_UTILITIES, "Failed To Get MAC Address",
			"Attempted to get the current MAC Address of the device, but failed to do so", 56, true),
	/**
	 * Codes 57 to 59 report upgrade checks and downloads with the server flag false. The failed
	 * download at code 60 is an ERROR flagged true, so in this group only the failure is marked
	 * for upload.
	 */
	UPGRADE_AVAILABLE( GeneralLogType.INFORMATIVE, LogLocation.VERSION_CONTROL, "Upgrade Available",
			"There is an upgrade available for an app", 57, false),
	NO_UPGRADE_AVAILABLE( GeneralLogType.INFORMATIVE, LogLocation.VERSION_CONTROL, "No App Upgrade Available",
			"This App is already up-to-date", 58, false),
	APP_UPDATE_DOWNLOAD_COMPLETE( GeneralLogType.INFORMATIVE, LogLocation.VERSION_CONTROL, "App Upgrade Downloaded",
			"The new version for this app has been downloaded", 59, false),
	APP_UPDATE_DOWNLOAD_FAILED( GeneralLogType.ERROR, LogLocation.VERSION_CONTROL, "App Upgrade Download Failed",
			"The new version for this app has failed to download", 60, true),
	/**
	 * Both local-connect failures are WARNINGs flagged for the server. 62 narrows 61 down to a
	 * host that cannot be resolved, and the later ERROR entries 97 and 98 cover address parsing
	 * and IO failures on the same connection.
	 */
	LOCAL_CONNECTION_FAILED_TO_CONNECT( GeneralLogType.WARNING, LogLocation.LOCAL_CONNECTION, "Failed To Connect To Local Server",
			"Failed to connect to SM Player Server", 61, true),
	LOCAL_CONNECTION_FAILED_TO_CONNECT_UNKNOWN_HOST( GeneralLogType.WARNING, LogLocation.LOCAL_CONNECTION, "Failed To Connect To Local Server - Unknown Host",
			"The host URI supplied is either not valid or does not exist", 62, true),
	/**
	 * Codes 63 and 64 share REST_MANAGER and report a request entering the pending queue or being
	 * refused because the queue is full.
	 */
	REST_REQUEST_ADDED_TO_QUEUE( GeneralLogType.INFORMATIVE, LogLocation.REST_MANAGER, "Added REST Request To Pending Queue", 
			"A REST request has been added to the queue and will be processed soon", 63, true),
	REST_REQUEST_FULL( GeneralLogType.WARNING, LogLocation.REST_MANAGER, "The REST Queue Is Full.  Unable To Add New Request",
			"Unable to handle any more REST operations.  The queue is full and needs to finish processing what it has", 64, true),
	/**
	 * Codes 65, 67 to 70 and 82 share LOCAL_CON_PARSER, the location used when the player's
	 * replies are interpreted: a ping answered, malformed data, a healthy or unhealthy status
	 * report, a restart request and finished command processing.
	 */
	LOCAL_CONNECTION_STILL_ACTIVE( GeneralLogType.INFORMATIVE, LogLocation.LOCAL_CON_PARSER, "Local Socket Connection Still Active",
			"The socket connection with the player is still active and the player responded to our ping", 65, true),
	/**
	 * INFORMATIVE even though a reconnect was wanted: the entry records that a reconnect was held
	 * back because the minimum time between attempts had not yet passed, not that it failed.
	 */
	MINIMUM_LOCAL_RECONNECT_TIME_NOT_MET( GeneralLogType.INFORMATIVE, LogLocation.LOCAL_CONNECTION, "Need To Reconnect To Player But Its Too Soon To Try Again",
			"We have not met the minimum amount of time between reconnects", 66, true),
	IMPROPERLY_FORMATTED_DATA_RECEIVED_FROM_PLAYER( GeneralLogType.WARNING, LogLocation.LOCAL_CON_PARSER, "Improperly Formatted Data Was Received From The Player",
			"The data received did not match any known process.  Could be to due a misread in the buffer", 67, true),
	SM_PLAYER_REPORTED_HEALTHY_STATUS( GeneralLogType.INFORMATIVE, LogLocation.LOCAL_CON_PARSER, "SM Player Reported A Healthy Status",
			"Player reported that it is running well and should be flipping correctly", 68, true),
	/**
	 * The unhealthy counterpart of code 68 is a WARNING, while the healthy report is INFORMATIVE.
	 * The two can be told apart by code, type or title.
	 */
	SM_PLAYER_REPORTED_UNHEALTHY_STATUS( GeneralLogType.WARNING, LogLocation.LOCAL_CON_PARSER, "SM Player Reported An Unhealthy Status",
			"Something may be wrong with the player and it may not be flipping.  Watchdog should engage and restart it shortly", 69, true),
	RESTARTING_SM_PLAYER( GeneralLogType.INFORMATIVE, LogLocation.LOCAL_CON_PARSER, "Restarting SM Player",
			"We received a request to restart the player, usually due to a DISPLAY RESTART", 70, true),
	/**
	 * Codes 71 to 73 and 90 share COM_BROADCASTER. 71 is limited to IO errors toward the player,
	 * 72 to a protocol that does not match the target, and 73 catches any other error raised while
	 * sending.
	 */
	GENERAL_ERROR_SENDING_DATA_TO_PLAYER( GeneralLogType.ERROR, LogLocation.COM_BROADCASTER, "General Error Sending Data To Player",
			"There was an IO Exception when attempting to send data to the player", 71, true),
	COMMUNICATION_USING_WRONG_PROTOTCOL( GeneralLogType.ERROR, LogLocation.COM_BROADCASTER, "Communication Using Wrong Prototcol",
			"Communication was attmpeted to either an external or an internal server but using the wrong protocol", 72, true),
	GENERAL_ERROR_SENDING_DATA( GeneralLogType.ERROR, LogLocation.COM_BROADCASTER, "General Error On Communication Broadcaster",
			"An error was caught when the communication broadcaster attmpeted to send some data", 73, true),
	/**
	 * Codes 74 to 81 and 122 share ETH_RESET_HANLDER. They record comparing the adapter's actual
	 * settings with the stored ones and the refresh that follows when those settings do not match.
	 */
	SECONDARY_IP_ADDRESS_APPLIED( GeneralLogType.INFORMATIVE, LogLocation.ETH_RESET_HANLDER, "Secondary IP Address Applied To Networking Settings", 
			"Attempting to set the listed Secondary IP Address in the network adapter", 74, true),
	ETHERNET_ADAPTER_SETTINGS_MATCH( GeneralLogType.INFORMATIVE, LogLocation.ETH_RESET_HANLDER, "Device Ethernet Settings Match Set Settings",
			"All settings listed for the Ethernet adapter match the settings set in the database", 75, true),
	ETHERNET_ADAPTER_SET_TO_DYNAMIC( GeneralLogType.INFORMATIVE, LogLocation.ETH_RESET_HANLDER, "Device Ethernet Primary IP Set To DHCP and Device Reporting Correct Settings",
			"The device is set to DHCP and is reporting a valid IP Address", 76, true),
	/**
	 * WARNING because a DHCP setup without a valid address is followed by a refresh attempt. The
	 * plain match at code 76 is INFORMATIVE, and code 80 marks a finished refresh.
	 */
	ETHERNET_ADAPTER_SET_TO_DYNAMIC_BUT_BAD_IP( GeneralLogType.WARNING, LogLocation.ETH_RESET_HANLDER, "Device Ethernet Primary IP Set To DHCP But Device Shows Bad IP Address.  Attempting Refresh",
			"The device should be getting a dynamic IP address but it does not have one.  Attempting to refresh Ethernet Settings", 77, true),
	ETHERNET_ADAPTER_IP_ADDRESS_DOES_NOT_MATCH_EXPECTATIONS( GeneralLogType.WARNING, LogLocation.ETH_RESET_HANLDER, "Current Ethernet Settings Do Not Match Reported Values From Device",
			"Ethernet settings are set but the device is showing either missing or different ethernet values", 78, true),
	GENERAL_ERROR_TRYING_TO_GET_ETHERNET_SETTINGS( GeneralLogType.ERROR, LogLocation.ETH_RESET_HANLDER, "General Error Trying To Get Ethernet Settings",
			"There was an error when attempting to pull the current Ethernet Settings", 79, true),
	ETHERNET_ADAPTOR_SETTINGS_UPDATED( GeneralLogType.INFORMATIVE, LogLocation.ETH_RESET_HANLDER, "Ethernet Settings Have Been Updated and Refreshed",
			"Ethernet Adaptor has been restarted and refreshed with current Ethernet Settings", 80, true),
	ERROR_RUNNING_ETHERNET_COMMAND( GeneralLogType.ERROR, LogLocation.ETH_RESET_HANLDER, "Error Running Ethernet Command",
			"There was an error when attempting to execute an Ethernet command", 81, true),
	/**
	 * Shares its title with code 41 but sits in LOCAL_CON_PARSER with code 82, so the two are only
	 * told apart by code or location.
	 */
	COMMAND_COMPLETE( GeneralLogType.INFORMATIVE, LogLocation.LOCAL_CON_PARSER, "Command Processing Complete",
			"Command has been processed", 82, true),
	NO_CONNECTION_TO_DVI_BOARD( GeneralLogType.ERROR, LogLocation.DIAGNOSTIC_MON, "No Valid Connection To DVI Board",
			"Unable to communicate with DVI board and cannot receive hardware details", 83, true),
	/**
	 * Codes 84 and 123 are the SM_BRIDGE location's entries, one for a failure starting the main
	 * services and one for a successful startup.
	 */
	SM_BRIDGE_ERROR_STARTING_SERVICES( GeneralLogType.ERROR, LogLocation.SM_BRIDGE, "Error Starting Services",
			"Error starting main services for SM Bridge", 84, true),
	/**
	 * Codes 85 to 87 and 95 share COM_PACKET and cover a packet that receives a null distribution
	 * type, a null or bad protocol, null or bad JSON data, or a JSON error while data is added to
	 * it.
	 */
	COM_PACKET_MISSING_DISTRIBUTION_TYPE( GeneralLogType.ERROR, LogLocation.COM_PACKET, "New Communication Packet Missing Distribution Type",
			"The constructor for a new COM Packet was given a null Distribution Type", 85, true),
	COM_PACKET_MISSING_PROTOCOL( GeneralLogType.ERROR, LogLocation.COM_PACKET, "New Communication Packet Missing Protocol",
			"The constructor for a new COM Packet was given a null or bad protocol", 86, true),
	COM_PACKET_MISSING_JSON_DATA( GeneralLogType.ERROR, LogLocation.COM_PACKET, "New Communication Packet Missing JSON Data",
			"The constructor for a new COM Packet was given a null or bad JSON Data", 87, true),
	/**
	 * Shares its title with code 89 but differs in location (COM_CHECK_IN here, VERSION_CONTROL
	 * for 89), so the code or location is needed to tell the two apart.
	 */
	FAILED_TO_CREATE_EXTERNAL_COMMUNICATION_PACKET( GeneralLogType.ERROR, LogLocation.COM_CHECK_IN, "Failed To Create External Communication Packet",
			"Attempted to create an external communication packet but something went wrong", 88, true),
	/**
	 * The two literals join into one description string; the trailing space in the first literal
	 * keeps the words apart once they are concatenated.
	 */
	VERSION_CONTROL_FAILED_EXTERNAL_COM_PACKET( GeneralLogType.ERROR, LogLocation.VERSION_CONTROL, "Failed To Create External Communication Packet",
			"Attempted to create an external communication packet but something went wrong.  This will cause communication to the server to check the "
					+ "availability of a new version to fail as well.", 89, true),
	JSON_EXCEPTION_WHEN_SENDING_INTERNAL_COM_PACKET( GeneralLogType.ERROR, LogLocation.COM_BROADCASTER, "JSON Exception Sending Internal Communication", 
			"The data that was to be sent to a local server had something in it that caused an error.  This may stop all local communication if it continues.", 90, true),
	/**
	 * Filed under REMOTE_CON, a location only this entry uses. The record covers the step right
	 * after a successful connection, when building the packet of basic display data fails.
	 */
	FAILED_SENDING_BASIC_DATA_TO_EXTERNAL_SERVER( GeneralLogType.ERROR, LogLocation.REMOTE_CON, "Failed Sending Basic Data To Remote Server", 
			"After a successful connection, the creation of the external communication packet failed so the basic data of the display could not be sent to the server", 91, true),
	/**
	 * Codes 92 and 110 share BRIGHTNESS_CONT. This one fails while building the packet for the
	 * player, and 110 fails while updating the brightness itself.
	 */
	FAILED_TO_NOTIFY_PLAYER_ON_HYBRID_BRIGHTNESS_CHANGE( GeneralLogType.ERROR, LogLocation.BRIGHTNESS_CONT, "Failed To Notify Player Of Hybrid Brightness Change", 
			"When attempting to inform the player of a hybrid brightness change, something failed in the creation of the communication packet", 92, true),
	FAILED_TO_SEND_PING_TO_INTERNAL_SERVER( GeneralLogType.ERROR, LogLocation.LOCAL_CON_MON, "Failed To Send Ping To Internal Server",
				"Failed creating packet to ping internal server", 93, true),
	/**
	 * INFORMATIVE with the server flag false, so each packet sent outward gets a record that
	 * callers honouring the flag will not upload in turn.
	 */
	COM_PACKET_SENT_TO_EXTERNAL_SERVER( GeneralLogType.INFORMATIVE, LogLocation.COM_BROADCASTER, "Sent Communication Packet To External Server",
				"Sent some data to the external server", 94, false),
	COM_PACKET_FAILED_TO_COMPILE( GeneralLogType.ERROR, LogLocation.COM_PACKET, "Com Packet Failed To Compile",
			"There was a JSON Compile error when attempting to add data", 95, true),
	/**
	 * Codes 96 to 99 cover failures on the local link: reading data, building the server address,
	 * connecting and cleaning up. All are ERRORs flagged for the server.
	 */
	ERROR_READING_LOCAL_DATA( GeneralLogType.ERROR, LogLocation.LOCAL_COM_RECEIVER, "Communication Receiver Encountered an IO Exception Reading Data",
			"We attempted to read data from the local server, but there was probably no connection, or it was corrupt", 96, true),
	COULD_NOT_FIND_LOCAL_SERVER( GeneralLogType.ERROR, LogLocation.LOCAL_CONNECTION, "Could Not Parse or Find Local Server",
				"We encountered an error when attempting to put together the address of the local server", 97, true),
	ERROR_CONNECTING_TO_LOCAL_SERVER( GeneralLogType.ERROR, LogLocation.LOCAL_CONNECTION, "Error Connecting To Local Server",
			"Encountered an IO Exception when attempting to connect to the local server", 98, true),
	ERROR_CLEANING_UP_LOCAL_CONNECTION( GeneralLogType.ERROR, LogLocation.LOCAL_CONNECTION, "Error Cleaning Up Local Connection",
			"Encountered an IO Exception when attempting to cleanup local connection", 99, true),
	/**
	 * Codes 100 and 101 share COMMANDS and both end with the command not being forwarded to the
	 * player. 100 is a JSON error while packaging the command, and 101 is a packet rejected
	 * because of bad data.
	 */
	ERROR_PROCESSING_DIRECT_COMMAND_JSON( GeneralLogType.ERROR, LogLocation.COMMANDS, "Error Preparing Internal Communication Packet From Direct Command",
			"Received a command from the server for the player, but received a JSON error when packaging.  The command will not be sent", 100, true),
	ERROR_CREATING_LOCAL_COM_PACKET_FROM_DIRECT_COMMAND( GeneralLogType.ERROR, LogLocation.COMMANDS, "Bad Packet Error When Creating Internal Communication Packet From Direct Command",
			"A bad internal packet was created due to some bad data.  The command will not be sent", 101, true),
	/**
	 * Third SECURITY failure in the challenge path, after codes 24 and 12: this one is raised when
	 * the packet built from the response data is rejected.
	 */
	BAD_COM_PACKET_ON_CHALLENGE_RESPONSE( GeneralLogType.ERROR, LogLocation.SECURITY, "Bad Packet Error When Attempting To Respond To Server Challenge", 
			"When attempting to create a response packet, some data was missing or wrong", 102, true),
	ERROR_RECEIVING_VERSIONING_DETAILS_FOR_APP( GeneralLogType.ERROR, LogLocation.UPDATES, "Error Parsing Response From Server Containing App Update Details",
			"We received some update details from the server but failed to parse the JSON", 103, true),
	/**
	 * The full-queue warning has the server flag false while the almost-full warning at code 105
	 * is flagged true, so the earlier warning is the one marked for upload.
	 */
	COMMUNICATION_QUEUE_FULL( GeneralLogType.WARNING, LogLocation.COM_MANAGER, "Communication Manager Queue Is Full",
			"Unable to add any more requests to the queue.  This command will be discareded", 104, false),
	COMMUNICATION_QUEUE_ALMOST_FULL( GeneralLogType.WARNING, LogLocation.COM_MANAGER, "Communication Manager Queue Almost Full",
			"The communication queue is getting full and may get backed up soon", 105, true),
	/**
	 * Codes 106 to 108 share DIAG_EVENT_HANDLER and cover building the board tree from stored
	 * data, finding the board that an event refers to, and packaging diagnostic data for the
	 * server.
	 */
	ERROR_BUILDING_DVI_DIAGNOSTIC_TREE( GeneralLogType.ERROR, LogLocation.DIAG_EVENT_HANDLER, "Error Building DVI Diagnostic Tree", "No Boards Stored On Local HD.  Cannot Build Tree For Diagnostic Service", 106, true),
	FAILED_TO_FIND_LOGIC_BOARD_FOR_DIAGNOSTIC_EVENT( GeneralLogType.ERROR, LogLocation.DIAG_EVENT_HANDLER, "Failed To Find Logic Board Associated With Diagnostic Event",
				"Could not find a logic board that a diagnostic event is referencing", 107, true),
	BAD_COMMUNICATION_PACKET_WHEN_SENDING_DIAGNOSTIC_DATA( GeneralLogType.ERROR, LogLocation.DIAG_EVENT_HANDLER, "Failed To Create Com Packet For Diagnostic Data",
			"When attempting to send diagnostic data to the server, we received a bad com packet event", 108, true),
	/**
	 * The server flag is false. A caller that filters on canSendToServer will therefore not try to
	 * upload this record through the same path whose failure it reports.
	 */
	LOG_SERVICE_FAILED_TO_SEND_LOG_TO_SERVER( GeneralLogType.ERROR, LogLocation.LOG_SERVICE, "Failed To Send Log To Server",
				"Log Service attempted to send a log to the server but received a bad packet event", 109, false),
	ERROR_UPDATING_BRIGHTNESS( GeneralLogType.ERROR, LogLocation.BRIGHTNESS_CONT, "Failed To Update Brightness",
			"Attempted to update current brightness but something failed", 110, true),
	/**
	 * ERROR whose description says a restart is required. No entry reacts to that by itself; any
	 * restart is left to whoever handles the logged event.
	 */
	LIGHT_SENSOR_MISSING_CONTEXT( GeneralLogType.ERROR, LogLocation.LIGHT_SENSOR, "Light Sensor Missing Context",
				"Without a context, we cannot perform certain operations.  Restart required", 111, true),
	BAD_PACKET_WHEN_PERPARING_AVERAGE_LUX_VALUE_DATA( GeneralLogType.ERROR, LogLocation.LIGHT_SENSOR, "Received A Bad Packet When Sending Average Lux Data To Server",
					"Something failed when constructing the communication packet.  The data will not be sent", 112, true),
	/**
	 * The only entry filed under VERSON_CONTROL_SERVER_REQUESTER. The update-check entries around
	 * it (114 to 118 and 121) use VERSION_CONTROL, and 119 and 120 use VERSION_CONTROL_QUEUE.
	 */
	VERSION_CONTROL_GIVEN_NULL_REQUEST( GeneralLogType.ERROR, LogLocation.VERSON_CONTROL_SERVER_REQUESTER, "Unable To Ask Server If Update Is Available, No Request Given", 
			"Attempted to ask the server if an app had an update, but the request was blank", 113, true),
	SERVER_RESPONSE_MISSING_PENDING_REQUEST( GeneralLogType.ERROR, LogLocation.VERSION_CONTROL, "Version Control Received Server Response, No Pending Request Available",
					"The server responded with data about the app but we lost the stored request on bridge.", 114, true),
	/**
	 * INFORMATIVE with the server flag false: a check that is skipped because an update is already
	 * running is recorded locally only for callers that honour the flag, and the description says
	 * the check will be retried later.
	 */
	APP_VERSION_UPDATE_ALREADY_IN_PROGRESS( GeneralLogType.INFORMATIVE, LogLocation.VERSION_CONTROL, "App Version Update Already In Progress", 
			"Version control attempted to check for an update but another update was already in progress.  Will try again later", 115, false),
	FAILED_TO_PREPARE_PACKET_TO_CHECK_FOR_UPDATES( GeneralLogType.ERROR, LogLocation.VERSION_CONTROL, "Failed To Prepare Update Request Packet",
			"Tried to ask the server if an app has an update, but packet preparation failed", 116, true),
	/**
	 * Two queue-missing errors, 117 for adding a request and 118 for fetching the next one, sit
	 * beside 119, which is the same condition reported from the queue's own location.
	 */
	FAILED_TO_ADD_UPDATE_REQUEST_NO_QUEUE( GeneralLogType.ERROR, LogLocation.VERSION_CONTROL, "Failed To Add Update Request To Queue, No Queue Found",
					"Attempted to add a request to the queue, but the queue object was missing", 117, true),
	FAILED_TO_GET_UPDATE_REQUEST_NO_QUEUE( GeneralLogType.ERROR, LogLocation.VERSION_CONTROL, "Failed To Get Next Update Request From Queue, No Queue Found",
						"Attempted to get the next request in the queue, but the queue object was missing", 118, true),
	VERSION_CONTROL_QUEUE_MISSING( GeneralLogType.ERROR, LogLocation.VERSION_CONTROL_QUEUE, "Version Control Queue Missing",
					"Attempted to use the control queue but it was missing", 119, true),
	VERSION_CONTROL_QUEUE_FULL( GeneralLogType.WARNING, LogLocation.VERSION_CONTROL_QUEUE, "Version Control Queue Full",
					"Unable to add request to queue, as it is full", 120, true),
	/**
	 * WARNING because, according to its description, the process moves on to the next queued
	 * request after a timeout instead of stopping.
	 */
	VERSION_CONTROL_TIMEOUT( GeneralLogType.WARNING, LogLocation.VERSION_CONTROL, "Version Control Timeout",
						"The update process timed out for the current app.  Moving on to the next request", 121, true),
	ATTEMPTING_DHCP_ON_PRIMARY_IP_ADDRESS( GeneralLogType.INFORMATIVE, LogLocation.ETH_RESET_HANLDER, "Attempting DHCP On Primary IP Address", 
			"We are attempting to get an IP address from the DHCP server", 122, true),
	/**
	 * The title says the version number is in the data, but no version field is stored in the
	 * entry, so the version text has to arrive as the data argument of getJSONObject.
	 */
	BRIDGE_STARTUP_REPORT_VERSION( GeneralLogType.INFORMATIVE, LogLocation.SM_BRIDGE, "Bridge Has Been Started.  Version Number In Data", 
			"SM Bridge has started", 123, true),
	/**
	 * Codes 124 and 127 share NETWORKING. Code 127 is the WARNING logged when the current settings
	 * fail validation and the last known good settings are restored.
	 */
	BOOTING_NETWORK( GeneralLogType.INFORMATIVE, LogLocation.NETWORKING, "Networking Settings Booting Up",
			"Networking settings are being pulled and applied", 124, true),
	/**
	 * Codes 125, 126 and 128 share DVI_CONNECTION_TEST: the test cannot start without a
	 * connection, test data is being prepared, and an IO error occurs during the test. Code 129 is
	 * the related serial-connection failure filed under LOGIC_BOARD_DATA_TEST.
	 */
	DVI_CON_TEST_NO_CONNECTION( GeneralLogType.ERROR, LogLocation.DVI_CONNECTION_TEST, "No Connection to DVI Board", 
			"Cannot perform test due to not connection to DVI board", 125, true),
	PREPARING_DVI_CON_TEST_DATA( GeneralLogType.INFORMATIVE, LogLocation.DVI_CONNECTION_TEST, "Preparing test data for DVI Board",
			"Preparing binary data to send through serial connection", 126, true),
	FALLING_BACK_TO_LAST_KNOWN_GOOD_NETWORK_SETTINGS( GeneralLogType.WARNING, LogLocation.NETWORKING, "Falling back to last known good network settings",
			"The current network settings failed to validate or connect to the internet.  Falling back to last working settings", 127, true),
	ERROR_ADMINISTERING_DVI_CON_TEST( GeneralLogType.ERROR, LogLocation.DVI_CONNECTION_TEST, "Error Completing DVI Connection Test",
			"IO Exception while trying to complete DVI Connection Test", 128, true),
	NO_SERIAL_CONNECTION_LOGIC_BOARD_DATA_TEST( GeneralLogType.ERROR, LogLocation.LOGIC_BOARD_DATA_TEST, "No Serial Connection For Logic Board Data Test", 
			"Unable to gather data from logic boards since there is no serial connection to the DVI board", 129, true),
	/**
	 * Codes 130 to 137 share DHCP_RETRY and follow one decision path: whether a retry is due, the
	 * retry, whether the backup address is in use, and whether the network settings need a reset.
	 */
	CHECKING_IF_DHCP_RETRY_NECESSARY( GeneralLogType.INFORMATIVE, LogLocation.DHCP_RETRY, "Checking If DHCP Retry Ready", 
			"System is determining if we can retry DHCP connection", 130, true),
	ATTEMPTING_DHCP_RETRY( GeneralLogType.INFORMATIVE, LogLocation.DHCP_RETRY, "Attempting DHCP Retry", 
			"Attempting to get a DHCP address again", 131, true),
	CHECKING_IF_BACKUP_IP_USED( GeneralLogType.INFORMATIVE, LogLocation.DHCP_RETRY, "Checking if Backup IP is being used", "Checking if the current IP matches the backup IP", 132, true),
	BACKUP_IP_SETTINGS_BEING_USED( GeneralLogType.WARNING, LogLocation.DHCP_RETRY, "Backup IP Settings Being Used", "Network settings have defaulted to backup settings", 133, true),
	BACKUP_IP_SETTINGS_NOT_BEING_USED( GeneralLogType.INFORMATIVE, LogLocation.DHCP_RETRY, "Backup IP Settings Not Being Used", "Network settings have not defaulted to backup settings", 134, true),
	DETERMINING_IF_NETWORK_RESET_NECESSARY( GeneralLogType.INFORMATIVE, LogLocation.DHCP_RETRY, "Determining if Network Settings should be reset", "Checking to see if we need to reset the network settings", 135, true),
	/**
	 * The backup address being in use is only escalated when there is no internet as well: with a
	 * working connection this INFORMATIVE entry is logged, and without one the WARNING at code 137
	 * is logged.
	 */
	NETWORK_RESET_NOT_NECESSARY_CONNECTION_VALID( GeneralLogType.INFORMATIVE, LogLocation.DHCP_RETRY, "Network Reset Not Necessary - Backup IP Valid", "Though the backup IP is being used, we have a valid internet connection", 136, true),
	NO_VALID_CONNECTION_USING_BACKUP_IP( GeneralLogType.WARNING, LogLocation.DHCP_RETRY, "No Valid Connection Using Backup IP", "Backup IP is set and there is no connection to the internet", 137, true),
	/**
	 * Codes 138 to 143 share ETHERNET_MANAGER. 138 and 140 bracket a settings change, so the data
	 * passed with each can show the state before and after the change.
	 */
	LOG_BEFORE_NETWORK_SETTINGS_CHANGE( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET_MANAGER, "Before Network Settings Change", "Settings Before Setting Network Settings", 138, true),
	NETWORK_SETTINGS_ALREADY_LAST_KNOWN_GOOD_CONFIG( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET_MANAGER, "Network Settings already are the last known good config.  Nothing to do", 
			"Network settings cannot be undone any further", 139, true),
	LOG_AFTER_NETWORK_SETTINGS_CHANGE( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET_MANAGER, "After Network Settings Change", "Settings after network settings change", 140, true),
	NETWORK_SETTINGS_QUEUED( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET_MANAGER, "Network Settings Queued", "Queued Network Settings since process is already underway", 141, true),
	SENDING_NETWORK_SETTINGS( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET_MANAGER, "Sending Network Settings To Ethernet Updater", "New network settings are now being sent to the Ethernet Updater and the Ethernet App will be told to update", 142, true),
	BOOTING_NETWORK_SERVICE( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET_MANAGER, "Booting Networking Service", "The network updater is now booting", 143, true),
	/**
	 * The only entry under CONST_ETH_CHECKER. The later checks whose names start with CEC (224
	 * onward) are filed under ETHERNET instead, so the checker's records split across two
	 * locations.
	 */
	CHECKING_FOR_INTERNET( GeneralLogType.INFORMATIVE, LogLocation.CONST_ETH_CHECKER, "Checking For Internet...", "Checking to see if we have internet",144, true),
	CHECKING_BACKUP_SERVICE_NETWORK_SETTINGS_NULL( GeneralLogType.WARNING, LogLocation.ETHERNET, "Checking Backup Service Network Settings NULL", "While checking if we are using backup settings, the networking settings were found to be null", 145, true),
	UPDATE_ETHERNET_FAILURE( GeneralLogType.ERROR, LogLocation.ETHERNET, "Failed To Update Ethernet Settings", "Failed to update Ethernet settings", 146, true),
	/**
	 * Codes 147 to 149 share ETH_UPDATER and trace writing the settings file, then broadcasting to
	 * the ethernet app, with 149 marking the point where the broadcast is actually sent.
	 */
	WRITE_ETH_SETTINGS_TO_FILE( GeneralLogType.INFORMATIVE, LogLocation.ETH_UPDATER, "Attempting To Write Ethernet Settings To File", "Attempting to write the new networking settings to the local file", 147, true),
	BROADCAST_TO_ETHERNET_APP( GeneralLogType.INFORMATIVE, LogLocation.ETH_UPDATER, "Broadcasting Update Event To Ethernet App", "Sending a broadcast intent to the Ethernet App so it knows to update current settings", 148, true),
	REQUEST_NETWORK_UPDATE( GeneralLogType.INFORMATIVE, LogLocation.ETH_UPDATER, "Requesting Network Update...", "Point where we actually send the broadcast event to the Ethernet App", 149, true),
	FREESCALE_APP_RESPONDED( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Freescale App Responded", "The Freescale App responded to our update request with a Success", 150, true),
	/**
	 * Codes 151 to 153 share ETH_UPDATE_SUCCESS. They cover loading backup settings when there is
	 * no internet, finding backup settings already in use, and falling back to the last known good
	 * configuration.
	 */
	LOAD_BACKUP_SETTINGS( GeneralLogType.INFORMATIVE, LogLocation.ETH_UPDATE_SUCCESS, "Loading Backup Ethernet Settings", "Loading the backup Ethernet settings due to no internet connection", 151, true),
	USING_BACKUP_SETTINGS( GeneralLogType.WARNING, LogLocation.ETH_UPDATE_SUCCESS, "Using Backup Ethernet Settings Already. Nothing To Do", 
			"Ethernet settings are set to static already, either by choice or by backup, and we are already set to the backup IP", 152, true),
	LOADING_LAST_KNOWN_GOOD_CONFIG( GeneralLogType.WARNING, LogLocation.ETH_UPDATE_SUCCESS, "Loading Last Known Good Configuration", "Settings did not apply locally or were 0.0.0.0, so we attempted to load the last known good settings", 153, true),
	NETWORK_SETTINGS_SAVED( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Network Settings Have Been Saved", "Network Settings have been saved or updated to local DB", 154, true),
	NETWORK_SETTINGS_WRITING_TO_FILE( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Writing To Networking File", "Writing Network Settings To Shared Local File", 155, true),
	/**
	 * Codes 155 to 160 follow one write of the shared networking file: writing starts, the file is
	 * created if missing, then either completion or one of three failure entries (a general
	 * failure, an IO error or a file-not-found error).
	 */
	NETWORK_SETTINGS_LOCAL_FILE_DID_NOT_EXIST( GeneralLogType.WARNING, LogLocation.ETHERNET, "Ethernet Local File Did Not Exist - Creating", "Creating Local Ethernet Shared File", 156, true),
	COMPLETED_WRITING_TO_NETWORK_LOCAL_FILE( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Completed Writing To Local Ethernet File", "Write network settings to local ethernet file", 157, true),
	FAILED_TO_WRITE_TO_NETWORK_LOCAL_FILE( GeneralLogType.ERROR, LogLocation.ETHERNET, "Failed To Write To Local Ethernet File", "Failed To write network settings to local ethernet file", 158, true),
	FILE_IO_EXCEPTION_LOCAL_NETWORKING_FILE( GeneralLogType.ERROR, LogLocation.ETHERNET, "IO Exception Writing To Local Networking File", "Failed to write to local networking file", 159, true),
	FILE_NOT_FOUND_EXCEPTION_LOCAL_NETWORKING_FILE( GeneralLogType.ERROR, LogLocation.ETHERNET, "File Not Found Writing To Local Networking File", "Failed to write to local networking file", 160, true),
	/**
	 * From here on most ETHERNET entries use the same text for title and description, so their
	 * records carry one message twice and differ from each other only in code, type and text.
	 */
	ETH_UPDATE_FAIL_CANNOT_GET_SAVED_ETH_SETTINGS( GeneralLogType.ERROR, LogLocation.ETHERNET, "Ethernet Update Failure - Failed to get current networking settings", "Ethernet Update Failure - Failed to get current networking settings", 161, true),
	ETH_UPDATE_FAIL_WRONG_STATE ( GeneralLogType.ERROR, LogLocation.ETHERNET, "Ethernet Update Failure - Network Settings were not in Applying state", "Ethernet Update Failure - Network Settings were not in Applying state", 162, true),
	ETH_UPDATE_FAIL_INVALID_NETWORK_SETTINGS ( GeneralLogType.ERROR, LogLocation.ETHERNET, "Ethernet Update Failure - Invalid Network Settings", "Ethernet Update Failure - Invalid Network Settings", 163, true),
	/**
	 * The ten and thirty seconds in these titles are text only; no duration is stored in any
	 * entry, so the wait itself is defined wherever the event is logged.
	 */
	ETH_WAIT_10_SECONDS_FOR_ETH_TO_APPLY ( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Waiting for 10 seconds for Ethernet App To Apply", "Waiting for 10 seconds for Ethernet App To Apply", 164, true),
	ETH_SHUTTING_DOWN_ETHERNET ( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Shutting down ethernet", "Shutting down ethernet", 165, true),
	ETH_TURNING_ON_ETHERNET ( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Turning on ethernet", "Turning on ethernet", 166, true),
	ETH_SHOULD_BE_ON ( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Ethernet should be on", "Ethernet should be on", 167, true),
	ETH_WAIT_30_SECONDS_FOR_SYSTEM_TO_UPDATE ( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Waiting 30 seconds for ethernet to update", "Waiting 30 seconds for ethernet to update", 168, true),
	ETH_FAILED_30_SECOND_PAUSE ( GeneralLogType.WARNING, LogLocation.ETHERNET, "Failed 30 Second Pause", "Failed 30 Second Pause", 169, true),
	ETH_POST_ETH_APPLY_NETWORK_SETTINGS_NULL ( GeneralLogType.ERROR, LogLocation.ETHERNET, "Ethernet settings were null after applying them to Ethernet App", "Ethernet settings were null after applying them to Ethernet App", 170,true),
	/**
	 * Like the other entries, this one uses two adjacent string literals for the same message, so
	 * a change to the wording has to be made in both the title and the description.
	 */
	ETH_POST_ETH_APPLY_NETWORK_STATE_WRONG ( GeneralLogType.ERROR, LogLocation.ETHERNET, 
			"Post Ethernet Apply - Network State was not correct ot move forward with further Network Settings application",
			"Post Ethernet Apply - Network State was not correct ot move forward with further Network Settings application", 171, true),
	ETH_POST_ETH_APPLY_SETTINGS_APPLIED( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Post Ethernet Apply - Network Settings Applied!",
			"Post Ethernet Apply - Network Settings Applied!", 172, true),
	ETH_POST_ETH_APPLY_CHECK_IF_NETWORK_SETTINGS_MATCH( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Checking If Network Settings Match",
			"Checking If Network Settings Match", 173, true),
	ETH_POST_ETH_APPLY_GET_CURRENT_IP_ADDRESS( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Gathering Current IP Address",
			"Gathering Current IP Address", 174, true),
	ETH_POST_ETH_APPLY_UNABLE_TO_GET_CURRENT_IP_ADDRESS( GeneralLogType.ERROR, LogLocation.ETHERNET, "Failed To Grab Current IP Address From Device",
			"Failed To Grab Current IP Address From Device", 175, true),
	ETH_POST_ETH_APPLY_CHECKING_FOR_INTERNET_CONNECTION( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Checking for Internet Connection",
			"Checking for Internet Connection", 176, true),
	ETH_POST_ETH_APPLY_NO_INTERNET_CONNECTION( GeneralLogType.WARNING, LogLocation.ETHERNET, "No Internet Connetion Found",
			"No Internet Connetion Found", 177, true),
	ETH_POST_ETH_APPLY_FAILED_TO_APPLY_NETWORK_SETTINGS( GeneralLogType.ERROR, LogLocation.ETHERNET, "Failed To Apply Ethernet Settings",
			"Failed To Apply Ethernet Settings", 178, true),
	ETH_POST_ETH_APPLY_INVALID_NETWORK_SETTINGS( GeneralLogType.ERROR, LogLocation.ETHERNET, "Invalid Network Settings",
			"Invalid Network Settings", 179, true),
	ETH_POST_ETH_APPLY_THREAD_INTERRUPTED( GeneralLogType.ERROR, LogLocation.ETHERNET, "Thread Interrupted",
			"Thread Interrupted", 180, true),
	ETH_SETTINGS_NOT_VALIDATED( GeneralLogType.WARNING, LogLocation.ETHERNET, "Ethernet Settings Not Validated",
			"Ethernet Settings Not Validated", 181, true),
	ETH_NETWORK_SETTINGS_ALREADY_VALIDATED( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Ethernet Settings Already Validated",
			"Ethernet Settings Already Validated", 182, true),
	/**
	 * ERROR entries 183 and 184 both end the post-apply step. 183 is raised when the settings
	 * cannot be read, and the other is a WARNING raised when the state is no longer APPLYING
	 * because another process changed it.
	 */
	ETH_POST_ETH_APPLY_FAILED_TO_GET_ETHERNET_SETTINGS( GeneralLogType.ERROR, LogLocation.ETHERNET, "Failed To Get Ethernet Settings - Going To ERROR Mode",
			"Failed To Get Ethernet Settings - Going To ERROR Mode", 183, true),
	ETH_POST_ETH_APPLY_NETWORK_STATE_NOT_IN_APPLYING_MODE( GeneralLogType.WARNING, LogLocation.ETHERNET, "Network State is not APPLYING.  Another process must have interrupted.  Cannot continue.",
			"Network State is not APPLYING.  Another process must have interrupted.  Cannot continue.", 184, true),
	ETH_CHECKING_IF_LOCAL_SETTINGS_MATCH( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Checking if local settings match",
			"Checking if local settings match", 184, true),
	ETH_CHECKER_LOCAL_STATIC_SETTINGS_DO_NOT_MATCH( GeneralLogType.ERROR, LogLocation.ETHERNET, "Local static settings do not match!",
			"Local static settings do not match!", 185, true),
	ETH_IP_IS_VALID( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Ethernet Checker says IP Address is Valid",
			"Ethernet Checker says IP Address is Valid", 186, true),
	ETH_IP_MISSING( GeneralLogType.ERROR, LogLocation.ETHERNET, "Ethernet Checker says IP Address is Missing",
			"Ethernet Checker says IP Address is Missing", 187, true),
	ETH_CHECK_IP_IO_EXCEPTION( GeneralLogType.ERROR, LogLocation.ETHERNET, "Ethernet Checker Encountered an IO Exception",
			"Ethernet Checker Encountered an IO Exception", 188, true),
	ETH_PREP_SEND_NETWORK_SETTINGS_TO_SERVER( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Preparing to send Network Settings to the server",
			"Preparing to send Network Settings to the server", 189, true),
	ETH_REMOTE_VALIDATOR_NETWORK_SETTINGS_ALREADY_VALIDATED( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Network Settings Already Validated",
			"Network Settings Already Validated", 190, true),
	ETH_REMOTE_VALIDATOR_NETWORK_SETTINGS_NEED_TO_BE_VALIDATED( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Network Settings Need To Be Validated",
			"Network Settings Need To Be Validated", 191, true),
	ETH_FAILED_NETWORK_VALIDATION( GeneralLogType.WARNING, LogLocation.ETHERNET, "Failed To Validate Network Settings",
			"Failed To Validate Network Settings", 192, true),
	ETH_GENERAL_REST_ERROR_PROCESSING_NETWORK_CHANGE( GeneralLogType.ERROR, LogLocation.ETHERNET, "General REST Error Processing Network Change",
			"General REST Error Processing Network Change", 193, true),
	/**
	 * The 193 quoted in this text refers to ETH_GENERAL_REST_ERROR_PROCESSING_NETWORK_CHANGE,
	 * whose event code is 193. Renumbering that entry would leave this text pointing at the old
	 * code.
	 */
	ETH_INVALID_NETWORK_SETTINGS_IN_GENERAL_REST_ERROR( GeneralLogType.ERROR, LogLocation.ETHERNET, "Invalid Network Settings found while handling General Rest Error - 193",
			"Invalid Network Settings found while handling General Rest Error - 193", 194, true),
	ETH_COMPLETED_PROCESSING_NETWORK_UPDATE( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Completed Processing Network Settings Update",
			"Completed Processing Network Settings Update", 195, true),
	ETH_VALIDATION_CLIENT_PROTOCOL_EXCEPTION( GeneralLogType.ERROR, LogLocation.ETHERNET, "Error Validating - Client Protocol Exception",
			"Error Validating - Client Protocol Exception", 196, true),
	ETH_VALIDATION_IO_EXCEPTION( GeneralLogType.ERROR, LogLocation.ETHERNET, "Error Validating - IO Exception",
			"Error Validating - IO Exception", 197, true),
	ETH_UNSUPPORTED_ENCODING_EXCEPTION( GeneralLogType.ERROR, LogLocation.ETHERNET, "Error Validating - Unsupported Encoding Exception",
			"Error Validating - Unsupported Encoding Exception", 198, true),
	ETH_REST_VALIDATOR_FAILED_TO_GET_NETWORK_SETTINGS( GeneralLogType.ERROR, LogLocation.ETHERNET, "Error Validating - Failed To Get Valid Network Settings",
			"Error Validating - Failed To Get Valid Network Settings", 199, true),
	ETH_CHECKING_FOR_INTERNET_CONNECTION( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Checking For Internet Connection",
			"Checking For Internet Connection", 200, true),
	ETH_INTERNET_CONNECTION_FOUND( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Internet Connection Found",
			"Internet Connection Found", 201, true),
	/**
	 * Codes 202 and 205 share the same title and description, as do 203 with 206 and 204 with 207.
	 * The checks by IP and by URL therefore only differ in event code and constant name.
	 */
	ETH_CHECK_FOR_INTERNET_VIA_IP( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Checking ICMP For Internet Connection",
			"Checking ICMP For Internet Connection", 202, true),
	ETH_ICMP_VIA_IP_CHECK_SUCCESSFUL( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "ICMP Check - Internet Found",
			"ICMP Check - Internet Found", 203, true),
	ETH_ICMP_VIA_IP_CHECK_FAILED( GeneralLogType.WARNING, LogLocation.ETHERNET, "ICMP Check - No Internet",
			"ICMP Check - No Internet", 204, true),
	ETH_CHECK_FOR_INTERNET_VIA_URL( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Checking ICMP For Internet Connection",
			"Checking ICMP For Internet Connection", 205, true),
	ETH_ICMP_VIA_URL_CHECK_SUCCESSFUL( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "ICMP Check - Internet Found",
			"ICMP Check - Internet Found", 206, true),
	ETH_ICMP_VIA_URL_CHECK_FAILED( GeneralLogType.WARNING, LogLocation.ETHERNET, "ICMP Check - No Internet",
			"ICMP Check - No Internet", 207, true),
	/**
	 * Codes 208 to 211 follow one address lookup: the address grabbed, an exception during the
	 * lookup, an invalid address or a valid one.
	 */
	ETH_IP_GRABBER( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "IP Grabber grabbed IP",
			"IP Grabber grabbed IP", 208, true),
	ETH_IP_GRABBER_EXCEPTION( GeneralLogType.ERROR, LogLocation.ETHERNET, "IP Grabber encountered an exception",
			"IP Grabber encountered an exception", 209, true),
	ETH_IP_GRABBER_NOT_VALID( GeneralLogType.WARNING, LogLocation.ETHERNET, "IP Grabber IP Was Invalid",
			"IP Grabber IP Was Invalid", 210, true),
	ETH_IP_GRABBER_VALID_IP( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "IP Grabber Found Valid IP",
			"IP Grabber Found Valid IP", 211, true),
	/**
	 * Codes 212 to 219 follow a rollback. It is refused when already in backup mode, and otherwise
	 * it branches on DHCP or static settings and on whether those settings were validated.
	 * Validated DHCP goes to BACKUP mode, non-validated settings go to LKGC, and validated static
	 * settings are left alone.
	 */
	ETH_CANNOT_ROLL_BACK_ALREADY_IN_BACKUP( GeneralLogType.WARNING, LogLocation.ETHERNET, "Cannot roll back Network Settings, already in backup mode",
			"Cannot roll back Network Settings, already in backup mode", 212, true),
	ETH_ROLLING_BACK_NETWORK_SETTINGS( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Rolling Back Network Settings",
			"Rolling Back Network Settings", 213, true),
	ETH_NETWORK_SETTINGS_NULL( GeneralLogType.ERROR, LogLocation.ETHERNET, "Network Settings Were NULL",
			"Network Settings Were NULL", 214, true),
	ETH_ROLLING_BACK_FROM_DHCP( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Rolling Back Network Settings From DHCP Mode",
			"Rolling Back Network Settings From DHCP Mode", 215, true),
	ETH_ROLLING_BACK_VALIDATED_DHCP( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Rolling Back Validated DHCP Settings To BACKUP Mode",
			"Rolling Back Validated DHCP Settings To BACKUP Mode", 216, true),
	ETH_ROLLING_BACK_NON_VALIDATED_DHCP( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Rolling Back Non Validated DHCP Settings To LKGC Mode",
			"Rolling Back Non Validated DHCP Settings To LKGC Mode", 216, true),
	ETH_ROLLING_BACK_FROM_STATIC( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Rolling Back From Static Network Settings",
			"Rolling Back From Static Network Settings", 217, true),
	ETH_HANDLING_BACKUP_OF_STATIC( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Cannot Roll Back Validated Static Settings.  Nothing To Do.",
			"Cannot Roll Back Validated Static Settings.  Nothing To Do.", 218, true),
	ETH_HANDLING_NON_VALIDATED_STATIC( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Rolling Back Non Validated Static Settings to LKGC",
			"Rolling Back Non Validated Static Settings to LKGC", 219, true),
	/**
	 * Codes 220 to 223 follow one terminal command: started, failed with an IO error, failed with
	 * an interrupt, or finished successfully.
	 */
	ETH_RUNNING_TERMINAL_COMMAND( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Running Terminal Command",
			"Running Terminal Command", 220, true),
	ETH_TERMINAL_COMMAND_FAILED_IO_EXCEPTION( GeneralLogType.ERROR, LogLocation.ETHERNET, "Failed To Execute Termainl Command Due To IO Exception",
			"Failed To Execute Termainl Command Due To IO Exception", 221, true),
	ETH_TERMINAL_COMMAND_INTERRUPT_EXCEPTION( GeneralLogType.ERROR, LogLocation.ETHERNET, "Failed To Execute Termainl Command Due To Interrupt Exception",
			"Failed To Execute Termainl Command Due To Interrupt Exception", 222, true),
	ETH_TERMINAL_COMMAND_SUCCESSFULLY_EXECUTED( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Terminal Command Successfully Executed",
			"Terminal Command Successfully Executed", 223, true),
	/**
	 * Codes 224 to 240 carry a CEC prefix in their names or in their text. They follow the
	 * ethernet checker through error-mode checks, boot-settings fallback, operation timeouts with
	 * rollback, backup-mode resets and the all-zero address check.
	 */
	CEC_NETWORK_SETTINGS_IN_ERROR_MODE( GeneralLogType.WARNING, LogLocation.ETHERNET, "Constant Ethernet Checker Found Network Settings in Error Mode",
			"Constant Ethernet Checker Found Network Settings in Error Mode", 224, true),
	CEC_FAILED_TO_PULL_NETWORK_SETTINGS_GOING_TO_ERROR_MODE( GeneralLogType.ERROR, LogLocation.ETHERNET, "Constant Ethernet Checker Failed To Pull Network Settings.  Going to Error Mode",
			"Constant Ethernet Checker Failed To Pull Network Settings.  Going to Error Mode", 225, true),
	ETH_WE_CAN_CHECK_FOR_INTERNET( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Constant Ethernet Checker feels we can check for an Internet Connection",
			"Constant Ethernet Checker feels we can check for an Internet Connection", 226, true),
	ETH_WE_CANNOT_CHECK_FOR_INTERNET( GeneralLogType.WARNING, LogLocation.ETHERNET, "Constant Ethernet Checker feels we CANNOT check for an Internet Connection",
			"Constant Ethernet Checker feels we CANNOT check for an Internet Connection", 227, true),
	CEC_CHECKING_IF_NETWORK_SETTINGS_ARE_IN_ERROR_MODE( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Checking if the network settings are in Error Mode",
			"Checking if the network settings are in Error Mode", 228, true),
	CEC_NO_NETWORK_SETTINGS_FOUND( GeneralLogType.ERROR, LogLocation.ETHERNET, "Tried to check if network settings were in error mode, but found we dont have any network settings",
			"Tried to check if network settings were in error mode, but found we dont have any network settings", 229, true),
	CEC_TRYING_BOOT_SETTINGS_BECAUSE_NETWORK_SETTINGS_IN_ERROR_MODE( GeneralLogType.ERROR, LogLocation.ETHERNET, "CEC noticed network settings are in error mode.  Trying Boot Settings",
			"CEC noticed network settings are in error mode.  Trying Boot Settings", 230, true),
	CEC_FAILED_TO_LOAD_BOOT_SETTINGS( GeneralLogType.ERROR, LogLocation.ETHERNET, "CEC Failed To Load Boot Settings.  Giving Up...",
			"CEC Failed To Load Boot Settings.  Giving Up...", 231, true),
	CEC_CHECKING_FOR_NETWORK_TIMEOUT_SETTINGS_NULL( GeneralLogType.ERROR, LogLocation.ETHERNET, "CEC - While checking for operation timeout, found that network settings were null",
			"CEC - While checking for operation timeout, found that network settings were null", 232, true),
	CEC_NETWORK_SETTINGS_NOT_IN_APPLYING_MODE( GeneralLogType.WARNING, LogLocation.ETHERNET, "CEC - Network Settings Were Not In APPLYING Mode",
			"CEC - Network Settings Were Not In APPLYING Mode", 233, true),
	/**
	 * If an operation in APPLYING mode times out, a rollback follows. Code 235 is logged when that
	 * rollback fails and error mode is entered, so the two entries appear in that order when both
	 * happen.
	 */
	CEC_NETWORK_OPERATION_SETTINGS_TIMED_OUT( GeneralLogType.ERROR, LogLocation.ETHERNET, "CEC - Network Operation Timed Out.  Rolling Back",
			"CEC - Network Operation Timed Out.  Rolling Back", 234, true),
	CEC_TIMEOUT_ROLLBACK_FAILED_GOING_TO_ERROR_MODE( GeneralLogType.ERROR, LogLocation.ETHERNET, "CEC - Operation Timed Out.  Attmpeted Rollback.  Failed.  Going to Error Mode",
			"CEC - Operation Timed Out.  Attmpeted Rollback.  Failed.  Going to Error Mode", 235, true),
	CEC_RESETTING_NETWORK_SETTINGS_FROM_BACKUP_MODE( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "CEC - Network Settings were in backup mode.  Attempting to reset them in order to gain Internet Connection",
			"CEC - Network Settings were in backup mode.  Attempting to reset them in order to gain Internet Connection", 236, true),
	CEC_CHECKING_BACKUP_INVALID_SETTINGS_ERROR_MODE( GeneralLogType.ERROR, LogLocation.ETHERNET, "CEC - Checking Backup - InvalidNetworkSettings Error.  Going into Error Mode",
			"CEC - Checking Backup - InvalidNetworkSettings Error.  Going into Error Mode", 237, true),
	/**
	 * Codes 238 to 240 cover the all-zero address check: a reset triggered by it, an IO error
	 * during the check, and invalid settings found during the check.
	 */
	CEC_RESETTING_ETHERNET_DUE_TO_ALL_ZEROS( GeneralLogType.ERROR, LogLocation.ETHERNET, "CEC - Resetting Ethernet Due To All Zeros",
			"CEC - Resetting Ethernet Due To All Zeros", 238, true),
	CEC_CHECKING_FOR_ALL_ZEROS_IO_EXCEPTION( GeneralLogType.ERROR, LogLocation.ETHERNET, "CEC - IO Exception while checking for all zeros",
			"CEC - IO Exception while checking for all zeros", 239, true),
	CEC_CHECKING_FOR_ALL_ZEROS_INVALID_NETWORK_SETTINGS( GeneralLogType.ERROR, LogLocation.ETHERNET, "CEC - Invalid Network Settings while checking for all zeros",
			"CEC - Invalid Network Settings while checking for all zeros", 240, true),
	/**
	 * Codes 241 to 267 trace the local settings store and the apply step: pulling the last, the
	 * boot or the last known good settings, saving defaults or new settings, cleaning and
	 * validating before a save, and flushing and sending the update intent.
	 */
	ETH_PULLING_LAST_NETWORK_SETTINGS( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Pulling Last Network Settings From Database",
			"Pulling Last Network Settings From Database", 241, true),
	ETH_SAVING_DEFAULT_NETWORK_SETTINGS_TO_DATABASE( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Saving Default Network Settings to Local Database",
			"Saving Default Network Settings to Local Database", 242, true),
	ETH_GET_LAST_VALID_NETWORK_SETTINGS( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Pulling The Last Valid Network Settings From The Local Database",
			"Pulling The Last Valid Network Settings From The Local Database", 243, true),
	ETH_NO_VALID_LKGC_NETWORK_SETTINGS_FOUND( GeneralLogType.WARNING, LogLocation.ETHERNET, "Attempted to pull the LKGC Network Settings but found NONE",
			"Attempted to pull the LKGC Network Settings but found NONE", 244, true),
	ETH_SAVING_NETWORK_SETTINGS_TO_LOCAL_DATABASE( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Saving Network Settings To Local Database",
			"Saving Network Settings To Local Database", 245, true),
	ETH_SAVING_NETWORK_SETTINGS_FOUND_NULL( GeneralLogType.ERROR, LogLocation.ETHERNET, "Failed To Save New Network Settings To Local Database.  Settings Were Null",
			"Failed To Save New Network Settings To Local Database.  Settings Were Null", 246, true),
	/**
	 * A save is refused unless the settings are in apply mode. Code 246 covers null settings and
	 * code 250 covers settings that fail validation, so each refusal can be told apart by code.
	 */
	ETH_CANNOT_SAVE_NETWORK_SETTINGS_NOT_IN_APPLY_MODE( GeneralLogType.ERROR, LogLocation.ETHERNET, "Failed To Save Network Settings To Local Database.  Not In Apply Mode",
			"Failed To Save Network Settings To Local Database.  Not In Apply Mode", 247, true),
	ETH_CLEANING_BEFORE_SAVING( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Cleaning Network Settings Before Saving",
			"Cleaning Network Settings Before Saving", 248, true),
	ETH_NETWORK_SETTINGS_VALID_TO_BE_SAVED( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Network Settings Are Valid To Be Saved",
			"Network Settings Are Valid To Be Saved", 249, true),
	ETH_NETWORK_SETTINGS_NOT_VALID_TO_BE_SAVED( GeneralLogType.ERROR, LogLocation.ETHERNET, "Network Settings Are Not Valid To Be Saved",
			"Network Settings Are Not Valid To Be Saved", 250, true),
	ETH_UPDATING_NETWORK_SETTINGS( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Updating Network Settings",
			"Updating Network Settings", 251, true),
	ETH_CANNOT_UPDATE_NETWORK_SETTINGS_NULL( GeneralLogType.ERROR, LogLocation.ETHERNET, "Cannot Update Network Settings.  Received Settings Are NULL",
			"Cannot Update Network Settings.  Received Settings Are NULL", 252, true),
	ETH_NEW_NETWORK_SETTINGS_NULL( GeneralLogType.ERROR, LogLocation.ETHERNET, "Attempted to log new network settings but given settings were NULL",
			"Attempted to log new network settings but given settings were NULL", 253, true),
	ETH_NEW_NETWORK_SETTINGS_PREV_NET_SETTINGS_NULL( GeneralLogType.WARNING, LogLocation.ETHERNET, "Tried to pull the PreviousNetworkSettings, but they were invalid or null",
			"Tried to pull the PreviousNetworkSettings, but they were invalid or null", 254, true),
	/**
	 * Logged when the current slot already holds settings and new ones arrive. The message says
	 * the existing content moves to the previous slot and the new content fills the current one,
	 * so earlier settings are kept one step back.
	 */
	ETH_NEW_DATA_ALREADY_IN_CNS( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Something already in CNS, moving CNS to PNS and filling CNS",
			"Something already in CNS, moving CNS to PNS and filling CNS", 255, true),
	ETH_SETTING_CURRENT_NETWORK_SETTINGS( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Setting Current Network Settigns",
			"Setting Current Network Settigns", 256, true),
	ETH_PULLING_BOOT_NETWORK_SETTINGS( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Pulling Boot Network Settings From Local Database",
			"Pulling Boot Network Settings From Local Database", 257, true),
	ETH_FAILED_TO_PULL_LAST_NETWORK_SETTINGS( GeneralLogType.WARNING, LogLocation.ETHERNET, "Failed To Pull Last Network Settings From Local Database",
			"Failed To Pull Last Network Settings From Local Database", 258, true),
	ETH_CREATING_AND_SAVING_DEFAULT_NETWORK_SETTINGS( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Creating and Saving Default Network Settings",
			"Creating and Saving Default Network Settings", 259, true),
	ETH_FAILED_TO_CREATE_DEFAULT_NETWORK_SETTINGS( GeneralLogType.ERROR, LogLocation.ETHERNET, "Failed To Create Default Network Settings",
			"Failed To Create Default Network Settings", 260, true),
	ETH_PULLING_LAST_KNOWN_GOOD_NETWORK_SETTINGS( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Pulling the last known good network settings",
			"Pulling the last known good network settings", 261, true),
	/**
	 * When the last known good settings cannot be pulled, default DHCP settings are pulled
	 * instead. Code 260 is logged if even the defaults cannot be created.
	 */
	ETH_FAILED_TO_PULL_LKGC_PULLING_DEFAULT_DHCP_SETTINGS( GeneralLogType.WARNING, LogLocation.ETHERNET, "Failed to pull last known good network settings.  Pulling Default DHCP settings",
			"Failed to pull last known good network settings.  Pulling Default DHCP settings", 262, true),
	ETH_FAILED_TO_WRITE_NETWORK_SETTINGS_TO_LOCAL_FILE( GeneralLogType.ERROR, LogLocation.ETHERNET, "Failed to write network setting to local file.  Bailing...",
			"Failed to write network setting to local file.  Bailing...", 263, true),
	ETH_FLUSHING_ETHERNET_SETTINGS( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Flushing Ethernet Settings",
			"Flushing Ethernet Settings", 264, true),
	ETH_FLUSH_COMPLETE( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Ethernet Flush Complete",
			"Ethernet Flush Complete", 265, true),
	ETH_UPDATING_NETWORK_SETTINGS_INVALID_NETWORK_SETTINGS( GeneralLogType.ERROR, LogLocation.ETHERNET, "Attempted to apply network settings, but network settings were invalid.  Going to ERROR mode",
			"Attempted to apply network settings, but network settings were invalid.  Going to ERROR mode", 266, true),
	/**
	 * Last constant; the semicolon after it ends the constant list. A new entry goes before this
	 * point with a comma, and the semicolon then moves to the new last entry.
	 */
	ETH_SENDING_INTENT_TO_ETHERNET_APP( GeneralLogType.INFORMATIVE, LogLocation.ETHERNET, "Sending Update Intent To Ethernet App",
			"Sending Update Intent To Ethernet App", 267, true);
		
	
	
	/**
	 * Severity of the event. It is only ever handed out as toString text, through getType,
	 * getJSONObject and toString. None of the fields are final, because Destroy overwrites them.
	 */
	private GeneralLogType type;
	/**
	 * Part of the program that raised the event. Like the type, it is exposed only as toString
	 * text.
	 */
	private LogLocation location;
	private String title;
	private String description;
	/**
	 * Hand-assigned number that getJSONObject writes under the key eventCode and toString uses as
	 * its prefix. Destroy sets it to -1, a value no entry in the table uses.
	 */
	private int eventCode;
	/**
	 * Read only through canSendToServer. getJSONObject neither includes nor checks it, so the
	 * choice to send a record rests entirely with callers.
	 */
	private boolean sendToServer;
	
	
	/**
	 * Enum constructors run once per constant when the enum class is initialised, in declaration
	 * order. Each constant keeps the exact arguments written in its entry, which covers every one
	 * of the six fields.
	 */
	private LogDirectory(GeneralLogType type, LogLocation location, String title, String description, int eventCode, boolean sendToServer){
		this.type = type;
		this.location = location;
		this.title = title;
		this.description = description;
		this.eventCode = eventCode;
		this.sendToServer = sendToServer;
	}
	
	/**
	 * Calls toString on the stored type, so it relies on the field being non-null; that holds for
	 * every constant until Destroy runs on it.
	 */
	public String getType(){
		return type.toString();
	}
	
	/**
	 * Like getType, this dereferences the stored location and so needs Destroy not to have run.
	 */
	public String getLocation(){
		return location.toString();
	}
	
	public String getTitle(){
		return title;
	}
	
	public String getDescription(){
		return description;
	}
	
	/**
	 * Returns the hand-written code, not ordinal(). For example, RECEIVED_COMMAND returns 5
	 * wherever it is declared.
	 */
	public int getEventCode(){
		return eventCode;
	}
	
	/**
	 * Only reports the flag and sends nothing. Callers decide what to do with false; getJSONObject
	 * builds the same record either way.
	 */
	public boolean canSendToServer(){
		return sendToServer;
	}
	
	/**
	 * Builds one record with the keys type, location, title, description, data, logTimestamp and
	 * eventCode, and returns null if org.json raises a JSONException, so callers must check for
	 * null. The date is passed to getTimestampInSQLFormat, which dereferences it, so a null date
	 * throws NullPointerException, which this catch does not handle. With org.json, putting a null
	 * data value removes the key, so the record then simply has no data field.
	 */
	public JSONObject getJSONObject(String data, Date date){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", type.toString());
			jsonObject.put("location", location.toString());
			jsonObject.put("title", title);
			jsonObject.put("description", description);
			jsonObject.put("data", data);
			jsonObject.put("logTimestamp", getTimestampInSQLFormat(date));
			// Put as an int, so the JSON carries a number; for RECEIVED_COMMAND the record holds
			// eventCode 5 rather than the text "5".
			jsonObject.put("eventCode", eventCode);
			return jsonObject;
		} catch (JSONException e) {
			// The failure only reaches the stack trace. Returning null is the sole signal the
			// caller gets.
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Formats the Date as year-month-day hour:minute:second with every part except the year padded
	 * to two digits, using the deprecated Date getters. Those getters read the fields in the
	 * default time zone, so the text shows local time, with hours in 24-hour form.
	 */
	private String getTimestampInSQLFormat(Date d){
		String year = "";
		String month = "";
		String day = "";
		String hour = "";
		String minute = "";
		String second = "";
		
		// getYear counts from 1900 and getMonth counts from 0, so adding 1900 and 1 gives calendar
		// values; a getMonth of 2 becomes "3" here.
		year = String.valueOf(d.getYear() + 1900);
		month = String.valueOf(d.getMonth() + 1);
		day = String.valueOf(d.getDate());
		hour = String.valueOf(d.getHours());
		minute = String.valueOf(d.getMinutes());
		second = String.valueOf(d.getSeconds());
		
		if(year.length() == 2){
			year = "20" + year;
		}
		// Pads single-digit values so every field has two characters: the month "3" becomes "03",
		// an hour of 9 becomes "09", and a minute of 45 stays "45".
		if(month.length() < 2){
			month = "0" + month;
		}
		if(day.length() < 2){
			day = "0" + day;
		}
		if(hour.length() < 2){
			hour = "0" + hour;
		}
		if(minute.length() < 2){
			minute = "0" + minute;
		}
		if(second.length() < 2){
			second = "0" + second;
		}
		
		// Joins the parts with dashes, a space and colons, so a Date whose month, day and time are
		// 3, 5 and 9:07:03 yields a string ending in "-03-05 09:07:03".
		return year + "-" + month + "-" + day + " " + hour + ":" + minute +  ":"  + second;
	}
	
	/**
	 * One-line text form: the code, the type in brackets, " at " and the location, then the title
	 * and description after a colon and a semicolon. RECEIVED_COMMAND starts as "5[", with no
	 * space between the code and the bracket. This overrides Enum.toString, so the constant's name
	 * does not appear in the result.
	 */
	@Override
	public String toString(){
		return eventCode + "[" + type.toString() + "] at " + location.toString() + ": " + title + "; " + description;
	}
	
	/**
	 * Overwrites all six fields: type, location, title and description become null, the code
	 * becomes -1 and the flag becomes false. Since an enum constant is a single shared instance,
	 * this affects every holder of the constant for the rest of the run. The constructor does not
	 * run again, so the entry's table values are not restored.
	 */
	public void Destroy(){
		this.type = null;
		this.location = null;
		this.title = null;
		this.description = null;
		this.eventCode = -1;
		this.sendToServer = false;
	}
}
