package com.lorridor.core.cpu;

import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TControlRegDevice;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.lorridor.core.cpumodel.pinsmodel.IPinsModel;
import com.lorridor.core.cpumodel.propertymodel.IPropertyModel;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TVrntItem;
import com.lorridor.core.inspector.items.TAddrItem;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.TEnumGrupItem;
import com.lorridor.core.inspector.items.TEnumItem;
import com.lorridor.core.inspector.items.TListItemFromFile;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.IOTypes;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TAddrChangeDef;
import com.lorridor.core.pe.TCpuInternalMemorySizes;
import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.core.pe.TInitSeqCategory;
import com.lorridor.core.pe.TPEPoint;
import com.lorridor.core.pe.TPackageFilter;
import com.lorridor.runtime.classes.HashPExMap;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * Abstract base for a CPU component. Resource, pin and register queries left abstract depend on
 * the concrete CPU model, while the non-abstract query defaults below return neutral values (0,
 * null or BigInteger.ZERO) until a subclass overrides them.
 */
public abstract class TCpu extends TCompnt implements IPeripheralsModel {

  public static enum TDeviceInfoType {
    SYN_DIVISOR, ASYN_DIVISOR, MIN_TIMER_TICKS, MAX_TIMER_TICKS
  };



  public static final String SPECIAL_REGISTER_NOT_FOUND = "#";

  public TStringList FCPUmodelState;

  public StringBuffer FNotInitedCPUvariant;



  public TStringList FRenamedPeripherals;

  public TCpuInternalMemorySizes FIntMemSizes;

  public TClonedSource clonedSource;

  public boolean disableClones;

  public TStringList FCPU_variant_SpecRegList;

  public String masterToolProcessorName;

  public StringBuffer PackageName;



  public CpuComponents.TShowAdditionallyModifiedRegs showAdditionallyModifiedRegs = CpuComponents.TShowAdditionallyModifiedRegs.DO_NOT_SHOW;

  public byte McuInitRegisterMapIndex;




  public boolean IsCPUmodelInited;

  public boolean CPUmodelInitedSuccessfuly;

  private HashPExMap<Set<String>> fSpecRegsNamesHash;

  boolean FMainTest;

  TObjectList FSharedPeripheralItems;

  private Map<String, TStringList> fADpinsHash;


  TStringList F_PESL_CFG;



  TStringList FForeignClockUsers;

  Map<String, TControlRegDevice> volatileRegistersMap;

  private TControlRegDevice volatileRegisterAtFirstAddress = null;

  private TControlRegDevice volatileRegisterAlphabeticallyFirst = null;

  public TControlRegDevice getVolatileRegisterAtFirstAddress() {
    return this.volatileRegisterAtFirstAddress;
  }

  public TControlRegDevice getVolatileRegisterrAlphabeticallyFirst() {
    return this.volatileRegisterAlphabeticallyFirst;
  }

  public BigInteger FMaxVolatileRegisterAddress = BigInteger.ZERO;

  public StringBuffer DestLanguage;



  public PEtypes.TNumberFormat HighNumFormat = PEtypes.TNumberFormat.nfDEC;

  public PEtypes.TNumberFormat AsmAddrFormat = PEtypes.TNumberFormat.nfDEC;

  public PEtypes.TNumberFormat AsmDataFormat = PEtypes.TNumberFormat.nfDEC;

  public PEtypes.TNumberFormat AsmBitsFormat = PEtypes.TNumberFormat.nfDEC;



  public TInitSeqCategory InitSeqCategories[];

  public boolean UserInitSeq;

  private TObjectList FInitSeqItems;

  public boolean UsedPrphGrpExpanded[];

  public int UsedPrphItmSelected;

  public boolean BigEndian;

  public TCompntList CompilerProperties;

  private String compilerName;

  public TCompilerDesc DestCompilerDesc;

  protected PEtypes.TIVTtype FIVTtype = PEtypes.TIVTtype.ivttype_ROM;

  public StringBuffer ManualVersion;

  public int RegistersPrgGenRevAfter;

  public boolean NoInterrupts;

  public boolean NoInterruptPriority;

  public boolean PrioritySwap;

  public boolean PriorityLess;

  public boolean PrioritySupported;

  private String globalPriorityDeviceName = "";

  public String getGlobalPriorityDeviceName() {
    return this.globalPriorityDeviceName;
  }



  public boolean BitNumbersInversed;

  public boolean SeparateFunctionsOfBitOfRegister;

  public boolean DontBitsGroupToBitsForIOMap;

  private int allowPinSharingType;

  public int getAllowPinSharingType() {
    // ignored when the pins model is supported
    if (isPinsModelSupported()) {
      return 0;
    }
    return this.allowPinSharingType;
  }

  public boolean AllowInputOutputSharing;

  public boolean EditRegisters;



  private boolean indexedSpeedModes;

  public boolean hasIndexedSpeedModes() {
    return this.indexedSpeedModes;
  }

  /**
   * Returns the same flag as hasIndexedSpeedModes.
   */
  @Deprecated
  public boolean isSpeedModeList() {
    return this.indexedSpeedModes;
  }

  private TListItemFromFile FSpeedModeList_ListProperty;



  // Init unused pins items
  private TMP_Bindings FClearedPrgDefines;

  private TEnumGrupItem FInitUnusedIOPinsItem;

  private TEnumItem FInitUnusedIOPinsItem_Pull;

  private TEnumItem FInitUnusedIOPinsItem_ODE;

  private TEnumItem FInitUnusedIOPinsItem_OutputValue;

  private TInspItem FInitUnusedPinItem;

  // Shared clock prescalers
  private TStringList FSharedPrescList;



  private TStringList FWriteOncePrescalers;

  protected TStringList FFixedClockPrescalers;



  private boolean FInterruptUsersModified;

  private List<TAddrItem> FMemoryUsers;



  protected StringBuffer FDataDirectory;

  public StringBuffer CpuDatabaseName;



  private TCompntList mergedOwnerTimingItemList;

  private Map<String, MergedPartialTimingRequirements> mergedPartialTimingRequirements;



  public TAddrChangeDef AddrRangeChange;


  public TVrntItem[] oldSpeedModes_MainPrescalerItems;



  public TStringList SharedDevs;

  public StringBuffer Producer;

  public StringBuffer Family;

  protected StringBuffer FSubFamily;



  protected Map<String, Collection<TInterruptUser>> interruptUsers;





  protected double FActualClock;

  protected double FActualClockLow;

  public TStringList Aliases;

  public IOTypes.TOrientation Orientation = IOTypes.TOrientation.orUP;

  protected Map<String, String> pluginExtraSymbols;

  public TStringList UsedPeripheries;

  public TStringList ReinitedRegs;

  private TMemoryDef FMemoryMapCache;





  char FPinFunctionsDelimiter;

  private boolean automotiveUserInterface = false;

  public boolean isAutomotiveUserInterfacePreffered() {
    return this.automotiveUserInterface;

  }

  private RegisterConfigurations registersConfig = null;

  private static final Collection<String> COLLECTION_WITH_PRPHREQ_PRPHINSP_SPEC_REG_UPPERCASE;

  private static final Collection<String> COLLECTION_WITH_PRPHREQ_IOMAP_SPEC_REG_UPPERCASE;

  private IPropertyModel propertyModel = null;

  static final String PRPH_FEATURE_MODEL_XML = "property_model_configuration.xml";

  private IPinsModel pinsModel = null;

  static final String PINS_MODEL_XML = "signal_configuration.xml";

  static final String PERIPHERALS_MODEL_INFO_XML = "peripherals_model_info.xml";

  SYSTEM_PLONGINT peripheralChangingTransactionMutex = new SYSTEM_PLONGINT(0);

  /**
   * Starts as an empty soft reference. The garbage collector may clear a cached collection under
   * memory pressure, so get() can return null at any time and readers must rebuild the value.
   */
  private Reference<Collection<String>> interruptVectorsRef = new SoftReference<>(null);

  boolean parentPeripheralsAssignedToAllRegisters = false;

  public static final int RET_SPC_REG_ROLE_WITH_ADDRESS = 0;

  public static final int RET_SPC_REG_ROLE_WITH_NAME = 1;

  public static final int RET_SPC_REG_ROLE_ONLY = 2;

  private TPackageFilter packageFilter = null;

  // read-only collections holding one upper-cased special register name each
  static {
    Collection<String> col = new ArrayList<>();
    // Locale.ENGLISH keeps the upper-casing independent of the default locale; in Turkish, for
    // example, "i" would not map to "I".
    col.add("PE_PRPHREQ_PRPHINSP".toUpperCase(Locale.ENGLISH));
    COLLECTION_WITH_PRPHREQ_PRPHINSP_SPEC_REG_UPPERCASE = Collections.unmodifiableCollection(col);
    col = new ArrayList<>();
    col.add("PE_PRPHREQ_IOMAP".toUpperCase(Locale.ENGLISH));
    COLLECTION_WITH_PRPHREQ_IOMAP_SPEC_REG_UPPERCASE = Collections.unmodifiableCollection(col);
  }

  /**
   * Created on first use and reused afterwards. The other methods here check for null instead of
   * calling this, so they never create the configuration themselves.
   */
  RegisterConfigurations getRegistersConfigurations() {
    if (this.registersConfig == null) {
      this.registersConfig = new RegisterConfigurations();
    }
    return this.registersConfig;

  }

  /**
   * Only the global register requirements are cleared. When no configuration exists yet, nothing
   * happens and none is created.
   */
  public void resetRegistersConfigurations() {
    if (this.registersConfig != null) {
      this.registersConfig.getGlobalRegisterRequirements().clear();
    }
  }

  /**
   * Returns null when no register configuration has been created yet, and callers must handle
   * that.
   */
  @Override
  public IRegisterConfigSequence getAllStepsForPeripheralsModelInitSequence(final boolean excludeAutomatic,
      final String cfgStrategy,
      final String stepName
  ) {
    if (this.registersConfig == null) {
      return null;
    }
    // The delegate takes stepName first and excludeAutomatic second, which is a different order
    // from this method's parameters.
    IRegisterConfigSequence result = this.registersConfig.getAllStepsForInitSequence(stepName, excludeAutomatic,
        cfgStrategy);

    return result;
  }

  @Override
  public void _init() {
    // Repeated calls return here, so buffers and arrays already filled are not replaced by fresh
    // empty ones.
    if (_init_called) {
      return;
    }

    // The superclass is initialised first, so its state exists before the fields below are
    // created.
    super._init();
    this.FNotInitedCPUvariant = new StringBuffer();

    this.FIntMemSizes = new TCpuInternalMemorySizes();

    this.masterToolProcessorName = "";
    this.PackageName = new StringBuffer();

    this.DestLanguage = new StringBuffer();
    // Fixed at 16 slots; _copy relies on this size when it copies the categories.
    this.InitSeqCategories = new TInitSeqCategory[16];
    // One expanded flag per TUsedPrphGroups value.
    this.UsedPrphGrpExpanded = new boolean[CpuComponents.TUsedPrphGroups.values().length];
    this.compilerName = "";
    this.ManualVersion = new StringBuffer();

    this.FDataDirectory = new StringBuffer();
    this.CpuDatabaseName = new StringBuffer();

    this.AddrRangeChange = new TAddrChangeDef();
    // One slot per old speed mode, as counted by Types.TSpeedMode.
    this.oldSpeedModes_MainPrescalerItems = new TVrntItem[Types.TSpeedMode.numOldSpeedModes()];

    this.Producer = new StringBuffer();
    this.Family = new StringBuffer();
    this.FSubFamily = new StringBuffer();

    this.globalPriorityDeviceName = "";
  }



  /**
   * A subclass override of _init runs from here, before the subclass's own field initialisers, so
   * an initialiser on a subclass field overwrites any value that _init assigned to it.
   */
  public TCpu() {
    _init();
  }

  // RTTI CopyObject
  public void _copy(TCpu _origin) {
    // call base method
    super._copy(_origin);

    // From here on, reference fields are shared with the origin rather than duplicated, so changes
    // made through one object to these lists, maps and items are visible through the other.
    this.mergedOwnerTimingItemList = _origin.mergedOwnerTimingItemList;

    this.FCPUmodelState = _origin.FCPUmodelState;
    // StringBuffers are emptied and refilled in place instead of being shared, so each copy keeps
    // its own buffer and a later append to one does not alter the other.
    this.FNotInitedCPUvariant.setLength(0);
    this.FNotInitedCPUvariant.append(_origin.FNotInitedCPUvariant);

    this.FRenamedPeripherals = _origin.FRenamedPeripherals;
    // Copies into the instance this object created in _init, so _init must have run before _copy
    // is called.
    this.FIntMemSizes._copy(_origin.FIntMemSizes);

    this.clonedSource = _origin.clonedSource;
    this.disableClones = _origin.disableClones;

    this.FCPU_variant_SpecRegList = _origin.FCPU_variant_SpecRegList;

    this.masterToolProcessorName = _origin.masterToolProcessorName;
    this.PackageName.setLength(0);
    this.PackageName.append(_origin.PackageName);

    this.showAdditionallyModifiedRegs = _origin.showAdditionallyModifiedRegs;
    this.McuInitRegisterMapIndex = _origin.McuInitRegisterMapIndex;

    this.IsCPUmodelInited = _origin.IsCPUmodelInited;
    this.CPUmodelInitedSuccessfuly = _origin.CPUmodelInitedSuccessfuly;

    this.fSpecRegsNamesHash = _origin.fSpecRegsNamesHash;

    this.FMainTest = _origin.FMainTest;

    this.FSharedPeripheralItems = _origin.FSharedPeripheralItems;
    this.fADpinsHash = _origin.fADpinsHash;

    this.F_PESL_CFG = _origin.F_PESL_CFG;

    this.FForeignClockUsers = _origin.FForeignClockUsers;
    this.volatileRegistersMap = _origin.volatileRegistersMap;
    this.volatileRegisterAtFirstAddress = _origin.volatileRegisterAtFirstAddress;
    this.FMaxVolatileRegisterAddress = _origin.FMaxVolatileRegisterAddress;

    this.DestLanguage.setLength(0);
    this.DestLanguage.append(_origin.DestLanguage);
    this.HighNumFormat = _origin.HighNumFormat;
    this.AsmAddrFormat = _origin.AsmAddrFormat;

    this.AsmDataFormat = _origin.AsmDataFormat;
    this.AsmBitsFormat = _origin.AsmBitsFormat;

    // Copies exactly 16 entries, matching the array size set in _init; an origin array shorter
    // than 16 would throw IndexOutOfBoundsException.
    System.arraycopy(_origin.InitSeqCategories, 0, this.InitSeqCategories, 0, 16);
    this.UserInitSeq = _origin.UserInitSeq;
    this.FInitSeqItems = _origin.FInitSeqItems;

    // The length is the number of TUsedPrphGroups values, the same size _init allocates for both
    // arrays.
    System.arraycopy( _origin.UsedPrphGrpExpanded, 0, this.UsedPrphGrpExpanded, 0, CpuComponents.TUsedPrphGroups.values().length);
    this.UsedPrphItmSelected = _origin.UsedPrphItmSelected;

    this.BigEndian = _origin.BigEndian;
    this.CompilerProperties = _origin.CompilerProperties;

    this.compilerName = _origin.compilerName;
    this.DestCompilerDesc = _origin.DestCompilerDesc;
    this.FIVTtype = _origin.FIVTtype;
    this.ManualVersion.setLength(0);
    this.ManualVersion.append(_origin.ManualVersion);

    this.RegistersPrgGenRevAfter = _origin.RegistersPrgGenRevAfter;

    this.NoInterrupts = _origin.NoInterrupts;
    this.NoInterruptPriority = _origin.NoInterruptPriority;
    this.PrioritySwap = _origin.PrioritySwap;
    this.PriorityLess = _origin.PriorityLess;
    this.PrioritySupported = _origin.PrioritySupported;
    this.globalPriorityDeviceName = _origin.getGlobalPriorityDeviceName();

    this.BitNumbersInversed = _origin.BitNumbersInversed;
    this.SeparateFunctionsOfBitOfRegister = _origin.SeparateFunctionsOfBitOfRegister;
    this.DontBitsGroupToBitsForIOMap = _origin.DontBitsGroupToBitsForIOMap;

    this.allowPinSharingType = _origin.allowPinSharingType; // the getter's result also depends on isPinsModelSupported
    this.AllowInputOutputSharing = _origin.AllowInputOutputSharing;

    this.EditRegisters = _origin.EditRegisters;

    this.indexedSpeedModes = _origin.indexedSpeedModes;
    this.FSpeedModeList_ListProperty = _origin.FSpeedModeList_ListProperty;

    this.FClearedPrgDefines = _origin.FClearedPrgDefines;
    this.FInitUnusedIOPinsItem = _origin.FInitUnusedIOPinsItem;
    this.FInitUnusedIOPinsItem_Pull = _origin.FInitUnusedIOPinsItem_Pull;
    this.FInitUnusedIOPinsItem_ODE = _origin.FInitUnusedIOPinsItem_ODE;
    this.FInitUnusedIOPinsItem_OutputValue = _origin.FInitUnusedIOPinsItem_OutputValue;
    this.FInitUnusedPinItem = _origin.FInitUnusedPinItem;

    this.FSharedPrescList = _origin.FSharedPrescList;

    this.FWriteOncePrescalers = _origin.FWriteOncePrescalers;
    this.FFixedClockPrescalers = _origin.FFixedClockPrescalers;

    this.FInterruptUsersModified = _origin.FInterruptUsersModified;
    this.FMemoryUsers = _origin.FMemoryUsers;

    this.FDataDirectory.setLength(0);
    this.FDataDirectory.append(_origin.FDataDirectory);
    this.CpuDatabaseName.setLength(0);
    this.CpuDatabaseName.append(_origin.CpuDatabaseName);

    this.mergedPartialTimingRequirements = _origin.mergedPartialTimingRequirements;

    this.AddrRangeChange._copy(_origin.AddrRangeChange);
    // Uses the same length _init allocates, one slot per old speed mode.
    System.arraycopy( _origin.oldSpeedModes_MainPrescalerItems, 0, this.oldSpeedModes_MainPrescalerItems, 0, Types.TSpeedMode.numOldSpeedModes());

    this.SharedDevs = _origin.SharedDevs;
    this.Producer.setLength(0);
    this.Producer.append(_origin.Producer);
    this.Family.setLength(0);
    this.Family.append(_origin.Family);
    this.FSubFamily.setLength(0);
    this.FSubFamily.append(_origin.FSubFamily);

    this.interruptUsers = _origin.interruptUsers;

    this.FActualClock = _origin.FActualClock;
    this.FActualClockLow = _origin.FActualClockLow;
    this.Aliases = _origin.Aliases;
    this.Orientation = _origin.Orientation;
    this.pluginExtraSymbols = _origin.pluginExtraSymbols;

    this.UsedPeripheries = _origin.UsedPeripheries;
    this.ReinitedRegs = _origin.ReinitedRegs;
    this.FMemoryMapCache = _origin.FMemoryMapCache;

    this.FPinFunctionsDelimiter = _origin.FPinFunctionsDelimiter;
  }

  public String getDBVersion() {
    return null;
  }

  public short getPins() {
    return 0;
  }

  public abstract TStringList getResSpec(Set<TAnyDevice.TCPUDevices> Wanted, Set<TAnyDevice.TCPUDevices> Excluded, TImgIndxsArrWithWrtPos Res, Collection<String> RequiredApiAsString, Collection<String> ExcludedApiAsString);

  public abstract TStringList getRes(Set<TAnyDevice.TCPUDevices> Wanted, Set<TAnyDevice.TCPUDevices> Excluded, TImgIndxsArrWithWrtPos Res);

  public abstract boolean sharedRes(String ResName);

  /**
   * The default returns zero for every resource and info type.
   */
  public BigInteger getDeviceInfo(String ResName, TDeviceInfoType InfoType) {
    return BigInteger.ZERO;
  }

  public abstract TStringList getChilds(String ResName, Set<TAnyDevice.TCPUDevices> Wanted, Set<TAnyDevice.TCPUDevices> Excluded, TImgIndxsArrWithWrtPos Res);

  public int getPinNumOnPort(String PinName, String FromPort) {
    return 0;
  }

  public abstract BigInteger getPortAddr(String PortName, String BaseAddress);






  public int getADchannelNum(String ADresult, String PinName) {
    return 0;
  }



  public int getCntrExtClockNum(String Counter, String PinName) {
    return 0;
  }

  public abstract void getExtClockPrescTiming(String Counter, String PinName, SYSTEM_PPOINTER Prescaler, SYSTEM_PLONGINT Timing, SYSTEM_PBOOLEAN FixedClock);

  public abstract void setResName(String oldName, String newName);

  public abstract boolean setResCustomName(String resName, String customName);

  public abstract String isCustomNameApplicableForPeripheral(String resName, String customName);

  /**
   * Keeps both name-keyed caches in step with a resource rename; a cache that was never built is
   * skipped.
   */
  @Override
  public void resNameChanged(String oldName, String newName) {
    if (this.fSpecRegsNamesHash != null) {
      this.fSpecRegsNamesHash.rename(oldName, newName);
    }

    if (this.fADpinsHash != null) {
      TStringList list = this.fADpinsHash.get(oldName);
      if (list != null) {
        // The entry is removed before it is put back. When oldName equals newName, the list
        // therefore ends up stored again rather than lost, and any list already stored under
        // newName is replaced.
        this.fADpinsHash.remove(oldName);
        this.fADpinsHash.put(newName, list);
      }
    }
  }

  public String getResHint(String ResName) {
    return null;
  }

  public abstract void setResHint(String resName, String hint);

  public abstract String getPinName(short PinNum);

  public abstract TPEPoint getPinBGApos(short PinNum);

  public abstract int getPinNum(String PinName);

  public abstract String getPinNumStr(String PinName);

  public abstract TCompPred getPinOwner(short PinIndex);

  public abstract TCompPred getResOwnerComp(String ResName, SYSTEM_PLONGINT Index);

  public abstract TInspItem getResOwnerItem(String ResName, SYSTEM_PLONGINT Index);

  public abstract TInspItem getResOwnerItem(String ResName);

  public abstract void getResPins(String Name, TImgIndxsArrWithWrtPos Src);

  public abstract Set<TAnyDevice.TCPUDevices> getResAttr(String name);

  public String getDefaultName(String ResName) {
    return null;
  }

  /**
   * Same as getControlAndAccess with an empty exclusion set, so no device kinds are filtered out.
   */
  public BigInteger getControlRegAddr(String ResName, Set<TAnyDevice.TCPUDevices> Wanted) {
    return getControlAndAccess(ResName, Wanted, EnumSet.noneOf(TAnyDevice.TCPUDevices.class));
  }

  public abstract BigInteger getControlAndAccess(String ResName, Set<TAnyDevice.TCPUDevices> Wanted, Set<TAnyDevice.TCPUDevices> Exclude);

  public abstract String getRegisterName(String ResName, Set<TAnyDevice.TCPUDevices> Wanted);

  public abstract String getFather(String ResName, Set<TAnyDevice.TCPUDevices> Wanted);

  public abstract TStringList getFathers(String ResName, Set<TAnyDevice.TCPUDevices> Wanted);

  public abstract String getCooperative(String ResName, Set<TAnyDevice.TCPUDevices> Wanted, Set<TAnyDevice.TCPUDevices> Exclude);

  public abstract TStringList getCooperatives(String ResName, Set<TAnyDevice.TCPUDevices> Wanted, Set<TAnyDevice.TCPUDevices> Exclude);

}
