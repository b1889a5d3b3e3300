package com.zenlelia.smbridge.diagnostic;

/**
 * One request/reply pair from a captured serial log: the bytes sent to the boards and the reply
 * they gave, each with its expected size. Filled by DiagnosticConfigParser, replayed by
 * ResendConfigFile.
 */
public class ConfigPacket
{
    private int sendSize;
    /**
     * ResendConfigFile writes this whole array as it stands.
     */
    private byte[] sendData;
    /**
     * ResendConfigFile sizes its reply buffer from this and reads index 2 of it, so the value must
     * be at least 3.
     */
    private int receiveSize;
    private byte[] receiveData;

    public int getSendSize()
    {
        return sendSize;
    }

    public void setSendSize(int sendSize)
    {
        this.sendSize = sendSize;
    }

    public byte[] getSendData()
    {
        return sendData;
    }

    public void setSendData(byte[] sendData)
    {
        this.sendData = sendData;
    }

    public int getReceiveSize()
    {
        return receiveSize;
    }

    public void setReceiveSize(int receiveSize)
    {
        this.receiveSize = receiveSize;
    }

    public byte[] getReceiveData()
    {
        return receiveData;
    }

    public void setReceiveData(byte[] receiveData)
    {
        this.receiveData = receiveData;
    }
}
