/*
 * Models a CPU component. The main constructor looks up required items in the component's property
 * list and builds the sorted string lists that track peripheries, interrupts, clock and memory
 * users. It then fills memory sizes, the default variant, producer, family and subfamily from a
 * saved description in the global CPU lists. A second constructor builds only a minimal object for
 * an unsupported component. The init-sequence methods keep FInitSeqItems, an ordered list of
 * sequence items, in step with the project's beans: getInitSeqItems prunes or refreshes bean
 * items, asks the project for the generation order, then inserts items for new beans at the
 * default marker position. Destroy releases the owned lists and items before the base teardown.
 */
package com.lorridor.core.cpu;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.CompClsReg;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.CpuItems;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.inspector.items.TBoolGrupItem;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.TEnumGrupItem;
import com.lorridor.core.inspector.items.TEnumItem;
import com.lorridor.core.inspector.items.TPortItem;
import com.lorridor.core.inspector.items.TVrntItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.IOTypes;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TAddrChangeDef;
import com.lorridor.core.pe.TInitSeqCategory;
import com.lorridor.core.pe.TInitSeqItem;
import com.lorridor.core.pe.TMP_Defines;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.TSavedCpuDescr;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import java.util.EnumSet;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TCpu extends TCompnt {
    public long RegBase;

    /**
     * Indexed by the ordinal of a speed mode; the main constructor fills one slot per mode from
     * speedHIGH through speedSLOW, and a slot stays null when its property is absent and the
     * component type is not checked.
     */
    public TVrntItem[] MainPrescalerItem;

    public TClonedSource clonedSource;

    public StringBuffer Producer;

    public StringBuffer Family;

    public StringBuffer FSubFamily;

    public CpuComponents.TShowModifiedRegsInMcuInit ShowModifiedRegsInMcuInit = CpuComponents.TShowModifiedRegsInMcuInit.smrInMcuInit_NONE;
    public TStringList FSpecRegsNamesBuffer;
    TStringList FADpinsBuffer;
    TStringList F_PESL_CFG;

    public TCompntList FOwnerItemsList;
    public TInspItem FADTimingOwnerItem;

    TObjectList FSharedPeripheralItems;

    /**
     * Holds 16 category slots; freeInitSeqCategories and containsInitSeqCategories walk indices 0
     * to 15.
     */
    public TInitSeqCategory[] InitSeqCategories;
    public boolean UserInitSeq;
    public TObjectList FInitSeqItems;

    public TCompntList CompilerProperties;
    public StringBuffer ManualVersion;

    public boolean SpeedModeList;

    public TMP_Defines FClearedPrgDefines;

    public TEnumGrupItem FInitUnusedIOPinsItem;
    public TEnumItem FInitUnusedIOPinsItem_Pull;
    public TEnumItem FInitUnusedIOPinsItem_ODE;
    public TEnumItem FInitUnusedIOPinsItem_OutputValue;
    public TInspItem FInitUnusedPinItem;                        //trikova polozka abych si mohl priradil volny pin pritomny na chipu

    public TStringList FSharedPrescList;
    public TStringList FWriteOncePrescalers;
    public TStringList FFixedClockPrescalers;

    public TAddrChangeDef AddrRangeChange;
    public StringBuffer FDataDirectory;

    public StringBuffer CpuDatabaseName;

    public IOTypes.TOrientation Orientation = IOTypes.TOrientation.orUP;

    public TStringList SharedDevs;

    TInspItem FADerrItm;

    public TStringList FCPUmodelState;
    public TStringList FCPU_variant_SpecRegList;

    public TStringList ReinitedRegs;

    TStringList FForeignClockUsers;
    public TObjectList FMemoryUsers;
    /**
     * Filled by the main constructor with the first variant of the saved CPU description, but only
     * while it is still empty.
     */
    public StringBuffer FNotInitedCPUvariant;

    public TStringList FRenamedPeripherals;
    TStringList FAllVolatileRegistersBuffer;
    TStringList FTimingAD;
    public TStringList InterruptUsers;
    public TStringList PluginExtraSymbols;
    public TStringList UsedPeripheries;

    /**
     * The directory text is always reset, while the database name is only rebuilt (underscore plus
     * the given name) when the name is not exactly the unsupported-component marker. Both buffers
     * are rewritten in place, so they must already exist.
     */
    public void create_InitDefaults(String CompName) {
        if (PluginExtraSymbols == null) PluginExtraSymbols = new TStringList();

        FDataDirectory.setLength(0);
        FDataDirectory.append("CPUs\\");
        if (!"@ Unsupported Component @".contentEquals(CompName)) {
            CpuDatabaseName.setLength(0);
            CpuDatabaseName.append('_');
            CpuDatabaseName.append(CompName);
        }
    }

    /**
     * The checking flags are raised before the property list is touched and lowered only after all
     * tracking lists exist. The saved-description restore and the address-range and buffer setup
     * follow.
     */
    public TCpu(StringBuffer CompName, TPE_Sts PE_Sts) {
        super(new StringBuffer().append(CompName), PE_Sts);
        TInspItem Itm = null;
        int Ind = 0;
        TSavedCpuDescr CpuDescr = null;
        _init();

        create_InitDefaults(CompName.toString());

        // The owner list holds the two helper items, so destroying the list also releases them;
        // Destroy relies on this.
        FOwnerItemsList = new TCompntList(this, PE_Sts);
        FADTimingOwnerItem = new TInspItem(FOwnerItemsList);
        FADTimingOwnerItem.init();

        FADerrItm = new TInspItem(FOwnerItemsList);
        FADerrItm.init();
        FOwnerItemsList.add(FADTimingOwnerItem);
        FOwnerItemsList.add(FADerrItm);

        ShowModifiedRegsInMcuInit = CpuComponents.TShowModifiedRegsInMcuInit.smrInMcuInit_NONE;
        FCompGenCodeMode = Cmpnts.TGenCodeMode.gcmALWAYS_WRITE;

        InsideChecking = true;
        ScriptCheckingDisabled = true;
        setCompEnabled(false);
        setStateImage(16);
        FShortcutName.setLength(0);
        FShortcutName.append("Cpu");
        if (PropList != null && !isUnsupported()) {
            //Checkbox "Initialize unused IO pins"
            FInitUnusedIOPinsItem = (TEnumGrupItem) PropList.findBySymbol("InitUnusedIOpins");
            //new "Pull resistors" item
            FInitUnusedIOPinsItem_Pull = (TEnumItem) PropList.findBySymbol("InitUnusedIOPull");
            //new "Open drain   " item
            FInitUnusedIOPinsItem_ODE = (TEnumItem) PropList.findBySymbol("InitUnusedIO_ODE");
            //new "Output value" item
            FInitUnusedIOPinsItem_OutputValue = (TEnumItem) PropList.findBySymbol("InitUnusedIO_OutputValue");
            if (FInitUnusedIOPinsItem != null) {
                FInitUnusedPinItem = new TPortItem(EvntList);
                FInitUnusedPinItem.init();
                ((TPortItem) FInitUnusedPinItem).setPortType(Hw_Items.TPortType.pt_PIN);
                ((TPortItem) FInitUnusedPinItem).setAllocate(false);
            }

            // EnumSet.range is inclusive, so every mode from speedHIGH to speedSLOW is looked up
            // under its capitalized name plus "SpeedClock". A missing item is fatal only for
            // component types at or below cpuLAST_NOT_DATA_DRIVEN: the error is queued and the
            // exception aborts construction.
            for (PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW)) {
                MainPrescalerItem[Speed.ordinal()] = (TVrntItem) PropList.findBySymbol(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()] + "SpeedClock");
                if (MainPrescalerItem[Speed.ordinal()] == null && CompClsReg.getCompEnumId(getCompType()).isLeqThan(CompClsReg.cpuLAST_NOT_DATA_DRIVEN)) {
                    ErrorAdapter.enqueueError(1312, getNodeNameWithType(), "Main Prescaler property not found in the CPU component, symbol=\"" + Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()] + "SpeedClock\".");
                    throw ExceptionDelphi.Create("Main Prescaler property not found in the CPU component.");
                }
            }

            // Without a speed mode list, the high speed mode is forced on and locked. If its item
            // is missing or is not a boolean group, the error is recorded but construction
            // continues, unlike a missing prescaler.
            if (!SpeedModeList) {
                Itm = PropList.findBySymbol(Cmpnts.CAP_SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedHIGH.ordinal()] + "Speed");
                if (Itm != null && Itm instanceof TBoolGrupItem) {
                    ((TBoolGrupItem) Itm).setValue(true);
                    Itm.setItemReadOnly(true);
                    Itm.setReadOnly(true);
                } else {
                    ErrorAdapter.enqueueError(1312, getNodeNameWithType(), "Speed Mode not found in the CPU component, symbol=\"" + Cmpnts.CAP_SPEED_MODE_NAME[PEtypes.TSpeedModeEx.speedHIGH.ordinal()] + "Speed" + "\".");
                    addError(PEtypes.TErrorType.errINTERNAL, "High speed mode property not found in the CPU component");
                }
            }

            if (PE_Sts.McuInit) {
                CpuItems.reorganizeCpuPropertiesForMcuInit(PropList);
            }
        }

        NodeType = Cnfgrtns.TNodeType.ntCPU;
        Orientation = IOTypes.TOrientation.orLEFT;

        FClearedPrgDefines = null;
        UsedPeripheries = new TStringList();
        UsedPeripheries.setSorted(true);
        // In debug mode a duplicate periphery name raises an error; otherwise the duplicate is
        // silently dropped.
        if (PEDebug.isFSLdebug()) UsedPeripheries.duplicates = Classes.TDuplicates.dupError; else UsedPeripheries.duplicates = Classes.TDuplicates.dupIgnore;
        ReinitedRegs = new TStringList();
        ReinitedRegs.setSorted(true);
        InterruptUsers = new TStringList();
        InterruptUsers.setSorted(true);
        InterruptUsers.duplicates = Classes.TDuplicates.dupError;
        FForeignClockUsers = new TStringList();
        FForeignClockUsers.setSorted(true);
        FForeignClockUsers.duplicates = Classes.TDuplicates.dupError;
        FMemoryUsers = TObjectList.create();
        SharedDevs = new TStringList();
        SharedDevs.setSorted(true);
        // Shared devices accept duplicates, so the same name may appear more than once in this
        // sorted list.
        SharedDevs.duplicates = Classes.TDuplicates.dupAccept;
        FTimingAD = new TStringList();
        RegBase = 0L;
        FSharedPeripheralItems = TObjectList.create();

        // Starts with the first constant of the IVT type enumeration.
        setIVTtype(PEtypes.TIVTtype.values()[0]);

        InsideChecking = false;
        ScriptCheckingDisabled = false;

        // Restore the info from the CpuBeanList if available
        if (Config.CpuBeanList != null) {
            CpuDescr = null;
            // The bean list is searched first; the DB-only list is consulted only when the type is
            // absent from it. When the bean list itself is null, no description is restored at
            // all.
            Ind = Config.CpuBeanList.indexOf(FCompType.toString());

            if (Ind >= 0) {
                CpuDescr = (TSavedCpuDescr) Config.CpuBeanList.getObject(Ind);
            } else if (Config.CpuDBonlyList != null) {
                Ind = Config.CpuDBonlyList.indexOf(FCompType.toString());
                if (Ind >= 0) {
                    CpuDescr = (TSavedCpuDescr) Config.CpuDBonlyList.getObject(Ind);
                }
            }

            if (CpuDescr != null) {
                // Restore the Internal Memory Sizes
                setIntMemSizes(CpuDescr.IntMemSizes);
                // Restore the "NotInited" CPU variant
                if ((FNotInitedCPUvariant.length() == 0) && (CpuDescr.CpuVariants != null) && (CpuDescr.CpuVariants.count() > 0)) {
                    FNotInitedCPUvariant.setLength(0);
                    FNotInitedCPUvariant.append(CpuDescr.CpuVariants.get(0));
                }
                // Restore the database properties (Producer, Family, SubFamily)
                if (Producer.length() == 0) {
                    Producer.setLength(0);
                    Producer.append(CpuDescr.Producer);
                }
                if (Family.length() == 0) {
                    Family.setLength(0);
                    Family.append(CpuDescr.Family);
                }
                if (FSubFamily.length() == 0) {
                    FSubFamily.setLength(0);
                    FSubFamily.append(CpuDescr.SubFamily4Display);
                }
            }
        }

        // A page end of -1 together with the default range names DATA and CODE is the starting
        // state of the address range change.
        AddrRangeChange.PageEndAddr = -1L;
        AddrRangeChange.Range1Name.setLength(0);
        AddrRangeChange.Range1Name.append("DATA");
        AddrRangeChange.Range2Name.setLength(0);
        AddrRangeChange.Range2Name.append("CODE");

        FSpecRegsNamesBuffer = new TStringList();
        FSpecRegsNamesBuffer.setSorted(true);
        FSpecRegsNamesBuffer.duplicates = Classes.TDuplicates.dupError;

        FADpinsBuffer = new TStringList();
        FADpinsBuffer.setSorted(true);
        FADpinsBuffer.duplicates = Classes.TDuplicates.dupError;

        ManualVersion.setLength(0);
        ManualVersion.append("manual revision not specified");
        FInitSeqItems = TObjectList.create(true);
    }

    /**
     * Used for unsupported components. The base name gets the marker prefix, but the defaults
     * receive the bare name, so the database name is still built from it. None of the tracking
     * lists or helper items are created here.
     */
    public TCpu(StringBuffer CompName, TPE_Sts PE_Sts, int NoBean) {
        super(new StringBuffer("@ Unsupported Component @").append(CompName), PE_Sts);
        _init();

        create_InitDefaults(CompName.toString());

    }

    public void fixCompTypeForClonedSrc(String ACompType) {
        FCompType.setLength(0);
        FCompType.append(ACompType);
    }

    /**
     * Items are cleared before the categories are destroyed; each slot is then set to null so
     * containsInitSeqCategories reports false afterwards.
     */
    public void freeInitSeqCategories() {
        int CatId = 0;

        if (FInitSeqItems != null) FInitSeqItems.clear();

        for (CatId = 1; CatId <= 16; CatId++) {
            SysUtils.DestroyNotNil(InitSeqCategories[CatId - 1]);
            InitSeqCategories[CatId - 1] = null;
        }
    }

    /**
     * Stops at the first non-null slot; an all-null array gives false.
     */
    public boolean containsInitSeqCategories() {
        boolean Result = false;
        int CatId = 0;

        Result = false;
        for (CatId = 1; CatId <= 16; CatId++) {
            if (InitSeqCategories[CatId - 1] != null) {
                Result = true;
                break;
            }
        }

        return Result;
    }

    public void getInitSeqItems_updateBeanItem(TCompnt Bean, TInitSeqItem ISItem) {
        DelphiSystem.Assert(Bean != null, "TCpu.getInitSeqItems, updateBeanItem, (Bean <> nil)");
        DelphiSystem.Assert(ISItem != null, "TCpu.getInitSeqItems, updateBeanItem, (ISItem <> nil)");

        ISItem.ItmName.setLength(0);
        ISItem.ItmName.append(Bean.getNodeNameWithType());
        ISItem.Enabled = Bean.isEnabled();
        ISItem.ImageIndex = Bean.getImageIndex();
    }

    /**
     * Predecessor beans never get an item. An existing item for the bean keeps its position and
     * only receives the next order number. A new item is appended, then moved to the insertion
     * position, which is advanced so the next new bean lands right after it. Example: position 3
     * and order 5 give a new item at index 3 with OriginalOrder 6, leaving position 4 and order 6.
     */
    public void getInitSeqItems_addBeanItem(TCompnt Bean, SYSTEM_PLONGINT NewBeanItemPos, SYSTEM_PLONGINT BeanOrdr) {
        int Ind = 0;
        TInitSeqItem Item = null;
        int CatId = 0;

        if (Bean.NodeInfo.Predecessor) return;

        Ind = FInitSeqItems.count();
        while (Ind > 0) {
            Ind--;
            if (((TInitSeqItem) FInitSeqItems.get(Ind)).CompNumb == Bean.CompNumb) {
                BeanOrdr.val += 1;
                ((TInitSeqItem) FInitSeqItems.get(Ind)).OriginalOrder = BeanOrdr.val;
                return;
            }
        }

        Item = addInitSeqItem();
        // addInitSeqItem appends at the end, so the item's current index is looked up before it is
        // moved.
        FInitSeqItems.move(FInitSeqItems.indexOf(Item), NewBeanItemPos.val);
        NewBeanItemPos.val += 1;
        Item.CompNumb = Bean.CompNumb;
        BeanOrdr.val += 1;
        Item.OriginalOrder = BeanOrdr.val;
        // Category 10 is added first, then 9, 10 and 11 in turn.
        Item.addCategory(10);
        for (CatId = 9; CatId <= 11; CatId++) Item.addCategory(CatId);
        // Update the rest of the Info about the Bean Item
        getInitSeqItems_updateBeanItem(Bean, Item);
    }

    /**
     * Returns the same list object it maintains, not a copy. Without a project node, the list
     * comes back unchanged.
     */
    public TObjectList getInitSeqItems() {
        TObjectList Result = null;
        int NewBeanItemPos = 0;
        int BeanOrdr = 0;
        int Ind = 0;
        TInitSeqItem Item = null;
        TCompnt Bean = null;
        TObjectList BeanList = null;

        BeanOrdr = -1;
        NewBeanItemPos = FInitSeqItems.count();
        // Scans backwards for the default position marker. When found, the insertion position is
        // the marker's own index, so moved items push the marker after them, and numbering
        // continues from its OriginalOrder. With no marker, or an empty list, the position is the
        // list end.
        while (NewBeanItemPos > 0) {
            NewBeanItemPos--;
            if ("$DEFAULT:POSITION:OF:BEANS:INIT:CODE$".contentEquals(((TInitSeqItem) FInitSeqItems.get(NewBeanItemPos)).ItmName)) {
                BeanOrdr = ((TInitSeqItem) FInitSeqItems.get(NewBeanItemPos)).OriginalOrder;
                DelphiSystem.Assert(BeanOrdr >= 0, "");
                break;
            } else if (NewBeanItemPos == 0) {
                // no default position marker: new bean items go to the end
                NewBeanItemPos = FInitSeqItems.count();
                break;
            }
        }
        // BeanOrdr is checked only when the marker was found. Otherwise it keeps its start
        // value of -1 and new bean items go to the end.
        DelphiSystem.Assert(BeanOrdr >= 0 || NewBeanItemPos == FInitSeqItems.count(), "TCpu.getInitSeqItems, BeanOrdr >= 0");

        Result = FInitSeqItems;

        if (FPE_Sts_PrjNode.Project != null) {
            BeanList = TObjectList.create();
            try {
                // With a user-defined sequence, bean items whose bean no longer exists in the
                // project are dropped; the rest are refreshed and collected. Otherwise every bean
                // item is removed and the collection starts empty.
                if (UserInitSeq) {
                    // Delete deleted "BEAN items" and update the others
                    Ind = FInitSeqItems.count();
                    while (Ind > 0) {
                        Ind -= 1;
                        Item = (TInitSeqItem) FInitSeqItems.get(Ind);
                        if (Item.CompNumb != 0) { // Bean item
                            Bean = (TCompnt) ((TProject) FPE_Sts_PrjNode.Project).findNumbId(Cnfgrtns.TNodeType.ntBEAN, Item.CompNumb);
                            if (Bean == null) { // the Bean was deleted from the project
                                FInitSeqItems.delete(Ind);
                            } else { // update
                                getInitSeqItems_updateBeanItem(Bean, Item);
                                BeanList.add(Bean);
                            }
                        }
                    }
                } else {
                    // if it's not allowed to use the user order, delete all items of type "Bean specific code"
                    Ind = FInitSeqItems.count();
                    while (Ind > 0) {
                        Ind -= 1;
                        if (((TInitSeqItem) FInitSeqItems.get(Ind)).CompNumb > 0) {
                            FInitSeqItems.delete(Ind);
                        }
                    }
                }

                // prepare the default generation order
                ((TProject) FPE_Sts_PrjNode.Project).prepareGenerationOrder(BeanList, null, "", 2);
                // add items for new Beans
                for (Ind = 0; Ind < BeanList.count(); Ind++) {
                    // The helper updates both counters through these wrappers, and their values
                    // are copied back so the next bean continues from the advanced position and
                    // order.
                    SYSTEM_PLONGINT newBeanItemPosRef = new SYSTEM_PLONGINT(NewBeanItemPos);
                    SYSTEM_PLONGINT beanOrdrRef = new SYSTEM_PLONGINT(BeanOrdr);
                    getInitSeqItems_addBeanItem((TCompnt) BeanList.get(Ind), newBeanItemPosRef, beanOrdrRef);
                    NewBeanItemPos = newBeanItemPosRef.val;
                    BeanOrdr = beanOrdrRef.val;
                }
            } finally {
                // Runs even when a lookup or insertion throws, so the temporary list is always
                // destroyed.
                BeanList.Destroy();
            }
        }
        return Result;
    }

    public TInitSeqItem addInitSeqItem() {
        TInitSeqItem Result = null;
        Result = new TInitSeqItem();
        FInitSeqItems.add(Result);
        return Result;
    }

    @Override
    public void Destroy() {
        // Categories are freed first, which also clears the items, before the item list itself is
        // destroyed.
        freeInitSeqCategories();

        SysUtils.DestroyNotNil(FInitSeqItems);
        FInitSeqItems = null;
        SysUtils.DestroyNotNil(FRenamedPeripherals);
        FRenamedPeripherals = null;
        SysUtils.DestroyNotNil(clonedSource);
        clonedSource = null;
        FADerrItm = null; //na par ho nenicim, bude to v tahu u toho FOwnerItemsList
        FADTimingOwnerItem = null;
        SysUtils.DestroyNotNil(FOwnerItemsList);
        FOwnerItemsList = null;
        // The helper takes the field through a reference wrapper, and whatever reference it leaves
        // there is written back to the field.
        SYSTEM_PPOINTER sharedPrescPtr = new SYSTEM_PPOINTER(FSharedPrescList); Utils_Mem.freeStringsWithObjects(sharedPrescPtr);
        FSharedPrescList = (TStringList) sharedPrescPtr.val;
        SysUtils.DestroyNotNil(FWriteOncePrescalers);
        FWriteOncePrescalers = null;
        SysUtils.DestroyNotNil(FFixedClockPrescalers);
        FFixedClockPrescalers = null;
        SysUtils.DestroyNotNil(FClearedPrgDefines);
        FClearedPrgDefines = null;
        SysUtils.DestroyNotNil(UsedPeripheries);
        UsedPeripheries = null;
        SysUtils.DestroyNotNil(ReinitedRegs);
        ReinitedRegs = null;
        // The interrupt users are removed through deleteAllInterruptUsers before the list is
        // destroyed.
        if (InterruptUsers != null) {
            deleteAllInterruptUsers();
            InterruptUsers.Destroy();
        }
        InterruptUsers = null;
        SysUtils.DestroyNotNil(FForeignClockUsers);
        FForeignClockUsers = null;
        SysUtils.DestroyNotNil(FMemoryUsers);
        FMemoryUsers = null;
        SysUtils.DestroyNotNil(SharedDevs);
        SharedDevs = null;
        SYSTEM_PPOINTER timingAdPtr = new SYSTEM_PPOINTER(FTimingAD); Utils_Mem.freeStringsWithObjects(timingAdPtr);
        FTimingAD = (TStringList) timingAdPtr.val;
        SysUtils.DestroyNotNil(CompilerProperties);
        CompilerProperties = null;
        // Clears the project node's target CPU only when it points at this object, so no other CPU
        // is detached.
        if (FPE_Sts_PrjNode != null && (FPE_Sts_PrjNode.TgtCpu == this)) FPE_Sts_PrjNode.TgtCpu = null;
        SysUtils.DestroyNotNil(FAllVolatileRegistersBuffer);
        FAllVolatileRegistersBuffer = null;
        SysUtils.DestroyNotNil(FCPUmodelState);
        FCPUmodelState = null;
        SysUtils.DestroyNotNil(FSharedPeripheralItems);
        FSharedPeripheralItems = null;
        SysUtils.DestroyNotNil(F_PESL_CFG);
        F_PESL_CFG = null;

        // This item came from a property list lookup and is only dropped here, while the pin item
        // the constructor created is destroyed.
        FInitUnusedIOPinsItem = null;
        if (FInitUnusedPinItem != null) {
            FInitUnusedPinItem.do_destroy();
            FInitUnusedPinItem = null;
        }
        SysUtils.DestroyNotNil(FCPU_variant_SpecRegList);
        FCPU_variant_SpecRegList = null;
        SYSTEM_PPOINTER specRegsPtr1 = new SYSTEM_PPOINTER(FSpecRegsNamesBuffer); Utils_Mem.freeStringsWithObjects(specRegsPtr1);
        FSpecRegsNamesBuffer = (TStringList) specRegsPtr1.val;
        SYSTEM_PPOINTER adPinsPtr = new SYSTEM_PPOINTER(FADpinsBuffer); Utils_Mem.freeStringsWithObjects(adPinsPtr);
        FADpinsBuffer = (TStringList) adPinsPtr.val;
        SYSTEM_PPOINTER extraSymbolsPtr = new SYSTEM_PPOINTER(PluginExtraSymbols); Utils_Mem.freeStringsWithObjects(extraSymbolsPtr);
        PluginExtraSymbols = (TStringList) extraSymbolsPtr.val;

        // Base teardown runs last, after all fields of this class are released.
        super.Destroy();
    }

    /**
     * Frees only the volatile-register buffer; Destroy later skips it because the field is null.
     */
    public void freeLoadedCpu() {
        SysUtils.DestroyNotNil(FAllVolatileRegistersBuffer);
        FAllVolatileRegistersBuffer = null;
    }

}
