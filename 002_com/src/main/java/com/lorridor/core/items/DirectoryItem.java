/*
 * A string item whose raw UI style is always the action-button style.
 */
package com.lorridor.core.items;

import com.lorridor.core.defs.Types;

/**
 * DirectoryItem class
 */
public class DirectoryItem extends StringItem {

	public Object getUI_StyleRaw() {
		return Types.ActionItemStyle.ACTION_BUTTON;
	}

}
