/*
 * Works out one timing setting for the CPU's current speed mode: it fills the per-mode prescaler
 * values and counter values, and records errors or warnings on the item. When the status is not
 * tsSET, checkTiming first applies early exits and calls check(). It then takes one of three paths
 * by timing type: an external-clock timer counter, compare types derived from the main item FMain,
 * or all other types, which the CPU resolves through getActual_Timing2. Compare items read the
 * main item's FTotalPrsValue, FCommonPrsValue and FTimingDef, so the main item must reach tsGET
 * first, and a main item left in tsSET is recomputed here. A pass without error sets tsGET and can
 * also check that period values match in later speed modes. A pass with an error copies the extra
 * text into FTmngError and sets tsTMG_ERR.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.system.DelphiSystem;

import mhc.runtime.pas.SYSTEM;

public class TTmngItem extends TStrgPrev {

	/**
	 * Main timing item that compare-type items take their prescaler and counter limit from;
	 * checkTiming reports an error when it is set on an external-clock timer counter and when it
	 * is missing for a compare type.
	 */
	public TTmngItem FMain;
	public TPrphItem FPeriphery;
	public TPrscItem FPrescalerValue;
	/**
	 * Starts as tsDSBLD; checkTiming moves it to tsGET after a pass without error, or to tsTMG_ERR
	 * when an error is present.
	 */
	public Tmg_Items.TTmngStts FTmngStts = Tmg_Items.TTmngStts.tsDSBLD;
	public TBoolItem FSameVals;
	/**
	 * Indexed by speed-mode ordinal; the inner Items, Presc, Ctr, Total, CompVal, Low and High
	 * arrays are used from index 1, where index 1 holds the base value that other items and
	 * indexes compare against.
	 */
	public TTimingDefinitions[] FTimingDef;
	public StringBuffer FTmngError;
	public StringBuffer FTmngWarn;
	public TTotalTiming FTotalTmg;
	/**
	 * Per speed mode, the time of one counter tick after all prescaling; zero means no usable
	 * value for that mode.
	 */
	public double[] FTotalPrsValue;
	/**
	 * Per speed mode, Total[1] divided by Presc[1] and Ctr[1], i.e. the tick time before this
	 * item's own prescaler; compare items copy it from their main item.
	 */
	public double[] FCommonPrsValue;

	//checkTiming begin
	public boolean checkTiming(boolean ErrorInSpeedMode) {
		// Result stays false unless a path sets it; the last block forces it to false whenever the
		// item carries an error, so an earlier true does not survive a later setError.
		boolean Result = false;
		double TimeVal = 0, TmpVal = 0;
		TPE_Sts PE_Sts;
		TCpu MainCpu;
		int Ind = 0;
		double ReqItem = 0;
		StringBuffer ErrEx = new StringBuffer(), PrphNam = new StringBuffer();
		boolean ShrdPrphPrscNeeded = false;
		Result = false;
		// Stands in for an early exit: later steps are skipped while it is set, but the error
		// bookkeeping at the end still runs.
		boolean SetTmngErrorAndExit = false;
		TCompnt Bean = Beans.getBeanFromItem(this);
		PE_Sts = this.FList.PE_Sts;
		MainCpu = (TCpu) PE_Sts.TgtCpu;
		// A tsSET item skips these early exits and is recomputed directly; any other status may
		// return without recomputing.
		if (this.FTmngStts != Tmg_Items.TTmngStts.tsSET) {
			if (this.get_Error()) {
				return Result;
			}
			// Definitions whose Kind equals 1 count as satisfied without any computation.
			if (this.FTimingDef[Hw_Items.getCurSpeedMode(this).ordinal()].Kind == 1) {
				return true;
			}
			// Kind 0x0800 is accepted without computation when no component exists or the current
			// speed mode is disabled for it.
			if (this.FTimingDef[Hw_Items.getCurSpeedMode(this).ordinal()].Kind == 0x0800
					&& (Bean == null || !Bean.isSpeedEnabled(Hw_Items.getCurSpeedMode(this)))) {
				return true;
			}
			// tsGET means the values were already resolved, so the cached result is reused.
			if (this.FTmngStts == Tmg_Items.TTmngStts.tsGET) {
				return true;
			}
			// check() must move the status to tsCHCK; any other status ends the call with false.
			this.check();
			if (this.FTmngStts != Tmg_Items.TTmngStts.tsCHCK) {
				return Result;
			}
		}
		DelphiSystem.Assert(MainCpu != null, "TTmngItem.checkTiming: (MainCpu <> nil)");
		DelphiSystem.Assert(this.FPeriphery != null, "TTmngItem.checkTiming: (FPrph <> nil)");
		// A CPU clock failure zeroes both prescaler values for this mode, so dependent items see
		// no usable value, and adds an error only if none is already present.
		if (ErrorInSpeedMode) {
			this.FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = 0;
			this.FCommonPrsValue[PE_Sts.SpeedMode.ordinal()] = 0;
			if (!get_Error()) {
				this.setError("Timing setting failed because of CPU clock");
			}
			SetTmngErrorAndExit = true;
		}
		if (!SetTmngErrorAndExit) {
			// External clock: the tick time is Prescaler times Items[1], with a single count. For
			// example, Prescaler 4 and Items[1] 2.5 give FTotalPrsValue 10, Total[1] 10,
			// FCommonPrsValue 2.5 and Presc[1] 4.
			if (this.getTmngType() == Cmpnts.TTimingType.tmgTMRCNTR_EXT_CLK) {
				if (this.FMain != null) {
					this.setError("Assigned main timing");
				} else {
					Result = true;
				}
				this.FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Prescaler
						* this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Items[1];
				this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Presc[1] = this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Prescaler;
				this.FCommonPrsValue[PE_Sts.SpeedMode.ordinal()] = this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Items[1];
				this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Total[1] = this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Prescaler
						* this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Items[1];
				// Compare types, from tmgCOMPARE_FRST through tmgCOMPARE_LAST, derive everything
				// from FMain instead of asking the CPU.
				this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[1] = 1;
			} else {
				if (this.getTmngType().isGeqThan(Cmpnts.tmgCOMPARE_FRST)
						&& this.getTmngType().isLeqThan(Cmpnts.tmgCOMPARE_LAST)) {
					// The error flag keeps the FMain dereferences below from running when no main
					// item is assigned.
					if (this.FMain == null) {
						this.setError("Unassigned main timing");
						SetTmngErrorAndExit = true;
					}
					if (!SetTmngErrorAndExit) {
						// The main item is recomputed first when it is in tsSET; whatever its
						// state, it must end in tsGET for its values to be used.
						if (this.FMain.FTmngStts == Tmg_Items.TTmngStts.tsSET) {
							this.FMain.checkTiming(false);
						}
						if (this.FMain.FTmngStts != Tmg_Items.TTmngStts.tsGET) {
							this.setError(new StringBuffer("Error in main timing: ")
									.append(this.FMain.getItemNameSymbol()).toString());
							SetTmngErrorAndExit = true;
						}
					}
					if (!SetTmngErrorAndExit) {
						// A zero total on the main item is rebuilt from its common value and first
						// prescaler; for example, 0.5 times Presc[1] 8 gives a tick time of 4.
						if (this.FMain.FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] == 0) {
							this.FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = this.FMain.FCommonPrsValue[PE_Sts.SpeedMode.ordinal()]
									* this.FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Presc[1];
						} else {
							this.FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = this.FMain.FTotalPrsValue[PE_Sts.SpeedMode.ordinal()];
						}
						this.FCommonPrsValue[PE_Sts.SpeedMode.ordinal()] = this.FMain.FCommonPrsValue[PE_Sts.SpeedMode.ordinal()];
						// Counters are computed only when the speed mode is enabled for the
						// component, walking from NumItems down to index 1.
						if (Bean.getSpeedModeEnabled(PE_Sts.SpeedMode)) {
							for (Ind = this.FTimingDef[PE_Sts.SpeedMode.ordinal()].NumItems; Ind >= 1; Ind--) {
								// Compare channels run on the main item's prescaler, so its
								// prescalers are copied index by index.
								this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Presc[Ind] = this.FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Presc[Ind];
								
								switch (this.FTotalTmg.UnitType) {
									
									case uPercents:
										// Percent units give a share of the main period:
										// Round(Items * main Total[1] / FTotalPrsValue / 100). For
										// example, 25 % of Total 1000 at tick time 10 gives 25
										// counts.
										this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind] = SYSTEM
										.Round((this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Items[Ind]
												* this.FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Total[1])
												/ this.FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] / 100);
										// The four CMPVAL types accept a count of 0; every other
										// compare type needs at least 1.
										if ((this.getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_incl0)
												|| (this.getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_full)
												|| (this.getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_full_COMPACT)
												|| (this.getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_incl0_COMPACT)) {
											if (this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind] < 0) {
												this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind] = 0;
											}
										} else {
											if (this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind] < 1) {
												this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind] = 1;
											}
										}
										// Full types may reach the main item's Ctr[1], others stop
										// one below it; with main Ctr[1] 100 and a computed 120,
										// full types get 100 and the rest 99.
										if ((this.getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_full)
												|| (this.getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_full_COMPACT)) {
											if (this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind] > this.FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[1]) {
												this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind] = this.FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[1];
											}
										} else {
											if (this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind] >= this.FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[1]) {
												this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind] = this.FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[1] - 1;
											}
										}
										// Total is rebuilt from the rounded count, so it may
										// differ from the requested percentage.
										this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Total[Ind] = this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind]
												* this.FTotalPrsValue[PE_Sts.SpeedMode.ordinal()];
										this.FTimingDef[PE_Sts.SpeedMode.ordinal()].CompVal[Ind] = SYSTEM
										.Trunc(this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind]);
										break;
									case uTicks:
										// Tick units take Items as the count itself, raised to
										// MinCount; MaxCount caps it only when MaxCount exceeds
										// MinCount.
										this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind] = this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Items[Ind];
										if (this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind] < this.FTimingDef[PE_Sts.SpeedMode.ordinal()].MinCount) {
											this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind] = this.FTimingDef[PE_Sts.SpeedMode.ordinal()].MinCount;
										} else if (this.FTimingDef[PE_Sts.SpeedMode.ordinal()].MaxCount > this.FTimingDef[PE_Sts.SpeedMode.ordinal()].MinCount
												&& (this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind] > this.FTimingDef[PE_Sts.SpeedMode.ordinal()].MaxCount)) {
											this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind] = this.FTimingDef[PE_Sts.SpeedMode.ordinal()].MaxCount;
										}
										if ((this.getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_incl0)
												|| (this.getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_full)
												|| (this.getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_full_COMPACT)
												|| (this.getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_incl0_COMPACT)) {
											if (this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind] < 0) {
												this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind] = 0;
											}
										} else {
											if (this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind] < 1) {
												this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind] = 1;
											}
										}
										this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Total[Ind] = this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind]
												* this.FTotalPrsValue[PE_Sts.SpeedMode.ordinal()];
										this.FTimingDef[PE_Sts.SpeedMode.ordinal()].CompVal[Ind] = SYSTEM
										.Trunc(this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind]);
										// A count outside Low..High records an error without
										// setting the flag; the loop goes on, and the final
										// get_Error check turns the result into failure.
										if ((this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind]
												< this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Low[Ind])
												|| (this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind]
														> this.FTimingDef[PE_Sts.SpeedMode.ordinal()].High[Ind])) {
									this
									.setError(new StringBuffer("Error in timing setting")
											.append(MainCpu.inCurSpeedModeNameInfo())
											.append(", selected value (")
											.append(
													Timing
													.getValueWithUnit(this.FTimingDef[PE_Sts.SpeedMode
													                                    .ordinal()].CompVal[Ind],
													                                    this.FTotalTmg.UnitType,
													                                    this.FTotalTmg.UnitStr
													                                    .toString(), " ", false,
													                                    false)).append(
															") is out of precision")
															.toString());
										}
										break;
										default:
											// Time units: ReqItem is the requested time, which may
											// be clamped against the main item's period before it
											// is converted to counts.
											ReqItem = this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Items[Ind];
									// With a main timer counter on an external or input clock, the
									// request is raised to the main Total[1], except for the
									// listed types that may go lower.
									if (this.FMain.getTmngType() == Cmpnts.TTimingType.tmgTMRCNTR_EXT_CLK
											|| this.FMain.getTmngType() == Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK
											|| this.FMain.getTmngType() == Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK_LIST) {
										if (this.getTmngType() == Cmpnts.TTimingType.tmgPERIOD_LIST_incl0
												|| this.getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_full
												|| this.getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_incl0
												|| this.getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_incl0_COMPACT
												|| this.getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_full_COMPACT
												|| this.getTmngType() == Cmpnts.TTimingType.tmgUNIVERSAL_incl0
												|| this.getTmngType() == Cmpnts.TTimingType.tmgUNIVERSAL_LIST_incl0) {

										} else {
											if (ReqItem < this.FMain.FTimingDef[PE_Sts.SpeedMode
											                                    .ordinal()].Total[1]) {
												ReqItem = this.FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Total[1];
											}
										}
									} else {
										// With any other main item the request is capped at the
										// main period, except for the NoHiLIMIT types.
										if ((this.getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_NoHiLIMIT)
												|| (this.getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT)) {

										} else {
											if (ReqItem > this.FMain.FTimingDef[PE_Sts.SpeedMode
											                                    .ordinal()].Total[1]) {
												ReqItem = this.FMain.FTimingDef[PE_Sts.SpeedMode.ordinal()].Total[1];
											}
										}
									}
									// A tick time under 1e-15 gives a count of 0, so no division
									// by it happens; otherwise, for example, 250 / 10 rounds to 25
									// counts.
									if (this.FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] < 1.0e-15) {
										this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind] = 0;
									} else {
										this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind] = SYSTEM
										.Round(ReqItem
												/ this.FTotalPrsValue[PE_Sts.SpeedMode.ordinal()]);
									}
									// CMPVAL types only clip negatives; other types reject a zero
									// request and force at least one count.
									if ((this.getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_incl0)
											|| (this.getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_full)
											|| (this.getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_full_COMPACT)
											|| (this.getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_incl0_COMPACT)) {
										if (this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind] < 0) {
											this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind] = 0;
										}
									} else {
										if (ReqItem < 1.0e-16) {
											this
											.setError("Error in timing setting, unpossible to set zero time");
											SetTmngErrorAndExit = true;
										} else {
											if (this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind] < 1) {
												this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind] = 1;
											}
										}
									}
									if (!SetTmngErrorAndExit) {
										if (this.FMain.getTmngType() == Cmpnts.TTimingType.tmgTMRCNTR_EXT_CLK
												|| this.FMain.getTmngType() == Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK
												|| this.FMain.getTmngType() == Cmpnts.TTimingType.tmgTMRCNTR_INP_CLK_LIST) {
											// A main timer counter limits the count only by
											// MaxCount, and only when MaxCount exceeds MinCount.
											if (this.FTimingDef[PE_Sts.SpeedMode
											                                    .ordinal()].MaxCount > this.FTimingDef[PE_Sts.SpeedMode
											                                                                            .ordinal()].MinCount
											                                                                            && (this.FTimingDef[PE_Sts.SpeedMode
											                                                                                                .ordinal()].Ctr[Ind] > this.FTimingDef[PE_Sts.SpeedMode
											                                                                                                                                     .ordinal()].MaxCount)) {
												this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind] = this.FTimingDef[PE_Sts.SpeedMode
												                                                                      .ordinal()].MaxCount;
											}
										} else {
											// Other main items cap the count at the main Ctr[1],
											// full types inclusively and the rest one below it,
											// with no cap for NoHiLIMIT types.
											if ((this.getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_NoHiLIMIT)
													|| (this.getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT)) {

											} else {
												if (this.FTimingDef[PE_Sts.SpeedMode
												                                    .ordinal()].Ctr[Ind] >= this.FMain.FTimingDef[PE_Sts.SpeedMode
												                                                                                  .ordinal()].Ctr[1]) {
													if ((this.getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_full)
															|| (this.getTmngType() == Cmpnts.TTimingType.tmgCMPVAL_full_COMPACT)) {
														this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind] = this.FMain.FTimingDef[PE_Sts.SpeedMode
														                                                                              .ordinal()].Ctr[1];
													} else {
														this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind] = this.FMain.FTimingDef[PE_Sts.SpeedMode
														                                                                              .ordinal()].Ctr[1] - 1;
													}
												}
											}
										}
										// The achieved time comes from the rounded count, and it
										// is this value that is checked against Low and High.
										this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Total[Ind] = this.FTimingDef[PE_Sts.SpeedMode
										                                                                         .ordinal()].Ctr[Ind]
										                                                                                         * this.FTotalPrsValue[PE_Sts.SpeedMode
										                                                                                                               .ordinal()];
										this.FTimingDef[PE_Sts.SpeedMode.ordinal()].CompVal[Ind] = SYSTEM
										.Trunc(this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[Ind]);
										// An empty branch for a value inside Low..High leaves the
										// count as computed.
										if (!(this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Total[Ind]
												> this.FTimingDef[PE_Sts.SpeedMode.ordinal()].High[Ind])
												&& !(this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Total[Ind]
														< this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Low[Ind])) {

										} else {
											// The extra text is added only when the value fell
											// below Low because the request was cut down to the
											// main item's period, which shows as ReqItem being
											// smaller than Items.
											if ((this.getTmngType() != Cmpnts.TTimingType.tmgCMPVAL_NoHiLIMIT)
													&& (this.getTmngType() != Cmpnts.TTimingType.tmgCMPVAL_NoHiLIMIT_COMPACT)
													&& (this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Total[Ind]
															< this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Low[Ind])
													&& (ReqItem < this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Items[Ind])) {
												ErrEx.setLength(0);
												ErrEx
												.append(new StringBuffer(
														"; Requested value exceeds value from item \"")
														.append(
																this.FMain
																.getItemName())
																.append('\"'));
											} else {
												ErrEx.setLength(0);
											}
									// The message shows the achieved time converted through the
									// CPU into the timing source of this unit type.
									TimeVal = MainCpu
											.getTicksInTiming(
													this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Total[Ind],
													Timing.UnitType2TimingSource[this.FTotalTmg.UnitType.ordinal()]);
									this
									.setError(new StringBuffer(
											"Error in timing setting")
											.append(MainCpu
													.inCurSpeedModeNameInfo())
													.append(", selected value (")
													.append(
															Timing
															.getValueWithUnit(
																	TimeVal,
																	this.FTotalTmg.UnitType,
																	this.FTotalTmg.UnitStr
																	.toString(),
																	" ",
																	false,
																	false)).append(
																			") is out of precision")
																			.append(ErrEx)
																			.toString());
											// With the flag set, later indexes of the loop skip
											// the clamping and range checks after the rounding.
											SetTmngErrorAndExit = true;
										}
									}
									
									break;
								}		
							}
						}
					}
					// Compare types succeed only when no error flag was raised on this path.
					if (!SetTmngErrorAndExit) {
						Result = true;
					}
				} else {
					// Other timing types are resolved by the CPU from the periphery text and
					// runtime setting; it fills this mode's definition in place.
					Result = MainCpu.getActual_Timing2(this, FPeriphery.getText(),
							this.FTotalTmg.RTS, this.FTimingDef[PE_Sts.SpeedMode.ordinal()]);
					// A failed resolution zeroes both prescaler values for this mode, and the flag
					// then skips the derivations below.
					if (!Result) {
						this.FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = 0;
						this.FCommonPrsValue[PE_Sts.SpeedMode.ordinal()] = 0;
						// When the speed mode is disabled for the component, the failure is
						// tolerated: the call returns true with status tsGET, first trying a
						// shared periphery prescaler if one is needed.
						if (!Bean.getSpeedModeEnabled(PE_Sts.SpeedMode)) {
							ShrdPrphPrscNeeded = this.needShrdPrphPrescaler(PrphNam);
							if (ShrdPrphPrscNeeded) {
								DelphiSystem.Assert(PrphNam.length() != 0, "TTmngItem.checkTiming: PrphNam <> ''");
								if (!MainCpu.getActualTiming2(PrphNam.toString(),
										this.FTimingDef[PE_Sts.SpeedMode.ordinal()])) {
									// If the shared prescaler cannot be resolved, Presc indexes 1
									// through 19 are set to -1.
									for (Ind = 1; Ind <= 19; Ind++) {
										this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Presc[Ind] = -1;
									}
								}
							}
							Result = true;
							this.FTmngStts = Tmg_Items.TTmngStts.tsGET;
						} else if (!this.get_Error()) {
							this
							.setError(new StringBuffer(
									"Timing setting failed because of another timing settings")
									.append(MainCpu.inCurSpeedModeNameInfo()).toString());
						}
						SetTmngErrorAndExit = true;
					}
					if (!SetTmngErrorAndExit) {
						// An internal prescaler item is checked once this item's timing has been
						// resolved.
						if (this.FPrescalerValue != null) {
							if (this.FPrescalerValue.isInternalPrescaler()) {
								this.FPrescalerValue.checkTiming();
							}
						}
						// A first prescaler of zero leaves this mode with no usable tick time.
						if (this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Presc[1] == 0) {
							this.FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = 0;
							this.FCommonPrsValue[PE_Sts.SpeedMode.ordinal()] = 0;
						} else {
							// List runtime settings (rtsLIST and above) get no total tick time;
							// baud and universal types use Total[1] itself; other types use
							// Total[1]/Ctr[1], e.g. 500/50 gives 10.
							if (this.FTotalTmg.RTS.isGeqThan(Cmpnts.TRuntimeSetting.rtsLIST)) {
								this.FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = 0;
							} else {
								if (this.getTmngType() == Cmpnts.TTimingType.tmgBAUD
										|| this.getTmngType() == Cmpnts.TTimingType.tmgUNIVERSAL
										|| this.getTmngType() == Cmpnts.TTimingType.tmgUNIVERSAL_incl0
										|| this.getTmngType() == Cmpnts.TTimingType.tmgUNIVERSAL_LIST
										|| this.getTmngType() == Cmpnts.TTimingType.tmgUNIVERSAL_LIST_incl0) {
									this.FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = this.FTimingDef[PE_Sts.SpeedMode
									                                                                  .ordinal()].Total[1];
								} else {
									// A count of zero is allowed only for tmgPERIOD_LIST_incl0, as
									// the assertion requires.
									if (this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[1] == 0) {
										this.FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = 0;
										DelphiSystem.Assert(this.getTmngType() == Cmpnts.TTimingType.tmgPERIOD_LIST_incl0,
												"getActualTiming2 -> Ctr=0");
									} else {
										this.FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = this.FTimingDef[PE_Sts.SpeedMode
										                                                                  .ordinal()].Total[1]
										                                                                                    / this.FTimingDef[PE_Sts.SpeedMode
										                                                                                                      .ordinal()].Ctr[1];
									}
								}
								// With overclocking and Over[1] above zero, the tick time is
								// divided by it, e.g. 10 / 2 gives 5.
								if (this.FTimingDef[PE_Sts.SpeedMode.ordinal()].OverClock) {
									if (this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Over[1] > 0) {
										this.FTotalPrsValue[PE_Sts.SpeedMode.ordinal()] = this.FTotalPrsValue[PE_Sts.SpeedMode
										                                                                      .ordinal()]
										                                                                                        / this.FTimingDef[PE_Sts.SpeedMode
										                                                                                                          .ordinal()].Over[1];
									}
								}
							}
							// The common value strips this item's prescaler: 500 / Presc 4 / Ctr
							// 50 gives 2.5, and a zero count gives 0.
							if (this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Ctr[1] == 0) {
								this.FCommonPrsValue[PE_Sts.SpeedMode.ordinal()] = 0;
							} else {
								this.FCommonPrsValue[PE_Sts.SpeedMode.ordinal()] = this
								.FTimingDef[PE_Sts.SpeedMode.ordinal()].Total[1]
								                                              / this.FTimingDef[PE_Sts.SpeedMode
								                                                                .ordinal()].Presc[1]
								                                                                                  / this.FTimingDef[PE_Sts.SpeedMode
								                                                                                                    .ordinal()].Ctr[1];
							}
							// An A/D prescaler periphery that already carries an error stops the
							// baud check below.
							if (this.getTimingInfo() == Cmpnts.TTimingInfo.tmgiAD) {
								if (this.FPeriphery != null) {
									if (this.FPeriphery instanceof TPrscPrphItem) {
										if (((TPrscPrphItem) this.FPeriphery).FPrescalerPeripheryType == Tmg_Items.TPrscPrphType.pptAD) {
											if (this.get_Error()) {
												SetTmngErrorAndExit = true;
											}
										}
									}
								}
							}
						}
						if (!SetTmngErrorAndExit) {
							// Baud types warn when the achieved rate deviates from the request by
							// more than 1.5 % of the achieved rate.
							if ((this.getTmngType() == Cmpnts.TTimingType.tmgBAUD)
									|| (this.getTmngType() == Cmpnts.TTimingType.tmgBAUD_LIST)) {
								for (Ind = this.FTimingDef[PE_Sts.SpeedMode.ordinal()].NumItems; Ind >= 1; Ind--) {
									// Totals under 0.1 are skipped, so no relative error is
									// computed from a near-zero total.
									if (this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Total[Ind] < 0.1) {

									} else {
										// For example, a request of 9600 against an achieved 9450
										// gives 150*100/9450 ≈ 1.59 %, which warns; 9500 gives
										// about 1.05 %, which does not.
										if (((Math.abs(
												this.FTimingDef[PE_Sts.SpeedMode.ordinal()].Items[Ind]
												                                                  - this.FTimingDef[PE_Sts.SpeedMode
												                                                                    .ordinal()].Total[Ind]) * 100) / this.FTimingDef[PE_Sts.SpeedMode
												                                                                                                     .ordinal()].Total[Ind]) > 1.5) {
											this.FTmngWarn.setLength(0);
											this.FTmngWarn
											.append(new StringBuffer(
													"Selected baudrate precision is above recommended 1.5% precision"));
											this.FTmngWarn.append(MainCpu.inCurSpeedModeNameInfo());
											// Index 1 is the base rate; higher indexes are named
											// as mode Ind-1 in the text.
											if (Ind > 1) {
												this.FTmngWarn.append(" in mode ");
												this.FTmngWarn.append(String.valueOf(Ind - 1));
											}
											this.setWarning(this.FTmngWarn.toString());
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Any error set on the paths above, including one that did not raise the flag, stops the
		// success handling.
		if (this.get_Error()) {
			SetTmngErrorAndExit = true;
		}
		if (!SetTmngErrorAndExit) {
			// Success marks the values as resolved, so later calls return early at the tsGET
			// check.
			this.FTmngStts = Tmg_Items.TTmngStts.tsGET;
			// The same-values check runs only from modes below speedSLOW, when FSameVals is
			// present and true, and only for period types.
			if (PE_Sts.SpeedMode.isLssThan(PEtypes.TSpeedModeEx.speedSLOW)) {
				if (this.FSameVals != null) {
					if (this.FTotalTmg.TimingType == Cmpnts.TTimingType.tmgPERIOD
							|| this.FTotalTmg.TimingType == Cmpnts.TTimingType.tmgPERIOD_LIST
							|| this.FTotalTmg.TimingType == Cmpnts.TTimingType.tmgPERIOD_LIST_incl0
							|| this.FTotalTmg.TimingType == Cmpnts.TTimingType.tmgCOMPACT_PERIOD) {
						if (this.FSameVals.getValue()) {
							PEtypes.TSpeedModeEx WasSpeedMode = PE_Sts.SpeedMode;
							// Each Total is compared as a fraction of the internal clock, so modes
							// with different clocks can still match.
							TimeVal = MainCpu.getInternalClock();
							if (WasSpeedMode.isLssThan(PEtypes.TSpeedModeEx.speedSLOW)) {
								PEtypes.TSpeedModeEx Speed = WasSpeedMode.next();
								do {
									if (Bean.isSpeedEnabled(Speed)) {
										MainCpu.setSpeedMode(Speed);
										for (Ind = 1; Ind <= this.FTimingDef[WasSpeedMode
										                                     .ordinal()].NumItems; Ind++) {
											TmpVal = (this.FTimingDef[WasSpeedMode.ordinal()].Total[Ind] / TimeVal);
											// Tolerance is relative, |ratio|/1e9; for example,
											// Total 1e-3 at clock 8e6 gives a ratio of 1.25e-10
											// and a tolerance of 1.25e-19.
											if (Math.abs(TmpVal - (this.FTimingDef[Speed.ordinal()].Total[Ind] / MainCpu
													.getInternalClock())) > (Math.abs(TmpVal) / 1.0e+9)) {
												this
												.setError("Adjusted values are not exactly the same in all speed modes");
												// setSpeedMode changes the CPU's current mode, so
												// the original mode is restored before leaving the
												// loop.
												MainCpu.setSpeedMode(WasSpeedMode);
												SetTmngErrorAndExit = true;
												break;
											}
										}
										if (SetTmngErrorAndExit) {
											break;
										}
									}
									if (Speed == PEtypes.TSpeedModeEx.speedSLOW) {
										break;
									}
									Speed = Speed.next();
								} while (!(false));
							}
							// Restores the mode after the loop, whether or not any later mode was
							// visited.
							MainCpu.setSpeedMode(WasSpeedMode);
						}
					}
				}
			}
		}
		// Errors from any step end here: FTmngError gets the item's extra text, the status becomes
		// tsTMG_ERR and the result is false.
		if (this.get_Error()) {
			this.FTmngError.setLength(0);
			this.FTmngError.append(this.FExtraText);
			this.FTmngStts = Tmg_Items.TTmngStts.tsTMG_ERR;
			Result = false;
		} else {
			this.FTmngError.setLength(0);
		}
		return Result;
	}
	//checkTiming end
}
