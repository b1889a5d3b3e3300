package com.zenlelia.smbridge.diagnostic;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class LogicBoardCommandTest
{
    @Test
    public void checksumSumsTheBodyOntoTheSeedLittleEndian()
    {
        LogicBoardCommand command = new LogicBoardCommand();
        command.initialize(new char[]{0xAA, 0x55, 0x07, 0x00, 0x09, 0, 0}, 7, 7);
        // 0x5555 + 0x07 + 0x00 + 0x09 = 0x5565, the command id at 3 being 0
        assertArrayEquals(new byte[]{(byte) 0xAA, 0x55, 0x07, 0x00, 0x09, 0x65, 0x55}, command.getByteArray());

        // 0xFF replaces 0x09, adding 0xF6: 0x5565 + 0xF6 = 0x565B, written low byte first as 5B
        // 56.
        command.updateByte((char) 0xFF, 4);
        assertArrayEquals(new byte[]{(byte) 0xAA, 0x55, 0x07, 0x00, (byte) 0xFF, 0x5B, 0x56}, command.getByteArray());
    }
}
