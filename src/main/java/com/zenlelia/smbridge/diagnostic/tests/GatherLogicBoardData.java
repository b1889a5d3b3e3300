package com.zenlelia.smbridge.diagnostic.tests;

import android.util.Log;

import com.zenlelia.smbridge.diagnostic.DiagnosticDataBridge;
import com.zenlelia.smbridge.diagnostic.DiagnosticManager;
import com.zenlelia.smbridge.diagnostic.LogicBoardCommand;
import com.zenlelia.smbridge.diagnostic.boards.DVIBoard;
import com.zenlelia.smbridge.diagnostic.boards.LogicBoard;
import com.zenlelia.smbridge.logs.LogDirectory;
import com.zenlelia.smbridge.logs.LogService;
import com.zenlelia.smbridge.properties.DiagnosticProperties;
import com.zenlelia.smbridge.usbserial.driver.UsbSerialPort;

import java.io.IOException;
import java.util.ArrayList;

//- gathers logic board levels for all port on a specific dvi board
public class GatherLogicBoardData
{
	private String TAG = "LogicDataGatherer";
	private final int WRITE_TIMEOUT = 1000;								//- serial write timeout
  private final int READ_TIMEOUT = 5000;							//- serial read timeout
	
	
	public GatherLogicBoardData()
	{
	
	}
	
	//-------------------------//
	//       Functions         //
	//-------------------------//
	public void updateLogicBoardData(DVIBoard dviBoard, ArrayList<LogicBoard> logicBoardCollection, 
																											UsbSerialPort serialPort, DiagnosticDataBridge dataBridge)
	{
	  //-- if the DVI board is using the backup loop
	  if(dviBoard.isUsesBackupLoop())
	  {
	    //-- fetch all on this loop before moving onto the next
      for(int logicBoardCollectionIndex=0; logicBoardCollectionIndex<logicBoardCollection.size(); logicBoardCollectionIndex++)
      {
        if(logicBoardCollection.get(logicBoardCollectionIndex).isBoardResponding())
  			{
          if(logicBoardCollection.get(logicBoardCollectionIndex).isPort0Responding())
          {
            gatherBoardData(dviBoard, 0, logicBoardCollection.get(logicBoardCollectionIndex), serialPort, dataBridge);
          }
          else
          {
            gatherBoardData(dviBoard, 1, logicBoardCollection.get(logicBoardCollectionIndex), serialPort, dataBridge);
          }
        }
      }
	  }
	  else
	  {
  		//-- scan all ports  
        for(int dviPortID=0; dviPortID < dviBoard.totalPortsToCheck(); dviPortID++)
        {
      		//-- scan all a DVI port 
          for(int logicBoardCollectionIndex=0; logicBoardCollectionIndex<logicBoardCollection.size(); logicBoardCollectionIndex++)
          {
          	//-- if a logic board is responding and it is registered on this port
        		if(logicBoardCollection.get(logicBoardCollectionIndex).isBoardResponding()
        				&& logicBoardCollection.get(logicBoardCollectionIndex).getDviPortID() == dviPortID)
      			{
      				//-- get a reading
        			gatherBoardData(dviBoard, dviPortID, logicBoardCollection.get(logicBoardCollectionIndex), serialPort, dataBridge);
      			}
            
          }
        }
	  }
	  
	}		
	
  private void gatherBoardData(DVIBoard dviBoard, int dviPortID, 
          LogicBoard logicBoard, UsbSerialPort serialPort, DiagnosticDataBridge dataBridge)
  {
    //-- if there is no serial connection... log a failure and return
    if(serialPort == null)
    {
      LogService.getInstance().SaveGeneralLog(LogDirectory.NO_SERIAL_CONNECTION_LOGIC_BOARD_DATA_TEST, null);
      DiagnosticManager.getInstance().logLogicBoardDataFailure(dviBoard, dviPortID, logicBoard);
      return;
    }
    
    LogicBoardCommand statusCommand = new LogicBoardCommand();
    
    try
    {
      statusCommand.initialize(new char[]{0x55, 0xAA, 0x00, 0x00, 0xFE, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x0A, 0x00, 0x01, 0x00, 0x00}, DiagnosticProperties.NOVA_PACKET_CHECK_LOGICBOARD_STATUS_CMD_PACKET_SIZE, DiagnosticProperties.NOVA_PACKET_CHECK_LOGICBOARD_STATUS_ACK_PACKET_SIZE);

      statusCommand.updateByte((char)dviPortID, DiagnosticProperties.NOVA_PACKET_PORT_ADDRESS);
      
      statusCommand.updateByte((char)(logicBoard.getLogicBoardID() & 255), DiagnosticProperties.NOVA_PACKET_LB_ADDRESS_1);
      statusCommand.updateByte((char)((logicBoard.getLogicBoardID() >>> 8) & 255), DiagnosticProperties.NOVA_PACKET_LB_ADDRESS_2);
    
      //-- write to bridge board
      serialPort.purgeHwBuffers(true, true);
      serialPort.write(statusCommand.getByteArray(), WRITE_TIMEOUT);
  
      //-- read reply and process
      byte rxResponse[] = new byte[statusCommand.getReadPacketSize()];
  
      serialPort.read(rxResponse, READ_TIMEOUT);
      
      parseLogicBoardStatusResponse(rxResponse, dviBoard, dviPortID, logicBoard, dataBridge);
    }
    catch(IOException e)
    {
      DiagnosticManager.getInstance().logLogicBoardDataFailure(dviBoard, dviPortID, logicBoard);
      DiagnosticManager.getInstance().reinitializeConnection();
    }
  }


  private void printReceivedData(byte[] response, int logicBoardID)
  {
    Log.d("LBDATA", "Logic Board ID: " + logicBoardID);
    for(int responseIndex=0; responseIndex<response.length; responseIndex++)
    {
      Log.d("LBDATA", responseIndex + " = " + String.valueOf(response[responseIndex]) );
    }
  }

  
  /********************************************************
   * 
   * [0]  - zero if the board did not respond
   * [18] - b7 first reading valid, b0 first reading negative
   * [19] - first reading, in steps of 0.5
   * [21] - b7 second reading valid, b6..b0 second reading in steps of 0.1
   * 
   ***************************************************************/
  private void parseLogicBoardStatusResponse(byte serialResponse[], DVIBoard dviBoard, int dviPortID, 
          LogicBoard logicBoard, DiagnosticDataBridge dataBridge)
  {
    //-- return if the board response was negative
    if(serialResponse[0] == 0)
    {
      DiagnosticManager.getInstance().logLogicBoardDataFailure(dviBoard, dviPortID, logicBoard);
      return;
    }
    
    //-- return if the first reading is not flagged as valid
    if((serialResponse[DiagnosticProperties.NOVA_PACKET_CHECK_LOGICBOARD_STATUS_ACK_TEMP_VALID] & 0x80) == 0)
    {
      DiagnosticManager.getInstance().logLogicBoardDataFailure(dviBoard, dviPortID, logicBoard);
      return;
    }

    boolean isTemperatureNegative = false;
    
    //-- determine whether the temperature is negative
    if((serialResponse[DiagnosticProperties.NOVA_PACKET_CHECK_LOGICBOARD_STATUS_ACK_TEMP_VALID] & 0x01) > 0)
    {
      isTemperatureNegative = true;
    }
    
    //-- build first reading
    float temperature = (serialResponse[DiagnosticProperties.NOVA_PACKET_CHECK_LOGICBOARD_STATUS_ACK_TEMP] & 255) * DiagnosticProperties.NOVA_PACKET_TEMP_MULTIPLIER * (isTemperatureNegative ? -1 : 1);
    float voltage;
    
    //-- build second reading, mark it as unusable if not flagged as valid
    if((serialResponse[DiagnosticProperties.NOVA_PACKET_CHECK_LOGICBOARD_STATUS_ACK_VOLTAGE] & 0x80) > 0)
    {
      voltage = (serialResponse[DiagnosticProperties.NOVA_PACKET_CHECK_LOGICBOARD_STATUS_ACK_VOLTAGE] & 0x7f) * DiagnosticProperties.NOVA_PACKET_VOLTAGE_MULTIPLIER;
    }
    else
    {
      voltage = -10000;
    }
    
    
    if(temperature == -10000 || voltage == -10000)
    {
      DiagnosticManager.getInstance().logLogicBoardDataFailure(dviBoard, dviPortID, logicBoard);
    }
    else
    {
      Log.d("DDD", "Logic Board Update: " + dviBoard.getDviBoardID()
          + "," + dviPortID
          + "," + logicBoard.getLogicBoardID()
          + "," + temperature
          + "," + voltage);
      dataBridge.updateLogicBoardData(dviBoard, dviPortID, logicBoard, temperature, voltage);
    }
  }

}
