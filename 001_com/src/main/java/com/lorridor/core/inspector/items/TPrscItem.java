/*
 * Models one prescaler setting in a component inspector: a selectable divider value, an "Auto
 * select" choice, or the name of another timer resource used as an internal (and optionally
 * cascaded) prescaler. Text changes run through setText, which releases and re-reserves foreign
 * clocks on the target CPU, shows or hides child compare items and marks the owning bean for a
 * timing check. The allowed values come from getPrescalerLimits and getInternPrescalers, and check
 * validates the text against them and builds the per-speed-mode extra text. Flag bits in FPrscFlgs
 * are shared by all of these paths, and load/save methods persist type, flags, children and links.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.TLimitArray;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TPrscItem extends TGrupItem {
	/**
	 * Adjusted value text per speed mode, indexed by TSpeedModeEx ordinal;
	 * Hw_Items.NOTSET_PRESCALER_VALUE_STR marks a mode with no value.
	 */
	public StringBuffer[] FAdjVal;
    /**
     * Bit set: 1 auto select, 2 show all values, 4 blocks foreign-clock refresh, 8 and 0x10 the
     * two allocation flags read by getAllocated, 0x20 the reentry guard of setForeignClockTmg.
     */
    public int FPrscFlgs;
    /**
     * Name of the peripheral whose clock is routed through this internal prescaler; an empty value
     * means no foreign clock is held, and every refresh and release returns early then.
     */
    public StringBuffer FFrgnClkTgtPrph;
    /**
     * Extra values appended to the value list and accepted as valid text; created by
     * setPrescalerType only for the COMMON_IN_CPU type and freed in Destroy.
     */
    public TStringList FJoin_ExtraSelectValues;
    /**
     * Explicit CPU database name; when empty, getCPUDB_PrescName derives the name from the item
     * symbol.
     */
    public StringBuffer FCPUDB_PrescName;
    public StringBuffer FExtraSelect_SelectPresc;
    /**
     * Main prescaler that INTERN_PRESC and INTERN_COMPARE children read their limits from.
     */
    public TPrscItem FMainPrsc;
    public TPrphItem FPrescalerPeriphery;
    /**
     * Defaults to the hidden editor-only type; setPrescalerType must run for the visibility and
     * item-state side effects to apply.
     */
    public Tmg_Items.TPrscType FPrscType = Tmg_Items.TPrscType.prescMAIN_IN_TMGEDITOR;
    
    public boolean ExtraSelectPrescalerFixed;
    
	/**
	 * Guarded so that the call in each constructor and the call in super._init run the body only
	 * once; the three-slot FAdjVal array must exist before any speed-mode index is used.
	 */
	@Override
    public void	_init() {
		if (_init_called) return;
		super._init();
        FAdjVal = new StringBuffer[3];
        SYSTEM.InitArray(FAdjVal);
        FFrgnClkTgtPrph = new StringBuffer();
        FCPUDB_PrescName = new StringBuffer();
        FExtraSelect_SelectPresc = new StringBuffer();
    }

	public TPrscItem () {
		_init();
	}

	/**
	 * String buffers are copied by content, but the join list, main prescaler and periphery links
	 * end up shared by reference with the origin; FAdjVal must already hold as many buffers as the
	 * origin's.
	 */
	public void	_copy(TPrscItem _origin) {
		super._copy(_origin);
		for (int index_0=0,max_0=_origin.FAdjVal.length; index_0<max_0; index_0++) {
			FAdjVal[index_0].setLength(0); FAdjVal[index_0].append(_origin.FAdjVal[index_0]);
		}
		FPrscFlgs = _origin.FPrscFlgs;
		FFrgnClkTgtPrph.setLength(0); FFrgnClkTgtPrph.append(_origin.FFrgnClkTgtPrph);
		FJoin_ExtraSelectValues = _origin.FJoin_ExtraSelectValues;
		FCPUDB_PrescName.setLength(0); FCPUDB_PrescName.append(_origin.FCPUDB_PrescName);
		FExtraSelect_SelectPresc.setLength(0); FExtraSelect_SelectPresc.append(_origin.FExtraSelect_SelectPresc);
		FMainPrsc = _origin.FMainPrsc;
		FPrescalerPeriphery = _origin.FPrescalerPeriphery;
		FPrscType = _origin.FPrscType;
		ExtraSelectPrescalerFixed = _origin.ExtraSelectPrescalerFixed;
	}
	
	@Override
	public Object 	_clone() {
		TPrscItem _dest = new TPrscItem();
		_dest._copy(this);
		return _dest;
	}
	
	/**
	 * Used when the item is created inside an inspector list; _init is still needed because it
	 * fills the string buffers this class adds.
	 */
	public TPrscItem (TInspList AList) {
		super(AList);
		_init();
	}

	/**
	 * Starts with flag value 1, so auto select is on and every other flag bit is off; the item is
	 * collapsed until setText finds an internal prescaler.
	 */
	@Override
	public void				init() {
		super.init();
		FGrupItemDescendant = true;
		FPrscFlgs = 1;
		setBoldName(false);
		FEditSignFlags = 0;
		FChildsEnabled = false;
		setExpanded(InspItms.TExpanded.expNEVER);
		setHasValue(true);
	}

	/**
	 * Re-asserts HasValue after the parent's handling so that the item keeps showing a value
	 * whatever the parent sets.
	 */
	@Override
	public void 			setEditLine(boolean Value) {
	    super.setEditLine(Value);
	    setHasValue(true);
  	}

	/**
	 * The join list is owned by this item and freed here before the parent teardown.
	 */
	@Override
	public void			Destroy() {
		SysUtils.DestroyNotNil(FJoin_ExtraSelectValues);
		FJoin_ExtraSelectValues = null;
		super.Destroy();
	}

	@Override
	public void	assign(TPersistent Source) {
		super.assign(Source);
		// Type is applied before text so that setText sees the new type when deciding whether the
		// text names an internal prescaler.
		if (Source instanceof TPrscItem) { setPrescalerType(((TPrscItem)Source).getPrescalerType()); setText(((TPrscItem)Source).getText()); }}

	/**
	 * Switching to COMMON_IN_CPU lazily creates the join list, and it is kept if the type changes
	 * later; the editor-only type hides the item and clears state bit 0x20, while every other type
	 * sets that bit.
	 */
	public void	setPrescalerType(Tmg_Items.TPrscType Typ) {
		FPrscType = Typ;
		if ((FPrscType == Tmg_Items.TPrscType.prescCOMMON_IN_CPU)&&(FJoin_ExtraSelectValues == null)) FJoin_ExtraSelectValues = new TStringList();
		if (FPrscType == Tmg_Items.TPrscType.prescMAIN_IN_TMGEDITOR) { setVisible(false); FItemState &= ~0x20; }
		else FItemState |= 0x20;
		}

	public Tmg_Items.TPrscType getPrescalerType()
	{
		return FPrscType;
  	}

	/**
	 * Display form: the stored "Auto select" text is shown as "Auto selected prescaler", and
	 * setText maps that display text back.
	 */
	@Override
	public String getTextValue() {
	  StringBuffer Result = new StringBuffer();
	  Result.append(super.getTextValue());
	  if ("Auto select".contentEquals(Result)) { Result.setLength(0); Result.append("Auto selected prescaler"); }
	  return Result.toString();
  }

	/**
	 * Skipped while bit 4 is set, which do_dealloc holds during the family-owner check, so that a
	 * refresh triggered from there cannot reserve a clock again.
	 */
	public void	do_alloc()  {
    if (((4 & FPrscFlgs) == 0)&&(isInternalPrescaler())) refreshForeignClock();
  }

	/**
	 * Runs before each text change so that clocks reserved under the old name are released while
	 * getInternalPrescName still returns the old name.
	 */
	public void	do_dealloc()  {
		if (isInternalPrescaler()) {
			releaseForeignClockTmg(false);
			// blocks refreshing of the foreign clock while the family owners are checked
			FPrscFlgs |= 4;
			try {
				((TProject)FList.PE_Sts.Project).checkFamilyOwners();
			} finally {
				// Cleared in finally so that an exception from the owner check cannot leave
				// refreshes blocked for good.
				FPrscFlgs &= ~4;
			}
		}
	}

	/**
	 * Index 0 reports bit 8, set when the foreign clock was registered for the internal prescaler;
	 * any other index reports bit 0x10, set by the cascade step of refreshForeignClock.
	 */
	public boolean 		getAllocated(int INDEX) {
		boolean Result = false;
		if (INDEX == 0) Result = (8 & FPrscFlgs) != 0;
		else Result = (0x10 & FPrscFlgs) != 0;
		return Result;
	}

	/**
	 * Order matters: release under the old text, store the new text, then rebuild children and
	 * refresh dependants, all with InsideBeanTmgCheck raised so nested calls know a timing check
	 * is running.
	 */
	@Override
	public void			setText(String NewText) {
		boolean VisChanged = false;
		boolean IsCompare = false;
		TInspItem Itm = null;
		TCpu MainCpu = null;
		TPrscItem PrscItm = null;
		TCompnt Bean = null;
		boolean WasInsTmgCheck = false;
	  // Display alias maps back to the stored value so that both spellings select auto mode.
	  if ("Auto selected prescaler".contentEquals(NewText)) { setText("Auto select"); return; }
	  // Unchanged text returns before any release or reallocation work.
	  if (new String(NewText).contentEquals(getText())) return;
	  TPE_Sts PE_Sts = FList.PE_Sts;
	  // Previous flag kept so that nested setText calls restore the outer state rather than
	  // clearing it.
	  WasInsTmgCheck = PE_Sts.InsideBeanTmgCheck;
	  PE_Sts.InsideBeanTmgCheck = true;
	  try {
	  do_dealloc();
	  FFrgnClkTgtPrph.setLength(0);
	  super.setText(NewText);
	  // Child items are only meaningful when the text names an internal prescaler resource.
	  FChildsEnabled = isInternalPrescaler();
	  if (FChildsEnabled) {
		  do_alloc();
		  VisChanged = false;
		  // Compare children are shown only if bit 0 of the resource attributes of the chosen
		  // internal prescaler is set; without a target CPU they are hidden.
		  MainCpu = CpuComponents.getTgtCpuFromItem(this);
		  Itm = FChilds.getItem(0);
	      while (true) {
		  if (Itm == null) break;
		  if (Itm instanceof TPrscItem) {PrscItm = (TPrscItem)Itm;
		  if (PrscItm.getPrescalerType() == Tmg_Items.TPrscType.prescINTERN_COMPARE) {
			IsCompare = false;
		    if (MainCpu != null) IsCompare = SYSTEM.TestBit(MainCpu.getResAttr(getInternalPrescName()),0,256);
		    if (Itm.getVisible() != IsCompare) {
			  Itm.setVisible(IsCompare);
			  VisChanged = true;
		  }}}
		  Itm = FChilds.getNextItem(Itm,false);
	  }
		  // If visibility changed while already expanded, collapsing first makes the following
		  // expand a real transition from NEVER to ALWAYS.
		  if (VisChanged && FExpanded == InspItms.TExpanded.expALWAYS) setExpanded(InspItms.TExpanded.expNEVER);
		  setExpanded(InspItms.TExpanded.expALWAYS);
	  }
	  else setExpanded(InspItms.TExpanded.expNEVER);
	  // State bit 0x200 ties this item to a PLL frequency item: for a symbol "ClkPE_PLLMultiply"
	  // (17 chars) the 14-char suffix matches and the prefix "Clk" gives the lookup symbol
	  // "PLLvalueClk".
	  if ((0x200 & FItemState) != 0) {
		  if ("PE_PLLMultiply".contentEquals(SYSTEM.Copy(new StringBuffer().append(FSymbol),FSymbol.length()+1-"PE_PLLMultiply".length(),FSymbol.length()))) {
			  Itm = getMainList().findBySymbol("PLLvalue".concat(SYSTEM.Copy(new StringBuffer().append(FSymbol),1,FSymbol.length()-"PE_PLLMultiply".length()).toString()));
			  // Re-assigning the frequency item's own value makes it recompute with the new
			  // multiplier or divider.
			  if ((Itm != null)&&(Itm instanceof TCpuFreqItem)) {
				((TCpuFreqItem)Itm).setValue(((TCpuFreqItem)Itm).getValue());
		  }}
		  else if ("PE_PLLDivide".contentEquals(SYSTEM.Copy(new StringBuffer().append(FSymbol),FSymbol.length()+1-"PE_PLLDivide".length(),FSymbol.length()))) {
			  Itm = getMainList().findBySymbol("PLLvalue".concat(SYSTEM.Copy(new StringBuffer().append(FSymbol),1,FSymbol.length()-"PE_PLLDivide".length()).toString()));
			  if ((Itm != null)&&(Itm instanceof TCpuFreqItem)) {
				((TCpuFreqItem)Itm).setValue(((TCpuFreqItem)Itm).getValue());
	  }}}
	  Bean = Beans.getBeanFromItem(this);
	  // The owning bean is told to re-run its timing check because the prescaler choice changed.
	  if (Bean != null) Bean.setCheckTimingFlag(true);
	  } finally {
	  PE_Sts.InsideBeanTmgCheck = WasInsTmgCheck;
	  }
	}

	/**
	 * Builds the list of timer resource names that may serve as internal prescalers for a
	 * MAIN-type item, or returns null when the type, CPU or periphery text rules it out; the
	 * caller owns and must destroy the returned list.
	 */
	public TStringList getInternPrescalers() {
	  TStringList Result = null;
	  TStringList Itms2 = null;
	  TStringList Itms3 = null;
	  int Ind2 = 0;
	  int Ind3 = 0;
	  TPLimit Limits = null;
	  int Pocet = 0;
	  SYSTEM_PLONGINT PocetRef = null;
	  StringBuffer PrphName = new StringBuffer();
	  TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
	  if (((FPrscType == Tmg_Items.TPrscType.prescMAIN)||(FPrscType == Tmg_Items.TPrscType.prescMAIN_NOVALUES)||(FPrscType == Tmg_Items.TPrscType.prescMAIN_CASCADE)||(FPrscType == Tmg_Items.TPrscType.prescMAIN_IN_TMGEDITOR))&&(MainCpu != null)&&(FPrescalerPeriphery != null)&&(FPrescalerPeriphery.getText().length() != 0)) {
		// With bit 17 of the periphery access set, the periphery's timer-counter father is used as
		// the base name instead of the periphery itself.
		if (SYSTEM.TestBit(FPrescalerPeriphery.getPrphAccess(),17,256)) {
		  PrphName.setLength(0); PrphName.append(MainCpu.getFather(FPrescalerPeriphery.getText(),Devices.CPU_DEVICES_TimerCounter_Watchdog));
		}
		else {PrphName.setLength(0); PrphName.append(FPrescalerPeriphery.getText());
		}
		Result = MainCpu.getCooperatives(PrphName.toString(),Devices.CPU_DEVICES_TimerFree,Devices.CPU_DEVICES_Interrupt);
		// NOVALUES items also list the plain peripheral (or its counter father) first;
		// isInternalPrescaler rejects exactly these names so they act as normal, non-internal
		// values.
		if (FPrscType == Tmg_Items.TPrscType.prescMAIN_NOVALUES) {
		if (!(SYSTEM.TestBit(FPrescalerPeriphery.getPrphAccess(),17,256))&&!(SYSTEM.TestBit(FPrescalerPeriphery.getPrphAccess(),56,256))) {Result.insert(0,MainCpu.getFather(FPrescalerPeriphery.getText(),Devices.CPU_DEVICES_TimerCounter));
		}
		else Result.insert(0,PrphName.toString());
		}
		Itms2 = MainCpu.getCooperatives(PrphName.toString(),Devices.CPU_DEVICES_TimerCompare,Devices.CPU_DEVICES_Interrupt);
		try {
		  Ind2 = Itms2.count();
		  // Walks compare channels backwards from the original count, so cascade entries appended
		  // to Itms2 inside the loop are not revisited.
		  if (FPrscType == Tmg_Items.TPrscType.prescMAIN_CASCADE) while (Ind2 > 0) {Ind2 = Ind2-1;
		  Itms3 = MainCpu.getCooperatives(
			  MainCpu.getFather(Itms2.get(Ind2),Devices.CPU_DEVICES_TimerCounter),
			  Devices.CPU_DEVICES_TimerFree,Devices.CPU_DEVICES_Interrupt);
		  try {
			Ind3 = Itms3.count();
		  while (Ind3 > 0) {Ind3 = Ind3-1;
			PocetRef = new SYSTEM_PLONGINT(Pocet);
			Limits = MainCpu.getPrescaler(
									MainCpu.getFather(Itms3.get(Ind3),
			  										Devices.CPU_DEVICES_TimerCounter),
										  PocetRef,"",null);
			Pocet = PocetRef.val;
		    // A free timer qualifies for cascading only if its counter has exactly one prescaler
		    // range fixing a single value, such as from 1 till 1; the entry is "freeTimer -
		    // compareChannel", which getCascadePrescName and getInternalPrescName split again.
		    if ((Pocet == 1)&&(Limits.getCurFrom() == Limits.getCurTill()))
				Itms2.add(new StringBuffer().append(Itms3.get(Ind3)).append(" - ").append(Itms2.get(Ind2)).toString());
		    // Each limit returned by getPrescaler belongs to this loop and is destroyed once
		    // tested.
		    if (Limits != null) Limits.Destroy();
		  }} finally {
		  Itms3.Destroy();
		  }}
		  Result.addStrings(Itms2);
		} finally {
		  Itms2.Destroy();
		}}
	  return Result;
  }

	/**
	 * True only when the text holds " - " after its first character and the part before it is a
	 * resource of the target CPU.
	 */
	public boolean isInternalCascadePrescaler() {
	if ((1+getText().indexOf(" - ")) > 1)
		if (CpuComponents.getTgtCpuFromItem(this) != null)
			if (CpuComponents.getTgtCpuFromItem(this).existRes(getCascadePrescName()))
				return true;
	return false;
  }

	/**
	 * For "TMR1 - TMR0" the 1-based separator position p is 5, so copying from p+3 yields "TMR0";
	 * text without a separator is returned whole. A separator at the very start gives p = 1 and is
	 * treated as no separator.
	 */
	public String getInternalPrescName() {
	  StringBuffer Result = new StringBuffer();
	  StringBuffer CurText = new StringBuffer();
	  int p = 0;
	  if (PEDebug.isFSLdebug()) {
	    { CurText.setLength(0); CurText.append(getText()); }
	    // In debug builds any call on a non-internal prescaler text (empty, auto select, numeric,
	    // non-MAIN type or no CPU) throws instead of returning a misleading name.
	    if ((CpuComponents.getTgtCpuFromItem(this) == null)||(!((FPrscType == Tmg_Items.TPrscType.prescMAIN)||(FPrscType == Tmg_Items.TPrscType.prescMAIN_NOVALUES)||(FPrscType == Tmg_Items.TPrscType.prescMAIN_CASCADE)||(FPrscType == Tmg_Items.TPrscType.prescMAIN_IN_TMGEDITOR))||(getText().length() == 0)||(getAutoSelect())&&("Auto select".contentEquals(CurText))||(SYSTEM.TestBit(Utils_Convert.DECIMAL_DIGIT_CHARS,CurText.charAt(0),256)))) throw ExceptionDelphi.Create("Not Internal Prescaler");
	  }
	  p = 1+getText().indexOf(" - ");
	  if (p > 1) {
	    { Result.setLength(0); Result.append(SYSTEM.Copy(new StringBuffer().append(getText()),p+" - ".length(),getText().length())); }
	  }
	  else { Result.setLength(0); Result.append(getText()); }
	  return Result.toString();
  }

	/**
	 * Returns the part before " - ", e.g. "TMR1" for "TMR1 - TMR0", or an empty string when the
	 * text has no separator.
	 */
	public String getCascadePrescName() {
	  StringBuffer Result = new StringBuffer();
	  int p = 0;
	  if (PEDebug.isFSLdebug()) {
	    if (!isInternalPrescaler()) throw ExceptionDelphi.Create("Not Internal Prescaler");
	  }
	  p = 1+getText().indexOf(" - ");
	  if (p > 1) { Result.setLength(0); Result.append(SYSTEM.Copy(new StringBuffer().append(getText()),1,p-1)); }
	  else Result.setLength(0);
	  return Result.toString();
  }

	/**
	 * Records which peripheral clocks through this prescaler and registers it; the 0x20 bit stops
	 * a recursive call from re-entering, and bit 4 (set by do_dealloc) suppresses the work while
	 * still clearing 0x20 in finally.
	 */
	public void setForeignClockTmg(String FrgnClkTgtPrph)  {
		if ((0x20 & FPrscFlgs) != 0) return;
		FPrscFlgs = FPrscFlgs+0x20;
		try {
			if ((4 & FPrscFlgs) != 0) return;
			if (new String(FFrgnClkTgtPrph).contentEquals(FrgnClkTgtPrph)) { }
			else {
				// A different target replaces the old one: the old registration is released with
				// reset before the new name is stored, so the CPU never holds both.
				if (FFrgnClkTgtPrph.length() != 0) releaseForeignClockTmg(true);
				FFrgnClkTgtPrph.setLength(0); FFrgnClkTgtPrph.append(FrgnClkTgtPrph);
			}
			refreshForeignClock();
		} finally {
			FPrscFlgs &= ~0x20;
		}
	}

	/**
	 * Registers the foreign clock, and the cascade link if any, with the target CPU using the
	 * requested values of the children, with -1 for the prescaler and 0 for the compare when no
	 * such child applies; a disabled bean releases instead of registering.
	 */
	public void	refreshForeignClock() {
	  TCompnt Bean = null;
	  long InternPresc = 0;
	  int InternCompare = 0;
	  TInspItem Itm = null;
	  if (FFrgnClkTgtPrph.length() == 0) return;
	  Bean = Beans.getBeanFromItem(this);
	  if ((Bean != null)&&(!Bean.getCompEnabled())) { releaseForeignClockTmg(true); return; }
	  InternPresc = -1;
	  InternCompare = 0;
	  Itm = FChilds.getItem(0);
		while (true) { if (Itm == null) break;
		if (Itm instanceof TPrscItem) {
		// If several INTERN_PRESC children exist, the last one in child order wins; a hidden
		// compare child is ignored and leaves 0.
		if (((TPrscItem)Itm).getPrescalerType() == Tmg_Items.TPrscType.prescINTERN_PRESC) InternPresc = ((TPrscItem)Itm).getRequestedValue();
		else if ((((TPrscItem)Itm).getPrescalerType() == Tmg_Items.TPrscType.prescINTERN_COMPARE)&&(Itm.getVisible())) InternCompare = (int)((TPrscItem)Itm).getRequestedValue();
		}
		Itm = FChilds.getNextItem(Itm,false);
	  }
	  // No registration is needed when the target peripheral is the internal prescaler itself.
	  if (!new String(FFrgnClkTgtPrph).contentEquals(getInternalPrescName())) {
		// checkIt runs first so that an invalid value sets the error and the CPU call is skipped.
		checkIt();
		if (!get_Error()) {
		  if (!CpuComponents.getTgtCpuFromItem(this).set_ForeignClock(FFrgnClkTgtPrph.toString(),getInternalPrescName(),InternPresc,InternCompare,this)) {
			  setError("Error in prescaler value");
			  if (PEDebug.isFSLdebug()) { }
		  }
		  else FPrscFlgs |= 8;
	  }}
	  // This step is skipped if either the item check or the first registration left an error; on
	  // success bit 0x10 is set even when the item is not a cascade.
	  if (!get_Error()) {
		if ((isInternalCascadePrescaler())&&(!CpuComponents.getTgtCpuFromItem(this).set_ForeignClock(getInternalPrescName(),getCascadePrescName(),-1,0,this))) {
			  setError("Error in prescaler value");
			  if (PEDebug.isFSLdebug()) { }
		  }
		  else FPrscFlgs |= 0x10;
	  }
  }

	/**
	 * Releases in reverse order of refreshForeignClock: cascade link first, then the foreign
	 * clock; Reset also forgets the target, while false keeps it for the next do_alloc.
	 */
	public void	releaseForeignClockTmg(boolean Reset)  {
	  if (FFrgnClkTgtPrph.length() != 0) {
		if (isInternalCascadePrescaler()) {
		  FPrscFlgs &= ~0x10;
		  CpuComponents.getTgtCpuFromItem(this).release_ForeignClock(getInternalPrescName(),getCascadePrescName(),this);
	    }
		if (!new String(FFrgnClkTgtPrph).contentEquals(getInternalPrescName())) {
		  FPrscFlgs &= ~8;
		  CpuComponents.getTgtCpuFromItem(this).release_ForeignClock(FFrgnClkTgtPrph.toString(),getInternalPrescName(),this);
		}
		if (Reset) FFrgnClkTgtPrph.setLength(0);
	  }
	}

	/**
	 * True when a MAIN-type item on a CPU has text that is not empty, not the auto-select value,
	 * not starting with a digit and names an existing CPU resource; for NOVALUES the peripheral or
	 * its counter father does not count, since those are plain values.
	 */
	public boolean isInternalPrescaler() {
	  StringBuffer TmpStr = new StringBuffer();
	  TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
	  { TmpStr.setLength(0); TmpStr.append(getText()); }
	  if ((MainCpu != null)&&((FPrscType == Tmg_Items.TPrscType.prescMAIN)||(FPrscType == Tmg_Items.TPrscType.prescMAIN_NOVALUES)||(FPrscType == Tmg_Items.TPrscType.prescMAIN_CASCADE)||(FPrscType == Tmg_Items.TPrscType.prescMAIN_IN_TMGEDITOR))&&(TmpStr.length() != 0)&&(!(getAutoSelect())||!("Auto select".contentEquals(TmpStr)))&&(!SYSTEM.TestBit(Utils_Convert.DECIMAL_DIGIT_CHARS,TmpStr.charAt(0),256))&&(MainCpu.existRes(getInternalPrescName()))&&((FPrscType != Tmg_Items.TPrscType.prescMAIN_NOVALUES)||(!new String(getInternalPrescName()).contentEquals(FPrescalerPeriphery.getText()))&&(!new String(getInternalPrescName()).contentEquals(MainCpu.getFather(FPrescalerPeriphery.getText(),Devices.CPU_DEVICES_TimerCounter))))) return true;
	  return false;
  }

	/**
	 * Fills Limits and Pocet (the range count) for the current type, starting from null and 0;
	 * returns true only when the limit object was built here (the visible INTERN_COMPARE case),
	 * telling the caller to destroy its c member as well as the limit itself.
	 */
	public boolean getPrescalerLimits(SYSTEM_PPOINTER Limits, SYSTEM_PLONGINT Pocet) {
	  boolean Result = false;
	  TCpu Cpu = null;
	  StringBuffer SymbStr = new StringBuffer();
	  byte[] Access = new byte[32];
	  Limits.val = null;
	  Pocet.val = 0;
	  Result = false;
	  TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
	  switch (FPrscType) {
		// NOVALUES items offer no numeric ranges, so the outputs stay null and 0.
		case prescMAIN_NOVALUES:
		  break;
		case prescINTERN_PRESC:
		  // Internal prescaler children take the limits of the counter that owns the cascade timer
		  // when the main item is a cascade, otherwise the limits of the owner of the internal
		  // prescaler.
		  if ((MainCpu != null)&&(FMainPrsc != null)&&(FMainPrsc.isInternalPrescaler())) {
		    if (FMainPrsc.isInternalCascadePrescaler())
				Limits.val = MainCpu.getPrescaler(MainCpu.getFather(FMainPrsc.getCascadePrescName(),Devices.CPU_DEVICES_TimerCounter),Pocet,"",null);
		    else Limits.val = MainCpu.getPrescaler(MainCpu.getFather(FMainPrsc.getInternalPrescName(),Devices.CPU_DEVICES_TimerCounter),Pocet,"",null);
		  }
		  break;
		case prescINTERN_COMPARE:
		  if ((MainCpu != null)&&(FMainPrsc != null)&&(FMainPrsc.isInternalPrescaler())) {
			{ System.arraycopy(MainCpu.getResAttr(FMainPrsc.getInternalPrescName()),0,Access,0,32); };
			if (SYSTEM.TestBit(Access,0,256)) {
			  // A compare child gets one range from 1 up to the timer-width bit mask plus one.
			  Limits.val = new TPLimit(new TLimitArray(1));
			  ((TPLimit)Limits.val).setCurFrom(1);
			  ((TPLimit)Limits.val).setCurTill(Utils.getBitsMask(DevsProc.timerWidthToVal(Access))+1);
			  Pocet.val = 1; Result = true;
		  }}
		  break;
		case prescCOMMON_IN_CPU:
		  Cpu = ( (TCpu)( (TCompntList)getMainList()).getBean() );
		  { SymbStr.setLength(0); SymbStr.append(getCPUDB_PrescName()); }
		  Limits.val = Cpu.getPrescaler(SymbStr.toString(),Pocet,"",FJoin_ExtraSelectValues);
		  // If the name with a leading underscore has no prescaler, it is retried without it and
		  // without the join list: "_PLL" becomes "PLL".
		  if (((TPLimit)Limits.val == null)&&(SymbStr.charAt(0) == '_')) {
			{ StringBuffer temp = SYSTEM.Copy(new StringBuffer().append(SymbStr),2,SymbStr.length()-1); SymbStr.setLength(0); SymbStr.append(temp); }
			Limits.val = Cpu.getPrescaler(SymbStr.toString(),Pocet,"",null);
		  }
		  break;
		default:
		  if ((MainCpu != null)&&(FPrescalerPeriphery != null)&&(FPrescalerPeriphery.getText().length() != 0)) {
			  String prphText = FPrescalerPeriphery.getText();
			  Limits.val = MainCpu.getPrescaler(prphText,Pocet,"",null);
		  }
		  break;
	  }
	  return Result;
  }

	/**
	 * Returns a new list that the caller owns. With auto select on, show-all off and a single
	 * fixed range, the list is built from zero ranges instead, so the one forced value is not
	 * offered as a choice.
	 */
	public TStringList getPrescalerValues() {
	  TStringList Result = null;
	  int Pocet = 0;
	  TPLimit Limits = null;
	  boolean DisposeLimits = false;
	  Limits = null;
	  SYSTEM_PLONGINT PocetRef = new SYSTEM_PLONGINT(Pocet);
	  SYSTEM_PPOINTER LimitsRef = new SYSTEM_PPOINTER(Limits);
	  DisposeLimits = getPrescalerLimits(LimitsRef,PocetRef);
	  Limits = (TPLimit)LimitsRef.getValUnchecked();
	  Pocet = PocetRef.val;
	  if (getAutoSelect() && !getShowAllValues() && (Pocet == 1) && (Limits.getCurFrom() == Limits.getCurTill())) Result = DevsProc.getPrsclList(0,null,true);
	  else Result = DevsProc.getPrsclList(Pocet,Limits,getAutoSelect());
	  // Join values cannot be combined with show-all, which the assert enforces; without auto
	  // select a single generated value is dropped so only the join values remain.
	  if ((FJoin_ExtraSelectValues != null)&&(FJoin_ExtraSelectValues.count() > 0)) {
		DelphiSystem.Assert(!(getShowAllValues()),new StringBuffer("ShowAllValues nesmi byt zapnuto pro predelicky tupy JOIN, polozka ").append(getItemNameSymbol()).toString());
		if ((!getAutoSelect())&&(Result.count() == 1)) Result.clear();
		Result.addStrings(FJoin_ExtraSelectValues);
	  }
	  // The limit is always destroyed here; its c member only when getPrescalerLimits built the
	  // limit.
	  if (DisposeLimits) Limits.c.Destroy();
	  if (Limits != null) Limits.Destroy();
	  return Result;
  }

	/**
	 * Editor-only items in auto mode, without show-all, hide the device prescaler when there is no
	 * range or one range that ends at 1.
	 */
	public boolean isDevicePrescalerHidden_GetLimits(int Pocet, TPLimit Limits) {
		if ((FPrscType == Tmg_Items.TPrscType.prescMAIN_IN_TMGEDITOR)&&(getAutoSelect())&&(!(getShowAllValues()))&&((Pocet == 0)||(Pocet == 1)&&(Limits != null)&&(Limits.getCurTill() == 1))) return true;
		return false;
	}

	public boolean isDevicePrescalerHidden() {
	  boolean Result = false;
	  int Pocet = 0;
	  TPLimit Limits = null;
	  boolean DisposeLimits = false;
	  Limits = null;
	  SYSTEM_PLONGINT PocetRef = new SYSTEM_PLONGINT(Pocet);
	  SYSTEM_PPOINTER LimitsRef = new SYSTEM_PPOINTER(Limits);
	  DisposeLimits = getPrescalerLimits(LimitsRef,PocetRef);
	  Limits = (TPLimit)LimitsRef.getValUnchecked();
	  Pocet = PocetRef.val;
	  Result = isDevicePrescalerHidden_GetLimits(Pocet,Limits);
	  if (DisposeLimits) Limits.c.Destroy();
	  if (Limits != null) Limits.Destroy();
	  return Result;
  }

	/**
	 * Returns an empty string for valid text, otherwise the error message; numbers are checked
	 * against the ranges, and names against the join list and the internal prescaler list.
	 */
	public String checkPrescalerValue(String Text) {
	  StringBuffer Result = new StringBuffer();
	  long PrscIntValue = 0;
	  long BestDiff = 0;
	  long ClosestPresc = 0;
	  int Pocet = 0;
	  TPLimit Limits = null;
	  TPLimit ALimits = null;
	  boolean DisposeLimits = false;
	  TStringList IntPrsclrs = null;
	  SYSTEM_PLONGINT PocetRef = null;
	  SYSTEM_PPOINTER LimitsRef = null;
	  Result.setLength(0);
	  // "Auto select" is accepted in any letter case while auto select is on.
	  if (!((getAutoSelect())&&SysUtils.SameText(Text,"Auto select"))) {
		PrscIntValue = SysUtils.StrToInt64Def(Text,-1);
		// Any text that is not a non-negative integer, including "-5", is treated as a name.
		if (PrscIntValue < 0) {
		  if (CpuComponents.getTgtCpuFromItem(this) != null) {
		    if (FJoin_ExtraSelectValues != null) {
				// With an empty join list the limits are fetched once, passing that list for
				// COMMON_IN_CPU, and destroyed before the list is searched.
				if (FJoin_ExtraSelectValues.count() == 0) {
			PocetRef = new SYSTEM_PLONGINT(Pocet);
			LimitsRef = new SYSTEM_PPOINTER(Limits);
			DisposeLimits = getPrescalerLimits(LimitsRef,PocetRef);
			Limits = (TPLimit)LimitsRef.getValUnchecked();
			Pocet = PocetRef.val;
			if (DisposeLimits) Limits.c.Destroy();
			if (Limits != null) Limits.Destroy(); }
			if (FJoin_ExtraSelectValues.indexOf(Text) >= 0) return Result.toString();
	}
				IntPrsclrs = getInternPrescalers();
		    if ((IntPrsclrs == null)||(IntPrsclrs.indexOf(Text) < 0)) { Result.setLength(0); Result.append("Invalid prescaler value"); }
			if (IntPrsclrs != null) IntPrsclrs.Destroy();
		  }
		// Without a target CPU a name is not rejected, so the result stays empty.
		return Result.toString();
	  }
		PocetRef = new SYSTEM_PLONGINT(Pocet);
		LimitsRef = new SYSTEM_PPOINTER(Limits);
		DisposeLimits = getPrescalerLimits(LimitsRef,PocetRef);
		Limits = (TPLimit)LimitsRef.getValUnchecked();
		Pocet = PocetRef.val;
		try {
		  // When the device prescaler is hidden, any number passes.
		  if (!isDevicePrescalerHidden_GetLimits(Pocet,Limits)) {
			BestDiff = Integer.MAX_VALUE;
			ClosestPresc = -1;
			ALimits = Limits;
			// Scans each range, advancing the shared cursor of Limits, keeping the nearest bound:
			// for ranges 1..8 and 16..64 and value 10, the first gives diff 2 (closest 8) and the
			// second diff 6 is not better, so the message ends "Closest value is 8."
			while (Pocet > 0) {
				if (PrscIntValue > ALimits.getCurTill()) {
		if (PrscIntValue-ALimits.getCurTill() < BestDiff) {
					BestDiff = PrscIntValue-ALimits.getCurTill();
					ClosestPresc = ALimits.getCurTill();
		}}
				else if (PrscIntValue >= ALimits.getCurFrom()) return Result.toString();
				else if (ALimits.getCurFrom()-PrscIntValue < BestDiff) {
					BestDiff = ALimits.getCurFrom()-PrscIntValue;
					ClosestPresc = ALimits.getCurFrom();
				}
				ALimits.incCurPos();
			Pocet = Pocet-1; }
			{ Result.setLength(0); Result.append("Error in prescaler value, out of bounds."); }
			// A closest value is named only if one was found, since ClosestPresc stays -1 when no
			// range was scanned.
			if (ClosestPresc > 0) {
				Result.append(" Closest value is "); Result.append(String.valueOf(ClosestPresc)); Result.append('.');
			}
		  }
		} catch (Exception e) {
			if (PEDebug.isFSLdebug()) e.printStackTrace();
			{ Result.setLength(0); Result.append("Error in prescaler value, incorrect integer"); }
		  } finally {
		  if (DisposeLimits) Limits.c.Destroy();
		  if (Limits != null) Limits.Destroy();
		} }
	  return Result.toString();
  }

	/**
	 * Full choice list for the editor and tests: numeric or join values first, then internal
	 * prescaler names; the temporary list is destroyed after its strings are copied.
	 */
	public TStringList getItems() {
	  TStringList Result = null;
		Result = (TStringList)getPrescalerValues();
	  TStringList Itms2 = getInternPrescalers();
	  if (Itms2 != null) {
		Result.addStrings(Itms2);
		Itms2.Destroy();
	  }
	  return Result;
  }

	@Override
  	public void			itemChanged(TInspItem Item) {
	  TInspItem Itm = null;
	  boolean WasInsideTimingCheck = false;
	  TCompnt Bean = null;
	  super.itemChanged(Item);
	  if (!getPE_Sts().CDE) {
		Bean = Beans.getBeanFromItem(this);
		if ((Item == FPrescalerPeriphery) || (Item == null)) checkIt_Ex();
	    else if (Item instanceof TPrscItem) {
		  Itm = FChilds.getItem(0);
		  // Confirms the changed item is a direct child before any clock work.
		  while ((Itm != null)&&(Itm != Item)) {
			Itm = FChilds.getNextItem(Itm,false);
		  }
		  if ((Itm != null)&&(Bean != null)) {
			// The timing-check flag is raised around the refresh and restored in finally, and only
			// then is the bean marked for a fresh timing check.
			WasInsideTimingCheck = Bean.FPE_Sts_PrjNode.InsideBeanTmgCheck;
			Bean.FPE_Sts_PrjNode.InsideBeanTmgCheck = true;
			try {
				refreshForeignClock();
			} finally {
			Bean.FPE_Sts_PrjNode.InsideBeanTmgCheck = WasInsideTimingCheck;
			Bean.setCheckTimingFlag(true);
		}}}
	  }
  	}

  	/**
  	 * FText is emptied only while the conflicting bean description is fetched, and restored in
  	 * finally even if that call throws.
  	 */
  	public void				check_setAllocError(String PrescName) {
	  StringBuffer WasText = new StringBuffer();
	  StringBuffer BeanDescr = new StringBuffer();
	  { WasText.setLength(0); WasText.append(FText); };
	  try {
		  { FText.setLength(0); BeanDescr.setLength(0); BeanDescr.append(Hw_Items.getConflictBeanDescr(this,PrescName)); };
	  } finally {
		{ FText.setLength(0); FText.append(WasText); }
	  }
	    if (isInternalCascadePrescaler()) {BeanDescr.append(" (prescaler "); BeanDescr.append(PrescName); BeanDescr.append(')');
		}
	  setError(new StringBuffer().append("Peripheral ").append(" is already used").append(BeanDescr).toString());
  }

	/**
	 * Debug-only CPU database check: PLL multiply/divide names need attribute bits 72 and 88 set
	 * and 74 clear; other names need 72 set and 88 and 74 clear.
	 */
	public void	checkSharedCpuPresc(StringBuffer NAME) {
	  byte[] Access = new byte[32];
	  TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
	  System.arraycopy(MainCpu.getResAttr(NAME.toString()),0,Access,0,32);
	  if (("PE_PLLMultiply").contentEquals(NAME) || ("PE_PLLDivide").contentEquals(NAME)) {
		if ((!SYSTEM.TestBit(Access,72,256))||(!SYSTEM.TestBit(Access,88,256))||(SYSTEM.TestBit(Access,74,256))) setError(new StringBuffer().append("{{HIDDEN}} ").append("Incorrect prescaler peripheral, check \"").append(NAME).append("\" in CPU-DB, correct features are d_Prescaler, d_Intern, not d_PriorityGlobal").toString());
	  }
	  else if ((SYSTEM.TestBit(Access,72,256))&&(!SYSTEM.TestBit(Access,88,256))&&(!SYSTEM.TestBit(Access,74,256))) {
		// features are correct, nothing to report
	  }
	  else if ((NAME.length() > 0)&&(NAME.charAt(0) == '_')) checkSharedCpuPresc(new StringBuffer().append(SYSTEM.Copy(new StringBuffer().append(NAME),2,NAME.length()-1)));
	  else if (MainCpu.existRes(NAME.toString()) || isEnabled()) setError(new StringBuffer().append("{{HIDDEN}} ").append("Incorrect prescaler peripheral, check \"").append(NAME).append("\" in CPU-DB, correct features are d_Prescaler, not d_Intern, not d_PriorityGlobal").toString());
	  if (FCPUDB_PrescName.length() != 0) {
		if (!MainCpu.existRes(FCPUDB_PrescName.toString())) setError(new StringBuffer().append("{{HIDDEN}} ").append("Invalid CPUDB_PrescName: ").append(FCPUDB_PrescName).toString());
	  }
  }

	/**
	 * Sets the item's error or extra text. Hidden compare children are skipped, empty text is an
	 * error, and an enabled item is validated by checkPrescalerValue. Otherwise the branches
	 * handle the COMMON_IN_CPU speed-mode lookup, internal prescaler names, or plain values, then
	 * may list the adjusted value per speed mode and verify foreign clocks.
	 */
	@Override
	public void	check() {
	  TCpu MainCpu = null;
	  StringBuffer Str = new StringBuffer();
	  boolean AnyValue = false;
	  boolean NonHighSpeedEnabled = false;
	  StringBuffer ErrMsg = new StringBuffer();
	  TStringList Prsclrs = null;
	  boolean MatchesSpeedMode = false;
	  boolean UserSelectionItem = false;
	  if ((FPrscType == Tmg_Items.TPrscType.prescINTERN_COMPARE)&&(!(getVisible()))) return;
	  // Also left at 0 by paths that set their own extra text, so the speed-mode listing below is
	  // skipped for them.
	  int ShowExtraTextMode = 0; // 255: show all speed modes, 1: show ShowSelSpeedModeOnly only
	  TCompPred Bean = null;
	  PEtypes.TSpeedModeEx Speed;
	  PEtypes.TSpeedModeEx ShowSelSpeedModeOnly = PEtypes.TSpeedModeEx.speedHIGH;
	  super.check();
	  if (getText().length() == 0) setError("Unassigned prescaler value");
	  else if (isEnabled()) {
		ErrMsg.setLength(0); ErrMsg.append(checkPrescalerValue(getText())); if (ErrMsg.length() != 0) setError(ErrMsg.toString());
	  else { Str.setLength(0); AnyValue = false;
		  MainCpu = CpuComponents.getTgtCpuFromItem(this);
		if (FPrscType == Tmg_Items.TPrscType.prescCOMMON_IN_CPU) {
		  Bean = Beans.getBeanFromItem(this);
		  // Only the CPU bean itself shows a value for a common prescaler; items of other beans
		  // just show "not set".
		  if ((Bean != MainCpu)) { setExtraTextOK("not set");
		  }
		  else {
			NonHighSpeedEnabled = false;
			MatchesSpeedMode = false;
			UserSelectionItem = false;
			Speed = PEtypes.TSpeedModeEx.speedSLOW;
			// Tries speed modes from SLOW back towards HIGH, looking for a symbol that starts with
			// the mode's prefix or ends with its indexed suffix.
			while (true) {
				if (FSymbol.toString().toUpperCase().startsWith((Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).toString().toUpperCase())) {
			    if (PEDebug.isFSLdebug() && MainCpu.SpeedModeList) MainCpu.addError(PEtypes.TErrorType.errINTERNAL_LOG, new StringBuffer().append("{{INTERNAL}} ").append("Property ").append(getItemNameSymbol()).append(" symbol should be renamed to use SpeedMode<X>").toString());
				  MatchesSpeedMode = true;
				  // The character right after the prefix, or right before the suffix, decides the
				  // kind: anything but '_' marks a user selection item, which shows its value even
				  // when it is empty.
				  UserSelectionItem = (FSymbol.charAt(1+Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()].length()-1) != '_');
				}
				else if ((FSymbol.length() > Cmpnts.INDEXED_SPEED_MODE_NAME[Speed.ordinal()].length())&&(new String(SYSTEM.Copy(new StringBuffer().append(FSymbol),1+FSymbol.length()-Cmpnts.INDEXED_SPEED_MODE_NAME[Speed.ordinal()].length(),FSymbol.length())).contentEquals(Cmpnts.INDEXED_SPEED_MODE_NAME[Speed.ordinal()]))) {
				  MatchesSpeedMode = true;
				  UserSelectionItem = (FSymbol.charAt(FSymbol.length()-Cmpnts.INDEXED_SPEED_MODE_NAME[Speed.ordinal()].length()-1) != '_');
				}
				if (MatchesSpeedMode) {
				  if (PEDebug.isFSLdebug()) checkSharedCpuPresc(new StringBuffer().append(getCPUDB_PrescName()));
				  { Str.setLength(0); Str.append(MainCpu.checkSharedPrescBeanRequirement(getCPUDB_PrescName(),getText(),this,Speed,false)); }
				  if (Str.length() != 0) { setError(Str.toString()); break; }
				  if (SYSTEM.StrCmp(new String(FAdjVal[Speed.ordinal()]).toCharArray(), String.valueOf(Hw_Items.NOTSET_PRESCALER_VALUE_STR).toCharArray()) != 0) {
					if ((FAdjVal[Speed.ordinal()].length() != 0)||(UserSelectionItem)) setExtraTextOK(FAdjVal[Speed.ordinal()].toString());
				  }
				  else setExtraTextOK("not set");
				  break;
				}
				// No speed mode matched the symbol, so the shared requirement is checked for every
				// mode from SLOW to HIGH, stopping at the first error.
				if (Speed == PEtypes.TSpeedModeEx.speedHIGH) { // to check high speed mode, required common prescaler
				  if (PEDebug.isFSLdebug()) checkSharedCpuPresc(new StringBuffer().append(getCPUDB_PrescName()));
				  Speed = PEtypes.TSpeedModeEx.speedSLOW;
				  while (true) {
					{ Str.setLength(0); Str.append(MainCpu.checkSharedPrescBeanRequirement(getCPUDB_PrescName(),getText(),this,Speed,false)); }
					if ((Speed == PEtypes.TSpeedModeEx.speedHIGH)||(Str.length() != 0)) break;
					Speed = Speed.prev();
				  }
				  if (Str.length() != 0) { setError(Str.toString()); break; }
				  // Only HIGH is shown when no lower mode was enabled and HIGH is; otherwise all
				  // enabled modes are listed.
				  if ((!NonHighSpeedEnabled)&&(Bean.isSpeedEnabled(Speed))) { ShowExtraTextMode = 1; ShowSelSpeedModeOnly = Speed; }
				  else ShowExtraTextMode = 255;
				  break;
				}
				// Records whether any non-HIGH mode is enabled for the HIGH-only decision above.
				if (Bean.isSpeedEnabled(Speed)) NonHighSpeedEnabled = true;
				Speed = Speed.prev();
			}
	    }}
	  else if (isInternalPrescaler()) {
		Prsclrs = getInternPrescalers();
	    try {
		// The text must be one of the listed internal prescalers; an unlisted name is reported as
		// unknown if it is not a CPU resource at all.
		if ((Prsclrs == null)||(Prsclrs.indexOf(getText()) < 0)) {
		  if ((MainCpu != null)&&(!MainCpu.existRes(getText()))) { setError(new StringBuffer().append("Unknown prescaler name: \"").append(getText()).append('"').toString());
		  }
		  else { setError(new StringBuffer().append("Error in prescaler: \"").append(getText()).append('"').toString());
		  }
		  return;
		}
		else if (MainCpu.sharedRes(getInternalPrescName())) check_setAllocError(getInternalPrescName());
		else if ((isInternalCascadePrescaler())&&(MainCpu.sharedRes(getCascadePrescName()))) check_setAllocError(getCascadePrescName());
		else if (isInternalCascadePrescaler()) setExtraTextOK(new StringBuffer().append("Internal cascade prescaler: \"").append(getText()).append('"').toString());
		else setExtraTextOK(new StringBuffer().append("Internal timer prescaler: \"").append(getText()).append('"').toString());
	    } finally {
		if (Prsclrs != null) Prsclrs.Destroy();
	  }}
	  else if (MainCpu != null) {
		// NOVALUES items whose text is the periphery or its counter father are plain values and
		// skip the numeric check.
		if (!((FPrscType == Tmg_Items.TPrscType.prescMAIN_NOVALUES)&&(FPrescalerPeriphery != null)&&(MainCpu != null)&&(new String(getText()).contentEquals(FPrescalerPeriphery.getText())||new String(getText()).contentEquals(MainCpu.getFather(FPrescalerPeriphery.getText(),Devices.CPU_DEVICES_TimerCounter)) )) ) {
			{ ErrMsg.setLength(0); ErrMsg.append(checkPrescalerValue(getText())); }
			if (ErrMsg.length() != 0) { setError(ErrMsg.toString()); return; }
		}
		if (FPrscType != Tmg_Items.TPrscType.prescMAIN_IN_TMGEDITOR) {
		  Bean = Beans.getBeanFromItem(this);
		  if (Bean != null) ShowExtraTextMode = 255;
	  }}
	  if (ShowExtraTextMode != 0) {
		if (ShowExtraTextMode == 1) Speed = ShowSelSpeedModeOnly;
		else Speed = PEtypes.TSpeedModeEx.speedHIGH;
		// Lists values from HIGH toward SLOW, or only the selected mode; below the expert view
		// level, modes after HIGH stop the listing but still count as shown.
		do {
		  if (Bean.isSpeedEnabled(Speed)) {
			if (Insp.ViewItemLevel.isLssThan(Insp.TViewItemLevel.itvlEXPERT) && (Speed.isGtrThan(PEtypes.TSpeedModeEx.speedHIGH))) { AnyValue = true; break; }
			if (AnyValue) Str.append("; ");
			if (!(ShowExtraTextMode == 1)) {
			  if (Insp.ViewItemLevel.isGeqThan(Insp.TViewItemLevel.itvlEXPERT)) { Str.append(Cmpnts.SPEED_MODE_NAME[Speed.ordinal()]); Str.append(": "); }
			}
			if (SYSTEM.StrCmp(new String(FAdjVal[Speed.ordinal()]).toCharArray(), String.valueOf(Hw_Items.NOTSET_PRESCALER_VALUE_STR).toCharArray()) != 0) Str.append(FAdjVal[Speed.ordinal()]);
			else Str.append("not set");
			AnyValue = true;
		  }
		  if ((ShowExtraTextMode == 1)||(Speed == PEtypes.TSpeedModeEx.speedSLOW)) break;
		  Speed = Speed.next();
		} while (true);
		// No enabled mode: the item is flagged as an error and the text says whether the component
		// itself is enabled.
		if (!AnyValue) { Str.setLength(0); Str.append("Component is disabled"); if (Bean.getCompEnabled()) Str.append(" in all speed modes"); set_Error(true); }
		setExtraTextOK(Str.toString());
	  }
	  // Finally the CPU confirms the foreign clock, and for cascades also the cascade link, is
	  // still consistent.
	  if ((MainCpu != null)&&(isInternalPrescaler())) {
		if (!MainCpu.check_ForeignClock(getInternalPrescName(),this)) setError("Error in prescaler value");
	    else if (isInternalCascadePrescaler()) if (!MainCpu.check_ForeignClock(getCascadePrescName(),this)) setError("Error in prescaler value");
	}}}
  }

	// Nastavi v interne pocitajicich preddelickach originalni prescalery
	public void	checkTiming() {
	  // Runs only for an internal prescaler on a target CPU; a failed timing lookup is expected to
	  // have set an error already, which the assert checks.
	  TInspItem Itm = null;
	  TTimingDefinitions TmgDef = null;
	  TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
	  if ((isInternalPrescaler())&&(MainCpu != null)) {
		TmgDef = new TTimingDefinitions();
		try {
			if (!MainCpu.getActualTiming2(getInternalPrescName(),TmgDef)) { DelphiSystem.Assert(get_Error(),"TPrscItem.checkTiming: Error in getActualTiming2"); return; }
			Itm = FChilds.getItem(0);
		while (Itm != null) {
			if (Itm instanceof TPrscItem) {
				// Each child stores the value for its own current speed mode: the prescaler child
				// gets Presc[1], the compare child Ctr[1] truncated to an integer.
				if (((TPrscItem)Itm).getPrescalerType() == Tmg_Items.TPrscType.prescINTERN_PRESC) ((TPrscItem)Itm).setAdjustedValue(Hw_Items.getCurSpeedMode(Itm),Utils.extendedToStr(TmgDef.Presc[1]));
				else if (((TPrscItem)Itm).getPrescalerType() == Tmg_Items.TPrscType.prescINTERN_COMPARE) ((TPrscItem)Itm).setAdjustedValue(Hw_Items.getCurSpeedMode(Itm),Utils.extendedToStr(SYSTEM.Trunc(TmgDef.Ctr[1])));
			}
			Itm = FChilds.getNextItem(Itm,false);
		} } finally {
		  // Timing definitions are freed in finally, including on the early return after a failed
		  // lookup.
		  TmgDef.Destroy();
		}
  }}

	@Override
	public void	loadState(TAbstractStorage Strg) {
		super.loadState(Strg);
		// The stored value is passed through setText so the usual allocation and child updates run
		// for it.
		setText(Strg.loadCorrectString("Value",getText()));
	}
  // Obsah polozek teto tridy nelze zahazovat
	@Override
	public boolean saveValueIntoState() {
		return true;
	}

	@Override
	public void	saveState(TAbstractStorage Strg) {
		super.saveState(Strg);
		// The value is written only to string-list storage; other storages rely on saveItem.
		if (Strg instanceof TStringsStorage) Strg.saveString("Value",getText());
	}
	
	@Override
    public void 			saveSimpleState(TXML_Storage Ldr, int SimpleStateOptions) {
		TStringList AttrNames = new TStringList();
        TStringList AttrValues = new TStringList();
        if (FChildsEnabled) {
          AttrNames.add("name");      AttrValues.add(Utils_XML_Cnv.toXMLformat(getItemName()));
          getSimpleStateAttrs(SimpleStateOptions,AttrNames,AttrValues);
		  Ldr.saveTagWithValues("presc",AttrNames,AttrValues,false);
		  FChilds.saveSimpleState(Ldr,SimpleStateOptions);
		  Ldr.saveSectionEnd("","presc",true);
        }
        else {
		  getSimpleStateAttrs(SimpleStateOptions,AttrNames,AttrValues);
          AttrNames.add(String.valueOf('v')); AttrValues.add(Utils_XML_Cnv.toXMLformat(getText())); 
		  Ldr.saveTagWithValues(Utils_Text.makeIdentifier_NotNum(getItemName()),AttrNames,AttrValues,true);
        }
    	// Both attribute lists are temporary and freed after writing.
    	AttrNames.Destroy(); AttrValues.Destroy();
    }

	@Override
	public void	loadItem(TAbstractStorage Strg) {
		super.loadItem(Strg);
		// The stored type id is mapped through PRESC_TYPE_2_IDSTR, falling back to the current
		// type when missing or unknown.
		Tmg_Items.TPrscType SetPT = ((Tmg_Items.TPrscType)Utils_Text.string2enum(Strg.loadString("PrescalerType",Tmg_Items.PRESC_TYPE_2_IDSTR[FPrscType.ordinal()].toString()),Tmg_Items.PRESC_TYPE_2_IDSTR,FPrscType));
		if ((SetPT == Tmg_Items.TPrscType.prescMAIN_IN_TMGEDITOR)&&(getVisible())) Utils_Console.logConsole_Internal(new StringBuffer().append("Error in property ").append(getItemNameSymbol()).append(": Property prescaler contains Presc_type=`MAIN_IN_TMGEDITOR` and is Visible. Not Visible expected.").toString());
		setPrescalerType(SetPT);
		// The CPU database name is read only if the type was already COMMON_IN_CPU before the
		// CommonPrescaler flag is read.
		if (FPrscType == Tmg_Items.TPrscType.prescCOMMON_IN_CPU) { FCPUDB_PrescName.setLength(0); FCPUDB_PrescName.append(Strg.loadString("CPUDB_PrescName",""));  }
		if (Strg.loadCorrectBoolean("CommonPrescaler",FPrscType == Tmg_Items.TPrscType.prescCOMMON_IN_CPU)) setPrescalerType(Tmg_Items.TPrscType.prescCOMMON_IN_CPU);
		setAutoSelect(Strg.loadBoolean("AutoSelectPrescaler",getAutoSelect()));
		setShowAllValues(Strg.loadBoolean("ShowAllValues",getShowAllValues()));
		// setPrescalerType is reapplied so that the join list exists for the common type.
		if (FPrscType == Tmg_Items.TPrscType.prescCOMMON_IN_CPU) { String temp = Strg.loadString("ExtraSelect_SelectPresc",FExtraSelect_SelectPresc.toString()); FExtraSelect_SelectPresc.setLength(0); FExtraSelect_SelectPresc.append(temp); setPrescalerType(FPrscType); }
		FChilds.loadList(Strg,true);
		setText(getText());
	}

	@Override
	public void	saveItem(TAbstractStorage Strg) {
		super.saveItem(Strg);
		Strg.saveString("PrescalerType",Tmg_Items.PRESC_TYPE_2_IDSTR[FPrscType.ordinal()].toString());
		if ((FPrscType == Tmg_Items.TPrscType.prescCOMMON_IN_CPU)&&(FCPUDB_PrescName.length() != 0)) Strg.saveString("CPUDB_PrescName",FCPUDB_PrescName.toString());
		Strg.saveBoolean("AutoSelectPrescaler",getAutoSelect());
		Strg.saveBoolean("ShowAllValues",getShowAllValues());
		if ((FPrscType == Tmg_Items.TPrscType.prescCOMMON_IN_CPU)&&(FExtraSelect_SelectPresc.length() != 0)) Strg.saveString("ExtraSelect_SelectPresc",FExtraSelect_SelectPresc.toString());
		FChilds.saveList(Strg);
	}

	@Override
	public void	loadLinks(TAbstractStorage Strg) {
		super.loadLinks(Strg);
		// Links are resolved in a separate pass from loadItem, so the periphery and main prescaler
		// are null until loadLinks runs.
		FPrescalerPeriphery = (TPrphItem)loadLink(Strg,"PrphLink",FPrescalerPeriphery);
		FMainPrsc = (TPrscItem)loadLink(Strg,"MainPrscLink",FMainPrsc);
	}

	@Override
	public void	saveLinks(TAbstractStorage Strg) {
		super.saveLinks(Strg);
		saveLink(Strg,"PrphLink",FPrescalerPeriphery);
		saveLink(Strg,"MainPrscLink",FMainPrsc);
	}

	/**
	 * Numeric text is parsed directly (-1 and a console message if it does not fit a long); a
	 * compare child without a number requests 0. A named value is looked up among the periphery's
	 * "PrescValue0", "PrescValue1", ... functions, and -1 means not found.
	 */
	public long getRequestedValue() {
	  long Result = 0;
	  int Ind = 0;
	  StringBuffer SpecReg = new StringBuffer();
	  StringBuffer CurText = new StringBuffer();
	  TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
	  { CurText.setLength(0); CurText.append(getText()); }
	  if ((CurText.length() > 0)&&(SYSTEM.TestBit(Utils_Convert.DECIMAL_DIGIT_CHARS,CurText.charAt(0),256))) {
		try {
	      Result = SysUtils.StrToInt64(CurText.toString());
	    }
		catch (Exception e) {
			if (PEDebug.isFSLdebug()) e.printStackTrace();
			Utils_Console.logConsole_Internal(new StringBuffer().append("Error in property ").append(getItemNameSymbol()).append(": Invalid prescaler value: \"").append(CurText).append("\", cannot convert to int_64/long").toString());
	        Result = -1;
	    }
	  }
	  else if (FPrscType == Tmg_Items.TPrscType.prescINTERN_COMPARE) Result = 0;
	  else if ((MainCpu != null)&&(FPrescalerPeriphery != null)&&(MainCpu.existRes(FPrescalerPeriphery.getText()))) {
		Result = -1;
	    Ind = 0;
		do {
		  { SpecReg.setLength(0); SpecReg.append(MainCpu.getSpecialRegisterFunction(FPrescalerPeriphery.getText(),new StringBuffer().append("PrescValue").append(String.valueOf(Ind)).toString())); }
		  // The first empty function name ends the search with -1.
		  if (SpecReg.length() == 0) return Result;
		  if (new String(CurText).contentEquals(SpecReg)) {Result = SysUtils.StrToInt(MainCpu.getSpecialRegisterValue(FPrescalerPeriphery.getText(),new StringBuffer().append("PrescValue").append(String.valueOf(Ind)).toString()));
			return Result;
		  }
		  Ind = Ind+1;
		} while (true);
	  }
	  else Result = -1;
	  return Result;
  }

	/**
	 * The input array and its buffers are copied before use, so the caller's buffers are never
	 * aliased; it needs an entry for every speed-mode ordinal.
	 */
	public void		setAdjustedValues(StringBuffer[] AdjValues) {
		AdjValues = (StringBuffer[])AdjValues.clone();
		for (int index_0=0,max_0=AdjValues.length; index_0<max_0; index_0++) {
		    AdjValues[index_0] = new StringBuffer(AdjValues[index_0].toString());
		}
		for (PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH,PEtypes.TSpeedModeEx.speedSLOW)) {
		    { FAdjVal[Speed.ordinal()].setLength(0); FAdjVal[Speed.ordinal()].append(AdjValues[Speed.ordinal()]); }
		}
		// checkIt_Ex runs once after all modes are written, instead of once per mode.
		checkIt_Ex();
  	}

	/**
	 * Marks the mode as not set on this item and, for an internal prescaler, on every prescaler
	 * child.
	 */
	public void clearAdjustedValue(PEtypes.TSpeedModeEx Speed) {
	  int Ind = 0;
	  setAdjustedValue(Speed,String.valueOf(Hw_Items.NOTSET_PRESCALER_VALUE_STR));
	  if (isInternalPrescaler()) { // internal prescaler, clear internal children
		Ind = FChilds.getCount();
		while (Ind > 0) { Ind = Ind-1;
		  if (FChilds.getItem(Ind) instanceof TPrscItem) {
			((TPrscItem)FChilds.getItem(Ind)).setAdjustedValue(Speed,String.valueOf(Hw_Items.NOTSET_PRESCALER_VALUE_STR));
  }}}}

	/**
	 * A no-op when the value is unchanged; "undef" is stored as the not-set marker, and any change
	 * re-checks the item.
	 */
	public void		setAdjustedValue(PEtypes.TSpeedModeEx Speed, String AdjValue) {
		if (!new String(FAdjVal[Speed.ordinal()]).contentEquals(AdjValue)) {
			if ("undef".contentEquals(AdjValue)) { FAdjVal[Speed.ordinal()].setLength(0); FAdjVal[Speed.ordinal()].append(Hw_Items.NOTSET_PRESCALER_VALUE_STR); }
			else { FAdjVal[Speed.ordinal()].setLength(0); FAdjVal[Speed.ordinal()].append(AdjValue); }
			checkIt();
	}}

	/**
	 * A not-set compare child yields 0; any other text that does not parse also yields 0.
	 */
	public long 	getAdjustedValue(PEtypes.TSpeedModeEx Speed) {
	  long Result = 0;
	  if ((FPrscType == Tmg_Items.TPrscType.prescINTERN_COMPARE)&&(SYSTEM.StrCmp(new String(FAdjVal[Speed.ordinal()]).toCharArray(), String.valueOf(Hw_Items.NOTSET_PRESCALER_VALUE_STR).toCharArray()) == 0)) { Result = 0; }
	  else Result = SysUtils.StrToIntDef(FAdjVal[Speed.ordinal()].toString(),0);
	  return Result;
	}

	public boolean getAutoSelect() {
		if ((1 & FPrscFlgs) != 0) return true;
		return false;
	}

	/**
	 * Keeps the text consistent with the flag: turning auto off clears "Auto select", turning it
	 * on fills an empty text with it.
	 */
	public void setAutoSelect(boolean Value) {
  	if (Value) FPrscFlgs |= 1;
    else FPrscFlgs &= ~1;
    if (!Value) { if ("Auto select".contentEquals(getText())) setText(""); }
    else if (getText().length() == 0) setText("Auto select");
	}

	public boolean getShowAllValues() {
	  if ((2 & FPrscFlgs) != 0) return true;
	  return false;
  }

	public void setShowAllValues(boolean Value) {
	  if (Value) FPrscFlgs |= 2;
	  else FPrscFlgs &= ~2;
  }

	/**
	 * True when an explicit CPU database name overrides the symbol-derived name.
	 */
	public boolean aliasCPUDB_PrescName() {
		if (FCPUDB_PrescName.length() != 0) return true;
		return false;
	}

	/**
	 * Without an explicit name, the symbol is stripped of a speed-mode prefix (plus a following
	 * '_') or an indexed suffix (plus a preceding '_'); for a 10-char symbol with a 2-char suffix,
	 * the first 8 characters are kept. Modes are tried from SLOW to HIGH, and a symbol matching
	 * none is returned unchanged.
	 */
	public String getCPUDB_PrescName() {
	  StringBuffer Result = new StringBuffer();
	  PEtypes.TSpeedModeEx Speed;
	  TCpu MainCpu = null;
	  if (FCPUDB_PrescName.length() == 0) {{ Result.setLength(0); Result.append(FSymbol); } Speed = PEtypes.TSpeedModeEx.speedSLOW;
		while (true) {
			if ( (Result.toString().toUpperCase()).startsWith((Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()]).toString().toUpperCase()) ) {
		    if (PEDebug.isFSLdebug()) {
		      MainCpu = ((TCpu)Beans.getBeanFromItem(this));
			  if ((MainCpu != null)&&(MainCpu.SpeedModeList)) MainCpu.addError(PEtypes.TErrorType.errINTERNAL_LOG, new StringBuffer().append("{{INTERNAL}} ").append("Property ").append(getItemNameSymbol()).append(" symbol should be renamed to use SpeedMode<X>").toString());
			}
		  { StringBuffer temp = SYSTEM.Copy(new StringBuffer().append(Result),1+Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()].length(),Result.length()); Result.setLength(0); Result.append(temp); }
		  if (Result.charAt(0) == '_') { StringBuffer temp = SYSTEM.Copy(new StringBuffer().append(Result),2,Result.length()-1); Result.setLength(0); Result.append(temp); }
		  break;
		}
		if ((Result.length() > Cmpnts.INDEXED_SPEED_MODE_NAME[Speed.ordinal()].length())&&(new String(SYSTEM.Copy(new StringBuffer().append(Result),1+Result.length()-Cmpnts.INDEXED_SPEED_MODE_NAME[Speed.ordinal()].length(),Result.length())).contentEquals(Cmpnts.INDEXED_SPEED_MODE_NAME[Speed.ordinal()]))) {
		  { StringBuffer temp = SYSTEM.Copy(new StringBuffer().append(Result),1,Result.length()-Cmpnts.INDEXED_SPEED_MODE_NAME[Speed.ordinal()].length()); Result.setLength(0); Result.append(temp); }
		  if (Result.charAt(Result.length()-1) == '_') { StringBuffer temp = SYSTEM.Copy(new StringBuffer().append(Result),1,Result.length()-1); Result.setLength(0); Result.append(temp); }
		  break;
		}
		if (Speed == PEtypes.TSpeedModeEx.speedHIGH) break;
		Speed = Speed.prev();
		}
	  }
		else { Result.setLength(0); Result.append(FCPUDB_PrescName); }
		return Result.toString();
	}

	/**
	 * An explicit name is stored only if it differs from the symbol-derived name: an existing
	 * alias is cleared first, and if the derived name then equals AName it stays cleared.
	 */
	public void setCPUDB_PrescName(String AName) {
		if (new String(AName).contentEquals(getCPUDB_PrescName())) { }
		else {
			if (FCPUDB_PrescName.length() != 0) {
				FCPUDB_PrescName.setLength(0);
				if (new String(AName).contentEquals(getCPUDB_PrescName())) { }
				else { FCPUDB_PrescName.setLength(0); FCPUDB_PrescName.append(AName); }
			}
			else { FCPUDB_PrescName.setLength(0); FCPUDB_PrescName.append(AName); }
	}}

	@Override
	public void		makeDefines() {
		TCompnt Bean = null;
		super.makeDefines();
		TMacroProcessor MP = (TMacroProcessor)FList.PE_Sts.MP;
		TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
		switch (FPrscType) {
		  case prescMAIN_IN_TMGEDITOR:
		  case prescMAIN:
		  case prescMAIN_NOVALUES:
		  case prescMAIN_CASCADE:
			if (isInternalPrescaler()) {
				MP.addPrgDefine(new StringBuffer().append(FSymbol).append("InternPresc").toString(),PEtypes.BOOL_TO_YESNO_STR[1].toString());
				MP.addPrgDefine(new StringBuffer().append(FSymbol).append("Name").toString(),MainCpu.getDefaultName(getInternalPrescName()));
				if (FPrscType == Tmg_Items.TPrscType.prescMAIN_CASCADE) {
					if (isInternalCascadePrescaler()) {
						MP.addPrgDefine(new StringBuffer().append(FSymbol).append("CascadePresc").toString(),PEtypes.BOOL_TO_YESNO_STR[1].toString());
						MP.addPrgDefine(new StringBuffer().append(FSymbol).append("CascadeName").toString(),MainCpu.getDefaultName(getCascadePrescName()));
					}
					else MP.addPrgDefine(new StringBuffer().append(FSymbol).append("CascadePresc").toString(),PEtypes.BOOL_TO_YESNO_STR[0].toString());
				}
			}
			else MP.addPrgDefine(new StringBuffer().append(FSymbol).append("InternPresc").toString(),PEtypes.BOOL_TO_YESNO_STR[0].toString());
			break;
		  case prescMAIN_NOINTERN:
			break;
		  case prescCOMMON_IN_CPU:
			break;
		  case prescINTERN_PRESC:
			if (!getVisible()) break;
			Bean = Beans.getBeanFromItem(this);
   	        for (PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH,PEtypes.TSpeedModeEx.speedSLOW)) {
				if ((Bean != null)&&(Bean.isSpeedEnabled(Speed)&&(SYSTEM.StrCmp(new String(FAdjVal[Speed.ordinal()]).toCharArray(), String.valueOf(Hw_Items.NOTSET_PRESCALER_VALUE_STR).toCharArray()) != 0))) MP.addToPrgList(FSymbol.toString(),FAdjVal[Speed.ordinal()].toString());
				else MP.addToPrgList(FSymbol.toString(),"undef");
		   }
			break;
		  case prescINTERN_COMPARE:
			break;
		  default:
		    // Every enum value must have a case; a new type trips this assert.
		    DelphiSystem.Assert(false,"Unsupported prescaler type"); break;
		}
	}

	@Override
    public void			checkTest() {
	    if (getItemTestMode() != Insp.TItemTestMode.itmNONE) {
		    if (FListOfTestValues != null) FListOfTestValues.Destroy();
		    FListOfTestValues = getItems();
	    }
	    super.checkTest();
    }

	@Override
	public boolean nextTestValue(boolean ThisItem, boolean NextInTestAllMode,
			   			 		 SYSTEM_PPOINTER InChild, SYSTEM_PPOINTER ChangedItem) {
	  // Test mask bits 0xe rebuild the value list only when no user-supplied test values exist.
	  if ((getItemTestModeMask() & 0xe) != 0) {
		if (UserListOfTestValues.count() == 0) {
			if (FListOfTestValues != null) FListOfTestValues.Destroy();
		    FListOfTestValues = getItems();
		}
	  }
	  return super.nextTestValue(ThisItem,NextInTestAllMode,InChild,ChangedItem);
  }

}
