/*
 * A list item whose new children are built from a text definition, read either from the buffered
 * copy in BufferFileContent or from the file named by FItemsType. newItem loads that text into a
 * storage and creates a child of the class named in its "ListItem" section. It adds the child to
 * FChilds, loads its data and links, and names it. It then applies any FItemTestSetting test data
 * before marking the list changed. setItemsFile destroys all existing children whenever the file
 * name changes, and saveItem and loadItem persist the buffer with the item.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.ClassRegistration;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TListItemFromFile extends TListItem {
  /**
   * When not null, newItem reads the definition from a copy of this list instead of from disk;
   * loadItem creates it only when the storage holds a BufferFileContent entry.
   */
  public TStringList BufferFileContent;

  
  public void _init() {
    if (_init_called) { return; }

    super._init();
  };
  public TListItemFromFile() { _init(); }
  public void _copy(TListItemFromFile origin)
  {
    super._copy(origin);

    // The buffer is copied, so the clone and the origin each own their own list.
    BufferFileContent = null;
    if (origin.BufferFileContent != null) {
      BufferFileContent = new TStringList();
      BufferFileContent.assign(origin.BufferFileContent);
    }
  }
  public Object _clone() { TListItemFromFile dest = new TListItemFromFile(); dest._copy(this); return dest; }


  public TListItemFromFile(TInspList List)
  {
    super(List);
    _init();

  }

  public void Destroy()
  {
    SysUtils.DestroyNotNil(BufferFileContent); BufferFileContent = null;
    
    super.Destroy();
  }


  /**
   * The file path is kept in FItemsType; this getter and setItemsFile expose it as the items file.
   */
  public String  getItemsFile() { return FItemsType.toString(); }
  public void         setItemsFile(String NewValue)
  {
    // The comparison ignores case, so changing only the case keeps the children. A real change
    // destroys every child first, always taking index 0, because do_destroy takes the child out of
    // FChilds; the loop ends when the count reaches zero.
    if (!SysUtils.SameText(NewValue.toString(), FItemsType.toString())) {
      {
        for (; FChilds.getCount() > 0;) {
        {
          if (FChilds.getItem(0) != null) {
            FChilds.getItem(0).do_destroy();
          }
        }; }
      }
      FItemsType.setLength(0); FItemsType.append(NewValue);
      // check runs after the new path is stored, so it sees the new value and an empty child list.
      check();
    }
  }
  public void saveItem(TAbstractStorage Strg)
  {
    super.saveItem(Strg);
    if (BufferFileContent != null) {
      Strg.saveText("BufferFileContent", BufferFileContent);
    }
  }
  public void loadItem(TAbstractStorage Strg)
  {
    super.loadItem(Strg);
    if (Strg.isCorrectName("BufferFileContent")) {
      if (BufferFileContent == null) {
        BufferFileContent = new TStringList();
      }
      Strg.loadText("BufferFileContent", BufferFileContent);
    }
  }
  /**
   * Returns the new child, or null when adding is disabled, the list is full, the file can't be
   * found or any step throws; exceptions are logged here, not rethrown.
   */
  public TInspItem newItem()
  {
    TInspItem Result = null;
    TStringList StrList = null;
    StringBuffer ClsName = new StringBuffer();
    StringBuffer FilePath = new StringBuffer();
    StringBuffer ExMsg = new StringBuffer();
    TAbstractStorage Strg = null;
    boolean ItemTypeAsSection = false;
    TStringList ItemTestSetting = null;
    TInspItem ItmSmb = null;
    TInspItem ChItm = null;
    StringBuffer Sect = new StringBuffer();
    int SetLine = 0;
    
    Result=null;
    TLinePos Line = new TLinePos();
    try
    {
      // Insp_CanAddItems is cleared while a child loads below, so any newItem call made during
      // that load returns null instead of nesting.
      if (InspItms.Insp_CanAddItems) {
        // A negative FMaxItems means no limit; e.g. with FMaxItems 3 and three children the call
        // only beeps and returns null.
        if ((FMaxItems < 0) || (FChilds.getCount() < FMaxItems)) {
          if (BufferFileContent != null) {
            // A copy is used because StrList is destroyed at the end of loading, while the buffer
            // must survive for later calls.
            StrList = new TStringList();
            StrList.assign(BufferFileContent);
          }
          else{
            FilePath.setLength(0); FilePath.append(FItemsType);
            // Fall back to a path relative to the compilers directory
            if (!Idea2Text.sysfile_Exists(FList.PE_Sts,FilePath.toString())) {
              {
                StringBuffer fullPath = new StringBuffer();
                fullPath.append(Config.reldirCMPLRS); fullPath.append(FilePath); FilePath.setLength(0); FilePath.append(fullPath);
              }
            }
            // An empty path, or one still missing after the prefix, is logged and null is returned
            // without touching the list.
            if ((FilePath.length() == 0) || !Idea2Text.sysfile_Exists(FList.PE_Sts,FilePath.toString())) {
              Utils_Console.logConsole_Internal(new StringBuffer("Critical Error: Cannot create list item of ").append(getItemNameSymbol()).append(" from file: ").append(FItemsType).toString());
              return null;
            }
            StrList = Idea2Text.loadSysFileToStringList(FList.PE_Sts, FilePath.toString());
          }
          if (StrList != null) {
            Strg = null;
            // Drawing and the main list stay locked for the whole load and are released in
            // finally, in reverse order.
            getMainList().disableDraw();
            getMainList().lock();
            try
            {
              // The storage takes the list by reference and may replace it
              SYSTEM_PPOINTER strListRef = new SYSTEM_PPOINTER(StrList);
              Strg = Utils_StorageTxt.createStorageForFileLoading(strListRef);
              // Reading the reference back keeps StrList pointing at whatever list the storage now
              // holds, which is the one the finally block destroys.
              StrList = (TStringList) strListRef.getValUnchecked();
              // The item class comes either from a nested section name or from a Type entry;
              // ItemTypeAsSection records which, because the two layouts are finished differently
              // below.
              if (!Strg.loadCorrectSection("ListItem")) {
                throw ExceptionDelphi.Create("Error in file format");
              }
              if (Strg.isCorrectSection()) {
                ClsName.setLength(0); ClsName.append(Strg.loadSection()); ItemTypeAsSection = true;
              }
              else{
                ClsName.setLength(0); ClsName.append(Strg.loadString("Type", "")); ItemTypeAsSection = false;
              }
              Result = ClassRegistration.createNewInspItemClass(ClsName.toString(), FChilds);
              if (Result == null) {
                throw ExceptionDelphi.Create("Unknown item type: " + ClsName.toString());
              }
              // The child is added before its data loads, so it is already in FChilds while
              // loading; on failure the catch block destroys it.
              FChilds.add(Result);
              InspItms.Insp_CanAddItems = false;
              try
              {
                TInspItem EXPR;
                EXPR=Result;
                EXPR.loadItem(Strg);
                // In the section layout the rest of the class section is skipped; in the Type
                // layout the links follow directly and the item loads them itself.
                if (ItemTypeAsSection) {
                  Strg.skipUntilSectionEnd("", ClsName.toString());
                }
                else{
                  EXPR.loadLinks(Strg);
                }
                // An optional Links section is loaded through the child's own list and then
                // skipped up to its EndOfLinks marker.
                if (Strg.loadCorrectSection("Links")) {
                  Result.FList.loadAllLinks(Strg, Result);
                  Strg.skipUntilSectionEnd("EndOfLinks", "Links");
                }
                if (FItemsName.length() != 0) {
                  // With a first index the name gets a running number: FItemsName "Item", first
                  // index 1 and a third child (count 3) give 1+3-1, so "Item3".
                  if (getItemsNameFirstIndex() < 0) {
                    Result.setItemName(FItemsName.toString());
                  }
                  else{
                    Result.setItemName(new StringBuffer().append(FItemsName).append(String.valueOf(getItemsNameFirstIndex() + FChilds.getCount() - 1)).toString());
                  }
                }
                if (FItemsSymb.length() != 0) {
                  Result.FSymbol.setLength(0); Result.FSymbol.append(FItemsSymb);
                }
                // The symbol is renamed with FItemsNestId plus the zero-based position, e.g. nest
                // id "N" gives "N2" for the third child.
                renameItmSymbol(Result, 0, new StringBuffer().append(FItemsNestId).append(String.valueOf(FChilds.getCount()-1)));
              }
              catch (Exception LoadEx)
              {
                // A child that failed to load is removed from the child list again.
                Result.do_destroy();
                throw LoadEx;
              }
              finally
              {
                // Restored in finally so that a failed load doesn't leave adding disabled.
                InspItms.Insp_CanAddItems = true;
              }
              if (!FChildsChangedDisabled) {
                FChilds.itemChanged(null);
              }
            }
            finally
            {
              getMainList().unlock();
              getMainList().enableDraw();
              if (StrList != null) {
                StrList.Destroy();
              }
              if (Strg != null) {
                Strg.Destroy();
              }
            }
          }
          // Test settings apply only when FItemTestSetting has lines; a copy is edited, so the
          // template itself stays unchanged.
          if ((FItemTestSetting != null) && (FItemTestSetting.count() > 0)) {
            Line.L=0;
            ItemTestSetting = new TStringList();
            try
            {
              ItemTestSetting.addStrings(FItemTestSetting);
              // Replace item symbols ending with '0' by the symbols of the actual child items
              if ((Result instanceof TGrupPrev) && (FChilds.getCount() > 1)) {
                ItmSmb = ((TGrupPrev)Result).FChilds.getItem(0);
                for (;;) {
                  Sect.setLength(0); Sect.append(Utils_StrList.loadSection(ItemTestSetting,Line));
                  // The scan stops at an empty section name, at "_end_" or past the last line.
                  if (!((Sect.length() != 0) && !"_end_".contentEquals(Sect) && (Line.L < ItemTestSetting.count()))) break;
                  if ("ItemTest".contentEquals(Sect) && Utils_StrList.isCorrectName(ItemTestSetting,Line,"ItemSymbol")) {
                    SetLine = Line.L;
                    Sect.setLength(0); Sect.append(Utils_StrList.loadString(ItemTestSetting, Line, "ItemSymbol", ""));
                    if ((Sect.length() > 0) && (Sect.charAt(Sect.length()-1) == '0') && (ItmSmb != null)) {
                      ItemTestSetting.put(SetLine, new StringBuffer().append("ItemSymbol=").append(ItmSmb.FSymbol).toString());
                    }
                    if ((ItmSmb instanceof TListItem)) {
                      ((TListItem)ItmSmb).check();
                    }
                    ItmSmb = FChilds.getNextItem(ItmSmb, true);
                  }
                }
                Line.L=0;
              }
              {
                SYSTEM_PPOINTER itemTestRef = new SYSTEM_PPOINTER(ItemTestSetting);
                Strg = Utils_StorageTxt.createStorageForFileLoading(itemTestRef);
                ItemTestSetting = (TStringList) itemTestRef.getValUnchecked();
              }
              if (Strg.loadCorrectSection("ItemTestSetting")) {
                Result.loadTest(Strg);
              }
              Strg.Destroy();
              // checkTest runs on the child and then on each direct child of a group child, even
              // when no ItemTestSetting section was found.
              Result.checkTest();
              if ((Result instanceof TGrupPrev) && (((TGrupPrev)Result).FChilds != null) && (((TGrupPrev)Result).FChilds.getCount() > 0)) {
                for (ChItm = ((TGrupPrev)Result).FChilds.getItem(0); ChItm != null; ChItm = ((TGrupPrev)Result).FChilds.getNextItem(ChItm, false)) {
                  ChItm.checkTest();
                }
              }
            }
            finally
            {
              if (ItemTestSetting != null) {
                ItemTestSetting.Destroy();
              }
            }
          }
          // These run after every add attempt that passed the limit check, with changed() skipped
          // while child-change notification is disabled.
          if (!FChildsChangedDisabled) {
            changed();
          }
          setButtonIcons();
          updStatusSign();
        }
        else{
          Insp.error_Beep();
        }
      }
    }
    catch (Exception Ex)
    {
      // Any failure yields null; the logged message names FilePath, which stays empty when the
      // buffer was used.
      Result = null;
      if (PEDebug.isFSLdebug()) {
        Ex.printStackTrace();
      }
      ExMsg = new StringBuffer().append(Ex.getMessage());
      Utils_Console.logConsole_CDE(new StringBuffer("Property TListItemFromFile ").append(getItemNameSymbol()).append(": Failed to open file ").append(FilePath).append("\rReason: ").append(ExMsg).toString());
    }
    Line.Destroy();
    return Result;
  }
  public void assign(TPersistent Source)
  {
    TListItemFromFile Item = null;
    
    super.assign(Source);
    if ((Source instanceof TListItemFromFile)) {
      Item = (TListItemFromFile)Source;
      // The path is copied through setItemsFile, which destroys this item's children when the
      // paths differ in more than case.
      setItemsFile(Item.FItemsType.toString());
    }
  }
}
