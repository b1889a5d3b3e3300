/*
 * Declares the server calls as a Retrofit interface that RestClient turns into a live service,
 * with each method's path appended to that client's endpoint. Form-encoded POSTs send their
 * arguments as form fields and the two GETs send them as query parameters. The name sent for each
 * argument comes from its annotation, not its Java name. Each method returns its parsed type
 * directly, so a call blocks its thread until the Gson converter from RestClient has parsed the
 * reply, and a failure is thrown as a RetrofitError.
 */
package com.zenlelia.smbridge.rest;

import com.zenlelia.smbridge.rest.parcels.ApplicationUpdateResponse;
import com.zenlelia.smbridge.rest.parcels.CommandResponse;
import com.zenlelia.smbridge.rest.parcels.ConfigGetDataResponse;
import com.zenlelia.smbridge.rest.parcels.CurrentDiagnosticsSendResponse;
import com.zenlelia.smbridge.rest.parcels.DiagnosticAlertResponse;
import com.zenlelia.smbridge.rest.parcels.DiagnosticsSettingsResponse;
import com.zenlelia.smbridge.rest.parcels.DisplayHardwareSetting;
import com.zenlelia.smbridge.rest.parcels.DisplayInfoParcel;
import com.zenlelia.smbridge.rest.parcels.DisplayLuxTranslationParcel;
import com.zenlelia.smbridge.rest.parcels.DisplaySoftwareBrightnessParcel;
import com.zenlelia.smbridge.rest.parcels.GeneralResult;
import com.zenlelia.smbridge.rest.parcels.HourlyDiagnosticResponse;
import com.zenlelia.smbridge.rest.parcels.NetworkingChangeResponse;
import com.zenlelia.smbridge.rest.parcels.SecureComCheckResponse;

import java.util.ArrayList;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface Retrofit {

	/**
	 * The Java parameter clientID is sent under the field name displayID, as in several calls
	 * below.
	 */
	@FormUrlEncoded @POST("/getLatestApplicationVersion.php")
	public ApplicationUpdateResponse getApplicationUpdateStatus(
		@Field("displayID") int clientID
	);
	
	@FormUrlEncoded @POST("/sendCurrentDiagnostics.php")
	public CurrentDiagnosticsSendResponse sendCurrentDiagnostics(
		@Field("displayID") int clientID, 
		@Field("synckey") String syncKey,
		@Field("data") String diagnosticsData
	);
	
	/**
	 * Arguments mirror the getters of DiagnosticDataBuffer; the int reportingHour is sent as
	 * decimal text, so a buffer hour that was never set goes out as -1.
	 */
	@FormUrlEncoded @POST("/sendHourlyDiagnosticData.php")
	public HourlyDiagnosticResponse sendHourlyDiagnosticData(
		@Field("displayID") int clientID, 
		@Field("lightSensorLogs") String lightSensorLogs,
		@Field("brightnessControlLogs") String brightnessControlLogs,
		@Field("dviSignalLogs") String dviSignalLogs,
		@Field("logicBoardConnectionLogs") String logicBoardConnectionLogs,
		@Field("logicBoardDataLogs") String logicBoardDataLogs,
		@Field("reportingHour") int reportingHour,
		@Field("reportingDate") String reportingDate
	);
	
	/**
	 * changeTimestamp is a double, so it is sent in Java's double text form: for example
	 * 1500000000.0 goes out as 1.5E9 rather than as plain digits.
	 */
	@FormUrlEncoded @POST("/sendNetworkingSettings.php")
	public NetworkingChangeResponse sendNetworkingSettings(
		@Field("displayID") int clientID, 
		@Field("networkMode") int networkMode,
		@Field("backupStaticIP") String backupStaticIP,
		@Field("backupStaticSubnetMask") String backupStaticSubnetMask,
		@Field("gateway") String gateway,
		@Field("primaryIP") String primaryIP,
		@Field("primarySubnetMask") String primarySubnetMask,
		@Field("secondaryIP") String secondaryIP,
		@Field("secondarySubnetMask") String secondarySubnetMask,
		@Field("primaryDNS") String primaryDNS,
		@Field("secondaryDNS") String secondaryDNS,
		@Field("changeTimestamp") double changeTimestamp,
		@Field("networkLogs") String networkLogs
	);
	
	@FormUrlEncoded @POST("/sendASNLogsToServer.php")
	public GeneralResult sendASNLogsToServer(
		@Field("displayID") int clientID, 
		@Field("synckey") String syncKey,
		@Field("logs") String logs
	);
	
	@FormUrlEncoded @POST("/sendLogsToServer.php")
	public GeneralResult sendLogsToServer(
		@Field("displayID") int clientID, 
		@Field("synckey") String syncKey,
		@Field("logs") String logs
	);
	
	/**
	 * Returns an ArrayList, so the reply body must be a JSON array of settings objects for the
	 * converter to parse.
	 */
	@FormUrlEncoded @POST("/getDisplayHardwareSettings.php")
	public ArrayList<DisplayHardwareSetting> getDisplayHardwareSettings(
		@Field("displayID") int clientID 
	);
	
	/**
	 * Unlike the lux chart call below, this one identifies the display by its serial String
	 * instead of the numeric id.
	 */
	@FormUrlEncoded @POST("/getSoftwareBrightnessChartJson.php")
	public ArrayList<DisplaySoftwareBrightnessParcel> getDisplayBrightnessValues(
		@Field("displaySerialID") String displaySerialID
	);
	
	@FormUrlEncoded @POST("/getLightSensorLuxChartJson.php")
	public ArrayList<DisplayLuxTranslationParcel> getDisplayLuxValues(
		@Field("displayID") int displayID
	);
	
	@FormUrlEncoded @POST("/getDisplayInfo.php")
	public DisplayInfoParcel getDisplayInfo(
		@Field("displaySerialID") String displaySerialID 
	);
	
	/**
	 * Sends all twelve check-in values as form fields and gets back a CommandResponse in the same
	 * round trip.
	 */
	@FormUrlEncoded @POST("/androidCheckIn_getCommands.php")
	public CommandResponse checkIn_getCommands(
		@Field("displayID") int displayID,
		@Field("synckey") String syncKey,
		@Field("cpu") int cpu,
		@Field("mem") int mem,
		@Field("ip") String ip,
		@Field("mac") String mac,
		@Field("ambientLight") int ambientLight,
		@Field("brightness") int brightness,
		@Field("pv") int pv,
		@Field("bv") int bv,
		@Field("wv") int wv,
		@Field("cput") double cput
	);

	/**
	 * Takes no arguments and sends no form fields; only the reply type carries information back.
	 */
	@POST("/secureCheckin.php")
	public SecureComCheckResponse checkConnection();

	@GET("/config/get_data.php")
	public ConfigGetDataResponse getConfigData(
		@Query("display_serial_id") String displaySerialID,
		@Query("auth_key") String authenticationKey,
		@Query("type") String fileType
	);

	/**
	 * Hits the same path as getConfigData and differs only by the extra script_type query
	 * parameter.
	 */
	@GET("/config/get_data.php")
	public ConfigGetDataResponse getScriptData(
		@Query("display_serial_id") String displaySerialID,
		@Query("auth_key") String authenticationKey,
		@Query("type") String fileType,
		@Query("script_type") String scriptType
	);

	/**
	 * Unlike the two GETs on the config path, this sends the same identifiers as form fields in a
	 * POST body and adds the data to upload.
	 */
	@FormUrlEncoded @POST("/config/upload_file_info.php")
	public ConfigGetDataResponse sendConfigLog(
		@Field("display_serial_id") String displaySerialID,
		@Field("auth_key") String authenticationKey,
		@Field("data") String dataToBeUploaded,
		@Field("type") String fileType
	);

	/**
	 * Carries the values held by a DiagnosticAlertBuffer, but timeStamp is a String here, so the
	 * caller must format the buffer's Date before calling.
	 */
	@FormUrlEncoded @POST("/logDiagnosticAlert.php")
	public DiagnosticAlertResponse sendDiagnosticAlert(
		@Field("displayID") int displayID,
		@Field("dviBoardID") int dviBoardID,
		@Field("dviPortID") int dviPortID,
		@Field("logicBoardID") int logicBoardID,
		@Field("eventType") int eventType,
		@Field("eventLevel") int eventLevel,
		@Field("timeStamp") String timeStamp,
		@Field("details") String details
	);
	
	@FormUrlEncoded @POST("/getDisplayDiagnosticsSettingsJson.php")
	public DiagnosticsSettingsResponse getDiagnosticsSettings(
		@Field("displayID") int displayID			
	);
	
}
