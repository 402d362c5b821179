/*
 * Holds the shared static state and helpers of an item inspector: small enums whose ordinals index
 * name tables and match bit constants, a counter that mutes error beeps, and a registry of type
 * specifications kept in PE_Sts.TypeSpecList. Type specs enter the registry through load_TypeSpec,
 * which reads "Type" sections from a storage, creates or reuses a spec by class name, and
 * registers it under Prefix plus its name. save_TypeSpec writes the same sections back.
 * get_TypeSpec, get_TypeSpecName and get_TypeSpecs read the registry by name, by object, or as a
 * new list. main runs once, starts the units this code depends on, then fills the level, view-mode
 * and test-mode name tables, while Insp_initialization sets the display defaults on its own.
 */
package com.lorridor.core.inspector;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.help.CPUindex;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.inspector.items.Tmg_Items;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.Project;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.UtilsArrays;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StorageXML;
import com.lorridor.core.shared.Utils_StorageXMLDOC;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.ClassRegistration;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Types;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;

public class Insp {

    /**
     * Two status display modes. As with every enum here, next() on the last value (ISSM_READONLY)
     * or prev() on the first has no neighbour to move to.
     */
    public enum TInspShowStatusMode {
        ISSM_DEFAULT, ISSM_READONLY;
        /**
         * next and prev step by ordinal without wrapping, so next on the last value or prev on the
         * first indexes outside values() and throws ArrayIndexOutOfBoundsException.
         */
        public TInspShowStatusMode next()
        { return values()[ordinal()+1]; }
        public TInspShowStatusMode prev()
        { return values()[ordinal()-1]; }
        /**
         * The comparisons accept any Enum and look only at ordinals, so they also compare values
         * of different enum types by position. For example, ISSM_READONLY (1) isGtrThan itlBASIC
         * (0) returns true.
         */
        public boolean isLssThan(final Enum<?> X)
        { if (ordinal() < X.ordinal()) return true; return false; }
        public boolean isLeqThan(final Enum<?> X)
        { if (ordinal() <= X.ordinal()) return true; return false; }
        public boolean isGtrThan(final Enum<?> X)
        { if (ordinal() > X.ordinal()) return true; return false; }
        public boolean isGeqThan(final Enum<?> X)
        { if (ordinal() >= X.ordinal()) return true; return false; }
    };

    /**
     * Do not derive the ITEM_FLAG_ constants below as 1 << ordinal of these values. isSIGN_ALWS
     * has no constant, and isERROR_TEXT has ordinal 17 while ITEM_FLAG_isERROR_TEXT is 65536 (1 <<
     * 16).
     */
    public enum TItemFlag {
        isVISIBLE, isREAD_ONLY, isITEM_READ_ONLY, isUserReadOnly, isHAS_VALUE, isHasTestValue, isSIGN_ALWS, isEDIT_LINE, isBOLD_NAME, isBOLD_ITEM, isEDITING, isPROPERTY, isERROR, isCHG_ERROR, isTS2_ERROR, isCHG_WARN, isTS2_WARN, isERROR_TEXT,
        isIsInGIDE, isIsInStandAlone, isIsVisibleInOtherBeans, isAreBeansInformed_CHG, isIsDisplayedInOtherBean, isControlledByEnumGroup, isDisabledByEnumGroup,
        isDESTROYING, isINSIDE_CHECK_EX, isNO_HTML_HINT, isTYPE_CHANGE_ABLE;
        public TItemFlag next()
        { return values()[ordinal()+1]; }
        public TItemFlag prev()
        { return values()[ordinal()-1]; }
        public boolean isLssThan(final Enum<?> X)
        { if (ordinal() < X.ordinal()) return true; return false; }
        public boolean isLeqThan(final Enum<?> X)
        { if (ordinal() <= X.ordinal()) return true; return false; }
        public boolean isGtrThan(final Enum<?> X)
        { if (ordinal() > X.ordinal()) return true; return false; }
        public boolean isGeqThan(final Enum<?> X)
        { if (ordinal() >= X.ordinal()) return true; return false; }
    };
    /**
     * Ordinals 0..3 index ITEM_LEVEL_2_IDSTR, which has exactly four slots. A new value needs a
     * larger array and a name set in main.
     */
    public enum TItemLevel {
        itlBASIC, itlADVANCED, itlEXPERT, itlHIDDEN;
        public TItemLevel next()
	    { return values()[ordinal()+1]; }
        public TItemLevel prev()
        { return values()[ordinal()-1]; }
        public boolean isLssThan(final Enum<?> X)
        { if (ordinal() < X.ordinal()) return true; return false; }
        public boolean isLeqThan(final Enum<?> X)
        { if (ordinal() <= X.ordinal()) return true; return false; }
        public boolean isGtrThan(final Enum<?> X)
        { if (ordinal() > X.ordinal()) return true; return false; }
        public boolean isGeqThan(final Enum<?> X)
        { if (ordinal() >= X.ordinal()) return true; return false; }
    };

    /**
     * ITEM_PATH_OPTION_ipoREVERSED (1) and ITEM_PATH_OPTION_ipoITEM_SYMBOL (2) equal 1 << ordinal
     * of these two values.
     */
    public enum TItemPathOption {
        ipoREVERSED, ipoITEM_SYMBOL;
        public TItemPathOption next()
            { return values()[ordinal()+1]; }
        public TItemPathOption prev()
        { return values()[ordinal()-1]; }
        public boolean isLssThan(final Enum<?> X)
        { if (ordinal() < X.ordinal()) return true; return false; }
        public boolean isLeqThan(final Enum<?> X)
        { if (ordinal() <= X.ordinal()) return true; return false; }
        public boolean isGtrThan(final Enum<?> X)
        { if (ordinal() > X.ordinal()) return true; return false; }
        public boolean isGeqThan(final Enum<?> X)
        { if (ordinal() >= X.ordinal()) return true; return false; }
    };
    /**
     * There are eight values. Ordinals index ITEM_TEST_MODE_2_IDSTR (eight slots), and each
     * itm*_MASK constant is 1 << ordinal; for example, itmAUTO has ordinal 4, which gives
     * itmAUTO_MASK 16.
     */
    public enum TItemTestMode {
        itmNONE, itmTEST_ALL, itmTEST_ALL_AND_KEEP, itmCOMBINE_ALL, itmAUTO, itmAUTO_TESTED_ALL, itmTESTED_ALL, itmSAME_AS_PREVIOUS;
        public TItemTestMode next()
            { return values()[ordinal()+1]; }
        public TItemTestMode prev()
        { return values()[ordinal()-1]; }
        public boolean isLssThan(final Enum<?> X)
        { if (ordinal() < X.ordinal()) return true; return false; }
        public boolean isLeqThan(final Enum<?> X)
        { if (ordinal() <= X.ordinal()) return true; return false; }
        public boolean isGtrThan(final Enum<?> X)
        { if (ordinal() > X.ordinal()) return true; return false; }
        public boolean isGeqThan(final Enum<?> X)
        { if (ordinal() >= X.ordinal()) return true; return false; }
    };

    public enum TReqValResult {
        rvrADDED, rvrDELETED, rvrLAST_DELETED, rvrNO_CHANGE;
        public TReqValResult next()
            { return values()[ordinal()+1]; }
        public TReqValResult prev()
        { return values()[ordinal()-1]; }
        public boolean isLssThan(final Enum<?> X)
        { if (ordinal() < X.ordinal()) return true; return false; }
        public boolean isLeqThan(final Enum<?> X)
        { if (ordinal() <= X.ordinal()) return true; return false; }
        public boolean isGtrThan(final Enum<?> X)
        { if (ordinal() > X.ordinal()) return true; return false; }
        public boolean isGeqThan(final Enum<?> X)
        { if (ordinal() >= X.ordinal()) return true; return false; }
    };
    public enum TTestClearMode {
        tcmPREPARE_START, tcmRESET_AUTOCON, tcmRESET, tcmTOTAL_AUTOCON, tcmTOTAL, tcmRESULTS, tcmTEMPORARY;
        public TTestClearMode next()
            { return values()[ordinal()+1]; }
        public TTestClearMode prev()
        { return values()[ordinal()-1]; }
        public boolean isLssThan(final Enum<?> X)
        { if (ordinal() < X.ordinal()) return true; return false; }
        public boolean isLeqThan(final Enum<?> X)
        { if (ordinal() <= X.ordinal()) return true; return false; }
        public boolean isGtrThan(final Enum<?> X)
        { if (ordinal() > X.ordinal()) return true; return false; }
        public boolean isGeqThan(final Enum<?> X)
        { if (ordinal() >= X.ordinal()) return true; return false; }
    };
    /**
     * Ordinals 0..4 index ITEM_VIEW_MODE_2_NAME, which has exactly five slots.
     */
    public enum TViewItemLevel {
        itvlBASIC, itvlADVANCED, itvlEXPERT, itvlFULL, itvlFULL_NO_CPU_SPEC;
        public TViewItemLevel next()
            { return values()[ordinal()+1]; }
        public TViewItemLevel prev()
        { return values()[ordinal()-1]; }
        public boolean isLssThan(final Enum<?> X)
        { if (ordinal() < X.ordinal()) return true; return false; }
        public boolean isLeqThan(final Enum<?> X)
        { if (ordinal() <= X.ordinal()) return true; return false; }
        public boolean isGtrThan(final Enum<?> X)
        { if (ordinal() > X.ordinal()) return true; return false; }
        public boolean isGeqThan(final Enum<?> X)
        { if (ordinal() >= X.ordinal()) return true; return false; }
    };

    /**
     * Muting nests. Each call raises PE_Sts.Insp_BeepDisabled by one and must be matched by an
     * enableBeep before errorBeep sounds again.
     */
    public static void disableBeep(final TPE_Sts PE_Sts) {
        PE_Sts.Insp_BeepDisabled+=1;
    }

    public static void enableBeep(final TPE_Sts PE_Sts) {
        // The guard keeps the counter at zero or above, so an unmatched enableBeep is ignored.
        // Disable, disable, enable leaves the counter at 1, and beeps stay muted.
        if (PE_Sts.Insp_BeepDisabled > 0) {
            PE_Sts.Insp_BeepDisabled-=1;
        }
    }

    /**
     * Sounds unconditionally. errorBeep is the variant that honours the mute counter.
     */
    public static void error_Beep() {
        SysUtils.messageBeep(48);
    }

    public static void errorBeep(final TPE_Sts PE_Sts) {
        // Beeps only when no disableBeep is outstanding.
        if (PE_Sts.Insp_BeepDisabled == 0) {
            error_Beep();
        } else {
            // Records that a beep was swallowed while muted. This code only sets the flag and
            // never clears it.
            PE_Sts.Insp_DisabledBeepOccured = true;
        }
    }

    /**
     * The first registration of a name wins. If TypeSpecName is already in the list, nothing is
     * replaced and false is returned, so a caller must rename or remove the old entry first.
     */
    public static boolean registerTypeSpec(final TPE_Sts PE_Sts, final String TypeSpecName, final TTypeSpec TypeSpec) {
        boolean Result = false;
        Result = (PE_Sts.TypeSpecList.indexOf(TypeSpecName.toString()) < 0);
        if (Result) {
            PE_Sts.TypeSpecList.addObject(TypeSpecName.toString(),TypeSpec);
        }
        return Result;
    }

    /**
     * Replaces the name at the old entry's index and keeps the same spec object. Returns false and
     * changes nothing when OldTypeSpecName is not registered.
     */
    public static boolean renameTypeSpec(final TPE_Sts PE_Sts, final String OldTypeSpecName,
                                         final String NewTypeSpecName) {
        boolean Result = false;
        int Ind;
        Ind = PE_Sts.TypeSpecList.indexOf(OldTypeSpecName.toString());
        if (Ind >= 0) {
            // The name is written at a fixed index with sorting switched off, then sorting is
            // switched back on, because get_TypeSpec finds names with find_Java on this list.
            PE_Sts.TypeSpecList.setSorted(false);
            PE_Sts.TypeSpecList.put(Ind, NewTypeSpecName.toString());
            PE_Sts.TypeSpecList.setSorted(true);
            Result = true;
        } else {
            Result = false;
        }
        return Result;
    }

    /**
     * Reads consecutive "Type" sections, each with a class name ("Type") and a spec name ("Name"),
     * and registers one spec per section under Prefix + Name. SrcFileName is stored in new specs
     * and is passed with the name as the loadSpec key.
     */
    public static void load_TypeSpec(final TPE_Sts PE_Sts, final TAbstractStorage Strg, final String Prefix,
                                     final String SrcFileName) {
        StringBuffer Class_Name = new StringBuffer();
        StringBuffer TypeSpecName = new StringBuffer();
        StringBuffer msg = new StringBuffer();
        int Count;
        TTypeSpec TypeSpec = null;
        // A missing count yields -1, meaning "read sections until none is left". Storages written
        // by save_TypeSpec carry a count only when they are TStringsStorage.
        Count = Strg.loadInt32("TypeSpecCount", -1);
        // With Count = 3, the loop runs at most three times. With Count = 0, nothing is read. With
        // Count = -1, it runs until loadCorrectSection fails.
        while ((Count > 0) || (Count == -1)) {
            // Leaving here also ends a positive count early when the storage holds fewer sections
            // than announced.
            if (!Strg.loadCorrectSection("Type")) {
                return;

            }
            Class_Name.setLength(0);
            Class_Name.append(Strg.loadString("Type", ""));
            TypeSpecName.setLength(0);
            TypeSpecName.append(Strg.loadString("Name", ""));
            // A section missing either the class name or the spec name is not loaded, but the skip
            // below still moves past it.
            if ((Class_Name.length() != 0) && (TypeSpecName.length() != 0)) {
                // The lookup key always includes Prefix. With Prefix "P_" and name "Timer", the
                // key is "P_Timer".
                TypeSpec = get_TypeSpec(PE_Sts, new StringBuffer().append(Prefix).append(TypeSpecName.toString()).toString());

                if (TypeSpec != null) {

                    if (PEDebug.isCDEdebug()) {


                        // Reported only when CDE debugging is on and the earlier definition came
                        // from a different file; SameText compares the file names without regard
                        // to case. The existing spec is still reused or replaced below.
                        if (!SysUtils.SameText(TypeSpec.FromFileName.toString(), SrcFileName.toString())) {
                            Utils_Console.logConsole_CDE(new StringBuffer().append(
                                            ("Duplicated typename: \"")).append((TypeSpecName)).append(
                                            ("\" in files: ")).append((TypeSpec.FromFileName)).append((" and ")).append(
                                            (SrcFileName)).toString());

                        }
                    }
                    // Same name but another class: move the existing spec aside and create a new one
                    if (!new String(TypeSpec.getDelphiClassName()).contentEquals(Class_Name) /* ClassNameIs*/ ) {
                        // The old spec stays registered under a new key. For example, "P_Timer"
                        // becomes "Dupl@@P_Timer", which frees "P_Timer" for the new spec of the
                        // other class.
                        renameTypeSpec(PE_Sts, new StringBuffer().append(Prefix).append(TypeSpecName.toString()).toString(),
                                       new StringBuffer().append("Dupl@@").append(Prefix).append(TypeSpecName).toString());
                        TypeSpec = null;

                    }
                }
                try {
                    // With the same key and the same class, the existing object loads this section
                    // again, so a later file overlays an earlier definition instead of creating a
                    // second spec.
                    if (TypeSpec != null) {
                        TypeSpec.loadSpec(Strg, new StringBuffer().append(SrcFileName).append(TypeSpecName).toString());
                    } else {
                        // The spec is created by registered class name. FromFileName is set before
                        // loading so that a later duplicate can be reported against this file.
                        TypeSpec = (TTypeSpec) ClassRegistration.createNewClass(Class_Name.toString());
                        TypeSpec.FromFileName.setLength(0);
                        TypeSpec.FromFileName.append(SrcFileName);
                        TypeSpec.loadSpec(Strg, new StringBuffer().append(SrcFileName).append(TypeSpecName).toString());

                        // Registration uses the same Prefix + Name key as the lookup. That key is
                        // free at this point, either because the lookup found nothing or because
                        // the old entry was renamed, so a failure is treated as an assertion.
                        if (!registerTypeSpec(PE_Sts, new StringBuffer().append(Prefix).append(
                                                                                     TypeSpecName).toString(), TypeSpec)) {
                            DelphiSystem.Assert(false, "load_TypeSpec: type registration failed");
                        }

                    }
                } catch (final Exception Ex) {
                    // The stack trace is printed only under FSL debugging. Every failure,
                    // including creation and registration problems, is rethrown as ExceptionDelphi
                    // with the original message followed by the quoted type name.
                    if (PEDebug.isFSLdebug()) {
                        Ex.printStackTrace();
                    }

                    msg = new StringBuffer().append(Ex.getMessage());
                    throw ExceptionDelphi.Create(new StringBuffer().append(msg)
                                                    .append("during loading type \"").append(TypeSpecName).append('"').toString());

                }
            }
            // Runs for every section, whether or not it was loaded, so the next pass starts at the
            // following section however much loadSpec consumed.
            Strg.skipUntilSectionEnd("",
                                     "Type");
            // Only a real count is decremented. The -1 "unknown" marker stays unchanged, so that
            // loop ends only through the return above.
            if (Count > 0) {
                Count-=1;
            }
        }
    }

    /**
     * Writes one "Type" section per registry entry, in list order, with the spec's class name, its
     * registered name and its own saved fields, mirroring what load_TypeSpec reads.
     */
    public static void save_TypeSpec(final TPE_Sts PE_Sts, final TAbstractStorage Strg) {
        int Count;
        TTypeSpec TypeSpec = null;
        // Only TStringsStorage gets a TypeSpecCount. For other storages the loader falls back to
        // -1 and scans sections until none is left.
        if (Strg instanceof TStringsStorage) {
            Strg.saveInteger(("TypeSpecCount"), PE_Sts.TypeSpecList.count());
        }
	    for (Count = 0; Count <= PE_Sts.TypeSpecList.count() - 1; Count++) {
            Strg.saveSection("Type", true);
            TypeSpec = (TTypeSpec) (PE_Sts.TypeSpecList.getObject(Count));
            Strg.saveString("Type", TypeSpec.getDelphiClassName());
            // The registered key is written as stored, including any prefix or "Dupl@@" renaming
            // applied during loading.
            Strg.saveString("Name", PE_Sts.TypeSpecList.get(Count));
            TypeSpec.saveSpec(Strg);
            Strg.saveSectionEnd("",
                                "Type", true);
        }
    }

    /**
     * Looks the name up through find_Java and returns null when it is not registered. Lookups are
     * made by the full key, prefix included.
     */
    public static TTypeSpec get_TypeSpec(final TPE_Sts PE_Sts, final String TypeSpecName) {
        TTypeSpec Result = null;
        int INDEX;
        INDEX = PE_Sts.TypeSpecList.find_Java(TypeSpecName.toString());
        if (INDEX >= 0) {
            Result = (TTypeSpec) PE_Sts.TypeSpecList.getObject(INDEX);
        } else {
            Result = null;
        }
        return Result;
    }

    /**
     * A reverse lookup by object through indexOfObject. A null spec and an unregistered spec both
     * give an empty string.
     */
    public static String get_TypeSpecName(final TPE_Sts PE_Sts, final TTypeSpec TypeSpec) {
        StringBuffer Result = new StringBuffer();
        int INDEX = 0;
        if (TypeSpec == null) {
            Result.setLength(0);
        } else {
            INDEX = PE_Sts.TypeSpecList.indexOfObject(TypeSpec);
            if (INDEX < 0) {
                Result.setLength(0);
            } else {
                Result.setLength(0);
                Result.append(PE_Sts.TypeSpecList.get(INDEX));
            }
        }
        return Result.toString();
    }

    /**
     * Returns a newly created TStringList filled by assign from the registry, so adding or
     * removing entries in the result does not change PE_Sts.TypeSpecList.
     */
    public static TStringList get_TypeSpecs(final TPE_Sts PE_Sts) {
        TStringList Result = null;
        Result = new TStringList();
        Result.assign(PE_Sts.TypeSpecList);
	    return Result;
    }

    /**
     * The low six bits (0..63) hold an icon index, and bits 6..14 hold flags. For example,
     * INSPII_HEX (5) | INSPII_EXPERT_MODE (0x80) = 0x85, and 0x85 & INSPII_ICON_MASK gives back 5.
     */
    public static final int INSPII_ICON_MASK = 0x0003f;
    public static final int INSPII_FLAGS_MASK = 0x07fc0;
    public static final int INSPII_SHOW_EVEN_READ_ONLY = 0x0040;
    public static final int INSPII_EXPERT_MODE = 0x0080;
    public static final int INSPII_SWITCH_DOWN = 0x0100;
    /**
     * This is the 15-bit range with the INSPII_EXPERT_MODE bit (0x80) cleared, so ANDing with it
     * drops only that flag; for example, 0x85 & 0x7F7F = 0x05.
     */
    public static final int INSPII_NOT_EXPERT_MODE_MASK = 0x7F7F;

    /**
     * Equals the whole icon mask (63), one above the highest icon index listed here.
     */
    public static final int INSPII_NONE = 0x3F;
    public static final int INSPII_LIST = 0;
    public static final int INSPII_MORE = 1;
    public static final int INSPII_BIN = 2;
    public static final int INSPII_OCT = 3;
    public static final int INSPII_DEC = 4;
    public static final int INSPII_HEX = 5;
    public static final int INSPII_ADD = 6;
    public static final int INSPII_DEL = 7;
    public static final int INSPII_ADD_DSBL = 8;
    public static final int INSPII_DEL_DSBL = 9;
    public static final int INSPII_CHG = 10;
    public static final int INSPII_SEL = 11;
    public static final int INSPII_UNS = 12;
    public static final int INSPII_SELA = 13;
    public static final int INSPII_UNSA = 14;
    public static final int INSPII_READ = 15;
    public static final int INSPII_WRITE = 16;
    public static final int INSPII_OK = 17;
    public static final int INSPII_ERR = 18;
    public static final int INSPII_XTRN = 19;
    public static final int INSPII_ERROR = 20;
    public static final int INSPII_PROPERTY = 21;
    public static final int INSPII_LINKTOBEAN = 22;
    public static final int INSPII_VISIBLE = 23;
    public static final int INSPII_UNVISIBLE = 24;
    public static final int INSPII_HIDDEN = 25;
    public static final int INSPII_CLSFLDR = 26;
    public static final int INSPII_OPENFLDR = 27;
    public static final int INSPII_NEXT = 28;
    public static final int INSPII_SHARED_OFF = 29;
    public static final int INSPII_SHARED_DT = 30;
    public static final int INSPII_SHARED_RT = 31;
    public static final int INSPII_TABLE = 32;
    public static final int INSPII_CLSFLDR_DSBL = 33;
    public static final int INSPII_OPENFLDR_DSBL = 34;
    public static final int INSPII_BIT_0 = 35;
    public static final int INSPII_BIT_1 = 36;
    public static final int INSPII_BIT_GRAY = 37;
    public static final int INSPII_BIT_GRAY0 = 38;
    public static final int INSPII_BIT_GRAY1 = 39;
    public static final int INSPII_PUBLIC = 40;
    public static final int INSPII_PRIVATE = 41;
    public static final int INSPII_PROTECTED = 42;
    public static final int INSPII_INHR_XPNDD = 43;
    public static final int INSPII_INHR_CLPSD = 44;

    public static final int ITEM_DEPTH_ERROR = -16777215;
    public static final String DEBUG_ITM_LOADER_INFO = "Item loader (Development Info)";

    /**
     * Set by main on its first run so that repeated calls return at once without restarting the
     * units or refilling the tables.
     */
    static boolean Insp_loaded = false;
    public static boolean ErrorInHints;
    public static boolean ShowSymbolInHint;
    public static boolean ShowErrorStatus;
    public static TInspShowStatusMode InspShowStatusMode = TInspShowStatusMode.ISSM_DEFAULT;
    /**
     * Holds one %s slot. Formatted with SHOW_STATUS_MODE_READ_ONLY, it would read "Item is
     * read-only.".
     */
    public static StringBuffer ShowStatusModeHintStr = new StringBuffer();
    public static StringBuffer SHOW_STATUS_MODE_READ_ONLY = new StringBuffer();
    public static StringBuffer SHOW_STATUS_MODE_EDITABLE = new StringBuffer();
    /**
     * Set by Insp_initialization to INSPII_OK (17), an icon index that fits in a short.
     */
    public static short InspDefaultStatusSign;
    public static StringBuffer DefaultTypeNamePrefix = new StringBuffer();

    static void doneTypeSpecList() {
    }

    public static final String ITM_VALUE_NOT_REQUIRED = "$=NONE=$";
    public static final String ITM_VALUE_CLEAR_ALL_REQUIRED = "$=CLEAR-ALL=$";
    public static final String ITM_VALUE_CLEAR_ALL_NOTAPPLICABLE = "$=CLEAR-ALL-NOT-APPLICABLE=$";
    public static final String ITM_CHECK_AUTOTEST_ERR_OWNER = "AutoTest Pre-Checker";

    /**
     * Each ITEM_FLAG_ constant is a single distinct bit, so they can be ORed together and tested
     * with AND. Bits 17 to 19 (131072..524288) are not used by any constant here.
     */
    public static final int ITEM_FLAG_isVISIBLE = 1;
    public static final int ITEM_FLAG_isREAD_ONLY = 2;
    public static final int ITEM_FLAG_isITEM_READ_ONLY = 4;
    public static final int ITEM_FLAG_isUserReadOnly = 8;
    public static final int ITEM_FLAG_isHAS_VALUE = 16;
    public static final int ITEM_FLAG_isHasTestValue = 32;
    public static final int ITEM_FLAG_isEDIT_LINE = 64;
    public static final int ITEM_FLAG_isBOLD_NAME = 128;
    public static final int ITEM_FLAG_isBOLD_ITEM = 256;
    public static final int ITEM_FLAG_isEDITING = 512;
    public static final int ITEM_FLAG_isPROPERTY = 1024;
    public static final int ITEM_FLAG_isERROR = 2048;
    public static final int ITEM_FLAG_isCHG_ERROR = 4096;
    public static final int ITEM_FLAG_isTS2_ERROR = 8192;
    public static final int ITEM_FLAG_isCHG_WARN = 16384;
    public static final int ITEM_FLAG_isTS2_WARN = 32768;
    public static final int ITEM_FLAG_isERROR_TEXT = 65536;
    public static final int ITEM_FLAG_isIsInGIDE = 1048576;
    public static final int ITEM_FLAG_isIsInStandAlone = 2097152;
    public static final int ITEM_FLAG_isIsVisibleInOtherBeans = 4194304;
    public static final int ITEM_FLAG_isAreBeansInformed_CHG = 8388608;
    public static final int ITEM_FLAG_isIsDisplayedInOtherBean = 16777216;
    public static final int ITEM_FLAG_isControlledByEnumGroup = 33554432;
    public static final int ITEM_FLAG_isDisabledByEnumGroup = 1 << 26;
    public static final int ITEM_FLAG_isDESTROYING = 1 << 27;
    public static final int ITEM_FLAG_isINSIDE_CHECK_EX = 1 << 28;
    public static final int ITEM_FLAG_isNO_HTML_HINT = 1 << 29;
    public static final int ITEM_FLAG_isTYPE_CHANGE_ABLE = 1 << 30;

    /**
     * One bit per TItemTestMode value, so a set of allowed modes fits in one int. For example,
     * itmNONE_MASK | itmAUTO_MASK = 17.
     */
    public static final int itmNONE_MASK = 1;
    public static final int itmTEST_ALL_MASK = 2;
    public static final int itmTEST_ALL_AND_KEEP_MASK = 4;
    public static final int itmCOMBINE_ALL_MASK = 8;
    public static final int itmAUTO_MASK = 16;
    public static final int itmAUTO_TESTED_ALL_MASK = 32;
    public static final int itmTESTED_ALL_MASK = 64;
    public static final int itmSAME_AS_PREVIOUS_MASK = 128;

    /**
     * These are bit flags and can be combined;
     * ITEMFORDISPFLAG_SHOW_READONLY_ERROR_SHOW_HIDDEN_ERROR below is 1 | 2 = 3.
     */
    public static final int SHOW_READONLY_ERROR = 1;
    public static final int SHOW_HIDDEN_ERROR = 2;
    public static final int SHOW_HIDDEN = 4;

    /**
     * In two's complement this is ~SHOW_HIDDEN_ERROR, so ANDing with it clears only that bit. For
     * example, 7 & -3 = 5.
     */
    public static final int not_SHOW_HIDDEN_ERROR = -3;

    public static final int ITEM_PATH_OPTION_ipoREVERSED = 1;
    public static final int ITEM_PATH_OPTION_ipoITEM_SYMBOL = 2;

    public static final int INSP_MIN_COLUMN_WIDTH = 50;
    public static final int MAIN_LEVEL_DEPTH_PIXELS = 3;
    public static final int DEPTH_UNIT_IN_PIXELS = 10;
    public static final int STATUS_IMAGE_SIZE = 11;
    public static final int COL0_WIDTH = 16;
    public static final int TREE_LINE_MINUS_OFFSET = 5;
    public static final int TREE_VERT_LINE_LEN = 4;
    /**
     * Indexed by TItemLevel ordinal. The slots hold no text until main has run.
     */
    public static StringBuffer[] ITEM_LEVEL_2_IDSTR = new StringBuffer[4];
    public static final int INSP_DEFAULT_COLOR = 0x10000000;

    /**
     * Indexed by TViewItemLevel ordinal, with five slots for its five values, and filled by main.
     */
    public static StringBuffer[] ITEM_VIEW_MODE_2_NAME = new StringBuffer[5];
    public static final String ITEM_WARNING_PREFIX = "Warning: ";
    public static final String ITEM_HINT_PREFIX = "Hint: ";
    public static final String ITEM_IGNORED_ERROR_PREFIX = "Ignored error: ";
    public static TViewItemLevel ViewItemLevel = TViewItemLevel.itvlBASIC /*0*/;


    /**
     * Sets the hint, status-sign and view-level defaults. main does not call it, so these values
     * differ from their declared defaults only after it has been called.
     */
    public static void Insp_initialization() {
        ErrorInHints = true;
        ShowStatusModeHintStr.setLength(0);
        ShowStatusModeHintStr.append(("Item is %s."));
        SHOW_STATUS_MODE_READ_ONLY.setLength(0);
        SHOW_STATUS_MODE_READ_ONLY.append(("read-only"));
        SHOW_STATUS_MODE_EDITABLE.setLength(0);
        SHOW_STATUS_MODE_EDITABLE.append(("editable"));
        // INSPII_OK is an int constant that is assigned straight to the short field, which is
        // possible because it is a compile-time constant that fits in a short.
        InspDefaultStatusSign = Insp.INSPII_OK;
        DefaultTypeNamePrefix.setLength(0);
        ShowErrorStatus = true;
        ViewItemLevel = Insp.TViewItemLevel.itvlBASIC /*0*/;

    }

    public static void Insp_finalization() {
        Insp.doneTypeSpecList();
    }

    /**
     * Indexed by TItemTestMode ordinal, with eight slots for its eight values, and filled by main.
     */
    static StringBuffer[] ITEM_TEST_MODE_2_IDSTR = new StringBuffer[8];

    /**
     * 2048 | 4096 | 8192 = 14336. Any of the three error bits makes a state AND with this mask
     * nonzero.
     */
    static final int ITEMSTATE_ERROR_ONPE_CHG_ERROR_TS2_ERROR = ITEM_FLAG_isERROR | ITEM_FLAG_isCHG_ERROR | ITEM_FLAG_isTS2_ERROR;
    static final int ITEMFORDISPFLAG_SHOW_READONLY_ERROR_SHOW_HIDDEN_ERROR = SHOW_READONLY_ERROR | SHOW_HIDDEN_ERROR;

    /**
     * Runs once per process because of Insp_loaded. It prepares the three name tables, runs the
     * main of each unit used here, then writes the table texts.
     */
    public static void main(final String[] _args) {
	    if (Insp_loaded) {
		    return;
	    }
        Insp_loaded = true;
        // The tables are prepared before any slot is used, because every slot below is written
        // through setLength and append and must already hold a buffer.
        SYSTEM.InitArray(ITEM_LEVEL_2_IDSTR);
        SYSTEM.InitArray(ITEM_VIEW_MODE_2_NAME);
        SYSTEM.InitArray(ITEM_TEST_MODE_2_IDSTR);

        // The units are started in this fixed order before the texts are written.
        SYSTEM.main(_args);
        Classes.main(_args);
        PEtypes.main(_args);
        UtilsArrays.main(_args);
        Utils_Console.main(_args);
        Utils_Text.main(_args);
        Utils_StorageXML.main(_args);
        Utils_StorageTxt.main(_args);
        Utils_StorageXMLDOC.main(_args);
        PEstatus.main(_args);
        Types.main(_args);
        Utils_System.main(_args);
        DelphiSystem.main(_args);
        Hw_Items.main(_args);
        Tmg_Items.main(_args);
        Utils.main(_args);
        ComponentItems.main(_args);
        Macros.main(_args);
        ErrorAdapter.main(_args);
        Config.main(_args);
        Beans.main(_args);
        CpuComponents.main(_args);
        Project.main(_args);
        Cnfgrtns.main(_args);
        CPUindex.main(_args);
        SysUtils.main(_args);
        Utils_StrList.main(_args);
        Utils_XML_Cnv.main(_args);
        InspItms.main(_args);
        Utils_Mem.main(_args);
        Cmpnts.main(_args);

        // Each slot is cleared and then appended to, so the text stays correct if the buffer
        // already held something. For example, ITEM_LEVEL_2_IDSTR[itlEXPERT.ordinal()] (2) ends up
        // as "EXPERT".
        ITEM_LEVEL_2_IDSTR[TItemLevel.itlBASIC/*0*/.ordinal()].setLength(0);
        ITEM_LEVEL_2_IDSTR[TItemLevel.itlBASIC/*0*/.ordinal()].append(("BASIC"));
        ITEM_LEVEL_2_IDSTR[TItemLevel.itlADVANCED/*1*/
		    .ordinal()].setLength(0);
        ITEM_LEVEL_2_IDSTR[TItemLevel.itlADVANCED/*1*/.ordinal()].append(("ADVANCED"));
        ITEM_LEVEL_2_IDSTR[TItemLevel.itlEXPERT /*2*/.ordinal()].setLength(0);
        ITEM_LEVEL_2_IDSTR[TItemLevel.itlEXPERT /*2*/.ordinal()].append(("EXPERT"));
        ITEM_LEVEL_2_IDSTR[TItemLevel.itlHIDDEN /*3*/.ordinal()].setLength(0);
        ITEM_LEVEL_2_IDSTR[TItemLevel.itlHIDDEN /*3*/.ordinal()].append(("@ HIDDEN @"));
        // Writes one display name per view level. The two full levels are marked with "#" so they
        // stand apart from the basic, advanced and expert names.
        ITEM_VIEW_MODE_2_NAME[TViewItemLevel.itvlBASIC/*0*/.ordinal()].setLength(0);
        ITEM_VIEW_MODE_2_NAME[TViewItemLevel.itvlBASIC/*0*/.ordinal()].append(("BASIC"));
        ITEM_VIEW_MODE_2_NAME[TViewItemLevel.itvlADVANCED /*1*/
		    .ordinal()].setLength(0);
        ITEM_VIEW_MODE_2_NAME[TViewItemLevel.itvlADVANCED /*1*/.ordinal()].append(("ADVANCED"));
        ITEM_VIEW_MODE_2_NAME[TViewItemLevel.itvlEXPERT /*2*/.ordinal()].setLength(0);
        ITEM_VIEW_MODE_2_NAME[TViewItemLevel.itvlEXPERT /*2*/.ordinal()].append(("EXPERT"));
        ITEM_VIEW_MODE_2_NAME[TViewItemLevel.itvlFULL /*3*/.ordinal()].setLength(0);
        ITEM_VIEW_MODE_2_NAME[TViewItemLevel.itvlFULL /*3*/.ordinal()].append(("# FULL #"));
        ITEM_VIEW_MODE_2_NAME[TViewItemLevel.itvlFULL_NO_CPU_SPEC /*4*/
		    .ordinal()].setLength(0);
        ITEM_VIEW_MODE_2_NAME[TViewItemLevel.itvlFULL_NO_CPU_SPEC /*4*/.ordinal()].append(
										         ("# FULL (NO CPU) #"));

        // Each test mode gets its identifier text. For example, itmTEST_ALL_AND_KEEP (ordinal 2)
        // maps to "test_all_then_auto", and itmSAME_AS_PREVIOUS (7) maps to "same_as_prev".
        ITEM_TEST_MODE_2_IDSTR[TItemTestMode.itmNONE /*0*/.ordinal()].setLength(0);
        ITEM_TEST_MODE_2_IDSTR[TItemTestMode.itmNONE /*0*/.ordinal()].append(("none"));
        ITEM_TEST_MODE_2_IDSTR[TItemTestMode.itmTEST_ALL /*1*/
		    .ordinal()].setLength(0);
        ITEM_TEST_MODE_2_IDSTR[TItemTestMode.itmTEST_ALL /*1*/.ordinal()].append(("test_all"));
        ITEM_TEST_MODE_2_IDSTR[TItemTestMode.itmTEST_ALL_AND_KEEP /*2*/
			.ordinal()].setLength(

									      0);
        ITEM_TEST_MODE_2_IDSTR[TItemTestMode.itmTEST_ALL_AND_KEEP /*2*/
			.ordinal()].append(("test_all_then_auto"));
        ITEM_TEST_MODE_2_IDSTR[TItemTestMode.itmCOMBINE_ALL /*3*/
		    .ordinal()].setLength(0);
        ITEM_TEST_MODE_2_IDSTR[TItemTestMode.itmCOMBINE_ALL /*3*/.ordinal()].append(("combination"));
        ITEM_TEST_MODE_2_IDSTR[TItemTestMode.itmAUTO /*4*/.ordinal()].setLength(0);
        ITEM_TEST_MODE_2_IDSTR[TItemTestMode.itmAUTO /*4*/.ordinal()].append(("auto"));
        ITEM_TEST_MODE_2_IDSTR[TItemTestMode.itmAUTO_TESTED_ALL /*5*/
		    .ordinal()].setLength(0);
        ITEM_TEST_MODE_2_IDSTR[TItemTestMode.itmAUTO_TESTED_ALL /*5*/.ordinal()].append(("auto_tested_all"));
        ITEM_TEST_MODE_2_IDSTR[TItemTestMode.itmTESTED_ALL /*6*/
		    .ordinal()].setLength(0);
        ITEM_TEST_MODE_2_IDSTR[TItemTestMode.itmTESTED_ALL /*6*/.ordinal()].append(("tested_all"));
        ITEM_TEST_MODE_2_IDSTR[TItemTestMode.itmSAME_AS_PREVIOUS /*7*/
		    .ordinal()].setLength(0);
        ITEM_TEST_MODE_2_IDSTR[TItemTestMode.itmSAME_AS_PREVIOUS /*7*/.ordinal()].append(("same_as_prev"));


    }
}
