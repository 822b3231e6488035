/*
 * Holds one temperature control record as plain fields. Each setter stores its argument unchanged,
 * with no range check, so a temperature or status keeps whatever integer the caller passes.
 */
package com.belnoLin.tools;

/**
 * One temperature control row, as DBOperation.getTempControl reads it.
 */
public class TempControlClass {
	private int control_id;//控制在数据库中的ID
	private int objectID;//模块ID
	private int controlType;
	private int status;
	private int temp;//温度
	private int operation;//操作
	private String name;//名称
	public void setControl_id(int control_id) {
		this.control_id = control_id;
	}
	public void setObjectID(int objectID) {
		this.objectID = objectID;
	}
	public void setControlType(int controlType) {
		this.controlType = controlType;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTemp(int temp) {
		this.temp = temp;
	}
	public void setOperation(int operation) {
		this.operation = operation;
	}
	public void setName(String name) {
		this.name = name;
	}
}
