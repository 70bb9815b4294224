/*
 * Read-only record of thirteen string fields, each returned unchanged by its getter; no setter or
 * constructor is declared, so any field not filled from outside stays null.
 */
package com.torvolix.model.ma;

public class Fensi {
	/**
	 * Numeric-looking values such as counts and countData are kept as text, so callers must parse
	 * them.
	 */
	private String userName ,valied,counts,noteId; 
	private String noteTypeId,noteStatus,realName;
	private String nickName,headUrl,noteDate,iniUId,passUId,countData;
	public String getCountData() {
		return countData;
	}
	public String getNoteId() {
		return noteId;
	}
	public String getIniUId() {
		return iniUId;
	}
	public String getPassUId() {
		return passUId;
	}
	public String getNoteTypeId() {
		return noteTypeId;
	}
	public String getNoteDate() {
		return noteDate;
	}
	public String getCounts() {
		return counts;
	}
	public String getValied() {
		return valied;
	}
	public String getNickName() {
		return nickName;
	}
	public String getRealName() {
		return realName;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public String getUserName() {
		return userName;
	}
	public String getNoteStatus() {
		return noteStatus;
	}
	
	

}
