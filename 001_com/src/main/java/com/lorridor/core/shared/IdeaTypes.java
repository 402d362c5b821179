/*
 * Defines bit flags for file code types and named combinations of them, all assigned by main on
 * its first run, and tests a value against a set of flags with a bitwise AND. Each fct flag is a
 * distinct bit, so the sums below equal bitwise ORs.
 */
package com.lorridor.core.shared;

import mhc.runtime.pas.SYSTEM;

public class IdeaTypes {
static boolean IdeaTypes_loaded = false;
public static int fctCOMMON;
public static int fctDEMO;
public static int fctFULLSW;
public static int fctPACKAGE;
public static int fctCMPRSD;
public static int fctLICENCE;
public static int fctNOTFOUND;
public static int FILE_CODE_TYPES_NONE;
public static int FILE_CODE_TYPES_NOTFOUND;
public static int FILE_CODE_TYPES_PACKAGE;
public static int FILE_CODE_TYPES_COMMON;
public static int FILE_CODE_TYPES_COMMON_CMPRSD;
public static int FILE_CODE_TYPES_FULLSW;
public static int FILE_CODE_TYPES_FULLSW_CMPRSD;
public static int FILE_CODE_TYPES_FULLSW_LICENCE;
public static int FILE_CODE_TYPES_FULLSW_LICENCE_CMPRSD;
public static int FILE_CODE_TYPES_DEMO;
public static int FILE_CODE_TYPES_DEMO_CMPRSD;
public static int FILE_CODE_TYPES_NOTFOUND_PACKAGE_CMPRSD;
public static int FILE_CODE_TYPES_COMMON_FULLSW_PACKAGE;
/**
 * Returns true when FCT and SetOfFCT share any bit, not only when FCT lies wholly inside the set.
 * For example, FULLSW_CMPRSD (0x0048) against fctCMPRSD (0x0040) gives true. NONE (0) never
 * matches, and before main runs every field is 0, so then each call returns false.
 */
public static boolean containsFileCodeType(int FCT, int SetOfFCT) {
  if ((FCT & SetOfFCT) != 0x0000) 
    return true; 
  return false; 
}
/**
 * Same as main: initializes the module on the first call.
 */
public static void initializeModule() {
    main(new String[0]);
}

public static void main(String[] args) {
   if (IdeaTypes_loaded)
      return;
   // The flag is set before the dependency call, so a re-entrant call returns at once instead of
   // running the assignments twice.
   IdeaTypes_loaded=true;
  SYSTEM.main(args);
   fctCOMMON = 0x0001;
  fctDEMO = 0x0002;
  fctFULLSW = 0x0008;
  fctPACKAGE = 0x0010;
  fctCMPRSD = 0x0040;
  fctLICENCE = 0x0100;
  fctNOTFOUND = 0x0200;
  FILE_CODE_TYPES_NONE = 0x0000; 
  FILE_CODE_TYPES_NOTFOUND = fctNOTFOUND; 
  FILE_CODE_TYPES_PACKAGE = fctPACKAGE; 
  FILE_CODE_TYPES_COMMON = fctCOMMON; 
  // 0x0001 + 0x0040 = 0x0041. Adding gives the same result as OR only because the bits do not
  // overlap.
  FILE_CODE_TYPES_COMMON_CMPRSD = fctCOMMON + fctCMPRSD; 
  FILE_CODE_TYPES_FULLSW = fctFULLSW; 
  FILE_CODE_TYPES_FULLSW_CMPRSD = fctFULLSW + fctCMPRSD; 
  FILE_CODE_TYPES_FULLSW_LICENCE = fctFULLSW + fctLICENCE; 
  FILE_CODE_TYPES_FULLSW_LICENCE_CMPRSD = fctFULLSW + fctLICENCE + fctCMPRSD; 
  FILE_CODE_TYPES_DEMO = fctDEMO; 
  FILE_CODE_TYPES_DEMO_CMPRSD = fctDEMO + fctCMPRSD; 
  FILE_CODE_TYPES_NOTFOUND_PACKAGE_CMPRSD = fctNOTFOUND + fctPACKAGE + fctCMPRSD; 
  FILE_CODE_TYPES_COMMON_FULLSW_PACKAGE = fctCOMMON + fctFULLSW + fctPACKAGE; 
  return;
}
}
