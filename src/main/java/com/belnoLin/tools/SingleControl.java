/*
 * Describes one control entry as ints for control id, module id, channel key, room, type, sequence
 * number and function kind, plus a name. Callers fill it through setters.
 */
package com.belnoLin.tools;

public class SingleControl 
{
	/**
	 * 单独控制命令
	 */
	private int controlID;//控制ID
	/**
	 * Module id and key id together pick one channel of one module.
	 */
	private int deviceID;//模块ID
	private int keyID;//控制某一路的ID
	private String name;//名称
	private int roomID;//房间ID
	private int typeID;//类型ID
	private int seqID;//编号ID
	private int functionID;//功能类型ID 0:表示单独控制 1：表示组合控制 2：表示布防控制
	
	/**
	 * Sets the fields in reverse declaration order; the order has no effect because each
	 * assignment is independent.
	 */
	public SingleControl(){
		functionID = 0;
		seqID = 0;
		typeID = 0;
		roomID = 0;
		name = null;
		keyID = 0;
		deviceID = 0;
		controlID = 0;
	}
	public int getFunctionID() {
		return functionID;
	}

	/**
	 * Takes any int; values other than those listed at the field are not rejected.
	 */
	public void setFunctionID(int functionID) {
		this.functionID = functionID;
	}

	public int getSeqID() {
		return seqID;
	}

	public void setSeqID(int seqID) {
		this.seqID = seqID;
	}

	public int getTypeID() {
		return typeID;
	}

	public void setTypeID(int typeID) {
		this.typeID = typeID;
	}

	public int getRoomID() {
		return roomID;
	}

	public void setRoomID(int roomID) {
		this.roomID = roomID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getKeyID() {
		return keyID;
	}

	public void setKeyID(int keyID) {
		this.keyID = keyID;
	}

	public int getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(int deviceID) {
		this.deviceID = deviceID;
	}

	public int getControlID() {
		return controlID;
	}

	public void setControlID(int controlID) {
		this.controlID = controlID;
	}




}
