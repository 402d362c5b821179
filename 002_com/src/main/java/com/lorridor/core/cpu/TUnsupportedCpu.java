/*
 * Stands in for a processor the tool cannot model, answering the TCpu query, setting and timing
 * interface with neutral results so callers keep working without a device model. The named
 * constructor derives the stored component type from the name passed in. Queries return null
 * lists, empty strings, -1 indices, zero clocks and sizes, false flags or an undefined register
 * address, and many out-parameters are filled with matching neutral values. Setters do nothing or
 * return false, while setFixedPrescClock and disableClockPresc pass false to DelphiSystem.Assert.
 * Apart from construction and copying, no method here touches instance state, so calls can come in
 * any order.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.components.TCompPred;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TCPUDev;
import com.lorridor.core.cpumodel.TPBoundariesArray;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.TPrescCompareOverTotal;
import com.lorridor.core.cpumodel.TRegisterBunch;
import com.lorridor.core.cpumodel.TSpecial;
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

import java.math.BigInteger;
import java.util.Collection;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 *    TUnsupportedCpu
 *    Placeholder CPU used when the selected processor is not supported;
 *    all queries return empty or undefined values.
 */
public class TUnsupportedCpu extends TCpu
{
    @Override
    public void _init()
    {
    	// Returns early once _init_called is set, so super._init runs only on the first call even
    	// though both constructors call _init.
    	if (_init_called)
    		return;
    	super._init();
    }

    public TUnsupportedCpu()
    {
    	_init();
    }

    public void _copy(TUnsupportedCpu _origin)
    {
    	super._copy(_origin);
    }

    @Override
    public Object _clone()
    {
    	// The copy is built with the no-argument constructor and then filled by _copy, which
    	// defers entirely to TCpu._copy; this class declares no fields of its own to copy.
    	TUnsupportedCpu dest = new TUnsupportedCpu();
    	dest._copy(this);
    	return dest;
    }

    // Strips the "unsupported component" prefix from the component name, if present
    public TUnsupportedCpu(String CompName, TPE_Sts PE_Sts)
    { super(CompName, PE_Sts);
    	_init();
    	// SYSTEM.Copy uses a 1-based start, so 1 plus the 25-character prefix length starts right
    	// after the prefix: "@ Unsupported Component @Foo" yields "Foo". The count passed is the
    	// whole name length, longer than what remains. A name equal to the bare prefix yields an
    	// empty type.
    	if (CompName.startsWith("@ Unsupported Component @"))
        	unsupportedBeanCompType = SYSTEM.Copy(CompName, 1
    				+ "@ Unsupported Component @".length(), CompName.length());
        else
        	unsupportedBeanCompType = CompName;
    }
    
    @Override
    public String getDBVersion() 
    {
    	// A fixed "0" is reported as the device database version, whatever the component.
    	return "0";
    }

    @Override
    public String getCpuVariant()
    {
        // With no variant list, the variant name is simply the component type reported by
        // getCompType.
        return getCompType();
    }

    @Override
    public short getPins()
    {
        return 0;
    }
    
    @Override
    public TStringList getResSpec(Set<TAnyDevice.TCPUDevices> Contain,
                     Set<TAnyDevice.TCPUDevices> NoContains,
                     TImgIndxsArrWithWrtPos ImageIndexes, 
                     Collection<String> requiredSpecRegs,
                     Collection<String> forbiddenSpecRegs)
    {
    	// Null, not an empty TStringList, so callers must test for null before iterating; the same
    	// holds for getRes, getChilds, getFathers, getCooperatives and the other list getters
    	// below.
    	return null;
    }

    @Override
    public TStringList getRes(Set<TAnyDevice.TCPUDevices> Contain,
                    Set<TAnyDevice.TCPUDevices> NoContains,
                    TImgIndxsArrWithWrtPos ImageIndexes) 
    { 
    	return null;
    }

    @Override
    public boolean sharedRes(String ResName) 
    {
    	return false; 
    }

    public int getDeviceInfo(String ResName,
    			String Wanted) 
    {
    	// -1 is returned for any resource and key, like the other number and index lookups below.
    	return -1; 
    }

    @Override
    public TStringList getChilds(String ResName, Set<TAnyDevice.TCPUDevices> Wanted,
                    Set<TAnyDevice.TCPUDevices> NotWanted,
                    TImgIndxsArrWithWrtPos Icons)
    {
    	return null; 
    }

    @Override
    public int getADchannelNum(String ADresult_name,
                                 String ADdeviceName) 
    {
    	return -1; 
    }

    @Override
    public int getCntrExtClockNum(String CntrName, 
                             String ClockName)
    {
    	return -1;
    }

    @Override
    public void getExtClockPrescTiming(String TimerName,
    			 String clkName,
    			 SYSTEM_PPOINTER Presc, 
    			 SYSTEM_PLONGINT PrescNum,
    			 SYSTEM_PBOOLEAN isTiming)
    {
		 // All three out-parameters are written, so a caller reading them afterwards sees null, 0
		 // and false rather than whatever it passed in.
		 Presc.val = null;
		 PrescNum.val = 0; 
		 isTiming.val = false;         
    }

    @Override
    public int getPinNumOnPort(String ResName, String portName) 
    {
    	return -1; 
    }

    @Override
    public BigInteger getPortAddr(String ResName,
    			String portName) 
    {
    	// TCPUDev.UNDEFINED_REGISTER_ADDRESS is a shared BigInteger constant, so callers should
    	// test the result with equals against that constant.
    	return TCPUDev.UNDEFINED_REGISTER_ADDRESS; 
    }

    @Override
    public void setResName(String OldName,
    			String NewName)
    {}    		

    @Override
    public boolean setResCustomName(String vResName, String vCustomName)
    {    				
        return false;  // Custom names are not supported       
    }

    @Override
	public String	isCustomNameApplicableForPeripheral(String defaultName,String customName)
	{
		// Any default and custom name pair gets this same text, which explains the refusal in
		// words.
		return "The selected processor is not supported, custom name cannot be applied";
	}

    @Override
    public String getResHint(String ResName)
    {
    	return ""; 
    }

    @Override
    public void setResHint(String ResName,
    		String NewName)
    {}

    @Override
    public String getPinName(short PinNo) 
    { 
    	return ""; 
    }

    @Override
    public TPEPoint getPinBGApos(short PinNo)
    {
    	// Both coordinates are set to 65535 for every PinNo, so all pins report the same position.
    	TPEPoint Result = new TPEPoint();
        Result.X = 65535;
        Result.Y = 65535;
        return Result;
    }

    @Override
    public int getPinNum(String PinName)
    {
    	return -1;
    }

    @Override
    public String getPinNumStr(String PinName)
    {
    	return "";
    }

    @Override
    public TCompPred getPinOwner(short PinNo)
    {
    	return null;
    }

    @Override
    public TCompPred getResOwnerComp(String ResName,
			SYSTEM_PLONGINT Ikona)
    {
    	return null;
    }

    @Override
    public TInspItem getResOwnerItem(String resName,
    		SYSTEM_PLONGINT Ikona)
    {
    	// Unlike getResOwnerComp, which leaves Ikona as passed, this overload sets it to 0 before
    	// returning the null item.
    	Ikona.val = 0; 
    	return null;   	
    }
    
    @Override
    public TInspItem getResOwnerItem(String resName)
    {
    	return null;
    }

    @Override
    public void getResPins(String ResName,
    		TImgIndxsArrWithWrtPos PinsArray)
    {}

    @Override
    public Set<TAnyDevice.TCPUDevices> getResAttr(String ResName)
    {
    	// Returns the shared TAnyDevice.EMPTY_DEVICE set instead of a new one, so callers should
    	// not add to the result.
    	return TAnyDevice.EMPTY_DEVICE; 
    }

    @Override
    public String getDefaultName(String ResName)
    {
    	return ""; 
    }

    @Override
    public BigInteger getControlAndAccess(String ResName,
    			Set<TAnyDevice.TCPUDevices> Wanted,
                Set<TAnyDevice.TCPUDevices> Access)
    {
    	// The caller's Access set is emptied in place, so any flags it held before the call are
    	// lost; Wanted is not read.
    	Access.clear();
        return TCPUDev.UNDEFINED_REGISTER_ADDRESS;    	
    }

    @Override
    public String getRegisterName(String ResName,
    			  Set<TAnyDevice.TCPUDevices> Wanted)
    {
		return ""; 
    }

    @Override
    public String getFather(String ResName, 
                    Set<TAnyDevice.TCPUDevices> Wanted)
    { 
    	return "";
    }

    @Override
    public TStringList getFathers(String ResName,
    			  Set<TAnyDevice.TCPUDevices> Wanted)
    {
    	return null;
    }

    @Override
    public String getCooperative(String ResName,
                    Set<TAnyDevice.TCPUDevices> Wanted,
                    Set<TAnyDevice.TCPUDevices> NoWanted)
    {
		return ""; 
    }

    @Override
    public TStringList getCooperatives(String ResName,
                        Set<TAnyDevice.TCPUDevices> Wanted,
                        Set<TAnyDevice.TCPUDevices> NoWanted)
    {
    	return null;
    }

    @Override
    public boolean isCooperative(String ResName,
                      String CooperativeName,
                      Set<TAnyDevice.TCPUDevices> Wanted,
                      Set<TAnyDevice.TCPUDevices> NoWanted)
    {
    	return false;
    }

    @Override
    public int getCooperativeIndex(String ResName,
             String CooperativeName)
    {
    	return -1; 
    }

    @Override
    public TStringList getBlockedBy(String ResName)
    {
    	return null;
    }

    @Override
    public double getMinClock()
    {
    	// All clock getters return 0.0, so a period computed by dividing by them gives Infinity or
    	// NaN in double arithmetic rather than an exception.
    	return 0.0; 
    }

    @Override
    public double getMaxClock()
    {
    	return 0.0; 
    }

    @Override
    public double getMinClockLow()
    {
		return 0.0; 
    }

    @Override
    public double getMaxClockLow()
    {
		return 0.0; 
    }

    @Override
    public double getClock()
    {
    	return 0.0; 
    }

    @Override
    public double getPLLclock()
    {
    	return 0.0; 
    }

    @Override
    public double getActiveClock()
    {
    	return 0.0; 
    }

    @Override
    public double getSystemClock()
    {
		return 0.0; 
    }

    @Override
    public double getInternalClock()
    {
    	return 0.0; 
    }

    @Override
    public TStringList getSystemClockSpeed()
    {
    	return null;
    }

    @Override
    public void setSystemClockSpeed(int INDEX)
    {}

    @Override
    public String getCpuSourceClockType()
    {
    	// A literal "???" is returned here, not an empty string as the other text getters return.
    	return "???";
    }

    @Override
    public boolean isPLL()
    {
    	return false; 
    }

    @Override
    public boolean setPLLclock(double Clock,
    				  double Precision) 
    {
    	return false; 
    }

    @Override
    public void getPLLsettings(PLongNumber MultAll,
                  PLongNumber Mult,
                  PLongNumber Divi)
    {
		// Multiplier and divider all read 0 afterwards; long division by Divi would throw
		// ArithmeticException.
		MultAll.val = 0L; Mult.val = 0L; Divi.val = 0L;	
    }

    @Override
    public String getSupportedPLLsettingsHint()
    {
    	return ""; 
    }

    @Override
    public void setClock(double NewClk)
    {}

    @Override
    public double getClockLow()
    {
    	return 0.0; 
    }

    @Override
    public void setClockLow(double NewLowClk)
    {}

    @Override
    public BigInteger getROMsize()
    {
    	return BigInteger.ZERO; 
    }

    @Override
    public BigInteger getRAMsize()
    {
    	return BigInteger.ZERO; 
    }

    @Override
    public BigInteger getOTPsize()
    {
		return BigInteger.ZERO; 
    }

    @Override
    public BigInteger getFLASHsize()
    {
    	return BigInteger.ZERO; 
    }

    @Override
    public BigInteger getEPROMsize()
    {
    	return BigInteger.ZERO; 
    }

    @Override
    public void getIntMemSizes(TCpuInternalMemorySizes IntMemSizes)
    {
    	// Fills the same five fields with zero that getROMsize through getEPROMsize return one by
    	// one, so both routes agree.
    	IntMemSizes.RAM = BigInteger.ZERO;
    	IntMemSizes.ROM = BigInteger.ZERO;
    	IntMemSizes.OTP = BigInteger.ZERO;
    	IntMemSizes.EPROM = BigInteger.ZERO;
    	IntMemSizes.FLASH = BigInteger.ZERO;
    }

    @Override
    public void setIntMemSizes(TCpuInternalMemorySizes IntMemSizes)
    {}

    @Override
    public void getTemperature(SYSTEM_PLONGINT storLo,
                  SYSTEM_PLONGINT storHi,
                  SYSTEM_PLONGINT workLo,
                  SYSTEM_PLONGINT WorkHi)
    {}

    @Override
    public float getPowerSupply_Min()
    {
    	return 0; 
    }

    @Override
    public float getPowerSupply_Max()
    {
		return 0;
    }

    @Override
    public boolean setVariant(StringBuffer VariantName)
    {
    	// VariantName is left as passed and false is returned for any name.
    	return false; 
    }

    @Override
    public void getCpuLookup(TCpuLookup cpuLookup)
    {}

    @Override
    public TStringList getCpuVariants()
    {
    	return null;
    }

    @Override
    public boolean setTiming2(String ResName,
    		TInspItem Itm,
    		TTimingDefinitions Timing)
    {
		return false; 
    }

    @Override
    public boolean buildTiming()
    {
        return false; 
    }

    @Override
    public TPBoundariesArray getTimingVariants(String ResName,
                                  long MinCount,
                                  long MaxCount, 
                                  Set<TAnyDevice.TCPUDevices> Cls,
                                  int Presc) 
    {
    	// Null rather than an empty TPBoundariesArray for any count range, clock set or prescaler.
    	return null; 
    }

    @Override
    public TPBoundariesArray getTargetTimingVariants(String ResName,
                                  Set<TAnyDevice.TCPUDevices> Cls, 
                                  double Pres,
                                  long MinCount,
                                  long MaxCount)
    {
    	return null;
    }

    @Override
    public boolean getActualTiming(String ResName,
    		TPrescCompareOverTotal PrescCompareOverTotal) 
    {
		return false; 
    }

    @Override
    public boolean getActualTiming2(String ResName,
                     TTimingDefinitions Timing)
    {
    	return false; 
    }

    @Override
    public String getPrescalerTiming(String PrscName)
    {
		return ""; 
    }

    @Override
    public String getPrescalerTimingAndTimerAllocated(String PrscName,
    		SYSTEM_PBOOLEAN TimerAllocated)
    {
    	String Result = "";
        Result = ""; 
        // The flag is cleared, so a true passed in does not survive the call.
        TimerAllocated.val = false;
        return Result;
    } 

    @Override
    public double getTotalPrescTiming(String ResName,
                         SYSTEM_PBOOLEAN IsClockSource)
    {
	double Result = 0.0;
        Result = 0.0;
        // IsClockSource is forced false alongside the zero total.
        IsClockSource.val=false;
        return Result;
    }

    @Override
    public void setFixedPrescClock(String PrescName,
    		double FreqMHz)
    {
    	// Passes false to Assert with the method name as message, marking any call as unexpected
    	// for this device; nothing else is changed.
    	DelphiSystem.Assert(false,"TUnsupportedCpu.setFixedPrescClock");
    }

    @Override
    public boolean setForeignClock(String target,
    		String source,
            long Pr,
            long compVal)
    {
    	return false; 
    }

    @Override
    public void releaseForeignClock(String target,
    		String source)
    {}

    @Override
    public String disableClockPresc(String speedModeName,
                       String resName,
                       String disableReason)
    {
    	// Same Assert as setFixedPrescClock; if execution continues past it, null is returned.
    	DelphiSystem.Assert(false,"TUnsupportedCpu.disableClockPresc");
		return null; 
    }

    @Override
    public TStringList getDisabledClockReasons(String ResName)
    {
    	return null;
    }

    @Override
    public boolean existRes(String ResName)
    {
    	// False for any name, so code that checks existRes first treats every resource as absent.
    	return false;
    }

    @Override
    public TPLimit getPriority(String ResName,
    		SYSTEM_PLONGINT Pocet) 
    {
    	// Pocet is not written, so callers see whatever count they passed in.
    	return null; 
    }

    @Override
    public TPLimit getPrescaler(String ResName,
                  SYSTEM_PLONGINT Pocet, 
                  String JoinPresc, 
                  TStringList ExtraSelectValues)
    {
       return null;
    }

    @Override
    public void getPrescalerInfo(String ResName,
                    StringBuffer PreDev, 
                    SYSTEM_PBOOLEAN Shared)
    {
    	// Only Shared is written; PreDev keeps whatever text the caller put in the buffer.
    	Shared.val = false;
    }

    @Override
    public boolean setPrescaler(String ResName,
             TCompPred comp,
             long Presc)
    {
    	return false;
    }

    @Override
    public String getActiveFromDefault(String NameDef)
    {
    	return "";
    }

    @Override
    public TStringList getDeviceRegisters(String ResName,
                           boolean sorted)
    {
    	return null;
    }

    @Override
    public TStringList getSpecialRegisters(String ResName)
    {
    	return null;
    }

    @Override
    public Collection<TSpecial> getTSpecialRegisters(String ResName)
    {
    	return null;
    }

    @Override
    public  Set<String> getSpecialRegisterNamesUpperCase(String prphName)
    {
    	// Null, not an empty set, whatever peripheral name is given.
    	return null;
    }

    
    @Override
    public TStringList getVolatileRegisters()
    {
    	return null;
    }
    
    @Override
    public boolean getRegisterBunch(String regName, TRegisterBunch registerBunch)
    {
    	// registerBunch is not filled and false is returned for any register name.
    	return false;
    }

    @Override
    public void addFathersForCheckingOwners(String ResName)
    {
    }

	@Override
	public boolean	setPrescalerSwitch( String WhichAllow, String PrescalerDevName)
	{
		// Both prescaler switch methods return false for any names and change nothing.
		return false;
	}

	@Override
	public boolean	releasePrescalerSwitch( String PrescalerDevName)
	{
		return false;
	}

}
