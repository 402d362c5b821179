package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorTimingItem;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TStrgPrev;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import java.util.EnumSet;

/**
 * Item type for timing parameters
 */
public class TTmngItem extends TStrgPrev implements IPEInspectorTimingItem {
	protected TTotalTiming FTotalTmg = null;
	protected StringBuffer FMinCounterTicksHint = null;
	public boolean FEditPrescalerInTimingEditor;
	protected String FDefaultUnit = null;
	public TBoolGrupItem FOnlyHighSpeedBoolItem = null;
	public boolean FOverclocked;
	public TPrphItem FPeriphery = null;
	protected TPrscItem FPrescalerValue = null;
	private TBoolItem sameValuesInAllModesItem = null;
	
	public int FUnitTypes;
	private boolean isApplyingMultiTimeRequirements = false;
	protected TTmngItem FMain = null;
	
	/**
	 * Checks the value with unit. If the check reports a problem and the
	 * value is a frequency while frequency units are not allowed here, the
	 * frequency is converted to a period in milliseconds and the converted
	 * value is returned. Otherwise the unchanged input value is returned.
	 * 
	 * @param Time
	 *            value of time
	 * @return corrected or unchanged value
	 */
	public String autoCorrectUnit(String Time) {
		String Result = "";
		StringBuffer Hodnota = new StringBuffer();
		StringBuffer Jednotka = new StringBuffer();
		int UT_Mask = 0;
		double Value = 0;
		
		Result = Time;

		if (Timing.checkTime(Time, Hodnota, Jednotka, FDefaultUnit, FUnitTypes, false).length() == 0) {
			// value passes the check, nothing to correct
			return Result;
		}

		Timing.TUnitType UT = Timing.getUnitType(Jednotka.toString(), false, Timing.TUnitType.unitUNDEF);
		
		// One bit per unit type, matching how FUnitTypes stores the allowed types.
		UT_Mask = 1 << UT.ordinal();
		
		// An undefined or allowed unit is left alone, even though the check failed.
		if (UT == Timing.TUnitType.unitUNDEF || (UT_Mask & FUnitTypes) != 0) {
			return Result;
		}

		if (UT == Timing.TUnitType.unitFREQ && (2 & FUnitTypes) != 0) {
			// frequency unit is not allowed here,
			// converting specified frequency to period
			try {
				Value = Utils_Convert.strToReal(Hodnota.toString());
				// The frequency is rescaled by the ratio of the two unit multipliers, and the
				// result is always expressed in milliseconds.
				Value = Value * Timing.getUnitMult4InterUnitConversion("ms") / Timing.getUnitMult4InterUnitConversion(Jednotka.toString());
				Result = Utils_Convert.realToStr0_6(Value) + " ms";
			} catch (Exception _e) {
				PEDebug.printStackTraceForDebug(_e);
			}
		}
		return Result;
	}
	
	@Override
	public void do_changed() {
		// While the flag is set, changes are dropped entirely, including the superclass
		// notification.
		if(isApplyingMultiTimeRequirements) return;
		
		// Nothing is pushed to the controlled property while the project loads, so loaded values
		// are not overwritten by intermediate state.
		if(isAssignedControlledProperty() && !FList.PE_Sts.Project.ProjectLoading) {
			applyTimingCfgAsReqValueToControlledProperty(isFullyEnabled());
		}
		super.do_changed();
	}
	
	@Override
	public void loadState(TAbstractStorage strg, int options) {
		String tmpStr = "";

		super.loadState(strg, options);
		
		if(isAssignedControlledProperty()) {
			// Both key names are read. The Controlled key is read last, so it wins when both are
			// stored, and each read falls back to the value already held. Only the Controlled
			// names are written by saveState.
			setControlledTimingCfgFromComponentRef_Str(strg.loadString("MirroredTimingCfgFromComponentRef", getControlledTimingCfgFromComponentRef_Str()));
			setControlledTimingCfgFromComponentRef_Str(strg.loadString("ControlledTimingCfgFromComponentRef", getControlledTimingCfgFromComponentRef_Str()));
			setControlledTimingCfgFromPropertySymbol(strg.loadString("MirroredTimingCfgFromPropertySymbol", getControlledTimingCfgFromPropertySymbol()));			
			setControlledTimingCfgFromPropertySymbol(strg.loadString("ControlledTimingCfgFromPropertySymbol", getControlledTimingCfgFromPropertySymbol()));			
		}
		
		// Requested prescalers stored as -2 are resolved here, after the timing is loaded and
		// before units are corrected.
		FTotalTmg.loadState(strg);

		// resolve requested prescaler values stored as -2
		for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
			if (FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Speed.ordinal()] == -2L) {
				if (FPrescalerValue != null) {
					// With a linked prescaler item, its requested value replaces the -2 marker.
					// Without one, the value is set to auto select together with its display text.
					FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Speed.ordinal()] = FPrescalerValue.getRequestedValue();
				} else {
					FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Speed.ordinal()] = 25483472622L;
					FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Speed.ordinal()] = "Auto select";
				}
			}
			if (FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()] == -2L) {
				FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()] = "Auto select";
			}
			if (FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtEXT_COMP_PRESCALER.ordinal()][Speed.ordinal()] == -2L) {
				FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtEXT_COMP_PRESCALER.ordinal()][Speed.ordinal()] = "Auto select";
			}
		}

		// Stored frequencies are corrected to periods wherever frequency units are not allowed.
		// This also applies to each runtime list entry below.
		tmpStr = autoCorrectUnit(FTotalTmg.InitValue.toString());
		FTotalTmg.InitValue.setLength(0);
		FTotalTmg.InitValue.append(tmpStr);
		
		tmpStr = autoCorrectUnit(FTotalTmg.LowLimit.toString());
		FTotalTmg.LowLimit.setLength(0);
		FTotalTmg.LowLimit.append(tmpStr);
		
		tmpStr = autoCorrectUnit(FTotalTmg.HighLimit.toString());
		FTotalTmg.HighLimit.setLength(0);
		FTotalTmg.HighLimit.append(tmpStr);
		
		// The list is walked backwards. Order does not matter here, because each entry is replaced
		// in place.
		for(int Ind = FTotalTmg.List.count(); --Ind >= 0;) {
			FTotalTmg.List.put(Ind, autoCorrectUnit(FTotalTmg.List.get(Ind)));
		}
		// The displayed text is taken from the corrected init value.
		setText(FTotalTmg.InitValue.toString());
	}

	@Override
	public void saveState(TAbstractStorage Strg, int options) {
		super.saveState(Strg, options);
		if(isAssignedControlledProperty()) {
			Strg.saveString("ControlledTimingCfgFromComponentRef", getControlledTimingCfgFromComponentRef_Str());
			Strg.saveString("ControlledTimingCfgFromPropertySymbol", getControlledTimingCfgFromPropertySymbol());
		}
		FTotalTmg.saveState(Strg);
	}

	@Override
	public void saveSimpleState(TXML_Storage Ldr, int SimpleStateOptions) {
		String Sect = "";
		int Ind = 0;
		TStringList AttrNames = null;
		TStringList AttrValues = null;

		// With no runtime setting, the superclass format is used. Otherwise a single tag carries
		// init and runtime_settings, plus low/high for limits or one attribute per list mode.
		if (FTotalTmg.RTS != Types.TRuntimeSetting.rtsNONE) {
			AttrNames = new TStringList();
			AttrValues = new TStringList();
			getSimpleStateAttrs(SimpleStateOptions, AttrNames, AttrValues);
			AttrNames.add("init");
			AttrValues.add(Utils_XML_Cnv.toXMLformat(getText()));
			AttrNames.add("runtime_settings");
			AttrValues.add(Utils_XML_Cnv.toXMLformat(Tmg_Items.RUNTIME_SETTING_2_STR[FTotalTmg.RTS.ordinal()].toString()));

			Sect = Utils_Text.makeIdentifier_Chars(getItemName());
			switch (FTotalTmg.RTS) {
			case rtsLIMITS:
				AttrNames.add("low");
				AttrValues.add(Utils_XML_Cnv.toXMLformat(FTotalTmg.LowLimit.toString()));
				AttrNames.add("high");
				AttrValues.add(Utils_XML_Cnv.toXMLformat(FTotalTmg.HighLimit.toString()));
				break;

			case rtsLIST:
				for (Ind = 0; Ind <= FTotalTmg.List.count() - 1; Ind++) {
					// Mode attributes are 1-based, so a three-entry list yields mode_1, mode_2 and
					// mode_3.
					AttrNames.add("mode_" + String.valueOf(Ind + 1));
					AttrValues.add(Utils_XML_Cnv.toXMLformat(FTotalTmg.List.get(Ind)));
				}
				break;
			default:
			}
			Ldr.saveTagWithValues(Sect, AttrNames, AttrValues, true);
			AttrNames.Destroy();
			AttrValues.Destroy();
		} else {
			super.saveSimpleState(Ldr, SimpleStateOptions);
		}
	}

	@Override
	public boolean saveDefaultValueIntoItem() {
		return false;
	}

	@Override
	public void loadItem(TAbstractStorage Strg) {
		String Str = "";
		int UntTyp_Mask = 0;
		boolean OK = false;

		// Beeps are off only while the base item loads and are turned back on right after.
		Insp.disableBeep(FList.PE_Sts);
		super.loadItem(Strg);
		Insp.enableBeep(FList.PE_Sts);
		
		setTimingType(Types.TTimingType.string2enum(Strg.loadString("TimingType", getTimingType().getStorageId()), getTimingType()));
		setTimingInfo(Utils_Text.string2enum(Strg.loadString("TimingInfo", Tmg_Items.TMG_INFO_2_IDSTR[getTimingInfo().ordinal()].toString()), Tmg_Items.TMG_INFO_2_IDSTR, getTimingInfo()));

		FDefaultUnit = Timing.convertUStoMicro(Strg.loadString("DefaultUnit", FDefaultUnit));

		Str = Strg.loadString("UnitTypes", "");
		Str = Utils_StrList.convertToList(Str, Strg.ListSeparator, true);
		FUnitTypes = 0; // 0 = error!
		// The mask doubles for each unit type in enum order. For example, listing the second and
		// fourth types gives FUnitTypes = 2 + 8 = 10.
		UntTyp_Mask = 1; // always!

		for(Timing.TUnitType UntTyp : EnumSet.range(Timing.TUnitType.first(), Timing.TUnitType.last())) {
			if (Utils_StrList.findItemInList(Str, Timing.UNIT_TYPE_2_IDSTR[UntTyp.ordinal()].toString()) >= 0) {
				FUnitTypes += UntTyp_Mask;
			}
			UntTyp_Mask <<= 1;
		}

		// If no listed type is recognised, the value falls back to 1, so FUnitTypes is never 0
		// after loading.
		if (FUnitTypes == 0) {
			FUnitTypes = 1; // 0 = error!
		} else if (Config.CnfDisableTicksUnit && (1 & FUnitTypes) != 0 && FUnitTypes != 1) {
			// special case, we want disable ticks but it is not the only unit type
			// remove bit for ticks
			FUnitTypes &= ~1;
		}

		StringBuffer defaultUnitSB = new StringBuffer(FDefaultUnit);
		// checkJedn may rewrite the unit in the buffer. A default unit that does not fit the
		// allowed types becomes empty.
		OK = Timing.checkJedn(defaultUnitSB, FUnitTypes);
		if (!(OK)) {
			FDefaultUnit = "";
		} else {
			FDefaultUnit = defaultUnitSB.toString();
		}

		FOverclocked = Strg.loadBoolean("Overclocked", false);
		FEditPrescalerInTimingEditor = Strg.loadBoolean("EditPrescalerInTimingEditor", FEditPrescalerInTimingEditor);

		FMinCounterTicksHint.setLength(0);
		FMinCounterTicksHint.append(Strg.loadString("MinCounterTicksHint", ""));

		if ((getTimingType() == Types.TTimingType.tmgBAUD || getTimingType() == Types.TTimingType.tmgBAUD_LIST) && (8 & FUnitTypes) != 0) {
			// baud rate timings allowing unit type 8 use a default precision of 1.5
			FTotalTmg.PrecValue.setLength(0);
			FTotalTmg.PrecValue.append("1.5");
		}	
		
		setControlledTimingCfgFromPropertySymbol(Strg.loadString("MirroredTimingCfgFromPropertySymbol", getControlledTimingCfgFromPropertySymbol()));
		setControlledTimingCfgFromPropertySymbol(Strg.loadString("ControlledTimingCfgFromPropertySymbol", getControlledTimingCfgFromPropertySymbol()));
		
		setAllowAutoselect(Strg.loadBoolean("AllowAutomaticValue", getAllowAutomaticValue()));

		// A non-empty DefaultValue overrides any text set by the base load.
		Str = Strg.loadString("DefaultValue", "");
		if(Str.length() != 0) setText(Str);
			
		setPartialTimingRequirement(Strg.loadBoolean("PartialTimingRequirement", getPartialTimingRequirement()));
		
		// This runs after DefaultValue and AllowAutomaticValue are read, so auto select is used
		// only when no text results.
		if(getText().length() == 0 && getAllowAutomaticValue()) {
			setText("Auto select");
		}
	}

	@Override
	public void loadLinks(TAbstractStorage Strg) {
		super.loadLinks(Strg);
		FMain = (TTmngItem) loadLink(Strg, "MainLink", FMain);
		FPeriphery = (TPrphItem) loadLink(Strg, "PrphLink", FPeriphery);
		FPrescalerValue = (TPrscItem) loadLink(Strg, "PrscLink", FPrescalerValue);
		sameValuesInAllModesItem = (TBoolItem) loadLink(Strg, "SameValsLink", sameValuesInAllModesItem);
		FOnlyHighSpeedBoolItem = (TBoolGrupItem) loadLink(Strg, "OnlyHighSpeedLink", FOnlyHighSpeedBoolItem);

		// The Controlled link is loaded last and wins. saveLinks writes only the Controlled name.
		setControlledTimingCfgFromComponentRef(loadLink(Strg,"MirroredTimingCfgFromComponentRef", getControlledTimingCfgFromComponentRef()));
		setControlledTimingCfgFromComponentRef(loadLink(Strg,"ControlledTimingCfgFromComponentRef", getControlledTimingCfgFromComponentRef()));
	}

	@Override
	public void saveLinks(TAbstractStorage Strg) {
		super.saveLinks(Strg);
		saveLink(Strg, "MainLink", FMain);
		saveLink(Strg, "PrphLink", FPeriphery);
		saveLink(Strg, "PrscLink", FPrescalerValue);
		saveLink(Strg, "SameValsLink", sameValuesInAllModesItem);
		saveLink(Strg, "OnlyHighSpeedLink", FOnlyHighSpeedBoolItem);
		saveLink(Strg, "ControlledTimingCfgFromComponentRef", getControlledTimingCfgFromComponentRef());
	}
	
	public Cmpnts.TTimingInfo getTimingInfo() {
		return FTotalTmg.TimingInfo;
	}

	public void setTimingInfo(Cmpnts.TTimingInfo Value) {
		FTotalTmg.TimingInfo = Value;
	}

	protected Types.TTimingType getTmngType(TTotalTiming totalTiming) {

		// A controlled item reports the controlled property's type for the given timing, and this
		// item's main-timing rule is not applied.
		if(isAssignedControlledProperty()) {
			TTmngItem controlledItm = getControlledProperty();
			if(controlledItm != null) {
				return controlledItm.getTmngType(totalTiming);
			}
		}
		
		// with an automatic main timing, a non-automatic item reduces
		// period and point types to their base period type
		if (FMain != null && FMain.isAutomaticValue() && !isAutomaticValue()) {
			switch (totalTiming.TimingType) {
			case tmgTICK_INTERVAL:
			case tmgFREQUENCY:
			case tmgALIGNED_FREQUENCY:
			case tmgDAC_VAL:
			case tmgNUMBER:
			case tmgBYTE_CPL:
			case tmgPERCENT:
			case tmgCOUNTER:
			case tmgINTEGER:
			case tmgVOLTAGE:
			case tmgPWM_VALUE:
			case tmgCMPR_VALUE:
			case tmgBAUD:
			case tmgBAUD_LIST:
			case tmgTMRCNTR_EXT_CLK:
			case tmgCOMPACT_PERIOD:
				return totalTiming.TimingType;

			case tmgPERIOD:
			case tmgPERIOD_NZ:
				return Types.TTimingType.tmgPERIOD;
				
			case tmgPERIOD_INCL0:
			case tmgPERIOD_INCL0_NZ:
				return Types.TTimingType.tmgPERIOD_INCL0;
							
			case tmgPERIOD_POINT:
			case tmgPERIOD_POINT_NZ:
			case tmgFREQ_POINT:
			case tmgFREQ_POINT_NZ:
				// Point types, in both their plain and NZ forms, collapse to the compact period
				// type.
				return Types.TTimingType.tmgCOMPACT_PERIOD;
				
			default:
				// Unlisted types trigger an assertion and keep their type unchanged.
				DelphiSystem.Assert(false, "Unuspported TimingType");
				return totalTiming.TimingType;
			}
		}
		return totalTiming.TimingType;
	}

	public Types.TTimingType getTimingType() {
		return getTmngType(FTotalTmg);
	}

	public void setTimingType(Types.TTimingType Value) {
		FTotalTmg.TimingType = Value;
		// An external-clock timing fixes the device prescaler to 1 in every indexed speed mode.
		if (Value == Types.TTimingType.tmgTMRCNTR_EXT_CLK) {
            for (Types.TSpeedMode Spd : Types.INDEXED_SPEED_MODES_ENUMSET) {
            	FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Spd.ordinal()] = 1L;
            	FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Spd.ordinal()] = "1";
            }
        }
	}

	public void setMainTiming(TTmngItem AValue) {
		// The reference is compared, so do_changed fires only when a different item is set.
		if (FMain != AValue) {
			FMain = AValue;
			do_changed();
		}
	}

	public TTmngItem getMainTiming() {
		return FMain;
	}

	public String getMainTimingItemSymbol() {
		// With no main timing, the literal text "NULL" is returned instead of a symbol.
		if(FMain == null) return "NULL";
		return FMain.getSymbol();
	}
}
