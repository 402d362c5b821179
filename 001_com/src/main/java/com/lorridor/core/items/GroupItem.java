/*
 * A group whose type specification is dynamic and whose check does nothing.
 */
package com.lorridor.core.items;

public class GroupItem extends GroupPred {
	
	public GroupItem() {
		typeSpecDynamic = true;
	}
	
	public void check() { }	
}
