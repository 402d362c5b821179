/*
 * Plain state holder for two object lists, a string list of item values, a stored settings object,
 * an integer and two flags, with copy and clone helpers.
 */
package com.lorridor.core.components;

import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;

public class TAutoConAutoTestInfo {
	public TObjectList ItemsPossibleToSet;
	public TObjectList ItemsNotPossibleToSet;
	public TStringList ProblematicItemValues;
	public TAbstractStorage FirstBeanSettings;
	public int ProblematicSettingsLoaded_From;
	public boolean FirstSettingsLoaded;
	public boolean SecondItemsPass;

	/**
	 * Shallow copy: the two object lists, the string list and the storage are shared references,
	 * so changes made through a copy are seen by the original.
	 */
	public void _copy(TAutoConAutoTestInfo _origin){
		this.ItemsPossibleToSet = _origin.ItemsPossibleToSet;
		this.ItemsNotPossibleToSet = _origin.ItemsNotPossibleToSet;
		this.ProblematicItemValues = _origin.ProblematicItemValues;
		this.FirstBeanSettings = _origin.FirstBeanSettings;
		this.ProblematicSettingsLoaded_From = _origin.ProblematicSettingsLoaded_From;
		this.FirstSettingsLoaded = _origin.FirstSettingsLoaded;
		this.SecondItemsPass = _origin.SecondItemsPass;
	}

	/**
	 * Returns Object, so callers must cast the result back to TAutoConAutoTestInfo.
	 */
	public Object _clone() {
		TAutoConAutoTestInfo dest = new TAutoConAutoTestInfo();
		dest._copy(this);
		return(dest);
	}
}
