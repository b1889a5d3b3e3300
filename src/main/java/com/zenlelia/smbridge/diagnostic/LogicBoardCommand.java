package com.zenlelia.smbridge.diagnostic;

import com.zenlelia.smbridge.properties.DiagnosticProperties;
import com.zenlelia.smbridge.sensors.enums.LogicBoardCommandType;

/**
 * Holds one command buffer for a logic board, plus its write and read packet lengths. The checksum
 * is written into the buffer itself when bytes are requested.
 */
public class LogicBoardCommand
{
    /**
     * This is shared by all commands, and nothing in this class advances it.
     */
    private static char nextCommandID;

    private LogicBoardCommandType commandType;
    private char[] data = null;
    private int writePacketSize = 0;
    private int readPacketSize = 0;

    public void createRequest(LogicBoardCommandType commandType)
    {
        // Set the commandType for this request
        this.commandType = commandType;
    }

    public void initialize(char[] baseCommand, int baseCommandWriteSize, int baseCommandReadSize)
    {
        // Store the data and assign it a new CommandID
        this.data = baseCommand;
        // Byte 3 of the buffer holds the command ID. The caller's array is stored, not copied, and
        // this write changes it.
        baseCommand[3] = getNextCommandID();

        // Set the write and read packet sizes for this request
        this.writePacketSize = baseCommandWriteSize;
        // getByteArray needs writePacketSize to be at least data.length, or copying into the byte
        // array overflows it.
        this.readPacketSize = baseCommandReadSize;
    }

    public void updateByte(char value, int position)
    {
        // The position is not checked. Writing into the last two write-packet bytes is undone when
        // the checksum is recomputed.
        data[position] = value;
    }

    public LogicBoardCommandType getCommandType()
    {
        return this.commandType;
    }

    public char[] getCharArray()
    {
        return data;
    }

    public int getWritePacketSize()
    {
        return this.writePacketSize;
    }

    public int getReadPacketSize()
    {
        return this.readPacketSize;
    }

    /**
     * The checksum is recalculated on every call, so changes made through updateByte are picked
     * up.
     */
    public byte[] getByteArray()
    {
        // Calculate the checksum
        calculateChecksum(this.data, this.writePacketSize);

        // Bytes past data.length stay zero. Each char is cut down to its low 8 bits.
        byte[] byteArray = new byte[this.writePacketSize];

        // Copy each character of the command into the byte array
        for (int i = 0; i < this.data.length; i++)
        {
            byteArray[i] = (byte)data[i];
        }

        return byteArray;
    }

    /**
     * The checksum covers bytes 2 through packetSize-3. It is stored little-endian in the last two
     * bytes. For example, seed 0x5555 plus bytes summing to 0x10 gives 0x5565, stored as 0x65 then
     * 0x55. Packets under 5 bytes are left unchanged.
     */
    private void calculateChecksum(char[] rawCommand, int packetSize)
    {
        // Ensure the command is not null
        if (rawCommand == null)
            return;

        // Ensure the packet size is at least 5 bytes
        if (packetSize < DiagnosticProperties.NOVA_PACKET_MINIMUM_SIZE)
            return;

        // Checksum seed value
        int checksum = DiagnosticProperties.NOVA_PACKET_CHECKSUM_BASE_VALUE;

        // Sum everything between the first two bytes and the last two bytes
        for (int i = DiagnosticProperties.NOVA_PACKET_HEADER_SIZE; i < packetSize-DiagnosticProperties.NOVA_PACKET_CHECKSUM_SIZE; i++)
        {
            // The sum can run past 16 bits. Only the low 16 bits are kept.
            checksum += rawCommand[i];
        }

        // Store the last two bytes into the buffer as the data concluding the checksum
        rawCommand[packetSize-2] = (char)(checksum & 0xff);
        // An unsigned shift is used so the high byte is taken without sign extension.
        rawCommand[packetSize-1] = (char)((checksum >>> 8) & 0xff);
    }

    /****************** Getters ***************************************************************************************/
    public static char getNextCommandID()
    {
        // This returns the current value without incrementing it.
        return LogicBoardCommand.nextCommandID;
    }
}
