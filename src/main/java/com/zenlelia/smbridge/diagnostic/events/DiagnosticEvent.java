package com.zenlelia.smbridge.diagnostic.events;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.zenlelia.smbridge.diagnostic.enums.DiagnosticEventType;
import com.zenlelia.smbridge.diagnostic.enums.DiagnosticLevel;

import java.util.Calendar;
import java.util.Date;

//- stores a diagnostic event for a dvi board, dvi port and logic board
@Table(name = "DiagnosticEvent")
public class DiagnosticEvent extends Model
{
	@Column(name = "dviBoardID")
	public int dviBoardID;

	@Column(name = "dviPortID")
	public int dviPortID;

	@Column(name = "logicBoardID")
	public int logicBoardID;

	@Column(name = "diagnosticEventType")						//a variety of event types
	public int diagnosticEventType;
	
	@Column(name = "diagnosticLevel")								//- severity level of the event
	public int diagnosticLevel;

	@Column(name = "timestamp")											//- time/date the event was created
	public Date timestamp;

	@Column(name = "details")												//- specific information about the event, is used to relay a custom message or additional information
	public String details;

	@Column(name = "sendToServer")										//- init 0, 1 if diagnostic event should be sent to the server
	public int sendToServer;

	@Column(name = "sendStatus")										//- init -1, set to 1 when marked for sending
	public int sendStatus;

	@Column(name = "lastSendAttempt")									//- init null, time/date the event was marked for sending
	public Date lastSendAttempt;
	

	public DiagnosticEvent()
	{

	}


	public DiagnosticEvent(int DVIBoardID, int DVIPortID, int LogicBoardID, 
	                        DiagnosticEventType Type, DiagnosticLevel Level)
	{
	  dviBoardID = DVIBoardID;
	  dviPortID = DVIPortID;
	  logicBoardID = LogicBoardID;
	  diagnosticEventType = Type.getValue();
	  diagnosticLevel = Level.getValue();
	  timestamp = Calendar.getInstance().getTime();
	  details = "";															//- specific information about the event, is used to relay a custom message or additional information
	  sendToServer = 0;													//- init 0, will be marked for sending when a record is sent
	  sendStatus = -1;
	  lastSendAttempt = null;										//- set to current time/date then marked for sending
	}
	
	
	public DiagnosticEvent(int DVIBoardID, int DVIPortID, int LogicBoardID, 
	                        DiagnosticEventType Type, DiagnosticLevel Level, String Details)
	{
	  dviBoardID = DVIBoardID;
	  dviPortID = DVIPortID;
	  logicBoardID = LogicBoardID;
	  diagnosticEventType = Type.getValue();
	  diagnosticLevel = Level.getValue();
	  timestamp = Calendar.getInstance().getTime();
	  details = Details;													//- specific information about the event, is used to relay a custom message or additional information
	  sendToServer = 0;													//- init 0, will be marked for sending when a record is sent
	  sendStatus = -1;
	  lastSendAttempt = null;
	}
	

	public void markForServerSend()
	{
	  sendToServer = 1;
	  sendStatus = 1;
	  lastSendAttempt = Calendar.getInstance().getTime();
	}
	
	
	public void cleanup()
	{
		dviBoardID = -1;
		dviPortID = -1;
		logicBoardID = -1;
		diagnosticEventType = -1;
		diagnosticLevel = -1;
		timestamp = null;
		details = null;
		sendToServer = 0;
	  sendStatus = -1;
		lastSendAttempt = null;
	}

}
