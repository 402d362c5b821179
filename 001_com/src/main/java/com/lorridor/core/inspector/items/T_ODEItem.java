/*
 * Validates the open-drain setting of a port or pin and stores the resolved mode symbol in
 * FSymbolValue. When the item has its own periphery, check reads that periphery's access bits
 * directly. Without one, getODE_Access collects every port item whose FDrainOpen points back at
 * this item and intersects their access bits. In both cases the requested mode from
 * getRequestedODE is resolved through DevsProc.selectODE_Mode, and check_checkPortPins counts
 * individual pins that reject it. getSelectedODE repeats the same resolution without reporting
 * messages, and setText maps "no open drain" onto "push-pull" where the enum offers the latter.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public class T_ODEItem extends TPrphCtrl
{

  public void _init()
  {
    if (_init_called)
      return;
    super._init();
  }

  public  T_ODEItem()
  {
    _init();
  }

  /**
   * INTERNAL: Copies a object of same type from _origin.
   * Use with caution. Either override function to make
   * member by member copy, or use this with no member object.
   * @param _origin T_ODEItem
   */
  public void _copy(T_ODEItem _origin)
  {
    super._copy(_origin);
  }

  /**
   * INTERNAL: Returns a copy of the object.
   * @return Object
   */
  public Object _clone()// override
  {
    T_ODEItem result = new T_ODEItem();
    result._copy(this);
    return result;
  }

  public T_ODEItem(TInspList List)
  {
    super(List);
    _init();
  }

  /**
   * Returns the linked port found last in a backward scan, which is the one with the lowest list
   * index, or null if none is found. AllInput becomes false once any linked port has no direction
   * or a direction index other than 0. With no linked ports, AllInput stays true and Access keeps
   * the base set.
   */
  public TPrphItem getODE_Access(byte [] Access /* array [0..31] of byte*/, SYSTEM_PBOOLEAN AllInput, TObjectList PortItems)
  {
    TPrphItem result = null;
    TInspItem Item = null;
    int Ind = 0;
    result = null;
    AllInput.val = true;
    // Access is first reset to the fixed base set, so whatever the caller passed in never affects
    // the intersection.
    System.arraycopy(Devices.CPU_DEVICES_ODE_ODEEnable_ODE_PULLUP, 0, Access, 0, 32);
    TInspList List = getMainList();
    // If the main list belongs to a component, that component's PropList is searched instead.
    if ((List instanceof TCompntList) && (((TCompntList) List).getBean() != null)) {
      List = ((TCompnt)((TCompntList) List).getBean()).PropList;
    }
    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
    if ((List != null) && (List.getCount() > 0) && (MainCpu != null)) {
      // This method is meant only for items without their own periphery; check and getSelectedODE
      // call it only in that case.
      DelphiSystem.Assert(FPeriphery == null, "T_ODEItem.getODE_Access: (FPeriphery = nil)");
      TObjectList ItmsList = TObjectList.create();
      try {
        List.getAllItems(ItmsList, false);
        Ind = ItmsList.count();
        while (Ind > 0) {
          Ind --;
          Item = ((TInspItem)ItmsList.get(Ind));
          // A port counts only if it names this item as its drain-open control and the target CPU
          // knows its text as a resource.
          if ((Item instanceof TPortItem) && (((TPortItem)Item).FDrainOpen == this) && MainCpu.existRes(((TPortItem)Item).getText())) {
            result = (TPrphItem)Item;
            // Access keeps only the bits present both in itself and in this port's access set, so
            // each extra port can only narrow the allowed modes.
            System.arraycopy(SYSTEM.MulSet(Access , ((TPortItem)Item).getPrphAccess() , 32), 0, Access, 0, 32);
            if (PortItems != null) {
              PortItems.add(Item);
            }
            if ( !(((TPortItem)result).FDirection != null && ((TPortItem)result).FDirection.FIndex == 0))
              AllInput.val = false;
          }
        }
      } finally {
        ItmsList.Destroy();
      }
    }
    return result;
  }

  /**
   * Counts the child IO pins of Item whose own attributes make the requested mode resolve to
   * ode_ERROR. It returns 0 at once while FInsideGetItems is set.
   */
  public int check_checkPortPins(TCpu MainCpu, TPrphItem Item)
  {
    int result = 0;
    result = 0;
    if (FInsideGetItems)
    return result;
    TStringList Chlds = MainCpu.getChilds(Item.getText(), Devices.CPU_DEVICES_Pin_IOport, Devices.EMPTY_DEVICE, null);
    int ChInd = Chlds.count();
    while (ChInd > 0) {
      ChInd --;
      if (Cmpnts.TODE_Mode.ode_ERROR == DevsProc.selectODE_Mode(getRequestedODE(), MainCpu.getResAttr(Chlds.get(ChInd)))) {
        result ++;
      }
    }
    Chlds.Destroy();
    return result;
  }

  public void check()//  override
  {
    TCpu MainCpu = null;
    int WarnPins = 0;
    byte [] Access = new byte [32];
    StringBuffer ErrStr = new StringBuffer();
    TObjectList PortItems = null;
    int PInd = 0;
    boolean AllInput = false;
    super.check();
    if (FIndex >= 0) {
    //---------------------------------------------- open drain
      AllInput = true;
      WarnPins = 0;
      ErrStr.setLength(0);
      ErrStr.append("Port does not support selected open drain");
      MainCpu = CpuComponents.getTgtCpuFromItem(this);
      Cmpnts.TODE_Mode ReqODE = getRequestedODE();
      Cmpnts.TODE_Mode ODE;
      do {
        if ((FPeriphery != null) && (MainCpu != null)) {
          // AllInput starts true; an assigned periphery that is not a port with direction index 0
          // clears it.
          if (!(FPeriphery instanceof TPortItem) || ((TPortItem)FPeriphery).FDirection == null || ((TPortItem)FPeriphery).FDirection.FIndex != 0) {
            AllInput = false;
          }
          if (MainCpu.existRes(FPeriphery.getText())) {
            System.arraycopy(FPeriphery.getPrphAccess() , 0, Access, 0, 32);
            ODE = DevsProc.selectODE_Mode(ReqODE, Access);
            // Pins are counted only when the mode is valid for the whole port, access bit 104 is
            // set, and the port is not input-only.
            if ((ODE != Cmpnts.TODE_Mode.ode_ERROR) && SYSTEM.TestBit(Access , 104, 256) && !AllInput) {
              WarnPins += check_checkPortPins(MainCpu, FPeriphery);
            }
          } 
          else {
            // An unknown resource replaces the default error text, so the message names the real
            // cause.
            ErrStr.setLength(0);
            ErrStr.append("Invalid pin/port");
            ODE = Cmpnts.TODE_Mode.ode_ERROR;
          }
        } 
        else {
          PortItems = TObjectList.create();
          try {
            SYSTEM_PBOOLEAN allInputRef = new SYSTEM_PBOOLEAN(AllInput);
            // SYSTEM_PBOOLEAN carries AllInput by reference, and the result is copied back
            // afterwards.
            getODE_Access(Access, allInputRef, PortItems);
            AllInput = allInputRef.val;
            ODE = DevsProc.selectODE_Mode(ReqODE, Access);
            PInd = PortItems.count();
            while (PInd > 0) {
              PInd --;
              if ((ODE != Cmpnts.TODE_Mode.ode_ERROR) && !AllInput && SYSTEM.TestBit(((TPortItem)PortItems.get(PInd)).getPrphAccess() , 104, 256)) {
                WarnPins += check_checkPortPins(MainCpu, ((TPortItem)PortItems.get(PInd)));
              }
            }
          } finally {
            PortItems.Destroy();
          }
        }
        // The loop runs at most twice. If every pin is an input and an explicitly requested mode
        // fails, it retries once with ode_AUTOSELECT, and on that second pass this exit condition
        // always holds.
        if (!(AllInput && (ODE == Cmpnts.TODE_Mode.ode_ERROR) && (ReqODE != Cmpnts.TODE_Mode.ode_AUTOSELECT))) {
          break;
        }
        DelphiSystem.Assert(AllInput, "T_ODEItem.check: AllInput");
        DelphiSystem.Assert(ODE == Cmpnts.TODE_Mode.ode_ERROR, "T_ODEItem.check: (ODE = ode_ERROR)");
        ReqODE = Cmpnts.TODE_Mode.ode_AUTOSELECT;
      } while ( !false);
      // The symbol is written even when ODE is ode_ERROR.
      FSymbolValue.setLength(0);
      FSymbolValue.append(DevsProc.odeToSymbol(ODE));
      // The input-only case is checked before the error case, so an unresolvable mode on input
      // pins still reports OK.
      if (AllInput) {
        setExtraTextOK("The settings is irrelevant for input direction");
      } else if (ODE == Cmpnts.TODE_Mode.ode_ERROR) {
        setError(ErrStr.toString());
      } else if (WarnPins > 0) {
        if (FPeriphery != null) {
          setWarning("Selected open drain is not supported for " + String.valueOf(WarnPins) + " pins of the port " + FPeriphery.getText());
        } else {
          setWarning("Selected open drain is not supported for " + String.valueOf(WarnPins) + " pin(s) of the selected ports");
        }
      } else {
        setExtraTextOK(getText());
      }
    } else {
      setError("Unassigned open drain");
    }
  }

  /**
   * Uses the same access sources as check but counts no pins and sets no messages. For input-only
   * ports, an ode_ERROR result falls back to the automatically selected mode.
   */
  public Cmpnts.TODE_Mode getSelectedODE()
  {
    Cmpnts.TODE_Mode result;
    byte [] Access = new byte [32];
    TPrphItem PrphItm = null;
    boolean AllInput = false;
    if (FPeriphery != null) {
      PrphItm = FPeriphery;
      System.arraycopy(FPeriphery.getPrphAccess() , 0, Access, 0, 32);
      AllInput = (PrphItm instanceof TPortItem) && (((TPortItem)PrphItm).FDirection != null && ((TPortItem)PrphItm).FDirection.FIndex == 0);
    } 
    else {
      SYSTEM_PBOOLEAN allInputRef = new SYSTEM_PBOOLEAN(AllInput);
      getODE_Access(Access, allInputRef, null);
      AllInput = allInputRef.val;
    }
    result = DevsProc.selectODE_Mode(getRequestedODE(), Access);
    // inputs only: fall back to the automatically selected mode
    if ((result == Cmpnts.TODE_Mode.ode_ERROR) && AllInput) {
      result = DevsProc.selectODE_Mode(Cmpnts.TODE_Mode.ode_AUTOSELECT, Access);
    }
    return result;
  }

  /**
   * Known texts are matched first, and both "push-pull" and "no open drain" give odeOFF. Any other
   * text uses FIndex as an ordinal into TODE_Mode, so index 2 yields values()[2]. A negative index
   * gives odeOFF.
   */
  public Cmpnts.TODE_Mode getRequestedODE()
  {
    Cmpnts.TODE_Mode result;
    if ("push-pull".contentEquals(getText())) {
      result = Cmpnts.TODE_Mode.odeOFF;
    } else if ("open drain".contentEquals(getText())) {
      result = Cmpnts.TODE_Mode.odeON;
    } else if ("open drain with pull-up".contentEquals(getText())) {
      result = Cmpnts.TODE_Mode.odePULLUP;
    } else if ("no open drain".contentEquals(getText())) {
      result = Cmpnts.TODE_Mode.odeOFF;
    } else {
      if (FIndex < 0) {
        result = Cmpnts.TODE_Mode.odeOFF;
      } else {
        result = Cmpnts.TODE_Mode.values()[FIndex];
      }
    }
    return result;
  }

  public void setText(String NewText)//override
  {
    // When the enum offers "push-pull", the text "no open drain" is stored as "push-pull" so it
    // matches an existing item. The assert requires that the enum does not list both texts.
    if (("no open drain").contentEquals(NewText) && (FTypeSpec != null) && 
        (((TEnumSpec)FTypeSpec).FItems.indexOf("push-pull") >= 0)) {
      DelphiSystem.Assert(((TEnumSpec)FTypeSpec).FItems.indexOf("no open drain") < 0, "T_ODEItem.setText: TEnumSpec(FTypeSpec).FItems.indexOf('no open drain') < 0");
      super.setText("push-pull");
    } else {
      super.setText(NewText.toString());
    }
  }

}
