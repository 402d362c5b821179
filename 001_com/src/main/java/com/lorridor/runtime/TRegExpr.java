package com.lorridor.runtime;

import com.lorridor.runtime.system.TObject;

import java.util.regex.Pattern;

/**
 * The Delphi TRegExpr: a regular expression that exec searches for in a text (case sensitive).
 */
public class TRegExpr extends TObject {

	private Pattern pattern;

	public static TRegExpr create() {
		return new TRegExpr();
	}

	public void setExpression(String expression) {
		pattern = Pattern.compile(expression);
	}

	/** True when the expression matches some part of the text. */
	public boolean exec(String text) {
		return pattern.matcher(text).find();
	}
}
