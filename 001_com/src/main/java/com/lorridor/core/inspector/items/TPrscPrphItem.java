/*
 * Peripheral item tied to a prescaler periphery type, whose row in PRSC_PRPH_ITEM_PPT_2_ACCESS
 * becomes FAccess. It can be linked to an AD resolution item. When read-only, itemChanged takes
 * its text from the target CPU: either the child of the father item's text, or the only resource
 * matching the access sets. A change to the linked AD resolution item sets the timing check flag
 * on the owning bean. The type is stored by name, and the AD resolution link is stored with the
 * other links.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;

public class TPrscPrphItem extends TPrphItem
{
  public TADrsItem FADresolution;

  public Tmg_Items.TPrscPrphType FPrescalerPeripheryType = Tmg_Items.TPrscPrphType.pptAD;

  public void _init()
  {
    if (_init_called) return;
    super._init();
  }

  public TPrscPrphItem()
  {
    _init();
  }

  public void _copy(TPrscPrphItem _origin)
  {
    super._copy(_origin);
    this.FADresolution = _origin.FADresolution;
    this.FPrescalerPeripheryType = _origin.FPrescalerPeripheryType;
  }

  public Object _clone()
  {
    TPrscPrphItem dest = new TPrscPrphItem();
    dest._copy(this);
    return dest;
  }

  public TPrscPrphItem(TInspList List)
  {
    super(List);
    _init();
  }

  public void init()
  {
    super.init();
    // Setting the type here also reloads FAccess. Allocation and popup icons start off.
    setPrscPrphType(Tmg_Items.TPrscPrphType.pptAD);
    setAllocate(false);
    FIconPopup = false;
  }

  public void itemChanged(TInspItem Item)
  {
    TStringList List = null;
    TCpu MainCpu = null;

    super.itemChanged(Item);
    // All reactions are skipped while PE_Sts.CDE is set.
    if (!getPE_Sts().CDE)
    {
      //! selects peripheral based on his controller or vice versa - must exists in list ...
      MainCpu = CpuComponents.getTgtCpuFromItem(this);
      
      // Text is filled in only for read-only items, and only on a general update with null or when
      // the father item changed.
      if (getItemReadOnly() && (MainCpu != null) &&
         ((Item == null) || ((FFather != null) && (FFather == Item))))
      {
        if (FFather != null)
          setText(MainCpu.getChild(FFather.getText(), FAccess, FNotAccess));
        else
        {
          List = MainCpu.getRes(FAccess, FNotAccess, null);
          try
          {
            // Text is set only when exactly one resource matches; zero or several matches leave it
            // empty.
            if ((List.count() == 1))
                setText(List.get(0));
            else
                setText("");
          }
          finally
          {
            List.Destroy();
          }
        }
      }
      //! Adresolution is change we need to recalculate timing
      if (Item != null && Item == FADresolution)
        Beans.getBeanFromItem(this).setCheckTimingFlag(true);
    }
  }

  public void loadItem(TAbstractStorage Strg)
  {
      StringBuffer Str = new StringBuffer();
      Tmg_Items.TPrscPrphType PPT = Tmg_Items.TPrscPrphType.pptAD;

      super.loadItem(Strg);
  
      Str.setLength(0);
      // The current type's name is the default, so a missing key maps back to the same type.
      Str.append(Strg.loadString("PrscPrphType",
                      (Tmg_Items.PPT2String[FPrescalerPeripheryType.ordinal()]).toString()));
      // The loop stops one short of the end, so the last type is never compared. For example, with
      // three types, a name matching neither of the first two ends on the third.
      PPT = Tmg_Items.TPrscPrphType.pptAD;
      // search the type by its stored name, the last type is the fallback
      while (PPT.ordinal() < Tmg_Items.TPrscPrphType.values().length - 1 && !(new String(Str)).contentEquals(Tmg_Items.PPT2String[PPT.ordinal()]))
          PPT = PPT.next();

      setPrscPrphType(PPT);
  }

  public void saveItem(TAbstractStorage Strg, int options)
  {
    super.saveItem(Strg, options);
    Strg.saveString("PrscPrphType", (Tmg_Items.PPT2String[FPrescalerPeripheryType.ordinal()]).toString());
  }

  public void loadLinks(TAbstractStorage Strg)
  {
    super.loadLinks(Strg);
    FADresolution = (TADrsItem)loadLink(Strg, "ADresLink", FADresolution);
  }

  public void saveLinks(TAbstractStorage Strg)
  {
    super.saveLinks(Strg);
    saveLink(Strg, "ADresLink", FADresolution);
  }

  public void setPrscPrphType(Tmg_Items.TPrscPrphType Value)
  {
      // The type's row is copied element by element into FAccess, 32 entries, so FAccess needs at
      // least 32 slots and does not share the table row.
      FPrescalerPeripheryType = Value;
      
      // access set belonging to the prescaler periphery type
      System.arraycopy(Tmg_Items.PRSC_PRPH_ITEM_PPT_2_ACCESS[Value.ordinal()], 0, FAccess, 0, 32);
  }

}
