package com.zenlelia.smbridge.diagnostic;

import com.zenlelia.smbridge.diagnostic.boards.DVIBoard;
import com.zenlelia.smbridge.diagnostic.boards.LogicBoard;
import com.zenlelia.smbridge.diagnostic.enums.DiagnosticEventType;
import com.zenlelia.smbridge.diagnostic.enums.DiagnosticLevel;
import com.zenlelia.smbridge.diagnostic.enums.LogicBoardConnectionStatus;
import com.zenlelia.smbridge.diagnostic.errorProcessing.DiagnosticErrorProcessor;
import com.zenlelia.smbridge.diagnostic.events.DiagnosticEvent;
import com.zenlelia.smbridge.properties.DiagnosticProperties;

/**
 * <h1>DiagnosticDataBridge</h1>
 * DiagnosticDataBridge connects the incoming board data
 * to the diagnostics
 * 
 */
public class DiagnosticDataBridge 
{
	//CLASS MEMBERS ########################################
	DiagnosticDataSaver diagnosticDataSaver;
	/**
	 * Public so callers can reach the processor that decides which events become server alerts;
	 * every check in this class goes through this one instance.
	 */
	public DiagnosticErrorProcessor diagnosticErrorProcessor;
	
	//CONSTRUCTORS ########################################
	public DiagnosticDataBridge()
	{
		//create data saver
		diagnosticDataSaver = new DiagnosticDataSaver();
		
		//create error processor
		diagnosticErrorProcessor = new DiagnosticErrorProcessor();
	}
	
	//NETWORK UPDATE INTERFACE ########################################
	/**
	 * updateDVIBoardSignalResponse handles DVI Board signal updates
	 * @param board
	 * @param signal
	 */
	public void updateDVIBoardSignalResponse(DVIBoard board, boolean signal)
	{
		//save data
		diagnosticDataSaver.saveDVISignalStatus(board, signal);
		
		//run error check
		checkForSignalError(board, signal);
	}//END updateDVIBoardSignalResponse
	
	/**
	 * updateLogicBoardConnection handles logic Board connection status updates
	 * @param board
	 * @param dviPortID
	 * @param logicBoard
	 * @param connectionStatus
	 */
	public void updateLogicBoardConnection(DVIBoard board, int dviPortID, LogicBoard logicBoard, LogicBoardConnectionStatus connectionStatus)
	{
		//save data
		diagnosticDataSaver.saveLogicBoardConnectionStatus(board, dviPortID, logicBoard, connectionStatus);
		
		//run error check
		checkIfLogicBoardIsConnected(board, dviPortID,logicBoard, connectionStatus);
	}//END updateLogicBoardConnection
	
	/**
	 * updateLogicBoardData passes logic board data to diagnostics
	 * @param board
	 * @param dviPortID
	 * @param logicBoard
	 * @param temperature
	 * @param voltage
	 */
	public void updateLogicBoardData(DVIBoard board, int dviPortID, LogicBoard logicBoard, float temperature, float voltage)
	{
		//save data
		diagnosticDataSaver.saveLogicBoardData(board, dviPortID, logicBoard, temperature, voltage);
		
		//check temperature
		checkForTemperatureError(board, dviPortID, logicBoard, temperature);
		
		//check for voltage error
		checkForVoltageError(board, dviPortID, logicBoard, voltage);
	}//END updateLogicBoardData
	
	//SIGNAL CHECK FUNCTIONS ########################################
	private void checkForSignalError(DVIBoard board, boolean signal)
	{
		//create diag event
		DiagnosticEvent diagEvt = null;
		
		//check signal state
		if(signal == false)
		{
			//no signal error
			diagEvt = new DiagnosticEvent(board.getDviBoardID(), -1, -1, DiagnosticEventType.NO_SIGNAL, DiagnosticLevel.CRITICAL, "No Signal");
		}
		else
		{
			//signal restored
			diagEvt = new DiagnosticEvent(board.getDviBoardID(), -1, -1, DiagnosticEventType.NO_SIGNAL, DiagnosticLevel.GOOD, "Connection Restored");
		}//END else signal good
		
		//run the error processor for alert check
		if(diagnosticErrorProcessor.shouldAlertBeCreated(diagEvt) == true)
		{
			//alert needs to be sent to server
			diagEvt.markForServerSend();
			
			//process the error
			diagnosticErrorProcessor.processError(diagEvt);
		}//END if alert needs to be sent
	}//END checkForSignalError
	
	/**
	 * Maps the three connection states to one NO_RESPONSE event at CRITICAL, WARNING or GOOD. Any
	 * status other than NOT_CONNECTED or BACKUP_CONNECTED falls into the GOOD branch, so a new
	 * enum value would be reported as connected.
	 */
	private void checkIfLogicBoardIsConnected(DVIBoard board, int dviPortID, LogicBoard logicBoard, LogicBoardConnectionStatus connectionStatus)
	{
		// Always assigned by one of the three branches, so the alert check below never sees null.
		DiagnosticEvent diagEvt = null;
		
		//check connection status
		if(connectionStatus == LogicBoardConnectionStatus.NOT_CONNECTED )
		{
			//logic board not connected, with or without backup loop
			diagEvt = new DiagnosticEvent(board.getDviBoardID(), dviPortID, logicBoard.getLogicBoardID(), DiagnosticEventType.NO_RESPONSE, DiagnosticLevel.CRITICAL, "No Connection");
		}//END if not connected
		else if(connectionStatus == LogicBoardConnectionStatus.BACKUP_CONNECTED)
		{
			//backup loop connected.  notify of warning
			diagEvt = new DiagnosticEvent(board.getDviBoardID(), dviPortID, logicBoard.getLogicBoardID(), DiagnosticEventType.NO_RESPONSE, DiagnosticLevel.WARNING, "Backup Connected");
		}//END else backup connected
		else //CONNECTED
		{
			//logic board is connected
			diagEvt = new DiagnosticEvent(board.getDviBoardID(), dviPortID, logicBoard.getLogicBoardID(), DiagnosticEventType.NO_RESPONSE, DiagnosticLevel.GOOD, "Connection Restored");
		}//END else logic board connected
		
		//run the error processor for alert check
		if(diagnosticErrorProcessor.shouldAlertBeCreated(diagEvt) == true)
		{
			//alert needs to be sent to server
			diagEvt.markForServerSend();
			
			//process the error
			diagnosticErrorProcessor.processError(diagEvt);
		}//END if alert needs to be sent
		
	}//END checkIfLogicBoardIsConnected
	
	//HARDWARE TEST FUNCTIONS ########################################
	private void checkForTemperatureError(DVIBoard board, int dviPortID, LogicBoard logicBoard, float temperature)
	{
		//create diag event
		DiagnosticEvent diagEvt = null;
		
		//check temperature levels
		if(temperature >= DiagnosticProperties.getMaxTemperatureCritical())
		{
			//max temp critical
			diagEvt = new DiagnosticEvent(board.getDviBoardID(), dviPortID, logicBoard.getLogicBoardID(), DiagnosticEventType.TEMPERATURE, DiagnosticLevel.CRITICAL, String.valueOf(temperature) + "°C");
			
			//set the temperature critical flag
			DiagnosticProperties.setTemperatureCritical(true);
		}
		else if(temperature >= DiagnosticProperties.getMaxTemperatureWarning())
		{
			//max temp warning
			diagEvt = new DiagnosticEvent(board.getDviBoardID(), dviPortID, logicBoard.getLogicBoardID(), DiagnosticEventType.TEMPERATURE, DiagnosticLevel.WARNING, String.valueOf(temperature) + "°C");
			
			//temperature is non-critical.  set flag
			DiagnosticProperties.setTemperatureCritical(false);
		}
		else if(temperature <= DiagnosticProperties.getMinTemperatureCritical())
		{
			//min temp critical
			diagEvt = new DiagnosticEvent(board.getDviBoardID(), dviPortID, logicBoard.getLogicBoardID(), DiagnosticEventType.TEMPERATURE, DiagnosticLevel.CRITICAL, String.valueOf(temperature) + "°C");
			
			//temperature is non-critical.  set flag
			DiagnosticProperties.setTemperatureCritical(false);
		}
		else if(temperature <= DiagnosticProperties.getMinTemperatureWarning())
		{
			//min temp warning
			diagEvt = new DiagnosticEvent(board.getDviBoardID(), dviPortID, logicBoard.getLogicBoardID(), DiagnosticEventType.TEMPERATURE, DiagnosticLevel.WARNING, String.valueOf(temperature) + "°C");
			
			//temperature is non-critical.  set flag
			DiagnosticProperties.setTemperatureCritical(false);
		}
		else
		{
			//temperature good
			diagEvt = new DiagnosticEvent(board.getDviBoardID(), dviPortID, logicBoard.getLogicBoardID(), DiagnosticEventType.TEMPERATURE, DiagnosticLevel.GOOD, String.valueOf(temperature) + "°C");
			
			//temperature is non-critical.  set flag
			DiagnosticProperties.setTemperatureCritical(false);
		}//END else temperature good
		
		//ensure the backup loop port is marked 0
		if(board.isUsesBackupLoop() == true)
		{
			//reset the port to 0
			diagEvt.dviPortID = 0;
		}//END if board using backup loop.  reset port
		
		//run the error processor for alert check
		if(diagnosticErrorProcessor.shouldAlertBeCreated(diagEvt) == true)
		{
			//alert needs to be sent to server
			diagEvt.markForServerSend();
			
			//process the error
			diagnosticErrorProcessor.processError(diagEvt);
		}//END if alert needs to be sent
	}//END checkForTemperatureError
	
	/**
	 * Low thresholds are tested before high ones, so if the configured ranges overlap a low
	 * reading wins. The critical test comes before the warning test on each side, and each bound
	 * is inclusive: a voltage exactly equal to the min warning value is a WARNING, not GOOD. The
	 * temperature check runs the other way round, high limits first.
	 */
	private void checkForVoltageError(DVIBoard board, int dviPortID, LogicBoard logicBoard, float voltage)
	{
		//create diag event
		DiagnosticEvent diagEvt = null;
		
		//check voltage levels
		if(voltage <= DiagnosticProperties.getMinVoltageCritical())
		{
			//min critical level hit
			diagEvt = new DiagnosticEvent(board.getDviBoardID(), dviPortID, logicBoard.getLogicBoardID(), DiagnosticEventType.VOLTAGE, DiagnosticLevel.CRITICAL, String.valueOf(voltage) + "v");
		}
		else if(voltage <= DiagnosticProperties.getMinVoltageWarning())
		{
			//min warning level hit
			diagEvt = new DiagnosticEvent(board.getDviBoardID(), dviPortID, logicBoard.getLogicBoardID(), DiagnosticEventType.VOLTAGE, DiagnosticLevel.WARNING, String.valueOf(voltage) + "v");
		}
		else if(voltage >= DiagnosticProperties.getMaxVoltageCritical())
		{
			//max critical level hit
			diagEvt = new DiagnosticEvent(board.getDviBoardID(), dviPortID, logicBoard.getLogicBoardID(), DiagnosticEventType.VOLTAGE, DiagnosticLevel.CRITICAL, String.valueOf(voltage) + "v");
		}
		else if(voltage >= DiagnosticProperties.getMaxVoltageWarning())
		{
			//max warning level hit
			diagEvt = new DiagnosticEvent(board.getDviBoardID(), dviPortID, logicBoard.getLogicBoardID(), DiagnosticEventType.VOLTAGE, DiagnosticLevel.WARNING, String.valueOf(voltage) + "v");
		}
		else
		{
			//good range result
			diagEvt = new DiagnosticEvent(board.getDviBoardID(), dviPortID, logicBoard.getLogicBoardID(), DiagnosticEventType.VOLTAGE, DiagnosticLevel.GOOD, String.valueOf(voltage) + "v");
		}//END else voltage good
		
		//ensure the backup loop port is marked 0
		if(board.isUsesBackupLoop() == true)
		{
			//reset the port to 0
			diagEvt.dviPortID = 0;
		}//END if board using backup loop.  reset port
		
		//run the error processor for alert check
		if(diagnosticErrorProcessor.shouldAlertBeCreated(diagEvt) == true)
		{
			//alert needs to be sent to server
			diagEvt.markForServerSend();
			
			//process the error
			diagnosticErrorProcessor.processError(diagEvt);
		}//END if alert needs to be sent
	}//END checkForVoltageError
	
}//END class DiagnosticDataBridge
