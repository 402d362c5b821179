/*
 * Holds the base logic for one inspector property: its definition (name, symbol, hint, type spec),
 * its state packed into FItemState bits, and the messages that checks and scripts attach to it.
 * Concrete items supply getText, setText and a richer check, and this class wires them into shared
 * flows. requireValue and removeRequiredValue let other components force a value, saving and later
 * restoring the user's own value. applyRequirementToPropertyModel registers a forced state or an
 * automatic request with the target CPU's IPropertyModel, and check reads back the selection and
 * any conflicts. Persistence is split into the definition (loadItem/saveItem), per-project state
 * (loadState/doSaveStateEx) and auto-test data.
 */
package com.lorridor.core.inspector;

import com.lorridor.core.PEinterface.items.IPEAutoTestItemData;
import com.lorridor.core.PEinterface.items.IPEInspectorItem;
import com.lorridor.core.componentautotest.AutoTestItemData;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.cpumodel.propertymodel.IPropertyModel;
import com.lorridor.core.defs.Types;
import com.lorridor.core.help.CPUindex;
import com.lorridor.core.inspector.items.TBoolGrupItem;
import com.lorridor.core.inspector.items.TBoolItem;
import com.lorridor.core.inspector.items.TCpuCondGrupItem;
import com.lorridor.core.inspector.items.TCpuPrphFeatureCondGrupItem;
import com.lorridor.core.inspector.items.TEnumGrupItem;
import com.lorridor.core.inspector.items.TIntgItem;
import com.lorridor.core.inspector.items.TOperSystCondGrupItem;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.inspector.items.TTmngItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TListInfo;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TGuessAutoTestNumbers;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.service.api.internal.PExInspectorItemAPI;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TIntegerDArray;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.ClassRegistration;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.classes.TStringsEnumerator;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import com.lorridor.utils.lang.StringPool;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * Base class for one property in the inspector. Most boolean state is packed into FItemState bits,
 * named by the Insp.ITEM_FLAG_* constants. It also carries property-model requirements, values
 * required by other components, error and warning texts from checks and scripts, and auto-test
 * data.
 */
public abstract class TInspItem extends TPersistent implements IPEInspectorItem {
  /**
   * Null when no component requires a value. Otherwise it holds the requirement owners and their
   * common required value, which is the marker "$=NONE=$" when owners disagree. It also holds the
   * user value and read-only state saved before the first requirement, which removeRequiredValue
   * and doSaveStateEx restore.
   */
  protected TRequiredValueInfo requiredValueInfo;
  @Deprecated
  private String FLastDisplayValueX;
  /**
   * Error text from a change script or TS2 check, kept apart from FExtraText so that
   * clearError_KeepChgTs2 can put it back on display before each recheck; setError empties it, and
   * setChgError and setTs2Error then write it again.
   */
  protected String fChgTs2Error = "";
  /**
   * Warning or hint text from a change script or TS2, stored with its prefix. While it is
   * non-empty, setExtraTextOK and setExtraTextFromScript leave the extra text alone unless they
   * are given exactly this text.
   */
  private String fChgTs2Warn = "";
  /**
   * Bit set of Insp.ITEM_FLAG_* values. init() loads its starting combination, and most getters
   * and setters below test or flip a single bit of it.
   */
  public int FItemState;
  /**
   * Starts true and is cleared for good by updateNeverEnabledFlagAfterChgExecution. While it is
   * true, setPropertyModelForcedStateFromScript may switch the value to <Automatic>. It is
   * persisted as ItemWasNeverEnabledInChgScript.
   */
  private boolean neverEnabledInChgScript = true;

  /**
   * Placement in the UI; setVisibleIn keeps ITEM_FLAG_isVISIBLE in step with it, and getVisible
   * requires both the bit and a displayable placement.
   */
  private Types.DisplayItemIn visibleIn = Types.DisplayItemIn.TABLE_AND_GRAPHICAL_VIEW;
  private Types.ItemDisplayExtraText ui_DisplayExtraText = Types.ItemDisplayExtraText.getDefault();

  /**
   * Null stands for no editor; getEditorID turns it into "" so callers need no null check.
   */
  String editorID = null;

  /**
   * Null means no property model. setPropertyModelIdRaw stores an empty id as null, so
   * "propertyModelId != null" is the single test for a bound model, while getPropertyModelId
   * returns "" for the unbound case.
   */
  String propertyModelId = null;
  /**
   * State a script forces into the property model. When it is non-null, it is the requirement the
   * base getPropertyModelRequirement returns, and it rules out automatic value selection in
   * isPropertyModelAutomaticValueAssignable and check.
   */
  Object propertyModelForcedStateFromScript = null;
  /**
   * When true, the item asks the model to choose a value (registersAutomaticForPropertyModel)
   * instead of imposing one; the chosen value and state are read back into the two fields below.
   */
  protected boolean propertyModelIsAutomatic = false;
  /**
   * True while the property model holds a requirement registered by this item. The paths that
   * remove the requirement clear it, so removeRequirementForPropertyModel is called only when
   * something was registered.
   */
  private boolean propertyConfigurationAppliedToPropertyModel = false;
  protected String propertyModelSelectedValue = null; //Value selected by the property model when propertyModelIsAutomatic is true
  protected String propertyModelSelectedState = null; //State selected by the property model when propertyModelIsAutomatic is true
  public static final String ITEMDEF_ID_PROPERTY_MODEL_ID = "PropertyModelId";
  /**
   * Set by loadItem when the model id comes from the item definition; from then on
   * setPropertyModelIdRaw and setPropertyModelForcedStateFromScript assert that the id is not
   * changed.
   */
  private boolean propertyModelIdAssignedFromBeanFile = false;

  /**
   * Null stands for no recommendations; the setter stores null for an empty list, so the getters
   * need only one test.
   */
  private TStringList recommendedDropDownValues = null;

  /**
   * Must be a TBoolItem or TBoolGrupItem (setEnableItem throws otherwise). When its value is false
   * this item counts as disabled and therefore read-only.
   */
  public TInspItem FEnableItem;
  public String FHint = "";
  public Insp.TItemLevel FItemLevel = Insp.TItemLevel.itlBASIC;
  protected String fItemName = "";
  /**
   * Index of the status sign; init() sets -1 for none. The sign INSPII_ERROR counts as an error in
   * containsAnyError even without ITEM_FLAG_isERROR.
   */
  public short FSttsSign;
  public boolean FIdenticalSettingForSharedDriver;
  /**
   * Created in _init and reused by setSymbol. The symbol identifies the item in links, saved
   * state, findBySymbol and macro defines.
   */
  public StringBuffer FSymbol;
  public boolean FHtmlDocumentation_Visible;
  public static final String HTML_DOCUMENTATION_HINT_DEFAULT = "%hint";
  /**
   * Null means HTML_DOCUMENTATION_HINT_DEFAULT, which getHtmlDocumentation_Hint substitutes; the
   * setter writes it only in CDE mode.
   */
  protected String fHtmlDocumentation_Hint = null;
  /**
   * The part under INSPII_ICON_MASK is an icon index and the part under INSPII_FLAGS_MASK holds
   * flags; setEditSignIndex replaces only the index part. FEditScndFlags below is laid out the
   * same way.
   */
  public short FEditSignFlags;
  public short FEditScndFlags;
  /**
   * Text shown beside the value: an error, warning or hint message, the automatically selected
   * value, or other detail text set by check.
   */
  private String FExtraText = "";
  /**
   * Text setExtraTextOK shows when it is given ""; null is read as "".
   */
  protected String FDefaultExtraTextOK = null;
  /**
   * Item level as loaded from the definition; saveState writes the current level only when it
   * differs from this one.
   */
  public Insp.TItemLevel FItemItemLevel = Insp.TItemLevel.itlBASIC;
  public TInspList FList;
  public TTypeSpec FTypeSpec;
  public AutoTestItemData autoTestData;
  /**
   * The enum group that currently disables this item, or null. setDisabledByEnumGroup asserts that
   * a second, different group is not attached.
   */
  private TEnumGrupItem disabledByEnumGroup = null;
  /**
   * Null stands for no editor data; getEditorData returns "" then.
   */
  private String fEditorData = null;
  private static final String ITEMDEF_ID_EDITOR_DATA = "EditorData";


  public boolean wasNeverEnabledInChgScript(){
    return neverEnabledInChgScript;
  }
  /**
   * Called after a change script has run. It asks only for unsupported reasons
   * (onlyUnsupportedReasons is true), so an enable item with value false does not keep the flag
   * set; once cleared, only loadState can set it again.
   */
  public void updateNeverEnabledFlagAfterChgExecution(){
    if (neverEnabledInChgScript && (getReasonWhyNotEnabled(false, true) == null)) {
      neverEnabledInChgScript = false; //once enabled, the item is considered as already enabled
    }
  }

  public Types.DisplayItemIn getVisibleIn(){
    return this.visibleIn;
  }
  /**
   * Only the two table placements make the item visible; any other placement clears
   * ITEM_FLAG_isVISIBLE through setVisible. The field is written first because getVisible already
   * depends on it.
   */
  public void setVisibleIn(Types.DisplayItemIn newVisibleIn){
    assert newVisibleIn != null;
    this.visibleIn = newVisibleIn;
    this.setVisible(newVisibleIn == Types.DisplayItemIn.TABLE_AND_GRAPHICAL_VIEW || newVisibleIn == Types.DisplayItemIn.CLASSIC_TABLE_VIEW);
  }
  /**
   * Derives a placement from the older flags: an invisible item maps to NOT_DISPLAYED, a
   * hidden-level item to the classic table only, and otherwise the current placement is kept.
   * initBWnewItem and loadItem use it as the default when no UI_DisplayIn value is stored.
   */
  protected Types.DisplayItemIn getUI_DisplayIn_DefaultValue(){
    if (!this.getVisible())
      return Types.DisplayItemIn.NOT_DISPLAYED;
    if (this.getItemLevel() == Insp.TItemLevel.itlHIDDEN)
      return Types.DisplayItemIn.CLASSIC_TABLE_VIEW;
    return this.visibleIn;
  }

  @InspectorUIStyle
  public Types.ItemDisplayExtraText getUI_DisplayExtraText(){
    return this.ui_DisplayExtraText;
  }
  /**
   * DO_NOT_DISPLAY wins over preferToolTip. Otherwise the tooltip carries the extra text when the
   * caller prefers it or when the style is tooltip or below-the-value.
   */
  protected boolean isExtraTextDisplayedInTooltip(boolean preferToolTip){
    Types.ItemDisplayExtraText displayExtraText = this.getUI_DisplayExtraText();
    if (displayExtraText == Types.ItemDisplayExtraText.DO_NOT_DISPLAY)
      return false;
    if (preferToolTip || displayExtraText == Types.ItemDisplayExtraText.DISPLAY_IN_TOOLTIP || displayExtraText == Types.ItemDisplayExtraText.DISPLAY_BELOW)
      return true;
    return false;
  }
  public void setUI_DisplayExtraText(Types.ItemDisplayExtraText ui_DisplayExtraText){
    this.ui_DisplayExtraText = ui_DisplayExtraText;
  }
  public Types.ItemDisplayExtraText getUI_DisplayExtraText_DefaultValue(){
    return Types.ItemDisplayExtraText.getDefault();
  }



  /**
   * The base item takes no property model; subclasses that support automatic selection override
   * this. loadItem refuses a model id without it, and setPropertyModelAutomaticValueAssigned
   * asserts it before enabling automatic mode.
   */
  public boolean isPropertyModelAssignableToThePropertyType(){
    return false;
  }
  /**
   * Defaults to the same answer; a subclass can return true here so that a script can force a
   * state without the type otherwise supporting a model.
   */
  public boolean isPropertyModelForcedStateAssignableToThePropertyType(){
    return isPropertyModelAssignableToThePropertyType();
  }
  public String getPropertyModelId(){
    return this.propertyModelId == null ? "" : this.propertyModelId;
  }
  /**
   * Returns false when the id does not change, so callers skip conversion, reapplying and
   * rechecking. The assertion forbids changing an id that came from the definition.
   */
  protected boolean setPropertyModelIdRaw(String id){
    assert (id != null);
    if (id.equals(getPropertyModelId()))
      return false;

    assert (!propertyModelIdAssignedFromBeanFile);

    this.propertyModelId = id.equals("") ? null : id;

    return true;
  }
  /**
   * Order matters: the value is converted while the previous id is still known, then the
   * requirement is registered under the new id, and only then is the item checked, so check sees
   * the model's answer for the new id.
   */
  public void setPropertyModelId(String id){
    String previousPropertyModelId = this.getPropertyModelId();
    if (setPropertyModelIdRaw(id)){
      convertPropertyValueAfterPropertyModelChanged(previousPropertyModelId);
      applyRequirementToPropertyModel();
      checkIt_Ex();
    }
  }
  public boolean isPropertyModelIdAssignedFromBeanFile(){
    return this.propertyModelIdAssignedFromBeanFile;
  }
  public Object getPropertyModelForcedStateFromScript(){
    return this.propertyModelForcedStateFromScript;
  }
  /**
   * Binds the item to a model id and a forced state on behalf of a script. A changed id first
   * withdraws the requirement registered under the old id, and an empty id unbinds and drops the
   * state. With initializeAutomatic, an item not yet applied to the model and never enabled in a
   * change script switches to <Automatic>, unless a required value denies script changes. Any
   * change reapplies the requirement and rechecks.
   */
  public void setPropertyModelForcedStateFromScript(String propertyModelId, Object state, boolean initializeAutomatic){
    boolean changed = false;
    String previousPropertyModelId = this.getPropertyModelId();
    boolean setAutomaticValueIfAssignable = false; /*Set when <Automatic> value shall be assigned because initializeAutomatic is true and the
                                                     * property model is not applied yet*/

    assert (propertyModelId != null);
    // previousPropertyModelId doubles as a marker: the else branch sets it to null, so the value
    // conversion further down runs only after a real id change.
    if (!propertyModelId.equals(previousPropertyModelId)){
      assert (!propertyModelIdAssignedFromBeanFile);
      if (this.propertyConfigurationAppliedToPropertyModel){
        TCpu mainCpu = CpuComponents.getTgtCpuFromItem(this);
        if (mainCpu != null){
          IPropertyModel propertyModel = mainCpu.getPropertyModel();
          if (propertyModel != null)
            propertyModel.removeRequirementForPropertyModel(this);
        }
      }
      // An empty id unbinds the item, so the passed state is discarded too and the forced state
      // ends up null.
      if (propertyModelId.isEmpty()){
        this.propertyModelId = null;
        state = null;
      }else
        this.setPropertyModelIdRaw(propertyModelId);
      changed = true;
    }else{
      previousPropertyModelId = null;
    }
    if (initializeAutomatic && !this.propertyConfigurationAppliedToPropertyModel && (this.propertyModelId != null) && this.neverEnabledInChgScript){
      //IF there is no reason that would block changing of the value THEN the automatic value is selected
      if (getReasonToDenyValueChangeFromScript() == null)
        setAutomaticValueIfAssignable = true;
    }
    // Reference equality is tested first, then equals, so an equal state object does not count as
    // a change. The automatic value is considered only when the state itself is unchanged.
    if (propertyModelForcedStateFromScript != state){
      if ((propertyModelForcedStateFromScript == null) || (state == null) || (!propertyModelForcedStateFromScript.equals(state))){
        propertyModelForcedStateFromScript = state;
        changed = true;
      }
    }else if (setAutomaticValueIfAssignable && this.isPropertyModelAutomaticValueAssignable() && !isPropertyModelAutomaticValueAssigned()){
      // setText with "<Automatic>" lets the subclass switch itself into automatic mode. It runs
      // only when automatic selection is possible (model bound, no forced state) and not already
      // active.
      this.setText("<Automatic>");
      changed = true;
    }

    if (previousPropertyModelId != null)
      convertPropertyValueAfterPropertyModelChanged(previousPropertyModelId);

    //This has to be done AFTER convertPropertyValueAfterPropertyModelChanged above
    if (changed){
      this.applyRequirementToPropertyModel();
      this.checkIt_Ex();
    }
  }
  /**
   * Empty hook called with the previous model id after the id changes and before the requirement
   * is reapplied; subclasses whose stored value depends on the model id override it.
   */
  protected void convertPropertyValueAfterPropertyModelChanged(String previousPropertyModelId){
  }
  /**
   * A null CPU is accepted, so the answer then rests on the property type alone; a non-null CPU
   * must report model support. A type that only accepts forced states qualifies while a script
   * state is set.
   */
  public boolean isPropertyModelSupported(TCpu mainCpu){
    if (!((mainCpu == null) || mainCpu.isPropertyModelSupported()))
      return false;

    return (isPropertyModelAssignableToThePropertyType()
        || (isPropertyModelForcedStateAssignableToThePropertyType() && this.propertyModelForcedStateFromScript != null));
  }
  /**
   * Overload for callers that already hold the target CPU, avoiding a second lookup through
   * CpuComponents.
   */
  protected boolean isPropertyModelAssigned(TCpu targetCpu) {
    if (this.propertyModelId != null && isPropertyModelSupported(targetCpu))
      return true;
    else
      return false;
  }
  public boolean isPropertyModelAssigned(){
    if (propertyModelId != null && isPropertyModelSupported(CpuComponents.getTgtCpuFromItem(this)))
      return true;
    else
      return false;
  }
  public boolean isPropertyModelAutomaticValueAssigned(){
    return this.propertyModelIsAutomatic;
  }
  public boolean isAutomaticValueAssigned(){
    return isPropertyModelAutomaticValueAssigned();
  }

  /**
   * Needs automatic mode and a non-empty auto-selected value; getAutoSelectedValue returns "" when
   * the model is no longer assigned or has selected nothing.
   */
  public boolean canBeAutomaticValueTurnedOff(){
    if (isAutomaticValueAssigned() && !getAutoSelectedValue().isEmpty()){
      return true;
    }else{
      return false;
    }
  }
  /**
   * Asks the property model only when the item is automatic, its requirement is registered, and a
   * target CPU with a supported model exists; any missing piece answers false.
   */
  public boolean isDefaultValueAutoSelected(){
    if (!isPropertyModelAutomaticValueAssigned() || !propertyConfigurationAppliedToPropertyModel)
      return false;

    TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
    if ((targetCpu == null) || !isPropertyModelAssigned(targetCpu))
      return false;

    return targetCpu.getPropertyModel().isDefaultValueAutoSelected(this, this.getPropertyModelId());
  }
  /**
   * Turning automatic mode off resets the extra text to the default OK text, since in automatic
   * mode it carried the model's selected value. Either way, the requirement in the model is
   * re-registered in the new form.
   */
  public void setPropertyModelAutomaticValueAssigned(boolean isAutomatic){
    assert (this.isPropertyModelAssignableToThePropertyType() || !isAutomatic);

    if (propertyModelIsAutomatic != isAutomatic){
      propertyModelIsAutomatic = isAutomatic;
      if (!isAutomatic)
        setExtraTextOK("");
      this.applyRequirementToPropertyModel();
    }
  }
  /**
   * A script-forced state excludes automatic selection even when a model is assigned.
   */
  public boolean isPropertyModelAutomaticValueAssignable(){
    if (isPropertyModelAssigned() && (getPropertyModelForcedStateFromScript() == null)){
      return true;
    }else{
      return false;
    }
  }
  public boolean isAutomaticValueAssignable(){
    return isPropertyModelAutomaticValueAssignable();
  }
  public String getPropertyModelSelectedValue(){
    return this.propertyModelSelectedValue == null ? "" : this.propertyModelSelectedValue;
  }
  /**
   * The change is worked out null-safely before the store; only a real change calls
   * propertyModelSelectedValueChanged, which invalidates the owning component's macro defines.
   */
  protected void setPropertyModelSelectedValue(String newValue){
    boolean changed = newValue == null ? (this.propertyModelSelectedValue != null) : !newValue.equals(this.propertyModelSelectedValue);

    this.propertyModelSelectedValue = newValue;

    if (changed)
      propertyModelSelectedValueChanged();
  }
  public String getPropertyModelSelectedState(){
    return this.propertyModelSelectedState == null ? "" : this.propertyModelSelectedState;
  }
  /**
   * Same change detection as setPropertyModelSelectedValue, for the readable state the model
   * reports.
   */
  void setPropertyModelSelectedState(String newState){
    boolean changed = false;
    if (newState != null){
      if (!newState.equals(this.propertyModelSelectedState)){
        changed = true;
      }
    }else if (this.propertyModelSelectedState != null)
      changed = true;
    this.propertyModelSelectedState = newState;

    if (changed)
      propertyModelSelectedValueChanged();
  }
  /**
   * This method can be overriden for a special property in order to convert some value into another human readeable string
   * instead of value obtained directly from the property model.
   */
  protected boolean updatePropertyModelSelectedStateForAutomaticValue(IPropertyModel propertyModel){
    // Both state and value are read for the current model id. A null value means the model
    // selected nothing; false is returned and check reports the failure. On success the value
    // becomes the extra text with empty detail text, subject to setExtraAndDetailTextOK's rules on
    // errors and warnings.
    this.setPropertyModelSelectedState(propertyModel.getStateForPropertyModel(propertyModelId));
    this.setPropertyModelSelectedValue(propertyModel.getValueForPropertyModel(propertyModelId));

    if (this.propertyModelSelectedValue != null){
        this.setExtraAndDetailTextOK(propertyModelSelectedValue, "");
        return true;
    }else{
        return false;
    }
  }
  public void propertyModelSelectedValueChanged(){
    TCompnt ownerCompnt = Beans.getBeanFromItem(this);
    if (ownerCompnt != null){
      ownerCompnt.invalidateMacroDefines(false);
    }
  }

  /**
   * The base item offers only the script-forced state; subclasses can override it to derive the
   * requirement from their own value. A null result makes applyRequirementToPropertyModel withdraw
   * any registered requirement.
   */
  protected Object getPropertyModelRequirement(){
    assert (this.propertyModelIsAutomatic != true) && (propertyModelId != null);

    return this.getPropertyModelForcedStateFromScript();
  }
  /**
   * Registers this item's wish in the model: an automatic request in automatic mode, otherwise the
   * state from getPropertyModelRequirement. The item must be fully enabled (component included),
   * bound to a supported model and not being destroyed. If not, a registered requirement is
   * withdrawn, the selected state and value are cleared, and check() refreshes the extra text. A
   * null model just marks nothing as applied.
   */
  protected void applyRequirementToPropertyModel(TCpu targetCpu, IPropertyModel propertyModel){
    if (propertyModel != null){
      if (this.isFullyEnabled() && this.isPropertyModelAssigned(targetCpu) && !this.getDestroying()){
        if (this.isPropertyModelAutomaticValueAssigned()){
          if (!propertyModel.registersAutomaticForPropertyModel(this, this.propertyModelId, this.getPeripheralsModelCfgStrategy())){
            Utils_Console.logConsole_Internal("Property model ID is not supported `" + this.propertyModelId + "`, cannot be used in the property: " + this.getItemReferenceStr());
          }
        }else{
          TCompnt compnt = Beans.getBeanFromItem(this);
          // Passed through to setStateForPropertyModel; it is false when the item has no owning
          // component.
          boolean initedDynamically = compnt == null ? false : compnt.isPropertyModelInitedDynamically();
          Object reqVal = this.getPropertyModelRequirement();
          if (reqVal == null){
            // The console note is skipped while the item carries a non-script error
            // (isNonScriptError).
            if (!this.isNonScriptError())
              Utils_Console.logConsole_Internal("Failed to retrieve state to apply into property model for property: " + this.getItemReferenceStr() + "; property value=" + this.getText());

            if (propertyConfigurationAppliedToPropertyModel){
              propertyModel.removeRequirementForPropertyModel(this);
              propertyConfigurationAppliedToPropertyModel = false;
            }
            return;
          }
          if (!propertyModel.setStateForPropertyModel(this, this.propertyModelId, reqVal, initedDynamically, this.getPeripheralsModelCfgStrategy())){
            Utils_Console.logConsole_Internal("Property model ID/state is not supported `" + this.propertyModelId + "/" + reqVal.toString() + "`, cannot be used in the property :" + this.getItemReferenceStr());
          }
        }
        // Set even when the model rejected the id or state above, so a later disable, change or
        // destroy still calls removeRequirementForPropertyModel.
        propertyConfigurationAppliedToPropertyModel = true;
      }else{
        if (propertyConfigurationAppliedToPropertyModel){
          propertyModel.removeRequirementForPropertyModel(this);
          propertyConfigurationAppliedToPropertyModel = false;
          this.setPropertyModelSelectedState(null);
          this.setPropertyModelSelectedValue(null);
          this.check();//update the information about the selected state shown in the extra text
        }
      }
    }else
      propertyConfigurationAppliedToPropertyModel = false;
  }
  /**
   * Looks up the target CPU and its model for the overload; with no CPU or no model, nothing
   * counts as applied.
   */
  protected void applyRequirementToPropertyModel(){
    TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
    IPropertyModel propertyModel = targetCpu == null ? null : targetCpu.getPropertyModel();

    if (propertyModel != null){
      applyRequirementToPropertyModel(targetCpu, propertyModel);
    }else
      propertyConfigurationAppliedToPropertyModel = false;
  }
  /**
   * Removes requirements of this item from the given property model instance.
   * @param propertyModel
   */
  public void resetPropertyModelRequirements(IPropertyModel propertyModel){
    // The flag test makes repeated calls harmless; setPropertyModelRequirements registers the
    // requirement again.
    if (propertyConfigurationAppliedToPropertyModel){
      propertyModel.removeRequirementForPropertyModel(this);
      propertyConfigurationAppliedToPropertyModel = false;
    }
  }
  public void setPropertyModelRequirements(TCpu targetCpu, IPropertyModel propertyModel){
    applyRequirementToPropertyModel(targetCpu, propertyModel);
  }
  /**
   * Returns the register configuration sequence of the property model for this item, or null when no property model is assigned.
   */
  public IRegisterConfigSequence getPropertyModelRegisterConfigurationSequence(){
    TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
    if ((targetCpu != null) && this.isPropertyModelAssigned(targetCpu)){
      IPropertyModel propModel = targetCpu.getPropertyModel();
      return propModel.getPropertyModelInitSequence(this);
    }else
      return null;
  }
  /**
   * Items without an owning component use the strategy name "default".
   */
  public String getPeripheralsModelCfgStrategy(){
    TCompnt ownerComnpt = Beans.getBeanFromItem(this);
    if (ownerComnpt != null)
      return ownerComnpt.getPeripheralsModelCfgStrategy();
    else
      return "default";
  }
  public boolean isRecommendedDropDownValuesSupportedByThePropertyType(){
    return false;
  }

  /**
   * Returns null instead of an empty list. The getters and the setter are synchronized because the
   * setter refills the same list object in place.
   */
  public synchronized List<String> getRecommendedDropDownValues(){
    if ((recommendedDropDownValues == null) || (recommendedDropDownValues.count() == 0))
      return null;

    return recommendedDropDownValues.getItems();
  }
  /**
   * Returns a copy, so the caller may change it without affecting the stored recommendations.
   */
  public synchronized TStringList getRecommendedDropDownValuesInStringList(){
    TStringList result = new TStringList(2);
    if (recommendedDropDownValues != null)
      result.assign(recommendedDropDownValues);
    return result;
  }
  /**
   * Entries are copied instead of keeping the caller's list; a null or empty list stores null,
   * which the getters treat as no recommendations.
   */
  public synchronized void setRecommendedDropDownValuesFromStringList(TStringList newDropDownRecommendedValues){
    if ((newDropDownRecommendedValues == null) || (newDropDownRecommendedValues.count() == 0))
      this.recommendedDropDownValues = null;
    else{
      if (recommendedDropDownValues != null)
        recommendedDropDownValues.clear();
      else
        recommendedDropDownValues = new TStringList(2);
      recommendedDropDownValues.assign(newDropDownRecommendedValues);
    }
  }

  public String getSymbol(){
    return FSymbol.toString();
  }
  public String getIdSymbol(){
    return this.getSymbol();
  }
  /**
   * The buffer is cleared and refilled rather than replaced.
   */
  public void setSymbol(String value){
    FSymbol.setLength(0);
    FSymbol.append(value);
  }
  public String getHtmlDocumentation_Hint(){
    return (this.fHtmlDocumentation_Hint == null) ? HTML_DOCUMENTATION_HINT_DEFAULT : this.fHtmlDocumentation_Hint;
  }
  public void setHtmlDocumentation_Hint(String htmlDocumentation_Hint){
    // Outside CDE mode the call does nothing, so a loaded value is kept only in CDE mode;
    // otherwise the field keeps what init() or copying set.
    if (this.getPE_Sts().CDE) /* The value is set only in CDE mode */
      this.fHtmlDocumentation_Hint = StringPool.intern(htmlDocumentation_Hint);
  }
  public TInspList getList(){
    return FList;
  }

  @Override
  public /*virtual*/ void _init() {
    // _init can run from both constructors and from the superclass; the guard returns early once
    // initialization has run, so the buffer and the auto-test record are created once.
    if (_init_called) return;
    super._init();
    FSymbol = new StringBuffer(0);
    this.createAutoTestItem();
  }


  protected /*virtual*/ void createAutoTestItem(){
    // Subclasses may override this to create their own auto-test record; the null check keeps one
    // that already exists.
    if (autoTestData == null)
      autoTestData = new AutoTestItemData(this);
  }

  public TInspItem() { _init(); }

  /**
   * Copies fields from _origin for cloning. FEnableItem, FList, FTypeSpec and requiredValueInfo
   * end up as the same objects in both items; the symbol is copied into this item's own buffer and
   * the auto-test data into its existing record. Property-model fields, visibleIn and the editor
   * data are not copied.
   */
  public void _copy(TInspItem _origin){
    this.requiredValueInfo = _origin.requiredValueInfo;
    this.FLastDisplayValueX = _origin.FLastDisplayValueX;
    this.fChgTs2Error = _origin.fChgTs2Error;
    this.fChgTs2Warn = _origin.fChgTs2Warn;
    this.FItemState = _origin.FItemState;
    this.editorID = _origin.editorID;
    this.FEnableItem = _origin.FEnableItem;
    this.setHint(_origin.FHint);
    this.FItemLevel = _origin.FItemLevel;
    this.fItemName = _origin.fItemName;
    this.FSttsSign = _origin.FSttsSign;
    this.FIdenticalSettingForSharedDriver = _origin.FIdenticalSettingForSharedDriver;
    this.setSymbol(_origin.getSymbol());
    this.FHtmlDocumentation_Visible = _origin.FHtmlDocumentation_Visible;
    this.fHtmlDocumentation_Hint = _origin.fHtmlDocumentation_Hint;
    this.FEditSignFlags = _origin.FEditSignFlags;
    this.FEditScndFlags = _origin.FEditScndFlags;
    this.FExtraText = _origin.FExtraText;
    this.FDefaultExtraTextOK = _origin.FDefaultExtraTextOK;
    this.FItemItemLevel = _origin.FItemItemLevel;
    this.FList = _origin.FList;
    this.FTypeSpec = _origin.FTypeSpec;
    this.autoTestData._copy(_origin.autoTestData);
  }

  public abstract Object _clone();

  public TInspItem(TInspList List) {
    _init();
    FList = List;
    FItemLevel = Insp.TItemLevel.itlBASIC;
    // New items start in AUTO test mode.
    setItemTestMode(AutoTestItemData.TItemTestMode.itmAUTO);
  }

  /**
   * Resets per-item defaults: no type spec, status sign -1, both edit-sign flag words 63, a fixed
   * starting FItemState combination, empty extra text, and visible HTML documentation with the
   * default hint.
   */
  public /*virtual*/ void init() {
    FTypeSpec = null;
    FSttsSign = -1;
    FEditSignFlags = 63;
    FEditScndFlags = 63;
    FItemState = 0x300051;
    setExtraText("");
    FHtmlDocumentation_Visible = true;
    fHtmlDocumentation_Hint = HTML_DOCUMENTATION_HINT_DEFAULT;
  }

  public void initBWnewItem(){
    // Derives the placement from the flags loaded so far and resets the extra-text style to its
    // default.
    this.setVisibleIn(this.getUI_DisplayIn_DefaultValue());
    this.setUI_DisplayExtraText(this.getUI_DisplayExtraText_DefaultValue());
  }

  public void do_destroy() {
    // Destroy asserts the destroying flag, so prepare_destroy must have run first.
    if (!getDestroying())
      prepare_destroy();
    Destroy();
  }

  @Override
  public /*virtual*/ void Destroy() {
    DelphiSystem.Assert(getDestroying(), "TInspItem.destroy: getDestroying");
    // The item is taken out of its list before its required-value record and auto-test data are
    // released.
    Delete();
    SysUtils.DestroyNotNil(requiredValueInfo);
    requiredValueInfo = null;
    autoTestData.destroy();
    super.Destroy();
  }

  public /*virtual*/ void prepare_destroy() {
    // The flag is set first so that applyRequirementToPropertyModel and checkIt_Ex stop acting on
    // the item; then the requirement is withdrawn from the target CPU's model.
    FItemState |= Insp.ITEM_FLAG_isDESTROYING;
    if (this.propertyConfigurationAppliedToPropertyModel){
      TCpu mainCpu = CpuComponents.getTgtCpuFromItem(this);
      if (mainCpu != null){
        IPropertyModel propertyModel = mainCpu.getPropertyModel();
        if (propertyModel != null){
          propertyModel.removeRequirementForPropertyModel(this);
          propertyConfigurationAppliedToPropertyModel = false;
        }
      }
    }
  }

  public boolean getDestroying() {
    if ((Insp.ITEM_FLAG_isDESTROYING & FItemState) != 0)
      return true;
    else
      return false;
  }

  @Override
  public /*virtual*/ void assign(TPersistent Source) {
    TInspItem Item = null;

    if (Source instanceof TInspItem) {
      Item = (TInspItem)Source;
      setEnableItem(Item.FEnableItem);
      setHint(Item.FHint);
      setItemName(Item.getItemName());
      setItemLevel(Item.getItemLevel());
      setStatusSign(Item.FSttsSign);
      setSymbol(Item.getSymbol());
      setTypeSpecName(Item.getFullTypeSpecName());
      try { //some items may raise exception when setText method is invoked
        setText(Item.getText());
      } catch (Exception e) {PEDebug.printStackTraceForDebug(e);}
      setExtraText(Item.getExtraText());
      FItemState = Item.FItemState;
      FHtmlDocumentation_Visible = Item.FHtmlDocumentation_Visible;
      fHtmlDocumentation_Hint = Item.fHtmlDocumentation_Hint;
    }
  }

  public String getDelphiClassName() {
    // The registered class name also serves as the section name or Type value in doSaveItem.
    return ClassRegistration.findDelphiClass(this).toString();
  }

  /** Class name of the item as in Delphi (without package). */
  public String getClassName() {
    return ClassName();
  }

  public void Delete() {
    // Only removes the item from its list; destruction is left to Destroy.
    if (FList != null) {
      FList.remove(this);
    }
  }


  public String getText() {
    // The base item has no value; subclasses return their text.
    return "";
  }

  /**
   * The value saved as originalValue before a requirement is applied and restored afterwards;
   * subclasses can override it to save something other than the display text.
   */
  protected String getTextForReqValue(){
    return this.getText();
  }

  /**
   * In automatic mode this is the model's selected value, or "" when the model is no longer
   * assigned; otherwise it is the item's own value.
   */
  public String getAutoSelectedValue(){
    if (isPropertyModelAutomaticValueAssigned()){
      if (!isPropertyModelAssigned()){
        return "";
      }
      return this.getPropertyModelSelectedValue();
    }else
      return this.getTextValue();
  }
  /**
   * Like getAutoSelectedValue, but prefers the readable state and falls back to the raw value when
   * the model gave no state.
   */
  public String getAutoSelectedText(){
    if (isPropertyModelAutomaticValueAssigned()){
      if (!isPropertyModelAssigned()){
        return "";
      }
      String selState = this.getPropertyModelSelectedState();
      if (!selState.isEmpty())
        return selState;
      else
        return this.getPropertyModelSelectedValue();
    }else
      return this.getText();
  }

  @Deprecated
  public String getDisplayText(){
    return getText();
  }
  @Deprecated
  public /*virtual*/ void rememberDisplayValue() {
    FLastDisplayValueX = getDisplayText();
  }

  public abstract void setText(String Value);


  /**
   * Returns a message only in CDE debug mode and only when the item did not accept the value, for
   * example when setText rejected it; otherwise "".
   */
  protected String setRequiredValue(String value){
    this.setText(value);
    if (PEDebug.isCDEdebug()){
      if (!this.isNewValueFromScriptSameAsCurrentValue(value)){
        return "Item " + this.getItemNameSymbol() + ": ReqValue \"" + value + "\" was not set successfuly, current value is \"" + this.getText() + "\"";
      }
    }
    return "";
  }
  public boolean isValueRequired(){
    if (this.requiredValueInfo != null)
      return true;

    return false;
  }
  protected TInspItem getOwnerItemForRequiredValue(){
    // Names an owner item only when exactly one requirement exists; with several owners the result
    // is null.
    if (this.isValueRequired() && (this.requiredValueInfo.owners.size() == 1)){
      Iterator<TRequiredValueInfo.RequirmentOwnerInfo> iterator = this.requiredValueInfo.owners.iterator();
      if (iterator.hasNext()){
        TRequiredValueInfo.RequirmentOwnerInfo ownerInfo = iterator.next();
        return ownerInfo.getOwnerItem();
      }else
        return null;
    }else
      return null;
  }
  public boolean isNewValueFromScriptSameAsCurrentValue(String newValue){
    assert (newValue != null);

    // Exact text comparison; subclasses may override it to accept equivalent spellings.
    if (this.getText().equals(newValue)){
      return true;
    }else
      return false;
  }
  public void fixCurrentValueAsOriginalRequirement(){
    assert (requiredValueInfo != null);
    // Makes the current value the one restored when the last requirement is removed.
    this.requiredValueInfo.originalValue = this.getTextForReqValue();
  }
  public String getReasonToDenyValueChangeFromScript(){
    // Null means scripts may change the value; any active requirement denies it.
    if (this.isValueRequired()){
      return "required value applied to the property";
    }else{
      return null;
    }
  }

  public String /*virtual*/ getValueBeforeReqValue(){
    TRequiredValueInfo reqValInfo = this.requiredValueInfo;
    if (reqValInfo == null)
      return null;
    return reqValInfo.originalValue;
  }
  public boolean /*virtual*/ isReadOnlyBeforeReqValue(){
    TRequiredValueInfo reqValInfo = this.requiredValueInfo;
    if (reqValInfo == null)
      return this.getReadOnly();
    return reqValInfo.wasReadOnly;
  }
  /**
   * Read-only is dropped only if the item was writable before, then the text is restored. Callers
   * first set requiredValueInfo to null or empty its owners, since setReadOnly keeps the flag
   * while a requirement remains.
   */
  protected void /*virtual*/ restoreUserValueAfterReqValueRemoved(TRequiredValueInfo reqValueInfo){
      if (!reqValueInfo.wasReadOnly)
        this.setReadOnly(false);
      this.setText(reqValueInfo.originalValue);
  }
  /**
   * A negative owner number drops every requirement at once (include3rdPartyReqs must be false
   * then). Otherwise every entry of that owner is removed, and an unknown owner gives
   * rvrCANNOT_CHANGE. When no owner is left, the user value and read-only state come back and the
   * record is freed (rvrLAST_DELETED). Otherwise the remaining owners' common value, if
   * getRequiredValue finds one, is applied again.
   */
  public /*virtual*/ Insp.TReqValResult removeRequiredValue(long ownerCompNumb, boolean include3rdPartyReqs, StringBuffer errMsg){
    Insp.TReqValResult result = Insp.TReqValResult.rvrDELETED;

    String commonReqVal = "";

    if (ownerCompNumb < 0) { //remove all requirements regardless the owners
      if (requiredValueInfo == null)
        return result;
      else{
        assert (!include3rdPartyReqs);
        requiredValueInfo.owners.clear();
      }
    }else{
      TRequiredValueInfo.RequirmentOwnerInfo ownerInfo;
      if (requiredValueInfo == null){
        ownerInfo = null;
      }else
        ownerInfo = requiredValueInfo.findOwnerRequirements((int)ownerCompNumb, include3rdPartyReqs);
      if (ownerInfo == null)
        return Insp.TReqValResult.rvrCANNOT_CHANGE;
      else{
        // The loop repeats until findOwnerRequirements finds nothing, so several entries from the
        // same owner are all removed.
        do{
          requiredValueInfo.owners.remove(ownerInfo);
          ownerInfo = requiredValueInfo.findOwnerRequirements((int)ownerCompNumb, include3rdPartyReqs);
        }while(ownerInfo != null);
      }
    }
    if (requiredValueInfo.owners.size() == 0){
      result = Insp.TReqValResult.rvrLAST_DELETED;
      restoreUserValueAfterReqValueRemoved(requiredValueInfo);
      SysUtils.DestroyNotNil(requiredValueInfo);
      requiredValueInfo = null;
    }else{
      commonReqVal = requiredValueInfo.getRequiredValue();
      if (commonReqVal != null){
        requiredValueInfo.requiredValue = commonReqVal;
        errMsg.setLength(0);
        errMsg.append(this.setRequiredValue(commonReqVal));
        // After the common value is set, an item still showing an error is rechecked, so an
        // earlier conflict error can go away.
        if (this.get_Error()){
          this.checkIt_Ex();
        }
      }
    }
    return result;
  }

  /**
   * Adds or updates a requirement of component ownerCompNumb. The first one saves the user value
   * and read-only state, makes the item read-only and applies the value; an item read-only by
   * definition refuses it with rvrCANNOT_CHANGE. A later requirement with the same value
   * re-applies it. A different value sets the conflict marker, unless its owner already had an
   * entry whose update lets getRequiredValue find a common value again.
   */
  public /*virtual*/ Insp.TReqValResult requireValue(String reqValue, String reasonDescr, int ownerCompNumb, TInspItem ownerItem, boolean reqToLinkedCompFrom3RdParty, StringBuffer errMsg){
    Insp.TReqValResult result = Insp.TReqValResult.rvrADDED;
    String commonReqVal = "";

    assert (!"$=NONE=$".equals(reqValue));
    if (reqValue.indexOf("=") >= 0)
      DelphiSystem.Assert(false, "TInspItem.requireValue: character `=` is not supported in required value");

    if (requiredValueInfo == null){
      if (this.getItemReadOnly()){
        if (PEDebug.isCDEdebug())
          Utils_Console.logConsole_CDE("Item " + this.getItemNameSymbol() + " is read-only and cannot set required value");
        return Insp.TReqValResult.rvrCANNOT_CHANGE;
      }

      requiredValueInfo = new TRequiredValueInfo();
      requiredValueInfo.originalValue = this.getTextForReqValue();
      requiredValueInfo.requiredValue = reqValue;
      requiredValueInfo.wasReadOnly = getTrueReadOnly();
      this.setReadOnly(true);
      //Set the required value
      errMsg.setLength(0);
      errMsg.append(this.setRequiredValue(reqValue));
    } else {
      // contentEquals compares characters, so equal texts from different string objects count as
      // the same requirement.
      if (!reqValue.contentEquals(requiredValueInfo.requiredValue)) {
        // check() turns this marker into the "Conflict in required values" error; checkIt_Ex runs
        // here only when no error is shown yet.
        requiredValueInfo.requiredValue = "$=NONE=$"; //conflict indicator
        if (!this.get_Error())
          this.checkIt_Ex();

        TRequiredValueInfo.RequirmentOwnerInfo ownerInfo = requiredValueInfo.findOwnerRequirement(ownerCompNumb, reqToLinkedCompFrom3RdParty);
        if (ownerInfo != null){
          ownerInfo.updateOwnerInfo(ownerItem, reqValue, reasonDescr);
          commonReqVal = requiredValueInfo.getRequiredValue();
          if (commonReqVal != null){
            requiredValueInfo.requiredValue = commonReqVal;
            errMsg.setLength(0);
            errMsg.append(this.setRequiredValue(commonReqVal));
            if (this.get_Error()){
              this.checkIt_Ex();
            }
          }
          // Returns early because the owner's entry was already updated above; the code below
          // would update it a second time.
          return result;
        }
      }else{
        errMsg.setLength(0);
        errMsg.append(this.setRequiredValue(reqValue));
      }
    }

    //Add requirement, or update the requirement from the existing owner
    TRequiredValueInfo.RequirmentOwnerInfo ownerInfo = requiredValueInfo.findOwnerRequirement(ownerCompNumb, reqToLinkedCompFrom3RdParty);
    // A new owner is added; an owner that already has an entry gets its item, value and reason
    // replaced.
    if (ownerInfo == null){
        requiredValueInfo.addOwnerRequirement(ownerCompNumb, ownerItem, reqValue, reasonDescr, reqToLinkedCompFrom3RdParty);
    }else{
        ownerInfo.updateOwnerInfo(ownerItem, reqValue, reasonDescr);
    }
    return result;
  }
  public int getNumberOfReqValues(){
    // Counts owner entries; without a record the count is 0.
    if (requiredValueInfo == null)
      return 0;
    else
      return requiredValueInfo.owners.size();
  }

  /**
   * An empty entry on an item that supports automatic selection is turned into "<Automatic>".
   * ITEM_FLAG_isEDITING is set only while setText runs, and the user-change notification skips do_changed.
   */
  public void setEditedText(String text){
    // The recursion happens once: "<Automatic>" is not empty, so the second call takes the else
    // branch.
    if (text.isEmpty() && this.isAutomaticValueAssignable()){
      this.setEditedText("<Automatic>");
    }else{
      FItemState |= Insp.ITEM_FLAG_isEDITING;
      setText(text);
      FItemState = FItemState & (~Insp.ITEM_FLAG_isEDITING);
      // Passing false skips do_changed, but the owning component and the project are still told
      // about the change, with TS2 checking turned off.
      userChangeNotify(false);
    }
  }

  public /*virtual*/ String getTextValue() {
    // The value used for macro defines in makeDefines; subclasses may return something other than
    // the display text.
    return getText();
  }

  /**
   * setError is ignored in CDE mode. It clears ITEM_FLAG_isCHG_ERROR and the script error text, so
   * setChgError and setTs2Error call it first and set their own flag afterwards.
   */
  public /*virtual*/ void setError(String ErrorText) {
    if (!getPE_Sts().CDE) {
      // ITEM_FLAG_isERROR_TEXT is set with the error so that clear_Error and the hint code treat
      // the extra text as a message.
      FItemState |= (Insp.ITEM_FLAG_isERROR | Insp.ITEM_FLAG_isERROR_TEXT);
      FItemState &= (~Insp.ITEM_FLAG_isCHG_ERROR);
      fChgTs2Error = "";
      setExtraText(ErrorText);
      invalidate();
    }
  }

  public /*virtual*/ void setError_Externally(String ErrorText) {
    // The list is notified only on the step from no error to error, so repeated calls do not
    // refresh the error list; in CDE mode setError does nothing and no notification follows.
    boolean WasError = get_Error();
    setError(ErrorText);
    if ((!WasError) && (get_Error()) && (FList != null))
      FList.changedErrorText();
  }

  public /*virtual*/ void setChgError(String errorMsg) {
    // A change-script error replaces a change-script warning, both the flag and the stored text.
    setError(errorMsg);
    fChgTs2Error = errorMsg;
    FItemState |= Insp.ITEM_FLAG_isCHG_ERROR;
    if ((Insp.ITEM_FLAG_isCHG_WARN & FItemState) != 0) {
      FItemState = FItemState & (~Insp.ITEM_FLAG_isCHG_WARN);
      fChgTs2Warn = "";
    }
  }

  /**
   * fChgTs2Error is shared by change-script and TS2 errors; setError has already dropped
   * ITEM_FLAG_isCHG_ERROR, so a TS2 error replaces a change-script error.
   */
  public /*virtual*/ void setTs2Error(String errorMsg) {
    setError(errorMsg);
    fChgTs2Error = errorMsg;
    FItemState |= Insp.ITEM_FLAG_isTS2_ERROR;
  }

  /**
   * Status sign INSPII_ERROR counts as an error even without ITEM_FLAG_isERROR. With ignoreTs2Errors, only an error
   * that is TS2-only is ignored; the presence of ITEM_FLAG_isCHG_ERROR keeps it reported.
   */
  public boolean containsAnyError(boolean ignoreTs2Errors) {
    if ((!get_Error()) && (FSttsSign != Insp.INSPII_ERROR))
      return false;
    // Example: with ITEM_FLAG_isTS2_ERROR alone among the two script flags, the masked value
    // equals it and false is returned; with both set it does not, so the error is still reported.
    if ((ignoreTs2Errors) && ((FItemState & (Insp.ITEM_FLAG_isCHG_ERROR | Insp.ITEM_FLAG_isTS2_ERROR)) == Insp.ITEM_FLAG_isTS2_ERROR))
      return false;
    return true;
  }

  public boolean containsTs2Message() {
    // True for a TS2 error or TS2 warning flag, whatever text is on display.
    if ((FItemState & (Insp.ITEM_FLAG_isTS2_ERROR | Insp.ITEM_FLAG_isTS2_WARN)) != 0)
      return true;
    else
      return false;
  }

  public /*virtual*/ void setWarning(String warningMsg) {
    // Any error flag keeps the error text on display, so the warning is dropped. Texts starting
    // with "Ignored error: " (any case) or "Hint: " keep their wording; others get "Warning: ".
    // The text is not stored in fChgTs2Warn, so clear_Error erases it through its prefix test.
    if ((FItemState & (Insp.ITEM_FLAG_isERROR | Insp.ITEM_FLAG_isCHG_ERROR | Insp.ITEM_FLAG_isTS2_ERROR)) != 0)
      return;
    if (Utils_Text.beginsWith_CaseInsens(warningMsg, "Ignored error: ")){
      setExtraText(warningMsg);
    } else
    if (warningMsg.startsWith("Hint: ")){
      setExtraText(warningMsg);
    }else
      setExtraText("Warning: " + warningMsg);
    setErrorText(true);
  }

  public /*virtual*/ void setChgWarning(String warningMsg) {
    // The text is stored with a prefix so that clearError_KeepChgTs2 can re-apply it unchanged,
    // and the change-script flag replaces a TS2 warning flag. While an error is set the warning
    // waits in fChgTs2Warn without being shown.
    fChgTs2Warn = warningMsg;
    if (!Utils_Text.beginsWith_CaseInsens(fChgTs2Warn, "Warning: ") && !Utils_Text.beginsWith_CaseInsens(fChgTs2Warn, "Hint: ") && !Utils_Text.beginsWith_CaseInsens(fChgTs2Warn, "Ignored error: "))
      fChgTs2Warn = "Warning: " + fChgTs2Warn;
    FItemState |= Insp.ITEM_FLAG_isCHG_WARN;
    FItemState = FItemState & (~Insp.ITEM_FLAG_isTS2_WARN);
    if ((FItemState & (Insp.ITEM_FLAG_isERROR | Insp.ITEM_FLAG_isCHG_ERROR | Insp.ITEM_FLAG_isTS2_ERROR)) == 0) {
      setExtraText(fChgTs2Warn);
      setErrorText(true);
    }
  }

  /**
   * A change-script warning has priority, so a TS2 warning is dropped while ITEM_FLAG_isCHG_WARN is set;
   * unlike setChgWarning, an "Ignored error: " text gets the "Warning: " prefix here.
   */
  public /*virtual*/ void setTs2Warning(String warningMsg) {
    if ((FItemState & (Insp.ITEM_FLAG_isCHG_WARN)) != 0)
      return;
    fChgTs2Warn = warningMsg;
    if (!Utils_Text.beginsWith_CaseInsens(fChgTs2Warn, "Warning: ") && !Utils_Text.beginsWith_CaseInsens(fChgTs2Warn, "Hint: "))
      fChgTs2Warn = "Warning: " + fChgTs2Warn;
    FItemState |= Insp.ITEM_FLAG_isTS2_WARN;
    if ((FItemState & (Insp.ITEM_FLAG_isERROR | Insp.ITEM_FLAG_isCHG_ERROR | Insp.ITEM_FLAG_isTS2_ERROR)) == 0) {
      setExtraText(fChgTs2Warn);
      setErrorText(true);
    }
  }

  public void changed() {
    // Ignored in CDE mode. The model requirement is refreshed before checkIt_Ex, so check sees the
    // model's answer to the new value. The main list is told and the item repainted only when the
    // change is not marked local (Insp_LocalChange).
    if (getPE_Sts().CDE)
      return;
    if (propertyModelId != null)
      applyRequirementToPropertyModel(); /*The requirement is applied before the item is checked*/
    checkIt_Ex();
    if (FList != null) {
      if (!FList.PE_Sts.Insp_LocalChange) {
        getMainList().itemChanged(this);
        invalidate();
      }
    }
  }

  public void do_changed() {
    if (FList != null) {
      // changed runs only while the list is unlocked, with drawing of the main list suspended; the
      // finally block re-enables drawing even when changed throws.
      if (FList.unlocked()){
        getMainList().disableDraw();
        try {
          changed();
        } finally {
          getMainList().enableDraw();
        }
      }
    }
  }
  public /*virtual*/ void itemChanged(TInspItem item) {
    // A change of this item's enable item is handled as a change of this item, because its enabled
    // and read-only state follow that value.
    if ((item != null) && (item == FEnableItem))
      do_changed();
    // A null item only refreshes the property-model requirement of a bound item.
    if ((item == null) && (propertyModelId != null)){
      applyRequirementToPropertyModel();
    }
  }
  public void invalidate(){
  }
  public TInspList getMainList() {
    TInspList Result;
    Result = FList;
    // InItem is the group item that owns a nested list; the walk climbs until a list without owner
    // item, so the result is the top list, or null when the item has no list.
    while ((Result != null) && (Result.InItem != null))
      Result = Result.InItem.FList;
    return Result;
  }

  /**
   * Builds the path recursively from the top list down. Opt bit 1 puts this item's part in front,
   * bit 2 uses symbols instead of names, bit 4 leaves out items not shown in both table and
   * graphical view; with names, unnamed items are skipped. Example: separator "/", group "Pins"
   * holding "Clock": Opt 0 gives "Pins/Clock", Opt 1 gives "Clock/Pins".
   */
  public /*virtual*/ String getItemPath(String Separator, int Opt) {
    String Result = "";
    if ((FList != null) && (FList.InItem != null))
      Result = FList.InItem.getItemPath(Separator, Opt);
    else
      Result = "";
    if (((4 & Opt) == 0) || (getVisibleIn() == Types.DisplayItemIn.TABLE_AND_GRAPHICAL_VIEW)) {
      if (( 2 & Opt) != 0) { /*Add the symbol*/
        if ((1 & Opt) != 0) {
          if (Result.length() != 0)
            Result = Separator + Result;
          Result = getSymbol() + Result;
        } else {
          if (Result.length() != 0)
            Result += Separator;
          Result += getSymbol();
        }
      } else if (getItemName().length() != 0) {
        if ((1 & Opt) != 0) {
          if (Result.length() != 0)
            Result = Separator + Result;
          Result = getItemName() + Result;
        } else {
          if (Result.length() != 0)
            Result += Separator;
          Result += getItemName();
        }
      }
    }
    return Result;
  }

  public boolean is_Visible() {
    if (this.canBeDisplayed() && (getItemLevel() != Insp.TItemLevel.itlHIDDEN))
      return true;
    else
      return false;
  }

  public boolean are_Visible()/*virtual*/ {
    // True only when this item and every enclosing group item are visible.
    boolean Result = is_Visible();
    if (Result) {
      if ((FList != null) && (FList.InItem != null))
        Result = FList.InItem.are_Visible();
    }
    return Result;
  }

  @Deprecated
  public boolean isDisabledByCondGroup() {
    if (this.getDisabledByEnumGroup())
      return true;
    else
    if ((FList != null) && (FList.InItem != null))
      return FList.InItem.isDisabledByCondGroup();
    else
      return false;
  }

  /**
   * An item being destroyed counts as disabled. An enum group disables it unless ignoreEnumGroups
   * is set; otherwise the question passes up to the owning group item.
   */
  public /*override*/ boolean isDisabledByCondGroup(boolean ignoreEnumGroups) {
    if (getDestroying())
      return true;
    if ((!ignoreEnumGroups) && (this.getDisabledByEnumGroup()))
      return true;
    if ((FList != null) && (FList.InItem != null))
      return FList.InItem.isDisabledByCondGroup(ignoreEnumGroups);
    else
      return false;
  }

  /** This method returns true if the item should be visible in the table of the properties */
  public boolean isVisibleInUI(){
    // Needs both a visible level and no disabling condition or enum group above.
    if (this.is_Visible() && !this.isDisabledByCondGroup(false))
      return true;
    else
      return false;
  }

  /**
   * The basic and advanced views also show an item outside their level when it has an error, is
   * not disabled, is not hidden (unless Mode bit 2 is set), and is a group or editable (Mode bit 1
   * also admits read-only items). Other view levels show all displayable items, and
   * Insp_ShowAlsoNonVisible admits non-displayable ones too.
   */
  public boolean isVisibleForDisplay(Insp.TViewItemLevel ViewItemLevel, int Mode) { //virtual;
    boolean Result = false;
    if (this.canBeDisplayed() || (getPE_Sts().Insp_ShowAlsoNonVisible)) {
      switch (ViewItemLevel) {
        case itvlBASIC:
          Result = (getItemLevel() == Insp.TItemLevel.itlBASIC) || ((containsAnyError(false)) && !isDisabled() && ((getItemLevel() != Insp.TItemLevel.itlHIDDEN) || ( 2 & Mode) != 0) && (((this instanceof TGrupPrev)) || (!getItemReadOnly() || ((1 & Mode) != 0))));
          break;
        case itvlADVANCED:
          Result = getItemLevel().isLeqThan(Insp.TItemLevel.itlADVANCED) || ((containsAnyError(false)) && !isDisabled() && ((getItemLevel() != Insp.TItemLevel.itlHIDDEN) || ( 2 & Mode) != 0) && (((this instanceof TGrupPrev)) || (!getItemReadOnly() || ((1 & Mode) != 0))));
          break;
        default:
          Result = true;
          break;
      }
    } else {
      Result = false;
    }
    return Result;
  }

  public /*virtual*/ void addItemsForDisplay(Insp.TViewItemLevel ViewItemLevel, TStringList Items, SYSTEM_PPOINTER Depths, int DepthOffset, boolean FromOtherBean, int Mode) {
    int Ind;
    Ind = Items.addObject("", this);
    // The depth array grows to 31 slots past the new index so later appends rarely resize it.
    // Example: index 10 in an array of length 10 grows it to 41.
    if (Ind >= ((TIntegerDArray)Depths.val).len())
      ((TIntegerDArray)Depths.val).setLen(Ind + 31);
    ((TIntegerDArray)Depths.val).a[Ind] = DepthOffset;
    // The flag records whether the item is listed as part of another component's display, which
    // getVersionSpecificDescription and the hint text use.
    setIsDisplayedInOtherBean(FromOtherBean);
  }

  public int getListIndex() {
	  return FList.getItemIndex(this);
  }

  /**
   * Search helper: the call that meets Item sets Found, and the next item visited afterwards
   * returns itself.
   */
  public /*virtual*/ TInspItem getNext(TInspItem Item, boolean InAll, SYSTEM_PBOOLEAN Found) {
    if (Found.val) {
      return this;
    } else {
      if (Item == this)
        Found.val = true;
      return null;
    }
  }

  public TInspItem findBySymbol(String Symb) { /*virtual*/
    // Case-sensitive comparison of the whole symbol.
    if (Symb.contentEquals(FSymbol))
      return this;
    return null;
  }

  public TInspItem findByName(String NAME) { /*virtual*/
    if (NAME.contentEquals(getItemName()))
      return this;
    return null;
  }

  /**
   * Reads the item definition in a fixed order where earlier values feed later ones: ReadOnly sets
   * ITEM_FLAG_isITEM_READ_ONLY, the level is remembered in FItemItemLevel before state loading can
   * change it, and a PropertyModelId binds the model and sets <Automatic>. Access, IsInCIDE,
   * IsInSimulink and Importance are read but their values are not used.
   */
  public /*virtual*/ void loadItem(TAbstractStorage strg) {
    setItemName(strg.loadString("Name", this.fItemName));
    setSymbol(strg.loadString("Symbol", this.getSymbol()));
    setTypeSpecName(strg.loadCorrectString("TypeSpec", getFullTypeSpecName()));
    strg.loadCorrectString("Access", "");
    String newHint = strg.loadMultiString("Hint", FHint);
    // Outside CDE, literal \n sequences become line breaks only when the hint has no carriage
    // return yet, so hints that already contain line breaks are left as they are.
    if ((!this.isCDEmode()) && (newHint.indexOf("\\n") >= 0) && (newHint.indexOf("\r") < 0)) { /*If the hint contains special \n symbols, then we should convert it to real enters*/
      newHint = Utils_Text.stringToEnter(newHint);
    }
    this.setHint(newHint);
    setItemLevel(Insp.TItemLevel.string2enum(strg.loadString("ItemLevel", ""), Insp.TItemLevel.itlBASIC));
    if (!strg.loadCorrectBoolean("IsInGIDE", true))
      setIsInGIDE(false);
    strg.loadCorrectBoolean("IsInCIDE", true);
    strg.loadCorrectBoolean("IsInSimulink", true);
    // An item excluded from stand-alone use is also moved to the hidden level and made invisible.
    if (!strg.loadCorrectBoolean("IsInStandAlone", true)) {
      setIsInStandAlone(false);
      setItemLevel(Insp.TItemLevel.itlHIDDEN);
      setVisible(false);
    }
    if (strg.loadCorrectBoolean("IsVisibleInOtherBeans", false))
      setIsVisibleInOtherBeans(true);
    if (strg.loadCorrectBoolean("AreBeansInformed_CHG", false))
      setAreBeansInformed_CHG(true);
    strg.loadCorrectString("Importance", "");
    setItemVisible(strg.loadCorrectBoolean("Visible", getVisible()));
    setReadOnly(strg.loadCorrectBoolean("ReadOnly", this.getTrueReadOnly()));
    // ITEM_FLAG_isITEM_READ_ONLY keeps the read-only state from the item definition, which getItemReadOnly uses
    // outside CDE.
    if (this.getTrueReadOnly())
      FItemState |= Insp.ITEM_FLAG_isITEM_READ_ONLY;
     else
      FItemState = FItemState & (~Insp.ITEM_FLAG_isITEM_READ_ONLY);
    setBoldName(strg.loadCorrectBoolean("BoldName", getBoldName()));
    setBoldItem(strg.loadCorrectBoolean("BoldItem", getBoldItem()));
    setEditLine(strg.loadBoolean("EditLine", getEditLine()));
    this.setEditorID(strg.loadCorrectString("EditorID", this.getEditorID()));
    // XML DOM storage keeps editor data as element content; other storages keep it as a plain
    // string.
    if (strg instanceof TXMLDOC_Storage)
      this.setEditorData(((TXMLDOC_Storage)strg).loadElementContent(ITEMDEF_ID_EDITOR_DATA, this.getEditorData()));
    else
      this.setEditorData(strg.loadString(ITEMDEF_ID_EDITOR_DATA, this.getEditorData()));
    // Taken after ItemLevel and IsInStandAlone are applied, so a level forced to hidden above
    // counts as the definition's level.
    FItemItemLevel = getItemLevel();
    FHtmlDocumentation_Visible = strg.loadCorrectBoolean("HtmlDocumentation_Visible", this.FHtmlDocumentation_Visible);
    setHtmlDocumentation_Hint(strg.loadCorrectMultiString("HtmlDocumentation_Hint", this.getHtmlDocumentation_Hint()));
    FIdenticalSettingForSharedDriver = strg.loadCorrectBoolean("IdenticalSettingForSharedDriver", this.FIdenticalSettingForSharedDriver);

    String propertyModelIdent = strg.loadString(ITEMDEF_ID_PROPERTY_MODEL_ID, this.getPropertyModelId());
    // Only model-capable types accept the id. After a successful bind the flag blocks later id
    // changes and the value starts as <Automatic>; other types log a CDE error.
    if (!propertyModelIdent.isEmpty()){
      if (this.isPropertyModelAssignableToThePropertyType()){
        this.setPropertyModelId(propertyModelIdent);
        if (!this.getPropertyModelId().isEmpty()){
          this.propertyModelIdAssignedFromBeanFile = true;
          setText("<Automatic>");
        }
      }else
        Utils_Console.logConsoleError_CDE("Property model cannot be assigned, because it is not supported for property " + this.getItemReferenceStr());
    }

    // The default comes from flags loaded above, so a definition without UI_DisplayIn keeps the
    // visibility its Visible and ItemLevel keys give.
    this.setVisibleIn(Types.DisplayItemIn.string2enum(strg.loadString("UI_DisplayIn", ""), this.getUI_DisplayIn_DefaultValue()));
    this.setUI_DisplayExtraText(Types.ItemDisplayExtraText.string2enum(strg.loadString("UI_DisplayExtraText", ""), this.getUI_DisplayExtraText_DefaultValue()));
    this.loadUIstyle(strg);
  }

  public void loadUIstyle(TAbstractStorage strg){
    this.setUI_DisplayExtraText(Types.ItemDisplayExtraText.string2enum(strg.loadString("UI_DisplayExtraText", ""), this.getUI_DisplayExtraText_DefaultValue()));
  }

  /**
   * Mirrors loadItem, but most flags are written only when they differ from the defaults loadItem
   * assumes, which keeps definitions short. Bit 1 of options marks a save for copying, which skips
   * the UI style.
   */
  public /*virtual*/ void saveItem(TAbstractStorage strg, int options){
    strg.saveString("Name", fItemName);
    strg.saveString("Symbol", getSymbol());
    if (this.getTypeSpecName().length() != 0)
      strg.saveString("TypeSpec", this.getTypeSpecName());
    strg.saveMultiString("Hint", FHint);
    strg.saveString("ItemLevel", this.getItemLevel().getStorageId());
    if (!getIsInGIDE())
      strg.saveBoolean("IsInGIDE", false);

    if (!getIsInStandAlone())
      strg.saveBoolean("IsInStandAlone", false);
    if (getIsVisibleInOtherBeans())
      strg.saveBoolean("IsVisibleInOtherBeans", true);
    if (getAreBeansInformed_CHG())
      strg.saveBoolean("AreBeansInformed_CHG", true);
    // The raw ITEM_FLAG_isVISIBLE bit is stored, not getVisible, which also depends on the
    // placement saved separately as UI_DisplayIn.
    if (!getVisible()) strg.saveBoolean("Visible", (Insp.ITEM_FLAG_isVISIBLE & FItemState) != 0);
    if (getReadOnly())
      strg.saveBoolean("ReadOnly", this.getTrueReadOnly());
    if ((getBoldName()) || saveBoldNameAlways()) {
      strg.saveBoolean("BoldName", getBoldName());
    }
    if (getBoldItem()) {
      strg.saveBoolean("BoldItem", getBoldItem());
    }
    strg.saveBoolean("EditLine", getEditLine());
    if (this.getEditorID().length() != 0)
      strg.saveString("EditorID", this.getEditorID());
    if (this.getEditorData().length() != 0)
      strg.saveString(ITEMDEF_ID_EDITOR_DATA, this.getEditorData());
    if (!FHtmlDocumentation_Visible)
      strg.saveBoolean("HtmlDocumentation_Visible", FHtmlDocumentation_Visible);
    // The hint is written only when it is not empty and differs from the default "%hint" in any
    // letter case.
    if ((this.getHtmlDocumentation_Hint().length() != 0) && (!this.getHtmlDocumentation_Hint().equalsIgnoreCase(HTML_DOCUMENTATION_HINT_DEFAULT))) {
      strg.saveMultiString("HtmlDocumentation_Hint", this.getHtmlDocumentation_Hint());
    }
    if (FIdenticalSettingForSharedDriver)
      strg.saveBoolean("IdenticalSettingForSharedDriver", FIdenticalSettingForSharedDriver);

    if (!this.getPropertyModelId().isEmpty())
      strg.saveString(ITEMDEF_ID_PROPERTY_MODEL_ID, this.getPropertyModelId());

    strg.saveString("UI_DisplayIn", this.getVisibleIn().getStorageId());
    if ((options & 1) != 1) /*When saving for copy only part of the information is saved*/
      saveUIstyle(strg);

  }

  @Deprecated
  public /*virtual*/ void saveItem(TAbstractStorage strg){
    saveItem(strg, 0);
  }

  public /*virtual*/ void saveUIstyle(TAbstractStorage strg){
    strg.saveString("UI_DisplayExtraText", this.getUI_DisplayExtraText().getStorageId());
  }

  @Deprecated
  public void doSaveItem(TAbstractStorage strg) {
    doSaveItem(strg, 0);
  }
  public void doSaveItem(TAbstractStorage Strg, int options) {
    // TStringsStorage gets the class name as a Type value; other storages use it as the section
    // name around the item's keys.
    if (Strg instanceof TStringsStorage)
      Strg.saveString("Type", getDelphiClassName());
    else
      Strg.saveSection(getDelphiClassName(), false);
    saveItem(Strg, options);
    Strg.saveSectionEnd("", getDelphiClassName(), false);
  }


  /**
   * Restores per-project state. Unless state is being copied to another CPU, a stored ReadOnly of
   * true makes the item read-only. When the project stores UserReadOnly but the key is missing, an
   * item left read-only by the ReadOnly value (stored or defaulted from the current flag) is also
   * marked user read-only.
   */
  public /*virtual*/ void loadState(TAbstractStorage strg, int options) {
    TPE_Sts PE_Sts = getPE_Sts();
    if (PE_Sts.Insp_SaveState_OnlyEnabledItems && !isEnabled())
      DelphiSystem.Assert(false, "TInspItem.loadState: not PE_Sts^.Insp_SaveState_OnlyEnabledItems or isEnabled");
    if (!PE_Sts.Insp_CopyingCpuBeanStateToAnotherCpu) {
      boolean TrueReadOnlyUsed = false;
      if (strg.loadBoolean("ReadOnly", this.getTrueReadOnly()))
        setReadOnly(true);
      else
        TrueReadOnlyUsed = true;
      if (PE_Sts.Insp_UserReadOnly_StoredInState) {
        if (strg.isCorrectName("UserReadOnly")) {
          if (strg.loadBoolean("UserReadOnly", this.getUserReadOnly()))
            setUserReadOnly(true);
        } else if ((getTrueReadOnly()) && (!TrueReadOnlyUsed)) /*If true read only was loaded then it has priority*/
          setUserReadOnly(true);
      }else
        strg.loadCorrectString("UserReadOnly", "");
    } else { /*The stored value is dropped*/
      // While copying to another CPU, the stored read-only value is read and discarded.
      strg.loadCorrectString("ReadOnly", "");
    }

    // Automatic mode is restored through the setter, so the model requirement is registered at
    // once.
    this.setPropertyModelAutomaticValueAssigned(strg.loadBoolean("PropertyModelIsAutomatic", this.isPropertyModelAutomaticValueAssigned()));

    this.setItemLevel(Insp.TItemLevel.string2enum(strg.loadCorrectString("BasAdvHid", this.getItemLevel().getStorageId()), this.getItemLevel()));

    // Requirements are not saved with state (doSaveStateEx takes them off), so none may exist
    // while state is loaded.
    DelphiSystem.Assert(requiredValueInfo == null, "TInspItem.loadState - required value cannot be specified for item during loadState");

    // A missing key reads as false, unlike the field's initial true; saveState writes the key only
    // while it is true.
    neverEnabledInChgScript = strg.loadBoolean("ItemWasNeverEnabledInChgScript", false);

  }

  @Deprecated
  public /*virtual*/ void loadState(TAbstractStorage strg) {
	  loadState(strg, 0);
  }

  @Deprecated
  public /*virtual*/ void doSaveStateEx(TAbstractStorage Strg, HashSet<String> checkUniqueSymbols){
	  doSaveStateEx(Strg, checkUniqueSymbols ,0);
  }
  /**
   * Writes the item's state inside an ItemState tag or section that names its symbol. An active
   * requirement is taken off meanwhile and the user's own value restored, so the saved state holds
   * that value, with script checking and timing-flag changes switched off. The finally block puts
   * the requirement back, makes the item read-only, reapplies the required value unless it is the
   * conflict marker, and restores each switch it turned off.
   */
  public /*virtual*/ void doSaveStateEx(TAbstractStorage Strg, Set<String> checkUniqueSymbols, int options) {

    TRequiredValueInfo WasReqValInfo;
    TStringList AttrNames = null;
    TStringList AttrValues = null;


    if (FList.PE_Sts.Insp_SaveState_OnlyEnabledItems && !isEnabled())
      DelphiSystem.Assert(false, "TInspItem.doSaveStateEx: not FList.PE_Sts^.Insp_SaveState_OnlyEnabledItems or isEnabled");

    boolean WasGlobalScriptCheckingDisabled = FList.PE_Sts.GlobalScriptCheckingDisabled;
    boolean WasDsblCheckTimingFlagMdfctns = FList.PE_Sts.Insp_DisableCheckTimingFlagModifications;
    if (checkUniqueSymbols != null){ /*OPTIONAL CHECK that symbols are unique*/
      try {
          // A duplicate symbol is only logged; the state is still saved.
          if (!checkUniqueSymbols.add(getSymbol())){
            Utils_Console.logConsole_CDE("ITEM-STORAGE-SAVE-STATE: Symbol is duplicated: " + getItemNameSymbol());
          }
        }catch(Exception e){PEDebug.printStackTraceForDebug(e);}
    }

    if (requiredValueInfo != null) { //required value is removed temporarily while the state is saved
      FList.PE_Sts.Insp_DisableCheckTimingFlagModifications = true;
      FList.PE_Sts.GlobalScriptCheckingDisabled = true;

      WasReqValInfo = this.requiredValueInfo;
      requiredValueInfo = null;
      if (WasReqValInfo != null) {
        restoreUserValueAfterReqValueRemoved(WasReqValInfo);
      }
    } else WasReqValInfo = null;
    try {
      if ((FList.PE_Sts.Insp_doNotSaveInspectorItemState) && ((Strg instanceof TXMLDOC_Storage))) {
        assert false; /*This situation is not expected*/
      } else {
        if ((Strg instanceof TXML_Storage)) {
          AttrNames = new TStringList();
          AttrValues = new TStringList();
          AttrNames.add("symbol");
          AttrValues.add(Utils_XML_Cnv.toXMLformat(getSymbol()));
          ((TXML_Storage)Strg).saveTagWithValues("ItemState", AttrNames, AttrValues, false);
          AttrNames.Destroy();
          AttrValues.Destroy();
        }
        else {
          Strg.saveSection("ItemState", false);
          Strg.saveString("ItemSymbol", getSymbol());
        }
        saveState(Strg, options);
        Strg.saveSectionEnd("", "ItemState", false);
      }
    } finally {
      if (WasReqValInfo != null){
        if (!WasGlobalScriptCheckingDisabled)
          FList.PE_Sts.GlobalScriptCheckingDisabled = false;

        DelphiSystem.Assert(requiredValueInfo == null, "TInspItem.doSaveStateEx: FRequiredValueInfo = nil");
        requiredValueInfo = WasReqValInfo;
        setReadOnly(true);
        if (!"$=NONE=$".equals(requiredValueInfo.requiredValue)){
            setRequiredValue(requiredValueInfo.requiredValue);
        }
        if (!WasDsblCheckTimingFlagMdfctns)
          FList.PE_Sts.Insp_DisableCheckTimingFlagModifications = false;
      }
    }
  }

  @Deprecated
  public /*virtual*/ void saveChildrenItemsState(TAbstractStorage strg, HashSet<String> checkUniqueSymbols){
      saveChildrenItemsState(strg, checkUniqueSymbols, 0);
  }
  public /*virtual*/ void saveChildrenItemsState(TAbstractStorage strg, Set<String> checkUniqueSymbols, int options){

  }

  @Deprecated
  public /*virtual*/ void saveState(TAbstractStorage strg){
      saveState(strg, 0);
  }


  /**
   * Writes only what differs from the definition: ReadOnly (and UserReadOnly when the project
   * stores it) when getItemReadOnly is false or differs from the current flag,
   * PropertyModelIsAutomatic for model-capable types, BasAdvHid when the level changed from
   * FItemItemLevel, and the never-enabled flag only while it is true.
   */
  public /*virtual*/ void saveState(TAbstractStorage strg, int options) {
    TPE_Sts PE_Sts = FList.PE_Sts;
    if (PE_Sts.Insp_SaveState_OnlyEnabledItems && !isEnabled())
      DelphiSystem.Assert(false, "TInspItem.saveState: not PE_Sts^.Insp_SaveState_OnlyEnabledItems or isEnabled");

    if (!PE_Sts.Insp_CopyingCpuBeanStateToAnotherCpu) {
      if ((!getItemReadOnly()) || (getItemReadOnly() != this.getTrueReadOnly()))
      {
        strg.saveBoolean("ReadOnly", this.getTrueReadOnly());
        if (PE_Sts.Insp_UserReadOnly_StoredInState)
          strg.saveBoolean("UserReadOnly", (FItemState &  Insp.ITEM_FLAG_isUserReadOnly) != 0);
      }
    }

    if (this.isPropertyModelAssignableToThePropertyType()){
      strg.saveBoolean("PropertyModelIsAutomatic", this.isPropertyModelAutomaticValueAssigned());
    }

    if (getItemLevel() != this.FItemItemLevel)
      strg.saveString("BasAdvHid", getItemLevel().getStorageId());

    if (wasNeverEnabledInChgScript())
      strg.saveBoolean("ItemWasNeverEnabledInChgScript", true);
  }

  public /*virtual*/ void getSimpleStateAttrs(int SimpleStateOptions, TStringList AttrNames, TStringList AttrValues) {
    // Bit 1 of the options adds the symbol as attribute itm_symb; subclasses can add more
    // attributes.
    if ((1 & SimpleStateOptions) != 0) {
      AttrNames.add("itm_symb");
      AttrValues.add(Utils_XML_Cnv.toXMLformat(getSymbol()));
    }
  }

  /**
   * Writes one self-contained tag named after the item name (made a valid identifier), with
   * attribute v holding the text plus any attributes from getSimpleStateAttrs.
   */
  public /*virtual*/ void saveSimpleState(TXML_Storage Ldr, int SimpleStateOptions) {
    TStringList AttrNames = new TStringList();
    TStringList AttrValues = new TStringList();
    getSimpleStateAttrs(SimpleStateOptions, AttrNames, AttrValues);

    AttrNames.add(String.valueOf('v'));
    AttrValues.add(Utils_XML_Cnv.toXMLformat(getText()));
    Ldr.saveTagWithValues(Utils_Text.makeIdentifier_NotNum(getItemName()), AttrNames, AttrValues, true);
    AttrNames.Destroy();
    AttrValues.Destroy();
  }

  public void loadAllItemLinks(TAbstractStorage Strg){
  }

  public void saveAllItemLinks(TAbstractStorage Strg){
  }

  public /*virtual*/ void saveAllLinks(TAbstractStorage Strg) {
    Strg.saveSection("Links", true);
    saveAllItemLinks(Strg);
    Strg.saveSectionEnd("", "Links", true);
  }

  /**
   * Returns defaultValue when the key is absent. For a name other than "NULL", the current list
   * and then each enclosing list are searched up to the top; the main list is asked last. A target
   * not found is reported in CDE debug mode and null is returned.
   */
  public TInspItem loadLink(TAbstractStorage strg, String name, TInspItem defaultValue){
    if (!strg.isCorrectName(name))
      return defaultValue;
    TInspItem Result = null;
    TInspList AList = null;
    String LinkName = strg.loadString(name, "");
    if (!"NULL".equals(LinkName)){
      AList = FList;
      while (AList != null) {
        Result = AList.findLink(LinkName);
        if ((Result != null) || (AList.InItem == null)) break;
        AList = AList.InItem.FList;
      }
    }
    if (Result == null)
      Result = getMainList().findLink(LinkName);
    if (PEDebug.isCDEdebug() && (Result == null) && (!"NULL".equals(LinkName))){
      String msgSuffix = "";
      if (this.getPE_Sts().CDE)
        msgSuffix = " [from CDE]";
      Utils_Console.logConsoleError_CDE("ERROR: Link from item: " + this.getItemReferenceStr() + " to item: \"" + LinkName + "\" not found." + msgSuffix);
    }
    return Result;
  }

  public /*virtual*/ void loadLinks(TAbstractStorage Strg) {
    setEnableItem(loadLink(Strg, "EnblLink", FEnableItem));
  }

  public void saveLink(TAbstractStorage strg, String name, TInspItem item) {
    // A target without a symbol could not be found again on load, so it is saved as no link (with
    // an assertion and a beep). A target whose symbol is the text NULL would clash with the
    // no-link marker, so it throws.
    if (item != null && item.FSymbol.length() == 0) {
      assert false;
      Insp.errorBeep(FList.PE_Sts);
      item = null;
    }
    if (item != null) {
      if ("NULL".equals(item.getSymbol()))
        throw ExceptionDelphi.Create("Cannot create link to item symbol NULL");
      strg.saveString(name, item.getSymbol());
    } else if (strg instanceof TStringsStorage)
      strg.saveString(name, "NULL");
  }

  public /*virtual*/ void saveLinks(TAbstractStorage Strg) {
    saveLink(Strg, "EnblLink", FEnableItem);
  }

  /**
   * For an item mirrored from the CPU component, a fixed sentence says where the value lives. For
   * items of a non-CPU component, the hints of enclosing CPU, peripheral-feature and OS condition
   * groups are collected innermost first, each followed by a space, with "??? " for an empty hint.
   * The walk stops at the first group with a hint that is not a CPU group disabling CPUs
   * unsupported in PE; if none stops it, the text is dropped.
   */
  public String getVersionSpecificDescription() {
    StringBuffer Result = new StringBuffer();
    boolean NotSuppFamilyOnly = false;
    TCompnt Bean = null;
    String ItmHintStr = "";
    TInspItem Itm = this;
    if (getIsDisplayedInOtherBean()) {
      if (are_Visible()) {
        Result.setLength(0);
        Result.append("This property is mirrored from the currently selected target processor component, so its value is not stored in this component but in the processor component.");
      } else {
        Result.setLength(0);
        Result.append("This is a global settings specific for currently selected target processor component, so its value is not stored in this component but in the processor component.");
      }
    } else {
      Result.setLength(0);
      Bean = Beans.getBeanFromItem(this);
      if ((Bean == null) || !(Bean instanceof TCpu)) {/*Bean is not a CPU, so collect hints of the parent condition groups*/
        NotSuppFamilyOnly = true;
        while ((Itm.FList != null) && (Itm.FList.InItem != null)) {
          Itm = Itm.FList.InItem;
          if ( ((Itm instanceof TCpuCondGrupItem))
            || ((Itm instanceof TCpuPrphFeatureCondGrupItem))
            || ((Itm instanceof TOperSystCondGrupItem)) ) {
            ItmHintStr = Itm.getHintWithoutVersionSpecificInfo();
            if (ItmHintStr.length() == 0) {
              Result.append("??? ");
            } else {
              Result.append(ItmHintStr);
              Result.append(' ');
              if ( !((Itm instanceof TCpuCondGrupItem))
                || !(((TCpuCondGrupItem)Itm).FDisableSelectedCpus)
                || !(((TCpuCondGrupItem)Itm).selectedCpusNotSupportedInPE()) ) {
                NotSuppFamilyOnly = false;
                break;
              }
            }
          }
        }
        if (NotSuppFamilyOnly) Result.setLength(0);
      }
    }
    // Deletes the last character, which for collected hints is the space after the final one.
    if (Result.length() > 0)
      SYSTEM.Delete(Result, Result.length(), 1);
    return Result.toString();
  }


  /**
   * Base validation, run by checkIt after old non-script messages are cleared. For a bound item of
   * an enabled component, an unsupported id is an error; otherwise the model's conflict type picks
   * one message by the first matching bit group, tested as 240, then 8, 2 and 1. Group 8 becomes
   * an "Ignored error" warning when the component ignores light errors. Then automatic selection
   * is validated and the required-value conflict marker is reported.
   */
  public /*virtual*/ void check() { //virtual;
    TCpu mainCpu = null;
    IPropertyModel propertyModel = null;
    boolean errorFromPropertyModelAdded = false;

    TCompnt ownerCompnt = Beans.getBeanFromItem(this);

    if ((this.propertyModelId != null) && (ownerCompnt != null) && (ownerCompnt.getCompEnabled())){
      mainCpu = CpuComponents.getTgtCpuFromItem(this);
      if (mainCpu != null)
        propertyModel = mainCpu.getPropertyModel();

      if (propertyModel != null){
        if (!propertyModel.isPropertyModelSupported(propertyModelId)){
          this.setError("Problem in the component: property model is not supported by the selected processor: " + this.propertyModelId);
          errorFromPropertyModelAdded = true;
        }else{
          int conflictType = propertyModel.getPropertyModelConflictType(this);
          if (conflictType != 0){
            if ((conflictType & 240) != 0){
              this.setError(propertyModel.getPropertyModelConflictMessage(this));
              errorFromPropertyModelAdded = true;
            }else if ((conflictType & 8) != 0){
              if (!ownerCompnt.getLightErrorsIgnored()){
                // The component's script variable, when set, is appended to the conflict message.
                String errInfo = ownerCompnt.getScriptVariable("PEx_PinAndPropertyModelDynamicConflictResolutionMsg");
                this.setError(propertyModel.getPropertyModelConflictMessage(this) + (errInfo == null ? "" : errInfo));
                errorFromPropertyModelAdded = true;
              }else
                this.setWarning("Ignored error: " + propertyModel.getPropertyModelConflictMessage(this));
            }else if ((conflictType & 2) != 0){
              this.setWarning(propertyModel.getPropertyModelConflictMessage(this));
            }else if ((conflictType & 1) != 0){
              this.setWarning("Hint: " + propertyModel.getPropertyModelConflictMessage(this));
            }else
              assert (false); //Conflict type not supported
          }
        }
      }
    }
    // In automatic mode each failure path sets a specific error and, where the model cannot be
    // used at all, clears the stale selection; success leaves the extra text to
    // updatePropertyModelSelectedStateForAutomaticValue.
    if (this.isPropertyModelAutomaticValueAssigned()){
        if ((ownerCompnt != null) && (ownerCompnt.getCompEnabled())){
          if (mainCpu == null) {
            mainCpu = CpuComponents.getTgtCpuFromItem(this);
            if (mainCpu != null)
              propertyModel = mainCpu.getPropertyModel();
          }
          if (propertyModel == null){
              this.setError("Automatic value selection is not supported for the selected processor");
              this.setPropertyModelSelectedValue(null);
              this.setPropertyModelSelectedState(null);
          }else if (!this.isPropertyModelAssigned(mainCpu)){
              this.setError("Automatic value selection is not supported for the selected property or peripheral");
              this.setPropertyModelSelectedValue(null);
              this.setPropertyModelSelectedState(null);
          }else if (this.propertyModelForcedStateFromScript != null){
              this.setError("Automatic value selection is not supported for the selected property or peripheral, because state is selected from the script");
          }else if (!this.isPropertyModelAutomaticValueAssignable()){
              this.setError("Automatic value selection is not supported for the selected property type");
          }else if (this.updatePropertyModelSelectedStateForAutomaticValue(propertyModel)){
              //OK
          }else{
              // A failed selection on a disabled item is only noted as "Property is disabled"; for
              // an enabled item, an error already set from the model conflict is not overwritten
              // with the generic one.
              if (this.isFullyEnabled()){
                if (!errorFromPropertyModelAdded) //Error with property model was not set yet
                  this.setError("Failed to select value automatically. This may be caused due to conflicts in other properties.");
              } else {
                this.setExtraText("Property is disabled");
              }
          }
        }else {
          this.setExtraText("Component is disabled");
        }
    }else{
        // Outside automatic mode any earlier selection is cleared; if one existed, the component's
        // macro defines are invalidated.
        this.setPropertyModelSelectedValue(null);
        this.setPropertyModelSelectedState(null);
    }
    if ((this.requiredValueInfo != null) && ("$=NONE=$".equals(this.requiredValueInfo.requiredValue))){
        String conflictMsg = "Conflict in required values from components in the project";
        // The owners' differing values are listed only in FSL debug mode.
        if (PEDebug.isFSLdebug()){
          boolean addComma = false;
          for(TRequiredValueInfo.RequirmentOwnerInfo ownerInfo: requiredValueInfo.owners){
            conflictMsg += (addComma ? ", " : ": ") + "\"" + ownerInfo.getRequiredValue() + "\"";
            addComma = true;
          }
        }
        this.setError(conflictMsg);
    }
  }
  public void checkIt() {
    // Non-script messages are cleared first while change-script and TS2 messages survive, so check
    // only adds to them.
    clearError_KeepChgTs2();
    check();
  }
  /**
   * Runs checkIt once at a time. ITEM_FLAG_isINSIDE_CHECK_EX blocks re-entry from code that check() triggers,
   * and it is cleared in finally so that an exception does not leave checking disabled for good.
   */
  public void checkIt_Ex() {
    boolean wasError;
    boolean wasErrSign;
    if ((FItemState &  Insp.ITEM_FLAG_isDESTROYING) != 0){
      assert (false) : "TInspItem.checkIt_Ex() invoked after property destroyed";
      return;
    }
    //guard against recursive invocation
    if ((FItemState &  Insp.ITEM_FLAG_isINSIDE_CHECK_EX) != 0){
      return;
    }
    // The state before the check is recorded so that only a real flip of the error flag or error
    // sign refreshes the list.
    wasError = get_Error();
    wasErrSign = (FSttsSign == Insp.INSPII_ERROR);
    FItemState |= Insp.ITEM_FLAG_isINSIDE_CHECK_EX;
    try {
      checkIt();
    } finally {
      FItemState &= (~Insp.ITEM_FLAG_isINSIDE_CHECK_EX);
      // The list is told only when the error flag or the error status sign (INSPII_ERROR) actually flipped,
      // which avoids redundant error-list refreshes.
      if ((wasError ^ (get_Error())) || (wasErrSign ^ (FSttsSign == Insp.INSPII_ERROR))) FList.changedErrorText();
    }
  }

  public void checkErrorText(){
  }

  /** Clear all error messages including messages from timing scripts */
  public /*virtual*/ void clear_Error() {
    fChgTs2Warn = "";
    FItemState = FItemState & (~Insp.ITEM_FLAG_isCHG_WARN);
    FItemState = FItemState & (~Insp.ITEM_FLAG_isTS2_WARN);
    // The script error flags are cleared before set_Error(false), which would otherwise keep the
    // error because a script flag was still set.
    if (get_Error()) {
      setExtraText("");
      setErrorText(false);
      if (FSttsSign == Insp.INSPII_ERROR) {
        setStatusSign(Insp.INSPII_OK);
      }
      FItemState = FItemState & (~Insp.ITEM_FLAG_isCHG_ERROR);
      FItemState = FItemState & (~Insp.ITEM_FLAG_isTS2_ERROR);
      fChgTs2Error = "";
      set_Error(false);
    } else {
      // fChgTs2Warn was emptied above, so this branch runs whenever the error-text flag is set and
      // the extra text is not empty; only prefixed warning, hint or ignored-error texts are
      // erased.
      if ((getErrorText()) && (!FExtraText.equals(fChgTs2Warn))) {
        if ((getExtraText().startsWith("Warning: ")) || (FExtraText.startsWith("Hint: ")) || (FExtraText.startsWith("Ignored error: "))){
          setExtraText("");
        }
        setErrorText(false);
      }
    }
  }
  public void clearError() {
    clear_Error();
  }
  /**
   * Used before each check. A change-script or TS2 error stays, its text goes back on display, and
   * true is returned. Otherwise all messages are cleared, a stored script warning is re-applied
   * through the setter of its own source, and false is returned.
   */
  public boolean clearError_KeepChgTs2(){
    String WasChgTs2Warn;
    boolean Ts2Warn;

    if (isChgTs2Error()){ // Show error message
      setExtraText(fChgTs2Error);
      return true;
    } else {
      WasChgTs2Warn = fChgTs2Warn;
      Ts2Warn = (FItemState &  Insp.ITEM_FLAG_isTS2_WARN) != 0;
      clear_Error();
      if (WasChgTs2Warn.length() != 0) {
        if (Ts2Warn)
          setTs2Warning(WasChgTs2Warn);
        else
          setChgWarning(WasChgTs2Warn);
      }
      return false;
    }
  }

  /**
   * The TS2 warning text is removed only while it is the text on display and no error is set. An
   * error is cleared only when it carries ITEM_FLAG_isTS2_ERROR, and the list is told only if the error is
   * then really gone.
   */
  public void clearTs2Message() {
    if ((FItemState &  Insp.ITEM_FLAG_isTS2_WARN) != 0) {
      if ((getErrorText()) && ((FItemState &  Insp.ITEMSTATE_ERROR_ONPE_CHG_ERROR_TS2_ERROR) == 0) && (fChgTs2Warn.equals(FExtraText))) {
        setExtraText("");
        setErrorText(false);
      }
      fChgTs2Warn = "";
      FItemState = FItemState & (~Insp.ITEM_FLAG_isTS2_WARN);
    }
    // An error without the TS2 flag is left alone; after clear_Error the list is told only if the
    // error is really gone.
    if ((get_Error()) && ((FItemState &  Insp.ITEM_FLAG_isTS2_ERROR) != 0)) {
      clear_Error();
      if ((!get_Error())) {
        FList.changedErrorText();
      }
    }
  }
  /**
   * Counterpart of clearTs2Message for change-script warnings and errors.
   */
  public void clearChgMessage() {
    if ((FItemState &  Insp.ITEM_FLAG_isCHG_WARN) != 0) {
      if ((getErrorText()) && ((FItemState &  Insp.ITEMSTATE_ERROR_ONPE_CHG_ERROR_TS2_ERROR) == 0) && (fChgTs2Warn.equals(FExtraText))) {
        setExtraText("");
        setErrorText(false);
      }
      fChgTs2Warn = "";
      FItemState = FItemState & (~Insp.ITEM_FLAG_isCHG_WARN);
    }
    if ((get_Error()) && ((FItemState &  Insp.ITEM_FLAG_isCHG_ERROR) != 0)) {
      clear_Error();
      if ((!get_Error())) {
        FList.changedErrorText();
      }
    }
  }

  public boolean isChgTs2Error(){
    // True only for a displayed error that carries a change-script or TS2 flag.
    if ( (get_Error()) && ((FItemState &  (Insp.ITEM_FLAG_isCHG_ERROR | Insp.ITEM_FLAG_isTS2_ERROR)) != 0))
      return true;
    else
      return false;
  }

  public void setTypeSpec(TTypeSpec TypeSpec) {
    // A new type spec repaints the item and rechecks it against the new type.
    if (FTypeSpec != TypeSpec) {
      FTypeSpec = TypeSpec;
      invalidate();
      checkIt();
    }
  }
  public TTypeSpec getTypeSpec() {
    return FTypeSpec;
  }
  public String getFullTypeSpecName() {
    if (FTypeSpec == null)
      return "";
    else
      return FTypeSpec.getPrefixedTypeName();
  }
  /**
   * Looks the name up in the global type list, first with the main list's type-name prefix, then
   * as given. Failing that, a name of the form bean@type is retried when Config.autoRenameBean
   * renames its bean part, except CDE names starting with PE_CDE@. Returns the list index or -1.
   * Example: "A@T" with A renamed to B is retried as "B@T".
   */
  public int findTypeSpecName(String AName) {
    boolean Found = false;
    StringBuffer BeanInfo = new StringBuffer();
    boolean Renamed = false;
    int Result = FList.PE_Sts.TypeSpecList.find_Java(getMainList().getTypeNamePrefix() + AName);
    Found = Result >= 0;
    if (!Found) {
      Result = FList.PE_Sts.TypeSpecList.find_Java(AName);
      Found = Result >= 0;
      if (!Found) {
        if (getPE_Sts().CDE && AName.startsWith("PE_CDE@"))
          return -1;
        // Positions are 1-based here to match SYSTEM.Copy, so Result is one past the '@' offset
        // and Result - 1 is the length of the bean part.
        Result = 1 + AName.indexOf("@");
        if (Result > 0) {
          BeanInfo.setLength(0);
          BeanInfo.append(SYSTEM.Copy(AName, 1, Result - 1));
          Renamed = Config.autoRenameBean(Types.TAutoRenameCompType.arbCPU_OR_BEAN, BeanInfo);
          if (Renamed && !BeanInfo.toString().contentEquals(SYSTEM.Copy(AName, 1, Result - 1)))
            return findTypeSpecName(BeanInfo.toString() + SYSTEM.Copy(AName, Result, AName.length()));
        }
        Result = -1;
      }
    }
    return Result;
  }
  /**
   * Strips every prefix up to the last '@'. Example: "P@Bean@Type" becomes "Type".
   */
  public String getTypeSpecName() {
    StringBuilder result = new StringBuilder();
    result.append(getFullTypeSpecName());
    while (true){
      int ampPos = result.indexOf("@");
      if (ampPos < 0)
        break;
      result.delete(0, ampPos + 1); //remove prefix from symbol representing the type
    }
    return result.toString();
  }
  public void setTypeSpecName(String AName) {
    int index;

    if (AName.length() != 0) {
      // An unknown name is logged and the current type spec is kept; an empty name clears it.
      index = findTypeSpecName(AName);
      if (index < 0) {
        Utils_Console.logConsoleError("Error: Unknown type info: " + AName + " in item " + this.getItemReferenceStr());
      } else
        setTypeSpec(((TTypeSpec)FList.PE_Sts.TypeSpecList.getObject(index)));
    } else {
      setTypeSpec(null);
    }
  }
  /**
   * Lists the macro symbols and lists this item defines, through a temporary TMP_Bindings freed in
   * finally. Long entries are shortened and marked with "...", and angle brackets are escaped for
   * HTML. Symbols are counted before lists, and output stops after maxLines entries in total.
   */
  public String getDefinedSymbols(boolean html, int maxLines){
    StringBuilder Result = new StringBuilder();
    String NewLine = (html) ? "<BR/>" : "\r";
    TStringsEnumerator listE;
    int TotalCnt = 0;
    StringBuffer Str = new StringBuffer();
    Result.setLength(0);
    Result.append("--------");
    Result.append(NewLine);
    Result.append("SYMBOL=");
    if (html)
      Result.append("<tt>");
    Result.append(this.FSymbol);
    if (html)
      Result.append("</tt>");

    TMP_Bindings mpBinding = new TMP_Bindings(true);
    try{

      this.makeDefines(mpBinding);

      TStringList symbols = mpBinding.getAllSymbolsSorted();
      TStringList lists = mpBinding.getAllListNamesSorted();

      if ((symbols.count() > 0) || (lists.count() > 0)){
        TotalCnt = 0;
        listE = symbols.getEnumerator();
        while(listE.moveNext()){
          Str.setLength(0);
          Str.append(listE.getCurrent());
          Str.append('=');
          String symbValue = mpBinding.getSymbolValueForDisplay(listE.getCurrent());
          Str.append(symbValue);
          // An empty value is shown as "" so the entry does not look cut off.
          if (symbValue.length() == 0)
            Str.append("\"\"");
          if (Str.length()> 128){
            SYSTEM.makeSubString(Str, 1, 64);
            Str.append("...");
          }
          if (html){
            String escaped = Utils_Text.stringReplaceAll(Utils_Text.stringReplaceAll(Str.toString(), "<", "&lt;"), ">", "&gt;");
            Str.setLength(0);
            Str.append(escaped);
          }
          Result.append(NewLine);
          Result.append(' ');
          Result.append(Str);
          TotalCnt++;
          if (TotalCnt == maxLines){
            Result.append(NewLine);
            Result.append(" ... and some other symbols ...");
            break;
          }
        }
        if (TotalCnt < maxLines){
          listE = lists.getEnumerator();
          while(listE.moveNext()){
            TListInfo li = mpBinding.getList(listE.getCurrent());
            Str.setLength(0);
            Str.append(li.getListInString(false, '[', ']', '|'));
            if (Str.length() > 128){
              SYSTEM.makeSubString(Str, 1, 64);
              Str.append("...");
            }
            Result.append(NewLine);
            Result.append(' ');
            Result.append(listE.getCurrent());
            Result.append('=');
            Result.append(Str);
            TotalCnt++;
            if (TotalCnt == maxLines){
              Result.append(NewLine);
              Result.append(" ... and some other symbols (lists) ...");
              break;
            }
          }
        }
      }else{
        Result.append(NewLine);
        Result.append(" no symbols defined");
      }
    }finally{
      mpBinding.Destroy();
    }
    return Result.toString();
  }

  public TPE_Sts getPE_Sts(){
    return (FList == null) ? null : FList.PE_Sts;
  }

  protected boolean isCDEmode(){
    // Without a list there is no status, which counts as not CDE.
    TPE_Sts peSts = getPE_Sts();
    if (peSts == null)
      return false;
    else
      return peSts.CDE;
  }

  public String getHint() {
    return FHint;
  }

  public void setHint(String newHintStr){
    //Interned, so that the same strings are shared between properties
    assert (newHintStr != null);
    FHint = StringPool.intern(newHintStr);
  }

  /**
   * Version-specific help is stripped from the trimmed hint, for the target CPU when one is known;
   * any exception falls back to the trimmed hint.
   */
  public String getHintWithoutVersionSpecificInfo(){
    try{
       if ((FList == null) || (FList.PE_Sts == null) || (FList.PE_Sts.TgtCpu == null))
         return CPUindex.removeVersionSpecificBeanHelpFromHtmlStr(SysUtils.Trim(FHint), null);
       else
         return CPUindex.removeVersionSpecificBeanHelpFromHtml_ForTgtCpu(FList.PE_Sts, SysUtils.Trim(FHint));
    }catch(Exception e){PEDebug.printStackTraceForDebug(e); return SysUtils.Trim(FHint);}
  }

  protected String getInternHintForAutomaticValue(boolean htmlFormat, int options){
    // Option bit 4 suppresses the note; otherwise it explains that the shown value stands for no
    // user requirement.
    if ((options & 4) != 0){
      return "";
    }else{
      if (!htmlFormat){
        return "\r" + "Description for the current value" + " (" + this.getText() + ") - " + "The value represents \"no user requirement\". In this case requirements from other component may be applied. If there are no requirements, after reset configuration is used.";
      }else{
        return "<P/><I>" + "Description for the current value" + "</I> (" + Utils_XML_Cnv.textToAmpersand(this.getText()) + ") - " + "The value represents \"no user requirement\". In this case requirements from other component may be applied. If there are no requirements, after reset configuration is used.";
      }
    }
  }
  /**
   * Builds the tooltip line for the third-column text; an error or script warning suppresses it.
   * Without option 4 the extra text is used and, when it equals the auto-selected text, shown as
   * "Selected value". With option 4 the detail text is used. Text equal to the value itself, or,
   * with option 4 in automatic mode, equal to the selected text, is not repeated.
   */
  protected String getInternHintForThirdColumn(boolean htmlFormat, int options){
    String autoSelectedText;
    String displayExtraText;
    String nextLine = (htmlFormat) ? "<P/>" : "\r";
    String fontHighlightBegin = htmlFormat ? "<FONT COLOR=\"DarkSlateBlue\">" : "";
    String fontHighlightEnd = htmlFormat ? "</FONT>" : "";

    autoSelectedText = this.getAutoSelectedText();
    if (get_Error() || (fChgTs2Warn.length() != 0))
      displayExtraText = ""; //In case of error or warning, no other information is shown here
    else if ((options & 4) == 0)
      displayExtraText = this.getExtraText();
    else
      displayExtraText = getUI_DetailText();
    if (((options & 4) == 0) && (autoSelectedText != null) && !autoSelectedText.isEmpty() && (autoSelectedText.equals(displayExtraText))){
      return nextLine + "Selected value: " + fontHighlightBegin + autoSelectedText + fontHighlightEnd;
    }else if ((displayExtraText != null) && !displayExtraText.isEmpty() && (!displayExtraText.equals(this.getText()))
        && (((options & 4) == 0) || !this.isAutomaticValueAssigned() || !displayExtraText.equals(autoSelectedText))){
      return nextLine + "Detailed info related to the selected value: " + fontHighlightBegin + displayExtraText + fontHighlightEnd;
    }else
      return "";
  }
  /**
   * Assembles the hint body: the hint without version-specific parts, dynamic register-name links
   * replaced by the owning component's symbol values, and IMG tags replaced by their ALT text in
   * HTML. Unless option 2 is set it adds automatic-mode notes, third-column details, the
   * automatic-value description and the components requiring the value. A full stop is added
   * unless the text ends in '.' or '>', and a not-enabled reason goes in front.
   */
  public String getInternHintForUI(boolean htmlFormat, int options){
    StringBuilder tmpStr_4 = new StringBuilder();
    StringBuffer Result = new StringBuffer();
    int PP = 0;
    int PPA = 0;
    int PPE = 0;
    String Alt = "";
    TCompnt Bean = null;
    String ReasonTxt = "";
    StringBuilder ReasonHint = new StringBuilder();
    String ResultUpperCase = "";
    TStringList ReqValReasons = null;
    int ReplaceBeg = 0;
    int ReplaceParamEnd = 0;
    int ReplaceEnd = 0;


    Result.setLength(0);
    Result.append(getHintWithoutVersionSpecificInfo());
    ResultUpperCase = SysUtils.UpperCase(Result.toString());

    // The search runs on an upper-case copy so the tag matches in any case, and that copy is
    // rebuilt after each replacement to keep positions aligned. A link whose symbol has no value
    // is left in place and the search moves past it.
    if (ResultUpperCase.length() != 0) { //replace register name links with symbol values

      ReplaceBeg = 1 + ResultUpperCase.indexOf("<A HREF=\"..\\..\\DOCS\\DYNAMICREGISTERNAME.HTML\" NAME=\"%");
      if (ReplaceBeg > 0){
        Bean = Beans.getBeanFromItem(this);
        if (Bean != null){
          while (true) {
            ReplaceParamEnd = 1 + SYSTEM.Copy(ResultUpperCase, ReplaceBeg + "<A HREF=\"..\\..\\DOCS\\DYNAMICREGISTERNAME.HTML\" NAME=\"%".length(), ResultUpperCase.length()).indexOf("\"");
            if (ReplaceParamEnd <= 0)
              break;
            ReplaceParamEnd += ReplaceBeg + "<A HREF=\"..\\..\\DOCS\\DYNAMICREGISTERNAME.HTML\" NAME=\"%".length() - 1;
            PP = ReplaceBeg;
            Alt = SysUtils.Trim(SYSTEM.Copy(Result.toString(), ReplaceBeg + "<A HREF=\"..\\..\\DOCS\\DYNAMICREGISTERNAME.HTML\" NAME=\"%".length(), ReplaceParamEnd - (ReplaceBeg + "<A HREF=\"..\\..\\DOCS\\DYNAMICREGISTERNAME.HTML\" NAME=\"%".length())));
            String symbVal = Bean.PrgDefines.getSymbolValue(Alt);
            if (symbVal != null){
              ReplaceEnd = 1 + SYSTEM.Copy(ResultUpperCase, ReplaceParamEnd, ResultUpperCase.length()).indexOf("</A>");
              if (ReplaceEnd <= 0)
                break;
              ReplaceEnd += ReplaceParamEnd - 1;
              PPE = ReplaceEnd + "</A>".length(); //this is the behind last character
              tmpStr_4.setLength(0);
              tmpStr_4.append(SYSTEM.Copy(Result, 1, PP - 1));
              tmpStr_4.append(symbVal);
              tmpStr_4.append(SYSTEM.Copy(Result, PPE, Result.length()));
              Result.setLength(0);
              Result.append(tmpStr_4);
              ResultUpperCase = SysUtils.UpperCase(Result.toString());
            }
            // Searching resumes one character after the current tag, so a tag left unreplaced is
            // not found again.
            ReplaceBeg = 1 + SYSTEM.Copy(ResultUpperCase, PP + 1, ResultUpperCase.length()).indexOf("<A HREF=\"..\\..\\DOCS\\DYNAMICREGISTERNAME.HTML\" NAME=\"%"); //PP points at the beginning of this tag, so PP+1 is used
            if (ReplaceBeg <= 0)
              break;
            ReplaceBeg += PP;
          }
        }
      }
    }

    if (htmlFormat){
          String fixedHtml = Utils_XML_Cnv.fixTextForHtml(Result.toString(), true);
          Result.setLength(0);
          Result.append(fixedHtml);
          //Replace IMG tags with their ALT text
          while (true) {
            // Each IMG tag is scanned for ALT="..." and, at its closing '>', the whole tag is
            // replaced by the ALT text or by nothing; the outer loop ends when a scan reaches the
            // end of the text.
            PP = 1 + SysUtils.UpperCase(Result.toString()).indexOf("<IMG ");
            if (PP <= 0)
              break;
            PPE = PP;
            while (true) {
              PPE++;
              if (PPE > Result.length())
                break;
              if ("ALT=\"".equalsIgnoreCase(SYSTEM.Copy(Result.toString(), PPE, 5))) {
                PPE += 5;
                PPA = PPE;
                while ((PPE < Result.length()) && (Result.charAt(PPE - 1) != '"'))
                  PPE++;
                if (PPE >= Result.length())
                  break;
                Alt = SYSTEM.Copy(Result.toString(), PPA, PPE - PPA);
              }
              if (Result.charAt(PPE - 1) == '>') {
                SYSTEM.Delete(Result, PP, PPE - PP + 1);
                if (Alt.length() != 0) {
                  SYSTEM.Insert(Alt, Result, PP);
                  PP += Alt.length();
                }
                PPE = PP;
                break;
              }
            }
            if (PPE >= Result.length())
              break;
          }
    }

    // Option 4 asks for the notes about automatic configuration in front; the read-only case omits
    // the hint on how to enable it.
    if ((options & 2) == 0){
      if ((options & 4) != 0){
        if (this.isAutomaticValueAssigned()){
          Result.insert(0, (htmlFormat ? "<i><FONT COLOR=\"DarkSlateBlue\">" : "") + "Automatic enabled - there is no user requirement for configuration. The value was selected automatically based on register configuration specified by other properties or based on after reset value." + (htmlFormat ? "</FONT></i><p/>" : ""));
        } else if (this.isAutomaticValueAssignable()){
          if (this.getReadOnly())
            Result.insert(0, (htmlFormat ? "<i><FONT COLOR=\"DarkSlateBlue\">" : "") + "The property supports automatic configuration, and currently it is disabled." + (htmlFormat ? "</FONT></i><p/>" : ""));
          else
            Result.insert(0, (htmlFormat ? "<i><FONT COLOR=\"DarkSlateBlue\">" : "") + "The property supports automatic configuration, and currently it is disabled. Enter empty value or use popup menu to enable this feature." + (htmlFormat ? "</FONT></i><p/>" : ""));
        }
      }
      if ((options & 4) != 0){
        if (isExtraTextDisplayedInTooltip((options & 8) != 0))
          Result.append(getInternHintForThirdColumn(htmlFormat, options));
      }
      if (this.isPropertyModelAutomaticValueAssigned()){
          Result.append(getInternHintForAutomaticValue(htmlFormat, options));
      }
      // Owners are grouped by trimmed reason, each reason with a list of component names, and the
      // groups are written last first. When the only owner is this item's own component, a single
      // "another component setting" sentence replaces the list.
      if (this.requiredValueInfo != null){
        if (Result.length() != 0)
          if (htmlFormat)
            Result.append("<p/>");
          else
            Result.append("\r");
        if (htmlFormat)
          Result.append("<FONT COLOR=\"DarkSlateBlue\">");

        ReasonHint.setLength(0);
        ReasonHint.append("This value is required by the component(s): ");

        ReqValReasons = new TStringList();
        for(TRequiredValueInfo.RequirmentOwnerInfo ownerInfo: this.requiredValueInfo.owners){
          ReasonTxt = SysUtils.Trim(ownerInfo.getReasonDescription());

          PPA = ReqValReasons.indexOf(ReasonTxt);
          if (PPA < 0)
            PPA = ReqValReasons.addObject(ReasonTxt, new TStringList());


          Bean = (TCompnt)FList.PE_Sts.Project.findNumbId(Cnfgrtns.TNodeType.ntBEAN, ownerInfo.getOwnerCompId());
          if (Bean != null){
            // The reason groups collected so far are emptied, so only this sentence remains.
            if ((this.requiredValueInfo.owners.size() == 1) && (Bean == Beans.getBeanFromItem(this))){ /*The property is required by some property of the current component.*/
              ReasonHint.setLength(0);
              ReasonHint.append("This value is required due to another component setting");
              if (ReasonTxt.length() != 0){
                ReasonHint.append(": ");
                ReasonHint.append(ReasonTxt);
              }
              Utils_Mem.clearStringsWithObjects(ReqValReasons);
              continue;
            }
            ((TStringList)ReqValReasons.getObject(PPA)).add(Bean.getNodeNameWithType());
          }
        }

        PP = ReqValReasons.count();
        while (PP > 0){
          PP--;
          // The opening sentence ends in a space, so the first group needs no comma and each later
          // group gets one.
          if (ReasonHint.charAt(ReasonHint.length()-1)!= ' ')
            ReasonHint.append(", ");
          ReasonHint.append(((TStringList)ReqValReasons.getObject(PP)).getCommaText());
          ReasonTxt = ReqValReasons.get(PP);
          if (ReasonTxt.length() != 0){
            ReasonHint.append(" because of the following reason: ");
            ReasonHint.append(ReasonTxt);
          }
        }

        Utils_Mem.freeStringsWithObjects(ReqValReasons);
        ReqValReasons=null;

        if (htmlFormat){
          Result.append(ReasonHint);
          Result.append(".</FONT>");
        }else{
          Result.append(ReasonHint);
          Result.append('.');
        }
      }
    }

    if (Result.length()!= 0){
      //Remove extra spaces at the end
      while ((Result.length() > 0) && Character.isSpaceChar(Result.charAt(Result.length() - 1)))
        SYSTEM.Delete(Result, Result.length(), 1);
      int len = Result.length();
      if (Result.charAt(len-1) != '.')
        if (Result.charAt(len-1) != '>')
          Result.append('.');
    }
    // The reason fragments built in getReasonWhyNotEnabled start with a space, so they join
    // straight onto "not enabled".
    String reasonDisabled = getReasonWhyNotEnabled(false, false);
    if (reasonDisabled != null){
      Result.insert(0, "<FONT COLOR=\"DarkSlateBlue\">" + ("This item is <b>not enabled</b>") + reasonDisabled + "." + "</FONT>" + "<P/>");
    }else
    if (PEDebug.isCDEdebug()){
      if (!canBeDisplayed()){
        Result.insert(0, "This item is <b>not visible</b>.<P/>");
      }else if (getItemLevel() == Insp.TItemLevel.itlHIDDEN){
        Result.insert(0, "This item is <b>HIDDEN</b>.<P/>");
      }
    }
    return Result.toString();
  }
  @Deprecated
  public String getShowHint(SYSTEM_PBOOLEAN htmlRef){
    return getInternHintForUI(htmlRef.val, 0);
  }

  /**
   * Returns null for an item being destroyed. Otherwise it adds to the hint body the
   * version-specific note, then, unless option 1, the error or warning text of an enabled item.
   * When debug symbol hints are on and option bits 0x8002 are clear, it also adds the model id,
   * affected registers and up to 24 defined symbols.
   */
  public String getHintForUI(boolean htmlFormat, int options){
    if (this.getDestroying())
      return null;

    String Result = getInternHintForUI(htmlFormat, options);
    String verSpecDescr = this.getVersionSpecificDescription();
    String newPargrph = (htmlFormat ? "<P/>" : "\r");
    if (verSpecDescr.length()!= 0){
      if (!htmlFormat)
          verSpecDescr = Utils_XML_Cnv.removeHtmlTags(verSpecDescr);
      int len = Result.length();
      if (Result.length()!=0)
          if (Result.charAt(len-1)!='.')
              if (Result.charAt(len-1)!='>')
                Result = Result + ".";

      Result = Result + newPargrph;
      if (htmlFormat){
          Result = Result + "<FONT COLOR=\"Gray\">";
      }

      // A description shorter than 4 characters is replaced by a generic sentence.
      if(verSpecDescr.length() < 4){
          verSpecDescr = "Version specific item.";
      } else {
          verSpecDescr = "Version specific item: " + verSpecDescr;
      }

      Result = Result + verSpecDescr;
      if (htmlFormat)
          Result = Result+"</FONT>";
    }

    if ((options & 1) == 0)
    {
      if ((getErrorText()) && (FExtraText.length()!= 0) && (isEnabled())){
        int len = Result.length();
        if (Result.length()!=0)
            if (Result.charAt(len-1)!='.')
                if (Result.charAt(len-1)!='>')
                  Result = Result + ".";

        Result = Result + newPargrph;
        // Errors and warnings get different colours in HTML, and only errors get the "ERROR: "
        // prefix.
        if (htmlFormat)
          if (get_Error())
            Result = Result + "<FONT COLOR=\"red\">";
          else
            Result = Result + "<FONT COLOR=\"#800080\">";

        if (get_Error()) Result = Result+ ("ERROR: ");

        if (htmlFormat)
          Result = Result + Utils_XML_Cnv.textToAmpersand(FExtraText) + "</FONT>";
        else
          Result = Result + FExtraText;
      }
    }

    if ( ((options &  0x8002) == 0) && (PEDebug.isDebugShowSymbolsInHints())) {
      int len = (short)Result.length();
      if (Result.length()!=0)
          if (Result.charAt(len-1)!='.')
              if (Result.charAt(len-1)!='>')
                  Result = Result + ".";

      TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
      if ((targetCpu != null) && (this.isPropertyModelAssigned(targetCpu))){
        Result = Result + newPargrph + "#Property model ID = " + this.propertyModelId + ".";
        IPropertyModel propModel = targetCpu.getPropertyModel();
        IRegisterConfigSequence cfgSequence = propModel.getPropertyModelInitSequence(this);
        if (cfgSequence != null){
          Result = Result + newPargrph;
          Result = Result + "#Affected registers: " + Utils_XML_Cnv.fixTextForHtml(cfgSequence.toString(), false);
        }else{
          Result = Result + newPargrph + "#Affected registers: NONE.";
        }
      }

      Result = Result + newPargrph + this.getDefinedSymbols(htmlFormat, 24);
    }

    return Result;
  }
  @Deprecated
  public String getHintForUI(SYSTEM_PBOOLEAN htmlRef, int options){
    return getHintForUI(htmlRef.val, options);
  }
  public String getHintForUI(int options){
    return getHintForUI(true, options);
  }
  @Deprecated
  public String getShowHintEx(SYSTEM_PBOOLEAN htmlRef){
    return getHintForUI(htmlRef, 0);
  }

  public String getEditBtnHint() {
    return "";
  }

  public String getScndEditBtnHint() {
    return "";
  }


  public void setList(TInspList List) {
    if (List != FList) {
      FList = List;
    }
  }

  public String getItemName() {
    return fItemName;
  }

  public String getItemNameSymbol(){
    return "\"" + this.getItemName() + "\"/" + this.getSymbol();
  }
  public String getItemReferenceStr(){
    // The full reference, including the owning component's name and type, used in console
    // messages.
    String itemRef = this.getItemNameSymbol();
    TCompnt ownerCompnt = Beans.getBeanFromItem(this);
    if (ownerCompnt != null)
      itemRef = itemRef + " from component " + ownerCompnt.getCompName() + "/" + ownerCompnt.getCompType_4DisplayOnly();
    return itemRef;
  }

  public void setItemName(String newItemName){
    if (!fItemName.equals(newItemName)){
      // Interned so items with the same name share one string; a change repaints the item.
      fItemName = StringPool.intern(newItemName);
      invalidate();
    }
  }
  @Override
  public String toString(){
    return getItemNameSymbol() + "; value=\"" + this.getText() + "\"";
  }
  public boolean saveBoldNameAlways(){
    return false;
  }
  public boolean getBoldName() {
    if ((Insp.ITEM_FLAG_isBOLD_NAME & FItemState) != 0)
      return true;
    else
      return false;
  }

  public void setBoldName(boolean Value) {
    if (getBoldName() != Value) {
      if (Value) {
        FItemState |= Insp.ITEM_FLAG_isBOLD_NAME;
      } else {
        FItemState = FItemState & (~Insp.ITEM_FLAG_isBOLD_NAME);
      }
      invalidate();
    }
  }

  public boolean getBoldItem(){
    if ((Insp.ITEM_FLAG_isBOLD_ITEM & FItemState) != 0)
      return true;
    else
      return false;
  }

  public void setBoldItem(boolean Value) {
    if (getBoldItem() != Value) {
      if (Value) {
        FItemState |= Insp.ITEM_FLAG_isBOLD_ITEM;
      } else {
        FItemState = FItemState & (~Insp.ITEM_FLAG_isBOLD_ITEM);
      }
      invalidate();
    }
  }

  public boolean isBold() {
    // A bold name counts only while the item is editable; a bold item is bold in any case.
    if (getBoldName() && !getReadOnly() || getBoldItem())
      return true;
    else
      return false;
  }


  @Deprecated
  public /*virtual*/ void setHtmlHint(boolean Value){ assert false; }

  public boolean getEditLine() {
    // Also needs ITEM_FLAG_isHAS_VALUE, which setEditLine does not set, so the getter can read
    // false right after setEditLine(true).
    if (((Insp.ITEM_FLAG_isEDIT_LINE & FItemState) != 0) && ((Insp.ITEM_FLAG_isHAS_VALUE & FItemState) != 0))
      return true;
    else
      return false;
  }


  public void setEditLine(boolean Value) {
    if (Value != ((Insp.ITEM_FLAG_isEDIT_LINE & FItemState) != 0)) {
      if (Value) {
        FItemState |= Insp.ITEM_FLAG_isEDIT_LINE;
      } else {
        FItemState = FItemState & (~Insp.ITEM_FLAG_isEDIT_LINE);
      }
      invalidate();
    }
  }

  public boolean getEditing(){
    if ((Insp.ITEM_FLAG_isEDITING & FItemState) != 0)
      return true;
    else
      return false;
  }

  public /*virtual*/ void setEditing(boolean Value) {
    if (Value) {
      FItemState |= Insp.ITEM_FLAG_isEDITING;
    } else {
      FItemState = FItemState & (~Insp.ITEM_FLAG_isEDITING);
    }
  }


  public boolean isDisabled() {
    // Disabled by an enum group, or by an enable item (bool or bool group) whose value is false.
    // Enclosing condition groups are not consulted here; getReasonWhyNotEnabled covers them.
    if (!getDisabledByEnumGroup() &&
          ((this.FEnableItem == null) || !(
           (((FEnableItem instanceof TBoolItem))    && !((TBoolItem)FEnableItem).getValue())
        || (((FEnableItem instanceof TBoolGrupItem))&& !((TBoolGrupItem)FEnableItem).getValue()) ))
       )
      return false;
    else
      return true;
  }


  /**
   * A disabled item is read-only even when ITEM_FLAG_isREAD_ONLY is clear.
   */
  public boolean getReadOnly() {
    if (!this.getTrueReadOnly() && !isDisabled())
      return false;
    else
      return true;
  }

  public boolean getTrueReadOnly() {
    if ((Insp.ITEM_FLAG_isREAD_ONLY &  FItemState) != 0)
      return true;
    else
      return false;
  }

  public boolean getItemReadOnly() {
    // Outside CDE, or without a status, this is the read-only state of the definition, kept in
    // ITEM_FLAG_isITEM_READ_ONLY by loadItem; in CDE it is the effective read-only state.
    TPE_Sts peSts = getPE_Sts();
    if ((peSts != null)&&(peSts.CDE)) return getReadOnly();
      else {
        if ((Insp.ITEM_FLAG_isITEM_READ_ONLY &  FItemState) != 0)
          return true;
        else
          return false;
      }
  }

  public void setItemReadOnly(boolean Value) {
    if (Value){
      FItemState |= Insp.ITEM_FLAG_isITEM_READ_ONLY;
    }
    else{
      FItemState = FItemState & (~Insp.ITEM_FLAG_isITEM_READ_ONLY);
    }
  }

  public void setReadOnly(boolean value){
    // While any requirement is active a false value is turned into true, so other components'
    // values cannot be edited; a repaint follows only a real change.
    if ((requiredValueInfo != null) && (requiredValueInfo.containsAnyRequirement()))
        value = true;
    if (getTrueReadOnly() != value){
      if (value){
        FItemState |= Insp.ITEM_FLAG_isREAD_ONLY;
      }else{
        FItemState = FItemState & (~Insp.ITEM_FLAG_isREAD_ONLY);
      }
      invalidate();
    }
  }

  public boolean getUserReadOnly(){
    if ((Insp.ITEM_FLAG_isUserReadOnly & FItemState) != 0)
      return true;
    else
      return false;
  }

  public void setUserReadOnly(boolean Value){
    if (Value){
      FItemState |= Insp.ITEM_FLAG_isUserReadOnly;
    }else{
      FItemState = FItemState & (~Insp.ITEM_FLAG_isUserReadOnly);
    }
  }

  public void setUserReadOnlyReadOnly() {
    // Sets both flags; defUserReadOnly derives the user flag instead.
    setUserReadOnly(true);
    setReadOnly(true);
  }

  public boolean getRuntimeProperty() {
    if ((Insp.ITEM_FLAG_isPROPERTY & FItemState) != 0)
      return true;
    else
      return false;
  }

  /**
   * Only the runtime status sign INSPII_PROPERTY is swapped with -1/INSPII_OK; other signs are left alone.
   */
  public void setRuntimeProperty(boolean Value) {
    if (Value) {
      FItemState |= Insp.ITEM_FLAG_isPROPERTY;
      if ((FSttsSign == -1) || (FSttsSign == Insp.INSPII_OK))
        setStatusSign(Insp.INSPII_PROPERTY);
    } else {
      FItemState = FItemState & (~Insp.ITEM_FLAG_isPROPERTY);
      if (FSttsSign == Insp.INSPII_PROPERTY)
        setStatusSign(-1);
    }
  }

  public boolean getTypeChangeAble() {
    if ((Insp.ITEM_FLAG_isTYPE_CHANGE_ABLE & FItemState) != 0)
      return true;
    else
      return false;
  }

  public void setTypeChangeAble(boolean Value) {
    if (Value) {
      FItemState |= Insp.ITEM_FLAG_isTYPE_CHANGE_ABLE;
    } else {
      FItemState = FItemState & (~Insp.ITEM_FLAG_isTYPE_CHANGE_ABLE);
    }
  }

  public boolean getControlledByEnumGroup() {
    if ((Insp.ITEM_FLAG_isControlledByEnumGroup & FItemState) != 0)
      return true;
    else
      return false;
  }


  public void setControlledByEnumGroup(boolean Value) {
    if (Value) {
      // In CDE or CDE debug, a second enum group taking control is logged as a definition error.
      if (((PEDebug.isCDEdebug())||(getPE_Sts().CDE)) && this.getControlledByEnumGroup())
        Utils_Console.logConsoleError("Item " + this.getItemNameSymbol() + " is controlled by several enumeration groups");
      FItemState |= Insp.ITEM_FLAG_isControlledByEnumGroup;
    } else {
      FItemState = FItemState & (~Insp.ITEM_FLAG_isControlledByEnumGroup);
    }
  }

  public boolean getDisabledByEnumGroup() {
    if (disabledByEnumGroup != null)
      return true;
    else
      return false;
  }
  public boolean isHiddenByEnumGroupInNewUI(){
    if (disabledByEnumGroup != null){
      return true;
    }else
      return false;
  }
  public void setDisabledByEnumGroup(TEnumGrupItem group){
    // Only one group may disable the item; passing null detaches it.
    assert ((this.disabledByEnumGroup == null) || (group == null) || (this.disabledByEnumGroup == group));
    this.disabledByEnumGroup = group;
  }


  public boolean getIsInGIDE() {
    if ((Insp.ITEM_FLAG_isIsInGIDE & FItemState) != 0)
      return true;
    else
      return false;
  }

  public void setIsInGIDE(boolean Value) {
    if (Value){
      FItemState |= Insp.ITEM_FLAG_isIsInGIDE;
    }
    else{
      FItemState = FItemState & (~Insp.ITEM_FLAG_isIsInGIDE);
    }
  }

  public boolean getIsInStandAlone() {
    if ((Insp.ITEM_FLAG_isIsInStandAlone & FItemState) != 0)
      return true;
    else
      return false;
  }

  public void setIsInStandAlone(boolean Value) {
    if (Value){
      FItemState |= Insp.ITEM_FLAG_isIsInStandAlone;
    }
    else{
      FItemState = FItemState & (~Insp.ITEM_FLAG_isIsInStandAlone);
    }
  }

  public boolean getIsVisibleInOtherBeans() {
    if ((Insp.ITEM_FLAG_isIsVisibleInOtherBeans & FItemState) != 0)
      return true;
    else
      return false;
  }

  public void setIsVisibleInOtherBeans(boolean Value){
    if (Value){
      FItemState |= Insp.ITEM_FLAG_isIsVisibleInOtherBeans;
    }
    else{
      FItemState = FItemState & (~Insp.ITEM_FLAG_isIsVisibleInOtherBeans);
      // Clearing also drops the informed-on-change flag, which setAreBeansInformed_CHG allows only
      // for items visible in other beans.
      FItemState = FItemState & (~Insp.ITEM_FLAG_isAreBeansInformed_CHG);
    }
  }

  public boolean getAreBeansInformed_CHG(){
    if ((Insp.ITEM_FLAG_isAreBeansInformed_CHG & FItemState) != 0)
      return true;
    else
      return false;
  }
  public void setAreBeansInformed_CHG(boolean Value) {
    if (Value){
      // For an item not visible in other beans the request is refused with a beep.
      if  (getIsVisibleInOtherBeans())
        FItemState |= Insp.ITEM_FLAG_isAreBeansInformed_CHG;
      else{
        Insp.error_Beep();
      }
    }else FItemState = FItemState & (~Insp.ITEM_FLAG_isAreBeansInformed_CHG);
  }

  public boolean getIsDisplayedInOtherBean() {
    if ((Insp.ITEM_FLAG_isIsDisplayedInOtherBean & FItemState) != 0)
      return true;
    else
      return false;
  }



  public void setIsDisplayedInOtherBean(boolean Value) {
    if (Value){
      FItemState |= Insp.ITEM_FLAG_isIsDisplayedInOtherBean;
    }
    else{
      FItemState = FItemState & (~Insp.ITEM_FLAG_isIsDisplayedInOtherBean);
    }
  }

  //---------------------------------------------------------------------------
  public void setEditSignFlags(short Flags) {
    if (FEditSignFlags != Flags) {
      FEditSignFlags = Flags;
      invalidate();
    }
  }

  public short getEditSignFlags() {
    return FEditSignFlags;
  }

  public short getEditSignIndex() {
    return (short) (FEditSignFlags & Insp.INSPII_ICON_MASK);
  }

  public void setEditSignIndex(int INDEX) {
    // The index must not touch flag bits; the flag bits of FEditSignFlags are kept and only the
    // index part is replaced.
    short TmpVal;
    DelphiSystem.Assert((INDEX & Insp.INSPII_FLAGS_MASK) == 0, "TInspItem.setEditSignIndex: Index and not INSPII_MASK = 0");
    TmpVal = (short) (INDEX & Insp.INSPII_ICON_MASK);
    TmpVal |= FEditSignFlags & Insp.INSPII_FLAGS_MASK;
    setEditSignFlags(TmpVal);
  }

  public void setEditScndFlags(short Flags) {
    if (FEditScndFlags != Flags) {
      FEditScndFlags = Flags;
      invalidate();
    }
  }

  public short getEditScndFlags() {
    return FEditScndFlags;
  }

  public int getEditScndIndex() {
    return FEditScndFlags & Insp.INSPII_ICON_MASK;
  }

  public void setEditScndIndex(int AIndex) {
    short TmpVal;
    // Same split as setEditSignIndex, for the second edit sign.
    DelphiSystem.Assert((AIndex & Insp.INSPII_FLAGS_MASK) == 0, "TInspItem.setEditScndIndex: Index and not INSPII_MASK = 0");
    TmpVal = (short) (FEditScndFlags & Insp.INSPII_FLAGS_MASK);
    TmpVal |= AIndex & Insp.INSPII_ICON_MASK;
    setEditScndFlags(TmpVal);
  }

  public String getEditorID(){
    return (editorID == null) ? "" : editorID;
  }
  public void setEditorID(String editorId){
    // An empty id is stored as null; others are interned.
    if ((editorId == null) || (editorId.length() == 0))
      editorID = null;
    else
      editorID = StringPool.intern(editorId);
  }
  public void setStatusSign(int INDEX) {
    if (FSttsSign != INDEX) {
      // Stored as short; setRuntimeProperty swaps INSPII_PROPERTY with -1 or INSPII_OK through
      // this setter.
      FSttsSign = (short)INDEX;
      invalidate();
    }
  }

  public short getStatusSign() {
    return FSttsSign;
  }

  public void setExtraText(String newText) {
    // Each call also resets the detail text to the same string, so setExtraAndDetailTextOK must
    // set the detail afterwards; a repaint follows only a text change.
    uiDetailText = newText;
    if (!FExtraText.equals(newText)) {
      FExtraText = newText;
      invalidate();
    }
  }

  public String getExtraText() {
    return FExtraText;
  }

  private String uiDetailText = "";

  public void setUI_DetailText(String detailText){
    assert (detailText != null);
    uiDetailText = detailText;
  }
  public String getUI_DetailText(){
    return uiDetailText;
  }

  public void setExtraTextOK(String newText) {
    // Ignored while an error is shown or while a different script warning is stored; an empty text
    // selects the default OK text.
    if (!get_Error() && (fChgTs2Warn.length() == 0 || newText.equals(fChgTs2Warn))) {
      if (newText.length() == 0)
        setExtraText(getDefaultExtraTextOK());
      else
        setExtraText(newText);
    }
  }

  public void setExtraAndDetailTextOK(String newText, String detailText){
    // Same rules as setExtraTextOK; the detail text is set only when the extra text was allowed to
    // change.
    if (!get_Error() && (fChgTs2Warn.length() == 0 || newText.equals(fChgTs2Warn))) {
      if (newText.length() == 0)
        setExtraText(getDefaultExtraTextOK());
      else
        setExtraText(newText);
      setUI_DetailText(detailText);
    }
  }

  public String getExtraTextFromScript() {
    return FExtraText;
  }

  public void setExtraTextFromScript(String Text) {
    // A script may set the text only when neither an error nor a script warning is stored.
    if (!get_Error() && (fChgTs2Warn.length() == 0)) {
      setExtraText(Text);
    }
  }

  public void setDefaultExtraTextOK(String Text){
    // If the old default is on display and nothing blocks it, the new default is shown at once; it
    // is stored in either case.
    if (!get_Error() && ((fChgTs2Warn.length() == 0) || Text.equals(fChgTs2Warn)) && FExtraText.equals(getDefaultExtraTextOK())){
      FDefaultExtraTextOK = Text;
      setExtraTextOK(Text);
    }
    FDefaultExtraTextOK = Text;
  }

  public String getDefaultExtraTextOK(){
    return (FDefaultExtraTextOK == null) ? "" : FDefaultExtraTextOK;
  }

  public /*virtual*/ boolean get_Error() {
    if ((Insp.ITEM_FLAG_isERROR & FItemState) != 0){
      return true;
    }else
      return false;
  }
  public boolean isNonScriptError(){
    // True when, among the bits of ITEMSTATE_ERROR_ONPE_CHG_ERROR_TS2_ERROR, only
    // ITEM_FLAG_isERROR is set.
    if ((FItemState & Insp.ITEMSTATE_ERROR_ONPE_CHG_ERROR_TS2_ERROR) == Insp.ITEM_FLAG_isERROR)
      return true;
    else
      return false;
  }
  /**
   * The error flag cannot be cleared while a change-script or TS2 error flag is still set; setting
   * it also sets ITEM_FLAG_isERROR_TEXT.
   */
  public void set_Error(boolean Value) {
    // The error flag cannot be cleared while a script error flag is set; setting it also sets
    // ITEM_FLAG_isERROR_TEXT.
    if ((FItemState &  (Insp.ITEM_FLAG_isCHG_ERROR | Insp.ITEM_FLAG_isTS2_ERROR)) != 0)
      Value = true;
    if (get_Error() != Value) {
      if (Value) {
        FItemState |= Insp.ITEM_FLAG_isERROR;
        setErrorText(true);
      } else {
        FItemState = FItemState & (~Insp.ITEM_FLAG_isERROR);
      }
    }
  }

  public boolean getErrorText() {
    if ((Insp.ITEM_FLAG_isERROR_TEXT & FItemState) != 0)
      return true;
    else
      return false;
  }
  public /*virtual*/ void setErrorText(boolean Value) {
    if (getErrorText() != Value) {
      if (Value) {
        FItemState |= Insp.ITEM_FLAG_isERROR_TEXT;
      } else {
        FItemState = FItemState & (~Insp.ITEM_FLAG_isERROR_TEXT);
      }
      invalidate();
    }
  }

  public byte getStatus() { //Function returns status of item
    // An error outranks warnings; with a script warning flag, the "Hint: " prefix decides between
    // hint and warning.
    if (get_Error())
      return 1; //msError
    if ((FItemState &  (Insp.ITEM_FLAG_isCHG_WARN | Insp.ITEM_FLAG_isTS2_WARN)) != 0){
      if (getExtraText().startsWith("Hint: "))
        return 3; //msHint
      else
        return 2; //msWarning
    }
    return 0; //msOK
  }

  public boolean getVisible() {
    if ( ((Insp.ITEM_FLAG_isVISIBLE & FItemState) != 0) && getVisibleIn().canBeDisplayed() )
      return true;
    else
      return false;
  }
  public boolean canBeDisplayed(){
    if (getVisibleIn().canBeDisplayed() || getVisible())
      return true;
    else
      return false;
  }
  public void setVisible(boolean Value) {
    // In CDE mode the bit is also written when getVisible already matches, since getVisible can be
    // false because of the placement while the bit differs; no repaint follows then.
    if (getVisible() != Value) {
      if (Value) {
        FItemState |= Insp.ITEM_FLAG_isVISIBLE;
      } else {
        FItemState = FItemState & (~Insp.ITEM_FLAG_isVISIBLE);
      }
      invalidate();
    } else if (getPE_Sts().CDE) {/* In CDE mode the flag is always updated */
      if (Value) {
        FItemState |= Insp.ITEM_FLAG_isVISIBLE;
      } else {
        FItemState = FItemState & (~Insp.ITEM_FLAG_isVISIBLE);
      }
    }
  }

  public boolean getItemVisible() {
    if ((Insp.ITEM_FLAG_isVISIBLE_IN_COMPONENT & FItemState) != 0)
      return true;
    else
      return false;
  }

  protected /*virtual / override*/ void setItemVisible(boolean value){
    // Keeps the per-component visibility bit and also updates the display visibility.
    if (this.getItemVisible() != value){
      if (value)
        FItemState |= Insp.ITEM_FLAG_isVISIBLE_IN_COMPONENT;
      else
        FItemState = FItemState & (~Insp.ITEM_FLAG_isVISIBLE_IN_COMPONENT);
    }
    this.setVisible(value);
  }

  public boolean getHasValue() {
    if ((Insp.ITEM_FLAG_isHAS_VALUE & FItemState) != 0)
      return true;
    else
      return false;
  }

  public void setHasValue(boolean Value) {
    if (getHasValue() != Value) {
      if (Value)
        FItemState |= Insp.ITEM_FLAG_isHAS_VALUE;
      else
        FItemState = FItemState & (~Insp.ITEM_FLAG_isHAS_VALUE);
      invalidate();
    }
  }

  //---------------------------------------------------------------------------
  public void setEnableItem(TInspItem Item) {
    if (Item != FEnableItem) {
      // Only boolean items can enable others, since isDisabled reads their value; any other type
      // throws.
      if ((Item != null) && !((Item instanceof TBoolItem)) && !((Item instanceof TBoolGrupItem)))
        throw ExceptionDelphi.Create("Unknown type of enable_item");
      FEnableItem = Item;
      invalidate();
    }
  }

  /**
   * Returns a fragment that completes "This item is not enabled", or null when enabled. It checks
   * in turn the enclosing group's own reason, whether the group disables this child, an enum
   * group, a false enable item (skipped when onlyUnsupportedReasons is set) and, with
   * checkEnabledComponent, the owning component.
   */
  protected /*virtual / override*/ String getReasonWhyNotEnabled(boolean checkEnabledComponent, boolean onlyUnsupportedReasons){
    if (FList.InItem != null){
        String reason = ((TGrupPrev)FList.InItem).getReasonWhyNotEnabled(false, onlyUnsupportedReasons);
        if (reason != null)
          return reason;

        if (!((TGrupPrev)FList.InItem).isChildEnabled(this)){
          reason = ((TGrupPrev)FList.InItem).getReasonWhyGroupContentDisabled(this, onlyUnsupportedReasons);
          if (reason != null)
            return reason;
        }
    }
    if (getDisabledByEnumGroup()){ //Enabling from value of ENUM
        String reason = disabledByEnumGroup.getReasonWhyGroupContentDisabled(this, onlyUnsupportedReasons);
        if (reason != null)
             return reason;
    }
    if ((this.FEnableItem != null) && (!onlyUnsupportedReasons) && (
                (((FEnableItem instanceof TBoolItem))    && !((TBoolItem)FEnableItem).getValue())
            || (((FEnableItem instanceof TBoolGrupItem))&& (!((TBoolGrupItem)FEnableItem).getValue()))
        )
    ){
        return " due to value selected in property " + FEnableItem.getItemName();
    }

    if (checkEnabledComponent){ /*if required, check for enabled state of the component*/
          assert (!onlyUnsupportedReasons);
          TCompnt comp = Beans.getBeanFromItem(this);
          if (comp == null)
              return null;
          if (!comp.getCompEnabled())
              return " because component is disabled";
    }
    return null;
  }


  /**
   * Returns true if there is no reason why the item is not enabled (the component enabled state is not checked).
   * @return
   */
  public boolean isEnabled(){
    // The owning component's enabled state is not checked here; isFullyEnabled adds it.
    if (this.getReasonWhyNotEnabled(false, false)== null)
      return true;
    else
      return false;
  }
  public boolean isFullyEnabled(){ //This also checks enabled status of component
    if (this.getReasonWhyNotEnabled(true, false)== null)
      return true;
    else
      return false;
  }

  public Insp.TItemLevel getItemLevel(){
    return this.FItemLevel;
  }

  public /*virtual*/ void setItemLevel(Insp.TItemLevel NewLevel){
    this.FItemLevel = NewLevel;
  }

  public /*override*/ boolean user_CanEdit(){
    if ((FItemState &  0x13) == (0x10 | 0x01 /*itsVISIBLE*/))
      return true;
    else
      return false;
  }

  public /*override*/ Object getPExAPI(int access){
    // A new API wrapper is created on each call.
    return new PExInspectorItemAPI(access, this);
  }

  public /*virtual*/ void makeDefines(TMP_Bindings mpBinding) {
    // Only items with a symbol and a value define a macro, using getTextValue; getDefinedSymbols
    // lists what this produces.
    if ((this.FSymbol.length()!= 0) && getHasValue()){
      mpBinding.addDefine(getSymbol(), getTextValue());
    }
  }
  public /*virtual*/ PEtypes.TAutoConnectResult autoconnect(TStringList ResList, boolean SetEvenBad, boolean SetAnotherGoodFromList, boolean KeepReadOnly) {
    return PEtypes.TAutoConnectResult.acrNONE;
  }

  public /*virtual*/ void defUserReadOnly(){
    // An existing user read-only mark is kept; otherwise it is derived when the item is read-only
    // now but not read-only by definition.
    if (this.getUserReadOnly() || ((this.getTrueReadOnly()) && (0 == (FItemState &  Insp.ITEM_FLAG_isITEM_READ_ONLY))))
      this.setUserReadOnly(true);
    else
      this.setUserReadOnly(false);
  }


  public final String getEditorData(){
    return this.fEditorData == null ? "" : this.fEditorData;
  }
  public void setEditorData(String data){
    // An empty string is stored as null so getEditorData returns "" for both.
    if ((data != null) && (data.length() == 0))
      this.fEditorData = null;
    else
      this.fEditorData = StringPool.intern(data);
  }

  public /*virtual*/ void loadTest(TAbstractStorage Strg) {

    // A SAME_AS_PREVIOUS item must link to another item by symbol; a missing or unknown link falls
    // back to NONE with a beep.
    setItemTestMode(AutoTestItemData.TItemTestMode.string2enum(Strg.loadString("ItemTestMode", ""), this.getItemTestMode()));
    Strg.loadText("TestValueList", autoTestData.userTestValues);
    if (getItemTestMode() == AutoTestItemData.TItemTestMode.itmSAME_AS_PREVIOUS) {
      String Smb = Strg.loadString("SameAsPreviousItemLink", "");
      if (Smb.length() != 0) {
        autoTestData.testValueAsPreviousItem = getMainList().findLink(Smb);
      }
      if (autoTestData.testValueAsPreviousItem == null) {
        Insp.errorBeep(FList.PE_Sts);
        setItemTestMode(AutoTestItemData.TItemTestMode.itmNONE);
      }
    }
  }

  public /*virtual*/ void saveTest(TAbstractStorage Strg) {

    Strg.saveString("ItemTestMode", getItemTestMode().getStorageId());
    Strg.saveText("TestValueList", autoTestData.userTestValues);
    if (getItemTestMode() == AutoTestItemData.TItemTestMode.itmSAME_AS_PREVIOUS)
      if (autoTestData.testValueAsPreviousItem != null)
        Strg.saveString("SameAsPreviousItemLink", autoTestData.testValueAsPreviousItem.getSymbol());
  }

  public /*virtual*/ void loadTestSnapShot(TAbstractStorage Strg) {
    Strg.loadText("TestedValues", autoTestData.testedValues);
    // A snapshot without TestedValuesStart starts from the tested values.
    if (Strg.isCorrectName("TestedValuesStart"))
      Strg.loadText("TestedValuesStart", autoTestData.testedValuesStart);
    else
      autoTestData.testedValuesStart.assign(autoTestData.testedValues);
    Strg.loadText("AllTestedValues", autoTestData.allTestedValues);
    Strg.loadText("ValuesToTest", autoTestData.testValues);
    autoTestData.testValueTracedFromFirstIndex = Strg.loadBoolean("TestValueTracedFromFirstIndex", autoTestData.testValueTracedFromFirstIndex);
    autoTestData.successfulTest = Strg.loadBoolean("SuccessfulTest", false);
    autoTestData.newCombinationValue = Strg.loadCorrectBoolean("NewCombinationValue", true);
    autoTestData.allTestedDisabled = Strg.loadBoolean("AllTestedDisabled", false);
    autoTestData.allNonTestedDisabled = Strg.loadBoolean("AllNonTestedDisabled", false);
    autoTestData.testText = Strg.loadString("TestText", "");
    // For test modes whose bit is in 0x6e, a current text that differs from the stored test text
    // is logged to the test protocol, and the test text follows the current value. Timing items,
    // empty text, and integer items whose stored text only adds a "D:" prefix are exempt.
    if ( ((getItemTestModeMask() & 0x6e) != 0)
      && !autoTestData.testText.contentEquals(getText()) && !(this instanceof TTmngItem)
      && (getText().length()!= 0) && (!(this instanceof TIntgItem) || !autoTestData.testText.contentEquals("D:" + getText())) //TIntgItem test text may contain extra "D:" prefix
      ){
      if (getPE_Sts().TestProtocol != null){
        getPE_Sts().TestProtocol.add("###INTERNAL SNAPSHOT ERROR>>> Text value (TestText) of item " +
            getItemNameSymbol() + " was changed from \"" + autoTestData.testText + "\" to \"" + getText() +
            "\" during snapshot loading.");
      }
      autoTestData.testText = getText();
    }
  }

  public /*virtual*/ void saveTestSnapShot(TAbstractStorage Strg) {

    Strg.saveText("TestedValues", autoTestData.testedValues);
    Strg.saveText("TestedValuesStart", autoTestData.testedValuesStart);
    Strg.saveText("AllTestedValues", autoTestData.allTestedValues);
    Strg.saveText("ValuesToTest", autoTestData.testValues);
    Strg.saveBoolean("TestValueTracedFromFirstIndex", autoTestData.testValueTracedFromFirstIndex);
    Strg.saveBoolean("SuccessfulTest", autoTestData.successfulTest);
    Strg.saveBoolean("NewCombinationValue", autoTestData.newCombinationValue);
    Strg.saveBoolean("AllTestedDisabled", autoTestData.allTestedDisabled);
    Strg.saveBoolean("AllNonTestedDisabled", autoTestData.allNonTestedDisabled);
    Strg.saveString("TestText", autoTestData.testText);
  }

  public /*virtual*/ void checkTest() {
    int Ind = 0;

    // User-defined test values replace the computed list.
    if (autoTestData.userTestValues.count() > 0)
      autoTestData.testValues.assign(autoTestData.userTestValues);


    // For modes outside mask 0xb1 the list is validated and kept: duplicates, a read-only
    // definition and an empty list on an enabled item are reported as pre-check errors, code 1284
    // for peripheral items and 1281 otherwise. For other modes a read-only NONE item with a test
    // value draws a protocol warning, and the list is emptied.
    if ((getItemTestModeMask() & 0xb1) == 0) {

      for(Ind= autoTestData.testValues.count() - 1; Ind >= 0; Ind--){
        // A value whose first index differs from its own position is a duplicate; the report
        // repeats for each later copy.
        if (autoTestData.testValues.indexOf(autoTestData.testValues.get(Ind)) != Ind)
          FList.PE_Sts.ErrAdapter.addOwnerError(1281, "AutoTest Pre-Checker", "Item " + this.getItemNameSymbol() + " contains duplicated test values");
      }

      if (this.getItemReadOnly())
        FList.PE_Sts.ErrAdapter.addOwnerError(1281, "AutoTest Pre-Checker", "Item " + this.getItemNameSymbol() + " is read-only from the .bean, it does not support test mode");

      if ((autoTestData.testValues.count() <= 0) && this.isEnabled()) {
        if (this instanceof TPrphItem){
          FList.PE_Sts.ErrAdapter.addOwnerError(1284, "AutoTest Pre-Checker", "Item " + this.getItemNameSymbol() + " has no testing values");
          return;
        }
        FList.PE_Sts.ErrAdapter.addOwnerError(1281, "AutoTest Pre-Checker", "Item " + this.getItemNameSymbol() + " has no testing values");
      }
      return;
    } else {
      if (( ( (getItemTestMode() == AutoTestItemData.TItemTestMode.itmNONE))&&(getItemReadOnly()) )
        && (getPE_Sts().TestProtocol != null) && getHasTestValue()
        ) {
        getPE_Sts().TestProtocol.add("WARNING: read-only item " + this.getItemNameSymbol() + " should be set to AUTO");
      }
    }

    autoTestData.testValues.clear();

  }

  public void clearTestValue(){
    int Ind = 0;
    // SAME_AS_PREVIOUS copies the linked item's value and test text. For modes in mask 0x4e with
    // values, the first value is used, or in test-all modes the first untested one, wrapping to
    // index 0 when all are tested. Example: values A, B, C with A tested selects B.
    if (getItemTestMode() == AutoTestItemData.TItemTestMode.itmSAME_AS_PREVIOUS) {
      setText(autoTestData.testValueAsPreviousItem.getText());
      autoTestData.testText = autoTestData.testValueAsPreviousItem.autoTestData.testText;
    } else if ( ((getItemTestModeMask() & 0x4e) != 0) &&
                ((autoTestData.testValues.count()) > 0)){
      Ind = 0;
      //In test all mode the first non-tested value is selected
      if ((getItemTestModeMask() & 6) != 0)
        while ((Ind < autoTestData.testValues.count()) && (autoTestData.testedValues.indexOf(autoTestData.testValues.get(Ind)) >= 0))
          Ind++;
      if (Ind >= autoTestData.testValues.count())
        Ind = 0;
      setText(autoTestData.testValues.get(Ind));
      autoTestData.testText = autoTestData.testValues.get(Ind);
    }
  }

  public /*virtual*/ void clearTest(Insp.TTestClearMode Mode) {

    // Modes nest: RESET clears the value list and does TOTAL, which does TOTAL_AUTOCON and then
    // picks a fresh value; RESET_AUTOCON clears the list and does TOTAL_AUTOCON. PREPARE_START
    // only turns finished test-all modes back into their active forms, which TOTAL_AUTOCON also
    // does along with clearing results. RESULTS and TEMPORARY clear results only.
    switch (Mode) {
      case tcmPREPARE_START:
        switch (getItemTestMode()) {
          case itmAUTO_TESTED_ALL:
            setItemTestMode(AutoTestItemData.TItemTestMode.itmTEST_ALL_AND_KEEP);
            break;
          case itmTESTED_ALL:
            setItemTestMode(AutoTestItemData.TItemTestMode.itmTEST_ALL);
            break;
          default:
            break;
        }
        break;
      case tcmRESET_AUTOCON:
        autoTestData.testValues.clear();
        clearTest(Insp.TTestClearMode.tcmTOTAL_AUTOCON);
        break;
      case tcmRESET:
        autoTestData.testValues.clear();
        clearTest(Insp.TTestClearMode.tcmTOTAL);
        break;
      case tcmTOTAL_AUTOCON:
        autoTestData.successfulTest = false;
        autoTestData.allTestedDisabled = false;
        autoTestData.allNonTestedDisabled = false;
        switch (getItemTestMode()) {
          case itmAUTO_TESTED_ALL:
            setItemTestMode(AutoTestItemData.TItemTestMode.itmTEST_ALL_AND_KEEP);
            break;
          case itmTESTED_ALL:
            setItemTestMode(AutoTestItemData.TItemTestMode.itmTEST_ALL);
            break;
          default:
            break;
        }
        autoTestData.testedValues.clear();
        autoTestData.testedValuesStart.clear();
        autoTestData.allTestedValues.clear();
        setTestTextFromText();
        // In auto-connect test mode the walk counts as traced from the first index only when the
        // list is empty or the current or test text is its first entry.
        if( Beans.getBeanFromItem(this).isAutoConnnectTestMode() ){
          autoTestData.testValueTracedFromFirstIndex = (autoTestData.testValues.count() == 0) || (autoTestData.testValues.indexOf(getText()) == 0) || (autoTestData.testValues.indexOf(autoTestData.testText) == 0);
        }else
          autoTestData.testValueTracedFromFirstIndex = true;
        break;
      case tcmTOTAL:
        clearTest(Insp.TTestClearMode.tcmTOTAL_AUTOCON);
        clearTestValue();
        autoTestData.newCombinationValue = true;
        break;
      case tcmRESULTS:
      case tcmTEMPORARY:
        autoTestData.successfulTest = false;
        autoTestData.allTestedDisabled = false;
        autoTestData.allNonTestedDisabled = false;
        // RESULTS resets the tested list for COMBINE_ALL and otherwise snapshots it into
        // testedValuesStart, which the fallback in nextTestValue reads.
        if (Mode == Insp.TTestClearMode.tcmRESULTS) {
          if (getItemTestMode() == AutoTestItemData.TItemTestMode.itmCOMBINE_ALL)
            autoTestData.testedValues.clear();
          else
            autoTestData.testedValuesStart.assign(autoTestData.testedValues);
        }
        clearTestValue();
        // A value counts as a new combination when no earlier run has tested it.
        autoTestData.newCombinationValue = (autoTestData.allTestedValues.indexOf(autoTestData.testText) < 0);

        break;
      default:

        assert false;
        break;
    }

  }

  public boolean isInTestAllMode(){
    if ((getItemTestModeMask() & 6) != 0)
      return true;
    else
      return false;
  }

  public boolean new_TestValue(){ /*Is the value different from all previously tested*/
    // Only the test-all and combine modes can report a new value; the other modes report false.
    boolean Result = false;
    switch (getItemTestMode()) {
      case itmNONE:
      case itmAUTO:
      case itmAUTO_TESTED_ALL:
      case itmTESTED_ALL:
      case itmSAME_AS_PREVIOUS:
        Result = false;
        break;
      case itmTEST_ALL:
      case itmTEST_ALL_AND_KEEP:
        Result = autoTestData.testedValues.indexOf(autoTestData.testText) < 0;
        break;
      case itmCOMBINE_ALL:
        Result = autoTestData.newCombinationValue;
        break;
      default:

        throw ExceptionDelphi.Create("Unknown test mode");
    }
    return Result;
  }

  /**
   * Moves this item to its next test value and reports it through InChild and ChangedItem, both
   * null when nothing changed. Modes in mask 0x31 never move, and others move only after a failed
   * test, for modes in mask 0xe, or when NextInTestAllMode asks a TESTED_ALL item. Returns true
   * only for COMBINE_ALL.
   */
  public boolean nextTestValue(boolean ThisItem, boolean NextInTestAllMode, SYSTEM_PPOINTER InChild, SYSTEM_PPOINTER ChangedItem) {
    int Ind = 0;
    boolean FindNonTested = false;

    if ((getItemTestModeMask() & 0x31) == 0) {
      if (!autoTestData.successfulTest || (getItemTestModeMask() & 0xe) != 0 || (NextInTestAllMode && (getItemTestMode() == AutoTestItemData.TItemTestMode.itmTESTED_ALL))) {
        Ind = autoTestData.testValues.indexOf(autoTestData.testText);

        // Test-all modes first look for an untested value after the current one; outside them the
        // loop just takes the next index.
        FindNonTested = ((getItemTestModeMask() & 6) != 0)&&(!autoTestData.allNonTestedDisabled);
        do {
          Ind++;
          if ((getItemTestModeMask() & 6) == 0)
            break;
          if (FindNonTested) {
            if (Ind >= autoTestData.testValues.count()) {
              // No untested value remains: the search restarts at -1 (the loop adds one) among
              // already tested values, and untested ones are marked as exhausted.
              if ((autoTestData.testValueTracedFromFirstIndex) || (autoTestData.testValues.count() <= 0)) {
                Ind = -1;
                FindNonTested = false;
                autoTestData.allNonTestedDisabled = true;
                continue; /*continue with already tested values, because no more non-tested values exist*/
              } else {
                // The walk started mid-list, so it wraps once to index 0 and is marked as traced
                // from there, which lets the next overflow end the search.
                DelphiSystem.Assert(getItemTestMode() == AutoTestItemData.TItemTestMode.itmTEST_ALL_AND_KEEP, "TInspItem.nextTestValue: getItemTestMode = itmTEST_ALL_AND_KEEP");
                autoTestData.testValueTracedFromFirstIndex = true;
                Ind = 0;
              }
            }
            if (autoTestData.testedValues.indexOf(autoTestData.testValues.get(Ind)) >= 0)
              continue;
            else
              break; /*Next value is the current test value*/
          } else {
            // In the fallback phase only values tested at the start of the run are revisited;
            // allTestedDisabled without NextInTestAllMode stops the search.
            if (autoTestData.allTestedDisabled && !NextInTestAllMode)
              Ind = autoTestData.testValues.count();
            if ((Ind < autoTestData.testValues.count()) && (autoTestData.testedValuesStart.indexOf(autoTestData.testValues.get(Ind)) < 0)) {
              continue;
            }
            break;
          }
        } while (true);
        if (Ind < autoTestData.testValues.count()) { //New Test value found for this item
          setText(autoTestData.testValues.get(Ind));
          autoTestData.testText = autoTestData.testValues.get(Ind);
          autoTestData.newCombinationValue = (autoTestData.allTestedValues.indexOf(autoTestData.testText) < 0);

          InChild.val = this;
          ChangedItem.val = InChild.val;
          if (getItemTestMode() == AutoTestItemData.TItemTestMode.itmCOMBINE_ALL)
            return true;
          else
            return false;
        }

      }
    }
    InChild.val = null;
    ChangedItem.val = InChild.val;
    return false;
  }

  public void setTestTextFromText(){
    autoTestData.testText = getText();
  }

  public void successfulTest() {
    // The current test text is recorded as tested for modes in mask 0xe, and test-all modes then
    // check whether the whole list is done.
    autoTestData.successfulTest = true;
    autoTestData.allTestedDisabled = true;
    if ((getItemTestModeMask() & 0xe) != 0) {
      autoTestData.testedValues.add(autoTestData.testText);
      autoTestData.allTestedValues.add(autoTestData.testText);
      if ((getItemTestModeMask() & 6) != 0)
        checkTestedAllValues();
    }
  }

  /**
   * When at least as many values were tested as exist, the mode moves to its finished form; then
   * the list is scanned from the end, and any untested value moves it back. Example: values A, B
   * and tested A, C: the counts match, TEST_ALL becomes TESTED_ALL, B is found untested and the
   * mode returns to TEST_ALL.
   */
  public void checkTestedAllValues() {
    int Ind = 0;
    if ((getItemTestModeMask() & 0x66) != 0) {
      if (autoTestData.testValues.count() <= autoTestData.testedValues.count()) {
        switch (getItemTestMode()) {
          case itmTEST_ALL:
            setItemTestMode(AutoTestItemData.TItemTestMode.itmTESTED_ALL);
            break;
          case itmTEST_ALL_AND_KEEP:
            setItemTestMode(AutoTestItemData.TItemTestMode.itmAUTO_TESTED_ALL);
            break;
          default:
            break;
        }
        Ind = autoTestData.testValues.count(); /*There can be more tested values than values to test, because the list of values to test is modifiable by user*/
        do {
          if (Ind <= 0){
              return;
          }
          Ind--;
        } while (autoTestData.testedValues.indexOf(autoTestData.testValues.get(Ind)) >= 0);
      }
      //Not all values from the list of test values were tested
      switch (getItemTestMode()) {
        case itmAUTO_TESTED_ALL:
          setItemTestMode(AutoTestItemData.TItemTestMode.itmTEST_ALL_AND_KEEP);
          break;
        case itmTESTED_ALL:
          setItemTestMode(AutoTestItemData.TItemTestMode.itmTEST_ALL);
          break;
        default:
          break;
      }
    }
  }

  public boolean correctTestText(){
    return getText().contentEquals(autoTestData.testText);
  }

  public void setItemTestMode(AutoTestItemData.TItemTestMode Mode){
    // A repaint follows only a real change of mode.
    if (Mode != autoTestData.itemTestMode) {
      autoTestData.itemTestMode = Mode;
      invalidate();
    }
  }

  public IPEAutoTestItemData getAutoTestItemData(){
    return autoTestData;
  }

  public TStringList getItems(TImgIndxsArr imageIndexes) {
    return new TStringList();
  }

  public AutoTestItemData.TItemTestMode getItemTestMode(){
    return autoTestData.itemTestMode;
  }

  public int getItemTestModeMask(){
    // One bit per test mode at the position of its ordinal, so masks such as 6 test several modes
    // at once.
    return 1 << getItemTestMode().ordinal();
  }
  //Returns true if the item has test value, otherwise the same as getHasValue
  public boolean getHasTestValue(){
    if ((Insp.ITEM_FLAG_isHasTestValue & FItemState) != 0)
      return true;
    else
      return getHasValue();
  }

  public void setHasTestValue(boolean Value){
    if (getHasTestValue() != Value) {
      if (Value)
        FItemState |= Insp.ITEM_FLAG_isHasTestValue;
      else
        FItemState = FItemState & (~Insp.ITEM_FLAG_isHasTestValue);
    }
  }

  /**
   * Test-all modes add n - 1 to MinAdd and multiply Max by n; COMBINE_ALL multiplies both MinMul
   * and Max. Lists of zero or one value change nothing. Example: three values in TEST_ALL add 2 to
   * MinAdd and triple Max. The result is true in every case.
   */
  public boolean guessNumOfTestCombinations(TGuessAutoTestNumbers GuessAutoTestNumbers){ //Returns TRUE if the guessing can continue
    boolean Result = true;
    switch (getItemTestMode()) {
      case itmTESTED_ALL:
      case itmTEST_ALL_AND_KEEP:
      case itmTEST_ALL:
        if (autoTestData.testValues.count() > 1) {
          GuessAutoTestNumbers.MinAdd += (autoTestData.testValues.count() - 1);
          GuessAutoTestNumbers.Max *= autoTestData.testValues.count();
        }
        break;
      case itmCOMBINE_ALL:
        if (autoTestData.testValues.count() > 1) {
        GuessAutoTestNumbers.MinMul *= autoTestData.testValues.count();
        GuessAutoTestNumbers.Max *= autoTestData.testValues.count();
        }
        break;
      case itmNONE:
      case itmAUTO:
      case itmAUTO_TESTED_ALL:
      case itmSAME_AS_PREVIOUS:
        break;
      default:
        DelphiSystem.Assert(false, "TInspItem.guessNumOfTestCombinations: false");
        break;
    }
    return Result;
  }

  /**
   * Runs with TS2 and RGI checks off, restored in finally. After the optional do_changed, it tells
   * the owning component and the project about the change and refreshes invalidated change
   * scripts, but only outside transaction mode and while project checking is on. Each call's
   * exception is logged and swallowed so the next step still runs.
   */
  protected void userChangeNotify(boolean invokeDoChanged){
    TPE_Sts peSts = this.getPE_Sts();
    boolean wasTS2checking = peSts.Ts2AndRgiDisabled;
    peSts.Ts2AndRgiDisabled = true;
    try{
      if (invokeDoChanged)
        this.do_changed();
      TCompPred compPred = Beans.getCompFromItem(this, peSts);
      if ((compPred != null) && !compPred.isTransactionMode() && (peSts.Project != null) && !peSts.Project.ProjectCheckDisabled){
        try{
          compPred.propChanged(this, this);
        }catch(Exception ex){PEDebug.printStackTraceForDebug(ex);}

        try{
          if (compPred instanceof TCompnt){
              peSts.Project.componentPropChanged((TCompnt)compPred, this);
              peSts.Project.updateInvalidatedComponentChgScripts();
          }
        }catch(Exception ex){PEDebug.printStackTraceForDebug(ex);}
      }
    }finally{
      peSts.Ts2AndRgiDisabled = wasTS2checking;
    }
  }


  public void userChangeNotify(){
    userChangeNotify(true);
  }


  public void collectItemConfigurationProblems(Collection<TItemConfigurationProblem> problems){
    assert (problems != null);
    // An empty symbol is critical; otherwise Config.checkIdent grades it as fine, a warning or
    // critical, with its own message. An empty name is only a warning.
    if (this.getSymbol().isEmpty())
      problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL, "Symbol", "Symbol cannot be empty"));
    else{
      StringBuffer errMsg = new StringBuffer();
      Config.TCheckIdentResult result = Config.checkIdent(Config.TIdentifierType.idtIDENTIFIER_NUM, this.getSymbol(), errMsg, this.getPE_Sts());
      switch(result){
        case chirOK:
          break;
        case chirWARN:
          problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.WARNING, "Symbol", errMsg.toString()));
          break;
        case chirERROR:
          problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL, "Symbol", errMsg.toString()));
          break;
        default:
          assert (false);
      }
    }
    if (this.getItemName().isEmpty())
      problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.WARNING, "ItemName", "Name of the item shall be specified"));
  }

  public boolean canBeEditedInTableCellEditor(){
    return true;
  }

  public Object getMutexForUserChange(){
    // The project object is returned as the mutex; without a status the assertion fires and a
    // fresh object is returned.
    if (this.getPE_Sts() != null)
      return this.getPE_Sts().Project;
    else{
      assert (false);
      return new Object();
    }
  }


  public boolean isInTheListWithUICheckBoxesOnly(){
    if (FList == null)
      return false;
    // A group item that is not shown passes the question upward, so the test applies to the
    // nearest list whose owning group is visible.
    if ((FList.InItem != null) && (FList.InItem instanceof TGrupPrev) && ((TGrupPrev)FList.InItem).isGrupItemNotVisible())
      return FList.InItem.isInTheListWithUICheckBoxesOnly();
    return FList.containsOnlyUICheckBoxes();
  }
}
