/*
 * An inspector item for one functional property of a pin, whose value is either a named state from
 * the pins model or the automatic "no user requirement" value. setText turns the displayed text
 * into a requested state id, removes the item's old registration and registers the new request
 * with the pins model. The request goes to the pin named by forcePinName or, failing that, by the
 * linked port item. check() then reads back the state the pins model actually chose, together with
 * conflict flags and any allocation message, to set an error, a warning or the OK text. Definition
 * data, links and the requested state are saved and loaded separately.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEPinFunctionalPropertyItem;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.emf.pinsmodel.IStateDeclarationType;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.cpumodel.pinsmodel.IPinModel;
import com.lorridor.core.cpumodel.pinsmodel.IPinsModel;
import com.lorridor.core.defs.RoutingVector;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TItemConfigurationProblem;
import com.lorridor.core.inspector.TVrntItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.utils.UtilsText;
import com.lorridor.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TPinFuncPropItem extends TVrntItem implements IPEPinFunctionalPropertyItem{
  
  /**
   * Displayed text for "no user requirement"; getItems lists it first when allowed, and saveState
   * writes it as the state value.
   */
  public static final String AUTOMATIC_VALUE_SELECTION_NO_REQ = "<Automatic>";
  
  /**
   * Requested state id; null means the automatic value and an empty string makes check report "No
   * value selected". It is only assigned in setText.
   */
  private String reqStateId = null;
  /**
   * State id that the pins model actually selected for this item. check clears and refills it, and
   * getTextValue returns it.
   */
  private String selStateId = null;
  
  @Override
  public void _init() {
    // Both constructors call _init, so this guard keeps the base initialisation from running
    // twice.
    if(_init_called)
      return;

    super._init();
  }
  
  public TPinFuncPropItem(){
    super();
    _init();
  }

  /**
   * Copies the property id, forced pin name and pin link on top of the base copy; the link is the
   * same TPortItem instance, not a new one.
   */
  public void _copy(TPinFuncPropItem _origin) {
    super._copy( (TVrntItem) _origin);
  
    pinFunctionalPropertyId = _origin.pinFunctionalPropertyId;
    forcePinName = _origin.forcePinName;
    pinLink = _origin.pinLink;
  }
  @Override  
  public Object _clone() {
    TPinFuncPropItem dest = new TPinFuncPropItem();
    dest._copy(this);
    return dest;
  }

  
  /**
   * Starts on the automatic text; through setText this leaves reqStateId null and tries a
   * registration.
   */
  public TPinFuncPropItem(TInspList List){
    super(List);
    _init();
    
    setText(AUTOMATIC_VALUE_SELECTION_NO_REQ);
  }

  @Override
  public void prepare_destroy() {
    // Deallocates first so the pins model drops this item's registrations before the base
    // teardown.
    do_dealloc(true);
    super.prepare_destroy();
  }
  
  //allowAutomaticValue
  private boolean allowAutomaticValue = true;
  private static final String ITEMDEF_ID_ALLOW_AUTOMATIC_VALUE = "AllowAutomaticValue";
  
  /**
   * Returns if automatic value is allowed.
   */
  public boolean getAllowAutomaticValue() {
    return allowAutomaticValue;
  }

  /** 
   * Sets if automatic value is allowed.
   */
  public void setAllowAutomaticValue(boolean newVal) {
    allowAutomaticValue = newVal;
  }
  
  // property identification
  private String pinFunctionalPropertyId = "";
  private static final String ITEMDEF_ID_PIN_FUNCTIONAL_PROPERTY = "PinFunctionalPropertyId";
  
  /**
   * Returns identification of functional property, see pins model.
   * For more information see pins model documentation.
   */
  public String getPinFunctionalPropertyId() {
    return pinFunctionalPropertyId;
  }

  public void setPinFunctionalPropertyId(String id) {
    assert (id != null);
    this.pinFunctionalPropertyId = id;
  }

  private static final String ITEMSTATUS_ID_PIN_FUNCTIONAL_PROPERTY_STATE_ID = "PinFuncPropStateId";
  
  //pin name
  private String forcePinName = null;
  private static final String ITEMDEF_ID_FORCE_PIN_NAME = "ForcePinName";
  
  /**
   * Returns force pin name or empty string when null.
   */
  public String getForcePinName(){
    if(forcePinName == null)
      return "";
    return forcePinName;
  }

  /**
   * Set "" is equivalent to null.
   */
  public void setForcePinName(String name){
    // An empty string clears the forced pin without registering anything. Any other value, null
    // included, is stored and do_alloc is called to register under the pin it now selects.
    if(name != null && "".equals(name)){
      this.forcePinName = null;
    } else{
      this.forcePinName = name;
      do_alloc(false);
    }
  }
  
  //Pin Link
  private TPortItem pinLink = null;
  private static final String ITEMDEF_ID_PIN_LINK = "PinLink";
  
  public TPortItem getPinLink() {
    return pinLink;
  }

  public void setPinLink(TPortItem pinLink) {
    this.pinLink = pinLink;
  }
  
  /**
   * Never held as an empty list: setRoutingSpecificVectors turns an empty result into null, so
   * null means "no routing vectors".
   */
  private Collection<RoutingVector> routingSpecificVectors = null;
  private static final String ITEMDEF_ID_ROUTING_SPECIFIC_VECTORS = "RoutingSpecificVectors";
  
  public Collection<RoutingVector> getRoutingSpecificVectorsCollection(){
    return routingSpecificVectors;
  }
  
  /**
   * Builds the text form that setRoutingSpecificVectors parses. For vectors (P0,S1) and (P1,S2,C3)
   * it gives "(P0,S1) (P1,S2,C3)"; trim removes the trailing space.
   */
  public String getRoutingSpecificVectors(){
    if(routingSpecificVectors == null)
      return "";
    StringBuilder result = new StringBuilder();
    for(RoutingVector vector: routingSpecificVectors){
      result.append("("+vector.getPeripheralInstanceName()+","+vector.getPeripheralSignalId());
      if(vector.getChannelId()!=null)
        result.append(","+vector.getChannelId());
      result.append(") ");
    }
    return result.toString().trim();
  }
  
  /**
   * Splits on runs of spaces, so each vector must contain no spaces. "(a, b)" becomes the tokens
   * "(a," and "b)", and neither is bracketed at both ends. Tokens with brackets and 2 or 3 comma
   * parts are kept. Other tokens are dropped silently, or raise an exception when getPE_Sts().CDE
   * is set.
   */
  public void setRoutingSpecificVectors(String vectorsStr){
    if(vectorsStr != null && !vectorsStr.trim().isEmpty()) {
      routingSpecificVectors = new ArrayList<RoutingVector>();
      
      try{
        String[] vectors = vectorsStr.split("[ ]+");
        for(String oneVectorStr: vectors){
          if(oneVectorStr.startsWith("(") && oneVectorStr.endsWith(")")){
            String[] vectorParts = oneVectorStr.substring(1,oneVectorStr.length()-1).split(",");
            if(vectorParts.length == 2) {
              routingSpecificVectors.add(new RoutingVector(vectorParts[0],vectorParts[1],null));
            }else if(vectorParts.length ==3){
              routingSpecificVectors.add(
                  new RoutingVector(vectorParts[0],vectorParts[1],vectorParts[2]));
            }else{
              if(getPE_Sts().CDE)
                throw new IllegalArgumentException("Invalid routing vector, expected in "
                    + "format ({prphInst},{prphSignal}[,{channel}): "+oneVectorStr);
            }
          } else{
            if(getPE_Sts().CDE)
              throw new IllegalArgumentException("Invalid routing vector, must be enclosed"
                  + " in round brackets: "+oneVectorStr);
          }
        }
      }finally{
        // Runs even when an exception is thrown, so a failed or fully rejected parse leaves null
        // rather than an empty list.
        if(routingSpecificVectors.isEmpty()){
          routingSpecificVectors = null;
        }
      }
    } else{
      routingSpecificVectors = null;
    }
  }
  
  /**
   * Passes one vector from the collection, chosen by CollectionsUtils.first, to the pins model;
   * any further vectors do not reach it.
   */
  RoutingVector getRoutingVectorForPinsModel(){
    if(routingSpecificVectors == null)
      return null;
    return CollectionsUtils.first(routingSpecificVectors);
  }
  
  @Override
  public void loadItem(TAbstractStorage strg) {
    super.loadItem(strg);
    // The forced pin name is read into v here but applied last, so that the do_alloc inside
    // setForcePinName sees the routing vectors already loaded.
    setPinFunctionalPropertyId(strg.loadString(ITEMDEF_ID_PIN_FUNCTIONAL_PROPERTY,getPinFunctionalPropertyId()));
    String v = strg.loadString(ITEMDEF_ID_FORCE_PIN_NAME, getForcePinName());
    allowAutomaticValue = strg.loadBoolean(ITEMDEF_ID_ALLOW_AUTOMATIC_VALUE, allowAutomaticValue);
    FSortStyle = 0;
    
    setRoutingSpecificVectors(strg.loadString(ITEMDEF_ID_ROUTING_SPECIFIC_VECTORS, getRoutingSpecificVectors()));
        
    setForcePinName(v);
  }

  @Override
  public void saveItem(TAbstractStorage strg, int options) {
    super.saveItem(strg, options);
    strg.saveString(ITEMDEF_ID_PIN_FUNCTIONAL_PROPERTY, getPinFunctionalPropertyId());
    // The forced pin and routing vectors are written only when set, so on load the current values
    // ("" for both) act as defaults.
    if(forcePinName!=null){
      strg.saveString(ITEMDEF_ID_FORCE_PIN_NAME, getForcePinName());
    }
    strg.saveBoolean(ITEMDEF_ID_ALLOW_AUTOMATIC_VALUE, allowAutomaticValue);
    if(routingSpecificVectors != null){
      // save it only if exists
      strg.saveString(ITEMDEF_ID_ROUTING_SPECIFIC_VECTORS, getRoutingSpecificVectors());
    }
  }
  
  @Override
  public void loadLinks( TAbstractStorage strg ) {
    super.loadLinks(strg);
    // The current link is passed as the default, so a missing entry keeps it.
    pinLink = (TPortItem) loadLink(strg, ITEMDEF_ID_PIN_LINK, pinLink);
  }
  
  @Override
  public void saveLinks( TAbstractStorage strg ) {
    super.saveLinks(strg);
    saveLink(strg, ITEMDEF_ID_PIN_LINK, pinLink);
  }
  
  ////////////////////////////////////////////////////////////
  // pin name
  ////////////////////////////////////////////////////////////
  
  /**
   * Gets name for which alocation will be  done.
   * When no known returns null.
   */
  public String getSelectedDefaultPinName(){
    // is there force pin name?
    if(forcePinName != null) {
      // A forced pin name takes precedence over the pin link.
      return getForcePinName();
    }
    // if there is link take name from link
    if(pinLink != null) {
      // is Id provided from processor model?
      TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
      // With a link but no target CPU, or with neither, the result is null. do_alloc then skips
      // registration and check reports "pin name is not specified".
      if (targetCpu != null)
        return targetCpu.getDefaultName(pinLink.getSelPeripheral());
    }
    
    // no pin name
    return null;
  }

  ////////////////////////////////////////////////////////////
  // hints
  ////////////////////////////////////////////////////////////

  @Override
  public String getHintForUI(boolean htmlFormat, int options) {
    String result = super.getHintForUI(htmlFormat, options);
    // Extra debug text is added only when both option bits in 0x8002 are clear and both debug
    // flags are on. It is also added only for HTML output.
    if(((options&0x8002)==0) 
        && (PEDebug.isFSLdebug() && PEDebug.isDebugShowSymbolsInHints())){
      if(htmlFormat){
        // get the routine
        IRegisterConfigSequence cfgSeq = getFuncPropRegisterConfigurationSequence();
        if(cfgSeq!=null){
          result += "<br/>#Init sequence: "
              +Utils_XML_Cnv.fixTextForHtml(cfgSeq.toString(), false);
        } else{
          result += "<br/>#Init sequence: NONE.";
        }
      }
    }
    return result;
  }
  

  ////////////////////////////////////////////////////////////
  // Working with items
  ////////////////////////////////////////////////////////////
  
  /**
   * Returns the item's states.
   */
  private List<IStateDeclarationType> getItemStates(){
    // With no CPU, or when functional properties are unsupported, the result is null and the item
    // lists only the automatic entry. A forced pin found in the model gives that pin's states for
    // the first routing vector. Otherwise the property's states from the whole model are used; the
    // linked pin is not consulted here.
    TCpu mainCpu = CpuComponents.getTgtCpuFromItem(this);
    if(mainCpu != null && mainCpu.isPinFunctionalPropertiesModelSupported()) {
      IPinModel pinInfo = getForcePinName().isEmpty()?null:mainCpu.getPinsModel().getPinInfo(getForcePinName());
      if (pinInfo == null)
        return mainCpu.getPinsModel().getAllFunctionalPropertyStates(getPinFunctionalPropertyId());
      else
        // specified pin
        return pinInfo.getPinSigFunctionalPropertyStates(getPinFunctionalPropertyId(), getRoutingVectorForPinsModel());
    }      
    return null;
  }
  
  // do not do any processing here
  public TStringList getItems( TImgIndxsArr ImageIndexes ) {
    // When automatic is allowed and the model has 3 states, the list holds 4 entries with
    // "<Automatic>" first. ImageIndexes is resized to that count.
    TStringList result = new TStringList(2);
    if(this.allowAutomaticValue)
      result.add(AUTOMATIC_VALUE_SELECTION_NO_REQ);
    
    List<IStateDeclarationType> states = getItemStates();
    
    if(states!=null){
      for(IStateDeclarationType state : states){
        result.add(state.getName());
      }
    }
    
    if(ImageIndexes != null)
      ImageIndexes.setLen( result.count() );
    return result;
  }

  ////////////////////////////////////////////////////////////
  // Working with displayed item text
  ////////////////////////////////////////////////////////////
  
  /**
   * Returns item's text repesentation.
   */
  public String getTextValue(){
    TCpu mainCpu = CpuComponents.getTgtCpuFromItem(this);
    // Returns the selected state id, not its display name, and "" until check has found one.
    if(mainCpu == null || !mainCpu.isPinFunctionalPropertiesModelSupported() || selStateId == null)
      return "";
    return this.selStateId;
  }
  
  /**
   * Invoked to shange the item's text representation.
   */
  public void setText( String newText ){
    assert (newText != null);
    // Known state names map to their id. Unknown text is used as the id itself, and the automatic
    // text maps to a null id.
    boolean setAutomatic = AUTOMATIC_VALUE_SELECTION_NO_REQ.equals(newText);
    
    String newStateId = null;
    if (!setAutomatic){
      newStateId = convertTextToState(newText);
      if(newStateId == null)
        newStateId = newText; // try value itself
    }
    // nothing changed?
    if (newText.equals(getText()) &&
        ((newStateId == null && reqStateId == null) ||
            (newStateId != null && newStateId.equals(reqStateId)))){
      return; 
    }
    
    // The old registration must be removed before reqStateId changes; do_alloc then registers the
    // new request.
    do_dealloc(true);
    
    reqStateId = newStateId;
    
    super.setText(newText);
    do_alloc(false);
    do_changed();
  }
  
  ////////////////////////////////////////////////////////////
  // Allocate/Deallocate/Check item
  ////////////////////////////////////////////////////////////
  
  private String allocationFailureMsg = null;
  /**
   * Pin under which this item is currently registered; null means not registered, and do_dealloc
   * then does nothing.
   */
  private String allocatedPinSigName = null;
  
  /**
   * Called when this item is going to be (re)registered.
   * Implementations may ignore this method.
   */
  @Override
  public boolean do_alloc( boolean CheckTimingAfterChanged ) {
    allocationFailureMsg = null;
    TCpu mainCpu = CpuComponents.getTgtCpuFromItem(this);
    if(mainCpu != null && mainCpu.isPinFunctionalPropertiesModelSupported() ) {
      String selPinName = getSelectedDefaultPinName();
      if(selPinName!=null){
        
        if(allocatedPinSigName != null){
          assert(allocatedPinSigName.equals(selPinName));
        }
   
        IPinsModel pinsModel = mainCpu.getPinsModel();
        // A null request registers an automatic request. An explicit one sets the state, and its
        // failure message is kept for check.
        if(reqStateId == null){
          pinsModel.registerAutomaticPinSigFunctionalProperty(selPinName, this, getPinFunctionalPropertyId(), getPeripheralsModelCfgStrategy(), getRoutingVectorForPinsModel());
        } else{
          try{
            allocationFailureMsg = pinsModel.setPinSigFunctionalPropertyState(selPinName, this, getPinFunctionalPropertyId(), reqStateId, getPeripheralsModelCfgStrategy(), getRoutingVectorForPinsModel());
          }catch(Exception e){
            PEDebug.printStackTraceForDebug(e);
          }
        }
        allocatedPinSigName = selPinName;
      }
    }
    
    // Always returns false, whatever the outcome.
    return false;
  }
  
  public boolean getAllocate(){
    return true;
  }
  
  /**
   * Called when this item is going to be deallocated.
   * Implementations may ignore this method.
   */
  public void do_dealloc( boolean DisableChckFmlyOwnr ) {
    allocationFailureMsg = null;
    // Repeated calls are harmless because a second call returns here.
    if (allocatedPinSigName == null) // not registered
      return;
    

    TCpu mainCpu = CpuComponents.getTgtCpuFromItem(this);
    if(mainCpu != null && mainCpu.isPinFunctionalPropertiesModelSupported()){
      try{
        IPinsModel pinsModel = mainCpu.getPinsModel();
        // Removes every state the pins model holds for this item, whichever pin it was registered
        // on.
        pinsModel.delPinSigFunctionalPropertyStates(this);
      }catch(Exception e){
        PEDebug.printStackTraceForDebug(e);
      }
    }
    
    // Cleared even if the removal threw, so the item counts as unregistered afterwards.
    allocatedPinSigName = null;
  }
  
  /**
   * Called when the item is (re)checked.
   */
  public void check() {
    super.check();
    selStateId = null;
    
    TCpu mainCpu = CpuComponents.getTgtCpuFromItem(this);
    if(null == mainCpu)
      setError( "Target processor is not selected" );
    else if(!mainCpu.isPinFunctionalPropertiesModelSupported())
      setError( "Pin functional properties are not supported for the selected processor." );
    else{
      // Returns before the pin checks, so the automatic-value error is the only one reported in
      // this case.
      if(reqStateId==null && !allowAutomaticValue){
        setError( "This property does not support automatic value" );
        return;
      }
      
      String selPinName = getSelectedDefaultPinName();
      if(selPinName == null){
        setError( "Invalid property configuration: pin name is not specified" );
      }else if(reqStateId != null && reqStateId.length() == 0){
        setError( "No value selected" );
      } else{
        IPinsModel pinsModel = mainCpu.getPinsModel();
        IPinModel pinInfo = pinsModel.getPinInfo(selPinName);
        if(pinInfo == null)
          setError( "Selected pin is not supported '"+selPinName+"', check pins model" );
        else if(convertStateToText(reqStateId) == null)
          setError( "Selected value is not supported" );
        else{
          try{
            int conflictType = pinInfo.getPinSigConflictType(this);
            // Any bit in 0xf0 is a hard conflict. For example, 0x12 gives an error, while 0x03
            // gives a warning because bit 2 is tested before bit 1.
            if( (conflictType & 0xf0) != 0){
              setError( pinInfo.getPinSigConflictMessage(this) );
            } else{
            
              String funcPropId = getPinFunctionalPropertyId();
              selStateId = pinInfo.getPinSigFunctionalPropertyState(funcPropId, getRoutingVectorForPinsModel());
              if(selStateId==null){
                // When nothing was selected, the message depends on whether the request was
                // automatic and whether do_alloc stored a failure message.
                if(isAutomaticValueAssigned())
                    setError( "The value cannot be selected automatically" );
                else if(allocationFailureMsg == null)
                  setError( "Configuration failed" );
                else
                  setError( "Configuration failed due to: "+allocationFailureMsg );
              } else if(conflictType != 0){
                if( (conflictType & 2) != 0){
                  setWarning(pinInfo.getPinSigConflictMessage(this));
                } else if( (conflictType & 1) != 0){
                  setWarning( "Hint: "+pinInfo.getPinSigConflictMessage(this));
                } else{
                  assert false;
                }
              } else{
                // the value is ok
                String text = convertStateToText(selStateId);
                if(text != null){ // but it may be deleted before and now loading of it
                  // An explicit request whose selected state shows a different text, while
                  // allocation reported a message, means the pins model applied something other
                  // than what was asked for.
                  if(!isAutomaticValueAssigned() && !text.equals(getText()) && allocationFailureMsg != null){
                    // we can have a problem here: the value was registered but as a different request than demanded
                    setError( "Configuration failed due to: "+allocationFailureMsg );
                  }else{
                    setExtraAndDetailTextOK(text, "");
                  }
                }
              }
            }
          }catch(Exception e){
            // Exceptions are only printed, so the item keeps whatever status was set before the
            // failure.
            PEDebug.printStackTraceForDebug(e);
          }
        }
      }
    }
  }
  
  /**
   * Function provides information necessary for implementation of peripherals model registers initialization.
   * The sequence applies also initialization of marked related pins-peripherals signals.
   * The assignment are merged with all requests and sorted.
   */
  public IRegisterConfigSequence getFuncPropRegisterConfigurationSequence(){
    // Unlike the other lookups, this one tests isPinsModelSupported rather than
    // functional-property support. It returns null when the CPU, the pin name or the pin info is
    // missing.
    TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
    String pinName = getSelectedDefaultPinName();
      
    if(targetCpu == null || !targetCpu.isPinsModelSupported() || pinName == null)
      return null;
    IPinModel pinInfo = targetCpu.getPinsModel().getPinInfo(pinName);
    if(pinInfo == null)
      return null;
    
    return pinInfo.getPinSigFunctionalPropertyInitSequence(this, getPinFunctionalPropertyId(), getRoutingVectorForPinsModel());
  }
  
  /**
   * Converts a displayed name to its state id.
   * May be null.
   */
  protected String convertTextToState(String text){
    // Matches on display name and returns the first match's id. It returns null when there are no
    // states or no match, and setText then uses the text as the id.
    List<IStateDeclarationType> states = getItemStates();
    if(states != null){
      for(IStateDeclarationType state : states){
        if(state.getName().equals(text))
          return state.getId();
      }
      return null;
    }else
      return null;
  }
  
  /**
   * Converts a state id to its displayed name; null id means automatic value.
   */
  public String convertStateToText(String stateId) {
    // Matches on state id and returns the first match's name. It returns null for an unknown id or
    // when no states are available.
    if(stateId == null)
      return AUTOMATIC_VALUE_SELECTION_NO_REQ;
    List<IStateDeclarationType> states = getItemStates();
    if(states != null){
      for(IStateDeclarationType state : states){
        if(state.getId().equals(stateId))
          return state.getName();
      }
      return null;
    } else
      return null;
  }
  
  @Override
  public void loadState(TAbstractStorage strg, int options) {
    super.loadState(strg, options);
    // An empty value means nothing was saved, and the current text stays. A saved id is turned
    // into its display name. If no name is found, the raw value becomes the text, and setText then
    // treats it as an id.
    String loadedState = strg.loadString(ITEMSTATUS_ID_PIN_FUNCTIONAL_PROPERTY_STATE_ID, "");
    if(!loadedState.isEmpty()){
      String newText = (!loadedState.equals(AUTOMATIC_VALUE_SELECTION_NO_REQ))?convertStateToText(loadedState):null;
      setText((newText==null)?loadedState:newText);
    }
  }
  
  /**
   * Returns state which is configured in IFP file.
   * May be concrete state, null or automatic state, empty is interpreted as null.
   */
  public String getRequestedState(){
    // Returns null, so saveState writes nothing, when the request is empty or when it is null
    // while the text is not automatic.
    if(reqStateId == null){
      if(isAutomaticValueAssigned())
        return AUTOMATIC_VALUE_SELECTION_NO_REQ;
      else
        return null;
    } else if(reqStateId.isEmpty())
      return null;
    return reqStateId;
  }
  
  @Override
  public void saveState(TAbstractStorage strg, int options) {
    super.saveState(strg, options);
    String saveState = getRequestedState();
    if(saveState != null)
      strg.saveString(ITEMSTATUS_ID_PIN_FUNCTIONAL_PROPERTY_STATE_ID, saveState);
  }
  
  @Override
  public String getInternHintForUI( boolean htmlFormat, int options ) {
    String
      result = super.getInternHintForUI(htmlFormat, options);

    // Only the automatic value gets the extra description, and only when option bit 2 is clear.
    if(((options&2)==0)){
      if(isAutomaticValueAssigned() ) {
        if(htmlFormat)
          result += "<P/><I>"+"Description for the current value"+"</I>" +
              " ("+Utils_XML_Cnv.textToAmpersand(getText())+") - "+
              "The value represents \"no user requirement\". In this case requirements from other component may be applied. If there are no requirements, after reset configuration is used.";
        else
          result += "\r"+"Description for the current value"+"" + " ("+getText()+") - "+"The value represents \"no user requirement\". In this case requirements from other component may be applied. If there are no requirements, after reset configuration is used.";
      }
    }
    return result;
  }

  /**
   * Returns if the item was assigned with <Automatic> value.
   */
  public boolean isAutomaticValueAssigned(){
    // Decided by the current text alone, not by reqStateId.
    return AUTOMATIC_VALUE_SELECTION_NO_REQ.equals( getText());
  }
  
  
  /**
   * Returns if the item allow <Automatic> value.
   */
  public boolean isAutomaticValueAssignable(){
    return allowAutomaticValue;
  }

  @Override
  public boolean isDefaultValueAutoSelected() {
    // Beyond the base result, this can only be true for the automatic text. The pin is queried
    // with a null routing vector, so the routing vectors play no part here.
    if( super.isDefaultValueAutoSelected() )
      return true;
    if(!isAutomaticValueAssigned() )
      return false;
    TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
    String pinName = getSelectedDefaultPinName();
      
    if(targetCpu == null || !targetCpu.isPinsModelSupported() || pinName == null)
      return false;

    IPinModel pinInfo = targetCpu.getPinsModel().getPinInfo(pinName);
    if(pinInfo == null)
      return false;

    // TODO: not implemented for specific register
    return pinInfo.isDefaultFunctionalPropertyValueAutoSelected(this, getPinFunctionalPropertyId(), null);
  }
  
  @Override
  public void collectItemConfigurationProblems(Collection<TItemConfigurationProblem> problems) {
    super.collectItemConfigurationProblems(problems);
    // Each vector's peripheral instance name and signal id are checked, but the channel id is not.
    // Each failing identifier adds its own CRITICAL problem.
    if(routingSpecificVectors != null){
      for(RoutingVector vector : routingSpecificVectors){
        String errMsg = InspItms.checkIdentifier(vector.getPeripheralInstanceName());
        if(!UtilsText.isEmpty(errMsg)){
          problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL, ITEMDEF_ID_ROUTING_SPECIFIC_VECTORS, "Problem in peripheral name '"+vector.getPeripheralInstanceName()+"': "+errMsg));
        }
        errMsg = InspItms.checkIdentifier(vector.getPeripheralSignalId());
        if(!UtilsText.isEmpty(errMsg)){
          problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL, ITEMDEF_ID_ROUTING_SPECIFIC_VECTORS, "Problem in peripheral-signal identification '"+vector.getPeripheralSignalId()+"': "+errMsg));
        }
      }
    }
  }

}
