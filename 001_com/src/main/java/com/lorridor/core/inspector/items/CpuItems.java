/*
 * Reorganizes the CPU component's inspector property list for MCU initialization and registers the
 * CPU-related item classes by name. A static flag makes initializeModule run once: it first
 * initializes the modules it depends on, then fills two lookup arrays indexed by TClckType
 * ordinal. reorganizeCpuPropertiesForMcuInit hides the "CPU" item and moves the HighSpeedClock
 * item and the other high-speed children into the ClockSettingGrp group. It then hides the
 * _EnblSpeedModesGrp subtree through a recursive helper. CpuItems_initialization is a separate
 * entry point that does the class registration.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TGrupPrev;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.Project;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.ClassRegistration;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class CpuItems {

    /**
     * Set on the first initializeModule call, so later calls return at once.
     */
    static boolean CpuItems_loaded = false;

    /**
     * Ordinals index CLCK_TYPE_2_IDSTR and CLCK_TYPE_2_UNIT, which are sized for exactly these 5
     * constants.
     */
    public enum TClckType {
        clkCLOCK,
        clkXTAL,
        clkLowXTAL,
        clkPLL,
        clkFIXED_PRESC;
        /**
         * next() on clkFIXED_PRESC and prev() on clkCLOCK throw ArrayIndexOutOfBoundsException,
         * because values() has no element past either end.
         */
        public TClckType next() {return values()[ordinal() + 1];}
        public TClckType prev() {return values()[ordinal() - 1];}
        /**
         * These compare by ordinal against any enum, e.g. clkXTAL.isLssThan(clkPLL) is true
         * because 1 < 3.
         */
        public boolean isLssThan(Enum<?> X) {if (this.ordinal() < X.ordinal()) return true; return false;};
        public boolean isLeqThan(Enum<?> X) {if (this.ordinal() <= X.ordinal()) return true; return false;};
        public boolean isGtrThan(Enum<?> X) {if (this.ordinal() > X.ordinal()) return true; return false;};
        public boolean isGeqThan(Enum<?> X) {if (this.ordinal() >= X.ordinal()) return true; return false;};
    };

    public static final int spnBEANS = 1;
    public static final int spnTGT_CPU = 2;
    public static final int spnINHR_BEANS = 4;
    /**
     * Each not_ value is the bitwise complement of its flag: ~1 = -2, ~2 = -3, ~4 = -5. So x &
     * not_spnTGT_CPU clears only bit value 2.
     */
    public static final int not_spnBEANS = -2;
    public static final int not_spnTGT_CPU = -3;
    public static final int not_spnINHR_BEANS = -5;
    public static final int SHOW_PROJ_NODE_BEANS = 1;

    // Hides the item and, for groups, all its children recursively.
    static void reorganizeCpuPropertiesForMcuInit_setItemNotVisible(TInspItem Itm) {
        int Ind = 0;
        if (Itm == null) return;
        Itm.setVisible( false );
        if (  (Itm instanceof TGrupPrev) && (((TGrupPrev)Itm).FChilds != null) ) {
            Ind = ((TGrupPrev)Itm).FChilds.getCount();
            // With post-decrement the test sees the old count and the body sees Ind - 1, so a
            // group with 3 children visits indices 2, 1, 0.
            while (  ((Ind--)) > 0 ) {
                reorganizeCpuPropertiesForMcuInit_setItemNotVisible( (((TGrupPrev)Itm).FChilds.getItem(Ind)) );
            };
        };
    }

    //------------------------------------------------------------------------------------
//   Reorganize CPU-related properties by moving properties from 'High Speed' group into
//  'ClockSettingGrp' group.
//------------------------------------------------------------------------------------
    public static void reorganizeCpuPropertiesForMcuInit(TInspList PropList) {
        TInspItem Itm = null;
        int Ind = 0;
        int DstIndex = 0;
        TInspItem HighSpdClkItm = null;

        DelphiSystem.Assert( PropList != null, "reorganizeCpuPropertiesForMcuInit: (PropList <> nil)" );

        Itm = PropList.findBySymbol("CPU");
        DelphiSystem.Assert( Itm != null, "CPU component does not contain property identified by symbol \"CPU\" for CPU-variant selection" );
        if (  Itm != null ) Itm.setVisible( false );

        // A found item that is not a TGrupPrev throws ClassCastException here. Nothing is moved
        // unless both groups exist.
        TGrupPrev ClkGrp = (TGrupPrev)PropList.findBySymbol("ClockSettingGrp");
        TGrupPrev HighGrp = (TGrupPrev)PropList.findBySymbol("HighSpeed");
        if (  (ClkGrp != null) && (HighGrp != null) ) {
            HighSpdClkItm = HighGrp.findBySymbol("HighSpeedClock");
            // Only a visible HighSpeedClock item is renamed. It is removed from its own list by
            // its index before being inserted at position 0, so it comes first in the clock group.
            if (  (HighSpdClkItm != null) && (HighSpdClkItm.getVisible()) ) {
                HighSpdClkItm.setItemName("Source CPU clock");
                (HighSpdClkItm.FList).Delete( HighSpdClkItm.getListIndex() );
                ClkGrp.FChilds.insertItem(0, HighSpdClkItm);
            };

            // -1 marks a missing low-power group, in which case items are appended.
            DstIndex = -1;
            Itm = ClkGrp.findBySymbol("LowPowerModesSettingsGrp");
            if (  Itm != null ) DstIndex = Itm.getListIndex();
            Ind = HighGrp.FChilds.getCount();
            // Walking backward keeps Delete(Ind) from shifting indices not yet visited. Inserting
            // each item at the same DstIndex keeps the original order: children A,B,C go in as C,
            // then B before it, then A, giving A,B,C. Appending through add reverses them to
            // C,B,A.
            while (  ((Ind--)) > 0 ) {
                Itm = HighGrp.FChilds.getItem(Ind);
                // Invisible items stay in the high-speed group, except TCpuPrphFeatureCondGrupItem
                // items, which move whether visible or not.
                if (  (!(Itm.getVisible())) && (!(Itm instanceof TCpuPrphFeatureCondGrupItem)) ) {
                    continue;
                };
                HighGrp.FChilds.Delete(Ind);
                // An index of 0 takes the append branch, like a missing group.
                if (DstIndex > 0) {
                    ClkGrp.FChilds.insertItem(DstIndex, Itm);
                } else {
                    ClkGrp.FChilds.add(Itm);
                }
            };

            // A missing group gives null, which the helper ignores.
            reorganizeCpuPropertiesForMcuInit_setItemNotVisible( PropList.findBySymbol("_EnblSpeedModesGrp") );

        };
    }

    /**
     * Array for identifier names of clock types
     *
     */
    static String[] CLCK_TYPE_2_IDSTR = new String[5];
    /**
     * Unit text per clock type: kHz for clkLowXTAL and MHz for all the others.
     */
    static String[] CLCK_TYPE_2_UNIT = new String[5];

    /**
     * Maps each name string to a fully qualified Java class so items can be created by name.
     * initializeModule does not call this.
     */
    public static void CpuItems_initialization() {
        ClassRegistration.registerClass("TIntgEnumItem", "com.lorridor.core.inspector.items.TIntgEnumItem");
        ClassRegistration.registerClass("TAllIntgBases", "com.lorridor.core.inspector.items.TAllIntgBases");
        ClassRegistration.registerClass("TCpuVariantItem", "com.lorridor.core.inspector.items.TCpuVariantItem");
        ClassRegistration.registerClass("TCpuSpeedModeItem", "com.lorridor.core.inspector.items.TCpuSpeedModeItem");
        ClassRegistration.registerClass("TCpuFreqItem", "com.lorridor.core.inspector.items.TCpuFreqItem");
        ClassRegistration.registerClass("TCpuClockSourceConvertItem", "com.lorridor.core.inspector.items.TCpuClockSourceConvertItem");
        ClassRegistration.registerClass("TCompilerSelectionItem", "com.lorridor.core.inspector.items.TCompilerSelectionItem");
        ClassRegistration.registerClass("TProjNodeItem", "com.lorridor.core.inspector.items.TProjNodeItem");

    };

    @Deprecated
    public static void main(String[] _args) {
        initializeModule();
    }

    /**
     * Dependencies are initialized before the lookup tables are filled.
     */
    public static void initializeModule() {
        if (CpuItems_loaded) return;
        CpuItems_loaded = true;

        //----------
        SYSTEM.initializeModule();
        Classes.initializeModule();
        Utils.initializeModule();
        Utils_Convert.initializeModule();
        Utils_StorageTxt.initializeModule();
        Utils_Text.initializeModule();
        Utils_Console.initializeModule();
        Utils_System.initializeModule();
        DelphiSystem.initializeModule();
        Insp.initializeModule();
        InspItms.initializeModule();
        OthrItms.initializeModule();
        ComponentItems.initializeModule();
        Cmpnts.initializeModule();
        CpuComponents.initializeModule();
        Macros.initializeModule();
        PEtypes.initializeModule();

        SysUtils.initializeModule();
        Project.initializeModule();
        Beans.initializeModule();
        Messgs.initializeModule();

        // These arrays are filled only here, so every entry is null until initializeModule has
        // run.
        CLCK_TYPE_2_IDSTR[ TClckType.clkCLOCK.ordinal() ] = "Clock";
        CLCK_TYPE_2_IDSTR[ TClckType.clkXTAL.ordinal() ] = "XTAL";
        CLCK_TYPE_2_IDSTR[ TClckType.clkLowXTAL.ordinal() ] = "LowXTAL";
        CLCK_TYPE_2_IDSTR[ TClckType.clkPLL.ordinal() ] = "PLL";
        CLCK_TYPE_2_IDSTR[ TClckType.clkFIXED_PRESC.ordinal() ] = "FIXED_PRESC";

        CLCK_TYPE_2_UNIT[ TClckType.clkCLOCK.ordinal() ] = "MHz";
        CLCK_TYPE_2_UNIT[ TClckType.clkXTAL.ordinal() ] = "MHz";
        CLCK_TYPE_2_UNIT[ TClckType.clkLowXTAL.ordinal() ] = "kHz";
        CLCK_TYPE_2_UNIT[ TClckType.clkPLL.ordinal() ] = "MHz";
        CLCK_TYPE_2_UNIT[ TClckType.clkFIXED_PRESC.ordinal() ] = "MHz";
    };


}
