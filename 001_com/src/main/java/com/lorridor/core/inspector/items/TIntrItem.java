/*
 * Represents one interrupt-vector assignment in the inspector. It keeps four bit flags in
 * FIntrFlags and an interrupt type, and from them builds the access masks FAccess, FNotAccess and
 * FVariantAccess, which filter candidate interrupts offered by the target CPU. Links to a priority
 * item and a source peripheral feed the validation in checkValue and the automatic naming in
 * itemChanged. Allocation and change events register the chosen name with the target CPU through
 * set_Int, and remove it through reset_Int. Flags and type persist through loadItem/saveItem, and
 * the two links through loadLinks/saveLinks.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;

import mhc.runtime.pas.SYSTEM;

public class TIntrItem extends TPrphItem {
  
  /* interrupt flags: 1 requested, 2 used, 4 used only once, 8 reset enabled */
  public int FIntrFlags;

  /**
   * Interrupt priority item.
   * Auxiliary inspector items are used either for setting UIController properties or
   * for component communication. This link specifies priority item for this interrupt.
   * Link to priority item can be NULL if interrupt has no selectable priority.
   */
  public TPrioItem FIntPriority;
  /**
   * Auxiliary inspector items are used either for setting UIController properties or
   * for component communication. This link specifies source peripheral for this interrupt.
   */
  public TPrphItem FIntSrcPeriphery;
  /**
   * Whenever the type changes, setIntType has to run so that the access masks are rebuilt; _copy
   * assigns this field directly and does not rebuild them.
   */
  public Hw_Items.TIntrType FIntrType = Hw_Items.TIntrType.intrNORMAL;



  //-----------------------------------------------------------------------------
  // public property access routines

  public boolean getIntRequested() {
    // Reports bit 1 of FIntrFlags; the other getters test bits 2, 4 and 8 in the same way.
    if ((1 & FIntrFlags) != 0) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Sets or clears only bit 1, so the other flags are kept; for example flags 10 with Value false
   * stay 10, and with Value true become 11.
   */
  public void setIntRequested(boolean Value) {
    if (Value) FIntrFlags |= 1;
    else FIntrFlags &= ~1;
  }

  public boolean getIntResetEnabled() {
    if ((8 & FIntrFlags) != 0) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Reset permission feeds into the masks, so after the bit changes the current type is applied
   * again.
   */
  public void setIntResetEnabled(boolean Value) {
    if (Value) FIntrFlags |= 8;
    else FIntrFlags &= ~8;
    // Without this call FNotAccess would still reflect the old reset permission until the next
    // type change.
    setIntType(FIntrType);
  }

  public Hw_Items.TIntrType getIntType() {
    return FIntrType;
  }

  /**
   * Copies row NewType.ordinal() of the two type tables, 32 entries each, into FAccess and
   * FNotAccess, replacing every previous entry.
   */
  public void setIntType(Hw_Items.TIntrType NewType) {
    FIntrType = NewType;
    int /* integer */ arrayI; // array indexer
    for (arrayI = 0; arrayI < 32; arrayI++) {
      FAccess[arrayI] = Hw_Items.INTR_ITEM_INTR_TYPE_2_ACCESS[NewType.ordinal()][arrayI];
      FNotAccess[arrayI] = Hw_Items.INTR_ITEM_INTR_TYPE_2_NOT_ACCESS[NewType.ordinal()][arrayI];
    }
    // Must run after the table copy; otherwise the copy would overwrite the forced bit.
    if (!getIntResetEnabled()) {
      /* reset interrupts are not allowed unless enabled */
      SYSTEM.SetBitRange(FNotAccess, 43, 43, 255);
    }
    // Only the CFPI type gets a variant mask, taken from the free-run table; every other type
    // zeroes it so that a mask left from an earlier CFPI setting does not linger.
    if (NewType == Hw_Items.TIntrType.intrCFPI) {
      for (arrayI = 0; arrayI < 32; arrayI++) {
        FVariantAccess[arrayI] = Hw_Items.CPU_DEVICES_INTR_CFPI_FREERUN_ACCESS[arrayI];
      }
    } else {
      for (arrayI = 0; arrayI < 32; arrayI++) {
        FVariantAccess[arrayI] = 0;
      }
    }
  }

  public boolean getIntUsed() {
    if ((2 & FIntrFlags) != 0) {
      return true;
    } else {
      return false;
    }
  }

  public void setIntUsed(boolean Value) {
    if (Value) FIntrFlags |= 2;
    else FIntrFlags &= ~2;
  }

  /**
   * checkValue reads this flag to decide whether sharing the interrupt with another user is an
   * error.
   */
  public boolean getIntUsedOnlyOnce() {
    if ((4 & FIntrFlags) != 0) {
      return true;
    } else {
      return false;
    }
  }

  public void setIntUsedOnlyOnce(boolean Value) {
    if (Value) FIntrFlags |= 4;
    else FIntrFlags &= ~4;
  }

  

  
  //-----------------------------------------------------------------------------
  @Override
  public void _init() {
    // The guard makes repeated calls no-ops, so both constructors can call it safely.
    if (_init_called) {
      return;
    }
    super._init();
  }

  /**
   * Constructor. Set items attributes default values.
   */
  public TIntrItem() {
    _init();
  }
  
  /**
   * Both links are copied by reference, so the copy and the original point to the same priority
   * and peripheral items.
   */
  public void _copy(TIntrItem _origin) {
    super._copy(_origin);
    FIntrFlags = _origin.FIntrFlags;
    FIntPriority = _origin.FIntPriority;
    FIntSrcPeriphery = _origin.FIntSrcPeriphery;
    FIntrType = _origin.FIntrType;
  }
  
  @Override
  public Object _clone() {
    // Builds a default item first, then overwrites its state from this one through _copy.
    TIntrItem dest = new  TIntrItem();
    dest._copy(this);
    return dest;
  }    
  
  /**
   * Constructor.
   * @param List list owner
   */
  public TIntrItem(TInspList List) {
    super(List);
    _init();
  }
  
  //--------------------------------------------------------------------------
  // UI iface
  
  /**
  * initialize the instance.
  */
  @Override
  public void init() {
    // Sets bits 1 and 2 and resets the type to normal, which rebuilds the masks; bits 4 and 8 keep
    // whatever values they already had.
    super.init();
    setAllocated(false);
    setIntRequested(true);
    setIntType(Hw_Items.TIntrType.intrNORMAL);
    setIntUsed(true);
  }
  
  /**
   * Procedural interface to propagate assignment.
   * @param Source Interrupt item for asignment
   */
  @Override
  public void assign(TPersistent Source) {
    // setIntResetEnabled runs setIntType with this item's old type, and the later setIntType then
    // rebuilds the masks for the source's type, so the final masks reflect both the copied reset
    // bit and the copied type.
    super.assign(Source);
    if (Source instanceof TIntrItem) {
      FIntPriority = ((TIntrItem)Source).FIntPriority;
      setIntRequested(((TIntrItem)Source).getIntRequested());
      setIntResetEnabled(((TIntrItem)Source).getIntResetEnabled());
      FIntSrcPeriphery = ((TIntrItem)Source).FIntSrcPeriphery;
      setIntType(((TIntrItem)Source).getIntType());
      setIntUsed(((TIntrItem)Source).getIntUsed());
      setIntUsedOnlyOnce(((TIntrItem)Source).getIntUsedOnlyOnce());
    }
  }
  
  /**
  * Propagete interrupt to map inspector.
  */
  public void setInterrupt() {
    // Registers the interrupt only when it is marked used, a target CPU exists, a name is set, the
    // item is enabled and its owning bean is enabled.
    TCompnt Bean = null;/* actual bean */
    int PriorVal = 0;/* integer */
    if (getIntUsed() && (CpuComponents.getTgtCpuFromItem(this) != null) && (getText().length() != 0) && (isEnabled())) {
      
      Bean = Beans.getBeanFromItem(this);
      if (Bean != null && Bean.getCompEnabled()) {
        // A missing or disabled priority item passes -1; for example, an enabled priority item
        // with FSelPriority 3 results in set_Int(this, name, 3, false).
        if ((FIntPriority != null) && (FIntPriority.isEnabled())) {
          PriorVal = FIntPriority.FSelPriority;
        } else {
          PriorVal = -1;
        }
        CpuComponents.getTgtCpuFromItem(this).set_Int(this, getText(), PriorVal, false);
      }
    }
  }
  
  /**
  * reset interrupt from map inspector.
  */
  public void resetInterrupt() {
    // Unlike setInterrupt, this does not test whether the item or bean is enabled, so a disabled
    // item can still withdraw its registration.
    if (getIntUsed() && (CpuComponents.getTgtCpuFromItem(this) != null) && (getText().length() != 0)) {
      CpuComponents.getTgtCpuFromItem(this).reset_Int(this, getText());
    }
  }

  //--------------------------------------------------------------------------
  /**
  * Do some actions when item is allocated.
  */
  @Override
  public void do_alloc(boolean CheckTimingAfterChanged) {
    // The interrupt is registered before base allocation runs; do_dealloc reverses this order,
    // running the base first and then removing the interrupt.
    setInterrupt();
    super.do_alloc(CheckTimingAfterChanged);
  }
  
  /**
  * Do some actions when item is deallocated.
  */
  @Override
  public void do_dealloc(boolean DisableChckFmlyOwnr) {
    super.do_dealloc(DisableChckFmlyOwnr);
    resetInterrupt();
  }

  //--------------------------------------------------------------------------
  
  /**
   * Is interrupt shared?
   * @param Value -- Interrupt name
   * @return true if the interrupt is shared on the target CPU
   */
  public boolean isShared(java.lang.String Value) {
    // Without a target CPU the answer is always false; otherwise the CPU decides for the given
    // name.
    boolean Result = false;
    { // with
      if (CpuComponents.getTgtCpuFromItem(this) == null) {
        Result = false;
      } else {
        Result = CpuComponents.getTgtCpuFromItem(this).isInterruptShared(Value.toString());
      }
    }
    return Result;
  }

  //--------------------------------------------------------------------------
  /**
  * Add macro defines specific for this item.
  */
  @Override
  public void makeDefines() {
    TMacroProcessor MP = null;/* Macro processor */
    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);/* target CPU */
    
    // The two pseudo names are placeholders set by checkValue or itemChanged, not CPU resources,
    // so they produce no defines at all.
    if ((!"Shared RTI interrupt".contentEquals(getText())) && (!"no overflow mode".contentEquals(getText())) && (getText().length() != 0) && (MainCpu != null)) {
      super.makeDefines();
      MP = (TMacroProcessor)(FList.PE_Sts.MP);
      // For example, FSymbol "Int1" with text "Vtimer" defines Int1Name as Vtimer; the four
      // control registers below are named Int1Enbl, Int1Req, Int1Prior and Int1Edge.
      MP.addPrgDefine(new StringBuffer().append(FSymbol).append("Name").toString(), getText()); /* create macro symbol for interrupt name */

      MainCpu.defControlReg(new StringBuffer().append(FSymbol).append("Enbl").toString(), getText(), (byte) 36);
      MainCpu.defControlReg(new StringBuffer().append(FSymbol).append("Req").toString(), getText(), (byte) 37);
      MainCpu.defControlReg(new StringBuffer().append(FSymbol).append("Prior").toString(), getText(), (byte) 39);
      MainCpu.defControlReg(new StringBuffer().append(FSymbol).append("Edge").toString(), getText(), (byte) 38);
      /* create internal registers for particular interrupt */
      
      
      /* macro info about interupt type       */
      MP.addPrgDefine(new StringBuffer().append(FSymbol).append("_NMI").toString(), PEtypes.BOOL_TO_YESNO_STR[(SYSTEM.TestBit(getPrphAccess(), 42, 256) ? 1 : 0)].toString());
      // Each yes/no define indexes BOOL_TO_YESNO_STR with 1 when the tested access bit is set and
      // 0 otherwise.
      MP.addPrgDefine(new StringBuffer().append(FSymbol).append("_SWint").toString(), PEtypes.BOOL_TO_YESNO_STR[(SYSTEM.TestBit(getPrphAccess(), 40, 256) ? 1 : 0)].toString());
      // Bit 43 is the same bit that setIntType puts into FNotAccess when reset is not enabled.
      MP.addPrgDefine(new StringBuffer().append(FSymbol).append("_RESET").toString(), PEtypes.BOOL_TO_YESNO_STR[(SYSTEM.TestBit(getPrphAccess(), 43, 256) ? 1 : 0)].toString());
      MP.addPrgDefine(new StringBuffer().append(FSymbol).append("Shared").toString(), PEtypes.BOOL_TO_YESNO_STR[(isShared(getText()) ? 1 : 0)].toString()); /* macro info about interrupt resource sharing */
    }
  }

  //--------------------------------------------------------------------------
  // inspector iface
  
  /**
   * Load some logical and physical (position) item fields from file.
   * @param Strg Storage to load from.
   */
  @Override
  public void loadItem(TAbstractStorage Strg) {
    super.loadItem(Strg);
    // Older storage may hold the GetFather key; when it is true, the type becomes external before
    // IntrrptType is read.
    if (Strg.loadCorrectBoolean("GetFather", (FIntrType == Hw_Items.TIntrType.intrEXTERNAL))) {
      setIntType(Hw_Items.TIntrType.intrEXTERNAL);
    }
    // The default for IntrrptType is the current type's id string, so when the key is absent the
    // type set from GetFather survives; an unrecognised string falls back to FIntrType.
    setIntType(Utils_Text.string2enum(Strg.loadString("IntrrptType", Hw_Items.INTR_TYPE_2_IDSTR[FIntrType.ordinal()].toString()), Hw_Items.INTR_TYPE_2_IDSTR, FIntrType));
    setIntRequested(Strg.loadBoolean("IntrrptRequested", getIntRequested()));
    // The setter re-applies the type, so the masks end up consistent with both the loaded type and
    // the loaded reset flag.
    setIntResetEnabled(Strg.loadCorrectBoolean("IntrrptResetEnabled", getIntResetEnabled()));
    setIntUsed(Strg.loadBoolean("IntrrptUsed", getIntUsed()));
    setIntUsedOnlyOnce(Strg.loadBoolean("IntrrptUsedOnlyOnce", getIntUsedOnlyOnce()));
  }
  
  //--------------------------------------------------------------------------
  
  /**
   * Save some logical and physical (position) item fields to file.
   * @param Strg Storage to save to.
   */
  @Override
  public void saveItem(TAbstractStorage Strg) {
    super.saveItem(Strg);
    // The type is written as its id string, never as GetFather, which loadItem reads only for
    // compatibility.
    Strg.saveString("IntrrptType", Hw_Items.INTR_TYPE_2_IDSTR[FIntrType.ordinal()].toString());
    Strg.saveBoolean("IntrrptRequested", getIntRequested());
    Strg.saveBoolean("IntrrptResetEnabled", getIntResetEnabled());
    Strg.saveBoolean("IntrrptUsed", getIntUsed());
    Strg.saveBoolean("IntrrptUsedOnlyOnce", getIntUsedOnlyOnce());
  }
  
  //--------------------------------------------------------------------------
  
  /**
   * Procedural interface to load all item links.
   * @param Strg Storage to load links from.
   */
  @Override
  public void loadLinks(TAbstractStorage Strg) {
    super.loadLinks(Strg);
    // Each link uses its current value as the default when the key is missing; the key names must
    // match saveLinks.
    FIntSrcPeriphery = (TPrphItem)loadLink(Strg, "PrphLink", FIntSrcPeriphery);
    FIntPriority = (TPrioItem)loadLink(Strg, "PrioLink", FIntPriority);
  }
  
  //--------------------------------------------------------------------------
  
  /**
   * Procedural interface to save all item links.
   * @param Strg Storage to save links to.
   */
  @Override
  public void saveLinks(TAbstractStorage Strg) {
    super.saveLinks(Strg);
    saveLink(Strg, "PrphLink", FIntSrcPeriphery);
    saveLink(Strg, "PrioLink", FIntPriority);
  }

  //--------------------------------------------------------------------------
  
  /**
   * Checks the interrupt against the target CPU and adds an error when it does not fit.
   */
  @Override
  public void check() {
    StringBuffer Str = new StringBuffer();/* string */
    { // with
      // checkInterrupt returns an empty string when the CPU has nothing to report.
      if (CpuComponents.getTgtCpuFromItem(this) != null) {
        Str.setLength(0);
        Str.append(CpuComponents.getTgtCpuFromItem(this).checkInterrupt(this, getText()));
        // The CPU message is added when an error lock is active, when the item has no error yet,
        // or when the text does not already appear in FExtraText, so the same message is not
        // appended twice.
        if ((Str.length() != 0) && ((FErrorLock > 0) || (!get_Error()) || (!((1 + FExtraText.indexOf(Str.toString())) > 0)))) {
          addError(Str.toString());
        }
      }
    }
    // The base checks run after the interrupt-specific one.
    super.check();
  }

  //--------------------------------------------------------------------------
  
  /**
   * Check interrupt item settings - resource exists in the array of interupts.
   */
  @Override
  public void checkValue(java.lang.String Value) {
    TStringList Intrpts = null;/* list of interrupts */
    StringBuffer IntVect = new StringBuffer();/* string */
    // Base validation runs first; if it reported an error, getWasError stops the checks below.
    super.checkValue(Value.toString());

    TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
    // Validation is also skipped for an item that is not requested and is read-only, unless state
    // bit 0x800 is set and a target CPU exists.
    if ((getWasError()) || ((!getIntRequested()) && (getItemReadOnly()) && (!(((FPrphState & 0x800) != 0) && (MainCpu != null))))) {
      return;
    }
    // An empty value is an error only when the user can edit it, or when it is requested and a CPU
    // exists; the message names the source peripheral when the CPU knows it.
    if (Value.length() == 0) {
      if (user_CanEdit()) {
        addError("Unassigned interrupt");
      } else if (getIntRequested() && (MainCpu != null)) {
        if ((FIntSrcPeriphery != null) && (MainCpu.existRes(FIntSrcPeriphery.getText()))) {
          addError(new StringBuffer().append("Peripheral \"").append(FIntSrcPeriphery.getText()).append("\" does not support interrupt").toString());
        } else {
          addError("This interrupt is required");
        }
      }
      return;
    } else if (MainCpu != null) {
      if (!MainCpu.existRes(Value.toString())) {
        // The two pseudo names are not CPU resources but are accepted with explanatory OK text;
        // any other unknown name is an error.
        if ("no overflow mode".contentEquals(Value)) {
          setExtraTextOK("counter holds maximal value");
        } else if ("Shared RTI interrupt".contentEquals(Value)) {
          setExtraTextOK("Shared RTI interrupt");
        } else {
          addError(new StringBuffer().append("Unknown interrupt peripheral name: \"").append(Value).append('\"').toString());
        }
        return;
      }

      if (getIntUsedOnlyOnce()) {
        // With state bit 0x800 set, keeping the current name fails only if the CPU reports it as
        // shared; choosing a different name fails if the CPU already uses it.
        if ((FPrphState & 0x800) != 0) {
          if (new String(Value).contentEquals(getText())) {
            if (isShared(Value.toString())) {
              addError("Interrupt is shared.");
            }
          } else if (MainCpu.isInterruptUsed(Value.toString())) {
              addError("Interrupt is shared.");
          }
        } else {
          if (isShared(Value.toString())) {
            addError("Interrupt is shared.");
          }
        }
      }
      // The hardware checks below run only for editable items or items with state bit 0x800.
      if ((user_CanEdit()) || ((FPrphState & 0x800) != 0)) {
        // The resource's attributes must satisfy this item's access masks built by setIntType; if
        // they do not, no peripheral-specific checks follow.
        if (!correctAccess(MainCpu.getResAttr(Value.toString()))) {
          addError(new StringBuffer().append("Selected peripheral \"").append(Value).append("\" does not match HW requirements for the interrupt vector.").toString());
          return;
        }
        // Without a source peripheral, or when its name is empty, there is nothing more to match,
        // so the value is accepted.
        if ((FIntSrcPeriphery == null) || (FIntSrcPeriphery.getText().length() == 0)) {
          return;
        }
        if (!MainCpu.existRes(FIntSrcPeriphery.getText())) {
          addError(new StringBuffer().append("Unknown interrupt peripheral: \"").append(Value).append('\"').toString());
          return;
        }
        { // case
          // Each type matches the value against a different query on the source peripheral.
          switch (FIntrType) {
            case intrCAPTURE:
              // The capture type demands exactly the one cooperative interrupt the CPU reports for
              // the capture masks.
              if (!new String(Value).contentEquals(MainCpu.getCooperative(FIntSrcPeriphery.getText(), Hw_Items.CPU_DEVICES_INTR_CFPI_CAPTURE_ACCESS, Hw_Items.CPU_DEVICES_INTR_CFPI_NOT_ACCESS))) {
                addError(new StringBuffer().append("Capture pin \"").append(FIntSrcPeriphery.getText()).append("\" does not support selected interrupt").toString());
              }
              break;
            case intrCFPI:
              // Access bit 0 of the source peripheral selects whether the compare table or the
              // free-run table supplies the expected interrupt.
              if (SYSTEM.TestBit(FIntSrcPeriphery.getPrphAccess(), 0, 256)) {
                if (!new String(Value).contentEquals(MainCpu.getCooperative(FIntSrcPeriphery.getText(), Hw_Items.CPU_DEVICES_INTR_CFPI_COMPARE_ACCESS, Hw_Items.CPU_DEVICES_INTR_CFPI_NOT_ACCESS))) {
                  addError(Messgs.getMsg1S(Messgs.TMsgId.msginspPRPH_NOT_SUPPORT_INTERRUPT, FIntSrcPeriphery.getText()));
                }
              } else if (!new String(Value).contentEquals(MainCpu.getCooperative(FIntSrcPeriphery.getText(), Hw_Items.CPU_DEVICES_INTR_CFPI_FREERUN_ACCESS, Hw_Items.CPU_DEVICES_INTR_CFPI_NOT_ACCESS))) {
                addError(new StringBuffer().append("Peripheral \"").append(FIntSrcPeriphery.getText()).append("\" does not support selected interrupt").toString());
              }
              break;
            case intrANY:
              // The value is accepted at once when the source has access bits 80 and 35 and the
              // value is the interrupt the CPU reports as its father; otherwise it must appear
              // among the interrupt cooperatives.
              if ((SYSTEM.TestBit(FIntSrcPeriphery.getPrphAccess(), 80, 256)) && (SYSTEM.TestBit(FIntSrcPeriphery.getPrphAccess(), 35, 256))
                  && new String(Value).contentEquals(MainCpu.getFather(FIntSrcPeriphery.getText(), Devices.CPU_DEVICES_Interrupt))) {
                return;
              }
              Intrpts = MainCpu.getCooperatives(FIntSrcPeriphery.getText(), Devices.CPU_DEVICES_Interrupt, Devices.CPU_DEVICES_Pin_PinSignal);
              try {
                if (Intrpts.indexOf(Value.toString()) < 0) {
                  addError(new StringBuffer().append("Peripheral \"").append(FIntSrcPeriphery.getText()).append("\" does not support selected interrupt").toString());
                }
              } finally {
                // The list is released in finally, so it is freed even when indexOf or addError
                // throws.
                Intrpts.Destroy();
              }
              break;
            case intrEXTERNAL:
              // External interrupts must come from a pin item, because the vector lookup below is
              // keyed by the pin name.
              if (!(FIntSrcPeriphery instanceof TPortItem)) {
                addError("Internal error: external interrupt must be connected to peripheral Pin");
                return;
              }
              IntVect.setLength(0);
              IntVect.append(MainCpu.getExternalInterruptInfo(CpuComponents.TExternalInterruptInfo.eiiINT_VECTOR, FIntSrcPeriphery.getText(), FSpecRegsForbidden));
              if (IntVect.length() > 0) {
                // A vector string that starts with '!' carries an error message; the rest of the
                // string after the '!' is reported as is.
                if (IntVect.charAt(0) == '!') {
                  addError(SYSTEM.Copy(new StringBuffer().append(IntVect), 2, IntVect.length() - 1).toString());
                } else if (!new String(Value).contentEquals(IntVect)) {
                  addError(new StringBuffer().append("Pin \"").append(FIntSrcPeriphery.getText()).append("\" does not support selected external interrupt").toString());
                }
              } else {
                addError(new StringBuffer().append("Pin \"").append(FIntSrcPeriphery.getText()).append("\" does not support any external interrupt").toString());
              }
              break;
            default:
              // The cooperatives are filtered by this item's own masks; an empty list gives a
              // "does not support any interrupt" error, and a non-empty list without the value
              // gives "does not support selected interrupt".
              Intrpts = MainCpu.getCooperatives(FIntSrcPeriphery.getText(), FAccess, FNotAccess);
              try {
                if (Intrpts.indexOf(Value.toString()) < 0) {
                  if (Intrpts.count() == 0) {
                    addError(new StringBuffer().append("Peripheral \"").append(FIntSrcPeriphery.getText()).append("\" does not support any interrupt").toString());
                  } else {
                    addError(new StringBuffer().append("Peripheral \"").append(FIntSrcPeriphery.getText()).append("\" does not support selected interrupt").toString());
                  }
                }
              } finally {
                Intrpts.Destroy();
              }
            break;
          }
        }
      }
    }
  }

  /**
   * it is necessary to override this method due to
   * intrpt connections
   * @param Item
   */
  @Override
  public void itemChanged(TInspItem Item) {
    TStringList List = null;/* list of children */
    TCpu MainCpu = null;/* actual CPU */
    StringBuffer IntVect = new StringBuffer();/* string */
    int /* word */ Ind = 0;
    TStringList Coops = null;/* string list */
    TStringList Itms = null;/* string list */
    // Base handling runs first; when the CDE flag of the PE status is set, nothing else here
    // happens.
    super.itemChanged(Item);

    if (!getPE_Sts().CDE) {
      // The name is recomputed only when the source peripheral changed or on a general update
      // (Item null).
      if ((FIntSrcPeriphery != null) && ((Item == FIntSrcPeriphery) || (Item == null))) {
        if ((user_CanEdit())) {
          // Editable items are reconnected rather than renamed, which leaves the user's choice in
          // place.
          if (reConnect()) {
            do_reconnect();
          }
        } else {
          MainCpu = CpuComponents.getTgtCpuFromItem(this);
          // Without a CPU or a source name the interrupt name is cleared.
          if ((MainCpu == null) || (FIntSrcPeriphery.getText().length() == 0)) {
            setText("");
          } else { // case
            switch (FIntrType) {
              case intrCAPTURE:
                  setText(MainCpu.getCooperative(FIntSrcPeriphery.getText(), Hw_Items.CPU_DEVICES_INTR_CFPI_CAPTURE_ACCESS, Hw_Items.CPU_DEVICES_INTR_CFPI_NOT_ACCESS));
                break;
              case intrCFPI: 
                setText(MainCpu.getCooperative(FIntSrcPeriphery.getText(), Devices.CPU_DEVICES_Interrupt, Hw_Items.CPU_DEVICES_INTR_CFPI_NOT_ACCESS));
                break;
              case intrEXTERNAL: 
                if ((FIntSrcPeriphery == null) || !(FIntSrcPeriphery instanceof TPortItem)) {
                  break;
                }
                IntVect.setLength(0);
                IntVect.append(MainCpu.getExternalInterruptInfo(CpuComponents.TExternalInterruptInfo.eiiINT_VECTOR, FIntSrcPeriphery.getText(), FSpecRegsForbidden));
                // An empty vector or a '!' error string clears the name; checkValue reports the
                // error later.
                if ((IntVect.length() == 0) || (IntVect.charAt(0) == '!')) {
                  setText("");
                } else {
                    setText(IntVect.toString());
                }
                break;
              default:
                // Keeps only CPU candidates that are also in this item's own choice list.
                Coops = MainCpu.getCooperatives(FIntSrcPeriphery.getText(), FAccess, FNotAccess);
                Itms = getItems();
                try {
                  Ind = Coops.count();
                  // Counting down keeps indices still to be visited valid after a delete.
                  while (Ind > 0) {
                    Ind--;
                    if (Itms.indexOf(Coops.get(Ind)) < 0) {
                      Coops.delete(Ind);
                    }
                  }
                  // For example, candidates {A,B,C} against choices {B,C,D} leave {B,C}; with two
                  // left, the current name is kept, and only one or zero candidates change it.
                  if (Coops.count() == 1) {
                    setText(Coops.get(0));
                  } else if (Coops.count() == 0) {
                    setText("");
                  }
                } finally {
                  Coops.Destroy();
                  if (Itms != null) {
                    Itms.Destroy();
                  }
                }
                // For counter types with no name yet, the fallbacks are tried in order: a free-run
                // child's interrupt, then a compare-reset child's interrupt, then the "no overflow
                // mode" pseudo name.
                if ((getText().length() == 0) && (FIntrType == Hw_Items.TIntrType.intrCOUNTER)) {
                  /* child with interrupt (FreeRun) */
                  List = MainCpu.getChilds(FIntSrcPeriphery.getText(), Devices.CPU_DEVICES_TimerFree, Devices.EMPTY_DEVICE, null);
                  try {
                    if (List.count() > 0) { /* (possible that there is no free peripherial for timer) */
                      setText(MainCpu.getCooperative(List.get(0), Devices.CPU_DEVICES_Interrupt, Devices.CPU_DEVICES_Pin_PinSignal));
                    }
                  } finally {
                    List.Destroy();
                  }
                  if (getText().length() == 0) {
                    /* child with (ComparOut) */
                    List = MainCpu.getChilds(FIntSrcPeriphery.getText(), Devices.CPU_DEVICES_TimerCompare_CompareReset, Devices.EMPTY_DEVICE, null);
                    try {
                      if (List.count() > 0) { /* (possible that there is no free peripherial for timer) */
                        setText(MainCpu.getCooperative(List.get(0), Devices.CPU_DEVICES_Interrupt, Devices.CPU_DEVICES_Pin_PinSignal));
                      }
                    } finally {
                      List.Destroy();
                    }
                  }   
                  if (getText().length() == 0) {
                    // The pseudo name applies when source access bit 15 is set and the source is
                    // not a counter item, its width is "all", or the access bit for its width is
                    // set.
                    if ((SYSTEM.TestBit(FIntSrcPeriphery.getPrphAccess(), 15, 256)) && ((!(FIntSrcPeriphery instanceof TCntrItem)) || (((TCntrItem)FIntSrcPeriphery).FCntrWdth == Hw_Items.TTimerWidth.twidth_ALL) || SYSTEM.TestBit(FIntSrcPeriphery.getPrphAccess(), Hw_Items.TIMER_WIDTH_2_DEVICE[((TCntrItem)FIntSrcPeriphery).FCntrWdth.ordinal()] & 0xff, 256))) {
                      setText("no overflow mode");
                      setExtraTextOK("counter holds maximal value");
                    }
                  }
                }
              break;
            }
          }
        }
      }
      
      // A general update registers or withdraws the interrupt according to the enabled state.
      if (Item == null) {
        if (isEnabled()) setInterrupt();
        else resetInterrupt();
      } else if ((Item != null) && (Item == FIntPriority)) {
        if (isEnabled()) setInterrupt();
      }
    }
  }
  
}
