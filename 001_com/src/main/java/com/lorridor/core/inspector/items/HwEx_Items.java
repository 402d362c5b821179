/*
 * Prepares the hardware inspector item module. A static flag makes initializeModule run once: it
 * initializes the modules it depends on, then fills the lookup tables. These tables map
 * TUniversalType ordinals to string identifiers and to TCPUDevices access sets, and map index 0 or
 * 1 to the d_CTS or d_RTS device. Finally it registers the hardware item classes by name with
 * ClassRegistration. Every table stays null until initializeModule has run, so readers depend on
 * that call having happened first.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.Names;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.project.Project;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.ClassRegistration;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import java.util.EnumSet;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;

public class HwEx_Items {

    /**
     * Set on the first initializeModule call, so later calls return without reinitializing.
     */
    static boolean HwEx_Items_loaded = false;

    /**
     * Ordinals index UNIVERSAL_TYPE_2_STRID and TIME_UNIV_ITEM_UIT_2_ACCESS, which both hold
     * exactly 4 entries.
     */
    public enum TUniversalType {
        uitUNIVERSAL,
        uitUNIVERSAL_TIMED,
        uitMODULE,
        uitVISIBLE;
        /**
         * next() on uitVISIBLE and prev() on uitUNIVERSAL throw ArrayIndexOutOfBoundsException.
         */
        public TUniversalType next() {return values()[ordinal() + 1];}
        public TUniversalType prev() {return values()[ordinal() - 1];}
        /**
         * Comparison is by ordinal, e.g. uitMODULE.isGtrThan(uitUNIVERSAL) is true because 2 > 0.
         */
        public boolean isLssThan(Enum<?> X) {if (this.ordinal() < X.ordinal()) return true; return false;};
        public boolean isLeqThan(Enum<?> X) {if (this.ordinal() <= X.ordinal()) return true; return false;};
        public boolean isGtrThan(Enum<?> X) {if (this.ordinal() > X.ordinal()) return true; return false;};
        public boolean isGeqThan(Enum<?> X) {if (this.ordinal() >= X.ordinal()) return true; return false;};
    };

    static String[] UNIVERSAL_TYPE_2_STRID = new String[4] ;

    /**
     * Indexed by 0 or 1: entry 0 holds the d_CTS ordinal and entry 1 the d_RTS ordinal.
     */
    static int[] HAND_SHAKE_ITEM_BOOL_TO_HANDSHAKE_FLAG = new int[2];

    /**
     * Same 0/1 mapping as the table above, but as one-element sets. The array is created raw
     * because Java forbids generic array creation, so the element type is unchecked.
     */
    static Set<TCPUDevices>[] HAND_SHAKE_ITEM_BOOL_TO_HANDSHAKE_FLAGS = new Set[2];

    static Set<TCPUDevices>[] TIME_UNIV_ITEM_UIT_2_ACCESS = new Set[4];

    @Deprecated
    public static void main(String[] _args) {
        initializeModule();
    }

    /**
     * Dependent modules come first, then the tables, then class registration.
     */
    public static void initializeModule() {
        if (HwEx_Items_loaded) return;
        HwEx_Items_loaded = true;

        //----------
        SYSTEM.initializeModule();
        Classes.initializeModule();
        SysUtils.initializeModule();
        Utils_System.initializeModule();
        DelphiSystem.initializeModule();
        Utils_StrList.initializeModule();
        Utils_Convert.initializeModule();
        Utils_StorageTxt.initializeModule();
        Utils_Text.initializeModule();
        Utils_Console.initializeModule();
        Names.initializeModule();
        PEstatus.initializeModule();
        PEtypes.initializeModule();
        Config.initializeModule();
        DevsProc.initializeModule();
        Messgs.initializeModule();
        Cnfgrtns.initializeModule();
        Cmpnts.initializeModule();
        Insp.initializeModule();
        InspItms.initializeModule();
        Hw_Items.initializeModule();
        Tmg_Items.initializeModule();
        Beans.initializeModule();
        ComponentItems.initializeModule();
        CpuComponents.initializeModule();
        Project.initializeModule();
        Macros.initializeModule();

        //--------------

        UNIVERSAL_TYPE_2_STRID[ TUniversalType.uitUNIVERSAL.ordinal() ] = "Universal";
        UNIVERSAL_TYPE_2_STRID[ TUniversalType.uitUNIVERSAL_TIMED.ordinal() ] = "UniversalTimed";
        UNIVERSAL_TYPE_2_STRID[ TUniversalType.uitMODULE.ordinal() ] = "Module";
        UNIVERSAL_TYPE_2_STRID[ TUniversalType.uitVISIBLE.ordinal() ] = "Visible";

        // The two handshake tables must stay in step: index 0 is d_CTS in both and index 1 is
        // d_RTS in both.
        HAND_SHAKE_ITEM_BOOL_TO_HANDSHAKE_FLAG[0] = TCPUDevices.d_CTS.ordinal();
        HAND_SHAKE_ITEM_BOOL_TO_HANDSHAKE_FLAG[1] = TCPUDevices.d_RTS.ordinal();

        HAND_SHAKE_ITEM_BOOL_TO_HANDSHAKE_FLAGS[0] = EnumSet.of(TCPUDevices.d_CTS);
        HAND_SHAKE_ITEM_BOOL_TO_HANDSHAKE_FLAGS[1] = EnumSet.of(TCPUDevices.d_RTS);

        //--------------------------

        TIME_UNIV_ITEM_UIT_2_ACCESS[ TUniversalType.uitUNIVERSAL.ordinal()] = EnumSet.noneOf(TCPUDevices.class);
        // uitUNIVERSAL gets an empty set. The timed type needs d_TimedUniversal, uitMODULE needs
        // both d_Module and d_Visible, and uitVISIBLE needs d_Visible alone.
        TIME_UNIV_ITEM_UIT_2_ACCESS[ TUniversalType.uitUNIVERSAL_TIMED.ordinal()] = EnumSet.of(TCPUDevices.d_TimedUniversal);
        TIME_UNIV_ITEM_UIT_2_ACCESS[ TUniversalType.uitMODULE.ordinal()] = EnumSet.of(TCPUDevices.d_Module, TCPUDevices.d_Visible);
        TIME_UNIV_ITEM_UIT_2_ACCESS[ TUniversalType.uitVISIBLE.ordinal()] = EnumSet.of(TCPUDevices.d_Visible);


        //-------------------------

        ClassRegistration.registerClass("TPriorItem",      "com.lorridor.core.inspector.items.TPriorItem");
        // Each call binds a name string to a fully qualified Java class. Renaming or moving a
        // class requires changing its string here, or lookups by that name will not find it.
        ClassRegistration.registerClass("TSignName",       "com.lorridor.core.inspector.items.TSignName");
        ClassRegistration.registerClass("TShrdItem",       "com.lorridor.core.inspector.items.TShrdItem");
        ClassRegistration.registerClass("TDummyItem",      "com.lorridor.core.inspector.items.TDummyItem");
        ClassRegistration.registerClass("TAddrItem",       "com.lorridor.core.inspector.items.TAddrItem");
        ClassRegistration.registerClass("TWdogItem",       "com.lorridor.core.inspector.items.TWdogItem");
        ClassRegistration.registerClass("TWdogActnItem",   "com.lorridor.core.inspector.items.TWdogActnItem");
        ClassRegistration.registerClass("TA_D_Item",       "com.lorridor.core.inspector.items.TA_D_Item");
        ClassRegistration.registerClass("TAnlgCompItem",   "com.lorridor.core.inspector.items.TAnlgCompItem");
        ClassRegistration.registerClass("TTimeUniversalItem", "com.lorridor.core.inspector.items.TTimeUniversalItem");
        ClassRegistration.registerClass("TCAN_Item",          "com.lorridor.core.inspector.items.TCAN_Item");
        ClassRegistration.registerClass("THandShakItem",      "com.lorridor.core.inspector.items.THandShakItem");
        ClassRegistration.registerClass("TASerItem",       "com.lorridor.core.inspector.items.TASerItem");
        ClassRegistration.registerClass("TSSerItem",       "com.lorridor.core.inspector.items.TSSerItem");

    };

}
