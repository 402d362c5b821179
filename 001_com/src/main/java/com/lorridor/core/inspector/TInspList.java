/*
 * Holds an ordered list of inspector items, optionally owned by a parent item (InItem), and runs
 * the bulk operations over them. These cover insertion, deletion and teardown, recursive lookup by
 * symbol or name, and saving and loading of definitions, links, item state, test settings and test
 * snapshots through a TAbstractStorage. Most methods walk FList and delegate to each item, and
 * group items (TGrupPrev) recurse into their own child lists. The nesting counter used by
 * lock/unlock holds back changed(), and unlocked() also asks the parent item's list, so a nested
 * list counts as unlocked only when every ancestor list is too. Storage code branches on
 * TStringsStorage, a flat positional form that uses count and "List" keys instead of wrapping
 * sections. Teardown runs prepare_destroy on every item before do_destroy, and add asserts once
 * prepare_destroy has run.
 */
package com.lorridor.core.inspector;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.TGrupPrev;
import com.lorridor.core.inspector.items.TListItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TGuessAutoTestNumbers;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.ClassRegistration;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TInspList extends TObject
{
public  boolean FPrepareDestroyCalled;      //set once prepare_destroy ran; add must not be called afterwards
/**
 * Entries are TInspItem objects; getItem casts them, and each item keeps a back reference in its
 * own FList field, which add and insertItem set through setList and Delete clears.
 */
public TObjectList FList;  //beware!! TObjectList vs TList !
/**
 * unlock only decrements while the count is positive, so an unmatched unlock is ignored.
 */
int FChangeLock;      //nesting count of lock/unlock
/**
 * Raised by disableDraw and lowered by enableDraw; isDrawDisabled reports true while it is
 * positive. It is independent of FChangeLock.
 */
int FDrawLock;
/**
 * True after the one-argument constructor; the two-argument constructor overwrites it with its
 * AShared argument.
 */
public boolean FShared;

/**
 * Prefix of the storage tags: with the default "Property" the list writes "PropertyList",
 * "PropertyCount", "Property" item sections and "EndOfProperty"; load_State also compares it with
 * "Event".
 */
public StringBuffer ItemNameIdent;

//Item owning this list, null for a top-level list
public  TInspItem InItem;
public  TPE_Sts PE_Sts;
/**
 * nextTestValue resumes from this child, and itemChanged resets it to null once it is no longer a
 * direct member of FList.
 */
public TInspItem FLastChangedTestChild; //last child changed during testing

/**
 * The _init_called guard makes repeated calls harmless, so every constructor can call _init and
 * ItemNameIdent is created only once.
 */
public void _init()
{
if (_init_called)
   return;
super._init();
ItemNameIdent= new StringBuffer();
}

public TInspList()
{ super();
_init();
}

/**
 * Shallow copy: FList, InItem and PE_Sts end up as the same objects as in _origin, so both lists
 * operate on one item collection; only the text of ItemNameIdent goes into this object's own
 * buffer.
 */
public void _copy(TInspList _origin)
{
FPrepareDestroyCalled = _origin.FPrepareDestroyCalled;
FList = _origin.FList;
FChangeLock = _origin.FChangeLock;
FDrawLock = _origin.FDrawLock;
FShared = _origin.FShared;
ItemNameIdent.setLength(0);
ItemNameIdent.append(_origin.ItemNameIdent);
InItem = _origin.InItem;
PE_Sts = _origin.PE_Sts;
FLastChangedTestChild = _origin.FLastChangedTestChild;
}

public Object _clone()
{
// The no-argument constructor leaves PE_Sts and FList unset; _copy then takes both from this list.
TInspList dest= new TInspList();
   dest ._copy(this);
   return dest;
}

public TInspList(TPE_Sts APE_Sts)
{ super();
_init();

// Every later PE_Sts flag lookup (load filters, Assign, saveSimpleState) depends on this being
// non-null.
DelphiSystem.Assert(( (APE_Sts)!= null),"TInspList.create: (APE_Sts <> nil)");

PE_Sts = APE_Sts;
FList = TObjectList.create();  //beware!! TObjectList vs TList !

ItemNameIdent.setLength(0);
ItemNameIdent.append("Property");

// Defaults to true; the two-argument constructor overrides it.
FShared = true;
}

public TInspList(TPE_Sts APE_Sts, boolean AShared)
{
this(APE_Sts);

FShared = AShared;
}

/**
 * The flag makes this run once: a second call returns at once, and clear resets the flag so the
 * list can be filled again. Items are visited from last to first.
 */
public void prepare_destroy()
{int Ind= 0;
TInspItem Itm;
if (FPrepareDestroyCalled )
   return;
 FPrepareDestroyCalled = true;

for (Ind= FList.count(); Ind-- > 0; )
    {
Itm = (TInspItem) getItem(Ind);
Itm.prepare_destroy();
    };
}

/**
 * Locks the list so that item teardown does not trigger changed() and unlocks in finally even if
 * an item throws; all items get prepare_destroy before any of them gets do_destroy.
 */
public void Destroy()
{int Ind;
TInspItem Itm;

lock();
try {
prepare_destroy();

for (Ind= FList.count(); Ind-- > 0; )
    {
Itm = (TInspItem) getItem(Ind);
if (Itm != null )
   Itm .do_destroy();
    };
}finally{
unlock();
};

// After this FList is null; getCount checks for that and returns 0, while most other members read
// FList.count() directly.
SysUtils.DestroyNotNil(FList);

FList = null;
super.Destroy();
}

/*
This one DESTROYS THE ITEMS!! It does not just remove them from the list.
*/
public void clear()
{
if (FList .count() == 0)
   return;
prepare_destroy();
// prepare_destroy set the flag; resetting it lets add be used again after clearing.
FPrepareDestroyCalled = false;
while (FList .count()>0 )
   {
   // Throws before destroying anything more if the first item's back reference names a different
   // list.
   if (getItem(0) .FList != this)
      throw ExceptionDelphi.Create("Item not in list");
if (getItem(0) != null )
   getItem(0) .do_destroy();
   };
changed();
}

public int add(TInspItem Item)
{int Result= 0;
// Adding after prepare_destroy is an assertion failure.
DelphiSystem.Assert(!FPrepareDestroyCalled,"TInspList.add: not FPrepareDestroyCalled");

// Result is the position FList.add returns; setList then points the item's back reference at this
// list, and changed() fires once.
Result = FList .add(Item);

Item .setList(this);

changed();
return Result;
}

public void insertItem(int INDEX, TInspItem Item)
{
// An index at or past the end appends through add, which also applies its prepare_destroy
// assertion; other indices insert in place.
if (INDEX >= FList .count())
   add(Item);
else {
FList .insertObject(INDEX, Item);
Item .setList(this);
changed();
};
}

/**
 * Only reorders FList: it fires no changed() and touches no back reference.
 */
public void Move(int SrcIndex, int DstIndex)
{
FList .move(SrcIndex, DstIndex);
}

/**
 * Allowed only when the item is in this list and the owner is a writable TListItem with more
 * children than its minimum. With FMinItemsProtected the item's index must also be at or above the
 * minimum: with minimum 2 and three children, indices 0 and 1 are refused and index 2 is allowed.
 */
public boolean canDelItemFromList(TInspItem Item)
{
boolean Result= false;
if (! (Item != null ) || !(FList .indexOf(Item)>=0))
   Result = false;
else if (!(InItem != null) || !(InItem instanceof TListItem) || InItem.getReadOnly() || !(( (TListItem) InItem).FChilds.getCount()>(( (TListItem) InItem ).getMinItems() )))
   Result = false;
else if (((TListItem) InItem)  .FMinItemsProtected && Item.getListIndex()<(( (TListItem) InItem ).getMinItems() ))
   Result = false;
else
    Result = true;
return Result;
}

public void delItemFromList(TInspItem Item)
{
TListItem LstItm= null;
if (canDelItemFromList(Item))
   {
// canDelItemFromList has already confirmed that InItem is a TListItem, so the cast holds.
LstItm = ( (TListItem) InItem );

// Deletes through the owning TListItem by list index, then notifies the owner and the main list so
// that dependent items can react.
LstItm .delItem(Item.getListIndex());
LstItm .changed();
LstItm .getMainList() .itemChanged(LstItm);
   }
}

/**
 * Removes without destroying the item, and clears its back reference first; an out-of-range index
 * does nothing.
 */
public void Delete(int INDEX)
{
if (INDEX >= 0 && INDEX < FList .count())
   {
getItem(INDEX) .FList = null;
FList .delete(INDEX);
changed();
   };
}

public int getItemIndex(TInspItem Item)
{
return FList.indexOf(Item);
}

/*
Collects all items, including the children of groups, visible or not.
*/
public void getAllItems(TObjectList List, boolean InAll)
{int Ind= 0;
TInspItem Itm;
int ListCnt= 0;

ListCnt = FList.count();
for (Ind= 0; Ind< ListCnt; Ind += 1 )
    {
Itm = (TInspItem) getItem(Ind);
List .add(Itm);

if (Itm instanceof TGrupPrev)
   ((TGrupPrev) Itm) .getAllItems(List,InAll);
    };
}

/**
 * Starts with a false Found holder and returns the first non-null result; the final flag value is
 * discarded.
 */
public TInspItem getNextItem(TInspItem Item, boolean InAll)
{
TInspItem Result;
boolean Found= false;
Result = null;
Found = false;
SYSTEM_PBOOLEAN FoundRef= new SYSTEM_PBOOLEAN(Found);
Result = _getNextItm(Item,InAll,FoundRef);
Found = FoundRef.val;

return Result;
}

/**
 * The same Found holder goes to every item's getNext, so a flag set while one item is visited is
 * seen by the items after it. The first non-null result ends the loop, and null is returned if
 * none is found.
 */
public TInspItem _getNextItm(TInspItem Item, boolean InAll, SYSTEM_PBOOLEAN Found)
{
TInspItem Result;
int INDEX, ListCnt;
Result = null;

for (INDEX= 0, ListCnt = FList.count(); INDEX< ListCnt; INDEX += 1)
    {
Result = getItem(INDEX) .getNext(Item,InAll,Found);
   if (Result != null )
      break;
    };

return Result;
}

public void addItemsForDisplay(TStringList ToItems, SYSTEM_PPOINTER Depths, int DepthOffset, boolean FromOtherBean, int Mode)
{
// Uses the global Insp.ViewItemLevel as the level.
do_addItemsForDisplay(Insp.ViewItemLevel,ToItems,Depths,DepthOffset,FromOtherBean,Mode);
}

public void do_addItemsForDisplay(Insp.TViewItemLevel ViewItemLevel, TStringList ToItems, SYSTEM_PPOINTER Depths, int DepthOffset, boolean FromOtherBean, int Mode)
{int INDEX, ListCnt;
ListCnt = FList.count();

for (INDEX = 0, ListCnt = FList.count(); INDEX< ListCnt; INDEX += 1)
    {
// Items not visible for this level and Mode are left out together with anything they would add
// beneath them.
if (getItem(INDEX) .isVisibleForDisplay(ViewItemLevel,Mode))
   getItem(INDEX) .addItemsForDisplay(ViewItemLevel,ToItems,Depths,DepthOffset,FromOtherBean,Mode);
    };
}

/**
 * Passes the call to every item, from last to first.
 */
public void rememberDisplayValue()
{int Ind= 0;

for (Ind= FList.count(); Ind-- > 0; )
    {
getItem(Ind) .rememberDisplayValue();
    };
}

/*
lock / unlock suppress the changed notification until the outermost unlock
*/
public void lock()
{
FChangeLock += 1;
}

public void unlock()
{
// Fires changed() only when this list and every ancestor list are unlocked: if the parent list
// still holds a count of 1, dropping this count to 0 fires nothing.
if (FChangeLock>0 )
   {
FChangeLock -= 1;
if (unlocked())
changed();
   };
}

/**
 * Recursive: an owning item without a list counts as top level.
 */
public boolean unlocked()
{boolean Result= false;

if (FChangeLock == 0)
   {
//Is the parent list unlocked as well?
if ((InItem != null )&&! (InItem .FList == null))
   Result = InItem .FList .unlocked();
else
    Result = true;
   }
else
    Result = false;

return Result;
}

/*
disableDraw / enableDraw work like lock / unlock, but for drawing
*/
public void disableDraw()
{
FDrawLock += 1;
}

/**
 * Calling without a matching disableDraw raises an assertion instead of letting the count go
 * negative.
 */
public void enableDraw()
{
if (FDrawLock>0 )
   FDrawLock -= 1;
else
    DelphiSystem.Assert(false,"TInspList.enableDraw failed, invoked without TInspList.disableDraw");
}

public boolean isDrawDisabled()
{
if (FDrawLock>0 )
   return true;
else
    return false;
}

/**
 * Empty notification hook; add, insertItem, Delete, clear, unlock and load_State all call it.
 */
public void changed()
{
}

/**
 * Reads item definitions. A class name comes either from a nested section name (section storage)
 * or from the "Type" key (TStringsStorage); the item is created through ClassRegistration, and
 * loadItem and loadLinks run on it. The list is locked so changed() fires once, at unlock.
 */
public void loadList(TAbstractStorage Strg, boolean LoadWrappingSection)
{int Cnt= 0;
StringBuffer Class_Name=new StringBuffer();
StringBuffer WrappingTagName=new StringBuffer();
TInspItem Item= null;
boolean ItemTypeAsSection= false;
// Wrapping sections are read only from non-strings storage: "<Ident>List" for a top-level list,
// "Children" under an item; when the section is missing the method returns and nothing is loaded.
if (LoadWrappingSection&&!(Strg instanceof TStringsStorage))
   {
if (InItem == null )
   {
WrappingTagName.setLength(0);
WrappingTagName.append(ItemNameIdent);
WrappingTagName.append("List");
   }
else {
WrappingTagName.setLength(0);
WrappingTagName.append("Children");
   };

if (!(Strg.loadCorrectSection(WrappingTagName.toString()) ))  //no children
   return;
   }
else {
WrappingTagName.setLength(0);
}


lock();
try {
// A missing count key gives -1, which means "read item sections until none is left"; a count of 2
// lets the loop run at most twice, one decrement per item.
Cnt = Strg.loadCorrectInt32(new StringBuffer().append(ItemNameIdent).append("Count").toString(),-1 );
while (((Cnt>0 )||(Cnt == -1))&&Strg.loadCorrectSection(ItemNameIdent.toString()))
      {
   // In section storage the item section contains a section named after the item class; that name
   // is the class to create.
   if (Strg.isCorrectSection()&&!(Strg instanceof TStringsStorage))
      {
Class_Name.setLength(0);
Class_Name.append(Strg.loadSection());

ItemTypeAsSection = true;
      }
   else {
Class_Name.setLength(0);
Class_Name.append(Strg.loadString("Type",""));

ItemTypeAsSection = false;
   };
 // A failure to create or load one item is swallowed (its stack trace is printed only in debug
 // mode), so loading goes on with the next section.
 try{
   Item = ClassRegistration.createNewInspItemClass(Class_Name.toString(),this);
   try {
   Item.loadItem(Strg);
   Item.loadLinks(Strg);
   }finally{
   // Runs in finally, so an item that was created joins the list even when loadItem or loadLinks
   // throws.
   add(Item);
   };
 }catch(Exception E){
  if (PEDebug.isFSLdebug())
   E.printStackTrace();
 };
   // Skips any unread rest of the class section first and then of the item section, so the next
   // loop pass starts at the next item.
   if (ItemTypeAsSection)
      Strg.skipUntilSectionEnd("",Class_Name.toString());
   Strg.skipUntilSectionEnd("",ItemNameIdent.toString());
   if (Cnt>0 )
      Cnt -= 1;
      };

// Clears errors left on the loaded items before unlock fires changed().
clearErrors();
}finally{
unlock();
};

// WrappingTagName is empty when no wrapping section was read.
if (LoadWrappingSection)
   Strg.skipUntilSectionEnd(new StringBuffer().append("EndOf").append(ItemNameIdent).toString(),WrappingTagName.toString());
}

/**
 * Writes item definitions in the layout loadList reads. In section storage an empty list writes
 * nothing at all; otherwise a "<Ident>List" or "Children" section wraps the items. In
 * TStringsStorage a "<Ident>Count" key replaces the wrapper, and TagName stays empty.
 */
public void saveList(TAbstractStorage Strg)
{int INDEX= 0;
int ListCnt= 0;
StringBuffer TagName= new StringBuffer();

if (!(Strg instanceof TStringsStorage))
   {
   if (FList.count() == 0)
      return;
if (InItem == null )
   {
TagName.setLength(0);
TagName.append(ItemNameIdent);
TagName.append("List");
   }
else {
TagName.setLength(0);
TagName.append("Children");
   };
   Strg.saveSection(TagName.toString(),true);
   }
else {
TagName.setLength(0);
if (Strg instanceof TStringsStorage)
   Strg.saveInteger(new StringBuffer().append(ItemNameIdent).append("Count").toString(),FList.count());
}

// Each item goes into its own "<Ident>" section through doSaveItem.
for (INDEX= 0, ListCnt = FList.count(); INDEX< ListCnt; INDEX += 1)
    {
Strg.saveSection(ItemNameIdent.toString(),true);
getItem(INDEX) .doSaveItem(Strg);
Strg.saveSectionEnd("",ItemNameIdent.toString(),true);
    };

// The closing "EndOf<Ident>" marker is written for both storage forms.
Strg.saveSectionEnd(new StringBuffer().append("EndOf").append(ItemNameIdent).toString(),TagName.toString(),true);
}

/**
 * Reads "Link" sections until none is left. Each section names its item by symbol; the item is
 * looked up in SearchItemsInItem when given, otherwise in this list recursively, and it then reads
 * its own links. An unknown symbol is logged, and the section is skipped either way, so the
 * sections after it are still read.
 */
public void loadAllLinks(TAbstractStorage Strg, TInspItem SearchItemsInItem)
{TInspItem Itm = null;
StringBuffer Symb=new StringBuffer();

while (Strg.loadCorrectSection("Link"))
      {
   if (Strg.isCorrectName("Item"))
      {
Symb.setLength(0);
Symb.append(Strg.loadString("Item",""));

if (SearchItemsInItem != null )
   Itm = SearchItemsInItem.findBySymbol(Symb.toString());
else {
Itm = findBySymbol(Symb.toString());
};
if (Itm != null )
   Itm.loadLinks(Strg);
else {
Utils_Console.logConsole_CDE(new StringBuffer("Problem with item inter-link loading, item not found: ").append(Symb).toString());
};
};
   Strg.skipUntilSectionEnd("","Link");
      };
}

/**
 * Writes one "Link" section per item in getAllItems order, group children included, each holding
 * the symbol and the item's links; the temporary list is destroyed in finally.
 */
public void saveAllLinks(TAbstractStorage Strg)
{TInspItem Itm = null;
int Ind= 0;
TObjectList List = TObjectList.create();

try {
getAllItems(List,true);
for (Ind= 0; Ind< List.count(); Ind += 1)
    {
Itm = (TInspItem) List.get(Ind);
   Strg.saveSection("Link",true);
   Strg.saveString("Item",Itm.FSymbol.toString());
Itm.saveLinks(Strg);
   Strg.saveSectionEnd("","Link",true);
    };
}finally{
List.Destroy();
};
}

/*
Replaces the items of this list with copies of the items of 'List'.
*/
public void Assign(TInspList List)
{int ListCnt= 0;
int Ind= 0;
TInspItem Item= null;

if (List == null || PE_Sts.Insp_ListDoNotCopyChildrenItemsInAssign)
   return;

clear();

for (Ind= 0, ListCnt = List.getCount(); Ind< ListCnt; Ind += 1)
    {
try {
Item = ClassRegistration.createNewInspItemClass(List.getItem(Ind).ClassName(),this);
Item.assign(List.getItem(Ind));

add(Item);
}catch(Exception E){
  if (PEDebug.isFSLdebug())
   E.printStackTrace();
   DelphiSystem.Assert(false,new StringBuffer("TInspList.assign: Could not create item: ").append(List.getItem(Ind).getDelphiClassName()).toString());
};
    };
}

/**
 * -1 means no limit on the number of children loaded.
 */
public void loadState(TAbstractStorage Strg)
{
load_State(Strg,-1);
}

/**
 * Only valid on a top-level list (asserted). The symbol is looked up recursively; the method
 * returns false without loading when PE_Sts filters skip read-only, disabled or invisible items.
 * In debug mode a successful load is reported to the error adapter with the owning bean's name,
 * and an unknown symbol is logged unless this is a TCompntList.
 */
public boolean loadSymbolState_OutOfOrder(TAbstractStorage Strg, String ItemSymb)
{
boolean Result= false;
StringBuffer ErrMsg= new StringBuffer();
TCompnt Bean= null;

DelphiSystem.Assert((InItem == null),"TInspList.loadSymbolState_OutOfOrder: (InItem = nil)");

TInspItem Itm= findBySymbol(ItemSymb.toString());

if (Itm != null)
   {
if ((PE_Sts.Insp_DontLoadReadOnlyItemState&&Itm.getReadOnly())||(PE_Sts.Insp_SaveState_OnlyEnabledItems&&!Itm.isEnabled())||(PE_Sts.Insp_DontLoadUnVisibleItemState&&!Itm.getVisible()))
   return false;

if (PEDebug.isFSLdebug())
   {
ErrMsg.setLength(0);
ErrMsg.append("{{INTERNAL}} ");
ErrMsg.append("Status of the item ");
ErrMsg.append(Itm.getItemNameSymbol());
ErrMsg.append(" was loaded from unexpected location");

Bean = Beans.getBeanFromItem(Itm);
   if (Bean != null)
      {
ErrMsg.append(" /in the component: ");
ErrMsg.append(Bean.getNodeNameWithType());
      };

   if (PE_Sts.ErrAdapter != null)
      ((TErrorAdapter) PE_Sts.ErrAdapter) .addOwnerError(1284,"Item status loader",ErrMsg.toString());
   };
Itm.loadState(Strg);
   Result = true;
   }
else {
Result = false;
   if (PEDebug.isFSLdebug() && !(this instanceof TCompntList))
      {
ErrMsg.setLength(0);
ErrMsg.append(new StringBuffer().append("Status of the item with symbol \"").append(ItemSymb).append("\" cannot be loaded, item not found").toString());
Utils_Console.logConsole_Internal(ErrMsg.toString());
   };
};
return Result;
}

/*
Skips a children or inherited state section, optionally loading the contained item states out of order
*/
public boolean skipItemState(TAbstractStorage Strg, boolean TryLoadOutOfOrder)
{
boolean Result= false;
StringBuffer Str=new StringBuffer();
TInspList ML = null;
if (Strg instanceof TStringsStorage)
   {
((TStringsStorage) Strg) .SkipSectionEnds.add("Childs=EndOfChilds");
((TStringsStorage) Strg) .SkipSectionEnds.add("InheritedBeanProperties=EndOfInheritedBeanProperties");
   };

   if (Strg.loadCorrectSection("Childs"))
      {
if (TryLoadOutOfOrder)
   {
  // Nested item states are handed to the main list, since their symbols may belong to any level.
  if (InItem != null)
     ML = InItem.getMainList();
  else
      ML = this;
// An ItemState the main list cannot load is skipped recursively, so any state sections it contains
// are consumed as well.
while  (Strg.loadCorrectSection("ItemState"))
 { Str.setLength(0); Str.append(Strg.loadString("ItemSymbol","q$#@-^_^-$@#o")); if (!(ML.loadSymbolState_OutOfOrder(Strg,Str.toString()) ))
  skipItemState(Strg,true);};
   };

Strg.skipUntilSectionEnd("EndOfChilds","Childs");
Result = true;
      }
   else if (Strg.loadCorrectSection("InheritedComponentState"))
      {
Strg.skipUntilSectionEnd("","InheritedComponentState");
Result = true;
      }
   else if (Strg.loadCorrectSection("InheritedBeanProperties"))
      {
Strg.skipUntilSectionEnd("EndOfInheritedBeanProperties","InheritedBeanProperties");
Result = true;
      }
   else
      Result = false;

if (Strg instanceof TStringsStorage)
   {
((TStringsStorage) Strg) .SkipSectionEnds.delete(((TStringsStorage) Strg) .SkipSectionEnds.indexOfName("Childs"));

((TStringsStorage) Strg) .SkipSectionEnds.delete(((TStringsStorage) Strg) .SkipSectionEnds.indexOfName("InheritedBeanProperties"));
   };

return Result;
}

/**
 * Restores item state. Section storage looks up each "ItemState" by symbol anywhere in this list
 * and falls back to the main list. TStringsStorage is read positionally: the states are matched
 * against FList in order, and a state found ahead of its expected position marks the rest for
 * out-of-order loading. Beeps are off throughout, and errors on single items are logged while
 * loading goes on.
 */
public void load_State(TAbstractStorage Strg, /*MaxChilds < 0 = all*/int MaxChilds)
{int INDEX= 0;
int PushIndex= 0;
int ChildsLoaded= 0;
int ListCnt= 0;
StringBuffer ItmSymb=new StringBuffer();
StringBuffer MsgStr=new StringBuffer();
boolean SkippedItem= false;
boolean SkippedListItem= false;
boolean ItmNotLoaded= false;
boolean WasError= false;
TObject CurPos= null;
TInspItem Itm= null;
TInspItem CurItm= null;
TInspList ML= null;

if (Strg instanceof TStringsStorage)
{
CurPos = Strg.getCurrentPosition();
// The flat form stores which list a block belongs to; if the "List" value differs from
// ItemNameIdent, the read position is restored and the method returns, leaving the block for
// another list.
if (!( new String(Strg.loadString("List","")).contentEquals(ItemNameIdent) ))
   {
SYSTEM_PPOINTER seekPos= new SYSTEM_PPOINTER(CurPos);
Strg.setCurrentPosition(seekPos);
CurPos = (TObject) seekPos.val;
return;
   }
else {
SYSTEM_PPOINTER releasePos= new SYSTEM_PPOINTER(CurPos);
Strg.releaseCurrentPosition(releasePos);
CurPos = (TObject) releasePos.val;
};
};

Insp.disableBeep(PE_Sts);
try {
if (!(Strg instanceof TStringsStorage))
   {
if (InItem != null)
   ML = InItem.getMainList();
else
{
ML = this;
};

while  (Strg.loadCorrectSection("ItemState"))
{
ItmSymb.setLength(0);
ItmSymb.append(Strg.loadString("ItemSymbol","q$#@-^_^-$@#o"));

// Recursive lookup first; symbols not found under this list go to the main list.
Itm = findBySymbol(ItmSymb.toString()) ;
try {
if (Itm != null)
   {
   // PE_Sts can make read-only, disabled or invisible items keep their current state.
   if (!(PE_Sts.Insp_DontLoadReadOnlyItemState&&Itm.getReadOnly())&&!(PE_Sts.Insp_SaveState_OnlyEnabledItems&&!Itm.isEnabled())&&!(PE_Sts.Insp_DontLoadUnVisibleItemState&&!Itm.getVisible()))
   Itm.loadState(Strg);
   }
else {
ML.loadSymbolState_OutOfOrder(Strg,ItmSymb.toString());
};
}catch(Exception Ex){
  if (PEDebug.isFSLdebug())
   Ex.printStackTrace();
MsgStr.setLength(0);
MsgStr.append(Ex.getLocalizedMessage());
Utils_Console.logConsole_Internal(new StringBuffer().append("Internal error during loading item state ").append(ItmSymb).append(": ").append(MsgStr).toString());
};
// Always skips to the end of the ItemState section, even when loading threw, so the next section
// is read from a known position.
Strg.skipUntilSectionEnd("","ItemState");
};

   }
else {
SkippedItem = false;
SkippedListItem = false;
INDEX = 0;
ChildsLoaded = 0;
// A MaxChilds of 0 loads no children in the positional form.
if (MaxChilds != 0)
   {
ListCnt = FList.count();
while (INDEX < ListCnt)
    {
    if (!(Strg.loadCorrectSection("ItemState")))
        {
// Without an ItemState section the list ends here, unless the previous item was skipped and a
// Childs or inherited section can be skipped in its place. Lists named "Event" skip it without
// loading nested states out of order.
if (SkippedItem && skipItemState(Strg,!("Event" .contentEquals(ItemNameIdent) ) ))
   continue;
        }
    else {
ItmSymb.setLength(0);
ItmSymb.append(Strg.loadString("ItemSymbol","q$#@-^_^-$@#o"));

// Searches forward from the expected position: if INDEX is 2 and the symbol belongs to item 4,
// INDEX becomes 4 and SkippedListItem is set, leaving items 2 and 3 for this pass no longer.
PushIndex = INDEX;
while ((INDEX<ListCnt )&&!(new String(ItmSymb).contentEquals(getItem(INDEX) .FSymbol ) ))
      INDEX += 1;
   if (!(INDEX< ListCnt))
      {
   // An unknown symbol keeps the expected position and goes to the main list; when that fails,
   // SkippedItem lets the next pass skip the child sections that follow it.
   INDEX = PushIndex;
   if (InItem != null)
      {
if (!(InItem .getMainList() .loadSymbolState_OutOfOrder(Strg,ItmSymb.toString()) ))
   SkippedItem = true;
      }
   else {
if (!(loadSymbolState_OutOfOrder(Strg,ItmSymb.toString()) ))
   SkippedItem = true;
   };
   continue;
      };
ItmNotLoaded = false;
CurItm = getItem(INDEX);
try {
if ((PE_Sts.Insp_DontLoadReadOnlyItemState&&CurItm.getReadOnly())||(PE_Sts.Insp_SaveState_OnlyEnabledItems&&!CurItm.isEnabled())||(PE_Sts.Insp_DontLoadUnVisibleItemState&&!CurItm.getVisible()))
      ItmNotLoaded = true;
   else
       CurItm.loadState(Strg);

   if (INDEX>PushIndex )  //Loaded OUT of ORDER!
      SkippedListItem = true;
}catch(Exception E){
  if (PEDebug.isFSLdebug())
   E.printStackTrace();
Utils_Console.logConsole_Internal(new StringBuffer().append("Internal error during loading item state ").append(CurItm.getItemNameSymbol()).toString());
};
INDEX += 1;
// A filtered item marks the next pass as skipped in the same way, because its child sections are
// still in the stream.
SkippedItem = ItmNotLoaded;
ChildsLoaded += 1;
// With MaxChilds 2 the loop breaks right after the second loaded child; negative limits keep
// going.
if ((MaxChilds <= 0) || (ChildsLoaded < MaxChilds))
   continue;
        };
    break;
    };

   // Once a state was loaded out of order, the remaining ItemState sections are handed to the main
   // list; any it rejects are skipped along with their nested sections.
   if (SkippedListItem)
      {
if (InItem != null)
   ML = InItem.getMainList();
else
{
ML = this;
};

while (((MaxChilds < 0 )||(ChildsLoaded<=MaxChilds ))&&Strg.loadCorrectSection("ItemState"))
      {
   ItmSymb.setLength(0);
ItmSymb.append(Strg.loadString("ItemSymbol","q$#@-^_^-$@#o"));

   if (!(ML.loadSymbolState_OutOfOrder(Strg,ItmSymb.toString()) ))
      skipItemState(Strg,!("Event" .contentEquals(ItemNameIdent) ) );
   else
       ChildsLoaded += 1;
      };
      };
   };
   };
// Errors found before clearing are used to refresh the parent's error text only when check()
// afterwards passes.
WasError = !( checkItems() );
clearErrors();
if (check() && WasError)
   changedErrorText();
changed();
}finally{
Insp.enableBeep(PE_Sts);
};
}


/**
 * The "List" key written for TStringsStorage is what load_State compares against ItemNameIdent.
 * With Insp_SaveState_OnlyEnabledItems set, disabled items are left out; section storage also
 * writes each item's children state separately.
 */
public void saveState(TAbstractStorage Strg, TStringList CheckUniqueSymbols)
{
int Count, INDEX;
TInspItem CurItm= null;
if (Strg instanceof TStringsStorage)
Strg .saveString("List",ItemNameIdent.toString());

for (Count = FList.count(), INDEX= 0; INDEX< Count; INDEX += 1)
    {
     CurItm = getItem(INDEX);
   if (!(PE_Sts.Insp_SaveState_OnlyEnabledItems)||CurItm.isEnabled())
      {
   CurItm.doSaveStateEx(Strg,CheckUniqueSymbols);
   if (!(Strg instanceof TStringsStorage))
      CurItm.saveChildrenItemsState(Strg,CheckUniqueSymbols);
      };
    };
}

public void saveSimpleState(TXML_Storage Ldr, int SimpleStateOptions)
{TInspItem Itm = null;
int ListCnt= 0;
int INDEX= 0;
for (ListCnt = FList.count(), INDEX= 0; INDEX< ListCnt; INDEX += 1)
    {
Itm = getItem(INDEX);
// Only visible, enabled items shown at the advanced level (when McuInit is set) or the expert
// level, with mode 0, are written.
if (Itm.is_Visible() && Itm.isEnabled() && Itm.isVisibleForDisplay(PE_Sts.McuInit ? Insp.TViewItemLevel.itvlADVANCED:Insp.TViewItemLevel.itvlEXPERT,0))
   Itm.saveSimpleState(Ldr,SimpleStateOptions);
    };
}

/**
 * Covers group children too through getAllItems, from last to first.
 */
public void clearLastItemState4Changes()
{int Ind= 0;
TObjectList ItmsList= TObjectList.create();
try {
getAllItems(ItmsList,true);
for (Ind= ItmsList.count(); Ind-- > 0; )
    {
((TInspItem) ItmsList.get(Ind)) .clearLastItemState4Changes();
    };
}finally{
ItmsList.Destroy();
};
}


/*Also searches children
*/
public TInspItem findBySymbol(String Symb)
{
TInspItem Result= null;
   int Cnt, INDEX;

for (Cnt = getCount(), INDEX= 0; INDEX< Cnt; INDEX += 1)
    {
Result = getItem(INDEX) .findBySymbol(Symb.toString());
   if (Result != null )
      return Result;
    };

return null;
}

/**
 * Same first-match search as findBySymbol, by name.
 */
public TInspItem findByName(String NAME)
{
TInspItem Result= null;
int INDEX;

for (INDEX= 0; INDEX< getCount(); INDEX += 1)
    {
Result = getItem(INDEX) .findByName(NAME.toString());
   if (Result != null )
      return Result;
    };
return null;
}

public TInspItem findLink(String ASymbol)
{
return findBySymbol(ASymbol.toString());
}

/**
 * An out-of-range index gives null instead of an exception.
 */
public TInspItem getItem(int INDEX)
{
if (INDEX >= 0 && INDEX < FList .count())
   return (TInspItem) FList.get(INDEX);
else
{
return null;
}
}

/**
 * Safe after Destroy has set FList to null.
 */
public int getCount()
{
int Result= 0;
if (FList == null)
   Result = 0;
else
{
Result = FList .count();
};
return Result;
}

/**
 * Every item is checked, with no early exit; each item that still holds an error refreshes the
 * parent's error text and makes the result false.
 */
public boolean check()
{boolean Result= false;
TInspItem Itm= null;

Result = true;

int ListCnt= 0;
int Ind= 0;

ListCnt = FList.count();
for (Ind= 0; Ind< ListCnt; Ind += 1)
    {
   Itm = (TInspItem) getItem(Ind);

   if (Itm != null)
      {
Itm .check();

      if (Itm .containsAnyError(false))
         {
   changedErrorText();
         Result = false;
         };
      };
    };

return Result;
}


/**
 * Only a nested list has an owner to notify; at top level this does nothing.
 */
public void changedErrorText()
{
if (InItem != null)
   InItem.checkErrorText();
}


public void clearErrors()
{
TInspItem Itm= null;
int Ind= 0;

for (Ind= FList.count(); Ind-- > 0; )
    {
Itm = (TInspItem) getItem(Ind);
   if (Itm != null)
      Itm .clearError();
    };
}

/**
 * True if any item reported that it cleared something; all items are visited either way.
 */
public boolean clearErrors_KeepChgTs2()
{
boolean Result= false;
TInspItem Itm= null;
Result = false;
int Ind= 0;

for (Ind= FList.count(); Ind-- > 0; )
    {
Itm = (TInspItem) getItem(Ind);
   if (Itm != null)
      if (Itm .clearError_KeepChgTs2())
         Result = true;
    };
return Result;
}

/**
 * A group for which isChildEnabled holds is judged by its children's errors instead of its own
 * flag; other items by get_Error.
 */
public boolean checkItems()
{
boolean Result= false;
TInspItem Itm= null;

Result = true;

int Ind= 0;

for (Ind= FList.count(); Ind-- > 0; )
    {
Itm = (TInspItem) getItem(Ind);
   if ((Itm instanceof TGrupPrev) && ( (TGrupPrev) Itm) .isChildEnabled(Itm))
      {
if (!(( (TGrupPrev) Itm) .FChilds .checkItems()))
   Result = false;
}
else {

  if (Itm .get_Error())
      Result = false;
};
    };

return Result;
}

/**
 * Broadcasts the change to every item, then forgets the last changed test child if it is no longer
 * a direct member.
 */
public void itemChanged(TInspItem Item)
{int Ind, ListCnt;

ListCnt = FList.count();
for (Ind= 0; Ind< ListCnt; Ind += 1)
    getItem(Ind) .itemChanged(Item);

if (FLastChangedTestChild != null)
if ((FList .indexOf(FLastChangedTestChild)<0 ))
   FLastChangedTestChild = null;
}

/*
Calls makeDefines for the items not disabled by an enum group
*/
public void makeDefines()
{
TInspItem Itm= null;
int Ind, ListCnt;
ListCnt = FList.count();
for (Ind= 0; Ind< ListCnt; Ind += 1)
    {
Itm = (TInspItem) getItem(Ind);
   if (!(Itm .getDisabledByEnumGroup()))
      Itm .makeDefines();
    };
}

/**
 * Passes the call to every item, from last to first.
 */
public void defUserReadOnly()
{int Ind= 0;

for (Ind= FList.count(); Ind-- > 0; )
    {
getItem(Ind) .defUserReadOnly();
    };
}

/**
 * Reads sections in a stream until an empty name or "_end_". InsideList counts nested
 * ListTest/ListTestEnd pairs so the markers of nested lists balance: 1, nested ListTest raises it
 * to 2, each ListTestEnd lowers it, and the return comes at 0. TStringsStorage must start with a
 * "ListTest" section.
 */
public void loadTest(TAbstractStorage Strg)
{
int Ind, StartInd, InsideList;
StringBuffer Str= new StringBuffer();
TInspItem Itm= null;

if (Strg instanceof TStringsStorage)
   if (!(Strg.loadCorrectSection("ListTest")))
      return;
InsideList = 1;
Ind = 0;

do
 {
Str.setLength(0);

Str.append(Strg.loadSection());
if ((Str.length() ==0 )||"_end_" .contentEquals(Str))
   return;
if ("ListTestEnd" .contentEquals(Str))
   {
InsideList -= 1;
if (InsideList == 0)
   return;
   }
else if ("ItemTest" .contentEquals(Str))
   {
Str.setLength(0);
Str.append(Strg.loadString("ItemSymbol"," -@|#$%#|@%\""));
// Matching goes forward from the last matched index; a symbol that is not found restores that
// index and falls back to a recursive lookup in the main list.
for (StartInd= Ind; Ind< FList.count(); Ind++)
    {
if (new String(getItem(Ind) .FSymbol ).contentEquals(Str))
   break;
    };
   if (!(Ind< FList .count()))
      {
   Ind = StartInd;
   if (InItem != null)
      Itm = InItem.getMainList() .findBySymbol(Str.toString());
   else {
Itm = findBySymbol(Str.toString());
   };
        }
   else {
        Itm = getItem(Ind);
   };

if (Itm != null)
   Itm.loadTest(Strg);

   Strg.skipUntilSectionEnd("","ItemTest");
   }
else if ("ListTest" .contentEquals(Str))
   InsideList += 1;
else {
 // An unknown section raises an assertion and is then skipped, so reading can go on.
 DelphiSystem.Assert(false,new StringBuffer().append("Unexpected section: ").append(Str).toString());
   Strg.skipUntilSectionEnd("",Str.toString());
   };
 }
  while (true);
}

/**
 * The ListTest wrapper is written only for TStringsStorage, which matches what loadTest expects.
 */
public void saveTest(TAbstractStorage Strg)
{int Ind, ListCnt;

if (Strg instanceof TStringsStorage)
   Strg.saveSection("ListTest",true);

ListCnt = FList.count();
for (Ind= 0; Ind< ListCnt; Ind += 1)
    {
Strg.saveSection("ItemTest",true);
Strg.saveString("ItemSymbol",getItem(Ind) .FSymbol.toString());

getItem(Ind) .saveTest(Strg);

Strg.saveSectionEnd("","ItemTest",false);
    };

if (Strg instanceof TStringsStorage)
   Strg.saveSectionEnd("ListTestEnd","ListTest",true);
}

/**
 * Restores the last changed child by recursive symbol lookup, then hands each "ItemTestSnapShot"
 * to the matching item. Matching only moves forward, so snapshot sections must come in list order:
 * once a symbol is not found, Ind stays at the end and the sections after it are skipped.
 */
public void loadTestSnapShot(TAbstractStorage Strg)
{int Ind= 0;
StringBuffer Str= new StringBuffer();

if (!(Strg.loadCorrectSection("ListTestSnapShot")))
   return;

Str.setLength(0);
Str.append(Strg.loadString("LastChangedItem",""));

FLastChangedTestChild = findBySymbol(Str.toString());
Ind = 0;
while (Strg.loadCorrectSection("ItemTestSnapShot"))
      {
   Str.setLength(0);
   Str.append(Strg.loadString("ItemSymbol"," -@|#$%#|@%\""));
   while ((Ind< FList.count() )&&!(new String(getItem(Ind) .FSymbol ).contentEquals(Str) ))
         Ind += 1;
   if (Ind< FList .count())
      getItem(Ind) .loadTestSnapShot(Strg);
   Strg.skipUntilSectionEnd("","ItemTestSnapShot");
      };
Strg.skipUntilSectionEnd("ListTestSnapShotEnd","ListTestSnapShot");
}

public void saveTestSnapShot(TAbstractStorage Strg)
{int Ind, ListCnt;

Strg.saveSection("ListTestSnapShot",true);

   // An empty string stands for no last changed child; loading it back gives whatever findBySymbol
   // returns for "".
   if (FLastChangedTestChild == null)
      Strg.saveString("LastChangedItem","");
   else
       Strg.saveString("LastChangedItem",FLastChangedTestChild .FSymbol.toString());

ListCnt = FList.count();
for (Ind= 0; Ind< ListCnt; Ind += 1)
    {
Strg.saveSection("ItemTestSnapShot",true);
Strg.saveString("ItemSymbol",getItem(Ind) .FSymbol.toString());

getItem(Ind) .saveTestSnapShot(Strg);

Strg.saveSectionEnd("","ItemTestSnapShot",true);
    };

Strg.saveSectionEnd("ListTestSnapShotEnd","ListTestSnapShot",true);
}

/**
 * Clears every item with the given mode and forgets the last changed child.
 */
public void clearTest(Insp.TTestClearMode Mode)
{int Ind, ListCnt;

ListCnt = FList.count();
for (Ind= 0; Ind< ListCnt; Ind += 1)
    {
getItem(Ind) .clearTest(Mode);
    };

FLastChangedTestChild = null;
}

/**
 * True if any item at or after INDEX (a negative INDEX counts as 0) is in test-all mode.
 */
public boolean nextTestValue_isNextInTestAllMode(int INDEX)
{
boolean Result= false;

Result = false;
if (INDEX<0 )
   INDEX = 0;

int ListCnt, Ind;

ListCnt = FList.count();

for (Ind= INDEX; Ind< ListCnt; Ind += 1)
    {
if (getItem(Ind) .isInTestAllMode())
   {
Result = true;
break;
   };
    };

return Result;
}

/*
Selects the next test value: first in the last changed child, then in the following children,
then in the preceding ones.
*/
public boolean nextTestValue(boolean NextInTestAllMode, SYSTEM_PPOINTER InChild, SYSTEM_PPOINTER ChangedItem)
{
boolean Result= false;
int LastChInd, Ind, ListCnt;
TInspItem ChItm= null;
TInspItem CurItm= null;
boolean NxtInTstMode= false;
Result = false;

boolean ValueSelected= false;
if (FLastChangedTestChild != null)
   {
// indexOf gives -1 for a child that is no longer a member, so the forward scan then starts at 0.
LastChInd = FList.indexOf(FLastChangedTestChild);

if (FLastChangedTestChild.isEnabled())
   {
ChItm = FLastChangedTestChild;
// The child is told to step in test-all mode when the caller asks for it or when any later sibling
// is in that mode.
NxtInTstMode = NextInTestAllMode|| nextTestValue_isNextInTestAllMode(LastChInd + 1);

SYSTEM_PPOINTER lastRef= new SYSTEM_PPOINTER(FLastChangedTestChild);
Result = FLastChangedTestChild.nextTestValue(false,NxtInTstMode,lastRef,ChangedItem);
FLastChangedTestChild = (TInspItem) lastRef.getValUnchecked();
   if (FLastChangedTestChild != null)
      {
// The child may only confirm itself, not switch to another item, when it keeps the selection.
DelphiSystem.Assert((ChItm == FLastChangedTestChild),"TInspList.nextTestValue: ChItm = FLastChangedTestChild");
      ValueSelected = true;
      };
   };
   }
else {
// With no last child, LastChInd equals the count, so the forward scan is empty and the backward
// scan covers every item.
LastChInd = getCount();
};

if ((!ValueSelected)) {
FLastChangedTestChild = null;

for (Ind= LastChInd + 1, ListCnt = FList.count(); Ind< ListCnt; Ind += 1)
    {
CurItm = getItem(Ind);
if (CurItm.isEnabled())
   {
NxtInTstMode = NextInTestAllMode|| nextTestValue_isNextInTestAllMode(Ind + 1);

SYSTEM_PPOINTER nextRef= new SYSTEM_PPOINTER(FLastChangedTestChild);
   Result = CurItm.nextTestValue(false,NxtInTstMode,nextRef,ChangedItem);
FLastChangedTestChild = (TInspItem) nextRef.getValUnchecked();
if (FLastChangedTestChild != null)
   break;
   };
    };

if (FLastChangedTestChild == null)
   {
if (nextTestValue_isNextInTestAllMode(LastChInd))
   NextInTestAllMode = true;
// Once the backward scan has passed an item in test-all mode, the items before it step in test-all
// mode too.
for (Ind= LastChInd - 1; Ind>=0; Ind--)
    {
CurItm = getItem(Ind);

if (CurItm.isEnabled())
   {
SYSTEM_PPOINTER prevRef= new SYSTEM_PPOINTER(FLastChangedTestChild);
   Result = CurItm.nextTestValue(false,NextInTestAllMode,prevRef,ChangedItem);
FLastChangedTestChild = (TInspItem) prevRef.getValUnchecked();
if (FLastChangedTestChild != null)
   break;
   };

if (CurItm.isInTestAllMode())
   NextInTestAllMode = true;
    };
   };
};

// Clears the test state of the children after the selected one and stores the result as the new
// last child.
FLastChangedTestChild = nextTestValueSelected(FLastChangedTestChild,(TInspItem) ChangedItem.val);

InChild.val = FLastChangedTestChild;  //may be null
return Result;
}

/*
Clears the test state of the children following the selected one.
*/
public TInspItem nextTestValueSelected(TInspItem InChild, TInspItem ChangedItem)
{
TInspItem Result= null;
int Ind, ListCnt;
Insp.TTestClearMode NextMode;

Result = InChild;
if (InChild == null)

   return Result;

Ind = getItemIndex(InChild) + 1;

if (Ind>0 )
   {
if (InChild instanceof TGrupPrev)
   if (!( ((TGrupPrev) InChild) .LastChangedTestValueFromChilds ))
      ((TGrupPrev) InChild) .FChilds .nextTestValueSelected(InChild,ChangedItem);
   };

// tcmTEMPORARY when the changed item is tested in full, or when either mask bit of value 2 or 4 is
// set and its current test text is already among its tested values; otherwise tcmRESULTS.
if (!((ChangedItem.getItemTestMode() == Insp.TItemTestMode.itmTESTED_ALL))&& (((ChangedItem.getItemTestModeMask() & 6 ) == 0) || (ChangedItem.FTestedValues .indexOf(ChangedItem.FTestText.toString())<0 ) )
)
 {
NextMode = Insp.TTestClearMode.tcmRESULTS;
 }
   else
NextMode = Insp.TTestClearMode.tcmTEMPORARY;

ListCnt = FList.count();
for (; Ind< ListCnt; Ind++)
    {
Result = getItem(Ind);
Result.clearTest(NextMode);
    };

// The last cleared item, or InChild when none follow it.
return Result;
}

/**
 * Visits items from last to first; the result is false when any item cannot guess. The loop stops
 * once GuessAutoTestNumbers.Max turns negative.
 */
public boolean guessNumOfTestCombinations(TGuessAutoTestNumbers GuessAutoTestNumbers)
{
boolean Result= false;

Result = true;

for (int Ind= FList.count(); Ind-- > 0; )
    {
   if (!(getItem(Ind)  .guessNumOfTestCombinations(GuessAutoTestNumbers)))
      Result = false;
   if (GuessAutoTestNumbers.Max<0 )
      {
Result = false;
break;
   };
    };

return Result;
}

/**
 * Every list returns the same default prefix from Insp.
 */
public String getTypeNamePrefix()
{
  return Insp.DefaultTypeNamePrefix.toString();
}

}
