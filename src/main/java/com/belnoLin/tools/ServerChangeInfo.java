package com.belnoLin.tools;

/**
 * Head of a frame sent through the server: the command byte, the payload length and, as its
 * message, the device ID that getHeadByteArr writes in GBK.
 */
public class ServerChangeInfo extends ControlInfo {
	/**
	 * Stays null until setNetComMsg is called, so a fresh head carries no message.
	 */
	private String NetComMsg = null;
	public String getNetComMsg() {
		return NetComMsg;
	}
	public void setNetComMsg(String msg) {
		this.NetComMsg = msg;
	}
}
