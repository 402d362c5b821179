package com.lorridor.core.cpumodel;
import com.lorridor.core.cpu.TCpuWithXmlInterface;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.runtime.classes.TListEnumerator;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TCpuModel extends TCpuWithXmlInterface {

	// local fields
	public boolean FAllocUsed;

	// data structures
	// def indices
	public short fields;
	/**
	 * Rows run from 1 to fields, and row ii holds FLens.a[ii] names, indexed from 1.
	 */
	public TNameField FDevDefaults;
	public TInt4WArray FLens;

	// devices info
	public TDevField FDevices;
	/**
	 * Both are chains linked through Nxt.
	 */
	public TDepStructure blocked,
		blocked3;

	// releases every dependency in blocked and blocked3 that names NAME
	public void onDeAlloc(String NAME) {
		int ii = 0;
		TDepStructure TB = null;
		if ((blocked == null) && (blocked3 == null)) return;
		if (FAllocUsed) return;
		FAllocUsed = false;
		if (blocked != null) {
			TB = blocked;
			while (TB != null) {
				// Lowers are checked first; an entry found there is released with true, and uppers
				// are searched only when lowers give no match, so each entry is released at most
				// once per call.
				ii = 1;
				while ((ii <= TB.getLowerNum()) && ((!new String(FDevDefaults.a[TB.
					getLowers().a[ii].I].a[TB.getLowers().a[ii].J]).contentEquals(NAME)))) {
					ii++;
				}
				if (ii > TB.getLowerNum()) {
					ii = 1;
					while ((ii <= TB.getUpperNum()) && (!(new String(FDevDefaults.a[TB.getUppers().a[ii].I].
						a[TB.getUppers().a[ii].J]).contentEquals(NAME)))) {
						ii++;
					}
					if (ii <= TB.getUpperNum()) onDeAlloc_release(false, TB);
				} else				onDeAlloc_release(true, TB);
				TB = TB.Nxt;
			}
		}

		if (blocked3 != null) {
			TB = blocked3;
			while (TB != null) {
				ii = 1;
				while ((ii <= TB.getLowerNum()) && ((!new String(FDevDefaults.a[TB.
					getLowers().a[ii].I].a[TB.getLowers().a[ii].J]).contentEquals(NAME)))) {
					ii++;
				}
				if (ii > TB.getLowerNum()) {
					ii = 1;
					while ((ii <= TB.getUpperNum()) && (!(new String(FDevDefaults.a[TB.getUppers().a[ii].I].
						a[TB.getUppers().a[ii].J]).contentEquals(NAME)))) {
						ii++;
					}
					if (ii <= TB.getUpperNum()) onDeAlloc_release(false, TB);
				} else
					onDeAlloc_release(true, TB);
				TB = TB.Nxt;
			}
		}

		FAllocUsed = false;
	}

	public void searchIndexArray(StringBuffer names[], TIndexArray ResultArray,
			  long ArraySize, boolean MustExists) {
		int i = 0;
		int ii = 0;
		int indx=1;
		TInt4WijVar ij = new TInt4WijVar();

		for (i = 0; i <= ArraySize - 1; i++) {
  		  ii = indx; 
		  ij.i = ResultArray.a[ii].I;
		  ij.j = ResultArray.a[ii].J;
		  if (search(names[i].toString(), ij)) { // can be located
		    ResultArray.a[ii].I = ij.i;
		    ResultArray.a[ii].J = ij.j;
		  } else {
		    // not found
		    if (MustExists) {
		      ResultArray.a[ii].I = ij.i;
		      ResultArray.a[ii].J = ij.j;
		      throw ExceptionDelphi.
		    	Create("Peripheral/Device not found: "+names[i]+" in "+ getCompType());
		    }
		    ResultArray.a[ii].I = 0;
		    ResultArray.a[ii].J = 0;
		  }
		  indx=indx+1;
		}
		ij.Destroy();
	}

	/**
	 * Returns the first match in row order, with 1-based indices; i and j stay 0 when NAME is not
	 * found.
	 */
	public void getDefaultsIndex(String NAME, SYSTEM_PLONGINT i,
								  SYSTEM_PLONGINT j) {
		short ii = 0;
		int jj = 0;
		i.val = 0;
		j.val = 0;
		for (ii = 1; ii <= fields; ii++) {
			for (jj = 1; jj <= FLens.a[ii]; jj++) {
				if (new String(FDevDefaults.a[ii].a[jj]).contentEquals(NAME)) {
					i.val = ii;
					j.val = jj;
					return;
				}
			}
		}
	}

	public boolean _checkConst(
		long prescA, long prescB, 
		long compA, long compB) {
		  // A prescaler below 1 or a compare value of 0 leaves that side unconstrained; only two
		  // set but different values conflict. For example (4, 8, 0, 0) gives false and (4, 0, 5,
		  // 5) gives true.
		  if (   (((prescA >= 1) && (prescB >= 1) && 
                  (prescA != prescB))) ||
			  (((compA != 0) && (compB != 0) && 
				(compA != compB)))) {
			return false;
		  }
		  return true;
	}

	@Override
	public boolean setForeignClock(String target, String source, long Pr, long compVal) {
		boolean Result = false;
		TTimingDefinitions tmpTD = null;
		TSerialDevice tmpS = null;
		TSimpleTimingDevice tmpU = null;
		boolean isConst = false;
		TCCFDevice tmpCCF = null;
		TListEnumerator le1 = null;
		TListEnumerator le2 = null;

		Result = false;
		
		TInt4WijVar ij1 = new TInt4WijVar();
		TInt4WijVar ij2 = new TInt4WijVar();
		
		search(target.toString(), ij1);
		search(source.toString(), ij2);

		// Only a row index of 2 or more with a nonzero column counts as an available peripheral.
		if ((ij1.i < 2) || (ij1.j == 0)) {
		  ij1.Destroy();
		  ij2.Destroy();
		  return Result; // target not an available peripheral
		}

		if ((ij2.i < 2) || (ij2.j == 0)) {
		  ij1.Destroy();
		  ij2.Destroy();
		  return Result; // source/device not an available peripheral
		}

		if (!(FDevices.a[ij2.i].a[ij2.j].contains(Devices.CPU_DEVICES_TimerCompare)) &&
		    !(FDevices.a[ij2.i].a[ij2.j].contains(Devices.CPU_DEVICES_TimerFree))) {
		  ij1.Destroy();
		  ij2.Destroy();
		  return Result; // source/device not capable of generating an output clock
		}

		if (!(FDevices.a[ij1.i].a[ij1.j].contains(Devices.CPU_DEVICES_TimerCompare)) &&
		    !(FDevices.a[ij1.i].a[ij1.j].contains(Devices.CPU_DEVICES_TimerCapture)) &&
		    !(FDevices.a[ij1.i].a[ij1.j].contains(Devices.CPU_DEVICES_Serial)) &&
		    !(FDevices.a[ij1.i].a[ij1.j].contains(Devices.CPU_DEVICES_TimerFree)) &&
		    !(FDevices.a[ij1.i].a[ij1.j].
			 contains(Devices.CPU_DEVICES_WatchdogControl)) &&
		    !((FDevices.a[ij1.i].a[ij1.j] instanceof TSimpleTimingDevice))) 
		{
		  ij1.Destroy();
		  ij2.Destroy();
		  return Result; // target not capable of using external clocks
		}

		// A positive prescaler or a nonzero compare value makes this a constant clock request.
		isConst = ((Pr > 0) || (compVal != 0));
		
		tmpCCF = (TCCFDevice)FDevices.a[ij2.i].a[ij2.j];

		if (tmpCCF.clockConsumers == null) {
			tmpCCF.clockConsumers = TObjectList.create();
		}
		if (tmpCCF.clockDefs == null) {
			tmpCCF.clockDefs = TObjectList.create();
		}

		// check compatibility with the constant clocks of the other consumers
		if (isConst) {
		  le1 = tmpCCF.clockConsumers.getEnumerator();
		  le2 = tmpCCF.clockDefs.getEnumerator();
		  // clockConsumers and clockDefs are parallel lists, so entry k of one belongs to entry k
		  // of the other; both enumerators advance in step and every add or delete must touch both
		  // at the same index.
		  while ((le1.moveNext()) && (le2.moveNext())) {
		    if ((TDevHierarchy)le1.getCurrent() == 
		       (TDevHierarchy)FDevices.a[ij1.i].a[ij1.j]) continue;
		    tmpTD = (TTimingDefinitions)le2.getCurrent();
		    if (tmpTD.Kind == 32768) {
		      if (!_checkConst(tmpTD.Prescaler,Pr, tmpTD.Presc[1], compVal)) {
		        ij1.Destroy();
		        ij2.Destroy();
		        return Result; // incompatible clock
		      }
		    }
		  }
		  le1 = null;
		  le2 = null;
		}
		
		// find the index of the target among the clock consumers
		int k=0;
		le1 = tmpCCF.clockConsumers.getEnumerator();
		le2 = tmpCCF.clockDefs.getEnumerator();
		while ((le1.moveNext()) && (le2.moveNext())) {
		  if ((TDevHierarchy)le1.getCurrent() == 
				       (TDevHierarchy)FDevices.a[ij1.i].a[ij1.j]) break;
		  k=k+1;
		}
		
		// k reaches count() only when no consumer matched; otherwise le2 still points at the
		// target's definition because the loop broke before advancing.
		if (k < tmpCCF.clockConsumers.count()) tmpTD = (TTimingDefinitions)le2.getCurrent();
		else {
		  tmpTD = new TTimingDefinitions();
		  tmpCCF.clockDefs.add(tmpTD);
		  tmpCCF.clockConsumers.add(FDevices.a[ij1.i].a[ij1.j]);
		}

		le1 = null;
		le2 = null;

		if (isConst) {
		  tmpTD.Kind = 32768;
		  tmpTD.Prescaler = Pr;
		  tmpTD.Presc[1] = compVal;
		} else {
		  tmpTD.Kind = 16384;
		}

		// The source's constant settings are rebuilt from every remaining definition; when several
		// are constant, the last nonzero prescaler and compare values win.
		tmpCCF.WantedTiming.SubKind = 16384;
		tmpCCF.constClockPresc = 0;
		tmpCCF.constClockCom = 0;

		le2 = tmpCCF.clockDefs.getEnumerator();
		while (le2.moveNext()) {
		  if (((TTimingDefinitions)le2.getCurrent()).Kind == 32768) {
		    tmpCCF.WantedTiming.SubKind = 32768;
		    if (((TTimingDefinitions)le2.getCurrent()).Prescaler > 0) {
		    	tmpCCF.constClockPresc = ((TTimingDefinitions)le2.getCurrent()).Prescaler;
		    }
		    if (((TTimingDefinitions)le2.getCurrent()).Presc[1] != 0) {
		    	tmpCCF.constClockCom = ((TTimingDefinitions)le2.getCurrent()).Presc[1];
		    }
		  }
		}

		le2 = null;

		// Kind 1 is raised to 65536 here, and releaseForeignClock lowers 65536 back to 1 once no
		// definitions remain.
		if (tmpCCF.WantedTiming.Kind == 1) 
		  tmpCCF.WantedTiming.Kind = 65536;

		if (FDevices.a[ij1.i].a[ij1.j].contains(Devices.CPU_DEVICES_Serial)) {
		  tmpS = (TSerialDevice)FDevices.a[ij1.i].a[ij1.j];
		  // The target must allow 0x2000 or 0x0001 in its SubKind; 8192 is the 0x2000 bit. By this
		  // point the target is already recorded among the source's consumers.
		  if ((tmpS.WantedTiming.SubKind & 0x2001) == 0) {
		    ij1.Destroy();
		    ij2.Destroy();
		    return Result; // not implementable
		  }
		  tmpS.WantedTiming.SubKind = 8192;
		} else if ((FDevices.a[ij1.i].a[ij1.j] instanceof TSimpleTimingDevice)) {
		  tmpU = (TSimpleTimingDevice)FDevices.a[ij1.i].a[ij1.j];
		  if ((tmpU.WantedTiming.SubKind & 0x2001) == 0) {
		    ij1.Destroy(); 
		    ij2.Destroy();
		    return Result; // not implementable
		  }
		  tmpU.WantedTiming.SubKind = 8192;
		} else {
		  // Targets that are neither serial nor TSimpleTimingDevice are cast to TCCFDevice; one
		  // that cannot take the clock is only marked as passing it on.
		  tmpCCF = (TCCFDevice)FDevices.a[ij1.i].a[ij1.j];
		  if ((tmpCCF.WantedTiming.SubKind & 0x2001) != 0) {
		    tmpCCF.WantedTiming.SubKind = 8192;
		  } else {
		    tmpCCF.JustPassingClock = true;
		  }
		}

		ij1.Destroy();
		ij2.Destroy();
		return true;
	}

	@Override
	public void releaseForeignClock(String target, String source) {
		TTimingDefinitions tmpTD = null;
		TSerialDevice tmpS = null;
		TSimpleTimingDevice tmpU = null;
		TCCFDevice tmpCCF = null;
		TListEnumerator le = null;

		TInt4WijVar ij1 = new TInt4WijVar();
		TInt4WijVar ij2 = new TInt4WijVar();
		
		search(target.toString(), ij1);
		search(source.toString(), ij2);

		if ((ij1.i < 2) || (ij1.j == 0)) {
		    ij1.Destroy();
		    ij2.Destroy();
		    return; // target not an available peripheral
		}

		if ((ij2.i < 2) || (ij2.j == 0)) {
		    ij1.Destroy();
		    ij2.Destroy();
		    return; // source/device not an available peripheral
		}

		if (!(FDevices.a[ij2.i].a[ij2.j].contains(Devices.CPU_DEVICES_TimerCompare)) &&
		    !(FDevices.a[ij2.i].a[ij2.j].contains(Devices.CPU_DEVICES_TimerFree))) {
		    ij1.Destroy();
		    ij2.Destroy();
		    return; // source/device not capable of generating an output clock
		}

		if (!(FDevices.a[ij1.i].a[ij1.j].contains(Devices.CPU_DEVICES_TimerCompare)) &&
		    !(FDevices.a[ij1.i].a[ij1.j].contains(Devices.CPU_DEVICES_TimerCapture)) &&
		    !(FDevices.a[ij1.i].a[ij1.j].contains(Devices.CPU_DEVICES_Serial)) &&
		    !(FDevices.a[ij1.i].a[ij1.j].contains(Devices.CPU_DEVICES_TimerFree)) &&
		    !(FDevices.a[ij1.i].a[ij1.j].
			  contains(Devices.CPU_DEVICES_WatchdogControl)) &&
		    !((FDevices.a[ij1.i].a[ij1.j] instanceof TSimpleTimingDevice))) {
		    ij1.Destroy();
		    ij2.Destroy();
			return; // target not capable of using external clocks
		}

		// The source is cast to TCCFDevice because it passed the timer compare or free check.
		tmpCCF = (TCCFDevice)FDevices.a[ij2.i].a[ij2.j];

		// The two lists are kept only as a pair; if one is missing, the other is discarded.
		if (tmpCCF.clockConsumers == null) {
		  if (tmpCCF.clockDefs != null) {
			  le = tmpCCF.clockDefs.getEnumerator();
			  while (le.moveNext()) {
			    tmpTD = (TTimingDefinitions)le.getCurrent();
			    if (tmpTD != null) {
			      tmpTD.Destroy();
			    }
			  }
			  le = null;
			  if (tmpCCF.clockDefs != null) tmpCCF.clockDefs.Destroy();
			  tmpCCF.clockDefs = null;
		  }
		  ij1.Destroy();
		  ij2.Destroy();
		  return;
		}

		if (tmpCCF.clockDefs == null) {
		  if (tmpCCF.clockConsumers != null) tmpCCF.clockConsumers.Destroy();
		  tmpCCF.clockConsumers = null;
		  ij1.Destroy();
		  ij2.Destroy();
		  return;
		}

		// find the index of the target among the clock consumers
		int k=0;
		le = tmpCCF.clockConsumers.getEnumerator();
		while (le.moveNext()) {
		  if ((TDevHierarchy)le.getCurrent() == (TDevHierarchy)FDevices.a[ij1.i].a[ij1.j]) break;
		  k=k+1;
		}
		le = null;

		// check if the entry exists
		if (k >= tmpCCF.clockConsumers.count()) {
		  ij1.Destroy();
	  	  ij2.Destroy();
		  return;
		}

		tmpCCF.clockConsumers.delete(k);
		tmpCCF.clockDefs.delete(k);

		tmpCCF.WantedTiming.SubKind = 16384;
		tmpCCF.constClockPresc = 0;
		tmpCCF.constClockCom = 0;
		
		// check remaining entries
		le = tmpCCF.clockDefs.getEnumerator();
		while (le.moveNext()) {
		  if (((TTimingDefinitions)le.getCurrent()).Kind == 32768) {
		    tmpCCF.WantedTiming.SubKind = 32768;
		    if (((TTimingDefinitions)le.getCurrent()).Prescaler != 0) {
		      tmpCCF.constClockPresc = ((TTimingDefinitions)le.getCurrent()).Prescaler;
		    }
		    if (((TTimingDefinitions)le.getCurrent()).Presc[1] != 0) {
		      tmpCCF.constClockCom = ((TTimingDefinitions)le.getCurrent()).Presc[1];
		    }
		  }
		}

		le = null;

		if (tmpCCF.clockConsumers.count() == 0) {
			SysUtils.DestroyNotNil(tmpCCF.clockConsumers);
			tmpCCF.clockConsumers = null;
		}

		if (tmpCCF.clockDefs.count() == 0) {
			le = tmpCCF.clockDefs.getEnumerator();
		    while (le.moveNext()) {
		      tmpTD = (TTimingDefinitions)le.getCurrent();
		      SysUtils.DestroyNotNil(tmpTD);
		      tmpTD = null;
		    }
		    le = null;
		    tmpCCF.clockDefs.Destroy();
		    tmpCCF.clockDefs = null;
		    SysUtils.DestroyNotNil(tmpCCF.clockConsumers);
		    tmpCCF.clockConsumers = null;
		}

		// check if this device is still 'JustPassingClock'
		if (tmpCCF.clockDefs == null) {
		  if (tmpCCF.WantedTiming.Kind == 65536)
			  tmpCCF.WantedTiming.Kind = 1;
		  tmpCCF.WantedTiming.SubKind = 1;
		  tmpCCF.JustPassingClock = false;
		}

		if (FDevices.a[ij1.i].a[ij1.j].contains(Devices.CPU_DEVICES_Serial)) {
			tmpS = (TSerialDevice)FDevices.a[ij1.i].a[ij1.j];
		  // Only the SubKind that setForeignClock assigned is reset.
		  if ((tmpS.WantedTiming.SubKind == 8192)) {
			  tmpS.WantedTiming.SubKind = 1;
		  }
		} else if ((FDevices.a[ij1.i].a[ij1.j] instanceof TSimpleTimingDevice)) {
		  tmpU = (TSimpleTimingDevice)FDevices.a[ij1.i].a[ij1.j];
		  if ((tmpU.WantedTiming.SubKind == 8192)) {
			  tmpU.WantedTiming.SubKind = 1;
		  }
		} else { // Other peripherals
		  tmpCCF = (TCCFDevice)FDevices.a[ij1.i].a[ij1.j];
		  if ((tmpCCF.WantedTiming.SubKind & 0x2001) != 0) {
			  tmpCCF.WantedTiming.SubKind = 1;
		  } else {
			  tmpCCF.JustPassingClock = false;
		  }		
		}

		ij1.Destroy();
		ij2.Destroy();
	}
}
