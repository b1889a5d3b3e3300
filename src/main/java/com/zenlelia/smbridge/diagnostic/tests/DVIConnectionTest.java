package com.zenlelia.smbridge.diagnostic.tests;

import com.zenlelia.smbridge.diagnostic.DiagnosticDataBridge;
import com.zenlelia.smbridge.diagnostic.DiagnosticManager;
import com.zenlelia.smbridge.diagnostic.LogicBoardCommand;
import com.zenlelia.smbridge.diagnostic.boards.DVIBoard;
import com.zenlelia.smbridge.logs.LogDirectory;
import com.zenlelia.smbridge.logs.LogService;
import com.zenlelia.smbridge.properties.DiagnosticProperties;
import com.zenlelia.smbridge.usbserial.driver.UsbSerialPort;

import java.io.IOException;

//- tests the serial connection to a dvi board
public class DVIConnectionTest 
{
	//-------------------------//
	//       Parameters        //
	//-------------------------//
	private String TAG = "";
	private final int WRITE_TIMEOUT = 1000;								//- serial write timeout
  private final int READ_TIMEOUT = 5000;							//- serial read timeout
	
	
	public DVIConnectionTest()
	{
	}
		

	//-------------------------//
	//       Functions         //
	//-------------------------//
	public void testDVIConnection(DVIBoard dviBoard, UsbSerialPort serialPort, DiagnosticDataBridge dataBridge)
	{
	  //-- if there is no serial connection... log a failure and return
	  if(serialPort == null)
	  {
	    DiagnosticManager.getInstance().logDVITestFailure(dviBoard);
	    return;
	  }
	  
	  
		//-- generate dvi board connection check message
	  LogicBoardCommand dviCheckConnectionCommand = new LogicBoardCommand();

		try
		{
			dviCheckConnectionCommand.initialize(new char[]{0x55, 0xAA, 0x00, 0x00, 0xFE, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x17, 0x00, 0x00, 0x02, 0x01, 0x00, 0x00, 0x00}, DiagnosticProperties.NOVA_PACKET_CHECK_DVI_SIGNAL_CMD_PACKET_SIZE, DiagnosticProperties.NOVA_PACKET_CHECK_DVI_SIGNAL_ACK_PACKET_SIZE);
  		
  		//-- write to bridge board
		  serialPort.purgeHwBuffers(true, true);
		  serialPort.write(dviCheckConnectionCommand.getByteArray(), WRITE_TIMEOUT);

		  //-- read reply and process
	    byte rxResponse[] = new byte[dviCheckConnectionCommand.getReadPacketSize()];

		  serialPort.read(rxResponse, READ_TIMEOUT);
		  parseDVICheckResponse(rxResponse, dviBoard, dataBridge);
		  
		}
		catch(IOException e)
		{																																	//- serial error, log the failure and reinitialize the connection
	    DiagnosticManager.getInstance().logDVITestFailure(dviBoard);		//mark a DVI test failure on an event
			LogService.getInstance().SaveGeneralLog(LogDirectory.ERROR_ADMINISTERING_DVI_CON_TEST, e.getMessage());
			DiagnosticManager.getInstance().reinitializeConnection();
		}
		
	}
	
	
	private void parseDVICheckResponse(byte serialResponse[], DVIBoard dviBoard, DiagnosticDataBridge dataBridge)
	{
	  if(serialResponse[0] == 0)
	  {
	    dataBridge.updateDVIBoardSignalResponse(dviBoard, false);
	  }
	  else
	  {
	    if(serialResponse[DiagnosticProperties.NOVA_PACKET_CHECK_DVI_SIGNAL_ACK_SIGNAL_DETECTED] > 0)
	    {
	      dataBridge.updateDVIBoardSignalResponse(dviBoard, true);
	    }
	    else
	    {
	      dataBridge.updateDVIBoardSignalResponse(dviBoard, false);
	    }
	  }
	}
	
}
