/*
 * Plain mutable holder for three string values (a resource, a type and a date-time), each read and
 * written through its own getter and setter with no checks.
 */
package com.bridelor.models;

public class MarkersImages {

	private String mResources;
	private String mType;
	private String dateTime;

	public String getmResources() {
		return mResources;
	}

	public void setmResources(String mResources) {
		this.mResources = mResources;
	}

	public String getmType() {
		return mType;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

}
