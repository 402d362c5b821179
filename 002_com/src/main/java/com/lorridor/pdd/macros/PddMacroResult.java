package com.lorridor.pdd.macros;

import java.text.MessageFormat;

/**
 * The result of a PDD macro: its type and hint.
 */
public class PddMacroResult {
	protected String type;
	protected String hint;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getHint() {
		return hint;
	}
	public void setHint(String hint) {
		this.hint = hint;
	}
	@Override
	public String toString() {
		return MessageFormat.format("type={0}, hint={1}", getType(), getHint());
	}
}
