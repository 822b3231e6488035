/*
 * Holds the command ids for login and set as the char codes of 'F' and 'G', that is 70 and 71.
 */
package com.belnoLin.tools;

public class NetComProtocol{
	public static int LOGIN_COMMAND = 'F';//登陆命令ID
	public static int SET_COMMAND = 'G';//设置命令ID

	public NetComProtocol() 
	{
		

	}

}
