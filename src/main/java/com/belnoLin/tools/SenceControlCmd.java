/*
 * Scene control command that extends ControlInfo with a byte mode and a byte key id, both zero
 * until set.
 */
package com.belnoLin.tools;

public class SenceControlCmd extends ControlInfo{
	//场景控制命令
	private byte control_mode;
	private byte key_id;
	public SenceControlCmd(){
		control_mode = 0;
		key_id = 0;
	}
	public byte getControl_mode() {
		return control_mode;
	}
	public void setControl_mode(byte control_mode) {
		this.control_mode = control_mode;
	}
	public byte getKey_id() {
		return key_id;
	}
	public void setKey_id(byte key_id) {
		this.key_id = key_id;
	}
	
}
