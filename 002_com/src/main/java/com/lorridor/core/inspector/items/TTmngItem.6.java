package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorTimingItem;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TCpuModel;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TSeriItem;
import com.lorridor.core.inspector.TStrgPrev;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Utils_Convert;
import java.util.EnumSet;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

/**
 * Inspector timing item that turns per-speed-mode timing definitions into defines and list entries
 * for the macro language.
 */
public class TTmngItem extends TStrgPrev implements IPEInspectorTimingItem
{
	
	protected TTotalTiming FTotalTmg;
	/**
	 * Indexed by speed mode ordinal, like FTotalPrsValue and FCommonPrsValue.
	 */
	protected TTimingDefinitions[] FTimingDef;
	
	protected double[] FTotalPrsValue;
	protected double[] FCommonPrsValue;
	
	protected TPrscItem FPrescalerValue;
	public boolean FOverclocked;
	public TPrphItem FPeriphery;
	/**
	 * Only tsGET produces per-speed values in makeDefines.
	 */
	protected Tmg_Items.TTmngStts FTmngStts = Tmg_Items.TTmngStts.tsDSBLD;
	/**
	 * Its first item is the divisor for the _reqprc ratios.
	 */
	protected TTmngItem FMain;
	
	
	/**
	 * List entries are appended speed mode by speed mode and, within each mode, item by item.
	 * Readers of a list rely on that order.
	 */
	@Override
	public void makeDefines(TMP_Bindings mpBinding)
	{
		int Num = 0;
		int ItemIndex = 0;
		String ClkSrcPresc = "";
		StringBuffer _PrphNam = new StringBuffer();
		int TmTps = 0;
		double TotalPrsValue = 0.0;
		double TempVal = 0.0;
		double MinInterval = 0.0;
		double MaxInterval = 0.0;
		double[] Presc_To_Ticks = new double[Types.TSpeedMode.numIndexedSpeedModes()];
		
		Types.TRuntimeSetting RTS = FTotalTmg.RTS;
		Types.TTimingType TimingType = FTotalTmg.TimingType;
		long[] SamePrescalerValues = new long[17];
		long[] SameCompareValues = new long[17];
		
		TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
		Set<TAnyDevice.TCPUDevices> PrphDeviceAccess = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
		
		String XHInitClock;
		String XHInitPeriod;
		String Smb;
		
		// FSymbol must not be empty, since charAt(0) on an empty string throws. A leading "_"
		// means no prefix, and the X names switch to XClock and XInitPeriod.
		if (FSymbol.charAt(0) == '_')
		{
			Smb = "";
			XHInitClock = "XClock";
			XHInitPeriod = "XInitPeriod";
		}
		else
		{
			Smb = getSymbol();
			XHInitClock = "XHInitClock";
			XHInitPeriod = "XHInitPeriod";
		}
		
		///GENERATE RUN-TIME SETTING///
		if (TimingType == Types.TTimingType.tmgBAUD_LIST || TimingType == Types.TTimingType.tmgPERIOD_LIST
			|| TimingType == Types.TTimingType.tmgPERIOD_LIST_incl0 || TimingType == Types.TTimingType.tmgCOMPACT_PERIOD
			|| TimingType == Types.TTimingType.tmgCMPVAL_COMPACT || TimingType == Types.TTimingType.tmgCMPVAL_full_COMPACT
			|| TimingType == Types.TTimingType.tmgCMPVAL_incl0_COMPACT
			|| TimingType == Types.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT
			|| TimingType == Types.TTimingType.tmgTMRCNTR_INP_CLK_LIST || TimingType == Types.TTimingType.tmgUNIVERSAL_LIST
			|| TimingType == Types.TTimingType.tmgUNIVERSAL_LIST_incl0
		)
		{
			// Emitted before the controlled-property return, so list and compact timing types get
			// RuntimeSetting even when nothing else is generated.
			mpBinding.addDefine(Smb + "RuntimeSetting", Tmg_Items.RUNTIME_SETTING_2_STR[RTS.ordinal()]);
		}
		
		
		// Items assigned a controlled property stop after RuntimeSetting.
		if (isAssignedControlledProperty()) return;
		
		///GENERATE CLOCK SOURCE PRESCALER NAME///
		SYSTEM_PBOOLEAN tmp = new SYSTEM_PBOOLEAN(false);
		ClkSrcPresc = getClockSourcePrescalerName(tmp);
		
		if (ClkSrcPresc.length() != 0) mpBinding.addDefine(Smb + "ClkSrcPrescaler", ClkSrcPresc);
		
		// Per-speed values are produced only in tsGET state with a target CPU. Otherwise the
		// method stops after the clock source prescaler name.
		if (targetCpu != null && FTmngStts == Tmg_Items.TTmngStts.tsGET)
		{
			for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET)
				Presc_To_Ticks[Speed.ordinal()] = 0.0;
			
			TCompnt Bean = Beans.getBeanFromItem(this);
			
			// No speed mode has been changed yet, so leaving here needs no restore.
			if (Bean == null) return;
			
			
			boolean DefShrdPrphPrsc = needShrdPrphPrescaler(_PrphNam);
			
			// Generate max. runtime
			// First valid speed mode:
			Types.TSpeedMode WasSpeed = Hw_Items.getCurSpeedMode(this);
			Types.TSpeedMode EnblSpeed;
			
			// Picks the first speed mode the bean enables. If none before the last indexed mode is
			// enabled, the loop stops on the last indexed mode, and that mode is used whether or
			// not it is enabled.
			for (EnblSpeed = Types.TSpeedMode.first(); EnblSpeed.isLssThan(Types.TSpeedMode.lastIndexed()); EnblSpeed = EnblSpeed.next())
				if (Bean.isSpeedEnabled(EnblSpeed))
					break;
			
			// From here the CPU is switched into other speed modes while values are read. WasSpeed
			// is restored only at the end of this block, so a return or exception between here and
			// there leaves the CPU in the last mode visited.
			targetCpu.setSpeedMode(EnblSpeed);
			double EnblSpeedInternalClock = targetCpu.getInternalClock();
			// Keeps the PeriodH_10ms division below from dividing by zero when the mode reports no
			// clock.
			if (EnblSpeedInternalClock < 1.0E-09) EnblSpeedInternalClock = 1.0E-06;
			Presc_To_Ticks[EnblSpeed.ordinal()] = targetCpu.prescToTicks();
			double MaxTime = FTimingDef[EnblSpeed.ordinal()].Total[1] * Presc_To_Ticks[EnblSpeed.ordinal()];
			if (RTS == Types.TRuntimeSetting.rtsLIMITS)
			{
				MinInterval = FTimingDef[EnblSpeed.ordinal()].Total[2] * Presc_To_Ticks[EnblSpeed.ordinal()];
				MaxInterval = FTimingDef[EnblSpeed.ordinal()].Total[3] * Presc_To_Ticks[EnblSpeed.ordinal()];
			}
			else
			{
				MinInterval = 0.0;
				MaxInterval = 0.0;
			}
			
			// A shareable periphery skips the prescaler, compare and PWM lists and the _Same
			// defines. When not overclocked, it gets OverClock as a single define for EnblSpeed
			// instead of a list.
			boolean IsVirtualSharedDevice = targetCpu.isShareable(FPeriphery.getSelPeripheral());
			
			// -1 means no value seen yet, -2 means speed modes disagree, and 0 or more is the
			// value every recording mode shared. Both arrays have 17 slots for Num 0..16, so
			// NumItems above 16 would run past them.
			for (Num = 0; Num <= 16; Num++)
			{
				SamePrescalerValues[Num] = -1;
				SameCompareValues[Num] = -1;
			}
			// predivider:
			boolean PredPrescUsed = false;
			// TimingKind stays 1 unless an enabled speed mode's definition has another Kind. The
			// pre-divider check uses the first such mode.
			int TimingKind = 1;
			for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET)
				if (FTimingDef[Speed.ordinal()].Kind != 1)
					if (Bean.isSpeedEnabled(Speed))
					{
						if ((FTimingDef[Speed.ordinal()].PredPresc[1] != 0)
							&& (FTimingDef[Speed.ordinal()].PredPresc_II > 0)
							&& (FTimingDef[Speed.ordinal()].PredPresc_JJ > 0)) PredPrescUsed = true;
						TimingKind = FTimingDef[EnblSpeed.ordinal()].Kind;
						break;
					}
			
			if (PredPrescUsed) 
				mpBinding.addDefine(FSymbol + "_PredPrescName", 
					((TCpuModel)targetCpu).getDevName(
							FTimingDef[EnblSpeed.ordinal()].PredPresc_II,
							FTimingDef[EnblSpeed.ordinal()].PredPresc_JJ
							));
			
			// run through all speed modes (for definitions of speed)
			//
			// Does item use 32 bit prescaler?
			
			byte MaxExp = 6;
			
			// MaxExp is passed to every tick define: 6 by default, 4 for 32-bit access without
			// chaining, 0 for 64-bit access without chaining.
			PrphDeviceAccess = FPeriphery.getPrphAccess();
			if (PrphDeviceAccess.contains(TAnyDevice.TCPUDevices.d_32))
			{
				if (!PrphDeviceAccess.contains(TAnyDevice.TCPUDevices.d_Chained16) && !PrphDeviceAccess.contains(TAnyDevice.TCPUDevices.d_Chained8))
					MaxExp = 4;
			}
			else if (PrphDeviceAccess.contains(TAnyDevice.TCPUDevices.d_64))
			{
				if (!PrphDeviceAccess.contains(TAnyDevice.TCPUDevices.d_Chained16) && !PrphDeviceAccess.contains(TAnyDevice.TCPUDevices.d_Chained8))
					MaxExp = 0;
			}
			
			// The loop ends at the first speed mode the CPU does not enable, or the first
			// new-style mode on CPUs without indexed modes. Later modes add nothing to any list.
			for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET)
			{
				if (targetCpu.hasIndexedSpeedModes())
				{
				if (!targetCpu.getSpeedModeEnabled(Speed, false))
					break;
				}
				else
				{
					if (!Speed.isOldSpeedMode())
						break;
				}
				
				// Every speed mode uses the item count from EnblSpeed's definition.
				for (Num = 0; Num <= FTimingDef[EnblSpeed.ordinal()].NumItems; Num++)
				{
					// Num 0 exists only in list mode and is the scalar form of the first item.
					// ItemIndex is forced to 1 so it reads the same data as Num 1, while (Num ==
					// 0) asks the define makers for a scalar symbol.
					if (Num > 0 || RTS == Types.TRuntimeSetting.rtsLIST)
					{
						ItemIndex = Num;
						if (ItemIndex == 0) ItemIndex = 1;
						
						// suffix in list of period values
						String Suffix;
						// Num 1 gives "", Num 0 gives "_0", Num 2 gives "_1", Num 3 gives "_2".
						// Outside list mode only Num 1 gets this far, so the break ends the item
						// loop after the first item.
						if (Num == 1) Suffix = "";
						else if (RTS == Types.TRuntimeSetting.rtsLIST) Suffix = "_" + String.valueOf(ItemIndex - 1);
						else break;
						
						
						// TmTps is the format code handed to makeTicksDefines. It depends only on
						// TimingType and TimingInfo.
						if (TimingType.isTimerCompareTimingType())
							{TmTps = 47;}
						else if ((TimingType == Types.TTimingType.tmgCONVERSION_TIME)
							||(FTotalTmg.TimingInfo == Cmpnts.TTimingInfo.tmgiWATCHDOG))
								{TmTps = 23;}
						else if ((TimingType == Types.TTimingType.tmgTMRCNTR_INP_CLK)
							|| (TimingType == Types.TTimingType.tmgTMRCNTR_INP_CLK_LIST))
								{TmTps = 23;}
						else if (TimingType == Types.TTimingType.tmgTMRCNTR_EXT_CLK)
								{TmTps = 16;}
						else
								{TmTps = 63;}
						
						// i^th period value
						
						if (!Bean.isSpeedEnabled(Speed))
						{
							// A disabled speed mode still adds an entry, "undef" or a -1.0 value,
							// to the lists an enabled mode would fill.
							Presc_To_Ticks[Speed.ordinal()] = 0.0;
							
							if ((TimingType == Types.TTimingType.tmgBAUD) || (TimingType == Types.TTimingType.tmgBAUD_LIST))
								//(symItemIndex - first index of list, symIsScalar, TmTps, MaxExp)
								targetCpu.makeTicksDefines(mpBinding, ItemIndex - 1, (Num == 0), -1.0, Smb + "BaudRateE", 5, MaxExp);
							else 
								// define format of hex value according to cpu bean speed mode parameters
								// (mpBinding, symItemIndex - first index of list.BeginIndex, symIsScalar, TmTps, MaxExp: byte)
								if (TimingType == Types.TTimingType.tmgTMRCNTR_EXT_CLK)
								{
									targetCpu.makeTimeDefines(mpBinding, ItemIndex - 1, (Num == 0), -1.0, Smb + "InitPeriod", 16, MaxExp);
								}
								else
									// (mpBinding, symItemIndex - first index of list, symIsScalar, cnvTicks, symIdentif, TmTps, MaxExp)
									{
										targetCpu.makeTicksDefines(mpBinding, ItemIndex - 1, (Num == 0), -1.0, Smb + "InitPeriod", TmTps, MaxExp);
										//InitPeriod value as TimeJetType for timer_compare timing types
										if (TimingType.isTimerCompareTimingType()) 
										{
											if (Num == 0)
												mpBinding.addToList(Smb + "InitPeriod_reqprc", "undef");
											else
												mpBinding.addToList(Smb + "InitPeriod" + String.valueOf(ItemIndex - 1) + "_reqprc", "undef");
										}
										
										if ((TimingType == Types.TTimingType.tmgTMRCNTR_INP_CLK)
											|| (TimingType == Types.TTimingType.tmgTMRCNTR_INP_CLK_LIST))
										{
											;
										}
										else if ((TimingType == Types.TTimingType.tmgPERIOD) || (TimingType == Types.TTimingType.tmgPERIOD_INCL0)
											|| (TimingType == Types.TTimingType.tmgPERIOD_LIST) || (TimingType == Types.TTimingType.tmgPERIOD_LIST_incl0)
											|| (TimingType == Types.TTimingType.tmgCOMPACT_PERIOD))
										{
											if (RTS == Types.TRuntimeSetting.rtsLIMITS)
											{
												targetCpu.makeTimeDefines(mpBinding, 0, false, -1, XHInitClock, 268, (byte) 6);
												mpBinding.addToList(XHInitClock + "R_ticks", "undef");
												mpBinding.addToList(XHInitClock + "E_ticks", "undef");
											}
											else
											{
												targetCpu.makeTimeDefines(mpBinding, ItemIndex - 1, (Num == 0), -1, Smb + XHInitPeriod, 268, (byte) 6);
												if (RTS == Types.TRuntimeSetting.rtsLIST)
												{
												if (Num == 0)
												{
													mpBinding.addToList(XHInitPeriod + "E_ticks", "undef");
													mpBinding.addToList(XHInitPeriod + "R_ticks", "undef");
												}
												else
												{
													mpBinding.addToList(XHInitPeriod + "E" + String.valueOf(Num - 1) + "_ticks", "undef");
													mpBinding.addToList(XHInitPeriod + "R" + String.valueOf(Num - 1) + "_ticks", "undef");
												}
												}
												else
												{
													mpBinding.addToList(XHInitPeriod + "E_ticks", "undef");
													mpBinding.addToList(XHInitPeriod + "R_ticks", "undef");
												}
											}
										}
									}
								// when defines for not_specific speed modes
								if (!IsVirtualSharedDevice)
								{
									if (!TimingType.isTimerCompareTimingType())
									{
										mpBinding.addToList(Smb + "InitPrescaler" + Suffix, "undef");
										
										if (DefShrdPrphPrsc)
										{
											if (FTimingDef[Speed.ordinal()].Presc[ItemIndex] < 0)
												mpBinding.addToList(FSymbol + "ShrdPrphInitPrescaler" + Suffix, "undef");
											else
											{
												mpBinding.addToList(FSymbol + "ShrdPrphInitPrescaler" + Suffix, String.valueOf(FTimingDef[Speed.ordinal()].Presc[ItemIndex]));
												if (SamePrescalerValues[Num] != FTimingDef[Speed.ordinal()].Presc[ItemIndex])
													if (SamePrescalerValues[Num] == -1)
														SamePrescalerValues[Num] = FTimingDef[Speed.ordinal()].Presc[ItemIndex];
													else
														SamePrescalerValues[Num] = -2;
											}
										}
										if (FPrescalerValue != null)
										{
											if (FPrescalerValue.isInternalPrescaler())
												if (targetCpu.getResAttr(FPrescalerValue.getInternalPrescName()).contains(TAnyDevice.TCPUDevices.d_TimerCompare))
													mpBinding.addToList(Smb + "InternCompare" + Suffix, "undef");
										}
										mpBinding.addToList(Smb + "TotalPrescaler" + Suffix, "undef");
										mpBinding.addToList(Smb + "TotalPrescalerReal" + Suffix, "undef");
									}
									switch (TimingKind)
									{
										case 8:
										case 16:
											mpBinding.addToList(Smb + "CompareValue" + Suffix, "undef");
											break;
										case 4096:
											mpBinding.addToList(Smb + "PWMperiod" + Suffix, "undef");
											break;
										default:
											break;
									}
								}
								
								if (FOverclocked)
								{
									if (Smb.length() == 0)
										mpBinding.addToList("InitOverClock" + Suffix, "undef");
									else
										mpBinding.addToList(Smb + "OverClock" + Suffix, "undef");
								}
						}
						
						else // IsSpeedEnabled
						{
							// EnblSpeed is already selected and its ticks factor was read before
							// the loop, so only later modes switch the CPU. Earlier modes never
							// get here, because the bean enables none of them.
							if (Speed.isGtrThan(EnblSpeed))
							{
								targetCpu.setSpeedMode(Speed);
								Presc_To_Ticks[Speed.ordinal()] = targetCpu.prescToTicks();
								if (RTS == Types.TRuntimeSetting.rtsLIMITS)
								{
									// Under limits the range narrows to what every enabled mode
									// can reach: the minimum takes the largest lower bound and the
									// maximum the smallest upper bound.
									TempVal = FTimingDef[Speed.ordinal()].Total[2] * Presc_To_Ticks[Speed.ordinal()];
									if (TempVal > MinInterval)
										MinInterval = TempVal;
									TempVal = FTimingDef[Speed.ordinal()].Total[3] * Presc_To_Ticks[Speed.ordinal()];
									if (TempVal < MaxInterval)
										MaxInterval = TempVal;
								}
							}
							
							if (FOverclocked)
							{
								if (Smb.length() == 0)
									mpBinding.addToList("InitOverClock" + Suffix, String.valueOf(FTimingDef[Speed.ordinal()].Over[ItemIndex]));
								else
									mpBinding.addToList(Smb + "OverClock" + Suffix, String.valueOf(FTimingDef[Speed.ordinal()].Over[ItemIndex]));
							}
							else if (IsVirtualSharedDevice && Speed == EnblSpeed)
							{
								if (Smb.length() == 0)
									mpBinding.addDefine("InitOverClock" + Suffix, String.valueOf(FTimingDef[Speed.ordinal()].Over[ItemIndex]));
								else
									mpBinding.addDefine(Smb + "OverClock" + Suffix,
										String.valueOf(FTimingDef[Speed.ordinal()].Over[ItemIndex]));
							}
							
							
							// Baud ticks are the ticks factor times the item total times
							// getTimeDivisor().
							if ((TimingType == Types.TTimingType.tmgBAUD) || (TimingType == Types.TTimingType.tmgBAUD_LIST))
								targetCpu.makeTicksDefines(mpBinding, ItemIndex - 1, (Num == 0), Presc_To_Ticks[Speed.ordinal()] * FTimingDef[Speed.ordinal()].Total[ItemIndex] * getTimeDivisor(),
									Smb + "BaudRateE", 5, MaxExp);
							else
							{
								
								// TmTps depends on timer source: see above
								
								targetCpu.makeTicksDefines(mpBinding, ItemIndex - 1, (Num == 0), Presc_To_Ticks[Speed.ordinal()] * FTimingDef[Speed.ordinal()].Total[ItemIndex],
									Smb + "InitPeriod", TmTps, MaxExp);
								
								//InitPeriod value as TimeJetType for timer_compare timing types
								if (TimingType.isTimerCompareTimingType())
									if (FMain != null)
										if (FMain.FTimingDef[Speed.ordinal()].Items[1] < 1.0E-09)
											mpBinding.addToList(Smb + "InitPeriod_reqprc", "undef");
										else
										{
											// The ratio is this item's value over FMain's first
											// item, with three decimals. FMain's first item below
											// 1e-9 gives "undef" instead of a division, and a null
											// FMain adds no entry.
											if (Num == 0)
												mpBinding.addToList(Smb + "InitPeriod_reqprc",
													Utils_Convert.realToStr0_3(FTimingDef[Speed.ordinal()].Items[ItemIndex] / FMain.FTimingDef[Speed.ordinal()].Items[1]));
											else
												mpBinding.addToList(Smb + "InitPeriod" + String.valueOf(ItemIndex - 1) + "_reqprc",
													Utils_Convert.realToStr0_3(FTimingDef[Speed.ordinal()].Items[ItemIndex] / FMain.FTimingDef[Speed.ordinal()].Items[1]));
										}
								
								
								if ((TimingType == Types.TTimingType.tmgTMRCNTR_EXT_CLK)
									|| (TimingType == Types.TTimingType.tmgTMRCNTR_INP_CLK)
									|| (TimingType == Types.TTimingType.tmgTMRCNTR_INP_CLK_LIST)
									)
								{
									;
								}
								else
								{
									//ticks equivalent for maximal timer period
									Types.TTimingType rawTimingType = FTotalTmg.TimingType;
									if (((rawTimingType == Types.TTimingType.tmgPERIOD) || (rawTimingType == Types.TTimingType.tmgPERIOD_INCL0)
										|| (rawTimingType == Types.TTimingType.tmgPERIOD_LIST) || (rawTimingType == Types.TTimingType.tmgPERIOD_LIST_incl0)
										|| (rawTimingType == Types.TTimingType.tmgCOMPACT_PERIOD))
										&& (FTimingDef[Speed.ordinal()].Total[ItemIndex] > 0))
									{
											if (RTS == Types.TRuntimeSetting.rtsLIMITS)
											{
												
												// A zero total prescaler would divide by zero, so
												// the placeholder form is used instead.
												if (FTotalPrsValue[Speed.ordinal()] != 0)
												{
													targetCpu.makeTimeDefines(mpBinding, 0, false, 65536.0 * targetCpu.getInternalClock() / FTotalPrsValue[Speed.ordinal()], XHInitClock, 268, (byte) 6);
													targetCpu.makeTimeValue(mpBinding, XHInitClock, "_ticks", 65536.0 / (FTotalPrsValue[Speed.ordinal()] * Presc_To_Ticks[Speed.ordinal()]), false, true, (byte) 6, CpuComponents.TDefineSymbType.defLIST_ITEM);
													// upper Type Jet interval will be in this constant for runtime setting by contransposition of Real value
												}
												else
												{
													targetCpu.makeTimeDefines(mpBinding, 0, false, -1, XHInitClock, 268, (byte) 6);
													mpBinding.addToList(XHInitClock + "R_ticks", "undef");
													mpBinding.addToList(XHInitClock + "E_ticks", "undef");
												}
											}
											else
											{
												targetCpu.makeTimeDefines(mpBinding, ItemIndex - 1, (Num == 0), 65536.0 * targetCpu.getInternalClock() / FTimingDef[Speed.ordinal()].Total[ItemIndex],
													Smb + XHInitPeriod, 268, (byte) 6);
												if (RTS == Types.TRuntimeSetting.rtsLIST)
												{
													if (Num != 0 )
													{
														targetCpu.makeTimeValue(mpBinding, XHInitPeriod, String.valueOf(Num - 1) + "_ticks", 
															65536.0/(FTimingDef[Speed.ordinal()].Total[ItemIndex] * Presc_To_Ticks[Speed.ordinal()]), 
															false, true, (byte) 6, CpuComponents.TDefineSymbType.defLIST_ITEM);
														//upper Type Jet interval will be in this constant for runtime setting by contransposition of Real value
													}
													else
													{
														targetCpu.makeTimeValue(mpBinding, XHInitPeriod, "_ticks", 
															65536.0/(FTimingDef[Speed.ordinal()].Total[ItemIndex] * Presc_To_Ticks[Speed.ordinal()]), 
															false, true, (byte) 6, CpuComponents.TDefineSymbType.defLIST_ITEM);
														//upper Type Jet interval will be in this constant for runtime setting by contransposition of Real value
													}
												}
												else
												{
													targetCpu.makeTimeValue(mpBinding, XHInitPeriod, "_ticks", 
														65536.0 / (FTimingDef[Speed.ordinal()].Total[ItemIndex] * Presc_To_Ticks[Speed.ordinal()]), 
														false, true, (byte) 6, CpuComponents.TDefineSymbType.defLIST_ITEM);
													//upper Type Jet interval will be in this constant for runtime setting by contransposition of Real value
												}
											}
									}
									else if (RTS == Types.TRuntimeSetting.rtsLIMITS)
									{
										targetCpu.makeTimeDefines(mpBinding, 0, false, -1, XHInitClock, 268, (byte) 6);
										mpBinding.addToList(XHInitClock + "R_ticks", "undef");
										mpBinding.addToList(XHInitClock + "E_ticks", "undef");
									}
									else
									{
										targetCpu.makeTimeDefines(mpBinding, ItemIndex - 1, (Num == 0), -1, Smb + XHInitPeriod, 268, (byte) 6);
										if (RTS == Types.TRuntimeSetting.rtsLIST && Num != 0)
										{
											mpBinding.addToList(XHInitPeriod + "E" + String.valueOf(Num - 1) + "_ticks", "undef");
											mpBinding.addToList(XHInitPeriod + "R" + String.valueOf(Num - 1) + "_ticks", "undef");
										}
										else
										{
											mpBinding.addToList(XHInitPeriod + "E_ticks", "undef");
											mpBinding.addToList(XHInitPeriod + "R_ticks", "undef");
										}
									}
								}
							}
							
							// when defines for not_specific speed modes
							if (!IsVirtualSharedDevice)
							{
								if (!TimingType.isTimerCompareTimingType())
								{
									if (SamePrescalerValues[Num] != FTimingDef[Speed.ordinal()].Presc[ItemIndex])
										if (SamePrescalerValues[Num] == -1)
											SamePrescalerValues[Num] = FTimingDef[Speed.ordinal()].Presc[ItemIndex];
										else
											SamePrescalerValues[Num] = -2;
									if (FTimingDef[Speed.ordinal()].Presc[ItemIndex] < 0)
									{
										mpBinding.addToList(Smb + "InitPrescaler" + Suffix, "undef");
										if (DefShrdPrphPrsc)
											mpBinding.addToList(FSymbol + "ShrdPrphInitPrescaler" + Suffix, "undef");
									}
									else
									{
										mpBinding.addToList(Smb + "InitPrescaler" + Suffix, String.valueOf(FTimingDef[Speed.ordinal()].Presc[ItemIndex]));
										if (DefShrdPrphPrsc)
											mpBinding.addToList(FSymbol + "ShrdPrphInitPrescaler" + Suffix,
												String.valueOf(FTimingDef[Speed.ordinal()].Presc[ItemIndex]));
									}
									if (FPrescalerValue != null)
									{
										if (FPrescalerValue.isInternalPrescaler())
											if (targetCpu.getResAttr(FPrescalerValue.getInternalPrescName()).contains(TAnyDevice.TCPUDevices.d_TimerCompare) )
												mpBinding.addToList(Smb + "InternCompare" + Suffix, String.valueOf(FTimingDef[Speed.ordinal()].Presc[ItemIndex]));
									}
									if (RTS == Types.TRuntimeSetting.rtsLIST)
									{
										// In list mode each item's total is the common prescaler
										// times the item's prescaler, e.g. 4 × 8 = 32. The Real
										// entry keeps the unrounded product.
										TempVal = FCommonPrsValue[Speed.ordinal()] * FTimingDef[Speed.ordinal()].Presc[ItemIndex];
										mpBinding.addToList(Smb + "TotalPrescaler" + Suffix, String.valueOf(SYSTEM.Round(TempVal)));
										mpBinding.addToList(Smb + "TotalPrescalerReal" + Suffix, Utils_Convert.realToStr0_6(TempVal));
									}
									else
									{
										mpBinding.addToList(Smb + "TotalPrescaler" + Suffix, String.valueOf(SYSTEM.Round(FTotalPrsValue[Speed.ordinal()])));
										mpBinding.addToList(Smb + "TotalPrescalerReal" + Suffix, Utils_Convert.realToStr0_6(FTotalPrsValue[Speed.ordinal()]));
									}
								}
								switch (TimingKind)
								{
									case 8:
									case 16:
										if (SameCompareValues[Num] != FTimingDef[Speed.ordinal()].CompVal[ItemIndex]) 
											if (SameCompareValues[Num] == -1)
												SameCompareValues[Num] = FTimingDef[Speed.ordinal()].CompVal[ItemIndex];
											else
												SameCompareValues[Num] = -2;
										// Only TCfpiItem peripheries get a CompareValue entry,
										// masked with their compare mask. For others this mode
										// adds no entry, though SameCompareValues is still
										// updated.
										if (FPeriphery instanceof TCfpiItem)
											mpBinding.addToList(Smb + "CompareValue" + Suffix, String.valueOf(FTimingDef[Speed.ordinal()].CompVal[ItemIndex] &
													((TCfpiItem)FPeriphery).getCompareMask()));
										break;
									case 4096:
										mpBinding.addToList(Smb + "PWMperiod" + Suffix, Utils.extendedToStr(FTimingDef[Speed.ordinal()].Ctr[ItemIndex]));
										break;
									default:
										break;
								}
							}
							// only if speed mode = EnblSpeedMode (Baud rate value for current speed mode)
							if ((Speed == EnblSpeed) && ((TimingType == Types.TTimingType.tmgBAUD) || (TimingType == Types.TTimingType.tmgBAUD_LIST)))
							{
								if ((FPeriphery != null) && (FPeriphery instanceof TSeriItem))
								{
									// Guards the division below. The clock is scaled by 1000000:
									// 24.0 with getTimeDivisor() × Total = 2500 gives a BaudRate
									// of 9600.
									if (FTimingDef[Speed.ordinal()].Total[ItemIndex] > 0)
										mpBinding.addDefine(Smb + "BaudRate" + Suffix, String.valueOf(SYSTEM.Round(targetCpu.getInternalClock() * 1000000.0 /
											(getTimeDivisor() * FTimingDef[Speed.ordinal()].Total[ItemIndex]))));
								}
							}
							
							// define minimal value of maximal time
							if (TimingType == Types.TTimingType.tmgCAPTURE)
							{
								// For capture, MaxTime ends as the smallest first-item time over
								// the enabled modes visited.
								TempVal = FTimingDef[Speed.ordinal()].Total[1] * Presc_To_Ticks[Speed.ordinal()];
								if (TempVal < MaxTime)
									MaxTime = TempVal;
							}
						} // _IsSpeedEnabled()
						
						if (PredPrescUsed)
							mpBinding.addToList(FSymbol + "_PredPrescaler" + Suffix, String.valueOf(FTimingDef[Speed.ordinal()].PredPresc[ItemIndex]));
						
					} // Num > 0
				} //by Num
				
				// Header clock entries are made once per speed mode, only for non-list items that
				// are neither timer-compare nor external-clock.
				if ((RTS == Types.TRuntimeSetting.rtsLIST) || TimingType.isTimerCompareTimingType() || (TimingType == Types.TTimingType.tmgTMRCNTR_EXT_CLK))
					;
				else
				{
					
					//define total prescaler and ticks for header period
					if (!Bean.isSpeedEnabled(Speed) || (FTotalPrsValue[Speed.ordinal()] <= 0) || (Presc_To_Ticks[Speed.ordinal()] == 0))
						TotalPrsValue = -1;
					else
						TotalPrsValue = FTotalPrsValue[Speed.ordinal()] * Presc_To_Ticks[Speed.ordinal()];
					if ((TimingType == Types.TTimingType.tmgBAUD) || (TimingType == Types.TTimingType.tmgBAUD_LIST)
						|| (TimingType == Types.TTimingType.tmgCONVERSION_TIME))
						;
					else
					{
						if (FTotalTmg.TimingInfo == Cmpnts.TTimingInfo.tmgiWATCHDOG)
							TmTps = 18;
						else
							TmTps = 31;
						// TotalPrsValue is -1 for a disabled mode or a zero factor, the same
						// no-value marker passed elsewhere.
						targetCpu.makeTicksDefines(mpBinding, 0, false, TotalPrsValue, Smb + "InitClock", TmTps, MaxExp);
					}
					
					if (!IsVirtualSharedDevice)
					{
						if (FTotalTmg.TimingInfo != Cmpnts.TTimingInfo.tmgiWATCHDOG)
						{
							if ((TimingType == Types.TTimingType.tmgBAUD) || (TimingType == Types.TTimingType.tmgBAUD_LIST)
								|| (TimingType == Types.TTimingType.tmgCONVERSION_TIME))
								;
							else
							{
								
								// Both FTotalPrsValue and the ticks factor are divisors below, so
								// either being zero takes the placeholder path.
								if (!Bean.isSpeedEnabled(Speed) || (FTotalPrsValue[Speed.ordinal()] <= 0) || (Presc_To_Ticks[Speed.ordinal()] == 0))
								{
									targetCpu.makeTimeDefines(mpBinding, 0, false, -1, Smb + "XInitClock", 268, MaxExp);
									mpBinding.addToList(Smb + "XInitClockR_ticks", "undef");
									mpBinding.addToList(Smb + "XInitClockE_ticks", "undef");
								}
								else
								{
									targetCpu.makeTimeDefines(mpBinding, 0, false, targetCpu.getInternalClock() / FTotalPrsValue[Speed.ordinal()],
										Smb + "XInitClock", 268, MaxExp);
									targetCpu.makeTimeValue(mpBinding, Smb + "XInitClock", "_ticks",
										1.0 / FTotalPrsValue[Speed.ordinal()] / Presc_To_Ticks[Speed.ordinal()], false, true, MaxExp, CpuComponents.TDefineSymbType.defLIST_ITEM);
									// upper Type Jet interval will be in this constant for runtime setting by contransposition of Real value
								}
							}
						}
					}}
			} // by Speed
			
			//Type Jet interval parameters for initvalue and values of list
			if ((TimingType == Types.TTimingType.tmgCOMPARE_VALUE) || (TimingType == Types.TTimingType.tmgCMPVAL_NoHiLIMIT)
				|| (TimingType == Types.TTimingType.tmgCMPVAL_incl0) || (TimingType == Types.TTimingType.tmgCMPVAL_full))
				;
			else
			{
				for (Num = 0; Num <= FTimingDef[EnblSpeed.ordinal()].NumItems; Num++)
					if (Num > 0 || RTS == Types.TRuntimeSetting.rtsLIST)
					{
						//suffix in list of period values
						String Suffix;
						switch (Num)
						{
							case 0:
								Suffix = "_0";
								break;
							case 1:
								Suffix = "";
								break;
							default:
								Suffix = "_" + String.valueOf(Num - 1);
								break;
						}
						
						if (!IsVirtualSharedDevice)
						{
							// "yes" only when every speed mode that recorded a prescaler gave the
							// same value of 0 or more. A -2 disagreement or an untouched -1 gives
							// "no".
							mpBinding.addDefine(Smb + "InitPrescaler" + Suffix  + "_Same", PEtypes.BOOL_TO_YESNO_STR[(SamePrescalerValues[Num] >= 0) ? 1 : 0]);
							// 0x18 is 8 | 16, the same kinds that add CompareValue entries. Kind
							// 4096 (PWMperiod) has neither bit.
							if ((TimingKind & 0x18) != 0)
								mpBinding.addDefine(Smb + "CompareValue" + Suffix + "_Same", PEtypes.BOOL_TO_YESNO_STR[(SameCompareValues[Num] >= 0) ? 1 : 0]);
						}
					}
			}
			
			if (TimingType == Types.TTimingType.tmgCAPTURE)
			{
				targetCpu.makeTicksDefines(mpBinding, -1, false, MaxTime, Smb + "MaxTime", 7 + 64, MaxExp);
				//_MaxTime and _MaxTime_E_ticks(Hi and Lo) configuration constants are equivalents used for event timing
			}
			
			if ((TimingType == Types.TTimingType.tmgPERIOD) || (TimingType == Types.TTimingType.tmgPERIOD_INCL0)
				|| TimingType.isTimerCompareTimingType())
			{
				// Total[1] divided by the clock in Hz gives seconds, and times 100 gives 10 ms
				// units. Example: Total[1] = 360000 at 24.0 gives 1.5, so PeriodH_10ms is 1.
				TempVal = ((100 * FTimingDef[EnblSpeed.ordinal()].Total[1]) / (EnblSpeedInternalClock * 1000000.0));
				mpBinding.addDefine(Smb + "PeriodH_10ms", String.valueOf(SYSTEM.Trunc(TempVal)));
				
				// The fraction is stored as 32-bit fixed point: 0.5 gives 2147483648. A fraction
				// just below 1 can round to 4294967296, which does not fit in 32 bits, so it is
				// clamped.
				long PL10 = SYSTEM.Round(SYSTEM.Frac(TempVal) * 4.294967296E9);
				if (PL10 > 4294967295L) PL10 = 4294967295L;
				mpBinding.addDefine(Smb + "PeriodL_10ms", String.valueOf(PL10));
				
			}
			
			// define initial baud rate name
			if (Smb.length() == 0 && ((TimingType == Types.TTimingType.tmgBAUD) || (TimingType == Types.TTimingType.tmgBAUD_LIST)))
				mpBinding.addDefine("InitBaudRateName", Timing.timeToIdent(FTotalTmg.InitValue.toString()));
			
			switch (RTS)
			{
				case rtsLIMITS:
					targetCpu.makeTicksDefines(mpBinding, -1, false, MinInterval, Smb + "MinInterval", 7 + 128, MaxExp);
					targetCpu.makeTicksDefines(mpBinding, -1, false, MaxInterval, Smb + "MaxInterval", 7 + 64, MaxExp);
					targetCpu.makeTicksDefines(mpBinding, -1, false, MinInterval, Smb + "MaxInterval", 16 + 64, MaxExp);
					targetCpu.makeTicksDefines(mpBinding, -1, false, MaxInterval, Smb + "MinInterval", 16 + 128, MaxExp);
					
					for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET)
					{
						// _comp expresses the interval in total-prescaler units: interval / ticks
						// factor / FTotalPrsValue. It is "undef" for a disabled mode or a zero
						// factor.
						if (!Bean.isSpeedEnabled(Speed) || (FTotalPrsValue[Speed.ordinal()] <= 0) || (Presc_To_Ticks[Speed.ordinal()] == 0))
						{
							mpBinding.addToList(Smb + "MinInterval_comp", "undef");
							mpBinding.addToList(Smb + "MaxInterval_comp", "undef");
						}
						else
						{
							mpBinding.addToList(Smb + "MinInterval_comp",
								Utils.extendedToStr(MinInterval / Presc_To_Ticks[Speed.ordinal()] / FTotalPrsValue[Speed.ordinal()]));
							mpBinding.addToList(Smb + "MaxInterval_comp",
								Utils.extendedToStr(MaxInterval / Presc_To_Ticks[Speed.ordinal()] / FTotalPrsValue[Speed.ordinal()]));
						}
					}
					
					break;
				// An empty prefix becomes "Baud" or "Period" here, and the new prefix also applies
				// to ADTmgShared below.
				case rtsLIST:
					//List of mode's names
					if (Smb.length() == 0)
						if ((TimingType == Types.TTimingType.tmgBAUD) || (TimingType == Types.TTimingType.tmgBAUD_LIST))
							Smb = "Baud";
						else
							Smb =  "Period";
					// The initial value is mode 0 and list entries follow it, so a list of 3 gives
					// ModeLast 3, ModeNum 4 and four names.
					mpBinding.addDefine(Smb + "ModeLast", String.valueOf(FTotalTmg.List.count()));
					mpBinding.addDefine(Smb + "ModeNum", String.valueOf(FTotalTmg.List.count() + 1));
					mpBinding.addToList(Smb + "ModeNames", Timing.timeToIdent(FTotalTmg.InitValue.toString()));
					//first value from InitPeriod, not from list...
					for (Num = 0; Num <= FTotalTmg.List.count() - 1; Num++)
						mpBinding.addToList(Smb + "ModeNames", Timing.timeToIdent(FTotalTmg.List.get(Num)));
					break;
				default:
					break;
			}
			
			// return back to beginning speed mode
			
			targetCpu.setSpeedMode(WasSpeed);
			
			if (FTotalTmg.TimingInfo == Cmpnts.TTimingInfo.tmgiAD)
				mpBinding.addDefine(Smb + "ADTmgShared",
					PEtypes.BOOL_TO_YESNO_STR[targetCpu.containsAdditionalTimingRequests(FPeriphery.getSelPeripheral(), this) ? 1 : 0]);
			
		}
	}
	
}
