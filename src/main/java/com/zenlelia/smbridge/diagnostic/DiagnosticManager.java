/*
 * Runs hardware diagnostics for the display's DVI boards and the logic boards behind them, and
 * reports the results. A DiagnosticConnection, a DiagnosticDataManager that holds the board list,
 * a DiagnosticDataBridge that records results, and a DiagnosticReporting object are shared by
 * every test method. Each test method checks these objects first and rebuilds or reconnects them
 * where it can. runDiagnosis chains the steps in a fixed order: reconfiguration, DVI signal test,
 * logic board connection test, data gathering, log upload, then brightness. Current board state
 * can be serialised into either of two "||"-separated text formats. Stored diagnostic events whose
 * upload did not complete are re-queued to the REST layer.
 */
package com.zenlelia.smbridge.diagnostic;

import android.util.Log;

import com.activeandroid.query.Select;
import com.zenlelia.smbridge.diagnostic.boards.DVIBoard;
import com.zenlelia.smbridge.diagnostic.boards.LogicBoard;
import com.zenlelia.smbridge.diagnostic.enums.LogicBoardConnectionStatus;
import com.zenlelia.smbridge.diagnostic.events.DiagnosticEvent;
import com.zenlelia.smbridge.diagnostic.tests.DVIConnectionTest;
import com.zenlelia.smbridge.diagnostic.tests.GatherLogicBoardData;
import com.zenlelia.smbridge.diagnostic.tests.LogicBoardConnectionTest;
import com.zenlelia.smbridge.diagnostic.tests.ResendConfigFile;
import com.zenlelia.smbridge.properties.ApplicationProperties;
import com.zenlelia.smbridge.properties.DiagnosticProperties;
import com.zenlelia.smbridge.rest.RestDataRequest;
import com.zenlelia.smbridge.rest.RestManager;
import com.zenlelia.smbridge.rest.enums.RestDataRequestType;
import com.zenlelia.smbridge.sensors.brightnessControl.BrightnessController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiagnosticManager {

	/**
	 * Created lazily by getInstance on first request; initialize() must still be called before
	 * most methods, since the constructor sets nothing up.
	 */
	private static DiagnosticManager singleton;
	
	private DiagnosticDataManager diagnosticDataManager;
    public DiagnosticDataBridge diagnosticDataBridge;
    private DiagnosticConnection diagnosticConnection;
	private DiagnosticReporting diagnosticReporting;
	/**
	 * Config packets waiting to be pushed to the boards; set by setReconfigData and cleared by
	 * runReconfigBoard once sent.
	 */
	private ArrayList<ConfigPacket> reconfigData;
    private boolean canRunConfig = true;

	public static DiagnosticManager getInstance() {
		if (singleton == null) {
			singleton = new DiagnosticManager();
		}
		return singleton;
	}
	
	/**
	 * Builds all four collaborators in this order: connection, data manager with its DVI boards,
	 * data bridge, then reporting. Until this runs, getDVIBoardCount, getAllDVIBoards, getDVIBoard
	 * and the socket compile method dereference a null data manager.
	 */
	public void initialize() {
		//establish a connection object
        diagnosticConnection = new DiagnosticConnection();
        diagnosticConnection.initializeConnection();

        //initialize the current dvi boards this display isntance contains
        diagnosticDataManager = new DiagnosticDataManager();
        diagnosticDataManager.initializeDVIBoards();

        //initialize the data bridge
        diagnosticDataBridge = new DiagnosticDataBridge();

        //initialize the DiagnosticReporting
		diagnosticReporting = new DiagnosticReporting();
	}
	
	/**
	 * This will check the diagnostic connection and the data bridge to 
	 * ensure they are both operational
	 * @return true if the connection is established and the data bridge exists
	 */
	public boolean checkDiagnosticHealth() {
		// Starts healthy and lets any failed check clear the flag, so both the connection and the
		// bridge are always inspected.
		boolean isHealthy = true;
		if (this.diagnosticConnection == null) {
			isHealthy = false;
		} else {
			if (!this.diagnosticConnection.isConnected()) {
				isHealthy = false;
			}
		}
		if (this.diagnosticDataBridge == null) {
			isHealthy = false;
		}		
		return isHealthy;
	}
	
	/**
	 * This will initilize the current connection, if possible
	 */
	public void checkDiagnosticConnection() {
        // A freshly created connection is initialized here; if it still reports not connected, the
        // next check initializes it a second time.
        if (diagnosticConnection == null) {
            diagnosticConnection = new DiagnosticConnection();
            diagnosticConnection.initializeConnection();
        }
        if (!diagnosticConnection.isConnected()) {
			diagnosticConnection.initializeConnection();
		}
        if (diagnosticDataBridge == null) {
            diagnosticDataBridge = new DiagnosticDataBridge();
        }
	}

    public void reinitializeConnection() {
        // Assumes initialize() or checkDiagnosticConnection() has already created the connection
        // object.
        diagnosticConnection.initializeConnection();
    }
	
	/**
	 * This will update the brightness through the diagnostic connection, if the
	 * brightness controller is enabled in the application properties
	 */
	public void updateBrightness() {
		if (!ApplicationProperties.BRIGHTNESS_CONTROLLER_ENABLED) {
			return;
		}		
		// Ensures the connection and bridge exist before the brightness controller receives the
		// raw connection.
		checkDiagnosticConnection();
		if (!this.diagnosticConnection.isConnected()) {
			this.diagnosticConnection.initializeConnection();
		}
		BrightnessController brightnessController = new BrightnessController();
		brightnessController.updateBrightness(this.diagnosticConnection.getConnection());
	}
	
	/**
	 * This will start the process of testing the dvi connection for each of the dvi boards
	 * this display instance is containing
	 */
	public void runDVIConnectionTest() {
        // A missing data manager is rebuilt here, but the method then returns without testing, so
        // the DVI test first runs on the following call.
        if (diagnosticDataManager == null) {
            Log.d("DIAGMGR", "Diagnostic Data Manager was null");
            this.diagnosticDataManager = new DiagnosticDataManager();
            this.diagnosticDataManager.initializeDVIBoards();
            return;
        }
        checkDiagnosticConnection();

        if (this.diagnosticDataBridge == null) {
        	Log.d("DIAGMGR", "Unable to perform test, no diagnostic data bridge");
        	return;
        }
        // Reconnects if needed; the test still proceeds even if reconnection fails.
        if (!this.diagnosticConnection.isConnected()) {
			this.diagnosticConnection.initializeConnection();
		}
		ArrayList<DVIBoard> dviBoards = this.diagnosticDataManager.getDviBoards();
		if (dviBoards == null) {
			Log.d("DIAGMGR", "Attempted to update logic boards, but DVI Boards was null");
			return;
		}
		// Each DVI board gets its own test instance, and results flow into the shared data bridge.
		for (int i=0; i<dviBoards.size(); i++) {
			DVIConnectionTest connectionTest = new DVIConnectionTest();
			connectionTest.testDVIConnection(dviBoards.get(i), diagnosticConnection.getConnection(), this.diagnosticDataBridge);
		}
	}
	
	/**
	 * This will start the process of checking the logic boards connection status for all dvi boards and their associated logic boards. this display
	 * isntance is attached to.
	 */
	public void runLogicBoardConnectionTest() {
		// Unlike the DVI test, a null data manager is not rebuilt here; the method just returns.
		if (this.diagnosticDataManager == null) {
			Log.d("DIAGMGR", "Diagnostic Data Manager was null");
			return;
		}
		ArrayList<DVIBoard> dviBoards = this.diagnosticDataManager.getDviBoards();
		if (dviBoards == null) {
			Log.d("DIAGMGR", "Attempted to update logic boards, but DVI Boards was null");
			return;
		}
        checkDiagnosticConnection();
		if (this.diagnosticDataBridge == null) {
			Log.d("DIAGMGR", "Unable to perform test, no diagnostic data bridge");
			return;
		}
		// Passes each DVI board together with its full logic board list, so the test can record
		// results per port.
		for (int i=0; i<dviBoards.size(); i++) {
			LogicBoardConnectionTest connectionTest = new LogicBoardConnectionTest();
			connectionTest.runTest(dviBoards.get(i).getAllLogicBoards(), dviBoards.get(i), this.diagnosticConnection.getConnection(), this.diagnosticDataBridge);
		}
	}
	
	public void runLogicBoardDataUpdate() {
        if (this.diagnosticDataManager == null) {
            Log.d("DIAGMGR", "Diagnostic Data Manager was null");
            return;
        }
        checkDiagnosticConnection();
        if (diagnosticDataBridge == null) {
            Log.d("DIAGMGR", "Unable to perform Logic Board Data Test, DataBridge was not initialized yet");
            return;
        }
        ArrayList<DVIBoard> dviBoards = this.diagnosticDataManager.getDviBoards();
        if (dviBoards == null) {
            Log.d("DIAGMGR", "Attempted to update logic boards, but DVI Boards was null");
            return;
        }
        for (int i = 0; i < dviBoards.size(); i++) {
            GatherLogicBoardData logicBoardData = new GatherLogicBoardData();
            // The gatherer reads temperature and voltage for each logic board and stores them
            // through the data bridge, which the compile methods later read back.
            logicBoardData.updateLogicBoardData(dviBoards.get(i), dviBoards.get(i).getAllLogicBoards(), this.diagnosticConnection.getConnection(), this.diagnosticDataBridge);
        }
	}

    public int getDVIBoardCount() {
        return this.diagnosticDataManager.getDVIBoardCount();
    }

    public DVIBoard getDVIBoard(int dviBoardID) {
        // Valid indices are 0 to count minus 1; any other index yields null instead of throwing.
        if (dviBoardID >=0 && dviBoardID < this.diagnosticDataManager.getDVIBoardCount()) {
            return this.diagnosticDataManager.getDviBoards().get(dviBoardID);
        }
        return null;
    }

    /**
     * This will cause the diagnostic reporting object to attemp to send diagnostic test results to the server
     */
    public void sendDiagnosticLogs() {
        // Creates the reporting object lazily if initialize() was skipped, then makes the send
        // attempt either way.
        if (this.diagnosticReporting != null) {
            this.diagnosticReporting.attemptToSendDiagnosticLogs();
        } else {
            this.diagnosticReporting = new DiagnosticReporting();
            this.diagnosticReporting.attemptToSendDiagnosticLogs();
        }
    }

    public ArrayList<DVIBoard> getAllDVIBoards() {
        return this.diagnosticDataManager.getDviBoards();
    }

    public void compileCurrentDiagnosticDataAndSendToSocketServer() {
        sendDataThroughSocket(compileCurrentDiagnosticData_Socket());
    }

    /**
     * Socket format: records of the form "type,tag,level,label||", where type 0 is a DVI board, 1
     * a logic board connection, 2 a temperature and 3 a voltage. Level 0 is ok, 1 warning, 2
     * failure and -1 unknown. For example, DVI board index 0 with an active signal yields
     * "0,dvib0,0,DVI Board 1||", while the label uses the 1-based number.
     */
    public String compileCurrentDiagnosticData_Socket() {
        StringBuilder diagString = new StringBuilder();
        ArrayList<DVIBoard> dviBoards = this.diagnosticDataManager.getDviBoards();
        for (int i=0; i<dviBoards.size(); i++) {
            //use socket format
            diagString.append("0,dvib");
            diagString.append(i);
            // Only two levels are possible for a DVI board here: 0 when the signal is active and 2
            // otherwise.
            if (dviBoards.get(i).isDviSignalActive()) {
                //no test failure
                diagString.append(",0,DVI Board ");
                diagString.append(i + 1);
                diagString.append("||");
            } else {
                //test complete failure
                diagString.append(",2,DVI Board ");
                diagString.append(i + 1);
                diagString.append("||");
            }
            for (int j=0; j<dviBoards.get(i).getLogicBoardCount(); j++) {
                LogicBoard logicBoard = dviBoards.get(i).getLogicBoard(j);

                //use socket format
                diagString.append("1,logb");
                // The DVI board, port and logic board IDs are concatenated with no separator; for
                // example, IDs 1, 0, 3 give "logb103".
                diagString.append(logicBoard.getDviBoardID());
                diagString.append(logicBoard.getDviPortID());
                diagString.append(logicBoard.getLogicBoardID());
                // A responding board with port 0 also responding is level 0; responding without
                // port 0 is level 1; not responding is level 2.
                if (logicBoard.isBoardResponding()) {
                    if (logicBoard.isPort0Responding()) {
                        diagString.append(",0,Logic Board ");
                    } else {
                        diagString.append(",1,Logic Board ");
                    }
                    diagString.append(j + 1);
                    diagString.append("||");
                } else {
                    diagString.append(",2,Logic Board ");
                    diagString.append(j + 1);
                    diagString.append("||");
                }

                diagString.append("2,temp");
                //append the ids
                diagString.append(logicBoard.getDviBoardID());
                diagString.append(logicBoard.getDviPortID());
                diagString.append(logicBoard.getLogicBoardID());

                // Readings at or below -100 are treated as missing; logLogicBoardDataFailure
                // stores -1000, so a failed read always lands here as level -1.
                if (!logicBoard.isBoardResponding() || logicBoard.getLastTemperature() <= -100) {
                    diagString.append(",-1,");
                } else {
                    //append eval level
                    if (logicBoard.getLastTemperature() >= DiagnosticProperties.getMaxTemperatureCritical()) {
                        //test complete failure
                        diagString.append(",2,");
                    } else if (logicBoard.getLastTemperature() >= DiagnosticProperties.getMaxTemperatureWarning()) {
                        //warning
                        diagString.append(",1,");
                    } else if (logicBoard.getLastTemperature() <= DiagnosticProperties.getMinTemperatureCritical()) {
                        //test complete failure
                        diagString.append(",2,");
                    } else if (logicBoard.getLastTemperature() <= DiagnosticProperties.getMinTemperatureWarning()) {
                        //warning
                        diagString.append(",1,");
                    } else {
                        //no test failure
                        diagString.append(",0,");
                    }
                }

                //for socket, include a summary of the failure
                diagString.append("Temp ");
                // Missing or failed readings print "N/A" instead of the sentinel value, while a
                // non-responding board with a real stored reading still prints that number.
                if (logicBoard.getLastTemperature() <= -100) {
                    diagString.append("N/A");
                } else {
                    diagString.append(logicBoard.getLastTemperature());
                    diagString.append("\u00b0C");
                }
                diagString.append("||");


                //voltage
                //use socket format
                diagString.append("3,volt");
                //append the ids
                diagString.append(logicBoard.getDviBoardID());
                diagString.append(logicBoard.getDviPortID());
                diagString.append(logicBoard.getLogicBoardID());
                // Voltage checks the lower bounds first, the reverse of the temperature order, so
                // a reading past both a low and a high limit is graded by the low ones.
                if (!logicBoard.isBoardResponding() || logicBoard.getLastVoltage() <= -100) {
                    diagString.append(",-1,");
                } else {
                    //append eval level
                    if (logicBoard.getLastVoltage() <= DiagnosticProperties.getMinVoltageCritical()) {
                        //test complete failure
                        diagString.append(",2,");
                    } else if (logicBoard.getLastVoltage() <= DiagnosticProperties.getMinVoltageWarning()) {
                        //warning
                        diagString.append(",1,");
                    } else if (logicBoard.getLastVoltage() >= DiagnosticProperties.getMaxVoltageCritical()) {
                        //test complete failure
                        diagString.append(",2,");
                    } else if (logicBoard.getLastVoltage() >= DiagnosticProperties.getMaxVoltageWarning()) {
                        //warning
                        diagString.append(",1,");
                    } else {
                        //no test failure
                        diagString.append(",0,");
                    }
                }
                //include a summary of the failure
                diagString.append("Volts ");
                // Same -100 sentinel rule as temperature; a valid reading prints with a "v"
                // suffix, e.g. "Volts 12.0v" for a float of 12.
                if (logicBoard.getLastVoltage() <= -100) {
                    diagString.append("N/A");
                } else {
                    diagString.append(logicBoard.getLastVoltage());
                    diagString.append("v");
                }
                diagString.append("||");

            }
        }
        return diagString.toString();
    }

	/**
	 * Compact format with comma-separated fields per record. DVI records are "0,index,signal||",
	 * where 1 means the signal is active, the opposite of the socket format's 0-is-ok. Logic
	 * records are "1,dviID,portID,boardID,connection,tempLevel,temp,voltLevel,volt||". A missing
	 * data manager or board list yields an empty string rather than an exception.
	 */
	public String compileCurrentDiagnosticData() {
		StringBuilder diagString = new StringBuilder();
		ArrayList<DVIBoard> dviBoards = null;
        if (this.diagnosticDataManager != null) {
            dviBoards = this.diagnosticDataManager.getDviBoards();
        }
		if (dviBoards != null) {
			for (int i=0; i<dviBoards.size(); i++) {
				diagString.append("0,");
				diagString.append(i);
				if (dviBoards.get(i).isDviSignalActive()) {
					diagString.append(",1");
					diagString.append("||");
				} else {
					diagString.append(",0");
					diagString.append("||");
				}
				for (int j=0; j<dviBoards.get(i).getLogicBoardCount(); j++) {
					LogicBoard logicBoard = dviBoards.get(i).getLogicBoard(j);
					diagString.append("1,");
					//append the ids
					diagString.append(logicBoard.getDviBoardID() + ",");
					diagString.append(logicBoard.getDviPortID() + ",");
					diagString.append(logicBoard.getLogicBoardID());
					//connection status
					if (logicBoard.isPort0Responding()) {
						diagString.append(",2");
					} else if (logicBoard.isBoardResponding()) {
						diagString.append(",1");
					} else {
						diagString.append(",0");
					}
					
					//temperature
					if (!logicBoard.isBoardResponding() || logicBoard.getLastTemperature() <= -100) {
						diagString.append(",-1");
					} else {
						//append eval level
						if (logicBoard.getLastTemperature() >= DiagnosticProperties.getMaxTemperatureCritical()) {
							//test complete failure
							diagString.append(",2");
						} else if (logicBoard.getLastTemperature() >= DiagnosticProperties.getMaxTemperatureWarning()) {
							//warning
							diagString.append(",1");
						} else if (logicBoard.getLastTemperature() <= DiagnosticProperties.getMinTemperatureCritical()) {
							//test complete failure
							diagString.append(",2");
						} else if (logicBoard.getLastTemperature() <= DiagnosticProperties.getMinTemperatureWarning()) {
							//warning
							diagString.append(",1");
						} else {
							//no test failure
							diagString.append(",0");
						}
					}
					diagString.append(",");
					
					// The raw reading is appended even when it is a sentinel, so a failed read
					// appears as -1000.0 after a -1 level.
					diagString.append(logicBoard.getLastTemperature());
					
					//voltage
					if (!logicBoard.isBoardResponding() || logicBoard.getLastVoltage() <= -100) {
						diagString.append(",-1");
					} else {
						//append eval level
						if (logicBoard.getLastVoltage() <= DiagnosticProperties.getMinVoltageCritical()) {
							//test complete failure
							diagString.append(",2");
						} else if (logicBoard.getLastVoltage() <= DiagnosticProperties.getMinVoltageWarning()) {
							//warning
							diagString.append(",1");
						} else if (logicBoard.getLastVoltage() >= DiagnosticProperties.getMaxVoltageCritical()) {
							//test complete failure
							diagString.append(",2");
						} else if (logicBoard.getLastVoltage() >= DiagnosticProperties.getMaxVoltageWarning()) {
							//warning
							diagString.append(",1");
						} else {
							//no test failure
							diagString.append(",0");
						}
					}
					diagString.append(",");
					diagString.append(logicBoard.getLastVoltage());
					diagString.append("||");
				}
			}
		}
		return diagString.toString();
	}
	
	private void sendDataThroughSocket(String data) {
		// Wraps the payload with the display's serial ID under the keys "data" and
		// "displaySerialID".
		JSONObject jObj = new JSONObject();
		try {
			jObj.put("data", data);
            Log.d("DDD", data);
			jObj.put("displaySerialID", ApplicationProperties.getDisplaySerialID());
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	
	public void logDVITestFailure(DVIBoard dviBoard) {
		// These three logging helpers write straight to the data bridge and require it to exist.
		this.diagnosticDataBridge.updateDVIBoardSignalResponse(dviBoard, false);
	}
	
	public void logLogicBoardConnectionFailure(DVIBoard dviBoard, int portID, LogicBoard logicBoard) {
		this.diagnosticDataBridge.updateLogicBoardConnection(dviBoard, portID, logicBoard, LogicBoardConnectionStatus.NOT_CONNECTED);
	}
	
	public void logLogicBoardDataFailure(DVIBoard dviBoard, int portID, LogicBoard logicBoard) {
		// Both temperature and voltage are set to -1000, below the -100 cutoff the compile methods
		// use to report a reading as unavailable.
		this.diagnosticDataBridge.updateLogicBoardData(dviBoard, portID, logicBoard, -1000.0F, -1000.0F);
	}

	public void setReconfigData(String data) {
		// Replaces any pending packets rather than appending, so only the latest config string is
		// sent.
		this.reconfigData = DiagnosticConfigParser.parseConfigPackets(data);
	}
	
	/**
	 * This performs all diagnostic checks based on the current configuration
	 * of the diagnostic propeties
	 */
	public void runDiagnosis() {
        try {

            // Reconfiguration runs before the tests, so the tests and data read see the boards
            // after any new config is applied.
            runReconfigBoard();
            runDVIConnectionTest();
            runLogicBoardConnectionTest();
            runLogicBoardDataUpdate();
            sendDiagnosticLogs();
            updateBrightness();
        } catch (Exception e) {
			//failures are ignored
		}	
	}
	
	public void runReconfigBoard() {
        // When either collaborator is missing, the pending reconfig data is kept for a later run.
        if (this.diagnosticConnection == null) {
            Log.d("DIAGMGR", "Unable to perform test, no diagnostic connection");
            return;
        }
        if (this.diagnosticDataBridge == null) {
        	Log.d("DIAGMGR", "Unable to perform test, no diagnostic data bridge");
        	return;
        }
		// Sends only a non-empty packet list, then clears it so the same config is pushed once.
		if (this.reconfigData != null && this.reconfigData.size() > 0) {
			ResendConfigFile resendConfig = new ResendConfigFile();
			resendConfig.newSendConfig(this.diagnosticConnection.getConnection(), this.reconfigData);
			this.reconfigData = null;
		}		
	}
	
	/**
	 * This will check all diagnostic events that are marked to be sent to the server
	 * but have not been sent yet, and queue them to be sent again
	 */
	public void checkForFailedDiagnosticAlerts() {
        List<DiagnosticEvent> failedEvents = null;
        // Selects events flagged for upload whose status is not 2. Judging by the branches below,
        // 0 means never attempted and 1 means attempted but not confirmed.
        failedEvents = new Select().from(DiagnosticEvent.class).where("sendToServer=? AND sendStatus!=?", 1, 2).execute();

        if (failedEvents == null || failedEvents.size() == 0) {
            return;
        }
        for (int i=0; i<failedEvents.size(); i++) {
            //first attempt to send event
            if (failedEvents.get(i).sendStatus == 0) {
                resendEvent(failedEvents.get(i));
            } else if (failedEvents.get(i).sendStatus == 1) {
                //attempt to resend event if they are older than 2 hours
                Date twoHoursAgo = Calendar.getInstance().getTime();
                // Subtracts 2 × 60 × 60 × 1000 = 7,200,000 ms from the current time. An attempt
                // made three hours ago falls before this cutoff and is retried, while one made one
                // hour ago is not.
                twoHoursAgo.setTime(twoHoursAgo.getTime() - (1000*60*60*2));

                if (failedEvents.get(i).lastSendAttempt.getTime() < twoHoursAgo.getTime()) {
                    resendEvent(failedEvents.get(i));
                }
            }
        }
	}

    private void resendEvent(DiagnosticEvent event) {
        // Copies the event's board IDs, type, level, timestamp and details into the REST buffer,
        // keyed by the database id so the upload can be matched back to this row.
        RestManager.addDiagnosticAlertToBuffer(event.getId(), event.dviBoardID, event.dviPortID, event.logicBoardID,
                event.diagnosticEventType, event.diagnosticLevel, event.timestamp, event.details);
        // A DIAGNOSTIC_ALERT request is queued alongside the buffered data so the REST layer
        // processes the buffer.
        RestManager.addRestDataRequest(new RestDataRequest(RestDataRequestType.DIAGNOSTIC_ALERT));
        // Marking the event as attempted and stamping the time moves it to the two-hour retry rule
        // on the next check. Saving persists this, so the same event is not queued again right
        // away.
        event.sendStatus = 1;
        event.lastSendAttempt = Calendar.getInstance().getTime();
        event.save();
    }
}
