package com.zenlelia.smbridge.diagnostic;

import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.activeandroid.query.Select;
import com.zenlelia.smbridge.diagnostic.boards.DVIBoard;
import com.zenlelia.smbridge.diagnostic.boards.LogicBoard;
import com.zenlelia.smbridge.diagnostic.enums.DiagnosticBoardType;
import com.zenlelia.smbridge.logs.LogDirectory;
import com.zenlelia.smbridge.logs.LogService;
import com.zenlelia.smbridge.rest.dbsaves.DisplayHardwareSettingDBObject;

import java.util.ArrayList;
import java.util.List;

/**
 * <h1>DiagnosticDataManager</h1>
 * DiagnosticDataManager gets data from the database about current running
 * boards on the hardware and creates the DVI Board objects in the ArrayList
 * 
 *
 */
public class DiagnosticDataManager 
{
	/**
	 * Indexed by DVI board ID; initializeDVIBoards places each board at the index equal to its
	 * dviBoardID, and lookups rely on that.
	 */
	private ArrayList<DVIBoard> dviBoards;
	
	/**
	 * Starts empty; getDVIBoardCount returns 0 until initializeDVIBoards adds boards.
	 */
	public DiagnosticDataManager()
	{
		dviBoards = new ArrayList<DVIBoard>();
	}//END constructor
	
	/**
	 * Builds the board tree from stored hardware settings in two passes: first the DVI boards,
	 * then the logic boards attached to them, because a logic board is added through the DVI board
	 * at its dviBoardID. The add call inserts at dviBoardID, so IDs must be ordered so each one is
	 * at most the current list size. For example, IDs 0 then 1 work, but an ID of 2 when the list
	 * holds one board throws IndexOutOfBoundsException. Calling this twice adds the boards again.
	 */
	public void initializeDVIBoards()
	{
		//create select object for hardware settings
		List<DisplayHardwareSettingDBObject> hardwareSetting = null;
		// A database failure leaves hardwareSetting null, which falls through to the error log in
		// the else branch below instead of stopping.
		try
		{
			//get display settings results and order by dvi board id, then logic board id
			hardwareSetting = new Select().from(DisplayHardwareSettingDBObject.class).orderBy("dviBoardID, logicBoardID").execute();
		}
		catch(SQLiteException e)
		{
			//unable to build tree
			Log.d("DIAG","Unable to load Hardware Settings.  No DVI Boards Available");
		}//END catch unable to access db
		
		//run a quick check on the hardware settings
		if(hardwareSetting != null && hardwareSetting.size() != 0)
		{
			//diagnostic data exists, start creating objects
			
			//LogicBoards must be added to the tree last since they are attached
			//to DVI Boards that must already exist.
			
			//catalog the DVI Boards
			for(int i = 0; i < hardwareSetting.size(); i++)
			{
				//check for DVI Board type
				if(hardwareSetting.get(i).type.compareTo(DiagnosticBoardType.DVI_BOARD.toString()) == 0)
				{
					//create the DVI and place at index
					dviBoards.add(hardwareSetting.get(i).dviBoardID, new DVIBoard(hardwareSetting.get(i).dviBoardID, (hardwareSetting.get(i).backupLoop == 1) ? true : false));
				}//END if dvi board
			}//END for loop through hardware settings the first time.  picking out dvi boards
			
			//check if dvi boards were created
			if(dviBoards != null && dviBoards.size() > 0)
			{
				//catalog the Logic Boards
				for(int i = 0; i < hardwareSetting.size(); i++)
				{
					//get the display data
					DisplayHardwareSettingDBObject currentSettingdbo = hardwareSetting.get(i);
					
					//check for Logic Board type
					if(currentSettingdbo.type.compareTo(DiagnosticBoardType.LOGIC_BOARD.toString()) == 0)
					{
						//create then add the logic board to the dvi board
						dviBoards.get(currentSettingdbo.dviBoardID).addLogicBoard
						(
								new LogicBoard
								(
									currentSettingdbo.dviBoardID,
									currentSettingdbo.dviPortID,
									currentSettingdbo.logicBoardID,
									currentSettingdbo.locationX,
									currentSettingdbo.locationY,
									currentSettingdbo.width,
									currentSettingdbo.height
								)
						);//END add Logic Board to DVI Board in array
					}//END if logic board
				}//END for loop through HardwareSettings
			}//END if DVI Boards were found
		}//END if hardwareSettings found
		else
		{
			//hardware settings does not exist
			
			//log it
			LogService.getInstance().SaveGeneralLog(LogDirectory.ERROR_BUILDING_DVI_DIAGNOSTIC_TREE, null);
		}//END else hardware Settings not found
	}//END initializeDVIBoards
	
	/**
	 * Returns the live list, not a copy; changes by the caller change this manager's tree.
	 */
	public ArrayList<DVIBoard> getDviBoards() {
		return dviBoards;
	}
	
	/**
	 * Returns 0 both before initialization and when no DVI boards were found.
	 */
	public int getDVIBoardCount()
	{
		//check dvi board array
		int boardAmount = 0;
		// The field is set in the constructor and never cleared here, so this guard only matters
		// if the list is replaced elsewhere.
		if(dviBoards != null)
		{
			//return dvi board total
			boardAmount = dviBoards.size();
		}//END if dvi boards not null
		
		// The result also serves as the exclusive upper bound for dviBoards indexes, since boards
		// sit at their IDs.
		return boardAmount;
	}//END getDVIBoardCount
}//END class DiagnosticDataManager
