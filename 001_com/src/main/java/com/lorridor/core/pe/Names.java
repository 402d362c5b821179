/*
 * Keeps the name registries held in a TPE_Sts in step with items being renamed. It also asks other
 * items that share an old or new name to check themselves again through checkIt_Ex. Most
 * registries are sorted string lists, so equal names sit side by side: a lookup finds any one
 * match, steps back to the first and walks forward over the run. Handler routines are held in a
 * map from the upper-cased name to its set of users. Interrupt services are kept as
 * "vector=routine" entries that carry the registering item. The counting and isExceeded methods
 * answer the checks those items run, and the class also records temporary files and, in main,
 * initializes the modules it uses once.
 */
package com.lorridor.core.pe;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;

public class Names {

/**
 * Guard for main, so the module initialization below runs only on the first call.
 */
static boolean Names_loaded = false;
/**
 * Calls checkIt_Ex on every item registered under Ident except NotItm. Identifiers must stay
 * sorted so all entries whose text equals Ident under SameText are contiguous, which lets the walk
 * stop at the first non-matching entry.
 */
static void checkIdentifiers(TPE_Sts PE_Sts, String Ident, TInspItem NotItm)
{
  int Ind = 0;
  TInspItem Itm = null;
  if(Ident.length() == 0 || PE_Sts.Identifiers == null) return;
  Ind = PE_Sts.Identifiers.indexOf(Ident.toString());
  if(Ind < 0) return;
  while(Ind > 0 && SysUtils.SameText(PE_Sts.Identifiers.get(Ind-1),Ident.toString())) Ind--;
  do{
    Itm = (TInspItem) PE_Sts.Identifiers.getObject(Ind);
    if(Itm != NotItm) Itm.checkIt_Ex();
    Ind++;
  }while (!(Ind >= PE_Sts.Identifiers.count()) && SysUtils.SameText(PE_Sts.Identifiers.get(Ind), Ident.toString()));
  return;
}
public static void clearAllNames(TPE_Sts PE_Sts)
{
  PE_Sts.DeviceNames.clear();
  PE_Sts.AllDeviceNames.clear();
  if(PE_Sts.handlerRoutines != null) PE_Sts.handlerRoutines.clear();
  PE_Sts.InterruptServices.clear();
  PE_Sts.SignalNames.clear();
  return;
}
/**
 * Keeps one DeviceNames entry per rename: one occurrence of OldName is removed and NewName is
 * added unless empty. Identifiers under either name are then checked again, and the result is
 * always true.
 */
public static boolean changeCompName(TPE_Sts PE_Sts, String OldName, String NewName)
{
  boolean Result = false;
  int Ind = 0;
  Result = true;
  if(PE_Sts.DeviceNames != null)
  {
    Ind = PE_Sts.DeviceNames.indexOf(OldName.toString());
    if(Ind >= 0) PE_Sts.DeviceNames.delete(Ind);
    if(NewName.length()!= 0) PE_Sts.DeviceNames.add(NewName.toString());
  }
  checkIdentifiers(PE_Sts, OldName.toString(),null);
  checkIdentifiers(PE_Sts, NewName.toString(), null);
  return Result;
}
/**
 * Counts DeviceNames entries equal to NAME under SameText. For example, with "cpu" and "CPU"
 * adjacent and indexOf landing on the second, the backward step reaches the first and the forward
 * walk returns 2.
 */
public static int numberOfCompNames(TPE_Sts PE_Sts, String NAME)
{
  int Result = 0;
  int Ind = 0;
  Result = 0;
  Ind = PE_Sts.DeviceNames.indexOf(NAME.toString());
  if(Ind >= 0)
  {
    while(Ind > 0 && SysUtils.SameText(NAME.toString(), PE_Sts.DeviceNames.get(Ind-1))) Ind--;

    while(!(Ind >= PE_Sts.DeviceNames.count()) && SysUtils.SameText(NAME.toString(), PE_Sts.DeviceNames.get(Ind))){
      Result++;
      Ind++;}
  }
  return Result;
}
/**
 * Same replacement as changeCompName but on AllDeviceNames, with no items checked afterwards.
 */
public static void changeCompNameInAll(TPE_Sts PE_Sts, String OldName, String NewName)
{
  int Ind = 0;
  if(PE_Sts.AllDeviceNames == null) return;
  Ind = PE_Sts.AllDeviceNames.indexOf(OldName.toString());
  if(Ind >= 0) PE_Sts.AllDeviceNames.delete(Ind);
  if(NewName.length()!= 0) PE_Sts.AllDeviceNames.add(NewName.toString());
  return;
}
/**
 * Users registered for NAME in handlerRoutines; names are compared ignoring case.
 */
static Set<TEvntName> handlerUsers(TPE_Sts PE_Sts, String NAME)
{
  if(PE_Sts.handlerRoutines == null || NAME == null) return Collections.emptySet();
  // Upper-casing with a fixed locale makes the key the same for any spelling case, whatever the
  // default locale. The set returned is the live one held in the map.
  HandlerInfo Info = PE_Sts.handlerRoutines.get(NAME.toUpperCase(Locale.ENGLISH));
  return Info == null ? Collections.<TEvntName>emptySet() : Info.users;
}
static void checkAllEvntUsersNotItem(TPE_Sts PE_Sts, String NAME, TInspItem Item)
{
  // A copy is walked, because checking an item may change the registration.
  for(TEvntName ItmObj : new ArrayList<TEvntName>(handlerUsers(PE_Sts, NAME)))
  {
    if(ItmObj != Item) ItmObj.checkIt_Ex();
  }
  return;
}
/**
 * Registers Item as a user of the handler routine NAME. The other users of the name and the
 * identifiers of the same name are checked again when the name is shared.
 */
public static boolean addHandlerRoutine(TPE_Sts PE_Sts, TEvntName Item, String NAME)
{
  if(PE_Sts.handlerRoutines == null || NAME == null || NAME.length() == 0) return true;
  String Key = NAME.toUpperCase(Locale.ENGLISH);
  HandlerInfo Info = PE_Sts.handlerRoutines.get(Key);
  if(Info == null)
  {
    Info = new HandlerInfo();
    PE_Sts.handlerRoutines.put(Key, Info);
  }
  // A repeated registration returns before any checks, so calling this twice for the same item and
  // name has no further effect.
  if(!Info.users.add(Item)) return true;	// already registered
  // Others are checked only when the name now has more than one counted routine, since a single
  // user cannot clash.
  if(numberOfEventNames(PE_Sts, NAME) > 1) checkAllEvntUsersNotItem(PE_Sts, NAME, Item);
  checkIdentifiers(PE_Sts, NAME, null);
  return true;
}
/**
 * Removes Item from the users of the handler routine NAME; the users left are checked again.
 */
public static void deleteHandlerRoutine(TPE_Sts PE_Sts, TEvntName Item, String NAME)
{
  if(PE_Sts.handlerRoutines == null || NAME == null || NAME.length() == 0) return;
  String Key = NAME.toUpperCase(Locale.ENGLISH);
  HandlerInfo Info = PE_Sts.handlerRoutines.get(Key);
  if(Info == null || !Info.users.remove(Item)) return;
  // Dropping an emptied entry keeps the map free of unused names, so handlerUsers returns the
  // shared empty set for it.
  if(Info.users.isEmpty()) PE_Sts.handlerRoutines.remove(Key);
  else checkAllEvntUsersNotItem(PE_Sts, NAME, Item);
  checkIdentifiers(PE_Sts, NAME, null);
}
public static boolean changeEventName(TPE_Sts PE_Sts, TEvntName Item, String OldName, String NewName)
{
  // The comparison is case-sensitive, so a change of case alone removes and re-adds the item under
  // the same upper-cased key. When the names are equal, addHandlerRoutine finds the item already
  // registered and does nothing.
  if(OldName.length() != 0 && !OldName.equals(NewName)) deleteHandlerRoutine(PE_Sts, Item, OldName);
  return addHandlerRoutine(PE_Sts, Item, NewName);
}
/**
 * The number of routines named NAME: users bound to the same interrupt vector count once, users
 * without an interrupt service each time. With IgnoreOtherProcessors set, the users owned by
 * other processor components are not counted.
 */
static int numberOfEventNames(TPE_Sts PE_Sts, String NAME, TCpu IgnoreOtherProcessors)
{
  int Result = 0;
  int ObjInd = 0;
  TStringList IVTs = null;
  for(TEvntName User : handlerUsers(PE_Sts, NAME))
  {
    if(IgnoreOtherProcessors != null)
    {
      TCompnt Owner = Beans.getBeanFromItem(User);
      if(Owner instanceof TCpu && Owner != IgnoreOtherProcessors) continue;
    }
    // A user with an entry in InterruptServices counts once per distinct vector. For example,
    // users A and B both on vector INT1 plus an event user C give 2.
    ObjInd = (PE_Sts.InterruptServices == null) ? -1 : PE_Sts.InterruptServices.indexOfObject(User);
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
  }
  // The temporary list is released explicitly before returning.
  if(IVTs != null) IVTs.Destroy();
  return Result;
}
public static int numberOfEventNames(TPE_Sts PE_Sts, String NAME)
{
  return numberOfEventNames(PE_Sts, NAME, null);
}
public static boolean isExceededNumberOfHandlingRoutings(TPE_Sts PE_Sts, String NAME, int MaxCount, TCpu IgnoreOtherProcessors)
{
  return numberOfEventNames(PE_Sts, NAME, IgnoreOtherProcessors) > MaxCount;
}
/**
 * True when more than MaxCount event handlers (not interrupt handlers) use NAME.
 */
public static boolean isExceededNumberOfEventRoutines(TPE_Sts PE_Sts, String NAME, int MaxCount)
{
  int Result = 0;
  for(TEvntName User : handlerUsers(PE_Sts, NAME))
  {
    // Users of any other identifier type, such as interrupt handlers, are not counted.
    if(User.getIdentifierType() == ComponentItems.TEventNameIdentType.itEVENT_HANDLER) Result++;
  }
  return Result > MaxCount;
}
public static boolean isExceededNumberOfInterruptServiceRoutines(TPE_Sts PE_Sts, String InterruptVector, int MaxCount)
{
  return numberOfInterruptServiceRoutines(PE_Sts, InterruptVector) > MaxCount;
}
public static boolean isExceededNumberOfIdentifiers(TPE_Sts PE_Sts, String Ident, int MaxCount)
{
  return numberOfIdentifiers(PE_Sts, Ident) > MaxCount;
}
/**
 * The name of the routine serving InterruptVector: the one registered by an interrupt handler,
 * else (with UseDefault) the default the CPU defines for the vector; "" when there is none.
 */
public static String getIntServiceRoutineForInterruptVector(TPE_Sts PE_Sts, String InterruptVector, boolean UseDefault)
{
  int Ind;
  if(PE_Sts.InterruptServices != null)
  {
    Ind = PE_Sts.InterruptServices.indexOfName(InterruptVector);
    // An entry whose routine part is empty is passed over, so the default below can still apply.
    if(Ind >= 0 && PE_Sts.InterruptServices.getValue(Ind).length() != 0) return PE_Sts.InterruptServices.getValue(Ind);
  }
  if(UseDefault && PE_Sts.defaultInterruptServiceRoutines != null)
  {
    String Result = PE_Sts.defaultInterruptServiceRoutines.get(InterruptVector);
    if(Result != null) return Result;
  }
  return "";
}
/**
 * The interrupt vectors whose registered service routine is ServiceRoutine.
 */
public static Set<String> getInterruptVectorsForServiceRoutine(TPE_Sts PE_Sts, String ServiceRoutine)
{
  Set<String> Result = new HashSet<String>();
  if(PE_Sts.InterruptServices == null) return Result;
  for(int Ind = 0; Ind < PE_Sts.InterruptServices.count(); Ind++)
  {
    // Scans the whole list with a case-insensitive match on the routine part, so it does not
    // depend on sort order.
    if(PE_Sts.InterruptServices.getValue(Ind).equalsIgnoreCase(ServiceRoutine))
      Result.add(PE_Sts.InterruptServices.getName(Ind));
  }
  return Result;
}
/**
 * The default routine of InterruptVector changed: the interrupt handlers without a name of their
 * own (automatic) on that vector, except Item, are checked again.
 */
public static void updateAutomaticISRs(TPE_Sts PE_Sts, TEvntName Item, String InterruptVector)
{
  if(PE_Sts.automaticInterruptServiceRoutineItems == null) return;
  // The set is copied before the walk, for the same reason as in checkAllEvntUsersNotItem. The
  // vector match here is case-sensitive.
  for(TEvntName User : new ArrayList<TEvntName>(PE_Sts.automaticInterruptServiceRoutineItems))
  {
    if(User != Item && User.FInterruptVector != null && InterruptVector.equals(User.FInterruptVector.getText()))
      User.checkIt_Ex();
  }
}
public static void changeInterruptServiceName(TPE_Sts PE_Sts, TInspItem Item, String NewName, String InterruptVector)
{
  int Ind = 0;
  boolean CheckAllUsers = false;
  if(NewName == null) NewName = "";
  // An interrupt handler without a name of its own takes the vector's default routine, so it is
  // checked again when that default changes (updateAutomaticISRs).
  if(PE_Sts.automaticInterruptServiceRoutineItems != null && Item instanceof TEvntName)
  {
    // An item counts as automatic only while it has a vector but no routine name. Any other
    // combination takes it out of the set.
    if(NewName.length() == 0 && InterruptVector.length() != 0) PE_Sts.automaticInterruptServiceRoutineItems.add((TEvntName) Item);
    else PE_Sts.automaticInterruptServiceRoutineItems.remove(Item);
  }
  if(PE_Sts.InterruptServices != null && Item != null)
  {
    Ind = PE_Sts.InterruptServices.indexOfObject(Item);
    if(NewName.length() != 0 && InterruptVector.length() != 0)
    {
      if(Ind >= 0)
      {
        // The entry is rewritten only when its "vector=routine" text differs, avoiding a needless
        // re-sort.
        if(!(new String(PE_Sts.InterruptServices.get(Ind)).contentEquals(new StringBuffer().append(InterruptVector).append('=').append(NewName))))
        {
          // Sorting is turned off around the in-place put and back on after it, so the list again
          // counts as sorted, which the run-based counting needs.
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
        // An item left with no name or no vector loses its entry, because an incomplete pair
        // cannot serve a vector.
        PE_Sts.InterruptServices.delete(Ind);
        CheckAllUsers = true;
      }
  }
  if(CheckAllUsers) checkAllEvntUsersNotItem(PE_Sts, NewName.toString(), Item);
  checkIdentifiers(PE_Sts, NewName.toString(),null);
  return;
}
//must be sorted InterruptServices !!!!!
public static int numberOfInterruptServiceRoutines( TPE_Sts PE_Sts, String InterruptVector)
{
  int Result = 0;
  int Ind = 0;
  int StInd = 0;
  if(PE_Sts.InterruptServices == null) return Result;
  Result = 0;
  Ind = PE_Sts.InterruptServices.indexOfName( InterruptVector.toString());
  if(Ind < 0) return Result;
  StInd = Ind;
  // This loop leaves StInd on the first entry of the vector's run.
  while (Ind >= 0 && new String(PE_Sts.InterruptServices.getName(Ind)).contentEquals(InterruptVector)){
    StInd = Ind;
    Ind--;
  }
  Ind = StInd;
  while(!(Ind >= PE_Sts.InterruptServices.count()) && new String(PE_Sts.InterruptServices.getName(Ind)).contentEquals(InterruptVector))
  {
    if(Ind == StInd || !new String(PE_Sts.InterruptServices.getValue(Ind)).contentEquals(PE_Sts.InterruptServices.getValue(StInd)))
      Result++;
    Ind++;
  }
  return Result;
}
/**
 * Same run walk as numberOfCompNames, over Identifiers, returning 0 when the list is absent or
 * Ident is not found.
 */
public static int numberOfIdentifiers( TPE_Sts PE_Sts, String Ident)
{
  int Result = 0;
  int Ind = 0;
  if(PE_Sts.Identifiers == null) return Result;
  Result = 0;
  Ind = PE_Sts.Identifiers.indexOf(Ident.toString());
  if(Ind < 0) return Result;
  while(Ind > 0 && SysUtils.SameText(PE_Sts.Identifiers.get(Ind-1),Ident.toString())) Ind--;
  while(!(Ind >= PE_Sts.Identifiers.count()) && SysUtils.SameText(PE_Sts.Identifiers.get(Ind), Ident.toString()))
  { Result++;
    Ind++;}
  return Result;
}
/**
 * Checks the signal items from FromInd onward while the name matches, by the list's own
 * comparison. FromInd must point into the list, and null objects and Item itself are skipped.
 */
static void changeSignalName_checkAllUsersNotItem(TPE_Sts PE_Sts, TInspItem Item, String NAME, int FromInd)
{
  TInspItem ItmObj = null;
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
    // The item's pin text is passed to numberOfSignalNames so that entries on that same pin do not
    // count as duplicates.
    if(Item != null && Item instanceof TSignName && ((TSignName) Item).FPin != null){
      Not4PinPortName.setLength(0);
      Not4PinPortName.append(((TSignName) Item).FPin.getText());
    }
    else
      Not4PinPortName.setLength(0);
    if(OldName.length() != 0)
    {
      Ind = PE_Sts.SignalNames.find_Java(OldName.toString());
      if(Ind >= 0)
      {
        while(Ind > 0 && PE_Sts.SignalNames.compareStrings(PE_Sts.SignalNames.get(Ind-1),OldName.toString()) == 0) Ind--;	//  first
        FrstInd = Ind;
        while(!(Ind >= PE_Sts.SignalNames.count()) && PE_Sts.SignalNames.compareStrings(PE_Sts.SignalNames.get(Ind), OldName.toString()) == 0 && (TInspItem) PE_Sts.SignalNames.getObject(Ind) != Item) Ind++;
        // The count is taken before the delete, so entries that shared the old name with Item on
        // other pins are still found and checked again.
        Dupl = numberOfSignalNames(PE_Sts, OldName.toString(), Not4PinPortName.toString()) > 0;
        if(Ind < PE_Sts.SignalNames.count() && PE_Sts.SignalNames.compareStrings(PE_Sts.SignalNames.get(Ind), OldName.toString()) == 0) PE_Sts.SignalNames.delete(Ind);
        if(Dupl) changeSignalName_checkAllUsersNotItem(PE_Sts, Item, OldName.toString()  , FrstInd);
      }
    }
    if(NewName.length() != 0)
    {
      Ind = PE_Sts.SignalNames.find_Java(NewName.toString());
      if(Ind >= 0)
      {
        while(Ind > 0 && PE_Sts.SignalNames.compareStrings(PE_Sts.SignalNames.get(Ind-1), NewName.toString()) == 0) Ind--;
        while(!(Ind >= PE_Sts.SignalNames.count()) && PE_Sts.SignalNames.compareStrings(PE_Sts.SignalNames.get(Ind), NewName.toString()) == 0)
        {
          // Item is already registered under NewName, so nothing is added or checked.
          if((TInspItem) PE_Sts.SignalNames.getObject(Ind) == Item) return Result;
          Ind++;
        }
      }
      // addObject returns the insert position. Stepping back from it gives the start of NewName's
      // run for the check walk.
      Ind = PE_Sts.SignalNames.addObject(NewName.toString(), Item);
      if(numberOfSignalNames(PE_Sts, NewName.toString(), Not4PinPortName.toString()) > 0)
      { while(Ind > 0 && PE_Sts.SignalNames.compareStrings(PE_Sts.SignalNames.get(Ind-1), NewName.toString()) == 0) Ind--;
        changeSignalName_checkAllUsersNotItem(PE_Sts, Item, NewName.toString(), Ind);
      }
    }
  }
  return Result;
}
/**
 * Counts SignalNames entries matching SigName, leaving out each TSignName whose pin text equals
 * Not4PinPortName. For example, "CLK" on pins P1 and P2 with Not4PinPortName P1 gives 1.
 */
public static int numberOfSignalNames(TPE_Sts PE_Sts, String SigName, String Not4PinPortName)
{
  int Result = 0;
  int Ind = 0;
  if(PE_Sts.SignalNames == null) return Result;
  Result = 0;
  Ind = PE_Sts.SignalNames.indexOf(SigName.toString());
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
/**
 * TempFilePath is an output parameter that receives the generated name inside the directory part
 * of TmpDirectory. A failure to create the name returns false and prints the trace only in debug
 * mode.
 */
public static boolean saveToTempFile(TPE_Sts PE_Sts, TStringList StrList, String TmpDirectory, String TempFileNamePrefix, StringBuffer TempFilePath)
{
  boolean Result = false;
  {
    try{
      TempFilePath.setLength(0);TempFilePath.append(SysUtils.getTmpFileName(SysUtils.ExtractFilePath(TmpDirectory.toString()),TempFileNamePrefix.toString()));
    }catch (Exception ex){
      if(PEDebug.isFSLdebug()) ex.printStackTrace();
      return false;
    }
  }
  Result = Idea2Text.saveToFile(PE_Sts, StrList, TempFilePath.toString() );
  // Only a file that was saved is registered, although TempFilePath keeps the name even when
  // saving fails.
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
  // An unregistered name gives a negative index, and then the list is left as it is.
  Ind =                    PE_Sts.TempGeneratedFiles.find_Java( FileName.toString());
  if(Ind >= 0){
    PE_Sts.TempGeneratedFiles.delete(Ind);
  }
}
/**
 * Keeps at most one Identifiers entry per OwnItm, found by object. After each change, the items
 * still under the old name and those under the new one are checked, with OwnItm left out.
 */
public static void registerIdentifier(TPE_Sts PE_Sts, String Ident, TInspItem OwnItm)	//empty Ident removes the entry
{
    StringBuffer WasIdent = new StringBuffer();
  int Ind = 0;
  if(OwnItm == null) return;
  Ind =                PE_Sts.Identifiers.indexOfObject( OwnItm );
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
      // The comparison is case-sensitive, so a change of case alone still rewrites the entry and
      // re-checks both spellings.
      if(!(new String(Ident).contentEquals(WasIdent)))
      {
        // As in changeInterruptServiceName, the put is made with sorting off, and turning it back
        // on keeps equal names contiguous for checkIdentifiers.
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
    Ind = PE_Sts.Identifiers.addObject(Ident.toString(), OwnItm);
    checkIdentifiers(PE_Sts, Ident.toString(), OwnItm);
  }
  return;
}
/**
 * Same as main: initializes the module on the first call.
 */
public static void initializeModule() {
    main(new String[0]);
}

/**
 * Initializes the modules this class uses, in this order, once. Later calls return at once through
 * Names_loaded.
 */
public static void main(String[] args) {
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
