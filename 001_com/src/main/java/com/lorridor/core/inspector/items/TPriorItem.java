/*
 * Holds an event priority, optionally tied to an interrupt priority item through FMainPriority.
 * getItems and check take the CPU from the owning bean when that bean is a TCpu, and otherwise
 * from the target CPU in the list status. check turns the text into FPriorVal using the CPU's
 * event priority count and limits, and checks it against the main item's FSelPriority, reporting
 * an error, a warning or display text. getTextValue derives the emitted value from FPriorVal.
 * autoConvertValue replaces unknown texts that contain "priority" with "interrupts enabled" after
 * loading and after a general change.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TPriorItem extends TVrntItem 
{
    /**
     * Set by check; -1 means unresolved.
     */
    public int FPriorVal;
    /**
     * Stored as "PrioLink"; when the linked item is not enabled, this item counts as disabled.
     */
    public TPrioItem FMainPriority;

    public void _init() 
      {
      if (_init_called) return; // _init was already called
      super._init();
      }
    
    public TPriorItem() 
      {
      super();
      _init();
      }
    public void _copy(TPriorItem _origin) 
      {
      super._copy(_origin);
      FPriorVal = _origin.FPriorVal;
      FMainPriority = _origin.FMainPriority;
      }
    public Object _clone() { TPriorItem dest = new TPriorItem(); dest._copy(this); return dest; }
    
    public TPriorItem(TInspList List) 
      {
      super(List);
      _init();
      }

    public void init() 
      {
      super.init();
      setText(DevsProc.defaultEVENTPRIOR2);
      }

    public String getTextValue() 
      {
      StringBuffer Result = new StringBuffer();
      // e.g. 0x10007 yields "7" (only the low 12 bits), 0x1003 is below the threshold and yields
      // "4099", and -1 yields "-1".
      if (FPriorVal >= 0x10000)
        {
        Result.setLength(0); Result.append(String.valueOf(FPriorVal & 0xFFF));
        }
      else
        {
        Result.setLength(0); Result.append(String.valueOf(FPriorVal));
        }
      return Result.toString();
      }

    /**
     * Event limits come from the CPU. When a main priority exists and the CPU does not set
     * PrioritySwap, they may be narrowed by the interrupt's own limits before the string list is
     * built.
     */
    public TStringList getItems() 
      {
      TStringList Result = null;
      int Pocet = 0;
      TPLimit Limits = null, IntrLimits = null, MyLimitsArr = null;
      TIntrItem IntrItem = null;
      int IntrPocet = 0;
      TCpu Cpu = null;
      boolean _Exists = false;
      TCompnt Bean = Beans.getBeanFromItem(this);
      boolean FlagNewArray = false;
      if (Bean != null && (Bean instanceof TCpu))
        Cpu = (TCpu)Bean;
      else
        Cpu = (TCpu)FList.PE_Sts.TgtCpu;
      if (Cpu != null)
        {
        SYSTEM_PLONGINT pocetRef = new SYSTEM_PLONGINT(Pocet);
        Limits = Cpu.getEventPriorList(pocetRef); Pocet = pocetRef.val;
        if (FMainPriority != null && !Cpu.PrioritySwap) // ignore interrupt priority limits if priority switch between interrupt
          {
          SYSTEM_PBOOLEAN existsRef = new SYSTEM_PBOOLEAN(_Exists);
          IntrItem = FMainPriority.getIntrItem(existsRef); _Exists = existsRef.val;
          if (IntrItem != null && Cpu.existRes(IntrItem.getText()))
            {
            SYSTEM_PLONGINT intrPocetRef = new SYSTEM_PLONGINT(IntrPocet);
            IntrLimits = Cpu.getPriority(IntrItem.getText(), intrPocetRef); IntrPocet = intrPocetRef.val;
            // e.g. event limits starting at 0 and an interrupt range starting at 3 make the event
            // list start at 4, but only on a PriorityLess CPU and only when the interrupt's start
            // lies inside the event range.
            if (IntrLimits != null && Limits.getCurFrom() <= IntrLimits.getCurFrom() && IntrLimits.getCurFrom() < Limits.getCurTill() && Cpu.PriorityLess) 
              // it's not possible to select same priority as Interrupt priority, because fixed priority then clash with it
              {
              MyLimitsArr = new TPLimit(Limits.c.duplicate());  // Limits can be array, so correct by copy of array
              MyLimitsArr.setCurFrom(IntrLimits.getCurFrom() + 1L);
              Limits.Destroy(); Limits = MyLimitsArr;  FlagNewArray = true;
              }
            if (IntrLimits != null)
              IntrLimits.Destroy();
            }
          }
        Result = Cpu.getEventPriorStrList(Pocet, Limits, FMainPriority != null);
        // For the narrowed copy, the duplicated array is destroyed and cleared before the copy
        // itself is destroyed.
        if (FlagNewArray) 
          { 
          Limits.c.Destroy(); Limits.c = null;
          }
        if (Limits != null)
          Limits.Destroy();
        }
      else
        {
        // Without any CPU, the DevsProc list is built from a zero count and null limits.
        Pocet = 0;
        Limits = null;
        Result = DevsProc.devsproc_getEventPriorList(Pocet, Limits, FMainPriority != null);
        }
      return Result;
      }

    public boolean isDisabled() 
      {
      boolean Result = false;
      Result = super.isDisabled();
      if (!Result && FMainPriority != null && !FMainPriority.isEnabled())
        Result = true;
      return Result;
      }

    public void itemChanged(TInspItem Item) 
      {
      super.itemChanged(Item);
    
      // Rechecks after a general change or a change of the main priority; the value conversion
      // runs only on a general change.
      if (Item == null || Item == FMainPriority)
        checkIt_Ex();
      if (Item == null) autoConvertValue();
      }
    public void check() 
      {
      int Pocet = 0;
      TPLimit Limits = null;
      TCompPred Bean = null;
      TCpu Cpu = null;
      StringBuffer WarnMsg = new StringBuffer(); // warning message
      // Disabled items skip validation entirely and keep their previous FPriorVal.
      if (isDisabled()) return;
      super.check();

      FPriorVal = -1;
      if (getText().length() == 0)
        {
        setError("Unassigned event priority");
        }
      else
        {
        Bean = Beans.getBeanFromItem(this);
        if (Bean != null && (Bean instanceof TCpu))
          Cpu = (TCpu)Bean;
        else
          Cpu = (TCpu)FList.PE_Sts.TgtCpu;
        if (Cpu != null)
          {
          SYSTEM_PLONGINT pocetRef = new SYSTEM_PLONGINT(Pocet);
          Limits = Cpu.getEventPriorList(pocetRef); Pocet = pocetRef.val;
          if (Pocet == 0) //priority not supported
            {
            setExtraTextOK(new String("priority not supported"));
            }
          else
            {
            WarnMsg.setLength(0);
            if ( new String("same as interrupt").contentEquals(getText()))
              {
              // "same as interrupt" needs the main priority item; the early return still releases
              // Limits.
              if (FMainPriority == null)
                {
                FPriorVal = -1;
                setError("Interrupt priority not known");
                if (Limits != null)
                  Limits.Destroy();
                return;
                }
              else
                {
                FPriorVal = Cpu.getSameAsIntEventPriority(Pocet, Limits, FMainPriority.FSelPriority);
                // When the interrupt has no usable priority, the default event priority text is
                // resolved against the same limits.
                if (FPriorVal < 0 && (new String("not supported").contentEquals(FMainPriority.getExtraText()) || 
                                      new String("not used for shared RTI interrupt").contentEquals(FMainPriority.getExtraText())))
                  // fall back to the default event priority
                  {
                  FPriorVal = Cpu.getSelEventPriorityValue(DevsProc.defaultEVENTPRIOR2, Pocet, Limits, FMainPriority.FSelPriority, WarnMsg);
                  }
                }
              }
            else
            if (FMainPriority != null)
              FPriorVal = Cpu.getSelEventPriorityValue(getText(), Pocet, Limits, FMainPriority.FSelPriority, WarnMsg);
            else
              FPriorVal = Cpu.getSelEventPriorityValue(getText(), Pocet, Limits, -2, WarnMsg);
            if (FPriorVal >= 0)
            {
            // Reports an error only when the interrupt priority is resolved, the text is not
            // "interrupts disabled", more than one level is possible, and the CPU does not rank
            // the event above the interrupt.
            if (FMainPriority != null && FMainPriority.FSelPriority >= 0 && !new String("interrupts disabled").contentEquals(getText()) && 
               (Pocet > 1 || Limits.getCurTill() > 1 || Cpu.PriorityLess) &&  // required that we have more then one priority level, if no priority or just single priority value that checking should not success
                !(Cpu.isEventPriorGtrThanIntrPrior(FPriorVal, FMainPriority.FSelPriority)))
              {
              // A PriorityLess CPU with a single level gets a separate message.
              if (Pocet == 1 && Limits.getCurTill() == 1 && Cpu.PriorityLess)
                setError("Selected value is not supported for this CPU");
              else
                setError("Event priority should be greater than interrupt priority (property: \"" + FMainPriority.getItemName() + 
                                "\", priority=" + FMainPriority.getExtraText() + ')');
              }
            else if (WarnMsg.length() != 0)
              setWarning(WarnMsg.toString());
            else
              if (FPriorVal >= 0x10000)
              {
              setExtraTextOK(String.valueOf(FPriorVal & 0xFFFF));
              }
              else
              if (FPriorVal >= 0x1000 && FMainPriority != null && new String("same as interrupt").contentEquals(getText())) // bit 12 set
                setExtraTextOK(FMainPriority.getText());
              else
                setExtraTextOK(String.valueOf(FPriorVal & 0xFFF));
            }
            else
              setError("Error in settings");
            }
          if (Limits != null)
            Limits.Destroy();
          }
        else
          {
          setExtraTextOK(new String(""));
          }
        }
      }

    public void autoConvertValue() 
      { // replaces an unknown "...priority..." value by "interrupts enabled" when that is offered
      TStringList Itms = getItems();
      try
      {
      if (Itms != null && Itms.indexOf(getText()) < 0)
        if (1 + getText().indexOf("priority") > 0)
          if (1 + Itms.indexOf(new String("interrupts enabled")) > 0)
            setText("interrupts enabled");
      }
      finally
        { if (Itms != null) Itms.Destroy(); }
      }

    public void loadState(TAbstractStorage Strg) 
      {
      super.loadState(Strg);
      // Disabled items keep their loaded text unchanged.
      if (isEnabled()) autoConvertValue();
      }
    public void loadItem(TAbstractStorage Strg) 
      {
      super.loadItem(Strg);
      // An empty stored text falls back to the default event priority.
      if (getText().length() == 0)
        setText(DevsProc.defaultEVENTPRIOR2);
      }
    public void saveItem(TAbstractStorage Strg) 
      {
      super.saveItem(Strg);
      }
    public void loadLinks(TAbstractStorage Strg) 
      {
      super.loadLinks(Strg);
      FMainPriority = (TPrioItem)(loadLink(Strg, "PrioLink", FMainPriority));
      }
    public void saveLinks(TAbstractStorage Strg) 
      {
      super.saveLinks(Strg);
      saveLink(Strg, "PrioLink", FMainPriority);
      }
    public void makeDefines() 
      {
      // Disabled items produce no defines.
      if (isDisabled()) return;
      super.makeDefines();
      }
}
