/*
 * Groups two object lists, a string list, a stored settings object, a starting index and two
 * flags, all public so callers read and update them directly.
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

    private void _init() {
    }

    public TAutoConAutoTestInfo() {
        _init();
    }

    /**
     * Copies references only, so a clone from _clone shares the same lists and storage with its
     * origin, and changes made through one show in the other.
     */
    public void _copy(TAutoConAutoTestInfo origin) {
		this.ItemsPossibleToSet = origin.ItemsPossibleToSet;
		this.ItemsNotPossibleToSet = origin.ItemsNotPossibleToSet;
		this.ProblematicItemValues = origin.ProblematicItemValues;
		this.FirstBeanSettings = origin.FirstBeanSettings;
		this.ProblematicSettingsLoaded_From = origin.ProblematicSettingsLoaded_From;
		this.FirstSettingsLoaded = origin.FirstSettingsLoaded;
		this.SecondItemsPass = origin.SecondItemsPass;
    }

    public Object _clone() {
        TAutoConAutoTestInfo dest = new TAutoConAutoTestInfo();
        dest._copy(this);
        return dest;
    }

}
