/*
 * Holds license-related constants for other code and a one-time initializer. On its first call,
 * main sets a static flag so that later calls return at once. It then runs the main method of each
 * unit it depends on, starting with SYSTEM and ending with Config.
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

public class PELicenseManager {
    public static final String MAX_BEANS_IDSTR = "MaxBeans";		/* Identificator of MaxBeans feature */
    public static final String LICENSE_VALID_4_ALL_FAMILIES_IDSTR = "all";
    public static final String COMPONENT_STORE_NAME = "Component Store";
    /**
     * Begins with two CRLF pairs, which gives a blank line before the text, and names
     * COMPONENT_STORE_NAME three times within it.
     */
    public static final String COMPONENT_STORE_MSG = (new StringBuffer(Utils_Text.CRLF).append(
                                 Utils_Text.CRLF)).append("You can purchase Embedded Components or other features in Embedded ").toString() + 
        COMPONENT_STORE_NAME + " individually." + 
        Utils_Text.CRLF + "Click on the " + COMPONENT_STORE_NAME + 
        " button to visit the Embedded " + COMPONENT_STORE_NAME + " pages.";
    
    static final String REQUIRED_EDITION_LICENSE_VERSION = "10.0";
    
    static final String ECLIPSE_BASIC_EDITION = "BasicEditionMCU";
    
    static final String ECLIPSE_STANDARD_EDITION = "StandardEditionMCU";
    
    static final String ECLIPSE_PROFESSIONAL_EDITION = "ProfessionalEditionMCU";
    
    static boolean PELicenceManager_loaded = false;
    public static void main(String[] args) {
        // The flag is set before the dependent units run, so a nested call back into this method
        // during their initialization returns without repeating it.
        if (PELicenceManager_loaded) return;
        PELicenceManager_loaded = true;
        /* unit initialization of the used units */
        SYSTEM.main(args);
        Utils_System.main(args);
        Classes.main(args);
        SysUtils.main(args);
        PEtypes.main(args);
        Utils_Text.main(args);
        Utils_Files.main(args);
        InfoWin.main(args);
        Utils.main(args);
        Config.main(args);
    }
}
