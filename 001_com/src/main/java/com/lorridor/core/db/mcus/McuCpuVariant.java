/*
 * Plain data holder for one CPU variant of a microcontroller, keeping four strings; the package
 * name lives in the field packageName but is read and written through getPackage and setPackage.
 */
package com.lorridor.core.db.mcus;

public class McuCpuVariant {
	String variant;
	String component;
	private String pins;
	private String packageName;
	public String getVariant() {
		return variant;
	}
	public void setVariant(String variant) {
		this.variant = variant;
	}
	public String getComponent() {
		return component;
	}
	public void setComponent(String component) {
		this.component = component;
	}
	public String getPins() {
		return pins;
	}
	public void setPins(String pins) {
		this.pins = pins;
	}
	public void setPackage(String package1) {
		this.packageName = package1;
	}
	public String getPackage() {
		return packageName;
	}
	
}
