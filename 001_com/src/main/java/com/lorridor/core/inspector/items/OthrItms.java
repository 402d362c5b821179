/*
 * Holds shared state for inspector items: a sorted list of global item values with its change and
 * disabled flags, two ordered enums for bitmap formats and file kinds, and lookup tables that map
 * those enums to identifier strings by ordinal. initializeModule runs once, first initialising the
 * modules this one depends on and then filling the tables, so the tables hold nulls until it has
 * run. OthrItms_initialization is a separate step that creates the global list and registers six
 * item classes by name, and OthrItms_finalization destroys that list and clears the field.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.project.Project;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StorageXML;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.ClassRegistration;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class OthrItms {

    public enum TBtmpFormat {
        Any,
        BW,
        Color,
        Col16,
        Col256;

        /**
         * Precondition: not the last constant; for Col256 the index 5 is past values() and throws
         * ArrayIndexOutOfBoundsException, as prev does for Any.
         */
        public TBtmpFormat next() {
            return values()[ordinal() + 1];
        }
        public TBtmpFormat prev() {
            return values()[ordinal() - 1];
        }
        /**
         * Compares ordinals only, so X may be a constant of any enum: BW (ordinal 1) is less than
         * TFileDefine.fdTEXT (ordinal 2).
         */
        public boolean isLssThan(Enum<?> X) {
            if (ordinal() < X.ordinal()) return true;
            else return false;
        }
        public boolean isLeqThan(Enum<?> X) {
            if (ordinal() <= X.ordinal()) return true;
            else return false;
        }
        public boolean isGtrThan(Enum<?> X) {
            if (ordinal() > X.ordinal()) return true;
            else return false;
        }
        public boolean isGeqThan(Enum<?> X) {
            if (ordinal() >= X.ordinal()) return true;
            else return false;
        }
    }


    public enum TFileDefine {
        fdNONE,
        fdBINARY,
        fdTEXT;

        /**
         * Same bounds as TBtmpFormat.next and prev: fdTEXT has no next and fdNONE has no prev.
         */
        public TFileDefine next() {
            return values()[ordinal() + 1];
        }
        public TFileDefine prev() {
            return values()[ordinal() - 1];
        }
        public boolean isLssThan(Enum<?> X) {
            if (ordinal() < X.ordinal()) return true;
            else return false;
        }
        public boolean isLeqThan(Enum<?> X) {
            if (ordinal() <= X.ordinal()) return true;
            else return false;
        }
        public boolean isGtrThan(Enum<?> X) {
            if (ordinal() > X.ordinal()) return true;
            else return false;
        }
        public boolean isGeqThan(Enum<?> X) {
            if (ordinal() >= X.ordinal()) return true;
            else return false;
        }
    }

    /**
     * Guard for initializeModule; once true, later calls return at once.
     */
    static boolean OthrItms_loaded = false;
    public static TStringList GlobalItemValues;
    public static boolean GlobalItemValueChanged;
    public static boolean GlobalItemValueChangedAutomaticaly;
    public static boolean GlobalItemValuesDisabled;
    static final int MAX_BITMAP_SIZE = 1048576;
    static final int MAX_EXTFILE_SIZE = 1048576;
    /**
     * Indexed by TBtmpFormat ordinal, so its length 5 must match the constant count; entries stay
     * null until initializeModule fills them.
     */
    static String[] BITMAP_FORMAT_2_IDSTR = new String[5];
    static byte[] LIST_ITEM_TERMINATION_CHARS = new byte[32];
    /**
     * Indexed by TFileDefine ordinal, with one entry per constant.
     */
    static String[] FILE_DEFINE_2_IDSTR = new String[3];

    public static void OthrItms_initialization() {
        GlobalItemValues = new TStringList();
        // The list starts empty and sorted, with duplicate strings set to dupError, and global
        // values start disabled.
        GlobalItemValues.setSorted(true);
        GlobalItemValues.duplicates = Classes.TDuplicates.dupError;
        GlobalItemValuesDisabled = true;
        // Registers each item class under its short name together with its fully qualified Java
        // class name.
        ClassRegistration.registerClass("TStrgListItem", "com.lorridor.core.inspector.items.TStrgListItem");
        ClassRegistration.registerClass("TDirectoryItem", "com.lorridor.core.inspector.items.TDirectoryItem");
        ClassRegistration.registerClass("TFileItem", "com.lorridor.core.inspector.items.TFileItem");
        ClassRegistration.registerClass("TBtmpFileItem", "com.lorridor.core.inspector.items.TBtmpFileItem");
        ClassRegistration.registerClass("TRunXtrnDllItem", "com.lorridor.core.inspector.items.TRunXtrnDllItem");
        ClassRegistration.registerClass("TGlblItem", "com.lorridor.core.inspector.items.TGlblItem");
    }

    public static void OthrItms_finalization() {
        // Clearing the field after destruction leaves null rather than a destroyed list for any
        // later reader.
        SysUtils.DestroyNotNil(GlobalItemValues);
        GlobalItemValues = null;
    }

    @Deprecated
    public static void main(String[] _args) {
        initializeModule();
    }

    public static void initializeModule() {
        // The flag is set before the dependencies are initialised, so a dependency that calls back
        // into this method returns at once instead of recursing.
        if (OthrItms_loaded) return;
        OthrItms_loaded = true;
        // Must run before the setLength/append calls below, which dereference every element of
        // these arrays.
        // The units this one depends on are initialised before its own tables are filled.
        SYSTEM.initializeModule();
        Classes.initializeModule();
        Utils_StorageTxt.initializeModule();
        Utils_StorageXML.initializeModule();
        Insp.initializeModule();
        InspItms.initializeModule();
        Utils_System.initializeModule();
        PEtypes.initializeModule();
        Macros.initializeModule();
        Project.initializeModule();
        Beans.initializeModule();
        Idea2Text.initializeModule();
        SysUtils.initializeModule();
        Utils_Files.initializeModule();
        Utils_StrList.initializeModule();
        Utils_Text.initializeModule();
        BITMAP_FORMAT_2_IDSTR[TBtmpFormat.Any.ordinal()] = "ANY";
        BITMAP_FORMAT_2_IDSTR[TBtmpFormat.BW.ordinal()] = "BW";
        BITMAP_FORMAT_2_IDSTR[TBtmpFormat.Color.ordinal()] = "Color";
        BITMAP_FORMAT_2_IDSTR[TBtmpFormat.Col16.ordinal()] = "Col16";
        BITMAP_FORMAT_2_IDSTR[TBtmpFormat.Col256.ordinal()] = "Col256";
        // characters #0..#3 terminate a list item
        System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], 0), 3), 1), 2), 0,
                LIST_ITEM_TERMINATION_CHARS, 0, 32);
        FILE_DEFINE_2_IDSTR[TFileDefine.fdNONE.ordinal()] = "none";
        FILE_DEFINE_2_IDSTR[TFileDefine.fdBINARY.ordinal()] = "binary";
        FILE_DEFINE_2_IDSTR[TFileDefine.fdTEXT.ordinal()] = "text";
    }

}
