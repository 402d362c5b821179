package com.lorridor.core.pe;

import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.HwEx_Items;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.inspector.items.TEvntName;
import com.lorridor.core.inspector.items.TSignName;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class Names {

static boolean Names_loaded = false;
static void checkIdentifiers(TPE_Sts PE_Sts, String Ident, TInspItem NotItm)
{
  int Ind = 0;
  TInspItem Itm = null;
  if(Ident.length() == 0 || PE_Sts.Identifiers == null) return;
  Ind = (int) PE_Sts.Identifiers.indexOf(Ident.toString());
  if(Ind < 0) return;
  while(Ind > 0 && SysUtils.SameText(PE_Sts.Identifiers.get(Ind-1),Ident.toString())) Ind--;
  // Identifiers is sorted and may hold equal names, so indexOf can land anywhere in a run of equal
  // names. The loop above backs up to the first one, and this loop re-checks every owner of Ident
  // except NotItm.
  do{
    Itm = (TInspItem) PE_Sts.Identifiers.getObject(Ind);
    if(Itm != NotItm) Itm.checkIt_Ex();
    Ind++;
  }while (!(Ind >= PE_Sts.Identifiers.count()) && SysUtils.SameText(PE_Sts.Identifiers.get(Ind), Ident.toString()));
  return;
}
/**
 * Identifiers and TempGeneratedFiles are kept.
 */
public static void clearAllNames(TPE_Sts PE_Sts)
{
  PE_Sts.DeviceNames.clear();
  PE_Sts.AllDeviceNames.clear();
  PE_Sts.EventNames.clear();
  PE_Sts.InterruptServices.clear();
  PE_Sts.SignalNames.clear();
  return;
}
public static boolean changeCompName(TPE_Sts PE_Sts, String OldName, String NewName)
{
  boolean Result = false;
  int Ind = 0;
  // Always returns true. delete removes one occurrence only, so another component with OldName
  // keeps its entry.
  Result = true;
  if(PE_Sts.DeviceNames != null)
  {
    Ind = (int) PE_Sts.DeviceNames.indexOf(OldName.toString());
    if(Ind >= 0) PE_Sts.DeviceNames.delete(Ind);
    if(NewName.length()!= 0) PE_Sts.DeviceNames.add(NewName.toString());
  }
  checkIdentifiers(PE_Sts, OldName.toString(),null);
  checkIdentifiers(PE_Sts, NewName.toString(), null);
  return Result;
}
public static int numberOfCompNames(TPE_Sts PE_Sts, String NAME)
{
  int Result = 0;
  int Ind = 0;
  Result = 0;
  // DeviceNames may hold the same name several times. The result is the length of that run, 0 if
  // NAME is absent.
  Ind = (int) PE_Sts.DeviceNames.indexOf(NAME.toString());
  if(Ind >= 0)
  {
    while(Ind > 0 && SysUtils.SameText(NAME.toString(), PE_Sts.DeviceNames.get(Ind-1))) Ind--;

    while(!(Ind >= PE_Sts.DeviceNames.count()) && SysUtils.SameText(NAME.toString(), PE_Sts.DeviceNames.get(Ind))){
      Result++;
      Ind++;}
  }
  return Result;
}
public static void changeCompNameInAll(TPE_Sts PE_Sts, String OldName, String NewName)
{
  int Ind = 0;
  if(PE_Sts.AllDeviceNames == null) return;
  Ind = (int) PE_Sts.AllDeviceNames.indexOf(OldName.toString());
  if(Ind >= 0) PE_Sts.AllDeviceNames.delete(Ind);
  if(NewName.length()!= 0) PE_Sts.AllDeviceNames.add(NewName.toString());
  return;
}
static void checkAllEvntUsersNotItem(TPE_Sts PE_Sts, String NAME, TInspItem Item)
{
  int FromInd = 0;
  TInspItem ItmObj = null;
  FromInd =         (int) PE_Sts.EventNames.indexOf(NAME.toString());
  if(FromInd < 0) return;	// no users
//back up looking for the first user
  while(FromInd > 0 && PE_Sts.EventNames.compareStrings(PE_Sts.EventNames.get(FromInd-1), NAME.toString()) == 0) FromInd--;
  // FromInd is valid here because indexOf found NAME. The loop stops at the first different name
  // or at the end of the list.
  while(PE_Sts.EventNames.compareStrings(PE_Sts.EventNames.get(FromInd), NAME.toString()) == 0)
  {
    ItmObj = (TInspItem) PE_Sts.EventNames.getObject(FromInd);
    if(ItmObj != null && ItmObj != Item) ItmObj.checkIt_Ex();
    FromInd++;
    if(!(FromInd < PE_Sts.EventNames.count())) break;
  }

  return;
}
public static boolean changeEventName(TPE_Sts PE_Sts, TInspItem Item, String OldName, String NewName)
{
  boolean Result = false;
  int Ind = 0;
  boolean Dupl = false;
  Result = true;
  boolean CheckAllUsers = false;
  if(PE_Sts.EventNames != null)
  {
    if(OldName.length() != 0)
    {
      Ind = (int) PE_Sts.EventNames.find_Java(OldName.toString());
      if(Ind >= 0)
      {
        while(Ind > 0 && PE_Sts.EventNames.compareStrings(PE_Sts.EventNames.get(Ind-1), OldName.toString()) == 0) Ind--;
        while(!(Ind >= PE_Sts.EventNames.count()) && PE_Sts.EventNames.compareStrings(PE_Sts.EventNames.get(Ind), OldName.toString()) == 0 && (TInspItem) PE_Sts.EventNames.getObject(Ind) != Item) Ind++;
        // Dupl is counted before the delete below, so Item's own entry is included; more than one
        // means another user still shares OldName.
        Dupl = numberOfEventNames(PE_Sts, OldName.toString()) > 1;
        // Only the entry owned by Item is removed. An equal name owned by another item is left in
        // place.
        if(Ind < PE_Sts.EventNames.count() && PE_Sts.EventNames.compareStrings(PE_Sts.EventNames.get(Ind), OldName.toString()) == 0 && (TInspItem) PE_Sts.EventNames.getObject(Ind) == Item){
          PE_Sts.EventNames.delete(Ind);
        }
        if(Dupl) CheckAllUsers = true;
      }
    }
    if(PEDebug.isFSLdebug())
    {
      Ind = (int) PE_Sts.EventNames.indexOfObject(Item);
      // After the delete above, Item must have no entry left in EventNames.
      if(Ind >= 0) {DelphiSystem.Assert(PE_Sts.EventNames.indexOfObject(Item) < 0, "changeEventName: EventNames.indexOfObject(Item) < 0");}
    }
    if(NewName.length()!= 0)
    {
      Ind = (int) PE_Sts.EventNames.find_Java(NewName.toString());
      if(Ind >= 0)
      {
        while(Ind > 0 && PE_Sts.EventNames.compareStrings(PE_Sts.EventNames.get(Ind-1), NewName.toString()) == 0) Ind--;
        while(!(Ind >= PE_Sts.EventNames.count()) && PE_Sts.EventNames.compareStrings(PE_Sts.EventNames.get(Ind), NewName.toString()) == 0)
        { if((TInspItem) PE_Sts.EventNames.getObject(Ind) == Item) return Result;
          Ind++;}
      }
      PE_Sts.EventNames.addObject(NewName.toString(), Item);
      if(numberOfEventNames(PE_Sts, NewName.toString()) > 1) CheckAllUsers = true;
    }
  }
  if(CheckAllUsers)
  {	//shared Event Name
    checkAllEvntUsersNotItem(PE_Sts, NewName.toString(), Item);
    if(OldName.length() != 0 && !(new String(OldName).contentEquals(NewName)))
      checkAllEvntUsersNotItem(PE_Sts, OldName.toString(), Item);
  }
  checkIdentifiers(PE_Sts, NewName.toString(), null);
  if(!(new String(OldName).contentEquals(NewName)))
    checkIdentifiers(PE_Sts, OldName.toString(), null);
  return Result;
}
public static void forAllEventNames(TPE_Sts PE_Sts, String NAME, TObject EN)
{
  int Ind = 0;
//check for all users...
  if(EN == null) return;
  if(PE_Sts.EventNames == null || NAME.length() == 0) return;
  Ind = (int) PE_Sts.EventNames.find_Java(NAME.toString());
  if(Ind >= 0)
  {
    while(Ind > 0 && PE_Sts.EventNames.compareStrings(PE_Sts.EventNames.get(Ind-1),NAME.toString()) == 0) Ind--;
    // EN is cast to TEvntName; each item registered under NAME is passed to its checkISR.
    while(!(Ind >= PE_Sts.EventNames.count()) && PE_Sts.EventNames.compareStrings(PE_Sts.EventNames.get(Ind), NAME.toString()) == 0)
    { ((TEvntName) EN).checkISR((TInspItem) PE_Sts.EventNames.getObject(Ind));
      Ind++;}
  }
  return;
}
public static void changeInterruptServiceName(TPE_Sts PE_Sts, TInspItem Item, String NewName, String InterruptVector)
{
  int Ind = 0;
  boolean CheckAllUsers = false;
  if(PE_Sts.InterruptServices != null && Item != null)
  {
    Ind = (int) PE_Sts.InterruptServices.indexOfObject(Item);
    if(NewName.length() != 0 && InterruptVector.length() != 0)
    {
      if(Ind >= 0)
      {
        // Entries have the form Vector=Name, one per Item. The entry is rewritten only when that
        // whole text changes.
        if(!(new String(PE_Sts.InterruptServices.get(Ind)).contentEquals(new StringBuffer().append(InterruptVector).append('=').append(NewName))))
        {
          // Sorting is switched off so the entry at Ind can be replaced in place. It is then
          // switched back on so lookups by name keep working.
          PE_Sts.InterruptServices.setSorted(false);
          PE_Sts.InterruptServices.put(Ind,new StringBuffer().append(InterruptVector).append('=').append(NewName).toString());
          PE_Sts.InterruptServices.setSorted(true);
        }
      }
      else
        PE_Sts.InterruptServices.addObject(new StringBuffer().append(InterruptVector).append('=').append(NewName).toString(),Item);
    }
    else
      if(Ind >= 0){
        PE_Sts.InterruptServices.delete(Ind);
        CheckAllUsers = true;
      }
  }
  if(CheckAllUsers) checkAllEvntUsersNotItem(PE_Sts, NewName.toString(), Item);
  checkIdentifiers(PE_Sts, NewName.toString(),null);
  return;
}
public static int numberOfEventNames(TPE_Sts PE_Sts, String NAME)
{
  int Result = 0;
  int Ind = 0;
  int ObjInd = 0;
  TStringList IVTs = null;
  if(PE_Sts.EventNames == null) return Result;
  Result = 0;
  Ind = (int) PE_Sts.EventNames.indexOf(NAME.toString());
  if(Ind >= 0)
  {
    while(Ind > 0 && PE_Sts.EventNames.compareStrings(PE_Sts.EventNames.get(Ind-1),NAME.toString()) == 0) Ind--;
    IVTs = null;
    // Names bound to the same interrupt vector count once. Names with no interrupt service count
    // each time. Three entries OnInt, two on vector Vect1 and one without a vector, give 2.
    while(!(Ind >= PE_Sts.EventNames.count()) && PE_Sts.EventNames.compareStrings(PE_Sts.EventNames.get(Ind), NAME.toString()) == 0)
    {
      ObjInd =               (int) PE_Sts.InterruptServices.indexOfObject( PE_Sts.EventNames.getObject(Ind));
      if(ObjInd >= 0)
      {
        if(IVTs == null) IVTs = new TStringList();
        if(IVTs.indexOf(PE_Sts.InterruptServices.getName(ObjInd)) < 0)
        {
          IVTs.add(PE_Sts.InterruptServices.getName(ObjInd));
          Result++;
        }
      }
      else
        Result++;
      Ind++;
    }
    if(IVTs != null) IVTs.Destroy();
  }
  return Result;
}
//must be sorted InterruptServices !!!!!
public static int numberOfInterruptServiceRoutines( TPE_Sts PE_Sts, String InterruptVector)
{
  int Result = 0;
  int Ind = 0;
  int StInd = 0;
  if(PE_Sts.InterruptServices == null) return Result;
  Result = 0;
  Ind = (int) PE_Sts.InterruptServices.indexOfName( InterruptVector.toString());
  if(Ind < 0) return Result;
  StInd = Ind;
  // numberOfInterruptServiceRoutines depends on InterruptServices staying sorted, so entries with
  // the same vector sit next to each other.
  while (Ind > 0 && new String(PE_Sts.InterruptServices.getName(Ind)).contentEquals(InterruptVector)){
    StInd = Ind;
    Ind--;
  }
  Ind = (int) StInd;
  while(!(Ind >= PE_Sts.InterruptServices.count()) && new String(PE_Sts.InterruptServices.getName(Ind)).contentEquals(InterruptVector))
  {
    // Counts the first entry of the vector and each later one whose routine differs from it. For
    // Vect=A, Vect=A, Vect=B starting at StInd the result is 2.
    if(Ind == StInd || !new String(PE_Sts.InterruptServices.getValue(Ind)).contentEquals(PE_Sts.InterruptServices.getValue(StInd)))
      Result++;
    Ind++;
  }
  return Result;
}
public static int numberOfIdentifiers( TPE_Sts PE_Sts, String Ident)
{
  int Result = 0;
  int Ind = 0;
  if(PE_Sts.Identifiers == null) return Result;
  Result = 0;
  Ind = (int) PE_Sts.Identifiers.indexOf(Ident.toString());
  if(Ind < 0) return Result;
  while(Ind > 0 && SysUtils.SameText(PE_Sts.Identifiers.get(Ind-1),Ident.toString())) Ind--;
  while(!(Ind >= PE_Sts.Identifiers.count()) && SysUtils.SameText(PE_Sts.Identifiers.get(Ind), Ident.toString()))
  { Result++;
    Ind++;}
  return Result;
}
static void changeSignalName_checkAllUsersNotItem(TPE_Sts PE_Sts, TInspItem Item, String NAME, int FromInd)
{
  TInspItem ItmObj = null;
  // FromInd must point at an entry when called. The end of the list is handled by the break below.
  while(PE_Sts.SignalNames.compareStrings(PE_Sts.SignalNames.get(FromInd), NAME.toString()) == 0)
  {
    ItmObj = (TInspItem) PE_Sts.SignalNames.getObject(FromInd);
    if(ItmObj != null && ItmObj != Item) ItmObj.checkIt_Ex();
    FromInd++;
    if(!(FromInd < PE_Sts.SignalNames.count())) break;
  }
  return;
}
public static boolean changeSignalName(TPE_Sts PE_Sts, TInspItem Item, String OldName, String NewName)
{
  boolean Result = false;
  int FrstInd = 0;
  int Ind = 0;
  boolean Dupl = false;
  StringBuffer Not4PinPortName = new StringBuffer();
  Result = true;
  if(PE_Sts.SignalNames != null)
  {
    if(Item != null && Item instanceof TSignName && ((TSignName) Item).FPin != null){
      Not4PinPortName.setLength(0);
      Not4PinPortName.append(((TSignName) Item).FPin.getText());
    }
    else
      Not4PinPortName.setLength(0);
    if(OldName.length() != 0)
    {
      Ind = (int) PE_Sts.SignalNames.find_Java(OldName.toString());
      if(Ind >= 0)
      {
        while(Ind > 0 && PE_Sts.SignalNames.compareStrings(PE_Sts.SignalNames.get(Ind-1),OldName.toString()) == 0) Ind--;	//  first
        FrstInd = Ind;
        while(!(Ind >= PE_Sts.SignalNames.count()) && PE_Sts.SignalNames.compareStrings(PE_Sts.SignalNames.get(Ind), OldName.toString()) == 0 && (TInspItem) PE_Sts.SignalNames.getObject(Ind) != Item) Ind++;
        // numberOfSignalNames skips entries whose pin text equals Not4PinPortName, so Item's own
        // pin is not counted. That is why the test is > 0 rather than > 1. It is counted before
        // the delete.
        Dupl = numberOfSignalNames(PE_Sts, OldName.toString(), Not4PinPortName.toString()) > 0;
        if(Ind < PE_Sts.SignalNames.count() && PE_Sts.SignalNames.compareStrings(PE_Sts.SignalNames.get(Ind), OldName.toString()) == 0) PE_Sts.SignalNames.delete(Ind);
        if(Dupl) changeSignalName_checkAllUsersNotItem(PE_Sts, Item, OldName.toString()  , FrstInd);
      }
    }
    if(NewName.length() != 0)
    {
      Ind = (int) PE_Sts.SignalNames.find_Java(NewName.toString());
      if(Ind >= 0)
      {
        while(Ind > 0 && PE_Sts.SignalNames.compareStrings(PE_Sts.SignalNames.get(Ind-1), NewName.toString()) == 0) Ind--;
        while(!(Ind >= PE_Sts.SignalNames.count()) && PE_Sts.SignalNames.compareStrings(PE_Sts.SignalNames.get(Ind), NewName.toString()) == 0)
        {
          if((TInspItem) PE_Sts.SignalNames.getObject(Ind) == Item) return Result;
          Ind++;
        }
      }
      Ind = (int) PE_Sts.SignalNames.addObject(NewName.toString(), Item);
      if(numberOfSignalNames(PE_Sts, NewName.toString(), Not4PinPortName.toString()) > 0)
      { while(Ind > 0 && PE_Sts.SignalNames.compareStrings(PE_Sts.SignalNames.get(Ind-1), NewName.toString()) == 0) Ind--;
        changeSignalName_checkAllUsersNotItem(PE_Sts, Item, NewName.toString(), Ind);
      }
    }
  }
  return Result;
}
public static int numberOfSignalNames(TPE_Sts PE_Sts, String SigName, String Not4PinPortName)
{
  int Result = 0;
  int Ind = 0;
  if(PE_Sts.SignalNames == null) return Result;
  Result = 0;
  Ind = (int) PE_Sts.SignalNames.indexOf(SigName.toString());
  if(Ind >= 0)
  {
    while(Ind > 0 && PE_Sts.SignalNames.compareStrings(PE_Sts.SignalNames.get(Ind-1), SigName.toString()) == 0) Ind--;
    while(!(Ind >= PE_Sts.SignalNames.count()) && PE_Sts.SignalNames.compareStrings(PE_Sts.SignalNames.get(Ind), SigName.toString()) == 0)
    {
      Result++;
      if(PE_Sts.SignalNames.getObject(Ind) != null && PE_Sts.SignalNames.getObject(Ind) instanceof TSignName && ((TSignName) PE_Sts.SignalNames.getObject(Ind)).FPin != null && new String(((TSignName) PE_Sts.SignalNames.getObject(Ind)).FPin.getText()).contentEquals(Not4PinPortName)) Result--;
      Ind++;
    }
  }
  return Result;
}
//Temp Generated Files:
public static void registerTemporaryFile(TPE_Sts PE_Sts, String FileName)
{
  PE_Sts.TempGeneratedFiles.add(FileName.toString());
}
public static boolean saveToTempFile(TPE_Sts PE_Sts, TStringList StrList, String TmpDirectory, String TempFileNamePrefix, StringBuffer TempFilePath)
{
  boolean Result = false;
  {
    try{
      // The out buffer is cleared first, so on failure TempFilePath is left empty and false is
      // returned. Only the part of TmpDirectory up to its last separator is used as the directory.
      TempFilePath.setLength(0);TempFilePath.append(SysUtils.getTmpFileName(SysUtils.ExtractFilePath(TmpDirectory.toString()),TempFileNamePrefix.toString()));
    }catch (Exception ex){
      if(PEDebug.isFSLdebug()) ex.printStackTrace();
      return false;
    }
  }
  Result = Idea2Text.saveToFile(PE_Sts, StrList, TempFilePath.toString() );
  // Only a file that was saved successfully is registered, so removeTemporaryFile later finds it.
  if(Result)
    registerTemporaryFile(PE_Sts, TempFilePath.toString());
  return Result;
}
//removes the file from disk unless KeepFileOnDisk, but always from the temp files list
public static void removeTemporaryFile(TPE_Sts PE_Sts, String FileName, boolean KeepFileOnDisk)
{
  int Ind = 0;
  if(!KeepFileOnDisk)
    SysUtils.DeleteFile(FileName.toString());
  Ind =                    (int) PE_Sts.TempGeneratedFiles.find_Java( FileName.toString());
  if(Ind >= 0){
    PE_Sts.TempGeneratedFiles.delete(Ind);
  }
}
public static void registerIdentifier(TPE_Sts PE_Sts, String Ident, TInspItem OwnItm)	//empty Ident removes the entry
{
    StringBuffer WasIdent = new StringBuffer();
  int Ind = 0;
  if(OwnItm == null) return;
  // Each owner has at most one identifier entry, found by object rather than by name.
  Ind =                (int) PE_Sts.Identifiers.indexOfObject( OwnItm );
  if(Ind >= 0)
  {
    if(Ident.length() == 0)
    { WasIdent.setLength(0);WasIdent.append(PE_Sts.Identifiers.get(Ind)); // get old Ident
      PE_Sts.Identifiers.delete(Ind);
      checkIdentifiers(PE_Sts, WasIdent.toString(), OwnItm);
    }
    else
    {
      WasIdent.setLength(0);WasIdent.append(PE_Sts.Identifiers.get(Ind));
      if(!(new String(Ident).contentEquals(WasIdent)))
      {
        // The same unsorted put and re-sort as for InterruptServices. Owners of both the new and
        // the old name are re-checked, since either may have gained or lost a clash.
        PE_Sts.Identifiers.setSorted(false);
        PE_Sts.Identifiers.put(Ind, Ident.toString());
        PE_Sts.Identifiers.setSorted(true );
        checkIdentifiers(PE_Sts, Ident.toString(), OwnItm);
        checkIdentifiers(PE_Sts, WasIdent.toString(), OwnItm);
      }
    }
  }
  else
  {
    if(Ident.length() == 0) return;
    Ind = (int) PE_Sts.Identifiers.addObject(Ident.toString(), OwnItm);
    checkIdentifiers(PE_Sts, Ident.toString(), OwnItm);
  }
  return;
}
public static void main(String[] args) {
	// The guard makes repeated calls cheap. Each dependent unit is initialized once, before
	// anything here uses it.
	if(Names_loaded) return;
	Names_loaded = true;
	SYSTEM.main(args);
	SysUtils.main(args);
	Classes.main(args);
	Idea2Text.main(args);
	Insp.main(args);
	Utils.main(args);
	Utils_StrList.main(args);
	Utils_Files.main(args);
	PEstatus.main(args);
	Utils_System.main(args);
	DelphiSystem.main(args);
	Hw_Items.main(args);
	HwEx_Items.main(args);
	ComponentItems.main(args);
	InspItms.main(args);
}
}
