/*
 * Holds the name of an event handler, interrupt handler or unique identifier as an inspector
 * string item, and keeps that name registered in the Names registry of the list's PE_Sts. setText
 * registers a name and applies it. itemChanged registers it again when a linked item or the
 * component's enablement changes. Destroy and prepare_destroy remove the registration, and check
 * reports invalid or duplicated names. The identifier type decides which registry calls are made,
 * and the load/save pairs persist that type, the error flag and the two links.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TUserProgram;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.Names;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

import mhc.runtime.pas.SYSTEM;

public class TEvntName extends TStrgItem {
   /**
    * Set to true by setText when a non-empty name is applied while the identifier is enabled, and
    * by loadState. When true, itemChanged does not generate the automatic ISR name.
    */
   public boolean FIntrNameSetByTheUser_McuInit;
      //Set when the name has been set by the user.
      // Overrides the automatic setting!
   public boolean FLastIdentEnblInComp;
      //Used to avoid multiple names registration.
      //(Not loaded and saved.)
   public TBoolItem FAllowDuplicates; //Allow duplicate name of the event
   /**
    * setInterruptVector stores this link cast to TIntrItem.
    */
   public TInspItem FInterruptVector;
      //If 'Interrupt handler' --> defined to generate auto ISR name if this name is empty.
   public boolean FErrorIfNotSet; //Report an error also when the name is empty.
   public ComponentItems.TEventNameIdentType FIdentifierType = ComponentItems.TEventNameIdentType.itEVENT_HANDLER;

public void _init() {
  if(_init_called) return;
  super._init();
}

public TEvntName () {
  _init();
}

/**
 * Only references are assigned, so the copy shares the same duplicate-flag and interrupt-vector
 * items as the original.
 */
public void _copy(TEvntName _origin) {
  super._copy(_origin);
  FIntrNameSetByTheUser_McuInit = _origin.FIntrNameSetByTheUser_McuInit;
  FLastIdentEnblInComp = _origin.FLastIdentEnblInComp;
  FAllowDuplicates = _origin.FAllowDuplicates;
  FInterruptVector = _origin.FInterruptVector;
  FErrorIfNotSet = _origin.FErrorIfNotSet;
  FIdentifierType = _origin.FIdentifierType;
}

public Object _clone() {
  TEvntName dest;
  dest = new TEvntName();
  dest._copy(this);
  return dest;
}

  public TEvntName(TInspList List) {
    super(List);
    _init();
  }

  /**
   * Removes the registration by renaming the event name to empty, or by registering an empty
   * identifier. Nothing is done when the list or its PE_Sts is missing.
   */
  public void Destroy() {
    if (FList != null && FList.PE_Sts != null) {
      FLastIdentEnblInComp = false;
      switch (FIdentifierType) {
        case itEVENT_HANDLER :
        case itINTERRUPT_HANDLER :
          Names.changeEventName(FList.PE_Sts, (TInspItem)this, getText(), "");
          break;
        case itUNIQUE_IDENTIFIER :
          Names.registerIdentifier(FList.PE_Sts, "", (TInspItem)this);
          break;
      }
    }
    super.Destroy();
  }

  /**
   * Does the same as Destroy, and also releases the interrupt service name. For types other than
   * interrupt handler, or without a vector, the vector text passed is empty.
   */
  public void prepare_destroy() {
    StringBuffer IV = new StringBuffer();

    if (FList != null && FList.PE_Sts != null) {
      FLastIdentEnblInComp = false;
      switch (FIdentifierType) {
        case itEVENT_HANDLER :
        case itINTERRUPT_HANDLER :
          Names.changeEventName(FList.PE_Sts, (TInspItem)this, getText(), "");
          if (FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER  &&  FInterruptVector != null) {
            IV.setLength(0);
            IV.append(FInterruptVector.getText());
          } else IV.setLength(0);
          Names.changeInterruptServiceName(FList.PE_Sts, (TInspItem)this, "", IV.toString());
          break;
        case itUNIQUE_IDENTIFIER :
          Names.registerIdentifier(FList.PE_Sts, "", (TInspItem)this);
          break;
      }
    }
    super.prepare_destroy();
  }

  /**
   * Nothing happens when the new text is exactly equal to the current one. Registration is also
   * skipped when the two differ only in letter case, so only the stored spelling changes.
   */
  public void setText(String NewText) {
    int Ind = 0;
    StringBuffer IV = new StringBuffer();
    StringBuffer New_Name = new StringBuffer();
    boolean IdentEnblInComp = false;

    if (!new String(NewText).contentEquals((CharSequence)(getText()))) {
      New_Name.setLength(0);
      New_Name.append(NewText);

      while (true) {
        if (!new String(SysUtils.UpperCase((String)(getText()))).
            contentEquals((CharSequence)(SysUtils.UpperCase(New_Name.toString())))) {
          // While templates load, event-handler names are de-duplicated here instead of being
          // rejected.
          if (FList.PE_Sts.LoadingTemplateState &&
              FIdentifierType == ComponentItems.TEventNameIdentType.itEVENT_HANDLER) {
            //From a template (or loading templates):
            if (New_Name.length() == 0) return;
            // A name equal to the loading template name followed by the owning item's symbol, with
            // or without character 95 between them, is ignored, and the current text stays.
            if (FList.PE_Sts.BeanItems_LoadingTemplateName.length() != 0 &&
                FList.InItem != null &&
                (new String(New_Name).contentEquals((CharSequence)(FList.PE_Sts.BeanItems_LoadingTemplateName + FList.InItem.FSymbol))
                 || new String(New_Name).contentEquals((CharSequence)(FList.PE_Sts.BeanItems_LoadingTemplateName + (char)(95) + FList.InItem.FSymbol))))
              return;

            // Finds the lowest numeric suffix that is not in use and applies it by recursion. For
            // example, if "OnRx" and "OnRx0" exist but "OnRx1" does not, the loop stops at Ind 1
            // and calls setText("OnRx1").
            if (Names.numberOfEventNames(FList.PE_Sts, New_Name.toString()) > 0) {
              for (Ind = 0; (Names.numberOfEventNames(FList.PE_Sts, New_Name + String.valueOf(Ind)) > 0); Ind++) ;
              setText(New_Name + String.valueOf(Ind));
              return;
            }
          }

          IdentEnblInComp = isIdentifierEnabledInTheComponent();
          switch (FIdentifierType) {
            case itEVENT_HANDLER :
            case itINTERRUPT_HANDLER :
              if (IdentEnblInComp) {
                // Marks a non-empty name as chosen by the user, which blocks the automatic ISR
                // name in itemChanged.
                if (New_Name.length() != 0) FIntrNameSetByTheUser_McuInit = true;
                // When duplicates are forbidden and changeEventName returns false, the method
                // beeps and returns before super.setText, so the old text stays. When duplicates
                // are allowed, the event-name registry is not updated at all.
                if (duplicatesDisabled()) {
                  if (!Names.changeEventName(FList.PE_Sts, (TInspItem)this, getText(), New_Name.toString())) {
                    Insp.errorBeep(FList.PE_Sts);
                    return;
                  }
                }
                if (FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER  &&  FInterruptVector != null) {
                  IV.setLength(0);
                  IV.append(FInterruptVector.getText());
                } else IV.setLength(0);
                // The ISR name is registered only for an interrupt handler whose vector has
                // non-empty text.
                if (IV.length() != 0) Names.changeInterruptServiceName(FList.PE_Sts, (TInspItem)this, New_Name.toString(), IV.toString());
                FLastIdentEnblInComp = IdentEnblInComp;
              };
              break;
            case itUNIQUE_IDENTIFIER :
              // A disabled unique identifier is registered as empty, which releases any name it
              // held.
              if (IdentEnblInComp) {
                Names.registerIdentifier(FList.PE_Sts, New_Name.toString(), (TInspItem)this);
              } else Names.registerIdentifier(FList.PE_Sts, "", (TInspItem)this);
              FLastIdentEnblInComp = IdentEnblInComp;
          }
        }

        // The base class may store a different form of the name. If it stored the requested name
        // (compared without regard to case), the method is done. Otherwise the requested text is
        // put back into FValue and the loop runs again with the name the base class kept, so that
        // name gets registered instead.
        super.setText(New_Name.toString());
        if (SysUtils.SameText(New_Name.toString(), getText())) return;
        New_Name.setLength(0);
        New_Name.append(getText());
        FValue.setLength(0);
        FValue.append(NewText);
      } //while
    } //if
  }

  /**
   * When the name is published in a descendant, the published name of the owning event item is
   * shown in place of the base display text.
   */
  public String getDisplayText() {
    StringBuffer Result = new StringBuffer();
    if (!isPublishedInDescendant()) {
      Result.setLength(0);
      Result.append(super.getDisplayText());
    } else {
      Result.setLength(0);
      Result.append(getTextValue());
    }
    return Result.toString();
  }

  public String getTextValue() {
    StringBuffer Result = new StringBuffer();
    if (isPublishedInDescendant()) {
      Result.setLength(0);
      Result.append(((TEvntItem)(FList.InItem)).getPublishedName());
    } else {
      Result.setLength(0);
      Result.append(super.getTextValue());
    }
    return Result.toString();
  }

  /**
   * The flag is restored only for interrupt handlers during MCU initialisation. It also becomes
   * true when a name or vector text already exists, even if the stored flag was false.
   */
  public void loadState(TAbstractStorage Strg) {
    super.loadState(Strg);
    if (FList.PE_Sts.McuInit && FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER) {
      FIntrNameSetByTheUser_McuInit = Strg.loadBoolean("IntrNameSet", FIntrNameSetByTheUser_McuInit) ||
          getText().length() != 0 || (FInterruptVector != null && FInterruptVector.getText().length() != 0);
    }
  }

  public void saveState(TAbstractStorage Strg) {
    super.saveState(Strg);
    if (FList.PE_Sts.McuInit && FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER) {
      Strg.saveBoolean("IntrNameSet", FIntrNameSetByTheUser_McuInit);
    }
  }

  /**
   * The type is held at itMODULE while the base item loads, so the branches in setText that
   * register names do nothing if base loading calls setText. The type is then read from
   * "IdentType" through IDENT_2_STRID, and the previous type is used when that entry is missing or
   * unknown.
   */
  public void loadItem(TAbstractStorage Strg) {
    ComponentItems.TEventNameIdentType WasIdentType;
    WasIdentType = FIdentifierType;
    FIdentifierType = ComponentItems.TEventNameIdentType.itMODULE;
    super.loadItem(Strg);
    FErrorIfNotSet = Strg.loadBoolean("ErrorIfNotSet", FErrorIfNotSet);

    FIdentifierType = Utils_Text.<ComponentItems.TEventNameIdentType>string2enum(
       Strg.loadString("IdentType", ""), ComponentItems.IDENT_2_STRID, WasIdentType);
  }

  public void saveItem(TAbstractStorage Strg) {
    super.saveItem(Strg);
    Strg.saveBoolean("ErrorIfNotSet", FErrorIfNotSet);
    // The ordinal indexes IDENT_2_STRID, and loadItem maps the same string back to the type.
    Strg.saveString("IdentType", ComponentItems.IDENT_2_STRID[FIdentifierType.ordinal()].toString());
  }

  public void loadLinks(TAbstractStorage Strg) {
    TInspItem tmpInspItm;
    super.loadLinks(Strg);
    FAllowDuplicates = (TBoolItem)loadLink(Strg, "DuplLink", FAllowDuplicates);
    // The interrupt link goes through setInterruptVector, so a linked item that is not a TIntrItem
    // raises a ClassCastException.
    tmpInspItm = loadLink(Strg, "IntrLink", FInterruptVector);
    setInterruptVector(tmpInspItm);
  }

  public void saveLinks(TAbstractStorage Strg) {
    super.saveLinks(Strg);
    saveLink(Strg, "DuplLink", FAllowDuplicates);
    saveLink(Strg, "IntrLink", FInterruptVector);
  }

  /**
   * A name published in a descendant is always read-only, whatever the base class reports.
   */
  public boolean isDisabled() {
    boolean Result = false;
    Result = super.isDisabled();
    if (isPublishedInDescendant()) Result = true;
    return Result;
  }

  /**
   * True only for the two handler types inside a TEvntItem that reports more than zero descendants
   * publishing it.
   */
  public boolean isPublishedInDescendant() {
    if ((FIdentifierType == ComponentItems.TEventNameIdentType.itEVENT_HANDLER || FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER) &&
        FList.InItem != null &&
        (FList.InItem instanceof TEvntItem) &&
        ((TEvntItem)(FList.InItem)).getPublishedInDescendantCount(false) > 0)
      return true; else return false;
  }

  /**
   * Handler types need an enabled bean, no publishing in a descendant, and an enabled item. Unique
   * identifiers ignore publishing. All other types return false, so they never register.
   */
  public boolean isIdentifierEnabledInTheComponent() {
    boolean Result = false;
    TCompnt Bean = null;

    switch (FIdentifierType) {
      case itEVENT_HANDLER :
      case itINTERRUPT_HANDLER :
        Bean = Beans.getBeanFromItem(this);
        Result = (Bean != null && Bean.getCompEnabled() && !isPublishedInDescendant() &&
          isEnabled());
        break;
      case itUNIQUE_IDENTIFIER :
        Bean = Beans.getBeanFromItem(this);
        Result = (Bean != null && Bean.getCompEnabled() && isEnabled());
        break;
      default:
        Result = false;
    }
    return Result;
  }

  public boolean duplicatesDisabled() {
    boolean Result = false;
    if (FAllowDuplicates != null) Result = !FAllowDuplicates.getValue(); else Result = true;
    return Result;
  }

  /**
   * Defaults to reporting empty names as errors in check.
   */
  public void init() {
    super.init();
    FErrorIfNotSet = true;
  }

  public void setInterruptVector(TInspItem Link) {
    FInterruptVector = (TIntrItem)Link;
  }

  public TInspItem getInterruptVector() {
    return FInterruptVector;
  }

  /**
   * Does the work only for a null Item (a full refresh), for a change in one of the two linked
   * items, or when enablement differs from FLastIdentEnblInComp.
   */
  public void itemChanged(TInspItem Item) {
    TCompnt Bean = null;
    StringBuffer IV = new StringBuffer();
    super.itemChanged(Item);

    boolean IdentEnblInComp = isIdentifierEnabledInTheComponent();
    if (Item == null || Item == FAllowDuplicates || Item == FInterruptVector ||
        IdentEnblInComp != FLastIdentEnblInComp) {

      Bean = Beans.getBeanFromItem(this);
      switch (FIdentifierType) {
        case itEVENT_HANDLER :
        case itINTERRUPT_HANDLER :
          // The re-registration below depends on Bean being non-null, which holds because
          // IdentEnblInComp is true only when the bean exists.
          if (IdentEnblInComp) {
            if (getText().length() != 0) {
              // Registers the current name again under the same name when duplicates are
              // forbidden. Otherwise it removes the name from the event-name registry, matching
              // setText, which does not register names when duplicates are allowed.
              if (duplicatesDisabled()) {
                Names.changeEventName(FList.PE_Sts, (TInspItem)this, getText(), getText());
              } else Names.changeEventName(FList.PE_Sts, (TInspItem)this, getText(), "");
            }
            // The automatic name is "isr" plus the vector text: a vector "Vtpm0" gives "isrVtpm0".
            // This setText call comes back into this method only through the base machinery. It is
            // done only when no name exists, the user has not set one, and the project node is in
            // MCU initialisation without the flag that defers auto-setting.
            if (FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER  &&  FInterruptVector != null) {
              IV.setLength(0);
              IV.append(FInterruptVector.getText());
              //Automatic ISR name when no name has been set:
              if (IV.length() != 0 && getText().length() == 0 && !FIntrNameSetByTheUser_McuInit && Bean.FPE_Sts_PrjNode.McuInit
                  && !Bean.FPE_Sts_PrjNode.McuInit_NotAutoSetISRbeforeAutoconnect)
                setText(new StringBuffer("isr").append(IV).toString());
            } else IV.setLength(0);
            if (IV.length() != 0) Names.changeInterruptServiceName(FList.PE_Sts, (TInspItem)this, getText(), IV.toString());
          } else {
            Names.changeEventName(FList.PE_Sts, (TInspItem)this, getText(), "");
            if (FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER  &&  FInterruptVector != null) {
              IV.setLength(0);
              IV.append(FInterruptVector.getText());
            } else IV.setLength(0);
            if (IV.length() != 0) Names.changeInterruptServiceName(FList.PE_Sts, (TInspItem)this, "", IV.toString());
          };
          // A change to the priority of the linked vector runs checkIt_Ex again.
          if (FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER  &&
              Item != null &&
              FInterruptVector != null &&
              (FInterruptVector instanceof TIntrItem) &&
              Item == ((TIntrItem)(FInterruptVector)).FIntPriority) checkIt_Ex();
          FLastIdentEnblInComp = IdentEnblInComp;
          break;
        case itUNIQUE_IDENTIFIER :
          if (IdentEnblInComp) {
            Names.registerIdentifier(FList.PE_Sts, getText(), (TInspItem)this);
          } else Names.registerIdentifier(FList.PE_Sts, "", (TInspItem)this);
          FLastIdentEnblInComp = IdentEnblInComp;
      }
    }
  }

  /**
   * Checks this item against another holder of the same name. Two interrupt handlers with
   * different vector items whose texts also differ are acceptable unless the target CPU's
   * shared-priority check returns a message. A clash with anything that is not an interrupt
   * handler with a vector is an error.
   */
  public void checkISR(TObject Obj) {
    TEvntName Itm = null;
    StringBuffer ErrMsg = new StringBuffer();

    if (Obj != null && Obj instanceof TEvntName) {
      Itm = (TEvntName)(Obj);
      if (Itm.FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER  &&  Itm.FInterruptVector != null) {
        if (FInterruptVector != Itm.FInterruptVector &&
            !(new String(FInterruptVector.getText()).contentEquals((CharSequence)(Itm.FInterruptVector.getText()))) &&
            FList.PE_Sts.TgtCpu != null) {
          ErrMsg.setLength(0);
          ErrMsg.append(((TCpu)(FList.PE_Sts.TgtCpu)).checkSharedIntPriors(FInterruptVector, Itm.FInterruptVector));
          if (ErrMsg.length() != 0) setError(ErrMsg.toString());
        }
      } else setError("Identifier is duplicated");
    }
  }

  public void check() {
    StringBuffer ErrMsg = new StringBuffer();
    TCompnt Bean = null;
    int Ind = 0;

    super.check();
    // Development-only check: an interrupt handler must be linked to its vector.
    if (PEDebug.isCDEdebug()) {
      if (FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER  &&  FInterruptVector == null)
        setError(new StringBuffer("{{DEVELOPMENT}} ").append("Link to interrupt vector is not defined").toString());
    }

    // Names published in a descendant are not checked. Empty names are skipped only when
    // FErrorIfNotSet is false and the item is not inside an event item.
    if (!isPublishedInDescendant()) {
      if (FErrorIfNotSet || getText().length() != 0 || 
          (FList.InItem != null && (FList.InItem instanceof TEvntItem))) {
        // The identifier type is mapped to the kind of identifier that Config.checkIdent
        // validates, and any error text is written into ErrMsg.
        switch (Config.checkIdent(ComponentItems.EVNTNAME_CHECK_IDENT_2_IDENTT[FIdentifierType.ordinal()], getText(), ErrMsg, FList.PE_Sts)) {
          case chirOK :
            // A name equal to a device name is an error. The one exception is a user module whose
            // name matches a user program's node name. The loop counts Ind down from the program
            // count and breaks with Ind above zero on a match. For example, with 3 programs and a
            // match at index 1, it breaks at Ind 2 and reports no error. For other types Ind stays
            // 0, so the error is always set.
            if (FList.PE_Sts.DeviceNames.indexOf(getText()) >= 0) {
              if (FIdentifierType == ComponentItems.TEventNameIdentType.itUSER_MODULE) {
                //a user module may be called as any MCU derivate.
                for (Ind = ((TProject)(FList.PE_Sts.Project)).getUsrProgCount(); Ind > 0; Ind--) {
                  if ((((TProject)(FList.PE_Sts.Project)).getUsrProg(Ind - 1) instanceof TUserProgram) && SysUtils.SameText(((TProject)(FList.PE_Sts.Project)).getUsrProg(Ind - 1).getNodeName(), getText())) break; //from for.
                }
              }
              if (Ind <= 0) setError(new StringBuffer().append(ComponentItems.EVNTNAME_CHECK_IDENT_2_NAME[FIdentifierType.ordinal()]).append(" is duplicated with another module in the project").toString());
            } else {
              Bean = Beans.getBeanFromItem(this);
              if (Bean != null && Bean.getCompEnabled()) {
                switch (FIdentifierType) {
                  case itEVENT_HANDLER :
                  case itINTERRUPT_HANDLER :
                    // For an interrupt handler with a vector, a duplicate name is only a warning,
                    // and forAllEventNames is called for every holder of the name. For the other
                    // cases it is an error, worded as an event name when the item sits in a
                    // TEvntItem.
                    if (duplicatesDisabled() && Names.numberOfEventNames(FList.PE_Sts, getText()) > 1) {
                      if (FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER  &&  FInterruptVector != null) {
                        setWarning(new StringBuffer().append(ComponentItems.EVNTNAME_CHECK_IDENT_2_NAME[FIdentifierType.ordinal()]).append(" is duplicated").toString());
                        Names.forAllEventNames(FList.PE_Sts, getText(), (TInspItem)this);
                      } else {
                        if (FIdentifierType == ComponentItems.TEventNameIdentType.itEVENT_HANDLER  &&
                            FList.InItem != null &&
                            (FList.InItem instanceof TEvntItem)) setError("Event name is duplicated");
                        else setError("Identifier is duplicated");
                      }
                    } else setExtraTextOK("");
                    // Every component that uses the same vector must give it the same ISR name, so
                    // more than one registered ISR name for the vector is an error.
                    if (FInterruptVector != null && FInterruptVector.getText().length() != 0 && Names.numberOfInterruptServiceRoutines(FList.PE_Sts, FInterruptVector.getText()) > 1)
                      setError(new StringBuffer().append(ComponentItems.EVNTNAME_CHECK_IDENT_2_NAME[FIdentifierType.ordinal()]).append(" for interrupt vector: ").append(FInterruptVector.getText()).append(" must be exactly same in all components").toString());
                    break;
                  case itUNIQUE_IDENTIFIER :
                    if (Bean != null && Bean.getCompEnabled()) {
                      // A unique identifier may not match any event name, and may occur at most
                      // once among identifiers.
                      if (Names.numberOfEventNames(FList.PE_Sts, getText()) > 0)
                        setError("Identifier is duplicated with an event name");
                      else if (Names.numberOfIdentifiers(FList.PE_Sts, getText()) > 1)
                        setError("Identifier is duplicated");
                    }
                }
              } else setExtraTextOK("");
            }
            break;
          default:
            // An empty message gives a generic error. Otherwise the first character is upper-cased
            // and joined with the Copy of the message from position 2, so "bad name" becomes "Bad
            // name".
            if (ErrMsg.length() == 0) {
              setError("Error in identifier");
            } else {
              setError(new StringBuffer().append(SYSTEM.UpCase(ErrMsg.charAt(0))).append(SYSTEM.Copy(new StringBuffer().append(ErrMsg), 2, ErrMsg.length() - 1)).toString());
            }
        }
      }
    }
  }

  /**
   * Adds nothing to the base behaviour.
   */
  public void changed() {
    super.changed();
  }

}
