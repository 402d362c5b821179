package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpumodel.Devices;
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

import mhc.runtime.pas.SYSTEM;

public class HwEx_Items {

    static boolean HwEx_Items_loaded = false;

    public enum TUniversalType {
        uitUNIVERSAL,
        uitUNIVERSAL_TIMED,
        uitMODULE,
        uitVISIBLE;
        /**
         * next() on the last value and prev() on the first throw ArrayIndexOutOfBoundsException.
         */
        public TUniversalType next() {return values()[ordinal() + 1];}
        public TUniversalType prev() {return values()[ordinal() - 1];}
        /**
         * Compares ordinals only, so declaration order defines the ordering.
         */
        public boolean isLssThan(Enum<?> X) {if (this.ordinal() < X.ordinal()) return true; return false;};
        public boolean isLeqThan(Enum<?> X) {if (this.ordinal() <= X.ordinal()) return true; return false;};
        public boolean isGtrThan(Enum<?> X) {if (this.ordinal() > X.ordinal()) return true; return false;};
        public boolean isGeqThan(Enum<?> X) {if (this.ordinal() >= X.ordinal()) return true; return false;};
    };

    /**
     * Indexed by TUniversalType ordinal, one name for each of its four values.
     */
    static StringBuffer[] UNIVERSAL_TYPE_2_STRID = new StringBuffer[4] ;

    /**
     * Indexed 0 or 1 by a boolean item value.
     */
    static byte[] HAND_SHAKE_ITEM_BOOL_TO_HANDSHAKE_FLAG = new byte[2];

    /**
     * One 32-byte row per boolean value, same indexing as the single-flag table above.
     */
    static byte[][] HAND_SHAKE_ITEM_BOOL_TO_HANDSHAKE_FLAGS = new byte[2][32];

    /**
     * Declared as byte[][]: one 32-byte row for each TUniversalType ordinal.
     */
    static byte[] TIME_UNIV_ITEM_UIT_2_ACCESS[] = new byte [4][32];

    public static void main(String [] _args) {
        if (HwEx_Items_loaded) return;
        // The flag is set before the dependencies run, so a cycle of main calls back into this
        // unit returns at once.
        HwEx_Items_loaded = true;
        // Array elements start as null. They must be filled before the setLength calls below.
        SYSTEM.InitArray(UNIVERSAL_TYPE_2_STRID);

        //----------
        SYSTEM.main(_args);
        Classes.main(_args);
        SysUtils.main(_args);
        Utils_System.main(_args);
        DelphiSystem.main(_args);
        Utils_StrList.main(_args);
        Utils_Convert.main(_args);
        Utils_StorageTxt.main(_args);
        Utils_Text.main(_args);
        Utils_Console.main(_args);
        Names.main(_args);
        PEstatus.main(_args);
        PEtypes.main(_args);
        Config.main(_args);
        Devices.main(_args);
        DevsProc.main(_args);
        Messgs.main(_args);
        Cnfgrtns.main(_args);
        Cmpnts.main(_args);
        Insp.main(_args);
        InspItms.main(_args);
        Hw_Items.main(_args);
        Tmg_Items.main(_args);
        Beans.main(_args);
        ComponentItems.main(_args);
        CpuComponents.main(_args);
        Project.main(_args);
        Macros.main(_args);

        //--------------

        UNIVERSAL_TYPE_2_STRID[ TUniversalType.uitUNIVERSAL.ordinal() ].setLength(0); UNIVERSAL_TYPE_2_STRID[ TUniversalType.uitUNIVERSAL.ordinal() ].append( "Universal" );
        UNIVERSAL_TYPE_2_STRID[ TUniversalType.uitUNIVERSAL_TIMED.ordinal() ].setLength(0); UNIVERSAL_TYPE_2_STRID[ TUniversalType.uitUNIVERSAL_TIMED.ordinal() ].append( "UniversalTimed" );
        UNIVERSAL_TYPE_2_STRID[ TUniversalType.uitMODULE.ordinal() ].setLength(0); UNIVERSAL_TYPE_2_STRID[ TUniversalType.uitMODULE.ordinal() ].append( "Module" );
        UNIVERSAL_TYPE_2_STRID[ TUniversalType.uitVISIBLE.ordinal() ].setLength(0); UNIVERSAL_TYPE_2_STRID[ TUniversalType.uitVISIBLE.ordinal() ].append( "Visible" );

        // Index 0 is for false, 1 for true.
        HAND_SHAKE_ITEM_BOOL_TO_HANDSHAKE_FLAG[0] = -107;
        HAND_SHAKE_ITEM_BOOL_TO_HANDSHAKE_FLAG[1] = -106;

        // Copies into the rows allocated at declaration, so each row keeps its identity.
        System.arraycopy( SYSTEM.Set1( new byte[32] ,  149), 0, HAND_SHAKE_ITEM_BOOL_TO_HANDSHAKE_FLAGS[0], 0, 32);
        System.arraycopy( SYSTEM.Set1( new byte[32] ,  150), 0, HAND_SHAKE_ITEM_BOOL_TO_HANDSHAKE_FLAGS[1], 0, 32);

        //--------------------------

        System.arraycopy( new byte[32]  , 0, TIME_UNIV_ITEM_UIT_2_ACCESS[ TUniversalType.uitUNIVERSAL.ordinal()]  , 0, 32  );
        System.arraycopy( SYSTEM.Set1( new byte[32]  , 63), 0, TIME_UNIV_ITEM_UIT_2_ACCESS[ TUniversalType.uitUNIVERSAL_TIMED.ordinal()]  , 0, 32 );
        // The uitMODULE row gets two values, set by nested Set1 calls on one array.
        System.arraycopy( SYSTEM.Set1( SYSTEM.Set1( new byte[32]  , 69), 165), 0, TIME_UNIV_ITEM_UIT_2_ACCESS[ TUniversalType.uitMODULE.ordinal()]  , 0, 32 );
        System.arraycopy( SYSTEM.Set1( new byte[32]  , 165), 0, TIME_UNIV_ITEM_UIT_2_ACCESS[ TUniversalType.uitVISIBLE.ordinal()]  , 0, 32 );


        //-------------------------

        ClassRegistration.registerClass("TPriorItem",      "com.lorridor.core.inspector.items.TPriorItem");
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
