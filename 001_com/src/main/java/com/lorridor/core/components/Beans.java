/*
 * Holds shared definitions for component ("bean") handling: four ordered enums with neighbour and
 * comparison helpers, constants for bean file versions and component-list error arrays, and lookup
 * tables indexed by AHWT data type ordinal. getBeanFromItem and getCompFromItem map an inspector
 * item back to the object it belongs to, and getCompFromItem lets a matching signal device
 * override the component found through the item's list. main is a one-time unit initializer:
 * guarded by Beans_loaded, it runs the initializers of the units this one uses, then fills the
 * lookup tables and sets the status validation level from the debug flag. The tables hold no
 * usable values until main has run, so code that reads them depends on main being called first.
 */
package com.lorridor.core.components;

import com.lorridor.core.application.PE_API_constants;
import com.lorridor.core.compiler.AHWT;
import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.cpu.CDB;
import com.lorridor.core.cpu.CpuCnct;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpuOtherConnections;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.CpuItems;
import com.lorridor.core.inspector.items.HwEx_Items;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.inspector.items.InhrItms;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.Tmg_Items;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.ProjExt;
import com.lorridor.core.project.Project;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.IdeaTypes;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StorageXML;
import com.lorridor.core.shared.Utils_StorageXMLDOC;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class Beans {

/**
 * Three states in declaration order; the ordinal comparisons below rely on that order, so
 * inserting or reordering values changes every isLssThan/isGeqThan result.
 */
public static enum TBeanPrgDefinesUpdated
{
  bpdNOT_UPDATED, bpdUPDATING, bpdUPDATED;
  /**
   * Steps by ordinal with no bounds check: next() on the last value or prev() on the first indexes
   * outside values() and throws ArrayIndexOutOfBoundsException.
   */
  public TBeanPrgDefinesUpdated next() { return values()[ordinal()+1]; }
  public TBeanPrgDefinesUpdated prev() { return values()[ordinal()-1]; }
  /**
   * Takes Enum<?> rather than this enum type, so it compares raw ordinals even against a value of
   * a different enum without complaint.
   */
  public boolean isLssThan(Enum<?> X) {if(ordinal()<X.ordinal()) return true;return false;}
  public boolean isLeqThan(Enum<?> X) {if(ordinal()<=X.ordinal()) return true;return false;}
  public boolean isGtrThan(Enum<?> X) {if(ordinal()>X.ordinal()) return true;return false;}
  public boolean isGeqThan(Enum<?> X) {if(ordinal()>=X.ordinal()) return true;return false;}
}

/**
 * Validation levels ordered as declared, from bsvACCEPT_ALL to bsvACCEPT_RELEASE_ENCODED; the same
 * ordinal helpers let callers test a level with isGeqThan and similar.
 */
public static enum TBeanStatusValidation
{
  bsvACCEPT_ALL, bsvACCEPT_RELEASE_ONLY, bsvACCEPT_RELEASE_ENCODED;
  public TBeanStatusValidation next() { return values()[ordinal()+1]; }
  public TBeanStatusValidation prev() { return values()[ordinal()-1]; }
  public boolean isLssThan(Enum<?> X) {if(ordinal()<X.ordinal()) return true;return false;}
  public boolean isLeqThan(Enum<?> X) {if(ordinal()<=X.ordinal()) return true;return false;}
  public boolean isGtrThan(Enum<?> X) {if(ordinal()>X.ordinal()) return true;return false;}
  public boolean isGeqThan(Enum<?> X) {if(ordinal()>=X.ordinal()) return true;return false;}
}

/**
 * Same pattern as the enums above: neighbour stepping throws at either end, and comparisons are by
 * ordinal, so declaration order is part of the meaning.
 */
public static enum TChgInvalidated
{
  chg_VALID, chg_INVALIDATED, chg_RUN_FROM_BEAN_CHCK;
  public TChgInvalidated next() { return values()[ordinal()+1]; }
  public TChgInvalidated prev() { return values()[ordinal()-1]; }
  public boolean isLssThan(Enum<?> X) {if(ordinal()<X.ordinal()) return true;return false;}
  public boolean isLeqThan(Enum<?> X) {if(ordinal()<=X.ordinal()) return true;return false;}
  public boolean isGtrThan(Enum<?> X) {if(ordinal()>X.ordinal()) return true;return false;}
  public boolean isGeqThan(Enum<?> X) {if(ordinal()>=X.ordinal()) return true;return false;}
}

/**
 * Three filter choices whose ordinals run 0 to 2 in declaration order; next() from
 * filter_SHARED_PINS or prev() from filter_NONE throws.
 */
public static enum TFilterAllocPinItems
{
  filter_NONE, filter_SHARED_ITEMS, filter_SHARED_PINS;
  public TFilterAllocPinItems next() { return values()[ordinal()+1]; }
  public TFilterAllocPinItems prev() { return values()[ordinal()-1]; }
  public boolean isLssThan(Enum<?> X) {if(ordinal()<X.ordinal()) return true;return false;}
  public boolean isLeqThan(Enum<?> X) {if(ordinal()<=X.ordinal()) return true;return false;}
  public boolean isGtrThan(Enum<?> X) {if(ordinal()>X.ordinal()) return true;return false;}
  public boolean isGeqThan(Enum<?> X) {if(ordinal()>=X.ordinal()) return true;return false;}
}
    
    // local flag to avoid initializing the unit twice
  static boolean Beans_loaded = false;

        public static final String COMP_TYPE_TAG_BEAN = "Bean";

        public static final String ITM_VALUE_NOT_REQUIRED_BEAN_DSBL = "$=DSBL=$";

    // indices into the component list error arrays
        public static final int COMP_LIST_ERR_ARR_PROPERTIES  = 0;
        public static final int COMP_LIST_ERR_ARR_METHODS     = 1;
        public static final int COMP_LIST_ERR_ARR_EVENTS      = 2;
        public static final int COMP_LIST_ERR_ARR_CPU_BUILD_OPTIONS  = 3;

  // index of the last error array
        public static final int COMP_LIST_ERR_ARR_MAX    = COMP_LIST_ERR_ARR_CPU_BUILD_OPTIONS;
  // define for load/save bean file
        public static final int BEAN_FILE_VERSION  = 5;
        /**
         * The XML format carries its own version number, 6, separate from BEAN_FILE_VERSION's 5,
         * so the two bean file formats are checked against different values.
         */
        public static final int XML_BEAN_FILE_VERSION  = 6;

        /**
         * Public and mutable; it holds bsvACCEPT_ALL only until main runs, which overwrites it
         * according to the debug flag, so a value set by other code before main is replaced.
         */
        public static TBeanStatusValidation BeanStatusValidation = TBeanStatusValidation.bsvACCEPT_ALL;

        static final String EVENT_MODULE_ITEM_SYMBOL = "EventModule";

        /**
         * Two slots, filled by main with lptALLOCATE and lptMAXCOUNT in that order; they stay null
         * before main runs.
         */
        static PEtypes.TLicencePswrdType[] LICENSE_PASSWORD_TYPE = new PEtypes.TLicencePswrdType[2];
        /**
         * Indexed by AHWT.TAhwtDataType ordinal; 29 slots match the 29 data types main assigns,
         * and each entry is null until main creates and fills it.
         */
        static StringBuffer[] PC_PARAM_STRUCT_ITEM_NAME = new StringBuffer[29];
        /**
         * Indexed like PC_PARAM_STRUCT_ITEM_NAME; main fills each slot with a printf-style
         * conversion suffix for the type, such as "lu" for UINT32 or 'p' for pointers, or
         * "#error#" where none applies.
         */
        static StringBuffer[] PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED = new StringBuffer[29];
        // unsigned integer type able to hold a pointer, indexed by pointer size in bytes minus one
        static AHWT.TAhwtDataType[] PTR_SIZE_2_UINT_TYPE = new AHWT.TAhwtDataType[8];

        // gets the component owning the list of the item
        public static TCompnt getBeanFromItem(TInspItem Itm) {
          // Local holder for the item's main list; only a TCompntList can lead to a component.
          TInspList List;

          TCompnt Result = null;

          // A null item yields null without touching any list.
          if (Itm != null) {
            List = Itm.getMainList();
            // The result stays null unless the main list is a TCompntList whose bean is a TCompnt;
            // a list of another type or a bean of another class also gives null, so callers must
            // handle null here.
            if ((List != null) && (List instanceof TCompntList) && (((TCompntList) List).getBean() != null) && (((TCompntList) List).getBean() instanceof TCompnt)) {
              Result = (TCompnt) ((TCompntList) List).getBean();
            }
          }
          return Result;
        }

        // gets the component of the item, or the signal device defining the item's symbol
        public static TCompPred getCompFromItem(TInspItem Itm, TPE_Sts PE_Sts) {
          // Declared as TCompPred so it can hold either the component from getBeanFromItem or a
          // signal device taken from the status list.
          TCompPred Result;
          int Ind;

          // The component, possibly null, is the fallback answer when no signal device claims the
          // item's symbol.
          Result = getBeanFromItem(Itm);

          // PE_Sts is dereferenced only when Itm is non-null, so a null item with a null status
          // returns null, but a non-null item with a null status throws NullPointerException.
          if (Itm != null && PE_Sts.SignalDeviceList != null) {
            Ind = PE_Sts.SignalDeviceList.count();
            // Post-decrement walks the list from the last entry to the first: with a count of 3
            // the body sees indices 2, 1 and 0, then the test 0 > 0 ends the loop.
            while (Ind-- > 0) {
              // Every entry is cast to TCpuOtherConnections, so an entry of another type throws
              // ClassCastException; the item's symbol is compared as a String.
              if (((TCpuOtherConnections) PE_Sts.SignalDeviceList.get(Ind)).findBySymbol(Itm.FSymbol.toString()) != null) {
                Result = (TCompPred) PE_Sts.SignalDeviceList.get(Ind);

                // The first match found from the end wins, so when several devices define the same
                // symbol the one latest in the list is returned.
                break;
              }
            }
          }
          return Result;
        }

        public static String getBeanQuickHelpFile(TPE_Sts PE_Sts, String SubDir, String CompType, String Template, String DefaultDescr, String PageType)
        {
          return "";
        }

        /**
         * Removes the exact, case-sensitive "@ Unsupported Component @" prefix from a name; names
         * without it are returned unchanged, and a null name throws when converted to a string.
         */
        static String createBean_getCompNameForUnsupported(String CompName)
        {
          StringBuffer Result = new StringBuffer();
          String UnsupportedPattern = "@ Unsupported Component @";
          if (CompName.toString().startsWith(UnsupportedPattern)) {
            // The prefix is 25 characters long, so the copy starts at position 26, the first
            // character after the prefix when positions count from 1, and asks for the full name
            // length, more than remains, so the whole tail is requested; "@ Unsupported Component
            // @Timer1" gives "Timer1".
            Result.append(SYSTEM.Copy(new StringBuffer().append(CompName), UnsupportedPattern.length() + 1, CompName.length()));
          }
          else
            Result.append(CompName);
          return Result.toString();
        }

    /**
     * Unit initializer rather than a program entry point: callers invoke it to set up this unit's
     * static tables before use.
     */
    public static void main(String[] _args)
    {
        
        // Second and later calls return at once, so the tables are filled only on the first call
        // and later arguments are ignored.
        if(Beans_loaded) return;
        Beans_loaded = true;
        // The new StringBuffer arrays start with null entries, so they must be filled here before
        // the setLength and append calls below, which would otherwise throw NullPointerException.
        SYSTEM.InitArray(PC_PARAM_STRUCT_ITEM_NAME);
        SYSTEM.InitArray(PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED);
        // The initializers of the units this one uses run before any table of this unit is filled,
        // so the values those units set up are in place when this unit's own setup runs.
        SYSTEM.main(_args);
        AHWT.main(_args);
        Classes.main(_args);
        Utils.main(_args);
        Utils_Text.main(_args);
        Utils_StorageTxt.main(_args);
        Utils_StorageXML.main(_args);
        Utils_StrList.main(_args);
        Utils_Console.main(_args);
        Insp.main(_args);
        InspItms.main(_args);
        ComponentItems.main(_args);
        PEtypes.main(_args);
        PEstatus.main(_args);
        Macros.main(_args);
        Cnfgrtns.main(_args);
        Cmpnts.main(_args);
        CompClsReg.main(_args);
        IdeaTypes.main(_args);
        Utils_System.main(_args);
        DelphiSystem.main(_args);
        Project.main(_args);
        CpuComponents.main(_args);
        ErrorAdapter.main(_args);
        CpuCnct.main(_args);
        CpuItems.main(_args);
        Hw_Items.main(_args);
        HwEx_Items.main(_args);
        Tmg_Items.main(_args);
        InhrItms.main(_args);
        Devices.main(_args);
        PE_Compiler.main(_args);
        SysUtils.main(_args);
        Utils_Files.main(_args);
        Utils_Mem.main(_args);
        Utils_StorageXMLDOC.main(_args);
        Utils_Convert.main(_args);
        Messgs.main(_args);
        CompntUtils.main(_args);
        PE_API_constants.main(_args);
        CDB.main(_args);
        Config.main(_args);
        Idea2Text.main(_args);

        CompVariants.main(_args);
        ProjExt.main(_args);
        
        // Fixed order: index 0 is the allocation type and index 1 the maximum-count type.
        LICENSE_PASSWORD_TYPE[0] = PEtypes.TLicencePswrdType.lptALLOCATE;
        LICENSE_PASSWORD_TYPE[1] = PEtypes.TLicencePswrdType.lptMAXCOUNT;

        // Each slot is cleared with setLength(0) before appending, so the buffer holds exactly
        // this text even if it already contained some.
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtVOID.ordinal()].setLength(0);
        // "#error#" marks types that have no parameter struct item name: VOID, _ENUM, PTR_ENUM,
        // _ARRAY, _STRUCTURE and _ERROR.
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtVOID.ordinal()].append("#error#");
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtBOOL.ordinal()].setLength(0);
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtBOOL.ordinal()].append("Bool");
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtCHAR.ordinal()].setLength(0);
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtCHAR.ordinal()].append("Char");
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtUINT8.ordinal()].setLength(0);
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtUINT8.ordinal()].append("UInt8");
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtINT8.ordinal()].setLength(0);
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtINT8.ordinal()].append("Int8");
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtUINT16.ordinal()].setLength(0);
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtUINT16.ordinal()].append("UInt16");
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtINT16.ordinal()].setLength(0);
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtINT16.ordinal()].append("Int16");
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtUINT32.ordinal()].setLength(0);
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtUINT32.ordinal()].append("UInt32");
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtINT32.ordinal()].setLength(0);
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtINT32.ordinal()].append("Int32");
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtUINT64.ordinal()].setLength(0);
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtUINT64.ordinal()].append("UInt64");
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtINT64.ordinal()].setLength(0);
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtINT64.ordinal()].append("Int64");
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtFLOAT.ordinal()].setLength(0);
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtFLOAT.ordinal()].append("Float");
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adt_ENUM.ordinal()].setLength(0);
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adt_ENUM.ordinal()].append("#error#");
        // Every pointer type maps to the same "Ptr" name except PTR_ENUM, which gets "#error#"
        // further down.
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_VOID.ordinal()].setLength(0);
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_VOID.ordinal()].append("Ptr");
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_BOOL.ordinal()].setLength(0);
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_BOOL.ordinal()].append("Ptr");
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_CHAR.ordinal()].setLength(0);
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_CHAR.ordinal()].append("Ptr");
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_UINT8.ordinal()].setLength(0);
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_UINT8.ordinal()].append("Ptr");
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_INT8.ordinal()].setLength(0);
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_INT8.ordinal()].append("Ptr");
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_UINT16.ordinal()].setLength(0);
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_UINT16.ordinal()].append("Ptr");
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_INT16.ordinal()].setLength(0);
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_INT16.ordinal()].append("Ptr");
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_UINT32.ordinal()].setLength(0);
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_UINT32.ordinal()].append("Ptr");
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_INT32.ordinal()].setLength(0);
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_INT32.ordinal()].append("Ptr");
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_UINT64.ordinal()].setLength(0);
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_UINT64.ordinal()].append("Ptr");
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_INT64.ordinal()].setLength(0);
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_INT64.ordinal()].append("Ptr");
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_FLOAT.ordinal()].setLength(0);
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_FLOAT.ordinal()].append("Ptr");
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_ENUM.ordinal()].setLength(0);
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adtPTR_ENUM.ordinal()].append("#error#");
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adt_ARRAY.ordinal()].setLength(0);
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adt_ARRAY.ordinal()].append("#error#");
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adt_STRUCTURE.ordinal()].setLength(0);
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adt_STRUCTURE.ordinal()].append("#error#");
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adt_ERROR.ordinal()].setLength(0);
        PC_PARAM_STRUCT_ITEM_NAME[AHWT.TAhwtDataType.adt_ERROR.ordinal()].append("#error#");

        // Same clear-then-append pattern as the name table; here the text is the conversion suffix
        // used when formatting a value of the type.
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtVOID.ordinal()].setLength(0);
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtVOID.ordinal()].append("#error#");
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtBOOL.ordinal()].setLength(0);
        // BOOL, CHAR, UINT8, INT8, INT16 and _ENUM all use the signed 'd' suffix; only UINT16
        // among the 8- and 16-bit types uses 'u'.
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtBOOL.ordinal()].append('d');
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtCHAR.ordinal()].setLength(0);
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtCHAR.ordinal()].append('d');
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtUINT8.ordinal()].setLength(0);
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtUINT8.ordinal()].append('d');
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtINT8.ordinal()].setLength(0);
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtINT8.ordinal()].append('d');
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtUINT16.ordinal()].setLength(0);
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtUINT16.ordinal()].append('u');
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtINT16.ordinal()].setLength(0);
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtINT16.ordinal()].append('d');
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtUINT32.ordinal()].setLength(0);
        // 32-bit types take the 'l' length modifier: "lu" for unsigned, "ld" for signed.
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtUINT32.ordinal()].append("lu");
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtINT32.ordinal()].setLength(0);
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtINT32.ordinal()].append("ld");
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtUINT64.ordinal()].setLength(0);
        // 64-bit types use the "I64" length prefix, "I64u" unsigned and "I64d" signed, rather than
        // the 'l' form used for 32 bits.
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtUINT64.ordinal()].append("I64u");
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtINT64.ordinal()].setLength(0);
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtINT64.ordinal()].append("I64d");
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtFLOAT.ordinal()].setLength(0);
        // FLOAT is written with the exponent form 'e'.
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtFLOAT.ordinal()].append('e');
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adt_ENUM.ordinal()].setLength(0);
        // Unlike the name table, _ENUM has a usable format here and is printed like a signed
        // integer.
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adt_ENUM.ordinal()].append('d');
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_VOID.ordinal()].setLength(0);
        // All pointer types, PTR_ENUM included, are formatted with 'p'.
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_VOID.ordinal()].append('p');
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_BOOL.ordinal()].setLength(0);
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_BOOL.ordinal()].append('p');
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_CHAR.ordinal()].setLength(0);
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_CHAR.ordinal()].append('p');
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_UINT8.ordinal()].setLength(0);
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_UINT8.ordinal()].append('p');
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_INT8.ordinal()].setLength(0);
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_INT8.ordinal()].append('p');
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_UINT16.ordinal()].setLength(0);
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_UINT16.ordinal()].append('p');
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_INT16.ordinal()].setLength(0);
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_INT16.ordinal()].append('p');
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_UINT32.ordinal()].setLength(0);
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_UINT32.ordinal()].append('p');
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_INT32.ordinal()].setLength(0);
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_INT32.ordinal()].append('p');
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_UINT64.ordinal()].setLength(0);
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_UINT64.ordinal()].append('p');
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_INT64.ordinal()].setLength(0);
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_INT64.ordinal()].append('p');
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_FLOAT.ordinal()].setLength(0);
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_FLOAT.ordinal()].append('p');
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_ENUM.ordinal()].setLength(0);
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adtPTR_ENUM.ordinal()].append('p');
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adt_ARRAY.ordinal()].setLength(0);
        // Aggregate and error types have no single-value format and get "#error#".
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adt_ARRAY.ordinal()].append("#error#");
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adt_STRUCTURE.ordinal()].setLength(0);
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adt_STRUCTURE.ordinal()].append("#error#");
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adt_ERROR.ordinal()].setLength(0);
        PC_AHWT_TYPE_VALUE_FORMAT_SPECIFIED[AHWT.TAhwtDataType.adt_ERROR.ordinal()].append("#error#");

        // Index is pointer size in bytes minus one, and sizes without an exact type round up to
        // the next wider type: 3 bytes reads index 2 and gives UINT32, while 5 to 8 bytes read
        // indices 4 to 7 and all give UINT64; a size of 0 or above 8 falls outside the array.
        PTR_SIZE_2_UINT_TYPE[0] = AHWT.TAhwtDataType.adtUINT8;
        PTR_SIZE_2_UINT_TYPE[1] = AHWT.TAhwtDataType.adtUINT16;
        PTR_SIZE_2_UINT_TYPE[2] = AHWT.TAhwtDataType.adtUINT32;
        PTR_SIZE_2_UINT_TYPE[3] = AHWT.TAhwtDataType.adtUINT32;
        PTR_SIZE_2_UINT_TYPE[4] = AHWT.TAhwtDataType.adtUINT64;
        PTR_SIZE_2_UINT_TYPE[5] = AHWT.TAhwtDataType.adtUINT64;
        PTR_SIZE_2_UINT_TYPE[6] = AHWT.TAhwtDataType.adtUINT64;
        PTR_SIZE_2_UINT_TYPE[7] = AHWT.TAhwtDataType.adtUINT64;

        // debug builds accept components of any status
        if (PEDebug.isFSLdebug())
          BeanStatusValidation = TBeanStatusValidation.bsvACCEPT_ALL;
        else
          BeanStatusValidation = TBeanStatusValidation.bsvACCEPT_RELEASE_ENCODED;

    }
}
