/*
 * Single control command that extends ControlInfo with byte fields for mode, room id, sequence id
 * and key id.
 */
package com.belnoLin.tools;

public class SingleControlCmd extends ControlInfo {
	//单个控制命令
	
	private byte control_mode;
	private byte room_id;
	private byte seq_id;
	private byte key_id;
	public byte getControl_mode() {
		return control_mode;
	}
	public void setControl_mode(byte control_mode) {
		this.control_mode = control_mode;
	}
	public byte getRoom_id() {
		return room_id;
	}
	public void setRoom_id(byte room_id) {
		this.room_id = room_id;
	}
	public byte getSeq_id() {
		return seq_id;
	}
	public void setSeq_id(byte seq_id) {
		this.seq_id = seq_id;
	}
	public byte getKey_id() {
		return key_id;
	}
	public void setKey_id(byte key_id) {
		this.key_id = key_id;
	}
}
