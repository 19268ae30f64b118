/*
 * Request header holding a serial number, task name and version as strings, with getters and
 * setters that do no validation.
 */
package com.fennoro.rainbow_android.javaBean;

public class ReqStruct {
	String sno;
	String taskName;
	String ver;
	
	public String getTaskName() {
		return taskName;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	public String getVer() {
		return ver;
	}
	public void setVer(String ver) {
		this.ver = ver;
	}
	public String getSno() {
		return sno;
	}
	public void setSno(String sno) {
		this.sno = sno;
	}
	
}
