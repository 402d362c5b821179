/*
 * Value holder pairing a component name with an icon number, a class name and a sub-package name.
 */
package com.lorridor.core.components;

public class TCompIdInfo{
	String CompName;
	int Icon;
	String ClsName;
	String JavaSubPackg;

	/**
	 * Strings start as "" rather than null; Icon stays at 0.
	 */
	private void _init(){
		this.CompName = "";
		this.ClsName = "";
		this.JavaSubPackg = "";
	}

	public TCompIdInfo(){
		_init();
	}
	
	/**
	 * All fields are strings or an int, so a copy made here is fully independent.
	 */
	public void _copy(TCompIdInfo _origin){
		this.CompName = _origin.CompName;
		this.Icon = _origin.Icon;
		this.ClsName = _origin.ClsName;
		this.JavaSubPackg = _origin.JavaSubPackg;
	}

	public Object _clone() {
		TCompIdInfo dest = new TCompIdInfo();
		dest._copy(this);
		return(dest);
	}

}
