/*
 * Holds the TDuplicates enum with ordinal-based neighbour and comparison helpers, and a one-time
 * module initializer that starts the SYSTEM and Utils_System modules.
 */
package com.lorridor.runtime.classes;

import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class Classes {

   public enum TDuplicates {
    dupIgnore,
    dupAccept,
    dupError;
    /**
     * next and prev index values() by ordinal, so next on dupError and prev on dupIgnore throw
     * ArrayIndexOutOfBoundsException.
     */
    public TDuplicates next() { return values()[ordinal()+1]; }
    public TDuplicates prev() { return values()[ordinal()-1]; }
    /**
     * Compares ordinals only, so constants of any enum type are accepted; for example,
     * dupIgnore.isLssThan(dupError) is true because 0 < 2.
     */
    public boolean isLssThan(Enum<?> X) {
     if(ordinal()<X.ordinal()) { return true; }
     return false;
    }
    public boolean isLeqThan(Enum<?> X) {
     if(ordinal()<=X.ordinal()) { return true; }
     return false;
    }
    public boolean isGtrThan(Enum<?> X) {
     if(ordinal()>X.ordinal()) { return true; }
     return false;
    }
    public boolean isGeqThan(Enum<?> X) {
     if(ordinal()>=X.ordinal()) { return true; }
     return false;
    }
   };

	static boolean Classes_loaded = false;

	public static void main(String[] _args) {
		initializeModule();
    } // main

	public static void initializeModule() {
        // The flag is set before the dependent modules start, so a re-entrant call during their
        // initialization returns at once instead of recursing.
        if ( Classes_loaded ) return;
        Classes_loaded = true;

		SYSTEM.initializeModule();
		Utils_System.initializeModule();
	}
	
} // Classes
