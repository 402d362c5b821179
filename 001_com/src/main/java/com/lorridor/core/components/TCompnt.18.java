package com.lorridor.core.components;

import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TImportPropFromCpu;
import com.lorridor.core.inspector.items.TPropList;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.system.Utils_System;

public class TCompnt extends TCompPred
 {
  public TPropList PropList;


// Looks up the test type of a user type in the user types storage
  @Override
  public String getTypeDef(StringBuffer UserType)
   {
    String Result = null;
    TAbstractStorage UserTypesFile = null;
    TStringList UserTypes = null;
    StringBuffer UsrTyp = new StringBuffer();
    StringBuffer UsrTypName = new StringBuffer();
    TObject UniqueTyp_Obj = null;

    int i = 0;

    // Returned unchanged when the storage is missing or no name matches.
    Result = "###TYPE NOT FOUND###";
    UserTypes = new TStringList();
    try
    {
     UserTypesFile = loadUST();
     if (UserTypesFile != null)
     {
      try
      {
       while (UserTypesFile.loadCorrectSection("Type"))
       {
        UsrTyp.setLength(0); UsrTyp.append(UserTypesFile.loadString("UsrType", ""));
        UsrTypName.setLength(0); UsrTypName.append(UserTypesFile.loadString("Name", ""));
        // A non-null object attached to an entry marks the type as Unique.
        UniqueTyp_Obj = UserTypesFile.loadBoolean("Unique", false) ? UserTypes : null;
        // Entries with an empty Name are skipped, so they can never match a lookup.
        if (UsrTypName.length() == 0) ;
         else if ("TRetypeType".contentEquals(UsrTyp))
          UserTypes.addObject(new StringBuffer().append(UsrTypName).append('=').append(UserTypesFile.loadString("Type", "")).toString(), UniqueTyp_Obj);
         else if ("TPointerType".contentEquals(UsrTyp))
          UserTypes.addObject(new StringBuffer().append(UsrTypName).append('=').append("pointer").toString(), UniqueTyp_Obj);
         else if ("TEnumType".contentEquals(UsrTyp))
          UserTypes.addObject(new StringBuffer().append(UsrTypName).append('=').append("16bit unsigned").toString(), UniqueTyp_Obj);
         else if ("TUserType".contentEquals(UsrTyp))
          {
           UsrTyp.setLength(0); UsrTyp.append(UserTypesFile.loadString("HWTestType", ""));
           // A TUserType is listed only when it has a non-empty HWTestType.
           if (UsrTyp.length() != 0) UserTypes.addObject(new StringBuffer().append(UsrTypName).append('=').append(UsrTyp).toString(), UniqueTyp_Obj);
          }
        UserTypesFile.loadMultiString("PreparedHint", "");
       }
      }
      finally
      {
       // The storage is released even if reading a section throws.
       SysUtils.DestroyNotNil(UserTypesFile);
       UserTypesFile = null;
      }
     }
     // Names compare case-insensitively and the first match in file order wins, so later
     // duplicates are ignored.
     for (i = 0; i <= UserTypes.count() - 1; i++)
     {
      if (SysUtils.CompareText(UserTypes.getName(i), UserType.toString()) == 0)
      {
       Result = UserTypes.getValue(i);
       break;
      }
     }
    }
    finally
    {
     SysUtils.DestroyNotNil(UserTypes);
     UserTypes = null;
    }

    return Result;
   }
  
  @Override
  public int removeItemFromList(StringBuffer ItemSymbol)
   {
    int Result = 0;

    // Stays E_FAIL when no item has the symbol or its list refuses the deletion.
    Result = Utils_System.E_FAIL;
    TInspItem InspItem = findBySymbol(ItemSymbol.toString());
    if ( ( InspItem != null ) && ( InspItem.FList.canDelItemFromList( InspItem ) ) ) {
     InspItem.FList.delItemFromList( InspItem );
     Result = Utils_System.S_OK;
    }
    return Result;
   }


// Returns a mirror group which imports Itm
  public TImportPropFromCpu findMirrorGroup(TInspItem Itm)
   {
    TImportPropFromCpu Result = null;
    TObjectList List;

    int IInd = 0;

    DelphiSystem.Assert(Itm != null, "TBean.findMirrorGroup: (Itm <> nil)");

    Result = null;
    // Walks up to the nearest enclosing item visible in other beans. With no such ancestor, the
    // result is null.
    while (Itm != null && !Itm.getIsVisibleInOtherBeans())
      Itm = Itm.FList.InItem;
    if (Itm == null) return Result;

    List = TObjectList.create();
    try
    {
     PropList.getAllItems(List, false);
     IInd = List.count();
     // Scans from the end, so the last import group in list order that lists the symbol is
     // returned.
     for (;;)
     {
      if (IInd <= 0) break;
      IInd--;
      if (List.get(IInd) instanceof TImportPropFromCpu)
       if (((TImportPropFromCpu)List.get(IInd)).FImportSymbols.indexOf(Itm.FSymbol.toString()) >= 0)
       {
        Result = ((TImportPropFromCpu)List.get(IInd));
        break;
       }
     }
    }
    finally
    {
     List.Destroy();
    }
    return Result;
   }
 }
