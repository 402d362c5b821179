/*
 * Initialises the universal CPU model module once, and fills two lookup tables used for SDRAM
 * controllers. The first table holds the two controller device names. The second maps each SDRAM
 * addressing kind to a string id through the enum's ordinal. The dependency modules are
 * initialised before the tables are filled, and the load flag is set first so that cyclic calls
 * return early.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.MemMapView;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class Model_GDN
{
    static boolean Model_GDN_loaded = false;

    @Deprecated
    public static void main( final String[] _args )
    {
        initializeModule();
    }

    public static void initializeModule()
    {
        if( Model_GDN_loaded ) return; 
        Model_GDN_loaded = true;
    
        // The arrays are already allocated by their static initialisers; InitArray prepares them
        // before the slots are written at the end of this method.
        SYSTEM.InitArray( CPU_UNIVERSAL_SDRAM_DEVICE_NAME );
        SYSTEM.InitArray( CPU_UNIVERSAL_SDRAM_TYPE_2_STRID );
        SYSTEM.initializeModule();
        Classes.initializeModule();
        SysUtils.initializeModule();
        Utils_Convert.initializeModule();
        Utils_Text.initializeModule();
        Utils_Console.initializeModule();
        ModelCPU.initializeModule();
        PEtypes.initializeModule();
        TPE_Sts.initializeModule();
        Devices.initializeModule();
        ModelLdr.initializeModule();
        Modeldev.initializeModule();
        MemMapView.initializeModule();
        Insp.initializeModule();
        InspItms.initializeModule();
        ErrorAdapter.initializeModule();
        Utils_System.initializeModule();
        CpuComponents.initializeModule();
        CPU_UNIVERSAL_SDRAM_DEVICE_NAME [ 0 ] = "SDRAMC";
        CPU_UNIVERSAL_SDRAM_DEVICE_NAME [ 1 ] = "DDRMC";
        // Tables are indexed by ordinal, so CS_WITH_SIZE (ordinal 0) maps to "sd1" and
        // CS_WITH_MASK (ordinal 1) to an empty id.
        CPU_UNIVERSAL_SDRAM_TYPE_2_STRID [ TCPU_UNIVERSAL_SDRAM_Type.CS_WITH_SIZE.ordinal() ] = "sd1";
        CPU_UNIVERSAL_SDRAM_TYPE_2_STRID [ TCPU_UNIVERSAL_SDRAM_Type.CS_WITH_MASK.ordinal() ] = "";
    }

//     Used to build symbolic name of ADC device
    public static final String DDCPU_ADC_TOTAL_CONVERSION_PREFIX = "virtual_";
    /**
     * Together with the prefix, these suffixes are appended to an ADC name to form the names of
     * its virtual total-conversion prescaler and multiplier.
     */
    public static final String DDCPU_ADC_TOTAL_CONVERSION_DIVI_SUFIX = "_TotalConversionPrescaler";
    public static final String DDCPU_ADC_TOTAL_CONVERSION_MULT_SUFIX = "_TotalConversionMultiplier";  

    /**
     * SDRAM chip-select addressing kinds; the helpers step through and compare them by ordinal.
     */
    enum TCPU_UNIVERSAL_SDRAM_Type
    {
        CS_WITH_SIZE,
        CS_WITH_MASK;
        public TCPU_UNIVERSAL_SDRAM_Type next()
        {
            // On the last constant, next() indexes past the end and throws
            // ArrayIndexOutOfBoundsException; prev() on the first constant does the same.
            return values()[ ordinal()+1 ];
        }
        public TCPU_UNIVERSAL_SDRAM_Type prev()
        {
            return values()[ ordinal()-1 ];
        }
        public static TCPU_UNIVERSAL_SDRAM_Type first()
        {
            return values()[ 0 ];
        }
        public static TCPU_UNIVERSAL_SDRAM_Type last()
        {
            return values()[ values().length-1 ];
        }
        /**
         * The comparisons use ordinals only, so they accept a constant of any enum type without
         * checking that the types match.
         */
        public boolean isLssThan( final Enum<?> X )
        {
            if( this.ordinal() < X.ordinal() ) return true;
            else return false;
        }
        public boolean isLeqThan( final Enum<?> X )
        {
            if( this.ordinal() <= X.ordinal() ) return true;
            else return false;
        }
        public boolean isGtrThan( final Enum<?> X )
        {
            if( this.ordinal() > X.ordinal() ) return true;
            else return false;
        }
        public boolean isGeqThan( final Enum<?> X )
        {
            if( this.ordinal() >= X.ordinal() ) return true;
            else return false;
        }
    }
    /**
     * Two slots, one for each controller name written during initialisation.
     */
    static String [] CPU_UNIVERSAL_SDRAM_DEVICE_NAME = new String [2];
    /**
     * Sized from the enum, so every addressing kind has a slot at its ordinal.
     */
    static String [] CPU_UNIVERSAL_SDRAM_TYPE_2_STRID = new String [TCPU_UNIVERSAL_SDRAM_Type.values().length];
}
