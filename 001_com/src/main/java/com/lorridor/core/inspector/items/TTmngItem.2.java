/*
 * Edits and expands the timing requirement (a TTotalTiming) behind an inspector item. setText
 * treats text containing ';' as a multi-value entry, stored under the list lock. Any other text is
 * sorted by keyword into a value-type code: 128 initial value, 129 precision, 130/131 low/high
 * limit, 135 minimum ticks, 143 runtime setting, 132-134 prescalers, and codes below 128 as list
 * positions. The text is then checked, stored in FTotalTmg, and, when something changed, FValue is
 * refreshed, the timing status is set, FTmngError is cleared and do_changed is called.
 * getTimingVariants_getOverclocked widens a boundaries array into multiplied frequency ranges.
 */
package com.lorridor.core.inspector.items;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.ModelBnd;
import com.lorridor.core.cpumodel.TBoundaries;
import com.lorridor.core.cpumodel.TPBoundariesArray;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

/**
 *
 * TTmngItem : public TStrgPrev
 *
 */

public class TTmngItem extends TStrgPrev 
{

	/**
	 * Error message
	 */
	public StringBuffer FTmngError;
	/**
	 * Total timing description
	 */
	public TTotalTiming FTotalTmg;
	/**
	 * Default unit
	 */
	public StringBuffer FDefaultUnit;
	/**
	 * Units allowed
	 */
	public int FUnitTypes;


	/**
	 * Set text
	 * @param NewText New text
	 */
	@Override
	public void setText(String NewText)
	{
		TValueTypeRef ValueTypeRef = null;
		int ValueType = 0;
		int tmpValueTypeMask = 0;
		boolean Matches = false;
		StringBuffer Time = new StringBuffer();
		StringBuffer Hodn = new StringBuffer();
		StringBuffer Jedn = new StringBuffer();
		int IntVal = 0;
		TCpu TgtCpu = null;
		StringBuffer PrscName = new StringBuffer();
		boolean _AutoSel = false;
		PEtypes.TSpeedModeEx Speed;
		boolean DoInvalidateTimingSettings = false;
		/* Convert period */
		Time.setLength(0);
		// Time is a working copy; the branches below edit it in place, so NewText itself is never
		// touched.
		Time.append(NewText);  // PString 
		DoInvalidateTimingSettings = false;
		/* Save value to FTotalTmg structure */
		if (1+Time.indexOf(";")>0)
		{
			// The lock is released in finally, so an exception while parsing cannot leave the
			// timing properties locked; do_changed runs only after the unlock and the single-value
			// parsing below is skipped.
			FList.lock();  /* Lock timing properties */
			try
			{
				setText_setMultiTime(new StringBuffer().append(Time));
			} finally {
				FList.unlock();  /* Unlock timing properties */
			}
			do_changed();
			return;
		}
		/* Determine value type */
		ValueTypeRef = new TValueTypeRef(); 
		// The preset 128 is the fallback code; text that matches no keyword is treated as an
		// initial value (see also the !Matches branch below).
		ValueTypeRef.ValType = 128;
		// Longer keywords are tried before their short forms ("init value" before "init", "low
		// limit" before "low"), because a prefix test for the short form would also accept the
		// long one.
		Matches = setText_cmpTimePrefix(Time,"init value",128,ValueTypeRef);
		if (!Matches)
		{
			Matches = setText_cmpTimePrefix(Time,"init",128,ValueTypeRef);
			if (!Matches)
			{
				Matches = setText_cmpTimePrefix(Time,"precision",129,ValueTypeRef);
				if (!Matches)
				{
					Matches = setText_cmpTimePrefix(Time,"prec",129,ValueTypeRef);
					if (!Matches)
					{
						Matches = setText_cmpTimePrefix(Time,"low limit",130,ValueTypeRef);
						if (!Matches)
						{
							Matches = setText_cmpTimePrefix(Time,"low",130,ValueTypeRef);
							if (!Matches)
							{
								Matches = setText_cmpTimePrefix(Time,"high limit",131,ValueTypeRef);
								if (!Matches)
								{
									Matches = setText_cmpTimePrefix(Time,"high",131,ValueTypeRef);
									if (!Matches)
									{
										Matches = setText_cmpTimePrefix(Time,"mode",0,ValueTypeRef);
										if (!Matches)
										{
											Matches = setText_cmpTimePrefix(Time,"min_ticks",135,ValueTypeRef);
											if (!Matches)
											{
												Matches = setText_cmpTimePrefix(Time,"run",143,ValueTypeRef);
												if (!Matches)
												{
													Matches = setText_cmpTimePrefix(Time,"RTS",143,ValueTypeRef);
													if (!Matches)
													{
														Matches = setText_cmpTimePrefix(Time,Tmg_Items.DEV_PRESC_STR,132,ValueTypeRef);
														if (!Matches)
														{
															Matches = setText_cmpTimePrefix(Time,Tmg_Items.CLKSRC_PRESC_STR,133,ValueTypeRef);
															if (!Matches)
															{
																Matches = setText_cmpTimePrefix(Time,"extcomp_presc[",134,ValueTypeRef);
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
		if (!Matches)
		{
			ValueType = 128;
		}
		else
		{
			ValueType = ValueTypeRef.ValType;
		}
		// The holder is released once its code has been copied into ValueType.
		SysUtils.DestroyNotNil(ValueTypeRef); 
		ValueTypeRef = null;
		/* Convert and store value */
		switch (ValueType)
		{
			// Device prescaler. "Auto select" is stored as -1, otherwise the text must parse as an
			// integer. An unchanged value returns without notifying, and a parse failure beeps and
			// returns with nothing stored.
			case 132:
				try
				{
					// {set speed-mode-specific prescaler}
					Speed = setText_getSpeedModeSuffix(Time);
					if ("Auto select".contentEquals(Time))
					{
						IntVal = -1;
					}
					else
					{
						IntVal = SysUtils.StrToInt(Time.toString());
					}
					// The prescaler tables are indexed by prescaler kind, then by the speed mode
					// taken from the text.
					if (IntVal!=FTotalTmg.ReqPrscVals[Timing.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Speed.ordinal()])
					{
						FTotalTmg.ReqPrscVals[Timing.TDevicePrescType.pdtDEVICE_PRESCALER.ordinal()][Speed.ordinal()] = IntVal;
						DoInvalidateTimingSettings = true;
					}
					else
					{
						return;
					}
				}
				catch (Exception e)
				{
					if (PEDebug.isFSLdebug()) e.printStackTrace();
					Insp.errorBeep(FList.PE_Sts);
					return;
				}
				break;
			// Clock source prescaler, compared and stored as text. The numeric slot gets the
			// REQUESTED_PRESC_VALUE_AS_STRING marker so the string value is the one that counts.
			case 133:
				// {set speed-mode-specific clock source prescaler}
				Speed = setText_getSpeedModeSuffix(Time);
				if (new String(Time).contentEquals(FTotalTmg.ReqPrscStrVals[Timing.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()]))
				{
					return;
				}
				/* The same string has been passed */
				FTotalTmg.ReqPrscStrVals[Timing.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()].setLength(0);
				FTotalTmg.ReqPrscStrVals[Timing.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()].append(Time);
				FTotalTmg.ReqPrscVals[Timing.TDevicePrescType.pdtCLOCK_SOURCE_PRESC.ordinal()][Speed.ordinal()] = Timing.REQUESTED_PRESC_VALUE_AS_STRING;
				/* we shall re-request the prescaler bean */
				// {set the requirements to shared CPUs resources}
				TgtCpu = CpuComponents.getTgtCpuFromItem(this);
				// The shared requirement is only pushed when a target CPU and a non-empty
				// prescaler name are found; the local value is stored and invalidated either way.
				if (TgtCpu!=null)
				{
					// {get clock source prescaler bean name}
					SYSTEM_PBOOLEAN autoSelect = new SYSTEM_PBOOLEAN(_AutoSel); // PBoolean
					// SYSTEM_PBOOLEAN serves as an out parameter; its val is copied back into
					// _AutoSel after the call.
					String clockName = getClockSourcePrescalerName(autoSelect);
					_AutoSel = autoSelect.val;
					PrscName.setLength(0);
					PrscName.append(clockName);

					if (PrscName.length()!=0)
					{
						// {check and set clock source prescaler bean
						//  requirements}

						if (Time.length()==0 || TgtCpu.checkSharedPrescBeanRequirement(PrscName.toString(),Time.toString(),this,Speed,true).length()==0)
						{
							TgtCpu.setSharedPrescBeanRequirement(PrscName.toString(),Time.toString(),this,Speed);
						}

					}

				}
				DoInvalidateTimingSettings = true;
				break;
			// Extcomp prescaler, parsed like the device prescaler but also saved as text. Unlike
			// case 132, a parse failure only beeps and still marks the settings for invalidation.
			case 134:
				try
				{
					// {set speed-mode-specific extcomp prescaler}
					Speed = setText_getSpeedModeSuffix(Time);
					if ("Auto select".contentEquals(Time))
					{
						IntVal = -1;
					}
					else
					{
						IntVal = SysUtils.StrToInt(Time.toString());
					}
					if (IntVal==FTotalTmg.ReqPrscVals[Timing.TDevicePrescType.pdtEXT_COMP_PRESCALER.ordinal()][Speed.ordinal()])
					{
						return;
					}
					/* same string has been passed */
					FTotalTmg.ReqPrscStrVals[Timing.TDevicePrescType.pdtEXT_COMP_PRESCALER.ordinal()][Speed.ordinal()].setLength(0);
					FTotalTmg.ReqPrscStrVals[Timing.TDevicePrescType.pdtEXT_COMP_PRESCALER.ordinal()][Speed.ordinal()].append(Time);
					FTotalTmg.ReqPrscVals[Timing.TDevicePrescType.pdtEXT_COMP_PRESCALER.ordinal()][Speed.ordinal()] = IntVal;
				}
				catch (Exception e)
				{
					if (PEDebug.isFSLdebug()) e.printStackTrace();
					Insp.errorBeep(FList.PE_Sts);
				}
				DoInvalidateTimingSettings = true;
				break;
			// Minimum counter ticks. A non-integer beeps, leaves the old value, and still
			// invalidates.
			case 135:
				try
				{
					// {set mincounterticks}
					FTotalTmg.MinCounterTicks = SysUtils.StrToInt(Time.toString());
				}
				catch (Exception e)
				{
					if (PEDebug.isFSLdebug()) e.printStackTrace();
					Insp.errorBeep(FList.PE_Sts);
				}
				DoInvalidateTimingSettings = true;
				break;
			// Runtime setting, compared case-insensitively against none, list, list0 and limits.
			// Re-selecting the current mode returns without notifying.
			case 143:
				if (SysUtils.SameText(Time.toString(),"none"))
				{
					if (FTotalTmg.RTS==Cmpnts.TRuntimeSetting.rtsNONE)
					{
						return;
					}
					/* same string has been passed */
					FTotalTmg.RTS = Cmpnts.TRuntimeSetting.rtsNONE;
				}
				else if (SysUtils.SameText(Time.toString(),"list"))
				{
					if (FTotalTmg.RTS==Cmpnts.TRuntimeSetting.rtsLIST)
					{
						return;
					}
					/* same string has been passed */
					FTotalTmg.RTS = Cmpnts.TRuntimeSetting.rtsLIST;
					// {do not specify initial value if it is already in the list}
					if (FTotalTmg.List.indexOf(FTotalTmg.InitValue.toString())>=0)
					{
						FTotalTmg.InitValue.setLength(0);
					}
				}
				else if (SysUtils.SameText(Time.toString(),"list0"))
				{
					// {clear current list}
					FTotalTmg.List.clear();
					if (FTotalTmg.RTS==Cmpnts.TRuntimeSetting.rtsLIST)
					{
						return;
					}
					FTotalTmg.RTS = Cmpnts.TRuntimeSetting.rtsLIST;
				}
				else if (SysUtils.SameText(Time.toString(),"limits"))
				{
					if (FTotalTmg.RTS==Cmpnts.TRuntimeSetting.rtsLIMITS)
					{
						return;
					}
					/* same string has been passed */
					FTotalTmg.RTS = Cmpnts.TRuntimeSetting.rtsLIMITS;
					
				}
				else
				{
					// Any other word is rejected with an assertion and an error beep, and nothing
					// is changed.
					DelphiSystem.Assert(false,new StringBuffer("Invalid RTS: ").append(Time).toString());
					Insp.errorBeep(FList.PE_Sts);
					return;
				}
				DoInvalidateTimingSettings = true;
				break;
			default:
				/* Check unit */
				break;
		}
		// The special cases above have already stored their value, so only the time-valued codes
		// (128-131 and list positions) reach the unit check.
		if (!DoInvalidateTimingSettings)
		{
			// checkTime returns a non-empty string on error and splits the text into a value
			// (Hodn) and a unit (Jedn). The last argument enables the precision form.
			if (Timing.checkTime(Time.toString(),Hodn,Jedn,FDefaultUnit.toString(),FUnitTypes,ValueType==129).length()!=0)
			{
				Insp.errorBeep(FList.PE_Sts);
			}
			else
			{
				/* Convert value */
				if (Hodn.length()!=0 && Jedn.length()!=0)
				{
					// Precision keeps only the number; a "%" unit switches PrecInProc to percent,
					// any other unit switches it off. Example: "5 %" stores "5" with PrecInProc
					// true.
					if (ValueType==129)
					{
						/* Convert */
						Time.setLength(0);
						Time.append(Hodn);
						FTotalTmg.PrecInProc = "%".contentEquals(Jedn); 	/* Setting the FPrecInProc property */
					}
					else
					{
						/* Convert */
						Time.setLength(0);
						Time.append(Hodn);
						Time.append(' ');
						Time.append(Jedn);
					}
				}
				else
				{
					// A missing value or unit gives an empty string, which clears an initial value
					// or deletes a list entry below.
					Time.setLength(0);
				}
				/* Store value */
				switch (ValueType) {
				// In list mode, an initial value that already appears in the list is ignored
				// without a beep.
				case 128:
					// {Extra checking: Allow unlimited initial value, but when
										//  list is generated then refuse it}
						
					if (FTotalTmg.RTS == Cmpnts.TRuntimeSetting.rtsLIST
							&& (FTotalTmg.List.indexOf(Time.toString()) >= 0)) {
								return;
								  /* Time value is already in list!!! */
					}
					if (SysUtils.SameText(FTotalTmg.InitValue.toString(), Time
							.toString())) {
						// Same initial value but a different displayed FValue still falls through,
						// so the display is refreshed.
						if (new String(FValue).contentEquals(Time)) {
							return;
						}
						/* same string has been passed */
					} else {
						FTotalTmg.InitValue.setLength(0);
						FTotalTmg.InitValue.append(Time);
						FTotalTmg.UnitStr.setLength(0);
						FTotalTmg.UnitStr.append(Jedn);
						// Bit 0x20 of FUnitTypes is passed as a flag to getUnitType, with time as
						// the default unit type.
						FTotalTmg.UnitType = Timing.getUnitType(Jedn.toString(),
								(0x20 & FUnitTypes) != 0, Timing.TUnitType.unitTIME);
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
					// Here ValueType is a list position, which must lie below 128.
					tmpValueTypeMask = ValueType & 0x80;
					DelphiSystem.Assert(tmpValueTypeMask == 0, "TTmngItem.setText: ValueType and $80 = 0");
					// For an existing position, empty text deletes the entry. Unchanged text, or
					// text equal to the initial value or another entry, returns silently; any
					// other text replaces the entry.
					if (FTotalTmg.List.count() > ValueType) {
						if (Time.length() == 0) {
							FTotalTmg.List.delete(ValueType);
						} else {
							if (FTotalTmg.List.indexOf(Time.toString()) == ValueType) {
								return;
							}
								  /* same string has been passed */
							if (new String(FTotalTmg.InitValue).contentEquals(Time)
									|| (FTotalTmg.List.indexOf(Time.toString()) >= 0)) {
								/* same value as initial or is in list already: */
								return;
							}
							FTotalTmg.List.put(ValueType,Time.toString());
						}
					} else if (FTotalTmg.List.indexOf(Time.toString()) >= 0
							|| new String(FTotalTmg.InitValue).contentEquals(Time)) {
						Insp.errorBeep(FList.PE_Sts);
						return;
					} else {
						if (Time.length() != 0) {
							FTotalTmg.List.add(Time.toString());
						}
					}
					break;
				}
				DoInvalidateTimingSettings = true;
			}
		}
		if (DoInvalidateTimingSettings)
		{
			// FValue always mirrors the initial value after any change, whatever part was edited.
			FValue.setLength(0);
			FValue.append(FTotalTmg.InitValue);
			setTimingStatus_Error();
			FTmngError.setLength(0);
			do_changed();
		}
	}


	/**
	*  Returns the periods of the variant with overclocking of TBoundsArrays
	*  parameter Vrnt given. The existing Vrnt is destroyed there!
	* @param Vrnt in array of time boundaries that is to be used
	* @return  out  new array of overclocked time boundaries
	*/
	public TPBoundariesArray getTimingVariants_getOverclocked(TPBoundariesArray Vrnt)
	{
		TPBoundariesArray Result = null;
		int SInd = 0;
		int SBoundI = 0;
		int f = 0;
		TBoundaries AddBound = new TBoundaries();
		/* These frequencies are not possible */
		if ((Vrnt==null) || Vrnt.NumOfValues==0)
		{
			Result = Vrnt;
			return Result;
		}
		/* No follwoing range */
		SInd = Vrnt.NumOfValues;
		// Entries are read from index 1 up to NumOfValues.
		SBoundI = 1;
		do 
		{
			// The loop looks for an entry that spans more than one step (Till-From > Step with
			// Step > 0). SInd reaching 0 means no entry does.
			if (Vrnt.Values.a[SBoundI].Step>0 && (Vrnt.Values.a[SBoundI].Till-Vrnt.Values.a[SBoundI].From-Vrnt.Values.a[SBoundI].Step)>0)
			{
				break;
			}
			SBoundI++;
			SInd--;
		} while (!(SInd==0));
		SBoundI = 1;
		// Every entry is a single point or a single step. Each From value f gives f..256*f with
		// step f; for example From=1000 gives 1000..256000 step 1000. A real range also adds
		// Till..256*Till with step Till.
		if (SInd==0)
		{
			/* Generate two ranges 1*Fmin, 256*Fmin  ->  Fmax, 256*Fmax ... */
			Result = null;
			/* Add the given range */
			SInd = Vrnt.NumOfValues;
			do 
			{
				AddBound.From = Vrnt.Values.a[SBoundI].From;
				AddBound.Till = Vrnt.Values.a[SBoundI].From*256.0;
				AddBound.Step = Vrnt.Values.a[SBoundI].From;
				Result = ModelBnd.joinBoundToArray(Result,AddBound);
				/* Add overclocked range */
				if ((Vrnt.Values.a[SBoundI].Step>0) && (Vrnt.Values.a[SBoundI].Till>Vrnt.Values.a[SBoundI].From))
				{
					AddBound.From = Vrnt.Values.a[SBoundI].Till;
					AddBound.Till = Vrnt.Values.a[SBoundI].Till*256.0;
					AddBound.Step = Vrnt.Values.a[SBoundI].Till;
					Result = ModelBnd.joinBoundToArray(Result,AddBound);
				}
				SBoundI++;
				SInd--;
			} while (!(SInd==0));
			// In this branch the input array is freed and the result is sorted before returning.
			ModelBnd.freeBoundariesArray(Vrnt);
			ModelBnd.sortBoundariesArray(Result);
			return Result;
		}
		/* Generate a single range f*Fmin->256*Fmin */
		Result = null;
		SInd = Vrnt.NumOfValues;
		do 
		{
			// Each entry is scaled by the allowed divider factors: even up to 16, then multiples
			// of 4 up to 32, 8 up to 64, 16 up to 128 and 32 up to 256. That gives 2..16, 20, 24,
			// 28, 32, 40..64, 80..128, 160..256.
			for (f=2;f<=256;f++)
			{
				/* Possible divide factors for prescaler */
				if (f%2==0 && (f<=16?true:(f%4==0)) && (f<=32?true:(f%8==0)) && (f<=64?true:(f%16==0)) && (f<=128?true:(f%32==0)) && f!=255)
				{
					AddBound.From = Vrnt.Values.a[SBoundI].From*f;
					AddBound.Till = Vrnt.Values.a[SBoundI].Till*f;
					AddBound.Step = Vrnt.Values.a[SBoundI].Step*f;
					Result = ModelBnd.joinBoundToArray(Result,AddBound);
					// Past 1024 values, setting SInd to 1 lets the decrement after the inner break
					// end the outer loop.
					if (Result.NumOfValues>1024)
					{
						/* Too much possible values */
						SInd = 1; /* Exit the main loop */
						break; 
					}
				}
			}
			SBoundI++;
			SInd--;
		} while (!(SInd==0));
		// The unscaled input ranges are merged into the scaled result.
		Result = ModelBnd.joinBoundariesArray(Result,Vrnt);
		return Result;
	}

}
