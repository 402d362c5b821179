/*
 * Holds a shared component type name and a list of shared properties; copying duplicates the type
 * text but shares the same property list object.
 */
package com.lorridor.core.components;

import com.lorridor.runtime.contnrs.TObjectList;

public class TSharedModeInfo {
	private void _init() {
		SharedComponentType = new StringBuffer();
	}
	public TSharedModeInfo() {
		_init();
	}
	public void _copy(TSharedModeInfo _origin) {
		SharedComponentType.setLength(0); SharedComponentType.append(_origin.SharedComponentType);
		SharedProperties = _origin.SharedProperties;
	}
	public Object _clone() {
		TSharedModeInfo dest = new TSharedModeInfo();
		dest._copy(this);
		return dest;
	}

public StringBuffer SharedComponentType;
public TObjectList SharedProperties;
}
