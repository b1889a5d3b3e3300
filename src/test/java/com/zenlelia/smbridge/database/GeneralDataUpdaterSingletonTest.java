package com.zenlelia.smbridge.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeneralDataUpdaterSingletonTest
{
    @Test
    public void displaySerialIsKeptAndReplaced()
    {
        GeneralDataUpdaterSingleton data = GeneralDataUpdaterSingleton.getInstance();
        assertEquals("NOT_SET", data.getDisplaySerialID());
        assertEquals(-1, data.getDisplayID());

        data.saveDisplaySerialID("SN-1");
        data.saveDisplaySerialID("SN-2");
        assertEquals("SN-2", data.getDisplaySerialID());
    }
}
