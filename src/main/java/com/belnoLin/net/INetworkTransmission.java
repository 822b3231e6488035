/*
 * Declares a network link that takes an IP and port, opens, sends text, receives byte buffers and
 * closes.
 */
package com.belnoLin.net;

public interface INetworkTransmission {
    public boolean open();
    public void onReceive(byte[] msg,int length);
    public void close();
    public boolean send(String msg);
    public void setParameters(String ip,int port);
}
