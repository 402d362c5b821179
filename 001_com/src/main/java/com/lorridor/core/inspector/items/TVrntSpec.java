/*
 * Type spec that supplies the value list for TVrntItem through getItems. This base version returns
 * null, which TVrntItem.getItems passes on, so getSortedItems and getIndex check for a null list.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.TTypeSpec;
import com.lorridor.runtime.classes.TStringList;

//**********************************************************************

public class TVrntSpec extends TTypeSpec
{

//**********************************************************************

public void _init() {
	if (_init_called) return;
	super._init();
}

public TVrntSpec() {
	_init();
}

public void _copy(TVrntSpec _origin) {
	super._copy(_origin);
}

public java.lang.Object _clone() {
	TVrntSpec _dest = new TVrntSpec();
	_dest._copy(this);
	return _dest;
}

//**********************************************************************

public TStringList getItems(final TVrntItem Item) { TStringList Result=null; return Result; }

//**********************************************************************
	}

//**********************************************************************
