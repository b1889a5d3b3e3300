/*
 * Collects one hour's serialized diagnostic logs through setters: one String per kind of log, plus
 * the hour and date they cover. Each field matches a parameter of
 * Retrofit.sendHourlyDiagnosticData. Nothing is checked or combined here, so the buffer passes on
 * exactly what callers set.
 */
package com.zenlelia.smbridge.rest;

public class DiagnosticDataBuffer {
	
	/**
	 * Every log field starts as null and stays null until its setter runs, so reading a log kind
	 * that was never filled gives null, not an empty string.
	 */
	private String serializedDVISignalLogs = null;
	private String serializedLogicBoardConnectionLogs = null;
	private String serializedLogicBoardDataLogs = null;
	private String serializedLightSensorLogs = null;
	private String serializedBrightnessControlLogs = null;
	/**
	 * Starts at -1 rather than 0, so an hour that was never set can be told apart from a set hour
	 * of 0.
	 */
	private int reportingHour = -1;
	private String reportingDate = null;
	
	public DiagnosticDataBuffer() { }
	
	public String getSerializedDVISignalLogs() {
		return serializedDVISignalLogs;			
	}

	public String getSerializedLightSensorLogs() {
		return serializedLightSensorLogs;
	}

	public void setSerializedLightSensorLogs(String serializedLightSensorLogs) {
		this.serializedLightSensorLogs = serializedLightSensorLogs;
	}

	public String getSerializedBrightnessControlLogs() {
		return serializedBrightnessControlLogs;
	}

	public void setSerializedBrightnessControlLogs(String serializedBrightnessControlLogs) {
		this.serializedBrightnessControlLogs = serializedBrightnessControlLogs;
	}

	public void setSerializedDVISignalLogs(String serializedDVISignalLogs) {
		this.serializedDVISignalLogs = serializedDVISignalLogs;
	}
	
	public String getSerializedLogicBoardConnectionLogs() {
		return serializedLogicBoardConnectionLogs;
	}
	
	public void setSerializedLogicBoardConnectionLogs(String serializedLogicBoardConnectionLogs) {
		this.serializedLogicBoardConnectionLogs = serializedLogicBoardConnectionLogs;
	}
	
	public String getSerializedLogicBoardDataLogs() {
		return serializedLogicBoardDataLogs;
	}
	
	public void setSerializedLogicBoardDataLogs(String serializedLogicBoardDataLogs) {
		this.serializedLogicBoardDataLogs = serializedLogicBoardDataLogs;
	}
	
	public int getReportingHour() {
		return reportingHour;
	}
	
	public void setReportingHour(int reportingHour) {
		this.reportingHour = reportingHour;
	}
	
	public String getReportingDate() {
		return reportingDate;
	}
	
	public void setReportingDate(String reportingDate) {
		this.reportingDate = reportingDate;
	}

}
