/*
 * Holds the state of a CPU model component and offers a wide set of queries and setters over its
 * resources, pins, clocks, memory sizes, timing and prescalers. The constructor runs _init, which
 * allocates the owned text buffers, two helper objects and three fixed-size arrays; most list and
 * item fields stay null until something else assigns them. _clone builds a fresh instance and
 * fills it through _copy. _copy gives the copy its own text, its own arrays and its own helper
 * objects, but shares every list, item and cache reference with the source. Every method declared
 * after _clone answers with null, 0 or false, or does nothing, whatever its arguments.
 */
package com.lorridor.core.cpu;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.TPBoundariesArray;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.TPrescCompareOverTotal;
import com.lorridor.core.cpumodel.TRegisterBunch;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.TEnumGrupItem;
import com.lorridor.core.inspector.items.TEnumItem;
import com.lorridor.core.inspector.items.TListItemFromFile;
import com.lorridor.core.inspector.items.TVrntItem;
import com.lorridor.core.pe.IOTypes;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TAddrChangeDef;
import com.lorridor.core.pe.TCpuInternalMemorySizes;
import com.lorridor.core.pe.TCpuLookup;
import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.core.pe.TInitSeqCategory;
import com.lorridor.core.pe.TMP_Defines;
import com.lorridor.core.pe.TPEPoint;
import com.lorridor.core.shared.PLongNumber;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;
import mhc.runtime.pas.SYSTEM_PSINGLE;

public class TCpu extends TCompnt {

	/**
	 * This field and most reference fields below are never created in this class, so they are null
	 * on a new instance until assigned from outside.
	 */
	public TCompntList FOwnerItemsList;
	public TInspItem FADTimingOwnerItem;

	public TStringList FCPUmodelState;
	/**
	 * This is an owned buffer allocated in _init; _copy replaces its content rather than the
	 * reference.
	 */
	public StringBuffer FNotInitedCPUvariant;
	public TStringList FRenamedPeripherals;
	/**
	 * Allocated in _init and filled through its own _copy, so each instance keeps a separate sizes
	 * object.
	 */
	public TCpuInternalMemorySizes FIntMemSizes;

	public TClonedSource clonedSource;
	public boolean disableClones;

	public TStringList FCPU_variant_SpecRegList;
	public StringBuffer MasterToolMcuName;
	public StringBuffer PackageName;

	/**
	 * Starts as smrInMcuInit_NONE and is copied by value.
	 */
	public CpuComponents.TShowModifiedRegsInMcuInit ShowModifiedRegsInMcuInit = CpuComponents.TShowModifiedRegsInMcuInit.smrInMcuInit_NONE;
	public byte McuInitRegisterMapIndex;

	/**
	 * Both flags start false on a new instance and are copied as plain values.
	 */
	public boolean IsCPUmodelInited;
	public boolean CPUmodelInitedSuccessfuly;

	public TStringList FSpecRegsNamesBuffer;

	boolean FMainTest;

	TObjectList FSharedPeripheralItems;
	TStringList FADpinsBuffer;
	TStringList F_PESL_CFG;
	TStringList FForeignClockUsers;
	TStringList FAllVolatileRegistersBuffer;

	public int VolatileRegistersFrstAddrIndex;

	public long FMaxVolatileRegisterAddress;

	/**
	 * All four number formats default to nfDEC and are copied by value, so a clone can change them
	 * without touching its source.
	 */
	public PEtypes.TNumberFormat  HighNumFormat = PEtypes.TNumberFormat.nfDEC;
	public PEtypes.TNumberFormat  AsmAddrFormat = PEtypes.TNumberFormat.nfDEC, AsmDataFormat = PEtypes.TNumberFormat.nfDEC, AsmBitsFormat = PEtypes.TNumberFormat.nfDEC;

	public TInspItem TimingErrorSetToItm;

	/**
	 * _init creates sixteen empty slots here, and _copy relies on that fixed length.
	 */
	public TInitSeqCategory[] InitSeqCategories;

	public boolean UserInitSeq;
	public TObjectList FInitSeqItems;

	/**
	 * _init creates four flags here, all false at first.
	 */
	public boolean[] UsedPrphGrpExpanded ;
	public int UsedPrphItmSelected;

	public  boolean BigEndian;
	public TCompntList CompilerProperties;

	public StringBuffer DestLanguage;
	public StringBuffer FDestCompiler;
	public TCompilerDesc DestCompilerDesc;

	/**
	 * Defaults to ivttype_ROM until changed.
	 */
	public PEtypes.TIVTtype FIVTtype = PEtypes.TIVTtype.ivttype_ROM;
	public StringBuffer ManualVersion;
	public int RegistersPrgGenRevAfter;

	public boolean NoInterrupts, NoInterruptPriority;
	public boolean PrioritySwap;
	public boolean PriorityLess;
	public boolean PrioritySupported;
  public StringBuffer GlobalPriority;
	public boolean BitNumbersInversed;
	public boolean SeparateFunctionsOfBitOfRegister;
	public boolean DontBitsGroupToBitsForIOMap;
	public int AllowPinSharingType;
	public boolean AllowInputOutputSharing, EditRegisters, SpeedModeList;
	public TListItemFromFile FSpeedModeList_ListProperty;

	public TMP_Defines FClearedPrgDefines;

	public TEnumGrupItem FInitUnusedIOPinsItem;
	public TEnumItem FInitUnusedIOPinsItem_Pull, FInitUnusedIOPinsItem_ODE, FInitUnusedIOPinsItem_OutputValue;
	public TInspItem FInitUnusedPinItem;

	public TStringList FSharedPrescList;
	public TStringList FWriteOncePrescalers;

	public TStringList FFixedClockPrescalers;
	public boolean FInterruptUsersModified;

	public TObjectList FMemoryUsers;
	public StringBuffer FDataDirectory;
	public long RegBase;

	public StringBuffer CpuDatabaseName;

	TStringList FTimingAD;

	TInspItem FADerrItm;

	public TAddrChangeDef AddrRangeChange;

	/**
	 * _init creates three empty slots here, and _copy relies on that fixed length.
	 */
	public TVrntItem[] MainPrescalerItem;

	public TStringList SharedDevs;

	public StringBuffer Producer, Family, FSubFamily;

	public TStringList InterruptUsers;

	/**
	 * Both clock values start at 0.0 and are copied by value.
	 */
	public double FActualClock, FActualClockLow;

	public TStringList Aliases;

	/**
	 * Defaults to orUP.
	 */
	public IOTypes.TOrientation Orientation = IOTypes.TOrientation.orUP;

	public TStringList PluginExtraSymbols;
	public TStringList UsedPeripheries;
	public TStringList ReinitedRegs;

	/**
	 * A single cached object that _copy shares between a clone and its source.
	 */
	public TMemoryDef FMemoryMapCache;
	int FPreviousRegisterInfoRegIndex;
	char FPinFunctionsDelimiter;

	/**
	 * Allocates the members that _copy writes into, so it must run before _copy on any instance.
	 */
	@Override
	public void _init()
	{
		// Returns at once when _init_called is already set, so a second call keeps the existing
		// buffers and their contents instead of replacing them.
		if (_init_called) return;
		// The base class initialises its part before this class allocates its own buffers.
		super._init();
		FNotInitedCPUvariant = new StringBuffer();
		FIntMemSizes = new TCpuInternalMemorySizes();
		MasterToolMcuName  = new StringBuffer();
		PackageName = new StringBuffer();
		DestLanguage = new StringBuffer();
		// These array lengths (16, 4 and 3) must match the counts that System.arraycopy uses in
		// _copy, or copying throws ArrayIndexOutOfBoundsException.
		InitSeqCategories = new TInitSeqCategory[16];
		UsedPrphGrpExpanded = new boolean[4];
		FDestCompiler = new StringBuffer();
		ManualVersion = new StringBuffer();
		GlobalPriority = new StringBuffer();
		FDataDirectory = new StringBuffer();
		CpuDatabaseName = new StringBuffer();
		AddrRangeChange = new TAddrChangeDef();
		MainPrescalerItem = new TVrntItem[3];
		Producer = new StringBuffer();
		Family = new StringBuffer();
		FSubFamily = new StringBuffer();
	}

	/**
	 * Calling _init here ensures that every instance has its buffers, helper objects and arrays
	 * before any _copy or setter uses them.
	 */
	public TCpu()
	{
		_init();
	}

	/**
	 * Overwrites this instance with the state of _origin. Neither instance may have null buffers,
	 * arrays, FIntMemSizes or AddrRangeChange, because these are written into or read rather than
	 * reassigned. _origin must not be null.
	 */
	public void _copy(TCpu _origin)
	{
		// The base class fields are copied first, and then the fields of this class.
		super._copy(_origin);
		// A plain reference copy, so the clone and the source use the same list object, and an
		// edit through either one shows in both.
		FOwnerItemsList = _origin.FOwnerItemsList;
		FADTimingOwnerItem = _origin.FADTimingOwnerItem;
		FCPUmodelState = _origin.FCPUmodelState;
		// Clearing and then appending copies the content only. For example, if the source holds
		// "ABC" and this buffer holds "XYZW", the result is "ABC", and later edits to either
		// buffer stay separate.
		FNotInitedCPUvariant.setLength(0);
		FNotInitedCPUvariant.append(_origin.FNotInitedCPUvariant);
		FRenamedPeripherals = _origin.FRenamedPeripherals;
		// The target object is kept and filled from the source, so this instance never shares its
		// sizes object with _origin.
		FIntMemSizes._copy(_origin.FIntMemSizes);
		clonedSource = _origin.clonedSource;
		disableClones = _origin.disableClones;
		FCPU_variant_SpecRegList = _origin.FCPU_variant_SpecRegList;
		MasterToolMcuName.setLength(0);
		MasterToolMcuName.append(_origin.MasterToolMcuName);
		PackageName.setLength(0);
		PackageName.append(_origin.PackageName);
		ShowModifiedRegsInMcuInit = _origin.ShowModifiedRegsInMcuInit;
		McuInitRegisterMapIndex = _origin.McuInitRegisterMapIndex;
		IsCPUmodelInited = _origin.IsCPUmodelInited;
		CPUmodelInitedSuccessfuly = _origin.CPUmodelInitedSuccessfuly;
		FSpecRegsNamesBuffer = _origin.FSpecRegsNamesBuffer;
		FMainTest = _origin.FMainTest;
		FSharedPeripheralItems = _origin.FSharedPeripheralItems;
		FADpinsBuffer = _origin.FADpinsBuffer;
		F_PESL_CFG = _origin.F_PESL_CFG;
		FForeignClockUsers = _origin.FForeignClockUsers;
		FAllVolatileRegistersBuffer = _origin.FAllVolatileRegistersBuffer;
		VolatileRegistersFrstAddrIndex = _origin.VolatileRegistersFrstAddrIndex;
		FMaxVolatileRegisterAddress = _origin.FMaxVolatileRegisterAddress;
		DestLanguage.setLength(0);
		DestLanguage.append(_origin.DestLanguage);
		HighNumFormat = _origin.HighNumFormat;
		AsmAddrFormat = _origin.AsmAddrFormat;
		AsmDataFormat = _origin.AsmDataFormat;
		AsmBitsFormat = _origin.AsmBitsFormat;
		TimingErrorSetToItm = _origin.TimingErrorSetToItm;
		// Copies exactly 16 element references. If the source array is shorter this throws, and
		// the category objects themselves end up shared between the two instances.
		System.arraycopy(_origin.InitSeqCategories, 0, InitSeqCategories, 0, 16);
		UserInitSeq = _origin.UserInitSeq;
		FInitSeqItems = _origin.FInitSeqItems;
		// The four booleans are copied as values, so expanding a group in the clone does not
		// change the source.
		System.arraycopy(_origin.UsedPrphGrpExpanded, 0, UsedPrphGrpExpanded, 0, 4);
		UsedPrphItmSelected = _origin.UsedPrphItmSelected;
		BigEndian = _origin.BigEndian;
		CompilerProperties = _origin.CompilerProperties;
		FDestCompiler.setLength(0);
		FDestCompiler.append(_origin.FDestCompiler);
		DestCompilerDesc = _origin.DestCompilerDesc;
		FIVTtype = _origin.FIVTtype;
		ManualVersion.setLength(0);
		ManualVersion.append(_origin.ManualVersion);
		RegistersPrgGenRevAfter = _origin.RegistersPrgGenRevAfter;
		NoInterrupts = _origin.NoInterrupts;
		NoInterruptPriority = _origin.NoInterruptPriority;
		PrioritySwap = _origin.PrioritySwap;
		PriorityLess = _origin.PriorityLess;
		PrioritySupported = _origin.PrioritySupported;
		GlobalPriority.setLength(0);
		GlobalPriority.append(_origin.GlobalPriority);
		BitNumbersInversed = _origin.BitNumbersInversed;
		SeparateFunctionsOfBitOfRegister = _origin.SeparateFunctionsOfBitOfRegister;
		DontBitsGroupToBitsForIOMap = _origin.DontBitsGroupToBitsForIOMap;
		AllowPinSharingType = _origin.AllowPinSharingType;
		AllowInputOutputSharing = _origin.AllowInputOutputSharing;
		EditRegisters = _origin.EditRegisters;
		SpeedModeList = _origin.SpeedModeList;
		FSpeedModeList_ListProperty = _origin.FSpeedModeList_ListProperty;
		FClearedPrgDefines = _origin.FClearedPrgDefines;
		FInitUnusedIOPinsItem = _origin.FInitUnusedIOPinsItem;
		FInitUnusedIOPinsItem_Pull = _origin.FInitUnusedIOPinsItem_Pull;
		FInitUnusedIOPinsItem_ODE = _origin.FInitUnusedIOPinsItem_ODE;
		FInitUnusedIOPinsItem_OutputValue = _origin.FInitUnusedIOPinsItem_OutputValue;
		FInitUnusedPinItem = _origin.FInitUnusedPinItem;
		FSharedPrescList = _origin.FSharedPrescList;
		FWriteOncePrescalers = _origin.FWriteOncePrescalers;
		FFixedClockPrescalers = _origin.FFixedClockPrescalers;
		FInterruptUsersModified = _origin.FInterruptUsersModified;
		FMemoryUsers = _origin.FMemoryUsers;
		FDataDirectory.setLength(0);
		FDataDirectory.append(_origin.FDataDirectory);
		RegBase = _origin.RegBase;
		CpuDatabaseName.setLength(0);
		CpuDatabaseName.append(_origin.CpuDatabaseName);
		FTimingAD = _origin.FTimingAD;
		FADerrItm = _origin.FADerrItm;
		// Filled through its own _copy into the existing object, as with FIntMemSizes above.
		AddrRangeChange._copy(_origin.AddrRangeChange);
		// Copies exactly three references, so the prescaler items are shared with the source.
		System.arraycopy(_origin.MainPrescalerItem, 0, MainPrescalerItem, 0, 3);
		SharedDevs = _origin.SharedDevs;
		Producer.setLength(0);
		Producer.append(_origin.Producer);
		Family.setLength(0);
		Family.append(_origin.Family);
		FSubFamily.setLength(0);
		FSubFamily.append(_origin.FSubFamily);
		InterruptUsers = _origin.InterruptUsers;
		FActualClock = _origin.FActualClock;
		FActualClockLow = _origin.FActualClockLow;
		Aliases = _origin.Aliases;
		Orientation = _origin.Orientation;
		PluginExtraSymbols = _origin.PluginExtraSymbols;
		UsedPeripheries = _origin.UsedPeripheries;
		ReinitedRegs = _origin.ReinitedRegs;
		// The memory map cache is shared, so a change made through either instance is seen by
		// both.
		FMemoryMapCache = _origin.FMemoryMapCache;
		FPreviousRegisterInfoRegIndex = _origin.FPreviousRegisterInfoRegIndex;
		FPinFunctionsDelimiter = _origin.FPinFunctionsDelimiter;
	}

	/**
	 * Builds the target with new TCpu(), whose constructor has already run _init, and then fills
	 * it via _copy. The result is always a plain TCpu, even when this is called on a subclass that
	 * does not override _clone, and it is typed Object, so callers must cast it.
	 */
	@Override
	public Object _clone()
	{
		TCpu dest = new TCpu();
		dest._copy(this);
		return dest;
	}

	/**
	 * Returns null here, so callers must allow for a missing version string.
	 */
	public String getDBVersion()
	{
		return null;
	}

	public short getPins()
	{
		return 0;
	}

	/**
	 * Returns null for any filter arrays, register request and image index holder.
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

	public int getDeviceInfo(String ResName, String Wanted)
	{
		return 0;
	}

	public TStringList getChilds(String ResName, byte[] Wanted, byte[] NotWanted, TImgIndxsArrWithWrtPos Icons)
	{
		return null;
	}

	public int getPinNumOnPort(String PinName, String FromPort)
	{
		return 0;
	}

	public long getPortAddr(String ResName, String FromPort)
	{
		return 0;
	}

	public int getADchannelNum(String ADresult, String PinName)
	{
		return 0;
	}

	public int getCntrExtClockNum(String Counter, String PinName)
	{
		return 0;
	}

	/**
	 * The three holder arguments are left exactly as the caller passed them.
	 */
	public void getExtClockPrescTiming(String Counter, String PinName, SYSTEM_PPOINTER Presc, SYSTEM_PLONGINT PrescNum, SYSTEM_PBOOLEAN isTiming)
	{

	}

	public void setResName(String OldName, String NewName)
	{

	}

	public String getResHint(String ResName)
	{
		return null;
	}

	public void setResHint(String ResName, String NewHint)
	{

	}

	public String getPinName(short PinNo)
	{
		return null;
	}

	public TPEPoint getPinBGApos(short PinNo)
	{
		return null;
	}

	public int getPinNum(String PinName)
	{
		return 0;
	}

	public String getPinNumStr(String PinName)
	{
		return null;
	}

	public TCompPred getPinOwner(short PinNo)
	{
		return null;
	}

	/**
	 * Returns null, and the Ikona holder is left unchanged.
	 */
	public TCompPred getResOwnerComp(String ResName, SYSTEM_PLONGINT Ikona)
	{
		return null;
	}

	public TInspItem getResOwnerItem(String ResName, SYSTEM_PLONGINT Ikona)
	{
		return null;
	}

	public void getResPins(String ResName, TImgIndxsArrWithWrtPos PinsArray)
	{

	}

	public byte[] getResAttr(String ResName)
	{
		return null;
	}

	public String getDefaultName(String ResName)
	{
		return null;
	}

	/**
	 * Returns 0 whatever the Wanted and Access arrays contain.
	 */
	public long getControl(String ResName, byte[] Wanted, byte[] Access)
	{
		return 0;
	}

	public String getRegisterName(String ResName, byte[] Wanted)
	{
		return null;
	}

	public String getFather(String ResName, byte[] Wanted)
	{
		return null;
	}

	public TStringList getFathers(String ResName, byte[] Wanted)
	{
		return null;
	}

	public String getCooperative(String ResName, byte[] Wanted, byte[] NoWanted)
	{
		return null;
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
		return 0;
	}

	public TStringList getBlockedBy(String ResName)
	{
		return null;
	}

	/**
	 * Every clock getter in this class returns 0, so code that divides by a clock must guard
	 * against zero.
	 */
	public double getMinClock()
	{
		return 0;
	}

	public double getMaxClock()
	{
		return 0;
	}

	public double getMinClockLow()
	{
		return 0;
	}

	public double getMaxClockLow()
	{
		return 0;
	}

	public double getClock()
	{
		return 0;
	}

	/**
	 * The argument is ignored; FActualClock is not written here.
	 */
	public void setClock(double NewClk)
	{

	}

	public double getActiveClock()
	{
		return 0;
	}

	public double getSystemClock()
	{
		return 0;
	}

	public double getInternalClock()
	{
		return 0;
	}

	public TStringList getSystemClockSpeed()
	{
		return null;
	}

	public void setSystemClockSpeed(int INDEX)
	{

	}

	public String getCpuSourceClockType()
	{
		return null;
	}

	public boolean isPLL()
	{
		return false;
	}

	public double getPLLclock()
	{
		return 0;
	}

	/**
	 * Always returns false, and neither argument changes any field.
	 */
	public boolean setPLLclock(double Clock, double Precision)
	{
		return false;
	}

	/**
	 * The three number holders are left unchanged.
	 */
	public void getPLLsettings(PLongNumber MultAll, PLongNumber Mult, PLongNumber Divi)
	{

	}

	public String getSupportedPLLsettingsHint()
	{
		return null;
	}

	public double getClockLow()
	{
		return 0;
	}

	public void setClockLow(double NewLowClk)
	{

	}

	/**
	 * Each memory size getter here returns 0.
	 */
	public long getROMsize()
	{
		return 0;
	}

	public long getRAMsize()
	{
		return 0;
	}

	public long getOTPsize()
	{
		return 0;
	}

	public long getFLASHsize()
	{
		return 0;
	}

	public long getEPROMsize()
	{
		return 0;
	}

	/**
	 * Leaves the passed object as it is; the FIntMemSizes field is neither read nor written.
	 */
	public void getIntMemSizes(TCpuInternalMemorySizes IntMemSizes)
	{

	}

	public void setIntMemSizes(TCpuInternalMemorySizes IntMemSizes)
	{

	}

	public void getTemperature(SYSTEM_PLONGINT StorLo, SYSTEM_PLONGINT StorHi, SYSTEM_PLONGINT WorkLo, SYSTEM_PLONGINT WorkHi)
	{

	}

	public void getPowerSupply(SYSTEM_PSINGLE PowerMin, SYSTEM_PSINGLE PowerMax)
	{

	}

	/**
	 * Returns false and leaves VariantName unchanged.
	 */
	public boolean setVariant(StringBuffer VariantName)
	{
		return false;
	}

	public String getCpuVariant()
	{
		return null;
	}

	public void getCpuLookup(TCpuLookup CpuLookup)
	{

	}

	public TStringList getCpuVariants()
	{
		return null;
	}

	public void addFathersForCheckingOwners(String ResName)
	{

	}

	/**
	 * Returns false without reading Itm or Timing.
	 */
	public boolean setTiming2(String ResName, TInspItem Itm, TTimingDefinitions Timing)
	{
		return false;
	}

	public boolean buildTiming()
	{
		return false;
	}

	/**
	 * Returns null for any count range, class array or prescaler index.
	 */
	public TPBoundariesArray getTimingVariants(String ResName, long MinCount, long MaxCount, byte[] Cls, int Presc)
	{
		return null;
	}

	public TPBoundariesArray getTargetTimingVariants(String ResName, byte[] Cls, double Pres, long MinCount, long MaxCount)
	{
		return null;
	}

	public boolean getActualTiming(String ResName, TPrescCompareOverTotal PrescCompareOverTotal)
	{
		return false;
	}

	public boolean getActualTiming2(String ResName, TTimingDefinitions Timing)
	{
		return false;
	}

	public String getPrescalerTiming(String PrscName)
	{
		return null;
	}

	public String getPrescalerTimingAndTimerAllocated(String PrscName, SYSTEM_PBOOLEAN IsNextDeviceTimerAllocated)
	{
		return null;
	}

	public double getTotalPrescTiming(String ResName, SYSTEM_PBOOLEAN IsClockSource)
	{
		return 0;
	}

	public void setFixedPrescClock(String PrescName, double FreqMHz)
	{

	}

	/**
	 * Returns false and records nothing in FForeignClockUsers.
	 */
	public boolean setForeignClock(String Target, String Source, long Pr, long compVal)
	{
		return false;
	}

	public void releaseForeignClock(String Target, String Source)
	{

	}

	public void disableClockPresc(String SpeedModeName, String ResName, String Reason)
	{

	}

	public TStringList getDisabledClockReasons(String ResName)
	{
		return null;
	}

	/**
	 * Returns false, so every resource name counts as absent.
	 */
	public boolean existRes(String ResName)
	{
		return false;
	}

	/**
	 * Returns null and leaves the Pocet holder unchanged.
	 */
	public TPLimit getPriority(String ResName, SYSTEM_PLONGINT Pocet)
	{
		return null;
	}

	public TPLimit getPrescaler(String ResName, SYSTEM_PLONGINT Pocet, String JoinPresc, TStringList ExtraSelectValues)
	{
		return null;
	}

	public void getPrescalerInfo(String ResName, StringBuffer PreDev, SYSTEM_PBOOLEAN Shared)
	{

	}

	/**
	 * Returns false and keeps no prescaler value.
	 */
	public boolean setPrescaler(String ResName, TCompPred comp, long Presc)
	{
		return false;
	}

	/**
	 * Nothing is copied or renamed from the given Cpu.
	 */
	public void renameAs(TCpu Cpu)
	{

	}

	public String getActiveFromDefault(String NameDef)
	{
		return null;
	}

	public TStringList getDeviceRegisters(String ResName)
	{
		return null;
	}

	public TStringList getSpecialRegisters(String ResName)
	{
		return null;
	}

	public TStringList getSpecialRegistersValidity(String ResName)
	{
		return null;
	}

	/**
	 * Returns null; the FAllVolatileRegistersBuffer field is not consulted.
	 */
	public TStringList getVolatileRegisters()
	{
		return null;
	}

	public void setDefaultNames()
	{

	}

	/**
	 * Returns false and leaves RB unchanged.
	 */
	public boolean getRegisterBunch(String ResName, TRegisterBunch RB)
	{
		return false;
	}

}
