/*
 * Room device control type record: a type id, a key for the multi-way control information, a name
 * and an auto-increment id, all read and written through plain accessors.
 */
package com.belnoLin.tools;

public class RoomDevCntrlType 
{
	private int RoomDevCntrlTypeID;//房间控制类型ID
	private int key;//几路控制信息的key
	private String roomDevCntrlTypeName;//房间控制类型名称
	private int ID;//自增ID
	public RoomDevCntrlType(){
		RoomDevCntrlTypeID = 0;//房间控制类型ID
		key = 0;//几路控制信息的key
		roomDevCntrlTypeName =  null;//房间控制类型名称
		ID = 0;//自增ID
	}
	public int getRoomDevCntrlTypeID() {
		return RoomDevCntrlTypeID;
	}
	public void setRoomDevCntrlTypeID(int roomDevCntrlTypeID) {
		// Assigns without this because the field starts with a capital R and so differs from the
		// parameter name.
		RoomDevCntrlTypeID = roomDevCntrlTypeID;
	}
	public String getRoomDevCntrlTypeName() {
		return roomDevCntrlTypeName;
	}
	public void setRoomDevCntrlTypeName(String roomDevCntrlTypeName) {
		this.roomDevCntrlTypeName = roomDevCntrlTypeName;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		// Same pattern: the parameter iD differs from the field ID, so no this is needed.
		ID = iD;
	}
	public int getKey() {
		return key;
	}
	public void setKey(int key) {
		this.key = key;
	}
}
