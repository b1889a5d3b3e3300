package com.zenlelia.smbridge.diagnostic;

import com.zenlelia.smbridge.diagnostic.boards.DVIBoard;
import com.zenlelia.smbridge.diagnostic.boards.LogicBoard;
import com.zenlelia.smbridge.diagnostic.databaseLogs.DVISignalLog;
import com.zenlelia.smbridge.diagnostic.databaseLogs.LogicBoardConnectionLog;
import com.zenlelia.smbridge.diagnostic.databaseLogs.LogicBoardDataLog;
import com.zenlelia.smbridge.diagnostic.enums.LogicBoardConnectionStatus;

import java.util.Calendar;

/**
 * <h1>DiagnosticDataSaver</h1>
 * DiagnosticDataSaver is a class that processes data
 * and saves it to the local database
 * 
 */
public class DiagnosticDataSaver 
{
	//CONSTRUCTORS #################################################
	public DiagnosticDataSaver()
	{
		
	}//END constructor
	
	//DIAGNOSTIC DATA SAVE FUNCTIONS #################################################
	/**
	 * saveDVISignalStatus stores the signal results in the database
	 * and updates the board object with the results
	 * @param board
	 * @param signalStatus
	 */
	public void saveDVISignalStatus(DVIBoard board, boolean signalStatus)
	{
		//update board status
		board.setDviSignalActive(signalStatus);
		
		//create the database object
		DVISignalLog data = new DVISignalLog();
		// The in-memory board state is updated first, so the board reflects the new signal even if
		// the save below throws.
		data.dviBoardID = board.getDviBoardID();
		
		//set signal responding
		if(signalStatus == true)
		{
			//signal is responding.  DB set to 1
			data.responding = 1;
		}
		else
		{
			//board is not responding.  DB set to 0
			data.responding = 0;
		}//END else not responding
		
		//set the timestamp and save it
		data.timeStamp = Calendar.getInstance().getTime();
		// The row is written with the timestamp set just above.
		data.save();
		// Clears the timestamp on this local object after the save; the stored row keeps the value
		// it was saved with.
		data.timeStamp = null;
	}//END saveDVISignalStatus
	
	/**
	 * saveLogicBoardConnectionStatus record logic board connected status to the database
	 * and updates the board instance with the current connected status
	 * @param logicBoard
	 * @param connectionStatus
	 */
	public void saveLogicBoardConnectionStatus(DVIBoard dviBoard, int dviPortID, LogicBoard logicBoard, LogicBoardConnectionStatus connectionStatus)
	{
		//update the connection status of the board
		logicBoard.updateBoardResponding(connectionStatus);
		
		//create database object
		LogicBoardConnectionLog data = new LogicBoardConnectionLog();
		// One row is written per status update, so repeated identical statuses still add rows.
		data.dviBoardID = dviBoard.getDviBoardID();
		// The port is stored as passed in, without the backup loop reset to 0 that the bridge
		// applies to its temperature and voltage events.
		data.dviPortID = dviPortID;
		// BACKUP_CONNECTED is stored as connected = 1, the same as CONNECTED, so the log cannot
		// tell the two apart; only NOT_CONNECTED stores 0.
		data.logicBoardID	= logicBoard.getLogicBoardID();
		
		//set connection status in database
		if(connectionStatus == LogicBoardConnectionStatus.CONNECTED)
		{
			//connected 1.  DB set to 1
			data.connected = 1;
		}//END if logic board connected
		else if(connectionStatus == LogicBoardConnectionStatus.BACKUP_CONNECTED)
		{
			//backup port connected.  DB set to 1
			data.connected = 1;
		}//END else backup connected
		else
		{
			//not connected.  DB set to 0
			data.connected = 0;
		}//END else not connected
		
		//save timestamp
		data.timeStamp = Calendar.getInstance().getTime();
		
		//save the board data to db
		data.save();
	}//END saveLogicBoardConnectionStatus
	
	/**
	 * saveLogicBoardData saves logic board recording data to the database and
	 * updates the board instance with the current temperature and voltage
	 * @param logicBoard
	 * @param temperature
	 * @param voltage
	 */
	public void saveLogicBoardData(DVIBoard dviBoard, int dviPortID, LogicBoard logicBoard, float temperature, float voltage)
	{
		//check board for temperature change and voltage change
		logicBoard.updateTemperature(temperature);
		// The board object is updated before the row is built, so in-memory values change even if
		// the save fails.
		logicBoard.updateVoltage(voltage);
		
		//create the database object
		LogicBoardDataLog data = new LogicBoardDataLog();
		// One row per reading, holding the raw temperature and voltage before any thresholds are
		// applied; levels are judged afterwards in DiagnosticDataBridge.
		data.dviBoardID = dviBoard.getDviBoardID();
		// Stored as passed in; the backup loop port reset to 0 is done only on the bridge's
		// diagnostic events.
		data.dviPortID = dviPortID;
		data.logicBoardID = logicBoard.getLogicBoardID();
		// Kept as the float readings; the °C and v suffixes are added only in the bridge's event
		// messages.
		data.temperature = temperature;
		data.voltage = voltage;
		
		//save timestamp
		data.timeStamp = Calendar.getInstance().getTime();
		
		//save the temperature data to db
		data.save();
	}//END saveLogicBoardData
	

}//END class DiagnosticDataSaver
