/*
 * Describes a CPU whose component type has no model data. Most queries return fixed empty answers:
 * null lists, -1 for indices and addresses, zero for sizes and clocks, empty strings, and false
 * from lookups and setters. Many setters do nothing. The naming constructor records the component
 * type and strips a fixed marker prefix when it is present. Some methods clear their
 * pointer-wrapper out-parameters and others leave them untouched, so callers cannot count on them
 * being reset. Two prescaler clock operations fail an assertion instead of returning.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.components.TCompPred;
import com.lorridor.core.cpumodel.TPBoundariesArray;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.TPrescCompareOverTotal;
import com.lorridor.core.cpumodel.TRegisterBunch;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.pe.TCpuInternalMemorySizes;
import com.lorridor.core.pe.TCpuLookup;
import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.core.pe.TPEPoint;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.PLongNumber;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;
import mhc.runtime.pas.SYSTEM_PSINGLE;

public class TUnsupportedCpu extends TCpu
{
/**
 * Skips the superclass initialisation when _init_called is already set; this method does not
 * change the flag itself.
 */
public void _init()
{
    if (_init_called) {return;}
    super._init(); 
}

/**
 * Used by _clone to get a blank instance before copying state into it.
 */
public TUnsupportedCpu()
{
    _init();
}


/**
 * This class has no fields of its own, so copying only passes through to the superclass.
 */
public void _copy(TUnsupportedCpu _origin)
{
    super._copy(_origin);
};

/**
 * The clone carries whatever superclass state super._copy transfers.
 */
@Override public Object _clone()
{
    TUnsupportedCpu dest = new TUnsupportedCpu();
    dest._copy(this);
    return dest;
}


/**
 * Stores the component type in FUnsupportedBeanCompType, without the marker prefix if CompName
 * starts with it.
 */
public TUnsupportedCpu(StringBuffer CompName, TPE_Sts PE_Sts)
{
    // The superclass gets a fresh buffer with the same text, so it does not share the caller's
    // StringBuffer object.
    super(new StringBuffer().append(CompName),PE_Sts);
    _init();
    if (CompName.toString().startsWith("@ Unsupported Component @"))
       {
        // Copy starts one past the prefix length in one-based counting. For "@ Unsupported
        // Component @XYZ" the prefix is 25 characters, copying starts at position 26, and "XYZ" is
        // kept. The count CompName.length() reaches past the end and covers the rest of the text.
        // setLength(0) first clears the buffer so the append does not add to earlier content.
        FUnsupportedBeanCompType.setLength(0); FUnsupportedBeanCompType.append(SYSTEM.Copy(new StringBuffer().append(CompName),(1+"@ Unsupported Component @".length()),CompName.length()));
       } else
       {
        // Without the prefix, the whole name is stored unchanged.
        FUnsupportedBeanCompType.setLength(0); FUnsupportedBeanCompType.append(CompName);
       }
}

public String getDBVersion()  // returns Database Version in this Bean
    {
     return "0";
    }

/**
 * The variant is the component type held by the superclass, not a separate variant name.
 */
public String getCpuVariant()
    {
     return getCompType();
    }

public short getPins()
    {
     return 0;
    }

/**
 * Returns null rather than an empty list, so callers must test for null before iterating.
 */
public TStringList getResSpec(byte[] Contain, byte[] NoContains, String SpecRegReq, TImgIndxsArrWithWrtPos ImageIndexes)
    {
     return null;
    }

public TStringList getRes(byte[] Contain, byte[] NoContains, TImgIndxsArrWithWrtPos ImageIndexes)
    {
     return null;
    }

public boolean sharedRes(String ResName)
    {

     return false;
    }

/**
 * -1 is the shared "not found" answer for this and the other index lookups below.
 */
public int getDeviceInfo(String ResName, String Wanted)
    {
     return -1;
    }

public TStringList getChilds(String ResName, byte[] Wanted, byte[] NotWanted, TImgIndxsArrWithWrtPos Icons)
    {
     TStringList Result = null;
     Result = null;
     return Result;
    }

public int getADchannelNum(String ADresult, String PinName)
    {
     return -1;
    }

public int getCntrExtClockNum(String Counter, String PinName)
    {
     return -1;
    }

/**
 * Clears all three out-parameters so callers see no prescaler, a count of zero and no timing.
 */
public void getExtClockPrescTiming(String Counter, String PinName, SYSTEM_PPOINTER Presc, SYSTEM_PLONGINT PrescNum, SYSTEM_PBOOLEAN isTiming)
    {
     Presc.val = null; PrescNum.val = 0; isTiming.val = false;
    }

public int getPinNumOnPort(String PinName, String FromPort)
    {
     return -1;
    }

public long  getPortAddr(String ResName, String FromPort)
    {

     return -1;
    }

public void setResName(String OldName, String NewName)
    {
    }

public String getResHint(String ResName)
    {
     return "";
    }

public void setResHint(String ResName, String NewHint)
    {
    }

public String getPinName(short PinNo)
    {
     return "";
    }

/**
 * Both coordinates are set to 65535, the largest unsigned 16-bit value, instead of being left at
 * their defaults.
 */
public TPEPoint getPinBGApos(short PinNo)
    {
     TPEPoint Result = new TPEPoint();
     Result.X=65535; Result.Y=65535;
     return Result;
    }

public int getPinNum(String PinName)
    {
     return -1;
    }

public String getPinNumStr(String PinName)
    {
     return "";
    }

public TCompPred getPinOwner(short PinNo)
    {
     TCompPred Result = null;

     Result = null;
     return Result;
    }

/**
 * Leaves Ikona untouched, unlike getResOwnerItem, which clears it.
 */
public TCompPred getResOwnerComp(String ResName, SYSTEM_PLONGINT Ikona)
    {
     return null;
    }

public TInspItem getResOwnerItem(String ResName, SYSTEM_PLONGINT Ikona)
    {
     TInspItem Result = null;

     Result = null;
     // Ikona is reset to 0 along with the null result.
     Ikona.val = 0;
     return Result;
    }

public void getResPins(String NodeName, TImgIndxsArrWithWrtPos PinsArray)
    {
    }

/**
 * Returns a new 32-byte array of zeros; copying in another zeroed array leaves it all zero.
 */
public byte[] getResAttr(String ResName)
    {
     byte[] Result = new byte[32];

     System.arraycopy(new byte[32], 0,Result, 0,32);
     return Result;
    }

public String getDefaultName(String ResName)
    {
     return "";
    }

/**
 * Zeroes the first 32 bytes of the caller's Access array, which must hold at least 32 bytes or
 * arraycopy throws IndexOutOfBoundsException. The -1 result then marks that no control exists.
 */
public long  getControl(String NodeName, byte[] Wanted, byte[] Access)
    {
     System.arraycopy(new byte[32], 0,Access, 0,32);
     return -1;
    }

public String getRegisterName(String ResName, byte[] Wanted)
    {

     return "";
    }

public String getFather(String ResName, byte[] Wanted)
    {
     return "";
    }

public TStringList getFathers(String ResName, byte[] Wanted)
    {
     return null;
    }

public String getCooperative(String ResName, byte[] Wanted, byte[] NoWanted)
    {

     return "";
    }

public TStringList getCooperatives(String ResName, byte[] Wanted, byte[] NoWanted)
    {
     return null;
    }

public boolean isCooperative(String ResName, String CooperativeName, byte[] Wanted, byte[] NoWanted)
    {
     return false;
    }

public int getCooperativeIndex(String ResName, String CooperativeName)
    {
     return -1;
    }

public TStringList getBlockedBy(String RegisterName)
    {
     TStringList Result = null;

     Result = null;
     return Result;
    }

/**
 * This and the clock getters below all report 0.0 MHz.
 */
public double getMinClock()   // returns Minimum allowed processor frequency in MHz
     {
      double Result = 0.0;

      Result = 0.0;
      return Result;
     }

public double getMaxClock()   // returns Maximum allowed processor frequency in MHz
    {
     double Result = 0.0;
     Result = 0.0;
     return Result;
    }

public double getMinClockLow()   // returns Minimum allowed low processor frequency in MHz
    {
     double Result = 0.0;
     Result = 0.0;
     return Result;
    }

public double getMaxClockLow()   // returns Maximum allowed low processor frequency in MHz
    {
     double Result = 0.0;
     Result = 0.0;
     return Result;
    }

public double getClock()   // returns Target processor frequency in MHz
    {
     double Result = 0.0;
     Result = 0.0;
     return Result;
    }

public double getPLLclock()   // returns Internal PLL frequency in MHz
    {
     double Result = 0.0;
     Result = 0.0;
     return Result;
    }

public double getActiveClock()   // returns Active processor frequency in MHz
    {
     double Result = 0.0;
     Result = 0.0;

     return Result;
    }

public double getSystemClock()   // returns Active System Clock frequency in MHz
    {
     double Result = 0.0;
     Result = 0.0;
     return Result;
    }

public double getInternalClock()   // returns Active Internal Clock frequency in MHz
    {
     double Result = 0.0;
     Result = 0.0;

     return Result;
    }

/**
 * Returns null, so callers get no high or low speed systems to choose from.
 */
public TStringList getSystemClockSpeed()   // returns List of other speed systems( HI and LOW )
    {
     TStringList Result = null;
     Result = null;

     return Result;
    }

public void setSystemClockSpeed(int INDEX)   // sets active speed system
    {
    }

/**
 * Returns "???" where the other string queries here return an empty string.
 */
public String getCpuSourceClockType()   // returns type of the source clock(high/low), PLL-able, Target clock
     {
      return "???";
     }

public boolean isPLL()   // returns True if PLL allocated
    {
     return false;
    }

/**
 * false here means the PLL clock could not be set, following the existing comment.
 */
public boolean setPLLclock(double Clock, double Precision)   // returns False in error
    {
     return false;
    }

/**
 * All three outputs are set to 0, unlike the example values in the comment.
 */
public void getPLLsettings(PLongNumber MultAll, PLongNumber Mult, PLongNumber Divi)   // Eg.: MUL_ALL = 9, MUL = 9, DIVI = 0
    {
      MultAll.val=0; Mult.val=0; Divi.val=0;
    }

public String getSupportedPLLsettingsHint()   // returns Ranges for etc.: r=0 .. 7 or r=1 .. 2 etc
    {
     return "";
    }

public void setClock(double NewClk)   // sets the target processor frequency
    {
    }

public double getClockLow()   // returns target low processor frequency in MHz
    {
     double Result = 0.0;
     Result = 0.0;

     return Result;
    }

public void setClockLow(double NewLowClk)   // sets the target low processor frequency
    {
    }

/**
 * This and the four size getters below report zero for every memory kind.
 */
public long getROMsize()
{
     long Result = 0;
     Result = 0;
     return Result;
    }

public long getRAMsize()
    {
     long Result = 0;
     Result = 0;
     return Result;    }

public long getOTPsize()
    {
     long Result = 0;
     Result = 0;
     return Result;    }

public long getFLASHsize()
    {
     long Result = 0;
     Result = 0;
     return Result;    }

public long getEPROMsize()
    {
     long Result = 0;
     Result = 0;
     return Result;    }

public void getIntMemSizes(TCpuInternalMemorySizes IntMemSizes)   // returns the internal memory sizes
    {
      // Every memory size in the given record is overwritten with 0.
      IntMemSizes.RAM=0; IntMemSizes.ROM=0; IntMemSizes.OTP=0; IntMemSizes.EPROM=0; IntMemSizes.FLASH=0;
    }

public void setIntMemSizes(TCpuInternalMemorySizes IntMemSizes)   // sets the internal memory sizes
    {
    }

/**
 * All four temperature outputs are left as the caller set them.
 */
public void getTemperature(SYSTEM_PLONGINT storLo, SYSTEM_PLONGINT storHi, SYSTEM_PLONGINT workLo, SYSTEM_PLONGINT WorkHi)   // storage and working
    {
    }

/**
 * Both supply limits are left unchanged.
 */
public void getPowerSupply(SYSTEM_PSINGLE powerMin, SYSTEM_PSINGLE powerMax)   // returns Power supply range
    {
    }

/**
 * Always rejects the variant.
 */
public boolean setVariant(StringBuffer VariantName)   // parameter must be variant
    {
     return false;
    }

public void getCpuLookup(TCpuLookup CpuLookup)
    {
    }

public TStringList getCpuVariants()
    {
     TStringList Result = null;
     Result = null;
     return Result;
    }

public boolean setTiming2(String ResName, TInspItem Itm, TTimingDefinitions Timing)
    {
     return false;
    }

public boolean buildTiming()
{
    return false;
}


/**
 * This and getTargetTimingVariants return null instead of an empty boundaries array.
 */
public TPBoundariesArray getTimingVariants(String PrsName, long MinCount, long MaxCount, byte[] Cls, int Presc)
{
     TPBoundariesArray Result = null;
     Result = null;
     return Result;
}

public TPBoundariesArray getTargetTimingVariants(String PrsName, byte[] Cls, double Pres, long MinCount, long MaxCount)
{
     TPBoundariesArray Result = null;
     Result = null;
     return Result;
}


public boolean getActualTiming(String TimingRequeded, TPrescCompareOverTotal Timing)
    {
     return false;
    }

public boolean getActualTiming2(String ResName, TTimingDefinitions Timing)   // timer name and timing
    {
     return false;
    }

public String getPrescalerTiming(String PrscName)
    {
     return "";
    }

/**
 * Returns an empty string and clears the allocation flag, so no following timer is reported.
 */
public String getPrescalerTimingAndTimerAllocated(String PrscName, SYSTEM_PBOOLEAN IsNextDeviceTimerAllocated)
    {
     StringBuffer Result = new StringBuffer(); // INIT to ""

     Result.setLength(0);
     IsNextDeviceTimerAllocated.val = false;
     return Result.toString();
    }

/**
 * Reports zero timing and marks the prescaler as not being a clock source.
 */
public double getTotalPrescTiming(String PrescName, SYSTEM_PBOOLEAN IsClockSource)
    {
     double Result = 0.0;
     Result = 0.0;
     IsClockSource.val = false;

     return Result;
    }

public void setFixedPrescClock(String PrescName, double FreqMHz)
{
    // Calls DelphiSystem.Assert with a false condition and the method name as the message, so
    // every call takes the assertion failure path.
    DelphiSystem.Assert(false,"TUnsupportedCpu.setFixedPrescClock");
}

public boolean setForeignClock(String ForeignClkDev, String DevDevice, long Presc, long DivFactor)
{
    return false;
}


public void releaseForeignClock(String PreviousDevice, String CurrentDevice)
{
}

/**
 * Like setFixedPrescClock, this asserts with a false condition and the method name instead of
 * returning.
 */
public void disableClockPresc(String SpeedModeName, String PrescName, String trReason)
{
    DelphiSystem.Assert(false,"TUnsupportedCpu.disableClockPresc");
}


public TStringList getDisabledClockReasons(String PrescName)
{
     TStringList Result = null;

     Result = null;
     return Result;
}

public boolean existRes(String resName)
    {

      return false;
    }

/**
 * Returns null and leaves Pocet unchanged, so the caller's count is not reset.
 */
public TPLimit getPriority(String ResName, SYSTEM_PLONGINT Pocet)
    {
     TPLimit Result = null;
     Result = null;
     return Result;
    }

public TPLimit getPrescaler(String Resname, SYSTEM_PLONGINT Pocet, String JoinPresc, TStringList ExtraSelectValues)
    {
     TPLimit Result = null;
     Result = null;
     return Result;
    }

/**
 * Only Shared is cleared; the Pins buffer is left as passed in.
 */
public void getPrescalerInfo(String PrescName, StringBuffer Pins, SYSTEM_PBOOLEAN Shared)
{
     Shared.val = false;
}

/**
 * Always refuses the value, whatever owner or value is given.
 */
public boolean setPrescaler(String PrescName, TCompPred IamvalueOwner, long ValueToSet)
    {
     return false;
    }

public void renameAs(TCpu Cpu)   // parameter must be variant . can be a different CPU model
    {
    }

/**
 * Returns an empty string rather than echoing DefaultName, as the existing comment requires.
 */
public String getActiveFromDefault(String DefaultName)   // translates default name into current device name
    {
     return "";   // NOT allowed return self
    }

/**
 * This and the three register-list getters below return null, not an empty list.
 */
public TStringList getDeviceRegisters(String ResourceKind)   // returns PEPT_TIMER list or PEPT_ADC or AtomicBit
    {
     TStringList Result = null;

     Result = null;
     return Result;
    }

public TStringList getSpecialRegisters(String RegisterKind)   // dig output, dig input, ADC timer, etc or PEPT_VOLATILE
    {
     TStringList Result = null;
     Result = null;
     return Result;
    }

public TStringList getSpecialRegistersValidity(String RegisterKind)   // dig output, dig input, ADC timer, etc or PEPT_VOLATILE
    {
     TStringList Result = null;
     Result = null;
     return Result;
    }

public TStringList getVolatileRegisters()	// get Volatile registers except SystemRegister
    {
     TStringList Result = null;
     Result = null;
     return Result;
    }

/**
 * Does nothing, so there are no default names to set.
 */
public void setDefaultNames()   // IMPORTANT: sets all default names running ONLY one time
    {
    }

/**
 * Returns false and leaves Bunch unfilled.
 */
public boolean getRegisterBunch(String RegisterName, TRegisterBunch Bunch)
    {
     return false;
    }

public void addFathersForCheckingOwners(String ResName)
{
}

}
