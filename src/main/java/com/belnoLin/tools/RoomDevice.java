/*
 * Records one device placed in a room: its module id, room id, control type id, module type id,
 * name, sequence number and light state. Each value is kept only through a getter and setter pair,
 * with no checks.
 */
package com.belnoLin.tools;

public class RoomDevice {
	 private int devID;//控制设备的模块ID 0xffff表示该房间加载到默认房间下
	 private int roomID;//房间ID
	 private int devCntrlType;//房间控制类型的ID
	 private int devType;//模块类型ID
	 private String devName;//控制设备的名称
	 private int roomSeqID;//序号
	 /**
	  * Light state is a bare int; this class gives its values no names and does not check them.
	  */
	 private int lightSstate;//灯的状态
	 public RoomDevice(){
		 devID = 0;
		 roomID = 0;
		 devCntrlType = 0;
		 devType = 0;
		 // Unlike the other records here, the name starts as "dev" rather than null, so getDevName
		 // returns text even before setDevName is called.
		 devName = "dev";
		 roomSeqID = 0;
		 lightSstate = 0;
	 }
	public String getDevName() {
		return devName;
	}
	/**
	 * The parameter name differs from the field, so the assignment needs no this.
	 */
	public void setDevName(String devNameString) {
		devName = devNameString;
	}
	public int getDevID() {
		return devID;
	}
	public void setDevID(int devID) {
		this.devID = devID;
	}
	public int getRoomID() {
		return roomID;
	}
	public void setRoomID(int roomID) {
		this.roomID = roomID;
	}
	public int getRoomSeqID() {
		return roomSeqID;
	}
	public void setRoomSeqID(int roomSeqID) {
		this.roomSeqID = roomSeqID;
	}
	public int getDevType() {
		return devType;
	}
	public void setDevType(int devType) {
		this.devType = devType;
	}
	public int getDevCntrlType() {
		return devCntrlType;
	}
	public void setDevCntrlType(int devCntrlType) {
		this.devCntrlType = devCntrlType;
	}
	public int getLightSstate() {
		return lightSstate;
	}
	public void setLightSstate(int lightSstate) {
		this.lightSstate = lightSstate;
	}
}
