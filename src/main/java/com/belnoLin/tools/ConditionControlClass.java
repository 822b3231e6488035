/*
 * Holds one control entry with an int database id, a name, and int fields for status, output port
 * number, hardware id, control type, module id and arming mode. Each field is read and written
 * through a plain getter and setter, and no setter checks its value.
 */
package com.belnoLin.tools;

public class ConditionControlClass {
	private int control_id;//控制在数据库中的ID
	private String name;//名称
	private int status;	//类型 -表示控制类型
	private int portNo;	//表示控制单元的输出口序号
	private int riuID;//表示硬件ID
	private int controlType;
	private int objectID;//-表示模块ID
	private int activeMode;//-表示布防状态
	/**
	 * Starts every number at 0 and the name at null, so a caller that reads a field before setting
	 * it gets 0 or null.
	 */
	public ConditionControlClass(){
		control_id = 0;
		name =null;
		status = 0;
		portNo = 0;
		riuID = 0;
		controlType = 0;
		objectID = 0;
		activeMode = 0;
	}
	public int getControl_id() 
	{
		return control_id;
	}

	public void setControl_id(int control_id) 
	{
		this.control_id = control_id;
	}

	public String getName() 
	{
		return name;
	}

	public void setName(String name) 
	{
		this.name = name;
	}

	public int getStatus() 
	{
		return status;
	}

	public void setStatus(int status) 
	{
		this.status = status;
	}

	public int getPortNo() 
	{
		return portNo;
	}

	public void setPortNo(int portNo) 
	{
		this.portNo = portNo;
	}

	public int getRiuID() 
	{
		return riuID;
	}
	public void setRiuID(int riuID) 
	{
		this.riuID = riuID;
	}
	public int getControlType() 
	{
		return controlType;
	}
	public void setControlType(int controlType) 
	{
		this.controlType = controlType;
	}
	public int getObjectID() 
	{
		return objectID;
	}
	public void setObjectID(int objectID) 
	{
		this.objectID = objectID;
	}
	
	public int getActiveMode() 
	{
		return activeMode;
	}
	
	public void setActiveMode(int activeMode) 
	{
		this.activeMode = activeMode;
	}
	
}
