/*
 * Pairs a control-module type id with the name of a control type; the accessors use the
 * DevCtrlType prefix, not the field names.
 */
package com.belnoLin.tools;

public class DevCtrlType {
	private int module_typeid;//控制模块的typeID
	private String ctrl_name;//控制类型的名称
	/**
	 * Id is 0 and name is null until the setters run.
	 */
	public DevCtrlType(){
		module_typeid = 0;//类型ID
		ctrl_name = null;//控制名称
	}
	public int getDevCtrlTypeId() {
		return module_typeid;
	}
	public void setDevCtrlTypeId(int id) {
		this.module_typeid = id;
	}
	public String getDevCtrlTypeName() {
		return ctrl_name;
	}
	public void setDevCtrlTypeName(String name) {
		this.ctrl_name = name;
	}

	
}
