/*
 * Group item holding a bitmask of PE versions, one bit per TPEversion constant in declaration
 * order, which decides whether its children are supported and visible. setPEversions stores the
 * mask, rebuilds the HTML hint that describes the visibility conditions and recomputes
 * FChildsEnabled. loadItem and saveItem store each bit as a "PE_version_<id>" boolean before the
 * child list. loadLinks and saveLinks store a linked item under "SimuLink". itemChanged(null)
 * checks support again and notifies the children only when the enabled state changes.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.GroupFlags;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInPEinvisibleGrup_Pred;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TPEverCondGrupItem extends TInPEinvisibleGrup_Pred {

	public TPEverCondGrupItem() {
		_init();
	}

	public void _copy(TPEverCondGrupItem _origin) {
		super._copy(_origin);
		// The mask is copied straight into the field, so neither the hint nor FChildsEnabled is
		// rebuilt here, unlike in assign.
		FShareItemWithSimulink = _origin.FShareItemWithSimulink;
		FPEversions = _origin.FPEversions;
	}


	@Override
	public void _init() {
		if (_init_called)
			return;
		super._init();
	}

	@Override
	public Object _clone() {
		TPEverCondGrupItem dest = new TPEverCondGrupItem();
		dest._copy(this);
		return dest;
	}

	public TPEverCondGrupItem(TInspList List) {
		super(List);
		_init();
	}

	public TInspItem FShareItemWithSimulink;
	
	public int FPEversions;

	public void assign(TPersistent Source) {
		super.assign(Source);
		if (Source instanceof TPEverCondGrupItem)
			setPEversions(((TPEverCondGrupItem) Source).FPEversions);
	}

	public void loadItem(TAbstractStorage Strg) {
		super.loadItem(Strg);
		int MaskBtLike;
		// The bit for each version is its ordinal: the mask starts at 1 and doubles, so ordinal 2
		// tests 4. Each stored boolean defaults to the current bit, so a missing key keeps the
		// present setting.
		int NewPEvers = 0;
		MaskBtLike = 1;
		for (PEtypes.TPEversion PEver : PEtypes.TPEversion.values()) {
			if (Strg.loadBoolean(new StringBuffer("PE_version_"+PEtypes.PE_VERSIONS_2_STRID[PEver.ordinal()]).toString(), (MaskBtLike & FPEversions) != 0))
				NewPEvers += MaskBtLike;
			MaskBtLike *= 2;
		}
		setPEversions(NewPEvers);
		// Children are loaded after the new mask is applied, and updStatusSign runs once both are
		// in place.
		FChilds.loadList(Strg, true);
		updStatusSign();
	}
	
	public void saveItem(TAbstractStorage Strg, int options) {
		super.saveItem(Strg, options);
		int MaskBtLike;
		MaskBtLike = 1;
		for (PEtypes.TPEversion PEver : PEtypes.TPEversion.values()) {
			// Only set bits are written. A cleared bit leaves no key, and on load it falls back to
			// whatever bit the item already has.
			if ((MaskBtLike & FPEversions) != 0)
				Strg.saveBoolean(new StringBuffer("PE_version_"+PEtypes.PE_VERSIONS_2_STRID[PEver.ordinal()]).toString(), true);
			MaskBtLike *= 2;
		}
		FChilds.saveList(Strg);
	}
	
	public void loadLinks(TAbstractStorage Strg) {
		super.loadLinks(Strg);
		FShareItemWithSimulink = loadLink(Strg, "SimuLink", FShareItemWithSimulink);
	}
	
	public void saveLinks(TAbstractStorage Strg) {
		super.saveLinks(Strg);
		saveLink(Strg, "SimuLink", FShareItemWithSimulink);
	}
	
    public void setPEversions(int PEvers) {

		int MaskBtLike;
		StringBuffer Hint = new StringBuffer();
		StringBuffer HintOne = new StringBuffer();
		StringBuffer OrTxt = new StringBuffer();
		StringBuffer CmaTxt = new StringBuffer();
		boolean AnyCondText = false;
		
		// The mask is stored before the hint is built, so it stays set even if the MCU_INIT check
		// below throws.
		FPEversions = PEvers;
		if (FPEversions != 0) {
			Hint.setLength(0);
			Hint.append("<i>The following items are visible only: <br/>");
			HintOne.setLength(0);
			HintOne.append("<i>The following items are visible only ");
			OrTxt.setLength(0);
			CmaTxt.setLength(0);
			AnyCondText = false;
			MaskBtLike = 1;
			for (PEtypes.TPEversion PEver : PEtypes.TPEversion.values()) {
				// Text is added only for versions whose bit is set and whose
				// PE_VER_COND_GROUP_ITEM_COND_VISIBLE entry is true.
				if ((MaskBtLike & FPEversions) != 0 )
			         	if (ComponentItems.PE_VER_COND_GROUP_ITEM_COND_VISIBLE[PEver.ordinal()]) {
			        		// Mask 0x300 covers ordinals 8 and 9. Such a version throws only when
			        		// another condition text was already added by a lower ordinal.
			        		if (AnyCondText && (MaskBtLike & 0x300) != 0)
				                throw ExceptionDelphi.Create("MCU_INIT may not be used with other options");
				            AnyCondText = true;
				            Hint.append(CmaTxt);
				            Hint.append( "- ");
				            Hint.append(OrTxt);
				            Hint.append(ComponentItems.PE_VER_COND_GROUP_ITEM_COND_DESCR[PEver.ordinal()]);
				            
				            // HintOne keeps the single-condition wording. The first condition is
				            // appended while OrTxt is still empty, and a second condition clears
				            // it, so HintOne stays non-empty only when exactly one condition
				            // matched.
				            if (OrTxt.length() == 0)
				            	HintOne.append(ComponentItems.PE_VER_COND_GROUP_ITEM_COND_DESCR[PEver.ordinal()]);
				            else
				                HintOne.setLength(0);
				            // Later conditions are prefixed with ",<br/>- or ". For conditions A
				            // and B the hint is "...only: <br/>- A,<br/>- or B.</i>".
				            OrTxt.setLength(0);
				            OrTxt.append("or ");
				            CmaTxt.setLength(0);
				            CmaTxt.append(",<br/>");
			        	}
				MaskBtLike *= 2;
			}
			// If bits are set but none has a visible condition, the existing hint is left
			// unchanged.
			if (AnyCondText) {
				if (HintOne.length() != 0)
			         setHint(new StringBuffer().append(HintOne).append(".</i>").toString());
	     		else
	       			 setHint(new StringBuffer().append(Hint).append(".</i>").toString());
			}
		 } else 
	   		setHint("<i>The following items are not visible in any PE version.</i>");
     
		FChildsEnabled = isSupported(IS_SUPPORTED_MODE_FULL);
    }
	
	@GroupFlags(baseClass="com.lorridor.core.pe.PEtypes", value="pever.+_MASK")
	public int getPEversions() {
		return FPEversions;
	}
	
	@Override
	public boolean isSupported(int SupportedMode) {
		boolean Result = false;

		// The base result is CDE together with a non-zero mask. The MCU_INIT bit when McuInit is
		// set, the NON_MCU_INIT bit when it is not, or the ECLIPSE bit then forces true.
		if (getPE_Sts().CDE)
			Result = FPEversions != 0;
		else
		     Result = false;
		if ((PEtypes.peverMCU_INIT_MASK & FPEversions) != 0 ) 
			if (FList.PE_Sts.McuInit)
				Result = true;
		if ((PEtypes.peverNON_MCU_INIT_MASK & FPEversions) != 0 )
			if (! FList.PE_Sts.McuInit)
				Result = true;
		if ((PEtypes.peverECLIPSE_MASK & FPEversions) != 0 )
				Result = true;
		return Result;
	}
	
	public void itemChanged(TInspItem Item) {
		boolean WasChildsEnabled = false;
		super.itemChanged(Item);
		if (Item == null) {
			WasChildsEnabled = FChildsEnabled;
			FChildsEnabled = isSupported(IS_SUPPORTED_MODE_FULL);
		    // XOR is true only when the enabled state flipped, so children are told only on a
		    // transition.
		    if (WasChildsEnabled ^ FChildsEnabled) 
		    	FChilds.itemChanged(null);
		}
	}
	
	public boolean getVisible() {
		boolean Result = false;
		if (getPE_Sts().CDE) {
			Result = super.getVisible();
		} else {
			// Outside CDE the group is visible when it is complete or quickly supported, and not
			// disabled by an enum group. Any exception hides it, and the stack trace is printed
			// only in debug mode.
			try {
				Result = (completeVisible() || isSupported(IS_SUPPORTED_MODE_FAST)) && !getDisabledByEnumGroup();
			} catch (Exception e) {
				if (PEDebug.isFSLdebug())
					e.printStackTrace();
				Result = false;
			}
		}
		return Result;
	}
		
	public void addItemsForDisplay(Insp.TViewItemLevel ViewItemLevel, TStringList Items, SYSTEM_PPOINTER Depths,int DepthOffset, boolean FromOtherBean,int Mode) {
		super.addItemsForDisplay(ViewItemLevel, Items, Depths, DepthOffset, FromOtherBean, Mode);
	}
}
