package com.belnoLin.tools;

/**
 * One row of combineControl; a row with single_seq 0 names a whole combination.
 */
public class GroupControlClass {
	private int control_id;//组合控制ID
	private short single_seq;//单个控制序号
	private int inter_time;//间隔时间
	private String name;//名称
	private short type;//类型
	private int object_id;//对象ID
	private int sence_id;//场景ID
	/**
	 * Only control_id and name can be read back; the other setters store their values with no
	 * getter and no check.
	 */
	public int getControl_id() {
		return control_id;
	}
	public void setControl_id(int control_id) {
		this.control_id = control_id;
	}
	public void setSingle_seq(short single_seq) {
		this.single_seq = single_seq;
	}
	public void setInter_time(int inter_time) {
		this.inter_time = inter_time;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setType(short type) {
		this.type = type;
	}
	public void setObject_id(int object_id) {
		this.object_id = object_id;
	}
	public void setSence_id(int sence_id) {
		this.sence_id = sence_id;
	}
}
