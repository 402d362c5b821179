/*
 * One-time module setup: the first call to main or initializeModule marks the module loaded, then
 * runs the main methods of the runtime modules it depends on in a fixed order; later calls return
 * at once.
 */
package com.lorridor.core.shared;

import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class StringTokenizer {

    static boolean StringTokenizer_loaded = false;

    /**
     * Same as main: initializes the module on the first call.
     */
    public static void initializeModule() {
        main(new String[0]);
    }

    public static void main(String[] _args) {
        if (StringTokenizer_loaded)
            return;
        // The flag is set before the calls below, so a re-entrant call made during them returns
        // early.
        StringTokenizer_loaded = true;
        SYSTEM.main(_args);
        SysUtils.main(_args);
        Classes.main(_args);
        Utils_System.main(_args);
    }

}
