package com.zenlelia.smbridge.diagnostic.tests;

import com.zenlelia.smbridge.diagnostic.DiagnosticDataBridge;
import com.zenlelia.smbridge.diagnostic.DiagnosticManager;
import com.zenlelia.smbridge.diagnostic.LogicBoardCommand;
import com.zenlelia.smbridge.diagnostic.boards.DVIBoard;
import com.zenlelia.smbridge.diagnostic.boards.LogicBoard;
import com.zenlelia.smbridge.diagnostic.enums.LogicBoardConnectionStatus;
import com.zenlelia.smbridge.properties.DiagnosticProperties;
import com.zenlelia.smbridge.sensors.enums.LogicBoardCommandType;
import com.zenlelia.smbridge.usbserial.driver.UsbSerialPort;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Tests the serial link to each logic board of one DVI board. A board is linked when the reply to
 * its link request carries an acknowledgement byte of 0. Without a backup loop the board is asked
 * on its own port; on a backup loop it is asked on port 0 and, failing that, on port 1, which
 * counts as BACKUP_CONNECTED. The port 0 flag tells whether the board answered on its primary
 * port; the data bridge saves the status and raises the connection event.
 */
public class LogicBoardConnectionTest
{
    private final int WRITE_TIMEOUT = 1000;         //- serial write timeout
    private final int READ_TIMEOUT = 5000;          //- serial read timeout

    /**
     * Boards are tested in list order. An IOException on one board is caught inside the loop, so
     * the remaining boards are still tested. With a null port, every board is logged as a failure
     * and no data bridge update is made.
     */
    public void runTest(ArrayList<LogicBoard> logicBoards, DVIBoard dviBoard, UsbSerialPort serialPort, DiagnosticDataBridge dataBridge)
    {
        for (int i = 0; i < logicBoards.size(); i++)
        {
            LogicBoard logicBoard = logicBoards.get(i);

            //-- if there is no serial connection... log a failure for the board
            if (serialPort == null)
            {
                logicBoard.updateRespondingOnPort0(false);
                DiagnosticManager.getInstance().logLogicBoardConnectionFailure(dviBoard, logicBoard.getDviPortID(), logicBoard);
                continue;
            }

            try
            {
                if (!dviBoard.isUsesBackupLoop())
                {
                    // Without a backup loop, each board is asked only on its own DVI port, and the
                    // status is saved against that port.
                    boolean linked = isLinked(serialPort, logicBoard.getDviPortID(), logicBoard);
                    logicBoard.updateRespondingOnPort0(linked);
                    dataBridge.updateLogicBoardConnection(dviBoard, logicBoard.getDviPortID(), logicBoard,
                            linked ? LogicBoardConnectionStatus.CONNECTED : LogicBoardConnectionStatus.NOT_CONNECTED);
                }
                else if (isLinked(serialPort, 0, logicBoard))
                {
                    logicBoard.updateRespondingOnPort0(true);
                    // On a backup loop, a reply on port 0 means the board answered on its primary
                    // end, and the status is saved against port 0.
                    dataBridge.updateLogicBoardConnection(dviBoard, 0, logicBoard, LogicBoardConnectionStatus.CONNECTED);
                }
                else
                {
                    //-- the loop is broken before this board: try the other end of the loop
                    logicBoard.updateRespondingOnPort0(false);
                    if (isLinked(serialPort, 1, logicBoard))
                        dataBridge.updateLogicBoardConnection(dviBoard, 1, logicBoard, LogicBoardConnectionStatus.BACKUP_CONNECTED);
                    else
                        dataBridge.updateLogicBoardConnection(dviBoard, 0, logicBoard, LogicBoardConnectionStatus.NOT_CONNECTED);
                }
            }
            catch (IOException e)
            {
                //-- serial error, log the failure and reinitialize the connection
                logicBoard.updateRespondingOnPort0(false);
                DiagnosticManager.getInstance().logLogicBoardConnectionFailure(dviBoard, logicBoard.getDviPortID(), logicBoard);
                // The loop goes on to the next board with the same serialPort argument.
                DiagnosticManager.getInstance().reinitializeConnection();
            }
        }
    }

    /**
     * Sends the link request for the board on the given port and reads the acknowledgement.
     */
    private boolean isLinked(UsbSerialPort serialPort, int dviPortID, LogicBoard logicBoard) throws IOException
    {
        LogicBoardCommand linkCommand = new LogicBoardCommand();
        linkCommand.createRequest(LogicBoardCommandType.LOGIC_BOARD_LINK);

        //-- read 1 byte at 0x00000000 of a receiving card: header, ack, id, source, destination, device type,
        //-- port, board (2), code, reserved, register (4, LSB first), length (2), checksum (2)
        linkCommand.initialize(new char[]{0x55, 0xAA, 0x00, 0x00, 0xFE, 0x00, 0x01, 0x00, 0x00, 0x00,
                        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00},
                DiagnosticProperties.NOVA_PACKET_CHECK_LOGICBOARD_LINK_CMD_PACKET_SIZE,
                DiagnosticProperties.NOVA_PACKET_CHECK_LOGICBOARD_LINK_ACK_PACKET_SIZE);
        // The port number goes in as one byte; only values 0-255 fit the packet field.
        linkCommand.updateByte((char)dviPortID, DiagnosticProperties.NOVA_PACKET_PORT_ADDRESS);
        // The board ID is split low byte first. Example: ID 0x0102 puts 0x02 at LB_ADDRESS_1 and
        // 0x01 at LB_ADDRESS_2.
        linkCommand.updateByte((char)(logicBoard.getLogicBoardID() & 255), DiagnosticProperties.NOVA_PACKET_LB_ADDRESS_1);
        linkCommand.updateByte((char)((logicBoard.getLogicBoardID() >>> 8) & 255), DiagnosticProperties.NOVA_PACKET_LB_ADDRESS_2);

        //-- write to bridge board
        serialPort.purgeHwBuffers(true, true);
        serialPort.write(linkCommand.getByteArray(), WRITE_TIMEOUT);

        //-- a zero first byte means no reply; the acknowledgement byte is 0 when the board answered
        byte rxResponse[] = new byte[linkCommand.getReadPacketSize()];
        // The byte count returned by read is ignored. The array starts zeroed, so a board that
        // stays silent leaves rxResponse[0] at 0.
        serialPort.read(rxResponse, READ_TIMEOUT);
        return rxResponse[0] != 0 && rxResponse[DiagnosticProperties.NOVA_PACKET_CHECK_LOGICBOARD_LINK_ACK_DETECTED] == 0;
    }
}
