/*
 * Holds one timed control record as plain fields. Each setter stores its argument unchanged, so
 * the time and its time type are kept as given, with no unit conversion and no check that the two
 * agree.
 */
package com.belnoLin.tools;

/**
 * One timed control row, as DBOperation.getTimeControl reads it.
 */
public class TimeControlClass {
	private int control_id;//控制在数据库中的ID
	private int objectID;//模块ID
	private int controlType;
	private int status;
	private int time;//时间
	private int timeType;//时间类型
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
	public void setTime(int time) {
		this.time = time;
	}
	public void setTimeType(int timeType) {
		this.timeType = timeType;
	}
	public void setName(String name) {
		this.name = name;
	}
}
