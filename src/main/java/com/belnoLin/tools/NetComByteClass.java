/*
 * Carries a raw byte message, plus the same login and set result codes that NetComClass declares.
 */
package com.belnoLin.tools;

public class NetComByteClass  extends ControlInfo{
	public static int LOGIN_SUCCEED = 1;
	public static int LOGIN_FAILED = 2;
	/**
	 * Timeout is 0, so a zero result means timeout, not success; the login and set groups share
	 * the values 0, 1, 2 and 14.
	 */
	public static int LOGIN_TIMEOUT = 0;
	public static int LOGIN_PWD_EMPTY = 13;
	public static int LOGIN_CNNT_ERROR = 14;
	//设置模块状态
	public static int SET_SUCCEED = 1;
	public static int SET_FAILED = 2;
	public static int SET_IMEOUT = 0;
	public static int SET_CNNT_ERROR = 14;
	public NetComByteClass() 
	{
		
	}
	private byte[] NetComMsg = null;
	public byte[] getNetComMsg() {
		return NetComMsg;
	}
	/**
	 * Stores the caller's array reference as it is, so later edits to that array show through
	 * getNetComMsg.
	 */
	public void setNetComMsg (byte[]msg)
	{
		this.NetComMsg = msg;
	}
}
