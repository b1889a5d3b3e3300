/*
 * Holds one diagnostic alert whose values are fixed at construction, except the details text,
 * which setDetails can replace later. Its board, port, event and time values line up with the
 * parameters of Retrofit.sendDiagnosticAlert. The id has no matching parameter there, and the time
 * is kept here as a Date while that call takes a String.
 */
package com.zenlelia.smbridge.rest;

import java.util.Date;

public class DiagnosticAlertBuffer {
	
	private long id;
	private int dviBoardID;
	private int dviPortID;
	private int logicBoardID;
	private int eventType;
	private int eventLevel;
	private Date timeStamp;
	private String details;
	
	public DiagnosticAlertBuffer(long id, int dviBoardID, int dviPortID, int logicBoardID, int eventType, int eventLevel, Date timeStamp, String details) {
		this.id = id;
		this.dviBoardID = dviBoardID;
		this.dviPortID = dviPortID;
		this.logicBoardID = logicBoardID;
		this.eventType = eventType;
		this.eventLevel = eventLevel;
		this.timeStamp = timeStamp;
		this.details = details;
	}
	
	public long getId() {
		return id;
	}

	public int getDviBoardID() {
		return dviBoardID;
	}

	public int getDviPortID() {
		return dviPortID;
	}

	public int getLogicBoardID() {
		return logicBoardID;
	}

	public int getEventType() {
		return eventType;
	}

	public int getEventLevel() {
		return eventLevel;
	}

	public Date getTimeStamp() {
		return timeStamp;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}
	
}
