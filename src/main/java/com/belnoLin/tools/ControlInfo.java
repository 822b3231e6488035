package com.belnoLin.tools;

/**
 * Head shared by every frame: the command byte and the length of what follows it.
 */
public class ControlInfo {
	/**
	 * A Java byte is signed, so command values of 0x80 and up read back as negative numbers.
	 */
	private byte cmd;//命令字
	private int len;//长度
	public ControlInfo(){
		cmd = 0;
		len = 0;
	}
	public byte getCmd() {
		return cmd;
	}
	public void setCmd(byte cmd) {
		this.cmd = cmd;
	}
	public int getLen() {
		return len;
	}
	public void setLen(int len) {
		this.len = len;
	}
}
