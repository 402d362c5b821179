package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorTimingItem;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.ModelBnd;
import com.lorridor.core.cpumodel.TBoundaries;
import com.lorridor.core.cpumodel.TPBoundariesArray;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TStrgPrev;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public class TTmngItem extends TStrgPrev implements IPEInspectorTimingItem {
	protected StringBuffer FTmngError;

	protected TTotalTiming FTotalTmg;

	protected String FDefaultUnit;

	public int FUnitTypes;

	@Override
	public void setText(String NewText) {
		TValueTypeRef ValueTypeRef = null;
		int ValueType = 0;
		int tmpValueTypeMask = 0;
		StringBuffer Time = new StringBuffer();
		StringBuffer Hodn = new StringBuffer();
		StringBuffer Jedn = new StringBuffer();
		long prscReqValType = 0;
		TCpu TgtCpu = null;
		String PrscName = "";
		boolean DoInvalidateTimingSettings = false;
		boolean autoSel = false;
		Time.setLength(0);
		Time.append(NewText);
		// Text containing ';' carries several requirements. They are applied under the list lock,
		// and the flag makes nesting trip the assert. The finally block resets the flag even on
		// failure, and do_changed runs once at the end.
		if (1 + Time.indexOf(";") > 0) {
			FList.lock();
			try {
				assert (!isApplyingMultiTimeRequirements);
				isApplyingMultiTimeRequirements = true;
				setText_setMultiTime(Time);
			} finally {
				isApplyingMultiTimeRequirements = false;
				FList.unlock();
			}
			do_changed();
			return;
		}
		ValueTypeRef = new TValueTypeRef();
		ValueTypeRef.ValType = 128;
		// Long forms are tried before their short prefixes ("init value" before "init", "low
		// limit" before "low"), so a long form is never taken as the short one. Text with no
		// prefix is handled as an init value (128).
		boolean Matches = setText_cmpTimePrefix(Time, "init value", 128, ValueTypeRef);
		if (!Matches) {
			Matches = setText_cmpTimePrefix(Time, "init", 128, ValueTypeRef);
			if (!Matches) {
				Matches = setText_cmpTimePrefix(Time, "precision", 129, ValueTypeRef);
				if (!Matches) {
					Matches = setText_cmpTimePrefix(Time, "prec", 129, ValueTypeRef);
					if (!Matches) {
						Matches = setText_cmpTimePrefix(Time, "low limit", 130, ValueTypeRef);
						if (!Matches) {
							Matches = setText_cmpTimePrefix(Time, "low", 130, ValueTypeRef);
							if (!Matches) {
								Matches = setText_cmpTimePrefix(Time, "high limit", 131, ValueTypeRef);
								if (!Matches) {
									Matches = setText_cmpTimePrefix(Time, "high", 131, ValueTypeRef);
									if (!Matches) {
										Matches = setText_cmpTimePrefix(Time, "mode", 0, ValueTypeRef);
										if (!Matches) {
											Matches = setText_cmpTimePrefix(Time, "min_ticks", 135, ValueTypeRef);
											if (!Matches) {
												Matches = setText_cmpTimePrefix(Time, "run", 143, ValueTypeRef);
												if (!Matches) {
													Matches = setText_cmpTimePrefix(Time, "RTS", 143, ValueTypeRef);
													if (!Matches) {
														Matches = setText_cmpTimePrefix(Time, "dev_presc[", 132, ValueTypeRef);
														if (!Matches) {
															Matches = setText_cmpTimePrefix(Time, "clksrc_presc[", 133, ValueTypeRef);
															if (!Matches) {
																Matches = setText_cmpTimePrefix(Time, "extcomp_presc[", 134, ValueTypeRef);
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		if (!Matches) {
			ValueType = 128;
		} else
			ValueType = ValueTypeRef.ValType;
		SysUtils.DestroyNotNil(ValueTypeRef);
		ValueTypeRef = null;
		switch (ValueType) {
		case 128:
			if ("Auto select".contentEquals(Time)) {
				FTotalTmg.InitValue.setLength(0);
				FTotalTmg.InitValue.append("Auto select");
				FTotalTmg.UnitType = Timing.getUnitType(FDefaultUnit, (0x20 & FUnitTypes) != 0, Timing.TUnitType.unitTIME);
				DoInvalidateTimingSettings = true;
			}
			break;
		case 132:
			try {
				Types.TSpeedMode Speed = setText_getSpeedModeSuffix(Time);
				if ("Auto select".contentEquals(Time))
					prscReqValType = -1;
				else
					prscReqValType = SysUtils.StrToInt(Time.toString());
				// -1 stands for "Auto select". An unchanged request returns at once, so nothing is
				// invalidated and no change is signalled. A non-numeric value beeps and returns
				// with nothing changed.
				if (prscReqValType == FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Speed.ordinal()])
					return;
				FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Speed.ordinal()] = prscReqValType;
				DoInvalidateTimingSettings = true;
			} catch (Exception ex) {
				PEDebug.printStackTraceForDebug(ex);
				Insp.errorBeep(FList.PE_Sts);
				return;
			}
			break;
		case 133: {
			Types.TSpeedMode Speed = setText_getSpeedModeSuffix(Time);
			if ("Auto select".contentEquals(Time)) {
				prscReqValType = -1;
				if (FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()] == -1)
					return;
			} else {
				// A named clock-source prescaler is kept as text in ReqPrscStrVals. The numeric
				// slot gets a fixed constant, and changes are detected by comparing the text.
				prscReqValType = 25483472622L;
				if (Time.toString().equals(FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()]))
					return;
			}
			FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()] = Time.toString();
			FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()] = prscReqValType;
			TgtCpu = CpuComponents.getTgtCpuFromItem(this);
			if (TgtCpu != null) {
				SYSTEM_PBOOLEAN autoSelRef = new SYSTEM_PBOOLEAN(autoSel);
				String prscNameTmp = getClockSourcePrescalerName(autoSelRef);
				autoSel = autoSelRef.val;
				PrscName = prscNameTmp;
				if (PrscName.length() != 0) {
					// The shared prescaler requirement is set when the text is empty or when the
					// CPU check returns no message.
					if (Time.length() == 0 || (TgtCpu.checkSharedPrescBeanRequirement(PrscName, Time.toString(), this, Speed, true).length() == 0)) {
						TgtCpu.setSharedPrescBeanRequirement(PrscName, Time.toString(), this, Speed);
					}
				}
			}
			DoInvalidateTimingSettings = true;
			break;
		}
		case 134:
			try {
				Types.TSpeedMode Speed = setText_getSpeedModeSuffix(Time);
				if ("Auto select".contentEquals(Time))
					prscReqValType = -1;
				else
					prscReqValType = SysUtils.StrToInt(Time.toString());
				if (prscReqValType == FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtEXT_COMP_PRESCALER.ordinal()][Speed.ordinal()])
					return;
				FTotalTmg.ReqPrscStrVals[Types.TDevicePrescType.pdtEXT_COMP_PRESCALER.ordinal()][Speed.ordinal()] = Time.toString();
				FTotalTmg.ReqPrscVals[Types.TDevicePrescType.pdtEXT_COMP_PRESCALER.ordinal()][Speed.ordinal()] = prscReqValType;
			} catch (Exception ex) {
				PEDebug.printStackTraceForDebug(ex);
				Insp.errorBeep(FList.PE_Sts);
			}
			// This is reached even after a parse error, so settings are invalidated with the
			// previous value kept.
			DoInvalidateTimingSettings = true;
			break;
		case 135:
			try {
				FTotalTmg.MinCounterTicks = SysUtils.StrToInt(Time.toString());
			} catch (Exception ex) {
				PEDebug.printStackTraceForDebug(ex);
				Insp.errorBeep(FList.PE_Sts);
			}
			DoInvalidateTimingSettings = true;
			break;
		case 143:
			if (Time.toString().equalsIgnoreCase("none"))
			{
				if (FTotalTmg.RTS == Types.TRuntimeSetting.rtsNONE)
					return;
				FTotalTmg.RTS = Types.TRuntimeSetting.rtsNONE;
			} else if (Time.toString().equalsIgnoreCase("list")) {
				if (FTotalTmg.RTS == Types.TRuntimeSetting.rtsLIST)
					return;
				FTotalTmg.RTS = Types.TRuntimeSetting.rtsLIST;
				// Entering list mode drops an init value that already appears in the list, so the
				// init value and the list entries stay distinct.
				if (FTotalTmg.List.indexOf(FTotalTmg.InitValue.toString()) >= 0)
					FTotalTmg.InitValue.setLength(0);
			} else if (Time.toString().equalsIgnoreCase("list0")) {
				// "list0" empties the list even when list mode is already active.
				FTotalTmg.List.clear();
				if (FTotalTmg.RTS == Types.TRuntimeSetting.rtsLIST)
					return;
				FTotalTmg.RTS = Types.TRuntimeSetting.rtsLIST;
			} else if (Time.toString().equalsIgnoreCase("limits")) {
				if (FTotalTmg.RTS == Types.TRuntimeSetting.rtsLIMITS)
					return;
				FTotalTmg.RTS = Types.TRuntimeSetting.rtsLIMITS;
			} else {
				// An unknown mode word beeps and returns without changing anything.
				DelphiSystem.Assert(false, ("Invalid RTS: " + Time));
				Insp.errorBeep(FList.PE_Sts);
				return;
			}
			DoInvalidateTimingSettings = true;
			break;
		}
		// Only text not consumed by the branches above is parsed by Timing.checkTime. A non-empty
		// result is an error message and rejects the text.
		if (!DoInvalidateTimingSettings)
			if (Timing.checkTime(Time.toString(), Hodn, Jedn, FDefaultUnit, FUnitTypes, (ValueType == 129)).length() != 0)
				Insp.errorBeep(FList.PE_Sts);
			else {
				// Precision keeps only Hodn and sets PrecInProc when Jedn is "%". Other types keep
				// "Hodn Jedn". If either part is empty, the value becomes empty.
				if (Hodn.length() != 0 && Jedn.length() != 0)
					if (ValueType == 129) {
						Time.setLength(0);
						Time.append(Hodn);
						FTotalTmg.PrecInProc = "%".contentEquals(Jedn);
					} else {
						Time.setLength(0);
						Time.append(Hodn).append(' ').append(Jedn);
					}
				else
					Time.setLength(0);
				switch (ValueType) {
				case 128:
					// In list mode, an init value that is already in the list is ignored without a
					// beep.
					if (FTotalTmg.RTS == Types.TRuntimeSetting.rtsLIST)
						if (FTotalTmg.List.indexOf(Time.toString()) >= 0)
							return;
					// A case-insensitive match returns only when FValue already shows it;
					// otherwise the invalidation below refreshes FValue.
					if (FTotalTmg.InitValue.toString().equalsIgnoreCase(Time.toString())) {
						if (FValue.toString().contentEquals(Time))
							return;
					} else {
						FTotalTmg.InitValue.setLength(0);
						FTotalTmg.InitValue.append(Time);
						FTotalTmg.UnitStr.setLength(0);
						FTotalTmg.UnitStr.append(Jedn);
						FTotalTmg.UnitType = Timing.getUnitType(Jedn.toString(), (0x20 & FUnitTypes) != 0, Timing.TUnitType.unitTIME);
					}
					break;
				case 129:
					FTotalTmg.PrecValue.setLength(0);
					FTotalTmg.PrecValue.append(Time);
					break;
				case 130:
					FTotalTmg.LowLimit.setLength(0);
					FTotalTmg.LowLimit.append(Time);
					break;
				case 131:
					FTotalTmg.HighLimit.setLength(0);
					FTotalTmg.HighLimit.append(Time);
					break;
				default:
					// remaining value types are indexes into the value list
					tmpValueTypeMask = ValueType & 128;
					// Types with bit 0x80 set must be handled above; only list indexes may reach
					// this point.
					DelphiSystem.Assert(tmpValueTypeMask == 0, "TTmngItem.setText: ValueType and $80 = 0");
					// Inside the list, empty text deletes the entry, and duplicates of an entry or
					// of the init value are ignored. Past the end, a duplicate beeps, empty text
					// adds nothing, and anything else is appended.
					if (FTotalTmg.List.count() > ValueType) {
						if (Time.length() == 0) {
							FTotalTmg.List.delete(ValueType);
						} else if (FTotalTmg.List.indexOf(Time.toString()) == ValueType)
							return;
						else if (new String(FTotalTmg.InitValue).contentEquals(Time) || (FTotalTmg.List.indexOf(Time.toString()) >= 0))
							return;
						else
							FTotalTmg.List.put(ValueType, Time.toString());
					} else if (FTotalTmg.List.indexOf(Time.toString()) >= 0 || new String(FTotalTmg.InitValue).contentEquals(Time)) {
						Insp.errorBeep(FList.PE_Sts);
						return;
					} else {
						if (Time.length() != 0)
							FTotalTmg.List.add(Time.toString());
					}
				}
				DoInvalidateTimingSettings = true;
			}
		// After any change, FValue is rebuilt from InitValue.
		if (DoInvalidateTimingSettings) {
			FValue.setLength(0);
			FValue.append(FTotalTmg.InitValue);
			if (isAssignedControlledProperty())
				FTmngError.setLength(0);
			else {
				setTimingStatus_Error();
				FTmngError.setLength(0);
			}
			do_changed();
		}
	}

	private boolean isApplyingMultiTimeRequirements = false;

	/***
	 * Applies the given value as the item text.
	 * @param value the text to apply
	 * @return an empty string on success, otherwise the error message
	 */
	@Override
	protected String setRequiredValue(String value){
		// Only an exception thrown by setText gives a non-empty result; input that setText rejects
		// by beeping still returns "".
		try {
		setText(value);
		
		} catch (Exception e) {
			return e.getLocalizedMessage();
		}
		return "";
	}
	private static TPBoundariesArray getTimingVariants_getOverclocked(TPBoundariesArray Vrnt) {
		TPBoundariesArray Result = null;
		int SInd = 0;
		int SBoundI = 0;
		int f = 0;
		TBoundaries AddBound = new TBoundaries();
		// Null or empty input is returned unchanged.
		if ((Vrnt == null) || (Vrnt.NumOfValues == 0)) {
			Result = Vrnt;
			return Result;
		}
		SInd = Vrnt.NumOfValues;
		SBoundI = 1;
		// Find the first bound with a positive step that spans more than one step (Till - From >
		// Step). SInd counts the bounds left, so reaching 0 means none qualified. Values is read
		// from index 1 to NumOfValues.
		while (!(Vrnt.Values.a[SBoundI].Step > 0) || !(Vrnt.Values.a[SBoundI].Till - Vrnt.Values.a[SBoundI].From - Vrnt.Values.a[SBoundI].Step > 0)) {
			SBoundI += 1;
			SInd -= 1;
			if (SInd == 0)
				break;
		}
		SBoundI = 1;
		// With no steppable bound, each From, and each Till of a proper range, becomes a range up
		// to 256 times itself. For example, From 1000 gives 1000..256000 step 1000. Vrnt is freed
		// in this branch, so callers must not use it afterwards.
		if (SInd == 0) {
			Result = null;
			SInd = Vrnt.NumOfValues;
			do {
				AddBound.From = Vrnt.Values.a[SBoundI].From;
				AddBound.Till = Vrnt.Values.a[SBoundI].From * 256;
				AddBound.Step = Vrnt.Values.a[SBoundI].From;
				Result = ModelBnd.joinBoundToArray(Result, AddBound);
				if ((Vrnt.Values.a[SBoundI].Step > 0) && (Vrnt.Values.a[SBoundI].Till > Vrnt.Values.a[SBoundI].From)) {
					AddBound.From = Vrnt.Values.a[SBoundI].Till;
					AddBound.Till = Vrnt.Values.a[SBoundI].Till * 256;
					AddBound.Step = Vrnt.Values.a[SBoundI].Till;
					Result = ModelBnd.joinBoundToArray(Result, AddBound);
				}
				SBoundI += 1;
				SInd -= 1;
			} while (SInd != 0);
			ModelBnd.freeBoundariesArray(Vrnt);
			ModelBnd.sortBoundariesArray(Result);
			return Result;
		}
		Result = null;
		SInd = Vrnt.NumOfValues;
		do {
			// Multipliers thin out as they grow: every even f up to 16, then multiples of 4, 8, 16
			// and 32. That gives 20, 24 ... 32, 40 ... 64, 80 ... 128 and 160 ... 256. Each bound
			// is scaled whole, so 100..200 step 10 at f=4 becomes 400..800 step 40.
			for (f = 2; f <= 256; f++) {
				if ((f % 2) != 0)
					continue;
				if ((f > 16) && ((f % 4) != 0))
					continue;
				if ((f > 32) && ((f % 8) != 0))
					continue;
				if ((f > 64) && ((f % 16) != 0))
					continue;
				if ((f > 128) && ((f % 32) != 0))
					continue;
				if (f == 255)
					continue;
				AddBound.From = Vrnt.Values.a[SBoundI].From * f;
				AddBound.Till = Vrnt.Values.a[SBoundI].Till * f;
				AddBound.Step = Vrnt.Values.a[SBoundI].Step * f;
				Result = ModelBnd.joinBoundToArray(Result, AddBound);
				// Once more than 1024 bounds have collected, SInd is forced to 1 so the outer loop
				// ends after the current bound.
				if (Result.NumOfValues > 1024) {
					SInd = 1;
					break;
				}
			}
			SBoundI += 1;
			SInd -= 1;
		} while (SInd != 0);
		// The unscaled bounds are added last, because f never takes the value 1.
		Result = ModelBnd.joinBoundariesArray(Result, Vrnt);
		return Result;
	}

	}
