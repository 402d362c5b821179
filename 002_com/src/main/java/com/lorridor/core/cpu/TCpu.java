package com.lorridor.core.cpu;

import com.lorridor.core.application.PE_API_constants;
import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.CompClsReg;
import com.lorridor.core.components.CompntUtils;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.components.TProgram;
import com.lorridor.core.components.TUserProgram;
import com.lorridor.core.cpu.cpus.TGenericDataDrivenCpuModel;
import com.lorridor.core.cpumodel.IControlRegister;
import com.lorridor.core.cpumodel.ModelBnd;
import com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TBitsGroup;
import com.lorridor.core.cpumodel.TCPUDev;
import com.lorridor.core.cpumodel.TControlRegDevice;
import com.lorridor.core.cpumodel.TLimit;
import com.lorridor.core.cpumodel.TPBoundariesArray;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.TPrescCompareOverTotal;
import com.lorridor.core.cpumodel.TRegisterBunch;
import com.lorridor.core.cpumodel.TSpecial;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoType;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.lorridor.core.cpumodel.pinsmodel.IPinModel;
import com.lorridor.core.cpumodel.pinsmodel.IPinSignal;
import com.lorridor.core.cpumodel.pinsmodel.IPinsModel;
import com.lorridor.core.cpumodel.pinsmodel.PinsModelQueryWithAliases;
import com.lorridor.core.cpumodel.propertymodel.IPropertyModel;
import com.lorridor.core.cpumodel.propertymodel.PropertyModelFactory;
import com.lorridor.core.db.SupportedDerivatives;
import com.lorridor.core.db.mcus.McuCpuVariant;
import com.lorridor.core.db.mcus.McuDerivative;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TStrgPrev;
import com.lorridor.core.inspector.TVrntItem;
import com.lorridor.core.inspector.items.CpuItems;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.inspector.items.TAddrItem;
import com.lorridor.core.inspector.items.TBoolGrupItem;
import com.lorridor.core.inspector.items.TBoolItem;
import com.lorridor.core.inspector.items.TCaptItem;
import com.lorridor.core.inspector.items.TCfpiItem;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.TCpuCondGrupItem;
import com.lorridor.core.inspector.items.TCpuFreqItem;
import com.lorridor.core.inspector.items.TCpuPrphFeatureCondGrupItem;
import com.lorridor.core.inspector.items.TCpuSpeedModeItem;
import com.lorridor.core.inspector.items.TCpuVariantItem;
import com.lorridor.core.inspector.items.TEnumGrupItem;
import com.lorridor.core.inspector.items.TEnumItem;
import com.lorridor.core.inspector.items.TIntgItem;
import com.lorridor.core.inspector.items.TIntrItem;
import com.lorridor.core.inspector.items.TListItem;
import com.lorridor.core.inspector.items.TListItemFromFile;
import com.lorridor.core.inspector.items.TPortItem;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.inspector.items.TRealItem;
import com.lorridor.core.inspector.items.TShrdItem;
import com.lorridor.core.inspector.items.TTmngItem;
import com.lorridor.core.inspector.items.Tmg_Items;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.ChangeScriptResult;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TListInfo;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.IOTypes;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TAddrChangeDef;
import com.lorridor.core.pe.TCpuInternalMemorySizes;
import com.lorridor.core.pe.TCpuLookup;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.core.pe.TInitSeqCategory;
import com.lorridor.core.pe.TInitSeqItem;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPEPoint;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.TPackageFilter;
import com.lorridor.core.pe.TSavedCpuDescr;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.PLongNumber;
import com.lorridor.core.shared.RefBigInteger;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.TStoredPositionFromStringsStorage;
import com.lorridor.core.shared.TStringClass;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.HashPExMap;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;
import mhc.runtime.pas.SYSTEM_PSMALLINT;
import org.eclipse.swt.graphics.RGB;


/**
 * Abstract base for a CPU component. Resource, pin and register queries left abstract depend on
 * the concrete CPU model, while the non-abstract query defaults below return neutral values (0,
 * null or BigInteger.ZERO) until a subclass overrides them.
 * <p>
 * It keeps compiler choice, init sequence, speed modes and number formats, and also serves as the
 * peripherals model. It computes timing through shared prescalers and shared RTI devices, and
 * tracks which inspector items borrow a foreign clock source. It merges timing requests from
 * several beans into one requirement per peripheral, and keeps shared prescaler settings keyed by
 * prescaler name. It keeps shared devices, foreign clock users, memory users and merged timing
 * requirements, and routes resource errors to the items they concern. It checks memory ranges
 * against the memory definitions and detects duplicated allocation of memory or bits. It builds
 * the global and per-program preprocessor defines for the CPU, including clock, speed mode,
 * external module and interrupt vector table definitions, and timing macro symbols from times or
 * ticks; PrioritySwap and PriorityLess change which end of the priority ranges is used. It keeps a
 * second inspector list for compiler properties beside its own property list, and caches A/D
 * channel pins per converter.
 */
public abstract class TCpu extends TCompnt implements IPeripheralsModel {

  public static enum TDeviceInfoType {
    SYN_DIVISOR, ASYN_DIVISOR, MIN_TIMER_TICKS, MAX_TIMER_TICKS
  }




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
  public long RegBase;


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
    this.RegBase = _origin.RegBase;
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



	public double getMinClock() {
		return 0;
	}


	public double getMaxClock() {
		return 0;
	}


	public double getMinClockLow() {
		return 0;
	}


	public double getMaxClockLow() {
		return 0;
	}

	
	public double getClock() {
		return 0;
	}


	public abstract void setClock(double clock);


	public double getActiveClock() {
		return 0;
	}


	public double getSystemClock() {
		return 0;
	}


	public double getInternalClock() {
		return 0;
	}

	
	public TStringList getSystemClockSpeed() {
		return null;
	}

	public abstract void setSystemClockSpeed(int index);

	
	public String getCpuSourceClockType() {
		return null;
	}


	public boolean isPLL() {
		return false;
	}

	
	public double getPLLclock() {
		return 0;
	}


	public boolean setPLLclock(double Clock, double Precision) {
		return false;
	}

	
	public abstract void getPLLsettings(PLongNumber multiplier, PLongNumber divider, PLongNumber postDivider);

	
	
	public String getSupportedPLLsettingsHint() {
		return null;
	}


	public double getClockLow() {
		return 0;
	}


	public abstract void setClockLow(double clockLow);


	
	public abstract BigInteger getROMsize();


	public abstract BigInteger getRAMsize();


	public abstract BigInteger getOTPsize();


	public abstract BigInteger getFLASHsize();


	public abstract BigInteger getEPROMsize();

	
	
	public abstract void getIntMemSizes(TCpuInternalMemorySizes memorySizes);


	public abstract void setIntMemSizes(TCpuInternalMemorySizes memorySizes);


	public abstract void getTemperature(SYSTEM_PLONGINT min, SYSTEM_PLONGINT max, SYSTEM_PLONGINT current,
			SYSTEM_PLONGINT limit);


	public float getPowerSupply_Min() {
		return 0;
	}


	public float getPowerSupply_Max() {
		return 0;
	}


	public boolean setVariant(StringBuffer variant) {
		return false;
	}


	public String getCpuVariant() {
		return null;
	}


	public abstract void getCpuLookup(TCpuLookup CpuLookup);



	public TStringList getCpuVariants() {
		return null;
	}


	public abstract boolean isCooperative(String ResName, String CooperativeName, Set<TAnyDevice.TCPUDevices> CPU_Devices, Set<TAnyDevice.TCPUDevices> DeviceCapabilities);


	public int getCooperativeIndex(String ResName, String CooperativeName) {
		return 0;
	}


	public TStringList getBlockedBy(String ResName) {
		return null;
	}


	public abstract void addFathersForCheckingOwners(String ResName);


	public abstract boolean setTiming2(String compntName, TInspItem inspItem, TTimingDefinitions timingDefinitions);


	protected abstract boolean buildTiming();


	/**
	 * The merged partial requirements are applied before buildTiming and checked after it. The
	 * check runs whether buildTiming returns true or false, and its outcome does not change the
	 * returned value.
	 */
	public boolean buildTimingWithAllPartialRequirements() {
		applyMergedPartialTimingRequirements();
		boolean boolResult = buildTiming();

		checkMergedPartialTimingRequirements();

		return boolResult;
	}


	public abstract TPBoundariesArray getTimingVariants(String ResName, long min, long behindMax, Set<TAnyDevice.TCPUDevices> CPU_Devices, int max_HwarectMinPerVariant);


	public abstract TPBoundariesArray getTargetTimingVariants(String ResName, Set<TAnyDevice.TCPUDevices> CPU_Devices, double target_sec,
			long hwSteps, long max_HwarectMinPerVariant);


	public boolean getActualTiming(String ResName, TPrescCompareOverTotal PrescCompareOverTotal) {
		return false;
	}


	public boolean getActualTiming2(String ResName, TTimingDefinitions Timing) {
		return false;
	}

	
	public String getPrescalerTiming(String PrscName) {
		return null;
	}


	// additional considering a real connection state between the prescaler and timer input.
	public String getPrescalerTimingAndTimerAllocated(String PrscName, SYSTEM_PBOOLEAN IsNextDeviceTimerAllocated) {
		return null;
	}

	
	public double getTotalPrescTiming(String ResName, SYSTEM_PBOOLEAN IsClockSource) {
		return 0;
	}


	public abstract void setFixedPrescClock(String ResName, double freq);


	public boolean setForeignClock(String Target, String Source, long Pr, long compVal) {
		return false;
	}


	public abstract void releaseForeignClock(String ResName, String prescName);


	public abstract String disableClockPresc(String prescName, String potExt, String str);


	public TStringList getDisabledClockReasons(String ResName) {
		return null;
	}


	public boolean existRes(String ResName) {
		return false;
	}


	public TPLimit getPriority(String ResName, SYSTEM_PLONGINT Pocet) {
		return null;
	}


	public TPLimit getPrescaler(String ResName, SYSTEM_PLONGINT Pocet, String joinPresc, TStringList List) {
		return null;
	}


	public abstract void getPrescalerInfo(String prescName, StringBuffer to, SYSTEM_PBOOLEAN isClockSource);


	public boolean setPrescaler(String ResName, TCompPred oper, long Presc) {
		return false;
	}


	public String getActiveFromDefault(String nameDef) {
		return null;
	}


	public abstract TStringList getDeviceRegisters(String device, boolean onlyVolatileRegs);


	public abstract TStringList getSpecialRegisters(String device);


	public abstract Collection<TSpecial> getTSpecialRegisters(String device);


	public abstract Set<String> getSpecialRegisterNamesUpperCase(String device);


	public abstract TStringList getVolatileRegisters();


	public void setDefaultNames(boolean resetHashes) {
	}


	public boolean getRegisterBunch(String ResName, TRegisterBunch registerBunch) {
		return false;
	}


    public void create_InitDefaults(String CompName) {
        // The map is created only when absent, so calling this again keeps existing entries.
        if (pluginExtraSymbols == null) {
            pluginExtraSymbols = new HashMap<String, String>();
        }
        // FDataDirectory and CpuDatabaseName are written into in place, so they must be non-null
        // before this is called.
        FDataDirectory.setLength(0);
        FDataDirectory.append("CPUs\\");
        // For the unsupported marker name, CpuDatabaseName is left untouched. For any other name
        // it becomes the name with a leading '_', for example "X" gives "_X".
        if (!"@ Unsupported Component @".contentEquals(CompName)) {
            // database name is the component name with a leading '_'
            CpuDatabaseName.setLength(0);
            CpuDatabaseName.append('_');
            CpuDatabaseName.append(CompName);
        }
    }

	
	public TCpu(String CompName, TPE_Sts PE_Sts) {
		super(CompName, PE_Sts);
		TInspItem Itm = null;
		TSavedCpuDescr CpuDescr = null;
		
		// _init runs before create_InitDefaults and before any field is used below.
		_init();

		create_InitDefaults(CompName.toString());
		
		mergedOwnerTimingItemList = new TCompntList(this, PE_Sts);
		showAdditionallyModifiedRegs = CpuComponents.TShowAdditionallyModifiedRegs.DO_NOT_SHOW;
		setCodeGenerationMode(Types.TGenCodeMode.gcmALWAYS_WRITE);
		// Checking and script checking stay disabled until both flags are reset near the end of
		// this constructor. Everything in between runs with them off.
		InsideChecking = true;
		ScriptCheckingDisabled = true;
		setCompEnabled(false);
		shortcutName = "Cpu";
		// Property lookups are skipped when there is no property list or the component is
		// unsupported. In that case all the item fields stay unset.
		if (PropList != null && (!isUnsupported())) {
			FInitUnusedIOPinsItem = (TEnumGrupItem) findBySymbol("InitUnusedIOpins");
			FInitUnusedIOPinsItem_Pull = (TEnumItem) findBySymbol("InitUnusedIOPull");
			FInitUnusedIOPinsItem_ODE = (TEnumItem) findBySymbol("InitUnusedIO_ODE");
			FInitUnusedIOPinsItem_OutputValue = (TEnumItem) findBySymbol("InitUnusedIO_OutputValue");
			if (FInitUnusedIOPinsItem != null) {
				FInitUnusedPinItem = new TPortItem(EvntList);
				FInitUnusedPinItem.init();
				((TPortItem) FInitUnusedPinItem).setPortType(Hw_Items.TPortType.pt_PIN);
				((TPortItem) FInitUnusedPinItem).setAllocate(false);
			}
			// collect main prescalers of the old speed modes
			for (Types.TSpeedMode Speed : Types.OLD_SUPPORTED_SPEED_MODES_ENUMSET) {
				// The array is indexed by enum ordinal, so it must have a slot for every ordinal
				// in OLD_SUPPORTED_SPEED_MODES_ENUMSET.
				oldSpeedModes_MainPrescalerItems[Speed.ordinal()] = (TVrntItem) findBySymbol(
						Speed.getCapName() + "SpeedClock");
				if ((oldSpeedModes_MainPrescalerItems[Speed.ordinal()]) == null) {
					// A missing main prescaler aborts construction only for component types up to
					// cpuLAST_NOT_DATA_DRIVEN. Later types skip that speed mode.
					if (CompClsReg.getCompEnumId(getCompType()).isLeqThan(CompClsReg.cpuLAST_NOT_DATA_DRIVEN)) {
						Utils_Console.logConsoleError_Internal(getCompType() +
								": Main Prescaler property not found in the processor component, symbol=\"" + Speed.getCapName() + "SpeedClock\".");
						throw ExceptionDelphi.Create("Main Prescaler property not found in the processor component.");
					}
					continue;
				}
				// With an indexed speed-mode list, a main prescaler found here is only logged, and
				// the loop goes on.
				if (indexedSpeedModes) // something wrong
					Utils_Console.logConsoleError_Internal(getNodeNameWithType() +
							": Main Prescaler property not expected for processor component with indexed speed-mode-list, see symbol=\"" +
							Speed.getCapName() + "SpeedClock\".");
			}

			// Without indexed speed modes, the high speed mode is forced on and locked read-only.
			// If its item is missing, error 1312 is queued and an internal error is added, but
			// construction continues.
			if (!indexedSpeedModes) {
				Itm = findBySymbol(Types.TSpeedMode.speedHIGH.getCapName() + "Speed");
				if (Itm != null && Itm instanceof TBoolGrupItem) {
					((TBoolGrupItem) Itm).setValue(true);
					Itm.setItemReadOnly(true);
					Itm.setReadOnly(true);
				}
				else {
					ErrorAdapter.enqueueError(1312, getNodeNameWithType(),
							"Speed Mode not found in the processor component, symbol=\"" + Types.TSpeedMode.speedHIGH.getCapName() + "Speed\".");
					addError(PEtypes.TErrorType.errINTERNAL_LOG, "High speed mode property not found in the processor component");
				}
			}
			if (PE_Sts.McuInit) {
				CpuItems.reorganizeCpuPropertiesForMcuInit(PropList);
			}
		} // PropList != null
		NodeType = Cnfgrtns.TNodeType.ntCPU;
		Orientation = IOTypes.TOrientation.orLEFT;
		FClearedPrgDefines = null;
		UsedPeripheries = new TStringList();
		UsedPeripheries.setSorted(true);
		// A duplicate peripheral name raises an error only in debug mode and is silently dropped
		// otherwise.
		if (PEDebug.isFSLdebug())
			UsedPeripheries.duplicates = Classes.TDuplicates.dupError;
		else
			UsedPeripheries.duplicates = Classes.TDuplicates.dupIgnore;
		ReinitedRegs = new TStringList();
		ReinitedRegs.setSorted(true);
		interruptUsers = new HashMap<String, Collection<TInterruptUser>>();
		FForeignClockUsers = new TStringList();
		FForeignClockUsers.setSorted(true);
		// Foreign clock users must be unique, while SharedDevs keeps duplicates.
		FForeignClockUsers.duplicates = Classes.TDuplicates.dupError;
		FMemoryUsers = new Vector<TAddrItem>();
		SharedDevs = new TStringList();
		SharedDevs.setSorted(true);
		SharedDevs.duplicates = Classes.TDuplicates.dupAccept;

		mergedPartialTimingRequirements = new HashMap<String, MergedPartialTimingRequirements>();

		FSharedPeripheralItems = TObjectList.create();// { items will not be
														// destroyed }
		setIVTtype(PEtypes.TIVTtype.first());
		InsideChecking = false;
		ScriptCheckingDisabled = false;

		// fall back to the processor database without component description
		CpuDescr = Config.getProcessorComponentDescription(FCompType.toString());
		// If neither lookup finds a description, memory sizes, variant, producer, family and
		// subfamily are left as they were.
		if (CpuDescr == null) {
			CpuDescr = Config.getProcessorDatabaseWithoutComponentDescription(FCompType.toString());
		}

		if (CpuDescr != null) {
			setIntMemSizes(CpuDescr.IntMemSizes);
			// The first listed variant becomes the default only when no variant is set yet and the
			// list is not empty.
			if ((FNotInitedCPUvariant.length() == 0) && (CpuDescr.CpuVariants != null)
					&& (CpuDescr.CpuVariants.count() > 0)) {
				FNotInitedCPUvariant.setLength(0);
				FNotInitedCPUvariant.append(CpuDescr.CpuVariants.get(0));
			}

			// Producer, family and subfamily are filled from the description only when still
			// empty, so values already present are kept.
			if (Producer.length() == 0) {
				Producer.setLength(0);
				Producer.append(CpuDescr.getProducer());
			}
			if (Family.length() == 0) {
				Family.setLength(0);
				Family.append(CpuDescr.getFamily());
			}
			if (FSubFamily.length() == 0) {
				FSubFamily.setLength(0);
				FSubFamily.append(CpuDescr.SubFamily4Display);
			}

		}

		
		AddrRangeChange.PageEndAddr = BigInteger.ONE.negate();
		AddrRangeChange.Range1Name.setLength(0);
		AddrRangeChange.Range1Name.append("DATA");
		AddrRangeChange.Range2Name.setLength(0);
		AddrRangeChange.Range2Name.append("CODE");
		fSpecRegsNamesHash =  new HashPExMap<Set<String>>(true);
		fADpinsHash = new HashMap<String, TStringList>();
		ManualVersion.setLength(0);
		ManualVersion.append("manual revision not specified");

		// Unlike FSharedPeripheralItems, this list is created with the owning flag.
		FInitSeqItems = TObjectList.create(true);

	}


	public TCpu(String CompName, TPE_Sts PE_Sts, int NoBean) {
		// Only the name passed to the superclass carries the unsupported marker.
		// create_InitDefaults gets the plain name, so CpuDatabaseName is still built from it. The
		// property lookups, lists and database defaults of the other constructor are skipped.
		super("@ Unsupported Component @" + CompName, PE_Sts);
		_init();
		create_InitDefaults(CompName.toString());
	}


	/**
	 * FCompType is overwritten in place, so every holder of that buffer sees the new type.
	 */
	public void fixCompTypeForClonedSrc(String ACompType) {
		FCompType.setLength(0);
		FCompType.append(ACompType);
	}
// fixCompTypeForClonedSrc

	/**
	 * Clears the init sequence items, then destroys all 16 category slots and sets them to null.
	 * Category id 1..16 maps to array index 0..15, so the array needs at least 16 entries.
	 */
	private void freeInitSeqCategories() {
		if (FInitSeqItems != null)
			FInitSeqItems.clear();

		int CatId;
		for (CatId = 1; CatId <= 16; CatId++) {
			SysUtils.DestroyNotNil(InitSeqCategories[CatId - 1]);
			InitSeqCategories[CatId - 1] = null;
		}
	}


	/**
	 * True as soon as any of the 16 category slots is non-null.
	 */
	public boolean containsInitSeqCategories() {
		int CatId;
		for (CatId = 1; CatId <= 16; CatId++)
			if (InitSeqCategories[CatId - 1] != null)
				return true;
		return false;
	}


	// copies the component's display data into the init sequence item
	private static void getInitSeqItems_updateBeanItem(TCompnt Bean, TInitSeqItem ISItem) {
		assert (Bean != null);
		assert (ISItem != null);
		ISItem.ItmName.setLength(0);
		ISItem.ItmName.append(Bean.getNodeNameWithType());
		ISItem.Enabled = Bean.isEnabled();
		ISItem.ImageIndex = Bean.getImageIndex();
	}


	// finds the component's init sequence item or adds a new one at NewBeanItemPos
	private void getInitSeqItems_addBeanItem(TCompnt Bean, SYSTEM_PLONGINT NewBeanItemPos, SYSTEM_PLONGINT BeanOrdr) {
		int Ind;
		TInitSeqItem Item;
		int CatId;

		// Predecessor components get no init sequence item, and BeanOrdr is not advanced for them.
		if (Bean.NodeInfo.Predecessor)
			return;
		Ind = FInitSeqItems.count();
		// The search runs backwards from the last item: Ind starts at count() and is decremented
		// before each get, so indices count()-1 down to 0 are checked. An empty list goes straight
		// to the add branch.
		do {
			if (Ind <= 0) {
				// not found, add
				Item = addInitSeqItem();
				// insert it after the last item
				FInitSeqItems.move(FInitSeqItems.indexOf(Item), NewBeanItemPos.val);
				NewBeanItemPos.val++;
				Item.CompNumb = Bean.CompNumb;
				// BeanOrdr is incremented before it is stored, so a caller starting at 0 gives the
				// first component OriginalOrder 1. Both the add path and the found path advance it
				// exactly once.
				BeanOrdr.val++;
				Item.OriginalOrder = BeanOrdr.val;
				Item.addCategory(10); // init components in any case
				for (CatId = 9; CatId <= 11; CatId++) {
					Item.addCategory(CatId);
				}
				getInitSeqItems_updateBeanItem(Bean, Item);
				return;
			}
			Ind--;
		} while (!(((TInitSeqItem) FInitSeqItems.get(Ind)).CompNumb == Bean.CompNumb));
		// For a component that already has an item, only OriginalOrder is renumbered. Its position
		// and categories are left unchanged.
		BeanOrdr.val++;
		((TInitSeqItem) FInitSeqItems.get(Ind)).OriginalOrder = BeanOrdr.val;
	}


   /** Returns the init sequence items, updated by the components of the current project. */
   public TObjectList getInitSeqItems()
   {  TObjectList Result=null;
      int NewBeanItemPos;
      int BeanOrdr;
      int Ind;
      TInitSeqItem Item;
      TCompnt Bean;
      NewBeanItemPos=0;
      BeanOrdr=0;
      Ind=0;
      Item=null;
      Bean=null;
      BeanOrdr = -1;
      NewBeanItemPos=FInitSeqItems.count();
      while (NewBeanItemPos > 0)
      {
         NewBeanItemPos=NewBeanItemPos-1;
         // Searches backwards for the marker item that marks where component init code goes. If
         // the marker is found, its index and OriginalOrder become the starting insert position
         // and order. If it is missing, the position falls back to the end of the list and
         // BeanOrdr stays -1.
         if ("$DEFAULT:POSITION:OF:BEANS:INIT:CODE$".contentEquals(  ((TInitSeqItem )FInitSeqItems.get(NewBeanItemPos)).ItmName))
         {
            BeanOrdr=(  ((TInitSeqItem )FInitSeqItems.get(NewBeanItemPos)).OriginalOrder);
            DelphiSystem.Assert(BeanOrdr >= 0, "");
            break;
         }
         else if (NewBeanItemPos == 0) {NewBeanItemPos=FInitSeqItems.count();
                  break;}
      }
      // BeanOrdr is checked only when the marker was found. Otherwise it keeps its start value of
      // -1 and new bean items go to the end.
      DelphiSystem.Assert(BeanOrdr >= 0 || NewBeanItemPos == FInitSeqItems.count(), "TCpu.getInitSeqItems, BeanOrdr >= 0");
      // The live FInitSeqItems list is returned and edited in place below, so callers see the same
      // object that this CPU keeps.
      Result=FInitSeqItems;                
      // Without a project there are no components to merge, so the stored items are returned as
      // they are.
      if (peSts.Project == null)
      {
         return Result;
      }
      if (UserInitSeq == true)
      {
         Ind=FInitSeqItems.count();
         // Walks backwards so that deleting an item does not shift the indexes still to be
         // visited.
         while (Ind > 0)
         {
            Ind=Ind-1;
            Item=((TInitSeqItem ) FInitSeqItems.get(Ind));
            // Items with CompNumb 0 are user or CPU items not tied to a component. They are kept
            // unchanged.
            if (Item.CompNumb != 0)
            {
               Bean=(TCompnt)peSts.Project.findNumbId(Cnfgrtns.TNodeType.ntBEAN, Item.CompNumb);
               if (Bean == null)
                  FInitSeqItems.delete(Ind);      // The bean is deleted from the project, remove the init code
               else
                  getInitSeqItems_updateBeanItem(Bean, Item);
            }
         }
      }
      else        //The automatic items referencing a bean are deleted and added again below
      {
         Ind=FInitSeqItems.count();
         while (Ind > 0)
         {
            Ind=Ind-1;
            // Only items with a positive CompNumb are removed. Items with CompNumb 0 stay in
            // place.
            if ( ((TInitSeqItem )FInitSeqItems.get(Ind)).CompNumb > 0)
               FInitSeqItems.delete(Ind);
         }
      }
	  List<TCompnt> componentOrder = peSts.Project.prepareGenerationOrder(null, "", 2);
      
      for (TCompnt component : componentOrder) {
          // Position and order are passed in wrappers so getInitSeqItems_addBeanItem can advance
          // them. They are read back after each call, so each component continues from where the
          // previous one stopped.
          SYSTEM_PLONGINT ref1_NewBeanItemPos = new SYSTEM_PLONGINT(NewBeanItemPos);
          SYSTEM_PLONGINT ref2_BeanOrdr = new SYSTEM_PLONGINT(BeanOrdr);
          getInitSeqItems_addBeanItem( component, ref1_NewBeanItemPos, ref2_BeanOrdr);
          NewBeanItemPos = ref1_NewBeanItemPos.val;
          BeanOrdr = ref2_BeanOrdr.val;
      }
      return Result;
   }


   /**
    * The new item is appended at the end of the sequence. Callers fill in its fields.
    */
   public TInitSeqItem addInitSeqItem()
   {  TInitSeqItem Result=null;
      Result=new TInitSeqItem();
      FInitSeqItems.add(Result);
      return Result;
   }


   @Override
   public void Destroy()
   {
      // The pins and property models are reset inside a transaction before the reference is
      // dropped, so no routing or requirements set by this CPU remain in them.
      if (pinsModel != null)
      {
         pinsModel.beginTransaction();
         pinsModel.resetAllPinSigsRoutingAndFunctionalProperties();
         pinsModel=null;
      }
      if (propertyModel != null)
      {
         propertyModel.beginTransaction();
         propertyModel.removeAllPropertyModelRequirements();
         propertyModel=null;
      }
      freeInitSeqCategories();
      SysUtils.DestroyNotNil(FInitSeqItems);
      FInitSeqItems=null;
      SysUtils.DestroyNotNil(FRenamedPeripherals);
      FRenamedPeripherals=null;
      SysUtils.DestroyNotNil(clonedSource);
      clonedSource=null;
      SysUtils.DestroyNotNil(mergedOwnerTimingItemList);
      mergedOwnerTimingItemList=null;
      // The shared prescaler list owns its objects, so they are freed together with it.
      Utils_Mem.freeStringsWithObjects(FSharedPrescList);
      FSharedPrescList=null;
      SysUtils.DestroyNotNil(FWriteOncePrescalers);
      FWriteOncePrescalers=null;
      SysUtils.DestroyNotNil(FFixedClockPrescalers);
      FFixedClockPrescalers=null;
      SysUtils.DestroyNotNil(FClearedPrgDefines);
      FClearedPrgDefines=null;
      SysUtils.DestroyNotNil(UsedPeripheries);
      UsedPeripheries=null;
      SysUtils.DestroyNotNil(ReinitedRegs);
      ReinitedRegs=null;
      deleteAllInterruptUsers();
      interruptUsers=null;
      SysUtils.DestroyNotNil(FForeignClockUsers);
      FForeignClockUsers=null;
      FMemoryUsers=null;
      SysUtils.DestroyNotNil(SharedDevs);
      SharedDevs=null;
      mergedPartialTimingRequirements=null;
      SysUtils.DestroyNotNil(CompilerProperties);
      CompilerProperties=null;
      // Clears the global target CPU only if it still points to this instance, so a different
      // active CPU is not affected.
      if (peSts != null && peSts.TgtCpu == this)
      {
         peSts.TgtCpu=null;
      }
      volatileRegistersMap=null;
      SysUtils.DestroyNotNil(FCPUmodelState);
      FCPUmodelState=null;
      SysUtils.DestroyNotNil(FSharedPeripheralItems);
      FSharedPeripheralItems=null;
      SysUtils.DestroyNotNil(F_PESL_CFG);
      F_PESL_CFG=null;
      FInitUnusedIOPinsItem=null;
      if (FInitUnusedPinItem != null)
      {
         FInitUnusedPinItem.do_destroy();
         FInitUnusedPinItem=null;
      }
      SysUtils.DestroyNotNil(FCPU_variant_SpecRegList);
      FCPU_variant_SpecRegList=null;
      SysUtils.DestroyNotNil(fSpecRegsNamesHash);
      fSpecRegsNamesHash=null;
      if (fADpinsHash != null)
      {
         fADpinsHash.clear();
      }
      fADpinsHash=null;
      pluginExtraSymbols=null;
      // IsCPUmodelInited is cleared only after the inherited teardown has run.
      super.Destroy();
      IsCPUmodelInited=false;
   }


	public void freeLoadedCpu()
	{
		// Only the volatile register map is released. All other loaded data stays.
		this.volatileRegistersMap = null;
	}


	public BigInteger getMaxVolatileRegisterAddress()
	{
		return FMaxVolatileRegisterAddress;
	}


   public boolean isCloned()
   {
      if (clonedSource != null)
         return true;
      return false;
   }


   /** <p>Replaces the peripheral name of the given item by its new name from the FRenamedPeripherals list.</p>
    *  <p>If the old name is still an existing resource, the item is renamed only if the old name is not offered
    *  by the item and the new one is.</p>
    * @param Itm The item to rename the peripheral of.
    * @return true, if the item text has been changed.
    */
   public boolean renameItemPeripheralAfterLoading(TPrphItem Itm)
   {  assert Itm != null;
      boolean Result = false;
      String Value;
      int Ind;
      String TmpStr;
      TStringList Itms;
      Result=false;
      Itms=null;
      Value=Itm.getText();
      TmpStr="";
      // An empty item text or no rename list means nothing to rename, so the result is false.
      if ((FRenamedPeripherals == null) || (Value.length() == 0))      
          return Result;
      // FRenamedPeripherals holds entries of the form OldName=NewName, looked up by the item's
      // current text.
      Ind = FRenamedPeripherals.findName(Value);
      if (Ind >= 0)
      {
          // If the old name still exists as a resource, the item is renamed only when it no longer
          // offers the old name but does offer the new one.
          if (existRes(Value))
          {
              Itms=Itm.true_getItems(null, null, null);
              try
              {
                TmpStr=FRenamedPeripherals.getValue(Ind);
                if ((Itms.indexOf(Value) < 0) && (Itms.indexOf(TmpStr) >= 0))
                {
                  Itm.setText(TmpStr);
                  Result=true;
                }
              }
              finally
              {
                // The item list is built for this check only and is destroyed even if the lookup
                // throws.
                Itms.Destroy();
              }
          }
          else
          {
              Itm.setText(FRenamedPeripherals.getValue(Ind));
              Result=true;
          }
      }
      return Result;       
   }

   
   /** <p>Returns the name of the special register used for the given function of the CPU variant,
    *  or "#" if there is none.</p>
    */
   public String getCpuVariantSpecReg(String FunctionName)
   {
      String Result="";
      int Ind=0;
      // "#" is returned when there is no list or the function has no entry in it.
      Result="#";
      if (FCPU_variant_SpecRegList != null)
      {
          Ind = FCPU_variant_SpecRegList.findName(FunctionName);
          if (Ind >= 0)
          {
              return FCPU_variant_SpecRegList.getValue(Ind);
          }
      }
      return Result;
   }

   
   @Override
   public String getProjectNodeName()
   {
      return "CPU component";
   }

   /** Returns the type tag of the component. */
   @Override
   public String getCompTypeTag() { return "CPU"; }


    @Override
    public void setActiveCpu()
    {  super.setActiveCpu();
       // Notifies the compiler properties so their state follows the newly active CPU.
       if (CompilerProperties != null)
           CompilerProperties.itemChanged(null);
    }


   @Override
   public TAbstractStorage loadBeanFile()
   {
      TAbstractStorage Result=super.loadBeanFile();
      // When no component-specific file is found, the general CPU component file is used instead.
      if (Result == null)
      {
         // Fall back to the general CPU component file
         StringBuffer BeanName=new StringBuffer("GeneralCPU");
         Result=CompntUtils.loadBeanFile(peSts, getSubDirectory(), BeanName, BeanCopiedFromBean);
      }
      return Result;
   }


   @Override
   public void loadBeanOption(TAbstractStorage Strg)
   {
      super.loadBeanOption(Strg);
      // Keeps the current value when the storage has no PE_SpeedModeList entry.
      indexedSpeedModes=Strg.loadCorrectBoolean("PE_SpeedModeList", indexedSpeedModes);
   }


   @Override
   public boolean loadBean(TAbstractStorage Strg)
   {
      boolean Result=super.loadBean(Strg);
      if (indexedSpeedModes)
      {
         try
         {
            // The cast throws if the property has another type. That case is handled like a
            // missing property.
            FSpeedModeList_ListProperty=(TListItemFromFile)findBySymbol("SpeedModeList");
         }
         catch (Exception _e)
         {
            PEDebug.printStackTraceForDebug(_e);
            FSpeedModeList_ListProperty=null;
         }
         // Speed modes cannot be indexed without the SpeedModeList property, so the option is
         // switched off and an internal error is logged.
         if (FSpeedModeList_ListProperty == null)
         {
            addError(PEtypes.TErrorType.errINTERNAL_LOG,
                  "SpeedModeList property not found in the CPU component properties, it is needed for definition of enabled speed modes. PE_SpeedModeList cannot be used.");
            indexedSpeedModes=false;
         }
      }
      return Result;
   }


   /** Checks, if none of the CPU condition groups containing the item excludes it. */
   public boolean isItemValidForTheCpu(TInspItem Item)
   {
      // Walks from the item up through every enclosing list item to the root. Any unsupported CPU
      // condition group on the way excludes the item.
      for (; Item != null; Item=Item.FList.InItem)
      {
         if (Item instanceof TCpuCondGrupItem)
         {
            if (!((TCpuCondGrupItem)Item).isSupported(1))
               return false;
         }
         else if (Item instanceof TCpuPrphFeatureCondGrupItem
               && !((TCpuPrphFeatureCondGrupItem)Item).isSupported(1))
            return false;
      }
      return true;
   }


   public boolean isPropertyModelSupported()
   {
      if (propertyModel != null)
         return true;
      return false;
   }


   @Override
   public IPropertyModel getPropertyModel()
   {
      return propertyModel;
   }


   public boolean isPinsModelSupported()
   {
      if (pinsModel != null)
         return true;
      return false;
   }


   public boolean isPinFunctionalPropertiesModelSupported()
   {
      if (pinsModel != null && pinsModel.isPinFunctionalPropertiesModelSupported())
         return true;
      return false;
   }


   @Override
   public IPinsModel getPinsModel()
   {
      return pinsModel;
   }


   /** Returns the icon of the component owning the pin signal: 0 for no owner, 6 for more owners. */
   public int getPinSignalOwnerIconFromPinsModel(IPinSignal pinSig)
   {
      assert isPinsModelSupported() && pinSig != null;
      List<TCompPred> compList=new ArrayList<>();
      List<TInspItem> owners=pinSig.getAllPinSigOwners();
      // Owners are reduced to distinct components first. For example, two owner items of the same
      // component give one entry and that component's icon, while items of two components give 6.
      for (TInspItem itm : owners)
      {
         TCompPred ownerComp=Beans.getCompFromItem(itm, peSts);
         if (ownerComp != null && !compList.contains(ownerComp))
            compList.add(ownerComp);
      }
      switch (compList.size())
      {
         case 0:
            return 0;
         case 1:
            return compList.get(0).getImageIndex();
         default:
            return 6;
      }
   }


   @Override
   public void initPeripheralsModel()
   {
      String relFileName_PeripheralsModel=new StringBuilder(String.valueOf(getComponentSubDirectory()))
            .append("peripherals_model_info.xml").toString();
      boolean peripheralsModelInited=false;
      if (Idea2Text.sysfile_Exists(peSts, relFileName_PeripheralsModel))
      {
         InputStream is=null;
         try
         {
            is=Idea2Text.openSysInputStream(peSts, relFileName_PeripheralsModel);
            if (is != null)
            {
               // The peripherals info model is loaded first. Its configuration sequence goes into
               // the register configurations that the pins and property models are built from
               // below.
               IPeripheralsModelInfoType peripheralsInfoModel=RegisterConfigurations.loadPeripheralsInfoModel(is,
                     relFileName_PeripheralsModel);
               if (peripheralsInfoModel != null)
               {
                  getRegistersConfigurations()
                        .setConfigurationSequence(peripheralsInfoModel.getConfigurationSequence());
                  peripheralsModelInited=true;
               }
            }
         }
         catch (Exception e)
         {
            PEDebug.printStackTraceForDebug(e);
            Utils_Console.logConsoleError(new StringBuilder("FAILURE: Initialization of peripherals info model failed: ")
                  .append(relFileName_PeripheralsModel).append("; ").append(e.getLocalizedMessage()).toString());
         }
         // The stream is closed outside the try, so it is also closed after a load failure. Close
         // errors are only logged.
         if (is != null)
         {
            try
            {
               is.close();
            }
            catch (IOException e)
            {
               PEDebug.printStackTraceForDebug(e);
            }
            is=null;
         }
      }
      // The model is built only once. Later calls keep an existing pins model.
      if (pinsModel == null)
      {
         String relFileName=new StringBuilder(String.valueOf(getComponentSubDirectory()))
               .append("signal_configuration.xml").toString();
         if (Idea2Text.sysfile_Exists(peSts, relFileName))
         {
            // A missing peripherals info model is logged, but the dependent model is still
            // attempted.
            if (!peripheralsModelInited)
            {
               Utils_Console.logConsoleError(new StringBuilder("FAILURE: Peripherals info model for pins model not available: ")
                     .append(relFileName_PeripheralsModel).toString());
            }
            InputStream is=null;
            try
            {
               is=Idea2Text.openSysInputStream(peSts, relFileName);
               if (is != null)
               {
                  pinsModel=PinsModelQueryWithAliases.initModel(this, getRegistersConfigurations(), is,
                        relFileName);
               }
            }
            catch (Exception e)
            {
               PEDebug.printStackTraceForDebug(e);
               Utils_Console.logConsoleError(new StringBuilder("FAILURE: Initialization of pins model failed: ")
                     .append(relFileName).append("; ").append(e.getLocalizedMessage()).toString());
            }
            if (is != null)
            {
               try
               {
                  is.close();
               }
               catch (IOException e)
               {
                  PEDebug.printStackTraceForDebug(e);
               }
            }
         }
      }
      if (propertyModel == null)
      {
         String relFileName=new StringBuilder(String.valueOf(getComponentSubDirectory()))
               .append("property_model_configuration.xml").toString();
         if (Idea2Text.sysfile_Exists(peSts, relFileName))
         {
            if (!peripheralsModelInited)
            {
               Utils_Console.logConsoleError(new StringBuilder("FAILURE: Peripherals info model for property model not available: ")
                     .append(relFileName_PeripheralsModel).toString());
            }
            InputStream is=null;
            try
            {
               is=Idea2Text.openSysInputStream(peSts, relFileName);
               if (is != null)
               {
                  propertyModel=PropertyModelFactory.initPeripheralModel(this, getRegistersConfigurations(), is,
                        relFileName);
                  // The pins model is initialized before the property model so its signal
                  // functional properties can be handed over here. Without a pins model the
                  // property model gets none.
                  if (pinsModel != null && propertyModel != null)
                  {
                     propertyModel.setSignalFunctionalProperties(pinsModel.getSignalFunctionalProperties());
                  }
               }
            }
            catch (Exception e)
            {
               PEDebug.printStackTraceForDebug(e);
               Utils_Console.logConsoleError(new StringBuilder("FAILURE: Initialization of peripheral feature model failed: ")
                     .append(relFileName).append("; ").append(e.getLocalizedMessage()).toString());
            }
            if (is != null)
            {
               try
               {
                  is.close();
               }
               catch (IOException e)
               {
                  PEDebug.printStackTraceForDebug(e);
               }
            }
         }
      }
   }


	/** <p>Returns the init sequence steps of the peripherals model without the modifications of registers
	 *  whose peripherals are covered by init components. Steps left without modifications are removed.</p>
	 */
	public IRegisterConfigSequence getPeripheralsModelCommonInit(boolean includeAutomatic, String cfgStrategy) {

		// Parent peripherals must be assigned before getParentPeripheral is read in the loop
		// below.
		assignParentPeripheralsForAllRegisters();
		// This dereferences peSts.Project, so a project must be open.
		Set<String> supportedPeripherals = peSts.Project.updatePeripheralsCoveredByInitComponents();

		Map<String, TControlRegDevice> allRegsMap = getVolatileRegistersMap();
		IRegisterConfigSequence configSequence = getAllStepsForPeripheralsModelInitSequence(!includeAutomatic, cfgStrategy, null);

		List<IRegisterConfigSequence.IRegisterConfigurationStep> steps = configSequence.getConfigSequence();

		Iterator<IRegisterConfigSequence.IRegisterConfigurationStep> stepsIterator = steps.iterator();

		while (stepsIterator.hasNext()) {

			IRegisterConfigSequence.IRegisterConfigurationStep step = stepsIterator.next();
			// Drops modifications of registers whose parent peripheral is already covered by an
			// init component. Registers missing from the volatile register map are always kept.
			Set<IRegisterConfigSequence.IRegisterModification> modifications = step.getRegsModitications();

			Iterator<IRegisterConfigSequence.IRegisterModification> backingIterator = modifications.iterator();

			while (backingIterator.hasNext()) {

				IRegisterConfigSequence.IRegisterModification modif = backingIterator.next();
				TControlRegDevice regDevice = allRegsMap.get(modif.getRegisterName());

				if (regDevice != null)
					if (supportedPeripherals.contains(regDevice.getParentPeripheral()))
						backingIterator.remove();
			}

			// A step left with no modifications is removed entirely, so the returned sequence has
			// no empty steps.
			if (modifications.size() == 0) {

				stepsIterator.remove();
			}
		}

		return configSequence;
	}


	/**
	 * Reads CPU-wide settings from the single "Global Priority" device. Flags not named by that
	 * device's PE_SPEC_ entries keep their previous values.
	 */
	public void initCPUmodel() {
		TStringList StrList;
		int Pocet;
		TSpecial Special;
		TPLimit Limit;

		// Set first, so the model counts as inited even when the device check below throws.
		IsCPUmodelInited = true;

		StrList = getRes(TAnyDevice.CPU_DEVICES_PriorityGlobal, TAnyDevice.EMPTY_DEVICE, null);
		if (StrList != null) {
			try {
				// Exactly one non-blank device name is accepted. Zero or several names throw, and
				// the finally block still releases the list.
				if ((StrList.count() == 1) && (StrList.get(0).trim().length() != 0))
					globalPriorityDeviceName = StrList.get(0);
				else {
					throw ExceptionDelphi.Create("\"Global Priority\" device not found in the CPU");
				}
				PrioritySwap = getResAttr(globalPriorityDeviceName.toString()).contains(TAnyDevice.TCPUDevices.d_PrioritySwap);
				BigEndian = getResAttr(globalPriorityDeviceName.toString()).contains(TAnyDevice.TCPUDevices.d_BigEndian);
				// If neither endian attribute is present, the error is only logged and BigEndian
				// stays false.
				if (!BigEndian && !getResAttr(globalPriorityDeviceName.toString()).contains(TAnyDevice.TCPUDevices.d_LittleEndian)) {
					Utils_Console.logConsoleError_Internal(new StringBuilder("Endian is not defined in the processor component: ").append(getNodeNameWithType()).toString());
				}
				{
					Pocet = 0;
					// getPrescaler returns the count through the reference, so it is copied back
					// after the call.
					SYSTEM_PLONGINT refPocet = new SYSTEM_PLONGINT(Pocet);
					Limit = getPrescaler(globalPriorityDeviceName.toString(), refPocet, "", null);
					Pocet = refPocet.val;
					// Priority is unsupported only for exactly one prescaler limit with range
					// 0..1. A count of 2, a null limit or a range of 0..3 all count as supported.
					PrioritySupported = (Pocet != 1) || (Limit == null) || (Limit.getCurFrom() != 0) || (Limit.getCurTill() != 1);
					SysUtils.DestroyNotNil(Limit);
				}
				Limit = null;
				SeparateFunctionsOfBitOfRegister = false;
				for (TSpecial special : getTSpecialRegisters(globalPriorityDeviceName.toString())) {
					Special = special;
					String specRegNameFuncStr = new StringBuilder(String.valueOf(Special.getName())).append('(').append(Special.getRole()).append(')').toString();
					String specRegValStr = Special.getValue().toString();
					// Entries are matched on "name(role)". A blank name gives "(role)", so both
					// forms are listed.
					if (specRegNameFuncStr.equalsIgnoreCase("(PE_SPEC_AUTOMOTIVE_UI)") || specRegNameFuncStr.equalsIgnoreCase("(PE_SPEC_FEATURE_AUTOMOTIVE_UI)") || specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_AUTOMOTIVE_UI(PE_SPEC_AUTOMOTIVE_UI)") || specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_FEATURE_AUTOMOTIVE_UI(PE_SPEC_FEATURE_AUTOMOTIVE_UI)")) {
						automotiveUserInterface = true;
					} else if (specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_ALLOW_PIN_SHARING()") || specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_ALLOW_PIN_SHARING(PE_SPEC_ALLOW_PIN_SHARING)")) {
						// Values "3" and "4" store 4 and 8, so the field always holds 0, 1, 2, 4
						// or 8.
						if (specRegValStr.equals("1"))
							allowPinSharingType = 1;
						else if (specRegValStr.equals("2"))
							allowPinSharingType = 2;
						else if (specRegValStr.equals("3"))
							allowPinSharingType = 4;
						else if (specRegValStr.equals("4"))
							allowPinSharingType = 8;
						else
							allowPinSharingType = 0;//нет
					} else if (specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_ALLOW_INPUT_OUTPUT_SHARING()") || specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_ALLOW_INPUT_OUTPUT_SHARING(PE_SPEC_ALLOW_INPUT_OUTPUT_SHARING)")) {
						AllowInputOutputSharing = specRegValStr.contentEquals("1");
					} else if (specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_SEPARATE_FUNCTIONS_OF_BIT_OF_REGISTER()") || specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_SEPARATE_FUNCTIONS_OF_BIT_OF_REGISTER(PE_SPEC_SEPARATE_FUNCTIONS_OF_BIT_OF_REGISTER)")) {
						// Any value except "0" turns this on, while the neighbouring flags need
						// exactly "1".
						SeparateFunctionsOfBitOfRegister = !specRegValStr.contentEquals("0");
					} else if (specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_BIT_NUMBERS_INVERSED()") || specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_BIT_NUMBERS_INVERSED(PE_SPEC_BIT_NUMBERS_INVERSED)")) {
						BitNumbersInversed = specRegValStr.contentEquals("1");
					} else if (specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_MCU_INIT_REGISTER_MAP_TYPE(PE_SPEC_MCU_INIT_REGISTER_MAP_TYPE)")) {
						McuInitRegisterMapIndex = (byte) SysUtils.StrToInt(specRegValStr.toString());
						// Only map indexes 0 and 1 are expected.
						DelphiSystem.Assert(McuInitRegisterMapIndex <= 1, "TCpu.initCPUmodel, McuInitRegisterMapIndex <= 1");
					} else if (specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_NOT_BITS_GROUP_TO_BITS_IN_IO_MAP()") || specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_NOT_BITS_GROUP_TO_BITS_IN_IO_MAP(PE_SPEC_NOT_BITS_GROUP_TO_BITS_IN_IO_MAP)")) {
						DontBitsGroupToBitsForIOMap = specRegValStr.equals("1");
					} else if (Utils_Text.beginsWith_CaseInsens(specRegNameFuncStr, "PE_SPEC_MANUAL_VERSION(")) {
						// The existing buffer is reused. It takes the role text, not the value.
						ManualVersion.setLength(0);
						ManualVersion.append(Special.getRole());
					} else if (specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_MCU_INIT_SHOWS_MODIFIED_REGS(PE_SPEC_MCU_INIT_SHOWS_MODIFIED_REGS)") || specRegNameFuncStr.equals("PE_SPEC_SHOW_ADDITIONALLY_MODIFIED_REGS(PE_SPEC_SHOW_ADDITIONALLY_MODIFIED_REGS)") || specRegNameFuncStr.equals("PE_SPEC_SHOW_ADDITIONALLY_MODIFIED_REGS()")) {
						if ("1".equals(specRegValStr))
							showAdditionallyModifiedRegs = CpuComponents.TShowAdditionallyModifiedRegs.EDITABLE;
						else if ("128".equals(specRegValStr))
							showAdditionallyModifiedRegs = CpuComponents.TShowAdditionallyModifiedRegs.READONLY;
						else if ("0".equals(specRegValStr))
							showAdditionallyModifiedRegs = CpuComponents.TShowAdditionallyModifiedRegs.DO_NOT_SHOW;
						else {
							// An unknown value is queued as error 1312 and falls back to
							// DO_NOT_SHOW.
							ErrorAdapter.enqueueError(1312, getNodeNameWithType(), new StringBuilder("Invalid value of ").append(specRegNameFuncStr).append(": ").append(specRegValStr).toString());
							showAdditionallyModifiedRegs = CpuComponents.TShowAdditionallyModifiedRegs.DO_NOT_SHOW;
						}
					} else if (Utils_Text.beginsWith_CaseInsens(specRegNameFuncStr, "PE_SPEC_INTOSC_")) {
						//PE_SPEC_INTOSC_ принимаются без обработки
					} else if (specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_REGISTERSPRG()") || specRegNameFuncStr.equalsIgnoreCase("PE_SPEC_REGISTERSPRG(PE_SPEC_REGISTERSPRG)")) {
						RegistersPrgGenRevAfter = SysUtils.StrToInt(specRegValStr.toString());
					} else {//Если не нашли имени из перечисления выше
						// Unknown entries without a PE_SPEC_ prefix are ignored silently.
						if (Utils_Text.beginsWith_CaseInsens(specRegNameFuncStr, "PE_SPEC_") || Utils_Text.beginsWith_CaseInsens(specRegNameFuncStr, "(PE_SPEC_"))
							Utils_Console.logConsoleError_Internal(new StringBuilder("Unsupported PE_SPEC_ register used in 'Global Priority' device: ").append(specRegNameFuncStr).toString());
					}
				}
			} finally {
				// Runs on the exception path too, so the list is always destroyed once it has been
				// obtained.
				StrList.Destroy();
				StrList = null;
			}
		} else
			Utils_Console.logConsoleError_Internal(new StringBuilder("\"Global Priority\" device not found in the CPU").append(getNodeNameWithType()).toString());

		// PriorityLess is only ever set to true here, never cleared.
		if (PrioritySupported)
			PriorityLess = true;

		FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;

	}


	@Deprecated
	public boolean do_initCPUmodel(StringBuffer ErrorStr) {
		return do_initCPUmodel(true, ErrorStr);
	}


	/**
	 * Builds the processor model at most once per instance. TUnsupportedCpu is never initialized.
	 * Later calls only report the cached outcome of the first attempt.
	 */
	public boolean do_initCPUmodel(boolean doInitPrphModel, StringBuffer ErrorStr) {
		assert (ErrorStr != null);

		boolean Result = false;
		TAbstractStorage Strg = null;
		// Main prescaler values are read for every old speed mode before initCPUmodel runs.
		// Afterwards only the non-empty ones are written back, so a mode without a value keeps
		// whatever the model initialization set.
		String[] MainPresc = new String[Types.TSpeedMode.numOldSpeedModes()];
		StringBuffer NodeName = new StringBuffer();
		int Pocet = 0;
		TPLimit Prior = null;
		TCpuLookup CpuLookup = new TCpuLookup();
		List<TCpuFreqItem> cpuFreqItems = null;

		SYSTEM.InitArray(MainPresc);
		ErrorStr.setLength(0);
		Pocet = 0;
		if (!IsCPUmodelInited && !(this instanceof TUnsupportedCpu)) {
			boolean TgtCpu = (this == peSts.TgtCpu);
			NodeName.setLength(0);
			NodeName.append(getNodeNameWithType());
			try {
				for (Types.TSpeedMode speed : Types.OLD_SUPPORTED_SPEED_MODES_ENUMSET) {
					MainPresc[speed.ordinal()] = getMainPrescalerValue(speed);
				}

				if (doInitPrphModel) {
					initPeripheralsModel();
				}
				initCPUmodel();

				for (Types.TSpeedMode speed : Types.OLD_SUPPORTED_SPEED_MODES_ENUMSET) {
					if (MainPresc[speed.ordinal()].length() != 0) {
						setMainPrescalerValue(speed, MainPresc[speed.ordinal()]);
					}
				}

				updateItems();

				if (existRes("CPU")) {
					if (getSpecialRegisterFunction("CPU", "PE_SPEC_FEATURE_NOT_INT").length() != 0) {
						NoInterrupts = true;
					}
				} else if (existRes("Core")) {
					if (getSpecialRegisterFunction("Core", "PE_SPEC_FEATURE_NOT_INT").length() != 0) {
						NoInterrupts = true;
					}
				}

				// Stays true unless at least one interrupt vector returns a priority limit. The
				// first limit found ends the loop and is destroyed at once, since only its
				// existence matters. Pocet is passed by reference and carried from one call to the
				// next.
				NoInterruptPriority = true;
				for (String intVector : getInterruptVectors()) {
					SYSTEM_PLONGINT pocetRef = new SYSTEM_PLONGINT(Pocet);
					Prior = getPriority(intVector, pocetRef);
					Pocet = pocetRef.val;
					if (Prior != null) {
						NoInterruptPriority = false;
						SysUtils.DestroyNotNil(Prior);
						Prior = null;
						break;
					}
				}

				// State that do_loadCpuModelState buffered before the model existed is replayed
				// here and then dropped. Failures are only logged, so they do not fail the
				// initialization.
				if (FCPUmodelState != null) {
					try {
						if (FCPUmodelState.count() > 0) {
							SYSTEM_PPOINTER stateRef = new SYSTEM_PPOINTER(FCPUmodelState);
							Strg = Utils_StorageTxt.createStorageForFileLoading(stateRef);
							// Creating the storage may replace the list held in the reference, so
							// the field is read back from it.
							FCPUmodelState = (TStringList) stateRef.getValUnchecked();
							try {
								loadCpuModelState(Strg);
							} finally {
								if (Strg != null) {
									Strg.Destroy();
								}
							}
						}
						SysUtils.DestroyNotNil(FCPUmodelState);
						FCPUmodelState = null;
					} catch (Exception ex) {
						PEDebug.printStackTraceForDebug(ex);
					}
				}

				// Look for the case where the only XTAL item is disabled
				TCpuFreqItem ContainsDisabledXtalItem = null;
				cpuFreqItems = new ArrayList<TCpuFreqItem>();
				PropList.getAllItems(cpuFreqItems, Insp.cpuFrequencyItemsFilter);
				for (TCpuFreqItem cpuFreqItm : cpuFreqItems) {
					if (cpuFreqItm.FClockType != CpuItems.TClckType.clkXTAL) {
						continue;
					}

					if ((cpuFreqItm.isEnabled()) || (ContainsDisabledXtalItem != null)) {
						ContainsDisabledXtalItem = null;
						break;
					}

					ContainsDisabledXtalItem = cpuFreqItm;
				}

				if (ContainsDisabledXtalItem != null) {
					// There is only disabled XTAL

					// Set value from CpuDB to show in disabled mode
					if (ContainsDisabledXtalItem.getValue() == 0) {
						ContainsDisabledXtalItem.setValue(getClock());
					}

					// Set clock to zero
					setClock(0);
				}

				// Every successful initialization leaves the model in high speed mode.
				setSpeedMode(Types.TSpeedMode.speedHIGH);

				if (TgtCpu) {
					peSts.Project.updateGlobalDefines(false);
					doBeanCheck(true, true, null);
				}
				// Marked successful before the debug-only consistency checks. An exception thrown
				// there still makes this call return false.
				CPUmodelInitedSuccessfuly = true;
				Result = true;

				if (PEDebug.isFSLdebug()) {
					getCpuLookup(CpuLookup);
					if ((CpuLookup.PcgType != IOTypes.TPackageType.ptBGA)
							&& (2 * (CpuLookup.NPinsHoriz + CpuLookup.NPinsVert) != getPins())) {
						Utils_Console.logConsoleError_Internal(getCompType() + ": Incorrect number of pins (horiz="
								+ CpuLookup.NPinsHoriz + "/vert=" + CpuLookup.NPinsVert + "/total=" + getPins()
								+ ") in CPU DB / CPU package");
					}

					/// Kontrola konzistence mezi CPUDB a komponentou procesoru:
					/// zda jsou k fixnim prescalerum asociovane spravne rasy
					cpuFreqItems = new ArrayList<TCpuFreqItem>();
					PropList.getAllItems(cpuFreqItems, Insp.cpuFrequencyItemsFilter);
					for (TCpuFreqItem cpuFreqItm : cpuFreqItems) {
						if (cpuFreqItm.FClockType != CpuItems.TClckType.clkFIXED_PRESC)
							continue;

						// Walks speed modes from lastIndexed() down to first(). The first suffix
						// that matches decides, and reaching first() with no match throws.
						for (Types.TSpeedMode Speed = Types.TSpeedMode.lastIndexed(); true; Speed = Speed.prev()) {
							// A capitalized old-mode suffix is matched case-insensitively. An
							// indexed suffix is matched case-sensitively.
							if (Speed.isOldSpeedMode() && Utils_Text.endsWith(cpuFreqItm.getSymbol(), Speed.getCapName(), false)) {
								if (indexedSpeedModes) {
									// if speed-mode suffix is used in the property symbol, it should be replaced by propr.
									// to check the prescaler property for a CPU family/type which uses indexed speed modes
									addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Property "
											+ cpuFreqItm.getItemNameSymbol() + " symbol should be renamed to use SpeedMode<X>");
								}
								// SYSTEM.Copy is 1-based and strips the speed suffix. For a
								// 12-character symbol with a 4-character suffix, the first 8
								// characters remain as the prescaler name.
								NodeName.setLength(0);
								NodeName.append(SYSTEM.Copy(cpuFreqItm.getSymbol(), 1,
										cpuFreqItm.FSymbol.length() - Speed.getCapName().length()));

								// A high-mode prescaler needs both its low and slow siblings. Any
								// other mode needs its high sibling. If a sibling is missing, the
								// item is downgraded to a plain clock item.
								if (Speed == Types.TSpeedMode.speedHIGH) {
									if ((findBySymbol(NodeName + Types.TSpeedMode.speedLOW.getCapName()) == null)
											|| (findBySymbol(NodeName + Types.TSpeedMode.speedSLOW.getCapName()) == null)) {
										Utils_Console
												.logConsoleError_Internal(
														getCompType()
																+ ": Prescaler property for low or slow speed mode not found: "
																+ NodeName);
										cpuFreqItm.FClockType = CpuItems.TClckType.clkCLOCK;
									}
								} else {
									if (findBySymbol(NodeName + Types.TSpeedMode.speedHIGH.getCapName()) == null) {
										Utils_Console.logConsoleError_Internal(getCompType()
												+ ": Prescaler property for high speed mode not found: " + NodeName);
										cpuFreqItm.FClockType = CpuItems.TClckType.clkCLOCK;
									}
								}

								// The database resource must carry the Prescaler_X attribute,
								// otherwise the item is downgraded. The mismatch is logged only
								// for items valid for this CPU.
								if (!getResAttr(NodeName.toString()).equals(TAnyDevice.CPU_DEVICES_Prescaler_X)) {
									if (isItemValidForTheCpu(cpuFreqItm)) {
										if (existRes(NodeName.toString())) {
											Utils_Console
													.logConsoleError_Internal(
															getCompType()
																	+ ": Inconsistency between processor component and CPUDB: Fixed-clock prescaler "
																	+ NodeName
																	+ " does not contain required features");
										} else {
											Utils_Console
													.logConsoleError_Internal(
															getCompType()
																	+ ": Inconsistency between processor component and CPUDB: Fixed-clock prescaler "
																	+ NodeName + " not found in CPUDB");
										}
									}

									cpuFreqItm.FClockType = CpuItems.TClckType.clkCLOCK;
								}
								break;
							} else if (Utils_Text.endsWith(cpuFreqItm.getSymbol(), Speed.getIndexedPropertySymbol(), true)) {
								NodeName.setLength(0);
								NodeName.append(SYSTEM.Copy(cpuFreqItm.getSymbol(), 1,
										cpuFreqItm.FSymbol.length() - Speed.getIndexedPropertySymbol().length()));

								if (!getResAttr(NodeName.toString()).equals(TAnyDevice.CPU_DEVICES_Prescaler_X)) {
									if (isItemValidForTheCpu(cpuFreqItm)) {
										if (existRes(NodeName.toString())) {
											Utils_Console
													.logConsoleError_Internal(
															getCompType()
																	+ ": Inconsistency between processor component and CPUDB: Fixed-clock prescaler "
																	+ NodeName
																	+ " does not contain required features");
										} else {
											Utils_Console
													.logConsoleError_Internal(
															getCompType()
																	+ ": Inconsistency between processor component and CPUDB: Fixed-clock prescaler "
																	+ NodeName + " not found in CPUDB");
										}
									}
									cpuFreqItm.FClockType = CpuItems.TClckType.clkCLOCK;
								}
								break;
							}
							if (Speed == Types.TSpeedMode.first()) {
								Utils_Console.logConsoleError_Internal(
										"Invalid symbol of the fixed-clock prescaler property, speed mode cannot be decoded: "
												+ cpuFreqItm.getItemNameSymbol());
								throw ExceptionDelphi.Create("Invalid symbol of the fixed-clock prescaler property, speed mode cannot be decoded: "
										+ cpuFreqItm.getItemNameSymbol());
							}
						}
					} // for
				}

				// The initialization script is skipped while a project is loading or pasting, or
				// while errors are disabled.
				if (peSts.Project != null) {
					if ((!peSts.Project.ProjectLoading) && (!peSts.Project.ProjectPasting) && peSts.ErrAdapter.getErrorsEnabled()) {
						runChgScript(null, "_CpuModelInitialization", "");
					}
				}
			} catch (Exception E) {
				PEDebug.printStackTraceForDebug(E);
				ErrorStr.setLength(0);
				// StringBuffer.append writes "null" when the exception has no message.
				ErrorStr.append(E.getMessage());
				Result = false;
			} // try/catch
			return Result;
		}
		// Reached on every call after the first, and also for TUnsupportedCpu, which gets no error
		// text.
		Result = CPUmodelInitedSuccessfuly;

		if ((!Result) && (!(this instanceof TUnsupportedCpu))) {
			ErrorStr.setLength(0);
			ErrorStr.append("previous initialization attempt failed");
		}
		return Result;
	}


	public boolean loadCpuModelState(TAbstractStorage Strg) {
		return true;
	}


	public boolean saveCpuModelState(TAbstractStorage Strg) {
		return true;
	}


	/**
	 * Once the model is initialized, state goes straight to loadCpuModelState. Before that, the
	 * raw lines are buffered in FCPUmodelState for do_initCPUmodel to replay.
	 */
	public boolean do_loadCpuModelState(TAbstractStorage Strg) {
		boolean Result = false;
		String Str = "";
		TStoredPositionFromStringsStorage TxtStrgPos = null;
		TObject Obj = null;
		if (IsCPUmodelInited && CPUmodelInitedSuccessfuly) {
			loadCpuModelState(Strg);
			Result = true;
		} else {
			if (FCPUmodelState != null) {
				FCPUmodelState.clear();
			} else {
				FCPUmodelState = new TStringList();
			}
			if (Strg instanceof TStringsStorage) {
				// Copies lines and advances the stored position by hand until the storage reports
				// the end of the section.
				while (Strg.isCorrectSection() == false) {
					TxtStrgPos = (TStoredPositionFromStringsStorage) (Strg.getCurrentPosition());
					FCPUmodelState.add(Strg.getData().get(TxtStrgPos.L));
					TxtStrgPos.L++;
					Obj = TxtStrgPos;
					SYSTEM_PPOINTER objRef = new SYSTEM_PPOINTER(Obj);
					Strg.setCurrentPosition(objRef);
					Obj = (TObject) objRef.val;
				} // while

			} else {
				FCPUmodelState.clear();
				do {
					// An empty string ends the state, so empty lines cannot be stored in this
					// form.
					Str = Strg.loadString("", "");
					if (Str.length() == 0)
						break;
					FCPUmodelState.add(Str);
				} while (true);
			}
			Result = true;
		}
		return Result;
	}


	/**
	 * Returns false only when the model is not initialized and nothing was buffered.
	 */
	public boolean do_saveCpuModelState(TAbstractStorage Strg) {
		String TmpStr;
		int Ind;
		if (IsCPUmodelInited && CPUmodelInitedSuccessfuly) {
			return saveCpuModelState(Strg);
		} else if (FCPUmodelState != null) {
			if (!(Strg instanceof TStringsStorage)) {
				// Empty lines are skipped because the loader treats an empty string as the end of
				// the state.
				for (Ind = 0; Ind <= FCPUmodelState.count() - 1; Ind++) {
					TmpStr = FCPUmodelState.get(Ind);
					if (TmpStr.length() != 0) {
						Strg.saveString("", TmpStr);
					}
				}
			} else {
				((TStringsStorage) Strg).getData().addStrings(FCPUmodelState);
			}
			return true;
		}
		return false;
	}


	public String getSubFamilyInternalName() {
		if (clonedSource != null) {
			return clonedSource.SrcSubFamily.toString();
		}
		return FSubFamily.toString();
	}


	@Override
	public String getCompTypeInternalName() {
		if (clonedSource != null) {
			return clonedSource.SrcCpuComponent.toString();
		} else {
			return super.getCompTypeInternalName();
		}
	}


	/**
	 * The cloned and source variant lists are parallel. The cloned name's index picks the source
	 * name, and an unknown name falls back to getCpuVariant().
	 */
	public String getCpuVariantInternalName() {
		int Ind = 0;
		if (clonedSource != null) {
			Ind = clonedSource.ClonedVariants.indexOf(FCompType.toString());
			if (Ind >= 0) {
				return clonedSource.SourceVariants.get(Ind);
			}
		}
		return getCpuVariant();
	}


	@Override
	public void comp_makeDefines(TMP_Bindings mpBinding) {
		super.comp_makeDefines(mpBinding);
		if (clonedSource != null) {
			mpBinding.addDefine("UI_DeviceType", getCompType());
		}
	}


	@Override
	public TInspItem findBySymbol(String symbol, boolean caseSensitiveOnly) {
		TInspItem Result = super.findBySymbol(symbol, caseSensitiveOnly);
		if ((Result == null) && (CompilerProperties != null)) {
			return CompilerProperties.findBySymbol(symbol);
		}
		return Result;
	}


	@Override
	public void clearErrors(boolean KeepChgErrors, boolean KeepTstErrors) {
		super.clearErrors(KeepChgErrors, KeepTstErrors);
		if (CompilerProperties != null) {
			CompilerProperties.clearErrors();
		}
	}


	@Override
	public boolean check() {
		StringBuffer ChybaStr = new StringBuffer();
		String Lang = "";
		TStringList Cmplrs = null;
		boolean CmplrErrMsg = false;
		boolean Result = super.check();
		// A missing manual version is only logged to the console and does not fail the check.
		if (getCompEnabled() && (ManualVersion.length() == 0)) {
			Utils_Console
					.logConsoleError_Internal(getCompType()
							+ ": Manual version is not specified in CPUDB - expected in device SystemPriority, spec.reg "
							+ "PE_SPEC_MANUAL_VERSION");
		}

		if (getCompEnabled()) {
			// Without a compiler, the check fails. Exactly one compiler message is added, the most
			// specific one that applies.
			if (DestCompilerDesc == null) {
				Result = false;

				CmplrErrMsg = false;
				Lang = "";
				Cmplrs = PE_Compiler.getCorrectCompilers(Lang, Family.toString(), getCompilerTypes());
				try {
					if ((Cmplrs == null) || (Cmplrs.count() == 0)) {
						if (!peSts.McuInit) { // umoznit pouziti CPUDB v DI toolu, pokud je tool pro dane CPUDB dostupny
							if (Cmplrs != null) {
								Cmplrs.Destroy();
							}
							Cmplrs = PE_Compiler.getCorrectCompilers("", Family.toString(), 8);
							if ((Cmplrs != null) && (Cmplrs.count() > 0)) {
								addError(PEtypes.TErrorType.errERROR, "Target processor is supported only in Device Initialization tool");
								CmplrErrMsg = true;
							}
						}

						if (!CmplrErrMsg) {
							addError(PEtypes.TErrorType.errERROR, "Compiler is not supported for selected target processor");
							CmplrErrMsg = true;
						}
					}
				} finally {
					if (Cmplrs != null) {
						Cmplrs.Destroy();
					}
				} // try/finally

				if (!CmplrErrMsg) {
					addError(PEtypes.TErrorType.errERROR, "Compiler is not selected.");

				}
			} else {
				if ((DestCompilerDesc != null) && !DestCompilerDesc.SupportsSmartBeanCodeGen) {
					if (peSts.OverWriteBeanDrivers == Types.TOverWriteComponentDrivers.owdSMART) {
						addError(PEtypes.TErrorType.errERROR,
								"Target processor/compiler does not support preserving user changes for component modules. Turn it off in Project Options.");
						Result = false;
					} else if (peSts.OverWriteBeanDrivers == Types.TOverWriteComponentDrivers.owdALWAYS_WITH_CONSTS) {
						addError(PEtypes.TErrorType.errERROR,
								"Target processor/compiler does not support generation of CH files for component modules. Turn it off in Project Options.");
						Result = false;
					}
				}

				if (DestLanguage.length() == 0) {
					addError(PEtypes.TErrorType.errERROR, "Destination language is not selected");
				}
			}
		} // if

		if ((CompilerProperties != null) && (!CompilerProperties.check())) {
			Result = false;
			CompilerProperties.changedErrorText();
			if (CompilerProperties.containsAnyError(true)) {
				CompErrors |= 0x40;
			}
		}

		Config.TCheckIdentResult tmpCheckIdentRes = Config.checkIdent(Config.TIdentifierType.idtFILENAME, peSts.projectMainModuleName, ChybaStr, peSts);
		switch (tmpCheckIdentRes) {
		case chirWARN:
			addError(PEtypes.TErrorType.errWARN,
					"Main module name - " + ChybaStr + " - see project options.");
			break;
		case chirERROR:
			addError(PEtypes.TErrorType.errERROR,
					"Error in main module name, " + ChybaStr + " - see project options.");
			Result = false;
			break;
		default:
			break;
		}

		// 1 + indexOf is greater than 0 exactly when the character occurs. This error, like the
		// missing-language error, leaves Result unchanged.
		if ((1 + peSts.ProjectDirectory.indexOf("(") > 0) || (1 + peSts.ProjectDirectory.indexOf(")") > 0)) {
			addError(PEtypes.TErrorType.errERROR, "Project path contains unsupported characters - round brackets");
		}

		// The SDK path is checked only when the script defines PEx_SdkSupport. A null directory is
		// logged, and only an empty one raises a component error.
		if (getScriptVariable("PEx_SdkSupport") != null) {
			if (peSts.sdkSourceFilesDirectory != null) {
				if (peSts.sdkSourceFilesDirectory.isEmpty()) {
					addError(PEtypes.TErrorType.errERROR,
							"Path to SDK source files is not specified - please see Kinetis SDK Specific project options.");
				}
			} else {
				Utils_Console.logConsoleError("Unexpected state, SDK source file directory is not defined within PEx environment");
			}
		}

		return Result;
	}


	@Override
	public boolean canRunTest() {
		if (super.canRunTest() && getCompEnabled()) {
			return true;
		} else {
			return false;
		}
	}


    @Override
    public void beanTmgCheck(TInspItem ChngdItem) {
        super.beanTmgCheck(ChngdItem);
        if (getCompEnabled()) {
            if (PropList != null) {
                List<TCpuFreqItem> cpuFreqItems = null;
                for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
                    if (getSpeedModeEnabled(Speed, false)) {
                        setSpeedMode(Speed);
                        if (cpuFreqItems == null) {
                            cpuFreqItems = new ArrayList<>();
                            PropList.getAllItems(cpuFreqItems, Insp.cpuFrequencyEnabledItemsFilter);
                        }
                        for (TCpuFreqItem cpuFreqItm : cpuFreqItems) {
                            cpuFreqItm.checkTiming();
                        }
                    }
                }
            }
        }
        // High speed mode is restored on every exit, even when the component is disabled.
        setSpeedMode(Types.TSpeedMode.speedHIGH);
    }


    @Override
    public void propChanged(TInspItem Itm, TInspItem DoCheckItm) {
        boolean SpeedChanged;
        boolean GroupWithTimingChanged ;
        FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;
        /*=== NOTE: DoCheckItem is Not used any more => internal DoCheck cycle can be also avoided here ===*/
        SpeedChanged = false;
        if (Itm != null) {
            GroupWithTimingChanged = false;
            // Boolean speed groups count as a speed change only when speed modes are not indexed.
            // In that case a "SpeedModeList" symbol is not checked.
            if ((Itm instanceof TBoolGrupItem) && (!indexedSpeedModes)) {
                if ("HighSpeed".contentEquals(Itm.FSymbol)) {
                    SpeedChanged = true;
                } else if ("LowSpeed".contentEquals(Itm.FSymbol)) {
                    SpeedChanged = true;
                } else if ("SlowSpeed".contentEquals(Itm.FSymbol)) {
                    SpeedChanged = true;
                }
            } else if ("SpeedModeList".contentEquals(Itm.FSymbol)) {
                SpeedChanged = true;
                updateSharedPrescListItems();
            }
            if (SpeedChanged || GroupWithTimingChanged || 
                    (Itm instanceof TCpuSpeedModeItem) || 
                    (Itm instanceof TCpuFreqItem) ||
                    (Itm instanceof TPrscItem)) {
                setDirtyTimingFlag(true);
            }
            // A CPU variant change is forwarded to the compiler properties.
            if ((Itm instanceof TCpuVariantItem) && (CompilerProperties != null)) {
                CompilerProperties.itemChanged(Itm); 
            }
        }
        runChgScript(Itm,  "", "");
        // Nulling the check item keeps the base class from propagating this change to other items.
        DoCheckItm = null;               /* do not propagate the change */
        // The dirty timing flag is captured before the base call, because the base call may set or
        // clear it and both states decide the invalidation below.
        boolean wasDirtyTmg = fDirtyTimingFlag;
        boolean ResetBeanTestDisabled = false;
        // Bean testing is switched off during the base update only when timing is dirty. It is
        // switched back on only if this call switched it off, so a disable set by a caller
        // survives.
        if (wasDirtyTmg && getCompEnabled() && (!peSts.Project.BeanTestDisabled)) {
            peSts.Project.BeanTestDisabled = true;
            ResetBeanTestDisabled = true;
        }
        super.propChanged(Itm, DoCheckItm);
        if (getCompEnabled()) {
            checkAllMemoryUsers();
            if (ResetBeanTestDisabled) {
                peSts.Project.BeanTestDisabled = false;
            }
            // The project is invalidated if timing was dirty before or after the base update.
            if (wasDirtyTmg || fDirtyTimingFlag) {
                peSts.Project.invalidate();
            }
        }
    }



    public void loadCompilerState(TAbstractStorage strg, int options) {
        // The section is optional. Without compiler properties its content is skipped, not loaded.
        if (strg.loadCorrectSection("CompilerProperties")) {
            if (CompilerProperties != null) {
                CompilerProperties.loadState(strg, options);
                PE_Compiler.compilerVersionSpecificSettings(CompilerProperties);
            }
            strg.skipUntilSectionEnd("EndOfCompilerProperties", "CompilerProperties");
        }
    }


    @Deprecated
    public void loadCompilerState(TAbstractStorage strg) {
        loadCompilerState(strg, 0);
    }


    @Override
    public boolean loadState(TAbstractStorage Strg, int options) {
        int Ind = 0;
        TStringList Compilers = null;
        boolean CompilerOK = false;
        boolean Result = super.loadState(Strg, options);
        if (isUnsupported()) {
            return Result;
        }
        // Whether a user init sequence exists is defined by the presence of this section. Items
        // are cleared first, then loaded while the next name is InitSeqItemName.
        if (Strg.loadCorrectSection("UserInitializationSequence")) {
            UserInitSeq = true;
            FInitSeqItems.clear();
            while (Strg.isCorrectName("InitSeqItemName")) {
                addInitSeqItem().loadState(Strg);
            }
            Strg.loadCorrectSectionEnd("EndOfUserInitializationSequence", "UserInitializationSequence");
        } else {
            UserInitSeq = false;
        }
        if (Strg.loadCorrectSection("Cpu_State")) {
            // An unknown orientation string keeps the current orientation.
            Orientation =
                    Utils_Text.string2enum(Strg.loadString("Orientation", IOTypes.ORIENTATION_2_IDSTR[Orientation.ordinal()].toString()),
                            IOTypes.ORIENTATION_2_IDSTR,
                            Orientation);
            Strg.loadText("UsedResources", UsedPeripheries);
            Strg.loadText("NewInitedRegs", ReinitedRegs);
            // Whatever was stored, high speed mode is always enabled and selected after loading.
            setSpeedModeEnabled(Types.TSpeedMode.speedHIGH, true);
            setSpeedMode(Types.TSpeedMode.speedHIGH);
            if (Strg instanceof TStringsStorage) {
                Strg.loadString("SleepSpeedMode", ""); // read and ignored
            }
            // The stored compiler is kept only if it matches, ignoring case, a compiler available
            // for this family. Otherwise the first available compiler is used. If none is
            // available, the stored name is kept.
            setDestCompiler(Strg.loadString("DestCompiler", ""));
            Compilers = PE_Compiler.getCorrectCompilers("", Family.toString(), getCompilerTypes());
            if ((Compilers != null) && (Compilers.count() > 0)) {
                CompilerOK = false;
                for (Ind = 0; Ind <= Compilers.count() - 1; Ind++) {
                    if (getDestCompiler().equalsIgnoreCase(Compilers.get(Ind)))/* Comparing without CaseSensitivity*/ {
                        CompilerOK = true;
                        break;
                    }
                }
                if (!CompilerOK) {
                    setDestCompiler(Compilers.get(0));
                }
            }
            // Compiler properties are skipped only when copying CPU state to another CPU while
            // McuInit is set.
            if ((!peSts.Insp_CopyingCpuBeanStateToAnotherCpu) || (!peSts.McuInit)) {
                loadCompilerState(Strg, options);
            }
            DestLanguage.setLength(0);
            DestLanguage.append(Strg.loadString("DestLanguage", ""));
            // A stored ordinal above the last IVT type falls back to the first type.
            Ind = Strg.loadInt32("IVTtype", 0);
            if (Ind > PEtypes.TIVTtype.last().ordinal()) {
                Ind = 0;
            }
            setIVTtype(PEtypes.TIVTtype.values()[Ind]);
            if (Strg.isCorrectName("ExternModules")) {
                Strg.loadString("ExternModules", "");
            }     /* value not used */
            /*number formats*/
            HighNumFormat = Config.loadNumberFormat(Strg, "HighNumberFormat");
            AsmAddrFormat = Config.loadNumberFormat(Strg, "AsmAddrFormat");
            AsmDataFormat = Config.loadNumberFormat(Strg, "AsmDataFormat");
            AsmBitsFormat = Config.loadNumberFormat(Strg, "AsmBitsFormat");
            /* debugger properties are skipped */
            if (Strg.loadCorrectSection("DebuggerProperties")) {
                Strg.skipUntilSectionEnd("EndOfDebuggerProperties", "DebuggerProperties");
            }
            if (Strg instanceof TStringsStorage) {
                Strg.loadString("xxxxxxxxxxxxxxxx", ""); // read and ignored
            }
            // String storage has no section marker here, which matches saveState. A failed model
            // load makes the result false, but loading still finishes.
            if ((Strg instanceof TStringsStorage) || Strg.loadCorrectSection("CPUDB_Settings")) {
                if (!do_loadCpuModelState(Strg)) {
                    Result = false;
                }
                Strg.skipUntilSectionEnd("", "CPUDB_Settings");
            }
            Strg.skipUntilSectionEnd("", "Cpu_State");
        }
        // Shared prescaler list items are rebuilt after loading when speed modes are indexed.
        if (indexedSpeedModes) {
            updateSharedPrescListItems();
        }
        return Result;
    }


    @Override
    public boolean saveState(TAbstractStorage Strg) {
        TObjectList InitItems = null;
        int Ind = 0;
        HashSet<String> checkUniqueSymbols = null;
        boolean Result = super.saveState(Strg);
        if (isUnsupported()) {
            return Result;
        }
        // The section is written only for a user-defined sequence, because loadState derives
        // UserInitSeq from its presence.
        if (UserInitSeq) {
            Strg.saveSection("UserInitializationSequence", true);
            InitItems = getInitSeqItems();
            for (Ind = 0; Ind < InitItems.count(); Ind++) {
                ((TInitSeqItem) InitItems.get(Ind)).saveState(Strg);
            }
            Strg.saveSectionEnd("EndOfUserInitializationSequence", "UserInitializationSequence", false);
        }
        Strg.saveSection("Cpu_State", true);
        // Orientation is stored as the id string at its ordinal, so the enum and the
        // ORIENTATION_2_IDSTR table must stay in the same order.
        Strg.saveString("Orientation", IOTypes.ORIENTATION_2_IDSTR[Orientation.ordinal()].toString());
        Strg.saveText("UsedResources", UsedPeripheries);
        Strg.saveText("NewInitedRegs", ReinitedRegs);
        Strg.saveString("DestCompiler", getDestCompiler());
        // When inspector item state is not to be saved, the section is omitted, and loading
        // tolerates its absence.
        if ((CompilerProperties != null) && (!peSts.Insp_doNotSaveInspectorItemState)) {
            Strg.saveSection("CompilerProperties", true);
            // A symbol set is passed only in CDE debug mode, to check that saved symbols are
            // unique. Otherwise null is passed.
            if (PEDebug.isCDEdebug()) {
                checkUniqueSymbols = new HashSet<>();
            }
            CompilerProperties.saveState(Strg, checkUniqueSymbols, 0);
            Strg.saveSectionEnd("EndOfCompilerProperties", "CompilerProperties", false);
        }
        Strg.saveString("DestLanguage", DestLanguage.toString());
        // The IVT type is stored by ordinal, so reordering the enum changes the meaning of saved
        // files.
        Strg.saveInteger("IVTtype", getIVTtype().ordinal());
        /*number formats*/
        Strg.saveString("HighNumberFormat", PEtypes.NUM_FORMAT_2_IDSTR[HighNumFormat.ordinal()]);
        Strg.saveString("AsmAddrFormat", PEtypes.NUM_FORMAT_2_IDSTR[AsmAddrFormat.ordinal()]);
        Strg.saveString("AsmDataFormat", PEtypes.NUM_FORMAT_2_IDSTR[AsmDataFormat.ordinal()]);
        Strg.saveString("AsmBitsFormat", PEtypes.NUM_FORMAT_2_IDSTR[AsmBitsFormat.ordinal()]);
        // This must stay paired with loadState: string storage writes a placeholder key, and other
        // storages open the CPUDB_Settings section.
        if (Strg instanceof TStringsStorage) {
            Strg.saveString("xxxxxxxxxxxxxxxx", "");
        } else {
            Strg.saveSection("CPUDB_Settings", true);
        }
        if (!do_saveCpuModelState(Strg)) {
            Result = false;
        }
        Strg.saveSectionEnd("", "CPUDB_Settings", false);
        Strg.saveSectionEnd("", "Cpu_State", false);
        return Result;
    }



    @Override
    public void saveSimpleState(TXML_Storage Strg, int SimpleStateOptions) {
        super.saveSimpleState(Strg, SimpleStateOptions);
        // In McuInit mode no compiler information is written.
        if (peSts.McuInit) {
            return;
        }
        Strg.saveString("Compiler", getDestCompiler());
        if (CompilerProperties != null) {
            Strg.saveSection("CompilerProperties", true);
            CompilerProperties.saveSimpleState(Strg, SimpleStateOptions);
            Strg.saveSectionEnd("", "CompilerProperties", false);
        }
    }



    /**
     * @param Id   - used to define prefix <prefix>Agex, <prefix>CODEAgex of files
     * @param List - the list of the files, objects do not matter
     * @return true if the stored age of any of the files differs from its current age
     */
    protected boolean loadGenState_loadAges(TAbstractStorage Strg, String Id, TStringList List) {
        boolean Result = false;
        String Module = "";      /* name of module internal representation*/
        String AModule = "";
        String Ext = "";        /* filename extension*/
        int Ind;
        for (Ind = 0; Ind < List.count(); Ind++) {
            Module = List.get(Ind);
            Ext = Utils_Files.extractFileExtWithoutDot(Module);
            if (Ext.length() == 0) {     /*no extension*/ /*now check all sources */
                // EnumSet.range includes both ends, so every extension type from header to
                // assembler is checked.
                for (PEtypes.TExtType ExtType : EnumSet.range(PEtypes.TExtType.extHEADER, PEtypes.TExtType.extASMBL)) {
                    AModule = Utils_Files.getExistingAbsDirFromRelFile(peSts.GenDestDrivDirectory.toString(), Module + "." + Config.getDestExt(peSts, ExtType)); /*logical file name to physical*/
                    // The key combines Id, the extension's id string, "Age" and the list index, so
                    // reordering the list mismatches the stored ages. A missing key loads -2,
                    // which counts as changed unless the file age is also -2.
                    if (Strg.loadInteger(Id + PEtypes.EXT_TYPE_2_IDSTR[ExtType.ordinal()] + "Age" + String.valueOf(Ind), -2L) != Idea2Text.prjFileGetAge(peSts, AModule)) {
                            Result = true;
                        }
                    }
            } else if ((Ext.equalsIgnoreCase(Config.getDestExt(peSts, PEtypes.TExtType.extCODE)))
                    || (Ext.equalsIgnoreCase(Config.getDestExt(peSts, PEtypes.TExtType.extHEADER)))
                    || (Ext.equalsIgnoreCase(Config.getDestExt(peSts, PEtypes.TExtType.extASMBL)))) {
                Module = Utils_Files.getExistingAbsDirFromRelFile(peSts.GenDestDrivDirectory.toString(), Module);    /*logical file name to physical*/
                // Files with an extension use a shorter key. For Id "Shrd" at index 3, the key is
                // "ShrdAge3". Files with any other extension are not checked.
                if (Strg.loadInteger(Id + "Age" + String.valueOf(Ind), -2L) != Idea2Text.prjFileGetAge(peSts, Module.toString())) {
                    Result = true;
                }
            }
        }
        return Result;
    }


    @Override
    public boolean loadGenState(TAbstractStorage Strg) {
        int Ind = 0;
        boolean Result = super.loadGenState(Strg);
        if (Strg.isCorrectName("GenSharedModules")) {
            peSts.GenSharedModuleList.clear();
            Strg.loadText("GenSharedModules", peSts.GenSharedModuleList);
            // Ages are compared only if code was generated.
            if ((FGenerated) && (loadGenState_loadAges(Strg, "Shrd", peSts.GenSharedModuleList))) {
                Result = true;
            }
        }
        if (Strg.isCorrectName("GenExtraFiles")) {
            peSts.GenExtraFileList.clear();
            Strg.loadText("GenExtraFiles", peSts.GenExtraFileList);
            if ((FGenerated) && (loadGenState_loadAges(Strg, "Xtra", peSts.GenExtraFileList))) {
                Result = true;
            }
            // The "=" is appended only after the ages are checked, so the age keys are built from
            // the bare file names.
            for (Ind = peSts.GenExtraFileList.count(); --Ind >= 0; ) {
                peSts.GenExtraFileList.put(Ind, peSts.GenExtraFileList.get(Ind) + "=");
            }
        }
        if (Strg.isCorrectName("GenEventModules")) {
            if (peSts.GenEventModules != null) {
                // The existing list is emptied along with its attached objects before reloading.
                Utils_Mem.clearStringsWithObjects(peSts.GenEventModules);
            } else {
                peSts.GenEventModules = new TStringList();
            }
            Strg.loadText("GenEventModules", peSts.GenEventModules);
            for (Ind = 0; Ind < peSts.GenEventModules.count(); Ind++) {
                // Each event module gets its own list of methods, loaded from the key
                // "GenMethodsIn" plus the module name.
                peSts.GenEventModules.putObject(Ind, new TStringList());
                Strg.loadCorrectText("GenMethodsIn" + peSts.GenEventModules.get(Ind), (TStringList) peSts.GenEventModules.getObject(Ind), true);
            }
            // Sorting waits until after the loop, because the loop pairs each index with the
            // module loaded at that position.
            peSts.GenEventModules.setSorted(true);
        }
        if (Strg.isCorrectName("GenAllModules")) {
            if (peSts.GenAllModules != null) {
                peSts.GenAllModules.clear();
            } else {
                peSts.GenAllModules = new TStringList();
            }
            Strg.loadText("GenAllModules", peSts.GenAllModules);
            peSts.GenAllModules.setSorted(true);
        }
        if (Strg.isCorrectName("GenExternModules")) {
            if (peSts.GenUserModules != null) {
                peSts.GenUserModules.clear();
            } else {
                peSts.GenUserModules = new TStringList();
            }
            Strg.loadText("GenExternModules", peSts.GenUserModules);
        }
        return Result;
    }


    public TStringList getResourcesOnCpu() {
        return getRes(TAnyDevice.CPU_DEVICES_Visible, TAnyDevice.CPU_DEVICES_Intern, null);
    }



    /**
     * @return the icon which is used for the resource <code>ResName</code>.
     */

    public int getResIcon(String ResName) {
        SYSTEM_PLONGINT refResult = new SYSTEM_PLONGINT(0);
        getResOwnerItem(ResName, refResult);
        int Result = refResult.val;

        TInitUnusedIOPinInfo InitInfo = new TInitUnusedIOPinInfo();
        boolean Inited = false;
        // Only resources without an owner icon get a port pin icon.
        if (Result == 0) {
            Inited = getSettingsForUnusedIoPins(InitInfo);
            if (Inited) {
                Set<TAnyDevice.TCPUDevices> Access = getResAttr(ResName);
                // The port icon applies only to resources with all IO port pin attributes.
                // Otherwise 0 is returned.
                if (Access.containsAll(TAnyDevice.CPU_DEVICES_Pin_IOport)) {
                    // the first declared direction prefers the input icon, the second the output icon
                    switch (InitInfo.Dir.ordinal()) {
                        case 0:
                            if (Access.contains(TAnyDevice.TCPUDevices.d_PortInput)) {
                                return 40;
                            }
                            if (Access.contains(TAnyDevice.TCPUDevices.d_PortOutput)) {
                                return 41;
                            }
                            break;
                        case 1:
                            if (Access.contains(TAnyDevice.TCPUDevices.d_PortOutput)) {
                                return 41;
                            }
                            if (Access.contains(TAnyDevice.TCPUDevices.d_PortInput)) {
                                return 40;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return Result;
    }



    public PEtypes.TIVTtype getIVTtype() {
        return FIVTtype;
    }


    public void setIVTtype(PEtypes.TIVTtype IVTtype) {
        FIVTtype = IVTtype;
    }



    public String getDestCompiler() {
        return compilerName;
    }


    public void setDestCompiler(String Compiler) {
        // Setting the current name does nothing.
        if (!compilerName.equals(Compiler)) {
            DestCompilerDesc = PE_Compiler.findCompilerByDescr(Compiler);
            if (DestCompilerDesc != null) {
                // The found descriptor's name may differ from the requested string. Properties are
                // recreated only when this canonical name changes.
                if (!compilerName.equals(DestCompilerDesc.IdDescription.toString())) {
                    compilerName = DestCompilerDesc.IdDescription.toString();
                    // The old properties are destroyed before the new compiler's properties are
                    // loaded.
                    SysUtils.DestroyNotNil(CompilerProperties);
                    CompilerProperties = null;
                    CompilerProperties = (TCompntList) PE_Compiler.loadCompilerProperties(this, DestCompilerDesc.DefineSym.toString(), peSts);
                    if ((CompilerProperties != null) && (CompilerProperties.getCount() > 0)) {
                        FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;
                        if (peSts.TgtCpu == this) {
                            peSts.Project.updateGlobalDefines(false);
                        }
                        // The compiler initialization handler runs before the general change
                        // script of the same file.
                        do_runChgScript(null, false, "_CompilerInitialization", "",
                                "Config\\Compiler\\" + DestCompilerDesc.DefineSym + "." + "chg", getDestCompiler());
                        do_runChgScript(null, false, "", "",
                                "Config\\Compiler\\" + DestCompilerDesc.DefineSym + "." + "chg", getDestCompiler());
                        // Global values are not checked while the project is loading.
                        if (!peSts.Project.ProjectLoading) {
                            CompilerProperties.checkGlobalValues(true, false);
                        }
                    }
                }
                // For the target CPU, the project-wide descriptor follows this one.
                if (peSts.TgtCpu == this) {
                    peSts.DestCompilerDesc = DestCompilerDesc;
                }
            } else {
                // An unknown compiler keeps the current name and restores its descriptor.
                Insp.errorBeep(peSts);
                DestCompilerDesc = PE_Compiler.findCompilerByDescr(compilerName);
            }
        }
    }


    @Override
    public void checkGlobalValues(boolean AutoChange, boolean LoadingEnabled) {
        super.checkGlobalValues(AutoChange, LoadingEnabled);
        // Compiler properties are checked along with the component's own values.
        if (CompilerProperties != null) {
            CompilerProperties.checkGlobalValues(AutoChange, LoadingEnabled);
        }
    }


    /**
     * Begins a resource-changing transaction on the pins model and the property model.
     */

    public void startResChangingTransaction() {
        // Locking on the counter makes the count and the model transaction starts happen together.
        synchronized (peripheralChangingTransactionMutex) {
            peripheralChangingTransactionMutex.val++;  // count of started transactions
            // The pins model transaction begins before the property model transaction.
            if (isPinsModelSupported()) {
                getPinsModel().beginTransaction();
            }
            startPropertyModelTransaction();
        }
    }


    /**
     * Begins a transaction on the property model, if it is supported.
     */

    public void startPropertyModelTransaction() {
        if (isPropertyModelSupported()) {
            getPropertyModel().beginTransaction();
        }
    }


    public void finalizePropertyModelTransaction() {
        if (isPropertyModelSupported()) {
            getPropertyModel().endTransaction();
        }
    }


	/**
	 * Finishes the resChanging_Transaction.
	 */
	public void finalizeResChangingTransaction() {
		// Ends the pins-model and property-model transactions before lowering the nesting counter,
		// all under the same lock, so getPinHintWithRouting never sees a zero counter while either
		// transaction is still open.
		synchronized (peripheralChangingTransactionMutex) {
			if (isPinsModelSupported()) {
				getPinsModel().endTransaction();
			}
			finalizePropertyModelTransaction();
			peripheralChangingTransactionMutex.val--;
		}
	}


	/**
	 * Adds the routing information (provided by the PinsModel) to the device
	 * specific ResHint
	 */
	public String getPinHintWithRouting(final String pinName) {
		String pinHintStr;
		IPinSignal.IPeripheralSignal[] prphSignals;
		IPinSignal.IPeripheralSignal signal;
		IPinSignal pinInfo;
		// A null pin name yields an empty hint rather than a lookup.
		if (pinName == null) {
			return "";
		}
		pinHintStr = getResHint(pinName);
		if (pinsModel != null) {
			// Routing data is read only when no resource-changing transaction is open (counter 0);
			// inside one, the plain ResHint is returned.
			synchronized (peripheralChangingTransactionMutex) {
				// only outside of a resource changing transaction
				if (peripheralChangingTransactionMutex.val == 0) {
					// The pins model is queried by the default pin name, not the name passed in.
					pinInfo = pinsModel.getPinSigInfo(getDefaultName(pinName));
					if (pinInfo != null) {
						prphSignals = pinInfo.getAssignedPinSigRoutingInfo();
						if (prphSignals != null && prphSignals.length > 0) { // pin
																				// signal
																				// routed
																				// to
																				// some
																				// peripheral
																				// signals?
							Set<String> listRoutedTo = new HashSet<>();
							// add the list of all routed signals
							for (IPinSignal.IPeripheralSignal signal2 : prphSignals) {
								signal = signal2;
								if (signal.getNamePart() != null) {
									listRoutedTo.add(signal.getNamePart());
								} else {
									// if no name part, make the name from the
									// other fields
									listRoutedTo.add("peripheral "
											+ signal.getPeripheralInstanceUserText() + ", function "
											+ signal.getPeripheralSignal()
											+ (signal.getChannel() != null ? signal.getChannel() : ""));
								}
							}
							// The first entry is preceded by ": " and every later one by "; ",
							// e.g. two targets A and B give "\nPin routed to: A; B.".
							char pinSeparator = ':';
							// generate the nonempty list "Pin routed to..."
							pinHintStr += "\nPin routed to";
							// The set drops duplicate names, and HashSet gives no fixed order, so
							// the order of the targets can differ between calls.
							for (String routedTo : listRoutedTo) {
								pinHintStr += pinSeparator + " ";
								pinSeparator = ';';
								pinHintStr += routedTo;
							}
							pinHintStr += '.';
						}
					} // if pinInfo<>nil, that is, the given pin have the
						// PinsModel information at all
				}
			} // of sync(transactionMutex)
		} // if.assigned pinsModel
		return pinHintStr;
	}


	/**
	 * Releases all the CPU resources.
	 * @see useRes
	 */
	public void unuseAllRes() {
		// Saves the caller's flag and restores it in finally, so a nested call does not clear
		// InsideUnuseAllRes for an outer one.
		final boolean wasInsUnusedAll;
		int Ind;
		wasInsUnusedAll = peSts.InsideUnuseAllRes;
		try {
			peSts.InsideUnuseAllRes = true;
			// remove all foreign clock user(s)
			deleteAllForeignClockUsers();
			// remove all interrupt user(s)
			deleteAllInterruptUsers();

			// remove all shared device users
			Ind = SharedDevs.count();
			// Only the user lists are cleared; the shared devices themselves stay in SharedDevs.
			while (--Ind >= 0) {
				((TCompPred) SharedDevs.getObject(Ind)).getSharedResUsers().clear();
			}
		} finally {
			peSts.InsideUnuseAllRes = wasInsUnusedAll;
		}
	}


	/**
	 *This routine is called, when a resource in use is changed.
	 * <p>
	 * It calls checkIt_Ex for the shared peripheral items in error whose texts
	 * are ResName or one of its pin children, and sets the timing flags for
	 * resources that are not pins, pin signals or IO ports.
	 * @param ResName
	 * @param Item
	 * @see unuseRes
	 */
	public void useRes(final String ResName, final TInspItem Item) {
		TInspItem Itm = null;
		TStringList Fam = null;
		int Ind;
		Ind = FSharedPeripheralItems.count();
		if (Ind > 0) {
			// only when shared peripherals exist, the family relations are
			// needed
			Fam = getChilds(ResName, TAnyDevice.CPU_DEVICES_Pin, TAnyDevice.EMPTY_DEVICE, null);
			// The family is the pin children of ResName plus ResName itself, so items naming
			// either the resource or one of its pins are matched.
			Fam.add(ResName);
			// The do-while is entered only with Ind > 0, so it visits indexes Ind-1 down to 0.
			do { // do while (Ind!=0)
				Ind--;
				Itm = (TInspItem) FSharedPeripheralItems.get(Ind);
				// Only items currently in error are rechecked on use.
				if (Fam.indexOf(Itm.getText()) >= 0 && Itm.get_Error()) {
					Itm.checkIt_Ex();
				}
			} while (Ind != 0);
			Fam.Destroy();
		} // of if.number of shared peripheral items>0
		Set<TAnyDevice.TCPUDevices> ResAttr = getResAttr(ResName);
			// Timing flags are set only for resources that are not pins, pin signals or IO ports.
			if (!(ResAttr.contains(TAnyDevice.TCPUDevices.d_Pin))
				&& !(ResAttr.contains(TAnyDevice.TCPUDevices.d_PinSignal))
				&& !(ResAttr.contains(TAnyDevice.TCPUDevices.d_IOport))) {
			peSts.Project.setTmngFlgToFamily(ResName);
			peSts.Project.checkComponentDirtyTimingFlg(false);
		}
	}
 // of useRes

	/**
	 * Called when a resource is released. Calls checkIt_Ex for the shared
	 * peripheral items whose text is ResName, and sets the timing flags for
	 * resources that are not pins, pin signals or IO ports.
	 *
	 * @param ResName
	 */
	public void unuseRes(final String ResName, final TInspItem Item) {
		TInspItem Itm = null;
		int Ind;
		Ind = FSharedPeripheralItems.count();
		if (Ind > 0) {
			do { // do while (Ind!=0)
				Ind--;
				Itm = (TInspItem) FSharedPeripheralItems.get(Ind);
				// checkIt_Ex only for the "owner", not for the cooperating family
				if (Itm.getText().contentEquals(ResName)) {
					Itm.checkIt_Ex();
				}
			} while (Ind != 0);
		} // of if.number of shared peripheral items>0
		Set<TAnyDevice.TCPUDevices> ResAttr = getResAttr(ResName);
		if (!(ResAttr.contains(TAnyDevice.TCPUDevices.d_Pin))
				&& !(ResAttr.contains(TAnyDevice.TCPUDevices.d_PinSignal))
				&& !(ResAttr.contains(TAnyDevice.TCPUDevices.d_IOport))) {
			peSts.Project.setTmngFlgToFamily(ResName);
			peSts.Project.checkComponentDirtyTimingFlg(false);
		}
	}
 // of unuseRes(atom)

	/**
	 * Returns the first item of the property list of the CPU.
	 *
	 * @return
	 * @see getOwnerItems
	 */
	public TInspItem getCpuOwnerItem() {
		// Requires PropList to hold at least one item.
		return PropList.getItem(0);
	}


	/**
	 * Returns the inspector items which point to ResName. This implementation
	 * returns null.
	 *
	 * @see getCpuOwnerItem
	 *
	 * @param ResName
	 * @return
	 */
	public TObjectList getOwnerItems(final String ResName) {
		// Callers must accept a null result.
		return null;
	}


	/**
	 * Clears the cached special register names and AD pins.
	 */
	public void buildNames() {
		// Both caches may still be unallocated, so each is cleared only when present.
		if (fSpecRegsNamesHash != null) {
			fSpecRegsNamesHash.clear();
		}
		if (fADpinsHash != null) {
			fADpinsHash.clear();
		}
	}


	/**
	 * Returns an empty hint here.
	 */
	public String getPinSpecificSettingsHint() {
		return "";
	}


	/**
	 * Enhanced getCooperatives handling the pins as special cases.
	 * @param ResName
	 * @param Wanted
	 * @param NoWanted
	 * @param PinSignals
	 * @return
	 * @see getCooperatives
	 * @see isCooperativePin
	 */
	public TStringList getPinCooperatives(final String ResName, final Set<TAnyDevice.TCPUDevices> Wanted,
			final Set<TAnyDevice.TCPUDevices> NoWanted, final boolean PinSignals) {
		final EnumSet<TAnyDevice.TCPUDevices> wantedForPinSignals;
		TStringList Result;
		// The first query always adds d_Pin to the wanted set.
		Result = getCooperatives(ResName,
				TAnyDevice.union(Wanted, TAnyDevice.CPU_DEVICES_Pin), NoWanted);
		// When pin signals are requested and pins are wanted, a second query swaps d_Pin for
		// d_PinSignal and its results are appended.
		if (PinSignals && Wanted.contains(TAnyDevice.TCPUDevices.d_Pin)) {
			wantedForPinSignals = TAnyDevice.union(TAnyDevice.diff(Wanted,
					TAnyDevice.CPU_DEVICES_Pin), TAnyDevice.CPU_DEVICES_PinSignal);
			Result.addStrings(getCooperatives(ResName, wantedForPinSignals, NoWanted));
		}
		return Result;
	}


	/**
	 * Enhanced isCooperative handling the pins as special cases.
	 * @param ResName
	 * @param PinName
	 * @param Wanted
	 * @param NoWanted
	 * @param PinSignals
	 * @return
	 * @see getPinCooperatives
	 */
	public boolean isCooperativePin(final String ResName, final String PinName,
			final Set<TAnyDevice.TCPUDevices> Wanted, final Set<TAnyDevice.TCPUDevices> NoWanted,
			final boolean PinSignals) {
		Set<TAnyDevice.TCPUDevices> wantedPinSignal;
		if (isCooperative(ResName, PinName, Wanted, NoWanted)) {
			return true;
		}
		if (PinSignals && Wanted.contains(TAnyDevice.TCPUDevices.d_Pin)) {
			// Works on a copy so the caller's Wanted set is not modified.
			wantedPinSignal = TAnyDevice.copyOfEnumSet(Wanted);
			wantedPinSignal.remove(TAnyDevice.TCPUDevices.d_Pin);
			wantedPinSignal.add(TAnyDevice.TCPUDevices.d_PinSignal);
			return isCooperative(ResName, PinName, wantedPinSignal, NoWanted);
		}
		return false;
	}


	/**
	 * Enhanced getChilds handling the pins as special cases.
	 * @param ResName
	 * @param Wanted
	 * @param NotWanted
	 * @param PinSignals
	 * @return
	 * @see getChilds
	 */
	public TStringList getPinChilds(final String ResName, final Set<TAnyDevice.TCPUDevices> Wanted,
			final Set<TAnyDevice.TCPUDevices> NotWanted, final boolean PinSignals) {
		TStringList Result;
		Set<TAnyDevice.TCPUDevices> wantedPinSignas;
		// Unlike getPinCooperatives, the first query uses Wanted unchanged.
		Result = getChilds(ResName, Wanted, NotWanted, null);
		if (PinSignals && Wanted.contains(TAnyDevice.TCPUDevices.d_Pin)) {
			wantedPinSignas = TAnyDevice.union(TAnyDevice.diff(Wanted,
					TAnyDevice.CPU_DEVICES_Pin), TAnyDevice.CPU_DEVICES_PinSignal);
			Result.addStrings(getChilds(ResName, wantedPinSignas, NotWanted, null));
		}
		return Result;
	}


	/**
	 * In the eiiDEVICE_WITH_EDGES mode returns the single vd_EXTINT_EDGES
	 * device linked to the pin, if there is one. Otherwise returns the unique
	 * external interrupt vector of the pin.
	 * <p>
	 * In case of multiple external interrupts, it filters those with forbidden
	 * SpecRegs, prefers the vector given by PE_SPEC_PreferedExtIntVector and
	 * drops serial and timer compare devices. Error results start with "!".
	 *
	 * @param EII
	 * @param PinName
	 * @param ExtIntSpecRegsForbidden
	 * @return
	 */
	public String getExternalInterruptInfo(final CpuComponents.TExternalInterruptInfo EII, final String PinName,
			final TStringList ExtIntSpecRegsForbidden) {
		String Result = "";
		TStringList DeviceList1 = null;
		TStringList SpecRegs = null;
		int Ind = 0;
		int FInd = 0;
		if (EII == CpuComponents.TExternalInterruptInfo.eiiDEVICE_WITH_EDGES) {
			// a single vd_EXTINT_EDGES device is expected to be linked to the pin
			DeviceList1 = getCooperatives(PinName, TAnyDevice.EMPTY_DEVICE,
					TAnyDevice.CPU_DEVICES_Visible_Interrupt_Pin_PinSignal);
			try {
				if (DeviceList1 != null) {
					Ind = DeviceList1.count();
					// Iterates backwards so deleting at Ind does not shift the entries still to be
					// visited.
					while (Ind > 0) {
						Ind--;
						if (!(DeviceList1.get(Ind).startsWith("vd_EXTINT_EDGES"))) {
							DeviceList1.delete(Ind);
						}
					} // of while
					if (DeviceList1.count() > 0) {
						// More than one vd_EXTINT_EDGES device on a pin is treated as a database
						// inconsistency.
						DelphiSystem.Assert(DeviceList1.count() == 1,
								"Pin \"" + PinName + "\" is linked to more than 1 vd_EDGE devices");
						Result = DeviceList1.get(0);
						// The finally block still destroys the list after this return.
						return Result;
					}
				} // of if.DeviceList<>nil
			} finally {
				SysUtils.DestroyNotNil(DeviceList1);
				DeviceList1 = null;
			} // of finally
		} // of if.EII=eiiDEVICE_WITH_EDGES
			// Reached when not in the edges mode or when no edge device was found.
			DeviceList1 = getFathers(PinName, TAnyDevice.CPU_DEVICES_Interrupt_Extern);
			if (DeviceList1 == null) {
				// Results starting with "!" are error texts, not vector names.
				Result = "!Selected pin does not support any external interrupt";
			} else {
				try {
					if (DeviceList1.count() > 0) {
						// if pin supports multiple external interrupt, filter
						// the forbidden SpecRegs
						if (DeviceList1.count() > 1) {
							if (ExtIntSpecRegsForbidden != null && ExtIntSpecRegsForbidden.count() > 0) {
								Ind = DeviceList1.count();
								while (Ind > 0) {
									Ind--;
									SpecRegs = getSpecialRegistersByFunction(DeviceList1.get(Ind), RET_SPC_REG_ROLE_ONLY);
									try {
										FInd = ExtIntSpecRegsForbidden.count();
										while (FInd > 0) {
											FInd--;
											if (SpecRegs.indexOf(ExtIntSpecRegsForbidden.get(FInd)) >= 0) {
												DeviceList1.delete(Ind);
												// Stops after the first forbidden register so the
												// same index is not deleted twice.
												break;
											}
										}
									} finally {
										SpecRegs.Destroy();
									}
								} // of while.Ind...
							} // of if.ExtIntSpecRegsForbidden<>nil...
							// prefer the vector given by the pin's special registers
							if (DeviceList1.count() > 1) {
								SpecRegs = getSpecialRegistersByFunction(PinName, false);
								try {
								Ind = SpecRegs.indexOfName("PE_SPEC_PreferedExtIntVector");
								// The preferred vector is taken only if it is still among the
								// candidates; otherwise the list is left as it is.
								if (Ind >= 0 && (DeviceList1.indexOf((SpecRegs.getValue(Ind))) >= 0)) {
									DeviceList1.clear();
									DeviceList1.add(SpecRegs.getValue(Ind));
								}
								} finally {
									SpecRegs.Destroy();
								}
							} // of if...
						}
						// if pin supports multiple external interrupt, filter
						// the serial and timer compare devices
						if (DeviceList1.count() > 1) {
							Ind = DeviceList1.count();
							while (Ind > 0) {
								Ind--;
								if (!(TAnyDevice.isIntersectEmpty(TAnyDevice.CPU_DEVICES_Serial_TimerCompare,
										getResAttr((DeviceList1.get(Ind)))))) {
									DeviceList1.delete(Ind);
								}
							} // of while.Ind...
						} // of if.nonserial interrupt
						// Exactly one candidate is required; if the filters leave none or several,
						// the error text is returned. An empty father list leaves the result "".
						if (DeviceList1.count() == 1) {
							Result = DeviceList1.get(0);
						} else {
							Result = "!Internal error in CPU database, there is not assigned unique external interrupt vector";
						}
					} // of if.DeviceList.Count>0
				} finally {
					DeviceList1.Destroy();
				}
			}; // of if.external interrupt fathers available
		return Result;
	}


	/**
	 * Returns the actual clock; when it is zero, the low clock divided by 1000,
	 * and when that is zero too, 1.0.
	 */
	public double getTickReferenceClock() {
		double Result;
		Result = FActualClock;
		// Values below 1e-12 count as zero; e.g. FActualClock 0 and FActualClockLow 32768 give
		// 32.768. The result is never below 1e-12, since the last fallback is 1.0.
		if (Result < 1.0E-12) {
			Result = FActualClockLow / 1000.0;
			if (Result < 1.0E-12) {
				Result = 1.0;
			}
		}
		return Result;
	}



	/**
	 * Adds the non-peripheral pins (supply, ground, not connected, buses and
	 * the others) to their special devices.
	 */
	public void setConnectedPins() {
		// With a pins model, each non-peripheral pin is sorted by its function id; without one,
		// pins are taken from the CPU resource sets, which have no bus devices.
		if (isPinsModelSupported()) {
			TPortItem pinItm;
			IPinsModel model = getPinsModel();
			List<IPinModel> pinList = model.getNonPeripheralPinsList();
			for (IPinModel pin : pinList) {
				String nonPrphFuncId = pin.getNonPeripheralFunctionId();
				// the list returns nonprph pins only
				assert (nonPrphFuncId != null);
				if (nonPrphFuncId.contentEquals("VCC")) {
					// Pin names from the model are converted from default to active names before
					// they are added.
					pinItm = peSts.VCC_device.addPin(getActiveFromDefault(pin.getName()));
				} else if (nonPrphFuncId.contentEquals("GND")) {
					pinItm = peSts.GND_device.addPin(getActiveFromDefault(pin.getName()));
				} else if (nonPrphFuncId.contentEquals("NOT CONNECTED")) {
					pinItm = peSts.NIC_device.addPin(getActiveFromDefault(pin.getName()));
				} else if (nonPrphFuncId.contentEquals("ADDR BUS")) {
					pinItm = peSts.ADR_bus.addPin(getActiveFromDefault(pin.getName()));
				} else if (nonPrphFuncId.contentEquals("DATA BUS")) {
					pinItm = peSts.DATA_bus.addPin(getActiveFromDefault(pin.getName()));
				} else if (nonPrphFuncId.contentEquals("ADDR/DATA BUS")) {
					pinItm = peSts.ADR_DATA_bus.addPin(getActiveFromDefault(pin.getName()));
				} else {
					// Any unrecognised function id goes to the OTHER device.
					pinItm = peSts.OTHER_device.addPin(getActiveFromDefault(pin.getName()));
				}
				// Every such pin is marked with its function id and the peripheral "special", and
				// is then allocated.
				pinItm.setPinsModel_PrphSignal(nonPrphFuncId);
				pinItm.setPinsModel_Peripheral("special");
				// allocate the pin
				pinItm.do_alloc(false);
			}
		} else {
			TStringList StrList;
			// VCC...
			StrList = getRes(TAnyDevice.CPU_DEVICES_Pin_VCC, TAnyDevice.EMPTY_DEVICE, null);
			try {
				for (String pinName : StrList) {
					peSts.VCC_device.addPin(pinName);
				}
			} finally {
				StrList.Destroy();
			} // of try.VCC
			  // GND...
			StrList = getRes(TAnyDevice.CPU_DEVICES_Pin_GND, TAnyDevice.EMPTY_DEVICE, null);
			try {
				for (String pinName : StrList) {
					peSts.GND_device.addPin(pinName);
				}
			} finally {
				StrList.Destroy();
			} // of try.GND
			  // NIC...
			StrList = getRes(TAnyDevice.CPU_DEVICES_Pin_NIC, TAnyDevice.EMPTY_DEVICE, null);
			try {
				for (String pinName : StrList) {
					peSts.NIC_device.addPin(pinName);
				}
			} finally {
				StrList.Destroy();
			} // of try.NIC
			  // the rest...
			StrList = getRes(TAnyDevice.CPU_DEVICES_Pin_Other, TAnyDevice.EMPTY_DEVICE, null);
			try {
				for (String pinName : StrList) {
					peSts.OTHER_device.addPin(pinName);
				}
			} finally {
				StrList.Destroy();
			} // of try.OTHER
		} // of if.pinsModel is used for pins
	}


	/**
	 * Returns the text of the OLD SpeedMode MainPrescaler item, or "" when the
	 * item is not available.
	 *
	 * @param Speed
	 * @return
	 */
	public String getMainPrescalerValue(Types.TSpeedMode Speed) {
		String Result;
		// speedUNDEF is checked first because it has no item; any other mode must have an ordinal
		// within the array.
		if ((Speed == Types.TSpeedMode.speedUNDEF) || (oldSpeedModes_MainPrescalerItems[Speed
				.ordinal()] == null)) {
			Result = "";
		} else {
			Result = oldSpeedModes_MainPrescalerItems[Speed.ordinal()].getText();
		}
		return Result;
	}


	/**
	 * Sets the text of the OLD SpeedMode MainPrescaler item, when the item is
	 * available.
	 *
	 * @param Speed
	 * @param NewValue
	 */
	public void setMainPrescalerValue(Types.TSpeedMode Speed, String NewValue) {
		if (Speed != Types.TSpeedMode.speedUNDEF) {
			// Only old speed modes have items in this array.
			if (Speed.isOldSpeedMode()) { // avoid new speed case, where it can
											// be null...
				if (oldSpeedModes_MainPrescalerItems[Speed.ordinal()] != null) {
					oldSpeedModes_MainPrescalerItems[Speed.ordinal()].setText(NewValue);
				}
			}
		}
	}


	/**
	 * Passes the adjusted clock value to the main prescaler item of the
	 * current OLD speed mode, when the item is available.
	 *
	 * @param Value
	 */
	public void setActMainPrescAdjustedClk(double Value) {
		// Acts on the project's current speed mode, not on a parameter.
		if (peSts.SpeedMode != Types.TSpeedMode.speedUNDEF) {
			if (peSts.SpeedMode.isOldSpeedMode()) {
				if (oldSpeedModes_MainPrescalerItems[peSts.SpeedMode.ordinal()] != null) {
					((TCpuSpeedModeItem) oldSpeedModes_MainPrescalerItems[peSts.SpeedMode.ordinal()])
							.setAdjClck(Value);
				}
			}
		}
	}


	/**
	 * Returns the CPU variant (or the component type when there is no
	 * variant), prefixed with the component name unless McuInit is set.
	 */
	@Override
	public String getNodeNameWithType() {
		String typeStr = getCpuVariant();
		// A null or empty variant falls back to the component type.
		if (typeStr == null || typeStr.length() == 0) {
			typeStr = getCompType();
		}
		if (peSts.McuInit) {
			return typeStr;
		}
		// Example: component "Cpu" with type "T" gives "Cpu:T"; with McuInit set, only "T".
		return getCompName() + ":" + typeStr;
	}


	/**
	 * Uses the pin/port resource and rechecks the shared port items with the
	 * same text; their components get their macros invalidated and, when
	 * enabled, are checked again.
	 *
	 * @param Item
	 * @param PinPortName
	 * @param Dir
	 * @param ReqPull
	 * @param SelPull
	 * @param PullItm
	 * @param ExtInt
	 * @param EdgeItm
	 */
	public void set_IO(TInspItem Item, final String PinPortName, final Cmpnts.TDirection Dir,
			final Cmpnts.TPullMode ReqPull, final Cmpnts.TPullMode SelPull, TInspItem PullItm, final boolean ExtInt,
			TInspItem EdgeItm) {
		int Ind = 0;
		TObjectList BeanList_DoBeanCheck = null;
		TCompnt Bn = null;
		TInspItem SelShrdPrphItm = null;
		useRes(PinPortName, Item);
		if ((FSharedPeripheralItems != null) && (FSharedPeripheralItems.count() > 0)) {
			BeanList_DoBeanCheck = TObjectList.create();
			try {
				Ind = FSharedPeripheralItems.count();
				while (Ind > 0) {
					Ind--;
					SelShrdPrphItm = (TInspItem) FSharedPeripheralItems.get(Ind);
					if (SelShrdPrphItm instanceof TPortItem) {
						if (((TPortItem) SelShrdPrphItm).getText().contentEquals(PinPortName)) {
							((TPortItem) SelShrdPrphItm).checkIt_Ex();
							// put bean for doBean Check
							Bn = Beans.getBeanFromItem(SelShrdPrphItm);
							// Each bean is invalidated and queued only once, however many of its
							// port items match.
							if (BeanList_DoBeanCheck.indexOf(Bn) < 0) {
								Bn.invalidateMacroDefines(false);
								BeanList_DoBeanCheck.add(Bn);
							}
						} // OF IF .. has the ResName
					} // of if..TPortItem
				}
				// only the - marked for recheck - beans
				Ind = BeanList_DoBeanCheck.count();
				// Bean checks run only after all items have been rechecked; disabled beans are
				// skipped.
				while (Ind > 0) {
					Ind--;
					if (((TCompnt) BeanList_DoBeanCheck.get(Ind)).getCompEnabled()) {
						((TCompnt) BeanList_DoBeanCheck.get(Ind)).doBeanCheck(false, true, null);
					}
				}
			} finally {
				BeanList_DoBeanCheck.Destroy();
			}; // of try...finally
		} // of shared resources exist
	}


	/**
	 * Releases the pin/port resource and rechecks the shared port items with
	 * the same text.
	 *
	 * @param Item
	 * @param PinPortName
	 * @param ExtInt
	 */
	public void reset_IO(TInspItem Item, final String PinPortName, final boolean ExtInt) {
		int Ind = 0;
		TInspItem SelShrdPrphItm = null;
		unuseRes(PinPortName, Item);
		// Rechecks matching port items but, unlike set_IO, runs no bean checks.
		if (FSharedPeripheralItems != null) {
			Ind = FSharedPeripheralItems.count();
			while (Ind > 0) {
				Ind--;
				SelShrdPrphItm = (TInspItem) FSharedPeripheralItems.get(Ind);
				if (SelShrdPrphItm instanceof TPortItem) {
					if (((TPortItem) SelShrdPrphItm).getText().contentEquals(PinPortName)) {
						((TPortItem) SelShrdPrphItm).checkIt_Ex();
					}
				}
			}
		} // of shared resources exist
	}


	/**
	 * Removes all interrupt users and marks them as modified.
	 */
	public void deleteAllInterruptUsers() {
		if (interruptUsers == null) {
			return;
		}
		interruptUsers.clear();
		// The modified flag is set even when there were no users.
		FInterruptUsersModified = true;
	}


	private void invalidateMacrosForInterruptUsers(String intVector) {
		// intVector must have an entry in interruptUsers; iterating a null collection throws
		// NullPointerException.
		Collection<TInterruptUser> intUsers = interruptUsers.get(intVector);
		for (TInterruptUser user : intUsers) {
			// Users without an owner item, or whose owner item maps to no bean, are skipped.
			if (user.ownerItem != null) {
				TCompnt ownerCompnt = Beans.getBeanFromItem(user.ownerItem);
				if (ownerCompnt != null) {
					ownerCompnt.invalidateMacroDefines(false);
				}
			}
		}
	}

	public void checkAllInterruptUsers() {
		TCompnt ownerCompnt;
		TInspItem ownerItem = null;
		Map<TCompnt, TInspItem> runCompntsChg;
		Map.Entry<TCompnt, TInspItem> entry;
		runCompntsChg = new HashMap<TCompnt, TInspItem>();
		// Cleared before the scripts run, so the break below reacts only to users added or removed
		// by a script. After such a change, the remaining scripts are not run in this pass.
		FInterruptUsersModified = false;
		Collection<TInterruptUser> intUsers;
		for(Map.Entry<String, Collection<TInterruptUser>> collectionEntry : interruptUsers.entrySet()) {
			intUsers = collectionEntry.getValue();
			for (TInterruptUser user : intUsers)
				if (user.ownerItem!=null){
					user.ownerItem.checkIt_Ex();
					ownerCompnt=Beans.getBeanFromItem(user.ownerItem);
					if (ownerCompnt!=null){
						// A component with one interrupt item gets its change script run for that
						// item. A second item replaces it with null, so the script runs once for
						// the whole component.
						if (!runCompntsChg.containsKey(ownerCompnt)){
							 runCompntsChg.put(ownerCompnt, user.ownerItem);
						}else{
							runCompntsChg.put(ownerCompnt, null);
						}
					}
				}
			}
		for(Map.Entry<TCompnt, TInspItem> mapEntry : runCompntsChg.entrySet()){
			entry = mapEntry;
			ownerItem = entry.getValue();
			ownerCompnt = entry.getKey();
			ownerCompnt.runChgScript_Ex(ownerItem,"");
			if (FInterruptUsersModified) break;
		}
	}

	public boolean isSharedInterruptPrioritiesCheckSupported(){
		return false;
	}

	public String checkSharedInterruptPriorities(TIntrItem iv1Item, TIntrItem iv2Item){
		return "";
	}


	public void set_Int(TInspItem ownerItem, String intVector, int reqPriority, boolean useIfNotUsed) {
		Collection<TInterruptUser> intUsers;
		TInterruptUser newUser;
		TInterruptUser user;
		if (interruptUsers == null || ownerItem == null)  return;
		intUsers= interruptUsers.get(intVector);
		if (intUsers == null){
			intUsers = new HashSet<TInterruptUser>();
			interruptUsers.put(intVector,intUsers);
		}
		for(Iterator<TInterruptUser> iter1 = intUsers.iterator(); iter1.hasNext(); ){
			user = iter1.next();
			if (user.ownerItem == ownerItem){
				// A negative priority keeps the stored one, and useIfNotUsed of an existing user
				// is never updated. A priority change does not set FInterruptUsersModified.
				if (user.reqPriority != reqPriority){
					if (reqPriority >= 0){
							user.reqPriority = reqPriority;
							invalidateMacrosForInterruptUsers(intVector);
							peSts.Project.set_checkInterruptUsers();
					}
				}
				return; //Exits out of the cycle
			}
		}
		newUser = new TInterruptUser();
		newUser.ownerItem = ownerItem;
		newUser.reqPriority = reqPriority;
		newUser.useIfNotUsed = useIfNotUsed;
		// Adding a second or later user to a vector marks the program defines as not updated.
		if (intUsers.size()>0)
			FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;
		intUsers.add(newUser);
		FInterruptUsersModified = true;
		invalidateMacrosForInterruptUsers(intVector);
		peSts.Project.set_checkInterruptUsers();
	}


	public void reset_Int(TInspItem ownerItem, String intVector) {
		if (interruptUsers==null) return;
		Collection<TInterruptUser> intUsers = interruptUsers.get(intVector);
		if (intUsers==null) return;
		TInterruptUser deleteUser = null;
		// There is no break, so if the same item were listed twice only the last match is removed.
		for(TInterruptUser user : intUsers) {
			if (user.ownerItem == ownerItem){
				deleteUser = user;
			}
		}
		if (deleteUser!=null){
			intUsers.remove(deleteUser);
			FInterruptUsersModified = true;
			invalidateMacrosForInterruptUsers(intVector);
			peSts.Project.set_checkInterruptUsers();
		}
	}


	public String checkInterrupt(TIntrItem ownerItem, String intVector) {
		Collection<TInterruptUser> intUsers = interruptUsers.get(intVector);
		if (intUsers==null) return "";
		TInterruptUser ownerItemUser = null;
		for(TInterruptUser user : intUsers) {
			if (user.ownerItem == ownerItem){
				ownerItemUser = user;
				break;
			}
		}
		// Only an owner with a fixed priority that uses the vector unconditionally is checked.
		// Other users at -1 are ignored, and the first differing priority ends the check with an
		// error text; an empty string means no conflict.
		if (ownerItemUser==null || ownerItemUser.reqPriority <= -1 || ownerItemUser.useIfNotUsed) return "";
		for(TInterruptUser user : intUsers) {
			if ((user != ownerItemUser) && (user.reqPriority!=ownerItemUser.reqPriority) && (user.reqPriority!=-1)){
				String errMsg= "Interrupt priority sharing error";
				TCompnt ownerCompnt=Beans.getBeanFromItem(user.ownerItem);
				if (ownerCompnt!=null){
					errMsg+=" (with "+ownerCompnt.getProjectNodeName()+": \""+ownerCompnt.getCompName()+"\")";
				}
				return errMsg;
			}
		}
		return "";
	}


	public boolean isInterruptUsed(String intVector) {
		Collection<TInterruptUser> intUsers= interruptUsers.get(intVector);
		if (intUsers!=null){
			if (intUsers.size()>0){
			return true;
			}
		}
		return false;
	}

	
	public boolean isInterruptUsedBy(String intVector, TIntrItem ownerItem) {
		Collection<TInterruptUser> intUsers= interruptUsers.get(intVector);
		if (intUsers==null) return false;
		boolean usedByOwnerItemIfNotUsedElseWhere = false;
		boolean usedElseWhere = false;
		for(TInterruptUser user : intUsers){
			if (user.ownerItem == ownerItem) {
				if (!user.useIfNotUsed) {
					return true;
				} else {
					usedByOwnerItemIfNotUsedElseWhere = true;
				}
			} else if (!user.useIfNotUsed){
				usedElseWhere=true;
			}
		}
		// A conditional owner counts as using the vector only when no other user needs it
		// unconditionally.
		if (usedByOwnerItemIfNotUsedElseWhere && !usedElseWhere)
			return true;

		return false;
	}


	public boolean isInterruptShared(String intVector) {
		TCompPred ownrComp=null;
		Collection<TInterruptUser> intUsers= interruptUsers.get(intVector);
		if (intUsers!=null){
			for(TInterruptUser user : intUsers){
				if (user.ownerItem!=null){
					if(!user.useIfNotUsed) {
						// Shared means unconditional users from at least two different components,
						// compared by identity. Several items of one component never count as
						// sharing.
						if (ownrComp==null){
							ownrComp=Beans.getCompFromItem(user.ownerItem);
						}else if (ownrComp!=Beans.getCompFromItem(user.ownerItem)){
							return true;
						}
					}
				}
			}
		}else{return false;}
		return false;
	}


	@Override
	public boolean isErrorInList(boolean IgnoreTS2Errors) {
		// Errors in CompilerProperties also count as errors of the CPU.
		if (super.isErrorInList(IgnoreTS2Errors)
				|| (CompilerProperties!=null && (CompilerProperties.containsAnyError(IgnoreTS2Errors)))
		){
			return true;
		}else{
			return false;
		}
	}



	@Deprecated
	public void set_Buffer(TInspItem Item, String Buffer) {
		useRes(Buffer, Item);
	}

	@Deprecated
	public void reset_Buffer(TInspItem Item, String Buffer) {
		unuseRes(Buffer, Item);
	}

	public void set_Cap(final TInspItem Item, final String CapName, final String InpPin, final Cmpnts.TPullMode Pull, final Cmpnts.TEdgeType Edge) {
		useRes(CapName, Item);
		invalidateSymbolsForTimerCCFUsers(CapName, Item);
	}


	public void reset_Cap(final TInspItem Item, final String CapName, final String InpPin) {
		unuseRes(CapName, Item);
		invalidateSymbolsForTimerCCFUsers(CapName, Item);
	}

	
	public Set<TAnyDevice.TCPUDevices> getTimerAttr(String TimerName) {
		// A shared device gets a fixed attribute set instead of the model's resource attributes.
		if (SharedDevs.indexOf(TimerName) >= 0) {
			return TAnyDevice.CPU_DEVICES_TimerFree_1;
		}
		return getResAttr(TimerName);
	}

	public double prescToTicks() {
		double Clk , IClk;
		Clk = getTickReferenceClock();
		IClk = getInternalClock();
		// A zero clock would make the ratio zero, infinite or NaN, so 1 is used instead. For
		// example, 8000000 / 2000000 gives 4.
		if ((IClk == 0) || (Clk == 0))
			return 1;
		return Clk / IClk;
	}

	public TPBoundariesArray get_TimingVariants(final TInspItem Itm, final String ResName, final long MinCount, final long MaxCount, final Set<TAnyDevice.TCPUDevices> Cls,
			final int Presc, final StringBuffer ErrorStr) {
		TPBoundariesArray Result = null;
		int Ind = 0;
		TCompnt Bean;
		TShrdItem ShrItm;
		double RTITT;
		TStringList Reasons;
		Result = getTimingVariants(ResName, MinCount, MaxCount, Cls, Presc);
		// A null result comes back with ErrorStr set. The exception is a resource that is neither
		// shared nor existing, where ErrorStr is left as it is.
		if (Result == null) {
			Ind = SharedDevs.indexOf(ResName);
			if (Ind >= 0) {
				Bean = (TCompnt) (SharedDevs.getObject((Ind)));
				if (!Bean.getSpeedModeEnabled(peSts.SpeedMode, false)) { //======================================================SPEED
					String errText = "Shared RTI is disabled"+inCurSpeedModeNameInfo();
					ErrorStr.setLength(0); ErrorStr.append(errText);
					return Result;
				}

				ShrItm = (TShrdItem) Bean.getSharedResItem();
				if (ShrItm == null) throw ExceptionDelphi.Create("Shared res item");

				if (ShrItm.getTiming() == null) return Result;

				RTITT = ShrItm.getTiming().getTotalTicks(peSts.SpeedMode); //==============================================SPEED
				if (RTITT <= 0) {
					ErrorStr.setLength(0); 
					ErrorStr.append("Error in RTI timing setting");
						return Result;
				}
				// The shared RTI period gives a single one-based range of whole multiples, up to
				// 256 periods. A period of 10 ticks allows 10, 20, up to 2560.
				Result = ModelBnd.newBoundariesArray(1);
				if (Result == null) return Result;
				Result.Values.a[1].From = RTITT;
				Result.Values.a[1].Step = Result.Values.a[1].From;
				Result.Values.a[1].Till = 256 * Result.Values.a[1].From;
			}
			else {
				if (existRes(ResName)) {
					ErrorStr.setLength(0); 
					ErrorStr.append("Error in source CPU clock"+inCurSpeedModeNameInfo());
				Reasons= getDisabledClockReasons(ResName);
				if (Reasons!=null && Reasons.count()>0 ) {
					Reasons.setDelimiter(';');
					ErrorStr.append(" ("+Reasons.getDelimitedText()+")");
				}
				if (Reasons!=null) Reasons.Destroy();
			}
		}
		} else {
			ModelBnd.sortBoundariesArray(Result);
		}
		return Result;
	}

	public boolean set_Timing2(final String peripheralName, final TInspItem tmgItm, final TTimingDefinitions timingDef) {
		String errMsg;
		MergedPartialTimingRequirements mergedTmg;
		// Timing on a shared device is not applied here and always reports success.
		if (SharedDevs.indexOf(peripheralName) >= 0) {
			return true;
		}
		assert(tmgItm != null);
		// Partial requirements from items outside the merged owner list are only registered here
		// and merged later. Zero items means the item withdraws its requirement. Only the first
		// item and its bounds are registered.
		if (timingDef.isPartialRequirement() && tmgItm.FList != mergedOwnerTimingItemList) {
			//Register a partial timing requirement that is merged later -------------------------
			if (timingDef.NumItems == 0) {
				TCompnt compnt=Beans.getBeanFromItem(tmgItm);
				removePartialTimingRequirement(peripheralName, tmgItm, (compnt!=null && compnt.getCompEnabled()) );
				return true;
			} else {
				byte resolution;
				// Only Kind 2048 on a TTmngItem passes an AD resolution; otherwise 0 is passed.
				if (timingDef.Kind == 2048 && tmgItm instanceof TTmngItem) {
					resolution = ((TTmngItem) tmgItm).getAD_Resolution();
				} else {
					resolution = 0;
				}

				errMsg = registerPartialTimingRequirement(peripheralName, timingDef, timingDef.Items[1], timingDef.Low[1], timingDef.High[1], tmgItm, resolution);
				if (errMsg == null) {
					return true;
				} else {
					tmgItm.setError_Externally(errMsg);
					return false;
				}
			}
		}
		mergedTmg = mergedPartialTimingRequirements.get(peripheralName);
		// An item other than the merged owner may not set timing while merged requirements are
		// pending. A Kind 1 request from such an item is accepted without being applied.
		if (mergedTmg != null && mergedTmg.getMergedTmgReqOwnerItem() != tmgItm) {
			if (timingDef.Kind == 1) {
				return true;
			}
			//Fail if there are any merged timing requirements that should be applied first
			if (!mergedTmg.isEmpty()) {
				tmgItm.setError_Externally("Timing requirement cannot be applied, because there are already pending merged requirements");
				return false;
			}
		}
		return setTiming2(peripheralName, tmgItm, timingDef);
	}

	public boolean startTimingAttempt(final int PokusNo) {
		boolean Result = false;
		int Pocet = 0;
		int WOP_Ind;
		TPLimit Limits = null;
		TStringList JoinValues;
		String PrescName, ReqVal, CurVal;
		Set<TAnyDevice.TCPUDevices> PrescPropertie;
		boolean NewCombination;
		long CurValue, Set_Value;
		int Ind;
		// With no write-once prescalers there is only the single combination of attempt 0.
		if (FWriteOncePrescalers == null || FWriteOncePrescalers.count() == 0) {
			return (PokusNo == 0);
		}
		JoinValues = new TStringList();
		NewCombination = false;
		CurVal = "";
		CurValue = 0;
		Set_Value = 0;
		Ind = 0;
		// Steps the write-once prescalers like an odometer, starting from the last entry. Attempt
		// 0 sets each one to its first value. Later attempts advance a single prescaler and stop;
		// a wrap back to the first value carries on to the next entry.
		for(WOP_Ind = FWriteOncePrescalers.count() - 1; WOP_Ind >=0; WOP_Ind--){ 
			PrescName = FWriteOncePrescalers.getName(WOP_Ind);
			CurVal = FWriteOncePrescalers.getValue(WOP_Ind);
			ReqVal = getCpuSharedPrescalerRequestedValue(PrescName);
			// "#fixed#" counts as no requested value, so such a prescaler is iterated like the
			// others.
			if ("#fixed#".contentEquals(ReqVal)) ReqVal="";
			PrescPropertie = getResAttr(PrescName);
			if (PrescPropertie.contains(TAnyDevice.TCPUDevices.d_Join)) {
				if (ReqVal.length() == 0) {
					SYSTEM_PLONGINT pocetRef=new SYSTEM_PLONGINT(Pocet);
					Limits = getPrescaler(PrescName, pocetRef, "", JoinValues);
					Pocet=pocetRef.val;
					SysUtils.DestroyNotNil(Limits); Limits = null;
					// A join prescaler needs at least one value to choose from.
					DelphiSystem.Assert(JoinValues.count() > 0, "TCpu.startTimingAttempt, JoinValues.Count > 0");
					if ((PokusNo == 0) || (CurVal.length() == 0)) {
						Ind = 0;
					} else {
						Ind = JoinValues.indexOf(CurVal);
						if (Ind >= 0) {
							Ind += 1;
							if (Ind >= JoinValues.count()) Ind = 0; else NewCombination = true;
						} else Ind=0;
					}
					ReqVal = JoinValues.get(Ind);
				}
				FWriteOncePrescalers.put(WOP_Ind, PrescName+"="+ReqVal);
				setPrescalerSwitch(ReqVal, PrescName);
			} else {
				if (ReqVal.length() == 0) {
					SYSTEM_PLONGINT pocetRef=new SYSTEM_PLONGINT(Pocet);
					Limits = getPrescaler(PrescName, pocetRef, "", null);
					Pocet=pocetRef.val;
					assert(Limits != null);
					DelphiSystem.Assert(Pocet > 0, "TCpu.startTimingAttempt, (Pocet > 0)");
					if ((PokusNo == 0) || (CurVal.length() == 0)) {
						Set_Value = Limits.getCurFrom();
					} else {
						CurValue = SysUtilsReplacement.strToInt64(CurVal);
						Set_Value = Limits.getCurFrom();
						// Walks the Pocet ranges from the current position. A value inside a range
						// steps up by one, and a value in the gap before a range jumps to that
						// range's From. A value past the last range keeps the first range's From,
						// which wraps this prescaler so the next one can advance. Till counts as
						// outside, so with ranges 1..4 and 8..16 a current value of 4 becomes 8
						// and 16 wraps to 1.
						do {
							if ((CurValue >= Limits.getCurFrom()) && (CurValue < Limits.getCurTill())) {
								Set_Value = CurValue + 1; NewCombination = true; break;
							}
							if (CurValue < Limits.getCurFrom()) {
								Set_Value = Limits.getCurFrom(); NewCombination = true; break;
							}
							Pocet -= 1;
							if (Pocet == 0) break;
							Limits.incCurPos();
						} while (true);
					}
					Limits.Destroy();
				} else {
					Set_Value = SysUtils.StrToInt(ReqVal);
				}
				FWriteOncePrescalers.put(WOP_Ind, PrescName+"="+String.valueOf(Set_Value));
				setPrescaler(PrescName, this, Set_Value);
			}
			setSharedPrescalerFixedInTheCode(PrescName, true, true);
			if (NewCombination) break;
		}
		JoinValues.Destroy();
		Result = (PokusNo == 0) || NewCombination;
		// Once every combination has wrapped, or always on attempt -1, prescalers without a
		// requested value are set back to empty or -1 and unfixed. Those with a requested value
		// stay fixed.
		if ((PokusNo == -1) || !Result) {
			for(WOP_Ind = FWriteOncePrescalers.count() - 1;WOP_Ind >=0 ;WOP_Ind--){ 
				PrescName = FWriteOncePrescalers.getName(WOP_Ind);
				ReqVal = getCpuSharedPrescalerRequestedValue(PrescName);
				if ("#fixed#".contentEquals(ReqVal)) ReqVal="";
				PrescPropertie =getResAttr(PrescName);
				if (PrescPropertie.contains(TAnyDevice.TCPUDevices.d_Join)) {
					if (ReqVal.length() == 0) {
						FWriteOncePrescalers.put(WOP_Ind, PrescName+"=");
						releasePrescalerSwitch(PrescName);
						setSharedPrescalerFixedInTheCode(PrescName, false, true);
					}
				} else {
					if (ReqVal.length() == 0) {
						FWriteOncePrescalers.put(WOP_Ind, PrescName+"=-1");
						setPrescaler(PrescName, this, -1);
						setSharedPrescalerFixedInTheCode(PrescName, false, true);
					}
				}
			}
		}
		// Long runs of failed attempts are reported only when PEDebug.isFSLdebug() is set.
		if (!Result && (PokusNo > 64) && PEDebug.isFSLdebug()) {
			// ----------------------------------------------------------------------
			// Too many attempts: report the write-once prescalers involved
			// -----------------------------------------------------------------------
			String prescList = "";
			for (Ind = FWriteOncePrescalers.count(); (--Ind >= 0);) {
				if (prescList.length() > 0) prescList+=", ";
				prescList+=FWriteOncePrescalers.getName(Ind);
			}
			Utils_Console.logConsoleError_Internal(getCompType()
					+ " used " + String.valueOf(PokusNo)
					+ " attempts for timing calculation, write-once "
					+ "prescalers shall be reviewed: " + prescList);
		}
		return Result;
	}


	public boolean getADresolutionCorrection(String ADCPrescName, byte ADresolution, SYSTEM_PSMALLINT AD_Mul, SYSTEM_PSMALLINT AD_Div) {
		/**
		 * Returns correction factor for timing limits calculation for the given AD resolution. Correction factor is in two parts - AD_Mul / AD_Div .
		 * Returns true if correction is used, false otherwise.
		 * Default implementation returns false.
		 */
			AD_Mul.val = 0;
			AD_Div.val = 0;
			return false;
	}

	/**
	 * Returns true if a prescaler with the given name affects total ADC conversion time
	 * instead of just conversion time.
	 * Default implementation returns false.
	 */
	public boolean isAdcTotalConversionPrescaler(String PrescName) {
		return false;
	}



	public void clearAllMergedPartialTimingRequirements() {
		TTimingDefinitions Tmg = new TTimingDefinitions();
		//Only clear merged requirements
		Tmg.Kind = 1;
		Tmg.setPartialRequirement(false);
		Tmg.automatic = false;

		// Each merged requirement is cleared on its owner item before its record is destroyed and
		// the map is emptied.
		for(Map.Entry<String, MergedPartialTimingRequirements> entry : mergedPartialTimingRequirements.entrySet()){
			setTiming2(entry.getKey(), entry.getValue().getMergedTmgReqOwnerItem(), Tmg);
			entry.getValue().Destroy();
		}
		mergedPartialTimingRequirements.clear();
		Tmg.Destroy();
	}


    protected String registerPartialTimingRequirement( String peripheralName, TTimingDefinitions timingDef, 
						       double reqTime, double timeLow, double timeHigh, TInspItem tmgItm, byte resolution ) {

	int Ind;

	// An invalid request also drops any earlier request from the same item and marks it inactive
	// before the error is returned.
	if ( reqTime <= 0.0 ) {
	    removePartialTimingRequirement( peripheralName, tmgItm, true);
	    return "Requested conversion time is zero";
	}
	if ( timeLow > timeHigh || reqTime < timeLow || timeHigh < reqTime ) {
	    removePartialTimingRequirement( peripheralName, tmgItm, true);
	    return "Internal error in requested conversion precision interval";
	}

	MergedPartialTimingRequirements tmgReq = this.mergedPartialTimingRequirements.get( peripheralName );
	if ( tmgReq == null ) {
	    tmgReq = new MergedPartialTimingRequirements( mergedOwnerTimingItemList );
	    tmgReq.requiredKind = timingDef.Kind;
	    this.mergedPartialTimingRequirements.put( peripheralName, tmgReq );
	}
	else if ( tmgReq.timingDefinitions.NumItems == 0 ) {
	    tmgReq.requiredKind = timingDef.Kind;
	}

	// timingDefinitions arrays are 1-based while sourceTimingItems is 0-based, so slot Ind pairs
	// with sourceTimingItems[Ind-1]. The loop stops at the existing slot for tmgItm, or at
	// NumItems+1 when tmgItm has no slot yet.
	for(Ind = 1; Ind <= tmgReq.timingDefinitions.NumItems && tmgReq.sourceTimingItems[Ind-1] != tmgItm; Ind++);
	// Only a new 17th slot fails here; an item that already has a slot can always be updated. This
	// error, like the kind mismatch below, leaves the stored requests unchanged.
	if ( Ind > 16 ) {
	    return "Error: Too many partial timing requests, limit is :" + String.valueOf( 16 );
	}
	if ( tmgReq.requiredKind != timingDef.Kind ) {
	    return "Incompatible timing kind";
	}
	if ( Ind > tmgReq.timingDefinitions.NumItems ) { // no entry for this tmgItm, create it
	    tmgReq.timingDefinitions.NumItems++;
	    tmgReq.sourceTimingItems[Ind-1] = tmgItm;
	}
	tmgReq.timingDefinitions.Items[Ind] = reqTime;
	tmgReq.timingDefinitions.Low[Ind] = timeLow;
	tmgReq.timingDefinitions.High[Ind] = timeHigh;
	// Every change resets Accuracy to 0.0. A null return means the request was stored.
	tmgReq.timingDefinitions.Accuracy = 0.0;

	return null;
    }


    public void removePartialTimingRequirement( String peripheralName, TInspItem tmgItm, boolean inactiveOnly ) {

	int Ind;

	MergedPartialTimingRequirements tmgReq = this.mergedPartialTimingRequirements.get( peripheralName );

	if ( tmgReq != null ) {
	    assert( tmgReq != null );
	    if ( inactiveOnly ) {
		// remember the item as inactive
		tmgReq.inactiveItems.add( tmgItm );
	    }

	    for( Ind = 1; Ind <= tmgReq.timingDefinitions.NumItems && tmgReq.sourceTimingItems[Ind-1] != tmgItm; Ind++ );
	    if ( Ind <= tmgReq.timingDefinitions.NumItems) { // we have entry for this tmgItm 
		// Closes the gap by shifting later slots down. Example: with NumItems=3, removing slot 1
		// moves Items[2] to Items[1] and Items[3] to Items[2], and sourceTimingItems[1] and [2] to
		// [0] and [1]. NumItems becomes 2.
		for( ; Ind < tmgReq.timingDefinitions.NumItems; Ind++ ) {
		    tmgReq.timingDefinitions.Items[Ind] = tmgReq.timingDefinitions.Items[Ind+1];
		    tmgReq.timingDefinitions.Low[Ind] = tmgReq.timingDefinitions.Low[Ind+1];
		    tmgReq.timingDefinitions.High[Ind] = tmgReq.timingDefinitions.High[Ind+1];
		    tmgReq.sourceTimingItems[Ind-1] = tmgReq.sourceTimingItems[Ind+1-1];
		}
		tmgReq.timingDefinitions.NumItems--;
		// all dependent beans must be updated
		for( Ind = tmgReq.timingDefinitions.NumItems; Ind-- > 0; ) {
		    TCompnt compnt = Beans.getBeanFromItem( tmgReq.sourceTimingItems[Ind] );
		    if ( compnt != null ) {
			compnt.setDirtyTimingFlag( true );
		    }
		}
	    }
	}
	else if ( "*".contentEquals( peripheralName ) && this.mergedPartialTimingRequirements.size() > 0 ) {
	    for( String deviceName : this.mergedPartialTimingRequirements.keySet() ) {
		removePartialTimingRequirement( deviceName, tmgItm, inactiveOnly );
	    }
	}
	else if ( inactiveOnly ) {
	    tmgReq = new MergedPartialTimingRequirements( mergedOwnerTimingItemList );
	    this.mergedPartialTimingRequirements.put( peripheralName, tmgReq );
	    tmgReq.inactiveItems.add( tmgItm );

	}
    }


    /**
     * Indicates if the beans requested different timing of the peripheral than the peripheralAdditionalOwnerItem  
     * 
     * @param peripheralName short name of the peripheral
     * @param peripheralAdditionalOwnerItem bean managing timings of peripherals
     * @return true if there is additional requests by other beans
     */
    public boolean containsAdditionalTimingRequests( String peripheralName, TInspItem peripheralAdditionalOwnerItem ) {

	assert( peripheralAdditionalOwnerItem != null );

	boolean Result = false;
	MergedPartialTimingRequirements tmgReq = this.mergedPartialTimingRequirements.get( peripheralName );

	if ( tmgReq != null ) {
	    // check, whether invalid records/timing usage was not disabled
	    for( TInspItem item : tmgReq.inactiveItems ) {
		if ( item != peripheralAdditionalOwnerItem)
		    return true;
	    }

	    for(int Ind = tmgReq.timingDefinitions.NumItems; Ind > 0; Ind-- ) {
		if ( tmgReq.sourceTimingItems[Ind-1] != peripheralAdditionalOwnerItem ) {
		    return true;
		}
	    }
	}
	return Result;
    }


    protected void applyMergedPartialTimingRequirements() {

	boolean wasSetTmgToFamDsbl;
	TInspItem ownerItem;

	// Errors are cleared for every record before any timing is applied, so an error set while
	// applying one peripheral is not wiped by a later clear.
	for (MergedPartialTimingRequirements timingReq : this.mergedPartialTimingRequirements.values()) {
	    timingReq.getMergedTmgReqOwnerItem().clearError();
	    timingReq.getAllocationOwnerItem().clearError();
	}

	for( Map.Entry<String, MergedPartialTimingRequirements> entry : this.mergedPartialTimingRequirements.entrySet()) {
	    MergedPartialTimingRequirements tmgReq = entry.getValue();
	    tmgReq.updateTimingKind();

	    ownerItem = this.getResOwnerItem( entry.getKey() );
	    // A peripheral with no resource owner is allocated to this record only for the time of the
	    // timing calculation. checkMergedPartialTimingRequirements releases it. The flag is
	    // restored in finally even if useRes throws.
	    if ( ownerItem == null ) {
		wasSetTmgToFamDsbl = peSts.PrjSetTmngFlgToFamDisabled;
		try {
		    peSts.PrjSetTmngFlgToFamDisabled = true;
		    this.useRes( entry.getKey(), tmgReq.getAllocationOwnerItem() );
		    tmgReq.isTemporaryAllocated = true;
		    assert( !tmgReq.getAllocationOwnerItem().get_Error() );
		}
		finally {
		    peSts.PrjSetTmngFlgToFamDisabled = wasSetTmgToFamDsbl;
		}
	    }
	    this.setTiming2( entry.getKey(), tmgReq.getMergedTmgReqOwnerItem(), tmgReq.timingDefinitions );
	    assert( !tmgReq.getMergedTmgReqOwnerItem().get_Error() );
	}
    }


    protected void checkMergedPartialTimingRequirements() {

	boolean wasSetTmgToFamDsbl;

	for( Map.Entry<String, MergedPartialTimingRequirements> entry : this.mergedPartialTimingRequirements.entrySet()) {
	    MergedPartialTimingRequirements tmgReq = entry.getValue();

	    // When the merged timing cannot be met, each contributing item that has no error of its
	    // own gets a generic one. Items that already report an error keep their own message.
	    if ( !this.getActualTiming2( entry.getKey(),  tmgReq.timingDefinitions) ) {
		for( int Ind = tmgReq.timingDefinitions.NumItems; Ind > 0; Ind-- ) {
		    if ( !tmgReq.sourceTimingItems[Ind-1].get_Error() ) {
			tmgReq.sourceTimingItems[Ind-1].setError_Externally( "Timing configuration failed because of problem(s) in another timing requirement(s)"
									     + this.inCurSpeedModeNameInfo() );
		    }
		}
	    }

	    // Releases the allocation made in applyMergedPartialTimingRequirements, with the same flag
	    // handling.
	    if ( tmgReq.isTemporaryAllocated ) {
		wasSetTmgToFamDsbl = peSts.PrjSetTmngFlgToFamDisabled;
		try {
		    peSts.PrjSetTmngFlgToFamDisabled = true;
		    this.unuseRes( entry.getKey(), entry.getValue().getAllocationOwnerItem() );
		    tmgReq.isTemporaryAllocated = false;
		}
		finally {
		    peSts.PrjSetTmngFlgToFamDisabled = wasSetTmgToFamDsbl;
		}
	    }
	}
    }


    protected long getPartialTimingRequirement(String peripheralName, TTmngItem tmgItm, TTimingDefinitions timingDef ) {

	assert( timingDef != null );
	MergedPartialTimingRequirements tmgReq = this.mergedPartialTimingRequirements.get( peripheralName );
	// 0 means no result: the peripheral has no record, or the caller's timingDef holds no items.
	if ( tmgReq == null || timingDef.NumItems == 0 ) {
	    return 0;
	}

	for(int Ind = tmgReq.timingDefinitions.NumItems; Ind > 0; Ind-- ) {
	    if ( tmgReq.sourceTimingItems[Ind-1] == tmgItm ) {
		// The result for the item's slot is copied into slot 1 of the caller's timingDef, and its
		// prescaler is returned. -1 is returned if the item has no slot.
		timingDef.Presc[1] = tmgReq.timingDefinitions.Presc[Ind];
		timingDef.Total[1] = tmgReq.timingDefinitions.Total[Ind];
		timingDef.Ctr[1] = tmgReq.timingDefinitions.Ctr[Ind];
		timingDef.CompVal[1] = tmgReq.timingDefinitions.CompVal[Ind];
		timingDef.Over[1] = tmgReq.timingDefinitions.Over[Ind];
		timingDef.Satisfied[1] = tmgReq.timingDefinitions.Satisfied[Ind];
		return tmgReq.timingDefinitions.Presc[Ind];
	    }
	}
	assert( false ) : "Unexpection A/D device for timing results";
	return -1;


    }


    protected TCpuSharedPrescalerSettings findSharedPrescalerSettings( String PrescName, boolean OrCreateNew ) {
	TCpuSharedPrescalerSettings Result;
	int Ind;

	// Preconditions: a non-empty name and an existing list. With OrCreateNew, a missing entry is
	// created and added, so later lookups find it.
	DelphiSystem.Assert( PrescName.length() != 0, "TCpu.findSharedPrescalerSettings, (PrescName <> '')" );
	DelphiSystem.Assert( FSharedPrescList != null, "TCpu.findSharedPrescalerSettings, (FSharedPrescList <> nil)" );

	Ind = FSharedPrescList.indexOf( PrescName );
	if ( Ind < 0 ) {
	    if ( OrCreateNew ) {
		Result = new TCpuSharedPrescalerSettings( getResAttr( PrescName ) );
		FSharedPrescList.addObject( PrescName, Result );
	    }
	    else {
		Result = null;
	    }
	}
	else {
	    Result = (TCpuSharedPrescalerSettings) FSharedPrescList.getObject( Ind );
	}

	return Result;
    }


    public String getCpuSharedPrescalerRequestedValue ( String PrescName ) {
	TCpuSharedPrescalerSettings ShrdPrsc;
	StringBuffer _ErrMsg = new StringBuffer();
	boolean _ReqItm = false;

	ShrdPrsc = this.findSharedPrescalerSettings( PrescName, true );

	_ErrMsg.setLength( 0 );
	// The error message is discarded. Only the requested value string is returned.
	return ShrdPrsc.getUserRequestValue( peSts.SpeedMode, _ErrMsg, null, "", new SYSTEM_PBOOLEAN( _ReqItm ) );
    }


    public double getAdjustedInstructionClock( Types.TSpeedMode speedMode ) {
	TCpuSharedPrescalerSettings setting = findSharedPrescalerSettings( "InstructionClock", false );
	// Returns 0.0 when no "InstructionClock" settings exist or the adjusted value for the mode is
	// "undef".
	return setting != null && !"undef".equals( setting.FAdjExtraInfo[speedMode.ordinal()] ) ?
		Utils_Convert.strToReal( setting.FAdjExtraInfo[speedMode.ordinal()] ) :
		0.0;
    }


    public void setAdjustedSharedPrescalerItem( String prescName, String adjValueStr ) {
	TCpuSharedPrescalerSettings shrdPrsc;
	TPrscItem itemPrsc = null;
	TInspItem item;

	shrdPrsc = findSharedPrescalerSettings( prescName, false );
	if ( shrdPrsc == null ) {
	    // Symbols are tried in this order: the plain name, then the speed mode cap name prefixed
	    // (old speed modes only), then the indexed property symbol appended, then the cap name
	    // appended (old speed modes only). If none is a TPrscItem, nothing is set.
	    item = this.findBySymbol( prescName );
	    if ( item != null && item instanceof TPrscItem ) {
		itemPrsc = (TPrscItem) item;
	    } 
	    else {
		item = peSts.SpeedMode.isOldSpeedMode() 
			? this.findBySymbol( peSts.SpeedMode.getCapName() + prescName )
			: null;
		if ( item != null && item instanceof TPrscItem ) {
		    itemPrsc = (TPrscItem) item;
		}
		else {
		     item = this.findBySymbol( prescName + peSts.SpeedMode.getIndexedPropertySymbol() );
		     if ( item != null && item instanceof TPrscItem ) {
			 itemPrsc = (TPrscItem) item;
		     }
		     else if ( peSts.SpeedMode.isOldSpeedMode() ) {
			 item = this.findBySymbol( prescName + peSts.SpeedMode.getCapName() );
			 if ( item != null && item instanceof TPrscItem ) {
			     itemPrsc = (TPrscItem) item;
			 }
		     }
		 }
	    }
	}
	else {
	    itemPrsc = (TPrscItem) shrdPrsc.getItemForDisplayAdjVals(peSts.SpeedMode);
	}

	if ( itemPrsc != null ) {
	    itemPrsc.setAdjustedValue( peSts.SpeedMode, adjValueStr );
	}
    }


    public void setCpuTimingAttemptPrescaler( final String prescName, SYSTEM_PLONGINT reqValueRef ) {
	TCpuSharedPrescalerSettings shrdPrsc;
	StringBuffer _ErrMsg = new StringBuffer();
	SYSTEM_PBOOLEAN _reqItm = new SYSTEM_PBOOLEAN( false );

	shrdPrsc = this.findSharedPrescalerSettings( prescName, true );
	// The forced value is cleared before the user requests are read, and set to the resulting
	// value afterwards.
	shrdPrsc.FCPUmodelForceReqValue = 0;

	// The first indexed speed mode with a non-empty request wins. If none has one, reqValueRef
	// keeps the caller's value.
	for( Types.TSpeedMode speed : Types.INDEXED_SPEED_MODES_ENUMSET ) {
	    String reqValStr = shrdPrsc.getUserRequestValue( speed, _ErrMsg, null, "", _reqItm );
	    if ( reqValStr.length() != 0 ) {
		DelphiSystem.Assert(!shrdPrsc.SelectOrSwitchPresc, "TCpu.setCpuTimingAttemptPrescaler, not ShrdPrsc.SelectOrSwitchPresc");
		reqValueRef.val = SysUtils.StrToInt( reqValStr );
		break;
	    }
	}

	shrdPrsc.FCPUmodelForceReqValue = reqValueRef.val; 

	this.setPrescaler( prescName, this, reqValueRef.val);
    }


    public void setSharedPrescalerFixedInTheCode( String PrescName, boolean SetAndFixed, boolean AllowItem ) {
	TCpuSharedPrescalerSettings ShrdPrsc;

	// Returns silently while no shared prescaler has been registered. Once the list exists, the
	// prescaler itself must be present.
	if ( FSharedPrescList == null ) {
	    return;
	}
	ShrdPrsc = this.findSharedPrescalerSettings( PrescName, false );

	assert( ShrdPrsc != null );

	if ( !AllowItem ) {
	    if ( ShrdPrsc.FCpuPrscItems[Types.TSpeedMode.speedHIGH.ordinal()] != null ) {
		DelphiSystem.Assert( false, "Property in processor component not expected for prescaler: " + PrescName 
				     + ", because it is affected by the PEx service" );
	    }
	}
	ShrdPrsc.PrescalerSetAndFixedByTheCode = SetAndFixed;
    }


    public String checkSharedPrescBeanRequirement( final String PrescName, final String Value, TInspItem Item, Types.TSpeedMode SpeedMode, boolean IgnoreConflictErrors ) {
	StringBuffer Result = new StringBuffer();
	TPLimit Limits = null;
	TStringList JoinValues;
	int Pocet = 0, Ind = 0;
	TCpuSharedPrescalerSettings ShrdPrsc;
	boolean _NoCpuReqItem = false;
	TInspItem WasCpuPrscItm, WasCpuPrscItm_High;

	DelphiSystem.Assert( PrescName.length() != 0, "TCpu.checkSharedPrescBeanRequirement, PrescName <> ``" );

	if( this.FSharedPrescList == null ) {
	    return Result.toString();
	}

	// An empty value or "Auto select" is accepted without any check.
	if ( Value.length() != 0 && !"Auto select".equals( Value ) ) { //not avto select
	    JoinValues = new TStringList();
	    try {
		SYSTEM_PLONGINT refPocet = new SYSTEM_PLONGINT( Pocet );
		Limits = getPrescaler(PrescName, refPocet, "", JoinValues);
		Pocet = refPocet.val;
		if ( JoinValues.count() > 0 ) {
		    if ( JoinValues.indexOf( Value ) < 0 ) {
			return "Invalid source clock name: " + Value;
		    }
		}
		else {
		    if ( Pocet == 0 && !existRes( PrescName ) ) {
			return "Invalid prescaler: " + PrescName;
		    }
		    // A non-numeric value becomes -1. The loop skips ranges that end below the value.
		    // Example: ranges 1..4 and 8..16 with value 6 stop at 8..16, and 8 > 6 makes 6
		    // invalid.
		    Ind = SysUtils.StrToIntDef( Value, -1 );
		    while ( (Pocet > 0) && (Limits.getCurTill() < Ind) ) {
			Limits.incCurPos();
			Pocet--;
		    }
		    if ( Pocet == 0 || Limits.getCurFrom() > Ind ) {
			return "Invalud prescaler value: " + Value;
		    }
		}
	    }
	    finally {
		JoinValues.Destroy();
		if ( Limits != null ) {
		    Limits.Destroy();
		}
	    }

	    ShrdPrsc = this.findSharedPrescalerSettings( PrescName, false );
	    if ( ShrdPrsc == null ) { // Promenna se nepouziva nebo je spravovana jen sama
		return Result.toString();
	    }
	    
	    // Trick for to check unused module in not residing in selected speed mode (only in high speed mode)
	    WasCpuPrscItm = ShrdPrsc.FCpuPrscItems[SpeedMode.ordinal()];
	    WasCpuPrscItm_High = ShrdPrsc.FCpuPrscItems[Types.TSpeedMode.speedHIGH.ordinal()];
	    // The items are removed only for the check and must be put back below, whether or not
	    // conflict errors are ignored.
	    if ( Item instanceof TPrscItem ) {
		ShrdPrsc.FCpuPrscItems[SpeedMode.ordinal()] = null;
		ShrdPrsc.FCpuPrscItems[Types.TSpeedMode.speedHIGH.ordinal()] = null;
	    }

	    // Pouziva se, a Value neni selection.
	    if ( !IgnoreConflictErrors ) {
		SYSTEM_PBOOLEAN refNoCpuReqItem = new SYSTEM_PBOOLEAN( _NoCpuReqItem );
		// Conflict messages are written into Result, which becomes the return value.
		ShrdPrsc.getUserRequestValue( SpeedMode, Result, Item, Value, refNoCpuReqItem );
		_NoCpuReqItem = refNoCpuReqItem.val;
	    } 

	    if ( Item instanceof TPrscItem ) {
		ShrdPrsc.FCpuPrscItems[Types.TSpeedMode.speedHIGH.ordinal()] = WasCpuPrscItm_High;
		ShrdPrsc.FCpuPrscItems[SpeedMode.ordinal()] = WasCpuPrscItm;
	    }

	} // not Auto select
	
	return Result.toString();
    }


    public String setSharedPrescBeanRequirement(String PrescName, String Value, TInspItem Item, Types.TSpeedMode SpeedMode) {
	StringBuffer Result = new StringBuffer();
	TCpuSharedPrescalerSettings ShrdPrsc = null;
	int Ind = 0;
	boolean AnyChange = false;

	if ( this.FSharedPrescList == null ) {
	    this.createSharedPrescList();
	}

	if ( "*".contentEquals( PrescName ) ) {
	    // The "*" form clears the item's requirement in every prescaler and every indexed speed
	    // mode. It requires an empty Value and the current speed mode.
	    DelphiSystem.Assert( Value.length() == 0, "TCpu.setSharedPrescBeanRequirement, (Value = ')" );
	    DelphiSystem.Assert( SpeedMode == peSts.SpeedMode, "TCpu.setSharedPrescBeanRequirement, (SpeedMode = FPE_Sts^.SpeedMode" );
	    AnyChange = false;
	    for( Ind = this.FSharedPrescList.count(); Ind-- > 0; ) {
		for( Types.TSpeedMode Spd : Types.INDEXED_SPEED_MODES_ENUMSET ) {
		    DelphiSystem.Assert( this.FSharedPrescList.getObject( Ind ) != null, 
					 "TCpu.setSharedPrescBeanRequirement, TStringsWithMthds(FSharedPrescList).getObject(Ind) <> nil" ); //Get pointer on record
		    if ( ((TCpuSharedPrescalerSettings) this.FSharedPrescList.getObject( Ind )).addBeanRequirement( Spd, "", Item ) ) {
			AnyChange = true;
		    }
		}
	    }
	} // All items
	else {
	    ShrdPrsc = this.findSharedPrescalerSettings( PrescName, true );
	    AnyChange = ShrdPrsc.addBeanRequirement( SpeedMode, Value, Item );
	    ShrdPrsc.getUserRequestValue( SpeedMode, Result, Item, "", new SYSTEM_PBOOLEAN( false ) );
	}

	// Requirements are recomputed only when something changed, the mode is the current one, and
	// the component is enabled.
	if ( AnyChange && SpeedMode == peSts.SpeedMode && this.getCompEnabled() ) {
	    this.updateSharedPrescRequirements();
	}
	return Result.toString();
    }


	/**
	 * Records, for the current speed mode only, the adjusted value of every shared prescaler, then
	 * publishes the PLL multiply and divide.
	 */
	public boolean checkTiming(boolean ErrorInSpeedMode) {
		boolean Result = false;
		int i = 0;
		long Prescaler = 0;
		long PLL_MulAll = 0, PLL_Mul = 0, PLL_Divi = 0;
		TCpuSharedPrescalerSettings SharedPresc = null;
		TPrescCompareOverTotal TimingData = null;
		String PrscName = "";
		Result = super.checkTiming(ErrorInSpeedMode);
		if (FSharedPrescList != null) {
			TimingData = new TPrescCompareOverTotal();
			i = FSharedPrescList.count();
			while (i > 0) {
				i --;
				PrscName = FSharedPrescList.get(i);
				if (!(getActualTiming(PrscName, TimingData))) {
					// -1 marks a prescaler with no actual timing, the same marker
					// clearAdjustedSharedPrescalers writes.
					TimingData.Presc = -1;
				}
				Prescaler = TimingData.Presc;
				SharedPresc = (TCpuSharedPrescalerSettings)FSharedPrescList.getObject(i);
				SharedPresc.FAdjPrscValues[peSts.SpeedMode.ordinal()] = Prescaler;
				if ("InstructionClock".contentEquals(PrscName)) {
					// A total of 1e-6 or less counts as unset and is stored as "undef", which
					// getAdjustedSharedPrescalerValue reports as "not set".
					if (TimingData.Total > 0.000001) {
						SharedPresc.FAdjExtraInfo[peSts.SpeedMode.ordinal()] = Utils_Convert.realToStr0_12(TimingData.Total / 1000000);
					} else {
						SharedPresc.FAdjExtraInfo[peSts.SpeedMode.ordinal()] = "undef";
					}
				} else {
					SharedPresc.FAdjExtraInfo[peSts.SpeedMode.ordinal()] = getPrescalerTiming(PrscName);
					setAdjustedSharedPrescalerItem(PrscName, SharedPresc.FAdjExtraInfo[peSts.SpeedMode.ordinal()]);
				}
			}
			TimingData.Destroy();
		}

		PLongNumber pllMulAllRef = new PLongNumber(PLL_MulAll);
		PLongNumber pllMulRef = new PLongNumber(PLL_Mul);
		PLongNumber pllDiviRef = new PLongNumber(PLL_Divi);
		// The PLongNumber wrappers act as out-parameters, so the locals must be read back from
		// .val after the call.
		getPLLsettings(pllMulAllRef, pllMulRef, pllDiviRef);
		PLL_MulAll = pllMulAllRef.val;
		PLL_Mul = pllMulRef.val;
		PLL_Divi = pllDiviRef.val;
		setAdjustedSharedPrescalerItem("PE_PLLMultiply", String.valueOf(PLL_Mul));
		setAdjustedSharedPrescalerItem("PE_PLLDivide", String.valueOf(PLL_Divi));
		// Runs last so the global defines see the adjusted items set above.
		updateGlobalPrescalerDefines(false);

		return Result;
	}


	/**
	 * Resets only the numeric values for all indexed speed modes. The FAdjExtraInfo texts are
	 * kept.
	 */
	public void clearAdjustedSharedPrescalers() {
		if (FSharedPrescList == null)
			return;
		int i = FSharedPrescList.count();
		while (i > 0) {
			i --;
			for (Types.TSpeedMode m : Types.INDEXED_SPEED_MODES_ENUMSET) {
				((TCpuSharedPrescalerSettings)FSharedPrescList.getObject(i)).FAdjPrscValues[m.ordinal()] = -1;
			}
		}
	}


	/**
	 * Returns null when there is no shared prescaler list or no prescaler of that name.
	 */
	public String getAdjustedSharedPrescalerValue(final String prescName, Types.TSpeedMode speed) {
		if (FSharedPrescList == null) {
			return null;
		}
		TCpuSharedPrescalerSettings adjPr = findSharedPrescalerSettings(prescName, false);
		if (adjPr == null) {
			return null;
		}
		if ("undef".equals(adjPr.FAdjExtraInfo[speed.ordinal()])) {
			return "not set";
		} else {
			return adjPr.FAdjExtraInfo[speed.ordinal()];
		}
	}


	/**
	 * Fills timingDef for a timing item. Requirements on a shared RTI are met only as whole
	 * multiples of the RTI period, from 1 to 256.
	 */
	public boolean getActual_Timing2(TTmngItem tmgItm, final String prphName, 
			Types.TRuntimeSetting runtimeSetting, TTimingDefinitions timingDef) {
		boolean Result = false;
		TCompnt RTIb = null;
		double RTITT = 0;
		short ItemNum = 0;
		int i = 0;
		TShrdItem ShrItm = null;
		// partial timing requirements are computed separately
		if (timingDef.isPartialRequirement()) {
			getPartialTimingRequirement(prphName, tmgItm, timingDef);
			// For partial requirements, only the first item's Satisfied flag decides the result.
			return timingDef.Satisfied[1];
		}
		// verify if the argument is a shared RTI
		i = SharedDevs.indexOf(prphName);
		if (i < 0) {
			// call the standard timing computation
			if (runtimeSetting == Types.TRuntimeSetting.rtsLIMITS) {
				// timer runtime setting requirement
				if (timingDef.Kind == 64) {
					tmgItm.setError_Externally("Timer \"" + prphName + "\" (free-run) cannot be used for runtime setting within given interval");
				}
			}
			// The free-run error above does not stop the standard computation.
			return getActualTiming2(prphName, timingDef);
		}
		// support for shared RTI
		RTITT = -1;
		if (runtimeSetting != Types.TRuntimeSetting.rtsNONE) {
			tmgItm.setError_Externally("Shared RTI cannot be used for runtime settings");
			// Returns true after reporting, so the caller sees the error only through the item.
			return true;    // shared RTI cannot be used for runtime setting
		}
		RTIb = (TCompnt)(SharedDevs.getObject(i));
		if (!(RTIb.getSpeedModeEnabled(peSts.SpeedMode, false))) {
			// RTI is disabled in the current speed mode
			if (Beans.getBeanFromItem(tmgItm).getSpeedModeEnabled(peSts.SpeedMode, false)) {
				// and THIS component is enabled in current speed mode: report error
				tmgItm.setError_Externally("Shared RTI is disabled" + inCurSpeedModeNameInfo());
			}
			return false;
		}
		ShrItm = (TShrdItem) RTIb.getSharedResItem();
		if (ShrItm == null) {
			throw ExceptionDelphi.Create("Shared res item");
		}
		if (ShrItm.getTiming() != null) {
			RTITT = ShrItm.getTiming().getTotalTicks(peSts.SpeedMode);
		}
		// RTITT stays -1 when the shared item has no timing, so that case also ends here.
		if (RTITT <= 0) {
			tmgItm.setError_Externally("Impossible to set timing because of shared RTI");
			return false;
		}
		for (ItemNum = 1; ItemNum <= timingDef.NumItems; ItemNum ++) {
			timingDef.Presc[ItemNum] = 0;
			timingDef.Ctr[ItemNum] = 0;
			// Takes the nearest multiple of the RTI period, then bumps it up one if it is zero or
			// falls below Low. Example: RTITT = 1000, Items = 2400, Low = 2200 gives Over = 2, and
			// 2000 < 2200, so Over = 3 and Total = 3000, which High must reach.
			timingDef.Over[ItemNum] = SYSTEM.Round(timingDef.Items[ItemNum] / RTITT);
			timingDef.Satisfied[ItemNum] = false;
			if ((timingDef.Over[ItemNum] == 0) || ((timingDef.Over[ItemNum] < 256) && (timingDef.Low[ItemNum] > timingDef.Over[ItemNum] * RTITT)) ) {
				timingDef.Over[ItemNum] += 1;
			}
			// 256 is accepted. Only larger multiples fail.
			if (timingDef.Over[ItemNum] > 256) {
				Result = false;
				tmgItm.setError_Externally("Timing is incompatible with shared RTI timing, requested period too big");
				return Result;
			}
			Result = (timingDef.Low[ItemNum] <= timingDef.Over[ItemNum] * RTITT) && (timingDef.High[ItemNum] >= timingDef.Over[ItemNum] * RTITT);
			if (!Result) {
				tmgItm.setError_Externally("Timing is incompatible with shared RTI timing, requested period is not a multiple of RTI period");
				return Result;
			}
			timingDef.Satisfied[ItemNum] = true;
			timingDef.Total[ItemNum] = timingDef.Over[ItemNum] * RTITT;
		}
		Result = true;
		return Result;
	}


	/**
	 * Registers or updates Itm as a user of Source. useRes runs only when Source has no users yet.
	 * A new user is pushed at the head of the chain.
	 */
	public boolean set_ForeignClock(final String Target, final String Source, long Prescaler, long Compare, TInspItem Itm) {
		TForeignClockUser User = null;
		boolean Changed = false;
		int Ind = FForeignClockUsers.indexOf(Source);
		if (Ind < 0) {
			Ind = FForeignClockUsers.addObject(Source, null);
			useRes(Source, Itm);
		} else {
			User = (TForeignClockUser)FForeignClockUsers.getObject(Ind);
			if (User == null) {
				useRes(Source, Itm);
			} else while (User != null && User.Itm != Itm) {
				User = User.Next;
			}
		}
		if (User == null) {
			User = new TForeignClockUser();
			Changed = true;
			User.Itm = Itm;
			User.Next = (TForeignClockUser)FForeignClockUsers.getObject(Ind);
			FForeignClockUsers.putObject(Ind, User);
		}
		if (!new String(User.Target).contentEquals(Target) || User.Prescaler != Prescaler || User.Compare != Compare) {
			User.Target.setLength(0);
			User.Target.append(Target);
			User.Prescaler = Prescaler;
			User.Compare = Compare;
			Changed = true;
		}
		// Any change re-checks every user of the same source, because check_ForeignClock compares
		// each user against all the others.
		if (Changed) {
			User = (TForeignClockUser)FForeignClockUsers.getObject(Ind);
			while (User != null) {
				User.Itm.checkIt_Ex();
				User = User.Next;
			}
		}
		if (check_ForeignClock(Source, Itm)) {
			if (!setForeignClock(Target, Source, Prescaler, Compare)) {
				DelphiSystem.Assert(false, "TCpu.set_ForeignClock: setForeignClock failed");
			}
			return true;
		}
		return true;
	}


	/**
	 * Unlinks Itm from the chain of Source. If another user still needs the same Target, its
	 * settings are applied again. Otherwise the clock is released, and the resource is released
	 * when the chain becomes empty.
	 */
	public boolean release_ForeignClock(final String Target, final String Source, TInspItem Itm) {
		TCompnt Bean = null;
		TForeignClockUser User = null;
		boolean Changed = false;
		int Ind = FForeignClockUsers.indexOf(Source);
		if (Ind >= 0) {
			User = (TForeignClockUser)FForeignClockUsers.getObject(Ind);
			TForeignClockUser PredUser = null; // predecessor of User
			while (User != null && User.Itm != Itm) {
				PredUser = User;
				User = User.Next;
			}
			if (User != null) {
				if (PredUser != null) {
					PredUser.Next = User.Next;
				} else {
					FForeignClockUsers.putObject(Ind, User.Next);
				}
				User.Destroy();
				Changed = true;
				User = (TForeignClockUser)FForeignClockUsers.getObject(Ind);
				while (User != null) {
					Bean = Beans.getBeanFromItem(User.Itm);
					if (Bean != null) {
						Bean.setDirtyTimingFlag(true);
					}
					User = User.Next;
				}

			}
			User = (TForeignClockUser)FForeignClockUsers.getObject(Ind);
			while (User != null && !(new String(User.Target).contentEquals(Target))) {
				User = User.Next;
			}
		} else {
			User = null;
		}
		if (User != null) {
			setForeignClock(Target, Source, User.Prescaler, User.Compare);
		} else {
			if (Changed) {
				releaseForeignClock(Target, Source);
				// Ind is valid here, because Changed is set only when Source was found.
				if (FForeignClockUsers.getObject(Ind) == null) {
					unuseRes(Source, Itm);
				}
			}
		}
		if (Changed) {
			User = (TForeignClockUser)FForeignClockUsers.getObject(Ind);
			while (User != null) {
				User.Itm.checkIt_Ex();
				User = User.Next;
			}
			return true;
		}
		return true;
	}


	/**
	 * A user conflicts with another only when both set a prescaler (not -1) that differs, or both
	 * set a compare (not 0) that differs. An unknown source or an unregistered item always passes.
	 */
	public boolean check_ForeignClock(final String Source, TInspItem Itm) {
		boolean Result = false;
		TForeignClockUser User = null;
		TForeignClockUser OUser = null;
		int Ind = FForeignClockUsers.indexOf(Source);
		if (Ind < 0) {
			Result = true;
		} else {
			User = (TForeignClockUser)FForeignClockUsers.getObject(Ind);
			while (User != null && User.Itm != Itm) {
				User = User.Next;
			}
			if (User != null) {
				OUser = (TForeignClockUser)FForeignClockUsers.getObject(Ind);
				while (OUser != null) {
					if ((OUser.Prescaler != User.Prescaler && OUser.Prescaler != -1 && User.Prescaler != -1) || (OUser.Compare != User.Compare && OUser.Compare != 0 && User.Compare != 0)) {
						return false;
					}
					OUser = OUser.Next;
				}
				Result = true;
			} else {
				Result = true;
			}
		}
		return Result;
	}


	/**
	 * Frees each chain from its head before removing the source entry, so index 0 always refers to
	 * the next source.
	 */
	public void deleteAllForeignClockUsers() {
		TForeignClockUser User = null;
		while (FForeignClockUsers.count() > 0) {
			while (FForeignClockUsers.getObject(0) != null) {
				User = (TForeignClockUser)FForeignClockUsers.getObject(0);
				FForeignClockUsers.putObject(0, User.Next);
				User.Destroy();
			}
			FForeignClockUsers.delete(0);
		}
	}


	public double getTimingInSysTicks(double Value, Cmpnts.TTimingSource Source) {
		// Values below 1e-12 count as zero, which keeps the frequency and reciprocal divisions away
		// from zero. Example: internal clock 8000000 with srcTIME 0.001 gives 8000 ticks, and
		// srcFREQ 1000 also gives 8000.
		if(Value < 0.000000000001) {
			return 0;
		}
		switch(Source) {
			case srcTIME: return Value * getInternalClock(); 
			case srcFREQ: return getInternalClock() / Value; 
			case srcTICKS: return Value / prescToTicks();
			case srcBAUD: return (getInternalClock() * 1000000.0) / Value; 
			case srcBITS: return (getInternalClock() * 1000000.0) / Value;
			case srcTIMER_TICKS: return Value; 
			default: DelphiSystem.Assert(false, "Unknown timing source");
		}
		return Value;
	}


	public double getTicksInTiming(double Ticks, Cmpnts.TTimingSource Dest) {
		double Result = 0.0;
		switch(Dest) {
			// A near-zero clock or zero ticks gives 0 instead of dividing by zero.
			case srcTIME: if (getInternalClock() < 0.000000001) {
				Result = 0;
			} else {
				Result = Ticks / getInternalClock();
			} break;
			case srcFREQ: if (Ticks == 0) {
				Result = 0;
			} else {
				Result = getInternalClock() / Ticks;
			} break;
			case srcTICKS: Result = Ticks * prescToTicks(); break;
			case srcBAUD: if (Ticks == 0) {
				Result = 0;
			} else {
				Result = (getInternalClock() * 1000000.0) / (Ticks);
			} break;
			case srcBITS: if (Ticks == 0) {
				Result = 0;
			} else {
				Result = (getInternalClock() * 1000000.0) / (Ticks);
			} break;
			case srcTIMER_TICKS: Result = Ticks; break;
			default: DelphiSystem.Assert(false, "Unknown timing source"); Result = Ticks; break;
		}
		return Result;
	}


	/**
	 * Relinks each shared prescaler to its CPU prescaler property for every speed mode.
	 * FCpuPrscItems holds the property used, and FShowCpuPrscItems the visible one when two map to
	 * the same mode.
	 */
	public void updateSharedPrescListItems() {
		TCpuSharedPrescalerSettings ShrdPrsc = null;
		TPrscItem prscItm = null;
		String PrscSymb = "";
		int ShrdPrscInd = 0;
		String SelShrPrscNam = "";
		Types.TSpeedMode i;
		if (FSharedPrescList == null) {
			return;
		}
		List<TPrscItem> prscItems = new ArrayList<>();
		PropList.getAllItems(prscItems, Insp.prescalerItemsFilter);

		ShrdPrscInd = FSharedPrescList.count();
		while (ShrdPrscInd > 0) {
			ShrdPrscInd--;
			ShrdPrsc = (TCpuSharedPrescalerSettings)FSharedPrescList.getObject(ShrdPrscInd);
			SelShrPrscNam = FSharedPrescList.get(ShrdPrscInd);
			// reset the prescaler links for all speed modes
			for (Types.TSpeedMode curSpeed : Types.INDEXED_SPEED_MODES_ENUMSET) {
				// Cleared first so links from an earlier call never survive.
				ShrdPrsc.FCpuPrscItems[curSpeed.ordinal()] = null;
				ShrdPrsc.FShowCpuPrscItems[curSpeed.ordinal()] = null;
			}
			for (TPrscItem prscItm2 : prscItems) {
				prscItm = prscItm2;
				if (prscItm.getPrescalerType() == Tmg_Items.TPrscType.prescCOMMON_IN_CPU) {
					if (prscItm.getCPUDB_PrescName().contentEquals(SelShrPrscNam)) {
						PrscSymb = prscItm.getSymbol();
						// find the speed mode the property symbol belongs to
						i = Types.TSpeedMode.lastIndexed();
						// The walk stops above first(). A symbol that matches no prefix or suffix
						// is therefore assigned to the first speed mode.
						while (i.isGtrThan(Types.TSpeedMode.first())) {
							if (i.isOldSpeedMode() && Utils_Text.beginsWith_CaseInsens(PrscSymb, i.getCapName())) {
								break;
							}
							if (Utils_Text.endsWith(PrscSymb, i.getIndexedPropertySymbol(), true)) {
								break;
							}
							i = i.prev();
						}

						// The first matching property takes the slot. A later one replaces it only
						// when the current symbol carries a speed mode prefix or suffix.
						if (ShrdPrsc.FCpuPrscItems[i.ordinal()] == null) {
							if (PEDebug.isFSLdebug() && indexedSpeedModes) {
								if (i.isOldSpeedMode() && Utils_Text.beginsWith_CaseInsens(PrscSymb, i.getCapName())) {
									Utils_Console.logConsoleError_Internal("Property " + prscItm.getItemNameSymbol() + " symbol should be renamed to use SpeedMode<X>");
								}
							}
							ShrdPrsc.FCpuPrscItems[i.ordinal()] = prscItm;
						} else {
							if (ShrdPrsc.FCpuPrscItems[i.ordinal()].getItemVisible() && prscItm.getItemVisible()) {
								Utils_Console.logConsoleError_Internal("Either \"" + ShrdPrsc.FCpuPrscItems[i.ordinal()].FSymbol + "\" or \"" + prscItm.FSymbol + "\" property must be `not visible` in CPUDB" + getCompType_4DisplayOnly());
							}
							if (prscItm.getItemVisible()) {
								ShrdPrsc.FShowCpuPrscItems[i.ordinal()] = prscItm;
							}
							PrscSymb = ShrdPrsc.FCpuPrscItems[i.ordinal()].getSymbol();
							// prefer new suffixed properties over old prefixed properties
							if (i.isOldSpeedMode() && Utils_Text.beginsWith_CaseInsens(PrscSymb, i.getCapName() + "_")) {
								if (PEDebug.isFSLdebug() && indexedSpeedModes) {
									addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Property " + ShrdPrsc.FCpuPrscItems[i.ordinal()].getItemNameSymbol() + " symbol should be renamed to use SpeedMode<X>");
								}
								if (ShrdPrsc.FCpuPrscItems[i.ordinal()].getItemVisible()) {
									if (ShrdPrsc.FShowCpuPrscItems[i.ordinal()] == null) {
										ShrdPrsc.FShowCpuPrscItems[i.ordinal()] = ShrdPrsc.FCpuPrscItems[i.ordinal()];
									}
								}
								ShrdPrsc.FCpuPrscItems[i.ordinal()] = prscItm;
							} else if (Utils_Text.endsWith(PrscSymb, "_" + i.getIndexedPropertySymbol(), true)) {
								if (ShrdPrsc.FCpuPrscItems[i.ordinal()].getItemVisible()) {
									if (ShrdPrsc.FShowCpuPrscItems[i.ordinal()] == null) {
										ShrdPrsc.FShowCpuPrscItems[i.ordinal()] = ShrdPrsc.FCpuPrscItems[i.ordinal()];
									}
								}
								ShrdPrsc.FCpuPrscItems[i.ordinal()] = prscItm;
							} else {
								if (PEDebug.isFSLdebug()) {
									PrscSymb = prscItm.getSymbol();
									if ((i.isOldSpeedMode() && Utils_Text.beginsWith_CaseInsens(PrscSymb, i.getCapName() + "_")) ||
											(Utils_Text.endsWith(PrscSymb, "_" + i.getIndexedPropertySymbol(), true))) {
									} else {
										Utils_Console.logConsoleError_Internal("Property " + prscItm.getItemNameSymbol() + " symbol should be renamed to use SpeedMode<X> suffix or High/Low/Slow prefix");
									}
								}
							}

						}
					}
				}
			}
		}
	}

	
	
	public boolean createSharedPrescList() {
		
		boolean Result = false;

		int Ind = 0;
		StringBuffer CurPrscName = new StringBuffer();

		Result = true;

		// This must run only once per instance; setSpeedMode calls it only while FSharedPrescList
		// is null.
		DelphiSystem.Assert(FWriteOncePrescalers == null, " TCpu.createSharedPrescList, FWriteOncePrescalers = nil");
		
		FWriteOncePrescalers = getRes(TAnyDevice.CPU_DEVICES_Prescaler_OneSetup, TAnyDevice.CPU_DEVICES_Intern_PriorityGlobal, null);
		if (FWriteOncePrescalers.count() != 0) {
			// Add the "=" char at the end of each prescaler
			// This ensures that the prescaler contains assignment indicator,
			// so that it can be found by indexOfName()
			for (Ind = FWriteOncePrescalers.count() - 1; Ind >= 0; --Ind) {
				CurPrscName.setLength(0);
				CurPrscName.append(FWriteOncePrescalers.get(Ind));
				FWriteOncePrescalers.put(Ind, CurPrscName + "=");
			}
		} else {
			SysUtils.DestroyNotNil(FWriteOncePrescalers);
			FWriteOncePrescalers = null;
		}

		// FFixedClockPrescalers is kept null rather than empty when the CPU has none, and callers
		// test for null.
		FFixedClockPrescalers = getRes(TAnyDevice.CPU_DEVICES_Prescaler_X, TAnyDevice.CPU_DEVICES_Intern_PriorityGlobal_Low, null);		
		if (FFixedClockPrescalers.count() == 0) {
			SysUtils.DestroyNotNil(FFixedClockPrescalers);
			FFixedClockPrescalers = null;
		}

		FSharedPrescList = getRes(TAnyDevice.CPU_DEVICES_Prescaler, TAnyDevice.CPU_DEVICES_Intern_PriorityGlobal, null);
		
		if ((FSharedPrescList == null) || (FSharedPrescList.count() == 0)) {
			if (FSharedPrescList != null) {
				FSharedPrescList.Destroy();  // empty
			}
			// Fallback when the CPU defines no shared prescalers. A non-empty result is cleared,
			// so the method still returns true with an empty list. Only when both lookups give
			// nothing does the list stay null and the result become false.
			FSharedPrescList = getRes(TAnyDevice.EMPTY_DEVICE, TAnyDevice.EMPTY_DEVICE, null);
			if ((FSharedPrescList == null) || (FSharedPrescList.count() == 0)) {
				SysUtils.DestroyNotNil(FSharedPrescList);
				FSharedPrescList = null;
				return false;
			} else {
				FSharedPrescList.clear();
			}
		}
		
		FSharedPrescList.setSorted(true);

		if (FSharedPrescList != null) {
			// Add "InstructionClock" to the list if the CPU has such a resource
			if (existRes("InstructionClock")) {
				if (FSharedPrescList.indexOf("InstructionClock".toString()) < 0)
				{
					FSharedPrescList.add("InstructionClock".toString());
				}
			}

			// Create objects to the shared prescaler list
			Ind = FSharedPrescList.count();
			// Walks from the end so that deleting entry Ind leaves the indices still to be visited
			// unchanged. The list is sorted, so an added "InstructionClock" is visited in name
			// order like any other entry.
			while (Ind > 0) {
				--Ind;

				CurPrscName.setLength(0);
				CurPrscName.append(FSharedPrescList.get(Ind));
				
				Set <TAnyDevice.TCPUDevices> PrscAttr = getResAttr(CurPrscName.toString());
				
				// Prescalers with SELECT but without JOIN, low, extern and fixed (X) prescalers
				// are removed; the rest get their shared settings objects
				if ((TAnyDevice.intersect(TAnyDevice.CPU_DEVICES_Join_Select, PrscAttr).equals(TAnyDevice.CPU_DEVICES_Select)) || (PrscAttr.equals(TAnyDevice.CPU_DEVICES_Prescaler_Low)) || (PrscAttr.equals(TAnyDevice.CPU_DEVICES_Prescaler_Extern)) || (PrscAttr.equals(TAnyDevice.CPU_DEVICES_Prescaler_X))) {
					if (PEDebug.isFSLdebug()) {
						if ("InstructionClock".contentEquals(CurPrscName)) {
							addError(PEtypes.TErrorType.errINTERNAL_LOG,
									"{{HIDDEN}} InstructionClock contains some features, that makes it unavailable");
						}
						if (PrscAttr.contains(TAnyDevice.TCPUDevices.d_SWITCH)) {
							addError(PEtypes.TErrorType.errINTERNAL_LOG,
									"{{HIDDEN}} Switch prescaler \""+CurPrscName+"\" contains some features, that makes it unavailable");
						}
					}
					FSharedPrescList.delete(Ind);
				} else {
					// Every entry that survives this loop holds a TCpuSharedPrescalerSettings
					// object. updateSharedPrescRequirements casts getObject to that type without
					// checking.
					FSharedPrescList.putObject(Ind, new TCpuSharedPrescalerSettings(PrscAttr));
				}
			} 
			updateSharedPrescListItems();
		}
		return Result;

	}

	
	
	// Apply user requirements of shared prescalers for the current speed mode
	// and set the clocks of fixed clock prescalers
	public void updateSharedPrescRequirements() {

		TCpuSharedPrescalerSettings ShrdPrsc = null;
		StringBuffer errMsg = new StringBuffer();
		String UserReq = "";
		String SelFixClkPrsc = "";
		long PrscReqVal = 0;
		boolean NoPrscReqCpuItem = false;
		boolean SelectOrSwitchPresc = false;
		TInspItem Itm = null;
				
		// Nothing to apply before the shared list exists or while the speed mode is undefined.
		if (FSharedPrescList == null) {
			return;
		}

        if (peSts.SpeedMode == Types.TSpeedMode.speedUNDEF)
        {
                return;
        }

		for (int Ind = FSharedPrescList.count(); Ind > 0; )
		{
			--Ind;

			String selShrdPrscName = FSharedPrescList.get(Ind);
			
            Set <TAnyDevice.TCPUDevices> selShrdPrscAccess = getResAttr(selShrdPrscName);

            // Prescalers with any system or intern attribute, and JOIN prescalers without SELECT,
            // are never driven by user requirements. In debug builds the lookup only checks that
            // no requirement exists for them.
            if (!TAnyDevice.isIntersectEmpty(TAnyDevice.CPU_DEVICES_PrescalerSystem_Intern, selShrdPrscAccess))
            {
            	if (PEDebug.isFSLdebug())
            	{
            		SYSTEM_PBOOLEAN noPrscReqFlag = new SYSTEM_PBOOLEAN(NoPrscReqCpuItem);
            		((TCpuSharedPrescalerSettings)FSharedPrescList.getObject(Ind)).getUserRequestValue(peSts.SpeedMode, errMsg, null, "", noPrscReqFlag);
            		NoPrscReqCpuItem = noPrscReqFlag.val;
            		if (!NoPrscReqCpuItem)
            		{
            			addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} The prescaler \""+selShrdPrscName+"\" cannot be set by the user, because it conatins INTERN flag. The corresponding property cannot be used to control its value.");
            		}
            	}

                continue;
            }
            else if (TAnyDevice.intersect(TAnyDevice.CPU_DEVICES_Select_Join, selShrdPrscAccess).equals(TAnyDevice.CPU_DEVICES_Join))
            {
            	if (PEDebug.isFSLdebug())
            	{
            		SYSTEM_PBOOLEAN noPrscReqFlag = new SYSTEM_PBOOLEAN(NoPrscReqCpuItem);
            		((TCpuSharedPrescalerSettings)FSharedPrescList.getObject(Ind)).getUserRequestValue(peSts.SpeedMode, errMsg, null, "", noPrscReqFlag);
            		NoPrscReqCpuItem = noPrscReqFlag.val;
            		if (!NoPrscReqCpuItem)
            		{
            			addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} The prescaler \""+selShrdPrscName+"\" cannot be set by the user, because it does not contain flag SELECT. The corresponding property cannot be used to control its value.");
	            	}
	            }

                continue;
            }

	        ShrdPrsc = (TCpuSharedPrescalerSettings)FSharedPrescList.getObject(Ind);
	        
	        assert(ShrdPrsc != null);
	        
            // Prescalers fixed by the code are skipped, so their value is never overridden here.
            if (!ShrdPrsc.PrescalerSetAndFixedByTheCode)
            {
            	SYSTEM_PBOOLEAN noPrscReqFlag = new SYSTEM_PBOOLEAN(NoPrscReqCpuItem);
            	UserReq = ShrdPrsc.getUserRequestValue(peSts.SpeedMode, errMsg, null, "", noPrscReqFlag);
            	NoPrscReqCpuItem = noPrscReqFlag.val;

                SelectOrSwitchPresc = selShrdPrscAccess.contains(TAnyDevice.TCPUDevices.d_Select) || selShrdPrscAccess.contains(TAnyDevice.TCPUDevices.d_SWITCH);

                // A TPrscItem that is not registered as a requirement source is an internal
                // inconsistency. The check is skipped during automated project testing.
                if (NoPrscReqCpuItem && !Config.ProjectAutoTesting)
                {
                    Itm = findBySymbol(selShrdPrscName);

                    if ((Itm != null) && (Itm instanceof TPrscItem))
                    {
                        DelphiSystem.Assert(false, "Prescaler item exists, but it is not assigned as a source of a requirement! This should not happen! Prescaler "+selShrdPrscName);
                    }
                }

                if (SelectOrSwitchPresc)
                {
                	// "#fixed#" leaves the switch as it is. An empty requirement releases the
                	// switch, and any other text is passed on as the selected source.
                	if (!"#fixed#".equals(UserReq))
                	{
	                	if (UserReq.length() == 0)
	                    {
	                        releasePrescalerSwitch(selShrdPrscName);
	                    }
	                    else
	                    {
	                    	if (!setPrescalerSwitch(UserReq, selShrdPrscName))
	                            if (PEDebug.isFSLdebug())
	                            {
	                                addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Incorrect select prescaler: setPrescalerSwitch("+UserReq+", "+selShrdPrscName+")");
	                            }
	                    }
                	}
                }
                else
                {
                    if (UserReq.length() == 0)  // no requirement
                    {
                        // -1 tells setPrescaler that there is no requirement. An unparsable
                        // requirement falls back to the same value, so it acts as if nothing was
                        // requested.
                        PrscReqVal = -1;
                    }
                    else
                    {
                        try
                        {
                            PrscReqVal = SysUtils.StrToInt(UserReq);
                        } catch (Exception e) {
                        	PEDebug.printStackTraceForDebug(e);
                            
                            if (PEDebug.isFSLdebug())
                            {
                            	addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Invalid requirement integer value for shared prescaler "+selShrdPrscName+": \""+UserReq+"\"");
                            }

                            PrscReqVal = -1;
                        }
                    }

                    if(!setPrescaler(selShrdPrscName, this, PrscReqVal))
                    {
                        if (PEDebug.isFSLdebug())
                        {
                            addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Error during setting requested prescaler value for: "+selShrdPrscName);
                        }
                    }
                }

            } // !ShrdPrsc.PrescalerSetAndFixedByTheCode
		} // for


		// Set customly added items to the system prescaler for individual speed modes
		if (FFixedClockPrescalers != null)
		{
			for (int Ind = FFixedClockPrescalers.count(); Ind > 0; )
			{
				--Ind;

				SelFixClkPrsc = FFixedClockPrescalers.get(Ind);

				// The per-mode item symbol is the prescaler name plus the indexed suffix of the
				// current speed mode. Old speed modes may still use the capitalised mode name as
				// the suffix.
				Itm = findBySymbol(SelFixClkPrsc + peSts.SpeedMode.getIndexedPropertySymbol());

                if ((Itm == null) && peSts.SpeedMode.isOldSpeedMode())  // fall back to the legacy symbol of old speed modes
                {
                	Itm = findBySymbol(SelFixClkPrsc + peSts.SpeedMode.getCapName());
                }
                
				if ((Itm != null) && (Itm instanceof TCpuFreqItem) && (((TCpuFreqItem) Itm).FClockType == CpuItems.TClckType.clkFIXED_PRESC))
				{
					if (Itm.isEnabled())
					{
						setFixedPrescClock(SelFixClkPrsc, ((TCpuFreqItem) Itm).getValue());
					}
					else
					{
						// A disabled speed mode gets clock 0, which is the rule stated on
						// FFixedClockPrescalers.
						setFixedPrescClock(SelFixClkPrsc, 0.0);
					}
				}
				else
				{
					// A fixed clock prescaler with no matching enabled or disabled clkFIXED_PRESC
					// frequency item is dropped for good, not just for this speed mode. If the
					// list becomes empty, the deletion was at index 0, so the loop ends before
					// touching the nulled field.
					FFixedClockPrescalers.delete(Ind);

					if (FFixedClockPrescalers.count() == 0)
					{
						SysUtils.DestroyNotNil(FFixedClockPrescalers);
						FFixedClockPrescalers = null;
					}
				}
			}
		}
		
	}

	
	
	public boolean isWriteOncePrescaler(String PrescName) {

		// Entries in FWriteOncePrescalers carry a trailing "=" added in createSharedPrescList, so
		// indexOfName matches a bare prescaler name here. The field is null when the CPU has no
		// write-once prescalers, and then this returns false.
		if ((FWriteOncePrescalers != null) && (FWriteOncePrescalers.indexOfName(PrescName) >= 0)) {
			return true;
		}
		
	    return false;		
		
	}

	
	
	public void setSpeedMode(Types.TSpeedMode Speed) {

	    // Setting the current mode again does nothing, so shared prescaler requirements are only
	    // reapplied on a real change.
	    if (peSts.SpeedMode == Speed) return;
        
        if (FSharedPrescList == null)
	    {
	    	createSharedPrescList();
	    }
        
        // A disabled mode is ignored silently, and the previous mode stays in effect.
        if (!getSpeedModeEnabled(Speed, false))
        {
        	return;
        }

        if(Speed.isOldSpeedMode() && (oldSpeedModes_MainPrescalerItems[Types.TSpeedMode.speedHIGH.ordinal()] != null))
        {
            // The code is executed only if some of old speed modes is set, Otherwise the system clock will use the only valid value
            // set for the speedHIGH index

    		String mainPrescValueStr = getMainPrescalerValue(Speed);

            // With no main prescaler value, this returns before updateSharedPrescRequirements, so
            // requirements are not reapplied.
            if (mainPrescValueStr.length() == 0) return;

    		TStringList List = getSystemClockSpeed();

    		if (List != null) {
    			try {
	                int Ind = List.indexOf(mainPrescValueStr);
	                // If the value is not among the system clock speeds, the mode stays unchanged.
	                // The requirements below are then applied for the previous mode.
	                if (Ind >= 0) {
	                    peSts.SpeedMode = Speed;

	                    // Old speed modes use 1-based indices into the system clock speed list.
	                    // Index 0 is used for the other modes.
	                    setSystemClockSpeed(Ind + 1);

	                    // setAdjClck takes MHz: for example, 48000000 Hz gives 48.0.
	                    if (oldSpeedModes_MainPrescalerItems[Speed.ordinal()] != null)
	                    	((TCpuSpeedModeItem)oldSpeedModes_MainPrescalerItems[Speed.ordinal()]).setAdjClck(getSystemClock() / 1e6);
	                }
    			} finally {
    				// The list returned by getSystemClockSpeed is owned here and destroyed even if
    				// the lookup throws.
    				List.Destroy();
    			}
    		}
        }
        else
        {
            peSts.SpeedMode = Speed;
            setSystemClockSpeed(0);
        }

        updateSharedPrescRequirements();
	}

	

	
	@Override
	public boolean getSpeedModeEnabled(Types.TSpeedMode Speed, boolean ignoreInherited) {

		if (Speed.isLssThan(Types.TSpeedMode.first()) || Speed.isGtrThan(Types.TSpeedMode.lastIndexed())) return false;

		if (indexedSpeedModes) {
			if (FSpeedModeList_ListProperty != null) {
				// For indexed modes, the enabled state comes only from the child count. For
				// example, 3 children enable ordinals 0 to 2.
				if (FSpeedModeList_ListProperty.FChilds.getCount() > Speed.ordinal()) {
					return true;
				}

				return false;
			} else {
				assert (false);  // FSpeedModeList_ListProperty is expected to be assigned
				return false;
			}
		} else {
			return super.getSpeedModeEnabled(Speed, ignoreInherited);
		}

	}

	
	
	@Override
	public void setSpeedModeEnabled(Types.TSpeedMode Speed, boolean Ena) {

		if (indexedSpeedModes) {
			if (Ena) {
				// Enabling one mode adds children until its ordinal is covered, so all lower
				// ordinals become enabled as well. The pre-decrement allows at most
				// numIndexedSpeedModes additions.
				int maxRepeat = Types.TSpeedMode.numIndexedSpeedModes() + 1;  // bounds the number of added items

				while ((--maxRepeat > 0) && (FSpeedModeList_ListProperty.FChilds.getCount() <= Speed.ordinal())) {
					FSpeedModeList_ListProperty.newItem();
				}
			} else {
				if (FSpeedModeList_ListProperty.FChilds.getCount() > Speed.ordinal()) {
					// Deleting one child lowers the count by one. Since enabled state is derived
					// from the count alone, the check in getSpeedModeEnabled then fails for the
					// highest ordinal that was enabled.
					FSpeedModeList_ListProperty.delItem(Speed.ordinal());
				}
			}
		} else {
			super.setSpeedModeEnabled(Speed, Ena);
		}
	}



	public String getFamily4Display() {
	    return Family.toString();
	}

	
	
	public String getSubFamily4Display() {
	    return FSubFamily.toString();
	}



	public void setPropError(String Symbol, String ErrorStr) {

		// try to avoid cyclic loops
		// In practice this means to ignore repetitive set of the same error
		TInspItem Itm = findBySymbol(Symbol);

	    if (Itm != null) {
	    	// The error is set again only when the item has no error or the text differs. This
	    	// keeps the same error from being re-raised in a loop.
	    	if (!Itm.getErrorText() || !Itm.getExtraText().contentEquals(ErrorStr)) {
	    		Itm.setError_Externally(ErrorStr);
	    	}
	    }

	}

	
	
	public boolean existsProperty(String Symbol) {

		// The hash table is checked first, then the property list
		if(fItemsHashTableInited && fItemsHashTable != null)
        {
        	// A miss in the hash table still falls through to PropList, so the table is not
        	// treated as complete.
        	if (fItemsHashTable.findObject(Symbol) != null)
        	{
        		return true;
        	}
        	else
        	{
	        	if (PropList.findBySymbol(Symbol) != null)
	        	{
	        		return true;
	        	}
	        	else
	        	{
	        		return false;
	        	}
        	}
        }
        else
        {
        	if (PropList.findBySymbol(Symbol) != null)
        	{
        		return true;
        	}
        	else
        	{
        		return false;
        	}
        }

	}

	
	
	// Find TInspItem and check if it is enabled
	public boolean isPropertyEnabled(String Symbol) {

		boolean Result = false;

		Result = false;

	    TInspItem Itm = findBySymbol(Symbol);
	    if (Itm != null) {
	    	Result = Itm.isEnabled();
	    }
	    
	    return Result;
	}



	public boolean getBoolPropValue(String Symbol) {

		boolean Result = false;

		Result = false;

	    TInspItem Itm = findBySymbol(Symbol);
	    if (Itm != null) {
	    	if (Itm instanceof TBoolItem) {
	    		Result = ((TBoolItem)Itm).getValue();
	    	} else if (Itm instanceof TBoolGrupItem) {
	    		Result = ((TBoolGrupItem)Itm).getValue();
	    	} else {
	    		// Type and lookup problems are reported only in debug builds. Otherwise the
	    		// default value is returned without notice.
	    		if (PEDebug.isFSLdebug()) {
	    			addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Error in property type (not bool): \""+Symbol+"\"");
	    		}
	    	}
	    } else {
	    	if (!isUnsupported() && PEDebug.isFSLdebug()) {  // if unsupported, don't produce error here -- that may only disturb
	    		addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Property not found: \""+Symbol+"\"");
	    	}
	    }

	    return Result;
	}

	
	
	public double getRealPropValue(String Symbol) {

		double Result = 0.0;

		Result = 0.0;

	    TInspItem Itm = findBySymbol(Symbol);
	    if (Itm != null) {
	    	if (Itm instanceof TRealItem) {
	    		Result = ((TRealItem) Itm).getValue();
	    	} else if (Itm instanceof TIntgItem) {
	    		Result = ((TIntgItem) Itm).getValue().doubleValue();
	    	} else {
	    		if (PEDebug.isFSLdebug()) {
	    			addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Error in property type (not number): \""+Symbol+"\"");
	    		}
	    	}
	  	} else {
	  		if (!isUnsupported() && PEDebug.isFSLdebug()) {  // if unsupported, don't produce error here -- that may only disturb
	  			addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Property not found: \""+Symbol+"\"");
	      }
	    }

	    return Result;
	}

	
	
	/**
	 * A TPrscItem yields the user's requested value for the shared prescaler, not the item's own
	 * value. Missing or mistyped properties return 0.
	 */
	public long getIntgPropValue(String Symbol) {

		long Result = 0;

	    TInspItem Itm = findBySymbol(Symbol);

	    if ((Itm != null) && (Itm instanceof TIntgItem)) {
	    	Result = ((TIntgItem)Itm).getValue().longValue();
	    } else if ((Itm != null) && (Itm instanceof TPrscItem)) { // Use prescaler item feature, which takes the value from shared prescalers (user requirement)
	    	Result = ((TPrscItem)Itm).getRequestedValue();
	    } else {
	    	if (!isUnsupported() && PEDebug.isFSLdebug()) {  // if unsupported, don't produce error here -- that may only disturb
	    		addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Property not found or not integer: \""+Symbol+"\"");
	    	}
	    }

	    return Result;
	}



	public BigInteger getBigIntgPropValue(String Symbol) {

	    TInspItem Itm = findBySymbol(Symbol);

	    if ((Itm != null) && (Itm instanceof TIntgItem)) {
	    	return ((TIntgItem)Itm).getValue();
	    } else if ((Itm != null) && (Itm instanceof TPrscItem)) {  // Use prescaler item feature, which takes the value from shared prescalers (user requirement)
	    	return BigInteger.valueOf(((TPrscItem)Itm).getRequestedValue());
	    } else {
	    	if (!isUnsupported() && PEDebug.isFSLdebug()) {  // if unsupported, don't produce error here -- that may only disturb
	    		addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Property not found or not integer: \""+Symbol+"\"");
	    	}
	    }

	    return BigInteger.ZERO;
	}



	public int getInt32PropValue(String Symbol) {

		int Result = 0;

		Result = 0;

	    TInspItem Itm = findBySymbol(Symbol);

	    if ((Itm != null) && (Itm instanceof TIntgItem)) {
	    	Result = ((TIntgItem)Itm).getValue().intValue();
	    } else if ((Itm != null) && (Itm instanceof TPrscItem)) {  // Use prescaler item feature, which takes the value from shared prescalers (user requirement)
	    	// The cast and intValue keep only the low 32 bits of larger values.
	    	Result = (int)((TPrscItem)Itm).getRequestedValue();
	    } else {
	    	if (!isUnsupported() && PEDebug.isFSLdebug()) {  // if unsupported, don't produce error here -- that may only disturb
	    		addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Property not found or not integer: \""+Symbol+"\"");
	    	}
	    }

	    return Result;
	}


	
	public int getEnumPropValue(String Symbol) {

	    TInspItem Itm = findBySymbol(Symbol);

	    if ((Itm != null) && (Itm instanceof TEnumItem)) {
	    	return ((TEnumItem)Itm).getIndex();
	    } else if ((Itm != null) && (Itm instanceof TEnumGrupItem)) {
	    	return ((TEnumGrupItem)Itm).getIndex();
	    } else if((Itm != null) && (Itm instanceof TVrntItem)) {
	    	return ((TVrntItem)Itm).getIndex();
	    } else {
	    	if(!isUnsupported() && PEDebug.isFSLdebug())  // if unsupported, don't produce error here -- that may only disturb
	    	{
	    		addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Property not found or not enumeration: \""+Symbol+"\"");
	    	}
	    }

	    // 0 is returned for a missing or non-enumeration property as well, which cannot be told
	    // apart from the first index.
	    return 0;
	}


	public int getListPropNumCh(String Symbol) {
		int Result = 0;
		Result = 0;
		TInspItem Itm;
		Itm=findBySymbol(Symbol);
		// Returns 0 for a missing or non-list property; the internal log entry is written only in
		// debug mode on a supported target.
		if (Itm != null && Itm instanceof TListItem) {
			Result = ((TListItem)Itm).FChilds.getCount();
		}else if (!isUnsupported() && PEDebug.isFSLdebug()) {
			addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Property not found or not list: \"" + Symbol + "\"");
		}
		return Result;
	}


	public String getStrgPropValue(String Symbol){
		String Result = "";
		Result = "";
		TInspItem Itm;
		Itm = findBySymbol(Symbol);
		if (Itm != null && Itm instanceof TStrgPrev) {
			Result = ((TStrgPrev)Itm).getText();
		}else if (!isUnsupported() && PEDebug.isFSLdebug()){
			addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Property not found or not string: \"" + Symbol + "\"");
		}
		return Result;
	}


	public String getTextPropValue(String Symbol){
		String Result = "";
		Result = "";
		TInspItem Itm;
		Itm = findBySymbol(Symbol);
		if (Itm != null) {
			Result = Itm.getText();
		}else if (!isUnsupported() && PEDebug.isFSLdebug()){
			addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Property not found: \"" + Symbol + "\"");
		}
		return Result;
	}


	public Cmpnts.TPullMode selectPullMode(String Res, Cmpnts.TPullMode PullMode, Set<TAnyDevice.TCPUDevices> Access, TInspItem Itm, StringBuffer ErrStr) {
		// The message is set before the selection, so ErrStr holds it whatever the result.
		ErrStr.setLength(0);
		ErrStr.append("Port/pin does not support selected pull resistor");
		return DevsProc.devsproc_selectPullMode(PullMode, Access);
	}


	public Cmpnts.TEdgeType selectEdge(String Res, Cmpnts.TEdgeType Edge, Set<TAnyDevice.TCPUDevices> Access, StringBuffer ErrStr) {
		String PrphType = "";
		Cmpnts.TEdgeType Result;
		Set<TAnyDevice.TCPUDevices> ResAttr = getResAttr(Res);
		// An unknown or empty resource gives edgeAUTO without asking DevsProc.
		if (ResAttr.isEmpty() && !existRes(Res)) {
			if (Res.length() == 0) {
				ErrStr.setLength(0);
				ErrStr.append("Peripheral is not selected yet");
			}else {
				String unknownPrphMsg = "Unknown peripheral/pin: \"" + Res + "\"";
				ErrStr.setLength(0);
				ErrStr.append(unknownPrphMsg);
			}
			Result = Cmpnts.TEdgeType.edgeAUTO;
		}else {
			if (!TAnyDevice.isIntersectEmpty(ResAttr, TAnyDevice.CPU_DEVICES_Pin_PinSignal)) {
				PrphType = "Pin ";
			}else {
				PrphType = "Peripheral \"" + Res + "\"";
			}
			if (Edge == Cmpnts.TEdgeType.edgeAUTO) {
				String autoEdgeMsg = PrphType + " does not support neither rising nor falling edge";
				ErrStr.setLength(0);
				ErrStr.append(autoEdgeMsg);
			}else {
				String selEdgeMsg = PrphType + " does not support selected edge";
				ErrStr.setLength(0);
				ErrStr.append(selEdgeMsg);
			}
			Result = DevsProc.devsproc_selectEdge(Edge, Access);
		}
		return Result;
	}


	@Override
	public TInspItem getFamilyOwner(TStringList AFamily, boolean RequiredAllocated, boolean DoCheck, SYSTEM_PPOINTER InComp){
		TInspItem Result;
		TCpuOtherConnections signalDevice;
		int Ind;
		// InComp is cleared first, so a caller can rely on it being either the owner found below
		// or null.
		InComp.val = null;
		Result = super.getFamilyOwner(AFamily, RequiredAllocated, DoCheck, InComp);
		// When no owner is found, Result stays null and InComp names the user device for a used
		// periphery, or else the first signal device that claims the family.
		if (Result == null) {
			if(UsedPeripheries != null) {
				Ind = UsedPeripheries.count();
				while(--Ind >= 0) {
					if(AFamily.indexOf(UsedPeripheries.get(Ind)) >= 0) {
						InComp.val = peSts.USER_device;
						return Result;
					}
				}
			}
			InComp.val = null;
			if(peSts.signalDeviceList != null) {
				Iterator iterator = peSts.signalDeviceList.iterator();
				while(iterator.hasNext()) {
					signalDevice = (TCpuOtherConnections)iterator.next();
					if(signalDevice.findFamilyOwner(AFamily).length() != 0) {
						InComp.val = signalDevice;
						break;
					}
				}
			}
		}
		return Result;
	}


// Calls all existing children address items for check (to update the memory status map).
	public void checkAllMemoryUsers(){
		int WasUsersCount = 0;
		int Ind = 0;
		// Re-entry guard, because a check can call set_Memory, which calls back into this method.
		if (peSts.InsideCheckAllMemoryUsers || peSts.Project.ProjectLoading) return;
		if (peSts.McuInit) return;
		// The cache must be empty on entry; it is built once here for all checks of this run and
		// is destroyed below, even when a check throws.
		DelphiSystem.Assert(FMemoryMapCache == null, "TCpu.checkAllMemoryUsers, FMemoryMapCache = nil");
		FMemoryMapCache = getMemoryMap();
		try {
			// repeat while the checks keep changing the number of memory users
			for(int repeatCnt=0;repeatCnt<8;++repeatCnt) {
			
				try {
					peSts.InsideCheckAllMemoryUsers = true;
					// Iterates from the end so an item removed from the list during its own check
					// does not shift the items still to be visited.
					WasUsersCount = FMemoryUsers.size();Ind = WasUsersCount;
					while(--Ind >= 0) {
						FMemoryUsers.get(Ind).checkIt_Ex();
					}
				}finally {
					peSts.InsideCheckAllMemoryUsers = false;
				}
				if(WasUsersCount == FMemoryUsers.size()) {
					break;
				}
			}
		}catch(Exception e) {
			PEDebug.printStackTraceForDebug(e);
		}
	    if(FMemoryMapCache != null) {
			FMemoryMapCache.destroyAll();
	    	FMemoryMapCache = null;
	    }
	}


//Clears the memory users (children address items that uses CPU memory) list.
	public void deleteAllMemoryUsers(){
		if (FMemoryUsers != null) {
			FMemoryUsers.clear();
		}
	}


// Inserts, changes (if Changed=True) or deletes the address item in the memory users list
// and then rechecks all memory users
// Parameters:
//   addrItm - the address item using the memory
//   Changed - True iff the address range of an already listed item has changed
//   Enabled - True to add/change the item, False to remove it
	public void set_Memory(TAddrItem addrItm, boolean Changed, boolean Enabled){
		if (addrItm == null) return;
		if (FMemoryUsers == null) return;
		if (peSts.McuInit) return;

    	// The list changes and a recheck runs only when an item is added, actually removed, or a
    	// listed item reports a changed range.
    	if (Enabled) //add or change the item in the used ranges list
    	{
    		if (FMemoryUsers.contains(addrItm)){ // changing the address range
    			if (!Changed) return; //no changes in the address range -> nothing to change
    	    }else {// adding the address range
    	    	FMemoryUsers.add(addrItm);
    	    }
    	}else { // delete the item from the used ranges list
    		if(!FMemoryUsers.remove(addrItm)) {
    	    	return;
    	    }
    	}
	    checkAllMemoryUsers();
	}


	public String getAddr4Disp(RefBigInteger ShowAddrBeg) {
		if (AddrRangeChange.DeltaAddress.compareTo(BigInteger.ZERO)>0) {
			// Reverse of the shift above: with delta 0x10000, address 0x10200 is shown as 0x200 in
			// the second range; addresses below the delta keep their value and show the first
			// range.
			if(ShowAddrBeg.val.compareTo(AddrRangeChange.DeltaAddress)>=0) {
				ShowAddrBeg.val = ShowAddrBeg.val.subtract(AddrRangeChange.DeltaAddress);
				return String.valueOf(AddrRangeChange.Range2Name);
			}else {
				return String.valueOf(AddrRangeChange.Range1Name);
			}
		}
		return "";
	}


	public void getAddrRangeFromAddrItem(TAddrItem addrItm, TInternAndShownAddrRange ISAddr) {
		ISAddr.ShowAddrBeg = addrItm.getAddr();
		ISAddr.ShowAddrEnd = addrItm.getEndAddr();
		ISAddr.InternAddrBeg = ISAddr.ShowAddrBeg;
		ISAddr.InternAddrEnd = ISAddr.ShowAddrEnd;
		if (AddrRangeChange.DeltaAddress.compareTo(BigInteger.ZERO)>0) {
			// && binds tighter than ||, so the item goes to the second range if any of these
			// holds: its area names it, its address type meets the required and forbidden masks
			// (bit 0x1000 is ignored for the required test), it starts at or above DeltaAddress,
			// or it starts inside the page window.
			if ((addrItm.FArea.length() != 0) && (addrItm.FArea.contentEquals(AddrRangeChange.Range2Name))
				||   (((AddrRangeChange.AddrTypesRequired != 0) || (AddrRangeChange.AddrTypesForbidden != 0))
					&& ((addrItm.getAddrType() & ~0x1000)   & AddrRangeChange.AddrTypesRequired) == AddrRangeChange.AddrTypesRequired
					&&  (addrItm.getAddrType() & AddrRangeChange.AddrTypesForbidden) == 0)
				||   (ISAddr.InternAddrBeg.compareTo(AddrRangeChange.DeltaAddress) >= 0)
				||   (ISAddr.InternAddrBeg.compareTo(AddrRangeChange.PageStartAddr) >= 0) && (ISAddr.InternAddrBeg.compareTo(AddrRangeChange.PageEndAddr) <= 0)) {
				// Shown addresses become internal by adding DeltaAddress, e.g. delta 0x10000 and
				// shown 0x100..0x1FF give internal 0x10100..0x101FF.
				ISAddr.InternAddrBeg = ISAddr.InternAddrBeg.add(AddrRangeChange.DeltaAddress);
				ISAddr.InternAddrEnd = ISAddr.InternAddrEnd.add(AddrRangeChange.DeltaAddress);
				addrItm.ActualArea = AddrRangeChange.Range2Name.toString();
			}else {
				addrItm.ActualArea = AddrRangeChange.Range1Name.toString();
			}
		}
	}


	public TMemoryDef addExternalBlocks(TMemoryDef Mem){
		BigInteger InternMemSize = BigInteger.ZERO;
	    BigInteger Mem_Start = Mem.StartAddr;
	    BigInteger Mem_End = Mem.getEndAddr();
	    boolean RAM = false;
	    TAddrItem AddrItm = null;
	    TInternAndShownAddrRange ISAddr = null;
	    // Mem must be a purely external block (type memEXTERNAL_MASK).
	    DelphiSystem.Assert(Mem.MemType == MemMapView.memEXTERNAL_MASK, "TCpu.addExternalBlocks, Mem.MemType = memEXTERNAL_MASK");
	    int Ind = getListPropNumCh("_ExtMemGrp");
	    if (Ind <= 0) return Mem;
	    AddrItm = new TAddrItem(null);
	    AddrItm.init();
	    ISAddr = new TInternAndShownAddrRange();
		try {
		    // Entries are tried from the last to the first, and only the first one that lies
		    // wholly inside Mem with a positive size is placed; the before and after parts are
		    // searched again by recursion.
		    while(Ind > 0) {
		        --Ind;
		        AddrItm.setValue(getBigIntgPropValue("MemAddr" + String.valueOf(Ind)));
		        AddrItm.FFixedSize = getBigIntgPropValue("MemSize" + String.valueOf(Ind));
		        RAM = getBoolPropValue("MemType" + String.valueOf(Ind));
		        AddrItm.setAddrType(CpuComponents.RAM_ROM_ADDR_TYPE[RAM ? 1 : 0]);
		        getAddrRangeFromAddrItem(AddrItm, ISAddr);
		        InternMemSize = ISAddr.InternAddrEnd.subtract(ISAddr.InternAddrBeg);
		        if ((InternMemSize.compareTo(BigInteger.ZERO) > 0) && ISAddr.InternAddrBeg.compareTo(Mem_Start) >= 0 && ISAddr.InternAddrEnd.compareTo(Mem_End) <= 0) {
		            if (ISAddr.InternAddrBeg.compareTo(Mem_Start) > 0) { //memory block exists before external memory
		                Mem.Size = ISAddr.InternAddrBeg.subtract(Mem_Start);
		                // Each recursive call has its own item and range objects, so ISAddr still
		                // holds this entry's range after the call.
		                Mem = addExternalBlocks(Mem);
		                while (Mem.Next != null && Mem.getEndAddr().compareTo(ISAddr.InternAddrBeg) < 0) Mem = Mem.Next;
		                Mem.Next = new TMemoryDef(ISAddr.InternAddrBeg, InternMemSize, (byte) 0x08, CpuComponents.RAM_ROM_MEM_TYPE[RAM ? 1 : 0], null);
		                Mem = Mem.Next;
		            }else {
		                Mem.MemType = CpuComponents.RAM_ROM_MEM_TYPE[RAM ? 1 : 0];
		                Mem.Size = InternMemSize;
		            }
		            if (ISAddr.InternAddrEnd.compareTo(Mem_End) < 0) { //memory block exists after external memory
		                Mem.Next = new TMemoryDef(ISAddr.InternAddrEnd, Mem_End.subtract(ISAddr.InternAddrEnd), (byte) 0x08, MemMapView.memEXTERNAL_MASK, null);
		                // Its return value is not needed because Mem.Next already links the new
		                // tail.
		                addExternalBlocks(Mem.Next);
		            }
		            break;
		        };
		    };
		}finally{
			AddrItm.do_destroy();
		    ISAddr.Destroy();
			
		}
		return Mem;
	}


	public String addAllExternalBlocks_redefineExtMem(TMemoryDef WholeMem, TInspItem AddrItm, BigInteger InternMemAddr, BigInteger InternMemEnd, BigInteger InternMemSize) {
		String Result = "";
		BigInteger Mem_Start;
		BigInteger Mem_End;
		TMemoryDef Mem, MemNext, MemMirror;
		Result = "";Mem = WholeMem;
		boolean NotFound = true;
		MemNext = null; MemMirror=null;
		while(Mem != null){
		    Mem_Start = Mem.StartAddr;
		    Mem_End = Mem.getEndAddr();
		    // Only a block that is exactly external-only and holds the whole range can be split; a
		    // partial overlap is reported below instead.
		    if ((Mem.MemType == MemMapView.memEXTERNAL_MASK) && (InternMemAddr.compareTo(Mem_Start) >= 0) && (InternMemEnd.compareTo(Mem_End) <= 0)) {
		        NotFound = false;
		        if (Mem.MirrorFrom != null) {
		            // A mirror holds no blocks of its own, so the range is moved into the source's
		            // coordinates and retried, e.g. mirror at 0x8000 of 0x0000 maps 0x8100..0x81FF
		            // to 0x0100..0x01FF.
		            return addAllExternalBlocks_redefineExtMem(WholeMem, AddrItm,
		                InternMemAddr.subtract(Mem.StartAddr).add(Mem.MirrorFrom.StartAddr),
		                InternMemEnd.subtract(Mem.StartAddr).add(Mem.MirrorFrom.StartAddr), InternMemSize);
		        };
		        if (Mem.MirrorTo != null) {MemMirror = Mem.MirrorTo;}else {MemMirror = null;};
		        if (InternMemAddr.compareTo(Mem_Start) > 0){ //write memory block before the current block
		            Mem.Size = InternMemAddr.subtract(Mem_Start);
		            MemNext = Mem.Next;
		            Mem.Next = new TMemoryDef(InternMemAddr, InternMemSize, (byte) 0x08, CpuComponents.addrType2MemType(((TAddrItem)AddrItm).getAddrType()) + MemMapView.memEXTERNAL_MASK, null);
		            Mem.Next.Next = MemNext;
		            // The mirror chain is split the same way so it keeps matching the source
		            // blocks.
		            if (MemMirror!=null) {
		                MemMirror.Size = InternMemAddr.subtract(Mem_Start);
		                MemNext = MemMirror.Next;
		                MemMirror.Next = new TMemoryDef(MemMirror.StartAddr.add(MemMirror.Size), Mem.Next, MemMirror.MirrorType);
		                MemMirror.Next.Next = MemNext;
		                MemMirror = MemMirror.Next;
		            };
		            Mem = Mem.Next;
		        }else{
		            Mem.MemType = CpuComponents.addrType2MemType(((TAddrItem)AddrItm).getAddrType()) | MemMapView.memEXTERNAL_MASK;
		            Mem.Size = InternMemSize;
		            if (MemMirror != null) {
		                MemMirror.MemType = Mem.MemType;
		                MemMirror.Size = InternMemSize;
		            };
		        };

		        if (InternMemEnd.compareTo(Mem_End) < 0) { //write memory block after the current block
		            MemNext = Mem.Next;
		            Mem.Next = new TMemoryDef(InternMemEnd, Mem_End.subtract(InternMemEnd), (byte) 0x08, MemMapView.memEXTERNAL_MASK, null);
		            Mem.Next.Next = MemNext;
		            if (MemMirror != null) {
		                MemNext = MemMirror.Next;
		                MemMirror.Next = new TMemoryDef(MemMirror.StartAddr.add(Mem.Size), Mem.Next, MemMirror.MirrorType);
		                MemMirror.Next.Next = MemNext;
		            };
		        };
		        break;
		    }else
		    if ((InternMemEnd.compareTo(Mem_Start) >= 0) && (InternMemAddr.compareTo(Mem_End) < 0)){ //no exact range at external address space
		        if (Mem.MemType == MemMapView.memEXTERNAL_MASK) {
		            Result = "Memory address range exceeds external memory";
		        }else {
		            Result = "Memory address range overlaps with another memory";
		        };
		        return Result;
		    };
		    Mem = Mem.Next;
		};
		// An empty result means the block was placed.
		if (NotFound) Result = "Address range is out of external address space";
		return Result;
	}


	public void addAllExternalBlocks_set_Error(int Ind, String ErrStr){
		TInspItem Itm = findBySymbol("_ExtMemBlckGrp" + String.valueOf(Ind));
	    if (Itm == null) return;
	    Itm.setError_Externally(ErrStr);
	}


	public void addAllExternalBlocks(TMemoryDef WholeMem){
		BigInteger InternMemSize = BigInteger.ZERO;
		int Ind = 0, Cnt = 0;
		boolean RAM = false;
		TAddrItem AddrItm = null;
	    String ErrMsg = "";
	    TInternAndShownAddrRange ISAddr = null;
	    Cnt = getListPropNumCh("_ExtMemGrp");
	    if (Cnt<=0) return;
	    AddrItm = new TAddrItem(null);
	    AddrItm.init();
	    ISAddr = new TInternAndShownAddrRange();
		try {
		    for(Ind = 0;Ind<Cnt;++Ind) {
		        AddrItm.setValue(getBigIntgPropValue("MemAddr"+String.valueOf(Ind)));
		        AddrItm.FFixedSize = getBigIntgPropValue("MemSize"+String.valueOf(Ind));
		        // When the property is absent, the address type from the previous entry (or from
		        // init) is kept.
		        if(existsProperty("MemType"+String.valueOf(Ind))) {// the memory type property may be absent
		            RAM = getBoolPropValue("MemType" + String.valueOf(Ind));
		            AddrItm.setAddrType(CpuComponents.RAM_ROM_ADDR_TYPE[RAM ? 1:0]);
		        };
		        getAddrRangeFromAddrItem(AddrItm, ISAddr);
		        InternMemSize = ISAddr.InternAddrEnd.subtract(ISAddr.InternAddrBeg);
		        if (InternMemSize.compareTo(BigInteger.ZERO) > 0) {
		            // Errors are attached to the matching list entry and do not stop the remaining
		            // entries.
		            ErrMsg = addAllExternalBlocks_redefineExtMem(WholeMem, AddrItm, ISAddr.InternAddrBeg, ISAddr.InternAddrEnd, InternMemSize);
		            if (ErrMsg.length() != 0) addAllExternalBlocks_set_Error(Ind, ErrMsg);
		        };
		    }
		}finally {
		    AddrItm.do_destroy();
		    ISAddr.Destroy();
		}
	}


	protected void check_MemSpace(TInspItem Itm, BigInteger AddrBeg, BigInteger AddrEnd){
	    TMemoryDef MemDef = getTotalMemory();
	    if (MemDef == null) {
	        Itm.setError_Externally("Target processor does not support any addressing in this version");
	        return;
	    }try {
		    // Only the first failing rule is reported, and a range that lies wholly inside the
		    // space leaves the item's error untouched.
		    if (AddrBeg.compareTo(MemDef.StartAddr) < 0) {
		        Itm.setError_Externally("The address is below the CPU address space");
		        return;
		    }
	
		    if (AddrEnd.compareTo(MemDef.getEndAddr()) > 0) {
		    	if (AddrBeg.compareTo(MemDef.getEndAddr()) >= 0) {
		            Itm.setError_Externally("The address is over the CPU address space");
		            return;
		        }
	
		        Itm.setError_Externally("The space is over then CPU address space");
		        return;
		    }
		}finally {
		    // The total memory list is built for this check alone and is destroyed on every exit.
		    MemDef.destroyAll();
		}
	}


	//**************** TCpu.check_Mem
	protected boolean check_Mem(TAddrItem addrItm, TInternAndShownAddrRange ISAddrs,
			TMemoryDef AMemDef, String ExternalMemoryHint) {
		boolean Result = false;
		BigInteger NewIntAddrBeg = BigInteger.ZERO;
		StringBuffer ReqMemType = new StringBuffer();
		BigInteger InternToShowDelta = BigInteger.ZERO;
		PEtypes.TAddrType AdrTyp = null;

		// During MCU initialization every range is accepted, and ISAddrs is not advanced.
		if (peSts.McuInit) {
			return true;
		}
		// Calculate distance between internal and shown address ranges
		InternToShowDelta = ISAddrs.InternAddrBeg.subtract(ISAddrs.ShowAddrBeg);

		// A range starting below this MemoryDef cannot be served; the message shows the uncovered
		// gap ending at StartAddr - 1.
		if (ISAddrs.InternAddrBeg.compareTo(AMemDef.StartAddr) < 0) {
			addrItm.setError_Externally("There is no access to memory from 0x"
					+ SysUtilsReplacement.intToHex(ISAddrs.ShowAddrBeg, 4) + " to 0x"
					+ SysUtilsReplacement.intToHex(
							AMemDef.StartAddr.subtract(BigInteger.ONE).subtract(InternToShowDelta), 4));
			return Result;
		}
		ReqMemType.setLength(0);
		ReqMemType.append(", but required memory is ");
		// Mask 0x0103 equal to 0x0001 means external is allowed but internal (0x0002) and 0x0100
		// are not.
		if ((0x0103 & addrItm.getAddrType()) == 0x0001) {
			// Apart from the 0x1000 flag the type is only "external", with no memory kind, so the
			// message names the external address space.
			if ((addrItm.getAddrType() & ~0x1000) == 0x0001) {
				ReqMemType.setLength(0);
				ReqMemType.append(", but required is external address space ");
				if (!isExternalMemorySpaceEnabled()) {
					ReqMemType.append(
							" and there is no external memory available; check configuration of external bus in the processor component ");
				}
			} else {
				ReqMemType.append("external ");
			}
		} else if ((0x0103 & addrItm.getAddrType()) == 0x0002) {
			ReqMemType.append("internal ");
		}
		for (PEtypes.TAddrType adrTyp : PEtypes.TAddrType.values()) {
			AdrTyp = adrTyp;
			if (!AdrTyp.isExtraModifier() && (AdrTyp.getValueMask() & addrItm.getAddrType()) != 0) {
				ReqMemType.append(AdrTyp.getIdStr());
				ReqMemType.append(", ");
			}
		}

		// If nothing was appended, the prefix is dropped so messages carry no dangling "but
		// required memory is".
		if (", but required memory is ".contentEquals(ReqMemType)) {
			ReqMemType.setLength(0);
		} else if (", ".contentEquals(SYSTEM.Copy(ReqMemType, ReqMemType.length() - 1, 2))) {
			SYSTEM.Delete(ReqMemType, ReqMemType.length() - 1, 2);
		}

		// External or internal memory
		if ((0x8000 & AMemDef.MemType) != 0) {
			if ((0x0001 & addrItm.getAddrType()) == 0) {
				addrItm.setError_Externally("Memory from 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.StartAddr.subtract(InternToShowDelta), 4) + " to 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.getLastAddr().subtract(InternToShowDelta), 4)
						+ " is external" + ReqMemType);
				return Result;
			} else {
				// ActualAddrType accumulates what was actually found across the pieces of one
				// range.
				addrItm.ActualAddrType |= 0x0001;
			}
		} else {
			if ((0x0102 & addrItm.getAddrType()) == 0) {
				addrItm.setError_Externally("Memory from 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.StartAddr.subtract(InternToShowDelta), 4) + " to 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.getLastAddr().subtract(InternToShowDelta), 4)
						+ " is internal" + ReqMemType);
				return Result;
			} else {
				addrItm.ActualAddrType |= 0x0002;
			}
		}
		// Kind of the memory
		if ((0x0001 & AMemDef.MemType) != 0) {
			if ((0x0004 & addrItm.getAddrType()) == 0) {
				addrItm.setError_Externally("Memory from 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.StartAddr.subtract(InternToShowDelta), 4) + " to 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.getLastAddr().subtract(InternToShowDelta), 4)
						+ " is RAM" + ReqMemType + ExternalMemoryHint);
				return Result;
			}
			// With 0x0800 all pieces of one item must be the same kind. 0x0058 is the ROM, FLASH
			// and EEPROM bits (0x08|0x10|0x40) already recorded; each branch below masks the other
			// three kinds the same way.
			if ((0x0800 & addrItm.getAddrType()) != 0) {
				if ((0x0058 & addrItm.ActualAddrType) != 0) {
					addrItm.setError_Externally("Error in memory types");
					return Result;
				} else {
					addrItm.ActualAddrType |= 0x0004;
				}
			} else {
				addrItm.ActualAddrType |= 0x0004;
			}
		} else if ((0x0002 & AMemDef.MemType) != 0 || (0x0004 & AMemDef.MemType) != 0) {
			if ((0x0008 & addrItm.getAddrType()) == 0) {
				addrItm.setError_Externally("Memory from 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.StartAddr.subtract(InternToShowDelta), 4) + " to 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.getLastAddr().subtract(InternToShowDelta), 4)
						+ " is ROM" + ReqMemType + ExternalMemoryHint);
				return Result;
			}
			if ((0x0800 & addrItm.getAddrType()) != 0) {
				if ((0x0054 & addrItm.ActualAddrType) != 0) {
					addrItm.setError_Externally("Error in memory types");
					return Result;
				} else {
					addrItm.ActualAddrType |= 0x0008;
				}
			} else {
				addrItm.ActualAddrType |= 0x0008;
			}
		} else if ((0x0008 & AMemDef.MemType) != 0) {
			if ((0x0010 & addrItm.getAddrType()) == 0) {
				addrItm.setError_Externally("Memory from 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.StartAddr.subtract(InternToShowDelta), 4) + " to 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.getLastAddr().subtract(InternToShowDelta), 4)
						+ " is FLASH" + ReqMemType + ExternalMemoryHint);
				return Result;
			}
			if ((0x0800 & addrItm.getAddrType()) != 0) {
				if ((0x004c & addrItm.ActualAddrType) != 0) {
					addrItm.setError_Externally("Error in memory types");
					return Result;
				} else {
					addrItm.ActualAddrType |= 0x0010;
				}
			} else {
				addrItm.ActualAddrType |= 0x0010;
			}
		} else if ((0x0020 & AMemDef.MemType) != 0) {
			if ((0x0040 & addrItm.getAddrType()) == 0) {
				addrItm.setError_Externally("Memory from 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.StartAddr.subtract(InternToShowDelta), 4) + " to 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.getLastAddr().subtract(InternToShowDelta), 4)
						+ " is EEPROM" + ReqMemType + ExternalMemoryHint);
				return Result;
			}
			if ((0x0800 & addrItm.getAddrType()) != 0) {
				if ((0x001c & addrItm.ActualAddrType) != 0) {
					addrItm.setError_Externally("Error in memory types");
					return Result;
				} else {
					addrItm.ActualAddrType |= 0x0040;
				}
			} else {
				addrItm.ActualAddrType |= 0x0040;
			}
		} else if ((0x0100 & AMemDef.MemType) != 0) {
			if ((0x0080 & addrItm.getAddrType()) == 0) {
				addrItm.setError_Externally("There is firmware from 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.StartAddr.subtract(InternToShowDelta), 4) + " to 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.getLastAddr().subtract(InternToShowDelta), 4)
						+ ReqMemType);
				return Result;
			}
		} else if ((0x0040 & AMemDef.MemType) != 0) {
			if ((0x0100 & addrItm.getAddrType()) == 0) {
				addrItm.setError_Externally("There is I/O space from 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.StartAddr.subtract(InternToShowDelta), 4) + " to 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.getLastAddr().subtract(InternToShowDelta), 4)
						+ ReqMemType);
				return Result;
			}
		} else if (AMemDef.MemType == 32768) {
			// External area without any memory
			if ((0x005c & addrItm.getAddrType()) != 0) {
				addrItm.setError_Externally("There is no memory from 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.StartAddr.subtract(InternToShowDelta), 4) + " to 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.getLastAddr().subtract(InternToShowDelta), 4)
						+ ExternalMemoryHint);
				return Result;
			}
		} else if ((0x0080 & AMemDef.MemType) != 0) {
			addrItm.setError_Externally("There is reserved memory area from 0x"
					+ SysUtilsReplacement.intToHex(AMemDef.StartAddr.subtract(InternToShowDelta), 4) + " to 0x"
					+ SysUtilsReplacement.intToHex(AMemDef.getLastAddr().subtract(InternToShowDelta), 4) + ReqMemType);
			return Result;
		} else if ((0x0010 & AMemDef.MemType) != 0) {
			if ((0x0020 & addrItm.getAddrType()) == 0) {
				addrItm.setError_Externally("There is flash-configuration area from 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.StartAddr.subtract(InternToShowDelta), 4) + " to 0x"
						+ SysUtilsReplacement.intToHex(AMemDef.getLastAddr().subtract(InternToShowDelta), 4)
						+ ReqMemType);
				return Result;
			}
		} else {
			addrItm.setError_Externally("Invalid memory access from 0x"
					+ SysUtilsReplacement.intToHex(AMemDef.StartAddr.subtract(InternToShowDelta), 4) + " to 0x"
					+ SysUtilsReplacement.intToHex(AMemDef.getLastAddr().subtract(InternToShowDelta), 4) + ReqMemType);
			DelphiSystem.Assert(false, "Unexpected memory type");
			return Result;
		}

		// The range advances to whichever ends first, this MemoryDef or the item. Example:
		// InternAddrBeg 0x100, ShowAddrBeg 0x0, EndAddr 0x200, InternAddrEnd 0x300 gives
		// InternAddrBeg 0x200 and ShowAddrBeg 0x100.
		if (ISAddrs.InternAddrEnd.compareTo(AMemDef.getEndAddr()) >= 0) {
			NewIntAddrBeg = AMemDef.getEndAddr();
		} else {
			NewIntAddrBeg = ISAddrs.InternAddrEnd;
		}
		// ShowAddrBeg moves by the same amount, so the internal-to-shown delta stays constant.
		ISAddrs.ShowAddrBeg = ISAddrs.ShowAddrBeg
				.add(NewIntAddrBeg.subtract(ISAddrs.InternAddrBeg));
		ISAddrs.InternAddrBeg = NewIntAddrBeg;
		return true;
	}


	//**************** TCpu.checkMemory_checkDuplicatedAllocation
	protected void checkMemory_checkDuplicatedAllocation(TAddrItem addrItm,
			BigInteger InternAddrBeg, BigInteger InternAddrEnd) {
		StringBuffer BeanDesc = new StringBuffer();
		final String Str_from_component_ = " from component ";
		TInspList UsrItmMainList = null;
		final String BeanDesc_ = " by another device";
		TInspList AddItmMainList = null;
		TInternAndShownAddrRange ISAddr = null;
		long UserBitsMask = 0;
		long AddrBitsMask = 0;
		int UserItmBitNumValue = 0;
		int AddrItmBitNumValue = 0;
		// Nothing to check for an empty range
		if (InternAddrBeg.compareTo(InternAddrEnd) > 0) {
			return;
		}

		if ((addrItm.getAddrType() & 0x1000) != 0) {
			//If the dedicated component [Bean] is not enabled then do not check
			AddItmMainList = addrItm.getMainList();

			if ((AddItmMainList instanceof TCompntList)
					&& ((TCompntList) AddItmMainList).getBean() != null
					&& !((TCompntList) AddItmMainList).getBean().getCompEnabled()) {
				return;
			}

			//Go through all memory users and check for overlaps
			ISAddr = new TInternAndShownAddrRange();

			// ISAddr is reused for every user and destroyed in finally, including on the early
			// returns.
			try {
				for (TAddrItem usdAdrItm : FMemoryUsers) {
					if ((usdAdrItm != addrItm)
							&& ((usdAdrItm.getAddrType() & 0x1000) != 0)) {
						getAddrRangeFromAddrItem(usdAdrItm, ISAddr);
						//Perform actual check
						if ((ISAddr.InternAddrBeg.compareTo(InternAddrEnd) < 0)
								&& (InternAddrBeg.compareTo(ISAddr.InternAddrEnd) < 0)) {
							UserItmBitNumValue = usdAdrItm.getBitNumValue();
							AddrItmBitNumValue = addrItm.getBitNumValue();
							if (UserItmBitNumValue >= 0) {
								UserBitsMask = Utils.getBitsMask(usdAdrItm.getNumOfBitsValue())
										<< UserItmBitNumValue;
							} else {
								UserBitsMask = 0;
							}
							if (AddrItmBitNumValue >= 0) {
								AddrBitsMask = Utils.getBitsMask(addrItm.getNumOfBitsValue())
										<< AddrItmBitNumValue;
							} else {
								AddrBitsMask = 0;
							}
							// A negative bit number means the whole location is used, so any
							// address overlap is a conflict; otherwise the bit masks must
							// intersect.
							if ((UserItmBitNumValue < 0) || (AddrItmBitNumValue < 0)
									|| ((UserBitsMask & AddrBitsMask) != 0)) {
								//Overlap found. Construct description of the other user
								UsrItmMainList = usdAdrItm.getMainList();

								if (UsrItmMainList instanceof TCompntList
										&& ((TCompntList) UsrItmMainList).getBean() != null) {
									BeanDesc.setLength(0);
									BeanDesc.append(Str_from_component_);
									BeanDesc.append(((TCompntList) UsrItmMainList).getBean()
											.getCompName());
								} else {
									BeanDesc.setLength(0);
									BeanDesc.append(BeanDesc_);
								}
								// "bits" is used only when both items span more than one bit.
								if (addrItm.getBitNumValue() >= 0) {
									if ((usdAdrItm.getNumOfBitsValue() > 1)
											&& (addrItm.getNumOfBitsValue() > 1)) {
										addrItm.setError_Externally(
												"Selected bits are already used" + BeanDesc);
									} else {
										addrItm.setError_Externally(
												"Selected bit is already used" + BeanDesc);
									}
								} else {
									addrItm.setError_Externally(
											"Memory is already used" + BeanDesc);
									return;
								}
								return;
							}
						}
					}
				}
			} finally {
				ISAddr.Destroy();
			}
		}
	}

	
	/**
	 * Checks whether the address range of the item is accessible in the memory map of the CPU
	 * and whether it is not allocated more than once.
	 */
	public void check_Memory(TAddrItem addrItm){
	    TMemoryDef AMemDef = null;
	    TMemoryDef MemDef = null;
	    boolean AddrRangeChanged = false;
	    String ExternalMemoryHint = "";
	    TInspList AddItmMainList = null;
	    TCompnt ItmBean = null;
	    BigInteger Itm_InternAddrBeg;
	    BigInteger Itm_InternAddrEnd;
	    
	    // No memory checks are done while peSts.McuInit is set.
	    if (peSts.McuInit) return;
	    if (addrItm == null) return;
	    
	    // the bean owning the item
	    AddItmMainList = addrItm.getMainList();
	    if (AddItmMainList != null && AddItmMainList instanceof TCompntList
	            && ((TCompntList) AddItmMainList).getBean() != null) {
	        ItmBean = Beans.getBeanFromItem(addrItm);
	    } else {
	        ItmBean = null;
	    }
	    // An item owned by a different CPU component is rejected before any range is computed.
	    if (ItmBean instanceof TCpu && (TCpu) ItmBean != this) {
	        addrItm.setError_Externally("The CPU is not selected as a target");
	        return;
	    }
	    
	    TInternAndShownAddrRange ChckAdrRng = new TInternAndShownAddrRange();
	    try {
	        getAddrRangeFromAddrItem(addrItm, ChckAdrRng);
	        // The original bounds are copied here because check_Mem shrinks ChckAdrRng; the mirror
	        // and final duplicate checks need the whole item range.
	        Itm_InternAddrBeg = ChckAdrRng.InternAddrBeg;
	        Itm_InternAddrEnd = ChckAdrRng.InternAddrEnd;
	        check_MemSpace(addrItm, Itm_InternAddrBeg, Itm_InternAddrEnd);
	        if (addrItm.get_Error()) return;
	        
	        // A map from getMemoryMap is owned by this call and destroyed in the finally block.
	        if (FMemoryMapCache != null) MemDef = FMemoryMapCache;
	        	else MemDef = getMemoryMap();
	        if (MemDef == null) {
	            addrItm.setError_Externally("Model of target processor does not support any addressing in this version");
	            return;
	        }
	        
	        // look for an external memory area to choose the hint
	        AMemDef = MemDef;
	        // The hint depends only on whether any area has bit 0x8000 set in MemType.
	        while (AMemDef != null && (0x8000 & AMemDef.MemType) == 0) {
	            AMemDef = AMemDef.Next;
	        }
	        if (AMemDef != null) {
	            // The "check settings" hint is used only when bit 1 is set and bit 2 is clear in
	            // the address type.
	            if ((1 & addrItm.getAddrType()) != 0 && (2 & addrItm.getAddrType()) == 0) {
	                ExternalMemoryHint = ". Check the CPU properties - external memory settings";
	            } else {
	                ExternalMemoryHint = ". You can define external memory in CPU properties";
	            }
	        } else {
	            ExternalMemoryHint = ".";
	        }
	        
	        addrItm.ActualAddrType = 0;
	        // check_Mem shrinks the checked range until it is fully covered
	        while (ChckAdrRng.InternAddrBeg.compareTo(ChckAdrRng.InternAddrEnd) < 0) {
	            AMemDef = MemDef;
	            AddrRangeChanged = false;
	            while (true) {
	                if (AMemDef == null) {
	                    if (!AddrRangeChanged) {
	                        addrItm.setError_Externally("There is no access into memory from 0x"
	                                + SysUtilsReplacement.intToHex(addrItm.getValue(), 4) + " to 0x"
	                                + SysUtilsReplacement.intToHex(addrItm.getEndAddr(), 4));
	                        return;
	                    }
	                    // At least one area shrank the range in this pass, so the scan restarts
	                    // from the first area with the remaining part.
	                    break;
	                }
	                // The parenthesised part holds whenever the first two comparisons hold, so
	                // this is an overlap test of half-open ranges: Beg < area end and End > area
	                // start.
	                if (ChckAdrRng.InternAddrBeg.compareTo(AMemDef.getEndAddr()) < 0
	                        && ChckAdrRng.InternAddrEnd.compareTo(AMemDef.StartAddr) > 0
	                        && (ChckAdrRng.InternAddrBeg.compareTo(AMemDef.StartAddr) <= 0
	                        || ChckAdrRng.InternAddrEnd.compareTo(AMemDef.getEndAddr()) >= 0
	                        || ChckAdrRng.InternAddrBeg.compareTo(AMemDef.StartAddr) > 0
	                        && ChckAdrRng.InternAddrEnd.compareTo(AMemDef.getEndAddr()) < 0)) {
	                    // the range overlaps this memory area
	                    if (check_Mem(addrItm, ChckAdrRng, AMemDef, ExternalMemoryHint)) AddrRangeChanged = true;
	                    if (addrItm.get_Error()) return;
	                    if (AMemDef.MirrorTo != null) {
	                        // Shifts the item range by the offset between this area and its mirror
	                        // target, e.g. area at 0x1000, target at 0x8000, item 0x1010..0x1020
	                        // gives 0x8010..0x8020.
	                        checkMemory_checkDuplicatedAllocation(addrItm,
	                                Itm_InternAddrBeg.subtract(AMemDef.StartAddr).add(AMemDef.MirrorTo.StartAddr),
	                                Itm_InternAddrEnd.subtract(AMemDef.StartAddr).add(AMemDef.MirrorTo.StartAddr));
	                        if (addrItm.get_Error()) return;
	                    }
	                    if (AMemDef.MirrorFrom != null) {
	                        checkMemory_checkDuplicatedAllocation(addrItm,
	                                BigInteger.ZERO.max(Itm_InternAddrBeg.subtract(AMemDef.StartAddr)
	                                        .add(AMemDef.MirrorFrom.StartAddr)),
	                                BigInteger.ZERO.min(Itm_InternAddrEnd.subtract(AMemDef.getEndAddr())
	                                        .add(AMemDef.MirrorFrom.getEndAddr())));
	                        if (addrItm.get_Error()) return;
	                    }
	                } else if (AMemDef.MirrorFrom != null
	                        && ChckAdrRng.InternAddrBeg.compareTo(AMemDef.MirrorFrom.getEndAddr()) < 0
	                        && ChckAdrRng.InternAddrEnd.compareTo(AMemDef.MirrorFrom.StartAddr) > 0
	                        && (ChckAdrRng.InternAddrBeg.compareTo(AMemDef.MirrorFrom.StartAddr) <= 0
	                        || ChckAdrRng.InternAddrEnd.compareTo(AMemDef.MirrorFrom.getEndAddr()) >= 0
	                        || ChckAdrRng.InternAddrBeg.compareTo(AMemDef.MirrorFrom.StartAddr) > 0
	                        && ChckAdrRng.InternAddrEnd.compareTo(AMemDef.MirrorFrom.getEndAddr()) < 0)) {
	                    // the range overlaps the source of this mirror
	                    checkMemory_checkDuplicatedAllocation(addrItm,
	                            AMemDef.StartAddr.max(ChckAdrRng.InternAddrBeg.add(AMemDef.StartAddr)
	                                    .subtract(AMemDef.MirrorFrom.StartAddr)),
	                            AMemDef.getEndAddr().min(ChckAdrRng.InternAddrEnd.add(AMemDef.StartAddr)
	                                    .subtract(AMemDef.MirrorFrom.StartAddr)));
	                    if (addrItm.get_Error()) return;
	                } else if (AMemDef.MirrorTo != null
	                        && ChckAdrRng.InternAddrBeg.compareTo(AMemDef.MirrorTo.getEndAddr()) < 0
	                        && ChckAdrRng.InternAddrEnd.compareTo(AMemDef.MirrorTo.StartAddr) > 0
	                        && (ChckAdrRng.InternAddrBeg.compareTo(AMemDef.MirrorTo.StartAddr) <= 0
	                        || ChckAdrRng.InternAddrEnd.compareTo(AMemDef.MirrorTo.getEndAddr()) >= 0
	                        || ChckAdrRng.InternAddrBeg.compareTo(AMemDef.MirrorTo.StartAddr) > 0
	                        && ChckAdrRng.InternAddrEnd.compareTo(AMemDef.MirrorTo.getEndAddr()) < 0)) {
	                    // the range overlaps the target of this mirror
	                    checkMemory_checkDuplicatedAllocation(addrItm,
	                            AMemDef.StartAddr.max(ChckAdrRng.InternAddrBeg.add(AMemDef.StartAddr)
	                                    .subtract(AMemDef.MirrorTo.StartAddr)),
	                            AMemDef.getEndAddr().min(ChckAdrRng.InternAddrEnd.add(AMemDef.StartAddr)
	                                    .subtract(AMemDef.MirrorTo.StartAddr)));
	                    if (addrItm.get_Error()) return;
	                }
	                AMemDef = AMemDef.Next;
	            }// while memory areas
	        }// while range
	    } finally {
	        // the cached map is kept
	        if (MemDef != null && MemDef != FMemoryMapCache) {
	            MemDef.destroyAll();
	        }
	        ChckAdrRng.Destroy();
	    }
	    // Reached only when no check above set an error; uses the original, unshrunk item range.
	    checkMemory_checkDuplicatedAllocation(addrItm, Itm_InternAddrBeg, Itm_InternAddrEnd);
	}

	
	/**
	 * Updates the defines of the global prescalers
	 * 
	 * @param registers - True means to insert definitions of register and register address
	 */
	public void updateGlobalPrescalerDefines(boolean registers){
	    int Ind = 0;
	    String PrescName = "";
	    String PrescRegName = "";
	    BigInteger addr = null;
	    StringBuffer CPUDB_Alias = new StringBuffer();
	    TCpuSharedPrescalerSettings ShrdPrsc = null;
	    Types.TSpeedMode Speed;
	    TMacroProcessor MP = peSts.MP;
	    
	    boolean DefInstrClock = false;
	    boolean WasInstrClock = false;
	    
	    TPLimit PrescLimits = null;
	    SYSTEM_PLONGINT prescNumRef;
	    int PrescNum = 0;
	    
	    // go through the shared prescalers
	    if (FSharedPrescList != null) {
	        Ind = FSharedPrescList.count();
	        // Walks backwards; the same index reads both the name and its settings object.
	        while (Ind > 0) {
	            Ind --;
	            PrescName = FSharedPrescList.get(Ind);

	            /* Register and address */
	            DefInstrClock = "InstructionClock".equals(PrescName);
	            addr = getControlRegAddr(PrescName, TAnyDevice.CPU_DEVICES_Prescaler);
	            // A prescaler with a register gets Reg/Addr defines only when registers is true,
	            // and still gets its values below.
	            if (addr.compareTo(TCPUDev.UNDEFINED_REGISTER_ADDRESS) != 0) {
	                if (registers) {
	                    PrescRegName = get_RegisterName(PrescName, TAnyDevice.CPU_DEVICES_Prescaler);
	                    MP.addAppDefine(PrescName+"Reg",PrescRegName);
	                    MP.addAppDefine(PrescName+"Addr",String.valueOf(addr));
	                }
	            } else if (TAnyDevice.isIntersectEmpty(TAnyDevice.CPU_DEVICES_PrescalerSystem_join,getResAttr(PrescName)) && !DefInstrClock) {
	                // The count comes back through the by-reference wrapper; PrescNum is read from
	                // val after the call.
	                prescNumRef = new SYSTEM_PLONGINT(PrescNum);
	                PrescLimits = getPrescaler(PrescName, prescNumRef, "", null);
	                PrescNum = prescNumRef.val;
	                // check whether there is any choice
	                // (when there is no choice then there is no need to define prescaler values for components)
	                if (PrescNum == 1 && PrescLimits.getCurFrom() == PrescLimits.getCurTill()) {
	                    SysUtils.DestroyNotNil(PrescLimits);
	                    PrescLimits = null;
	                    continue;
	                } 
                    // The limits object is freed on both paths; only the values read above are
                    // used afterwards.
                    SysUtils.DestroyNotNil(PrescLimits);
                    PrescLimits = null;
	            }
	            
	            /* Values and reg/addr */
	            ShrdPrsc = (TCpuSharedPrescalerSettings)FSharedPrescList.getObject(Ind); 
	            assert ShrdPrsc != null;
	            CPUDB_Alias.setLength(0);
	            
	            if (DefInstrClock) WasInstrClock = true;
	            
                // The lists are cleared before refilling so repeated calls do not append duplicate
                // entries.
                MP.delAppList(PrescName); 
                if (!DefInstrClock) { 
                    MP.delAppList(PrescName+"_Setting");
                    // how the prescaler is aliased as CPUDB item
                    if (ShrdPrsc.FCpuPrscItems[Types.TSpeedMode.speedHIGH.ordinal()] != null && ((TPrscItem)ShrdPrsc.FCpuPrscItems[Types.TSpeedMode.speedHIGH.ordinal()]).aliasCPUDB_PrescName()) {
                        CPUDB_Alias.setLength(0);
                        CPUDB_Alias.append(ShrdPrsc.FCpuPrscItems[Types.TSpeedMode.speedHIGH.ordinal()].FSymbol);
                        // delete the speed mode by prefix 
                        if (Utils_Text.beginsWith_CaseInsens(CPUDB_Alias.toString(),Types.TSpeedMode.speedHIGH.getCapName())) {
							// SYSTEM.Delete is 1-based. With a cap name X, a symbol "X_Bus"
							// becomes "Bus" after this and the underscore removal.
							SYSTEM.Delete(CPUDB_Alias,1,Types.TSpeedMode.speedHIGH.getCapName().length());
							if (CPUDB_Alias.charAt(0) == '_') SYSTEM.Delete(CPUDB_Alias,1,1);
			
                        //delete the indexed speed mode by suffix
                        } else {
                            if (CPUDB_Alias.length() > Types.TSpeedMode.speedHIGH.getIndexedPropertySymbol().length()&& (SYSTEM.Copy(CPUDB_Alias,1+CPUDB_Alias.length()-Types.TSpeedMode.speedHIGH.getIndexedName().length(),CPUDB_Alias.length()).toString().equals(Types.TSpeedMode.speedHIGH.getIndexedName()))) {
								SYSTEM.Delete(CPUDB_Alias,1+CPUDB_Alias.length()-Types.TSpeedMode.speedHIGH.getIndexedPropertySymbol().length(),CPUDB_Alias.length());
								if (CPUDB_Alias.charAt(CPUDB_Alias.length() - 1) == '_') SYSTEM.Delete(CPUDB_Alias,CPUDB_Alias.length(),1);
			
                            }
                        }
                        // an alias equal to the prescaler name is not used
                        if (CPUDB_Alias.toString().contentEquals(PrescName)) CPUDB_Alias.setLength(0);
                        /* also the macro under the alias name */
                        if (CPUDB_Alias.length() != 0) {
                            MP.delAppList(CPUDB_Alias+"_Setting");
                        }
                    }
                }// !DefInstrClock
                /* Values and ExtraInf  */
		          for (Types.TSpeedMode tSpeedMode: Types.INDEXED_SPEED_MODES_ENUMSET) {
		        	  Speed = tSpeedMode;
		        	  // Speed modes are walked in order and the walk stops at the first disabled
		        	  // mode (indexed) or first non-old mode. Each list therefore gets one entry
		        	  // per mode up to that point, and "undef" entries keep positions aligned.
		        	  if (indexedSpeedModes && !getSpeedModeEnabled(Speed, false)) break;
		        	  if (!indexedSpeedModes && Speed.isOldSpeedMode() == false) break;
		              if (getSpeedModeEnabled(Speed, false) && ShrdPrsc.FAdjPrscValues[Speed.ordinal()] > 0) {
		                  if (!DefInstrClock) {
		                      MP.addToAppList(PrescName, Utils.extendedToStr(((ShrdPrsc.FAdjPrscValues[Speed.ordinal()]))));
		                      MP.addToAppList(PrescName+"_Setting", 
		                                              ShrdPrsc.FAdjExtraInfo[Speed.ordinal()]);
		                      if (CPUDB_Alias.length() != 0) { 
			                        /* also the macro under the alias name */
		                          MP.addToAppList(CPUDB_Alias+"_Setting", 
		                                                  ShrdPrsc.FAdjExtraInfo[Speed.ordinal()]);
		                      }	                      
		                  } else {
		                      // InstructionClock lists carry the extra info, not a numeric value,
		                      // and have no _Setting list.
		                      MP.addToAppList(PrescName, ShrdPrsc.FAdjExtraInfo[Speed.ordinal()]);
		                  }
		              } else {
		            	  MP.addToAppList(PrescName, "undef");
		                  if (!DefInstrClock) {
		                      MP.addToAppList(PrescName+"_Setting", "undef");
		                      if (CPUDB_Alias.length() != 0) {
		                          MP.addToAppList(CPUDB_Alias+"_Setting", "undef");
		                      }
		                  }// !DefInstrClock                  
		              }
		          }//speed modes 
	        }// for all shared prescalers
	    }// if(FSharedPrescList != null)
	    // add InstructionClock
	    if (!WasInstrClock) {
	        MP.delAppList("InstructionClock"); 
	        for (Types.TSpeedMode tSpeedMode: Types.INDEXED_SPEED_MODES_ENUMSET) {
	        	  Speed = tSpeedMode;
	        	  if (indexedSpeedModes && !getSpeedModeEnabled(Speed, false)) break;
	        	  if (!indexedSpeedModes && Speed.isOldSpeedMode() == false) break;
	        	  MP.addToAppList("InstructionClock", "undef");
	        }//speed modes 
	    }// if(!WasInstrClock)
	}


	public void makeRegisterLists(TControlRegisterLists Regs, boolean SortByAddr, boolean WriteOnceOnly){
	    TControlRegDevice regDev = null;
	    int regWdtIndex = 0;
	    String regName = "";
	    boolean AddRegToLists = false;
	    
	    // sorting by address together with write-once filtering is not supported
	    if (SortByAddr && WriteOnceOnly) {
	            DelphiSystem.Assert(false, "TCpu.makeRegisterLists");
	    }
	    
	    if (IsCPUmodelInited) {
	        // in case the lists are not built yet
	        initVolatileRegistersMap();
	        
	        if (SortByAddr)	regDev = volatileRegisterAtFirstAddress; 
	        	else regDev = volatileRegisterAlphabeticallyFirst;
	        
	        while (regDev != null) {
	            // register name
	            regName = regDev.getRegisterName();
	            // Registers without a defined address are never listed.
	            if (regDev.getAddressWithoutBase().compareTo(TCPUDev.UNDEFINED_REGISTER_ADDRESS) != 0) {
	                AddRegToLists = true;
	                // only the write-once register to the write-once lists
	                if (WriteOnceOnly && (regDev.getRegisterMask().length() == 0
	                        || regDev.getRegisterMask().charAt(0) != '1' && regDev.getRegisterMask().charAt(0) != 'V')) {
	                    AddRegToLists = false;
	                }
	                if (AddRegToLists) {
	                    // go through all lists depending on the register size
	                    // and add into apropriate one
	                    for (regWdtIndex=0; regWdtIndex<TControlRegisterLists.CONTROL_REG_LISTS_NUM; regWdtIndex++) {
	                        // A register goes into the first list whose bit width matches; a width
	                        // with no match in the table adds it to no list.
	                        if (regDev.Width ==
	                          TControlRegisterLists.LIST_INDEX_TO_BIT_WIDTH[regWdtIndex]) {
	                            Regs.regLists[regWdtIndex].addObject(regName, regDev);
	                            break;
	                        }// if
	                        if(regWdtIndex == TControlRegisterLists.CONTROL_REG_LISTS_NUM) {
	                            DelphiSystem.Assert(regDev.Width > 64, "Register width not supported");
	                            Regs.regLists[regWdtIndex].addObject(regName, regDev);
	                            break;
	                        }
	                    }// for
	                }// if
	            }// if valid address   
	            // The traversal follows the same chain the start register came from.
	            if (SortByAddr) regDev = regDev.getNextAddrRegDevice(); 
	            	else regDev = regDev.getNextAlphabetRegDevice();
	        }// while
	    }// if
	}

	
	public boolean getSettingsForUnusedIoPins(TInitUnusedIOPinInfo InitInfo){
		boolean Result = false;
		int TmpIndex = 0;
		// These defaults are what the caller gets when the item is absent or index 0 is selected.
		InitInfo.Dir = Cmpnts.TDirection.dirIO;
		InitInfo.Pull = Cmpnts.TPullMode.pullAUTO;
		InitInfo.ODE = Cmpnts.TODE_Mode.ode_ERROR;
		InitInfo.OutputValue = 127;
		if (FInitUnusedIOPinsItem != null) {
		    switch(FInitUnusedIOPinsItem.getIndex()) {
		    case 0 :
		        break;
		    case 1 :
		        // True is returned only for index 1 or 2.
		        Result = true;
		        InitInfo.Dir = Cmpnts.TDirection.dirINPUT;
		        break;
		    case 2 :
		        Result = true;
		        InitInfo.Dir = Cmpnts.TDirection.dirOUTPUT;
		        break;
		    default:
	            // An unknown direction index throws only in debug mode; otherwise the defaults
	            // stay and false is returned.
	            if (PEDebug.isFSLdebug()) {
	                throw ExceptionDelphi.Create("Unsupported init usnused I/O pins settings");
	            }
		    }
		    TmpIndex = FInitUnusedIOPinsItem.getIndex();
		    // Pull, ODE and output value are read only when a direction is forced; index 0 of each
		    // keeps its default.
		    if (TmpIndex == 1 || TmpIndex == 2) {
		        if (FInitUnusedIOPinsItem_Pull != null) {
		            switch(FInitUnusedIOPinsItem_Pull.getIndex()) {
		            case 0 :
		                break;
		            case 1 :
		                InitInfo.Pull = Cmpnts.TPullMode.pullOFF;
		                break;
		            case 2 :
		                InitInfo.Pull = Cmpnts.TPullMode.pullUP;
		                break;
		            case 3 :
		                InitInfo.Pull = Cmpnts.TPullMode.pullDOWN;
		                break;
		            default: throw ExceptionDelphi.Create("Unsupported Pull-Index");
		            }
		        }
		        if (FInitUnusedIOPinsItem_ODE != null) {
		            switch(FInitUnusedIOPinsItem_ODE.getIndex()) {
		            case 0 :
		                break;
		            case 1:
		                InitInfo.ODE = Cmpnts.TODE_Mode.odeOFF;
		                break;
		            case 2:
		                InitInfo.ODE = Cmpnts.TODE_Mode.odeON;
		                break;
		            case 3:
		                InitInfo.ODE = Cmpnts.TODE_Mode.odePULLUP;
		                break;
                    default:
                        throw ExceptionDelphi.Create("Unsupported ODE-Index");
		            }
		        }
		        if (FInitUnusedIOPinsItem_OutputValue != null) {
		            switch(FInitUnusedIOPinsItem_OutputValue.getIndex()) {
		            case 0 :
		                break;
		            case 1:
		                InitInfo.OutputValue = 0;
		                break;
		            case 2:
		                InitInfo.OutputValue = 1;
		                break;
                    default:
                        throw ExceptionDelphi.Create("Unsupported Output-Value-Index");
		            }
		        }
		    }
		}
		return Result;
	}

	private static int[] $SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TPullMode;


	// Walks the prescaler tree from CurPrscNam down to PrscName and returns the product of the dividers on the way
	public double getClockFrequencyBehindPrescaler_internal(String PrscName, String OwnerPrscNam, String CurPrscNam,
			SYSTEM_PBOOLEAN Found) {
		double Result;
		String CurTmg;
		long CurPrscVal;
		TStringList SubPrscs;
		int Ind;
		double Clk;

		// The walk returns the product of every numeric divider from the root down to and
		// including PrscName itself; Found is shared through recursion and stops the search at the
		// first match.
		Found.val = CurPrscNam.contentEquals(PrscName);
		CurTmg = getPrescalerTiming(CurPrscNam);
		Result = 1.0;
		if (!"undef".contentEquals(CurTmg)) {
			CurPrscVal = SysUtils.StrToIntDef(CurTmg, -1);
			if (CurPrscVal > 0)
				Result = CurPrscVal;
			else if (!Found.val && existRes(CurTmg) && !CurTmg.contentEquals(OwnerPrscNam)) {
				// A timing that names some other existing resource means this branch is fed by a
				// different source, so the subtree is not searched and 1.0 returns with Found
				// still false.
				Found.val = false;
				return Result;
			}
		}
		if (!Found.val) {
			// Children are tried from last to first. 0.0 comes back when none of them leads to
			// PrscName.
			SubPrscs = getChilds(CurPrscNam, TAnyDevice.EMPTY_DEVICE, TAnyDevice.EMPTY_DEVICE, null);
			Ind = SubPrscs.count();
			do {
				if (Ind <= 0)
					return 0.0;
				Ind--;
				Clk = getClockFrequencyBehindPrescaler_internal(PrscName, CurPrscNam, SubPrscs.get(Ind), Found);
			} while (!Found.val);
			return Result * Clk;
		}
		return Result;
	}


	public double getClockFrequencyBehindPrescaler(String PrscName) {
		double Result;
		int Ind;
		boolean Found;

		Result = -1.0;
		// Each system prescaler is tried as a root until one contains PrscName. -1.0 is returned
		// when the list is empty.
		TStringList SysPrscs = getRes(TAnyDevice.CPU_DEVICES_PrescalerSystem, TAnyDevice.EMPTY_DEVICE, null);
		try {
			Found = false;
			Ind = SysPrscs.count();
			do {
				if (Ind <= 0)
					return Result;
				Ind--;
				SYSTEM_PBOOLEAN FoundRef = new SYSTEM_PBOOLEAN(Found);
				Result = getClockFrequencyBehindPrescaler_internal(PrscName, "", SysPrscs.get(Ind), FoundRef);
				Found = FoundRef.val;
			} while (!Found);
			// The internal clock is divided by the product of the dividers, e.g. 48.0 with
			// dividers 2 and 4 gives 6.0.
			if (Result > 0)
				Result = getInternalClock() / Result;
		} finally {
			// Runs on the early return too, so the resource list is always released.
			SysPrscs.Destroy();
		}
		return Result;
	}


	public void makeGlobalDefines() {
		int Ind;
		double ClkValue;
		TMacroProcessor MP = peSts.MP;

		FMainTest = false;
		Config.cfg_makeGlobalDefines(peSts);
		if (Config.ProjectAutoTesting) {
			MP.addAppDefine("PE_AUTOTEST", String.valueOf(peSts.AutoTest_CombinationForCodeGen));
			if (peSts.AutoTest_ProjectNameForCodeGen.length() > 0)
				MP.addAppDefine("PE_AUTOTEST_PRJ_NAME", peSts.AutoTest_ProjectNameForCodeGen.toString());
		}
		if (peSts.Project.isHWautotestEnabled())
			MP.addAppDefine("PE_HW_AUTOTEST", "");
		if (peSts.TestAllProjectsMode != PEtypes.TTestAllProjectsMode.tapNONE)
			MP.addAppDefine("PE_TEST_ALL_PROJECTS",
					CpuComponents.CPU_MAKE_GLBDEF_TEST_ALLPRJ_MODE_2_STR[peSts.TestAllProjectsMode.ordinal()].toString());

		MP.addAppDefine_Deprecated("CPU", getCpuVariantInternalName());
		MP.addAppDefine("CPUvariant", getCpuVariantInternalName());
		MP.addAppDefine("CPUtype", getCompTypeInternalName());
		MP.addAppDefine("CPUfamily", Family.toString());
		MP.addAppDefine("CPUsubFamily", getSubFamilyInternalName());
		if (clonedSource != null) {
			MP.addAppDefine("UI_CPUvariant", getCpuVariant());
			MP.addAppDefine("UI_CPUtype", getCompType());
			MP.addAppDefine("UI_CPUsubFamily", getSubFamily4Display());
		}
		MP.addAppDefine("CPUproducer", Producer.toString());
		// Index 1 holds the big-endian name and index 0 the little-endian one.
		MP.addAppDefine("CPUendian", CpuComponents.CPU_MAKE_GLBDEF_ENDIAN_NAME[BigEndian ? 1 : 0].toString());
		MP.addAppDefine("CPU_DB_version", getDBVersion());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd, HH:mm");
		MP.addAppDefine("TimeStamp", format.format(Calendar.getInstance().getTime()) + ", # CodeGen: "
				+ String.valueOf(peSts.Project.getCodeGenReference()));
		MP.addAppDefine("ProcessorName", getCompName());
		MP.addAppDefine("ProcessorModule", getCompName());
		// getClock() scaled by 1000 and rounded, e.g. 8.0 gives "8000".
		MP.addAppDefine("Xtal_kHz", String.valueOf(SYSTEM.Round(1000 * getClock())));
		MP.addAppDefine("Xtal_kHz_real", Utils_Convert.realToStr0_6(1000 * getClock()));
		MP.addAppDefine("OnChipRAM", getRAMsize().toString());
		MP.addAppDefine("OnChipEEPROM", getEPROMsize().toString());
		MP.addAppDefine("OnChipFLASH", getFLASHsize().toString());
		if (peSts.Project.ActiveConfiguration != null) {
			MP.addAppDefine("ActiveConfiguration", peSts.Project.ActiveConfiguration.getNodeName());
			MP.addAppDefine("ActiveConfigIdentifier", "PEcfg_" + peSts.Project.ActiveConfiguration.getConfigIdent());
		}
		int NumActiveSpeedModes = 0;
		// getInternalClock, getSystemClock and getPLLclock follow the current speed mode. Each
		// mode is selected in turn and the original mode is restored after the loop.
		Types.TSpeedMode wasSpeedMode = peSts.SpeedMode;
		for (Types.TSpeedMode speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
			if (getSpeedModeEnabled(speed, false)) {
				setSpeedMode(speed);
				if (!indexedSpeedModes) {
					MP.addAppDefine(speed.getCapName() + "Clock_kHz", String.valueOf(SYSTEM.Round(1000 * getInternalClock())));
					MP.addAppDefine(speed.getCapName() + "Clock_kHz_real", Utils_Convert.realToStr0_6(1000 * getInternalClock()));
					ClkValue = getSystemClock();
					// A zero system clock is reported as "toobig" instead of being divided by,
					// e.g. PLL 16.0 over system 4.0 gives 4000000 ticks.
					if (ClkValue == 0)
						MP.addToAppList("CPUsystem_ticks", "toobig");
					else
						MP.addToAppList("CPUsystem_ticks", String.valueOf(SYSTEM.Round(getPLLclock() * 1000000 / ClkValue)));
				} else {
					MP.addToAppList("SpeedModeList", speed.getIndexedPropertySymbol());
				}
				// Speed clock defines are emitted only when a main prescaler item exists for the
				// high speed mode.
				if (speed.isOldSpeedMode() && (oldSpeedModes_MainPrescalerItems[Types.TSpeedMode.speedHIGH.ordinal()] != null)) {
					MP.addAppDefine(speed.getCapName() + "SpeedClock", getMainPrescalerValue(speed));
				}
				NumActiveSpeedModes++;
			} else if (!indexedSpeedModes) {
				// Disabled old speed modes add "undef" so CPUsystem_ticks keeps one slot per old
				// mode. The first disabled newer mode ends the loop.
				if (speed.isOldSpeedMode())
					MP.addToAppList("CPUsystem_ticks", "undef");
				else
					break;
			}
		}
		setSpeedMode(wasSpeedMode);
		MP.addAppDefine("CPUrunSpeedModeNum", String.valueOf(NumActiveSpeedModes));
		MP.addAppDefine("InterruptTableType", CpuComponents.CPU_MAKE_GLBDEF_IVT_TYPES[getIVTtype().ordinal()].toString());
		if (peSts.DestLanguageDesc == null) {
			MP.addAppDefine("Language", "unknown");
		} else {
			MP.addAppDefine("Language", peSts.DestLanguageDesc.DefineSym.toString());
		}

		updateGlobalDefines_ExternalModules(false);
		updateGlobalPrescalerDefines(true);

		for (Types.TSpeedMode speed : Types.OLD_SUPPORTED_SPEED_MODES_ENUMSET) {
			if (getSpeedModeEnabled(speed, false)) {
				MP.addAppDefine("Set" + speed.getOldIdStr() + "Mode", getMainPrescalerValue(speed));
				if (speed == Types.TSpeedMode.speedSLOW)
					if (indexedSpeedModes || ((this instanceof TGenericDataDrivenCpuModel))) {
						MP.addAppDefine_Deprecated("SetSleepMode", getMainPrescalerValue(speed));
					} else {
						MP.addAppDefine("SetSleepMode", getMainPrescalerValue(speed));
					}
			}
		}
		if (peSts.Project.ActiveConfiguration != null)
			peSts.Project.ActiveConfiguration.PropList.makeDefines(MP.FAppDefines);

		if (FCPU_variant_SpecRegList != null) {
			Ind = FCPU_variant_SpecRegList.count();
			while (Ind > 0) {
				Ind--;
				MP.addAppDefine("CPUDB_" + FCPU_variant_SpecRegList.getName(Ind), FCPU_variant_SpecRegList.getValue(Ind));
			}
		}
		if (pluginExtraSymbols != null) {
			for (Map.Entry<String, String> entry : pluginExtraSymbols.entrySet()) {
				String symName = entry.getKey();
				// Only plugin symbols with the PE_G_ prefix become global defines.
				if (symName.startsWith("PE_G_")) {
					MP.addAppDefine(symName, entry.getValue());
				}
			}
		}
	}


	public void updateGlobalDefines_ExternalModules(boolean DefineAlsoNeedGeneration) {
		int Ind;
		TProgram Prog = null;
		TUserProgram UserProg = null;
		StringBuffer FilePath = new StringBuffer();
		StringBuffer FileName = new StringBuffer();
		StringBuffer FileExt = new StringBuffer();
		TMacroProcessor MP = peSts.MP;

		// Clearing first keeps repeated calls from piling up entries. The five lists stay
		// parallel, with one entry per listed program at the same index.
		MP.delAppList("ExternalModules");
		MP.delAppList("ExternalModuleDir");
		MP.delAppList("ExternalModuleRelDir");
		MP.delAppList("ExternalModuleExts");
		MP.delAppList("ExternalModuleHeader");
		Ind = peSts.Project.getUsrProgCount();
		// Programs are visited from last to first, so the list order is the reverse of the project
		// order.
		while (--Ind >= 0) {
			Prog = peSts.Project.getUsrProg(Ind);
			if (Prog instanceof TUserProgram) {
				UserProg = (TUserProgram) Prog;
				// With DefineAlsoNeedGeneration false, only enabled programs flagged for
				// generation are listed.
				if (UserProg.getProgEnabled() && (DefineAlsoNeedGeneration || UserProg.FNeedGeneration)) {
					Utils_Files.fsplit(UserProg.getFileNameWithPath(), FilePath, FileName, FileExt);
					MP.addToAppList("ExternalModules", FileName.toString());
					MP.addToAppList("ExternalModuleDir", FilePath.toString());
					// Always empty, but still added so this list keeps the same length as the
					// others.
					MP.addToAppList("ExternalModuleRelDir", "");
					MP.addToAppList("ExternalModuleExts", FileExt.toString());
					// A header module is marked "Y" only when the file exists in the project. All
					// other extensions are always "Y".
					if (FileExt.toString().equalsIgnoreCase(Config.getDestExt(peSts, PEtypes.TExtType.extHEADER))) {
						if (Idea2Text.prjFileExists(peSts, FilePath.toString() + FileName.toString() + "."
								+ Config.getDestExt(peSts, PEtypes.TExtType.extHEADER))) {
							MP.addToAppList("ExternalModuleHeader", "Y");
						} else {
							MP.addToAppList("ExternalModuleHeader", "N");
						}
					} else {
						MP.addToAppList("ExternalModuleHeader", "Y");
					}
				}
			}
		}
	}


	public int defineInterruptVectorTable(TMP_Bindings mpBinding) {
		// Static vector defines come first, then the per-project user counts. The result is the
		// number of vectors.
		int result = defineInterruptVectorTable_Static(mpBinding);
		defineInterruptVectorTable_ProjectSpecific(mpBinding);
		return result;
	}


	public Collection<String> getInterruptVectors() {
		// The list is held softly and rebuilt if it has been reclaimed. It is cached only after
		// the CPU model is inited, so a list read during init is never kept.
		Collection<String> result = interruptVectorsRef.get();
		if (result == null) {
			TStringList intList = getRes(TAnyDevice.CPU_DEVICES_Interrupt, TAnyDevice.CPU_DEVICES_Pin_PinSignal, null);
			result = Collections.unmodifiableCollection(intList.getItems());
			if (IsCPUmodelInited) {
				interruptVectorsRef = new SoftReference<Collection<String>>(result);
			}
		}
		return result;
	}


	private int defineInterruptVectorTable_Static(TMP_Bindings mpBinding) {
		int retNum = 0;
		boolean hasInterruptVectorAddrs = false;
		boolean firstIntVect = true;

		Collection<String> intList = getInterruptVectors();
		if (intList != null)
			for (String intVectStr : intList) {
				retNum++;
				mpBinding.addDefine("iv" + intVectStr, "defaultInt");
				mpBinding.addToList("InterruptVectors", "iv" + intVectStr);
				mpBinding.addDefine("iv" + intVectStr + "_No", getSpecialRegisterValue(intVectStr, "IntNum"));

				Set<TAnyDevice.TCPUDevices> ivAccess = getResAttr(intVectStr);
				if (ivAccess.contains(TAnyDevice.TCPUDevices.d_SWint)) {
					mpBinding.addDefine("iv" + intVectStr + "_SWint", "");
				}
				if (ivAccess.contains(TAnyDevice.TCPUDevices.d_ResetInt)) {
					mpBinding.addDefine("iv" + intVectStr + "_RESET", "");
				}
				// Address collection continues only while every vector so far had an address.
				// After the first miss it stops, so InterruptVectorAddrs is empty or covers a
				// leading run of vectors.
				if (firstIntVect || hasInterruptVectorAddrs) {
					hasInterruptVectorAddrs = false;
					final String IntVectAddrStr = getSpecialRegisterByFunction(intVectStr, "InterruptVectorAddress", true);
					if (!IntVectAddrStr.contentEquals("#")) {
						mpBinding.addToList("InterruptVectorAddrs", IntVectAddrStr);
						hasInterruptVectorAddrs = true;
					} else if (!firstIntVect) {
						Utils_Console.logConsoleError_Internal(getNodeNameWithType() +
								": Unknown interrupt vector address of interrupt vector: " + intVectStr);
					}
				}
				firstIntVect = false;
			}
		return retNum;
	}


	private void defineInterruptVectorTable_ProjectSpecific(TMP_Bindings mpBinding) {
		Collection<String> intList = getInterruptVectors();
		if (intList != null)
			for (String intVectStr : intList) {
				int userCount = 0;
				final Collection<TInterruptUser> intUsers = interruptUsers.get(intVectStr);
				if (intUsers != null) {
					boolean usedIfNotUsedElsewhere = false;
					for (TInterruptUser user : intUsers) {
						// useIfNotUsed users are not counted. When they are the only users, the
						// vector still counts as one user.
						if (user.useIfNotUsed) {
							usedIfNotUsedElsewhere = true;
						} else {
							userCount++;
						}
					}
					if (userCount == 0 && usedIfNotUsedElsewhere) {
						userCount = 1;
					}
				}
				mpBinding.addDefine("iv" + intVectStr + "_UserCount", String.valueOf(userCount));
			}
	}


	@Override
	public void clearPrgDefines() {
		FMainTest = false;
        super.clearPrgDefines();
        // Special register and static vector defines are built once and snapshotted, but only
        // after a successful model init. Later calls restore the snapshot.
        if (FClearedPrgDefines == null) {
            final Collection<TSpecial> specRegs = getTSpecialRegisters(getGlobalPriorityDeviceName());
            for (TSpecial special: specRegs) {
                if (special.getName().length() > 0) {
                    PrgDefines.addDefine(special.getName(), special.getValue().toString());
                }
            }
            defineInterruptVectorTable_Static(PrgDefines);
            if (IsCPUmodelInited && CPUmodelInitedSuccessfuly) {
                FClearedPrgDefines = new TMP_Bindings(true);
                FClearedPrgDefines.Assign(PrgDefines, 1);
            }
        }
        else {
            PrgDefines.Assign(FClearedPrgDefines, 1);
        }
        // User counts change with the project, so they are always recomputed on top of the
        // restored defines.
        defineInterruptVectorTable_ProjectSpecific(PrgDefines);
    }


	private void makeDefines_setInputMode(TMP_Bindings mpBinding,
			final String selPinName, final String selPinNameIdent, TInitUnusedIOPinInfo InitInfo,
			final Set<TAnyDevice.TCPUDevices> pinAccess) {
		mpBinding.addDefine("InitUnusedPinDir_" + selPinNameIdent, "INPUT");
		// pullAUTO adds no pull define. Other requests are mapped to an AUTO variant and then
		// resolved for the pin, and only a concrete OFF, UP or DOWN result is defined.
		if (InitInfo.Pull != Cmpnts.TPullMode.pullAUTO) {
			Cmpnts.TPullMode pullMode;
			switch (InitInfo.Pull) {
			case pullAUTO:
				pullMode = Cmpnts.TPullMode.pullAUTO;
				break;
			case pullAUTOUP:
				pullMode = Cmpnts.TPullMode.pullAUTOUP;
				break;
			case pullAUTODOWN:
				pullMode = Cmpnts.TPullMode.pullAUTODOWN;
				break;
			default:
				pullMode = Cmpnts.TPullMode.pullAUTO;
			}
			pullMode = selectPullMode(selPinName, pullMode, pinAccess, null, new StringBuffer());
			if (pullMode == Cmpnts.TPullMode.pullOFF || pullMode == Cmpnts.TPullMode.pullUP || pullMode == Cmpnts.TPullMode.pullDOWN) {
				mpBinding.addDefine("InitUnusedPinPull_" + selPinNameIdent, DevsProc.pullToSymbol(pullMode));
			}
		}
	}


	private void makeDefines_setOutputMode(TMP_Bindings mpBinding,
			final String selPinNameIdent, TInitUnusedIOPinInfo InitInfo,
			final Set<TAnyDevice.TCPUDevices> pinAccess) {
		mpBinding.addDefine("InitUnusedPinDir_" + selPinNameIdent, "OUTPUT");
		if (InitInfo.ODE != Cmpnts.TODE_Mode.ode_ERROR) {
			Cmpnts.TODE_Mode odeMode = InitInfo.ODE;
			odeMode = DevsProc.selectODE_Mode(odeMode, pinAccess);
			if (odeMode != Cmpnts.TODE_Mode.ode_ERROR)
				mpBinding.addDefine("InitUnusedPinODE_" + selPinNameIdent, DevsProc.odeToSymbol(odeMode));
		}
		// Only 0 and 1 produce an output value define.
		if (InitInfo.OutputValue == 0 || InitInfo.OutputValue == 1)
			mpBinding.addDefine("InitUnusedPinOutputValue_" + selPinNameIdent, String.valueOf(InitInfo.OutputValue));
	}
 


	@Override
	public void makeDefines(TMP_Bindings mpBinding) { 
		TStringList Pins = null;
		int Ind = 0;
		TInitUnusedIOPinInfo InitInfo;
		TControlRegisterLists Regs;
		boolean WasRenamePeripheries;
		TImgIndxsArrWithWrtPos ImgIndPos = null;
		String SelPinName="";
		String SelPinNameIdent="";

		InitInfo = new TInitUnusedIOPinInfo();
		Regs = new TControlRegisterLists();
		WasRenamePeripheries = false; // prevent compiler warning
		ImgIndPos = null;
		SelPinName = "";
		SelPinNameIdent = "";
		FMainTest = false;
		if (IsCPUmodelInited && CPUmodelInitedSuccessfuly) {
			// The cleared defines must exist once the CPU model has been initialised successfully.
			DelphiSystem.Assert(!(FClearedPrgDefines == null),"TCpu.makeDefines: ClearedPrgDefines not assigned yet");
		}
		super.makeDefines(mpBinding);
		mpBinding.addDefine("CPUvariant", getCpuVariantInternalName());
		mpBinding.addDefine("CPUtype", getCompTypeInternalName());
		mpBinding.addDefine("CPUfamily",Family.toString());
		mpBinding.addDefine("CPUsubFamily", getSubFamilyInternalName());
		mpBinding.addDefine("CPUproducer", Producer.toString());
		mpBinding.addDefine("CPUmanualVersion", ManualVersion.toString());

		if (clonedSource != null) {
			mpBinding.addDefine("UI_CPUvariant", getCpuVariant());
			mpBinding.addDefine("UI_CPUtype", getCompType());
			mpBinding.addDefine("UI_CPUsubFamily", getSubFamily4Display());
		}
		// MCU init plugin options, if enabled
		if (peSts.McuInit) {
			mpBinding.addDefine("PE_MCU_INIT",PEtypes.MCU_INIT_GEN_FILE_TYPE_2_IDSTR[peSts.McuInitOptions.GenFileType.ordinal()]);
		}
		// CPU memory sizes
		mpBinding.addDefine("OnChipRAM", getRAMsize().toString());
		mpBinding.addDefine("OnChipROM", getROMsize().toString());
		mpBinding.addDefine("OnChipOTP", getOTPsize().toString());
		mpBinding.addDefine("OnChipFLASH", getFLASHsize().toString());
		mpBinding.addDefine("OnChipEEPROM", getEPROMsize().toString());
		// The code size is the sum of ROM, OTP, FLASH and EEPROM sizes.
		mpBinding.addDefine("OnChipCODE", getROMsize().add(getOTPsize()).add(getFLASHsize()).add(getEPROMsize()).toString());
		// control registers
		makeRegisterLists(Regs, false, true);
		for (int regWdtIndex = 0 ;regWdtIndex < TControlRegisterLists.CONTROL_REG_LISTS_NUM; regWdtIndex++) {
			if (Regs.regLists[regWdtIndex].count()>0) {
				// The list for registers wider than 64 bits is named "GTR64". The others are named
				// by their width.
				String wdtStr = regWdtIndex == TControlRegisterLists.LIST_INDEX_MORE_THAN_64 ? "GTR64" : DevsProc.widthToStr(TControlRegisterLists.LIST_INDEX_TO_CPU_DEVICE[regWdtIndex]);
				mpBinding.addList("WriteOnce_RegisterList"+wdtStr,new TListInfo(Macros.TListType.ltSTRINGLIST,Regs.regLists[regWdtIndex]));
				// Ownership of this list passes to the binding, so the slot is cleared to keep
				// Regs.Destroy() below from freeing a list the macro processor still uses.
				Regs.regLists[regWdtIndex] = null; // don't destroy lists here !!!
			}
		}
		Regs.Destroy();
		Regs = null;
	 	// set user defined priorities
		if (interruptUsers != null) {
			for (Map.Entry<String, Collection<TInterruptUser>> entry : interruptUsers.entrySet()) {
				// The first user in collection order with a non-negative request sets the
				// priority. If none asks, -1 is defined.
				int priority = -1;
				for (TInterruptUser user : entry.getValue()) {
					if (user.reqPriority >= 0) {
						priority = user.reqPriority;
						break;
					}
				}
				mpBinding.addDefine("iv"+entry.getKey()+"_Priority", String.valueOf(priority));
			}
		}
		boolean Inited = getSettingsForUnusedIoPins(InitInfo);
		// Unused-pin defines are produced only for the target CPU.
		if (Inited && peSts.TgtCpu == this) {
			TImgIndxsArr imageIndexes = new TImgIndxsArr(0);
			ImgIndPos = new TImgIndxsArrWithWrtPos(imageIndexes);
			Pins = getRes(TAnyDevice.CPU_DEVICES_Pin_IOport,TAnyDevice.EMPTY_DEVICE,ImgIndPos);
			try {
				// This walks backwards because Pins.delete shifts the later entries. Index Ind-1
				// must stay aligned with imageIndexes, which is filled in the same order as Pins.
				// Only pins whose image index is 0 are kept.
				for ( Ind=Pins.count(); Ind>0; Ind--) {
					if (imageIndexes.getImageIndex(Ind-1) == 0) {
						SelPinName = Pins.get(Ind-1);
						SelPinNameIdent = Utils_Text.makeIdentifier_Chars(SelPinName);
						Set<TAnyDevice.TCPUDevices> Access = getResAttr(SelPinName);
						switch (InitInfo.Dir) {
							case dirINPUT:
								if (Access.contains(TAnyDevice.TCPUDevices.d_PortInput)) {
										makeDefines_setInputMode(mpBinding,SelPinName,SelPinNameIdent, InitInfo, Access);
										//case of either Output or InputOutput (InputOutput means an input or an output can be selected)
								} else if (Access.contains(TAnyDevice.TCPUDevices.d_PortOutput)) {
										makeDefines_setOutputMode(mpBinding, SelPinNameIdent, InitInfo, Access);
								}
									break;
							case dirOUTPUT:
								if (Access.contains(TAnyDevice.TCPUDevices.d_PortOutput)) {
										makeDefines_setOutputMode(mpBinding, SelPinNameIdent, InitInfo, Access);
										//case of either Input or InputOutput (InputOutput means an input or an output can be selected)
								} else if (Access.contains(TAnyDevice.TCPUDevices.d_PortInput)) {
										makeDefines_setInputMode(mpBinding,SelPinName,SelPinNameIdent, InitInfo, Access);
								}
									break;
							default: // unknown direction, remove the pin from the list
								Pins.delete(Ind-1);
									// Continue skips the pin item's defines for a pin that has
									// just been removed from the list.
									continue;
						}
						WasRenamePeripheries = peSts.CnfRenamePeripheries;
						try {
							// The previous setting is restored in the finally block even if the
							// pin item throws.
							peSts.CnfRenamePeripheries = false; // renaming is suppressed while the pin item makes its defines
							((TPortItem)FInitUnusedPinItem).setSymbol("InitUnusedPin_"+SelPinNameIdent);
							((TPortItem)FInitUnusedPinItem).setText(SelPinName);
							((TPortItem)FInitUnusedPinItem).makeDefines(mpBinding);
						} finally {
							peSts.CnfRenamePeripheries = WasRenamePeripheries;
						}
					} else {
						Pins.delete(Ind-1);
					}
				}
				mpBinding.addList("InitUnusedPinList", new TListInfo(Macros.TListType.ltSTRINGLIST, Pins));
				// Pins now belongs to the TListInfo. Clearing the reference stops the finally
				// block from destroying it, while an exception before this point still frees it.
				Pins = null; // don't free - Pins is assigned directly to an ListInfo 
			} finally {
				if (Pins != null) {
					Pins.Destroy();
				}
				ImgIndPos.Destroy();
			}
		}
		// various defines
		mainDefines(mpBinding);
	  // create speed mode app defines
		TMacroProcessor MP = peSts.MP;
		if (!MP.hiddenAppDefines() && getCompEnabled() 
				&& oldSpeedModes_MainPrescalerItems[Types.TSpeedMode.speedHIGH.ordinal()] != null) {
			for (Types.TSpeedMode Speed : Types.OLD_SUPPORTED_SPEED_MODES_ENUMSET) {
				if (getSpeedModeEnabled(Speed, false)) {
					MP.redefineApp(Speed.getCapName() + "SpeedClock",
							getMainPrescalerValue(Speed));
				}
			}
		}
		// Defining CPU Spec Regs
		if (FCPU_variant_SpecRegList != null) {
			for (Ind = FCPU_variant_SpecRegList.count(); Ind > 0; Ind--) {
				String specRegName = FCPU_variant_SpecRegList.getName(Ind-1);;
				mpBinding.addDefine("CPUDB_" + specRegName,
						FCPU_variant_SpecRegList.getValue(Ind - 1));
			}
		}

		if (pluginExtraSymbols != null) {
			for (Map.Entry<String, String> entry : pluginExtraSymbols.entrySet()) {
				mpBinding.addDefine(entry.getKey(), entry.getValue());
			}
		}
		
	}


	
	public void clearPluginExtraSymbols() {
		if (pluginExtraSymbols != null) {
			pluginExtraSymbols.clear();
		}
	}



	/**
	 * This returns false when the map is absent or the name already exists, so the first value
	 * registered for a name is kept.
	 */
	public boolean addPluginExtraSymbol(String name, String value) {
		if (pluginExtraSymbols == null) {
			return false;
		}
		if (pluginExtraSymbols.containsKey(name)) {
			return false;
		}
		pluginExtraSymbols.put(name,  value);
		return true;
	}



	public void mainDefines (TMP_Bindings mpBinding) {
		defineCopServiceReg(mpBinding, false);
		if (CompilerProperties != null) {
			CompilerProperties.makeDefines(mpBinding);
		}
	}


	public String get_RegisterName(String ResName, Set<TAnyDevice.TCPUDevices> Wanted) {
		String Result = "";
		Result = getRegisterName(ResName,Wanted);
		if (Result.length() == 0) {
			Utils_Console.logConsoleError_Internal("Unknown register name, error in CPU database for peripheral \"" +ResName+"\"");
			BigInteger addr = getControlRegAddr(ResName,Wanted);
			// The fallback name uses the decimal address, so address 4096 gives "Reg4096".
			Result = "Reg"+ String.valueOf(addr);
		}
		return Result;
	}



	public void defControlReg(TMP_Bindings mpBinding, String symbol, String resName, TAnyDevice.TCPUDevices regAccess) {
		EnumSet<TAnyDevice.TCPUDevices>regAccessSet = EnumSet.of(regAccess);
		BigInteger Addr = getControlRegAddr(resName, regAccessSet);
		// Registers with an undefined address get no defines.
		if (Addr.compareTo(TCPUDev.UNDEFINED_REGISTER_ADDRESS) != 0) {
			makeRegDefines(mpBinding, 0, symbol,get_RegisterName(resName, regAccessSet), Addr);
		}
	}


	
	public void makeRegDefines(TMP_Bindings mpBinding, int regNum, String symbol, String regName, BigInteger addr) {
		// A negative regNum appends to the "Regs"/"Addrs" lists. 0 defines names without a suffix.
		// With symbol "Tmr", regNum 2 defines "TmrReg_2" and "TmrAddr_2".
		if (regNum < 0) {
			mpBinding.addToList(symbol + "Regs", regName);
			mpBinding.addToList(symbol + "Addrs", String.valueOf(addr));
		} else {
			String Suffix = "";
			if ((regNum) > 0) {
				Suffix = "_" + String.valueOf(regNum);
			}
			mpBinding.addDefine(symbol + "Reg" + Suffix, regName);
			mpBinding.addDefine(symbol + "Addr" + Suffix, String.valueOf(addr));
		}
	}



	/**
	 * These entries go to the macro processor's program lists, not to a binding.
	 */
	public void makeNoRegDefines(String Symbol) {
		peSts.MP.addToPrgList(Symbol+"Regs", "undef");
		peSts.MP.addToPrgList(Symbol+"Addrs", "undef");
	}


	private static void defineTmgPrgSymb(
			TMP_Bindings mpBinding,
			CpuComponents.TDefineSymbType DefSymbType,
			String SymbName,
			String SymbValue) {
		switch (DefSymbType) {
			case defSYMBOL:	mpBinding.addDefine(SymbName, SymbValue); break;
			case defLIST_ITEM:	mpBinding.addToList(SymbName, SymbValue); break;
			default:
				// Other types only trigger the assertion, and no symbol is defined.
				DelphiSystem.Assert(false, "TCpu.defineTmgPrgSymb - unsupported DefSymbType");
		}
	}


	
	public void makeTimeValue(TMP_Bindings mpBinding, String Symbol, String Suffix, double Value, boolean NormalVal, boolean MulVal, byte MaxExp, CpuComponents.TDefineSymbType DefSymb) {
	 // examines Value and makes it reachable by the macro processor in NormalVal and
	 // in MulVal representation.
		byte Exp=0;
		// The limit equals the largest signed 32-bit integer. Larger values are emitted as
		// "toobig" instead of a number.
		if ((Value)<= Integer.MAX_VALUE) {
			if (NormalVal) {
				defineTmgPrgSymb(mpBinding, DefSymb, Symbol+Suffix, String.valueOf(SYSTEM.Round(Value)));
			}
			if (MulVal) {
				Exp=0;
			// scale by 256 until the value reaches 2^24 or the exponent reaches MaxExp
				while ((Value+1e-06 < 16777216.0) && (Exp < MaxExp)) {
					Value*=256;
					Exp++;
				}
				defineTmgPrgSymb(mpBinding, DefSymb, Symbol+"R"+Suffix, Utils.extendedToStr(Value));
				defineTmgPrgSymb(mpBinding, DefSymb, Symbol+"E"+Suffix, String.valueOf(Exp));
			}
		} else {
		// value too big
			if (NormalVal) {
				defineTmgPrgSymb(mpBinding, DefSymb, Symbol+Suffix, "toobig");
			}
			if (MulVal) {
				defineTmgPrgSymb(mpBinding, DefSymb, Symbol+"R"+Suffix, "toobig");
				defineTmgPrgSymb(mpBinding, DefSymb, Symbol+"E"+Suffix, "toobig");
			}
		}
	}



	public double roundValueForInterval(boolean Max, double Value) {
		double Result = 0;
		if (Value <= Integer.MAX_VALUE) {
			if (Max) { // Maximum of an interval
				// The small offset absorbs float error, so 4.9999999995 gives 5, while 4.7 gives
				// 4.
				Result = SYSTEM.Trunc(Value + 0.0000000009);
			} else { // Minimum of an interval
				// A fractional part above 1e-9 rounds up, so 4.3 gives 5. Otherwise Value is
				// returned unchanged, so 4.0000000005 keeps its fraction. Values above the 32-bit
				// limit are returned unchanged in both modes.
				if (SYSTEM.Frac((Value)) > 0.000000001) {
					Result = SYSTEM.Trunc(Value+1);
				} else {
					Result = Value;
				}
			}
		} else {
			Result = Value;
		}
		return Result;
	}


    /**
     * TimeTypes is a bit set. 2 gives _us/_ms/_s, 4 gives _real, 8 gives the R and E variants,
     * 0x10 gives MHz/kHz/Hz, and 0x20 gives their R and E variants.
     */
    public void makeTimeDefines(TMP_Bindings mpBinding, int TimeNum, boolean ForceSuffix, double Time_us, String Symbol, int TimeTypes, byte MaxExp) {
        StringBuffer Suffix = new StringBuffer();
        String RealValueStr = "";
        double MHz = 0.0;
        double DefVal = 0.0;
        boolean RoundInterval = false;
        boolean NormalVal = false;
        boolean MulVal = false;
        // A zero or negative TimeNum gives no numeric suffix unless ForceSuffix is set; zero with
        // ForceSuffix yields "0".
        if (TimeNum <= 0 && !ForceSuffix) {
            Suffix.setLength(0);
        } else {
            Suffix.setLength(0);
            Suffix.append(String.valueOf(TimeNum));
        }
        CpuComponents.TDefineSymbType DefSymb;
        // TimeNum 0 is still a list item, even when it has no suffix.
        if (TimeNum >= 0) {
            DefSymb = CpuComponents.TDefineSymbType.defLIST_ITEM;
        } else {
            DefSymb = CpuComponents.TDefineSymbType.defSYMBOL;
        }
        // A negative time means unknown. Every name the value branch could define is still
        // defined, as "undef", under the same bit rules, including the 0x100 exclusion of
        // _real_us.
        if (Time_us < 0.0) {
            if (0 != (2 & TimeTypes)) {
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + Suffix + "_us", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + Suffix + "_ms", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + Suffix + "_s", "undef");
            }
            if (0 != (4 & TimeTypes)) {
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + Suffix + "_real", "undef");
                if (0 == (0x100 & TimeTypes)) {
                    defineTmgPrgSymb(mpBinding, DefSymb, Symbol + Suffix + "_real_us", "undef");
                }
            }
            if (0 != (8 & TimeTypes)) {
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + "R" + Suffix + "_us", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + "R" + Suffix + "_ms", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + "R" + Suffix + "_s", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + "E" + Suffix + "_us", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + "E" + Suffix + "_ms", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + "E" + Suffix + "_s", "undef");
            }
            if (0 != (0x10 & TimeTypes)) {
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + Suffix + "_MHz", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + Suffix + "_kHz", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + Suffix + "_Hz", "undef");
            }
            if (0 != (0x20 & TimeTypes)) {
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + "R" + Suffix + "_MHz", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + "R" + Suffix + "_kHz", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + "R" + Suffix + "_Hz", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + "E" + Suffix + "_MHz", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + "E" + Suffix + "_kHz", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + "E" + Suffix + "_Hz", "undef");
            }
        } else {
            boolean Time_Max = (0x40 & TimeTypes) != 0;
            // Bit 0x40 rounds and sets Time_Max; bit 0x80 rounds with Time_Max false. Each unit is
            // rounded on its own after scaling, not taken from the rounded microsecond value.
            RoundInterval = (0x80 & TimeTypes) != 0 || (0x40 & TimeTypes) != 0;
            if ((2 & TimeTypes) != 0 || (8 & TimeTypes) != 0) {
                NormalVal = (2 & TimeTypes) != 0;
                MulVal = (8 & TimeTypes) != 0;
                if (RoundInterval) {
                    DefVal = roundValueForInterval(Time_Max, Time_us);
                } else {
                    DefVal = Time_us;
                }
                makeTimeValue(mpBinding, Symbol, Suffix + "_us", DefVal, NormalVal, MulVal, MaxExp, DefSymb);
                // Bit 0x100 multiplies where it would otherwise divide. Example: Time_us 2500
                // gives 2.5 for _ms and 0.0025 for _s without the bit, or 2500000 and 2500000000
                // with it.
                if (0 != (0x100 & TimeTypes)) {
                    DefVal = Time_us * 1000.0;
                } else {
                    DefVal = Time_us / 1000.0;
                }
                if (RoundInterval) {
                    DefVal = roundValueForInterval(Time_Max, DefVal);
                }
                makeTimeValue(mpBinding, Symbol, Suffix + "_ms", DefVal, NormalVal, MulVal, MaxExp, DefSymb);
                if (0 != (0x100 & TimeTypes)) {
                    DefVal = Time_us * 1000000.0;
                } else {
                    DefVal = Time_us / 1000000.0;
                }
                if (RoundInterval) {
                    DefVal = roundValueForInterval(Time_Max, DefVal);
                }
                makeTimeValue(mpBinding, Symbol, Suffix + "_s", DefVal, NormalVal, MulVal, MaxExp, DefSymb);
            }
            if ((4 & TimeTypes) != 0) {
                if (0 != (0x100 & TimeTypes)) {
                    RealValueStr = Utils_Convert.realToStr1_12(Time_us * 1000000.0);
                } else {
                    defineTmgPrgSymb(mpBinding, DefSymb, Symbol + Suffix + "_real_us", Utils_Convert.realToStr1_12(Time_us));
                    RealValueStr = Utils_Convert.realToStr1_12(Time_us / 1000000.0);
                }
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + Suffix + "_real", RealValueStr);
            }
            if ((0x10 & TimeTypes) != 0 || (0x20 & TimeTypes) != 0) {
                NormalVal = (0x10 & TimeTypes) != 0;
                MulVal = (0x20 & TimeTypes) != 0;
                // A zero time gives 0 MHz instead of an infinite frequency. Example: Time_us 2
                // gives 0.5 MHz, 500 kHz and 500000 Hz.
                if (Time_us == 0.0) {
                    MHz = 0.0;
                } else {
                    MHz = 1.0 / Time_us;
                }
                if (RoundInterval) {
                    DefVal = roundValueForInterval(Time_Max, MHz);
                } else {
                    DefVal = MHz;
                }
                makeTimeValue(mpBinding, Symbol, Suffix + "_MHz", DefVal, NormalVal, MulVal, MaxExp, DefSymb);
                DefVal = MHz * 1000.0;
                if (RoundInterval) {
                    DefVal = roundValueForInterval(Time_Max, DefVal);
                }
                makeTimeValue(mpBinding, Symbol, Suffix + "_kHz", DefVal, NormalVal, MulVal, MaxExp, DefSymb);
                DefVal = MHz * 1000000.0;
                if (RoundInterval) {
                    DefVal = roundValueForInterval(Time_Max, DefVal);
                }
                makeTimeValue(mpBinding, Symbol, Suffix + "_Hz", DefVal, NormalVal, MulVal, MaxExp, DefSymb);
            }
        }
    }

    //makeTimeDefines

    public void makeTicksDefines(TMP_Bindings mpBinding, int TimeNum, boolean ForceSuffix, double Ticks, String Symbol, int TimeTypes, byte MaxExp) {
        StringBuffer Suffix = new StringBuffer();
        double IntTicks = 0.0;
        // Bit 1 gates only the tick symbols. The time symbols below are always produced.
        if ((1 & TimeTypes) != 0) {
            if (TimeNum <= 0 && !ForceSuffix) {
                Suffix.setLength(0);
            } else {
                Suffix.setLength(0);
                Suffix.append(String.valueOf(TimeNum));
            }
            CpuComponents.TDefineSymbType DefSymb;
            if (TimeNum >= 0) {
                DefSymb = CpuComponents.TDefineSymbType.defLIST_ITEM;
            } else {
                DefSymb = CpuComponents.TDefineSymbType.defSYMBOL;
            }
            if (Ticks < 0.0) {
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + Suffix + "_ticks", "undef");
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + Suffix + "_ticksR", "undef");
            } else {
                IntTicks = Ticks;
                // 0x80 rounds ticks up and takes precedence over 0x40, which rounds down. Example:
                // 3.2 gives 4 or 3. _ticksR always keeps the unrounded count.
                if ((0x80 & TimeTypes) != 0) {
                    if (SYSTEM.Frac(IntTicks) != 0) {
                        IntTicks = IntTicks + 1.0 - SYSTEM.Frac(IntTicks);
                    }
                } else if ((0x40 & TimeTypes) != 0)
                {
                    IntTicks -= SYSTEM.Frac(IntTicks);
                }
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + Suffix + "_ticks", Utils.extendedToStr(IntTicks));
                defineTmgPrgSymb(mpBinding, DefSymb, Symbol + Suffix + "_ticksR", Macros.realToMacroValue(Ticks));
            }
        }
        // A clock below 1e-9 counts as unknown, so the time symbols become "undef" instead of
        // dividing by almost zero.
        if (getInternalClock() < 1e-9) {
            makeTimeDefines(mpBinding, TimeNum, ForceSuffix, -1.0, Symbol, TimeTypes, MaxExp);
        } else {
            // Example: 1000 ticks with prescToTicks() 1 and a clock of 8 pass 125 as Time_us.
            makeTimeDefines(mpBinding, TimeNum, ForceSuffix, Ticks / prescToTicks() / getInternalClock(), Symbol, TimeTypes, MaxExp);
        }
    }

    //makeTicksDefines

    public String getTimerCounter(String TimerName) {
        String Result = "";
        // A shared device has no single timer counter, so an empty string is returned.
        int Ind = SharedDevs.indexOf(TimerName);
        if (Ind >= 0) {
            Result = "";
            return Result;
        }
        Result = getFather(TimerName, TAnyDevice.CPU_DEVICES_TimerCounter);
        return Result;
    }


    /**
     * Collects the users of every timer counter above TimerName, without duplicates. It then
     * invalidates their macro symbols and rechecks their counters, skipping Item itself.
     */
    public void invalidateSymbolsForTimerCCFUsers(String TimerName, TInspItem Item) {
        TStringList Users = null;
        int Ind = 0;
        int UInd = 0;
        TInspItem OwItem = null;
        TStringList Fthrs = getFathers(TimerName, TAnyDevice.CPU_DEVICES_TimerCounter);
        TStringList Families = new TStringList();
        try {
            for (Ind = Fthrs.count(); Ind > 0; Ind--) {
                Users = getFamily(Fthrs.get(Ind - 1));
                try {
                    for (UInd = Users.count(); UInd > 0; UInd--) {
                        if (Families.indexOf(Users.get(UInd - 1)) < 0) {
                            Families.add(Users.get(UInd - 1));
                        }
                    }
                } finally {
                    // Each family list is destroyed even if adding to Families throws.
                    Users.Destroy();
                }
            }
            for (Ind = Families.count(); Ind > 0; Ind--) {
                OwItem = getResOwnerItem(Families.get(Ind - 1));
                if (OwItem != null) {
                    // The item that triggered the change is skipped; only the other users are
                    // refreshed.
                    if (OwItem != Item) {
                        if (Beans.getBeanFromItem(OwItem) != null) {
                            Beans.getBeanFromItem(OwItem).invalidateMacroDefines(false);
                            if (OwItem instanceof TCfpiItem && ((TCfpiItem) OwItem).getCounter() != null) {
                                ((TCfpiItem) OwItem).getCounter().checkIt_Ex();
                            } else if (OwItem instanceof TCaptItem && ((TCaptItem) OwItem).FCounter != null) {
                                ((TCaptItem) OwItem).FCounter.checkIt_Ex();
                            }
                        }
                    }
                }
            }
        } finally {
            Families.Destroy();
            Fthrs.Destroy();
        }
    }


    public void useTimer(String TimerName, TInspItem Item, boolean PWM, boolean PPG) {
        TStringList Users = null;
        int Ind = SharedDevs.indexOf(TimerName);
        // A shared timer records only the using component's name. It is not reserved through
        // useRes and triggers no invalidation.
        if (Ind >= 0) {
            Users = ((TCompPred) SharedDevs.getObject(Ind)).getSharedResUsers();
            if (Users != null) {
                Users.add(Beans.getCompFromItem(Item, peSts).getCompName());
            }
            return;
        }
        useRes(TimerName, Item);
        invalidateSymbolsForTimerCCFUsers(TimerName, Item);
    }


    public void unuseTimer(String TimerName, TInspItem Item, boolean PWM) {
        TStringList Users = null;
        int Ind = SharedDevs.indexOf(TimerName);
        if (Ind >= 0) {
            Users = ((TCompPred) SharedDevs.getObject(Ind)).getSharedResUsers();
            if (Users != null) {
                // Removes one matching entry, so names added twice by useTimer need two calls.
                Ind = Users.find_Java(Beans.getCompFromItem(Item, peSts).getCompName());
                if (Ind >= 0) {
                    Users.delete(Ind);
                }
            }
            return;
        }
        unuseRes(TimerName, Item);
        invalidateSymbolsForTimerCCFUsers(TimerName, Item);
    }


    public int getSelPriorityValue(String Priority, int Pocet, TPLimit Limits) {
        return DevsProc.devsproc_getSelPriorityValue(Priority, Pocet, Limits, PrioritySwap);
    }

    //getSelPriorityValue

    public int getSelEventPriorityValue(String Priority, int Pocet, TPLimit Limits, int IntrPriority, StringBuffer WarnMsg) {
        int Result = 0;
        TLimit ChangedMinValue = null;
        TLimit ChangedDisValue = null;
        int ChangedMinI = 0;
        int ChangedDisI = 0;
        boolean ResultReady = false;
        Result = -1;
        WarnMsg.setLength(0);
        // -1 means the event uses the interrupt's own priority.
        if ("same as interrupt".contentEquals(Priority)) { //same as interrupt
            Result = -1;
        } else if ("interrupts disabled".contentEquals(Priority)) { //disabled
            // Without swap, the disabled level is the Till of the last range; with swap it is the
            // From of the current range. The cursor is left on that last range.
            if (Pocet > 0 && Limits != null) { //ma vetsi skupinu priorit, takze vyber hodny
                if (!PrioritySwap) {
                    while (Pocet > 1) {
                        Pocet--;
                        Limits.incCurPos();
                    }
                    Result = (int) Limits.getCurTill();
                } else {
                    Result = (int) Limits.getCurFrom();
                }
            } else { //nema vetsi skupinu priorit
                Result = 1;
            }

        } else if ("interrupts enabled".contentEquals(Priority)) { //enabled
            if (Pocet > 0 && Limits != null) {
                if (!PrioritySwap) {
                    Result = (int) Limits.getCurFrom();
                } else {
                    // This mirrors the disabled case: enabled takes the opposite end of the
                    // ranges.
                    while (Pocet > 1) {
                        Pocet--;
                        Limits.incCurPos();
                    }
                    Result = (int) Limits.getCurTill();
                }
            } else {
                Result = 0;
            }

        } else {
            // A numeric priority needs at least one range; otherwise the result is -1, the same as
            // "same as interrupt".
            if (Pocet == 0 || Limits == null) {
                return -1;
            }
            ChangedMinI = -1;
            ChangedDisI = -1;
            ChangedMinValue = new TLimit();
            ChangedDisValue = new TLimit();
            try {
                // With PriorityLess and a known interrupt priority, one end of the ranges is set
                // aside first. Example: a single range 1..7, no swap. Priority "1" returns 1 at
                // once; otherwise the range becomes 2..7. If the range holds a single value, the
                // whole range is skipped and Pocet drops by one instead. These skips move the
                // cursor and are not undone.
                if (PriorityLess && IntrPriority >= 0) {   //{ jen pro toto bude o 1 zvetsen, ale i potom nemusi byt unikatni}
                    if (!PrioritySwap) {
                        if (Priority.contentEquals(String.valueOf(Limits.getCurFrom()))) {
                            return (int) Limits.getCurFrom();
                        }
                        if (Limits.getCurFrom() < Limits.getCurTill()) {
                            ChangedMinI = Limits.getCurPos();
                            ChangedMinValue.From = Limits.getCurFrom();
                            ChangedMinValue.Till = Limits.getCurTill();
                            Limits.setCurFrom(Limits.getCurFrom() + 1);
                        } else {
                            Limits.incCurPos();
                            Pocet--;
                        }
                    } else {
                        if (Priority.contentEquals(String.valueOf(Limits.getCurTill()))) {
                            return (int) Limits.getCurTill();
                        }
                        ChangedMinI = Limits.getCurPos();
                        // With swap the reserved end is the Till of the last of the Pocet ranges,
                        // counted from the cursor.
                        ChangedMinI += Pocet - 1;
                        if (Limits.c.a[ChangedMinI].From < Limits.c.a[ChangedMinI].Till) {
                            ChangedMinValue.From = Limits.c.a[ChangedMinI].From;
                            ChangedMinValue.Till = Limits.c.a[ChangedMinI].Till;
                            Limits.c.a[ChangedMinI].Till = Limits.c.a[ChangedMinI].Till - 1;
                        } else {
                            ChangedMinI = -1;
                            Pocet--;
                        }
                    }
                }
                // The second reservation takes the value that "interrupts disabled" would give:
                // the last Till without swap, the current From with swap. Continuing the example,
                // "7" returns 7; otherwise 2..6 goes to getSelPriorityValue. This keeps both
                // reserved values out of the plain mapping.
                ResultReady = false;
                if (PrioritySwap) {
                    if (Priority.contentEquals(String.valueOf(Limits.getCurFrom()))) {
                        Result = (int) Limits.getCurFrom();
                        ResultReady = true;
                    } else if (Limits.getCurFrom() < Limits.getCurTill()) {
                        ChangedDisI = Limits.getCurPos();
                        ChangedDisValue.From = Limits.getCurFrom();
                        ChangedDisValue.Till = Limits.getCurTill();
                        Limits.setCurFrom(Limits.getCurFrom() + 1);
                    } else {
                        Limits.incCurPos();
                        Pocet--;
                    }
                } else {
                    ChangedDisI = Limits.getCurPos();
                    ChangedDisI += Pocet - 1;
                    if (Priority.contentEquals(String.valueOf(Limits.c.a[ChangedDisI].Till))) {
                        Result = (int) Limits.c.a[ChangedDisI].Till;
                        ChangedDisI = -1;
                        ResultReady = true;
                    } else if (Limits.c.a[ChangedDisI].From < Limits.c.a[ChangedDisI].Till) {
                        ChangedDisValue.From = Limits.c.a[ChangedDisI].From;
                        ChangedDisValue.Till = Limits.c.a[ChangedDisI].Till;
                        Limits.c.a[ChangedDisI].Till = Limits.c.a[ChangedDisI].Till - 1;
                    } else {
                        ChangedDisI = -1;
                        Pocet--;
                    }
                }
                if (!ResultReady) {
                    Result = getSelPriorityValue(Priority, Pocet, Limits);
                }
            } catch (Exception _e) {
                PEDebug.printStackTraceForDebug(_e);
                Result = -1;
            }
            // restore the limits changed above
            if (ChangedDisI != -1) {
                Limits.c.a[ChangedDisI].From = ChangedDisValue.From;
                Limits.c.a[ChangedDisI].Till = ChangedDisValue.Till;
            }
            if (ChangedMinI != -1) {
                Limits.c.a[ChangedMinI].From = ChangedMinValue.From;
                Limits.c.a[ChangedMinI].Till = ChangedMinValue.Till;
            }
            ChangedMinValue.Destroy();
            ChangedDisValue.Destroy();
        }
        return Result;
    }

    //getSelEventPriorityValue

    public int getSameAsIntEventPriority(int Pocet, TPLimit Limits, int IntrPriority) {
        int Result = 0;
        Result = IntrPriority;
        // Example: interrupt priority 3 without swap and with PriorityLess gives 4. A negative
        // priority is passed through unchanged.
        if ((Result >= 0) && (!PrioritySwap)) {
            if (PriorityLess) {
                Result += 1;
            }
        }
        return Result;
    }

    //getSameAsIntEventPriority

    public boolean isEventPriorGtrThanIntrPrior(int EventPriority, int IntrPriority) {
        boolean Result = false;
        SYSTEM_PLONGINT refPocet = new SYSTEM_PLONGINT(0);

        TPLimit Limits = getEventPriorList(refPocet);
        if (refPocet.val != 0 && Limits != null) {
            if (PrioritySwap) {
                // With swap a smaller number is the higher priority, so equal or lower counts as
                // higher.
                Result = EventPriority <= IntrPriority || EventPriority == Limits.getCurFrom();
            } else {
                // Without swap, the comparison uses the last range, so the cursor of the returned
                // list is moved to it.
                Limits.setCurPos(Limits.getCurPos() + refPocet.val - 1);
                if (PriorityLess) {
                    // PriorityLess asks for a strictly higher value, matching the +1 in
                    // getSameAsIntEventPriority.
                    Result = EventPriority > IntrPriority || EventPriority == Limits.getCurTill();
                } else {
                    Result = EventPriority >= IntrPriority || EventPriority == Limits.getCurTill();
                }
            }
        } else { //nemuzu rici
            // Without a priority list the order cannot be judged, so the event is reported as
            // higher.
            Result = true;
        }
        return Result;
    }

    //isEventPriorGtrThanIntrPrior

    public String getIntPriority4DisplayOnly(int PriorityValue) {
        return String.valueOf(PriorityValue);
    }


  public TStringList getConnected(final String Res,
      final Set<TCPUDevices> Wanted,
      final Set<TCPUDevices> NotWanted,
      final boolean PinSignals) {
    TStringList Result;
    // An empty child list is treated like no children, and the lookup falls back to cooperatives.
    // The result may be null; the caller owns any list returned.
    Result = getPinChilds(Res, Wanted, NotWanted, PinSignals);
    if (Result != null) {
      if (Result.count() == 0) {
        SysUtils.DestroyNotNil(Result);
        Result = null;
      }
    }
    if (Result == null) {
      Result =
          getPinCooperatives(Res, Wanted, NotWanted, PinSignals);
    }
    return Result;
  }


  public String getConnectedOne(final String Res,
      final EnumSet<TCPUDevices> Wanted,
      final EnumSet<TCPUDevices> NotWanted,
      final boolean PinSignals) {
    String Result = "";
    TStringList Ress;
    Ress = getConnected(Res, Wanted, NotWanted, PinSignals);
    // Returns "" unless exactly one resource is connected. The temporary list is always destroyed.
    if ((Ress != null) && (Ress.count() == 1)) {
      Result = Ress.get(0);
    } else {
      Result = "";
    }
    if (Ress != null) {
      Ress.Destroy();
    }
    return Result;
  }


  /**
   * Recursive quicksort of the volatile registers list between MinInd and
   * MaxInd by address (ascending), then by width (wider first), then by
   * register name length (longer first).
   */
  void qsortVolatileRegistersByAddr(final TStringList TmpStrList,
      int MinInd,
      int MaxInd) {
    int Ind = 0, CmpInd = MinInd;
    TControlRegDevice CmpRegDev, A_RegDev = null;
    if (MinInd < MaxInd) {
      CmpRegDev = (TControlRegDevice) TmpStrList.getObject(CmpInd);
      Ind = CmpInd + 1;

      while (Ind <= MaxInd) {
        A_RegDev = (TControlRegDevice) TmpStrList.getObject(Ind);
        // An element goes before the pivot when its address is lower, or the address is equal and
        // it is wider, or address and width are equal and its name is longer. Ties in all three
        // keys stay after the pivot.
        if ((CmpRegDev.getAddressWithoutBase().compareTo(
            A_RegDev.getAddressWithoutBase()) > 0)
            || ((CmpRegDev.getAddressWithoutBase().compareTo(
                A_RegDev.getAddressWithoutBase()) == 0) && ((CmpRegDev.Width < A_RegDev.Width) || ((CmpRegDev.Width == A_RegDev.Width) && (A_RegDev
                .getRegisterName().length() > CmpRegDev
                .getRegisterName().length()))))) {
          // Moving an element to the pivot's index pushes the pivot one place right, so CmpInd
          // keeps pointing at the pivot.
          TmpStrList.move(Ind, CmpInd);
          CmpInd++;
        }
        Ind++;
      }

      // After the partition the pivot sits at CmpInd in its final place, so both recursive ranges
      // leave it out.
      qsortVolatileRegistersByAddr(TmpStrList, MinInd, CmpInd - 1);
      qsortVolatileRegistersByAddr(TmpStrList, CmpInd + 1, MaxInd);
    }
  }

  
  /**
   * Finds sub-registers in the list of registers sorted by address. For each
   * register, the following registers (up to 12) that are narrower, lie within
   * its address range and are recognised by {@code Utils.isSubReg} get it as
   * their main register, and its NumSubRegs count is increased.
   */
  void findVolatileSubRegisters(final TStringList TmpStrList) {
    int Ind = 0;
    int NextInd;
    TControlRegDevice MainRegDev =
      null;
    TControlRegDevice SubRegDev =
      null;
    BigInteger MaxSubRegAddr;
    Ind = 0;
    while (Ind < TmpStrList.count()) {
      MainRegDev =
          (TControlRegDevice) TmpStrList.getObject(Ind);
      // Last byte address covered by the main register, with the width rounded up to whole bytes.
      // For example, a 16-bit register at 0x40 gives 0x40 + (23 / 8 - 1) = 0x41, and an 8-bit one
      // gives 0x40 itself.
      MaxSubRegAddr =
        MainRegDev.getAddressWithoutBase().add(
            BigInteger.valueOf((MainRegDev.Width + 7) / 8 - 1));

      // Look at up to 12 following registers
      NextInd = 1;
      while (!((Ind + NextInd) >= TmpStrList.count())
          && (NextInd <= 12)) {
        SubRegDev =
            (TControlRegDevice) TmpStrList
                .getObject(Ind + NextInd);
        // This relies on the address sort. At one address wider registers come first, so a main
        // register always precedes its narrower sub-registers within the window.
        if ((MainRegDev.Width > SubRegDev.Width) && (SubRegDev
            .getAddressWithoutBase().compareTo(MaxSubRegAddr) <= 0)) {
          // Every index is visited as a possible main register, so a sub-register can itself be
          // the main register of still narrower ones.
          if (Utils.isSubReg(TmpStrList.get(Ind),
              TmpStrList.get(Ind + NextInd), MainRegDev.Width,
              SubRegDev.Width) != Utils.TSubRegType.srtNO_SUBREG) {
            MainRegDev.NumSubRegs++;
            // A register may get only one main register. A second matching candidate within the
            // window trips this assertion.
            DelphiSystem.Assert(
                SubRegDev.getMainRegDevice() == null,
                "TCpu.getVolatileRegistersBuffered, "
                    + "SubRegDev.mainRegDevice = null");
            SubRegDev.setMainRegDevice(MainRegDev);
          }
        }
        NextInd++;
      }
      Ind++;
    }
  }


  public void initVolatileRegistersMap() {
    // Nothing is built until the CPU model is initialised. Until then the map stays null and the
    // method can be called again later.
    if ((volatileRegistersMap == null) && IsCPUmodelInited) {
      int Ind = 0;
      TControlRegDevice RegDev;
      TStringList registersByAddress = getVolatileRegisters();
      int regCount = registersByAddress.count();

      // Determine the alphabetically sorted list of register names
      TStringList alphabeticallySortedRegisters =
          new TStringList(2);
      alphabeticallySortedRegisters.assign(registersByAddress);
      // The alphabetical copy is set to reject duplicate register names, since the map and the
      // name chain both assume names are unique.
      alphabeticallySortedRegisters.duplicates = Classes.TDuplicates.dupError;
      alphabeticallySortedRegisters.setSorted(true);
      volatileRegisterAlphabeticallyFirst =
          (TControlRegDevice) alphabeticallySortedRegisters
              .getObject(0);
      // Links each register to its alphabetical successor. It starts at regCount - 2, so no
      // successor is set here on the last one.
      for (int i = regCount - 2; i >= 0; i--) {
        RegDev =
            (TControlRegDevice) alphabeticallySortedRegisters
                .getObject(i);
        RegDev.setNextAlphabetRegDevice(
            (TControlRegDevice) alphabeticallySortedRegisters.getObject(i + 1));
      }

      /*
       * Create the hash map which maps register names to the register devices
       */
      volatileRegistersMap =
              new HashMap<String, TControlRegDevice>();
      for (int i = regCount - 1; i >= 0; i--) {
        RegDev =
            (TControlRegDevice) alphabeticallySortedRegisters
                .getObject(i);
        volatileRegistersMap.put(RegDev.getRegisterName(), RegDev);
      }

      // Now find Sub-Registers of volatile Registers
      registersByAddress.setSorted(false);
      qsortVolatileRegistersByAddr(registersByAddress, 0,
          regCount - 1);
      findVolatileSubRegisters(registersByAddress);

      Ind = registersByAddress.count();
      if (Ind > 0) {
        RegDev =
            (TControlRegDevice) registersByAddress.getObject(Ind - 1);
        // One past the end of the highest register. After the sort the last entry has the highest
        // address; at equal address it is the narrowest. For example, a 32-bit register at 0x100
        // gives 0x104. Width / 8 truncates, so a 12-bit register adds 1.
        FMaxVolatileRegisterAddress =
            RegDev.getAddressWithoutBase().add(
                BigInteger.valueOf(RegDev.Width / 8));
        // Builds the chain of registers in address order. This chain and the name chain are used
        // next to the map.
        for (int i = regCount - 2; i >= 0; i--) {
          RegDev =
              (TControlRegDevice) registersByAddress.getObject(i);
          RegDev.setNextAddrDevice(
              (TControlRegDevice) registersByAddress.getObject(i + 1));
        }
        volatileRegisterAtFirstAddress =
            (TControlRegDevice) registersByAddress.getObject(0);
      } else {
        volatileRegisterAtFirstAddress = null;
      }
      // Only the temporary address list is released. The register devices stay referenced by the
      // map and by both chains.
      registersByAddress.Destroy();
    }
  }


  public Map<String, TControlRegDevice> getVolatileRegistersMap() {
    // The result can still be null when the CPU model is not yet initialised.
    if (volatileRegistersMap == null) {
      initVolatileRegistersMap();
    }
    return volatileRegistersMap;
  }


  public TStringList getPeripheralRegisters(final String prphName, TStringList timerModules) {
    TStringList Result = null;
    TStringList PrphFamily = null;
    TStringList PrphSubFamily = null;
    TStringList TimSubModes = null;
    TStringList ChPrphs = null;
    TStringList deviceRegs = null;
    int TIM = 0;
    int TIMM = 0;
    TRegisterBunch RB = new TRegisterBunch();

    Map<String, TControlRegDevice> allRegsMap = getVolatileRegistersMap();

    if (timerModules != null) {
      TIM = timerModules.indexOf(prphName);
      if ((TIM >= 0) && (timerModules.getObject(TIM) != null)) {
        TimSubModes = (TStringList) timerModules.getObject(TIM);
        TIMM = TimSubModes.count();
        if (TIMM > 0) {
          // The family is a copy of the submode list, so destroying it at the end leaves the list
          // held by timerModules intact.
          PrphFamily = new TStringList();
          PrphFamily.assign(TimSubModes);
          while (TIMM > 0) {
            TIMM--;
            ChPrphs =
                getChilds(TimSubModes.get(TIMM), TAnyDevice.EMPTY_DEVICE, TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt, null);
            PrphFamily.addStrings(ChPrphs);
            if (ChPrphs != null) {
              ChPrphs.Destroy();
            }
          }
        }
      }
    }

    if ((PrphFamily == null)) {
      if (existRes(prphName)) {
        // A module with no children takes its cooperatives as its family instead.
        if (getResAttr(prphName).contains(TCPUDevices.d_Module)) {
          PrphFamily =
              getChilds(prphName, TAnyDevice.EMPTY_DEVICE, TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt, null);
          if ((PrphFamily == null) || (PrphFamily.count() == 0)) {
            SysUtils.DestroyNotNil(PrphFamily);
            PrphFamily = null;
            PrphFamily =
                getCooperatives(prphName, TAnyDevice.EMPTY_DEVICE, TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt);
          }
        } else {
          PrphFamily =
              getChilds(prphName, TAnyDevice.EMPTY_DEVICE, TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt, null);
          // Only the CPU resource in MCU init mode also takes its cooperatives.
          if (peSts.McuInit && "CPU".contentEquals(prphName)) {
            ChPrphs =
                getCooperatives(prphName, TAnyDevice.EMPTY_DEVICE, TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt);
            PrphFamily.addStrings(ChPrphs);
            if (ChPrphs != null) {
              ChPrphs.Destroy();
            }
          }

        }

        // Counting down from the original count means entries appended inside this loop are not
        // visited, so children of timer counters are not expanded a further level.
        TIM = PrphFamily.count();
        while (--TIM >= 0) {
          if (getResAttr(PrphFamily.get(TIM)).contains(TCPUDevices.d_TimerCounter)) {
            PrphSubFamily =
                getChilds(PrphFamily.get(TIM), TAnyDevice.EMPTY_DEVICE, TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt, null);
            TIMM = PrphSubFamily.count();
            while (TIMM > 0) {
              TIMM--;
              if ((PrphFamily.indexOf(PrphSubFamily.get(TIMM))) < 0) {
                PrphFamily.add(PrphSubFamily.get(TIMM));
              }
            }
          }
        }
        // The peripheral itself always belongs to its family, so its own registers are read too.
        PrphFamily.add(prphName);
      } else {
        // An unknown resource gives an empty family and so an empty result.
        PrphFamily = new TStringList();
      }
    }

    try {
      // Read Peripheral's Register List
      Result = new TStringList(0);

      // The list is sorted and ignores duplicates while filling, so a register reached through
      // several family members or through both the register list and the bunch appears only once.
      // Sorting is switched off before returning, and the alphabetical order stays.
      Result.setSorted(true);
      Result.duplicates = Classes.TDuplicates.dupIgnore;

      for (String periphery : PrphFamily) {
        boolean hasBunch;
        deviceRegs = getDeviceRegisters(periphery, false);
        if (deviceRegs != null) {
          for (String regEntry : deviceRegs) {
            // Device entries are "name=validity mask" (a register device gives its bare name).
            // Names with no entry in the volatile register map are skipped.
            String regName = regEntry.split("=")[0];
            TControlRegDevice regDevice = allRegsMap.get(regName);
            if (regDevice != null) {
              Result.addObject(regName, regDevice);
            }
          }
          deviceRegs.Destroy();
        }

        // RB is reused for every family member and is refilled by each call.
        hasBunch = getRegisterBunch(periphery, RB);
        if (hasBunch && (RB.Names != null)) {
          for (String regName : RB.Names) {
            TControlRegDevice regDevice = allRegsMap.get(regName);
            if (regDevice != null) {
              Result.addObject(regName, regDevice);
            }
          }
        }
      }
      Result.setSorted(false);
    } finally {
      PrphFamily.Destroy();
    }
    return Result;
  }

  
  @Deprecated
  public TStringList getPeripheralRegisters(final String prphName) {
    return getPeripheralRegisters(prphName, getTimerModes());
  }


  /**
   * Tells whether parent peripherals have been assigned to all registers.
   */
  public boolean areParentPeripheralsAssignedToAllRegisters() {
    return parentPeripheralsAssignedToAllRegisters;
  }


  /**
   * Assigns the parent peripheral to the registers of all visible peripherals
   * and modules. Submodes of timer modules are replaced by their timer module.
   */
  void assignParentPeripheralsForAllRegisters() {
    // The assignment is done only once
    if (parentPeripheralsAssignedToAllRegisters) {
      return;
    }

    boolean reportInvalidAssignment =
        isPinsModelSupported() || isPropertyModelSupported();

    TStringList visibleDevices, timerSubModes, modules, peripheralRegisters;
    TControlRegDevice regDevice;

    visibleDevices =
        getRes(TAnyDevice.CPU_DEVICES_Visible, TAnyDevice.EMPTY_DEVICE, null);
    visibleDevices.remove("PinSettings"); // remove the "pseudo" visible resource
    // Modules with the Visible attribute are excluded here because the visible list already holds
    // them.
    modules = getRes(TAnyDevice.CPU_DEVICES_Module, TAnyDevice.CPU_DEVICES_Visible, null);
    visibleDevices.addStrings(modules);
    
    TStringList timersModules = getTimerModes();

    // Replace visible timer submodes by their timer module
     if (timersModules != null) {
      String timerModule = null;
      for (int timerModuleIndex = timersModules.count(); --timerModuleIndex >= 0;) {
        timerSubModes = (TStringList) timersModules.getObject(timerModuleIndex);
        if (timerSubModes != null) {
          timerModule = timersModules.get(timerModuleIndex);
          boolean anyRemoved = false; 
          for (String timerSubMode : timerSubModes) {
            int index = visibleDevices.indexOf(timerSubMode);
            if (index >= 0) {
              visibleDevices.delete(index);
              anyRemoved = true;
            }
          }
          // The timer module is added only when one of its submodes was visible, and at most once.
          if (anyRemoved && visibleDevices.indexOf(timerModule) < 0) {
            visibleDevices.add(timerModule); // add the timer module in place of its removed submodes
          }
        }
      }
    }

    for (String device : visibleDevices) {
      peripheralRegisters = getPeripheralRegisters(device, timersModules);
      for (int regIndex = peripheralRegisters.count(); --regIndex >= 0;) {
        regDevice =
            (TControlRegDevice) peripheralRegisters.getObject(regIndex);
        // A register reached from several devices gets setParentPeripheral called once for each of
        // them, in list order.
        regDevice.setParentPeripheral(device,
            reportInvalidAssignment);
      }
    }

    parentPeripheralsAssignedToAllRegisters = true;

    // Report registers with a defined address that have no parent peripheral
    if (reportInvalidAssignment && PEDebug.isFSLdebug()) {
      for (TControlRegDevice reg : getVolatileRegistersMap().values()) {
        if ((reg.getParentPeripheral() == null)
            && !reg.getAddressWithoutBase().equals(
                TCPUDev.UNDEFINED_REGISTER_ADDRESS)) {
          Utils_Console.logConsoleError_Internal(getCompType()
              + ": Register '" + reg.getRegisterName() + "'"
              + " is not assigned to any peripheral");
        }
      }
    }
  }


  /**
   * returns the value (initialization value) for the special register
   * <CODE>specRegName</CODE> of the given component <CODE>prphName</CODE>.
   *
   * @return the value (initialization value) for the special register
   *         <CODE>specRegName</CODE> of the given component
   *         <CODE>prphName</CODE>. Empty string "" will be returned
   *         when it is not found.
   */
  public String getSpecialRegisterValue(String prphName,
      String specRegName) {
    assert prphName != null && specRegName != null;

    final Collection<TSpecial> specRegs =
        getTSpecialRegisters(prphName);
    
    // The first special register with a matching name wins.
    for (final TSpecial special : specRegs) {
      if (specRegName.equals(special.getName())) {
        return special.getValue().toString();
      }
    }
    return "";
  }

  


  /**
   * @return the role of the special register 'specRegName' of the given peripheral 'prphName'; empty string (i.e. "") will be returned when it is not found.
   */
  public String getSpecialRegisterFunction(String prphName, String specRegName) {
    assert prphName != null && specRegName != null;

    final Collection<TSpecial> specRegs =
        getTSpecialRegisters(prphName);
    for (final TSpecial special : specRegs) {
      if (specRegName.equals(special.getName())) {
        return special.getRole();
      }
    }
    return "";
  }

  
  /**
   * Returns the special registers of the requested peripheral as a TStringList of strings <i>role</i>=<i>value</i>, <i>role</i>=<i>name</i> or <i>role</i> depending on valueType.
   * 
   * @param valueType (0 = role=value, 1 = role=name, 2 = role)
   */
  public TStringList getSpecialRegistersByFunction(String prphName, int valueType) {
    TStringList result = new TStringList(0);
    
    Collection<TSpecial> specRegs = getTSpecialRegisters(prphName);
    for(TSpecial sr : specRegs) {
      switch(valueType) {
        case RET_SPC_REG_ROLE_WITH_ADDRESS: result.add(sr.getRole() + "=" + sr.getValue().toString()); break;
        case RET_SPC_REG_ROLE_WITH_NAME: result.add(sr.getRole() + "=" + sr.getName()); break;
        case RET_SPC_REG_ROLE_ONLY: result.add(sr.getRole());break;
        // An unknown valueType adds nothing unless assertions are enabled.
        default: assert false;
      }
    }
    return result;
  }

  
  /**
   * See {@link #getSpecialRegistersByFunction(String,int)}.
   */
  public TStringList getSpecialRegistersByFunction(String prphName, boolean retValueInsteadName) {
    return getSpecialRegistersByFunction(prphName, retValueInsteadName?RET_SPC_REG_ROLE_WITH_ADDRESS:RET_SPC_REG_ROLE_WITH_NAME);
  }

  
  /**
   * Returns the value or name of the special register with role <i>specFunction</i> of the peripheral <i>prphName</i>.
   * 
   * @return The found value or name, or "#" if the special register is not found.
   */
  public String getSpecialRegisterByFunction(String prphName, String specFunction, boolean retValueInsteadName) {
    assert specFunction != null && prphName != null;

    Collection<TSpecial> spcRegs = getTSpecialRegisters(prphName);
    for (TSpecial spcReg : spcRegs) {
      if (specFunction.equals(spcReg.getRole())) {
        return retValueInsteadName ? spcReg.getValue().toString() : spcReg.getName();
      }
    }
    
    // Unlike the other lookups, "#" rather than "" marks a missing register here.
    return "#";
  }


  public void defineSpecialRegisters(TMP_Bindings mpBinding, String prphName, String symbolPrefix) {
    int regIndex = 0;
    String name;
    String specFunc;
    BigInteger specValue;
    final Collection<TSpecial> specRegisters = getTSpecialRegisters(prphName);
    for (TSpecial specialReg : specRegisters) {
      name = specialReg.SpecName.toString();

      // An unnamed special register defines only the value of its role
      if (name.length() == 0) {
        mpBinding.addDefine(symbolPrefix + "Spec" + Utils_Text.makeIdentifier_Chars(specialReg.getRole()),
          specialReg.getValue().toString());
        // regIndex also counts unnamed and skipped registers, so the numbered deprecated symbols
        // keep each register's position in the collection.
        regIndex++;
        continue;
      } else if (name.startsWith("PE_PRPHREQ_") || 
                 name.startsWith("PE_PRPHFORBID_") ||
                 name.startsWith("PE_SPEC_") && !name.startsWith("PE_SPEC_FEATURE_")) { // Skip
        regIndex++;
        continue;
      }
      
      specFunc = Utils_Text.makeIdentifier_Chars(specialReg.getRole());
      specValue = specialReg.getValue();

      /******* DEPRECATED symbols ********/
      mpBinding.addDeprecatedDefine(symbolPrefix + "Spec" + String.valueOf(regIndex) + "Reg", name);

      if (!specValue.equals(TCPUDev.UNDEFINED_REGISTER_ADDRESS)) {
        mpBinding.addDeprecatedDefine(symbolPrefix + "Spec" + String.valueOf(regIndex) + "Addr", specValue.toString());
      }
      /********************************/

      // Add the specialized symbols if applicable
      if (specFunc.length() != 0 || regIndex == 0) {
        mpBinding.addDefine(symbolPrefix + "Spec" + specFunc + "Reg", name);
        if (!specValue.equals(TCPUDev.UNDEFINED_REGISTER_ADDRESS)) {
          mpBinding.addDefine(symbolPrefix + "Spec" + specFunc + "Addr", specValue.toString());
        }
      }

      regIndex++;
    }
    
    
  }


  public boolean notExistRes(final String ResName) {
    boolean Result = false;
    // An empty name counts as not existing and is not looked up.
    if ((ResName.length() != 0) && existRes(ResName)) {
      Result = false;
    } else {
      Result = true;
    }
    return Result;
  }


  public String getChild(final String ResName,
      final Set<TCPUDevices> Wanted, final Set<TCPUDevices> NotWanted) {
    final TStringList children = getChilds(ResName, Wanted, NotWanted, null);
    // Returns "" unless there is exactly one child.
    if (children.count() != 1) {
      return "";
    }
    return children.get(0);
  }


  public TStringList getFamily(String ResName) {
    TStringList Result = null;
    TStringList TmpList = null;
    int Ind = 0, FInd;
    boolean Module;
    Module =
        getResAttr(ResName).contains(TCPUDevices.d_Module);
    // The family starts with the resources blocking ResName. Next come its children and ResName
    // itself, and then the fathers of all of these, with no repeats.
    Result = getBlockedBy(ResName);
    TStringList Childs =
        getChilds(ResName, TAnyDevice.EMPTY_DEVICE, TAnyDevice.EMPTY_DEVICE, null);
    try {
      Childs.add(ResName);
      Result.addStrings(Childs);
      Ind = Childs.count();
      while (Ind > 0) {
        Ind--;
        // Only within a module are timer-counter children expanded into their own families,
        // recursively.
        if (Module
            && !Childs.get(Ind).equalsIgnoreCase(ResName)
            && getResAttr(Childs.get(Ind)).
                contains(TCPUDevices.d_TimerCounter)) {
          TmpList = getFamily(Childs.get(Ind));
          try {
            FInd = TmpList.count();
            while (FInd > 0) {
              FInd--;
              if ((Result.indexOf(TmpList.get(FInd))) < 0) {
                Result.add(TmpList.get(FInd));
              }
            }
          } finally {
            TmpList.Destroy();
          }
        }
        TmpList =
            getFathers(Childs.get(Ind), TAnyDevice.EMPTY_DEVICE);
        try {
          FInd = TmpList.count();
          while (FInd > 0) {
            FInd--;
            if ((Result.indexOf(TmpList.get(FInd))) < 0) {
              Result.add(TmpList.get(FInd));
            }
          }
        } finally {
          TmpList.Destroy();
        }
      }
    } finally {
      Childs.Destroy();
    }
    return Result;
  }

  
  /**
   * Returns the compiler type flags: 8 in MCU init mode, 1 otherwise.
   */
  public int getCompilerTypes() {
    int Result = 0;
    
    if (peSts.McuInit) {
      Result = 8;
    } else{
      Result = 1;
    }
    return Result;
  }


  public TCompnt getSharedDevByName(final String Res) {
    int Ind = 0;
    Ind = SharedDevs.indexOf(Res);
    if (Ind >= 0) {
      // Returns null for a name that is not a shared device.
      return (TCompnt) SharedDevs.getObject(Ind);
    } else {
      return null;
    }
  }


	public TCompnt getSharedDev(int Ind)
	{
		TCompnt getSharedDev = null;

		// An index past the end yields null.
		if (Ind >= SharedDevs.count())
		{
			return null;
		}

		getSharedDev = (TCompnt) (SharedDevs.getObject(Ind));
		return getSharedDev;
	}


	public void addShared(TCompPred Dev)
	{
		// Components being destroyed are not added, and a device already listed as an object is
		// not added twice.
		if (Dev instanceof TCompnt && ((TCompnt) Dev).Destroing)
		{
			return;
		}

		if (SharedDevs.indexOfObject(Dev) >= 0)
		{
			return;
		}

		SharedDevs.addObject(Dev.getCompName(), Dev);
		peSts.Project.sharedDevsChanged();
	}


	public void delShared(TCompPred Dev)
	{
		int Ind;

		Ind = SharedDevs.indexOfObject(Dev);
		if (Ind >= 0)
		{
			SharedDevs.putObject(Ind, null);
			SharedDevs.delete(Ind);
			if (peSts.Project != null)
			{
				peSts.Project.sharedDevsChanged();
			}
		}
	}


	public boolean isShareable(String ResName)
	{
		// Looks up by resource name, not by object.
		if (SharedDevs.indexOf(ResName) >= 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}


	@Override
	public void compNameChanged(TPrjNode PrjNode, String OldName, String NewName)
	{
		int Ind;

		super.compNameChanged(PrjNode, OldName, NewName);

		if (PrjNode == null)
		{
			return;
		}

		Ind = SharedDevs.indexOfObject(PrjNode);

		if (Ind >= 0)
		{
			// An empty new name drops the entry. Otherwise only its name is replaced and the
			// object stays.
			if (NewName.length() == 0)
			{
				SharedDevs.delete(Ind);
			}
			else
			{
				SharedDevs.setSorted(false);
				SharedDevs.put(Ind, NewName);
				SharedDevs.setSorted(true);
			}
		} // SharedDevs changed
	}


	/**
	 * Timing errors for a merged requirement or a foreign clock go to the inspector items behind
	 * them. Everything else goes to TCompnt.
	 */
	@Override
	public boolean addResError(PEtypes.TErrorType EType, String ResName, String ErrorStr, StringBuffer BeanList) // must override from TCompnt
	{
		boolean addResError = false;

		int Ind = 0;
		int PP = 0;
		TForeignClockUser User = null;
		TCompnt Bean = null;
		String modeRefStr;
		int modeRefStrPos;

		if (EType == PEtypes.TErrorType.errTIMING)
		{
			MergedPartialTimingRequirements tmgReq = mergedPartialTimingRequirements.get(ResName);
			if (tmgReq != null)
			{
				addResError = false;
				// An error naming the mode index "[n]" goes to that source item, renumbered as "[1]"
				for (Ind = tmgReq.timingDefinitions.NumItems; Ind > 0; Ind--)
				{
					modeRefStr = "[" + String.valueOf(Ind) + "]";
					modeRefStrPos = ErrorStr.indexOf(modeRefStr);
					if (modeRefStrPos >= 0)
					{
						tmgReq.sourceTimingItems[Ind - 1].setError_Externally(ErrorStr.substring(0, modeRefStrPos) + "[1]" + ErrorStr.substring(modeRefStrPos + modeRefStr.length()));
						return true;
					}
				}

				// Recomputes the Satisfied flags read below.
				getActualTiming2(ResName, tmgReq.timingDefinitions);

				// A non-empty BeanList asks for the names of the components owning unsatisfied
				// items. It is cleared at the first such item, then each name is appended followed
				// by ", ". An empty BeanList is left as it is.
				CpuComponents.TSetBeanList SetBeanList;
				if (BeanList.length() == 0)
				{
					SetBeanList = CpuComponents.TSetBeanList.sblNONE;
				}
				else
				{
					SetBeanList = CpuComponents.TSetBeanList.sblRESET;
				}

				Ind = tmgReq.timingDefinitions.NumItems;
				while (Ind > 0)
				{
					// Satisfied is indexed from 1 to NumItems while sourceTimingItems starts at 0,
					// hence Ind - 1.
					if (!tmgReq.timingDefinitions.Satisfied[Ind])
					{
						if (SetBeanList == CpuComponents.TSetBeanList.sblRESET)
						{
							BeanList.setLength(0);
							SetBeanList = CpuComponents.TSetBeanList.sblADD;
						}

						if (SetBeanList == CpuComponents.TSetBeanList.sblADD)
						{
							BeanList.append(Beans.getBeanFromItem(tmgReq.sourceTimingItems[Ind - 1]).getCompName());
							BeanList.append(", ");
						}

						// The text is cut three characters before the incorrect-items message.
						// SYSTEM.Copy counts from 1, so with the message at index 20 the item gets
						// the first 17 characters.
						PP = ErrorStr.indexOf(Messgs.getMsg(Messgs.TMsgId.msgMODEL_TIMING_INCORRECT_ITMS));
						if (PP >= 0)
						{
							tmgReq.sourceTimingItems[Ind - 1].setError_Externally(SYSTEM.Copy(ErrorStr, 1, PP - 3));
						}
						else
						{
							tmgReq.sourceTimingItems[Ind - 1].setError_Externally(ErrorStr);
						}

						addResError = true;
					}

					Ind--;
				}

				// When every item is satisfied, the error goes to the owner under "Timing
				// settings" and false is returned.
				if (!addResError)
				{
					peSts.ErrAdapter.addOwnerError(1, "Timing settings", ErrorStr);
				}

				return addResError;
			}

			// Forward errors onto foreign clock users
			Ind = FForeignClockUsers.indexOf(ResName);
			// Users of a foreign clock are chained through Next. Each one gets the error text, and
			// the error counts as handled.
			if (Ind >= 0)
			{
				User = (TForeignClockUser) FForeignClockUsers.getObject(Ind);
				while (User != null)
				{
					if (EType == PEtypes.TErrorType.errTIMING)
					{
						User.Itm.setError_Externally(ErrorStr);
					}
					else
					{
						Bean = Beans.getBeanFromItem(User.Itm);
						if (Bean != null)
						{
							Bean.addResError(EType, ResName, ErrorStr, BeanList);
						}
					}

					User = User.Next;
				}

				return true;
			}
		}

		return super.addResError(EType, ResName, ErrorStr, BeanList);
	}


	// Uses the unsorted result of getRes() and getResSpec().
	// Modules returns the visible peripheral modules, each with the list of its
	// cooperative resources as object; TimModes returns the timer modes with
	// their sub-module lists.
	// DO NOT sort the result for further processing (=creation of drop list)
	// as long as SubModules (pointer to a string list) is retrieved from this
	// sequence !!!
	public TStringList getPeripheralsForInitialization(SYSTEM_PPOINTER Modules, SYSTEM_PPOINTER TimModes) {
		// The caller owns the returned list and both lists handed back, including their sub-lists.
		// Every module entry carries a sub-list, and every timer mode left in TimModes carries
		// one.
		TStringList Result = null;
		TStringList TimSubModes = null;
		TStringList SubModules = null;
		TStringList timerModules = null;
		int TTI = 0;
		int TMI = 0;

		Result = getRes(TAnyDevice.CPU_DEVICES_Visible, TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt, null);

		Modules.val = getResSpec(TAnyDevice.CPU_DEVICES_Module, TAnyDevice.CPU_DEVICES_Visible, null, COLLECTION_WITH_PRPHREQ_PRPHINSP_SPEC_REG_UPPERCASE, null);
		// This first Modules.val list is only merged into Result and then destroyed. Modules.val
		// is reused below for the module list.
		Result.addStrings((TStringList) Modules.val);
		if ((TStringList) Modules.val != null)
			((TStringList) Modules.val).Destroy();

		Modules.val = getRes(TAnyDevice.CPU_DEVICES_Module_Visible, TAnyDevice.EMPTY_DEVICE, null);
		TTI = ((TStringList) Modules.val).count();
		while (--TTI >= 0)
		{
			SubModules = getCooperatives(((TStringList) Modules.val).get(TTI), TAnyDevice.CPU_DEVICES_Visible, TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt);
			((TStringList) Modules.val).putObject(TTI, SubModules);

			// Each cooperative resource is removed from the top-level list, so it is reachable
			// only through its module's sub-list.
			for (String subModule : SubModules)
			{
				Result.remove(subModule);
			}
		}

		// Get sub-device modules of timer modes
		timerModules = getTimerModes(); // List of timer mode Strings and Objects
		TimModes.val = timerModules;
		TMI = timerModules.count(); // >= 0
		// Walking down from the end keeps lower indexes valid when a mode without sub-modules is
		// deleted.
		while (--TMI >= 0)
		{
			if (timerModules.getObject(TMI) != null) // is list
			{
				TimSubModes = (TStringList) timerModules.getObject(TMI);
				for (String timerSubMode : TimSubModes)
				{
					Result.remove(timerSubMode);
				}

				// Add the timer mode device from the top level list
				if (Result.indexOf(timerModules.get(TMI)) < 0)
					Result.add(timerModules.get(TMI));
			}
			else
			{
				// Drop timer modes without sub-modules
				timerModules.delete(TMI);
			}
		}
		return Result;
	}


	/// <summary>Returns all CPU package variants of the PE CPU components existing in the database for the processor selected in the CodeWarrior project wizard</summary>
	/// <param name="packageNames">List of package names with their pin counts, may be null</param>
	/// <returns>string list of "variant=component" entries with their TSavedCpuDescr as objects,
	/// sorted by descending package pin count</returns>
	public TStringList getCpuPackageVariants(TStringList packageNames) {
		String selCwMcuName = masterToolProcessorName; // CodeWarrior processor name (set via CodeWarrior project wizard)

		// A name wrapped in double underscores keeps only the text up to the next "__", so
		// "__ABC__" becomes "ABC".
		if (selCwMcuName.length() > 4 && selCwMcuName.startsWith("__") && selCwMcuName.endsWith("__"))
		{
			selCwMcuName = selCwMcuName.substring(2);
			int PP = selCwMcuName.indexOf("__");
			selCwMcuName = selCwMcuName.substring(0, PP);
		}

		DelphiSystem.Assert(selCwMcuName.length() != 0, "No processor selected from CodeWarrior project wizard");

		SupportedDerivatives sd = SupportedDerivatives.getSharedSupportedDerivatives();

		assert sd != null;

		McuDerivative mcuDerivative = sd.getMcuDerivative(selCwMcuName);
		if (mcuDerivative == null)
		{
			// This falls back to a case-insensitive match. The assert flags such a match when
			// assertions are enabled, but the derivative is still used.
			mcuDerivative = sd.getCaseInsensitiveMcuDerivative(selCwMcuName);

			if (mcuDerivative != null)
			{
				// the name is expected to match with exact case
				assert false;
			}
		}

		if (mcuDerivative == null)
		{
			return null;
		}

		TStringList result;

		result = new TStringList();
		for (McuCpuVariant variant : mcuDerivative.getVariants())
		{
			TSavedCpuDescr cpuDescr = Config.getProcessorComponentDescription(variant.getComponent());

			// Variants whose component has no description are left out.
			if (cpuDescr != null)
			{
				int destIndex;

				// Insertion keeps the list ordered by descending pin count, and a new entry goes
				// ahead of equal counts. Example: with counts 64, 48, 32, a new 48 is inserted at
				// index 1.
				for (destIndex = 0; destIndex < result.count(); destIndex++)
				{
					if (((TSavedCpuDescr) result.getObject(destIndex)).NumPackagePins <= cpuDescr.NumPackagePins)
					{
						break;
					}
				}

				result.insertObject(destIndex, String.valueOf(variant.getVariant()) + '=' + variant.getComponent(), cpuDescr);
				if (packageNames != null)
				{
					// The same index is used, so packageNames stays parallel to the result.
					packageNames.insertIntVal(destIndex, variant.getPackage(), cpuDescr.NumPackagePins);
				}
			}
		}

		return result;
	}


	// <summary>Checks if selected peripheral can be initialized (and therefore shall be
	// shown in Inspector)</summary>
	// <param name="PrphName">Peripheral IP name</param>
	public boolean canShowPeripheralInit(String PrphName) {
		boolean Result = false;
		TStringList Prphs = null;
		TStringList Modules = null;
		TStringList TimModes = null;
		int Ind = 0;

		Result = false;
		if (!existRes(PrphName))
			return Result;

		// Pins and pin signals are never offered for initialization.
		if (getResAttr(PrphName).contains(TAnyDevice.TCPUDevices.d_Pin) || getResAttr(PrphName).contains(TAnyDevice.TCPUDevices.d_PinSignal))
			return Result;

		// Don't sort Modules sequence - it holds sub-lists
		SYSTEM_PPOINTER modulesRef = new SYSTEM_PPOINTER(Modules);
		SYSTEM_PPOINTER timModesRef = new SYSTEM_PPOINTER(TimModes);
		Prphs = getPeripheralsForInitialization(modulesRef,/* out */timModesRef);
		TimModes = (TStringList) timModesRef.getValUnchecked();
		Modules = (TStringList) modulesRef.getValUnchecked();

		if (Prphs.indexOf(PrphName) >= 0)
		{
			Result = true;
		}
		else
		{
			// If the item is not found in CPU list: Find it in one of the
			// module list objects
			for (Ind = Modules.count(); Ind > 0; Ind--)
			{
				if (((TStringList) Modules.getObject(Ind - 1)).indexOf(PrphName) >= 0)
				{
					Result = true;
					break;
				}
			}

			// If it could not be found: Check timer mode lists
			if (!Result)
			{
				for (Ind = TimModes.count(); Ind > 0; Ind--)
				{
					// TimModes objects are never null here, because timer modes without a sub-list
					// were deleted.
					if (((TStringList) TimModes.getObject(Ind - 1)).indexOf(PrphName) >= 0)
					{
						Result = true;
						break;
					}
				}
			}
		}

		// All three lists, with their sub-lists, are freed before returning.
		SysUtils.DestroyNotNil(Prphs);
		Prphs = null;
		Utils_Mem.freeStringsWithObjects(Modules);
		Modules = null;
		Utils_Mem.freeStringsWithObjects(TimModes);
		TimModes = null;

		return Result;
	}
 // canShowPeripheralInit

	/// <summary>Attempt to set a lock for a selected prescaler</summary>
	public abstract boolean setPrescalerSwitch(String name, String sw);


	/// <summary>Release lock (acquired by setPrescalerSwitch()) for a prescaler</summary>
	public abstract boolean releasePrescalerSwitch(String name);


	public String getCpuDatabaseName() {
		return CpuDatabaseName.toString();
	}


	@Override
	public String getSubDirectory() { // must override from TCompnt
		return "CPUs\\";
	}


	@Override
	public TXMLDOC_Storage setValueXML(String Symbol, String Value) // must override from TCompnt
	{
		TXMLDOC_Storage Result = null;

		boolean CompEnabledState = getCompEnabled();
		Result = super.setValueXML(Symbol, Value);
		// Only a change from disabled to enabled makes the project select this processor as its
		// main CPU.
		if (CompEnabledState != getCompEnabled() && this.getCompEnabled())
		{
			peSts.Project.selectMainCpu(this);
		}

		return Result;
	}


	public TMemoryDef getTotalMemory()
	{

		ErrorAdapter.enqueueError(0x0501, this.getNodeNameWithType(), "Memory map not found");
		return null;
	}
 // getTotalMemory

	public TMemoryDef getMemoryMap(/* Do not call */)
	{
		// Without an override there is no map: an error is queued and null is returned.
		ErrorAdapter.enqueueError(0x0501, this.getNodeNameWithType(), "Memory map not found");
		return null;
	}


	public boolean isExternalMemorySpaceEnabled() {
		TMemoryDef memoryMap = getMemoryMap();
		// Returns true as soon as one block is external, and false for a null map.
		for (TMemoryDef memBlk = memoryMap; memBlk != null; memBlk = memBlk.Next)
		{
			if (memBlk.getExternal())
			{
				return true;
			}
		}
		return false;
	}


	/// <summary>Returns the memory used by allocated address items as a list of memory blocks with hints</summary>
	public TMemoryDef getUsedMemory(boolean SecondAddressRange) {
		TMemoryDef Result = null;
		int OwInd = 0;
		TInspItem ItmName = null;
		TInspItem ItmTmp = null;
		TMemoryDef Mem = null;
		TCompnt Bean = null;
		String ItmNameStr = "";
		String ItmNameUser = "";
		StringBuilder memHint = new StringBuilder();
		TInternAndShownAddrRange ISAddr = new TInternAndShownAddrRange();
		try
		{
			for (TAddrItem addrItm : this.FMemoryUsers)
			{
				// Only allocated items with none of the 0x6000 bits set count, the same filter as
				// in getMemUsageDefProperty.
				if (addrItm.FAllocated && ((addrItm.ActualAddrType & 0x6000)) == 0)
				{
					getAddrRangeFromAddrItem(addrItm, ISAddr);
					// Caller asks for range different from (user-) shown range ?
					if (SecondAddressRange ? (ISAddr.InternAddrBeg.compareTo(ISAddr.ShowAddrBeg) > 0) : (ISAddr.InternAddrBeg.compareTo(ISAddr.ShowAddrBeg) <= 0))
					{
						// The block uses the shown range, with a size of ShowAddrEnd minus
						// ShowAddrBeg.
						Mem = new TMemoryDef(ISAddr.ShowAddrBeg, ISAddr.ShowAddrEnd.subtract(ISAddr.ShowAddrBeg), (byte) 1, CpuComponents.addrType2MemType(addrItm.ActualAddrType), null);
						ItmName = addrItm;
						ItmNameUser = "";
						OwInd = 0;
						// find owner item name
						do
						{
							OwInd++;
							if (OwInd == 4) // Loop escape
							{
								ItmNameStr = addrItm.getItemName();
								break; // for
							}
							if (ItmName.FList.InItem == null) // Main list of structure usually
							{
								ItmNameStr = addrItm.getItemName();
								break; // for
							}
							if (ItmName.FList.InItem instanceof TListItem) // owner is a list item - found parent name
							{
								ItmNameStr = ItmName.getItemName();
								break; // for
							}
							if (OwInd == 1) // FList is user list or PE instance
							{
								ItmTmp = ItmName.FList.findByName("Name");
								if (ItmTmp != null)
								{
									if (ItmTmp.getText().length() != 0)
									{
										ItmNameUser = " (named:" + ItmTmp.getText() + ")";
									}
								}
							}
							ItmName = ItmName.FList.InItem;
						}
						while (true);
						memHint.setLength(0); // Clear previous content
						// Hidden items put no item name into the hint.
						if (!addrItm.are_Visible())
						{
							ItmNameStr = "";
							ItmNameUser = "";
							memHint.append("\rUsed in the");
						}
						else
						{
							memHint.append("\rUsed by item \"");
							memHint.append(ItmNameStr);
							memHint.append(ItmNameUser);
							memHint.append("\" from");
						}
						Bean = Beans.getBeanFromItem(addrItm);

						if (Bean != null)
						{
							// An item in a processor's CompilerProperties list is described as a
							// build option.
							if (Bean instanceof TCpu && (addrItm.getMainList() == ((TCpu) Bean).CompilerProperties))
							{
								memHint.append(" Build Options of the processor component ");
								memHint.append(Bean.getCompName());
								memHint.append(':');
								memHint.append(Bean.getCompType_4DisplayOnly());
							}
							else
							{
								memHint.append(" component ");
								memHint.append(Bean.getCompName());
								memHint.append(':');
								memHint.append(Bean.getCompType_4DisplayOnly());
							}
						}
						memHint.append('.');
						Mem.Hint = memHint.toString();
						if (Result == null) // no memory usage yet
						{
							Result = Mem;
						}
						else
						{
							Result.add(Mem);
						}
					}
				}
			}
		}
		finally
		{
			// ISAddr is released even when a lookup throws.
			ISAddr.Destroy();
		}
		return Result;
	}


	/**
	 * Returns the parts of the map blocks that no memory user's internal range covers, or null
	 * when there is no map or nothing is free.
	 */
	public TMemoryDef getUnusedMemory() // Returns all unused "memory"
	{
		TMemoryDef Result = null;
		TMemoryDef curMemBlk = null;
		TMemoryDef aMemBlk = null;
		TMemoryDef aMemNext = null;
		BigInteger AMemEndAddr = BigInteger.ZERO;
		BigInteger Used_StartAddr = BigInteger.ZERO;
		BigInteger Used_EndAddr = BigInteger.ZERO;
		TInternAndShownAddrRange ISAddr = new TInternAndShownAddrRange();

		TMemoryDef memoryMap = this.getMemoryMap();
		if (memoryMap != null)
		{
			curMemBlk = memoryMap;
			while (curMemBlk != null)
			{
				// The block is trimmed as a detached copy, so the memory map is never changed and
				// appending it to Result adds just this one block.
				aMemBlk = new TMemoryDef();
				aMemBlk._copy(curMemBlk);
				aMemBlk.Next = null;

				do// usage loop
				{
					for (TAddrItem usrAdrItm : FMemoryUsers)
					{
						getAddrRangeFromAddrItem(usrAdrItm, ISAddr);
						Used_StartAddr = ISAddr.InternAddrBeg;
						Used_EndAddr = ISAddr.InternAddrEnd;

						// For a mirrored block, a used range overlapping the mirror source or
						// target is shifted by the distance between the two starts. Example: a
						// block at 0x8000 mirroring 0x0000 turns used 0x0100..0x0200 into
						// 0x8100..0x8200.
						if (aMemBlk.MirrorFrom != null && (aMemBlk.MirrorFrom.StartAddr.compareTo(Used_EndAddr) < 0) && (aMemBlk.MirrorFrom.getEndAddr().compareTo(Used_StartAddr) > 0))
						{
							Used_StartAddr = Used_StartAddr.add(aMemBlk.StartAddr.subtract(aMemBlk.MirrorFrom.StartAddr));
							Used_EndAddr = Used_EndAddr.add(aMemBlk.StartAddr.subtract(aMemBlk.MirrorFrom.StartAddr));
						}
						else if (aMemBlk.MirrorTo != null && (aMemBlk.MirrorTo.StartAddr.compareTo(Used_EndAddr) < 0) && (aMemBlk.MirrorTo.getEndAddr().compareTo(Used_StartAddr) > 0))
						{
							Used_StartAddr = Used_StartAddr.add(aMemBlk.StartAddr.subtract(aMemBlk.MirrorTo.StartAddr));
							Used_EndAddr = Used_EndAddr.add(aMemBlk.StartAddr.subtract(aMemBlk.MirrorTo.StartAddr));
						}
						// A used range starting inside the block cuts the block at that start. Any
						// remainder past the used end is queued in aMemNext and later checked
						// against all users in its own pass. Example: block 0x1000..0x2000 with
						// used 0x1400..0x1800 keeps size 0x400 here and queues a block at 0x1800
						// of size 0x800.
						if ((aMemBlk.StartAddr.compareTo(Used_StartAddr) < 0) && (aMemBlk.getEndAddr().compareTo(Used_StartAddr) > 0))
						{
							AMemEndAddr = aMemBlk.getEndAddr();
							aMemBlk.Size = Used_StartAddr.subtract(aMemBlk.StartAddr);
							if (AMemEndAddr.compareTo(Used_EndAddr) > 0)
							{
								TMemoryDef tmpMemBlk = new TMemoryDef(Used_EndAddr, AMemEndAddr.subtract(Used_EndAddr), aMemBlk.WordSize, aMemBlk.MemType, aMemBlk.Next);
								if (aMemNext == null)
								{
									aMemNext = tmpMemBlk;
								}
								else
								{
									aMemNext.add(tmpMemBlk);
								} // Neighbour exists
							} // End is extended
						}
						else if ((aMemBlk.StartAddr.compareTo(Used_StartAddr) >= 0) && (aMemBlk.StartAddr.compareTo(Used_EndAddr) < 0) && (aMemBlk.getEndAddr().compareTo(Used_EndAddr) > 0))
						{
							aMemBlk.Size = aMemBlk.getEndAddr().subtract(Used_EndAddr);
							aMemBlk.StartAddr = Used_EndAddr;
						}
						else if ((aMemBlk.StartAddr.compareTo(Used_StartAddr) >= 0) && (aMemBlk.getEndAddr().compareTo(Used_EndAddr) <= 0))
						{
							// Delete the block if it's contained in the used block
							aMemBlk.Destroy();
							aMemBlk = null;
							// A destroyed block cannot be trimmed further, so the scan over users
							// stops.
							break;
						}
					}

					if (aMemBlk != null)
					{
						if (Result == null)
						{
							Result = aMemBlk;
						}
						else
						{
							Result.add(aMemBlk);
						}

					}
					// Queued remainders become the next block of the usage loop, which ends when
					// none is left.
					if (aMemNext != null)
					{
						aMemBlk = aMemNext;
						aMemNext = aMemNext.Next;
						aMemBlk.Next = null; // Crop tail of neighbour
					}
					else
					{
						aMemBlk = null;
					}
				}
				while (aMemBlk != null); // Usage loop

				curMemBlk = curMemBlk.Next; // Block loop
			}

			// The map returned by getMemoryMap is destroyed here, so each call must hand out a
			// list this method may free.
			memoryMap.destroyAll();
		} // MemMapList <> NIL

		return Result;
	}
 // getUnusedMemory

	public TInspItem getMemUsageDefProperty(BigInteger Addr, int MemType) {
		TInspItem Result = null;
		for (TAddrItem addrItm : FMemoryUsers)
		{
			if (addrItm != null)
			{
				// An item covers Addr from its start up to, but not including, its end address.
				// The first covering item of the requested memory type wins.
				if ((addrItm.ActualAddrType & 0x6000) == 0 && addrItm.getAddr().compareTo(Addr) <= 0 && addrItm.getEndAddr().compareTo(Addr) > 0)
				{
					if (CpuComponents.addrType2MemType(addrItm.ActualAddrType) == MemType)
					{
						Result = addrItm;
						break;
					} // MemType equals
				} // Addr is in range
			}
		}

		return Result;
	} // getMemUsageDefProperty


	@Override
	public ChangeScriptResult do_runChgScript(TInspItem ChngdItem, boolean ClrChgMsgs, String SpecialSymbol,
			String SpecialSymbolValue, String chgFileName, String ChgErrorOwner) {
		ChangeScriptResult result;
		TMP_Bindings WasAppDefines = null;
		int WasHideAppId;
		int WasSpeedModeListNum;

		// No script runs for an unsupported CPU, during component testing, or when the script file
		// does not exist. Disabled script checking is bypassed only when a special symbol is
		// given.
		if (isUnsupported() || peSts.CompTesting != PEtypes.TCompTesting.ctNONE )
			return new ChangeScriptResult(ChangeScriptResult.ChangeScriptLevel.NONE);
		if ((peSts.GlobalScriptCheckingDisabled || ScriptCheckingDisabled) && SpecialSymbol.length() == 0)
			return new ChangeScriptResult(ChangeScriptResult.ChangeScriptLevel.NONE);
		// Without a script file the component counts as checked, as in the inherited method.
		if (!Idea2Text.sysfileExists(chgFileName, getPackageFilter())) {
			ChgInvalidated = Beans.TChgInvalidated.chg_VALID;
			return new ChangeScriptResult(ChangeScriptResult.ChangeScriptLevel.NONE);
		}
		if (peSts.CompTesting != PEtypes.TCompTesting.ctNONE)
			return new ChangeScriptResult(ChangeScriptResult.ChangeScriptLevel.NONE);

		WasSpeedModeListNum = -1;
		if (FSpeedModeList_ListProperty != null)
			WasSpeedModeListNum = FSpeedModeList_ListProperty.FChilds.getCount();

		// A CPU other than the target one runs its script with the application defines hidden. The
		// finally block restores them even if the script throws.
		if (this != peSts.TgtCpu) {
			SYSTEM_PPOINTER refWasAppDefines = new SYSTEM_PPOINTER(WasAppDefines);
			WasHideAppId = peSts.MP.hideAppDefines(refWasAppDefines);
			WasAppDefines = (TMP_Bindings) refWasAppDefines.getValUnchecked();
		} else
			WasHideAppId = -1;
		try {
			result = super.do_runChgScript(ChngdItem, ClrChgMsgs, SpecialSymbol, SpecialSymbolValue,
					chgFileName, ChgErrorOwner);
		} finally {
			if (this != peSts.TgtCpu)
				peSts.MP.unhideAppDefines(WasHideAppId, WasAppDefines);
		}

		// A change in the number of speed-mode entries made by the script requires the shared
		// prescaler items to be rebuilt.
		if (FSpeedModeList_ListProperty != null) {
			if (WasSpeedModeListNum != FSpeedModeList_ListProperty.FChilds.getCount())
				updateSharedPrescListItems();
		}
		return result;
	}


	@Override
	public void setCompEnabled(boolean Ena) {

		StringBuffer err = new StringBuffer();
		boolean ModelInited = false;
		IPinsModel pins_Model = null;

		if (Ena) {
			// A failed model initialization turns an enable request into a disable, so the cleanup
			// below also runs in that case.
			ModelInited = do_initCPUmodel(true, err);
			if (!ModelInited)
				Ena = false;

		}

		// The pins model is fetched before the state changes, while the component is still
		// enabled, and only when it is actually being switched off.
		if (getCompEnabled() && !Ena && isPropertyModelSupported()) {
			pins_Model = getPinsModel();
		}

		super.setCompEnabled(Ena);

		if (!Ena) {
			if (isPropertyModelSupported()) {
				// remove property model requirements
				getPropertyModel().removeAllPropertyModelRequirements();
				// NB: Consequently property model requirements must be also removed from Pin signals (see below).
			}

			if (pins_Model != null) {
				// remove property model requirements
				pins_Model.resetAllPinSigsRoutingAndFunctionalProperties();
			}

			deleteAllMemoryUsers();

			if (FSharedPeripheralItems != null)
				FSharedPeripheralItems.clear();
		}
	}


	@Override
	protected void updateItems() {
		super.updateItems();
		if (CompilerProperties != null)
			CompilerProperties.itemChanged(null);
	}


	@Override
	public void updateFeatureGroups() {
		super.updateFeatureGroups();
		updateFeatureGroups(CompilerProperties);
	}


	/**
	 * Returns a hint string about the sharing mode of the CPU.
	 *
	 * @return Hint string about the sharing mode inside the shared CPU. Default
	 *         returns the empty string.
	 */
	public String getSharingModeHint() {
		return "";
	}


	@Override
	public ChangeScriptResult runChgScript(TInspItem ChngdItem, String SpecialSymbol, String SpecialSymbolValue) {
		ChangeScriptResult result;
		boolean ClrChgMsgs;
		TInspList ChIMainList;
		boolean FoundMainList;
		ChangeScriptResult compilerChgLevel;

		result = new ChangeScriptResult(ChangeScriptResult.ChangeScriptLevel.NONE);
		ClrChgMsgs = true;
		FoundMainList = false;
		// A null item runs both the component script and the compiler script. ClrChgMsgs is then
		// false, so the second run keeps the messages of the first.
		if (ChngdItem == null) {
			result = super.runChgScript(ChngdItem, SpecialSymbol, SpecialSymbolValue);
			ClrChgMsgs = false;
			ChIMainList = null;
			FoundMainList = true;
		} else
			ChIMainList = ChngdItem.getMainList();
		if (ChIMainList == PropList) {
			result = super.runChgScript(ChngdItem, SpecialSymbol, SpecialSymbolValue);
			ClrChgMsgs = false;
			FoundMainList = true;
		}

		if (CompilerProperties != null && (ChngdItem == null || ChIMainList == CompilerProperties
				|| ChIMainList == PropList)) {
			compilerChgLevel = do_runChgScript(ChngdItem, ClrChgMsgs,
					SpecialSymbol, SpecialSymbolValue, "Config\\Compiler\\" + DestCompilerDesc.DefineSym
					+ "." + "chg", getDestCompiler());

			// The caller gets whichever of the two runs reported the greater change level.
			if (compilerChgLevel.getChangeLevel().isGtrThan(result.getChangeLevel())) {
				result = compilerChgLevel;
			}

			if (ChIMainList == CompilerProperties) {
				FoundMainList = true;
			}
		}

		// Items outside both lists are passed on with an empty symbol value.
		if (!FoundMainList)
			result = super.runChgScript(ChngdItem, SpecialSymbol, "");

		return result;
	}


	@Override
	public void saveListErrorState(boolean[] ErrorArr) {
		// Slot 3 keeps the compiler list's error state so that showListErrorState refreshes its
		// error text only when that state has changed.
		if (CompilerProperties != null)
			ErrorArr[3] = CompilerProperties.containsAnyError(false);

		super.saveListErrorState(ErrorArr);
	}


	@Override
	public void showListErrorState(boolean[] ErrorArr) {
		if (CompilerProperties != null && ErrorArr[3] != CompilerProperties.containsAnyError(false)) {
			CompilerProperties.changedErrorText();
		}

		super.showListErrorState(ErrorArr);
	}


	@Override
	@Deprecated
	public void getAllBeanItems(TObjectList ItmsList, boolean InAll) {
		super.getAllBeanItems(ItmsList, InAll);
		if (CompilerProperties != null)
			CompilerProperties.getAllItems(ItmsList, InAll);
	}


	@Deprecated
	public boolean canRenamePeripheral(String PrphName) {
		boolean Result = false;

		if (existRes(PrphName) && DevsProc.devsproc_canRenamePeripheral(PrphName,
				getResAttr(PrphName), peSts)) {
			Result = true;
		}

		return Result;
	}


	/**
	 * Returns a name of the speed mode.
	 * The name of speed mode depends on whether "indexed" speed modes are currently active or not.
	 *
	 * @param Speed speed mode in question
	 * @return name
	 */
	public String getSpeedModeName(Types.TSpeedMode Speed) {
		String Result;

		// Indexed names use the enum ordinal, for example ordinal 2 gives "Clock configuration 2".
		if (indexedSpeedModes)
			Result = "Clock configuration " + String.valueOf(Speed.ordinal());
		else
			Result = Speed.getOldNameLowercase() + " speed mode";

		return Result;
	}


	/**
	 * Returns a name of the current speed mode.
	 * The name of speed mode depends on whether "indexed" speed modes are currently active or not.
	 *
	 * @return name of the current speed mode
	 */
	public String getCurrentSpeedModeName() {
		return getSpeedModeName(peSts.SpeedMode);
	}


	/**
	 * Checks whether any of the indexed speed modes other than the high speed mode is enabled.
	 * For a check of some specific speed mode use getSpeedModeEnabled.
	 *
	 * @return result of the check
	 */
	public boolean isAnyNonHighSpeedModeEnabled() {
		boolean Result = false;

		for (Types.TSpeedMode Speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
			if (Speed == Types.TSpeedMode.speedHIGH) {
				continue;
			}
			if (getSpeedModeEnabled(Speed)) {
				Result = true;
				break;
			}
		}

		return Result;
	}


	/**
	 * Returns an " in <curSpeedModeName>" string, if the current speed mode name should be specified at all;
	 * otherwise an empty string is returned.
	 *
	 * @return " in <curSpeedModeName>" string or an empty string
	 */
	public String inCurSpeedModeNameInfo() {
		String Result;

		Result = "";

		// The suffix is left out only when high speed is both the sole enabled non-indexed choice
		// and the current mode.
		if (!isAnyNonHighSpeedModeEnabled() && peSts.SpeedMode == Types.TSpeedMode.speedHIGH) {
			return Result;
		}

		Result = " in " + getCurrentSpeedModeName();

		return Result;
	}


	/**
	 * Gets the list of pins of the analog comparator ResName for the given pin type,
	 * taken from its special registers.
	 */
	public TStringList getAnalogComparePins(String ResName,
			CpuComponents.TAnalogCompPin PinType) {
		TStringList Result;
		int SpcRegNamInd;
		int PinNum;
		int Ind;
		String RegNameBase;
		String Value;
		StringBuffer PinName = new StringBuffer();
		String ReqRFuncId;
		TStringList SpcRegs;

		Result = null;
		SpcRegNamInd = 0;
		PinNum = 0;
		Ind = 0;
		RegNameBase = "";
		Value = "";
		ReqRFuncId = "";
		SpcRegs = null;

		Result = new TStringList();
		if (!existRes(ResName))
			return Result;

		SpcRegs = getSpecialRegistersByFunction(ResName, false);
		try {
			for (CpuComponents.TAnlgCompareSpcRegKits SpcRegKit : CpuComponents.TAnlgCompareSpcRegKits.values()) {
				RegNameBase = String.valueOf(CpuComponents.ANLG_COMP_PINS_SPC_REG_NAMES[SpcRegKit.ordinal()][PinType.ordinal()]);
				// An empty base name ends the scan, so any later kits are never examined.
				if (RegNameBase.length() == 0)
					break;
				ReqRFuncId = RegNameBase;
				// -1 tries the unsuffixed name first, then base+"0", base+"1" and so on. Missing
				// values below index 8 are skipped, but from 8 on the first missing value ends
				// this kit.
				SpcRegNamInd = -1;
				while (true) {
					if (SpcRegNamInd >= 0) {
						ReqRFuncId = RegNameBase + String.valueOf(SpcRegNamInd);
					}

					Ind = SpcRegs.indexOfName(ReqRFuncId);
					// A function that is not in the list, or that maps to itself, is read from the
					// special register. Any other mapping already names the pin.
					if (Ind < 0 || SpcRegs.getValue(Ind).contentEquals(ReqRFuncId)) {
						Value = getSpecialRegisterValue(ResName, ReqRFuncId);
						if (Value.length() == 0) {
							// stop at the first missing value from index 8 on
							if (SpcRegNamInd >= 8)
								break;
						} else {
							try {
								PinNum = SysUtils.StrToInt(Value);
								// 65535 or -1 means the register holds no pin number, so the pin
								// comes from the register's function name.
								if (PinNum == 65535 || PinNum == -1) {
									PinName.setLength(0);
									PinName.append(getSpecialRegisterFunction(ResName, ReqRFuncId));

									// Using switching between ports for this pin?
									Value = getActiveFromDefault(PinName.toString());
									if (Value.length() != 0) {
										PinName.setLength(0);
										PinName.append(Value);
									}

									if (PEDebug.isFSLdebug() && !existRes(PinName.toString())) {
										Utils_Console.logConsoleError_Internal("Pin \"" + PinName +
												"\" refered from Analog Comparator \"" + ResName +
												"\" was not found in CPUD-DB: " + CpuDatabaseName);
									}
								} else {
									PinName.setLength(0);
									PinName.append(getPinName((short) PinNum));
								}

								if (PinName.length() != 0) {
									Result.add(PinName.toString());
								}
							} catch (Exception e) { // conversion failed
								// A value that is not a number ends the scan of the current kit
								// only.
								PEDebug.printStackTraceForDebug(e);
								break;
							}
						}
					} else {
						PinName.setLength(0);
						PinName.append(SpcRegs.getValue(Ind));

						// Using switching between ports for this pin?
						Value = getActiveFromDefault(PinName.toString());
						if (Value.length() != 0) {
							PinName.setLength(0);
							PinName.append(Value);
						}

						if (PEDebug.isFSLdebug() && !existRes(PinName.toString())) {
							Utils_Console.logConsoleError_Internal("Pin \"" + PinName +
									"\" refered from Analog Comparator \"" + ResName +
									"\" was not found in CPUD-DB: " + CpuDatabaseName);
						}

						Result.add(PinName.toString());
					}
					SpcRegNamInd++;
				}
			}
		} finally {
			if (SpcRegs != null) {
				SpcRegs.Destroy();
			}
		}
		return Result;
	}


	/**
	 * Get list of A/D channel pins, that are signals; with channelnumbers, sorted by given channelnumbers. (internal signals are handled too)
	 *
	 * @return integer value == -1 <=> signal is internal signal
	 */
	public TStringList getADpins(String AD, boolean PinsOnly) {
		TStringList Result;
		TStringList ResultRegs = null;
		TStringList Pins = null;
		TStringList PinSigs = null;
		int PInd, RInd, DstInd, ChNum;
		TStringList hashedPins = null;

		if (!PinsOnly) {
			hashedPins = fADpinsHash.get(AD);
		}

		// Hands out a copy, so callers may change or destroy the result without touching the
		// cache.
		if (hashedPins != null) {
			Result = new TStringList(0);
			Result.assign(hashedPins);
		} else {
			ResultRegs = getChilds(AD, TAnyDevice.CPU_DEVICES_ADconverter,
					TAnyDevice.CPU_DEVICES_Pin_PinSignal, null);
			if (ResultRegs == null) {
				Result = null;
			} else {
				Result = new TStringList(0);
				try {
					for (RInd = 0; RInd < ResultRegs.count(); RInd++) {
						Pins = getCooperatives(ResultRegs.get(
								RInd),
								TAnyDevice.CPU_DEVICES_ADconverter_Pin, TAnyDevice.EMPTY_DEVICE);
						if (Pins == null) {
							Result.add(ResultRegs.get(RInd));
						} else {
							if (!PinsOnly) {
								PinSigs = getCooperatives(ResultRegs.get(RInd),
										TAnyDevice.CPU_DEVICES_ADconverter_PinSignal, TAnyDevice.EMPTY_DEVICE);
								Pins.addStrings(PinSigs);
								if (PinSigs != null) {
									PinSigs.Destroy();
								}
							}
							try {
								if (Pins.count() == 0) {
									SysUtils.DestroyNotNil(Pins);
									Pins = null;
								} else {
									for (PInd = 0; PInd < Pins.count(); PInd++) {
										ChNum = getADchannelNum(ResultRegs.get(RInd), Pins.get(PInd));
										DstInd = Result.indexOf(Pins.get(PInd));
										if (DstInd < 0) {
											// Keeps Result ordered by channel number: the pin goes
											// before the first entry with a greater number, so
											// equal numbers keep arrival order. With channels 1
											// and 3 present, channel 2 lands at index 1.
											for (DstInd = 0; DstInd < Result.count(); DstInd++) {
												if (Result.getIntVal(DstInd) > ChNum) {
													break;
												}
											}

											Result.insertIntVal(DstInd, Pins.get(PInd), ChNum);
										} else {
											// For a pin already listed, the first channel number
											// is kept and a conflicting one is only logged.
											if (ChNum != Result.getIntVal(DstInd))
												Utils_Console.logConsoleError_Internal(getNodeNameWithType()
														+ ": A/D channel number is not unique for pin: " + Pins.get(PInd));
										}
									}
								}
							} finally {
								if (Pins != null) {
									Pins.Destroy();
								}
							}
						}
					}
				} finally {
					ResultRegs.Destroy();
				}
				// Only the full (not PinsOnly) result is cached per converter. Old-format internal
				// signals are added after caching, so they are not duplicated on later calls.
				if (!PinsOnly) {
					hashedPins = new TStringList(0);
					hashedPins.assign(Result);
					fADpinsHash.put(AD, hashedPins);
				}
			}
		}

		if (!PinsOnly) {
			ResultRegs = getCooperatives(AD, TAnyDevice.CPU_DEVICES_ADconverter,
					TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt);
			if (ResultRegs != null) {
				// Old format without channel concept: put these to "unnumbered" Result items

				if (Result == null) {
					Result = new TStringList(0);
				}

				try {
					for (PInd = 0; PInd < ResultRegs.count(); PInd++) {
						Utils_Console.logConsoleError_Internal("Warning: A/D converter \"" + AD +
								"\" contains internal signal in old format, no channel number supported in " +
								getNodeNameWithType());
						// -1 marks an internal signal without a channel number.
						Result.addIntVal(ResultRegs.get(PInd), -1);
					}

				} finally {
					ResultRegs.Destroy();
				}
			}
		}

		return Result;
	}


	/**
	 * Gets register, bit, bits-group or bitsgroup-bit info.
	 *
	 * @return info selected by CpuDbGetRegInfoType
	 */
	public String getRegisterBitsInfo(String RegName, String Bit_Name,
			int BitNum, int CpuDbGetRegInfoType) {
		String Result;
		Map<String, TControlRegDevice> allRegsMap;
		int BitsGrpInd, BitGrpOfs;
		TControlRegDevice RegDev;
		int bitGrpNumLen;

		Result = "";
		allRegsMap = getVolatileRegistersMap();
		BitsGrpInd = 0;
		BitGrpOfs = 0;
		RegDev = allRegsMap.get(RegName);
		if (RegDev == null) {
			return Result;
		}
		switch (CpuDbGetRegInfoType) {
		case 32:
			// A BitNum of 255 selects the whole register mask instead of one bit.
			if (BitNum == 255) {
				Result = RegDev.getRegisterMask();
			} else {
				if (BitNum >= RegDev.Width) {
					Result = "";
				} else {
					// The mask string holds the highest bit first, so bit BitNum sits at index
					// Width-BitNum-1; with Width 8, bit 0 is the last character.
					Result = String.valueOf(RegDev.getRegisterMask().charAt(
							RegDev.Width - BitNum - 1));
				}
			}
			break;
		case 64:
			if (BitNum == 255) {
				Result = RegDev.getAfterResetMask();
			} else {
				if (BitNum >= RegDev.Width) {
					Result = "";
				} else {
					Result = String.valueOf(RegDev.getAfterResetBit(BitNum));
				}
			}
			break;
		case 256:
			Result = String.valueOf(RegDev.Width);
			break;
		case 512:
			Result = String.valueOf(RegDev.getAddressWithBase());
			break;
		case 1024:
			Result = String.valueOf(RegDev.getAddressWithoutBase());
			break;
		case 2048:
			if (RegDev.getRegisterMask().indexOf("1") + 1 > 0
					|| RegDev.getRegisterMask().indexOf("V") + 1 > 0) {
				// 1, V
				Result = String.valueOf(PEtypes.BOOL_TO_YESNO_STR[1]);
			} else {
				Result = String.valueOf(PEtypes.BOOL_TO_YESNO_STR[0]);
			}
			break;
		case 4096:
			if (RegDev.getRegisterMask().indexOf("F") + 1 > 0
					|| RegDev.getRegisterMask().indexOf("E") + 1 > 0) {
				// F, E
				Result = String.valueOf(PEtypes.BOOL_TO_YESNO_STR[1]);
			} else {
				Result = String.valueOf(PEtypes.BOOL_TO_YESNO_STR[0]);
			}
			break;
		case 8192:
			// Sets each 'U' in the mask to 1 and every other character to 0, then reads it as
			// binary; for example "UU00" gives 1100, returned as "12".
			Result = new BigInteger(RegDev.getRegisterMask().replaceAll("[^U]", "0").replace("U", "1"), 2).toString();

			break;
		case 16384:
			// Keeps only the '1' characters of the usage mask as binary ones; for example "0110"
			// gives "6".
			Result = new BigInteger(RegDev.getUsageMask().replaceAll("[^1]", "0"), 2).toString();
			break;
		case 32768:
			// Sets each '0' in the usage mask to 1 and every other character to 0, then reads it
			// as binary; for example "0110" gives 1001, returned as "9".
			Result = new BigInteger(
					RegDev.getUsageMask().replaceAll("[^0]", "?").replace("0", "1").replace("?",
					"0"), 2).toString();
			break;
		default: // Bits & Groups only
			if (RegDev.BitsGroups != null) {
				int bitNameLen = Bit_Name.length();

				for (BitsGrpInd = 0; BitsGrpInd < RegDev.BitsGroups.count(); BitsGrpInd++) {
					TBitsGroup BG = (TBitsGroup) RegDev.BitsGroups.get(BitsGrpInd);
					if (CpuDbGetRegInfoType == 16) {
						// bitGrpNumLen = count of trailing digits of Bit_Name after the group name
						for (bitGrpNumLen = 0; bitGrpNumLen < bitNameLen; bitGrpNumLen++) {
							if (bitNameLen - bitGrpNumLen < BG.BGName.length())
								break;
							if ((bitGrpNumLen > 0) && !Character.isDigit(Bit_Name.charAt(bitNameLen - 1 - (bitGrpNumLen - 1))))
								break;

							if (bitNameLen - bitGrpNumLen == BG.BGName.length())
								if (Bit_Name.startsWith(BG.BGName)) {
									if (bitGrpNumLen <= 0) {
										Result = String.valueOf(BG.Offset);
									} else {
										BitGrpOfs = SysUtils.StrToInt(
												SYSTEM.Copy(Bit_Name, bitNameLen - (bitGrpNumLen - 1),
														bitNameLen));
										if (BitGrpOfs >= BG.Width)
											continue;
										Result = String.valueOf(BG.Offset +
												BitGrpOfs);
									}
									return Result;
								}

							// A single-bit group matches only its exact name, never a name with a
							// numeric suffix.
							if (BG.Width == 1)
								break;
						}
					} else
						if (BG.Offset == BitNum && BG.Width == 1) {
							if (CpuDbGetRegInfoType == 8) {
								Result = "1";
								break;
							}
							if ((CpuDbGetRegInfoType & 5) != 0) {
								Result = BG.BGName;
								break;
							} else {
								Result = String.valueOf(BG.Description);
							}
						} else if ((CpuDbGetRegInfoType & (4 + 8 + 128)) != 0
								&& BG.Offset == BitNum && BG.Width > 1) {
							if (CpuDbGetRegInfoType == 8) {
								Result = String.valueOf(BG.Width);
								break;
							}
							if (CpuDbGetRegInfoType == 4) {
								Result = BG.BGName;
								break;
							} else {
								DelphiSystem
										.Assert(CpuDbGetRegInfoType == 128,
												"TCpu.getRegisterBitsInfo, CpuDbGetRegInfoType = bitsHINT");
								Result = String.valueOf(BG.Description);
							}
						} else
							if ((CpuDbGetRegInfoType & (3)) != 0
									&& (BG.Width > 1) && BG.Offset <= BitNum
									&& (BG.Offset + BG.Width > BitNum)) {
								if (CpuDbGetRegInfoType == 1) {
									Result = BG.BGName + String
											.valueOf(BitNum - BG.Offset);
									break;
								} else {
									Result = BG.Description + ", bit " + String
											.valueOf(BitNum - BG.Offset);
									break;
								}
							}
				}
			}
		}
		return Result;
	}


    /*
     * This function checks whether a counter of a timer is used both by the given component and by another component.
     */
    public boolean isCounterShared(String AnotherCmpntName, TCompnt Bean) {
        DelphiSystem.Assert(Bean != null, "TCpu.isCounterShared, Bean <> nil");
        boolean UsedByAnotherCmpnt = false;
        boolean UsedByItself = false;
        TCompPred Comp = null;
        // Only the children of AnotherCmpntName are examined, and Bean is compared by identity
        // with each child's owner.
        TStringList listCounterCCF = getChilds(AnotherCmpntName, TAnyDevice.EMPTY_DEVICE, TAnyDevice.EMPTY_DEVICE, null);
        for (String childCCF : listCounterCCF) {
            Comp = getResOwnerComp(childCCF, new SYSTEM_PLONGINT(0));
            if (Comp != null) {
                if (Comp != Bean) {
                    // This returns true as soon as one child is owned by Bean and another by a
                    // different component, in either order. Children without an owner are ignored.
                    if (UsedByItself) {
                        return true;
                    }
                    else {
                        UsedByAnotherCmpnt = true;
                    }
                }
                else {
                    if (UsedByAnotherCmpnt) {
                        return true;
                    }
                    else {
                        UsedByItself = true;
                    }
                }
            }
        }
        return false;
    }


    public TStringList getApplicableBeansAndAlloc(String PrphName) {
        return CDB.cdb_getApplicableBeansAndAllocForCpu(getCompType(), PrphName);
    }


    /*
     * Returns true if it is possible to allocate all resources.
     */
    public boolean canAllocate(StringBuffer AllocInfo) {
        boolean Result = false;
        int IInd=0; int PInd=0; int pp=0; int Ik=0;
        TInspItem tmpII=null;
        TStringList AllocItems = new TStringList(); TStringList AllocPrphs = new TStringList();
        try{
            // This loop consumes the caller's buffer, so AllocInfo is always empty afterwards. pp
            // is a 1-based position, and 0 means there is no ';', in which case the rest is taken.
            // For example, "A=x,y;B=z" gives the items "A=x,y" and "B=z".
            while (AllocInfo.length()>0) {
                pp=1+AllocInfo.indexOf(";");
                if (pp <= 0) pp=AllocInfo.length()+1;
                AllocItems.add(SYSTEM.Copy(AllocInfo,1,pp-1).toString());
                SYSTEM.Delete(AllocInfo,1,pp); //odrizne zleva
            }
            IInd=AllocItems.count();
            label1: for (Ik=0;IInd>0;IInd--) { //vsechny co se umist-uji
                AllocPrphs.setCommaText(AllocItems.getValue(IInd-1));
                PInd=AllocPrphs.count();
                // An item whose value holds no candidates needs no location and does not block
                // allocation.
                if (PInd <= 0) continue label1; //no possible location needed
                for (PInd=PInd;PInd>0;PInd--) {//vsechny moznosti, kde
                    SYSTEM_PLONGINT Ik_Ref = new SYSTEM_PLONGINT(Ik);
                    tmpII=getResOwnerItem(getActiveFromDefault(AllocPrphs.get(PInd-1)),Ik_Ref);
                    Ik = Ik_Ref.val;
                    // One candidate with no owner item and Ik equal to 0 is enough for this item,
                    // so checking moves on to the next item.
                    if ((tmpII == null)&&(Ik==0)) continue label1; //resource has no owner
                }
                // tohle znamena, ze jsem neprosel cyklus, aniz bych nasel alloc
                return Result;
            }
            // This is reached only when every item found a free candidate. An empty AllocInfo
            // therefore returns true.
            Result = true;
        } finally{
            AllocItems.Destroy(); AllocPrphs.Destroy();
        }
        return Result;
    }


    @Deprecated
    @Override
    public void rememberDisplayedItemValues(){
        super.rememberDisplayedItemValues();
        if(CompilerProperties!= null){
            CompilerProperties.rememberDisplayValue();
        }
    }


    /**
     * Calls assignPrgDefinesToMacroProcessor to set current values of program defines in the MacroProcessor
     *
     * Runs the main script of the CPU with TST DriverExtension, to invoke execution of
     * all enabled and implemented components.
     * The test passes if no new errors, warnings or hints appeared.
     */
    public void mainTest(){
        // Only a passed test is cached. A failed run, or one that throws, runs again on the next
        // call.
        if(FMainTest){
            return; //Main test has passed before
        }
        TMacroProcessor MP = peSts.MP;
        String WasDrvExt = ""; String RelDirDrv ="";
        // The current driver extension is saved so the finally block can restore it after the
        // "tst" run.
        WasDrvExt = String.valueOf(MP.DriverExtension);
        MP.DriverExtension.setLength(0); MP.DriverExtension.append("tst");
        TStringList DummyFile = new TStringList();
        // Earlier CPU errors are cleared before counting, so the comparison below sees only what
        // this run adds.
        peSts.ErrAdapter.clearErrorsForOwner(4096, "CPU ", null);
        int WasErrCnt=peSts.ErrAdapter.getNumErrors();
        int WasWarnCnt = peSts.ErrAdapter.getNumWarnings();
        int WasHintCnt = peSts.ErrAdapter.getNumHints();
        TMacroProcParam MPP = null;
        try{
            peSts.CompTesting = PEtypes.TCompTesting.ctTST;
            // mainTest passes true here, while mainRGI passes false.
            updatePrgDefines(true);
            RelDirDrv = "Drivers\\Main.src";
            // If Main.src does not exist nothing is executed, the counts stay equal and the test
            // passes.
            if(Idea2Text.sysfile_Exists(peSts, RelDirDrv)){
                MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estTST);
                MPP.RelSysFileName.setLength(0); MPP.RelSysFileName.append(RelDirDrv);
                MPP.ErrorOwnerName.setLength(0); MPP.ErrorOwnerName.append("CPU ");
                MPP.Implment = DummyFile;
                assignPrgDefinesToMacroProcessor(MP);
                MP.convertSrc(MPP);
            }
        } finally{
            if(MPP != null) MPP.Destroy();
            MP.DriverExtension.setLength(0); MP.DriverExtension.append(WasDrvExt);
            MP.resetPrgDefines(); MP.clearLocalDefines();
            peSts.CompTesting = PEtypes.TCompTesting.ctNONE;
            DummyFile.Destroy();
        }
        // The test passes only if none of the error, warning or hint counts grew during the run.
        FMainTest = ((WasErrCnt >= peSts.ErrAdapter.getNumErrors()) && (WasWarnCnt >= peSts.ErrAdapter.getNumWarnings()) && (WasHintCnt >= peSts.ErrAdapter.getNumHints()));
    }


    /*
     * Sorting of init sequence items, the basis is their initialization category.
	 */
    private void test_sortInitSeqItems(int MinIndex, int MaxIndex) {
        int CurIndex = 0;
        int CmpIndex = 0;
        TInitSeqItem CurInitSeqItem = null;
        // Ranges of zero or one item end the recursion.
        if (MinIndex >= MaxIndex) {
            return;
        }
        CmpIndex = MinIndex;
        for(CurIndex=MinIndex+1;CurIndex<=MaxIndex;CurIndex++) {
            CurInitSeqItem = (TInitSeqItem)FInitSeqItems.get(CurIndex);
            // Every item in the sorted range must have a category of at least 1.
            DelphiSystem.Assert(CurInitSeqItem.CurrentCategory >= 1, "TCpu.test, sortInitSeqItems");
            if (CurInitSeqItem.CurrentCategory < ((TInitSeqItem)FInitSeqItems.get(CmpIndex)).CurrentCategory) {
                FInitSeqItems.move(CurIndex, CmpIndex);
                CmpIndex++;
            }
        }
        test_sortInitSeqItems(MinIndex, (CmpIndex-1));
        test_sortInitSeqItems((CmpIndex+1), MaxIndex);
    }


    /**
     * Sorts all initialization sequence items using test_sortInitSeqItems procedure.
     *
     * It remembers all items' order in OriginalOrder.
     *
     * After the item $DEFAULT:POSITION:OF:BEANS:INIT:CODE$ the order number is increased by 4096.
     */
    public void test_sortAllInitSeqItems() {
        int Ind = 0; int Ordr = 0;
        Ind=FInitSeqItems.count()-1;
        test_sortInitSeqItems(0,Ind);
        // Orders run 0, 1, 2 and so on, and jump by 4096 after the default-position marker. For
        // example, the items A, marker, B get 0, 1 and 4098.
        Ind=0; Ordr=0;
        for (Ind=0;Ind<FInitSeqItems.count();Ind++) {
            ((TInitSeqItem)FInitSeqItems.get(Ind)).OriginalOrder = Ordr;
            Ordr++;
            if ("$DEFAULT:POSITION:OF:BEANS:INIT:CODE$".contentEquals(((TInitSeqItem)FInitSeqItems.get(Ind)).ItmName)) {
                Ordr = (Ordr+4096);
            }
        }
    }


    @Override
    public boolean test(PEtypes.TCompTesting CT){
        boolean Result = false;
        int OldInd = 0;
        int NewInd = 0;
        TInitSeqItem OldItem = null;
        TInitSeqItem NewItem = null;
        TObjectList OldInitSeqItems = null;
        // In MCU Init mode a user-defined init sequence is never kept.
        if(peSts.McuInit){
            UserInitSeq = false;
        }
        if((CT == PEtypes.TCompTesting.ctTST) && ( peSts.DestCompilerDesc != null)){
            if(UserInitSeq){
                // The user's sequence is set aside, and super.test rebuilds the sequence into a
                // fresh list that owns its items.
                OldInitSeqItems = FInitSeqItems;
                FInitSeqItems = TObjectList.create(true);
            }
            freeInitSeqCategories();
        }
        Result=super.test(CT);
        // OldInitSeqItems is set only for a ctTST run with a destination compiler while
        // UserInitSeq was true. In that case the user's sequence is merged with the rebuilt one
        // instead of being replaced.
        if(OldInitSeqItems != null){  //Was UserInitSeq true?
            //Previous InitSequence was remembered in OldInitSeqItems variable and the new InitSequence was built in FInitSeqItems.
            //Same items (by name) are found in both lists and removed from FInitSeqItems.
            test_sortAllInitSeqItems();
            //Find all items of OldInitSeqItems in FInitSeqItems
            OldInd=OldInitSeqItems.count();
            for (OldInd = OldInd;OldInd > 0;OldInd--){
                OldItem = (TInitSeqItem)OldInitSeqItems.get(OldInd-1);
                // Items with a nonzero CompNumb or with user code are never matched, so they keep
                // their Enabled flag and OriginalOrder.
                if((OldItem.CompNumb != 0) || (OldItem.UserCode != null)){
                    //Only items with CompNumb 0 and without user code are searched for in the FInitSeqItems list.
                    continue;
                }
                NewInd = FInitSeqItems.count();
                while(NewInd >0) {
                    NewInd--;
                    if(new String(OldItem.ItmName).contentEquals(((TInitSeqItem)FInitSeqItems.get(NewInd)).ItmName)){
                        //Same item found: take over its order and enable it
                        OldItem.OriginalOrder = ((TInitSeqItem)FInitSeqItems.get(NewInd)).OriginalOrder;
                        FInitSeqItems.delete(NewInd); //Removing the found item prevents adding it again below.
                        OldItem.Enabled = true;
                        break;
                    }
                    // Reaching index 0 without a name match disables the old item. If the rebuilt
                    // list is empty the loop never runs, so the item's Enabled flag is left
                    // unchanged.
                    if(NewInd == 0){
                        //Item was not found in the new list, so it is disabled
                        OldItem.Enabled = false;
                    }
                }
            }
            //Add all items yet remaining in FInitSeqItems list to OldInitSeqItems in the correct order.
            //And don't forget to set ownsObjects to false for FInitSeqItems in the removing process.
            FInitSeqItems.ownsObjects = false;
            //zadne smazani nebo vlozeni ale jen presun logicky
            //jsem ale nucen nastavit vlastneni,kdyz chci vyndavat zleva
            while(FInitSeqItems.count() > 0){
                //Insert all items to OldInitSeqItems in correct order
                NewItem = (TInitSeqItem)FInitSeqItems.get(0);
                //Position is after all old items with the same or lower category
                for(OldInd = 0;OldInd < OldInitSeqItems.count();OldInd++){
                    // A new item goes after every old item whose category is the same or lower.
                    // For example, old categories [1,2,2,3] and a new category 2 give index 3.
                    if(((TInitSeqItem)OldInitSeqItems.get(OldInd)).CurrentCategory > NewItem.CurrentCategory){
                        break;
                    }
                }
                OldInitSeqItems.insert(OldInd,NewItem);
                FInitSeqItems.delete(0);
            }
            // FInitSeqItems is empty here. The user's list, now holding the added items, becomes
            // the current sequence again.
            SysUtils.DestroyNotNil(FInitSeqItems);
            FInitSeqItems = null;
            FInitSeqItems = OldInitSeqItems;
        }
        else{
            // Without a user sequence, the rebuilt sequence is sorted and numbered directly.
            if((CT == PEtypes.TCompTesting.ctTST) && ( !UserInitSeq )) {
                test_sortAllInitSeqItems();
            }
        }
        return Result;
    }


    /*
     * Executes RGI conversion of main script into the output list
     */
    public void mainRGI(TStringList Output){
        TMacroProcParam MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estRGI);
        peSts.CompTesting = PEtypes.TCompTesting.ctRGI;
        try{
            updatePrgDefines(false);
            MPP.RelSysFileName.setLength(0); MPP.RelSysFileName.append("Drivers\\Main.src");
            MPP.Implment = Output;
            MPP.SetSection = false;
            MPP.ErrorOwnerName.setLength(0); MPP.ErrorOwnerName.append("CPU ");
            assignPrgDefinesToMacroProcessor(peSts.MP);
            peSts.MP.convertSrc(MPP);
        } finally{
            peSts.CompTesting = PEtypes.TCompTesting.ctNONE;
            MPP.Destroy();
        }
    }


    /**
     * Returns timer modes.
     *
     * The List contains timer counters and TimerCounterModules with lists of their submodes.
     *
     * Timer widths from 8 to 64 bits are searched.
     */
    public TStringList getTimerModes() {
        int cntrInd = 0;
        int numOfCounters = 0;
        int blckdByInd = 0;
        String selCounter = "";
        TStringList Counters = new TStringList();
        EnumSet<TAnyDevice.TCPUDevices> TimerCounterSet = TAnyDevice.copyOfEnumSet(TAnyDevice.CPU_DEVICES_TimerCounter);
        TStringList Result = new TStringList();
        TStringList tmpS;
        // One width flag at a time is added to the timer-counter set, so each query matches a
        // single width. This relies on d_8 through d_64 having consecutive ordinals.
        for (int tmrWidth = TAnyDevice.TCPUDevices.d_8.ordinal(); tmrWidth <= TAnyDevice.TCPUDevices.d_64.ordinal() ; tmrWidth++) {
            TimerCounterSet.add(TAnyDevice.int2cpudev[tmrWidth]);
            tmpS=getRes(TimerCounterSet, TAnyDevice.CPU_DEVICES_Interrupt, null);
            // The width is removed again so the next width starts from the base set.
            TimerCounterSet.remove(TAnyDevice.int2cpudev[tmrWidth]);
            if(tmpS != null) Counters.addStrings(tmpS);
        }
        numOfCounters = Counters.count();
        for (cntrInd = 0; cntrInd < numOfCounters;cntrInd++) {
            selCounter = getDefaultName(Counters.get(cntrInd));
            // The module name is the part before the first '_', so "T1_C" gives "T1". A name
            // without '_' is its own module.
            int posModeSeparator = 1 + selCounter.indexOf("_");
            if(posModeSeparator<=0) posModeSeparator=selCounter.length()+1;
            String selCounterModule = SYSTEM.Copy(selCounter,1,posModeSeparator-1);
            // Each module appears only once, so a later counter of a module already listed is
            // skipped.
            if(Result.indexOf(selCounterModule) < 0){
                if(existRes(selCounterModule)){
                    //this condition prevents the error if the TimerCounterModule is wrong
                    TStringList subModes=null;
                    TStringList blockedBy = getBlockedBy(selCounter);
                    if(blockedBy.count() > 0){
                        for (blckdByInd = blockedBy.count(); blckdByInd >= 1 ;blckdByInd--) {
                            blockedBy.put(blckdByInd-1,getDefaultName(blockedBy.get(blckdByInd-1)));
                        }
                        blockedBy.setSorted(true);
                        int subCntrInd;
                        // Only counters later in the list can become submodes of the selected
                        // counter.
                        for (subCntrInd = cntrInd + 1; subCntrInd < numOfCounters;subCntrInd++) {
                            String selSubCounter = Counters.get(subCntrInd);
                            // A submode must be blocked by the selected counter and must have the
                            // same module prefix.
                            if((blockedBy.indexOf(selSubCounter) >= 0) && (selSubCounter.startsWith(selCounterModule+"_") || selSubCounter.equals(selCounterModule))){
                                //prefix of blocking(divisor) must be the same
                                if(subModes == null){
                                    subModes = new TStringList();
                                    subModes.add(getActiveFromDefault(selCounter));
                                    // The module entry carries the submode list as its object. The
                                    // first element of that list is the selected counter itself.
                                    Result.addObject(getActiveFromDefault(selCounterModule),subModes);
                                }
                                subModes.add(getActiveFromDefault(selSubCounter));
                            }
                        }
                    }
                    if(subModes == null){
                        // A counter that groups nothing is listed alone, with a null object.
                        Result.addObject(getActiveFromDefault(selCounter),null);
                    }
                }
            }
        }
        return Result;
    }


    /**
     * Returns the visible timer counters which are blocked by a timer counter of smaller width,
     * i.e. timers that can be combined from smaller ones.
     */
    public TStringList getCombinedTimers(){
        TStringList Result = null;
        int BInd = 0; int TWdt = 0;
        TStringList BList = null;
        Set<TAnyDevice.TCPUDevices> Access = TAnyDevice.EMPTY_DEVICE;
        boolean Combined = false;
        Result = getRes(TAnyDevice.CPU_DEVICES_TimerCounter_Visible, TAnyDevice.CPU_DEVICES_8, null);
        int Ind=Result.count();
        // Walking backwards keeps deletions from shifting entries that have not been visited yet.
        while(Ind > 0) {
            Ind--;
            BList=getBlockedBy(Result.get(Ind));
            Combined=false;
            if((BList != null)&&(BList.count() > 0)){
                TWdt=DevsProc.timerWidthToVal(getResAttr(Result.get(Ind)));
                BInd=BList.count();
                while(BInd>0){
                    BInd--;
                    Access=getResAttr(BList.get(BInd));
                    // A timer counts as combined when it is blocked by a timer counter narrower
                    // than itself.
                    if(Access.contains(TAnyDevice.TCPUDevices.d_TimerCounter)&&(DevsProc.timerWidthToVal(Access) < TWdt)){
                        Combined=true;
                        break;
                    }
                }
            }
            if(!Combined) Result.delete(Ind);
            // Each blocked-by list is destroyed before the next entry is checked.
            if(BList!=null) BList.Destroy();
        }
        return Result;
    }


    /*
     * Returns the channel number of Pin on device DevName, or -1
     */
    public int getChannelNumber(CpuComponents.TChannelType ChannelType, String Pin, String DevName) {
        int Result = 0;
        TStringList ADPins = null;
        TStringList PinsC = null;
        TStringList Fthrs = null;
        Result = -1;
        // The result is -1 when the device or the pin does not exist, or when the type is
        // cht_ERROR.
        if(existRes(DevName) && existRes(Pin) && (ChannelType != CpuComponents.TChannelType.cht_ERROR)){
            Result = getCooperativeIndex(DevName, Pin);
        }
        else{
            return Result;
        }
        // A cooperative index takes precedence, and the per-type lookup runs only when that index
        // is negative.
        if(Result < 0){
            switch(ChannelType){
                case chtIO:
                    Fthrs = getFathers(Pin, TAnyDevice.CPU_DEVICES_IOport);
                    if(Fthrs.indexOf(DevName) >= 0){
                        Result = getPinNumOnPort(Pin, DevName);
                    }
                    Fthrs.Destroy();
                    break;
                case chtAD_CHANNEL:
                    ADPins = getADpins(DevName, false);
                    if(ADPins != null){
                        try{
                            Result = ADPins.indexOf(Pin);
                            if(Result >= 0){
                                // For A/D pins, the channel is the integer value stored with the
                                // pin, not its position in the list.
                                Result = ADPins.getIntVal(Result);
                            }
                        } finally{
                            ADPins.Destroy();
                        }
                    }
                    else{
                        Result = -1;
                    }
                    break;
                case chtIRQ:
                    PinsC = getCooperatives(DevName, TAnyDevice.CPU_DEVICES_Pin_Interrupt, TAnyDevice.EMPTY_DEVICE);
                    if(PinsC != null){
                        try{
                            // For pin interrupts, the channel is the pin's position among the
                            // device's cooperative pins.
                            Result = PinsC.indexOf(Pin);
                        } finally{
                            PinsC.Destroy();
                        }
                    }
                    else{
                        Result = -1;
                    }
                    break;
                default:
                    throw ExceptionDelphi.Create("ChannelType not supported yet");
            }
        }
        return Result;
    }


    /*
     * Loads CPU database revisions (date, version, comment) from the CPU database file;
     * SpecCmntNameSuffix selects a special comment key
     */
    public void loadExtraCPUDBRevisions(String SpecCmntNameSuffix, TStringList RevVer, TStringList RevDate, TStringList RevCmnt) {
        String RevDateStr="";
        String RevVerStr="";
        String RevCmntStr="";
        String SelLineStr="";
        TStringList RevCmntList;
        int Ind=0;
        int RevCount=0;
        RevCmntList = null;
        TLinePos Line;

        // The output lists are cleared first, so they stay empty when the file has no revision
        // section.
        if(RevDate != null)RevDate.clear();
        if(RevVer != null)RevVer.clear();
        if(RevCmnt !=null)RevCmnt.clear();

        TStringList StrList = Idea2Text.loadSysFileToStringList( peSts, "CPUs\\" +getCpuDatabaseName()+".dat");
        Line = new TLinePos();
        try{
            Ind=StrList.indexOf("--[Revisions]");

            // A header found at index 0 is not processed, just like a missing header.
            if(Ind > 0){
                Line.L = Ind;
                while(Line.L < StrList.count()){
                    SelLineStr = StrList.get(Line.L);
                    // From the header onwards every line loses its leading "--", including the
                    // header itself.
                    if(SelLineStr.startsWith("--")){
                        //Strip the leading "--" of the line
                        StrList.put(Line.L,SYSTEM.Copy(SelLineStr, 3, SelLineStr.length()));
                    }
                    Line.L++;
                }
                Utils_StrList.saveSection(StrList,"_end_",true);

                Line.L = Ind;
                Utils_StrList.loadCorrectSection(StrList, Line, "Revisions");
                RevCount = Utils_StrList.loadInt32(StrList, Line, "RevCount",0);

                while(RevCount > 0){
                    RevDateStr=Utils_StrList.loadCorrectString(StrList, Line, "revDate","");
                    RevVerStr=Utils_StrList.loadCorrectString(StrList, Line, "revVer","");
                    RevCmntStr=Utils_StrList.loadString(StrList, Line, "revComment","");
                    // A non-empty suffix replaces the plain comment with the suffixed key's value.
                    if(SpecCmntNameSuffix.length() != 0){
                        RevCmntStr = Utils_StrList.loadCorrectString(StrList, Line, "revComment"+SpecCmntNameSuffix,"");
                    }
                    // An entry with neither a version nor a comment ends reading before RevCount
                    // is used up.
                    if((RevVerStr.length() == 0) && (RevCmntStr.length() == 0)){
                        return;
                    }
                    RevCount--;
                    // Entries without a comment are counted but not added to any list.
                    if(RevCmntStr.length() != 0){
                        if(RevDate != null) RevDate.add( RevDateStr );
                        if(RevVer != null) RevVer.add( RevVerStr );
                        if(RevCmnt != null){
                            RevCmntList = new TStringList();
                            Utils_Text.stringToItems(RevCmntStr,RevCmntList);
                            // Each comment entry is named by its index ("0", "1", ...) and carries
                            // the comment split into lines.
                            RevCmnt.addObject(String.valueOf(RevCmnt.count()), RevCmntList);
                        }
                    }
                }
            }
        } finally{
            if(StrList != null) StrList.Destroy();
            Line.Destroy();
        }
    }


    /**
     * Returns true if PrphName is CPU or Core, or some component is applicable to it.
     *
     * @param PrphName name of the device to check
     */
    public boolean isDeviceVisibleInMcuInit(String PrphName) {
        boolean Result = false;
        TStringList McuInitSuppBeans = null;
        if("CPU".contentEquals(PrphName) || "Core".contentEquals(PrphName)){
            Result = true;
        }
        else{
            McuInitSuppBeans = CDB.cdb_getApplicableBeansAndAllocForCpu(getCompType(), PrphName);
            Result = (McuInitSuppBeans != null) && (McuInitSuppBeans.count() > 0);
            // The list returned by the database lookup is destroyed here, and only its count is
            // used.
            if(McuInitSuppBeans != null) McuInitSuppBeans.Destroy();
        }
        return Result;
    }


    /**
     * Returns a list of the CPU peripherals (devices) which appear directly on the current package.
     *
     * @return TStringList of peripheral names sorted alphabetically.
     */
    public TStringList getPeripheralsOnPackage() {

        TStringList result = getRes(TAnyDevice.CPU_DEVICES_Visible, TAnyDevice.CPU_DEVICES_Intern,null);

        if(peSts.McuInit){
            /* During MCU Init only devices visible in MCU Init are kept. */
            int Ind = result.count() ;
            // Deleting from the end keeps the remaining indices valid.
            while(--Ind>=0){
                if( !isDeviceVisibleInMcuInit( result.get(Ind) ) ){
                    result.delete(Ind);
                }
            }
        }
        result.sort();
        return result;
    }


    /**
     * Returns a list of peripheral modules which are not visible.
     *
     * @return TStringList of peripheral module names.
     */
    public TStringList getUnvisiblePeripheralModules() {
        return getRes(TAnyDevice.CPU_DEVICES_Module, EnumSet.of(TAnyDevice.TCPUDevices.d_Intern,TAnyDevice.TCPUDevices.d_Visible), null);
    }


    /**
     * Returns the delimeter that is used to separate two functions of Pins.
     * It is '/' if more than a third of pin names contain it, otherwise '_'.
     */
    public char getPinFunctionsDelimiter() {

        TStringList Pins = null;
        int Ind = 0; int NumSlashes = 0;
        // The delimiter is computed once and cached. Until the CPU model is initialised this
        // returns '\0'.
        if((FPinFunctionsDelimiter == '\0') && IsCPUmodelInited){
            FPinFunctionsDelimiter = '_';
            NumSlashes = 0;
            Pins = getRes(CpuComponents.JUST_D_PIN,TAnyDevice.EMPTY_DEVICE , null);
            for (Ind = Pins.count()-1;Ind >= 0 ;Ind-- ) {
                if (1+Pins.get(Ind).indexOf("/") > 0){
                    NumSlashes++;
                }
            }
            // Integer division applies, so 10 pins need at least 4 names containing '/'.
            if (NumSlashes > Pins.count()/3){
                FPinFunctionsDelimiter = '/';
            }
            Pins.Destroy();
        }
        return FPinFunctionsDelimiter;
    }

    
    /*
     * Default interrupt priorities list
     */
    public TStringList getIntPriorList(String IntName, int Pocet, TPLimit Limits) {
        return DevsProc.default_getPriorList(Pocet, Limits, false, false);
    }


    /*
     * Returns the available event priorities of the global priority device
     */
    public TPLimit getEventPriorList(SYSTEM_PLONGINT Pocet) {
        return getPrescaler(getGlobalPriorityDeviceName(), Pocet, "", null);
    }


  public TStringList getEventPriorStrList(int Pocet, TPLimit Limits,
                                          boolean CanSameAsIntr) {
    return DevsProc.devsproc_getEventPriorList(Pocet, Limits, CanSameAsIntr);
  }


  /**
   * Keeps each item at most once: enabling adds it when absent, and disabling removes it when
   * present. A null item or list is ignored.
   */
  public void sharedPeripheralItem(TInspItem Item, boolean Enabled) {
    int Ind;

    Ind = 0;
    if ((Item != null) && (FSharedPeripheralItems != null)) {
      Ind = FSharedPeripheralItems.indexOf(Item);
      if (Ind < 0) {
        // must add new item
        if (Enabled)
          FSharedPeripheralItems.add(Item);
      } else {
        // item already added
        if (!Enabled) {
          FSharedPeripheralItems.delete(Ind);
        }
      }
    }
  }


  /**
   * A new list is always returned, empty when nothing matches or no shared items are tracked.
   */
  public TObjectList getSharedPeripheralBeans(String ResName,
      TInspItem ExceptItm) {
    TObjectList Result;
    int Ind;
    TPrphItem PrphItm;
    TCompnt Bean;

    Result = null;
    Ind = 0;
    PrphItm = null;
    Bean = null;
    Result = TObjectList.create();
    if (FSharedPeripheralItems != null) {
      Ind = FSharedPeripheralItems.count();
      while (Ind > 0) {
        Ind--;
        // Every tracked item is assumed to be a TPrphItem.
        PrphItm = (TPrphItem) FSharedPeripheralItems.get(Ind);
        // The name match is exact and case-sensitive. The excepted item, disabled items and
        // disabled beans are skipped, and each bean is returned once.
        if ((PrphItm != ExceptItm) && PrphItm.getText().contentEquals(ResName)
            && PrphItm.isEnabled()) {
          Bean = Beans.getBeanFromItem(PrphItm);
          if ((Bean != null) && Bean.getCompEnabled()) {
            if (Result.indexOf(Bean) < 0) {
              Result.add(Bean);
            }
          }
        }
      }
      return Result;
    } else
      return Result;
  }


  /**
   * Builds the IOmap list. Each entry is "address=name", and its object is a TPeripheralModuleInfo
   * with hint, register names, addresses and register functions.
   */
  public TStringList getPeripheralModulesForIOmap() {
    TStringList Result, PrphRegs, PrphAddrs, Peripherals, Childs, PrphRegsFunc;
    byte Twice;
    int Ind, FInd, AInd, TmpInd;
    TRegisterBunch RB;
    String CombPort, PrphHint, RegName;
    StringBuffer AddrStr;
    StringBuffer ChildPrph; // buffer for 'Childs[FInd]'
    StringBuffer CurModule; // buffer for 'Modules[Ind]'
    StringBuffer CurResPrph; // buffer for 'Result[Ind]'
    String CurPrph;
    String PeripheralsStr;
    boolean AddFamChildren, AllowDisabledRegs;
    int Wanted;
    EnumSet<TAnyDevice.TCPUDevices> WantedAccess;
    String Rg;
    TPeripheralModuleInfo PMI;
    TStringClass RegSC;
    boolean HasBunch;
    TMemoryDef TotMem;
    TStringList Modules, SpecPrphDisabledRegs, SpecIOMapPrphs;

    Result = null;
    PrphRegs = null;
    PrphAddrs = null;
    Peripherals = null;
    Childs = null;
    PrphRegsFunc = null;
    Twice = 0;
    Ind = 0;
    FInd = 0;
    AInd = 0;
    TmpInd = 0;
    RB = new TRegisterBunch();
    CombPort = "";
    PrphHint = "";
    RegName = "";
    AddrStr = new StringBuffer();
    ChildPrph = new StringBuffer();
    CurModule = new StringBuffer();
    CurResPrph = new StringBuffer();
    CurPrph = "";
    PeripheralsStr = "";
    AddFamChildren = false;
    AllowDisabledRegs = false;
    Wanted = 0;
    WantedAccess = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
    Rg = "";
    PMI = null;
    RegSC = null;
    HasBunch = false;
    // TotMem is destroyed in the outer finally.
    TotMem = getTotalMemory();
    Result = getRes(TAnyDevice.CPU_DEVICES_Visible,
        CpuComponents.D_INTERN_D_PIN_D_PINSIGNAL_D_INTERRUPT_D_MODULE, null);
    Result.setSorted(true);

    // modules for IOmap
    Modules = getRes(TAnyDevice.CPU_DEVICES_Visible_Module,
        TAnyDevice.EMPTY_DEVICE, null);
    SpecPrphDisabledRegs = new TStringList();
    SpecIOMapPrphs = getResSpec(TAnyDevice.CPU_DEVICES_Module,
        TAnyDevice.CPU_DEVICES_Visible, null,
        COLLECTION_WITH_PRPHREQ_IOMAP_SPEC_REG_UPPERCASE, null);
    try {
      Modules.addStrings(SpecIOMapPrphs);
      try {
        Ind = Modules.count();
        while (Ind > 0) // Modules for IOmap
        {
          Ind--;
          // remove the module's cooperatives and children from the list
          for (Twice = 0; Twice <= 1; Twice++) {
            if (Twice == 0) {
              Peripherals = getCooperatives(Modules.get(Ind),
                  TAnyDevice.CPU_DEVICES_Visible,
                  CpuComponents.D_INTERN_D_PIN_D_PINSIGNAL_D_INTERRUPT);
            } else {
              Peripherals = getChilds(Modules.get(Ind),
                  TAnyDevice.CPU_DEVICES_Visible,
                  CpuComponents.D_INTERN_D_PIN_D_PINSIGNAL_D_INTERRUPT, null);
            }
            FInd = Peripherals.count();
            while (FInd > 0) {
              FInd--;
              TmpInd = Result.indexOf(Peripherals.get(FInd));
              if (TmpInd >= 0) {
                Result.delete(TmpInd);
              }
            }
            Peripherals.Destroy();
            Peripherals = null;
          }
        }
        // Each module replaces its cooperatives and children, which were removed from Result
        // above, so a peripheral is not listed twice.
        Result.addStrings(Modules);
      } finally {
        Modules.Destroy();
      }
      Ind = SpecIOMapPrphs.count();
      while (Ind > 0) {
        Ind--;
        // Registers of the special IOmap peripherals are gathered here for the exclusion applied
        // below.
        HasBunch = getRegisterBunch(SpecIOMapPrphs.get(Ind), RB);
        if (HasBunch && (RB.Names != null)) {
          SpecPrphDisabledRegs.addStrings(RB.Names);
        }
      }
      Modules = getCombinedTimers();
      Ind = Modules.count();
      while (Ind > 0) {
        Ind--;
        TmpInd = Result.indexOf(Modules.get(Ind));
        if (TmpInd >= 0) {
          Result.delete(TmpInd);
        }
      }
      Modules.Destroy();
      // remove duplicates and keep peripherals associated with timer modes
      Modules = getTimerModes();
      Ind = Modules.count();
      while (Ind > 0) {
        Ind--;
        Childs = (TStringList) Modules.getObject(Ind);
        if (Childs != null) {
          CurModule.setLength(0);
          CurModule.append(Modules.get(Ind));
          FInd = Childs.count();
          while (FInd > 0) {
            FInd--;
            if (Result.indexOf(Childs.get(FInd)) >= 0) {
              // -1 marks that at least one child is in Result. The search otherwise ends with FInd
              // at 0, so 0 cannot serve as the marker.
              FInd = -1;
              break;
            }
          }
          if (FInd == -1) {
            FInd = Childs.count();
            while (FInd > 0) {
              FInd--;
              ChildPrph.setLength(0);
              ChildPrph.append(Childs.get(FInd));
              TmpInd = Result.indexOf(ChildPrph.toString());
              if (TmpInd < 0) {
                // A mode is all or nothing: once one of its timers is a listed peripheral, every
                // other timer of that mode must be listed too, or the whole call fails.
                throw ExceptionDelphi
                    .Create(new StringBuilder("Timer ").append(ChildPrph)
                        .append(" was not found in list of peripherals of ")
                        .append("timer mode: ").append(CurModule)
                        .append(". It may be part of another module while ")
                        .append("another mode of the timer is not")
                        .toString());
              }
              Result.delete(TmpInd);
            }
            Result.addObject(CurModule.toString(), Childs);
          } else {
            Childs.Destroy();
          }
          Childs = null;
          // Result now holds Childs as the object of the mode entry, and a dropped list was
          // already destroyed, so the slot is cleared before Modules is destroyed.
          Modules.putObject(Ind, null);
        }
      }
      Modules.Destroy();
      Modules = null;
      // Entries are rewritten in place below with put and putObject, so sorting is switched off
      // here; the final sort() restores the order by the new "address=name" text.
      Result.setSorted(false);
      Ind = Result.count();
      while (Ind > 0) {
        // Walking from the end lets Result.delete(Ind) drop the current entry without shifting any
        // entry still to be visited.
        Ind--;

        CurResPrph.setLength(0);
        CurResPrph.append(Result.get(Ind));
        if (getResAttr(CurResPrph.toString())
            .contains(TAnyDevice.TCPUDevices.d_IOport)) {
          if (!TAnyDevice.isIntersectEmpty(TAnyDevice.CPU_DEVICES_X_8,
              getResAttr(CurResPrph.toString()))) {
            // Only on CPUs whose word size exceeds 8 bits: an 8 bit port is dropped when a visible
            // 16 bit (or X16) father port covers it.
            if (TotMem.WordSize > 8) {
              // discard this port if it is 8 bit addressable
              // and there is a visible corresponding 16 bit port
              CombPort = getFather(CurResPrph.toString(),
                  TAnyDevice.CPU_DEVICES_IOport_16);
              if (CombPort.length() == 0) {
                CombPort = getFather(CurResPrph.toString(),
                    TAnyDevice.CPU_DEVICES_IOport_X16);
              }
              if ((CombPort.length() != 0)
                  && getResAttr(CombPort)
                      .contains(TAnyDevice.TCPUDevices.d_Visible)) {
                Result.delete(Ind);
                continue;
              }
            }
          }
        }

        PrphAddrs = new TStringList(3);
        PrphAddrs.setSorted(true);
        // Keys are address strings. Duplicates are accepted so two registers at the same address
        // both stay listed.
        PrphAddrs.duplicates = Classes.TDuplicates.dupAccept;
        PrphRegs = new TStringList();
        PrphRegsFunc = new TStringList();
        PrphHint = getResHint(CurResPrph.toString());
        // A non-null object is the children list of a timer mode. The slot is cleared because this
        // list is destroyed below and PMI takes the slot.
        Peripherals = (TStringList) Result.getObject(Ind);
        if (Peripherals != null) // it is the case of Timer Modes
        {
          Result.putObject(Ind, null);
          AddFamChildren = true; // children are added below
          PeripheralsStr = Peripherals.getCommaText();
          PrphHint = new StringBuilder("Timer ").append(CurResPrph)
              .append(" operates in the following modes: ")
              .append(PeripheralsStr).append(".").toString();
        } else if (getResAttr(CurResPrph.toString())
            .contains(TAnyDevice.TCPUDevices.d_Module)) {
          // peripherals are only those which belong to this module
          Peripherals = getCooperatives(CurResPrph.toString(),
              TAnyDevice.EMPTY_DEVICE,
              TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt);
          AddFamChildren = true;
        } else {
          Peripherals = getChilds(CurResPrph.toString(),
              TAnyDevice.EMPTY_DEVICE, TAnyDevice.EMPTY_DEVICE, null);
          AddFamChildren = false;
        }
        assert (Peripherals != null);
        // The resource itself goes into its own peripheral list.
        Peripherals.add(CurResPrph.toString()); // the resource itself last
        if (AddFamChildren) {
          FInd = Peripherals.count();
          // Only the entries present before this loop are visited; appended children are not
          // searched again, so only one level of children is added.
          while (FInd > 0) {
            FInd--;
            Childs = getChilds(Peripherals.get(FInd), TAnyDevice.EMPTY_DEVICE,
                TAnyDevice.EMPTY_DEVICE, null);
            Peripherals.addStrings(Childs);
            if (Childs != null)
              Childs.Destroy();
          }
        }

        // Registers of the special IOmap peripherals are collected in SpecPrphDisabledRegs and
        // shown only under those peripherals. Any other entry skips them.
        AllowDisabledRegs = SpecIOMapPrphs.indexOf(CurResPrph.toString()) >= 0;
        FInd = Peripherals.count();
        while (FInd > 0) // processing of all peripherals of the resource
        {
          FInd--;
          CurPrph = Peripherals.get(FInd);
          HasBunch = getRegisterBunch(CurPrph, RB);
          if (HasBunch) {
            // addresses are 1-based, names 0-based
            TmpInd = RB.Cnt;
            while (TmpInd > 0) {
              // Addresses run from 1 to Cnt while Names run from 0, so address slot n pairs with
              // name n-1. An address of -1 means the register has none and is skipped.
              if (RB.Addresses.a[TmpInd] != -1) {
                RegName = RB.Names.get(TmpInd - 1);
                // Peripherals are handled from the end of the list, so the first peripheral to
                // claim a register name keeps it and later duplicates are ignored.
                if ((RegName.length() != 0)
                    && (PrphRegs.indexOf(RegName) < 0)
                    && (AllowDisabledRegs
                        || (SpecPrphDisabledRegs.indexOf(RegName) < 0))) {
                  PrphRegs.add(RegName);
                  RegSC = new TStringClass();
                  RegSC.S.append(RegName);
                  RegSC.S.append("=bunch");
                  PrphAddrs.addObject(String.valueOf(RB.Addresses.a[TmpInd]),
                      RegSC);
                }
              }
              TmpInd--;
            }
          } else {
            // look up the register for every single access kind
            Wanted = 0;
            // Every single access kind is probed separately. IOMAP_REG_FUNC_NAME is indexed by the
            // same Wanted value, so it needs d_LAST_INDEX + 1 entries.
            while (Wanted <= (byte) TAnyDevice.d_LAST_INDEX.ordinal()) {
              WantedAccess = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
              WantedAccess.add(TAnyDevice.int2cpudev[(byte) Wanted]);
              RegName = getRegisterName(CurPrph, WantedAccess);
              if ((RegName.length() != 0)
                  && (PrphRegs.indexOf(RegName) < 0)) {
                BigInteger regAddr = getControlRegAddr(CurPrph, WantedAccess);
                if (AllowDisabledRegs
                    || (SpecPrphDisabledRegs.indexOf(RegName) < 0)) {
                  PrphRegs.add(RegName);
                  RegSC = new TStringClass();
                  RegSC.S.append(RegName);
                  RegSC.S.append('=');
                  RegSC.S.append(CpuComponents.IOMAP_REG_FUNC_NAME[Wanted]);
                  PrphAddrs.addObject(String.valueOf(regAddr), RegSC);
                }
              }
              Wanted++;
            }
          }
          // special registers that are volatile registers with an address
          Collection<TSpecial> specRegs;
          specRegs = getTSpecialRegisters(CurPrph);
          for (TSpecial special : specRegs) {
            RegName = special.getName();
            // Only volatile special registers with a defined address are listed. Peripheral
            // requirement and forbid markers are never registers.
            if (RegName.startsWith("PE_PRPHREQ_")
                || RegName.startsWith("PE_PRPHFORBID_")
                || (special.getValue().equals((Object)TCPUDev.UNDEFINED_REGISTER_ADDRESS))
                || !getVolatileRegistersMap().containsKey(RegName)) {
              continue;
            }
            try {
              if ((RegName.length() != 0)
                  && (PrphRegs.indexOf(RegName) < 0)
                  && (AllowDisabledRegs
                      || (SpecPrphDisabledRegs.indexOf(RegName) < 0))) {
                PrphRegs.add(RegName);
                RegSC = new TStringClass();
                RegSC.S.append(RegName);
                RegSC.S.append('=');
                RegSC.S.append(special.getRole());
                PrphAddrs.addObject(special.getValue().toString(), RegSC);
              }
            } catch (Exception _e) {
              // A special register that fails here is left out, and the rest of the peripheral is
              // still processed.
              PEDebug.printStackTraceForDebug(_e);
            }
          }
        }

        Peripherals.Destroy();
        PrphRegs.clear();
        // PrphRegs is rebuilt in PrphAddrs order from the "name=function" texts, so Regs, Addrs
        // and RegsFuncs line up index by index. Each TStringClass is freed and its slot is
        // cleared, so Addrs keeps only the address strings.
        for (AInd = 0; AInd < PrphAddrs.count(); AInd++) {
          Rg = String.valueOf(((TStringClass) PrphAddrs.getObject(AInd)).S);
          PrphRegs.add(Utils_StrList.extractName(Rg));
          PrphRegsFunc.add(Utils_StrList.extractValue(Rg));
          ((TStringClass) PrphAddrs.getObject(AInd)).Destroy();
          PrphAddrs.putObject(AInd, null);
        }
        PMI = new TPeripheralModuleInfo();
        PMI.Hint.setLength(0);
        PMI.Hint.append(PrphHint);
        PMI.Regs = PrphRegs;
        PMI.Addrs = PrphAddrs;
        PMI.RegsFuncs = PrphRegsFunc;
        Result.putObject(Ind, PMI);
        // The entry text becomes "<lowest address>=<name>". For example, a lowest register address
        // of 4096 and name PTA give "4096=PTA". A module with no registers gets "0".
        if (PrphAddrs.count() == 0) {
          AddrStr.setLength(0);
          AddrStr.append('0');
        } else {
          AddrStr.setLength(0);
          AddrStr.append(PrphAddrs.get(0));
          for (AInd = 1; AInd < PrphAddrs.count(); AInd++) {
            if (SysUtilsReplacement.strToInt64Def(PrphAddrs.get(AInd), 0L) < SysUtilsReplacement.strToInt64Def(AddrStr.toString(), 0L)) {
              AddrStr.setLength(0);
              AddrStr.append(PrphAddrs.get(AInd));
            }
          }
        }
        // use the default name when it differs from the resource name
        if (!getDefaultName(CurResPrph.toString()).contentEquals(CurResPrph)
            && (getDefaultName(CurResPrph.toString()).length() > 0)) {
          Result.put(Ind, AddrStr + "="
              + getDefaultName(CurResPrph.toString()));
        } else {
          Result.put(Ind, AddrStr + "=" + CurResPrph);
        }
      }
    } finally {
      SpecPrphDisabledRegs.Destroy();
      SpecIOMapPrphs.Destroy();
      TotMem.Destroy();
    }
    // The list is sorted by the "address=name" text.
    Result.sort();
    return Result;
  }


  public void defineCopServiceReg(TMP_Bindings mpBinding, boolean Presc) {
    TStringList CopDevs;
    int Ind;
    String Cntr;
    boolean IsServiceSpcReg;
    boolean IsResetSpcReg;
    Ind = 0;
    CopDevs = null;

    // This method does nothing until the CPU model is initialised.
    if (!IsCPUmodelInited) {
      return;
    }

    Collection<TSpecial> copSpecRegs;
    CopDevs = getRes(TAnyDevice.CPU_DEVICES_WatchdogControl,
        TAnyDevice.EMPTY_DEVICE, null);

    // with several watchdogs, keep only those whose
    // PE_SPEC_FEATURE_ADDITIONAL_WDOG lookup gives "#"
    if (CopDevs.count() > 1) {
      for (Ind = CopDevs.count() - 1; Ind >= 0; Ind--) {
        if (!"#".contentEquals(getSpecialRegisterByFunction(CopDevs.get(Ind),
            "PE_SPEC_FEATURE_ADDITIONAL_WDOG", false))) {
          CopDevs.delete(Ind);
        }
      }
    }

    // Defines are emitted only when exactly one watchdog remains. With zero or several, nothing is
    // defined, and the count is logged only in debug mode for the listed families.
    if (CopDevs.count() == 1) {
      if (Presc) {
        // A prescaler define requires the watchdog to have a timer counter father. The assert
        // fails otherwise.
        Cntr = getFather(CopDevs.get(0), TAnyDevice.CPU_DEVICES_TimerCounter);
        DelphiSystem.Assert(Cntr.length() != 0, "TCpu.defineCopServiceReg");
        mpBinding.addDefine("WatchDogPrescalerRegister",
            getRegisterName(Cntr, TAnyDevice.CPU_DEVICES_Prescaler));
      }
      IsServiceSpcReg = false;
      IsResetSpcReg = false;
      copSpecRegs = getTSpecialRegisters(CopDevs.get(0));
      for (TSpecial special : copSpecRegs) {
        if (special.getRole().equals("COPService")) {
          mpBinding.addDefine("WatchDogServiceRegister", special.getName());
          IsServiceSpcReg = true;
        } else if (special.getRole().equals("WatchDogResetMethod")) {
          mpBinding.addDefine("WatchDogResetMethod", special.getName());
          IsResetSpcReg = true;
        }
      }
      // Missing roles are reported only in debug mode, and never for the listed families.
      if (PEDebug.isFSLdebug() && !"56800".contentEquals(Family)
          && !"MB90540".contentEquals(Family)
          && !"MB90495".contentEquals(Family)
          && !"MB90545".contentEquals(Family)) {
        if (!IsServiceSpcReg) {
          Utils_Console
              .logConsoleError_Internal(CpuDatabaseName + ": WatchDog "
                  + CopDevs.get(0)
                  + " does not contain special register: COPService");
        }

        if (!IsResetSpcReg) {
          Utils_Console
              .logConsoleError_Internal(CpuDatabaseName + ": WatchDog "
                  + CopDevs.get(0)
                  + " does not contain special register: WatchDogResetMethod");
        }
      }
    } else if (PEDebug.isFSLdebug()
        && ("HC08".contentEquals(Family) || "HCS08".contentEquals(Family)
            || "RS08".contentEquals(Family) || "HCS12".contentEquals(Family)
            || "HCS12X".contentEquals(Family))) {
      Utils_Console.logConsoleError_Internal(CpuDatabaseName
          + ": Expected just one watchdog in CPU-DB (for selected CPU "
              + "family), but found: " + String.valueOf(CopDevs.count()));
    }

    SysUtils.DestroyNotNil(CopDevs);
    CopDevs = null;
  }


  public RGB[] getResColors(String resName) {
    // Null means no colours: pins model unsupported, pin unknown to the pins model, or peripheral
    // missing.
    if (!isPinsModelSupported())
      return null;
    if (getResAttr(resName).contains(TAnyDevice.TCPUDevices.d_Pin)) {
      IPinSignal pinSig = getPinsModel()
          .getPinSigInfo(getDefaultName(resName));
      if (pinSig == null)
        return null;
      List<TInspItem> owners = pinSig.getAllPinSigOwners();
      int conflictType;
      for (TInspItem ownerItem : owners) {
        conflictType = pinSig.getPinSigConflictType(ownerItem);
        // any owner with one of the two conflict flags marks the pin red
        if (((conflictType & IPeripheralsModel.CONFLICT_ERROR) != 0)
            || ((conflictType & IPeripheralsModel.CONFLICT_STATIC) != 0)) {
          return new RGB[] { PE_API_constants.RGB_COLOR_RED };
        }
      }
      // With no conflicting owner, the pin shows its routing colours.
      return pinSig.getPinSigRoutingColors();
    } else {
      // peripheral
      if (!existRes(resName))
        return null;
      RGB prphColor = getPinsModel()
          .getPeripheralColor(getDefaultName(resName));
      return new RGB[] { prphColor };
    }
  }


  @Override
  public String getUsrSetRegChgScriptFileName() {
    // A name from the superclass takes precedence over the family file.
    String relFileName = super.getUsrSetRegChgScriptFileName();
    if (relFileName == null) {
      // No separator is inserted. For example, Family "HCS08" gives getSubDirectory() followed by
      // "HCS08_UsrSetReg.chg". Null is returned if that file does not exist.
      relFileName = getSubDirectory() + Family + "_UsrSetReg.chg";
      if (!Idea2Text.sysfile_Exists(peSts, relFileName))
        return null;
    }
    return relFileName;
  }


  @Override
  public IControlRegister getControlRegisterDevice(String regName) {
    Map<String, TControlRegDevice> regsMap = getVolatileRegistersMap();
    // Null when regName is not a volatile register.
    return regsMap.get(regName);
  }


  @Override
  public void genCode(TMacroProcParam MPP, TStringList TempFileList,
      TStringList ExtraFileList, TStringList ExtraUserModules,
      TStringList EventModules, TStringList ISRs) {
    super.genCode(MPP, TempFileList, ExtraFileList, ExtraUserModules,
        EventModules, ISRs);
    // The base generation runs first, and then the disabled mode is reported as a warning.
    if (getCodeGenerationMode() == Types.TGenCodeMode.gcmDONT_WRITE) {
      addGenerError(PEtypes.TErrorType.errWARN,
          "Code generation for processor component is disabled, "
              + "so the shared peripheral initialization in Cpu.c/h "
              + "was not updated.");
    }
  }
 
    
    @Override
    public TPackageFilter getPackageFilter() {
        // Built once and cached, so later changes to Family or the sub family do not reach the
        // returned filter.
        if (packageFilter == null) {
            packageFilter = new TPackageFilter();
            // Family must be non-null by the first call, or this throws.
            String family = Family.toString();
            String subFamily = getSubFamilyInternalName();
            

            // If the Family name cannot be retrieved from the model instance, try to get it from the database records.
            if (family.isEmpty()) {                
            	SupportedDerivatives supportedDerivativesDb = SupportedDerivatives.getSharedSupportedDerivatives();
                if (supportedDerivativesDb != null) {
                    family = supportedDerivativesDb.getCpuFamily(getCompType());
                    // This replaces the model's sub family, so both values come from the database.
                    subFamily = supportedDerivativesDb.getCpuSubFamily(getCompType());
                    
                    // Missing database entries become empty strings rather than null.
                    if (family == null) {
                        family = "";
                    }
                    
                    if (subFamily == null) {
                    	subFamily = "";
                    }
                }
            }
            
            packageFilter.setCpuFilteringVector(getCompType().toString(), family, subFamily);
        }
        
        return packageFilter;
    }
}
