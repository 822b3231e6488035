/*
 * Room record with an id, a config name, a display name and a short index of the object bound to
 * the room, changed only through its accessors.
 */
package com.belnoLin.tools;

public class Room {
	private int room_id;//房间ID
	private String room_config;//房间配置的名称
	private String room_name;//房间名称
	/**
	 * Held as a short, so values above 32767 cannot be stored, and int callers must cast before
	 * calling setRiu_id.
	 */
	private short riu_id;//房间绑定的对象的索引ID
	/**
	 * Every field starts at zero or null.
	 */
	public Room(){
		room_id = 0;//房间ID
		room_config = null;//房间配置
		room_name = null;//名称
		riu_id = 0;
	}
	public int getRoom_id() {
		return room_id;
	}
	public void setRoom_id(int room_id) {
		this.room_id = room_id;
	}

	public String getRoom_config() {
		return room_config;
	}

	public void setRoom_config(String room_config) {
		this.room_config = room_config;
	}
	
	public String getRoom_name() {
		return room_name;
	}
	public void setRoom_name(String room_name) {
		this.room_name = room_name;
	}
	public short getRiu_id() {
		return riu_id;
	}
	public void setRiu_id(short riu_id) {
		this.riu_id = riu_id;
	}
	
}
