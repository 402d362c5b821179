package com.lorridor.core.inspector.items;

import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;

import mhc.runtime.pas.SYSTEM;

/**
 * Data width item: checks the selected width against the linked parity item and the serial
 * channel's 256-bit access set.
 */
public class TWordWdthItem extends TPrphCtrl
{

  public TPariItem FPari ;

  @Override
  public void _init()
  {
    if (_init_called)
      return;
    super._init();
  }

  public  TWordWdthItem()
  {
    _init();
  }

  /**
   * INTERNAL: Copies a object of same type from _origin.
   * Use with caution. Either override function to make
   * member by member copy, or use this with no member object.
   * @param _origin TWordWdthItem
   */
  public void _copy(TWordWdthItem _origin)
  {
    super._copy(_origin);
    // The parity link is copied by reference, so the clone shares the parity item with its origin.
    FPari = _origin.FPari;
  }

  /**
   * INTERNAL: Returns a copy of the object.
   * @return Object
   */
  public Object _clone()// override
  {
    TWordWdthItem result = new TWordWdthItem();
    result._copy(this);
    return result;
  }

  public TWordWdthItem(TInspList List)
  {
    super(List);
    _init();
  }

  public void itemChanged(TInspItem Item)//override
  {
    super.itemChanged(Item);
    // Only a change of the linked parity item triggers a recheck of the width.
    if (Item == FPari) {
      checkIt_Ex();
    }
  }

  @Override
  public void check()
  {
    byte [] Access = new byte [32];
    super.check();
    // The parity item is linked once, on first check, and only for serial peripheries; a link set
    // earlier is kept.
    if ((FPari == null) && (FPeriphery != null) && (FPeriphery instanceof TSeriItem)) {
    // This item is assigned to data width => FParity is used
      FPari = ((TSeriItem)FPeriphery).FParity;
    }
    // Parity type
    Hw_Items.TPariType Parita;
    // A negative parity index counts as no parity, so values() is never indexed with -1.
    if ((FPari != null) && (FPari.FIndex >= 0)) {
      Parita = Hw_Items.TPariType.values()[FPari.FIndex];
    }
    else {
      Parita = Hw_Items.TPariType.pariNONE;
    }

    if (FIndex < 0) {
      //no data width selected (or wrong)
      setError("Unassigned data width");
    } 
    else if (((Parita == Hw_Items.TPariType.pariWAKEUP_SW) || 
              (Parita == Hw_Items.TPariType.pariWAKEUP_HW)) && 
             ((Hw_Items.INDEX_2_WORD_WIDTH[FIndex] & 0xFF) != 111)) {
      //wake-up is available only with 9-bit communications
      setError("Wake-up function is supported only with 9-bit communications");
    } 
    else if ((FPeriphery == null) || (FPeriphery.getText().length() == 0) || (CpuComponents.getTgtCpuFromItem(this) == null)) {
      //don't check the selected value
      setExtraTextOK(getText());
    } 
    else {
      // TestBit and MulSet below read all 32 bytes (256 bits), so the full access set is taken.
      System.arraycopy(FPeriphery.getPrphAccess() , 0, Access , 0, 32);
    // check if wake-up master is supported
      if ((Parita == Hw_Items.TPariType.pariWAKEUP_SW_master) && ((Hw_Items.INDEX_2_WORD_WIDTH[FIndex] & 0xFF) == 111) && !SYSTEM.TestBit(Access , 157, 256)) 
      { 
        setError("Wake-up function is supported only with 9-bit communications");
      } 
      else if ((Parita == Hw_Items.TPariType.pariODD_HW) || (Parita == Hw_Items.TPariType.pariEVEN_HW)) {
        // parita hardware
        if (((Hw_Items.INDEX_2_PARITY_HW_WIDTH[FIndex] & 0xFF) == 123) || !SYSTEM.TestBit(Access , (Hw_Items.INDEX_2_PARITY_HW_WIDTH[FIndex] & 0xFF), 256)) {
          // The entry 123 in the hardware parity table fails the width at once, without testing an
          // access bit.
          setError("Serial channel \"" + FPeriphery.getText() + "\" does not support selected data width with parity");
        } else {
          setExtraTextOK(getText());
        }
      } 
      else if ((Parita == Hw_Items.TPariType.pariODD_SW) || (Parita == Hw_Items.TPariType.pariEVEN_SW)) {
        // parita software
        if (((Hw_Items.INDEX_2_PARITY_HW_WIDTH[FIndex] & 0xFF) != 123) && 
            (SYSTEM.TestBit(Access , (Hw_Items.INDEX_2_PARITY_HW_WIDTH[FIndex] & 0xFF), 256) || 
             (SYSTEM.MemCmp((byte[]) SYSTEM.MulSet(Hw_Items.INDEX_2_PARITY_SW_WIDTH[FIndex] , Access , 32), Hw_Items.INDEX_2_PARITY_SW_WIDTH[FIndex] , 32) == 0))) {
          // Software parity passes if the hardware parity bit is available, or if every bit of the
          // software parity mask is present in Access.
          setExtraTextOK(getText());
        } else {
          setError("Serial channel \"" + FPeriphery.getText() + "\" does not support selected data width with parity");
        }
      } 
      else if (SYSTEM.TestBit(Access , (Hw_Items.INDEX_2_WORD_WIDTH[FIndex] & 0xFF), 256)) { 
        // without parita
        setExtraTextOK(getText());
      } else {
        setError("Serial channel \"" + FPeriphery.getText() + "\" does not support selected data width");
      }
    }
    FSymbolValue.setLength(0);
    // The symbol is the index plus 4; for example, index 0 gives "4" and index 5 gives "9". It is
    // written even when the check set an error.
    FSymbolValue.append(String.valueOf((0 + FIndex) + 4));
  }

}
