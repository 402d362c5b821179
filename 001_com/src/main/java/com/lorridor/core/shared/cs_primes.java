/*
 * Module with a one-time load hook: main marks the module loaded and initializes SYSTEM, while its
 * initialization and finalization hooks do nothing.
 */
package com.lorridor.core.shared;

import mhc.runtime.pas.SYSTEM;

public class cs_primes 
{
    static boolean cs_primes_loaded = false;

    public static void cs_primes_initialization()
    {

    }

    public static void cs_primes_finalization()
    {

    }

    /**
     * Same as main: initializes the module on the first call.
     */
    public static void initializeModule() {
        main(new String[0]);
    }

    public static void main(String[] _args)
    {
        if (cs_primes_loaded)
        {
            return ;
        }

        // Set before SYSTEM.main so repeated or re-entrant calls return at once.
        cs_primes_loaded = true;

        SYSTEM.main(_args);
    }
}
