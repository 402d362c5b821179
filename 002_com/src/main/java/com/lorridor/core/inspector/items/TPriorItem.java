/*
 * Lets the user pick an event priority for a component, checked against the target CPU and
 * optionally tied to an interrupt priority item, FMainPriority, which is saved and restored under
 * the link key "PrioLink". getItems asks the CPU for the allowed event priority range and turns it
 * into the offered strings. When an interrupt item is linked, PriorityLess is set and PrioritySwap
 * is not, the lower bound is raised above the interrupt priority. check turns the text into
 * selectedPriorityValue through the CPU and reports an error, a warning or OK extra text. Each
 * TPLimit obtained from the CPU is destroyed once it has been used.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TVrntItem;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TPriorItem extends TVrntItem {
  @Override
  public void _init() {
    if (_init_called) return; super._init();
  }
  public TPriorItem() { super(); _init(); }


  /**
   * Copies the link as a reference, so the copy points at the same TPrioItem, together with the
   * value resolved by the last check.
   */
  public void _copy(TPriorItem _b) {
    super._copy(_b);
    this.selectedPriorityValue = _b.selectedPriorityValue;
    this.FMainPriority = _b.FMainPriority;
  }
  @Override
  public Object _clone() {
    TPriorItem _this = new TPriorItem();
    _this._copy(this);
    return _this;
  }

  public   TPriorItem( TInspList List ) {
    super( List );
    _init();
  }
  @Override
  public void init() {
    super.init();
    // A new item starts with the CPU layer's default event priority text.
    setText(DevsProc.defaultEVENTPRIOR2);
  }

  @Override
  public Types.ItemDisplayExtraText getUI_DisplayExtraText_DefaultValue() {
    return Types.ItemDisplayExtraText.getDefaultIfValueMeaningFull();
  }
  @Override
  public String getTextValue() {
    // Values of 65536 or more are shown by their low 12 bits: 65541 (0x10005) gives "5".
    if (selectedPriorityValue>=65536)
      return String.valueOf(selectedPriorityValue  & 0x0fff);
    else
      return String.valueOf(selectedPriorityValue);
  }
  @Override
  public TStringList getItems(TImgIndxsArr imageIndexes) {
    TStringList result;
    SYSTEM_PLONGINT pocetRef;
    int Pocet;
    TPLimit Limits;
    TPLimit IntrLimits;
    TPLimit MyLimitsArr;
    TIntrItem IntrItem;
    int IntrPocet;
    TCompnt bean;
    TCpu tgtCpu;

    result = null;
    Pocet = 0;
    Limits = null;
    IntrLimits = null;
    MyLimitsArr = null;
    IntrItem = null;
    IntrPocet = 0;
    // The owning component is used as the CPU when it is one; otherwise the project's target CPU
    // is used.
    bean = Beans.getBeanFromItem(this);
    boolean FlagNewArray = false;
    if ((bean!=null) && (bean instanceof TCpu)) {
      tgtCpu = (TCpu)(bean);
    } else {
      tgtCpu = FList.PE_Sts.TgtCpu;
    }
    if (tgtCpu!=null) {
      {
        // The count comes back through a reference holder, and the finally block copies it out
        // even if the call throws.
        pocetRef = new SYSTEM_PLONGINT(Pocet);
        try {
          Limits = tgtCpu.getEventPriorList(pocetRef);
        } finally {
          Pocet = pocetRef.val;
        }
      }
      // Narrowing needs a linked interrupt item, no PrioritySwap, and a resolvable interrupt
      // resource on the CPU.
      if (FMainPriority!=null && !tgtCpu.PrioritySwap) {
        IntrItem = FMainPriority.getIntrItem(new SYSTEM_PBOOLEAN(false));
        if ((IntrItem!=null) && tgtCpu.existRes(IntrItem.getText())) {
          {
            pocetRef = new SYSTEM_PLONGINT(IntrPocet);
            try {
              IntrLimits = tgtCpu.getPriority(IntrItem.getText(), pocetRef);
            } finally {
              IntrPocet = pocetRef.val;
            }
          }
          // event priorities start just above the interrupt priority
          if ((IntrLimits!=null) && (Limits.getCurFrom()<=IntrLimits.getCurFrom()) && (IntrLimits.getCurFrom()<Limits.getCurTill())) {
            // The range is changed only on PriorityLess CPUs. Limits.c is duplicated so the start
            // can be raised without touching the CPU's own data: a range from 1 till 8 with the
            // interrupt at 3 becomes 4 till 8.
            if (tgtCpu.PriorityLess) {
              MyLimitsArr = new TPLimit(Limits.c.duplicate());
              MyLimitsArr.setCurFrom(IntrLimits.getCurFrom() + 1);
              Limits.Destroy();
              Limits = MyLimitsArr;
              FlagNewArray = true;
            }
          }
          if (IntrLimits!=null) {
            IntrLimits.Destroy();
          }
        }
      }
      result = tgtCpu.getEventPriorStrList(Pocet, Limits, FMainPriority!=null);
      // The duplicated array belongs to this method, so it is destroyed and the field is cleared
      // before Limits itself is destroyed.
      if (FlagNewArray) {
        Limits.c.Destroy();
        Limits.c = null;
      }
      if (Limits!=null) {
        Limits.Destroy();
      }
    } else {
      // Without a CPU the fallback list is built without limits.
      Pocet = 0;
      Limits = null;
      result = DevsProc.devsproc_getEventPriorList(Pocet, Limits, FMainPriority!=null);
    }
    if (imageIndexes!=null) {
      // Image indexes are sized to the number of list entries so the two stay aligned.
      imageIndexes.setLen(result.count());
    }
    return result;
  }

  @Override
  public boolean isDisabled() {
    boolean Result;

    Result = super.isDisabled();
    if (!Result) {
      // The item also counts as disabled while the linked interrupt priority item is not enabled.
      if (FMainPriority!=null) {
        if (!FMainPriority.isEnabled()) {
          return true;
        }
      }
    }
    return Result;
  }
  @Override
  public void itemChanged(TInspItem Item) {
    super.itemChanged( Item );

    // Re-checks when notified with null or about the linked interrupt item; only a null
    // notification also runs autoConvertValue.
    if ((Item==null) || (Item==FMainPriority)) {
      checkIt_Ex();
    }
    if (Item==null) {
      autoConvertValue();
    }
  }
  @Override
  public void check() {
    int Pocet;
    TPLimit Limits;
    TCpu Cpu;

    Pocet = 0;
    Limits = null;
    Cpu = null;
    StringBuffer WarnMsg = new StringBuffer();
    if (isDisabled()) {
      return;
    }
    super.check();
    // Reset before resolving, so every failing path below leaves -1 (unresolved).
    selectedPriorityValue = -1;
    if (getText().length()==0) {
      setError("Unassigned event priority");
      return;
    }
    Cpu = CpuComponents.getTgtCpuFromItem(this);
    if (Cpu!=null) {
      {
        SYSTEM_PLONGINT pocetRef = new SYSTEM_PLONGINT(Pocet);
        try {
          Limits = Cpu.getEventPriorList(pocetRef);
        } finally {
          Pocet = pocetRef.val;
        }
      }
      // A count of zero means the CPU offers no event priorities; this is shown as OK, not as an
      // error.
      if (Pocet==0) {
        setExtraTextOK("priority not supported");
      } else {
        WarnMsg.setLength(0);
        if ("same as interrupt".contentEquals(getText())) {
          if (FMainPriority==null) {
            selectedPriorityValue = -1;
            setError("Interrupt priority not known");
            if (Limits!=null) {
              Limits.Destroy();
            }
            return;
          }
          // "same as interrupt" is derived from the interrupt's resolved priority. If that fails
          // and the interrupt reports "not supported" or "not used for shared RTI interrupt", the
          // default text is resolved instead.
          selectedPriorityValue = Cpu.getSameAsIntEventPriority(Pocet, Limits, FMainPriority.FSelPriority);
          if ((selectedPriorityValue<0) &&
              (("not supported".equals(FMainPriority.getExtraText())) ||
               ("not used for shared RTI interrupt".equals(FMainPriority.getExtraText())))) {
            selectedPriorityValue = Cpu.getSelEventPriorityValue(DevsProc.defaultEVENTPRIOR2, Pocet, Limits,
                                                                 FMainPriority.FSelPriority, WarnMsg);
          }
        } else {
          if (FMainPriority!=null) {
            selectedPriorityValue = Cpu.getSelEventPriorityValue(getText(), Pocet, Limits,
                                                                 FMainPriority.FSelPriority, WarnMsg );
          } else {
            // -2 stands in for the interrupt priority when no interrupt item is linked.
            selectedPriorityValue = Cpu.getSelEventPriorityValue( getText(), Pocet, Limits, -2, WarnMsg );
          }
        }
        if (selectedPriorityValue >= 0) {
          // The event priority must exceed a resolved interrupt priority unless the text is
          // "interrupts disabled". On a PriorityLess CPU with a single level (count 1, till 1) a
          // different error is given.
          if ((FMainPriority!=null) && (FMainPriority.FSelPriority>=0) &&
              !"interrupts disabled".contentEquals(getText()) &&
              ((Pocet>1) || (Limits.getCurTill()>1) || (Cpu.PriorityLess)) &&
              !Cpu.isEventPriorGtrThanIntrPrior(selectedPriorityValue, FMainPriority.FSelPriority)) {
            if ((Pocet==1) && (Limits.getCurTill()==1) && Cpu.PriorityLess) {
              setError("Selected value is not supported for this CPU");
            } else {
              setError("Event priority should be greater than interrupt priority (property: \""+
                        FMainPriority.getItemName() +
                        "\", priority="+FMainPriority.getExtraText()+")");
            }
          } else if (WarnMsg.length()!=0) {
            setWarning(WarnMsg.toString());
          } else if (selectedPriorityValue>=65536) {
            setExtraTextOK(String.valueOf(selectedPriorityValue  & 0xffff));
          } else if ((selectedPriorityValue>=4096) && (FMainPriority!=null)
                     && ("same as interrupt".contentEquals(getText()))) {
            setExtraTextOK(FMainPriority.getText());
          } else {
            setExtraTextOK(String.valueOf(selectedPriorityValue  & 0xfff));
          }
        } else {
          setError("Error in settings");
        }
      }
      if (Limits!=null) {
        Limits.Destroy();
      }
    } else {
      // With no CPU there is no error and the extra text is cleared.
      setExtraTextOK("");
    }
  }

  public void autoConvertValue() {
    TStringList Itms;

    Itms = getItems(null);
    try {
      // Rewrites only a text that is missing from the list, contains "priority" (indexOf + 1 > 0
      // means it was found) and has "interrupts enabled" on offer; the list is destroyed in the
      // finally block.
      if ((Itms!=null) && (Itms.indexOf(getText()) < 0) && (1+getText().indexOf("priority") > 0) && (Itms.indexOf("interrupts enabled".toString()) >= 0)) {
        setText("interrupts enabled");
      }
    } finally {
        if(Itms != null) { Itms.Destroy(); Itms=null; }
    }
  }
  @Override
  public void loadState(TAbstractStorage strg, int options) {
    super.loadState( strg, options );
    // Conversion runs only for enabled items.
    if (isEnabled()) {
      autoConvertValue();
    }
  }

  @Override
  public void loadItem(TAbstractStorage Strg) {
    super.loadItem( Strg );
    // Empty stored text falls back to the default priority text.
    if (getText().length()==0) {
      setText(DevsProc.defaultEVENTPRIOR2);
    }
  }
  @Override
  public void loadLinks(TAbstractStorage Strg) {
    super.loadLinks( Strg );
    // Uses the same "PrioLink" key that saveLinks writes.
    FMainPriority = (TPrioItem)(loadLink( Strg, "PrioLink",
                                        FMainPriority));
  }
  @Override
  public void saveLinks(TAbstractStorage Strg) {
    super.saveLinks( Strg );
    saveLink( Strg, "PrioLink", FMainPriority);
  }
  @Override
  public void makeDefines(TMP_Bindings mpBinding) {
    if (isDisabled()) {
      return;
    }
    super.makeDefines(mpBinding);
  }
  @Override
  public String getIdSymbol() {
    // A symbol of exactly "Priority" inside an item list is prefixed with the enclosing item's id:
    // "X" gives "XPriority".
    if (getSymbol().equals("Priority") && getList()!=null && getList().InItem!=null)
    {
      return ""+getList().InItem.getIdSymbol()+"Priority";
    } else
    return super.getIdSymbol();
  }
  public TPrioItem FMainPriority;
  /**
   * -1 until check resolves a value; only check sets it.
   */
  private int selectedPriorityValue;
}
