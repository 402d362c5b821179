/*
 * Holds an interrupt's priority selection, paired with an interrupt item through two links:
 * FInterrupt here and FIntPriority on the interrupt side. getIntrItem finds the paired interrupt,
 * either from the stored link or by scanning every item of the main list. getItems and check then
 * ask the target CPU for that interrupt's priority count and limits. getItems uses them to build
 * the choice list, and check uses them to turn the selected text into FSelPriority and the
 * symbolic value FSymbolValue. check calls do_changed only when FSelPriority ends up different
 * from its value before the check.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TPrioItem extends TVrntItem 
{
    /**
     * Returned by getTextValue; check resets it to "undef" and then sets it to a number, the
     * selected text or a reason text.
     */
    public StringBuffer FSymbolValue;
    /**
     * When set, getItems removes its first five entries; it is stored under "HWPriorOnly" only
     * when true.
     */
    public boolean FHW_PrioritiesOnly;
    /**
     * Link to the paired interrupt item, stored as "IntrLink"; when null, getIntrItem searches the
     * main list instead.
     */
    public TIntrItem FInterrupt;
    /**
     * Numeric priority computed by check; -1 (set by init and at the start of every check) means
     * not resolved, and values at or above 0x1000 make check show the selected text instead of a
     * number.
     */
    public int FSelPriority;

    public void _init() 
      {
      if (_init_called) return; // _init was already called
      super._init();
      FSymbolValue = new StringBuffer();
      }
    
    public TPrioItem() 
      {
      super();
      _init();
      }
    public void _copy(TPrioItem _origin) 
      {
      super._copy(_origin);
      // The contents are copied into this item's own buffer, so the clone's symbol value does not
      // share the origin's buffer.
      FSymbolValue.setLength(0); FSymbolValue.append(_origin.FSymbolValue);
      FHW_PrioritiesOnly = _origin.FHW_PrioritiesOnly;
      FInterrupt = _origin.FInterrupt;
      FSelPriority = _origin.FSelPriority;
      }
    public Object _clone() { TPrioItem dest = new TPrioItem(); dest._copy(this); return dest; }
    public TPrioItem(TInspList List) 
      {
      super(List);
      _init();
      }

    public void init() 
      {
      super.init();
      FSelPriority = -1;
      }
    
    public void assign(TPersistent Source) 
      {
      // Only the interrupt link is taken here; all other state is copied by super.assign.
      if (Source instanceof TPrioItem)
        FInterrupt = ((TPrioItem)Source).FInterrupt;
      super.assign(Source);
      }

    public String getTextValue() 
      {
      return FSymbolValue.toString();
      }

    /**
     * With a CPU and a resolved interrupt, getPriority fills Pocet and Limits for the interrupt
     * name. Without an interrupt, the CPU list is built for an empty name with Pocet 0 and null
     * Limits, and without a CPU the DevsProc default list is used. Callers in this class destroy
     * the returned list.
     */
    public TStringList getItems() 
      {
      TStringList Result = null;
      int Pocet = 0;
      boolean _Exists = false;
      Pocet = 0;
      TPLimit Limits = null;
      TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
      SYSTEM_PBOOLEAN existsRef = new SYSTEM_PBOOLEAN(_Exists);
      TIntrItem Intr = getIntrItem(existsRef); _Exists = existsRef.val;
      if (Intr != null && MainCpu != null) 
        {
        SYSTEM_PLONGINT pocetRef = new SYSTEM_PLONGINT(Pocet);
        Limits = MainCpu.getPriority(Intr.getText(), pocetRef); Pocet = pocetRef.val;
        }
      if (MainCpu != null)
      {
      if (Intr != null)
        Result = MainCpu.getIntPriorList(Intr.getText(), Pocet, Limits);
      else
        Result = MainCpu.getIntPriorList("", Pocet, Limits);
      }
      else
        Result = DevsProc.default_getPriorList(Pocet, Limits, false, false);

      // Limits is only needed to build the list, so it is released here.
      if (Limits != null)
        Limits.Destroy();
      if (FHW_PrioritiesOnly)
        {
        // "default" is inserted at index 5 so it becomes the first entry once the five leading
        // entries are removed, e.g. [a,b,c,d,e,p0,p1] turns into [default,p0,p1]; it is skipped
        // when the CPU returns "#" for the DefaultPriority register.
        if (MainCpu != null && Intr != null && !new String("#").contentEquals(MainCpu.getSpecialRegisterByFunction(Intr.getText(), "DefaultPriority", true)))
          {
          // A default priority register is accepted only for an interrupt whose priority count is
          // above zero.
          DelphiSystem.Assert((Pocet > 0), "Interrupt vector cannot specify special register \"DefaultPriority\" if it does not support priority");
          Result.insert(5, new String("default"));
          }
        // drop the first five entries
        for (Pocet = 5;Pocet != 0;Pocet --) Result.delete(0);
        }
      return Result;
      }

    public void loadItem(TAbstractStorage Strg) 
      {
      super.loadItem(Strg);
      // Defaults to false when the key is absent, which matches saveItem writing only true values.
      FHW_PrioritiesOnly = Strg.loadBoolean("HWPriorOnly", false);
      }
    public void saveItem(TAbstractStorage Strg) 
      {
      super.saveItem(Strg);
      if (FHW_PrioritiesOnly) Strg.saveBoolean("HWPriorOnly", true);
      }
    public void loadLinks(TAbstractStorage Strg) 
      {
      super.loadLinks(Strg);
      FInterrupt = (TIntrItem)(loadLink(Strg, "IntrLink", FInterrupt));
      // After relinking, an item that is in error is checked again, so the error reflects the
      // restored link.
      if (get_Error() && FInterrupt != null) checkIt();
      }
    public void saveLinks(TAbstractStorage Strg) 
      {
      super.saveLinks(Strg);
      saveLink(Strg, "IntrLink", FInterrupt);
      }

    public void itemChanged(TInspItem Item) 
      {
      super.itemChanged(Item);
      // A null Item stands for a general change; otherwise only a change of the linked interrupt
      // matters.
      if (Item == null || Item == FInterrupt)
        {
        // "default" is filled in only for an empty, editable, hardware-only item with a linked
        // interrupt and a target CPU, while MCU init allows automatic setting, and only if the CPU
        // does not return "#" for DefaultPriority.
        if (getText().length() == 0 && FHW_PrioritiesOnly && !getReadOnly() && FInterrupt != null && FList.PE_Sts.TgtCpu != null
                          && !FList.PE_Sts.McuInit_NotAutoSetISRbeforeAutoconnect)
          if ( !new String("#").contentEquals(
                 ((TCpu)FList.PE_Sts.TgtCpu).getSpecialRegisterByFunction(FInterrupt.getText(), "DefaultPriority", true))
             ) setText("default");
        checkIt_Ex();
        }
      }
    /**
     * Without FInterrupt, scans all items from last to first for a TIntrItem whose FIntPriority is
     * this item. Exists becomes true on any such match, but only a match with non-empty text is
     * returned, so Exists can be true with a null result. With FInterrupt set, that link is
     * returned and an error is set if its back link does not point here.
     */
    public TIntrItem getIntrItem(SYSTEM_PBOOLEAN Exists) 
      {
      TIntrItem Result = null;
      TInspItem Itm = null;
      TObjectList List = null;
      int Ind = 0;
      if (FInterrupt == null)
        {
        Result = null;
        Exists.val = false;
        List = TObjectList.create();
        try
        {
        getMainList().getAllItems(List, false);
        for (Ind = List.count() - 1; Ind >= 0; Ind --)
          {
          Itm = (TInspItem)(List.get(Ind));
          if (Itm instanceof TIntrItem)
            if (((TIntrItem)Itm).FIntPriority == this)
              {
              Exists.val = true;
              if (((TIntrItem)Itm).getText().length() != 0) 
                return (TIntrItem)Itm;
              }
          }
        }
        finally { List.Destroy(); }
        }
      else
        {
        Result = FInterrupt;
        Exists.val = true;
        if (FInterrupt.FIntPriority != this)
          setError("Error in the component: Invalid priority item settings (compare link from priority to interrupt and link from interrupt to priority)");
        }
      return Result;
      }

    public void check() 
      {
      int Pocet = 0;
      TPLimit Limits = null;
      TStringList SList = null;
      boolean SomeInt = false;
      // The reset to "undef" and -1 happens before any early return; OldSelPriority lets the end
      // of check call do_changed only on a real change.
      FSymbolValue.setLength(0); FSymbolValue.append("undef");
      int OldSelPriority = FSelPriority;
      FSelPriority = -1;
      super.check();

      TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
      SYSTEM_PBOOLEAN existsRef = new SYSTEM_PBOOLEAN(SomeInt);
      TIntrItem IntItm = getIntrItem(existsRef); SomeInt = existsRef.val;
      if (MainCpu != null) 
        {
        // if interrupt not exists then no priority
        if (SomeInt && (IntItm == null || IntItm.getText().length() == 0))
          {
          FSymbolValue.setLength(0); FSymbolValue.append(new String("peripheral does not support interrupt"));
          setExtraTextOK(new String("peripheral does not support interrupt"));
          if (IntItm != null && IntItm.FIntSrcPeriphery != null && (IntItm.FIntSrcPeriphery instanceof TCfpiItem))
            ((TCfpiItem)(IntItm.FIntSrcPeriphery)).checkInt();
          if (OldSelPriority != FSelPriority) do_changed();
          return;
          }
        // normal interrupt resource 
        if (IntItm != null)
          {
          SYSTEM_PLONGINT pocetRef = new SYSTEM_PLONGINT(Pocet);
          Limits = MainCpu.getPriority(IntItm.getText(), pocetRef); Pocet = pocetRef.val;
          // With a priority count of 0, the interrupt name decides the message; a shared RTI
          // interrupt is valid only while the current text is still in the choice list.
          if (Pocet == 0) //priority not supported
            {
            if (IntItm.getText().length() == 0)
              setExtraTextOK(new String(""));
            else if (new String("Shared RTI interrupt").contentEquals(IntItm.getText()))
              {
              SList = getItems();
              try
              {
              if (SList.indexOf(getText()) < 0)
                setError("Error in priority setting");
              else
                setExtraTextOK(new String("not used for shared RTI interrupt"));
              }
              finally
                { if (SList != null) SList.Destroy(); }
              }
            else if (new String("no overflow mode").contentEquals(IntItm.getText()))
              setExtraTextOK(new String("counter holds maximal value"));
            else
              {
              if (MainCpu.PrioritySupported)
                {
                FSymbolValue.setLength(0); FSymbolValue.append(new String("non maskable interrupt or priority not supported"));
                setExtraTextOK(new String("non maskable interrupt or priority not supported"));
                }
              else
                {
                FSymbolValue.setLength(0); FSymbolValue.append(new String("not supported"));
                setExtraTextOK(new String("not supported"));
                }
              }
            }
          else
            {
            if (getText().length() == 0)
              {
              setError("Unassigned priority");
              }
            else
              {
              // e.g. "default" with a DefaultPriority register of "3" gives 3, while a non-numeric
              // register gives -1 and so the error below.
              if (new String("peripheral does not support interrupt").contentEquals(getText()))
                FSelPriority = 0;
              else if (new String("default").contentEquals(getText()))
                FSelPriority = SysUtils.StrToIntDef(MainCpu.getSpecialRegisterByFunction(IntItm.getText(), "DefaultPriority", true), -1);
              else
                FSelPriority = MainCpu.getSelPriorityValue(getText(), Pocet, Limits);
              if (FSelPriority < 0)
                setError("Unpossible to set requested priority");
              else if (FSelPriority >= 0x1000) // bit 12
                { 
                setExtraTextOK(getText());
                FSymbolValue.setLength(0); FSymbolValue.append(getText());
                }
              else
                {
                FSymbolValue.setLength(0); FSymbolValue.append(String.valueOf(FSelPriority));
                setExtraTextOK(MainCpu.getIntPriority4DisplayOnly(FSelPriority));
                }
              }
            }
          if (Limits != null)
            Limits.Destroy();
          }
        else
          {
          setError("Unassigned interrupt");
          }
        }
      else
        {
        setExtraTextOK(new String(""));
        }

      // A read-only hardware-only item still in error is reconnected automatically when the CPU
      // offers exactly one priority whose range has equal bounds.
      if (get_Error() && getItemReadOnly() && MainCpu != null && IntItm != null)
        if (FHW_PrioritiesOnly)
          {
          SYSTEM_PLONGINT pocetRef = new SYSTEM_PLONGINT(Pocet);
          Limits = MainCpu.getPriority(IntItm.getText(), pocetRef); Pocet = pocetRef.val; pocetRef = null;
          if (Pocet == 1 && Limits.getCurFrom() == Limits.getCurTill()) // fixed priority
            this.autoconnect(null, false, false, false);
          SysUtils.DestroyNotNil(Limits);  Limits = null;
          }
      if (OldSelPriority != FSelPriority) do_changed();
      }
    
    public boolean isVisibleForDisplay(Insp.TViewItemLevel ViewItemLevel, int Mode) 
      {
      boolean Result = false;
      Result = super.isVisibleForDisplay(ViewItemLevel, Mode);
      TCpu Cpu = CpuComponents.getTgtCpuFromItem(this);
      // Hidden below expert level when the CPU has no interrupt priorities or check marked the
      // priority "not supported".
      if ((Cpu != null && Cpu.NoInterruptPriority) || 
          new String("not supported").contentEquals(FExtraText)) // interrupts without priority
        if (ViewItemLevel.isLssThan(Insp.TViewItemLevel.itvlEXPERT))
          Result = false;
      return Result;
      }
    
    public void makeDefines() 
      {
      // No defines are made when check left one of its reason texts as the symbolic value.
      if (!new String("non maskable interrupt or priority not supported").contentEquals(getTextValue()) && 
          !new String("not supported").contentEquals(getTextValue()) && 
          !new String("peripheral does not support interrupt").contentEquals(getTextValue()) 
         )
        super.makeDefines();
      }

    public PEtypes.TAutoConnectResult autoconnect(TStringList ResList, boolean SetEvenBad, boolean SetAnotherGoodFromList, boolean KeepReadOnly) 
      {
      TStringList Itms = null;
      boolean WasHWPrio = false;
      StringBuffer TmpStr = new StringBuffer();
      PEtypes.TAutoConnectResult Result = super.autoconnect(ResList, SetEvenBad, SetAnotherGoodFromList, KeepReadOnly);
      if (KeepReadOnly && getUserReadOnly() && !getItemReadOnly() && getText().length() != 0)
        return Result; // we need keep this user selection intact
      // && binds tighter than ||, so this is either an empty text during MCU init or an error in
      // hardware-only mode.
      if (getText().length() == 0 && FList.PE_Sts.McuInit || get_Error() && FHW_PrioritiesOnly)
        {
        WasHWPrio = FHW_PrioritiesOnly;
        try
        {
        // Forces hardware-only mode so getItems returns the trimmed list; finally restores the
        // previous flag even if getItems throws.
        FHW_PrioritiesOnly = true;
        Itms = getItems();
        if (Itms != null && Itms.count() > 0)
          {
          TmpStr.setLength(0); TmpStr.append(Itms.get(0));
          // The first offered entry is set, and acrSET is reported only when it differs from the
          // current text.
          if ( !new String(this.getText()).contentEquals(TmpStr) )
            {
            this.setText(TmpStr.toString());
            Result = PEtypes.TAutoConnectResult.acrSET;
            }
          }
        if (Itms != null) Itms.Destroy();
        }
        finally { FHW_PrioritiesOnly = WasHWPrio; }
        }
      return Result;
      }
}
