/*
 * A property item that lets the user pick a pin, port or pin signal for a peripheral and keeps the
 * target CPU's resource bookkeeping in step with that choice. It works in one of two modes. When
 * the target CPU supports the pins model and the port type is a pin, item lists, validation,
 * allocation and the shown text come from IPinsModel. There, the routing vector is the peripheral
 * instance, peripheral signal, channel and features, and the value "<Automatic>" lets the model
 * choose the pin. Otherwise the legacy path filters CPU resources through the FAccess,
 * FVariantAccess and FNotAccess device sets and allocates through set_IO and reset_IO. Linked
 * items report changes through itemChanged, which re-checks and re-allocates, and makeDefines and
 * makePortDefines turn the final selection into macro bindings.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TCPUDev;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.cpumodel.pinsmodel.IPinModel;
import com.lorridor.core.cpumodel.pinsmodel.IPinSignal;
import com.lorridor.core.cpumodel.pinsmodel.IPinsModel;
import com.lorridor.core.cpumodel.pinsmodel.PinSigAndRoutingVector;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.ValueValidationIssue;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import com.lorridor.utils.lang.StringPool;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * Routing-parameter setters share one pattern: release the current allocation, store the new
 * value, then call reApplyChangedPinsModelParameters so the pins model sees the new vector.
 * FAccess, FVariantAccess and FNotAccess are always rebuilt from the port type by setPortType, so
 * direct writes to FPortType leave them stale.
 */
public class TPortItem extends TPrphItem {
  

  // Automatic pin selection requirement value (not required by the user)  
  public static final String AUTOMATIC_PIN_SELECTION_NO_REQ = "<Automatic>";
  // Automatic pin direction requirement value (not required by the user)
  public static final String AUTOMATIC_PIN_DIRECTION_NO_REQ = "<Automatic>";
  
  
  /**
   * Peripheral item this pin serves. Its selected peripheral drives the cooperation checks in
   * isConnectedCorrectly and is the last fallback in getPinsModelPeripheralInstance.
   */
  public TPrphItem FConnectTo;            // TPrphItem;
  /**
   * Direction item. Its FIndex picks the Cmpnts.TDirection used by alloc and the
   * DevsProc.DirToAccess entry checked in checkValueOnProcessor; a change to it triggers
   * re-allocation on the legacy path.
   */
  public TDrctItem FDirection;            // TDrctItem;
  public T_ODEItem FDrainOpen;            // T_ODEItem;
  /**
   * When true, pin signals are offered and accepted wherever plain pins are: item lists,
   * correctAccess, checkFather, the pin-type mask of the pins model query and the AD register
   * lookup in makeDefines.
   */
  public boolean FPinSignals;             // Boolean;
  /**
   * Starts as a general I/O pin. setPortType is the only writer that also rebuilds the access sets
   * and the communication-type bit of FPrphState.
   */
  public Hw_Items.TPortType FPortType = Hw_Items.TPortType.pt_IO_PIN; // TPortType
  public boolean FPortTypeChangeAble;     // Boolean;
  public TPullItem FPullResistor;         // TPullItem;
  /**
   * One link in a chain of items whose selected value must sit at the same list index as this
   * item's. getEnabledSameValueIndexPin and changed() walk the chain through this field.
   */
  public TPortItem FSameValueIndexAsPin;  // TPortItem;
  /**
   * Set by loadLinks only, to whether the stored bean definition named a SameIndxLink.
   */
  private boolean sameValueIndexAsPinDefinedInTheBean = false;

  public boolean isSameValueIndexAsPinDefinedInTheBean() {
    return sameValueIndexAsPinDefinedInTheBean;
  }

  @Override
  public void _init () {
	// Returns at once when _init_called is already set, so the two constructors and subclass
	// constructors do not repeat initialization.
	if(_init_called) return;
    super._init();
  }

  public TPortItem () {
    super();
    _init();
  }
  
  /**
   * Copies the link references themselves, so the copy and the origin point at the same linked
   * items. FPortType is written directly, so the access sets come only from super._copy. The
   * direction settings, the direction and runtime links, and the allocation flags are not copied
   * and keep the new instance's defaults.
   */
  public void _copy(TPortItem _origin)
  {
    super._copy(_origin);
  
	  FConnectTo=_origin.FConnectTo;
    FDirection=_origin.FDirection;
    FDrainOpen=_origin.FDrainOpen;
    FPinSignals=_origin.FPinSignals;
    FPortType = _origin.FPortType;
    FPortTypeChangeAble=_origin.FPortTypeChangeAble;
    FPullResistor=_origin.FPullResistor;
    FSameValueIndexAsPin=_origin.FSameValueIndexAsPin;
    pinsModel_Peripheral = _origin.pinsModel_Peripheral;
    pinsModel_PeripheralLink = _origin.pinsModel_PeripheralLink;
    pinsModel_PrphSignal = _origin.pinsModel_PrphSignal;
    pinsModel_Channel= _origin.pinsModel_Channel;
    pinsModel_IsAutomaticSupported = _origin.pinsModel_IsAutomaticSupported;
    pinsModel_Features = _origin.pinsModel_Features;
  }	  
  
  @Override
  public Object _clone()
{
 // Builds a fresh item through the no-argument constructor and fills it with _copy, so the clone
 // is not bound to any TInspList.
 TPortItem dest = new TPortItem(); 
 dest._copy(this);
 return dest;
}	

  
  public TPortItem (TInspList List) {
    super(List);
    _init();
  }

  /**
   * Turns off item-list caching, because the pin list depends on CPU state that changes outside
   * this item.
   */
  public void init()
  {
    super.init();
    setTrueGetItemsCacheAble(false);
    // setPortType does nothing when the type is unchanged, so the field is first moved to the next
    // enum value. Then setPortType(prev) sees a real change and rebuilds the access sets and the
    // state bit for the original type; for example pt_IO_PIN is moved to its successor and then
    // set back to pt_IO_PIN.
    FPortType = FPortType.next();
    setPortType(FPortType.prev());
  }

  // Name of the peripheral instance for which pins model configuration strategy shall be applied.
  // Null means connected peripheral.
  private String pinsModel_Peripheral = null;
  // Link to the peripheral item which is used to get name of the specific instance
  private TPrphItem pinsModel_PeripheralLink;
  // Specifies peripheral signal (subsignal) or/and peripheral register of the connected signal/register
  private String pinsModel_PrphSignal = null;
  // String uniquely identifying the peripheral signal or register for which configuration strategy is registered.
  private String pinsModel_Channel = null;
  // Feature initialization information for routing vector
  private TStringList pinsModel_Features = null;
  // Specifies if model supports automatic (source with the highest priority) routing.
  private boolean pinsModel_IsAutomaticSupported = true;
  
  // Item definition IDs of the pins model settings
  private static final String ITEMDEF_ID_PINS_MODEL_PERIPHERAL = "PinsModel_Peripheral";
  private static final String ITEMDEF_ID_PINS_MODEL_PERIPHERAL_LINK = "PinsModel_PeripheralLink";
  private static final String ITEMDEF_ID_PINS_MODEL_RUNTIME_CONFIG_LINK = "PinsModel_RuntimeConfigLink";
  private static final String ITEMDEF_ID_PINS_MODEL_PRPH_SIGNAL = "PinsModel_PrphSignal";
  private static final String ITEMDEF_ID_PINS_MODEL_CHANNEL = "PinsModel_Channel";
  private static final String ITEMDEF_ID_PINS_MODEL_FEATURES = "PinsModel_Features";
  private static final String ITEMDEF_ID_PINS_MODEL_DIRECTION = "PinsModel_Direction";
  private static final String ITEMDEF_ID_PINS_MODEL_DIRECTION_LINK = "PinsModel_DirectionLink";
  private static final String ITEMDEF_ID_PINS_MODEL_AUTOMATIC = "PinsModel_IsAutomaticSupported";

  /**
   * Gets value indicating if pin configuration model shall be used for the property.
   * @param mainCpu Selected target CPU. If it does not support pins model, false is returned.
   * @return True if pin configuration model shall be used, false otherwise.
   */
  protected boolean isPinsModelSupportedForTheProperty(TCpu mainCpu) {
    // A null CPU or a CPU without the pins model always means the legacy path. Otherwise only port
    // types whose isPin() is true use the model; port, AD channel and similar types keep the
    // resource-based logic.
    if(mainCpu == null || !mainCpu.isPinsModelSupported())
      return false;
    return FPortType.isPin(); 
  }
  
/**
 * Gets name of the peripheral instance for which pins model configuration strategy shall be applied.
 * @return Name of the peripheral instance or empty string if it is not assigned.
 */
public String getPinsModel_Peripheral() {
    // A null field means "not set". Callers receive an empty string instead, and
    // getPinsModelPeripheralInstance then falls back to the links.
    if(pinsModel_Peripheral == null)
    {
      return "";
    }
    return pinsModel_Peripheral;
  }
  
  public void setPinsModel_Peripheral(String peripheral) {
    // Taken before anything changes. An enabled item whose text is empty or "<Automatic>" counts
    // as allocated even without a concrete allocation, because the pins model may hold a routing
    // registration for it that must be rebuilt with the new parameters.
    boolean wasAllocated = getAllocated() || (isEnabled() && (getText().isEmpty() || isAutomaticValueAssigned()));
    // Releases the routing while the item still reports its old state, before the stored
    // peripheral is replaced.
    if(wasAllocated)
      do_dealloc(true);
    // An empty string clears the setting, so saveItem skips it and the getter reports "" again;
    // any other text is interned.
    if(peripheral!=null && "".equals(peripheral))
        pinsModel_Peripheral = null;
    else
        pinsModel_Peripheral = StringPool.intern(peripheral);
    if(wasAllocated)
    {
      // Registers the routing again with the new vector, then itemChanged(null) lets this item and
      // its dependents re-check.
      reApplyChangedPinsModelParameters();
      itemChanged(null);
    }
  }
  
  /**
   * Gets link to the peripheral item which is used to get name of the specific instance
   * @return Value of the peripheral link if it exists, otherwise null.
   */
  public TPrphItem getPinsModel_PeripheralLink() {
    return pinsModel_PeripheralLink;
  }
  
  /**
   * Gets value of peripheral instance for model configuration strategy 
   * @param mainCpu
   * @return If pinsModel_Peripheral is specified, it's value is returned. If pinsModel_PeripheralLink is linked and enabled, instance name is obtained from it.
   * In other cases, value of peripheral connected to FFather or FConnectTo is returned.
   */
  public String getPinsModelPeripheralInstance(TCpu mainCpu) {
    // Resolution order: an explicit instance name wins; then an enabled peripheral link; then the
    // parent item's peripheral; then FConnectTo's; otherwise "". For example, with no explicit
    // name, a disabled link and a father whose selected peripheral is X, the result is the CPU's
    // default name for X. Every branch after the first needs a non-null CPU, which the assert
    // states.
    if(pinsModel_Peripheral != null)
      return pinsModel_Peripheral;
    assert mainCpu != null;
    if(pinsModel_PeripheralLink != null && pinsModel_PeripheralLink.isEnabled())
      return mainCpu.getDefaultName(pinsModel_PeripheralLink.getSelPeripheral());
    if(FFather != null)
      return mainCpu.getDefaultName(FFather.getSelPeripheral());
    if(FConnectTo != null)
      return mainCpu.getDefaultName(FConnectTo.getSelPeripheral());
    return "";
  }

  /**
   * Sets peripheral item which is used to get name of the specific instance
   * @param peripheralItem
   */
  public void setPinsModel_PeripheralLink(TPrphItem peripheralItem) {
    pinsModel_PeripheralLink = peripheralItem;
  }

  /**
   * Gets name of the peripheral signal (subsignal) used for pin(s) configuration. Pins model is queried to select pin assigned to this signal.
   * @return Value of the signal or empty string it is not assigned.
   */
  public String getPinsModel_PrphSignal() {
    // Maps the null "unset" state to "", which is also what saveItem writes when no signal is set.
    return pinsModel_PrphSignal == null ? "" : pinsModel_PrphSignal;
  }
  
  /**
   * Sets name of the peripheral signal (subsignal) used for pin(s) configuration. Pins model is queried to select pin assigned to this signal.
   * @param prphSignal New value of the signal.
   */
  public void setPinsModel_PrphSignal(String prphSignal) {
    // Same allocation test as the other routing setters; see setPinsModel_Peripheral.
    boolean wasAllocated = getAllocated() || (isEnabled() && (getText().isEmpty() || isAutomaticValueAssigned()));
    boolean firstPrphSignalAssigned = false;
    if(wasAllocated)
      do_dealloc(true);
    if(prphSignal == null || prphSignal.length() == 0)
      pinsModel_PrphSignal = null;
    else {
      // True only when the signal goes from unset to set. Clearing or replacing a signal never
      // sets it.
      firstPrphSignalAssigned = pinsModel_PrphSignal == null;
      pinsModel_PrphSignal = StringPool.intern(prphSignal);
    }

    // An unallocated item still needs a check when it first gets a signal, because check() reports
    // an error while pinsModel_PrphSignal is null and that error would otherwise stay.
    if(wasAllocated) {
      reApplyChangedPinsModelParameters();
      itemChanged(null);
    } else if(firstPrphSignalAssigned) {
      // The peripheral signal was assigned for the first time, check the item
      checkIt_Ex();
    }
  }
  
  /**
   * Gets name of the register used for the peripheral signal (subsignal) configuration. Pins model is queried to select pin assigned to this signal.
   * @return Value of the channel or empty string it is not assigned.
   */
  public String getPinsModel_Channel() {
    // A null field means no channel. The getter returns "" while the pins model queries receive
    // the raw null.
    if(pinsModel_Channel == null)
    {
      return "";
    }
    return pinsModel_Channel;
  }
  
  // Boolean link controlling how the pin routing is configured with respect to the runtime changes.
  private TBoolItem pinsModel_RuntimeConfigLink = null; 
  
  /**
   * Gets boolean link controlling how the pin routing is configured with respect to the runtime changes.
   * @return Boolean link or null if link is not present.
   */
  public TBoolItem getPinsModel_RuntimeConfigLink() {
    return pinsModel_RuntimeConfigLink;
  }
  
  /**
   * Define how pin initialization and routing is performed with respect to the runtime changes.
   */
  public void setPinsModel_RuntimeConfigLink(TBoolItem link) {
    pinsModel_RuntimeConfigLink = link;
  }

  /**
   * Determines how pin routing initialization shall be performed 
   * @return Pin routing initialization type (from static callback or dynamic init routine).
   */
  public int getPinRoutingInitType() {
    // Returns 3 when a runtime-configuration link exists and is false, 1 when the owning component
    // initializes pin routing dynamically, otherwise 0. alloc passes the value to
    // setPinSigRouting. checkValueOnProcessor treats any non-zero value, together with ignored
    // dynamic conflicts, as a reason to skip the routing-conflict check.
    if(getPinsModel_RuntimeConfigLink() != null && !getPinsModel_RuntimeConfigLink().getValue())
      return 3;
    // Check if component has dynamic init routine registered
    TCompnt ownerComp = Beans.getBeanFromItem(this);
    if(ownerComp != null  && ownerComp.isPinRoutingInitedDynamically())
      return 1;
    return 0;
  }
  
  /**
   * Determines if pin routing conflicts dynamically with peripheral conflicts shall be ignored (not reported as errors only warnings). 
   * @return True if the light error shall be ignored (not reported as error).
   */
  public boolean isPinRoutingDynamicConflictIgnored() {
    // A false runtime-configuration link always ignores dynamic conflicts. Otherwise the owning
    // component's light-error setting decides, and an item without a component never ignores them.
    if(getPinsModel_RuntimeConfigLink() != null && !getPinsModel_RuntimeConfigLink().getValue())
      return true;
    TCompnt comp = Beans.getBeanFromItem(this);
    return comp == null ? false : comp.getLightErrorsIgnored();
  }
  
  /**
   * Assigns changed pins model parameters (ID of the peripheral signal or channel).
   */
  private void reApplyChangedPinsModelParameters() {
    // Does nothing when the pins model does not apply. Otherwise it drops any allocation and
    // allocates again, but only for an enabled item that is not driven by a controlled property,
    // since such items route through the other property.
    TCpu mainCpu = CpuComponents.getTgtCpuFromItem(this);
    if(!isPinsModelSupportedForTheProperty(mainCpu))
      return;
    if(getAllocated())
      do_dealloc(true);
    // do_alloc(false) skips the timing re-check. The item check is also skipped while a project is
    // loading, because the later setters in loadItem would make the result stale.
    if(isEnabled() && getControlledProperty() == null) {
      // Perform reallocation without recursive check
      do_alloc(false);
      // If the project is not being loaded, check now if everything is correct.
      if(getPE_Sts() != null && getPE_Sts().Project != null && !getPE_Sts().Project.ProjectLoading)
        checkIt_Ex();
    }
  }

  /**
   * Specifies string uniquely identifying the peripheral signal or register for which configuration strategy is registered.
   * @param channel Name of the channel as registered within the configuration strategy.
   */
  public void setPinsModel_Channel(String channel) {
    // Unlike the other setters, this returns early when the channel is unchanged, and it does not
    // release the allocation itself: reApplyChangedPinsModelParameters does that only when
    // wasAllocated is true.
    boolean wasAllocated = getAllocated() || (isEnabled() && (getText().isEmpty() || isAutomaticValueAssigned()));
    if(channel == null || "".equals(channel)) {
      if(pinsModel_Channel == null)
        return;
      pinsModel_Channel = null;
    } else {
      // contentEquals compares characters, so an equal but distinct string also counts as
      // unchanged.
      if(pinsModel_Channel != null && pinsModel_Channel.contentEquals(channel))
        return;
      pinsModel_Channel = StringPool.intern(channel);
    }
    if(wasAllocated) {
      reApplyChangedPinsModelParameters();
      itemChanged(null);
    }
  }

  /**
   * Gets channel of the routed property
   * @return Null if the pin is not routable (feature is not supported), routing is not assigned or routed channel name.
   */
  public String getPinsModel_selectedChannel() {
    // A property driven by another property reports that property's channel; the cast assumes the
    // controlling item is a TPortItem. Otherwise the channel comes from the routing vector the
    // model resolves for the current peripheral instance, signal, channel and features, and is
    // null when no vector matches.
    TPrphItem controlledProperty = getControlledProperty();
    if(controlledProperty != null)
      return ((TPortItem)controlledProperty).getPinsModel_selectedChannel();
    TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
    if(targetCpu == null || !isPinsModelSupportedForTheProperty(targetCpu))
      return null;
    IPinsModel pinsModel = targetCpu.getPinsModel();
    PinSigAndRoutingVector vector = pinsModel.getRoutingVector(this, getPinsModelPeripheralInstance(targetCpu), pinsModel_PrphSignal, pinsModel_Channel, getPinsModel_FeatureList());
    if(vector == null)
      return null;
    return vector.getChannelId();
  }
  
  /**
   * Gets comma separated feature list
   * @return Feature list used in comma separated format.
   */
  public String getPinsModel_Features() {
    // Rebuilt from the string list, so the returned text follows TStringList comma formatting
    // rather than the exact text that was set.
    if(pinsModel_Features == null)
      return ""; // Default when undefined
    return pinsModel_Features.getCommaText();
  }
  
  /**
   * Specifies feature initialization and selection string for the pins model property (comma separated).
   * @param commaList Features to be configured when property is used for pin selection. Comma-separated items.
   */
  public void setPinsModel_Features(String commaList) {
    boolean wasAllocated = getAllocated() || (isEnabled() && (getText().isEmpty() || isAutomaticValueAssigned()));

    // An empty list is stored as null, not as an empty TStringList, so saveItem writes nothing and
    // getPinsModel_FeatureList returns null.
    if(commaList.equals("")) { // No features specified
      if(pinsModel_Features == null)
        return;
      // Remove existing features
      pinsModel_Features = null;
    } else {
      // The string is not empty
      if(pinsModel_Features == null) {
        // Create string list
        pinsModel_Features = new TStringList(2);
      } else {
        // String list exists, if there is no difference, don't do any update
        String curCT = pinsModel_Features.getCommaText();
        // Comparing with the list's own comma text stops a reload of the same features from
        // triggering re-allocation and change notifications.
        if(curCT.equals(commaList))
          return;
      }
      pinsModel_Features.setCommaText(commaList);
    }
    
    if(wasAllocated) {
      reApplyChangedPinsModelParameters();
      itemChanged(null);
    }
  }
  
  /**
   * Gets features list assigned to the routing requirements.
   * This is possibility how user can select preferred configuration when multiple routing vectors are available.
   * @return Null is returned if there are no features. Otherwise, list of strings is returned.
   */
  public List<String> getPinsModel_FeatureList() {
    // Null, not an empty list, is what the pins model calls receive when no feature is given,
    // whether the list is missing or has no entries.
    if(pinsModel_Features == null || pinsModel_Features.count() == 0)
      return null;
    return pinsModel_Features.getItems();
  }

  /**
   * Gets value indicating if routing can be selected automatically by the pins model. If selected value of the Property is <Automatic>,
   * configuration strategy with the highest priority is selected.
   * @return Value indicating if feature is supported.
   */
  public boolean getPinsModel_IsAutomaticSupported() {
    // As with the channel, a controlled property answers for this one; the cast assumes it is a
    // TPortItem.
    TPrphItem controlledProperty = getControlledProperty();
    if(controlledProperty != null)
      return ((TPortItem)controlledProperty).getPinsModel_IsAutomaticSupported();
    return pinsModel_IsAutomaticSupported;
  }
  
  /**
   * Sets value of the property indicating if strategy with the highest priority can be configured.
   * @param value True if the feature shall be supported, otherwise false (value <Automatic> shall not be available for selection).
   */
  public void setPinsModel_IsAutomaticSupported(boolean value) {
    pinsModel_IsAutomaticSupported = value;
  }
  
  /**
   * Sets property with new state and triggers configuration check
   * @param value Value assigned to the property.
   * @return True if the parameter value was changed, otherwise false.
   */
  public boolean setPinsModel_IsAutomaticSupported_FromScript(boolean value) {
    // Unchanged values return false without a check. A real change stores the value and re-checks,
    // because it decides whether "<Automatic>" is a valid value.
    if(pinsModel_IsAutomaticSupported == value)
      return false;
    pinsModel_IsAutomaticSupported = value;
    checkIt_Ex();
    return true;
  }
  
  // Default routing direction used in the pins model property 
  private IPinSignal.PinRoutingDirection pinsModel_Direction = IPinSignal.PinRoutingDirection.NOT_SPECIFIED;
  // Selected direction (only available when pin is selected)
  private IPinSignal.PinRoutingDirection selPinRouteDir = null;
  
  /**
   * Gets direction to be applied when property configures pin routing.
   * @return Enum value specifying direction.
   */
  public IPinSignal.PinRoutingDirection getPinsModel_Direction() {
    // NOT_SPECIFIED is the default; saveItem writes the direction only when it differs from that.
    return pinsModel_Direction;
  }
  
  /**
   * Sets direction to be requested when property configures pin routing.
   * @param dir Direction to be requested, must not be null.
   */
  public void setPinsModel_Direction(IPinSignal.PinRoutingDirection dir) {
    // Only stores the value. Callers that need the routing rebuilt go through
    // setPinsModel_DirectionStrId, which also reapplies the parameters.
    assert dir != null;
    this.pinsModel_Direction = dir;
  }
  
  /**
   * Sets direction to be requested when property configures pin routing. Requested value can be modified by the pin direction link item.
   * @param ident ID of the value from IPinSignal.PinRoutingDirection enum type.
   * @return True if id is valid and value was assigned, otherwise false.
   */
  public boolean setPinsModel_DirectionStrId(String ident) {
    // An unknown id returns false and changes nothing. A known but unchanged id returns true
    // without touching the routing. Only a real change reapplies the parameters.
    IPinSignal.PinRoutingDirection dir = IPinSignal.PinRoutingDirection.findById(ident);
    if(dir == null)
      return false;
    if(getPinsModel_Direction() == dir)
      return true;
    setPinsModel_Direction(dir);
    reApplyChangedPinsModelParameters();
    return true;
  }

  // Enumeration item specifying dynamically required direction (selected pin must support specified direction).
  // If item is not specified, direction specified by pinsModel_Direction is used.
  private TEnumItem pinsModel_DirectionLink = null; 
  // Link used by the linked pin which is directly handled by the property (over r/w model) specifying requested direction.
  // If not null, it's value is used as direction control (takes precedence over pinsModel_DirectionLink)
  private TPinRouteDirectionItem pinsModel_RouteDirectionLink = null;
  
  /**
   * Gets enum item specifying dynamically required direction (selected pin must support specified direction).
   * If link is not specified, direction specified by pinsModel_Direction is used.
   * @return Link item if it set.
   */
public TEnumItem getPinsModel_DirectionLink() {
    // Ignored whenever pinsModel_RouteDirectionLink is set; see getPinsModel_requiredDirection.
    return pinsModel_DirectionLink;
  }

  /**
   * Sets enum item specifying dynamically required direction (selected pin must support specified direction).
   * @param pinsModel_DirectionLink Enum item instance used for the direction requirement.
   */
  public void setPinsModel_DirectionLink(TEnumItem pinsModel_DirectionLink) {
    this.pinsModel_DirectionLink = pinsModel_DirectionLink;
  }

  /**
   * Gets link to the pin property which is handled directly by the property (instead of pinsModel_DirectionLink). Only one will be used.
   * @return Link property or null if there is no link.
   */
  public TPinRouteDirectionItem getPinsModel_RouteDirectionLink() {
    return pinsModel_RouteDirectionLink;
  }

  /**
   * Sets direction modifying property, source item of the requested direction
   * @param link Property which is handling pin direction when pin is used.
   */
  public void setPinsModel_RouteDirectionLink(TPinRouteDirectionItem link) {
    // Keeps the two-way link consistent: a new link gets this item as its pin, and clearing the
    // link to null also clears the back-reference on the link that was there.
    if(pinsModel_RouteDirectionLink != link) {
      TPinRouteDirectionItem wasLink = pinsModel_RouteDirectionLink;
      pinsModel_RouteDirectionLink = link;

      // Assign back-reference 
      if(link != null) {
        link.setPinLink(this);
      } else if(wasLink != null) {
        wasLink.setPinLink(null);
      }
    }
  }

  /**
   * Gets direction link item assigned to the property (without respecting of connection to the property)
   * @return If pinsModel_RouteDirectionLink is set, link to the item is returned otherwise pinsModel_DirectionLink is returned.
   */
  public TInspItem getPinsModel_AssignedDirectionLink() {
    // loadLinks and saveLinks store both kinds of direction link under the same key, and this
    // returns the one that is active.
    return pinsModel_RouteDirectionLink != null ? pinsModel_RouteDirectionLink : getPinsModel_DirectionLink();
  }

  /**
   * Gets required pin routing direction determined from the properties (pinsModel_Direction or links).
   * @return Requested direction, null if direction is not fixed (user shall select some valid direction).   
   */
  protected IPinSignal.PinRoutingDirection getPinsModel_requiredDirection() {
    // Precedence: the route-direction link, then the enum link, then the fixed
    // pinsModel_Direction. An enum link showing "<Automatic>" returns null at once, meaning no
    // fixed requirement. An enum text that findByUserText cannot map, or a null from the route
    // link, falls back to pinsModel_Direction. For example, with no links and the default
    // direction NOT_SPECIFIED, the result is NOT_SPECIFIED, not null.
    IPinSignal.PinRoutingDirection dir;
    // Determine direction which is requested. If link is specified, use link value but fallback if link is in wrong state.
    if(pinsModel_RouteDirectionLink != null) {
      dir = pinsModel_RouteDirectionLink.getRequiredDirection();
    } else if(pinsModel_DirectionLink != null) {
      if(pinsModel_DirectionLink.getText().equals(AUTOMATIC_PIN_DIRECTION_NO_REQ))
        return null;
      dir = IPinSignal.PinRoutingDirection.findByUserText(pinsModel_DirectionLink.getText());
    } else {
      dir = null;
    }
    if(dir == null)
      dir = getPinsModel_Direction();      
    return dir;
  }
  
  /**
   * Gets direction setting selected by the pin selection.
   * @return Enum value specifying direction. Value is valid only when property is enabled and automatic register direction is enabled.
   */
  public IPinSignal.PinRoutingDirection getPinsModel_selectedDirection() {
    // Set only by check(), from the pins model, and reset to null at the start of every check.
    return selPinRouteDir;
  }

  /**
   * Clears the route-direction link so the linked item's back-reference to this item is removed
   * before it is destroyed.
   */
  public void prepare_destroy() {
    super.prepare_destroy();
    setPinsModel_RouteDirectionLink(null);
  }
  
  /**
   * Copies the connection, direction and pull links, the port type and the three routing strings.
   * The port type goes through setPortType so the access sets match the new type.
   */
  public void assign ( TPersistent Source ) {

    super.assign(Source);
    if ( Source instanceof TPortItem )
    {
      FConnectTo = ((TPortItem)Source).FConnectTo;
      FDirection = ((TPortItem)Source).FDirection;
      setPortType(((TPortItem)Source).getPortType());
      FPullResistor = ((TPortItem)Source).FPullResistor;
      pinsModel_Peripheral = ((TPortItem)Source).pinsModel_Peripheral;
      pinsModel_PrphSignal = ((TPortItem)Source).pinsModel_PrphSignal;
      pinsModel_Channel = ((TPortItem)Source).pinsModel_Channel;
      // Reads through the source's getter, so a source driven by a controlled property passes on
      // that property's setting.
      setPinsModel_IsAutomaticSupported(((TPortItem)Source).getPinsModel_IsAutomaticSupported());
    }
      
  }  
  
  /**
   * Each stored key defaults to the current value, so a missing key leaves the item unchanged. The
   * port type is loaded before the routing parameters so that isPinsModelSupportedForTheProperty,
   * which the setters rely on, sees the final type.
   */
  public void  loadItem (TAbstractStorage Strg) {
    super.loadItem(Strg);
    setHideNotConnected(Strg.loadCorrectBoolean("HideNotConnected",getHideNotConnected()));
    // The stored string is mapped through PORT_TYPE_2_STRID; "pin" is the default key, and an
    // unknown string keeps the current type.
    setPortType(Utils_Text.string2enum(Strg.loadString("PortType","pin"),Hw_Items.PORT_TYPE_2_STRID,getPortType()));
    FPortTypeChangeAble=Strg.loadBoolean("PortTypeChangeAble", FPortTypeChangeAble);
    FPinSignals=Strg.loadBoolean("PinSignals", FPinSignals);
    setPinsModel_Peripheral(Strg.loadString("PinsModel_Peripheral", getPinsModel_Peripheral()));
    setPinsModel_PrphSignal(Strg.loadString("PinsModel_PrphSignal", getPinsModel_PrphSignal()));
    setPinsModel_Channel(Strg.loadString("PinsModel_Channel", getPinsModel_Channel()));
    setPinsModel_Features(Strg.loadString("PinsModel_Features", getPinsModel_Features()));
    setPinsModel_IsAutomaticSupported(Strg.loadBoolean("PinsModel_IsAutomaticSupported", getPinsModel_IsAutomaticSupported()));
    // The default is the current direction's id, so with no stored key the setter sees an
    // unchanged direction and does not reapply the parameters.
    setPinsModel_DirectionStrId(Strg.loadString("PinsModel_Direction", getPinsModel_Direction().getStrId()));
  }

  /**
   * Writes flags and optional settings only when they differ from their defaults. PortType and
   * PinsModel_PrphSignal are always written, the latter as "" when unset, which loadItem then
   * turns back into null.
   */
  public void  saveItem (TAbstractStorage Strg, int options) {
    super.saveItem(Strg,options);
    if(getHideNotConnected())
      Strg.saveBoolean("HideNotConnected",getHideNotConnected());
    
    Strg.saveString("PortType",Hw_Items.PORT_TYPE_2_STRID[getPortType().ordinal()]);
    if(FPortTypeChangeAble)
      Strg.saveBoolean("PortTypeChangeAble",FPortTypeChangeAble);
    if(FPinSignals)
      Strg.saveBoolean("PinSignals",FPinSignals);
      if(pinsModel_Peripheral != null)
          Strg.saveString("PinsModel_Peripheral", getPinsModel_Peripheral());
      Strg.saveString("PinsModel_PrphSignal", getPinsModel_PrphSignal());
      if(pinsModel_Channel != null)
          Strg.saveString("PinsModel_Channel", getPinsModel_Channel());
      if(pinsModel_Features != null)
        Strg.saveString("PinsModel_Features", pinsModel_Features.getCommaText());
      if(!getPinsModel_IsAutomaticSupported())
        Strg.saveBoolean("PinsModel_IsAutomaticSupported", false);
      if(getPinsModel_Direction() != IPinSignal.PinRoutingDirection.NOT_SPECIFIED)
        Strg.saveString("PinsModel_Direction", getPinsModel_Direction().getStrId());    
  }

  /**
   * Links are loaded after the item values, because loadLink resolves references to other items.
   */
  public void  loadLinks (TAbstractStorage strg) {
    super.loadLinks(strg);
    FPullResistor = (TPullItem) loadLink(strg, "PullLink", FPullResistor);
    FDrainOpen = (T_ODEItem) loadLink(strg, "ODE_Link", FDrainOpen);
    FDirection = (TDrctItem) loadLink(strg, "DrctLink", FDirection);
    FConnectTo = (TPrphItem) loadLink(strg, "CnctLink", FConnectTo);
    FSameValueIndexAsPin = (TPortItem) loadLink(strg, "SameIndxLink", FSameValueIndexAsPin);
    // Remembers whether the bean definition itself supplied the same-index link.
    sameValueIndexAsPinDefinedInTheBean = FSameValueIndexAsPin != null;
    setPinsModel_PeripheralLink((TPrphItem) loadLink(strg, "PinsModel_PeripheralLink", getPinsModel_PeripheralLink()));
    // Both kinds of direction link share the key PinsModel_DirectionLink. The loaded item's
    // runtime type decides which field it fills: a TEnumItem becomes the enum link, and anything
    // else, including null, goes to setPinsModel_RouteDirectionLink.
    TInspItem link = getPinsModel_AssignedDirectionLink();
    link = loadLink(strg, "PinsModel_DirectionLink", link);
    if(link instanceof TEnumItem)
      setPinsModel_DirectionLink((TEnumItem) link);
    else
      setPinsModel_RouteDirectionLink((TPinRouteDirectionItem) link);
    setPinsModel_RuntimeConfigLink((TBoolItem) loadLink(strg, "PinsModel_RuntimeConfigLink", getPinsModel_RuntimeConfigLink()));
  }

  public void  saveLinks (TAbstractStorage Strg) {
    super.saveLinks(Strg);
    saveLink(Strg, "PullLink",FPullResistor);
    saveLink(Strg, "ODE_Link",FDrainOpen);
    saveLink(Strg, "DrctLink",FDirection);
    saveLink(Strg, "CnctLink",FConnectTo);
    saveLink(Strg, "SameIndxLink",FSameValueIndexAsPin);
    saveLink(Strg, "PinsModel_PeripheralLink", getPinsModel_PeripheralLink());
    saveLink(Strg, "PinsModel_DirectionLink", getPinsModel_AssignedDirectionLink());
    saveLink(Strg, "PinsModel_RuntimeConfigLink", getPinsModel_RuntimeConfigLink());
  }

  /**
   * Extends the inherited access test for items that accept pin signals. When the base test fails
   * and the resource has none of the forbidden devices, the resource passes if it has all required
   * devices with CPU_DEVICES_Pin replaced by CPU_DEVICES_PinSignal. The required set is tried
   * first, then the variant set.
   */
  protected boolean correctAccess(Set<TAnyDevice.TCPUDevices> access)
  {
    boolean Result = super.correctAccess(access);

    if(!Result && FPinSignals && TAnyDevice.isIntersectEmpty(access, FNotAccess))
    {
      if(FAccess.contains(TAnyDevice.TCPUDevices.d_Pin)
         && access.containsAll(TAnyDevice.union(TAnyDevice.diff(FAccess, TAnyDevice.CPU_DEVICES_Pin), TAnyDevice.CPU_DEVICES_PinSignal)))
      {
        Result = true;
      }
      else if(FVariantAccess.contains(TAnyDevice.TCPUDevices.d_Pin)
         && access.containsAll(TAnyDevice.union(TAnyDevice.diff(FVariantAccess, TAnyDevice.CPU_DEVICES_Pin), TAnyDevice.CPU_DEVICES_PinSignal)))
      {
        Result = true;
      }
    }
    
    return Result;
  }

  /**
   * Builds the selectable values. A controlled property supplies its own list, and a missing CPU
   * falls back to the base list. With the pins model, the list comes straight from the model.
   * Otherwise it is the resource list, widened by comparator, pin-signal and AD channel
   * candidates, then narrowed by the timer-compare and hide-not-connected filters. Entries and
   * image indexes are kept position-aligned throughout.
   */
  public TStringList true_getItems(TImgIndxsArr imageIndexes, Collection<String> requiredSpecRegs, Collection<String> forbiddenSpecRegs)
  {
    TPrphItem controlledProperty = getControlledProperty();
    if(controlledProperty != null)
      return controlledProperty.true_getItems(imageIndexes, controlledProperty.getRequiredSpecRegistersUppercase(), controlledProperty.getForbiddenSpecialRegistersUppercase());
    
    TCpu mainCpu = CpuComponents.getTgtCpuFromItem(this);
    if(mainCpu == null) {
      return super.true_getItems(imageIndexes, requiredSpecRegs, forbiddenSpecRegs);
    }

    TStringList Result = null;
    if(isPinsModelSupportedForTheProperty(mainCpu)) {
      // Pin-type mask for getPinSigList: 1 by default, and 5 when pin signals are allowed.
      int pinTypeMask = 1;
      if(FPinSignals)
        pinTypeMask += 4;
      String prphInst = null;
      // The model filters by peripheral instance only when one was set explicitly or when
      // unconnected pins are hidden. An instance that resolves to "" is passed as null, meaning no
      // filter.
      if(pinsModel_Peripheral != null || getHideNotConnected()) {
        prphInst = getPinsModelPeripheralInstance(mainCpu);
        if(prphInst.length() == 0)
          prphInst = null;
      } 
      // The channel narrows the list only when unconnected pins are hidden.
      String qryChannel = getHideNotConnected() ? pinsModel_Channel : null;
      Collection<IPinSignal> pins = mainCpu.getPinsModel().getPinSigList(pinTypeMask, prphInst, pinsModel_PrphSignal, qryChannel, getPinsModel_FeatureList());
      Result = new TStringList(2);
      // "<Automatic>" comes first, with image index 0, so every later image index stays aligned
      // with its entry.
      if(getPinsModel_IsAutomaticSupported()) {
        Result.add(AUTOMATIC_PIN_SELECTION_NO_REQ);
        if(imageIndexes != null)
          imageIndexes.add(0);
      }
      for(IPinSignal pinSig : pins) {
        // The model reports default names, and the list shows the CPU's active names;
        // checkValueOnProcessor maps them back with getDefaultName.
        Result.add(mainCpu.getActiveFromDefault(pinSig.getName()));
        if(imageIndexes != null) {
          imageIndexes.add(mainCpu.getPinSignalOwnerIconFromPinsModel(pinSig));
        }
      }
      return Result;
    }
    
    int Ind = 0, CInd = 0;
    String OthrPin = "";
    StringBuffer _ErrStr = new StringBuffer();
    TStringList Cmps = null;
    TStringList PinCmps = null;
    Set<TAnyDevice.TCPUDevices> WasAccess = null;
    Set<TAnyDevice.TCPUDevices> WasVarAccess = null;

    // Comparator inputs and outputs take their candidates from the analog comparator item instead
    // of the resource list.
    if((FPortType == Hw_Items.TPortType.pt_CMP_POS_INP || FPortType == Hw_Items.TPortType.pt_CMP_NEG_INP || FPortType == Hw_Items.TPortType.pt_CMP_OUT)
       && FConnectTo != null && FConnectTo instanceof TAnlgCompItem)
    {
      Result = ((TAnlgCompItem)FConnectTo).getAllCorrectPins(FPortType, true);
      if((Result != null) && (imageIndexes != null))
      {
        Ind = Result.count();
        // The index array is first sized to the result, then filled from the end, each slot with
        // the icon of the resource's owner.
        imageIndexes.setLen(Ind);
        while(Ind > 0)
        {
          Ind--;
          SYSTEM_PLONGINT imgIndxsRef = new SYSTEM_PLONGINT(0);
          mainCpu.getResOwnerItem(Result.get(Ind), imgIndxsRef);
          imageIndexes.setImageIndex(Ind,imgIndxsRef.val);
        }
      }
    }
    else
    {
      Result = super.true_getItems(imageIndexes, requiredSpecRegs, forbiddenSpecRegs);
  
      // Adds pin signals for items that accept them. The access sets are temporarily rewritten
      // with d_Pin replaced by d_PinSignal, the base list is built again, and any names not
      // already present are appended.
      if(FPinSignals && (FAccess.contains(TAnyDevice.TCPUDevices.d_Pin) || FVariantAccess.contains(TAnyDevice.TCPUDevices.d_Pin)))
      {
        WasAccess = TAnyDevice.copyOfEnumSet(FAccess);
        WasVarAccess = TAnyDevice.copyOfEnumSet(FVariantAccess);
        TStringList OtherPins = null;
        try
        {
          if(FAccess.contains(TAnyDevice.TCPUDevices.d_Pin))
          {
            FAccess.remove(TAnyDevice.TCPUDevices.d_Pin);
            FAccess.add(TAnyDevice.TCPUDevices.d_PinSignal);
          }
          if(FVariantAccess.contains(TAnyDevice.TCPUDevices.d_Pin))
          {
            FVariantAccess.remove(TAnyDevice.TCPUDevices.d_Pin);
            FVariantAccess.add(TAnyDevice.TCPUDevices.d_PinSignal);
          }
          // Image indexes are not collected here; they are appended one by one below, only for the
          // names actually added, so they stay aligned.
          OtherPins = super.true_getItems(null, requiredSpecRegs, forbiddenSpecRegs);
          Ind = OtherPins.count();
          while(Ind > 0)
          {
            Ind--;
            OthrPin = OtherPins.get(Ind);
            if(!Result.contains(OthrPin))
            {
              Result.add(OthrPin);
              if(imageIndexes != null)
              {
                SYSTEM_PLONGINT imgIndxsRef = new SYSTEM_PLONGINT(0);
                mainCpu.getResOwnerItem(OthrPin, imgIndxsRef);
                imageIndexes.add(imgIndxsRef.val);
              }
            }
          }
        }
        finally
        {
          // Runs even if the base call throws, so the item's access sets always return to their
          // saved contents.
          FAccess.clear();
          FAccess.addAll(WasAccess);
          FVariantAccess.clear();
          FVariantAccess.addAll(WasVarAccess);
          if(OtherPins != null)
            OtherPins.Destroy();
        }
      }
    }

    // An AD channel connected to an existing converter also offers every AD pin of that converter
    // that is not listed yet.
    if((Result != null) && (FPortType == Hw_Items.TPortType.pt_AD_Channel) && (FConnectTo != null) && (FConnectTo instanceof TA_D_Item) && mainCpu.existRes(FConnectTo.getSelPeripheral()))
    {
      TStringList OtherPins;
      OtherPins = mainCpu.getADpins(FConnectTo.getSelPeripheral(), false);
      Ind = OtherPins.count();
      while(Ind > 0)
      {
        Ind--;
        OthrPin = OtherPins.get(Ind);
        if(!Result.contains(OthrPin))
        {
          Result.add(OthrPin);
          if(imageIndexes != null)
          {
            SYSTEM_PLONGINT imgIndxsRef = new SYSTEM_PLONGINT(0);
            mainCpu.getResOwnerItem(OthrPin, imgIndxsRef);
            imageIndexes.add(imgIndxsRef.val);
          }
        }
      }
      OtherPins.Destroy();
    }
    // For flip-flop and PWM/PPG types connected to a TCfpiItem, keeps only pins whose
    // timer-compare or interrupt cooperatives include one of the connected item's values. The loop
    // runs backwards so deleting an entry does not shift the entries still to be visited.
    if((Result != null) && (Result.count() > 0) && (FPortType == Hw_Items.TPortType.pt_FLIPFLOP || FPortType == Hw_Items.TPortType.pt_PWM_PPG) && (FConnectTo != null) && (FConnectTo instanceof TCfpiItem))
    {
      Cmps = FConnectTo.getItems(null);
      try
      {
        Ind = Result.count();
        while(Ind > 0)
        {
          Ind--;
          PinCmps = mainCpu.getCooperatives(Result.get(Ind), TAnyDevice.CPU_DEVICES_TimerCompare, TAnyDevice.CPU_DEVICES_Interrupt);
          try
          {
            CInd = PinCmps.count();
            // The loop stops with CInd at the matching position; CInd reaches -1 only when no
            // cooperative matched, and then the pin is removed together with its image index.
            while(--CInd >= 0)
            {
              if(Cmps.contains(PinCmps.get(CInd)))
              {
                break;
              }
            }
            if(CInd < 0)
            {
              Result.delete(Ind);
              if(imageIndexes != null)
                imageIndexes.delete(Ind);
            }
          }
          finally
          {
            PinCmps.Destroy();
          }
        }
      }
      finally
      {
        if(Cmps != null)
          Cmps.Destroy();
      }
    }
    // The connection filter runs only when the list is non-empty, unconnected pins are hidden, and
    // FConnectTo's peripheral exists on the CPU. Each entry that isConnectedCorrectly rejects is
    // deleted from the back; the error text in _ErrStr is discarded.
    if((Result == null) || (Result.count() == 0) || !(getHideNotConnected() && (FConnectTo != null) && mainCpu.existRes(FConnectTo.getSelPeripheral())))
    {
    }
    else
    {
      Ind = Result.count();
      while(--Ind >= 0) 
        if(!isConnectedCorrectly(Result.get(Ind),_ErrStr))
        {
          Result.delete(Ind);
          if(imageIndexes != null)
            imageIndexes.delete(Ind);
        }
    }
    
    return Result;
  }

  /**
   * Gives a list whose order defines a value's index, for the same-index check in
   * checkValueOnProcessor. Communication types without a father that hide unconnected pins use the
   * CPU's cooperative order for the connected peripheral. Every other case uses true_getItems.
   */
  protected TStringList true_getItems_Indexed()
  {
    TStringList Result = null;
    TStringList Coops = null;
    int Ind = 0;
    TCpu mainCpu = CpuComponents.getTgtCpuFromItem(this);
    String connectToPrph = FConnectTo == null ? "" : FConnectTo.getSelPeripheral();
    if((FFather == null) && mainCpu.existRes(connectToPrph) && getHideNotConnected() && (getPortType() == Hw_Items.TPortType.pt_RxD  || 
            getPortType() == Hw_Items.TPortType.pt_TxD  || getPortType() == Hw_Items.TPortType.pt_SDA  || 
            getPortType() == Hw_Items.TPortType.pt_SCLK || getPortType() == Hw_Items.TPortType.pt_SS || 
            getPortType() == Hw_Items.TPortType.pt_MasterRxD || getPortType() == Hw_Items.TPortType.pt_MasterTxD || 
            getPortType() == Hw_Items.TPortType.pt_SlaveRxD || getPortType() == Hw_Items.TPortType.pt_SlaveTxD))
    {
      Result = mainCpu.getCooperatives(connectToPrph, FAccess, FNotAccess);
      // Variant cooperatives are appended when variant access exists, except for master/slave RxD
      // and TxD types that already found required cooperatives; those types use the variant list
      // only as a fallback.
      if(((getPortType() != Hw_Items.TPortType.pt_MasterRxD && getPortType() != Hw_Items.TPortType.pt_MasterTxD &&
           getPortType() != Hw_Items.TPortType.pt_SlaveRxD && getPortType() != Hw_Items.TPortType.pt_SlaveTxD) ||
          (Result.count() <= 0)) && !FVariantAccess.isEmpty())
      {
        Coops = mainCpu.getCooperatives(connectToPrph, FVariantAccess, FNotAccess);
        Result.addStrings(Coops);
        if(Coops != null)
          Coops.Destroy();
      }
      // The special-register filter runs backwards over the list so deletions do not skip entries.
      if(anySpecRegsRequirements())
      {
        Ind = Result.count();
        while(Ind > 0)
        {
          Ind--;
          if(!complySpecRegs(Result.get(Ind), getRequiredSpecRegistersUppercase(), getForbiddenSpecialRegistersUppercase()))
            Result.delete(Ind);
        }
      }
    }
    else
      Result = true_getItems(null, getRequiredSpecRegistersUppercase(), getForbiddenSpecialRegistersUppercase());

    return Result;
  }
  
  /**
   * With the pins model, any image index without the 0x8000 bit is replaced by 0, so only entries
   * carrying that bit keep their icon; for example 0x8003 stays and 0x0003 becomes 0. The list
   * itself is returned unchanged on both paths.
   */
  @Override
  public TStringList getItemsForDropDown(TImgIndxsArr imageIndexes) {
    // In the pins model, reset image indexes of items without the 0x8000 flag
    TStringList result = getItems(imageIndexes);
    if(result == null || imageIndexes == null)
      return result;
    TCpu mainCpu = CpuComponents.getTgtCpuFromItem(this);
    if(isPinsModelSupportedForTheProperty(mainCpu)) {
      for(int index = result.count() - 1; index >= 0; index--) {
        if((imageIndexes.getImageIndex(index) & 0x8000) == 0)
          imageIndexes.setImageIndex(index, 0);
      }
      return result;
    }
    return result;
  }
  
  /**
   * Sort style bit 4 hands the whole comparison to the base class. Bit 8 asks for an alphabetical
   * tie-break and is cleared before the base call, so the base never sees it.
   */
  protected int compare(TImgIndxsArr imageIndexes, int sortStyle, TStringList items, int stIndex, int ndIndex)
  {
    int Result = 0;
    TCpu MainCpu;
    Set<TAnyDevice.TCPUDevices> AccessSt;
    boolean StIntSig;
    Set<TAnyDevice.TCPUDevices> AccessNd;
    boolean NdIntSig;
    
    if((4 & sortStyle) != 0)
      return super.compare(imageIndexes, sortStyle, items, stIndex, ndIndex);
    boolean sortAlphabeticaly =  ((sortStyle & 8) != 0);
    sortStyle &= ~8;
    Result = super.compare(imageIndexes, sortStyle, items, stIndex, ndIndex);
    // On a tie, internal signals, meaning pin signals or AD resources that are not pins, sort
    // after physical pins. For example, a pin signal compared with a plain pin returns 1, so the
    // pin comes first; two resources of the same kind stay tied unless alphabetical order was
    // requested.
    if(Result == 0)
    {
      MainCpu = CpuComponents.getTgtCpuFromItem(this);
      if(MainCpu != null)
      {
        AccessSt = MainCpu.getResAttr(items.get(stIndex));
        StIntSig = AccessSt.contains(TAnyDevice.TCPUDevices.d_PinSignal) || (AccessSt.contains(TAnyDevice.TCPUDevices.d_ADconverter) && !AccessSt.contains(TAnyDevice.TCPUDevices.d_Pin));
        AccessNd = MainCpu.getResAttr(items.get(ndIndex));
        NdIntSig = AccessNd.contains(TAnyDevice.TCPUDevices.d_PinSignal) || (AccessNd.contains(TAnyDevice.TCPUDevices.d_ADconverter) && !AccessNd.contains(TAnyDevice.TCPUDevices.d_Pin));
        if(StIntSig)
        {
          if(!NdIntSig)
            return 1;
        }
        else if(NdIntSig)
          return -1;
      }
      if(sortAlphabeticaly)
      {
        Result = items.get(stIndex).compareTo(items.get(ndIndex));
      }
    }

    return Result;
  }

  /**
   * Retries the inherited father check with d_Pin swapped for d_PinSignal when pin signals are
   * allowed and the first check failed; the finally block restores both access sets. The two empty
   * sets created on declaration are replaced by the copies before use.
   */
  protected boolean checkFather(String Value)
  {
    boolean Result = false;
    EnumSet<TAnyDevice.TCPUDevices> WasAccess = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);;
    EnumSet<TAnyDevice.TCPUDevices> WasVarAccess = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);;

    Result = super.checkFather(Value);
    if(Result || !FPinSignals || !(FAccess.contains(TAnyDevice.TCPUDevices.d_Pin) || FVariantAccess.contains(TAnyDevice.TCPUDevices.d_Pin)))
    {
    }
    else
    {
      WasAccess = TAnyDevice.copyOfEnumSet(FAccess);
      WasVarAccess = TAnyDevice.copyOfEnumSet(FVariantAccess);
      try
      {
        if(FAccess.contains(TAnyDevice.TCPUDevices.d_Pin))
        {
          FAccess.remove(TAnyDevice.TCPUDevices.d_Pin);
          FAccess.add(TAnyDevice.TCPUDevices.d_PinSignal);
        }
        if(FVariantAccess.contains(TAnyDevice.TCPUDevices.d_Pin))
        {
          FVariantAccess.remove(TAnyDevice.TCPUDevices.d_Pin);
          FVariantAccess.add(TAnyDevice.TCPUDevices.d_PinSignal);
        }
        Result = super.checkFather(Value);
      }
      finally
      {
        FAccess.clear();
        FAccess.addAll(WasAccess);
        FVariantAccess.clear();
        FVariantAccess.addAll(WasVarAccess);
      }
    }

    return Result;
  }

  /**
   * Follows the same-index chain until it finds an enabled item. It returns null when the chain
   * ends, points back to this item, or revisits an item; the identity set catches any cycle. For
   * example, A to B (disabled) to C (enabled) returns C, while A to B (disabled) to A returns
   * null.
   */
  public TPortItem getEnabledSameValueIndexPin()
  {
    TPortItem Result = FSameValueIndexAsPin; // TPortItem;
    Set<TPortItem> visited = Collections.newSetFromMap(new IdentityHashMap<TPortItem, Boolean>());

    while(true)
    {
      if(Result == this || (Result != null && !visited.add(Result)))
      {
        Result = null;
      }
      if((Result == null) || (Result.isEnabled()))
        return Result;
      Result = Result.FSameValueIndexAsPin;
    }
  }
  
  /**
   * Adds validation issues for a candidate value. "<Automatic>" is resolved through the pins model
   * and the routed pin is validated in its place. A concrete value first passes the inherited
   * checks, then either the pins-model conflict checks or the legacy existence, access, sharing,
   * connection and same-index checks. Last come the I/O pull, open-drain and direction checks.
   */
  protected void checkValueOnProcessor(int options, String value, TCpu targetCpu, Collection<ValueValidationIssue> validationIssues)
  {
    boolean ExistsAnalogComparePin;
    StringBuffer ErrStr = new StringBuffer();
    TStringList Itms1, Itms2;
    TInspItem Itm;
    TPortItem SameIndxItm;
    TCompnt bean;
    int SameIndxInd;
    TCompPred tmpC;
    boolean Connected_Correctly;
    Hw_Items.TPortType CurPortType = getPortType(); // TPortType
    // With no CPU the access set is empty, which also skips the final I/O port checks.
    Set<TAnyDevice.TCPUDevices> prphAccess = (targetCpu == null ? TAnyDevice.EMPTY_DEVICE : targetCpu.getResAttr(value));
    Itms1 = null;
    Itms2 = null;
    Itm = null;
    SameIndxInd = 0;
    bean = null;
    tmpC = null;
    // "<Automatic>" is valid only when the CPU has the pins model and the property allows
    // automatic selection; each missing condition gives its own message.
    if(value.equals(AUTOMATIC_PIN_SELECTION_NO_REQ)) {
      if(!isPinsModelSupportedForTheProperty(targetCpu)) {
        validationIssues.add(new ValueValidationIssue("Automatic selection is not supported for the selected Processor. Please select pin from drop-down list"));
      } else if(!getPinsModel_IsAutomaticSupported()) {
        validationIssues.add(new ValueValidationIssue("Automatic selection is not supported for the property. Please select pin from drop-down list"));
      } else {
        assert targetCpu != null;
        IPinsModel pinsModel = targetCpu.getPinsModel();
        IPinSignal pin = pinsModel.getRoutedPinSignal(this, getPinsModelPeripheralInstance(targetCpu), pinsModel_PrphSignal, pinsModel_Channel, getPinsModel_FeatureList());
        if(pin != null) {
            // Get pin assigned to resource
            String activePinName = targetCpu.getActiveFromDefault(pin.getName());
            // The routed pin has no active name on this CPU. When bit 1 of options is set, only
            // this name resolution is done.
            if(activePinName.length() == 0) {
              validationIssues.add(new ValueValidationIssue("Unsupported pin name: " + pin.getName()));
              return;
            } else if((options & 1) != 0) {
              return;
            }
            // Check if the value is valid
            checkValueOnProcessor(options, activePinName, targetCpu, validationIssues);
          } else {
            // No pin routed; report invalid routing parameters of a fully enabled property
            String errMsg = null;
            // With nothing routed, the model explains an invalid vector only for a fully enabled
            // property with a known peripheral instance. Otherwise a required property reports
            // that no pin was chosen.
            String prphInst = getPinsModelPeripheralInstance(targetCpu);
            if(prphInst != null && prphInst.length() != 0 && isFullyEnabled()) 
              errMsg = pinsModel.checkPinSigRoutingParameters(null, prphInst, pinsModel_PrphSignal, pinsModel_Channel, getPinsModel_FeatureList());
            if(errMsg != null)
              validationIssues.add(new ValueValidationIssue(errMsg));
            else if(getPrphRequired())
              validationIssues.add(new ValueValidationIssue("No pin selected automatically."));
            return;
          }
      }
      return;
    }
    // Check if pin exists and it does not have any problem
    super.checkValueOnProcessor(options, value, targetCpu, validationIssues);
    // Stops at the first inherited error, so the pins-model or legacy checks below assume the
    // resource exists.
    if(ValueValidationIssue.containsError(validationIssues))
      return;
    
    if(targetCpu == null) {
      return;
    }
    if(this.isPinsModelSupportedForTheProperty(targetCpu))
    {
      String conflictMsg = null; 
      IPinsModel pinsModel = targetCpu.getPinsModel();
      String defaultPinName = targetCpu.getDefaultName(value);
      IPinSignal pin = pinsModel.getPinSigInfo(defaultPinName);
      int conflictType;
      // The model has no record of the default pin name: an empty value means nothing was
      // assigned, any other value names an unknown pin. conflictType 0 then skips the severity
      // mapping below.
      if(pin == null) {
        if(value.length() == 0)
          validationIssues.add(new ValueValidationIssue("Unassigned peripheral"));
        else
          validationIssues.add(new ValueValidationIssue("Selected pin does not exist."));
        conflictType = 0;
      } else if((options & 1) != 0) {
        boolean validatePinsModelParameters = false;
        String prphInst = getPinsModelPeripheralInstance(targetCpu);
        if(prphInst.isEmpty())
          prphInst = null;
        // With dynamic routing initialization and dynamic conflicts ignored, the conflict query is
        // skipped; only the routing parameters are validated.
        if((getPinRoutingInitType() != 0) && isPinRoutingDynamicConflictIgnored()) {
          // Routing conflict is not checked when dynamic configuration is available
          conflictType = 0;
          validatePinsModelParameters = true;
        } else {
          conflictType = pinsModel.getPotentialPinSigRoutingConflictType(pin, this, prphInst, pinsModel_PrphSignal, pinsModel_Channel, getPinsModel_FeatureList());
          // Bits 0x08 to 0x80 count as a conflict. For example, 0x04 passes and leads on to
          // parameter validation, while 0x0C yields "Conflict".
          if((conflictType & 0xf8) != 0) {
            conflictMsg = "Conflict";
          } else {
            validatePinsModelParameters = true;
          }
        }
        // Check the routing parameters
        if(validatePinsModelParameters && prphInst != null && isFullyEnabled()) {
          String errMsg = pinsModel.checkPinSigRoutingParameters(defaultPinName, prphInst, pinsModel_PrphSignal, pinsModel_Channel, getPinsModel_FeatureList());
          if(errMsg != null)
            validationIssues.add(new ValueValidationIssue(errMsg));
        }
      } else {
        // Uses the conflict already recorded on the pin for this item. When there is none, and the
        // item is fully enabled with a concrete value, the model is asked whether the pin and
        // vector can be configured at all.
        conflictType = pin.getPinSigConflictType(this);
        if(conflictType != 0)
          conflictMsg = pin.getPinSigConflictMessage(this);
        else if(!getText().equals("<Automatic>") && isFullyEnabled()) {
          // Check also if it is possible to configure routing (pin or resource does not support requested feature)
          String prphInst = getPinsModelPeripheralInstance(targetCpu);
          String errMsg = pinsModel.checkPinSigRoutingParameters(defaultPinName, prphInst, pinsModel_PrphSignal, pinsModel_Channel, getPinsModel_FeatureList());
          if(errMsg != null)
            validationIssues.add(new ValueValidationIssue(errMsg));
        }
      }
      
      // The bits decide severity from the top down. Any bit in 0xf0 is an error. Bit 8 is a
      // dynamic conflict: ignored it becomes a warning, otherwise an error with the component's
      // resolution text appended. Bit 2 is a warning, and bit 1 a hint. For example 0x18 is an
      // error, while 0x0A takes the bit 8 branch.
      if(conflictType != 0) {
        assert conflictMsg != null;
        if((conflictType & 0xf0) != 0) {
          validationIssues.add(new ValueValidationIssue(conflictMsg));
        } else if((conflictType & 8) != 0) {
          if(isPinRoutingDynamicConflictIgnored()) {
            validationIssues.add(new ValueValidationIssue(ValueValidationIssue.ValueValidationSeverity.WARNING_HINT, "Ignored error: " + conflictMsg));
          } else {
            TCompnt comp = Beans.getBeanFromItem(this);
            if(comp != null) {
              String errInfo = comp.getScriptVariable("PEx_PinAndPropertyModelDynamicConflictResolutionMsg");
              if(errInfo != null)
                conflictMsg +=  errInfo;
            }
            validationIssues.add(new ValueValidationIssue(conflictMsg));
          }
        } else if((conflictType & 2) != 0){
          validationIssues.add(new ValueValidationIssue(ValueValidationIssue.ValueValidationSeverity.WARNING_HINT, conflictMsg));
        } else if((conflictType & 1) != 0){
          validationIssues.add(new ValueValidationIssue(ValueValidationIssue.ValueValidationSeverity.WARNING_HINT, "Hint: " + conflictMsg));
        } else {
          assert false;
        }
      }        
    }
    else
    {
      ExistsAnalogComparePin = false;
      // A read-only item checked without bit 1 of options stops here. Communication pins among
      // such items must still exist on the CPU; no other read-only item is checked further.
      if (getItemReadOnly() && (options & 1) == 0) {
        // Read-only communication pins are only checked for existence
        if (CurPortType == Hw_Items.TPortType.pt_CTS || (CurPortType == Hw_Items.TPortType.pt_RTS) ||
                (CurPortType == Hw_Items.TPortType.pt_SCLK) || (CurPortType == Hw_Items.TPortType.pt_RxD) ||
                (CurPortType == Hw_Items.TPortType.pt_TxD) || (CurPortType == Hw_Items.TPortType.pt_MasterRxD) || 
                (CurPortType == Hw_Items.TPortType.pt_MasterTxD) || (CurPortType == Hw_Items.TPortType.pt_SlaveRxD) || 
                (CurPortType == Hw_Items.TPortType.pt_SlaveTxD)) {
          if (!targetCpu.existRes(value)) {
            if (value.length() == 0)
              validationIssues.add(new ValueValidationIssue("Unassigned peripheral"));
            else
              validationIssues.add(new ValueValidationIssue("Unknown peripheral: " + value));
            return;
          }            
        } 
        return;
      }
      // A comparator input or output may name a special pin that exists only in the comparator
      // item; such a value skips the CPU existence and access checks.
      ExistsAnalogComparePin = ((CurPortType == Hw_Items.TPortType.pt_CMP_POS_INP) || (CurPortType == Hw_Items.TPortType.pt_CMP_NEG_INP) || (CurPortType == Hw_Items.TPortType.pt_CMP_OUT)) && (FConnectTo != null) &&
                               (FConnectTo instanceof TAnlgCompItem) && ((TAnlgCompItem)FConnectTo).isCorrectPin(CurPortType, value);
      if(!targetCpu.existRes(value) && !ExistsAnalogComparePin)
      {
        validationIssues.add(new ValueValidationIssue("Unknown " + Hw_Items.PT_2_NAME[CurPortType.ordinal()] + " name: \"" + value + "\""));
        return;
      }
      if(!correctAccess(prphAccess) && !ExistsAnalogComparePin)
      {
        validationIssues.add(new ValueValidationIssue("Selected peripheral \"" + value + "\" does not match HW requirements for the " + Hw_Items.PT_2_NAME[CurPortType.ordinal()]));
        return;
      }
        // In shared-peripheral mode, another item that owns the same pin must have the same
        // selected pull setting. The lookup fills Itm through the SYSTEM_PPOINTER holder.
        if(isSharedPeripheralMode())
        {
          Itms1 = new TStringList();
          try
          {
            Itms1.add(value);
            {
              SYSTEM_PPOINTER itmRef = new SYSTEM_PPOINTER(Itm);
              tmpC = targetCpu.peSts.Project.findFamilyOwnerAndItem(Itms1, itmRef);
              Itm = (TInspItem)itmRef.getValUnchecked();
            }
            if((tmpC != null) && (Itm != null) && (Itm instanceof TPortItem) && (FPullResistor != null) && (((TPortItem)Itm).FPullResistor != null))
              if(FPullResistor.getSelectedPull() != ((TPortItem)Itm).FPullResistor.getSelectedPull())
                validationIssues.add(new ValueValidationIssue("Settings of pull resistor does not match."));
          }
          finally
          {
            Itms1.Destroy();
          }
        }

        // The connection check runs first. The AD converter's own error is reported only when the
        // connection is correct, the connected converter exists and the converter item is in
        // error.
        Connected_Correctly = isConnectedCorrectly(value,ErrStr);
        if(!Connected_Correctly)
          validationIssues.add(new ValueValidationIssue(ErrStr.toString()));
        else if(((CurPortType == Hw_Items.TPortType.pt_AD_PIN) || (CurPortType == Hw_Items.TPortType.pt_AD_Channel)) && (FConnectTo != null) && targetCpu.existRes(FConnectTo.getSelPeripheral()) && (FConnectTo instanceof TA_D_Item) && (FConnectTo.get_Error()))
          validationIssues.add(new ValueValidationIssue(FConnectTo.getExtraText()));
        // The selected value must have the same position in this item's indexed list as the linked
        // item's selection has in its own list. For example, if the linked item selects entry 2 of
        // its list and this value is entry 1 of this list, an issue is added. The check is skipped
        // for one-entry lists, and while the component has specific checking turned off after a
        // CPU switch.
        SameIndxItm = getEnabledSameValueIndexPin();
        if((SameIndxItm != null) && targetCpu.existRes(SameIndxItm.getSelPeripheral()))
        {
          bean = Beans.getBeanFromItem(this);
          if((bean != null) && !bean.SpecificItemCheckingDisabledAfterCpuSwitchBeforeFirstChg)
          {
            Itms1 = SameIndxItm.true_getItems_Indexed();
            Itms2 = true_getItems_Indexed();
            SameIndxInd = Itms1.indexOf(SameIndxItm.getSelPeripheral());
            if((SameIndxInd >= 0) && (Itms1.count() > 1) && (Itms2.count() > 1) && (SameIndxInd != Itms2.indexOf(value)))
              validationIssues.add(new ValueValidationIssue("Pin index for the peripheral is not same as index of pin \"" + SameIndxItm.getSelPeripheral() + "\" in property " + SameIndxItm.getItemName()));
          }
        }
    }
    
  // Runs after either path for any value that is an I/O port resource; targetCpu is non-null here
  // because of the return above.
  if(prphAccess.contains(TAnyDevice.TCPUDevices.d_IOport)) 
  {
    // Pull and open-drain settings are checked here only when the CPU does not handle pin
    // functional properties through its own model.
    if(!targetCpu.isPinFunctionalPropertiesModelSupported())
    {
      if(FPullResistor != null && FPullResistor.FIndex > 0)
      {
        // selectPullMode signals a failure by returning pullAUTO and puts its explanation into
        // ErrStr.
        Cmpnts.TPullMode tmpPM = targetCpu.selectPullMode(value, FPullResistor.getRequestedPull(), prphAccess, FPullResistor, ErrStr);
        if(tmpPM == Cmpnts.TPullMode.pullAUTO) {
          validationIssues.add(new ValueValidationIssue(ErrStr.toString()));
        }
      }
  
      // The open-drain check applies when no direction item exists or its index is not 0, and an
      // open-drain selection is present that DevsProc cannot map to a mode. It reports only when
      // the project does not skip open-drain checking or the open-drain item is read-only.
      if(((FDirection == null) || (FDirection.FIndex != 0)) && (FDrainOpen != null) && (FDrainOpen.FIndex >= 0) && (DevsProc.selectODE_Mode(FDrainOpen.getRequestedODE(), prphAccess) == Cmpnts.TODE_Mode.ode_ERROR) && (!targetCpu.peSts.PortItem_NoOdeChecking || FDrainOpen.getReadOnly()))
        validationIssues.add(new ValueValidationIssue(Utils_Text.firstLetterCapital(Hw_Items.PT_2_NAME[CurPortType.ordinal()]) + " does not support selected open drain"));
    }
    // The resource must have every device that the chosen direction requires. For example, a
    // direction needing two devices fails when the pin's access holds only one of them, because
    // the intersection then differs from the required set.
    if(FDirection != null && FDirection.FIndex >= 0)
    {
      Set<TAnyDevice.TCPUDevices> WantAccess = DevsProc.DirToAccess[FDirection.FIndex]; // TCPUDevices
      if(!TAnyDevice.intersect(prphAccess, WantAccess).equals(WantAccess))
        validationIssues.add(new ValueValidationIssue((Hw_Items.PT_2_NAME[CurPortType.ordinal()])+" does not support "+Utils.convertForMidSentence(new StringBuffer(FDirection.getText()))+" direction"));
    }
  }
  }

  /**
   * A controlled property only runs the base check. Otherwise the routed direction is recalculated
   * before the base check, so later readers of getPinsModel_selectedDirection see the current
   * routing.
   */
  public void check()
  {
    if (getControlledProperty() != null)
    {
      super.check();
      return;
    }
    TCpu mainCpu = CpuComponents.getTgtCpuFromItem(this);
    selPinRouteDir = null; // Reset selected direction (it will be set below) 
    if(isPinsModelSupportedForTheProperty(mainCpu)) {
      // A missing peripheral signal is an error for pins-model properties, since the model cannot
      // route without it; setPinsModel_PrphSignal re-checks when the signal is first set.
      if(pinsModel_PrphSignal == null) {
        addError("Peripheral-signal is not specified for the pin routing");
      }
        else {
          String prph = getPinsModelPeripheralInstance(mainCpu);
          selPinRouteDir = mainCpu.getPinsModel().getPinSigRoutingDirection(this, prph, pinsModel_PrphSignal,
              pinsModel_Channel, getPinsModel_FeatureList());
          // Debug-only consistency check. If the model found a pin whose parameters are valid but
          // returns no direction, the failure is logged and the query repeated.
          if(PEDebug.isFSLdebug() && selPinRouteDir == null && isAllocatedInThePinModel && isFullyEnabled() && !get_Error()) {
            // Additional check. Direction found is null however some vector was found in the model and there was no error then! Re-investigate again, error shall be detected!!
            IPinSignal routedPinSig = mainCpu.getPinsModel().getRoutedPinSignal(this, prph, pinsModel_PrphSignal, pinsModel_Channel, getPinsModel_FeatureList());
            if(routedPinSig != null && routedPinSig instanceof IPinModel) {
              if(mainCpu
                .getPinsModel()
                .checkPinSigRoutingParameters(routedPinSig.getName(), prph, pinsModel_PrphSignal, pinsModel_Channel,
                getPinsModel_FeatureList()) == null) {
                Utils_Console.logConsoleError_Internal(String.format("Failed to retrieve pin direction for pin %s in property %s", routedPinSig.getName(), getItemReferenceStr()));
                // Just retrieve direction again to perhaps debug the problem
                mainCpu.getPinsModel().getPinSigRoutingDirection(this, prph, pinsModel_PrphSignal, pinsModel_Channel,
                  getPinsModel_FeatureList());
              }
            }
          }
        }
    }
    super.check();
    // The route-direction item is checked after this item, so it sees the direction just computed.
    if(pinsModel_RouteDirectionLink != null)
      pinsModel_RouteDirectionLink.checkPinRoutingDir();
    // Debug-only rule: a read-only property may not hold "<Automatic>" unless no value is required
    // or it is read-only before a required value.
    if(PEDebug.isFSLdebug() && isAutomaticValueAssigned() && isPinsModelSupportedForTheProperty(mainCpu) && isAutomaticValueAssignable() && getReadOnly() && (!isValueRequired() || isReadOnlyBeforeReqValue())) {
      addError("{{INTERNAL}} Invalid property configuration: Property shall not allow <Automatic> value if it is read-only");
    }
  }
  
  /**
   * Gets collection with supported directions (in the order of requirements). Routing directions are specified only if the property specifies the pin.
   * If feature is not used, null is returned.  
   * @return Null if the feature is not used. 
   */
  Collection<IPinSignal.PinRoutingDirection> getSupportedRoutingDirections() {
    // Returns null when there is no CPU, no pins model, no peripheral signal or no peripheral
    // instance. For an automatic value the pin name is null, so the model reports directions for
    // the vector without fixing a pin.
    TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
    if(targetCpu == null || !targetCpu.isPinsModelSupported() || pinsModel_PrphSignal == null)
      return null;
    IPinsModel pinsModel = targetCpu.getPinsModel(); 
    String peripheral = getPinsModelPeripheralInstance(targetCpu);
    if (peripheral.length() == 0)
      return null;
    String pinName = isAutomaticValueAssigned() ? null : targetCpu.getDefaultName(getText());
    return pinsModel.getSupportedPinSigRoutingDirections(pinName, peripheral, pinsModel_PrphSignal, pinsModel_Channel, getPinsModel_FeatureList());
  }

  /**
   * A controlled property's texts are copied only while it has no error. With the pins model, the
   * texts show the routed pin, or "No pin routed", prefixed with FAILURE when a value is required.
   * Comparator special pins are labelled by port type, and other cases use the base texts.
   */
  protected void updateEnabledExtraTextOK()
  {
    TPrphItem controlledProperty = getControlledProperty();
    if(controlledProperty != null) {
      if(!controlledProperty.containsAnyError(false))
        setExtraAndDetailTextOK(controlledProperty.getUI_DetailText(), controlledProperty.getExtraText());
      return;
    }
    TCpu mainCpu = CpuComponents.getTgtCpuFromItem(this);
    if(isPinsModelSupportedForTheProperty(mainCpu)) {
      IPinsModel pinsModel = mainCpu.getPinsModel();
      IPinSignal selPin = pinsModel.getRoutedPinSignal(this, getPinsModelPeripheralInstance(mainCpu), pinsModel_PrphSignal, pinsModel_Channel, getPinsModel_FeatureList());
      if(selPin == null) {
        if(getPrphRequired()) {
          setExtraTextOK("FAILURE: No pin routed");
        } else {
          setExtraTextOK("No pin routed");
        }
      } else {
        String defaultSelPinName = selPin.getName();
        String activeSelPinName = mainCpu.getActiveFromDefault(defaultSelPinName);
        // The detail text gets the default pin name. The extra text repeats that name only when
        // the CPU's active name differs from it; for example, default A shown as active B gives
        // extra text A.
        setExtraAndDetailTextOK(defaultSelPinName, activeSelPinName == null || activeSelPinName.equals(defaultSelPinName) ? "" : defaultSelPinName);
      }
    } else if(mainCpu != null && !mainCpu.existRes(getText()) && ((getPortType() == Hw_Items.TPortType.pt_CMP_POS_INP) ||
              (getPortType() == Hw_Items.TPortType.pt_CMP_NEG_INP) || (getPortType() == Hw_Items.TPortType.pt_CMP_OUT)) && (FConnectTo != null) && 
              (FConnectTo instanceof TAnlgCompItem) && ((TAnlgCompItem)FConnectTo).isCorrectPin(getPortType(), getText())) {
      setExtraTextOK("special " + Hw_Items.PT_2_NAME[getPortType().ordinal()]);
    } else {
      super.updateEnabledExtraTextOK();
    }
  }
  
  /**
   * For "<Automatic>", the selected peripheral is the pin the model routed, under its active name,
   * or "" when nothing is routed. A controlled property answers for this one. Without the pins
   * model, the inherited value is used.
   */
  public String  getSelPeripheral() {
    if(isAutomaticValueAssigned()) {
      // Return selected pin
      TPrphItem controlledProperty = getControlledProperty();
      if(controlledProperty != null) {
        return controlledProperty.getSelPeripheral();
      }
      TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
      if(isPinsModelSupportedForTheProperty(targetCpu)) {
        // Get pin assigned to resource
        IPinSignal pin = targetCpu.getPinsModel().getRoutedPinSignal(this, getPinsModelPeripheralInstance(targetCpu), pinsModel_PrphSignal, pinsModel_Channel, getPinsModel_FeatureList());
        if(pin != null)
          return targetCpu.getActiveFromDefault(pin.getName());
        return "";
      }
    }
    return super.getSelPeripheral();
  }

  /**
   * Checks that a value fits the connected peripheral and puts the reason in ErrStr, which is
   * cleared before each message. With no CPU, or a connected peripheral that does not exist (other
   * than the PPG second-compare case), the value counts as connected.
   */
  public boolean isConnectedCorrectly(String Value, StringBuffer ErrStr)
  {
    boolean Result = true;
    boolean AnalogComparePinWant = false;
    boolean ExistsAnalogComparePin = false;
    TStringList Chlds = null;
    TStringList Coops2 = null;
    TStringList Pins = null;
    boolean CnctErr = false;
    boolean CheckVariantAccess = false;
    int Ind = 0;
    TCpu mainCpu = CpuComponents.getTgtCpuFromItem(this);
    if(mainCpu == null)
      return Result;
    String connectToPrph = FConnectTo == null ? "" : FConnectTo.getSelPeripheral();
    if(mainCpu.existRes(connectToPrph))
    {
      AnalogComparePinWant = ((getPortType() == Hw_Items.TPortType.pt_CMP_POS_INP) || (getPortType() == Hw_Items.TPortType.pt_CMP_NEG_INP) || (getPortType() == Hw_Items.TPortType.pt_CMP_OUT)) && (FConnectTo instanceof TAnlgCompItem);
      ExistsAnalogComparePin = AnalogComparePinWant && ((TAnlgCompItem)FConnectTo).isCorrectPin(getPortType(),Value);
      // A watchdog output must be exactly the pin the watchdog item reports.
      if((FPortType == Hw_Items.TPortType.pt_WDTOUT) && ((FConnectTo instanceof TWdogItem)))
      {
        if(!(Value.contentEquals(((TWdogItem)FConnectTo).getOutputPin())))
        {
          Result = false;
          String notSupportedMsg = "Pin \"" + Value + "\" is not supported as watchdog output";
          ErrStr.setLength(0);
          ErrStr.append(notSupportedMsg);
        }
      }
      else if(AnalogComparePinWant)
      {
        if(!ExistsAnalogComparePin)
        {
          Result = false;
          ErrStr.setLength(0);
          ErrStr.append("Pin \"").append(Value).append("\" is not supported as ").append(Hw_Items.PT_2_NAME[FPortType.ordinal()]);
        }
      }
      else if((getPortType() != Hw_Items.TPortType.pt_AD_PIN) && (getPortType() != Hw_Items.TPortType.pt_AD_Channel))
      {
        // For port-width types the value is a port, and it must contain the connected pin among
        // its pin children.
        if(((getPortType() == Hw_Items.TPortType.pt_PORT) || (getPortType() == Hw_Items.TPortType.pt_PORT_1_7) ||
                (getPortType() == Hw_Items.TPortType.pt_PORT_1_8) || (getPortType() == Hw_Items.TPortType.pt_PORT_8) ||
                (getPortType() == Hw_Items.TPortType.pt_PORT_16) || (getPortType() == Hw_Items.TPortType.pt_PORT_32)) &&
                FConnectTo.getPrphAccess().contains(TAnyDevice.TCPUDevices.d_Pin))
        {
          Chlds = mainCpu.getChilds(Value, TAnyDevice.CPU_DEVICES_Pin, TAnyDevice.EMPTY_DEVICE, null);
          try
          {
            if(Chlds.indexOf(connectToPrph) < 0)
            {
              Result = false;
              ErrStr.setLength(0);
              ErrStr.append("Port ").append(Value).append(" does not contain pin \"").append(connectToPrph).append("\"");
            }
          }
          finally
          {
            Chlds.Destroy();
          }
        }
        else
        {
          CnctErr = false;
          // Otherwise the value must be a pin child of the connected peripheral under the required
          // access. When it is not, the variant access is tried, and after that the cooperative
          // pins.
          Chlds = mainCpu.getPinChilds(connectToPrph, FAccess, FNotAccess, FPinSignals);
          try
          {
            if((Chlds.count() == 0) || (Chlds.indexOf(Value) < 0))
            {
              // Switches to the variant list unless the type is a master/slave RxD or TxD that
              // already has required children.
              if(!FVariantAccess.isEmpty() && (!((getPortType() == Hw_Items.TPortType.pt_MasterRxD || getPortType() == Hw_Items.TPortType.pt_MasterTxD) || (getPortType() == Hw_Items.TPortType.pt_SlaveRxD || getPortType() == Hw_Items.TPortType.pt_SlaveTxD)) || (Chlds.count() == 0)))
              {
                SysUtils.DestroyNotNil(Chlds);
                Chlds = null;
                Chlds = mainCpu.getPinChilds(connectToPrph, FVariantAccess, FNotAccess, FPinSignals);
              }
              // An empty list, or an SS, CTS or RTS type, moves on to the cooperative-pin test;
              // other types fail only when the value is missing from the list.
              if((Chlds.count() == 0) || (getPortType() == Hw_Items.TPortType.pt_SS) || (getPortType() == Hw_Items.TPortType.pt_CTS) || (getPortType() == Hw_Items.TPortType.pt_RTS))
              {
                TStringList Coops;
                CheckVariantAccess = true;
                // Master/slave types accept any pin cooperating in both MOSI and MISO roles. The
                // merged list keeps only pins that have all required non-pin devices and none of
                // the forbidden ones; if either role list is empty, no list is kept.
                if((getPortType() == Hw_Items.TPortType.pt_MasterRxD || getPortType() == Hw_Items.TPortType.pt_MasterTxD) || (getPortType() == Hw_Items.TPortType.pt_SlaveRxD || getPortType() == Hw_Items.TPortType.pt_SlaveTxD))
                {
                  Coops = mainCpu.getPinCooperatives(connectToPrph, TAnyDevice.CPU_DEVICES_Pin_MOSI, FNotAccess, FPinSignals);
                  Coops2 = mainCpu.getPinCooperatives(connectToPrph, TAnyDevice.CPU_DEVICES_Pin_MISO, FNotAccess, FPinSignals);
                  if((Coops.count() > 0) && (Coops2.count() > 0))
                  {
                    Coops.addStrings(Coops2);
                    Ind = Coops.count();
                    while(Ind > 0)
                    {
                      Ind--;
                      {
                        Set<TAnyDevice.TCPUDevices> Access = mainCpu.getResAttr(Coops.get(Ind)); // TCPUDevices
                        if(!((TAnyDevice.intersect(Access, TAnyDevice.diff(FAccess, TAnyDevice.CPU_DEVICES_Pin)).equals(TAnyDevice.diff(FAccess, TAnyDevice.CPU_DEVICES_Pin))) && TAnyDevice.isIntersectEmpty(Access, FNotAccess)))
                          Coops.delete(Ind);
                      }
                    }
                  }
                  else
                  {
                    SysUtils.DestroyNotNil(Coops);
                    Coops = null;
                  }
                  Coops2.Destroy();
                }
                else
                {
                  Coops = null;
                  // A cooperative pin under the required access is accepted, and the variant check
                  // below is skipped.
                  if(mainCpu.isCooperativePin(connectToPrph, Value, FAccess, FNotAccess, FPinSignals))
                  {
                    CnctErr = false;
                    CheckVariantAccess = false;
                  }
                }
                // Otherwise the pin is accepted when it is in the master/slave list, or when it
                // cooperates under variant access. That test is used when variant access exists
                // and the type is not master/slave, or no master/slave list was built; in every
                // other case it is an error.
                if(CheckVariantAccess)
                {
                  if((Coops != null) && (Coops.indexOf(Value) >= 0))
                  {
                    CnctErr = false;
                  }
                  else if(!FVariantAccess.isEmpty() && ((Coops == null) || !((getPortType() == Hw_Items.TPortType.pt_MasterRxD || getPortType() == Hw_Items.TPortType.pt_MasterTxD) || (getPortType() == Hw_Items.TPortType.pt_SlaveRxD || getPortType() == Hw_Items.TPortType.pt_SlaveTxD))))
                  {
                    CnctErr = !(mainCpu.isCooperativePin(connectToPrph, Value, FVariantAccess, FNotAccess, FPinSignals));
                  }
                  else
                  {
                    CnctErr = true;
                  }
                  SysUtils.DestroyNotNil(Coops);
                  Coops = null;
                }
              }
              else
              {
                CnctErr = Chlds.indexOf(Value) < 0;
              }
            }
          }
          finally
          {
            if(Chlds != null)
              Chlds.Destroy();
          }
          // A connection error returns at once, so the PPG check below runs only for a pin that is
          // correctly connected.
          if(CnctErr)
          {
            Result = false;
            ErrStr.setLength(0);
            ErrStr.append(Utils_Text.firstLetterCapital(Hw_Items.PT_2_NAME[getPortType().ordinal()].toString())).append(" is not interconnected with \"").append(connectToPrph).append("\" peripheral");
            return Result;
          }
          else if((getPortType() == Hw_Items.TPortType.pt_PWM_PPG) && (FConnectTo.getPrphAccess().contains(TAnyDevice.TCPUDevices.d_Period)) && (FConnectTo instanceof TCfpiItem))
          {
            Pins = ((TCfpiItem)FConnectTo).getPPGpins(connectToPrph);
            try
            {
              if((Pins == null) || (Pins.indexOf(Value) < 0))
              {
                Result = false;
                ErrStr.setLength(0);
                ErrStr.append(Utils_Text.firstLetterCapital(Hw_Items.PT_2_NAME[getPortType().ordinal()].toString())).append(" cannot be used with PPG register \"").append(connectToPrph).append("\"");
              }
            }
            finally
            {
              if(Pins != null)
                Pins.Destroy();
            }
          }
        }
      }
      else if(FConnectTo instanceof TA_D_Item)
      {
        // AD pins and channels must be among the converter's channels, pins or channel names
        // depending on the type. A null channel list accepts any value.
        Chlds = ((TA_D_Item)FConnectTo).getChannels(getPortType() == Hw_Items.TPortType.pt_AD_PIN);
        try
        {
          if((Chlds != null) && (Chlds.indexOf(Value) < 0))
          {
            Result = false;
            ErrStr.setLength(0);
            ErrStr.append(Utils_Text.firstLetterCapital(Hw_Items.PT_2_NAME[getPortType().ordinal()].toString())).append(" is not interconnected with \"").append(connectToPrph).append("\" peripheral");
          }
        }
        finally
        {
          if(Chlds != null)
            Chlds.Destroy();
        }
      }
    }
    else if((getPortType() == Hw_Items.TPortType.pt_PWM_PPG) && (FConnectTo != null) && (FConnectTo instanceof TCfpiItem) && (((TCfpiItem)FConnectTo).FSecondCompare != null) && mainCpu.existRes(((TCfpiItem)FConnectTo).FSecondCompare.getSelPeripheral()))
    {
      Pins = ((TCfpiItem)FConnectTo).getPPGpins(((TCfpiItem)FConnectTo).FSecondCompare.getSelPeripheral());
      try
      {
        if((Pins == null) || (Pins.indexOf(Value) < 0))
        {
          Result = false;
          ErrStr.setLength(0);
          ErrStr.append(Utils_Text.firstLetterCapital(Hw_Items.PT_2_NAME[getPortType().ordinal()].toString())).append(" cannot be used with PPG register \"").append(((TCfpiItem)FConnectTo).FSecondCompare.getSelPeripheral()).append("\"");
        }
      }
      finally
      {
        if(Pins != null)
          Pins.Destroy();
      }
    }

    return Result;
  }

  boolean reConnect()
  {
    // An automatic value on an editable property with as_ONE_OK auto-set keeps "<Automatic>" when
    // the CPU is unknown or supports the property model, instead of being reconnected to a
    // concrete resource.
    if (!getItemReadOnly() && getAutoSet() == Hw_Items.TAutoSet.as_ONE_OK)
    {
      if (isAutomaticValueAssigned())
      {
        TCpu curCPU = CpuComponents.getTgtCpuFromItem(this);
        if (curCPU == null || curCPU.isPropertyModelSupported())
           return false; // Pin shall be preserved in the <Automatic> state if property model is supported
      }
    }
    return super.reConnect();
  }

  boolean canAutoSetUsedPeripheral()
  {
    // Pin types on a pins-model CPU always allow the used peripheral to be auto-set; all others
    // use the inherited rule.
    if(getPortType().isPin()) {
      TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
      if(targetCpu != null && targetCpu.isPinsModelSupported()) {
        return true;
      }
    }
    return super.canAutoSetUsedPeripheral();
  }

  /**
   * On the legacy path, finds the item further along the same-index chain whose link points back
   * to this one and notifies it if it is disabled, so its index check can run again. The walk
   * stops after 32 steps; in debug builds that is reported as a cycle.
   */
  public void changed()
  {
    super.changed();
    if(getControlledProperty() != null)
      return;
    TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
    if ((targetCpu == null) || isPinsModelSupportedForTheProperty(targetCpu))
      return;
    int MaxCount = 32;
    TPortItem SmIndx = FSameValueIndexAsPin;
    while(SmIndx != null)
    {
      if(SmIndx.FSameValueIndexAsPin == this)
      {
        if(!SmIndx.isEnabled())
          SmIndx.itemChanged(this);
        break;
      }
      else
      {
        SmIndx = SmIndx.FSameValueIndexAsPin;
        if(--MaxCount == 0)
        {
          if(PEDebug.isFSLdebug())
            Beans.getBeanFromItem(this).addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Feature SameValueIndex is invalid (cycling), source item was not reached: " + getItemNameSymbol());
          break;
        }
      }
    }
    // When selectable sharing changes and the CPU's pin-sharing type is 8 or 4, the secondary
    // sharing sign is updated.
    if(getChgSelectableSharing() && (targetCpu.getAllowPinSharingType() == 8 || targetCpu.getAllowPinSharingType() == 4))
     updateSharingScndSign();
  }

  /**
   * Reacts to changes of linked items. Changes from items this property does not depend on are
   * ignored, and a controlled property relies on its controlling property.
   */
  public void itemChanged(TInspItem Item)
  {
    boolean isPropertyEnabled; // Boolean;

    super.itemChanged(Item);
    if(getControlledProperty() != null)
      return;
    TCpu mainCpu = CpuComponents.getTgtCpuFromItem(this);
    if(isPinsModelSupportedForTheProperty(mainCpu)) {
      if(Item == null || Item == FFather || Item == FConnectTo || Item == FDirection) {
        // The item is always checked when reconnection happened or a real item changed. Only a
        // null notification without reconnection skips the check.
        if(checkReConnect())
          checkIt_Ex();
        else if(Item != null)
          checkIt_Ex();
        isPropertyEnabled = isFullyEnabled();
        // Brings the model registration in line with the enabled state: enabled but not registered
        // allocates, registered but disabled releases. For example, enabling the father with
        // isAllocatedInThePinModel false calls do_alloc(false).
        if(isPropertyEnabled ^ isAllocatedInThePinModel) {
          if(isPropertyEnabled)
            do_alloc(false);
          else
            do_dealloc(false);
        }
      } else if(Item == pinsModel_RouteDirectionLink || Item == pinsModel_DirectionLink || Item == pinsModel_RuntimeConfigLink) {
        // A change in a direction or runtime link alters the routing request, so the routing is
        // registered again with the new values.
        reApplyChangedPinsModelParameters();
      }
      // Item FPullResistor, FDrainOpen are not relevant          
    } else if(Item == FPullResistor || Item == FDirection || Item == FFather || Item == FConnectTo || Item == getEnabledSameValueIndexPin() || Item == FDrainOpen || (Item == null) || ((getPortType() == Hw_Items.TPortType.pt_PWM_PPG) && (FConnectTo != null) && 
        (FConnectTo instanceof TCfpiItem) && (Item == ((TCfpiItem)FConnectTo).FSecondCompare)))
    {
      // On the legacy path, pull, direction, open-drain, father, connection, same-index and PPG
      // second-compare changes all re-check the item.
      if(checkReConnect())
        checkIt_Ex();
      else if(Item != null)
        checkIt_Ex();
  
      // A pull, direction or communication connection change also reallocates, so the CPU records
      // the new pin settings. A direction change re-checks the open-drain item first, because its
      // validity depends on the direction.
      if(getAllocated() && (Item != null) && ((Item == FPullResistor) || (Item == FDirection) || ((Item == FConnectTo) && ((getPortType() == Hw_Items.TPortType.pt_SlaveRxD) || 
                         (getPortType() == Hw_Items.TPortType.pt_SlaveTxD) || (getPortType() == Hw_Items.TPortType.pt_MasterRxD) || 
                         (getPortType() == Hw_Items.TPortType.pt_MasterTxD) || (getPortType() == Hw_Items.TPortType.pt_RxD) || (getPortType() == Hw_Items.TPortType.pt_TxD))))) {
        if((Item == FDirection) && (FDrainOpen != null)) {
          FDrainOpen.checkIt_Ex();
        }
        do_dealloc(true);
        do_alloc(false);
      }
    }
      
  }

  /**
   * Emits macro defines for a port: its name and registers, width flags, pull and open-drain
   * symbols, pin lists and masks, and control registers. A combined port with no address of its
   * own is split into sub-ports, each handled by a recursive call with its own number. Num 0 gives
   * no suffix; other numbers give "_Num".
   */
  public void makePortDefines(TMP_Bindings mpBinding, int Num, String Port, String Smb, boolean DefPinNums, boolean DefChildPorts)
  {
    String Suffix; 
    long PortMask = 0L;
    int Ind0 = 0;
    int Ind = 0;
    BigInteger Addr; 
    int MaxIndex = 0;
    TStringList Childs = null;
    BigInteger[] ChildAddrs = new BigInteger[4];
    TCpu mainCpu = CpuComponents.getTgtCpuFromItem(this);

    if(Num == 0)
      Suffix = "";
    else
      Suffix = "_" + String.valueOf(Num);
    Set<TAnyDevice.TCPUDevices> portAccess = mainCpu.getResAttr(Port);
    if(!portAccess.contains(TAnyDevice.TCPUDevices.d_IOport))
      return;
    Addr = mainCpu.getPortAddr(Port,"");
    if(Addr.compareTo(TCPUDev.UNDEFINED_REGISTER_ADDRESS) == 0) {
      // A combined 16-bit port is not emitted at all when the item's required and variant access
      // share nothing with CPU_DEVICES_16_X16 but do share devices with CPU_DEVICES_X_8.
      if(!TAnyDevice.isIntersectEmpty(TAnyDevice.CPU_DEVICES_16_X16, portAccess)) {
        if(TAnyDevice.isIntersectEmpty(TAnyDevice.union(FAccess, FVariantAccess), TAnyDevice.CPU_DEVICES_16_X16) && !TAnyDevice.isIntersectEmpty(TAnyDevice.union(FAccess, FVariantAccess), TAnyDevice.CPU_DEVICES_X_8))
          return;

        Childs = mainCpu.getChilds(Port, TAnyDevice.CPU_DEVICES_IOport, TAnyDevice.CPU_DEVICES_Pin_PinSignal, null);
        try
        {
          if(PEDebug.isFSLdebug() && (Childs.count() != 2))
          {
            Utils_Console.logConsole_Internal("16 bit port `"+ Port+ "`does not contain two 8 bits ports");
            throw ExceptionDelphi.Create("16 bit port `"+ Port+ "`does not contain two 8 bits ports");
          }

          // Orders the two 8-bit halves by address: the lower address becomes number 0. For
          // example, children at addresses 20 and 10 give Ind 1, so the child at 10 is emitted as
          // part 0.
          if(mainCpu.getPortAddr(Childs.get(0),"").compareTo(mainCpu.getPortAddr(Childs.get(1),"")) > 0)
            Ind = 1;
          else
            Ind = 0;
          makePortDefines(mpBinding,0,Childs.get(Ind),Smb,DefPinNums,true);
          makePortDefines(mpBinding,1,Childs.get(1 - Ind),Smb,DefPinNums,true);
        }
        finally
        {
          Childs.Destroy();
        }
        mpBinding.addDefine(Smb+"True16Port","no");
        mpBinding.addDefine(FSymbol + "CombinedName"+Suffix, mainCpu.getDefaultName(Port));
        return;
      }
      else if(!(TAnyDevice.intersect(TAnyDevice.CPU_DEVICES_32_X32, portAccess).isEmpty()))
      {
        Childs = mainCpu.getChilds(Port, TAnyDevice.CPU_DEVICES_IOport, TAnyDevice.CPU_DEVICES_Pin_PinSignal_8_X, null);
        try
        {
          // A 32-bit combined port is split into two 8-bit children or, failing that, four 16-bit
          // ones; other counts fail only in debug builds.
          switch(Childs.count())
          {
            case 2:
            break;

            case 0:
              SysUtils.DestroyNotNil(Childs);
              Childs = null;
              Childs = mainCpu.getChilds(Port, TAnyDevice.CPU_DEVICES_IOport, TAnyDevice.CPU_DEVICES_Pin_PinSignal_16_X16, null);
              if(PEDebug.isFSLdebug() && (Childs.count() != 4))
                throw ExceptionDelphi.Create("Wrong sub-ports of 32-bit port");
            break;

            default:
              if(PEDebug.isFSLdebug())
                throw ExceptionDelphi.Create("Wrong sub-ports of 32-bit port");
          }
          Ind = Childs.count() - 1;
          while(Ind >= 0)
          {
            ChildAddrs[Ind] = mainCpu.getPortAddr(Childs.get(Ind),"");
            Ind--;
          }
          // A repeated maximum search by address. Each round emits the child with the highest
          // defined address under the current number, then marks it as used with UNDEFINED. For
          // example, addresses 10, 40, 30 and 20 are emitted as parts 3, 2, 1 and 0 in order 40,
          // 30, 20, 10.
          Ind0 = Childs.count() - 1;
          while(Ind0 >= 0)
          {
            MaxIndex = 0;
            Ind = Childs.count() - 1;
            while(Ind >= 1)
            {
              if((ChildAddrs[Ind].compareTo(TCPUDev.UNDEFINED_REGISTER_ADDRESS) != 0) && ((ChildAddrs[MaxIndex].compareTo(TCPUDev.UNDEFINED_REGISTER_ADDRESS) == 0) || (ChildAddrs[Ind].compareTo(ChildAddrs[MaxIndex]) > 0)))
                MaxIndex = Ind;
              Ind--;
            }
            makePortDefines(mpBinding,((byte)Ind0),Childs.get(MaxIndex),Smb,DefPinNums,true);
            ChildAddrs[MaxIndex] = TCPUDev.UNDEFINED_REGISTER_ADDRESS;
            Ind0--;
          }
          mpBinding.addDefine(Smb+"True32Port","no");
        }
        finally
        {
          if(Childs != null)
            Childs.Destroy();
        }
        mpBinding.addDefine(FSymbol + "CombinedName"+Suffix, mainCpu.getDefaultName(Port));
        return;
      }
      else if(PEDebug.isFSLdebug())
        throw ExceptionDelphi.Create("Error in combined I/O port, width not supported - " + Port);
    }
    else
    {
      // A real port gets its name and register defines, a True16, True32 or True64 flag from its
      // width, and one PartOf define for the first kind of father port found.
      mpBinding.addDefine(Smb+"PortName"+Suffix,mainCpu.getDefaultName(Port));
      mainCpu.makeRegDefines(mpBinding,Num,Smb+"Port",mainCpu.get_RegisterName(Port,TAnyDevice.CPU_DEVICES_IOport),Addr);
      if(portAccess.contains(TAnyDevice.TCPUDevices.d_16))
        mpBinding.addDefine(Smb+"True16Port","yes");
      else if(portAccess.contains(TAnyDevice.TCPUDevices.d_32))
        mpBinding.addDefine(Smb+"True32Port","yes");
      else if(portAccess.contains(TAnyDevice.TCPUDevices.d_64))
        mpBinding.addDefine(Smb+"True64Port","yes");
        
      if(mainCpu.getFather(Port,TAnyDevice.CPU_DEVICES_16_IOport).length() != 0)
        mpBinding.addDefine(FSymbol + "PartOf16Port"+Suffix,"");
      else if(mainCpu.getFather(Port,TAnyDevice.CPU_DEVICES_X16_IOport).length() != 0)
        mpBinding.addDefine(FSymbol + "PartOf16XPort"+Suffix,"");
      else if(mainCpu.getFather(Port,TAnyDevice.CPU_DEVICES_32_IOport).length() != 0)
        mpBinding.addDefine(FSymbol + "PartOf32Port"+Suffix,"");
      else if(mainCpu.getFather(Port,TAnyDevice.CPU_DEVICES_X32_IOport).length() != 0)
        mpBinding.addDefine(FSymbol + "PartOf32XPort"+Suffix,"");
      else if(mainCpu.getFather(Port,TAnyDevice.CPU_DEVICES_64_IOport).length() != 0)
        mpBinding.addDefine(FSymbol + "PartOf64Port"+Suffix,"");
      else if(mainCpu.getFather(Port,TAnyDevice.CPU_DEVICES_X64_IOport).length() != 0)
        mpBinding.addDefine(FSymbol + "PartOf64XPort"+Suffix,"");
    }
    // Without a symbol the pull defines use the "Init" prefix. The variant define is emitted only
    // when DevsProc finds a concrete variant. PullVariants counts the supported options from off,
    // up and down, so it ranges from 0 to 3.
    if(FPullResistor != null)
    {
		  Cmpnts.TPullMode Pull_Variant;
      
      Set<TAnyDevice.TCPUDevices> prphAccess = getPrphAccess();
      if(Smb.length() == 0)
        mpBinding.addDefine("Init"+"PullOption"+Suffix,DevsProc.pullToSymbol(FPullResistor.getSelectedPull()));
      else
        mpBinding.addDefine(Smb+"PullOption"+Suffix,DevsProc.pullToSymbol(FPullResistor.getSelectedPull()));
      Pull_Variant = DevsProc.pullVariant(FPullResistor.getSelectedPull(),prphAccess);
      if(Pull_Variant != Cmpnts.TPullMode.pullAUTO)
        if(Smb.length() == 0)
          mpBinding.addDefine("Init"+"PullVariant"+Suffix,DevsProc.pullToSymbol(Pull_Variant));
        else
          mpBinding.addDefine(Smb+"PullVariant"+Suffix,DevsProc.pullToSymbol(Pull_Variant));
      Ind = 0;
      if(prphAccess.contains(TAnyDevice.TCPUDevices.d_PullsOff))
        Ind++;
      if(prphAccess.contains(TAnyDevice.TCPUDevices.d_PullUp))
        Ind++;
      if(prphAccess.contains(TAnyDevice.TCPUDevices.d_PullDown))
        Ind++;
      if(Smb.length() == 0)
        mpBinding.addDefine("Init"+"PullVariants"+Suffix,String.valueOf(Ind));
      else
        mpBinding.addDefine(Smb+"PullVariants"+Suffix,String.valueOf(Ind));
    }
    if(FDrainOpen != null)
    {
      if(Smb.length() == 0)
        mpBinding.addDefine("Init"+"OpenDrain"+Suffix,DevsProc.odeToSymbol(FDrainOpen.getSelectedODE()));
      else
        mpBinding.addDefine(Smb+"OpenDrain"+Suffix,DevsProc.odeToSymbol(FDrainOpen.getSelectedODE()));
    }
    // A sub-port handled for a port-type father that is not this item's selected value stops here,
    // after its register and pull defines.
    if(!(Port.contentEquals(getSelPeripheral())) && (FFather != null) && (FFather instanceof TPortItem))
      return;
    // Lists the port's pin numbers and names and builds a mask from each pin's position on the
    // port; for example, pins at positions 0 and 3 give 9. DefChildPorts decides whether the mask
    // define carries the numeric suffix.
    if(DefPinNums)
    {
      Childs = mainCpu.getChilds(Port, TAnyDevice.CPU_DEVICES_Pin_IOport, TAnyDevice.EMPTY_DEVICE, null);
  
      try
      {
        if(Childs.count() > 0)
        {
          PortMask = 0x00L;
          Ind = 0;
          do
          {
            mpBinding.addToList(Smb+"PinNumbers"+Suffix,String.valueOf(mainCpu.getPinNum(Childs.get(Ind))));
            mpBinding.addToList(Smb+"PinNames"+Suffix,mainCpu.getDefaultName(Childs.get(Ind)));
            PortMask |= (1L << mainCpu.getPinNumOnPort(Childs.get(Ind),""));
            Ind++;
          }
          while(Ind != Childs.count());
          if(DefChildPorts)
            mpBinding.addDefine(FSymbol + "BitsMask"+Suffix,String.valueOf(PortMask));
          else
            mpBinding.addDefine(FSymbol + "BitsMask",String.valueOf(PortMask));
        }
      }
      finally
      {
        Childs.Destroy();
      }
      // Pin signals of the port get a name list and their own mask, built the same way.
      Childs = mainCpu.getChilds(Port, TAnyDevice.CPU_DEVICES_PinSignal_IOPort, TAnyDevice.EMPTY_DEVICE, null);
      try
      {
        if(Childs.count() > 0)
        {
          PortMask = 0x00L;
          Ind = 0;
          do
          {
            mpBinding.addToList(Smb+"PinSignalNames"+Suffix,mainCpu.getDefaultName(Childs.get(Ind)));
            PortMask |= (1L << mainCpu.getPinNumOnPort(Childs.get(Ind),""));
            Ind++;
          }
          while(Ind != Childs.count());
          if(DefChildPorts)
            mpBinding.addDefine(FSymbol + "PinSignalMask"+Suffix,String.valueOf(PortMask));
          else
            mpBinding.addDefine(FSymbol + "PinSignalMask",String.valueOf(PortMask));
        }
      }
      finally
      {
        Childs.Destroy();
      }
    }
    // Each optional control register (control, function, pull enable, open drain, pull up/down) is
    // defined only when the CPU reports an address for it.
    Addr = mainCpu.getControlRegAddr(Port, TAnyDevice.CPU_DEVICES_IOportControl);
    if(Addr.compareTo(TCPUDev.UNDEFINED_REGISTER_ADDRESS) != 0)
      mainCpu.makeRegDefines(mpBinding,Num,Smb+"PortCntr",mainCpu.get_RegisterName(Port,TAnyDevice.CPU_DEVICES_IOportControl),Addr);
    Addr = mainCpu.getControlRegAddr(Port,TAnyDevice.CPU_DEVICES_IOportFunction);
    if(Addr.compareTo(TCPUDev.UNDEFINED_REGISTER_ADDRESS) != 0)
      mainCpu.makeRegDefines(mpBinding,Num,Smb+"PortFunc",mainCpu.get_RegisterName(Port,TAnyDevice.CPU_DEVICES_IOportFunction),Addr);
    
    Addr = mainCpu.getControlRegAddr(Port, TAnyDevice.CPU_DEVICES_PullsEnable);
    if(Addr.compareTo(TCPUDev.UNDEFINED_REGISTER_ADDRESS) != 0)
      mainCpu.makeRegDefines(mpBinding,Num,Smb+"PortPull",mainCpu.get_RegisterName(Port,TAnyDevice.CPU_DEVICES_PullsEnable),Addr);
    Addr = mainCpu.getControlRegAddr(Port, TAnyDevice.CPU_DEVICES_ODEReg);
    if(Addr.compareTo(TCPUDev.UNDEFINED_REGISTER_ADDRESS) != 0)
      mainCpu.makeRegDefines(mpBinding,Num,Smb+"PortODE",mainCpu.get_RegisterName(Port,TAnyDevice.CPU_DEVICES_ODEReg),Addr);
    Addr = mainCpu.getControlRegAddr(Port, TAnyDevice.CPU_DEVICES_PullsEnable_PullUp_PullDown);
    if(Addr.compareTo(TCPUDev.UNDEFINED_REGISTER_ADDRESS) != 0)
      mainCpu.makeRegDefines(mpBinding,Num,Smb+"PortSpec",mainCpu.get_RegisterName(Port,TAnyDevice.CPU_DEVICES_PullsEnable_PullUp_PullDown),Addr);
  }

  /**
   * Emits defines for the selected value. A pin gets its name, bit number, mask and pin number,
   * plus AD result or timer clock extras, then the defines of its father port. A port gets its
   * width. Both end in makePortDefines. Nothing is emitted without a CPU or an existing selection.
   */
  public void  makeDefines (TMP_Bindings mpBinding) {
    int Num = 0; // Byte;
    int Ind = 0;
    int Sig = 0;
    long Addr = 0L;
    String Port = "";
    String Smb = "";
    String Suffix = ""; // AnsiString;
    String ADreg = ""; // ShortString;
    TStringList Chlds = null;
    TStringList Pins = null;
    TStringList Ports = null;
    boolean ADefNumPins = false; // Boolean;
    TCpu mainCpu = CpuComponents.getTgtCpuFromItem(this);
    String selectedPin  = getSelPeripheral();            // String
    Set<TAnyDevice.TCPUDevices> prphAccess = getPrphAccess();

    super.makeDefines(mpBinding);
    if((mainCpu == null) || !mainCpu.existRes(selectedPin)) {
      return;
    }
    String connectToPrph = FConnectTo == null ? "" : FConnectTo.getSelPeripheral();         // String
    // A symbol like "_2..." that starts with an underscore and a non-zero digit sets Suffix to
    // "_2" and Num to 2, and leaves Smb empty. Any other symbol uses getSymbol() as the prefix
    // with no suffix.
    if(FSymbol.charAt(0) == '_')
    {
      if(FSymbol.length() > 1)
        if(SYSTEM.TestBit(Utils_Convert.DECIMAL_DIGIT_NONZERO_CHARS, ((int)(FSymbol.charAt(1))),256))
        {
          Suffix =  "_" + FSymbol.charAt(1)+"";
          // Subtracting 48, the code of '0', turns the digit character into its value.
          Num = (byte)(FSymbol.charAt(1) - 48);
        }
    }
    else
      Smb = getSymbol();
    if(prphAccess.contains(TAnyDevice.TCPUDevices.d_IOport)) 
    {
      mpBinding.addDefine(FSymbol + "SupportsDirInp",PEtypes.BOOL_TO_YESNO_STR[(prphAccess.contains(TAnyDevice.TCPUDevices.d_PortInput))?1:0]);
      mpBinding.addDefine(FSymbol + "SupportsDirOut",PEtypes.BOOL_TO_YESNO_STR[(prphAccess.contains(TAnyDevice.TCPUDevices.d_PortOutput))?1:0]);
    }    
    if(!TAnyDevice.isIntersectEmpty(TAnyDevice.CPU_DEVICES_Pin_PinSignal, prphAccess))
    {
      mpBinding.addDefine(Smb+"PinName"+Suffix,mainCpu.getDefaultName(selectedPin));
      if(prphAccess.contains(TAnyDevice.TCPUDevices.d_IOport))
      {
        Addr = ((long)mainCpu.getPinNumOnPort(selectedPin,""));
        mpBinding.addDefine(Smb+"BitNum"+Suffix,String.valueOf(Addr));
        // The mask is 1 shifted by the pin's bit position, printed unsigned; for example, bit 5
        // gives 32.
        mpBinding.addDefine(Smb+"BitMask"+Suffix,Long.toUnsignedString(1L << (int)Addr));
        Port = mainCpu.getFather(selectedPin, TAnyDevice.CPU_DEVICES_IOport);
      }
      else
      {
        Port = "";
      }
      // Pin signals have no package pin number, so -1 is emitted.
      if(prphAccess.contains(TAnyDevice.TCPUDevices.d_PinSignal))
        mpBinding.addDefine(Smb+"PinNumber"+Suffix,"-1");
      else
        mpBinding.addDefine(Smb+"PinNumber"+Suffix,String.valueOf(mainCpu.getPinNum(selectedPin)));
      // Finds the AD register whose cooperatives include the selected pin, first under the
      // required access and then, when pin signals are allowed, under pin-signal access. Setting
      // Ind to -1 ends the outer loop after the first match. The continue still runs the finally
      // that frees Pins before the next pass.
      if(((getPortType() == Hw_Items.TPortType.pt_AD_PIN) || (getPortType() == Hw_Items.TPortType.pt_AD_Channel)) && mainCpu.existRes(connectToPrph))
      {
        Chlds = mainCpu.getChilds(connectToPrph, TAnyDevice.CPU_DEVICES_ADconverter, TAnyDevice.CPU_DEVICES_Pin_PinSignal, null);
        try
        {
          Ind = Chlds.count();
          while(Ind > 0)
          {
            Ind--;
            ADreg = Chlds.get(Ind);
            for(Sig = 0; Sig <= 1; Sig++)
            {
              if(Sig == 1)
              {
                if(!FPinSignals)
                  Pins = null;
                else
                  Pins = mainCpu.getCooperatives(ADreg, TAnyDevice.union(TAnyDevice.diff(FAccess, TAnyDevice.CPU_DEVICES_Pin), TAnyDevice.CPU_DEVICES_PinSignal), FNotAccess);
              }
              else
                Pins = mainCpu.getCooperatives(ADreg, FAccess, FNotAccess);
              if(Pins != null)
              {
                try
                {
                  if(Pins.indexOf(selectedPin) < 0)
                    continue;
                  mainCpu.defControlReg(mpBinding, Smb+"ADresult", ADreg, TAnyDevice.TCPUDevices.d_ADconverter);
                  
                  mpBinding.addDefine(Smb+"ADresultDev",ADreg);
                  Ind = -1;
                }
                finally
                {
                  Pins.Destroy();
                }
                break;
              }
            }
          }
        }
        finally
        {
          Chlds.Destroy();
        }
      }
      else if(((getPortType() == Hw_Items.TPortType.pt_TMRCLK) && (FConnectTo != null)) && mainCpu.existRes(connectToPrph))
      {
        mpBinding.addDefine(FSymbol + "ExtClkBit",String.valueOf(mainCpu.getCntrExtClockNum(connectToPrph,selectedPin)));
      }
      if(Port.length() == 0)
        return;
      mainCpu.defineSpecialRegisters(mpBinding, Port, FSymbol + "Port");
      // A pin that belongs to several I/O ports also gets special-register defines for each father
      // port, each named with the port as suffix.
      Ports = mainCpu.getFathers(selectedPin, TAnyDevice.CPU_DEVICES_IOport);
      try
      {
        if(Ports.count() > 1)
        {
          for(Ind = 0; Ind < Ports.count(); Ind++)
          {
            String selPort = Ports.get(Ind);
            if(Ind != 0 && selPort.contentEquals(Port))
              DelphiSystem.Assert(false, "TPortItem.makeDefines: (Ind = 0) or (SelPort <> Port)");
            mainCpu.defineSpecialRegisters(mpBinding, selPort, FSymbol + "Port" + selPort);
          }
        }
      }
      finally
      {
        Ports.Destroy();
      }
    }
    else
    {
      Port = selectedPin;
      if(!prphAccess.contains(TAnyDevice.TCPUDevices.d_IOport))
      {
        Port = "";
        if(getPortType() == Hw_Items.TPortType.pt_AD_Channel)
        {
          mpBinding.addDefine(Smb+"PinName"+Suffix,mainCpu.getDefaultName(selectedPin));
          mainCpu.defControlReg(mpBinding, Smb+"ADresult", selectedPin, TAnyDevice.TCPUDevices.d_ADconverter);
        }
      }
      else
      {
          // The nested checks emit the first matching width, from smallest to largest. For
          // example, a resource with d_16 but neither d_8 nor d_X yields Width 16.
          if(!(prphAccess.contains(TAnyDevice.TCPUDevices.d_8)) && !(prphAccess.contains(TAnyDevice.TCPUDevices.d_X)))
          if(!(prphAccess.contains(TAnyDevice.TCPUDevices.d_16)) && !(prphAccess.contains(TAnyDevice.TCPUDevices.d_X16)))
          if(!(prphAccess.contains(TAnyDevice.TCPUDevices.d_32)) && !(prphAccess.contains(TAnyDevice.TCPUDevices.d_X32)))
          if(!(prphAccess.contains(TAnyDevice.TCPUDevices.d_64)) && !(prphAccess.contains(TAnyDevice.TCPUDevices.d_X64)))
            DelphiSystem.Assert(false,"Unsupported IOPort width");
          else
            mpBinding.addDefine(FSymbol + "Width","64");
        else
          mpBinding.addDefine(FSymbol + "Width","32");
        else
          mpBinding.addDefine(FSymbol + "Width","16");
        else
          mpBinding.addDefine(FSymbol + "Width","8");
      }
    }
    // Pin numbers are defined only when the value is a port itself, not a pin, and the item is
    // allocated or has a symbol prefix.
    ADefNumPins = (Port.contentEquals(selectedPin)) && (getAllocated() || (((Smb.length()) != 0)));
    makePortDefines(mpBinding, Num, Port, Smb, ADefNumPins, false);
  }

  /**
   * Passed to set_IO by alloc as the edge setting; this item has none.
   */
  public TEdgeItem getEdgeItem()    // virtual
  {
    return null;
  }

  protected boolean isSpecRegsRequiredApplicable()
  {
    // With the pins model, special-register requirements do not apply to pin types, because the
    // model chooses the routing.
    if(FPortType.isPin()) {
      TCpu mainCpu = CpuComponents.getTgtCpuFromItem(this);
      if(mainCpu != null && isPinsModelSupportedForTheProperty(mainCpu))
        return false;
    }
    return super.isSpecRegsRequiredApplicable();
  }

  /**
   * A controlled property never allocates. With the pins model an item always allocates.
   * Otherwise, communication types do not allocate a pin whose fathers under the connected item's
   * access include the connected peripheral's current text.
   */
  public boolean getAllocate()    // virtual
  {
    if(getControlledProperty() != null)
      return false;
    TCpu mainCpu = CpuComponents.getTgtCpuFromItem(this);
    if(mainCpu != null && isPinsModelSupportedForTheProperty(mainCpu))
      return true;
    if(!super.getAllocate())
      return false;
    Hw_Items.TPortType curPortType = getPortType();
    if((curPortType == Hw_Items.TPortType.pt_CTS) || (curPortType == Hw_Items.TPortType.pt_RTS) || (curPortType == Hw_Items.TPortType.pt_SS) || 
      (curPortType == Hw_Items.TPortType.pt_SCLK) || (curPortType == Hw_Items.TPortType.pt_RxD) || (curPortType == Hw_Items.TPortType.pt_TxD) ||
      (curPortType == Hw_Items.TPortType.pt_MasterRxD) || (curPortType == Hw_Items.TPortType.pt_MasterTxD) || (curPortType == Hw_Items.TPortType.pt_SlaveRxD) || 
      (curPortType == Hw_Items.TPortType.pt_SlaveTxD) || (curPortType == Hw_Items.TPortType.pt_SDA))
    {
      if((FConnectTo != null) && (mainCpu != null))
      {
        TStringList Fthrs = mainCpu.getFathers(getText(), FConnectTo.FAccess);        // TCPUDevices
        if(Fthrs.indexOf(FConnectTo.getText()) >= 0) {
          return false;
        }
      }
    }
    return true;
  }

  public void setAllocate(boolean boolVal)    // virtual
  {
    // On the pins-model path, the allocate flag is bit 1 of FPrphState and is set directly,
    // without the inherited side effects.
    if(FPortType.isPin()) {
      TCpu mainCpu = CpuComponents.getTgtCpuFromItem(this);
      if(mainCpu != null && isPinsModelSupportedForTheProperty(mainCpu)) {
        if(boolVal)
          FPrphState |= 1;
        else
          FPrphState &= ~1;
        return;
      }
    }
    super.setAllocate(boolVal);
  }

  // If true, pin routing was registered in the model and routing has not been destroyed yet.
  private boolean isAllocatedInThePinModel = false;
  
  /**
   * Gets value indicating if the pin routing depends on the direction.
   * @return True if property needs to inquire information (direction) for pin routing, otherwise false.
   */
  public boolean isRoutingDependentOnTheDirection() {
    // Expects a target CPU with a pins model; there is no null check.
    TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
    return targetCpu.getPinsModel().isRoutingDependentOnTheDirection();
  }
  
  /**
   * Handles only enabled "<Automatic>" items on a pins-model CPU that have a peripheral instance
   * and signal; every other case goes to the inherited allocation. The model is asked to register
   * an automatic route.
   */
  public boolean do_alloc(boolean checkTimingAfterChanged)
  {
    if(getControlledProperty() != null)
      return false;
    // Pins model handles only enabled properties with <Automatic> value
    if(!isAutomaticValueAssigned() || !getAllocate() || ((4 & FPrphState) != 0) || !isEnabled() || getDestroying()) {
      return super.do_alloc(checkTimingAfterChanged);
    }
    TCpu mainCpu = CpuComponents.getTgtCpuFromItem(this);
    if(mainCpu == null || !isPinsModelSupportedForTheProperty(mainCpu)) {
      return super.do_alloc(checkTimingAfterChanged);
    }
    // Without peripheral instance or signal, use the standard allocation
    String peripheralInstance = getPinsModelPeripheralInstance(mainCpu);
    if (peripheralInstance.length() == 0 || pinsModel_PrphSignal == null)
      return super.do_alloc(checkTimingAfterChanged);
    
    // Automatic routing registration in the pins model
    IPinsModel pinsModel = mainCpu.getPinsModel();
    IPinSignal.PinRoutingDirection dir;
    // When the model's routing depends on direction, NOT_SPECIFIED is passed and the model
    // resolves the direction itself. Otherwise the required direction from the links or the
    // default is passed.
    if(pinsModel.isRoutingDependentOnTheDirection()) {
      dir = IPinSignal.PinRoutingDirection.NOT_SPECIFIED;
    } else {
      dir = getPinsModel_requiredDirection();
    }
    if(pinsModel
      .registerAutomaticPinSigRoutingAndDir(this, peripheralInstance, pinsModel_PrphSignal, pinsModel_Channel,
        getPinsModel_FeatureList(), dir, getPeripheralsModelCfgStrategy())) {
      // Only a successful registration sets the flag that itemChanged, do_autoconnect and
      // isDefaultValueAutoSelected rely on. A failure is logged, and the method still returns
      // true.
      isAllocatedInThePinModel = true;
    } else {
      if(dir != null) {
        Utils_Console.logConsoleError_CDE("Pins model: direction '" + dir.getUserText() + "' cannot be applied to the vector (" + peripheralInstance + "," + pinsModel_PrphSignal + "," + pinsModel_Channel + ") with <Automatic> value from property " + getItemReferenceStr());
      } else {
        Utils_Console.logConsoleError_CDE("Pins model: invalid routing vector (" + peripheralInstance + "," + getPinsModel_PrphSignal() + "," + pinsModel_Channel + ") from property " + getItemReferenceStr());
      }
    }
    // Automatic routing is reported as allocated
    return true;
  }

  /**
   * Mirrors do_alloc. Only automatic pins-model items are handled here: the route is removed from
   * the model when the CPU component is enabled, and the item is marked as not allocated.
   */
  public void do_dealloc(boolean disableChckFmlyOwnr)
  {
    // Pins model handles only properties with <Automatic> value
    if(!isAutomaticValueAssigned() || !getAllocate() || ((4 & FPrphState) != 0) || getDestroying()) {
      super.do_dealloc(disableChckFmlyOwnr);
      return;
    }
    // Cleared before the CPU lookup, so the flag is false whichever way the method exits.
    isAllocatedInThePinModel = false;
    TCpu mainCpu = CpuComponents.getTgtCpuFromItem(this);
    if(mainCpu == null || !isPinsModelSupportedForTheProperty(mainCpu)) {
      super.do_dealloc(disableChckFmlyOwnr);
      return;
    }
    if(mainCpu.getCompEnabled())
      mainCpu.getPinsModel().delPinSigRouting(this);
    setAllocated(false);
  }

  /**
   * Allocates a concrete selected value. With the pins model this routes the pin for the vector;
   * otherwise the CPU records direction, pulls and edge for the pin. A controlled property must
   * not reach this.
   */
  public void alloc()    // virtual
  {
    if(getControlledProperty() != null) {
      assert false;
      return;
    }
    TStringList Pins;
    Cmpnts.TDirection Dir;
    Cmpnts.TPullMode ReqPull;
    Cmpnts.TPullMode SelPull;
    boolean WasTmgFamDsbl = false;
    boolean IsExt = false;
    TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
    DelphiSystem.Assert(!getDestroying(),"TPortItem.alloc: not(getDestroying)");
    // On the legacy path, a timer-clock or SS pin that is a child of the connected peripheral is
    // skipped, and the item is not marked allocated.
    if(!isPinsModelSupportedForTheProperty(targetCpu) && (FPortType == Hw_Items.TPortType.pt_TMRCLK || FPortType == Hw_Items.TPortType.pt_SS) && (FConnectTo != null) && targetCpu.existRes(getText()))
    {
      Pins = targetCpu.getChilds(FConnectTo.getText(), FAccess, FNotAccess, null);
      if(Pins.indexOf(getText()) >= 0)
        return;
    }
    setAllocated(true);
    if(isPinsModelSupportedForTheProperty(targetCpu)) {
      int initType = getPinRoutingInitType();
      String peripheralInstance = getPinsModelPeripheralInstance(targetCpu);
      // Without a peripheral instance or signal the route cannot be described, so the allocated
      // mark is taken back.
      if (peripheralInstance.length() != 0 && pinsModel_PrphSignal != null) {
        IPinsModel pinsModel = targetCpu.getPinsModel();
        // Pin shall be physically routed
        if (pinsModel.setPinSigRouting(targetCpu.getDefaultName(getText()), this, peripheralInstance, pinsModel_PrphSignal, pinsModel_Channel, getPinsModel_FeatureList(), getPinsModel_requiredDirection(), initType, getPeripheralsModelCfgStrategy()))
          isAllocatedInThePinModel = true;
      } else {
        setAllocated(false);
      }
    } else {
      // A missing or negative direction index allocates the pin as an input.
      if((FDirection != null) && (FDirection.FIndex >= 0))
        Dir = Cmpnts.TDirection.values()[FDirection.FIndex];
      else
        Dir = Cmpnts.TDirection.dirINPUT;
      if((FPullResistor != null) && (!targetCpu.isPinFunctionalPropertiesModelSupported()))
      {
        ReqPull = FPullResistor.getRequestedPull();
        SelPull = FPullResistor.getSelectedPull();
      }
      else
      {
        ReqPull = Cmpnts.TPullMode.pullAUTO;
        SelPull = Cmpnts.TPullMode.pullOFF;
      }
      // Family timing updates are turned off during set_IO for all but AD types, then restored to
      // the saved value.
      WasTmgFamDsbl = targetCpu.peSts.PrjSetTmngFlgToFamDisabled;
      if(!(getPortType() == Hw_Items.TPortType.pt_AD_PIN) && !(getPortType() == Hw_Items.TPortType.pt_AD_Channel))
        targetCpu.peSts.PrjSetTmngFlgToFamDisabled = true;
      IsExt = (FPortType == Hw_Items.TPortType.pt_EXTINT) || (FPortType == Hw_Items.TPortType.pt_IRQ_MODULE);
      targetCpu.set_IO(this, getText(), Dir, ReqPull, SelPull, FPullResistor, IsExt, getEdgeItem());
      targetCpu.peSts.PrjSetTmngFlgToFamDisabled = WasTmgFamDsbl;
    }
  }

  /**
   * Removes the pin's route from the model or resets the pin in the CPU, depending on the mode,
   * and always clears the model-registration flag. On the legacy path mainCpu is used without a
   * null check.
   */
  public void dealloc()    // virtual
  {
      setAllocated(false);
    TCpu mainCpu = CpuComponents.getTgtCpuFromItem(this);
    if(isPinsModelSupportedForTheProperty(mainCpu))
    {
      mainCpu.getPinsModel().delPinSigRouting(this);
    }
    else
    {
      boolean IsExt = (FPortType == Hw_Items.TPortType.pt_EXTINT) || (FPortType == Hw_Items.TPortType.pt_IRQ_MODULE);
      mainCpu.reset_IO(this, getText(), IsExt);
    }
    isAllocatedInThePinModel = false;
  }

  public boolean getHideNotConnected()
  {
    // Bit 0x2000 of FPrphState stores the hide-not-connected flag.
    if((0x2000 & FPrphState) != 0) 
      return true;
    else 
      return false;
  }

  public void setHideNotConnected(boolean Value)
  {
    if(Value)
    {
      FPrphState |= 0x2000;
      // Setting the flag turns off item-list caching, because the list then depends on the
      // connected peripheral.
      setTrueGetItemsCacheAble(false);
    }
    else
    {
      FPrphState &= ~0x2000;
    }
  }

  public Hw_Items.TPortType getPortType() {
    return FPortType;
  }
  
  /**
   * Rebuilds all three access sets from the new type, clears cached item lists, and sets bit 0x200
   * of FPrphState for the communication types, clearing it for all others. An unchanged type does
   * nothing.
   */
  public void setPortType(Hw_Items.TPortType newPortType) {
    if(FPortType != newPortType)
    {
      FPortType = newPortType;
      FAccess.clear();
      FAccess.addAll(newPortType.getRequiredAccess());
      FVariantAccess.clear();
      FVariantAccess.addAll(newPortType.getVariantAccess());
      FNotAccess.clear();
      FNotAccess.addAll(newPortType.getForbiddenAccess());
      
      clearGetItemsCache();
      if((newPortType == Hw_Items.TPortType.pt_CTS) || (newPortType == Hw_Items.TPortType.pt_RTS) ||
         (newPortType == Hw_Items.TPortType.pt_SS) || (newPortType == Hw_Items.TPortType.pt_SCLK) ||
         (newPortType == Hw_Items.TPortType.pt_RxD) || (newPortType == Hw_Items.TPortType.pt_TxD) ||
         (newPortType == Hw_Items.TPortType.pt_MasterRxD) || (newPortType == Hw_Items.TPortType.pt_MasterTxD) || 
         (newPortType == Hw_Items.TPortType.pt_SlaveRxD) || (newPortType == Hw_Items.TPortType.pt_SlaveTxD) ||
         (newPortType == Hw_Items.TPortType.pt_SDA))
        FPrphState |= 0x200;
      else
        FPrphState &= ~0x200;
    }
  }

  /**
   * The result is the highest of the results from auto-connecting the pull item, the direction
   * item and this item. Linked items are auto-connected only when they belong to the same main
   * list, and the pull item only when the CPU does not model pin functional properties.
   */
  public PEtypes.TAutoConnectResult do_autoconnect(TStringList ResList, boolean SetEvenBad)
  {
    PEtypes.TAutoConnectResult Result = PEtypes.TAutoConnectResult.acrNONE;
    PEtypes.TAutoConnectResult Res;
    TCpu mainCpu = CpuComponents.getTgtCpuFromItem(this);

    if((mainCpu == null || !mainCpu.isPinFunctionalPropertiesModelSupported()) && FPullResistor != null && getMainList() == FPullResistor.getMainList())
    {
      Res = FPullResistor.autoconnect(ResList, SetEvenBad, false, true);
      if(Res.isGtrThan(Result))
        Result = Res;
    }
    if((FDirection != null) && (getMainList() == FDirection.getMainList()))
    {
      Res = FDirection.autoconnect(ResList, SetEvenBad, false, true);
      if(Res.isGtrThan(Result))
        Result = Res;
    }
    // A registered pins-model pin that is optional and allows automatic selection is set to
    // "<Automatic>" instead of a concrete pin, reported as at least acrSET. An item already
    // automatic keeps its result, and an unregistered one returns without the inherited
    // auto-connect.
    if(mainCpu != null && mainCpu.isPinsModelSupported() && FPortType.isPin()) {
      if(!isAllocatedInThePinModel)
        return Result;  // Not registered in the pins model
      if(!getPrphRequired() && getPinsModel_IsAutomaticSupported()) {
        if(isAutomaticValueAssigned())
          return Result;
        // Set automatic feature!
        setText(AUTOMATIC_PIN_SELECTION_NO_REQ);
        if(PEtypes.TAutoConnectResult.acrSET.isGtrThan(Result))
          Result = PEtypes.TAutoConnectResult.acrSET;
        return Result;
      }
    }
    Res = super.do_autoconnect(ResList, SetEvenBad);
    if(Res.isGtrThan(Result))
      Result = Res;
    
    return Result;
  }

  /**
   * Returns routing initialization sequence of the pin routed for the property.
   *
   * @return Routing settings or null if no pin is routed or the pins model is not supported
   */
  public IRegisterConfigSequence getPinsModelRegisterConfigurationSequence() {
    // Unlike most routing queries, this checks only that the CPU supports the pins model, not the
    // port type. A controlled property, no routed pin or no model all give null.
    TPrphItem controlledProperty = getControlledProperty();
    if(controlledProperty != null)
      return null;
    TCpu mainCpu = CpuComponents.getTgtCpuFromItem(this);
    if(mainCpu == null || !mainCpu.isPinsModelSupported())
      return null;
    IPinSignal selPin = mainCpu.getPinsModel().getRoutedPinSignal(this, getPinsModelPeripheralInstance(mainCpu), pinsModel_PrphSignal, pinsModel_Channel, getPinsModel_FeatureList());
    if(selPin == null)
      return null;
    return selPin.getPinSigRoutingInitSequence(this);
  }
    
  /**
   * Gets hint text of the property
   * @param htmlFormat Output in HTML format (true) or text format (false)
   * @param options Options for the hint generation (flags of information to be omitted)
   * @return Text shown for the hint
   */
  @Override
  public String getHintForUI(boolean htmlFormat, int options) {
    // Debug-only addition to the hint. Either bit of 0x8002 in options suppresses it. It shows the
    // routing vector and the routed pin's initialization sequence.
    String result = super.getHintForUI(htmlFormat, options);
    // In debug mode with symbols shown in hints, add pins model routing information
    if((options & 0x8002) == 0) {
      if(PEDebug.isFSLdebug() && PEDebug.isDebugShowSymbolsInHints() && htmlFormat) {
        TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
        if(isPinsModelSupportedForTheProperty(targetCpu)) {
          String prphInst = getPinsModelPeripheralInstance(targetCpu);
          result += "<BR/>#Pin model routing vector: [" + prphInst + ", " + getPinsModel_PrphSignal() + ", " + getPinsModel_Channel() + ", (" + getPinsModel_Features() + ")]#";
          IPinsModel pinsModel = targetCpu.getPinsModel();
          IPinSignal selPin = pinsModel.getRoutedPinSignal(this, prphInst, getPinsModel_PrphSignal(), pinsModel_Channel, getPinsModel_FeatureList());
          if(selPin != null) {
            IRegisterConfigSequence cfgSeq = selPin.getPinSigRoutingInitSequence(this);
            if(cfgSeq != null)
              result += "<br/>#Routing sequence: " + Utils_XML_Cnv.fixTextForHtml(cfgSeq.toString(), false);
            else
              result += "<br/>#Routing sequence: NONE";
          }
        }
      }
    }
    return result;
  }
  
  /**
   * Returns value of the automatically selected pin.
   * @param defaultPinName If true, default pin name is returned (not activated to processor specific name by mask).
   * @return Empty string if there is no pin, pin name with default/raw name if defaultPinName is true.
   */
  String getAutoSelectedPin(boolean defaultPinName) {
    // Callers must ensure the value is "<Automatic>". The pin name is "" without the pins model or
    // a routed pin, and otherwise the default or active name as requested.
    assert isAutomaticValueAssigned();
    TCpu mainCpu = CpuComponents.getTgtCpuFromItem(this);
    if(!isPinsModelSupportedForTheProperty(mainCpu))
      return "";
    IPinsModel pinsModel = mainCpu.getPinsModel(); 
    IPinSignal selPin = pinsModel.getRoutedPinSignal(this, getPinsModelPeripheralInstance(mainCpu), pinsModel_PrphSignal, pinsModel_Channel, getPinsModel_FeatureList());
    if(selPin == null)
      return "";
    if(defaultPinName)
      return selPin.getName();
    return mainCpu.getActiveFromDefault(selPin.getName());
  }
  
  /**
   * Returns resource selected as a default value
   * @return Empty string if there is null value
   */
  public String getAutoSelectedValue() {
    // For an automatic value, the default value is the routed pin under its default name.
    TPrphItem controlledProperty = getControlledProperty();
    if(controlledProperty != null)
      return controlledProperty.getAutoSelectedValue();
    if(isAutomaticValueAssigned())
      return getAutoSelectedPin(true);
    return super.getAutoSelectedValue();
  }

  /**
   * For an automatic value, the shown text is the routed pin under its active name.
   */
  public String getAutoSelectedText() {
    TPrphItem controlledProperty = getControlledProperty();
    if(controlledProperty != null)
      return controlledProperty.getAutoSelectedText();
    if(isAutomaticValueAssigned())
      return getAutoSelectedPin(false);
    return super.getAutoSelectedText();
  }

  /**
   * Gets description of the item for internal dialog with links. Description contains full value and value/hint
   * @param htmlFormat Output in HTML format (true) or text format (false)
   * @param options Options for the hint generation (flags of information to be omitted)
   * @return Complete description of the property with links
   */
  @Override
  public String getInternHintForUI(boolean htmlFormat, int options) {
    // Unless bit 2 of options is set, an automatic value adds the fixed explanation of
    // "<Automatic>", in HTML or plain text.
    String result = super.getInternHintForUI(htmlFormat, options);
    // We have to add info about <Automatic> if it is assigned
    if((options & 2) == 0 && isAutomaticValueAssigned()) {
      if(htmlFormat)
        result += "<P/><I>" + "Description for the current value" + "</I> (" +  Utils_XML_Cnv.textToAmpersand(AUTOMATIC_PIN_SELECTION_NO_REQ) + ") - " + "The value represents \"no user requirement\". In this case requirements from other component may be applied. If there are no requirements, after reset configuration is used.";
      else
        result += "\r" + "Description for the current value" + " (" + AUTOMATIC_PIN_SELECTION_NO_REQ + ") - " + "The value represents \"no user requirement\". In this case requirements from other component may be applied. If there are no requirements, after reset configuration is used.";
    }
    return result;
  }
  
  /**
   * Returns true if property value can be assigned automatically from the property model.
   */
  @Override
  public boolean isAutomaticValueAssignable() {
    // With the pins model and automatic selection allowed, "<Automatic>" is always assignable;
    // otherwise the inherited rule applies.
    if(isPinsModelSupportedForTheProperty(CpuComponents.getTgtCpuFromItem(this)) && getPinsModel_IsAutomaticSupported())
      return true;
    return super.isAutomaticValueAssignable();
  }
  
  /**
   * Gets value indicating if property has automatic assigned value
   * @return True if property automatic value is assigned and pins model is supported, otherwise false.
   */
  public boolean isAutomaticValueAssigned() {
    // When automatic values are assignable, only the exact text "<Automatic>" counts; otherwise
    // the inherited test applies.
    if(isAutomaticValueAssignable()) {
      return AUTOMATIC_PIN_SELECTION_NO_REQ.equals(getText());
    }
    return super.isAutomaticValueAssigned();
  }
  
  /**
   * True if default value (automatic pin) was selected by the model  
   * @return True if the default value was selected automatically, otherwise false.
   */
  @Override
  public boolean isDefaultValueAutoSelected() {
    // Besides the inherited rule, an automatic value registered in the model counts as
    // auto-selected only when the model confirms that the routed pin is its default for the
    // current vector and required direction.
    if(super.isDefaultValueAutoSelected())
      return true;
    // Additional check if routing is active
    if(isAutomaticValueAssigned() && isAllocatedInThePinModel) {
      TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
      if(!isPinsModelSupportedForTheProperty(targetCpu))
        return false;
      if(!targetCpu.getPinsModel().isDefaultRoutedPinAutoSelected(this, getPinsModelPeripheralInstance(targetCpu), getPinsModel_PrphSignal(), pinsModel_Channel,
        getPinsModel_FeatureList(), getPinsModel_requiredDirection())) {
        return false;
      }
      return true;
    }
    return false;
  }
  
}
