/*
 * Holds a shared TPrimes instance that Prime_initialization creates and Prime_finalization
 * destroys and clears. main only loads dependency modules once and does not call either hook.
 */
package com.lorridor.core.shared;

import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class prime 
{
    static boolean prime_loaded = false;

    public static TPrimes _primes;

/**
 * Java long division truncates toward zero, for example -7 / 2 gives -3, and y of 0 throws
 * ArithmeticException.
 */
public static long divComp(long x,long y)
{
  return x / y;
}


public static void Prime_initialization()
{
  _primes  = new TPrimes();
}

public static void Prime_finalization()
{
  SysUtils.DestroyNotNil(_primes);
  _primes  = null;
}

/**
 * Same as main: initializes the module on the first call.
 */
public static void initializeModule() {
    main(new String[0]);
}

public static void main(String[] _args)
{
    if (prime_loaded)
    {
        return ;
    }

    prime_loaded = true;

    SYSTEM.main(_args);
    SysUtils.main(_args);
    Utils_System.main(_args);
}
}
