/*
 * Boolean group item whose contents are live only in FSL debug mode, as reported by
 * PEDebug.isFSLdebug. In debug mode it behaves like its TBoolGrupItem parent and becomes visible
 * and editable after loading. Otherwise it stays hidden and skips its stored child state. It also
 * saves nothing unless the status flag CDE is set, and adds no macro defines.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;

public class TDebugBoolGrupItem extends TBoolGrupItem{

	public void _init() {
		if (_init_called)
			return;
		super._init();
	}

	public TDebugBoolGrupItem() {
		_init();
	}
	
	public void _copy(TDebugBoolGrupItem _origin)
	{
		super._copy((TBoolGrupItem)_origin);
	}
	public Object _clone()
	{
		TDebugBoolGrupItem dest=new TDebugBoolGrupItem();
		dest._copy(this);
		return dest;
	}

	public TDebugBoolGrupItem(TInspList List)
	{
		super(List);
		_init();
	}

	public void init()
	{
		super.init();
		// Outside debug mode the group is forced off and its children are disabled; in both modes
		// it starts read-only.
		if(!PEDebug.isFSLdebug()){
			setVisible(false);
			setValue(false);
			FChildsEnabled=false;
			FBoolGroupValue=false;
		}else{
			setVisible(true);
		}
	    setItemReadOnly(true);
	    setReadOnly(true);
	}

	public void initBWnewItem()
	{
		// Newly created items are hidden but switched on, with children enabled.
		super.initBWnewItem();
		setVisible(false);
		setValue(true);
		FChildsEnabled=true;
		FBoolGroupValue=true;
		setItemReadOnly(true);
		setReadOnly(true);
	}

	public void loadState(TAbstractStorage Strg, int options)
	{
		boolean WasClearSkipSectionEnds=false;
		if(PEDebug.isFSLdebug()){
			// The parent reads the stored state first, and only then are the read-only flags
			// cleared so debug users can edit the item.
			super.loadState(Strg, options);
			setReadOnly(false);
			setUserReadOnly(false);
		} else
			if(  Strg.loadCorrectSection("Childs") ){
				// outside debug mode the stored child states are skipped
				while (Strg.loadCorrectSection("ItemState")) {
		              FList.skipItemState(Strg,false, options);
		        }
		        // For string storage, leftover state before the EndOfChilds marker is skipped
		        // through the main list.
		        if (Strg instanceof TStringsStorage && !Strg.isCorrectSectionEnd("EndOfChilds", "Childs"))
		             getMainList().skipItemState(Strg, true, options);
		        // Section-end markers are added only when the list is empty.
		        // WasClearSkipSectionEnds records that, so the finally block clears only what this
		        // call added and leaves a caller's markers in place.
		        if ((Strg instanceof TStringsStorage) && (((TStringsStorage)Strg).SkipSectionEnds.count()) ==  0) {
		             WasClearSkipSectionEnds = true;
		             ((TStringsStorage)Strg).SkipSectionEnds.add("Childs=EndOfChilds");
		             ((TStringsStorage)Strg).SkipSectionEnds.add("InheritedBeanProperties=EndOfInheritedBeanProperties");
		        } else
		              WasClearSkipSectionEnds = false;
				try{
					Strg.skipUntilSectionEnd("EndOfChilds","Childs");
				}
				finally{
					if (WasClearSkipSectionEnds) ((TStringsStorage)Strg).SkipSectionEnds.clear();
				}
			return;
		}
	}

	public void saveState(TAbstractStorage Strg, int options)
	{
		if(PEDebug.isFSLdebug()) super.saveState(Strg, options);
	}

	public void loadItem(TAbstractStorage Strg)
	{
		super.loadItem(Strg);
		if(!PEDebug.isFSLdebug()){
			// Outside debug mode, loaded children are discarded unless CDE is set on the item's
			// status.
			if (!this.getPE_Sts().CDE)
				FChilds.clear();
		}else {
			setVisible(true);
			setReadOnly(false);
			setItemReadOnly(false);
			setUserReadOnly(false);
		}
	}

	public void saveItem(TAbstractStorage Strg, int options)
	{
		// Writes the item in debug mode or when CDE is set, matching the cases in which loadItem
		// keeps the children.
		if(PEDebug.isFSLdebug()) super.saveItem(Strg, options);
		else
			if (this.getPE_Sts().CDE) super.saveItem(Strg, options);
	}

	public void makeDefines(TMP_Bindings mpBinding)
	{
		if(PEDebug.isFSLdebug()) super.makeDefines(mpBinding);
	}
}
