/*
 * String counterpart of NetComByteClass: it holds a text message and repeats the same login and
 * set result codes.
 */
package com.belnoLin.tools;

public class NetComClass extends ControlInfo{
	//校验用户名和密码
	public static int LOGIN_SUCCEED = 1;
	public static int LOGIN_FAILED = 2;
	public static int LOGIN_TIMEOUT = 0;
	/**
	 * A result of 13 means the password was empty, which is set apart from a plain failure (2).
	 */
	public static int LOGIN_PWD_EMPTY = 13;
	public static int LOGIN_CNNT_ERROR = 14;
	//设置模块状态
	public static int SET_SUCCEED = 1;
	public static int SET_FAILED = 2;
	public static int SET_IMEOUT = 0;
	public static int SET_CNNT_ERROR = 14;
	public NetComClass() 
	{
		
	}
	private String NetComMsg = null;
	public String getNetComMsg() {
		return NetComMsg;
	}
	public void setNetComMsg (String msg)
	{
		this.NetComMsg = msg;
	}
}
