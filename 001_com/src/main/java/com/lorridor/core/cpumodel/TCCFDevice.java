/*
 * Models one capture, compare or free-running channel of a hardware timer inside a CPU device
 * model, and searches for counter and prescaler settings that meet a requested timing. The holds
 * bits select which register, name and validity mask lookups answer, and those lookups are keyed
 * by sets of device characteristics compared against Desc. A timing request lives in WantedTiming.
 * Each tryTiming call, given a tick period and prescaler, marks the items it meets in
 * WantedTiming.Satisfied, FSatisfied and FRunSatisfied, and timingStatusOK, canBeSatisfied and
 * writeTimingErrors later read those marks. When SubKind carries the constant-clock-source flag,
 * the channel drives clockConsumers: it merges their getTimingRequirements results, picks a
 * divider, and calls their tryTiming and getTimingPossibilities. During those calls it raises the
 * shared CPU.FPE_Sts_PrjNode.ExternalClockSourceCall flag.
 */
package com.lorridor.core.cpumodel;

import java.math.BigInteger;

import java.util.EnumSet;
import java.util.Set;
import com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices;

import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.PLongNumber;
import com.lorridor.core.shared.prime;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PDOUBLE;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TCCFDevice extends TDevHierarchy {
	/**
	 * Per-item success flags indexed from 1 to WantedTiming.NumItems; index 0 is not used.
	 * tryTiming sets them, clearTimingFunctionality, clearTimingStatus and disableTiming reset
	 * them, and writeTimingErrors lists the indices still false.
	 */
	public boolean[] FSatisfied;
	//satisfied as per last call to tryTiming
	public boolean[] FRunSatisfied;
	/**
	 * Set when an accuracy-limited run counted all three items, or when a compare run ended with
	 * every item satisfied; writeTimingErrors then reports a minimum-resolution message instead of
	 * listing items.
	 */
	public boolean FIntSatisfied;
	//the best resolution possible using internal clock if FIntSatisfied, 0 if not
	public double FIntMinPresc;
	/**
	 * Set in the branch without a supported width when FreeRunFailureStatus changes sign between
	 * two items, meaning one item wanted a larger prescaler and another a smaller one; it selects
	 * the mutually-incorrect-items message.
	 */
	public boolean FFreeRunListReqFail;
	/**
	 * Devices this channel clocks, read as TDevHierarchy. Several paths require its count to equal
	 * clockDefs.count() and both to be non-zero.
	 */
	public TObjectList clockConsumers;
	// holds TTimingDefinitions objects
	public TObjectList clockDefs;
	/**
	 * LastPrs at which consumers were last solved. When SubKind equals 32768 and this is non-zero,
	 * tryTiming rejects any other LastPrs.
	 */
	public long constClockPresc;
	//set analogously for the case when CCF is compare
	public long constClockCom;
	//not being timer clock but only passing an external clock
	public boolean JustPassingClock;
	public int bitWidth;
	/**
	 * Characteristic set. The first width flag found in the order d_8, d_16, d_24, d_32, d_48,
	 * d_64, d_4 fixes the counter maximum, and d_Chained8 or d_Chained16 selects the
	 * chained-counter logic.
	 */
	public Set<TCPUDevices> Desc;

	@Override
	public void _init() {
		// The guard keeps a second call from replacing the arrays and name buffers that the
		// constructor and _copy then write into.
		if (_init_called) return;
		super._init();

		// Sized 20 while loops use at most indices 1 to 19.
		FSatisfied = new boolean[20];
		FRunSatisfied = new boolean[20];
		Desc = EnumSet.noneOf(TCPUDevices.class);
		// The buffers must exist before the constructor calls setLength and before _copy appends
		// into them.
		capName = new StringBuffer();
		capEdge = EnumSet.noneOf(TCPUDevices.class);
		capEdgeName = new StringBuffer();
		comName = new StringBuffer();
		flipFlopName = new StringBuffer();
		freeRunName = new StringBuffer();

		return;

	}

	/**
	 * Copies every field from _origin. Lists, pins and interrupt links are shared by reference, so
	 * Destroy on either copy destroys them for both. Names are appended into this device's own
	 * buffers, and WantedTiming is the copy's own with the same values.
	 */
	public void _copy(TCCFDevice _origin) {
		super._copy(_origin);
		System.arraycopy(_origin.FSatisfied, 0, FSatisfied, 0, 20);
		System.arraycopy(_origin.FRunSatisfied, 0, FRunSatisfied, 0, 20);
		FIntSatisfied = _origin.FIntSatisfied;
		FIntMinPresc = _origin.FIntMinPresc;
		FFreeRunListReqFail = _origin.FFreeRunListReqFail;
		clockConsumers = _origin.clockConsumers;
		clockDefs = _origin.clockDefs;
		constClockPresc = _origin.constClockPresc;
		constClockCom = _origin.constClockCom;
		JustPassingClock = _origin.JustPassingClock;

		bitWidth = _origin.bitWidth;
		Desc = TAnyDevice.copyOfEnumSet(_origin.Desc);
		holds = _origin.holds;
		active = _origin.active;
		// WantedTiming is cloned so a timing search on the copy cannot change the satisfied flags
		// or counts of the original.
		WantedTiming = (TTimingDefinitions) _origin.WantedTiming._clone();
		capReg = _origin.capReg;
		// Each name buffer is emptied before appending, so the copy ends up with exactly the
		// origin's text and not that text added to its own.
		capName.setLength(0);
		capName.append(_origin.capName);
		capValidityMask = _origin.capValidityMask;
		capNum = _origin.capNum;
		capPin = _origin.capPin;
		capEdge = TAnyDevice.copyOfEnumSet(_origin.capEdge);
		capEdgeReg = _origin.capEdgeReg;
		capEdgeName.setLength(0);
		capEdgeName.append(_origin.capEdgeName);
		capEdgeValidityMask = _origin.capEdgeValidityMask;
		capInt = _origin.capInt;
		comReg = _origin.comReg;
		comName.setLength(0);
		comName.append(_origin.comName);
		comValidityMask = _origin.comValidityMask;
		comNum = _origin.comNum;
		comPin = _origin.comPin;
		comInt = _origin.comInt;
		flipFlopReg = _origin.flipFlopReg;
		flipFlopName.setLength(0);
		flipFlopName.append(_origin.flipFlopName);
		flipFlopValidityMask = _origin.flipFlopValidityMask;
		freeRunReg = _origin.freeRunReg;
		freeRunName.setLength(0);
		freeRunName.append(_origin.freeRunName);
		freeRunValidityMask = _origin.freeRunValidityMask;
		freeRunInt = _origin.freeRunInt;
		freeRunOverNum = _origin.freeRunOverNum;
		freeRunOver = _origin.freeRunOver;

	}

	@Override
	public Object _clone() {
		// The constructor first sets every default, then _copy overwrites them with this object's
		// state.
		TCCFDevice dest = new TCCFDevice();
		dest._copy(this);
		return dest;
	}

	//bit 1: capture, bit 2: compare, bit 4: free running
	public int holds;
	/**
	 * Uses the same bit layout as holds (1, 2, 4) to say which function a timing request applies
	 * to; getTimingRequirements and tryTiming test each bit, while getTimingPossibilities also
	 * compares the whole value with 2.
	 */
	public int active;
	/**
	 * Holds the request and the solution. Items, Low and High give the wanted value and its
	 * accepted range per item; Ctr, CompVal, Over, Presc and Total receive the result. Kind 1 is
	 * the reset value, and tryTiming treats it as met.
	 */
	public TTimingDefinitions WantedTiming;
	/**
	 * Each function keeps a register address, a name and a validity mask. A function counts as
	 * present only while its name is non-empty; otherwise the lookups return -1 or an empty
	 * string.
	 */
	public long capReg;
	public StringBuffer capName;
	public long capValidityMask;
	public int capNum;
	/**
	 * Pins are read from index 1 to capNum, so this array must be non-null whenever capNum is
	 * above zero.
	 */
	public TDevArray capPin;
	public Set<TCPUDevices> capEdge;
	public long capEdgeReg;
	public StringBuffer capEdgeName;
	public long capEdgeValidityMask;
	public TDevHierarchy capInt;
	public long comReg;
	public StringBuffer comName;
	public long comValidityMask;
	public int comNum;
	public TDevArray comPin;
	public TDevHierarchy comInt;
	public long flipFlopReg;
	public StringBuffer flipFlopName;
	public long flipFlopValidityMask;
	public long freeRunReg;
	public StringBuffer freeRunName;
	public long freeRunValidityMask;
	public TDevHierarchy freeRunInt;
	public int freeRunOverNum;
	/**
	 * Allowed count ranges (From..Till), read from index 1 to freeRunOverNum, that constrain the
	 * free-running search in tryTiming and getTimingPossibilities.
	 */
	public TLimitArray freeRunOver;

	public TCCFDevice() {
		int i = 0;
		_init();

		bitWidth = 0;
		Desc = EnumSet.noneOf(TCPUDevices.class);
		holds = 0;
		active = 0;
		// All register addresses start as ALLBITS32, and all masks and counts start at zero.
		capReg = Utils_System.ALLBITS32;
		capName.setLength(0);
		capValidityMask = 0;
		capNum = 0;
		capPin = null;
		capEdge = EnumSet.noneOf(TCPUDevices.class);
		capEdgeReg = Utils_System.ALLBITS32;
		capEdgeName.setLength(0);
		capEdgeValidityMask = 0;
		capInt = null;
		comReg = Utils_System.ALLBITS32;
		comName.setLength(0);
		comValidityMask = 0;
		comNum = 0;
		comPin = null;
		comInt = null;
		flipFlopReg = Utils_System.ALLBITS32;
		flipFlopName.setLength(0);
		flipFlopValidityMask = 0;
		freeRunReg = Utils_System.ALLBITS32;
		freeRunName.setLength(0);
		freeRunValidityMask = 0;
		freeRunInt = null;
		freeRunOverNum = 0;
		freeRunOver = null;
		WantedTiming = new TTimingDefinitions();
		WantedTiming.Kind = 1;
		WantedTiming.NumItems = 0;
		WantedTiming.MinCount = 0;
		WantedTiming.MaxCount = 0;
		// Only indices 1 to 16 are set; FSatisfied and FRunSatisfied entries 0 and 17 to 19 keep
		// Java's default false.
		for (i = 1; i <= 16; i++) {
			WantedTiming.Items[i] = 0;
			WantedTiming.Low[i] = 0;
			WantedTiming.High[i] = 0;
			WantedTiming.Satisfied[i] = false;
			WantedTiming.Total[i] = 0;
			WantedTiming.Over[i] = 0;
			WantedTiming.Ctr[i] = 0;
			WantedTiming.CompVal[i] = 0;
			WantedTiming.Presc[i] = 0;
			WantedTiming.PredPresc[i] = 0;
			FSatisfied[i] = false;
			FRunSatisfied[i] = false;

		}
		FIntSatisfied = false;
		FIntMinPresc = 0;
		WantedTiming.Prescaler = 0;
		WantedTiming.OverClock = false;
		WantedTiming.PredPresc_II = 0;
		WantedTiming.PredPresc_JJ = 0;

		clockConsumers = null;
		clockDefs = null;
		JustPassingClock = false;

	}

	@Override
	public void Destroy() {
		int i = 0;
		TTimingDefinitions tmpTD = null;

		// Each owned object is destroyed and then nulled, so a second Destroy skips it. Because
		// _copy shares these references, this also frees them for any copy.
		if (capPin != null) {
			capPin.Destroy();
			capPin = null;
		}
		if (comPin != null) {
			comPin.Destroy();
			comPin = null;
		}
		if (freeRunOver != null) {
			freeRunOver.Destroy();
			freeRunOver = null;
		}

		SysUtils.DestroyNotNil(clockConsumers);
		clockConsumers = null;
		// Each timing definition is destroyed before the list that holds it; null entries are
		// skipped.
		if (clockDefs != null) {
			for (i = 0; i < clockDefs.count(); i++) {
				tmpTD = (TTimingDefinitions) clockDefs.get(i);
				if (tmpTD != null) tmpTD.Destroy();

			}
			SysUtils.DestroyNotNil(clockDefs);
			clockDefs = null;

		}

		SysUtils.DestroyNotNil(WantedTiming);
		WantedTiming = null;

		super.Destroy();

	}

	@Override
	public boolean contains(Set<TCPUDevices> dsc) {
		// True when every element of dsc is in Desc; an empty dsc gives true.
		if ((TAnyDevice.diff(dsc, Desc).isEmpty())) {
			return true;
		} else
			return false;
	}

	@Override
	public boolean doesNotContain(Set<TCPUDevices> dsc) {
		// True when dsc and Desc share no element; an empty dsc gives true.
		if ((TAnyDevice.intersect(dsc, Desc).isEmpty())) {
			return true;
		} else
			return false;
	}

	@Override
	public boolean containsYesNo(Set<TCPUDevices> DescYes, Set<TCPUDevices> DescNo) {
		// Combines both tests: every element of DescYes must be present and none of DescNo.
		if ((TAnyDevice.diff(DescYes, Desc).isEmpty()) &&
				(TAnyDevice.intersect(DescNo, Desc).isEmpty())) {
			return true;
		} else
			return false;
	}

	@Override
	public TStringList getChildsDev(Set<TCPUDevices> Wanted) {
		// A channel reports no child devices, so callers always get a fresh empty list.
		return new TStringList();
	}

	@Override
	public void useDevice(int From, String UsedBy) {
		int i = 0;

		// FEngaged stays true while the fathers are visited, so a cycle back to this device stops
		// at once. FUsed grows by one per call that is not nested.
		if (FEngaged) return;
		FEngaged = true;

		FUsed++;
		for (i = 0; i < FFathers.len(); i++) {
			if (FFathers.a[i] != null && !FFathers.a[i].FEngaged) {
				FFathers.a[i].useDevice(-1, UsedBy.toString());
			}

		}
		FEngaged = false;

	}

	@Override
	public void releaseDevice(int From) {
		// Beyond the inherited release, the request is reset to Kind 1 and SubKind 1 and every
		// satisfied flag is cleared. Items, Low and High keep their old values.
		if (FEngaged) return;
		super.releaseDevice(-1);

		WantedTiming.Kind = 1;
		WantedTiming.SubKind = 1;
		WantedTiming.NumItems = 0;
		WantedTiming.Prescaler = 0;
		WantedTiming.MinCount = 0;
		WantedTiming.MaxCount = 0;
		WantedTiming.OverClock = false;

		JustPassingClock = false;
		disableTiming();

	}

	@Override
	public void writePins(TImgIndxsArrWithWrtPos Dst) {
		int i = 0;

		// The leading 0 is written in every case, even when there are no pins to follow.
		Dst.writeInt(0);

		if ((comNum == 0) && (capNum == 0)) return;
		for (i = 1; i <= capNum; i++) {
			if (capPin.a[i] != null) ((TDevHierarchy) capPin.a[i]).writePins(Dst);
		}
		for (i = 1; i <= comNum; i++) {
			if (comPin.a[i] != null) ((TDevHierarchy) comPin.a[i]).writePins(Dst);
		}

	}

	@Override
	public Set<TCPUDevices> getCharacteristics() {
		Set<TCPUDevices> Result = EnumSet.noneOf(TCPUDevices.class);

		// A copy is returned so callers cannot change Desc through the result.
		Result = TAnyDevice.copyOfEnumSet(Desc);
		return Result;

	}

	@Override
	public Set<TCPUDevices> getRWaccess(Set<TCPUDevices> wanted) {
		Set<TCPUDevices> Result = EnumSet.noneOf(TCPUDevices.class);

		// Returns all of Desc when wanted is a subset of it, and an empty set otherwise.
		if ((TAnyDevice.diff(wanted, Desc).isEmpty())) {
			Result = TAnyDevice.copyOfEnumSet(Desc);
		} else {
			Result = EnumSet.noneOf(TCPUDevices.class);
		}

		return Result;

	}

	@Override
	public BigInteger getDevAddress(Set<TCPUDevices> wanted) {
		// Tries the functions in a fixed order: capture, capture edge, watchdog control, compare,
		// flip-flop, free running. A function is tried only when its holds bit is set, and the
		// first whose set contains all of wanted decides. For example, with holds = 2 and wanted =
		// TimerCompare, comReg is returned when comName is non-empty and -1 when it is empty.
		// Watchdog control and compare both answer with comReg.
		long Result = 0;

		if ((1 & holds) != 0) {

			if ((TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_TimerCapture).isEmpty())) {
				if (capName.length() != 0) {
					Result = capReg;
				} else
					Result = -1;

				return BigInteger.valueOf(Result);
			}
			if ((TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_timerEdge).isEmpty())) {
				if (capEdgeName.length() != 0) {
					Result = capEdgeReg;
				} else
					Result = -1;

				return BigInteger.valueOf(Result);
			}
		}

		if ((2 & holds) != 0) {

			if ((TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_WatchdogControl).isEmpty())) {
				if (comName.length() != 0) {
					Result = comReg;
				} else
					Result = -1;

				return BigInteger.valueOf(Result);
			}

			if ((TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_TimerCompare).isEmpty())) {
				if (comName.length() != 0) {
					Result = comReg;
				} else
					Result = -1;

				return BigInteger.valueOf(Result);
			}

			if ((TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_timerFlipFlop).isEmpty())) {
				if (flipFlopName.length() != 0) {
					Result = flipFlopReg;
				} else
					Result = -1;

				return BigInteger.valueOf(Result);
			}
		}

		if ((4 & holds) != 0) {

			if ((TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_TimerFree).isEmpty())) {
				if (freeRunName.length() != 0) {
					Result = freeRunReg;
				} else
					Result = -1;

				return BigInteger.valueOf(Result);
			}
		}

		Result = -1;
		return BigInteger.valueOf(Result);

	}

	@Override
	public long getDevValidityMask(Set<TCPUDevices> wanted) {
		// Uses the same dispatch order as getDevAddress but returns the matching validity mask. -1
		// means no function matched or its name is empty.
		long Result = 0;

		if ((1 & holds) != 0) {

			if ((TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_TimerCapture).isEmpty())) {
				if (capName.length() != 0) {
					Result = capValidityMask;
				} else
					Result = -1;

				return Result;
			}

			if ((TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_timerEdge).isEmpty())) {
				if (capEdgeName.length() != 0) {
					Result = capEdgeValidityMask;
				} else
					Result = -1;

				return Result;
			}
		}

		if ((2 & holds) != 0) {

			if ((TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_WatchdogControl).isEmpty())) {
				if (comName.length() != 0) {
					Result = comValidityMask;
				} else
					Result = -1;

				return Result;
			}

			if ((TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_TimerCompare).isEmpty())) {
				if (comName.length() != 0) {
					Result = comValidityMask;
				} else
					Result = -1;

				return Result;
			}

			if ((TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_timerFlipFlop).isEmpty())) {
				if (flipFlopName.length() != 0) {
					Result = flipFlopValidityMask;
				} else
					Result = -1;

				return Result;
			}
		}

		if ((4 & holds) != 0) {

			if ((TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_TimerFree).isEmpty())) {
				if (freeRunName.length() != 0) {
					Result = freeRunValidityMask;
				} else
					Result = -1;

				return Result;
			}
		}

		Result = -1;
		return Result;

	}

	@Override
	public String getDevName(Set<TCPUDevices> wanted) {
		// Uses the same dispatch as getDevAddress. An empty string comes back both when nothing
		// matches and when the matching name is empty.
		StringBuffer Result = new StringBuffer();

		Result.setLength(0);

		if ((1 & holds) != 0) {

			if ((TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_TimerCapture).isEmpty())) {
				Result.setLength(0);
				Result.append(capName);
				return Result.toString();
			}

			if ((TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_timerEdge).isEmpty())) {
				Result.setLength(0);
				Result.append(capEdgeName);
				return Result.toString();
			}
		}

		if ((2 & holds) != 0) {

			if ((TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_WatchdogControl).isEmpty())) {
				Result.setLength(0);
				Result.append(comName);
				return Result.toString();
			}

			if ((TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_TimerCompare).isEmpty())) {
				Result.setLength(0);
				Result.append(comName);
				return Result.toString();
			}

			if ((TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_timerFlipFlop).isEmpty())) {
				Result.setLength(0);
				Result.append(flipFlopName);
				return Result.toString();
			}
		}

		if ((4 & holds) != 0) {

			if ((TAnyDevice.diff(wanted, TAnyDevice.CPU_DEVICES_TimerFree).isEmpty())) {
				Result.setLength(0);
				Result.append(freeRunName);
				return Result.toString();
			}
		}

		return Result.toString();

	}

	@Override
	public TStringList getDevRegisters() {
		// Adds one "name=mask" line per present function, with the mask in decimal; the edge line
		// goes with bit 1 and the flip-flop line with bit 2. Lines from the inherited list come
		// first.
		TStringList Result = null;

		Result = super.getDevRegisters();
		if (Result == null) Result = new TStringList();

		if ((1 & holds) != 0) {
			if (capName.length() != 0) {
				Result.add(
						new StringBuffer().append(capName).append('=').append(String.valueOf(capValidityMask)).toString());
			}
			if (capEdgeName.length() != 0) {
				Result.add(
						new StringBuffer()
								.append(capEdgeName)
								.append('=')
								.append(String.valueOf(capEdgeValidityMask))
								.toString());
			}
		}

		if ((2 & holds) != 0) {
			if (comName.length() != 0) {
				Result.add(
						new StringBuffer().append(comName).append('=').append(String.valueOf(comValidityMask)).toString());
			}
			if (flipFlopName.length() != 0) {
				Result.add(
						new StringBuffer()
								.append(flipFlopName)
								.append('=')
								.append(String.valueOf(flipFlopValidityMask))
								.toString());
			}
		}

		if ((4 & holds) != 0) {
			if (freeRunName.length() != 0) {
				Result.add(
						new StringBuffer()
								.append(freeRunName)
								.append('=')
								.append(String.valueOf(freeRunValidityMask))
								.toString());
			}
		}

		return Result;

	}

	@Override
	public void setInterrupt(int where, TCPUDev dev) {
		// When where is 0, one slot is chosen by priority: compare, then capture, then free
		// running. When it is non-zero, it is a bit mask, so where = 3 sets both comInt and
		// capInt.
		if (where == 0) {
			if ((2 & holds) != 0) {
				comInt = (TDevHierarchy) dev;
			} else if ((1 & holds) != 0) {
				capInt = (TDevHierarchy) dev;
			} else {
				freeRunInt = (TDevHierarchy) dev;
			}
		} else {
			if ((2 & where) != 0) comInt = (TDevHierarchy) dev;
			if ((1 & where) != 0) capInt = (TDevHierarchy) dev;
			if ((4 & where) != 0) freeRunInt = (TDevHierarchy) dev;
		}

	}

	/**
	 * Finds the prescaler ranges that consumer applies when this device is its external clock. A
	 * CCF consumer is searched through its timer father's ExtClock array and a serial consumer
	 * through its own extClock; matching is by object identity. On success it writes the range
	 * count into size. It returns null, leaving size unchanged, for a bad index, any other
	 * consumer type or no match.
	 */
	public TLimitArray getPrescArray(int consumer, SYSTEM_PLONGINT size) {
		TLimitArray Result = null;
		TCCFDevice tmpCCF = null;
		TTimerDevice tmpT = null;
		TSerialDevice tmpS = null;
		int i = 0;

		Result = null;

		if (clockConsumers == null) return Result;

		if (consumer < 0 || consumer >= clockConsumers.count()) {
			return Result;
		}

		if (clockConsumers.get(consumer) instanceof TCCFDevice) {

			tmpCCF = (TCCFDevice) (clockConsumers.get(consumer));
			tmpT = (TTimerDevice) (tmpCCF.getSuchFather(TAnyDevice.CPU_DEVICES_TimerCounter));
			if ((tmpT == null) || (tmpT.ExtClockNum == 0)) return Result;

			for (i = 1; i <= tmpT.ExtClockNum; i++) {
				if ((tmpT.ExtClock.a[i] instanceof TCCFDevice) &&
						(((TCCFDevice) (tmpT.ExtClock.a[i])) == this)) {

					size.val = tmpT.ExtPrescNum.a[i];

					return tmpT.ExtPresc.a[i];
				}
			}

			return Result;
		} else if (clockConsumers.get(consumer) instanceof TSerialDevice) {

			tmpS = (TSerialDevice) (clockConsumers.get(consumer));
			if (tmpS.extClockNum == 0) return Result;

			for (i = 1; i <= tmpS.extClockNum; i++) {
				if ((tmpS.extClock.a[i] instanceof TCCFDevice) &&
						(((TCCFDevice) (tmpS.extClock.a[i])) == this)) {

					size.val = tmpS.extPrescNum.a[i];

					return tmpS.extPresc.a[i];
				}
			}

			return Result;
		} else {

			return Result;
		}

	}

	@Override
	public TTimingRequirements getTimingRequirements(int arrSize, TLimitArray prescArr) {
		TTimingRequirements Result = null;
		TTimingRequirements tmp = null;
		TTimingElement el = null;
		long max = 0, iPres = 0;
		int i = 0, tt = 0, size = 0;
		TLimitArray pscs = null;
		double fr = 0, t = 0, acc = 0;
		long act = 0;
		boolean b = false;

		Result = new TTimingRequirements();
		// An empty result is returned before the timer father is looked up.
		if (usable()) return Result;

		TDevHierarchy f = getSuchFather(TAnyDevice.CPU_DEVICES_TimerCounter);

		if (f == null) {
			Result.Destroy();
			Result = null;
			return Result;
		}
		// When neither this device nor its timer father has an owner, the result is empty, not
		// null.
		if ((FOwner == null) && (f.FOwner == null)) return Result;

		if (WantedTiming.Kind == 1) return Result;

		// The counter maximum comes from the first width flag in Desc and is then capped by a
		// non-zero WantedTiming.MaxCount.
		if (Desc.contains(TCPUDevices.d_8)) {
			max = Modeldev.TIMER_MAX8;
		} else if (Desc.contains(TCPUDevices.d_16)) {
			max = Modeldev.TIMER_MAX16;
		} else if (Desc.contains(TCPUDevices.d_24)) {
			max = Modeldev.TIMER_MAX24;
		} else if (Desc.contains(TCPUDevices.d_32)) {
			max = Modeldev.TIMER_MAX32;
		} else if (Desc.contains(TCPUDevices.d_48)) {
			max = Modeldev.TIMER_MAX48;
		} else if (Desc.contains(TCPUDevices.d_64)) {
			max = Modeldev.TIMER_MAX64;
		} else if (Desc.contains(TCPUDevices.d_4)) {
			max = Modeldev.TIMER_MAX4;
		} else {
			max = 1;
		}

		if ((WantedTiming.MaxCount != 0) && (WantedTiming.MaxCount < max)) max = WantedTiming.MaxCount;
		// The divisor is the From value of the first prescaler range. For example, with From = 8,
		// Items[1] = 800 becomes opt = 100.
		if ((prescArr != null) && (arrSize != 0)) {
			iPres = prescArr.a[1].From;
		} else {
			iPres = 1;
		}

		if (WantedTiming.Kind != 65536) {

			// The branch without a supported width, which tryTiming's comment calls free running,
			// turns every item into an element with min and max of 1; a fixed Prescaler that
			// differs from iPres returns null.
			if ((TAnyDevice.intersect(Modeldev.SUPPORTED_TIMER_WIDTHS, Desc).isEmpty())) {

				el = new TTimingElement();
				if ((WantedTiming.Prescaler > 0) && (WantedTiming.Prescaler != iPres)) {
					Result.Destroy();
					Result = null;
					el.Destroy();
					el = null;

					return Result;
				}

				el.low = WantedTiming.Low[1] / iPres;
				el.opt = WantedTiming.Items[1] / iPres;
				el.hi = WantedTiming.High[1] / iPres;
				el.min = 1;
				el.max = 1;

				Result.count = 1;
				Result.list = el;

				// Each new element is pushed at the head, and its nxtCtr is one more than the old
				// head's, so the list runs in reverse item order.
				for (i = 2; i <= WantedTiming.NumItems; i++) {
					el = new TTimingElement();

					if ((WantedTiming.Prescaler > 0) && (WantedTiming.Prescaler != iPres)) {
						Result.Destroy();
						Result = null;
						el.Destroy();
						el = null;

						return Result;
					}

					el.low = WantedTiming.Low[i] / iPres;
					el.opt = WantedTiming.Items[i] / iPres;
					el.hi = WantedTiming.High[i] / iPres;
					el.min = 1;
					el.max = 1;
					Result.count = Result.count + 1;
					el.nxtCtr = Result.list.nxtCtr + 1;
					el.nxt = Result.list;
					Result.list = el;
				}

				// If the list cannot be compressed, the whole request is rejected with null.
				if (!Result.tryCompress()) {
					Result.Destroy();
					Result = null;

					return Result;
				}

			} else {

				// With active bit 1, one element is built from Items[1]: hi is the MAX_COMP
				// sentinel and min = max = the counter maximum, so only a full count is accepted.
				if ((1 & active) != 0) {

					el = new TTimingElement();

					el.accActive = true;
					el.Accuracy = WantedTiming.Accuracy / iPres;

					if ((WantedTiming.Prescaler > 0) && (WantedTiming.Prescaler != iPres)) {
						Result.Destroy();
						Result = null;
						el.Destroy();
						el = null;

						return Result;
					}

					el.low = WantedTiming.Items[1] / iPres;
					el.opt = WantedTiming.Items[1] / iPres;
					el.hi = Modeldev.MAX_COMP;
					el.min = max;
					el.max = max;

					Result.count = 1;
					Result.list = el;

				}

				// With active bit 2, each item allows any count from 1 to max. Kind 16 adds the
				// scaled accuracy to every element and marks the result as carrying limits.
				if ((2 & active) != 0) {

					el = new TTimingElement();

					if (WantedTiming.Kind == 16) {

						el.accActive = true;
						el.Accuracy = WantedTiming.Accuracy / iPres;
					}

					if ((WantedTiming.Prescaler > 0) && (WantedTiming.Prescaler != iPres)) {
						Result.Destroy();
						Result = null;
						el.Destroy();
						el = null;

						return Result;
					}

					el.low = WantedTiming.Low[1] / iPres;
					el.opt = WantedTiming.Items[1] / iPres;
					el.hi = WantedTiming.High[1] / iPres;
					el.min = 1;
					el.max = max;

					Result.count = 1;
					Result.list = el;

					for (i = 2; i <= WantedTiming.NumItems; i++) {
						el = new TTimingElement();

						if (WantedTiming.Kind == 16) {

							el.accActive = true;
							el.Accuracy = WantedTiming.Accuracy / iPres;
						}

						if ((WantedTiming.Prescaler > 0) && (WantedTiming.Prescaler != iPres)) {
							Result.Destroy();
							Result = null;
							el.Destroy();
							el = null;

							return Result;
						}

						el.low = WantedTiming.Low[i] / iPres;
						el.opt = WantedTiming.Items[i] / iPres;
						el.hi = WantedTiming.High[i] / iPres;
						el.min = 1;
						el.max = max;

						Result.count = Result.count + 1;
						el.nxtCtr = Result.list.nxtCtr + 1;
						el.nxt = Result.list;
						Result.list = el;
					}

					if (WantedTiming.Kind == 16) Result.FCarriesLimits = true;

				}

				// With active bit 4, every element fixes the count at max. Kind 64 adds accuracy
				// and marks limits.
				if ((4 & active) != 0) {

					el = new TTimingElement();

					if (WantedTiming.Kind == 64) {

						el.accActive = true;
						el.Accuracy = WantedTiming.Accuracy / iPres;
					}

					if ((WantedTiming.Prescaler > 0) && (WantedTiming.Prescaler != iPres)) {
						Result.Destroy();
						Result = null;
						el.Destroy();
						el = null;

						return Result;
					}

					el.low = WantedTiming.Low[1] / iPres;
					el.opt = WantedTiming.Items[1] / iPres;
					el.hi = WantedTiming.High[1] / iPres;
					el.min = max;
					el.max = max;

					Result.count = 1;
					Result.list = el;

					for (i = 2; i <= WantedTiming.NumItems; i++) {
						el = new TTimingElement();

						if (WantedTiming.Kind == 64) {

							el.accActive = true;
							el.Accuracy = WantedTiming.Accuracy / iPres;
						}

						if ((WantedTiming.Prescaler > 0) && (WantedTiming.Prescaler != iPres)) {
							Result.Destroy();
							Result = null;
							el.Destroy();
							el = null;

							return Result;
						}

						el.low = WantedTiming.Low[i] / iPres;
						el.opt = WantedTiming.Items[i] / iPres;
						el.hi = WantedTiming.High[i] / iPres;
						el.min = max;
						el.max = max;

						Result.count = Result.count + 1;
						el.nxtCtr = Result.list.nxtCtr + 1;
						el.nxt = Result.list;
						Result.list = el;
					}

					if (WantedTiming.Kind == 64) Result.FCarriesLimits = true;

				}
			}

		}

		TTimingRequirements oth = null;

		// As a constant clock source, the channel asks each consumer for its requirements, using
		// getPrescArray to pass that consumer's prescaler list, and merges them into oth. A null
		// from any consumer, or a failed merge, makes the whole result null.
		if ((WantedTiming.SubKind & Devices.TIMING_KIND_ClockSource_ConstClockSource) != 0) {

			if ((clockConsumers == null) || (clockDefs == null)) {
				Result.Destroy();
				Result = null;

				return Result;
			}
			if ((clockConsumers.count() == 0) || (clockDefs.count() == 0)) {
				Result.Destroy();
				Result = null;

				return Result;
			}

			for (i = 0; i < clockConsumers.count(); i++) {
				SYSTEM_PLONGINT sizeRef = new SYSTEM_PLONGINT(size);
				pscs = getPrescArray(i, sizeRef);
				size = sizeRef.val;
				tmp = ((TDevHierarchy) clockConsumers.get(i)).getTimingRequirements(size, pscs);

				if (tmp == null) {

					if (oth != null) oth.Destroy();
					oth = null;
					Result.Destroy();
					Result = null;
					return Result;
				}

				if (oth == null) {

					oth = tmp;
				} else {

					if (!oth.tryCombine(tmp)) {
						oth.Destroy();
						oth = null;
						tmp.Destroy();
						tmp = null;
						Result.Destroy();
						Result = null;
						return Result;
					}

					tmp.Destroy();
					tmp = null;
				}
			}
		}

		if (oth != null) {

			// Any merged element with presActive set makes the request fail.
			for (el = oth.list; el != null; el = el.nxt) {
				if (el.presActive) {
					oth.Destroy();
					oth = null;
					Result.Destroy();
					Result = null;
					return Result;
				}
			}

			// When this channel has its own elements, their low and hi bounds, scaled back up by
			// iPres, are checked against each active merged entry. A tryTimingReq result outside
			// -1..1 fails the request.
			if (Result.count != 0) {

				for (el = Result.list; el != null; el = el.nxt) {
					for (i = 0; i < oth.count; i++) {
						if (!oth.setActive(i)) {
							break;
						}
						PLongNumber actRef = new PLongNumber(act);
						tt = oth.tryTimingReq(el.low * iPres, 1.0, actRef);
						act = actRef.val;
						if ((tt < -1) || (tt > 1)) {
							Result.Destroy();
							Result = null;
							oth.Destroy();
							oth = null;
							return Result;
						}

						PLongNumber actRef2 = new PLongNumber(act);
						tt = oth.tryTimingReq(el.hi * iPres, 1.0, actRef2);
						act = actRef2.val;
						if ((tt < -1) || (tt > 1)) {
							Result.Destroy();
							Result = null;
							oth.Destroy();
							oth = null;
							return Result;
						}
					}

				}
			} else {
				// When this channel has no elements of its own, a compare channel builds one from
				// the optimal range given by Modeldev.getOptimal. For example, fr = 100, t = 300
				// and iPres = 4 give low 25, opt 50 and hi 75. fr is raised to at least 1, and t
				// below fr fails.
				if (Desc.contains(TCPUDevices.d_8)) {
					max = Modeldev.TIMER_MAX8;
				} else if (Desc.contains(TCPUDevices.d_16)) {
					max = Modeldev.TIMER_MAX16;
				} else if (Desc.contains(TCPUDevices.d_24)) {
					max = Modeldev.TIMER_MAX24;
				} else if (Desc.contains(TCPUDevices.d_32)) {
					max = Modeldev.TIMER_MAX32;
				} else if (Desc.contains(TCPUDevices.d_48)) {
					max = Modeldev.TIMER_MAX48;
				} else if (Desc.contains(TCPUDevices.d_64)) {
					max = Modeldev.TIMER_MAX64;
				} else if (Desc.contains(TCPUDevices.d_4)) {
					max = Modeldev.TIMER_MAX4;
				} else {
					max = 1;
				}
				if ((2 & holds) != 0) {

					SYSTEM_PDOUBLE frRef = new SYSTEM_PDOUBLE(fr);
					SYSTEM_PDOUBLE tRef = new SYSTEM_PDOUBLE(t);
					SYSTEM_PDOUBLE accRef = new SYSTEM_PDOUBLE(acc);
					b = Modeldev.getOptimal(oth, frRef, tRef, accRef);
					acc = accRef.val;
					t = tRef.val;
					fr = frRef.val;
					if (!b) {
						oth.Destroy();
						oth = null;
						Result.Destroy();
						Result = null;
						return Result;
					}

					if (fr < 1) fr = 1;
					if (t < fr) {
						oth.Destroy();
						oth = null;
						Result.Destroy();
						Result = null;
						return Result;
					}

					el = new TTimingElement();

					if (acc != -1) {
						el.accActive = true;
						el.Accuracy = acc / iPres;
					}

					el.low = fr / iPres;
					el.opt = (fr + t) / 2 / iPres;
					el.hi = t / iPres;
					el.min = 1;
					el.max = max;

					Result.count = 1;
					Result.list = el;

				} else if ((4 & holds) != 0) {

					// A free-running channel rescales the consumers' elements in oth in place by
					// iPres times max (or by iPres alone without a supported width), leaving a
					// MAX_COMP hi unchanged.
					if ((!TAnyDevice.intersect(Modeldev.SUPPORTED_TIMER_WIDTHS, Desc).isEmpty())) {

						for (el = oth.list; el != null; el = el.nxt) {

							if (el.accActive) el.Accuracy = el.Accuracy / (double) (iPres * max);
							el.low = el.low * (double) (iPres * max);
							el.opt = el.opt * (double) (iPres * max);
							if (el.hi != Modeldev.MAX_COMP) el.hi = el.hi * (double) (iPres * max);
						}
					} else {

						for (el = oth.list; el != null; el = el.nxt) {

							if (el.accActive) el.Accuracy = el.Accuracy / (double) iPres;
							el.low = el.low * (double) iPres;
							el.opt = el.opt * (double) iPres;
							if (el.hi != Modeldev.MAX_COMP) el.hi = el.hi * (double) iPres;
						}
					}
				}
			}
		}

		return Result;

	}

	@Override
	public void clearTimingFunctionality(boolean ClearingAll) {
		int i = 0;

		// Clears FSatisfied 1 to 19 and the internal-resolution state but not FRunSatisfied;
		// passing ClearingAll also clears the per-item request status.
		super.clearTimingFunctionality(ClearingAll);

		for (i = 1; i <= 19; i++) {
			FSatisfied[i] = false;
		}
		FIntSatisfied = false;
		FIntMinPresc = 0;
		FFreeRunListReqFail = false;

		if (ClearingAll) clearTimingStatus();

	}

	//clears the status only but retains the settings
	@Override
	public void clearTimingStatus() {
		int i = 0;

		// Runs only for a real request: not usable, 1 to 16 items, and Kind neither 1 nor 65536.
		// FRunSatisfied is left as it is.
		if (usable()) return;
		if ((WantedTiming.NumItems < 1) || (WantedTiming.NumItems > 16)) return;
		if ((WantedTiming.Kind == 1) || (WantedTiming.Kind == 65536)) return;

		for (i = 1; i <= WantedTiming.NumItems; i++) {
			WantedTiming.Satisfied[i] = false;
			WantedTiming.PredPresc[i] = 0;

			FSatisfied[i] = false;
		}

	}

	/**
	 * Resets only FRunSatisfied, under the same guards as clearTimingStatus, so the next series of
	 * tryTiming calls starts counting afresh.
	 */
	public void clearSatisfiedStatus() {
		int i = 0;

		if (usable()) return;
		if ((WantedTiming.NumItems < 1) || (WantedTiming.NumItems > 16)) return;
		if ((WantedTiming.Kind == 1) || (WantedTiming.Kind == 65536)) return;

		for (i = 1; i <= WantedTiming.NumItems; i++) {
			FRunSatisfied[i] = false;
		}

	}

	/**
	 * True when there is nothing to check. Otherwise every item must have been met by some earlier
	 * tryTiming call since the last clearSatisfiedStatus, though not necessarily at the same
	 * prescaler.
	 */
	public boolean canBeSatisfied() {
		boolean Result = false;
		int i = 0;

		Result = true;
		if (usable()) return Result;
		if ((WantedTiming.NumItems < 1) || (WantedTiming.NumItems > 16)) return Result;
		if ((WantedTiming.Kind == 1) || (WantedTiming.Kind == 65536)) return Result;

		Result = false;
		for (i = 1; i <= WantedTiming.NumItems; i++) {
			if (!FRunSatisfied[i]) return Result;
		}
		Result = true;

		return Result;

	}

	@Override
	public boolean timingStatusOK() {
		boolean Result = false;
		int i = 0;

		Result = true;
		if (usable()) return Result;

		if (WantedTiming.Kind == 1) return Result;

		if (WantedTiming.Kind != 65536) {

			if ((WantedTiming.NumItems < 1) || (WantedTiming.NumItems > 19)) {
				Result = false;
				return Result;
			}

			for (i = 1; i <= WantedTiming.NumItems; i++) {
				if (!WantedTiming.Satisfied[i]) {
					Result = false;
					break;
				}
			}

		} else {
			// clock - try with its consumers

			Result = false;

			if ((clockConsumers == null) || (clockDefs == null)) {
				return Result;
			}
			if ((clockConsumers.count() == 0) || (clockDefs.count() == 0)
					|| (clockConsumers.count() != clockDefs.count())) {
				return Result;
			}

			for (i = 0; i < clockConsumers.count(); i++) {
				if (!((TDevHierarchy) clockConsumers.get(i)).timingStatusOK()) {
					return Result;
				}
			}
			Result = true;
		}

		return Result;

	}

	/**
	 * Counter limit: the first width flag in the listed order wins, no width flag gives 1, and a
	 * non-zero MaxCount below that limit replaces it.
	 */
	public long getMaxTicksCount() {
		long Max = 0;

		if (Desc.contains(TCPUDevices.d_8)) {
			Max = Modeldev.TIMER_MAX8;
		} else if (Desc.contains(TCPUDevices.d_16)) {
			Max = Modeldev.TIMER_MAX16;
		} else if (Desc.contains(TCPUDevices.d_24)) {
			Max = Modeldev.TIMER_MAX24;
		} else if (Desc.contains(TCPUDevices.d_32)) {
			Max = Modeldev.TIMER_MAX32;
		} else if (Desc.contains(TCPUDevices.d_48)) {
			Max = Modeldev.TIMER_MAX48;
		} else if (Desc.contains(TCPUDevices.d_64)) {
			Max = Modeldev.TIMER_MAX64;
		} else if (Desc.contains(TCPUDevices.d_4)) {
			Max = Modeldev.TIMER_MAX4;
		} else {
			Max = 1;
		}

		if ((WantedTiming.MaxCount != 0) && (WantedTiming.MaxCount < Max)) Max = WantedTiming.MaxCount;

		return Max;

	}

	@Override
	public int tryTiming(TDevHierarchy OwnerPresc, double Clock, double Prs, double LastPrs) {
		int Result = 0;
		double Tmp = 0, tmp3 = 0;
		long TmpCtr = 0, TmpOver = 0, separate = 0;
		int i = 0, j = 0;
		boolean oneOK = false;
		TDevHierarchy Father = null;
		TTimingRequirements tr = null, tmpTr = null;
		int size = 0;
		TLimitArray pscs = null;
		long PrescSum = 0, l = 0, PrescVal = 0, h = 0;
		int where = 0, res = 0, spresult = 0, numOfChained = 0;
		long ActualTotal = 0, newActualTotal = 0;
		TCCFDevice CCF = null;
		boolean BreakTheLoop = false, Found = false;

		Result = 1;
		if (usable()) {
			FTimingPossible = true;
			Result = 0;
			return Result;
		}

		short satCtr = 0;
		long base = 0;

		boolean AssignedOneOwner = false;
		// AllFathers holds pairs, with the device object at each even index, hence the step of 2.
		// If neither this device nor any father has an owner, the request counts as met.
		if (FOwner != null) AssignedOneOwner = true;
		TStringList AllFathers = new TStringList();
		getAllFathers(TAnyDevice.EMPTY_DEVICE, AllFathers);
		if (AllFathers.count() > 0) {
			for (i = 0; i < AllFathers.count(); i += 2) {

				Father = (TDevHierarchy) (AllFathers.getObject(i));
				if (Father.FOwner != null) {
					AssignedOneOwner = true;
					break;
				}
			}

		}
		AllFathers.Destroy();
		AllFathers = null;

		Father = getSuchFather(TAnyDevice.CPU_DEVICES_TimerCounter);
		// Without a timer father the result is 1 and FTimingPossible is left unchanged.
		if (Father == null) return Result;
		if (!AssignedOneOwner) {
			FTimingPossible = true;
			Result = 0;
			return Result;
		}
		if (WantedTiming.Kind == 1) {
			FTimingPossible = true;
			Result = 0;
			return Result;
		}

		if (WantedTiming.Kind != 65536) {
			if (WantedTiming.NumItems == 0) {
				return Result;
			}

			// An item of 0 cannot be met once MinCount is positive.
			for (i = 1; i <= WantedTiming.NumItems; i++) {
				if ((WantedTiming.Items[i] == 0) && (WantedTiming.MinCount > 0)) {
					return Result;
				}
			}

			// A fixed Prescaler must equal LastPrs. In the branch the code marks as free running,
			// the direction of the mismatch is recorded for the caller: 1 when a larger prescaler
			// is wanted, -1 when a smaller one is.
			if (WantedTiming.Prescaler > 0) {
				if ((TAnyDevice.intersect(Modeldev.SUPPORTED_TIMER_WIDTHS, Desc).isEmpty()) && ((WantedTiming.SubKind & Devices.TIMING_KIND_ClockSource_ConstClockSource) == 0)) {
					// free running
					if (WantedTiming.Prescaler != LastPrs) {

						if (WantedTiming.Kind != 65536) {
							if (WantedTiming.Prescaler > LastPrs) {
								CPU.FPE_Sts_PrjNode.FreeRunFailureStatus = 1;
							} else {
								CPU.FPE_Sts_PrjNode.FreeRunFailureStatus = -1;
							}
						}

						return Result;
					}
				} else if (WantedTiming.Prescaler != LastPrs) {
					return Result;
				}
			}
		}

		// Unless the useExternal flag is set, the consumer and definition lists must both exist
		// with equal non-zero counts.
		if ((WantedTiming.SubKind & Devices.TIMING_KIND_DONT_CARE_useExternal) == 0) {

			if ((clockConsumers == null) || (clockDefs == null)) return Result;
			if ((clockConsumers.count() == 0) || (clockDefs.count() == 0)
					|| (clockConsumers.count() != clockDefs.count())) {
				return Result;
			}

			if ((WantedTiming.SubKind == 32768) && (constClockPresc > 0) && (constClockPresc != LastPrs)) {
				return Result;
			}

		}

		// A negative MinCount is treated as 0, and a minimum above the counter limit cannot be
		// met.
		long Min = WantedTiming.MinCount;
		if (Min < 0) Min = 0;
		long Max = getMaxTicksCount();

		if (Min > Max) return Result;

		// On a timer whose PWM is shared, another compare or capture channel in use with a non-PWM
		// request forces Min up to Max, so only a full-range count is possible. Setting i to 65535
		// records that a compare was found, so the capture scan is skipped.
		if ((WantedTiming.Kind == 4096) && Father.contains(TAnyDevice.CPU_DEVICES_PWMshared)) {
			for (i = ((TTimerDevice) Father).ComDevNum; i > 0; i--) {
				CCF = (TCCFDevice) (((TTimerDevice) Father).ComDev.a[i]);
				if ((CCF != this)
						&& CCF.contains(TAnyDevice.CPU_DEVICES_TimerCompare)
						&& !CCF.usable()
						&& ((CCF.WantedTiming.Kind & Devices.TIMING_KIND_DONT_CARE_PWM) == 0)) {
					Min = Max;
					// marks that a blocking compare was found
					i = 65535;
					break;
				}
			}
			if (i != 65535) {
				for (i = ((TTimerDevice) Father).capDevNum; i > 0; i--) {
					CCF = (TCCFDevice) (((TTimerDevice) Father).capDev.a[i]);
					if ((CCF != this)
							&& CCF.contains(TAnyDevice.CPU_DEVICES_TimerCapture)
							&& !CCF.usable()
							&& ((CCF.WantedTiming.Kind & Devices.TIMING_KIND_DONT_CARE_PWM) == 0)) {
						Min = Max;
						break;
					}
				}
			}
		}

		if (!TAnyDevice.intersect(Modeldev.SUPPORTED_TIMER_WIDTHS, Desc).isEmpty()) {

			// As a constant clock source, consumers are cleared first and checked with
			// Modeldev.checkConsumers after being driven; a failed check returns 1.
			if ((WantedTiming.SubKind & Devices.TIMING_KIND_ClockSource_ConstClockSource) != 0) {

				if ((WantedTiming.SubKind == 32768) && (constClockPresc != 0) &&
						(LastPrs != constClockPresc)) {
					return Result;
				}

				Modeldev.clearConsumers(this);

				if ((2 & holds) != 0) {
					// With a fixed divider, constClockCom must lie in 1..Max, and every consumer
					// must be able to state its requirements before it is driven. Consumers then
					// see a tick of Prs times the divider; for example, Prs 0.5 and divider 10
					// give 5.
					if ((WantedTiming.SubKind == 32768) && (constClockCom != 0)) {

						if ((constClockCom < 1) || (constClockCom > Max)) {
							return Result;
						}

						CPU.FPE_Sts_PrjNode.ExternalClockSourceCall = true;
						for (i = 0; i < clockConsumers.count(); i++) {
							SYSTEM_PLONGINT sizeRef = new SYSTEM_PLONGINT(size);
							pscs = getPrescArray(i, sizeRef);
							size = sizeRef.val;
							tmpTr = ((TDevHierarchy) clockConsumers.get(i)).getTimingRequirements(size, pscs);

							if (tmpTr == null) {
								return Result;
							}

							tmpTr.Destroy();
							tmpTr = null;
							((TDevHierarchy) clockConsumers.get(i))
									.tryTiming(this, Clock, Prs * constClockCom, constClockCom);
						}
						CPU.FPE_Sts_PrjNode.ExternalClockSourceCall = JustPassingClock;

						if (!Modeldev.checkConsumers(this)) {
							return Result;
						}
						if (constClockPresc < 1) constClockPresc = SYSTEM.Trunc(LastPrs);
						Result = 0;

					} else {

						// Without a fixed divider, the consumer requirements are merged into tr,
						// and the divider is searched in one of two ways depending on whether tr
						// was combined or carries limits.
						tr = null;
						for (i = 0; i < clockConsumers.count(); i++) {
							SYSTEM_PLONGINT sizeRef = new SYSTEM_PLONGINT(size);
							pscs = getPrescArray(i, sizeRef);
							size = sizeRef.val;
							tmpTr = ((TDevHierarchy) clockConsumers.get(i)).getTimingRequirements(size, pscs);
							if (tmpTr == null) {
								if (tr != null) tr.Destroy();
								tr = null;

								return Result;
							}

							if (tr == null) {

								tr = tmpTr;
							} else {

								if (!tr.tryCombine(tmpTr)) {
									tr.Destroy();
									tr = null;
									tmpTr.Destroy();
									tmpTr = null;

									return Result;
								}

								tmpTr.Destroy();
								tmpTr = null;
							}
						}

						// When no consumer imposes anything, the request is met without driving
						// the consumers.
						if (tr.count == 0) {

							Result = 0;

						} else if (!tr.wasCombined && !tr.FCarriesLimits) { //no chain

							// For each requirement entry, findBest gives a prescaler. The search
							// then walks down its chain of least-prime-divisor quotients and keeps
							// a smaller h when it lands on the same side or exactly, or on the
							// opposite side but no farther from the optimum. For example, 12 tries
							// 6, 3 and 1.
							for (i = 0; i < tr.count; i++) {

								if (!tr.setActive(i)) return Result;

								PLongNumber prescRef = new PLongNumber(PrescVal);
								PLongNumber aktRef = new PLongNumber(ActualTotal);
								Found = Modeldev.findBest(tr, prescRef, aktRef, Prs, Max);
								ActualTotal = aktRef.val;
								PrescVal = prescRef.val;
								if (Found) {

									PLongNumber aktRef2 = new PLongNumber(ActualTotal);
									where = Modeldev.diffOthersSmall(i, i, PrescVal, aktRef2, Prs, tr);
									ActualTotal = aktRef2.val;

									l = prime._primes.getLeastDivisor(PrescVal, 0L);
									for (h = PrescVal / l; h >= 1; h /= l) {

										PLongNumber aktRef3 = new PLongNumber(newActualTotal);
										res = Modeldev.diffOthersSmall(i, i, h, aktRef3, Prs, tr);
										newActualTotal = aktRef3.val;

										if (res != where && res != 0) {
											if ((res == -where) &&
													(Math.abs(newActualTotal - tr.getOptimalActive()) <=
															Math.abs(ActualTotal - tr.getOptimalActive()))) {
												PrescVal = h;
											}
										} else {
											PrescVal = h;
										}

										if (h == 1) break;

										l = prime._primes.getLeastDivisor(h, 0L);
									}

									CPU.FPE_Sts_PrjNode.ExternalClockSourceCall = true;
									for (j = 0; j < clockConsumers.count(); j++) {
										((TDevHierarchy) clockConsumers.get(j))
												.tryTiming(this, Clock, Prs * PrescVal, PrescVal);
									}
									CPU.FPE_Sts_PrjNode.ExternalClockSourceCall = JustPassingClock;
								}
							}

							if (!Modeldev.checkConsumers(this)) {
								return Result;
							}

							// The chosen divider and the rounded LastPrs are stored, so later
							// calls with SubKind 32768 reuse them.
							constClockCom = PrescVal;
							constClockPresc = SYSTEM.Round(LastPrs);
							Result = 0;

						} else { //chained timer

							// The search starts from the average of the best prescalers for each
							// entry; for example, 10 and 20 start it at 15.
							PrescSum = 0;
							for (i = 0; i < tr.count; i++) {

								if (!tr.setActive(i)) return Result;

								PLongNumber prescRef = new PLongNumber(PrescVal);
								PLongNumber aktRef = new PLongNumber(ActualTotal);
								Found = Modeldev.findBest(tr, prescRef, aktRef, Prs, Max);
								ActualTotal = aktRef.val;
								PrescVal = prescRef.val;
								if (!Found) {
									tr.Destroy();
									tr = null;

									return Result;
								}

								PrescSum = PrescSum + PrescVal;

							}

							PrescVal = PrescSum / tr.count;

							// bisection over the prescaler range
							l = 1;
							h = Max;
							BreakTheLoop = false;
							do {

								// diffOthers returning -1 raises the lower bound to the current
								// value and 1 lowers the upper bound to it. A midpoint answered
								// with -10 is skipped by shrinking the bound on the far side. Any
								// other code fails.
								switch (Modeldev.diffOthers(0, tr.count - 1, PrescVal, Prs, tr)) {
									case -1:
										l = PrescVal;
										for (PrescVal = (l + h) / 2; Modeldev.diffOthers(0, tr.count - 1, PrescVal,
												Prs, tr) == -10; PrescVal = (l + h) / 2) {
											h = PrescVal - 1;
										}
										break;
									case 0:
										BreakTheLoop = true;
										break;
									case 1:
										h = PrescVal;
										for (PrescVal = (l + h) / 2; Modeldev.diffOthers(0, tr.count - 1, PrescVal,
												Prs, tr) == -10; PrescVal = (l + h) / 2) {
											l = PrescVal + 1;
										}
										break;
									default:
										tr.Destroy();
										tr = null;

										return Result;

								}
							} while (!(BreakTheLoop));

							// refine for the smallest actual total match
							BreakTheLoop = false;
							do {

								PLongNumber aktRef2 = new PLongNumber(ActualTotal);
								// where keeps the side of the last answer, and the loop stops once
								// the midpoint equals the bound being moved, since the interval
								// cannot shrink further.
								i = Modeldev.diffOthersSmall(0, tr.count - 1, PrescVal, aktRef2, Prs, tr);
								ActualTotal = aktRef2.val;

								switch (i) {
									case -1:
										where = -1;
										l = PrescVal;

										PrescVal = (l + h) / 2;
										if (PrescVal == l) {
											BreakTheLoop = true;
											break;
										}
										while (true) {
											PLongNumber aktRef4 = new PLongNumber(ActualTotal);
											i = Modeldev.diffOthersSmall(0, tr.count - 1, PrescVal, aktRef4, Prs, tr);
											ActualTotal = aktRef4.val;
											if (i != -10) {
												break;
											}
											h = PrescVal - 1;
											PrescVal = (l + h) / 2;
										}
										break;
									case 0:
										where = 0;
										BreakTheLoop = true;
										break;
									case 1:
										where = 1;
										h = PrescVal;

										PrescVal = (l + h) / 2;
										if (PrescVal == h) {
											BreakTheLoop = true;
											break;
										}
										while (true) {
											PLongNumber aktRef5 = new PLongNumber(ActualTotal);
											i = Modeldev.diffOthersSmall(0, tr.count - 1, PrescVal, aktRef5, Prs, tr);
											ActualTotal = aktRef5.val;
											if (i != -10) {
												break;
											}
											l = PrescVal + 1;
											PrescVal = (l + h) / 2;
										}
										break;
									default:
										tr.Destroy();
										tr = null;

										return Result;

								}
							} while (!(BreakTheLoop));

							// select the weakest prescaler
							l = prime._primes.getLeastDivisor(PrescVal, 0L);
							for (h = PrescVal / l; h >= 1; h /= l) {

								PLongNumber aktRef3 = new PLongNumber(ActualTotal);
								res = Modeldev.diffOthersSmall(0, tr.count - 1, h, aktRef3, Prs, tr);
								ActualTotal = aktRef3.val;

								// A smaller divisor is kept only when it stays on the same side or
								// matches exactly.
								if (res == where || res == 0) {
									PrescVal = h;
								}

								if (h == 1) break;

								l = prime._primes.getLeastDivisor(h, 0L);
							}

							tr.Destroy();
							tr = null;

							CPU.FPE_Sts_PrjNode.ExternalClockSourceCall = true;
							for (i = 0; i < clockConsumers.count(); i++) {
								((TDevHierarchy) clockConsumers.get(i)).tryTiming(this, Clock, Prs * PrescVal, PrescVal);
							}
							CPU.FPE_Sts_PrjNode.ExternalClockSourceCall = JustPassingClock;

							if (!Modeldev.checkConsumers(this)) {
								return Result;
							}
							constClockCom = PrescVal;
							constClockPresc = SYSTEM.Round(LastPrs);
							Result = 0;
						}
					}
				} else if ((4 & holds) != 0) {

					// A free-running clock source divides by its full count, so consumers see Prs
					// times Max per overflow.
					CPU.FPE_Sts_PrjNode.ExternalClockSourceCall = true;
					for (i = 0; i < clockConsumers.count(); i++) {
						((TDevHierarchy) clockConsumers.get(i)).tryTiming(this, Clock, Prs * Max, Max);
					}
					CPU.FPE_Sts_PrjNode.ExternalClockSourceCall = JustPassingClock;

					if (!Modeldev.checkConsumers(this)) {
						return Result;
					}
					constClockPresc = SYSTEM.Trunc(LastPrs);
					Result = 0;

				}
			}

			if (WantedTiming.Kind != 65536) {

				// Capture needs exactly one item and a tick no coarser than Accuracy. With
				// OverClock the full count is accepted; otherwise Max times Prs must reach
				// Items[1], within a relative slack of 1e-9. For example, Max 1000 and Prs 0.001
				// give 1, which meets Items[1] = 0.9.
				if ((1 & active) != 0) {
					Result = 1;
					WantedTiming.Satisfied[1] = false;

					if (WantedTiming.NumItems != 1) return Result;

					if (Prs <= WantedTiming.Accuracy) {

						if (WantedTiming.OverClock) {

							WantedTiming.Ctr[1] = Max;
							WantedTiming.CompVal[1] = Max;

							WantedTiming.Presc[1] = SYSTEM.Trunc(LastPrs);

							WantedTiming.Over[1] = 0;
							WantedTiming.Total[1] = Prs * WantedTiming.Ctr[1];

							WantedTiming.Satisfied[1] = true;
							FSatisfied[1] = true;
							FRunSatisfied[1] = true;

							FTimingPossible = true;
							Result = 0;
						} else {

							Tmp = Max * Prs;
							if (Tmp - WantedTiming.Items[1] > -Tmp / 1E09) {

								WantedTiming.Ctr[1] = Max;
								WantedTiming.CompVal[1] = Max;

								WantedTiming.Presc[1] = SYSTEM.Trunc(LastPrs);

								WantedTiming.Over[1] = 0;
								WantedTiming.Total[1] = Prs * WantedTiming.Ctr[1];

								WantedTiming.Satisfied[1] = true;
								FSatisfied[1] = true;
								FRunSatisfied[1] = true;

								FTimingPossible = true;
								Result = 0;
							}
						}
					}

				} else { // interval
					if ((2 & active) != 0) {

						if (!Desc.contains(TCPUDevices.d_Chained8) && !Desc.contains(TCPUDevices.d_Chained16)) {

							boolean AccNotSat;
							// Kind 8 succeeds whatever the items give. The other kinds need
							// exactly three items, and when Prs exceeds Accuracy, matches are only
							// counted in satCtr and not recorded.
							if (WantedTiming.Kind == 8) {
								Result = 0;
								AccNotSat = false;
							} else {
								Result = 1;
								if (WantedTiming.NumItems != 3) return Result;

								satCtr = 0;
								AccNotSat = Prs > WantedTiming.Accuracy;
							}

							for (i = 1; i <= WantedTiming.NumItems; i++) {

								// The count is the rounded ratio, capped at TIMER_MAX64 + 1 so it
								// fails the Max test instead of overflowing. For example, Items
								// 1000 and Prs 3 give 333 and a time of 999.
								if (WantedTiming.Items[i] / Prs < Modeldev.TIMER_MAX64) {
									TmpCtr = SYSTEM.Round(WantedTiming.Items[i] / Prs);
								} else {
									TmpCtr = Modeldev.TIMER_MAX64 + 1;
								}

								// As a constant clock source, only the count equal to
								// constClockCom is accepted.
								if ((WantedTiming.SubKind & Devices.TIMING_KIND_ClockSource_ConstClockSource) == 0 || (TmpCtr == constClockCom)) {

									if (TmpCtr <= Max) {
										if (TmpCtr >= Min) {
											Tmp = TmpCtr * Prs;
											if ((WantedTiming.Low[i] <= Tmp) && (WantedTiming.High[i] >= Tmp)) {

												if (AccNotSat) {
													satCtr++;
												} else if (!WantedTiming.Satisfied[i] || (WantedTiming.Kind == 16)) {
													WantedTiming.Satisfied[i] = true;
													WantedTiming.Presc[i] = SYSTEM.Trunc(LastPrs);

													WantedTiming.PredPresc[i] = WantedTiming.CurrentPredPresc;
													WantedTiming.Over[i] = 0;
													WantedTiming.Total[i] = Tmp;
													WantedTiming.Ctr[i] = TmpCtr;
													WantedTiming.CompVal[i] = TmpCtr;

													FSatisfied[i] = true;
													FRunSatisfied[i] = true;
												}
											}
										}
									} else if (WantedTiming.OverClock) {

										// Searches for the smallest overflow factor that brings
										// the count within Max, starting from TmpCtr/Max. For
										// example, 2600 with Max 1000 starts at 3 and gives 867,
										// for a time of Prs·3·867. The factor may not exceed 256.
										for (TmpOver = SYSTEM.Round((double) TmpCtr / Max); SYSTEM.Round((double) TmpCtr
												/ TmpOver) > Max; TmpOver++) {
										}

										TmpCtr = SYSTEM.Round((double) TmpCtr / TmpOver);
										Tmp = Prs * TmpOver * TmpCtr;
										if ((WantedTiming.Low[i] <= Tmp)
												&& (WantedTiming.High[i] >= Tmp) &&
												(TmpOver <= 256)) {

											if (AccNotSat) {
												satCtr++;
											} else if (!WantedTiming.Satisfied[i] || (WantedTiming.Kind == 16)) {
												WantedTiming.Presc[i] = SYSTEM.Trunc(LastPrs);
												WantedTiming.Satisfied[i] = true;

												WantedTiming.Total[i] = Tmp;
												WantedTiming.Ctr[i] = TmpCtr;
												WantedTiming.CompVal[i] = TmpCtr;
												WantedTiming.Over[i] = TmpOver;

												FSatisfied[i] = true;
												FRunSatisfied[i] = true;
											}
										}
									} else {

										// A count that exceeds Max without OverClock falls back to
										// the full count Max times Prs.
										Tmp = Max * Prs;
										if ((WantedTiming.Low[i] <= Tmp) &&
												(WantedTiming.High[i] >= Tmp)) {

											if (AccNotSat) {
												satCtr++;
											} else if (!WantedTiming.Satisfied[i] || (WantedTiming.Kind == 16)) {
												WantedTiming.Ctr[i] = Max;
												WantedTiming.CompVal[i] = Max;

												WantedTiming.Presc[i] = SYSTEM.Trunc(LastPrs);
												WantedTiming.PredPresc[i] = WantedTiming.CurrentPredPresc;
												WantedTiming.Satisfied[i] = true;
												WantedTiming.Over[i] = 0;
												WantedTiming.Total[i] = Tmp;

												FSatisfied[i] = true;
												FRunSatisfied[i] = true;
											}
										}
									}
								}
							}

							// When all three items fit under the coarse tick, FIntSatisfied
							// records that the internal clock could work, but the call still
							// returns 1.
							if (AccNotSat) {
								if (satCtr == 3) FIntSatisfied = true;
								if (FIntSatisfied) Modeldev.getIntMinPresc(Prs, this);
								return Result;
							}
							// Success requires every item satisfied, which timingStatusOK checks.
							if (WantedTiming.Kind != 8) {
								if (timingStatusOK()) {
									Result = 0;
									FIntSatisfied = true;
									return Result;
								}
								Result = 1;
							}
							return Result;
						}

						// Chained compare needs a width of at least 16, and d_Chained16 cannot
						// build 16, 24 or 48.
						if (TAnyDevice.intersect(TAnyDevice.CPU_DEVICES_16_24_32_48_64, Desc).isEmpty()) {

							Result = 1;
							FTimingPossible = false;
							return Result;
						}

						if ((!TAnyDevice.intersect(TAnyDevice.CPU_DEVICES_16_24_48, Desc).isEmpty()) && Desc.contains(TCPUDevices.d_Chained16)) {

							Result = 1;
							FTimingPossible = false;
							return Result;
						}

						// chained counters: base of one counter and number of chained counters
						if (Desc.contains(TCPUDevices.d_Chained8)) {
							// For example, d_Chained8 with d_32 gives four counters, each limited
							// to TIMER_MAX_BASE8.
							base = Modeldev.TIMER_MAX_BASE8;
							if (Desc.contains(TCPUDevices.d_16)) {
								numOfChained = 2;
							} else if (Desc.contains(TCPUDevices.d_24)) {
								numOfChained = 3;
							} else if (Desc.contains(TCPUDevices.d_32)) {
								numOfChained = 4;
							} else if (Desc.contains(TCPUDevices.d_48)) {
								numOfChained = 6;
							} else if (Desc.contains(TCPUDevices.d_64)) {
								numOfChained = 8;
							} else {
								DelphiSystem.Assert(false, "TCCFDevice.tryTiming, width not specified in Desc");
							}
						} else if (Desc.contains(TCPUDevices.d_Chained16)) {
							base = Modeldev.TIMER_MAX_BASE16;
							if (Desc.contains(TCPUDevices.d_32)) {
								numOfChained = 2;
							} else if (Desc.contains(TCPUDevices.d_64)) {
								numOfChained = 4;
							} else {
								DelphiSystem.Assert(
										false,
										"TCCFDevice.tryTiming, CHANEID width not specified in Desc");
							}
						}

						boolean AccNotSat;
						if (WantedTiming.Kind == 8) {
							Result = 0;
							AccNotSat = false;
						} else {
							Result = 1;
							if (WantedTiming.NumItems != 3) return Result;

							satCtr = 0;
							AccNotSat = Prs > WantedTiming.Accuracy;
						}

						for (i = 1; i <= WantedTiming.NumItems; i++) {
							// With OverClock the factor starts at Items/Prs/Max (at least 1) and
							// grows until the count per overflow fits. Tmp then holds one overflow
							// period, which is multiplied by TmpOver for the range test.
							if (WantedTiming.OverClock) {

								TmpOver = SYSTEM.Round(WantedTiming.Items[i] / Prs / Max);
								if (TmpOver == 0) TmpOver = 1;

								while ((WantedTiming.Items[i] / Prs / TmpOver > Modeldev.TIMER_MAX64) ||
										(SYSTEM.Round(WantedTiming.Items[i] / Prs / TmpOver) > Max)) {
									TmpOver++;
								}
								TmpCtr = SYSTEM.Round(WantedTiming.Items[i] / Prs / TmpOver);

								Tmp = Prs * TmpCtr;

							} else {

								if (WantedTiming.Items[i] / Prs < Modeldev.TIMER_MAX64) {
									TmpCtr = SYSTEM.Round(WantedTiming.Items[i] / Prs);
								} else {
									TmpCtr = Modeldev.TIMER_MAX64 + 1;
								}

								TmpOver = 1;

								Tmp = TmpCtr * Prs;
							}

							if (TmpCtr <= Max) {

								if ((TmpCtr >= Min) && (WantedTiming.Low[i] <= Tmp * TmpOver) &&
										(WantedTiming.High[i] >= Tmp * TmpOver)) {

									// trySeparate splits the count across the chained counters and
									// writes it into separate; 0 means no split works. The split
									// value is stored as CompVal.
									PLongNumber separRef = new PLongNumber(separate);
									Modeldev.trySeparate(
											Tmp,
											TmpCtr,
											Prs,
											WantedTiming.Low[i] / TmpOver,
											WantedTiming.High[i] / TmpOver,
											base,
											numOfChained,
											separRef);
									separate = separRef.val;

									if (separate != 0) {

										if (AccNotSat) {
											satCtr++;
										} else if (!WantedTiming.Satisfied[i] || (WantedTiming.Kind == 16)) {
											WantedTiming.Satisfied[i] = true;

											WantedTiming.Presc[i] = SYSTEM.Trunc(LastPrs);

											WantedTiming.CompVal[i] = separate;

											if (WantedTiming.OverClock) {
												WantedTiming.Over[i] = TmpOver;
											} else {

												WantedTiming.Over[i] = 0;
											}
											WantedTiming.Total[i] = Tmp;
											// Here Ctr holds the period divided by both Prs and
											// LastPrs, so it is not a count in ticks.
											WantedTiming.Ctr[i] = Tmp / Prs / LastPrs;

											FSatisfied[i] = true;
											FRunSatisfied[i] = true;
										}
									}
								}
							} else {

								Tmp = Max * Prs;
								if ((WantedTiming.Low[i] <= Tmp) &&
										(WantedTiming.High[i] >= Tmp)) {

									PLongNumber separRef = new PLongNumber(separate);
									Modeldev.trySeparate(
											Tmp,
											Max,
											Prs,
											WantedTiming.Low[i],
											WantedTiming.High[i],
											base,
											numOfChained,
											separRef);
									separate = separRef.val;

									if (separate != 0) {

										if (AccNotSat) {
											satCtr++;
										} else if (!WantedTiming.Satisfied[i] || (WantedTiming.Kind == 16)) {
											WantedTiming.Ctr[i] = Tmp / LastPrs / Prs;
											WantedTiming.CompVal[i] = separate;

											WantedTiming.Presc[i] = SYSTEM.Trunc(LastPrs);

											WantedTiming.Satisfied[i] = true;
											WantedTiming.Over[i] = 0;
											WantedTiming.Total[i] = Tmp;

											FSatisfied[i] = true;
											FRunSatisfied[i] = true;
										}
									}
								}
							}
						}

						if (AccNotSat) {
							if (satCtr == 3) FIntSatisfied = true;
							if (FIntSatisfied) Modeldev.getIntMinPresc(Prs, this);
							return Result;
						}
						if (WantedTiming.Kind != 8) {
							if (timingStatusOK()) {
								FIntSatisfied = true;
								Result = 0;
								return Result;
							}
							Result = 1;
						}
						return Result;
					}

					if ((4 & active) != 0) {

						// Kind 32 succeeds whatever the items give. Other kinds need three items
						// and Prs within Accuracy, except Kind 4096, which skips both checks.
						if (WantedTiming.Kind == 32) {
							Result = 0;
						} else {

							Result = 1;
							if (WantedTiming.Kind != 4096) {
								if (WantedTiming.NumItems != 3) return Result;

								if (Prs > WantedTiming.Accuracy) return Result;
							}
						}

						for (i = 1; i <= WantedTiming.NumItems; i++) {
							// With allowed ranges, the wanted count is clamped to Min..Max.
							// searchPresc returns 0 for an exact fit, and 1 for a nearest value in
							// l or h, with l preferred when non-zero.
							if ((freeRunOverNum != 0) && (WantedTiming.Kind != 32)) {

								PrescVal = SYSTEM.Round(WantedTiming.Items[i] / Prs);
								if (PrescVal > Max) PrescVal = Max;
								else if (PrescVal < Min) PrescVal = Min;

								oneOK = false;
								l = 0;
								h = 0;
								PLongNumber lRef = new PLongNumber(l);
								PLongNumber hRef = new PLongNumber(h);
								spresult = Modeldev.searchPresc(PrescVal, freeRunOverNum, freeRunOver, lRef, hRef);
								h = hRef.val;
								l = lRef.val;
								switch (spresult) {

									case 0:
										Tmp = PrescVal * Prs;
										if ((WantedTiming.Low[i] <= Tmp) &&
												(WantedTiming.High[i] >= Tmp)) {
											WantedTiming.Satisfied[i] = true;

											WantedTiming.Presc[i] = SYSTEM.Trunc(LastPrs);

											WantedTiming.PredPresc[i] = WantedTiming.CurrentPredPresc;

											WantedTiming.Over[i] = 0;
											WantedTiming.Total[i] = Tmp;
											WantedTiming.Ctr[i] = PrescVal;
											WantedTiming.CompVal[i] = PrescVal;

											FSatisfied[i] = true;
											FRunSatisfied[i] = true;

											oneOK = true;
										}
										break;
									case 1:
										if (l != 0) {
											Tmp = l * Prs;
											PrescVal = l;

										} else {
											Tmp = h * Prs;
											PrescVal = h;
										}
										if ((WantedTiming.Low[i] <= Tmp) &&
												(WantedTiming.High[i] >= Tmp)) {
											WantedTiming.Satisfied[i] = true;

											WantedTiming.Presc[i] = SYSTEM.Trunc(LastPrs);

											WantedTiming.PredPresc[i] = WantedTiming.CurrentPredPresc;

											WantedTiming.Over[i] = 0;
											WantedTiming.Total[i] = Tmp;
											WantedTiming.Ctr[i] = PrescVal;
											WantedTiming.CompVal[i] = PrescVal;

											FSatisfied[i] = true;
											FRunSatisfied[i] = true;

											oneOK = true;
										}
										break;
									default:
										break;
								}

								if (!oneOK && WantedTiming.OverClock) {

									// Scans candidate factors for each range, stepping by 1, and
									// accepts the first whose product with a count inside the
									// range falls in Low..High, with the factor at most 256. An
									// inner break leaves Tmp at or below tmp2, which also ends the
									// outer loop.
									for (j = 1; j <= freeRunOverNum; j++) {

										Tmp = WantedTiming.High[i] / (Prs * freeRunOver.a[j].From);
										double tmp2 = WantedTiming.High[i] / (Prs * freeRunOver.a[j].Till);
										while (Tmp <= tmp2) {

											l = SYSTEM.Round(WantedTiming.High[i] / Tmp);
											PrescVal = SYSTEM.Round(Tmp);
											h = PrescVal * l;

											if ((WantedTiming.Low[i] <= h) &&
													(WantedTiming.High[i] >= h)) {
												h = SYSTEM.Round(l / Prs);
												tmp3 = h * Prs * PrescVal;
												if ((WantedTiming.Low[i] <= tmp3) &&
														(WantedTiming.High[i] >= tmp3) &&
														(freeRunOver.a[j].From <= h) &&
														(freeRunOver.a[j].Till >= h) &&
														(PrescVal <= 256)) {

													WantedTiming.Presc[i] = SYSTEM.Trunc(LastPrs);
													WantedTiming.Satisfied[i] = true;

													WantedTiming.Total[i] = tmp3;
													WantedTiming.Over[i] = PrescVal;
													WantedTiming.Ctr[i] = h;
													WantedTiming.CompVal[i] = h;

													FSatisfied[i] = true;
													FRunSatisfied[i] = true;
													break;
												}
											}

											Tmp = Tmp + 1;
										}

										if (Tmp <= tmp2) break;
									}
								}
							} else {

								// Without ranges (or for Kind 32) the counter runs its full Max.
								// OverClock multiplies that period up to 256 times: for example,
								// Max 1000, Prs 0.001 and Items 5.2 give a factor of 5, raised to
								// 6 if Low is 5.1.
								TmpCtr = Max;

								Tmp = TmpCtr * Prs;
								if ((WantedTiming.Low[i] <= Tmp) &&
										(WantedTiming.High[i] >= Tmp)) {
									WantedTiming.Satisfied[i] = true;

									WantedTiming.Presc[i] = SYSTEM.Trunc(LastPrs);

									WantedTiming.PredPresc[i] = WantedTiming.CurrentPredPresc;
									WantedTiming.Over[i] = 0;
									WantedTiming.Total[i] = Tmp;
									WantedTiming.Ctr[i] = TmpCtr;
									WantedTiming.CompVal[i] = TmpCtr;

									FSatisfied[i] = true;
									FRunSatisfied[i] = true;
								} else if (WantedTiming.OverClock && (Tmp < WantedTiming.Items[i])) {

									TmpOver = SYSTEM.Round(WantedTiming.Items[i] / (TmpCtr * Prs));
									while (TmpOver * Tmp < WantedTiming.Low[i]) TmpOver++;
									Tmp = Prs * TmpCtr * TmpOver;

									if ((WantedTiming.Low[i] <= Tmp) &&
											(WantedTiming.High[i] >= Tmp) &&
											(TmpOver <= 256)) {

										WantedTiming.Presc[i] = SYSTEM.Trunc(LastPrs);

										WantedTiming.PredPresc[i] = WantedTiming.CurrentPredPresc;
										WantedTiming.Satisfied[i] = true;

										WantedTiming.Total[i] = Tmp;
										WantedTiming.Over[i] = TmpOver;
										WantedTiming.Ctr[i] = TmpCtr;
										WantedTiming.CompVal[i] = TmpCtr;

										FSatisfied[i] = true;
										FRunSatisfied[i] = true;
									}
								}
							}
						}

						// Kinds other than 32 succeed only when every item is satisfied.
						if (WantedTiming.Kind != 32) {
							if (timingStatusOK()) {
								Result = 0;
								return Result;
							}
							Result = 1;
						}

						return Result;

					}
				}
			}
		} else {

			// The branch without a supported width passes the clock straight through: consumers
			// get the same Prs and LastPrs. With SubKind 32768, a stored constClockCom blocks
			// this.
			if ((WantedTiming.SubKind & Devices.TIMING_KIND_ClockSource_ConstClockSource) != 0) {

				if (WantedTiming.SubKind == 32768) {

					if ((constClockPresc != 0) && (LastPrs != constClockPresc)) {
						return Result;
					}

					if (constClockCom != 0) return Result;
				}

				Modeldev.clearConsumers(this);

				CPU.FPE_Sts_PrjNode.ExternalClockSourceCall = true;
				for (i = 0; i < clockConsumers.count(); i++) {
					((TDevHierarchy) clockConsumers.get(i)).tryTiming(this, Clock, Prs, LastPrs);
				}
				CPU.FPE_Sts_PrjNode.ExternalClockSourceCall = JustPassingClock;

				if (!Modeldev.checkConsumers(this)) {
					return Result;
				}
				constClockPresc = SYSTEM.Trunc(LastPrs);
				Result = 0;

			}

			if (WantedTiming.Kind != 65536) {

				// Each item is met when Prs itself lies in Low..High, meaning a count of 1. Kind
				// 32 skips items already met, so they stay met across prescalers.
				Result = 0;

				for (i = 1; i <= WantedTiming.NumItems; i++) {

					if ((WantedTiming.Kind != 32) || !WantedTiming.Satisfied[i]) {

						if ((WantedTiming.Low[i] <= Prs) && (WantedTiming.High[i] >= Prs)) {

							WantedTiming.Presc[i] = SYSTEM.Trunc(LastPrs);

							WantedTiming.PredPresc[i] = WantedTiming.CurrentPredPresc;

							WantedTiming.Ctr[i] = 1;
							WantedTiming.CompVal[i] = 1;
							WantedTiming.Over[i] = 0;
							WantedTiming.Total[i] = Prs;

							WantedTiming.Satisfied[i] = true;
							FSatisfied[i] = true;
							FRunSatisfied[i] = true;

							CPU.FPE_Sts_PrjNode.FreeRunFailureStatus = 0;
						} else if (WantedTiming.OverClock) {

							// OverClock accepts a multiplier of the tick up to 256.
							TmpOver = SYSTEM.Round(WantedTiming.Items[i] / Prs);
							Tmp = Prs * TmpOver;

							if ((WantedTiming.Low[i] <= Tmp) && (WantedTiming.High[i] >= Tmp) &&
									(TmpOver <= 256)) {

								WantedTiming.Ctr[i] = 1;
								WantedTiming.CompVal[i] = 1;

								WantedTiming.Presc[i] = SYSTEM.Trunc(LastPrs);
								WantedTiming.Satisfied[i] = true;
								WantedTiming.Over[i] = TmpOver;
								WantedTiming.Total[i] = Tmp;
								FSatisfied[i] = true;
								FRunSatisfied[i] = true;

								CPU.FPE_Sts_PrjNode.FreeRunFailureStatus = 0;

							} else {
								// On failure, FreeRunFailureStatus records the direction: 1 when
								// Low is above Prs, -1 otherwise. A change of sign since the
								// previous item sets FFreeRunListReqFail; for example, item 1
								// needing more and item 2 needing less.
								if (CPU.FPE_Sts_PrjNode.FreeRunFailureStatus > 0) FFreeRunListReqFail = true;
								CPU.FPE_Sts_PrjNode.FreeRunFailureStatus = -1;
							}

						} else {

							if (WantedTiming.Low[i] > Prs) {
								if (CPU.FPE_Sts_PrjNode.FreeRunFailureStatus < 0) FFreeRunListReqFail = true;
								CPU.FPE_Sts_PrjNode.FreeRunFailureStatus = 1;
							} else {

								if (CPU.FPE_Sts_PrjNode.FreeRunFailureStatus > 0) FFreeRunListReqFail = true;
								CPU.FPE_Sts_PrjNode.FreeRunFailureStatus = -1;

							}
						}
					}
				}

				// Kind 32 takes the direction from a chosen unsatisfied item; when that item needs
				// a larger tick it returns at once, still with 0.
				if (WantedTiming.Kind == 32) {

					Tmp = Modeldev.MAX_COMP;
					j = 0;
					for (i = 1; i <= WantedTiming.NumItems; i++) {
						if (!WantedTiming.Satisfied[i]) {
							if (WantedTiming.Low[i] < Tmp) {
								j = i;
								Tmp = WantedTiming.Items[i];
							}
						}
					}

					if (j > 0) {
						if (WantedTiming.Low[j] > Prs) {

							if (CPU.FPE_Sts_PrjNode.FreeRunFailureStatus < 0) FFreeRunListReqFail = true;
							CPU.FPE_Sts_PrjNode.FreeRunFailureStatus = 1;

							return Result;
						} else {
							if (CPU.FPE_Sts_PrjNode.FreeRunFailureStatus > 0) FFreeRunListReqFail = true;
							CPU.FPE_Sts_PrjNode.FreeRunFailureStatus = -1;
						}
					}
				}
			}
		}

		return Result;

	}

	@Override
	public void disableTiming() {
		int i = 0;

		// Clears indices 1 to 16 only and keeps FRunSatisfied.
		for (i = 1; i <= 16; i++) {
			WantedTiming.Satisfied[i] = false;
			FSatisfied[i] = false;
		}

	}

	@Override
	public void writeTimingErrors(TNameField DevNames, TStringList ErrList) {
		StringBuffer s = new StringBuffer();
		int i;
		long Min, Max;

		// Reports nothing for an unused channel, an empty request that is not a clock source, or a
		// channel already marked possible. Each entry is written as this device's name from
		// DevNames, then "=", then a message.
		if (usable()
				||
				((WantedTiming.Kind == 1)
						&& ((WantedTiming.SubKind & Devices.TIMING_KIND_ClockSource_ConstClockSource) == 0)) ||
				FTimingPossible) return;

		// As a clock source, a list error is reported with an empty message; otherwise each
		// consumer writes its own errors.
		if ((WantedTiming.SubKind & Devices.TIMING_KIND_ClockSource_ConstClockSource) != 0) {

			if ((clockConsumers == null) || (clockDefs == null)) {
				ErrList.add(new StringBuffer().append(DevNames.a[ii].a[jj]).append('=').toString());
				return;

			} else if ((clockConsumers.count() == 0) || (clockDefs.count() == 0)
					|| (clockConsumers.count() != clockDefs.count())) {
				ErrList.add(new StringBuffer().append(DevNames.a[ii].a[jj]).append('=').toString());
				return;
			} else {

				for (i = 0; i < clockConsumers.count(); i++) {

					((TDevHierarchy) clockConsumers.get(i))
							.writeTimingErrors(DevNames, ErrList);
				}
			}
		}

		if (WantedTiming.Kind == 65536) return;

		// Setting FTimingPossible here makes later calls return early, so this channel is reported
		// once.
		FTimingPossible = true;

		// The resolution message includes the formatted FIntMinPresc inside the "[#<^...>]."
		// marker when that value is known.
		if (FIntSatisfied) {
			if (FIntMinPresc != 0) {
				SYSTEM.RealToStr(FIntMinPresc, s, 0, 10, true);
				ErrList.add(
						new StringBuffer()
								.append(DevNames.a[ii].a[jj])
								.append('=')
								.append(Messgs.getMsg(Messgs.TMsgId.msgMODEL_TIMING_MINRESOLUTION))
								.append(Messgs.getMsg(Messgs.TMsgId.msgMODEL_TIMING_MINRESOLUTION_VALUE))
								.append("[#<^")
								.append(s)
								.append(">].")
								.toString());
			} else {
				ErrList.add(
						new StringBuffer()
								.append(DevNames.a[ii].a[jj])
								.append('=')
								.append(Messgs.getMsg(Messgs.TMsgId.msgMODEL_TIMING_MINRESOLUTION))
								.append(Messgs.getMsg(Messgs.TMsgId.msgMODEL_TIMING_MINRESOLUTION_PRESC))
								.toString());
			}

			return;
		}

		// Builds the list of unsatisfied indices; for example, items 1 and 3 unmet give "1,3".
		s.setLength(0);
		for (i = 1; i <= WantedTiming.NumItems; i++) {
			if (!FSatisfied[i]) {
				if (s.length() == 0) {
					s.setLength(0);
					s.append(String.valueOf(i));
				} else {
					s.append(',');
					s.append(String.valueOf(i));
				}
			}
		}

		// The message is chosen in order: an impossible minimum count (quoting Max), the low clock
		// being off, conflicting free-running items (unless the timer above has extended computing
		// enabled), and finally the plain list of incorrect items.
		if (s.length() != 0) {

			Min = WantedTiming.MinCount;
			if (Min < 0) Min = 0;
			Max = getMaxTicksCount();
			if (Min > Max) {
				s.setLength(0);
				s.append(String.valueOf(Max));
				ErrList.add(
						new StringBuffer()
								.append(DevNames.a[ii].a[jj])
								.append('=')
								.append(Messgs.getMsg(Messgs.TMsgId.msgMODEL_TIMING_MINCOUNT))
								.append(s)
								.toString());
			} else if (CPU.FPE_Sts_PrjNode.LowClockIsOff) {
				ErrList.add(
						new StringBuffer()
								.append(DevNames.a[ii].a[jj])
								.append('=')
								.append(Messgs.getMsg(Messgs.TMsgId.msgMODEL_TIMING_SUBCLOCK))
								.toString());
			} else if (FFreeRunListReqFail && (WantedTiming.NumItems > 1) &&
					!((this.PreDev instanceof TTimerDevice) &&
							((TTimerDevice) this.PreDev).ExtendedComputingEnabled)) {
				ErrList.add(
						new StringBuffer()
								.append(DevNames.a[ii].a[jj])
								.append('=')
								.append(Messgs.getMsg(Messgs.TMsgId.msgMODEL_TIMING_MUTUALLY_INCORRECT_ITMS))
								.append('[')
								.append(s)
								.append(']')
								.toString());
			} else {
				ErrList.add(
						new StringBuffer()
								.append(DevNames.a[ii].a[jj])
								.append('=')
								.append(Messgs.getMsg(Messgs.TMsgId.msgMODEL_TIMING_INCORRECT_ITMS))
								.append('[')
								.append(s)
								.append(']')
								.toString());
			}
			return;
		} else if (WantedTiming.Kind == 16) {
			ErrList.add(
					new StringBuffer()
							.append(DevNames.a[ii].a[jj])
							.append('=')
							.append(Messgs.getMsg(Messgs.TMsgId.msgMODEL_TIMING_INTERVAL))
							.toString());
			return;
		} else if (CPU.FPE_Sts_PrjNode.LowClockIsOff) {
			ErrList.add(
					new StringBuffer()
							.append(DevNames.a[ii].a[jj])
							.append('=')
							.append(Messgs.getMsg(Messgs.TMsgId.msgMODEL_TIMING_SUBCLOCK))
							.toString());
			return;
		} else {
			ErrList.add(
					new StringBuffer()
							.append(DevNames.a[ii].a[jj])
							.append('=')
							.append(Messgs.getMsg(Messgs.TMsgId.msgMODEL_TIMING_MUTUALLY_INCOMPATIBLE))
							.toString());
			return;
		}

	}

	@Override
	public TPBoundariesArray getTimingPossibilities(
			TDevHierarchy OwnerPresc,
			int ix,
			int jx,
			double clock,
			double pres,
			long MinCount,
			long MaxCount,
			SYSTEM_PBOOLEAN DevConnected) {
		TPBoundariesArray Result = null;
		TPBoundariesArray r1 = null, r2 = null, r3 = null;
		long max = 0, min = 0, iPres = 0;
		int i = 0, k = 0, DstValueI = 0;
		long CVM = 0, CMask = 0, tmpCMask = 0, CMax = 0, tmpmax = 0;
		TCCFDevice CCF = null;
		TDevHierarchy tmpDH = null;
		TLimitArray prescArray = null;
		int size = 0;
		boolean AnyDevConnected = false;
		TTimerDevice tmpTimer = null;

		Result = null;

		min = MinCount;
		if (min < 0) min = 1;

		if (Desc.contains(TCPUDevices.d_8)) {
			max = Modeldev.TIMER_MAX8;
		} else if (Desc.contains(TCPUDevices.d_16)) {
			max = Modeldev.TIMER_MAX16;
		} else if (Desc.contains(TCPUDevices.d_24)) {
			max = Modeldev.TIMER_MAX24;
		} else if (Desc.contains(TCPUDevices.d_32)) {
			max = Modeldev.TIMER_MAX32;
		} else if (Desc.contains(TCPUDevices.d_48)) {
			max = Modeldev.TIMER_MAX48;
		} else if (Desc.contains(TCPUDevices.d_64)) {
			max = Modeldev.TIMER_MAX64;
		} else if (Desc.contains(TCPUDevices.d_4)) {
			max = Modeldev.TIMER_MAX4;
		} else {
			max = 1;
		}

		if ((MaxCount > 0) && (MaxCount < max)) max = MaxCount;

		if ((WantedTiming.Kind != 1) && (WantedTiming.MaxCount > 0)
				&& (WantedTiming.MaxCount < max)) max = WantedTiming.MaxCount;

		if (min > max) return Result;

		tmpTimer = (TTimerDevice) getSuchFather(TAnyDevice.CPU_DEVICES_TimerCounter);

		// Applies the same shared-PWM blocking as tryTiming, except when active is exactly 2.
		if ((tmpTimer != null) && (WantedTiming.Kind == 4096)
				&& tmpTimer.contains(TAnyDevice.CPU_DEVICES_PWMshared)
				&& (2 != active)) {

			for (i = tmpTimer.ComDevNum; i > 0; i--) {
				CCF = (TCCFDevice) (tmpTimer.ComDev.a[i]);
				if ((CCF != this)
						&& CCF.contains(TAnyDevice.CPU_DEVICES_TimerCompare)
						&& !CCF.usable()
						&& ((CCF.WantedTiming.Kind & Devices.TIMING_KIND_DONT_CARE_PWM) == 0)) {
					min = max;
					// marks that a blocking compare was found
					i = 65535;
					break;
				}
			}
			if (i != 65535) {
				for (i = tmpTimer.capDevNum; i > 0; i--) {

					CCF = (TCCFDevice) (tmpTimer.capDev.a[i]);
					if ((CCF != this)
							&& CCF.contains(TAnyDevice.CPU_DEVICES_TimerCapture)
							&& !CCF.usable()
							&& ((CCF.WantedTiming.Kind & Devices.TIMING_KIND_DONT_CARE_PWM) == 0)) {
						min = max;
						break;
					}
				}
			}
		}

		// The compare limit is 2 to the number of set bits in the validity mask, whatever their
		// positions. For example, 0xFF and 0xF0FF00 both give 256, and that lowers max when
		// smaller. A mask of zero, -1 or any mask with the top bit set is ignored.
		if ((2 & active) != 0) {
			CVM = getDevValidityMask(TAnyDevice.CPU_DEVICES_TimerCompare);

			if (CVM > 0) {

				CMask = Long.MIN_VALUE;

				CMax = 0;
				while (CMask != 0) {
					tmpCMask = CMask & CVM;
					if (tmpCMask != 0) CMax = (CMax << 1) + 1;
					CMask = CMask >>> 1;
				}

				tmpmax = -1L;
				if (CMax != tmpmax) {
					CMax = CMax + 1;
					if (CMax < max) max = CMax;
				}
			}
		}

		//this device is the requested one
		if ((ix == ii) && (jx == jj)) {

			DevConnected.val = true;

			r1 = null;
			r2 = null;
			r3 = null;

			if (!Desc.contains(TCPUDevices.d_Chained8) && !Desc.contains(TCPUDevices.d_Chained16) || (2 & active) == 0) {

				if ((!TAnyDevice.intersect(Modeldev.SUPPORTED_TIMER_WIDTHS, Desc).isEmpty())) {

					if ((1 & active) != 0) {

						// Capture offers a single point: max ticks times pres.
						r1 = ModelBnd.newBoundariesArray(1);

						r1.Values.a[1].From = max * pres;
						r1.Values.a[1].Step = 0;
						r1.Values.a[1].Till = max * pres;
					}

					if ((2 & active) != 0) {

						// With SubKind 32768 the compare range ends at the fixed Prescaler
						// instead, and a Prescaler below 1 gives null.
						if (32768 == WantedTiming.SubKind) {
							if (WantedTiming.Prescaler < 1) return Result;

							max = WantedTiming.Prescaler;
						}

						r2 = ModelBnd.newBoundariesArray(1);

						r2.Values.a[1].From = min * pres;
						r2.Values.a[1].Step = pres;
						r2.Values.a[1].Till = max * pres;
					}

					if ((4 & active) != 0) {
						if ((freeRunOverNum != 0) && (WantedTiming.Kind != 32)) {

							// Each allowed range that overlaps min..max is clipped to it and
							// packed from index 1, and a range that does not overlap lowers
							// NumOfValues. For example, 50..2000 with min 1, max 1000 and pres 2
							// becomes 100..2000 with step 2.
							r3 = ModelBnd.newBoundariesArray(freeRunOverNum);

							DstValueI = 1;
							for (i = 1; i <= freeRunOverNum; i++) {
								if ((freeRunOver.a[i].From <= max) && (freeRunOver.a[i].Till >= min)) {

									if (freeRunOver.a[i].From == freeRunOver.a[i].Till) {
										r3.Values.a[DstValueI].Step = 0;
									} else {
										r3.Values.a[DstValueI].Step = pres;
									}

									if (freeRunOver.a[i].From < min) {
										r3.Values.a[DstValueI].From = min * pres;
									} else {
										r3.Values.a[DstValueI].From = freeRunOver.a[i].From * pres;
									}

									if (freeRunOver.a[i].Till > max) {
										r3.Values.a[DstValueI].Till = max * pres;
									} else {
										r3.Values.a[DstValueI].Till = freeRunOver.a[i].Till * pres;
									}
									DstValueI++;

								} else {
									r3.NumOfValues--;

								}
							}
						} else {
							r3 = ModelBnd.newBoundariesArray(1);
							r3.Values.a[1].From = max * pres;
							r3.Values.a[1].Step = 0;
							r3.Values.a[1].Till = max * pres;
						}
					}
				} else {

					// Without a supported width, the only possible time is one tick, pres.
					r3 = ModelBnd.newBoundariesArray(1);
					r3.Values.a[1].From = pres;
					r3.Values.a[1].Step = 0;
					r3.Values.a[1].Till = pres;

				}
			} else {

				if ((TAnyDevice.intersect(TAnyDevice.CPU_DEVICES_16_24_32_48_64, Desc).isEmpty())) {
					return Result;
				}

				if ((!TAnyDevice.intersect(TAnyDevice.CPU_DEVICES_16_24_48, Desc).isEmpty()) && Desc.contains(TCPUDevices.d_Chained16)) {
					return Result;
				}

				r2 = ModelBnd.newBoundariesArray(1);
				r2.Values.a[1].From = min * pres;
				r2.Values.a[1].Step = pres;
				r2.Values.a[1].Till = max * pres;
			}

			// Null parts are allowed in the join, so only the functions in use contribute ranges.
			return ModelBnd.joinBoundariesArray(r1, ModelBnd.joinBoundariesArray(r2, r3));
		} else {

			DevConnected.val = false;
		}

		// A channel that is not the target contributes only when it is a constant clock source
		// that forwards to its consumers.
		if ((WantedTiming.SubKind & Devices.TIMING_KIND_ClockSource_ConstClockSource) == 0)
			return Result;

		if ((clockConsumers == null) || (clockDefs == null)) return Result;

		if (JustPassingClock && !CPU.FPE_Sts_PrjNode.ExternalClockSourceCall) return Result;

		r1 = null;

		// The clock is passed through unchanged, and the first consumer that returns ranges ends
		// the search with the external-call flag set to false.
		if ((TAnyDevice.intersect(Modeldev.SUPPORTED_TIMER_WIDTHS, Desc).isEmpty())) {

			i = 0;
			CPU.FPE_Sts_PrjNode.ExternalClockSourceCall = true;
			while (i < clockConsumers.count()) {

				tmpDH = (TDevHierarchy) (clockConsumers.get(i));

				SYSTEM_PBOOLEAN devRef = new SYSTEM_PBOOLEAN(AnyDevConnected);
				r1 = tmpDH.getTimingPossibilities(this, ix, jx, clock, pres, MinCount, MaxCount, devRef);
				AnyDevConnected = devRef.val;

				if (AnyDevConnected) DevConnected.val = true;

				if (r1 != null) {
					CPU.FPE_Sts_PrjNode.ExternalClockSourceCall = false;
					return r1;
				}

				i++;
			}

			CPU.FPE_Sts_PrjNode.ExternalClockSourceCall = JustPassingClock;

		} else if ((2 & holds) != 0) {

			// With a fixed divider, each consumer sees its first prescaler times pres times
			// constClockCom. For example, 4, 0.5 and 10 give 20.
			if ((WantedTiming.SubKind == 32768) && (constClockCom >= 1)
					&& (constClockCom <= max)) {

				i = 0;
				CPU.FPE_Sts_PrjNode.ExternalClockSourceCall = true;
				while (i < clockConsumers.count()) {

					SYSTEM_PLONGINT sizeRef = new SYSTEM_PLONGINT(size);
					prescArray = getPrescArray(i, sizeRef);
					size = sizeRef.val;
					if ((prescArray != null) && (size != 0)) {
						iPres = prescArray.a[1].From;
					} else {
						iPres = 1;
					}

					tmpDH = (TDevHierarchy) (clockConsumers.get(i));

					SYSTEM_PBOOLEAN devRef2 = new SYSTEM_PBOOLEAN(AnyDevConnected);
					r1 = tmpDH.getTimingPossibilities(
							this,
							ix,
							jx,
							clock,
							iPres * pres * constClockCom,
							MinCount,
							MaxCount,
							devRef2);
					AnyDevConnected = devRef2.val;

					if (AnyDevConnected) DevConnected.val = true;

					if (r1 != null) {
						CPU.FPE_Sts_PrjNode.ExternalClockSourceCall = false;
						return r1;
					}

					i++;
				}
				CPU.FPE_Sts_PrjNode.ExternalClockSourceCall = JustPassingClock;

			} else {
				// Otherwise each consumer is asked with only its first prescaler, and a
				// single-point answer is widened by this compare channel's own counting range.
				i = 0;
				CPU.FPE_Sts_PrjNode.ExternalClockSourceCall = true;
				while (i < clockConsumers.count()) {

					SYSTEM_PLONGINT sizeRef2 = new SYSTEM_PLONGINT(size);
					prescArray = getPrescArray(i, sizeRef2);
					size = sizeRef2.val;
					if ((prescArray != null) && (size != 0)) {
						iPres = prescArray.a[1].From;
					} else {
						iPres = 1;
					}

					tmpDH = (TDevHierarchy) (clockConsumers.get(i));

					SYSTEM_PBOOLEAN devRef3 = new SYSTEM_PBOOLEAN(AnyDevConnected);
					r1 = tmpDH.getTimingPossibilities(this, ix, jx, clock, iPres, MinCount, MaxCount, devRef3);
					AnyDevConnected = devRef3.val;

					if (AnyDevConnected) DevConnected.val = true;

					if (r1 != null) break;

					i++;
				}
				CPU.FPE_Sts_PrjNode.ExternalClockSourceCall = JustPassingClock;

				if (r1 != null) {
					for (k = 1; k <= r1.NumOfValues; k++) {
						if (r1.Values.a[k].From == r1.Values.a[k].Till) {

							// For example, From = Till = 4, pres 0.5 and max 100 become From 2,
							// Till 200 and Step 2.
							r1.Values.a[k].From = r1.Values.a[k].From * pres;
							r1.Values.a[k].Till = r1.Values.a[k].Till * max * pres;
							r1.Values.a[k].Step = r1.Values.a[k].From;

						} else {
							DelphiSystem.Assert(
									true,
									"r1.values.a[k].from<>r1.values.a[k].till and dependent required");
						}
					}

				}
			}
			Result = r1;

		} else if ((4 & holds) != 0) {
			i = 0;
			CPU.FPE_Sts_PrjNode.ExternalClockSourceCall = true;
			while (i < clockConsumers.count()) {

				tmpDH = (TDevHierarchy) (clockConsumers.get(i));

				SYSTEM_PBOOLEAN devRef4 = new SYSTEM_PBOOLEAN(AnyDevConnected);
				// A free-running source offers one overflow period, pres times max, to each
				// consumer.
				r1 = tmpDH.getTimingPossibilities(this, ix, jx, clock, pres * max, MinCount, MaxCount, devRef4);
				AnyDevConnected = devRef4.val;

				if (AnyDevConnected) DevConnected.val = true;

				if (r1 != null) {
					CPU.FPE_Sts_PrjNode.ExternalClockSourceCall = false;
					return r1;
				}

				i++;
			}
			CPU.FPE_Sts_PrjNode.ExternalClockSourceCall = JustPassingClock;
		}

		return Result;

	}

}
