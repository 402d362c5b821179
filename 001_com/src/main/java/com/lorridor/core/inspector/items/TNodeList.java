/*
 * An inspector list tied to a project node that tracks two error flags: errors not caused by TS2
 * messages and errors that come only from TS2 messages. changedErrorText recomputes them from the
 * top-level items and passes the change on to the node and the base list. clearTs2Messages strips
 * TS2 messages from every item and reruns it only when some item lost its error. The list also
 * suppresses drawing during check, runs global-value checks on every global item, and forces
 * display mode 0 for a disabled node.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TNodeList extends TInspList {
  public TPrjNode Node;
  public boolean ErrorInTS2;
  public boolean ErrorWithoutTS2;

  public void _init()
  {
    if (_init_called) { return; }

    super._init();
  };
  public TNodeList() { _init(); }
  public void _copy(TNodeList origin) {
    super._copy(origin);
    ErrorInTS2 = origin.ErrorInTS2;
    ErrorWithoutTS2 = origin.ErrorWithoutTS2;
    Node = origin.Node;
  }
  public Object _clone() { TNodeList dest = new TNodeList(); dest._copy(this); return dest; }

  public TNodeList(TPrjNode ANode, TPE_Sts APE_Sts)
  {
    super(APE_Sts);
    _init();

    Node = ANode;
  }
  public boolean check()
  {
    boolean Result = false;
    
    disableDraw();
    try
    {
      Result = super.check();
    }
    finally
    {
      enableDraw();
    }
    return Result;
  }
  public boolean containsAnyError(boolean IgnoreTs2Errors)
  {
    boolean Result = false;
    
    // E.g. with only TS2 errors present this is false when they are ignored and true otherwise.
    Result = ErrorWithoutTS2 || (!IgnoreTs2Errors && ErrorInTS2);
    return Result;
  }
  public void clearTs2Messages()
  {
    int Ind = 0;
    TInspItem Itm = null;
    boolean AnyChange = false;
    TObjectList ItmsList = TObjectList.create();
    try
    {
      // Items are walked from last to first; AnyChange is set only when an item had an error and
      // has none after its TS2 message is cleared.
      getAllItems(ItmsList, true);
      Ind = ItmsList.count();
      for (; Ind > 0;) {
        Ind--;
        Itm = (TInspItem)ItmsList.get(Ind);
        if (Itm.containsTs2Message()) {
          if (Itm.get_Error()) {
            Itm.clearTs2Message();
            if (!Itm.get_Error()) {
              AnyChange = true;
            }
          }
          else{
            Itm.clearTs2Message();
          }
        }
      }
    }
    finally
    {
      ItmsList.Destroy();
    }
    // ErrorInTS2 is cleared unconditionally, and both flags are recomputed only if some error
    // disappeared.
    ErrorInTS2 = false;
    if (AnyChange) {
      changedErrorText();
    }
  }
  public void changedErrorText()
  {
    int Ind = 0;
    TInspItem CurItm = null;
    
    // Top-level items are scanned from the last. An item with only TS2 errors sets ErrorInTS2,
    // while the first item failing containsAnyError(true), which ignores TS2 errors, sets
    // ErrorWithoutTS2 and ends the scan. ErrorInTS2 is only ever set here, never reset.
    ErrorWithoutTS2 = false;
    for (Ind = getCount() - 1; Ind >= 0; ) {
      CurItm = getItem(Ind);
      if (CurItm.containsAnyError(false)) {
        if (CurItm.containsAnyError(true)) {
          ErrorWithoutTS2 = true;
          break;
        }
        else{
          ErrorInTS2 = true;
        }
      }
      Ind--;
    }
    // The node is notified before the base list.
    if (Node != null) {
      Node.changedErrorText();
    }
    super.changedErrorText();
  }
  public void checkGlobalValues(boolean AutoChange, boolean LoadingEnabled)
  {
    int Ind = 0;
    TObjectList List = TObjectList.create();
    
    try
    {
      getAllItems(List, false);
      // Only TGlblItem entries among all items are checked; the others are skipped.
      for (Ind = 0; Ind < List.count(); Ind++) {
        if (((TInspItem)List.get(Ind)) instanceof TGlblItem) {
          ((TGlblItem)List.get(Ind)).checkItemGlblValue(AutoChange, LoadingEnabled);
        }
      }
    }
    finally
    {
      List.Destroy();
    }
  }
  public void addItemsForDisplay(TStringList ToItems, SYSTEM_PPOINTER Depths, int DepthOffset, boolean FromOtherBean, int Mode)
  {
    if ((Node != null) && !Node.getEnabled()) {
      Mode = 0;
    }
    super.addItemsForDisplay(ToItems, Depths, DepthOffset, FromOtherBean, Mode);
  }
}
