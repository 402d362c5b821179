package com.lorridor.core.cpu;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.CompClsReg;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TPBoundariesArray;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.TPrescCompareOverTotal;
import com.lorridor.core.cpumodel.TRegisterBunch;
import com.lorridor.core.cpumodel.TSpecial;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TVrntItem;
import com.lorridor.core.inspector.items.CpuItems;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.inspector.items.TAddrItem;
import com.lorridor.core.inspector.items.TBoolGrupItem;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.TEnumGrupItem;
import com.lorridor.core.inspector.items.TEnumItem;
import com.lorridor.core.inspector.items.TPortItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.IOTypes;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TAddrChangeDef;
import com.lorridor.core.pe.TCpuInternalMemorySizes;
import com.lorridor.core.pe.TCpuLookup;
import com.lorridor.core.pe.TInitSeqCategory;
import com.lorridor.core.pe.TInitSeqItem;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.TSavedCpuDescr;
import com.lorridor.core.shared.PLongNumber;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.HashPExMap;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import java.math.BigInteger;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public abstract class TCpu extends TCompnt implements IPeripheralsModel {
	public StringBuffer FNotInitedCPUvariant;

	public CpuComponents.TShowAdditionallyModifiedRegs showAdditionallyModifiedRegs = CpuComponents.TShowAdditionallyModifiedRegs.DO_NOT_SHOW;

	private HashPExMap<Set<String>> fSpecRegsNamesHash;

	TObjectList FSharedPeripheralItems;
	private Map<String, TStringList> fADpinsHash;
	TStringList FForeignClockUsers;
	public TInitSeqCategory[] InitSeqCategories;

	private TObjectList FInitSeqItems;

	public StringBuffer ManualVersion;
	private boolean indexedSpeedModes;
	private TMP_Bindings FClearedPrgDefines;
	private TEnumGrupItem FInitUnusedIOPinsItem;
	private TEnumItem FInitUnusedIOPinsItem_Pull;
	private TEnumItem FInitUnusedIOPinsItem_ODE;
	private TEnumItem FInitUnusedIOPinsItem_OutputValue;
	private TInspItem FInitUnusedPinItem;

	private List<TAddrItem> FMemoryUsers;

	protected StringBuffer FDataDirectory;

	public StringBuffer CpuDatabaseName;

	private TCompntList mergedOwnerTimingItemList;
	private Map<String, MergedPartialTimingRequirements> mergedPartialTimingRequirements;

	// address ranges for data and code, used when addresses are changed
	public TAddrChangeDef AddrRangeChange;

	public TVrntItem[] oldSpeedModes_MainPrescalerItems;
	public TStringList SharedDevs;
	public StringBuffer Producer;
	public StringBuffer Family;
	protected StringBuffer FSubFamily;
	protected Map<String, Collection<TInterruptUser>> interruptUsers;
	public IOTypes.TOrientation Orientation = IOTypes.TOrientation.orUP;
	protected Map<String, String> pluginExtraSymbols;
	public TStringList UsedPeripheries;
	public TStringList ReinitedRegs;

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
	}// fixCompTypeForClonedSrc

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

}
