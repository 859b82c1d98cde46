/*
 * Holds five strings, three messages, an id and a type, set together by the constructor and each
 * readable and replaceable through its own getter and setter.
 */
package com.dravevel.android.emergentpro.watch.check;

public class Msg2 {
	private String strMsg1;
	private String strMsg2;
	private String strMsg3;
	// id
	private String strId;
	private String strType;
	public String getStrType() {
		return strType;
	}

	public void setStrType(String strType) {
		this.strType = strType;
	}

	public String getStrMsg1() {
		return strMsg1;
	}

	public void setStrMsg1(String strMsg1) {
		this.strMsg1 = strMsg1;
	}

	public String getStrMsg2() {
		return strMsg2;
	}

	public void setStrMsg2(String strMsg2) {
		this.strMsg2 = strMsg2;
	}

	public String getStrMsg3() {
		return strMsg3;
	}

	public void setStrMsg3(String strMsg3) {
		this.strMsg3 = strMsg3;
	}

	public String getStrId() {
		return strId;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	/**
	 * Takes its arguments in field order: msg1 to msg3, then id and type. No argument is checked,
	 * so any of them may be null.
	 */
	public Msg2(String msg1,String msg2,String msg3,String id,String type){
		this.strMsg1=msg1;
		this.strMsg2=msg2;
		this.strMsg3=msg3;
		this.strId=id;
		this.strType=type;
	}
	
}
