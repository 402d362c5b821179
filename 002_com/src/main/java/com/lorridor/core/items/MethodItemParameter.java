package com.lorridor.core.items;

/**
 * One parameter of a method or event item (definition elements ParName, ParType, ParPassing and
 * ParHint).
 *
 * @see MethodItem
 * @see EventItem
 */
public class MethodItemParameter {
	public String name = "";
	public String type = "";
	public String passing = "";
	public String hint = "";
}
