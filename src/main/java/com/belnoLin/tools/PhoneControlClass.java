package com.belnoLin.tools;

/**
 * One phone (voice) control row, as DBOperation.getPhoneControl reads it.
 */
public class PhoneControlClass {
	private int id;
	private int objectID;//控制ID
	private int controlType;
	private String name;//语音名称
	/**
	 * Values are stored as given: no range check, and a null name stays null.
	 */
	public void setId(int id) {
		this.id = id;
	}
	public void setObjectID(int objectID) {
		this.objectID = objectID;
	}
	public void setControlType(int controlType) {
		this.controlType = controlType;
	}
	public void setName(String name) {
		this.name = name;
	}
}
