/*
 * Provides once-only module initialization and str2Card, which parses an unsigned decimal string
 * into a long no larger than Utils_System.ALLBITS32. The conversion status goes back through
 * ConvResult: 0 on success, 1 on failure, and on failure the returned value is 0.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PSMALLINT;

public class MODELRD
{
    /**
     * Same as main: initializes the module on the first call.
     */
    public static void initializeModule() {
        main(new String[0]);
    }

    public static void main(String[] _args)
    {
        if (MODELRD_loaded) return;
        MODELRD_loaded=true;
        //Import PE Runtime libraries (views dependency to runtime libraries)
        SYSTEM.main(_args);
        com.lorridor.runtime.classes.Classes.main(_args);
        com.lorridor.core.pe.PEstatus.main(_args);
        com.lorridor.core.shared.Utils_Text.main(_args);
        com.lorridor.runtime.system.Utils_System.main(_args);
        com.lorridor.core.shared.Idea2Text.main(_args);
        com.lorridor.runtime.system.SysUtils.main(_args);
        com.lorridor.core.shared.Utils_Convert.main(_args);
    };
    static boolean MODELRD_loaded=false;
    public static long str2Card(String s,SYSTEM_PSMALLINT ConvResult)
    {
        long Result;
        short i;

        Result = 0;
        i = 0;
        Result = 0;
        ConvResult.val = 1;
        short l = (short)s.length();
        // Only 1 to 10 characters are accepted; ten digits stay well inside long range, so res
        // cannot overflow before the ALLBITS32 check. Example: "123" builds 1, 12, 123 and returns
        // 123 with status 0, while "12a" or "" returns 0 with status 1.
        if (l <= 10 && l >= 1) {
            long res = 0;
            for (i = 1; i <= l; i++)
            {
                if (s.charAt(i-1) < '0' || s.charAt(i-1) > '9') return Result;
                res = 10 * res + (s.charAt(i-1) - '0');
                if (res > Utils_System.ALLBITS32) 
                    return Result;
            };
            ConvResult.val = 0;
            return res;
        } else {
            return Result;
        }
    }
    public static void ModelRD_initialization()
    {
    };
}
