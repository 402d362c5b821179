/*
 * Holds the CPU component's model settings and applies them to loading and inspector items.
 * initCPUmodel reads the single global priority device and fills the priority, endian and
 * special-register flags, marking the model as initialised. The bean loaders fall back to a
 * general CPU bean and look up the speed mode property, which needs the flag set by the option
 * loader to be read first. Helpers map renamed peripherals and CPU-variant special register names
 * through name=value lists, and check whether an inspector item lies under an unsupported
 * conditional group.
 */
package com.lorridor.core.cpu;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.CompntUtils;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.TCpuCondGrupItem;
import com.lorridor.core.inspector.items.TCpuPrphFeatureCondGrupItem;
import com.lorridor.core.inspector.items.TListItemFromFile;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TCpu extends TCompnt {
    /**
     * Name=value list that maps an old peripheral name to its new name; null means no renaming is
     * applied.
     */
    public TStringList FRenamedPeripherals;
    public TClonedSource clonedSource;
    /**
     * Name=value list from function name to special register, read by getCpuVariantSpecReg.
     */
    public TStringList FCPU_variant_SpecRegList;
    public CpuComponents.TShowModifiedRegsInMcuInit ShowModifiedRegsInMcuInit = CpuComponents.TShowModifiedRegsInMcuInit.smrInMcuInit_NONE;
    /**
     * Set from PE_SPEC_MCU_INIT_REGISTER_MAP_TYPE; initCPUmodel asserts it is 0 or 1.
     */
    public byte McuInitRegisterMapIndex;
    public boolean IsCPUmodelInited;
    public long FMaxVolatileRegisterAddress;
    public boolean BigEndian;
    public TCompntList CompilerProperties;
    public StringBuffer ManualVersion = new StringBuffer();
    public int RegistersPrgGenRevAfter;
    public boolean PrioritySwap;
    public boolean PriorityLess;
    public boolean PrioritySupported;
    public StringBuffer GlobalPriority = new StringBuffer();
    public boolean BitNumbersInversed;
    public boolean SeparateFunctionsOfBitOfRegister;
    public boolean DontBitsGroupToBitsForIOMap;
    /**
     * Bit value derived from PE_SPEC_ALLOW_PIN_SHARING: entry values 1, 2, 3 and 4 give 1, 2, 4
     * and 8, and anything else gives 0.
     */
    public int AllowPinSharingType;
    public boolean AllowInputOutputSharing;
    public boolean SpeedModeList;
    /**
     * Set by loadBean only when SpeedModeList is on; stays null if the SpeedModeList symbol is
     * missing or is not a list-from-file item.
     */
    public TListItemFromFile FSpeedModeList_ListProperty;

    public long getMaxVolatileRegisterAddress() {
        return FMaxVolatileRegisterAddress;
    }

    public boolean isCloned() {
        if (clonedSource != null) {
            return true;
        }
        return false;
    }

    public boolean renameItemPeripheralAfterLoading(TInspItem Itm) {
        boolean Result = false;
        TStringList Itms = null;
        StringBuffer Value = new StringBuffer();
        StringBuffer TmpStr = new StringBuffer();
        // Only peripheral items carry the list of choices that the check below needs.
        if ((Itm == null) || !(Itm instanceof TPrphItem)) {
            DelphiSystem.Assert(false, "Itm must be TPrphItem");
        }
        Result = false;
        Value.setLength(0);
        Value.append(Itm.getText());
        // With no rename table or an empty item text, the text is left as it is.
        if ((FRenamedPeripherals == null) || (Value.length() == 0)) {
            return Result;
        }
        int Ind = FRenamedPeripherals.findName(Value.toString());
        if (Ind >= 0) {
            // If the old name still exists as a resource, the item is renamed only when its
            // choices lack the old name but include the new one. Otherwise the item is renamed
            // without condition.
            if (existRes(Value.toString())) {
                Itms = ((TPrphItem) Itm).true_getItems();
                try {
                    TmpStr.setLength(0);
                    TmpStr.append(FRenamedPeripherals.getValue(Ind));
                    if ((Itms.indexOf(Value.toString()) < 0) && (Itms.indexOf(TmpStr.toString()) >= 0)) {
                        Itm.setText(TmpStr.toString());
                        Result = true;
                    }
                } finally {
                    // The choice list belongs to this method and is destroyed even if the check
                    // throws.
                    Itms.Destroy();
                }
            } else {
                Itm.setText(FRenamedPeripherals.getValue(Ind));
                Result = true;
            }
        }
        return Result;
    }

    public String getCpuVariantSpecReg(String FunctionName) {
        StringBuffer Result = new StringBuffer();
        int Ind = 0;
        Result.setLength(0);
        // '#' is the result when there is no list or the function name is not in it.
        Result.append('#');
        if (FCPU_variant_SpecRegList != null) {
            Ind = FCPU_variant_SpecRegList.findName(FunctionName.toString());
            if (Ind >= 0) {
                Result.setLength(0);
                Result.append(FCPU_variant_SpecRegList.getValue(Ind));
                return Result.toString();
            }
        }
        return Result.toString();
    }

    @Override
    public String getProjectNodeName() {
        return "CPU component";
    }

    @Override
    public String getCompTypeTag() {
        return "CPU";
    }

    @Override
    public void setActiveCpu() {
        super.setActiveCpu();
        if (CompilerProperties != null) {
            // Tells the compiler property list it changed, so it refreshes for the CPU that is now
            // active.
            CompilerProperties.itemChanged(null);
        }
    }

    @Override
    public TAbstractStorage loadBeanFile() {
        TAbstractStorage Result = null;
        StringBuffer BeanName = new StringBuffer();
        Result = super.loadBeanFile();
        // When the component has no bean file of its own, the shared "GeneralCPU" bean is loaded
        // from the same subdirectory.
        if (Result == null) {
            BeanName.setLength(0);
            BeanName.append("GeneralCPU");
            Result = CompntUtils.loadBeanFile(FPE_Sts_PrjNode, getSubDirectory(), BeanName, BeanCopiedFromBean);
        }
        return Result;
    }

    @Override
    public void loadBeanOption(TAbstractStorage Strg) {
        super.loadBeanOption(Strg);
        // The stored value overrides the current flag, which is kept as the default when the key
        // is absent.
        SpeedModeList = Strg.loadCorrectBoolean("PE_SpeedModeList", SpeedModeList);
    }

    @Override
    public boolean loadBean(TAbstractStorage Strg) {
        boolean Result = false;
        Result = super.loadBean(Strg);
        // Depends on loadBeanOption having set SpeedModeList before this runs.
        if (SpeedModeList) {
            //  find the property SpeedModeList_ListProperty
            try {
                FSpeedModeList_ListProperty = (TListItemFromFile) findBySymbol("SpeedModeList");
            } catch (Exception ex) {
                // A failed cast or lookup is treated like a missing property. The stack trace is
                // printed only in debug mode.
                if (PEDebug.isFSLdebug()) {
                    ex.printStackTrace();
                }
                FSpeedModeList_ListProperty = null;
            }
            if (FSpeedModeList_ListProperty == null) {
                addError(PEtypes.TErrorType.errINTERNAL_LOG, "SymbolItemList property not found in the CPU component properties, it is needed for definition of enabled speed modes. PE_SpeedModeList cannot be used.");
                // Switching the flag off stops later code from using the missing property.
                SpeedModeList = false;
            }
        }
        return Result;
    }

    public boolean isItemValidForTheCpu(TInspItem Item) {
        boolean Result = false;
        // A null item has nothing to check, so it counts as valid.
        Result = true; // in the case there is no link
        while (true) {
            if (Item == null) {
                break;
            }
            Result = true;
            if (Item instanceof TCpuCondGrupItem) {
                if (!((TCpuCondGrupItem) Item).isSupported(true)) {
                    Result = false;
                    break;
                }
            } else if (Item instanceof TCpuPrphFeatureCondGrupItem) {
                if (!((TCpuPrphFeatureCondGrupItem) Item).isSupported(true)) {
                    Result = false;
                    break;
                }
            }
            // Moves to the item that owns the current list. The walk stops at the first
            // unsupported CPU or peripheral-feature conditional group, or when there are no more
            // owners.
            Item = Item.FList.InItem;
        }
        return Result;
    }

    public void initCPUmodel() {
        int Pocet = 0;
        TPLimit Limit = null;
        int BrcktPos = 0;
        int Ind = 0;
        TStringList SpcRegs = null;
        StringBuffer SpcRegNam = new StringBuffer();
        StringBuffer SpcRegVal = new StringBuffer();
        // Set first, so the model counts as initialised even when the global priority device is
        // missing or reading it throws.
        IsCPUmodelInited = true;
        // found the global priority dev. set
        TStringList StrList = getRes(Devices.CPU_DEVICES_PriorityGlobal, Devices.EMPTY_DEVICE, null);
        // A CPU without the device keeps its default priority and endian flags. Only a debug
        // message is logged.
        if (StrList == null) {
            if (PEDebug.isFSLdebug()) {
                Utils_System.logConsole("\"Global Priority\" device not found in the CPU" + getNodeNameWithType());
            }
        } else {
            try {
                // Exactly one device entry is allowed. For any other count, the exception still
                // passes through the finally block, which destroys the list.
                if (StrList.count() != 1) {
                    throw ExceptionDelphi.Create("\"Global Priority\" device not found in the CPU");
                }
                GlobalPriority.setLength(0);
                GlobalPriority.append(StrList.get(0));
                // swap and endian
                PrioritySwap = SYSTEM.TestBit(getResAttr(GlobalPriority.toString()), 75, 256);
                BigEndian = SYSTEM.TestBit(getResAttr(GlobalPriority.toString()), 76, 256);
                // A third attribute bit marks an explicit little-endian CPU. If neither endian bit
                // is set, BigEndian stays false and a note is logged.
                if ((!BigEndian) && (!SYSTEM.TestBit(getResAttr(GlobalPriority.toString()), 77, 256))) {
                    Utils_Console.logConsole_Internal("Endian is not defined in the CPU component: " + getNodeNameWithType());
                }
                //priority supportovane
                Pocet = 0;
                // The holder lets getPrescaler return the count of values through an out
                // parameter.
                SYSTEM_PLONGINT pocetHolder = new SYSTEM_PLONGINT(Pocet);
                Limit = getPrescaler(GlobalPriority.toString(), pocetHolder, "", null);
                Pocet = pocetHolder.val;
                boolean bPART_1 = Pocet != 1;
                boolean bPART_2 = Limit == null;
                boolean bPART_3 = (Limit != null && Limit.getCurFrom() != 0) || (Limit != null && Limit.getCurTill() != 1);
                // Priority is unsupported only for the trivial case of exactly one prescaler value
                // ranging from 0 to 1. For example, a count of 1 with From=0 and Till=1 gives
                // false, while a count of 4 gives true.
                PrioritySupported = bPART_1 || bPART_2 || bPART_3;
                SysUtils.DestroyNotNil(Limit);
                Limit = null;
                // Reset here, so the flag is true only when a separate-functions entry in this
                // pass is not "0".
                SeparateFunctionsOfBitOfRegister = false;
                SpcRegs = getSpecialRegisters(GlobalPriority.toString());
                if (SpcRegs != null) {
                    try {
                        Ind = SpcRegs.count();
                        // Entries are read from last to first. If a name appears twice, the
                        // earlier entry is handled last and its value wins.
                        while (Ind > 0) {
                            Ind--;
                            SpcRegNam.setLength(0);
                            SpcRegNam.append(SpcRegs.getName(Ind));
                            SpcRegVal.setLength(0);
                            SpcRegVal.append(SpcRegs.getValue(Ind));
                            // Turns the 0-based index into a 1-based position, so a name without
                            // "(" gives 0 and fails the assertion.
                            BrcktPos = 1 + SpcRegNam.indexOf("(");
                            DelphiSystem.Assert(BrcktPos > 0, "TCpu.initCPUmodel, checking special registers: expected BrcktPos > 0");
                            // Each key is matched with empty brackets or with its own name in
                            // brackets, ignoring case.
                            if (!SysUtils.SameText(SpcRegNam.toString(), "PE_SPEC_ALLOW_PIN_SHARING()") && !SysUtils.SameText(SpcRegNam.toString(), "PE_SPEC_ALLOW_PIN_SHARING(PE_SPEC_ALLOW_PIN_SHARING)")) {
                                if (SysUtils.SameText(SpcRegNam.toString(), "PE_SPEC_ALLOW_INPUT_OUTPUT_SHARING()") || SysUtils.SameText(SpcRegNam.toString(), "PE_SPEC_ALLOW_INPUT_OUTPUT_SHARING(PE_SPEC_ALLOW_INPUT_OUTPUT_SHARING)")) {
                                    AllowInputOutputSharing = "1".contentEquals(SpcRegVal);
                                } else if (SysUtils.SameText(SpcRegNam.toString(), "PE_SPEC_SEPARATE_FUNCTIONS_OF_BIT_OF_REGISTER()") || SysUtils.SameText(SpcRegNam.toString(), "PE_SPEC_SEPARATE_FUNCTIONS_OF_BIT_OF_REGISTER(PE_SPEC_SEPARATE_FUNCTIONS_OF_BIT_OF_REGISTER)")) {
                                    SeparateFunctionsOfBitOfRegister = !("0".contentEquals(SpcRegVal));
                                } else if (SysUtils.SameText(SpcRegNam.toString(), "PE_SPEC_BIT_NUMBERS_INVERSED()") || SysUtils.SameText(SpcRegNam.toString(), "PE_SPEC_BIT_NUMBERS_INVERSED(PE_SPEC_BIT_NUMBERS_INVERSED)")) {
                                    BitNumbersInversed = "1".contentEquals(SpcRegVal);
                                } else if (SysUtils.SameText(SpcRegNam.toString(), "PE_SPEC_MCU_INIT_REGISTER_MAP_TYPE(PE_SPEC_MCU_INIT_REGISTER_MAP_TYPE)")) {
                                    // StrToInt handles the conversion; the cast to byte keeps only
                                    // the low 8 bits.
                                    McuInitRegisterMapIndex = (byte) SysUtils.StrToInt(SpcRegVal.toString());
                                    DelphiSystem.Assert(McuInitRegisterMapIndex <= 1, "TCpu.initCPUmodel, McuInitRegisterMapIndex <= 1");
                                } else if (SysUtils.SameText(SpcRegNam.toString(), "PE_SPEC_NOT_BITS_GROUP_TO_BITS_IN_IO_MAP()") || SysUtils.SameText(SpcRegNam.toString(), "PE_SPEC_NOT_BITS_GROUP_TO_BITS_IN_IO_MAP(PE_SPEC_NOT_BITS_GROUP_TO_BITS_IN_IO_MAP)")) {
                                    DontBitsGroupToBitsForIOMap = "1".contentEquals(SpcRegVal);
                                } else if (SpcRegNam.toString().toUpperCase().startsWith(new StringBuffer("PE_SPEC_MANUAL_VERSION").append('(').toString().toUpperCase())) {
                                    ManualVersion.setLength(0);
                                    // Copies from position 24 of the full entry, the first
                                    // character after "PE_SPEC_MANUAL_VERSION(", for name length
                                    // minus 24 characters, which drops the closing bracket. For
                                    // "PE_SPEC_MANUAL_VERSION(2.1)" (27 characters) this takes 3
                                    // characters, "2.1".
                                    ManualVersion.append(SYSTEM.Copy(new StringBuffer().append(SpcRegs.get(Ind)), (24), (SpcRegNam.length() - 24)));
                                } else if (SysUtils.SameText(SpcRegNam.toString(), "PE_SPEC_MCU_INIT_SHOWS_MODIFIED_REGS(PE_SPEC_MCU_INIT_SHOWS_MODIFIED_REGS)")) {
                                    // Only "1" (editable) and "128" (read-only) are accepted. Any
                                    // other value queues error 1312 and turns the display off.
                                    if ("1".contentEquals(SpcRegVal)) {
                                        ShowModifiedRegsInMcuInit = CpuComponents.TShowModifiedRegsInMcuInit.smrInMcuInit_EDITABLE;
                                    } else if ("128".contentEquals(SpcRegVal)) {
                                        ShowModifiedRegsInMcuInit = CpuComponents.TShowModifiedRegsInMcuInit.smrInMcuInit_READONLY;
                                    } else {
                                        ErrorAdapter.enqueueError(1312, getNodeNameWithType(), "Invalid value of PE_SPEC_MCU_INIT_SHOWS_MODIFIED_REGS: " + SpcRegVal);
                                        ShowModifiedRegsInMcuInit = CpuComponents.TShowModifiedRegsInMcuInit.smrInMcuInit_NONE;
                                    }
                                } else if (SpcRegNam.toString().toUpperCase().startsWith("PE_SPEC_INTOSC_")) {
                                    // PE_SPEC_INTOSC_ registers are ignored here
                                } else if (SysUtils.SameText(SpcRegNam.toString(), "PE_SPEC_REGISTERSPRG()") || SysUtils.SameText(SpcRegNam.toString(), "PE_SPEC_REGISTERSPRG(PE_SPEC_REGISTERSPRG)")) {
                                    // revision after which the registers are generated in the new format
                                    RegistersPrgGenRevAfter = SysUtils.StrToInt(SpcRegVal.toString());
                                } else if (SpcRegNam.toString().toUpperCase().startsWith("PE_SPEC_".toUpperCase())) {
                                    // Listed after the known keys, so only PE_SPEC_ names with no
                                    // handler are logged. Names without that prefix are skipped
                                    // without a message.
                                    Utils_Console.logConsole_Internal("Unsupported PE_SPEC_ register: " + SpcRegNam);
                                }
                            } else {
                                // Values 1 to 4 become single bits (1, 2, 4, 8), which avoids
                                // overlap with the value 0 for no sharing.
                                if ("1".contentEquals(SpcRegVal)) {
                                    AllowPinSharingType = 1;
                                } else if ("2".contentEquals(SpcRegVal)) {
                                    AllowPinSharingType = 2;
                                } else if ("3".contentEquals(SpcRegVal)) {
                                    AllowPinSharingType = 4;
                                } else if ("4".contentEquals(SpcRegVal)) {
                                    AllowPinSharingType = 8;
                                } else {
                                    AllowPinSharingType = 0;
                                }
                            }
                        }
                    } finally {
                        // The special register list belongs to this method and is destroyed even
                        // when an assertion or conversion fails.
                        SpcRegs.Destroy();
                    }
                }
            } finally {
                StrList.Destroy();
            }
        }
        // Supported priority only ever turns PriorityLess on. It is never cleared here, so an
        // earlier true value stays.
        if (PrioritySupported) {
            PriorityLess = true;
        }
        // Marks the bean program defines as not updated, so they are processed again after the
        // model changes.
        FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;
    }

}
