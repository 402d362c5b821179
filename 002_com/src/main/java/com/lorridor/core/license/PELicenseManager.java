/*
 * Holds license constants (the bean limit key, the component store name and message, a required
 * edition license version and three edition identifiers) and a one-time module initializer.
 * initializeModule sets a static flag before calling the other modules' initializers in a fixed
 * order, so a repeated or re-entrant call returns at once.
 */
package com.lorridor.core.license;

import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.InfoWin;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class PELicenseManager 
    {
    /**
     * The flag is set before the dependent initializers run, so a cycle that calls back into
     * initializeModule returns early instead of recursing.
     */
    static boolean PELicenceManager_loaded = false;
    
    public static final String MAX_BEANS_IDSTR = "MaxBeans";
	public static final String COMPONENT_STORE_NAME = "Component Store";
    /**
     * Concatenated once at class initialization from COMPONENT_STORE_NAME and CRLF pairs, so the
     * text starts with two line breaks.
     */
    @Deprecated
    public static final String COMPONENT_STORE_MSG =  
            Utils_Text.CRLF+Utils_Text.CRLF
            +"You can purchase Embedded Components or other features in Embedded "
            +COMPONENT_STORE_NAME+" individually."+Utils_Text.CRLF
            +"Click on the "
            +COMPONENT_STORE_NAME+" button to visit the Embedded "+COMPONENT_STORE_NAME+" pages.";
    static final String REQUIRED_EDITION_LICENSE_VERSION = "10.0";
    
    static final String ECLIPSE_BASIC_EDITION = "BasicEditionMCU";
    static final String ECLIPSE_STANDARD_EDITION = "StandardEditionMCU";
    static final String ECLIPSE_PROFESSIONAL_EDITION = "ProfessionalEditionMCU";
        
    public static void initializeModule() {
        // Guard
        if (PELicenceManager_loaded) {
            return;
        }
        PELicenceManager_loaded = true;
        // Parent initializers invoke
        SYSTEM.initializeModule();
        Utils_System.initializeModule();
        Classes.initializeModule();
        SysUtils.initializeModule();
        PEtypes.initializeModule();
        Utils_Text.initializeModule();
        Utils_Files.initializeModule();
        InfoWin.initializeModule();
        Utils.initializeModule();
        Config.initializeModule();
    }

    /**
     * Only runs the module initializer; the arguments are ignored.
     */
    @Deprecated
    public static void main(String[] _args) {
        initializeModule();
    }

}
