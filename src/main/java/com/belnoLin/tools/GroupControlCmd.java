/*
 * Group control command that extends ControlInfo with four byte fields: mode, id, type and
 * operation, each with a getter and setter and each zero at construction.
 */
package com.belnoLin.tools;

public class GroupControlCmd extends ControlInfo{
	//组控制命令
    private byte control_mode;//控制模式
    /**
     * These fields are stored as bytes, so values above 127 read back negative; for example, 200
     * cast to byte is returned as -56.
     */
    private byte control_id;//控制ID
    private byte control_type;//控制类型
    private byte operation;//操作
    public GroupControlCmd(){
    	control_mode = 0;
    	control_id = 0;
    	control_type = 0;
    	operation = 0;
    }
	public byte getControl_mode() {
		return control_mode;
	}
	public void setControl_mode(byte control_mode) {
		this.control_mode = control_mode;
	}
	public byte getControl_id() {
		return control_id;
	}
	public void setControl_id(byte control_id) {
		this.control_id = control_id;
	}
	public byte getControl_type() {
		return control_type;
	}
	public void setControl_type(byte control_type) {
		this.control_type = control_type;
	}
	public byte getOperation() {
		return operation;
	}
	public void setOperation(byte operation) {
		this.operation = operation;
	} 
    
}
