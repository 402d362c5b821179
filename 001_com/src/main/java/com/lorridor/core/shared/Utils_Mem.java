/*
 * Releases lists that own their objects: each non-null element is destroyed, going from the last
 * index to the first, and the list is then cleared, or cleared and freed. Variants taking a
 * SYSTEM_PPOINTER also free the list through FreeAndNil, while the TStringList overload destroys
 * the list and leaves the caller's reference alone. Exceptions are caught and printed only when
 * PEDebug.isFSLdebug() is on.
 */
package com.lorridor.core.shared;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class Utils_Mem
{

public static void clearListWithObjects( TObjectList List )
{
    int i;
    TObject Tmp;
    Tmp = null;
    i = 0;
    if(List == null)
      return;

    try
     {
      i = List.count();
      while(i > 0)
       {
        i--;
        Tmp = List.get(i);
        if(Tmp != null)
         {
          SysUtils.DestroyNotNil(Tmp);
          Tmp = null;
         }
       }
     }
    catch (Exception e)
    {
      if(PEDebug.isFSLdebug())
        e.printStackTrace();
    }
    // List.clear() sits outside the try, so the list is emptied even when destroying an element
    // threw.
    List.clear();
}

public static void freeListWithObjects( SYSTEM_PPOINTER List )
{
    // A holder with a null list is left untouched and FreeAndNil is skipped.
    if(((TObjectList) List.val) == null)
      return;

    try
     {
      clearListWithObjects((TObjectList)List.val);
     }
    catch (Exception e)
    {
      if(PEDebug.isFSLdebug())
        e.printStackTrace();
    }
    SysUtils.FreeAndNil( List );
}

public static void clearStringsWithObjects( TStringList List )
{
    int i;
    TObject Tmp;
    Tmp = null;
    i = 0;
    if(List == null)
      return;

    try
     {
      i = List.count();
      while(i > 0)
       {
        i--;
        if(List.getObject(i) != null)
         {
          Tmp = (TObject) List.getObject(i);
          SysUtils.DestroyNotNil(Tmp);
          Tmp = null;
         }
       }
      // Unlike clearListWithObjects, clearing happens inside the try, so an exception while
      // destroying leaves the entries in place.
      List.clear();
     }
    catch (Exception e)
    {
      if(PEDebug.isFSLdebug())
        e.printStackTrace();
    }
}

public static void freeStringsWithObjects( SYSTEM_PPOINTER StrList )
{
    clearStringsWithObjects((TStringList) StrList.val);
    SysUtils.FreeAndNil( StrList );
}

/**
 * As freeStringsWithObjects(SYSTEM_PPOINTER), for callers that drop their reference themselves.
 */
public static void freeStringsWithObjects( TStringList StrList )
{
    clearStringsWithObjects(StrList);
    SysUtils.DestroyNotNil(StrList);
}

/**
 * Same as main: initializes the module on the first call.
 */
public static void initializeModule() {
    main(new String[0]);
}

/**
 * Runs once, guarded by Utils_Mem_loaded, initializing the runtime modules this class calls.
 */
public static void main( String[] args )
{
  if (Utils_Mem_loaded) return; Utils_Mem_loaded=true;
  SYSTEM.main(args);
  Classes.main(args);
  Utils_System.main(args);
  SysUtils.main(args);
}
static boolean Utils_Mem_loaded = false;
}
