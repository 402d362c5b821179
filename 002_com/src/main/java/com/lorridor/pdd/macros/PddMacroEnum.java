package com.lorridor.pdd.macros;

/**
 * One value of an enum argument of a PDD macro.
 */
public class PddMacroEnum {
	protected String name;
	protected String hint;

	public PddMacroEnum() {
	}

	public PddMacroEnum(String name, String hint) {
		this.name = name;
		this.hint = hint;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHint() {
		return hint;
	}
	public void setHint(String hint) {
		this.hint = hint;
	}
}
