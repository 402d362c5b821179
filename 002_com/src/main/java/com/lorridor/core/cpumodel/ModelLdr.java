/*
 * Brings up the CPU model loader by initialising every module it depends on, in a fixed order,
 * exactly once per run. It also holds shared constants for the model database and for debug-only
 * variant names.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.MemMapView;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.IOTypes;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.InfoWin;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class ModelLdr
{
    /**
     * Set before any dependency is initialised, so a module that calls back into initializeModule
     * while the loop is still running returns early instead of recursing.
     */
    static boolean ModelLdr_loaded = false;

    /**
     * Kept only as an entry point that triggers the same one-time initialisation.
     */
    @Deprecated
    public static void main( final String[] _args )
    {
        initializeModule();
    }

    public static void initializeModule()
    {
        if( ModelLdr_loaded ) return; 
        ModelLdr_loaded = true;
    
        // Runtime and system modules come first, before the model modules that may depend on them.
        SYSTEM.initializeModule();
        Classes.initializeModule();
        Cmpnts.initializeModule();
        Modeldev.initializeModule();
        Devices.initializeModule();
        MODELRD.initializeModule();
        ModelCPUsupport.initializeModule();
        ModelCPU.initializeModule();
        PEtypes.initializeModule();
        Config.initializeModule();
        InfoWin.initializeModule();
        ErrorAdapter.initializeModule();
        IOTypes.initializeModule();
        CpuComponents.initializeModule();
        MemMapView.initializeModule();
        TPE_Sts.initializeModule();
        Utils_StrList.initializeModule();
        Utils_Console.initializeModule();
        Utils_StorageTxt.initializeModule();
        Utils_XML_Cnv.initializeModule();
        Utils_System.initializeModule();
        Idea2Text.initializeModule();
        SysUtils.initializeModule();
        Utils.initializeModule();
        Utils_Convert.initializeModule();
        Utils_Mem.initializeModule();
        Utils_Text.initializeModule();
    }
    
    public static final int MAX_SECTION_TABLE = 25;
    public static final int CPUDB_VERSION = 24;
    public static final String PE_DEBUG_VARIANT_PREFIX = "PEdebugOnly_";

    public static final String KWD_LN_PROPERTIES = "ln_properties";
}
